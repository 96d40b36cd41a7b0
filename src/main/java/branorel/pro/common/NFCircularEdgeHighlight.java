package branorel.pro.common;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/** NFCircularEdgeHighlight is a gradient that additionally defines the gap and size
  *  of a circular edge highlight.
  */
public class NFCircularEdgeHighlight extends NFGradient implements NFCDLGenerator
{
    /** Default gap value (@value) */
    public static final double DEFAULT_GAP  = 0.0;
    /** Default size value (@value) */
    public static final double DEFAULT_SIZE = 0.05;
    
    /** @serial */ protected Double gap  = null;
    /** @serial */ protected Double size = null;

    /** Gets the gap size of the circular edge highlight.
      *  This value is in terms of the ratio of the chart size (0.0 to 1.0).
      *  @return The gap value.
      *  @see #setGap
      */
    public double getGap() { return gap==null? DEFAULT_GAP : gap.doubleValue(); }
    
    /** Sets the gap size of the circular edge highlight.
      * This value is in terms of the ratio of the chart size (0.0 to 1.0).
      *  @param d The gap value.
      *  @see #getGap
      */
    public void setGap(double d) { gap = new Double(d); modified = true; }
    
    /** Gets the size of the circular edge highlight.
      * This value is in terms of the ratio of the chart size (0.0 to 1.0).
      *  @return The size value.
      *  @see #setSize
      */
    public double getSize() { return size==null? DEFAULT_SIZE : size.doubleValue(); }
    
    /** Sets the size of the circular edge highlight.
      * This value is in terms of the ratio of the chart size (0.0 to 1.0).
      *  @param d The size value.
      *  @see #getSize
      */
    public void setSize(double d) { size = new Double(d); modified = true; }

    /** @return The CDL description for this circular edge highlight.
      *  @ex_nodoc
      */
    public String getCDL()
    {
        StringBuffer sb = new StringBuffer();
        getCDL(sb);
        return sb.toString();
    }

    /** Appends the CDL description for this circular edge highlight.
      *  @ex_nodoc
      */
    protected void getCDL(StringBuffer sb)
    {
        // A style object is written verbatim and replaces the whole tuple, parentheses included.
        String style = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
        if (style!=null) { sb.append(style); return; }
        
        // The format is (gradient,gap,size). An unset gap or size leaves its slot empty so a
        // reader keeps the default. For example, with only size 0.1 set the output ends ",,0.1)".
        sb.append("(");
        super.getCDL(sb);
        sb.append(",");
        if (gap!=null) sb.append(gap.doubleValue());
        sb.append(",");
        if (size!=null) sb.append(size.doubleValue());
        sb.append(")");
    }
    
    /** Sets the CDL description for the object.
      *  @param obj The new style object or CDL String to define the properties of this gradient.
      */
    public void setCDL(Object obj)
    {
        // Null is ignored. A non-String value becomes the style object and marks this object
        // modified.
        if (obj==null) return;
        if (obj instanceof String) setCDL((String)obj);
        else {
            NFProUtil.setStyleObject(this, obj);
            modified = true;
        }
    }
    
    /** Sets the object's CDL string
      *  @param cdl The CDL string.
      */
    public void setCDL(String cdl)
    {
        if (cdl==null) return;
        // Parsing starts at the first attribute of the string.
        setCDL(NFProUtil.getAttributeArray(cdl), 0);
    }

    /** Sets the properties of this class from CDL attributes.
      *  @param sa The CDL attributes to process.
      *  @param start The array index of the first CDL value.
      *  @return The updated start position.
      *  @ex_nodoc
      */
    protected int setCDL(String[] sa, int start)
    {
        int idx = start;
        // A null array returns -1 without changing anything.
        if (sa==null) return -1;
        try {
            // The gradient attributes come first and return the index where gap starts. Any
            // exception, such as an unparsable number, returns -1 and keeps the values already
            // set.
            idx = super.setCDL(sa, idx);
            if (sa.length > idx && notANull(sa[idx]))
                setGap(new Double(sa[idx]));
            // The index advances even for a missing or empty gap, so size keeps its position.
            idx++;
            if (sa.length > idx && notANull(sa[idx]))
                setSize(new Double(sa[idx]));
        } catch (Exception e) { NFDebug.exception("setCDL ",e);return -1; }
        // Returns the index after the size slot. If gap is at 3, size is at 4 and the result is 5.
        return ++idx;
    }

}
