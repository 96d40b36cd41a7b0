/*
 * Builds the Overview group of the Pareto chart editor as a two-column grid of labels beside
 * controls for bar width, 80-20 lines, bar and cumulative value-label location, cumulative line
 * style and draw order. initWidgets must run first, because addListeners, removeListeners and
 * setValues all dereference the widget fields it creates. setValues copies the chart's current
 * settings into the widgets while this listener is detached, then reattaches it. Each widget event
 * then reaches handleEvent, which reloads the chart from the editor state, writes the changed
 * setting into it and finishes with writeGraph.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.barset.NFBarSeries;
import branorel.pro.common.barset.NFBarSet;
import branorel.pro.common.lineset.NFLineSetLine;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
* The {@code Overview} tab in the Chart Editor for Pareto charts
*/ 
public class ParetoOverview extends ChartGroup implements Listener
{
    //** Bar width spin box */
    private Spinner barWidthSpinner;
    
    //** Show 80-20 line checkbox **/
    private Button eightyTwentyButton;
     
    //** Label location combo for the bars */
    private IconCombo barLabelLocationCombo;
    
    //** Style combo for the cumulative data */
    private StyleCombo cumulativeLineStyleCombo;
    
    //** Draw order combo */
    private Combo drawOrderCombo;
    
    // String / image combo for Cumulative Label Value Location
    private IconCombo cumulativeLabelLocationCombo;
    
    // TODO: Consolidate similar strings from all locations
    public static String[] cumulativeLabelLocationStrings = { DesignerResources.getString("ComboOverview.labelLocation.none"),  
                                                              DesignerResources.getString("ComboOverview.labelLocation.top"),   
                                                              DesignerResources.getString("ComboOverview.labelLocation.bottom"),
                                                              DesignerResources.getString("ComboOverview.labelLocation.right"), 
                                                              DesignerResources.getString("ComboOverview.labelLocation.left"),  
                                                              DesignerResources.getString("ComboOverview.labelLocation.topleft"),
                                                              DesignerResources.getString("ComboOverview.labelLocation.topright"),
                                                              DesignerResources.getString("ComboOverview.labelLocation.bottomleft"),
                                                              DesignerResources.getString("ComboOverview.labelLocation.bottomright"),
                                                              DesignerResources.getString("ComboOverview.labelLocation.center")
    };
    
    // TODO: Consolidate same images from all locations
    public static Image[] cumulativeLabelLocationImages = { 
                                                           DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
                                                           DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom"),
                                                           DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"),
                                                           DesignerResources.getImage("branorel.designer.eclipse.editors.Location.left"),
                                                           DesignerResources.getImage("branorel.designer.eclipse.editors.Location.right"),
                                                           DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomRight"),
                                                           DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomLeft"),
                                                           DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topRight"),
                                                           DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topLeft"),
                                                           DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center")
    };
    
