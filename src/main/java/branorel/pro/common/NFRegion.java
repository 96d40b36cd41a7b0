/*
 * Models the look of a rectangular area: fill color, border style, width and color, a background
 * image or image URL with a layout mode, four per-corner shapes and a color for the area outside
 * shaped corners. State can be set through the setters, or through setCDL from a comma-separated
 * attribute string, a pre-split array or a style object. getCDL turns the state back into that
 * form, writing fields in the same slot order that setCDL(String[], int) reads them. Three static
 * maps translate each constant to its text name and back, for both parsing and writing. Every
 * setter raises the inherited modified flag.
 */
package branorel.pro.common;

import java.awt.Color;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

public class NFRegion extends NFBaseClass implements NFCDLGenerator {
    
    //Border Types
    public static final int NONE = 0;
    /**
     * Border styles are numbered 0 to 4. setBorderType checks a value against borderTypeMap, where
     * these five values are the registered keys.
     */
    public static final int BOX = 1;         //normal box border
    public static final int SHADOW = 2;      //box with drop shadow
    public static final int RAISED = 3;      //raised 3D border
    public static final int RECESS = 4;      //recessed 3D border

    //Corner Types
    public static final int CORNER_SQUARE = 2;
    /**
     * Corner shapes are not numbered in declaration order: SQUARE is 2, ROUND is 1 and SNIP is 3.
     * SQUARE is the starting value for all four corners and the fallback for unknown names in
     * setCDL.
     */
    public static final int CORNER_ROUND = 1;
    public static final int CORNER_SNIP = 3;

    //image layout
    public static final int TILE = 0;
    /**
     * Image layouts: TILE is 0, SIZE is 1 and CENTER is 4. TILE is the starting layout and the
     * fallback for unknown names in setCDL.
     */
    public static final int SIZE = 1;
    public static final int CENTER = 4;
    
    private Color fillColor = null;
    private int borderType = NONE;
    /**
     * The width starts at 1 and setBorderWidth stores any int unchanged.
     */
    private int borderWidth = 1;
    private String imageURL = null;
    private int imageFormat = TILE;
    private Color borderColor = null;
    /**
     * A loaded image. getObjects reports it in place of imageURL when it is set, but getCDL writes
     * only imageURL.
     */
    private Image image = null;
    
    //corner values
    private int topLeftCornerType = CORNER_SQUARE;
    private int topRightCornerType = CORNER_SQUARE;
    private int bottomRightCornerType = CORNER_SQUARE;
    private int bottomLeftCornerType = CORNER_SQUARE;
    /**
     * Stays null until it is set. getCDL leaves its slot empty while it is null.
     */
    private Color cornerOverhangColor = null;
    
    /**
     * Each map holds both directions: a name maps to an Integer for parsing, and an Integer maps
     * to a name for writing. For example, borderTypeMap holds "SHADOW" -> 2 and 2 -> "SHADOW".
     * Keys of the two directions are a String and an Integer, so they never collide even when a
     * name and a number stand for the same entry.
     */
    public static Hashtable borderTypeMap = null;
    public static Hashtable imageLayoutMap = null;

    public static Hashtable cornerTypeMap = null;

    static {
        borderTypeMap = new Hashtable();
        borderTypeMap.put("NONE", new Integer(NONE));
        borderTypeMap.put("BOX", new Integer(BOX));
        borderTypeMap.put("SHADOW", new Integer(SHADOW));
        borderTypeMap.put("RAISED", new Integer(RAISED));
        borderTypeMap.put("RECESS", new Integer(RECESS));
        borderTypeMap.put(new Integer(NONE), "NONE");
        borderTypeMap.put(new Integer(BOX), "BOX");
        borderTypeMap.put(new Integer(SHADOW), "SHADOW");
        borderTypeMap.put(new Integer(RAISED), "RAISED");
        borderTypeMap.put(new Integer(RECESS), "RECESS");

        imageLayoutMap = new Hashtable();
        imageLayoutMap.put("TILE", new Integer(TILE));
        imageLayoutMap.put("SIZE", new Integer(SIZE));
        imageLayoutMap.put("CENTER", new Integer(CENTER));
        imageLayoutMap.put(new Integer(TILE), "TILE");
        imageLayoutMap.put(new Integer(SIZE), "SIZE");
        imageLayoutMap.put(new Integer(CENTER), "CENTER");

        cornerTypeMap = new Hashtable();
        cornerTypeMap.put("SQUARE", new Integer(CORNER_SQUARE));
        cornerTypeMap.put("ROUND", new Integer(CORNER_ROUND));
        cornerTypeMap.put("SNIP", new Integer(CORNER_SNIP));
        cornerTypeMap.put(new Integer(CORNER_SQUARE), "SQUARE");
        cornerTypeMap.put(new Integer(CORNER_ROUND), "ROUND");
        cornerTypeMap.put(new Integer(CORNER_SNIP), "SNIP");
    }

