package branorel.pro.common.lineset;

import java.awt.Color;
import java.util.Hashtable;

import branorel.pro.common.NFCDLGenerator;
import branorel.pro.common.NFLine;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;
import branorel.util.NFGlobal;

/**
 * Represents the drawing of a line (or of a column) in a LineSet.
 *
 * @see branorel.pro.NFLineSetModel
 * @see branorel.pro.NFLineSetGraph
 * @see branorel.pro.common.NFLine
 * @see branorel.pro.common.NFCDLDrawable
 */

public class NFLineSetLine extends NFLine implements NFCDLGenerator
{

  /**
   * Draws only a line through the data.
   */
  public static final int LINE_ONLY = 0; // used internally for setDrawSplineCurve

  /**
   * Draws both a line and a spline curve.
   */
  public static final int LINE_AND_SPLINE = 2; // used internally for setDrawSplineCurveAndLine

  /**
   * Draws only a spline curve.
   */
  public static final int SPLINE_ONLY = 1; // used internally for setDrawSplineCurve

  /**
   * Always draws the line fill.
   */
  public static final int FILL_ENABLED = 0; // used internally for setFillStatus

  /**
   * Never draws the line fill.
   * @see #setFillColor
   */
  public static final int FILL_DISABLED = 1; // used internally for setFillStatus
	 
  /**
   * Draws the line fill conditionally.
   * @see #setFillColor
   */
  public static final int FILL_CONDITIONAL = 2; // used internally for setFillStatus

  /**
   * Each table maps both ways, from name to Integer constant and from Integer constant back to
   * name. setCDL uses the name keys, getCDL uses the Integer keys, and verifyConstant checks a
   * value against the table. String and Integer keys never compare equal, so the two directions
   * can share one table.
   */
  private static Hashtable lineTypeMap = null;
  private static Hashtable fillStatusMap = null;
  static
  {
    lineTypeMap = new Hashtable();
    lineTypeMap.put("NORMAL",new Integer(LINE_ONLY));
    lineTypeMap.put("BOTH",new Integer(LINE_AND_SPLINE));
    lineTypeMap.put("FIT",new Integer(SPLINE_ONLY));
    lineTypeMap.put(new Integer(LINE_ONLY),"NORMAL");
    lineTypeMap.put(new Integer(LINE_AND_SPLINE),"BOTH");
    lineTypeMap.put(new Integer(SPLINE_ONLY),"FIT");

    fillStatusMap = new Hashtable();
    fillStatusMap.put("ON",new Integer(FILL_ENABLED));
    fillStatusMap.put("OFF",new Integer(FILL_DISABLED));
    fillStatusMap.put("COLOR",new Integer(FILL_CONDITIONAL));
    fillStatusMap.put(new Integer(FILL_ENABLED),"ON");
    fillStatusMap.put(new Integer(FILL_DISABLED),"OFF");
    fillStatusMap.put(new Integer(FILL_CONDITIONAL),"COLOR");
  }

  private Color fillColor = null;
  /**
   * A null field means "never set". The getters then return a default, but getCDL writes an empty
   * slot instead of that default, so an unset value stays unset through a CDL round trip.
   */
  private Integer lineType = null;
  private Integer fillStatus = null;

  /* are the lineType and fillStatus attributes written in CDL */
  public boolean includeCDLSplineAttribute = true;
  public boolean includeCDLFillConditionalAttribute = true;

  /**
   * Creates an NFLineSetLine object with all default settings.
   */
  public NFLineSetLine()
  {
  }

  /**
   * Creates an NFLineSetLine object with the specified color.
   * @param color Color of the line.
   */
  public NFLineSetLine(Color color)
  {
    // The style and thickness here are both 1, and the fill color stays null.
    setStyle(SOLID);
    setColor(color);
    setThickness(1);
  }

  /**
   * Creates an NFLineSetLine object with the specified attributes.
   * @param style Style the line, one of the NFLine static style values.
   * @param color Color of the line.
   * @param thickness The thickness of the line, in pixels.
   * @see branorel.pro.common.NFLine
   */
  public NFLineSetLine(int style, Color color, int thickness)
  {
    setStyle(style);
    setColor(color);
    setThickness(thickness);
  }

  /**
   * Creates an NFLineSetLine object with the specified attributes.
   * @param style Style the line, one of the NFLine static style values.
   * @param color Color of the line.
   * @param fillColor Color filling the line.
   * @param thickness The thickness of the line, in pixels.
   * @see branorel.pro.common.NFLine
   */
  public NFLineSetLine(int style, Color color, Color fillColor, int thickness)
  {
    setColor(color);
    setThickness(thickness);
    setStyle(style);
    setFillColor(fillColor);
  }


  /**
   * Set the color with which to fill the area under the line.
   * @see #setFillStatus
   */
  public void setFillColor(Color color)
  {
    fillColor = color;
    modified = true;
  }

  /**
   * Return a reference to the fill color.
   */
  public Color getFillColor()
  {
    return fillColor;
  }

