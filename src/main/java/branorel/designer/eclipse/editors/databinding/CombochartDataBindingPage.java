/*
 * Lets the user bind the data of a combination chart, bars plus lines, to data sources through a
 * tree of binding targets on the left and a stacked control area on the right. Selecting a tree
 * node runs switchNode, which reads the current binding from the chart model in graph, cast to
 * NFCombochart, and shows either a fresh DataBindingForm seeded with that binding or a label when
 * the stored bean is not an NFNDSBean. When the shown form fires an event, handleEvent matches the
 * widget against the form fields and writes the form's bean back into the chart: into chart-level
 * vectors, or into the first bar set or first line set of their series. It then calls
 * notifyOfModify. The constructor must build the controls before addListeners runs, and
 * refreshControls re-runs switchNode on the current selection so the right side reflects the model
 * again.
 */
package branorel.designer.eclipse.editors.databinding;

import java.util.Hashtable;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.combo.NFCombochart;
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
This class builds a Data Binding Page for a Combochart.
*/

public class CombochartDataBindingPage extends AbstractDataChartDataBindingComponent implements Listener
{
    //Tree nodes
    protected TreeItem barValuesNode = null;
    /**
     * Each node field is matched by identity in switchNode to decide which binding view to build,
     * so a node created without being assigned here could never show a form.
     */
    protected TreeItem barLabelsNode = null;
    protected TreeItem linesNode = null;
    protected TreeItem lineActiveLabelsNode = null;
    protected TreeItem popupLabelsNode = null;
    protected TreeItem barLabelsActiveLabelsNode = null;
    protected TreeItem groupStackLabelsNode = null;
    protected TreeItem barColorTablesNode = null;
    /**
     * Line color tables have one column layout only; unlike the bar color table node, there is no
     * separate group stack variant in switchNode.
     */
    protected TreeItem lineColorTablesNode = null;
    
    //Interaction forms.
    protected DataBindingForm barValuesForm = null;
    /**
     * Each form is built anew every time switchNode visits its node, so these fields hold the most
     * recently built form, and handleEvent routes an event by comparing e.widget with them.
     */
    protected DataBindingForm barLabelsForm = null;
    protected DataBindingForm linesForm = null;
    protected DataBindingForm lineActiveLabelsForm = null;
    protected DataBindingForm popupLabelsForm = null;
    protected DataBindingForm barLabelsActiveLabelsForm = null;
    protected DataBindingForm groupStackLabelsForm = null;
    protected DataBindingForm barColorTablesForm = null;
    /**
     * A form field is not cleared when another node is shown, so it keeps pointing at the last
     * form of that kind.
     */
    protected DataBindingForm lineColorTablesForm = null;

    //Labels displayed when an array of this type is too complicated
    //for DataBindingForm to handle nicely.
    //These correspond to form controls above by name.
    protected Label barValuesLabel = null;
    /**
     * Each label is created in switchNode in place of the matching form when the bound object is a
     * data bean other than an NFNDSBean, because the form constructors only accept NFNDSBean.
     */
    protected Label barLabelsLabel = null;
    protected Label popupLabelsLabel = null;
    protected Label linesLabel = null;
    protected Label lineActiveLabelsLabel = null;
    protected Label barLabelsActiveLabelsLabel = null;
    protected Label groupStackLabelsLabel = null;
    protected Label barColorTablesLabel = null;
    /**
     * Like the forms, these labels are placed in formComposite so the StackLayout can show them.
     */
    protected Label lineColorTablesLabel = null;

    /**
     * The node whose view is on the right. handleEvent calls switchNode only when the tree
     * selection differs from this node, and switchNode sets it as its last step.
     */
    protected TreeItem currentItem = null;

    /**
    Constructor that creates the DataBindingPage
    @param parent  the parent that this will embed itself into
    @param style  the style bits
    @param state  the state providing needed info on this chart.
    */
    public CombochartDataBindingPage(Composite parent, int style, ChartEditorState state)
    {
        super(parent, style, state);
        
        // This must run before addListeners, because addListeners registers on parmTree, and
        // parmTree is created inside createPartControl.
        createPartControl();
        
        addListeners();
    }
    
