package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Keyword manager for line-curve-type, accepting normal, fit or both.
 */
public class LineCurveTypeManager extends IdentifierManager {

    /**
     * Creates a new LineCurveTypeManager.
     */
    public LineCurveTypeManager() { }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();

    static {
        // normal comes from Batik's constants and both from css2. Both of these must stay fully
        // qualified, because the bare ValueConstants is this package's class.
        values.put("normal",      org.apache.batik.css.engine.value.ValueConstants.NORMAL_VALUE);
	values.put("fit",         ValueConstants.FIT_VALUE);
	values.put("both",        branorel.css.engine.value.css2.ValueConstants.BOTH_VALUE);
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
        return "line-curve-type";
    }

    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        // The default is the same object as the "normal" entry.
        return org.apache.batik.css.engine.value.ValueConstants.NORMAL_VALUE;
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
