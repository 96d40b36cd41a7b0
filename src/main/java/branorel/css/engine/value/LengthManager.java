/*
 * Length value manager for a named property, with an orientation flag, switches that can reject
 * percentages or absolute and relative units, and a table of custom identifier values. createValue
 * and createFloatValue apply those switches before building a value; unitless reals become
 * CSSFloatValue so their text avoids exponent notation. The remaining lexical units go to the base
 * length manager.
 */
package branorel.css.engine.value;

import org.apache.batik.css.engine.CSSEngine;
import org.apache.batik.css.engine.value.FloatValue;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.apache.batik.util.SVGTypes;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSPrimitiveValue;

public class LengthManager extends org.apache.batik.css.engine.value.LengthManager {

	/**
	 * The string map containing the identifiers.
	 */
	protected StringMap values = null;

	/**
	 * The property name.
	 */
	protected String property = null;

	/**
	 * Defines logical dimension length property with both horizontal and vertical
	 * length.
	 */
	public static int BOTH = 2;

	/**
	 * Defines a horizontal length property.
	 */
	public static int HORIZONTAL = 0;

	/**
	 * Defines a vertical length property.
	 */
	public static int VERTICAL = 1;

	/**
	 * The orientation of the length.
	 */
	protected int orientation = LengthManager.BOTH;

	/**
	 * Whether to allow percentage values.
	 */
	protected boolean allowPercentage = true;

	/**
	 * allow units lengths
	 */
	protected boolean allowUnits = true;

	public LengthManager(String property, int dimension) {
		this(property, dimension, null);
	}

	public LengthManager(String property, int dimension, Value[] values) {
		this(property, dimension, values, true);
	}

	public LengthManager(String property, int dimension, Value[] values, boolean allowPercentage) {
		this(property, dimension, values, allowPercentage, true);
	}

	/**
	 * The dimension argument is stored as the orientation, and the identifier table is built from
	 * values, staying empty when values is null.
	 */
	public LengthManager(String property, int dimension, Value[] values, boolean allowPercentage, boolean allowUnits) {
		this.property = property;
		this.orientation = dimension;
		this.allowPercentage = allowPercentage;
		this.allowUnits = allowUnits;
		setValues(values);
	}

	/**
	 * Returns true.
	 */
	public boolean isInheritedProperty() {
		return true;
	}

	/**
	 * Returns null.
	 */
	public Value getDefaultValue() {
		return null;
	}

	/**
	 * Returns the name of the property managed by this object.
	 */
	public String getPropertyName() {
		return property;
	}

	/**
	 * Creates a new Value.
	 */
	public Value createValue(LexicalUnit lu, CSSEngine engine) throws DOMException {
		switch (lu.getLexicalUnitType()) {
		case LexicalUnit.SAC_INHERIT:
			return ValueConstants.INHERIT_VALUE;

		case LexicalUnit.SAC_REAL:
			// A unitless real is wrapped in CSSFloatValue; for example, 0.00001 prints as 0.0000
			// instead of 1.0E-5.
			return new CSSFloatValue(CSSPrimitiveValue.CSS_NUMBER, lu.getFloatValue());

		case LexicalUnit.SAC_PIXEL:
		case LexicalUnit.SAC_CENTIMETER:
		case LexicalUnit.SAC_MILLIMETER:
		case LexicalUnit.SAC_INCH:
		case LexicalUnit.SAC_POINT:
		case LexicalUnit.SAC_PICA:
		case LexicalUnit.SAC_EM:
		case LexicalUnit.SAC_EX:
			if (!allowUnits) {
				throw createInvalidLexicalUnitDOMException(lu.getLexicalUnitType());
			}
			// Allowed units fall through to the base manager, which builds the value.
			break;

		case LexicalUnit.SAC_PERCENTAGE:
			if (!allowPercentage) {
				throw createInvalidLexicalUnitDOMException(lu.getLexicalUnitType());
			}
			break;

		// Identifiers come only from the custom table, so with no values supplied every keyword is
		// rejected.
		case LexicalUnit.SAC_IDENT:
			String s = lu.getStringValue().toLowerCase().intern();
			Object o = values.get(s);
			if (o == null) {
				throw createInvalidIdentifierDOMException(s);
			}
			return (Value) o;
		}
		// Lexical units not listed, such as integers, are left to the base manager.
		return super.createValue(lu, engine);
	}

	/**
	 * Creates a new {@link FloatValue} instance.
	 */
	public Value createFloatValue(short type, float value) throws DOMException {
		switch (type) {
		// Plain numbers are always accepted, even when units and percentages are disabled.
		case CSSPrimitiveValue.CSS_NUMBER:
			break;

		case CSSPrimitiveValue.CSS_PERCENTAGE:
			if (!allowPercentage) {
				throw createInvalidFloatTypeDOMException(type);
			}
			break;

		case CSSPrimitiveValue.CSS_CM:
		case CSSPrimitiveValue.CSS_EMS:
		case CSSPrimitiveValue.CSS_EXS:
		case CSSPrimitiveValue.CSS_IN:
		case CSSPrimitiveValue.CSS_MM:
		case CSSPrimitiveValue.CSS_PC:
		case CSSPrimitiveValue.CSS_PT:
		case CSSPrimitiveValue.CSS_PX:
			if (!allowUnits) {
				throw createInvalidFloatTypeDOMException(type);
			}
			return new FloatValue(type, value);
		// Any other float type, such as angles or frequencies, is rejected.
		default:
			throw createInvalidFloatTypeDOMException(type);
		}
		return new FloatValue(type, value);
	}

	/**
	 * Creates a new Value.
	 */
	public Value createStringValue(short type, String value, CSSEngine engine) throws DOMException {
		switch (type) {
		case CSSPrimitiveValue.CSS_IDENT:
			Object o = values.get(value.toLowerCase().intern());
			if (o == null) {
				throw createInvalidIdentifierDOMException(value);
			}
			return (Value) o;
		default:
			throw createInvalidStringTypeDOMException(type);
		}
	}

	public void setValues(Value[] values) {
		this.values = new StringMap();
		for (int i = 0; values != null && i < values.length; i++) {
			this.values.put(ValueUtil.getName(values[i]), values[i]);
		}
	}

	/**
	 * Reports the dimension passed to the constructor, which is one of the three constants above
	 * when callers use them.
	 */
	public int getOrientation() {
		return orientation;
	}

	public boolean isAnimatableProperty() {
		return false;
	}

	public boolean isAdditiveProperty() {
		return false;
	}

	public int getPropertyType() {
		return SVGTypes.TYPE_LENGTH;
	}
}
