/*
 * Edits the variable bindings of a pie chart: a tree of parameter nodes sits on the left and a
 * stack-layout form area on the right shows one control for the selected node. For each of the
 * five data properties (values, labels, popup labels, positions, colors), setUpRegularTables reads
 * the data object attached to the chart's vector and shows a CDXTable when it is absent or an
 * NFCDXBean, or a read-only Label otherwise. handleEvent sends tree selections to switchNode, and
 * sends table edits back into the NFPiechart held in graph, attaching or clearing an NFCDXBean
 * before calling notifyOfModify. refreshControls rebuilds these forms after the chart changes,
 * then re-registers listeners and re-shows the selected node.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.pie.NFPiechart;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Registers itself as the single listener for the tree, the data tables, the general controls and
 * its own resize and dispose events, so every event is sorted out in handleEvent by comparing
 * event.widget.
 */
public class PiechartVariableBindingPage extends AbstractVariableBindingComponent implements Listener {
	
	//data
	protected TreeItem slicesNode = null;
	protected TreeItem sliceLabelsNode = null;
	protected TreeItem popupLabelsNode = null;
	protected TreeItem slicePosNode = null;
	protected TreeItem sliceColorsNode = null;
	/**
	 * One table per data node, parented to formComposite; after setUpRegularTables each node has
	 * exactly one non-null partner, either its table or its label below.
	 */
	protected CDXTable slicesTable = null;
	protected CDXTable sliceLabelsTable = null;
	protected CDXTable popupLabelsTable = null;
	protected CDXTable slicePosTable = null;
	protected CDXTable sliceColorsTable = null;
	/**
	 * Labels shown in place of a table when the chart value carries a data bean that is not an
	 * NFCDXBean, so the binding cannot be edited here.
	 */
	protected Label sliceValuesLabel = null;
	protected Label sliceLabelsLabel = null;
	protected Label popupLabelsLabel = null;
	protected Label slicePosLabel = null;
	protected Label sliceColorsLabel = null;
	
	/**
	 * Last node passed to switchNode; handleEvent skips switching when the tree reports this same
	 * item again.
	 */
	protected TreeItem currentItem = null;
	
	/**
	 * createPartControl must run before addListeners, because the listeners are added to the tree
	 * and tables it creates.
	 */
	public PiechartVariableBindingPage(Composite parent, int style, ChartEditorState cedState,
								       Properties properties) {
		super(parent, style, cedState, properties);
		createPartControl();
		addListeners();
	}

	/**
	 * Builds a two-column grid: the tree at fixed width TREEWIDTH in the first column and the
	 * stacked form area, which grabs the spare space, in the second.
	 */
	protected void createPartControl() {
		TreeItem chartDataNode = null;
		TreeItem xAxisNode = null;
		
		//make layout for original composite
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		layout.horizontalSpacing = 10;
		this.setLayout(layout);
		this.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		//make tree
		parmTree = new Tree(this, SWT.BORDER | SWT.SINGLE);
		GridData parmTreeData = new GridData(GridData.FILL_VERTICAL);
		parmTreeData.widthHint = TREEWIDTH;
		parmTree.setLayoutData(parmTreeData);
		
		//make general nodes
		setUpGeneralNodes();
		
		//make regular nodes
		//data
		slicesNode = new TreeItem(dataNode, SWT.NONE);
		slicesNode.setText(DesignerResources.getString("PiechartVariableBindingPage.parmTree.slicesNode.label"));
		sliceLabelsNode = new TreeItem(dataNode, SWT.NONE);
		sliceLabelsNode.setText(DesignerResources.getString("PiechartVariableBindingPage.parmTree.sliceLabelsNode.label"));
		popupLabelsNode = new TreeItem(dataNode, SWT.NONE);
		popupLabelsNode.setText(DesignerResources.getString("PiechartVariableBindingPage.parmTree.popupLabelsNode.label"));
		slicePosNode = new TreeItem(dataNode, SWT.NONE);
		slicePosNode.setText(DesignerResources.getString("PiechartVariableBindingPage.parmTree.slicePosNode.label"));
		sliceColorsNode = new TreeItem(dataNode, SWT.NONE);
		sliceColorsNode.setText(DesignerResources.getString("PiechartVariableBindingPage.parmTree.sliceColorsNode.label"));
		
		//user-defined parms
		setUpUserDefinedNode();
		
		// Marks generalNode as current even though the form still shows blankLabel; a later
		// selection event for generalNode therefore does not call switchNode.
		currentItem = generalNode;
		// Selecting programmatically does not send an SWT Selection event, so handleEvent is not
		// reached here.
		parmTree.setSelection(new TreeItem[] { generalNode });
		parmTree.showItem(generalNode);
		generalNode.setExpanded(true);
		dataNode.setExpanded(true);

		//region where components will be placed
		formComposite = new Composite(this, SWT.NONE);
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		formComposite.setLayout(stackLayout);
		GridData formData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		formData.grabExcessVerticalSpace = true;
		formData.grabExcessHorizontalSpace = true;
		formComposite.setLayoutData(formData);
		
		//set up blank label for empty selection--as top component is blank
		blankLabel = new Label(formComposite, SWT.NONE);
		
		//make components to match nodes (data)
		setUpRegularTables();
		
		//components (general)
		setUpGeneralTables();
		
		//set up stack layout
		stackLayout.topControl = blankLabel;
		this.layout(true);
		
	}
	
