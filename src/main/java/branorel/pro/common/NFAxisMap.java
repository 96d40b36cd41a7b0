package branorel.pro.common;

import java.util.Hashtable;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * Represents which axes are used for an object such as a set of data lines, or an annotation object.
 *
 */
public class NFAxisMap extends NFBaseClass implements NFCDLGenerator
{
	/**
	 * The map holds both name to Integer and Integer to name entries. The static block can use
	 * LEFT and the other constants declared below because they are compile-time constants.
	 */
	public static Hashtable axisSideMap = null;

	static {
		axisSideMap = new Hashtable();
		
		axisSideMap.put("LEFT", new Integer(NFAxisMap.LEFT));
		axisSideMap.put("RIGHT", new Integer(NFAxisMap.RIGHT));
		axisSideMap.put("TOP", new Integer(NFAxisMap.TOP));
		axisSideMap.put("BOTTOM", new Integer(NFAxisMap.BOTTOM));			
		axisSideMap.put("PIXEL", new Integer(NFAxisMap.PIXEL));
		axisSideMap.put("PERCENT", new Integer(NFAxisMap.PERCENT));
		
		axisSideMap.put(new Integer(NFAxisMap.LEFT),"LEFT");
		axisSideMap.put(new Integer(NFAxisMap.RIGHT),"RIGHT");
		axisSideMap.put(new Integer(NFAxisMap.TOP),"TOP");
		axisSideMap.put(new Integer(NFAxisMap.BOTTOM),"BOTTOM");			
		axisSideMap.put(new Integer(NFAxisMap.PIXEL),"PIXEL");
		axisSideMap.put(new Integer(NFAxisMap.PERCENT),"PERCENT");			
	}

	/**
	 * XAXIS and YAXIS only select which axis parseAxis fills. They share values with RIGHT and
	 * LEFT but are not side codes.
	 */
	public static final int XAXIS = 0;	
	public static final int YAXIS = 1;
	public static final int BOTTOM = 3;
	public static final int TOP = 2;
	public static final int LEFT = 1;
	public static final int RIGHT = 0;
	public static final int PIXEL = 9;
	public static final int PERCENT = 10;
	
	/**
	 * Null means unset, and the getters then fall back to BOTTOM for x and LEFT for y.
	 */
	private Integer yAxisMap = null;
	private Integer xAxisMap = null;
	
	/**
	 * Index 0 is written with no suffix in CDL.
	 */
	private int xAxisMapIndex = 0;	
	private int yAxisMapIndex = 0;	
	
	private NFDataMapper xAxis = null;
	private NFDataMapper yAxis = null;

    /**
     * Creates a NFAxisMap
     * The default xAxis value is NFAxisMap.BOTTOM,
     * and the yAxis value is NFAxisMap.LEFT.
     */
    public NFAxisMap()
    {
	}

    /**
     * Creates a NFAxisMap
     * @param xMap the NFAxisMap.xxx constant
     * @param yMap the NFAxisMap.xxx constant
     */
    public NFAxisMap(int xMap, int yMap)
    {
    	// These calls throw IllegalArgumentException for a value not valid on that axis, e.g. LEFT
    	// as x.
    	setXAxisMap(xMap);
    	setYAxisMap(yMap);
    	
    	modified = true;
    }    

    /**
     * Creates an NFAxisMap object
     * @param xAxis the xAxis to reference 
     * @param yAxis the yAxis to reference 
 	 */
	public NFAxisMap(NFDataMapper xAxis, NFDataMapper yAxis)
	{
		// Unlike setXAxis and setYAxis, this constructor does not derive the side maps from the
		// axes.
		this.xAxis = xAxis;
		this.yAxis = yAxis;
		modified = true;
	}

	/**
	 * Sets the X axis to use
	 * @param xAxis an axis object
	 */
	public void setXAxis(NFDataMapper xAxis)
	{
		this.xAxis = xAxis;
		
		if (xAxis != null){
			// The axis side is upper-cased and looked up by name. It must name a side valid for x
			// (BOTTOM, TOP, PIXEL or PERCENT), or setXAxisMap throws.
			setXAxisMap(((Integer)axisSideMap.get((xAxis.getSide()).toUpperCase())).intValue());
		}
		else {
			// Clearing the axis resets the index but keeps the previous side map.
			setXAxisMapIndex(0);
		}
		
		setModified(true);
	}

