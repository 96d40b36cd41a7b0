package branorel.pro.charts.box;

import java.applet.Applet;
import java.awt.Color;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JBoxchart;
import branorel.graphics.JGraph;
import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFDataChart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;
import branorel.util.NFParamException;

/**
The NFBoxchart class provides control over a
Boxchart. Various drawing and styling properties related to the
visual behavior of the boxchart can be controlled and queried.
(Box plots are also known as box-and-whiskers plots.)  Boxcharts
use a data series concept that allows multiple sets of data values
to be sent to the chart, each data set with its own characteristics.
In a boxchart, one data set is a single box in the display.  The
NFBoxSeries class and the NFBoxSet classes allow the properties of
the boxchart data to be modified.

@see NFDataChart
*/
public class NFBoxchart extends NFDataChart {
	
	protected JBoxchart box = null;
	protected static  String defaultData = "";// no default data currently

	protected static int DEFAULT_SYMBOL_WIDTH = 95;
	protected static int DEFAULT_BOX_WIDTH = 75;
	protected static int DEFAULT_PERCENTILEN = 10;
	
	
   /** Constant object for horizontal orientation
   */
   public static final int HORIZONTAL =2;

   /** Constant object for vertical orientation
   */
   public static final int VERTICAL =1;

	/** Standard Box Plot - Basic Tukey Box with
	* standard deviations and stubs
	*/
	public static final int STANDARD = 0;
	/** Exploratory Data Analysis style trendline
	* feature
	*/
	public static final int EDA = 1;
	/** Gaussian (or normal distribution) curve
	* drawn overlay of Boxchart
	*/
	public static final int GAUSSIAN = 3;
	/** Draw 90th and 10th percentile boxes showing
	* overlap
	*/
	public static final int TENNINETY = 2;
	/** Draw the Nth Percentile boxes showing overlapping
	* standard deviations.
	*/
	public static final int PERCENTN = 4;

	public static final int BOX_WHISKER = 0;
	public static final int LINE_WHISKER = 1;
	public static final int OVER = 0;
	public static final int UNDER = 1;
	public static final int OFF = 0;
	public static final int LINEAR = 1;
	public static final int SQRT = 2;

	protected static Hashtable relativeBoxSymbolWidthMap = null;
	static {
		// Every lookup map here is two-way. A keyword maps to its Integer constant, and that
		// constant maps back to the keyword. Setters use the Integer-to-keyword side to build the
		// value they send. Getters use the keyword-to-Integer side to parse the state. Several
		// constants share the value 0 (OFF, OVER, BOX_WHISKER, STANDARD), so each map must stay
		// separate or the reverse entries would overwrite one another.
		relativeBoxSymbolWidthMap = new Hashtable();
		relativeBoxSymbolWidthMap.put("OFF", new Integer(OFF) );
		relativeBoxSymbolWidthMap.put("LINEAR", new Integer(LINEAR) );
		relativeBoxSymbolWidthMap.put("SQRT", new Integer(SQRT) );
		relativeBoxSymbolWidthMap.put(new Integer(OFF), "OFF");
		relativeBoxSymbolWidthMap.put(new Integer(LINEAR), "LINEAR");
		relativeBoxSymbolWidthMap.put(new Integer(SQRT), "SQRT");
	}

	protected static Hashtable fencePositionMap = null;
	static {
		fencePositionMap = new Hashtable();
		fencePositionMap.put("OVER", new Integer(OVER) );
		fencePositionMap.put("UNDER", new Integer(UNDER) );
		fencePositionMap.put(new Integer(OVER), "OVER");
		fencePositionMap.put(new Integer(UNDER), "UNDER");
	}

	protected static Hashtable whiskerTypeMap = null;
	static {
		whiskerTypeMap = new Hashtable();
		whiskerTypeMap.put("BOX", new Integer(BOX_WHISKER) );
		whiskerTypeMap.put("LINE", new Integer(LINE_WHISKER) );
		whiskerTypeMap.put(new Integer(BOX_WHISKER), "BOX");
		whiskerTypeMap.put(new Integer(LINE_WHISKER), "LINE");
	}

	protected static Hashtable graphLayoutMap = null;
	static {
		graphLayoutMap = new Hashtable();
		graphLayoutMap.put("HORIZONTAL", new Integer(HORIZONTAL) );
		graphLayoutMap.put("VERTICAL", new Integer(VERTICAL) );
		graphLayoutMap.put(new Integer(HORIZONTAL), "HORIZONTAL");
		graphLayoutMap.put(new Integer(VERTICAL), "VERTICAL");
	}

	protected static Hashtable plotTypeMap = null;
	static {
		plotTypeMap = new Hashtable();
		plotTypeMap.put("STANDARD", new Integer(STANDARD) );
		plotTypeMap.put("EDA", new Integer(EDA) );
		plotTypeMap.put("GAUSSIAN", new Integer(GAUSSIAN) );
		plotTypeMap.put("TENNINETY", new Integer(TENNINETY) );
		plotTypeMap.put("PERCENTN", new Integer(PERCENTN) );
		plotTypeMap.put(new Integer(STANDARD), "STANDARD");
		plotTypeMap.put(new Integer(EDA), "EDA");
		plotTypeMap.put(new Integer(GAUSSIAN), "GAUSSIAN");
		plotTypeMap.put(new Integer(TENNINETY), "TENNINETY");
		plotTypeMap.put(new Integer(PERCENTN), "PERCENTN");
		}

	protected static Hashtable onOffMap = null;
	static {
		onOffMap = new Hashtable();
		// Parsing accepts the keyword with or without surrounding double quotes, so both ON and
		// "ON" read as true. The reverse entries produce only the unquoted form, which is what
		// gets sent and written.
		onOffMap.put("ON", new Boolean(true) );
		onOffMap.put("\"ON\"", new Boolean(true) );
		onOffMap.put("OFF", new Boolean(false) );
		onOffMap.put("\"OFF\"", new Boolean(false) );
		onOffMap.put(new Boolean(true), "ON");
		onOffMap.put(new Boolean(false), "OFF");
	}
	