  /**
   * Sets the whether to draw the spline curve.
   */
  public void setDrawSplineCurve(boolean spline)
  {
    // Passing false stores LINE_ONLY even if LINE_AND_SPLINE was set. The two boolean setters
    // overwrite the same field and are not independent flags.
    setLineType(spline?SPLINE_ONLY:LINE_ONLY);
  }

  /**
   * Returns whether a spline curve is drawn in the graph or not.
   */
  public boolean getDrawSplineCurve()
  {
    return getLineType()==SPLINE_ONLY;
  }

  /**
   * Sets whether to draw the spline curve as well as the line.
   */
  public void setDrawSplineCurveAndLine(boolean splineAndLine)
  {
    setLineType(splineAndLine?LINE_AND_SPLINE:LINE_ONLY);
  }

  /**
   * Tests whether the spline curve is also plotted.
   */
  public boolean getDrawSplineCurveAndLine()
  {
    return getLineType()==LINE_AND_SPLINE;
  }

  /**
   * Set the line type
   * The type can be:
   * <ul>
   * <li> LINE_ONLY, where the line is drawn only</li>
   * <li> SPLINE_ONLY, where the spline is drawn only</li>
   * <li> LINE_AND_SPLINE, where both a line and spline are drawn</li>
   * </ul>
   */
  public void setLineType(int type)
  {
    // The value is checked against the Integer keys of lineTypeMap before it is stored.
    NFProUtil.verifyConstant(lineTypeMap,type,"Line Type");
    lineType = new Integer(type);
    modified = true;
  }

  /**
   * Return what kind of line is drawn
   */
  public int getLineType()
  {
    return lineType==null?LINE_ONLY:lineType.intValue();
  }

  /**
   * Set the line fill status.
   * Can be
   * <ul>
   * <li>FILL_ENABLED to always fill the line</li>
   * <li>FILL_DISABLED to never fill the line</li>
   * <li>FILL_CONDITIONAL to fill the line conditionally</li>
   * </ul>
   */
  public void setFillStatus(int status)
  {
    NFProUtil.verifyConstant(fillStatusMap,status,"Fill Status");
    fillStatus = new Integer(status);
    modified = true;
  }

  /**
   * Return the value of the fillStatus attribute.
   */
  public int getFillStatus()
  {
    return fillStatus==null?NFGlobal.FILL_CONTROL_DEFAULT:fillStatus.intValue();
  }

  /**
   * @exclude
   * Used internally by the toolkit to get the CDL representation of this attribute.
   * @param attributesOnly when set <code>true</code> the attributes are enclosed in parentheses.
   */
  @Override
  public void getCDL(StringBuffer cdl, boolean attributesOnly)
  {
    // A style object, if present, replaces the whole output, including the parentheses.
    String objStr = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
    if (null!=objStr)
    {
      cdl.append(objStr);
      return;
    }

    if (attributesOnly) cdl.append("(");
    // The parent writes the NFLine attributes without parentheses. This class adds its own around
    // the full list.
    super.getCDL(cdl,false);
    cdl.append(",");
    // Unset slots are written as "null" or left empty rather than dropped, so setCDL can read
    // every field by position.
    if (fillColor != null) cdl.append(NFColor.toString(fillColor));
    else cdl.append("null");
    // When a flag is false, both the value and its comma are left out. The value is also left
    // empty whenever the field was never set.
    if (includeCDLSplineAttribute)
    {
      cdl.append(",");
      if (lineType!=null)
        cdl.append(lineTypeMap.get(new Integer(lineType.intValue())));
    }
    if (includeCDLFillConditionalAttribute)
    {
      cdl.append(",");
      if (fillStatus!=null)
        cdl.append(fillStatusMap.get(new Integer(fillStatus.intValue())));
    }
    if (attributesOnly) cdl.append(")");
  }

  /**
   * This method allows this object to be instantiated directly from a CDL object representing attributes.
   * Errors while parsing are reported through NFDebug.
   * @param cdl Complete attributes of this object.
   * @see NFLineSetLine
   */
  @Override
  public void setCDL( String cdl )
  {
    // The object is marked modified even if parsing then fails.
    modified = true;
    try
    {
      String a[] = NFProUtil.getAttributeArray(cdl);
      // The parent returns the index of the first attribute after the NFLine ones.
      int i = super.setCDL(a,0); // have super handle the NFLine attributes
      // A short attribute list leaves the missing trailing fields at their current values.
      if (a.length>i && notANull(a[i])) setFillColor(NFColor.get(a[i]));
      i++;
      if (includeCDLSplineAttribute && a.length>i && notANull(a[i]))
      {
        // An unrecognised name gives null here and is skipped without raising an error.
        Integer intVal = (Integer) lineTypeMap.get(a[i]);
        if (intVal!=null) setLineType(intVal);
      }
      if (includeCDLSplineAttribute) i++;
      if (a.length>i && notANull(a[i]))
      {
        Integer intVal = (Integer) fillStatusMap.get(a[i]);
        if (intVal!=null) setFillStatus(intVal);
      }
    }
    catch(Exception e)
    {
      // Fields assigned before the failure keep their new values.
      NFDebug.exception("NFLineSetLine.setCDL " + cdl + " ",e);
    }
  }

}
