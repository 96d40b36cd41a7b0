package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Line style keywords for whatever property name the instance is built with. All instances share
 * one table.
 */
public class LineTypeManager extends IdentifierManager {

    /**
     * Creates a new LineTypeManager for the given property name.
     */
    public LineTypeManager(String property) {
	// The field initializer runs before the constructor body, so this assignment is the value that
	// sticks.
	this.property=property;
    }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();

    static {
        // These are the same keys as GridLineTypeManager's minus "bar". Adding a key here affects
        // every property built on this class.
        values.put("none",         org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
        values.put("solid",        branorel.css.engine.value.css2.ValueConstants.SOLID_VALUE);
	values.put("dotted",       branorel.css.engine.value.css2.ValueConstants.DOTTED_VALUE);
	values.put("dashed",       branorel.css.engine.value.css2.ValueConstants.DASHED_VALUE);
	values.put("dotdash",      ValueConstants.DOTDASH_VALUE);
    }

    public String property=null;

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
        return property;
    }

    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        // An unset line style resolves to the none entry.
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
