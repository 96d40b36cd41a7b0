/*
 * Holds the settings for one sector of a dial chart: its name, label, radii, value range, fill,
 * border, tic label style and active label. It converts these settings to and from parenthesized,
 * comma-separated CDL attribute strings. Setters raise separate modified flags, which the
 * accessors at the end expose, so each group of settings can be told apart by the CDL string it
 * feeds. Each getCDL... builder starts with the sector name. Each setCDL... parser splits its
 * input with NFProUtil.getAttributeArray and reads fields by position, so a field that is absent
 * or fails notANull leaves the current value alone.
 */
package branorel.pro.charts.dial;

import java.awt.Color;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFTextStyle;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

public class NFDialSector extends NFBaseClass
{
  // chart specific settings
  private String sectorName = null;
  private String sectorLabel = null;
  /**
   * Boxed fields stay null until set, and null means unset; the numeric and boolean getters then
   * return their own defaults instead.
   */
  private Double innerRadius = null;
  private Double outerRadius = null;
  private Double startValue = null;
  private Double stopValue = null;
  private Color fillColor = null;
  private Boolean showTicLabels = null;
  private Double ticLabelPosition = null;
  private NFTextStyle ticLabelStyle = null;
  private NFLine borderLine = null;
  private NFActiveLabel activeLabel = null;
  private NFFillPattern fillPattern = null;

  // modified flags
  private boolean sectorModified = false;
  /**
   * All flags start false and only setters raise them; nothing in this class clears them again.
   */
  private boolean dataModified = false;
  private boolean ticsModified = false;
  private boolean fillPatternModified = false;
  private boolean activeLabelModified = false;
  private boolean borderModified = false;
  private boolean fillColorModified = false;

  // constructors
  public NFDialSector()
  {
    // An unnamed sector gets a name built from a random double, such as "Sector0.123…", so
    // separate sectors are unlikely to share a name.
    sectorName = "Sector" + Math.random();
    sectorModified = true;
  }

  public NFDialSector(String sectorName)
  {
    this.sectorName = sectorName;
    sectorModified = true;
  }

  public synchronized Object clone() throws CloneNotSupportedException
  {
    // super.clone gives a shallow copy, so the four mutable style objects are cloned again and
    // stored through setters. This raises the matching modified flags on the copy. setFillPattern
    // also replaces the copy's fill color with the pattern's foreground unless the pattern type is
    // NONE.
    NFDialSector result = (NFDialSector)super.clone();
    
    if (fillPattern != null) result.setFillPattern((NFFillPattern)fillPattern.clone());
    if (ticLabelStyle != null) result.setTicLabelStyle((NFTextStyle)ticLabelStyle.clone());
    if (activeLabel != null) result.setActiveLabel((NFActiveLabel)activeLabel.clone());
    if (borderLine != null) result.setBorderLine((NFLine)borderLine.clone());
    
    return result;
  }

  // public methods
  public void setSectorName(String name)
  {
    sectorName = name;
    sectorModified = true;
  }

  public String getSectorName()
  {
    return sectorName;
  }

  public void setSectorLabel(String name)
  {
    sectorLabel = name;
    sectorModified = true;
  }

  public String getSectorLabel()
  {
    return sectorLabel;
  }

  public void setStartValue(double start)
  {
    startValue = new Double(start);
    dataModified = true;
  }

  public double getStartValue()
  {
    // An unset start defaults to 0, and an unset stop defaults to 359 (see getStopValue).
    if (startValue == null) return 0;
    return startValue.doubleValue();
  }

  public void setStopValue(double stop)
  {
    stopValue = new Double(stop);
    dataModified = true;
  }

  public double getStopValue()
  {
    if (stopValue == null) return 359;
    return stopValue.doubleValue();
  }

  public void setInnerRadius(double inner)
  {
    innerRadius = new Double(inner);
    sectorModified = true;
  }

  public double getInnerRadius()
  {
    // Radii default to 0 inside and 100 outside when unset.
    if (innerRadius == null) return 0;
    return innerRadius.doubleValue();
  }

  public void setOuterRadius(double outer)
  {
    outerRadius = new Double(outer);
    sectorModified = true;
  }

  public double getOuterRadius()
  {
    if (outerRadius == null) return 100;
    return outerRadius.doubleValue();
  }

