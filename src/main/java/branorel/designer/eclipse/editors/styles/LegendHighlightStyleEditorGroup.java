package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.styles.StylesConstants;
import branorel.pro.common.NFLegendDwellAnimation;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Style editor group for the legend highlight.  
 */
public class LegendHighlightStyleEditorGroup extends
    HighlightAnimationStyleEditorGroup {

    /**
     * @param parent
     */
    public LegendHighlightStyleEditorGroup(Composite parent, int style) {
        // The style bits pass straight to the superclass; this group adds only the legend-specific
        // property mapping.
        super(parent, style);
    }


    /** Load values from CSS properties into a highlight.
     * 
     * @param decl The CSS Style Declaration which holds the highlight style 
     * @return A highlight animation which matches the values passed in.
     */
    public NFLegendDwellAnimation loadDwellHighlightFromCSS(StyleDeclaration decl) {
        // A fresh animation is created on each call, so the result never shares state with an
        // earlier load.
        NFLegendDwellAnimation dwell = new NFLegendDwellAnimation();
        loadFromCSS(decl, dwell);
        return dwell;
    }

    /**
     * Save values from a highlight into the style declaration.
     * @param anim the highlight to read values from.
     * @param display passed to saveCSS in superclass.
     * @param decl the style declaration to save values into
     */
    public void saveDwellHighlightCSS(NFLegendDwellAnimation anim,
                                    Display display, StyleDeclaration decl) {
        // Which CSS properties are written is set by the get*StyleValue methods below, so each one
        // has to return a legend highlight constant.
        saveCSS(anim, display, decl);
    }


    /** 
     * Accessor for the highlight style.
     * @param style the style constant.
     */
    public String getHighlightStyle(int style) {
        // Only 1 maps to "highlight"; 0 and every other value are written as "none".
        return (style==1) ? "highlight" : "none";
    }

    /** 
     * Accessor for the highlight style. 
     * @param style the style constant.
     */
    public int getHighlightStyle(String style) {
        // Matching is exact and case-sensitive; null or any other string gives 0.
        return "highlight".equals(style) ? 1 : 0;
    }

    /**
     * Accessor for the highlight style based on an enable flag.
     * @return the style value.
     */
    public int getHighlightStyle( boolean enableStyle ) {
        return enableStyle ? 1 : 0;
    }


    /** Test if the style is enabled.
     */ 
    public boolean highlightStyleEnabled(int style) {
        // Any nonzero value counts as enabled, while only 1 maps back to "highlight" in
        // getHighlightStyle(int).
        return (style!=0);
    }


    /** 
     * Return the CSS style attribute value for this styles highlight style.
     * This is the root style value which decides to enable all properties
     * for the group.
     */
    public int getHighlightStyleValue() {
        return StylesConstants.LEGEND_HIGHLIGHT_STYLE;
    }

    /** 
     * Return the CSS style attribute value for this styles fill color
     */
    public int getFillColorStyleValue() {
        return StylesConstants.LEGEND_HIGHLIGHT_FILL_COLOR;
    }

    /** 
     * Return the CSS style attribute value for this styles fill opacity.
     */
    public int getFillOpacityStyleValue() {
        return StylesConstants.LEGEND_HIGHLIGHT_FILL_OPACITY;
    }

    /** 
     * Return the CSS style attribute value for this styles line color.
     */
    public int getLineColorStyleValue() {
        // The line settings of this group are stored as the legend highlight's border properties.
        return StylesConstants.LEGEND_HIGHLIGHT_BORDER_COLOR;
    }

    /** 
     * Return the CSS style attribute value for this styles line opacity.
     */
    public int getLineOpacityStyleValue() {
        return StylesConstants.LEGEND_HIGHLIGHT_BORDER_OPACITY;
    }

    /** 
     * Return the CSS style attribute value for this styles line type.
     */
    public int getLineTypeStyleValue() {
        return StylesConstants.LEGEND_HIGHLIGHT_BORDER_TYPE;
    }

    /** 
     * Return the CSS style attribute value for this styles line width.
     */
    public int getLineWidthStyleValue() {
        return StylesConstants.LEGEND_HIGHLIGHT_BORDER_WIDTH;
    }


}
