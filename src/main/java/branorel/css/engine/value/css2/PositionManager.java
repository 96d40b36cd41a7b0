/*
 * Describes the CSS position property as a non-inherited, non-animatable, non-additive identifier
 * property with no default value. Its four keywords are mapped to constants in one static map.
 */
package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * This class manages the 'position' property.
 */
public class PositionManager extends IdentifierManager {

    public boolean isInheritedProperty() {
        return false;
    }

    public String getPropertyName() {
        return "position";
    }

    public Value getDefaultValue() {
        // No default Value is supplied, so callers get null.
        return null;
    }

    public boolean isAnimatableProperty() {
        return false;
    }

    public boolean isAdditiveProperty() {
        return false;
    }

    public int getPropertyType() {
        return SVGTypes.TYPE_IDENT;
    }

    public StringMap getIdentifiers() {
        return values;
    }

    /**
     * Filled once by the static block below when the class loads, and shared by every instance
     * through getIdentifiers.
     */
    protected final static StringMap values = new StringMap();
    static {
        values.put("static", ValueConstants.STATIC_VALUE);
        values.put("relative", ValueConstants.RELATIVE_VALUE);
        values.put("absolute", ValueConstants.ABSOLUTE_VALUE);
        values.put("fixed", ValueConstants.FIXED_VALUE);
    }
}
