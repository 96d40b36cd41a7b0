package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.stock.NFStockSeries;
import branorel.pro.charts.stock.NFStockSet;
import branorel.pro.charts.stock.NFStockchart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFBarSeries;
import branorel.pro.common.barset.NFBarSet;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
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
 * Editor page that allows the user to bind
 * cdx variables to properties on the stockchart component.
 */

public class StockchartVariableBindingPage extends AbstractDataChartVariableBindingComponent implements Listener {
    /**
     * Controls must exist before addListeners, which registers on the tree and on every table
     * created by createPartControl.
     */
    public StockchartVariableBindingPage(Composite parent, int style, ChartEditorState editorState, Properties properties) {
        super(parent, style, editorState, properties);
        createPartControl();
        addListeners();
    }

    /**
     * Builds a two-column grid: the node tree on the left and formComposite with a StackLayout on
     * the right. Nodes must be created before their tables, because setUpRegularTables reads node
     * text and sets node colors.
     */
    protected void createPartControl() {
        //this is the general layout for all of the pages.
        //draws a tree on the left, then a formcomposite on the right.
        //this formcomposite contians a different composite for each entry
        //                in the tree.  A "stack" of these composites is kept,
        //                with the top one displayed (this is the stacklayout)
        Control c;
        Object layoutObj;

        // numColumns 2 places the tree and formComposite side by side, in the order they are
        // created.
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 3;
        layout.marginHeight = 3;
        layout.horizontalSpacing = 10;
        StockchartVariableBindingPage.this.setLayout(layout);
        c = StockchartVariableBindingPage.this;
        layoutObj = new GridData(GridData.FILL_BOTH);
        c.setLayoutData(layoutObj);

        // SWT.SINGLE limits the tree to one selected item, which handleEvent relies on when it
        // reads element 0 of the selection.
        parmTree = new Tree(this, SWT.BORDER | SWT.SINGLE);
        GridData layoutObj2 = new GridData(GridData.FILL_VERTICAL);
        layoutObj2.widthHint = TREEWIDTH;
        parmTree.setLayoutData(layoutObj2);

        //general is set before anything else!!!
        setUpGeneralNodes();

        //create tree nodes in the proper order...this is the order
        //the tree nodes will appear
        barValuesNode = new TreeItem(dataNode, SWT.NONE);
        barValuesNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.barValuesNode.label"));

        barColorTablesNode = new TreeItem(dataNode, SWT.NONE);
        barColorTablesNode.setText(DesignerResources.getString("StockchartVariableBindingPage.parmTree.barColorTablesNode.label"));

        popupLabelsNode = new TreeItem(dataNode, SWT.NONE);
        popupLabelsNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.popupLabelsNode.label"));

        barLabelsNode = new TreeItem(dataNode, SWT.NONE);
        barLabelsNode.setText(DesignerResources.getString("CombochartVariableBindingPage.parmTree.barLabelsNode.label"));

        groupStackLabelsNode = new TreeItem(dataNode, SWT.NONE);
        groupStackLabelsNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.groupStackLabelsNode.label"));

        linesNode = new TreeItem(dataNode, SWT.NONE);
        linesNode.setText(DesignerResources.getString("LinechartVariableBindingPage.parmTree.linesNode.label"));

        lineColorTablesNode = new TreeItem(dataNode, SWT.NONE);
        lineColorTablesNode.setText(DesignerResources.getString("StockchartVariableBindingPage.parmTree.lineColorTablesNode.label"));

        lineActiveLabelsNode = new TreeItem(dataNode, SWT.NONE);
        lineActiveLabelsNode.setText(DesignerResources.getString("LinechartVariableBindingPage.parmTree.lineActiveLabelsNode.label"));

        symbolsNode = new TreeItem(dataNode, SWT.NONE);
        symbolsNode.setText(DesignerResources.getString("StockchartVariableBindingPage.parmTree.symbolsNode.label"));

        stockColorTablesNode = new TreeItem(dataNode, SWT.NONE);
        stockColorTablesNode.setText(DesignerResources.getString("StockchartVariableBindingPage.parmTree.stockColorTablesNode.label"));

        symbolsActiveLabelsNode = new TreeItem(dataNode, SWT.NONE);
        symbolsActiveLabelsNode.setText(DesignerResources.getString("StockchartVariableBindingPage.parmTree.symbolsActiveLabelsNode.label"));

        // Axis nodes come after the data nodes, and the user-defined node is added last. The
        // creation order sets the order shown in the tree.
        setUpTopLevelAxisNodes();
        //user defined must be the last node!!!
        setUpUserDefinedNode();
        //end of tree nodes

        //set current tree node
        currentItem = generalNode;
        //make sure we're on the first node
        parmTree.setSelection(new TreeItem[] { generalNode });
        // The tree shows generalNode as selected. What the stack displays is decided separately,
        // by topControl below.
        parmTree.showItem(generalNode);
        //and expand it
        generalNode.setExpanded(true);
        //expand data
        dataNode.setExpanded(true);
        // formComposite must exist before any table or label is created, since it is their parent.
        formComposite = new Composite(this, SWT.NONE);
        stackLayout = new StackLayout();
        stackLayout.marginWidth = 0;
        stackLayout.marginHeight = 0;
        formComposite.setLayout(stackLayout);
        layoutObj = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
        ((GridData)layoutObj).grabExcessVerticalSpace = true;
        ((GridData)layoutObj).grabExcessHorizontalSpace = true;
        formComposite.setLayoutData(layoutObj);
        // Holds the empty view that the stack shows before any node is switched to.
        blankLabel = new Label(formComposite, SWT.NONE);

        // Regular tables are set up first. General and axis tables follow, and all of them share
        // formComposite as parent.
        setUpRegularTables();
        setUpGeneralTables();
        setUpAllAxisNodesAndTables();

        // The blank label stays on top until switchNode runs. Because currentItem is already
        // generalNode, reselecting it is ignored by handleEvent.
        stackLayout.topControl = blankLabel;
        layout(true);
    }

    protected void initializeControls() {
    }

    /**
     * Rebuilds every data-node view from the chart's current data objects. The tree nodes stay;
     * only the tables and explanation labels under formComposite change.
     */
    public void refreshControls() {
        if (isDisposed()) {
            return;
        }

        //refresh labels
        if (barValuesLabel != null) {
            // Every explanation label is disposed before the rebuild. The non-CDX branch of
            // setUpRegularTables creates a new label without disposing an old one, so skipping
            // this would leave an extra Label in formComposite for each refresh.
            barValuesLabel.dispose();
            barValuesLabel = null;
        }
        if (barLabelsLabel != null) {
            barLabelsLabel.dispose();
            barLabelsLabel = null;
        }
        if (popupLabelsLabel != null) {
            popupLabelsLabel.dispose();
            popupLabelsLabel = null;
        }
        if (linesLabel != null) {
            linesLabel.dispose();
            linesLabel = null;
        }
        if (lineActiveLabelsLabel != null) {
            lineActiveLabelsLabel.dispose();
            lineActiveLabelsLabel = null;
        }
        if (symbolsLabel != null) {
            symbolsLabel.dispose();
            symbolsLabel = null;
        }
        if (symbolsActiveLabelsLabel != null) {
            symbolsActiveLabelsLabel.dispose();
            symbolsActiveLabelsLabel = null;
        }
        if (barColorTablesLabel != null) {
            barColorTablesLabel.dispose();
            barColorTablesLabel = null;
        }
        if (lineColorTablesLabel != null) {
            lineColorTablesLabel.dispose();
            lineColorTablesLabel = null;
        }
        if (stockColorTablesLabel != null) {
            stockColorTablesLabel.dispose();
            stockColorTablesLabel = null;
        }
        if (groupStackLabelsLabel != null) {
            groupStackLabelsLabel.dispose();
            groupStackLabelsLabel = null;
        }

        //rebuild the tables, since the objects bound to the properties may have changed
        setUpRegularTables();
        // General tables are rebuilt next, and the axis nodes are reset, so every view reflects
        // the current graph.
        setUpGeneralTables();
        resetAxisNodes();

        //reset all listeners
        addRegularListeners();
        // Tables created during the rebuild have no listeners yet. Both calls remove before they
        // add, so tables that survived the rebuild are not registered twice.
        addAxisTablesListeners(this);

        // The old topControl may have been disposed or replaced by the rebuild. Re-running
        // switchNode on the selected node points the stack at the current table or label.
        if (parmTree.getSelectionCount() > 0) {
            //refresh current view
            switchNode(parmTree.getSelection()[0]);
        }
    }

