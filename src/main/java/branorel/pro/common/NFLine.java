package branorel.pro.common;

import java.awt.Color;
import java.util.Hashtable;

import branorel.graphics.ILine;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
 * Encapsulates data that may be used for drawing a line. 
 * Line Type, Line Color, and Line Thickness
 */

public class NFLine
       extends NFBaseClass
       implements NFCDLGenerator, ILine {

  // returned by getStyle
  public final static int   NONE        = 0;
  /**
   * These codes are the keys accepted by setStyle and the values read from CDL.
   */
  public final static int   SOLID       = 1;
  public     final static int   DOTTED      = 2;
  public final static int   DASHED      = 3;
  public final static int   DOTDASH     = 4;
  
  // String -> Integer and Integer -> String
  public static Hashtable lineTypeMap = null;
  static {
    // Holds both directions. setStyle checks codes against it, setCDL turns names into codes, and
    // getCDL turns codes back into names.
    lineTypeMap=new Hashtable();
    lineTypeMap.put("NONE",  new Integer(NONE));
    lineTypeMap.put("SOLID",  new Integer(SOLID));
    lineTypeMap.put("DOTTED", new Integer(DOTTED));
    lineTypeMap.put("DASHED", new Integer(DASHED));
    lineTypeMap.put("DOTDASH", new Integer(DOTDASH));
    
    lineTypeMap.put(new Integer(NONE),  "NONE");
    lineTypeMap.put(new Integer(SOLID), "SOLID");
    lineTypeMap.put(new Integer(DOTTED), "DOTTED");
    lineTypeMap.put(new Integer(DASHED), "DASHED");
    lineTypeMap.put(new Integer(DOTDASH), "DOTDASH");
  }
  
  private Integer thickness = null;
  private Integer style = null;
  private java.awt.Color color = null;

  /**
   * Returned by getStyle while no style has been set. Being a non-static field, a subclass can
   * change it.
   */
  protected int DEFAULT_STYLE = NONE;

  public NFLine() {
  }

  public NFLine(int style, int thickness, Color color) {
    setStyle(style);
    setThickness(thickness);
    setColor(color);
  }

  /**
   * Sets the line thickness in pixels
   * @param t  the line thickness
   */
  public void setThickness(int t) {
    thickness = new Integer(t);
    super.modified = true;
  }
  /**
   * Returns the line thickness in pixels
   * @return  the line thickness, 1 is the default line thickness
   */
  
  public int getThickness() {
    if (thickness == null)
      return 1;
    return thickness.intValue();
  }

  /**
   * Set the line style.
   * @param s  The line style:
   *              NONE, DOTTED, DASHED, SOLID, DOTDASH
   */
  public void setStyle(int s) {
    NFProUtil.verifyConstant(lineTypeMap, s, "Line type ");
    style = new Integer(s);
    super.modified = true;
  }

  /**
   * Get the type of the line.  The line type is a constant
   * representing a line style.
   * @return  The type of the line.
   */
  public int getStyle() {
    if (style == null)
      return DEFAULT_STYLE;
    return style.intValue();
  }

  /**
   * Sets the color of the line.  The color is an object of the
   * type java.awt.Color.
   * @param color  The color of the line.
   */
  public void setColor(Color color) {
    this.color = color;
    super.modified = true;
  }

  /**
   * Get the color of the line.  The color is an object of the
   * type java.awt.Color
   * @return  The color of the line.
   */
  public Color getColor() {
    return color;
  }

  public String toString() {
    StringBuffer retBuf = new StringBuffer();
    getCDL(retBuf, true);
    return retBuf.toString();
  }

  public String getCDL() {
    StringBuffer retBuf = new StringBuffer();
    getCDL(retBuf, true);
    return retBuf.toString();
  }

  public void getCDL(StringBuffer retBuf, boolean appendBrackets) {
    String styleName = null;
    // A style object set through setCDL(Object) replaces the three line fields in the output.
    if ((styleName=NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this))) != null)
      retBuf.append(styleName);
    else {
      if (appendBrackets)
        retBuf.append("(");
      // Only explicitly set fields are written. Unset ones stay empty, so reading the string back
      // keeps the getter defaults.
      if (style != null)
        retBuf.append((String)lineTypeMap.get(new Integer(getStyle())));
      retBuf.append(",");
      if (thickness != null)
        retBuf.append(getThickness() + "");
      retBuf.append(",");
      if (color != null)
      retBuf.append(NFColor.toString(color));
      if (appendBrackets)
        retBuf.append(")");
    }
  }

  /**
   * A String is handled as cdl using <code>setCDL( String cdl )</code>;
   * any other object is stored as the style object, which getCDL then
   * outputs instead of the line attributes.
   */
  public void setCDL(Object cdlObject) {
    if (cdlObject == null)
      return;
    if (cdlObject instanceof String)
      setCDL((String)cdlObject);
    else {
      NFProUtil.setStyleObject(this, cdlObject);
      super.modified = true;
    }
  }
  
  public void setCDL(String cdl) {
    if (cdl == null)
      return;
    String attributes[] = NFProUtil.getAttributeArray(cdl);
    setCDL(attributes, 0);
  }

  /**
   * Reads style, thickness and color starting at pos and returns pos + 3. Unknown style names are
   * ignored. On a parse failure it returns -1.
   */
  public int setCDL(String attributes[], int pos) {
    try {
      // Line style
      if (attributes.length > pos && notANull(attributes[pos])) {
        Integer style = (Integer)lineTypeMap.get(attributes[pos]);
        if (style != null)
          setStyle(style.intValue());
      }
      pos++;
      // Line thickness
      if (attributes.length > pos && notANull(attributes[pos]))
        setThickness(Integer.parseInt(attributes[pos]));
      pos++;
      // Line color
      if (attributes.length > pos && notANull(attributes[pos]))
        setColor(NFColor.get(attributes[pos]));
      pos++;
    } catch (Exception e) {
      NFDebug.exception("setCDL ", e);
      return -1;
    }
    return pos;
  }
}