    /**
    Initializes this class, building the tree and laying out the base palette.
    */
    protected void createPartControl()
    {
        Label label = null;
        Composite comp = null;
        
        // Two columns: the tree goes in the first column and the stacked form composite in the
        // second.
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 3;
        layout.marginHeight = 3;
        layout.horizontalSpacing = 10;
        this.setLayout(layout);
        
        // This lets the page grow with its parent both ways, so the form column can take the space
        // the fixed-width tree leaves.
        this.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL| GridData.FILL_BOTH));
        
        //Build tree composite on left.        
        //Create the tree.
        parmTree = new Tree(this, SWT.BORDER | SWT.SINGLE);
        // The tree fills only vertically. Its width comes from TREEWIDTH, so the form composite
        // takes the rest of the row.
        GridData treeData = new GridData( GridData.FILL_VERTICAL  );
        treeData.widthHint = TREEWIDTH;
        parmTree.setLayoutData(treeData);

        //Add top node.
        setUpGeneralNode();
        
        //Add sub nodes.
        barValuesNode = new TreeItem(topNode, SWT.NONE);
        // Children appear under topNode in creation order. Their labels come from the bar chart
        // and line chart pages' resource keys, except the bar labels node, which uses this page's
        // own key.
        barValuesNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.barValuesNode.label"));
        popupLabelsNode = new TreeItem(topNode, SWT.NONE);
        popupLabelsNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.popupLabelsNode.label"));
        barColorTablesNode = new TreeItem(topNode, SWT.NONE);
        barColorTablesNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.barColorTablesNode.label"));
        barLabelsActiveLabelsNode = new TreeItem(topNode, SWT.NONE);
        barLabelsActiveLabelsNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.barLabelsActiveLabels.label"));
        groupStackLabelsNode = new TreeItem(topNode, SWT.NONE);
        groupStackLabelsNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.groupStackLabelsNode.label"));
        barLabelsNode = new TreeItem(topNode, SWT.NONE);
        // The bar labels node feeds the chart-level data labels in handleEvent, not a property of
        // a bar set.
        barLabelsNode.setText(DesignerResources.getString("CombochartDataBindingPage.parmTree.barLabelsNode.label"));        
        linesNode = new TreeItem(topNode, SWT.NONE);
        // The three line nodes all bind to the first line set of the line series, as the bar
        // value, popup and color table nodes do for the first bar set.
        linesNode.setText(DesignerResources.getString("LinechartDataBindingPage.parmTree.linesNode.label"));
        lineActiveLabelsNode = new TreeItem(topNode, SWT.NONE);
        lineActiveLabelsNode.setText(DesignerResources.getString("LinechartDataBindingPage.parmTree.lineActiveLabelsNode.label"));
        lineColorTablesNode = new TreeItem(topNode, SWT.NONE);
        lineColorTablesNode.setText(DesignerResources.getString("LinechartDataBindingPage.parmTree.lineColorTablesNode.label"));
        
        // Runs after the chart-specific nodes above are created, then the axis nodes are set up,
        // so this order fixes when each group of items is added to the tree.
        addBaseTreeItems();
        
        setUpTopLevelAxisNodes();
        setUpAllAxisNodes();
       
        // currentItem starts equal to the selected topNode, so a selection event that still
        // reports topNode is ignored by handleEvent. That means no form is built until another
        // node is chosen or refreshControls runs.
        currentItem = topNode;
        parmTree.setSelection(new TreeItem[] { topNode });
        this.parmTree.showItem(topNode);
        topNode.setExpanded(true);
        
        //Build the controls on the right.
        formComposite = new Composite(this, SWT.NULL);
        // A StackLayout shows only its topControl. switchNode swaps that control, which is why
        // every form and label is created with formComposite as its parent.
        stackLayout = new StackLayout();
        stackLayout.marginWidth = 0;
        stackLayout.marginHeight = 0;
        formComposite.setLayout(stackLayout);        
        formComposite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL));

        //Create in a default control so that the refresh stuff will work, no
        //matter what happens later.
        currentControlShowing = new Label(formComposite, SWT.NULL);
        stackLayout.topControl = currentControlShowing;
        
        // Passing true asks SWT to recompute sizes from the layout data set above instead of using
        // cached ones.
        layout(true);
    }
    
    /**
    Override of base class method that is not used by this combapage.
    */
    protected void initializeControls()
    {}
    
    /**
    Resets the entire page.  Note that this will clear out anything from before,
    any stored data will be lost.
    */
    public void refreshControls()
    {
        //Ignore this call if we've been disposed of!
        if (this.isDisposed())
            return;
        
        // This runs before the group stack colour and the node rebuild below.
        resetAxisNodes();    
       
        NFVector v = null;
        NFDataBean db = null;

        //Show group stack labels node dark if they can be modified.
        v = ((NFCombochart)graph).getGroupStackLabels();
        // When the chart has no group stack labels vector, db stays null, and null counts as
        // editable in the test below.
        if (v != null)
        {
            db = (NFDataBean)NFProUtil.getDataObject(v);
        }
        // Editable only when the bar chart type is GROUPSTACK and the labels are unbound or bound
        // to an NFNDSBean. For example, a chart of another bar type greys the node even with no
        // labels set, matching the label switchNode shows for it.
        if (((NFCombochart)graph).getBarchartType() == NFCombochart.GROUPSTACK &&
            (db == null || db instanceof NFNDSBean))
        {
            groupStackLabelsNode.setForeground(canChangeColor);
        }
        else
        {
            groupStackLabelsNode.setForeground(cantChangeColor);
        }
        
        // This rebuilds the view of the selected node straight from the model, without the
        // currentItem check in handleEvent, so any unsaved form state is replaced by what the
        // chart holds.
        if (parmTree.getSelectionCount() > 0)
            switchNode(parmTree.getSelection()[0]);
    }
    
    /**
    Adds listeners to this class as well as to the tree.
    */
    protected void addListeners()
    {
        // Tree selection drives node switches, and Resize and Dispose on the page reach the last
        // branch of handleEvent. The forms get this listener later in switchNode, through
        // addListenerToCurrentControl.
        parmTree.addListener(SWT.Selection, this);
        this.addListener(SWT.Resize, this);
        this.addListener(SWT.Dispose, this);
    }
    
    /**
     * A single dispatcher for every event source: the tree, the shown form, axis and legend
     * controls, and the page itself. It picks a branch by comparing e.widget in turn, and every
     * form branch ends in notifyOfModify after the model has been updated.
     */
    public void handleEvent(Event e)
    {        
        NFVector v = null;
        
        if (e.widget ==parmTree)
        {
            // The tree was created with SWT.SINGLE, so the selection holds at most one item, and
            // the first entry is the node just chosen.
            TreeItem node = parmTree.getSelection()[0];
            if (node != currentItem)
                switchNode(node);
        }
        //
        else if (e.widget == barLabelsForm)
        {
            //Transfer info to graph object.
            v = ((NFCombochart)graph).getDataLabels();
            // A vector is created when the chart has none, so setDataLabels always receives a
            // non-null vector, even when the form's bean is null.
            if (v == null)
                v = new NFVector();
            NFProUtil.setDataObject(v, barLabelsForm.getDataBean());
            v.setModified(true);
            try
            {
                ((NFCombochart)graph).setDataLabels(v);
            }
            catch (NFParamException ee)
            {
                System.out.println("Shouldn't happen.");
            }
            // This is called only after setDataLabels, so anything reacting to the modification
            // sees the new labels.
            notifyOfModify(e);
        }
        //
        else if (e.widget == groupStackLabelsForm)
        {
            //Transfer info to graph object.
            NFNDSBean nb = null;
            // The same rule as the data labels applies: an existing vector is reused, and a new
            // one is made only when none exists.
            v = ((NFCombochart)graph).getGroupStackLabels();
            if (v == null)
                v = new NFVector();
            // nb is kept to set the show flag after the vector is stored. A null bean (a cleared
            // form) turns group stack labels off, and any bean turns them on.
            nb = groupStackLabelsForm.getDataBean();
            NFProUtil.setDataObject(v, nb);
            v.setModified(true);
            ((NFCombochart)graph).setGroupStackLabels(v);
            ((NFCombochart)graph).setShowGroupStackLabels(nb != null);
            notifyOfModify(e);
        }
        //
        else if (e.widget == barValuesForm)
        {
            // Only index 0 of the bar series is edited. With an empty series, bs stays null, and
            // any further sets are left untouched.
            NFBarSeries bars = ((NFCombochart)graph).getBarSeries();
            NFBarSet bs = null;
            if (bars.size() > 0)
                bs = (NFBarSet)bars.elementAt(0);
                
            // A cleared form keeps the first set in the series and strips it, instead of removing
            // it. When no set exists there is nothing to clear, and no set is created.
            if (barValuesForm.getDataBean() == null)
            {    
                if (bs != null)
                {
                    //Only remove the main data object of the BarSet.
                    bs.reset();
                    // The standard name for index 0 is set after reset(), so the set stays named
                    // after being stripped, and the data object is then set to null explicitly.
                    Util.setStandardSetName(bs, 0);
                    NFProUtil.setDataObject(bs, null);
                    bs.setModified(true);
                    bars.setElementAt(bs, 0);
                }
            }
            else
            {
                // A set is created only when a bean must be stored and the series is empty. Either
                // way, the set is then written to position 0.
                if (bs == null)
                {
                    //Create a new one.
                    //Handle the bar sets.
                    bs = (NFBarSet)Util.createStandardNamedSet(NFBarSet.class, bars);
                }   
                //transfer info to the bar set.
                NFProUtil.setDataObject(bs, barValuesForm.getDataBean());
                bs.setModified(true);
                bars.setElementAt(bs, 0);
            }
            // The series is handed back to the chart on both paths, including when a null form
            // finds no set. An NFParamException is only printed to standard output.
            try
            {
                ((NFCombochart)graph).setBarSeries(bars);
            }
            catch (NFParamException ee)
            {
                System.out.println("Shouldn't happen.");
            }
            notifyOfModify(e);
        }
        //
        else if (e.widget == popupLabelsForm)
        {
            // Popup labels live on the active labels of the first bar set. A cleared form sets
            // them to null on that set and creates nothing.
            NFBarSeries bars = ((NFCombochart)graph).getBarSeries();
            NFBarSet bs = null;
            if (bars.size() > 0)
                bs = (NFBarSet)bars.elementAt(0);
                
            if (popupLabelsForm.getDataBean() == null)
            {
                //remove the dataObject.
                if (bs != null)
                    bs.setActiveLabels(null);
            }
            else
            {
                // Unlike the cleared case, a non-null bean forces a first bar set to exist so the
                // labels have somewhere to live.
                if (bs == null)
                {
                    //Create a new one.
                    //Handle the bar sets.
                    bs = (NFBarSet)Util.createStandardNamedSet(NFBarSet.class, bars);
                }   
                //transfer info to the bar set.
                v = bs.getActiveLabels();
                // The set's existing active labels vector is reused when present, so only its data
                // object changes.
                if (v == null)
                    v = new NFVector();
                NFProUtil.setDataObject(v, popupLabelsForm.getDataBean());
                v.setModified(true);
                bs.setActiveLabels(v);
            }
            // With a cleared form and an empty series, bs is null and nothing is written back, but
            // setBarSeries still runs.
            if (bs != null)
                bars.setElementAt(bs, 0);
            try
            {
                ((NFCombochart)graph).setBarSeries(bars);
            }
            catch (NFParamException ee)
            {
                System.out.println("Shouldn't happen.");
            }
            notifyOfModify(e);
        }
        //
        else if (e.widget == barLabelsActiveLabelsForm)
        {
            // These are chart-level active labels for the bar labels, not per set. Clearing passes
            // null instead of an emptied vector, unlike the data labels branch.
            v = ((NFCombochart)graph).getBarActiveLabels();
            if (barLabelsActiveLabelsForm.getDataBean() == null)
            {
                try
                {
                    ((NFCombochart)graph).setBarActiveLabels(null);
                }
                catch (NFParamException ee)
                {
                    System.out.println("Shouldn't happen.");
                }
            }
            else
            {
                // A non-null bean reuses the chart's vector when there is one, the same pattern
                // the other label branches use.
                if (v == null)
                    v = new NFVector();
                NFProUtil.setDataObject(v, barLabelsActiveLabelsForm.getDataBean());
                v.setModified(true);
                try
                {
                    ((NFCombochart)graph).setBarActiveLabels(v);
                }
                catch (NFParamException ee)
                {
                    System.out.println("Shouldn't happen.");
                }
            }
            notifyOfModify(e);
        }
        //
        else if (e.widget == linesForm)
        {
            // This mirrors the bar values branch for the first line set, but a cleared form only
            // detaches the data object. There is no reset or renaming, so any active labels or
            // color table on the set stay.
            NFLineSeries lines = ((NFCombochart)graph).getLineSeries();
            NFLineSet line = null;
            if (lines.getSize() > 0)
                line = (NFLineSet)lines.elementAt(0);
            if (linesForm.getDataBean() == null)
            {    
                if (line != null)
                {
                    NFProUtil.setDataObject(line, null);
                    line.setModified(true);
                }
            }
            else
            {
                if (line == null)
                {
                   //Create a new one.
                    //Handle the line sets.
                    line = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, lines);
                }   
               
                //transfer info to the line set.
                NFNDSBean nb = linesForm.getDataBean();
                //Mode 1 binds the lines as indexed, quoted 2D tuples.
                Hashtable htParms = nb.getNdsParams();
                // MODE_REPEAT_NOT_SPECIFIED adds four NDS parameters, and any other mode removes
                // them. When switchNode reopens this node, it picks that mode exactly when
                // parameterDimensions is present, so the mode round-trips through the bean.
                if (linesForm.getMode() == DataBindingForm.MODE_REPEAT_NOT_SPECIFIED)
                {
                        htParms.put("parameterDimensions", "2");
                        htParms.put("parameterHasTuples", "true");
                        htParms.put("parameterIsIndexed", "true");
                        htParms.put("parameterIsQuoted", "true");
                }
                else
                {
                    htParms.remove("parameterDimensions");
                    htParms.remove("parameterHasTuples");
                    htParms.remove("parameterIsIndexed");
                    htParms.remove("parameterIsQuoted");
                }
                // Putting the table back means the edits take effect whether getNdsParams returned
                // the bean's own table or a copy. It must happen before the bean is attached to
                // the line.
                nb.setNdsParams(htParms);
                NFProUtil.setDataObject(line, nb);
                line.setModified(true);
            }
            // As in the popup branch, nothing is written back when no set exists, which happens
            // only for a cleared form on an empty series.
            if (line != null)
                lines.setElementAt(line, 0);
            try
            {
                ((NFCombochart)graph).setLineSeries(lines);
            }
            catch (NFParamException ee)
            {
                System.out.println("Shouldn't happen.");
            }
            notifyOfModify(e);
        }
        //
        else if (e.widget == lineActiveLabelsForm)
        {
            // This is the line counterpart of the bar popup labels branch. It works on the active
            // labels of the first line set and checks for sets with getSize().
            NFLineSeries lines = ((NFCombochart)graph).getLineSeries();
            NFLineSet line = null;
            if (lines.getSize() > 0)
                line = (NFLineSet)lines.elementAt(0);
            // A cleared form nulls the active labels on an existing set and creates no set.
            if (lineActiveLabelsForm.getDataBean() == null)
            {
                if (line != null)
                    line.setActiveLabels(null);
            }
            else
            {
                if (line == null)
                {
                   //Create a new one.
                    //Handle the line sets.
                    line = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, lines);
                }   
                //transfer info to the line set.
                v = line.getActiveLabels();
                // The set's existing vector is reused, so only its data object is replaced.
                if (v == null)
                    v = new NFVector();
                NFProUtil.setDataObject(v, lineActiveLabelsForm.getDataBean());
                v.setModified(true);
                line.setActiveLabels(v);
            }
            if (line != null)
                lines.setElementAt(line, 0);
            try
            {
                ((NFCombochart)graph).setLineSeries(lines);
            }
            catch (NFParamException ee)
            {
                System.out.println("Shouldn't happen.");
            }
            notifyOfModify(e);
        }
        //
        else if (e.widget == barColorTablesForm)
        {
            // Color tables are attached to the first bar set. Clearing removes the table only when
            // one is set, and never removes the set.
            NFBarSeries bars = ((NFCombochart)graph).getBarSeries();
            NFBarSet bs = null;
            
            if (bars.size() > 0)
                bs = (NFBarSet)bars.elementAt(0);
         
            if (barColorTablesForm.getDataBean() == null)
            {    
                if (bs != null)
                {
                    if (bs.getColorTable() != null)
                    {
                        bs.setColorTable(null);
                    }
                }
            }
            else
            {
                // An existing table is reused so only its data object is replaced. Both the set
                // and the series are flagged modified here, while the bar values branch flags only
                // the set.
                NFColorTable ct = null;
                if (bs == null)
                    bs = (NFBarSet)Util.createStandardNamedSet(NFBarSet.class, bars);
                ct = bs.getColorTable();
                if (ct == null)
                    ct = new NFColorTable();
                NFProUtil.setDataObject(ct, barColorTablesForm.getDataBean());
                bs.setColorTable(ct);
                bs.setModified(true);
                bars.setModified(true);
                bars.setElementAt(bs, 0);
            }
            // setBarSeries runs on both paths, so clearing a table still hands the series back to
            // the chart.
            try
            {
                ((NFCombochart)graph).setBarSeries(bars);
            }
            catch (NFParamException ee)
            {
                System.out.println("Shouldn't happen.");
            }
            notifyOfModify(e);
        }
        //
        else if (e.widget == lineColorTablesForm)
        {
            // This is the line counterpart of the bar color tables branch. Note that it tests
            // lines.size() where the other line branches use getSize().
            NFLineSeries lines = ((NFCombochart)graph).getLineSeries();
            NFLineSet line = null;

            if (lines.size() > 0)
                line = (NFLineSet)lines.elementAt(0);
            if (lineColorTablesForm.getDataBean() == null)
            {    
                if (line != null)
                {
                    if (line.getColorTable() != null)
                    {
                        line.setColorTable(null);
                    }
                }
            }
            else
            {
               
                NFColorTable ct = null;
                // A line set is created only when a bean is being stored and the series is empty.
                if (line == null)
                    line = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, lines);
                ct = line.getColorTable();
                if (ct == null)
                    ct = new NFColorTable();
                NFProUtil.setDataObject(ct, lineColorTablesForm.getDataBean());
                line.setColorTable(ct);
                // Set and series are both flagged, as in the bar color tables branch.
                line.setModified(true);
                lines.setModified(true);
                lines.setElementAt(line, 0);
            }
            try
            {
                ((NFCombochart)graph).setLineSeries(lines);
            }
            catch (NFParamException ee)
            {
                System.out.println("Shouldn't happen.");
            }
            notifyOfModify(e);
        }
        //
        else if (handleAxisAndLegendEvent(e))
        {
            // This branch is reached only when no chart form above matched. A true return means
            // the axis or legend code consumed the event, so the page reports a modification.
            notifyOfModify(e);
        }
        //Base.
        else if (e.widget == this)
        {
            // Tree events carry parmTree as their widget, so this branch sees only the page's own
            // Dispose and Resize registrations.
            if (e.type == SWT.Dispose)
            {
                disposeEvent(e);
            }
            else if (e.type == SWT.Resize)
            {
                // On resize the page re-lays out its own contents instead of relying only on the
                // GridLayout.
                internalLayout();
            }
        }
    }
   
    /**
    Switches to the correct node and builds the correct control
    @param node  the node clicked on.
    @return true if the switch was successful.
    */
    protected boolean switchNode(TreeItem node)
    {
        // db holds the bound object of the chosen node and stays null when nothing is bound; a
        // null db gives an empty form. The base switchNode is tried first, and a false result
        // means the node is one of this page's chart nodes, handled in the branches below.
        NFDataBean db = null;
        NFVector v = null;
        
        //Dispose of any labels.  Other things are disposed of
        //for us.
        clearCurrentControl();
               
        //Click on the Top node.
        if (!super.switchNode(node))
        {
            //Click on the barValues node.
            if (node == barValuesNode)
            {
                // Reads only from the first bar set, the same index that handleEvent writes.
                NFBarSeries bars = ((NFCombochart)graph).getBarSeries();
                NFBarSet bs = null;

                //Fill it in with what's there.
                if (bars.size() > 0)
                {
                    bs = (NFBarSet)bars.elementAt(0);
                }
                
                if (bs != null)
                    db = (NFDataBean)NFProUtil.getDataObject(bs);
                
                //This part of data doesn't run on a URL.
                if (db != null && !(db instanceof NFNDSBean))
                {
                    //Provide a separate label to handle this case.
                    barValuesLabel =
                        new Label(formComposite, SWT.NULL);    
                    // The shared somethingElse message is formatted with the node's own title, so
                    // one resource string serves every node.
                    barValuesLabel.setText(DesignerResources.format("DataBinding.somethingElse", barValuesNode.getText()));
                    // The grey colour marks the node as not editable until the binding becomes an
                    // NFNDSBean or is cleared.
                    barValuesNode.setForeground(cantChangeColor);                       
                    currentControlShowing = barValuesLabel;
                }
                else
                {
                    // In GROUPSTACK the form is built in MODE_REPEAT_SET with a start index parsed
                    // from a resource string; otherwise it uses MODE_DEFAULT with -1. The boolean
                    // argument after them is the inverse of the GROUPSTACK test.
                    String[] colHeaders = null;
                    
                    //Load this based on whether we have a group stack or not.
                    if (((NFCombochart)graph).getBarchartType() == NFCombochart.GROUPSTACK)
                        colHeaders = DesignerResources.getStringArray(
                            "BarchartDataBindingPage.columns.barvalues.groupstack");
                    else
                        colHeaders = DesignerResources.getStringArray(
                            "BarchartDataBindingPage.columns.barvalues");

                    //Create the databinding form.
                    barValuesForm = 
                        new DataBindingForm(formComposite, SWT.NULL, state.getProjectName(), 
                            (NFNDSBean)db, colHeaders, ((NFCombochart)graph).getBarchartType() == NFCombochart.GROUPSTACK ? DataBindingForm.MODE_REPEAT_SET : DataBindingForm.MODE_DEFAULT,
                            ((NFCombochart)graph).getBarchartType() == NFCombochart.GROUPSTACK ? Integer.parseInt(DesignerResources.getString("BarchartDataBindingPage.columns.barvalues.groupstack.repeatedComboValuesStart")) : -1,
                            ((NFCombochart)graph).getBarchartType() != NFCombochart.GROUPSTACK,
                            true, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
                    // Every form built here gets the same two calls, and then its node turns
                    // editable-coloured and the form becomes currentControlShowing.
                    barValuesForm.setRefreshDataOnChange(false);
                    barValuesForm.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
                    
                    barValuesNode.setForeground(canChangeColor);
                    currentControlShowing = barValuesForm;
                }
            }
            //clicked on the barLabels node.
            else if (node == barLabelsNode)
            {
                // Data labels are chart-level, so no bar set is consulted. A null vector leaves db
                // null and opens an empty form.
                v = ((NFCombochart)graph).getDataLabels();
                if (v != null)
                    db = (NFDataBean)NFProUtil.getDataObject(v);                
                if (db != null && !(db instanceof NFNDSBean))
                {
                    //Provide a separate label to handle this case.
                    barLabelsLabel =
                        new Label(formComposite, SWT.NULL);    
                    barLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse", barLabelsNode.getText()));
                    barLabelsNode.setForeground(cantChangeColor);
                    currentControlShowing = barLabelsLabel;
                }
                else
                {
                    // This form uses the shorter constructor, with no mode or start index, as do
                    // the other label, active label and line color forms.
                    barLabelsForm =
                        new DataBindingForm(formComposite, SWT.NULL, state.getProjectName(), 
                            (NFNDSBean)db, DesignerResources.getStringArray(
                            "CombochartDataBindingPage.columns.barlabels"), state.getCurrentPath(),
                            DataBindingForm.CHARTS_FILTERS);  
                    barLabelsForm.setRefreshDataOnChange(false);
                    barLabelsForm.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
                    barLabelsNode.setForeground(canChangeColor);
                    currentControlShowing = barLabelsForm;
                }
            }
            //Clicked on the groupStackLabels node.
            else if (node == groupStackLabelsNode)
            {
                // This is the only chart node whose availability also depends on the bar chart
                // type, not just on the kind of bean stored.
                v = ((NFCombochart)graph).getGroupStackLabels();
                if (v != null)
                    db = (NFDataBean)NFProUtil.getDataObject(v);                
                // A label is shown in two cases: a bar type other than GROUPSTACK, which gets its
                // own notavailable message, or a foreign bean. For example, a GROUPSTACK chart
                // with no labels gets a form.
                if (((NFCombochart)graph).getBarchartType() != NFCombochart.GROUPSTACK ||
                    (db != null && !(db instanceof NFNDSBean)))
                {
                    //Provide a separate label to handle this case.
                    groupStackLabelsLabel =
                        new Label(formComposite, SWT.NULL);    
                    groupStackLabelsLabel.setText(
                        ((NFCombochart)graph).getBarchartType() != NFCombochart.GROUPSTACK ? 
                            DesignerResources.format("BarchartDataBindingPage.notavailable.groupStackLabels", groupStackLabelsNode.getText()) :
                            DesignerResources.format("DataBinding.somethingElse", groupStackLabelsNode.getText()));
                    groupStackLabelsNode.setForeground(cantChangeColor);
                    currentControlShowing = groupStackLabelsLabel;
                }
                else
                {
                    // Reaching this branch implies GROUPSTACK and either no bean or an NFNDSBean,
                    // so the cast of db is sound.
                    groupStackLabelsForm =
                        new DataBindingForm(formComposite, SWT.NULL, state.getProjectName(), 
                            (NFNDSBean)db, DesignerResources.getStringArray(
                            "BarchartDataBindingPage.columns.groupStackLabels"), state.getCurrentPath(),
                            DataBindingForm.CHARTS_FILTERS);  
                    groupStackLabelsForm.setRefreshDataOnChange(false);
                    groupStackLabelsForm.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
                    groupStackLabelsNode.setForeground(canChangeColor);
                    currentControlShowing = groupStackLabelsForm;
                    
                    //Set to row major if we don't have a URL.
                    if (db == null || ((NFNDSBean)db).getNdsName() == null)
                        groupStackLabelsForm.setRowMajor(true);
                }
            }
            //Clicked on the popupLabels node.
            else if (node == popupLabelsNode)
            {
                NFBarSeries bars = ((NFCombochart)graph).getBarSeries();
                NFBarSet bs = null;
                
                //Fill it in with what's there.
                if (bars.size() > 0)
                {
                    bs = (NFBarSet)bars.elementAt(0);
                }

                // Unlike the other nodes, this checks the active labels of up to MAXDATASETS bar
                // sets, not only the first, and skips elements that are not NFBarSet. One foreign
                // bean in any of them blocks the form for all.
                boolean isNotURLOK = false;
                
                //Check to see if there are anu bar sets that don't
                //display data from a URL.  If so, this part of the UI
                //cannot be displayed.
                for (int i = 0; i < MAXDATASETS; i ++)
                {
                    if (bars.size() > i)
                    {
                        NFBarSet bs2 = null;
                        Object o = bars.elementAt(i);
                        if (o instanceof NFBarSet)
                            bs2 = (NFBarSet)o;
                     
                        if (bs2 != null)
                        {
                            v = bs2.getActiveLabels();
                            if (v != null)
                            {
                                db = (NFDataBean)NFProUtil.getDataObject(v);
                                if (db != null && !(db instanceof NFNDSBean))
                                    isNotURLOK = true;
                            }
                        }
                    }
                }
                
                if (isNotURLOK)
                {
                    //Provide a separate label to handle this case.
                    popupLabelsLabel =
                        new Label(formComposite, SWT.NULL);    
                    popupLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse", popupLabelsNode.getText()));
                    popupLabelsNode.setForeground(cantChangeColor);
                    currentControlShowing = popupLabelsLabel;
                }
                else
                {
                    // db is reset because the loop may have left it holding a bean from another
                    // set. The form is seeded from the first set only.
                    db = null;
                    //Fill it in with what's there.
                    if (bs != null)
                    {
                        v = bs.getActiveLabels();
                        if (v != null)
                        {
                            db = (NFDataBean)NFProUtil.getDataObject(v);
                        }
                    }

                    String[] colHeaders = null;
                    
                    //Load this based on whether we have a group stack or not.
                    if (((NFCombochart)graph).getBarchartType() == NFCombochart.GROUPSTACK)
                        colHeaders = DesignerResources.getStringArray(
                            "BarchartDataBindingPage.columns.popupLabels.groupstack");
                    else
                        colHeaders = DesignerResources.getStringArray(
                            "BarchartDataBindingPage.columns.popupLabels");

                    popupLabelsForm =
                        new DataBindingForm(formComposite, SWT.NULL, 
                            state.getProjectName(), (NFNDSBean)db, colHeaders, 
                            ((NFCombochart)graph).getBarchartType() == NFCombochart.GROUPSTACK ? DataBindingForm.MODE_REPEAT_SET : DataBindingForm.MODE_DEFAULT,
                            ((NFCombochart)graph).getBarchartType() == NFCombochart.GROUPSTACK ? Integer.parseInt(DesignerResources.getString("BarchartDataBindingPage.columns.popupLabels.groupstack.repeatedComboValuesStart")) : -1,
                            ((NFCombochart)graph).getBarchartType() != NFCombochart.GROUPSTACK,
                            true, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
                    popupLabelsForm.setRefreshDataOnChange(false);
                    popupLabelsForm.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
                    popupLabelsNode.setForeground(canChangeColor);
                    currentControlShowing = popupLabelsForm;
                }
            }
            //Clicked on line values node.
            else if (node == linesNode)
            {
                // Only the first line set is read, and its data object becomes db. An empty series
                // leaves db null.
                NFLineSeries lines = ((NFCombochart)graph).getLineSeries();
                NFLineSet line = null;
                boolean first = true;

                //Fill it in with what's there.
                if (lines.getSize() > 0)
                {
                    line = (NFLineSet)lines.elementAt(0);
                    if (line != null)
                    {
                        db = (NFDataBean)NFProUtil.getDataObject(line);
                    }
                }

                if (db != null && !(db instanceof NFNDSBean))
                {
                    //Provide a separate label to handle this case.
                    linesLabel =
                        new Label(formComposite, SWT.NULL);    
                    linesLabel.setText(DesignerResources.format("DataBinding.somethingElse", linesNode.getText()));  
                    linesNode.setForeground(cantChangeColor);
                    currentControlShowing = linesLabel;
                }
                else
                {
                    // The mode is MODE_REPEAT_NOT_SPECIFIED when the bound bean's params contain
                    // parameterDimensions, which handleEvent adds only for that mode; otherwise it
                    // is MODE_DEFAULT. The switch index is parsed from a resource string.
                    linesForm = new DataBindingForm(
                        formComposite, 
                        SWT.NULL, state.getProjectName(),
                        (NFNDSBean)db, 
                        DesignerResources.getStringArray(
                        "CombochartDataBindingPage.columns.linevalues"),
                        (db != null && 
                        ((NFNDSBean)db).getNdsParams().containsKey("parameterDimensions")) ?
                        DataBindingForm.MODE_REPEAT_NOT_SPECIFIED :
                        DataBindingForm.MODE_DEFAULT, 
                        Integer.parseInt(DesignerResources.getString("CombochartDataBindingPage.columns.linevalues.switchindex")),
                        state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
                    linesForm.setRefreshDataOnChange(false);
                    linesForm.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
                    linesNode.setForeground(canChangeColor);
                    currentControlShowing = linesForm;
                }
            }
            //Clicked on line popup labels.
            else if (node == lineActiveLabelsNode)
            {
                // Line popup labels come from the active labels of the first line set. With no set
                // or no vector, db stays null.
                NFLineSeries lines = ((NFCombochart)graph).getLineSeries();
                NFLineSet line = null;
                if (lines.getSize() > 0)
                    line = (NFLineSet)lines.elementAt(0);
                
                //Fill it in with what's there.
                if (line != null)
                {
                    v = line.getActiveLabels();
                    if (v != null)
                    {
                        db = (NFDataBean)NFProUtil.getDataObject(v);
                    }
                }
                
                if (db != null && !(db instanceof NFNDSBean))
                {
                    //Provide a separate label to handle this case.
                    lineActiveLabelsLabel =
                        new Label(formComposite, SWT.NULL);    
                    lineActiveLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse", lineActiveLabelsNode.getText()));  
                    lineActiveLabelsNode.setForeground(cantChangeColor);
                    currentControlShowing = lineActiveLabelsLabel;
                }
                else
                {
                    // Column headers come from the line chart page's popup label keys.
                    lineActiveLabelsForm =
                        new DataBindingForm(formComposite, SWT.NULL, state.getProjectName(), 
                            (NFNDSBean)db, 
                            DesignerResources.getStringArray(
                            "LinechartDataBindingPage.columns.popupLabels"), state.getCurrentPath(),
                            DataBindingForm.CHARTS_FILTERS);
                    lineActiveLabelsForm.setRefreshDataOnChange(false);
                    lineActiveLabelsForm.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
                    lineActiveLabelsNode.setForeground(canChangeColor);
                    currentControlShowing = lineActiveLabelsForm;
                }
            }
            //Clicked on barLabels active labels node.
            else if (node == barLabelsActiveLabelsNode)
            {
                // These are chart-level bar active labels, matching the setter used in
                // handleEvent, not the per-set active labels behind the popup node.
                v = ((NFCombochart)graph).getBarActiveLabels();
                
                //Fill it in with what's there.
                if (v != null)
                    db = (NFDataBean)NFProUtil.getDataObject(v);                
                if (db != null && !(db instanceof NFNDSBean))
                {
                    //Provide a separate label to handle this case.
                    barLabelsActiveLabelsLabel =
                        new Label(formComposite, SWT.NULL);    
                    barLabelsActiveLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse", barLabelsActiveLabelsNode.getText()));  
                    barLabelsActiveLabelsNode.setForeground(cantChangeColor);
                    currentControlShowing = barLabelsActiveLabelsLabel;
                }
                else
                {
                    // Column headers are taken from the bar chart page's keys.
                    barLabelsActiveLabelsForm =
                        new DataBindingForm(formComposite, SWT.NULL, state.getProjectName(), 
                            (NFNDSBean)db, 
                            DesignerResources.getStringArray(
                            "BarchartDataBindingPage.columns.barlabelsactivelabels"), state.getCurrentPath(),
                            DataBindingForm.CHARTS_FILTERS);
                    barLabelsActiveLabelsForm.setRefreshDataOnChange(false);
                    barLabelsActiveLabelsForm.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
                    barLabelsActiveLabelsNode.setForeground(canChangeColor);
                    currentControlShowing = barLabelsActiveLabelsForm;
                }
            }
            //Clicked on bar color tables node.
            else if (node == barColorTablesNode)
            {
                // The color table of the first bar set is read. When there is no set or no table,
                // ct stays null and db ends null.
                NFBarSeries bars = ((NFCombochart)graph).getBarSeries();
                NFBarSet bs = null;
                NFColorTable ct = null;

                //Fill it in with what's there.
                if (bars.size() > 0)
                {
                    bs = (NFBarSet)bars.elementAt(0);
                    if (bs != null)
                    {
                        ct = bs.getColorTable();
                    }
                }
                // db is reset so that only the color table decides the outcome, whatever happened
                // earlier in this call.
                db = null;
                if (ct != null)
                    db = (NFDataBean)NFProUtil.getDataObject(ct);
                
                if (db != null && !(db instanceof NFNDSBean))
                {
                    //Provide a separate label to handle this case.
                    barColorTablesLabel =
                        new Label(formComposite, SWT.NULL);    
                    barColorTablesLabel.setText(DesignerResources.format("DataBinding.somethingElse", 
                        barColorTablesNode.getText()));
                    barColorTablesNode.setForeground(cantChangeColor);
                    currentControlShowing = barColorTablesLabel;
                }
                else
                {
                    // As with bar values and popup labels, GROUPSTACK switches both the headers
                    // and the repeat-set mode arguments.
                    String[] colHeaders = null;
                    
                    //Load this based on whether we have a group stack or not.
                    if (((NFCombochart)graph).getBarchartType() == NFCombochart.GROUPSTACK)
                        colHeaders = DesignerResources.getStringArray(
                            "BarchartDataBindingPage.columns.barcolortables.groupstack");
                    else
                        colHeaders = DesignerResources.getStringArray(
                            "BarchartDataBindingPage.columns.barcolortables");
                    
                    barColorTablesForm =
                        new DataBindingForm(formComposite, SWT.NULL, state.getProjectName(), 
                            (NFNDSBean)db, colHeaders, 
                            ((NFCombochart)graph).getBarchartType() == NFCombochart.GROUPSTACK ? DataBindingForm.MODE_REPEAT_SET : DataBindingForm.MODE_DEFAULT,
                            ((NFCombochart)graph).getBarchartType() == NFCombochart.GROUPSTACK ? Integer.parseInt(DesignerResources.getString("BarchartDataBindingPage.columns.barcolortables.groupstack.repeatedComboValuesStart")) : -1,
                            ((NFCombochart)graph).getBarchartType() != NFCombochart.GROUPSTACK,
                            true, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
                    barColorTablesForm.setRefreshDataOnChange(false);
                    barColorTablesForm.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
                    barColorTablesNode.setForeground(canChangeColor);
                    currentControlShowing = barColorTablesForm;
                }
            }
            //Clicked on line color tables node.
            else if (node == lineColorTablesNode)
            {
                // The first line set's color table is read, as for bars, but the form is always
                // built in its plain form, with no group stack variant.
                NFLineSeries lines = ((NFCombochart)graph).getLineSeries();
                NFLineSet line = null;
                NFColorTable ct = null;

                //Fill it in with what's there.
                if (lines.size() > 0)
                {
                    line = (NFLineSet)lines.elementAt(0);
                    if (line != null)
                    {
                        ct = line.getColorTable();
                    }
                }
                // db depends only on the color table; a null table yields an empty form.
                db = null;
                if (ct != null)
                    db = (NFDataBean)NFProUtil.getDataObject(ct);
                
                if (db != null && !(db instanceof NFNDSBean))
                {
                    //Provide a separate label to handle this case.
                    lineColorTablesLabel =
                        new Label(formComposite, SWT.NULL);    
                    lineColorTablesLabel.setText(DesignerResources.format("DataBinding.somethingElse", 
                        lineColorTablesNode.getText()));
                    lineColorTablesNode.setForeground(cantChangeColor);
                    currentControlShowing = lineColorTablesLabel;
                }
                else
                {
                    // Headers come from this page's own line color table keys.
                    lineColorTablesForm =
                        new DataBindingForm(formComposite, SWT.NULL, state.getProjectName(), 
                            (NFNDSBean)db, 
                            DesignerResources.getStringArray(
                            "CombochartDataBindingPage.columns.linecolortables"), state.getCurrentPath(),
                            DataBindingForm.CHARTS_FILTERS);
                    lineColorTablesForm.setRefreshDataOnChange(false);
                    lineColorTablesForm.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
                    lineColorTablesNode.setForeground(canChangeColor);
                    currentControlShowing = lineColorTablesForm;
                }
            }
        }
        
        // The common tail runs for every node, including ones the base class handled: whatever
        // currentControlShowing now holds is raised to the top of the stack.
        stackLayout.topControl = currentControlShowing;
        // Registering this page on the new control is what routes that form's change events back
        // into handleEvent.
        addListenerToCurrentControl(this);
        // The new control is laid out only after it is made topControl, so it is sized within
        // formComposite.
        internalLayout();
        
        // currentItem is updated last, so reselecting the same node afterwards does not rebuild
        // its form.
        currentItem = node;
        
        return true;
    }    
}