    /**
     * Every field keeps its declared start value: no fill, no border, width 1, TILE layout and
     * square corners.
     */
    public NFRegion() {
    }

    /**
     * convienience constructor.
     * sets with given values.
     */
    public NFRegion(Color fillColor, int borderType, int borderWidth) {
        // Goes through the setters and not the fields, so the border type is checked and modified
        // is set, just as with later calls.
        setFillColor(fillColor);
        setBorderType(borderType);
        setBorderWidth(borderWidth);
    }

    public Color getCornerOverhangColor() {
        return cornerOverhangColor;
    }

    public void setCornerOverhangColor(Color cornerOverhangColor) {
        this.cornerOverhangColor = cornerOverhangColor;
        // As in every setter here, marking the object modified comes after the assignment.
        modified = true;
    }

    /**
     * getter for fillColor property
     */
    public Color getFillColor() {
        return fillColor;
    }
    
    /**
     * setter for fillColor property
     */
    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
        modified = true;
    }

    /**
     * getter for borderColor property
     */
    public Color getBorderColor() {
        return borderColor;
    }
    
    /**
     * setter for borderColor property
     */
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
        modified = true;
    }
    
    /**
     * getter for borderType property
     */
    public int getBorderType() {
        return borderType;
    }
    
    /**
     * setter for bordertype property
     */
    public void setBorderType(int borderType) {
        // The check runs before the assignment, so the field changes only once verifyConstant has
        // returned.
        NFProUtil.verifyConstant(borderTypeMap, borderType, "Border type ");
        this.borderType = borderType;
        modified = true;
    }

    /**
     * getter for border width
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        modified = true;
    }

    /**
     * getter for imageFormat property
     */
    public int getImageFormat() {
        return imageFormat;
    }
    
    /**
     * setter for imageFormat property
     */
    public void setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
        modified = true;
    }

    public String getImageURL() {
        return imageURL;
    }
    
    /**
     * setter for imageURL property.
     */
    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
        modified = true;
    }

    public void setImage(Image theImage) {
        image = theImage;
        modified = true;
    }

    public Image getImage() {
        return image;
    }

    public int getTopLeftCornerType() {
        return topLeftCornerType;
    }

    public void setTopLeftCornerType(int topLeftCornerType) {
        NFProUtil.verifyConstant(cornerTypeMap, topLeftCornerType, "Corner type ");
        this.topLeftCornerType = topLeftCornerType;
        modified = true;
    }

    public int getTopRightCornerType() {
        return topRightCornerType;
    }

    public void setTopRightCornerType(int topRightCornerType) {
        NFProUtil.verifyConstant(cornerTypeMap, topRightCornerType, "Corner type ");
        this.topRightCornerType = topRightCornerType;
        modified = true;
    }

    public int getBottomRightCornerType() {
        return bottomRightCornerType;
    }

    public void setBottomRightCornerType(int bottomRightCornerType) {
        NFProUtil.verifyConstant(cornerTypeMap, bottomRightCornerType, "Corner type ");
        this.bottomRightCornerType = bottomRightCornerType;
        modified = true;
    }

    public int getBottomLeftCornerType() {
        return bottomLeftCornerType;
    }

    public void setBottomLeftCornerType(int bottomLeftCornerType) {
        NFProUtil.verifyConstant(cornerTypeMap, bottomLeftCornerType, "Corner type ");
        this.bottomLeftCornerType = bottomLeftCornerType;
        modified = true;
    }

    /**
     * initialize this class from cdl method.
     */
    public void setCDL(Object o) {
        // A null argument is ignored and leaves the current state in place.
        if(o == null)
            return;
        if(o instanceof String) {
            setCDL((String)o);
        }
        else {
            // A non-string argument is handed to NFProUtil as a style object. getCDL asks
            // NFProUtil.getStyleObject for this region before it writes any fields of its own.
            NFProUtil.setStyleObject(this, o);
            modified = true;
        }
    }

    /**
     * initialize this class from cdl method.
     */
    public void setCDL(String cdl) {
        if(cdl == null)
            return;
        // The string is split by NFProUtil.getAttributeArray, and the pieces are read positionally
        // from index 0.
        String[] result = NFProUtil.getAttributeArray(cdl);
        setCDL(result, 0);
    } 

    /**
     * intialize this with several key properties.
     * @param result result of set cdl operation
     * @param offset offset to begin looking
     */
    public void setCDL(String result[], int offset) {
        if(result == null)
            return;
        try {
            // Slots are read in a fixed order from offset: fill, border type, width, image URL,
            // layout, border color, top-left, top-right, bottom-right and bottom-left corners,
            // then overhang color. For example, {"red","SHADOW","2"} at offset 0 sets the fill
            // from NFColor.get("red"), the border type to SHADOW (2) and the width to 2. Every
            // later slot fails the length test, so those fields stay as they were.
            int ro = offset;
            //set fill color
            if(result.length > ro && notANull(result[ro]))
                setFillColor(NFColor.get(NFProUtil.trimQuotes(result[ro])));
            // The increment sits outside the if, so a missing or skipped slot still advances ro
            // and later fields stay on their own positions.
            ro++;

            //set border type
            if(result.length > ro && notANull(result[ro])) {
                Integer i = (Integer)borderTypeMap.get(NFProUtil.trimQuotes(result[ro]));
                // A name not found in the map sets NONE rather than leaving the border type as it
                // was.
                setBorderType(i == null ? NFRegion.NONE : i.intValue());
            }
            // ro now points at the width slot. That slot is parsed with Integer.parseInt and is
            // not put through trimQuotes. Text that is not a number throws into the catch below,
            // so the fields already applied stay set and the rest are not read.
            ro++;

            //set border width
            if(result.length > ro && notANull(result[ro]))
                setBorderWidth(Integer.parseInt(result[ro]));
            ro++;

            //set image url
            if(result.length > ro && notANull(result[ro]))
                setImageURL(NFProUtil.trimQuotes(result[ro]));
            ro++;

            //set image layout
            if(result.length > ro && notANull(result[ro])) {
                Integer i = (Integer)imageLayoutMap.get(NFProUtil.trimQuotes(result[ro]));
                // An unknown layout name falls back to TILE.
                setImageFormat(i == null ? NFRegion.TILE : i.intValue());
            }
            ro++;

            //set border color
            if(result.length > ro && notANull(result[ro]))
                setBorderColor(NFColor.get(NFProUtil.trimQuotes(result[ro])));
            ro++;

            //set topleft corner type
            if(result.length > ro && notANull(result[ro])) {
                Integer i = (Integer)cornerTypeMap.get(NFProUtil.trimQuotes(result[ro]));
                // Each of the four corner slots falls back to CORNER_SQUARE for an unknown name.
                setTopLeftCornerType(i == null ? NFRegion.CORNER_SQUARE : i.intValue());
            }
            ro++;            

            //set topRight corner type
            if(result.length > ro && notANull(result[ro])) {
                Integer i = (Integer)cornerTypeMap.get(NFProUtil.trimQuotes(result[ro]));
                setTopRightCornerType(i == null ? NFRegion.CORNER_SQUARE : i.intValue());
            }
            ro++;

            //set BottomRight corner type
            if(result.length > ro && notANull(result[ro])) {
                Integer i = (Integer)cornerTypeMap.get(NFProUtil.trimQuotes(result[ro]));
                setBottomRightCornerType(i == null ? NFRegion.CORNER_SQUARE : i.intValue());
            }
            ro++;

            //set BottomLeft corner type
            if(result.length > ro && notANull(result[ro])) {
                Integer i = (Integer)cornerTypeMap.get(NFProUtil.trimQuotes(result[ro]));
                setBottomLeftCornerType(i == null ? NFRegion.CORNER_SQUARE : i.intValue());
            }
            ro++;

            //set corner overhang color
            if(result.length > ro && notANull(result[ro])) 
                setCornerOverhangColor(NFColor.get(NFProUtil.trimQuotes(result[ro])));
        }
        catch(Exception e) {
            // A failure is logged and not thrown again. The object keeps whatever fields were set
            // before the failing slot.
            NFDebug.exception("setCDL ", e);
        }
    }

    /**
     * return cdl of this object.
     */
    public String getCDL() {
        StringBuffer sb = new StringBuffer();
        // Passing true wraps the output in parentheses, unless a style object's CDL is returned
        // instead.
        getCDL(sb, true);
        return sb.toString();
    }

    /**
     * returns cdl string represting this object.
     */
    public String toString() {
        // Shares the getCDL output, so a style object's CDL shows up here too.
        return getCDL();
    }

    /**
     * vector of objects
     */
    public Vector getObjects() {
        // Returns ten entries in order: fill color, border type name, width, image or URL, layout
        // name, the four corner names, then overhang color. Null entries stay in their place.
        Vector v = new Vector();
        v.addElement(getFillColor());
        v.addElement(borderTypeMap.get(new Integer(getBorderType())));
        v.addElement(new Integer(getBorderWidth()));
        Image image = getImage();
        // A loaded image takes the fourth entry in place of the URL.
        if(image != null)
            v.addElement(image);
        else
            v.addElement(getImageURL());
        v.addElement(imageLayoutMap.get(new Integer(imageFormat)));
        v.addElement(cornerTypeMap.get(new Integer(getTopLeftCornerType())));
        v.addElement(cornerTypeMap.get(new Integer(getTopRightCornerType())));
        v.addElement(cornerTypeMap.get(new Integer(getBottomRightCornerType())));
        v.addElement(cornerTypeMap.get(new Integer(getBottomLeftCornerType())));
        v.addElement(getCornerOverhangColor());
        return v;
    }

    /**
     * generate cdl into given stringbuffer.
     * @param buff stirngbuffer to write cdl
     * @param pn true to enclose values in parens
     */
    public void getCDL(StringBuffer buff, boolean pn) {
        // When NFProUtil yields a CDL string for this object's style object, that string is
        // appended as is. The fields and the parentheses are skipped.
        String cdl = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
        if(cdl != null) {
            buff.append(cdl);
            return;
        }
        if(pn)
            buff.append("(");
        if(fillColor != null)
            buff.append(NFColor.toString(fillColor));
        else
            buff.append("null");
        buff.append(",");
        // A border type with no name in the map is written as NONE.
        String s = (String)borderTypeMap.get(new Integer(borderType));
        if(s == null)
            buff.append("NONE");
        else
            buff.append(s);
        buff.append(",");
        buff.append(borderWidth + "");
        // The tail from the image URL onward is written only when imageURL or borderColor is set.
        // Otherwise the output stops after three fields. For example, a region with no fill, BOX
        // border and width 1, written with pn true, gives "(null,BOX,1)".
        if(imageURL != null || borderColor != null) {
            buff.append(",\"");
            buff.append(imageURL);
            buff.append("\",");
            s = (String)imageLayoutMap.get(new Integer(imageFormat));
            if(s == null) {
                buff.append("TILE");
            }
            else {
                buff.append(s);
            }
            buff.append(",");
            // A null border color leaves an empty slot between the commas, so the corner slots
            // after it keep their positions.
            if(borderColor != null)
                buff.append(NFColor.toString(borderColor));
            buff.append(",");
            // Corner names are looked up by type and appended in the order top-left, top-right,
            // bottom-right, bottom-left, which matches the order setCDL reads them.
            buff.append(cornerTypeMap.get(new Integer(topLeftCornerType)));
            buff.append(",");
            buff.append(cornerTypeMap.get(new Integer(topRightCornerType)));
            buff.append(",");
            buff.append(cornerTypeMap.get(new Integer(bottomRightCornerType)));
            buff.append(",");
            buff.append(cornerTypeMap.get(new Integer(bottomLeftCornerType)));
            buff.append(",");
            if(cornerOverhangColor != null)
                buff.append(NFColor.toString(cornerOverhangColor));
        }
        if(pn)
            buff.append(")");
    }    
}
