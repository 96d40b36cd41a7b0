/*
 * Holds the stock sets of a chart as an ordered vector and converts the whole collection to and
 * from CDL key/value pairs. getCDLVector first recomputes the three modified flags from the sets.
 * It then emits the shared appearance, color table, axis map and fill pattern entries only when
 * their flag is set, and finally the per-set data and label entries keyed by a one-based set
 * number. The Hashtable constructor reverses this: it splits the shared tuple lists, builds one
 * NFStockSet per position up to the longest list, and attaches each set's data, labels, axis map,
 * fill pattern and color table. A fill pattern stored as a non-String object is kept whole on the
 * series and written back as is.
 */
package branorel.pro.charts.stock;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
*  This class is a collection of NFStockSet's.
*
*  The getCDLXXXX() methods are used to package up the internal collection
*  of Stock sets into CDL key/value pairs.<p>
*  The Hashtable constructor re-initializes the state of the collection
*  from a Hashtable of CDL String parameters.<p>
*/
public class NFStockSeries extends NFVector {
	
	//is not saved
   private transient Hashtable stateTable = null;
   
   /**
    * Recomputed by updateModifiedFlags on each getCDLVector call; they decide which shared entries
    * that call writes.
    */
   boolean appearanceModified = false;
   boolean fillPatternModified = false;
   boolean axisMapModified = false;

	public NFStockSeries(){
		super();
	}

	/**
	 * Keeps the table so initializeFromHashtable can read keys from it; a null table leaves the
	 * series empty.
	 */
	public NFStockSeries(Hashtable state){
		super();
		stateTable = state;
      initializeFromHashtable();      
	}

   /**
    * Per-set keys append a one-based set number to these prefixes, so set index 0 uses
    * StockLabels1 and StockColorTable1.
    */
   protected String getCDLSetPrefix(){ return "StockSet"; }
   protected String getCDLActiveLabelsPrefix(){ return "StockLabels"; }
   protected String getCDLAxisMapParam(){ return "StockAxis"; }
   protected String getCDLColorTablePrefix() { return "StockColorTable"; }

   protected String getCDLAppearance(){
      StringBuffer sb = new StringBuffer();
      NFStockSet set = null;
      for(int nSet = 0 ; nSet < size() ; nSet++){
         set = (NFStockSet)elementAt(nSet);
         if ( set != null ){
            // Joins the appearance tuples with commas, e.g. two sets give (...),(...); a null set
            // adds no tuple.
            if ( nSet > 0 )
               sb.append(",");
            sb.append( set.getCDLAppearance() );
         }
      }
      return sb.toString();
   }
   
   protected String getCDLAxisMap(){
   	StringBuffer sb = new StringBuffer();
   	NFStockSet set = null;
   	// Each non-null set's axis map is collected in set order, and the vector writes them as one
   	// CDL list.
   	NFVector vec = new NFVector();
   	for(int nSet = 0 ; nSet < size() ; nSet++){
   		set = (NFStockSet)elementAt(nSet);
   		if ( set != null ){
   			vec.addElement( set.getAxisMap() );
   		}
   	}
   	return vec.getCDL();
   }

   protected String getCDLFillPattern(){
      // A fill pattern held as a user object on the series takes precedence and is returned as is;
      // otherwise the sets' own patterns are collected in order.
      String cdl = NFProUtil.userObject2CDL(
      	NFProUtil.getUserObject(this, "fillPattern"));
      
      if ( cdl != null ){
         return cdl;
      }
   	
      StringBuffer sb = new StringBuffer();
      NFStockSet set = null;
      NFVector vec = new NFVector();
      for(int nSet = 0 ; nSet < size() ; nSet++){
         set = (NFStockSet)elementAt(nSet);
         if ( set != null ){
         	vec.addElement( set.getFillPattern() );
         }
      }
      cdl = vec.getCDL();
      return cdl;
   }
   
   protected String getCDLActiveLabels( int series ){
   	StringBuffer sb = new StringBuffer();
   	
   	// The index is zero-based; an index out of range, a non-stock element or a set without labels
   	// is logged and gives an empty string.
   	try{
   	   return ((NFStockSet)elementAt( series )).getActiveLabels().getCDL();
   	}catch(Exception e){
   	   NFDebug.exception("getActiveLabelCDL",e);
   	}
   	
   	return "";
   }
   
