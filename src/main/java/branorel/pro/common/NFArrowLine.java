package branorel.pro.common;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * This class draws lines that are used to connect other objects.
 * The endpoints can have optional arrowheads.
 */ 
public class NFArrowLine extends NFLine implements NFCDLGenerator 
{
    public static final int FROMTO    = 1;
	public static final int TOFROM    = 2;
	public static final int BOTH	  = 3;
	public static final int NONE	  = 0;
	
	public static final int RECTANGLE = 4;
	public static final int ELLIPSE = 5;	
	
	public static final int LINE = 1;
	public static final int BLOCK = 2;
	public static final int SHARP = 3;
	public static final int ROUND = 4;
	
	/**
	 * Each map holds both directions, name to Integer and Integer to name, so the same table
	 * parses CDL and writes it back. Codes repeat across the two maps (LINE and FROMTO are both
	 * 1), so each lookup must use its own map.
	 */
	public static Hashtable endPointStyleMap = null;
	public static Hashtable arrowShapeMap = null;
	
	static
	{
		endPointStyleMap = new Hashtable();
		endPointStyleMap.put ("NONE", new Integer(NONE));
		endPointStyleMap.put ("FROMTO", new Integer(FROMTO));
		endPointStyleMap.put ("TOFROM", new Integer(TOFROM));
		endPointStyleMap.put ("BOTH", new Integer(BOTH));
		endPointStyleMap.put ("RECTANGLE", new Integer(RECTANGLE));
		endPointStyleMap.put ("ELLIPSE", new Integer(ELLIPSE));
		
  		endPointStyleMap.put (new Integer(NONE),"NONE");
		endPointStyleMap.put (new Integer(FROMTO),"FROMTO");
		endPointStyleMap.put (new Integer(TOFROM),"TOFROM");
		endPointStyleMap.put (new Integer(BOTH),"BOTH");	
		endPointStyleMap.put (new Integer(RECTANGLE),"RECTANGLE");		
		endPointStyleMap.put (new Integer(ELLIPSE),"ELLIPSE");		

				
		arrowShapeMap = new Hashtable();
		arrowShapeMap.put ("NONE", new Integer(NONE));
		arrowShapeMap.put ("LINE", new Integer(LINE));
		arrowShapeMap.put ("BLOCK", new Integer(BLOCK));
		arrowShapeMap.put ("SHARP", new Integer(SHARP));
		arrowShapeMap.put ("ROUND", new Integer(ROUND));
		
		arrowShapeMap.put (new Integer(NONE),"NONE");
		arrowShapeMap.put (new Integer(LINE),"LINE");
		arrowShapeMap.put (new Integer(BLOCK),"BLOCK");
		arrowShapeMap.put (new Integer(SHARP),"SHARP");	
		arrowShapeMap.put (new Integer(ROUND),"ROUND");			
	}
	
	private Dimension arrowSize = null;
	private Integer endPointStyle = null;
	private Integer arrowShape = null;

    /**
     * Creates an arrow line object
     */
    public NFArrowLine()
    {
    }
    /**
     * Creates an arrow line object
     * @param width the width of the line in pixels
     * @param style the style of the line
     * @param color the color of the line
     * @param endPointStyle the end point style of the line
     */
    public NFArrowLine(int width, int style, Color color, int endPointStyle)
    {
    	super(width, style, color);
    	
    	setEndPointStyle(endPointStyle);
    }
    
     /**
     * Set the end point style for this arrow object
     * This value can be NFArrowLine.FROMTO - arrow will be drawn on the end of the line that connects to the
     * annotation, NFArrowLine.TOFROM - the arrow will be drawn on the end of the line 
     * that points to the object, or NFArrowLine.BOTH - arrows will be drawn
     * at both place.
     * @param endPointStyle NFArrowLine
     */
    public void setEndPointStyle(int endPointStyle)
    {
 		// The value is checked against endPointStyleMap before it is stored.
 		NFProUtil.verifyConstant(endPointStyleMap, endPointStyle, "End point style ");    	
 		this.endPointStyle = new Integer (endPointStyle);
    	setModified(true);
    }
    
     /**
     * Get the end point style for this arrow.  
     * Value can be NFArrowLine.NONE, FROMTO, TOFROM, BOTH, RECTANGLE or ELLIPSE
     */
    public int getEndPointStyle()
    {
    	if (endPointStyle == null){
    		// Unset reports FROMTO, but getCDL writes an empty slot rather than this default.
    		return FROMTO;
    	}
    	return endPointStyle.intValue();
    }
    
     /**
     * Set the shape of the arrow on this line.  NFArrowLine.LINE just uses a line, 
     * NFArrowLine.BLOCK will use a filled arrow. SHARP uses a pointed arrow head.
     * ROUND draws a rounded arrowhead.
     * @param arrowShape NFArrowLine.NONE, NFArrowLine.BLOCK, NFArrowLine.LINE, NFArrowLine.SHARP, NFArrowLine.ROUND
     */
    public void setArrowShape(int arrowShape)
    {
 		NFProUtil.verifyConstant(arrowShapeMap, arrowShape, "Arrow shape ");		
 		this.arrowShape = new Integer(arrowShape);
    	setModified(true);
    }
    
