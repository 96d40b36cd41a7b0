package branorel.pro.common;

import java.awt.Color;

import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
* An abstract class representing a gradient; that is, an area that is filled
* with some sort of gradient between two colors.
*/
public abstract class NFGradient extends NFBaseClass
{
	/** Color at "start" of gradient */
	protected Color start;
	
	/** Color at "end" of gradient */
	protected Color stop;
	
	/** 
	* Gets gradient's start color
	* @return Start color
	*/
	public Color getStart()
	{
		return start;	
	}
	
	/** 
	* Sets gradient's start color
	* @param c New start color
	*/
	public void setStart(Color c)
	{
		start = c;	
		modified = true;
	}
	
	/** 
	* Gets gradient's stop color
	* @return Stop color
	*/
	public Color getStop()
	{
		return stop;	
	}
	
	/** 
	* Sets gradient's stop color
	* @param c New stop color
	*/
	public void setStop(Color c)
	{
		stop = c;	
		modified = true;
	}
	
	/**
	* Appends the gradient CDL fragment
	* @param sb Buffer to append the gradient's CDL to
	*/
	protected void getCDL(StringBuffer sb)
	{
		// This writes a bare fragment with no parentheses or leading comma; the caller supplies
		// those. An unset color becomes "null".
		sb.append(getStart()==null?"null":NFColor.toString(getStart()));
		sb.append(",");
		sb.append(getStop()==null?"null":NFColor.toString(getStop()));
	}
	
	/**
	* Sets gradient from attributes
	* @param attr Array of attributes
	* @param i Starting index of attributes to use
	* @return next index after parse
	*/
	protected int setCDL(String[] attr, int i)
	{
		// -1 signals failure, and callers must check it before using the result as an index.
		if(attr == null) return -1;
 	 		
		try {
            // An absent slot keeps the current color, while a present but rejected slot clears it.
            if(attr.length > i)
			    setStart(notANull(attr[i]) ? NFColor.get(attr[i]) : null);
            i++;
   			    
			if(attr.length > i)
			    setStop(notANull(attr[i]) ? NFColor.get(attr[i]) : null);
			i++;
        }			
        catch (Exception ex) {
            NFDebug.exception("NFGradient.setCDL ", ex);
			// This returns -1 even if the start color was already changed before the failure.
			return -1;
        }
		
		return i;
	}
}
