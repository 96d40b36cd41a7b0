/*
 * Holds the lower-case strings that CDL styling uses as keyword values and as property names, as
 * public static final constants added to those this class inherits from the CSS2 constants class
 * it extends. It has no methods and no state beyond these constants; other code reads them, for
 * example CornerCurveTypeManager, which keys its identifier map with the three corner curve
 * keywords. Every field is a constant String initialised from a literal, so the Java compiler
 * copies its text into the code that uses it, and editing a value here takes effect only after
 * those users are recompiled. A field added here with the same name as an inherited one would hide
 * the inherited field for code that refers through this class.
 */
package branorel.css.engine.value.cdl;

/**
 * CSS value and property names used by CDL, on top of the CSS2 ones.
 */
public class CSSConstants extends branorel.css.engine.value.css2.CSSConstants {
    // Value Constants
    public static final String CSS_RAISED_VALUE = "raised";
    /**
     * The value keywords from here down to bottomleft are all lower-case letters with no hyphens,
     * whereas most property names further down contain hyphens, so keyword text and property text
     * cannot be swapped for one another.
     */
    public static final String CSS_BOX_VALUE = "box";
    public static final String CSS_SHADOW_VALUE = "shadow";
    public static final String CSS_RECESS_VALUE = "recess";
    public static final String CSS_TILE_VALUE = "tile";
    public static final String CSS_SIZE_VALUE = "size";
    public static final String CSS_DOTDASH_VALUE = "dotdash";
    public static final String CSS_FIT_VALUE = "fit";
    public static final String CSS_TRIANGLEUP_VALUE = "triangleup";
    public static final String CSS_TRIANGLEDOWN_VALUE = "triangledown";
    public static final String CSS_DIAMOND_VALUE = "diamond";
    public static final String CSS_CROSS_VALUE = "cross";
    public static final String CSS_HRECTANGLE_VALUE = "hrectangle";
    public static final String CSS_VRECTANGLE_VALUE = "vrectangle";
    public static final String CSS_BAR_VALUE = "bar";
    public static final String CSS_TRIANGLEBAR_VALUE = "trianglebar";
    public static final String CSS_DIAMONDBAR_VALUE = "diamondbar";
    public static final String CSS_CYLINDER_VALUE = "cylinder";
    public static final String CSS_PIEHORIZONTAL_VALUE = "piehorizontal";
    public static final String CSS_PIEVERTICAL_VALUE = "pievertical";
    public static final String CSS_IMAGE_VALUE = "image";
    public static final String CSS_TARGET_VALUE = "target";
    public static final String CSS_FILLED_VALUE = "filled";
    public static final String CSS_OUTLINED_VALUE = "outlined";
    public static final String CSS_FSLASH_VALUE = "fslash";
    public static final String CSS_BSLASH_VALUE = "bslash";
    public static final String CSS_DGRID_VALUE = "dgrid";
    public static final String CSS_HORIZONTAL_VALUE = "horizontal";
    public static final String CSS_VERTICAL_VALUE = "vertical";
    public static final String CSS_GRID_VALUE = "grid";
    /**
     * This and the following keywords up to gradientangled all start with gradient, so
     * gradienthorizontal and the plain horizontal above are separate identifiers even though one
     * ends with the other; the split across two lines only wraps one literal and adds no
     * whitespace to it.
     */
    public static final String CSS_GRADIENTVERTICAL_VALUE =
        "gradientvertical";
    public static final String CSS_GRADIENTHORIZONTAL_VALUE =
        "gradienthorizontal";
    public static final String CSS_GRADIENTFDIAG_VALUE = "gradientfdiag";
    public static final String CSS_GRADIENTBDIAG_VALUE = "gradientbdiag";
    public static final String CSS_GRADIENTRADIAL_VALUE = "gradientradial";
    public static final String CSS_GRADIENTCENTERHORIZONTAL_VALUE =
        "gradientcenterhorizontal";
    public static final String CSS_GRADIENTCENTERVERTICAL_VALUE =
        "gradientcentervertical";
    public static final String CSS_GRADIENTANGLED_VALUE = "gradientangled";
    public static final String CSS_COLORTABLE_VALUE = "colortable";
    public static final String CSS_REGION_VALUE = "region";
    public static final String CSS_LINE_VALUE = "line";
    public static final String CSS_SYMBOL_VALUE = "symbol";
    public static final String CSS_TEXTFORMAT_VALUE = "textformat";
    public static final String CSS_PATTERN_VALUE = "pattern";
    public static final String CSS_GRIDLINE_VALUE = "gridline";
    public static final String CSS_TABLETEXT_VALUE = "tabletext";
    public static final String CSS_TABLE_VALUE = "table";
    public static final String CSS_PATTERNONLY_VALUE = "patternonly";
    public static final String CSS_ARROWLINE_VALUE = "arrowline";
    public static final String CSS_PAGEBACKGROUND_VALUE = "pagebackground";
    public static final String CSS_PAGETEXTFORMAT_VALUE = "pagetextformat";
    public static final String CSS_TABBEDFRAME_VALUE = "tabbedframe";
    public static final String CSS_FORMVALUE_VALUE = "formvalue";
    public static final String CSS_DROPSHADOW_VALUE = "dropshadow";
    public static final String CSS_INTEGER_VALUE = "integer";
    public static final String CSS_FLOAT_VALUE = "float";
    public static final String CSS_DATE_VALUE = "date";
    public static final String CSS_SIMPLEDATE_VALUE = "simpledate";
    public static final String CSS_BLOCK_VALUE = "block";
    public static final String CSS_SHARP_VALUE = "sharp";
    public static final String CSS_ROUND_VALUE = "round";
    public static final String CSS_FROMTO_VALUE = "fromto";
    public static final String CSS_TOFROM_VALUE = "tofrom";
    public static final String CSS_RECTANGLE_VALUE = "rectangle";
    public static final String CSS_ELLIPSE_VALUE = "ellipse";
    /**
     * These three corner curve keywords, named without the _VALUE suffix used by their neighbours,
     * are the keys of CornerCurveTypeManager's identifier map, where each is paired with the
     * matching corner curve Value; square is also that manager's default.
     */
    public static final String CSS_CORNER_CURVE_SQUARE = "square";
    public static final String CSS_CORNER_CURVE_SNIP = "snip";
    /**
     * Holds the same text as CSS_ROUND_VALUE, so as strings the two constants are equal and
     * interchangeable; which meaning applies depends only on the property being parsed, not on the
     * keyword itself.
     */
    public static final String CSS_CORNER_CURVE_ROUND = "round";
    /**
     * The four position words reappear inside later property names, for example topleft in
     * corner-topleft-type and in bar-highlight-corner-topleft-type; those are separate literals,
     * so renaming one of these leaves them unchanged unless they are edited too.
     */
    public static final String CSS_TOPRIGHT_VALUE = "topright";
    public static final String CSS_TOPLEFT_VALUE = "topleft";
    public static final String CSS_BOTTOMRIGHT_VALUE = "bottomright";
    public static final String CSS_BOTTOMLEFT_VALUE = "bottomleft";

