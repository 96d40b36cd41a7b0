package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * This class manages the '<code>empty-cells</code>' property for
 * tables.
 */
public class EmptyCellsManager extends IdentifierManager {
    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();
    static {
        // Only "show" and "hide" are accepted. Both the keys and the mapped values come from this
        // package.
        values.put(CSSConstants.CSS_SHOW_VALUE,   ValueConstants.SHOW_VALUE);
        values.put(CSSConstants.CSS_HIDE_VALUE,   ValueConstants.HIDE_VALUE);
    }

    /**
     * Creates a new EmptyCellsManager object.
     */
    public EmptyCellsManager() {
    }

    /**
     * Returns true as the empty-cells property is inherited.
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
        return CSSConstants.EMPTY_CELLS_PROPERTY;
    }

    /**
     * Returns the default value for the empty-cells property.
     */
    public Value getDefaultValue() {
        // No default Value is built here. Every call returns null, so callers must handle null.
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
