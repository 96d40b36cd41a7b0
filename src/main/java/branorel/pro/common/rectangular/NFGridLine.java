package branorel.pro.common.rectangular;

import java.awt.Color;
import java.util.Hashtable;

import branorel.pro.common.NFCDLGenerator;
import branorel.pro.common.NFLine;
import branorel.pro.util.NFProUtil;

/**
 * The NFGridLine class is a subclass of the NFLine that draws a grid over 
 * the background of a chart. Grids help the chart's viewer better
 * gauge the values represented by the chart. Differentiating grids 
 * from other plots with a different color helps also. This would be 
 * done by setting the grid line's color.
 */
public class NFGridLine extends NFLine implements NFCDLGenerator
{
	/**************************************************************************/
	/**
	 * This static member defines the Bar type for the GridLine object. The BAR
	 * constant is used with the setStyle() method that is used to control
	 * grid line types.
	 */
	public static final int BAR = 9;
	/**************************************************************************/
	/**
	 * This static member defines a null grid type. The NONE constant must be
	 * used in conjunction with the setLayout() method that is used to control
	 * grid type layouts.
	 */
	public static final int NONE = 0;
	/**************************************************************************/
	/**
	 * This static member defines a grid with all vertical lines to be drawn
	 * against the background of the chart. The VERTICAL constant must be used in
	 * conjunction with the setLayout() method that is used to control grid 
	 * type layouts.
	 */
	public static final int VERTICAL = 1;
	/**************************************************************************/
	/**
	 * This member defines a grid with all horizontal lines to be drawn against 
	 * the background of the chart. The HORIZONTAL constant must be used in
	 * conjunction with the setLayout() method that is used to control grid 
	 * type layouts.
	 */
	public static final int HORIZONTAL = 2;
	/**************************************************************************/
	/**
	 * This static member defines a grid with all horizontal and vertical lines 
	 * to be drawn against the background of the chart. The BOTH constant must 
	 * be used in conjunction with the setLayout() method that is used to 
	 * control grid type layouts.
	 */
	public static final int BOTH = 3;
	/**************************************************************************/

	private Integer layoutType = null;

	/**
	 * Adds the mappings for the NFGridLine class's BAR
	 * member to the lineTypeMap table.
	 */
	static
	{
		// Adds BAR to the inherited lineTypeMap in both directions. The name resolves only once
		// NFGridLine has been loaded.
		lineTypeMap.put("BAR",new Integer(BAR));
		lineTypeMap.put(new Integer(BAR),"BAR");
	}

	/**************************************************************************/

	/**
	 * This is the configurations map that describe the different grid
	 * layouts for this chart. For these configuration strings there is is a
	 * int counterpart defined in this class above. Use the define int
	 * file constants to set the layout type NFGridLine.setLayout (BOTH);
	 */
	public static Hashtable lineLayoutMap = null;
	static
	{
		// A two-way map: names to Integer constants for parsing, and constants back to names for
		// getCDL.
		lineLayoutMap = new Hashtable();
		lineLayoutMap.put("NONE",new Integer(NONE));
		lineLayoutMap.put("HORIZONTAL",new Integer(HORIZONTAL));
		lineLayoutMap.put("VERTICAL",new Integer(VERTICAL));
		lineLayoutMap.put("BOTH",new Integer(BOTH));
		lineLayoutMap.put(new Integer(NONE),"NONE");
		lineLayoutMap.put(new Integer(HORIZONTAL),"HORIZONTAL");
		lineLayoutMap.put(new Integer(VERTICAL),"VERTICAL");
		lineLayoutMap.put(new Integer(BOTH),"BOTH");
	}

