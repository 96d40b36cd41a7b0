/*
 * Supplies the Batik CSS engine with the two identifiers accepted by the non-inherited
 * 'background-attachment' property. They are held in one static map, filled when the class loads
 * and shared by all instances.
 */
package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * A class for the management of 'background-attachment'.
 */
public class BackgroundAttachmentManager extends IdentifierManager {

    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();

    static {
        // 'scroll' comes from Batik's constants, while 'fixed' comes from the local css2
        // ValueConstants.
        values.put("scroll", org.apache.batik.css.engine.value.ValueConstants.SCROLL_VALUE);
	values.put("fixed", ValueConstants.FIXED_VALUE);
    }

    public boolean isInheritedProperty() { return false; }
    public String getPropertyName() { return "background-attachment"; }
    public Value getDefaultValue() { return null; }
    public StringMap getIdentifiers() { return values; }
    public boolean isAnimatableProperty() { return false; }
    public boolean isAdditiveProperty() { return false; }
    public int getPropertyType() { return SVGTypes.TYPE_IDENT; }
}
