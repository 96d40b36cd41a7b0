/*
 * Describes the inherited white-space property to the CSS engine, which parses identifiers by
 * looking them up in the static map of normal, pre and nowrap.
 */
package branorel.css.engine.value.css2;

import org.apache.batik.css.engine.value.IdentifierManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;

public class WhiteSpaceManager extends IdentifierManager {

    /**
     * Shared by every instance and filled once in the static block below.
     */
    protected final static StringMap values = new StringMap();
    static {
        values.put("normal",
                   org.apache.batik.css.engine.value.ValueConstants.NORMAL_VALUE);
        values.put("pre",
                   ValueConstants.PRE_VALUE);
        values.put("nowrap",
                   ValueConstants.NOWRAP_VALUE);
    }

    public boolean isInheritedProperty() { return true; }
    public String getPropertyName() { return "white-space"; }
    /**
     * Returns null, so this manager supplies no initial value.
     */
    public Value getDefaultValue() { return null; }
    public StringMap getIdentifiers() { return values; }
    public boolean isAnimatableProperty() { return false; }
    public boolean isAdditiveProperty() { return false; }
    public int getPropertyType() { return SVGTypes.TYPE_IDENT; }
}
