/*
 * Keeps a list of NFBubbleSet objects and translates between them and CDL attributes keyed per
 * category and per set. Construction from a hashtable runs initializeFromHashtable, which deals
 * each category's tuple list across sets by position and creates as many sets as the longest list.
 * getCDLVector first recomputes the modified flags from the sets and from user objects stored on
 * the series. It then emits one key per changed category, followed by per-set data and
 * active-label keys numbered from 1.
 */
package branorel.pro.charts.bubble;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSetLine;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/** 
  *   NFBubbleSeries is a vector of NFBubbleSets
  *  
  */

public class NFBubbleSeries extends NFLineSeries
{
    /**
     * Transient, so Java serialization skips it; it is read only while initializeFromHashtable
     * rebuilds the sets.
     */
    private transient Hashtable attributeTable = null;
    /**
     * updateModifiedFlags2 overwrites these flags at the start of each getCDLVector call, so
     * values set during initialization count only through what it recomputes.
     */
    private boolean modifiedAppearance = false;
    private boolean modifiedFillPattern = false;
    private boolean modifiedAxisMap = false;
    private boolean modifiedSymbol = false;
    private boolean modifiedLine = false;
    private boolean modifiedScale = false;
    private boolean modifiedValueLabel = false;

    // constructors
	
    /** Creates a NFBubbleSeries object. */
    public NFBubbleSeries()
    {}
    
	
    /** Creates a NFBubbleSeries object given a hashtable. */
    public NFBubbleSeries( Hashtable attHashtable )
    {  attributeTable = attHashtable;
       // Parses the table at once; the no-argument constructor leaves the series empty.
       initializeFromHashtable();
    }
	
    /**
     * These prefixes form the attribute keys: plural for appearance (BubbleSets), and with a
     * 1-based set number for per-set data (BubbleSet1, BubbleColorTable1, ActiveLabels1).
     */
    protected String getCDLSetPrefix()
    {	return "BubbleSet";
    }
    
    protected String getCDLColorTablePrefix()
    {	return "BubbleColorTable";
    }
    
    protected String getCDLActiveLabelsPrefix()
    {	return "ActiveLabels";
    }

    protected String getCDLAxisMapParam()
    {	return "BubbleAxis";
    }
    
	// Builds the CDL list of z scales, one per set; sets without a scale get a default one.
	private String updateModifiedFlags()
	{
		StringBuffer buff = new StringBuffer();
		NFBubbleSet set = null;

		// Collecting scales into an NFVector lets its getCDL produce the joined list. A set with
		// no z scale contributes a fresh default scale so its slot stays filled, while a null set
		// adds no entry.
		NFVector Vector = new NFVector();
		for( int counter = 0; counter < size(); counter++ )
		{
			set = (NFBubbleSet)elementAt( counter );
			if( set != null )
			{

				NFBubbleScale scale = set.getZScale();
				if( scale == null )
				{
					scale = new NFBubbleScale();
				}
				Vector.addElement( scale );
			}
		}
		return Vector.getCDL();
	}


	/** Returns a CDL representation of the line value label
	 *  
	 */
    protected String getCDLLineValueLabelStyle()
    {
    	StringBuffer buff = new StringBuffer();
    	NFBubbleSet set = null;
		for( int counter = 0; counter < size(); counter++ )
		{
			set = (NFBubbleSet)elementAt( counter );
			if( set != null )
			{	if( counter > 0 )
				{	buff.append( "," );
				}
				buff.append( set.getCDLLineValueLabelStyle() );
			}
		}
		return buff.toString();

    }
    
	/** Returns a Vector of NFKeyValues representing this object
	  * in CDL format.
	  */
	public Vector getCDLVector()
	{	Vector v = new Vector();
		boolean hasData = false;
		// Flags must be refreshed before the checks below, since they decide which category keys
		// are written.
		updateModifiedFlags2();
		if( this.modifiedAppearance )
		{	v.addElement( new NFKeyValue( this.getCDLSetPrefix() + "s", this.getCDLAppearance() ) );
			this.getCDLLineColorTable( this.getCDLColorTablePrefix(), v );
		}
		
		if( this.modifiedAxisMap )
		{	v.addElement( new NFKeyValue( this.getCDLAxisMapParam(), this.getCDLAxisMap() ) );
		}
		
		if( this.modifiedFillPattern )
		{	v.addElement( new NFKeyValue( "BubbleFillPattern", this.getCDLFillPattern() ) );
		}
		
		if( this.modifiedLine )
		{	v.addElement( new NFKeyValue( "LineStyle", this.getCDLLineStyle() ) );
		}
		
		if( this.modifiedSymbol )
		{	v.addElement( new NFKeyValue( "BubbleSymbol", this.getCDLLineSymbol( false ) ) );
		}
		
		if( modifiedValueLabel )
		{	v.addElement( new NFKeyValue( "LineValueLabelStyle", this.getCDLLineValueLabelStyle() ) );
		}
		
		if( modifiedScale )
		{	boolean valReturned = NFProUtil.userObject2KeyValues( NFProUtil.getUserObject( this, "scale" ), "BubbleScale", v );
			if( valReturned == false )
			{	v.addElement( new NFKeyValue( "BubbleScale", this.updateModifiedFlags() ) );
			}
		}
		
		NFBubbleSet set;
		for( int counter = 0; counter < size(); counter++ )
		{	set = (NFBubbleSet)elementAt( counter );
			// Failures are caught per set, so one bad set is logged and the remaining sets are
			// still written.
			try
			{	
				Object dat = NFProUtil.getDataObject( set );
				if( dat != null )
				{	hasData = true;
				}
				
				// hasData stays true once any set so far has a data object, so a later modified
				// set that is empty and has none is skipped. For example, with set 1 holding a
				// data object and set 2 empty, only BubbleSet1 is written. An empty modified set
				// that comes before any data set is still written.
				if( set.getModified() && ( dat != null || set.size() != 0 || hasData == false ) )
				{	set.getCDLKeyValues( this.getCDLSetPrefix() + ( counter + 1 ), v );
				}
				
				NFVector al = set.getActiveLabels();
				if( al != null && al.getModified() )
				{	al.getCDLKeyValues( this.getCDLActiveLabelsPrefix() + ( counter + 1 ), v );
				}
			}
			catch( Exception e )
			{	NFDebug.exception("getCDLVector: ", e );
			}
		}
		return v;
	}

