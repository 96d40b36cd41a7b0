package branorel.pro.common;

import java.awt.Color;
import java.util.Hashtable;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/** 
* The NFNoteSet class holds a set of notes together with an optional 
* label, region and arrow line shared by the notes of the set.
*/

public class NFNoteSet extends NFSet
{

    /**
     * These values are not in compass order, so use the names. Each value must stay unique,
     * because noteJustificationMap also maps every number back to its name.
     */
    public final static int TOPLEFT = 6;		// label position as compass directions
    public final static int TOP = 2;
    public final static int TOPRIGHT = 5;
    public final static int LEFT = 1;
    public final static int CENTER = 4;
    public final static int RIGHT = 0;
    public final static int BOTTOMLEFT = 8;
    public final static int BOTTOM = 3;
    public final static int BOTTOMRIGHT = 7;

    public static Hashtable noteJustificationMap = null;
    static 
    {
        
        // One table serves both directions: a String name maps to an Integer constant, and that
        // Integer maps back to the name. Keys of the two types never collide.
        noteJustificationMap =  new Hashtable();
        noteJustificationMap.put("TOPLEFT", new Integer(TOPLEFT));
        noteJustificationMap.put("TOP", new Integer(TOP));
        noteJustificationMap.put("TOPRIGHT", new Integer(TOPRIGHT));
        noteJustificationMap.put("LEFT", new Integer(LEFT));
        noteJustificationMap.put("CENTER", new Integer(CENTER));
        noteJustificationMap.put("RIGHT", new Integer(RIGHT));
        noteJustificationMap.put("BOTTOMLEFT", new Integer(BOTTOMLEFT));
        noteJustificationMap.put("BOTTOM", new Integer(BOTTOM));
        noteJustificationMap.put("BOTTOMRIGHT", new Integer(BOTTOMRIGHT));

        noteJustificationMap.put(new Integer(TOPLEFT), "TOPLEFT");
        noteJustificationMap.put(new Integer(TOP), "TOP");
        noteJustificationMap.put(new Integer(TOPRIGHT), "TOPRIGHT");
        noteJustificationMap.put(new Integer(LEFT), "LEFT");
        noteJustificationMap.put(new Integer(CENTER), "CENTER");
        noteJustificationMap.put(new Integer(RIGHT), "RIGHT");
        noteJustificationMap.put(new Integer(BOTTOMLEFT), "BOTTOMLEFT");
        noteJustificationMap.put(new Integer(BOTTOM), "BOTTOM");
        noteJustificationMap.put(new Integer(BOTTOMRIGHT), "BOTTOMRIGHT");
    }

    private int justify = CENTER;
    private NFModalLabel label = null; 	// label information
    private NFRegion region = null;  	// region information
    private NFArrowLine line = null;    	// arrow line information
    /**
     * Null means never set, and getDragEnabled reports that as true.
     */
    private Boolean dragEnabled = null;

    /**
     * default constructor
     */ 
    public NFNoteSet ()
    {
    }

    /**
     * label and region constructor
     * @param label The label settings for the note set
     * @param region The region settings for the note set
     */ 
    public NFNoteSet (NFModalLabel label, NFRegion region)
    {
        this.setLabel (label);
        this.setRegion (region);
    }

    /**
     * Axis map constructor
     * @param axisLabel The axis map of the set
     */ 
    public NFNoteSet (NFAxisMap axisLabel)
    {
        this.setAxisMap (axisLabel);
    }

    /**
     * label, region and axis constructor
     * @param label The label settings for the note set
     * @param region The region settings for the note set
     * @param axisLabel The axis map of the set
     */ 
    public NFNoteSet (NFModalLabel label, NFRegion region, NFAxisMap axisLabel)
    {
        this.setLabel (label);
        this.setRegion (region);
        this.setAxisMap (axisLabel);
    }

    /**
     * @return a copy of the object with copies of its label, region and line
     */
    public synchronized Object clone () 
        throws CloneNotSupportedException 
    { 
        // The label, region and line get their own copies here. Everything else is left as
        // super.clone produces it.
        NFNoteSet s = (NFNoteSet) super.clone ();
        if (label != null)
            s.setLabel ((NFModalLabel) label.clone ());
        if (region != null)
            s.setRegion ((NFRegion) region.clone ());
        if(line != null)
            s.setLine((NFArrowLine)line.clone());
        return s;
    }

    /**
     * Sets the note label 
     */
    public void setLabel (NFModalLabel l)
    {

        label = l;
        // Marking the label modified makes NFNoteSeries write the NoteLabel key on the next
        // export.
        if (label != null)
            label.setModified (true);
    }

    /**
     * return handle to the note label
     * @return the label
     */
    public NFModalLabel getLabel ()
    {

        return label;
    }

    /**
     * sets the region data of the note set.
     */
    public void setRegion (NFRegion r)
    {

        region = r;
        // Marking the region modified makes NFNoteSeries write the NoteBox key on the next export.
        if (region != null)
            region.setModified (true);
    }

