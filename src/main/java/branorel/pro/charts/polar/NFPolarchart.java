/*
 * Polar chart wrapper that keeps each chart setting (radial axes, grids, line series, labels,
 * scale, square flag, label step, symbol animation) in a field backed by the shared key/value
 * `state` table. Setters store the value and push it through sendData under a fixed key. Getters
 * fill an empty field from the matching state key and cache it. initializeObjects walks the state
 * keys to fill those caches, writeChart turns every non-null field back into "Key = value;" lines,
 * and resetState clears the fields so the next getters read state again.
 */
package branorel.pro.charts.polar;

import java.applet.Applet;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JGraph;
import branorel.graphics.JPolarChart;
import branorel.pro.charts.radar.NFRadialGrid;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.NFFormat;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFVector;
import branorel.pro.common.circular.NFSizedChart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

public class NFPolarchart extends NFSizedChart
{
    // member data

    private NFRadialAxisSeries	axisSeries     = null;
    /**
     * Null in these fields means the setting was neither set nor read yet; writeChart skips null
     * fields, so only touched settings are written back.
     */
    private NFRadialLineSeries	lineSeries     = null;
    private NFVector 		gridSeries     = null;
    private Boolean		polarSquare    = null;
    private NFModalLabel 	lineValueLabel = null;    
    private NFRegion 		lineValueLabelRegion = null; 
    private NFFormat 		labelFormat    = null;
    private NFModalLabel 	label          = null;
    private Number 		labelStep      = null;
    private NFAxisRange		polarScale     = null;

    private Integer		lineSymbolAnimationStyle = null;
    public static final int LINE_SYMBOL_ANIMATION_STYLE_NONE = 0;
    public static final int LINE_SYMBOL_ANIMATION_STYLE_SCALE = 1;
    public static final int LINE_SYMBOL_ANIMATION_STYLE_FADE = 2;
    /**
     * Two-way table: names map to Integer codes and codes map back to names. The setter and
     * writeChart look up by code, and the getter looks up by name.
     */
    private static Map lineSymbolAnimationStyleMap = null;
    static
    {
	lineSymbolAnimationStyleMap = new HashMap();
	lineSymbolAnimationStyleMap.put("NONE",Integer.valueOf(0));
	lineSymbolAnimationStyleMap.put("SCALE",Integer.valueOf(1));
	lineSymbolAnimationStyleMap.put("FADE",Integer.valueOf(2));

	lineSymbolAnimationStyleMap.put(Integer.valueOf(0),"NONE");
	lineSymbolAnimationStyleMap.put(Integer.valueOf(1),"SCALE");
	lineSymbolAnimationStyleMap.put(Integer.valueOf(2),"FADE");
    };

    /**
     * Assigned by createGraph, which keeps the concrete JPolarChart next to the JGraph it returns.
     */
    protected JPolarChart 	polar = null;
    // inherited:
    // state
    
    // static members
    
    protected static String defaultData     = "";

    // constructors
    
    public NFPolarchart()
    {
	super();
    }
    
    public NFPolarchart(JPanel jpanel)
    {
	super(jpanel);
    }
    
    public NFPolarchart(Properties props)
    {
	super(props);
    }
    
    public NFPolarchart(JPanel jpanel, Properties props)
    {
	super(jpanel,props);
    }
    
    // setChartType()
    
        protected void setChartType()
	{
	    chartType = "POLARCHART";
	}

    //	JGraph		createGraph(Applet a)
    
	protected JGraph createGraph(Applet a)
	{
	    polar = new JPolarChart(a);
	    return polar;
	}

    // getDefaultData() 

    	public String getDefaultData()
	{
	    return defaultData;
	}

    // getType() 

	public int getType()
	{
	    return 16;
	}

    // addAxis(axis) 
    
	public void addAxis(NFRadialAxis axis) throws NFParamException
	{
	    // A series made here starts empty, not from state. Each call resends the whole axis
	    // vector, so a second addAxis sends both axes.
	    if (axisSeries == null)
		axisSeries = new NFRadialAxisSeries();
	    axisSeries.addElement(axis);
	    sendData(axisSeries.getCDLVector());
	}

    // addAxis(d,d,d) 
    
	public void addAxis(double d1,double d2,double d3) throws NFParamException
	{
	    NFRadialAxis axis = new NFRadialAxis();
	    axis.setScale(d1,d2,d3);
	    addAxis(axis);
	}

    // setAxisSeries(NFRadialAxisSeries)
    