	/**
	 * Does nothing; the controls take their contents when setUpRegularTables builds or refreshes
	 * them.
	 */
	protected void initializeControls() {
		return;
	}
	
	/**
	 * Rebuilds the data forms from the chart's current values, for example after the chart is
	 * replaced or edited elsewhere.
	 */
	public void refreshControls() {
		
		//make sure everything is still valid
		if (this.isDisposed())
			return;
		// Every label is disposed first because setUpRegularTables creates a fresh Label in its
		// non-CDX branch without disposing an earlier one; tables survive and are refreshed unless
		// they must become labels.
		if (sliceValuesLabel != null) {
			sliceValuesLabel.dispose();
			sliceValuesLabel = null;
		}
		if (sliceLabelsLabel != null) {
			sliceLabelsLabel.dispose();
			sliceLabelsLabel = null;
		}
		if (popupLabelsLabel != null) {
			popupLabelsLabel.dispose();
			popupLabelsLabel = null;
		}
		if (slicePosLabel != null) {
			slicePosLabel.dispose();
			slicePosLabel = null;
		}
		if (sliceColorsLabel != null) {
			sliceColorsLabel.dispose();
			sliceColorsLabel = null;
		}
		
	    //data
	    setUpRegularTables();
	    
	    //components (general)
	    setUpGeneralTables();
	    // Tables may have just been created, so their Modify listeners are registered again here.
	    addRegularListeners();
	    
		// Re-selects the current node so topControl points at a live control, since the label that
		// was on top may have been disposed; the guard avoids indexing an empty selection array.
		if (parmTree.getSelectionCount() > 0)
			switchNode(parmTree.getSelection()[0]);
	}
	
	/**
	 * Tree selection, table modifications, general controls, resize and dispose all arrive at
	 * handleEvent.
	 */
	protected void addListeners() {
		parmTree.addListener(SWT.Selection, this);
		addGeneralListeners(this);
		addRegularListeners();
		this.addListener(SWT.Resize, this);
		this.addListener(SWT.Dispose, this);
	}
	
	/**
	 * Each listener is removed before being added so that repeated calls from refreshControls do
	 * not register this page twice, which would run handleEvent twice per edit; null tables are
	 * skipped.
	 */
	protected void addRegularListeners() {
		//data
		if (slicesTable != null) {
			slicesTable.removeListener(SWT.Modify, this);
			slicesTable.addListener(SWT.Modify, this);
		}
		if (sliceLabelsTable != null) {
			sliceLabelsTable.removeListener(SWT.Modify, this);
			sliceLabelsTable.addListener(SWT.Modify, this);
		}
		if (popupLabelsTable != null) {
			popupLabelsTable.removeListener(SWT.Modify, this);
			popupLabelsTable.addListener(SWT.Modify, this);
		}
		if (slicePosTable != null) {
			slicePosTable.removeListener(SWT.Modify, this);
			slicePosTable.addListener(SWT.Modify, this);
		}
		if (sliceColorsTable != null) {
			sliceColorsTable.removeListener(SWT.Modify, this);
			sliceColorsTable.addListener(SWT.Modify, this);
		}
		addBaseListeners(this);
	}
	
