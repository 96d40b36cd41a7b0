package branorel.pro.common;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;

import branorel.common.license.License;
import branorel.graphics.JGraph;
import branorel.graphics.NFDragObserver;
import branorel.graphics.NFDwellObserver;
import branorel.graphics.NFGraphObserver;
import branorel.graphics.NFLicense2;
import branorel.graphics.NFScrollObserver;
import branorel.pro.event.NFChartActionEvent;
import branorel.pro.event.NFChartActionListener;
import branorel.pro.event.NFChartDragListener;
import branorel.pro.event.NFChartDwellListener;
import branorel.pro.event.NFChartGraphListener;
import branorel.pro.event.NFChartScrollListener;
import branorel.pro.util.NFProUtil;
import branorel.util.NFBase64;
import branorel.util.NFCdf;
import branorel.util.NFContext;
import branorel.util.NFDataBeanTable;
import branorel.util.NFDebug;
import branorel.util.NFGlobal;
import branorel.util.NFKeyValue;
import branorel.util.NFLoadParams;
import branorel.util.NFParamException;

/**
 * Base class for all BranoRel.PRO chart objects.
 * To create a new chart object, call getGraphFromTemplate. 
 */

public abstract class NFGraph implements NFDwellObserver,
                                      Externalizable,
                                      NFGraphObserver,
                                      NFDragObserver,
                                      NFScrollObserver {

    /** Chart object type, defines supported data for a given chart. */
    public static final int BAR = 1;

    /** Chart object type, defines supported data for a given chart. */
    public static final int BAR3D = 22;

    /** Chart object type, defines supported data for a given chart. */
    public static final int PIE = 5;

    /** Chart object type, defines supported data for a given chart. */
    public static final int XY = 9;

    /** Chart object type, defines supported data for a given chart. */
    public static final int COMBO = 3;

    /** Chart object type, defines supported data for a given chart. */
    public static final int DIAGRAM = 4;

    /** Chart object type, defines supported data for a given chart. */
    public static final int STRIP = 6;

    /** Chart object type, defines supported data for a given chart. */
    public static final int TIME = 8;

    /** Chart object type, defines supported data for a given chart. */
    public static final int STOCK = 7;

    /** Chart object type, defines supported data for a given chart. */
    public static final int BOX = 2;

    /** Chart object type, defines supported data for a given chart. */
    public static final int LINE = 10;

    /** Chart object type, defines supported data for a given chart. */
    public static final int DIAL = 12;

    /** Chart object type, defines supported data for a given chart. */
    public static final int BUBBLE = 14;

    /** Chart object type, defines supported data for a given chart. */
    public static final int RADAR = 15;

    /** Chart object type, defines supported data for a given chart. */
    public static final int POLAR = 16;

    /** Chart object type, defines supported data for a given chart. */
    public static final int PARETO = 18;

    /** Chart object type, defines supported data for a given chart. */
    public static final int HEATMAP = 19;

    /** Chart object type, defines supported data for a given chart. */
    public static final int MULTIPIE = 20;

    /** Chart object type, defines supported data for a given chart. */
    public static final int HISTOGRAM = 21;

    /** Antialiasing of graphics and text. */
    public static final int ANTIALIAS_ON = 0;

    /** Antialiasing of graphics drawing. */
    public static final int ANTIALIAS_ONDRAW = 1;

    /** Antialiasing of text. */
    public static final int ANTIALIAS_ONTEXT = 2;

    /** No antialiasing. */
    public static final int ANTIALIAS_OFF = -1;

    /** Dwell animation fade style. */
    public static final int FADE = 1;

    /** Dwell animation highlight style. */
    public static final int HIGHLIGHT = 3;

    // Chart class names indexed by the template chart type
    private static final String[] chartClassNames = {"DEFAULT", "branorel.pro.charts.bar.NFBarchart",
            "branorel.pro.charts.box.NFBoxchart", "branorel.pro.charts.combo.NFCombochart",
            "branorel.pro.charts.diagram.NFDiagramchart", "branorel.pro.charts.pie.NFPiechart",
            "branorel.pro.charts.strip.NFStripchart", "branorel.pro.charts.stock.NFStockchart",
            "branorel.pro.charts.time.NFTimechart", "branorel.pro.charts.xy.NFXYchart",
            "branorel.pro.charts.line.NFLinechart", "branorel.pro.charts.multi.NFMultichart",
            "branorel.pro.charts.dial.NFDialchart", "branorel.pro.charts.table.NFTablechart",
            "branorel.pro.charts.bubble.NFBubblechart", "branorel.pro.charts.radar.NFRadarchart",
            "branorel.pro.charts.polar.NFPolarchart", "branorel.pro.charts.contour.NFContourchart",
            "branorel.pro.charts.pareto.NFParetochart", "branorel.pro.charts.heatmap.NFHeatmapchart",
            "branorel.pro.charts.multipie.NFMultiPiechart", "branorel.pro.charts.histogram.NFHistogramchart",
            "branorel.pro.charts.bar3d.NFBarchart3d"};

    /**
     * Template parameters keyed by CDL name. Replaced by the template's table on each load, and
     * null after resetState.
     */
    protected Hashtable state = new Hashtable();

    protected PropertyChangeSupport chartListenerSupport;

    private Vector chartActionListeners = new Vector();

    /**
     * Default for the sendData overloads that take no update flag. set(String, Object) always
     * updates, whatever this is.
     */
    private boolean alwaysUpdate = true;
    protected int width = 400;
    protected int height = 250;
    protected String name = null;
    protected String chartType = null;
    private boolean initialized = false;
    private boolean started = false;
    private String extraData = null;
    private int typeCode = 1;
    private NFNoteSeries noteSeries = null;
    private NFRegion backgroundRegion = null;
    protected NFLegend legend = null;
    private NFTitle footer = null;
    private NFTitle header = null;
    private NFTitle leftTitle  = null;
    private NFTitle rightTitle = null;
    private NFDwell dwell = null;
    private NFDwellAnimation dwellAnimation = null;
    private NFLegendDwellAnimation legendDwellAnimation = null; 
    private NFFillBorder rubberband = null;
    private NFVector colorTable = null;
    private NFFillPattern backgroundFillPattern = null;
    private Dimension chartSize = null;
    private NFNumberFormat numberFormat = null;
    private Hashtable metaData = null;
    /**
     * 1 is the default, and writeChart omits ActiveClicks when it is 1.
     */
    private int activeClicks = 1;
    private Integer antiAliasMode = null;
    /**
     * 0 means "not set": writeChart omits ScaleFactor when it is 0.
     */
    private double scaleFactor = 0;
    private Integer dwellOffset = null;
    private NFAreaSize plotArea = null;
    private Integer chartElementSpacing = null;
    private Integer titleSpacing = null;
    protected Vector errorVector = null;
    private Boolean dataActiveLabelsEnabled = null;
    private Boolean buildAnimationEnabled = null;
    private NFActiveLabel backgroundActiveLabel = null;
    private Boolean toggleDataVisibility = null;
    private Integer legendAnimationStyle = null;
    private Integer labelAnimationStyle = null;
    private JGraph graph = null;
    private Applet applet = null;
    private JPanel panel = null;
    private Properties runtimeProperties = null;

    static {
        // Runs only while the user agent type is 0. The type is switched to 100 while
        // NFDataBeanTable is loaded, which runs its static initialization under that type, and is
        // then set back to 0. A load failure is ignored.
        if (NFContext.getUserAgentType() == 0) {
            NFLicense2.register("localhost");
            NFContext.setUserAgentType(100);

            try{
            Class.forName("branorel.util.NFDataBeanTable");
            } catch(Exception e){
            }
            NFContext.setUserAgentType(0);
        }
    }

    /**
     * Legend animation style: no animation.
     */
    public static final int LEGEND_ANIMATION_STYLE_NONE = 0;

    /**
     * Legend animation style: the legend labels fade.
     */
    public static final int LEGEND_ANIMATION_STYLE_FADE = 1;

    private static Map<Object, Object> legendAnimationStyleMap = null;

    static {
        // Both directions in one map: setters look up the Integer to get the CDL name, getters
        // look up the name to get the Integer.
        legendAnimationStyleMap = new HashMap<Object, Object>();

        legendAnimationStyleMap.put("NONE", LEGEND_ANIMATION_STYLE_NONE);
        legendAnimationStyleMap.put("FADE", LEGEND_ANIMATION_STYLE_FADE);
        legendAnimationStyleMap.put(LEGEND_ANIMATION_STYLE_NONE, "NONE");
        legendAnimationStyleMap.put(LEGEND_ANIMATION_STYLE_FADE, "FADE");
    }

    public static final int LABEL_ANIMATION_STYLE_NONE = 0;

    public static final int LABEL_ANIMATION_STYLE_FADE = 1;

    private static Map<Object, Object> labelAnimationStyleMap = null;

    static {
        labelAnimationStyleMap = new HashMap<Object, Object>();

        labelAnimationStyleMap.put("NONE", LABEL_ANIMATION_STYLE_NONE);
        labelAnimationStyleMap.put("FADE", LABEL_ANIMATION_STYLE_FADE);
        labelAnimationStyleMap.put(LABEL_ANIMATION_STYLE_NONE, "NONE");
        labelAnimationStyleMap.put(LABEL_ANIMATION_STYLE_FADE, "FADE");
    }

    public static final int DWELL_ANIMATION_STYLE_NONE = 0;

    public static final int DWELL_ANIMATION_STYLE_HIGHLIGHT = 1;

    public static final int LEGEND_DWELL_ANIMATION_STYLE_NONE = 0;

    public static final int LEGEND_DWELL_ANIMATION_STYLE_HIGHLIGHT = 1;

    /**
     * @hidden.
     */
    public static Hashtable antiAliasModeMap = null;

    static {
        // Holds both directions in one table. Name to Integer is used when reading templates,
        // Integer to name when sending and writing. The negative OFF value is a key like the
        // others.
        antiAliasModeMap = new Hashtable();

        // Add elements into the hash table.
        antiAliasModeMap.put("ON", new Integer(ANTIALIAS_ON));
        antiAliasModeMap.put("ONDRAW", new Integer(ANTIALIAS_ONDRAW));
        antiAliasModeMap.put("ONTEXT", new Integer(ANTIALIAS_ONTEXT));
        antiAliasModeMap.put("OFF", new Integer(ANTIALIAS_OFF));

        antiAliasModeMap.put(new Integer(ANTIALIAS_ON), "ON");
        antiAliasModeMap.put(new Integer(ANTIALIAS_ONDRAW), "ONDRAW");
        antiAliasModeMap.put(new Integer(ANTIALIAS_ONTEXT), "ONTEXT");
        antiAliasModeMap.put(new Integer(ANTIALIAS_OFF), "OFF");
    }

    private NFContext context = new NFContext();

    /**
     *@hidden.
     */
    protected abstract JGraph createGraph(Applet a);

    /**
     *@hidden.
     */
    public abstract String getDefaultData();

    /**
     *@hidden.
     */
    public abstract int getType();

    /**
     *@hidden.
     */
    protected abstract void setChartType();

    /**
     *@hidden.
     */
    public NFGraph() {
        this(null, null);
    }

     /**
     *@hidden.
     */
    public NFGraph(Properties p) {
        this(null, p);
    }

    public NFGraph(JPanel p) {
        this(p, null);
    }

    /**
     * setChartType runs first so chartType is set before init and before any writeChart. With no
     * template, init(null) builds an empty graph.
     */
    public NFGraph(JPanel p, Properties rtRuntimeProperties) {
        setChartType();

        if (p == null) {
            panel = new JPanel();
        } else {
            panel = p;
        }

        if (rtRuntimeProperties != null)
            this.runtimeProperties = rtRuntimeProperties;

        // Any RuntimeException from init, including the one raised for an invalid license, is
        // rethrown as a plain RuntimeException that carries only the original message.
        try {
            init(null);
        } catch (RuntimeException e) {
            throw new RuntimeException(e.getMessage());
        }

        start();
    }

    /**
     * Initialize the chart with a specified template. The initial data is then replaced with the new data. 
     */
    public void initializeFromString(String template) {

        // Tears down and re-runs init, so a new graph is created from the parsed template. If
        // parsing fails, cdf is null and the chart is rebuilt with no template data.
        stop();

        // Without this, init would return at once and the template would be ignored.
        initialized = false;

        NFCdf cdf = null;

        try {
            cdf = NFProUtil.getCDLTemplate(template);
        } catch (Exception e) {
            NFDebug.exception("Error parsing template " + template, e);
        }

        init(cdf);
        start();
        sendUpdate();
    }

    /**
     * Initialize the chart with a specified file. The initial data is then replaced with the new data. 
     */
    public void initializeFromFile(File f) {
        stop();

        initialized = false;

        NFCdf cdf = null;

        try {
            cdf = NFProUtil.getCDLTemplate(f);
        } catch (Exception e) {
            NFDebug.exception("Error parsing template " + f, e);
        }

        init(cdf);
        start();
        sendUpdate();
    }

    /**
     * Initialize the chart with a specified URL. The initial data is then replaced with the new data. 
     */
    public void initializeFromURL(URL u) {
        stop();

        initialized = false;

        NFCdf cdf = null;

        try {
            cdf = NFProUtil.getCDLTemplate(u);
        } catch (Exception e) {
            NFDebug.exception("Error parsing template " + u, e);
        }

        init(cdf);
        start();
        sendUpdate();
    }

    /**
     * Initialize the chart with a passed in CDF object. The initial data is then replaced with the new data. 
     */
    protected void initializeFromCdf(NFCdf cdf) {
        // Same stop, re-init, start and update sequence as the other initialize methods, for an
        // already parsed template.
        stop();

        initialized = false;

        init(cdf);

        start();

        sendUpdate();
    }

    /** Load the chart from a file. */
    public void loadFromTemplate(File f) {

        NFCdf cdf = null;

        // Unlike initializeFrom..., these keep the current graph and only load the template's
        // parameters into it.
        errorVector = new java.util.Vector();

        cdf = NFProUtil.getCDLTemplate(f, errorVector);

        initializeData(cdf);
        sendUpdate();
    }

    /** Load the chart from a URL. */
    public void loadFromTemplate(URL u) {

        NFCdf cdf = null;

        errorVector = new java.util.Vector();

        cdf = NFProUtil.getCDLTemplate(u, errorVector);

        initializeData(cdf);
        sendUpdate();
    }

    /** Loads a chart template from a String. */
    public void loadFromTemplate(String template) throws Exception {

        NFCdf cdf = null;

        errorVector = new java.util.Vector();

        cdf = NFProUtil.getCDLTemplate(template, errorVector);

        initializeData(cdf);
        sendUpdate();
    }

    /**
     *@hidden.
     */
    public JGraph getGraph() {
        return graph;
    }

    /**
     *@hidden.
     */
    protected void setGraph(JGraph g) {
        graph = g;
    }

    /**
     *@hidden.
     */
    public Graphics getGraphGraphics() {
        // Null until init has created the graph.
        if (graph == null)
            return null;

        return graph.getGraphics();
    }

    /** Sets the applet used by the chart, for example for the document base and applet context.  This applet is not required and can be null.
* This should be called prior to passing the chart to any Swing components. For example,  
*<pre>
*  chart.setParentApplet(applet);
*  myPanel.add(chart.getPanel());
*</pre>
 */
    public void setParentApplet(Applet a) {
        // Stored even before init so the constructor path can hand it to the graph. The context
        // keeps it for document-base lookups.
        applet = a;
        context.setApplet(applet);
        setAppletOntoGraph(a);
    }

    /**
     * Does nothing before the graph exists; init applies the stored applet later. Marking
     * DwellLabel changed makes the next update rebuild the dwell label with the new applet.
     */
    protected void setAppletOntoGraph(Applet a) {
        if (graph == null) 
            return;

        graph.setApplet(a);
        graph.getParam().setChanged("DwellLabel");
        sendUpdate();
    } 

    public void finalize() throws Throwable {
    }

    /**
     * Runs once per initialization. Re-initializing callers must clear initialized first, or this
     * returns at once. initialized becomes true only at the end, so if a step throws it stays
     * false and start does nothing.
     */
    protected void init(NFCdf cdf) {

        if (initialized == true) return;

        Component c = null;

        // Uses the nearest Applet ancestor of the panel, if there is one. A freshly created panel
        // has no parent, so nothing is found.
        for (c = panel.getParent(); c != null; c = c.getParent()) {
            if (c instanceof Applet) {
                setParentApplet((Applet) c);
                // Break out.
                break;
            }
        }

        NFGlobal.init();

        // Checks the license; throws if it is not valid
        getLicenseInfo(true);

        panel.setLayout(new BorderLayout());
        // A re-init replaces the graph in the panel, which would otherwise stay on top of the new one.
        if (graph != null)
            panel.remove(graph);
        graph = createGraph(applet);
        // The context carries the applet and document base. It must reach the graph before data
        // loads so relative locations resolve against it.
        graph.setContext(context);

        if (applet != null) {
            setAppletOntoGraph(applet);
        }
        // Runtime properties reach the graph only here. Setting them later takes effect at the
        // next init.
        if (runtimeProperties != null) {
            graph.setRuntimeProperties(runtimeProperties);
        }

        // Not a template line; typeCode caches the subclass's getType value for this instance.
        typeCode = getType();
        // BorderLayout "Center" makes the graph fill the wrapper panel.
        panel.add("Center", graph);

        registerObservers();

        // Created only here. The property-change add/remove methods depend on init having run;
        // every constructor runs it.
        chartListenerSupport = new PropertyChangeSupport(this);
        
        if (cdf != null) {
            initializeData(cdf);
        }

        initialized = true;
    }

    private void registerObservers() {
        graph.addDwellObserver(this);
        graph.addObserver(this);
    }

    /**
     * Set the URL base for the location of chart objects such as background images and outside data files.
     */
    public void setDocumentBase(String url) {
        // A malformed URL is logged and the previous document base stays.
        try {
	    context.setDocumentBase(new URL(url));
        } catch (MalformedURLException e) {
            NFDebug.exception("Error setting document base.", e);
        }
    }

    /** Sets the runtime properties. */
    protected void setRuntimeProperties(Properties p) {

        // Ignored while there is no graph or when p is null. Only the field is updated; the graph
        // receives it at the next init.
        if (graph == null) {
            return;
        } else if (p == null) {
            return;
        } else {
            runtimeProperties = p;
        }
    }

    /** Loads the template parameters into the graph and rebuilds the chart state. */
    protected void initializeData(NFCdf cdf) {
        // Loads the template into the graph's parameters. Errors collected by loadParams replace
        // errorVector. An exception is printed and loading goes on with whatever was read.
        try {
            NFLoadParams lp = graph.getLoadParams();
            errorVector = new Vector();
            cdf.loadParams(lp, errorVector);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("An error has occurred processing the chart template.  Error: " + e.getMessage());
        }

        // From here on the template's parameter table is the chart state that all lazy getters
        // read.
        state = cdf.params;

        if (state != null) {
            // Stored as strings. A width of 400 becomes "400", and a null name becomes "null"
            // through string concatenation. getChartSize falls back to ChartWidth/ChartHeight when
            // the template has no ChartSize.
            state.put("ChartWidth", cdf.width + "");
            state.put("ChartHeight", cdf.height + "");
            state.put("ChartName", cdf.name + "");
            // A value that refers to a data bean (style, data source, variable) becomes the bean,
            // which the wrapper objects keep as their data object.
            for (Enumeration keys = state.keys(); keys.hasMoreElements(); ) {
                Object key = keys.nextElement();
                Object bean = (state.get(key) instanceof String) ? NFDataBeanTable.getBean((String) state.get(key)) : null;
                if (bean != null)
                    state.put(key, bean);
            }
        }

        // Rebuilds the wrapper objects from the new state. Objects already cached are kept,
        // because each getter creates only when its field is null.
        initializeObjects();
    }

    /** Returns the errors collected while loading the last template. */
    public Vector getErrors() {
        // Null until a template has been loaded.
        return errorVector;
    }

    /** Returns the number of errors collected while loading the last template. */
    public int getNumErrors() {
        // Zero both when no template has been loaded and when loading found no errors.
        return (errorVector != null) ? errorVector.size() : 0;
    }

    /** Creates the chart objects for the parameters present in the state. */
    protected void initializeObjects() {
        // Builds the cached wrapper object for every parameter the template contains. writeChart
        // writes only fields that are non-null, so a template key with no matching getter here is
        // left out of getCDL and writeExternal output. The prefix tests overlap: a key such as
        // LegendDwellAnimationStyle also triggers getLegend, and DwellOffset also triggers
        // getDwell. This is harmless because every getter creates its object once and then returns
        // the cached one.
        if (state == null) {
            return;
        }

        getChartSize();

        Enumeration keys = state.keys();

        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();

            if (key.equals("ChartName")) {
                getChartName();
            }
            if (key.startsWith("Note")) {
                getNoteSeries();
            }
            if (key.equals("Background")) {
                getBackgroundRegion();
            }
            if (key.startsWith("Legend")) {
                getLegend();
            }
            if (key.startsWith("Footer")) {
                getFooter();
            }
            if (key.startsWith("Header")) {
                getHeader();
            }
            if (key.startsWith("LeftTitle")) {
                getLeftTitle();
            }
            if (key.startsWith("RightTitle")) {
                getRightTitle();
            }
            if (key.startsWith("Dwell")) {
                getDwell();
            }
            if (key.equals("ColorTable")) {
                getColorTable();
            }
            if (key.equals("BackgroundFillPattern")) {
                getBackgroundFillPattern();
            }
            if (key.equals("BackgroundActiveLabel")) {
                getBackgroundActiveLabel();
            }
            if (key.equals("NumberFormat")) {
                getNumberFormat();
            }
            if (key.equals("MetaData")) {
                getMetaData();
            }
            if (key.equals("ActiveClicks")) {
                getActiveClicks();
            }
            if (key.equals("AntiAlias")) {
                getAntiAlias();
            }
            if (key.equals("ScaleFactor")) {
                getScaleFactor();
            }
            if (key.equals("DwellOffset")) {
                getDwellOffset();
            }
            if (key.equals("PlotArea")) {
                getPlotArea();
            }
            if (key.equals("ChartElementSpacing")) {
                getChartElementSpacing();
            }
            if (key.equals("TitleSpacing")) {
                getTitleSpacing();
            }
            if (key.equals("ActiveLabelsEnabled")) {
                getDataActiveLabelsEnabled();
            }
            if (key.equals("BuildAnimationEnabled")) {
                getBuildAnimationEnabled();
            }
            if (key.equals("ToggleDataVisibility")) {
                getToggleDataVisibility();
            }
            if (key.equals("LegendAnimationStyle")) {
                getLegendAnimationStyle();
            }
            if (key.equals("LabelAnimationStyle")) {
                getLabelAnimationStyle();
            }
            if (key.startsWith("LegendDwellAnimation")) {
                getLegendDwellAnimation();
            }
            if (key.startsWith("DwellAnimation")) {
                getDwellAnimation();
            }
            if (key.startsWith("Rubberband")) {
                getRubberband();
            }
        }
    }

    /**
     * Uses the support object created in init.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        chartListenerSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        chartListenerSupport.removePropertyChangeListener(listener);
    }

    /**
     *@hidden.
     */
    protected Hashtable getState() {
        return state;
    }

    /** Stop the applet,  thread, and mouse listeners for the chart.	  
     */
    public void stop() {
        // Does nothing unless started. The observer is removed so a stopped chart stops receiving
        // graph callbacks.
        if (started == false) return;

        graph.removeObserver(this);
        graph.stop(applet);
        started = false;
    }

    /** Starts the applet, thread, and mouse listeners for the chart.	 
     */
    public void start() {
        // Requires a finished init. A second call while running does nothing.
        if ((initialized == false) || (started == true))
            return;

        graph.addObserver(this);

        graph.start(applet);
        sendUpdate();

        started = true;
    }

    /** Redraws the chart.
     */
    public void display() {
        sendUpdate();
    }

    /**
     * Sends an update to the graph to force a repaint of the display.
     */
    public void sendUpdate() {

        // Failures are only logged, so a caller cannot tell whether the redraw happened.
        try {
            graph.loadParams("Update");
        } catch (Exception e) {
            NFDebug.print("Send update failed: " + e);
        }
    }

    /** Send exactly one data item to Update the chart params to Change that particular data.
 *
 * Both "key" and "value" Must be set for this call.  These two are roughly analogous to the chart template variable and variable value.
 *   
 * Example :
 * <pre>
 *   chart1.sendData("ScaleTextColor", "NFColor.cyan");
 * </pre>
 *
	@param key key for the CDL, e.g. Background, etc.
	@param value String value of the key, e.g. (180,100,150)
 */
    public void sendData(String key, String value) {
        // Whether the chart redraws depends on alwaysUpdate, which defaults to true.
        sendData(key, value, alwaysUpdate);
    }

    /** Send exactly one data item to Update the chart params to Change that particular data.
 *
 * Both "key" and "value" Must be set for this call.  These two are roughly analogous to the chart template variable and variable value.
 *
 * Example :
 * <pre>
 *   chart1.sendData("ScaleTextColor", "NFColor.cyan");
 * </pre>
 *	@param key key for the CDL, e.g. "Background"
	@param value String value of the key, e.g. (180,100,150)
	@param update if true, the chart is updated after the data is sent.
 */
    public void sendData(String key, String value, boolean update) {
        // Wraps one pair in a vector so single values follow the same path as batches.
        NFKeyValue nfKeyValue = new NFKeyValue(key, value);
        Vector data = new Vector();

        data.addElement(nfKeyValue);

        try {
            sendData(data, update);
        } catch (Exception e) {
            NFDebug.print("sendData(String,String,boolean) failed: " + e);
        }

    }

    /**
     * Add or replace data of the chart as specified by the vector.
     * The key and value (roughly the chart template variable and value) make this work in a manner similar to the sendData method. 
     * However, all the data is sent at once.
     * <P>For example, the template may look like <PRE>
     * ScaleTextColor	= blue;
     * Background	= (170,0,0);
     * Update;
     * </PRE>
     * The corresponding NFKeyValue vector would look like <PRE>
     * NFKeyValue kv1 = new NFKeyValue("ScaleTextColor", "blue")
     * NFKeyValue kv2 = new NFKeyValue("Background", "(170,0,0)")
     * Vector data = new Vector();
     * data.addElement(kv1);
     * data.addElement(kv2);
     * chart.sendData(data);
     * </PRE>
 * 	@param data a vector of NFKeyValue params.
 */
    public void sendData(Vector data) {
        try {
            sendData(data, alwaysUpdate);
        } catch (Exception e) {
            NFDebug.print("sendData(Vector) failed: " + e);
        }
    }

    /** Send data to the graph.
	 @param data Vector of NFKeyValue Objects
	 @param update update if true.
	 */
    public void sendData(Vector data, boolean update) {
        // Each pair is sent as its own statement: ("ScaleTextColor", "blue") becomes
        // "ScaleTextColor=blue;". A single "Update;" follows only when update is true.
        Vector vec = data;

        Hashtable ht = null;

        try {
            int vsize = vec.size();

            for (int i = 0; i < vsize; ++i) {
                NFKeyValue kv = (NFKeyValue) vec.elementAt(i);

                // This should never be null here, but let's be safe.
                if (kv != null) {
                    // A null value, a null vector or an element that is not an NFKeyValue throws
                    // here. The catch below logs it, and the remaining pairs and the update are
                    // skipped.
                    String lp = kv.key + "=" + kv.value.toString() + ";";

                    graph.loadParams(lp);
                }
            }

            if (update)
                graph.loadParams("Update;");
        } catch (Exception e) {
            NFDebug.exception("Problem updating graph ", e);
        }
    }

    /** Gets whether the chart updates when data changes. Set by setAlwaysUpdate. */
    public boolean getAlwaysUpdate() {
        return alwaysUpdate;
    }

    /** Sets whether the chart updates when data changes. The default is <i>true</i>.
 	@param alwaysUpdate if true,  update always gets called.
	 */
    public void setAlwaysUpdate(boolean alwaysUpdate) {
        this.alwaysUpdate = alwaysUpdate;
    }

    /** Sets the color, image, or objects used for the area behind the data axes.*/
    public void setBackgroundRegion(NFRegion region) {
        // The field is stored even for null, but a null region sends nothing to the graph.
        backgroundRegion = region;

        if (region == null) {
            return;
        }
        
        // A region with an image goes into the parser as an object vector rather than as CDL text.
        // That branch sends no update, so the chart redraws only on a later update.
        if (region.getImage() != null) {
            setObjects("Background", region.getObjects());
        } else {
            sendData("Background", region.getCDL());
        }

    }

    /**
     *@hidden.
     */
    protected void setObjects(String name, Vector objVector) {
        // Writes straight into the parser. Nothing is redrawn until an update is sent.
        try {
            graph.getParse().setAttr(name, objVector);
        } catch (Exception e1) {
            NFDebug.exception("Error processing objects ", e1);
        }
    }

    /** Returns the region object used to define the background for the chart.*/
    public NFRegion getBackgroundRegion() {
        if (backgroundRegion == null) {
            backgroundRegion = new NFRegion();

            if (state != null) {
                backgroundRegion.setCDL(state.get("Background"));
            }
        }

        return backgroundRegion;
    }

    /** Updates the footer title for the chart.*/
    public void setFooter(NFTitle title) {

        // Null only clears the cached title; the graph keeps whatever footer it already has.
        footer = title;

        if (footer == null) {
            return;
        }

        // Forces the parameter prefix, so a title built for another position is sent as the
        // footer.
        footer.setCDLParameterName("Footer");
        sendData(footer.getCDLVector());
    }

    /** Returns the current footer title. If no value exists, then a default title is returned.*/
    public NFTitle getFooter() {
        // Built from the current state once and cached. Later template loads do not change it
        // until resetState.
        if (footer == null) {
            footer = new NFTitle(state, "Footer");
        }

        return footer;
    }

    /** Updates the header title for the chart.*/
    public void setHeader(NFTitle title) {

        header = title;

        if (header == null) {
            return;
        }

        // Forces the parameter prefix, so a title built for another position is sent as the
        // header.
        header.setCDLParameterName("Header");
        sendData(header.getCDLVector());
    }

    /** Returns the current header title. If no header is specified, then a default NFTitle object is returned. */
    public NFTitle getHeader() {
        if (header == null) {
            header = new NFTitle(state, "Header");
        }

        return header;
    }

    /** Updates the left title for the chart.*/
    public void setLeftTitle(NFTitle title) {

        leftTitle = title;

        if (leftTitle == null) {
            return;
        }

        // Forces the parameter prefix, so a title built for another position is sent as the left
        // title.
        leftTitle.setCDLParameterName("LeftTitle");
        sendData(leftTitle.getCDLVector());
    }

    /** Returns the current left title. If no left title existed, then a default NFTitle is created. */
    public NFTitle getLeftTitle() {
        if (leftTitle == null) {
            leftTitle = new NFTitle(state, "LeftTitle");
        }

        return leftTitle;
    }

    /** Updates the right title for the chart.*/
    public void setRightTitle(NFTitle title) {

        rightTitle = title;

        if (rightTitle == null) {
            return;
        }

        // Forces the parameter prefix, so a title built for another position is sent as the right
        // title.
        rightTitle.setCDLParameterName("RightTitle");
        sendData(rightTitle.getCDLVector());
    }

    /** Returns the current right title. If no right title exists, a default NFTitle is created. */
    public NFTitle getRightTitle() {
        if (rightTitle == null) {
            rightTitle = new NFTitle(state, "RightTitle");
        }

        return rightTitle;
    }

    /** Updates the legend for the chart. */
    public void setLegend(NFLegend l) {
        legend = l;

        if (legend == null) {
            return;
        }

        sendData(legend.getCDLVector());
    }

    /** Returns the current legend for the chart.  */
    public NFLegend getLegend() {
        if (legend == null) {
            legend = new NFLegend(state);
        }

        return legend;
    }

    /** Updates the chart's name. */
    public void setChartName(String s) {
        name = s;
    }

    /** Returns the current name of the chart. */
    public String getChartName() {
        if (name == null) {
            // Reads state without a null check, so after resetState this needs a loaded template.
            name = (String) state.get("ChartName");
        }

        return name;
    }

    /** Method used to add notes to the chart.
* The note is added to the note set, and the note set is added to the note series.
*	@param note - NFNote to be added.
*	@param noteSet - NFNoteSet to add note to.
*/
    public void addNote(NFNote note, branorel.pro.common.NFNoteSet noteSet) {

        // noteSet must be non-null. addUniqueSet is used so one set passed for several notes is
        // not added twice. The whole series is then sent again.
        if (noteSeries == null) {
            noteSeries = getNoteSeries();
        }

        NFNoteSet myNoteSet = noteSet;

        // This adds the note to the noteSet.
        myNoteSet.addNote(note);

        // Now add the noteSet to the noteSeries.
        noteSeries.addUniqueSet(myNoteSet);

        setNoteSeries(noteSeries);
    }

    /** Updates the note series used for the chart.*/
    public void setNoteSeries(NFNoteSeries ns) {
        noteSeries = ns;

        if (noteSeries == null) {
            return;
        }

        // Now we can send the command.
        sendData(noteSeries.getCDLVector());
    }

    /** Returns the current note series defined for the chart.*/
    public NFNoteSeries getNoteSeries() {
        if (noteSeries == null) {
            noteSeries = new NFNoteSeries(state);
        }

        return noteSeries;
    }

    /** Sets the infill for a highlight dwell animation style.  Only applies when dwell animation style is set to <b>HIGHLIGHT</b>.  */
    public void setDwellAnimationHighlight(NFFillBorder fb) {
        // Changes the cached animation in place and sends all three of its parameters again.
        NFDwellAnimation da = getDwellAnimation();
        da.setHighlight(fb);
        setDwellAnimation(da);
    }

    /** Gets the infill for a highlight dwell animation style.  Only applies when dwell animation style is set to <b>HIGHLIGHT</b>.  */
    public NFFillBorder getDwellAnimationHighlight() {
        return getDwellAnimation().getHighlight();
    }

    /** Sets the dwell animation. */
    public void setDwellAnimation(branorel.pro.common.NFDwellAnimation da) {
        dwellAnimation = da;
        // Null clears the cached object but still sends the default animation's CDL, so the graph
        // goes back to defaults. The titles, legend and dwell setters send nothing for null.
        NFDwellAnimation toSend = (da == null) ? new NFDwellAnimation() : da;
        sendData(toSend.getCDLVector("DwellAnimationStyle", "DwellAnimationHighlightFill", "DwellAnimationHighlightBorderStyle"));
    }

    /** Gets the dwell animation. */
    public branorel.pro.common.NFDwellAnimation getDwellAnimation() {
        if (dwellAnimation == null) {
            dwellAnimation = new NFDwellAnimation(state, "DwellAnimationStyle", "DwellAnimationHighlightFill", "DwellAnimationHighlightBorderStyle");
        }
        return dwellAnimation;
    }

    /** Sets the dwell animation style.
     * @param style legal styles are {@link #DWELL_ANIMATION_STYLE_NONE} and {@link #DWELL_ANIMATION_STYLE_HIGHLIGHT}
     * */
    public void setDwellAnimationStyle(int style) {
        NFDwellAnimation da = getDwellAnimation();
        da.setStyle(style);
        setDwellAnimation(da);
    }

    /** Gets the dwell animation style. */
    public int getDwellAnimationStyle() {
        return getDwellAnimation().getStyle();
    }

    
    /** Sets the legend dwell animation. */
    public void setLegendDwellAnimation(NFLegendDwellAnimation ldwa) {
    	legendDwellAnimation = ldwa;
        // Same as setDwellAnimation: null sends the default legend dwell animation's parameters.
        NFLegendDwellAnimation toSend = (ldwa == null) ? new NFLegendDwellAnimation() : ldwa;
    	sendData(toSend.getCDLVector("LegendDwellAnimationStyle", "LegendDwellAnimationHighlightFill", "LegendDwellAnimationHighlightBorderStyle"));
    }

    /** Gets the legend dwell animation. */
    public NFLegendDwellAnimation getLegendDwellAnimation() {
        if (legendDwellAnimation == null) {
        	legendDwellAnimation = new NFLegendDwellAnimation(state, "LegendDwellAnimationStyle", "LegendDwellAnimationHighlightFill", "LegendDwellAnimationHighlightBorderStyle");
        }
        return legendDwellAnimation;
    }

    /** Sets the infill for a highlight legend dwell animation style.  Only applies when dwell animation style is set to <b>HIGHLIGHT</b>.  */
    public void setLegendDwellAnimationHighlight(NFFillBorder fb) {
        // Changes the cached legend dwell animation in place and sends all three of its parameters
        // again.
        NFLegendDwellAnimation da = getLegendDwellAnimation();
        da.setHighlight(fb);
        setLegendDwellAnimation(da);
    }

    /** Gets the infill for a highlight legend dwell animation style.  Only applies when dwell animation style is set to <b>HIGHLIGHT</b>.  */
    public NFFillBorder getLegendDwellAnimationHighlight() {
        return getLegendDwellAnimation().getHighlight();
    }
    
    /** Sets the legend dwell animation style.
     * @param style legal styles are {@link #LEGEND_DWELL_ANIMATION_STYLE_NONE} and {@link #LEGEND_DWELL_ANIMATION_STYLE_HIGHLIGHT}
     * */
    public void setLegendDwellAnimationStyle(int style) {
    	NFLegendDwellAnimation da = getLegendDwellAnimation();
        da.setStyle(style);
        setLegendDwellAnimation(da);
    }

    /** Gets the legend dwell animation style. */
    public int getLegendDwellAnimationStyle() {
        return getLegendDwellAnimation().getStyle();
    }

    /** Sets the way the chart draws the dwell and active labels.*/
    public void setDwell(NFDwell dwell1) {
        dwell = dwell1;

        if (dwell == null) {
            return;
        }

        sendData(dwell.getCDLVector());
    }

    /** Returns the method chart uses to draw labels based on user interaction with the chart. */
    public NFDwell getDwell() {
        // Without state, a default dwell is used.
        if (dwell == null) {
            if (state != null) {
                dwell = new NFDwell(state);
            } else {
                dwell = new NFDwell();
            }
        }

        return dwell;
    }

    /** Sets the NFVector of color values used for the ColorTable. */
    public void setColorTable(NFVector c) {
        // Null is ignored: the previous table is kept and nothing is sent.
        if (c == null)
            return;

        colorTable = c;
        sendData("ColorTable", colorTable.getCDL());
    }

    /** Returns the current NFVector of colors.*/
    public NFVector getColorTable() {
        if (colorTable == null) {
            colorTable = new NFVector();

            if (state != null) {
                // Entries are parsed as colors.
                colorTable.setCDL(state.get("ColorTable"), Color.class);
            }
        }

        return colorTable;
    }


    /**
     * Sets an icon or label on the chart background using <b>BackgroundActiveLabel</b> (same as an active label).
     */
    public void setBackgroundActiveLabel(branorel.pro.common.NFActiveLabel al) {
        backgroundActiveLabel = al;

        String obj = "";

        // A label that carries a user data object is sent as its expanded key/value parameters;
        // otherwise its CDL text is sent. Null sends an empty value to clear the label.
        if (backgroundActiveLabel != null) {

            Object uo = NFProUtil.getDataObject(al);

            if (uo != null) {
                Vector data = new Vector();

                NFProUtil.userObject2KeyValues(uo, "BackgroundActiveLabel", data);

                sendData(data);
            } else {
                sendData("BackgroundActiveLabel", al.getCDL());
            }

            backgroundActiveLabel.setModified(true);
        } else {
            sendData("BackgroundActiveLabel", obj);
        }
    }


    /**
     * Gets the background active label.
     */
    public NFActiveLabel getBackgroundActiveLabel() {
        if (backgroundActiveLabel == null) {
            backgroundActiveLabel = new NFActiveLabel();

            if (state != null) {
                Object uo = state.get("BackgroundActiveLabel");

                // Anything that is not a String, including a missing entry (null), is handed to
                // setDataObject rather than parsed as CDL.
                if (!(uo instanceof String)) {
                    NFProUtil.setDataObject(backgroundActiveLabel, uo);
                } else {
                    backgroundActiveLabel.setCDL((String) uo);
                }
            }
        }

        return backgroundActiveLabel;
    }
 
    /** Sets the background as an array of colors, creating a gradient effect. 
	@param fp fill pattern to use in background.
	*/
    public void setBackgroundFillPattern(NFFillPattern fp) {
        // Null is ignored: the previous pattern is kept and nothing is sent.
        if (fp == null)
            return;

        backgroundFillPattern = fp;
        sendData("BackgroundFillPattern", backgroundFillPattern.getCDL());
    }

    /** Returns the NFFillPattern used to create a gradient background.*/
    public NFFillPattern getBackgroundFillPattern() {
        if (backgroundFillPattern == null) {
            backgroundFillPattern = new NFFillPattern();

            if (state != null) {
                backgroundFillPattern.setCDL(state.get("BackgroundFillPattern"));
            }
        }

        return backgroundFillPattern;
    }

    /**
     *@hidden.
     */
    public void setSize(int width, int height) {
        // Resizes the wrapper panel and records the chart size, which also sends ChartSize to the
        // graph.
        panel.setSize(width,height);
        setChartSize(new Dimension(width,height));
    }

    /**
     *@hidden.
     */
    public void setSize(Dimension d) {
        panel.setSize(d);
        setChartSize(d);
    }

    /** Returns the base panel that is used in the Swing components. */
    public JPanel getPanel() {
        return panel;
    }

    /** Returns the graph being used in the Swing components. */
    public JPanel getRootPanel() {
        // The graph component itself, not the wrapper panel that getPanel returns.
        return graph;
    }

    /** Sets the size in pixels of the chart.*/
    public void setChartSize(Dimension d) {
        // Null is ignored and the previous size kept.
        if (d == null)
            return;

        chartSize = d;

        panel.reshape(0, 0, chartSize.width, chartSize.height);
        // A 640x480 size is sent as "(640,480)". The panel is moved to the origin and resized
        // first.
        sendData("ChartSize", "(" + d.width + "," + d.height + ")");
    }

    /**
     *@hidden.
     */
    public Dimension getPreferredSize() {
        // 400x400 until a size has been set or read from a template.
        if (chartSize == null)
            return new Dimension(400, 400);

        return chartSize;
    }

    /**
     *@hidden.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /** Returns the size of the chart in pixels.*/
    public Dimension getChartSize() {

        // Size comes from the ChartSize tuple first, then ChartWidth/ChartHeight, then 400x400.
        // Each value falls back on its own: width "640" with an unparsable height gives 640x400.
        if (chartSize == null) {
            int iwidth = 400;
            int iheight = 400;
            String sz = null;

            if (state != null) {
                sz = (String) state.get("ChartSize");

                if (sz == null) {
                    String swidth = (String) state.get("ChartWidth");
                    String sheight = (String) state.get("ChartHeight");

                    try {
                        iwidth = (Integer.parseInt(swidth));
                        iheight = (Integer.parseInt(sheight));
                    } catch (Exception e) {
                    }
                } else {
                    String attr[] = NFProUtil.getAttributeArray(sz);

                    try {
                        iwidth = (Integer.parseInt(attr[0]));
                        iheight = (Integer.parseInt(attr[1]));
                    } catch (Exception e) {
                    }
                }
            }

            chartSize = new Dimension(iwidth, iheight);
            panel.reshape(0, 0, chartSize.width, chartSize.height);
        }

        // Returns the panel's current size, not chartSize. After the panel is resized elsewhere,
        // this reports the new size.
        return panel.getSize();
    }

    /** Sets the antialias mode of the chart to ON or OFF.
     * Use {@link #setAntiAliasMode} for the other modes.
@param aa Set antialias on for char if true. */
    public void setAntiAlias(boolean aa) {
        // true maps to ON and false to OFF; ONDRAW and ONTEXT can be set only through
        // setAntiAliasMode.
        setAntiAliasMode(aa ? ANTIALIAS_ON : ANTIALIAS_OFF);
    }

    /** Sets the antialias mode of the chart.  @see #ANTIALIAS_ON */
    public void setAntiAliasMode(int mode) {

        // Only values that are keys of antiAliasModeMap are accepted. The field is assigned only
        // after this check.
        NFProUtil.verifyConstant(antiAliasModeMap, mode, "AntiAlias mode ");

        antiAliasMode = new Integer(mode);

        sendData("AntiAlias", (String) antiAliasModeMap.get(antiAliasMode));
    }

    /** Returns true if the antialias mode is ON, false if not.
     * Use {@link #getAntiAliasMode} for the other modes. */
    public boolean getAntiAlias() {
        // True only for ON; ONDRAW and ONTEXT give false.
        return (getAntiAliasMode() == ANTIALIAS_ON);
    }

     /** Returns the antialias mode of the chart.  @see #ANTIALIAS_ON */
    public int getAntiAliasMode() {
        if (antiAliasMode == null) {

            if (state != null) {
                String amode = (String) state.get("AntiAlias");

                if (amode != null) {

                    // The template value is unquoted and upper-cased, so "ondraw" maps to 1. An
                    // unknown name leaves the field null, so the lookup repeats on every call and
                    // ON is returned.
                    amode = NFProUtil.trimQuotes(amode);

                    antiAliasMode = (Integer) antiAliasModeMap.get(amode.toUpperCase());
                }
            }
        }

        if (antiAliasMode == null) {
            return ANTIALIAS_ON;
        }

        return antiAliasMode.intValue();
    }


    /**
     * Sets the animation style for legend dynamic color animations.
     * @param style legal styles are {@link #LEGEND_ANIMATION_STYLE_NONE} and {@link #LEGEND_ANIMATION_STYLE_FADE}
     * */
    public void setLegendAnimationStyle(int style) {
        // An unknown style, for example 5, clears the field and sends "NONE", so the getter then
        // returns NONE.
        legendAnimationStyle = style;
        String des = (String) legendAnimationStyleMap.get(legendAnimationStyle);

        if (des == null) {
            legendAnimationStyle = null;
            des = "NONE";
        }

        sendData("LegendAnimationStyle", des);
    }

    /**
     * Gets the animation style for legend dynamic color animations.
     * */
    public int getLegendAnimationStyle() {
        if (legendAnimationStyle == null) {
            try {
                String lc = (String) state.get("LegendAnimationStyle");

                if (lc != null) {
                    // The template name must match exactly; no upper-casing is done here, unlike
                    // antialias. A failed lookup or exception leaves the field null, and NONE is
                    // returned.
                    legendAnimationStyle = (Integer) legendAnimationStyleMap.get(lc);
                }
            } catch (Exception e) {
            }
        }

        if (legendAnimationStyle == null) {
            return LEGEND_ANIMATION_STYLE_NONE;
        }

        return legendAnimationStyle.intValue();
    }
    
    /**
     * Sets the label animation style.
     * @param style legal styles are {@link #LABEL_ANIMATION_STYLE_NONE} and {@link #LABEL_ANIMATION_STYLE_FADE}
     * */
    public void setLabelAnimationStyle(int style) {
    	// Same rule as the legend style: an unknown value clears the field and sends "NONE".
    	labelAnimationStyle = style;
        String des = (String) labelAnimationStyleMap.get(labelAnimationStyle);

        if (des == null) {
        	labelAnimationStyle = null;
            des = "NONE";
        }

        sendData("LabelAnimationStyle", des);
    }

    /**
     * Gets the label animation style.
     * */
    public int getLabelAnimationStyle() {
        if (labelAnimationStyle == null) {
            try {
                String lc = (String) state.get("LabelAnimationStyle");

                if (lc != null) {
                	// Exact, case-sensitive match against "NONE" and "FADE"; anything else yields
                	// NONE.
                	labelAnimationStyle = (Integer) labelAnimationStyleMap.get(lc);
                }
            } catch (Exception e) {
            }
        }

        if (labelAnimationStyle == null) {
            return LABEL_ANIMATION_STYLE_NONE;
        }

        return labelAnimationStyle.intValue();
    }

    /** Sets the scale factor of the chart.*/
    public void setScaleFactor(double d) {
        // 1.5 is sent as "1.5"; writeChart writes nothing back for 0.
        scaleFactor = d;

        sendData("ScaleFactor", d + "");
    }

    /** Returns the scale factor of the chart.*/
    public double getScaleFactor() {
        return scaleFactor;
    }

    /** Sets the number of clicks required to initiate an active label.
@param i
clicks required to initiate an active label.	*/
    public void setActiveClicks(int i) {

        // Stored and sent as given; no range is checked.
        activeClicks = i;
        sendData("ActiveClicks", i + "");
    }

    /** Gets the number of clicks required to initiate an active label.*/
    public int getActiveClicks() {
        return activeClicks;
    }

    /** Sets the way numerical values are converted to Strings for labels, legends, and tick marks in the  chart.*/
    public void setNumberFormat(branorel.pro.common.NFNumberFormat nf) {
        numberFormat = nf;

        if (numberFormat == null) {
            return;
        }

        sendData("NumberFormat", numberFormat.getCDL());
    }

    /** Gets the current object for converting numbers into strings.*/
    public branorel.pro.common.NFNumberFormat getNumberFormat() {
        if (numberFormat == null) {
            numberFormat = new NFNumberFormat();

            if (state != null) {
                String nf = (String) state.get("NumberFormat");

                if (nf != null) {
                    numberFormat.setCDL(nf);
                }
            }
        }

        return numberFormat;
    }

    /** Sets the hashtable used to store name value meta data.*/
    public void setMetaData(Hashtable m) {
        metaData = m;

        if (metaData == null) {
            return;
        }

        // Keys and values must be Strings. {a=x, b=y} is sent as ("a","x"),("b","y"), in Hashtable
        // enumeration order. Quotes are trimmed first so they are not doubled. An empty table
        // sends an empty value.
        Enumeration keys = metaData.keys();
        StringBuffer tupleBuf = new StringBuffer();
        String separator = "";
        String key;
        String value;

        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            value = (String) metaData.get(key);

            tupleBuf.append(separator);
            key = NFProUtil.trimQuotes(key);
            value = NFProUtil.trimQuotes(value);

            tupleBuf.append("(\"" + key + "\",\"" + value + "\")");
            separator = ",";
        }

        sendData("MetaData", tupleBuf.toString());
    }

    /** Gets the hashtable used to store name value pair meta data.*/
    public Hashtable getMetaData() {
        if (metaData == null) {
            metaData = new Hashtable();

            if (state != null) {
                String attr = (String) state.get("MetaData");
                // Tuples with fewer than two attributes are skipped. A key that appears twice
                // keeps its last value.
                String tuple[] = NFProUtil.getTupleArray(attr);

                if (tuple != null) {
                    for (int i = 0; i < tuple.length; i++) {
                        String sVals[] = NFProUtil.getAttributeArray(tuple[i]);

                        if ((sVals == null) || (sVals.length < 2))
                            continue;

                        String key = sVals[0];
                        String val = sVals[1];
                        key = NFProUtil.trimQuotes(key);
                        val = NFProUtil.trimQuotes(val);
                        metaData.put(key, val);
                    }
                }
            }
        }

        return metaData;
    }

    /** Sets the dwell alignment to the dwell object.   Specifying -1 chooses the default value for the dwell type. */
    public void setDwellOffset(int offset) throws NFParamException {

        // -1 selects the default alignment, and 0 or more is taken as given. Anything below -1 is
        // refused before the field changes.
        if (offset < -1) {
            throw new NFParamException("Invalid Dwell Offset (invalid value)");
        }

        dwellOffset = new Integer(offset);

        sendData("DwellOffset", dwellOffset.toString());
    }

    /** Returns the dwell alignment.   A value of -1 means dwell is using default alignment.  */
    public int getDwellOffset() {
        if (dwellOffset == null) {

            if (state != null) {
                String doff = (String) state.get("DwellOffset");

                // An unparsable value leaves the field null, so -1 is returned and parsing repeats
                // on each call.
                if (doff != null) {
                    try {
                        doff = NFProUtil.trimQuotes(doff);
                        dwellOffset = new Integer(doff);
                    } catch (Exception e) {
                    }
                }
            }
        }

        if (dwellOffset == null) {
            return -1;
        }

        return dwellOffset.intValue();
    }

    /**
     * Defines the dimensions of the chart plot and axes.
     * @param pa the plot area size, or null to clear it.
     */
    public void setPlotArea(NFAreaSize pa) {
        plotArea = pa;
        // Null sends an empty value to clear the plot area.
        sendData("PlotArea", (plotArea == null) ? "" : plotArea.getCDL());
    }

    /** Returns the NFAreaSize object that defines the plot area for the chart.*/
    public NFAreaSize getPlotArea() {
        if (plotArea == null) {
            plotArea = new NFAreaSize();

            // A missing or bad entry is logged and leaves an empty NFAreaSize cached.
            try {
                String pa = (String) state.get("PlotArea");
                plotArea.setCDL(pa);
            } catch (Exception e) {
                NFDebug.exception("NFDataChart.getPlotArea: ", e);
            }
        }

        return plotArea;
    }

    /** Sets the pixel spacing between chart elements. Negative values are stored as -1 (the default). */
    public void setChartElementSpacing(int spacing) {
        // Every negative value collapses to -1, so -5 is stored and sent as -1.
        if (spacing < 0)
            spacing = -1;

        chartElementSpacing = new Integer(spacing);
        sendData("ChartElementSpacing", spacing + "");
    }

    /** Returns the pixel spacing between chart elements. Returns -1 if no value has been set.*/
    public int getChartElementSpacing() {
        if (chartElementSpacing == null) {
            // state must be non-null here; only the number parsing is inside the try.
            String cspc = (String) state.get("ChartElementSpacing");

            if (cspc != null) {
                try {
                    chartElementSpacing = new Integer(cspc);
                } catch (Exception e) {
                    NFDebug.exception("getChartElementSpacing: ", e);
                }
            }
        }

        if (chartElementSpacing == null) {
            return -1;
        }

        return chartElementSpacing.intValue();
    }

    /** Sets the spacing between each of the titles on the chart. Negative values are stored as -1 (the default). */
    public void setTitleSpacing(int spacing) {
        // Every negative value collapses to -1, so -5 is stored and sent as -1.
        if (spacing < 0)
            spacing = -1;

        titleSpacing = new Integer(spacing);
        sendData("TitleSpacing", spacing + "");
    }

    /** Returns the spacing between each of the titles on the chart. Returns -1 if no value has been set. */
    public int getTitleSpacing() {
        if (titleSpacing == null) {
            // state must be non-null here; only the number parsing is inside the try.
            String tspc = (String) state.get("TitleSpacing");

            if (tspc != null) {
                try {
                    titleSpacing = new Integer(tspc);
                } catch (Exception e) {
                    NFDebug.exception("getTitleSpacing: ", e);
                }
            }
        }

        if (titleSpacing == null) {
            return -1;
        }

        return titleSpacing.intValue();
    }

    /** Turns the data active labels On or Off.*/
    public void setDataActiveLabelsEnabled(boolean b) {
        dataActiveLabelsEnabled = new Boolean(b);
        sendData("ActiveLabelsEnabled", b ? "ON" : "OFF");
    }

    /** Are the data active labels enabled? Defaults to true.*/
    public boolean getDataActiveLabelsEnabled() {
        if (dataActiveLabelsEnabled == null) {

            // Defaults to true when the key is missing or there is no state. A present value other
            // than ON gives false.
            if (state != null) {
                String eal = (String) state.get("ActiveLabelsEnabled");

                if (eal == null)
                    dataActiveLabelsEnabled = new Boolean(true);
                else {
                    if (NFProUtil.checkString(eal, NFProUtil.ON, true)) {
                        dataActiveLabelsEnabled = new Boolean(true);
                    } else {
                        dataActiveLabelsEnabled = new Boolean(false);
                    }
                }
            } else {
                dataActiveLabelsEnabled = new Boolean(true);
            }
        }

        return dataActiveLabelsEnabled.booleanValue();
    }

     /** Enables a user to toggle on or off the data series. Default is OFF. 
	@param b set to true to enable toggling the visibility of data series.
 */
    public void setToggleDataVisibility(boolean b) {
        toggleDataVisibility = b;
        String s;

        if (toggleDataVisibility) {
            s = "ON";
        } else {
            s = "OFF";
        }

        sendData("ToggleDataVisibility", s+"");
    }

    /** Whether the user can toggle off and on data series.
 @return true if data series visibility can be toggled.
 */
    public boolean getToggleDataVisibility() {
        if (toggleDataVisibility == null) {
            try {
            // Defaults to false. Any exception, including a null state, is logged and also gives
            // false.
            String te = (String) state.get("ToggleDataVisibility");

            if (te == null) {
                toggleDataVisibility = false;
            } else {
                if (NFProUtil.checkString(te, NFProUtil.ON, true)) {
                    toggleDataVisibility = true;
                } else {
                    toggleDataVisibility = false;
                }
            }
            } catch (Exception e) {
                toggleDataVisibility = false;
                NFDebug.exception("getToggleDataVisibility: ", e);
            }
        }

        return toggleDataVisibility.booleanValue();
    }

    /** Gets the rubberband region used in dragging a region of chart data.*/
    public NFFillBorder getRubberband() {
        if (rubberband == null) {
            // Reads the fill and border style from their own parameters, not through a prefix.
            rubberband = new NFFillBorder(state, "RubberbandFill", "RubberbandBorderStyle");
        }

        return rubberband;
    }

    /** Sets the rubberband region used in dragging a region of chart data.*/
    public void setRubberband(NFFillBorder fb) {
        rubberband = fb;

        if (rubberband == null) {
            return;
        }

        sendData(rubberband.getCDLVector("RubberbandFill", "RubberbandBorderStyle"));
    }

    /** Enables or disables the build animation.
@param b true to enable the build animation.
 */
    public void setBuildAnimationEnabled(boolean b) {
        buildAnimationEnabled = new Boolean(b);
        sendData("BuildAnimationEnabled", b ? "ON" : "OFF");
    }

    /** Is the build animation enabled? Defaults to true. */
    public boolean getBuildAnimationEnabled() {
        if (buildAnimationEnabled == null) {
            // Defaults to true when the key is missing or there is no state.
            String ano = (state == null) ? null : (String) state.get("BuildAnimationEnabled");
            buildAnimationEnabled = new Boolean((ano == null) ?
                            true : NFProUtil.checkString(ano, NFProUtil.ON, true));
        }

        return buildAnimationEnabled.booleanValue();
    }

    /** Programmatically handle chart actions by registering a listener with this.
*
* Examples are drag, scroll, and graph events.  Different methods are called on the listener based on type of event.
*
@param listener listener to be added.
 */
    public synchronized void addChartActionListener(NFChartActionListener listener) {
        chartActionListeners.addElement(listener);
    }

    /** Removes a chart listener from the object.
	@param listener Listener to be removed from the chart.	
	 */
    public synchronized void removeChartActionListener(NFChartActionListener listener) {
        chartActionListeners.removeElement(listener);
    }

    /** Adds an event listener to the BranoRel.PRO chart.
 *    @see #addChartActionListener
@param observer observer to be added as a listener.
	 */
    public void addGraphObserver(NFGraphObserver observer) {
        graph.addGraphObserver(observer);
    }

    /** Removes an event listener from the BranoRel.PRO chart.
@param observer Observer to be removed.	 
*/
    public void removeGraphObserver(NFGraphObserver observer) {
        graph.removeGraphObserver(observer);
    }

    /** Dispatches a chart action event to the registered listeners. */
    // This fires all the events that could trigger - keeping the code
    // all in one place.  
    private boolean fireChartAction(NFChartActionEvent e, boolean defaultReturnValue) {

        // With no listeners the caller's default is returned: false for the two dwell callbacks,
        // true for the others. With at least one listener the combined result is returned instead.
        if (chartActionListeners.size() < 1)
            return defaultReturnValue;

        // For scroll, drag and graph events the combined result starts true, and each
        // pre-callback's answer is ANDed into it.
        boolean dwellDown = 
            !((e.getType() == NFChartActionEvent.DWELL) ||
              (e.getType() == NFChartActionEvent.DWELLPRESS));

        int vsize = chartActionListeners.size();

        for (int i = 0; i < vsize; ++i) {

            // The special events are GraphDrawn, GraphTooSmall, Dwell, Predrag, Postdrag, Prescroll, Postscroll            
            if ((e.getType() == NFChartActionEvent.PRESCROLL) ||
                (e.getType() == NFChartActionEvent.POSTSCROLL)) {
                if (chartActionListeners.elementAt(i) instanceof NFChartScrollListener) {

                    // Typecast
                    NFChartScrollListener sl = (NFChartScrollListener) chartActionListeners.elementAt(i);

                    if (e.getType() == NFChartActionEvent.PRESCROLL) {
                        // The && short-circuits. Once one scroll listener returns false, preScroll
                        // is not called on the remaining scroll listeners, and the result stays
                        // false.
                        dwellDown = dwellDown && sl.preScroll(e.getSource(),
                                                                             e.getScrollMin(),
                                                                             e.getScrollMax(),
                                                                             e.getCurrentScaleMin(),
                                                                             e.getCurrentScaleMax(),
                                                                             e.getNewScaleMin(),
                                                                             e.getNewScaleMax());
                    } else {
                        sl.postScroll(e.getSource(), 
                                                        e.getScrollMin(),
                                                        e.getScrollMax(),
                                                        e.getScaleMin(),
                                                        e.getScaleMax());
                    }
                    continue;
                }
            }
            // These are various other events.
            else if ((e.getType() == NFChartActionEvent.PREDRAG) ||
                     (e.getType() == NFChartActionEvent.POSTDRAG)) {

                if (chartActionListeners.elementAt(i) instanceof NFChartDragListener) {

                    // Typecast
                    NFChartDragListener dl = (NFChartDragListener) chartActionListeners.elementAt(i);

                    // Same as scrolling, but get pix coordinates.
                    if (e.getType() == NFChartActionEvent.PREDRAG) {
                        // Same short-circuit as preScroll: after a false answer, later drag
                        // listeners do not get preDrag.
                        dwellDown = dwellDown && dl.preDrag(e.getSource(), e.getCurrentX(), e.getCurrentY(), e.getNewX(), e.getNewY());
                    } else {
                        dl.postDrag(e.getSource(), e.getNewX(), e.getNewY());
                    }
                    continue;
                }
            }
            else if ((e.getType() == NFChartActionEvent.DWELL) ||
                     (e.getType() == NFChartActionEvent.DWELLPRESS)) {

                if (chartActionListeners.elementAt(i) instanceof NFChartDwellListener) {

                    NFChartDwellListener dl = (NFChartDwellListener) chartActionListeners.elementAt(i);

                    if (e.getType() == NFChartActionEvent.DWELL) {
                        // The listener is called before the ||, so every dwell listener is called,
                        // whatever earlier listeners returned.
                        dwellDown = dl.dwellDisplay(e.getOnOff(), e.getActiveLabelObject()) || dwellDown;
                    } else {
                        dwellDown = dl.dwellPress(e.getGuiEvent(), e.getX(), e.getY(), e.getActiveLabelObject()) || dwellDown;
                    }
                    continue;
                }
            } else if (((e.getType() == NFChartActionEvent.GRAPHDRAWN) ||
                       (e.getType() == NFChartActionEvent.GRAPHTOOSMALL))
                       && (chartActionListeners.elementAt(i) instanceof NFChartGraphListener)) {

                NFChartGraphListener gl = (NFChartGraphListener) chartActionListeners.elementAt(i);

                if (e.getType() == NFChartActionEvent.GRAPHDRAWN) {
                    gl.graphDrawn(e.getGraphics());
                } else {
                    gl.graphTooSmall(e.getSize());
                }
                continue;
            }

            // Listeners not handling this event type get the generic callback
            NFChartActionListener crl = (NFChartActionListener) chartActionListeners.elementAt(i);

            // Reached by plain action listeners and by typed listeners whose kind does not match
            // the event, for example a drag listener receiving a scroll event. Every element must
            // be an NFChartActionListener or the cast throws ClassCastException.
            crl.chartActionPerformed(e);
        }

        return dwellDown;
    }

    /** Called when a data item is activated. */
    public boolean dwellDisplay(boolean onOff, branorel.graphics.NFActiveLabel al) {
		return fireChartAction(new NFChartActionEvent(this,al,onOff),false);
    }

    /** Called when an active label is pressed. */
    public boolean dwellPress(Event evt, int x, int y, branorel.graphics.NFActiveLabel al) {
        return fireChartAction(new NFChartActionEvent(this, al, evt, x,y), false);
    }

    /** Called when the graph has been drawn to the display. */
    public void graphDrawn(Graphics g) {
        fireChartAction(new NFChartActionEvent(this, g), true);
    }

    /** Called when the size of the graph is too small. */
    public void graphTooSmall(Dimension size) {
        fireChartAction(new NFChartActionEvent(this, size),true);
    }

    /** Called before a drag operation takes place. */
    public boolean preDrag(Object source, double currentX, double currentY, double newX, double newY) {
        return fireChartAction(new NFChartActionEvent(this, NFChartActionEvent.PREDRAG, currentX, currentY, newX, newY),true);
    }

    /** Called when the drag operation has completed. */
    public void postDrag(Object source, double newX, double newY) {
	fireChartAction(new NFChartActionEvent(this,newX,newY),true);
    }

    /** Called before a scroll operation takes place. */
    public boolean preScroll(Object source,
                             double actualScrollMin, double actualScrollMax,
                             double currentScaleMin, double currentScaleMax,
                             double newScaleMin, double newScaleMax) {

	return fireChartAction(
			       new NFChartActionEvent(this,actualScrollMin, actualScrollMax,currentScaleMin, currentScaleMax,newScaleMin, newScaleMax
						      ),true);
    }

    /** Called when the scroll operation has completed. */
    public void postScroll(Object source, 
                              double actualScrollMin, double actualScrollMax, 
                              double newScaleMin, double newScaleMax) {
	fireChartAction(new NFChartActionEvent(this,NFChartActionEvent.POSTSCROLL,  actualScrollMin, actualScrollMax, newScaleMin, newScaleMax),true);
    }

    /**
     * Reset the internal state of the chart.
     *@hidden.
     */
    public void resetState() {
        // Drops the state and every cached wrapper so the next getters rebuild from scratch. name,
        // chartType and alwaysUpdate are kept.
        state = null;

        if (graph != null)
            graph.clean();

        noteSeries = null;
        backgroundRegion = null;
        backgroundActiveLabel = null;
        legend = null;
        footer = null;
        header = null;
        leftTitle = null;
        rightTitle = null;
        dwell = null;
        colorTable = null;
        backgroundFillPattern = null;
        chartSize = null;
        numberFormat = null;
        metaData = null;
        activeClicks = 1;
        antiAliasMode = null;
        scaleFactor = 0;
        dwellOffset = null;
        plotArea = null;
        chartElementSpacing = null;
        titleSpacing = null;
        dataActiveLabelsEnabled = null;
        buildAnimationEnabled = null;
        toggleDataVisibility = null;
	legendAnimationStyle = null;
        labelAnimationStyle = null;
	legendDwellAnimation = null;
        dwellAnimation = null;
        rubberband = null;
    }


    /**
     * Sets chart parameters from a parameter object (for example a Map or a CDL String),
     * passed to the graph's load params.
     *
     * @param params the parameters to load.
     */
    public void set(Object params) throws NFParamException {
        // Does nothing when there is no graph. Parameter errors pass through unchanged, and other
        // failures are rethrown as NFParamException with only the message.
        if (graph == null)
            return;

        try {
            graph.getLoadParams().loadParams(params);
        } catch (NFParamException e) {
            throw e;
        } catch (Exception e) {
            throw new NFParamException(e.getMessage());
        }
    }

    /**
     * Sets a single chart parameter to the given value and updates the chart.
     * 
     * @param selectorString - The name of the parameter.
     * @param value the new value.
     */
    public void set(String selectorString, Object value)
                         throws NFParamException {

        // Silently does nothing before the graph exists. A null name is refused only once a graph
        // is present.
        if (graph == null)
            return;

        if (selectorString == null)
            throw new NFParamException("Invalid Parameter Name (null)");
        
        try {
            NFLoadParams lp = graph.getLoadParams();
        
            // Converts the value to CDL text using the parameter's definition, then sends it with
            // an update whatever alwaysUpdate is.
            String cd = lp.getCDLForDef(lp.getParam().getParamDef(selectorString), value);
        
            sendData(selectorString, cd, true);
        } catch (NFParamException e) {
            throw e;
        } catch (Exception e) {
            NFDebug.exception("Error setting param: " + selectorString + ".", e);
        }
    }

    /**
     * Sets the value at one index of a chart parameter and updates the chart.
     * 
     * @param selectorString - The name of the parameter.
     * @param index the index of the item
     * @param value the new value.
     */
    public void set(String selectorString, int index, Object value)
                         throws NFParamException {

        if (graph == null)
            return;

        if (selectorString == null)
            throw new NFParamException("Invalid Parameter Name (null)");

        try {
            // Writes straight into the parser, then forces an update.
            graph.getParse().setAttr(selectorString, index, value);
            graph.loadParams("Update;");
        } catch (NFParamException e) {
            throw e;
        } catch (Exception e) {
            NFDebug.exception("Error setting param: " + selectorString + " at index: " + index +  ".", e);
        }
    }

    /**
     * Sets the value at an index and attribute of a chart parameter and updates the chart.
     * 
     * @param selectorString - The name of the parameter.
     * @param dimIndex0 the index of the item
     * @param dimIndex1 the index of the attribute
     * @param value the new value.
     */
    public void set(String selectorString, int dimIndex0, int dimIndex1, Object value)
                         throws NFParamException {

        if (graph == null)
            return;

        if (selectorString == null)
            throw new NFParamException("Invalid Parameter Name (null)");

        try {
            graph.getParse().setAttr(selectorString, dimIndex0, dimIndex1, value);
            graph.loadParams("Update;");
        } catch (NFParamException e) {
            throw e;
        } catch (Exception e) {
            NFDebug.exception("Error setting param: " + selectorString + " at index: " + dimIndex0 + " at attribute: " + dimIndex1 + ".", e);
        }
    }

    /**
     * Sets the value for a key of a chart parameter and updates the chart.
     * 
     * @param selectorString - The name of the parameter.
     * @param key the key of the item
     * @param value the new value.
     */
    public void set(String selectorString, Object key, Object value)
                         throws NFParamException {

        if (graph == null)
            return;

        if (selectorString == null)
            throw new NFParamException("Invalid Parameter Name (null)");

        try {
            graph.getParse().setAttr(selectorString, key, value);
            graph.loadParams("Update;");
        } catch (NFParamException e) {
            throw e;
        } catch (Exception e) {
            NFDebug.exception("Error setting param: " + selectorString + " with key: " + key + ".", e);
        }
    }

    /**
     * Sets the value at an item and attribute of a chart parameter and updates the chart.
     * 
     * @param selectorString - The name of the parameter.
     * @param item the item
     * @param attribute the attribute
     * @param value the new value.
     */
    public void set(String selectorString, Object item, Object attribute, Object value)
                         throws NFParamException {

        if (graph == null)
            return;

        if (selectorString == null)
            throw new NFParamException("Invalid Parameter Name (null)");

        try {
            graph.getParse().setAttr(selectorString, item, attribute, value);
            graph.loadParams("Update;");
        } catch (NFParamException e) {
            throw e;
        } catch (Exception e) {
            NFDebug.exception("Error setting param: " + selectorString + " at item: " + item + " at attribute: " + attribute + ".", e);
        }
    }

    /** Reads a chart template from the input, when it is an InputStream, and updates the chart. */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        // Only an ObjectInput that is also an InputStream is read; any other kind leaves the chart
        // unchanged. If parsing fails, only an update is sent.
        if (in instanceof InputStream) {
            NFCdf cdf = null;

            try {
                cdf = NFProUtil.getCDLTemplate((InputStream) in);
            } catch (Exception e) {
            	NFDebug.exception("Error parsing template ", e);
            }

            if (cdf != null)
                initializeData(cdf);
            
            sendUpdate();
        }
    }

    /**
     * Appends each NFKeyValue of the vector to the buffer as a CDL line.
     */
    protected void writeVector(StringBuffer outstr, Vector vec) {

		if (outstr == null)
	    	return;

		if (vec == null) {
	    	NFDebug.warning("Attempting to write null Vector");
		    return;
		}

		for (int i = 0;i < vec.size(); ++i) {
	    
	    	NFKeyValue kv2 = (NFKeyValue) vec.elementAt(i);
		
	    	// One CDL line per pair: ("Footer", "x") becomes "Footer\t= x;\n".
	    	outstr.append(kv2.key + "\t= " + kv2.value + ";\n");
		}
    }

    /**
     * Writes the state of the chart (name/value attributes) to a ObjectOutput.
     *    @param out
     *        Output stream receiving name value pairs(CDL).
     */
    public void writeExternal(ObjectOutput out)
                       throws java.io.IOException {

		if (out == null)
	    	NFDebug.warning("Attempting to write to null ObjectOutput");
    
		StringBuffer sb = new StringBuffer();

		writeChart(sb);

        // The text is encoded with the platform default charset.
        out.write(sb.toString().getBytes());
    }

    /** Returns the CDL of the chart. */
    public String getCDL() {
        StringBuffer sb = new StringBuffer();

        writeChart(sb);

        return sb.toString();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        writeChart(sb);

        return sb.toString();
    }

    /**
     * Writes the state of the chart (name/value attributes).
     * Example:
     * <pre>
     * StringBuffer sb = new StringBuffer();
     * chart.writeChart(sb);
     * sb.toString();
     * </pre>
     * @param sb StringBuffer for the output
     */
    public void writeChart(StringBuffer sb) {

		//  Write this model (chart type) into the file
		if (chartType != null)
	    	sb.append("ChartType\t= " + chartType + ";\n");

		// The name is written inside double quotes; other scalar values are written as they are.
		if (name != null)
	    	sb.append("ChartName\t= \"" + name + "\";\n");
    
		if (chartSize != null)
	    	sb.append("ChartSize\t= (" + chartSize.width + "," + chartSize.height + ");\n");
    
		// Write the metaData out.
		if (metaData != null) {
			// Pairs are comma-separated with no trailing comma, in Hashtable order.
			sb.append("MetaData\t= ");

			Enumeration keys = metaData.keys();

			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String val = (String) metaData.get(key);
				key = NFProUtil.trimQuotes(key);
				val = NFProUtil.trimQuotes(val);

				sb.append("(\"" + key + "\",\"" + val + "\")");

				if (keys.hasMoreElements())
					sb.append(",");
			}

			sb.append(";\n");
		}

		if (colorTable != null) {
	    	sb.append("ColorTable\t= " + colorTable.getCDL() + ";\n");
        }
    
        if (backgroundActiveLabel != null) {

            String obj = null;

            // A label carrying a user object is written through its own converter. Plain CDL is
            // the fallback when that gives null.
            Object uo = NFProUtil.getDataObject(backgroundActiveLabel);
            obj = NFProUtil.userObject2CDL(uo, "BackgroundActiveLabel");

            if (obj == null)
                obj = "BackgroundActiveLabel\t= " + backgroundActiveLabel.getCDL() + ";\n";

            sb.append(obj);
        }

        if (backgroundRegion != null) {
	    	sb.append("Background\t= " + backgroundRegion.getCDL() + ";\n");
		}
    
		// Default values (one click, scale factor 0) are omitted, matching how their getters treat
		// them.
		if (activeClicks != 1) {
	    	sb.append("ActiveClicks\t= " + activeClicks + ";\n");
		}
    
		if (antiAliasMode != null) {
			String aliasName = (String) antiAliasModeMap.get(antiAliasMode);
    
	    	sb.append("AntiAlias\t= " + aliasName + ";\n");
		}
    
		if (dwellOffset != null) {
	    	sb.append("DwellOffset\t= " + dwellOffset.toString() + ";\n");
		}
    
		// Write the Note Series
		if (noteSeries != null) {
	    	writeVector(sb, noteSeries.getCDLVector());
		}

		if (legend != null) {
	    	writeVector(sb, legend.getCDLVector());
		}

		if (footer != null) {
	    	writeVector(sb, footer.getCDLVector());
		}

		if (header != null) {
	    	writeVector(sb, header.getCDLVector());
		}

		if (rightTitle != null) {
	    	writeVector(sb, rightTitle.getCDLVector());
		}

		if (leftTitle != null) {
	    	writeVector(sb, leftTitle.getCDLVector());
		}

		if (dwell != null) {
	    	writeVector(sb, dwell.getCDLVector());
		}

		if (backgroundFillPattern != null) {
        	sb.append("BackgroundFillPattern\t= " + backgroundFillPattern.getCDL() + ";\n");
		}

		if (numberFormat != null) {
	    	sb.append("NumberFormat\t= " + numberFormat.getCDL() + ";\n");
		}

		if (scaleFactor != 0) {
	    	sb.append("ScaleFactor\t= " + scaleFactor + ";\n");
		}

		if (plotArea != null) {
	    	sb.append("PlotArea\t= " + plotArea.getCDL() + ";\n");
        }

		if (chartElementSpacing != null) {
        	sb.append("ChartElementSpacing\t= " + chartElementSpacing + ";\n");
        }
    
		if (titleSpacing != null) {
	    	sb.append("TitleSpacing\t= " + titleSpacing + ";\n");
		}

		if (dataActiveLabelsEnabled != null) {
			String val = (dataActiveLabelsEnabled.booleanValue() == true) ? "ON" : "OFF";
	    	sb.append("ActiveLabelsEnabled\t= " + val + ";\n");
        }
    
		if (buildAnimationEnabled != null) {
			String val=(buildAnimationEnabled.booleanValue()==true) ? "ON" : "OFF";
                sb.append("BuildAnimationEnabled\t= "+val+";\n");
		}
		
               
        if(toggleDataVisibility!= null)
        {
	        String val = (toggleDataVisibility.booleanValue()==true) ? "ON" : "OFF";
			sb.append("ToggleDataVisibility\t= ").append(val).append(";\n");
        }
        
        if(legendAnimationStyle != null)
        {
                sb.append("LegendAnimationStyle\t= ").append((String)legendAnimationStyleMap.get(legendAnimationStyle)).append(";\n");
        }

        if(labelAnimationStyle != null)
        {
                sb.append("LabelAnimationStyle\t= ").append((String)labelAnimationStyleMap.get(labelAnimationStyle)).append(";\n");
        }
        
        if(legendDwellAnimation != null)
        {
	        writeVector(sb, legendDwellAnimation.getCDLVector("LegendDwellAnimationStyle", "LegendDwellAnimationHighlightFill", "LegendDwellAnimationHighlightBorderStyle"));
        }
        
        if(dwellAnimation != null)
        {
	        writeVector(sb, dwellAnimation.getCDLVector("DwellAnimationStyle", "DwellAnimationHighlightFill", "DwellAnimationHighlightBorderStyle"));
        }
       
        if(rubberband!= null)
        {
	        writeVector(sb, rubberband.getCDLVector("RubberbandFill", "RubberbandBorderStyle"));
        }
    }

    public static NFGraph getGraphFromTemplate(File f)  throws Exception{
        return createGraphFromTemplate(null, NFProUtil.getCDLTemplate(f), null, null);
    }

    public static NFGraph getGraphFromTemplate(File f, String documentBase, Properties runtimeProperties) throws Exception {
        return createGraphFromTemplate(null, NFProUtil.getCDLTemplate(f), documentBase, runtimeProperties);
    }

    public static NFGraph getGraphFromTemplate(URL u) throws Exception {
        return createGraphFromTemplate(null, NFProUtil.getCDLTemplate(u), null, null);
    }

    public static NFGraph getGraphFromTemplate(URL u, String documentBase, Properties runtimeProperties) throws Exception {
        return createGraphFromTemplate(null, NFProUtil.getCDLTemplate(u), documentBase, runtimeProperties);
    }

    public static NFGraph getGraphFromTemplate(InputStream is) throws Exception {
        return createGraphFromTemplate(null, NFProUtil.getCDLTemplate(is), null, null);
    }
    
    public static NFGraph getGraphFromTemplate(InputStream is, String documentBase, Properties runtimeProperties) throws Exception {
        return createGraphFromTemplate(null, NFProUtil.getCDLTemplate(is), documentBase, runtimeProperties);
    }


    public static NFGraph getGraphFromTemplate(String tpl)  throws Exception {
        return createGraphFromTemplate(null, NFProUtil.getCDLTemplate(tpl), null, null);
    }

    public static NFGraph getGraphFromTemplate(String tpl, String documentBase, Properties runtimeProperties) throws Exception {
        return createGraphFromTemplate(null, NFProUtil.getCDLTemplate(tpl), documentBase, runtimeProperties);
    }
 
    /**
     * Constructs the chart class named for the template's type through its (JPanel) constructor. A
     * null panel makes the constructor create its own. That constructor already runs init(null)
     * and start.
     */
    private static NFGraph createGraphFromTemplate(JPanel p, NFCdf cdf, String documentBase, Properties runtimeProperties) throws Exception {

    	Class classCopy = null;
	    NFGraph obj = null;

	    Class argClass[] = {JPanel.class};
	    Object argArray[] = {p};
	    
        if (cdf == null) {
	        NFDebug.warning("getGraphFromTemplate: Template is null");
	        return null;
    	}
	
        // The type indexes chartClassNames directly, so type 5 loads the pie chart class and type
        // 22 the 3D bar class.
        String chartClassName = chartClassNames[cdf.type];

        if (chartClassName == null) {
    		throw new Exception("Unknown chart type " + cdf.type);
        }

        // Types 11 and 17 are refused here even though the table names a class for them.
        if (cdf.type == 11) {
            throw new Exception("Multichart type not supported in BranoRel.PRO");
        }

        if (cdf.type == 17) {
            throw new Exception("Contourchart type not supported in BranoRel.PRO");
        }

    	classCopy = Class.forName(chartClassName);
        obj = null;
        obj = (NFGraph) classCopy.getConstructor( argClass ).newInstance( argArray );

        // The document base and runtime properties must be set before initializeFromCdf. That call
        // stops the chart, clears initialized and runs init again. init builds a new graph, gives
        // it the context and runtime properties, and then loads the template data into it.
        if (documentBase != null)
            obj.setDocumentBase(documentBase);
        
        if (runtimeProperties != null)
            obj.setRuntimeProperties(runtimeProperties);

        // Now init with this.
        obj.initializeFromCdf(cdf);

        return obj;
    }

    /**
     * Key bytes given by the caller, through setLicenseKey or loadLicenseFile.
     */
    private static byte[] licenseKey = null;
    private static File licenseLocation = null;
    private static License.Info licenseInfo = null;

    /**
     * Decoded once at class load. A decoding failure leaves null, and that null is passed on to
     * License.check.
     */
    private final static String licensePrimary = getLicensePrimary();
    private final static String licenseSecondary = getLicenseSecondary();

    // Format characters: {0} = evaluation expiration date
    private static final String evaluationMessage =
        "This is an evaluation copy of BranoRel Pro\n" +
        "which will expire on {0,date,long}.\n\n" +
        "To obtain a registered copy of this software, please call\n" +
        "Example Vendor Corp. at (800)555-0100. For additional information, call or\n" +
        "visit our web site at www.vendor.example.";

    // Format characters: {0} = invalid license message
    private static final String invalidLicenseMessage =
        "This copy of the BranoRel Pro is not properly licensed.\n" +
        "{0}\n\n" +
        "To obtain a registered copy of this software, please call\n" +
        "Example Vendor Corp. at (800)555-0100. For additional information, call or\n" +
        "visit our web site at www.vendor.example.";


    private static final String getLicensePrimary() {
        try {
            String primary = "LTg0LC0xOSwwLDUsMTE1LDExNCwwLDIwLDEwNiw5NywxMTgsOTcsNDYsMTE1LDEwMSw5OSwxMTcsMTE0LDEwNSwxMTYsMTIxLDQ2LDc1LDEwMSwxMjEsODIsMTAxLDExMiwtNjcsLTcsNzksLTc3LC0xMjAsLTEwMiwtOTEsNjcsMiwwLDQsNzYsMCw5LDk3LDEwOCwxMDMsMTExLDExNCwxMDUsMTE2LDEwNCwxMDksMTE2LDAsMTgsNzYsMTA2LDk3LDExOCw5Nyw0NywxMDgsOTcsMTEwLDEwMyw0Nyw4MywxMTYsMTE0LDEwNSwxMTAsMTAzLDU5LDkxLDAsNywxMDEsMTEwLDk5LDExMSwxMDAsMTAxLDEwMCwxMTYsMCwyLDkxLDY2LDc2LDAsNiwxMDIsMTExLDExNCwxMDksOTcsMTE2LDExMywwLDEyNiwwLDEsNzYsMCw0LDExNiwxMjEsMTEyLDEwMSwxMTYsMCwyNyw3NiwxMDYsOTcsMTE4LDk3LDQ3LDExNSwxMDEsOTksMTE3LDExNCwxMDUsMTE2LDEyMSw0Nyw3NSwxMDEsMTIxLDgyLDEwMSwxMTIsMzYsODQsMTIxLDExMiwxMDEsNTksMTIwLDExMiwxMTYsMCwzLDgyLDgzLDY1LDExNywxMTQsMCwyLDkxLDY2LC04NCwtMTMsMjMsLTgsNiw4LDg0LC0zMiwyLDAsMCwxMjAsMTEyLDAsMCwwLDk0LDQ4LDkyLDQ4LDEzLDYsOSw0MiwtMTIyLDcyLC0xMjIsLTksMTMsMSwxLDEsNSwwLDMsNzUsMCw0OCw3MiwyLDY1LDAsLTEyLC01NSwxMSwtNCw1NCwxMDcsMTA2LC05OCw4MywtMzYsLTg4LDEwNSw1LC00OCw0NiwtODksNjEsMTYsLTQwLC02NSw2MCw3NCw4NSwtODcsLTcyLC03NCwtNDMsLTExNiw3NSw3MCwtNTcsLTIzLDEzLDkwLDk2LC01OCwxMjYsLTc3LDkyLC0xMTEsLTI4LDc0LDYxLDEwNiw3LDY5LDExMiwxOSw0LC0zMiw1MSwtOCw3NSwtODIsLTk1LC0zNCw0LDc2LDU4LC0yMywtNjYsLTIsLTIyLDk1LDIsMywxLDAsMSwxMTYsMCw1LDg4LDQ2LDUzLDQ4LDU3LDEyNiwxMTQsMCwyNSwxMDYsOTcsMTE4LDk3LDQ2LDExNSwxMDEsOTksMTE3LDExNCwxMDUsMTE2LDEyMSw0Niw3NSwxMDEsMTIxLDgyLDEwMSwxMTIsMzYsODQsMTIxLDExMiwxMDEsMCwwLDAsMCwwLDAsMCwwLDE4LDAsMCwxMjAsMTE0LDAsMTQsMTA2LDk3LDExOCw5Nyw0NiwxMDgsOTcsMTEwLDEwMyw0Niw2OSwxMTAsMTE3LDEwOSwwLDAsMCwwLDAsMCwwLDAsMTgsMCwwLDEyMCwxMTIsMTE2LDAsNiw4MCw4NSw2Niw3Niw3Myw2Nw==";
            return NFBase64.decode(primary);
        } catch (Exception e) {
            return null;
        }
    }
    private static final String getLicenseSecondary() {
        try {
            String secondary = "UlNBIC0gU3VuSkNFIC0gNTEy";
            return NFBase64.decode(secondary);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text is Base64, decoded from its UTF-8 bytes. A decoding error is logged and the
     * previous key stays.
     */
    public static void setLicenseKey(String licenseKey) {

        try {
            NFGraph.setLicenseKey(NFBase64.decode(licenseKey.getBytes("UTF-8")));
        } catch (Exception e) {
            NFDebug.exception(e);
        }
    }

    /** Sets the license key bytes. */
    public static void setLicenseKey(byte[] key) {

        // Used only at the next verification. That happens only while no license info is cached or
        // the cached one is invalid, so a new key does not replace a license that is already
        // valid.
        licenseKey = key;
    }

    public static void setLicenseLocation(File f) {

        licenseLocation = f;
    }
    
    public static void loadLicenseFile(URL u) throws Exception {

    	// The whole stream becomes the key bytes, unchanged.
    	InputStream is = u.openConnection().getInputStream();

    	byte b[] = branorel.common.util.Util.readBytesFully(is);
    	setLicenseKey(b);
    	is.close();
    }   

    public static final String getVersion() {
    	License.Info licenseInfo;
		// Passes false, so an invalid license gives a value or null here instead of throwing.
		licenseInfo = getLicenseInfo(false);
		return licenseInfo == null ? null : licenseInfo.getProductVersion();
    }
    
    public static final String getLicenseActivationKey() {
    	License.Info licenseInfo;
		licenseInfo = getLicenseInfo(false);
		return licenseInfo == null ? null : licenseInfo.getActivationKey();
    }

    /**
     * Returns the deployment license for this instance.
     * <p/>
     * Generated continual deployment licenses (part of the "contentGenerationLicense" property), if
     * any, are specified as one per line.
     *
     * @return the deployment license for the specified product or null
     */
    protected String getAppletDeploymentLicense() {
    	License.Info licenseInfo;
    	// Passes true, so an invalid license throws here instead of returning null.
    	licenseInfo = getLicenseInfo(true);
    	return licenseInfo == null ? null : licenseInfo.getProperty("contentGenerationLicense");
    }
    
    private static final License.Info getLicenseInfo(boolean resetIfInvalid) {
    	// Verification runs again whenever nothing is cached or the cached license is invalid.
    	// With resetIfInvalid true, an invalid license throws RuntimeException.
    	if (licenseInfo == null || !licenseInfo.isValid()) {
			verifyLicense(resetIfInvalid);
    	}
		return licenseInfo;
    }
    
    private static final boolean isEvaluationLicense(License.Info info) {
    	if (info == null) {
    		return false;
    	}
    	if (License.Info.EVALUATION_TYPE.equals(licenseInfo.getType()) ||
    		License.Info.EXTENDED_EVALUATION_TYPE.equals(licenseInfo.getType())) {
			return true;
		}
		
		return false;
    }
    
	private final static void verifyLicense(boolean allowRestart) {
		licenseInfo = License.check(NFGraph.class, "BranoRelPro", true, licensePrimary, licenseSecondary, licenseKey, licenseLocation);
		
		// The content generation licenses are one per line. The key list is always replaced, with
		// an empty list when the property is missing.
		String license = licenseInfo.getProperty("contentGenerationLicense");
		Vector licenses = new Vector();
		
		if (license != null) {
			String lines[] = license.split("\n");
			for (int x=0; x<lines.length; x++) {
				licenses.addElement(lines[x]);
			}
		}
		
		NFLicense2.setKey(licenses);
		
		if (licenseInfo.isValid()) {
			// An evaluation license logs a warning with its expiration date but stays usable.
			if (isEvaluationLicense(licenseInfo)) {
				String message = new MessageFormat(evaluationMessage).
					format(new Object[] {
						licenseInfo.getExpirationDate()
					});
				NFDebug.warning(message);
			}
		}
		else {
			String message = new MessageFormat(invalidLicenseMessage).
					format(new Object[] {
						licenseInfo.getStatus()
					});

			NFDebug.warning(message);

			// Only callers that pass true get the exception; the warning is logged either way.
			if (allowRestart) {
				throw new RuntimeException(message);
			}
		}
	}

    /** Paints the graph with the given graphics. */
    public void paint(Graphics g) {

		// The graph must exist; this is not valid before init.
		graph.paint(g);
    }
}
