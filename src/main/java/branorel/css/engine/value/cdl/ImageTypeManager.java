package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * One class serves several image properties. The name is supplied per instance, while the keyword
 * table stays shared.
 */
public class ImageTypeManager extends IdentifierManager {

    /**
     * Creates a new ImageTypeManager for the given property name.
     */
    public ImageTypeManager(String property) {
	// The field's null initializer runs before this body, so the passed name is what remains. A
	// null argument leaves getPropertyName returning null.
	this.property=property;
     }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();

    static {
        values.put("tile",         ValueConstants.TILE_VALUE);
        values.put("center",        branorel.css.engine.value.css2.ValueConstants.CENTER_VALUE);
	values.put("size",         ValueConstants.SIZE_VALUE);
    }

    protected String property = null;

    public String getPropertyName() { return property; }


    /**
     * Indicates whether the property values are inherited by default.
     */
    public boolean isInheritedProperty() {
        return true;
    }


    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        // Same object as the "tile" entry.
        return ValueConstants.TILE_VALUE;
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
