/*
 * Radar chart wrapper that keeps each chart setting in two forms: a cached Java field, and a
 * key/value entry pushed to the chart through sendData. Setters update the field and send the CDL
 * text at once. Getters fill a null field lazily from the loaded state table, and fall back to
 * defaults when a key is missing or unreadable. initializeObjects runs the getters for each state
 * key present, so writeChart, which writes only non-null fields, outputs loaded values as well as
 * ones set in code, while resetState nulls every cache so the next getter re-reads state.
 */
package branorel.pro.charts.radar;

import java.applet.Applet;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JGraph;
import branorel.graphics.JRadarChart;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFVector;
import branorel.pro.common.circular.NFSizedChart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

public class NFRadarchart extends NFSizedChart
{
  private NFRadialAxisSeries axisSeries = null;
  private NFRadialLineSeries lineSeries = null;
  private NFVector gridSeries = null;
  private Boolean radarSquare = null;
  private Double centerRadius = null;
  private NFModalLabel lineValueLabel = null;
  private NFRegion lineValueLabelRegion = null;
  private Integer lineSymbolAnimationStyle = null;


  public static final int LINE_SYMBOL_ANIMATION_STYLE_NONE = 0;
  public static final int LINE_SYMBOL_ANIMATION_STYLE_SCALE = 1;
  public static final int LINE_SYMBOL_ANIMATION_STYLE_FADE = 2;

  /**
   * One map serves both directions: names map to style constants and constants map back to names.
   * The keys cannot clash because the names are strings and the constants are boxed integers, so
   * get("FADE") gives 2 and get(2) gives "FADE".
   */
  private static Map<Object, Object> animationStyleMap = null;

  static
  {
    animationStyleMap = new HashMap<>();
    animationStyleMap.put("NONE",  LINE_SYMBOL_ANIMATION_STYLE_NONE);
    animationStyleMap.put("SCALE", LINE_SYMBOL_ANIMATION_STYLE_SCALE);
    animationStyleMap.put("FADE",  LINE_SYMBOL_ANIMATION_STYLE_FADE);
    animationStyleMap.put(LINE_SYMBOL_ANIMATION_STYLE_NONE,  "NONE");
    animationStyleMap.put(LINE_SYMBOL_ANIMATION_STYLE_SCALE, "SCALE");
    animationStyleMap.put(LINE_SYMBOL_ANIMATION_STYLE_FADE,  "FADE");
  }


  protected JRadarChart radar = null;
  protected static String defaultData = "";

  /**
   * No argument constructor.
   */
  public NFRadarchart()
  {
    super();
  }

  /**
   * Constructor for NFRadarchart
   * @param panel a JPanel on which the chart will be drawn
   */
  public NFRadarchart(JPanel panel)
  {
    super(panel);
  }

  /**
   * Constructor for NFRadarchart
   * @param properties Properties
   * specifies how to initialize the chart
   */
  public NFRadarchart(Properties properties)
  {
    super(properties);
  }

  /**
   * Constructor for NFRadarchart
   * @param panel a JPanel on which the chart will be drawn
   * @param properties Properties
   * specifies how to initialize the chart
   */
  public NFRadarchart(JPanel panel, Properties properties)
  {
    super(panel, properties);
  }

  protected void setChartType()
  {
    this.chartType = "RADARCHART";
  }

  protected JGraph createGraph(Applet applet)
  {
    radar =  new JRadarChart(applet);
    return radar;
  }

  public String getDefaultData()
  {
    return defaultData;
  }

  public int getType()
  {
    return 15;
  }

  /**
  * Adds an axis to the radar chart
  */
  public void addAxis(NFRadialAxis axis) throws NFParamException
  {
    // The series is made empty here rather than from state. After each append the whole series is
    // sent again, so adding a third axis resends all three.
    if (axisSeries == null)
        axisSeries = new NFRadialAxisSeries();

    axisSeries.addElement(axis);
    sendData(axisSeries.getCDLVector());
  }

  /**
  * Adds an axis to the radar chart
  */
  public void addAxis(String name, double min, double max, double step) throws NFParamException
  {
    NFRadialAxis axis = new NFRadialAxis(name);
    axis.setScale(min, max, step);
    addAxis(axis);
  }

  /**
  * Sets complete set of axes
  */
  public void setAxisSeries(NFRadialAxisSeries series) throws NFParamException
  {
     // A null series clears the cached field but sends nothing to the chart.
     axisSeries = series;
     if (axisSeries == null)
        return;
     else
       sendData(axisSeries.getCDLVector());
  }

  public NFRadialAxisSeries getAxisSeries()
  {
    // Built from the loaded state table on first use. The same instance is then returned each time
    // and written by writeChart.
    if (axisSeries == null)
       axisSeries = new NFRadialAxisSeries(state);
    return axisSeries;
  }

