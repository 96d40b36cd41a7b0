package branorel.pro.common;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
* A series of sets used for annotating charts with notes, regions and arrow lines.
* The series is essentially an array of NFNoteSets and provides some helper functions
* that need to work on the entire set of note data.
*/
public class NFNoteSeries extends NFVector
{

    /**
     * Set only by the constructor and read only by initializeFromHashtable. It is transient, so it
     * is not kept when the series is serialized.
     */
    private transient Hashtable attributes = null;
    /**
     * These flags are recomputed by updateModifiedFlags before each export. They decide which of
     * the NoteAxis, NoteLabel, NoteBox and NoteArrow keys getCDLVector writes.
     */
    private boolean axisModified = false;
    private boolean labelModified = false;
    private boolean regionModified = false;
    private boolean arrowModified = false;

    /**
    * default constructor
    */
    public NFNoteSeries ()
    {

        super();
    }

    /**
    * constructor that initializes the series from the attribute hashtable
    */
    public NFNoteSeries (Hashtable attributes)
    {

        super();
        // The table must be stored before initializeFromHashtable runs, because that method reads
        // it.
        this.attributes = attributes;
        initializeFromHashtable();
    }

    /**
    * Add a NoteSet to the series making sure that it is not a duplicate.
    * @param noteSet the set to add
    */
    protected void addUniqueSet (NFNoteSet noteSet)
    {

        // add it
        if (size () < 1)
            this.addElement (noteSet);
        // Sets are compared by identity, so an equal but distinct set is still added. When the
        // series was empty, the set just added is found here and the method returns, so it is
        // never added twice.
        for (int i = 0; i < size (); i++)
        {
            NFNoteSet ns = (NFNoteSet) this.elementAt (i);
            if (ns == noteSet)
                return;
        }
        this.addElement (noteSet);
    }

    /**
    * Gets the CDL suitable for including in the chart data block of a 
    * configration file.
    * @return the CDL representation of the note series
    */
    public Vector getCDLVector ()
    {

        Vector list = new Vector ();

        // determine which data objects have been added
        updateModifiedFlags();

        // append the cdl for the sets
        list.addElement (new NFKeyValue ("NoteSets", getNoteSetsCDL ()));
        // NoteSets and NoteDrag are always written. For an empty series they are empty strings.
        list.addElement (new NFKeyValue ("NoteDrag", getNoteDragCDL ()));
        if (axisModified)
            list.addElement (new NFKeyValue ("NoteAxis", getNoteAxisCDL ()));
        if (labelModified)
            list.addElement (new NFKeyValue ("NoteLabel", getNoteLabelCDL ()));
        if (regionModified)
            list.addElement (new NFKeyValue ("NoteBox", getNoteBoxCDL ()));
        if (arrowModified)
            list.addElement (new NFKeyValue ("NoteArrow", getNoteArrowCDL ()));
        // get the cdl for the noteSet vector
        boolean hasDS = false;
        // Per-set keys are numbered from 1, so index 0 becomes "NoteSet1". This matches the
        // lookups in initializeFromHashtable.
        for (int i = 0; i < size (); i++)
        {
            NFNoteSet ns = (NFNoteSet) this.elementAt (i);
            try
            {
                // check if a data object is attached to this set
                if (NFProUtil.getDataObject (ns) != null)
                    hasDS = true;

                // hasDS is updated before this test. Once any set up to and including this one has
                // a data object, later modified sets with no notes and no data object are skipped.
                if (ns.getModified ())
                {
                    // write the set if it has a data object or notes, or if no set so far had a data object
                    if (NFProUtil.getDataObject (ns) != null || ns.size () != 0 || hasDS == false)
                        ns.getCDLKeyValues ("NoteSet" + (i + 1), list);
                }
                // Active labels are written whether or not the set itself is modified.
                NFVector activeLabels = ns.getActiveLabels ();
                if (activeLabels != null && activeLabels.getModified ())
                    activeLabels.getCDLKeyValues ("NoteActiveLabels" + (i + 1), list);
            }
            catch (Exception exc)
            {
                // A set that throws is logged and left out, and the remaining sets are still
                // written.
                NFDebug.exception ("getCDLVector: ", exc);
            }
        }
        return list;
    }