	// Vector to hold the labels for each data value or group of values
	private NFVector dataLabels = null;
	private NFVector boxActiveLabels = null;
	private NFBoxSeries boxSeries = null;
	private Color outlierColor = null;
	private Color medianColor = null;
	private Integer boxHeight = null;
	private Boolean dataIsSummary = null;
	private Boolean dataIsSummaryWithMean = null;
	private Integer boxWidth = null;
	private Integer boxSymbolWidth = null;
	private Integer graphLayout = null;
	private Integer plotType = null;
	private Integer whiskerType = null;
	private Integer fencePosition = null;
	private Boolean boxFences = null;
	private Boolean dataPointJitter = null;
	private Color dataPointColor = null;
	private Color meanColor = null;
	private NFLine meanLine = null;
	private Integer minimumDataPoints = null;
	private Boolean showDataPoints = null;
	private NFVector meanActiveLabels = null;
	private Boolean naturalDisplayOrder = null;
	private Integer relativeBoxSymbolWidth = null;
	private NFVector boxLimitLineStyle = null;
	private NFVector boxLimitLines = null;
	private Integer percentileN = null;
	private boolean drawFences = true;
	private Integer boxAnimationStyle = null;
	
	public static final int BOX_ANIMATION_STYLE_NONE = 0;
	public static final int BOX_ANIMATION_STYLE_SCALE = 1;
	public static final int BOX_ANIMATION_STYLE_FADE = 2;
	private static Map<Object, Object> boxAnimationStyleMap = null;
	static {
		boxAnimationStyleMap = new HashMap<Object, Object>();
		boxAnimationStyleMap.put("NONE", BOX_ANIMATION_STYLE_NONE);
		boxAnimationStyleMap.put("SCALE", BOX_ANIMATION_STYLE_SCALE);
		boxAnimationStyleMap.put("FADE", BOX_ANIMATION_STYLE_FADE);
		boxAnimationStyleMap.put(BOX_ANIMATION_STYLE_NONE, "NONE");
		boxAnimationStyleMap.put(BOX_ANIMATION_STYLE_SCALE, "SCALE");
		boxAnimationStyleMap.put(BOX_ANIMATION_STYLE_FADE, "FADE");
	}
	

   /** Constructs a new NFBoxchart object.<p>
   */
   public NFBoxchart()
   {
   }

   /** Constructs a new NFBoxchart object.<p>
   */
   public NFBoxchart(JPanel panel)
   {
	   super(panel);
   }

   public NFBoxchart(Properties state)
   {
	   super(state);
   }

   public NFBoxchart(JPanel panel, Properties state)
   {
	   super(panel, state);
   }

	protected void setChartType () {
		super.chartType = "BOXCHART";
	}

	protected JGraph createGraph(Applet applet) {
		// The JBoxchart is kept in a field as well as returned, so it stays reachable as its
		// concrete type.
		box = new JBoxchart(applet);
		return box;
	}

    public String getDefaultData() {
        return defaultData;
    }
   /** setOutlierColor(Color color)
   Set the color used for outliers only
   */
   public void setOutlierColor(Color _newColor ) {
        outlierColor = _newColor;
        // A null color sends an empty value and clears the cached color, so the next getter call
        // reads the state again.
        if ( _newColor == null ) {
            sendData("OutlierColor", "");
        } else {
            sendData("OutlierColor", NFColor.toString(_newColor) );
        }
   }

   /** Get the color used for outliers only
   *@see #setOutlierColor
   */
   public Color getOutlierColor() {
   	// Getters use a lazy cache. A null field means the value has not yet been read from the state.
   	// A setter fills the field directly, and resetState clears it so the next call parses the
   	// state again. A parse failure is logged, and the field stays null.
   	if ( outlierColor == null ) {
		try {
        	String strColor = (String) state.get("OutlierColor");
		outlierColor = NFColor.get(strColor);
		} catch ( Exception e ) { NFDebug.exception("getOutlierColor ", e); }
     	}
	return outlierColor;
   }

   /** setMedianColor(Color color)
   Set the color used for median traces only 
   */
   public void setMedianColor(Color _newColor ) {
    	medianColor = _newColor;
        if ( _newColor == null ) {
            sendData("MedianColor", "");
        } else {
            sendData("MedianColor", NFColor.toString(_newColor) );
        }
   }

   /** Get the color used for median traces only
   */
   public Color getMedianColor() {
   		if ( medianColor == null ) {
			try {
			    String strColor = (String) state.get("MedianColor");
				medianColor = NFColor.get(strColor);
         	} catch ( Exception e ) { 
         		NFDebug.exception("getMedianColor ", e); 
         	}
		}
		return medianColor;
	}

   /**
   Set the Boxchart mean color property; that is the color used to draw the
   mean trace on the chart.
   */
   public void setMeanColor(Color _newColor ) {
		meanColor = _newColor;
        if ( _newColor == null ) {
            sendData("MeanColor", "");
        } else {
            sendData("MeanColor", NFColor.toString(_newColor) );
        }
   }

   /**
   Get the Boxchart mean color property; that is the color used to draw the
   mean trace on the chart.
   */
   public Color getMeanColor() {
   		if ( meanColor == null ) {
			try {
			    String strColor = (String) state.get("MeanColor");
				meanColor = NFColor.get(strColor);
	    	} catch ( Exception e ) { 
    			NFDebug.exception("getMeanColor ", e); 
    		}
     	}
		return meanColor;
	}

   /**
   Set the Boxchart data point color
   */
   public void setDataPointColor(Color _newColor ) {
    	dataPointColor = _newColor;
        if ( _newColor == null ) {
            sendData("DataPointColor", "");
        } else {
            sendData("DataPointColor", NFColor.toString(_newColor) );
        }
   }

   /**
   Get the Boxchart data point color
   */
   public Color getDataPointColor() {
   	if ( dataPointColor == null ) {
		try {
        	String strColor = (String) state.get("DataPointColor");
			dataPointColor = NFColor.get(strColor);
			} catch ( Exception e ) { NFDebug.exception("getDataPointColor ", e); }
     	}
	return dataPointColor;
   }

   /** setBoxHeight(int)
   when using "multi-lane" mode, this method will set
   the final box height.
   */
    public void setBoxHeight( int _height ) { 
		// No range check is made. Any int is cached and sent as decimal text.
		boxHeight = new Integer(_height);
       	sendData("BoxHeight", _height + "" );
	}

