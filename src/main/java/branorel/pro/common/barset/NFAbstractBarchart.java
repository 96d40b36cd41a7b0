package branorel.pro.common.barset;

import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFCorners;
import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFSpotlightSeries;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFDataChart;

/**
 * This class is a base class for data chart components that are
 * composed of a series of bar sets. This super class defines the
 * attributes and methods that are used by all bar charts.
 *
 */
public abstract class NFAbstractBarchart extends NFDataChart {
  /**
   * These codes are only meaningful within their own group: ROWS, VERTICAL and TOTAL all equal 1,
   * and STACK, HORIZONTAL and ITEM all equal 2. Pass each one only to the setter that uses its
   * group's map.
   */
  public static final int HORIZONTAL = 2;
  public static final int VERTICAL   = 1;
  public static final int ROWS       = 1;
  public static final int STACK      = 2;
  public static final int GROUP      = 3;
  public static final int GROUPSTACK = 4;
  public static final int TOTAL      = 1;
  public static final int ITEM       = 2;
  public static final int BOTTOMUP   = 0;
  public static final int TOPDOWN    = 1;
  public static Hashtable stackDisplayOrderMap       = null;
  public static Hashtable orientationMap             = null;
  public static Hashtable barchartTypeMap            = null;
  public static Hashtable stackTypeMap               = null;
  static {
    // Each map works in both directions. Name strings map to Integer codes for reading state, and
    // Integer codes map back to names for writing CDL. String and Integer keys cannot collide, so
    // one table serves both lookups.
    stackDisplayOrderMap = new Hashtable();
    stackDisplayOrderMap.put("BOTTOMUP", new Integer(BOTTOMUP));
    stackDisplayOrderMap.put("TOPDOWN",  new Integer(TOPDOWN));
    stackDisplayOrderMap.put(new Integer(BOTTOMUP), "BOTTOMUP");
    stackDisplayOrderMap.put(new Integer(TOPDOWN),  "TOPDOWN");
    orientationMap = new Hashtable();
    orientationMap.put("HORIZONTAL", new Integer(HORIZONTAL));
    orientationMap.put("VERTICAL",   new Integer(VERTICAL));
    orientationMap.put(new Integer(HORIZONTAL), "HORIZONTAL");
    orientationMap.put(new Integer(VERTICAL),  "VERTICAL");
    barchartTypeMap = new Hashtable();
    barchartTypeMap.put("ROWS",       new Integer(ROWS));
    barchartTypeMap.put("STACK",      new Integer(STACK));
    barchartTypeMap.put("GROUP",      new Integer(GROUP));
    barchartTypeMap.put("GROUPSTACK", new Integer(GROUPSTACK));
    barchartTypeMap.put(new Integer(ROWS),       "ROWS");
    barchartTypeMap.put(new Integer(STACK),      "STACK");
    barchartTypeMap.put(new Integer(GROUP),      "GROUP");
    barchartTypeMap.put(new Integer(GROUPSTACK), "GROUPSTACK");
    stackTypeMap = new Hashtable();
    stackTypeMap.put("TOTAL", new Integer(TOTAL));
    stackTypeMap.put("ITEM",  new Integer(ITEM));
    stackTypeMap.put(new Integer(TOTAL), "TOTAL");
    stackTypeMap.put(new Integer(ITEM),  "ITEM");
  }
  public static final int BAR_ANIMATION_STYLE_NONE = 0;
  public static final int BAR_ANIMATION_STYLE_GROW = 1;
  public static final int BAR_ANIMATION_STYLE_FADE = 2;
  private static Map<Object,Object> animationStyleMap = null;
  static {
    // Autoboxing yields Integer keys here, so lookups with an Integer field find the name, just as
    // in the Hashtable maps above.
    animationStyleMap = new HashMap<Object,Object>();
    animationStyleMap.put("NONE"  , BAR_ANIMATION_STYLE_NONE);
    animationStyleMap.put("GROW"  , BAR_ANIMATION_STYLE_GROW);
    animationStyleMap.put("FADE"  , BAR_ANIMATION_STYLE_FADE);
    animationStyleMap.put(BAR_ANIMATION_STYLE_NONE, "NONE");
    animationStyleMap.put(BAR_ANIMATION_STYLE_GROW, "GROW");
    animationStyleMap.put(BAR_ANIMATION_STYLE_FADE, "FADE");
  }
  // instance variables
  private NFVector dataLabels = null;
  private NFVector barActiveLabels = null;
  private NFBarSeries barSeries = null;
  private NFLine barBorder = null;
  protected NFVector barWidths = null;
  private Integer stackType = null;
  private Integer stackDisplayOrder = null;
  private NFModalLabel barValueLabel = null;
  private NFRegion barValueLabelRegion = null;
  private NFModalLabel zAxisLabels = null;
  private NFBarHighlightSeries barHighlightSeries = null;
  private NFSpotlightSeries barSpotlightSeries = null;
  private NFDropShadow barDropShadow = null;
  private NFCorners barCorners = null;
  private Integer barAnimationStyle = null;