    // Property Constants
    public static final String OPACITY_PROPERTY = "opacity";
    /**
     * Most property names are hyphenated lower-case words; opacity above and type further down are
     * the only ones with no hyphen at all.
     */
    public static final String RADIAL_POSITION_PROPERTY = "radial-position";
    /**
     * Named without the _PROPERTY suffix, like CORNER_COLOR and CORNER_OPACITY further down,
     * although its text has the same hyphenated form as the property names around it.
     */
    public static final String MAX_LINE_ADVANCE = "max-line-advance";
    public static final String ROTATION_POINT_PROPERTY = "rotation-point";
    /**
     * Its text matches the standard CSS background-color property name; the background- names that
     * follow add opacity, border and image settings under the same prefix.
     */
    public static final String BACKGROUND_COLOR_PROPERTY = "background-color";
    public static final String BACKGROUND_OPACITY_PROPERTY =
        "background-opacity";
    public static final String BACKGROUND_BORDER_COLOR_PROPERTY =
        "background-border-color";
    public static final String BACKGROUND_BORDER_OPACITY_PROPERTY =
        "background-border-opacity";
    public static final String BACKGROUND_BORDER_TYPE_PROPERTY =
        "background-border-type";
    public static final String BACKGROUND_BORDER_WIDTH_PROPERTY =
        "background-border-width";
    public static final String BACKGROUND_IMAGE_PROPERTY = "background-image";
    public static final String BACKGROUND_IMAGE_TYPE_PROPERTY =
        "background-image-type";
    public static final String FONT_ROTATION_PROPERTY = "font-rotation";
    public static final String FONT_OVERRIDE_ASCENT_PROPERTY =
        "font-override-ascent";
    public static final String FONT_OVERRIDE_DESCENT_PROPERTY =
        "font-override-descent";
    public static final String FONT_OVERRIDE_LEADING_PROPERTY =
        "font-override-leading";
    public static final String TYPE_PROPERTY = "type";
    /**
     * Each colour name in this line- group has an -opacity partner made by swapping the last word,
     * line-color with line-opacity and line-fill-color with line-fill-opacity; the same colour and
     * opacity pairing recurs in the drop shadow, symbol, pattern, grid, spotlight, highlight and
     * dwell animation groups below.
     */
    public static final String LINE_COLOR_PROPERTY = "line-color";
    public static final String LINE_CURVE_TYPE_PROPERTY = "line-curve-type";
    public static final String LINE_OPACITY_PROPERTY = "line-opacity";
    public static final String LINE_TYPE_PROPERTY = "line-type";
    public static final String LINE_WIDTH_PROPERTY = "line-width";
    public static final String LINE_FILL_COLOR_PROPERTY = "line-fill-color";
    public static final String LINE_FILL_OPACITY_PROPERTY =
        "line-fill-opacity";
    public static final String DROP_SHADOW_COLOR_PROPERTY =
        "drop-shadow-color";
    public static final String DROP_SHADOW_OPACITY_PROPERTY =
        "drop-shadow-opacity";
    public static final String DROP_SHADOW_OFFSET_X_PROPERTY =
        "drop-shadow-offset-x";
    public static final String DROP_SHADOW_OFFSET_Y_PROPERTY =
        "drop-shadow-offset-y";
    public static final String DROP_SHADOW_SIZE_PROPERTY = "drop-shadow-size";
    /**
     * The property names are hyphenated, color-table here and drop-shadow- above, while the value
     * keywords CSS_COLORTABLE_VALUE and CSS_DROPSHADOW_VALUE are written solid as colortable and
     * dropshadow, so a property name cannot be turned into a keyword, or back, by reusing the same
     * text.
     */
    public static final String COLOR_TABLE_PROPERTY = "color-table";
    public static final String COLOR_TABLE_OPACITY_PROPERTY =
        "color-table-opacity";
    public static final String LINE_SYMBOL_TYPE_PROPERTY = "line-symbol-type";
    public static final String LINE_SYMBOL_SIZE_PROPERTY = "line-symbol-size";
    public static final String LINE_SYMBOL_STYLE_PROPERTY =
        "line-symbol-style";
    public static final String LINE_SYMBOL_BORDER_COLOR_PROPERTY =
        "line-symbol-border-color";
    public static final String LINE_SYMBOL_BORDER_OPACITY_PROPERTY =
        "line-symbol-border-opacity";
    public static final String LINE_SYMBOL_BORDER_WIDTH_PROPERTY =
        "line-symbol-border-width";
    public static final String LINE_SYMBOL_SHADOW_WIDTH_PROPERTY =
        "line-symbol-shadow-width";
    public static final String LINE_SYMBOL_IMAGE_PROPERTY =
        "line-symbol-image";
    public static final String LINE_SYMBOL_COLOR_PROPERTY =
        "line-symbol-color";
    public static final String LINE_SYMBOL_OPACITY_PROPERTY =
        "line-symbol-opacity";
    public static final String BAR_SYMBOL_TYPE_PROPERTY = "bar-symbol-type";
    public static final String BAR_SYMBOL_COLOR_PROPERTY = "bar-symbol-color";
    public static final String BAR_SYMBOL_OPACITY_PROPERTY =
        "bar-symbol-opacity";
    public static final String PATTERN_TYPE_PROPERTY = "pattern-type";
    public static final String PATTERN_FOREGROUND_PROPERTY =
        "pattern-foreground";
    public static final String PATTERN_FOREGROUND_OPACITY_PROPERTY =
        "pattern-foreground-opacity";
    public static final String PATTERN_BACKGROUND_PROPERTY =
        "pattern-background";
    public static final String PATTERN_BACKGROUND_OPACITY_PROPERTY =
        "pattern-background-opacity";
    public static final String PATTERN_IMAGE_PROPERTY = "pattern-image";
    public static final String FORMAT_TYPE_PROPERTY = "format-type";
    public static final String FORMAT_PATTERN_PROPERTY = "format-pattern";
    public static final String DATE_INCREMENT_PROPERTY = "date-increment";
    /**
     * The grid- names likewise write grid-line- with a hyphen where the keyword CSS_GRIDLINE_VALUE
     * writes gridline solid.
     */
    public static final String GRID_LINE_COLOR_PROPERTY = "grid-line-color";
    public static final String GRID_LINE_OPACITY_PROPERTY =
        "grid-line-opacity";
    public static final String GRID_BACKGROUND_COLOR_PROPERTY =
        "grid-background-color";
    public static final String GRID_BACKGROUND_OPACITY_PROPERTY =
        "grid-background-opacity";
    public static final String GRID_BORDER_COLOR_PROPERTY =
        "grid-border-color";
    public static final String GRID_BORDER_OPACITY_PROPERTY =
        "grid-border-opacity";
    public static final String GRID_BACKGROUND_IMAGE_PROPERTY =
        "grid-background-image";
    public static final String GRID_BACKGROUND_IMAGE_TYPE_PROPERTY =
        "grid-background-image-type";
    public static final String GRID_LINE_TYPE_PROPERTY = "grid-line-type";
    public static final String GRID_LINE_DIRECTION_PROPERTY =
        "grid-line-direction";
    public static final String GRID_LINE_WIDTH_PROPERTY = "grid-line-width";
    public static final String ARROW_HEAD_TYPE_PROPERTY = "arrow-head-type";
    public static final String ARROW_HEAD_LENGTH_PROPERTY =
        "arrow-head-length";
    public static final String ARROW_HEAD_WIDTH_PROPERTY = "arrow-head-width";
    public static final String ARROW_DIRECTION_PROPERTY = "arrow-direction";
    /**
     * Unlike every other property constant, this text ends with a hyphen and is only the
     * background-corner- prefix, not a complete name; comparing it for equality with a declared
     * property name such as background-corner-color gives false.
     */
    public static final String CORNER_CURVE_TYPE_PROPERTY =
        "background-corner-";
    /**
     * Completes the background-corner- prefix held by CORNER_CURVE_TYPE_PROPERTY with color, and
     * the next constant does so with opacity; both lack the _PROPERTY suffix.
     */
    public static final String CORNER_COLOR = "background-corner-color";
    public static final String CORNER_OPACITY = "background-corner-opacity";
    public static final String TITLE_EXTEND_PROPERTY = "title-extend";

