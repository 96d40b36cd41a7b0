package branorel.pro.charts.histogram;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JGraph;
import branorel.graphics.JHistogramChart;
import branorel.pro.charts.bar.NFAbstractGroupStackableBarchart;
import branorel.pro.common.NFVector;
import branorel.util.NFDebug;

/**
* A histogram chart.
*/
public class NFHistogramchart extends NFAbstractGroupStackableBarchart
{
    protected JHistogramChart bar = null;
    private Integer histogramType = null;
    private NFHistogramBin histogramBin = null;
    private NFHistogramScale histogramScale = null;

    /**
     * The HistogramBin entry matches NFHistogramBin's own defaults, so a fresh bin object and this
     * text agree.
     */
    protected static
    final
    String defaultData =
        "ChartType = HISTOGRAM;" +
        "HistogramType = BYNUMBER;" +
        "HistogramBin = (AUTO, 3);" +
        "DwellLabel = (\"\",black,\"SansSerif\",10,0);" +
        "Background = (white, RAISED, 2);" +
        "Header = (\"Default Title\",black,\"SansSerif\",10);" +
        "Footer = (\"Default Title\",black,\"SansSerif\",10);" +
        "BottomTics = (ON,black,\"SansSerif\",10,0);" +
        "LeftTics = (ON,black,\"SansSerif\",10,0);" +
        "DataSets = (\"Server 1\", dodgerblue);" +
        "DataSet1 = 20,110,250,120,130,270;" +
        "BottomTicLayout = (AUTO);" +
        "BarWidth = 100;" +
        "Bar3DDepth = 0;" ;

    /**
     * These are the chart's histogram types, not NFHistogramBin's bin types. BYNUMBER is 0 here
     * but 1 there.
     */
    public static final int BYNUMBER = 0;
    public static final int PERCENTAGE = 1;
    public static final int PROBABILITY = 2;

    public static Hashtable histogramTypeMap = null;

    static {
        histogramTypeMap = new Hashtable();
        histogramTypeMap.put("BYNUMBER", new Integer(BYNUMBER));
        histogramTypeMap.put("PERCENTAGE", new Integer(PERCENTAGE));
        histogramTypeMap.put("PROBABILITY", new Integer(PROBABILITY));
        histogramTypeMap.put(new Integer(BYNUMBER), "BYNUMBER");
        histogramTypeMap.put(new Integer(PERCENTAGE), "PERCENTAGE");
        histogramTypeMap.put(new Integer(PROBABILITY), "PROBABILITY");
    }

    /**
    * Constructor
    */
    public NFHistogramchart()
    {
        super();
    }

    /**
    * Constructor
    * @param wrappingPanel The wrapping JPanel container for lightweight components.
    */
    public NFHistogramchart(JPanel wrappingPanel)
    {
        super(wrappingPanel);
    }

    /**
    * Constructor
    * @param props Properties object containing the Histogramchart's attributes.
    */
    public NFHistogramchart(Properties props)
    {
        super(props);
    }

    /**
    * Constructor
    * @param wrappingPanel The wrapping JPanel container for lightweight components.
    * @param props Properties object containing the Histogramchart's attributes.
    */
    public NFHistogramchart(JPanel wrappingPanel, Properties props)
    {
        super(wrappingPanel, props);
    }

    /**
    * Create the JHistogramChart object.
    * @param applet The applet used to load the image
    */
    protected
    JGraph createGraph(Applet applet)
    {
        bar = new JHistogramChart(applet);
        return bar;
    }

    /**
    * Returns the defaultData String for this ChartType.
    * @return The String containing the defaultData.
    */
    public
    String getDefaultData()
    { 
        return defaultData;
    }

    /**
    * Sets the chartType String. 
    * May be overriden by subclasses to set a different ChartType.
    */
    protected
    void setChartType()
    {
        chartType = "HISTOGRAM";
    }

    /**
    * Returns the ChartType constant for histograms.
    * @return The ChartType constant for histograms.
    */
    public
    int getType()
    {
        return 21;
    }

    // CDL.

    /**
     * @param histogramType The histogramType to set
     * @see #getHistogramType
     */
    public 
    void setHistogramType(int histogramType)
    {
        this.histogramType = new Integer(histogramType);
        String histogramtype = (String) histogramTypeMap.get(this.histogramType);
        // An unknown constant clears the cached type and sends "BYNUMBER". getHistogramType then
        // reads the type back from state.
        if (histogramtype == null) {
            this.histogramType = null;
            histogramtype = "BYNUMBER";
        }
        sendData("HistogramType", histogramtype);
    }

