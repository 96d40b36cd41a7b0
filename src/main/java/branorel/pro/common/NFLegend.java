package branorel.pro.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
 * This class models the attributes of a chart Legend.
 *
 * @see NFBaseClass
 * @see NFLabel
 * @see NFLine
 * @see NFPoint
 */

public class NFLegend
extends NFBaseClass
{

//-------------------------------------------------------------------------
//  C L A S S   V A R I A B L E S
//-------------------------------------------------------------------------

    //---------------------------
    //
    /**
    * Vertical orientation of the Legend.<P>
    * This constant is valid for {@link #setOrientation(int orientation) setOrientation}
    *
	* @see #setOrientation(int orientation) 
	* @see #HORIZONTAL
    */
    public static final int VERTICAL     = 1;


    //---------------------------
    //
    /**
    * Horizontal orientation of the Legend.<P>
    * This constant is valid for {@link #setOrientation(int orientation) setOrientation}
    *
	* @see #setOrientation(int orientation)  
	* @see #VERTICAL
    */
    public static final int HORIZONTAL   = 2;



    //---------------------------
    //
    /**
    * Top left position.<P>
    * This constant is valid for {@link #setLocation(int location) setLocation}
    * and {@link #setJustify(int justify) setJustify}.
    */
    public static final int TOPLEFT    = 6;


    //---------------------------
    //
    /**
    * Top center position.<P>
    * This constant is valid for {@link #setLocation(int location) setLocation}
    * and {@link #setJustify(int justify) setJustify}.
    */
    public static final int TOP    = 2;


    //---------------------------
    //
    /**
    * Top right position.<P>
    * This constant is valid for {@link #setLocation(int location) setLocation}
    * and {@link #setJustify(int justify) setJustify}.
    */
    public static final int TOPRIGHT    = 5;


    //---------------------------
    //
    /**
    * Left position.<P>
    * This constant is valid for {@link #setLocation(int location) setLocation}
    * and {@link #setJustify(int justify) setJustify}.
    */
    public static final int LEFT    = 1;


    //---------------------------
    //
    /**
    * Center position.<P>
    * This constant is valid for {@link #setLocation(int location) setLocation}
    * and {@link #setJustify(int justify) setJustify}.
    */
    public static final int CENTER    = 4;


    //---------------------------
    //
    /**
    * Right position.<P>
    * This constant is valid for {@link #setLocation(int location) setLocation}
    * and {@link #setJustify(int justify) setJustify}.
    */
    public static final int RIGHT    = 0;


    //---------------------------
    //
    /**
    * Bottom left position.<P>
    * This constant is valid for {@link #setLocation(int location) setLocation}
    * and {@link #setJustify(int justify) setJustify}.
    */
    public static final int BOTTOMLEFT   = 8;


    //---------------------------
    //
    /**
    * Bottom center position.<P>
    * This constant is valid for {@link #setLocation(int location) setLocation}
    * and {@link #setJustify(int justify) setJustify}.
    */
    public static final int BOTTOM   = 3;


    //---------------------------
    //
    /**
    * Bottom right position.<P>
    * This constant is valid for {@link #setLocation(int location) setLocation}
    * and {@link #setJustify(int justify) setJustify}.
    */
    public static final int BOTTOMRIGHT  = 7;


    //---------------------------
    //
    /**
    * Legend items are listed in data set name order.<P>
    * This constant is valid for {@link #setItemOrder(int itemOrder) setItemOrder}
    *
	* @see #setItemOrder(int itemOrder) 
	* @see #SETDISPLAYORDER
    */
    public static final int SETNAMEORDER     = 0;

    //---------------------------
    //
    /**
    * Legend items are listed in data set display order.<P>
    * This constant is valid for {@link #setItemOrder(int itemOrder) setItemOrder}
    *
	* @see #setItemOrder(int itemOrder) 
	* @see #SETNAMEORDER
    */
    public static final int SETDISPLAYORDER     = 1;


//-------------------------------------------------------------------------
//  C L A S S   I N I T I A L   S T A T E   M E T H O D S
//-------------------------------------------------------------------------

    //---------------------------
    //
    /**
    * Orientation name to int value map and back.
    */
	public static Hashtable legendOrientationMap=null;
    static
    {
		// Names and Integer values share one table. A String key never equals an Integer key, so
		// both directions live side by side.
		legendOrientationMap = new Hashtable();
		legendOrientationMap.put("VERTICAL",new Integer(VERTICAL));
		legendOrientationMap.put("HORIZONTAL",new Integer(HORIZONTAL));
		legendOrientationMap.put(new Integer(VERTICAL),"VERTICAL");
		legendOrientationMap.put(new Integer(HORIZONTAL),"HORIZONTAL");
	}

    //---------------------------
    //
    /**
    * Position name to int value map and back.
    */
	public static Hashtable legendPositionMap=null;
    static
    {
		// The nine values cover 0 to 8 exactly once, and this one table serves both location and
		// justify.
		legendPositionMap = new Hashtable();
		legendPositionMap.put("TOPLEFT",new Integer(TOPLEFT));
		legendPositionMap.put("TOP",new Integer(TOP));
		legendPositionMap.put("TOPRIGHT",new Integer(TOPRIGHT));
		legendPositionMap.put("LEFT",new Integer(LEFT));
		legendPositionMap.put("CENTER",new Integer(CENTER));
		legendPositionMap.put("RIGHT",new Integer(RIGHT));
		legendPositionMap.put("BOTTOMLEFT",new Integer(BOTTOMLEFT));
		legendPositionMap.put("BOTTOM",new Integer(BOTTOM));
		legendPositionMap.put("BOTTOMRIGHT",new Integer(BOTTOMRIGHT));
		legendPositionMap.put(new Integer(TOPLEFT),"TOPLEFT");
		legendPositionMap.put(new Integer(TOP),"TOP");
		legendPositionMap.put(new Integer(TOPRIGHT),"TOPRIGHT");
		legendPositionMap.put(new Integer(LEFT),"LEFT");
		legendPositionMap.put(new Integer(CENTER),"CENTER");
		legendPositionMap.put(new Integer(RIGHT),"RIGHT");
		legendPositionMap.put(new Integer(BOTTOMLEFT),"BOTTOMLEFT");
		legendPositionMap.put(new Integer(BOTTOM),"BOTTOM");
		legendPositionMap.put(new Integer(BOTTOMRIGHT),"BOTTOMRIGHT");
	}

    //---------------------------
    //
    /**
    * Item order name to int value map and back.
    */
	public static Hashtable legendItemOrderMap=null;
    static
    {
		legendItemOrderMap = new Hashtable();
		legendItemOrderMap.put("SETNAMEORDER",new Integer(SETNAMEORDER));
		legendItemOrderMap.put("SETDISPLAYORDER",new Integer(SETDISPLAYORDER));
		legendItemOrderMap.put(new Integer(SETNAMEORDER),"SETNAMEORDER");
		legendItemOrderMap.put(new Integer(SETDISPLAYORDER),"SETDISPLAYORDER");
	}

    //---------------------------
    //
    /**
    * Symbol position name to int value map and back (LEFT = 1, RIGHT = 0).
    */
	public static Hashtable legendSymbolPositionMap=null;
    /**
     * Uses the same numbers as LEFT and RIGHT above, so those constants can be passed to
     * setSymbolPosition.
     */
    static
    {
		legendSymbolPositionMap = new Hashtable();
		legendSymbolPositionMap.put("LEFT",new Integer(1));
		legendSymbolPositionMap.put("RIGHT",new Integer(0));
		legendSymbolPositionMap.put(new Integer(1),"LEFT");
		legendSymbolPositionMap.put(new Integer(0),"RIGHT");
	}



//-------------------------------------------------------------------------
//  I N S T A N C E   V A R I A B L E S
//-------------------------------------------------------------------------


    //---------------------------
    //
    /**
    * The properties hashtable from which this object was initialized.
    */
	private transient Hashtable sourceHashtable = null;

    //---------------------------
    //
    /**
    * Visibility flag; not read by this class.
    */
	private boolean visible = true;	

    //---------------------------
    //
    /**
    * The Legend text label.
    * Properties key "Legend".
    */
	private NFLabel label = null;   

    //---------------------------
    //
    /**
    * The Legend box region.
    * Properties key "LegendBox".
    */
	private NFRegion region = null; 

    //---------------------------
    //
    /**
    * The Legend axis map.
    * Properties key "LegendAxis".
    */
	private NFAxisMap axisMap = null; 


    //---------------------------
    //
    /**
    * Active labels for this Legend or null if there are none.
    * Properties key "LegendActiveLabels".
    */
	private NFVector activeLabels = null; 


    //---------------------------
    //
    /**
    * The Legend orientation, {@link #VERTICAL} or {@link #HORIZONTAL}.
	* @see #setOrientation(int orientation)
	* @see #getOrientation()
    */
	private Integer orientation = null;  


    //---------------------------
    //
    /**
    * The Legend location, one of the NFLegend position constants.
	* @see #setLocation(int location)
	* @see #getLocation()
    */
	private Integer location = null;  


    //---------------------------
    //
    /**
    * The Legend relative starting position.
	* @see #setPosition(NFPoint position)
	* @see #getPosition()
    */
	private NFPoint position = null;   


    //---------------------------
    //
    /**
    * The Legend justify, one of the NFLegend position constants.
	* @see #setJustify(int justify)
	* @see #getJustify()
    */
	private Integer justify = null;   


    //---------------------------
    //
    /**
    * The number of columns of the Legend.
	* @see #setColumns(int columns)
	* @see #getColumns()
    */
	private Integer columns = null;   


    //---------------------------
    //
    /**
    * The Legend maximum box size.
    * Properties key "LegendBoxSize".
	* @see #setMaxSize(Dimension maxSize)
	* @see #getMaxSize()
    */
	private Dimension maxSize = null;   


    //---------------------------
    //
    /**
    * The Legend items (Vector of NFLegendItem).
    * Properties key "LegendItems".
	* @see #setLegendItems(NFVector legendItems)
	* @see #getLegendItems()
    */
	private NFVector legendItems = null;   


    //---------------------------
    //
    /**
    * The Legend labels (Vector of String).
    * Properties key "LegendLabels".
	* @see #setLegendLabels(NFVector legendLabels)
	* @see #getLegendLabels()
    */
	private NFVector legendLabels = null;   


    //---------------------------
    //
    /**
    * Tells if the layout of the Legend has been modified.
    */
	private boolean layoutModified=false;


    //---------------------------
    //
    /**
    * Tells if the active labels for the Legend have changed.
    */
	private boolean activeLabelsModified=false;


    //---------------------------
    //
    /**
    * State flag; not read by this class.
    */
    private boolean pending = false;    


    //---------------------------
    //
    /**
    * Tells if the maxSize has been modified.
    */
	private boolean maxSizeModified=false;


    //---------------------------
    //
    /**
    * Tells if the legend has been enabled or disabled.
    */
	private boolean legendEnabledModified=false;


    //---------------------------
    //
    /**
    * True, Legend is on.
    * @see #setLegendEnabled(boolean legendEnabled)
    */
	protected boolean legendEnabled=true;


    //---------------------------
    //
    /**
    * The order in which legend items are listed,
    * {@link #SETNAMEORDER} or {@link #SETDISPLAYORDER}.
    * @see #setItemOrder(int itemOrder)
    * @see #getItemOrder()
    */
    private Integer itemOrder = null;   


    //---------------------------
    //
    /**
    * The legend symbol position, LEFT = 1 or RIGHT = 0.
    * @see #setSymbolPosition(int symbolPosition)
    * @see #getSymbolPosition()
    */
	private Integer symbolPosition = null;   


    //---------------------------
    //
    /**
    * For a legend item, the border line of its legend symbol.
    */
    private NFLine itemBorder = null;   


//-------------------------------------------------------------------------
//  C O N S T R U C T O R S  and ... object duplication and update
//-------------------------------------------------------------------------

    //-------------------------------------------------------
    //
    /**
    * Constructs an enabled Legend with the text color black.
    */
    public NFLegend()
    {
		// Setting a text color creates the label, so a default legend starts with a non-null
		// label.
		setLegendEnabled(true);
		setTextColor(Color.black);
    }


    //---------------------------
    //
    /**
    * Constructs a Legend from a label and a region.
	*
    * @param label the Legend label.
    * @param region the Legend region.
    */
    public NFLegend(NFLabel label,NFRegion region){
		super();
    	this.label = label;
    	// Marked modified so that getCDLVector writes the given label and region.
    	if(label != null)this.label.setModified(true);
    	this.region = region;
    	if(region != null)this.region.setModified(true);
    	// Derives the enabled state from the given label: a null label, or any text but "OFF",
    	// enables the legend. legendEnabledModified is raised either way.
    	setLegendEnabledFromText();
		setModified(true);
    }

    //--------------------------------------------------------
	//
    /**
	* Constructs a Legend from a properties hashtable.
	* @param sourceHashtable the properties to initialize this object from.
    */
	public NFLegend(Hashtable sourceHashtable) {
		super();
		this.sourceHashtable=sourceHashtable;
		// Starts disabled. initializeFromHashtable then enables it from the label text, but a null
		// table returns before that step, so new NFLegend((Hashtable)null) stays disabled.
		setLegendEnabled(false);
		initializeFromHashtable(sourceHashtable);
	}

 
	//--------------------------------------------------------
	//
    /**
	* Duplicates this Legend and its property objects.
	*
	* @return The newly constructed object.
    */
    @Override
    public synchronized Object clone()
    throws CloneNotSupportedException
    {
        // super.clone copies fields shallowly. The holders below are replaced with copies so the
        // two legends do not share them. itemBorder and sourceHashtable are not replaced, so both
        // legends refer to the same objects.
        NFLegend dup = (NFLegend) super.clone();
        if(label != null)dup.setLabel((NFLabel)label.clone());
        if(region != null)dup.setRegion((NFRegion)region.clone());
        if(axisMap != null)dup.setAxisMap((NFAxisMap)axisMap.clone());
        if(activeLabels != null)dup.setActiveLabels((NFVector)activeLabels.clone());
        // Going through the setters marks the copy. setPosition raises layoutModified, setMaxSize
        // raises maxSizeModified and setActiveLabels raises activeLabelsModified, even if the
        // original had them clear.
        if(position != null)dup.setPosition(new NFPoint(position));
        if(maxSize != null)dup.setMaxSize(new Dimension(maxSize));
        if(legendItems != null)dup.setLegendItems((NFVector)legendItems.clone());
        if(legendLabels != null)dup.setLegendLabels((NFVector)legendLabels.clone());
        return dup;
    }


//-------------------------------------------------------------------------
//  I N S T A N C E   V A R I A B L E   M E T H O D S
//-------------------------------------------------------------------------


     //--------------------------------------------------------
     //
     /**
     * Set the Legend orientation.
	 * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}
	 * @throws IllegalArgumentException if the orientation is not valid
     */
     public void setOrientation(int orientation){
	// Validity is a reverse lookup from Integer value to name, so only the values in
	// legendOrientationMap pass: 1 and 2.
	if((String)legendOrientationMap.get(new Integer(orientation))==null){
		throw new IllegalArgumentException("Orientation is not valid: " + orientation);
	}//if
	this.orientation = new Integer(orientation);
	this.layoutModified=true;
    }

    //--------------------------------------------------------
    //
    /**
    * @return the Legend orientation. 
    * Default = {@link #VERTICAL}
    */
    public int getOrientation(){
			if(orientation==null)return VERTICAL;
			return orientation.intValue();
    }//getOrientation


     //--------------------------------------------------------
     //
     /**
     * Set the Legend location.
	 * @param location one of the NFLegend position constants.
	 * @throws IllegalArgumentException if the location is not valid
	 */
     public void setLocation(int location){
	// Same check against the nine position values, which cover 0 to 8.
	if((String)legendPositionMap.get(new Integer(location))==null){
		throw new IllegalArgumentException("Legend location type is not valid: " + location);
	}//if
	this.location = new Integer(location);
	this.layoutModified=true;
    }

    //--------------------------------------------------------
    //
    /**
    * @return the Legend location. 
    * Default = {@link #RIGHT}
    */
    public int getLocation(){
			if(location==null)return RIGHT;
			return location.intValue();
    }//getLocation

    //------------------------------------------------------------------
    //
    /**
     * Set the Legend relative starting position.
     * @param position the relative position.
     * @see #getPosition()
     */
    public void setPosition(NFPoint position){
	this.position=position;
	this.layoutModified=true;
    }

    //------------------------------------------------------------------
    //
    /**
     * @return the Legend relative starting position or null.
     * @see #setPosition(NFPoint position)
     */
    public NFPoint getPosition(){
		return position;
    }//getPosition

    //------------------------------------------------------------------
    //
    /**
     * Set the max size for the Legend box.
     * @param maxSize the max size of the Legend box.
	 * @see #getMaxSize()
     */
    public void setMaxSize(Dimension maxSize){
	this.maxSize=maxSize;
	this.maxSizeModified=true;
    }

    //------------------------------------------------------------------
    //
    /**
     * @return the max size of the Legend box or null.
     * @see #setMaxSize(Dimension maxSize)
     */
    public Dimension getMaxSize(){
		return maxSize;
    }


     //--------------------------------------------------------
     //
     /**
     * Set the Legend justification.
	 * @param justify one of the NFLegend position constants.
	 * @throws IllegalArgumentException if the justify is not valid
     */
     public void setJustify(int justify){
	if((String)legendPositionMap.get(new Integer(justify))==null){
		throw new IllegalArgumentException("Legend justify type is not valid: " + justify);
	}//if
	this.justify = new Integer(justify);
	this.layoutModified=true;
    }

    //--------------------------------------------------------
    //
    /**
     * @return the Legend justification.
     * Default = {@link #CENTER}
     */
     public int getJustify(){
	if(justify==null)return CENTER;//default
	return justify.intValue();
    }

     //--------------------------------------------------------
     //
     /**
     * Set the number of Legend columns.
	 * @param columns the number of columns.
     */
     public void setColumns(int columns){
		    // Stored without a check. setColumns(-1) makes getColumns return -1, the same as
		    // unset, yet the layout string then carries "-1".
		    this.columns = new Integer(columns);
		    this.layoutModified=true;
    }

    //--------------------------------------------------------
    //
    /**
    * @return the number of Legend columns, -1 if not set.
    */
    public int getColumns(){
		if(columns==null)return -1;
		return columns.intValue();
    }

     //--------------------------------------------------------
     //
     /**
     * Set the Legend item ordering.
	 * @param itemOrder {@link #SETNAMEORDER} or {@link #SETDISPLAYORDER}
	 * @throws IllegalArgumentException if the item order is not valid
     */
     public void setItemOrder(int itemOrder){
	if((String)legendItemOrderMap.get(new Integer(itemOrder))==null){
		throw new IllegalArgumentException("Legend itemOrder type is not valid: " + itemOrder);
	}//if
	this.itemOrder = new Integer(itemOrder);
	this.layoutModified=true;
    }//setItemOrder

    //--------------------------------------------------------
    //
    /**
     * @return the Legend item ordering.
     * Default = {@link #SETNAMEORDER}
     */
     public int getItemOrder(){
		if(itemOrder==null)return SETNAMEORDER;//default
		return itemOrder.intValue();
    }//getItemOrder

     //--------------------------------------------------------
     //
     /**
     * Set the Legend symbol position.
	 * @param symbolPosition LEFT = 1 or RIGHT = 0
	 * @throws IllegalArgumentException if the symbol position is not valid
     */
     public void setSymbolPosition(int symbolPosition){
	if((String)legendSymbolPositionMap.get(new Integer(symbolPosition))==null){
		throw new IllegalArgumentException("Legend symbolPosition type is not valid: " + symbolPosition);
	}//if
	this.symbolPosition = new Integer(symbolPosition);
	this.layoutModified=true;
    }//setSymbolPosition

    //--------------------------------------------------------
    //
    /**
    * @return the Legend symbol position, LEFT = 1 (default) or RIGHT = 0.
    */
    public int getSymbolPosition(){
		if(symbolPosition==null)return 1;//default
		return symbolPosition.intValue();
    }//getSymbolPosition

    //---------------------------
    //
    /**
    * Adds a NFLegendItem to the legend items.
	* @param legendItem a single legend list item
    * @see #getLegendItems()
    * @see #setLegendItems(NFVector v)
    */
    public void addLegendItem(NFLegendItem legendItem){
    	// The list is created on first add. Each add marks it modified, so getCDLVector writes it.
    	if(legendItems==null) legendItems=new NFVector();
    	legendItems.addElement(legendItem);
    	legendItems.modified=true;
	}

    //---------------------------
    //
    /**
    * Sets the legend items (Vector of NFLegendItem).
    * @param v a vector of NFLegendItems, or null to remove all legend items.
    * @throws IllegalArgumentException if the vector contains other items
    * @see #getLegendItems()
    * @see #addLegendItem(NFLegendItem legendItem)
     */
    public void setLegendItems(NFVector v){
            if(v!=null){
                // Every element is checked before assignment, so a rejected vector leaves the old
                // list in place. A null element fails instanceof and is rejected. The vector
                // itself is kept, not copied. An empty vector is accepted and marked modified.
                for(int i=0;i<v.size();i++){
                    Object o = v.elementAt(i);
                    if(!(o instanceof NFLegendItem)){
                	throw new IllegalArgumentException("Vector must only contain items of type: NFLegendItem");
                    }
                }//for
                legendItems=v;
            	legendItems.modified=true;
            }else{
            	legendItems=null;
            }//if
    }//setLegendItems

    //---------------------------
    //
    /**
    * @return the legend items or null.
    * @see #setLegendItems(NFVector legendItems)
    */
    public NFVector getLegendItems(){
	return legendItems;
    }//getLegendItems

    //---------------------------
    //
    /**
    * Adds a legend label to the legend labels.
	* @param legendString a single legend label
    * @see #getLegendLabels()
    * @see #setLegendLabels(NFVector v)
    */
    public void addLegendLabel(String legendString){
    	if(legendLabels==null) legendLabels=new NFVector();
    	legendLabels.addElement(legendString);
    	legendLabels.modified=true;
	}

    //---------------------------
    //
    /**
    * Sets the legend labels (Vector of String).
    * @param v a vector of Strings, or null to remove all legend labels.
    * @throws IllegalArgumentException if the vector contains other items
     * @see #getLegendLabels()
     * @see #addLegendLabel(String legendLabel)
     */
     public void setLegendLabels(NFVector v){
            if(v!=null){
                // Same rules as setLegendItems, here for String elements.
                for(int i=0;i<v.size();i++){
                    Object o = v.elementAt(i);
                    if(!(o instanceof String)){
                	throw new IllegalArgumentException("Vector must only contain items of type: String");
                    }
                }//for
                legendLabels=v;
            	legendLabels.modified=true;
            }else{
            	legendLabels=null;
            }//if
    }//setLegendLabels


    //---------------------------
    //
    /**
    * @return the legend labels or null.
    * @see #setLegendLabels(NFVector legendLabels)
    */
    public NFVector getLegendLabels(){
            return legendLabels;
    }//getLegendLabels



    //--------------------------------------------------------
    //
    /**
    * Set the Legend label text.
    * The text "OFF" disables the Legend.
    * @param text the Legend text or null.
    * @see #getText()
    */
    public void setText(String text){
    	if(label==null) label=new NFLabel();
    	label.setText(text);
	    // "OFF" in any case only disables; other text leaves the enabled state alone.
	    // legendEnabled is set directly, so legendEnabledModified is not raised.
	    if(text!=null && text.equalsIgnoreCase("OFF"))
	    	legendEnabled=false;
    }

    //--------------------------------------------------------
    //
    /**
    * @return the Legend label text or null.
    * @see #setText(String text)
    */
    public String getText(){
    	if(label==null) return null;
		return label.getText();
    }


    //--------------------------------------------------------
    //
    /**
    * Set the legend {@link NFLabel}'s font.
    * @param font the font.
	* @see #getFont()
    */
    public void setFont(Font font){
	    if(label==null) label=new NFLabel();
		label.setFont(font);
	}

    //------------------------------------------------------------------
    //
    /**
     * @return the legend {@link NFLabel}'s font or null.
	 * @see #setFont(Font font)
     */
    public Font getFont(){
	    if(label==null) return null;
		return label.getFont();
    }//getFont


    //------------------------------------------------------------------
    //
    /**
     * Set the legend {@link NFLabel}'s angle value.
     * @param v the text angle.
	 * @see #getTextAngle()
     */
    public void setTextAngle(int v){
	    if(label==null) label=new NFLabel();
		label.setAngle(v);
    }//setTextAngle


    //------------------------------------------------------------------
    //
    /**
     * @return the Legend text angle, 0 if there is no label.
	 * @see #setTextAngle(int)
     */
    public int getTextAngle(){
	    if(label==null) return 0;//default
		return label.getAngle();
    }//getTextAngle


     //--------------------------------------------------------
     //
     /**
     * Set the legend text color.
     * @param color the text color.
     * @see #getTextColor()
     */
     public void setTextColor(Color color){
	    if(label==null) label=new NFLabel();
		label.setColor(color);
    }//setTextColor

     //--------------------------------------------------------
    //
    /**
     * @return the Legend text color or null.
	 * @see #setTextColor(Color textColor)
    */
    public Color getTextColor(){
	    if(label==null) return null;
		return label.getColor();
    }//getTextColor


     //--------------------------------------------------------
     //
     /**
     * Set the Legend box fill color.
     * @param color the fill color.
     * @see #getFillColor()
     */
    public void setFillColor(Color color){
	    if(region==null) region=new NFRegion();
		region.setFillColor(color);
    }//setFillColor

    //--------------------------------------------------------
    //
    /**
    * @return the Legend box fill color or null.
    * @see #setFillColor(Color fillColor)
    */
    public Color getFillColor(){
	if(region==null) return null;
	return region.getFillColor();
    }//getFillColor

    //--------------------------------------------------------
    //
    /**
     * Set the Legend label; null sets a new empty label.
     *
     * @param label the label.
	 * @see #getLabel()
     */
    public void setLabel(NFLabel label){
		this.label = label;
    	// A null label is replaced with a new one marked modified, so getLabel is non-null after
    	// any setLabel call. A label passed in is not marked here.
    	if(label==null){
    		this.label=new NFLabel();
    		this.label.setModified(true);
    	}
    }


    //--------------------------------------------------------
    //
    /**
     * @return the Legend label
     * @see #setLabel(NFLabel label)
     */
    public NFLabel getLabel(){
		return label;
    }//getLabel

    //--------------------------------------------------------
    //
    /**
     * Set the Legend box region; null sets a new empty region.
     * @param region the region.
     * @see #getRegion()
     */
    public void setRegion(NFRegion region){
    	this.region=region;
    	// Same rule as setLabel: null becomes a new region marked modified.
    	if(region==null){
    		this.region = new NFRegion();
    		this.region.setModified(true);
    	}
    }//setRegion

    //--------------------------------------------------------
    //
    /**
    * @return Legend Region object
    * @see #setRegion(NFRegion region)
    */
    public NFRegion getRegion(){
		return region;
    }//getRegion

    //--------------------------------------------------------
    //
    /**
     * Add single active label to the active labels.
     * @param al the NFActiveLabel
     * @see #setActiveLabels(NFVector active)
     * @see #getActiveLabels()
     */
    public void addActiveLabel(NFActiveLabel al){
    	if(activeLabels==null){
    		activeLabels=new NFVector();
    	}
    	activeLabels.addElement(al);
    	this.activeLabelsModified=true;
    }//addActiveLabel

    //--------------------------------------------------------
    //
    /**
    * Set the active labels for this Legend.
    * @param active Vector of NFActiveLabel
    * @throws IllegalArgumentException if the vector contains other items
    * @see #addActiveLabel(NFActiveLabel al)
    * @see #getActiveLabels()
    */
    public void setActiveLabels(NFVector active){
            this.activeLabels=active;
            if(active != null){
            	for(int i =0;i<active.size();i++){
            		Object o = active.elementAt(i);
            		if(!(o instanceof NFActiveLabel)){
            			throw new IllegalArgumentException("Vector must only contain items of type: NFActiveLabel");
            		}
            	}//for
            }//if
            this.activeLabelsModified=true;
    }//setActiveLabels

    //--------------------------------------------------------
    //
    /**
    * @return the active labels or null.
    * @see #setActiveLabels(NFVector active)
    */
    public NFVector getActiveLabels(){
            return activeLabels;
    }//getActiveLabels

    //--------------------------------------------------------
    //
    /**
     * Set the Legend NFAxisMap
     * @param axisMap the axis map.
     * @see #getAxisMap
     */
    public void setAxisMap(NFAxisMap axisMap){
    	this.axisMap = axisMap;
    	// Marked modified so that getCDLVector writes it under "LegendAxis".
    	if(axisMap != null)
    		axisMap.setModified(true);
	}

    //------------------------------------------------------------------
    //
    /**
     * @return the Legend NFAxisMap
     * @see #setAxisMap(NFAxisMap axisMap)
     */
    public NFAxisMap getAxisMap(){
		return axisMap;
	}

      //------------------------------------------------------------------
    //
    /**
     * Turns the Legend on or off
     * @param legendEnabled turns the Legend on or off
	 * @see #getLegendEnabled
    **/
	public void setLegendEnabled(boolean legendEnabled){
		this.legendEnabled = legendEnabled;
		legendEnabledModified=true;
	}

	//------------------------------------------------------------------
    //
    /**
     * @return true if legend is enabled
     * @see #setLegendEnabled
     */
	public boolean getLegendEnabled(){
		return legendEnabled;
	}

    //------------------------------------------------------------------
	//
    /**
     * Turns the Legend off if the label text is "OFF", else on.
     * @see #setLegendEnabled
     */
	protected void setLegendEnabledFromText(){
		String t = getText();
		if(t!= null && t.equalsIgnoreCase("OFF")){
			setLegendEnabled(false);
		}else{
			setLegendEnabled(true);
		}
	}


    //---------------------------
    //
    /**
    * Gets the Legend item border; this is the outline of the legend symbol within the legend.
    * @return the border line of the legend symbol.
    */
    public NFLine getItemBorder()
    {
        return itemBorder;
    }


    //---------------------------
    //
    /**
    * Sets the Legend item border; this is the outline of the legend symbol within the legend.
    *
	* @param itemBorder the NFLine border for the legend item object.
    */
    public void setItemBorder(NFLine itemBorder)
    {
        this.itemBorder = itemBorder;
    }

//-------------------------------------------------------------------------
//  C D L   M E T H O D S
//-------------------------------------------------------------------------


    //---------------------------
    //
    /**
    * Get the legend layout as a CDL string.
    *
    * @return the current value as a CDL string. Never null.
    */
    public String getCDLLegendLayout(){
		StringBuffer buf = new StringBuffer();
	buf.append("(");
	// An exception here is logged and the closing ")" is still appended, so the result is never
	// null.
	try{
		if(this.orientation!=null)
			buf.append(legendOrientationMap.get(orientation));
		buf.append(",");
		if(this.location!=null)
			buf.append(legendPositionMap.get(location));
		buf.append(",");
		// With no position, the extra comma stands in for the x,y pair. The string then keeps the
		// seven fields in the order setCDLLegendLayout reads them: orientation, location, x, y,
		// justify, columns, itemOrder. Example: VERTICAL, RIGHT, no position, CENTER, 2 columns
		// and no item order give "(VERTICAL,RIGHT,,,CENTER,2,)".
		if(this.position!=null)
			position.getCDL(buf,false);
        else
			buf.append(",");
		buf.append(",");
		if(this.justify!=null)
			buf.append(legendPositionMap.get(justify));
		buf.append(",");
		if(this.columns!=null)
			buf.append(columns.intValue());
		buf.append(",");
		if(this.itemOrder!=null)
			buf.append(legendItemOrderMap.get(itemOrder)+"");
        }catch(Exception e){
            NFDebug.exception("getCDLLegendLayout: ",e);
        }//try
        buf.append(")");
        return buf.toString();
    }//getCDLLegendLayout



    //---------------------------
    //
    /**
    * Set the legend layout from a CDL string.
    * @param value the layout as a CDL string.
    */
	public void setCDLLegendLayout(String value){
		try{
			// Set first, so getCDLVector writes the layout back even when parsing fails partway.
			layoutModified = true;
			String orientation=null;
			String location=null;
			String x=null;//NFPoint.x
			String y=null;//NFPoint.y
			String justify=null;
			String columns=null;//number of columns
			String itemOrder=null;
            String[] values = NFProUtil.getAttributeArray(value);
			if(values.length>0 && notANull(values[0]))	orientation = values[0];
			if(values.length>1 && notANull(values[1])) location = values[1];
			// x and y are taken only as a pair. If either is missing or null, the position is left
			// as it was.
			if(values.length>3 && notANull(values[2])&& notANull(values[3])) {
				x = values[2]; y = values[3];
			}
			if(values.length>4 && notANull(values[4])) justify = values[4];
			if(values.length>5 && notANull(values[5])) columns = values[5];
			if(values.length>6 && notANull(values[6])) itemOrder = values[6];
			// An unknown name makes the lookup return null, and the unboxing throws. The catch
			// below logs it. Fields applied before that one keep their new values, and the rest
			// are skipped.
			if(orientation!=null) setOrientation(((Integer)legendOrientationMap.get(orientation)).intValue());
			if(location!=null) setLocation(((Integer)legendPositionMap.get(location)).intValue());
			// A non-numeric x or y throws NumberFormatException, which is caught below like a bad
			// name.
			if(x != null&& y!=null) setPosition(new NFPoint(new Double(x).doubleValue(),new Double(y).doubleValue()));		
			// justify shares the name table of location, so any of the nine position names is
			// accepted.
			if(justify!=null) setJustify(((Integer)legendPositionMap.get(justify)).intValue());
			// There is no range check, so 0 or a negative count passes straight to setColumns.
			if(columns!=null) 
				setColumns(Integer.parseInt(columns));
			if(itemOrder!=null) setItemOrder(((Integer)legendItemOrderMap.get(itemOrder)).intValue());
		}catch(Exception e){
			NFDebug.exception("setCDLLegendLayout",e);
		}//try
	}//setCDLLegendLayout

    //---------------------------
    //
    /**
    * Get the legend max size as a CDL string.
    *
    * @return the current value as a CDL string. Never null.
    */
    public String getCDLMaxSize(){
		// Gives "(200,100)" for a 200x100 box, or "()" when unset.
		StringBuffer buf = new StringBuffer();
	buf.append("(");
	try{
		if(this.maxSize!=null)
			buf.append(maxSize.width+","+maxSize.height);
        }catch(Exception e){
            NFDebug.exception("getCDLMaxSize: ",e);
        }//try
        buf.append(")");
        return buf.toString();
    }//getCDLMaxSize



    //---------------------------
    //
    /**
    * Set the legend max size from a CDL string.
    * @param value the max size as a CDL string, or null to clear it.
    */
	public void setCDLMaxSize(String value){
		if(value==null){
			// Clearing counts as a change, but getCDLVector writes nothing for a null maxSize.
			this.maxSize=null;
			this.maxSizeModified=true;
			return;
		}//if
		try{
            String[] values = NFProUtil.getAttributeArray(value);
			// Any non-empty list first replaces maxSize with 0x0, so a missing or null field stays
			// 0. For example, a width of 200 with no height gives 200x0. If the width fails to
			// parse, maxSize stays 0x0 and maxSizeModified is not set.
			if(values.length>0){
                maxSize = new Dimension(0,0);
            }//if
			if(values.length>0 && notANull(values[0])){
				maxSize.width = Integer.parseInt(values[0]);
            }//if
			if(values.length>1 && notANull(values[1])){
				maxSize.height = Integer.parseInt(values[1]);
            }//if
			this.maxSizeModified=true;
		}catch(Exception e){
			NFDebug.exception("setCDLMaxSize "+value+" ",e);
		}//try
	}//setCDLMaxSize


    //---------------------------
    //
    /**
    * Get the legend symbol position CDL string.
    *
    * @return the current value as a CDL string. Never null.
    */
    public String getCDLSymbolPosition(){
		// Unlike the other CDL getters, this one adds no parentheses. It returns the bare name, or
		// "" when unset.
		StringBuffer buf = new StringBuffer();
	try{
		if(this.symbolPosition!=null)
			buf.append((String)legendSymbolPositionMap.get(symbolPosition));
        }catch(Exception e){
            NFDebug.exception("getCDLSymbolPosition: ",e);
        }//try
        return buf.toString();
    }//getCDLSymbolPosition



    //---------------------------
    //
    /**
    * Set the symbol position from CDL string.
    * @param value the symbol position name, or null to clear it.
    */
	public void setCDLSymbolPosition(String value){
		if(value==null){
			// Clearing does not raise layoutModified. getCDLVector then omits the entry, because
			// it writes only when symbolPosition is non-null.
			this.symbolPosition=null;
			return;
		}//if
		Object o=null;
		try{
			// An unknown name gives null, and the cast and unboxing throw. The exception is logged
			// and the previous symbol position is kept.
			o=legendSymbolPositionMap.get(value);
			setSymbolPosition(((Integer)o).intValue());
		}catch(Exception e){
			NFDebug.exception("setCDLSymbolPosition "+value+" ",e);
		}//try
	}//setCDLSymbolPosition


    //---------------------------
    //
    /**
    * Get the Legend item border CDL string.
    *
    * @return the current value as a CDL string. Never null.
    */
    public String getCDLItemBorder(){
        // Returns "()" when there is no border.
        StringBuffer buf = new StringBuffer();
        buf.append("(");
        if(itemBorder!=null){
			itemBorder.getCDL(buf, false);
		}//if
        buf.append(")");
        return buf.toString();

    }//getCDLItemBorder

    //---------------------------
    //
    /**
    * Set the item border from CDL; errors are ignored.
    * @param obj the item border as CDL.
    */
    public void setCDLItemBorder(Object obj){
        try{
			// A new NFLine replaces the old border before parsing. A failing parse therefore
			// leaves that new line, not the previous border, and the exception is dropped without
			// logging.
			itemBorder=new NFLine();
			itemBorder.setCDL(obj);
        }catch(Exception e){
        }//try
				
    }//setCDLItemBorder

    //--------------------------------------------------------
    //
    /**
    * Gets the list of modified values for the current Legend.
    *
    * @return the vector containing the Legend key values.
    * @see NFKeyValue
    */
    public Vector getCDLVector(){
    	Vector properties = new Vector();
    	NFKeyValue kv=null;
        try{
        	// A label is written only when it reports itself modified. A change to the enabled
        	// state alone does not force it out while a label exists.
        	if(label != null && label.modified){
            	if(legendEnabled){
            		kv =  new NFKeyValue("Legend",label.getCDL());
            	}else{
            		String text = null;
            		text = label.getText();
            		// A disabled legend is written as label text "OFF", and
            		// setLegendEnabledFromText turns that back into the disabled state on load.
            		// The text is swapped only around the getCDL call.
            		label.setText("OFF");
            		kv =  new NFKeyValue("Legend",label.getCDL());
            		label.setText(text);//if label is still being used, its text must not be permanently modified
       		}
        		properties.addElement(kv);
        	}else if(label==null && this.legendEnabledModified){
            	if(legendEnabled){
        			NFLabel l = new NFLabel(null,Color.black,null);
            		properties.addElement(new NFKeyValue("Legend",l.getCDL()));
            	}else{
        			NFLabel l = new NFLabel("OFF",null,null);
            		properties.addElement(new NFKeyValue("Legend",l.getCDL()));
            	}
        	}
        	if(region != null && region.modified){
        			properties.addElement(new NFKeyValue("LegendBox",region.getCDL()));
        	}
        	if(activeLabels != null && activeLabels.modified){
        			activeLabels.getCDLKeyValues("LegendActiveLabels",properties);
        	}
        	if(axisMap != null && axisMap.modified){
        			properties.addElement(new NFKeyValue("LegendAxis",axisMap.getCDL()));
        	}
        	// Any one layout setter causes the whole layout string to be written. Fields never set
        	// go out as empty slots.
        	if(layoutModified){
           		properties.addElement(new NFKeyValue("LegendLayout",getCDLLegendLayout()));
		}//if
		if(maxSizeModified){
			// A maxSize cleared to null is not written, so clearing it produces no "LegendBoxSize"
			// entry.
			if(maxSize != null){
           			properties.addElement(new NFKeyValue("LegendBoxSize",getCDLMaxSize()));
			}//if
		}//if
            if (legendItems!=null){
                if(legendItems.getModified()) legendItems.getCDLKeyValues("LegendItems",properties);
            }//if
            if (legendLabels!=null){
                if(legendLabels.getModified()) legendLabels.getCDLKeyValues("LegendLabels",properties);
            }//if
            // Written whenever a symbol position is set, with no modified flag. A symbol position
            // loaded from properties is therefore always written back.
            if (symbolPosition!=null){
           		properties.addElement(new NFKeyValue("LegendSymbolPosition",getCDLSymbolPosition()));
            }//if
            if (itemBorder!=null){
				if (legendItems==null){
                    //the item border is only written if explicit items are not used
                	properties.addElement(new NFKeyValue("LegendItemBorder",getCDLItemBorder()));
				}//if
			}//if
        }catch(Exception e){
            NFDebug.exception("getCDLVector failed:",e);
        }//try
        return properties;
    }//getCDLVector



//-------------------------------------------------------------------------
//  S E T U P   M E T H O D S
//-------------------------------------------------------------------------

     //--------------------------------------------------------
     //
     /**
     * Loads the Legend properties from a properties hashtable, then sets
     * the enabled state from the label text.
     * @param sourceHashtable the properties hashtable, may be null.
     */
    protected void initializeFromHashtable(Hashtable sourceHashtable){
        if (sourceHashtable == null) return;
        Object labelObject = sourceHashtable.get("Legend");
        Object regionObject = sourceHashtable.get("LegendBox");
        // These values are cast to String, so a non-String value throws ClassCastException out of
        // this method. The Object values go straight to setCDL.
        String activeLabelsObject = (String)sourceHashtable.get("LegendActiveLabels");
        String axisObject = (String)sourceHashtable.get("LegendAxis");
        String layoutObject = (String)sourceHashtable.get("LegendLayout");
        String maxSizeObject = (String)sourceHashtable.get("LegendBoxSize");
        Object itemObject = sourceHashtable.get("LegendItems");
        Object itemLabelObject = sourceHashtable.get("LegendLabels");
        String symbolPositionObject = (String)sourceHashtable.get("LegendSymbolPosition");
        Object itemBorderObject = sourceHashtable.get("LegendItemBorder");
        if(labelObject != null){
			NFLabel l = new NFLabel();
            l.setCDL(labelObject);
	    	this.setLabel(l);
        }//if
        if(regionObject != null){
			NFRegion r = new NFRegion();
            r.setCDL(regionObject);
			this.setRegion(r);
        }//if
        if(activeLabelsObject != null){
			NFVector v = new NFVector();
			v.setCDL(activeLabelsObject,NFActiveLabel.class);
			setActiveLabels(v);
        }//if
        if(axisObject != null){
			NFAxisMap map = new NFAxisMap();
            map.setCDL(axisObject);
			setAxisMap(map);
        }//if
        if(layoutObject != null){
	    	setCDLLegendLayout(layoutObject);
        }//if
        if(maxSizeObject != null){
	    	setCDLMaxSize(maxSizeObject);
        }//if
        if(itemObject != null){
			NFVector v = new NFVector();
			v.setCDL(itemObject,NFLegendItem.class);
			setLegendItems(v);
        }//if
        if(itemLabelObject != null){
			NFVector v = new NFVector();
			v.setCDL(itemLabelObject,String.class);
			// Set before the vector is stored. setLegendLabels keeps this same vector, so the
			// setting stays with it.
			v.setQuoteStrings(true);
			setLegendLabels(v);
        }//if
        if(symbolPositionObject != null){
	    	setCDLSymbolPosition(symbolPositionObject);
        }//if
        if(itemBorderObject != null){
	    	setCDLItemBorder(itemBorderObject);
        }//if
		// Done last so that it sees the label loaded from "Legend". Text "OFF" disables the
		// legend; any other text, or no "Legend" entry at all, enables it.
		setLegendEnabledFromText();
   }//initializeFromHashtable()


}//NFLegend
