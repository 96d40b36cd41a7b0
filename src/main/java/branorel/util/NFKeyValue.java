/*
 * Pairs a CDL parameter name with a value, as text or as objects, for NFLoadParams to load.
 */
package branorel.util;

/**
 * A CDL parameter name paired with its value. Series and sets hand their CDL on to the graph
 * as vectors of these pairs.
 */
public class NFKeyValue
{
    /** The CDL parameter name */
    public String key;
    /** The value: CDL text or an object (e.g. a data bean) */
    public Object value;

    public NFKeyValue(String key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    /** Gives the pair as a CDL statement, e.g. <code>DataSet1 = 1, 2;</code> */
    public String toString()
    {
        // A null value prints as null, which NFParam reads back as a null atom.
        return key + " = " + value + ";";
    }
}
