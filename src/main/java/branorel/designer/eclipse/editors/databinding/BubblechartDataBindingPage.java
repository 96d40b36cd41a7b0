/*
 * Binds chart data to the single bubble set of a bubble chart inside the designer. A tree on the
 * left lists the binding targets, and a stack-layout composite on the right shows the control for
 * the selected tree item. Selecting an item calls switchNode, which builds a new DataBindingForm
 * or an explanatory label from the first bubble set's current data and registers this page as its
 * listener. When a form fires, handleEvent writes that form's data bean back into the set at index
 * 0 of the chart's bubble series, assigns the series to the chart again and reports the change.
 * The constructor builds the widgets before adding listeners, because addListeners needs parmTree
 * to exist.
 */
package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.bubble.NFBubbleSeries;
import branorel.pro.charts.bubble.NFBubbleSet;
import branorel.pro.charts.bubble.NFBubblechart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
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
 * Listens to its own tree, its own Resize and Dispose events, and whichever form switchNode last
 * created.
 */
public class BubblechartDataBindingPage extends AbstractDataChartDataBindingComponent implements Listener{

	/**
	 * Tree items added under topNode; switchNode and handleEvent tell them apart by identity.
	 */
	protected TreeItem bubbleValuesNode = null;
	protected TreeItem bubbleActiveLabelsNode = null;
	protected TreeItem bubbleColorTablesNode = null;
	
	/**
	 * Each field holds the form built on the most recent visit to its node, and handleEvent
	 * matches event.widget against it.
	 */
	protected DataBindingForm bubbleValuesForm = null;
	protected DataBindingForm bubbleActiveLabelsForm = null;
	protected DataBindingForm bubbleColorTablesForm = null;
	
	/**
	 * Shown in place of a form when the bound data object is an NFDataBean but not an NFNDSBean,
	 * so the binding cannot be edited here.
	 */
	protected Label bubbleValuesLabel = null;
	protected Label bubbleActiveLabelsLabel = null;
	protected Label bubbleColorTablesLabel = null;
	
	/**
	 * The item whose control is showing; reselecting it does not rebuild the form.
	 */
	protected TreeItem currentItem = null;
	
	public BubblechartDataBindingPage(Composite parent, int style, ChartEditorState state) {
		super(parent, style, state);
		createPartControl();
		addListeners();
	}

	/**
	 * Lays out two columns: a tree held to TREEWIDTH that fills vertically, and a form composite
	 * that takes the remaining space.
	 */
	protected void createPartControl(){
		
		// *** top ***
		// initialize
		GridLayout gridLayout = null;
		GridData gridData = null;
		
		gridLayout = new GridLayout();
		gridLayout.numColumns= 2;
		gridLayout.marginWidth = 3;
		gridLayout.marginHeight = 3;
		gridLayout.horizontalSpacing = 10;
		this.setLayout(gridLayout);
		this.setLayoutData(new GridData(GridData.FILL_BOTH));
		// setup form
		parmTree = new Tree(this, SWT.BORDER | SWT.SINGLE);
		gridData = new GridData(GridData.FILL_VERTICAL);
		gridData.widthHint = TREEWIDTH;
		parmTree.setLayoutData(gridData);
		setUpGeneralNode();
		
		// The bubble nodes go directly under topNode in the order values, color tables, active
		// labels, ahead of the base-class and axis items added next.
		bubbleValuesNode = new TreeItem(topNode, SWT.NONE);
		bubbleValuesNode.setText(DesignerResources.getString("BubblechartDataBindingPage.parmTree.bubbleValuesNode.label"));
		
		bubbleColorTablesNode = new TreeItem(topNode, SWT.NONE);
		bubbleColorTablesNode.setText(DesignerResources.getString("BubblechartDataBindingPage.parmTree.bubbleColorTablesNode.label"));
		
		bubbleActiveLabelsNode = new TreeItem(topNode, SWT.NONE);
		bubbleActiveLabelsNode.setText(DesignerResources.getString("BubblechartDataBindingPage.parmTree.bubbleActiveLabelsNode.label"));

		addBaseTreeItems();
		setUpTopLevelAxisNodes();
		setUpAllAxisNodes();
			
		// Matching currentItem to the preselected topNode makes handleEvent ignore a selection
		// event for it until another item is chosen.
		currentItem = topNode;
		parmTree.setSelection(new TreeItem[]{topNode});
		parmTree.showItem(topNode);
		topNode.setExpanded(true);
		
		// Set up stack layout
		formComposite = new Composite(this, SWT.NONE);
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		formComposite.setLayout(stackLayout);
		formComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		// An empty label occupies the stack until switchNode supplies a real control.
		currentControlShowing = new Label(formComposite, SWT.NONE);
		stackLayout.topControl = currentControlShowing;
		
		this.layout(true);
	}

