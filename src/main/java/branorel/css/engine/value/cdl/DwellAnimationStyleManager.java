/*
 * Provides a Batik identifier manager whose only mapped identifiers are none and highlight, bound
 * to Batik's own NONE_VALUE and HIGHLIGHT_VALUE, with none as default. As in
 * CornerCurveTypeManager, the property name comes from each instance's constructor while the
 * static map is shared by all instances.
 */
package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

public class DwellAnimationStyleManager extends IdentifierManager {

    /**
     * The allowed values for this property.
     */
    protected final static StringMap values = new StringMap();

    static {
        // Keys are written as literals rather than CSSConstants fields, so renaming a constant
        // there leaves this map unchanged.
        values.put("none",
                   org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
        values.put("highlight",
                   org.apache.batik.css.engine.value.ValueConstants.HIGHLIGHT_VALUE);
    }

    // The property name to which the manager applies
    protected String propertyName;

    public DwellAnimationStyleManager(String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * Implements
     * {@link org.apache.batik.css.engine.value.ValueManager#getPropertyName()}.
     */
    public String getPropertyName() {
        return propertyName;
    }

    /**
     * Implements
     * {@link org.apache.batik.css.engine.value.ValueManager#isInheritedProperty()}.
     */
    public boolean isInheritedProperty() {
        return false;
    }

    /**
     * Implements
     * {@link org.apache.batik.css.engine.value.ValueManager#getDefaultValue()}.
     */
    public Value getDefaultValue() {
        // none is also a key of the map, so the default is the same Value an explicit none
        // declaration yields, and being non-inherited it does not come from a parent.
        return org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE;
    }

    /**
     * Implements
     * {@link org.apache.batik.css.engine.value.ValueManager#getIdentifiers()}.
     */
    public StringMap getIdentifiers() {
        return values;
    }

    public boolean isAnimatableProperty() {
        return false;
    }

    public boolean isAdditiveProperty() {
        return false;
    }

    /**
     * Implements
     * {@link org.apache.batik.css.engine.value.ValueManager#getPropertyType()}.
     */
    public int getPropertyType() {
        // identifier property type
        return SVGTypes.TYPE_IDENT;
    }

}
