/*
 * Float value whose CSS text is rewritten in fixed four-decimal form when a plain number would
 * otherwise print in exponent notation.
 */
package branorel.css.engine.value;

import org.apache.batik.css.engine.value.FloatValue;
import org.w3c.dom.css.CSSPrimitiveValue;

public class CSSFloatValue extends FloatValue {

	public CSSFloatValue(short unitType, float value) {
		super(unitType, value);
	}

	@Override
	public String getCssText() {
		String ret = super.getCssText();
		if (getPrimitiveType() == CSSPrimitiveValue.CSS_NUMBER && ret.indexOf("E") != -1) {
			// For example, 1.0E-5 prints as 0.0000, with the decimal separator taken from the
			// default locale.
			ret = String.format("%.4f", getFloatValue());
		}
		return ret;
	}

}
