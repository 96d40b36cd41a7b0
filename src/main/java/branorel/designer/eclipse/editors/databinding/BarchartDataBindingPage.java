/*
 * Gives a chart editor page where the user binds data sources to one bar chart's values, bar
 * labels, color tables, popup labels, bar active labels and group-stack labels. The constructor
 * builds a settings tree on the left and a stack-layout form area on the right, then registers
 * this object as the listener. Selecting a tree node calls switchNode, which builds either a
 * DataBindingForm for that binding or a Label saying it cannot be edited here, and shows it on top
 * of the stack. Events from the form come back to handleEvent, which writes the form's bean into
 * the matching part of graph and calls notifyOfModify. The tree, topNode, formComposite,
 * stackLayout, currentControlShowing and graph are fields shared with the superclass, and
 * refreshControls rebuilds the shown control after the chart changes.
 */
package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.bar.NFAbstractGroupStackableBarchart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFAbstractBarchart;
import branorel.pro.common.barset.NFBarSeries;
import branorel.pro.common.barset.NFBarSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;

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

public class BarchartDataBindingPage extends AbstractDataChartDataBindingComponent implements Listener {

	/**
	 * One node per binding category, all children of topNode. switchNode tells which category was
	 * picked by comparing the node by identity against these fields.
	 */
	protected TreeItem barValuesNode = null;					// Tree items
	protected TreeItem barLabelsNode = null;
	protected TreeItem barColorTablesNode = null;
	protected TreeItem popupLabelsNode = null;
	protected TreeItem barLabelsActiveLabelsNode = null;
	protected TreeItem groupStackLabelsNode = null;

	/**
	 * Each form is rebuilt by switchNode every time its node is selected, replacing the previous
	 * reference. handleEvent finds the event's source by comparing event.widget against these
	 * fields, so only the latest form's events are applied.
	 */
	protected DataBindingForm barValuesForm = null;				// Data binding form
	protected DataBindingForm barLabelsForm = null;
	protected DataBindingForm barColorTablesForm = null;
	protected DataBindingForm popupLabelsForm = null;
	protected DataBindingForm barLabelsActiveLabelsForm = null;
	protected DataBindingForm groupStackLabelsForm = null;

	/**
	 * Shown instead of a form when the existing binding holds a bean that is not an NFNDSBean. The
	 * group-stack label is also used when the chart is not of the group-stack type.
	 */
	protected Label barValuesLabel = null;			// Label for unavailable features
	protected Label barLabelsLabel = null;
	protected Label barColorTablesLabel = null;
	protected Label popupLabelsLabel = null;
	protected Label barLabelsActiveLabelsLabel = null;
	protected Label groupStackLabelsLabel = null;

	/**
	 * Node whose control is currently shown. handleEvent skips rebuilding when the new selection
	 * equals it, and switchNode sets it as its last step.
	 */
	protected TreeItem currentItem = null;

	/**
	 * createPartControl must run before addListeners, because addListeners registers on parmTree,
	 * which only exists once createPartControl has created it.
	 */
	public BarchartDataBindingPage(Composite parent, int style, ChartEditorState state) {
		super(parent,style,state);
		createPartControl();
		addListeners();
	}

