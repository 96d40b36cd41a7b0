package branorel.pro.charts.combo;

import java.applet.Applet;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JComboChart;
import branorel.graphics.JGraph;
import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFCorners;
import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFSpotlightSeries;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFAbstractBarchart;
import branorel.pro.common.barset.NFBarHighlightSeries;
import branorel.pro.common.barset.NFBarSeries;
import branorel.pro.common.lineset.NFAbstractLineChart;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.rectangular.NFGridBackground;
import branorel.pro.common.rectangular.NFGridLine;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFParamException;

/**
 *	The NFCombochart chart component.  This chart combines the functionality of bar and line charts
 * into one chart.  Data is specified in CDL (Chart Description Language) format.  CDL
 * format is one large string that contains all information necessary to generate the graphical representation of the
 * chart.
 */
public class NFCombochart extends NFAbstractLineChart
{

	// collection of references
	private Integer			stackedBarConnector		= null;
	private Integer			barAnimationStyle		= null;
	private NFBarHighlightSeries barHighlightSeries	= null;
	private NFSpotlightSeries	barSpotlightSeries	= null;
	private NFDropShadow	barDropShadow			= null;
	private NFCorners		barCorners				= null;
	
	public static final int OFF  	= 0;
    public static final int LINE 	= 1;
    public static final int FILL 	= 2;
    
    /**
     * This table maps both ways in one Hashtable: name to Integer and Integer to name. String and
     * Integer keys never collide, so each getter casts the result to the type it expects.
     */
    public static Hashtable connectorTypeMap = null;
    static 
    {
    	connectorTypeMap = new Hashtable();
    	connectorTypeMap.put( "OFF", 					new Integer(  OFF ) );
    	connectorTypeMap.put( "LINE", 					new Integer(  LINE ) );
    	connectorTypeMap.put( "FILL", 					new Integer(  FILL ) );
    	
    	connectorTypeMap.put( new Integer( OFF ), 		"OFF"	);
    	connectorTypeMap.put( new Integer( LINE ), 		"LINE"	);
    	connectorTypeMap.put( new Integer( FILL ), 		"FILL"	);
    }

	public static final int HORIZONTAL	= 2;
	public static final int VERTICAL  	= 1;

	public static final int ROWS             = 1;
	public static final int STACK            = 2;
	public static final int GROUP            = 3;
	public static final int GROUPSTACK       = 4;

	public static final int TOTAL  = 1;
	public static final int ITEM   = 2;
	
	public static final int DRAWBAR 	= 0;
    public static final int DRAWLINE 	= 1;
    public static final int DRAWFILL 	= 2;
    public static final int DRAWSTOCK 	= 3;

    public static final int BOTTOMUP	= 0;
    public static final int TOPDOWN 	= 1;
    /**
     * This uses the same two-way layout as connectorTypeMap. The literal 0 and 1 stand for
     * BOTTOMUP and TOPDOWN.
     */
    public static Hashtable stackDisplayOrderMap = null;
    static
    {
        stackDisplayOrderMap = new Hashtable();
        stackDisplayOrderMap.put( "BOTTOMUP", 		new Integer(  0 ) );
		stackDisplayOrderMap.put( "TOPDOWN", 		new Integer(  1 ) );

		stackDisplayOrderMap.put( new Integer(  0 ), 		"BOTTOMUP"	);
		stackDisplayOrderMap.put( new Integer(  1 ), 		"TOPDOWN"	);
    }

	/**
	 * Each index in this array is drawn in turn, so the default puts line fills behind the bars
	 * and the lines on top.
	 */
	private static int []  defaultDrawOrder  = {NFCombochart.DRAWFILL, NFCombochart.DRAWBAR, NFCombochart.DRAWLINE};

	/**
	 * This is a two-way table between DrawOrder names and the DRAW constants. LINEFILL is the CDL
	 * name for DRAWFILL.
	 */
	public static Hashtable drawOrderMap   = null;
	static 
	{
		drawOrderMap 	= new Hashtable();
		drawOrderMap.put( "BAR", 	new Integer( NFCombochart.DRAWBAR    ) );
		drawOrderMap.put( "LINE", 	new Integer( NFCombochart.DRAWLINE   ) );
		drawOrderMap.put( "LINEFILL", new Integer( NFCombochart.DRAWFILL   ) );
		drawOrderMap.put( "STOCK", 	new Integer( NFCombochart.DRAWSTOCK  ) );
		
		drawOrderMap.put( new Integer( NFCombochart.DRAWBAR 	), "BAR"  	 );
		drawOrderMap.put( new Integer( NFCombochart.DRAWLINE	), "LINE"   	 );
		drawOrderMap.put( new Integer( NFCombochart.DRAWFILL	), "LINEFILL" );
		drawOrderMap.put( new Integer( NFCombochart.DRAWSTOCK 	), "STOCK"   );
	};
	
	// bar animation styles
	public static final int	 BAR_ANIMATION_STYLE_NONE 	= 0;
	public static final int	 BAR_ANIMATION_STYLE_GROW 	= 1;
	public static final int	 BAR_ANIMATION_STYLE_FADE 	= 2;
	
	/**
	 * This uses the same two-way layout, with autoboxed Integer keys for the reverse direction.
	 */
	private static Map<Object, Object> animationStyleMap = null;
	static
	{
		animationStyleMap = new HashMap<Object, Object>();
		animationStyleMap.put("NONE", 	BAR_ANIMATION_STYLE_NONE);
		animationStyleMap.put("GROW", 	BAR_ANIMATION_STYLE_GROW);
		animationStyleMap.put("FADE", 	BAR_ANIMATION_STYLE_FADE);
		animationStyleMap.put(BAR_ANIMATION_STYLE_NONE, 	"NONE");
		animationStyleMap.put(BAR_ANIMATION_STYLE_GROW, 	"GROW");
		animationStyleMap.put(BAR_ANIMATION_STYLE_FADE, 	"FADE");
		
	}

	// collection of references
	protected JComboChart 	 		combo					= null;

	private NFVector				dataLabels				= null;
	private NFVector				groupStackSegmentLabels	= null;
	private NFVector				groupStackLabels		= null;
	private NFVector				barActiveLabels			= null;
	private NFBarSeries				barSeries				= null;
	private NFLine					barBorder				= null;
	private Integer					barDepth				= null;
	protected NFVector				barWidths				= null;
	private Integer					orientation				= null;
	private Integer					barchartType			= null;
	private Integer					stackType				= null;
	private Integer					stackDisplayOrder		= null;
	private Boolean					showGroupStackLabels	= null;
	private int []					drawOrder				= null;
	private NFModalLabel			zAxisLabels				= null;
	private NFModalLabel			barValueLabel			= null;
	private NFRegion				barValueLabelRegion		= null;
	private Boolean					lineLabelsEnabled		= null;
	private Boolean					dataLegendEnabled		= null;
	private NFGridBackground		dataLegendGridBackground = null;
	private NFGridLine				dataLegendGridLine		= null;

	/**
	* Default Constructor
	*/
	public NFCombochart()
	{
		// The combo flag is set after the superclass constructor has run, in every constructor.
		isCombo( true );
	}

	/**
	 * Constructor that provides target container
	 */
	public NFCombochart(JPanel panel)
	{
		super( panel );
		isCombo( true );
	}

	/**
	 * Constructor that provides default properties
	 */
	public NFCombochart( Properties properties )
	{
		super( properties );
		isCombo( true );
	}

	/**
	 * Constructor that provides target container and default properties
	 */
	public NFCombochart( JPanel panel, Properties properties )
	{
		super( panel , properties );
		isCombo( true );
	}

	/**
	 *  CDL Attribute. <br>
	 */
	protected void setChartType()
	{
		// This name matches ChartType in defaultData.
		chartType = "COMBOCHART";
	}

	/**
	 * Create the graph for combo charts
	 */
	protected JGraph createGraph(Applet applet)
	{
		// The graph is also kept in combo for direct access by subclasses.
		combo   = new JComboChart( applet );
		return combo;
	}
	
	
	// Stack Display Order
	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setStackDisplayOrder ( NFCombochart.BOTTOMUP | NFCombochart.TOPDOWN ) </code></b><br>
	* <code><b>StackDisplayOrder = ( BOTTOMUP | TOPDOWN );</code></b><br>
	* <p><b>Description:</b><br>
	* Ignored if StackLabel=ITEM.  Otherwise this specifies how to display a group of stacks.  BOTTOMUP will have
	* the series displayed in 1,2,3...order.  Example, series 1 will display on the bottom of the stack.
	* If set to TOPDOWN the series will be displayed in reverse. (Series 1 will be the top stack).
	* <p><b>Default Property Value:</b><br>StackDisplayOrder=BOTTOMUP;
	* <p><b>Arguments:</b><br>
	* <code>Set the display order of a stack group</code></p>
	* <blockquote>
	* <li><code>NFCombochart.BOTTOMUP</code></li>
	* <li><code>NFCombochart.TOPDOWN   </code></li>
	* </blockquote>
	* <p><b>Example usage:</b>
	* <p>
	* <i>Set the display order of a stack group</i>
	* <blockquote>
	* <code>
	* <b>combo.setStackDisplayOrder ( NFCombochart.TOPDOWN );</b>
	* </code>
	* </blockquote>
	* <blockquote>
	* <code>
	* <b>combo.setStackDisplayOrder ( NFCombochart.BOTTOMUP );</b>
	* </code>
	* </blockquote>
	* * </font>
	* 
	* @param order - The display order of a stacked group.
	**/	
	public void setStackDisplayOrder( int  order )
	{
		// The Integer is looked up in the same table that maps names, so only 0 and 1 map back to
		// a name.
		stackDisplayOrder = new Integer( order );
		String ord = ( String ) stackDisplayOrderMap.get( stackDisplayOrder );
		// An unmapped order clears the cache and sends BOTTOMUP. writeChart then writes nothing,
		// and getStackDisplayOrder reads BOTTOMUP back from the state as 0.
		if ( ord == null )
		{
			stackDisplayOrder = null;
			ord = "BOTTOMUP";
		}
		sendData( "StackDisplayOrder" , ord );
	}