    /** 
    * This is the {@code ParetoOverview} constructor. 
    * 
    * @param parent     the parent Composite
    * @param ces        the ChartEditorState object
    */
    public ParetoOverview( Composite parent, ChartEditorState ces )
    {
        // The widget fields stay null here; they are only created when initWidgets is called.
        super(parent, ces);
    }

    
    @Override
    public void initWidgets()
    {
        // Create the basic stuff (Frame, Group ...) defined by base class. Pass 
        // in the label
        super.initWidgets( DesignerResources.getString( "ParetoOverview.overviewLabel" ) );
        
        // Give the group a two-column layout.
        GridLayout gl = new GridLayout();
        // Widgets are added in label-then-control pairs, so with two columns each label lands to
        // the left of its control and creation order decides the row order.
        gl.numColumns = 2;
        group.setLayout( gl );
        Label label;

        label = new Label(group, SWT.RIGHT);
        label.setText( DesignerResources.getString( "ParetoOverview.barWidth" ) ); 

        // Bar width is bounded to 1..100 and steps by 2 per increment.
        barWidthSpinner = new Spinner( group, SWT.BORDER, 20 );
        barWidthSpinner.setMaximum( new Integer(100) );
        barWidthSpinner.setMinimum( new Integer( 1 ) );
        barWidthSpinner.setIncrement( 2.0 );
        barWidthSpinner.setTextDelay( 1500 );
        
        label = new Label( group, SWT.RIGHT );
        label.setText( DesignerResources.getString( "ParetoOverview.showEightyTwentyLines" ) );
        
        eightyTwentyButton = new Button( group, SWT.CHECK );
        
        // Bar Label Position
        label = new Label( group, SWT.RIGHT );
        label.setText( DesignerResources.getString( "ParetoOverview.barLabelPosition" ) );
        
        // The longest location string sizes the combo: the width argument is max*6, so a
        // 12-character longest entry gives 72.
        int max = 0;
        for( int i = 0; i < BarOverview.barLabelLocations.length; i++ )
        {
            if( BarOverview.barLabelLocations[ i ].length() > max )
            {
                max = BarOverview.barLabelLocations[ i ].length();
            }
        }
        
        barLabelLocationCombo = new IconCombo( group, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN, max*6 );
        // Strings and images are parallel arrays; setValues passes the same index into both to
        // show an entry.
        barLabelLocationCombo.setContent( BarOverview.barLabelLocations, BarOverview.labelImages, IconCombo.IMAGE_ON_RIGHT );
        barLabelLocationCombo.setLayoutData( new GridData(GridData.FILL_HORIZONTAL ) );

        // Cumulative Label Position
        label = new Label( group, SWT.RIGHT );
        label.setText( DesignerResources.getString( "ParetoOverview.cumulativeLineLabelPosition" ) );
        
        // The same longest-string sizing as the bar combo is applied to the cumulative location
        // strings.
        max = 0;
        for( int i = 0; i < cumulativeLabelLocationStrings.length; i++ )
        {
            if( cumulativeLabelLocationStrings[ i ].length() > max )
            {
                max = cumulativeLabelLocationStrings[ i ].length();
            }
        }
        
        cumulativeLabelLocationCombo = new IconCombo( group, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN, max*6 );
        cumulativeLabelLocationCombo.setContent( cumulativeLabelLocationStrings, cumulativeLabelLocationImages, IconCombo.IMAGE_ON_RIGHT );
        cumulativeLabelLocationCombo.setLayoutData( new GridData(GridData.FILL_HORIZONTAL ) );
        
        
        label = new Label( group, SWT.RIGHT );
        label.setText( DesignerResources.getString( "ParetoOverview.cumulativeLineStyle" ) );
        
        // This combo edits the cumulative line and its symbol together; it is scoped to the
        // current project, style path and file.
        cumulativeLineStyleCombo = new StyleCombo( 
            group, 
            SWT.DROP_DOWN|SWT.READ_ONLY, 
            StyleCombo.LINESTYLESYMBOL, 
            getProjectName(), 
            getStylePath(),
            null, 
            getCurrentFile() );

        // Make the width fill up the horizontal space
        cumulativeLineStyleCombo.setLayoutData( new GridData(
            GridData.FILL_HORIZONTAL ) );

        label = new Label(group, SWT.RIGHT);
        label.setText( DesignerResources.getString( "ComboOverview.drawOrderLabel" ) );
        
        drawOrderCombo = new Combo(group, SWT.DROP_DOWN|SWT.READ_ONLY  );
        // Items come from DrawOrder, and setValues selects one by matching the text
        // DrawOrder.getDrawOrderSelection returns for the chart's int array.
        drawOrderCombo.setItems(DrawOrder.getDrawOrderList());
        drawOrderCombo.setLayoutData( new GridData(GridData.FILL_HORIZONTAL ) );
    }
    
