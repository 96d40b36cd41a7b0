package branorel.pro.common;

import java.awt.Color;
import java.util.Hashtable;

import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/** The NFColorExpression defines a color that applies when an expression
  *  of the underlying value is true.
  */
public class NFColorExpression extends NFBaseClass implements NFCDLGenerator
{
  /** Equals operator. @value*/
  public static final int EQUALS             = 0;
  /** Not equals operator.  @value*/
  public static final int NOT_EQUALS         = 1;
  /** Greater than operator.  @value*/
  public static final int GREATER_THAN       = 2;
  /** Greater than or equal to operator.  @value*/
  public static final int GREATER_THAN_OR_EQUAL   = 3;
  /** Less than operator.  @value*/
  public static final int LESS_THAN          = 4;
  /** Less than or equal to operator.  @value*/
  public static final int LESS_THAN_OR_EQUAL      = 5;
  /** Between operator.  @value*/
  public static final int BETWEEN            = 6;
  
  /** Default operator (@value) */
  public static final int DEFAULT_OPERATOR   = GREATER_THAN_OR_EQUAL;
  /** Default value 1 (@value) */
  public static final double DEFAULT_VALUE1    = Double.MIN_VALUE;
  /** Default value 2 (@value) */
  public static final double DEFAULT_VALUE2    = Double.MAX_VALUE;
  
  /** @serial */private int     operator = DEFAULT_OPERATOR;
  /** @serial */private Double  value1   = null;
  /** @serial */private Double  value2   = null;
  /** @serial */private Color   color    = null;
  /** Map of operator constant-name associations. */
  private Hashtable operatorMap = branorel.util.NFColorExpression.getOperatorMap();
  
  /** Default constructor */
  public NFColorExpression() {}
  
  /** Constructor */
  public NFColorExpression(int op, double v1, Color c) {
    // value2 is left unset here, so getValue2 returns Double.MAX_VALUE.
    setOperator(op);
    setValue1(v1);
    setColor(c);
  }
  
  /** Constructor */
  public NFColorExpression(int op, double v1, double v2, Color c) {
    setOperator(op);
    setValue1(v1);
    setValue2(v2);
    setColor(c);
  }
  
  /** Sets the operator used by the color expression. The operators
    *  are numeric to avoid parsing String expressions.
    *  @param n The operator to set for the color expression, it may
    *           may assume any of the following operators:
    *          <ul><li> <tt>EQUALS</tt> The value must "equal" this values.
    *              <li> <tt>NOT_EQUALS</tt> The value must "not equal" to this values.
    *              <li> <tt>GREATER_THAN</tt> The value must be greater than this values.
    *              <li> <tt>GREATER_THAN_OR_EQUAL</tt> (default) The value must be greater than or equal to this values.
    *              <li> <tt>LESS_THAN</tt> The value must be less than this values.
    *              <li> <tt>LESS_THAN_OR_EQUAL</tt> The value must be less than or equal to this values.
    *              <li> <tt>BETWEEN</tt> The value must be greater than OR equal to "v1" -AND- less than OR equal to "v2"
    *              </ul>
    */
  public void   setOperator(int n)
  {
    // A code missing from operatorMap is rejected before operator or modified changes.
    NFProUtil.verifyConstant(operatorMap, n, "Expression operator");
    operator = n;
    setModified(true);
  }
  /** Return the operator used by the color expression. 
    *  the operators are numeric to avoid parsing String expressions.
    *  @return The color expression operator.
    */
  public int    getOperator() { return operator; }
  
  /** Sets the value that the current value is compared against, using the operator.
    *  @param d The value to set.
    *  @see #setOperator
    */
  public void   setValue1(double d) { value1 = new Double(d); setModified(true); }
  /** Returns the value that the current value is compared against, using the operator.
    *  @return The comparison value.
    *  @see #setOperator
    */
  public double getValue1() { return value1==null? Double.MIN_VALUE : value1.doubleValue(); }
  
