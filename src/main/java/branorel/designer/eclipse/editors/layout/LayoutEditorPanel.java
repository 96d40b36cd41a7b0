/*
 * Builds the layout editor's main area: a white strip at the top with a wrapping info label, and
 * below it a custom-components panel beside a titled group that holds the LayoutEditorPage. The
 * page is built from the shared LayoutEditorState and can be rebuilt through refreshControls.
 * Events the page fires as Modify come back into handleEvent. There they either switch the header,
 * footer and tabbed-frame labels in the components panel on or off, or are passed on to this
 * panel's own Modify listeners. A paint handler ties the info label's width to the parent's width,
 * and persistence is handed to the page.
 */
package branorel.designer.eclipse.editors.layout;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.widgets.CustomComponents;
import branorel.designer.eclipse.editors.layout.widgets.PersistableComponent;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class LayoutEditorPanel extends AbstractUIComponent implements Listener, PersistableComponent
{
	protected final static int MIN_WIDTH = 300;
	/* GUI Objects */
	protected Composite topComposite = null;
	protected Composite bottomComposite = null;
	protected Label infoLabel = null;
	protected CustomComponents extras = null;
	/**
	 * Replaced each time refreshControls runs, so a reference obtained from getPage goes stale
	 * after a refresh.
	 */
	protected LayoutEditorPage page = null;
	/**
	 * Shared with every page created by addPage; it has to be set before createPartControl runs.
	 */
	protected LayoutEditorState state = null;
	protected Group group = null;

	public LayoutEditorPanel(Composite parent, int style, LayoutEditorState state)
	{
		super(parent, style);
		// The state is stored before the controls are built because createPartControl calls
		// addPage, which passes it to the new page.
		this.state = state;
		this.setBackground(DesignerResources.getColor("LayoutEditor.components.background"));
		createPartControl();
		initializeControls();
		// Listeners are added last because the resize handler uses infoLabel, which exists only
		// after createPartControl.
		addListeners();
	}

	protected void createPartControl()
	{
		GridData gData = null;
		RowLayout layout = null;
		RowData rData = null;

		GridLayout gLayout = new GridLayout();
		gLayout.numColumns = 1;
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 0;
		gLayout.verticalSpacing = 1;
		this.setLayout(gLayout);

		/* Create the top composite */
		topComposite = new Composite(this, SWT.NONE);
		topComposite.setBackground(DesignerResources.getColor("white"));
		layout = new RowLayout();
		layout.marginTop = 10;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		layout.marginBottom = 15;
		topComposite.setLayout(layout);
		gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		gData.grabExcessHorizontalSpace = true;
		topComposite.setLayoutData(gData);

		// info label
		infoLabel = new Label(topComposite, SWT.WRAP);
		infoLabel.setBackground(DesignerResources.getColor("white"));
		rData = new RowData();
		rData.width = 500;
		// A fixed starting width lets the wrapping label compute its height; the paint handler
		// later replaces this RowData with one sized to the parent.
		infoLabel.setLayoutData(rData);
		infoLabel.setText(DesignerResources.getString("LayoutEditor.infoLabel.text"));

		/* Create the bottom workspace */
		bottomComposite = new Composite(this, SWT.NONE);
		bottomComposite.setBackground(DesignerResources.getColor("white"));
		gLayout = new GridLayout();
		gLayout.numColumns = 2;
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 0;
		gLayout.horizontalSpacing = 10;
		bottomComposite.setLayout(gLayout);
		gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		gData.grabExcessHorizontalSpace = true;
		gData.grabExcessVerticalSpace = true;
		bottomComposite.setLayoutData(gData);

		// custom components panel
		extras = new CustomComponents(bottomComposite, SWT.NONE);
		gData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_FILL);
		gData.grabExcessVerticalSpace = true;
		gData.horizontalIndent = 2;
		extras.setLayoutData(gData);

		// The group takes the second grid column and all spare space, so the page inside it grows
		// with the editor.
		group = new Group(bottomComposite, SWT.NONE);
		gLayout = new GridLayout();
		gLayout.numColumns = 1;
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 0;
		group.setLayout(gLayout);
		//set title for Group
		group.setText(DesignerResources.getString("LayoutEditorPanel.pageLayoutGroup"));
		group.setBackground(DesignerResources.getColor("white"));
		gData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		group.setLayoutData(gData);


		addPage();
	}

	protected void addPage() {
		page = new LayoutEditorPage(group, SWT.NONE, state);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		page.setLayoutData(gridData);
		// Registered for Modify only; the page's events arrive in handleEvent below.
		page.addListener(SWT.Modify, this);
	}

	protected void initializeControls()
	{
		/* Initialize controls here */
	} /* end initializeControls */

	public void refreshControls() {
		/* Recreate the page */
		page.dispose();
		page = null;
		addPage();
	} /* end refreshControls */

	protected void addListeners()
	{
		// Paint fires whenever the panel redraws, including after size changes, so the label width
		// is recomputed then.
		this.addListener(SWT.Paint, new ResizeHandler());
	}

	protected class ResizeHandler implements Listener
	{
		public void handleEvent(Event event)
		{
			RowData data = null;
			Point point = getParent().getSize();
			// The width is the parent's width less 40, with MIN_WIDTH used for narrow parents: an
			// 800-pixel parent gives 760, while a 250-pixel parent (250 + 40 = 290, below 300)
			// gives 300.
			if (point.x + 40 >= MIN_WIDTH)
			{
				data = new RowData();
				data.width = point.x - 40;
			}
			else
			{
				data = new RowData();
				data.width = MIN_WIDTH;
			}
			infoLabel.setLayoutData(data);
			// Re-lays out this panel so the new label width and its wrapped height take effect.
			layout();
		}
	} /* end ResizeHandler */

	public void handleEvent(Event event){
		// Events from any widget other than the current page are ignored.
		if (event.widget == page) {
			// An ActionEvent carries a type and an action; only ENABLE and DISABLE change a label,
			// and any other type or action is dropped without being forwarded.
			if (event instanceof ActionEvent) {
				// 7: header, 8: footer, 19: tabbed frame; action 5 shows, 6 hides
				if (((ActionEvent) event).getType() == ActionEvent.HEADER) {
					if (((ActionEvent)event).getAction() == ActionEvent.ENABLE) {
						extras.enableLabel(extras.getHeaderLabel(), true);
					} else if (((ActionEvent)event).getAction() == ActionEvent.DISABLE){
						extras.enableLabel(extras.getHeaderLabel(), false);
					}
				} else if (((ActionEvent) event).getType() == ActionEvent.FOOTER) {
					if (((ActionEvent)event).getAction() == ActionEvent.ENABLE) {
						extras.enableLabel(extras.getFooterLabel(), true);
					} else if (((ActionEvent)event).getAction() == ActionEvent.DISABLE){
						extras.enableLabel(extras.getFooterLabel(), false);
					}
				} else if (((ActionEvent) event).getType() == ActionEvent.TABBEDFRAME) {
					if (((ActionEvent)event).getAction() == ActionEvent.ENABLE) {
						extras.enableLabel(extras.getTabbedFrameLabel(), true);
					} else if (((ActionEvent)event).getAction() == ActionEvent.DISABLE){
						extras.enableLabel(extras.getTabbedFrameLabel(), false);
					}
				}
			} else if (event.type != SWT.Dispose && !isDisposed()) {
				// Events that are not actions are sent on as Modify to this panel's listeners,
				// except Dispose events or once the panel itself is disposed.
				notifyListeners(SWT.Modify, event);
			}
		} //if
		return;
	} //	handleEvent


	public String persistComponent(){
		// Hands the work to the current page, so after refreshControls the output comes from the
		// rebuilt page.
		return page.persistComponent();
	}

	public LayoutEditorPage getPage(){
		return page;
	}

} /* end LayoutEditorPanel */