        public void setAxisSeries(NFRadialAxisSeries axisSeries) throws NFParamException
	{
	    this.axisSeries = axisSeries;
	    // Passing null clears the field but sends nothing.
	    if(axisSeries == null)
		return;
	    sendData(axisSeries.getCDLVector());
	}
    
    // NFRadialAxisSeries getAxisSeries()
    
        public NFRadialAxisSeries getAxisSeries()
	{
	    // Built from `state`, which may be null, and cached for later calls.
	    if (axisSeries == null)
		axisSeries = new NFRadialAxisSeries(state);
	    return axisSeries;
	}

    // setGridSeries(NFVector)
    
        public void setGridSeries(NFVector grids) throws NFParamException
	{
	    gridSeries = grids;
	    if(grids == null)
		return;
	    sendData("RadialGrids", grids.getCDL());
	}
    
    // NFVector getGridSeries()
    
        public NFVector getGridSeries()
	{
	    // Returns null, not an empty vector, when there is no state or no "RadialGrids" key; the
	    // cache stays null, so later calls look again.
	    if (gridSeries == null)
            {
                if (state == null)
                    return null;
                Object o = state.get("RadialGrids");
                if (o == null)
                    return null;
                gridSeries = new NFVector();                                          
                // The stored value is parsed with NFRadialGrid as the element class.
                gridSeries.setCDL(o,NFRadialGrid.class);
            }
	    return gridSeries;
	}

    // setPolarSquare(b) 

    	public void setPolarSquare(boolean state) throws NFParamException
	{
	    polarSquare = Boolean.valueOf(state);
	    // The boolean is sent as "ON" or "OFF"; getPolarSquare and writeChart use the same words.
	    sendData("PolarSquare",state?"ON":"OFF");
	}

    // getPolarSquare() 

    	public boolean getPolarSquare()
	{
	    // Defaults differ. With no state at all the result is true. With state present, anything
	    // but "ON" gives false, including a missing key. Quotes are trimmed first, so a quoted ON
	    // still reads as true.
	    if (polarSquare == null)
            {
                if (state == null)
                    polarSquare = Boolean.valueOf(true);
                else
                { 
		    String bs = (String) state.get("PolarSquare");                    
                    if (bs != null)
                        bs = NFProUtil.trimQuotes( bs  );                    
		    if ((bs != null) && bs.equalsIgnoreCase("ON"))
                        polarSquare = Boolean.valueOf(true);
		    else
                        polarSquare = Boolean.valueOf(false);
                }
            }
	    return polarSquare.booleanValue();
	}

    // setPolarScale(NFAxisRange) 

    	public void setPolarScale(NFAxisRange r) throws NFParamException
	{
	    polarScale = r;
            if (polarScale == null)
                return;
            // Marked modified before its CDL text is built and sent.
            polarScale.setModified(true);
	    sendData("PolarScale", polarScale.getCDL());
	}

    // NFAxisRange getPolarScale() 

    	public NFAxisRange getPolarScale()
	{
	    if (polarScale == null)
            { 
               // A missing key or missing state still yields an empty NFAxisRange, which is
               // cached, so this getter never returns null.
               String s = (state == null)? null : (String)state.get("PolarScale");
               polarScale = new NFAxisRange();                    
               if (s != null)                     
                   polarScale.setCDL(NFProUtil.getAttributeArray(s),0);	              
            }
           return polarScale;
 	}

    // setLabelStep(d) 

    	public void setLabelStep(double value) throws NFParamException
	{
	    // The text sent is Double.toString, so 2.5 goes out as "2.5".
	    labelStep = Double.valueOf(value);
	    sendData("PolarLabelStep",labelStep.toString());
	}

    // getLabelStep() 

    	public double getLabelStep()
	{
	    // Falls back to 0 when there is no state, no key, or text Double.valueOf rejects. The
	    // catch sets s to null so the check below supplies 0; for example "abc" gives 0.
	    if (labelStep == null)
            {
                if (state == null)
                    labelStep = Double.valueOf(0);
                else
                {
                    String s = (String) state.get("PolarLabelStep");
                    if (s != null)
                    {
                        try
                        {
                            labelStep = Double.valueOf(s);
                        }
                        catch(Exception ex)
                        {
                            s = null;
                        }
                    }
                    if (s == null)
                        labelStep = Double.valueOf(0);
                }
            }
	    return labelStep.doubleValue();
	}

    // setLineSeries(NFRadialLineSeries)
    
