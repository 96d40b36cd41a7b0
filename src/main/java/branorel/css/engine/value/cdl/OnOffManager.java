package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Two-keyword switch shared by several properties, with the name coming from the constructor.
 */
public class OnOffManager extends IdentifierManager {

    /**
     * Creates a new OnOffManager for the given property name.
     */
    public OnOffManager(String property) {
	this.property=property;
    }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();

    static {
        values.put("on",         ValueConstants.ON_VALUE);
        values.put("off",        ValueConstants.OFF_VALUE);
    }

    protected String property = null;

    public String getPropertyName() { return property; }


    /**
     * Indicates whether the property values are inherited by default.
     */
    public boolean isInheritedProperty() {
        // Not inherited, unlike most managers here. An element without its own value gets the
        // default on, not its parent's value.
        return false;
    }


    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        return ValueConstants.ON_VALUE;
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
