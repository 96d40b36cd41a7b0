package branorel.pro.charts.bar3d;

import java.util.Hashtable;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/** An object used to specify the viewing angle of a barchart3d.
  The coordinates are either cartesian x, y, z or spherical radius, phi and theta.
*/
public class NFViewPoint extends NFBaseClass implements NFCDLGenerator
{
  /**
   * Either CARTESIAN or SPHERICAL. This decides whether the three doubles are x, y, z or radius,
   * phi, theta.
   */
  protected int type;
  protected double xOrRadius, yOrPhi, zOrTheta;

  /** ViewPoint type: direct (x,y,z) specification */
  public final static int CARTESIAN = 0;
  /** ViewPoint type: radius, phi and theta coord. */
  public final static int SPHERICAL = 1;

  //translation tables between type names and constants
  protected static Hashtable viewPointTypes = null;
  /**
   * One table maps both ways: names to Integer constants for setCDL, and Integer constants back to
   * names for getCDL.
   */
  static
  {
    viewPointTypes = new Hashtable(20);
    viewPointTypes.put("CARTESIAN", new Integer(CARTESIAN));
    viewPointTypes.put("SPHERICAL", new Integer(SPHERICAL));

    viewPointTypes.put(new Integer(CARTESIAN), "CARTESIAN");
    viewPointTypes.put(new Integer(SPHERICAL), "SPHERICAL");
  }

  /** Constructs a new NFViewPoint with default values of
    SPHERICAL, 600, 90, 90.
  */
  public NFViewPoint()
  {
    type = SPHERICAL;
    xOrRadius = 600;
    yOrPhi = 90;
    zOrTheta = 90;
    // Only this constructor marks the object modified; the four-argument one leaves the flag as
    // inherited.
    setModified(true);
  }

  /** Constructs a new NFViewPoint with the given type and coordinates. */
  public NFViewPoint(int newType, double newXOrR, double newYOrPhi, double newZOrTheta)
  {
    type = newType;
    xOrRadius = newXOrR;
    yOrPhi = newYOrPhi;
    zOrTheta = newZOrTheta;
  }

  /** Returns the type of view point. */
  public int getType()
  {
    return type;
  }

  /** Sets the type of view point. */
  public void setType(int type)
  {
    // The value is checked against viewPointTypes before it is stored; the four-argument
    // constructor does no such check.
    NFProUtil.verifyConstant(viewPointTypes, type, "View Point type");
    this.type = type;
  }

  /** Gets the x or radius coordinate. */
  public double getXOrRadius()
  {
    return xOrRadius;
  }

  /** Sets the x or radius coordinate. */
  public void setXOrRadius(double xOrRadius)
  {
    this.xOrRadius = xOrRadius;
  }

  /** Gets the y or phi coordinate. */
  public double getYOrPhi()
  {
    return yOrPhi;
  }

  /** Sets the y or phi coordinate. */
  public void setYOrPhi(double yOrPhi)
  {
    this.yOrPhi = yOrPhi;
  }

  /** Gets the z or theta coordinate. */
  public double getZOrTheta()
  {
    return zOrTheta;
  }

  /** Sets the z or theta coordinate. */
  public void setZOrTheta(double zOrTheta)
  {
    this.zOrTheta = zOrTheta;
  }

  /** Synonym for getCDL().*/
  public String toString()
  {
    return getCDL();
  }

  /** Initializes the object using the given CDL string. */
  public void setCDL(String cdl)
  {
    try
    {
      // Positional tuple: type name, x or radius, y or phi, z or theta. A field is replaced only
      // when its entry passes the length check and notANull; otherwise the current value stays.
      String[] tuple = NFProUtil.getAttributeArray(cdl);
      int cnt = 0;
      if(tuple.length > ++cnt && notANull(tuple[cnt - 1]))
        type = ((Integer)(viewPointTypes.get(tuple[cnt - 1]))).intValue();
      if(tuple.length > ++cnt && notANull(tuple[cnt - 1]))
        xOrRadius = Double.parseDouble(tuple[cnt - 1]);
      if(tuple.length > ++cnt && notANull(tuple[cnt - 1]))
        yOrPhi = Double.parseDouble(tuple[cnt - 1]);
      if(tuple.length > ++cnt && notANull(tuple[cnt - 1]))
        zOrTheta = Double.parseDouble(tuple[cnt - 1]);
    }
    catch(Exception ex)
    {
      NFDebug.exception("setCDL " + cdl + " ", ex);
    }
  }

  /** Returns the serialized object text */
  public String getCDL()
  {
    // Default view point gives "(SPHERICAL,600.0,90.0,90.0)", because doubles are appended with
    // Java's default formatting.
    StringBuffer buf = new StringBuffer();
    //viewpt (type,x or radius,y or phi,z or theta)
    buf.append("(").
        append(viewPointTypes.get(new Integer(type))).
        append("," + xOrRadius).
        append("," + yOrPhi).
        append("," + zOrTheta).
        append(")");
    return buf.toString();
  }
}
