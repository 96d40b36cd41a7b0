package branorel.pro.charts.xy;

import java.applet.Applet;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JGraph;
import branorel.graphics.JXYChart;
import branorel.pro.common.lineset.NFAbstractLineChart;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.util.NFParamException;

/**
 * The XY chart is a line chart but in two dimensions instead of one.  This means that all
 * line sets are two dimensional.  You might use this chart to display correlations.
 */

public class NFXYchart extends NFAbstractLineChart
{
     /**
     * @exclude
     */
	protected JXYChart xy = null;
	
	/**
	 * Each LineSet here is a list of (x,y) pairs, e.g. LineSet1 plots x=5, y=10 first. The chart
	 * marks every set as two-dimensional, so entries with a single value would not fit.
	 */
	protected static String defaultData = 
		"ChartType       = XYCHART;"+
		"ChartWidth      = 400;"+
		"ChartHeight     = 300;"+
		"Background      = (white,NONE,4,null,TILE,black);"+
		"Header          = (\"Title\",black,\"SansSerif\",14,0);"+
		"BottomTics      = (\"ON\",black,\"SansSerif\",10,null,null);"+
		"LeftTics        = (\"ON\",black,\"SansSerif\",10,null,null);"+
		"LeftScale       = (null,null,null);"+
		"BottomAxisTitle = (\"Periods\",black,\"SansSerif\",10,0);"+
		"LineSets        = (\"Server #1\",xa76100);"+
		"LineSymbol      = (NONE,0,FILLED,null,0,null);"+
		"LineStyle       = (SOLID,3,xa76100,null);"+
		"LineSet1        = (5,10),(7,221),(4,18),(22,25),(54,22),(88,14);"+
		"LineAxis        = (BOTTOM,LEFT);"+
		"BottomTicLayout = (AUTO,1,1);"+
		"BottomFormat    = (INTEGER,\"%s\",null,null);"+
		"GridLine        = (BOTH,SOLID,1);" +
		"Grid            = (gainsboro,xc6c6c2,grey,null,TILE);"+
		"AntiAlias       = \"ON\";"+
		"RightTitleBox   = ("+
			",NONE,2,,TILE,"+");"+
		"RightTitle      = (\" \",black,\"SansSerif\",12,0);";
		
	/**
	 * Creates an XY chart.
	 */
	public NFXYchart()
	{
		super();
	}
	
	/**
	 * Creates an XY chart.
	 */
	public NFXYchart(JPanel jPanel)
	{
		super(jPanel);
	}

	/**
	 * Creates an XY chart.
	 */
	public NFXYchart(Properties p)
	{
		super(p);
	}
	
	/**
	 * Creates an XY chart.
	 */
	public NFXYchart(JPanel jPanel, Properties p)
	{
		super(jPanel, p);
	}
	
	/**
	 * @exclude
	 */
	protected void setChartType()
	{
		chartType = "XYCHART";
	}
	
	/**
	 * @exclude
	 */
	protected JGraph createGraph(Applet applet) 
	{
		// The graph is kept in xy as well as returned, so this class can use the concrete JXYChart
		// type.
		xy = new JXYChart(applet);
		return xy;
	}

	/**
	 * @exclude
	 */
	public String getDefaultData()
	{
		return defaultData;
	}

	/**
	 * Get the type of chart.
	 * @return the XY chart type
	 */
	public int getType()
	{
		return (9);
	}
	
	/**
	 * Add a line set to this chart.
	 * The line data is added to the end of the current line series.
	 * @param lineSet line set object containing line data.
	 */
	public void addLineSet(NFLineSet lineSet) 
	{
		// The set is added to the series read through getLineSeries, and the whole series then
		// goes back through setLineSeries so the new set is marked as pairs too.
		NFLineSeries series = getLineSeries();
		series.addElement(lineSet);
		// addLineSet declares no exception, so an NFParamException from setLineSeries is dropped
		// here.
		try {
			setLineSeries(series);
		 } catch (NFParamException e) {
		}
	}

	/**
	 * Set the line series.
 	 * @param series line series to be used by this chart.
 	 * @exception NFParamException
 	 */
	public void setLineSeries(NFLineSeries series) throws NFParamException
	{
		// A null series goes straight to the superclass with no 2D marking.
		if (series == null){
			super.setLineSeries(series);
			return;
		}

		// Every set must carry tuples before the superclass sees the series. Null entries are
		// skipped.
		series.set2D(true);
		for (int i=0; i<series.size(); i++){
			NFLineSet lineSet = (NFLineSet)series.elementAt(i);
			if (lineSet != null){
				lineSet.setCDLHasTuples(true);
			}
		}
		super.setLineSeries(series);
	}
	
	/**
	 * Get the line series.
	 * @return current line series object
	 */
	public NFLineSeries getLineSeries()
	{
		NFLineSeries series = super.getLineSeries();
		// The marks are reapplied on every read, so sets held by the superclass are treated as
		// pairs even if they never came through setLineSeries. This assumes super.getLineSeries()
		// does not return null.
		series.set2D(true);	
		for (int i=0; i<series.size(); i++){
			NFLineSet lineSet = (NFLineSet)series.elementAt(i);
			if (lineSet != null){
				lineSet.setCDLHasTuples(true);
			}
		}
		return series;
	}
}