    /**
    * initializes the series from the attributes hashtable. The hashtable  
    * may contain serialized data objects for a given note set.
    */
    protected void initializeFromHashtable ()
    {

        if (attributes == null)
            return;
        // Without a NoteSets entry nothing is built, and the shared keys below are ignored.
        String setStr = (String) attributes.get ("NoteSets");
        String[] sets = null;
        if (setStr == null)
            return;
        // get the drag flag
        String dragStr = (String) attributes.get ("NoteDrag");
        String[] dragFlags = null;
        if (dragStr != null)
        dragFlags = NFProUtil.getAttributeArray(dragStr);

        // also check for common CDL that will get distributed to each set
        String axisMapStr = (String) attributes.get ("NoteAxis");
        String[] axisMapVector = null;
        if (axisMapStr != null)
            axisMapVector = NFProUtil.getTupleArray (axisMapStr);

        // check for some of the common data object that get shared by the note sets
        String[] labelVector = null;
        Object sharedLabel = attributes.get ("NoteLabel");
        if (sharedLabel != null)
        {
            // A string holds one tuple per set. Any other object is kept whole on the series as a
            // user object and is written back by getNoteLabelCDL in place of the per-set labels.
            if (sharedLabel instanceof String)
                labelVector = NFProUtil.getTupleArray ((String) sharedLabel);
            else
            {
                NFProUtil.setUserObject(this, sharedLabel, "label");
                labelModified = true;
            }
        }

        String[] regionVector = null;
        Object sharedRegion = attributes.get ("NoteBox");
        if (sharedRegion != null)
        {
            if (sharedRegion instanceof String)
                regionVector = NFProUtil.getTupleArray ((String) sharedRegion);
            else
            {
                NFProUtil.setUserObject(this, sharedRegion, "region");
                regionModified = true;
            }
        }

        String[] lineVector = null;
        Object sharedLine = attributes.get ("NoteArrow");
        if (sharedLine != null)
        {
            if (sharedLine instanceof String)
                lineVector = NFProUtil.getTupleArray ((String) sharedLine);
            else
            {
                NFProUtil.setUserObject(this, sharedLine, "line");
                arrowModified = true;
            }
        }

        // separate each noteSet
        sets = NFProUtil.getTupleArray (setStr);

        // now add a set for each of the set tuples
        NFNoteSet ns;
        // Existing sets are dropped so the series holds only what the table describes.
        this.setSize (0);
        for (int i = 0; i < sets.length; i++)
        {
            try
            {
                ns = new NFNoteSet ();
                ns.setCDLAppearance (sets[i]);
                
                // we'll use the serialize data that was received in the attributes table
                Object dataObject = attributes.get ("NoteSet" + (i + 1));
                if (dataObject != null)
                    ns.setCDL (dataObject, NFNote.class);

                dataObject = attributes.get ("NoteActiveLabels" + (i + 1));
                if (dataObject != null)
                {
                    NFVector al = new NFVector ();
                    al.setCDL (dataObject, NFActiveLabel.class);
                    ns.setActiveLabels (al);
                }

                if (axisMapVector != null && i < axisMapVector.length)
                {
                    NFAxisMap am = new NFAxisMap ();
                    am.setCDL (axisMapVector[i]);
                    ns.setAxisMap (am);
                }

                // if there was a common note label, add it 
                if (labelVector != null && i < labelVector.length)
                {
                    NFModalLabel sl = new NFModalLabel ();
                    sl.setCDL (labelVector[i]);
                    ns.setLabel (sl);
                }

                // add common or assign region
                if (regionVector != null && i < regionVector.length)
                {
                    NFRegion r = new NFRegion ();
                    r.setCDL (regionVector[i]);
                    ns.setRegion (r);
                }

                // add common or assign line
                if (lineVector != null && i < lineVector.length)
                {
                    NFArrowLine al = new NFArrowLine ();
                    al.setCDL (lineVector[i]);
                    ns.setLine (al);
                }

                // set the drag flag
                if (dragFlags != null && i < dragFlags.length)
                    ns.setDragEnabled(NFProUtil.checkString(dragFlags[i],NFProUtil.ON));

                // add the note set
                this.addElement (ns);
            }
            catch (Exception exc)
            {
                // A set whose setup throws is not added. Later sets then move down one position,
                // so on the next export their NoteSetN and NoteActiveLabelsN numbers shift down by
                // one.
                NFDebug.exception ("initializeFromHashtable", exc);
            }
        }
    }

    /**
    * Get the CDL that represents just the note series, but not notes themselves.
    * @return The CDL representing the note series.
    */
    private String getNoteSetsCDL ()
    {

        //
        //Build up the CDL string representing this NFNoteSeries.
        StringBuffer sb = new StringBuffer ();
        for (int i = 0; i < this.size (); i++)
        {
            NFNoteSet ns = (NFNoteSet) this.elementAt (i);
            if (ns != null)
            {
                // Example: sets named "A" with CENTER and "B" with TOP give
                // ("A",CENTER),("B",TOP).
                if (sb.length () > 0)
                    sb.append (",");
                sb.append (ns.getCDLAppearance ());
            }
        }
        return sb.toString ();
    }

