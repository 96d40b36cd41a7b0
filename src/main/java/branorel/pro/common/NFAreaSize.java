package branorel.pro.common;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * Specifies the size and location of an area.
 */

public class NFAreaSize extends NFBaseClass implements NFCDLGenerator 
{
	/**
	 * Null means unset, and the getters then report -1.
	 */
	protected Double xLocation = null;
	protected Double yLocation = null;
	protected Double width = null;
	protected Double height = null;

	/**
	 * Creates an NFAreaSize
	 */
	public NFAreaSize()
	{
	}
	public NFAreaSize(double width, double height)
	{
		setWidth(width);
		setHeight(height);
		// Values given at construction count as the starting state, so the flag raised by the
		// setters is cleared.
		setModified(false);
	}
	public NFAreaSize(double xLocation,double yLocation, double width, double height)
	{
		setXLocation(xLocation);
		setYLocation(yLocation);
		setWidth(width);
		setHeight(height);
		setModified(false);
	}		
	/**
     * Gets the CDL representation of this NFAreaSize object
     * This function will include surrounding parentheses
     * @return The CDL string representation of this object
     */
    public String getCDL()
    {
		StringBuffer buf = new StringBuffer();
		getCDL(buf);
		return buf.toString();
	}	   

	 public void getCDL (StringBuffer buf)
	 {
	 	buf.append("(");
	 	
		// This tests the fields, not the getters, so an unset value leaves an empty slot instead
		// of -1. For example, width 300 and height 200 alone give "(,,300.0,200.0)".
		if (xLocation != null)
			buf.append(getXLocation() + "");
		buf.append(",");			
		if (yLocation != null)
			buf.append(getYLocation() + "");
		buf.append(",");
		if (width != null)
			buf.append(getWidth() + "");			
		buf.append(",");
		if (height != null)
			buf.append(getHeight() + "");
		
		buf.append(")");
	 } 	 
	
     /**
     * Sets specific attributes of this NFAreaSize object from a string consisting of CDL attributes
     * @param cdl The string containing the CDL attributes
     */
	 public void setCDL(String cdl)
	 {
		if (cdl == null)
			return;
	 	
	 	String[] ary = NFProUtil.getAttributeArray(cdl);
	 	
	 	int i = 0;
	 	try{
	 		Object x = null;		
	 		Object y = null;
			if (ary.length > i && notANull(ary[i]) ){
				x = NFProUtil.getDataObject(ary[i]);
				// Only numeric values are taken; any other data object is ignored without error.
				if (x instanceof Double)
					this.setXLocation(((Double)x).doubleValue());
			}
			i++;
			if (ary.length > i && notANull(ary[i]) ){
				y = NFProUtil.getDataObject(ary[i]);
				if (y instanceof Double)
					this.setYLocation(((Double)y).doubleValue());					
			}
			i++;
			if (ary.length > i && notANull(ary[i]) ){
				Object width = NFProUtil.getDataObject(ary[i]);
				if (width instanceof Double)
					this.setWidth(((Double)width).doubleValue());
			}
			i++;
			if (ary.length > i && notANull(ary[i]) ){
				Object height = NFProUtil.getDataObject(ary[i]);
				if (height instanceof Double)
					this.setHeight(((Double)height).doubleValue());					
			}
		}catch(Exception e){
			// An exception stops parsing, but values set before it stay in place.
			NFDebug.exception("setCDL ", e);			
			return;
		}
	}
	
	/**
	 * Sets the X location for the area
	 * @param x
	 */
	public void setXLocation(double x)
	{
		xLocation = new Double(x);
		setModified(true);
	}
	
	/**
	 * Gets the X location for the area
	 */
	public double getXLocation()
	{
		if (xLocation == null)
			return -1;
		return xLocation.doubleValue();	
	}	
	
	/**
	 * Sets the Y location for the area
	 * @param y
	 */
	public void setYLocation(double y)
	{
		yLocation = new Double(y);
		setModified(true);
	}
	
	/**
	 * Gets the Y location for the area
	 */
	public double getYLocation()
	{
		if (yLocation == null)
			return -1;	
			
		return yLocation.doubleValue();
	}	

	/**
	 * Sets the width of the area
	 * @param width
	 */
	public void setWidth(double width)
	{
		this.width = new Double(width);
		setModified(true);
	}
	
	/**
	 * Gets the width of the area
	 */
	public double getWidth()
	{
		if (width == null){
			return -1;
		}
		return width.doubleValue();
	}
	
	/**
	 * Sets the height of the area
	 * @param height
	 */
	public void setHeight(double height)
	{
		this.height = new Double(height);
		setModified(true);
	}	
	
	/**
	 * Gets the height of the area
	 */
	public double getHeight()
	{
		if (height == null){
			return -1;
		}
		return height.doubleValue();
	}
	
	
}
