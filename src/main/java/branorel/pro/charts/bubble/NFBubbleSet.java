package branorel.pro.charts.bubble;

import java.awt.Color;
import java.util.Hashtable;

import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.common.lineset.NFValueLabelConstants;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * Each data element is an Object[3] holding x, y and z.
 */
public class NFBubbleSet extends NFLineSet
	implements NFValueLabelConstants
{
    private NFBubbleScale zScale = null;
    private Integer lineValueLabelStyle2 = null;
    private boolean valueLabelModified = false;
    
	// Constructors, apply valid type, color, and defaults

    public NFBubbleSet()
	{	super( 1, null, 40 );
    }

    public NFBubbleSet( Color color )
	{	super( 1, color, 40 );
    }

    /** Creates an NFBubbleSet object with a legend name l 
      * of color c */
    public NFBubbleSet( String l, Color c )
	{    super( 1, c, 40 );
		 setLegendName( l );
    }
    
    public NFBubbleSet( int type, Color color, int initialMaxSize )
	{	super( type, color, initialMaxSize );
	}
	
    public synchronized Object clone() throws CloneNotSupportedException
	{	NFBubbleSet clone = (NFBubbleSet)super.clone();
		// The scale is cloned and passed through setZScale, which marks the clone's scale
		// modified.
		if( zScale != null )
		{	clone.setZScale( (NFBubbleScale)zScale.clone() );
		}
		if( clone != null
			&& lineValueLabelStyle2 != null )
		{	clone.setLineValueLabelStyle( this.lineValueLabelStyle2 );
		}
		return clone;
	}
	
  	public void setBubbleMaxSize( int maxSize )
	{	NFLineSetSymbol symbol = this.getSymbol();
		if( symbol == null )
		{	symbol = new NFLineSetSymbol();	
			this.setSymbol( symbol );
		}
		symbol.setSize( maxSize );
	}
	
	/**
	 * Returns -1 when the set has no symbol.
	 */
	public int getBubbleMaxSize()
	{	NFLineSetSymbol symbol = this.getSymbol();
		if( symbol == null )
		{	return -1;
		}
		return symbol.getSize();
	}
	
	/** Sets the range on the z data axis to the given min and max.
	  */
	public void setZScale( double min, double max )
	{   NFBubbleScale scale = new NFBubbleScale();
		scale.setMin( min );
		scale.setMax( max );
		setZScale( scale );
	}
	
	/** Sets the range on the z data axis and marks it as modified.
	 *  A null scale is ignored.
	 */
	public void setZScale( NFBubbleScale scale )
	{	if( scale != null )
		{	this.zScale = scale;
			scale.setModified( true );
		}
	}
	
	/** Retrieves the range on the z data axis.
	 */
	public NFBubbleScale getZScale()
	{	return zScale;
	}
	
	/** Sets the point color of the z scale, creating the scale if needed.
	 */
	public void setPointColor( Color color )
	{	if( this.zScale == null )
		{	this.zScale = new NFBubbleScale();
			// The scale is already assigned; this call only marks it modified.
			this.setZScale( zScale );
		}
		this.zScale.setPointColor( color );
	}
	
	/** Retrieves the point color of the z scale, or null if there is no scale.
	 */
	public Color getPointColor()
	{	if( this.zScale == null )
		{	return null;
		}
		return zScale.getPointColor();
	}
	
	public void addElement( Object x, Object y )
	{	NFProUtil.verifyDiscreteData( x );
		NFProUtil.verifyDiscreteData( y );
		addElement( x, y, new Integer( 100 ) );
	}
	
	public void addElement( Object x, Object y, Object z )
	{   Object[] element=new Object[3];
		element[0]=x;
		element[1]=y;
		element[2]=z;
		super.addElement( (Object)element );
    }

    
	/** Sets the line value label style according to the int <code>labelStyle</code>. 
	  * Line value label style can be one of <code>NONE</code>,
	  * <code>RIGHT</code>, <code>LEFT</code>, <code>TOP</code>, <code>BOTTOM</code>,
	  * <code>TOPLEFT</code>, <code>TOPRIGHT</code>, <code>BOTTOMLEFT</code>, 
	  * <code>BOTTOMRIGHT</code>, and <code>CENTER</code>.
	  * <p>Line value label style defaults to <code>NONE</code>. */
	public void setLineValueLabelStyle( int lineValLabelStyle )
	{	NFProUtil.verifyConstant( lineValueLabelStyleMap, lineValLabelStyle, "Line value label style type ");
		// Only this setter raises valueLabelModified, so the default NONE (0) is not written to
		// CDL unless set explicitly.
		this.lineValueLabelStyle2 = new Integer( lineValLabelStyle );
		this.valueLabelModified = true;
	}
	
	/** Returns the line value label style type as an int.  Line value label style type can be one of 
	  * <code>NONE</code>,
	  * <code>RIGHT</code>, <code>LEFT</code>, <code>TOP</code>, <code>BOTTOM</code>,
	  * <code>TOPLEFT</code>, <code>TOPRIGHT</code>, <code>BOTTOMLEFT</code>, 
	  * <code>BOTTOMRIGHT</code>, and <code>CENTER</code>.*/
	public int getLineValueLabelStyle()
	{	if( this.lineValueLabelStyle2 == null )
		{	return 0;
		}
		return this.lineValueLabelStyle2.intValue();
	}
	
	public boolean getModifiedValueLabel()
	{	return valueLabelModified;
	}
	

	// inherit javadocs from parent
	public String getCDL()
	{	this.setCDLHasTuples( true );
		return super.getCDLDefault();
	}
	
	//	Returns the value label style constant as a string that is used for 
	//  building CDL.  The string returned will be one of: NONE, RIGHT, LEFT,
	//	TOP, BOTTOM, TOPLEFT, TOPRIGHT, BOTTOMLEFT, BOTTOMRIGHT, and CENTER.
    public String getCDLLineValueLabelStyle()
    { 	return (String)lineValueLabelStyleMap.get( new Integer( this.getLineValueLabelStyle() ) );
	}
	
	//	Sets the value label style constant to the matching value
	//	of a String in CDL.  Valid Strings are the same as returned
	//	by getCDLLineValueLabelStyle().
    public void setCDLLineValueLabelStyle( String cdlFont )
	{	try
		{	Integer type = (Integer)lineValueLabelStyleMap.get( cdlFont );
			if( type != null )
			{	this.setLineValueLabelStyle( type );
			}
		}
		catch( Exception e )
		{	NFDebug.exception( "setCDLLineValueLabelStyle: ", e );
		}
    }    

    /**
     * Two-way map between CDL names and style codes. Codes 1 and 2 have no entry.
     */
    public static Hashtable lineValueLabelStyleMap = null;
    
    static
	{	lineValueLabelStyleMap = new Hashtable();
		lineValueLabelStyleMap.put( "NONE", new Integer( 0 ) );
		lineValueLabelStyleMap.put( "RIGHT", new Integer( 5 ) );
		lineValueLabelStyleMap.put( "LEFT", new Integer( 6 ) );
		lineValueLabelStyleMap.put( "TOP", new Integer( 3 ) );
		lineValueLabelStyleMap.put( "BOTTOM", new Integer( 4 ) );
		lineValueLabelStyleMap.put( "TOPLEFT", new Integer( 7 ) );
		lineValueLabelStyleMap.put( "TOPRIGHT", new Integer( 8 ) );
		lineValueLabelStyleMap.put( "BOTTOMLEFT", new Integer( 9 ) );
		lineValueLabelStyleMap.put( "BOTTOMRIGHT", new Integer( 10 ) );
		lineValueLabelStyleMap.put( "CENTER", new Integer( 11 ) );
		
		
		lineValueLabelStyleMap.put( new Integer( 0 ), "NONE" );
		lineValueLabelStyleMap.put( new Integer( 5 ), "RIGHT" );
		lineValueLabelStyleMap.put( new Integer( 6 ), "LEFT" );
		lineValueLabelStyleMap.put( new Integer( 3 ), "TOP" );
		lineValueLabelStyleMap.put( new Integer( 4 ), "BOTTOM" );
		lineValueLabelStyleMap.put( new Integer( 7 ), "TOPLEFT" );
		lineValueLabelStyleMap.put( new Integer( 8 ), "TOPRIGHT" );
		lineValueLabelStyleMap.put( new Integer( 9 ), "BOTTOMLEFT" );
		lineValueLabelStyleMap.put( new Integer( 10 ), "BOTTOMRIGHT" );
		lineValueLabelStyleMap.put( new Integer( 11 ), "CENTER" );
	}
}
