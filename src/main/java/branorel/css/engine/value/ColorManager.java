/*
 * Colour value manager that adds a table of custom identifier values on top of the base colour
 * manager. setValues fills the table. createValue checks it before the inherited identifiers,
 * while createStringValue checks only the custom table. The static getRGBColorValue resolves
 * identifiers through the shared computed-colour table until it reaches an RGB colour.
 */
package branorel.css.engine.value;

import org.apache.batik.css.engine.CSSEngine;
import org.apache.batik.css.engine.value.AbstractColorManager;
import org.apache.batik.css.engine.value.StringMap;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSPrimitiveValue;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ColorManager extends org.apache.batik.css.engine.value.svg.ColorManager {

    /**
     * The string map containing the identifiers.
     */
    protected StringMap values = null;

    /**
     * The property name.
     */
    protected String property = null;

    public ColorManager() {
	// With no property name, getPropertyName falls back to the superclass name, and the identifier
	// table starts empty.
	this(null);
    }

    public ColorManager(String property) {
	this(property, null);
    }

    public ColorManager(String property, Value[] values) {
	this.property = property;
	setValues(values);
    }

    public String getPropertyName() {
	if (property == null) {
	    return super.getPropertyName();
	}
	return property;
    }

    public Value createValue(LexicalUnit lu, CSSEngine engine) throws DOMException {
	switch (lu.getLexicalUnitType()) {
	case LexicalUnit.SAC_INHERIT:
	    return ValueConstants.INHERIT_VALUE;

	case LexicalUnit.SAC_IDENT:
	    // The identifier is lowercased and interned before lookup, so "Red" and "red" hit the same
	    // entry when keys are stored the same way.
	    String s = lu.getStringValue().toLowerCase().intern();
	    Object o = values.get(s);
	    if (o == null) {
		o = getIdentifiers().get(s);
		if (o == null) {
		    throw createInvalidIdentifierDOMException(s);
		}
	    }
	    return (Value) o;

	default:
	    // Any other lexical unit, such as an RGB function or hash colour, is parsed by the base
	    // colour manager.
	    return super.createValue(lu, engine);
	}
    }

    public Value createStringValue(short type, String value, CSSEngine engine) throws DOMException {
	switch (type) {
	case CSSPrimitiveValue.CSS_IDENT:
	    // Only the custom identifiers are accepted here; the inherited identifier table is not
	    // consulted, unlike createValue.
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
	// A fresh map is built on each call, so the earlier entries are discarded; a null array leaves
	// the map empty rather than null.
	this.values = new StringMap();
	for (int i = 0; values != null && i < values.length; i++) {
	    this.values.put(ValueUtil.getName(values[i]), values[i]);
	}
    }

    /**
     * Returns the specified colors as rgb values, dereferencing system colors.
     *
     * @param value
     *            the color
     */
    public static Value getRGBColorValue(Value value) {
	if (value == null) {
	    return null;
	} else {
	    switch (value.getPrimitiveType()) {
	    case CSSPrimitiveValue.CSS_IDENT:
		// An identifier is looked up in the computed-colour table and the result is resolved
		// again. An unknown name gives null from the lookup and therefore null here.
		return getRGBColorValue((Value) AbstractColorManager.computedValues
			.get(value.getStringValue()));
	    case CSSPrimitiveValue.CSS_RGBCOLOR:
		return value;
	    default:
		return null;
	    }
	}
    }
}