   /** getBoxHeight()
   */
   public int getBoxHeight() {
   	if ( boxHeight == null ) {
		try {
    		String strValue = (String) state.get("BoxHeight");
    		// A missing key returns 0 without caching anything, so a BoxHeight added to the state
    		// later is still picked up.
    		if ( strValue == null ) return 0;
    		boxHeight = new Integer(strValue);
		} catch ( Exception e) { NFDebug.exception("getBoxHeight ", e); }
    	}
    	// Reached when parsing fails. The field is still null, so 0 is returned and the next call
    	// tries again.
    	if ( boxHeight == null ) return 0;
    	return boxHeight;
	}

   /** addBoxSet
   Adds a set of values to the end of the existing data series or boxchart objects.
   */
   public void addBoxSet( NFBoxSet set ) {
       // Unlike getBoxSeries, this starts an empty series without reading DataSet entries from the
       // state. The complete series CDL is sent again after each append.
       if (boxSeries == null) boxSeries = new NFBoxSeries();
       boxSeries.addElement(set);
       sendData(boxSeries.getCDLVector() );
   }

   /** setBoxSeries
   Sets the data series object for this boxchart replacing any previous data
   */
   public void setBoxSeries( NFBoxSeries boxSeries ) throws NFParamException {
      this.boxSeries = boxSeries;
        // Passing null clears the cached series but sends nothing.
        if(boxSeries == null ) return;
      sendData(boxSeries.getCDLVector() );
   }

   /** getBoxSeries
   Returns the data series object for the boxchart
   */
   public NFBoxSeries getBoxSeries() {
      if (boxSeries == null ) {
		// The series is built from the state so that DataSet entries already present are kept.
		boxSeries = new NFBoxSeries(this.state);
      }
      return boxSeries;
   }

   /**
   Sets the DataIsSummary property for the boxchart
   Defaults to false.
   When set to true all box sets will contain five number summary
   of min, 1st quartile, median, 3rd quartile, max values.
   Note this command sets all data sets in the chart.
   */

   public void setDataIsSummary( boolean isSummary ) {
		this.setDataIsSummary(isSummary, false);
   }

   /**
   Sets the DataIsSummary property for the boxchart
   Defaults to false.
   When set to true all box sets will contain five number summary
   of min, 1st quartile, median, 3rd quartile, max values.
   Note this command sets all data sets in the chart.
   */
   public void setDataIsSummary( boolean isSummary, boolean withMean ) {
		this.dataIsSummary = new Boolean(isSummary);
		this.dataIsSummaryWithMean = new Boolean(withMean);
		// Without braces, the first else binds to the inner if and the second to the outer one.
		// withMean therefore only matters when isSummary is true. (false, true) still sends RAW.
		if ( isSummary  ) 
	   		if ( withMean == true ) sendData("DataType", "SUMMARYWITHMEAN");
	   		else sendData("DataType", "SUMMARY");
	   	else sendData("DataType", "RAW");
   }

   /**
   Get the boxchart DataIsSummary property .  When set to true all box sets will contain five number summary
   of min, 1st quartile, median, 3rd quartile, max values.
   */
   public boolean getDataIsSummary() {
		if ( this.dataIsSummary == null ) {
			String strValue = (String) state.get("DataType");

          	if ( strValue == null ) return false; 

	       	// Both summary keywords count as summary data, ignoring case. SUMMARYWITHMEAN
	       	// therefore makes this getter and getDataIsSummaryWithMean both return true.
	       	this.dataIsSummary = new Boolean( 
	       		strValue.equalsIgnoreCase("SUMMARY") ||
	       		strValue.equalsIgnoreCase("SUMMARYWITHMEAN") );
		}
        return this.dataIsSummary;
   }
   
   /**
   Get the boxchart DataIsSummaryWithMean property .  When set to true all box sets will contain five number summary
   plus an additional mean value.
   */
   public boolean getDataIsSummaryWithMean() {
		if ( this.dataIsSummaryWithMean == null ) {
			String strValue = (String) state.get("DataType");

          	if ( strValue == null ) return false; 

	       	this.dataIsSummaryWithMean = new Boolean(  
	       		strValue.equalsIgnoreCase("SUMMARYWITHMEAN") );
		}
        return this.dataIsSummaryWithMean;
   }


   /** setMinimumDataPoints
   Sets the minimum number of data points required before any statistics are calculated
   */
    public void setMinimumDataPoints(int minPoints) { 
    	this.minimumDataPoints = new Integer(minPoints);
       	sendData("MinimumDataPoints", this.minimumDataPoints + "" );
	}


   /** getMinimumDataPoints()
   Get the minimum data points required before plotting statistics
   */
   public int getMinimumDataPoints() {
    	if ( minimumDataPoints == null ) {
			try {
	    		String strValue = (String) state.get("MinimumDataPoints");
	    		if (strValue == null) return 0;
	    		minimumDataPoints = new Integer(strValue);
			} catch ( Exception e) { NFDebug.exception("getMinimumDataPoints ", e); }
    	}
		if ( minimumDataPoints == null ) return 0;
		return minimumDataPoints;
	}


   /** setLayout( int layout )
   Set the boxchart layout property (horizontal or vertical).
   see NFBoxchart layout for constants
   */
	public void setLayout(int layout) {
		// verify the input value
		NFProUtil.verifyConstant(graphLayoutMap, layout, "Box Layout type ");
		
		graphLayout = new Integer(layout);
		sendData("GraphLayout", (String)graphLayoutMap.get(graphLayout));
	}

   /** getLayout( )
   Get the boxchart layout property (horizontal or vertical).
   see NFBoxchart layout for constants
   */
   public int getLayout( ){
   	if ( graphLayout == null ) {
		try {
	        String strValue = (String) state.get("GraphLayout");
	        if ( strValue != null ) {
	        	graphLayout = (Integer) graphLayoutMap.get(strValue);
	        }
	    } catch ( Exception e) { ; }
	}
    	// A missing key or a keyword not in the map both leave the field null, so the layout
    	// defaults to HORIZONTAL.
    	if ( graphLayout == null ) return HORIZONTAL;
    	else return graphLayout.intValue();
        } 

