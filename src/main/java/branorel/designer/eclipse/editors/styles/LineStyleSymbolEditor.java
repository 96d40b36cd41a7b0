package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFSymbol;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFLineSetLine;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.common.rectangular.NFAxis;
import branorel.util.NFParamException;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * An editor for a line style together with its symbol and fill color,
 * shown in a line chart preview.
 *
 */
public class LineStyleSymbolEditor extends SuperStyle implements Listener {

    /** The component which edits the line style for the preview graph */
    private LineStyleEditorGroup lineGroup;
    /** Editor of the symbol attributes */
    private SymbolStyleEditorGroup symbolGroup;
    /** Editor of the fill color attributes. */
    private FillColorStyleEditorGroup fillColorGroup;
    /** The CSS declaration which is being edited by this group.*/
    private StyleDeclaration styleDeclaration = null;


    /**
     * Constructor for the line style editor.  
     * @param parent parent composite
     * @param file the file that this editor edits.
     */
    public LineStyleSymbolEditor(Composite parent, DesignerEditorFile file,
                          DesignerEditorFile file2) {
        // The layout is built later through makeEditorPanel, which creates the three groups.
        super(parent, file, file2);
    }
    public LineStyleSymbolEditor(Composite parent, DesignerEditorFile file,
                          DesignerEditorFile file2, boolean showExtra) {
        super(parent, file, file2, showExtra);
    }

    /**
     * Set the css style declaration that this editor edits.
     * @param sd the style declaration.
     */
    protected void setEditorCSSClass( StyleDeclaration sd ) {
        this.styleDeclaration = sd;

        // Only the first line and first symbol from the declaration are edited.
        NFVector linesets = LineStyleEditorGroup.loadLinesFromCSS(sd);
        NFVector symbolsets = SymbolStyleEditorGroup.loadSymbolsFromCSS(sd);
        NFLineSetLine line = null;
        NFLineSetSymbol symbol = null;
        if ( linesets != null && linesets.size() > 0 ) {
            line = (NFLineSetLine)linesets.elementAt(0);
        }
        if (line == null) {
           // With no line in the CSS the default has style 0 (none), black colour and no fill.
           line = new NFLineSetLine();
           line.setStyle(NFLineSetLine.NONE);
           line.setFillColor(null);
           line.setColor(Color.black);
        }

        if ( symbolsets != null && symbolsets.size() > 0 ) {
            symbol = (NFLineSetSymbol)symbolsets.elementAt(0);
        }
        if (symbol == null) {
           symbol = new NFLineSetSymbol();
           symbol.setType(NFSymbol.NONE);
        }        
        lineGroup.setLine( line );
        symbolGroup.setSymbol( symbol );
        // The fill colour lives on the line, so the fill editor is seeded from it rather than from
        // its own CSS properties.
        fillColorGroup.setFillColor( line.getFillColor() );
    }

    /**
     * Create the layout for the line, symbol and fill color editors.
     * @param parent parent composite
     */
    protected void makeEditorPanel(Composite parent) {
       
        Composite c1 = new Composite(parent, SWT.NONE);
        c1.setLayout( new GridLayout() );

        // true adds the curve type combo to the line group.
        lineGroup = new LineStyleEditorGroup(c1, SWT.NONE, true);
        lineGroup.addListener(SWT.Modify, this);

        // The symbol group goes directly into parent, outside the column that holds the line and
        // fill groups.
        symbolGroup = new SymbolStyleEditorGroup(parent, SWT.NONE, getProjectPath());
        symbolGroup.addListener(SWT.Modify, this);

        fillColorGroup = new FillColorStyleEditorGroup(c1, SWT.NONE);
        fillColorGroup.addListener(SWT.Modify, this);
    
    }

    public void show() {
        refreshPreview();
    }
    /**
     * Set up a line series with the edited line, symbol and fill color
     * in the preview line chart.
     */
    protected void configurePreviewChart( NFGraph chart ) {
        NFLineSetLine lineStyle = lineGroup.getLine();
        NFLineSetSymbol symbol = symbolGroup.getSymbol();
        Color fillColor = fillColorGroup.getFillColor();

        // Assign the fill color to the line set.
        if ( lineStyle != null )
            lineStyle.setFillColor( fillColor );

        NFLineSeries series = new NFLineSeries();
        NFLineSet linelist = new NFLineSet();
        // The null at each end leaves the first and last points without a value; 25, 50, 25, 75
        // fall inside the 0-100 axis.
        linelist.addElement((Number) null);
        linelist.addElement(new Integer(25));
        linelist.addElement(new Integer(50));
        linelist.addElement(new Integer(25));
        linelist.addElement(new Integer(75));
        linelist.addElement((Number) null);
        linelist.setSymbol(symbol);            
        linelist.setLine(lineStyle);
        series.addElement(linelist);
        // The chart must be an NFLinechart; other chart types throw ClassCastException, which is
        // not caught here.
        try {
            NFAxis leftAxis = new NFAxis();
            leftAxis.setScale(0.0, 100.0, 10.0);
            leftAxis.setLineColor(Color.black);
            ((NFLinechart)chart).setLinechartType(NFLinechart.ROWS);
            ((NFLinechart)chart).setLeftAxis(leftAxis);
            ((NFLinechart)chart).setLineSeries(series);
        } catch ( NFParamException nfe ) {
            nfe.printStackTrace();
        }
        
    }    

    /**
     * Handle the event.
     * @param event the event.
     */ 
    public void handleEvent(Event event) {
        try {
            super.handleEvent(event);
            if ( isInDialog() ) return; // User is editing CSS in a dialog box

            // Any of the three groups firing Modify causes the whole style to be saved.
            if ( event.widget == lineGroup ||
                 event.widget == symbolGroup ||
                 event.widget == fillColorGroup ) {
                 saveCSS();
             }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Save the format information into the style.
     */
    public void saveCSS() {
        NFLineSetLine lineStyle = lineGroup.getLine();
        NFLineSetSymbol symbol = symbolGroup.getSymbol();
        Color fillColor = fillColorGroup.getFillColor();

        // Assign the fill color to the line set.
        if ( lineStyle != null )
            lineStyle.setFillColor( fillColor );

        if (styleDeclaration == null) return;

        // There is no separate fill save; the fill is written through the line's fill properties.
        LineStyleEditorGroup.saveLineCSS( lineStyle, Display.getCurrent(),
                                          styleDeclaration );
        SymbolStyleEditorGroup.saveSymbolCSS( symbol, Display.getCurrent(),
                                          styleDeclaration );
        writeStyleSheet();
    }

}
