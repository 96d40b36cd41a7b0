package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Maps the format-type keywords to shared constant values. The map is static, so every instance
 * accepts the same set.
 */
public class FormatTypeManager extends IdentifierManager {

    /**
     * Creates a new FormatTypeManager.
     */
    public FormatTypeManager() { }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();

    static {
        // Keys must stay lower-case string literals. IdentifierManager lower-cases and interns the
        // parsed keyword, and StringMap compares keys by identity.
        values.put("integer",          ValueConstants.INTEGER_VALUE);
        values.put("float",          ValueConstants.FLOAT_VALUE);
	values.put("date",              ValueConstants.DATE_VALUE);
	values.put("simpledate",              ValueConstants.SIMPLEDATE_VALUE);
	// This constant comes from the css2 package and must stay fully qualified, because the bare
	// name ValueConstants means this package's class.
	values.put("decimal",          branorel.css.engine.value.css2.ValueConstants.DECIMAL_VALUE);
    }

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
        return "format-type";
    }

    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        // Same object as the "float" entry.
        return ValueConstants.FLOAT_VALUE;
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
