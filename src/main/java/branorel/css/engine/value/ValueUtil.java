/*
 * Turns a value's string into an interned lower-case name, so names can be compared by reference.
 */
package branorel.css.engine.value;

import org.apache.batik.css.engine.value.Value;

public class ValueUtil {
    public static String getName( Value v ){
	return v.getStringValue().toLowerCase().intern();
    }
}
