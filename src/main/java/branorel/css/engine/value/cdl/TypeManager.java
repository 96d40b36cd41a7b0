/*
 * Maps the identifiers allowed for the inherited 'type' property to shared Value constants, so the
 * Batik engine can turn a parsed identifier into one of these values through getIdentifiers(). The
 * map is static and filled once when the class loads, so every instance shares it. An identifier
 * not put into it has no entry to resolve to.
 */
package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

/**
 * Value manager for the 'type' property.
 */
public class TypeManager extends IdentifierManager {
    /**
     * The property values.
     */
    protected static final StringMap values = new StringMap();

    static {
	values.put("colortable", ValueConstants.COLORTABLE_VALUE);
	// 'text' is taken straight from Batik's own ValueConstants rather than the cdl constants;
	// every other entry here uses the cdl class.
	values.put("text", org.apache.batik.css.engine.value.ValueConstants.TEXT_VALUE);
	values.put("region", ValueConstants.REGION_VALUE);
	values.put("line", ValueConstants.LINE_VALUE);
	values.put("symbol", ValueConstants.SYMBOL_VALUE);
	values.put("textformat", ValueConstants.TEXTFORMAT_VALUE);
	values.put("pattern", ValueConstants.PATTERN_VALUE);
	values.put("grid", ValueConstants.GRID_VALUE);
	values.put("gridline", ValueConstants.GRIDLINE_VALUE);
	values.put("tabletext", ValueConstants.TABLETEXT_VALUE);
	values.put("table", ValueConstants.TABLE_VALUE);
	values.put("patternonly", ValueConstants.PATTERNONLY_VALUE);
	values.put("arrowline", ValueConstants.ARROWLINE_VALUE);
	values.put("pagebackground", ValueConstants.PAGEBACKGROUND_VALUE);
	values.put("pagetextformat", ValueConstants.PAGETEXTFORMAT_VALUE);
	values.put("tabbedframe", ValueConstants.TABBEDFRAME_VALUE);
	values.put("formvalue", ValueConstants.FORMVALUE_VALUE);
	values.put("titletext", ValueConstants.TITLETEXT_VALUE);
	// Several keys are plural while their constant names are singular, yet each constant holds the
	// same string as its key; for example, SPOTLIGHT_VALUE holds 'spotlights'.
	values.put("spotlights", ValueConstants.SPOTLIGHT_VALUE);
	values.put("bar-highlights", ValueConstants.BAR_HIGHLIGHT_VALUE);
	values.put("pie-highlights", ValueConstants.PIE_HIGHLIGHT_VALUE);
	values.put("circular-edge-highlights", ValueConstants.CIRCULAR_EDGE_HIGHLIGHT_VALUE);
	values.put("corners", ValueConstants.CORNER_VALUE);
	values.put("dropshadow", ValueConstants.DROPSHADOW_VALUE);
	values.put("dwell-animation", ValueConstants.DWELL_ANIMATION_VALUE);
	values.put("legend-dwell-animation", ValueConstants.LEGEND_DWELL_ANIMATION_VALUE);
    }

    /**
     * Inherited, so an element without its own 'type' takes its parent's computed value.
     */
    public boolean isInheritedProperty() { return true; }
    public String getPropertyName() { return "type"; }
    public Value getDefaultValue() { return null; }
    public StringMap getIdentifiers() { return values; }
    public boolean isAnimatableProperty() { return false; }
    public boolean isAdditiveProperty() { return false; }
    public int getPropertyType() { return SVGTypes.TYPE_IDENT; }
}
