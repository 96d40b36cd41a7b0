package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * This class manages the '<code>clear</code>' property.
 */
public class ClearManager extends IdentifierManager {

    /**
     * The clear values.
     */
    protected final static StringMap values = new StringMap();
    static {
        // The table is filled once, when the class is initialized, and all instances share it.
        values.put(CSSConstants.CSS_LEFT_VALUE,    ValueConstants.LEFT_VALUE);
        values.put(CSSConstants.CSS_RIGHT_VALUE,   ValueConstants.RIGHT_VALUE);
        values.put(CSSConstants.CSS_BOTH_VALUE,    ValueConstants.BOTH_VALUE);
        // "none" needs Batik's ValueConstants spelled out, because the simple name refers to the
        // class in this package.
        values.put("none",    org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
    }

    /**
     * Creates a new ClearManager object.
     */
    public ClearManager() {
    }

    /**
     * Returns false as the clear property is not inherited.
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
        return CSSConstants.CLEAR_PROPERTY;
    }

    /**
     * Returns the default value for the clear property.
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
        // The caller gets the shared static table, not a copy, so changes to it affect every
        // ClearManager.
        return values;
    }
}