    /**
     * Returns the region data of the note set.
     * @return NFRegion object
     */
    public NFRegion getRegion ()
    {

        return region;
    }

    /**
     * sets the arrow line of the note set.
     */
    public void setLine(NFArrowLine al)
    {
        line = al;
        if (line != null)
            line.setModified (true);
    }

    /**
     * Returns the arrow line of the note set.
     * @return NFArrowLine object
     */
    public NFArrowLine getLine()
    {
        return line;
    }

    /**
     * Add a note object to the note set.
     * @param note an NFNote object to be added to the note set.
     */
    public void addNote (NFNote note)
    {

        addElement (note);
        // Marking the set modified lets NFNoteSeries.getCDLVector write its notes.
        modified = true;
    }

    /**
    * Sets the justification for the label box in the set. 
    * The position defaults to CENTER.
    * @param jp The constant objects TOPLEFT, TOP, TOPRIGHT, etc.
    */
    public void setJustify (int jp)
    {


        NFProUtil.verifyConstant(noteJustificationMap, jp, "Justify type ");
        justify = jp;
    }

    /**
     * Returns the justification for the label box in the set. 
     * @return a position constant
     */
    public int getJustify ()
    {

        return justify;
    }

    /**
     * Sets the title of the note set, which typically goes 
     * into the label for the set. 
     * 
     * @param str The string for the label of the set.
     */
    public void setNoteSetName (String str)
    {

        setSetName (str);
    }

    /**
     * Returns the title of the note set, which typically goes 
     * into the label for the set. 
     * 
     * @return the title of the note set
     */
    public String getNoteSetName ()
    {

        return getSetName ();
    }

    /**
    * Sets the fill color for the area inside the set's region.
    * @param color The fill color
    */
    public void setFillColor (Color c)
    {

        // The region is created on first use so the color has a place to be stored.
        if (region == null)
            region = new NFRegion ();
        region.setFillColor (c);
    }

    /**
    * Gets the color value for the region fill.
    * @return the color object
    */
    public Color getFillColor ()
    {

        if (region == null)
            return null;
        return region.getFillColor ();
    }

    /**
    * Sets the color of the set's arrow line, creating the line if needed.
    * @param c The color of the line.
    */
    public void setLineColor (Color c)
    {

        // The line is created on first use so the color has a place to be stored.
        if (line == null)
            line = new NFArrowLine();
        line.setColor(c);
    }

    /**
    * Returns the current color setting for the set's arrow line
    * @return the color of the line
    */
    public Color getLineColor ()
    {

        if (line == null)
            return null;
        return line.getColor();
    }

    /**
    * Sets mouse click drag behavior for this note set.
    * @param b Whether moving the set can be done by dragging 
    * with the mouse.
    */
    public void setDragEnabled (boolean b)
    {

        dragEnabled = new Boolean (b);
    }

    /**
    * Gets whether this note set can be moved by dragging with the mouse.
    * @return if the set can be dragged, true when never set
    */
    public boolean getDragEnabled ()
    {

        if (dragEnabled == null)
            return true;
        return dragEnabled.booleanValue ();
    }

    /**
     * Gets the CDL suitable for including in a configration file 
     * that describes the appearance of a note set.
     * @return the CDL representation of the note set
     */
    public String getCDLAppearance ()
    {

        //
        //Create a CDL string with the set name and justification
        String n = getNoteSetName ();
        StringBuffer sb = new StringBuffer();

        // Example: the name "Sales" with TOP gives ("Sales",TOP), and a null name gives ("",TOP).
        sb.append ("(");
        sb.append ("\"");
        if (n != null)
            sb.append (n);
        sb.append ("\"");
        sb.append (",");
        String just = (String) noteJustificationMap.get(new Integer(justify));
        // A justify value with no name in the map is written as CENTER.
        if(just == null)
           just = "CENTER";
        sb.append (just);
        sb.append (")");

        return sb.toString ();
    }

    /**
     * sets CDL to initialize the note set appearance 
     * @param cdl the CDL information to set
     */
    public void setCDLAppearance (String cdl)
    {

        Integer num;
        try
        {
            String[] attr = NFProUtil.getAttributeArray (cdl);
            // A missing or null first field leaves the name unchanged.
            if (attr.length > 0 && notANull (attr[0]))
                setNoteSetName (NFProUtil.trimQuotes (attr[0]));
            if (attr.length > 1 && notANull (attr[1]))
            {
                // The word is looked up by name, and an unrecognized word resets justification to
                // CENTER. A missing or null second field leaves justification unchanged.
                num = (Integer) noteJustificationMap.get(attr[1]);
                if(num == null)
                   setJustify(CENTER);		// default
                else 
                   setJustify (num.intValue ());
            }
        }
        catch (Exception e)
        {
            // Parse errors are only logged. A name set before the failure keeps its new value.
            NFDebug.exception ("setCDLAppearance: ", e);
        }
    }
}
