package branorel.pro.charts.strip;

import java.applet.Applet;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JGraph;
import branorel.graphics.JStripChart;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFAxisSeries;
import branorel.pro.common.rectangular.NFDataChart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFParamException;

/**
 * Strip Charts are real-time charts that keep the last N plotted data points
 * in a circular buffer. When the buffer is full, the data is scrolled and the
 * newest data point is plotted at the edge of the chart.
 * 
 * To add additional data, use the <code>addDataSlot</code> methods, which
 * append one value to each data set and optionally set the bottom and top
 * labels.
 * 
 */
public class NFStripchart extends NFDataChart {

	public static final int STACK = 2;
	public static final int GROUP = 3;

	/**
	 * Maps both ways: name to Integer when reading state, and Integer to name when sending and
	 * writing.
	 */
	public static Hashtable barstyleTypeMap = null;

	static {
		// do what you have to do for barstyle
		barstyleTypeMap = new Hashtable();
		barstyleTypeMap.put("STACK", new Integer(STACK));
		barstyleTypeMap.put("GROUP", new Integer(GROUP));
		barstyleTypeMap.put(new Integer(STACK), "STACK");
		barstyleTypeMap.put(new Integer(GROUP), "GROUP");
	}

	// Legacy Chart data structures.
	protected JStripChart strip = null;
	/**
	 * Default CDL for a new chart: one data set of five values, labelled Mon to Fri.
	 */
	protected static String defaultData = "ChartType = STRIPCHART;"
			+ "DwellLabel = (\"\",black,\"SansSerif\",10,0);"
			+ "Background = (white, RAISED, 2);"
			+ "Header = (\"Default Title\",black,\"SansSerif\",10);"
			+ "Footer = (\"Default Title\",black,\"SansSerif\",10);"
			+ "BottomTics = (ON,black,\"SansSerif\",10,0);"
			+ "LeftTics = (ON,black,\"SansSerif\",10,0);"
			+ "DataSets = (\"Server 1\", dodgerblue);" // State variable
			+ "DataSet1 = 100, 125, 245.78, 147, 67;" // State variable
			+ "BottomTicLayout = (AUTO);" + "BarLabels\t= \"Mon\", \"Tue\", "
			+ "\"Wed\", \"Thu\", \"Fri\";";

	// Subobjects
	private NFStripLineSeries lineSeries = null;

	// State variables
	private Integer barStyle = null;
	/**
	 * A null field means "not set". The getters then supply defaults: 10 visible slots, right
	 * fill, a buffer of 100, and "*" for undefined points.
	 */
	private Integer numberOfSlotsShown = null;
	private Boolean fillFromLeft = null;
	private Integer dataBufferSize = null;
	private String undefinedString = null;
	private NFModalLabel lineValueLabel = null;
	private NFRegion lineValueLabelRegion = null;
	/**
	 * Set by every layout setter. writeChart emits StripLayout only while this is true.
	 */
	private boolean stripLayoutChanged = false;

	private Integer lineSymbolAnimationStyle = null;
	
	public static final int LINE_SYMBOL_ANIMATION_STYLE_NONE = 0;
	public static final int LINE_SYMBOL_ANIMATION_STYLE_SCALE = 1;
	public static final int LINE_SYMBOL_ANIMATION_STYLE_FADE = 2;
	
	/**
	 * The keys are Strings and autoboxed Integers, so lookups in both directions share one map.
	 */
	private static Map<Object, Object> lineSymbolAnimationStyleMap = null;
	static {
		lineSymbolAnimationStyleMap = new HashMap<Object, Object>();
		lineSymbolAnimationStyleMap.put("NONE", LINE_SYMBOL_ANIMATION_STYLE_NONE);
		lineSymbolAnimationStyleMap.put("SCALE", LINE_SYMBOL_ANIMATION_STYLE_SCALE);
		lineSymbolAnimationStyleMap.put("FADE", LINE_SYMBOL_ANIMATION_STYLE_FADE);
		
		lineSymbolAnimationStyleMap.put(LINE_SYMBOL_ANIMATION_STYLE_NONE, "NONE");
		lineSymbolAnimationStyleMap.put(LINE_SYMBOL_ANIMATION_STYLE_SCALE, "SCALE");
		lineSymbolAnimationStyleMap.put(LINE_SYMBOL_ANIMATION_STYLE_FADE, "FADE");
	}
	
