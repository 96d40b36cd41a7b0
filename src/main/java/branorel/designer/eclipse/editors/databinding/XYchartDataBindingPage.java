/*
 * Lets the user bind data sources to an XY chart's line series inside an SWT editor page. The page
 * has a tree of parameter nodes on the left and a stack-layout area on the right. Selecting a node
 * calls switchNode, which builds either a DataBindingForm or an explanatory label for that node
 * and puts it on top. When a form fires an event, handleEvent writes the form's data bean into the
 * first NFLineSet of the chart's line series, creating that set if needed. It then hands the
 * series back to the chart and calls notifyOfModify.
 */
package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.xy.NFXYchart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Fields such as graph, state, parmTree, topNode, formComposite, stackLayout and
 * currentControlShowing are not declared here, so they come from the superclass; general, base,
 * axis and legend nodes are handled there too.
 */
public class XYchartDataBindingPage
    extends AbstractDataChartDataBindingComponent
    implements Listener
{    
    /**
     * Tree nodes for the three line-set bindings; switchNode recognises them by reference
     * identity, not by text.
     */
    protected TreeItem linesNode = null;
    protected TreeItem lineActiveLabelsNode = null;
    protected TreeItem lineColorTablesNode = null;
    
    /**
     * Rebuilt by switchNode each time their node is selected; handleEvent recognises the event
     * source by comparing e.widget against these references.
     */
    protected DataBindingForm linesForm = null;
    protected DataBindingForm lineActiveLabelsForm = null;
    protected DataBindingForm lineColorTablesForm = null;
    
    /**
     * Shown instead of a form when the existing data object is an NFDataBean that is not an
     * NFNDSBean, so it cannot be edited here.
     */
    protected Label linesLabel = null;
    protected Label lineActiveLabelsLabel = null;
    protected Label lineColorTablesLabel = null;

    /**
     * Remembers the node whose control is showing, so reselecting the same node does not rebuild
     * its form.
     */
    protected TreeItem currentItem = null;

    public XYchartDataBindingPage( Composite parent, int style,
        ChartEditorState state )
    {
        super( parent, style, state );

        // createPartControl must run before addListeners, because it creates parmTree, which
        // addListeners registers on.
        createPartControl();
        addListeners();
    }
    
    protected void createPartControl()
    {   
        TreeItem ti = null;
        GridData gd = null;
        GridLayout gl = null;

        //set our overall layout to a grid with 2 columns
        {
            gl = new GridLayout();
            gl.numColumns = 2;
            gl.marginWidth = 3;
            gl.marginHeight = 3;
            gl.horizontalSpacing = 10;
            this.setLayout( gl );

            gd = new GridData( GridData.VERTICAL_ALIGN_FILL
                | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL
                | GridData.GRAB_HORIZONTAL );
            this.setLayoutData( gd );

            parmTree = new Tree( this, SWT.BORDER | SWT.SINGLE );
            gd = new GridData( GridData.FILL_VERTICAL | GridData.GRAB_VERTICAL );
            gd.widthHint = TREEWIDTH;
            parmTree.setLayoutData( gd );

            setUpGeneralNode();

            // Children are added in this order, so the tree shows lines, then color tables, then
            // active labels, before the base and axis items.
            ti = linesNode = new TreeItem( topNode, SWT.NONE );
            ti.setText( DesignerResources
                .getString( "XYchartDataBindingPage.parmTree.linesNode.label" ) );
            
            ti = lineColorTablesNode = new TreeItem( topNode, SWT.NONE );
            ti.setText( DesignerResources
                .getString( "XYchartDataBindingPage.parmTree.lineColorTablesNode.label" ) );
            
            ti = lineActiveLabelsNode = new TreeItem( topNode, SWT.NONE );
            ti.setText( DesignerResources
                .getString( "XYchartDataBindingPage.parmTree.lineActiveLabelsNode.label" ) );
            
            addBaseTreeItems();

            setUpTopLevelAxisNodes();
            setUpAllAxisNodes();

            // Selecting topNode programmatically does not go through handleEvent, so currentItem
            // is set by hand to keep the two in step.
            currentItem = topNode;
            parmTree.setSelection( new TreeItem[]
            { topNode } );
            parmTree.showItem( topNode );

            topNode.setExpanded( true );
            
            // Created after the tree, so in the two-column grid it fills the second column; the
            // StackLayout shows one form at a time through topControl.
            formComposite = new Composite( this, SWT.NONE );
            stackLayout = new StackLayout();
            stackLayout.marginWidth = 0;
            stackLayout.marginHeight = 0;
            formComposite.setLayout( stackLayout );
            formComposite.setLayoutData( new GridData(
                GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL
                    | GridData.HORIZONTAL_ALIGN_FILL
                    | GridData.GRAB_HORIZONTAL ) );
            
            this.layout( true );
        }
    }

    protected void initializeControls()
    {
    }

    /**
     * Re-syncs the page with the chart, for example after the chart changes elsewhere.
     */
    public void refreshControls()
    {
        // Events can arrive after the widget is gone; touching its children then would fail.
        if( isDisposed() )
        {
            return;
        }

        resetAxisNodes();
        
        // switchNode is called even for the current node, unlike in handleEvent, so the form is
        // rebuilt from the chart's present data.
        if (parmTree.getSelectionCount() > 0)
            switchNode(parmTree.getSelection()[0]);
    }

    protected void addListeners()
    {
        parmTree.addListener( SWT.Selection, this );
        this.addListener(SWT.Resize, this);
        this.addListener( SWT.Dispose, this );
    }

    public void handleEvent( Event e )
    {
        // Events are dispatched by source widget; line forms are tested first, then axis and
        // legend forms through the superclass, then the page itself.
        Widget w = e.widget;

        if( w == parmTree )
        {
            // The tree is SWT.SINGLE, so the first selected item is the only one.
            TreeItem ti = parmTree.getSelection()[0];
            if( ti != currentItem )
            {
                switchNode( ti );
            }
        }
        else if( w == linesForm )
        {
            // Only element 0 of the series is read or written; any further line sets keep their
            // bindings.
            NFLineSeries series = 
                ((NFXYchart)graph).getLineSeries();
            
            NFLineSet lines = null;
            if (series.getSize() > 0)
            {
                lines = (NFLineSet)series.elementAt( 0 );
            }
            
            // A null bean means the binding was cleared: the existing set loses its data object
            // but is not removed, and nothing is created when the series is empty.
            if (linesForm.getDataBean() == null)
            {
                if (lines != null)
                {
                    NFProUtil.setDataObject( lines, null );
                    lines.setModified( true );
                }
            }
            else
            {
                if( lines == null )
                {
                    // With an empty series and a bean to bind, a standard named set is created so
                    // the bean has somewhere to live.
                    lines = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, series); 
                }
                
                NFProUtil.setDataObject( lines, 
                    linesForm.getDataBean() );

                lines.setModified( true );                
            }
            
            // Written back at index 0 so the series holds the updated set.
            if (lines != null)
                series.setElementAt( lines, 0 );
            
            // Setting the series again is what pushes the edited line set into the chart; an
            // NFParamException is only printed and notifyOfModify still runs.
            try
            {
                ((NFXYchart)graph).setLineSeries( series );
            }
            catch( NFParamException pe )
            {
                // this shouldnt happen
                System.out.println("Shouldn't happen.");
            }
            
            notifyOfModify( e );
        }      
        else if( w == lineActiveLabelsForm )
        {
            NFLineSeries series = 
                ((NFXYchart)graph).getLineSeries();
            
            NFLineSet sets = null;
            if (series.getSize() > 0)
            {
                sets = (NFLineSet)series.elementAt( 0 );
            }
            
            // Clearing removes only the active-labels vector; the line set and its own data object
            // stay.
            if (lineActiveLabelsForm.getDataBean() == null)
            {
                if (sets != null)
                    sets.setActiveLabels( null );                
            }
            else
            {
                if (sets == null)
                    sets = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, series);
                                
                // Reusing an existing vector keeps any state it already holds, and only its data
                // object is replaced.
                NFVector v = sets.getActiveLabels();
                
                if( v == null )
                {
                    v = new NFVector();
                }

                NFProUtil.setDataObject( v, 
                    lineActiveLabelsForm.getDataBean() );

                // Here the vector is marked modified rather than the line set, unlike the lines
                // branch.
                v.setModified( true );
                
                sets.setActiveLabels( v );
            }
            
            if (sets != null)
                series.setElementAt( sets, 0 );          
                          
            try
            {
                ((NFXYchart)graph).setLineSeries( series );
            }
            catch( NFParamException pe )
            {
                // this shouldnt happen
                System.out.println("Shouldn't happen.");
            }
            
            notifyOfModify( e );
        }
        else if( w == lineColorTablesForm )
        {
            NFLineSeries series = 
                ((NFXYchart)graph).getLineSeries();
            
            NFLineSet sets = null;
            // Uses size() where the other branches use getSize() to test for an empty series.
            if (series.size() > 0)
            {
                sets = (NFLineSet)series.elementAt( 0 );
            }
            
            if (lineColorTablesForm.getDataBean() == null)
            {
                // Clearing only touches a set that already has a table, and creates no set.
                if (sets != null && sets.getColorTable() != null)
                    sets.setColorTable( null );
            }
            else
            {
                if (sets == null)
                    sets = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, series);

                // As with active labels, an existing table is reused and only its data object is
                // replaced.
                NFColorTable table = sets.getColorTable();
                
                if (table == null)
                    table = new NFColorTable();
                
                NFProUtil.setDataObject( table, 
                    lineColorTablesForm.getDataBean() );
                
                sets.setColorTable( table );

                // The set and the series are both flagged modified, but only on the binding path;
                // the clearing path sets no modified flag.
                sets.setModified( true );
                
                series.setModified( true );
                series.setElementAt( sets, 0 );
            }
            
            try
            {
                ((NFXYchart)graph).setLineSeries( series );
            }
            catch( NFParamException pe )
            {
                // this shouldnt happen
                System.out.println("Shouldn't happen.");
            }
            
            notifyOfModify( e );
        }
        else if( handleAxisAndLegendEvent( e ) )
        {
           notifyOfModify( e );
        }
        else if( w == this )
        {
            // Dispose lets the superclass release what it holds; Resize re-lays out the tree and
            // form area.
            if( e.type == SWT.Dispose )
            {
                disposeEvent( e );
            }
            else if( e.type == SWT.Resize )
            {
                internalLayout();
            }
        }
    }

    /**
     * The superclass handles its own nodes and returns false for the rest; each branch here reads
     * the current binding from the first line set. A missing or NFNDSBean binding gets an editable
     * form, and any other bean gets a read-only label. Example: if the first set's data object is
     * an NFDataBean that is not an NFNDSBean, the lines node turns cantChangeColor and only the
     * label shows.
     */
    protected boolean switchNode( TreeItem ti )
    {
        if( !super.switchNode( ti ) )
        {
            if( ti == linesNode )
            {
                NFLineSeries series =  
                    ((NFXYchart)graph).getLineSeries();
                
                NFLineSet lines = null;
                
                if (series.getSize() > 0)
                {
                    lines = (NFLineSet)series.elementAt( 0 );
                }
                
                NFDataBean db = null;
                // With an empty series, lines stays null and db stays null, so an empty form is
                // shown, ready to create a binding.
                if (lines != null)
                    db = (NFDataBean)NFProUtil.getDataObject( lines );

                // If you don't have a dataBean, you must have a NDS Bean
                // of some sort. Display an error label if you don't.
                if( db == null || db instanceof NFNDSBean )
                {
                    // The cast is valid even when db is null. Unlike the other two forms, this one
                    // passes MODE_REPEAT_NOT_SPECIFIED, and its column headings come from a
                    // resource string array.
                    linesForm = new DataBindingForm( formComposite, 
                        SWT.NONE,
                        state.getProjectName(), 
                        (NFNDSBean)db, 
                        DesignerResources.getStringArray( "XYchartDataBindingPage.columns.linevalues" ), 
                        DataBindingForm.MODE_REPEAT_NOT_SPECIFIED, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS );

                    // Turned off for all three forms; the chart is updated only through
                    // handleEvent.
                    linesForm.setRefreshDataOnChange( false );

                    GridData gd = new GridData( GridData.VERTICAL_ALIGN_FILL
                        | GridData.GRAB_VERTICAL
                        | GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.GRAB_HORIZONTAL );
                    linesForm.setLayoutData( gd );
                    
                    linesNode.setForeground( canChangeColor );

                    currentControlShowing = linesForm;

                }
                else
                {
                    linesLabel = new Label( formComposite, SWT.NONE );
                    linesLabel
                        .setText( DesignerResources.format(
                            "DataBinding.somethingElse", linesNode.getText() ) );
                    linesNode.setForeground( cantChangeColor );
                    currentControlShowing = linesLabel;

                }
            }
            else if( ti == lineActiveLabelsNode )
            {
                NFLineSeries series = 
                    ((NFXYchart)graph).getLineSeries();
                
                // v stays null when there is no set or the set has no active labels, which gives
                // an empty form.
                NFVector v = null;
                NFLineSet lines = null;
                
                if (series.getSize() > 0)
                {
                    lines = (NFLineSet)series.elementAt( 0 );
                    if (lines != null)
                        v = lines.getActiveLabels();
                }
                
                NFDataBean db = null;
                if (v != null)
                    db = (NFDataBean)NFProUtil.getDataObject( v );

                // If you don't have a dataBean, you must have a NDS Bean
                // of some sort. Display an error label if you don't.
                if( db == null || db instanceof NFNDSBean )
                {
                    lineActiveLabelsForm = new DataBindingForm( formComposite, 
                        SWT.NONE,
                        state.getProjectName(), 
                        (NFNDSBean)db, 
                        DesignerResources.getStringArray( "XYchartDataBindingPage.columns.popupLabels" ),
                        state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS );

                    lineActiveLabelsForm.setRefreshDataOnChange( false );

                    GridData gd = new GridData( GridData.VERTICAL_ALIGN_FILL
                        | GridData.GRAB_VERTICAL
                        | GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.GRAB_HORIZONTAL );
                    lineActiveLabelsForm.setLayoutData( gd );
                    
                    lineActiveLabelsNode.setForeground( canChangeColor );

                    currentControlShowing = lineActiveLabelsForm;

                }
                else
                {
                    lineActiveLabelsLabel = new Label( formComposite, SWT.NONE );
                    lineActiveLabelsLabel
                        .setText( DesignerResources.format(
                            "DataBinding.somethingElse", lineActiveLabelsNode.getText() ) );
                    lineActiveLabelsNode.setForeground( cantChangeColor );
                    currentControlShowing = lineActiveLabelsLabel;

                }
            }
            else if( ti == lineColorTablesNode )
            {
                NFLineSeries series = 
                    ((NFXYchart)graph).getLineSeries();
                
                // table stays null when there is no set or it has no color table, which gives an
                // empty form.
                NFColorTable table = null;
                NFLineSet lines = null;
                
                if (series.size() > 0)
                {
                    lines = (NFLineSet)series.elementAt( 0 );
                    if (lines != null)
                        table = lines.getColorTable();
                }

                NFDataBean db = null;
                if (table != null)
                    db = (NFDataBean)NFProUtil.getDataObject( table );

                // If you don't have a dataBean, you must have a NDS Bean
                // of some sort. Display an error label if you don't.
                if( db == null || db instanceof NFNDSBean )
                {
                    lineColorTablesForm = new DataBindingForm( formComposite, 
                        SWT.NONE,
                        state.getProjectName(), 
                        (NFNDSBean)db, 
                        DesignerResources.getStringArray( "XYchartDataBindingPage.columns.linecolortables" ), 
                        state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS );

                    lineColorTablesForm.setRefreshDataOnChange( false );

                    GridData gd = new GridData( GridData.VERTICAL_ALIGN_FILL
                        | GridData.GRAB_VERTICAL
                        | GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.GRAB_HORIZONTAL );
                    lineColorTablesForm.setLayoutData( gd );
                    
                    lineColorTablesNode.setForeground( canChangeColor );

                    currentControlShowing = lineColorTablesForm;

                }
                else
                {
                    lineColorTablesLabel = new Label( formComposite, SWT.NONE );
                    lineColorTablesLabel
                        .setText( DesignerResources.format(
                            "DataBinding.somethingElse", lineColorTablesNode.getText() ) );
                    lineColorTablesNode.setForeground( cantChangeColor );
                    currentControlShowing = lineColorTablesLabel;

                }
            }
        }

        // If neither the superclass nor a branch here matched ti, currentControlShowing keeps its
        // earlier value and that control stays on top.
        stackLayout.topControl = currentControlShowing;

        // Registers this page on the new form, which is how its changes come back to handleEvent
        // as w == linesForm and the like.
        addListenerToCurrentControl( this );
        internalLayout();

        // Set only after the new control is showing, so handleEvent compares later selections
        // against the node actually displayed.
        currentItem = ti;

        // Always returns true, because every node reaching here has been handled either by the
        // superclass or by a branch above.
        return true;
    }
}
