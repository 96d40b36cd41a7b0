package branorel.pro.common;

import java.util.Date;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
* A range with either numeric or date minimum and maximum values depending on
* the type of values the chart is displaying.
*/
public class NFRange extends NFBaseClass  implements NFCDLGenerator
{

    /**
    * Value of the minimum of the range. The value is a double or date 
    * depending on what the series for the parent point is expecting.
    */
    private Object min = null;

    /**
    * Value of the maximum of the range. The value is a double or date 
    * depending on what the series for the parent point is expecting.
    */
    private Object max = null;

	/**
	* Used if no explicit minimum value is supplied
	*/
	private double defaultMin=0;

	/**
	* Used if no explicit maximum value is supplied
	*/
	private double defaultMax=100;

    /**
    * Default constructor. Note that getMin() returns 0 and getMax() returns 100
    * if no explicit data is provided.
    */
    public NFRange ()
    {
    }

    /**
    * Constructor that accepts doubles for min and max.
    * @param min Lower limit of the range.
    * @param max Upper limit of the range.
    */
    public NFRange (double min, double max)
    {
        this.setMin (min);
        this.setMax (max);
    }

    /**
    * Constructor that accepts dates for min and max.
    * @param min Lower limit of the range.
    * @param max Upper limit of the range.
    */
    public NFRange (Date min, Date max)
    {
        this.setMin (min);
        this.setMax (max);
    }

    /**
     * Sets the minimum value of the range.
     * @param min a double 
     */
    public void setMin (double min)
    {
        
        this.min = new Double(min);
        this.setModified (true);
    }

    /**
     * Sets the minimum value of the range.
     * @param min a date object
     */
    public void setMin (Date min)
    {

        this.min = min;
        this.setModified (true);
    }

    /**
     * Sets the minimum value of the range.
     * @param min an object 
     */
    public void setMin (Object min)
    {

        this.min = min;
        this.setModified (true);
    }

    /**
     * Get the minimum value of the range; value returned depends on its type
     * @return: double 
     */
    public double getMin ()
    {

        // An unset min reads as 0 and an unset max as 100. getCDL still writes these as null, so
        // the defaults are never exported.
        if (min == null)
            return defaultMin;
        // A Date is returned as milliseconds since the epoch, so numeric and date ranges use the
        // same double scale.
        if(min instanceof Date)
            return ((Date)min).getTime();		
        return ((Double)min).doubleValue ();
    }

    /**
     * Get the minimum value of the range as a Date
     * @return: Date
     */
    public Date getMinAsDate ()
    {

        if(min == null)
            return new Date();
        if(min instanceof Date)
            return (Date)min;		
        return new Date(((Double)min).longValue());
    }

    /**
     * get the minimum value of the range as an Object, usually a Double or a Date
     * @return Object
     */
    public Object getMinObject ()
    {
        return min;
    }

    /**
     * Sets the maximum value of the range.
     * @param max a double 
     */
    public void setMax (double max)
    {

        this.max = new Double(max);
        this.setModified (true);
    }

    /**
     * Sets the maximum value of the range.
     * @param max a date object
     */
    public void setMax (Date max)
    {

        this.max = max;
        this.setModified (true);
    }

    /**
     * Sets the maximum value of the range.
     * @param max an object
     */
    public void setMax (Object max)
    {

        this.max = max;
        this.setModified (true);
    }

    /**
     * get the maximum value of the range; value returned depends on its type
     * @return: double 
     */
    public double getMax ()
    {

        if (max == null)
            return defaultMax;
        if(max instanceof Date)
            return ((Date)max).getTime();
        return ((Double)max).doubleValue ();
    }

    /**
     * get the maximum value of the range as an Object, usually a Double or a Date
     * @return Object
     */
    public Object getMaxObject ()
    {
        return max;
    }

    /**
     * get the maximum value for this range as a Date
     * @return Date
     */
    public Date getMaxAsDate ()
    {
        
        if (max == null)
            return new Date ();
        if(max instanceof Date)
            return (Date)max;		
        return new Date (((Double)max).longValue ());
    }

    /**
     * Convert object to a String
     */
    public String toString ()
    {

        return getCDL ();
    }

    /**
    * Gets the CDL suitable for including in a configration file.
    * @return The CDL representation of the 
    * range enclosed in parens.
    */
    public String getCDL ()
    {

        StringBuffer sb = new StringBuffer();
        getCDL (sb, true);
        return sb.toString ();
    }

    /**
     * get the CDL representation of this range, optionally including leading/trailing parens
     * @param sb the StringBuffer to append the CDL to 
     * @param withParens if true this will enclose the CDL in parens
     */
    public void getCDL (StringBuffer sb, boolean withParens)
    {

        if (withParens == true)
            sb.append ("(");
        // Example: new NFRange(0, 10) gives (0.0,10.0), and a range with no min gives (null,10.0).
        if (min != null)
        {
            if (min instanceof Double)
                sb.append (this.getMin () + "");
            else
                sb.append (NFProUtil.dateToCDLString (this.getMinAsDate (),
                                                      true));
        }
        else
            sb.append ("null");
        sb.append (",");
        if (max != null)
        {
            if (max instanceof Double)
                sb.append (this.getMax () + "");
            else
                sb.append (NFProUtil.dateToCDLString (this.getMaxAsDate (),
                                                      true));
        }
        else
            sb.append ("null");
        if (withParens == true)
            sb.append (")");
    }

    /**
     * Initialize the range from its CDL representation
     * @param cdl A CDL string describing the range as a tuple of the form 
     * (2,3) (numeric) or ("11/12/97",10) (date values)
     */
    public void setCDL (String cdl)
    {

        if (cdl == null)
            return;
        // Parsing starts at the first attribute, and the returned index is not needed here.
        setCDL(NFProUtil.getAttributeArray(cdl), 0);
    }

    /**
     * Initialize the range from its CDL attributes, which are of the form
     * (2,3) (numeric) or ("11/12/97",10) (date values)
     * @param attributes the CDL attributes
     * @param start index in the attributes array to start parsing (normally zero)
     * @return the index after the parsed attributes, which is where you should
     * resume looking if you have more attributes to parse, or -1 on error
     */
    public int setCDL (String[] attributes, int start)
    {

        // index keeps track of current attribute in all the attributes
        // the index gets advanced as we read each attribute 
        int index = start;
        
        try
        {
            Double x = null, y = null;
            Object dataObject;

            //
            //Set the minimum assuming a Double or an NFDataObject containing a Double
            if (attributes.length > index && notANull (attributes[index]))
            {
                dataObject = NFProUtil.getDataObject (attributes[index]);
                // Any data object that is not a Double is cast to Date. Another type throws, is
                // logged, and makes this method return -1.
                if (dataObject instanceof Double)
                {
                    this.setMin(((Double)dataObject).doubleValue ());
                }
                else
                {
                    this.setMin((Date)dataObject);
                }
            }

            index++;

            //
            //Set the maximum
            if (attributes.length > index && notANull (attributes[index]))
            {
                dataObject = NFProUtil.getDataObject (attributes[index]);
                if (dataObject instanceof Double)
                {
                    this.setMax (((Double)dataObject).doubleValue ());
                }
                else
                {
                    this.setMax ((Date)dataObject);
                }
            }

        }
        catch (Exception e)
        {
            NFDebug.exception ("setCDL ", e);
            // On error a min that was already set is kept, and -1 tells the caller to stop
            // parsing.
            return -1;
        }
        // advace to the next position which is where we'd want to resume next time
        index++;
        return index;
    }

}
