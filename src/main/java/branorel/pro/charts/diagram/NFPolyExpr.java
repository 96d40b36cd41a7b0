/*
 * Describes a colouring rule made of an operator code, one or two comparison values and a fill
 * colour, written as a four-field CDL tuple and read back by setCDL. The operator is held as an
 * index into expressions, so names and codes convert through that array, and setOperator rejects
 * any code outside it. setCDL changes only the fields that are present and not null and keeps the
 * rest. A parse error is logged, and the fields read before it stay set.
 */
package branorel.pro.charts.diagram;

import java.awt.Color;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
 * A rule that colours the polygons of a diagram whose value meets a condition, e.g. values
 * between 1 and 5 are filled red. The values are numbers or text. In CDL (an entry of
 * <code>PolyExpr</code>) it is <code>("operator",value1,value2,color)</code>.
 */
public class NFPolyExpr extends NFBaseClass implements NFCDLGenerator
{
    public static final int EQUALS = 0;
    public static final int NOT_EQUALS = 1;
    public static final int GREATER_THAN = 2;
    public static final int GREATER_THAN_OR_EQUAL = 3;
    public static final int LESS_THAN = 4;
    public static final int LESS_THAN_OR_EQUAL = 5;
    public static final int CONTAINS = 6;
    /** The only operator with a second value */
    public static final int BETWEEN = 7;

    /** The operators by name, indexed by their code */
    public static final String[] expressions = {"equals", "not equals", "greater than",
        "greater than or equal", "less than", "less than or equal", "contains", "between"};

    private int operator = EQUALS;
    private Object value1 = null;
    private Object value2 = null;
    private Color fillColor = null;

    public NFPolyExpr()
    {
    }

    /**
     * @param type the operator
     * @param left the value compared with (a Number or a String)
     * @param right the upper value of BETWEEN, else null
     * @param color the fill colour of the polygons that meet the rule
     */
    public NFPolyExpr(int type, Object left, Object right, Color color)
    {
        setOperator(type);
        setValue1(left);
        setValue2(right);
        setFillColor(color);
    }

    /** @return the code of an operator name (case ignored), or -1 */
    public static int getIntOperator(String name)
    {
        // The match ignores case and surrounding spaces, so " Greater Than " gives 2; a null name
        // gives -1.
        for (int i = 0; name != null && i < expressions.length; i++)
            if (expressions[i].equalsIgnoreCase(name.trim()))
                return i;
        return -1;
    }

    /** @return the name of an operator code, or "" */
    public static String getStringOperator(int operator)
    {
        return (operator >= 0 && operator < expressions.length) ? expressions[operator] : "";
    }

    public int getOperator()
    {
        return operator;
    }

    public void setOperator(int operator)
    {
        // Codes outside 0 to 7 throw, so operator always holds a code that getStringOperator can
        // name.
        if (operator < 0 || operator >= expressions.length)
            throw new IllegalArgumentException("Invalid expression operator " + operator);
        this.operator = operator;
        modified = true;
    }

    public Object getValue1()
    {
        return value1;
    }

    public void setValue1(Object value)
    {
        value1 = value;
        modified = true;
    }

    public Object getValue2()
    {
        return value2;
    }

    public void setValue2(Object value)
    {
        value2 = value;
        modified = true;
    }

    public Color getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(Color c)
    {
        fillColor = c;
        modified = true;
    }

    /**
     * Strings are quoted so that readValue can tell text from numbers: the text "5" is written
     * quoted, while a Double 5 is written as 5.0.
     */
    private static String valueCDL(Object v)
    {
        if (v == null)
            return "null";
        if (v instanceof String)
            return NFProUtil.getQuotedString((String)v);
        return v.toString();
    }

    private static Object readValue(String s)
    {
        // A leading quote marks text. Anything else is tried as a number, and what does not parse,
        // such as red, is kept as unquoted text; so 5 reads as Double 5.0 and "5" reads as the
        // String 5.
        String t = s.trim();
        if (t.startsWith("\""))
            return NFProUtil.trimQuotes(t);
        try {
            return new Double(t);
        } catch (NumberFormatException e) {
            return t;
        }
    }

    public String getCDL()
    {
        // Rule BETWEEN with Double values 1 and 5 is written as ("between",1.0,5.0, followed by
        // the colour as NFColor writes it, or null.
        return "(" + NFProUtil.getQuotedString(getStringOperator(operator)) + "," + valueCDL(value1) + ","
            + valueCDL(value2) + "," + (fillColor == null ? "null" : NFColor.toString(fillColor)) + ")";
    }

    public void setCDL(String cdl)
    {
        if (cdl == null)
            return;
        try {
            String[] a = NFProUtil.getAttributeArray(cdl);
            if (a.length > 0 && notANull(a[0])) {
                // An unknown operator name is skipped, so the current operator stays and
                // setOperator's exception is never raised here.
                int op = getIntOperator(NFProUtil.trimQuotes(a[0]));
                if (op >= 0)
                    setOperator(op);
            }
            if (a.length > 1 && notANull(a[1]))
                setValue1(readValue(a[1]));
            if (a.length > 2 && notANull(a[2]))
                setValue2(readValue(a[2]));
            if (a.length > 3 && notANull(a[3]))
                setFillColor(NFColor.get(a[3]));
        } catch (Exception e) {
            NFDebug.exception("NFPolyExpr.setCDL " + cdl + " ", e);
        }
    }

    /**
     * The text form is the CDL tuple, so printing a rule shows the same text that setCDL accepts.
     */
    public String toString()
    {
        return getCDL();
    }
}
