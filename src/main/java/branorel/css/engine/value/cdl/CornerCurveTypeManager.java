/*
 * Provides a Batik identifier manager for corner curve properties whose only mapped identifiers
 * are square, snip and round, each bound to a shared Value from ValueConstants, with square as
 * default. The property name is set per instance by the constructor while all instances share one
 * static map. Batik's IdentifierManager turns a parsed identifier into a Value by looking it up in
 * the map getIdentifiers returns.
 */
package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

public class CornerCurveTypeManager extends IdentifierManager {

    /**
     * The allowed values for this property.
     */
    protected final static StringMap values = new StringMap();

    static {
        // Keyed by CSSConstants strings; since round is also the text of CSS_ROUND_VALUE, that
        // constant would find this same entry.
        values.put(CSSConstants.CSS_CORNER_CURVE_SQUARE,
                   ValueConstants.CORNER_CURVE_SQUARE_VALUE);
        values.put(CSSConstants.CSS_CORNER_CURVE_SNIP,
                   ValueConstants.CORNER_CURVE_SNIP_VALUE);
        values.put(CSSConstants.CSS_CORNER_CURVE_ROUND,
                   ValueConstants.CORNER_CURVE_ROUND_VALUE);
    }

    // The property name to which the manager applies
    protected String property;

    public CornerCurveTypeManager(String property) {
        this.property = property;
    }

    /**
     * Implements
     * {@link org.apache.batik.css.engine.value.ValueManager#isInheritedProperty()}.
     */
    public boolean isInheritedProperty() {
        // Not inherited, so an element that sets no corner curve gets getDefaultValue, square,
        // rather than its parent's value.
        return false;
    }

    /**
     * Implements
     * {@link org.apache.batik.css.engine.value.ValueManager#getPropertyName()}.
     */
    public String getPropertyName() {
        return property;
    }

    /**
     * Implements
     * {@link org.apache.batik.css.engine.value.ValueManager#getDefaultValue()}.
     */
    public Value getDefaultValue() {
        return ValueConstants.CORNER_CURVE_SQUARE_VALUE;
    }

    /**
     * Implements
     * {@link org.apache.batik.css.engine.value.ValueManager#getIdentifiers()}.
     */
    public StringMap getIdentifiers() {
        return values;
    }

    public boolean isAnimatableProperty() {
        return false;
    }

    public boolean isAdditiveProperty() {
        return false;
    }

    /**
     * Implements
     * {@link org.apache.batik.css.engine.value.ValueManager#getPropertyType()}.
     */
    public int getPropertyType() {
        // identifier property type
        return SVGTypes.TYPE_IDENT;
    }

}
