/*
 * Builds and drives the diagram-chart page of a variable-binding editor. A tree on the left lists
 * binding slots, and a stacked composite on the right shows, for the selected slot, either a
 * CDXTable that edits the binding or a label saying the slot is bound to something else. Nodes and
 * edges are stored as the data object of the node and edge series. Node active labels, polygon
 * data, polygon colors and polygon active labels are stored as keyed user objects on the node
 * series and the polygon set. setUpRegularTables reads those objects from graph and picks a table
 * or a label for each slot, switchNode puts the matching widget on top of the stack, and
 * handleEvent writes a table's enabled state back to the chart as an NFCDXBean or a null.
 * refreshControls runs the same cycle again after the chart changes, while the superclass supplies
 * the tree, the stack, and the general and user-defined nodes.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.charts.diagram.NFNodeEdgeSeries;
import branorel.pro.charts.diagram.NFNodeSeries;
import branorel.pro.charts.diagram.NFPolySet;
import branorel.pro.common.NFLegend;
import branorel.pro.common.NFVector;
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

/**
 * Registers itself as the one SWT listener for tree selection, table Modify, resize and dispose
 * events, and tells these apart in handleEvent by comparing the event's widget.
 */
public class DiagramchartVariableBindingPage extends AbstractVariableBindingComponent implements Listener
{
    /**
     * Tree items for the six diagram slots, all children of the inherited dataNode. switchNode
     * matches on these references, so each item pairs with the table and label fields that share
     * its prefix.
     */
    protected TreeItem nodesNode = null;
    protected TreeItem edgesNode = null;
    protected TreeItem nodeActiveLabelsNode = null;
    protected TreeItem polyDataNode = null;
    protected TreeItem polyActiveLabelsNode = null;
    protected TreeItem polyColorNode = null;

    /**
     * Editors for the six slots. After setUpRegularTables, exactly one of a slot's table and its
     * matching label is non-null. The table is null while the slot holds a data bean that is not
     * an NFCDXBean.
     */
    protected CDXTable nodesTable = null;
    protected CDXTable edgesTable = null;
    protected CDXTable nodeActiveLabelsTable = null;
    protected CDXTable polyDataTable = null;
    protected CDXTable polyActiveLabelsTable = null;
    protected CDXTable polyColorTable = null;

    /**
     * Text shown in place of a table when its slot is bound to another kind of data bean.
     * refreshControls disposes every one of them before each rebuild.
     */
    protected Label nodesLabel = null;
    protected Label edgesLabel = null;
    protected Label nodeActiveLabelsLabel = null;
    protected Label polyDataLabel = null;
    protected Label polyColorLabel = null;
    protected Label polyActiveLabelsLabel = null;

    /**
     * Item whose widget switchNode last put on top. handleEvent ignores a selection of this same
     * item, and createPartControl starts it at generalNode.
     */
    protected TreeItem currentItem = null; 

    // Composite    A form with 2 columns
    //      Tree    Left column, containing a data tree control with nodes for 
    //              data parms and variable parms.
    //      Label    2nd column, containing an indented label describing col. 1,
    //              or possibly an embedded composite control.  When the event
    //              indicates that a tree node was selected, the mods to this
    //              embedded composite take place.
    public DiagramchartVariableBindingPage(Composite parent, int style,
                                    ChartEditorState chartEditorState,
                                    Properties properties)
    {
        // chartEditorState and properties go to the superclass first. createPartControl must then
        // run before addListeners, because the listeners are registered on the tree and tables it
        // creates.
        super(parent, style, chartEditorState, properties);

        createPartControl();
        addListeners();
    }  // constructor