    protected void addListeners() {
        //add listeners for all of the ui components
        parmTree.addListener(SWT.Selection, this);
        addGeneralListeners(this);
        addRegularListeners();
        addAxisTablesListeners(this);
        //add listener for the page itself to help with layout and dispose
        this.addListener(SWT.Resize, this);
        this.addListener(SWT.Dispose, this);
    }

    /**
     * Safe to call repeatedly. Each table has this page removed before it is added again, so a
     * table kept across refreshes is notified once per Modify event rather than once per refresh.
     * Tables that are currently null, because their property holds a non-CDX data object, are
     * skipped.
     */
    protected void addRegularListeners() {
        //add listeners for all of the ui components
        //if this method is called by refresh, it may be re-called many
        //times instead of initial listeners, so remove listeners to start with
        if (barValuesTable != null) {
            barValuesTable.removeListener(SWT.Modify, this);
            barValuesTable.addListener(SWT.Modify, this);
        }
        if (barLabelsTable != null) {
            barLabelsTable.removeListener(SWT.Modify, this);
            barLabelsTable.addListener(SWT.Modify, this);
        }
        if (popupLabelsTable != null) {
            popupLabelsTable.removeListener(SWT.Modify, this);
            popupLabelsTable.addListener(SWT.Modify, this);
        }

        if (linesTable != null) {
            linesTable.removeListener(SWT.Modify, this);
            linesTable.addListener(SWT.Modify, this);
        }
        if (lineActiveLabelsTable != null) {
            lineActiveLabelsTable.removeListener(SWT.Modify, this);
            lineActiveLabelsTable.addListener(SWT.Modify, this);
        }

        if (symbolsTable != null) {
            symbolsTable.removeListener(SWT.Modify, this);
            symbolsTable.addListener(SWT.Modify, this);
        }
        if (symbolsActiveLabelsTable != null) {
            symbolsActiveLabelsTable.removeListener(SWT.Modify, this);
            symbolsActiveLabelsTable.addListener(SWT.Modify, this);
        }

        if (barColorTablesTable != null) {
            barColorTablesTable.removeListener(SWT.Modify, this);
            barColorTablesTable.addListener(SWT.Modify, this);
        }
        if (lineColorTablesTable != null) {
            lineColorTablesTable.removeListener(SWT.Modify, this);
            lineColorTablesTable.addListener(SWT.Modify, this);
        }
        if (stockColorTablesTable != null) {
            stockColorTablesTable.removeListener(SWT.Modify, this);
            stockColorTablesTable.addListener(SWT.Modify, this);
        }
        if (groupStackLabelsTable != null) {
            groupStackLabelsTable.removeListener(SWT.Modify, this);
            groupStackLabelsTable.addListener(SWT.Modify, this);
        }
        addBaseListeners(this);
    }

    /**
     * The base class gets the first chance at the node and returns true when it has handled it.
     * The data nodes handled here show their table when one exists, or else the explanation label
     * set up by setUpRegularTables. Layout and currentItem are updated for every node, and the
     * method always returns true.
     */
    protected boolean switchNode(TreeItem ti) {
        Control c;

        if (!super.switchNode(ti)) {
            //keep reference to appropriate table
            if (ti == barValuesNode) {
                if (barValuesTable != null) {
                    c = barValuesTable;
                }
                else {
                    c = barValuesLabel;
                }
                // The stack shows only topControl, so assigning it here switches the view.
                // internalLayout below makes the change visible.
                stackLayout.topControl = c;
            }
            else if (ti == barLabelsNode) {
                if (barLabelsTable != null) {
                    c = barLabelsTable;
                }
                else {
                    c = barLabelsLabel;
                }
                stackLayout.topControl = c;
            }
            else if (ti == popupLabelsNode) {
                if (popupLabelsTable != null) {
                    c = popupLabelsTable;
                }
                else {
                    c = popupLabelsLabel;
                }
                stackLayout.topControl = c;
            }
            else if (ti == linesNode) {
                if (linesTable != null) {
                    c = linesTable;
                }
                else {
                   c = linesLabel;
                }
                stackLayout.topControl = c;
            }
            else if (ti == lineActiveLabelsNode) {
                if (lineActiveLabelsTable != null) {
                    c = lineActiveLabelsTable;
                }
                else {
                    c = lineActiveLabelsLabel;
                }
                stackLayout.topControl = c;
            }
            else if (ti == symbolsNode) {
                if (symbolsTable != null) {
                    c = symbolsTable;
                }
                else {
                    c = symbolsLabel;
                }
                stackLayout.topControl = c;
            }
            else if (ti == symbolsActiveLabelsNode) {
                if (symbolsActiveLabelsTable != null) {
                    c = symbolsActiveLabelsTable;
                }
                else {
                    c = symbolsActiveLabelsLabel;
                }
                stackLayout.topControl = c;
            }
            else if (ti == barColorTablesNode) {
                if (barColorTablesTable != null) {
                    c = barColorTablesTable;
                }
                else {
                    c = barColorTablesLabel;
                }
                stackLayout.topControl = c;
            }
            else if (ti == lineColorTablesNode) {
                if (lineColorTablesTable != null) {
                    c = lineColorTablesTable;
                }
                else {
                    c = lineColorTablesLabel;
                }
                stackLayout.topControl = c;
            }
            else if (ti == stockColorTablesNode) {
                if (stockColorTablesTable != null) {
                    c = stockColorTablesTable;
                }
                else {
                    c = stockColorTablesLabel;
                }
                stackLayout.topControl = c;
            }
            else if (ti == groupStackLabelsNode) {
                if (groupStackLabelsTable != null) {
                    c = groupStackLabelsTable;
                }
                else {
                    c = groupStackLabelsLabel;
                }
                stackLayout.topControl = c;
            }
        }
        internalLayout();
        currentItem = ti;
        return true;
    }

