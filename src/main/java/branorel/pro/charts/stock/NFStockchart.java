package branorel.pro.charts.stock;

import java.applet.Applet;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JGraph;
import branorel.graphics.JStockChart;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.common.rectangular.NFGridBackground;
import branorel.pro.common.rectangular.NFGridLine;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFParamException;

/**
<tt><pre>
This class is used for creating a Stock chart.

   <b>To import into a Java application</b>
	import branorel.pro.charts.stock.NFStockchart;
	...

   <b>To create an empty chart</b>
   NFStockchart ch = new NFStockchart();

   <b>To create a chart from a configuration file</b>
   Properties p = new Properties();
   p.load( new BufferedInputStream(
      new FileInputStream("mychart.cfg")));
   NFStockchart ch = new NFStockchart( p );

   <b>To create a chart in a panel</b>
   JPanel p = new JPanel();
   NFStockchart ch = new NFStockchart( p );
</pre></tt>
**/
public class NFStockchart extends NFCombochart {
	
	protected JStockChart stock = null;
	
	protected static String defaultData = 
		"ChartType       = STOCKCHART;"+
		"ChartWidth      = 400;"+
		"ChartHeight     = 300;"+
		"Background      = (white,NONE,4,null,TILE,black);"+
		"Header          = (\"Title\",black,\"SansSerif\",14,0);"+
		"BottomTics      = (\"ON\",black,\"SansSerif\",10,null,null);"+
		"LeftTics        = (\"ON\",black,\"SansSerif\",10,null,null);"+
		"LeftScale       = (null,null,null);"+
		"BottomAxisTitle = (\"Periods\",black,\"SansSerif\",10,0);"+
		"LineSets        = (\"Server #1\",xa76100);"+
		"LineSymbol      = (NONE,0,FILLED,null,0,null);"+
		"LineStyle       = (SOLID,3,xa76100,null);"+
		"LineSet1        = (5,10),(7,221),(4,18),(22,25),(54,22),(88,14);"+
		"LineAxis        = (BOTTOM,LEFT);"+
		"BottomTicLayout = (AUTO,1,1);"+
		"BottomFormat    = (INTEGER,\"%s\",null,null);"+
		"GridLine        = (BOTH,SOLID,1);"+
		"Grid            = (gainsboro,xc6c6c2,grey,null,TILE);"+
		"AntiAlias       = \"ON\";"+
		"RightTitleBox   = (,NONE,2,,TILE,);"+
		"RightTitle      = (\" \",black,\"SansSerif\",12,0);";

   private NFStockSeries stockSeries = null;
   private Integer stockBarWidth = null;
   private Integer ticLength = null;
   private Boolean stockLabelsEnabled = null;
   private Integer stockAnimationStyle = null;
 
	/**
	 * Draw order for data sets.
	 */
	private static int[] defaultDrawOrder2 = 
		{2,0,1,3};
			
	/**
	 * Animation style: the chart is drawn without animation.
	 */
	public static final int STOCK_ANIMATION_STYLE_NONE = 0;
	/**
	 * Animation style: the data sets grow into place.
	 */
	public static final int STOCK_ANIMATION_STYLE_GROW = 1;
	/**
	 * Animation style: the data sets fade in.
	 */
	public static final int STOCK_ANIMATION_STYLE_FADE = 2;

        /**
         * Holds both directions: names map to Integer codes and codes map back to names. Integer
         * keys match by value.
         */
        private static Map<Object, Object> animationStyleNames = null;
        
        static { // initialize the map
            animationStyleNames = new HashMap();
            
            animationStyleNames.put("NONE", new Integer(
                    NFStockchart.STOCK_ANIMATION_STYLE_NONE));
            animationStyleNames.put("GROW", new Integer(
                    NFStockchart.STOCK_ANIMATION_STYLE_GROW));
            animationStyleNames.put("FADE", new Integer(
                    NFStockchart.STOCK_ANIMATION_STYLE_FADE));
            
            animationStyleNames.put(new Integer(
                    NFStockchart.STOCK_ANIMATION_STYLE_NONE), "NONE");
            animationStyleNames.put(new Integer(
                    NFStockchart.STOCK_ANIMATION_STYLE_GROW), "GROW");
            animationStyleNames.put(new Integer(
                    NFStockchart.STOCK_ANIMATION_STYLE_FADE), "FADE");
            
        }

