package branorel.pro.common;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import branorel.graphics.IFillBorder;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
 * NFFillBorder describes an object with a fill and a border.
 * <P>
 * For now, a fillColor of null means no fill.
 * border == null means no border
 */
public class NFFillBorder extends NFBaseClass implements IFillBorder
{
	/**
	 * A null fill color means no fill, and a null border means no border.
	 */
	private Color fillColor = null;
	private NFLine border= null;
 	/**
 	 * This is tracked apart from modified because getCDLVector writes the fill only when this flag
 	 * is set.
 	 */
 	protected boolean colorModified= false;

   /**
    * Create a NFFillBorder
    * Takes no arguments, so there is no fill color and no border.
    */
    public NFFillBorder()
    {
    }

   /**
    * Create a NFFillBorder.
    * @param fillColor Color to display for fill of this object.
    * Use NFColor.INVISIBLE if you don't want a fill pattern.
    * @param border Border line of this object.
    */
    public NFFillBorder(Color fillColor, NFLine border)
    {
		setFillColor(fillColor);
		setBorder(border);
    }

    /**
    * Constructor for NFFillBorder that takes a Hashtable
    * @param hash Hash table containing CDL values.
    * @param fillTag Tag to find fill color
   * @param borderTag Tag to find border line
    */
    public NFFillBorder(Hashtable hash, String fillTag, String borderTag)
    {
		initializeFromHashtable(hash,fillTag,borderTag);
    }

    /**
    * Get color to be used for fill of this object
    * @return fill color
    */
    public Color getFillColor()
    {
       return fillColor;
    }

    /**
    * Set color to be used for fill of this object.
    * @param fillColor
    * Use NFColor.INVISIBLE if you don't want a fill pattern.
    */
    public void setFillColor(Color fillColor)
    {
		this.fillColor = fillColor;
		colorModified= true;
		setModified(true);
    }

    /**
    * Get the border line of this object
    * @return border line
    */
    public NFLine getBorder()
    {
       return border;
    }

    /**
    * Set the border line of this object.
    * @param border
    * Use null if you don't want a border.
    */
    public void setBorder(NFLine border)
    {
		// This does not change this object's own modified flag. It marks the line so that
		// getCDLVector writes it.
		this.border = border;
		if (this.border != null)
			this.border.setModified(true);
    }
	/**
	 * Get the CDL for this NFFillBorder.
    * @param fillTag Tag to find fill color
	* @param borderTag Tag to find border line
	* @return Fills a Vector with KeyValue's
	*/
	public Vector getCDLVector(String fillTag, String borderTag)
	{
		Vector v = new Vector();
		try {
			
			// A stored style object takes precedence over fillColor for fillTag. The border is
			// written regardless of which one was used.
			Object objStyle = NFProUtil.getStyleObject(this);
			if(objStyle != null)
				NFProUtil.userObject2KeyValues(objStyle,fillTag,v);
			else if (fillColor != null)
			{
				if (colorModified)
					v.addElement(new NFKeyValue(fillTag,NFColor.toString(fillColor)));
			}
	
			if (border != null)
				if (border.modified)
					v.addElement(new NFKeyValue(borderTag,border.getCDL()));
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
    * @param fillTag Tag to find fill color
	* @param borderTag Tag to find border line
	*/
   	protected void initializeFromHashtable(Hashtable hash, String fillTag, String borderTag)
   	{
  		if (hash == null) return;
 		Object obj= hash.get(fillTag);

		if (obj != null)
    	{
			// Strings are parsed as colors. Any other object is kept as the style object and
			// flagged so it is written back. That branch does not call setModified.
			if(obj instanceof String)
				setFillColor(NFColor.get((String)obj));
			else {
				NFProUtil.setStyleObject(this,obj);
				colorModified= true;
			}
    	}
    	Object obj2= hash.get(borderTag);
		if (obj2 != null)
		{
            // setBorder runs before setCDL so that border is non-null and marked modified for
            // getCDLVector.
            setBorder(new NFLine());
            border.setCDL(obj2);
		}
   	}
}
