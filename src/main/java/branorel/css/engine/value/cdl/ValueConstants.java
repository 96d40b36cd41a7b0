package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.FloatValue;
import org.apache.batik.css.engine.value.StringValue;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * This class represents the common value representations.
 */
public class ValueConstants extends branorel.css.engine.value.css2.ValueConstants {

    /**
     * The 0 degree angle value.
     */
    public static final FloatValue DEGREE_0 =
	new FloatValue(CSSPrimitiveValue.CSS_DEG, 0.0f);

    /**
     * The 'raised' identifier value.
     */
    public static final StringValue RAISED_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "raised");

    /**
     * The 'box' identifier value.
     */
    public static final StringValue BOX_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "box");

    /**
     * The 'shadow' identifier value.
     */
    public static final StringValue SHADOW_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "shadow");

    /**
     * The 'recess' identifier value.
     */
    public static final StringValue RECESS_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "recess");

    /**
     * The 'tile' identifier value.
     */
    public static final StringValue TILE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "tile");

    /**
     * The 'size' identifier value.
     */
    public static final StringValue SIZE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "size");

    /**
     * The 'dotdash' identifier value.
     */
    public static final StringValue DOTDASH_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "dotdash");

    /**
     * The 'fit' identifier value.
     */
    public static final StringValue FIT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "fit");

    /**
     * The 'triangleup' identifier value.
     */
    public static final StringValue TRIANGLEUP_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "triangleup");

    /**
     * The 'triangledown' identifier value.
     */
    public static final StringValue TRIANGLEDOWN_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "triangledown");

    /**
     * The 'diamond' identifier value.
     */
    public static final StringValue DIAMOND_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "diamond");

    /**
     * The 'cross' identifier value.
     */
    public static final StringValue CROSS_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "cross");

    /**
     * The 'hrectangle' identifier value.
     */
    public static final StringValue HRECTANGLE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "hrectangle");

    /**
     * The 'vrectangle' identifier value.
     */
    public static final StringValue VRECTANGLE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "vrectangle");

    /**
     * The 'bar' identifier value.
     */
    public static final StringValue BAR_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "bar");

    /**
     * The 'trianglebar' identifier value.
     */
    public static final StringValue TRIANGLEBAR_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "trianglebar");

    /**
     * The 'diamondbar' identifier value.
     */
    public static final StringValue DIAMONDBAR_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "diamondbar");

    /**
     * The 'cylinder' identifier value.
     */
    public static final StringValue CYLINDER_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "cylinder");

    /**
     * The 'piehorizontal' identifier value.
     */
    public static final StringValue PIEHORIZONTAL_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "piehorizontal");

    /**
     * The 'pievertical' identifier value.
     */
    public static final StringValue PIEVERTICAL_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "pievertical");

    /**
     * The 'image' identifier value.
     */
    public static final StringValue IMAGE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "image");

    /**
     * The 'target' identifier value.
     */
    public static final StringValue TARGET_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "target");

    /**
     * The 'filled' identifier value.
     */
    public static final StringValue FILLED_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "filled");

    /**
     * The 'outlined' identifier value.
     */
    public static final StringValue OUTLINED_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "outlined");

    /**
     * The 'fslash' identifier value.
     */
    public static final StringValue FSLASH_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "fslash");

    /**
     * The 'bslash' identifier value.
     */
    public static final StringValue BSLASH_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "bslash");

    /**
     * The 'dgrid' identifier value.
     */
    public static final StringValue DGRID_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "dgrid");

    /**
     * The 'horizontal' identifier value.
     */
    public static final StringValue HORIZONTAL_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "horizontal");

    /**
     * The 'vertical' identifier value.
     */
    public static final StringValue VERTICAL_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "vertical");

    /**
     * The 'grid' identifier value.
     */
    public static final StringValue GRID_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "grid");

    /**
     * The 'gradientvertical' identifier value.
     */
    public static final StringValue GRADIENTVERTICAL_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "gradientvertical");

    /**
     * The 'gradienthorizontal' identifier value.
     */
    public static final StringValue GRADIENTHORIZONTAL_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "gradienthorizontal");

    /**
     * The 'gradientfdiag' identifier value.
     */
    public static final StringValue GRADIENTFDIAG_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "gradientfdiag");

    /**
     * The 'gradientbdiag' identifier value.
     */
    public static final StringValue GRADIENTBDIAG_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "gradientbdiag");

    /**
     * The 'gradientradial' identifier value.
     */
    public static final StringValue GRADIENTRADIAL_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "gradientradial");

    /**
     * The 'gradientcenterhorizontal' identifier value.
     */
    public static final StringValue GRADIENTCENTERHORIZONTAL_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "gradientcenterhorizontal");

    /**
     * The 'gradientcentervertical' identifier value.
     */
    public static final StringValue GRADIENTCENTERVERTICAL_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "gradientcentervertical");

    /**
     * The 'gradientangled' identifier value.
     */
    public static final StringValue GRADIENTANGLED_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "gradientangled");

    /**
     * The 'topright' identifier value.
     */
    public static final StringValue TOPRIGHT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "topright");

    /**
     * The 'topleft' identifier value.
     */
    public static final StringValue TOPLEFT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "topleft");

    /**
     * The 'bottomright' identifier value.
     */
    public static final StringValue BOTTOMRIGHT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "bottomright");

    /**
     * The 'bottomleft' identifier value.
     */
    public static final StringValue BOTTOMLEFT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "bottomleft");

    /**
     * The 'colortable' identifier value.
     */
    public static final StringValue COLORTABLE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "colortable");

    /**
     * The 'region' identifier value.
     */
    public static final StringValue REGION_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "region");

    /**
     * The 'line' identifier value.
     */
    public static final StringValue LINE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "line");

    /**
     * The 'symbol' identifier value.
     */
    public static final StringValue SYMBOL_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "symbol");

    /**
     * The 'textformat' identifier value.
     */
    public static final StringValue TEXTFORMAT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "textformat");

    /**
     * The 'pattern' identifier value.
     */
    public static final StringValue PATTERN_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "pattern");

    /**
     * The 'gridline' identifier value.
     */
    public static final StringValue GRIDLINE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "gridline");

    /**
     * The 'tabletext' identifier value.
     */
    public static final StringValue TABLETEXT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "tabletext");

    /**
     * The 'table' identifier value.
     */
    public static final StringValue TABLE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "table");

    /**
     * The 'patternonly' identifier value.
     */
    public static final StringValue PATTERNONLY_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "patternonly");

    /**
     * The 'arrowline' identifier value.
     */
    public static final StringValue ARROWLINE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "arrowline");

    /**
     * The 'pagebackground' identifier value.
     */
    public static final StringValue PAGEBACKGROUND_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "pagebackground");

    /**
     * The 'pagetextformat' identifier value.
     */
    public static final StringValue PAGETEXTFORMAT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "pagetextformat");

    /**
     * The 'tabbedframe' identifier value.
     */
    public static final StringValue TABBEDFRAME_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "tabbedframe");

    /**
     * The 'formvalue' identifier value.
     */
    public static final StringValue FORMVALUE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "formvalue");

    /**
     * The 'titletext' identifier value.
     */
    public static final StringValue TITLETEXT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "titletext");

    /**
     * The 'spotlights' identifier value.
     */
    public static final StringValue SPOTLIGHT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "spotlights");

    /**
     * The 'bar-highlights' identifier value.
     */
    public static final StringValue BAR_HIGHLIGHT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "bar-highlights");

    /**
     * The 'pie-highlights' identifier value.
     */
    public static final StringValue PIE_HIGHLIGHT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "pie-highlights");

    /**
     * The 'circular-edge-highlights' identifier value.
     */
    public static final StringValue CIRCULAR_EDGE_HIGHLIGHT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "circular-edge-highlights");

    /**
     * The 'corners' identifier value.
     */
    public static final StringValue CORNER_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "corners");

    /**
     * The 'dropshadow' identifier value.
     */
    public static final StringValue DROPSHADOW_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "dropshadow");

    /**
     * The 'dwell-animation' identifier value.
     */
    public static final StringValue DWELL_ANIMATION_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "dwell-animation");

    /**
     * The 'legend-dwell-animation' identifier value.
     */
    public static final StringValue LEGEND_DWELL_ANIMATION_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "legend-dwell-animation");

    /**
     * The 'integer' identifier value.
     */
    public static final StringValue INTEGER_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "integer");

    /**
     * The 'float' identifier value.
     */
    public static final StringValue FLOAT_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "float");

    /**
     * The 'date' identifier value.
     */
    public static final StringValue DATE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "date");

    /**
     * The 'simpledate' identifier value.
     */
    public static final StringValue SIMPLEDATE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "simpledate");

    /**
     * The 'block' identifier value.
     */
    public static final StringValue BLOCK_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "block");

    /**
     * The 'sharp' identifier value.
     */
    public static final StringValue SHARP_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "sharp");

    /**
     * The 'round' identifier value.
     */
    public static final StringValue ROUND_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "round");

    /**
     * The 'fromto' identifier value.
     */
    public static final StringValue FROMTO_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "fromto");

    /**
     * The 'tofrom' identifier value.
     */
    public static final StringValue TOFROM_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "tofrom");

    /**
     * The 'rectangle' identifier value.
     */
    public static final StringValue RECTANGLE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "rectangle");

    /**
     * The 'ellipse' identifier value.
     */
    public static final StringValue ELLIPSE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "ellipse");

    /**
     * The 'corner curve square' identifier value.
     */
    public static final StringValue CORNER_CURVE_SQUARE_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "square");

    /**
     * The 'corner curve snip' identifier value.
     */
    public static final StringValue CORNER_CURVE_SNIP_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "snip");

    /**
     * The 'corner curve round' identifier value.
     */
    public static final StringValue CORNER_CURVE_ROUND_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "round");

    /**
     * The 'on' identifier value.
     */
    public static final StringValue ON_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "on");

    /**
     * The 'off' identifier value.
     */
    public static final StringValue OFF_VALUE =
	new StringValue(CSSPrimitiveValue.CSS_IDENT, "off");
}