  /**
  * Set the concentric circles that mark the grid lines in the radar chart
  */
  public void setGridSeries(NFVector radialGrids) throws NFParamException
  {
    gridSeries = radialGrids;
    if (gridSeries == null)
        return;
    else
    {
        sendData("RadialGrids", radialGrids.getCDL());
    }
  }

  public NFVector getGridSeries()
  {
    if (gridSeries == null)
    {
      // With no state or no RadialGrids entry the method returns null and leaves the cache empty,
      // so a later call tries again; otherwise the entry is parsed into NFRadialGrid elements.
      if (state == null)
        return null;
      Object obj = state.get("RadialGrids");
      if (obj == null)
        return null;
      gridSeries = new NFVector();
      gridSeries.setCDL(obj, NFRadialGrid.class);
    }
    return gridSeries;
  }

  /**
  * Display the radar chart as a true circle or an oval shape
  * Default = true (circle)
  */
  public void setRadarSquare(boolean rsquare) throws NFParamException
  {
    radarSquare = new Boolean(rsquare);
    sendData("RadarSquare", rsquare?"ON":"OFF");
  }

  public boolean getRadarSquare()
  {
    // Defaults differ by case: without any state the answer is true, but with state present a
    // missing RadarSquare key gives false, because only a value that checks as ON after its quotes
    // are trimmed yields true.
    if (radarSquare == null)
    {
      if (state == null)
        radarSquare = new Boolean(true);
      else
      {
        String str = (String)state.get("RadarSquare");
        if (str != null)
          str = NFProUtil.trimQuotes(str);
        if(str != null && NFProUtil.checkString(str, NFProUtil.ON, true))
          radarSquare = new Boolean(true);
        else
          radarSquare = new Boolean(false);
      }
    }
    return radarSquare.booleanValue();
  }

  /**
  * Sets the percentage (0.0 to 1.0) of the chart's radius taken by the center circle.
  * @param centerRadius the percent of radius the center circle represents
  * default value is 0
  */
  public void setCenterRadius(double centerRadius)
  {
    this.centerRadius =new Double(centerRadius);
    sendData("CenterRadius", centerRadius + "");
  }

  /**
  * Returns the percentage set for the center circle
  */
  public double getCenterRadius()
  {
    if (this.centerRadius == null)
    {
      if (state == null)
        this.centerRadius = new Double(0);
      else
      {
        // A missing key passes null to the Double constructor, which throws, so both an absent and
        // an unparseable value end as 0.0.
        String str = (String)state.get("CenterRadius");
        try {centerRadius = new Double(str);}
        catch (Exception e) {centerRadius = new Double(0.0);}
      }
    }
    return this.centerRadius;
  }

  public void setLineSeries(NFRadialLineSeries series) throws NFParamException
  {
     lineSeries = series;
     if (lineSeries == null)
        return;
     else
       sendData(lineSeries.getCDLVector());
  }

  public NFRadialLineSeries getLineSeries()
  {
    if (lineSeries == null)
       lineSeries = new NFRadialLineSeries(state);
    return lineSeries;
  }

  public void setLineValueLabel(NFModalLabel label)
  {
    lineValueLabel = label;
    // Unlike setAxisSeries and setGridSeries, null still sends an empty value under LineValueLabel
    // rather than skipping the send.
    if (lineValueLabel == null)
    {
      sendData("LineValueLabel", "");
      return;
    }
    lineValueLabel.setModified(true);
    sendData("LineValueLabel", label.getCDL());
  }

  public NFModalLabel getLineValueLabel()
  {
    if (lineValueLabel == null)
    {
      // The fresh label is assigned before the try, so any exception while reading is swallowed,
      // including one from a null state or a value that fails to parse. The default label is kept,
      // so this getter does not return null.
      lineValueLabel =  new NFModalLabel();
      try { lineValueLabel.setCDL(state.get("LineValueLabel")); }
      catch (Exception e) { }

    }
    return lineValueLabel;
  }

  public void setLineValueLabelRegion(NFRegion region)
  {
    lineValueLabelRegion = region;
    if (lineValueLabelRegion == null)
    {
      sendData("LineValueLabelBox", "");
      return;
    }

    lineValueLabelRegion.setModified(true);
    sendData("LineValueLabelBox", region.getCDL());
  }

  public NFRegion getLineValueLabelRegion()
  {
    if (lineValueLabelRegion == null)
    {
      lineValueLabelRegion = new NFRegion();
      try { lineValueLabelRegion.setCDL(state.get("LineValueLabelBox")); }
      catch (Exception e) { }
    }
    return lineValueLabelRegion;
  }

  public void setRadarSize(int x, int y, int width, int height) throws NFParamException
  {
    super.setSize(x, y, width, height);
  }

  /**
   * Names the state key for the radar's bounds, the same key that initializeObjects answers by
   * calling initSize.
   */
  protected String getSizeParam()
  {
      return "RadarSize";
  }

