package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * A bar highlight type manager.
 */
public class BarHighlightTypeManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected final static StringMap values = new StringMap();

    static {
        // Keys must stay lowercase and are single words, so "gradient-vertical" or
        // "GradientVertical" written with a hyphen is rejected. 'none' uses Batik's constant and
        // the gradient names this package's constants.
        values.put("none",     org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
        values.put("gradientvertical", ValueConstants.GRADIENTVERTICAL_VALUE);
        values.put("gradienthorizontal", ValueConstants.GRADIENTHORIZONTAL_VALUE);
        values.put("gradientfdiag", ValueConstants.GRADIENTFDIAG_VALUE);
        values.put("gradientbdiag", ValueConstants.GRADIENTBDIAG_VALUE);
        values.put("gradientradial", ValueConstants.GRADIENTRADIAL_VALUE);
        values.put("gradientcenterhorizontal", ValueConstants.GRADIENTCENTERHORIZONTAL_VALUE);
        values.put("gradientcentervertical", ValueConstants.GRADIENTCENTERVERTICAL_VALUE);
    }

    /**
     * Returns true as the 'bar-highlight-type' property is inherited.
     */
    public boolean isInheritedProperty() {
        return true;
    }

    /**
     * Returns 'bar-highlight-type'.
     */
    public String getPropertyName() {
        return "bar-highlight-type";
    }

    /**
     * Returns the initial value of the 'bar-highlight-type' property.
     */
    public Value getDefaultValue() {
        // The default is a vertical gradient, not 'none'. It must be the same constant mapped to
        // "gradientvertical", so the default matches a parsed value.
        return ValueConstants.GRADIENTVERTICAL_VALUE;
    }

    /**
     * Returns the property values map.
     */
    public StringMap getIdentifiers() {
        return values;
    }

    /**
     * Should the property implemented by this handler be animatable?
     */
    public boolean isAnimatableProperty() {
        return false;
    }
    public boolean isAdditiveProperty() {
        return false;
    }
    public int getPropertyType(){
	return SVGTypes.TYPE_IDENT;
    }
}
