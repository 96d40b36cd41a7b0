package branorel.pro.charts.radar;

import java.awt.Color;

import branorel.pro.common.NFCDLGenerator;
import branorel.pro.common.NFLine;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
 *  Represents a grid line in a <CODE>NFRadarchart</CODE>.
 *  It has a location, a line and, optionally,
 *	a fill color for the grid (the area between the concentric
 *  circles of the radar that mark the grid lines)
 *	
 */
public class NFRadialGrid extends NFLine implements NFCDLGenerator
{
    /**
     * The location of this grid line
     */
    private Double location = null;

    /**
     * The color to apply to the grid surrounded by this grid
     */
    private Color fillColor = null;
    
    public void setLocation(double aLocation) { location = new Double(aLocation); }
	
    /**
     * Returns -1 if no location has been set.
     */	
    public double getLocation()
    {
        // -1 marks an unset location. getCDL writes it as -1.0, so a round trip sets the location
        // explicitly to -1.0.
        if (location == null)
            return -1.0;
        else
            return location.doubleValue();
    }
    
    /**
     * Sets a color to fill the grid that is surrounded by this
     * grid line.
     */
    public void setFillColor(Color color) { fillColor = color; }	
    public Color getFillColor() { return fillColor; }
	
    public String getCDL()
    {
        StringBuffer buf = new StringBuffer();
        // The form is (location,line attributes[,fill color]); the fill color is left out when
        // null.
        buf.append("(");
        buf.append(getLocation() + "");
        buf.append(",");

        // append the CDL of the line attributes in use.
        super.getCDL(buf, false);
        if (fillColor != null)
        {
            buf.append(",");
            buf.append(NFColor.toString(getFillColor()));
        }
        buf.append(")");
        return buf.toString();
    }

    public void setCDL(String str)
    {
        String strs[] = NFProUtil.getAttributeArray(str);
        if (strs == null || strs.length < 1)
            return;

        try
        {
            int ptr  = 0;

            // Get the location value.
            if (strs.length > ptr && notANull(strs[ptr]))
                setLocation(new Double(strs[ptr]).doubleValue());
            // Fields are positional. The pointer moves past the location even when it is absent,
            // and the line attributes then return the index after what they consumed.
            ptr++;

            // Initialize the contained line attributes
            ptr = super.setCDL(strs, ptr);
			
            // Initialize the fill color, if it is given.
            if (strs.length > ptr && notANull(strs[ptr]))
            {
                setFillColor(NFColor.get(strs[ptr]));
            }
        }
        catch (Exception e)
        {
            // Parse errors are only logged; fields set before the failure keep their values.
            NFDebug.exception("setCDL " + str + " ", e);
        }
    }

    public String toString()
    {
        return getCDL();
    }
}
