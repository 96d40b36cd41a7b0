package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.EditorNotifier;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.pie.NFSliceLabel;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
* The <code>PieLabelAppearanceGroup</code> contains widgets to edit appearance
* settings for the NFSliceLabel class used within the Edit Pie Value Label Browser
*/
public class PieLabelAppearanceGroup extends ChartGroup implements Listener {

    // These menu items represent all the possible ways to position 
    // the labels on the chart.
    public static final String[] labelPositions = 
    {
        DesignerResources.getString("PieSymbols.labelPosition.None"),
        DesignerResources.getString("PieSymbols.labelPosition.Radial"),
        DesignerResources.getString("PieSymbols.labelPosition.Exterior"),
    };

    private NFSliceLabel sliceLabel;
    private StyleCombo textBoxStyleCombo; // Combo for textbox styles
    private StyleCombo lineStyleCombo; // Combo for line (leader) styles
    private Combo labelTypeCombo; // Combo for label position types: None, Radial, Exterior
    private Spinner positionSpinner;

    // Indexes of the items in labelPositions
    private static final int LABEL_POSITION_NONE = 0;
    private static final int LABEL_POSITION_RADIAL = 1;
    private static final int LABEL_POSITION_EXTERIOR = 2;

    /**
    * Constructor
    *
    * @param parent contains the widgets
    * @param ces   the ChartEditorState containing the chart and other volatile
    *              data.
    */
    public PieLabelAppearanceGroup( Composite parent, ChartEditorState ces ) 
    {
        super(parent, ces);
    }
    
    /**
    * Initializes the widgets for this panel
    */
    @Override
    public void initWidgets() 
    {
        // Create the basic stuff (Frame, Group ...) defined by base class. Pass 
        // in the name to be used in the group's label
        super.initWidgets(DesignerResources.getString("PieSymbols.labelAppearanceLabel"));
        
        GridLayout group_layout = new GridLayout();
        group_layout.numColumns = 2;
        group.setLayout(group_layout);
        // The group fills the width and aligns to the top of its cell.
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
        
        new Label(group, SWT.RIGHT).setText("Label Type:");
        Composite positionTypeComposite = new Composite( group, SWT.NONE );
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        positionTypeComposite.setLayout( layout );
        
        labelTypeCombo = new Combo( positionTypeComposite, SWT.DROP_DOWN | SWT.READ_ONLY );
        labelTypeCombo.setItems(labelPositions);
        
        Label positionLabel = new Label( positionTypeComposite, SWT.RIGHT );
        positionLabel.setText("Position:");
        
        positionSpinner = new Spinner( positionTypeComposite, 
            SWT.BORDER, 18 );
        // The range 0 to 300 stores a radial position of 0.0 to 3.0 once divided by 100.
        positionSpinner.setAllowNegative( false );
        positionSpinner.setMinimum( new Integer( 0 ) );
        positionSpinner.setMaximum( new Integer( 300 ) );
        positionSpinner.setIncrement( 2.0 );
        positionSpinner.setLabel( positionLabel );
        positionSpinner.setTextDelay( 1000 );
        
        Label textBoxStyleLabel = new Label(group, SWT.RIGHT);
        textBoxStyleLabel.setText( DesignerResources.getString("PieSymbols.textBoxStyleLabel"));
        textBoxStyleCombo = new StyleCombo(
            group,
            SWT.DROP_DOWN | SWT.READ_ONLY,
            StyleCombo.TEXTBOX,
            getProjectName(), 
            getStylePath(),
            null, 
            getCurrentFile() );
        textBoxStyleCombo.setLayoutData(
            new GridData(GridData.FILL_HORIZONTAL) );
            
        Label lineStyleLabel = new Label(group, SWT.RIGHT);
        lineStyleLabel.setText( DesignerResources.getString("PieSymbols.lineStyleLabel"));
        lineStyleCombo = new StyleCombo(
            group,
            SWT.DROP_DOWN | SWT.READ_ONLY,
            StyleCombo.LINE,
            getProjectName(), 
            getStylePath(),
            null, 
            getCurrentFile() );
        lineStyleCombo.setLayoutData(                                        
            new GridData(GridData.FILL_HORIZONTAL) );
    }

    /**
    * Add the current class to listen for Event notification.
    */
    protected void addListeners()
    {
        textBoxStyleCombo.addListener( SWT.Modify, this );
        lineStyleCombo.addListener( SWT.Modify, this );
        labelTypeCombo.addListener( SWT.Modify, this );
        positionSpinner.addListener( SWT.Modify, this );
    }
    

    /**
    * Remove the current class from listening for Event notification.
    */
    protected void removeListeners()
    {   
        // remove listeners
        textBoxStyleCombo.removeListener( SWT.Modify, this);         
        lineStyleCombo.removeListener( SWT.Modify, this); 
        labelTypeCombo.removeListener( SWT.Modify, this );
        positionSpinner.removeListener( SWT.Modify, this ); 
    }
    
