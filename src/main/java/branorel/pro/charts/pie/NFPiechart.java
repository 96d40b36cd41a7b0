/*
 * Configures a pie chart by wrapping a JPiechart graph and caching the pie angle, slice positions,
 * slice data and active labels next to the inherited state table. Each setter stores its value and
 * pushes it with sendData under a key such as "PieAngle"; each getter fills its cache from state
 * the first time it finds the cache unset. writeChart appends only values held in these fields, so
 * a value that exists only in state is written by this class after a getter or initializeObjects
 * has loaded it. resetState clears every cache so the next getter reads state again.
 */
package branorel.pro.charts.pie;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JGraph;
import branorel.graphics.JPiechart;
import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFVector;
import branorel.util.NFDebug;
import branorel.util.NFParamException;

public class NFPiechart
  extends NFAbstractPiechart
{
  protected JPiechart      pie              = null;
  /**
   * Semicolon-separated list of key = value pairs returned by getDefaultData: four slices of 200,
   * 300, 400 and 500 labelled Blue, Red, Green and Yellow, exterior labels showing LABEL content,
   * plus background and header styling.
   */
  protected static String  defaultData      = "ChartType = PIECHART;LabelPos = 0.6;Pie3DDepth = -1;SliceLabelStyle = EXTERIOR;SliceLabelContent = LABEL;SliceLabelContentDelimiter = \"\n\";PieSquare = ON;SliceLabelLine = SOLID, 1, null;SliceData = 200, 300, 400, 500;SliceLabels = Blue, Red, Green, Yellow;SliceLabel = (ON, black, \"TimesRoman\", 12);SliceLabelBox = (null,RAISED,2);DwellLabel = (\"\",black,\"Courier\",12,0);DwellLabelBox = (gray,SHADOW,1,null,TILE,black);Background = (white, RAISED, 4);Header = (\"Default Title\",white,\"TimesRoman\",10);HeaderBox = (gray,RECESS,3);";
  /**
   * -1 marks the angle as unset: getAngle then tries state, and writeChart leaves PieAngle out.
   */
  private   int            angle            = -1; // -1 means not set
  private   NFVector       slicePos         = null;
  private   NFVector       dataSet          = null;
  private   NFVector       activeLabels     = null;


  /* ======================================================================== */
  /* Constructors
   **/
	
  /**
   * Default constructor.
   */
  public NFPiechart() {
  }
  /**
   * Constructor that accepts properties.
   */
  public NFPiechart(Properties p) {
    super(p);
  }
	
  /**
   * Constructor that accepts an existing Container for the applet 
   * to host itself in.
   */
	
  public NFPiechart(JPanel container){
    super(container);
  }
	
  /**
   * Constructor that accepts an existing Container for the applet 
   * to host itself in.
   */
	
  public NFPiechart(JPanel container,Properties p){
    super(container,p);
  }

	

  protected void setChartType() {
    chartType = "PIECHART";
  }

  /* Graph      ---------------------------------- */
  protected JGraph createGraph(Applet parent) {
    // The concrete JPiechart is kept in pie while the caller receives it typed as JGraph.
    pie = new JPiechart(parent);
    return (JGraph) pie;
  }


  /* angle ------------------------------------- */
  /**
   * Sets the angle at which the pie is drawn.
   */
  public void setAngle(int angle) { 
    this.angle = angle;
    // Concatenating with "" turns the int into text, so setAngle(45) sends "45".
    sendData("PieAngle", angle + "");
  }
  /**
   * Gets the angle at which the pie is drawn.
   */
  public int getAngle() {
    // Loads from state only while unset; a state value of "30" caches 30. A non-integer string is
    // logged and angle stays -1, so each later call parses it again.
    if (angle == -1 && state != null) {
      String string = (String) state.get("PieAngle");
      if (string != null) {
	try {
	  angle = Integer.parseInt(string);
	} catch (Exception exception) {
	  NFDebug.exception("NFPiechart.getAngle: ", exception);
	}
      }
    }
    return angle;
  }
  /* angle ------------------------------------- */

  /* data set ------------------------------------- */
  /**
   * Sets the data set used to populate the NFPiechart.
   */
  public void setDataSet(NFVector dataSet) 
    throws NFParamException
    {
      // A null data set is ignored: the earlier dataSet is kept and nothing is sent.
      if (dataSet == null) {
	return;
      }

      this.dataSet = dataSet;
      sendData("SliceData", dataSet.getCDL());
    }
  /**
   * Gets the data set of the NFPiechart.
   */
  public NFVector getDataSet() {
    // Parses state's "SliceData" into Double elements. With no state an empty vector is cached and
    // returned, and later calls return that same vector until resetState clears it.
    if (dataSet == null) {
      dataSet = new NFVector();
      if (state != null) {
        dataSet.setCDL(state.get("SliceData"), Double.class);
      }
    }
    return dataSet;
  }
  /* data set ------------------------------------- */

  /* slice pos ------------------------------------- */
  /**
   * Sets the position at which each slice is drawn.
   */
  public void setSlicePos(NFVector slicePos) 
    throws NFParamException
    {
      // Here null clears the cached slicePos before returning, but nothing is sent.
      this.slicePos = slicePos;
      if (slicePos == null) { 
	return;
      }
      sendData("SlicePos", slicePos.getCDL());
    }
  /**
   * Gets the slice position of the NFPiechart.
   */
  public NFVector getSlicePos() {
    if (slicePos == null) {
      slicePos = new NFVector();
      if (state != null) {
        slicePos.setCDL(state.get("SlicePos"), Double.class);
      }
    }
    return slicePos;
  }
  /* slice pos ------------------------------------- */

  public void setActiveLabels(NFVector labels) 
    throws NFParamException
    {
      // Same as setSlicePos: null clears the cache and sends nothing.
      activeLabels = labels;
      if (activeLabels == null) {
	return;
      }
      sendData("ActiveLabels", labels.getCDL());
    }

  public NFVector getActiveLabels () {
    if (activeLabels == null) {
      activeLabels = new NFVector();
      if (state != null) {
        // Elements are parsed as NFActiveLabel objects rather than numbers.
        activeLabels.setCDL(state.get("ActiveLabels"), NFActiveLabel.class);
      }
    }
    return activeLabels;
  }

    
  public String getDefaultData() {
    return defaultData;
  }

  public int getType () {
    return 5;
  }
    


  public void writeChart (StringBuffer pCDL) {
    super.writeChart(pCDL);
    // With angle 90 this appends "PieAngle\t= 90;\n"; SliceData and ActiveLabels go through
    // NFVector's own keyed writer.
    if (angle != -1) {
      pCDL.append("PieAngle\t= " + angle + ";\n");
    }
    if (slicePos != null) {
      pCDL.append("SlicePos\t= " + slicePos.getCDL() + ";\n");
    }
    if (dataSet != null) {
      dataSet.getCDL("SliceData", pCDL);
    }
    if (activeLabels != null) {
      activeLabels.getCDL("ActiveLabels", pCDL);
    }
  }

  /**
   * Initializes the chart objects from the current state.
   **/
  protected void initializeObjects(){
    // With no state, super.initializeObjects and sendUpdate are skipped as well.
    if (state == null) {
      return;
    }
    super.initializeObjects();
    // The getters are called only for their side effect of caching each key found in state.
    Enumeration keys = state.keys();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      if (key.equals("PieAngle")) {
        getAngle();
      }
      if (key.equals("SlicePos")) {
        getSlicePos();
      }
      if (key.equals("SliceData")) {
        getDataSet();
      }
      if (key.equals("ActiveLabels")) {
        getActiveLabels();
      }
    }
    // A single update is sent after every present key has been loaded.
    sendUpdate();
  }

  public void resetState() {
    // Cleared so the next getter call reloads from state instead of returning old values.
    angle = -1;
    slicePos = null;
    dataSet = null;
    activeLabels = null;
    super.resetState();
  }

}