  public void setFillColor(Color fillColor)
  {
    this.fillColor = fillColor;
    sectorModified = true;
    fillColorModified = true;
  }

  public Color getFillColor()
  {
    return fillColor;
  }

  /**
   * The sector label show, position and style methods are aliases of the tic label ones, so both
   * names share one field and the ticsModified flag.
   */
  public void setShowSectorLabel(boolean show) { setShowTicLabels(show); }
  public void setShowTicLabels(boolean show)
  {
    showTicLabels = new Boolean(show);
    ticsModified = true;
  }

  public boolean getShowSectorLabel() { return getShowTicLabels(); }
  public boolean getShowTicLabels()
  {
    // Tic labels are shown by default.
    if (showTicLabels == null) return true;
    return showTicLabels.booleanValue();
  }

  public void setSectorLabelPosition(double pos) { setTicLabelPosition(pos); }
  public void setTicLabelPosition(double pos)
  {
    ticLabelPosition = new Double(pos);
    ticsModified = true;
  }

  public double getSectorLabelPosition() { return getTicLabelPosition(); }
  public double getTicLabelPosition()
  {
    // The label position defaults to 0.6 when unset.
    if (ticLabelPosition == null) return 0.6;
    return ticLabelPosition.doubleValue();
  }

  public void setSectorLabelStyle(NFTextStyle style) { setTicLabelStyle(style); }
  public void setTicLabelStyle(NFTextStyle style)
  {
    ticLabelStyle = style;
    ticsModified = true;
  }

  public NFTextStyle getSectorLabelStyle() { return getTicLabelStyle(); }
  public NFTextStyle getTicLabelStyle()
  {
    return ticLabelStyle;
  }

  public void setBorderLine(NFLine line)
  {
    borderLine = line;
    borderModified = true;
  }

  public NFLine getBorderLine()
  {
    return borderLine;
  }

  public void setActiveLabel(NFActiveLabel activeLabel)
  {
    this.activeLabel = activeLabel;
    activeLabelModified = true;
  }

  public NFActiveLabel getActiveLabel()
  {
    return activeLabel;
  }

  public void setFillPattern(NFFillPattern fill)
  {
    // fill must not be null, because getType is called on it below.
    fillPattern = fill;
    fillPatternModified = true;

    // type 0 means no fill
    if (fill.getType() == NFFillPattern.NONE) return;

    // For any type other than NONE, the pattern's foreground, or black if it has none, becomes the
    // fill color. That also raises sectorModified and fillColorModified. With NONE the previous
    // fill color stays.
    Color color = fill.getForeground();
    if (color == null) color = Color.black;

    setFillColor(color);
  }

  public NFFillPattern getFillPattern()
  {
    return fillPattern;
  }

  // these are used to set/get data/color attributes
  public String getCDLSector(String avgLabel)
  {
    // Builds (name,color,avgLabel,outer,inner[,label]). A null name or avgLabel is written as
    // unquoted null, and a null color leaves an empty field. For example, name S1 with defaults
    // gives ("S1",,null,100.0,0.0).
    StringBuffer cdl = new StringBuffer();

    cdl.append("(");

    if (sectorName != null) cdl.append("\"");
    cdl.append(sectorName);
    if (sectorName != null) cdl.append("\"");
    cdl.append(",");

    if (getFillColor() != null) cdl.append(NFColor.toString(getFillColor()) + "");
    cdl.append(",");

    if (avgLabel != null) cdl.append("\"");
    cdl.append(avgLabel);
    if (avgLabel != null) cdl.append("\"");
    cdl.append(",");

    cdl.append(getOuterRadius() + "");
    cdl.append(",");
    cdl.append(getInnerRadius() + "");

    if (sectorLabel != null) cdl.append(",\"" + sectorLabel + "\"");

    cdl.append(")");

    return cdl.toString();
  }

