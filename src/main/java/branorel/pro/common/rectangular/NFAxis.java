/*
 * Holds the settings of one chart axis and converts them to and from CDL key/value pairs. The
 * settings cover scale and scale sets, scroll range, tic label, format, labels, locations and
 * layout, colors, title and margins. The constructors that take a properties Hashtable call
 * initializeFromHashtable, which reads each key through getPropertyValue as side + name + modifier
 * and applies it through the matching setter. getCDLVector writes the same settings back as
 * NFKeyValue entries in a fixed order, mostly only for values that were set or whose objects are
 * flagged modified. Boxed fields stay null until a setter runs, so getters can return defaults
 * while export skips them. The side must be set before initializeFromHashtable runs, because every
 * key starts with it.
 */
package branorel.pro.common.rectangular;

import java.awt.Color;
import java.awt.Font;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import branorel.graphics.JDataChart;
import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFDataMapper;
import branorel.pro.common.NFFormat;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLabel;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRange;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFTitle;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
 * Stores everything as plain fields and gets its CDL output from the modification flags on those
 * fields and on the contained objects.
 */
public class NFAxis extends NFBaseClass implements NFDataMapper
{

    // layout type constants
    public static final int NORMAL = 1;
    /**
     * Tic layout codes run from NORMAL = 1 to AUTO = 7, and ticModeMap maps each code to its CDL
     * name and back.
     */
    public static final int SKIP = 2;
    public static final int STAGGER = 3;
    public static final int SKIPSTAGGER = 4;
    public static final int AUTOSKIP = 5;
    public static final int AUTOSTAGGER = 6;
    public static final int AUTO = 7;

    /**
     * Filled in both directions by the static block: the name string maps to an Integer code and
     * the code maps back to the name. The same table can therefore parse a CDL token and write one
     * back.
     */
    public static Hashtable<Object, Object> ticModeMap = null;

    // scale type
    public static final int LINEAR = 0;
    /**
     * LINEAR (0) and LOG (1) are the only scale modes that axisModeMap accepts.
     */
    public static final int LOG = 1;
    public static Hashtable<Object, Object> axisModeMap = null;

    // layout direction type
    public static final int NORMAL_LAYOUT = 0;
    /**
     * NORMAL_LAYOUT is 0 and is written in CDL as "NORMAL", which is a separate value from the tic
     * layout NORMAL (1).
     */
    public static final int OUTWARD = 1;

    // tic label rotation point
    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    public static final int CENTER = 2;

    /**
     * Both maps follow the same two-way layout as ticModeMap.
     */
    public static Hashtable<Object, Object> ticLabelRotationPointMap = null;
    public static Hashtable<Object, Object> axisLayoutDirectionMap = null;
    
    static {
        // Each map gets every name-to-code pair and every code-to-name pair. For example,
        // ticModeMap.get("SKIP") gives 2 and ticModeMap.get(2) gives "SKIP".
        ticModeMap = new Hashtable<Object, Object>();
        ticModeMap.put("NORMAL", new Integer(NORMAL));
        ticModeMap.put("SKIP", new Integer(SKIP));
        ticModeMap.put("STAGGER", new Integer(STAGGER));
        ticModeMap.put("SKIPSTAGGER", new Integer(SKIPSTAGGER));
        ticModeMap.put("AUTOSKIP", new Integer(AUTOSKIP));
        ticModeMap.put("AUTOSTAGGER", new Integer(AUTOSTAGGER));
        ticModeMap.put("AUTO", new Integer(AUTO));
        ticModeMap.put(new Integer(NORMAL), "NORMAL");
        ticModeMap.put(new Integer(SKIP), "SKIP");
        ticModeMap.put(new Integer(STAGGER), "STAGGER");
        ticModeMap.put(new Integer(SKIPSTAGGER), "SKIPSTAGGER");
        ticModeMap.put(new Integer(AUTOSKIP), "AUTOSKIP");
        ticModeMap.put(new Integer(AUTOSTAGGER), "AUTOSTAGGER");
        ticModeMap.put(new Integer(AUTO), "AUTO");

        axisModeMap = new Hashtable<Object, Object>();
        axisModeMap.put("LINEAR", new Integer(LINEAR));
        axisModeMap.put("LOG", new Integer(LOG));
        axisModeMap.put(new Integer(LINEAR), "LINEAR");
        axisModeMap.put(new Integer(LOG), "LOG");

        ticLabelRotationPointMap = new Hashtable<Object, Object>();
        ticLabelRotationPointMap.put("RIGHT", new Integer(RIGHT));
        ticLabelRotationPointMap.put("LEFT", new Integer(LEFT));
        ticLabelRotationPointMap.put("CENTER", new Integer(CENTER));
        ticLabelRotationPointMap.put(new Integer(RIGHT), "RIGHT");
        ticLabelRotationPointMap.put(new Integer(LEFT), "LEFT");
        ticLabelRotationPointMap.put(new Integer(CENTER), "CENTER");

        axisLayoutDirectionMap = new Hashtable<Object, Object>();
        // "NORMAL" maps to 0 here but to 1 in ticModeMap; the tables are separate, so the shared
        // word does not clash.
        axisLayoutDirectionMap.put("NORMAL", new Integer(NORMAL_LAYOUT));
        axisLayoutDirectionMap.put("OUTWARD", new Integer(OUTWARD));
        axisLayoutDirectionMap.put(new Integer(NORMAL_LAYOUT), "NORMAL");
        axisLayoutDirectionMap.put(new Integer(OUTWARD), "OUTWARD");
    }