	// Behaviours

	/**
	 * NFStripchart - default user constructor.
	 */
	public NFStripchart() {
		super();
	}

	/**
	 * NFStripchart - constructor for use in a JPanel.
	 * 
	 * @param panel
	 */
	public NFStripchart(JPanel panel) {
		super(panel);
	}

	/**
	 * NFStripchart - Internal constructor for interpreting a property set.
	 * 
	 * @param props
	 */
	public NFStripchart(Properties props) {
		super(props);
	}

	/**
	 * NFStripchart - Internal constructor for interpreting a property set.
	 * 
	 * @param props
	 */
	public NFStripchart(JPanel panel, Properties props) {
		super(panel, props);
	}

	/**
	 * setChartType - chart implementation.
	 */
	protected void setChartType() {
		chartType = "STRIPCHART";
	}

	/**
	 * createGraph(Applet):JGraph returns a new instance of JStripChart.
	 */
	protected JGraph createGraph(Applet applet) {
		strip = new JStripChart(applet);
		return strip;
	}

	/**
	 * getDefaultData() returns the default data.
	 * 
	 * @return String
	 */
	public String getDefaultData() {
		return defaultData;
	}

	/**
	 * setBarStyle(int) sets the bar style to STACK or GROUP in the state
	 * machine by sending it through the property mechanism.
	 */
	public void setBarStyle(int aBarStyle) {
		// An unrecognised style is still stored and returned by getBarStyle. GROUP is sent
		// instead, and writeChart writes no BarStyle line for it.
		barStyle = new Integer(aBarStyle);
		String val = (String) barstyleTypeMap.get(barStyle);
		if (val == null)
			val = "GROUP";
		sendData("BarStyle", val);
	}

	/**
	 * getBarStyle() returns the current state's bar style.
	 */
	public int getBarStyle() {
		// The style is read from state only while no style is cached. An unknown name in state
		// leaves it unset, so GROUP is returned.
		if (barStyle == null && state != null) {
			String val = (String) state.get("BarStyle");
			if (val != null)
				barStyle = (Integer) barstyleTypeMap.get(val);
		}
		if (barStyle == null)
			return GROUP;
		else
			return barStyle.intValue();
	}

	/**
	 * addLineSet adds a line set to the line series and sends the series CDL
	 * to the chart.
	 */
	public void addLineSet(NFLineSet aSet) {
		// A null set is ignored. The series is created on first use, and the whole series CDL is
		// sent again on every add.
		if (aSet == null)
			return;

		if (lineSeries == null)
			lineSeries = new NFStripLineSeries();

		lineSeries.addElement(aSet);
		sendData(lineSeries.getCDLVector());
	}

	/**
	 * setLineSeries(NFStripLineSeries to) - set the series. Send the CDLVector
	 * down to the chart.
	 * 
	 * @param lineSeries1
	 *            The plot series
	 */
	public void setLineSeries(NFStripLineSeries lineSeries1)
			throws NFParamException {
		// A null series clears the field but sends nothing, so the chart keeps the data sets it
		// already has.
		lineSeries = lineSeries1;
		if (lineSeries == null)
			return;
		sendData(lineSeries.getCDLVector());
	}

	/**
	 * getLineSeries()
	 * 
	 * @return NFStripLineSeries
	 */
	public NFStripLineSeries getLineSeries() {
		// Unlike addLineSet, this builds the series from the existing state, including any DataSet
		// keys.
		if (lineSeries == null)
			lineSeries = new NFStripLineSeries(state);
		return lineSeries;
	}

	/** return type of chart */
	public int getType() {
		return 6;
	}

