package branorel.pro.common.lineset;

import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;

import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFSpotlightSeries;
import branorel.pro.common.rectangular.NFDataChart;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;
import branorel.util.NFParamException;

/**
 * Base for line charts. Each property is cached in a field and sent to the chart as a CDL key
 * through sendData. Getters rebuild an unset field from state, and resetState clears the cache.
 */
public abstract class NFAbstractLineChart extends NFDataChart
{
	// Instance Data.  These are the objects contained in the lineSeries.
	private NFLineSeries lineSeries = null;
	/**
	 * -1 means not yet read, so getDepth parses Line3DDepth from state.
	 */
	private int depth = -1;					// int, 3D depth, aka Line3DDepth
	/**
	 * null means unset. getLineZWidth then reads LineWidth from state and falls back to 60.
	 */
	private Integer lineWidth = null;		// int, aka LineWidth
	private NFModalLabel lineValueLabel = null;
	private NFRegion lineValueLabelRegion = null;

	// Data used for combo charts
	protected boolean isCombo = false;

	// Instance Data.  These are extra doodads other than the line objects the
	// currently aren't necessarily part of the line chart.
	private NFDropShadow lineDropShadow = null;

	/**
	 * null means unset. The getters then look the name up in state, defaulting to NONE.
	 */
	private Integer lineAnimationStyle         = null;
	private Integer lineSymbolAnimationStyle   = null;
	private NFSpotlightSeries	lineSymbolSpotlightSeries = null;

	public static final int LINE_SYMBOL_ANIMATION_STYLE_NONE = 0;
	public static final int LINE_SYMBOL_ANIMATION_STYLE_SCALE = 1;
	public static final int LINE_SYMBOL_ANIMATION_STYLE_FADE = 2;

	/**
	 * Maps both ways: name to Integer code and Integer code to name. The same map serves parsing
	 * state and writing CDL.
	 */
	private static Map lineSymbolAnimationStyleMap = null;

	static
	{
		lineSymbolAnimationStyleMap = new HashMap();
		lineSymbolAnimationStyleMap.put( "NONE",  new Integer( LINE_SYMBOL_ANIMATION_STYLE_NONE  ) );
		lineSymbolAnimationStyleMap.put( "SCALE", new Integer( LINE_SYMBOL_ANIMATION_STYLE_SCALE ) );
		lineSymbolAnimationStyleMap.put( "FADE",  new Integer( LINE_SYMBOL_ANIMATION_STYLE_FADE  ) );

		lineSymbolAnimationStyleMap.put( new Integer( LINE_SYMBOL_ANIMATION_STYLE_NONE  ),  "NONE"  );
		lineSymbolAnimationStyleMap.put( new Integer( LINE_SYMBOL_ANIMATION_STYLE_SCALE ), "SCALE" );
		lineSymbolAnimationStyleMap.put( new Integer( LINE_SYMBOL_ANIMATION_STYLE_FADE  ),  "FADE" );
	}

	public static final int LINE_ANIMATION_STYLE_NONE = 0;
	public static final int LINE_ANIMATION_STYLE_BEND = 1;
	public static final int LINE_ANIMATION_STYLE_FADE = 2;

	private static Map lineAnimationStyleMap = null;

	static
	{
		lineAnimationStyleMap = new HashMap();
		lineAnimationStyleMap.put( "NONE", new Integer( LINE_ANIMATION_STYLE_NONE ) );
		lineAnimationStyleMap.put( "BEND", new Integer( LINE_ANIMATION_STYLE_BEND ) );
		lineAnimationStyleMap.put( "FADE", new Integer( LINE_ANIMATION_STYLE_FADE ) );

		lineAnimationStyleMap.put(  new Integer( LINE_ANIMATION_STYLE_NONE ), "NONE" );
		lineAnimationStyleMap.put(  new Integer( LINE_ANIMATION_STYLE_BEND ), "BEND" );
		lineAnimationStyleMap.put(  new Integer( LINE_ANIMATION_STYLE_FADE ), "FADE" );
	}

	public  NFAbstractLineChart()							{ }
	public  NFAbstractLineChart( JPanel panel )				{ super( panel );  }
	public  NFAbstractLineChart( Properties properties )	{ super( properties ); }
	public  NFAbstractLineChart( JPanel panel, Properties properties ) { super( panel, properties ); }

	/**
	 * The combo flag is passed to NFLineSeries when the series is built from state.
	 */
	protected void isCombo( boolean isCombo )	{ this.isCombo = isCombo; }

	// Public Methods
	/** Specify the 3D depth of the chart elements */
	public void setDepth( int depth )
	{
		this.depth = depth;
		sendData( "Line3DDepth", depth + "" );
	}

