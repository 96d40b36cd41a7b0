package branorel.pro.common;

import java.awt.Color;
import java.util.Hashtable;

import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
 * A fill pattern.
 */
public class NFFillPattern extends NFBaseClass implements NFCDLGenerator
{
    /** No fill */
    public static final int NONE = 0;

    /** Forward slashes */
    public static final int FSLASH = 1;

    /** Backslashes */
    public static final int BSLASH = 2;

    /** A dotted grid */
    public static final int DGRID = 3;

    /** A horizontal line grid */
    public static final int HORIZONTAL = 4;

    /** A vertical line grid */
    public static final int VERTICAL = 5;

    /** A square grid */
    public static final int GRID = 6;

    /** A vertical gradient */
    public static final int GRADIENTVERTICAL = 7;

    /** A horizontal gradient */
    public static final int GRADIENTHORIZONTAL = 8;

    /** A forward diagonal gradient */
    public static final int GRADIENTFDIAG = 9;

    /** A backward diagonal gradient */
    public static final int GRADIENTBDIAG = 10;

    /** A radial gradient */
    public static final int GRADIENTRADIAL = 11;

    /** A center horizontal gradient */
    public static final int GRADIENTCENTERHORIZONTAL = 12;

    /** A center vertical gradient */
    public static final int GRADIENTCENTERVERTICAL = 13;

    /** Image fill */
    public static final int IMAGE = 15;

    /** Hashtable mapping between fill type names and fill type constants, both ways */
    public static Hashtable fillTypeMap = null;

    // Class initialiser: initialize fill type hashtable
    static
    {
        // The map runs both ways: name to Integer code, and Integer code to name. Code 14 has no
        // entry. getCDL writes any code absent from the map as NONE. The map is public and
        // mutable.
        fillTypeMap = new Hashtable();
        fillTypeMap.put("NONE", new Integer(NONE));
        fillTypeMap.put("FSLASH", new Integer(FSLASH));
        fillTypeMap.put("BSLASH", new Integer(BSLASH));
        fillTypeMap.put("DGRID", new Integer(DGRID));
        fillTypeMap.put("HORIZONTAL", new Integer(HORIZONTAL));
        fillTypeMap.put("VERTICAL", new Integer(VERTICAL));
        fillTypeMap.put("GRID", new Integer(GRID));
        fillTypeMap.put("GRADIENTVERTICAL", new Integer(GRADIENTVERTICAL));
        fillTypeMap.put("GRADIENTHORIZONTAL", new Integer(GRADIENTHORIZONTAL));
        fillTypeMap.put("GRADIENTFDIAG", new Integer(GRADIENTFDIAG));
        fillTypeMap.put("GRADIENTBDIAG", new Integer(GRADIENTBDIAG));
        fillTypeMap.put("GRADIENTRADIAL", new Integer(GRADIENTRADIAL));
        fillTypeMap.put("GRADIENTCENTERHORIZONTAL", new Integer(GRADIENTCENTERHORIZONTAL));
        fillTypeMap.put("GRADIENTCENTERVERTICAL", new Integer(GRADIENTCENTERVERTICAL));
        fillTypeMap.put("IMAGE", new Integer(IMAGE));
        fillTypeMap.put(new Integer(NONE), "NONE");
        fillTypeMap.put(new Integer(FSLASH), "FSLASH");
        fillTypeMap.put(new Integer(BSLASH), "BSLASH");
        fillTypeMap.put(new Integer(DGRID), "DGRID");
        fillTypeMap.put(new Integer(HORIZONTAL), "HORIZONTAL");
        fillTypeMap.put(new Integer(VERTICAL), "VERTICAL");
        fillTypeMap.put(new Integer(GRID), "GRID");
        fillTypeMap.put(new Integer(GRADIENTVERTICAL), "GRADIENTVERTICAL");
        fillTypeMap.put(new Integer(GRADIENTHORIZONTAL), "GRADIENTHORIZONTAL");
        fillTypeMap.put(new Integer(GRADIENTFDIAG), "GRADIENTFDIAG");
        fillTypeMap.put(new Integer(GRADIENTBDIAG), "GRADIENTBDIAG");
        fillTypeMap.put(new Integer(GRADIENTRADIAL), "GRADIENTRADIAL");
        fillTypeMap.put(new Integer(GRADIENTCENTERHORIZONTAL), "GRADIENTCENTERHORIZONTAL");
        fillTypeMap.put(new Integer(GRADIENTCENTERVERTICAL), "GRADIENTCENTERVERTICAL");
        fillTypeMap.put(new Integer(IMAGE), "IMAGE");
    }

    /** This fill pattern's type */
    private int fillType= NONE;

    /** This fill pattern's fore color */
    private Color foreground = null;

    /** This fill pattern's back color */
    private Color background = null;

    /**
     * The url of the resource to load.
     */
    private String imageURL= null;

    /**
     * Create an empty NFFillPattern
     */
    public NFFillPattern()
    {
    }

    /**
     * Create a NFFillPattern with a fill type
     * @param fillType This fill pattern's type
     */
    public NFFillPattern(int fillType)
    {
        // The constructors assign fillType directly, bypassing the verifyConstant check in
        // setType.
        this.fillType= fillType;
        setModified(true);
    }

    /**
     * Create a NFFillPattern with a fill type and colors
     * @param fillType This fill pattern's type
     * @param foreground This fill pattern's forefround color
     * @param background This fill pattern's background
     */
    public NFFillPattern(int fillType, Color foreground, Color background)
    {
        this.fillType= fillType;
        this.foreground= foreground;
        this.background= background;
        setModified(true);
    }

