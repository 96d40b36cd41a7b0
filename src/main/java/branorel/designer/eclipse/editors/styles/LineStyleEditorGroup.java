/*
 * Binds one line style to an SWT panel and converts it to and from CSS. The panel has a line-type
 * icon combo, a width spinner, a color field and, if curves are enabled, a curve-type combo. The
 * panel edits an NFLineSetLine model. setLine copies the model into the widgets with this group's
 * listeners detached. handleEvent copies widget changes back into the model and, if the line
 * reports itself modified, fires SWT.Modify with this group as the widget. The static helpers
 * loadLinesFromCSS and saveLineCSS let callers read a declaration into lines and write an edited
 * line back without building a panel.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSetLine;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class LineStyleEditorGroup extends Composite implements Listener {

    /**
     * The model being edited; setLine swaps it in, and handleEvent changes this same object, so
     * callers that keep the reference returned by getLine see edits at once.
     */
    private NFLineSetLine line;
    protected IconCombo lineTypeCombo;
    private Spinner widthSpinner;
    private Label colorLabel;
    private ColorField colorField;
    private Combo curveTypeCombo;

    /**
     * Decides whether makePanel builds the curve-type combo; addListeners, removeListeners and
     * setControlsEnabled all test it before touching that combo, which stays null otherwise.
     */
    private boolean withCurveType = false;

    /**
     * CSS keywords in the same positional order as lineStyles and lineImages: index 0 is none,
     * then solid, dotted, dashed and dotdash.
     */
    protected String[] cssLineStyles;
    protected String[] lineStyles;
    protected Image[] lineImages;
    /**
     * Localized curve labels in combo order (normal, fit, both), matching the 0, 1 and 2 indexes
     * used by curveTypeToIndex and indexToCurveType.
     */
    protected String[] lineCurveTypes;
    
    
    /**
     * initArrays must run before makePanel, because makePanel reads lineStyles and lineImages to
     * fill the type combo.
     */
    public LineStyleEditorGroup(Composite parent, int style) {
        super(parent, style);
        initArrays();
        line = new NFLineSetLine();
        makePanel();
    }

    public LineStyleEditorGroup(Composite parent, int style,  boolean withCurves) {
        super(parent, style);
        initArrays();
        line = new NFLineSetLine();
        // The flag is set before makePanel so that the curve combo is actually built and wired.
        withCurveType = withCurves;
        makePanel();
    }
    
    
    protected void initArrays() {
        cssLineStyles = new String[] {"none", "solid", "dotted",
                                           "dashed", "dotdash"};
        lineStyles = new String[] {DesignerResources.getString("LineListStyleEditor.lineStyle.none"), 
              DesignerResources.getString("LineListStyleEditor.lineStyle.solid"),
              DesignerResources.getString("LineListStyleEditor.lineStyle.dotted"),
              DesignerResources.getString("LineListStyleEditor.lineStyle.dashed"),
              DesignerResources.getString("LineListStyleEditor.lineStyle.dotdash")};
        lineImages = new Image[] {DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
               DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.solid"), 
               DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.dotted"),
               DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.dashed"),
               DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.dotdash")};
        lineCurveTypes = new String[] {DesignerResources.getString("LineListStyleEditor.lineCurve.normal"),
                           DesignerResources.getString("LineListStyleEditor.lineCurve.fit"),
                           DesignerResources.getString("LineListStyleEditor.lineCurve.both")};
    }
    
    /**
     * Only "none" is matched ignoring case; the other keywords must match exactly, and any
     * unmatched non-null string falls through to DOTDASH.
     */
    public static int getLineType(String style) {
        if ((style == null) || (style.equalsIgnoreCase("none"))) {
            return NFLineSetLine.NONE;
        } else if (style.equals("solid")) {
            return NFLineSetLine.SOLID;
        } else if (style.equals("dotted")) {
            return NFLineSetLine.DOTTED;
        } else if (style.equals("dashed")) {
            return NFLineSetLine.DASHED;
        } else {
            return NFLineSetLine.DOTDASH;
        }
    }
 
 
    /**
     * Unknown constants share the NONE branch and yield "none", so the result is always one of the
     * five CSS keywords.
     */
    public static String getLineType(int style) {
        switch (style) {
        case NFLineSetLine.NONE:
        default: return "none";
        case NFLineSetLine.SOLID: return "solid";
        case NFLineSetLine.DOTTED: return "dotted";
        case NFLineSetLine.DASHED: return "dashed";
        case NFLineSetLine.DOTDASH: return "dotdash";
        }
 
    }

    /** Read the line style selection, the line style operator */
    public static int getMenuLineType(String style) {
        // Compares against the localized menu labels, not CSS keywords; null or any unmatched
        // label maps to NONE.
        if (style == null) {
            return NFLineSetLine.NONE;
        } else if (style.equals(
                       DesignerResources.getString("LineListStyleEditor.lineStyle.solid"))) {
            return NFLineSetLine.SOLID;
        } else if (style.equals(
                       DesignerResources.getString("LineListStyleEditor.lineStyle.dotted"))) {
            return NFLineSetLine.DOTTED;
        } else if (style.equals(
                       DesignerResources.getString("LineListStyleEditor.lineStyle.dashed"))) {
            return NFLineSetLine.DASHED;
        } else if (style.equals(
                       DesignerResources.getString("LineListStyleEditor.lineStyle.dotdash"))) {
            return NFLineSetLine.DOTDASH;
        }
        return NFLineSetLine.NONE;
    }

    /**
     * Any curve type other than LINE_ONLY or SPLINE_ONLY maps to index 2, the "both" entry.
     */
    private static int curveTypeToIndex(int curveType) {
        if ( curveType == NFLineSetLine.LINE_ONLY )
            return 0;
        else if ( curveType == NFLineSetLine.SPLINE_ONLY )
            return 1;
        else
            return 2;
    }
    /**
     * A selection index of -1, which SWT returns when nothing is selected, also maps to
     * LINE_AND_SPLINE.
     */
    private static int indexToCurveType(int index) {
        if ( index == 0 )
            return NFLineSetLine.LINE_ONLY;
        else if ( index == 1 )
            return NFLineSetLine.SPLINE_ONLY;
        else
            return NFLineSetLine.LINE_AND_SPLINE;
    }
    /**
     * Produces the same words that loadLinesFromCSS parses, so a saved curve type reads back
     * unchanged.
     */
    private static String curveTypeName(int curveType) {
        if ( curveType == NFLineSetLine.LINE_ONLY )
            return "normal";
        else if ( curveType == NFLineSetLine.SPLINE_ONLY )
            return "fit";
        else
            return "both";
    }

    
    /**
     * The LINE_TYPE values act as parallel arrays with the other properties, and each index i
     * yields one line. For example, types {"solid", null} with widths {3.0} give two solid lines,
     * the first 3 wide and the second keeping the default thickness.
     */
    public static NFVector loadLinesFromCSS( StyleDeclaration sd ) {
        NFVector lines = new NFVector();

        // Line properties
        String strs[] = StylesUtil.getStyleStringValues(sd, StylesConstants.LINE_TYPE);
        Color colors[] = StylesUtil.getStyleColorValues(sd, StylesConstants.LINE_COLOR);
        float widths[] = StylesUtil.getStyleFloatValues(sd, StylesConstants.LINE_WIDTH);
        float opac[] = StylesUtil.getStyleFloatValues(sd, StylesConstants.LINE_OPACITY);
        String lineType[] = StylesUtil.getStyleStringValues(sd, StylesConstants.LINE_CURVE_TYPE);
        Color fillColors[] = StylesUtil.getStyleColorValues(
                                 sd, StylesConstants.LINE_FILL_COLOR);
        float fillOpac[] = StylesUtil.getStyleFloatValues(
                                 sd, StylesConstants.LINE_FILL_OPACITY);

        // Without any LINE_TYPE value, no lines are built, even if colors or widths are present.
        if ( strs == null || strs.length < 1 )
            return lines;

        for ( int i = 0; i < strs.length; i++ ) {
            NFLineSetLine line = new NFLineSetLine();

            // A missing type at position i reuses the first type; if that is null too, getLineType
            // maps it to NONE.
            String lineStyle = strs[i];
            if ( lineStyle == null )
                lineStyle = strs[0];
            
            line.setStyle( LineStyleEditorGroup.getLineType(lineStyle) );
            if ( colors != null && colors.length > i ) {
                // Opacity defaults to 255. A stored float is truncated, so 127.9 becomes 127.
                int opacity = 255; 
                if ( opac != null && opac.length > i )
                    opacity = (new Float(opac[i])).intValue(); 
                line.setColor( Util.getAWTColor( colors[i], opacity ) );
            }
            // Width is truncated to an int, so 2.7 becomes thickness 2.
            if ( widths != null && widths.length > i )
                line.setThickness( (int)widths[i] );
            
            // Keywords are matched ignoring case, and any unknown word selects LINE_AND_SPLINE.
            if ( lineType != null && lineType.length > i ) {
                if ( lineType[i].equalsIgnoreCase("normal") )
                    line.setLineType( NFLineSetLine.LINE_ONLY );
                else if ( lineType[i].equalsIgnoreCase("fit") )
                    line.setLineType( NFLineSetLine.SPLINE_ONLY );
                else
                    line.setLineType( NFLineSetLine.LINE_AND_SPLINE );
            }

            if ( fillColors != null && fillColors.length > i ) {
                int opacity = 255; 
                if ( fillOpac != null && fillOpac.length > i )
                    opacity = (new Float(fillOpac[i])).intValue(); 
                line.setFillColor( Util.getAWTColor( fillColors[i], opacity ) );
            }

            lines.addElement( line );
        }
        return lines;
    }
    

    /**
     * Make the panel
     */
    protected void makePanel() {
        // Layout is a two-column group of label and control; the type row nests a three-column
        // composite holding the combo, the "Width:" label and the spinner.
        setLayout(new GridLayout());
        
        Group gp = new Group( this, SWT.NONE );
        gp.setText( DesignerResources.getString("LineListStyleEditor.lineNameLabel"));
        GridLayout grid = new GridLayout();
        grid.numColumns = 2;
        gp.setLayout(grid);

        // lineStyleLabel is the label for the linestyle composite.
        Label lineStyleLabel = new Label(gp, SWT.RIGHT);
        lineStyleLabel.setText("Type:");

        // Composite for the line style combo and the thickness
        Composite lineStyleComp = new Composite(gp, SWT.NONE);

        //----------------------------------------------------------------------
        // lineStyleComp is the composite for the line style combo and the thickness

        lineStyleComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        grid = new GridLayout();
        grid.numColumns = 3;
        lineStyleComp.setLayout(grid);
        lineTypeCombo =
                new IconCombo( lineStyleComp, 
                                      SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN );  
        lineTypeCombo.setContent(lineStyles, lineImages,
                                      IconCombo.IMAGE_ON_RIGHT);
        // Starts on index 0 (none) until setLine shows a real model.
        lineTypeCombo.setValue( lineStyles[0], lineImages[0]);

        Label thiccLabel = new Label(lineStyleComp, SWT.NONE);
        thiccLabel.setText("Width:");
        widthSpinner = new Spinner(lineStyleComp, SWT.BORDER);

        // The spinner range is 0 to 40; a thickness of 0 can be entered.
        widthSpinner.setValue( 1, false);
        widthSpinner.setMinimum(new Integer(0));
        widthSpinner.setMaximum(new Integer(40));

        // End of the line style composite
        //----------------------------------------------------------------------
        colorLabel = new Label(gp, SWT.RIGHT);
        colorLabel.setText("Color:");
        colorField = new ColorField(gp, SWT.NONE, getDisplay());

        if ( withCurveType ) {
            Label curveLabel = new Label(gp, SWT.NONE);
            curveLabel.setText("Line Type:");
            curveTypeCombo = new Combo( gp, SWT.DROP_DOWN | SWT.READ_ONLY );
            curveTypeCombo.setItems( lineCurveTypes );

        }


        // Listeners are attached only after the widgets are created and given their initial
        // values.
        addListeners();
    }

    /**
     * Add the listeners.
     */
    private void addListeners() {
        lineTypeCombo.addListener(SWT.Modify, this);
        widthSpinner.addListener(SWT.Modify, this);
        widthSpinner.addListener(SWT.Selection, this);
        colorField.addListener(SWT.Modify, this);

        if ( withCurveType ) {
            curveTypeCombo.addListener(SWT.Modify, this);
        }
        
    }

    /**
     * Mirrors addListeners exactly, so each setLine detaches and reattaches the same listener set.
     */
    private void removeListeners() {
        lineTypeCombo.removeListener(SWT.Modify, this);
        widthSpinner.removeListener(SWT.Modify, this);
        widthSpinner.removeListener(SWT.Selection, this);
        colorField.removeListener(SWT.Modify, this);
        if ( withCurveType ) {
            curveTypeCombo.removeListener(SWT.Modify, this);
        }
    }
    
    /**
     * Return the style attributes of this line list.
     *
     * @return NFLine the line attributes.
     */
    public NFLineSetLine getLine() {
        return this.line;
    }

    /** A helper method which sets the line type combo and its
     *  associated line type icon to the current index.
     */
    protected void setLineTypeCombo(int index) {
        // The index must be valid for the five-element lineStyles and lineImages arrays.
        lineTypeCombo.setValue( lineStyles[index], lineImages[index] );
    } 
    
    /**
     * Set the style attributes of this line list.
     *
     * @param line the line attributes.
     */
    public void setLine(NFLineSetLine line) {
        // Detaching first stops the programmatic widget updates below from running handleEvent,
        // writing back into the model and firing Modify.
        removeListeners();
        this.line = line;

        // With a null line this returns before addListeners, leaving the widgets unwired.
        if ( this.line == null )
            return;

        try {
            java.awt.Color c = this.line.getColor();
            int lineStyle = this.line.getStyle();
            // A null color shows black in the field but leaves the model's color null.
            if (c != null ) {
                colorField.setAWTColor( c );
            } else {
                colorField.setAWTColor( java.awt.Color.black );
            }

            // The line's style value is used directly as the combo index.
            setLineTypeCombo(lineStyle);
            widthSpinner.setValue( this.line.getThickness(), false);
            
            if ( withCurveType ) {
                curveTypeCombo.select( curveTypeToIndex(line.getLineType()) );
            }

            // Applies the same enabling rule as a user change of type, so a NONE line loads with
            // color and curve controls greyed.
            setControlsEnabled(lineStyle);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        addListeners();
    }

    /**
     * Handle the events.
     */
    public void handleEvent(Event event) {
        try {    
            // Clearing the flag here makes the check at the end reflect only what this event's
            // handling changed.
            this.line.setModified(false);
            
            if (event.widget == lineTypeCombo) {
                // CHange to read a string (change series line style)
                String st = lineTypeCombo.getValue();
                // The combo yields a localized label, so it is mapped through getMenuLineType
                // rather than getLineType.
                int s = LineStyleEditorGroup.getMenuLineType(st);
                line.setStyle(s);
                // Gives a newly visible line black instead of no color.
                if (line.getColor() == null) {
                    line.setColor(java.awt.Color.black);
                }
                setControlsEnabled(s);
            } else if (event.widget == colorField) {
                line.setColor(colorField.getAWTColor());
            } else if (event.widget == widthSpinner) {
                line.setThickness(widthSpinner.getValue().intValue());
            } else if (event.widget == curveTypeCombo) {
                line.setLineType( indexToCurveType(curveTypeCombo.getSelectionIndex()) );
            }
            // Listeners hear of a change only when the model reports itself modified.
            if ( line.getModified() ) {
                Event e = new Event();
                // Outer editors recognize the change by comparing event.widget with this group.
                e.widget = this;
                LineStyleEditorGroup.this.notifyListeners( SWT.Modify, e );
                
            }
            
        } catch ( RuntimeException re) {
            re.printStackTrace();
        }
    }


    /**
     * Enable or disable the more complex line style attributes.
     */
    private void setControlsEnabled(int lstyle) {
        // Only the color and curve controls depend on the type; the width spinner stays enabled
        // for NONE.
        this.colorField.setEnabled(lstyle != NFLineSetLine.NONE);
        this.colorLabel.setEnabled(lstyle != NFLineSetLine.NONE);

        if ( withCurveType ) {
            curveTypeCombo.setEnabled( lstyle != NFLineSetLine.NONE );
        }
    }
    

    /**
     * Save the line style in terms of a CSS style declaration.
     */
    public static void saveLineCSS( NFLineSetLine line, Display display,                             
                                     StyleDeclaration sd ) {
        // A null declaration is silently ignored.
        if ( sd == null )
            return;

        try {
            java.awt.Color oC = line.getColor();
            if ( oC != null ) {
                // The SWT color carries RGB only; the alpha channel goes to the separate opacity
                // property, which loadLinesFromCSS reads back as a 0 to 255 value.
                StylesModifier.modifyLineColor(sd,
                               new Color(display, oC.getRed(), oC.getGreen(),
                                         oC.getBlue()));
                StylesModifier.modifyLineOpacity(sd, oC.getAlpha() );
            } else {
                // With no color, the color is cleared and no opacity is written.
                StylesModifier.modifyLineColor(sd, null);
            }
            StylesModifier.modifyLineType(sd,
                                           LineStyleEditorGroup.getLineType(line.getStyle()));

            StylesModifier.modifyLineWidth(sd, line.getThickness());
            // The curve type is always written, even by groups built without the curve combo,
            // where the model's own value is saved.
            StylesModifier.modifyLineCurveType(sd, curveTypeName(line.getLineType()));


            // Line fill:

            oC = line.getFillColor();
            if ( oC != null ) {
                StylesModifier.modifyLineFillColor(sd,
                               new Color(display, oC.getRed(), oC.getGreen(),
                                         oC.getBlue()));
                StylesModifier.modifyLineFillOpacity(sd, oC.getAlpha() );
            } else {
                StylesModifier.modifyLineFillColor(sd, null);
            }
            
        } catch ( RuntimeException re ) {
            // An exception here leaves any properties already written in the declaration in place.
            re.printStackTrace();
        }
    }  
}
