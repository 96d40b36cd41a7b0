/*
 * Shorthand handler that spreads one lexical unit chain over a fixed list of subproperties,
 * passing each subproperty its starting unit through the property handler. An optional increments
 * array says how many units to step between subproperties; without it, the handler steps one unit
 * at a time.
 */
package branorel.css.engine.value;

import org.apache.batik.css.engine.CSSEngine;
import org.apache.batik.css.engine.value.AbstractValueFactory;
import org.apache.batik.css.engine.value.ShorthandManager;
import org.apache.batik.css.engine.value.ShorthandManager.PropertyHandler;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.DOMException;

public class DefaultShorthandManager extends AbstractValueFactory implements ShorthandManager {

	protected String property = null;
	protected String[] subproperties = null;
	protected int[] increments = null;

	public DefaultShorthandManager(String property, String[] subproperties) {
		this(property, subproperties, null);
	}

	public DefaultShorthandManager(String property, String[] subproperties, int[] increments) {
		this.property = property;
		this.subproperties = subproperties;
		this.increments = increments;
	}

	public String getPropertyName() {
		return property;
	}

	public void setValues(CSSEngine engine, PropertyHandler ph, LexicalUnit lu, boolean isImportant) throws DOMException {
		// The loop increments i before advancing, so the step after subproperty i-1 uses
		// increments[i]. With increments {1,2}, the first subproperty gets unit 0 and the second
		// gets unit 2. If the chain ends early, the remaining subproperties are not set.
		for (int i = 0; lu != null && subproperties != null && i < subproperties.length; i++, lu = incrementLexicalUnit(
				lu, i)) {
			ph.property(subproperties[i], lu, isImportant);
		}
	}

	protected LexicalUnit incrementLexicalUnit(LexicalUnit lu, int i) {
		if (lu == null) {
			return null;
		} else if (increments != null && i < increments.length) {
			// A step count of 0 leaves the unit in place, so the next subproperty receives the
			// same unit; running off the chain yields null and ends setValues.
			for (int j = 0; lu != null && j < increments[i]; j++, lu = lu.getNextLexicalUnit())
				;
			return lu;
		}
		return lu.getNextLexicalUnit();
	}

	/**
	 * Returns wheter or not the value of the 'from', 'to' or 'by' attributes for
	 * an animation could refer to this shorthand property.
	 *
	 * @return false.
	 */
	public boolean isAnimatableProperty() {
		return false;
	}

	public boolean isAdditiveProperty() {
		return false;
	}
}