   protected void getCDLLineColorTable( 
   		String param, Vector vec ){
   	
   	NFColorTable colors = null;
      for( int nSet=0; nSet<size(); nSet++ ){   		
      	colors = ((NFStockSet)elementAt(nSet)).getColorTable();
      	// A table is written only if it has entries or carries a data object, under param plus the
      	// one-based set number, e.g. StockColorTable2 for index 1.
      	if ( colors != null && ( colors.size() > 0 ||
      		NFProUtil.getDataObject(colors) != null ) ){
      		colors.getCDLKeyValues( param+(nSet+1), vec);
      	}
      }
   }

   /**
   * Retrieves the state of the entire Stock Series as a vector of NFKeyValue Object's.
   * A key value is composed of a parameter name associated with a String value.
   * This collection contains the parameters to re-create the state of the series.
   */
   public Vector getCDLVector(){
   	Vector vec = new Vector();
   	
      // Must run first, since the three flags tested below are recomputed from the current sets
      // here.
      updateModifiedFlags();

      NFStockSet set = null;
      
      // Color tables are written only together with the appearance list, under the same flag.
      if ( appearanceModified ){
         vec.addElement(new NFKeyValue("StockSets",getCDLAppearance()));

	      //line color tables
	      getCDLLineColorTable( getCDLColorTablePrefix(), vec );
      }
      
      if ( axisMapModified )
         vec.addElement(new NFKeyValue(getCDLAxisMapParam(),getCDLAxisMap()));

		if ( fillPatternModified )
	      vec.addElement( new NFKeyValue("StockFillPattern", getCDLFillPattern()) );

      // Turns true at the first set carrying a data object and stays true for the rest of the
      // loop.
      boolean foundDataObject = false;
      for(int nSet = 0 ; nSet < size() ; nSet++){
         set = (NFStockSet)elementAt( nSet );

         // An exception in one set is logged and the loop goes on, so one bad set does not stop
         // the others from being written.
         try{
            //stock data
            if ( NFProUtil.getDataObject(set) != null )
                foundDataObject = true;
            
            // Example: sets 0 and 1 are both modified, set 0 holds a data object, and set 1 is
            // empty without one. Set 0 writes StockData1 and set 1 is skipped; had no data object
            // been seen yet, the empty set 1 would still write StockData2.
            if ( set.getModified() && 
               (
                  /* an empty set without its own data object is skipped
                     once a data object has been found
                  */
                  NFProUtil.getDataObject(set) != null || set.size() != 0 || foundDataObject == false
               )
            ){
               set.getCDLKeyValues("StockData"+(nSet+1), vec);
            }
            
            //active labels
            NFVector activeLabels = set.getActiveLabels();
            // Labels are written only when the label vector itself reports a change.
            if (activeLabels != null && activeLabels.getModified() == true ){
               activeLabels.getCDLKeyValues(
                  getCDLActiveLabelsPrefix()+(nSet+1), vec);
            }
         }catch(Exception e){
            NFDebug.exception("getCDLVector: ", e);
         }
      		
      }
      
      //debug
      NFKeyValue keyValue = null;
      for ( int i = 0; i < vec.size(); i++ ){
         keyValue = (NFKeyValue)( vec.elementAt( i ) );
      }
      
   	return vec;
   }