    /**************************************************************************
	 * Default constructor for the NFGridLine class. This method lets the 
	 * super class constructor create a line with the default characteristics.
     */
	public NFGridLine()
	{
		DEFAULT_STYLE = 1;
	}
	/**************************************************************************
	 * Constructor for the NFGridLine class. This method lets the super class
	 * constructor create a line with the selected characteristics, and sets the
	 * layout value for the NFGridLine object.
	 * @param width Value to set for the width of this line.
	 * @param style Value to set for the style of this line. See {@link #lineTypeMap} for supported values.
	 * @param color Value to set for the color of this line.
	 * @param layout Value to set for the NFGridLine's layout type. See {@link #lineLayoutMap} for supported values.
	 */
	public NFGridLine(int width, int style, Color color, int layout)
	{
		// DEFAULT_STYLE is assigned only after the superclass constructor has already run with the
		// given style.
		super(width, style,color);
		setLayout(layout);
		modified = true;
		DEFAULT_STYLE = 1;
	}
	/**************************************************************************/
	/**
	* Set the layout type of this grid line. Valid values are:
	* NFGridLine.NONE, NFGridline.VERTICAL, NFGridLine.HORIZONTAL, and
	* NFGridLine.BOTH
	* <P>
	* @param layout Value to set for the line layout. See {@link #lineLayoutMap} for supported values.
	*/
	public void setLayout(int layout)
	{
		NFProUtil.verifyConstant(lineLayoutMap,layout,"Layout type " );
		layoutType = new Integer(layout);
		modified = true;
	}
	/**************************************************************************/
	/**
	 * This method returns the layout value that was set for the grid line.
	 * @return the line layout, BOTH if not set. See {@link #lineLayoutMap} for constants.
	 */
	public int getLayout()
	{
		// Returns BOTH when no layout has been set.
		if ( layoutType == null )
			return BOTH;
		return layoutType.intValue();
	}
	/**************************************************************************/
	public String getCDL()
	{
		StringBuffer selOut = new StringBuffer();
		// A style object, if present, replaces the generated text.
		String cdl = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
		if (cdl != null) {selOut.append(cdl);return selOut.toString();}
		selOut.append ("(");
		// Output order is layout, style, thickness. For example, BOTH, BAR and width 2 give
		// "(BOTH,BAR,2)". A style missing from lineTypeMap leaves an empty slot, as in
		// "(BOTH,,2)".
		String sTemp = (String)lineLayoutMap.get(new Integer(getLayout()));
		if ( sTemp != null )
			selOut.append(sTemp);
		selOut.append(",");
		sTemp = (String)lineTypeMap.get(new Integer(getStyle()));
		if ( sTemp != null )
			selOut.append(sTemp);
		selOut.append(",");
		selOut.append(getThickness()+"");
		selOut.append(")");
		return selOut.toString();
	}
	public String toString()
	{
		return getCDL();
	}

	/**
	* <b>CDL Style Methods:</b>
	* Sets the grid line from a user generated CDL object.
	* <param>Object a user CDL object.
	*/
	public void setCDL(Object value)
	{
		if (value == null) return;
		if (value instanceof String) setCDL((String)value);
		else
		{
			NFProUtil.setStyleObject(this,value);
			modified = true;
		}
	}
	/**
	* Sets the grid line.
	* <param>String the CDL.
	* <p><i>Format:</i> "layout,lineStyle,width"
	* Where all parts are optional:<br>
	* 	layout is the layout of lines: BOTH(default), VERTICAL, HORIZONTAL, or NONE
	* 	lineStyle is a style name from lineTypeMap, such as BAR.
	* 	width is an int.
	*/
	public void setCDL(String  cdl)
	{
		// Unknown layout or style names are ignored. A non-numeric width makes parseInt throw
		// NumberFormatException, which is not caught here, and the layout and style already
		// applied stay set.
		String[] aValues = NFProUtil.getAttributeArray(cdl);
		if (aValues.length > 0 && notANull(aValues[0]))
		{
			Integer i = (Integer)lineLayoutMap.get(aValues[0]);
			if (i != null) setLayout(i.intValue());
		}
		if (aValues.length > 1 && notANull(aValues[1]))
		{
			Integer i = (Integer)lineTypeMap.get(aValues[1]);
			if (i != null) setStyle(i.intValue());
		}
		if (aValues.length > 2 && notANull(aValues[2]))
			setThickness(Integer.parseInt(aValues[2]));
	}
}
