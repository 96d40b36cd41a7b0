/*
 * Edits the data bindings of a line chart. A parameter tree sits on the left and a stacked form
 * area on the right. Selecting a tree node builds a fresh DataBindingForm for the first line set's
 * values, color table or active labels, or the inherited axis and legend controls. Events from
 * that form write the bound bean back into the chart's line series and call notifyOfModify. A
 * line-label node stands in for the inherited bottom-axis label node, so every axis rebuild hook
 * disposes and recreates it. The constructor must run createPartControl before addListeners,
 * because the listeners attach to parmTree.
 */
package branorel.designer.eclipse.editors.databinding;

import java.util.Vector;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.line.NFLinechart;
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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Databinding page used in conjunction with 
 * the Linechart.
 */
public class LinechartDataBindingPage 
    extends AbstractDataChartDataBindingComponent
    implements Listener
{
    
    
    protected TreeItem linesNode = null;
    /**
     * Holds the tree items that stand in for the bottom-axis label nodes; setUpLineLabelNodes
     * fills it with exactly one item, inserted at child index 1 of topNode.
     */
    protected Vector lineLabelsNodes = new Vector();
    protected TreeItem lineActiveLabelsNode = null;
    protected TreeItem lineColorTablesNode = null;
    
    /**
     * The three forms are rebuilt on every switchNode call, so each field points at the newest
     * instance; handleEvent compares event.widget against these to tell which binding changed.
     */
    protected DataBindingForm linesForm = null;
    protected DataBindingForm lineActiveLabelsForm = null;
    protected DataBindingForm lineColorTablesForm = null;
    
    protected org.eclipse.swt.widgets.Label linesLabel = null;
    protected org.eclipse.swt.widgets.Label lineActiveLabelsLabel = null;
    protected org.eclipse.swt.widgets.Label lineColorTablesLabel = null;
    
    /**
     * The node whose controls are showing; handleEvent ignores a selection event for this same
     * item, so the form is not rebuilt needlessly.
     */
    protected TreeItem currentItem = null;
    
    /**
     * Serves as the display text of the line-label node and as the key matched in getIndexOfAxis
     * and getAxisByText.
     */
    protected String lineAxisLabelText = null;
    
    public LinechartDataBindingPage( Composite parent, int style, 
                                       ChartEditorState state
                                     )
    {
        super( parent, style, state );
        // Loaded before createPartControl, because setUpLineLabelNodes uses it as node text and
        // the axis lookups call equals on it.
        lineAxisLabelText = DesignerResources.getString
            ("LinechartDataBindingPage.parmTree.lineLabelsNode.label");
        createPartControl();
        addListeners();
    }
    
    
    @Override
    protected void removeAxisNodes()
    {
        // The line-label nodes live in this class's own vector, so they are disposed here after
        // the superclass removal.
        super.removeAxisNodes();
        removeBottomAxisSynonymNodes();
    }
    

    protected void removeBottomAxisSynonymNodes()
    {
        // Walks backwards so removing an element never shifts an element that has not been visited
        // yet.
        for( int i = lineLabelsNodes.size()-1; i >= 0; i-- )
        {
            TreeItem current = (TreeItem)lineLabelsNodes.elementAt(i);
            lineLabelsNodes.remove( current );
            current.dispose();
        }
        // Starts a new empty vector, leaving nothing that refers to disposed items.
        lineLabelsNodes = new Vector();
    }
    
    
    @Override
    protected void removeAxisNodes( String type )
    {
        super.removeAxisNodes( type );
        // Removes only the line-label nodes whose text starts with type, and keeps the rest in the
        // existing vector; the node is dropped only when type is a prefix of lineAxisLabelText.
        for( int i = lineLabelsNodes.size()-1; i >= 0; i-- )
        {
            TreeItem current = (TreeItem)lineLabelsNodes.elementAt(i);
            if ( current.getText().startsWith( type ) )
            {
                lineLabelsNodes.remove( current );
                current.dispose();
            }
        }
    }


    @Override
    protected void setUpBottomAxisNodes()
    {
        super.setUpBottomAxisNodes();
        // Discards the previous line-label node before making a new one, so exactly one stays in
        // the tree after each rebuild.
        removeBottomAxisSynonymNodes();
        setUpLineLabelNodes();
    }


    @Override
    protected void resetAxisNodes()
    {
        super.resetAxisNodes();
        // Same discard-then-recreate order as setUpBottomAxisNodes, so repeated resets never pile
        // up duplicate line-label nodes.
        removeBottomAxisSynonymNodes();
        setUpLineLabelNodes();
    }
    
    
    /**
      * @return The TreeItem index for the axis represented
      *         by text (eg. Horizontal Axis)
      */
    @Override
    protected int getIndexOfAxis( String text )
    {
        // The line-label node always maps to index 0, so switchNode resolves it to the first entry
        // of bottomAxisLabelNodes.
        if ( lineAxisLabelText.equals(text) ) return 0;
        return super.getIndexOfAxis( text );
    }
    
    
    /**
      * returns the axis designation (eg. Vertical Axis)
      * for the given item text of the dataNode (eg. Horizontal Axis)
      */
    @Override
    protected String getAxisByText( String text )
    {
        // The line-label text is its own axis designation and is not passed to the superclass
        // mapping.
        if ( lineAxisLabelText.equals( text ) ) return text;
        return super.getAxisByText( text );
    }
    
    
    /**
     * Creates the controls for this form.
     */
    @Override
    protected void createPartControl()
    {
        org.eclipse.swt.widgets.Label label = null;
        
        
        // Two columns: the fixed-width tree first, then the form composite that fills the rest.
        GridLayout outerlayout = new GridLayout();
        outerlayout.numColumns = 2;
        outerlayout.marginWidth = 3;
        outerlayout.marginHeight = 3;
        outerlayout.horizontalSpacing = 10;
        setLayout( outerlayout );
        GridData overallFormGridData = new GridData ( GridData.FILL_BOTH );
        setLayoutData(overallFormGridData);
        
        //The Tree on the left
        parmTree = new Tree ( this, SWT.BORDER | SWT.SINGLE );
        GridData gridData = new GridData ( GridData.FILL_VERTICAL );
        gridData.widthHint = TREEWIDTH;
        parmTree.setLayoutData( gridData );
        
        setUpGeneralNode();
        
        
        // Inserted at index 0, so linesNode is the first child; setUpLineLabelNodes then puts the
        // line-label node at index 1, and the color table and active label nodes are appended
        // after them.
        linesNode = new TreeItem ( topNode, SWT.NULL, 0 );
        linesNode.setText( DesignerResources.getString
            ("LinechartDataBindingPage.parmTree.linesNode.label") );
        
        setUpLineLabelNodes();
        
        lineColorTablesNode = new TreeItem ( topNode, SWT.NULL );
        lineColorTablesNode.setText( DesignerResources.getString
            ("LinechartDataBindingPage.parmTree.lineColorTablesNode.label") );
            
        lineActiveLabelsNode = new TreeItem ( topNode, SWT.NULL );
        lineActiveLabelsNode.setText( DesignerResources.getString
            ("LinechartDataBindingPage.parmTree.lineActiveLabelsNode.label") );
        
        
        // Base items and axis nodes are added only after the line nodes exist, so the fixed
        // indices 0 and 1 above refer to the intended positions.
        addBaseTreeItems();
        setUpTopLevelAxisNodes();
        setUpAllAxisNodes();
        
        // Matches the initial selection, so an SWT.Selection event for topNode does not trigger a
        // rebuild.
        currentItem = topNode;
        parmTree.setSelection( new TreeItem[] { topNode } );
        parmTree.showItem( topNode );
        topNode.setExpanded( true );
        
        //The composite on the right
        formComposite = new Composite( this, SWT.NULL );
        stackLayout = new StackLayout();
        stackLayout.marginWidth = 0;
        stackLayout.marginHeight = 0;
        formComposite.setLayout ( stackLayout );
        formComposite.setLayoutData ( new GridData( GridData.FILL_BOTH ) );
        // An empty label fills the stack until a node is chosen; switchNode later replaces
        // topControl.
        currentControlShowing = new org.eclipse.swt.widgets.Label( formComposite, SWT.NULL );
        stackLayout.topControl = currentControlShowing;


        layout( true );
    }
    
    
    private void setUpLineLabelNodes()
    {
        lineLabelsNodes = new Vector();
        // This only replaces the vector and does not dispose anything; the rebuild callers run
        // removeBottomAxisSynonymNodes first, and on the first build the vector is still empty.
        TreeItem node = new TreeItem ( topNode, SWT.NULL, 1 );
        node.setText( lineAxisLabelText );
        lineLabelsNodes.add( node );
    }
    
    
    /**
     * Left empty because the per-node controls are built lazily in switchNode.
     */
    @Override
    protected void initializeControls()
    {
        
    }
    
    
    /**
     * Rebuilds the axis nodes and refreshes the controls
     * of the selected node.
     */
    @Override
    public void refreshControls()
    {   
        // May be called after the page is gone; touching parmTree then would fail.
        if ( isDisposed() ) return;
        
        // Rebuilds the axis nodes first, so the selected node's form is rebuilt against the
        // current tree.
        resetAxisNodes();
        //refresh the current node
        if ( parmTree.getSelectionCount() > 0 )
        {
            // Calls switchNode directly and skips the currentItem check in handleEvent, so the
            // visible form always reflects the chart's current data.
            switchNode ( parmTree.getSelection()[0] );
        }
    }
    
    
    /**
     * Listen to control and composite events.
     */
    @Override
    protected void addListeners()
    {
        // Tree selections, plus resize and dispose of the page itself, all go through handleEvent.
        parmTree.addListener ( SWT.Selection, this );
        addListener ( SWT.Resize, this );
        addListener ( SWT.Dispose, this );
    }
    
    
    /**
     * Handle SWT Listener events.
     */
    @Override
    public void handleEvent( Event event )
    {
        Widget widget = event.widget;
        
        if ( widget == parmTree )
        {
            TreeItem selected = parmTree.getSelection()[0];
            // Re-selecting the node already shown does nothing.
            if ( selected == currentItem ) return;
            
            switchNode( selected );
        }
        else if ( widget == linesForm )
        {
            // Only the line set at index 0 is bound; any other line sets in the series are not
            // touched here.
            NFLinechart chart = (NFLinechart)graph;
            NFLineSeries lines = chart.getLineSeries();
            NFLineSet line = null;
            
            if ( lines.getSize() > 0 ) line = (NFLineSet)lines.elementAt( 0 );
            
            // A null bean means the binding was cleared, so the line set's data object is removed
            // and the line is marked modified.
            if ( linesForm.getDataBean() == null )
            {
                if ( line != null )
                {
                    NFProUtil.setDataObject( line, null );
                    line.setModified( true );
                }
            }
            else
            {
                // With no line set yet, Util.createStandardNamedSet makes one from the series
                // before the bean is attached.
                if ( line == null )
                {
                    line = (NFLineSet)Util.createStandardNamedSet
                        (NFLineSet.class, lines );
                }
                    
                NFProUtil.setDataObject( line, linesForm.getDataBean() );
                line.setModified( true );
            }
            
            // Writes the line set back into slot 0 of the series.
            if ( line != null ) lines.setElementAt( line, 0 );
            
            try
            {
                // The series is handed back to the chart so the chart holds the updated line set;
                // an NFParamException is only printed.
                chart.setLineSeries( lines );
            }
            catch( NFParamException nfpe )
            {
                System.out.println( "Shouldn't happen." );
            } 

            notifyOfModify( event );
        }
        else if ( widget == lineColorTablesForm )
        {
            NFLinechart chart = (NFLinechart)graph;
            NFLineSeries lines = chart.getLineSeries();
            NFLineSet line = null;
            
            if ( lines.size() > 0 ) line = (NFLineSet)lines.elementAt( 0 );
            
            // Clearing the binding removes the color table only when one exists.
            if ( lineColorTablesForm.getDataBean() == null )
            {
                if ( line != null )
                {
                    if ( line.getColorTable() != null )
                    {
                        line.setColorTable( null );
                    }
                }
            }
            else
            {
                if ( line == null )
                {
                    line = (NFLineSet)Util.createStandardNamedSet
                        (NFLineSet.class, lines );
                }

                NFColorTable colorTable = line.getColorTable();
                // Reuses an existing color table so only its data object changes; a new
                // NFColorTable is made only when there is none.
                if ( colorTable == null ) colorTable = new NFColorTable();
                
                NFProUtil.setDataObject(colorTable,lineColorTablesForm.getDataBean());
                line.setColorTable( colorTable );
                line.setModified( true );
                // Both the line set and the series are flagged modified before the set goes back
                // into slot 0.
                lines.setModified( true );
                lines.setElementAt( line, 0 );
            }

            try
            {
                chart.setLineSeries( lines );
            }
            catch( NFParamException nfpe )
            {
                System.out.println( "Shouldn't happen." );
            } 
            
            notifyOfModify( event ); 
        }
        else if ( widget == lineActiveLabelsForm )
        {
            NFLinechart chart = (NFLinechart)graph;
            NFLineSeries lines = chart.getLineSeries();
            NFLineSet line = null;
            
            if ( lines.getSize() > 0 ) line = (NFLineSet)lines.elementAt( 0 );
            
            if ( lineActiveLabelsForm.getDataBean() == null )
            {
                // Clearing the binding drops the line set's active labels entirely.
                if ( line != null ) line.setActiveLabels( null );
            }
            else
            {
                if ( line == null )
                {
                    line = (NFLineSet)Util.createStandardNamedSet
                        (NFLineSet.class, lines );
                }
                    
                NFVector activeLabels = line.getActiveLabels();
                // Reuses the existing active-label vector, or creates one, then gives it the bound
                // data object and marks the vector itself modified.
                if ( activeLabels == null ) activeLabels = new NFVector();
                
                NFProUtil.setDataObject(activeLabels,lineActiveLabelsForm.getDataBean());
                activeLabels.setModified( true );
                line.setActiveLabels( activeLabels );
            }
            
            if ( line != null ) lines.setElementAt( line, 0 );
            
            try
            {
                chart.setLineSeries( lines );
            }
            catch( NFParamException nfpe )
            {
                System.out.println( "Shouldn't happen." );
            } 

            notifyOfModify( event );
        }
        else if ( handleAxisAndLegendEvent( event ) )
        {
            notifyOfModify( event );
        }
        else if ( widget == this)
        {
            if ( event.type == SWT.Dispose )
            {
                disposeEvent( event );
                // Returns right after disposal, so no layout is attempted on a disposed page.
                return;
            }
            
            if ( event.type == SWT.Resize )
            {
                internalLayout();
            }
        }
    }
    
    
    /**
     * Shows the controls for the given tree item.
     * @return always true
     */ 
    @Override
    protected boolean switchNode( TreeItem item )
    {   
        // Removes the previous control first, so the form built below does not stack on top of an
        // old one.
        clearCurrentControl();
        
        // The superclass handles the generic nodes and returns true when it has dealt with the
        // item; only the line-chart nodes are handled below.
        boolean isGenericLevelSwitch = super.switchNode( item );
        
        if ( !isGenericLevelSwitch )
        {
            if ( lineLabelsNodes.contains( item ) )
            {
                //line label nodes stand in for the bottom axis label nodes
                int nodeIndex = getIndexOfAxis( item.getText() );
                // The line-label node is swapped for the bottom-axis label node at the mapped
                // index (0 for lineAxisLabelText). Because item is reassigned, currentItem later
                // becomes that bottom-axis node rather than the line-label node.
                item = (TreeItem)super.bottomAxisLabelNodes.get( nodeIndex );
                super.switchNode( item );
                currentControlShowing = currentLabelsForm;
            }
            else if ( item == linesNode )
            {
                // Reads the data object of the first line set; it stays null when the series is
                // empty or slot 0 holds null.
                Object data = null;
                NFLinechart chart = (NFLinechart)graph;
                NFLineSeries lines = chart.getLineSeries();
                NFLineSet line = null;
                if ( lines.getSize() > 0 )
                {
                    line = (NFLineSet)lines.elementAt(0);
                    if ( line != null ) 
                        data = NFProUtil.getDataObject( line );
                }
                
                NFDataBean nfbean = (NFDataBean)data;
                // A form is offered only for no binding or an NFNDSBean. Any other NFDataBean
                // subclass gets a message label instead, and the node is colored cantChangeColor.
                if ( ( nfbean == null ) || ( nfbean instanceof NFNDSBean ) )
                {
                    linesForm = new DataBindingForm( formComposite, SWT.NULL,
                                                              state.getProjectName(), 
                                                              (NFNDSBean)nfbean,
                                                              DesignerResources.getStringArray
                                                                ("LinechartDataBindingPage.columns.linevalues"),
                                                              state.getCurrentPath(),
                                                              DataBindingForm.CHARTS_FILTERS);
                    linesForm.setRefreshDataOnChange( false );
                    linesForm.setLayoutData( new GridData( GridData.FILL_BOTH ) );
                    // canChangeColor marks the node as editable here; the else branch uses
                    // cantChangeColor to mark it as bound to something this page cannot edit.
                    linesNode.setForeground( canChangeColor );
                    currentControlShowing = linesForm;
                }
                else
                {
                    linesLabel = new org.eclipse.swt.widgets.Label( formComposite, SWT.NULL );
                    linesLabel.setText( DesignerResources.format("DataBinding.somethingElse",
                                                       linesNode.getText() ) );
                    linesNode.setForeground( cantChangeColor );
                    currentControlShowing = linesLabel;
                }
            }
            else if ( item == lineActiveLabelsNode )
            {
                NFLinechart chart = (NFLinechart)graph;
                NFLineSeries lines = chart.getLineSeries();
                NFLineSet line = null;
                if ( lines.getSize() > 0 ) 
                    line = (NFLineSet)lines.elementAt(0);
                
                // Both stay null when there is no first line set or it has no active labels, which
                // yields an empty form.
                NFVector activeLabels = null;
                Object data = null;
                if ( line != null ) 
                {
                    activeLabels = line.getActiveLabels();
                    if ( activeLabels != null ) 
                        data = NFProUtil.getDataObject( activeLabels );
                }
                               
                NFDataBean nfbean = (NFDataBean)data;
                if ( ( nfbean == null ) || ( nfbean instanceof NFNDSBean ) )
                {
                    lineActiveLabelsForm = new DataBindingForm( formComposite, SWT.NULL,
                                                              state.getProjectName(), 
                                                              (NFNDSBean)nfbean,
                                                              DesignerResources.getStringArray 
                                                                ("LinechartDataBindingPage.columns.popupLabels"),
                                                              state.getCurrentPath(),
                                                              DataBindingForm.CHARTS_FILTERS);
                    lineActiveLabelsForm.setRefreshDataOnChange( false );
                    lineActiveLabelsForm.setLayoutData( new GridData( GridData.FILL_BOTH ) );
                    lineActiveLabelsNode.setForeground( canChangeColor );
                    currentControlShowing = lineActiveLabelsForm;
                }
                else
                {
                    lineActiveLabelsLabel = new org.eclipse.swt.widgets.Label( formComposite, SWT.NULL );
                    lineActiveLabelsLabel.setText( DesignerResources.format("DataBinding.somethingElse",
                                                       lineActiveLabelsNode.getText() ) );
                    lineActiveLabelsNode.setForeground( cantChangeColor );
                    currentControlShowing = lineActiveLabelsLabel;
                }
            }
            else if ( item == lineColorTablesNode )  
            {
                Object data = null;
                NFLinechart chart = (NFLinechart)graph;
                NFLineSeries lines = chart.getLineSeries();
                NFColorTable colorTable = null;
                NFLineSet line = null;
                if ( lines.size() > 0 )
                {
                    line = (NFLineSet)lines.elementAt(0);
                    if ( line != null ) 
                        colorTable = line.getColorTable();
                }
                
                // A missing color table leaves data null, so the form opens unbound rather than
                // failing.
                if ( colorTable != null ) 
                    data = NFProUtil.getDataObject( colorTable );
                
               
                NFDataBean nfbean = (NFDataBean)data;
                if ( ( nfbean == null ) || ( nfbean instanceof NFNDSBean ) )
                {
                    lineColorTablesForm = new DataBindingForm( formComposite, SWT.NULL,
                                                              state.getProjectName(), 
                                                              (NFNDSBean)nfbean,
                                                              DesignerResources.getStringArray
                                                                ("LinechartDataBindingPage.columns.linecolortables"),
                                                              state.getCurrentPath(),
                                                              DataBindingForm.CHARTS_FILTERS);
                    lineColorTablesForm.setRefreshDataOnChange( false );
                    lineColorTablesForm.setLayoutData( new GridData( GridData.FILL_BOTH ) );
                    lineColorTablesNode.setForeground( canChangeColor );
                    currentControlShowing = lineColorTablesForm;
                }
                else
                {
                    lineColorTablesLabel = new org.eclipse.swt.widgets.Label( formComposite, SWT.NULL );
                    lineColorTablesLabel.setText( DesignerResources.format("DataBinding.somethingElse",
                                                       lineColorTablesNode.getText() ) );
                    lineColorTablesNode.setForeground( cantChangeColor );
                    currentControlShowing = lineColorTablesLabel;
                }
            }
        }

        // Brings the chosen form or label to the front of the stack layout.
        stackLayout.topControl = currentControlShowing;
        // Registers this page on the new control, so its changes arrive in handleEvent and are
        // matched against the form fields.
        addListenerToCurrentControl( this );
        internalLayout();
        
        // Records the item actually shown, which for a line-label node is the substituted
        // bottom-axis node.
        currentItem = item;
        return true;
    }
}