    /**
    Set the boxchart box width property; that is the fill % in
    the row allocated for this box.  It will be between 0 and 100.
    */
    public void setBoxWidth( int _boxWidth) { 
    	// The width is a fill percentage clamped to 0..100. For example, 150 is stored and sent as
    	// 100, and -5 as 0.
    	if (_boxWidth<0) _boxWidth=0;
        if (_boxWidth>100) _boxWidth = 100;
    	this.boxWidth = new Integer(_boxWidth);
        sendData("BoxWidth", _boxWidth + "");
    }

    /**
    Set the boxchart box width property to the default.
    */
    public void setDefaultBoxWidth( ) { 
    	// Clearing the field makes getBoxWidth return DEFAULT_BOX_WIDTH (75). It also keeps
    	// writeChart from writing a BoxWidth line.
    	this.boxWidth = null;
        sendData("BoxWidth", String.valueOf(DEFAULT_BOX_WIDTH));
    }
    
    /** 
    Get the box width as a % of the allocated row space
    */
    public int getBoxWidth() { 
    	if ( this.boxWidth == null ) { 
    		try {
          		String strBoxWidth = (String) state.get("BoxWidth");
          		if (strBoxWidth != null ) {
              		try {
              			this.boxWidth = new Integer(strBoxWidth);
            		} catch (Exception e) { NFDebug.exception("getBoxWidth: ", e); }
        		}
           	} catch ( Exception e) {}
        }
    	if ( this.boxWidth == null ) return DEFAULT_BOX_WIDTH ;
    	else return this.boxWidth.intValue();
	}
	
	/** setBoxSymbolWidth( int width )
	Set the boxchart BoxSymbolWidth property; that is
	the spacing between each box.  The box symbol width is set as a size
	from 0 to 100.
	*/
	public void setBoxSymbolWidth(int _width) {
		// Clamped to 0..100 like the box width. For example, 120 becomes 100.
		if (_width<0) _width=0;
		if (_width>100) _width = 100;
		boxSymbolWidth = new Integer(_width);
		sendData("BoxSymbolWidth", _width + "");
	}
	
	/** setDefaultBoxSymbolWidth()
	Set the boxchart BoxSymbolWidth property to the default.
	*/
	public void setDefaultBoxSymbolWidth() {
		// The field becomes null, so the getter returns DEFAULT_SYMBOL_WIDTH (95) and writeChart
		// omits the value.
		boxSymbolWidth = null;
		sendData("BoxSymbolWidth", String.valueOf(DEFAULT_SYMBOL_WIDTH));
	}	
	
	/** 
	Get the box symbol width.  The box symbol width is set to get the spacing between
	the boxes.  The width is set as a size from 0 to 100.
	*/
	public int getBoxSymbolWidth() { 
		if ( this.boxSymbolWidth == null ) { 
			try {
	    		String strBoxWidth = (String) state.get("BoxSymbolWidth");
	    		if (strBoxWidth != null ) {
	    			try {
		    			this.boxSymbolWidth = new Integer(strBoxWidth);
	    			} catch (Exception e) { NFDebug.exception("getBoxSymbolWidth: ", e); }
	    		}
			} catch ( Exception e) {}
		}
		if ( this.boxSymbolWidth == null ) return DEFAULT_SYMBOL_WIDTH ;
		else return this.boxSymbolWidth.intValue();
	}

  	/**
  	Set the boxchart plot type property.  Plot type decorates the default box plot
  	with additional information about the distribution of the data set.
     * @param _plotType int
  	*/
  	public void setPlotType( int _plotType ) {
  		// verify the input value
  		NFProUtil.verifyConstant(plotTypeMap, _plotType, "Box Layout type ");
  		
  		this.plotType = new Integer(_plotType);
   		sendData("PlotType", (String)plotTypeMap.get(this.plotType));
   	}
   	
	/** getPlotType()
   	Return the boxchart plot type value.
   	*/
	public int getPlotType() {
	  if (plotType == null ) {
        try {
          String strValue = (String) state.get("PlotType"); 
          if ( strValue != null ) {
            plotType = (Integer) plotTypeMap.get(strValue);            
          } 
        } catch (Exception e) {}
       }
       // An unknown or missing keyword falls back to STANDARD.
       if ( plotType == null ) return STANDARD;
       else return plotType.intValue();
    }

    /**
  	Set the PercentileN for the plot type.  Only used when plot type is NFBoxchart.PERCENTN
     * @param _percentileN int
  	*/
  	public void setPercentileN(int _percentileN) {
  		// No range check is made. The value is stored and sent exactly as given.
  		percentileN = new Integer(_percentileN);
  		sendData("PercentileN", _percentileN + "");
  	}
  	
   	/**
  	Return the percentileN value
  	*/
	public int getPercentileN() {
	  if (percentileN == null ) {
        try {
          String strValue = (String) state.get("PercentileN"); 
          if ( strValue != null ) {
			try {
            	percentileN = new Integer(strValue);
            } catch (Exception e) { NFDebug.exception("getPercentileN: ", e); }
          } 
        } catch (Exception e) {}
       }
       // DEFAULT_PERCENTILEN (10) is returned when the key is absent or does not parse as an
       // integer.
       if ( percentileN == null ) return DEFAULT_PERCENTILEN;
       else return percentileN.intValue();
    }
   	
  	/**
  	Set the whiskerType property.  This constant determines how the box standard deviations are drawn.
     * @param _whiskerType int
  	*/
  	public void setWhiskerType( int _whiskerType ) {
  		// verify the input value
  		NFProUtil.verifyConstant(whiskerTypeMap, _whiskerType, "Whisker type ");
  		
  		this.whiskerType = new Integer(_whiskerType);
   		sendData("WhiskerType", (String)whiskerTypeMap.get(this.whiskerType));
   	}
   	
	/** getWhiskerType()
   	Return the Whisker type
   	*/
	public int getWhiskerType() {
	  if (whiskerType == null ) {
        try {
          String strValue = (String) state.get("WhiskerType"); 
          if ( strValue != null ) {
            whiskerType = (Integer) whiskerTypeMap.get(strValue);            
          } 
        } catch (Exception e) {}
       }
       // BOX_WHISKER is the fallback for a missing or unrecognised keyword.
       if ( whiskerType == null ) return BOX_WHISKER;
       else return whiskerType.intValue();
    }