  public void setCDLSector(String cdl)
  {
    if (cdl == null) return;

    try
    {
      // Field 2, the average label, is read by position but never applied here.
      String[] values = NFProUtil.getAttributeArray(cdl);
      if (values == null) return;

      // sector name
      if ((values.length > 0) && notANull(values[0]))
        sectorName = NFProUtil.trimQuotes(values[0]);

      // sector color
      if ((values.length > 1) && notANull(values[1]))
        setFillColor(NFColor.get(values[1]));

      // outer radius
      if ((values.length > 3) && notANull(values[3]))
      {
        String token = values[3];
        if(token.length()>0)
          setOuterRadius(new Double(token).doubleValue());
      }

      // inner radius
      if ((values.length > 4) && notANull(values[4]))
      {
        String token = values[4];
        if(token.length()>0)
          setInnerRadius(new Double(token).doubleValue());
      }

      // sector label
      if ((values.length > 5) && notANull(values[5]))
        sectorLabel = NFProUtil.trimQuotes(values[5]);
      else
        sectorLabel = null;
    }
    catch (Exception ex) { NFDebug.exception("setCDLSector: " + cdl + " ", ex); }
  }

  public String getCDLSectorData()
  {
    // The name is always quoted here, even when null. Defaults give ("S1",0.0,359.0).
    StringBuffer cdl = new StringBuffer();

    cdl.append("(");
    cdl.append("\"" + sectorName + "\"");
    cdl.append(",");
    cdl.append(getStartValue() + "");
    cdl.append(",");
    cdl.append(getStopValue() + "");
    cdl.append(")");

    return cdl.toString();
  }

  public String getCDLSectorColor()
  {
    StringBuffer cdl = new StringBuffer();

    cdl.append("(");
    cdl.append("\"" + sectorName + "\"");
    cdl.append(",");
    // Unlike getCDLSector, a missing color is written as the literal null.
    cdl.append(getFillColor() == null ? "null" : NFColor.toString(getFillColor()));
    cdl.append(")");

    return cdl.toString();
  }

  public void setCDLSectorData(String cdl)
  {
    if (cdl == null) return;

    try
    {
      // Field 0, the name, is skipped; only the start and stop values are applied.
      String[] values = NFProUtil.getAttributeArray(cdl);
      if (values == null) return;

      // start value
      if ((values.length > 1) && notANull(values[1]))
      {
        String token = values[1];
        if(token.length()>0)
          setStartValue(new Double(token).doubleValue());
      }

      // stop value
      if ((values.length > 2) && notANull(values[2]))
      {
        String token = values[2];
        if(token.length()>0)
          setStopValue(new Double(token).doubleValue());
      }
    }
    catch (Exception ex) { NFDebug.exception("setCDLSectorData: " + cdl + " ", ex); }
  }

  public void setCDLSectorColors(String cdl)
  {
    if (cdl == null) return;

    try
    {
      String[] values = NFProUtil.getAttributeArray(cdl);
      if (values == null) return;

      // fill color
      if ((values.length > 1) && notANull(values[1]))
      {
        Color color = NFColor.get(values[1]);
        // If NFColor.get yields null, the current fill color is kept.
        if (color != null) setFillColor(color);
      }
    }
    catch (Exception ex) { NFDebug.exception("setCDLSectorColors: " + cdl + " ", ex); }
  }

  public String getCDLSectorTicStyle()
  {
    // Builds (name,ON|OFF,position,style…). Without a text style the output ends in a trailing
    // comma, for example ("S1",ON,0.6,).
    StringBuffer cdlBuf = new StringBuffer();

    cdlBuf.append("(");

    // label name
    if (sectorName != null) cdlBuf.append("\"");
    cdlBuf.append(sectorName);
    if (sectorName != null) cdlBuf.append("\"");

    cdlBuf.append(",");

    // show chart labels
    cdlBuf.append((getShowTicLabels() ? "ON" : "OFF"));

    cdlBuf.append(",");

    // position
    cdlBuf.append(getTicLabelPosition() + "");

    cdlBuf.append(",");

    NFTextStyle style = getTicLabelStyle();
    if (style != null) style.getCDL(cdlBuf,false);

    cdlBuf.append(")");
    return cdlBuf.toString();
  }

  public void setCDLSectorTicStyle(String cdl)
  {
    if (cdl == null) return;

    try
    {
      String[] values = NFProUtil.getAttributeArray(cdl);
      if (values == null) return;

      // show label
      if ((values.length > 1) && notANull(values[1]))
      {
        String token = NFProUtil.trimQuotes(values[1]);
        // After quotes are trimmed, any value other than exactly OFF turns labels on.
        setShowTicLabels((token.equals("OFF") ? false : true));
      }

      // position
      if ((values.length > 2) && notANull(values[2]))
      {
        String token = values[2];
        if(token.length()>0)
          setTicLabelPosition(new Double(token).doubleValue());
      }

      // text style
      if(values.length > 3)
      {
        NFTextStyle style = new NFTextStyle();
        style.setCDL(values,3);
        setTicLabelStyle(style);
      }
    }
    catch (Exception ex) { NFDebug.exception("setCDLSectorTicStyle: " + cdl + " ", ex); }
  }