	/**
	 * Sets the bottom axis.
	 * 
	 * @param axis
	 *            The new bottom axis
	 */
	public void setBottomAxis(NFAxis axis) {
		// A null axis fails this check too, since instanceof is false for null.
		if( !(axis instanceof  NFStripAxis)) {
			throw new RuntimeException("setBottomAxis(): Input axis object must be an instance of NFStripAxis");
		}	
		
		super.setBottomAxis(axis);

		// When a series exists, its CDL is sent again after the axis change.
		if (lineSeries == null)
			return;

		// send down the lineSeries again.
		sendData(lineSeries.getCDLVector());
	}

	/**
	 * Gets the BottomAxis. Same as getXAxis.
	 * 
	 * @return NFAxis
	 */
	public NFAxis getBottomAxis() {
		// Created on first use and bound to the shared state under the "Bottom" prefix, so the
		// bottom axis is always a strip axis.
		if (this.bottomAxis == null)
			this.bottomAxis = new NFStripAxis(this.state, "Bottom");
		return this.bottomAxis;
	}

	/**
	 * Sets the axis series.
	 * 
	 * @param series
	 *            The axis series.
	 */
	public void setBottomAxisSeries(NFAxisSeries series) {
		// strip charts have no bottom axis series.
	}

	/**
	 * Gets the BottomAxisSeries. Same as getXAxisSeries.
	 * 
	 * @return NFAxisSeries Contains the attributes for the series.
	 */
	public NFAxisSeries getBottomAxisSeries() {
		// Always null; the matching setter ignores its argument.
		return null;
	}

	/**
	 * Sets the axis to be drawn on the top of the chart.
	 * 
	 * @param axis
	 *            The new top axis
	 * @exception RuntimeException
	 *                Thrown if the axis is not an NFStripAxis.
	 */
	public void setTopAxis(NFAxis axis) {
		if( !(axis instanceof  NFStripAxis)) {
			throw new RuntimeException("setTopAxis(): Input axis object must be an instance of NFStripAxis");
		}
		super.setTopAxis(axis);
	}

	/**
	 * Gets the top Axis.
	 * 
	 * @return NFAxis
	 */
	public NFAxis getTopAxis() {
		if (this.topAxis == null)
			this.topAxis = new NFStripAxis(this.state, "Top");
		return this.topAxis;
	}

	/**
	 * Sets the axis series on the top axis. Note that stripcharts don't support
	 * a top axis series.
	 * 
	 * @param series
	 *            The new top axis series.
	 */
	public void setTopAxisSeries(NFAxisSeries series) {
		// strip charts have no top axis series.
	}

	/**
	 * Gets the top axis series on the top axis. Note that stripcharts don't
	 * support a top axis series.
	 * 
	 * @return NFAxisSeries The top axis series.
	 */
	public NFAxisSeries getTopAxisSeries() {
		return null;
	}

	/**
	 * public synchronized void addDataSlot(double[])
	 * 
	 * return void This sends a set of AppendDataSetN = values[N-1] to the
	 * chart.
	 */
	public synchronized void addDataSlot(double values[]) {
		// Synchronized, so the appends of two concurrent slots cannot interleave between data
		// sets.
		if (values == null)
			return;

		// values[0] goes to AppendDataSet1, values[1] to AppendDataSet2, and so on. A shorter
		// array leaves the higher data sets without a value for this slot.
		for (int i = 0; i < values.length; i++)
			sendData("AppendDataSet" + (i + 1), values[i] + "", false);

		// send an update if always-update is on.
		if (this.getAlwaysUpdate())
			this.sendUpdate();
	}

	/**
	 * public synchronized void addDataSlot(double[], String, String)
	 * 
	 * return void This sends a set of AppendDataSetN = values[N-1] to the
	 * chart.
	 * 
	 * This also sends the bottom and top labels, if they are not null.
	 */
	public synchronized void addDataSlot(double values[], String bottomLabels,
			String topLabels) {
		if (values == null)
			return;

		for (int i = 0; i < values.length; i++)
			sendData("AppendDataSet" + (i + 1), values[i] + "", false);

		// Labels are sent after the values, as part of the same slot, and at most one update
		// follows.
		if (bottomLabels != null) {
			sendData("BottomLabels", bottomLabels, false);
		}
		if (topLabels != null) {
			sendData("TopLabels", topLabels, false);
		}
		// send an update if always-update is on.
		if (this.getAlwaysUpdate())
			this.sendUpdate();
	}