  /** Sets the value that the current value is compared against, using the operator.
    *  @param d The value to set.
    *  @see #setOperator
    */
  public void   setValue2(double d) { value2 = new Double(d); setModified(true); }
  /** Returns the value that the current value is compared against, using the operator.
    *  @return The comparison value.
    *  @see #setOperator
    */
  public double getValue2() { return value2==null? Double.MAX_VALUE : value2.doubleValue(); }
  
  /** Sets the color used when this expression is in a 'TRUE' state.
    * @param c The color to set.
    */
  public void setColor(Color c) { color = c; setModified(true); }
  /** Returns the color of this expression.
    * @return The color.
    *@see #setColor
    */
  public Color getColor() { return color; }
  
  /** @return The CDL description for this color expression.
    *  @ex_nodoc
    */
  public String getCDL()
  {
    StringBuffer sb = new StringBuffer();
    getCDL(sb, true);
    return sb.toString();
  }
  
  /** Appends the CDL description for this color expression, optionally in parentheses.
    *  @ex_nodoc
    */
  public void getCDL(StringBuffer sb, boolean lookup)
  {
    // The lookup flag only decides whether the tuple is wrapped in parentheses.
    if (lookup) sb.append("(");
    // operatorMap maps the Integer code back to the operator text. The fallback ">=" matches the
    // default operator.
    String s = (String)operatorMap.get(new Integer(getOperator()));
    if (s==null) s = ">=";
    sb.append(NFProUtil.getQuotedString(s));
    sb.append(",");
    // A value equal to its default is written as "null", so an explicit Double.MIN_VALUE or
    // Double.MAX_VALUE reads back as unset.
    sb.append(getValue1()==Double.MIN_VALUE? "null" : getValue1()+"");
    sb.append(",");
    sb.append(getValue2()==Double.MAX_VALUE? "null" : getValue2()+"");
    sb.append(",");
    // A null color leaves the last slot empty after the trailing comma. For example, GREATER_THAN
    // with value1 5 gives the quoted operator, then ",5.0,null,".
    if (getColor()!=null) 
      sb.append(NFColor.toString(getColor()));
    if (lookup) sb.append(")");
  }
  
  /** Same as getCDL. */
  public String toString() { return getCDL(); }
  
  /** Sets the object's CDL string
    *  @param cdl The CDL string.
    */
  public void setCDL(String cdl)
  {
    if (cdl!=null) setCDL(NFProUtil.getAttributeArray(cdl), 0);
  }

  /** Sets the properties of this class from CDL attributes.
    *  @ex_nodoc
    */
  public int setCDL(String[] sa, int start)
  {
    int idx = start;
    /*
     * CDL NFColorExpression: (operator,value1,value2,color)
     */
    try {
      // The slots are fixed as operator, value1, value2, color. An empty slot leaves that property
      // unchanged.
      if (sa.length > idx && notANull(sa[idx])) {
        try { // test for a valid operator
          // Quotes are removed before the lookup, and unknown operator text falls back to
          // GREATER_THAN_OR_EQUAL. Exceptions are swallowed so the remaining slots are still read.
          Integer n = (Integer)operatorMap.get(NFProUtil.removeQuotes(sa[idx]));
          if (n==null) n= new Integer(GREATER_THAN_OR_EQUAL);
          setOperator(n.intValue());
        } catch (Exception e) { }
      }
      // The index advances whether or not the slot was present, keeping later slots aligned.
      idx++;
      if (sa.length > idx && notANull(sa[idx])) {
        try {
          // An unparsable number is ignored and the previous value kept.
          setValue1( Double.parseDouble(sa[idx]) );
        } catch (Exception e) { }
      }
      idx++;
      if (sa.length > idx && notANull(sa[idx])) {
        try {
          setValue2( Double.parseDouble(sa[idx]) );
        } catch (Exception e) { }
      }
      idx++;
      if (sa.length > idx && notANull(sa[idx])) {
        // This call has no inner handler, so an exception here reaches the outer one and returns
        // -1.
        setColor(NFColor.get(sa[idx]));
      }
    } catch (Exception e) { NFDebug.exception("setCDL ",e);return -1; }
    // Returns the index after the color slot, which is start plus 4.
    return ++idx;
  }
}
