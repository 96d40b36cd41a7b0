package branorel.pro.charts.histogram;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * Defines the fixed range for the Histogram's bottom scale.
 * 
 * <br><br><b>CDL</b><br><code>(Min, Max)</code><br>
 * 
 *
 */
public class 
NFHistogramScale extends NFBaseClass  implements NFCDLGenerator
{
    /**
     * null means no fixed bound. getCDL writes it as the literal text "null".
     */
    private Integer min     = null;
    private Integer max     = null;

    /**
     * Constructor.
     */
    public NFHistogramScale()
    {
        super();
    }

    /**
     * Constructor.
     * @param min The min.
     * @param max The max.
     */
    public NFHistogramScale(int min, int max)
    {
        super();

        setMin(min);
        setMax(max);
    }

    /**
     * Sets the request min data value.
     * @param min The min to set.
     * @see #getMin
     */
    public void setMin(int min)
    {
        this.min = new Integer(min);
        modified = true;
    }

    /**
     * Sets the request min data value.
     * @param min The min to set.
     * @see #getMin
     */
    public void setMin(Integer min)
    {
        this.min = min;
        modified = true;
    }

    /**
     * Returns the request min data value.
     * @return The min.
     * @see #setMin
     */
    public Integer getMin()
    {
        return min;
    }

    /**
     * Sets the request max data value.
     * @param max The max.
     * @see #getMax
     */
    public void setMax(int max)
    {
        this.max = new Integer(max);
        modified = true;
    }

    /**
     * Sets the request max data value.
     * @param max The max.
     * @see #getMax
     */
    public void setMax(Integer max)
    {
        this.max = max;
        modified = true;
    }

    /**
     * Returns the request max data value.
     * @return Returns the max.
     * @see #setMax
     */
    public Integer getMax()
    {
        return max;
    }

    /**
     * Returns the CDL.
     * @return Returns the CDL.
     * @see #setCDL
     */
    public String getCDL()
    {
        StringBuffer out = new StringBuffer();
        getCDL(out);
        return out.toString();
    }

    /**
     * Appends the CDL into the stringbuffer.
     * @param out StringBuffer to append the CDL into.
     */
    public void getCDL(StringBuffer out)
    {
        out.append('(');
        // E.g. a min of 0 and no max gives "(0,null)".
        out.append(formatValue(getMin()));
        out.append(',');
        out.append(formatValue(getMax()));
        out.append(')');
    }

    private String formatValue(Integer val) {
        if (val == null) return "null";
        return val.toString();
    }

    /**
     * Returns the CDL.
     * @return Returns the CDL.
     * @see #setCDL
     */
    public String toString()
    {
        return getCDL();
    }

    /**
     * Sets the state with the specified Properties or Hashtable of attribute/values. 
     * @param props Properties or Hashtable containing the HistogramScale's attributes/values.
     */
    public
    void setCDL(Object props)
    {
        if (props == null) return;
        // A String is parsed as CDL text. Any other object is handed over as a Properties or
        // Hashtable of attributes.
        if (props instanceof String) setCDL((String) props);
        else {
            NFProUtil.setStyleObject(this, props);
            modified = true;
        }
    }

    /**
     * Sets the HistogramScale's attributes/values using CDL string.
     * @param cdl the CDL string of HistogramScale attributes/values.
     */
    public 
    void setCDL(String cdl) 
    {
        if (cdl == null) return;
        String[] set = NFProUtil.getAttributeArray(cdl);
        setCDL(set, 0);
    }

    /**
     * Sets the HistogramScale's from a CDL array, starting with the offset.
     * @param cdl the CDL array to read from. HistogramScale attributes start at offset. 
     * @param offset the offset in the CDL array that the HistogramScale attributes start at.
     */
    public 
    int setCDL(final String[] cdl, int offset) 
    {
        int index = offset;
        try {
            // Slot 0 is min and slot 1 is max. An entry that notANull rejects leaves that bound
            // unchanged.
            if (cdl.length > index && notANull(cdl[index])) setMin(Integer.parseInt(cdl[index]));
            index++;
            // A non-integer max throws after min has already been set. The call then returns -1
            // with the new min kept.
            if (cdl.length > index && notANull(cdl[index])) setMax(Integer.parseInt(cdl[index]));
        }
        catch (Exception e) {
            NFDebug.exception("Error setting CDL: ", e);
            return -1;
        } 

        // Returns offset + 2 on success, whether or not both slots were present.
        return ++index;
    }
}