    /**
     * @return Returns the histogramType.
     * @see #setHistogramType
     */
    public 
    int getHistogramType()
    {
        // Parsed lazily from state on first call. A name not in histogramTypeMap leaves the field
        // null, so BYNUMBER is returned and the lookup runs again on the next call.
        if (histogramType == null) {
            try {
                String histogramtype = (String) state.get("HistogramType");
                if (histogramtype != null) histogramType = (Integer) histogramTypeMap.get(histogramtype);
            }
            catch (Exception e) {
                NFDebug.exception("Error setting CDL for HistogramType: ", e);
            }
        }
        if (histogramType == null) return BYNUMBER;
        return histogramType.intValue();
    }

    /**
     * @param histogramBin The histogramBin to set
     * @see #getHistogramBin
     */
    public 
    void setHistogramBin(NFHistogramBin histogramBin)
    {
        this.histogramBin = histogramBin;
        // null sends the same text that NFHistogramBin's defaults produce. The next
        // getHistogramBin rebuilds the object from state.
        if (histogramBin == null) sendData("HistogramBin", "(AUTO,3)");
        else sendData("HistogramBin", histogramBin.getCDL());
    }

    /**
     * @return Returns the histogramBin. Creates new empty NFHistogramBin if not set.
     * @see #setHistogramBin
     */
    public 
    NFHistogramBin getHistogramBin()
    {
        if (histogramBin == null) {
            histogramBin = new NFHistogramBin();
            // state.get returns Object, so setCDL(Object) runs. A missing key leaves the defaults
            // AUTO and 3. The object is cached even if parsing failed.
            try { histogramBin.setCDL(state.get("HistogramBin")); }
            catch (Exception e) {
                NFDebug.exception("Error setting CDL for HistogramBin: ", e);
            }
        }
        return histogramBin;
    }

    /**
     * @param histogramScale The histogramScale to set
     * @see #getHistogramScale
     */
    public 
    void setHistogramScale(NFHistogramScale histogramScale)
    {
        this.histogramScale = histogramScale;
        // null sends an empty value, and getHistogramScale then rebuilds the object from state.
        if (histogramScale == null) sendData("HistogramScale", "");
        else sendData("HistogramScale", histogramScale.getCDL());
    }

    /**
     * @return Returns the histogramScale. Creates new empty NFHistogramScale if not set.
     * @see #setHistogramScale
     */
    public NFHistogramScale getHistogramScale()
    {
        if (histogramScale == null) {
            histogramScale = new NFHistogramScale();
            // With no HistogramScale key, both bounds stay null.
            try { histogramScale.setCDL(state.get("HistogramScale")); }
            catch (Exception e) {
                NFDebug.exception("Error setting CDL for HistogramScale: ", e);
            }
        }
        return histogramScale;
    }

    // DataLabels.

    /**
     * Sets the label for each dataset.
     * @param vector Vector of label (String) objects.
     * @see #getDataLabels
     */
    public
    void setDataLabels(NFVector vector)
    {
        // does nothing.
    }

    /**
     * Returns the Vector of labels for each dataset.
     * @return Vector of label (String) objects or null.
     * @see #setDataLabels
     */
    public
    NFVector getDataLabels()
    {
        // does nothing.
        return null;
    }

    //state

    protected
    void
    initializeObjects()
    {
        if (state == null) return;
        super.initializeObjects();
        Enumeration e = state.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            // Calling a getter caches its object, and only cached objects are written by
            // writeChart. Type and bin keys match by prefix, while the scale key must match
            // exactly.
            if (key.startsWith("HistogramType")) getHistogramType();
            else if (key.startsWith("HistogramBin")) getHistogramBin();
            else if (key.equals("HistogramScale")) getHistogramScale();
        }
    }

    public
    void
    writeChart(StringBuffer out)
    {
        super.writeChart(out);
        // Only values that were set, or loaded by a getter, are written, e.g. "HistogramType\t=
        // PERCENTAGE;\n".
        if (histogramType != null) {
            String type = (String) histogramTypeMap.get(histogramType);
            if (type != null) out.append("HistogramType\t= " + type + ";\n");
        }
        if (histogramBin != null) out.append("HistogramBin\t= " + histogramBin.getCDL() + ";\n");
        if (histogramScale != null) out.append("HistogramScale\t= " + histogramScale.getCDL() + ";\n");
    }

    public
    void
    resetState()
    {
        // Cleared so the getters re-read the new state instead of returning objects built from the
        // old one.
        histogramType = null;
        histogramBin = null;
        histogramScale = null;
        super.resetState();
    }

}