	/** Rebuilds the bubble sets of this series from the attribute hashtable.
	  */
	protected void initializeFromHashtable()
	{	if( attributeTable == null )
		{	return;
		}
		
		String[] setTupleArray = null;
		String[] axisMapTupleArray = null;
		String[] fillPatternTupleArray = null;
		String[] lineTupleArray = null;
		String[] symbolTupleArray = null;
		String[] scaleTupleArray = null;
        
		String setsString = (String)attributeTable.get( this.getCDLSetPrefix() + "s" );
		String axisMapString = (String)attributeTable.get( this.getCDLAxisMapParam() );
		
		Object fillPatternsObj = attributeTable.get( "BubbleFillPattern" );
		Object lineObj = attributeTable.get( "LineStyle" );
		Object symbolObj = attributeTable.get( "BubbleSymbol" );
		Object scaleObject = attributeTable.get( "BubbleScale" );
		String[] valueLabelArray = null;
		String valueLabelString = (String)attributeTable.get( "LineValueLabelStyle" );
		String scaleString = null;
		
		// Each category value may be a CDL string, which is parsed into one tuple per set. Any
		// other object is stored as a user object on the series and flagged as modified.
		if( scaleObject != null )
		{	if( scaleObject instanceof java.lang.String )
			{	scaleString = (String)scaleObject;
			}
			else
			{	NFProUtil.setUserObject( this, scaleObject, "scale" );
				modifiedScale = true;
			}
		}
		
		int max = 0;
		
		if( setsString != null )
		{	setTupleArray = NFProUtil.getTupleArray( setsString );
		}
		
		if( axisMapString != null )
		{	axisMapTupleArray = NFProUtil.getTupleArray( axisMapString );
		}
		
		if( fillPatternsObj != null )
		{	if( fillPatternsObj instanceof java.lang.String )
			{	fillPatternTupleArray = NFProUtil.getTupleArray( (String)fillPatternsObj );
			}
			else
			{	NFProUtil.setUserObject( this, fillPatternsObj, "fillPattern" );
				modifiedFillPattern = true;
			}
		}
		
		if( lineObj != null )
		{	if( lineObj instanceof java.lang.String )
			{	lineTupleArray = NFProUtil.getTupleArray( (String)lineObj );
			}
			else
			{	NFProUtil.setUserObject( this, lineObj, "line" );
				modifiedLine = true;
			}			
		}
		
		if( symbolObj != null )
		{	if( symbolObj instanceof java.lang.String )
			{	symbolTupleArray = NFProUtil.getTupleArray( (String)symbolObj );
			}
			else
			{	NFProUtil.setUserObject( this, symbolObj, "symbol" );
				modifiedSymbol = true;
			}			
		}		

		if( scaleString != null )
		{	scaleTupleArray = NFProUtil.getTupleArray( scaleString );
		}
		
		if( valueLabelString != null )
		{	valueLabelArray = NFProUtil.getAttributeArray( valueLabelString );
		}
		
		// Existing sets are dropped before rebuilding, so calling this twice does not append
		// duplicates.
		setSize( 0 );
		
		// The number of sets is the longest of the tuple lists, and value labels are not counted.
		// For example, two set tuples and three scale tuples create three sets, the third built
		// from its scale only. Per-set keys beyond that count are never read.
		if( setTupleArray != null && setTupleArray.length > max )
		{	max = setTupleArray.length;
		}
		
		if( axisMapTupleArray != null && axisMapTupleArray.length > max )
		{	max = axisMapTupleArray.length;
		}
		
		if( fillPatternTupleArray != null && fillPatternTupleArray.length > max )
		{	max = fillPatternTupleArray.length;
		}
		
		if( lineTupleArray != null && lineTupleArray.length > max )
		{	max = lineTupleArray.length;
		}
		
		if( symbolTupleArray != null && symbolTupleArray.length > max )
		{	max = symbolTupleArray.length;
		}
		
		if( scaleTupleArray != null && scaleTupleArray.length > max )
		{	max = scaleTupleArray.length;
		}
		
		for( int counter = 0; counter < max; counter++ )
		{
            try
            {
                NFBubbleSet set = new NFBubbleSet();
                if( setTupleArray != null && counter < setTupleArray.length )
                {   set.setCDLAppearance( setTupleArray[ counter ] );
                }
				
				//	BubbleSet#
				Object dataObject = attributeTable.get( this.getCDLSetPrefix() + ( counter + 1 ) );
				// Per-set keys are 1-based, so index 0 reads BubbleSet1 and ActiveLabels1.
				if( dataObject != null )
                {   set.setCDL( dataObject, null );
                }
				Object activeLabelsObj = attributeTable.get( this.getCDLActiveLabelsPrefix() + ( counter + 1 ) );
                if( activeLabelsObj != null )
				{	NFVector activeLabels = new NFVector();
					activeLabels.setCDL( activeLabelsObj, NFActiveLabel.class );
					set.setActiveLabels( activeLabels );
                }
				//	BubbleAxis#
				if( axisMapTupleArray != null && counter < axisMapTupleArray.length )
				{	NFAxisMap axisMap = new NFAxisMap();
					axisMap.setCDL( axisMapTupleArray[ counter ] );
					set.setAxisMap( axisMap );
				}
				//	BubbleFillPattern
				 if( fillPatternTupleArray != null && counter < fillPatternTupleArray.length )
				{	NFFillPattern fp = new NFFillPattern();
					fp.setCDL( fillPatternTupleArray[ counter ] );
					set.setFillPattern( fp );
				}
				//	LineStyle
				if( lineTupleArray != null && counter < lineTupleArray.length )
				{	NFLineSetLine line = new NFLineSetLine();
					line.setCDL( lineTupleArray[ counter ] );
					set.setLine( line );
                }
				//	BubbleSymbol
				if( symbolTupleArray != null && counter < symbolTupleArray.length )
				{	NFLineSetSymbol symb = new NFLineSetSymbol();
					// Image use is switched off before the symbol tuple is parsed.
					symb.setUsesImage( false );
					symb.setCDL( symbolTupleArray[ counter ] );
					set.setSymbol( symb );
                }
				//	BubbleScale
				if( scaleTupleArray != null && counter < scaleTupleArray.length )
				{	NFBubbleScale scale = new NFBubbleScale();
					scale.setCDL( scaleTupleArray[ counter ] );
					set.setZScale( scale );
                }
				
				if( valueLabelArray != null && counter < valueLabelArray.length )
				{	set.setCDLLineValueLabelStyle( valueLabelArray[ counter ] );
				}
				
				//	BubbleColorTable
				Object colors = attributeTable.get( this.getCDLColorTablePrefix() + ( counter + 1 ) );
				
				// A color table is created and attached for every set, whether or not a
				// BubbleColorTable key exists for it.
				NFColorTable nfc = new NFColorTable();
				nfc.setCDL( colors, java.awt.Color.class );
				set.setColorTable( nfc );
				
				// Each set is added only after all its parts are applied, so an exception skips
				// that set entirely and the loop moves to the next index.
				this.addElement( set );
			}
            catch( Exception e )
            {	NFDebug.exception("NFBubbleSeries.initializeFromHashtable", e );
            }
		}
	}
	
