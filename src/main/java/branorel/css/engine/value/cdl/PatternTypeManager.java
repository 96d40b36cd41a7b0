package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Keyword manager for pattern-type: hatch patterns, gradients and image fills, with none as the
 * default.
 */
public class PatternTypeManager extends IdentifierManager {

    /**
     * Creates a new PatternTypeManager.
     */
    public PatternTypeManager() { }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();

    static {
    	// Keys must stay lower-case string literals, because IdentifierManager lower-cases and
    	// interns the parsed keyword and StringMap compares keys by identity.
    	values.put("none",                      	org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
        values.put("fslash",                     	ValueConstants.FSLASH_VALUE);
        values.put("bslash",                     	ValueConstants.BSLASH_VALUE);
	values.put("dgrid",                        	ValueConstants.DGRID_VALUE);
	// horizontal and vertical share their constants with GridLineDirectionManager, so the same
	// value object stands for the same keyword in either property.
	values.put("horizontal",                      	ValueConstants.HORIZONTAL_VALUE);
	values.put("vertical",                      	ValueConstants.VERTICAL_VALUE);
	values.put("grid",                      	ValueConstants.GRID_VALUE);
	// These gradient entries match PieHighlightTypeManager's, except that gradientangled is
	// accepted only there and image only here.
	values.put("gradientvertical",                 	ValueConstants.GRADIENTVERTICAL_VALUE);
	values.put("gradienthorizontal",             	ValueConstants.GRADIENTHORIZONTAL_VALUE);
	values.put("gradientfdiag",                 	ValueConstants.GRADIENTFDIAG_VALUE);
	values.put("gradientbdiag",                 	ValueConstants.GRADIENTBDIAG_VALUE);
	values.put("gradientradial",                 	ValueConstants.GRADIENTRADIAL_VALUE);
	values.put("gradientcenterhorizontal",         	ValueConstants.GRADIENTCENTERHORIZONTAL_VALUE);
	values.put("gradientcentervertical",             ValueConstants.GRADIENTCENTERVERTICAL_VALUE);
	values.put("image",                             ValueConstants.IMAGE_VALUE);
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
        return "pattern-type";
    }

    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        // An unset pattern resolves to the none entry.
        return org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE;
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
