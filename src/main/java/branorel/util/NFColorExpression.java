/*
 * Builds a two-way lookup between operator text and its code, the code being the operator's index
 * in OPERATORS. String keys and Integer keys never collide, so both directions share one table.
 */
package branorel.util;

import java.util.Hashtable;

/**
 * The operators of colour expressions (a colour that applies when a value meets a condition),
 * by their CDL text.
 */
public class NFColorExpression
{
    /** The CDL text of each operator code (the codes of branorel.pro.common.NFColorExpression) */
    private static final String[] OPERATORS = {"==", "!=", ">", ">=", "<", "<=", "between"};

    /**
     * @return a new table mapping each operator text to its Integer code and each Integer code to
     * its text
     */
    public static Hashtable getOperatorMap()
    {
        Hashtable map = new Hashtable();
        for (int i = 0; i < OPERATORS.length; i++) {
            map.put(OPERATORS[i], new Integer(i));
            map.put(new Integer(i), OPERATORS[i]);
        }
        return map;
    }
}