    protected void createPartControl()
    {
        Tree lclParmTree = null;
        GridData parmTreeGridData = null;

        // Two columns: the parameter tree at a fixed width hint on the left, then formComposite
        // taking the remaining space.
        GridLayout mainGridLayout = new GridLayout();
        mainGridLayout.numColumns = 2;
        mainGridLayout.marginWidth = 3;
        mainGridLayout.marginHeight = 3;
        mainGridLayout.horizontalSpacing = 10;
        this.setLayout(mainGridLayout);
        this.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
                | GridData.FILL_VERTICAL));

        // SWT.SINGLE limits the tree to one selected item, which handleEvent relies on when it
        // reads only getSelection()[0].
        parmTree = new Tree(this, SWT.BORDER | SWT.SINGLE);
        parmTreeGridData = new GridData(GridData.FILL_VERTICAL);

        parmTreeGridData.widthHint = TREEWIDTH;
        parmTree.setLayoutData(parmTreeGridData);

        // dataNode must exist after this call, because the six slot items below are added as its
        // children and appear under it in the order they are created here.
        setUpGeneralNodes();

        nodesNode = new TreeItem(dataNode, SWT.NONE);
        nodesNode.setText(DesignerResources
                .getString("DiagramchartVariableBindingPage.parmTree.nodesNode.label"));
        edgesNode = new TreeItem(dataNode, SWT.NONE);
        edgesNode.setText(DesignerResources
                .getString("DiagramchartVariableBindingPage.parmTree.edgesNode.label"));
        nodeActiveLabelsNode = new TreeItem(dataNode, SWT.NONE);
        nodeActiveLabelsNode.setText(DesignerResources
                .getString("DiagramchartVariableBindingPage.parmTree.nodeActiveLabelsNode.label"));
        polyDataNode = new TreeItem(dataNode, SWT.NONE);
        polyDataNode.setText(DesignerResources
                .getString("DiagramchartVariableBindingPage.parmTree.polyDataNode.label"));
        polyColorNode = new TreeItem(dataNode, SWT.NONE);
        polyColorNode.setText(DesignerResources
                .getString("DiagramchartVariableBindingPage.parmTree.polyColorNode.label"));
        polyActiveLabelsNode = new TreeItem(dataNode, SWT.NONE);
        polyActiveLabelsNode.setText(DesignerResources
                .getString("DiagramchartVariableBindingPage.parmTree.polyActiveLabelsNode.label"));

        // The user-defined node follows the slot items. currentItem is set to generalNode to match
        // the selection made on the next lines.
        setUpUserDefinedNode();
        currentItem = generalNode;
        parmTree.setSelection(new TreeItem[] { generalNode });
        parmTree.showItem(generalNode);
        generalNode.setExpanded(true);
        // Both the general and data branches start expanded, so the six slot items are visible
        // without a click.
        dataNode.setExpanded(true);
        
        // Buffer composite.
        formComposite = new Composite(this, SWT.NONE);
        // StackLayout shows only topControl. Every table and label is a child of formComposite,
        // and switching slots changes only which child sits on top, with zero margins so it fills
        // the right column.
        stackLayout = new StackLayout();
        stackLayout.marginWidth = 0;
        stackLayout.marginHeight = 0;
        formComposite.setLayout(stackLayout);
        GridData formGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.VERTICAL_ALIGN_FILL);
        formGridData.grabExcessVerticalSpace = true;
        formGridData.grabExcessHorizontalSpace = true;
        formComposite.setLayoutData(formGridData);

        // The dummy label to start with.
        blankLabel = new Label(formComposite, SWT.NONE);
        
        // Tables can be built only now, because each table and label is created inside
        // formComposite. The diagram slots are set up before the general tables.
        setUpRegularTables();

        setUpGeneralTables();
        
        // Show dummy label to start with.
        stackLayout.topControl = blankLabel;

        // layout(true) lays out the children again with cached sizes discarded, now that every
        // widget exists.
        layout(true);
    }  // End of protected void createPartControl()
    
    /**
     * Left empty; the widgets get their content in createPartControl and refreshControls instead.
     */
    protected void initializeControls()
    {
    }  // End of protected void initializeControls()
            
    /**
       This is the public hook to refresh the contents of the UI based on the current
       state of the current ChartEditorState.
    */
    public void refreshControls()
    {
        // A disposed page has no widgets left to rebuild, so a late refresh returns at once.
        if ( isDisposed() ) return;
        
        // Labels are disposed first because setUpRegularTables creates a new label for a slot
        // bound elsewhere without freeing an older one. Clearing them here keeps at most one label
        // per slot inside formComposite.
        if (nodesLabel != null)
        {
            nodesLabel.dispose();
            nodesLabel = null;
        }
        if (edgesLabel != null)
        {
            edgesLabel.dispose();
            edgesLabel = null;
        }
        if (nodeActiveLabelsLabel != null)
        {
            nodeActiveLabelsLabel.dispose();
            nodeActiveLabelsLabel = null;
        }
        if (polyDataLabel != null)
        {
            polyDataLabel.dispose();
            polyDataLabel = null;
        }
        if (polyColorLabel != null)
        {
            polyColorLabel.dispose();
            polyColorLabel = null;
        }
        if (polyActiveLabelsLabel != null)
        {
            polyActiveLabelsLabel.dispose();
            polyActiveLabelsLabel = null;
        }

        // Tables are refreshed in place or rebuilt. A table built anew has no Modify listener yet,
        // which addRegularListeners then attaches.
        setUpRegularTables();
        setUpGeneralTables();
        addRegularListeners();
        
        // The label shown before may just have been disposed, so the selected item is switched to
        // again to put a live widget on top. With nothing selected, the stack is left as it is.
        if ( parmTree.getSelectionCount() > 0 )
        {
            switchNode(parmTree.getSelection()[0]);
        }
    }  // End of public void refreshControls()

    /**
     * The tree reports selections, and the page reports its own Resize and Dispose. All of these
     * reach handleEvent, which picks a branch by widget, not by registration order.
     */
    protected void addListeners()
    {
        parmTree.addListener(SWT.Selection, this);
        addGeneralListeners(this);
        addRegularListeners();
        
        addListener(SWT.Resize, this);
        addListener(SWT.Dispose, this);
    }  // End of protected void addListeners()

    protected void addRegularListeners()
    {
        // Each table is removed and then added, so repeated calls from refreshControls leave one
        // registration per table and a Modify reaches handleEvent once. Null tables are skipped
        // because their slot is showing a label.
        if (nodesTable != null)
        {
            nodesTable.removeListener(SWT.Modify, this);
            nodesTable.addListener(SWT.Modify, this);
        }
        if (edgesTable != null)
        {
            edgesTable.removeListener(SWT.Modify, this);
            edgesTable.addListener(SWT.Modify, this);
        }
        if (nodeActiveLabelsTable != null)
        {
            nodeActiveLabelsTable.removeListener(SWT.Modify, this);
            nodeActiveLabelsTable.addListener(SWT.Modify, this);
        }
        if (polyDataTable != null)
        {
            polyDataTable.removeListener(SWT.Modify, this);
            polyDataTable.addListener(SWT.Modify, this);
        }
        if (polyColorTable != null)
        {
            polyColorTable.removeListener(SWT.Modify, this);
            polyColorTable.addListener(SWT.Modify, this);
        }
        if (polyActiveLabelsTable != null)
        {
            polyActiveLabelsTable.removeListener(SWT.Modify, this);
            polyActiveLabelsTable.addListener(SWT.Modify, this);
        }

        // Base listeners are passed this page as well and are added again on every call, including
        // each refresh.
        addBaseListeners(this);
    }  // End of protected void addRegularListeners()

    /**
     * Always returns true. When the superclass does not take newItem, the item is matched by
     * reference against the six slot items, and the stack's top control becomes that slot's table,
     * or its label if the table is null. An item matching none of them leaves topControl
     * unchanged, while internalLayout and the currentItem update run on every path.
     */
    protected boolean switchNode(TreeItem newItem)
    {
        // A true result from super.switchNode skips the slot matching below, so the top control
        // the superclass chose stands.
        if ( !super.switchNode(newItem) )
        {
            if (newItem == nodesNode)
            {
                // setUpRegularTables leaves exactly one of the table and the label non-null for
                // each slot, so one of the two is there to show.
                if (nodesTable != null)
                {
                    stackLayout.topControl = nodesTable;
                }
                else
                {
                    stackLayout.topControl = nodesLabel;
                }
            }
            else if (newItem == edgesNode)
            {
                if (edgesTable != null)
                { stackLayout.topControl = edgesTable; }
                else
                { stackLayout.topControl = edgesLabel; }
            }
            else if (newItem == nodeActiveLabelsNode)
            {
                if (nodeActiveLabelsTable != null)
                { stackLayout.topControl = nodeActiveLabelsTable; }
                else
                { stackLayout.topControl = nodeActiveLabelsLabel; }
            }
            else if (newItem == polyDataNode)
            {
                if (polyDataTable != null)
                { stackLayout.topControl = polyDataTable; }
                else
                { stackLayout.topControl = polyDataLabel; }
            }
            else if (newItem == polyColorNode)
            {
                if (polyColorTable != null)
                { stackLayout.topControl = polyColorTable; }
                else
                { stackLayout.topControl = polyColorLabel; }
            }
            else if (newItem == polyActiveLabelsNode)
            {
                if (polyActiveLabelsTable != null)
                { stackLayout.topControl = polyActiveLabelsTable; }
                else
                { stackLayout.topControl = polyActiveLabelsLabel; }
            }
        }  // if ( !super.switchNode(newItem) )
            
        // Layout is redone so the newly chosen top control gets sized and shown.
        internalLayout();
        currentItem = newItem;

        return true;
    }  // switchNode(TreeItem newItem)
    
    /**
     * Writes the legend-items table's state to graph's legend. A missing legend or item vector is
     * replaced by a new empty one. When the table is enabled for the LegendItems variable, the
     * vector's data object becomes a new NFCDXBean naming it. When disabled, the data object is
     * cleared only if it is an NFCDXBean, so a data object of another kind stays in place.
     */
    protected void handleLegendItemsEvent()
    {
        // Handle the legend items table.
        NFLegend legend = graph.getLegend();
        if (legend == null) legend = new NFLegend();
        NFVector items = legend.getLegendItems();
        if (items == null) items = new NFVector();
        if (legendItemsTable.getEnabled(DesignerResources
                .getCDXVariable("LegendItems")))
        {
            NFCDXBean cdxBean = new NFCDXBean();
            cdxBean.setCDXVariable(DesignerResources
                    .getCDXVariable("LegendItems"));
            NFProUtil.setDataObject(items, cdxBean);
        }
        else
        {
            Object singleItem = NFProUtil.getDataObject(items);
            if (singleItem != null && singleItem instanceof NFCDXBean)
            {
                NFProUtil.setDataObject(items, null);
            }
        }
        // The vector is marked modified on both the enabled and the disabled path.
        items.setModified(true);

        // Without a user object the legend items are reset.
        if (items.getUserObject() == null)
            legend.setLegendItems(null);
        else
            legend.setLegendItems(items);
        // The legend is set back on graph, which also attaches a legend created above when graph
        // had none.
        graph.setLegend(legend);
    }  // End of protected void handleLegendItemsEvent()
    
    /**
       This method is for implementing parent interface Listener's handleEvent() method.

       @param event Event.
    */
    public void handleEvent(Event event)
    {
        // Dispatch goes by event.widget in a fixed order: the tree, the six slot tables, the
        // general widgets through handleGeneralEvent, then the page itself. Every matched branch
        // except Resize returns at once.
        Widget eventComponent = event.widget;
        
        if (eventComponent == parmTree)
        {
            // Switch to the selected tree node.
            TreeItem selectedItem = parmTree.getSelection()[0];
            // Selecting the item already shown does nothing, so switchNode and its layout pass are
            // not repeated.
            if (selectedItem != currentItem)
            {
                switchNode(selectedItem);
            }
            
            return;
        }
        
        // Nodes are bound through the series' data object: an enabled table stores a new NFCDXBean
        // naming the Nodes variable, and a disabled one stores null. A table exists only when the
        // last rebuild found that object empty or an NFCDXBean.
        if (eventComponent == nodesTable)
        {
            // graph must be an NFDiagramchart here, or the cast throws ClassCastException.
            NFNodeSeries items = ((NFDiagramchart)graph).getNodes();
            if (nodesTable.getEnabled(DesignerResources
                    .getCDXVariable("Nodes")))
            {
                NFCDXBean cdxBean = new NFCDXBean();
                cdxBean.setCDXVariable(DesignerResources
                        .getCDXVariable("Nodes"));
                NFProUtil.setDataObject(items, cdxBean);
            }
            else
            {
                NFProUtil.setDataObject(items, null);
            }
            ((NFDiagramchart)graph).setNodes(items);
            // Listeners are notified only after the new binding has been written to the chart.
            notifyOfModify(event);
            return;
        }
        // Same pattern on the edge series' data object, using the Edges variable.
        if (eventComponent == edgesTable)
        {
            NFNodeEdgeSeries items = ((NFDiagramchart)graph).getEdges();
            if (edgesTable.getEnabled(DesignerResources
                    .getCDXVariable("Edges")))
            {
                NFCDXBean cdxBean = new NFCDXBean();
                cdxBean.setCDXVariable(DesignerResources
                        .getCDXVariable("Edges"));
                NFProUtil.setDataObject(items, cdxBean);
            }
            else
            {
                NFProUtil.setDataObject(items, null);
            }
            ((NFDiagramchart)graph).setEdges(items);
            notifyOfModify(event);
            return;
        }
        // Node active labels sit on the same NFNodeSeries as the node binding, but under the
        // user-object key activeLabel. That keeps this binding apart from the data object written
        // in the nodes branch.
        if (eventComponent == nodeActiveLabelsTable)
        {
            NFNodeSeries items = ((NFDiagramchart)graph).getNodes();
            if (nodeActiveLabelsTable.getEnabled(DesignerResources
                    .getCDXVariable("NodeActiveLabels")))
            {
                NFCDXBean cdxBean = new NFCDXBean();
                cdxBean.setCDXVariable(DesignerResources
                        .getCDXVariable("NodeActiveLabels"));
                NFProUtil.setUserObject(items, cdxBean, "activeLabel");
            }
            else
            {
                NFProUtil.setUserObject(items, null, "activeLabel");
            }
            // The series is marked modified before it is set back on the chart.
            items.setModified(true);
            ((NFDiagramchart)graph).setNodes(items);
            notifyOfModify(event);
            return;
        }
        // The three polygon slots share one NFPolySet from getPolygons, each under its own
        // user-object key: polyData, polyColorKey and activeLabel.
        if (eventComponent == polyDataTable)
        {
            NFPolySet items = ((NFDiagramchart)graph).getPolygons();
            if (polyDataTable.getEnabled(DesignerResources
                    .getCDXVariable("PolygonData")))
            {
                NFCDXBean cdxBean = new NFCDXBean();
                cdxBean.setCDXVariable(DesignerResources
                        .getCDXVariable("PolygonData"));
                NFProUtil.setUserObject(items, cdxBean, "polyData");
            }
            else
            {
                NFProUtil.setUserObject(items, null, "polyData");
            }
            items.setModified(true);
            ((NFDiagramchart)graph).setPolygons(items);
            notifyOfModify(event);
            return;
        }
        // Polygon colors use the polyColorKey key and the PolygonColors variable, leaving the
        // other two polygon keys untouched.
        if (eventComponent == polyColorTable)
        {
            NFPolySet items = ((NFDiagramchart)graph).getPolygons();
            if (polyColorTable.getEnabled(DesignerResources
                    .getCDXVariable("PolygonColors")))
            {
                NFCDXBean cdxBean = new NFCDXBean();
                cdxBean.setCDXVariable(DesignerResources
                        .getCDXVariable("PolygonColors"));
                NFProUtil.setUserObject(items, cdxBean, "polyColorKey");
            }
            else
            {
                NFProUtil.setUserObject(items, null, "polyColorKey");
            }
            items.setModified(true);
            ((NFDiagramchart)graph).setPolygons(items);
            notifyOfModify(event);
            return;
        }
        if (eventComponent == polyActiveLabelsTable)
        {
            NFPolySet items = ((NFDiagramchart)graph).getPolygons();
            if (polyActiveLabelsTable.getEnabled(DesignerResources
                    .getCDXVariable("PolygonActiveLabels")))
            {
                NFCDXBean cdxBean = new NFCDXBean();
                cdxBean.setCDXVariable(DesignerResources
                        .getCDXVariable("PolygonActiveLabels"));
                // This activeLabel key is on the polygon set, a different object from the node
                // series that uses the same key name.
                NFProUtil.setUserObject(items, cdxBean, "activeLabel");
            }
            else
            {
                NFProUtil.setUserObject(items, null, "activeLabel");
            }
            items.setModified(true);
            ((NFDiagramchart)graph).setPolygons(items);
            notifyOfModify(event);
            return;
        }

        // Events from widgets handled by the superclass go to handleGeneralEvent, and a true
        // result is reported as a chart change.
        if (handleGeneralEvent(event))
        {
            notifyOfModify(event);
            return;
        }
        
        // Page-level events come last: Dispose is handed to disposeEvent and returns, and Resize
        // redoes the internal layout.
        if (eventComponent == this)
        {
            if (event.type == SWT.Dispose)
            {
                disposeEvent(event);
                return;
            }
            if (event.type == SWT.Resize)
            {
                internalLayout();
            }
        }
    }  // End of public void handleEvent(Event event)
    
    /**
     * Returns the legend's item vector as it is, which can be null. handleLegendItemsEvent, by
     * contrast, substitutes an empty vector.
     */
    protected NFVector provideLegendItems(NFLegend legend)
    { return legend.getLegendItems(); }
    
    /**
     * Resource keys for this page's default and sample text in the legend-items table.
     */
    protected String provideDefaultTextLegenditemsResourceName()
    { 
        return "DiagramchartVariableBindingPage.defaulttext.legenditems"; 
    }
    
    protected String provideSampleTextLegenditemsResourceName()
    { 
        return "DiagramchartVariableBindingPage.sampletext.legenditems"; 
    }

    /**
     * For each of the six slots, reads the stored binding from graph and decides which widget to
     * show. A non-null data bean that is not an NFCDXBean disposes the table, creates a label
     * naming the slot, and colors the tree item with cantChangeColor. A null or an NFCDXBean keeps
     * an editable table, refreshed if it exists and built if missing, and colors the item with
     * canChangeColor. Slots are handled in the order edges, nodes, node active labels, polygon
     * data, polygon colors, polygon active labels.
     */
    protected void setUpRegularTables()
    {
        Label tempLabel = null;
        GridData myGridData = null;
        NFDataBean dataBean = null;

        // The stored object is cast to NFDataBean, so any other type stored there throws
        // ClassCastException.
        dataBean = 
            (NFDataBean)NFProUtil.getDataObject(((NFDiagramchart)graph).getEdges());
        // For example, an edge series holding an NFCDXBean, or holding nothing, keeps its table.
        // One holding another NFDataBean gets the label instead.
        if (dataBean != null && !(dataBean instanceof NFCDXBean))
        {
            if (edgesTable != null)
            {
                edgesTable.dispose();
                edgesTable = null;
            }
            // The label text is the VariableBinding.somethingElse resource formatted with the
            // slot's tree text. The old label, if any, was already disposed by refreshControls.
            edgesLabel = new Label(formComposite, SWT.NONE);
            edgesLabel.setText(DesignerResources.format(
                    "VariableBinding.somethingElse", edgesNode.getText()));
            edgesNode.setForeground(cantChangeColor);
        }
        else
        {
            if (edgesLabel != null)
            {
                edgesLabel.dispose();
                edgesLabel = null;
            }

            if (edgesTable == null)
            {
                // A new table gets the Edges variable, the shared properties, and the slot's
                // default and sample text resources. It has no Modify listener until
                // addRegularListeners runs.
                edgesTable = new CDXTable(formComposite, SWT.NONE,
                        DesignerResources.getCDXVariable("Edges"), properties,
                        DesignerResources.getString(
                            "DiagramchartVariableBindingPage.defaulttext.edgevalues"),
                        DesignerResources.getString(
                            "DiagramchartVariableBindingPage.sampletext.edgevalues"));
                myGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
                        | GridData.VERTICAL_ALIGN_BEGINNING);
                myGridData.grabExcessVerticalSpace = true;
                myGridData.grabExcessHorizontalSpace = true;
                edgesTable.setLayoutData(myGridData);
            }
            else
            {
                // An existing table is refreshed from the chart with its notification turned off
                // for the duration and back on afterwards, so only later user edits are reported.
                edgesTable.setNotify(false);
                edgesTable.refreshControls(true);
                edgesTable.setNotify(true);
            }
            edgesNode.setForeground(canChangeColor);
        }
        
        // items is kept for the active-labels check below, which reads a user object from the same
        // node series.
        NFNodeSeries items = ((NFDiagramchart)graph).getNodes();
        dataBean = (NFDataBean)NFProUtil.getDataObject(items);
        if (dataBean != null && !(dataBean instanceof NFCDXBean))
        {
            if (nodesTable != null)
            {
                nodesTable.dispose();
                nodesTable = null;
            }
            nodesLabel = new Label(formComposite, SWT.NONE);
            nodesLabel.setText(DesignerResources.format(
                    "VariableBinding.somethingElse", nodesNode.getText()));
            nodesNode.setForeground(cantChangeColor);
        }
        else
        {
            if (nodesLabel != null)
            {
                nodesLabel.dispose();
                nodesLabel = null;
            }

            if (nodesTable == null)
            {
                nodesTable = new CDXTable(formComposite, SWT.NONE,
                        DesignerResources.getCDXVariable("Nodes"), properties,
                        DesignerResources.getString(
                            "DiagramchartVariableBindingPage.defaulttext.nodevalues"),
                        DesignerResources.getString(
                            "DiagramchartVariableBindingPage.sampletext.nodevalues"));
                myGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
                        | GridData.VERTICAL_ALIGN_BEGINNING);
                myGridData.grabExcessVerticalSpace = true;
                myGridData.grabExcessHorizontalSpace = true;
                nodesTable.setLayoutData(myGridData);
            }
            else
            { 
                nodesTable.setNotify(false);
                nodesTable.refreshControls(true);
                nodesTable.setNotify(true);
            }
            nodesNode.setForeground(canChangeColor);
        }

        // Node active labels are judged by the series' activeLabel user object, not its data
        // object. One node slot can therefore show a table while the other shows a label.
        dataBean = (NFDataBean)NFProUtil.getUserObject(items, "activeLabel");
        if (dataBean != null && !(dataBean instanceof NFCDXBean))
        {
            if (nodeActiveLabelsTable != null)
            {
                nodeActiveLabelsTable.dispose();
                nodeActiveLabelsTable = null;
            }
            nodeActiveLabelsLabel = new Label(formComposite, SWT.NONE);
            nodeActiveLabelsLabel.setText(DesignerResources.format(
                    "VariableBinding.somethingElse", nodeActiveLabelsNode.getText()));
            nodeActiveLabelsNode.setForeground(cantChangeColor);
        }
        else
        {
            if (nodeActiveLabelsLabel != null)
            {
                nodeActiveLabelsLabel.dispose();
                nodeActiveLabelsLabel = null;
            }

            if (nodeActiveLabelsTable == null)
            {
                nodeActiveLabelsTable = new CDXTable(formComposite, SWT.NONE,
                        DesignerResources.getCDXVariable("NodeActiveLabels"), properties,
                        DesignerResources.getString(
                            "DiagramchartVariableBindingPage.defaulttext.nodeactivelabels"),
                        DesignerResources.getString(
                            "DiagramchartVariableBindingPage.sampletext.nodeactivelabels"));
                myGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
                        | GridData.VERTICAL_ALIGN_BEGINNING);
                myGridData.grabExcessVerticalSpace = true;
                myGridData.grabExcessHorizontalSpace = true;
                nodeActiveLabelsTable.setLayoutData(myGridData);
            }
            else
            { 
                nodeActiveLabelsTable.setNotify(false);
                nodeActiveLabelsTable.refreshControls(true);
                nodeActiveLabelsTable.setNotify(true);
            }
            nodeActiveLabelsNode.setForeground(canChangeColor);
        }
        
        // One NFPolySet backs the last three slots, and each reads a different user-object key
        // from it.
        NFPolySet polygonInfo = ((NFDiagramchart)graph).getPolygons();

        dataBean = (NFDataBean)NFProUtil.getUserObject(polygonInfo, "polyData");
        if (dataBean != null && !(dataBean instanceof NFCDXBean))
        {
            if (polyDataTable != null)
            {
                polyDataTable.dispose();
                polyDataTable = null;
            }
            polyDataLabel = new Label(formComposite, SWT.NONE);
            polyDataLabel.setText(DesignerResources.format(
                    "VariableBinding.somethingElse", polyDataNode.getText()));
            polyDataNode.setForeground(cantChangeColor);
        }
        else
        {
            if (polyDataLabel != null)
            {
                polyDataLabel.dispose();
                polyDataLabel = null;
            }

            if (polyDataTable == null)
            {
                polyDataTable = new CDXTable(formComposite, SWT.NONE,
                        DesignerResources.getCDXVariable("PolygonData"), properties,
                        DesignerResources.getString(
                            "DiagramchartVariableBindingPage.defaulttext.polygondata"),
                        DesignerResources.getString(
                            "DiagramchartVariableBindingPage.sampletext.polygondata"));
                myGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
                        | GridData.VERTICAL_ALIGN_BEGINNING);
                myGridData.grabExcessVerticalSpace = true;
                myGridData.grabExcessHorizontalSpace = true;
                polyDataTable.setLayoutData(myGridData);
            }
            else
            { 
                polyDataTable.setNotify(false);
                polyDataTable.refreshControls(true);
                polyDataTable.setNotify(true);
            }
            polyDataNode.setForeground(canChangeColor);
        }
        
        // Polygon colors are judged by the polyColorKey user object alone, whatever the other two
        // polygon keys hold.
        dataBean = (NFDataBean)NFProUtil.getUserObject(polygonInfo, "polyColorKey"); 
        if (dataBean != null && !(dataBean instanceof NFCDXBean))
        {
            if (polyColorTable != null)
            {
                polyColorTable.dispose();
                polyColorTable = null;
            }
            polyColorLabel = new Label(formComposite, SWT.NONE);
            polyColorLabel.setText(DesignerResources.format(
                    "VariableBinding.somethingElse", polyColorNode.getText()));
            polyColorNode.setForeground(cantChangeColor);
        }
        else
        {
            if (polyColorLabel != null)
            {
                polyColorLabel.dispose();
                polyColorLabel = null;
            }

            if (polyColorTable == null)
            {
                polyColorTable = new CDXTable(formComposite, SWT.NONE,
                        DesignerResources.getCDXVariable("PolygonColors"), properties,
                        DesignerResources.getString(
                            "DiagramchartVariableBindingPage.defaulttext.polygoncolors"),
                        DesignerResources.getString(
                            "DiagramchartVariableBindingPage.sampletext.polygoncolors"));
                myGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
                        | GridData.VERTICAL_ALIGN_BEGINNING);
                myGridData.grabExcessVerticalSpace = true;
                myGridData.grabExcessHorizontalSpace = true;
                polyColorTable.setLayoutData(myGridData);
            }
            else
            { 
                polyColorTable.setNotify(false);
                polyColorTable.refreshControls(true);
                polyColorTable.setNotify(true);
            }
            polyColorNode.setForeground(canChangeColor);
        }

        // The polygon activeLabel key is read from the polygon set, not the node series, so it has
        // no effect on the node active labels slot.
        dataBean = (NFDataBean)NFProUtil.getUserObject(polygonInfo, "activeLabel");
        if (dataBean != null && !(dataBean instanceof NFCDXBean))
        {
            if (polyActiveLabelsTable != null)
            {
                polyActiveLabelsTable.dispose();
                polyActiveLabelsTable = null;
            }
            polyActiveLabelsLabel = new Label(formComposite, SWT.NONE);
            polyActiveLabelsLabel.setText(DesignerResources.format(
                    "VariableBinding.somethingElse", polyActiveLabelsNode.getText()));
            polyActiveLabelsNode.setForeground(cantChangeColor);
        }
        else
        {
            if (polyActiveLabelsLabel != null)
            {
                polyActiveLabelsLabel.dispose();
                polyActiveLabelsLabel = null;
            }

            if (polyActiveLabelsTable == null)
            {
                polyActiveLabelsTable = new CDXTable(formComposite, SWT.NONE,
                        DesignerResources.getCDXVariable("PolygonActiveLabels"), properties,
                        DesignerResources.getString(
                            "DiagramchartVariableBindingPage.defaulttext.polyactivelabels"),
                        DesignerResources.getString(
                            "DiagramchartVariableBindingPage.sampletext.polyactivelabels"));
                myGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
                        | GridData.VERTICAL_ALIGN_BEGINNING);
                myGridData.grabExcessVerticalSpace = true;
                myGridData.grabExcessHorizontalSpace = true;
                polyActiveLabelsTable.setLayoutData(myGridData);
            }
            else
            { 
                polyActiveLabelsTable.setNotify(false);
                polyActiveLabelsTable.refreshControls(true);
                polyActiveLabelsTable.setNotify(true);
            }
            polyActiveLabelsNode.setForeground(canChangeColor);
        }
    }
    
}  // End of public class DiagramchartVariableBindingPage
