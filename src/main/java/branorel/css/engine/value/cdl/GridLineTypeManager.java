package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Keyword manager for grid-line-type. The static table is shared by all instances.
 */
public class GridLineTypeManager extends IdentifierManager {

    /**
     * Creates a new GridLineTypeManager.
     */
    public GridLineTypeManager() { }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();

    static {
        // This table has the same keys as LineTypeManager's plus "bar", which is accepted only
        // here.
        values.put("none",         org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
        values.put("solid",        branorel.css.engine.value.css2.ValueConstants.SOLID_VALUE);
	values.put("dotted",       branorel.css.engine.value.css2.ValueConstants.DOTTED_VALUE);
	values.put("dashed",       branorel.css.engine.value.css2.ValueConstants.DASHED_VALUE);
	values.put("dotdash",      ValueConstants.DOTDASH_VALUE);
	values.put("bar",          ValueConstants.BAR_VALUE);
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
        return "grid-line-type";
    }

    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        // An unset grid line resolves to the solid entry, unlike LineTypeManager, whose default is
        // none.
        return branorel.css.engine.value.css2.ValueConstants.SOLID_VALUE;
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
