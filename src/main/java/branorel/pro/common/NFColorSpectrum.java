package branorel.pro.common;

import java.awt.Color;

import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/** NFColorSpectrum defines a range of colors between a start and an end color,
  *  optionally over a value range and in a number of steps.
  */
public class NFColorSpectrum extends NFBaseClass implements NFCDLGenerator
{
    /** Default number of steps (@value) */
    public static final int DEFAULT_NUM_STEPS = -1;
    /** Default min value (@value) */
    public static final double DEFAULT_MIN      = Double.MIN_VALUE;
    /** Default max value (@value) */
    public static final double DEFAULT_MAX      = Double.MAX_VALUE;
    /** Minimum number of steps (@value) */
    public static final int MIN_STEPS         = 2;

    /**
     * A null color means unset. A null min or max makes the getters return Double.MIN_VALUE or
     * Double.MAX_VALUE.
     */
    private Color color1   = null;
    private Color color2   = null;
    private Double min       = null;
    private Double max       = null;
    /**
     * DEFAULT_NUM_STEPS (-1) means no step count was given.
     */
    private int   numSteps   = DEFAULT_NUM_STEPS;

    /** Default constructor
    */
    public NFColorSpectrum() {}
    
    /** Constructor
      *  @param c1 The spectrum start color.
      *  @param c2 The spectrum end color.
      */
    public NFColorSpectrum(Color c1, Color c2) {
        setColor1(c1);
        setColor2(c2);
    }
    
    /** Constructor
      *  @param c1 The spectrum start color.
      *  @param c2 The spectrum end color.
      *  @param n The number of color steps between color 1 and color 2.
      */
    public NFColorSpectrum(Color c1, Color c2, int n) {
        setColor1(c1);
        setColor2(c2);
        // The step count is clamped by setNumSteps.
        setNumSteps(n);
    }
    
    /** Constructor
      *  @param c1 The spectrum start color.
      *  @param c2 The spectrum end color.
      *  @param min The minimum value for the spectrum.
      *  @param max The maximum value for the spectrum.
      *  @param n The number of color steps between color 1 and color 2.
      */
    public NFColorSpectrum(Color c1, Color c2, double min, double max, int n) {
        setColor1(c1);
        setColor2(c2);
        setMin(min);
        setMax(max);
        setNumSteps(n);
    }
    
    /** Sets the start color of the spectrum. */
    public void setColor1(Color c) { color1 = c; setModified(true); }
    /** Returns the start color of the spectrum. */
    public Color getColor1() { return color1; }
    
    /** Sets the end color of the spectrum. */
    public void setColor2(Color c) { color2 = c; setModified(true); }
    /** Returns the end color of the spectrum. */
    public Color getColor2() { return color2; }
    
    /** Sets the minimum value of the spectrum. */
    public void   setMin(double d) { min = new Double(d); setModified(true); }
    /** Returns the minimum value of the spectrum. */
    public double getMin() { return min==null? Double.MIN_VALUE : min.doubleValue(); }
    
    /** Sets the maximum value of the spectrum. */
    public void   setMax(double d) { max = new Double(d); setModified(true); }
    /** Returns the maximum value of the spectrum. */
    public double getMax() { return max==null? Double.MAX_VALUE : max.doubleValue(); }
    
    /** Sets the number of steps in the spectrum; values below the minimum
      *  (other than the default) are raised to the minimum. */
    public void   setNumSteps(int n) {
        // Only -1 passes below the minimum. For example, 0, 1 and -5 all become 2, and -1 stays
        // -1.
        if (n < MIN_STEPS && n != DEFAULT_NUM_STEPS)
            numSteps = MIN_STEPS;
        else
            numSteps = n; 
        setModified(true); 
    }
    /** Returns the number of steps in the spectrum. */
    public int    getNumSteps() { return numSteps; }

    /** @return The CDL description for this color spectrum.
      *  @ex_nodoc
      */
    public String getCDL()
    {
        StringBuffer sb = new StringBuffer();
        getCDL(sb, true);
        return sb.toString();
    }
    
    /** Appends the CDL description for this color spectrum, optionally in parentheses.
      *  @ex_nodoc
      */
    public void getCDL(StringBuffer sb, boolean lookup)
    {
        if (lookup) sb.append("(");
        // The format is (color1,color2,min,max,steps), with unset values left empty. For example,
        // two colors and 10 steps give "(c1,c2,,,10)".
        sb.append(getColor1()==null? "" : NFColor.toString(getColor1()));
        sb.append(",");
        sb.append(getColor2()==null? "" : NFColor.toString(getColor2()));
        sb.append(",");
        // min and max are compared with their defaults, so an explicit Double.MIN_VALUE or
        // Double.MAX_VALUE is written as unset.
        sb.append(getMin()==DEFAULT_MIN? "" : getMin()+"");
        sb.append(",");
        sb.append(getMax()==DEFAULT_MAX? "" : getMax()+"");
        sb.append(",");
        sb.append(getNumSteps()==DEFAULT_NUM_STEPS? "" : getNumSteps()+"");
        if (lookup) sb.append(")");
    }
    
    /** Same as getCDL.
      * @ex_nodoc
      */
    public String toString() { return getCDL(); }

    /** Sets the object's CDL string
      *  @param cdl The CDL string.
      */
    public void setCDL(String cdl)
    {
        // A null string is ignored.
        if (cdl!=null) setCDL(NFProUtil.getAttributeArray(cdl), 0);
    }

    /** Sets the properties of this class from CDL attributes.
      *  @ex_nodoc
      */
    public int setCDL(String[] sa, int start)
    {
        int idx = start;
        try {
            // The colors are parsed outside the inner handlers, so an exception here reaches the
            // outer catch and returns -1.
            if (sa.length > idx && notANull(sa[idx]))
                setColor1( NFColor.get(sa[idx]) );
            idx++;
            if (sa.length > idx && notANull(sa[idx]))
                setColor2( NFColor.get(sa[idx]) );
            idx++;
            // An unparsable number is ignored and the previous value kept. The index still
            // advances, keeping the slots aligned.
            if (sa.length > idx && notANull(sa[idx])) {
                try {
                    setMin( Double.parseDouble(sa[idx]) );
                } catch (Exception e) { }
            }
            idx++;
            if (sa.length > idx && notANull(sa[idx])) {
                try {
                    setMax( Double.parseDouble(sa[idx]) );
                } catch (Exception e) { }
            }
            idx++;
            if (sa.length > idx && notANull(sa[idx])) {
                try {
                    // The parsed count goes through the clamp, so "1" is stored as 2.
                    setNumSteps( Integer.parseInt(sa[idx]) );
                } catch (Exception e) { }
            }
        } catch (Exception e) { NFDebug.exception("setCDL ",e);return -1; }
        // Returns the index after the steps slot, which is start plus 5.
        return ++idx;
    }

}
