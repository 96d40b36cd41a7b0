package branorel.pro.common;

import java.util.Hashtable;
import java.util.Vector;

import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
 * NFDwell describes what to display when a dwell occurs.
 */
public class NFDwell extends NFBaseClass
{	
	/**
	 * These stay null only after the no-argument constructor, or after hashtable initialization
	 * that found no keys. The setters never leave them null.
	 */
	private NFModalLabel label= null;
	private NFRegion boundary= null;

   	/**
    * Constructor for NFDwell.
    * By default, dwell is disabled.
    */
    public NFDwell()
    {
    }

   	/**
    * Constructor for NFDwell.
    * @param label Label to use for dwell
    * @param boundary Region to use for dwell
    */
	public NFDwell(NFModalLabel label, NFRegion boundary)
	{
		setLabel(label);
		setRegion(boundary);
	}

    /**
	* Constructor for NFDwell that takes a Hashtable
	* @param hash Hash table containing CDL values.
	*/
	public NFDwell(Hashtable hash)
	{
		initializeFromHashtable(hash);
	}

    /**
    * Sets whether or not dwell is enabled (convenience)
    * @param state new state
    */
    public void setDwellEnabled(boolean state)
    {
        // Enabling dwell creates a default label when none exists. getDwellEnabled reports false
        // while there is no label.
        if (label == null)
            label = new NFModalLabel();
        label.setState(state);
    }

    /**
    * Gets whether or not dwell is enabled (convenience)
    * @return state; default is false
    */
    public boolean getDwellEnabled()
    {
        if (label == null) return false;
        return label.getState();
    }

	/**
	* Sets label to use for dwell.
	* @param label Label to use for dwell
	*/
	public void setLabel(NFModalLabel label)
	{
		// A null argument is replaced by a fresh default label. It is marked modified so
		// getCDLVector writes it.
		this.label = label;
		if (this.label == null)
			this.label = new NFModalLabel();
		this.label.setModified(true);
	}

	/**
	* Gets dwell label.
	* @return The label being used for dwell
	*/
	public NFModalLabel getLabel()
	{
		return label;
	}

	/**
	* Sets boundry to use for dwell.
	* @param boundary Boundary to use for dwell
	*/
	public void setRegion(NFRegion boundary)
	{
		// A null argument is replaced by a fresh default region. It is marked modified so
		// getCDLVector writes it.
		this.boundary = boundary;
		if (this.boundary == null)
			this.boundary = new NFRegion();
		this.boundary.setModified(true);
	}

	/**
	* Gets dwell boundary.
	* @return The region being used for dwell
	*/
	public NFRegion getRegion()
	{
		return boundary;
	}
	
    /**
    * Clones this object
    * @return copy of this
    */
    public Object clone() throws CloneNotSupportedException
    {
    	// super.clone shares the label and region references. Replacing them with clones keeps the
    	// copy independent. Going through the setters also marks the copies modified.
    	NFDwell lab = (NFDwell)super.clone();
    	if (label != null)
    			lab.setLabel((NFModalLabel)label.clone());
    	if (boundary != null)
    			lab.setRegion((NFRegion)boundary.clone());
    
    	return lab;
    }	

    /**
     * Get the CDL for this DwellLabel.
	* @return	Fills a Vector with KeyValue's
	*/
	public Vector getCDLVector()
	{
		// Only parts flagged modified are written. The region is always written under
		// "DwellLabelBox".
		Vector v = new Vector();
		try {
            if (label != null)
                if (label.modified)
                    v.addElement(new NFKeyValue("DwellLabel",label.getCDL()));

			if (boundary != null)
				if (boundary.modified)
					v.addElement(new NFKeyValue("DwellLabelBox",boundary.getCDL()));
        }
		catch (Exception ex)
		{
			NFDebug.exception("getCDLVector failed:",ex);
		}
        return v;
	}

	/**
	* Initialize the contents of this object from a Hashtable
	* (used in constructor)
	* @param hash Hashtable passed from parser
	*/
   	protected void initializeFromHashtable(Hashtable hash)
   	{
  		if (hash == null) return;
 			Object obj= hash.get("DwellLabel");
			// "DwellBox" is accepted as an alternative key and wins when both keys are present. It
			// is written back as "DwellLabelBox".
			Object obj2= hash.get("DwellBox");
			if(obj2 == null) obj2= hash.get("DwellLabelBox");
        
			if (obj != null)
			{
            	// Assigning the field bypasses setLabel and setRegion, so this step itself does
            	// not mark the parts modified.
            	label = new NFModalLabel();
            	label.setCDL(obj);
			}
        
			if (obj2 != null)
			{
            boundary = new NFRegion();
			boundary.setCDL(obj2);
			}
   	}	
}