  /**
   * setLineSymbolAnimationStyle
   * @param style int
   *             LINE_SYMBOL_ANIMATION_STYLE_NONE,
   *             LINE_SYMBOL_ANIMATION_STYLE_SCALE,
   *             LINE_SYMBOL_ANIMATION_STYLE_FADE
   */
  public void setLineSymbolAnimationStyle(int style) {
    lineSymbolAnimationStyle = style;
    // The int is boxed so the lookup hits the integer keys of the shared map. An unknown value
    // such as 7 finds no name, so the field is reset to null and NONE is sent, and the getter then
    // reports NONE too.
    String styleStr = (String) animationStyleMap.get(lineSymbolAnimationStyle);
    if (styleStr == null) {
      lineSymbolAnimationStyle = null;
      styleStr = "NONE";
    }
    sendData("LineSymbolAnimationStyle", styleStr);
  }

  /**
   * getLineSymbolAnimationStyle
   * @return int LINE_SYMBOL_ANIMATION_STYLE_NONE,
   *             LINE_SYMBOL_ANIMATION_STYLE_SCALE,
   *             LINE_SYMBOL_ANIMATION_STYLE_FADE
   */
  public int getLineSymbolAnimationStyle() {
    if (lineSymbolAnimationStyle == null){
      try {
        // The stored name is mapped back through the same table. The lookup is case-sensitive, so
        // a name the map lacks leaves the field null and NONE is returned, and a null state is
        // caught by the empty handler with the same result.
        String stylestr = (String) state.get("LineSymbolAnimationStyle");
        if (stylestr != null){
          lineSymbolAnimationStyle = (Integer) animationStyleMap.get(stylestr);
        }
      }
      catch (Exception e) {}
    }
    return (lineSymbolAnimationStyle == null) ? LINE_SYMBOL_ANIMATION_STYLE_NONE : lineSymbolAnimationStyle.intValue();
  }

  protected void initializeObjects()
  {
    // Without state there is nothing to load, and the superclass initialisation is skipped as
    // well.
    if (state == null)
        return;
    super.initializeObjects();

    // get a handle to the objects used by getters.  This way
    // the underlying objects are consistent and kept in sync.
    Enumeration keys = state.keys();
    // Each getter caches its value, so a key that matches two tests does no harm. LineValueLabel
    // starts with Line and also triggers getLineSeries, and the series is built only once however
    // many Line keys exist.
    while (keys.hasMoreElements())
    {
        String key = (String) keys.nextElement();
        if (key.startsWith("RadialAxes"))
            getAxisSeries();

        if (key.equals("RadialGrids"))
            getGridSeries();

        if (key.startsWith("Line"))
            getLineSeries();

        if (key.startsWith("RadarSquare"))
            getRadarSquare();

        if (key.equals("CenterRadius"))
            getCenterRadius();

        if (key.equals("LineValueLabel"))
            getLineValueLabel();

        if (key.equals("LineValueLabelBox"))
            getLineValueLabelRegion();

        if (key.equals("RadarSize"))
            initSize();

        if (key.equalsIgnoreCase("LineSymbolAnimationStyle"))
            getLineSymbolAnimationStyle();
    }
  }

  public void writeExternal(ObjectOutput output)  throws IOException
  {
    StringBuffer buf = new StringBuffer();
    writeChart(buf);
    // getBytes() with no argument encodes with the platform's default charset.
    output.write(buf.toString().getBytes());
  }

  public void writeChart(StringBuffer buf)
  {
    super.writeChart(buf);
    // Only fields that were set or loaded are written, each as the key, a tab, "= ", the value and
    // ";" on its own line. A setting whose getter has not run yet is left out.
    if (axisSeries != null)
      writeVector(buf, axisSeries.getCDLVector());
    if (gridSeries != null)
      buf.append("RadialGrids" + "\t= "+gridSeries.getCDL()+";\n");
    if (lineSeries != null)
      writeVector(buf, lineSeries.getCDLVector());
    if (radarSquare != null)
      buf.append("RadarSquare"+"\t= " + (radarSquare.booleanValue()?
        "ON" : "OFF") +";\n");
    if (centerRadius != null)
      buf.append("CenterRadius"+"\t= " + centerRadius.doubleValue() +";\n");
    if (lineValueLabel != null)
      buf.append("LineValueLabel"+"\t= " + lineValueLabel.getCDL() +";\n");
    if (lineValueLabelRegion != null)
      buf.append("LineValueLabelBox"+"\t= "
      + lineValueLabelRegion.getCDL() +";\n");
      if (lineSymbolAnimationStyle != null)
        buf.append("LineSymbolAnimationStyle" + "\t= ").append(animationStyleMap.get(lineSymbolAnimationStyle)).append(";\n");
    return;
  }

  public void resetState()
  {
    // Clearing every cache forces the getters to rebuild from state. The superclass reset runs
    // after the fields are cleared.
    axisSeries = null;
    lineSeries = null;
    gridSeries = null;
    radarSquare = null;
    centerRadius = null;
    lineValueLabel = null;
    lineValueLabelRegion = null;
    lineSymbolAnimationStyle = null;
    super.resetState();
  }
}
