/*
 * Supplies the Batik CSS engine with the ten border style identifiers, from 'none' to 'outset',
 * for whatever property name it is built with. The identifier map is static and shared by every
 * instance, while the property name belongs to each instance. One class can therefore serve
 * several border style properties that differ only in name.
 */
package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * A class for the management of border style properties.
 */
public class BorderStyleManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();

    static {
        // 'none' and 'hidden' come from Batik's constants; the other eight come from the local
        // css2 ValueConstants.
        values.put("none", org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
	values.put("hidden", org.apache.batik.css.engine.value.ValueConstants.HIDDEN_VALUE);
	values.put("dotted", ValueConstants.DOTTED_VALUE);
	values.put("dashed", ValueConstants.DASHED_VALUE);
	values.put("solid", ValueConstants.SOLID_VALUE);
	values.put("double", ValueConstants.DOUBLE_VALUE);
	values.put("groove", ValueConstants.GROOVE_VALUE);
	values.put("ridge", ValueConstants.RIDGE_VALUE);
	values.put("inset", ValueConstants.INSET_VALUE);
	values.put("outset", ValueConstants.OUTSET_VALUE);
    }

    /**
     * The name of the managed property
     */
    protected String property = null;

    /**
     * Creates a new BorderStyleManager.
     */
    public BorderStyleManager(String property) {
	// The name is stored unchecked, and getPropertyName returns it as given, null included.
	this.property = property;
    }

    public boolean isInheritedProperty() { return false; }
    public String getPropertyName() { return property; }
    public Value getDefaultValue() { return null; }
    public StringMap getIdentifiers() { return values; }
    public boolean isAnimatableProperty() { return false; }
    public boolean isAdditiveProperty() { return false; }
    public int getPropertyType() { return SVGTypes.TYPE_IDENT; }
}