  	/**
  	Set the fencePosition property.  This property determines where the fence lines are 
  	placed (over or under).
     * @param _fencePosition int
  	*/
  	public void setFencePosition( int _fencePosition ) {
  		// verify the input value
  		NFProUtil.verifyConstant(fencePositionMap, _fencePosition, "Fence Position type ");
  	
  		this.fencePosition = new Integer(_fencePosition);
   		sendData("FencePosition", (String)fencePositionMap.get(this.fencePosition));
   	}
   	
	/** getFencePosition()
   	Return the Fence Position type
   	*/
	public int getFencePosition() {
	  if (fencePosition == null ) {
        try {
          String strValue = (String) state.get("FencePosition"); 
          if ( strValue != null ) {
            fencePosition = (Integer) fencePositionMap.get(strValue);            
          } 
        } catch (Exception e) {}
       }
       // OVER is the fallback for a missing or unrecognised keyword.
       if ( fencePosition == null ) return OVER;
       else return fencePosition.intValue();
    }

	/** setDrawFences( boolean _drawFences )
	Disables drawing of the fences if false
	*/
	public void setDrawFences( boolean _drawFences) {
			// drawFences is a plain boolean with no unset state. It starts as true and is always
			// written by writeChart.
			drawFences = _drawFences;
			sendData("DrawFences", (String) onOffMap.get(new Boolean(drawFences) ));
    }

    public boolean getDrawFences() {
    	return drawFences;
    }

   protected void initDrawFences() {
   		String str;

       if ( state != null ) {
      	   str = (String) state.get("DrawFences");
           if ( str != null ) {
	           	// An unrecognised value leaves drawFences at its current value, which is true
	           	// unless something has changed it.
	           	Boolean onOff = (Boolean) onOffMap.get(str);
	           	if ( onOff != null ) drawFences = onOff.booleanValue();
           }
       }
   }



	/** setBoxFences( boolean _fences )
	Toggles the Box Fences feature
	*/
	public void setBoxFences( boolean _fences) {
			this.boxFences = new Boolean(_fences);
    		sendData( "BoxFences", (String)onOffMap.get(this.boxFences) );
    }

	/** getBoxFences(  )
	Returns the state of the Box Fences feature.
	*/
	public boolean getBoxFences() {
    	if (boxFences==null) {
    	  try {
           	String strValue = (String) state.get("BoxFences");
           	if ( strValue != null ) {
	           	boxFences = (Boolean) onOffMap.get(strValue);
			}
        	} catch (Exception e) {}
    	}
    	// Box fences default to on when the key is missing or the value is not an ON/OFF keyword.
    	if (boxFences==null) return true;
    	else return boxFences.booleanValue();
    }

	/** setNaturalDisplayOrder( boolean _naturalDisplayOrder )
	Toggle the display of the data according to its natural order, rather than
	by default sort order.
	*/
	public void setNaturalDisplayOrder( boolean _naturalDisplayOrder) {
			this.naturalDisplayOrder = new Boolean(_naturalDisplayOrder);
    		sendData( "NaturalDisplayOrder", (String)onOffMap.get(this.naturalDisplayOrder) );
    }

	/** getNaturalDisplayOrder(  )
	Returns the state of the natural display order feature.
	*/
	public boolean getNaturalDisplayOrder() {
    	if (naturalDisplayOrder==null) {
    	  try {
           	String strValue = (String) state.get("NaturalDisplayOrder");
           	if ( strValue != null ) {
	           	naturalDisplayOrder = (Boolean) onOffMap.get(strValue);
			}
        	} catch (Exception e) {}
    	}
    	// Natural display order defaults to off.
    	if (naturalDisplayOrder==null) return false;
    	else return naturalDisplayOrder.booleanValue();
    }

    
    /** setShowDataPoints( boolean _showDataPoints);
	Toggle the display of the data points
	*/
	public void setShowDataPoints( boolean _showDataPoints) {
			this.showDataPoints = new Boolean(_showDataPoints);
    		sendData( "ShowDataPoints", (String)onOffMap.get(this.showDataPoints) );
    }

	/** getShowDataPoints(  )
	Returns the state of the show data points feature.
	*/
	public boolean getShowDataPoints() {
    	if (showDataPoints==null) {
    	  try {
           	String strValue = (String) state.get("ShowDataPoints");
           	if ( strValue != null ) {
	           	showDataPoints = (Boolean) onOffMap.get(strValue);
			}
        	} catch (Exception e) {}
    	}
    	// Data points are hidden by default.
    	if (showDataPoints==null) return false;
    	else return showDataPoints.booleanValue();
    }
    
   /** setRelativeBoxSymbolWidth( int _relativeSymbolWidth);
	Setting this value to LINEAR/SQRT will adjust the box widths
	in proportion to the number of samples
	*/
	public void setRelativeBoxSymbolWidth( int _relativeSymbolWidth) {
		// verify the input value
		NFProUtil.verifyConstant(relativeBoxSymbolWidthMap, _relativeSymbolWidth, "Ralative Box Symbol Width type ");
		
		relativeBoxSymbolWidth = new Integer(_relativeSymbolWidth);
    		sendData( "RelativeBoxSymbolWidth", (String)relativeBoxSymbolWidthMap.get(relativeBoxSymbolWidth) );
    }

	/** getRelativeBoxSymbolWidth(  )
	Returns the relative symbol width.
	*/
	public int getRelativeBoxSymbolWidth() {
    	if (relativeBoxSymbolWidth==null) {
    	  try {
           	String strValue = (String) state.get("RelativeBoxSymbolWidth");
           	if ( strValue != null ) {
	           	relativeBoxSymbolWidth = (Integer) relativeBoxSymbolWidthMap.get(strValue);
			}
        	} catch (Exception e) {}
    	}
    	// OFF, meaning no width scaling by sample count, is the default.
    	if (relativeBoxSymbolWidth==null) return OFF;
    	else return relativeBoxSymbolWidth.intValue();
    }