	/**
	 * Constructs a of class NFStockchart without any parameters.
	 */
	public NFStockchart(){
		super();
	}

	/**
	 * Constructs a of class NFStockchart with a JPanel.
	 */
	public NFStockchart(JPanel jPanel){
		super( jPanel );
	}

	/**
	 * Constructs a of class NFStockchart with configuration properties.
	 */
	public NFStockchart(Properties cdl){
		super(cdl);
	}

	/**
	 * Constructs a of class NFStockchart given a JPanel and configuration
	 * properties.
	 */
	public NFStockchart( JPanel jPanel, Properties cdl ){
		super(jPanel, cdl);
	}

	/**
	 * Set the chart type - STOCKCHART
	 */
	protected void setChartType(){
   	chartType = "STOCKCHART";
	}
	/**
	 * Creates the graph object specific to the class.
	 * @param applet the parent applet
	 * @return JGraph
	 */
	protected JGraph createGraph( Applet applet ){
	   // Kept in stock for the stock-specific graph calls.
	   stock = new JStockChart(applet);		
	   return stock;
	}

	/**
	 * Retrieves the default configuration string
	 * @return the default configuration string
	 */
	public String getDefaultData(){
		return defaultData;
	}

	/**
	 * Retrieves the type id of the Stock chart.
	 * @return int the Stock chart type.
	 */
   public int getType(){ return 7; }
   
   protected int[] getDefaultDrawOrder(){
   	return defaultDrawOrder2;
   }
   
	/**
	* Sets the stock bar width
	*/
	public void setStockBarWidth( int barWidth ){
		// Both values are always sent together. One not yet set is sent as null, e.g. "(33,null)".
		stockBarWidth = new Integer( barWidth );		
		sendData( "StockWidth", "("+barWidth+","+ticLength+")" );
	}
	/**
	* Retrieves the stock bar width
	*/
	public int getStockBarWidth(){
		// Loads the value lazily from state, or from defaults, on first read.
		if ( stockBarWidth == null ){
			registerObservers();
		}
		return stockBarWidth.intValue();
	}
	/**
	* Sets the tic length on the ends of the Stock bars
	*/
	public void setTicLength( int length ){
		ticLength = new Integer( length );		
		sendData( "StockWidth", "("+stockBarWidth+","+length+")" );
	}
	/**
	* Retrieves the tic length on the ends of the Stock bars
	*/
	public int getTicLength(){
		if ( ticLength == null ){
			registerObservers();
		}
		return ticLength.intValue();
	}

	/**
	 * Uses defaults of 33 and 0 when there is no state or no "StockWidth" key. Values below 1 are
	 * read as fractions and scaled by 100, so 0.33 becomes 33. The cast truncates, so 0.335 also
	 * becomes 33.
	 */
	private void registerObservers(){
		if ( state == null ){
			setStockBarWidth( (int)33D );
			setTicLength( 0 );
			return;
		}		
		String cdl = null;		
		try{
			cdl = (String)state.get( "StockWidth" );
			if ( cdl == null ){
				setStockBarWidth( (int)33D );
				setTicLength( 0 );
				return;
			}
			String[] stockWidthAtributes = null;
			stockWidthAtributes =
				NFProUtil.getAttributeArray( cdl );
			// Setting the width first sends "(w,null)" before the tic length is known; the second
			// call then sends both.
			if ( stockWidthAtributes.length > 0 ){
				double dw = new Double(stockWidthAtributes[0]).doubleValue();
				if ( dw < 1 )
					dw = dw * 100;
				setStockBarWidth( (int)dw );
			}
			// A tic length left out, or written as null, reads as the default 0.
			if ( stockWidthAtributes.length > 1 && NFProUtil.notANull( stockWidthAtributes[1] ) ){
				double dw = new Double(stockWidthAtributes[1]).doubleValue();
				if ( dw < 1 )
					dw = dw * 100;
				setTicLength( (int)dw );
			}else{
				setTicLength( 0 );
			}
		}catch (Exception e){
			NFDebug.exception( "NFStockchart: StockWidth parse failed", e );
		}
	}

