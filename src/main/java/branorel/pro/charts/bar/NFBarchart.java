package branorel.pro.charts.bar;

import java.applet.Applet;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JBarchart;
import branorel.graphics.JGraph;
import branorel.pro.common.rectangular.NFGridBackground;
import branorel.pro.common.rectangular.NFGridLine;
import branorel.pro.util.NFProUtil;

/**
 * Plain bar chart model. It adds stacked bar connectors and a data legend to the group and stack
 * settings it inherits.
 */
public class NFBarchart extends NFAbstractGroupStackableBarchart {

    protected JBarchart bar = null;
    private Integer stackedBarConnector = null;

    /** The default data for a new chart*/

    protected static final String defaultData = 
             "ChartType = BARCHART;" + 
             "DwellLabel = (\"\",black,\"SansSerif\",10,0);" + 
             "Background = (white, RAISED, 2);"            + 
              "Header = (\"Default Title\",black,\"SansSerif\",10);"  + 
              "Footer = (\"Default Title\",black,\"SansSerif\",10);"  + 
              "BottomTics = (ON,black,\"SansSerif\",10,0);"             + 
              "LeftTics = (ON,black,\"SansSerif\",10,0);"               + 
              "DataSets = (\"Server 1\", dodgerblue);"        + 
              "DataSet1 = 100, 125, 245.78, 147, 67;"         + 
              "BottomTicLayout = (AUTO);"          + 
              "BarLabels\t= \"Mon\", \"Tue\", \"Wed\", \"Thu\", \"Fri\";";

    /** Turn stacked bar connectors off */
    public static final int OFF = 0;
    /** Draw stacked bar connectors using lines */
    public static final int LINE = 1;
    /** Draw stacked bar connectors using simple filled polygons*/
    public static final int FILL = 2;

    /**
     * This is a two-way table, name to Integer and Integer to name. The keys differ in type, so
     * one table both parses and writes without collisions.
     */
    public static Hashtable connectorTypeMap = null;

    static {
	    connectorTypeMap = new Hashtable();
	    connectorTypeMap.put("OFF", new Integer(OFF));
	    connectorTypeMap.put("LINE", new Integer(LINE));
	    connectorTypeMap.put("FILL", new Integer(FILL));
	    connectorTypeMap.put(new Integer(OFF), "OFF");
	    connectorTypeMap.put(new Integer(LINE), "LINE");
	    connectorTypeMap.put(new Integer(FILL), "FILL");
	}

    private Boolean dataLegendEnabled = null;
    private NFGridBackground dataLegendGridBackground = null;
    private NFGridLine dataLegendGridLine = null;
    
	/**
	 * Creates a new model object. This is an object that can contain all the 
	 * information about a chart, and it is what you use to create the
	 * chart image. In order to create the chart, you call the various
	 * "set" methods to put information in the model, and then call the
	 * create() method (which is one of the generalized methods from NFChart).
	 * This creates the chart image, but it also returns a Java component
	 * containing that image, which you can then place in your Java
	 * GUI by using the various methods used to place Java components in containers.
	 */
    public NFBarchart() {
    	super();
    }

	/**
	 * Creates a new model object. This is an object that can contain all the 
	 * information about a chart, and it is what you use to create the
	 * chart image. In order to create the chart, you call the various
	 * "set" methods to put information in the model, and then call the
	 * create() method (which is one of the generalized methods from NFChart).
	 * This creates the chart image, but it also returns a Java component
	 * containing that image, which you can then place in your Java
	 * GUI by using the various methods used to place Java components in containers.
	 */
    public NFBarchart(JPanel chartPanel) {
    	super(chartPanel);
    }

	/**
	 * Creates a new model object, passing along any Properties. This is an object that can contain all the 
	 * information about a chart, and it is what you use to create the
	 * chart image. In order to create the chart, you call the various
	 * "set" methods to put information in the model, and then call the
	 * create() method (which is one of the generalized methods from NFChart).
	 * This creates the chart image, but it also returns a Java component
	 * containing that image, which you can then place in your Java
	 * GUI by using the various methods used to place Java components in containers.
	 */
    public NFBarchart(Properties state) {
    	super(state);
    }

	/**
	 * Creates a new model object, passing along any Properties. This is an object that can contain all the 
	 * information about a chart, and it is what you use to create the
	 * chart image. In order to create the chart, you call the various
	 * "set" methods to put information in the model, and then call the
	 * create() method (which is one of the generalized methods from NFChart).
	 * This creates the chart image, but it also returns a Java component
	 * containing that image, which you can then place in your Java
	 * GUI by using the various methods used to place Java components in containers.
	 */
    public NFBarchart(JPanel p, Properties state) {
    	super(p, state);
    }
    
    protected void setChartType() { chartType = "BARCHART"; }

    /**
     * Turns on (lines or filled polygons) or turns off connectors to sort of "connect up" the stacked bars
     * in a BARCHART (only available for BARCHARTs, and only meaningful if you are using STACKED bars)
     * @param	constant Should be one of NFBarchart.OFF, NFBarchart.LINE or NFBarchart.FILL
     * @see #getStackedBarConnector
     */
    public void  setStackedBarConnector(int constant) {
        stackedBarConnector = new Integer(constant);
        String s = (String) connectorTypeMap.get(stackedBarConnector);
        // An unknown constant is sent as OFF and left uncached, so writeChart omits
        // StackedBarConnectors.
        if (s == null) { stackedBarConnector = null; s = "OFF"; }
        sendData("StackedBarConnectors", s);
    }

