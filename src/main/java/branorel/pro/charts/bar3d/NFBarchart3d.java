package branorel.pro.charts.bar3d;

import java.applet.Applet;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JBarchart3D;
import branorel.graphics.JGraph;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.common.NFCorners;
import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFFillBorder;
import branorel.pro.common.NFSpotlightSeries;
import branorel.pro.common.barset.NFBarHighlightSeries;
import branorel.pro.common.rectangular.NFGridBackground;
import branorel.pro.common.rectangular.NFGridLine;

/** ChartType = BARCHART3D. */
public class NFBarchart3d extends NFBarchart
{
  /**
   * Holds the same JBarchart3D that createGraph returns to the superclass.
   */
  protected JBarchart3D bar = null;

  /**
   * Cached view point; stays null until getViewPoint parses one or setViewPoint assigns one, and
   * writeChart emits ViewPoint only while it is non-null.
   */
  protected NFViewPoint viewPoint = null;

  /**
   * Returned by getDefaultData; same CDL syntax as a chart-def file, with BarDepth 40 as the only
   * 3D-specific entry.
   */
  protected static final String defaultData ="ChartType = BARCHART3D;" +
"DwellLabel = (\"\",black,\"SansSerif\",10,0);Background = (white, RAISED, 2);" +
"Header = (\"Default Title\",black,\"SansSerif\",10);" +
"Footer = (\"Default Title\",black,\"SansSerif\",10);" +
"BottomTics = (ON,black,\"SansSerif\",10,0);" +
"LeftTics = (ON,black,\"SansSerif\",10,0);" +
"DataSets = (\"Server 1\", dodgerblue);DataSet1 = 100, 125, 245.78, 147, 67;" +
"BottomTicLayout = (AUTO);" +
"BarLabels\t= \"Mon\", \"Tue\", \"Wed\", \"Thu\", \"Fri\";" +
"BarDepth = 40";

  /** Constructs a chart with no data. */
  public NFBarchart3d(){}

  /** Constructs a chart with no data.
    @param panel an optional panel to put the chart onto
  */
  public NFBarchart3d(JPanel panel)
  {
    super(panel);
  }

  /** Constructs a chart with predefined data.
    @param data identical to valid chart-def file data
  */
  public NFBarchart3d(Properties data)
  {
    super(data);
  }
  /** Constructs a chart with predefined data.
    @param panel an optional panel to put the chart onto
    @param data identical to valid chart-def file data
  */
  public NFBarchart3d(JPanel panel, Properties data)
  {
    super(panel, data);
  }

  /** The default implementation overrides appropriately. */
  protected void setChartType()
  {
    chartType = "BARCHART3D";
  }

  /** Creates the graph object for this subclass */
  protected JGraph createGraph(Applet applet)
  {
    bar = new JBarchart3D(applet);
    return bar;
  }

  // Inherit Javadoc
  public String getDefaultData()
  {
    return defaultData;
  }

  // Inherit Javadoc
  public int getType()
  {
    return 22;
  }

  /** Retrieves the Barchart3D viewing angle. */
  public NFViewPoint getViewPoint()
  {
    // Lazy parse of the "ViewPoint" CDL from state on first call. setCDL catches its own parse
    // errors, so a malformed value still caches a view point with partly default fields.
    if(viewPoint == null)
    {
      NFViewPoint vp = new NFViewPoint();
      try
      {
        String cdl = (String)state.get("ViewPoint");
        vp.setCDL(cdl);
        viewPoint = vp;
      }
      catch(Exception ignore){}
    }
    return viewPoint;
  }

  /** Specifies the Barchart3D viewing angle. */
  public void setViewPoint(NFViewPoint vp)
  {
    // The cache is replaced before sending. A null view point is sent as an empty string, and
    // writeChart then omits ViewPoint.
    viewPoint = vp;
    String cdl = vp==null ? "" : vp.getCDL();
    sendData("ViewPoint", cdl);
  }

  /** This is not implemented in this subclass version. */
  public void setBarAnimationStyle(int animationStyle)
  {
  }

  /** This is not implemented in this subclass version. */
  public int getBarAnimationStyle()
  {
    return 0;
  }

  /** This is not implemented in this subclass version. */
  public void setLegendDwellAnimationStyle(int animationStyle)
  {
  }

  /** This is not implemented in this subclass version. */
  public int getLegendDwellAnimationStyle()
  {
    return 0;
  }

  /** This is not implemented in this subclass version. */
  public void setLegendDwellAnimationHighlight(NFFillBorder highlight)
  {
  }

  /** This is not implemented in this subclass version. */
  public NFFillBorder getLegendDwellAnimationHighlight()
  {
    return null;
  }

  /** This is not implemented in this subclass version. */
  public void setToggleDataVisibility(boolean toggleDataVisibility)
  {
  }

  /** This is not implemented in this subclass version. */
  public boolean getToggleDataVisibility()
  {
    return false;
  }

  /** This is not implemented in this subclass version. */
  public void setDwellAnimationStyle(int dwellAnimationStyle)
  {
  }

  /** This is not implemented in this subclass version. */
  public int getDwellAnimationStyle()
  {
    return 0;
  }

  /** This is not implemented in this subclass version. */
  public void setDwellAnimationHighlight(NFFillBorder highlight)
  {
  }

  /** This is not implemented in this subclass version. */
  public NFFillBorder getDwellAnimationHighlight()
  {
    return null;
  }

  /** This is not implemented in this subclass version. */
  public void setBarHighlightSeries(NFBarHighlightSeries newHighlightSeries)
  {
  }

  /** This is not implemented in this subclass version. */
  public NFBarHighlightSeries getBarHighlightSeries()
  {
    return null;
  }

  /** This is not implemented in this subclass version. */
  public void setBarSpotlightSeries(NFSpotlightSeries spotlightSeries)
  {
  }

  /** This is not implemented in this subclass version. */
  public NFSpotlightSeries getBarSpotlightSeries()
  {
    return null;
  }

  /** This is not implemented in this subclass version. */
  public void setBarDropShadow(NFDropShadow newDropShadow)
  {
  }

  /** This is not implemented in this subclass version. */
  public NFDropShadow getBarDropShadow()
  {
    return null;
  }

  /** This is not implemented in this subclass version. */
  public void setBarCorners(NFCorners truncation)
  {
  }

  /** This is not implemented in this subclass version. */
  public NFCorners getBarCorners()
  {
    return null;
  }

  /** Creates and initializes components from the cdl table. */
  protected void initializeObjects()
  {
    // Without state, the superclass initialization is skipped too.
    if(state == null) return;
    super.initializeObjects();
    // Parsed only when the key exists. Calling getViewPoint unconditionally would cache a default
    // view point, and writeChart would then emit it for every chart.
    if(state.containsKey("ViewPoint")) getViewPoint();
  }

  /** Drops the cached view point, so getViewPoint reads it again from the new state. */
  public void resetState()
  {
    viewPoint = null;
    super.resetState();
  }

  /** Used internally to write the object into a CDL file. */
  public void writeChart(StringBuffer buf)
  {
    super.writeChart(buf);
    if(viewPoint != null)
      buf.append("ViewPoint\t= " + viewPoint.getCDL() + ";");
  }

  /**
   * These four setters are no-ops for the 3D bar chart.
   */
  public void setDataLegendEnabled(boolean dataLegendEnabled) { }
  public void setDataLegendGridBackground(NFGridBackground dataLegendGridBg) { }
  public void setDataLegendGridLine(NFGridLine dataLegendGridLine) { }
  public void setStackedBarConnector(int barConnectorStyle) { }
}