	private void updateModifiedFlags2()
	{
		// Flags start from the series-level user objects, and each set can only turn a flag on.
		// One modified set is enough to emit the whole category.
		modifiedAppearance = false;
		modifiedFillPattern = NFProUtil.getUserObject( this, "fillPattern" ) != null;
		modifiedAxisMap = false;
		modifiedSymbol =  NFProUtil.getUserObject( this, "symbol" ) != null;
		modifiedLine = NFProUtil.getUserObject( this, "line" ) != null;
		modifiedScale = NFProUtil.getUserObject( this, "scale" ) != null;
		modifiedValueLabel = false;
		for( int counter = 0; counter < size(); counter++ )
		{
			NFBubbleSet set = (NFBubbleSet)elementAt( counter );
            if( set.getModifiedAppearance() )
            {	modifiedAppearance = true;
            }
			if( set.getModifiedValueLabel() )
            {	modifiedValueLabel = true;
            }
			NFBubbleScale scale = set.getZScale();
			if( scale != null && scale.getModified() )
			{
				modifiedScale = true;
			}
            NFFillPattern fp = set.getFillPattern();
			if( fp != null && fp.getModified() )
			{
				modifiedFillPattern = true;
			}
            NFAxisMap axisMap = set.getAxisMap();
			if( axisMap != null && axisMap.getModified() )
			{
				modifiedAxisMap = true;
			}
            NFLineSetSymbol symbol = set.getSymbol();
			if( symbol != null && symbol.getModified() )
			{
				modifiedSymbol = true;
			}
            NFLineSetLine line = set.getLine();
			if( line != null && line.getModified() )
			{
				modifiedLine = true;
			}
		}
	}

}