	//setup and switching
	
	protected boolean switchNode(TreeItem newTreeItem) {
		
		// The superclass handles the nodes it owns; only when it returns false is the item matched
		// against the five data nodes, and an unmatched item leaves topControl unchanged.
		if (!super.switchNode(newTreeItem)) {
		
			//data
			if (newTreeItem == slicesNode) {
				// Shows the table when the binding is editable and the label otherwise.
				if (slicesTable != null)
					stackLayout.topControl = slicesTable;
				else
					stackLayout.topControl = sliceValuesLabel;
			}
			else if (newTreeItem == sliceLabelsNode) {
				if (sliceLabelsTable != null)
					stackLayout.topControl = sliceLabelsTable;
				else
					stackLayout.topControl = sliceLabelsLabel;
			}
			else if (newTreeItem == popupLabelsNode) {
				if (popupLabelsTable != null)
					stackLayout.topControl = popupLabelsTable;
				else
					stackLayout.topControl = popupLabelsLabel;
			}
			else if (newTreeItem == slicePosNode) {
				if (slicePosTable != null)
					stackLayout.topControl = slicePosTable;
				else
					stackLayout.topControl = slicePosLabel;
			}
			else if (newTreeItem == sliceColorsNode) {
				if (sliceColorsTable != null)
					stackLayout.topControl = sliceColorsTable;
				else
					stackLayout.topControl = sliceColorsLabel;
			}
		}
		
		//layout everything
		internalLayout();
		
		// Always relays out, records the item and returns true, whichever branch was taken.
		currentItem = newTreeItem;
		
		return true;
	}
	