    // private fields ...
    private transient Hashtable<?, ?> properties=null;

    /**
     * Starts every CDL key this axis reads or writes, for example "LeftScale".
     */
    private String side = "Left";
    /**
     * Integer suffix kept as text so it can be appended straight to keys. It is empty by default,
     * so the keys then have no suffix.
     */
    private String modifier = "";

    private Color lineColor = null;
    private Color majorTicColor = null;
	private Color minorTicColor = null;

    private NFModalLabel ticLabel = null;
    private NFFormat ticFormat = null;
    private NFVector ticLabels = null;
	private NFVector activeLabels = null;
	
    private NFTitle axisTitle = null;

    private NFRange scrollRange = null;
    private NFAxisRange scale = null;
    private NFVector scaleSets = null;
	private NFVector ticLocations = null; // A list of location values to which
											// ticks get attached
											// Each must be numeric or a Date

    private NFAxisMargin axisMargins = null;

    /**
     * These stay null until their setter runs; the getters then return defaults of AUTO, 1, 2,
     * LINEAR, NORMAL_LAYOUT and CENTER.
     */
    private Integer ticLayoutMode = null;
    private Integer skipCount = null;
    private Integer staggerLevels = null;
    private Integer axisScaleMode = null;
    private Integer layoutDirection = null;
	private Integer ticLabelRotationPoint = null;

	
    // null value means not set, the default is used
    private Double axisScaleBase = null;
    private Boolean drawMinorTics = null;

    // Modification flags controlling CDL output
    private boolean colorsModified = false;
    private boolean ticLayoutModified = false;
    private boolean scaleModeModified = false;
    private boolean layoutDirectionModified = false;

    // Size and gap defaults
    private int size = 100;
    private int gap = 0;

    // Tic length
    private static final int unsetValue = -1;
    private Integer ticLength = null; // to distinguish default from set to 0.

    private static final boolean unusedFlag = false;

    /**
     * A null zoom keeps the Zoom key out of the CDL output.
     */
    private Boolean zoom = null;

    /**
     * Setting the flag here means TicLayout is written even when the defaults are unchanged, as
     * "(AUTO,1,2)".
     */
    public NFAxis()
    {
        ticLayoutModified = true; // Set this at class instantiation time to
            // make sure it gets set
    }

    public NFAxis(int size, int gap)
    {
        setSize(size);
        setGap(gap);
        ticLayoutModified = true; // Set this at class instantiation time to
            // make sure it gets set
    }

    /**
     * This constructor leaves ticLayoutModified false, so TicLayout is written only if the table
     * or a later setter changes the layout. The side is set before loading because every key
     * starts with it.
     */
    public NFAxis(Hashtable<?, ?> properties, String side)
    {
        this.properties = properties;
        setSide(side);
        initializeFromHashtable();
    }

    /**
     * With modifier 1, getPropertyValue also falls back to the unsuffixed keys, so plain
     * "LeftScale" still applies when "LeftScale1" is absent.
     */
    public NFAxis(Hashtable<?, ?> properties, String side, int modifier)
    {
        this.properties = properties;
        setSide(side);
        setModifier(modifier);
        initializeFromHashtable();
        ticLayoutModified = true; // Set this at class instantiation time to
            // make sure it gets set
    }

    /**
     * super.clone gives a shallow copy. Each mutable part is then replaced by its own clone
     * through the setters, which mark the copies modified so the clone exports them.
     */
    @Override
    public synchronized Object clone() throws CloneNotSupportedException
    {
        NFAxis clonedAxis = (NFAxis) super.clone();
        // The copy always gets modifier "1", whatever the source had, so its keys end in 1.
        clonedAxis.setModifier(1);

        if (ticLabel != null)
            clonedAxis.setTicLabel((NFModalLabel) ticLabel.clone());

        if (ticFormat != null)
            clonedAxis.setTicFormat((NFFormat) ticFormat.clone());

        if (ticLabels != null)
            clonedAxis.setTicLabels((NFVector) ticLabels.clone());

		if (activeLabels != null)
			clonedAxis.setActiveLabels((NFVector) activeLabels.clone());

        // Clone the title
        if (axisTitle != null)
            clonedAxis.axisTitle = (NFTitle) axisTitle.clone();
	
        if (scrollRange != null)
            clonedAxis.setScrollRange((NFRange) scrollRange.clone());

        if (scale != null)
            clonedAxis.setScale((NFAxisRange) scale.clone());

        if (scaleSets != null)
            clonedAxis.setScaleSets((NFVector) scaleSets.clone());

        if (this.ticLocations != null)
            clonedAxis.setTicLocations((NFVector) this.ticLocations.clone());

        if (axisMargins != null)
            clonedAxis.setAxisMargins((NFAxisMargin) axisMargins.clone());
		
		if (majorTicColor != null)
			clonedAxis.majorTicColor = majorTicColor;
		
		// A non-null minor tic color turns minor tics on in the copy, just as setMinorTicColor
		// does.
		if (minorTicColor != null)
		{
			clonedAxis.drawMinorTics = Boolean.TRUE;
			clonedAxis.minorTicColor = minorTicColor;
		}
		
		return clonedAxis;
    }