	/**
	 * Get the display order of a bar stack group.
	 * 
	 * @return order 
	 **/
	public int getStackDisplayOrder()
	{
		if ( stackDisplayOrder == null )
		{
			try
			{
				String so = ( String ) state.get( "StackDisplayOrder" );
				if ( so != null )
				{
					stackDisplayOrder = ( Integer )stackDisplayOrderMap.get( so );
				}
			}
			catch ( Exception e ) { }
		}
		// 0 is BOTTOMUP, the documented default.
		if ( stackDisplayOrder == null ) return 0;
		else return stackDisplayOrder.intValue();
	}
	
	// SHOWGROUPSTACKLABELS
	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setShowGroupStackLabels( boolean show ) </code></b><br>
	* <code><b>ShowGroupStackLabels = (  "ON" | "OFF" );</code></b><br>
	* <p><b>Description:</b><br>
	* Used when a Group Stack is required by the chart type.  Allows the user to turn on or off the labels that
	* appear along the baseline of the chart stating the name of the individual stack.
	* <p><b>Default Property Value:</b><br>ShowGroupStackLabels = "OFF";
	* <p><b>Arguments:</b><br>
	* <code>Set the display of labels along the baseline</code></p>
	* <blockquote>
	* <li><code>true or false   </code></li>
	* </blockquote>
	* <p><b>Example usage:</b>
	* <p>
	* <i>Set labels along the baseline</i>
	* <blockquote>
	* <code>
	* <b>combo.setShowGroupStackLabels ( true );</b>
	* </code>
	* </blockquote>
	* </font>
	* 
	* @param show  
	**/	
	public void setShowGroupStackLabels( boolean show )
	{
		showGroupStackLabels = new Boolean( show );
		sendData( "ShowGroupStackLabels" , show ? "ON" : "OFF" );
	}
	/**
	 * Returns whether the labels along the baseline of the stacks are shown.
	 * 
	 * @return labels 
	 **/
	public boolean getShowGroupStackLabels()
	{
		if ( showGroupStackLabels == null )
		{
			try
			{
				String sgsl = ( String ) state.get( "ShowGroupStackLabels" );
				if ( sgsl != null )
				{
					// Quotes are trimmed because writeChart writes this value as "ON" or "OFF" in
					// quotes.
					showGroupStackLabels = new Boolean( NFProUtil.trimQuotes( sgsl ).equalsIgnoreCase( "ON" ) );
				}
			}
			catch ( Exception e ) { }
		}
		if ( showGroupStackLabels == null ) return false;
		else return showGroupStackLabels.booleanValue();
	}
	
	/**
	 * <font class="html"> <b>Syntax:</b><br>
	 * <code><b>setBarAnimationStyle ( 
	 * NFCombochart.BAR_ANIMATION_STYLE_NONE
	 * | 
	 * NFCombochart.BAR_ANIMATION_STYLE_GROW</b></code>
	 * <br><code>
	 * <b>| 
	 * NFCombochart.BAR_ANIMATION_STYLE_FADE )</b></code><br>
	 * <p>
	 * <b>Description:</b><br>
	 * Bars accept animation style of either no animation, grow or fade.
	 * <p>
	 * <b>Default Property Value:</b><br>
	 * BarAnimationStyle = NONE;
	 * <p>
	 * <b>Arguments:</b><br>
	 * <code>Bar animation styles.</code>
	 * </p>
	 * <blockquote>
	 * <li><code>
	 * NFCombochart.BAR_ANIMATION_STYLE_NONE 
	 * | 
	 * NFCombochart.BAR_ANIMATION_STYLE_GROW 
	 * | 
	 * NFCombochart.BAR_ANIMATION_STYLE_FADE 
	 * </code></li>
	 * </blockquote>
	 * <p>
	 * <b>Example usage:</b>
	 * <p>
	 * <i>Specify how bar's animated (what effect it has when loaded)</i>
	 * <blockquote>
	 * <code>
	 * <b>combo.setBarAnimationStyle( NFCombochart.BAR_ANIMATION_STYLE_GROW );</b>
	 * </code></blockquote>
	 * </font>
	 * 
	 * @param barAnimationStyle  
	 **/	
	public void setBarAnimationStyle( int barAnimationStyle )
	{
		// This autoboxes into the Integer field so the same object can serve as the key for the
		// reverse lookup.
		this.barAnimationStyle = barAnimationStyle;
		String animStyle = ( String ) animationStyleMap.get( this.barAnimationStyle );
		// An unknown style clears the cache and sends NONE, so the getter and the state agree on
		// NONE.
		if ( animStyle == null )
		{
			this.barAnimationStyle = null;
			animStyle = "NONE";
		}
		sendData( "BarAnimationStyle" , animStyle );
	}

	/**
	 * Returns the animation style used for the bars.
	 * 
	 * @return int 
	 **/
	public int getBarAnimationStyle()
	{
		if ( barAnimationStyle == null )
		{
			try
			{
				String s = ( String ) state.get( "BarAnimationStyle" );
				if ( s != null )
				{
					barAnimationStyle = ( Integer ) animationStyleMap.get( s );
				}
			}
			catch ( Exception e ) { }
		}
		if ( barAnimationStyle == null ) return BAR_ANIMATION_STYLE_NONE;
		else return barAnimationStyle.intValue();
	}
	
	


	/**
	 * This is the starting CDL: one line set of (x,y) tuples on the bottom and left axes, with no
	 * bar data.
	 */
	protected static String defaultData = "ChartType       = COMBOCHART;" +
								   "ChartWidth      = 400;" +
								   "ChartHeight     = 300;" +
								   "Background      = (white,NONE,4,null,TILE,black);" +
								   "Header          = (\"Title\",black,\"SansSerif\",14,0);" +
								   "BottomTics      = (\"ON\",black,\"SansSerif\",10,null,null);" +
								   "LeftTics        = (\"ON\",black,\"SansSerif\",10,null,null);" +
								   "LeftScale       = (null,null,null);" +
								   "BottomAxisTitle = (\"Periods\",black,\"SansSerif\",10,0);" +
								   "LineSets        = (\"Server #1\",xa76100);" +
								   "LineSymbol      = (NONE,0,FILLED,null,0,null);" +
								   "LineStyle       = (SOLID,3,xa76100,null);" +
								   "LineSet1        = (5,10),(7,221),(4,18),(22,25),(54,22),(88,14);" +
								   "LineAxis        = (BOTTOM,LEFT);" +
								   "BottomTicLayout = (AUTO,1,1);" +
								   "BottomFormat    = (INTEGER,\"%s\",null,null);" +
								   "GridLine        = (BOTH,SOLID,1);" +
								   "Grid            = (gainsboro,xc6c6c2,grey,null,TILE);" +
								   "AntiAlias       = \"ON\";" +
								   "RightTitleBox   = (,NONE,2,,TILE,);" +
								   "RightTitle      = (\" \",black,\"SansSerif\",12,0);";
	public String getDefaultData() { return defaultData; }

	/**
	 *	This type is a combination of two types
	 */
	public int getType() { return 3; }

	// line implementations
	/**
	*
	* <code><b>addLineSet( NFLineSet lineSet )</b></code>
	* <br>
	* <p><b>Description:</b><br>
	* 	Add a NFLineSet to end of the LineSeries vector
	* <p><b>Arguments:</b><br>
	* <code>Collection of line sets.</code>
	* <p><b>Example usage:</b><br>
	* <p><i>Add a new NFLineSet to the collection of linesets.</i>
	*
        <blockquote><code> 
        
	// Create a new line set  
	<font class="xxtab">&nbsp;&nbsp;</font>NFLineSet ls = new NFLineSet();					
	<font class="xxtab">&nbsp;&nbsp;</font>ls.setName				( "Server #1" );
	<font class="xxtab">&nbsp;&nbsp;</font>ls.setPointValues 		( pv );
	<font class="xxtab">&nbsp;&nbsp;</font>ls.setLineColor			( Color.green );
	
	// Add it.  
	<font class="xxtab">&nbsp;&nbsp;</font>( ( NFCombochart ) chart ).addLineSet( ls );
	<font class="html">
	
	@param set - NFLineSet to add to end of vector.
	*/	
	public void addLineSet( NFLineSet set )
	{
		NFLineSeries lineSeries = super.getLineSeries();
		// The series is the one owned by the superclass, so these flags persist on it for later
		// writes.
		lineSeries.set2D( true );
		lineSeries.isCombo( true );
		lineSeries.addElement( set );
		// Every set, not only the new one, is marked as tuple CDL, because combo line data is
		// written as (x,y) pairs such as (5,10) in the default data.
		for ( int i = 0; i < lineSeries.size(); i++ ) 
			( ( NFLineSet ) lineSeries.elementAt( i ) ).setCDLHasTuples( true );
		// The whole series is resent on every add, so the cost grows with the number of sets.
		sendData( lineSeries.getCDLVector() );
	}