	/** Return the 3D depth of the chart elements */
	public int getDepth()
	{
		// If the key is missing or fails to parse, depth stays -1 and later calls try again.
		if ( depth == -1 )
		{
			String depthStr = ( String )state.get( "Line3DDepth" );

			if ( depthStr != null )
			{
				try
				{
					depth = Integer.parseInt( depthStr );
				}
				catch ( Exception e )
				{
					NFDebug.exception( "NFAbstractLineChart.getDepth: ", e );
				}
			}
		}

		return depth;
	}

	/** Set the Z dimension for thick lines */
	public void setLineZWidth( int zWidth )
	{
		lineWidth = new Integer( zWidth );
		sendData( "LineWidth", zWidth + "" );
	}

	/** Return the Z dimension for thick lines (60 if not set) */
	public int getLineZWidth()
	{
		// If parsing fails, the failure is logged and the default of 60 is returned. The next call
		// retries.
		if ( lineWidth == null )
		{
			String widthStr = ( String )state.get( "LineWidth" );

			if ( widthStr != null )
			{
				try
				{
					lineWidth = new Integer( widthStr );
				}
				catch ( Exception e )
				{
					NFDebug.exception( "NFAbstractLineChart.getLineZWidth: ", e );
				}
			}
		}

		if ( lineWidth == null )
			return 60;
		else
			return lineWidth.intValue();
	}

	/** Add a series of line objects.  The colors, symbol styles,
	 * transparency, and line styles will be auto assigned.
	 * Use the getLineSeries method to gain more control of
	 * the settings.  The size should be set with other methods.  */
	public void addLineSet( NFLineSet lineSet )
	{
		// The series is created empty here rather than from state, unlike getLineSeries. Each add
		// resends the whole series CDL.
		if ( lineSeries == null )
			lineSeries = new NFLineSeries();

		lineSeries.addElement( lineSet );

		sendData( lineSeries.getCDLVector() );
	}

	/** This will set all the line objects to the values specified in
	 * the given series */
	public void setLineSeries( NFLineSeries lineSeries ) throws NFParamException
	{
		this.lineSeries = lineSeries;

		// null clears the cached series but sends nothing to the chart.
		if ( lineSeries == null )
			return;

		Vector vec = lineSeries.getCDLVector();

		// When symbols are images, the LineSymbol string entry is dropped from the CDL. The
		// symbols are then sent as objects, and the update comes last so the chart is rebuilt with
		// both.
		if ( lineSeries.modifiedSymbolImage() )
		{
			// Remove the LineSymbol entry if it exists; the symbols are set as objects below.
			int findex = -1;

			for ( int i = 0; i < vec.size(); i++ )
			{
				NFKeyValue kv = ( NFKeyValue )vec.elementAt( i );

				if ( kv != null && kv.key == "LineSymbol" )
				{
					findex = i;
				}
			}

			if ( findex != -1 )
				vec.remove( findex );

			// Now set the CDL
			sendData( vec );

			// And the objects
			setObjects( "LineSymbol", lineSeries.getLineSymbolObjects() );

			// And (re)create the chart.
			sendUpdate();
		}
		else
			sendData( vec );
	}

	public NFLineSeries getLineSeries()
	{
		// The series is built from state once and cached after that.
		if ( lineSeries == null )
			lineSeries = new NFLineSeries( state, isCombo );

		return lineSeries;
	}


	/** Sets the modal label which will be used to display the line's value.
	 *  If set to null, an empty label definition is sent. */
	public void setLineValueLabel( NFModalLabel label )
	{
		this.lineValueLabel = label;

		if ( label == null )
			sendData( "LineValueLabel", "" );
		else
		{
			label.setModified( true );
			sendData( "LineValueLabel", label.getCDL() );
		}
	}

	public NFModalLabel getLineValueLabel()
	{
		if ( lineValueLabel == null )
		{
			lineValueLabel = new NFModalLabel();

			try
			{
				// A stored CDL that fails to parse is ignored, and the default label is kept and
				// cached.
				lineValueLabel.setCDL( state.get( "LineValueLabel" ) );
			}
			catch ( Exception e )
			{ }
		}

		return lineValueLabel;
	}

	/** Specifies the color, type, and size of the dropshadow      */
	public void setLineDropShadow( NFDropShadow lineDropShadow )
	{
		this.lineDropShadow = lineDropShadow;

		if ( lineDropShadow == null )
			sendData( "LineDropShadow", "()" );
		else
			sendData( "LineDropShadow", lineDropShadow.getCDL() );
	}

	/** Get the dropshadow                                        */
	public NFDropShadow getLineDropShadow()
	{
		if ( lineDropShadow == null )
		{
			lineDropShadow = new NFDropShadow();
			lineDropShadow.setCDL( state.get( "LineDropShadow" ) );
		}

		return lineDropShadow;
	}