    /**
    * Return the data to be saved.
    *
    * @return the slice label being edited
    */
    public NFSliceLabel getSliceLabel()
    {
        return sliceLabel;
    }

    // Maps a slice label style (-1 none, 1 exterior, 2 radial) to a combo index
    private int styleToComboIndex( int style )
    {
        switch( style )
        {
        case NFSliceLabel.NONE:
            return LABEL_POSITION_NONE;
            
        case NFSliceLabel.EXTERIOR:
            return LABEL_POSITION_EXTERIOR;
            
        case NFSliceLabel.RADIAL:
            return LABEL_POSITION_RADIAL;

        default:
            return LABEL_POSITION_NONE;
        }
    }
    
    // Maps a combo item back to a slice label style
    private int comboItemToStyle( String item )
    {
        // The match ignores case. An item that matches nothing leaves index 0 and so maps to style
        // -1.
        int index = 0;
        for( int i = 0; i < labelPositions.length; ++i )
        {
            if( item.equalsIgnoreCase(labelPositions[i]) )
            {
                index = i;
                break;
            }
        }
        
        switch( index )
        {
        case LABEL_POSITION_NONE:
            return NFSliceLabel.NONE;
            
        case LABEL_POSITION_RADIAL:
            return NFSliceLabel.RADIAL;
            
        case LABEL_POSITION_EXTERIOR:
            return NFSliceLabel.EXTERIOR;

        default:
            return NFSliceLabel.NONE;
        }
    }
    
    
    /**
    * Returns the region of the textbox part, creating it if missing.
    */
    private NFRegion getOrCreateRegion( NFSliceLabel sliceLabel )
    {
        NFRegion textBoxStyle = sliceLabel.getRegion();
        if (textBoxStyle==null)
        {
            textBoxStyle = new NFRegion();
            sliceLabel.setRegion( textBoxStyle );
        }
        return textBoxStyle;
    }

    /**
    * Returns the label of the textbox part, creating it if missing.
    */
    private NFModalLabel getOrCreateLabel( NFSliceLabel sliceLabel )
    {
        NFModalLabel lbl = sliceLabel.getLabel();
        if (lbl==null)
        {
            lbl = new NFModalLabel();
            // A newly created label starts with its state on.
            lbl.setState( true );
            sliceLabel.setLabel( lbl );
        }
        return lbl;
    }
    
    /**
    * Returns the line part, creating it if missing.
    */
    private NFLine getOrCreateLine( NFSliceLabel sliceLabel )
    {
        NFLine line = sliceLabel.getLine();
        if (line==null)
        {
            line = new NFLine();
            sliceLabel.setLine( line );
        }
        return line;
    }
    