	/**
	* Has no effect; the orientation of this chart is fixed.
	*/
	public void setOrientation( int or ){
	}

	/**
	* Retrieves the chart orientation. 
	*/
	public int getOrientation(){
		return HORIZONTAL;
	}

	/**
	 * Starts an empty series rather than one loaded from state. The whole series CDL is resent,
	 * not just the new set.
	 */
	public void addStockSet( NFStockSet set ){
		if ( stockSeries == null ){
			stockSeries = new NFStockSeries();
		}
		stockSeries.addElement( set );
		sendData( stockSeries.getCDLVector() );		
	}
	
	/**
	* A NFStockSeries is a collection of NFStockSet's.  This method replaces
	* the entire collection of stock sets with another NFStockSeries.
	*/
	public void setStockSeries( NFStockSeries series )
	throws NFParamException {
   	// Assigned before the null check, so null clears the series without sending anything.
   	stockSeries = series;
   	if ( series == null ) return;
   	
   	NFStockSet set;
   	for ( int nSet = 0; nSet < series.size(); nSet++ ){
   		set = (NFStockSet)series.elementAt( nSet );
   		if ( set != null ){
   			// Forces tuple output for sets that were built elsewhere.
   			set.setCDLHasTuples( true );
   		}
   	}
   	
		sendData( series.getCDLVector() );
	}
	
	/**
	* A NFStockSeries is a collection of NFStockSet's.  This method creates and
	* retrieves the NFStockSeries associated with this chart.
	*/
	public NFStockSeries getStockSeries(){
      // Built from state only on the first call and cached after that.
      if ( stockSeries == null ){
      	stockSeries = new NFStockSeries(state);
	   	NFStockSet set;
	   	for ( int nSet = 0; nSet < stockSeries.size(); nSet++ ){
	   		set = (NFStockSet)stockSeries.elementAt( nSet );
	   		if ( set != null ){
	   			set.setCDLHasTuples( true );
	   		}
	   	}
      }
            
		return stockSeries;
	}

	public void setStockLabelsEnabled( boolean enabled ){
		stockLabelsEnabled = new Boolean( enabled );
		sendData( "StockLabelsEnabled", 
			enabled?"ON":"OFF" );
	}

	/**
	 * Defaults to true when there is no state or no key. Any value other than ON reads as false.
	 */
	public boolean getStockLabelsEnabled(){

	   if ( stockLabelsEnabled == null ){
	   	if ( state != null ){
				String cdl = (String)state.get("StockLabelsEnabled");
				if ( cdl == null ){
					stockLabelsEnabled = new Boolean(true);
				}else{
					//ON|OFF|...
					if (NFProUtil.checkString(cdl,NFProUtil.ON,true)){
						stockLabelsEnabled = new Boolean(true);
					}else{
						stockLabelsEnabled = new Boolean(false);
					}
				}
			}else{
				stockLabelsEnabled = new Boolean(true);
			}
	   }
		return stockLabelsEnabled.booleanValue();
	}
	