	/**
	* <code><b>setLineSeries ( NFLineSeries lineSeries )</b></code>
	* <br>
	* <p><b>Description:</b><br>
	* 	Set the NFLineSeries vector to specified vector.  Note: this can be an expensive call, please
	* 	use this method with care.  This vector can possibly contain a large amount of data, if
	* 	changes are made, then send back to this method.
	* <p><b>Arguments:</b><br>
	* <code>Collection of line sets.</code>
	* <p><b>Example usage:</b><br>
	* <p><i>Add a new NFLineSet to the collection of linesets.</i>
	*
        <blockquote><code>
        NFLineSeries lineSeries= ( (NFCombochart) chart).getLineSeries();
        NFLineSet ls = new NFLineSet();
        ls.setName	( "Server #1" );
	    ls.setColor( Color.green );
	    
	    NFPointValues pv = new NFPointValues();
	   
	    ...add points to pv...
	    
	    lineSeries.addElement( ls );
	   
	    // Send updated series to combochart
	    ( ( NFCombochart ) chart).setLineSeries( lineSeries );		
	<font class="html">
	
	@param series - NFLineSeries vector. 
	*/	
	public void setLineSeries( NFLineSeries series ) throws NFParamException
	{
		// A null series goes straight to the superclass without the combo and tuple flags.
		if ( series == null )
		{
			super.setLineSeries( series );
			return;
		}
		series.isCombo( true );
		series.set2D( true );
		for ( int i = 0; i < series.size(); i++ ) 
			( ( NFLineSet ) series.elementAt( i ) ).setCDLHasTuples( true );

		super.setLineSeries( series );
	}

	/**
	 * get the LineSeries object associated with the chart
	 */
	public NFLineSeries getLineSeries()
	{
		NFLineSeries temp = super.getLineSeries();
		temp.set2D( true );
		temp.isCombo( true );
		for ( int i = 0; i < temp.size(); i++ )
		{
			NFLineSet ls = ( NFLineSet ) temp.elementAt( i );
			// Null entries are skipped here, while addLineSet and setLineSeries cast every element
			// without a check.
			if ( ls != null ) ls.setCDLHasTuples( true );
		}
		return temp;
	}

	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setBarBorder( NFLine border )</b></code><br>
	* <code><b>BarBorder = (color,style,weight);</b></code><br>
	* <p><b>Description:</b><br>
	* Used to set the bar border for all the bars.  Pass null to send BarBorder = (NONE).
	* <p><b>Arguments:</b><br>
	* <p><code>Specify the bar border line style</p></code>
	*
	* <blockquote>
	* <li><code>Color</code></li>
	* <li><code>Style</code></li>
	* <li><code>weight</code></li>
	* </blockquote>
	* <p><b>Example usage:</b>
	* <p>
	* <i>Specify the border line about each bar.</i>
	* <blockquote>
	* <code>
	* <b>NFLine border = new NFLine();</b><br>
	* <b>border.setColor( Color.yellow );</b><br>
	* <b>border.setDashStyle( O );<b><br>
	* <b>border.setWidth( 1 );</b><br>
	* <b>combo.setBarBorder( border );</b>
	* </code></blockquote></font>
	* 
	* @param border - Set the bar border.
	**/	
	public void setBarBorder( NFLine border )
	{
		barBorder = border;
		if ( barBorder == null ) 
		{
			// Null is sent as (NONE) rather than an empty value, so the border is explicitly
			// turned off.
			sendData( "BarBorder" , "(NONE)" );
			return;
		}
		sendData( "BarBorder" , barBorder.getCDL() );
	}

	/**
	 * Get the Bar border object.  This object defines the color,style and
	 * weight of the bar border.
	 * 
	 * @return NFLine 
	 **/
	public NFLine getBarBorder()
	{
		if ( barBorder == null )
		{
			barBorder = new NFLine();
			// Unlike most getters here, this call is not guarded, so an exception from the state
			// or parser reaches the caller.
			barBorder.setCDL( state.get( "BarBorder" ) );
		}
		return barBorder;
	}

	/**
	 * <font class="html"> <b>Syntax:</b><br>
	 * <code><b>setBarDepth(int depth)</b></code><br>
	 * <code><b>Bar3DDepth = depth;</b></code>
	 * <p>
	 * <b>Description:</b><br>
	 * Used to set the 3D depth attribute for bar charts
	 * <p>
	 * <b>Default Property Value:</b><br>
	 * Bar3DDepth = -1
	 * <p>
	 * <b>Arguments:</b><br>
	 * <code>Depth for 3D bar</code>
	 * </p>
	 * <blockquote>
	 * <li><code>Depth</code></li>
	 * </blockquote>
	 * <p>
	 * <b>Example usage:</b>
	 * <p>
	 * <i>Set the depth of the bar to 11</i>
	 * <blockquote>
	 * <code><b>combo.setBarDepth(11);</b></code>
	 * </blockquote>
	 * </font>
	 * 
	 * @param d
	 *            The depth of the 3D bar
	 */
	public void setBarDepth( int d )
	{
		barDepth = d;
		sendData( "Bar3DDepth" , Integer.toString( d ) );
	}

	/**
	 * The depth used for 3D bars. Returns 3D depth.
	 * 
	 * @return Returns int.
	 */
	public int getBarDepth()
	{
		if ( barDepth == null )
		{
			try
			{
				String bdp = ( String ) state.get( "Bar3DDepth" );
				if ( bdp != null )
				{
					try
					{
						// An unparsable value is logged by the inner catch and leaves barDepth
						// null, so the getter returns -1.
						barDepth = Integer.valueOf( bdp );
					}
					catch ( Exception e )
					{
						NFDebug.exception( "NFBarchart.getDepth: " , e );
					}
				}
			}
			catch ( Exception e ) { }
		}
		// -1 is the documented default for Bar3DDepth.
		return ( barDepth == null ) ? -1 : barDepth.intValue();
	}

	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setBarWidth( int width)</b></code><br>
	* <code><b>BarWidth = integer;</b></code><br>
	* <p><b>Description:</b><br>
	* 	Used to set the bar width for all the bars.  Do not use with setBarWidths
	* <p><b>Default Property Value:</b><br>60
	* <p><b>Arguments:</b><br>
	* <p><code>Specify the bar width</p></code>
	*
	* <blockquote>
	* <li><code>Width, default is 60</code></li>
	* </blockquote>
	* <p><b>Example usage:</b>
	* <p>
	* <i>Specify the width of the bars to use</i>
	* <blockquote>
	* <code>
	* <b>combo.setBarWidth( 5 );<b><br>
	* </code></blockquote>
	* </font>
	* 
	* @param width - Set the bar width to use.
	**/	
	public void setBarWidth( int width )
	{
		// getBarWidths may return the cached vector itself, so this changes that vector in place.
		// Only element 0 is replaced; any further per-bar widths are kept. For example, [50,70]
		// with width 5 becomes [5,70].
		NFVector barWidths = getBarWidths();
		if ( barWidths == null ) barWidths = new NFVector();

		if ( barWidths.size() == 0 )
			barWidths.addElement( new Integer( width ) );
		else barWidths.setElementAt( new Integer( width ), 0 );
		
		setBarWidths( barWidths );
	}

	/**
	* <code><b>setBarWidths( NFVector widths )</b></code>
	* <br><code><b>BarWidths = [NFVector String];</b></code>
	* <p><b>Description:</b><br>
	* 	Used to set the bar width for each Bar.  Do not use with setBarWidth.  Pass null in order to remove this
	* 	property from the state.
	* <p><b>Default Property Value:</b><br>60
	* <p><b>Arguments:</b><br>
	* 
	* <p><code>Specify the bar width</p></code>
	* <blockquote>
	* <li><code>Vector.  Each element set to an a barWidth in integer value</code></li>
	* </blockquote>
	* <p><b>Example usage:</b>
	* <p>
	* <i>Specify the width of the bars to use</i>
	* <blockquote>
	* <code>
	* <b>NFVector barWidths = new NFVector();</b><br>
	* <b>barWidths.addElement( new Integer( 50 ) );<b><br>
	* <b>combo.setBarWidths( barWidths );<b><br>
	* </code></blockquote>
	*
	* @param barWidths - Vector of Integer bar widths.
	**/	
	public void setBarWidths( NFVector barWidths )
	{  
		this.barWidths = barWidths;
		// Null sends an empty value, which clears BarWidth in the state. Afterwards getBarWidths
		// falls back to the default.
		sendData( "BarWidth" , ( barWidths == null )? "" : barWidths.getCDL() );
		
	}

	public int getBarWidth()
	{
		NFVector barWidths = getBarWidths();
		// A missing, null or non-numeric first element falls back to the default instead of
		// failing.
		if (		barWidths == null || barWidths.size() == 0 
				 || barWidths.elementAt( 0 ) == null 
				 || !( barWidths.elementAt( 0 ) instanceof Number ) 
		   ) return getBarWidthDefault();
	
		else return ( ( Number ) barWidths.elementAt( 0 ) ).intValue();
	}
	
	
	/**
	 * Returns the NFVector of BarWidth's.
	 * 
	 * @return barWidths 
	 **/
	public NFVector getBarWidths()
	{
		NFVector bws = barWidths;
		if ( bws == null )
		{
			bws = new NFVector();
			try
			{
				bws.setCDL( state.get( "BarWidth" ), Integer.class );
			}
			catch ( Exception e ) { }
			// When the state holds no BarWidth, a one-element vector holding the default is
			// returned but not cached. With an empty state this returns [60] while barWidths stays
			// null, so writeChart emits no BarWidth line.
			if ( bws.size() == 0 ) bws.addElement( new Integer( getBarWidthDefault() ) ); 
			else this.barWidths = bws;
		}
		return bws;
	}
	