        public void setLineSeries(NFRadialLineSeries lineSeries) throws NFParamException
	{
	    this.lineSeries = lineSeries;
	    if(lineSeries == null)
		return;
	    sendData(lineSeries.getCDLVector());
	}
    
    // NFRadialLineSeries getLineSeries()
    
        public NFRadialLineSeries getLineSeries()
	{
	    if (lineSeries == null)
            {

	        // Built from state even when state is null, so this getter never returns null.
	        lineSeries = new NFRadialLineSeries(state);
            }
	    return lineSeries;
	}

    //void setLineValueLabel(NFModalLabel)
    
        public void setLineValueLabel(NFModalLabel valueLabel)
	{
	    lineValueLabel = valueLabel;
	    // Null sends an empty string for the key and returns before any CDL is built.
	    if( valueLabel == null )
            {
		sendData("LineValueLabel","");
                return;
            }
            else
		valueLabel.setModified(true);
	    sendData("LineValueLabel",valueLabel.getCDL());
	}
    
    // NFModalLabel getLineValueLabel()
    
        public NFModalLabel getLineValueLabel()
	{
	    if (lineValueLabel == null)
            {
                lineValueLabel = new NFModalLabel();
                // Any failure, including a null state, is swallowed, leaving a freshly constructed
                // label cached.
                try{lineValueLabel.setCDL(state.get("LineValueLabel"));}catch(Exception ex){}
            }
	    return lineValueLabel;
	}
    
    // setLineValueLabelRegion(NFRegion)    
        public void setLineValueLabelRegion(NFRegion valueRegion)
	{
	    lineValueLabelRegion = valueRegion;
	    if(valueRegion == null)
            {
                sendData("LineValueLabelBox", "");
                return;
            }
            else
                valueRegion.setModified(true);
	    sendData("LineValueLabelBox", valueRegion.getCDL());
	}    
    // NFRegion getLineValueLabelRegion()    
        public NFRegion getLineValueLabelRegion()
	{
	    if (lineValueLabelRegion == null)
            {
                lineValueLabelRegion = new NFRegion();
                // Same pattern as getLineValueLabel: failures leave a default region cached.
                try{lineValueLabelRegion.setCDL(state.get("LineValueLabelBox"));}catch(Exception ex){}                                                
            }
	    return lineValueLabelRegion;
	}

    //void setLabel(NFModalLabel)
    
    	public void setLabel(NFModalLabel label)
	{
	    this.label = label;
	    if (label != null)
                label.setModified(true);
	    // Null sends "()" here, unlike the empty string setLineValueLabel sends.
	    sendData("PolarLabel", (label == null )?"()":label.getCDL());
	}
    
    // NFModalLabel getLabel()
    
        public NFModalLabel getLabel()
	{
	    if (label == null)
            {
                label = new NFModalLabel();
                try{label.setCDL(state.get("PolarLabel"));}catch(Exception ex){}
            }
	    return label;
	}

    //void setLabelFormat(NFFormat)
    
    	public void setLabelFormat(NFFormat labelFormat)
	{
	    this.labelFormat = labelFormat;
            if (labelFormat != null)
                labelFormat.setModified(true);
	    sendData("PolarLabelFormat", (labelFormat == null)?"()":labelFormat.getCDL());
	}
    
    // NFFormat getLabelFormat()
    
        public NFFormat getLabelFormat()
	{
            // Unlike the other getters this one never reads state; the field is filled only by
            // setLabelFormat or initializeObjects.
            return labelFormat;
	}

    // setPolarSize(x,y,width,height)

	public void setPolarSize(int x, int y, int w, int h) throws NFParamException
	{
	    // Delegates to the base setSize, which uses getSizeParam for the key name.
	    super.setSize(x,y,w,h);
	}

    // String getSizeParam()

	protected String getSizeParam()
	{
	    return "PolarSize";
	}

        public void setLineSymbolAnimationStyle(int value)
        {
            // A code outside the map (for example 5) leaves the field null and sends "NONE", so
            // writeChart later omits the key.
            lineSymbolAnimationStyle = Integer.valueOf(value);
            String ss = (String) lineSymbolAnimationStyleMap.get(lineSymbolAnimationStyle);
            if (ss == null)
            {
                lineSymbolAnimationStyle = null;
                ss = "NONE";
            }
            sendData("LineSymbolAnimationStyle",ss);
        }

        // getLineSymbolAnimationStyle()