	/**
	 * public void setStripLayout(int, int, boolean, String)
	 * 
	 * Sets the layout of the strip chart.
	 * 
	 * @param numVisibleSlots
	 *            Number of slots showing on the chart.
	 * @param dataBufferSize
	 *            Size of circular buffer on the data.
	 * @param addFromLeft
	 *            Indicate whether the circular buffer fills from the left.
	 * @param undefinedString
	 *            The specifier for undefined data points.
	 */
	public void setStripLayout(int numVisibleSlots, int dataBufferSize,
			boolean addFromLeft, String undefinedString) {

		// All four parts are stored first, so only one StripLayout value is sent.
		this.numberOfSlotsShown = new Integer(numVisibleSlots);
		this.dataBufferSize = new Integer(dataBufferSize);
		this.fillFromLeft = new Boolean(addFromLeft);
		this.undefinedString = undefinedString;

		this.stripLayoutChanged = true;
		sendData("StripLayout", registerObservers());
	}

	/**
	 * public void setNumberOfSlotsShown(int) This is part of the
	 * setStripLayout() call.
	 * 
	 * @param slots
	 *            The number of slots shown on the chart.
	 */
	public void setNumberOfSlotsShown(int slots) {
		// Each single-part setter resends the whole layout, with defaults for any parts not yet
		// set.
		this.numberOfSlotsShown = new Integer(slots);
		this.stripLayoutChanged = true;
		sendData("StripLayout", this.registerObservers());
	}

	/**
	 * int getNumberOfSlotsShown()
	 * 
	 * return the number of slots showing on the chart
	 */
	public int getNumberOfSlotsShown() {
		if (this.numberOfSlotsShown == null)
			return 10;
		else
			return this.numberOfSlotsShown.intValue();
	}

	/**
	 * public void setDataBufferSize(int)
	 * 
	 * This is part of the setStripLayout() call.
	 */
	public void setDataBufferSize(int bufsiz) {
		this.dataBufferSize = new Integer(bufsiz);
		this.stripLayoutChanged = true;
		sendData("StripLayout", this.registerObservers());
	}

	public int getDataBufferSize() {
		if (this.dataBufferSize == null)
			return 100;
		else
			return this.dataBufferSize.intValue();
	}

	/**
	 * public void setFillFromLeft(boolean)
	 * 
	 * This is part of the setStripLayout() call.
	 * 
	 * @param lft
	 *            Boolean indicating left filling (versus right filling).
	 */
	public void setFillFromLeft(boolean lft) {
		this.fillFromLeft = new Boolean(lft);
		this.stripLayoutChanged = true;
		this.sendData("StripLayout", this.registerObservers());

	}

	public boolean getFillFromLeft() {
		if (this.fillFromLeft == null)
			return false;
		else
			return this.fillFromLeft.booleanValue();
	}

	/**
	 * public void setUndefinedString(String)
	 * 
	 * This sets the undefined specifier of the StripLayout. Surrounding quotes
	 * are removed.
	 * 
	 * @param undef
	 *            The undefined string specified by the client
	 */
	public void setUndefinedString(String undef) {

		// One leading and one trailing quote are removed. For example, "\"NA\"" becomes NA.
		// registerObservers adds the quotes back.
		this.undefinedString = undef;
		if( undefinedString != null) {
			if( undefinedString.startsWith("\"")) {
				undefinedString = undefinedString.substring(1, undefinedString.length());
			}
			if( undefinedString.endsWith("\"")) {
				undefinedString = undefinedString.substring(0, undefinedString.length() - 1);
			}
		}
		this.stripLayoutChanged = true;
		this.sendData("StripLayout", this.registerObservers());
	}

	/**
	 * String getUndefinedString() - returns the value of the undefined string
	 * specified by the client
	 */
	public String getUndefinedString() {
		// Never returns null, so StripLayout always carries a quoted undefined string.
		if (this.undefinedString == null)
			return "*";
		else
			return this.undefinedString;
	}