    // Header style value/properties
    public static final String CSS_TITLE_TEXT_VALUE = "titletext";
    /**
     * Group keywords such as this one are plural (spotlights) while their properties start with
     * the singular spotlight-, so a property name cannot be made by appending to the keyword;
     * bar-highlights, pie-highlights, circular-edge-highlights and corners below follow the same
     * split.
     */
    public static final String CSS_SPOTLIGHT_VALUE = "spotlights";
    public static final String SPOTLIGHT_START_COLOR_PROPERTY =
        "spotlight-start-color";
    public static final String SPOTLIGHT_START_OPACITY_PROPERTY =
        "spotlight-start-opacity";
    public static final String SPOTLIGHT_STOP_COLOR_PROPERTY =
        "spotlight-stop-color";
    public static final String SPOTLIGHT_STOP_OPACITY_PROPERTY =
        "spotlight-stop-opacity";
    public static final String SPOTLIGHT_CENTER_PROPERTY = "spotlight-center";
    public static final String SPOTLIGHT_CENTER_OFFSET_X_PROPERTY =
        "spotlight-center-offset-x";
    public static final String SPOTLIGHT_CENTER_OFFSET_Y_PROPERTY =
        "spotlight-center-offset-y";
    public static final String SPOTLIGHT_FOCUS_OFFSET_X_PROPERTY =
        "spotlight-focus-offset-x";
    public static final String SPOTLIGHT_FOCUS_OFFSET_Y_PROPERTY =
        "spotlight-focus-offset-y";
    public static final String SPOTLIGHT_RADIUS_PROPERTY = "spotlight-radius";