        public int getLineSymbolAnimationStyle()
        {
            if (lineSymbolAnimationStyle == null)
            {
                try
                {
                    // Names are matched case-sensitively against the uppercase map keys; an
                    // unknown name or a null state leaves the field null, and 0 is returned.
                    String ss = (String) state.get("LineSymbolAnimationStyle");
                    if (ss != null)
                        lineSymbolAnimationStyle = (Integer)lineSymbolAnimationStyleMap.get(ss);
                }
                catch(Exception ex){}
            }
            if (lineSymbolAnimationStyle == null)
                return 0;
            return lineSymbolAnimationStyle.intValue();
        }

    // initializeObjects()
    
	protected void initializeObjects()
	{
	    // With no state even the base initialization is skipped.
	    if (state == null)
		return;
	    super.initializeObjects();
            {
                Object o = state.get("PolarLabelFormat");
                if (o != null)
                {
                    NFFormat format = new NFFormat();
                    format.setCDL(o);
                    // Going through setLabelFormat also marks the format modified and sends it.
                    setLabelFormat(format);
                }
            }
	    // initialize members
	    //
	    Enumeration e = state.keys();
	    // Each recognised key calls the matching getter only to fill its cache. Keys are tested by
	    // prefix or by equality; "LineValueLabel" starts with "Line", so that key fills both the
	    // line series and the value label.
	    while (e.hasMoreElements())
	    {
		String key = (String)e.nextElement();
		if (key.startsWith("RadialAxes"))
		    getAxisSeries();
		if (key.equals("RadialGrids"))
		    getGridSeries();
		if (key.startsWith("Line"))
		    getLineSeries();
		if (key.startsWith("PolarSquare"))
		    getPolarSquare();
		if (key.equals("PolarScale"))
		    getPolarScale();
		if (key.equals("PolarLabelStep"))
		    getLabelStep();
		if (key.equals("PolarLabel"))
		    getLabel();
		if (key.equals("LineValueLabel"))
		    getLineValueLabel();
		if (key.equals("LineValueLabelBox"))
                    getLineValueLabelRegion();
		// Size comes from the inherited initSize under the "PolarSize" key.
		if (key.equals("PolarSize"))
		    initSize();
                if (key.equalsIgnoreCase("LineSymbolAnimationStyle"))
                    getLineSymbolAnimationStyle();
	    }    
	}
    
  // writeExternal(out), writeChart(sb)

        public void writeExternal(ObjectOutput out) throws IOException
        {
            StringBuffer sb = new StringBuffer();
            writeChart(sb);
            // The chart text is written as bytes in the platform default charset.
            out.write(sb.toString().getBytes());
        }
        public void writeChart(StringBuffer sb)
        {
            // Base settings go first; each polar setting follows as "Key\t= value;\n", for example
            // a true polarSquare adds "PolarSquare\t= ON;".
            super.writeChart(sb);
            if (axisSeries != null)
                writeVector(sb,axisSeries.getCDLVector());
            if (gridSeries != null)
                sb.append("RadialGrids\t= "+gridSeries.getCDL()+";\n");
            if (lineSeries != null)
                writeVector(sb,lineSeries.getCDLVector());
            if (polarSquare != null)
                sb.append("PolarSquare\t= "+((polarSquare.booleanValue())?"ON":"OFF")+";\n");
            if (polarScale != null)
                sb.append("PolarScale\t= "+polarScale.getCDL()+";\n");
            if (lineValueLabel != null)
                sb.append("LineValueLabel\t= "+lineValueLabel.getCDL()+";\n");
            if (lineValueLabelRegion != null)
                sb.append("LineValueLabelBox\t= "+lineValueLabelRegion.getCDL()+";\n");
            if (labelStep != null)
                sb.append("PolarLabelStep\t= "+labelStep+";\n");
            if (label != null)
                sb.append("PolarLabel\t= "+label.getCDL()+";\n");
            if (labelFormat != null)
                sb.append("PolarLabelFormat\t= "+labelFormat.getCDL()+";\n");
            if (lineSymbolAnimationStyle != null)
                sb.append("LineSymbolAnimationStyle\t= ").append(lineSymbolAnimationStyleMap.get(lineSymbolAnimationStyle)).append(";\n");
	}

  // resetState()


    public void resetState()
    {
        // All cached fields are dropped before the base reset, so every later getter rebuilds from
        // state.
        axisSeries = null;
        lineSeries = null;
        gridSeries = null;
        polarSquare = null;
        polarScale = null;
        lineValueLabel = null;
        lineValueLabelRegion = null;
        lineSymbolAnimationStyle = null;
        labelStep = null;
        label = null;
        labelFormat = null;
        super.resetState();
    }
}
