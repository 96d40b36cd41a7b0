package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * This class manages the 'text-align' property.
 */
public class TextAlignManager extends IdentifierManager {

    /**
     * Filled once when the class initializes and shared by every instance. All four constants come
     * from this package's ValueConstants.
     */
    protected final static StringMap values = new StringMap();
    static {
        values.put("left" , ValueConstants.LEFT_VALUE);
        values.put("right" , ValueConstants.RIGHT_VALUE);
        values.put("center" , ValueConstants.CENTER_VALUE);
        values.put("justify", ValueConstants.JUSTIFY_VALUE);
    }

    /**
     * Should the property be inherited?
     */
    public boolean isInheritedProperty() {
        return true;
    }

    /**
     * Returns the property name.
     */
    public String getPropertyName() {
        return "text-align";
    }

    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        // Returns null, so 'text-align' has no default value here.
        return null;
    }

    /**
     * Returns the identifiers map.
     */
    public StringMap getIdentifiers() {
        // Returns the shared map itself, not a copy, so any change to it affects every instance.
        return values;
    }

    /**
     * Does this property support animation?
     */
    public boolean isAnimatableProperty() {
        return false;
    }

    /**
     * Does this property support additive behavior?
     */
    public boolean isAdditiveProperty() {
        return false;
    }

    /**
     * To get the property type.
     */
    public int getPropertyType() {
        return SVGTypes.TYPE_IDENT;
    }
}
