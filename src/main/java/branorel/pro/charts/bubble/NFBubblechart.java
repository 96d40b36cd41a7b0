package branorel.pro.charts.bubble;

import java.applet.Applet;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JBubbleChart;
import branorel.graphics.JGraph;
import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFSpotlightSeries;
import branorel.pro.common.rectangular.NFDataChart;
import branorel.util.NFParamException;

/** 
A class derived from NFDataChart <i>(scatter plot with non-negative Radius value)</i>.
@see NFDataChart
*/
public class NFBubblechart extends NFDataChart
{
	//references to JGraph derivative for this class 
	// hides the JGraph from the base class (so we don't have to cast every time we use it)
	/** reference to the bubble chart graph object*/
	protected JBubbleChart bubble=null;

	/** default data */
	protected static String	defaultData = "";

//---------------------------------------------------------
// object attributes
//---------------------------------------------------------

	/** storage object for data series of the bubble chart */
	private NFBubbleSeries			bubbleSeries=null;

	/** storage object for line value labels */
	private NFModalLabel			lineValueLabel=null;

	/** storage object for line value label region */
	private NFRegion				lineValueLabelRegion=null;

	/** storage object for the line drop shadow */
	private NFDropShadow 	lineDropShadow = null;

	/** animation style for the bubble symbol*/
	private Integer 	bubbleSymbolAnimationStyle = null;

	/** animation style for the line*/
	private Integer 	lineAnimationStyle = null;

	/** storage object of line symbol spotlight series */
    private NFSpotlightSeries 	lineSymbolSpotlightSeries = null;

//---------------------------------------------------------
// static attributes
//---------------------------------------------------------

	/** mapping for bubble symbol animation styles */
    public final static int BUBBLE_SYMBOL_ANIMATION_STYLE_NONE	= 0;
	public final static int BUBBLE_SYMBOL_ANIMATION_STYLE_SCALE	= 1;
	public final static int BUBBLE_SYMBOL_ANIMATION_STYLE_FADE	= 2;

	/** storage object for BUBBLE_SYMBOL_ANIMATION_STYLE mapping*/
	private static Map bubbleSymbolAnimationStyleMap = null;
	/**
	 * Builds one map that works both ways: the style name maps to its Integer code, and the
	 * Integer code maps back to the name. String and Integer keys never equal each other, so both
	 * directions can share a single HashMap. The setter and writeChart look up by Integer, and the
	 * getter looks up by name.
	 */
	static
	{
		bubbleSymbolAnimationStyleMap = new HashMap();
		bubbleSymbolAnimationStyleMap.put ("NONE",		new Integer (BUBBLE_SYMBOL_ANIMATION_STYLE_NONE));
		bubbleSymbolAnimationStyleMap.put ("SCALE",	new Integer (BUBBLE_SYMBOL_ANIMATION_STYLE_SCALE));
		bubbleSymbolAnimationStyleMap.put ("FADE",		new Integer (BUBBLE_SYMBOL_ANIMATION_STYLE_FADE));

		bubbleSymbolAnimationStyleMap.put (new Integer (BUBBLE_SYMBOL_ANIMATION_STYLE_NONE), "NONE");
		bubbleSymbolAnimationStyleMap.put (new Integer (BUBBLE_SYMBOL_ANIMATION_STYLE_SCALE), "SCALE");
		bubbleSymbolAnimationStyleMap.put (new Integer (BUBBLE_SYMBOL_ANIMATION_STYLE_FADE), "FADE");
	}

	/** mapping for line animation styles */
	public final static int LINE_ANIMATION_STYLE_NONE = 0;
	public final static int LINE_ANIMATION_STYLE_BEND = 1;
	public final static int LINE_ANIMATION_STYLE_FADE = 2;

	/** storage object for LINE_ANIMATION_STYLE mapping*/
	private static Map lineAnimationStyleMap = null;
	/**
	 * This is the same two-way name and code map, built for the line animation styles.
	 */
	static
	{
		lineAnimationStyleMap = new HashMap();
		lineAnimationStyleMap.put("NONE", new Integer(LINE_ANIMATION_STYLE_NONE));
		lineAnimationStyleMap.put("BEND", new Integer(LINE_ANIMATION_STYLE_BEND));
		lineAnimationStyleMap.put("FADE", new Integer(LINE_ANIMATION_STYLE_FADE));

		lineAnimationStyleMap.put(new Integer(LINE_ANIMATION_STYLE_NONE), "NONE");
		lineAnimationStyleMap.put(new Integer(LINE_ANIMATION_STYLE_BEND), "BEND");
		lineAnimationStyleMap.put(new Integer(LINE_ANIMATION_STYLE_FADE), "FADE");
	}

//---------------------------------------------------------
// constructors/methods
//---------------------------------------------------------

