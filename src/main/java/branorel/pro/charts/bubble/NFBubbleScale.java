/*
 * Holds a bubble chart z-axis range with an optional scale type and point color, and converts them
 * to and from a parenthesised CDL tuple. The NFRange superclass reads and writes the range fields.
 * This class appends the scale type name and the color after them.
 */
package branorel.pro.charts.bubble;

import java.awt.Color;
import java.util.Hashtable;

import branorel.pro.common.NFCDLGenerator;
import branorel.pro.common.NFRange;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/** NFBubbleScale
 *
 * Provides a minimum and maximum range for scale values,
 * together with a scale type and a point color.
 * 
 */
public class NFBubbleScale extends NFRange
	implements NFCDLGenerator
{
    public final static int AREA=0;
    public final static int DIAMETER=1;
    private Integer scaleType=null;
    private Color pointColor=null;
    
    /**
     * Maps both ways: the names AREA and DIAMETER to their Integer constants for parsing, and
     * those constants back to names for output.
     */
    public static Hashtable scaleTypeMap = null;
    static
    {
    	scaleTypeMap = new Hashtable();
    	scaleTypeMap.put( "AREA", new Integer( AREA ) );
    	scaleTypeMap.put( "DIAMETER", new Integer( DIAMETER ) );
    	scaleTypeMap.put( new Integer( AREA ), "AREA" );
    	scaleTypeMap.put( new Integer( DIAMETER ), "DIAMETER" );
	}
	
	public void setScaleType( int scaleType )
	{	NFProUtil.verifyConstant( scaleTypeMap, scaleType, "Bubble scale type ");
		this.scaleType = new Integer( scaleType );
		this.setModified( true );
	}
	
	/**
	 * An unset type reads as AREA, including one cleared by an unrecognised name in setCDL.
	 */
	public int getScaleType()
	{	if( this.scaleType == null )
		{	return AREA;
		}
		return this.scaleType.intValue();
	}
	
	public void setPointColor( Color  pointColor )
	{	this.pointColor = pointColor;
		this.setModified( true );
	}
	
	public Color getPointColor()
	{	return pointColor;
	}
	
	public void setCDL( String cdl )
	{	String[] atts = NFProUtil.getAttributeArray( cdl );
		try
		{	int counter = super.setCDL( atts, 0 );
			
			// super.setCDL consumes the leading range attributes and returns the index of the next
			// one. A name missing from scaleTypeMap stores null, which leaves the type unset.
			if( atts.length > counter && notANull( atts[ counter ] ) )
			{	this.scaleType = (Integer)scaleTypeMap.get( atts[ counter ] );
			}
			counter++;
			
			if( atts.length > 3 && notANull( atts[ counter ] ) )
			{	this.pointColor = NFColor.get( atts[ counter ] );
			}
			counter++;
		}
		catch( Exception e )
		{	NFDebug.exception("setCDL " + cdl + " ", e);
		}
	}
	
	public String toString()
	{	return this.getCDL();
	}
	
	public String getCDL()
	{
		StringBuffer buff = new StringBuffer();
		buff.append( "(" );
		super.getCDL( buff, false );
		buff.append( "," );

		// Unset fields are written as empty slots, so a scale with neither type nor color ends as
		// (<range>,,) and keeps the field positions setCDL expects.
		if( scaleType != null )
		{	String scaleTypeStr = (String)scaleTypeMap.get( this.scaleType );
			
			if( scaleTypeStr != null )
			{	buff.append( scaleTypeStr );
			}
		}
		buff.append( "," );

		if( this.pointColor != null )
		{	buff.append( NFColor.toString( pointColor ) );
		}
		buff.append( ")" );
		
		return buff.toString();
	}
}