    /**
     * Sets the fill pattern type.
     * @param fillType The new fill pattern type
     */
    public void setType(int fillType)
    {
    	NFProUtil.verifyConstant(NFFillPattern.fillTypeMap,fillType,"Fill type ");
        this.fillType = fillType;
        setModified(true);
    }

    /**
     * Returns the fill pattern type.
     * @return The current fill pattern type
     */
    public int getType()
    {
        return fillType;
    }

    /**
     * Sets the foregound color
     * @param foreground The new foregound color
     */
    public void setForeground(Color foreground)
    {
        this.foreground= foreground;
        setModified(true);
    }

    /**
     * Returns the foreground color
     * @return The current foreground color
     */
    public Color getForeground()
    {
        return foreground;
    }

    /**
     * Sets the background color
     * @param background The new background color
     */
    public void setBackground(Color background)
    {
        this.background = background;
        setModified(true);
    }

    /**
     * Returns the background color
     * @return The current background color
     */
    public Color getBackground()
    {
        return background;
    }

    /**
     * Sets the image URL.
     * @param imageURL The new image URL
     */
    public void setImageURL(String imageURL)
    {
        this.imageURL= imageURL;
        setModified(true);
    }

    /**
     * Returns the image URL.
     * @return The current image URL, null if there is no image
     */
    public String getImageURL()
    {
        return imageURL;
    }

    /**
     * Get the CDL for this NFFillPattern.
     */
    public String getCDL()
    {
        StringBuffer cdl= new StringBuffer();
        getCDL(cdl,true);
        return cdl.toString();
    }

    /**
     * Get the CDL for this NFFillPattern and put it into a provided
     * StringBuffer.
     */
    public void getCDL(StringBuffer cdl, boolean parens)
    {
    	// A stored style object replaces the whole output, and the parens flag is then ignored.
    	String strRet = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
    	if(strRet != null)
    	{
    		cdl.append(strRet);
    		return;
    	}
    	
        // With parens false, a caller can embed these fields inside a larger tuple.
        if (parens) cdl.append("(");

        String str= (String)NFFillPattern.fillTypeMap.get(new Integer(getType()));
        // An unmapped type code is written as NONE.
        if (str == null)
            str= "NONE";
        cdl.append(str);
        cdl.append(",");
        Color color= getForeground();
        if (color == null)
            cdl.append("null");
        else
            cdl.append(NFColor.toString(color));
        cdl.append(",");
        color= getBackground();
        if (color == null)
            cdl.append("null");
        else
            cdl.append(NFColor.toString(color));
        cdl.append(",");
        // The trailing comma is always written. The URL appears only for IMAGE with a non-null
        // URL. Example: FSLASH with no colors gives "(FSLASH,null,null,)". A URL set on a
        // non-IMAGE pattern is not written.
        if ((getType() == IMAGE) &&
            (getImageURL() != null))
        {
            // Quotes are added here and removed by trimQuotes in setCDL.
            cdl.append("\"" + getImageURL() + "\"");
        }

        if (parens) cdl.append(")");
        return;
    }

	/**
	 * Sets this object's cdl.
	 * @param cdl New CDL
	 */
    public void setCDL(Object cdl)
    {
        if(cdl == null) return;

        if(cdl instanceof String)
            setCDL((String)cdl);
        else
        {
            NFProUtil.setStyleObject(this,cdl);
            modified = true;
        }
    }
    
	/**
	 * Set this object's CDL
	 * @param cdl
	 */
	public void setCDL(String cdl)
	{
		if (cdl == null) return;
		setCDL(NFProUtil.getAttributeArray(cdl),0);
	}

   /**
	 * Sets the CDL string for this fill pattern from a String array
	 * @param plist String array of attributes in cdl string
	 * @param offset Offset into attribute array where things starts
	 * @return Offset position where parsing stopped.
	 */
	public int setCDL(String[] plist, int offset)
	{
        // With a null list nothing is consumed and the offset is returned unchanged.
        if (plist == null) return offset;
        int i= offset;
		try {
            // There are four slots in order: type, foreground, background, URL. i advances past
            // absent or rejected slots, so positions stay aligned.
            if (plist.length > i)
				if (notANull(plist[i]))
				{
					// Names must match the map keys exactly. An unknown name sets NONE rather than
					// failing.
					Integer fType= (Integer)fillTypeMap.get(plist[i]);
					if (fType != null)
						setType(fType.intValue());
					else
						setType(NFFillPattern.NONE);
				}
			i++;
			
			// A rejected color slot keeps the current color, unlike getCDL, which writes "null".
			if (plist.length > i)
				if (notANull(plist[i]))
					setForeground(NFColor.get(plist[i]));
			i++;
			
			if (plist.length > i)
				if (notANull(plist[i]))
					setBackground(NFColor.get(plist[i]));
            i++;
			
            if (plist.length > i)
                if (notANull(plist[i]))
                    setImageURL(NFProUtil.trimQuotes(plist[i]));
			i++;
		}
		catch (Exception ex)
		{
			NFDebug.exception("setCDL ",ex);
		}	

        // This returns the index after the last slot consumed, so offset 2 gives 6 on a full
        // parse. After an exception it is the index of the failing slot.
        return i;
	}
    
    /**
     * This gives the same text as getCDL, with parentheses.
     */
    public String toString()
    {
    	return getCDL();
    }
}