    /**
     * The check ignores case, but the string is stored as given, so "left" produces keys like
     * "leftScale". A null side throws NullPointerException from equalsIgnoreCase.
     */
    private void validateSide(String side)
    {
        boolean ok = false;
        if (side.equalsIgnoreCase("Left") || side.equalsIgnoreCase("Right")
            || side.equalsIgnoreCase("Bottom") || side.equalsIgnoreCase("Top"))
            ok = true;
        if (!ok)
            throw new IllegalArgumentException(
                "Side is not valid - Must be Left, Right, Bottom, or Top."
                    + "  Was " + side);
    }

    public void setSide(String side)
    {
        validateSide(side);
        
        this.side = side;
        // Keeps an existing title's parameter name in step with the new side.
        if ( axisTitle != null )
            axisTitle.setParameterName(side + "AxisTitle");
    }

    @Override
    public String getSide()
    {
        return side;
    }

    // ==========================================
    // Size and Gap
    // ==========================================
    public void setSize(int size)
    {
        this.size = size;
    }
    public int getSize()
    {
        return size;
    }
    public void setGap(int gap)
    {
        this.gap = gap;
    };
    public int getGap()
    {
        return gap;
    };

    public void setLayoutDirection(int layoutDirection)
    {
        // The value is checked against axisLayoutDirectionMap, so only 0 or 1 belong here. The
        // modified flag is exposed through getLayoutDirectionModified.
        NFProUtil.verifyConstant(axisLayoutDirectionMap, layoutDirection,
            "Axis layout direction type ");
        this.layoutDirection = new Integer(layoutDirection);
        layoutDirectionModified = true;
    }

    public int getLayoutDirection()
    {
        // Return the default for the public get
        if (layoutDirection == null)
            return NORMAL_LAYOUT;
        else
            return layoutDirection.intValue();
    }

    public boolean getLayoutDirectionModified()
    {
        return layoutDirectionModified;
    }

    // Text font and color are kept on the tic label.
	public void setTextFont(Font font)
	{
		// The tic label is created on demand so that font and color have somewhere to live.
		// getTextFont and getTextColor return null until then.
		if (ticLabel == null)
		{
            ticLabel = new NFModalLabel(true);
		};
		ticLabel.setFont(font);
	}

	public Font getTextFont()
	{
		if (ticLabel == null)
			return null;
		else	
			return ticLabel.getFont();
	}

	public void setTextColor(Color color)
	{
		if (ticLabel == null)
		{
            ticLabel = new NFModalLabel(true);
		};
		ticLabel.setColor(color);
	}

	public Color getTextColor()
	{
		if (ticLabel == null)
			return null;
		else	
			return ticLabel.getColor();
	}
	
    public void setAxisScaleMode(int axisScaleMode)
    {
        NFProUtil.verifyConstant(axisModeMap, axisScaleMode, "Axis scale mode type ");

        // LOG is refused when the current scale holds a Double min or max equal to zero. For
        // example, after setScale(0, 100, 10), setAxisScaleMode(LOG) throws. The check runs only
        // here, against the scale held at call time.
        if ( axisScaleMode == LOG
            && scale != null
            && ((scale.getMinObject() != null && scale.getMinObject() instanceof Double && scale.getMin() == 0.) 
                || ( scale.getMaxObject() != null && scale.getMaxObject() instanceof Double && scale.getMax() == 0.) ) )
        {
            throw (new IllegalArgumentException("Cannot use LOG if axis scale min=0 or max=0"));
        }

        this.axisScaleMode = new Integer(axisScaleMode);
        scaleModeModified = true;
    }

    public int getAxisScaleMode()
    {

        // Return the default for the public get
        if (this.axisScaleMode == null)
            return LINEAR;
        else
			return axisScaleMode.intValue();
    }

    public void setAxisScaleBase(double axisScaleBase)
    {
        // This sets scaleModeModified, so ScaleMode is written; getScaleModeCDL includes the base
        // only in LOG mode.
        this.axisScaleBase = new Double(axisScaleBase);
        scaleModeModified = true;
    }

    public int getTicLength()
    {
        // Returns -1 while unset, which keeps it distinct from an explicit length of 0.
        if ( ticLength == null )
            return unsetValue;
        return ticLength.intValue();
    }
    public void setTicLength( int val )
    {
        ticLength = new Integer(val);
    }

    public boolean getZoom()
    {
        if ( zoom == null )
            return  false;
        return zoom.booleanValue();
    }
    public void setZoom( boolean val )
    {
        zoom = new Boolean(val);
    }

    public double getAxisScaleBase()
    {
        // Return the default for the public get
        if (this.axisScaleBase == null)
            return 10.;
        else
            return this.axisScaleBase.doubleValue();
    }