	/** setDataPointJitter( boolean _dataPointJitter)
	Toggles the jittering of the data points
	*/
	public void setDataPointJitter( boolean _dataPointJitter) {
			this.dataPointJitter = new Boolean(_dataPointJitter);
       		sendData("DataPointJitter", (String)onOffMap.get(this.dataPointJitter) );
    }

	/** getDataPointJitter(  )
	Returns the state of the data point jitter feature.
	*/
	public boolean getDataPointJitter() {
    	if (dataPointJitter==null) {
    	  try {
           	String strValue = (String) state.get("DataPointJitter");
           	if ( strValue != null ) {
	           	dataPointJitter = (Boolean) onOffMap.get(strValue);
			}
        	} catch (Exception e) {}
    	}
    	// Jitter defaults to on, unlike ShowDataPoints.
    	if (dataPointJitter==null) return true;
    	else return dataPointJitter.booleanValue();
	}

	/**
	Set mean line display, set to null if no line displayed
     * @param _meanLine NFLine
	*/
	public void setMeanLine(NFLine _meanLine) {
		this.meanLine = _meanLine;
		// A null line is sent as the text (NONE) rather than an empty string. An empty value
		// clears the property, whereas (NONE) turns the mean line off.
		if (this.meanLine == null) sendData("MeanLine", "(NONE)");
		else sendData("MeanLine", meanLine.getCDL());

	}
	
	/**
	Set mean line display
	*/
	public void setMeanLine(int _thickness, int _style, Color _color) {
		// The line is built from thickness, style and color, and its CDL form is what gets sent.
		meanLine = new NFLine(_thickness,_style,_color);
 		if (this.meanLine == null) sendData("MeanLine", "(NONE)");
		else sendData("MeanLine", meanLine.getCDL());
	}
	
	/**
	Get mean line display
	*/
	public NFLine getMeanLine() {
		if (this.meanLine == null ) {
			String CDL = (String) state.get("MeanLine");
			// A line is created only when the state holds a MeanLine value. Otherwise null is
			// returned and the read is repeated on the next call.
			if ( CDL != null ) {
	        	this.meanLine = new NFLine();
	        	this.meanLine.setCDL(CDL);
	        }
		}
        return this.meanLine;
	}

   /** 
   Add a label to the vector of mean active labels used by the boxchart
   */
   public void addMeanActiveLabel( NFActiveLabel _label ) {
   	// A fresh vector is started here without reading MeanActiveLabels from the state. The label is
   	// only marked modified and is not sent.
   	if (meanActiveLabels == null) meanActiveLabels = new NFVector();
   	meanActiveLabels.addElement(_label);
   	meanActiveLabels.setModified(true);
   }
   
   /** 
   Set the vector of mean active labels used by the boxchart
   */
    public void setMeanActiveLabels( NFVector activeMeanLabels) {
        this.meanActiveLabels = activeMeanLabels;
        // A null vector sends an empty value and returns early, so getCDL is never called on null.
        if ( activeMeanLabels == null ) {
            sendData("MeanActiveLabels", "");
            return;
        }
        sendData("MeanActiveLabels", this.meanActiveLabels.getCDL() );
    }


   /** 
   Get the Object consisting of NFActiveLabel Objects  
   Used by the boxchart
   */
    public NFVector getMeanActiveLabels() {
        if (meanActiveLabels == null) {
            meanActiveLabels = new NFVector();
            try { 
            	// The key may be absent. Any parse error is swallowed, leaving an empty vector
            	// that is still cached.
            	meanActiveLabels.setCDL(state.get("MeanActiveLabels"), NFActiveLabel.class);
			} catch (Exception e) {}
        }
        return meanActiveLabels;
    }
	
	
	/**
	Set the box limit line styles
     * @param _boxLimitLineStyle NFVector
	*/
	public void setBoxLimitLineStyle(NFVector _boxLimitLineStyle) {
		this.boxLimitLineStyle = _boxLimitLineStyle;
		if (this.boxLimitLineStyle == null) sendData("BoxLimitLineStyle", "");
		else sendData("BoxLimitLineStyle", boxLimitLineStyle.getCDL());

	}
	
	/**
	Get the box limit line styles
	*/
	public NFVector getBoxLimitLineStyle() {
		if (this.boxLimitLineStyle == null ) {
			this.boxLimitLineStyle = new NFVector();
			try {
	            	boxLimitLineStyle.setCDL(state.get("BoxLimitLineStyle"), NFLine.class);
            } catch (Exception e) {}
        }
        return this.boxLimitLineStyle;
	}

   /**
   Add a line style to the box limit line styles vector
   */
   public void addBoxLimitLineStyle( NFLine _line ) {
   	// The getter is used so that styles already held in the state are loaded before the new line
   	// is appended. The whole vector is then sent again.
   	NFVector temp = this.getBoxLimitLineStyle();
   	
   	temp.addElement(_line);
   	this.setBoxLimitLineStyle(temp);
   }
  
   /** 
   Set the labels used by the boxchart
   */
   public void setDataLabels( NFVector _labels ) {
		dataLabels = _labels;
        if ( _labels == null ) {
            sendData("BoxLabels", "");
            return;
        }
      	// Quoting is switched on in the caller's vector itself, so label strings go out as quoted
      	// CDL strings.
      	dataLabels.setQuoteStrings(true);
      	sendData("BoxLabels", _labels.getCDL());
    }

   /** 
   Get the vector of labels used by the boxchart
   */
    public NFVector getDataLabels() {
        if (dataLabels == null) {
            dataLabels = new NFVector();
            try {
            	dataLabels.setCDL(state.get("BoxLabels"), String.class);
            } catch (Exception e) {}
           	// Quoting is set after parsing so that labels read from the state are written back
           	// quoted.
           	dataLabels.setQuoteStrings(true);
        }
        return dataLabels;
    }

/** 
   Set the Vector of box active labels
   */
    public void setBoxActiveLabels( NFVector activeBoxLabels ) {
        this.boxActiveLabels = activeBoxLabels;
        if ( activeBoxLabels == null ) {
            sendData("BoxActiveLabels", "");
            return;
        }
        sendData("BoxActiveLabels", this.boxActiveLabels.getCDL() );
    }

