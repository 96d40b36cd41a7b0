/*
 * Builds the data-binding page of a dial chart editor: a parameter tree on the left and, on the
 * right, a stack-layout panel that shows one control at a time. Selecting a tree node calls
 * switchNode, which reads that node's current binding from the chart's dial series and shows
 * either an editable DataBindingForm or a read-only label. When a shown form fires an event,
 * handleEvent writes the form's data bean back onto the dial series and re-sets the series on the
 * chart. The constructor must run createPartControl, initializeControls and addListeners in that
 * order, because the listeners attach to the tree that createPartControl builds.
 */
package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.dial.NFDialSeries;
import branorel.pro.charts.dial.NFDialchart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * One handleEvent serves the tree's selection events, this composite's resize and dispose events,
 * and the events of whichever form is showing. switchNode registers this page on each new form
 * through addListenerToCurrentControl.
 */
public class DialchartDataBindingPage extends AbstractDataBindingComponent implements Listener {

	/**
	 * These three group nodes only hold children; switchNode has no branch of its own for them, so
	 * selecting one is left to super.switchNode.
	 */
	protected TreeItem dialsRootNode = null;
	protected TreeItem handsRootNode = null;
	protected TreeItem sectorsRootNode = null;
	/**
	 * The leaf nodes are matched with equals in switchNode to pick the form to build. Each one is
	 * recolored with canChangeColor or cantChangeColor depending on the kind of binding it
	 * currently holds.
	 */
	protected TreeItem dialsNode = null;
	protected TreeItem dialTicLabelsNode = null;
	protected TreeItem dialScaleNode = null;
	protected TreeItem dialActiveLabelsNode = null;
	
	// DS Source data bindings
	protected DataBindingForm dialsForm = null;
	/**
	 * Each form field holds only the most recently built form for its node. switchNode builds a
	 * new one on every selection, and handleEvent identifies the event source by comparing against
	 * these fields.
	 */
	protected DataBindingForm dialTicLabelsForm = null;
	protected DataBindingForm dialScaleForm = null;
	protected DataBindingForm dialActiveLabelsForm = null;
	
	/**
	 * These labels replace the matching form when the stored binding is an NFDataBean that is not
	 * an NFNDSBean, so that binding cannot be edited here.
	 */
	protected Label dialsLabel = null;
	protected Label dialTicLabelsLabel = null;
	protected Label dialScaleLabel = null;
	protected Label dialActiveLabelsLabel = null;
	
	// hands data
	protected TreeItem handsDataNode = null;
	protected TreeItem handsActiveLabelsNode = null;
	
	// DS Source data bindings
	protected DataBindingForm handsDataForm = null;
	protected DataBindingForm handsActiveLabelsForm = null;
	
	protected Label handsDataLabel = null;
	protected Label handsActiveLabelsLabel = null;
	
	protected TreeItem sectorsNode = null;
	protected TreeItem sectorsDataNode = null;
	protected TreeItem sectorsColorNode = null;
	protected TreeItem sectorsActiveLabelsNode = null;
	
	// DS Source data bindings
	protected DataBindingForm sectorsForm = null;
	protected DataBindingForm sectorsDataForm = null;
	protected DataBindingForm sectorsColorForm = null;
	protected DataBindingForm sectorsActiveLabelsForm = null;
	
	protected Label sectorsLabel = null;
	protected Label sectorsDataLabel = null;
	protected Label sectorsColorLabel = null;
	protected Label sectorsActiveLabelsLabel = null;
	

	
	/**
	 * Holds the node whose control is currently showing, so a selection event for the same node is
	 * ignored instead of rebuilding its form.
	 */
	protected TreeItem currentItem = null;

	/**
	 * createPartControl must come first, since addListeners registers on parmTree, which it
	 * creates.
	 */
	public DialchartDataBindingPage(Composite parent, int style, ChartEditorState state) {
		super(parent, style, state);
		createPartControl();
		initializeControls();
		addListeners();
	}
	
