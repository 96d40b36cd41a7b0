package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * This class manages the '<code>caption-side</code>' property for
 * tables.
 */
public class CaptionSideManager extends IdentifierManager  {
    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();
    static {
        // Batik's ValueConstants is written out in full here. The bare name ValueConstants
        // resolves to the class in this package, which supplies the left and right values below.
        values.put("top",     org.apache.batik.css.engine.value.ValueConstants.TOP_VALUE);
        values.put("bottom",  org.apache.batik.css.engine.value.ValueConstants.BOTTOM_VALUE);
        // Left and right take their values from this package's ValueConstants, not from Batik's.
        values.put(CSSConstants.CSS_LEFT_VALUE,    ValueConstants.LEFT_VALUE);
        values.put(CSSConstants.CSS_RIGHT_VALUE,   ValueConstants.RIGHT_VALUE);
    }

    /**
     * Creates a new CaptionSideManager object.
     */
    public CaptionSideManager() {
    }

    /**
     * Returns true as the caption-side property is inherited.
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
        return CSSConstants.CAPTION_SIDE_PROPERTY;
    }

    /**
     * Returns the default value for the caption-side property.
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
        // This returns the shared static table itself, not a copy, so an entry added through it
        // applies to every CaptionSideManager.
        return values;
    }
}