    // Bar style value/properties
    public static final String CSS_BAR_HIGHLIGHT_VALUE = "bar-highlights";
    public static final String BAR_HIGHLIGHT_TYPE_PROPERTY =
        "bar-highlight-type";
    public static final String BAR_HIGHLIGHT_START_COLOR_PROPERTY =
        "bar-highlight-start-color";
    public static final String BAR_HIGHLIGHT_START_OPACITY_PROPERTY =
        "bar-highlight-start-opacity";
    public static final String BAR_HIGHLIGHT_STOP_COLOR_PROPERTY =
        "bar-highlight-stop-color";
    public static final String BAR_HIGHLIGHT_STOP_OPACITY_PROPERTY =
        "bar-highlight-stop-opacity";
    public static final String BAR_HIGHLIGHT_TOP_PROPERTY =
        "bar-highlight-top";
    public static final String BAR_HIGHLIGHT_RIGHT_PROPERTY =
        "bar-highlight-right";
    public static final String BAR_HIGHLIGHT_BOTTOM_PROPERTY =
        "bar-highlight-bottom";
    public static final String BAR_HIGHLIGHT_LEFT_PROPERTY =
        "bar-highlight-left";
    public static final String BAR_HIGHLIGHT_WIDTH_PROPERTY =
        "bar-highlight-width";
    public static final String BAR_HIGHLIGHT_HEIGHT_PROPERTY =
        "bar-highlight-height";
    /**
     * Each bar highlight corner name is a name from the corners group below with bar-highlight- in
     * front, so corner-topleft-type becomes bar-highlight-corner-topleft-type; each of the four
     * corners gets a -type and a -size name.
     */
    public static final String BAR_HIGHLIGHT_CORNER_TOPLEFT_TYPE_PROPERTY =
        "bar-highlight-corner-topleft-type";
    public static final String BAR_HIGHLIGHT_CORNER_TOPLEFT_SIZE_PROPERTY =
        "bar-highlight-corner-topleft-size";
    public static final String BAR_HIGHLIGHT_CORNER_TOPRIGHT_TYPE_PROPERTY =
        "bar-highlight-corner-topright-type";
    public static final String BAR_HIGHLIGHT_CORNER_TOPRIGHT_SIZE_PROPERTY =
        "bar-highlight-corner-topright-size";
    public static final String BAR_HIGHLIGHT_CORNER_BOTTOMLEFT_TYPE_PROPERTY =
        "bar-highlight-corner-bottomleft-type";
    public static final String BAR_HIGHLIGHT_CORNER_BOTTOMLEFT_SIZE_PROPERTY =
        "bar-highlight-corner-bottomleft-size";
    public static final String BAR_HIGHLIGHT_CORNER_BOTTOMRIGHT_TYPE_PROPERTY =
        "bar-highlight-corner-bottomright-type";
    public static final String BAR_HIGHLIGHT_CORNER_BOTTOMRIGHT_SIZE_PROPERTY =
        "bar-highlight-corner-bottomright-size";

