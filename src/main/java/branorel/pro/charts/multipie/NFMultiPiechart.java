package branorel.pro.charts.multipie;

import java.applet.Applet;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JGraph;
import branorel.graphics.JMultiPieChart;
import branorel.pro.charts.pie.NFAbstractPiechart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/** BranoRel JMultiPiechart Component. The NFMultiPiechart Object defines
 * and communicates with the BranoRel JMultiPiechart component. Manipulation
 * of the BranoRel JMultiPiechart component is done only through accessor
 * methods of this object. All chart specific attributes are passed to
 * the JMultiPiechart component using a Vector of NFKeyValue objects.
 * @see branorel.graphics.JMultiPieChart
 * @see branorel.util.NFKeyValue
 */
public class NFMultiPiechart
	extends
	NFAbstractPiechart
{

/** JMultiPieChart */
protected JMultiPieChart multiPie = null;

/** Slice Series */
private NFSliceSeries sliceSeries = null;

/** Pie Series */
private NFPieSeries pieSeries = null;

/** Pie Layout */
private NFPieLayout pieLayout = null;

/** Best Fit Policy */
private Boolean bestFit = null;

/** Pie Title Location */
private Integer pieTitleLocation = null;

/** Location of Pie Titles within the chart */
public static final int TOP    = 2;
/**
 * The values of TOP, BOTTOM, LEFT and RIGHT must stay equal to the Integer keys in
 * pieTitleLocationMap, or setPieTitleLocation and writeChart will no longer find their names.
 */
public static final int BOTTOM = 3;
public static final int LEFT   = 1;
public static final int RIGHT  = 0;

/** Pie Margin */
private int pieMargin = DEFAULT_PIE_MARGIN;

/** Default Pie Margin */
public static final int DEFAULT_PIE_MARGIN = -1;

/** Mapping of Text to Integer Locations for Pie Titles */
public static Hashtable pieTitleLocationMap = null;

/** Constructs a pie chart object with a default set of parameters.
 */
public NFMultiPiechart() {
	super();
}

/** Constructs a pie chart object with a supplied set of properties.
 * @param properties A set of properties
 */
public NFMultiPiechart(Properties properties) {
	super(properties);
}

/** Constructs a pie chart object within a container
 * @param container A Container object
 */
public NFMultiPiechart(JPanel container) {
	super(container);
}

/** Constructs a pie chart object within a container, using supplied properties.
 * @param container A Container object
 * @param properties A set of properties
 */
public NFMultiPiechart(JPanel container, Properties properties) {
	super(container, properties);
}


/** Set the current chart type. this information is needed for various parsing
 * and initialization methods throughout the bean.
 */
protected void setChartType() {
	chartType = "MULTIPIECHART";
}

/** Create a BranoRel JGraph object.
 * @param applet An Applet object
 * @return JGraph JGraph object used to render the chart
 * @see branorel.graphics.JGraph
 */
protected JGraph createGraph(Applet applet) {
	multiPie = new JMultiPieChart(applet);
	return multiPie;
}

/** Specifies the manner the pies in the multiple pie chart will fit either horizontally or
 * vertically.
 * @param bestFit value indicating whether or not to set a best fit
 */
public void setBestFit(boolean bestFit) {
	// The value is cached before sending, so getBestFit returns it without reading state again.
	this.bestFit = new Boolean(bestFit);
	sendData("BestFit", bestFit?"ON":"OFF");
}

/** Specifies the manner the pies in the multiple pie chart will fit either horizontally or
 * vertically.
 * @return bestFit value indicating whether or not to set a best fit
 */
public boolean getBestFit() {
	// This lazily resolves the value from state on first use and caches it. A missing key, a null
	// state, or any value other than ON all give false. The value is not re-read until resetState
	// clears the cache.
	if (bestFit == null) {
		if (state != null) {
			String on = (String) state.get("BestFit");
			if (on == null) {
				bestFit = new Boolean(false);
			}
			else if (NFProUtil.checkString(on, NFProUtil.ON, true)) {
				bestFit = new Boolean(true);
			}
			else {
				bestFit = new Boolean(false);
			}
		}
		else {
			bestFit = new Boolean(false);
		}
	}
	return bestFit.booleanValue();
}

/** Static Initialization Method */
static {
	// This is a two-way table: names map to Integer codes and codes map back to names. String and
	// Integer keys never collide in the one Hashtable. Add both directions when adding a location.
	pieTitleLocationMap = new Hashtable();
	pieTitleLocationMap.put("TOP", new Integer(2));
	pieTitleLocationMap.put("BOTTOM", new Integer(3));
	pieTitleLocationMap.put("LEFT", new Integer(1));
	pieTitleLocationMap.put("RIGHT", new Integer(0));
	pieTitleLocationMap.put(new Integer(2), "TOP");
	pieTitleLocationMap.put(new Integer(3), "BOTTOM");
	pieTitleLocationMap.put(new Integer(1), "LEFT");
	pieTitleLocationMap.put(new Integer(0), "RIGHT");
}

/** Specifes where the pie titles for a multiple pie chart will be located.
 * @param pieTitleLocationChoice whether the pie titles will be located at the left, right, top or bottom of the pie titles
 */
public void setPieTitleLocation(int pieTitleLocationChoice) {
	// An unmapped code, such as 7, clears the cache and sends TOP. getPieTitleLocation then falls
	// back to state or TOP, and writeChart omits the key.
	pieTitleLocation = new Integer(pieTitleLocationChoice);
	String on = (String) pieTitleLocationMap.get(pieTitleLocation);
	if (on == null) {
		pieTitleLocation = null;
		on = "TOP";
	}
	sendData("PieLabelLocation", on);
}

/** Gets the location of the titles for the pies of this chart, thier location defines
 * where they will be placed respective to the chart.
 * @return pieTitleLocation whether the pie titles will be located at the left, right, top or bottom of the pie titles
 */
public int getPieTitleLocation() {
	// A null state or a non-String value throws here and is swallowed. An unknown name leaves the
	// cache null, so TOP is returned without being cached.
	if (pieTitleLocation == null) {
		try {
			String pieTitleLocationString = (String) state.get("PieLabelLocation");
			if (pieTitleLocationString != null) {
				pieTitleLocation = (Integer)pieTitleLocationMap.get(pieTitleLocationString);
			}
		}
		catch (Exception e) {
		}
	}
	if (pieTitleLocation == null) {
		return TOP;
	}
	else {
		return pieTitleLocation.intValue();
	}
}
	
/** Specifies the NFSliceSeries object.
 * @param sliceSeriesValue The sliceSeries Object
 * @see NFSliceSeries
 */
public void setSliceSeries(NFSliceSeries sliceSeriesValue) {
	// A null series still sends the key/value vector of a fresh NFSliceSeries instead of leaving
	// the old data in place.
	sliceSeries = sliceSeriesValue;
	if (sliceSeries == null) {
		sendData(new NFSliceSeries().getCDLVector());
	}
	else {
		sendData(sliceSeries.getCDLVector());
	}
}

/** Returns the sliceSeries object.
 * @return NFSliceSeries The sliceSeries Object
 * @see NFSliceSeries
 */
public NFSliceSeries getSliceSeries() {
	// This is built from state only once. Later changes to state are not seen until resetState.
	if (sliceSeries == null) {
		sliceSeries = new NFSliceSeries(state);
	}
	return sliceSeries;
}

/** Adds a slice to a pie on a multiple pie chart. A slice represents a specific slice of the pie. Also handles the labels and order of the slice.
 * @param sliceSet The slice of the pie to be added
 */
public void addSliceSet(NFSliceSet sliceSet) {
	// Unlike getSliceSeries, an absent series is started empty here, not loaded from state. The
	// whole vector is resent after every addition.
	if (sliceSeries == null) {
		sliceSeries = new NFSliceSeries();
	}
	sliceSeries.addElement(sliceSet);
	sendData(sliceSeries.getCDLVector());
}

/** Sets the pie series for the multiple pie chart. The pie series delegates commands to the individual pies.
 * @param pieSeriesValue representing all of the pies.
 * @see NFPieSeries
 */
public void setPieSeries(NFPieSeries pieSeriesValue) {
	pieSeries = pieSeriesValue;
	if (pieSeries == null) {
		sendData(new NFPieSeries().getCDLVector());
	}
	else {
		sendData(pieSeries.getCDLVector());
	}
}

/** Returns the pie series for the multiple pie chart. The pie series delegates commands to the individual pies.
 * @return pieSeriesValue  representing all of the pies.
 * @see NFPieSeries
 */
public NFPieSeries getPieSeries() {
	if (pieSeries == null) {
		pieSeries = new NFPieSeries(state);
	}
	return pieSeries;
}

/** Adds a pie to the multiple pie chart. Pie has a series of slices that maintains the slice label colors across pies.
 * @param pie the pie to be added
 * @see NFPie
 */
public void addPie(NFPie pie) {
	// Unlike getPieSeries, an absent series is started empty here, not loaded from state. The
	// whole vector is resent after every addition.
	if (pieSeries == null) {
		pieSeries = new NFPieSeries();
	}
	pieSeries.addElement(pie);
	sendData(pieSeries.getCDLVector());
}

/**  Sets the pie layout for a multiple pie chart.
 *
 * @param pieLayoutValue represents how indivdual pies are laid out on the multiple pie chart.
 * @see NFPieLayout
 */
public void setPieLayout(NFPieLayout pieLayoutValue) {
	pieLayout = pieLayoutValue;
	if (pieLayout == null) {
		// A null layout sends an empty PieLayout value.
		sendData("PieLayout", "");
	}
	else {
		sendData("PieLayout", pieLayout.getCDL());
	}
}

/** Returns the pie layout for a multiple pie chart.
 *
 * @return pieLayoutValue represents how indivdual pies are laid out on the multiple pie chart.
 * @see NFPieLayout
 */
public NFPieLayout getPieLayout() {
	// If state is null the exception is swallowed. A missing key gives setCDL(null), which changes
	// nothing. In both cases a layout with all fields unset is returned and cached.
	if (pieLayout == null) {
		pieLayout = new NFPieLayout();
		try {
			pieLayout.setCDL((String) state.get("PieLayout"));
		}
		catch (Exception e) {
		}
	}
	return pieLayout;
}

/** Sets the margin between pies
 */
public void setPieMargin(int pieMarginValue) {
	// Any negative margin collapses to -1, which means unset. getPieMargin then re-reads state and
	// writeChart omits the key, although "-1" is still sent here. Zero is kept.
	pieMargin = pieMarginValue;
	if (pieMargin < 0) {
		pieMargin = DEFAULT_PIE_MARGIN;
	}
	sendData("PieMargin", pieMargin+"");
}

/** Gets the margin between pies
 */
public int getPieMargin() {
	// -1 is the unset marker, so state is consulted on every call until a value is parsed. An
	// unparsable value is logged and the result stays -1.
	if (pieMargin == DEFAULT_PIE_MARGIN) {
		try {
			String pieMarginString = (String) state.get("PieMargin");
			if (pieMarginString != null) {
				try {
					pieMargin = Integer.parseInt(pieMarginString);
				}
				catch (Exception e) {
					NFDebug.exception("NFMultiPiechart.getPieMargin(): ", e);
				}
			}


		}
		catch (Exception e) {
		}
	}
	return pieMargin;
}

/** Gets the default data */
public String getDefaultData() {
	return defaultData;
}

/** Gets the type */
public int getType() {
	return 20;
}

/** Static Data */
protected static String defaultData = "ChartType = MULTIPIECHART;LabelPos = 0.6;Pie3DDepth = -1;SliceLabelStyle = EXTERIOR;SliceLabelContent = LABEL;SliceLabelContentDelimiter = \"\n\";PieSquare = ON;SliceSets = (\"Blue\", blue),(\"Yellow\", yellow);SliceSet1 = 100, 125;SliceSet2 = 100, 125;SliceLabelLine = SOLID, 1, null;SliceLabel = (ON, black, \"TimesRoman\", 12);SliceLabelBox = (null,RAISED,2);DwellLabel = (\"\",black,\"Courier\",12,0);DwellLabelBox = (gray,SHADOW,1,null,TILE,black);Background = (white, RAISED, 4);Header = (\"Default Title\",white,\"TimesRoman\",10);HeaderBox = (gray,RECESS,3);";

/** Writes this object using an ObjectOutput object.
 *
 * @param     out the stream to write the object to
 * @exception IOException Includes any I/O exceptions that may occur */
public void writeExternal(ObjectOutput out) throws IOException
{
	StringBuffer sb = new StringBuffer();
	writeChart(sb);
	// getBytes uses the platform default charset, so non-ASCII text depends on the JVM running the
	// write.
	out.write(sb.toString().getBytes());
}

/** Writes the data to the supplied StringBuffer.
  * @param sb StringBuffer object */
public void writeChart(StringBuffer sb) {
	// After the superclass output, only members set on this object are appended. Null members and
	// the unset margin produce no line.
	super.writeChart(sb);
	if (sliceSeries != null) {
		writeVector(sb, sliceSeries.getCDLVector());
	}
	if (pieSeries != null) {
		writeVector(sb, pieSeries.getCDLVector());
	}
	if (bestFit != null) {
		if (bestFit.booleanValue()) {
			sb.append("BestFit\t= ON;\n");
		}
		else {
			sb.append("BestFit\t= OFF;\n");
		}
	}
	if (pieTitleLocation != null) {
		// The setter stores only codes present in the map, and the getter stores only map values.
		// The null check guards codes that were not set through either path.
		String on = (String) pieTitleLocationMap.get(pieTitleLocation);
		if (on != null) {
			sb.append("PieLabelLocation\t= "+on+";\n");
		}
	}
	if (pieLayout != null) {
		sb.append("PieLayout\t= "+pieLayout.getCDL()+";\n");
	}
	if (pieMargin != DEFAULT_PIE_MARGIN) {
		sb.append("PieMargin\t= "+pieMargin+";\n");
	}
}

/** Initializes objects used for the methods that use objects */
protected void initializeObjects() {
	// With no state, neither the superclass initialisation nor sendUpdate runs.
	if (state == null) {
		return;
	}
	super.initializeObjects();
	// Loop through all properties 
	Enumeration keys = state.keys();
	while (keys.hasMoreElements()) {
		// Hashtable key order is unspecified. Each getter builds its member once, so many matching
		// keys such as SliceSet1 and SliceSet2 cause only one load.
		String propertyName = (String) keys.nextElement();
		// SliceSet-specific properties
		if (propertyName.startsWith("SliceSet") ||
			propertyName.startsWith("SliceActiveLabels") ||
			propertyName.startsWith("SlicePos")) {
			getSliceSeries();
		}
		// Pie-specific properties
		if ((propertyName.startsWith("PieLabel") ||
			 propertyName.equals("PieAngles") ||
			 propertyName.equals("PieBackgrounds")) &&
			!propertyName.equals("PieLabelLocation")) {
			// PieLabelLocation also starts with "PieLabel" but belongs to the title location, so
			// it is excluded from this test. PieLabels, PieLabel and PieLabelBox do load the pie
			// series.
			getPieSeries();
		}
		if (propertyName.equals("PieLabelLocation")) {
			getPieTitleLocation();
		}
		if (propertyName.equals("BestFit")) {
			getBestFit();
		}
		if (propertyName.equals("PieLayout")) {
			getPieLayout();
		}
		if (propertyName.equals("PieMargin")) {
			getPieMargin();
		}
	}
	// A single update is sent after all members have been loaded.
	sendUpdate();
}	

/** Clears member variables and resets the state */
public void resetState() {
	// Null out member variables 
	sliceSeries = null;
	pieSeries = null;
	bestFit = null;
	pieTitleLocation = null;
	pieLayout = null;
	pieMargin = DEFAULT_PIE_MARGIN;
	// Members are cleared first so that the lazy getters rebuild them from the state left by the
	// superclass.
	super.resetState();
}

}
