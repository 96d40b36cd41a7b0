package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * This class manages the '<code>list-style-type</code>' property.
 */
public class ListStyleTypeManager extends IdentifierManager {
    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();
    static {
        // "none" takes Batik's NONE_VALUE and is named in full because the bare ValueConstants is
        // this package's class.
        values.put("none", org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
        values.put(CSSConstants.CSS_DISC_VALUE, ValueConstants.DISC_VALUE);
        values.put(CSSConstants.CSS_CIRCLE_VALUE, ValueConstants.CIRCLE_VALUE);
        // "square" is written as a literal rather than taken from CSSConstants, but its value
        // still comes from this package's ValueConstants.
        values.put("square", ValueConstants.SQUARE_VALUE);
        values.put(CSSConstants.CSS_DECIMAL_VALUE, ValueConstants.DECIMAL_VALUE);
        // Each key must name the same keyword as the value it maps to. Nothing here checks that
        // they agree, so a mismatch silently gives a stylesheet keyword the wrong list style.
        values.put(CSSConstants.CSS_DECIMAL_LEADING_ZERO_VALUE, ValueConstants.DECIMAL_LEADING_ZERO_VALUE);
        values.put(CSSConstants.CSS_LOWER_ROMAN_VALUE, ValueConstants.LOWER_ROMAN_VALUE);
        values.put(CSSConstants.CSS_UPPER_ROMAN_VALUE, ValueConstants.UPPER_ROMAN_VALUE);
        values.put(CSSConstants.CSS_LOWER_ALPHA_VALUE, ValueConstants.LOWER_ALPHA_VALUE);
        values.put(CSSConstants.CSS_UPPER_ALPHA_VALUE, ValueConstants.UPPER_ALPHA_VALUE);
        values.put(CSSConstants.CSS_LOWER_GREEK_VALUE, ValueConstants.LOWER_GREEK_VALUE);
        values.put(CSSConstants.CSS_UPPER_GREEK_VALUE, ValueConstants.UPPER_GREEK_VALUE);
        values.put(CSSConstants.CSS_LOWER_LATIN_VALUE, ValueConstants.LOWER_LATIN_VALUE);
        values.put(CSSConstants.CSS_UPPER_LATIN_VALUE, ValueConstants.UPPER_LATIN_VALUE);
        values.put(CSSConstants.CSS_HEBREW_VALUE, ValueConstants.HEBREW_VALUE);
        values.put(CSSConstants.CSS_ARMENIAN_VALUE, ValueConstants.ARMENIAN_VALUE);
        values.put(CSSConstants.CSS_GEORGIAN_VALUE, ValueConstants.GEORGIAN_VALUE);
        // These arguments are split across two lines only for length, and the key and value still
        // pair one to one.
        values.put(CSSConstants.CSS_CJK_IDEOGRAPHIC_VALUE,
                   ValueConstants.CJK_IDEOGRAPHIC_VALUE);
        values.put(CSSConstants.CSS_HIRAGANA_VALUE, ValueConstants.HIRAGANA_VALUE);
        values.put(CSSConstants.CSS_KATAKANA_VALUE, ValueConstants.KATAKANA_VALUE);
        values.put(CSSConstants.CSS_HIRAGANA_IROHA_VALUE,
                   ValueConstants.HIRAGANA_IROHA_VALUE);
        values.put(CSSConstants.CSS_KATAKANA_IROHA_VALUE,
                   ValueConstants.KATAKANA_IROHA_VALUE);
    }

    /**
     * Creates a new ListStyleTypeManager object.
     */
    public ListStyleTypeManager() {
    }

    /**
     * Returns true as the list-style-type property is inherited.
     */
    public boolean isInheritedProperty() {
        return true;
    }

    /**
     * Indicates whether the property handled by this manager is
     * additive.
     */
    public boolean isAdditiveProperty() {
        return false;
    }

    /**
     * Indicates whether the propety handled by this manager is
     * animatable.
     */
    public boolean isAnimatableProperty() {
        return false;
    }

    /**
     * Returns the name of the property handled by this manager.
     */
    public String getPropertyName() {
        return CSSConstants.LIST_STYLE_TYPE_PROPERTY;
    }

    /**
     * Returns the default value for the list-style-type property.
     */
    public Value getDefaultValue() {
        return null;
    }

    /**
     * Returns the type of values this manager manages.
     */
    public int getPropertyType() {
        return SVGTypes.TYPE_IDENT;
    }

    /**
     * Returns the values of this property.
     */
    public StringMap getIdentifiers() {
        // The caller gets the single static table shared by every ListStyleTypeManager, not a
        // copy, so a change through this reference affects all of them.
        return values;
    }
}