	/** Default constructor for NFBubblechart without any GUI component associations.
		@see NFDataChart#NFDataChart()
	*/
	public 	NFBubblechart  (){

		super();
		// all work done in the base class
	}

	/** Constructor for NFBubblechart with GUI component associations.
		@see NFDataChart#NFDataChart(JPanel chartPanel)
		@param	chartPanel JPanel object for the chart to be displayed in. NULL creates a separate frame for the chart.
	*/
	public 	NFBubblechart  (JPanel chartPanel) {

		super(chartPanel);
		// all work done in the base class
	}

	/** Constructor for NFBubblechart with attributes.
		@see NFDataChart#NFDataChart(Properties props)
		@param	props Properties object with the attributes for the chart.
	*/
	public 	NFBubblechart  (Properties props) {

		super(props);
		// all work done in the base class
	}

	/** Constructor for NFBubblechart with GUI component associations and attributes.
		@see NFDataChart#NFDataChart(JPanel chartPanel, Properties props)
		@param	chartPanel JPanel object for the chart to be displayed in. NULL creates a separate frame for the chart.
		@param	props Properties object with the attributes for the chart.
	*/
	public 	NFBubblechart  (JPanel chartPanel, Properties props) {

		super(chartPanel,props);
		// all work done in the base class
	}

	/** Method to set the chart type to BUBBLECHART */
	protected void setChartType() {

		chartType = "BUBBLECHART";
	}

	/** Method to create a JGraph object */
	protected JGraph createGraph(java.applet.Applet applet) {

		// The typed reference is kept in bubble, and the same object is returned to the base class
		// as its JGraph.
		bubble = new JBubbleChart(applet);
		return bubble;
	}

	/** Method to return the default data string for the chart */
	public String getDefaultData() { return defaultData; }

	/** Method to get the chart type */
	public int getType() { return 14; }

	/** connvenience method to add a bubble set to the vector of bubble sets for the chart
	@param bubbleSet CDLGenerator object for the bubble set to add (see NFBubbleSet)
	@exception NFParamException
        */
    public void addBubbleSet  (NFBubbleSet bubbleSet) throws NFParamException
	{
		// The series is created on the first add. setBubbleSeries then sends the whole vector
		// again, so each call resends every set added so far, not only the new one.
		if (bubbleSeries==null)
			bubbleSeries = new NFBubbleSeries();

		bubbleSeries.addElement(bubbleSet);
		setBubbleSeries(bubbleSeries);
	}

	/** 
	Method to set the bubble series for the chart. 
	@param bubbleSeries CDLGenerator object for the bubble series
	@exception NFParamException
	@see #getBubbleSeries() 
	@see #addBubbleSet
    */
    public void setBubbleSeries (NFBubbleSeries bubbleSeries) throws NFParamException {

		// The field is assigned before the null check. Passing null clears the local series and
		// sends no data.
		this.bubbleSeries = bubbleSeries;

		if (bubbleSeries == null)
			return;

		sendData(bubbleSeries.getCDLVector());
	}

	/** 
	Method to get the bubble series for the chart. 
	@return bubbleSeries  - NFBubbleSeries object
	@see #setBubbleSeries 
	*/
	public NFBubbleSeries getBubbleSeries()
	{
		// The series is built from the current state on first access. addBubbleSet instead uses
		// the no-argument constructor.
		if (bubbleSeries == null)
			bubbleSeries = new NFBubbleSeries(state);

		return bubbleSeries;
	}

	/** 
	Method to set line value modal label.
	@param lineValueLabel - NFModalLabel object for line value label
	@see #getLineValueLabel
	*/
    public void setLineValueLabel (NFModalLabel lineValueLabel)
    {
		this.lineValueLabel = lineValueLabel;
		// Passing null sends an empty value under LineValueLabel and keeps the field null, so
		// writeChart omits the key.
		if (lineValueLabel == null)
		{
			sendData("LineValueLabel","");
			return;
		}

		lineValueLabel.setModified(true);
		sendData("LineValueLabel",lineValueLabel.getCDL());
	}