	/** set the style indicating how the line symbol animation should occur.  The valid values are:
	 *
     *<PRE>
     *   NFLineChart.LINE_SYMBOL_ANIMATION_STYLE_NONE     The symbol will not scale nor fade
     *   NFLineChart.LINE_SYMBOL_ANIMATION_STYLE_SCALE	   The symbol will increase in size when highlighted
     *   NFLineChart.LINE_SYMBOL_ANIMATION_STYLE_FADE     The fill color of the symbol fades to a lighter shade
     *</PRE>
     *
     * The default of this property is NFLineChart.LINE_SYMBOL_ANIMATION_STYLE_NONE.
     *
     */
	public void setLineSymbolAnimationStyle( int style )
	{
		// The style is autoboxed so it can be looked up by Integer key. An unknown code, for
		// example 7, clears the field and sends "NONE".
		lineSymbolAnimationStyle = style;

		String styleStr = ( String )lineSymbolAnimationStyleMap.get( lineSymbolAnimationStyle );

		if ( styleStr == null )
		{
			lineSymbolAnimationStyle = null;
			styleStr = "NONE";
		}

		sendData( "LineSymbolAnimationStyle", styleStr );
	}

	/** get the style indicating how the line symbol animation should occur.  The valid values are:
	 *
     *<PRE>
     *   NFLineChart.LINE_SYMBOL_ANIMATION_STYLE_NONE     The symbol will not scale nor fade
     *   NFLineChart.LINE_SYMBOL_ANIMATION_STYLE_SCALE	   The symbol will increase in size when highlighted
     *   NFLineChart.LINE_SYMBOL_ANIMATION_STYLE_FADE     The fill color of the symbol fades to a lighter shade
     *</PRE>
     */
	public int getLineSymbolAnimationStyle()
	{
		if ( lineSymbolAnimationStyle == null )
		{
			try
			{
				String styleStr = ( String )state.get( "LineSymbolAnimationStyle" );

				if ( styleStr != null )
					lineSymbolAnimationStyle = ( Integer )lineSymbolAnimationStyleMap.get( styleStr );
			}
			catch ( Exception e )
			{ }
		}

		if ( lineSymbolAnimationStyle == null )
			return LINE_SYMBOL_ANIMATION_STYLE_NONE;
		else
			return lineSymbolAnimationStyle.intValue();
	}

	/** set the style indicating how the line animation should occur.  The valid values are:
	 *
     *<PRE>
     *   NFLineChart.LINE_ANIMATION_STYLE_NONE     The line will not bend nor fade
     *   NFLineChart.LINE_ANIMATION_STYLE_BEND	   The line will bend when highlighted
     *   NFLineChart.LINE_ANIMATION_STYLE_FADE     The line fill color will change
     *</PRE>
     *
     */
	public void setLineAnimationStyle( int style )
	{
		// An unknown code clears the field and sends "NONE", as with symbol animation.
		lineAnimationStyle = style;

		String styleStr = ( String )lineAnimationStyleMap.get( lineAnimationStyle );

		if ( styleStr == null )
		{
			lineAnimationStyle = null;
			styleStr = "NONE";
		}

		sendData( "LineAnimationStyle", styleStr );
	}

	/** get the style indicating how the line animation should occur.  The valid values are:
	 *
     *<PRE>
     *   NFLineChart.LINE_ANIMATION_STYLE_NONE     The line will not bend nor fade
     *   NFLineChart.LINE_ANIMATION_STYLE_BEND	   The line will bend when highlighted
     *   NFLineChart.LINE_ANIMATION_STYLE_FADE     The line fill color will change
     *</PRE>
     */
	public int getLineAnimationStyle()
	{
		if ( lineAnimationStyle == null )
		{
			try
			{
				String styleStr = ( String )state.get( "LineAnimationStyle" );

				if ( styleStr != null )
					lineAnimationStyle = ( Integer )lineAnimationStyleMap.get( styleStr );
			}
			catch ( Exception e )
			{ }
		}

		if ( lineAnimationStyle == null )
			return LINE_ANIMATION_STYLE_NONE;
		else
			return lineAnimationStyle.intValue();
	}

	/** Set the spotlight series which specifies a different symbol image need be shown when the underlying line
	 * set is highlighted.
	 */
	public void setLineSymbolSpotlightSeries( NFSpotlightSeries lineSpotlightSeries )
	{
		this.lineSymbolSpotlightSeries = lineSpotlightSeries;

		if ( lineSpotlightSeries == null )
			sendData( "LineSymbolSpotlights", "" );
		else
		{
			// This is the same object as the argument, so the caller's series is marked modified.
			lineSymbolSpotlightSeries.setModified( true );
			sendData( "LineSymbolSpotlights", this.lineSymbolSpotlightSeries.getCDL() );
		}
	}

