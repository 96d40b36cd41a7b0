/*
 * Builds a cache data page: a left column with the widget type, the data-cache settings and the
 * variables groups, and a right column holding an editable data table. The table is filled from
 * the default data in the shared DataEditorState, and table edits are written back to that state
 * as CSV. Changes from the cache and variables groups go through handleVariableOrCacheEvent before
 * notifyOfModify is called. On each resize of the enclosing area, setWidth runs later on the UI
 * thread and sizes the table to fill the width the left column does not use.
 */
package branorel.designer.eclipse.editors.data;

import chartworks.es.util.StringUtil;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.TableEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class CachePage extends AbstractDataPage
	implements Listener, ModifyListener {

	/**
	 * Lower bound, in pixels, for the width given to the data table, even when the left column
	 * leaves less room.
	 */
	protected static int DEFAULT_DATA_SIZE = 200;

	protected Group                         group          = null;
	protected Label                         typeLabel      = null;
	protected Label                         typeValueLabel = null;

	protected Group                         dataGroup      = null;
	protected Label                         dataLabel      = null;

	private   TableEditor                   tableEditor    = null;
	private   Composite                     tableComposite = null;

	protected Composite                     leftComposite  = null;
	protected Composite                     rightComposite = null;
	/**
	 * Parent of the nearest enclosing ScrolledComposite; its resize events drive setWidth.
	 */
	protected Composite                     topParent      = null;
	/**
	 * Ancestor of this page that sits directly inside the ScrolledComposite; setWidth sets its
	 * size.
	 */
	protected Composite                     topArea        = null;

	public CachePage(Composite parent, int style, DataEditorState dataState) {
		super(parent, style, dataState);
		// The order matters: setTopLevelComponents must run before addListeners, because
		// addListeners attaches the resize handler to topParent.
		createPartControl();
		initializeControls();
		setTopLevelComponents();
		addListeners();
	}

	protected void createPartControl() {
		GridData        tempData,valueData;
		GridData        leftData;

		GridLayout      mainLayout         = new GridLayout();
		// Two columns: the left column holds the settings groups and the right column holds the
		// data table.
		mainLayout.numColumns = 2;
		tempData = new GridData(GridData.FILL_BOTH);
		setLayoutData(tempData);
		setLayout(mainLayout);

		// Construct the group of controls on the left side
		leftComposite = new Composite(this, SWT.NONE);
		GridLayout leftLayout = new GridLayout();
		leftLayout.numColumns = 1;
		leftLayout.marginWidth = 0;
		leftLayout.marginHeight = 0;
		leftComposite.setLayout(leftLayout);
		leftData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING
		                        | GridData.HORIZONTAL_ALIGN_FILL);
		// Construct the group with the type of widget
		group = new Group(leftComposite, SWT.NONE);
		group.setText(DesignerResources.getString("CachePage.group.label")); //$NON-NLS-1$

		GridLayout layout = new GridLayout();
		layout.numColumns     = 3;
		layout.marginWidth    = 20;
		layout.marginHeight   = 3;
		layout.horizontalSpacing = 10;
		group.setLayout(layout);
		tempData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING
		                        | GridData.HORIZONTAL_ALIGN_FILL);
		group.setLayoutData(tempData);

		typeLabel = new Label(group, SWT.NULL);
		typeLabel.setText(DesignerResources.getString("CachePage.typeLabel.label")); //$NON-NLS-1$
		valueData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		typeLabel.setLayoutData(valueData);
		typeValueLabel = new Label(group, SWT.NULL);
		typeValueLabel.setText(DesignerResources.getString("CachePage.typeValueLabel.label")); //$NON-NLS-1$
		valueData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		valueData.horizontalSpan = 2;
		typeValueLabel.setLayoutData(valueData);

		dataCacheGroup = new DataCacheGroup(leftComposite, SWT.NONE, dataState);
		tempData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		tempData.grabExcessHorizontalSpace = true;
		dataCacheGroup.setLayoutData(tempData);

		dataVariablesGroup =  new DataVariablesGroup(leftComposite, SWT.NONE, dataState);
		tempData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		tempData.grabExcessHorizontalSpace = true;
		dataVariablesGroup.setLayoutData(tempData);

		// Now construct the group of controls on the right side
				rightComposite = new Composite(this, SWT.NONE);
				GridLayout rightLayout = new GridLayout();
				rightLayout.numColumns = 1;
				rightLayout.marginWidth = 0;
				rightLayout.marginHeight = 0;
				rightComposite.setLayout(rightLayout);

				dataGroup = new Group(rightComposite, SWT.NONE);
				dataGroup.setText(DesignerResources.getString("CachePage.dataGroup.label")); //$NON-NLS-1$
				layout = new GridLayout();
				layout.numColumns = 1;
				layout.marginWidth = 10;
				layout.marginHeight = 3;
				dataGroup.setLayout(layout);
				tempData = new GridData(GridData.FILL_BOTH);
				dataGroup.setLayoutData(tempData);

				tableEditor = new TableEditor();
				tableComposite = tableEditor.makeTable(dataGroup, 50, 20, this);
				tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

	}

	protected void initializeControls() {
		Object         data[][];
		// Splits the stored default data into rows on CRLF, LFCR or LF line breaks, so data saved
		// with any of these line endings loads the same way.
		data = StringUtil.splitData(dataState.getDefaultData(), "\r\n|\n\r|\n", null); //$NON-NLS-1$
		tableEditor.setDefaultData(data);
	}

	/**
	 * Reloads the table from the state before the cache key is checked against the variables and
	 * the two groups redraw themselves.
	 */
	public void refreshControls() {
		initializeControls();
		ensureAllVariablesAreInCacheKey();
		dataCacheGroup.refreshControls();
		dataVariablesGroup.refreshControls();
	}

	protected void addListeners() {
		dataCacheGroup.addListener(SWT.Modify, this);
		dataVariablesGroup.addListener(SWT.Modify, this);
		addListener(SWT.Dispose, this);

		topParent.addListener(SWT.Resize, new ResizeHandler());
	}

	public void handleEvent(Event event) {
		// Covers the Modify events from the cache and variables groups and this page's Dispose
		// event; listeners are told of a change only when handleVariableOrCacheEvent returns true.
		if(handleVariableOrCacheEvent(event))
			notifyOfModify(event);
	}

	protected boolean canPreview() {
		// The cache page can always be previewed, with no connection check.
		return true;
	}

	protected String getResourcePrefix() {
		return "Cache"; //$NON-NLS-1$
	}

	// Methods implementing the ModifyListener interface.
	// The only change within this page that will cause a call to any
	// of these methods is the table editor.  So no need to keep checking
	// the ID of the originating widget.
	public void modifyText(ModifyEvent event) {

		// No valid ModifyEvent data, then there is not much to do with this
		if(event == null || event.data == null)
			return;

		// event.data must hold an Integer, or the cast throws; only the listed ids save the table
		// and notify listeners.
		int id = ((Integer)event.data).intValue();
		if(id == 16 || id == 4 || id == 16) {
			// Writes the whole table back as one CSV string, so the state always holds the full
			// table rather than a single changed cell.
			dataState.setDefaultData(tableEditor.getCSVString());
			notifyOfModify();
		}
	}

	// Sizes the data table to fill the space left over by the left-hand controls
	protected void setWidth() {
		if(rightComposite == null || rightComposite.isDisposed())
			return;

		int             dataWidth;
		Point           topPoint = topParent.getSize();
		Point           leftPoint = leftComposite.computeSize(-1, -1);

		dataWidth = 0;
		// Example: with topParent 800 wide and the left column preferring 500, the table gets 300;
		// with topParent 600 wide, 100 is below the 200 floor, so it gets 200.
		if(topPoint.x - leftPoint.x < DEFAULT_DATA_SIZE)
			dataWidth = DEFAULT_DATA_SIZE;
		else
			dataWidth = topPoint.x - leftPoint.x;

		GridData rightData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.FILL_VERTICAL);

		// Continuing the example, a dataWidth of 300 gives a width hint of 270, and topArea is set
		// to a width of 500 + 300 - 10 = 790.
		rightData.widthHint = dataWidth - 30;
		rightComposite.setLayoutData(rightData);

		topArea.setSize(leftPoint.x + dataWidth - 10, (leftPoint.y) + 10);
		layout();
	}

	protected void setTopLevelComponents() {
		Composite       superCom;
		Composite       superCom1;
		superCom = getParent();
		// Starts from the grandparent and climbs until it reaches a ScrolledComposite, with
		// superCom trailing one step behind, so superCom ends as the ScrolledComposite's direct
		// child.
		for(superCom1 = superCom.getParent(); !(superCom1 instanceof ScrolledComposite) &&
		        superCom1 != null; superCom1 = superCom1.getParent())
			superCom = superCom1;

		topParent =  superCom1.getParent();
		topArea = superCom;
	}

	protected class ResizeHandler implements Listener {
		public void handleEvent(Event event) {

			// Defers setWidth until the current resize has been processed, so it reads the new
			// sizes; resize events arrive on the UI thread, where Display.getCurrent returns that
			// thread's display.
			Display.getCurrent().asyncExec(
			    new Runnable() {
			        public void run() {
			            setWidth();
			        }
			    });
		}
	}
}
