package branorel.pro.charts.line;

import java.applet.Applet;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JGraph;
import branorel.graphics.JLineChart;
import branorel.pro.common.lineset.NFAbstractLineChart;
import branorel.pro.common.rectangular.NFGridBackground;
import branorel.pro.common.rectangular.NFGridLine;
import branorel.pro.util.NFProUtil;

/**
* A line chart.
*/
public class NFLinechart extends NFAbstractLineChart
{
    public static final int ROWS = 1;
    public static final int STACK = 2;
    public static final int PERCENT = 3;

    /**
     * Stack types. PERCENT (3) is shared with the chart types and appears in both maps.
     */
    public static final int TOTAL = 1;
    public static final int ITEM = 2;
    
    /**
     * These defaults are returned when GraphType or StackLabel is missing or unknown. They are
     * also sent in place of an unknown constant.
     */
    private int defaultLinechartType = STACK;
    private int defaultStackType = TOTAL;

    public static Hashtable linechartTypeMap = null;
    public static Hashtable stackTypeMap = null;

    static {
        // Both maps work both ways. Names map to Integer constants for reading state, and
        // constants map back to names for sendData and writeChart.
        linechartTypeMap = new Hashtable();
        linechartTypeMap.put("ROWS", new Integer(ROWS));
        linechartTypeMap.put("STACK", new Integer(STACK));
        linechartTypeMap.put("PERCENT", new Integer(PERCENT));
        linechartTypeMap.put(new Integer(ROWS), "ROWS");
        linechartTypeMap.put(new Integer(STACK), "STACK");
        linechartTypeMap.put(new Integer(PERCENT), "PERCENT");

        stackTypeMap = new Hashtable();
        stackTypeMap.put("TOTAL", new Integer(TOTAL));
        stackTypeMap.put("ITEM", new Integer(ITEM));
        stackTypeMap.put("PERCENT", new Integer(PERCENT));
        stackTypeMap.put(new Integer(TOTAL), "TOTAL");
        stackTypeMap.put(new Integer(ITEM), "ITEM");
        stackTypeMap.put(new Integer(PERCENT), "PERCENT");
    }

    protected JLineChart line = null;

    protected static String  defaultData =
        "ChartType       = LINECHART;" +
        "ChartWidth      = 400;" +
        "ChartHeight     = 300;" +
        "Background      = (white,NONE,4,null,TILE,black);" +
        "Header          = (\"Title\",black,\"SansSerif\",14,0);" +
        "BottomTics      = (\"ON\",black,\"SansSerif\",10,null,null);" +
        "LeftTics        = (\"ON\",black,\"SansSerif\",10,null,null);" +
        "LeftScale       = (null,null,null);" +
        "BottomAxisTitle = (\"Periods\",black,\"SansSerif\",10,0);" +
        "LineSets        = (\"Server #1\",xa76100);" +
        "LineSymbol      = (NONE,0,FILLED,null,0,null);" +
        "LineStyle       = (SOLID,3,xa76100,null);" +
        "LineSet1        = 10,21,18,25,22,8,14;" +
        "LineAxis        = (BOTTOM,LEFT);" +
        "BottomTicLayout = (AUTO,1,1);" +
        "BottomFormat    = (INTEGER,\"%s\",null,null);" +
        "GridLine        = (BOTH,SOLID,1);" +
        "Grid            = (gainsboro,xc6c6c2,grey,null,TILE);" +
        "AntiAlias       = \"ON\";" + 
        "RightTitleBox   = (,NONE,2,,TILE,);RightTitle      = (\" \",black,\"SansSerif\",12,0);";

    private Integer stackType = null;
    private Integer linechartType = null;
    private Boolean dataLegendEnabled = null;
    private NFGridBackground dataLegendGridBackground = null;
    private NFGridLine dataLegendGridLine = null;

    /**
    * Constructor
    * @see #NFLinechart(Properties props)
    */
    public NFLinechart()
    {
        super();
    }

    /**
    * Constructor
    * @param wrappingPanel The wrapping JPanel container for lightweight components.
    * @see #NFLinechart(Properties props)
    * @see #NFLinechart(JPanel wrappingPanel, Properties props)
    */
    public NFLinechart(JPanel wrappingPanel)
    {
        super(wrappingPanel);
    }

    /**
    * Constructor
    * @param props Properties object containing the Linechart's attributes.
    * @see #getState
    * @see #NFLinechart(JPanel wrappingPanel)
    * @see #NFLinechart(JPanel wrappingPanel, Properties props)
    * @see #getCDL()
    */
    public NFLinechart(Properties props)
    {
        super(props);
    }

