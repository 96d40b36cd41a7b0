package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * An arrow direction manager.
 */
public class ArrowDirectionManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected final static StringMap values = new StringMap();

    static {
        // Keys must stay lowercase, because Batik's IdentifierManager lowercases the identifier
        // before looking it up. 'none' uses Batik's constant, 'both' the css2 constant, and the
        // rest this package's constants.
        values.put("none",     org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
        values.put("fromto", ValueConstants.FROMTO_VALUE);
        values.put("tofrom", ValueConstants.TOFROM_VALUE);
        values.put("both", branorel.css.engine.value.css2.ValueConstants.BOTH_VALUE);
        values.put("rectangle", ValueConstants.RECTANGLE_VALUE);
        values.put("ellipse", ValueConstants.ELLIPSE_VALUE);
    }

    /**
     * Returns true as the 'arrow-direction' property is inherited.
     */
    public boolean isInheritedProperty() {
        return true;
    }

    /**
     * Returns 'arrow-direction'.
     */
    public String getPropertyName() {
        return "arrow-direction";
    }

    /**
     * Returns the initial value of the 'arrow-direction' property.
     */
    public Value getDefaultValue() {
        // Must be the same constant mapped to "fromto", so the default matches a parsed "fromto".
        return ValueConstants.FROMTO_VALUE;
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