    // Pie style value/properties
    public static final String CSS_PIE_HIGHLIGHT_VALUE = "pie-highlights";
    /**
     * Pie highlights reuse the start and stop colour and opacity names of the bar highlights with
     * pie- in place of bar-, but instead of edge, size and corner names they take angle, gap and
     * extent.
     */
    public static final String PIE_HIGHLIGHT_TYPE_PROPERTY =
        "pie-highlight-type";
    public static final String PIE_HIGHLIGHT_START_COLOR_PROPERTY =
        "pie-highlight-start-color";
    public static final String PIE_HIGHLIGHT_START_OPACITY_PROPERTY =
        "pie-highlight-start-opacity";
    public static final String PIE_HIGHLIGHT_STOP_COLOR_PROPERTY =
        "pie-highlight-stop-color";
    public static final String PIE_HIGHLIGHT_STOP_OPACITY_PROPERTY =
        "pie-highlight-stop-opacity";
    public static final String PIE_HIGHLIGHT_ANGLE_PROPERTY =
        "pie-highlight-angle";
    public static final String PIE_HIGHLIGHT_GAP_PROPERTY =
        "pie-highlight-gap";
    public static final String PIE_HIGHLIGHT_EXTENT_PROPERTY =
        "pie-highlight-extent";


    /**
     * Circular edge highlights share the start and stop colour and opacity names of the other
     * highlight groups and add gap and size.
     */
    public static final String CSS_CIRCULAR_EDGE_HIGHLIGHT_VALUE =
        "circular-edge-highlights";
    public static final String CIRCULAR_EDGE_HIGHLIGHT_START_COLOR_PROPERTY =
        "circular-edge-highlight-start-color";
    public static final String CIRCULAR_EDGE_HIGHLIGHT_START_OPACITY_PROPERTY =
        "circular-edge-highlight-start-opacity";
    public static final String CIRCULAR_EDGE_HIGHLIGHT_STOP_COLOR_PROPERTY =
        "circular-edge-highlight-stop-color";
    public static final String CIRCULAR_EDGE_HIGHLIGHT_STOP_OPACITY_PROPERTY =
        "circular-edge-highlight-stop-opacity";
    public static final String CIRCULAR_EDGE_HIGHLIGHT_GAP_PROPERTY =
        "circular-edge-highlight-gap";
    public static final String CIRCULAR_EDGE_HIGHLIGHT_SIZE_PROPERTY =
        "circular-edge-highlight-size";