    /**
    * Constructor
    * @param wrappingPanel The wrapping JPanel container for lightweight components.
    * @param props Properties object containing the Linechart's attributes.
    * @see #getState
    * @see #NFLinechart(JPanel wrappingPanel)
    * @see #NFLinechart(Properties props)
    * @see #getCDL()
    */
    public NFLinechart(JPanel wrappingPanel, Properties props)
    {
        super(wrappingPanel, props);
    }

    /**
    * Sets the chartType String. 
    * May be overriden by subclasses to set a different ChartType.
    */
    protected
    void setChartType()
    {
        chartType = "LINECHART";
    }

    /* Create the JLineChart object.
    * @param applet The applet used to load the image
    */
    protected
    JGraph createGraph(Applet applet)
    {
        line = new JLineChart(applet);
        return line;
    }

    /**
    * Returns the defaultData String for this ChartType. 
    * @return The String containing the defaultData.
    */
    public
    String getDefaultData() { return defaultData; }

    /* Sets the linechartType of the chart. 
    * Linechart types in Linecharts are: <br>
    * <code>
    * ROWS <br>
    * STACK <br>
    * PERCENT <br>
    * </code>
    */
    public
    void
    setLinechartType(int linecharttype)
    {
        // The constant is cached as given even if unknown; only the sent GraphType falls back to
        // the default name. getLinechartType then returns the unknown value, and writeChart leaves
        // it out.
        linechartType = new Integer(linecharttype);
        String linecharttypeName = (String) linechartTypeMap.get(linechartType);
        if (linecharttypeName == null) linecharttypeName = (String) linechartTypeMap.get(new Integer(defaultLinechartType));
        sendData("GraphType", linecharttypeName);
    }

    /**
    * Returns the ChartType constant for line charts.
    * @return The ChartType constant for line charts.
    */
    public
    int getType()
    {
        return 10;
    }

    /**
     * @return Returns the linechartType.
     */
    public
    int
    getLinechartType()
    {
        if (linechartType == null) {
            // The chart type is stored under the GraphType key. A name absent from the map leaves
            // the field null, so the lookup runs again on the next call.
            String linecharttypeName = (String) state.get("GraphType");
            if (linecharttypeName != null) linechartType = (Integer) linechartTypeMap.get(linecharttypeName);
        }
        if (linechartType == null) return defaultLinechartType;
        return linechartType.intValue();
    }

    /**
     * @param stackType The stackType to set
     */
    public
    void
    setStackType(int stackType)
    {
        // Same rule as setLinechartType: an unknown value is cached, but "TOTAL" is sent under
        // StackLabel.
        this.stackType = new Integer(stackType);
        String stacktypeName = (String) stackTypeMap.get(this.stackType);
        if (stacktypeName == null) stacktypeName = (String) stackTypeMap.get(new Integer(defaultStackType));
        sendData("StackLabel", stacktypeName);
    }

    /**
     * @return Returns the stackType.
     */
    public
    int
    getStackType()
    {
        if (stackType == null) {
            // The stack type is stored under the StackLabel key.
            String stacktypeName = (String) state.get("StackLabel");
            if (stacktypeName != null) stackType = (Integer) stackTypeMap.get(stacktypeName);
        }
        if (stackType == null) return defaultStackType;
        return stackType.intValue();
    }
    /**
     * Returns true if the grid should be displayed behind the dataLegends.
     * @return Returns true if the grid should be displayed behind the dataLegends.
     * @see #setDataLegendEnabled
     */
    public
    boolean
    isDataLegendEnabled()
    {
        if (dataLegendEnabled == null) {
            Object obj = null;

            String gg;
            // A non-String value returns false without caching anything, so the next call reads
            // state again.
            try { gg = (String)state.get("DataLegend"); } catch (Exception e) { return false; }

            // Only "ON", in any letter case and with surrounding quotes trimmed, counts as
            // enabled. Anything else caches false.
            dataLegendEnabled = new Boolean("ON".equalsIgnoreCase(NFProUtil.trimQuotes(gg)));
        }
        return dataLegendEnabled.booleanValue();
    }

    /**
     * Sets if the grid should be displayed behind the dataLegends.
     * @param enabled Value indicating if DataLegendGrid is enabled.
     * @see #isDataLegendEnabled
     */
    public
    void
    setDataLegendEnabled(boolean enabled)
    {
        dataLegendEnabled = new Boolean(enabled);
        // Sent as "ON" or "OFF" so that isDataLegendEnabled can parse it back.
        sendData("DataLegend", (enabled) ? "ON" : "OFF");
    }

