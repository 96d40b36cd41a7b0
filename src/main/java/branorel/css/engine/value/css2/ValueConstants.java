/*
 * Defines one shared StringValue of type CSS_IDENT for each keyword that property managers in this
 * package map identifier strings to. WhiteSpaceManager, for example, registers PRE_VALUE and
 * NOWRAP_VALUE under their keyword strings.
 */
package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.StringValue;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * Because this class implements Batik's ValueConstants interface, that interface's constants, such
 * as NORMAL_VALUE, can also be reached through this class name. Each field is static final and is
 * created once when the class initializes, so every manager that stores one of them shares the
 * same instance.
 */
public class ValueConstants
    implements org.apache.batik.css.engine.value.ValueConstants {

    // center
    public final static StringValue
        CENTER_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "center");
        
    // solid
    public final static StringValue
        SOLID_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "solid");
        
    // dotted
    public final static StringValue
        DOTTED_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "dotted");
        
    // dashed
    public final static StringValue
        DASHED_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "dashed");
        
    // circle
    public final static StringValue
        CIRCLE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "circle");
        
    // square
    public final static StringValue
        SQUARE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "square");
        
    // decimal
    public final static StringValue
        DECIMAL_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "decimal");
        
    // both
    public final static StringValue
        BOTH_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "both");

    // thin
    public final static StringValue
        THIN_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "thin");
        
    // thick
    public final static StringValue
        THICK_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "thick");
        
    // double
    public final static StringValue
        DOUBLE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "double");
        
    // groove
    public final static StringValue
        GROOVE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "groove");
        
    // ridge
    public final static StringValue
        RIDGE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "ridge");
        
    // inset
    public final static StringValue
        INSET_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "inset");
        
    // outset
    public final static StringValue
        OUTSET_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "outset");
        
    // transparent
    public final static StringValue
        TRANSPARENT_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "transparent");

    // invert
    public final static StringValue
        INVERT_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "invert");
    
    // baseline
    public final static StringValue
        BASELINE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "baseline");
    
    // sub
    public final static StringValue
        SUB_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "sub");
    
    // super
    public final static StringValue
        SUPER_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "super");
    
    // text-top
    public final static StringValue
        TEXT_TOP_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "text-top");
    
    // middle
    public final static StringValue
        MIDDLE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "middle");
    
    // text-bottom
    public final static StringValue
        TEXT_BOTTOM_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "text-bottom");
    
    // fixed
    public final static StringValue
        FIXED_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "fixed");
    
    // repeat
    public final static StringValue
        REPEAT_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "repeat");
    
    // repeat-x
    public final static StringValue
        REPEAT_X_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "repeat-x");
    
    // repeat-y
    public final static StringValue
        REPEAT_Y_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "repeat-y");
    
    // no-repeat
    public final static StringValue
        NO_REPEAT_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "no-repeat");

    // left
    public final static StringValue
        LEFT_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "left");

    // right
    public final static StringValue
        RIGHT_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "right");

    // static
    public final static StringValue
        STATIC_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "static");

    // relative
    public final static StringValue
        RELATIVE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "relative");

    // absolute
    public final static StringValue
        ABSOLUTE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "absolute");

    // justify
    public final static StringValue
        JUSTIFY_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "justify");

    // capitalize
    public final static StringValue
        CAPITALIZE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "capitalize");

    // uppercase
    public final static StringValue
        UPPERCASE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "uppercase");

    // lowercase
    public final static StringValue
        LOWERCASE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "lowercase");

    // pre
    public final static StringValue
        PRE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "pre");

    // nowrap
    public final static StringValue
        NOWRAP_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "nowrap");

    // separate
    public final static StringValue
        SEPARATE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "separate");

    // show
    public final static StringValue
        SHOW_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "show");

    // hide
    public final static StringValue
        HIDE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "hide");

    // inside
    public final static StringValue
        INSIDE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "inside");

    // outside
    public final static StringValue
        OUTSIDE_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "outside");

    // disc
    public final static StringValue
        DISC_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "disc");

    // decimal-leading-zero
    public final static StringValue
        DECIMAL_LEADING_ZERO_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "decimal-leading-zero");

    // lower-roman
    public final static StringValue
        LOWER_ROMAN_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "lower-roman");

    // upper-roman
    public final static StringValue
        UPPER_ROMAN_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "upper-roman");

    // lower-alpha
    public final static StringValue
        LOWER_ALPHA_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "lower-alpha");

    // upper-alpha
    public final static StringValue
        UPPER_ALPHA_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "upper-alpha");

    // lower-greek
    public final static StringValue
        LOWER_GREEK_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "lower-greek");

    // upper-greek
    public final static StringValue
        UPPER_GREEK_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "upper-greek");

    // lower-latin
    public final static StringValue
        LOWER_LATIN_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "lower-latin");

    // upper-latin
    public final static StringValue
        UPPER_LATIN_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "upper-latin");

    // hebrew
    public final static StringValue
        HEBREW_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "hebrew");

    // armenian
    public final static StringValue
        ARMENIAN_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "armenian");

    // georgian
    public final static StringValue
        GEORGIAN_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "georgian");

    // cjk-ideographic
    public final static StringValue
        CJK_IDEOGRAPHIC_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "cjk-ideographic");

    // hiragana
    public final static StringValue
        HIRAGANA_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "hiragana");

    // katakana
    public final static StringValue
        KATAKANA_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "katakana");

    // hiragana-iroha
    public final static StringValue
        HIRAGANA_IROHA_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "hiragana-iroha");

    // katakana-iroha
    public final static StringValue
        KATAKANA_IROHA_VALUE
        = new StringValue(CSSPrimitiveValue.CSS_IDENT, "katakana-iroha");
}