  /**
   * This constructor creates a new abstract bar chart component.
   */
  public NFAbstractBarchart() {
    super();
  }
  /**
   * This constructor creates a new abstract bar chart component and
   * assigns it to the specified surface.
   *
   * @param surface The surface on which this component will be
   * contained.
   */
  public NFAbstractBarchart(JPanel surface) {
    super(surface);
  }
  /**
   * This constructor creates a new abstract bar chart component
   * using the specified attributes.
   *
   * @param attrib A hashtable that contains attribute/value pairs
   * written in CDL to initialize the component.
   */
  public NFAbstractBarchart(Properties attrib) {
    super(attrib);
  }
  /**
   * This constructor creates a new abstract bar chart component
   * using the specified attributes and adds the chart to the
   * specified surface.
   *
   * @param surface The surface on which this component will be
   * contained.
   * @param attrib A hashtable that contains attribute/value pairs
   * written in CDL to initialize the component.
   */
  public NFAbstractBarchart(JPanel surface, Properties attrib) {
    super(surface, attrib);
  }
  /**
   * This method sets the line definition for this chart.
   *
   * @param barBorder The border for the bars in the chart.
   */
  public void setBarBorder(NFLine barBorder) {
    // A null border is sent as "(NONE)" rather than an empty string, unlike most attributes in
    // this class.
    this.barBorder = barBorder;
    if (barBorder == null) {
      sendData("BarBorder", "(NONE)");
    } else {
      sendData("BarBorder", barBorder.getCDL());
    }
  }
  /**
   * This method returns the line definition for this chart.
   *
   * @return barBorder The border for the bars in the chart.
   */
  public NFLine getBarBorder() {
    // The object is built from state once and then cached. Later state changes are not re-read
    // until resetState clears the field. If parsing fails, a default NFLine is kept.
    if (this.barBorder == null) {
      this.barBorder = new NFLine();
      try {
        barBorder.setCDL(state.get("BarBorder"));
      } catch (Exception e) {}
    }
    return this.barBorder;
  }
  /**
   * This method sets the width of the bars in the chart.
   *
   * @param bw An integer specifying the bar width.
   */
  public void setBarWidth(int bw) {
    // Only the first entry is replaced, so per-bar widths after it survive. For example,
    // [40,60,70] becomes [50,60,70] after setBarWidth(50). If no width vector was stored, this
    // starts from the default [80] and stores the result.
    NFVector bwds = getBarWidths();
    if (null == bwds) {
      bwds = new NFVector();
    }
    if (bwds.size() == 0) {
      bwds.addElement(new Integer(bw));
    } else {
      bwds.setElementAt(new Integer(bw), 0);
    }
    setBarWidths(bwds);
  }
  /**
   * This method sets the width of the bars in the chart.
   *
   * @param vBarWidths A vector of values specifying the width of each
   * of the first n bars in the chart where n is the number of values
   * in the vector. The remaining bars will have the default width.
   */
  public void setBarWidths(NFVector vBarWidths) {
    barWidths = vBarWidths;
    // Null clears the attribute by sending an empty string.
    sendData("BarWidth", (null == vBarWidths) ? "" : vBarWidths.getCDL());
  }
  /**
   * This method returns the default bar width.
   */
  protected int getBarWidthDefault() {
    // Subclasses may override this. It is used both as the fallback width and as the sole entry of
    // the unstored default vector.
    return 80;
  }
  /**
   * This method returns the width of the bars in the chart.
   *
   * @return An integer specifying the bar width.
   */
  public int getBarWidth() {
    NFVector bwds = getBarWidths();
    // The default is used when the first entry is absent, null or not a Number.
    if (null == bwds ||  
        0 == bwds.size() || 
        null == bwds.elementAt(0) ||
        !(bwds.elementAt(0) instanceof Number))
    {
      return getBarWidthDefault();
    } else {
      Number bwd = (Number) bwds.elementAt(0);
      return bwd.intValue();
    }
  }
  /**
   * This method returns the width of the bars in the chart.
   *
   * @return A vector of values specifying the width of each of the
   * first n bars in the chart where n is the number of values in the
   * vector. The remaining bars will have the default width.
   */
  public NFVector getBarWidths() {
    NFVector bwds = barWidths;
    if (bwds == null) {
      bwds = new NFVector();
      try {
        bwds.setCDL(state.get("BarWidth"), Integer.class);
      } catch (Exception e) {}
      // The default vector is not cached, so barWidths stays null. A later BarWidth in state will
      // still be read, and writeChart emits no BarWidth line for it.
      if (bwds.size() == 0) {
        // the default vector is returned but not stored
        bwds.addElement(new Integer(getBarWidthDefault()));
      } else {
        // Only a non-empty vector parsed from state is cached.
        barWidths = bwds;
      }
    }
    return bwds;
  }
  /**
   * This method sets the stack type for this chart.
   *
   * @param stackType The type of stacking used. Valid values are:
   * <dl>
   * <dt>TOTAL<dd>Display the total value of the stack segments
   * <dt>ITEM<dd>No total value display.
   * </dl>
   */
  public void setStackType(int stackType) {
    this.stackType = new Integer(stackType);
    // An unrecognised code clears the field and sends "ITEM" instead. writeChart then writes no
    // StackLabel line for it.
    String s = (String)stackTypeMap.get(this.stackType);
    if (s == null) {
      this.stackType = null;
      s = "ITEM";
    }
    sendData("StackLabel", s);
  }
  /**
   * This method returns the stack type for this chart.
   * @return The type of stacking used.
   */
  public int getStackType() {
    // A name read from state is cached, so writeChart will emit it from then on. An unknown name
    // maps to null and falls through to the default.
    if (stackType == null) {
      try {
        String s = (String)state.get("StackLabel");
	if (s != null) {
          stackType = (Integer)stackTypeMap.get(s);
	}
      } catch (Exception e) {}
    }
    if (stackType == null) {
      // The fallback STACK has the value 2, the same as ITEM.
      return STACK;
    } else {
      return stackType.intValue();
    }
  }
  /**
   * This method sets the stack display order for this chart.
   *
   * @param stackDisplayOrder The order stack segments are drawn in
   * when stacking are used. Valid values are:
   * <dl>
   * <dt>BOTTOMUP<dd>Begin drawing at the bottom-most segment
   * <dt>TOPDOWN<dd>Begin drawing at the top-most segment
   * </dl>
   */
  public void setStackDisplayOrder(int stackDisplayOrder) {
    this.stackDisplayOrder = new Integer(stackDisplayOrder);
    // As with the stack type, an unrecognised code clears the field and sends "BOTTOMUP".
    String s = (String)stackDisplayOrderMap.get(this.stackDisplayOrder);
    if (s == null) {
      this.stackDisplayOrder = null;
      s = "BOTTOMUP";
    }
    sendData("StackDisplayOrder", s);
  }
  /**
   * This method returns the stack display order for this chart.
   *
   * @return The order stack segments are drawn in.
   */
  public int getStackDisplayOrder() {
    // A name read from state is cached. An unknown name leaves the field null, so the getter
    // returns BOTTOMUP.
    if (stackDisplayOrder == null) {
      try {
        String s = (String)state.get("StackDisplayOrder");
	if (s != null) {
          stackDisplayOrder = (Integer)stackDisplayOrderMap.get(s);
	}
      } catch (Exception e) {}
    }
    if (stackDisplayOrder == null) {
      return BOTTOMUP;
    } else {
      return stackDisplayOrder.intValue();
    }
  }
  /**
   * This method sets the labels that names the bars in the chart.
   *
   * @param dataLabels The names for the bars.
   */
  public void setDataLabels(NFVector dataLabels) {
    this.dataLabels = dataLabels;
    if (dataLabels == null) {
      sendData("BarLabels", "");
    } else {
      // Quoting is switched on in the caller's vector itself, so the labels are written as quoted
      // strings.
      this.dataLabels.setQuoteStrings(true);
      sendData("BarLabels", this.dataLabels.getCDL());
    }
  }
  /**
   * This method returns the labels that names the bars in the chart.
   *
   * @return The names for the bars.
   */
  public NFVector getDataLabels() {
    if (dataLabels == null) {
      dataLabels = new NFVector();
      try {
	// Entries are parsed as Strings. Parse failures leave an empty vector, which is still cached.
	dataLabels.setCDL(state.get("BarLabels"), String.class);
      } catch (Exception e) {}
      // Quoting is switched on here as well, so labels loaded from state are written back quoted,
      // as in setDataLabels.
      dataLabels.setQuoteStrings(true);
    }
    return dataLabels;
  }
  /**
   * This method sets the barActiveLabels.
   * @param barActiveLabels The active labels.
   */
  public void setBarActiveLabels(NFVector barActiveLabels) {
    this.barActiveLabels = barActiveLabels;
    if (barActiveLabels == null) {
      sendData("BarActiveLabels", "");
    } else {
      sendData("BarActiveLabels", this.barActiveLabels.getCDL());
    }
  }
  /**
   * This method returns the barActiveLabels.
   * @return The barActiveLabels.
   */
  public NFVector getBarActiveLabels() {
    if (barActiveLabels == null) {
      barActiveLabels = new NFVector();
      try {
        // Each entry is parsed into an NFActiveLabel.
        barActiveLabels.setCDL(state.get("BarActiveLabels"), NFActiveLabel.class);
      } catch (Exception e) {}
    }
    return barActiveLabels;
  }
  /**
   * Adds the supplied NFBarSet object to the bar series.
   *
   * @param barSet the barSet object to add
   */
  public void addBarSet(NFBarSet barSet) {
    if (barSeries == null) {
      barSeries = new NFBarSeries();
    }
    // The point-based flag is refreshed before every send because subclasses choose the CDL
    // format. The whole series is then resent, not just the new set.
    barSeries.setSaveAsPointBasedCDL(getPointBasedCDL());
    barSeries.addElement(barSet);
    sendData(barSeries.getCDLVector());
  }
  /**
   * This method should be overridden by any subclasses that want to
   * use the alternate point-based CDL format.
   *
   * @return boolean
   */
  protected boolean getPointBasedCDL () {
    // Subclasses override this to return true. Every place that sends or writes the series
    // consults it first.
    return false;
  }
  /**
   * This method sets the bar series for this chart.
   *
   * @param barSeries The data content for this chart.
   */
  public void setBarSeries(NFBarSeries barSeries) {
    this.barSeries = barSeries;
    if (barSeries == null) {
      // Null clears the data by sending the CDL of an empty series.
      sendData(new NFBarSeries().getCDLVector());
    } else {
      barSeries.setSaveAsPointBasedCDL(getPointBasedCDL());
      sendData(this.barSeries.getCDLVector());
    }
  }
  /**
   * This method returns the bar series for this chart.
   *
   * @return The data content for this chart.
   */
  public NFBarSeries getBarSeries() {
    if (barSeries == null) {
      // The series is built from the raw state plus the graph's runtime properties, or null when
      // there is no graph yet.
      barSeries = new NFBarSeries(state, (getGraph() == null) ? null :
      			          getGraph().getRuntimeProperties());
    }
    return barSeries;
  }
  /**
   * This method sets the barHighlightSeries data for this chart.
   * @param barHighlightSeries The barHighlightSeries data.
   */
  public void setBarHighlightSeries(NFBarHighlightSeries barHighlightSeries) {
    this.barHighlightSeries = barHighlightSeries;
    if (barHighlightSeries == null) {
      sendData("BarHighlights", "");
    } else {
      // The series is flagged as modified before its CDL is taken and sent.
      barHighlightSeries.setModified(true);
      sendData("BarHighlights", this.barHighlightSeries.getCDL());
    }
  }
  /**
   * This method returns the barHighlightSeries data for this chart.
   * @return The barHighlightSeries data.
   */
  public NFBarHighlightSeries getBarHighlightSeries() {
    if (barHighlightSeries == null) {
      // The series reads its entries from the BarHighlights key of state.
      barHighlightSeries = new NFBarHighlightSeries(state, "BarHighlights");
    }
    return barHighlightSeries;
  }
  /**
   * This method sets the barSpotlightSeries data for this chart.
   * @param barSpotlightSeries The barSpotlightSeries data.
   */
  public void setBarSpotlightSeries(NFSpotlightSeries barSpotlightSeries) {
    this.barSpotlightSeries = barSpotlightSeries;
    if (barSpotlightSeries == null) {
      sendData("BarSpotlights", "");
    } else {
      barSpotlightSeries.setModified(true);
      sendData("BarSpotlights", this.barSpotlightSeries.getCDL());
    }
  }
  /**
   * This method returns the barSpotlightSeries data for this chart.
   * @return The barSpotlightSeries data.
   */
  public NFSpotlightSeries getBarSpotlightSeries() {
    if (barSpotlightSeries == null) {
      barSpotlightSeries = new NFSpotlightSeries(state, "BarSpotlights");
    }
    return barSpotlightSeries;
  }
  /**
   * This method sets the bar drop shadow characteristics.
   * @param barDropShadow The dropshadow characteristics for bars.
   */
  public void setBarDropShadow(NFDropShadow barDropShadow) {
    this.barDropShadow = barDropShadow;
    if (barDropShadow == null) {
      // Null is sent as "()" rather than an empty string. BarCorners does the same.
      sendData("BarDropShadow", "()");
    } else {
      sendData("BarDropShadow", barDropShadow.getCDL());
    }
  }
  /**
   * This method returns the bar drop shadow characteristics.
   * @return NFDropShadow The dropshadow characteristics for bars.
   */
  public NFDropShadow getBarDropShadow() {
    if (barDropShadow == null) {
      barDropShadow = new NFDropShadow();
      barDropShadow.setCDL(state.get("BarDropShadow"));
    }
    return barDropShadow;
  }
  /**
   * This method sets the bar corners characteristics.
   * @param barCorners The corners characteristics for bars.
   */
  public void setBarCorners(NFCorners barCorners) {
    this.barCorners = barCorners;
    if (barCorners == null) {
      sendData("BarCorners", "()");
    } else {
      sendData("BarCorners", barCorners.getCDL());
    }
  }
  /**
   * This method returns the bar corners characteristics.
   * @return NFCorners The corners characteristics for bars.
   */
  public NFCorners getBarCorners() {
    if (barCorners == null) {
      barCorners = new NFCorners();
      barCorners.setCDL(state.get("BarCorners"));
    }
    return barCorners;
  }
  /**
   * This method sets the modal attributes for the bars in this chart.
   * These attributes are the same for all bars.
   *
   * @param barValueLabel The definition of the modal attributes.
   */
  public void setBarValueLabel(NFModalLabel barValueLabel) {
    this.barValueLabel = barValueLabel;
    if (barValueLabel == null) {
      sendData("BarValueLabel", "");
    } else {
      barValueLabel.setModified(true);
      sendData("BarValueLabel", barValueLabel.getCDL());
    }
  }
  /**
   * This method returns the modal attributes for the bars in this
   * chart.  These attributes are the same for all bars.
   *
   * @return The definition of the modal attributes.
   */
  public NFModalLabel getBarValueLabel() {
    if (barValueLabel == null) {
      barValueLabel = new NFModalLabel();
      try {
        barValueLabel.setCDL(state.get("BarValueLabel"));
      } catch (Exception e) {}
    }
    return barValueLabel;
  }
  /**
   * This method sets the definition of the active region of the bar
   * value labels. This attribute is the same for all bars.
   *
   * @param barValueLabelRegion The definition of the active region.
   */
  public void setBarValueLabelRegion(NFRegion barValueLabelRegion) {
    this.barValueLabelRegion = barValueLabelRegion;
    if (barValueLabelRegion == null) {
      sendData("BarValueLabelBox", "");
    } else {
      barValueLabelRegion.setModified(true);
      sendData("BarValueLabelBox", barValueLabelRegion.getCDL());
    }
  }
  /**
   * This method returns the definition of the active region of the
   * bar value labels. This attribute is the same for all bars.
   *
   * @return The definition of the active region.
   */
  public NFRegion getBarValueLabelRegion() {
    if (barValueLabelRegion == null) {
      barValueLabelRegion = new NFRegion();
      try {
	barValueLabelRegion.setCDL(state.get("BarValueLabelBox"));
      } catch (Exception e) {}
    }
    return barValueLabelRegion;
  }
  /**
   * This method sets the z axis labels.
   * @param zAxisLabels The zAxisLabels object.
   */
  public void setZAxisLabels(NFModalLabel zAxisLabels) {
    this.zAxisLabels = zAxisLabels;
    if (zAxisLabels == null) {
      sendData("ZAxisLabels", "");
    } else {
      zAxisLabels.setModified(true);
      sendData("ZAxisLabels", zAxisLabels.getCDL());
    }
  }
  /**
   * This method returns the z axis labels.
   * @return The zAxisLabels object.
   */
  public NFModalLabel getZAxisLabels() {
    if (zAxisLabels == null) {
      // The z-axis labels are built with NFModalLabel(false), unlike the bar value label.
      zAxisLabels = new NFModalLabel(false);
      try {
        zAxisLabels.setCDL(state.get("ZAxisLabels"));
      } catch (Exception e) {}
    }
    return zAxisLabels;
  }
  /**
   * Sets the integer value which controls the bar animation style.
   *
   * @param style The bar animation style.
   */
  public void setBarAnimationStyle(int style) {
    this.barAnimationStyle = new Integer(style);
    // An unrecognised style clears the field and sends "NONE".
    String s = (String)animationStyleMap.get(this.barAnimationStyle);
    if (s == null) {
      this.barAnimationStyle = null;
      s = "NONE";
    }
    sendData("BarAnimationStyle", s);
  }
  /**
   * Gets the integer value which controls the bar animation style.
   *
   * @return barAnimationStyle
   */
  public int getBarAnimationStyle() {
    // A name read from state is cached. An unknown name gives BAR_ANIMATION_STYLE_NONE.
    if (barAnimationStyle == null) {
      try {
        String s = (String)state.get("BarAnimationStyle");
        if (s != null) {
          barAnimationStyle = (Integer)animationStyleMap.get(s);
        }
      } catch (Exception e) {}
    }
    if (barAnimationStyle == null) {
      return BAR_ANIMATION_STYLE_NONE;
    } else {
      return barAnimationStyle.intValue();
    }
  }
  /**
   * Initializes the component objects with the component state.
   */
  protected void initializeObjects() {
    // Without state there is nothing to load, and the superclass is not initialised either.
    if (state == null) return;
    super.initializeObjects();
    // Calling each getter caches the parsed value in its field, which is what makes writeChart
    // emit it. BarLabels, BarActiveLabels and DataSet match by prefix, so any key starting with
    // those names triggers the load. The other keys must match exactly, except BarAnimationStyle,
    // which ignores case.
    Enumeration keys = state.keys();
    String token = null;
    while (keys.hasMoreElements()) {
      token = (String) keys.nextElement();
      if (token.startsWith("BarLabels")) {
	getDataLabels();
      }
      if (token.startsWith("BarActiveLabels")) {
	getBarActiveLabels();
      }
      if (token.startsWith("DataSet")) {
	getBarSeries();
      }
      if (token.equals("BarBorder")) {
	getBarBorder();
      }
      if (token.equals("BarWidth")) {
	getBarWidth();
      }
      if (token.equals("StackLabel")) {
	getStackType();
      }
      if (token.equals("BarValueLabel")) {
	getBarValueLabel();
      }
      if (token.equals("BarValueLabelBox")) {
	getBarValueLabelRegion();
      }
      if (token.equals("ZAxisLabels")) {
        getZAxisLabels();
      }
      if (token.equals("StackDisplayOrder")) {
        getStackDisplayOrder();
      }
      if (token.equals("BarHighlights")) {
	getBarHighlightSeries();
      }
      if (token.equals("BarSpotlights")) {
	getBarSpotlightSeries();
      }
      if (token.equals("BarDropShadow")) {
	getBarDropShadow();
      }
      if (token.equals("BarCorners")) {
	getBarCorners();
      }
      if (token.equalsIgnoreCase("BarAnimationStyle")) {
        getBarAnimationStyle();
      }
    }
  }
  /**
   * This method is used by the serialization process to write the
   * chart as CDL.
   *
   * @param stream The stream that receives the chart description.
   * @exception IOException if there is an exception with this method.
   */
  public void writeExternal (ObjectOutput stream) throws IOException {
    StringBuffer writeCDLStrBuf = new StringBuffer();
    writeChart(writeCDLStrBuf);
    // getBytes uses the platform default charset.
    stream.write(writeCDLStrBuf.toString().getBytes());
  }
  /**
   * This internal method is used to build the CDL description for the
   * component.
   *
   * @param strBuf The buffer for the CDL.
   */
  public void writeChart (StringBuffer strBuf) {
    // Superclass attributes are written first. Below, only fields that were set or loaded from
    // state produce a line; null fields are omitted.
    super.writeChart(strBuf);
    String cdlToken = null;
    String cdlValue = null;
    if (dataLabels != null) dataLabels.getCDL ("BarLabels", strBuf);
    if (barActiveLabels != null) barActiveLabels.getCDL ("BarActiveLabels", strBuf);
    if (barSeries != null) {
      // The flag is refreshed so the written format matches what the subclass currently reports.
      barSeries.setSaveAsPointBasedCDL(getPointBasedCDL());
      writeVector(strBuf, barSeries.getCDLVector());
    }
    if (barBorder != null) strBuf.append ("BarBorder\t= " + barBorder.getCDL() + ";\n");
    if (barWidths != null) barWidths.getCDL("BarWidth", strBuf);
    if (stackType != null) {
      cdlToken = "StackLabel";
      cdlValue = (String)stackTypeMap.get(stackType);
      if (cdlValue != null) {
	strBuf.append (cdlToken + "\t= " + cdlValue + ";\n");
      }
    }
    if (barValueLabel != null) strBuf.append ("BarValueLabel\t= " + barValueLabel.getCDL() + ";\n");
    if (barValueLabelRegion != null) strBuf.append ("BarValueLabelBox\t= " + barValueLabelRegion.getCDL() + ";\n");
    if (zAxisLabels != null) strBuf.append ("ZAxisLabels\t= " + zAxisLabels.getCDL() + ";\n");
    if (stackDisplayOrder != null) {
      cdlValue = (String)stackDisplayOrderMap.get(stackDisplayOrder);
      strBuf.append ("StackDisplayOrder\t= " + cdlValue + ";\n");
    }
    if (barHighlightSeries != null) {
      strBuf.append("BarHighlights\t= " + barHighlightSeries.getCDL() + ";\n");
    }
    if (barSpotlightSeries != null) {
      strBuf.append("BarSpotlights\t= " + barSpotlightSeries.getCDL() + ";\n");
    }
    if (barDropShadow != null) {
      strBuf.append("BarDropShadow\t= " + barDropShadow.getCDL() + ";\n");
    }
    if (barCorners != null) {
      strBuf.append("BarCorners\t= " + barCorners.getCDL() + ";\n");
    }
    if (barAnimationStyle != null) {
        strBuf.append("BarAnimationStyle\t= ").append(animationStyleMap.get(barAnimationStyle)).append(";\n");
    }
  }
  /**
   * This internal method reset the component state to its default
   * value.
   */
  public void resetState() {
    // Clearing the caches makes every getter re-read state on its next call.
    dataLabels = null;
    barActiveLabels = null;
    barSeries = null;
    barBorder = null;
    barWidths = null;
    stackType = null;
    barValueLabel = null;
    barValueLabelRegion = null;
    zAxisLabels = null;
    stackDisplayOrder = null;
    barHighlightSeries = null;
    barSpotlightSeries = null;
    barDropShadow = null;
    barCorners = null;
    barAnimationStyle = null;
    super.resetState();
  }
}
