/*
 * Adds a spotlight position and its offsets to the gradient settings inherited from NFGradient: a
 * named center position, center and focus offsets and a radius. Each added property is held as a
 * wrapper object that stays null until set, so getters can return a default while getCDL can still
 * tell "unset" from "set to the default". setCDL(String[], int) lets the superclass read its
 * leading slots first, then reads six more from the offset it gets back, and returns the index
 * after them for a caller to go on from. getCDL writes the superclass part and these six slots
 * inside one pair of parentheses.
 */
package branorel.pro.common;

import java.util.Hashtable;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

public class NFSpotlight extends NFGradient implements NFCDLGenerator {

    /**
     * The nine positions are numbered 0 to 8 out of visual order: RIGHT is 0, LEFT is 1 and CENTER
     * is 4. CENTER is the default.
     */
    public static final int TOPLEFT = 6;
    public static final int TOP = 2;
    public static final int TOPRIGHT = 5;
    public static final int LEFT = 1;
    public static final int CENTER = 4;
    public static final int RIGHT = 0;
    public static final int BOTTOMLEFT = 8;
    public static final int BOTTOM = 3;
    public static final int BOTTOMRIGHT = 7;
    
    /**
     * A two-way map: position name to Integer for parsing, and Integer to name for writing.
     * setCenter checks values against it.
     */
    protected static Hashtable DEFAULT_CENTER_LOCATIONS = null;

    static {
        DEFAULT_CENTER_LOCATIONS = new Hashtable();
        DEFAULT_CENTER_LOCATIONS.put("TOPLEFT", new Integer(TOPLEFT));
        DEFAULT_CENTER_LOCATIONS.put("TOP", new Integer(TOP));
        DEFAULT_CENTER_LOCATIONS.put("TOPRIGHT", new Integer(TOPRIGHT));
        DEFAULT_CENTER_LOCATIONS.put("LEFT", new Integer(LEFT));
        DEFAULT_CENTER_LOCATIONS.put("CENTER", new Integer(CENTER));
        DEFAULT_CENTER_LOCATIONS.put("RIGHT", new Integer(RIGHT));
        DEFAULT_CENTER_LOCATIONS.put("BOTTOMLEFT", new Integer(BOTTOMLEFT));
        DEFAULT_CENTER_LOCATIONS.put("BOTTOM", new Integer(BOTTOM));
        DEFAULT_CENTER_LOCATIONS.put("BOTTOMRIGHT", new Integer(BOTTOMRIGHT));
        DEFAULT_CENTER_LOCATIONS.put(new Integer(TOPLEFT), "TOPLEFT");
        DEFAULT_CENTER_LOCATIONS.put(new Integer(TOP), "TOP");
        DEFAULT_CENTER_LOCATIONS.put(new Integer(TOPRIGHT), "TOPRIGHT");
        DEFAULT_CENTER_LOCATIONS.put(new Integer(LEFT), "LEFT");
        DEFAULT_CENTER_LOCATIONS.put(new Integer(CENTER), "CENTER");
        DEFAULT_CENTER_LOCATIONS.put(new Integer(RIGHT), "RIGHT");
        DEFAULT_CENTER_LOCATIONS.put(new Integer(BOTTOMLEFT), "BOTTOMLEFT");
        DEFAULT_CENTER_LOCATIONS.put(new Integer(BOTTOM), "BOTTOM");
        DEFAULT_CENTER_LOCATIONS.put(new Integer(BOTTOMRIGHT), "BOTTOMRIGHT");
    }
    public static final double DEFAULT_CENTER_OFFSET_X = 0.0;
    public static final double DEFAULT_CENTER_OFFSET_Y = 0.0;
    public static final double DEFAULT_FOCUS_OFFSET_X = 0;
    public static final double DEFAULT_FOCUS_OFFSET_Y = 0;
    /**
     * The getters return these defaults while the matching field is null. The defaults are never
     * written by getCDL.
     */
    public static final double DEFAULT_RADIUS = -1.0;
    public static final int DEFAULT_CENTER = CENTER;
    /**
     * A null field means the property was never set, and getCDL leaves its slot empty.
     */
    protected Double centerOffsetX = null;
    protected Double centerOffsetY = null;
    protected Double focusOffsetY = null;
    protected Double focusOffsetX = null;
    protected Double radius = null;
    protected Integer center = null;

    public NFSpotlight() {
    }

    /**
     * getter for center offset x property
     */
    public double getCenterOffsetX() {
        // Each getter returns the matching default when the property is unset.
        if(centerOffsetX == null)
            return DEFAULT_CENTER_OFFSET_X;
        return centerOffsetX.doubleValue();
    }
            
    /**
     * setter for center offset x property
     */
    public void setCenterOffsetX(double newValue) {
        // Each setter boxes the value, so from then on the property counts as set even if it
        // equals the default.
        this.centerOffsetX = new Double(newValue);
        modified = true;
    }

    /**
     * getter for center offset y property
     */
    public double getCenterOffsetY() {
        if(centerOffsetY == null)
            return DEFAULT_CENTER_OFFSET_Y;
        return centerOffsetY.doubleValue();
    }
            
    /**
     * setter for center offset y property
     */
    public void setCenterOffsetY(double newValue) {
        this.centerOffsetY = new Double(newValue);
        modified = true;
    }

    /**
     * getter for focus offset x property
     */
    public double getFocusOffsetX() {
        if(focusOffsetX == null)
            return DEFAULT_FOCUS_OFFSET_X;
        return focusOffsetX.doubleValue();
    }
            
