package branorel.pro.charts.radar;

import branorel.pro.common.circular.NFBaseRadialAxis;

/**
 *  Represents an axis in a Radar chart.
 */
public class NFRadialAxis extends  NFBaseRadialAxis
{
  /**
   * Written as the axis title in RadialAxesTitles and as the first field of each RadialAxes tuple;
   * may be null.
   */
  protected String  axisName;

  /**
   * Constructs an axis with a null name.
   */
  public NFRadialAxis()
  {
    super();
    axisName = null;
  }

  /**
   * constructs an axis
   * @param name the axis name
   */
  public NFRadialAxis(String name)
  {
    super();
    axisName = name;
  }

  /**
   * sets the value printed at the end of axis
   * @param name the axis name
   */
  public void setAxisName(String name)
  {
    axisName = name;
  }

  /**
   * gets the value printed at the end of axis
   */
  public String getAxisName()
  {
    return axisName;
  }
}