	/**
	 * Creates the tree with its dial, hand and sector groups, the base items and the stacked form
	 * area, then selects and expands topNode.
	 */
	protected void createPartControl() {
		TreeItem item = null;
		TreeItem subItem = null;

		// Two columns: the fixed-width tree on the left and the form area on the right, which
		// takes the remaining space.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		layout.horizontalSpacing = 10;
		setLayout(layout);
		setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// SWT.SINGLE keeps at most one item selected, which is what lets handleEvent and
		// refreshControls read only getSelection()[0].
		parmTree = new Tree(this, SWT.SINGLE | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_VERTICAL);
		gd.widthHint = TREEWIDTH;
		parmTree.setLayoutData(gd);
		
		// The dial, hand and sector groups are attached to topNode below this call.
		setUpGeneralNode();

		dialsRootNode = new TreeItem(topNode, SWT.NONE);
		dialsRootNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.dialsRootNode.label"));
		
		dialsNode = new TreeItem(dialsRootNode, SWT.NONE);
		dialsNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.dialsNode.label"));
		
		dialTicLabelsNode = new TreeItem(dialsRootNode, SWT.NONE);
		dialTicLabelsNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.dialTicLabelsNode.label"));
		
		dialScaleNode = new TreeItem(dialsRootNode, SWT.NONE);
		dialScaleNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.dialScaleNode.label"));
		
		dialActiveLabelsNode = new TreeItem(dialsRootNode, SWT.NONE);
		dialActiveLabelsNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.dialActiveLabelsNode.label"));
		
		handsRootNode = new TreeItem(topNode, SWT.NONE);
		handsRootNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.handsRootNode.label"));
		
		handsDataNode = new TreeItem(handsRootNode, SWT.NONE);
		handsDataNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.handsDataNode.label"));
		
		handsActiveLabelsNode = new TreeItem(handsRootNode, SWT.NONE);
		handsActiveLabelsNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.handsActiveLabelsNode.label"));
		

		sectorsRootNode = new TreeItem(topNode, SWT.NONE);
		sectorsRootNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.sectorsRootNode.label"));
		
		sectorsNode = new TreeItem(sectorsRootNode, SWT.NONE);
		sectorsNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.sectorsNode.label"));
		
		sectorsDataNode = new TreeItem(sectorsRootNode, SWT.NONE);
		sectorsDataNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.sectorsDataNode.label"));

		sectorsColorNode = new TreeItem(sectorsRootNode, SWT.NONE);
		sectorsColorNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.sectorsColorsNode.label"));
		
		sectorsActiveLabelsNode = new TreeItem(sectorsRootNode, SWT.NONE);
		sectorsActiveLabelsNode.setText(DesignerResources.getString("DialchartDataBindingPage.parmTree.sectorsActiveLabelsNode.label"));
		

		
		// SWT appends tree items in creation order, so whatever addBaseTreeItems adds appears
		// after the sectors group.
		addBaseTreeItems();
		
		// Starting with topNode as the current item means a selection event for topNode is ignored
		// until another node has been shown.
		currentItem = topNode;
		
		parmTree.setSelection(new TreeItem[] {topNode});
		parmTree.showItem(topNode);
		topNode.setExpanded(true);

		// The stack layout shows only topControl; switchNode swaps that control each time a node
		// is selected.
		formComposite = new Composite(this, SWT.NONE);
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		formComposite.setLayout(stackLayout);
		formComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// An empty label fills the panel until the first node switch replaces it.
		currentControlShowing = new Label(formComposite, SWT.NONE);
		stackLayout.topControl = currentControlShowing;

		layout(true);
	}
	
	/**
	 * Left empty: forms are built only when their node is selected in switchNode.
	 */
	protected void initializeControls() {
	}
	
