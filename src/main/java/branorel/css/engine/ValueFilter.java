/*
 * Filters style rules by the value they declare for one property index. Constructors normalise the
 * expected value (a string, strings, a Value or a list value) into a String array through the
 * convert helpers. filter then compares that array with the rule's declaration. A rule that leaves
 * the property undeclared is never filtered out.
 */
package branorel.css.engine;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.StyleRule;
import org.apache.batik.css.engine.value.ListValue;
import org.apache.batik.css.engine.value.Value;

public class ValueFilter implements StyleFilter {

    /**
     * Property index that is compared against each declaration entry's index.
     */
    protected int which;
    /**
     * When true, a list value may contain items beyond the expected strings.
     */
    protected boolean allowSuperset;
    protected String[] value = null;

    public ValueFilter(int which, String value, boolean allowSuperset) {
	this(which, new String[] { value }, allowSuperset);
    }

    public ValueFilter(int which, String[] value, boolean allowSuperset) {
	this.which = which;
	this.value = value;
	this.allowSuperset = allowSuperset;
    }

    public ValueFilter(int which, Value value, boolean allowSuperset) {
	this(which, convert(value), allowSuperset);
    }

    public ValueFilter(int which, Value[] value, boolean allowSuperset) {
	this(which, convert(value), allowSuperset);
    }

    /**
     * A list value becomes one string per item; any other value becomes a one-element array of its
     * string value.
     */
    protected static String[] convert(Value value) {
	String[] retVal = null;
	if (value instanceof ListValue) {
	    retVal = new String[value.getLength()];
	    for (int i = 0; i < value.getLength(); i++) {
		Value item = value.item(i);
		retVal[i] = item.getStringValue();
	    }
	} else {
	    retVal = new String[] { value.getStringValue() };
	}
	return retVal;
    }

    protected static String[] convert(Value[] value) {
	String[] retVal = new String[value.length];
	for (int i = 0; i < value.length; i++) {
	    retVal[i] = value[i].getStringValue();
	}
	return retVal;
    }

    /**
     * Returns true if the rule declares the filtered property with a null or
     * non-matching value. Returns false if the value matches or the property
     * is not declared.
     */
    @Override
    public boolean filter(StyleRule rule) {
	StyleDeclaration sd = rule.getStyleDeclaration();

	// Only the first declaration entry with the filtered index is examined, because every branch
	// returns from inside the loop.
	for (int i = 0; i < sd.size(); i++) {
	    int index = sd.getIndex(i);
	    if (index == which) {
		Value v = sd.getValue(i);
		if (v == null) {
		    return true;
		}
		if (v instanceof ListValue) {
		    if (!allowSuperset && v.getLength() != value.length) {
			return true;
		    }
		    // Order is ignored: expected {"a","b"} matches the list "b a", and with allowSuperset
		    // also "c b a".
		    for (int j = 0; j < value.length; j++) {
			boolean found = false;
			for (int k = 0; k < v.getLength(); k++) {
			    Value item = v.item(k);
			    if (value[j].equals(item.getStringValue())) {
				found = true;
				break;
			    }
			}
			if (!found) {
			    return true;
			}
		    }
		    return false;
		} else {
		    // A single value matches only when exactly one string is expected and it equals the
		    // value's string; expected {"a","b"} against "a" returns true.
		    return !(value.length == 1 && value[0].equals(v.getStringValue()));
		}
	    }
	}
	return false;
    }
}