    /**
     * Dispatches on the source widget. Each data table rewrites its property on the graph and then
     * calls notifyOfModify, which the existing comments note triggers a save and a redraw. Tree
     * selections only switch views and never notify.
     */
    public void handleEvent(Event e) {
        Widget w = e.widget;

        if (w == parmTree) {
            //get current item
            TreeItem ti = parmTree.getSelection()[0];
            // Reselecting the node already shown does nothing. This relies on currentItem, which
            // switchNode updates.
            if (ti == currentItem) {
                return;     //do nothing, the current tab is already showing
            }
            switchNode(ti);
        }
        else if (w == barLabelsTable) {
            //control of bar labels has changed, so need to propagate change back to graph object
            NFVector barLabels = ((NFStockchart)graph).getDataLabels();
            // A missing labels vector is replaced with an empty one, so a binding can still be
            // attached and stored on the graph.
            if (barLabels == null) {
                barLabels = new NFVector();
            }
            if (barLabelsTable.getEnabled(DesignerResources.getCDXVariable("BarLabels"))) {
                //user has changed item over to CDX variable; need to set dataobject to new value
                NFCDXBean dataBean = new NFCDXBean();
                dataBean.setCDXVariable(DesignerResources.getCDXVariable("BarLabels"));
                NFProUtil.setDataObject(barLabels, dataBean);
            }
            else {   //value is not bound to a cdx variable
                //if dataobject exists, get it and remove it if it is a cdxvariable
                Object dataObj = NFProUtil.getDataObject(barLabels);
                // Only an NFCDXBean is removed. A data object of another kind is left on the
                // vector.
                if ((dataObj != null) && (dataObj instanceof NFCDXBean)) {
                    NFProUtil.setDataObject(barLabels, null);   //reset old dataobject
                }
            }
            barLabels.setModified(true);
            try {
                ((NFStockchart)graph).setDataLabels(barLabels);
            }
            catch (NFParamException pe) {
                // The exception is only printed. The binding changes already made to the vector
                // stay, and notifyOfModify below still runs.
                System.out.println("Shouldn't happen.");
            }
            //notify listeners that editor page is modified...this will trigger save and also redraw chart
            notifyOfModify(e);
        }
        else if (w == groupStackLabelsTable) {
            //control of group stack labels has changed, so need to propagate change back to graph object
            NFVector groupStackLabels = ((NFStockchart)graph).getGroupStackLabels();
            if (groupStackLabels == null) {
                groupStackLabels = new NFVector();
            }
            // The show flag starts from the chart's current setting and changes in only three
            // cases. A bound variable with a non-blank value turns it on. A bound variable with a
            // null or blank value turns it off. Removing an existing CDX binding in the else
            // branch also turns it off. An unbound vector with no CDX data object leaves the flag
            // as it was.
            boolean newValue = ((NFStockchart)graph).getShowGroupStackLabels();
            if (groupStackLabelsTable.getEnabled(DesignerResources.getCDXVariable("GroupStackLabels"))) {
                //user has changed item over to CDX variable; need to set dataobject to new value
                String value = groupStackLabelsTable.getVariableValue(DesignerResources.getCDXVariable("GroupStackLabels"));
                if (value == null) { //what to do in this case to show group labels?
                    newValue = false;
                }
                else if (value.trim().length() > 0) {
                    newValue = true;
                }
                else {
                    newValue = false;
                }
                NFCDXBean dataBean = new NFCDXBean();
                dataBean.setCDXVariable(DesignerResources.getCDXVariable("GroupStackLabels"));
                NFProUtil.setDataObject(groupStackLabels, dataBean);
            }
            else {   //value is not bound to a cdx variable
                //if dataobject exists, get it and remove it if it is a cdxvariable
                Object dataObj = NFProUtil.getDataObject(groupStackLabels);
                if ((dataObj != null) && (dataObj instanceof NFCDXBean)) {
                    NFProUtil.setDataObject(groupStackLabels, null);   //reset old dataobject
                    // The labels are hidden only when a CDX binding is actually dropped here. A
                    // non-CDX data object on the vector is left in place, and the flag keeps its
                    // previous value.
                    newValue = false;
                }
            }
            // The vector is marked modified and written back on every event, even when the binding
            // did not change. The show flag is set after the labels so that it applies to the
            // vector just stored.
            groupStackLabels.setModified(true);
            ((NFStockchart)graph).setGroupStackLabels(groupStackLabels);
            ((NFStockchart)graph).setShowGroupStackLabels(newValue);
            //notify listeners that editor page is modified...this will trigger save and also redraw chart
            notifyOfModify(e);
        }
        else if (w == barValuesTable) {
            //control of values has changed, so need to propagate change back to graph object
            NFBarSeries barSeries = ((NFStockchart)graph).getBarSeries();
            String varname;
            NFBarSet nBarSet;

            // Sets run from the last down, so a disabled last set is removed only after the sets
            // above it are settled.
            for (int i = maxDataSets - 1; i >= 0; i--) {
                //for i-th data set, find set on bar series and bind this set or create
                //a new one if necessary
                //get cdx variable name
                varname = DesignerResources.formatCDXVariable("DataSet", "" + (i + 1));
                nBarSet = null;
                // Index i is read only when the series already reaches it. An element that is not
                // an NFBarSet is treated like a missing set.
                if (barSeries.size() > i) {
                    //nBarSet exists on series
                    Object obj = barSeries.elementAt(i);
                    if (obj instanceof NFBarSet) {
                        nBarSet = (NFBarSet)obj;
                    }
                }
                //else no set on the series

                if (barValuesTable.getEnabled(varname)) {
                    //cdx variable is checked, so create a CDXBean
                    NFCDXBean dataBean = new NFCDXBean();
                    dataBean.setCDXVariable(varname);
                    if (nBarSet == null) {
                        // A set is created only when the row is checked. An unchecked row never
                        // adds a set to the series.
                        nBarSet = (NFBarSet)Util.createStandardNamedSet(NFBarSet.class, i);
                    }
                    NFProUtil.setDataObject(nBarSet, dataBean);
                    nBarSet.setModified(true);
                    // Writes the set back at index i so that a newly created set replaces whatever
                    // was there.
                    barSeries.setElementAt(nBarSet, i);
                }
                else if (nBarSet != null && (nBarSet.getActiveLabels() != null || barSeries.size() > i + 1)) {
                    //values are not hooked up to a cdx variable, but the set has labels or later
                    //sets, so unhook it
                    nBarSet.reset();
                    // reset() clears the set's values, so the standard name for index i is
                    // restored and the data object is dropped afterward. The active labels
                    // survive: the condition above requires them, and the popup table binds them
                    // on this same set.
                    Util.setStandardSetName(nBarSet, i);
                    NFProUtil.setDataObject(nBarSet, null);
                    nBarSet.setModified(true);
                    barSeries.setElementAt(nBarSet, i);
                }
                else if (barSeries.size() == i + 1) {
                    //no labels to keep, so remove it
                    barSeries.removeElementAt(i);
                }
                else if (barSeries.size() > i) {
                    //an empty row before later sets gets a standard set, so they keep their rows
                    barSeries.setElementAt(Util.createStandardNamedSet(NFBarSet.class, i), i);
                }
            }
            try {
                ((NFStockchart)graph).setBarSeries(barSeries);
            }
            catch (NFParamException pe) {
                // The exception is only printed. The sets already changed in the loop stay in the
                // series object, and the modify notification still goes out.
                System.out.println("Shouldn't happen.");
            }

            //notify listeners that editor page is modified...this will trigger save and also redraw chart
            notifyOfModify(e);
        }
        else if (w == popupLabelsTable) {
            //control of popup labels has changed, so need to propagate change back to graph object
            NFBarSeries barSeries = ((NFStockchart)graph).getBarSeries();
            String varname;
            NFBarSet nBarSet;

            for (int i = 0; i < maxDataSets; i++) {
                //for i-th data set, find set on bar series and bind this set or create
                //a new one if necessary
                //get cdx variable name
                varname = DesignerResources.formatCDXVariable("BarActiveLabels", "" + (i + 1));
                nBarSet = null;
                if (barSeries.size() > i) {
                    //nBarSet exists on series
                    Object obj = barSeries.elementAt(i);
                    if (obj instanceof NFBarSet) {
                        nBarSet = (NFBarSet)obj;
                    }
                }
                //else no set on the series
                if (nBarSet == null) {
                    //if there is no set, create a dummy set for the series
                    nBarSet = (NFBarSet)Util.createStandardNamedSet(NFBarSet.class, i);
                }

                // Read before the branch so the else path knows whether there are labels to clear.
                NFVector activeLabels = nBarSet.getActiveLabels();
                if (popupLabelsTable.getEnabled(varname)) {
                    //cdx variable is checked, so create a CDXBean
                    NFCDXBean dataBean = new NFCDXBean();
                    dataBean.setCDXVariable(varname);
                    if (activeLabels == null) {
                        activeLabels = new NFVector();
                    }
                    NFProUtil.setDataObject(activeLabels, dataBean);
                    activeLabels.setModified(true);
                    nBarSet.setActiveLabels(activeLabels);
                    barSeries.setElementAt(nBarSet, i);
                }
                else {
                    if (nBarSet != null) {
                        if (activeLabels != null) {
                            // Unchecking drops the whole active labels vector, whatever data
                            // object it carried. The set itself, including its values binding,
                            // stays in the series.
                            nBarSet.setActiveLabels(null);
                            barSeries.setElementAt(nBarSet, i);
                        }
                    }
                }
            }
            try {
                ((NFStockchart)graph).setBarSeries(barSeries);
            }
            catch (NFParamException pe) {
                System.out.println("Shouldn't happen.");
            }

            //notify listeners that editor page is modified...this will trigger save and also redraw chart
            notifyOfModify(e);
        }
        else if (w == linesTable) {
            //control of values has changed, so need to propagate change back to graph object
            NFLineSeries lineSeries = ((NFStockchart)graph).getLineSeries();
            String varname;
            NFLineSet nLineSet;

            // Sets run from the last down, so a disabled last set is removed only after the sets
            // above it are settled.
            for (int i = maxDataSets - 1; i >= 0; i--) {
                //for i-th data set, find set on line series and bind this set or create
                //a new one if necessary
                //get cdx variable name
                varname = DesignerResources.formatCDXVariable("LineSet", "" + (i + 1));
                nLineSet = null;
                if (lineSeries.size() > i) {
                    //nLineSet exists on series
                    Object obj = lineSeries.elementAt(i);
                    if (obj instanceof NFLineSet) {
                        nLineSet = (NFLineSet)obj;
                    }
                }
                //else no set on the series

                if (linesTable.getEnabled(varname)) {
                    //cdx variable is checked, so create a CDXBean
                    NFCDXBean dataBean = new NFCDXBean();
                    dataBean.setCDXVariable(varname);
                    if (nLineSet == null) {
                        nLineSet = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, i);
                    }
                    NFProUtil.setDataObject(nLineSet, dataBean);
                    nLineSet.setModified(true);
                    lineSeries.setElementAt(nLineSet, i);
                }
                else if (nLineSet != null && (nLineSet.getActiveLabels() != null || lineSeries.size() > i + 1)) {
                    //values are not hooked up to a cdx variable, but the set has labels or later
                    //sets, so unhook it
                    nLineSet.reset();
                    // As with bars, reset clears the values. The name and data object are then
                    // restored so that active labels bound on this set remain.
                    Util.setStandardSetName(nLineSet, i);
                    NFProUtil.setDataObject(nLineSet, null);
                    nLineSet.setModified(true);
                    lineSeries.setElementAt(nLineSet, i);
                }
                else if (lineSeries.size() == i + 1) {
                    //no labels to keep, so remove it
                    lineSeries.removeElementAt(i);
                }
                else if (lineSeries.size() > i) {
                    //an empty row before later sets gets a standard set, so they keep their rows
                    lineSeries.setElementAt(Util.createStandardNamedSet(NFLineSet.class, i), i);
                }
            }
            try {
                ((NFStockchart)graph).setLineSeries(lineSeries);
            }
            catch (NFParamException pe) {
                System.out.println("Shouldn't happen.");
            }

            //notify listeners that editor page is modified...this will trigger save and also redraw chart
            notifyOfModify(e);
        }
        else if (w == lineActiveLabelsTable) {
            //control of values has changed, so need to propagate change back to graph object
            NFLineSeries lineSeries = ((NFStockchart)graph).getLineSeries();
            String varname;
            NFLineSet nLineSet;

            for (int i = 0; i < maxDataSets; i++) {
                //for i-th data set, find set on line series and bind this set or create
                //a new one if necessary
                //get cdx variable name
                varname = DesignerResources.formatCDXVariable("LineActiveLabels", "" + (i + 1));
                nLineSet = null;
                if (lineSeries.size() > i) {
                    //nLineSet exists on series
                    Object obj = lineSeries.elementAt(i);
                    if (obj instanceof NFLineSet) {
                        nLineSet = (NFLineSet)obj;
                    }
                }
                //else no set on the series
                if (nLineSet == null) {
                    nLineSet = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, i);
                }

                // Same flow as the bar popup labels, applied to line sets and the
                // "LineActiveLabels" rows.
                NFVector activeLabels = nLineSet.getActiveLabels();
                if (lineActiveLabelsTable.getEnabled(varname)) {
                    //cdx variable is checked, so create a CDXBean
                    NFCDXBean dataBean = new NFCDXBean();
                    dataBean.setCDXVariable(varname);
                    if (activeLabels == null) {
                        activeLabels = new NFVector();
                    }
                    NFProUtil.setDataObject(activeLabels, dataBean);
                    activeLabels.setModified(true);
                    nLineSet.setActiveLabels(activeLabels);
                    lineSeries.setElementAt(nLineSet, i);
                }
                else {   //values are not hooked up to a cdx variable
                    //if the set has labels, unhook them
                    if (nLineSet != null) {
                        if (activeLabels != null) {
                            nLineSet.setActiveLabels(null);
                            lineSeries.setElementAt(nLineSet, i);
                        }
                    }
                }
            }
            try {
                ((NFStockchart)graph).setLineSeries(lineSeries);
            }
            catch (NFParamException pe) {
                System.out.println("Shouldn't happen.");
            }

