/*
 * Provides an SWT page for binding a box chart's data vectors to CDX variables, with one tree node
 * per vector and, for each box chart node, one table or one notice label. Selecting a tree node
 * puts that node's table or label on top of a StackLayout. A Modify event from a table becomes an
 * NFCDXBean binding written back into the chart, either on one chart-level vector or on each box
 * set through the accessor classes at the end, and is then reported through notifyOfModify.
 * setUpRegularTables builds the tables and labels from the chart's current bindings, both at
 * construction and on every refreshControls, after which the listeners are attached again. A
 * vector already bound to some other data bean gets a notice label instead of a table.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.box.NFBoxSeries;
import branorel.pro.charts.box.NFBoxSet;
import branorel.pro.charts.box.NFBoxchart;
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
 * This page lets the user bind data to all types of labels which a box
 * chart may have.
 * It has UI for all Nodes that AbstractVariableBindingComponent has plus
 * for the box chart specific values below.
 */
public class BoxchartVariableBindingPage extends AbstractDataChartVariableBindingComponent implements Listener {

    /**
     * Tree node whose table binds one CDX variable per box set, numbered from 1, to the sets' own
     * data objects.
     */
    protected TreeItem boxValuesNode = null;
    protected TreeItem popupLabelsNode = null;
    /**
     * For each node, setUpRegularTables leaves exactly one of its table and its label non-null:
     * the table while the vector is unbound or CDX-bound, the label otherwise.
     */
    protected CDXTable boxValuesTable = null;
    protected CDXTable popupLabelsTable = null;
    protected Label boxValuesLabel = null;
    protected Label popupLabelsLabel = null;
    /**
     * Node whose panel is currently shown; handleEvent compares the new tree selection with it to
     * skip a redundant switch.
     */
    protected TreeItem currentItem = null;
    protected TreeItem boxLabelsNode = null;
    protected TreeItem boxLabelsActiveLabelsNode = null; 
    protected CDXTable boxLabelsTable = null;
    protected CDXTable boxLabelsActiveLabelsTable = null;
    protected Label boxLabelsLabel = null;
    protected Label boxLabelsActiveLabelsLabel = null;

    /**
     * Limit lines are a single chart-level vector, bound through one CDX variable name.
     */
    private TreeItem boxLimitLinesNode = null;
    private CDXTable boxLimitLinesTable = null;
    private Label boxLimitLinesLabel = null;

    /**
     * Data point, fence and outlier active labels live on each box set, so their tables carry one
     * column per set, like boxValuesTable.
     */
    private TreeItem dataPointActiveLabelsNode = null;
    private CDXTable dataPointActiveLabelsTable = null;
    private Label dataPointActiveLabelsLabel = null;

    /**
     * Mean active labels are a chart-level vector, handled the same way as box labels and limit
     * lines.
     */
    private TreeItem meanActiveLabelsNode = null;
    private CDXTable meanActiveLabelsTable = null;
    private Label meanActiveLabelsLabel = null;

    private TreeItem fenceActiveLabelsNode = null;
    private CDXTable fenceActiveLabelsTable = null;
    private Label fenceActiveLabelsLabel = null;

    private TreeItem outlierActiveLabelsNode = null;
    private CDXTable outlierActiveLabelsTable = null;
    private Label outlierActiveLabelsLabel = null;

    /**
     * Creates the page and its controls, then adds the listeners.
     */
    public BoxchartVariableBindingPage(Composite parent, int style,
            ChartEditorState editorState, Properties properties) {
        // createPartControl reads inherited state such as graph and properties, so the superclass
        // has to be built first.
        super(parent, style, editorState, properties);
        // Controls must exist before listeners are added, because addTableListener silently skips
        // tables that are still null.
        createPartControl();
        addListeners();
    }

