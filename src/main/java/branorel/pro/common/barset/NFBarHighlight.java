package branorel.pro.common.barset;

import java.util.Hashtable;

import branorel.pro.common.NFCDLGenerator;
import branorel.pro.common.NFCorners;
import branorel.pro.common.NFHighlight;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * This class represents one highlight entry in a NFBarHighlightSeries.
 *
 */
public class NFBarHighlight extends NFHighlight
                           implements NFCDLGenerator {
  /**
   * Returned by getDefaultType. The subclass default type.
   */
  public static final int DEFAULT_TYPE = 7;
  public static final double DEFAULT_TOP_GAP    = 0;
  public static final double DEFAULT_BOTTOM_GAP = 0;
  public static final double DEFAULT_LEFT_GAP   = 0;
  public static final double DEFAULT_RIGHT_GAP  = 0;
  /**
   * Width and height default to -1 while the gaps default to 0. The defaults are only reported by
   * the getters; getCDL leaves unset slots empty.
   */
  public static final double DEFAULT_WIDTH      = -1;
  public static final double DEFAULT_HEIGHT     = -1;
  protected Double topGap    = null;
  protected Double bottomGap = null;
  protected Double leftGap   = null;
  protected Double rightGap  = null;
  protected Double height    = null;
  protected Double width     = null;
  protected NFCorners corners = null;

  /**
   * This constructor creates a default NFBarHighlight object.
   */
  public NFBarHighlight() {
    super();
  }
  /**
   * This method returns the topGap value of this highlight object.
   * @return double The topGap value of this highlight object.
   */
  public double getTopGap() {
    if (topGap == null) {
      return DEFAULT_TOP_GAP;
    } else {
      return topGap.doubleValue();
    }
  }
  /**
   * This method sets the topGap value of this highlight object.
   * @param topGap The topGap value of this highlight object.
   */
  public void setTopGap(double topGap) {
    this.topGap = new Double(topGap);
    modified = true;
  }
  /**
   * This method returns the bottomGap value of this highlight object.
   * @return double The bottomGap value of this highlight object.
   */
  public double getBottomGap() {
    if (bottomGap == null) {
      return DEFAULT_BOTTOM_GAP;
    } else {
      return bottomGap.doubleValue();
    }
  }
  /**
   * This method sets the bottomGap value of this highlight object.
   * @param bottomGap The bottomGap value of this highlight object.
   */
  public void setBottomGap(double bottomGap) {
    this.bottomGap = new Double(bottomGap);
    modified = true;
  }
  /**
   * This method returns the leftGap value of this highlight object.
   * @return double The leftGap value of this highlight object.
   */
  public double getLeftGap() {
    if (leftGap == null) {
      return DEFAULT_LEFT_GAP;
    } else {
      return leftGap.doubleValue();
    }
  }
  /**
   * This method sets the leftGap value of this highlight object.
   * @param leftGap The leftGap value of this highlight object.
   */
  public void setLeftGap(double leftGap) {
    this.leftGap = new Double(leftGap);
    modified = true;
  }
  /**
   * This method returns the rightGap value of this highlight object.
   * @return double The rightGap value of this highlight object.
   */
  public double getRightGap() {
    if (rightGap == null) {
      return DEFAULT_RIGHT_GAP;
    } else {
      return rightGap.doubleValue();
    }
  }
  /**
   * This method sets the rightGap value of this highlight object.
   * @param rightGap The rightGap value of this highlight object.
   */
  public void setRightGap(double rightGap) {
    this.rightGap = new Double(rightGap);
    modified = true;
  }
  /**
   * This method returns the width value of this highlight object.
   * @return double The width value of this highlight object.
   */
  public double getWidth() {
    if (width == null) {
      return DEFAULT_WIDTH;
    } else {
      return width.doubleValue();
    }
  }
  /**
   * This method sets the width value of this highlight object.
   * @param width The width value of this highlight object.
   */
  public void setWidth(double width) {
    this.width = new Double(width);
    modified = true;
  }
  /**
   * This method returns the height value of this highlight object.
   * @return double The height value of this highlight object.
   */
  public double getHeight() {
    if (height == null) {
      return DEFAULT_HEIGHT;
    } else {
      return height.doubleValue();
    }
  }
  /**
   * This method sets the height value of this highlight object.
   * @param height The height value of this highlight object.
   */
  public void setHeight(double height) {
    this.height = new Double(height);
    modified = true;
  }
  /**
   * This method sets the NFCorners object for this highlight style.
   * @param corners The NFCorners object for this highlight style.
   */
  public void setCorners(NFCorners corners) {
    this.corners = corners;
    modified = true;
  }
  /**
   * This method gets the NFCorners object for this highlight style.
   * @return NFCorners The NFCorners object for this highlight style.
   */
  public NFCorners getCorners() {
    return this.corners;
  }
  /**
   * This method returns the CDL description for the object.
   * @return String The CDL description.
   */
  public String getCDL() {
    StringBuffer strBuf = new StringBuffer();
    getCDL(strBuf);
    return strBuf.toString();
  }
  /**
   * This method appends the CDL description for the object to the
   * supplied buffer.
   * @param strBuf The buffer for the CDL.
   */
  protected void getCDL(StringBuffer strBuf) {
    String styleCDL = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
    // A style object's CDL replaces the whole tuple.
    if (styleCDL != null) {
      strBuf.append(styleCDL);
      return;
    }
    // Tuple order: superclass fields, then top, right, bottom, left, width, height, corners. This
    // differs from the getter order, and setCDL(String[], int) must read the same order. Unset
    // slots stay empty to keep positions fixed. For example, only topGap=2 and width=10 gives
    // (<super>,2.0,,,,10.0,,).
    strBuf.append("(");
    super.getCDL(strBuf);
    strBuf.append(",");
    if (topGap != null) {
      strBuf.append(topGap.doubleValue());
    }
    strBuf.append(",");
    if (rightGap != null) {
      strBuf.append(rightGap.doubleValue());
    }
    strBuf.append(",");
    if (bottomGap != null) {
      strBuf.append(bottomGap.doubleValue());
    }
    strBuf.append(",");
    if (leftGap != null) {
      strBuf.append(leftGap.doubleValue());
    }
    strBuf.append(",");
    if (width != null) {
      strBuf.append(width.doubleValue());
    }
    strBuf.append(",");
    if (height != null) {
      strBuf.append(height.doubleValue());
    }
    strBuf.append(",");
    if (corners != null) {
      corners.getCDL(strBuf);
    }
    strBuf.append(")");
  }
  /**
   * This method is used to configure the object based on the
   * supplied CDL.
   * @param cdl The CDL used to configure the object.  Objects that are
   * not strings are set as the style object.
   */
  public void setCDL(Object cdl) {
    // Null is ignored. Any non-String is stored as the style object rather than parsed.
    if (cdl == null) {
      return;
    } else if (cdl instanceof String) {
      setCDL((String)cdl);
    } else {
      NFProUtil.setStyleObject(this, cdl);
      modified = true;
    }
  }
  /**
   * This method is used to configure the object based on the
   * supplied CDL.
   * @param cdl The CDL used to configure the object.
   */
  public void setCDL(String cdl) {
    if (cdl == null) return;
    setCDL(NFProUtil.getAttributeArray(cdl), 0);
  }
  /**
   * This internal method parses the supplied tokens to fill in the
   * values of the object..
   *
   * @param token An array of token strings.
   * @param i     The index of the first token to parse.
   * @return      The index of the token after the last one parsed.
   */
  protected int setCDL(String[] token, int i) {
    // Returns -1 on a null array or any parse error. Values set before the failing token are kept.
    if (token == null) return -1;
    try {
      i = super.setCDL(token, i);
      // Missing trailing tokens and slots that notANull rejects leave that field unset.
      if ((token.length > i) && (notANull(token[i]))) {
        setTopGap(new Double(token[i]));
      }
      i++;
      if ((token.length > i) && (notANull(token[i]))) {
        setRightGap(new Double(token[i]));
      }
      i++;
      if ((token.length > i) && (notANull(token[i]))) {
        setBottomGap(new Double(token[i]));
      }
      i++;
      if ((token.length > i) && (notANull(token[i]))) {
        setLeftGap(new Double(token[i]));
      }
      i++;
      if ((token.length > i) && (notANull(token[i]))) {
        setWidth(new Double(token[i]));
      }
      i++;
      if ((token.length > i) && (notANull(token[i]))) {
        setHeight(new Double(token[i]));
      }
      i++;
      // The corners consume the remaining tokens and return the index after them.
      if (token.length > i) {
	NFCorners corners = new NFCorners();
        i = corners.setCDL(token, i);
	setCorners(corners);
      }
    } catch (Exception e) {
      NFDebug.exception("setCDL ", e);
      i = -1;
    }
    return i;
  }
  /**
   * This method should be overridden by subclassed to return the
   * default type of the object.
   * @return int The default type of the object.
   */
  protected int getDefaultType() {
    return DEFAULT_TYPE;
  }
  /**
   * This method should be overridden by subclassed to return the map
   * of valid type values.
   * @return Hashtable The map of valid type values
   */
  protected Hashtable getTypeMap() {
    return NFHighlight.DEFAULT_TYPE_MAP;
  }
}