    /**
     * Each corner property name is corner-, a position word from CSS_TOPLEFT_VALUE and its
     * siblings, then -type or -size; a CornerCurveTypeManager constructed with one of the -type
     * names would map only square, snip and round for it.
     */
    public static final String CSS_CORNER_VALUE = "corners";
    public static final String CORNER_TOPLEFT_TYPE_PROPERTY =
        "corner-topleft-type";
    public static final String CORNER_TOPLEFT_SIZE_PROPERTY =
        "corner-topleft-size";
    public static final String CORNER_TOPRIGHT_TYPE_PROPERTY =
        "corner-topright-type";
    public static final String CORNER_TOPRIGHT_SIZE_PROPERTY =
        "corner-topright-size";
    public static final String CORNER_BOTTOMLEFT_TYPE_PROPERTY =
        "corner-bottomleft-type";
    public static final String CORNER_BOTTOMLEFT_SIZE_PROPERTY =
        "corner-bottomleft-size";
    public static final String CORNER_BOTTOMRIGHT_TYPE_PROPERTY =
        "corner-bottomright-type";
    public static final String CORNER_BOTTOMRIGHT_SIZE_PROPERTY =
        "corner-bottomright-size";


    /**
     * A DwellAnimationStyleManager constructed with the style name below would map only none and
     * highlight for it, defaulting to none; the remaining names pair border and fill colours with
     * opacities and add border type and width.
     */
    public static final String CSS_DWELL_ANIMATION_VALUE = "dwell-animation";
    public static final String DWELL_ANIMATION_HIGHLIGHT_BORDER_COLOR_PROPERTY =
        "dwell-animation-highlight-border-color";
    public static final String DWELL_ANIMATION_HIGHLIGHT_BORDER_OPACITY_PROPERTY =
        "dwell-animation-highlight-border-opacity";
    public static final String DWELL_ANIMATION_HIGHLIGHT_BORDER_TYPE_PROPERTY =
        "dwell-animation-highlight-border-type";
    public static final String DWELL_ANIMATION_HIGHLIGHT_BORDER_WIDTH_PROPERTY =
        "dwell-animation-highlight-border-width";
    public static final String DWELL_ANIMATION_HIGHLIGHT_FILL_COLOR_PROPERTY =
        "dwell-animation-highlight-fill-color";
    public static final String DWELL_ANIMATION_HIGHLIGHT_FILL_OPACITY_PROPERTY =
        "dwell-animation-highlight-fill-opacity";
    public static final String DWELL_ANIMATION_STYLE_PROPERTY =
        "dwell-animation-style";

    /**
     * Each legend- name is the dwell-animation name above with legend- in front, for example
     * legend-dwell-animation-style for dwell-animation-style.
     */
    public static final String CSS_LEGEND_DWELL_ANIMATION_VALUE =
        "legend-dwell-animation";
    public static final String LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_COLOR_PROPERTY =
        "legend-dwell-animation-highlight-border-color";
    public static final String LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_OPACITY_PROPERTY =
        "legend-dwell-animation-highlight-border-opacity";
    public static final String LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_TYPE_PROPERTY =
        "legend-dwell-animation-highlight-border-type";
    public static final String LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_WIDTH_PROPERTY =
        "legend-dwell-animation-highlight-border-width";
    public static final String LEGEND_DWELL_ANIMATION_HIGHLIGHT_FILL_COLOR_PROPERTY =
        "legend-dwell-animation-highlight-fill-color";
    public static final String LEGEND_DWELL_ANIMATION_HIGHLIGHT_FILL_OPACITY_PROPERTY =
        "legend-dwell-animation-highlight-fill-opacity";
    public static final String LEGEND_DWELL_ANIMATION_STYLE_PROPERTY =
        "legend-dwell-animation-style";


    /**
     * Generic two-state keywords not tied to any one property group; a manager mapping them would
     * use these exact lower-case strings as its map keys.
     */
    public static final String ON_VALUE = "on";
    public static final String OFF_VALUE = "off";
}
