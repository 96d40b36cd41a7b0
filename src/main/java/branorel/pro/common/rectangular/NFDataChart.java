package branorel.pro.common.rectangular;

import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;

import branorel.pro.common.NFAxisMap;
import branorel.pro.common.zoomable.NFZoomableChart;
import branorel.util.NFDebug;

public abstract class NFDataChart extends NFZoomableChart
{
	private NFGridSeries gridSeries = null;
	private NFAxis leftAxis = null;
	private NFAxis rightAxis = null;
	protected NFAxis topAxis = null;
	protected NFAxis bottomAxis = null;
	private NFAxisSeries leftAxisSeries = null;
	private NFAxisSeries rightAxisSeries = null;
	private NFAxisSeries bottomAxisSeries = null;
	private NFAxisSeries topAxisSeries = null;
	private Integer axisThickness = null;
	private Integer gridDepth = null;
	private Double autoscalePad = null;
	private NFAxesSize axesSizes = null;
	private Integer	gridAnimationStyle = null;

	public final static int GRID_ANIMATION_STYLE_NONE	= 0;
	public final static int GRID_ANIMATION_STYLE_FADE	= 1;

	private static Map gridAnimationStyleMap = null;
	static
	{
		gridAnimationStyleMap = new HashMap();
		gridAnimationStyleMap.put("NONE", GRID_ANIMATION_STYLE_NONE);
		gridAnimationStyleMap.put("FADE", GRID_ANIMATION_STYLE_FADE);
		gridAnimationStyleMap.put(GRID_ANIMATION_STYLE_NONE, "NONE");
		gridAnimationStyleMap.put(GRID_ANIMATION_STYLE_FADE, "FADE");
	}

	public NFDataChart()
	{
		super();
	}

	public NFDataChart(Properties props)
	{
		super(props);
	}

	public NFDataChart(JPanel chartPanel)
	{
		super(chartPanel);
	}

	public NFDataChart(JPanel chartPanel, Properties props)
	{
		super(chartPanel, props);
	}

	/**
	 * This method is used to control the grid animation style.
	 * <P>
	 * @param aStyle GRID_ANIMATION_STYLE_NONE, GRID_ANIMATION_STYLE_FADE
	**/
	public void setGridAnimationStyle(int aStyle)
	{
		gridAnimationStyle  =  aStyle;
		String sTemp = (String)gridAnimationStyleMap.get(gridAnimationStyle);
		if ( sTemp == null )
		{
			gridAnimationStyle = null;
			sTemp = "NONE";
		}
		sendData("GridAnimationStyle", sTemp);
	}

	public int getGridAnimationStyle()
	{
		if ( gridAnimationStyle == null )
		{
			try
			{
				String s = (String)state.get("GridAnimationStyle");
				if ( s != null )
					gridAnimationStyle = (Integer)gridAnimationStyleMap.get(s);
			}
			catch(Exception ignore){}
		}
		if ( gridAnimationStyle == null )
		{
			return GRID_ANIMATION_STYLE_NONE;
		}
		return gridAnimationStyle.intValue();
	}

	public void setAxisThickness(int thickness)
	{
		this.axisThickness = new Integer(thickness);
		sendData("AxisThickness", thickness+"");
	}

	public int getAxisThickness()
	{
		if (axisThickness == null)
		{
			try
			{
				String val = (String)state.get("AxisThickness");
				if (val != null)
					axisThickness = Integer.valueOf(val);
			}
			catch(Exception e)
			{
				NFDebug.exception("NFDataChart.getAxisThickness: ", e);
			}
		}
		return (axisThickness == null ? 0 : axisThickness.intValue());
	}

	public void setGridDepth(int depth)
	{
		this.gridDepth = new Integer(depth);
		sendData("Grid3DDepth", depth+"");
	}
	public int getGridDepth()
	{
		if (gridDepth == null)
		{
			try
			{
				String val = (String)state.get("Grid3DDepth");
				if (val != null)
					gridDepth = new Integer(val);
			}
			catch(Exception e)
			{
				NFDebug.exception("NFDataChart.getGridDepth: ", e);
			}
		}
		return (gridDepth == null ? -1 : gridDepth.intValue());
	}

