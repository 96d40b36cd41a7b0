/*
 * Supplies the Batik CSS engine with the four identifiers accepted by the non-inherited
 * 'background-repeat' property. It uses one static map, filled once when the class loads and
 * shared by all instances.
 */
package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * A class for the management of 'background-repeat'.
 */
public class BackgroundRepeatManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();

    static {
        // All four values come from the local css2 ValueConstants; the keys are the identifier
        // strings themselves, hyphens included.
        values.put("repeat", ValueConstants.REPEAT_VALUE);
        values.put("repeat-x", ValueConstants.REPEAT_X_VALUE);
        values.put("repeat-y", ValueConstants.REPEAT_Y_VALUE);
        values.put("no-repeat", ValueConstants.NO_REPEAT_VALUE);
    }

    public boolean isInheritedProperty() { return false; }
    public String getPropertyName() { return "background-repeat"; }
    public Value getDefaultValue() { return null; }
    public StringMap getIdentifiers() { return values; }
    public boolean isAnimatableProperty() { return false; }
    public boolean isAdditiveProperty() { return false; }
    public int getPropertyType() { return SVGTypes.TYPE_IDENT; }
}
