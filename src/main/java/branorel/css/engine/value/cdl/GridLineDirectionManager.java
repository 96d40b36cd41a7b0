package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Keyword manager for grid-line-direction, accepting none, both, horizontal and vertical.
 */
public class GridLineDirectionManager extends IdentifierManager {

    /**
     * Creates a new GridLineDirectionManager.
     */
    public GridLineDirectionManager() { }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();

    static {
        // The constants come from three classes: Batik's for none, css2 for both, and this
        // package's for the rest. Only this package's class is reachable by the bare name.
        values.put("none",         org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
        values.put("both",         branorel.css.engine.value.css2.ValueConstants.BOTH_VALUE);
        values.put("horizontal",    ValueConstants.HORIZONTAL_VALUE);
	values.put("vertical",     ValueConstants.VERTICAL_VALUE);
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
        return "grid-line-direction";
    }

    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        // Same object as the "both" entry, so an unset value compares equal to an explicit both.
        return branorel.css.engine.value.css2.ValueConstants.BOTH_VALUE;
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