	/**
	 * Rebuilds the panel for the selected node, so the shown form reflects the chart's current
	 * series. It returns at once if the page is already disposed.
	 */
	public void refreshControls() {
		if (isDisposed()) {
			return;
		}
		
		// Calls switchNode directly rather than through handleEvent, so the current node is
		// rebuilt even though it equals currentItem.
		if (parmTree.getSelectionCount() >0) {
			switchNode(parmTree.getSelection()[0]);
		}

	}

	/**
	 * Tree selection drives switchNode, resize triggers internalLayout, and dispose goes to
	 * disposeEvent; all three arrive through handleEvent.
	 */
	protected void addListeners() {
		parmTree.addListener(SWT.Selection, this);
		addListener(SWT.Resize, this);
		addListener(SWT.Dispose, this);
	}
	
	/**
	 * Dispatches on the event's source widget: the tree switches the panel, each data-binding form
	 * writes its bean into the dial series, and anything else goes to the legend handler and then
	 * to resize or dispose handling.
	 */
	public void handleEvent(Event event) {
			
		Widget widget = event.widget;
		// This section sets NEW DATA sources on the selected drawing object
		
		if (widget.equals(parmTree)) {
			// With a single-selection tree only the first entry matters; reselecting the current
			// node returns without rebuilding its form.
			TreeItem item = parmTree.getSelection()[0];
			if (item == null || item.equals(currentItem)) {
				return;
			}
			switchNode(item);

		} else if (widget.equals(dialsForm)) {
			// The dials form is the only one stored with setDataObject; every other form is stored
			// with setUserObject under a string key, and switchNode reads each value back with the
			// matching getter.
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			NFProUtil.setDataObject(series, dialsForm.getDataBean());
			// The series is marked modified and passed back to setDialSeries so the chart takes up
			// the changed binding.
			series.setModified(true);
			try {
				((NFDialchart)graph).setDialSeries(series);
			} catch (NFParamException e) {
				// A failed setDialSeries is only printed to standard output; notifyOfModify below
				// still runs, so the editor is told of a change even when the chart rejected it.
				System.out.println("Error setting dial series.");
			}			
			notifyOfModify(event);
				
		} else if (widget.equals(dialScaleForm)) {
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			// The "scale" key must match the one switchNode reads for dialScaleNode, or the form
			// would reopen empty after this write.
			NFProUtil.setUserObject(series, dialScaleForm.getDataBean(), "scale");
			series.setModified(true);
			try {
				((NFDialchart)graph).setDialSeries(series);
			} catch (NFParamException e) {
				System.out.println("Error setting dial series.");
			}			
			notifyOfModify(event);
				
		} else if (widget.equals(dialTicLabelsForm)) {
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			// The dial tick labels are stored under "label", the same key the dialTicLabelsNode
			// branch of switchNode reads.
			NFProUtil.setUserObject(series, dialTicLabelsForm.getDataBean(), "label");
			series.setModified(true);
			try {
				((NFDialchart)graph).setDialSeries(series);
			} catch (NFParamException e) {
				System.out.println("Error setting dial series.");
			}			
			notifyOfModify(event);
				
		} else if (widget.equals(dialActiveLabelsForm)) {
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			NFProUtil.setUserObject(series, dialActiveLabelsForm.getDataBean(), "activeLabel");
			series.setModified(true);
			try {
				((NFDialchart)graph).setDialSeries(series);
			} catch (NFParamException e) {
				System.out.println("Error setting dial series.");
			}			
			notifyOfModify(event);
				
		} else if (widget.equals(handsDataForm)) {
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			// Hand data and hand active labels live on the same dial series as the dials, each
			// under its own key.
			NFProUtil.setUserObject(series, handsDataForm.getDataBean(), "handData");
			series.setModified(true);
			try {
				((NFDialchart)graph).setDialSeries(series);
			} catch (NFParamException e) {
				System.out.println("Error setting dial series.");
			}			
			notifyOfModify(event);
				
		} else if (widget.equals(handsActiveLabelsForm)) {
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			NFProUtil.setUserObject(series, handsActiveLabelsForm.getDataBean(), "handActiveLabels");
			series.setModified(true);
			try {
				((NFDialchart)graph).setDialSeries(series);
			} catch (NFParamException e) {
				System.out.println("Error setting dial series.");
			}			
			notifyOfModify(event);
				
		} else if (widget.equals(sectorsForm)) {
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			// The four sector bindings each use a separate key: "sectors", "sectorData",
			// "sectorColors" and "sectorActiveLabels".
			NFProUtil.setUserObject(series, sectorsForm.getDataBean(), "sectors");
			series.setModified(true);
			try {
				((NFDialchart)graph).setDialSeries(series);
			} catch (NFParamException e) {
				System.out.println("Error setting dial series.");
			}			
			notifyOfModify(event);
				
		} else if (widget.equals(sectorsDataForm)) {
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			NFProUtil.setUserObject(series, sectorsDataForm.getDataBean(), "sectorData");
			series.setModified(true);
			try {
				((NFDialchart)graph).setDialSeries(series);
			} catch (NFParamException e) {
				System.out.println("Error setting dial series.");
			}			
			notifyOfModify(event);
				
		} else if (widget.equals(sectorsColorForm)) {
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			NFProUtil.setUserObject(series, sectorsColorForm.getDataBean(), "sectorColors");
			series.setModified(true);
			try {
				((NFDialchart)graph).setDialSeries(series);
			} catch (NFParamException e) {
				System.out.println("Error setting dial series.");
			}			
			notifyOfModify(event);
				
		} else if (widget.equals(sectorsActiveLabelsForm)) {
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			NFProUtil.setUserObject(series, sectorsActiveLabelsForm.getDataBean(), "sectorActiveLabels");
			series.setModified(true);
			try {
				((NFDialchart)graph).setDialSeries(series);
			} catch (NFParamException e) {
				System.out.println("Error setting dial series.");
			}			
			notifyOfModify(event);
				
		} else {
			// Widgets that are not data-binding forms are first offered to handleLegendEvent; only
			// if it returns false are this composite's own resize and dispose events handled.
			if(handleLegendEvent(event)) {
				notifyOfModify(event);
			} else {
			
				// Resize and dispose are registered on this composite, so only events from this
				// composite reach these branches.
				if (widget.equals(this)) {
					if (event.type == SWT.Dispose) {
						disposeEvent(event);
					} else if (event.type == SWT.Resize) {
						internalLayout();
					}
				}
			}
		}		
	}
		