    /**
     * Every widget reports to handleEvent; the spinner and custom combos fire Modify, while the
     * checkbox and plain Combo fire Selection.
     */
    protected void addListeners()
    {
        barWidthSpinner.addListener( SWT.Modify, this );
        eightyTwentyButton.addListener( SWT.Selection, this );
        cumulativeLabelLocationCombo.addListener( SWT.Modify, this );
        barLabelLocationCombo.addListener( SWT.Modify, this );
        cumulativeLineStyleCombo.addListener( SWT.Modify, this );
        drawOrderCombo.addListener( SWT.Selection, this );
    }

    /**
     * This mirrors addListeners one for one, so programmatic updates in setValues do not trigger
     * handleEvent and write values back into the chart.
     */
    protected void removeListeners()
    {
        barWidthSpinner.removeListener( SWT.Modify, this );
        eightyTwentyButton.removeListener( SWT.Selection, this );
        cumulativeLabelLocationCombo.removeListener( SWT.Modify, this );
        barLabelLocationCombo.removeListener( SWT.Modify, this );
        cumulativeLineStyleCombo.removeListener( SWT.Modify, this );
        drawOrderCombo.removeListener( SWT.Selection, this );
    }
    
    /**
    * Loads values from graph into the {@code ParetoOverview} 
    * 
    * @param newGraph the NFParetochart instance
    */
    @Override
    public void setValues( NFGraph newGraph )
    {   
        // Runs first because the cast below reads the inherited graph field rather than newGraph;
        // a chart that is not an NFParetochart fails that cast.
        super.setValues( newGraph );
        
        // detach listeners
        removeListeners();
        
        NFParetochart paretoGraph = (NFParetochart) graph;
        
        //Width
        int barWidth = ((Integer)paretoGraph.getBarWidths().elementAt(0)).intValue();
        // Only the first entry of the bar-width vector is shown; a negative width is displayed as
        // 0.
        if (barWidth >= 0)
        {
            barWidthSpinner.setValue( barWidth, false );
        }
        else
        {
            barWidthSpinner.setValue( 0, false );
        }
        
        //80-20
        eightyTwentyButton.setSelection( paretoGraph.getShowEightyTwentyLines() );
               
        // Bar Label Position
        NFBarSeries barSeries = paretoGraph.getBarSeries();
        NFBarSet barSet;
        // The fallback to the first location covers a null series, an empty series or a null first
        // set; because of short-circuiting, barSet is assigned only after the first two checks
        // pass.
        if ( barSeries == null || barSeries.size() <= 0 || (barSet = (NFBarSet) barSeries.elementAt(0) ) == null )
        {
            barLabelLocationCombo.setValue( BarOverview.barLabelLocations[ 0 ], BarOverview.labelImages[ 0 ] );
        }
        else
        {
            // The first set's label style is used directly as the index into both arrays, so the
            // style numbering must match the order of barLabelLocations.
            barLabelLocationCombo.setValue( BarOverview.barLabelLocations[ barSet.getBarValueLabelStyle() ], BarOverview.labelImages[ barSet.getBarValueLabelStyle() ]  );
        }  
        
        // Cumulative Label Position
        int cumulativeLabelStyle = paretoGraph.getCumulativeLineValueLabelStyle();
        
        // A positive chart style is shifted down by 2 to index the arrays, so style 3 selects
        // index 1; zero or a negative style shows the first entry.
        if ( cumulativeLabelStyle > 0 )
        {
            cumulativeLabelLocationCombo.setValue( cumulativeLabelLocationStrings[ cumulativeLabelStyle - 2 ], cumulativeLabelLocationImages[ cumulativeLabelStyle - 2] );
        }
        else
        {
            cumulativeLabelLocationCombo.setValue( cumulativeLabelLocationStrings[ 0 ], cumulativeLabelLocationImages[ 0 ] );
        }
        
        // Cumulative Line and Symbol
        NFBaseClass[] cumulativeTypes = { paretoGraph.getCumulativeLineStyle(), paretoGraph.getCumulativeLineSymbol() };
        cumulativeLineStyleCombo.setStyle( cumulativeTypes, StylesUtil.getStyleSheetFile( 
                                           ((NFLineSetLine)cumulativeTypes[ 0 ]).getCDL() ) );
        
        int drawOrder[] = paretoGraph.getDrawOrder();
        
        // The chart's int array is turned into its display string, and indexOf finds the combo
        // item with that text before it is selected.
        drawOrderCombo.select(drawOrderCombo.indexOf(DrawOrder.getDrawOrderSelection(drawOrder)));
        
        // reattach listeners
        addListeners();
    }