	/**
	 * Set the padding for autoscaling.
	 * <P>
	 * @param autoscalePad the padding for autoscaling
	 */
	public void setAutoscalePad(double autoscalePad)
	{
		this.autoscalePad = new Double(autoscalePad);
		sendData("AutoscalePad", autoscalePad+"");
	}
	/**
	 * Returns the padding for autoscaling.
	 * <P>
	 * @return the autoscale padding, 1.0 if not set
	 */
	public double getAutoscalePad()
	{
		if (autoscalePad == null)
		{
			try
			{
				String val = (String)state.get("AutoscalePad");
				if (val != null)
					autoscalePad = new Double(val);
			}
			catch(Exception e)
			{
				NFDebug.exception("NFDataChart.getAutoscalePad: ", e);
			}
		}
		return (autoscalePad == null ? 1d : autoscalePad.doubleValue());
	}
	/**
	 * This method can be used to add a single additional grid to the existing
	 * set of grids.  If you want to replace the entire set of grids with a
	 * single grid, call setGrid(NFGrid grid).
	 * <P>
	 * @param grid the grid to add to this chart
	 */	
	public void addGrid(NFGrid grid)
	{
		if ( gridSeries == null )
			gridSeries  =  new NFGridSeries();
		gridSeries.addElement(grid);
		sendData(gridSeries.getCDLVector());
		setAnyGridImages();
	}
	/**
	 * This method is used to set a single grid for this chart.  If you want to
	 * add a grid to the existing set of grids, call addGrid(NFGrid grid).
	 * <P>
	 * @param grid the grid to set for this chart
	 */	
	public void setGrid(NFGrid grid)
	{
		if ( grid == null )
		{
			gridSeries = null;
			return;
		}
		gridSeries	=  new  NFGridSeries();
		gridSeries.addElement(grid);
		sendData(gridSeries.getCDLVector());
		setAnyGridImages();
	}
	/**
	 * This method will return the grid for this chart (assuming there is only one).
	 * <P>
	 */	
	public NFGrid getGrid()
	{
		if ( gridSeries == null )
			gridSeries  =  new  NFGridSeries(state);
		if ( gridSeries != null && gridSeries.size() >= 1)
			return (NFGrid)gridSeries.elementAt(0);
		return null;
	}
	/**
	 * This method can be used to set the entire series of grids, which can span
	 * multiple data sets.  Otherwise, to set a single grid, call setGrid(NFGrid grid).
	 * <P>
	 * @param gridSeries the series of grids for this chart 
	 */	
	public void setGridSeries(NFGridSeries gridSeries)
	{
		this.gridSeries = gridSeries;
		if ( gridSeries == null )
			return;
		sendData(gridSeries.getCDLVector());
		setAnyGridImages();
	}
	/**
	 * This method can be used to obtain the entire series of grids, which can span
	 * multiple data sets.
	 */	
	public NFGridSeries getGridSeries()
	{
		if ( gridSeries == null )
			gridSeries  =  new NFGridSeries(state);
		return gridSeries;
	}

	/**
	 * Collects the background objects of every grid and, if any grid
	 * background has an image, passes them to setObjects under "Grid"
	 * and sends an update.
	**/
	protected void setAnyGridImages()
	{
		if ( gridSeries == null )
			return;
		// One entry per grid, null where a grid has no background
		Vector newObjects = new Vector();
		boolean found = false;

		for ( int i = 0; i < gridSeries.size(); i++)
		{
			NFGrid grid = (NFGrid)gridSeries.elementAt(i);
			if ( grid == null )
			{
				newObjects.add(null);
				continue;
			}
			NFGridBackground bg = grid.getBackground();
			if ( bg == null )
			{
				newObjects.add(null);
				continue;
			}
			// Every non-null background still contributes its objects, even when it has no image.
			if ( !found && bg.getImage() != null )
				found = true;
			newObjects.add(bg.getObjects());
		}
		if ( found)
		{
			setObjects("Grid", newObjects);
			sendUpdate();
		}
	}