    /**
    * Sets the slice label edited by this group.<p>
    * Every widget's value is set from the slice label; listeners are
    * detached while the widgets are updated.
    *
    * @param newSliceLabel create widget values from this slice label.
    */
    public void setSliceLabel( NFSliceLabel newSliceLabel )
    {
        // newSliceLabel must be non-null, since its style is read right away. Listeners stay off
        // until the end, so setting widget values here never runs handleEvent.
        removeListeners();
        this.sliceLabel = newSliceLabel;
       
        setEnabling( this.sliceLabel.getStyle() != NFSliceLabel.NONE );
        
        // These getOrCreate calls add any missing label, region or line to the slice label, so
        // simply displaying it can change it.
        NFModalLabel lbl = getOrCreateLabel(sliceLabel);
        NFBaseClass[] classes = { lbl, getOrCreateRegion( sliceLabel )  };
        textBoxStyleCombo.setStyle( classes , StylesUtil.getStyleSheetFile( lbl.getCDL() ) );
        
        NFLine line = getOrCreateLine( sliceLabel );
        NFBaseClass[] classes2 = { line };
        lineStyleCombo.setStyle( classes2 , StylesUtil.getStyleSheetFile( line.getCDL() ));
        
        labelTypeCombo.select( styleToComboIndex( sliceLabel.getStyle() ) );
        
        // The position spinner is usable only for style 2, the radial style.
        if( this.sliceLabel.getStyle() == NFSliceLabel.RADIAL )
            positionSpinner.setEnabled( true );
        else
            positionSpinner.setEnabled( false );
        
        // The radial position is stored as a fraction and shown as a whole percent. For example,
        // 0.42 becomes 42.
        double radialPosition = this.sliceLabel.getRadialPosition() * 100.0;
        radialPosition = Math.rint( radialPosition );
        
        // The spinner is set only when the rounded percent differs from what it already shows.
        if( ((Integer)positionSpinner.getValue()).doubleValue() != radialPosition )
        {
            positionSpinner.setValue( new Double(radialPosition).intValue() );
        }
        
        // Notify listeners asynchronously, passing -1 as the previous style.
        Display.getCurrent().asyncExec(
            new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs after setSliceLabel returns and reads the sliceLabel field at that
                    // time. If the field is replaced before it runs, the newer label is reported.
                    // Display.getCurrent is non-null only on the UI thread, so this method must be
                    // called there.
                    EditorNotifier.fireListener(
                        sliceLabel, EditorNotifier.SLICELABELSENABLED,
                        new Integer(-1),  new Integer(sliceLabel.getStyle()) );
                }
            }
        );
            
        addListeners();
    }
    
    private void updateLabelStateData()
    {
        // The slice label must already have a label. handleEvent calls getOrCreateLabel before
        // this. The label's on/off state is saved as "ON" or "OFF" style data.
        NFModalLabel lbl = sliceLabel.getLabel();
        String value = lbl.getState() ? "ON" : "OFF";
        if (value==null) value = "";
        Util.setStyleData( lbl, value, true, getStylePath() );
    }
    
    /**
    * Event handler for the various widgets that comprise the <code>
    * LabelAppearanceGroup</code>.
    * <p>
    * Callback for the widgets which we have been monitoring (see
    * <code>addListeners</code>).
    *
    * @param event the incoming event contains information
    *              regarding the widget that generated the
    *              event.
    */
    @Override
    public void handleEvent( Event event )
    {
        try
        {   
            boolean dataChanged=false;
                        
            ////////////////////////////////////////////////////////////////////
            //                  NFModalLabel (for the textbox...)
            ////////////////////////////////////////////////////////////////////               
            if( event.widget == textBoxStyleCombo )
            {
                // The label and region are created if missing before style data is written to
                // them, so a slice label without a text box gains one here.
                NFModalLabel lbl = getOrCreateLabel(sliceLabel);
                updateLabelStateData();
                sliceLabel.setLabel( lbl );
                NFRegion region = getOrCreateRegion(sliceLabel);
                Util.setStyleData( region, "", true, getStylePath() );
                sliceLabel.setRegion( region );
                dataChanged=true;
            }
            
            ////////////////////////////////////////////////////////////////////
            //                    NFLine (for the leader lines)
            ////////////////////////////////////////////////////////////////////                       
            else if( event.widget == lineStyleCombo )
            {
                NFLine line = getOrCreateLine(sliceLabel);
                Util.setStyleData( line, "", true, getStylePath() );
                sliceLabel.setLine( line );

                dataChanged=true;
            }

            ////////////////////////////////////////////////////////////////////
            //                       Label position type
            ////////////////////////////////////////////////////////////////////                       
            else if( event.widget == labelTypeCombo )
            {
                String item = labelTypeCombo.getItem( 
                    labelTypeCombo.getSelectionIndex() );
                int newPosition = comboItemToStyle( item );
                dataChanged=true;
                setEnabling( newPosition != NFSliceLabel.NONE );
                // The old style is captured before setStyle and the new one after it, so listeners
                // receive both the before and after values.
                Integer firstParam = new Integer( sliceLabel.getStyle() );
                sliceLabel.setStyle( newPosition );
                Integer lastParam = new Integer( sliceLabel.getStyle() );
                EditorNotifier.fireListener(sliceLabel, EditorNotifier.SLICELABELSENABLED,
                    firstParam, lastParam );
            }

            ////////////////////////////////////////////////////////////////////
            //                       Radial position
            ////////////////////////////////////////////////////////////////////
            else if( event.widget == positionSpinner )
            {
                // The spinner value is compared with the current position rounded to a percent. An
                // unchanged value does not mark the data as changed.
                double radialPosition = sliceLabel.getRadialPosition() * 100.0;
                radialPosition = Math.rint( radialPosition );
                Integer newValue = (Integer)positionSpinner.getValue() ;
                if( newValue.doubleValue() !=  radialPosition)
                {
                    // The percent goes through float before becoming a double, so the stored
                    // position carries float precision. For example, 75 gives 0.75.
                    float pos = newValue.floatValue() / 100.0f;
                    sliceLabel.setRadialPosition( new Float( pos ).doubleValue() );
                    dataChanged=true;
                }
            }
            
            ////////////////////////////////////////////////////////////////////
            //               notify the parent group that data changed
            ////////////////////////////////////////////////////////////////////                       
            if (dataChanged)
            {
                    // A single Modify event is fired from the group itself, so the parent sees one
                    // change from this group whichever widget changed.
                    Event copyevent = new Event();
                    copyevent.widget = this.group;
                    this.group.notifyListeners( SWT.Modify, copyevent );
            }
        }
        catch( RuntimeException rte )
        {
            // Runtime failures are printed and swallowed so they do not escape into the SWT event
            // loop.
            rte.printStackTrace();
        }
    }
    
    public void setEnabling( boolean enabling )
    {
        textBoxStyleCombo.setEnabled( enabling );
        lineStyleCombo.setEnabled( enabling );
        
        // The spinner is enabled only when the group is enabled and the combo text reads "Radial",
        // ignoring case.
        if(enabling && labelTypeCombo.getText().equalsIgnoreCase( "Radial"))
        {
            positionSpinner.setEnabled( true );
        }
        else
        {
            positionSpinner.setEnabled( false );
        }            
    }
}
