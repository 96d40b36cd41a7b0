/*
 * Builds an SWT page that binds a bubble chart's data to CDX variables. A single-select tree picks
 * a node, and a stacked composite shows the matching CDXTable, or a label when the chart's first
 * set is bound to something other than a CDX bean. Edits in the values, active-labels and
 * color-table tables rewrite the graph's bubble series slot by slot, store it back with
 * setBubbleSeries and call notifyOfModify. refreshControls rebuilds the tables from the current
 * graph, re-registers listeners and re-shows the selected node. The constructor must run
 * createPartControl before addListeners, because the listeners attach to widgets that
 * createPartControl creates.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.bubble.NFBubbleScale;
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

public class BubblechartVariableBindingPage
    extends AbstractDataChartVariableBindingComponent 
    implements Listener
{
	
	
	/**
	 * Tree nodes for the three bubble-specific forms, placed under dataNode; switchNode matches on
	 * these references.
	 */
	protected TreeItem bubbleValuesNode  = null;
	protected TreeItem bubbleActiveLabelsNode  = null;
	protected TreeItem bubbleColorTablesNode  = null;
	/**
	 * Editable tables for each node, one row per data-set slot; each is null while the matching
	 * binding of the first set is not a CDX bean.
	 */
	protected CDXTable bubbleValuesTable = null;
	protected CDXTable bubbleActiveLabelsTable = null;
	protected CDXTable bubbleColorTablesTable = null;
	/**
	 * Labels shown in place of a missing table; non-null only while the matching table is null.
	 */
	protected Label bubbleValuesLabel = null;
	protected Label bubbleActiveLabelsLabel = null;
	protected Label bubbleColorTablesLabel = null;
	
	/**
	 * Node whose form is showing; handleEvent compares against it to skip re-switching when the
	 * tree selection has not changed.
	 */
	protected TreeItem currentItem = null;
	
	
	public BubblechartVariableBindingPage(Composite composite, int style,
			ChartEditorState state,
			Properties properties) {
		// The super constructor must have stored the graph, properties and shared fields before
		// the controls built next can read them.
		super(composite,style,state,properties);
		createPartControl();
		addListeners();
		
	}
	
	
	
	protected void createPartControl() {
		Object o = null;
		GridLayout layout = null;
		GridData gd = null;
		
		
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 3;
		layout.marginHeight =3;
		layout.horizontalSpacing = 10;
		
		this.setLayout(layout);
		this.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// SWT.SINGLE guarantees at most one selected item, which handleEvent relies on when it
		// reads getSelection()[0].
		parmTree = new Tree(this,SWT.SINGLE|SWT.BORDER);
		gd = new GridData(GridData.FILL_VERTICAL);
		gd.widthHint = TREEWIDTH;
		parmTree.setLayoutData(gd);
		
		setUpGeneralNodes();
		
		//Now add the bubble-specific nodes under the data node.
		//The generalNode and dataNode are created by setUpGeneralNodes
		
		bubbleValuesNode = new TreeItem(dataNode,SWT.NULL);
		bubbleValuesNode.setText(DesignerResources.getString("BubblechartVariableBindingPage.parmTree.bubbleValuesNode.label"));
		
		bubbleColorTablesNode = new TreeItem(dataNode,SWT.NULL);
		bubbleColorTablesNode.setText(DesignerResources.getString("BubblechartVariableBindingPage.parmTree.bubbleColorTablesNode.label"));

		bubbleActiveLabelsNode = new TreeItem(dataNode,SWT.NULL);
		bubbleActiveLabelsNode.setText(DesignerResources.getString("BubblechartVariableBindingPage.parmTree.bubbleActiveLabelsNode.label"));

		
		setUpTopLevelAxisNodes();
		setUpUserDefinedNode();

		// Start with the general node selected and recorded as current, so the first tree event
		// for it does not switch forms.
		currentItem = generalNode;
		parmTree.setSelection(new TreeItem [] {generalNode});
		parmTree.showItem(generalNode);
		generalNode.setExpanded(true);
		dataNode.setExpanded(true);
		
		// The right-hand composite uses a StackLayout, so only stackLayout.topControl is visible
		// and switching forms means changing that field and laying out again.
		formComposite = new Composite(this,SWT.NULL);
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight =0;
		formComposite.setLayout(stackLayout);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = true;
		formComposite.setLayoutData(gd);
		
		// The blank label exists before any table and is the form shown until a node switch
		// replaces it.
		blankLabel = new Label(formComposite, SWT.NULL);
		
		// Tables and labels need formComposite as their parent, so they can only be built after it
		// exists.
		setUpRegularTables();
		
		
		setUpGeneralTables();
		setUpAllAxisNodesAndTables();

		stackLayout.topControl = blankLabel;
		
	
		this.layout(true);
		
	}

	
	/**
	 * Intentionally empty; all control state comes from createPartControl and refreshControls.
	 */
	protected void initializeControls() {
		
		
	}
	
	
	public void refreshControls() {
   
		// A refresh that arrives after the page is disposed does nothing instead of touching
		// disposed widgets.
		if (isDisposed()) {
			return;
		}
		
		// Old placeholder labels are dropped first; setUpRegularTables creates a new one only for
		// a binding that is still not a CDX bean.
		if(bubbleValuesLabel != null) {
			bubbleValuesLabel.dispose();
			bubbleValuesLabel = null;
		}
		
		if(bubbleActiveLabelsLabel != null) {
			bubbleActiveLabelsLabel.dispose();
			bubbleActiveLabelsLabel = null;
		}
		
		if(bubbleColorTablesLabel != null) {
			bubbleColorTablesLabel.dispose();
			bubbleColorTablesLabel = null;
		}
	
		
		
		
		setUpRegularTables();
		setUpGeneralTables();
		resetAxisNodes();

		
		
		// Listeners are attached again because the tables may now be new objects created during
		// the rebuild.
		addRegularListeners();
		addAxisTablesListeners(this);
		
		
		// Re-showing the selected node makes topControl point at a live widget rather than one
		// just disposed.
		if(parmTree.getSelectionCount() > 0)
		    switchNode(parmTree.getSelection()[0]);
		
	}
	
	
	
	protected void addListeners() {
		parmTree.addListener(SWT.Selection,this);
		addGeneralListeners(this);
		addRegularListeners();
		addAxisTablesListeners(this);
		this.addListener(SWT.Resize,this);
		this.addListener(SWT.Dispose,this);
	}

	protected void addRegularListeners() {
		// Removing before adding keeps this page registered once per table, even though
		// refreshControls calls this method repeatedly on tables that already exist.
		if(bubbleValuesTable != null) {
		    bubbleValuesTable.removeListener(SWT.Modify,this);
			bubbleValuesTable.addListener(SWT.Modify,this);
		}
		
		if(bubbleActiveLabelsTable!= null) {
			bubbleActiveLabelsTable.removeListener(SWT.Modify,this);
			bubbleActiveLabelsTable.addListener(SWT.Modify,this);
		}
		if(bubbleColorTablesTable != null) {
			bubbleColorTablesTable.removeListener(SWT.Modify,this);
			bubbleColorTablesTable.addListener(SWT.Modify,this);
		}
		
		addBaseListeners(this);
		
	}
	
	
	
	protected boolean switchNode(TreeItem node) {
		if(!super.switchNode(node)) {
			// Reached only when the inherited switchNode returns false; each bubble node shows its
			// table if present, else its label.
			if (node == bubbleValuesNode) {
				if(bubbleValuesTable != null)stackLayout.topControl = bubbleValuesTable;
				else stackLayout.topControl = bubbleValuesLabel;
				
			}
			if (node == bubbleActiveLabelsNode) {
				if(bubbleActiveLabelsTable != null)stackLayout.topControl = bubbleActiveLabelsTable;
				else stackLayout.topControl = bubbleActiveLabelsLabel;
				
			}
			if (node == bubbleColorTablesNode) {
				if(bubbleColorTablesTable != null)stackLayout.topControl = bubbleColorTablesTable;
				else stackLayout.topControl = bubbleColorTablesLabel;
				
			}
		}
		// Lay out again so the new topControl is actually displayed, then record the node as
		// current.
		internalLayout();
		currentItem = node;
		return true;
		
	}

	public void handleEvent (Event event) {
		Widget widget= event.widget;
		if(widget == parmTree) {
			TreeItem node = parmTree.getSelection()[0];
			if (node != currentItem) {
				switchNode(node);
			}
			
			return;
		}
	
		else if (widget == bubbleValuesTable) {
			// Values branch: each enabled slot gets a set whose data object is a CDX bean for that
			// slot's variable.
			NFBubbleSeries series =  ((NFBubblechart)graph).getBubbleSeries();
			// Slots run from the last down, so a disabled last set is removed only after the
			// slots above it are settled.
			for(int i = maxDataSets - 1; i >= 0; i -- ) {
				// Slot numbers are 1-based in variable names: slot 0 formats "BubbleSet" with "1",
				// slot 2 with "3".
				String s = DesignerResources.formatCDXVariable("BubbleSet",""+(i+1));
				NFBubbleSet set = null;
				// An element that is not an NFBubbleSet is treated as an empty slot.
				if (series.size() > i && series.elementAt(i) instanceof NFBubbleSet) {
					set = (NFBubbleSet)series.elementAt(i);

				}
				if(bubbleValuesTable.getEnabled(s)) {

					NFCDXBean cdxBean = new NFCDXBean();
					cdxBean.setCDXVariable(s);
					if(set == null) {
						set = (NFBubbleSet)Util.createStandardNamedSet(NFBubbleSet.class,i);
					}
					// A bound set always leaves with a Z scale; a scale with no minimum gets 0.0,
					// while an existing minimum is kept.
					NFBubbleScale scale = set.getZScale();
					if(scale == null ) {
						scale = new NFBubbleScale();
					}
					if(scale.getMinObject() == null) {
						scale.setMin(0.0);
					}
					set.setZScale(scale);
					NFProUtil.setDataObject(set,cdxBean);
					set.setModified(true);
					series.setElementAt(set,i);
				}
				else {
					// Unbinding keeps a set that still carries active labels or has later sets,
					// resetting it to its standard name with no data object, so later sets keep
					// their slots. Otherwise the last one is removed, and an empty slot before
					// later sets gets an empty standard set.
					if(set != null && (set.getActiveLabels()!= null || series.size() > i + 1)) {
						// Example: sets fill slots 0 to 2 and only slot 1 is disabled; at i = 1
						// the size is 3 > 2, so the set is reset and renamed but stays in slot 1,
						// keeping slot 2 in place.
						set.reset();
						Util.setStandardSetName(set,i);
						NFProUtil.setDataObject(set,null);
						set.setModified(true);
						series.setElementAt(set,i);
					}
					else if (i == series.size() - 1) {
						// Example: three sets and slot 2 disabled with no active labels; i = 2
						// equals size - 1, so it is removed and the series shrinks to two.
						series.removeElementAt(i);
					}
					else if (series.size() > i) {
						series.setElementAt((NFBubbleSet)Util.createStandardNamedSet(NFBubbleSet.class,i),i);
					}
				}

			}
			// The series is always stored back on the chart, even when no slot changed.
			try {
			((NFBubblechart)graph).setBubbleSeries(series);
			}
			catch(NFParamException e) {
				// A parameter exception is printed and otherwise ignored, and listeners are still
				// notified below.
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);

			return;
		}
		else if (widget == bubbleActiveLabelsTable) {
			NFBubbleSeries series =  ((NFBubblechart)graph).getBubbleSeries();
			
			// Active-label slots are independent of each other, so they are handled in ascending
			// order.
			for(int i = 0; i < maxDataSets; i ++ ) {
				String s = DesignerResources.formatCDXVariable("BubbleActiveLabels",""+(i+1));
				NFBubbleSet set = null;
				if (series.size() > i && series.elementAt(i) instanceof NFBubbleSet) {
					set = (NFBubbleSet)series.elementAt(i);
				}
				// A missing set is created with the same defaults as the values branch, a Z scale
				// with minimum 0.0, so labels can be bound to an empty slot.
				if(set == null) {
					set = (NFBubbleSet)Util.createStandardNamedSet(NFBubbleSet.class,i);
					NFBubbleScale scale = new NFBubbleScale();
					scale.setMin(0.0);
					set.setZScale(scale);
				}
				
				NFVector virs = set.getActiveLabels();
				if(bubbleActiveLabelsTable.getEnabled(s)) {

					NFCDXBean cdxBean = new NFCDXBean();
					cdxBean.setCDXVariable(s);
					if (virs == null) {
						virs = new NFVector();
					}
					
					// The labels vector, not the set, carries the CDX bean, so existing label
					// contents are reused and only their binding changes.
					NFProUtil.setDataObject(virs,cdxBean);
					virs.setModified(true);
					set.setActiveLabels(virs);
					series.setElementAt(set,i);
				}
				else {
					// A set is only written back when it had labels to clear; a set created above
					// for a disabled slot is discarded.
					if(set != null && virs != null) {
						set.setActiveLabels(null);
						series.setElementAt(set,i);
					}
				}

			}
			try {
			((NFBubblechart)graph).setBubbleSeries(series);
			}
			catch(NFParamException e) {
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);

			return;
		}
		else if (widget == bubbleColorTablesTable) {
			NFBubbleSeries series =  ((NFBubblechart)graph).getBubbleSeries();
			
			for(int i = 0; i < maxDataSets; i ++ ) {
				String s = DesignerResources.formatCDXVariable("BubbleColorTable",""+(i+1));
				NFBubbleSet set = null;
				if (series.size() > i) {
					Object o = series.elementAt(i);
					if(o instanceof NFBubbleSet) {
					    set = (NFBubbleSet)series.elementAt(i);
					}
				}
				if(set == null) {
					set = (NFBubbleSet)Util.createStandardNamedSet(NFBubbleSet.class,i);
				}
				// Like the active labels, the color table itself carries the CDX bean, and an
				// existing table object is reused.
				NFColorTable colorTable = set.getColorTable();
				if(bubbleColorTablesTable.getEnabled(s)) {

					NFCDXBean cdxBean = new NFCDXBean();
					cdxBean.setCDXVariable(s);
					if(colorTable == null) {
						colorTable = new NFColorTable();
					}
					NFProUtil.setDataObject(colorTable,cdxBean);
					colorTable.setModified(true);
					set.setColorTable(colorTable);
					series.setElementAt(set,i);
				}
				else {
					// Clearing a color table marks both the set and the series modified; clearing
					// active labels does not.
					if(set != null && colorTable != null) {
						set.setColorTable(null);
						set.setModified(true);

						series.setElementAt(set,i);
						series.setModified(true);
					}
				}

			}
			try {
			((NFBubblechart)graph).setBubbleSeries(series);
			}
			catch(NFParamException e) {
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);

			return;
		}
		else if (handleAxisAndGeneralEvent(event)) {
			notifyOfModify(event);
			return;
		}
		
		
		
		// Reached only for events on the page itself: dispose releases resources and resize
		// re-lays out the stacked forms.
		if(widget == this) {
			if (event.type == SWT.Dispose) {
				disposeEvent(event);
			}
			else if (event.type == SWT.Resize) {
				internalLayout();
			}
		}
		
		
	}
	
	
	/**
	 * Chooses table or label for each node from the first set alone: its data object, its active
	 * labels and its color table are checked in turn.
	 */
	protected void setUpRegularTables() {
		Object o = null;
		
		NFBubbleSeries series =  ((NFBubblechart)graph).getBubbleSeries();
		NFBubbleSet set = null;
		NFDataBean dataBean = null;
		if(series.size() > 0) {			
			set = (NFBubbleSet)series.elementAt(0);
			if (set != null) {
			    dataBean = (NFDataBean)NFProUtil.getDataObject(set);
			}
		}
		

		
		// An unbound slot or a CDX bean means the user can edit the binding, so a table is shown;
		// any other bean type gets a read-only label.
		if (dataBean == null ||  dataBean instanceof NFCDXBean) {
			if(bubbleValuesLabel != null) {
				bubbleValuesLabel.dispose();
				bubbleValuesLabel = null;
			}
			
			// An existing table is refreshed in place rather than rebuilt, so it keeps its
			// listener and layout data.
			if(bubbleValuesTable == null) {
				// Row names follow the same 1-based pattern handleEvent uses, so getEnabled(s)
				// there finds the same rows.
				String [] s = new String[maxDataSets];
				for(int i=0; i < maxDataSets; i++) {
					s[i] = DesignerResources.formatCDXVariable("BubbleSet",""+(i+1));
				}
				bubbleValuesTable = new CDXTable(formComposite,SWT.NULL,s,properties,DesignerResources.getString("BubblechartVariableBindingPage.defaulttext.bubblevalues"),
					DesignerResources.getString("BubblechartVariableBindingPage.sampletext.bubblevalues"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				bubbleValuesTable.setLayoutData(gd);
			}
			else {
				bubbleValuesTable.setNotify(false);
				bubbleValuesTable.refreshControls(true);
				bubbleValuesTable.setNotify(true);
			}
		
			// Node colors show whether a binding can be changed here: canChangeColor for a table,
			// cantChangeColor for a label.
			bubbleValuesNode.setForeground(canChangeColor);
			
			
		}
		else {
			//Bound to something other than a CDX variable -- create a label saying the table is not applicable
			
			if(bubbleValuesTable != null) {
				bubbleValuesTable.dispose();
				bubbleValuesTable = null;
			}
			
			// The label text includes the node's own caption so the user sees which binding is
			// fixed elsewhere.
			bubbleValuesLabel = new Label(formComposite,SWT.NULL);
			bubbleValuesLabel.setText(DesignerResources.format("VariableBinding.somethingElse",bubbleValuesNode.getText()));
			bubbleValuesNode.setForeground(cantChangeColor);
			
		}
		
		//active labels of the first set
		dataBean = null;
		// Uses the same first set as above; with an empty series, set stays null and the table is
		// shown.
		if(set != null) {
				NFVector obj = set.getActiveLabels();
				if(obj != null) {
					dataBean = (NFDataBean) NFProUtil.getDataObject(obj);
				}
				
			
		}
		
		if (dataBean == null ||  dataBean instanceof NFCDXBean) {
			if(bubbleActiveLabelsLabel != null) {
				bubbleActiveLabelsLabel.dispose();
				bubbleActiveLabelsLabel = null;
			}
			
			if(bubbleActiveLabelsTable == null) {
				String [] s = new String[maxDataSets];
				for(int i=0; i < maxDataSets; i++) {
					 s[i] = DesignerResources.formatCDXVariable("BubbleActiveLabels",""+(i+1));
				}
				bubbleActiveLabelsTable = new CDXTable(formComposite,SWT.NULL,s,properties,DesignerResources.getString("BubblechartVariableBindingPage.defaulttext.bubbleactivelabels"),
					DesignerResources.getString("BubblechartVariableBindingPage.sampletext.bubbleactivelabels"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				bubbleActiveLabelsTable.setLayoutData(gd);
				
			}
			else {
				bubbleActiveLabelsTable.setNotify(false);
				bubbleActiveLabelsTable.refreshControls(true);
				bubbleActiveLabelsTable.setNotify(true);
			}
			
			bubbleActiveLabelsNode.setForeground(canChangeColor);
		}
		else {
			//Bound to something other than a CDX variable -- create a label saying the table is not applicable
			
			if(bubbleActiveLabelsTable != null) {
				bubbleActiveLabelsTable.dispose();
				bubbleActiveLabelsTable = null;
			}
			
			bubbleActiveLabelsLabel = new Label(formComposite,SWT.NULL);
			bubbleActiveLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse",bubbleActiveLabelsNode.getText()));
			bubbleActiveLabelsNode.setForeground(cantChangeColor);
		
			
		}
		
		// The color-table check repeats the same null-or-CDX rule, again using only the first set.
		dataBean = null;
		if(set != null) {
			NFColorTable obj = set.getColorTable();
			if(obj != null) {
				dataBean = (NFDataBean) NFProUtil.getDataObject(obj);
			}
						
		}
		
		if (dataBean == null ||  dataBean instanceof NFCDXBean ) {
			if(bubbleColorTablesLabel != null) {
				bubbleColorTablesLabel.dispose();
				bubbleColorTablesLabel = null;
			}
			
			if(bubbleColorTablesTable == null) {
				String [] s = new String[maxDataSets];
				for(int i=0; i < maxDataSets; i++) {
					 s[i] = DesignerResources.formatCDXVariable("BubbleColorTable",""+(i+1));
				}
				bubbleColorTablesTable = new CDXTable(formComposite,SWT.NULL,s,properties,DesignerResources.getString("BubblechartVariableBindingPage.defaulttext.bubblecolortables"),
					DesignerResources.getString("BubblechartVariableBindingPage.sampletext.bubblecolortables"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				bubbleColorTablesTable.setLayoutData(gd);
				
			}
			else {
				bubbleColorTablesTable.setNotify(false);
				bubbleColorTablesTable.refreshControls(true);
				bubbleColorTablesTable.setNotify(true);
			}
			
			bubbleColorTablesNode.setForeground(canChangeColor);
		}
		else {
			//Bound to something other than a CDX variable -- create a label saying the table is not applicable
			
			if(bubbleColorTablesTable!= null) {
				bubbleColorTablesTable.dispose();
				bubbleColorTablesTable = null;
			}
			
			bubbleColorTablesLabel = new Label(formComposite,SWT.NULL);
			bubbleColorTablesLabel.setText(DesignerResources.format("VariableBinding.somethingElse",bubbleColorTablesNode.getText()));
			bubbleColorTablesNode.setForeground(cantChangeColor);
			
		}
		

		
	}

	

	
	
}