   protected void initializeFromHashtable(){
      if ( stateTable == null ) return;
      
      // Each shared entry is one tuple list holding one tuple per set, in set order.
      String setCDL = (String)stateTable.get("StockSets");
      String axisMapCDL = (String)stateTable.get( getCDLAxisMapParam() );
      Object fillPatternObj = stateTable.get("StockFillPattern");
      
      String[] setCDLArray = null;
      String[] axisMapCDLArray = null;
      String[] fillPatternCDLArray = null;
      int nSetCDLMax = 0;
      
      if ( setCDL != null )
         setCDLArray = NFProUtil.getTupleArray( setCDL );
      
      if ( axisMapCDL != null )
         axisMapCDLArray = NFProUtil.getTupleArray( axisMapCDL );

		// A String is split into per-set tuples; any other object is stored whole on the series
		// and marks the fill pattern modified, so getCDLFillPattern writes it back.
		if (fillPatternObj != null) {
			if (fillPatternObj instanceof String) {
				fillPatternCDLArray = NFProUtil.getTupleArray((String)fillPatternObj);
			} else {
				NFProUtil.setUserObject(this, fillPatternObj, "fillPattern" );
				fillPatternModified = true;
			}
		}
         
      // Empties the series before rebuilding, so sets from an earlier state do not remain.
      setSize( 0 );
      
      // The set count is the longest of the three lists; e.g. 3 appearance tuples and 5 axis maps
      // give 5 sets, the last two with default appearance.
      if ( setCDLArray != null && setCDLArray.length > nSetCDLMax )
         nSetCDLMax = setCDLArray.length;
      if ( axisMapCDLArray != null && axisMapCDLArray.length > nSetCDLMax )
         nSetCDLMax = axisMapCDLArray.length;
      if ( fillPatternCDLArray != null && fillPatternCDLArray.length > nSetCDLMax )
         nSetCDLMax = fillPatternCDLArray.length;

   	for ( int nSet = 0; nSet < nSetCDLMax; nSet++ ){
   		try{
   		   NFStockSet set = new NFStockSet();
   		   
		    	if ( setCDLArray != null &&
		    		   nSet < setCDLArray.length )
            	set.setCDLAppearance( setCDLArray[nSet] );
		    	
		    	Object obj = null;
		    	Object labelsObj = null;
		    	
		    	//data set
		    	obj = stateTable.get( 
               "StockData"+(nSet+1) );
            // Set index 0 reads StockData1; a missing key leaves the set without data.
            if ( obj != null )
               set.setCDL( obj, null );
            
            //active labels
            labelsObj = stateTable.get( 
               getCDLActiveLabelsPrefix()+(nSet+1) );
            if ( labelsObj != null ){
            	NFVector vec = new NFVector();
            	vec.setCDL( labelsObj, NFActiveLabel.class );
            	set.setActiveLabels( vec );
            }

            //axis map
            if ( axisMapCDLArray != null && nSet < axisMapCDLArray.length ){
            	NFAxisMap axisMap = new NFAxisMap();
            	axisMap.setCDL( axisMapCDLArray[ nSet ] );
            	set.setAxisMap( axisMap );
            }
            
            //fill pattern
				if ( fillPatternCDLArray != null && nSet < fillPatternCDLArray.length ) {
						NFFillPattern pattern = new NFFillPattern();
						pattern.setCDL(fillPatternCDLArray[ nSet ]);
						set.setFillPattern(pattern);
				}				

            //line State Color Table
            obj = stateTable.get(
               getCDLColorTablePrefix()+(nSet+1) );
            // A color table is set on each set whether or not its key was present.
            NFColorTable colorTable = new NFColorTable();
            colorTable.setCDL( obj, Color.class );
            set.setColorTable( colorTable );
            
            // A set whose building throws is logged and left out, so later sets move down one
            // place.
            addElement( set );
   		}catch(Exception e){
   		   NFDebug.exception("NFStockSeries.initializeFromHashtable", e);
   		}
   	}
   }

	/**
	 * Starts all flags false except the fill pattern flag, which a series-level user object turns
	 * on; any set with a changed appearance, fill pattern or axis map then turns the matching flag
	 * on.
	 */
	private void updateModifiedFlags(){
		
		appearanceModified = false;
		fillPatternModified = NFProUtil.getUserObject(this,"fillPattern") != null;
		axisMapModified = false;
		
		NFStockSet set = null;
		for( int nSet=0; nSet<size(); nSet++ ){
			set = (NFStockSet)elementAt( nSet );
			if ( set != null ){
				if (set.getModifiedAppearance()) {
					appearanceModified = true;
				}
				NFFillPattern fillPattern = set.getFillPattern();
				if ( fillPattern != null ){
					if ( fillPattern.getModified() )
						fillPatternModified = true;
				}
				NFAxisMap map = set.getAxisMap();
				if ( map != null && map.getModified() )
					axisMapModified = true;
			}
		}
	}

}
