package branorel.css.engine.value.cdl;

import org.apache.batik.css.engine.CSSEngine;
import org.apache.batik.css.engine.value.AbstractValueManager;
import org.apache.batik.css.engine.value.FloatValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.util.SVGTypes;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * Value manager for font-rotation angles. Every accepted form ends up as a float in degrees under
 * the single unit CSS_DEG, so later code never sees gradians or radians.
 */
public class FontRotationManager extends AbstractValueManager {

    /**
     * Creates a new FontRotationManager.
     */
    public FontRotationManager() {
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
        return "font-rotation";
    }

    /**
     * Returns the default value.
     */
    public Value getDefaultValue() {
        return branorel.css.engine.value.cdl.ValueConstants.DEGREE_0;
    }

    /**
     * Returns the type of the CSS values the PropertyHandler returns.
     */
    public int getPropertyType() {
        return SVGTypes.TYPE_ANGLE;
    }

    /**
     * <b>DOM</b>: Implements {@link ValueManager#createValue(LexicalUnit,CSSEngine)}.
     * Angles given in gradians or radians are converted to degrees.
     */
    public Value createValue(LexicalUnit lu, CSSEngine engine)
                throws DOMException {

        // Only inherit and the three angle units are accepted. A bare number, a percentage or an
        // identifier falls through to the exception below.
        switch(lu.getLexicalUnitType()) {
        // Inherit
        case LexicalUnit.SAC_INHERIT:
            return org.apache.batik.css.engine.value.ValueConstants.INHERIT_VALUE;
            
        case LexicalUnit.SAC_DEGREE:
            return new  FloatValue(CSSPrimitiveValue.CSS_DEG, lu.getFloatValue());
        case LexicalUnit.SAC_GRADIAN:
            // This is float division, so nothing is truncated: 100grad gives 100/200*180 = 90
            // degrees, and 50grad gives 45.
            return new  FloatValue(CSSPrimitiveValue.CSS_DEG, lu.getFloatValue()/200*180);
        case LexicalUnit.SAC_RADIAN:
            // Math.PI widens the division to double, hence the cast back to float. PI rad gives
            // 180, and 1 rad gives about 57.2958.
            return new  FloatValue(CSSPrimitiveValue.CSS_DEG, (float)(lu.getFloatValue()/Math.PI*180));
        }
        throw createInvalidLexicalUnitDOMException(lu.getLexicalUnitType());
    }

    /**
     * Creates a float degree value.
     */
    public Value createFloatValue(short unit, float value) throws DOMException {
        // Any unit other than CSS_DEG is rejected, matching the one unit that createValue
        // produces.
        if (unit == CSSPrimitiveValue.CSS_DEG) {
            return new FloatValue(unit, value);
        }
        throw createInvalidFloatTypeDOMException(unit);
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