	/** 
	Method to get the line value modal label for the chart.
	@return NFModalLabel object for the line value label
	@see #setLineValueLabel
	*/
	public NFModalLabel getLineValueLabel()
	{
		// The label is created from state on first access. Any exception from setCDL is swallowed,
		// including one caused by a missing key, so this method never returns null.
		if (lineValueLabel == null)
		{
			lineValueLabel = new NFModalLabel();
			try {
				lineValueLabel.setCDL(state.get("LineValueLabel"));
			}catch(Exception e){ ; }
		}
		return lineValueLabel;
	}

	/** 
	Method to set line value label region box
	@param lineValueLabelRegion NFRegion object for the line value label region
	@see #getLineValueLabelRegion
	*/
    public void setLineValueLabelRegion (NFRegion lineValueLabelRegion)	{

		this.lineValueLabelRegion = lineValueLabelRegion;
		if (lineValueLabelRegion==null)
		{
			sendData("LineValueLabelBox","");
			return;
		}

		lineValueLabelRegion.setModified(true);
		sendData("LineValueLabelBox",lineValueLabelRegion.getCDL());
	}

	/** 
	Method to get the line value label region box
	@return NFRegion object for the line value label region
	@see #setLineValueLabelRegion
	*/
    public NFRegion getLineValueLabelRegion ()
    {
		// The region is created from LineValueLabelBox the same way; parse failures are swallowed
		// and a default region is kept.
		if (lineValueLabelRegion==null)
		{
			lineValueLabelRegion = new NFRegion();
			try{
			lineValueLabelRegion.setCDL(state.get("LineValueLabelBox"));
			} catch (Exception e){ ;}
		}
		return lineValueLabelRegion;
	}

	/** 
	Method to set the animation style of the bubble symbol. Use mapping defined in NFBubblechart for styles.  
	@param 	animationStyle (required) integer indicating the symbol style. Use one of the following.
	<br>NFBubblechart.BUBBLE_SYMBOL_ANIMATION_STYLE_NONE  
	<br>NFBubblechart.BUBBLE_SYMBOL_ANIMATION_STYLE_SCALE 
	<br>NFBubblechart.BUBBLE_SYMBOL_ANIMATION_STYLE_FADE  
	*/
    public void setBubbleSymbolAnimationStyle (int animationStyle) {

		this.bubbleSymbolAnimationStyle = new Integer(animationStyle);
		// The Integer code is used as the map key. A code with no name, such as 7, resets the
		// field to null and sends "NONE". The getter then reports NONE and writeChart writes
		// nothing.
		String bubbleSymbolAnimationStyle = (String)bubbleSymbolAnimationStyleMap.get(this.bubbleSymbolAnimationStyle);
		if (bubbleSymbolAnimationStyle==null)
		{
			this.bubbleSymbolAnimationStyle=null;
			bubbleSymbolAnimationStyle="NONE";
		}
		sendData("BubbleSymbolAnimationStyle",bubbleSymbolAnimationStyle);
    }

	/** 
	Method to get the bubble symbol animation style.
	@return bubbleSymbolAnimationStyle integer with one of the following values (see setBubbleSymbolAnimationStyle())
	@see #setBubbleSymbolAnimationStyle
	*/
	public int getBubbleSymbolAnimationStyle ()
	{
		// The stored name is turned back into a code through the same map. The lookup is
		// case-sensitive, so "scale" finds no code and the method returns NONE. A non-String value
		// in state causes a cast failure, which is swallowed.
		if (bubbleSymbolAnimationStyle == null)
			try{
					String bubbleSymbolAnimationStyle;
					bubbleSymbolAnimationStyle = (String) state.get("BubbleSymbolAnimationStyle");
					if (bubbleSymbolAnimationStyle != null)
						this.bubbleSymbolAnimationStyle = (Integer) bubbleSymbolAnimationStyleMap.get(bubbleSymbolAnimationStyle);
				}catch(Exception e){ ;}
		return ((bubbleSymbolAnimationStyle==null) ? BUBBLE_SYMBOL_ANIMATION_STYLE_NONE : this.bubbleSymbolAnimationStyle.intValue());
	}