    public void setLineColor(Color color)
    {
        lineColor = color;
        colorsModified = true;
    }

    public Color getLineColor()
    {
        return lineColor;
    }

    public void setTicLocations(NFVector vec)
    {
        // Null clears the locations without any check.
        if (vec == null)
        {
            ticLocations =  vec;
            return;
        }

        // Validate
        for (int i = 0; i < vec.size(); i++)
        {
            Object element = vec.elementAt(i);
            if (element instanceof Number)
            {
            }
            else if (element instanceof Date)
            {
            }
            else
                throw (new IllegalArgumentException(
                    "Vector contains illegal types.  Must be numeric or date, found "
                        + element.getClass().getName()));
        }

        ticLocations = vec;
        // Marking the vector modified makes getCDLVector write the TicLocations keys.
        vec.setModified(true);
    }

    public NFVector getTicLocations()
    {
        return ticLocations;
    }

    public void setTicLabel(NFModalLabel ticLabel)
    {
        this.ticLabel = ticLabel;
        // A modified label is written under the Tics key using its own attributes.
        if ( ticLabel != null )
            ticLabel.setModified(true);
    }

    public NFModalLabel getTicLabel()
    {
        return ticLabel;
    }

    public void setTicFormat(NFFormat format)
    {
        ticFormat = format;
        if ( format != null )
            format.setModified(true);
    }

    public NFFormat getTicFormat()
    {
        return ticFormat;
    }

    public void setTicLabels(NFVector vec)
    {
        ticLabels = vec;
        if (vec == null)
            return;
        // Quoting makes the label text come out as quoted strings in CDL.
        vec.setQuoteStrings(true);
        vec.setModified(true);
    }

    public NFVector getTicLabels()
    {
        return ticLabels;
    }

	public void setActiveLabels(NFVector vec)
	{
		if (vec == null)
		{
			activeLabels = vec;
			return;
		}

		// Validate that the objects are of the right type
		for (int i = 0; i < vec.size(); i++)
		{
			Object element = vec.elementAt(i);
			// Every element must be an NFActiveLabel; otherwise the method throws and activeLabels
			// keeps its previous value.
			if (!(element instanceof NFActiveLabel))
				throw (new IllegalArgumentException(
					"Vector has one or more invalid objects.  Looking for NFActiveLabel. "
						+ "Found " + element.getClass().getName()));
		}

		activeLabels = vec;
		vec.setModified(true);
	}

	public NFVector getActiveLabels()
	{
		return activeLabels;
	}
	
    //These methods all delegate to title
    protected void createTitle()
    {
        // The title is made once and on demand, named side + "AxisTitle" and reading the same
        // properties table.
        if ( axisTitle != null )
            return;
        axisTitle = new NFTitle(properties, side+"AxisTitle");
    }

    public void setTitleLabel(NFLabel axisTitle)
    {
        // The parameter shadows the field: this.axisTitle is the NFTitle and the bare axisTitle is
        // the label handed to it. A null label is passed through.
        if ( this.axisTitle == null )
            createTitle();
        if ( axisTitle != null )
            axisTitle.setModified(true);
        this.axisTitle.setLabel(axisTitle);
    }

    public NFLabel getTitleLabel()
    {
        if ( this.axisTitle == null )
            return null;
        return this.axisTitle.getLabel();
    }

    public void setTitleRegion(NFRegion axisBox)
    {
        if ( this.axisTitle == null )
            createTitle();
        if ( axisBox != null )
            axisBox.setModified(true);
        this.axisTitle.setRegion(axisBox);
    }

    public NFRegion getTitleRegion()
    {
        if ( this.axisTitle == null )
            return null;
        return this.axisTitle.getRegion();
    }
    public void setTitleActiveLabel(NFActiveLabel axisTitleActiveLabel)
    {
        if ( this.axisTitle == null )
            createTitle();
        if ( axisTitleActiveLabel != null )
            axisTitleActiveLabel.setModified(true);
        this.axisTitle.setActiveLabel(axisTitleActiveLabel);
    }

    public NFActiveLabel getTitleActiveLabel()
    {
        if ( this.axisTitle == null )
            return null;
        return this.axisTitle.getActiveLabel();
    }
    
    public void setTicLayoutMode(int ticLayoutMode)
    {
        // The code must be a key in ticModeMap (1 to 7). It sets ticLayoutModified so TicLayout is
        // written.
        NFProUtil.verifyConstant(ticModeMap, ticLayoutMode, "Layout mode type ");
        this.ticLayoutMode = new Integer(ticLayoutMode);
        ticLayoutModified = true;
    }

    public int getTicLayoutMode()
    {
        // Return the default for the public get
        if (ticLayoutMode == null)
            return AUTO;
        else
            return ticLayoutMode.intValue();
    }

	public void setTicLabelRotationPoint(int ticLabelRotationPoint)
	{
		// The rotation point also sets ticLayoutModified, but its token is written as an extra
		// attribute of the Tics key, not inside TicLayout.
		NFProUtil.verifyConstant(ticLabelRotationPointMap, ticLabelRotationPoint, "Label rotation point ");
		this.ticLabelRotationPoint = new Integer(ticLabelRotationPoint);
		ticLayoutModified = true;
	}