    /**
     * Returns the NFGridBackground for the dataLegends.
     * @return Returns the grid background of the data legends grid or null.
     * @see #setDataLegendGridBackground
     */
    public
    NFGridBackground
    getDataLegendGridBackground()
    {
        if (dataLegendGridBackground == null) {
            Object obj = null;

            // The background is cached only when setCDL completes. On an exception null is
            // returned and the next call tries again.
            try {
                NFGridBackground bg = new NFGridBackground();
                bg.setCDL(state.get("DataLegendGrid"));
                dataLegendGridBackground = bg;
            } catch (Exception e) {
                return null;
            }
        }
        return dataLegendGridBackground;
    }

    /**
     * Sets the grid background of the data legends grid.
     * @param bg the grid background of the data legends grid or null.
     * @see #getDataLegendGridBackground
     */
    public
    void
    setDataLegendGridBackground(NFGridBackground bg)
    {
        dataLegendGridBackground = bg;
        // null sends an empty value and clears the cache, so the next get parses state again.
        sendData("DataLegendGrid",  (bg == null) ? "" : bg.getCDL());
    }

    /**
     * Returns the NFGridLine for the dataLegend grid lines.
     * @return Returns the NFGridLine of the data legends grid or null.
     * @see #setDataLegendGridLine
     */
    public
    NFGridLine
    getDataLegendGridLine()
    {
        if (dataLegendGridLine == null) {
            Object obj = null;

            // The grid line is cached only when setCDL completes. On an exception null is returned
            // and the next call tries again.
            try {
                NFGridLine gg = new NFGridLine();
                gg.setCDL(state.get("DataLegendGridLine"));
                dataLegendGridLine = gg;
            } catch (Exception e) {
                return null;
            }
        }
        return dataLegendGridLine;
    }

    /**
     * Sets the NFGridLine of the data legends grid.
     * @param gg the NFGridLine of the data legends grid or null.
     * @see #getDataLegendGridLine
     */
    public
    void
    setDataLegendGridLine(NFGridLine gg)
    {
        dataLegendGridLine = gg;
        // null sends an empty value and clears the cache, so the next get parses state again.
        sendData("DataLegendGridLine",  (gg == null) ? "" : gg.getCDL());
    }

    // state

    /*
    * Loads the line chart specific attributes from the current state.
    */
    protected
    void
    initializeObjects()
    {
        if (state == null) return;
        super.initializeObjects();
        Enumeration e = state.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            // Each getter caches its value, and writeChart writes only cached values.
            if (key.equals("GraphType")) getLinechartType();
            else if (key.equals("StackLabel")) getStackType();
            else if (key.equals("DataLegend")) isDataLegendEnabled();
            else if (key.equals("DataLegendGrid")) getDataLegendGridBackground();
            else if (key.equals("DataLegendGridLine")) getDataLegendGridLine();
        }
    }

    public
    void
    writeExternal(ObjectOutput out) throws IOException
    {
        StringBuffer buf = new StringBuffer();
        writeChart(buf);
        // getBytes() uses the platform default charset. No length or end marker is written.
        out.write(buf.toString().getBytes());
    }

    public
    void
    writeChart(StringBuffer out)
    {
        super.writeChart(out);
        // Only cached fields are written, e.g. a STACK type gives "GraphType\t= STACK;\n". A
        // cached value missing from its map is skipped.
        if (linechartType != null) {
            String type = (String) linechartTypeMap.get(linechartType);
            if (type != null) out.append("GraphType\t= " + type + ";\n");
        }
        if (stackType != null) {
            String type = (String) stackTypeMap.get(stackType);
            if (type != null) out.append("StackLabel\t= " + type + ";\n");
        }
        // Written as ON or OFF to match what isDataLegendEnabled parses.
        if (dataLegendEnabled != null) out.append("DataLegend\t= " + (dataLegendEnabled.booleanValue() ? "ON" : "OFF") + ";\n");
        if (dataLegendGridBackground != null) out.append("DataLegendGrid\t= " + dataLegendGridBackground.getCDL() + ";\n");
        if (dataLegendGridLine != null) out.append("DataLegendGridLine\t= " + dataLegendGridLine.getCDL() + ";\n");
    }

    public
    void
    resetState()
    {
        // Cleared so the getters reload from the new state rather than returning values from the
        // old one.
        stackType = null;
        linechartType = null;
        dataLegendEnabled = null;
        dataLegendGridBackground = null;
        dataLegendGridLine = null;
        super.resetState();
    }

}