	protected void initializeControls() {
	}

	/**
	 * This method will synch the values in the components with the graph info. That is, it 
	 * will update the components to make sure they display the same info as contained in the 
	 * underlying graph.
	 */
	public void refreshControls(){
		// Refresh can arrive after the page is gone, and touching disposed widgets would throw.
		if ( isDisposed() ) return;
		resetAxisNodes();
		// Rebuilds the selected item's control from the graph's current data; with nothing
		// selected the shown control is left as is.
		if(parmTree.getSelectionCount()>0){
			switchNode(parmTree.getSelection()[0]);
		}
	}
		
	/**
	 * This method will add all listeners that are necessary for the class to function.
	 * This should always be called from the constructor. It is broken apart from the 
	 * any other initialization so that subclasses may easily override or supplement this
	 * if they wish.
	 */
	protected void addListeners(){
		parmTree.addListener(SWT.Selection, this);
		addListener(SWT.Resize, this);
		addListener(SWT.Dispose, this);
	}
	
	/**
	 * Checks tree selection first, then the three bubble forms, then axis and legend controls,
	 * then this page's own events, and returns after the first match.
	 */
	public void handleEvent(Event event){
		
		Widget widget = event.widget;
		// if a node is selected
		if(widget == parmTree){   
			// get the selected node, and return if it's not a new one
			TreeItem selectedItem = parmTree.getSelection()[0];
			if(selectedItem == currentItem) return;
			// otherwise call switchnode to display the new node	  
			switchNode(selectedItem);
			return;
		}
		// A null bean unbinds: the existing set is reset, given the standard name for index 0 and
		// stripped of its data object. A non-null bean is attached to the existing set or a newly
		// created one.
		if(widget == bubbleValuesForm) {
			NFBubbleSeries series = ((NFBubblechart)graph).getBubbleSeries();
			NFBubbleSet bubbleSet = null;
			if ( series.size() > 0 ){
				bubbleSet = (NFBubbleSet)series.elementAt(0);
			}
			if ( bubbleValuesForm.getDataBean() == null ){
				if ( bubbleSet != null ){
				    bubbleSet.reset();
					Util.setStandardSetName(bubbleSet, 0);
					NFProUtil.setDataObject(bubbleSet, null);
					bubbleSet.setModified(true);
					series.setElementAt(bubbleSet, 0);
				}
			} else {
				if ( bubbleSet == null ){
					bubbleSet = (NFBubbleSet)Util.createStandardNamedSet(NFBubbleSet.class, series);
				}
				NFProUtil.setDataObject(bubbleSet, bubbleValuesForm.getDataBean());
				bubbleSet.setModified(true);
				series.setElementAt(bubbleSet, 0);
			}
			// The series object is assigned to the chart again so the changes are applied there; a
			// failure is only printed.
			try {
				((NFBubblechart)graph).setBubbleSeries(series);
			} catch (NFParamException e) {
				// shouldn't happen.
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// A null bean clears the active labels. Otherwise the set's existing label vector is
		// reused, or a new one is made, and the bean is attached to it.
		if(widget == bubbleActiveLabelsForm) {
			NFBubbleSeries series = ((NFBubblechart)graph).getBubbleSeries();
			NFBubbleSet bubbleSet = null;
			if ( series.size() > 0 ){
				bubbleSet = (NFBubbleSet)series.elementAt(0);
			}
			if ( bubbleActiveLabelsForm.getDataBean() == null ){
				if ( bubbleSet != null ){
					bubbleSet.setActiveLabels(null);
				}
			} else {
				if ( bubbleSet == null ){
					bubbleSet = (NFBubbleSet)Util.createStandardNamedSet(NFBubbleSet.class, series);
				}
				NFVector activeLabels = bubbleSet.getActiveLabels();
				if ( activeLabels == null ){
					activeLabels = new NFVector();
				}
				NFProUtil.setDataObject(activeLabels, bubbleActiveLabelsForm.getDataBean());
				activeLabels.setModified(true);
				bubbleSet.setActiveLabels(activeLabels);
			}
			// With a null bean and no existing set, nothing is written back to the series.
			if ( bubbleSet != null ){
				series.setElementAt(bubbleSet, 0);
			}
			try {
				((NFBubblechart)graph).setBubbleSeries(series);
			} catch (NFParamException e) {
				// shouldn't happen.
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern for the color table. Here the series is also marked modified, and clearing
		// only happens when a table is present.
		if(widget == bubbleColorTablesForm) {
			NFBubbleSeries series = ((NFBubblechart)graph).getBubbleSeries();
			NFBubbleSet bubbleSet = null;
			if ( series.size() > 0 ){
				bubbleSet = (NFBubbleSet)series.elementAt(0);
			}
			if ( bubbleColorTablesForm.getDataBean() == null ){
				if ( bubbleSet != null && bubbleSet.getColorTable() != null ){
					bubbleSet.setColorTable(null);
				}
			} else {
				if ( bubbleSet == null ){
					bubbleSet = (NFBubbleSet)Util.createStandardNamedSet(NFBubbleSet.class, series);
				}
				NFColorTable colorTable = bubbleSet.getColorTable();
				if ( colorTable == null ){
					colorTable = new NFColorTable();
				}
				NFProUtil.setDataObject(colorTable, bubbleColorTablesForm.getDataBean());
				bubbleSet.setColorTable(colorTable);
				bubbleSet.setModified(true);
				series.setModified(true);
				series.setElementAt(bubbleSet, 0);
			}
			try {
				((NFBubblechart)graph).setBubbleSeries(series);
			} catch (NFParamException e) {
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// The base class handles axis and legend controls; true means it consumed the event.
		if(handleAxisAndLegendEvent(event)) {
		    notifyOfModify(event);
			return;
		}
		if ( widget == this ){
			// Dispose is handled before Resize so a disposing page does not lay itself out.
			if ( event.type == SWT.Dispose ){
				disposeEvent(event);
				return;
			}
			if ( event.type == SWT.Resize ){
				internalLayout();
			}
		}
	}	
	
	/**
	 * Always disposes of the current control first, then lets the base class handle the general
	 * and axis items. Only when it returns false is one of the three bubble nodes handled here.
	 */
	protected boolean switchNode(TreeItem newNode){
		
		clearCurrentControl();
	
		if ( !super.switchNode(newNode) ){
			NFDataBean nfDataBean = null;
			NFBubbleSeries series = null;
			// These are either fully manual binding or no binding.
			if(newNode == bubbleValuesNode) {
				// The user can only bind to one bubble set.
				series = ((NFBubblechart)graph).getBubbleSeries();
				NFBubbleSet bubbleSet = null;
				if (series.size() > 0){
					bubbleSet = (NFBubbleSet)series.elementAt(0);
					if ( bubbleSet != null ){
						nfDataBean = (NFDataBean)NFProUtil.getDataObject(bubbleSet); 
					}
				}
				// A form is offered only when nothing is bound yet or the binding is an NFNDSBean.
				// A set bound to any other NFDataBean gets a read-only label naming the node, and
				// the node is drawn in cantChangeColor.
				if ( nfDataBean == null || nfDataBean instanceof NFNDSBean ){
					// Only the values form is built with MODE_REPEAT_NOT_SPECIFIED; the label and
					// color table forms use the constructor without a mode.
					bubbleValuesForm = new DataBindingForm(formComposite, SWT.NONE, state.getProjectName(), (NFNDSBean)nfDataBean, DesignerResources.getStringArray("BubblechartDataBindingPage.columns.bubblevalues"), DataBindingForm.MODE_REPEAT_NOT_SPECIFIED, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
					bubbleValuesForm.setRefreshDataOnChange(false);
					bubbleValuesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
					newNode.setForeground(canChangeColor);
					currentControlShowing = bubbleValuesForm;
				}
				else{
					bubbleValuesLabel = new Label(formComposite, SWT.NONE);
					bubbleValuesLabel.setText(DesignerResources.format("DataBinding.somethingElse", bubbleValuesNode.getText()));
					newNode.setForeground(cantChangeColor);
					currentControlShowing = bubbleValuesLabel;
				}
			}
			else if ( newNode == bubbleActiveLabelsNode ){
				series = ((NFBubblechart)graph).getBubbleSeries();
				NFBubbleSet bubbleSet = null;
				if ( series.size() > 0 ){
					bubbleSet = (NFBubbleSet)series.elementAt(0);
				}
				// Stays null when there is no set or no label vector, which yields an empty form.
				nfDataBean = null;
				if ( bubbleSet != null ){
					NFVector vector = bubbleSet.getActiveLabels();
					if ( vector != null ){
						nfDataBean = (NFDataBean)NFProUtil.getDataObject(vector);
					}
				}
				if ( nfDataBean == null || nfDataBean instanceof NFNDSBean ){
					bubbleActiveLabelsForm = new DataBindingForm(formComposite, SWT.NONE, state.getProjectName(), (NFNDSBean)nfDataBean, DesignerResources.getStringArray("BubblechartDataBindingPage.columns.bubbleactivelabels"), state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
					bubbleActiveLabelsForm.setRefreshDataOnChange(false);
					bubbleActiveLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
					newNode.setForeground(canChangeColor);
					currentControlShowing = bubbleActiveLabelsForm;
				}
				else{
					bubbleActiveLabelsLabel = new Label(formComposite, SWT.NONE);
					bubbleActiveLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse", bubbleActiveLabelsNode.getText()));
					newNode.setForeground(cantChangeColor);
					currentControlShowing = bubbleActiveLabelsLabel;
				}
			}
			else if ( newNode == bubbleColorTablesNode ){
				series = ((NFBubblechart)graph).getBubbleSeries();
				NFBubbleSet bubbleSet = null;
				if ( series.size() > 0 ){
					bubbleSet = (NFBubbleSet)series.elementAt(0);
				}
				NFColorTable colorTable = null;
				if ( bubbleSet != null ){
					colorTable = bubbleSet.getColorTable();
				}
				// Stays null when there is no set or no color table, so an empty form is offered.
				nfDataBean = null;
				if ( colorTable != null ){
					nfDataBean = (NFDataBean)NFProUtil.getDataObject(colorTable);
				}
				if ( nfDataBean == null || nfDataBean instanceof NFNDSBean ){
					bubbleColorTablesForm = new DataBindingForm(formComposite, SWT.NONE, state.getProjectName(), (NFNDSBean)nfDataBean, DesignerResources.getStringArray("BubblechartDataBindingPage.columns.bubblecolortables"), state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
					bubbleColorTablesForm.setRefreshDataOnChange(false);
					bubbleColorTablesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
					newNode.setForeground(canChangeColor);
					currentControlShowing = bubbleColorTablesForm;
				}
				else{
					bubbleColorTablesLabel = new Label(formComposite, SWT.NONE);
					bubbleColorTablesLabel.setText(DesignerResources.format("DataBinding.somethingElse", bubbleColorTablesNode.getText()));
					newNode.setForeground(cantChangeColor);
					currentControlShowing = bubbleColorTablesLabel;
				}
			}
		}
		// Every branch sets currentControlShowing before this point, so the new form or label is
		// raised, wired to this listener and laid out. The result is always true.
		stackLayout.topControl = currentControlShowing;
		addListenerToCurrentControl(this);
		internalLayout();
		// Updated last so handleEvent can tell a later reselection of this node from a real
		// change.
		currentItem = newNode;
		return true;
	}
}