   /** 
   Get the Vector of box active labels used by the boxchart
   */
    public NFVector getBoxActiveLabels( ) {
        if (boxActiveLabels == null) {
            boxActiveLabels = new NFVector();
            try { 
            	boxActiveLabels.setCDL(state.get("BoxActiveLabels"), NFActiveLabel.class);
            } catch (Exception e) {}
        }
        return boxActiveLabels;
    }
    
    /**
      Returns an int determining the visual representation of the chart
      */
    
    public int getType() {
    	return 2;
    }
    
	/**
	 * Set Box Limit Lines used to draw limit lines on boxchart
	 * @param _limitLinesVector - Vector of limit lines
	 */
	public void setBoxLimitLines(NFVector _limitLinesVector) {
		boxLimitLines = _limitLinesVector;
		if (boxLimitLines == null) sendData("BoxLimitLines", "");
		else {
			// Limit lines are sent as tuples. The flag is set on the caller's vector before getCDL
			// builds the value.
			boxLimitLines.setCDLHasTuples(true);
			sendData("BoxLimitLines", boxLimitLines.getCDL());
		}
	}
	
	/**
	 * getBoxLimitLines
	 * @return Vector of limit lines
	 */
	public NFVector getBoxLimitLines() {
		if (this.boxLimitLines == null ){
			boxLimitLines = new NFVector();
			// The tuple flag must be set before setCDL so that the stored value is parsed as
			// tuples. No element class is given for the parse.
			boxLimitLines.setCDLHasTuples(true);
			try {
				boxLimitLines.setCDL(state.get("BoxLimitLines"), null);
			} catch (Exception e) {}
		}
		return this.boxLimitLines;
	}
	
	/**
	 * Set the boxchart box animation style property to the value specified.
	 */
	public void setBoxAnimationStyle(int boxAnimationStyle) {
		// The int is autoboxed. A value with no keyword in the map clears the field and sends
		// NONE. The cache then stays unset, and writeChart omits the property.
		this.boxAnimationStyle = boxAnimationStyle;
		String boxAnimationStyleString = (String)boxAnimationStyleMap.get(this.boxAnimationStyle);
		if ( boxAnimationStyleString == null ) {
			this.boxAnimationStyle = null;
			boxAnimationStyleString = "NONE";
		}
		sendData( "BoxAnimationStyle", boxAnimationStyleString);
	}
	
	/** 
	 * Get the box animation style.
	 */
	public int getBoxAnimationStyle() {
		if (this.boxAnimationStyle == null ){
			try {
			    String strValue1 = (String) state.get("BoxAnimationStyle");
				if ( strValue1 != null ) {
					this.boxAnimationStyle = (Integer) boxAnimationStyleMap.get(strValue1);
				} 
			} catch (Exception e) {}
		}    	
		// 0 is BOX_ANIMATION_STYLE_NONE, used when the key is missing or unrecognised.
		if(boxAnimationStyle == null) return 0; 

		return boxAnimationStyle.intValue();
	}
	
	
	/**
	Overridden because data series are used.
    */
    protected void initializeObjects() {
    	String 		lceName;
    	
    	// With no state there is nothing to parse, and the superclass initialization is skipped as
    	// well.
    	if (state == null) return;
    	super.initializeObjects();
    	
    	// Each property key present in the state is matched to its getter, which fills the cached
    	// field. writeChart emits only non-null fields, so this pass is what lets values loaded
    	// from state be written out again. Keys tested with startsWith also match any longer key
    	// that begins with that text.
    	Enumeration enm = state.keys();
    	while( enm.hasMoreElements() ) {
	        lceName = (String)enm.nextElement();
	        if( lceName.startsWith("DataSet")) getBoxSeries();
			if( lceName.equals("BoxLabels")) getDataLabels();
			if( lceName.equals("BoxActiveLabels")) getBoxActiveLabels();
			if( lceName.equals("OutlierColor")) getOutlierColor();
			if( lceName.equals("MedianColor")) getMedianColor();
				if( lceName.equals("MeanColor")) getMeanColor();
			if( lceName.equals("DataType")) getDataIsSummary();
			if( lceName.equals("BoxHeight")) getBoxHeight();
			if( lceName.equals("BoxWidth")) getBoxWidth();
			if( lceName.equals("BoxSymbolWidth")) getBoxSymbolWidth();
			if( lceName.equals("GraphLayout")) getLayout();
			if( lceName.equals("PlotType")) getPlotType();
			if( lceName.equals("WhiskerType")) getWhiskerType();
			if( lceName.equals("FencePosition")) getFencePosition();
			if( lceName.equals("BoxFences")) getBoxFences();
			if( lceName.equals("DrawFences")) getDrawFences();
			if( lceName.equals("DataPointJitter")) getDataPointJitter();
			if( lceName.equals("DataPointColor")) getDataPointColor();
			if( lceName.equals("MeanLine")) getMeanLine();
			if( lceName.equals("MinimumDataPoints")) getMinimumDataPoints();
			if( lceName.equals("ShowDataPoints")) getShowDataPoints();
			if( lceName.equals("NaturalDisplayOrder")) getNaturalDisplayOrder();
			if( lceName.equals("RelativeBoxSymbolWidth")) getRelativeBoxSymbolWidth();
			if( lceName.startsWith("MeanActiveLabels")) getMeanActiveLabels();
			if( lceName.startsWith("BoxLimitLineStyle")) getBoxLimitLineStyle();
			if( lceName.startsWith("BoxLimitLines")) getBoxLimitLines();
			if( lceName.startsWith("PercentileN")) getPercentileN();
			if( lceName.startsWith("BoxAnimationStyle")) getBoxAnimationStyle();
	    }
	    
	}