	public int getTicLabelRotationPoint()
	{
		// Return the default for the public get
		if (ticLabelRotationPoint == null)
			return CENTER;
		else
			return ticLabelRotationPoint.intValue();
	}
	
    public void setSkipCount(int skipCount)
    {
        // Validate
        if (skipCount < 0)
            throw (new IllegalArgumentException(
                "Illegal skipCount value.  Must be >= 0.  Was " + skipCount));
        this.skipCount = new Integer(skipCount);
        ticLayoutModified = true;
    }

    public int getSkipCount()
    {
        // Return the default for the public get
        if (skipCount == null)
            return 1;
        else
			return skipCount.intValue();
    }

	public void setDrawMinorTics( boolean value ) {
		// Once set, DrawMinorTics is written even when the value matches the default of true.
		drawMinorTics = new Boolean(value);
	}

	public boolean getDrawMinorTics() {
        // Return the default for the public get
        if ( drawMinorTics == null )
            return true;
        else
			return drawMinorTics.booleanValue();
	}
	
    public void setStaggerLevels(int staggerLevels)
    {
        // Validate
        if (staggerLevels < 0)
            throw (new IllegalArgumentException(
                "Illegal staggerLevels value.  Must be >= 0.  Was "
                    + staggerLevels));
        this.staggerLevels = new Integer(staggerLevels);
        ticLayoutModified = true;
    }

    public int getStaggerLevels()
    {
        // Return the default for the public get
        if (staggerLevels == null)
            return 2;
        else
			return staggerLevels.intValue();
    }

    
    // Scroll methods
    public void setAutoScrollRange()
    {
        // Records a 0..0 range through the double overload.
        setScrollRange(0., 0.);
    }


    public void setScrollRange(double min, double max)
    {
        // Unlike setScrollRange(NFRange), this path does not call setModified, so whether Scroll
        // is written depends on the new NFRange's own flag.
        scrollRange = new NFRange(min, max);
    }


    public void setScrollRange(NFRange range)
    {
        scrollRange = range;
        if ( range != null )
            range.setModified(true);
    }


    public NFRange getScrollRange()
    {
        return scrollRange;
    }


    // Scale
    public void setAutoScaleRange()
    {
        // With no scale, getCDLVector uses scale sets if there are any, and otherwise writes an
        // empty Scale value.
        scale = null;
    }

    public NFRange getAutoScaleRange(NFGraph graph)
    {
        // Reads the live min and max from the drawing component's axis on the same side, reached
        // through the graph's root panel cast to JDataChart.
        JDataChart plotter = (JDataChart) (Object) graph.getRootPanel();
		
        branorel.graphics.NFAxis axis = null;
		String side = this.side;
        // Side has passed validateSide (or is the default "Left"), so one of the four branches
        // always matches and axis is non-null.
        if (side.equalsIgnoreCase("left"))
        {
            axis = plotter.leftAxis;
        }
        else if (side.equalsIgnoreCase("right"))
        {
            axis = plotter.rightAxis;
        }
        else if (side.equalsIgnoreCase("top"))
        {
            axis = plotter.topAxis;
        }
        else if (side.equalsIgnoreCase("bottom"))
        {
            axis = plotter.bottomAxis;
        }

        double min = axis.getMin();
        double max = axis.getMax();

        return (new NFRange(min, max));
    }

    public void setScale(double min, double max, double step)
    {
        // Like the double scroll overload, this skips setModified, so the new range's own flag
        // decides whether Scale is written.
        scale = new NFAxisRange(min, max, step);
    }
    public void setScale(NFAxisRange range)
    {
        scale = range;
        if ( range != null )
            range.setModified(true);
    };
    public NFAxisRange getScale()
    {
        return scale;
    }


    public void addScaleSet(double high, double low, double step,
        double percentSpace)
    {
        NFScaleSetAxisRange set = new NFScaleSetAxisRange(high, low, step,
            percentSpace);

        // The list is created on first use. No setModified is called here, so the ScaleSet key
        // depends on the vector's own flag.
        if (scaleSets == null)
            scaleSets = new NFVector();
        scaleSets.addElement(set);
    }


    public NFVector getScaleSets()
    {
        return scaleSets;
    }

    public void setScaleSets(NFVector sets)
    {
        scaleSets = sets;
        if ( sets != null )
            sets.setModified(true);
    }


    public void setAxisMargins(NFAxisMargin axisMargins)
    {
        this.axisMargins = axisMargins;
        // setModified is called without a null check, so axisMargins must be non-null.
        axisMargins.setModified(true);
    }

    public NFAxisMargin getAxisMargins()
    {
        return this.axisMargins;
    }

    protected NFAxisRange makeNewAxisRange()
    {
        // initializeFromHashtable uses this factory for the Scale key, so a subclass may override
        // it to parse into another NFAxisRange type.
        return new NFAxisRange();
    }
    
	public void setMajorTicColor(Color color)
	{
		majorTicColor = color;
		colorsModified = true;
	}

