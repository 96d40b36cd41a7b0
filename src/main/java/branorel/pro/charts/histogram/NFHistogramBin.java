package branorel.pro.charts.histogram;

import java.util.Hashtable;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * 
 * Defines the way the Histogram&#39;s bins are generated.
 * These can be ranges, values or automatically calculated.
 * 
 * <br><br><b>CDL</b><br><code>(BinType, BinSize)</code><br>
 * 
 *
 */
public class 
NFHistogramBin extends NFBaseClass  implements NFCDLGenerator
{
    /**
     * Used whenever no size is set and for every AUTO bin. The chart's "(AUTO,3)" fallback and its
     * default data repeat this value.
     */
    static final int defaultBinSize = 3;

    /**
     * Bin type for automatically calculating the number of bins.
     */
    public static final int AUTO = 0;

    /**
     * Bin type for using a fixed number of bins. Each bins range 
     * is calculated based on the provided number of bins.
     */
    public static final int BYNUMBER = 1;

    /**
     * Bin type for using ranges of a fixed size.
     */
    public static final int BYWIDTH = 2;

    private Integer binType     = null;
    private Integer binSize     = null;

    /** map for histogram bin type strings to constants */
    public static Hashtable binTypeMap = null;

    static {
        // The map works both ways. Names map to Integer constants for parsing, and the constants
        // map back to names for getCDL. Both halves must be kept in step when a bin type is added.
        binTypeMap = new Hashtable();
        binTypeMap.put("AUTO", new Integer(AUTO));
        binTypeMap.put("BYNUMBER", new Integer(BYNUMBER));
        binTypeMap.put("BYWIDTH", new Integer(BYWIDTH));
        binTypeMap.put(new Integer(AUTO), "AUTO");
        binTypeMap.put(new Integer(BYNUMBER), "BYNUMBER");
        binTypeMap.put(new Integer(BYWIDTH), "BYWIDTH");
    }

    /**
     * Constructor.
     */
    public NFHistogramBin()
    {
        setBinType(AUTO);
        setBinSize(defaultBinSize);
    }

    /**
     * Constructor.
     * @param binType The binType.
     * @param binSize The binSize.
     */
    public NFHistogramBin(int binType, int binSize)
    {
        setBinType(binType);
        // An AUTO bin always gets the default size. The passed binSize is kept only for BYNUMBER
        // and BYWIDTH.
        if (binType == AUTO) setBinSize(defaultBinSize); else setBinSize(binSize);
    }

    /**
     * Sets the binType.
     * @param binType The binType.
     * @see #getBinType
     */
    public void setBinType(int binType)
    {
        // binTypeMap is passed in as the set of accepted constants.
        NFProUtil.verifyConstant(binTypeMap, binType, "Histogram Bin Type");
        this.binType = new Integer(binType);
        modified = true;
    }

    /**
     * Returns the binType. AUTO is returned when not set.
     * @return Returns the binType.
     * @see #setBinType
     */
    public int getBinType()
    {
        if (binType == null) return AUTO;
        return binType.intValue();
    }

    /**
     * Sets the binSize.
     * @param binSize The binSize.
     * @see #getBinSize
     */
    public void setBinSize(int binSize)
    {
        this.binSize = new Integer(binSize);
        modified = true;
    }

    /**
     * Sets the binSize.
     * @param binSize The binSize.
     * @see #getBinSize
     */
    public void setBinSize(Integer binSize)
    {
        this.binSize = binSize;
        modified = true;
    }

    /**
     * Returns the binSize. 3 is returned if not set.
     * @return Returns the binSize.
     * @see #setBinSize
     */
    public int getBinSize()
    {
        if (binSize == null) return defaultBinSize;
        return binSize.intValue();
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
        // Writes e.g. "(BYWIDTH,10)", in the same slot order that setCDL(String[], int) reads
        // back.
        out.append((String) binTypeMap.get(new Integer(getBinType())));
        out.append(',');
        out.append(Integer.toString(getBinSize()));
        out.append(')');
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
     * @param props Properties or Hashtable containing the HistogramBin's attributes/values.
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
     * Sets the HistogramBin's attributes/values using CDL string.
     * @param cdl the CDL string of HistogramBin attributes/values.
     */
    public 
    void setCDL(String cdl) 
    {
        if (cdl == null) return;
        String[] set = NFProUtil.getAttributeArray(cdl);
        setCDL(set, 0);
    }

    /**
     * Sets the HistogramBin's from a CDL array, starting with the offset.
     * @param cdl the CDL array to read from. HistogramBin attributes start at offset. 
     * @param offset the offset in the CDL array that the HistogramBin attributes start at.
     */
    public 
    int setCDL(final String[] cdl, int offset) 
    {
        int index = offset;
        try {
            // Slot 0 is the type name. An entry that notANull rejects, or a name not in
            // binTypeMap, leaves the current type unchanged.
            if (cdl.length > index && notANull(cdl[index])) {
                Integer bintype = (Integer) binTypeMap.get(cdl[index]);
                if (bintype != null) setBinType(bintype);
            }
            index++;
            // Slot 1 is the size. A non-numeric size throws and ends in the catch, but a type
            // already read from slot 0 stays applied.
            if (cdl.length > index && notANull(cdl[index])) setBinSize(Integer.parseInt(cdl[index]));
        }
        catch (Exception e) {
            NFDebug.exception("Error setting CDL: ", e);
            return -1;
        } 

        // Returns the index just past both slots, e.g. offset 4 gives 6, even when the array ended
        // early. -1 is returned only after an exception.
        return ++index;
    }
}
