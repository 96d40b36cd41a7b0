/*
 * Value manager for a property written as several space-separated parts, each parsed by its own
 * component manager. createValue pairs the i-th lexical unit with the i-th component and collects
 * the results into a space-separated list. computeValue applies the base computation to each list
 * item in turn. Animation and type traits are taken from the first component.
 */
package branorel.css.engine.value;

import org.apache.batik.css.engine.CSSEngine;
import org.apache.batik.css.engine.CSSStylableElement;
import org.apache.batik.css.engine.StyleMap;
import org.apache.batik.css.engine.value.AbstractValueManager;
import org.apache.batik.css.engine.value.ListValue;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueConstants;
import org.apache.batik.css.engine.value.ValueManager;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;
import org.w3c.dom.css.CSSValue;

public class CombinationManager extends AbstractValueManager {

    protected ValueManager[] components = null;
    protected String property = null;

    public CombinationManager(String propertyName, ValueManager[] components) {
	this.property = propertyName;
	this.components = components;
    }

    public boolean isInheritedProperty() {
	return true;
    }

    public String getPropertyName() {
	return property;
    }

    public Value getDefaultValue() {
	return null;
    }

    public Value createValue(LexicalUnit lu, CSSEngine engine) throws DOMException {
	if (lu.getLexicalUnitType() == LexicalUnit.SAC_INHERIT) {
	    return ValueConstants.INHERIT_VALUE;
	}

	ListValue v = new ListValue(' ');
	// Parsing stops at whichever runs out first. With components [length, colour] and input "2px
	// red blue", the list holds two values and "blue" is ignored.
	for (int i = 0; lu != null && components != null && i < components.length; i++, lu = lu.getNextLexicalUnit()) {
	    v.append(components[i].createValue(lu, engine));
	}
	return v;
    }

    public Value computeValue(CSSStylableElement elt, String pseudo, CSSEngine engine, int idx, StyleMap sm, Value value) {
	// A single primitive value, such as the inherit value, is returned unchanged; anything else is
	// assumed to be a list value built by createValue.
	switch (value.getCssValueType()) {
	case CSSValue.CSS_PRIMITIVE_VALUE:
	    return value;

	default:
	    ListValue lv = (ListValue) value;
	    ListValue retValue = new ListValue(' ');
	    for (int i = 0; i < lv.getLength(); i++) {
		// Every item is computed with the same property index and style map, not with its
		// component manager.
		retValue.append(super.computeValue(elt, pseudo, engine, idx, sm, lv.item(i)));
	    }
	    return retValue;
	}
    }

    public boolean isAnimatableProperty() {
	// With no components, the property is reported as neither animatable nor additive, and its
	// type is 0.
	return components != null && components.length > 0 ? components[0].isAnimatableProperty() : false;
    }

    public boolean isAdditiveProperty() {
	return components != null && components.length > 0 ? components[0].isAdditiveProperty() : false;
    }

    public int getPropertyType() {
	return components != null && components.length > 0 ? components[0].getPropertyType() : 0; 
    }

}
