/*
 * Base for values bound outside the CDL: subclasses write their reference with getParam and read
 * it back with setCDL, while getParams pairs that text with exprParam as an NFKeyValue. Beans are
 * Serializable and cloneable, and clone is Object's field-by-field copy.
 */
package branorel.util;

import java.io.Serializable;
import java.util.Vector;

/**
 * A chart value that is bound to a source outside the CDL (a style sheet class, a data source,
 * a template variable) and written in CDL as a reference to it. A bean stands in a chart object
 * as its user object and is written in place of the literal value (NFProUtil.userObject2CDL).
 * <p>
 * A subclass gives its CDL value through {@link #getParam(String, StringBuffer)} and reads it
 * back through {@link #setCDL(String)}; NFDataBeanTable makes beans from the CDL of a template.
 */
public abstract class NFDataBean implements Serializable, Cloneable
{
    /** The CDL parameter the bean stands for, e.g. <code>RadialAxesColors</code>; "" for none */
    protected String exprParam = "";

    public void setExprParam(String exprParam)
    {
        this.exprParam = exprParam;
    }

    public String getExprParam()
    {
        return exprParam;
    }

    /**
     * Appends the bean's CDL value, as it stands after <code>Param =</code>.
     * @param name the name of the bean's part to write; "" for the whole bean
     * @param sb the buffer the CDL is appended to
     */
    public abstract void getParam(String name, StringBuffer sb);

    /**
     * Reads the bean from a CDL value, the form that getParam writes.
     * @return false when the value is no reference of this kind of bean
     */
    public abstract boolean setCDL(String cdl);

    /**
     * Adds the bean's CDL parameters as NFKeyValue pairs: the expression parameter with the
     * bean's value. Nothing is added when there is no parameter name or no value.
     * @return the vector given
     */
    public Vector getParams(Vector v)
    {
        // getParam with "" writes the whole bean into an empty buffer, so an empty result means
        // the bean has nothing to write.
        StringBuffer sb = new StringBuffer();
        getParam("", sb);
        // setExprParam can store null, so null is checked as well as ""; when nothing is added,
        // the caller gets its vector back unchanged.
        if (exprParam != null && exprParam.length() > 0 && sb.length() > 0)
            v.addElement(new NFKeyValue(exprParam, sb.toString()));
        return v;
    }

    /**
     * Made public for callers outside the package; since the class is Cloneable, super.clone does
     * not throw here, and the copy shares every referenced object.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
