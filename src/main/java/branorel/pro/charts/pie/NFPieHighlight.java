package branorel.pro.charts.pie;

import java.util.Hashtable;

import branorel.pro.common.NFCDLGenerator;
import branorel.pro.common.NFHighlight;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * NFPieHighlight is a representation readable/writable by the NFPiechart
 * when used for pie highlighting.
 *
 * Implements NFCDLGenerator which allows NFPieHighlight to be used
 * in a NFBaseSeries.
 */
public class NFPieHighlight extends NFHighlight implements NFCDLGenerator {
  
  /**
   * Shares the value -1 with DEFAULT_TYPE, so a highlight with no type set resolves to
   * GRADIENTANGLED through the type map.
   */
  public static final int GRADIENTANGLED 		  = -1;
  

  public static final int DEFAULT_TYPE                  = -1;   

  public static final double DEFAULT_ANGLE		  = 0.0;
  public static final double DEFAULT_GAP		  = 0.0;
  /**
   * Returned by getExtent while no extent has been set.
   */
  public static final double DEFAULT_EXTENT		  = -1.0;
 

  /**
   * Null means unset: the getters fall back to the DEFAULT_ constants, and getCDL leaves that
   * field's slot empty.
   */
  protected Double angle = null;
  protected Double gap = null;
  protected Double extent = null;

  /**
   * Built from the base highlight map plus GRADIENTANGLED in both directions (name to Integer and
   * Integer to name), so lookups work either way.
   */
  protected static Hashtable DEFAULT_TYPE_MAP = null;
  static {
    DEFAULT_TYPE_MAP = new Hashtable();
    // Copied first, so the pie entry added below replaces any base entry with the same key.
    DEFAULT_TYPE_MAP.putAll(NFHighlight.DEFAULT_TYPE_MAP);

    DEFAULT_TYPE_MAP.put("GRADIENTANGLED", new Integer(GRADIENTANGLED));
    DEFAULT_TYPE_MAP.put(new Integer(GRADIENTANGLED), "GRADIENTANGLED");
  }



  /* angle ----------------------------------------- */
  /**
   * Returns the angle of the highlight.
   */
  public double getAngle () {
    if (angle == null) {
      return DEFAULT_ANGLE;
    }
    return angle.doubleValue();
  }
  /**
   * Sets the angle of the highlight.
   * @see branorel.pro.charts.pie.NFPieHighlight#getAngle()
   */
  public void setAngle(double angle) {
    this.angle = new Double(angle);
    modified = true;
  }
  /* angle ----------------------------------------- */

  /* gap ----------------------------------------- */
  /**
   * Returns the gap of the highlight.
   */
  public double getGap () {
    if (gap == null) {
      return DEFAULT_GAP;
    }
    return gap.doubleValue();
  }
  /**
   * Sets the gap of the highlight.
   * @see branorel.pro.charts.pie.NFPieHighlight#getGap()
   */
  public void setGap(double gap) {
    this.gap = new Double(gap);
    modified = true;
  }
  /* gap ----------------------------------------- */

  /* extent ----------------------------------------- */
  /**
   * Returns the extent of the highlight.
   */
  public double getExtent () {
    if (extent == null) {
      return DEFAULT_EXTENT;
    }
    return extent.doubleValue();
  }
  /**
   * Sets the extent of the highlight.
   * @see branorel.pro.charts.pie.NFPieHighlight#getExtent()
   */
  public void setExtent(double extent) {
    this.extent = new Double(extent);
    modified = true;
  }
  /* extent ----------------------------------------- */


  public String getCDL() {
    StringBuffer sb = new StringBuffer();
    getCDL(sb);
    return sb.toString();
  }

  protected void getCDL(StringBuffer sb) {
    // A style object stored by setCDL(Object) takes precedence, and the angle, gap and extent
    // fields are not written.
    String cdl = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
    if (cdl != null) {
      sb.append(cdl);
      return;
    }

    // Base fields followed by angle, gap and extent. For example, angle 45, gap unset and extent
    // 90 give "(<base fields>,45.0,,90.0)".
    sb.append("(");
    super.getCDL(sb);
    sb.append(",");
    if (angle != null) { sb.append(angle.doubleValue()); }
    sb.append(",");
    if (gap != null) { sb.append(gap.doubleValue()); }
    sb.append(",");
    if (extent != null) { sb.append(extent.doubleValue()); }
    sb.append(")");
  }

  /**
   * Null is ignored. A String is parsed as CDL; any other object is kept as the style object.
   */
  public void setCDL(Object cdl) {
    if (cdl == null)   {
      return;
    } else if (cdl instanceof String) {
      setCDL((String) cdl);
      return;
    } else {
      NFProUtil.setStyleObject(this, cdl);
      modified = true;
    }
  }

  public void setCDL(String cdl) {
    if (cdl == null)  { return; }
    String[] cdlVector = NFProUtil.getAttributeArray(cdl);
    setCDL(cdlVector, 0);
  }

  /**
   * Returns the index just past the extent slot, or -1 on a null array or a parse failure. Values
   * that were already applied before a failure stay set.
   */
  protected int setCDL(String[] arr, int start) {
    if (arr == null) {  return -1; }
    int index = -1;

    try {
      // Treated as the index of the first pie-specific slot.
      index = super.setCDL(arr, start);

      if (arr.length > index) {
	if (notANull(arr[index])) {
	  // Non-numeric text throws here and is caught below.
	  setAngle(new Double(arr[index]).doubleValue());
	}
      }
      // The index advances even when the slot is missing, so a short array still returns base
      // index + 3.
      index++;

      if (arr.length > index) {
        if (notANull(arr[index])) {
          setGap(new Double(arr[index]).doubleValue());
        }
      }
      index++;

      if (arr.length > index) { 
	if (notANull(arr[index])) {
	  setExtent(new Double(arr[index]).doubleValue());
	}      
      }
      index++;

    } catch (Exception e) {
      NFDebug.exception("setCDL ", e);
      return -1;
    }
    return index;
  }

  /**
   * Returns the default type, GRADIENTANGLED.
   */
  protected int getDefaultType() {
    return DEFAULT_TYPE;
  }
  
  /**
   * Returns the type map, which adds GRADIENTANGLED to the highlight types.
   */
  protected Hashtable getTypeMap() {
    return DEFAULT_TYPE_MAP;
  }  
}