     /**
     * Get the shape of the arrow for this line.
     * Value can be NFArrowLine.NONE, LINE, BLOCK, SHARP or ROUND.
     */
    public int getArrowShape()
    {
    	if (arrowShape == null)
    		return BLOCK;
    	return arrowShape.intValue();
    }
    
     /**
     * Set the X and Y value of the arrow size for this line.
     * @param arrowSize The X represents the length of the arrow, Y will be the width of it.
     */
    public void setArrowSize(Dimension arrowSize)
    {
    	this.arrowSize = arrowSize;
    	setModified(true);
    }
    
     /**
     * Get the X and Y value of the arrow size for this line.
     * Defaults to 6 by 6.
     */
    public Dimension getArrowSize()
    {
    	// While unset, a new 6 by 6 Dimension is returned on each call, so changing it does not
    	// set a size.
    	if (arrowSize == null)
    		return new Dimension(6,6);
    	return arrowSize;
    }    

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() 
	{
		StringBuffer buf = new StringBuffer();
		getCDL(buf, true);
		return buf.toString();
	}

	/**
	 * Gets the CDL representation of this NFArrowLine object
	 * This function will include surrounding parentheses
	 * 
	 * @return The CDL string representation of this object
	 */
	public String getCDL()
	{
		StringBuffer buf = new StringBuffer();
		getCDL(buf, true);
		return buf.toString();
	}

	/**
	 * Appends the CDL representation of this NFArrowLine object to a buffer
	 * @param buf The StringBuffer object to which the CDL is appended
	 * @param parens determines if opening and closing parentheses should be added 
	 * to the CDL string
	 */
	public void getCDL(StringBuffer buf, boolean parens)
	{
		if (parens)
			buf.append("(");

		// Parent fields come first without their own parentheses, followed by end point style,
		// arrow shape, width and height.
		super.getCDL(buf, false);
		
		buf.append(",");
		if (endPointStyle != null){
			buf.append((String)endPointStyleMap.get(new Integer(getEndPointStyle())));
		}
		buf.append(",");	
		if (arrowShape != null)	{
			buf.append((String)arrowShapeMap.get(new Integer(getArrowShape())));
		}
		buf.append(",");
		// The size takes two slots, and the null case writes one extra comma so the field count
		// stays the same. With BOTH, SHARP and an 8 by 4 size the tail is ",BOTH,SHARP,8,4".
		if (arrowSize != null)
			buf.append(arrowSize.width + "," + arrowSize.height);	
		else
			buf.append(",") ;
		if (parens)
			buf.append(")");
	}

	/* (non-Javadoc)
	 * @see branorel.pro.common.NFCDLGenerator#setCDL(java.lang.String)
	 */
	public void setCDL(String cdl)
	{
		if (cdl == null)
			return;

		String[] ary = NFProUtil.getAttributeArray(cdl);
		
		setCDL(ary, 0);
	}
	
	/**
	 * Sets attributes of this object from an array of CDL attributes
	 * @param lineData the array containing the CDL attributes
	 * @param i the index of the first attribute to use
	 * @return the index of the next unused attribute, or -1 on error
	 */	
	public int setCDL(String[] lineData, int i)
	{
		this.modified = true;
		
		String temp = null;

		try {
			// The parent consumes its leading fields and returns the index of the first arrow
			// field.
			i = super.setCDL(lineData, i);
			
			if (lineData.length > i && notANull(lineData[i]))
			{
				temp = lineData[i];
				// An unknown name is ignored and the previous style is kept.
				Integer tmp = (Integer)endPointStyleMap.get(temp);
				if (tmp != null)
					this.setEndPointStyle(tmp.intValue());
			}
			i++;
			if (lineData.length > i && notANull(lineData[i]) ){
				temp = lineData[i];
				Integer tmp = (Integer)arrowShapeMap.get(temp);
				if (tmp != null)
					this.setArrowShape(tmp.intValue());
			}
			i++;
			// The size is read only when both width and height are present; one alone is ignored.
			// Non-numeric text throws NumberFormatException, which is caught below.
			if (lineData.length > i + 1 && notANull(lineData[i]) &&  notANull(lineData[i+1])){
				temp = lineData[i];
				Dimension d = new Dimension();
				d.width = Integer.parseInt(temp);
				// Advancing here makes the return value point past the height slot.
				i++;
				temp = lineData[i];
				d.height = Integer.parseInt(temp);
				this.setArrowSize(d);
			}
			else
				i++;
		}
		catch (Exception e)
		{
			NFDebug.exception("setCDL ", e);
			// -1 tells the caller that parsing failed. Fields set before the failure remain.
			return -1;
		}
		return i + 1;
	}
}