	/**
	 * Gets the xAxis object that this NFAxisMap object references
	 */
	public NFDataMapper getXAxis()
	{
		return xAxis;
	}

	/**
	 * Sets the Y axis to use
	 * @param yAxis an axis object
	 */
	public void setYAxis(NFDataMapper yAxis)
	{
		this.yAxis = yAxis;
		
		if (yAxis != null){
			setYAxisMap(((Integer)axisSideMap.get((yAxis.getSide()).toUpperCase())).intValue());
		}
		else {
			setYAxisMapIndex(0);
		}
		
		setModified(true);
	}

	/**
	 * Gets the yAxis object this object references
	 */
	public NFDataMapper getYAxis()
	{
		return yAxis;
	}

    /**
     * Set the xAxisMap that this object references
     * @param axisMap NFAxisMap.BOTTOM, NFAxisMap.TOP, NFAxisMap.PIXEL or NFAxisMap.PERCENT
     * @exception IllegalArgumentException if an invalid axis is specified
     */
    public void setXAxisMap(int axisMap)
    {
    	// Only BOTTOM, TOP, PIXEL and PERCENT are accepted for x; LEFT and RIGHT belong to y.
    	switch (axisMap){
    		case(BOTTOM):
    		case(TOP):    	
    		case(PIXEL):  		
    		case(PERCENT):   		   	
    			xAxisMap = new Integer (axisMap);
				setModified(true);			
    			break;
    		default:
    			throw new IllegalArgumentException
		    			("XAxis map is not valid: "+ axisMap);	    			
    	}
    }
    
     /**
     * Get the xAxisMap that this object references
     * @return NFAxisMap.BOTTOM, NFAxisMap.TOP, NFAxisMap.PIXEL or NFAxisMap.PERCENT
     */
    public int getXAxisMap()
    {
    	if (xAxisMap == null)
    		return BOTTOM;
    	else
    		return xAxisMap.intValue();
    }	

    /**
     * Set the xAxisMap index for this object
     * If an NFAxis object is set for this object, its modifier will override
     * the index set here.
     * @param index Index to the axis to use
     */
    public void setXAxisMapIndex(int index)
    {
    	// Any int is stored, with no range check.
    	this.xAxisMapIndex = index;
	   	setModified(true);			
    }
    
     /**
     * Get the xAxis Index for this object.
     * @return index of the axis to use
     */
    public int getXAxisMapIndex()
    {
    	return xAxisMapIndex;
    }	
    
    /**
     * Set the yAxisMap object for this map
     * @param axisMap NFAxisMap.LEFT, NFAxisMap.RIGHT, NFAxisMap.PIXEL or NFAxisMap.PERCENT
     * @exception IllegalArgumentException if an invalid axis is specified
     */
    public void setYAxisMap(int axisMap)
    {
    	switch (axisMap){
    		case(LEFT):
    		case(RIGHT): 		
    		case(PIXEL):   		
    		case(PERCENT):    		   	
    			yAxisMap = new Integer (axisMap);
				setModified(true);		
    			break;
    		default:
    			throw new IllegalArgumentException
		    			("YAxis map is not valid: "+ axisMap);
	    			
    	}
    }
    
     /**
     * Get the yAxisMap that this object references
     * @return NFAxisMap.LEFT, NFAxisMap.RIGHT, NFAxisMap.PIXEL or NFAxisMap.PERCENT
     */
    public int getYAxisMap()
    {
    	if (yAxisMap == null)
    		return LEFT;
    	else
    		return yAxisMap.intValue();
    }
    
    /**
     * Set the yAxis index for this object
     * If an NFAxis object is set for this object, its modifier will override
     * the index set here.
     * @param index index to the axis to use
     */
    public void setYAxisMapIndex(int index)
    {
    	this.yAxisMapIndex = index;
    	setModified(true);
    }
    
     /**
     * Get the yAxisMap index for this object
     * @return index of the axis to use.
     */
    public int getYAxisMapIndex()
    {
    	return yAxisMapIndex;
    }
    
    
    /**
     * Sets specific attributes of the NFAxisMap object from a string consisting of CDL attributes
     * @param line the string containing the CDL attributes
	 */
    public void setCDL(String line)
    {
		String lineData[] = NFProUtil.getAttributeArray(line);

		// Only an exact pair of attributes is parsed. Any other count leaves the map unchanged.
		if (lineData.length == 2){
			parseAxis(lineData[0], XAXIS);
			parseAxis(lineData[1], YAXIS);
		}			
	}
	