	/**
	 * This method can be used to set the left axis for this chart.
	 * <P>
	 * @param leftAxis the axis to set at the left of this chart 
	 */	
	public void setLeftAxis(NFAxis leftAxis)
	{
		this.leftAxis = leftAxis;
		if ( leftAxis == null )
			return;
		leftAxis.setSide("Left");
		sendData(leftAxis.getCDLVector());
	}
	/**
	 * This method can be used to obtain the left axis for this chart.
	 */	
	public NFAxis getLeftAxis()
	{
		if (leftAxis == null)
			leftAxis = new NFAxis(state, "Left");
		return leftAxis;
	}
	/**
	 * This method can be used to obtain the X axis for this chart, relative to
	 * the given data set.  If the given data set maps to an extra left/right
	 * axis, any extra X axis defined for it will be used if defined, otherwise
	 * the regular X axis for the chart is used.
	 */	
	public NFAxis getXAxis(NFDataSet ds)
	{
		NFAxisMap map = ds.getAxisMap();
		int mapIndex = map.getYAxisMapIndex() + 1;
		if(map.getYAxisMap() == NFAxisMap.LEFT)
			return (leftAxisSeries != null && leftAxisSeries.size() > mapIndex) ?
				(NFAxis)leftAxisSeries.elementAt(mapIndex) : getLeftAxis();
		return (rightAxisSeries != null && rightAxisSeries.size() > mapIndex) ?
			(NFAxis)rightAxisSeries.elementAt(mapIndex) : getRightAxis();
	}
	/**
	 * This method can be used to obtain the Y axis for this chart, relative to
	 * the given data set.  If the given data set maps to an extra top/bottom
	 * axis, any extra Y axis defined for it will be used if defined, otherwise
	 * the regular Y axis for the chart is used.
	 */	
	public NFAxis getYAxis(NFDataSet ds)
	{
		NFAxisMap map = ds.getAxisMap();
		int mapIndex = map.getYAxisMapIndex() + 1;
		if(map.getYAxisMap() == NFAxisMap.TOP)
			return (topAxisSeries != null && topAxisSeries.size() > mapIndex) ?
				(NFAxis)topAxisSeries.elementAt(mapIndex) : getTopAxis();
		return (bottomAxisSeries != null && bottomAxisSeries.size() > mapIndex) ?
			(NFAxis)bottomAxisSeries.elementAt(mapIndex) : getBottomAxis();
	}
	/**
	 * This method can be used to define a series of axes for the left side of this
	 * chart.
	 * <P>
	 * @param leftAxisSeries the axes to set at the left of this chart 
	 */	
	public void setLeftAxisSeries(NFAxisSeries leftAxisSeries)
	{
		this.leftAxisSeries = leftAxisSeries;
		if ( leftAxisSeries == null )
			return;
		leftAxisSeries.setSide("Left");
		sendData(leftAxisSeries.getCDLVector());
	}
	/**
	 * This method can be used to obtain the series of axes for the left side of this
	 * chart.
	 */	
	public NFAxisSeries getLeftAxisSeries()
	{
		if (leftAxisSeries == null)
			leftAxisSeries = new NFAxisSeries(state, "Left");
		return leftAxisSeries;
	}

	/**
	 * This method can be used to set the right axis for this chart.
	 * <P>
	 * @param rightAxis the axis to set at the right of this chart 
	 */	
	public void setRightAxis(NFAxis rightAxis)
	{
		this.rightAxis = rightAxis;
		if ( rightAxis == null )
			return;
		rightAxis.setSide("Right");
		sendData(rightAxis.getCDLVector());
	}
	/**
	 * This method can be used to obtain the right axis for this chart.
	 */	
	public NFAxis getRightAxis()
	{
		if (rightAxis == null)
			rightAxis = new NFAxis(state, "Right");
		return rightAxis;
	}
	/**
	 * This method can be used to define a series of axes for the right side of this
	 * chart.
	 * <P>
	 * @param rightAxisSeries the axes to set at the right of this chart 
	 */	
	public void setRightAxisSeries(NFAxisSeries rightAxisSeries)
	{
		this.rightAxisSeries = rightAxisSeries;
		if ( rightAxisSeries == null )
			return;
		rightAxisSeries.setSide("Right");
		sendData(rightAxisSeries.getCDLVector());
	}
	/**
	 * This method can be used to obtain the series of axes for the right side of this
	 * chart.
	 */	
	public NFAxisSeries getRightAxisSeries()
	{
		if (rightAxisSeries == null)
			rightAxisSeries = new NFAxisSeries(state, "Right");
		return rightAxisSeries;
	}