	/**
	Method to set line animation style.
	@param animationStyle integer for one of the following line animation styles:
	<br>NFBubblechart.LINE_ANIMATION_STYLE_NONE
	<br>NFBubblechart.LINE_ANIMATION_STYLE_BEND
	<br>NFBubblechart.LINE_ANIMATION_STYLE_FADE
	*/
	public void setLineAnimationStyle (int animationStyle)
	{
		this.lineAnimationStyle = new Integer(animationStyle);
		// An unknown code is handled the same way as in the bubble symbol setter: the field is set
		// to null and "NONE" is sent.
		String lineAnimationStyle = (String) NFBubblechart.lineAnimationStyleMap.get(this.lineAnimationStyle);
		if (lineAnimationStyle == null)
		{
			this.lineAnimationStyle = null;
			lineAnimationStyle = "NONE";
		}
		sendData("LineAnimationStyle",lineAnimationStyle);
	}

	/**
	Method to get line animation style for the chart.
	@return integer with one of the following values:
	<br>NFBubblechart.LINE_ANIMATION_STYLE_NONE
	<br>NFBubblechart.LINE_ANIMATION_STYLE_BEND
	<br>NFBubblechart.LINE_ANIMATION_STYLE_FADE
	@see #setLineAnimationStyle
	*/
	public int getLineAnimationStyle ()
	{
		// The code is read lazily from the stored name. A name that is unknown or missing leaves
		// the field null, so LINE_ANIMATION_STYLE_NONE is returned.
		if (lineAnimationStyle == null)
		{
			try{
				String lineAnimationStyle = (String) state.get("LineAnimationStyle");
				if (lineAnimationStyle != null)
					this.lineAnimationStyle = (Integer) lineAnimationStyleMap.get(lineAnimationStyle);
			}catch(Exception e){ ;}
		}

		return ((lineAnimationStyle == null) ? LINE_ANIMATION_STYLE_NONE : lineAnimationStyle.intValue());
	}

	/**
	Method to set line drop shadow.
	@param dropShadow NFDropShadow object
	@see #getLineDropShadow 
	*/
	public void setLineDropShadow (NFDropShadow dropShadow)
	{
		this.lineDropShadow = dropShadow;
		if (dropShadow == null)
		{
			// A null shadow sends "()" here, where the other setters send an empty value.
			sendData("LineDropShadow","()");
			return;
		}
		sendData("LineDropShadow",dropShadow.getCDL());
	}

	/** 
	Method to get line drop shadow.
	@return NFDropShadow object
	@see #setLineDropShadow 
	*/
	public NFDropShadow getLineDropShadow()
	{
		// Unlike the label getters, setCDL is not wrapped in a try block here, so any exception it
		// throws reaches the caller.
		if (lineDropShadow == null)
		{
			lineDropShadow = new NFDropShadow();
			lineDropShadow.setCDL(state.get("LineDropShadow"));
		}
		return lineDropShadow;
	}

	/**
	Method to set the line symbol spotlight series for the chart.
	@param lineSymbolSpotlightSeries NFSpotlightSeries object for the line symbol spotlight series
	@see #getLineSymbolSpotlightSeries 
	*/
	public void setLineSymbolSpotlightSeries( NFSpotlightSeries lineSymbolSpotlightSeries )
	{
		this.lineSymbolSpotlightSeries = lineSymbolSpotlightSeries;
		if ( lineSymbolSpotlightSeries == null)
		{
			sendData("LineSymbolSpotlights","");
			return;
		}
		lineSymbolSpotlightSeries.setModified(true);
		sendData("LineSymbolSpotlights",this.lineSymbolSpotlightSeries.getCDL());
	}

	/** 
	Method to get the line symbol spotlight series for the chart. 
	@return NFSpotlightSeries object for the line symbol spotlight series 
	@see #setLineSymbolSpotlightSeries 
	*/
	public NFSpotlightSeries getLineSymbolSpotlightSeries()
	{
		// The series is bound to state under the key LineSymbolSpotlights.
		if (lineSymbolSpotlightSeries == null)
			lineSymbolSpotlightSeries = new NFSpotlightSeries(state,"LineSymbolSpotlights");

		return lineSymbolSpotlightSeries;
	}

//-------------------------------------------------------------------------
// The following provides methods which allow an object to be serialized.
//-------------------------------------------------------------------------