    /**
    * Listens for change events on the value of a chart member
    *
    * @param event the event which has occurred
    */    
    @Override
    public void handleEvent( Event event )
    {                       
        // The chart is fetched again from the editor state on each event, so edits apply to the
        // current chart rather than to the one captured in setValues.
        super.graph = super.ces.getChart();
        NFParetochart paretoGraph = (NFParetochart) graph;
        
        // The branch is chosen by comparing the source widget by identity against each field.
        if( event.widget == barWidthSpinner )
        {
            // The bar width is not written back to the graph here
            if( barWidthSpinner.isValid() )
            {
            }
        }
        else if ( event.widget == eightyTwentyButton )
        {
            // The checkbox state is written straight into the chart.
            paretoGraph.setShowEightyTwentyLines( eightyTwentyButton.getSelection() );    
        }
        else if ( event.widget == barLabelLocationCombo )
        {
            NFBarSeries barSeries = paretoGraph.getBarSeries();
            
            NFBarSet barSet;
            String locationString = barLabelLocationCombo.getValue();
            
            // The index of the matching string becomes the label style, which is applied to each
            // bar set in the series. If no string matches, the chart is left unchanged.
            for ( int i = 0; i < BarOverview.barLabelLocations.length; i++ )
            {
                if ( locationString.equals(BarOverview.barLabelLocations[i]) )
                {
                    for (int j = 0; j < barSeries.getSize(); j++)
                    {
                        barSet = (NFBarSet) barSeries.elementAt( j );
                        barSet.setBarValueLabelStyle( i );
                    }
                    try {
                        // Any exception from storing the series is printed and ignored; break
                        // stops the search after the first match.
                        paretoGraph.setBarSeries(barSeries); 
                    }    
                    catch (Exception e) { e.printStackTrace(); }
                    break;
                }
            }
        }
        else if ( event.widget == cumulativeLabelLocationCombo )
        {
            String locationString = cumulativeLabelLocationCombo.getValue();
            boolean found = false;

            // The loop ends at the first match. Index 0 stores style 0, and any other index i
            // stores i + 2, so index 1 stores 3.
            for ( int i = 0, len = cumulativeLabelLocationStrings.length; i < len && found == false; i++ )
            {
                if ( locationString.equals( cumulativeLabelLocationStrings[i] ) )
                {
                    found = true;
                    if ( i > 0 )
                    {
                        paretoGraph.setCumulativeLineValueLabelStyle( i + 2 );
                    }
                    else
                    {
                        paretoGraph.setCumulativeLineValueLabelStyle( 0 );
                    }
                    
                }
            }
        }
        else if (( event.widget == drawOrderCombo ))
        {   
            // The selected item text is converted back into the chart's draw-order int array by
            // DrawOrder; any failure is printed and ignored.
            String drawOrderString=  drawOrderCombo.getItem( drawOrderCombo.getSelectionIndex() );
            try
            {
                paretoGraph.setDrawOrder(DrawOrder.getDrawOrderIntArray(drawOrderString));
            }catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else if ( event.widget == cumulativeLineStyleCombo )
        {
        }
        // Runs after whichever branch handled the event, including the branches that change
        // nothing in the chart.
        writeGraph();
    }
}