    /**
     * Sets layout for the composite, creates tree,
     * and sets up general nodes, and edit area.
     * Also calls setUpRegularTables(), setUpGeneralTables()
     * and setUpAllAxisNodesAndTables(), which all create tables
     * Does NOT add listeners.
     */
    protected void createPartControl() {
        GridData gridData = null;

        // Two columns: the parameter tree on the left and formComposite, which holds the editing
        // panels, on the right.
        GridLayout layout2 = new GridLayout();
        layout2.numColumns = 2;
        layout2.marginWidth = 3;
        layout2.marginHeight = 3;
        layout2.horizontalSpacing = 10;
        this.setLayout(layout2);
        this.setLayoutData(new GridData(GridData.FILL_BOTH));
        // SINGLE selection means handleEvent can read the selection as a one-element array.
        this.parmTree = new Tree(this, SWT.SINGLE | SWT.BORDER);
        //Do sizing right here so we don't have to wait.
        //Be sure not to make this a big percentage of total design area.
        gridData = new GridData(GridData.FILL_VERTICAL);
        gridData.widthHint = TREEWIDTH;
        this.parmTree.setLayoutData(gridData);
        //Major node setup in this order.  
        setUpGeneralNodes();
        //Class-specific nodes
        boxValuesNode = new TreeItem(this.dataNode, SWT.NONE);
        boxValuesNode.setText(DesignerResources.getString("BoxchartVariableBindingPage.parmTree.boxValuesNode.label"));
        popupLabelsNode = new TreeItem(this.dataNode, SWT.NONE);
        popupLabelsNode.setText(DesignerResources.getString("BoxchartVariableBindingPage.parmTree.popupLabelsNode.label"));
        boxLabelsNode = new TreeItem(this.dataNode, SWT.NONE);
        boxLabelsNode.setText(DesignerResources.getString("BoxchartVariableBindingPage.parmTree.boxLabelsNode.label"));
        boxLabelsActiveLabelsNode = new TreeItem(this.dataNode, SWT.NONE);
        boxLabelsActiveLabelsNode.setText(DesignerResources.getString("BoxchartVariableBindingPage.parmTree.boxLabelsActiveLabels.label"));
        boxLimitLinesNode = new TreeItem(this.dataNode,SWT.NONE);
        boxLimitLinesNode.setText(DesignerResources.getString("BoxchartVariableBindingPage.parmTree.BoxLimitLinesNode.label"));
        dataPointActiveLabelsNode = new TreeItem(this.dataNode, SWT.NONE);
        dataPointActiveLabelsNode.setText(DesignerResources.getString("BoxchartVariableBindingPage.parmTree.DataPointActiveLabelsNNode.label"));
        meanActiveLabelsNode = new TreeItem(this.dataNode, SWT.NONE);
        meanActiveLabelsNode.setText(DesignerResources.getString("BoxchartVariableBindingPage.parmTree.MeanActiveLabelsNode.label"));
        fenceActiveLabelsNode = new TreeItem(this.dataNode, SWT.NONE);
        fenceActiveLabelsNode.setText(DesignerResources.getString("BoxchartVariableBindingPage.parmTree.FenceActiveLabelsNNode.label"));
        outlierActiveLabelsNode = new TreeItem(this.dataNode, SWT.NONE);
        outlierActiveLabelsNode.setText(DesignerResources.getString("BoxchartVariableBindingPage.parmTree.OutlierActiveLabelsNode.label"));
        
        this.setUpTopLevelAxisNodes();
        this.setUpUserDefinedNode();
        
        //Start with General open and selected
        currentItem = generalNode;
        // currentItem is set to match the initial selection, so handleEvent treats generalNode as
        // the node already shown.
        parmTree.setSelection(new TreeItem[] {generalNode});
        parmTree.showItem(generalNode);
        this.generalNode.setExpanded(true);
        this.dataNode.setExpanded(true);
        //The table or label which appear when a node has been selected.
        //The table or label, as appropriate, will be created and disposed as
        //nodes are selected.
        formComposite = new Composite(this, SWT.NONE);

        // With a StackLayout only topControl is visible, so every table and label is a child of
        // formComposite and switching panels is just a change of topControl.
        stackLayout = new StackLayout();
        stackLayout.marginWidth = 0;
        stackLayout.marginHeight = 0;
        formComposite.setLayout(stackLayout);
        GridData gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL |
                GridData.VERTICAL_ALIGN_FILL);
        gridData2.grabExcessVerticalSpace = true;
        gridData2.grabExcessHorizontalSpace = true;
        formComposite.setLayoutData(gridData2);
        // Shown when no node-specific panel applies, and as the initial panel.
        blankLabel = new Label(formComposite, SWT.NONE);
        //Regular tables are set up before the general tables.
        this.setUpRegularTables();
        this.setUpGeneralTables();
        this.setUpAllAxisNodesAndTables();
        // All panels are created up front; only the blank label is visible until the user picks a
        // node.
        stackLayout.topControl = blankLabel;
        this.layout(true);
    }

    protected void initializeControls() {
        //Nothing to do here; the tables are set up in createPartControl()
    }

    public void refreshControls() {
        // Refresh can be requested after the page is gone, and touching disposed widgets would
        // throw SWT exceptions.
        if (this.isDisposed())
            return;


        // Labels are disposed here because the label branches of setUpRegularTables and
        // setUpTableAndLabel create a new label without disposing an old one; without this step
        // each refresh would leave a stale label inside formComposite.
        this.boxValuesLabel = disposeLabel(this.boxValuesLabel);
        this.boxLabelsLabel = disposeLabel(this.boxLabelsLabel);
        this.popupLabelsLabel= disposeLabel(this.popupLabelsLabel);
        this.boxLabelsActiveLabelsLabel = disposeLabel(this.boxLabelsActiveLabelsLabel);

        this.boxLimitLinesLabel = disposeLabel(boxLimitLinesLabel);
        this.dataPointActiveLabelsLabel = disposeLabel(dataPointActiveLabelsLabel);
        this.meanActiveLabelsLabel = disposeLabel(meanActiveLabelsLabel);
        this.fenceActiveLabelsLabel  = disposeLabel(fenceActiveLabelsLabel);
        this.outlierActiveLabelsLabel = disposeLabel(outlierActiveLabelsLabel);

        // Surviving tables are reloaded if the binding is still editable, or replaced by labels if
        // it is not.
        this.setUpRegularTables();
        this.setUpGeneralTables();
        this.resetAxisNodes();

        // Tables created during this refresh have no listener yet; addTableListener removes before
        // adding, so tables that survived do not get a second one.
        this.addRegularListeners();
        this.addAxisTablesListeners(this);
        // The selected node's table or label may have been replaced, so the panel is shown again
        // for the current selection.
        if (parmTree.getSelectionCount() > 0)
            this.switchNode(parmTree.getSelection()[0]);
    }
    
    /**
     * Disposes the label if there is one.
     * @param l the label, may be null
     * @return always null
     */
    private Label disposeLabel(Label l)
    {
    	// Returning null lets callers dispose and clear a field in a single assignment, as
    	// refreshControls does.
    	if (l != null)
    		l.dispose();
    	return null;
    }

    /**
     * Add our special table listeners, and general listeners,
     * and the particular listeners that this tab requires.
     */
    protected void addListeners() {
        // Tree selection, table edits, resize and dispose all go to the one handleEvent of this
        // page.
        parmTree.addListener(SWT.Selection, this);
        this.addGeneralListeners(this);
        this.addRegularListeners();
        this.addAxisTablesListeners(this);
        // Resize reruns internalLayout; Dispose is forwarded to disposeEvent.
        this.addListener(SWT.Resize, this);
        this.addListener(SWT.Dispose, this);
    }
    /**
     * Add listeners for all tables belonging to this subclass
     */
    protected void addRegularListeners()
    {
        //Here, add all listeners to all tables belonging to this subclass
        //Use the private method addTableListener(CDXTable) to make sure
        //there is only one listener
        this.addTableListener(this.boxValuesTable);
        this.addTableListener(this.boxLabelsTable);
        this.addTableListener(this.popupLabelsTable);
        this.addTableListener(this.boxLabelsActiveLabelsTable);

        this.addTableListener(this.boxLimitLinesTable);
        this.addTableListener(this.dataPointActiveLabelsTable);
        this.addTableListener(this.meanActiveLabelsTable);
        this.addTableListener(this.fenceActiveLabelsTable);
        this.addTableListener(this.outlierActiveLabelsTable);
        // Base listeners are added again on each call too, since refreshControls calls this method
        // as well.
        this.addBaseListeners(this);
    }
    /**
     * Remove listener to ensure there's only one, then add it to the table
     * if the table isn't null.  But remember that sometimes there is no
     * table to listen to.
     * @param table
     */
    private void addTableListener(CDXTable table)
    {
        if (table != null)
        {
            // SWT ignores removal of a listener that was never added, so remove-then-add keeps
            // exactly one registration however many times the tables are refreshed.
            table.removeListener(SWT.Modify,this);
            table.addListener(SWT.Modify,this);
        }
    }

    /**
     * Move editing space to the appropriate label or table, according to the
     * kind of node clicked on.  The label or table should already be
     * created and loaded with the proper contents.
     * @param item
     * @return true
     */
    protected boolean switchNode(TreeItem item) {

        // When the superclass reports that it did not handle the item, the chain below tries each
        // box chart node in turn; the empty bodies are intended, because showPanelIfNode has
        // already switched the panel when it returns true.
        if (!super.switchNode(item)) {  //if it wasn't a general node
            if (this.showPanelIfNode(item, this.boxValuesNode, this.boxValuesTable, this.boxValuesLabel)) {
            } else if (this.showPanelIfNode(item, this.boxLabelsNode, this.boxLabelsTable, this.boxLabelsLabel)) {
            } else if (this.showPanelIfNode(item, this.popupLabelsNode, this.popupLabelsTable, this.popupLabelsLabel)) {
            } else if (this.showPanelIfNode(item, this.boxLabelsActiveLabelsNode, this.boxLabelsActiveLabelsTable, this.boxLabelsActiveLabelsLabel)) {

            } else if (this.showPanelIfNode(item, this.boxLimitLinesNode, this.boxLimitLinesTable, null)) {

            } else if (this.showPanelIfNode(item, this.dataPointActiveLabelsNode, this.dataPointActiveLabelsTable, null)) {

            } else if (this.showPanelIfNode(item, this.meanActiveLabelsNode, this.meanActiveLabelsTable, null)) {

            } else if (this.showPanelIfNode(item, this.fenceActiveLabelsNode, this.fenceActiveLabelsTable, null)) {

            } else if (this.showPanelIfNode(item, this.outlierActiveLabelsNode, this.outlierActiveLabelsTable, null)) {

            }
            
        }
        // Lays out again so the new topControl is drawn; this runs even when no node matched.
        this.internalLayout();
        currentItem = item;
        // Always returns true, whichever item was passed.
        return true;
    }

    private boolean showPanelIfNode(TreeItem item, TreeItem node, CDXTable table, Label label) {
        // Identity comparison on the TreeItem; the table wins when present, otherwise the label is
        // put on top.
        if (item == node) {
            if (table != null)
                stackLayout.topControl = table;
            else {
                stackLayout.topControl = label;
            }
            return true;
        } else
            return false;
    }

    public void handleEvent(Event e) {
        // Events are dispatched by their source widget; each table branch writes the binding,
        // reports the change and returns, so at most one branch runs per event.
        Widget control = e.widget;
        if (control == parmTree) {
            // Index 0 is the only selection because the tree is SINGLE.
            TreeItem item = parmTree.getSelection()[0];
            // Selecting the node already shown again does nothing.
            if (item != this.currentItem) {
                this.switchNode(item);
            }
            return;
        }
        /**
         * Labels table and that's all
         */
        if (control == this.boxLabelsTable)
        {
        	((NFBoxchart) this.graph).setDataLabels(this.syncVectorBinding(this.boxLabelsTable, ((NFBoxchart) this.graph).getDataLabels(), "BoxLabels"));
            this.notifyOfModify(e);
            return;
        }
        /**
         * Box values
         */
        if (control == this.boxValuesTable)
        {
        	// Box values are the only per-set binding allowed to remove trailing sets, hence true
        	// for canRemove.
        	updateBoxSeries(new BoxValuesBoxSetDataAcessor(), boxValuesTable, "DataSet", true);
            this.notifyOfModify(e);
            return;
        }
        /**
         * Box labels Active Labels
         */
        if (control == this.boxLabelsActiveLabelsTable)
        {
            ((NFBoxchart) this.graph).setBoxActiveLabels(this.syncVectorBinding( this.boxLabelsActiveLabelsTable,
               ((NFBoxchart) this.graph).getBoxActiveLabels(), "BoxLabelsActiveLabels"));
            this.notifyOfModify(e);
            return;
        }
        /**
         * Active LAbels
         */
        if (control == this.popupLabelsTable)
        {
        	// The other per-set tables pass false, so a disabled row clears the set's vector but
        	// never shortens the series.
        	updateBoxSeries(new ActiveLabelsBoxSetDataAcessor(), popupLabelsTable, "BoxActiveLabels", false);
            this.notifyOfModify(e);
            return;
        }
        
        if (control == this.dataPointActiveLabelsTable)
        {
        	updateBoxSeries(new DataPointActiveLabelsBoxSetDataAcessor(), dataPointActiveLabelsTable, "DataPointActiveLabelsN", false);
            this.notifyOfModify(e);
            return;
        }
        
        if (control == this.fenceActiveLabelsTable)
        {
        	updateBoxSeries(new FenceActiveLablesNBoxSetDataAcessor(), fenceActiveLabelsTable, "FenceActiveLabelsN", false);
            this.notifyOfModify(e);
            return;
        }
        
        if (control == this.outlierActiveLabelsTable)
        {
        	updateBoxSeries(new OutlierActiveLabelsBoxSetDataAcessor(), outlierActiveLabelsTable, "OutlerActiveLabelsN", false);
            this.notifyOfModify(e);
            return;
        }
        
        
        // The CDX name passed here must match the one setUpRegularTables gave this table, or
        // getEnabled would look up a different variable.
        if (control == this.boxLimitLinesTable)
        {
            ((NFBoxchart) this.graph).setBoxLimitLines(this.syncVectorBinding( this.boxLimitLinesTable,
               ((NFBoxchart) this.graph).getBoxLimitLines(), "BoxLiminLines"));
            this.notifyOfModify(e);
            return;
        }
        
        if (control == this.meanActiveLabelsTable)
        {
            ((NFBoxchart) this.graph).setMeanActiveLabels(this.syncVectorBinding( this.meanActiveLabelsTable, ((NFBoxchart) this.graph).getMeanActiveLabels(), "MeanActiveLabels"));
            this.notifyOfModify(e);
            return;
        }
        
        // Axis and general tables are left to the superclass helper, which returns true when it
        // handled the event.
        if (this.handleAxisAndGeneralEvent(e))
        {
            this.notifyOfModify(e);
            return;
        }
        // Only events from the page itself act here; any other event that matched nothing above is
        // ignored.
        if (control == this && e.type == SWT.Dispose) {
            this.disposeEvent(e);
        } else if (control == this && e.type == SWT.Resize) {
            this.internalLayout();
        }
    }
    private NFVector syncVectorBinding(CDXTable table, NFVector vector, String attrName)
    {
    	// A missing vector is replaced by a new one, which is why callers must store the return
    	// value through the chart's setter.
    	if (vector == null)
    		vector = new NFVector();
    	// Enabled row: the vector's data object becomes a new NFCDXBean holding the variable name.
    	// Disabled row: the data object is cleared only when it is a CDX bean, so a binding to
    	// some other bean type stays. Example: getDataLabels returns null and the row is enabled;
    	// the result is a new NFVector carrying a bean for the BoxLabels variable, which
    	// handleEvent passes to setDataLabels.
    	if (table.getEnabled(DesignerResources.getCDXVariable(attrName)))
        {
        	NFCDXBean bean = new NFCDXBean();
            bean.setCDXVariable(DesignerResources.getCDXVariable(attrName));
            NFProUtil.setDataObject(vector, bean);
        }
        else
        {
        	Object dataObject = NFProUtil.getDataObject(vector);
            if (dataObject != null && dataObject instanceof NFCDXBean)
                NFProUtil.setDataObject(vector, null);
        }
        // Marked modified in every case, even when the binding did not change.
        vector.setModified(true);
        return vector;
    }
    
    /**
     * Updates the box sets of the chart from the enabled rows of the table.
     * @param acessor reads and writes the bound vector of a box set
     * @param table
     * @param attributeName
     * @param canRemove whether a disabled last set may be removed
     */
    private void updateBoxSeries(BoxSetDataAcessor acessor, CDXTable table, String attributeName, boolean canRemove)
    {
        // Walks set indexes from the highest possible down to 0, so removing a trailing set never
        // shifts a set that is still to be visited.
        NFBoxSeries seriesData = ((NFBoxchart) this.graph).getBoxSeries();
        for (int k=  maxDataSets - 1; k >= 0; k--)
        {
            // Row names are numbered from 1, matching buildCDXVariableNames: index k reads
            // variable number k+1.
            String attr = DesignerResources.formatCDXVariable(attributeName, Integer.toString(k+1));
            NFBoxSet oldSet = null;
            // Indexes past the end of the series, or elements that are not NFBoxSet, leave oldSet
            // null.
            if (k < seriesData.size())
            {
            	if (seriesData.elementAt(k) instanceof NFBoxSet)
            		oldSet = (NFBoxSet) seriesData.elementAt(k);
            }
            boolean isEnabled = table.getEnabled(attr);
            // Removal needs a removable table, an existing set, a disabled row and the set being
            // the last one. Example: three sets, canRemove true, row 1 enabled, rows 2 and 3
            // disabled: k=2 removes the third set, then k=1 is now last and goes too, while k=0 is
            // kept. A disabled set before an enabled one is cleared instead, so indexes stay
            // aligned with row numbers.
            boolean canDelete = canRemove &&  oldSet != null && !isEnabled && k >= seriesData.size() - 1;
            if (canDelete) // drop the trailing set
            {
                seriesData.removeElementAt(k);
            }
            else if (isEnabled) // create a new or get old vector for a set
            {
                // A missing set is created with the standard name for position k.
                NFBoxSet set = oldSet;
                if (set == null)
                	set = (NFBoxSet) Util.createStandardNamedSet(NFBoxSet.class, k);
                // get old data
                NFVector data = acessor.getData(set);
                //check if empty vector
                if (data == null)
                    data = new NFVector();

                // The accessor binds either the set's vector or the set itself; data is never null
                // here, so it binds rather than clears.
                acessor.setData(k, set, data, attr);
                data.setModified(true);
                seriesData.setElementAt(set, k); 
            }
            else if (oldSet != null) // remove all data
            {
                // Passing null tells the accessor to clear that binding on the existing set.
                acessor.setData(k, oldSet, null, attr);
                oldSet.setModified(true);
                seriesData.setElementAt(oldSet, k);
            }
            else if (k < seriesData.size()) // replace with a fresh named set
            {
                // A slot holding something other than a box set, with its row disabled, is
                // overwritten by a fresh named set.
                seriesData.setElementAt((NFBoxSet) Util.createStandardNamedSet(NFBoxSet.class, k), k);
            }
        }
        // The series is handed back through the chart's setter once every index has been
        // processed.
        try {
        	((NFBoxchart) this.graph).setBoxSeries(seriesData);
		} catch (NFParamException e) {//This can't happen
			System.out.println("Shouldn't happen.");
		}
    }

    /**
     * Strategy for the one vector or binding on a box set that a given table controls, so
     * updateBoxSeries serves all per-set tables; setData gets the set index, the set, the vector
     * or null to clear, and the CDX variable name.
     */
    private interface BoxSetDataAcessor
    {
        public NFVector getData(NFBoxSet set);
        public void setData(int k, NFBoxSet set, NFVector data, String attr);
    }

    /**
     * Set up tables or labels according to whether things
     * have been or legitimately can be bound to the proper vectors.
     * If a node has no binding or a CDX binding, its table is created or
     * refreshed and the tree label gets the can-change color.
     * If a node is bound to another kind of data bean, a label is shown
     * instead of the table and the tree label gets the can't-change color.
     */
    protected void setUpRegularTables() {
        //Box values------------------------------------
        NFDataBean testBean = null;  //For type checking

    	// Per-set nodes are judged by the first box set only; set is kept for the popup, data
    	// point, fence and outlier checks below. With no sets, set stays null and every per-set
    	// node gets a table.
    	NFBoxSeries series = ((NFBoxchart) this.graph).getBoxSeries();
    	NFBoxSet set = null;
    	if (series.size() > 0)
    	{
    		// Element 0 must be an NFBoxSet for this cast to succeed.
    		set = (NFBoxSet) series.elementAt(0);
    		if (set != null)
    		{
    			testBean = (NFDataBean) NFProUtil.getDataObject(set);
    		}
    	}
        // A data bean other than a CDX bean means the values are bound elsewhere, so the table is
        // removed and a notice label with the node's name takes its place, with the node drawn in
        // the can't-change color.
        if (testBean != null && !(testBean instanceof NFCDXBean)) {
            if (this.boxValuesTable != null) {
                this.boxValuesTable.dispose();
                this.boxValuesTable = null;
            }
            //Instead of the table, put a label.
            boxValuesLabel = new Label(this.formComposite, SWT.NONE);
            boxValuesLabel.setText(DesignerResources.format(
                    "VariableBinding.somethingElse",boxValuesNode.getText()));
            this.boxValuesNode.setForeground(this.cantChangeColor);

        } else {

            if (this.boxValuesLabel != null) {
                this.boxValuesLabel.dispose();
                this.boxValuesLabel = null;
            }
            if (this.boxValuesTable == null) {
                // One column per possible data set, named from DataSet number 1 up to maxDataSets.
                String[] attributes = buildCDXVariableNames ("DataSet");
                this.boxValuesTable = new CDXTable(this.formComposite, SWT.NONE,
                                                    attributes,
                this.properties,DesignerResources.getString("BoxchartVariableBindingPage.defaulttext.boxvalues"),
                    DesignerResources.getString("BoxchartVariableBindingPage.sampletext.boxvalues"));

                GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                gridData.grabExcessVerticalSpace = true;
                gridData.grabExcessHorizontalSpace = true;
                this.boxValuesTable.setLayoutData(gridData);
            } else { //otherwise we've already got one... Don't create another
                // An existing table is kept rather than rebuilt, so its listener stays attached;
                // notification is switched off only while it reloads its contents.
                this.boxValuesTable.setNotify(false);
                this.boxValuesTable.refreshControls(true);
                this.boxValuesTable.setNotify(true);
            }
            this.boxValuesNode.setForeground(this.canChangeColor);
        }

        //boxLabelsTable------------------------------------

        NFDataBean boxLabelsBean = null;  //For type checking
        // Box labels are a chart-level vector bound through a single variable name, so this table
        // uses the single-name constructor.
        NFVector boxLabelsVector = ((NFBoxchart) this.graph).getDataLabels();

        if (boxLabelsVector != null)
            boxLabelsBean = (NFDataBean) NFProUtil.getDataObject(boxLabelsVector);
        if (boxLabelsBean != null && !(boxLabelsBean instanceof NFCDXBean)) {
            if (this.boxLabelsTable != null) {
                this.boxLabelsTable.dispose();
                this.boxLabelsTable = null;
            }
            this.boxLabelsLabel = new Label(this.formComposite, SWT.NONE);
            boxLabelsLabel.setText(DesignerResources.format(
                    "VariableBinding.somethingElse",boxLabelsNode.getText()));
            this.boxLabelsNode.setForeground(this.cantChangeColor);

        } else {

            if (this.boxLabelsLabel != null) {
                this.boxLabelsLabel.dispose();
                this.boxLabelsLabel = null;
            }
            if (this.boxLabelsTable == null) {
                this.boxLabelsTable = new CDXTable(this.formComposite, SWT.NONE,
                                                    DesignerResources.getCDXVariable("BoxLabels"),
                                                    this.properties,DesignerResources.getString("BoxchartVariableBindingPage.defaulttext.boxlabels"),
                    DesignerResources.getString("BoxchartVariableBindingPage.sampletext.boxlabels"));

                GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                gridData.grabExcessVerticalSpace = true;
                gridData.grabExcessHorizontalSpace = true;
                this.boxLabelsTable.setLayoutData(gridData);
            } else { //otherwise we've already got one... Don't create another
                this.boxLabelsTable.setNotify(false);
                this.boxLabelsTable.refreshControls(true);
                this.boxLabelsTable.setNotify(true);
            }
            this.boxLabelsNode.setForeground(this.canChangeColor);
        }//else boxlabels
        //boxLabelsActiveLabels------------------------------------

        NFDataBean boxLabelsActiveLabelsBean = null;  //For type checking
        NFVector boxLabelsActiveLabelsVector = ((NFBoxchart) this.graph).getBoxActiveLabels();

        if (boxLabelsActiveLabelsVector != null)
            boxLabelsActiveLabelsBean = (NFDataBean) NFProUtil.getDataObject(boxLabelsActiveLabelsVector);
        if (boxLabelsActiveLabelsBean != null && !(boxLabelsActiveLabelsBean instanceof NFCDXBean)) {
            if (this.boxLabelsActiveLabelsTable != null) {
                this.boxLabelsActiveLabelsTable.dispose();
                this.boxLabelsActiveLabelsTable = null;
            }
            this.boxLabelsActiveLabelsLabel = new Label(this.formComposite, SWT.NONE);
            boxLabelsActiveLabelsLabel.setText(DesignerResources.format(
                    "VariableBinding.somethingElse",boxLabelsActiveLabelsNode.getText()));
            this.boxLabelsActiveLabelsNode.setForeground(this.cantChangeColor);

        } else {

            if (this.boxLabelsActiveLabelsLabel != null) {
                this.boxLabelsActiveLabelsLabel.dispose();
                this.boxLabelsActiveLabelsLabel = null;
            }
            if (this.boxLabelsActiveLabelsTable == null) {
                this.boxLabelsActiveLabelsTable = new CDXTable(this.formComposite, SWT.NONE,
                                                    DesignerResources.getCDXVariable("BoxLabelsActiveLabels"),
                                                    this.properties,DesignerResources.getString("BoxchartVariableBindingPage.defaulttext.activelabels"),
                    DesignerResources.getString("BoxchartVariableBindingPage.sampletext.activelabels"));

                GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                gridData.grabExcessVerticalSpace = true;
                gridData.grabExcessHorizontalSpace = true;
                this.boxLabelsActiveLabelsTable.setLayoutData(gridData);
            } else { //otherwise we've already got one... Don't create another
                this.boxLabelsActiveLabelsTable.setNotify(false);
                this.boxLabelsActiveLabelsTable.refreshControls(true);
                this.boxLabelsActiveLabelsTable.setNotify(true);
            }
            this.boxLabelsActiveLabelsNode.setForeground(this.canChangeColor);
       }//else boxlabelsActiveLabels

        //popupLabelsTable------------------------------------

        NFDataBean popupLabelsBean = null;  //For type checking
        
        // Popup labels are read from the first set's active labels; with no sets the vector stays
        // null and the table is offered.
        NFVector popupLabelsVector = null;
        if (set != null)
        	popupLabelsVector = set.getActiveLabels();
        if (popupLabelsVector != null)
            popupLabelsBean = (NFDataBean) NFProUtil.getDataObject(popupLabelsVector);

        if (popupLabelsBean != null && !(popupLabelsBean instanceof NFCDXBean)) {
            if (this.popupLabelsTable != null) {
                this.popupLabelsTable.dispose();
                this.popupLabelsTable = null;
            }
            this.popupLabelsLabel = new Label(this.formComposite, SWT.NONE);
            popupLabelsLabel.setText(DesignerResources.format(
                    "VariableBinding.somethingElse", popupLabelsNode.getText()));
            this.popupLabelsNode.setForeground(this.cantChangeColor);

        } else {

            if (this.popupLabelsLabel != null) {
                this.popupLabelsLabel.dispose();
                this.popupLabelsLabel = null;
            }
            if (this.popupLabelsTable == null) {
                String attributes[] = this.buildCDXVariableNames ("BoxActiveLabels");
                this.popupLabelsTable = new CDXTable(this.formComposite, SWT.NONE,
                                                    attributes,
                this.properties,DesignerResources.getString("BoxchartVariableBindingPage.defaulttext.boxactivelabels"),
                     DesignerResources.getString("BoxchartVariableBindingPage.sampletext.boxactivelabels"));

                GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                gridData.grabExcessVerticalSpace = true;
                gridData.grabExcessHorizontalSpace = true;
                this.popupLabelsTable.setLayoutData(gridData);
            } else { //otherwise we've already got one... Don't create another
                this.popupLabelsTable.setNotify(false);
                this.popupLabelsTable.refreshControls(true);
                this.popupLabelsTable.setNotify(true);
            }
            this.popupLabelsNode.setForeground(this.canChangeColor);
        }

        // The remaining nodes use setUpTableAndLabel, which returns the possibly replaced table
        // and label; both fields must be reassigned from the result or they would keep pointing at
        // disposed widgets.
        Object[] result = setUpTableAndLabel(((NFBoxchart) this.graph).getBoxLimitLines(),
                boxLimitLinesTable, boxLimitLinesLabel, boxLimitLinesNode,
                DesignerResources.getCDXVariable("BoxLiminLines"),
                DesignerResources.getString("BoxchartVariableBindingPage.defaulttext.boxlimitlines"),
                DesignerResources.getString("BoxchartVariableBindingPage.sampletext.boxlimitlabels"));

        boxLimitLinesTable = (CDXTable) result[0];
        boxLimitLinesLabel = (Label) result[1];

        result = setUpTableAndLabel(((NFBoxchart) this.graph).getMeanActiveLabels(),
                meanActiveLabelsTable, meanActiveLabelsLabel, meanActiveLabelsNode,
                DesignerResources.getCDXVariable("MeanActiveLabels"),
                DesignerResources.getString("BoxchartVariableBindingPage.defaulttext.meanactivelabels"),
                DesignerResources.getString("BoxchartVariableBindingPage.sampletext.meanactivelabels"));
        meanActiveLabelsTable = (CDXTable) result[0];
        meanActiveLabelsLabel = (Label) result[1];

        // Per-set vectors come from the first set; passing an array of names makes
        // setUpTableAndLabel build a multi-column table.
        result = setUpTableAndLabel(set == null ? null : set.getDataPointActiveLabels(),
                dataPointActiveLabelsTable, dataPointActiveLabelsLabel, dataPointActiveLabelsNode,
                buildCDXVariableNames ("DataPointActiveLabelsN"),
                DesignerResources.getString("BoxchartVariableBindingPage.defaulttext.datapointactivelabelsn"),
                DesignerResources.getString("BoxchartVariableBindingPage.sampletext.datapointactivelabelsn"));
        dataPointActiveLabelsTable = (CDXTable) result[0];
        dataPointActiveLabelsLabel = (Label) result[1];

        result = setUpTableAndLabel(set == null ? null : set.getFenceActiveLabels(),
                fenceActiveLabelsTable, fenceActiveLabelsLabel, fenceActiveLabelsNode,
                buildCDXVariableNames ("FenceActiveLabelsN"),
                DesignerResources.getString("BoxchartVariableBindingPage.defaulttext.fenceactivelabelsn"),
                DesignerResources.getString("BoxchartVariableBindingPage.sampletext.fenceactivelabelsn"));
        fenceActiveLabelsTable = (CDXTable) result[0];
        fenceActiveLabelsLabel = (Label) result[1];

        result = setUpTableAndLabel(set == null ? null : set.getOutlierActiveLabels(),
                outlierActiveLabelsTable, outlierActiveLabelsLabel, outlierActiveLabelsNode,
                buildCDXVariableNames ("OutlerActiveLabelsN"),
                DesignerResources.getString("BoxchartVariableBindingPage.defaulttext.outleractivelabelsn"),
                DesignerResources.getString("BoxchartVariableBindingPage.sampletext.outleractivelabelsn"));
        outlierActiveLabelsTable = (CDXTable) result[0];
        outlierActiveLabelsLabel = (Label) result[1];
    }
    private String[] buildCDXVariableNames(String prefix)
    {
    	// Example: with maxDataSets 3 and prefix DataSet, entries 0 to 2 are formatCDXVariable of
    	// DataSet with numbers 1, 2 and 3.
    	String attributes[] = new String[maxDataSets];
        for (int k = 0; k < maxDataSets; k++)
        {
            String num = Integer.toString(k+1);
            attributes[k] = DesignerResources.formatCDXVariable(prefix, num);
        }
        return attributes;
    }
    /**
     * Another table and label setup routine
     * @param vector the bound vector, may be null
     * @param fragTable the current table, may be null
     * @param fragLabel the current label, may be null
     * @param node the tree node of the table
     * @param attribute a CDX variable name or an array of them
     * @param defaultText
     * @param sampleText
     * @return 0 table, 1 label
     */
    private Object[] setUpTableAndLabel(NFVector vector,
            CDXTable fragTable,
            Label fragLabel,
            TreeItem node,
            Object attribute,
            String defaultText,
            String sampleText)
    {
        // Applies the same rules as the inline blocks in setUpRegularTables and is shared by the
        // last five nodes; the caller must store both returned values.
        NFDataBean fragBean = null;  //For type checking
        CDXTable table = fragTable;
        Label label = fragLabel;

        // A null vector counts as unbound, so a table is shown.
        if (vector != null) {
            fragBean = (NFDataBean) NFProUtil.getDataObject(vector);
        }
        if (fragBean != null && !(fragBean instanceof NFCDXBean)) {
            if (table != null) {
                table.dispose();
                table = null;
            }
            // An existing label is not disposed here; refreshControls disposes all these labels
            // before this runs.
            label = new Label(this.formComposite, SWT.NONE);
            label.setText(DesignerResources.format(
                        "VariableBinding.somethingElse", node.getText()));
            node.setForeground(this.cantChangeColor);

        } else {

            if (label != null) {
                label.dispose();
                label = null;
            }
            if (table == null) {
            	// The attribute's runtime type picks the constructor: String[] for one column per
            	// box set, String for a single chart-level variable; any other type fails the
            	// String cast.
            	if (attribute instanceof String[])
            		table = new CDXTable(this.formComposite, SWT.NONE,
                                                    (String[])attribute,
                                                    this.properties,
                                                    defaultText,
                                                    sampleText);
            	else
            		table = new CDXTable(this.formComposite, SWT.NONE,
                                                    (String)attribute,
                                                    this.properties,
                                                    defaultText,
                                                    sampleText);

                GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                gridData.grabExcessVerticalSpace = true;
                gridData.grabExcessHorizontalSpace = true;
                table.setLayoutData(gridData);
            } else { //otherwise we've already got one... Don't create another
                table.setNotify(false);
                table.refreshControls(true);
                table.setNotify(true);
            }
            node.setForeground(this.canChangeColor);
        }
        // Index 0 holds the table and index 1 the label; exactly one of them is null.
        return new Object[]{table, label};
    }
    
    private static class BoxValuesBoxSetDataAcessor implements BoxSetDataAcessor
	{
		/**
		 * Reads the set's active labels; updateBoxSeries only marks that vector modified, since
		 * this accessor puts the binding on the set itself.
		 */
		public NFVector getData(NFBoxSet set)
		{
			return set.getActiveLabels();
		}

		public void setData(int col, NFBoxSet set, NFVector data, String attr)
		{
			// Null means the row was disabled: the set is reset, given back its standard name for
			// position col, and its data object removed.
			if (data == null)
			{
				set.reset();
				Util.setStandardSetName(set, col);
				NFProUtil.setDataObject(set, null);
			}
			else
			{
				// Otherwise the set itself, not any of its vectors, is bound to the variable.
				NFCDXBean bean = new NFCDXBean();
				bean.setCDXVariable(attr);
				NFProUtil.setDataObject(set, bean);
			}
        }
	}
	private static class OutlierActiveLabelsBoxSetDataAcessor implements BoxSetDataAcessor
	{

		public NFVector getData(NFBoxSet set)
		{
			return set.getOutlierActiveLabels();
		}

		public void setData(int col, NFBoxSet set, NFVector data, String attr)
		{
            // Stores the vector directly on the set; updateBoxSeries passes null when the row is
            // disabled.
            set.setOutlierActiveLabels(data);
		}
		
	}
	private static class DataPointActiveLabelsBoxSetDataAcessor implements BoxSetDataAcessor
	{
		public NFVector getData(NFBoxSet set)
		{
			return set.getDataPointActiveLabels();
		}

		public void setData(int col, NFBoxSet set, NFVector data, String attr)
		{
            // Stores the vector directly on the set; null comes from a disabled row.
            set.setDataPointActiveLabels(data);
		}
	}
	private static class FenceActiveLablesNBoxSetDataAcessor implements BoxSetDataAcessor
	{
		public NFVector getData(NFBoxSet set)
		{
			return set.getFenceActiveLabels();
		}

		public void setData(int col, NFBoxSet set, NFVector data, String attr)
		{
            // Stores the vector directly on the set; null comes from a disabled row.
            set.setFenceActiveLabels(data);
		}
	}
	private static class ActiveLabelsBoxSetDataAcessor implements BoxSetDataAcessor
	{
		public NFVector getData(NFBoxSet set)
		{
			return set.getActiveLabels();
		}

		public void setData(int col, NFBoxSet set, NFVector data, String attr)
		{
            // Stores the vector directly on the set; null comes from a disabled row.
            set.setActiveLabels(data);
		}
	}
}
