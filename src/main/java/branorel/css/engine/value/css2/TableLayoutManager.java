package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * This class manages the 'table-layout' property.
 */
public class TableLayoutManager extends IdentifierManager {

    /**
     * Filled once at class initialization and shared by every instance. "auto" uses Batik's
     * constant, written in full because the unqualified ValueConstants is this package's class.
     */
    protected final static StringMap values = new StringMap();
    static {
        values.put( "auto", org.apache.batik.css.engine.value.ValueConstants.AUTO_VALUE );
        values.put( "fixed", ValueConstants.FIXED_VALUE );
    }

    /**
     * Should the property be inherited?
     */
    public boolean isInheritedProperty() {
        return false;
    }

    /**
     * Returns the property name.
     */
    public String getPropertyName() {
        return "table-layout";
    }

    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        // Returns null, so no default value is given for 'table-layout'.
        return null;
    }

    /**
     * Returns the identifiers map.
     */
    public StringMap getIdentifiers() {
        return values;
    }

    /**
     * Does this property support animation?
     */
    public boolean isAnimatableProperty() {
        return false;
    }

    /**
     * Does this property support additive behavior?
     */
    public boolean isAdditiveProperty() {
        return false;
    }

    /**
     * To get the property type.
     */
    public int getPropertyType() {
        return SVGTypes.TYPE_IDENT;
    }
}