	/** Get the spotlight series which specifies a different symbol image need be shown when the underlying line
	 * set is highlighted.
	 */
	public NFSpotlightSeries getLineSymbolSpotlightSeries()
	{
		if ( lineSymbolSpotlightSeries == null )
			lineSymbolSpotlightSeries = new NFSpotlightSeries( state, "LineSymbolSpotlights" );

		return lineSymbolSpotlightSeries;
	}

	/** Sets the region used as the box around the line value labels.
	 *  If set to null, an empty box definition is sent. */
	public void setLineValueLabelRegion( NFRegion region )
	{
		this.lineValueLabelRegion = region;

		if ( region == null )
			sendData( "LineValueLabelBox", "" );
		else
		{
			region.setModified( true );
			sendData( "LineValueLabelBox", region.getCDL() );
		}
	}

	public NFRegion getLineValueLabelRegion()
	{
		if ( lineValueLabelRegion == null )
		{
			lineValueLabelRegion = new NFRegion();

			try
			{
				lineValueLabelRegion.setCDL( state.get( "LineValueLabelBox" ) );
			}
			catch ( Exception ee )
			{ }
		}

		return lineValueLabelRegion;
	}

	// Protected Methods

	// Initialize other data representations from the given state
	protected void initializeObjects()
	{
		// Returns before calling super when there is no state to read.
		if ( state == null )
			return;

		super.initializeObjects();

		Enumeration e = state.keys();
		String key;

		while ( e.hasMoreElements() )
		{
			key = ( String )e.nextElement();

			// Any key starting with LineSet triggers this. Repeats are harmless because the series
			// is built only once.
			if ( key.startsWith( "LineSet" ) )
				getLineSeries();

			if ( key.equals( "Line3DDepth" ) )
				getDepth();

			if ( key.equals( "LineWidth" ) )
				getLineZWidth();

			if ( key.equals( "LineValueLabel" ) )
				getLineValueLabel();

			if ( key.equals( "LineValueLabelBox" ) )
				getLineValueLabelRegion();

			if ( key.equals( "LineDropShadow" ) )
				getLineDropShadow();

			// The animation and spotlight keys match ignoring case. The other keys must match
			// exactly.
			if ( key.equalsIgnoreCase( "LineAnimationStyle" ) )
				getLineAnimationStyle();

			if ( key.equalsIgnoreCase( "LineSymbolAnimationStyle" ) )
				getLineSymbolAnimationStyle();

			if ( key.equalsIgnoreCase( "LineSymbolSpotlights" ) )
				getLineSymbolSpotlightSeries();
		}
	}

	/** Write itself out to the given external object */
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		StringBuffer buff = new StringBuffer();
		writeChart( buff );
		// getBytes uses the platform default charset.
		out.write( buff.toString().getBytes() );
	}

	public void writeChart( StringBuffer buff )
	{
		super.writeChart( buff );

		if ( lineSeries != null )
			writeVector( buff, lineSeries.getCDLVector() );

		// Depth is always written, even as -1. The other properties are written only when set.
		buff.append( "Line3DDepth\t= " + depth + ";\n" );

		if ( lineWidth != null )
			buff.append( "LineWidth\t= " + lineWidth + ";\n" );

		if ( lineValueLabel != null )
			buff.append( "LineValueLabel\t= " + lineValueLabel.getCDL() + ";\n" );

		if ( lineValueLabelRegion != null )
			buff.append( "LineValueLabelBox\t= " + lineValueLabelRegion.getCDL() + ";\n" );

		if ( lineDropShadow != null )
			buff.append( "LineDropShadow\t= " + lineDropShadow.getCDL() + ";\n" );

		if ( lineAnimationStyle != null )
			buff.append( "LineAnimationStyle\t= " ).append( lineAnimationStyleMap.get( lineAnimationStyle ) ).append( ";\n" );

		if ( lineSymbolAnimationStyle != null )
			buff.append( "LineSymbolAnimationStyle\t= " ).append( lineSymbolAnimationStyleMap.get( lineSymbolAnimationStyle ) ).append( ";\n" );

		if ( lineSymbolSpotlightSeries != null )
			buff.append( "LineSymbolSpotlights\t= " + lineSymbolSpotlightSeries.getCDL() + ";\n" );
	}

	public void resetState()
	{
		// Clears every cached field so the getters read state again. super.resetState runs last.
		lineSeries          = null;
		depth               = -1;
		lineWidth           = null;
		lineValueLabel      = null;
		lineValueLabelRegion = null;
		lineDropShadow      = null;
		lineAnimationStyle = null;
		lineSymbolAnimationStyle = null;
		lineSymbolSpotlightSeries = null;
		super.resetState();
	}
}