	/**
	 * Builds the CDL value of the StripLayout parameter.
	 */
	private String registerObservers() {
		// With all defaults this builds (10,RIGHT,100,"*").
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append(this.getNumberOfSlotsShown() + ",");
		sb.append(this.getFillFromLeft() ? "LEFT" : "RIGHT");
		sb.append(",");
		sb.append(this.getDataBufferSize() + ",");

		if (this.getUndefinedString() != null)
			sb.append("\"");
		sb.append(this.getUndefinedString());
		if (this.getUndefinedString() != null)
			sb.append("\"");
		sb.append(")");
		return sb.toString();
	}

	/**
	 * private void initializeStripLayout()
	 */
	private void initializeStripLayout() {
		// Parts are read in order: slots, fill side, buffer size, undefined string. Any fill value
		// other than LEFT means right fill.
		if (this.state == null)
			return;
		String layout = (String) this.state.get("StripLayout");
		if (layout == null)
			return;

		// copy the autoupdate state, set it to false, and do our thing -- this
		// should enable the chart to update all at once.
		boolean prevAutoUpdateState = this.getAlwaysUpdate();
		// Each setter below resends StripLayout. Turning always-update off stops each of them from
		// triggering its own update.
		this.setAlwaysUpdate(false);

		try {
			String stripDataSpec[] = NFProUtil.getAttributeArray(layout);
			if (stripDataSpec.length > 0)
				this.setNumberOfSlotsShown(Integer
						.parseInt(stripDataSpec[0]));
			if (stripDataSpec.length > 1)
				this.setFillFromLeft(stripDataSpec[1].equals("LEFT"));
			if (stripDataSpec.length > 2)
				this.setDataBufferSize(Integer
						.parseInt(stripDataSpec[2]));
			if (stripDataSpec.length > 3)
				this.setUndefinedString(stripDataSpec[3]);
		} catch (Exception ex) {
			// After a parse failure, parts already applied stay in effect and always-update is
			// still restored below.
			NFDebug.exception("NFStripchart.initializeStripLayout: ", ex);
		}
		// restore autoupdate and do the sendupdate thing to clear the (possibly)
		// missed updates.
		this.setAlwaysUpdate(prevAutoUpdateState);
		// One update covers all the sends made while always-update was off.
		if (prevAutoUpdateState)
			this.sendUpdate();
	}

	/**
	 * public void setLineValueLabel(NFModalLabel)
	 * 
	 * @param label
	 *            The new line value label
	 */
	public void setLineValueLabel(NFModalLabel label) {
		this.lineValueLabel = label;

		if (label == null) {
			// An empty value is sent to clear the label parameter.
			sendData("LineValueLabel", "");
		} else {
			label.setModified(true);
			sendData("LineValueLabel", label.getCDL());
		}
	}

	/**
	 * public NFModalLabel getLineValueLabel()
	 * 
	 * @return label
	 */
	public NFModalLabel getLineValueLabel() {
		// Cached after the first call. A missing state or an unparsable value is ignored, leaving
		// a default label.
		if (lineValueLabel == null) {
			lineValueLabel = new NFModalLabel();
			try {
				lineValueLabel.setCDL((String) state.get("LineValueLabel"));
			} catch (Exception e) {
			}
		}
		return lineValueLabel;
	}

	/**
	 * public void setLineValueLabelRegion(NFRegion label)
	 * 
	 * @param label
	 *            The new value label region
	 */
	public void setLineValueLabelRegion(NFRegion label) {
		this.lineValueLabelRegion = label;

		if (label == null) {
			sendData("LineValueLabelBox", "");
		} else {
			label.setModified(true);
			sendData("LineValueLabelBox", label.getCDL());
		}
	}

	/**
	 * public NFRegion getLineValueLabelRegion()
	 * 
	 * @return NFRegion
	 */
	public NFRegion getLineValueLabelRegion() {
		if (lineValueLabelRegion == null) {
			lineValueLabelRegion = new NFRegion();
			try {
				lineValueLabelRegion.setCDL((String) state
						.get("LineValueLabelBox"));
			} catch (Exception e) {
			}
		}
		return lineValueLabelRegion;
	}
	
