package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Keyword manager for rotation-point. It is not inherited, so each element falls back to center
 * unless it sets its own value.
 */
public class RotationPointValueManager extends IdentifierManager {

    /**
     * Creates a new ValueManager.
     */
    public RotationPointValueManager() {
    }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();
    static {
	values.put("left",      branorel.css.engine.value.css2.ValueConstants.LEFT_VALUE);
	values.put("right",     branorel.css.engine.value.css2.ValueConstants.RIGHT_VALUE);
	values.put("center",    branorel.css.engine.value.css2.ValueConstants.CENTER_VALUE);
    }

    /**
     * <b>DOM</b>: Implements {@link
     * org.apache.batik.css.engine.value.ValueManager#getDefaultValue()}.
     */
    public Value getDefaultValue() {
        // The default is looked up by key on each call, so it depends on the "center" entry
        // staying in the map. Removing or renaming that entry makes the default null.
        return (Value)getIdentifiers().get("center");
    }

    /**
     * Indicates whether the property values are inherited by default.
     */
    public boolean isInheritedProperty() {
        return false;
    }

    /**
     * Returns the name of this property.
     */
    public String getPropertyName() {
        return "rotation-point";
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
