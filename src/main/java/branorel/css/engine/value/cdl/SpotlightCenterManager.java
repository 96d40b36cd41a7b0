package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Nine anchor keywords for spotlight-center: four edges, four corners and center.
 */
public class SpotlightCenterManager extends IdentifierManager {

    /**
     * Creates a new SpotlightCenterManager.
     */
    public SpotlightCenterManager() {
    }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();
    static {
	// The constants come from three classes: left, right and center from css2, top and bottom from
	// Batik, and the corners from this package's ValueConstants, the only one reachable by the
	// bare name.
	values.put("right",             branorel.css.engine.value.css2.ValueConstants.RIGHT_VALUE);
	values.put("left",              branorel.css.engine.value.css2.ValueConstants.LEFT_VALUE);
	values.put("top",               org.apache.batik.css.engine.value.ValueConstants.TOP_VALUE);
	values.put("bottom",            org.apache.batik.css.engine.value.ValueConstants.BOTTOM_VALUE);
	values.put("center",            branorel.css.engine.value.css2.ValueConstants.CENTER_VALUE);
	// Corner names are single words with no separator, so "top-right" does not match.
	values.put("topright",          ValueConstants.TOPRIGHT_VALUE);
	values.put("topleft",           ValueConstants.TOPLEFT_VALUE);
	values.put("bottomright",       ValueConstants.BOTTOMRIGHT_VALUE);
	values.put("bottomleft",        ValueConstants.BOTTOMLEFT_VALUE);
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
        return "spotlight-center";
    }

    /**
     * <b>DOM</b>: Implements {@link
     * org.apache.batik.css.engine.value.ValueManager#getDefaultValue()}.
     */
    public Value getDefaultValue() {
        // Same object as the "center" entry. Unlike RotationPointValueManager, the constant is
        // referenced directly rather than looked up.
        return branorel.css.engine.value.css2.ValueConstants.CENTER_VALUE;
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
