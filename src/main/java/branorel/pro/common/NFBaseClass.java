package branorel.pro.common;

import branorel.pro.util.NFProUtil;

/**
 * Base class from which other BranoRel classes are derived.
 * This base class contains a few methods that are shared by all classes.
 */
public abstract class NFBaseClass implements Cloneable
{
    
    /**
     * Flag that indicates whether this object has been modified.  
     * False by default until 'setModified(true)' is called.
     * Set by call to setModified() and returned with call to getModified().
     */
    protected boolean modified = false;
	/**
	 * The user object is not part of CDL; it is only held for callers.
	 */
	private Object userObject = null;

//############################################################
// Public Methods
//############################################################

    /**
     *  Sets whether this object has been modified
	 * @param modified
	 */
    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    /**
     * Indicates whether this object has been modified
     */
    public boolean getModified()
    {
        return this.modified;
    }
    
    /**
     * Sets user object.
     */
    public void setUserObject(Object o)
    {
    	userObject = o;
   }
    
     /**
     * Gets user object.
     */
    public Object getUserObject()
   {
    	return userObject;
   }
   /**
    * Clone this object
    */
	public synchronized Object clone()
		    throws CloneNotSupportedException
	{
		// Object.clone copies fields shallowly, so a clone shares the user object and any other
		// referenced objects.
		return super.clone();
	}
//############################################################
// Protected Methods
//############################################################
	
	protected boolean notANull(String s)
	{
		if (s == null){
			return false;
		}
	
		// Quotes are trimmed first, so null, an empty string, a quoted empty string and "null" in
		// any case all count as absent.
		String tmp = NFProUtil.trimQuotes(s);
		if (tmp.toLowerCase().equals("null")  || tmp.length() < 1)
 			return false;
		else
			return true;
	}
    
}
