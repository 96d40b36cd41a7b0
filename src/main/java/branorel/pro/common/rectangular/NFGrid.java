package branorel.pro.common.rectangular;

import java.awt.Color;

import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFBaseClass;

/** 
 * The NFGrid class drawn just inside the axes of a chart and behind
 * plot 1. An NFGrid can be used to define an optional grid for a
 * chart by specifing which axes the grid will line up with in the
 * axisMap, the background fill color, the grid line style, color, and
 * thickness, and the grid layout, horizontal grid lines, vertical
 * grid lines, both, or none.
 * <P>
 */
public class NFGrid extends NFBaseClass
{
	private NFAxisMap axisMap = null;
	private NFGridBackground background = null;
	private NFGridLine gridLine = null;

	/** 
	 * Constructs an NFGrid object with default values. The
	 * default values set the grid line color to gray, the HORIZONTAL and
	 * VERTICAL layout, and the background set to a null representaton state.
	 */
	public NFGrid()
	{
		// Only this constructor marks the grid modified itself; the other constructors rely on
		// what their setters do.
		setGridLine(Color.gray);
		setBackground(null, null);
		modified = true;
	}

	public NFGrid(Color fillColor, Color borderColor)
	{
		setBackground(fillColor, borderColor);
	}

	public NFGrid(Color lineColor, Color fillColor, Color borderColor)
	{
		setGridLine(lineColor);
		setBackground(fillColor, borderColor);
	}

	/**
	 * Returns a deep clone of this grid.
	 * <P>
	**/
	public synchronized Object clone() throws CloneNotSupportedException
	{
		NFGrid aClone	=  (NFGrid)super.clone();
		// Copies go through the setters, so the cloned parts are marked modified.
		if (axisMap!=null) aClone.setAxisMap((NFAxisMap) axisMap.clone());
		if (background!=null) aClone.setBackground((NFGridBackground) background.clone());
		if(gridLine!=null) aClone.setGridLine((NFGridLine) gridLine.clone());
		return aClone;
	}

	/**
	 * Set the NFAxisMap for this grid.
	 * <P>
	 * @param axisMap the axisMap 
	 * @see NFAxisMap#setXAxis
	 * @see NFAxisMap#setYAxis
	 */
	public void setAxisMap(NFAxisMap axisMap)
	{
		this.axisMap = axisMap;
		// axisMap must be non-null, or setModified throws NullPointerException.
		axisMap.setModified(true);
	}

	/**
	 * Returns the NFAxisMap for this grid.
	 * <P>
	 * @return the axisMap for this grid
	 */
	public NFAxisMap getAxisMap()
	{
		return axisMap;
	}

	/**
	 * Sets the NFAxis for the X axis lineup for the grid.
	 */

	public void setXAxis(NFAxis newXAxis)
	{
		// Creates the axis map on first use.
		if (axisMap == null)
			axisMap = new NFAxisMap();
		axisMap.setXAxis(newXAxis);
	}
	/**
	 * Sets the NFAxis for the Y axis lineup for the grid.
	 */
	public void setYAxis(NFAxis newYAxis)
	{
		if (axisMap == null)
			axisMap = new NFAxisMap();
		axisMap.setYAxis(newYAxis);
	}

	/**
	 * Sets the grid line color.
	 * <P>
	 * <param>color the color
	 */
	public void  setGridLine(Color color)
	{
		// Width 1, style 1 and layout BOTH.
		gridLine=new NFGridLine(1, 1, color, NFGridLine.BOTH);
		gridLine.setModified(true);
	}
	
	/**
	 * The setGridLine method defines the color, width, and style of
	 * the grid lines.
	 * <P>
	 * @param width the width in pixels 
	 * @param style the line style
	 * @param color the line color
	 * @param layout VERTICAL, HORIZONTAL, or BOTH
	 */

	public void  setGridLine(int width,int style, Color color,  int layout)
	{
		gridLine=new NFGridLine(width, style, color, layout);
		gridLine.setModified(true);
	}

	public void setGridLine(NFGridLine gridLine)
	{
		this.gridLine = gridLine;
		if ( gridLine != null )
			gridLine.setModified(true);
	}
	
	public NFGridLine getGridLine()
	{
		return gridLine;
	}
	
	/**
	 * The setBackground method defines the fill and border colors of the
	 * background.
	 * <P>
	 * @param color the fill color
	 * @param borderColor the border color
	 */
	public void setBackground(Color color, Color borderColor)
	{
		// Always replaces the background, so any line color or image on the old one is lost.
		background = new NFGridBackground();
		background.setFillColor(color);
		background.setBorderColor(borderColor);
	}

	/**
	* Method to set the background of grid.
	* <param>NFGridBackground Grid background
	*/
	public void setBackground(NFGridBackground bg)
	{
		// Null is accepted; setAnyGridImages then sends a null entry for this grid.
		background = bg;
	}
	/**
	* Returns the background of grid.
	*/
	public NFGridBackground getBackground()
	{
		return background;
	}

}