	public Color getMajorTicColor( )
	{
		return majorTicColor;
	}
	public void setMinorTicColor(Color color)
	{
		minorTicColor = color;
		// Setting a minor tic color also turns minor tics on.
		drawMinorTics = Boolean.TRUE;
		colorsModified = true;
	}
	
	public Color getMinorTicColor( )
	{
		return minorTicColor;
	}
	
    // Modifier appended to the CDL keys of this axis
    public void setModifier(int modifier)
    {
        // For example, modifier 2 on the left side gives keys like "LeftScale2".
        this.modifier = modifier + "";
    }

    @Override
    public int getModifier()
    {
        try
        {
            // The default empty modifier fails to parse, so it is reported as 0.
            return Integer.parseInt(modifier);
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    // CDL export
    private String getScaleModeCDL()
    {
        // For example, LOG with base 2 gives "(LOG,2.0)", LINEAR gives "(LINEAR)", and LOG with no
        // base set gives "(LOG)".
        StringBuffer buff = new StringBuffer();
		
        String modeToken = (String) axisModeMap.get(new Integer(getAxisScaleMode()));
        if (modeToken == null) // default to Linear
            modeToken = "LINEAR";
        buff.append("(" + modeToken);
		
        // Only output the base if scale mode is LOG
        if (getAxisScaleMode() == LOG && axisScaleBase != null)
            buff.append("," + getAxisScaleBase());
        buff.append(")");

        return buff.toString();
    }

    private void setScaleModeFromCDL(String cdl)
    {
        // An unknown mode name is ignored. A LOG mode against a zero scale limit throws from
        // setAxisScaleMode and is not caught here.
        String[] parts = NFProUtil.getAttributeArray(cdl);
        if (parts.length > 0)
        {
            Integer mode = (Integer) axisModeMap.get(parts[0]);
            if (mode != null)
                setAxisScaleMode(mode.intValue());
        }

        // A second part is parsed as the base even in LINEAR mode. A non-numeric base is logged
        // and skipped.
        if (parts.length > 1)
        {
            try
            {
                setAxisScaleBase(new Double(parts[1]).doubleValue());
            }
            catch (Exception e)
            {
                NFDebug.exception("NFAxis.setCDLScaleMode " + cdl + " ", e);
            }
        }
    }

    public Vector getCDLVector()
    {
        return getCDLVector(new Vector());
    }

    public Vector getCDLVector(Vector v)
    {
		// Entries are appended in a fixed order after anything already in v; a null v is replaced
		// by a new Vector.
		if ( v == null )
			v = new Vector();

        if (scaleModeModified)
            v.addElement(new NFKeyValue(side + "ScaleMode" + modifier, getScaleModeCDL()));

        if (ticLength != null)
            v.addElement(new NFKeyValue(side + "TicLength" + modifier, String.valueOf(ticLength.intValue())));

        if (zoom != null)
            v.addElement(new NFKeyValue(side + "Zoom" + modifier, zoom.booleanValue() ? "ON" : "OFF"));
		
        // scale
        if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "scale"), side + "Scale" + modifier, v))
        {            
			if (scaleSets != null && scaleSets.size() > 0)
			{
				if (scaleSets.getModified())
					v.addElement(new NFKeyValue(side + "ScaleSet" + modifier, scaleSets.getCDL()));
			}
			else
				if (scale != null && scale.getModified())
					v.addElement(new NFKeyValue(side + "Scale" + modifier, scale.getCDL()));
				else 
					{
					// Reached when there are no scale sets and the scale is null or unmodified, so
					// an empty Scale value is written.
					v.addElement(new NFKeyValue(side + "Scale" + modifier, ""));
					}
        }

        if (scrollRange != null && scrollRange.getModified())
            v.addElement(new NFKeyValue(side + "Scroll" + modifier, scrollRange.getCDL()));
		
        if (lineColor != null && colorsModified)
            v.addElement(new NFKeyValue(side + "Color" + modifier, NFColor.toString(lineColor)));
		
		// The rotation token goes in the second extra Tics attribute. When no rotation point is
		// set, an empty string takes its place.
		String token = ticLabelRotationPoint == null ? null : (String) ticLabelRotationPointMap.get(ticLabelRotationPoint);
		String[] extraValues = new String[]{"", token == null ? "" : token};
		
        // Tics is always written when there is no label, but only when modified if there is one.
        if ( ticLabel == null ) {
            // An unset tic label is written with default attributes.
            NFModalLabel tempLabel = new NFModalLabel(false);
            v.addElement(new NFKeyValue(side + "Tics" + modifier, tempLabel.getCDL(extraValues)));
        }
        else if ( ticLabel.getModified() ) 
            v.addElement(new NFKeyValue(side + "Tics" + modifier, ticLabel.getCDL(extraValues)));
        
        if (ticFormat != null && ticFormat.getModified())
            v.addElement(new NFKeyValue(side + "Format" + modifier, ticFormat.getCDL()));

        if (ticLabels != null && ticLabels.getModified())
        {
            // The vector writes its own key/value entries under the prefix, so more than one entry
            // may be added.
            ticLabels.getCDLKeyValues(side + "Labels" + modifier, v);
        }
		