    /**
    * Get the CDL that represents the note set drag ON/OFF vector
    * @return The CDL that represents if each note set can be dragged
    */
    private String getNoteDragCDL ()
    {

        StringBuffer sb = new StringBuffer ();
        for (int i = 0; i < this.size (); i++)
        {
            NFNoteSet ns = (NFNoteSet) this.elementAt (i);
            if (ns != null)
            {
                if (sb.length () > 0)
                    sb.append (",");
                // Example: three sets with only the second one disabled give ON,OFF,ON.
                if (ns.getDragEnabled() == true)
                    sb.append ("ON");
                else
                    sb.append ("OFF");
            }
        }
        return sb.toString ();
    }

    /**
    * Get the CDL that represents the note set axis vector
    * @return The CDL that represents the note set axis vector
    */
    private String getNoteAxisCDL ()
    {

        StringBuffer sb = new StringBuffer ();

        NFAxisMap am = null;
        NFVector axisMapVector = new NFVector ();
        axisMapVector.setCDLNullString ("()");
        for (int i = 0; i < this.size (); i++)
        {
            NFNoteSet ns = (NFNoteSet) this.elementAt (i);
            // Null axis maps are added too, so each entry keeps the position of its set. "()" is
            // given as the text for such empty entries.
            if (ns != null)
                axisMapVector.addElement (ns.getAxisMap ());
        }
        return axisMapVector.getCDL ();
    }

    /**
    * Get the CDL that represents the note set label vector
    * @return The CDL that represents the note set label vector
    */
    private String getNoteLabelCDL ()
    {

        // A shared label object stored on the series takes precedence over the per-set labels.
        String cdl = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "label"));
        if (cdl != null)
            return cdl;

        NFModalLabel sl = null;
        NFVector labelVector = new NFVector ();
        // Null labels still take a slot, given as "()", so positions stay aligned with NoteSets.
        labelVector.setCDLNullString ("()");
        for (int i = 0; i < this.size (); i++)
        {
            NFNoteSet ns = (NFNoteSet) this.elementAt (i);
            if (ns != null)
                labelVector.addElement (ns.getLabel ());
        }

        return labelVector.getCDL ();
    }

    /**
    * Get the CDL that represents the note set region vector
    * @return The CDL that represents the note set region vector
    */
    private String getNoteBoxCDL ()
    {

        String cdl = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "region"));
        if (cdl != null)
            return cdl;

        NFRegion r = null;
        NFVector regionVector = new NFVector ();
        regionVector.setCDLNullString ("()");
        for (int i = 0; i < this.size (); i++)
        {
            NFNoteSet ns = (NFNoteSet) this.elementAt (i);
            if (ns != null)
                regionVector.addElement (ns.getRegion ());
        }

        return regionVector.getCDL ();
    }

    /**
    * Get the CDL that represents the note set arrow line vector
    * @return The CDL that represents the note set arrow line vector
    */
    private String getNoteArrowCDL ()
    {

        String cdl = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "line"));
        if (cdl != null)
            return cdl;

        NFLine al = null;
        NFVector lineVector = new NFVector ();
        lineVector.setCDLNullString ("()");
        for (int i = 0; i < this.size (); i++)
        {
            NFNoteSet ns = (NFNoteSet) this.elementAt (i);
            if (ns != null)
                lineVector.addElement (ns.getLine ());
        }

        return lineVector.getCDL ();
    }

    //
    //Look at each noteset to determine if its region, line or
    //label data objects were modified.  This will then determine
    //if those single data objects get updated, or the individual
    //note set objects and then the CDL for that.
    private void updateModifiedFlags ()
    {

        // Each flag starts from the shared user object and is turned on by any modified per-set
        // object. Axis maps have no shared form, so only per-set maps set axisModified.
        labelModified = (NFProUtil.getUserObject(this, "label") != null);
        regionModified = (NFProUtil.getUserObject(this, "region") != null);
        arrowModified = (NFProUtil.getUserObject(this, "line") != null);
        axisModified = false;
        for (int i = 0; i < this.size (); i++)
        {
            NFNoteSet ns = (NFNoteSet) this.elementAt (i);
            if (ns == null)
                continue;
            NFAxisMap am = ns.getAxisMap ();
            if (am != null && am.getModified ())
                axisModified = true;
            NFModalLabel sl = ns.getLabel ();
            if (sl != null && sl.getModified ())
                labelModified = true;
            NFRegion r = ns.getRegion ();
            if (r != null && r.getModified ())
                regionModified = true;
            NFLine al = ns.getLine ();
            if (al != null && al.getModified ())
                arrowModified = true;
        }

    }
}
