/*
 * Holds CSS2 keyword and property-name strings as public static final constants, and implements
 * Batik's CSSConstants interface so that its constants can also be reached through this class. The
 * identifier managers in this package use the keyword strings as the keys of their StringMap of
 * accepted identifiers. They use the property strings as the names they return from
 * getPropertyName. Changing a string here therefore changes which keyword a manager recognises or
 * which property it reports. If a name declared here matches one inherited from the interface, the
 * field declared here hides the inherited one for code that refers to this class.
 */
package branorel.css.engine.value.css2;

/**
 * This class contains the constants from CSS2.
 */
public class CSSConstants
    implements org.apache.batik.util.CSSConstants {

    // General Identifiers
    public static final String CSS_SOLID_VALUE      = "solid";
    /**
     * These general identifiers are not tied to a single property group below; each is a plain
     * keyword string that can be used wherever that keyword is valid.
     */
    public static final String CSS_DOTTED_VALUE     = "dotted";
    public static final String CSS_DASHED_VALUE     = "dashed";
    /**
     * ListStyleTypeManager uses 'circle' and 'decimal' as keys for list-style-type, so they serve
     * as list-style keywords even though they sit in the general group.
     */
    public static final String CSS_CIRCLE_VALUE     = "circle";
    public static final String CSS_DECIMAL_VALUE    = "decimal";
    /**
     * ClearManager is the one manager here that accepts 'both', alongside 'left', 'right' and a
     * literal 'none'.
     */
    public static final String CSS_BOTH_VALUE       = "both";

    // Border Identifiers
    public static final String CSS_THIN_VALUE   = "thin";
    /**
     * 'thin' and 'thick' are border width keywords; the rest of this group are border style
     * keywords.
     */
    public static final String CSS_THICK_VALUE  = "thick";
    public static final String CSS_DOUBLE_VALUE = "double";
    public static final String CSS_GROOVE_VALUE = "groove";
    public static final String CSS_RIDGE_VALUE  = "ridge";
    public static final String CSS_INSET_VALUE  = "inset";
    public static final String CSS_OUTSET_VALUE = "outset";

    // Color Identifiers
    public static final String CSS_TRANSPARENT_VALUE = "transparent";
    /**
     * Under CSS2, 'invert' is the special value of outline-color, while 'transparent' is a color
     * keyword used by properties such as background-color.
     */
    public static final String CSS_INVERT_VALUE      = "invert";

    // Background Identifiers
    public static final String CSS_FIXED_VALUE     = "fixed";
    public static final String CSS_REPEAT_VALUE    = "repeat";
    /**
     * These hyphenated strings must keep their exact spelling, because identifier maps compare
     * keys as whole strings.
     */
    public static final String CSS_REPEAT_X_VALUE  = "repeat-x";
    public static final String CSS_REPEAT_Y_VALUE  = "repeat-y";
    public static final String CSS_NO_REPEAT_VALUE = "no-repeat";

    // Left/Right Identifiers
    public static final String CSS_LEFT_VALUE     = "left";
    /**
     * CaptionSideManager, ClearManager and FloatManager all key their 'left' and 'right' entries
     * on these two constants. Editing either one changes what all three managers accept.
     */
    public static final String CSS_RIGHT_VALUE    = "right";

    // Position Identifiers
    public static final String CSS_STATIC_VALUE   = "static";
    /**
     * These are the position keywords for the POSITION_PROPERTY name declared below.
     */
    public static final String CSS_RELATIVE_VALUE = "relative";
    public static final String CSS_ABSOLUTE_VALUE = "absolute";

    // Text Identifiers
    public static final String CSS_JUSTIFY_VALUE     = "justify";
    public static final String CSS_CAPITALIZE_VALUE  = "capitalize";
    public static final String CSS_UPPERCASE_VALUE   = "uppercase";
    public static final String CSS_LOWERCASE_VALUE   = "lowercase";
    /**
     * 'pre' and 'nowrap' are white-space keywords and 'separate' is a border-collapse keyword,
     * although all three sit in the text group.
     */
    public static final String CSS_PRE_VALUE         = "pre";
    public static final String CSS_NOWRAP_VALUE      = "nowrap";
    public static final String CSS_SEPARATE_VALUE    = "separate";
    /**
     * EmptyCellsManager accepts exactly these two strings, 'show' and 'hide', as its full
     * identifier set.
     */
    public static final String CSS_SHOW_VALUE        = "show";
    public static final String CSS_HIDE_VALUE        = "hide";

  // List Identifiers
    public final static String CSS_INSIDE_VALUE                = "inside";
    /**
     * ListStylePositionManager accepts only 'inside' and 'outside', each mapped to the matching
     * ValueConstants entry.
     */
    public final static String CSS_OUTSIDE_VALUE               = "outside";
    /**
     * ListStyleTypeManager takes its keys from this constant through the last one in this group,
     * plus 'circle' and 'decimal' from the general group. 'none' and 'square' have no constant
     * here, so that manager writes them as literals.
     */
    public final static String CSS_DISC_VALUE                  = "disc";
    public final static String CSS_DECIMAL_LEADING_ZERO_VALUE  = "decimal-leading-zero";
    public final static String CSS_LOWER_ROMAN_VALUE           = "lower-roman";
    public final static String CSS_UPPER_ROMAN_VALUE           = "upper-roman";
    public final static String CSS_LOWER_ALPHA_VALUE           = "lower-alpha";
    public final static String CSS_UPPER_ALPHA_VALUE           = "upper-alpha";
    public final static String CSS_LOWER_GREEK_VALUE           = "lower-greek";
    public final static String CSS_UPPER_GREEK_VALUE           = "upper-greek";
    public final static String CSS_LOWER_LATIN_VALUE           = "lower-latin";
    public final static String CSS_UPPER_LATIN_VALUE           = "upper-latin";
    public final static String CSS_HEBREW_VALUE                = "hebrew";
    public final static String CSS_ARMENIAN_VALUE              = "armenian";
    public final static String CSS_GEORGIAN_VALUE              = "georgian";
    /**
     * 'cjk-ideographic' and the two '-iroha' keywords are the longest keys in the list-style-type
     * map. Their hyphens are part of the key.
     */
    public final static String CSS_CJK_IDEOGRAPHIC_VALUE       = "cjk-ideographic";
    public final static String CSS_HIRAGANA_VALUE              = "hiragana";
    public final static String CSS_KATAKANA_VALUE              = "katakana";
    public final static String CSS_HIRAGANA_IROHA_VALUE        = "hiragana-iroha";
    public final static String CSS_KATAKANA_IROHA_VALUE        = "katakana-iroha";

    // Background Properties
    public static final String BACKGROUND_ATTACHMENT_PROPERTY
        = "background-attachment";
    public static final String BACKGROUND_COLOR_PROPERTY
        = "background-color";
    public static final String BACKGROUND_IMAGE_PROPERTY
        = "background-image";
    public static final String BACKGROUND_POSITION_PROPERTY
        = "background-position";
    /**
     * 'background' names the shorthand; nothing in this class links it to the individual
     * background properties around it.
     */
    public static final String BACKGROUND_PROPERTY
        = "background";
    public static final String BACKGROUND_REPEAT_PROPERTY
        = "background-repeat";

    // Border Properties
    public static final String BORDER_BOTTOM_COLOR_PROPERTY
        = "border-bottom-color";
    public static final String BORDER_BOTTOM_PROPERTY
        = "border-bottom";
    public static final String BORDER_BOTTOM_STYLE_PROPERTY
        = "border-bottom-style";
    public static final String BORDER_BOTTOM_WIDTH_PROPERTY
        = "border-bottom-width";
    public static final String BORDER_COLOR_PROPERTY
        = "border-color";
    public static final String BORDER_LEFT_COLOR_PROPERTY
        = "border-left-color";
    public static final String BORDER_LEFT_PROPERTY
        = "border-left";
    public static final String BORDER_LEFT_STYLE_PROPERTY
        = "border-left-style";
    public static final String BORDER_LEFT_WIDTH_PROPERTY
        = "border-left-width";
    /**
     * 'border' is the shorthand name, while the side-specific names above and below are separate
     * constants. Each side has its own color, style and width entries.
     */
    public static final String BORDER_PROPERTY
        = "border";
    public static final String BORDER_RIGHT_COLOR_PROPERTY
        = "border-right-color";
    public static final String BORDER_RIGHT_PROPERTY
        = "border-right";
    public static final String BORDER_RIGHT_STYLE_PROPERTY
        = "border-right-style";
    public static final String BORDER_RIGHT_WIDTH_PROPERTY
        = "border-right-width";
    public static final String BORDER_STYLE_PROPERTY
        = "border-style";
    public static final String BORDER_TOP_COLOR_PROPERTY
        = "border-top-color";
    public static final String BORDER_TOP_PROPERTY
        = "border-top";
    public static final String BORDER_TOP_STYLE_PROPERTY
        = "border-top-style";
    public static final String BORDER_TOP_WIDTH_PROPERTY
        = "border-top-width";
    public static final String BORDER_WIDTH_PROPERTY
        = "border-width";

    // Float Properties
    public static final String CLEAR_PROPERTY
        = "clear";
    /**
     * FloatManager returns this name from getPropertyName. ClearManager returns the 'clear'
     * constant just above it.
     */
    public static final String FLOAT_PROPERTY
        = "float";
    /**
     * 'position' is a property name; its keyword values are the CSS_STATIC/RELATIVE/ABSOLUTE
     * constants in the position group.
     */
    public static final String POSITION_PROPERTY
        = "position";

    // Box Properties
    public static final String HEIGHT_PROPERTY
        = "height";
    public static final String LINE_HEIGHT_PROPERTY
        = "line-height";
    public static final String MAX_HEIGHT_PROPERTY
        = "max-height";
    public static final String MAX_WIDTH_PROPERTY
        = "max-width";
    public static final String MIN_HEIGHT_PROPERTY
        = "min-height";
    public static final String MIN_WIDTH_PROPERTY
        = "min-width";
    public static final String WIDTH_PROPERTY
        = "width";

    // Font Properties
    public static final String FONT_PROPERTY
        = "font";
    public static final String FONT_FAMILY_PROPERTY
        = "font-family";
    public static final String FONT_SIZE_PROPERTY
        = "font-size";
    public static final String FONT_SIZE_ADJUST_PROPERTY
        = "font-size-adjust";
    public static final String FONT_STRETCH_PROPERTY
        = "font-stretch";
    public static final String FONT_STYLE_PROPERTY
        = "font-style";
    public static final String FONT_VARIANT_PROPERTY
        = "font-variant";
    public static final String FONT_WEIGHT_PROPERTY
        = "font-weight";
    
    // List Properties
    public final static String LIST_STYLE_IMAGE_PROPERTY = 
        "list-style-image";
    /**
     * ListStylePositionManager and ListStyleTypeManager return this constant and
     * LIST_STYLE_TYPE_PROPERTY respectively as their property names.
     */
    public final static String LIST_STYLE_POSITION_PROPERTY = 
        "list-style-position";
    public final static String LIST_STYLE_PROPERTY = 
        "list-style";
    public final static String LIST_STYLE_TYPE_PROPERTY = 
        "list-style-type";
    /**
     * 'marker-offset' sits with the list properties, but no list manager shown here reports it as
     * its property name.
     */
    public final static String MARKER_OFFSET_PROPERTY =
        "marker-offset";
    
    // Margin Properties
    public static final String MARGIN_BOTTOM_PROPERTY
        = "margin-bottom";
    public static final String MARGIN_LEFT_PROPERTY
        = "margin-left";
    public static final String MARGIN_PROPERTY
        = "margin";
    public static final String MARGIN_RIGHT_PROPERTY
        = "margin-right";
    public static final String MARGIN_TOP_PROPERTY
        = "margin-top";

    // Outline Properties
    public static final String OUTLINE_COLOR_PROPERTY
        = "outline-color";
    /**
     * 'outline' is the shorthand name; the outline color, style and width names are separate
     * entries.
     */
    public static final String OUTLINE_PROPERTY
        = "outline";
    public static final String OUTLINE_STYLE_PROPERTY
        = "outline-style";
    public static final String OUTLINE_WIDTH_PROPERTY
        = "outline-width";
    
    // Padding Properties
    public static final String PADDING_BOTTOM_PROPERTY
        = "padding-bottom";
    public static final String PADDING_LEFT_PROPERTY
        = "padding-left";
    public static final String PADDING_PROPERTY
        = "padding";
    public static final String PADDING_RIGHT_PROPERTY
        = "padding-right";
    public static final String PADDING_TOP_PROPERTY
        = "padding-top";

    // Relative Properties
    public static final String BOTTOM_PROPERTY
        = "bottom";
    /**
     * LEFT_PROPERTY and RIGHT_PROPERTY hold the same text as CSS_LEFT_VALUE and CSS_RIGHT_VALUE
     * but play a different role. These are property names, and those are keywords. Keeping them as
     * separate constants lets one change without affecting the other.
     */
    public static final String LEFT_PROPERTY
        = "left";
    public static final String RIGHT_PROPERTY
        = "right";
    public static final String TOP_PROPERTY
        = "top";
    public static final String VERTICAL_ALIGN_PROPERTY
        = "vertical-align";
    /**
     * Like the other relative-positioning names, 'z-index' is only a name string; this class
     * defines no keyword values for it.
     */
    public static final String Z_INDEX_PROPERTY
        = "z-index";
    
    // Table Properties
    public static final String BORDER_COLLAPSE_PROPERTY
        = "border-collapse";
    public static final String BORDER_SPACING_PROPERTY
        = "border-spacing";
    /**
     * CaptionSideManager returns this name. Its map keys come from CSS_LEFT_VALUE and
     * CSS_RIGHT_VALUE plus literal 'top' and 'bottom'.
     */
    public static final String CAPTION_SIDE_PROPERTY
        = "caption-side";
    /**
     * EmptyCellsManager reports this name, and its values come from CSS_SHOW_VALUE and
     * CSS_HIDE_VALUE.
     */
    public static final String EMPTY_CELLS_PROPERTY
        = "empty-cells";
    public static final String TABLE_LAYOUT_PROPERTY
        = "table-layout";

    // Text Properties
    public static final String LETTER_SPACING_PROPERTY
        = "letter-spacing";
    public static final String TEXT_ALIGN_PROPERTY
        = "text-align";
    public static final String TEXT_INDENT_PROPERTY
        = "text-indent";
    public static final String TEXT_TRANSFORM_PROPERTY
        = "text-transform";
    /**
     * The keywords 'pre' and 'nowrap' in the text identifier group are values for this white-space
     * property.
     */
    public static final String WHITE_SPACE_PROPERTY
        = "white-space";
    public static final String WORD_SPACING_PROPERTY
        = "word-spacing";
}