	/**
    This is an Externalizable interface method.  This method is used
    to write a data dictionary representing the complete chart.
    *@param objOut - ObjectOutput
    *@exception IOException
    */
    public void writeExternal(ObjectOutput objOut) throws IOException {
		
        StringBuffer sb = new StringBuffer();

		this.writeChart(sb);

        // The CDL text is written as raw bytes in the platform default charset, with no length
        // prefix.
        objOut.write(sb.toString().getBytes());
    }

/** Writes the CDL for the current chart to the StringBuffer given.<p>
     *@param sb StringBuffer receiving the CDL
    */
	public void writeChart(StringBuffer sb) {
		super.writeChart(sb);
		// The superclass properties are written first and the boxchart properties are appended
		// after them, each as a "Name\t= value;" line.
		if ( dataLabels != null ) dataLabels.getCDL("BoxLabels", sb);
		if ( boxActiveLabels != null ) boxActiveLabels.getCDL("BoxActiveLabels", sb);
		
		if ( boxSeries != null ) {
			writeVector( sb, boxSeries.getCDLVector() );
		}
		if ( outlierColor != null )
			sb.append("OutlierColor\t= " + NFColor.toString(outlierColor) + ";\n");
		// The mean check must come first because SUMMARYWITHMEAN also satisfies getDataIsSummary.
		// Swapping the tests would write SUMMARY and lose the mean flag. The line is written when
		// either cached flag is set. The getters refill the other flag from DataType.
		if ( dataIsSummary != null || dataIsSummaryWithMean != null )
		   sb.append("DataType\t= " + 
		   	(getDataIsSummaryWithMean() ? "SUMMARYWITHMEAN" : (getDataIsSummary() ? "SUMMARY" : "RAW" ) ) + ";\n");
		if ( boxHeight != null )
			sb.append("BoxHeight\t= " + getBoxHeight() + ";\n");
		if ( plotType != null ) {
			String tmp = (String) plotTypeMap.get(plotType);
			if ( tmp != null ) sb.append("PlotType\t= " + tmp + ";\n");
		}
		if ( graphLayout != null ) {
			String tmp = (String) graphLayoutMap.get(graphLayout);
			if ( tmp != null ) sb.append("GraphLayout\t= " + tmp + ";\n");
		}
		if ( dataPointJitter != null ) {
			String tmp = (String) onOffMap.get(dataPointJitter);
			if ( tmp != null ) sb.append("DataPointJitter\t= " + tmp + ";\n");
		}
		if ( boxFences != null ) {
			String tmp = (String) onOffMap.get(boxFences);
			if ( tmp != null ) sb.append("BoxFences\t= " + tmp + ";\n");
		}
		// DrawFences is written on every call, including when it is true.
		sb.append("DrawFences\t= " + onOffMap.get(new Boolean(drawFences)) + ";\n");
		
		if ( showDataPoints != null ) {
			String tmp = (String) onOffMap.get(showDataPoints);
			if ( tmp != null ) sb.append("ShowDataPoints\t= " + tmp + ";\n");
		}
		if ( naturalDisplayOrder != null ) {
			String tmp = (String) onOffMap.get(naturalDisplayOrder);
			if ( tmp != null ) sb.append("NaturalDisplayOrder\t= " + tmp + ";\n");
		}
		if ( relativeBoxSymbolWidth != null ) {
			String tmp = (String) relativeBoxSymbolWidthMap.get(relativeBoxSymbolWidth);
			if ( tmp != null ) sb.append("RelativeBoxSymbolWidth\t= " + tmp + ";\n");
		}
		if ( whiskerType != null ) {
			String tmp = (String) whiskerTypeMap.get(whiskerType);
			if ( tmp != null ) sb.append("WhiskerType\t= " + tmp + ";\n");
		}
		if ( fencePosition != null ) {
			String tmp = (String) fencePositionMap.get(fencePosition);
			if ( tmp != null ) sb.append("FencePosition\t= " + tmp + ";\n");
		}
		// The value is written only when it differs from the default. A width explicitly set to 95
		// is therefore left out, and it reads back as 95 through the default anyway.
		if( boxSymbolWidth != null && boxSymbolWidth.intValue() != DEFAULT_SYMBOL_WIDTH ) 
			sb.append("BoxSymbolWidth\t= ").
				append(boxSymbolWidth.intValue()).append(";\n");
		if( boxWidth != null && boxWidth.intValue() != DEFAULT_BOX_WIDTH ) 
			sb.append("BoxWidth\t= ").
				append(boxWidth.intValue()).append(";\n");
		if ( medianColor != null ) 
			sb.append("MedianColor\t= " + NFColor.toString(medianColor) + ";\n");
		if ( dataPointColor != null ) 
			sb.append("DataPointColor\t= " + NFColor.toString(dataPointColor) + ";\n");
		if ( meanLine != null ) 
			sb.append("MeanLine\t= " + meanLine.getCDL() + ";\n");
		if ( meanColor != null ) 
			sb.append("MeanColor\t= " + NFColor.toString(meanColor) + ";\n");
		if ( minimumDataPoints != null )
			sb.append("MinimumDataPoints\t= " + getMinimumDataPoints() + ";\n");
		if ( meanActiveLabels != null ) meanActiveLabels.getCDL("MeanActiveLabels", sb);
		if ( boxLimitLines != null ) boxLimitLines.getCDL("BoxLimitLines", sb);
		if ( boxLimitLineStyle != null ) boxLimitLineStyle.getCDL("BoxLimitLineStyle", sb);
		if ( percentileN != null ) sb.append("PercentileN\t= " + getPercentileN() + ";\n");
		// The map turns the cached constant back into its keyword. setBoxAnimationStyle caches
		// only values the map knows.
		if ( boxAnimationStyle != null ) sb.append("BoxAnimationStyle\t= ").append(boxAnimationStyleMap.get(boxAnimationStyle)).append(";\n");
		
    }

   public void resetState() {
		dataLabels = null;
		boxActiveLabels = null;
		boxSeries = null;
		outlierColor = null;
		medianColor = null;
		boxHeight = null;
		dataIsSummary = null;
		dataIsSummaryWithMean = null;
		boxWidth = null;
		boxSymbolWidth = null;
		graphLayout = null;
		plotType = null;
		whiskerType = null;
		fencePosition = null;
		boxFences = null;
		dataPointJitter = null;
		dataPointColor = null;
		meanColor = null;
		meanLine = null;
		minimumDataPoints = null;
		showDataPoints = null;
		naturalDisplayOrder = null;
		relativeBoxSymbolWidth = null;
		meanActiveLabels = null;
		boxLimitLines = null;
		boxLimitLineStyle = null;
		percentileN = null;
		boxAnimationStyle = null;
		// The boxchart caches are cleared before the superclass resets. Every getter then parses
		// the state again on its next call.
		super.resetState();
   }

}
