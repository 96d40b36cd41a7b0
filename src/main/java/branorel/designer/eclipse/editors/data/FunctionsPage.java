/*
 * Builds a data-editor page in three columns: the sort and pivot groups are stacked in the first,
 * the aggregate and filter groups in the second, and the process-modules group in the third, all
 * sharing the page's DataEditorState. The constructor builds the controls, initializes them and
 * only then attaches listeners. Modify events raised by any group are passed up through
 * notifyOfModify, and the page's own dispose event goes to disposeEvent. refreshControls re-reads
 * state by calling refreshControls on every group in turn.
 */
package branorel.designer.eclipse.editors.data;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class FunctionsPage extends AbstractDataPage implements Listener {
    /**
     * The group fields stay null until createPartControl runs, so refreshControls, addListeners
     * and handleEvent all rely on the constructor having built the controls first.
     */
    protected PivotGroup pivotGroup = null;
    protected SortGroup sortGroup = null;
    protected AggregateGroup aggregateGroup = null;
    protected FilterGroup filterGroup = null;
    protected ProcessModulesGroup modulesGroup = null;

    /**
     * Listeners are attached last, so no event raised while the controls are being built or
     * initialized reaches handleEvent.
     */
    public FunctionsPage(Composite parent, int style, DataEditorState state) {
        super(parent, style, state);
        createPartControl();
        initializeControls();
        addListeners();
    }

    protected void createPartControl() {
        Composite sortGroupContainer = null;
        Composite advGroupContainer = null;

        GridData data;
        // The page has three columns, one per container. Each container is a single-column grid
        // with zero margins, so its groups line up with the container's edges.
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        setLayout(layout);

        // SortGroup and PivotGroup container.
        sortGroupContainer = new Composite(this, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        sortGroupContainer.setLayout(layout);
        // FILL_BOTH lets the sort/pivot column take up extra space. The aggregate/filter container
        // below uses FILL_VERTICAL only, so it keeps its preferred width.
        data = new GridData(GridData.FILL_BOTH);
        sortGroupContainer.setLayoutData(data);

        sortGroup = new SortGroup(sortGroupContainer, SWT.NONE, dataState);
        data = new GridData(GridData.FILL_HORIZONTAL);
        sortGroup.setLayoutData(data);

        // Put the pivot group after the SortGroup.
        pivotGroup = new PivotGroup(sortGroupContainer, SWT.NONE, dataState);
        data = new GridData(GridData.FILL_HORIZONTAL);
        pivotGroup.setLayoutData(data);

        // AggregateGroup and FilterGroup container.
        advGroupContainer = new Composite(this, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        advGroupContainer.setLayout(layout);
        data = new GridData(GridData.FILL_VERTICAL);
        advGroupContainer.setLayoutData(data);

        aggregateGroup = new AggregateGroup(advGroupContainer, SWT.NONE, dataState);
        data = new GridData(GridData.FILL_HORIZONTAL);
        aggregateGroup.setLayoutData(data);

        filterGroup = new FilterGroup(advGroupContainer, SWT.NONE, dataState);
        data = new GridData(GridData.FILL_HORIZONTAL);
        filterGroup.setLayoutData(data);

        Composite modulesGroupContainer = new Composite(this, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        modulesGroupContainer.setLayout(layout);
        data = new GridData(GridData.FILL_BOTH);
        modulesGroupContainer.setLayoutData(data);

        modulesGroup = new ProcessModulesGroup(modulesGroupContainer, SWT.NONE, dataState);
        // The modules group sits at the top of its cell and stretches across its width instead of
        // filling the cell's height.
        data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
        data.grabExcessHorizontalSpace = true;
        modulesGroup.setLayoutData(data);
    }


    protected void initializeControls() {
         // Nothing to initialize directly on this page.
    }


    /**
     * initializeControls does nothing on this page, so refreshing amounts to telling each of the
     * five groups to reload from the shared state.
     */
    public void refreshControls() {
        initializeControls();

        pivotGroup.refreshControls();
        sortGroup.refreshControls();
        aggregateGroup.refreshControls();
        filterGroup.refreshControls();
        modulesGroup.refreshControls();
    }


    /**
     * Each group is cast to Widget so the page can register itself for the groups' Modify events.
     * This requires that every group field has already been created.
     */
    protected void addListeners() {
        ((Widget) pivotGroup).addListener(SWT.Modify, this);
        ((Widget) sortGroup).addListener(SWT.Modify, this);
        ((Widget) aggregateGroup).addListener(SWT.Modify, this);
        ((Widget) filterGroup).addListener(SWT.Modify, this);
        ((Widget) modulesGroup).addListener(SWT.Modify, this);

        addListener(SWT.Dispose, this); // Get notified when this page is disposed
    }

    public void handleEvent(Event event) {
        Widget source = event.widget;

        // The event's source widget picks the action: any of the five groups means a content
        // change, and the page itself means its own dispose event.
        if (source == pivotGroup
         || source == sortGroup
         || source == aggregateGroup
         || source == modulesGroup
         || source == filterGroup) {
             notifyOfModify(event);
        }
        else if (source == this) {  // Get notified when this page is disposed
            disposeEvent(event);
        }
    }


    /**
     * Previewing is always allowed on this page, whatever the groups contain.
     */
    protected boolean canPreview() {
        return true;
    }

    /**
     * This page uses an empty resource prefix.
     */
    protected String getResourcePrefix() {
        return "";
    }

}