	/**
	 * Handles events in order: tree selection, then the five data tables, then the general
	 * controls, then resize and dispose of this page; each handled case returns so only one branch
	 * runs.
	 */
	public void handleEvent(Event event) {
		
		Widget widget = event.widget;
		
		if (widget == parmTree) {
			// The tree is created with SWT.SINGLE, so the first selected item is the one chosen.
			TreeItem treeItem = parmTree.getSelection()[0];
			if (treeItem != currentItem)
				switchNode(treeItem);
			return;
		}
		
		//data
		
		if (widget == slicesTable) {
			// Takes the chart's value vector and, if the table has the Slices variable enabled,
			// attaches a new NFCDXBean naming it; otherwise it clears the data object with null.
			// The vector is then written back so the chart picks up the binding.
			NFVector newVal = ((NFPiechart) graph).getDataSet();
			if (slicesTable.getEnabled(DesignerResources.getCDXVariable("Slices"))) {
				NFCDXBean cdxBean = new NFCDXBean();
	            cdxBean.setCDXVariable(DesignerResources.getCDXVariable("Slices"));
	            NFProUtil.setDataObject(newVal,cdxBean);
			}
			else {
				NFProUtil.setDataObject(newVal,null);
			}
			// setDataSet may throw NFParamException; the exception is only printed and
			// notifyOfModify still runs.
			try {
			    ((NFPiechart)graph).setDataSet(newVal);
			} catch (NFParamException e) {
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern for slice labels; setDataLabels declares no checked exception here, so no
		// try block is used.
		if (widget == sliceLabelsTable) {
			NFVector newVal = ((NFPiechart) graph).getDataLabels();
			if (sliceLabelsTable.getEnabled(DesignerResources.getCDXVariable("SliceLabels"))) {
	            NFCDXBean cdxBean = new NFCDXBean();
	            cdxBean.setCDXVariable(DesignerResources.getCDXVariable("SliceLabels"));
	            NFProUtil.setDataObject(newVal,cdxBean);
			}
			else {
				NFProUtil.setDataObject(newVal,null);
			}
			((NFPiechart) graph).setDataLabels(newVal);
			notifyOfModify(event);
			return;
		}
		// Same pattern for popup labels, bound to the SliceActiveLabels variable.
		if (widget == popupLabelsTable) {
			NFVector newVal = ((NFPiechart) graph).getActiveLabels();
			if (popupLabelsTable.getEnabled(DesignerResources.getCDXVariable("SliceActiveLabels"))) {
				NFCDXBean cdxBean = new NFCDXBean();
	            cdxBean.setCDXVariable(DesignerResources.getCDXVariable("SliceActiveLabels"));
	            NFProUtil.setDataObject(newVal,cdxBean);
			}
			else {
				NFProUtil.setDataObject(newVal,null);
			}
			try {
			    ((NFPiechart)graph).setActiveLabels(newVal);
			} catch (NFParamException e) {
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern for slice positions under the SlicePos variable.
		if (widget == slicePosTable) {
			NFVector newVal = ((NFPiechart) graph).getSlicePos();
			if (slicePosTable.getEnabled(DesignerResources.getCDXVariable("SlicePos"))) {
				NFCDXBean cdxBean = new NFCDXBean();
                cdxBean.setCDXVariable(DesignerResources.getCDXVariable("SlicePos"));
                NFProUtil.setDataObject(newVal,cdxBean);
			}
			else {
				NFProUtil.setDataObject(newVal,null);
			}
			try {
		        ((NFPiechart)graph).setSlicePos(newVal);
			} catch (NFParamException e) {
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern for slice colors; like setDataLabels it needs no try block.
		if (widget == sliceColorsTable) {
			NFVector newVal = ((NFPiechart) graph).getSliceColors();
			if (sliceColorsTable.getEnabled(DesignerResources.getCDXVariable("SliceColors"))) {
				NFCDXBean cdxBean = new NFCDXBean();
	            cdxBean.setCDXVariable(DesignerResources.getCDXVariable("SliceColors"));
	            NFProUtil.setDataObject(newVal,cdxBean);
			}
			else {
				NFProUtil.setDataObject(newVal,null);
			}
			((NFPiechart) graph).setSliceColors(newVal);
			notifyOfModify(event);
			return;
		}
			
		
		//components (general)
		if (handleGeneralEvent(event)) {
			notifyOfModify(event);
			return;
		}
		
		// Dispose is delegated to disposeEvent; Resize only relays out and then falls through to
		// the end of the method.
		if (widget == this) {
			if (event.type == SWT.Dispose) {
				disposeEvent(event);
				return;
			}
			else if (event.type == SWT.Resize) {
				internalLayout();
			}
		}
	}
	
	/**
	 * Applies one rule to each of the five chart vectors in turn. If the attached data object is
	 * null or an NFCDXBean, any label is disposed and the table is either created once or
	 * refreshed, and the node is drawn in canChangeColor. Any other NFDataBean disposes the table,
	 * creates a "somethingElse" label naming the node and draws the node in cantChangeColor. For
	 * example, a data set with no bean yields an empty editable table, while one holding a
	 * different bean type yields the label.
	 */
	protected void setUpRegularTables() {
		
		String title = null;
		
		// The data object is cast to NFDataBean, so anything attached to this vector must be an
		// NFDataBean or the cast fails.
		NFDataBean slicesBean = (NFDataBean) NFProUtil.getDataObject(((NFPiechart) graph).getDataSet());
		if ((slicesBean != null) && !(slicesBean instanceof NFCDXBean)) {
			//neither label nor CDX
			if (slicesTable != null) {
				slicesTable.dispose();
				slicesTable = null;
			}
			sliceValuesLabel = new Label(formComposite, SWT.NONE);
			// The message embeds the node's text, so the tree nodes must be labelled before this
			// runs.
			sliceValuesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", slicesNode.getText()));
			slicesNode.setForeground(cantChangeColor);
		}
		else {
			//CDX or label (empty)
			if (sliceValuesLabel != null) {
				sliceValuesLabel.dispose();
				sliceValuesLabel = null;
			}
			if (slicesTable == null) {
				title = DesignerResources.getString("PiechartVariableBindingPage.defaulttext.slicevalues");
				slicesTable = new CDXTable(formComposite,SWT.NONE,
							                     	        DesignerResources.getCDXVariable("Slices"),
							                     	        properties,
							                     	        title,
							                     	        DesignerResources.getString("PiechartVariableBindingPage.sampletext.slicevalues"));
			    // New tables keep their preferred size at the top-left of the stack area while
			    // still grabbing the spare space.
			    GridData tableData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			    tableData.grabExcessVerticalSpace = true;
			    tableData.grabExcessHorizontalSpace = true;
			    slicesTable.setLayoutData(tableData);
			}
			else {
				// Notification is switched off around the refresh and restored afterwards, so
				// reloading the table is not meant to come back to handleEvent as a user edit that
				// rewrites the chart.
				slicesTable.setNotify(false);
				slicesTable.refreshControls(true);
				slicesTable.setNotify(true);
			}
		    slicesNode.setForeground(canChangeColor);
		}
		
		// Slice labels: same rule, read from getDataLabels and bound to SliceLabels.
		NFDataBean slicelabelsBean = (NFDataBean) NFProUtil.getDataObject(((NFPiechart) graph).getDataLabels());
		if ((slicelabelsBean != null) && !(slicelabelsBean instanceof NFCDXBean)) {
			//neither label nor CDX
			if (sliceLabelsTable != null) {
				sliceLabelsTable.dispose();
				sliceLabelsTable = null;
			}
			sliceLabelsLabel = new Label(formComposite, SWT.NONE);
			sliceLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", sliceLabelsNode.getText()));
			sliceLabelsNode.setForeground(cantChangeColor);
		}
		else {
			//CDX or label (empty)
			if (sliceLabelsLabel != null) {
				sliceLabelsLabel.dispose();
				sliceLabelsLabel = null;
			}
			if (sliceLabelsTable == null) {
				title = DesignerResources.getString("PiechartVariableBindingPage.defaulttext.slicelabels");
				sliceLabelsTable = new CDXTable(formComposite,SWT.NONE,
							                     	        DesignerResources.getCDXVariable("SliceLabels"),
							                     	        properties,
							                     	        title,
							                     	        DesignerResources.getString("PiechartVariableBindingPage.sampletext.slicelabels"));
			    GridData tableData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			    tableData.grabExcessVerticalSpace = true;
			    tableData.grabExcessHorizontalSpace = true;
			    sliceLabelsTable.setLayoutData(tableData);
			}
			else {
				sliceLabelsTable.setNotify(false);
				sliceLabelsTable.refreshControls(true);
				sliceLabelsTable.setNotify(true);
			}
		    sliceLabelsNode.setForeground(canChangeColor);
		}
		
		// Popup labels: same rule, read from getActiveLabels and bound to SliceActiveLabels.
		NFDataBean popuplabelsBean = (NFDataBean) NFProUtil.getDataObject(((NFPiechart) graph).getActiveLabels());
		if ((popuplabelsBean != null) && !(popuplabelsBean instanceof NFCDXBean)) {
			//neither label nor CDX
			if (popupLabelsTable != null) {
				popupLabelsTable.dispose();
				popupLabelsTable = null;
			}
			popupLabelsLabel = new Label(formComposite, SWT.NONE);
			popupLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", popupLabelsNode.getText()));
			popupLabelsNode.setForeground(cantChangeColor);
		}
		else {
			//CDX or label (empty)
			if (popupLabelsLabel != null) {
				popupLabelsLabel.dispose();
				popupLabelsLabel = null;
			}
			if (popupLabelsTable == null) {
				title = DesignerResources.getString("PiechartVariableBindingPage.defaulttext.sliceactivelabels");
				popupLabelsTable = new CDXTable(formComposite,SWT.NONE,
							                     	        DesignerResources.getCDXVariable("SliceActiveLabels"),
							                     	        properties,
							                     	        title,
							                     	        DesignerResources.getString("PiechartVariableBindingPage.sampletext.sliceactivelabels"));
			    GridData tableData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			    tableData.grabExcessVerticalSpace = true;
			    tableData.grabExcessHorizontalSpace = true;
			    popupLabelsTable.setLayoutData(tableData);
			}
			else {
				popupLabelsTable.setNotify(false);
				popupLabelsTable.refreshControls(true);
				popupLabelsTable.setNotify(true);
			}
		    popupLabelsNode.setForeground(canChangeColor);
		}
		
		// Slice positions: same rule, read from getSlicePos and bound to SlicePos.
		NFDataBean slicePosBean = (NFDataBean) NFProUtil.getDataObject(((NFPiechart) graph).getSlicePos());
		if ((slicePosBean != null) && !(slicePosBean instanceof NFCDXBean)) {
			//neither label nor CDX
			if (slicePosTable != null) {
				slicePosTable.dispose();
				slicePosTable = null;
			}
			slicePosLabel = new Label(formComposite, SWT.NONE);
			slicePosLabel.setText(DesignerResources.format("VariableBinding.somethingElse", slicePosNode.getText()));
			slicePosNode.setForeground(cantChangeColor);
		}
		else {
			//CDX or label (empty)
			if (slicePosLabel != null) {
				slicePosLabel.dispose();
				slicePosLabel = null;
			}
			if (slicePosTable == null) {
				title = DesignerResources.getString("PiechartVariableBindingPage.defaulttext.slicepos");
				slicePosTable = new CDXTable(formComposite,SWT.NONE,
							                     	        DesignerResources.getCDXVariable("SlicePos"),
							                     	        properties,
							                     	        title,
							                     	        DesignerResources.getString("PiechartVariableBindingPage.sampletext.slicepos"));
			    GridData tableData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			    tableData.grabExcessVerticalSpace = true;
			    tableData.grabExcessHorizontalSpace = true;
			    slicePosTable.setLayoutData(tableData);
			}
			else {
				slicePosTable.setNotify(false);
				slicePosTable.refreshControls(true);
				slicePosTable.setNotify(true);
			}
		    slicePosNode.setForeground(canChangeColor);
		}
		
		// Slice colors: same rule, read from getSliceColors and bound to SliceColors.
		NFDataBean sliceColorsBean = (NFDataBean) NFProUtil.getDataObject(((NFPiechart) graph).getSliceColors());
		if ((sliceColorsBean != null) && !(sliceColorsBean instanceof NFCDXBean)) {
			//neither label nor CDX
			if (sliceColorsTable != null) {
				sliceColorsTable.dispose();
				sliceColorsTable = null;
			}
			sliceColorsLabel = new Label(formComposite, SWT.NONE);
			sliceColorsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", sliceColorsNode.getText()));
			sliceColorsNode.setForeground(cantChangeColor);
		}
		else {
			//CDX or label (empty)
			if (sliceColorsLabel != null) {
				sliceColorsLabel.dispose();
				sliceColorsLabel = null;
			}
			if (sliceColorsTable == null) {
				title = DesignerResources.getString("PiechartVariableBindingPage.defaulttext.slicecolors");
				sliceColorsTable = new CDXTable(formComposite,SWT.NONE,
							                     	        DesignerResources.getCDXVariable("SliceColors"),
							                     	        properties,
							                     	        title,
							                     	        DesignerResources.getString("PiechartVariableBindingPage.sampletext.slicecolors"));
			    GridData tableData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			    tableData.grabExcessVerticalSpace = true;
			    tableData.grabExcessHorizontalSpace = true;
			    sliceColorsTable.setLayoutData(tableData);
			}
			else {
				sliceColorsTable.setNotify(false);
				sliceColorsTable.refreshControls(true);
				sliceColorsTable.setNotify(true);
			}
		    sliceColorsNode.setForeground(canChangeColor);
		}
	}

}
