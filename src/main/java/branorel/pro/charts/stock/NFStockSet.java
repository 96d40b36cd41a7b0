/*
 * A single stock data set of four-value tuples (date, two values, volume) plus its appearance:
 * legend name, color, bar width, tic length, fill pattern and color table. Every constructor
 * writes data as tuples with "null" as the empty marker and marks the appearance modified. The
 * color, color table, width, tic length and legend setters also mark it, so the owning series
 * writes the appearance list. getCDLAppearance and setCDLAppearance convert four appearance fields
 * to and from one parenthesised tuple.
 */
package branorel.pro.charts.stock;

import java.awt.Color;

import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.rectangular.NFDataSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

public class NFStockSet extends NFDataSet {

   private Color color = null;
   private Integer barWidth = null;
   private Integer ticLength = null;
   private NFFillPattern fillPattern = null;  
   private NFColorTable colorTable = null; 
   
   /**
    * Read by NFStockSeries to decide whether the appearance list is written.
    */
   private boolean modifiedAppearance = false;

	public NFStockSet(){
		super();
		setCDLNullString( "null" );
		//data is written as tuples
		setCDLHasTuples(true);
		
		modifiedAppearance = true;
	}
	
	public NFStockSet( Color color ){
		super();	
		setCDLNullString( "null" );
		//data is written as tuples
		setCDLHasTuples(true);
		setColor( color );
		
		modifiedAppearance = true;
	}
	
	public NFStockSet( String legendName, Color color ){
		super();
		setCDLNullString( "null" );
		//data is written as tuples
		setCDLHasTuples(true);		
		setColor( color );
		setLegendName( legendName );
		
		modifiedAppearance = true;
	}

	/**
	 * Gives the clone its own copy of the fill pattern, so changing it on one set does not reach
	 * the other; setFillPattern also marks that copy modified.
	 */
	public synchronized Object clone() throws CloneNotSupportedException {
		NFStockSet clone = (NFStockSet)super.clone();
		if (fillPattern != null) {
			clone.setFillPattern((NFFillPattern)fillPattern.clone());
		}
		return clone;
	}
	
	public boolean getModifiedAppearance(){
		return modifiedAppearance;
	}
	
	public void setColor( Color c ){
		color = c;
		modifiedAppearance = true;
	}

	public void setColorTable( NFColorTable c ){
		colorTable = c;
		modifiedAppearance = true;
	}

	public Color getColor(){
		return color;
	}

	public NFColorTable getColorTable(){
		return colorTable;
	}

	public void setBarWidth( int width ){
		barWidth = new Integer( width );
		modifiedAppearance = true;		
	}
	public int getBarWidth(){
		// An unset width reads as 0.
		if ( barWidth == null )
			return 0;
		return barWidth.intValue();
	}

	public void setTicLength( int width ){
		ticLength = new Integer( width );
		modifiedAppearance = true;		
	}
	public int getTicLength(){
		if ( ticLength == null )
			return 0;
		return ticLength.intValue();
	}

	public void setFillPattern(NFFillPattern pattern){
		fillPattern = pattern;
		// Flags the pattern itself, not modifiedAppearance; the series reads that flag to decide
		// on writing fill patterns. Null clears the pattern.
		if ( pattern != null )
			fillPattern.setModified( true );
	}
	public NFFillPattern getFillPattern() {
		return fillPattern;
	}

   public void addElement( double date, double y1, double y2, double vol ){
		// Boxes the values into one Object array tuple, in the order date, y1, y2, vol.
		Object[] obj = new Object[4];
		obj[0] = new Double( date );
		obj[1] = new Double( y1 );
		obj[2] = new Double( y2 );
		obj[3] = new Double( vol );
		addElement( obj );
   }

	public void setLegendName( String name ){
		super.setSetName( name );
		modifiedAppearance = true;
	}

	public String getLegendName(){
		return super.getSetName();
	}

   public String getCDLAppearance(){
   	//Display Name,line color,bar thickness,tic length
      StringBuffer sb = new StringBuffer();
      // Example: legend Server, a color and width 10 with no tic length give
      // ("Server",<color>,10,0); a null legend is written as null without quotes, and an unset
      // width or tic length as 0.
      sb.append( "(" );
      if ( getLegendName() != null )
         sb.append( '\"' );
      sb.append( getLegendName() );
      if ( getLegendName() != null )
         sb.append( '\"' );
      sb.append(",");
      if ( getColor() == null )
            sb.append("null");
      else
         sb.append( NFColor.toString(getColor()) );
      sb.append(",");
      sb.append( getBarWidth()+"" );
      sb.append(",");
      sb.append( getTicLength()+"" );
      sb.append( ")" );
      return sb.toString();
   }

   public void setCDLAppearance( String cdl ){
   	try{
	   	String[] appearanceArray = NFProUtil.getAttributeArray( cdl );
   
			// Each field is applied only if present and it passes notANull, so a shorter tuple
			// leaves the other fields as they were. A non-numeric width throws, is logged, and
			// skips the remaining fields.
			if ( appearanceArray.length > 0 &&
				notANull( appearanceArray[ 0 ] ) ){
   			setLegendName( NFProUtil.trimQuotes( 
   				appearanceArray[ 0 ] ) );
   		}
   
			if ( appearanceArray.length > 1 &&
				notANull( appearanceArray[ 1 ] ) ){
   			setColor(
					NFColor.get( appearanceArray[ 1 ] ) );
   		}
   
			if ( appearanceArray.length > 2 &&
				notANull( appearanceArray[ 2 ] ) ){
   			setBarWidth( Integer.parseInt( appearanceArray[ 2 ] ) );
   		}
   
			if ( appearanceArray.length > 3 &&
				notANull( appearanceArray[ 3 ] ) ){
   			setTicLength( Integer.parseInt( appearanceArray[ 3 ] ) );
   		}
   	}catch (Exception e){
   		NFDebug.exception( "setCDLAppearance: ", e );
   	}
   }
}