	/**
	 * Create the tree.
	 */
	protected void createPartControl() {
		TreeItem node1=null, node2=null;

		// Two columns: the fixed-width tree on the left and the form area on the right.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		layout.horizontalSpacing = 10;

		this.setLayout(layout);
		this.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL |
				GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL));

		// Create and fill the tree with a variety of groups of settings that can be modified
		parmTree = new Tree(this,SWT.BORDER | SWT.SINGLE);
		// The tree fills vertically but its width comes from TREEWIDTH, so the form column gets
		// the remaining horizontal space.
		GridData data = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_VERTICAL);	// Set tree size
		data.widthHint = TREEWIDTH;
		parmTree.setLayoutData(data);

		// Create top-level tree nodes
		setUpGeneralNode();
		// These six nodes are created under topNode after setUpGeneralNode and before the base and
		// axis nodes, which fixes their order in the tree.
		barValuesNode = new TreeItem(topNode,SWT.NONE);
		barValuesNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.barValuesNode.label"));
		barLabelsNode = new TreeItem(topNode,SWT.NONE);
		barLabelsNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.barLabelsNode.label"));
		barColorTablesNode = new TreeItem(topNode,SWT.NONE);
		barColorTablesNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.barColorTablesNode.label"));
		popupLabelsNode = new TreeItem(topNode,SWT.NONE);
		popupLabelsNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.popupLabelsNode.label"));
		barLabelsActiveLabelsNode = new TreeItem(topNode,SWT.NONE);
		barLabelsActiveLabelsNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.barLabelsActiveLabels.label"));
		groupStackLabelsNode = new TreeItem(topNode,SWT.NONE);
		groupStackLabelsNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.groupStackLabelsNode.label"));

		// Add the base tree nodes
		addBaseTreeItems();

		setUpTopLevelAxisNodes();
		setUpAllAxisNodes();

		// Select and expand the top node
		currentItem = topNode;
		parmTree.setSelection(new TreeItem[] { topNode });
		parmTree.showItem(topNode);
		topNode.setExpanded(true);

		// The StackLayout shows one control at a time. The empty Label gives topControl a value
		// until a node is chosen, and switchNode later replaces it.
		formComposite = new Composite(this,SWT.NONE);	// Create empty form
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		formComposite.setLayout(stackLayout);
		formComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_VERTICAL |
				GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
		currentControlShowing = new Label(formComposite,SWT.NONE);
		stackLayout.topControl = currentControlShowing;
		this.layout(true);
	}

	/**
	 * Initialize the control values (if needed) here.
	 */
	protected void initializeControls() {
	}

	/**
	 * Reset the values in each control to reflect current state of the DataChart.
	 */
	public void refreshControls() {
		// A disposed SWT widget throws when touched, so nothing is refreshed after disposal.
		if(isDisposed()==true) {
			return;
		}
		resetAxisNodes();

		NFDataBean bean = null;
		// Assumes graph is an NFAbstractGroupStackableBarchart, otherwise the cast throws. The
		// group-stack node is colored as editable only when the chart type is GROUPSTACK and the
		// labels are unbound or bound to an NFNDSBean.
		NFVector dataLabelVector = ((NFAbstractGroupStackableBarchart)graph).getGroupStackLabels();
		if(dataLabelVector!=null) {
			bean = (NFDataBean)NFProUtil.getDataObject(dataLabelVector);
		}
		// Barchart type 4 is the group-stack type
		groupStackLabelsNode.setForeground((((NFAbstractGroupStackableBarchart)graph).getBarchartType()==NFAbstractBarchart.GROUPSTACK && (bean==null || (bean instanceof NFNDSBean)))?canChangeColor:cantChangeColor);
		// Re-running switchNode on the selected node rebuilds its form or label from the chart's
		// current state.
		if(parmTree.getSelectionCount()>0) {
			switchNode(parmTree.getSelection()[0]);
		}
	}

	/**
	 * Add any listeners (if needed) here.
	 */
	protected void addListeners() {
		// Tree selection, and disposal and resizing of this page, all go to handleEvent. Each
		// form's events are routed there later by addListenerToCurrentControl in switchNode.
		parmTree.addListener(SWT.Selection,this);
		this.addListener(SWT.Dispose,this);
		this.addListener(SWT.Resize,this);
	}

	/**
	 * Handle the event.
	 */
	public void handleEvent(Event event) {
		// Dispatch is by identity of the source widget. The form checks come before
		// handleAxisAndLegendEvent, and the page's own dispose and resize events are checked last.
		Widget widget = event.widget;
		if(widget==parmTree) {
			// The tree is SWT.SINGLE, so element 0 is the one selected item. A repeated selection
			// of the shown node is ignored.
			TreeItem treeItem = parmTree.getSelection()[0];
			if(treeItem!=currentItem) {
				switchNode(treeItem);
			}
		}
		else if(widget==barLabelsForm) {
			// The existing label vector is reused when present, so only its data object changes. A
			// new vector is made when the chart has none yet.
			NFVector dataLabelVector = ((NFAbstractBarchart)graph).getDataLabels();
			if(dataLabelVector==null) {
				dataLabelVector = new NFVector();
			}
			NFProUtil.setDataObject(dataLabelVector,barLabelsForm.getDataBean());
			dataLabelVector.setModified(true);
			((NFAbstractBarchart)graph).setDataLabels(dataLabelVector);
			notifyOfModify(event);
		}
		else if(widget==groupStackLabelsForm) {
			// Same pattern as the bar labels. Label display is also switched on exactly when a
			// bean is bound, and off when the form is cleared.
			NFVector dataLabelVector = ((NFAbstractGroupStackableBarchart)graph).getGroupStackLabels();
			if(dataLabelVector==null) {
				dataLabelVector = new NFVector();
			}
			NFNDSBean bean = groupStackLabelsForm.getDataBean();
			NFProUtil.setDataObject(dataLabelVector,bean);
			dataLabelVector.setModified(true);
			((NFAbstractGroupStackableBarchart)graph).setGroupStackLabels(dataLabelVector);
			((NFAbstractGroupStackableBarchart)graph).setShowGroupStackLabels(bean!=null);
			notifyOfModify(event);
		}
		else if(widget==barColorTablesForm) {
			// Only the first bar set, at index 0, carries the color table binding. barSeries is
			// used without a null check.
			NFBarSeries barSeries = ((NFAbstractBarchart)graph).getBarSeries();
			NFBarSet barSet = null;
			if(barSeries.size()>0) {
				barSet = (NFBarSet)barSeries.elementAt(0);
			}
			if(barColorTablesForm.getDataBean()==null) {			// Set no column, need to remove section if there is one
				if(barSet!=null && barSet.getColorTable()!=null) {
					barSet.setColorTable(null);
				}
			}
			else {
				// A bound bean with no first set makes a standard named set from barSeries before
				// the color table is attached.
				if(barSet==null) {
					barSet=(NFBarSet)Util.createStandardNamedSet(NFBarSet.class,barSeries);
				}
				// The set's existing color table is reused when present, so only its data object
				// is replaced.
				NFColorTable ct = barSet.getColorTable();
				if(ct==null) {
					ct = new NFColorTable();
				}
				NFProUtil.setDataObject(ct,barColorTablesForm.getDataBean());
				barSet.setColorTable(ct);
				barSet.setModified(true);
				barSeries.setModified(true);
				barSeries.setElementAt(barSet,0);
			}
			((NFAbstractBarchart)graph).setBarSeries(barSeries);
			notifyOfModify(event);
		}
		else if(widget==barValuesForm) {
			NFBarSeries barSeries = ((NFAbstractBarchart)graph).getBarSeries();
			NFBarSet barSet = null;
			if(barSeries.size()>0) {
				barSet = (NFBarSet)barSeries.elementAt(0);
			}
			// With the values unbound, an existing first set is kept in place, so its popup labels
			// and color table stay; it is reset to the standard name for index 0, and its data
			// object is cleared.
			if(barValuesForm.getDataBean()==null) {
				if(barSet!=null) {
					barSet.reset();
					Util.setStandardSetName(barSet,0);
					NFProUtil.setDataObject(barSet,null);
					barSet.setModified(true);
					barSeries.setElementAt(barSet,0);
				}
			}
			else {
				// Binding values with no first set present makes a standard named set, then stores
				// the bean as that set's data object at index 0.
				if(barSet==null) {
					barSet=(NFBarSet)Util.createStandardNamedSet(NFBarSet.class,barSeries);
				}
				NFProUtil.setDataObject(barSet,barValuesForm.getDataBean());
				barSet.setModified(true);
				barSeries.setElementAt(barSet,0);
			}
			((NFAbstractBarchart)graph).setBarSeries(barSeries);
			notifyOfModify(event);
		}
		else if(widget==popupLabelsForm) {
			// Popup labels live on the first bar set as its active-labels vector.
			NFBarSeries barSeries = ((NFAbstractBarchart)graph).getBarSeries();
			NFBarSet barSet = null;
			if(barSeries.size()>0) {
				barSet = (NFBarSet)barSeries.elementAt(0);
			}
			if(popupLabelsForm.getDataBean()==null) {			// Set no column, need to remove section if there is one
				if(barSet!=null) {
					barSet.setActiveLabels(null);
				}
			}
			else {
				if(barSet==null) {
					barSet=(NFBarSet)Util.createStandardNamedSet(NFBarSet.class,barSeries);
				}
				// The existing active-labels vector is reused, otherwise a fresh one is made,
				// before the bean is stored in it.
				NFVector vector = barSet.getActiveLabels();
				if(vector==null) {
					vector = new NFVector();
				}
				NFProUtil.setDataObject(vector,popupLabelsForm.getDataBean());
				vector.setModified(true);
				barSet.setActiveLabels(vector);
			}
			// This runs in both branches, so an existing set, changed or not, is put back at index
			// 0 before the series is reassigned to the chart.
			if(barSet!=null) {
				barSeries.setElementAt(barSet,0);
			}
			((NFAbstractBarchart)graph).setBarSeries(barSeries);
			notifyOfModify(event);
		}
		else if(widget==barLabelsActiveLabelsForm) {
			// Unlike the bar-labels case, clearing this form removes the vector from the chart
			// entirely, while a bound bean reuses or creates one.
			NFVector dataLabelVector = ((NFAbstractBarchart)graph).getBarActiveLabels();
			if(barLabelsActiveLabelsForm.getDataBean()==null) {
				((NFAbstractBarchart)graph).setBarActiveLabels(null);
			}
			else {
				if(dataLabelVector==null) {
					dataLabelVector = new NFVector();
				}
				NFProUtil.setDataObject(dataLabelVector,barLabelsActiveLabelsForm.getDataBean());
				dataLabelVector.setModified(true);
				((NFAbstractBarchart)graph).setBarActiveLabels(dataLabelVector);
			}
			notifyOfModify(event);
		}
		else if(handleAxisAndLegendEvent(event)) {
			notifyOfModify(event);
		}
		else if(widget==this) {
			// On disposal disposeEvent is called, and on resize the form area is laid out again.
			if(event.type==SWT.Dispose) {
				disposeEvent(event);
			}
			else if(event.type==SWT.Resize) {
				internalLayout();
			}
		}
	}

	/**
	 * Switch to the selected node.
	 */
	protected boolean switchNode(TreeItem node) {
		// Called first on every switch, before the superclass or any branch below builds a new
		// control.
		clearCurrentControl();

		// The superclass handles its own nodes, such as the general and axis nodes, and returns
		// true when it did. Only otherwise are this page's six nodes checked.
		if(!super.switchNode(node)) {
			if(node==barValuesNode) {
				// Reads the data object of the first bar set. If it is a bean of another type, a
				// label is shown and the node is greyed; otherwise a form is built around the
				// NFNDSBean, or around null when nothing is bound.
				NFBarSeries barSeries = ((NFAbstractBarchart)graph).getBarSeries();
				NFBarSet barSet = null;
				if(barSeries.size()>0) {
					barSet = (NFBarSet)barSeries.elementAt(0);
				}
				NFNDSBean nds = null;
				NFDataBean bean = null;
				if(barSet!=null) {
					bean = (NFDataBean)NFProUtil.getDataObject(barSet);
				}
				if(bean!=null && !(bean instanceof NFNDSBean)) {
					barValuesLabel = new Label(formComposite,SWT.NONE);
					barValuesLabel.setText(DesignerResources.format("DataBinding.somethingElse",barValuesNode.getText()));

					barValuesNode.setForeground(cantChangeColor);
					currentControlShowing = barValuesLabel;
				}
				else {
					// Casting a null bean is legal in Java, so an unbound set opens an empty form.
					nds=(NFNDSBean)bean;
					// For a GROUPSTACK chart the form uses MODE_REPEAT_SET, a start index parsed
					// from resources and no row-major option. Any other type uses MODE_DEFAULT, -1
					// and allows row-major.
					boolean canBeRowMajor = (((NFAbstractGroupStackableBarchart)graph).getBarchartType() != NFAbstractBarchart.GROUPSTACK);
					String[] comboLabels = DesignerResources.getStringArray(canBeRowMajor?"BarchartDataBindingPage.columns.barvalues":"BarchartDataBindingPage.columns.barvalues.groupstack");
					barValuesForm = new DataBindingForm(formComposite,SWT.NONE,state.getProjectName(),nds,comboLabels,((NFAbstractGroupStackableBarchart)graph).getBarchartType()==NFAbstractBarchart.GROUPSTACK?DataBindingForm.MODE_REPEAT_SET:DataBindingForm.MODE_DEFAULT,((NFAbstractGroupStackableBarchart)graph).getBarchartType()==NFAbstractBarchart.GROUPSTACK?Integer.parseInt(DesignerResources.getString("BarchartDataBindingPage.columns.barvalues.groupstack.repeatedComboValuesStart")):-1,((NFAbstractGroupStackableBarchart)graph).getBarchartType()!=NFAbstractBarchart.GROUPSTACK,true,state.getCurrentPath(),DataBindingForm.CHARTS_FILTERS);
					// Every form on this page is built with setRefreshDataOnChange(false).
					barValuesForm.setRefreshDataOnChange(false);
					barValuesForm.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_VERTICAL |
							GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
					barValuesNode.setForeground(canChangeColor);
					currentControlShowing = barValuesForm;
				}
			}
			else if(node==barLabelsNode) {
				// Bar labels are the chart-level data-labels vector, not part of a bar set.
				NFDataBean bean = null;
				NFVector dataLabelVector = ((NFAbstractBarchart)graph).getDataLabels();
				if(dataLabelVector!=null) {
					bean = (NFDataBean)NFProUtil.getDataObject(dataLabelVector);
				}
				if(bean!=null && !(bean instanceof NFNDSBean)) {
					barLabelsLabel = new Label(formComposite,SWT.NONE);
					barLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse",barLabelsNode.getText()));

					barLabelsNode.setForeground(cantChangeColor);
					currentControlShowing = barLabelsLabel;
				}
				else {
					NFNDSBean nds=(NFNDSBean)bean;
					String[] comboLabels = DesignerResources.getStringArray("BarchartDataBindingPage.columns.barlabels");
					barLabelsForm = new DataBindingForm(formComposite,SWT.NONE,state.getProjectName(),nds,comboLabels,state.getCurrentPath(),DataBindingForm.CHARTS_FILTERS);
					barLabelsForm.setRefreshDataOnChange(false);
					barLabelsForm.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_VERTICAL |
							GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
					barLabelsNode.setForeground(canChangeColor);
					currentControlShowing = barLabelsForm;
				}
			}
			else if(node==groupStackLabelsNode) {
				// The group-stack binding is only offered for GROUPSTACK charts and when not
				// already bound to a non-NDS bean.
				NFDataBean bean = null;
				NFVector dataLabelVector = ((NFAbstractGroupStackableBarchart)graph).getGroupStackLabels();
				if(dataLabelVector!=null) {
					bean = (NFDataBean)NFProUtil.getDataObject(dataLabelVector);
				}
				if(((NFAbstractGroupStackableBarchart)graph).getBarchartType()!=NFAbstractBarchart.GROUPSTACK || (bean!=null && !(bean instanceof NFNDSBean))) {
					groupStackLabelsLabel = new Label(formComposite,SWT.NONE);
					// The message key depends on the reason: a chart that is not GROUPSTACK gets
					// the not-available text, and a GROUPSTACK chart bound elsewhere gets the
					// somethingElse text.
					groupStackLabelsLabel.setText(DesignerResources.format((((NFAbstractGroupStackableBarchart)graph).getBarchartType()!=NFAbstractBarchart.GROUPSTACK)?"BarchartDataBindingPage.notavailable.groupStackLabels":"DataBinding.somethingElse",groupStackLabelsNode.getText()));
					groupStackLabelsNode.setForeground(cantChangeColor);
					currentControlShowing = groupStackLabelsLabel;
				}
				else {
					NFNDSBean nds=(NFNDSBean)bean;
					String[] comboLabels = DesignerResources.getStringArray("BarchartDataBindingPage.columns.groupStackLabels");
					groupStackLabelsForm = new DataBindingForm(formComposite,SWT.NONE,state.getProjectName(),nds,comboLabels,state.getCurrentPath(),DataBindingForm.CHARTS_FILTERS);
					groupStackLabelsForm.setRefreshDataOnChange(false);
					groupStackLabelsForm.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_VERTICAL |
							GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
					groupStackLabelsNode.setForeground(canChangeColor);
					currentControlShowing = groupStackLabelsForm;
					// An unbound or unnamed NDS binding starts the form in row-major mode.
					if(bean==null || nds.getNdsName()==null) {
						groupStackLabelsForm.setRowMajor(true);
					}
				}
			}
			else if(node==barColorTablesNode) {
				// The color table is read only from the set at index 0, and only when that set is
				// not null.
				NFBarSeries barSeries = ((NFAbstractBarchart)graph).getBarSeries();
				NFBarSet barSet = null;
				NFColorTable ct=null;
				if(barSeries.size()>0) {
					barSet = (NFBarSet)barSeries.elementAt(0);
					if(barSet!=null) {
						ct = barSet.getColorTable();
					}
				}
				NFDataBean bean =null;
				NFNDSBean nds = null;
				if(ct!=null) {
					bean = (NFDataBean)NFProUtil.getDataObject(ct);
				}
				if(bean!=null && !(bean instanceof NFNDSBean)) {
					barColorTablesLabel = new Label(formComposite,SWT.NONE);
					barColorTablesLabel.setText(DesignerResources.format("DataBinding.somethingElse",barColorTablesNode.getText()));

					barColorTablesNode.setForeground(cantChangeColor);
					currentControlShowing = barColorTablesLabel;
				}
				else {
					nds=(NFNDSBean)bean;
					boolean canBeRowMajor = (((NFAbstractGroupStackableBarchart)graph).getBarchartType() != NFAbstractBarchart.GROUPSTACK);
					String[] comboLabels = DesignerResources.getStringArray(canBeRowMajor?"BarchartDataBindingPage.columns.barcolortables":"BarchartDataBindingPage.columns.barcolortables.groupstack");
					barColorTablesForm = new DataBindingForm(formComposite,SWT.NONE,state.getProjectName(),nds,comboLabels,((NFAbstractGroupStackableBarchart)graph).getBarchartType()==NFAbstractBarchart.GROUPSTACK?DataBindingForm.MODE_REPEAT_SET:DataBindingForm.MODE_DEFAULT,((NFAbstractGroupStackableBarchart)graph).getBarchartType()==NFAbstractBarchart.GROUPSTACK?Integer.parseInt(DesignerResources.getString("BarchartDataBindingPage.columns.barcolortables.groupstack.repeatedComboValuesStart")):-1,((NFAbstractGroupStackableBarchart)graph).getBarchartType()!=NFAbstractBarchart.GROUPSTACK,true,state.getCurrentPath(),DataBindingForm.CHARTS_FILTERS);
					barColorTablesForm.setRefreshDataOnChange(false);
					barColorTablesForm.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_VERTICAL |
							GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
					barColorTablesNode.setForeground(canChangeColor);
					currentControlShowing = barColorTablesForm;
				}
			}
			else if(node==popupLabelsNode) {
				NFBarSeries barSeries = ((NFAbstractBarchart)graph).getBarSeries();
				NFBarSet barSet = null;
				if(barSeries.size()>0) {
					barSet = (NFBarSet)barSeries.elementAt(0);
				}
				// Checks the active labels of up to MAXDATASETS sets, bounded also by the series
				// size. For example, with two sets where set 1 is bound to a non-NDS bean and set
				// 0 is unbound, alreadyUsed is true and the node is blocked.
				boolean alreadyUsed=false;
				for(int i=0;i<MAXDATASETS;++i) {
					if(barSeries.size()>i) {
						NFBarSet otherSet = null;
						Object object = barSeries.elementAt(i);
						// Elements that are not NFBarSet, including null, are skipped by the
						// instanceof test.
						if(object instanceof NFBarSet) {
							otherSet = (NFBarSet)object;
						}
						if(otherSet!=null) {
							NFVector vector = otherSet.getActiveLabels();
							if(vector!=null) {
								NFDataBean bean = (NFDataBean)NFProUtil.getDataObject(vector);
								if(bean!=null && !(bean instanceof NFNDSBean)) {
									alreadyUsed=true;
								}
							}
						}
					}
				}
				if(alreadyUsed) {
					popupLabelsLabel = new Label(formComposite,SWT.NONE);
					popupLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse",popupLabelsNode.getText()));

					popupLabelsNode.setForeground(cantChangeColor);
					currentControlShowing = popupLabelsLabel;
				}
				else {
					// The form edits only the first set's active labels, even though the scan
					// above looked at several sets.
					NFDataBean bean = null;
					if(barSet!=null) {
						NFVector vector = barSet.getActiveLabels();
						if(vector!=null) {
							bean = (NFDataBean)NFProUtil.getDataObject(vector);
						}
					}
					String[] comboLabels = DesignerResources.getStringArray(((NFAbstractGroupStackableBarchart)graph).getBarchartType()==NFAbstractBarchart.GROUPSTACK?"BarchartDataBindingPage.columns.popupLabels.groupstack":"BarchartDataBindingPage.columns.popupLabels");
					popupLabelsForm = new DataBindingForm(formComposite,SWT.NONE,state.getProjectName(),(NFNDSBean)bean,comboLabels,((NFAbstractGroupStackableBarchart)graph).getBarchartType()==NFAbstractBarchart.GROUPSTACK?DataBindingForm.MODE_REPEAT_SET:DataBindingForm.MODE_DEFAULT,((NFAbstractGroupStackableBarchart)graph).getBarchartType()==NFAbstractBarchart.GROUPSTACK?Integer.parseInt(DesignerResources.getString("BarchartDataBindingPage.columns.popupLabels.groupstack.repeatedComboValuesStart")):-1,((NFAbstractGroupStackableBarchart)graph).getBarchartType()!=NFAbstractBarchart.GROUPSTACK,true,state.getCurrentPath(),DataBindingForm.CHARTS_FILTERS);
					popupLabelsForm.setRefreshDataOnChange(false);
					popupLabelsForm.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_VERTICAL |
							GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
					popupLabelsNode.setForeground(canChangeColor);
					currentControlShowing = popupLabelsForm;
				}
			}
			else if(node==barLabelsActiveLabelsNode) {
				// Bar active labels are a chart-level vector read from graph, handled like the bar
				// labels.
				NFDataBean bean = null;
				NFVector dataLabelVector = ((NFAbstractBarchart)graph).getBarActiveLabels();
				if(dataLabelVector!=null) {
					bean = (NFDataBean)NFProUtil.getDataObject(dataLabelVector);
				}
				if(bean!=null && !(bean instanceof NFNDSBean)) {
					barLabelsActiveLabelsLabel = new Label(formComposite,SWT.NONE);
					barLabelsActiveLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse",barLabelsActiveLabelsNode.getText()));
					barLabelsActiveLabelsNode.setForeground(cantChangeColor);
					currentControlShowing = barLabelsActiveLabelsLabel;
				}
				else {
					NFNDSBean nds=(NFNDSBean)bean;
					String[] comboLabels = DesignerResources.getStringArray("BarchartDataBindingPage.columns.barlabelsactivelabels");
					barLabelsActiveLabelsForm = new DataBindingForm(formComposite,SWT.NONE,state.getProjectName(),nds,comboLabels,state.getCurrentPath(),DataBindingForm.CHARTS_FILTERS);
					barLabelsActiveLabelsForm.setRefreshDataOnChange(false);
					barLabelsActiveLabelsForm.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_VERTICAL |
							GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
					barLabelsActiveLabelsNode.setForeground(canChangeColor);
					currentControlShowing = barLabelsActiveLabelsForm;
				}
			}
		}

		// Whichever control the chosen branch or the superclass set is shown. Its events are
		// routed to handleEvent, the area is laid out again, and the node is recorded; the method
		// always returns true.
		stackLayout.topControl = currentControlShowing;
		addListenerToCurrentControl(this);
		internalLayout();
		currentItem = node;
		return true;
	}
}
