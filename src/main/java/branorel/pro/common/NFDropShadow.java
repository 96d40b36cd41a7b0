package branorel.pro.common;

import java.awt.Color;

import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
* NFDropShadow describes an object's drop shadow.
*/
public class NFDropShadow extends NFBaseClass implements NFCDLGenerator
{
	/** Default offset along the X axis */
	public static final double DEFAULT_OFFSET_X = 0;
	
	/** Default offset along the Y axis */
	public static final double DEFAULT_OFFSET_Y = 0;
	
	/** Default shadow size */
	public static final double DEFAULT_SIZE = 10;
	
	/** Horizontal offset of the shadow from it's object */
    protected Double offsetX = null;
	
	/** Vertical offset of the shadow from it's object */
    protected Double offsetY = null;
    
    /** Shadow size */
    protected Double size = null;
    
    /** Shadow color */
    protected Color color = null;
    
    /**
    * Returns the drop shadow object's color
    */
    public Color getColor()
    {
       return color;
    }
    
    /**
    * Sets the drop shadow object's color
    */
    public void setColor(Color color)
    {
        this.color = color;
        modified = true;
    }
    
    /**
    * Returns the drop shadow object's offset along the X axis
    */
    public double getOffsetX()
    {
        // An unset offset reads as DEFAULT_OFFSET_X here, but getCDL leaves its slot empty, so an
        // unset value stays unset after a CDL round trip.
        if (offsetX == null)
            return DEFAULT_OFFSET_X;
        else
            return offsetX.doubleValue();
    }

    /**
    * Sets the drop shadow object's offset along the X axis.
    */
    public void setOffsetX(double offsetX)
    {
        this.offsetX = new Double(offsetX);
        modified = true;
    }
    
    /**
    * Returns the drop shadow object's offset along the Y axis.
    */
    public double getOffsetY()
    {
        if (offsetY == null)
            return DEFAULT_OFFSET_Y;
        else
            return offsetY.doubleValue();
    }

    /**
    * Sets the drop shadow object's offset along the Y axis.
    */
    public void setOffsetY(double offsetY)
    {
        this.offsetY = new Double(offsetY);
        modified = true;
    }

    /**
    * Returns the shadow's size
    */
    public double getSize()
    {
        if (size == null)
            return DEFAULT_SIZE;
        else
            return size.doubleValue();
    }
    
    /**
    * Sets the drop shadow object's size
    */
    public void setSize(double size)
    {
        this.size = new Double(size);
        modified = true;
    }
    
    /**
    * Gets the drop shadow object's cdl
    */
    public String getCDL()
    {
    	// A style object stored through setCDL(Object) takes precedence and replaces the whole
    	// tuple.
    	String strRet = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
    	if(strRet != null) return strRet;
    	
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append("(");
   		// An unset color is written as the literal "null", while unset numeric slots are left
   		// empty. Example: only size 5 set gives "(null,,,5.0)".
   		sb.append(color == null ? "null" : NFColor.toString(color));
    	sb.append(",");
    	if (offsetX != null)
            sb.append(offsetX.doubleValue());
        sb.append(",");
    	if (offsetY != null)
            sb.append(offsetY.doubleValue());
        sb.append(",");
    	if (size != null)
            sb.append(size.doubleValue());
    	sb.append(")");
    		
    	return sb.toString();
    }
    
    /**
    * Sets the drop shadow object's cdl
    * @param cdl New CDL
    */
    public void setCDL(Object cdl)
    {
        if(cdl == null) return;
        else if(cdl instanceof String)
            setCDL((String)cdl);
        else
        {
            NFProUtil.setStyleObject(this,cdl);
            modified = true;
        }
    }
    
   	/**
	* Sets the drop shadow object's cdl
	*/
	public void setCDL(String cdl)
	{
    	if (cdl == null) return;
    	
    	String[] attr = NFProUtil.getAttributeArray(cdl);
    	if (attr == null) return;
    	
    	int i = 0;
    	
    	try {
            // Slots are read in a fixed order: color, offsetX, offsetY, size. i advances even when
            // a slot is absent or rejected, so later positions stay aligned. A short array sets
            // only the leading fields.
            if(attr.length > i)
			    setColor(notANull(attr[i]) ? NFColor.get(attr[i]) : null);
            i++;
			    
			if(attr.length > i)
                if(notANull(attr[i]))
                    setOffsetX(new Double(attr[i]));
            i++;
            
            if(attr.length > i)
                if(notANull(attr[i]))
                    setOffsetY(new Double(attr[i]));
            i++;
    
            if(attr.length > i)
                if(notANull(attr[i]))
                    setSize(new Double(attr[i]));
            i++;
        }			
        catch (Exception ex1) {
            // A non-numeric slot throws from new Double. Fields already parsed keep their new
            // values, and the later ones are skipped.
            NFDebug.exception("setCDL ", ex1);
        }
    }
}