    /**
     * @return An integer representing the value of the stacked bar connector. Equals 0 when OFF.
     * @see #setStackedBarConnector
     */
    public int getStackedBarConnector() {
        if (stackedBarConnector == null) {
	        try {
			    String type = (String) state.get("StackedBarConnectors");
			    // The match is exact and case-sensitive on the unquoted names. Any other value
			    // leaves the field null, and OFF is returned.
			    if (type != null) stackedBarConnector = (Integer) connectorTypeMap.get(type);
			} catch (Exception e) {}
        }
        return (stackedBarConnector == null) ? OFF : stackedBarConnector.intValue();
    }

    /** @return true if the data legend is drawn */
    public boolean isDataLegendEnabled() {
    	if (dataLegendEnabled == null) {
			String s = null;
			try {
				s = (String) state.get("DataLegend");
			} catch (Exception e) {
				// A failed read returns false without caching, so a later call tries again.
				return false;
			}
			// Once read, the value stays cached, and later changes to state are not seen until
			// resetState.
			dataLegendEnabled = new Boolean("ON".equalsIgnoreCase(NFProUtil.trimQuotes(s)));
    	}
    	return dataLegendEnabled.booleanValue();
    }

    /**
     * Set ON/OFF if you want to see the numeric values plotted on the chart.
     */
    public void setDataLegendEnabled(boolean b) {
    	dataLegendEnabled = new Boolean(b);
		sendData("DataLegend", (b) ? "ON" : "OFF");
    }

    /** @return the background specs for the shaded portions of the datalabel */
    public NFGridBackground getDataLegendGridBackground() {
    	if (dataLegendGridBackground == null) {
			NFGridBackground bg = null;
			try {
				bg = new NFGridBackground();
				bg.setCDL(state.get("DataLegendGrid"));
			} catch (Exception e) {
				// On failure nothing is cached and null is returned, so the next call parses
				// again.
				return null;
			}
			dataLegendGridBackground = bg;
    	}
    	return dataLegendGridBackground;
    }

    /**
     * Set colors for any shaded portions of the datalabels. Set alternating 
     * colors using CDL.
     */
    public void setDataLegendGridBackground(NFGridBackground gridback) {
    	this.dataLegendGridBackground = gridback;
		// Null sends an empty value and leaves the field null, so writeChart omits DataLegendGrid.
		sendData("DataLegendGrid", (gridback == null) ? "" : gridback.getCDL());
    }

    /** @return the line specs for the shaded portions of the datalabel */
    public NFGridLine getDataLegendGridLine() {
    	if (dataLegendGridLine == null) {
			NFGridLine line = null;
			try {
				line = new NFGridLine();
				line.setCDL(state.get("DataLegendGridLine"));
			} catch (Exception e) {
				return null;
			}
			dataLegendGridLine = line;
    	}
    	return dataLegendGridLine;
    }

    /**
     * Set line specs for any data label sections of the graph using CDL.
     */
    public void setDataLegendGridLine(NFGridLine line) {
    	this.dataLegendGridLine = line;
		// Null sends an empty value and leaves the field null, so writeChart omits
		// DataLegendGridLine.
		sendData("DataLegendGridLine", (line == null) ? "" : line.getCDL());
    }
    
    protected void initializeObjects() {
        if (state == null) return;

        super.initializeObjects();

        for (Enumeration en = state.keys(); en.hasMoreElements(); ) {
            String attr = (String) en.nextElement();
                 
            // This is the only key here matched ignoring case, but the getter reads state under
            // the exact name.
            if (attr.equalsIgnoreCase("StackedBarConnectors")) { getStackedBarConnector(); }
            if (attr.equals("DataLegend")) { isDataLegendEnabled(); }
            if (attr.equals("DataLegendGrid")) { getDataLegendGridBackground(); }
            if (attr.equals("DataLegendGridLine")) { getDataLegendGridLine(); }
        }
    }

    /**
     * The JBarchart is also kept in bar, and each call replaces it.
     */
    protected JGraph createGraph(Applet a) { bar = new JBarchart(a); return bar; }
    public String getDefaultData() { return defaultData; }
    public int getType() { return 1; }

    /**
     * The chart is written as its CDL text. getBytes uses the platform default charset, and no
     * length is written before the bytes.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
		StringBuffer s = new StringBuffer();
		writeChart(s);
		out.write(s.toString().getBytes());
    }
    
    public void writeChart(StringBuffer s) {
    	super.writeChart(s);
    	// The field is only ever set to a mapped constant, so this lookup always yields a name.
    	if (stackedBarConnector != null) s.append("StackedBarConnectors\t= ").append(connectorTypeMap.get(stackedBarConnector)).
    		append(";\n");
    	if (dataLegendEnabled != null) 
            s.append("DataLegend\t= " + ((dataLegendEnabled.booleanValue()) ? "ON" : "OFF") + ";\n");
        // The grid specs are written as their own CDL, unquoted.
        if (dataLegendGridBackground != null) s.append("DataLegendGrid\t= " + dataLegendGridBackground.getCDL() + ";\n");
        if (dataLegendGridLine != null)  s.append("DataLegendGridLine\t= " + dataLegendGridLine.getCDL() + ";\n");
    }
    
    public void resetState() {
    	// Here the superclass resets first and then this class's cache is cleared. The parent
    	// class does it the other way round.
    	super.resetState();
    	stackedBarConnector = null;
		dataLegendEnabled = null;
		dataLegendGridBackground = null;
		dataLegendGridLine = null;
    }
}