  public String getCDLSectorFillPattern()
  {
    StringBuffer cdl = new StringBuffer();

    cdl.append("(");
    if (sectorName != null) cdl.append("\"");
    cdl.append(sectorName);
    if (sectorName != null) cdl.append("\"");
    cdl.append(",");

    // fillPattern
    NFFillPattern fp = getFillPattern();
    // A null pattern leaves just the name and a trailing comma.
    if (fp != null) fp.getCDL(cdl,false);

    cdl.append(")");
    return cdl.toString();
  }

  public void setCDLSectorFillPattern(String cdl)
  {
    if (cdl == null) return;

    try
    {
      String[] values = NFProUtil.getAttributeArray(cdl);
      if (values == null) return;

      if (values.length > 1)
      {
        NFFillPattern fp = new NFFillPattern();
        fp.setCDL(values,1);
        // Going through setFillPattern also updates the fill color from the pattern's foreground.
        setFillPattern(fp);
      }
    }
    catch (Exception ex) { NFDebug.exception("setCDLSectorFillPattern: " + cdl + " ", ex); }
  }

  public String getCDLSectorBorder()
  {
    StringBuffer bufCDL = new StringBuffer();

    bufCDL.append("(");
    if (sectorName != null) bufCDL.append("\"");
    bufCDL.append(sectorName);
    if (sectorName != null) bufCDL.append("\"");
    bufCDL.append(",");

    // Line
    NFLine line = getBorderLine();
    // With no border set, a default solid, width 1, black line is written, so the output looks the
    // same as an explicit line of that style.
    if (line == null) bufCDL.append("SOLID, 1, black");
    else line.getCDL(bufCDL, false);

    bufCDL.append(")");

    return bufCDL.toString();
  }

  public void setCDLSectorBorder(String cdl)
  {
    if (cdl == null) return;

    // This parser has no try/catch, so exceptions thrown while parsing reach the caller.
    String[] attributeArray = NFProUtil.getAttributeArray(cdl);
    if (attributeArray == null) return;

    // Only an empty array is rejected. An array holding just the name still reaches NFLine.setCDL
    // with start index 1.
    if (attributeArray.length < 1) return;

    {
      NFLine line = new NFLine();
      line.setCDL(attributeArray, 1);
      setBorderLine(line);
    }
  }

  public String getCDLSectorActiveLabel()
  {
    StringBuffer bufCDL = new StringBuffer();

    bufCDL.append("(");
    if (sectorName != null) bufCDL.append("\"");
    bufCDL.append(sectorName);
    if (sectorName != null) bufCDL.append("\"");

    // check for activeLabel being null
    if (getActiveLabel() == null)
    {
      bufCDL.append(")");
      return bufCDL.toString();
    }

    bufCDL.append(",");

    NFActiveLabel active = getActiveLabel();
    active.getCDL(bufCDL, false);

    bufCDL.append(")");

    return bufCDL.toString();
  }

  public void setCDLSectorActiveLabel(String cdl)
  {
    if (cdl == null) return;

    String[] attributeArray = NFProUtil.getAttributeArray(cdl);
    if (attributeArray == null) return;

    if (attributeArray.length < 1) return;

    {
      // As with the border, a new object is built from index 1 on and replaces the current active
      // label.
      NFActiveLabel active = new NFActiveLabel();
      active.setCDL(attributeArray, 1);
      setActiveLabel(active);
    }
  }

  // modified flag accessors
  public boolean getSectorModified() { return sectorModified; }
  public boolean getDataModified() { return dataModified; }
  /**
   * getLabelModified reports the same flag as getTicsModified, because the label and tic settings
   * share storage.
   */
  public boolean getLabelModified() { return getTicsModified(); }
  public boolean getTicsModified() { return ticsModified; }
  public boolean getActiveLabelModified() { return activeLabelModified; }
  public boolean getBorderModified() { return borderModified; }
  public boolean getFillColorModified() { return fillColorModified; }
  public boolean getFillPatternModified() { return fillPatternModified; }
}
