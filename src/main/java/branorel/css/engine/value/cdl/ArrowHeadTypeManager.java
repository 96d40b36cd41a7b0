package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * An arrow head type manager.
 */
public class ArrowHeadTypeManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected final static StringMap values = new StringMap();

    static {
        // Keys must stay lowercase, because Batik's IdentifierManager lowercases the identifier
        // before looking it up. 'none' uses Batik's constant and the rest this package's
        // constants.
        values.put("none",     org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
        values.put("line", ValueConstants.LINE_VALUE);
        values.put("block", ValueConstants.BLOCK_VALUE);
        values.put("sharp", ValueConstants.SHARP_VALUE);
        values.put("round", ValueConstants.ROUND_VALUE);
    }

    /**
     * Returns true as the 'arrow-head-type' property is inherited.
     */
    public boolean isInheritedProperty() {
        return true;
    }

    /**
     * Returns 'arrow-head-type'.
     */
    public String getPropertyName() {
        return "arrow-head-type";
    }

    /**
     * Returns the initial value of the 'arrow-head-type' property.
     */
    public Value getDefaultValue() {
        // Must be the same constant mapped to "line", so the default matches a parsed "line".
        return ValueConstants.LINE_VALUE;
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