    /**
     * setter for focus offset x property
     */
    public void setFocusOffsetX(double newValue) {
        this.focusOffsetX = new Double(newValue);
        modified = true;
    }

    /**
     * getter for focus offset y property
     */
    public double getFocusOffsetY() {
        if(focusOffsetY == null)
            return DEFAULT_FOCUS_OFFSET_Y;
        return focusOffsetY.doubleValue();
    }
            
    /**
     * setter for focus offset y property
     */
    public void setFocusOffsetY(double newValue) {
        this.focusOffsetY = new Double(newValue);
        modified = true;
    }

    /**
     * getter for radius property
     */
    public double getRadius() {
        if(radius == null)
            return DEFAULT_RADIUS;
        return radius.doubleValue();
    }
            
    /**
     * setter for radius property
     */
    public void setRadius(double newValue) {
        this.radius = new Double(newValue);
        modified = true;
    }

    /**
     * getter for center property
     */
    public int getCenter() {
        if(center == null)
            return DEFAULT_CENTER;
        return center.intValue();
    }
            
    /**
     * setter for center property
     */
    public void setCenter(int newValue) {
        // The value is checked against the location map before it is stored.
        NFProUtil.verifyConstant(DEFAULT_CENTER_LOCATIONS, newValue, "Center");
        center = new Integer(newValue);
        modified = true;
    }

    /**
     * return cdl of this object.
     */
    public String getCDL() {
        StringBuffer sb = new StringBuffer();
        getCDL(sb);
        return sb.toString();
    }

    /**
     * generate cdl into given stringbuffer
     */
    protected void getCDL(StringBuffer buff) {
        // When NFProUtil yields a CDL string for this object's style object, that string is used
        // as is and none of the fields are written.
        String cdl = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
        if(cdl != null) {
            buff.append(cdl);
            return;
        }        
        buff.append("(");
        // The gradient's own fields come first inside the same parentheses, followed by the six
        // spotlight slots.
        super.getCDL(buff);
        buff.append(",");
        //center
        if(center != null)
            buff.append((String)DEFAULT_CENTER_LOCATIONS.get(center));
        buff.append(",");
        if(centerOffsetX != null) 
            buff.append(centerOffsetX.doubleValue());
        buff.append(",");
        if(centerOffsetY != null) 
            buff.append(centerOffsetY.doubleValue());
        buff.append(",");
        if(focusOffsetX != null) 
            buff.append(focusOffsetX.doubleValue());
        buff.append(",");
        if(focusOffsetY != null) 
            buff.append(focusOffsetY.doubleValue());
        buff.append(",");
        // For example, with only the radius set to 50, the text after the gradient part is
        // ",,,,,,50.0)".
        if(radius != null) 
            buff.append(radius.doubleValue());
        buff.append(")");
    }    
    
    /**
     * initialize this class from cdl method.
     */
    public void setCDL(Object o) {
        // Null is ignored. A string is parsed, and any other object is handed to NFProUtil as a
        // style object.
        if(o == null)
            return;
        if(o instanceof String) {
            setCDL((String)o);
        }
        else {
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
        // The string is split into attributes and read from index 0, starting with the
        // superclass's slots.
        String[] result = NFProUtil.getAttributeArray(cdl);
        setCDL(result, 0);
    }

    /**
     * intialize this with several key properties.
     * Subclasses should override
     * @param result result of set cdl operation
     * @param offset offset to being lookin
     * @return offset size of props consumed plus offset.
     */
    protected int setCDL(String result[], int offset) {
        // Returns -1 for a null array, which is also the value returned on failure.
        if(result == null)
            return -1;
        int ro = offset;
        try {
            // The superclass reads its slots first and returns the index where this class's slots
            // begin.
            ro = super.setCDL(result, ro);
            //center
            if(result.length > ro && notANull(result[ro])) {
                // The name is looked up as it stands, with no quote trimming. An unknown name
                // leaves the center unchanged.
                Integer i = (Integer)DEFAULT_CENTER_LOCATIONS.get((result[ro]));
                if(i != null) {
                    setCenter(i.intValue());
                }
            }
            // The next five slots are parsed with new Double. Text that is not a number throws
            // into the catch below.
            ro++;
            //center offsetx
            if(result.length > ro && notANull(result[ro]))
                setCenterOffsetX((new Double(result[ro])).doubleValue());
            ro++;
            //center offsety
            if(result.length > ro && notANull(result[ro]))
                setCenterOffsetY((new Double(result[ro])).doubleValue());
            ro++;            
            //focus offsetx
            if(result.length > ro && notANull(result[ro]))
                setFocusOffsetX((new Double(result[ro])).doubleValue());
            ro++;
            //focus offsety
            if(result.length > ro && notANull(result[ro]))
                setFocusOffsetY((new Double(result[ro])).doubleValue());
            ro++;            
            //radius
            if(result.length > ro && notANull(result[ro]))
                setRadius((new Double(result[ro])).doubleValue());
        }
        catch(Exception e) {
            // The failure is logged and -1 is returned, and the properties set before the failing
            // slot stay set.
            NFDebug.exception("setCDL ", e);
            return -1;
        }
        // Returns the index just after the radius slot. For example, if the superclass returns 3,
        // the slots read are 3 to 8 and the method returns 9. This holds even when the array is
        // shorter and slots were skipped.
        return ++ro;
    }
}