	/**
	 * Gets the CDL representation of this NFAxisMap object
	 * This function will include surrounding parentheses
	 * @return The CDL string representation of this object
	 */
	public String toString() {
	    return(getCDL());
	}
	
	/**
	 * Gets the CDL representation of this NFAxisMap object
	 * This function will include surrounding parentheses
	 * @return The CDL string representation of this object
	 */
	public String getCDL() {
		StringBuffer buf = new StringBuffer();
		getCDL(buf);
		return(buf.toString());
   }
   
	/**
	 * Appends the CDL representation of this NFAxisMap object to a buffer
	 * @param buf The StringBuffer object to which the CDL is appended
	 */
	public void getCDL(StringBuffer buf) {
		
		try{
			String xMapString;
			String yMapString;
			String xIndexVal = "";;
			String yIndexVal = "";;
			String xIndexValForFile = "";
			String yIndexValForFile = "";
			
			xMapString = (String)axisSideMap.get(new Integer(getXAxisMap()));
			yMapString = (String)axisSideMap.get(new Integer(getYAxisMap()));

			// An index above 0 becomes a suffix on the side name. For example, BOTTOM with index 2
			// and LEFT with index 0 give "(BOTTOM2,LEFT)".
			if ( xAxisMapIndex > 0) {
				xIndexVal = xAxisMapIndex + "";
			}
			
			if (yAxisMapIndex > 0) {
				yIndexVal = yAxisMapIndex + "";
			}
	
			// When an axis object is set and the map names a side, a modifier above 0 replaces the
			// stored index in the output.
			if (xAxis != null && 
				(getXAxisMap() == NFAxisMap.LEFT ||
				getXAxisMap() == NFAxisMap.RIGHT ||				
				getXAxisMap() == NFAxisMap.TOP ||
				getXAxisMap() == NFAxisMap.BOTTOM)){
				if (xAxis.getModifier() > 0)
				xIndexVal = xAxis.getModifier() + "";
			}	

			if (yAxis != null && 
				(getYAxisMap() == NFAxisMap.LEFT ||
				getYAxisMap() == NFAxisMap.RIGHT || 
				getYAxisMap() == NFAxisMap.TOP ||
				getYAxisMap() == NFAxisMap.BOTTOM)){
				if (yAxis.getModifier() > 0)
				yIndexVal = yAxis.getModifier() + "";
			}			
	
			buf.append("(");
			buf.append(xMapString + xIndexVal);
			buf.append(",");		
			buf.append(yMapString + yIndexVal);
			buf.append(")");
			
		}catch(Exception e){
			// Errors are logged rather than thrown.
			NFDebug.exception("getCDL", e);
		}
	}

	/**
	 * Determines the axis that this NFAxisMap object references from the
	 * CDL axis-index string
	 * @param axisInfo the data string containing the axis information
	 * @param axis NFAxisMap.XAXIS or NFAxisMap.YAXIS
	 */
	private void parseAxis(String axisInfo, int axis)
	{
		// Quotes are removed before the side name and its index are split apart.
		axisInfo = NFProUtil.trimQuotes(axisInfo);
		
		try{

			if (axis == XAXIS){
				String tmp [] = NFProUtil.splitNameAndSetIndex(axisInfo.toUpperCase());
				Integer w = (Integer)axisSideMap.get(tmp[0]);
				// An unknown side name falls back to BOTTOM (LEFT for y) rather than failing. A
				// name valid only for the other axis still throws, and the exception is logged
				// below.
				setXAxisMap((w == null)? BOTTOM : w.intValue());
				// A missing or empty index leaves the current index unchanged.
				if (tmp.length > 1 && tmp[1].length() > 0){
					setXAxisMapIndex(Integer.parseInt(tmp[1]));
				}
			} else {
				String tmp [] = NFProUtil.splitNameAndSetIndex(axisInfo.toUpperCase());
				Integer w = (Integer)axisSideMap.get(tmp[0]);
				setYAxisMap((w == null)? LEFT : w.intValue());
				if (tmp.length > 1 && tmp[1].length() > 0){
					setYAxisMapIndex(Integer.parseInt(tmp[1]));
				}
			}
		}catch(Exception e){
			NFDebug.exception("setCDLAxisIndex", e);			
		}
	}
}