	/**
	 * This method can be used to set the bottom axis for this chart.
	 * <P>
	 * @param bottomAxis the axis to set at the bottom of this chart
	 */	
	public void setBottomAxis(NFAxis bottomAxis)
	{
		this.bottomAxis = bottomAxis;
		if ( bottomAxis == null )
			return;
		bottomAxis.setSide("Bottom");
		sendData(bottomAxis.getCDLVector());
	}
	/**
	 * This method can be used to obtain the bottom axis for this chart.
	 */	
	public NFAxis getBottomAxis()
	{
		if (bottomAxis == null)
			bottomAxis = new NFAxis(state, "Bottom");
		return bottomAxis;
	}
	/**
	 * This method can be used to define a series of axes for the bottom side of this
	 * chart.
	 * <P>
	 * @param bottomAxisSeries the axes to set at the bottom of this chart 
	 */	
	public void setBottomAxisSeries(NFAxisSeries bottomAxisSeries)
	{
		this.bottomAxisSeries = bottomAxisSeries;
		if ( bottomAxisSeries == null )
			return;
		bottomAxisSeries.setSide("Bottom");
		sendData(bottomAxisSeries.getCDLVector());
	}
	/**
	 * This method can be used to obtain the series of axes for the bottom side of this
	 * chart.
	 */	
	public NFAxisSeries getBottomAxisSeries()
	{
		if (bottomAxisSeries == null)
			bottomAxisSeries = new NFAxisSeries(state, "Bottom");
		return bottomAxisSeries;
	}
	/**
	 * This method can be used to set the top axis for this chart.
	 * <P>
	 * @param topAxis the axis to set at the top of this chart
	 */	
	public void setTopAxis(NFAxis topAxis)
	{
		this.topAxis = topAxis;
		if ( topAxis == null )
			return;
		topAxis.setSide("Top");
		sendData(topAxis.getCDLVector());
	}
	/**
	 * This method can be used to obtain the top axis for this chart.
	 */	
	public NFAxis getTopAxis()
	{
		if (topAxis == null)
			topAxis = new NFAxis(state, "Top");
		return topAxis;
	}
	/**
	 * This method can be used to define a series of axes for the top side of this
	 * chart.
	 * <P>
	 * @param topAxisSeries the axes to set at the top of this chart 
	 */	
	public void setTopAxisSeries(NFAxisSeries topAxisSeries)
	{
		this.topAxisSeries = topAxisSeries;
		if ( topAxisSeries == null )
			return;
		topAxisSeries.setSide("Top");
		sendData(topAxisSeries.getCDLVector());
	}
	/**
	 * This method can be used to obtain the series of axes for the top side of this
	 * chart.
	 */	
	public NFAxisSeries getTopAxisSeries()
	{
		if (topAxisSeries == null)
			topAxisSeries = new NFAxisSeries(state, "Top");
		return topAxisSeries;
	}

	public void setAxesSizes( NFAxesSize aSize )
	{
		this.axesSizes = aSize;
		// A null size sends an empty string.
		sendData("AxesSizes", axesSizes == null ? "" : aSize.getCDL());
	}
	public NFAxesSize getAxesSizes()
	{
		if ( axesSizes == null )
		{
			axesSizes	=  new	NFAxesSize(); 
			try
			{
				String tempString = (String)state.get("AxesSizes");
				axesSizes.setCDL(tempString);
			}
			catch(Exception e)
			{
				NFDebug.exception("NFDataChart.getAxesSizes: ", e);
			}
		}
		return axesSizes;
	}