	/**
	 * Clears the shown control, lets the superclass handle its own nodes, and otherwise builds the
	 * control for the matching dial, hand or sector node. It always returns true.
	 */
	protected boolean switchNode(TreeItem item) {
		clearCurrentControl();

		// When the superclass handles the node, none of the dial branches run, but the shared
		// steps after the chain still set topControl, attach listeners and update currentItem.
		if (super.switchNode(item)) {
			// We had a superclass event
		} else if (item.equals(dialsNode)) {
			
			NFDataBean data = null;
			// If the chart has no dial series, data stays null and the form opens with a null
			// bean, so the user starts from an empty binding.
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			
			if (series != null) {
				data = (NFDataBean)NFProUtil.getDataObject(series);
			}
			
			// A null bean or an NFNDSBean opens the editable form; casting null to NFNDSBean is
			// allowed. Any other NFDataBean subtype shows the label and turns the node to
			// cantChangeColor.
			if (data == null || data instanceof NFNDSBean) {
				// The dials, scale, hand data, sectors, sector data and sector color forms pass
				// DataBindingForm.MODE_ORDERED. The tick label and the two active label forms use
				// the constructor without a mode.
				dialsForm = new DataBindingForm(formComposite, SWT.NONE, 
					state.getProjectName(), (NFNDSBean)data, DesignerResources.getStringArray("DialchartDataBindingPage.columns.dials"), DataBindingForm.MODE_ORDERED, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);	

				dialsForm.setRefreshDataOnChange(false);
					
				dialsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
				// The node color is refreshed on every selection, so it follows the binding type
				// currently stored rather than the one at startup.
				dialsNode.setForeground(canChangeColor);
				currentControlShowing = dialsForm;
			} else {
				dialsLabel = new Label(formComposite, SWT.NONE);
				// The message is formatted with the node's own tree text so it names the part
				// whose binding cannot be edited.
				dialsLabel.setText(DesignerResources.format("DataBinding.somethingElse", dialsNode.getText()));
				dialsNode.setForeground(cantChangeColor);
				currentControlShowing = dialsLabel;
			}
		} else if (item.equals(dialTicLabelsNode)) {
			NFDataBean data = null;
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			
			if (series != null) {
				// Reads the tick label binding under "label", the key that the dialTicLabelsForm
				// branch of handleEvent writes.
				data = (NFDataBean)NFProUtil.getUserObject(series, "label");
			}
					 
			if (data == null || data instanceof NFNDSBean) {
				dialTicLabelsForm = new DataBindingForm(formComposite, SWT.NONE, 
					 state.getProjectName(), (NFNDSBean)data, DesignerResources.getStringArray("DialchartDataBindingPage.columns.dialTicLabels"),  state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);	

				dialTicLabelsForm.setRefreshDataOnChange(false);
				
				dialTicLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
				dialTicLabelsNode.setForeground(canChangeColor);
					
				// This node has a unique form which allows for a row or column major order for the cells.
				dialTicLabelsForm.setRowMajor(true);
					
				currentControlShowing = dialTicLabelsForm;
			} else {
				dialTicLabelsLabel = new Label(formComposite, SWT.NONE);
				dialTicLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse", dialTicLabelsNode.getText()));
				dialTicLabelsNode.setForeground(cantChangeColor);
				currentControlShowing = dialTicLabelsLabel;
			}
		} else if (item.equals(dialActiveLabelsNode)) {
			NFDataBean data = null;
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			
			if (series != null) {
				// The "activeLabel" key pairs with the dialActiveLabelsForm branch in handleEvent.
				data = (NFDataBean)NFProUtil.getUserObject(series, "activeLabel");
			}
					 
			if (data == null || data instanceof NFNDSBean) {
				dialActiveLabelsForm = new DataBindingForm(formComposite, SWT.NONE, 
					 state.getProjectName(), (NFNDSBean)data, DesignerResources.getStringArray("DialchartDataBindingPage.columns.dialActiveLabels"),  state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);	

				dialActiveLabelsForm.setRefreshDataOnChange(false);
				
				dialActiveLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
				currentControlShowing = dialActiveLabelsForm;
				dialActiveLabelsNode.setForeground(canChangeColor);
			} else {
				dialActiveLabelsLabel = new Label(formComposite, SWT.NONE);
				dialActiveLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse", dialActiveLabelsNode.getText()));
				dialActiveLabelsNode.setForeground(cantChangeColor);
				currentControlShowing = dialActiveLabelsLabel;
			}
		} else if (item.equals(dialScaleNode)) {
			NFDataBean data = null;
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			
			if (series != null) {
				// Reads under "scale", matching the dialScaleForm write in handleEvent.
				data = (NFDataBean)NFProUtil.getUserObject(series, "scale");
			}
					 
			if (data == null || data instanceof NFNDSBean) {
				dialScaleForm = new DataBindingForm(formComposite, SWT.NONE, 
					state.getProjectName(), (NFNDSBean)data, DesignerResources.getStringArray("DialchartDataBindingPage.columns.dialScale"),  DataBindingForm.MODE_ORDERED, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);	

				dialScaleForm.setRefreshDataOnChange(false);
				
				dialScaleForm.setLayoutData(new GridData(GridData.FILL_BOTH));
				dialScaleNode.setForeground(canChangeColor);
					
				currentControlShowing = dialScaleForm;
			} else {
				dialScaleLabel = new Label(formComposite, SWT.NONE);
				dialScaleLabel.setText(DesignerResources.format("DataBinding.somethingElse", dialScaleNode.getText()));
				dialScaleNode.setForeground(cantChangeColor);
				currentControlShowing = dialScaleLabel;
			}
		} else if (item.equals(handsDataNode)) {
			NFDataBean data = null;
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			
			if (series != null) {
				// The "handData" value is read from the same dial series that holds the dial
				// bindings.
				data = (NFDataBean)NFProUtil.getUserObject(series, "handData");
			}
					 
			if (data == null || data instanceof NFNDSBean) {
				handsDataForm = new DataBindingForm(formComposite, SWT.NONE, 
					 state.getProjectName(), (NFNDSBean)data, DesignerResources.getStringArray("DialchartDataBindingPage.columns.handsData"),  DataBindingForm.MODE_ORDERED, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);	

				handsDataForm.setRefreshDataOnChange(false);
				
				handsDataForm.setLayoutData(new GridData(GridData.FILL_BOTH));
				handsDataNode.setForeground(canChangeColor);
				currentControlShowing = handsDataForm;
			} else {
				handsDataLabel = new Label(formComposite, SWT.NONE);
				handsDataLabel.setText(DesignerResources.format("DataBinding.somethingElse", handsDataNode.getText()));
				handsDataNode.setForeground(cantChangeColor);
				currentControlShowing = handsDataLabel;
			}
		} else if (item.equals(handsActiveLabelsNode)) {
			NFDataBean data = null;
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			
			if (series != null) {
				// "handActiveLabels" must stay in step with the key written for
				// handsActiveLabelsForm in handleEvent.
				data = (NFDataBean)NFProUtil.getUserObject(series, "handActiveLabels");
			}
					 
			if (data == null || data instanceof NFNDSBean) {
				handsActiveLabelsForm = new DataBindingForm(formComposite, SWT.NONE, 
					 state.getProjectName(), (NFNDSBean)data, DesignerResources.getStringArray("DialchartDataBindingPage.columns.handsActiveLabels"),  state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);	

				handsActiveLabelsForm.setRefreshDataOnChange(false);
				
				handsActiveLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
				handsActiveLabelsNode.setForeground(canChangeColor);
					
				currentControlShowing = handsActiveLabelsForm;
			} else {
				handsActiveLabelsLabel = new Label(formComposite, SWT.NONE);
				handsActiveLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse", handsActiveLabelsNode.getText()));
				handsActiveLabelsNode.setForeground(cantChangeColor);
				currentControlShowing = handsActiveLabelsLabel;
			}
		} else if (item.equals(sectorsNode)) {
			NFDataBean data = null;
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			
			if (series != null) {
				// The sector branches follow the dial pattern: read by key, then show a form for a
				// null or NFNDSBean value, or a label otherwise.
				data = (NFDataBean)NFProUtil.getUserObject(series, "sectors");
			}
			if (data == null || data instanceof NFNDSBean) {
				sectorsForm = new DataBindingForm(formComposite, SWT.NONE, 
					state.getProjectName(), (NFNDSBean)data, DesignerResources.getStringArray("DialchartDataBindingPage.columns.sectors"),  DataBindingForm.MODE_ORDERED, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);	

				sectorsForm.setRefreshDataOnChange(false);
				
				sectorsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
				sectorsNode.setForeground(canChangeColor);
					
				currentControlShowing = sectorsForm;
			} else {
				sectorsLabel = new Label(formComposite, SWT.NONE);
				sectorsLabel.setText(DesignerResources.format("DataBinding.somethingElse", sectorsNode.getText()));
				sectorsNode.setForeground(cantChangeColor);
				currentControlShowing = sectorsLabel;
			}
		} else if (item.equals(sectorsDataNode)) {
			NFDataBean data = null;
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			
			if (series != null) {
				data = (NFDataBean)NFProUtil.getUserObject(series, "sectorData");
			}
			if (data == null || data instanceof NFNDSBean) {
				sectorsDataForm = new DataBindingForm(formComposite, SWT.NONE, 
					state.getProjectName(), (NFNDSBean)data, DesignerResources.getStringArray("DialchartDataBindingPage.columns.sectorsData"), DataBindingForm.MODE_ORDERED, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);	

				sectorsDataForm.setRefreshDataOnChange(false);

				sectorsDataForm.setLayoutData(new GridData(GridData.FILL_BOTH));
				sectorsDataNode.setForeground(canChangeColor);
					
				currentControlShowing = sectorsDataForm;
			} else {
				sectorsDataLabel = new Label(formComposite, SWT.NONE);
				sectorsDataLabel.setText(DesignerResources.format("DataBinding.somethingElse", sectorsDataNode.getText()));
				sectorsDataNode.setForeground(cantChangeColor);
				currentControlShowing = sectorsDataLabel;
			}
		} else if (item.equals(sectorsColorNode)) {
			NFDataBean data = null;
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			if (series != null) {
				// "sectorColors" pairs with the sectorsColorForm write in handleEvent.
				data = (NFDataBean)NFProUtil.getUserObject(series, "sectorColors");
			}

			if (data == null || data instanceof NFNDSBean) {
				sectorsColorForm = new DataBindingForm(formComposite, SWT.NONE, 
					state.getProjectName(), (NFNDSBean)data, DesignerResources.getStringArray("DialchartDataBindingPage.columns.sectorsColor"),  DataBindingForm.MODE_ORDERED, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);	

				sectorsColorForm.setRefreshDataOnChange(false);
				
				sectorsColorForm.setLayoutData(new GridData(GridData.FILL_BOTH));
				sectorsColorNode.setForeground(canChangeColor);
					
				currentControlShowing = sectorsColorForm;
			} else {
				sectorsColorLabel = new Label(formComposite, SWT.NONE);
				sectorsColorLabel.setText(DesignerResources.format("DataBinding.somethingElse", sectorsColorNode.getText()));
				sectorsColorNode.setForeground(cantChangeColor);
				currentControlShowing = sectorsColorLabel;
			}
		} else if (item.equals(sectorsActiveLabelsNode)) {
			NFDataBean data = null;
			NFDialSeries series = ((NFDialchart)graph).getDialSeries();
			if (series != null) {
				// Like the other active label forms, this one is built without MODE_ORDERED.
				data = (NFDataBean)NFProUtil.getUserObject(series, "sectorActiveLabels");
			}

			if (data == null || data instanceof NFNDSBean) {
				sectorsActiveLabelsForm = new DataBindingForm(formComposite, SWT.NONE, 
					state.getProjectName(), (NFNDSBean)data, DesignerResources.getStringArray("DialchartDataBindingPage.columns.sectorsActiveLabels"),  state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);	

				sectorsActiveLabelsForm.setRefreshDataOnChange(false);
				
				sectorsActiveLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
				sectorsActiveLabelsNode.setForeground(canChangeColor);
					
				currentControlShowing = sectorsActiveLabelsForm;
			} else {
				sectorsActiveLabelsLabel = new Label(formComposite, SWT.NONE);
				sectorsActiveLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse", sectorsActiveLabelsNode.getText()));
				sectorsActiveLabelsNode.setForeground(cantChangeColor);
				currentControlShowing = sectorsActiveLabelsLabel;
			}
		}

		
		// Shared by every branch: the chosen control is raised in the stack, this page listens to
		// it so its changes reach handleEvent, and the panel is laid out again.
		stackLayout.topControl = currentControlShowing;
		addListenerToCurrentControl(this);
		internalLayout();
		// currentItem is set only after the new control is in place, so handleEvent's same-node
		// check compares against the node actually shown.
		currentItem = item;
		
		return true;
	}

}