	/** 
	Method to initialize objects.  Called for objects created from an external state object.
	This method initializes only those objects included in the external state.  Objects 
	themselves may not be created without putting something in the external state object, 
	specifying the attributes for the object (call the getter method to force creation of 
	the object with default attributes).
	*/
	protected void initializeObjects()
	{
		// With no state there is nothing to restore, and the base class initializeObjects is not
		// called either.
		if (this.state == null)
			return;
		super.initializeObjects();
		// Keys are cast to String, so a key of any other type throws. Each matching key calls its
		// getter, which creates the object from state so that writeChart writes it out again
		// later.
		Object key; Enumeration stateEnum = state.keys();

		while (stateEnum.hasMoreElements())
		{
			key = stateEnum.nextElement();

			// This is a prefix match, so BubbleSymbolAnimationStyle also triggers it. The series
			// is created only once, and later calls return the same object.
			if (((String)key).startsWith("Bubble"))
				getBubbleSeries( );

			if (((String)key).equals("LineValueLabel"))
				getLineValueLabel();

			if (((String)key).equals("LineValueLabelBox"))
				getLineValueLabelRegion( );

			// Only the two animation style keys are matched without regard to case. The other keys
			// must match exactly.
			if (((String)key).equalsIgnoreCase("BubbleSymbolAnimationStyle"))
				getBubbleSymbolAnimationStyle();

			if (((String)key).equalsIgnoreCase("LineAnimationStyle"))
				getLineAnimationStyle();

			if (((String)key).equals("LineDropShadow"))
				getLineDropShadow();

			if (((String)key).equals("LineSymbolSpotlights"))
				getLineSymbolSpotlightSeries( );

		}
	}

	/**
	Method to write the external state of the object to the specified output stream.
	The default implementation set the external state of the bubble chart by calling 
	class NFDataChart.
	@param out output stream to write to.
	@exception IOException
	@see NFDataChart#writeChart
	*/
	public void writeExternal(ObjectOutput out) throws IOException {

		// The chart is written as text, and getBytes encodes it with the platform default charset.
		StringBuffer sb = new StringBuffer();
		writeChart(sb);
		out.write(sb.toString().getBytes());
	}

	/**
	 * The base attributes are written first. After that, only the fields that were set or created
	 * are written, one "Key = value;" line each.
	 */
	public void writeChart(StringBuffer sb)	{

		super.writeChart(sb);
		if (bubbleSeries!=null) writeVector (sb, bubbleSeries.getCDLVector());
		if (lineValueLabel!=null)sb.append("LineValueLabel" + "	= " + lineValueLabel.getCDL() + ";\n");
		if (lineValueLabelRegion!=null)sb.append("LineValueLabelBox"+ "	= " + lineValueLabelRegion.getCDL() + ";\n");

		// The code is written as its name; for example, SCALE (1) is written as
		// "BubbleSymbolAnimationStyle\t= SCALE;".
		if (bubbleSymbolAnimationStyle != null)
			sb.append("BubbleSymbolAnimationStyle"+"\t= ").append(bubbleSymbolAnimationStyleMap.get(bubbleSymbolAnimationStyle)).append(";\n");

		if (lineAnimationStyle != null)
			sb.append("LineAnimationStyle" + "\t= ").append(lineAnimationStyleMap.get(lineAnimationStyle)).append(";\n");

		if (lineDropShadow != null)
			sb.append("LineDropShadow" + "	= " + lineDropShadow.getCDL() + ";\n");

		if( lineSymbolSpotlightSeries != null )
			sb.append("LineSymbolSpotlights" + "	= " + lineSymbolSpotlightSeries.getCDL() + ";\n");
	}

	/** method to resetState do all its inherited */
	public void resetState()
	{
    	// other reset calls for related classes
		bubbleSeries = null;
		// The cached objects are dropped here, so later getters rebuild them from state.
		lineValueLabel = null;
		lineValueLabelRegion = null;
		bubbleSymbolAnimationStyle = null;
		lineAnimationStyle = null;
		lineDropShadow = null;
		lineSymbolSpotlightSeries = null;

		super.resetState();
	}
}