		if (activeLabels != null && activeLabels.getModified())
		{
			v.addElement(new NFKeyValue(side + "ActiveLabels" + modifier, activeLabels.getCDL()));
		}

        // Axis Title
		if ( axisTitle != null )
			{
			// The title appends its own keys using this modifier and returns the vector, which is
			// then reassigned.
			v = axisTitle.getCDLVector(v,"",modifier);
			}

        // Tic Locations
        if (this.ticLocations != null && this.ticLocations.getModified())
            ticLocations.getCDLKeyValues(side + "TicLocations" + modifier, v);

        // Tic layout
        if (ticLayoutModified)
        {
            // For example, after only setSkipCount(3) the value is "(AUTO,3,2)".
            String mode = (String) ticModeMap.get(new Integer(getTicLayoutMode()));
            if (mode != null)
            {
                String ticLayoutValue = "(" + mode 
					+ ","+ getSkipCount()
					+ "," + getStaggerLevels() + ")";
                v.addElement(new NFKeyValue(side + "TicLayout" + modifier, ticLayoutValue));
            }
        }

        if (axisMargins != null && axisMargins.getModified())
        {
            v.addElement(new NFKeyValue(side + "Margins" + modifier, axisMargins.getCDL()));
        }
		
		if (drawMinorTics != null)
		{
			String val = getDrawMinorTics() ? "ON" : "OFF";
			v.addElement(new NFKeyValue(side + "DrawMinorTics" + modifier, val));
		}

        // All three colors share colorsModified, so setting the line color also releases a
        // previously loaded tic color.
        if (majorTicColor != null && colorsModified)
            v.addElement(new NFKeyValue(side + "MajorTicColor" + modifier, NFColor.toString(majorTicColor)));
        if (minorTicColor != null && colorsModified)
            v.addElement(new NFKeyValue(side + "MinorTicColor" + modifier, NFColor.toString(minorTicColor)));
		
