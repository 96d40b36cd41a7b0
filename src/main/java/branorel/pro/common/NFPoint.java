package branorel.pro.common;

import java.awt.Point;
import java.util.Date;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
* A point with either numeric or date values depending on the type of point values
* the chart is displaying. The value will either be a Double point or Date point.
*/
public class NFPoint extends NFBaseClass 
implements NFCDLGenerator
{

    /**
    * Value returned by getX() when no x value is set
    */
    public static double DEFAULT_X = 0d;

    /**
    * Value returned by getY() when no y value is set
    */
    public static double DEFAULT_Y = 0d;		// Some useful defaults for the point values

    /**
    * Value of the point on the horizontal axis. The value is a double or date 
    * depending on what the series for the parent point is expecting.
    */
    protected Object x = null;
    /**
    * Value of the point on the vertical axis. The value is a double or date 
    * depending on what the series for the parent point is expecting.
    */
    protected Object y = null;

    /**
    * Default constructor. Note that the getX() and getY() points will 
    * both return zero if no explicit data is provided.
    */
    public NFPoint ()
    {
    }

    /**
    * Copy constructor; the x and y values of the given point may be null.
    */
    public NFPoint (NFPoint pt)
    {
        // The value objects are copied by reference, so a Date value is shared with the source
        // point.
        setX (pt.getXObject ());
        setY (pt.getYObject ());
    }

    /**
    * Constructor that accepts double for x and y.
    */
    public NFPoint (double x, double y)
    {
        this.setX (x);
        this.setY (y);
    }

    public NFPoint (Point pt)
    {
        // The int arguments widen to double, so these calls resolve to setX(double) and
        // setY(double) and store Doubles.
        this.setX (pt.x);
        this.setY (pt.y);
    }

    public NFPoint (int x, int y)
    {
        this.setX (x);
        this.setY (y);
    }

    /**
    * Constructor that accepts dates for x and y.
    */
    public NFPoint (Date x, Date y)
    {
        this.setX (x);
        this.setY (y);
    }

    /**
     * Sets the x value
     * @param x a double or date object
     */
    public void setX (Object x)
    {
        
        // Any object is accepted, but getX and getY handle only null, Date and Double. Any other
        // type fails the Double cast there.
        this.x = x;
        this.setModified (true);
    }

    /**
     * Sets the x value
     * @param x a date object
     */
    public void setX (Date x)
    {

        this.x = x;
        this.setModified (true);
    }

    /**
     * Sets the x value
     * @param x a numeric value
     */
    public void setX (double x)
    {

        this.x = new Double (x);
        this.setModified (true);
    }

    /**
     * Sets the y value
     * @param y a double or date object
     */
    public void setY (Object y)
    {

        this.y = y;
        this.setModified (true);
    }

    /**
     * Sets the y value
     * @param y a date object
     */
    public void setY (Date y)
    {

        this.y = y;
        this.setModified (true);
    }

    /**
     * Sets the y value
     * @param y a numeric value
     */
    public void setY (double y)
    {

        this.y = new Double (y);
        this.setModified (true);
    }

    /**
     * Get the x value of a point; value returned depends on its type
     * @return: double 
     */
    public double getX ()
    {

        if (x == null)
            return NFPoint.DEFAULT_X;
        // A Date is returned as milliseconds since the epoch.
        if(x instanceof Date)
            return ((Date) x).getTime();		
        return ((Double) x).doubleValue ();
    }

    /**
     * Get the y value of a point; value returned depends on its type
     * @return: double 
     */
    public double getY ()
    {

        if (y == null)
            return NFPoint.DEFAULT_Y;
        if(y instanceof Date)
            return ((Date) y).getTime();		
        return ((Double) y).doubleValue ();
    }

    /**
     * get the x value for this point as an Object, usually a Double or a Date
     * @return Object
     */
    public Object getXObject ()
    {
        return x;
    }

    /**
     * get the y value for this point as an Object, usually a Double or a Date
     * @return Object
     */
    public Object getYObject ()
    {
        return y;
    }


    /**
     * get the x value for this point as a Date
     * @return Date
     */
    public Date getXAsDate ()
    {
        
        if (x == null)
            return new Date ();
        if(x instanceof Date)
            return (Date)x;
        return new Date (((Double)x).longValue ());
    }

    /**
     * get the y value for this point as a Date
     * @return Date 
     */
    public Date getYAsDate ()
    {

        if (y == null)
            return new Date ();
        if(y instanceof Date)
            return (Date)y;
        return new Date (((Double)y).longValue ());
    }

    /**
    * Gets the CDL suitable for including in the point or ppd block of a 
    * configration file.
    * @return The CDL representation of the 
    * point and it's parameters enclosed in parens.
    */
    public String getCDL ()
    {

        StringBuffer sb = new StringBuffer();
        getCDL (sb, true);
        return sb.toString ();
    }

    /**
     * get the CDL representation of this point, optionally including leading/trailing parens
     * @param sb the StringBuffer to append the CDL to 
     * @param withParens if true this will enclose the CDL in parens
     */
    public void getCDL (StringBuffer sb, boolean withParens)
    {

        if (withParens == true)
            sb.append ("(");
        // A null value writes nothing, so a point with only y set to 3 gives (,3.0). NFRange
        // writes "null" in that case instead.
        if (x != null)
        {
            // Example: the point (2,3) gives (2.0,3.0). Date values go through dateToCDLString.
            if (x instanceof Double)
                sb.append (this.getX () + "");
            else
                sb.append (NFProUtil.dateToCDLString (this.getXAsDate (),
                                                      true));
        }
        sb.append (",");
        if (y != null)
        {
            if (y instanceof Double)
                sb.append (this.getY () + "");
            else
                sb.append (NFProUtil.dateToCDLString (this.getYAsDate (),
                                                      true));
        }
        if (withParens == true)
            sb.append (")");
    }

    /**
     * Initialize the point from its CDL representation
     * @param cdl A CDL string describing the point as a tuple of the form 
     * (2,3) (numeric) or ("11/12/97",10) (date values)
     */
    public void setCDL (String cdl)
    {

        if (cdl == null)
            return;
        String[] v = NFProUtil.getAttributeArray (cdl);
        //could be a simple value or an preserved data value
        int index = 0;
        try
        {
            Double x = null, y = null;
            Object dataObject;

            //
            //Set X  assuming a Double or an NFDataObject containing a Double
            if (v.length > index && notANull (v[index]))
            {
                dataObject = NFProUtil.getDataObject (v[index]);
                // Any data object that is not a Double is cast to Date. Another type throws here
                // and is logged, and x may already have been set by then.
                if (dataObject instanceof Double)
                {
                    this.setX(((Double)dataObject).doubleValue ());
                }
                else
                {
                    this.setX((Date)dataObject);
                }
            }

            index++;

            //
            //Set Y
            if (v.length > index && notANull (v[index]))
            {
                dataObject = NFProUtil.getDataObject (v[index]);
                if (dataObject instanceof Double)
                {
                    this.setY (((Double)dataObject).doubleValue ());
                }
                else
                {
                    this.setY ((Date)dataObject);
                }
            }

        }
        catch (Exception e)
        {
            NFDebug.exception ("setCDL ", e);
        }
    }

    /**
     * @return a shallow copy of the object 
     */
    public synchronized Object clone () 
        throws CloneNotSupportedException {
        // The copy constructor shares the x and y objects with this point, and its setters mark
        // the copy modified.
        return new NFPoint(this);
    }
}
