package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Symbol shape keywords for the property name given per instance. All instances share one static
 * table.
 */
public class SymbolTypeManager extends IdentifierManager {

    /**
     * Creates a new SymbolTypeManager for the given property name.
     */
    public SymbolTypeManager(String property) { 
	this.property=property;
    }

    /**
     * The values.
     */
    protected final static StringMap values = new StringMap();

    static {
        // Keys must stay lower-case string literals, because IdentifierManager lower-cases and
        // interns the parsed keyword and StringMap matches keys by identity.
        values.put("none",         org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE);
        // circle and square come from css2 and none from Batik. The rest are this package's
        // constants, which the bare name reaches.
        values.put("circle",        branorel.css.engine.value.css2.ValueConstants.CIRCLE_VALUE);
	values.put("square",        branorel.css.engine.value.css2.ValueConstants.SQUARE_VALUE);
	values.put("triangleup",    ValueConstants.TRIANGLEUP_VALUE);
	values.put("triangledown",  ValueConstants.TRIANGLEDOWN_VALUE);
	values.put("diamond",       ValueConstants.DIAMOND_VALUE);
	values.put("cross",         ValueConstants.CROSS_VALUE);
	values.put("hrectangle",    ValueConstants.HRECTANGLE_VALUE);
	values.put("vrectangle",    ValueConstants.VRECTANGLE_VALUE);
	// bar maps to the same object as in GridLineTypeManager, and image to the same object as in
	// PatternTypeManager.
	values.put("bar",           ValueConstants.BAR_VALUE);
	values.put("trianglebar",   ValueConstants.TRIANGLEBAR_VALUE);
	values.put("diamondbar",    ValueConstants.DIAMONDBAR_VALUE);
	values.put("cylinder",      ValueConstants.CYLINDER_VALUE);
	values.put("piehorizontal", ValueConstants.PIEHORIZONTAL_VALUE);
	values.put("pievertical",   ValueConstants.PIEVERTICAL_VALUE);
	values.put("image",   ValueConstants.IMAGE_VALUE);
	values.put("image",   ValueConstants.IMAGE_VALUE);
        values.put("target",   ValueConstants.TARGET_VALUE);
    }

    /**
     * The field initializer runs before the constructor body, so the constructor's assignment is
     * kept.
     */
    public String property=null;

    /**
     * Indicates whether the property values are inherited by default.
     */
    public boolean isInheritedProperty() { return true; }

    /**
     * Returns the name of this property.
     */
    public String getPropertyName() { return property; }

    /**
     * Returns the default value; this property has none.
     */
    public Value getDefaultValue() { return null; }

    /**
     * Returns the map of identifiers to values.
     */
    public StringMap getIdentifiers() { return values; }

    /**
     * Returns the type of the CSS values the PropertyHandler returns.
     */
    public int getPropertyType() { return SVGTypes.TYPE_IDENT; }

    /**
     * <b>DOM</b>: Indicates whether the value is animatable.
     */
    public boolean isAnimatableProperty() { return false; }

    /**
     * <b>DOM</b>: Indicates whether the property is additive.
     */
    public boolean isAdditiveProperty() { return false; }
}