        return v;
    }

    protected void initializeFromHashtable()
    {
        // The order of the reads matters. Scale is loaded before ScaleMode, so the LOG check sees
        // the parsed scale. MinorTicColor comes after DrawMinorTics, so a minor color turns minor
        // tics back on even if DrawMinorTics was OFF.
        if (properties == null)
            return;

        Object oTemp = null;

        // == = scale set == =
        if ((oTemp = getPropertyValue("ScaleSet")) != null)
        {
            scaleSets = new NFVector();
            scaleSets.setCDL(oTemp, NFScaleSetAxisRange.class);
            // Going through the setter marks the parsed list modified, so it is written back by
            // getCDLVector.
            setScaleSets(scaleSets);
        }

        if ((oTemp = getPropertyValue("Scale")) != null)
        {
            // A string is parsed into a range. Any other value is kept as a user object under
            // "scale" and handed back unchanged at export.
            if (oTemp instanceof String)
            {
                scale = makeNewAxisRange();
                scale.setCDL((String) oTemp);
                setScale(scale);
            }
            else
            {
                NFProUtil.setUserObject(this, oTemp,"scale"); 
            }
        }

        // Scale mode
        String token = (String) getPropertyValue("ScaleMode");
        if (token != null)
            setScaleModeFromCDL(token);

        // scroll
        if ((token = (String) getPropertyValue("Scroll")) != null)
        {
            scrollRange = new NFRange();
            scrollRange.setCDL(token);
            setScrollRange(scrollRange);
        }

        // color
        if ( (token = (String) getPropertyValue("Color")) != null)
        {
            try
            {
                setLineColor(NFColor.get(token));
            }
            catch (Exception e)
            {
                NFDebug.exception("Color " + token + " failed ", e);
            }
        }



        // tics
        if (( oTemp = getPropertyValue("Tics")) != null)
        {
            // The raw value is parsed by the label. When it is a string, its eighth attribute
            // (index 7) is then read as the rotation point name.
            ticLabel = new NFModalLabel();
            ticLabel.setCDL(oTemp);
            setTicLabel(ticLabel);
			if ( oTemp instanceof String )
			{
				String labelAttributes = (String) oTemp;
				String[] atts = NFProUtil.getAttributeArray(labelAttributes);
				if ( atts != null && atts.length > 7 ) {
					// For example, an eighth attribute of "LEFT" sets the rotation point to 1; an
					// unknown name is ignored.
					Integer val = (Integer) ticLabelRotationPointMap.get(atts[7]);
					if ( val != null ) {
						setTicLabelRotationPoint( val.intValue() );
					};
				}
			};
        }

        // Format
		if ( (oTemp = getPropertyValue("Format") ) != null)
		{
            ticFormat = new NFFormat();
            ticFormat.setCDL(oTemp);
            setTicFormat(ticFormat);
		}

        // labels
		if ( (oTemp = getPropertyValue("Labels")) != null)
		{
            ticLabels = new NFVector();
            // Labels are parsed as Strings and quoted for output.
            ticLabels.setCDL(oTemp, String.class);
            ticLabels.setQuoteStrings(true);
            setTicLabels(ticLabels);
		}

		// active labels
		if ( (oTemp = getPropertyValue("ActiveLabels")) != null )
		{
			activeLabels = new NFVector();
			activeLabels.setCDL(oTemp, NFActiveLabel.class);
			setActiveLabels(activeLabels);
		}

        //Get the NFTitle parameters.
        if ( (oTemp = getPropertyValue("AxisTitle")) != null) {
            // This local shadows the field; setTitleLabel creates the NFTitle if needed.
            NFLabel axisTitle = new NFLabel();
            axisTitle.setCDL(oTemp);
            setTitleLabel(axisTitle);
        }
        if ( ( oTemp = getPropertyValue("AxisTitleBox")) != null ) {
            NFRegion axisBox = new NFRegion();
            axisBox.setCDL(oTemp);
            setTitleRegion(axisBox);
        }
        if ( (token = (String) getPropertyValue("AxisTitleActiveLabel")) != null) {
            NFActiveLabel axisTitleLabel = new NFActiveLabel();
            axisTitleLabel.setCDL(token);
            setTitleActiveLabel(axisTitleLabel);
        }

        // This key is read directly, without modifier or fallback, so every axis on one side
        // shares the same layout direction.
        token = (String) properties.get(side + "AxesLayoutDirection");
        if (token != null)
        {
            Integer mode = (Integer) axisLayoutDirectionMap.get(token);
            if (mode != null)
                setLayoutDirection(mode.intValue());
        }

        // Locations
        if (( oTemp = getPropertyValue("TicLocations") ) != null)
        {
            ticLocations = new NFVector();
            // setTicLocations then validates the parsed elements. A type other than Number or Date
            // throws, and nothing here catches it.
            ticLocations.setCDL(oTemp,null); // Let automatically determine the objects
            setTicLocations(ticLocations);
        }

        // Tic layout
        if ((token = (String) getPropertyValue("TicLayout")) != null)
        {
			try
			{
				// For example, "(SKIP,3,2)" sets mode 2, skip 3 and stagger 2. A bad number or a
				// negative count is logged, but parts already applied stay in effect.
				String[] parts = NFProUtil.getAttributeArray(token);
				if (parts.length > 0)
				{
					Integer mode = (Integer) ticModeMap.get(parts[0]);
					if (mode != null)
						setTicLayoutMode(mode.intValue());
				}

				if (parts.length > 1)
				{
					setSkipCount(Integer.parseInt(parts[1]));
				}

				if (parts.length > 2)
				{
					setStaggerLevels(Integer.parseInt(parts[2]));
				}
			}
			catch ( Exception exc )
			{
				NFDebug.exception("Initialize Tic Layout ", exc);
			}
        }
		
        // Tic length
        if ((token = (String) getPropertyValue("TicLength")) != null)
        {
			try
			{
				// A non-numeric length is logged and the length stays unset.
				this.setTicLength ( Integer.parseInt(token) );
			}
			catch ( Exception exc )
			{
				NFDebug.exception("Initialize Tic Length ", exc);
			}
        }

        // Zoom
        if ((token = (String) getPropertyValue("Zoom")) != null)
        {
            // Any value other than ON, in any case, turns zoom off.
            this.setZoom ( token.equalsIgnoreCase("ON")?true:false );
        }
		
		if ( (token = (String) getPropertyValue("DrawMinorTics")) != null)
		{
			// Both "true" and "ON" turn minor tics on, ignoring case; anything else turns them
			// off.
			this.setDrawMinorTics ( token.equalsIgnoreCase("true") || token.equalsIgnoreCase("ON") );
		}
	
		// The modifier-aware lookup runs first, then a plain side + "Margins" key.
		if ((token = (String) getPropertyValue("Margins")) == null)
			token = (String)properties.get(side + "Margins");
        if (token != null)
        {
            axisMargins = new NFAxisMargin();
            axisMargins.setCDL(token);
            setAxisMargins(axisMargins);
        }

        if ( (token = (String) getPropertyValue("MajorTicColor")) != null)
		{
            try
            {
                // A color name that NFColor cannot resolve is logged and the color stays unset.
                setMajorTicColor(NFColor.get(token));
            }
            catch (Exception e)
            {
                NFDebug.exception("Color " + token + " failed ", e);
            }
        }
        
        if ( (token = (String) getPropertyValue("MinorTicColor")) != null)
		{
            try
            {
                // This also sets drawMinorTics to TRUE, overriding a DrawMinorTics OFF read
                // earlier.
                setMinorTicColor(NFColor.get(token));
            }
            catch (Exception e)
            {
                NFDebug.exception("Color " + token + " failed ", e);
            }
        }
    }

	// Looks up side + name + modifier; with modifier "1" falls back to side + name.
	private Object getPropertyValue(String commonName) {
		// For example, with side "Left" and modifier "1", "LeftScale1" is tried first and then
		// "LeftScale"; with an empty modifier only "LeftScale" is tried. properties must be
		// non-null here.
		Object value = properties.get((Object)(side+commonName+modifier));
		if ( modifier.equals("1") && value == null ) {
			value = properties.get((Object)(side+commonName));
		}
		return value;
	}	
}