    /**
     * A stock chart can animate how it appears. Call this method
     * to specify the animate style of the chart when the chart is drawn.
     *
     * @param animationStyle one of the STOCK_ANIMATION_STYLE constants
     */
	public void setStockAnimationStyle( int animationStyle ){
           
            // An unknown code sends NONE and clears the field, so writeChart omits it and the
            // getter returns NONE.
            stockAnimationStyle = new Integer(animationStyle);
            String animationName = (String)animationStyleNames.get(stockAnimationStyle);
            if (animationName == null){
                stockAnimationStyle = null;
                animationName = "NONE";
            }
            sendData( "StockAnimationStyle", animationName );
	}

        /**
         * Returns the animation style of the Stock chart.
         *
         * @return one of the STOCK_ANIMATION_STYLE constants
         */
	public int getStockAnimationStyle(){
		
           if (stockAnimationStyle == null){
           
                // Any failure, including having no state, leaves the field null, so NONE is
                // returned. An unknown name also maps to null.
                try{
                    String animationName = (String)(state.get("StockAnimationStyle"));
                    if (animationName != null)
                        stockAnimationStyle = (Integer)animationStyleNames.get(animationName);                     
                }catch(Exception exc){
                    // leave animation style in its default state
                }
            }
            if (stockAnimationStyle == null){
                return STOCK_ANIMATION_STYLE_NONE;
            }
            return stockAnimationStyle.intValue();
}

   /**
    * Calling each getter loads that value from state, so writeChart includes it later. "StockSet"
    * and "StockWidth" match as prefixes. "StockAnimationStyle" is compared ignoring case, but it
    * is read with the exact key.
    */
   protected void initializeObjects(){
   	if ( state == null ) return;

      super.initializeObjects();

   	Enumeration enumeration = state.keys();
   	while ( enumeration.hasMoreElements() ){
   		String key = (String)(enumeration.nextElement());

   		if ( key.startsWith( "StockSet" ) ){
   			getStockSeries();
   		}

			if ( key.startsWith( "StockWidth" ) ){
				getStockBarWidth();
			}

			if ( key.equals("StockLabelsEnabled") ) {
			    getStockLabelsEnabled();
			}

                        // get animation style if initialized
			if ( key.equalsIgnoreCase( "StockAnimationStyle" ) ){
			    getStockAnimationStyle();
			}
   	}
   }
   
   /**
   * This method is called during serialization in order
   * to write out an object of this class.
   */
   public void writeExternal(ObjectOutput out) throws
   IOException{
   	StringBuffer sb = new StringBuffer();
		writeChart( sb );
		// getBytes uses the platform default charset.
		out.write(sb.toString().getBytes());
   }
   
   public void writeChart( StringBuffer sb ) {
      super.writeChart( sb );

      // stock series
      if (stockSeries != null){     	
         writeVector( sb, stockSeries.getCDLVector() );
      }
      
		// Both values are written if either one is set; an unset one appears as null, e.g.
		// "StockWidth\t= (33,null);".
		if ( stockBarWidth != null || ticLength != null ){
			sb.append("StockWidth\t= (").append(stockBarWidth + "," + ticLength + ");\n");
      }
      
		if ( stockLabelsEnabled != null ){
			String enabled = (stockLabelsEnabled.booleanValue())?"ON":"OFF";
			sb.append("StockLabelsEnabled\t= ").append(enabled + ";\n");
		}
		
            if( stockAnimationStyle != null ) {
                sb.append("StockAnimationStyle\t= ").append(animationStyleNames.get(stockAnimationStyle)).append( ";\n");
            }         
   }
   
   public void resetState(){
      // Cached values are cleared so the getters reload them lazily from the new state.
      stockSeries = null;
      stockBarWidth = null;
      ticLength = null;
      stockLabelsEnabled = null;
      stockAnimationStyle = null;
      super.resetState();
   }
   
    /**
     * Overridden as a no-op; data legends do not apply to this chart.
     */
    public void setDataLegendEnabled( boolean enabled ){
    	//not applicable
    }

   public void setDataLegendGridLine( NFGridLine gridLine ){
   	//not applicable 
   }

   public void setDataLegendGridBackground( NFGridBackground gridBackground ){
   	//not applicable 
   }

}