	/**
	 * Subclasses can override this. It is used both when no widths exist and when the first width
	 * is not a number.
	 */
	protected int getBarWidthDefault()
	{
		return 60;
	}
	
	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setOrientation ( NFCombochart.HORIZONTAL | NFCombochart.VERTICAL )</b></code><br>
	* <code><b>GraphLayout = ( HORIZONTAL | VERTICAL )</b></code><br>
	* <p>
	* <b>Description:</b><br>
	* Specifies ( x , y ) layout of chart.
	* <p><b>Default Property Value:</b><br>VERTICAL
	* <p><b>Arguments:</b><br>
	* <p><code>Specify the orientation of the lines</p></code>
	*
	* <blockquote>
	* <li><code> NFCombochart.HORIZONTAL | NFCombochart.VERTICAL </code></li>
	* </blockquote>
	* <p><b>Example usage:</b>
	* <p>
	* <i>Set the orientation to HORIZONTAL</i>
	* <blockquote>
	* <code>
	* <b>combo.setOrientation( NFCombochart.HORIZONTAL );</b><br>
	* </code></blockquote>
	* </font>
	* 
	* @param layout - The layout, horizontal or Vertical.
	**/	
	public void setOrientation( int layout )
	{
		orientation = new Integer( layout );
		// Unlike setStackDisplayOrder, an unmapped layout stays cached here. getOrientation then
		// returns it as given, the state receives VERTICAL, and writeChart writes no GraphLayout
		// line because the lookup at write time fails.
		String s = ( String ) NFAbstractBarchart.orientationMap.get( orientation );
		if ( s == null ) s = "VERTICAL";
		sendData( "GraphLayout" , s );
	}