	public void setLineSymbolAnimationStyle(int style) {
		// An unknown style sends NONE and clears the field. writeChart then writes no line for it,
		// and the getter falls back to state.
		lineSymbolAnimationStyle = style;
		String style2 = (String) lineSymbolAnimationStyleMap.get(lineSymbolAnimationStyle);
		if (style2 == null) {
			style2 = "NONE";
			lineSymbolAnimationStyle = null;
		}
		this.sendData("LineSymbolAnimationStyle", style2);
	}
	
	public int getLineSymbolAnimationStyle() {
		// Read from state only while no style is cached. Any failure, such as a null state, leaves
		// it unset, so NONE is returned.
		if (lineSymbolAnimationStyle == null) {
			try {
				String style = (String) state.get("LineSymbolAnimationStyle");
				if (style != null) {
					lineSymbolAnimationStyle = (Integer) lineSymbolAnimationStyleMap.get(style);
				}
			} catch (Exception e) {
				// Ignored
			}
		}
		if (lineSymbolAnimationStyle == null)
			return LINE_SYMBOL_ANIMATION_STYLE_NONE;
		else
			return lineSymbolAnimationStyle;
	}

	/**
	 * initializeObjects.
	 */
	protected void initializeObjects() {
		// With no state, the superclass initialisation is skipped too.
		if (this.state == null)
			return;

		super.initializeObjects();

		// Each recognised key triggers a getter that reads and caches its object from state.
		// Repeated DataSet keys therefore build the series only once.
		Enumeration enumr = this.state.keys();
		while (enumr.hasMoreElements()) {
			String key = null;
			key = (String) enumr.nextElement();

			if (key.equals("BarStyle"))
				this.getBarStyle();
			if (key.startsWith("DataSet"))
				this.getLineSeries();
			if (key.startsWith("StripLayout"))
				this.initializeStripLayout();
			if (key.equals("LineValueLabel"))
				this.getLineValueLabel();
			if (key.equals("LineValueLabelBox"))
				this.getLineValueLabelRegion();
			if (key.equalsIgnoreCase("LineSymbolAnimationStyle"))
				this.getLineSymbolAnimationStyle();
		}
	}

	/**
	 * writeExternal - ExternalRepresentation framework serialization method.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		StringBuffer memoryChart = new StringBuffer();
		writeChart(memoryChart);
		// getBytes() uses the platform default charset.
		output.write(memoryChart.toString().getBytes());
	}

	/**
	 * writeChart - does CDL serialization.
	 */
	public void writeChart(StringBuffer memoryChart) {
		// Each block below writes only settings held in this object's fields; unset fields produce
		// no line.
		super.writeChart(memoryChart);

		// data objects.
		if (lineSeries != null)
			this.writeVector(memoryChart, lineSeries.getCDLVector());

		if (this.barStyle != null) {
			String val = (String) barstyleTypeMap.get(this.barStyle);
			if (val != null)
				memoryChart.append("BarStyle\t= " + val + ";\n");
		}

		if (this.stripLayoutChanged == true) {
			String layout = registerObservers();
			memoryChart.append("StripLayout\t= " + layout + ";\n");
		}

		if (this.lineValueLabel != null)
			memoryChart.append("LineValueLabel\t= "
					+ this.lineValueLabel.getCDL() + ";\n");

		if (this.lineValueLabelRegion != null)
			memoryChart.append("LineValueLabelBox\t= "
					+ this.lineValueLabelRegion.getCDL() + ";\n");

		if (lineSymbolAnimationStyle != null) {
			memoryChart.append("LineSymbolAnimationStyle\t= ").append(lineSymbolAnimationStyleMap.get(lineSymbolAnimationStyle))
					.append(";\n");
		}
	}

	/**
	 * void resetState()
	 */
	public void resetState() {

		// Data objects.
		lineSeries = null;

		// state variables
		barStyle = null;
		// Clears every local field before the superclass reset, so later getters fall back to
		// state or defaults.
		numberOfSlotsShown = null;
		fillFromLeft = null;
		dataBufferSize = null;
		undefinedString = null;
		stripLayoutChanged = false;
		lineValueLabel = null;
		lineValueLabelRegion = null;

		lineSymbolAnimationStyle = null;
		super.resetState();
	}
}
