package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Keyword manager registered under the property name background-border-type, with none as the
 * default.
 */
public class RegionBorderTypeManager extends IdentifierManager {

    /**
     * Creates a new RegionBorderTypeManager.
     */
    public RegionBorderTypeManager() { }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();

    static {
        // Accepts none, raised, box, shadow and recess. Lookup is exact on lower-case interned
        // keys, so each keyword must stay a lower-case literal.
        values.put("none",                org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
        values.put("raised",                     ValueConstants.RAISED_VALUE);
	values.put("box",                        ValueConstants.BOX_VALUE);
	values.put("shadow",                     ValueConstants.SHADOW_VALUE);
	values.put("recess",                     ValueConstants.RECESS_VALUE);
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
        return "background-border-type";
    }

    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        // An unset border resolves to the none entry.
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