	/**
	 * Returns Chart layout as horizontal or Vertical.
	 * The GraphLayout attribute specified the orientation of the lines.
	 * 
	 * @return layout -  
	 **/
	public int getOrientation()
	{
		if ( orientation == null )
		{
			try
			{
				String s = ( String ) state.get( "GraphLayout" );
				if ( s != null )
					orientation = ( Integer ) NFAbstractBarchart.orientationMap.get( s );
			}
			catch ( Exception e ) { }
		}
		// 1 is VERTICAL, the documented default.
		if ( orientation == null ) return 1;
		else return orientation.intValue();
	}

	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setBarchartType( NFCombochart.ROWS | NFCombochart.STACK</b></code><br>
	* <code><b>| NFCombochart.GROUP</b><br>
	* <code><b>| NFCombochart.GROUPSTACK</b><br>
	* <code><b>GraphType = (ROWS | STACK | GROUP | GROUPSTACK)</b></code><br>
	* <p><b>Description:</b><br>
	* Determines how the data are displayed.
	* <p><b>Default Property Value:</b><br>GROUP
	* <p><b>Arguments:</b><br>
	* <p><code>Required ordinal specification of bar chart types.
	* <li>ROWS         </code></li>
	* <li>STACK        </code></li>
	* <li>GROUP        </code></li>
	* <li>GROUPSTACK   </code></li>
	* </p>
	* <p><b>Example usage:</b>
	* <p>
	* <i>Set the bar chart type to GROUP</i>
	* <blockquote>
	* <code>
	* <b>combo.setBarchartType( NFCombochart.GROUP );</b><br>
	* </code></blockquote>
	* </font>
	* 
	* @param type - Specification of the bar chart type '
	**/	
	public void setBarchartType( int type )
	{
		barchartType = new Integer( type );
		
		// An unmapped type stays cached as given while GROUP is sent to the state. writeChart then
		// skips GraphType because the reverse lookup returns null.
		String s = ( String ) NFAbstractBarchart.barchartTypeMap.get( barchartType );
		if ( s == null ) s = "GROUP";
		
		sendData( "GraphType" , s );
	}

	/**
	 * @return Returns Grouping types for bars.
	 */
	public int getBarchartType()
	{
		if ( barchartType == null )
		{
			try
			{
				String s = ( String ) state.get( "GraphType" );
				if ( s != null )
					barchartType = ( Integer ) NFAbstractBarchart.barchartTypeMap.get( s );
			}
			catch ( Exception e ) { }
		}
		if ( barchartType == null ) return GROUP;
		else return barchartType.intValue();
	}

	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setStackType( NFCombochart.TOTAL | NFCombochart.ITEM )</b></code><br>
	* <code><b>StackLabel = ( TOTAL | ITEM ) </b></code><br>
	* <p><b>Description:</b><br>
	* If a Stacked Barchart, this attribute determines how the
	* stacks are to be labeled.  Either by the sum total of the
	* values going into the stack (), or annotated with each piece
	* of the stack.
	* <p><b>Default Property Value:</b><br>ITEM
	* <p><b>Arguments:</b><br>
	* <p><code>Required ordinal specification of stack label types.
	* <li>TOTAL        </code></li>
	* <li>ITEM         </code></li>
	* </p>
	* <p><b>Example usage:</b>
	* <p>
	* <i>Use the item label for bar stacks</i>
	* <blockquote>
	* <code>
	* <b>combo.setStackType( NFCombochart.ITEM );</b><br>
	* </code></blockquote>
	* </font>
	* 
	* @param type - Specification of the stack label type
	**/	
	public void setStackType( int type )
	{
		stackType = new Integer( type );
		// An unmapped type stays cached as given while ITEM is sent to the state. writeChart then
		// skips StackLabel.
		String s = ( String ) NFAbstractBarchart.stackTypeMap.get( stackType );
		if ( s == null ) s = "ITEM";
		sendData( "StackLabel" , s );
	}

	/**
	 * Returns the label for bar stacks
	 * 
	 * @return type 
	 **/
	public int getStackType()
	{
		if ( stackType == null )
		{
			try
			{
				String s = ( String ) state.get( "StackLabel" );
				if ( s != null )
					stackType = ( Integer ) NFAbstractBarchart.stackTypeMap.get( s );
			}
			catch ( Exception e ) { }
		}
		if ( stackType == null ) return ITEM;
		else return stackType.intValue();
	}

	/**
	* <code><b>setDataLabels ( NFVector labels )</b></code>
	* <br>
	* <p><b>Description:</b><br>
	* Sets the NFVector for the data label for the bar chart.  Removes current vector if passed 
	* null.
	* 
	* <p><b>Arguments:</b><br>
	* <code>Vector of data value labels.</code>
	* <p><b>Example usage:</b><br>
	* <i>Set the bar's labels<i>
	*
        <blockquote>
        NFVector bl = new NFVector();<br>
        bl.addElement( NFDateUtil.makeCalendar( 2001 ) );<br>
        bl.addElement( NFDateUtil.makeCalendar( 2002 ) );<br>
        bl.addElement( NFDateUtil.makeCalendar( 2003 ) );<br>
        bl.addElement( NFDateUtil.makeCalendar( 2004 ) );<br>
		( ( NFCombochart ) chart2 ).setDataLabels( bl );<br>
	</blockquote>
	*
	* @param labels - vector of labels to set.
	*/	
	public void setDataLabels ( NFVector labels ) throws NFParamException
	{
		this.dataLabels = labels;
		// Null only clears the cache. Nothing is sent, so BarLabels already in the state survive,
		// and writeChart omits them because the field is null.
		if ( labels == null ) return;
		// Strings are quoted so that labels containing commas or spaces stay single CDL items.
		labels.setQuoteStrings( true );
		
		sendData( "BarLabels" , labels.getCDL() );
	}

	/**
	 * Contains lines of CDL describing the data value labels to
	 * be used with the bars (BarLabels).
	 * 
	 * @return labels  
	 **/
	public NFVector getDataLabels()
	{
		if ( dataLabels == null )
		{
			dataLabels = new NFVector();
			try
			{
				dataLabels.setCDL( state.get( "BarLabels" ), String.class );
			}
			catch ( Exception e ) { }
			// Quoting is set after parsing so the labels are written back quoted.
			dataLabels.setQuoteStrings( true );
		}
		return dataLabels;
	}

	/**
	* <code><b>setGroupStackLabels( NFVector labels )</b></code>
	* <br>
	* <p><b>Description:</b><br>
	* Used w/ GroupStack data options.  This vector is a collection of labels that will represent
	* the group of stacks.  Example: NFDateUtil.makeCalendar( 2001 ).  In the case where each bar stacks is a group
	* represented by quarters of a fiscal year, it would look like this FY01, FY02.
	*
	* <p><b>Arguments:</b><br>
	* <code>Vector of labels to group a series of stacks.</code>
	* <p><b>Example usage:</b><br>
	* <blockquote>
	* <i>Set the GroupStackLabels where we have FY01, FY02</i><br>
	* NFVector labels = new NFVector();<br>
	* labels.addElement( "FY01" );<br>
	* labels.addElement( "FY02" );<br>
	* ( (NFCombochart ) combo ).setGroupStackLabels( labels );<br>
	* </blockquote>
	*
	* @param gsl - vector of labels that describe the group bar stack labels
	*/	
	public void setGroupStackLabels( NFVector gsl )
	{
		groupStackLabels = gsl;
		if ( gsl == null ) 
		{
			// Unlike setDataLabels, null sends an empty value so the state entry is cleared.
			sendData( "GroupStackLabels" , "" );
			return;
		}
		// Strings are quoted so that labels containing commas or spaces stay single CDL items.
		groupStackLabels.setQuoteStrings( true );
		sendData( "GroupStackLabels" , groupStackLabels.getCDL() );
	}

	/**
	 * Contains lines of CDL describing the data value
	 * labels to be used with the bars (GroupStackLabels).
	 * 
	 * @return groupStackLabels.
	 **/
	public NFVector getGroupStackLabels()
	{
		if ( groupStackLabels == null )
		{
			groupStackLabels = new NFVector();
			try
			{
				groupStackLabels.setCDL( state.get( "GroupStackLabels" ), String.class );
			}
			catch ( Exception e ) { }
			groupStackLabels.setQuoteStrings( true );
		}
		return groupStackLabels;
	}

	/**
	* <code><b>setGroupStackSegmentLabels( NFVector labels )</b></code>
	* <br>
	* <p><b>Description:</b><br>
	* 	Set the vector of labels that will represent the different segments of the stack.
	* 	Example:  1,2,3 or if the stack was a group of stocks, "GM", "IBM" etc.
	*
	* <p><b>Arguments:</b><br>
	* <code>Vector of labels to group a series of stacks.</code>
	* <p><b>Example usage:</b><br>
	* <blockquote>
	* <i>Set the GroupStackSegmentLabels where we have 1,2,3...n</i><br>
	* NFVector labels = new NFVector();<br>
	* labels.addElement( "1" );<br>
	* labels.addElement( "2" );<br>
	* labels.addElement( "3" );<br>
	* labels.addElement( "4" );<br>
	* ( (NFCombochart ) combo ).setGroupStackSegmentLabels( labels );<br>
	* </blockquote>
	*
	* @param Vector vector of labels
	*/	

	public void setGroupStackSegmentLabels( NFVector Vector )
	{
		groupStackSegmentLabels = Vector;
		if ( Vector == null ) 
		{
			sendData( "GroupStackSegmentLabels" , "" );
			return;
		}
		groupStackSegmentLabels.setQuoteStrings( true );
		sendData( "GroupStackSegmentLabels" , groupStackSegmentLabels.getCDL() );
	}

	/**
	 *  Returns,   Contains lines of CDL describing the data value
	 * labels to be used with the bars (GroupStackSegmentLabels).
	 * 
	 * @return NFVector of element labels.
	 **/
	public NFVector getGroupStackSegmentLabels()
	{
		if ( groupStackSegmentLabels == null )
		{
			groupStackSegmentLabels = new NFVector();
			try
			{
				groupStackSegmentLabels.setCDL( state.get( "GroupStackSegmentLabels" ), String.class );
			}
			catch ( Exception e ) { }
			groupStackSegmentLabels.setQuoteStrings( true );
		}
		return groupStackSegmentLabels;
	}

	/**
	* <code><b>setBarActiveLabels( NFVector labels )</b></code>
	* <br>
	* <p><b>Description:</b><br>
	* Useful for making embedded html text below or above a particular bar.
	* This prop is a vector of label data labels.  Generally speaking
	* activeLabels takes the general form of ActiveLabel ( & notes )
	* but without datavalues.
	*
	* <p><b>Arguments:</b><br>
	* <code>Vector of labels with embedded html text to place above or below a bar.</code>
	* <p><b>Example usage:</b><br>
	* <blockquote>
	* <i>Create an NFActiveLabel and add a element to the vector.</i><br>
	* NFVector labels = new NFVector();<br>
	* NFActiveLabel label = new NFActiveLabel();<br>
	* label.setTableColumn( NFCalendar.getInstance() );<br>
	* NFVector noteArray = new NFVector();<br>
	* noteArray.addElement( "<font color=red>We need to sell</font>" );<br>
	* noteArray.addElement( "<font color=yellow>Buy buy buy</font>" );<br>
	* label.setNotes( noteArray );
	* labels.addElement( label );
	* </blockquote>
	*
	* @param labels vector of labels
	*/	
	public void setBarActiveLabels( NFVector labels ) throws NFParamException
	{
		barActiveLabels  = labels;
		// As with setDataLabels, null leaves any BarActiveLabels already in the state unchanged.
		if ( labels == null ) return;
		sendData( "BarActiveLabels" , labels.getCDL() );
	}

	/**
	 * Returns,    Vector of labels with embedded html text to 
	 * place above or below a bar
	 * 
	 * @return Combochart.labels.
	 **/
	public NFVector getBarActiveLabels()
	{
		if ( barActiveLabels == null )
		{
			barActiveLabels = new NFVector();
			try
			{
				barActiveLabels.setCDL( state.get( "BarActiveLabels" ), NFActiveLabel.class );
			}
			catch ( Exception e ) { }
		}
		return barActiveLabels;
	}

	/**
	* <code><b>setBarSeries ( NFBarSeries bar )</b></code>
	* <br>
	* <p><b>Description:</b><br>
	* Specifies the bars and properties to be drawn on the Bars components
	* 
	* <p><b>Arguments:</b><br>
	* <code>BarSet</code>
	* <p><i>Add bar sets to the chart.</i>
	*<blockquote><code>
	* NFBarSeries barSeries = new NFBarSeries();<br>
	* NFBarSet set = new NFBarSet();<br>
	*<br>
	* NFDoublePointValues dpv = new  NFDoublePointValues();<br>
	* dpv.addPoint( "11/08/1996" , 100 );<br>
	* dpv.addPoint( "12/01/1996" , 150 );<br>
	* dpv.addPoint( "12/24/1996" , 250 );<br>
	*<br>
	* set.setPointValues( dpv );<br>
	* set.setColor( Color.yellow );<br>
	* set.setBarVisible( true );<br>
	* set.setBorderVisible( false );<br>
	*<br>
	* barSeries.addElement( set );<br>
	*<br>
	* combo.setBarSeries( barSeries );<br>
	*</code></blockquote>
	*
	* @param series -  a NFBarSeries of BarSet objects.
	*/	
	public void setBarSeries( NFBarSeries series ) throws NFParamException
	{
		this.barSeries = series;
		// Null clears the cache without sending anything, so DataSet entries already in the state
		// remain.
		if ( series == null ) return;
		// The point-based flag is taken from the cached barchartType only, so call setBarchartType
		// before setBarSeries when GROUPSTACK is wanted. If the type was never set through this
		// object in this session, the field is null and the series is sent in its non-point form,
		// even if the state says GROUPSTACK.
		barSeries.setSaveAsPointBasedCDL( barchartType != null && barchartType.intValue() == GROUPSTACK );
		sendData( series.getCDLVector() );
	}

	/**
	 * Returns a vector of BarSet objects.
	 * 
	 * @return series  
	 **/
	public NFBarSeries getBarSeries()
	{
		// The series is built from the state, plus runtime properties when a graph already exists,
		// and is cached from then on.
		if ( barSeries == null ) barSeries = new NFBarSeries( state , ( getGraph() == null )? null : getGraph().getRuntimeProperties() );
		return barSeries;
	}

	/**
	 * <code><b>setBarValueLabel ( NFModalLabel barValueLabel )</b></code>
	 * <br>
	 *<p><b>Description:</b><br>
	 * Used to set bar value labels.  Set to null to remove from ChartDescriptor.
	 * 
	 * <p><b>Arguments:</b><br>
	 * <code>NFModalLabel witch specifies individual bar value label properties.</code>
	 * <p><b>Example usage:</b><br>
	 * <p><i>Add bar's value.</i>
	 * <blockquote>
	 * NFPointValues eps = new NFPointValues();<br>
	 * eps.addPoint( "TESLA" , 10.25 );<br>
	 * eps.addPoint( "FB" , 110.25 );<br>
	 * eps.addPoint( "PCC" , 12.25 );<br>
	 * NFBarSeries barSeries = new NFBarSeries();<br>
	 * NFBarSet barSet = new NFBarSet();<br>
	 * barSet.setLabel( "EPS" );<br>
	 * barSet.setPointValues( eps );<br>
	 * barSeries.addElement( barSet );<br>
	 * barchart.setBarSeries( barSeries );<br>
	 * <br>
	 * NFModalLabel barValueLabel = new NFModalLabel(); // label will display  BarValue with font arial 12pt and having
	 * gray color<br>
	 * barValueLabel.setColor( Color.black );<br>
	 * barValueLabel.setFont( new Font( "Arial" , Font.BOLD , 12 ) );<br>
	 * barValueLabel.setBoxBgColor( Color.lightGray );<br>
	 * barchart.setBarValueLabel(barValueLabel);
	 * </blockquote>
	 * @param label - NFModalLabel to use for this text value.
	 **/	
	public void setBarValueLabel ( NFModalLabel label )
	{
		this.barValueLabel = label;
		if ( label == null ) 
	    {
           sendData( "BarValueLabel", "" );
	       return;
	    }
	    // Marking the label modified makes getCDL emit its settings rather than an empty
	    // description.
	    label.setModified( true );
		sendData( "BarValueLabel" , label.getCDL() );
	}

	/**
	 * The NFModalLabel object for the text value bars.
	 * 
	 * @return  barValueLabel 
	 **/
	public NFModalLabel getBarValueLabel ()
	{
	   if ( barValueLabel == null )
       {
           barValueLabel = new NFModalLabel();
           try
           {
               barValueLabel.setCDL( state.get( "BarValueLabel" ) );
           }
           catch ( Exception e ) { }
	   }
	   return barValueLabel;
	}

	
	/**
	 * <code><b>setBarValueLabelRegion ( NFRegion barValueLabelRegion )</b></code>
	 * <br>
	 * <p><b>Description:</b><br>
	 * Used to set properties of the bar text value label region.
     * @param region - NFRegion to use for rendering the bar text value 
	 **/	
	public void setBarValueLabelRegion(NFRegion region)
	{
		// if region is null remove the region and send back to caller
 	    barValueLabelRegion = region;
       
        if ( region == null ) 
        { 
            sendData( "BarValueLabelBox", "" );
            return;
        }
       //indicate that the region is 'modified' (so that the cdl for the region gets emited)		 
       region.setModified( true );
       //send the cdl for the region to the combochart component
       sendData( "BarValueLabelBox" , region.getCDL() ); 
	}
    
    /**
     * The NFRegion object containing the area for the bar text value labels
     * 
     * @return  barValueLabelRegion 
     **/
	public NFRegion getBarValueLabelRegion()
	{
		if ( barValueLabelRegion == null ) 
        {
			//if null return new barvalue region
			barValueLabelRegion = new NFRegion();
		
			// If parsing fails, the region stays newly created and is still cached.
			try
			{
				//set the properties for the region according to config on the component
				barValueLabelRegion.setCDL( state.get( "BarValueLabelBox" ) );
			}
			catch ( Exception e )
			{ 
				//the region could not be initialized from the config of the component; keep the new region
			}
		}
		
		return barValueLabelRegion;
	}

	/**
	* <code><b>setDrawOrder( int []  drawOrder )</b></code>
	* <br><code><b>DrawOrder = Array of InLine</b></code>
	* <p>
	* <p><b>Description:</b><br>
	* Specifies the draw drawOrder of the data on the chart,  Options for drawOrder are drawOrderMap.BAR,
	* <b>setDrawOrder</b> drawOrderMap.LINE and drawOrderMap.LINEFILL.  LineFill is an
	* element that draws the line and also draws the fill between the line and base.
	* <p><b>Arguments:</b></p>
	* <blockquote>
	* Array of indexes indicating the order
	* </blockquote>
	* <p><b>Example usage:</b></p>
	* <p><blockquote>
	* <code><b>int[] do = new int[3];</code></b><br>
	* <code><b>do[0] = NFCombochart.DRAWBAR<b></code><br>
	* <code><b>do[1] = NFCombochart.DRAWLINE<b></code><br>
	* <code><b>do[2] = NFCombochart.DRAWFILL<b></code>
	* <br>
	* <p>Draw line first then bar.
	* <code><b>int[] do = new int[3];</code></b><br>
	* <code><b>do[0] = NFCombochart.DRAWLINE<b></code><br>
	* <code><b>do[1] = NFCombochart.DRAWBAR<b></code><br>
	* <code><b>do[2] = NFCombochart.DRAWFILL<b></code>
	* </blockquote>
	* @param order - order to draw graphical elements of this chart type.
	**/	
	public void setDrawOrder( int [] order ) throws NFParamException
	{
		// Null clears the cache but sends nothing, so any DrawOrder already in the state still
		// applies and a later getDrawOrder reads it again.
		drawOrder = order;
		if ( drawOrder == null ) return;
 
		StringBuffer buf = new StringBuffer();
		for ( int i = 0; i < order.length; i++ )
		{
			String s = ( String ) drawOrderMap.get( new Integer( order[ i ] ) );
			if ( i > 0 ) buf.append( "," );
			buf.append( s );
		}
		sendData( "DrawOrder" , buf.toString() );
	}

	/**
	 *	Holds the order of drawing precedence for the different elements of the plot
	 */
	public int [] getDrawOrder()
	{
		if ( drawOrder != null ) return drawOrder;

		String s = null;
		try
		{
			s = ( String ) state.get( "DrawOrder" );
		}
		catch ( Exception e ) { }
		if ( s == null ) 
		{
			// The default is copied so that a caller changing the returned array cannot alter the
			// shared static default.
			int[] array = getDefaultDrawOrder();
			drawOrder = new int[ array.length ];
			System.arraycopy( array , 0 , drawOrder , 0 , array.length );
		}
		else
		{
			// A names list such as "LINE,BAR" becomes {1,0}. An unknown name leaves its slot at 0,
			// which is DRAWBAR.
			String [] temp = NFProUtil.getAttributeArray( s );
			drawOrder = new int[ temp.length ];
			for (int i = 0; i < temp.length; i++ )
			{
				Integer order = ( Integer ) drawOrderMap.get( temp[ i ] );
				if ( order != null ) drawOrder[ i ] = order.intValue();
			}
		}
		// The cached array itself is returned, so edits by the caller change what writeChart
		// emits.
		return drawOrder;
	}
	protected int [] getDefaultDrawOrder()
	{
		return defaultDrawOrder;
	}

	
	/**
	 * <code><b>setZAxisLabels(NFModalLabel labels)</b></code>
	 * <br>
	 *<p><b>Description:</b><br>
	 * Sets the labels used for the Z axis.  Pass null to remove them.
	 *
	 * @param labels
	 *            The NFModalLabel that defines the Z axis labels.
	 */
	public void setZAxisLabels ( NFModalLabel labels )
	{
		zAxisLabels = labels;
		if ( labels == null )
		{
			sendData( "ZAxisLabels", "" );
			return;
		}
		// The label is marked modified for the same reason as in setBarValueLabel, so its CDL is
		// emitted.
		labels.setModified( true );
		sendData( "ZAxisLabels" , labels.getCDL() );
	}

	/**
	 * The NFModalLabel element defines the format of the Z axis labels.
	 * 
	 * @return  zAxisLabels 
	 **/
	public NFModalLabel getZAxisLabels()
	{
		if ( zAxisLabels == null )
		{
			// Parse failures leave the freshly created label cached.
			zAxisLabels = new NFModalLabel( false );
			try
			{
				zAxisLabels.setCDL( state.get( "ZAxisLabels" ) );
			}
			catch ( Exception e ) { }
		}
		return zAxisLabels;
	}

	
	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setLineLabelsEnabled( boolean enabled )</code></b>
	* <code><b>LineLabelsEnabled = ( "ON" | "OFF" );</code></b>
	* <p><b>Description:</b><br>
	* Allow the data value of line points to be drawn adjacent to the point.
	* <p><b>Default Property Value:</b><br>
	* LineLabelsEnabled = "ON";
	* <p><b>Arguments:</b>
	* <p><code>Allow the label to be visible of not</code>
	* <ol>
	* <li><code>true or false    </code></li>
	* </ol>
	* <p><b>Example usage:</b>
	* <p><i>Allow the lines to have data value label adjacent to the points.</i>
	* <blockquote>
	* <code><b>combo.setLineLabelsEnabled( true );
	* </code></b>
	* </blockquote>
	* </font>
	*
	* @param enabled - If enabled, this label is visible
	**/
	public void setLineLabelsEnabled( boolean enabled )
	{
		lineLabelsEnabled = new Boolean( enabled );
		sendData( "LineLabelsEnabled" , enabled ? "ON" : "OFF" );
	}

	/**
	 *  @return returns value true if line labels are enabled, default is true.
	 **/
	public boolean getLineLabelsEnabled()
	{
		if ( lineLabelsEnabled == null )
		{
			if ( state != null )
			{
				String s = ( String ) state.get( "LineLabelsEnabled" );
				// A missing key, or a missing state at line 1475, means enabled. The result is
				// cached, so later state changes are ignored until resetState.
				if ( s == null ) lineLabelsEnabled = new Boolean( true );
				else if ( NFProUtil.checkString( s , NFProUtil.ON ) )
					lineLabelsEnabled = new Boolean( true );
				else lineLabelsEnabled = new Boolean( false );
			}
			else lineLabelsEnabled = new Boolean( true );
		}
		return lineLabelsEnabled.booleanValue();
	}

	//DataLegend
	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setDataLegendEnabled( boolean enabled )</code></b>
	* <code><b>DataLegend = ( "ON" | "OFF" );</code></b>
	* <p><b>Description:</b><br>
	* Enable the display of the data legend at the base of the chart area.
	* <p><b>Default Property Value:</b><br>
	* DataLegend=OFF;
	* <p><b>Arguments:</b>
	* <p><code>Display the data below the chart on a grid</code>
	* <ol>
	* <li><code>true or false   </code></li>
	* </ol>
	* <p><b>Example usage:</b>
	* <p><i>Set the DataLegend variable.</i>
	* <blockquote>
	* <code><b>combo.setDataLegendEnabled( true );
	* </code></b>
	* </blockquote>
	* </font>
	*
	* @return true if the data legend is displayed.
	**/
	public boolean isDataLegendEnabled()
	{
		if ( dataLegendEnabled == null )
		{
			Object o = null;
			try
			{
				o = ( String ) state.get( "DataLegend" );
			}
			catch ( Exception e )
			{
				// The failure is not cached, so the next call tries the state again.
				return false;
			}
			dataLegendEnabled = new Boolean( "ON".equalsIgnoreCase( NFProUtil.trimQuotes( ( String ) o ) ) );
		}
		return dataLegendEnabled.booleanValue();
	}

	public void setDataLegendEnabled( boolean enabled )
	{
		dataLegendEnabled = new Boolean( enabled );
		sendData( "DataLegend" , enabled ? "ON" : "OFF" );
	}

	//DataLegendGrid
	/**
	 * Returns the grid background for the data below the chart.
	 * 
	 * @return gridBackground 
	 **/
	public NFGridBackground getDataLegendGridBackground()
	{
		if ( dataLegendGridBackground == null )
		{
			Object o = null;
			try
			{
				NFGridBackground gb = new NFGridBackground();
				o = state.get( "DataLegendGrid" );
				gb.setCDL( o );
				dataLegendGridBackground = gb;
			}
			catch ( Exception e )
			{
				// On failure null is returned and nothing is cached, so callers must handle null
				// and the next call retries.
				return null;
			}
		}
		return dataLegendGridBackground;
	}

	/**
	 * Background grid laid out below the chart presenting the chart's data
	 * series values.
	 * 
	 * @param g
	 */
	public void setDataLegendGridBackground( NFGridBackground g )
	{
		dataLegendGridBackground = g;
		sendData( "DataLegendGrid" , ( g == null )? "" : g.getCDL() );
	}

	//DataLegendGridLine
	/**
	 * Returns,  The type of grid line to draw. A
	 * typical grid display presents the tick values for the Y axis.
	 * 
	 * @return gridLine 
	 **/
	public NFGridLine getDataLegendGridLine()
	{
		if ( dataLegendGridLine == null )
		{
			Object o = null;
			try
			{
				NFGridLine gb = new NFGridLine();
				o = state.get( "DataLegendGridLine" );
				gb.setCDL( o );
				dataLegendGridLine = gb;
			}
			catch ( Exception e )
			{
				// On failure null is returned and nothing is cached, so callers must handle null.
				return null;
			}
		}
		return dataLegendGridLine;
	}

	/**
	 * The type of grid line to draw. A typical grid display presents the tick
	 * values for the Y axis.
	 * 
	 * @param g
	 */
	public void setDataLegendGridLine( NFGridLine g )
	{
		dataLegendGridLine = g;
		sendData( "DataLegendGridLine" , ( g == null )? "" : g.getCDL() );
	}
	
	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setStackedBarConnector ( NFCombochart.OFF | NFCombochart.LINE | NFCombochart.FILL )</code></b>
	* <code><b>StackedBarConnectors = ( OFF | LINE | FILL );</code></b>
	* <p><b>Description:</b><br>
	* Used when a Stacked Barchart is required by the chart type.  Lines can be draw from bar to bar.  You can
	* create fills between the top of the stack to show where the top of the next stack will start.
	* <p><b>Default Property Value:</b><br>StackedBarConnectors = OFF
	* <p><b>Arguments:</b><br>
	* <code>Display the connector between stack</code>
	* <p><code>Set the type of connector to use</p></code>
	* <li><code>NFCombochart.OFF</code></li>
	* <li><code>NFCombochart.LINE</code></li>
	* <li><code>NFCombochart.FILL</code></li>
	* </blockquote>
	* <p><b>Example usage:</b>
	* <p>
	* <i>Connect the top of each bar stack with a line.</i>
	* <blockquote>
	* <code>
	* <b>combo.setStackedBarConnector ( NFCombochart.LINE );</b>
	* </code>
	* </blockquote>
	* </font>
	* 
	* @param connector - set connector visibility and style
	**/	
	public void setStackedBarConnector( int connector )
	{
		stackedBarConnector = new Integer( connector );
		// An unknown connector clears the cache and sends OFF, so writeChart emits nothing and the
		// getter returns OFF.
		String s = ( String ) connectorTypeMap.get( stackedBarConnector );
		if ( s == null ) 
		{
			stackedBarConnector = null;
			s = "OFF";
		}
		sendData( "StackedBarConnectors" , s );
	}

	/**
	 * @return connector type
	 **/
	public int getStackedBarConnector()
	{
		if ( stackedBarConnector == null )
		{
			try
			{
				String s = ( String ) state.get( "StackedBarConnectors" );
				if ( s != null )
					stackedBarConnector = ( Integer ) connectorTypeMap.get( s );
			}
			catch ( Exception e ) { }
		}
		if ( stackedBarConnector == null ) return OFF;
		else return stackedBarConnector.intValue();
	}
	
   /**
	* <font class="html"> <b>Syntax:</b><br>
	* <code><b>setBarHighlightSeries ( NFBarHighlightSeries highlightSet )</code></b><br>
	* <code><b>BarHighlights = NFBarHighlightSet;</code></b><br>
	* <p><b>Description:</b><br>
	* Provides to the user the ability to dynamically apply color, outline and fill characteristics to a particular bar.
	* <p><b>Default Property Value:</b><br>
	* BarHighlights = ""
	* <p><b>Arguments:</b><br>
	* <p><code>Set the bar highlight vector</code>
	* <p><code><li>NFVector</code> of <code>NFBarHighlight</code></li>
	* </p>
	* <p><b>Example usage:</b>
	* <p><i>Color a particular bar</i>
	* <blockquote>
	* <code><b>
	* combo.setBarHighlightSeries(highlightSet);
	* </code></b>
	* </blockquote>
	* </font>
	* 
	* @param highlightSet  
	**/	
	public void setBarHighlightSeries ( NFBarHighlightSeries highlightSet  )
	{
		barHighlightSeries = highlightSet;
		
		if ( highlightSet == null )
		{
			sendData( "BarHighlights", "" );
			return;
		}

		// The set is marked modified so its CDL is produced in full.
		highlightSet.setModified( true );
		sendData( "BarHighlights" , barHighlightSeries.getCDL() );
	}

	/**
	 * @return the bar highlights
	 **/
	public NFBarHighlightSeries getBarHighlightSeries()
	{
		// Built from the state under the BarHighlights key and cached from then on.
		if ( barHighlightSeries == null ) barHighlightSeries = new NFBarHighlightSeries( state ,
				/* cdl name */ "BarHighlights" );
		return barHighlightSeries;
	}

	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setBarSpotlightSeries ( NFSpotlightSeries spotlightSet )</code></b><br>
	* <code><b>BarSpotlights = NFSpotlightSet;</code></b><br>
	* <p><b>Description:</b><br>
	* Provides to the user the ability to dynamically apply color, outline and fill characteristics to a particular bar.
	* <p><b>Default Property Value:</b><br>
	* BarSpotlights = ""
	* <p><b>Arguments:</b><br>
	* <p><code>Set the bar spotlight vector</code>
	* <p><code><li>NFVector</code> of <code>NFSpotlight</code></li>
	* </p>
	* <p><b>Example usage:</b>
	* <p><i>Color a particular bar</i>
	* <blockquote>
	* <code><b>
	* combo.setBarSpotlightSeries(spotlightSet);
	* </code></b>
	* </blockquote>
	* </font>
	* 
	* @param spotlightSet
	**/	
	public void setBarSpotlightSeries( NFSpotlightSeries spotlightSet )
	{
		barSpotlightSeries = spotlightSet;
		
		if ( spotlightSet == null )
		{
			sendData( "BarSpotlights", "" );
			return;
		}

		// The set is marked modified so its CDL is produced in full.
		spotlightSet.setModified( true );
		sendData( "BarSpotlights" , barSpotlightSeries.getCDL() );
	}

	/**
	 *  @return returns the NFSpotlightSeries
	 **/	
	public NFSpotlightSeries getBarSpotlightSeries()
	{
		// Built from the state under the BarSpotlights key and cached from then on.
		if ( barSpotlightSeries == null ) barSpotlightSeries = new NFSpotlightSeries( state ,
				/* cdl name */ "BarSpotlights" );
		return barSpotlightSeries;
	}

	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setBarDropShadow  ( NFDropShadow dropShadow);</b></code><br>
	* <code><b>BarDropShadow = (visible, dropAngle, dropDistance, shadowColor)</b></code><br>
	* <p><b>Description:</b><br>
	* Allows for the drawing of drop shadows cast by the bars.  Pass null to send BarDropShadow = ().
	* <p><b>Arguments:</b><br>
	* <p><code>Drop shadow representation</code>
	* <p><code><li>boolean</code>Visibility</li>
	* <p><code><li>int</code>Drop angle</li>
	* <p><code><li>int</code>Drop distance</li>
	* <p><code><li>java.awt.Color</code>Shadow color</li>
	* </p>
	* <p><b>Example usage:</b>
	* <p><i>Indicate that the bars should cast a drop shadow</i>
	* <blockquote>
	* <code><b>
	* combo.setBarDropShadow(dropShadow);
	* </code></b>
	* </blockquote>
	* </font>
	* 
	* @param shadow  
	**/	
	public void setBarDropShadow(NFDropShadow shadow)
	{
		this.barDropShadow = shadow;
		if(shadow == null)
		{
			// Null sends an empty tuple rather than an empty string.
			sendData("BarDropShadow","()");
		}
		else
		{
			sendData("BarDropShadow",shadow.getCDL());
		}
	}

	/**
	 * Returns the NFDropShadow for the Bars.
	 * 
	 * @return dropShadow  
	 **/
	public NFDropShadow getBarDropShadow()
	{
		if(barDropShadow == null)
		{
			barDropShadow = new NFDropShadow();
			// This call is not guarded, so a failure reaches the caller and nothing is cached.
			barDropShadow.setCDL(state.get("BarDropShadow"));
		}
		return barDropShadow;
	}

	/**
	 * <font class="html"> <b>Syntax:</b><br>
	* <code><b>setBarCorners  ( NFCorners corners);</b></code><br>
	* <code><b>BarCorners = (topLeft Radius, topLeft DefinedFlag, topRight Radius,
	* topRight DefinedFlag, bottomRight Radius, bottomRight DefinedFlag, 
	* bottomLeft Radius, bottomLeft DefinedFlag)</b></code><br>
	* <p><b>Description:</b><br>
	* Allows for the control of the radii for each bar.  Pass null to send BarCorners = ().
	* <p><b>Arguments:</b><br>
	* <p>Corner representation
	* <p><code><li>int</code>topLeft Radius</li>
	* <p><code><li>boolean</code>topLeft DefinedFlag</li>
	* <p><code><li>int</code>topRight Radius</li>
	* <p><code><li>boolean</code>topRight DefinedFlag</li>
	* <p><code><li>int</code>bottomRight Radius</li>
	* <p><code><li>boolean</code>bottomRight DefinedFlag</li>
	* <p><code><li>int</code>bottomLeft Radius</li>
	* <p><code><li>boolean</code>bottomLeft DefinedFlag</li>
	* </p>
	* <p><b>Example usage:</b>
	* <p><i>Round the corners of the bars</i>
	* <blockquote>
	* <code><b>
	* combo.setBarCorners(corners);
	* </code></b>
	* </blockquote></font>
	* 
	* @param corners  
	**/	
	public void setBarCorners(NFCorners corners)
	{
		this.barCorners = corners;
		if ( corners == null )
		{
			// Null sends an empty tuple rather than an empty string.
			sendData("BarCorners","()");
		}
		else sendData("BarCorners",corners.getCDL());
	}

	/**
	 * Returns the NFCorners for the bars
	 * 
	 * @return NFCorners
	 **/
	public NFCorners getBarCorners()
	{
		if(barCorners == null)
		{
			barCorners = new NFCorners();
			// This call is not guarded, so a failure reaches the caller and nothing is cached.
			barCorners.setCDL(state.get("BarCorners"));
		}
		return barCorners;
	}

	/**
	 * Initialize objects are cdl factories
	 */
	protected void initializeObjects()
	{
		// With no state there is nothing to load, and the superclass is not initialized either.
		if ( state == null ) return;
		super.initializeObjects();
		// The keys come in Hashtable order, so no getter may rely on another attribute already
		// being cached. setBarSeries is the one place that reads barchartType.
		Enumeration enu = state.keys();

		while ( enu.hasMoreElements() )
		{
			String s = ( String ) enu.nextElement();
			// A prefix match lets numbered keys trigger the load. For example, DataSet1 and
			// DataSet2 both call getBarSeries, which builds the series once and caches it.
			if ( s.startsWith( "BarLabels"				) ) getDataLabels();
			if ( s.startsWith( "GroupStackLabels"	 	) ) getGroupStackLabels();
			if ( s.startsWith( "GroupStackSegmentLabels"	) ) getGroupStackSegmentLabels();
			if ( s.startsWith( "BarActiveLabels"	 	) ) getBarActiveLabels();
			if ( s.startsWith( "DataSet"				) ) getBarSeries();

			// These are exact matches because each attribute is a single key. Each getter caches
			// its parsed value, which writeChart later emits.
			if ( s.equals( "Bar3DDepth" 			) ) getBarDepth();
			if ( s.equals( "BarBorder"				) ) getBarBorder();
			if ( s.equals( "BarWidth"				) ) getBarWidth();
			if ( s.equals( "GraphLayout"			) ) getOrientation();
			if ( s.equals( "GraphType"	           ) ) getBarchartType();
			if ( s.equals( "StackLabel"	           ) ) getStackType();
			
			if ( s.equals( "BarValueLabel" ) ) getBarValueLabel();
			if ( s.equals( "BarValueLabelBox" ) ) getBarValueLabelRegion();
			if ( s.equals( "ZAxisLabels" ) ) getZAxisLabels();
			if ( s.equals( "DrawOrder" ) ) getDrawOrder();
			if ( s.equals( "LineLabelsEnabled" ) ) getLineLabelsEnabled();
			if ( s.equals( "StackDisplayOrder" ) ) getStackDisplayOrder();
			if ( s.equals( "ShowGroupStackLabels" ) ) getShowGroupStackLabels();
			if ( s.equals( "StackedBarConnectors" ) ) getStackedBarConnector();


			//DataLegend
			if ( s.equals( "DataLegend" ) ) isDataLegendEnabled();
			if ( s.equals( "DataLegendGrid" ) ) getDataLegendGridBackground();
			if ( s.equals( "DataLegendGridLine" ) ) getDataLegendGridLine();

			// bar animation style
			if (s.equalsIgnoreCase("BarAnimationStyle")) getBarAnimationStyle();
			
			// bar highlights, spotlights, dropShadow, and corners
			if ( s.equals ( "BarHighlights" ) ) getBarHighlightSeries();
			if ( s.equals ( "BarSpotlights" ) ) getBarSpotlightSeries();
			if ( s.equals ( "BarDropShadow" ) ) getBarDropShadow();
			if ( s.equals ( "BarCorners"	) ) getBarCorners();
		}
	}

	/**
	 * @serial
	 */
	public void writeExternal( ObjectOutput s ) throws IOException
	{
		StringBuffer buf = new StringBuffer();
		writeChart( buf );
		// String.getBytes uses the platform default charset, so non-ASCII labels depend on the JVM
		// that writes them.
		s.write( buf.toString().getBytes() );
	}

	/**
	 * Only cached fields are written, so an attribute never read or set in this session is not
	 * emitted here.
	 */
	public void writeChart( StringBuffer buf )
	{
		// Superclass attributes are written first, then the bar-specific ones.
		super.writeChart( buf );

		if ( dataLabels != null )
			dataLabels.getCDL( "BarLabels" , buf , false );
		if ( groupStackLabels != null )
			groupStackLabels.getCDL( "GroupStackLabels" , buf );
		if ( groupStackSegmentLabels != null )
			groupStackSegmentLabels.getCDL( "GroupStackSegmentLabels" , buf );
		if ( barActiveLabels != null )
			barActiveLabels.getCDL( "BarActiveLabels" , buf , false );
		if ( barSeries != null )
		{
			// The flag is recomputed here from the current barchartType, so the written CDL
			// follows the type in force at write time, not the type in force when setBarSeries
			// ran.
			barSeries.setSaveAsPointBasedCDL( barchartType != null && barchartType.intValue() == GROUPSTACK );
			writeVector( buf , barSeries.getCDLVector() );
		}
		if ( barBorder != null )
			buf.append( "BarBorder\t= " + barBorder.getCDL() + ";\n" );

		if ( barDepth != null )
			buf.append( "Bar3DDepth\t= " + barDepth.toString() + ";\n" );

		// This writes nothing when the widths came only from the default, because getBarWidths did
		// not cache them.
		if ( barWidths != null ) barWidths.getCDL( "BarWidth" , buf );
		
		if ( orientation != null )
		{
			String s = ( String ) NFAbstractBarchart.orientationMap.get( orientation );
			if ( s != null ) buf.append( "GraphLayout\t= " + s + ";\n" );
		}
		if ( barchartType != null )
		{	
			String s = ( String ) NFAbstractBarchart.barchartTypeMap.get( barchartType );
			if ( s != null ) buf.append( "GraphType\t= " + s + ";\n" );
		}
		if ( stackType != null )
		{	
			String s = ( String ) NFAbstractBarchart.stackTypeMap.get( stackType );
			if ( s != null ) buf.append( "StackLabel\t= " + s + ";\n" );
		}
		if ( barValueLabel != null )
			buf.append( "BarValueLabel\t= " + barValueLabel.getCDL() + ";\n" );

		if ( barValueLabelRegion != null )
			buf.append( "BarValueLabelBox\t= " + barValueLabelRegion.getCDL() + ";\n" );

		if ( zAxisLabels != null )
			buf.append( "ZAxisLabels\t= " + zAxisLabels.getCDL() + ";\n" );
		if ( drawOrder != null )
		{
			buf.append( "DrawOrder\t= " );
			for ( int i = 0; i < drawOrder.length; i++ )
			{
				String s = ( String ) drawOrderMap.get( new Integer( drawOrder[ i ] ) );
				if ( i > 0 ) buf.append( "," );
				buf.append( s );
			}
			buf.append( ";\n" );
		}
		if ( lineLabelsEnabled != null )
		{
			String s = ( lineLabelsEnabled.booleanValue() ) ? "ON" : "OFF";
			buf.append( "LineLabelsEnabled\t= " + s + ";\n" );
		}
		if ( showGroupStackLabels != null )
			buf.append( "ShowGroupStackLabels\t= \"" + ( ( showGroupStackLabels.booleanValue() ) ? "ON" : "OFF" ) + "\";\n" );
		if ( stackDisplayOrder != null )
			buf.append( "StackDisplayOrder\t= " + ( String ) stackDisplayOrderMap.get( stackDisplayOrder ) + ";\n" );


		// DataLegend
		if ( dataLegendEnabled != null )
			buf.append( "DataLegend\t= " + ( ( dataLegendEnabled.booleanValue() ) ? "ON" : "OFF" ) + ";\n" );

		// DataLegendGrid
		if ( dataLegendGridBackground != null )
			buf.append( "DataLegendGrid\t= " + dataLegendGridBackground.getCDL() + ";\n" );

		// DataLegendGridLine
		if ( dataLegendGridLine != null )
			buf.append( "DataLegendGridLine\t= " + dataLegendGridLine.getCDL() + ";\n" );
		
		if (stackedBarConnector != null)
			buf.append("StackedBarConnectors\t= ").append(connectorTypeMap.get(stackedBarConnector)).append(";\n");
		
		if ( barAnimationStyle != null )
			buf.append("BarAnimationStyle\t= ").append(animationStyleMap.get(barAnimationStyle)).append(";\n");
		
		if ( barHighlightSeries != null )
			buf.append("BarHighlights\t= "+ barHighlightSeries.getCDL() + ";\n");
			
		if ( barSpotlightSeries != null )
			buf.append("BarSpotlights\t= "+ barSpotlightSeries.getCDL() + ";\n");
			
		if(barDropShadow != null)
			buf.append("BarDropShadow\t= "+ barDropShadow.getCDL() + ";\n");

		if(barCorners != null)
			buf.append("BarCorners\t= "+ barCorners.getCDL() + ";\n");
	}

	/**
	 * All caches are dropped before the superclass reset, so the next getter call reparses from
	 * the state.
	 */
	public void resetState()
	{
		stackedBarConnector	= null;
		dataLabels     					 = null;
		groupStackLabels    			 = null;
		groupStackSegmentLabels			 = null;
		barActiveLabels        			 = null;

		barSeries           			 = null;
		barBorder            			 = null;
		barDepth             			 = null;
		barWidths        				 = null;
		orientation         			 = null;
		barchartType         			 = null;
		stackType         				 = null;
		drawOrder         				 = null;
		zAxisLabels						 = null;
		barValueLabel					 = null;
		barValueLabelRegion				 = null;

		lineLabelsEnabled   			 = null;
		stackDisplayOrder				 = null;
		showGroupStackLabels			 = null;

		//DataLegend
		dataLegendEnabled = null;
		dataLegendGridBackground = null;
		dataLegendGridLine = null;
		
		//bar animation	style
		barAnimationStyle = null;
		
		//Highlight and Spotlight
		barHighlightSeries = null;
		barSpotlightSeries = null;
		
		//bar drop shadow and bar corners
		barDropShadow = null;
		barCorners = null;
		super.resetState();
	}
}
