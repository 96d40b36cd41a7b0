package branorel.pro.common;

import branorel.pro.util.NFProUtil;

/** This abstract class provides a common base for chart components that are
  *  organized into sets.
  *  It provides the ability to assign a name and active labels to the set.
  */
public abstract class NFBaseSet extends NFVector
{
    private String             setName      = null;
    private NFVector activeLabels = null;
  
    /** @ex_nodoc
      * Overridden to add named active label objects to the set.
      */
    public synchronized Object clone()
        throws CloneNotSupportedException
    {
        // The copy gets its own label vector through setActiveLabels, which re-validates it and
        // marks it modified.
        NFBaseSet cs = (NFBaseSet)super.clone();
        if (activeLabels != null)
            cs.setActiveLabels((NFVector)activeLabels.clone());
        return cs;
    }
  
    /** Adds a NFActiveLabel object to the internal vector of set labels.
      *  @param al The NFActiveLabel object to add to the set.
      */
    public void addActiveLabel(NFActiveLabel al) {
        // The vector is created on the first added label.
        if (activeLabels==null) activeLabels = new NFVector();
        activeLabels.addElement(al);
        // The label vector is marked modified, not the set itself.
        activeLabels.setModified(true);
    }
  
    /** Sets the active label vector of the set.  Vectors assigned to this method
      *  must contain NFActiveLabel objects exclusively.  The supplied vector may be
      *  one dimensional (NFActiveLabel objects) or 2 dimensional (contain Object[] arrays which 
      *  in turn contain NFActiveLabel objects at the array indices).
      *  @param v The vector of one or two dimensions containing NFActiveLabel objects.
      *  @see NFActiveLabel
      */
    public void setActiveLabels(NFVector v)
    {
        // Null clears the labels without validation.
        if (v==null) {
            activeLabels = v;
            return;
        }
        // if not two dimensional, then verify the vector's content
        if (v.size() > 0 && v.elementAt(0) instanceof Object[]) {
            // The two-dimensional form is decided from the first element only. Every row must then
            // be an Object[], or the cast throws. Null rows and null entries are allowed.
            for (int i=0; i < v.size(); i++) {
                Object[] arr = (Object[])v.elementAt(i);
                if (arr==null) continue;
                for (int j=0; j < arr.length; j++) {
                    if (arr[j]!=null && !(arr[j] instanceof NFActiveLabel)) {
                        throw new IllegalArgumentException("Vector has one or more invalid objects.  Looking for NFActiveLabel. Found "+arr[j].getClass().getName());
                    }
                }
            }
        }
        else
            NFProUtil.verifyVectorContent(v, NFActiveLabel.class);
        // The caller's vector is kept by reference, so later changes to it show up here.
        this.activeLabels = v;
        v.setModified(true);
    }
    
    /** This method returns the vector of active label objects.
      * @return Retrieves the vector of active labels.  The vector may contain NFActiveLabel objects
      *         or Object[] arrays containing NFActiveLabel objects in their indices.
      *  @see NFActiveLabel
      */
    public NFVector getActiveLabels() { return activeLabels; }
  
    /** Sets the name of the set.  This may be used to tag a set of objects
      *  in the chart for easy lookup.
      *  @param n The set name.
      */
    public void setSetName(String n) {
        setName = n; 
        // Renaming marks the set itself modified.
        setModified(true);
    }
  
    /** Gets the name of the set.  This may be used to tag a set of objects
      *  in the chart for easy lookup.
      *  @return The set name.
      */
    public String getSetName() { return setName; }

}
