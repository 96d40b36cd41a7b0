package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * This class manages the 'text-transform' property.
 */
public class TextTransformManager extends IdentifierManager {

    /**
     * "none" uses Batik's constant, written out in full. The other three identifiers come from
     * this package's ValueConstants. The map is filled once and shared by all instances.
     */
    protected final static StringMap values = new StringMap();
    static {
        values.put( "none", org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE );
        values.put( "capitalize", ValueConstants.CAPITALIZE_VALUE );
        values.put( "uppercase", ValueConstants.UPPERCASE_VALUE );
        values.put( "lowercase", ValueConstants.LOWERCASE_VALUE );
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
        return "text-transform";
    }

    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        // Returns null, so 'text-transform' has no default value here.
        return null;
    }

    /**
     * Returns the identifiers map.
     */
    public StringMap getIdentifiers() {
        // Hands out the shared static map itself, so a caller that modifies it changes it for
        // every instance.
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
