/*
 * Lets the user bind the data of a multi-pie chart to CDX variables: slice values and popup labels
 * for each slice set, plus slice labels, slice colors and pie titles for the whole chart. A tree
 * on the left picks a group, and switchNode raises that group's CDXTable in a StackLayout on the
 * right. If the chart already binds the group to a data object that is not an NFCDXBean, a
 * read-only message label is raised instead. setUpRegularTables builds or refreshes those tables
 * and labels from the chart's current bindings and colors the tree nodes to match. handleEvent
 * turns each table's Modify event into NFCDXBean bindings on the chart and then calls
 * notifyOfModify. The constructor must run createPartControl before addListeners, because the
 * listeners attach to the tree and tables that createPartControl builds.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.multipie.NFMultiPiechart;
import branorel.pro.charts.multipie.NFPieSeries;
import branorel.pro.charts.multipie.NFSliceSeries;
import branorel.pro.charts.multipie.NFSliceSet;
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
 * This class displays all of the graph variables bound to data as a tree on the left side of the page.
 * Variables that cannot be changed here are highlighted by changing the variable's text color.  Also included is 
 * a dynamic data binding page to the right that allows the user to data bind all variables.
 */
public class MultipiechartVariableBindingPage
    extends AbstractDataChartVariableBindingComponent
	implements Listener
{
    /**
     * Tree items for the five bindable groups, all children of dataNode; switchNode compares them
     * by identity with the selected item.
     */
    protected TreeItem pieSliceValuesNode = null;
    protected TreeItem pieSliceLabelsNode = null;
    protected TreeItem pieSliceColorsNode = null;
    protected TreeItem pieSlicePopupsNode = null;
    protected TreeItem pieTitlesNode = null;
    /**
     * Editors for the five groups. Each one is null while its group is bound to a non-CDX data
     * object, and its matching label is shown in its place.
     */
    protected CDXTable sliceValuesTable = null;
    protected CDXTable sliceLabelsTable = null;
    protected CDXTable sliceColorsTable = null;
    protected CDXTable slicePopupsTable = null;
    protected CDXTable titlesTable = null;
    /**
     * Message labels shown in place of a table when a group cannot be changed here. Each is
     * non-null only in that case, and only until setUpRegularTables finds the group editable again
     * and disposes it.
     */
    protected Label pieSliceValuesLabel = null;
    protected Label pieSliceLabelsLabel = null;
    protected Label pieSliceColorsLabel = null;
    protected Label pieSlicePopupsLabel = null;
    protected Label pieTitlesLabel = null;
    /**
     * Last node raised by switchNode. handleEvent compares a new tree selection against it, so
     * selecting the same item again does no relayout.
     */
    protected TreeItem currentItem = null;

    /**
     * Constructor
     *
     * @param parent
     * @param style
     * @param state
     * @param properties
     */
    public MultipiechartVariableBindingPage( Composite parent,
		                                     int style,
	                                         ChartEditorState state,
                                             Properties properties )
	{
		// The superclass must run first. It sets up the shared state used below, such as graph,
		// properties, maxDataSets and the can/can't-change colors.
		super( parent, style, state, properties );

        createPartControl();
        addListeners();
    }
   
    /**
     * Builds a two-column grid: the parameter tree fills the left column vertically, and a
     * StackLayout composite on the right holds one control per group, with one control on top at a
     * time.
     */
    protected void createPartControl()
    {
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.marginHeight = 3;
        gridLayout.marginWidth = 3;
        gridLayout.horizontalSpacing = 10;
        this.setLayout(gridLayout);
        this.setLayoutData(new GridData(GridData.FILL_BOTH));

        // create a tree
        parmTree = new Tree(this,  SWT.BORDER|SWT.SINGLE);
        GridData gridData1 = new GridData(GridData.FILL_VERTICAL);
        parmTree.setLayoutData(gridData1);

        // The general nodes, including dataNode, must exist before the five data nodes are
        // attached to dataNode. The user-defined node is added after them so it sorts last in the
        // tree.
        setUpGeneralNodes();
        pieSliceValuesNode = new TreeItem(dataNode, SWT.NULL);
        pieSliceValuesNode.setText(DesignerResources.getString("MultipieDataBindingPage.pieSliceValues"));
        pieSliceLabelsNode = new TreeItem(dataNode, SWT.NULL);
        pieSliceLabelsNode.setText(DesignerResources.getString("MultipieDataBindingPage.pieSliceLabels"));
        pieSliceColorsNode = new TreeItem(dataNode, SWT.NULL);
        pieSliceColorsNode.setText(DesignerResources.getString("MultipieDataBindingPage.pieSliceColors"));
        pieSlicePopupsNode = new TreeItem(dataNode, SWT.NULL);
        pieSlicePopupsNode.setText(DesignerResources.getString("MultipieDataBindingPage.pieSlicePopups"));
        pieTitlesNode = new TreeItem(dataNode, SWT.NULL);
        pieTitlesNode.setText(DesignerResources.getString("MultipieDataBindingPage.pieLabels"));
        setUpUserDefinedNode();

        // The general node starts as both selected and current, so a tree Selection event that
        // re-reports it does not trigger a switch.
        currentItem = generalNode;
        parmTree.setSelection(new TreeItem [] {generalNode});
        parmTree.showItem(generalNode);
        
        // Both branch nodes are expanded so the data groups are visible without a click.
        generalNode.setExpanded(true);
        dataNode.setExpanded(true);

        /** create the form composite and layout **/
        formComposite = new Composite(this, SWT.NONE);
        stackLayout = new StackLayout();
        stackLayout.marginHeight = 0;
        stackLayout.marginWidth = 0;
        formComposite.setLayout(stackLayout);

        /** add the layout data **/
        GridData grid = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL);
        grid.grabExcessHorizontalSpace = true;
        grid.grabExcessVerticalSpace = true;
        formComposite.setLayoutData(grid);

        // Placeholder child of the stack. It is shown until a node is switched in, so the right
        // side is empty at start.
        blankLabel = new Label(formComposite, SWT.NULL);

        // Tables and labels are parented to formComposite and read the node texts and colors, so
        // this must follow the creation of the composite and the tree items.
        setUpRegularTables();
        setUpGeneralTables(); 
        
        // Only the blank label is on top at start. The general node is selected in the tree, but
        // its page appears only after switchNode runs for it.
        stackLayout.topControl = blankLabel;
        /** layout the tree **/
        this.layout(true);
    }
    
        @Override
    protected void initializeControls() {
    }

    // dispose the given label
    protected void setLabeltoNull( Label label)
    {
        // A null label is ignored, so groups that currently show a table are skipped. Only the
        // widget is disposed; the caller's field is not changed.
        if (label != null)
        {
            label.dispose();
            label = null;
        }
        
    }

    // Set up Listeners for the table 
    protected void tableToListeners( CDXTable table )
    {
        // The listener is removed before it is added, so repeated calls from refreshControls keep
        // exactly one registration. Without the removal, each refresh would add another listener
        // and one edit would run handleEvent several times. Null tables, for groups bound
        // elsewhere, are skipped.
        if (table != null)
        {
            table.removeListener(SWT.Modify, this);                        
            table.addListener(SWT.Modify, this);                        
        }
    }
    
    //This dispose the controls and reestablishes the listeners
    public void refreshControls() {
        // A refresh can arrive after the page is gone; touching disposed widgets would throw SWT
        // errors.
        if (isDisposed())
        {
            return;
        }
        // Existing message labels are dropped first, because setUpRegularTables creates a fresh
        // label for every group that is still bound to a non-CDX object.
        setLabeltoNull(pieSliceValuesLabel);
        setLabeltoNull(pieSliceLabelsLabel);
        setLabeltoNull(pieSliceColorsLabel);
        setLabeltoNull(pieSlicePopupsLabel);
        setLabeltoNull(pieTitlesLabel);

        // The tables are rebuilt or refreshed from the chart's current bindings. Any table created
        // here has no listener yet, so addRegularListeners must follow.
        setUpRegularTables();
        setUpGeneralTables();

        addRegularListeners();        
        // The current selection is switched in again, so the stack shows the control that now
        // represents that group rather than one that was just disposed or replaced.
        if (parmTree.getSelectionCount()>0)
        {
            switchNode( parmTree.getSelection()[0]);
        }
    }
    
	protected void addListeners()
	{
        // Tree selections, the general-page controls and the five tables all report to this
        // object's handleEvent.
        parmTree.addListener(SWT.Selection, this);
        addGeneralListeners(this);

        addRegularListeners();
        
        // Dispose events on the page reach handleEvent, which passes them to disposeEvent.
        this.addListener(SWT.FocusOut, this);
        this.addListener(SWT.Dispose, this);
	}
	
	
    /**
     * This is called again on every refresh; tableToListeners keeps it from duplicating table
     * listeners.
     */
    protected void addRegularListeners()
    {
        tableToListeners(sliceValuesTable);
        tableToListeners(sliceLabelsTable);
        tableToListeners(sliceColorsTable);
        tableToListeners(slicePopupsTable);
        tableToListeners(titlesTable);

        addBaseListeners(this);
    }

    /**
     * The superclass handles the general and user-defined nodes and returns true when it
     * recognized the item. Otherwise the item is matched against the five data nodes, and the
     * group's table is raised if one exists, or else its message label. An item that matches
     * nothing leaves the current top control in place. The layout is redone and the current item
     * recorded in every case, and the result is always true.
     */
    protected boolean switchNode( TreeItem currentItem )
    {
		if (!super.switchNode(currentItem))
		{
            if (currentItem == pieSliceValuesNode)
            {
                if (sliceValuesTable!=null)
                {
                    stackLayout.topControl = sliceValuesTable;
                }
                else
                {
                    stackLayout.topControl = pieSliceValuesLabel;
                }
			
            }
            else if (currentItem == pieSliceLabelsNode)
            {
                if (sliceLabelsTable!=null)
                {
                    stackLayout.topControl = sliceLabelsTable;
                }
                else
                {
                    stackLayout.topControl = pieSliceLabelsLabel;
                }
			
            }
            else if (currentItem == pieSliceColorsNode)
            {
                if (sliceColorsTable!=null)
                {
                    stackLayout.topControl = sliceColorsTable;
                }
                else
                {
                    stackLayout.topControl = pieSliceColorsLabel;
                }
			
            }
            else if (currentItem == pieSlicePopupsNode)
            {
                if (slicePopupsTable!=null)
                {
                    stackLayout.topControl = slicePopupsTable;
                }
                else
                {
                    stackLayout.topControl = pieSlicePopupsLabel;
                }
			
            }
            else if (currentItem == pieTitlesNode)
            {
                if (titlesTable!=null)
                {
                    stackLayout.topControl = titlesTable;
                }
                else
                {
                    stackLayout.topControl = pieTitlesLabel;
                }
			
            }
        }
        internalLayout();
        // The parameter hides the field of the same name, so this qualified assignment is what
        // updates the tracked node.
        this.currentItem = currentItem;
		return true;
    }

    /**
     * <p>
     * LOOKATME - set-specific objects (slice values, active labels) are
     * enabled using the first set's object
     */
    protected void setUpRegularTables()
    {
        // One GridData object is made per call and handed to every table that is newly created in
        // it.
        GridData grid = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
        grid.grabExcessHorizontalSpace = true;
        grid.grabExcessVerticalSpace = true;

        // The page assumes its graph is a multi-pie chart; any other chart type fails this cast.
        NFMultiPiechart graph = (NFMultiPiechart) this.graph;
        NFSliceSeries sliceSeries = graph.getSliceSeries();
        NFSliceSet tempSliceSet = null;
        // Set-specific bindings are judged by the first slice set only. With an empty or null
        // series, tempSliceSet stays null and its data object is looked up on null.
        if (sliceSeries!=null && sliceSeries.size()>0)
        {
        	tempSliceSet = (NFSliceSet) sliceSeries.elementAt(0);
        }
        
        // SliceValues
        Object dataObject = (NFDataBean) NFProUtil.getDataObject(tempSliceSet);
        // A group is editable when its data object is null or an NFCDXBean. Any other bean means
        // the values come from elsewhere. For example, a first set with no data object gets a
        // table and the can-change color, while a set fed by a non-CDX bean gets a label and the
        // can't-change color.
        if (dataObject != null && !(dataObject instanceof NFCDXBean))
        {
            if (sliceValuesTable!=null)
            {
                sliceValuesTable.dispose();
                sliceValuesTable = null;
            }
            // A new label is created on every pass through this branch, so refreshControls
            // disposes the old ones first.
            pieSliceValuesLabel = new Label(formComposite, SWT.NULL);

            pieSliceValuesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", pieSliceValuesNode.getText()));
            pieSliceValuesNode.setForeground(cantChangeColor);
        }
        else
        {
            if (pieSliceValuesLabel!=null)
            {
                pieSliceValuesLabel.dispose();
                pieSliceValuesLabel = null;
            }
            if (sliceValuesTable==null)
            {
            	// One variable is offered per possible set, numbered from 1. With maxDataSets of
            	// 3, the names come from SliceSet formatted with "1", "2" and "3". handleEvent
            	// rebuilds the same names to map set index i to number i+1.
            	String[] availableVars = new String[maxDataSets]; 
            	for(int i=0;i<maxDataSets;i++){
            		availableVars[i] = DesignerResources.formatCDXVariable("SliceSet", "" + (i+1));
            	}
                sliceValuesTable = new CDXTable(formComposite, SWT.NULL, 
                								availableVars, 
                								properties,
                                                DesignerResources.getString("MultipiechartVariableBindingPage.defaultValueText"), 
                                                DesignerResources.getString("MultipiechartVariableBindingPage.sampleValue"));
                          
                                           
                sliceValuesTable.setLayoutData(grid);
            }
            else
            {
                // Notification is turned off around the refresh, so reloading the table does not
                // raise Modify events that would send handleEvent to rewrite the chart bindings.
                sliceValuesTable.setNotify(false);
                sliceValuesTable.refreshControls(true);
                sliceValuesTable.setNotify(true);
            }
            pieSliceValuesNode.setForeground(canChangeColor);
        }
        // end SliceValues
        
        // SliceLabels
        dataObject = (NFDataBean) NFProUtil.getDataObject(graph.getDataLabels());
        // The editable/bound-elsewhere rule is the same as for slice values, applied to the
        // chart-wide data labels vector.
        if (dataObject != null && !(dataObject instanceof NFCDXBean))
        {
            if (sliceLabelsTable!=null)
            {
                sliceLabelsTable.dispose();
                sliceLabelsTable = null;
            }
            pieSliceLabelsLabel = new Label(formComposite, SWT.NULL);

            pieSliceLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", pieSliceLabelsNode.getText()));
            pieSliceLabelsNode.setForeground(cantChangeColor);
        }
        else
        {
            if (pieSliceLabelsLabel!=null)
            {
                pieSliceLabelsLabel.dispose();
                pieSliceLabelsLabel = null;
            }
            if (sliceLabelsTable==null)
            {
                sliceLabelsTable = new CDXTable(formComposite, SWT.NULL, 
                								DesignerResources.getCDXVariable("SliceLabels"), 
                								properties,
                                                DesignerResources.getString("MultipiechartVariableBindingPage.defaulttext.slicelabels"), 
                                                DesignerResources.getString("MultipiechartVariableBindingPage.sampletext.slicelabels"));        
                                          
                sliceLabelsTable.setLayoutData(grid);
            }
            else
            {
                sliceLabelsTable.setNotify(false);
                sliceLabelsTable.refreshControls(true);
                sliceLabelsTable.setNotify(true);
            }
            pieSliceLabelsNode.setForeground(canChangeColor);
        }
        // end SliceLabels
        
        // SliceColors
        dataObject = (NFDataBean) NFProUtil.getDataObject(graph.getSliceColors());
        // Slice colors are a single chart-wide vector, so one CDX variable covers them.
        if (dataObject != null && !(dataObject instanceof NFCDXBean))
        {
            if (sliceColorsTable!=null)
            {
                sliceColorsTable.dispose();
                sliceColorsTable = null;
            }
            pieSliceColorsLabel = new Label(formComposite, SWT.NULL);

            pieSliceColorsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", pieSliceColorsNode.getText()));
            pieSliceColorsNode.setForeground(cantChangeColor);
        }
        else
        {
            if (pieSliceColorsLabel!=null)
            {
                pieSliceColorsLabel.dispose();
                pieSliceColorsLabel = null;
            }
            if (sliceColorsTable==null)
            {
                sliceColorsTable = new CDXTable(formComposite, SWT.NULL, 
                								DesignerResources.getCDXVariable("SliceColors"), 
                								properties,
                                                DesignerResources.getString("MultipiechartVariableBindingPage.defaulttext.slicecolors"), 
                                                DesignerResources.getString("MultipiechartVariableBindingPage.sampletext.slicecolors"));        
                                          
                sliceColorsTable.setLayoutData(grid);
            }
            else
            {
                sliceColorsTable.setNotify(false);
                sliceColorsTable.refreshControls(true);
                sliceColorsTable.setNotify(true);
            }
            pieSliceColorsNode.setForeground(canChangeColor);
        }
        // end SliceColors
        
        // SlicePopups
        dataObject = null;
        if (sliceSeries!=null && sliceSeries.size()>0)
        {
        	// Popup labels are stored per set as active labels, but as with slice values, only the
        	// first set's binding decides whether the group can be edited.
        	dataObject = (NFDataBean) NFProUtil.getDataObject( ((NFSliceSet) sliceSeries.elementAt(0)).getActiveLabels() );
        }
        
        if (dataObject!=null && !(dataObject instanceof NFCDXBean))
        {
            if (slicePopupsTable!=null)
            {
                slicePopupsTable.dispose();
                slicePopupsTable = null;
            }
            pieSlicePopupsLabel = new Label(formComposite, SWT.NULL);

            pieSlicePopupsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", pieSlicePopupsNode.getText()));
            pieSlicePopupsNode.setForeground(cantChangeColor);
        }
        else
        {
            if (pieSlicePopupsLabel!=null)
            {
                pieSlicePopupsLabel.dispose();
                pieSlicePopupsLabel = null;
            }
            if (slicePopupsTable==null )
            {
            	// One active-label variable is offered per possible set, numbered i+1 in the same
            	// way as the slice-set variables.
            	String[] availableVars = new String[maxDataSets]; 
            	for(int i=0;i<maxDataSets;i++){
            		availableVars[i] = DesignerResources.formatCDXVariable("SETSACTIVELABELS", "" + (i+1));
            	}            	
                slicePopupsTable = new CDXTable(formComposite, SWT.NULL, 
                											availableVars, 
                											properties,
                                                            DesignerResources.getString("MultipiechartVariableBindingPage.defaulttext.sliceactivelabels"), 
                                                            DesignerResources.getString("MultipiechartVariableBindingPage.sampletext.sliceactivelabels"));       
                                         
                slicePopupsTable.setLayoutData(grid);
            }
            else
            {
                slicePopupsTable.setNotify(false);
                slicePopupsTable.refreshControls(true);
                slicePopupsTable.setNotify(true);
            }
            pieSlicePopupsNode.setForeground(canChangeColor);
        }
        // end SlicePopups

        // Titles
        dataObject = (NFDataBean) NFProUtil.getUserObject(graph.getPieSeries(), "labels");
        // Pie titles are read as the "labels" user object of the pie series, not as its data
        // object; handleEvent writes them under the same key.
        if (dataObject != null && !(dataObject instanceof NFCDXBean))
        {
            if (titlesTable!=null)
            {
                titlesTable.dispose();
                titlesTable = null;
            }
            pieTitlesLabel = new Label(formComposite, SWT.NULL);

            pieTitlesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", pieTitlesNode.getText()));
            pieTitlesNode.setForeground(cantChangeColor);
        }
        else
        {
            if (pieTitlesLabel!=null)
            {
                pieTitlesLabel.dispose();
                pieTitlesLabel = null;
            }
            if (titlesTable==null)
            {
                titlesTable = new CDXTable(formComposite, SWT.NULL, 
                									DesignerResources.getCDXVariable("PieLabels"), 
                									properties,
                                                    DesignerResources.getString("MultipiechartVariableBindingPage.defaulttext.titlelabels"), 
                                                    DesignerResources.getString("MultipiechartVariableBindingPage.sampletext.titlelabels"));
                titlesTable.setLayoutData(grid);
            }
            else
            {
                titlesTable.setNotify(false);
                titlesTable.refreshControls(true);
                titlesTable.setNotify(true);
            }
            pieTitlesNode.setForeground(canChangeColor);
        }
        //end Titles
    }
 
    /**
     * Event handler for modify events within the respective composites and table
     *
     * @param event
     */
    public void handleEvent(Event event)
    {
        // Events are sorted by source widget: tree, one of the five tables, general controls, and
        // finally the page itself. notifyOfModify is called only on the branches that changed a
        // binding.
        Widget widget = event.widget;
        NFMultiPiechart graph = (NFMultiPiechart) this.graph;

        if (widget == parmTree)
        {
            // The tree is single-select, so the first selected item is the one just chosen.
            TreeItem tempItem = parmTree.getSelection()[0];
            if (tempItem != currentItem)
            {
                switchNode(tempItem);
            }  
        }
        else if (widget == sliceValuesTable)
        {
        	
            // SliceValues
        	NFSliceSeries sliceSeries = graph.getSliceSeries();
            // Set index i is bound to the variable numbered i+1, the same names the table was
            // built with. Sets run from the last down, so a disabled last set is removed only
            // after the sets above it are settled.
            for(int i=maxDataSets-1;i>=0;i--)
            {
            	// create the unique var name
            	String varName = DesignerResources.formatCDXVariable("SliceSet", "" + (i+1));
            	
            	// check if the var is enabled
            	NFSliceSet tempSliceSet = null;
            	// Slots at or beyond the series size have no set, so tempSliceSet stays null for
            	// them.
            	if (sliceSeries.size()>i) {
                	tempSliceSet = (NFSliceSet) sliceSeries.elementAt(i);
            	}
                // An enabled variable always gets a fresh NFCDXBean, replacing any binding on that
                // set, and a standard-named set is created if the slot was empty.
                if ( sliceValuesTable.getEnabled(varName) )
                {
                	// make the new cdx
                    NFCDXBean newSliceValuesCDX = new NFCDXBean();
                   	newSliceValuesCDX.setCDXVariable(varName);
                   	
                   	// sliceSet must exist before we set the dataobject
                   	if (tempSliceSet==null)
                   	{
                   		tempSliceSet = (NFSliceSet) Util.createStandardNamedSet(NFSliceSet.class , i);
                   	}
                   	// set the dataObject
                   	NFProUtil.setDataObject(tempSliceSet, newSliceValuesCDX);
                   	// The set is marked modified and written back at index i, so the series holds
                   	// the set that now carries the binding.
                   	tempSliceSet.setModified(true);
                   	sliceSeries.setElementAt(tempSliceSet, i);
                }
                else
                {
                	// The last set is removed. One with later sets is unbound in place and an
                	// empty slot before them gets a standard set, so they keep their indices.
                	if (sliceSeries.size()==i+1)
                	{
                		// Worked case: with 3 sets and sets 2 and 3 unchecked, i=2 removes the
                		// third set (size 3 equals i+1), and then i=1 sees size 2 and removes the
                		// second. Going downward is what lets consecutive trailing sets collapse.
                		sliceSeries.removeElementAt(i);
                	}
                	else if (tempSliceSet!=null)
                	{
                		// A middle set is cleared, renamed to its standard name for index i and
                		// unbound, instead of being removed, so the sets after it keep their
                		// indices.
                		tempSliceSet.reset();
                		Util.setStandardSetName(tempSliceSet, i);
                		NFProUtil.setDataObject(tempSliceSet, null);
                		tempSliceSet.setModified(true);
                	}
                	else if (sliceSeries.size()>i)
                	{
                		// A null slot inside the series is filled with a standard set, so later
                		// sets never sit behind a gap.
                		sliceSeries.setElementAt(Util.createStandardNamedSet(NFSliceSet.class, i), i);
                	}
                }
            }
            // The edited series is set back on the chart before listeners are told of the change.
            graph.setSliceSeries(sliceSeries);
            // end SliceValues
            
            notifyOfModify(event);
        }
        else if (widget == sliceLabelsTable)
        {
            // SliceLabels
            NFVector dataLabels = graph.getDataLabels();
            // Checked means bind the chart's data labels to the SliceLabels variable. Unchecked
            // clears the data object, so the labels are no longer bound to any source.
            if ( sliceLabelsTable.getEnabled(DesignerResources.getCDXVariable("SliceLabels")) )
            {
                NFCDXBean newSliceLabelsCDX = new NFCDXBean();
                newSliceLabelsCDX.setCDXVariable(DesignerResources.getCDXVariable("SliceLabels"));
                NFProUtil.setDataObject(dataLabels, newSliceLabelsCDX);
            }
            else
            {
                NFProUtil.setDataObject(dataLabels, null);
            }
            graph.setDataLabels(dataLabels);
            // end SliceLabels
            
            notifyOfModify(event);
        }
        else if (widget == sliceColorsTable)
        {
            // SliceColors
            NFVector sliceColors = graph.getSliceColors();
            // This is the same bind-or-clear toggle as for slice labels, applied to the slice
            // colors vector.
            if ( sliceColorsTable.getEnabled(DesignerResources.getCDXVariable("SliceColors")) )
            {
                NFCDXBean newSliceColorsCDX = new NFCDXBean();
                newSliceColorsCDX.setCDXVariable(DesignerResources.getCDXVariable("SliceColors"));
                NFProUtil.setDataObject(sliceColors, newSliceColorsCDX);
            }
            else
            {
                NFProUtil.setDataObject(sliceColors, null);
            }
            graph.setSliceColors(sliceColors);
            // end SliceColors

            notifyOfModify(event);
        }
        else if (widget == slicePopupsTable)
        {
            // SlicePopups
            NFSliceSeries sliceSeries = graph.getSliceSeries();
            // Unlike slice values, this loop never creates or removes sets. A variable checked for
            // an index at or beyond the series size is treated as unchecked.
            for(int i=0;i<maxDataSets;i++)
            {
            	NFSliceSet tempSliceSet = null;
                NFCDXBean newSlicePopupsCDX = null;
                NFVector slicePopupsVector = null;
                String varName = DesignerResources.formatCDXVariable("SETSACTIVELABELS", "" + (i+1));
                
            	if (sliceSeries.size()>i) {
                	tempSliceSet = (NFSliceSet) sliceSeries.elementAt(i);
                	if (tempSliceSet != null)
                	{
                       	slicePopupsVector = tempSliceSet.getActiveLabels();
                	}
            	}
                
            	// A set whose active-label vector is null gets a new vector, so the binding has
            	// something to attach to.
            	if ( slicePopupsTable.getEnabled(varName)  && sliceSeries.size()>i)
                {
                	// make sure it exists
                	if (slicePopupsVector==null)
                		slicePopupsVector = new NFVector();

                	newSlicePopupsCDX = new NFCDXBean();
                	newSlicePopupsCDX.setCDXVariable(varName);
                    NFProUtil.setDataObject(slicePopupsVector, newSlicePopupsCDX);
                    // Both the vector and the series are flagged as modified, so the change is
                    // seen whether the vector or the set is checked.
                    slicePopupsVector.setModified(true);
                    tempSliceSet.setActiveLabels(slicePopupsVector);
                	sliceSeries.setElementAt(tempSliceSet, i);
                }
                else
                {
                    // Unchecking drops the set's active labels entirely, not just their binding,
                    // so any labels already on that set are discarded.
                    if (tempSliceSet!=null) {
                        tempSliceSet.setActiveLabels(null); 
                        tempSliceSet.setModified(true);
                    }
                }
            }

            // link the sliceSet objects to the graph and register the modification
            graph.setSliceSeries(sliceSeries);
            // The modified flag is set after the series is handed back to the chart.
            sliceSeries.setModified(true);
            // end SlicePopups
            
            notifyOfModify(event);
        }
        else if (widget == titlesTable)
        {
            // Titles
            NFPieSeries pieSeries = graph.getPieSeries();
            // The titles binding lives under the "labels" user object key of the pie series, the
            // same key setUpRegularTables reads.
            if ( titlesTable.getEnabled(DesignerResources.getCDXVariable("PieLabels")) )
            {
                NFCDXBean newTitlesCDX = new NFCDXBean();
                newTitlesCDX.setCDXVariable(DesignerResources.getCDXVariable("PieLabels"));
                NFProUtil.setUserObject(pieSeries, newTitlesCDX, "labels");
            }
            else
            {
                NFProUtil.setUserObject(pieSeries, null, "labels");
            }
            pieSeries.setModified(true);
            // After every titles change, the background and label style vectors of the pie series
            // are joined against this page's style path, before the series is handed back to the
            // chart.
            StylesUtil.styleVectorJoin(pieSeries, "backgroundStyles", this.getStylePath());
            StylesUtil.styleVectorJoin(pieSeries, "labelStyles", this.getStylePath());
            graph.setPieSeries(pieSeries);
            pieSeries.setModified(true);

            notifyOfModify(event);
        }
        else if (handleGeneralEvent(event))
        {
            // handleGeneralEvent returns true only when it handled a general-page control, and
            // only then is a modification reported.
            notifyOfModify(event);
        }
        else if (widget == this)
        {
            // Dispose returns at once, so no layout or other work runs on a page that is being
            // torn down.
            if (event.type == SWT.Dispose) 
            {
                disposeEvent(event);
                return;
            }
            else if (event.type == SWT.Resize)
            {
                // A resize lays the tree and the stacked controls out again.
                internalLayout();
            }
        }
    }
}