            //notify listeners that editor page is modified...this will trigger save and also redraw chart
            notifyOfModify(e);
        }
        else if (w == symbolsTable) {
            //control of values has changed, so need to propagate change back to graph object
            NFStockSeries stockSeries = ((NFStockchart)graph).getStockSeries();
            String varname;
            NFStockSet nStockSet;

            // Sets run from the last down, so a disabled last set is removed only after the sets
            // above it are settled.
            for (int i = maxDataSets - 1; i >= 0; i--) {
                //for i-th data set, find set on stock series and bind this set or create
                //a new one if necessary
                //get cdx variable name
                varname = DesignerResources.formatCDXVariable("StockData", "" + (i + 1));
                nStockSet = null;
                if (stockSeries.size() > i) {
                    //nStockSet exists on series
                    Object obj = stockSeries.elementAt(i);
                    if (obj instanceof NFStockSet) {
                        nStockSet = (NFStockSet)obj;
                    }
                }
                //else no set on the series

                if (symbolsTable.getEnabled(varname)) {
                    //cdx variable is checked, so create a CDXBean
                    NFCDXBean dataBean = new NFCDXBean();
                    dataBean.setCDXVariable(varname);
                    if (nStockSet == null) {
                        nStockSet = (NFStockSet)Util.createStandardNamedSet(NFStockSet.class, i);
                    }
                    NFProUtil.setDataObject(nStockSet, dataBean);
                    nStockSet.setModified(true);
                    stockSeries.setElementAt(nStockSet, i);
                }
                else if (stockSeries.size() == i + 1) {   //values are not hooked up to a cdx variable
                    //the last set is removed
                    stockSeries.removeElementAt(i);
                }
                else if (nStockSet != null) {
                    //a set with later sets is unhooked in place, so they keep their rows
                    nStockSet.reset();
                    Util.setStandardSetName(nStockSet, i);
                    NFProUtil.setDataObject(nStockSet, null);
                    nStockSet.setModified(true);
                    stockSeries.setElementAt(nStockSet, i);
                }
                else if (stockSeries.size() > i) {
                    //an empty row before later sets gets a standard set
                    stockSeries.setElementAt(Util.createStandardNamedSet(NFStockSet.class, i), i);
                }
            }
            try {
                ((NFStockchart)graph).setStockSeries(stockSeries);
            }
            catch (NFParamException pe) {
                System.out.println("Shouldn't happen.");
            }
            //notify listeners that editor page is modified...this will trigger save and also redraw chart
            notifyOfModify(e);
        }
        else if (w == symbolsActiveLabelsTable) {
            //control of values has changed, so need to propagate change back to graph object
            NFStockSeries stockSeries = ((NFStockchart)graph).getStockSeries();
            String varname;
            NFStockSet nStockSet;

            for (int i = 0; i < maxDataSets; i++) {
                //for i-th data set, find set on stock series and bind this set or create
                //a new one if necessary
                //get cdx variable name
                varname = DesignerResources.formatCDXVariable("StockActiveLabels", "" + (i + 1));
                nStockSet = null;
                if (stockSeries.size() > i) {
                    //nStockSet exists on series
                    Object obj = stockSeries.elementAt(i);
                    if (obj instanceof NFStockSet) {
                        nStockSet = (NFStockSet)obj;
                    }
                }
                //else no set on the series
                if (nStockSet == null) {
                    // The active-labels flow for stock sets mirrors the bar and line versions,
                    // using the "StockActiveLabels" rows.
                    nStockSet = (NFStockSet)Util.createStandardNamedSet(NFStockSet.class, i);
                }

                NFVector activeLabels = nStockSet.getActiveLabels();
                if (symbolsActiveLabelsTable.getEnabled(varname)) {
                    //cdx variable is checked, so create a CDXBean
                    NFCDXBean dataBean = new NFCDXBean();
                    dataBean.setCDXVariable(varname);
                    if (activeLabels == null) {
                        activeLabels = new NFVector();
                    }
                    NFProUtil.setDataObject(activeLabels, dataBean);
                    activeLabels.setModified(true);
                    nStockSet.setActiveLabels(activeLabels);
                    stockSeries.setElementAt(nStockSet, i);
                }
                else {   //values are not hooked up to a cdx variable
                    //if the set has labels, unhook them
                    if (nStockSet != null) {
                        if (activeLabels != null) {
                            nStockSet.setActiveLabels(null);
                            stockSeries.setElementAt(nStockSet, i);
                        }
                    }
                }
            }
            try {
                ((NFStockchart)graph).setStockSeries(stockSeries);
            }
            catch (NFParamException pe) {
                System.out.println("Shouldn't happen.");
            }
            //notify listeners that editor page is modified...this will trigger save and also redraw chart
            notifyOfModify(e);
        }
        else if (w == barColorTablesTable) {
            //control of values has changed, so need to propagate change back to graph object
            NFBarSeries barSeries = ((NFStockchart)graph).getBarSeries();
            String varname;
            NFBarSet nBarSet;

            for (int i = 0; i < maxDataSets; i++) {
                //for i-th data set, find set on bar series and bind this set or create
                //a new one if necessary
                //get cdx variable name
                varname = DesignerResources.formatCDXVariable("BarColorTable", "" + (i + 1));
                nBarSet = null;
                if (barSeries.size() > i) {
                    //nBarSet exists on series
                    Object obj = barSeries.elementAt(i);
                    if (obj instanceof NFBarSet) {
                        nBarSet = (NFBarSet)obj;
                    }
                }
                //else no set on the series
                if (nBarSet == null) {
                    nBarSet = (NFBarSet)Util.createStandardNamedSet(NFBarSet.class, i);
                }

                // Read before the branch so that unchecking removes only a color table that is
                // really present.
                NFColorTable ct = nBarSet.getColorTable();
                if (barColorTablesTable.getEnabled(varname)) {
                    //cdx variable is checked, so create a CDXBean
                    NFCDXBean dataBean = new NFCDXBean();
                    dataBean.setCDXVariable(varname);
                    // A new empty NFColorTable is created to carry the binding when the set has
                    // none.
                    if (ct == null) {
                        ct = new NFColorTable();
                    }
                    NFProUtil.setDataObject(ct, dataBean);
                    ct.setModified(true);
                    nBarSet.setColorTable(ct);
                    barSeries.setElementAt(nBarSet, i);
                }
                else {   //values are not hooked up to a cdx variable
                    //if there is a color table, unhook it from the set
                    if (nBarSet != null) {
                        // When a color table is removed, the set and the series are both marked
                        // modified, so the change is detected even though the same set object is
                        // written back.
                        if (ct != null) {
                            nBarSet.setColorTable(null);
                            nBarSet.setModified(true);
                            barSeries.setElementAt(nBarSet, i);
                            barSeries.setModified(true);
                        }
                    }
                }
            }
            try {
                ((NFStockchart)graph).setBarSeries(barSeries);
            }
            catch (NFParamException pe) {
                System.out.println("Shouldn't happen.");
            }
            //notify listeners that editor page is modified...this will trigger save and also redraw chart
            notifyOfModify(e);
        }
        else if (w == lineColorTablesTable) {
            //control of values has changed, so need to propagate change back to graph object
            NFLineSeries lineSeries = ((NFStockchart)graph).getLineSeries();
            String varname;
            NFLineSet nLineSet;

            for (int i = 0; i < maxDataSets; i++) {
                //for i-th data set, find set on line series and bind this set or create
                //a new one if necessary
                //get cdx variable name
                varname = DesignerResources.formatCDXVariable("LineColorTable", "" + (i + 1));
                nLineSet = null;
                if (lineSeries.size() > i) {
                    //nLineSet exists on series
                    Object obj = lineSeries.elementAt(i);
                    if (obj instanceof NFLineSet) {
                        nLineSet = (NFLineSet)obj;
                    }
                }
                //else no set on the series
                if (nLineSet == null) {
                    nLineSet = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, i);
                }

                // Line color tables follow the bar color-table rules, using the "LineColorTable"
                // rows.
                NFColorTable ct = nLineSet.getColorTable();
                if (lineColorTablesTable.getEnabled(varname)) {
                    //cdx variable is checked, so create a CDXBean
                    NFCDXBean dataBean = new NFCDXBean();
                    dataBean.setCDXVariable(varname);
                    if (ct == null) {
                        ct = new NFColorTable();
                    }
                    NFProUtil.setDataObject(ct, dataBean);
                    ct.setModified(true);
                    nLineSet.setColorTable(ct);
                    lineSeries.setElementAt(nLineSet, i);
                }
                else {   //values are not hooked up to a cdx variable
                    //if there is a color table, unhook it from the set
                    if (nLineSet != null) {
                        if (ct != null) {
                            nLineSet.setColorTable(null);
                            nLineSet.setModified(true);
                            lineSeries.setElementAt(nLineSet, i);
                            lineSeries.setModified(true);
                        }
                    }
                }
            }
            try {
                ((NFStockchart)graph).setLineSeries(lineSeries);
            }
            catch (NFParamException pe) {
                System.out.println("Shouldn't happen.");
            }
            //notify listeners that editor page is modified...this will trigger save and also redraw chart
            notifyOfModify(e);
        }
        else if (w == stockColorTablesTable) {
            //control of values has changed, so need to propagate change back to graph object
            NFStockSeries stockSeries = ((NFStockchart)graph).getStockSeries();
            String varname;
            NFStockSet nStockSet;

            for (int i = 0; i < maxDataSets; i++) {
                //for i-th data set, find set on stock series and bind this set or create
                //a new one if necessary
                //get cdx variable name
                varname = DesignerResources.formatCDXVariable("StockColorTable", "" + (i + 1));
                nStockSet = null;
                if (stockSeries.size() > i) {
                    //nStockSet exists on series
                    Object obj = stockSeries.elementAt(i);
                    if (obj instanceof NFStockSet) {
                        nStockSet = (NFStockSet)obj;
                    }
                }
                //else no set on the series
                if (nStockSet == null) {
                    nStockSet = (NFStockSet)Util.createStandardNamedSet(NFStockSet.class, i);
                }

                // Stock color tables follow the same rules, using the "StockColorTable" rows.
                NFColorTable ct = nStockSet.getColorTable();
                if (stockColorTablesTable.getEnabled(varname)) {
                    //cdx variable is checked, so create a CDXBean
                    NFCDXBean dataBean = new NFCDXBean();
                    dataBean.setCDXVariable(varname);
                    if (ct == null) {
                        ct = new NFColorTable();
                    }
                    NFProUtil.setDataObject(ct, dataBean);
                    ct.setModified(true);
                    nStockSet.setColorTable(ct);
                    stockSeries.setElementAt(nStockSet, i);
                }
                else {   //values are not hooked up to a cdx variable
                    //if there is a color table, unhook it from the set
                    if (nStockSet != null) {
                        if (ct != null) {
                            nStockSet.setColorTable(null);
                            nStockSet.setModified(true);
                            stockSeries.setElementAt(nStockSet, i);
                            stockSeries.setModified(true);
                        }
                    }
                }
            }
            try {
                ((NFStockchart)graph).setStockSeries(stockSeries);
            }
            catch (NFParamException pe) {
                System.out.println("Shouldn't happen.");
            }
            //notify listeners that editor page is modified...this will trigger save and also redraw chart
            notifyOfModify(e);
        }
        else if (handleAxisAndGeneralEvent(e)) {
            //notify listeners that editor page is modified...this will trigger save
            notifyOfModify(e);
        }
        else if (w == this) {
            // Events from the page itself: Dispose releases the page's resources, and Resize lays
            // out the current view again.
            if (e.type == SWT.Dispose) {
                disposeEvent(e);
            }
            else if (e.type == SWT.Resize) {
                internalLayout();
            }
        }
    }

    /**
     * For each data property, the data object decides which view is built. Null or an NFCDXBean
     * gives an editable CDXTable, created once and refreshed on later calls, and the node uses
     * canChangeColor. Any other data object disposes the table, shows an explanation label, and
     * greys the node with cantChangeColor. After this method, exactly one of the table or label
     * for each property is non-null, which switchNode relies on.
     */
    protected void setUpRegularTables() {
        NFBarSeries barSeries;
        NFVector labels;
        String[] s = null;

        barSeries = ((NFStockchart)graph).getBarSeries();
        NFDataBean dataBean;
        NFBarSet nBarSet = null;

        dataBean = null;
        // Only the first set of the series is inspected. Its data object decides whether all
        // maxDataSets rows of the values table are editable. An empty series counts as unbound.
        if (barSeries.size() > 0) {
            nBarSet = (NFBarSet)barSeries.elementAt(0);
            if (nBarSet != null) {
                dataBean = (NFDataBean)NFProUtil.getDataObject(nBarSet);
            }
        }

        if (dataBean == null || (dataBean instanceof NFCDXBean)) {
            //cdx variables may be set, and so are allowed to edit
            if (barValuesLabel != null) {
                barValuesLabel.dispose();
                barValuesLabel = null;
            }
            // A table is built only once, with one row per data set. Row names come from "DataSet"
            // plus the 1-based index, so i = 0 gives index "1" and i = maxDataSets - 1 gives index
            // maxDataSets.
            if (barValuesTable == null) {
                s = new String[maxDataSets];
                for (int i = 0; i < maxDataSets; i++) {
                    s[i] = DesignerResources.formatCDXVariable("DataSet", "" + (i + 1));
                }

                barValuesTable = new CDXTable(formComposite, SWT.NONE,
                                                                                    s, properties,
                                              DesignerResources.getString("BarchartVariableBindingPage.defaulttext.barvalues"),
                                              DesignerResources.getString("BarchartVariableBindingPage.sampletext.barvalues"));
                GridData layoutObj = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                layoutObj.grabExcessVerticalSpace = true;
                layoutObj.grabExcessHorizontalSpace = true;
                barValuesTable.setLayoutData(layoutObj);
            }
            else {
                // Disabling notification keeps the refresh from sending Modify events back into
                // handleEvent, which would rewrite the graph from the table state being restored.
                barValuesTable.setNotify(false); //save, disable, and re-enable listeners b/c the following will trigger events
                barValuesTable.refreshControls(true);
                barValuesTable.setNotify(true);
            }
            barValuesNode.setForeground(canChangeColor);
        }
        else { //non-cdx variables, so makes little sense to represent in one of our tables
            // The table is disposed and set to null rather than hidden. switchNode and
            // addRegularListeners both test for null to decide between the table and the
            // explanation label.
            if (barValuesTable != null) {
                barValuesTable.dispose();
                barValuesTable = null;
            }
            //add an explanation
            barValuesLabel = new Label(formComposite, SWT.NONE);
            // The message names the tree node by its current text, so the node labels must be set
            // before this method first runs.
            barValuesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", barValuesNode.getText()));
            barValuesNode.setForeground(cantChangeColor);
        }


        //do bar labels table
        dataBean = null;
        labels = ((NFStockchart)graph).getDataLabels();
        if (labels != null) {
            dataBean = (NFDataBean)NFProUtil.getDataObject(labels);
        }

        if (dataBean == null || (dataBean instanceof NFCDXBean)) {
            //cdx variables may be set, and so are allowed to edit
            if (barLabelsLabel != null) {
                barLabelsLabel.dispose();
                barLabelsLabel = null;
            }
            if (barLabelsTable == null) {
                barLabelsTable = new CDXTable(formComposite, SWT.NONE,
                                              DesignerResources.getCDXVariable("BarLabels"), properties,
                                              DesignerResources.getString("CombochartVariableBindingPage.defaulttext.barlabels"),
                                              DesignerResources.getString("CombochartVariableBindingPage.sampletext.barlabels"));
                GridData layoutObj = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                layoutObj.grabExcessVerticalSpace = true;
                layoutObj.grabExcessHorizontalSpace = true;
                barLabelsTable.setLayoutData(layoutObj);
            }
            else {
                barLabelsTable.setNotify(false); //save, disable, and re-enable listeners b/c the following will trigger events
                barLabelsTable.refreshControls(true);
                barLabelsTable.setNotify(true);
            }
            barLabelsNode.setForeground(canChangeColor);
        }
        else { //non-cdx variables, so makes little sense to represent in one of our tables
            if (barLabelsTable != null) {
                barLabelsTable.dispose();
                barLabelsTable = null;
            }
            //add an explanation
            barLabelsLabel = new Label(formComposite, SWT.NONE);
            barLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", barLabelsNode.getText()));
            barLabelsNode.setForeground(cantChangeColor);
        }

        //do group stack labels table
        dataBean = null;
        // Group stack labels are editable only when the chart's bar type is 4 and the labels
        // vector is unbound or CDX-bound. In every other case the label text tells the two
        // situations apart.
        labels = ((NFStockchart)graph).getGroupStackLabels();
        if (labels != null) {
            dataBean = (NFDataBean)NFProUtil.getDataObject(labels);
        }

        //barchart type 4 is the group stack type
        if (((NFStockchart)graph).getBarchartType() == NFStockchart.GROUPSTACK &&
            (dataBean == null || (dataBean instanceof NFCDXBean))) {
            //stack labels may be set, and so are allowed to edit
            if (groupStackLabelsLabel != null) {
                groupStackLabelsLabel.dispose();
                groupStackLabelsLabel = null;
            }
            if (groupStackLabelsTable == null) {
                groupStackLabelsTable = new CDXTable(formComposite, SWT.NONE,
                         DesignerResources.getCDXVariable("GroupStackLabels"), properties,
                         DesignerResources.getString("BarchartVariableBindingPage.defaulttext.groupStackLabels"),
                         DesignerResources.getString("BarchartVariableBindingPage.sampletext.groupStackLabels"));
                GridData layoutObj = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                layoutObj.grabExcessVerticalSpace = true;
                layoutObj.grabExcessHorizontalSpace = true;
                groupStackLabelsTable.setLayoutData(layoutObj);
            }
            else {
                groupStackLabelsTable.setNotify(false); //save, disable, and re-enable listeners b/c the following will trigger events
                groupStackLabelsTable.refreshControls(true);
                groupStackLabelsTable.setNotify(true);
            }
            groupStackLabelsNode.setForeground(canChangeColor);
        }
        else { //not a group stack chart, or non-cdx variables, so makes little sense to represent in one of our tables
            if (groupStackLabelsTable != null) {
                groupStackLabelsTable.dispose();
                groupStackLabelsTable = null;
            }
            //add an explanation
            groupStackLabelsLabel = new Label(formComposite, SWT.NONE);
            // A chart that is not type 4 gets the "not available" message. A type 4 chart with a
            // non-CDX data object gets the generic "bound to something else" message.
            if (((NFStockchart)graph).getBarchartType() != NFStockchart.GROUPSTACK) {
                groupStackLabelsLabel.setText(DesignerResources.format("BarchartVariableBindingPage.notavailable.groupStackLabels", groupStackLabelsNode.getText()));
            }
            else {
                groupStackLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", groupStackLabelsNode.getText()));
            }
            groupStackLabelsNode.setForeground(cantChangeColor);
        }

        // Popup labels are judged from the active labels of the first bar set found above. With no
        // bar sets, or no active labels on the first set, the table stays editable.
        dataBean = null;
        if (nBarSet != null) {
            NFVector popups = nBarSet.getActiveLabels();
            if (popups != null) {
                dataBean = (NFDataBean)NFProUtil.getDataObject(popups);
            }
        }

        if (dataBean == null || (dataBean instanceof NFCDXBean)) {
            //just assume that cdx variables are set, and so are allowed to edit
            if (popupLabelsLabel != null) {
                popupLabelsLabel.dispose();
                popupLabelsLabel = null;
            }
            if (popupLabelsTable == null) {
                s = new String[maxDataSets];
                for (int i = 0; i < maxDataSets; i++) {
                    s[i] = DesignerResources.formatCDXVariable("BarActiveLabels", "" + (i + 1));
                }

                popupLabelsTable = new CDXTable(formComposite, SWT.NONE,
                                                                                    s, properties,
                                              DesignerResources.getString("BarchartVariableBindingPage.defaulttext.activelabels"),
                                              DesignerResources.getString("BarchartVariableBindingPage.sampletext.activelabels"));
                GridData layoutObj = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                layoutObj.grabExcessVerticalSpace = true;
                layoutObj.grabExcessHorizontalSpace = true;
                popupLabelsTable.setLayoutData(layoutObj);
            }
            else {
                popupLabelsTable.setNotify(false); //save, disable, and re-enable listeners b/c the following will trigger events
                popupLabelsTable.refreshControls(true);
                popupLabelsTable.setNotify(true);
            }
            popupLabelsNode.setForeground(canChangeColor);
        }
        else { //non-cdx variables, so makes little sense to represent in one of our tables
            if (popupLabelsTable != null) {
                popupLabelsTable.dispose();
                popupLabelsTable = null;
            }
            //add an explanation
            popupLabelsLabel = new Label(formComposite, SWT.NONE);
            popupLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", popupLabelsNode.getText()));
            popupLabelsNode.setForeground(cantChangeColor);
        }

        //do lines table
        NFLineSeries lineSeries;
        NFLineSet nLineSet = null;

        lineSeries = ((NFStockchart)graph).getLineSeries();
        dataBean = null;
        if (lineSeries.size() > 0) {
            nLineSet = (NFLineSet)lineSeries.elementAt(0);
            if (nLineSet != null) {
                dataBean = (NFDataBean)NFProUtil.getDataObject(nLineSet);
            }
        }

        if (dataBean == null || (dataBean instanceof NFCDXBean)) {
            //just assume that cdx variables are set, and so are allowed to edit
            if (linesLabel != null) {
                linesLabel.dispose();
                linesLabel = null;
            }
            if (linesTable == null) {
                s = new String[maxDataSets];
                for (int i = 0; i < maxDataSets; i++) {
                    s[i] = DesignerResources.formatCDXVariable("LineSet", "" + (i + 1));
                }

                linesTable = new CDXTable(formComposite, SWT.NONE,
                                                                                    s, properties,
                                              DesignerResources.getString("CombochartVariableBindingPage.defaulttext.linevalues"),
                                              DesignerResources.getString("CombochartVariableBindingPage.sampletext.linevalues"));
                GridData layoutObj = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                layoutObj.grabExcessVerticalSpace = true;
                layoutObj.grabExcessHorizontalSpace = true;
                linesTable.setLayoutData(layoutObj);
            }
            else {
                linesTable.setNotify(false); //save, disable, and re-enable listeners b/c the following will trigger events
                linesTable.refreshControls(true);
                linesTable.setNotify(true);
            }
            linesNode.setForeground(canChangeColor);
        }
        else { //non-cdx variables, so makes little sense to represent in one of our tables
            if (linesTable != null) {
                linesTable.dispose();
                linesTable = null;
            }
            //add an explanation
            linesLabel = new Label(formComposite, SWT.NONE);
            linesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", linesNode.getText()));
            linesNode.setForeground(cantChangeColor);
        }


        // Line popup labels follow the same rule, using the active labels of the first line set
        // read above.
        dataBean = null;
        if (nLineSet != null) {
            NFVector popups = nLineSet.getActiveLabels();
            if (popups != null) {
                dataBean = (NFDataBean)NFProUtil.getDataObject(popups);
            }
        }

        if (dataBean == null || (dataBean instanceof NFCDXBean)) {
            //just assume that cdx variables are set, and so are allowed to edit
            if (lineActiveLabelsLabel != null) {
                lineActiveLabelsLabel.dispose();
                lineActiveLabelsLabel = null;
            }
            if (lineActiveLabelsTable == null) {
                s = new String[maxDataSets];
                for (int i = 0; i < maxDataSets; i++) {
                    s[i] = DesignerResources.formatCDXVariable("LineActiveLabels", "" + (i + 1));
                }

                lineActiveLabelsTable = new CDXTable(formComposite, SWT.NONE,
                                                                                    s, properties,
                                              DesignerResources.getString("LinechartVariableBindingPage.defaulttext.lineactivelabels"),
                                              DesignerResources.getString("LinechartVariableBindingPage.sampletext.lineactivelabels"));
                GridData layoutObj = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                layoutObj.grabExcessVerticalSpace = true;
                layoutObj.grabExcessHorizontalSpace = true;
                lineActiveLabelsTable.setLayoutData(layoutObj);
            }
            else {
                lineActiveLabelsTable.setNotify(false); //save, disable, and re-enable listeners b/c the following will trigger events
                lineActiveLabelsTable.refreshControls(true);
                lineActiveLabelsTable.setNotify(true);
            }
            lineActiveLabelsNode.setForeground(canChangeColor);
        }
        else { //non-cdx variables, so makes little sense to represent in one of our tables
            if (lineActiveLabelsTable != null) {
                lineActiveLabelsTable.dispose();
                lineActiveLabelsTable = null;
            }
            //add an explanation
            lineActiveLabelsLabel = new Label(formComposite, SWT.NONE);
            lineActiveLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", lineActiveLabelsNode.getText()));
            lineActiveLabelsNode.setForeground(cantChangeColor);
        }


        //do stock table
        NFStockSeries stockSeries;
        NFStockSet nStockSet = null;

        stockSeries = ((NFStockchart)graph).getStockSeries();
        dataBean = null;
        if (stockSeries.size() > 0) {
            nStockSet = (NFStockSet)stockSeries.elementAt(0);
            if (nStockSet != null) {
                dataBean = (NFDataBean)NFProUtil.getDataObject(nStockSet);
            }
        }

        if (dataBean == null || (dataBean instanceof NFCDXBean)) {
            //just assume that cdx variables are set, and so are allowed to edit
            if (symbolsLabel != null) {
                symbolsLabel.dispose();
                symbolsLabel = null;
            }
            if (symbolsTable == null) {
                s = new String[maxDataSets];
                for (int i = 0; i < maxDataSets; i++) {
                    s[i] = DesignerResources.formatCDXVariable("StockData", "" + (i + 1));
                }

                symbolsTable = new CDXTable(formComposite, SWT.NONE,
                                                                                    s, properties,
                                              DesignerResources.getString("StockchartVariableBindingPage.defaulttext.symbolvalues"),
                                              DesignerResources.getString("StockchartVariableBindingPage.sampletext.symbolvalues"));
                GridData layoutObj = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                layoutObj.grabExcessVerticalSpace = true;
                layoutObj.grabExcessHorizontalSpace = true;
                symbolsTable.setLayoutData(layoutObj);
            }
            else {
                symbolsTable.setNotify(false); //save, disable, and re-enable listeners b/c the following will trigger events
                symbolsTable.refreshControls(true);
                symbolsTable.setNotify(true);
            }
            symbolsNode.setForeground(canChangeColor);
        }
        else { //non-cdx variables, so makes little sense to represent in one of our tables
            if (symbolsTable != null) {
                symbolsTable.dispose();
                symbolsTable = null;
            }
            //add an explanation
            symbolsLabel = new Label(formComposite, SWT.NONE);
            symbolsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", symbolsNode.getText()));
            symbolsNode.setForeground(cantChangeColor);
        }


        // Stock popup labels likewise use the first stock set's active labels.
        dataBean = null;
        if (nStockSet != null) {
            NFVector popups = nStockSet.getActiveLabels();
            if (popups != null) {
                dataBean = (NFDataBean)NFProUtil.getDataObject(popups);
            }
        }

        if (dataBean == null || (dataBean instanceof NFCDXBean)) {
            //just assume that cdx variables are set, and so are allowed to edit
            if (symbolsActiveLabelsLabel != null) {
                symbolsActiveLabelsLabel.dispose();
                symbolsActiveLabelsLabel = null;
            }
            if (symbolsActiveLabelsTable == null) {
                s = new String[maxDataSets];
                for (int i = 0; i < maxDataSets; i++) {
                    s[i] = DesignerResources.formatCDXVariable("StockActiveLabels", "" + (i + 1));
                }

                symbolsActiveLabelsTable = new CDXTable(formComposite, SWT.NONE,
                                                                                    s, properties,
                                              DesignerResources.getString("StockchartVariableBindingPage.defaulttext.symbolsactivelabels"),
                                              DesignerResources.getString("StockchartVariableBindingPage.sampletext.symbolsactivelabels"));
                GridData layoutObj = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                layoutObj.grabExcessVerticalSpace = true;
                layoutObj.grabExcessHorizontalSpace = true;
                symbolsActiveLabelsTable.setLayoutData(layoutObj);
            }
            else {
                symbolsActiveLabelsTable.setNotify(false); //save, disable, and re-enable listeners b/c the following will trigger events
                symbolsActiveLabelsTable.refreshControls(true);
                symbolsActiveLabelsTable.setNotify(true);
            }
            symbolsActiveLabelsNode.setForeground(canChangeColor);
        }
        else { //non-cdx variables, so makes little sense to represent in one of our tables
            if (symbolsActiveLabelsTable != null) {
                symbolsActiveLabelsTable.dispose();
                symbolsActiveLabelsTable = null;
            }
            //add an explanation
            symbolsActiveLabelsLabel = new Label(formComposite, SWT.NONE);
            symbolsActiveLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", symbolsActiveLabelsNode.getText()));
            symbolsActiveLabelsNode.setForeground(cantChangeColor);
        }

        //do bars colortables table
        nBarSet = null;
        // The first bar set is read again because nBarSet was reassigned above. Its color table's
        // data object decides whether the bar color-table rows are editable.
        if (barSeries.size() > 0) {
            nBarSet = (NFBarSet)barSeries.elementAt(0);
        }

        // A missing color table counts as unbound, so the table stays editable.
        dataBean = null;
        if (nBarSet != null) {
            NFColorTable ct = nBarSet.getColorTable();
            if (ct != null) {
                dataBean = (NFDataBean)NFProUtil.getDataObject(ct);
            }
        }

        if (dataBean == null || (dataBean instanceof NFCDXBean)) {
            //just assume that cdx variables are set, and so are allowed to edit
            if (barColorTablesLabel != null) {
                barColorTablesLabel.dispose();
                barColorTablesLabel = null;
            }
            if (barColorTablesTable == null) {
                s = new String[maxDataSets];
                for (int i = 0; i < maxDataSets; i++) {
                    s[i] = DesignerResources.formatCDXVariable("BarColorTable", "" + (i + 1));
                }

                barColorTablesTable = new CDXTable(formComposite, SWT.NONE,
                                                                                    s, properties,
                                              DesignerResources.getString("StockchartVariableBindingPage.defaulttext.barcolortables"),
                                              DesignerResources.getString("StockchartVariableBindingPage.sampletext.barcolortables"));
                GridData layoutObj = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                layoutObj.grabExcessVerticalSpace = true;
                layoutObj.grabExcessHorizontalSpace = true;
                barColorTablesTable.setLayoutData(layoutObj);
            }
            else {
                barColorTablesTable.setNotify(false); //save, disable, and re-enable listeners b/c the following will trigger events
                barColorTablesTable.refreshControls(true);
                barColorTablesTable.setNotify(true);
            }
            barColorTablesNode.setForeground(canChangeColor);
        }
        else { //non-cdx variables, so makes little sense to represent in one of our tables
            if (barColorTablesTable != null) {
                barColorTablesTable.dispose();
                barColorTablesTable = null;
            }
            //add an explanation
            barColorTablesLabel = new Label(formComposite, SWT.NONE);
            barColorTablesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", barColorTablesNode.getText()));
            barColorTablesNode.setForeground(cantChangeColor);
        }

        //do lines colortables table
        nLineSet = null;
        if (lineSeries.size() > 0) {
            nLineSet = (NFLineSet)lineSeries.elementAt(0);
        }

        dataBean = null;
        if (nLineSet != null) {
            NFColorTable ct = nLineSet.getColorTable();
            if (ct != null) {
                dataBean = (NFDataBean)NFProUtil.getDataObject(ct);
            }
        }

        if (dataBean == null || (dataBean instanceof NFCDXBean)) {
            //just assume that cdx variables are set, and so are allowed to edit
            if (lineColorTablesLabel != null) {
                lineColorTablesLabel.dispose();
                lineColorTablesLabel = null;
            }
            if (lineColorTablesTable == null) {
                s = new String[maxDataSets];
                for (int i = 0; i < maxDataSets; i++) {
                    s[i] = DesignerResources.formatCDXVariable("LineColorTable", "" + (i + 1));
                }

                lineColorTablesTable = new CDXTable(formComposite, SWT.NONE,
                                                                                    s, properties,
                                              DesignerResources.getString("LinechartVariableBindingPage.defaulttext.linecolortables"),
                                              DesignerResources.getString("LinechartVariableBindingPage.sampletext.linecolortables"));
                GridData layoutObj = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                layoutObj.grabExcessVerticalSpace = true;
                layoutObj.grabExcessHorizontalSpace = true;
                lineColorTablesTable.setLayoutData(layoutObj);
            }
            else {
                lineColorTablesTable.setNotify(false); //save, disable, and re-enable listeners b/c the following will trigger events
                lineColorTablesTable.refreshControls(true);
                lineColorTablesTable.setNotify(true);
            }
            lineColorTablesNode.setForeground(canChangeColor);
        }
        else { //non-cdx variables, so makes little sense to represent in one of our tables
            if (lineColorTablesTable != null) {
                lineColorTablesTable.dispose();
                lineColorTablesTable = null;
            }
            //add an explanation
            lineColorTablesLabel = new Label(formComposite, SWT.NONE);
            lineColorTablesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", lineColorTablesNode.getText()));
            lineColorTablesNode.setForeground(cantChangeColor);
        }

        //do stock colortables table
        nStockSet = null;
        if (stockSeries.size() > 0) {
            nStockSet = (NFStockSet)stockSeries.elementAt(0);
        }

        dataBean = null;
        if (nStockSet != null) {
            NFColorTable ct = nStockSet.getColorTable();
            if (ct != null) {
                dataBean = (NFDataBean)NFProUtil.getDataObject(ct);
            }
        }

        if (dataBean == null || (dataBean instanceof NFCDXBean)) {
            //just assume that cdx variables are set, and so are allowed to edit
            if (stockColorTablesLabel != null) {
                stockColorTablesLabel.dispose();
                stockColorTablesLabel = null;
            }
            if (stockColorTablesTable == null) {
                s = new String[maxDataSets];
                for (int i = 0; i < maxDataSets; i++) {
                    s[i] = DesignerResources.formatCDXVariable("StockColorTable", "" + (i + 1));
                }

                stockColorTablesTable = new CDXTable(formComposite, SWT.NONE,
                                                                                    s, properties,
                                              DesignerResources.getString("StockchartVariableBindingPage.defaulttext.stockcolortables"),
                                              DesignerResources.getString("StockchartVariableBindingPage.sampletext.stockcolortables"));
                GridData layoutObj = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
                layoutObj.grabExcessVerticalSpace = true;
                layoutObj.grabExcessHorizontalSpace = true;
                stockColorTablesTable.setLayoutData(layoutObj);
            }
            else {
                stockColorTablesTable.setNotify(false); //save, disable, and re-enable listeners b/c the following will trigger events
                stockColorTablesTable.refreshControls(true);
                stockColorTablesTable.setNotify(true);
            }
            stockColorTablesNode.setForeground(canChangeColor);
        }
        else { //non-cdx variables, so makes little sense to represent in one of our tables
            if (stockColorTablesTable != null) {
                stockColorTablesTable.dispose();
                stockColorTablesTable = null;
            }
            //add an explanation
            stockColorTablesLabel = new Label(formComposite, SWT.NONE);
            stockColorTablesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", stockColorTablesNode.getText()));
            stockColorTablesNode.setForeground(cantChangeColor);
        }
    }


    /**
     * Tree nodes for the data properties, created once in createPartControl and never replaced by
     * a refresh.
     */
    protected TreeItem barValuesNode = null;
    protected TreeItem barLabelsNode = null;
    protected TreeItem linesNode = null;
    protected TreeItem lineActiveLabelsNode = null;
    protected TreeItem popupLabelsNode = null;
    protected TreeItem symbolsNode = null;
    protected TreeItem symbolsActiveLabelsNode = null;
    protected TreeItem groupStackLabelsNode = null;

    protected TreeItem barColorTablesNode = null;
    protected TreeItem lineColorTablesNode = null;
    protected TreeItem stockColorTablesNode = null;

    //associate each value with a table.  cdx variables set for each tables.
    //enable cdx variables if they are set, disable them if not
    protected CDXTable barValuesTable = null;
    /**
     * At most one of each table and its matching label below is non-null after setUpRegularTables
     * runs.
     */
    protected CDXTable barLabelsTable = null;
    protected CDXTable linesTable = null;
    protected CDXTable lineActiveLabelsTable = null;
    protected CDXTable popupLabelsTable = null;
    protected CDXTable symbolsTable = null;
    protected CDXTable symbolsActiveLabelsTable = null;
    protected CDXTable groupStackLabelsTable = null;

    protected CDXTable barColorTablesTable = null;
    protected CDXTable lineColorTablesTable = null;
    protected CDXTable stockColorTablesTable = null;

    //labels to show if property is set to something other than CDXBean
    protected Label barValuesLabel = null;
    protected Label barLabelsLabel = null;
    protected Label linesLabel = null;
    protected Label lineActiveLabelsLabel = null;
    protected Label popupLabelsLabel = null;
    protected Label symbolsLabel = null;
    protected Label symbolsActiveLabelsLabel = null;
    protected Label groupStackLabelsLabel = null;

    protected Label barColorTablesLabel = null;
    protected Label lineColorTablesLabel = null;
    protected Label stockColorTablesLabel = null;


    /**
     * The node whose view is currently on the stack. handleEvent compares against it to ignore
     * reselects.
     */
    protected TreeItem currentItem = null;
}
