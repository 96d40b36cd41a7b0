package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Keyword manager for pie-highlight-type, accepting none or one of the gradient styles.
 */
public class PieHighlightTypeManager extends IdentifierManager {

    /**
     * Creates a new PieHighlightTypeManager.
     */
    public PieHighlightTypeManager() { }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();

    static {
    	// none is Batik's shared constant. Every other entry comes from this package's
    	// ValueConstants, which the bare name reaches.
    	values.put("none",                      	org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
	values.put("gradientvertical",                 	ValueConstants.GRADIENTVERTICAL_VALUE);
	values.put("gradienthorizontal",             	ValueConstants.GRADIENTHORIZONTAL_VALUE);
	values.put("gradientfdiag",                 	ValueConstants.GRADIENTFDIAG_VALUE);
	values.put("gradientbdiag",                 	ValueConstants.GRADIENTBDIAG_VALUE);
	values.put("gradientradial",                 	ValueConstants.GRADIENTRADIAL_VALUE);
	values.put("gradientcenterhorizontal",         	ValueConstants.GRADIENTCENTERHORIZONTAL_VALUE);
	values.put("gradientcentervertical",             ValueConstants.GRADIENTCENTERVERTICAL_VALUE);
	// Only this table has gradientangled, so this default cannot be written as a keyword in
	// pattern-type.
	values.put("gradientangled",                    ValueConstants.GRADIENTANGLED_VALUE);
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
        return "pie-highlight-type";
    }

    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        // The default is the gradientangled entry rather than none, so an unset highlight resolves
        // to an angled gradient.
        return ValueConstants.GRADIENTANGLED_VALUE;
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
