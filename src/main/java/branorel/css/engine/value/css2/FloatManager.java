package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * This class manages the '<code>float</code>' property.
 */
public class FloatManager extends IdentifierManager {

    /**
     * The float values.
     */
    protected final static StringMap values = new StringMap();
    static {
        // The keys are ClearManager's minus "both". Left and right map to this package's
        // ValueConstants.
        values.put(CSSConstants.CSS_LEFT_VALUE,    ValueConstants.LEFT_VALUE);
        values.put(CSSConstants.CSS_RIGHT_VALUE,   ValueConstants.RIGHT_VALUE);
        // "none" maps to Batik's value, which is why the class name is written in full.
        values.put("none",    org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
    }

    /**
     * Creates a new FloatManager object.
     */
    public FloatManager() {
    }

    /**
     * Returns false as the float property is not inherited.
     */
    public boolean isInheritedProperty() {
        return false;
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
        return CSSConstants.FLOAT_PROPERTY;
    }

    /**
     * Returns the default value for the float property.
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
        // The caller gets the shared static table, not a copy, so changes reach every
        // FloatManager.
        return values;
    }
}
