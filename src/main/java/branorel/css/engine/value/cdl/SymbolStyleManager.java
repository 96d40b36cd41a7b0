package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Symbol fill style keywords for the property name given per instance. The table is shared across
 * instances.
 */
public class SymbolStyleManager extends IdentifierManager {

    /**
     * Creates a new SymbolStyleManager for the given property name.
     */
    public SymbolStyleManager(String property) {
	this.property=property;
    }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();

    static {
        values.put("filled",         ValueConstants.FILLED_VALUE);
        values.put("outlined",        ValueConstants.OUTLINED_VALUE);
	// both is the css2 constant, the same object that GridLineDirectionManager and
	// LineCurveTypeManager use.
	values.put("both",branorel.css.engine.value.css2.ValueConstants.BOTH_VALUE);
    }

    public String property=null;

    /**
     * Indicates whether the property values are inherited by default.
     */
    public boolean isInheritedProperty() {
        return true;
    }

    /**
     * Returns the name of this property.
     */
    public String getPropertyName() {
        return property;
    }

    /**
     * Returns the default value; this property has none.
     */
    public Value getDefaultValue() {
        // No keyword is used as a fallback here, so whatever reads the default gets null.
        return null;
    }

    /**
     * Returns the map of identifiers to values.
     */
    public StringMap getIdentifiers() {
        return values;
    }

    /**
     * Returns the type of the CSS values the PropertyHandler returns.
     */
    public int getPropertyType() {
        return SVGTypes.TYPE_IDENT;
    }

    /**
     * <b>DOM</b>: Indicates whether the value is animatable.
     */
    public boolean isAnimatableProperty() {
        return false;
    }

    /**
     * <b>DOM</b>: Indicates whether the property is additive.
     */
    public boolean isAdditiveProperty() {
        return false;
    }
}
