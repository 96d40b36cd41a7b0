package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * This class manages the '<code>list-style-position</code>' property.
 */
public class ListStylePositionManager extends IdentifierManager {
    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();
    static {
        // There are exactly two keys, and both values come from this package's ValueConstants.
        values.put(CSSConstants.CSS_INSIDE_VALUE, ValueConstants.INSIDE_VALUE);
        values.put(CSSConstants.CSS_OUTSIDE_VALUE, ValueConstants.OUTSIDE_VALUE);
    }

    /**
     * Creates a new ListStylePositionManager object.
     */
    public ListStylePositionManager() {
    }

    /**
     * Returns true as the list-style-position property is inherited.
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
        return CSSConstants.LIST_STYLE_POSITION_PROPERTY;
    }

    /**
     * Returns the default value for the list-style-position property.
     */
    public Value getDefaultValue() {
        // Every call returns null instead of a Value, so callers must handle null.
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
        // This returns the shared static table, not a copy.
        return values;
    }
}
