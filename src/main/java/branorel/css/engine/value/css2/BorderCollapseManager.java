/*
 * Supplies the Batik CSS engine with the two identifiers accepted by 'border-collapse'. They are
 * held in one static map, filled once at class load and shared by all instances.
 */
package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * A class for the management of 'border-collapse'.
 */
public class BorderCollapseManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();

    static {
        values.put("collapse", org.apache.batik.css.engine.value.ValueConstants.COLLAPSE_VALUE);
	values.put("separate", ValueConstants.SEPARATE_VALUE);
    }

    /**
     * Unlike the background managers, this property is inherited, so a child element takes its
     * parent's computed value unless it sets its own.
     */
    public boolean isInheritedProperty() { return true; }
    public String getPropertyName() { return "border-collapse"; }
    public Value getDefaultValue() { return null; }
    public StringMap getIdentifiers() { return values; }
    public boolean isAnimatableProperty() { return false; }
    public boolean isAdditiveProperty() { return false; }
    public int getPropertyType() { return SVGTypes.TYPE_IDENT; }
}