	protected void initializeObjects()
	{
		if ( state == null )
			return;

		super.initializeObjects();
		// Each key prefix triggers the matching lazy getter. Later keys with the same prefix hit
		// the cached field. hasCDLSeries decides whether a side loads as a series or as a single
		// axis.
		for ( Enumeration e = state.keys(); e.hasMoreElements(); )
		{
			String key = (String)e.nextElement();
			if ( key.startsWith("Grid") )
				getGrid();
			if ( key.startsWith("Left") )
			{
				if ( NFAxisSeries.hasCDLSeries(state, "Left", "2") )
					getLeftAxisSeries();
				else
					getLeftAxis();
			}
			if ( key.startsWith("Right") )
			{
				if ( NFAxisSeries.hasCDLSeries(state, "Right", "2") )
					getRightAxisSeries();
				else
				getRightAxis();
			}
			if ( key.startsWith("Top") )
			{
				if ( NFAxisSeries.hasCDLSeries(state, "Top", "2") )
					getTopAxisSeries();
				else
					getTopAxis();
			}
			if ( key.startsWith("Bottom") )
			{
				if ( NFAxisSeries.hasCDLSeries(state, "Bottom", "2") )
					getBottomAxisSeries();
				else
					getBottomAxis();
			}
			if ( key.equals("AxisThickness") )	
				getAxisThickness();
			if ( key.equals("Grid3DDepth") )
				getGridDepth();
			if ( key.equals("AutoscalePad") )
				getAutoscalePad();
			if ( key.equals("AxesSizes") )
				getAxesSizes();
			if ( key.equals("GridAnimationStyle") )
				getGridAnimationStyle();
		}
	}
	public  void  writeExternal(ObjectOutput  out)  throws  IOException
	{
		// getBytes uses the platform default charset.
		StringBuffer buff = new StringBuffer();
		writeChart(buff);
		out.write(buff.toString().getBytes());
	}
	public void writeChart(StringBuffer buff)
	{
		super.writeChart(buff);
		if ( gridSeries != null )
			writeVector(buff, gridSeries.getCDLVector());
		// For each side a series takes precedence over the single axis, so only one of the two is
		// written.
		if ( leftAxisSeries != null )
			writeVector(buff, leftAxisSeries.getCDLVector());
		else if ( leftAxis != null )
			writeVector(buff, leftAxis.getCDLVector());
		if ( rightAxisSeries != null )
			writeVector(buff, rightAxisSeries.getCDLVector());
		else if ( rightAxis != null )
			writeVector(buff, rightAxis.getCDLVector());
		if ( topAxisSeries != null )
			writeVector(buff, topAxisSeries.getCDLVector());
		else if ( topAxis != null )
			writeVector(buff, topAxis.getCDLVector());
		if ( bottomAxisSeries != null )
			writeVector(buff, bottomAxisSeries.getCDLVector());
        else if ( bottomAxis != null )
			writeVector(buff, bottomAxis.getCDLVector());
		// Only values that were set or already loaded from state are written; defaults from the
		// getters are not.
		if ( axisThickness != null )
			buff.append("AxisThickness\t= ").append(axisThickness.intValue()).append(";\n");
		if ( gridDepth != null )
			buff.append("Grid3DDepth\t= ").append(gridDepth.intValue()).append(";\n");
		if ( autoscalePad != null )
			buff.append("AutoscalePad\t= ").append(autoscalePad.doubleValue()).append(";\n");
		if ( axesSizes != null )
			buff.append("AxesSizes\t= ").append(axesSizes.getCDL()).append(";\n");
		if ( gridAnimationStyle != null )
			buff.append("GridAnimationStyle\t= ").append((String)gridAnimationStyleMap.get(gridAnimationStyle)).append(";\n");
	}
	public void resetState()
	{
		// Caches are cleared before the superclass resets, so the getters reload from the new
		// state.
		gridSeries = null;
		leftAxis = null;
		rightAxis = null;
		topAxis = null;
		bottomAxis = null;
		leftAxisSeries = null;
		rightAxisSeries = null;
		bottomAxisSeries = null;
		topAxisSeries = null;
		axisThickness = null;
		gridDepth = null;
		autoscalePad = null;
		axesSizes = null;
		gridAnimationStyle = null;
		super.resetState();
	}
}
