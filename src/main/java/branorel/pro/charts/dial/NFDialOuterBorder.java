package branorel.pro.charts.dial;

import java.awt.Color;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
 * The NFDialOuterBorder class controls properties of the outer
 * dial border. The default width is -1, which snaps the border
 * to a reasonable width.
 */
public class NFDialOuterBorder extends NFBaseClass implements NFCDLGenerator {

	/**
	 * Default width, causes border width to snap to one or more pixels.
	 */
    public static final double DEFAULT_WIDTH = -1;

    private Color color1 = null;
    private Color color2 = null;
    private Double width = null;

    /**
     * Default constructor.
     */
    public NFDialOuterBorder() {
    }

    /**
     * Create a border with provided colors
     */
    public NFDialOuterBorder(Color c1, Color c2) {
        // The constructors go through the setters, so any border built with arguments starts out
        // marked modified.
        setColor1(c1);
        setColor2(c2);
    }

    /**
     * Create a border with provided colors and width
     */
    public NFDialOuterBorder(Color c1, Color c2, double width) {
        setColor1(c1);
        setColor2(c2);
        setWidth(width);
    }

    /**
     * Create a border with provided width
     */
    public NFDialOuterBorder(double width) {
        setWidth(width);
    }

    /**
     * Set the first border color.
     */
    public void setColor1(Color c) {
        color1 = c;
        setModified(true);
    }

    /**
     * Get the first border color.
     */
    public Color getColor1() {
        return color1;
    }

    /**
     * Set the second border color.
     */
    public void setColor2(Color c) {
        color2 = c;
        setModified(true);
    }

    /**
     * Get the second border color.
     */
    public Color getColor2() {
        return color2;
    }

    /**
     * Set the border width in pixels.
     * If this value is less than 0
     * then it is set to NFDialOuterBorder.DEFAULT_WIDTH
     * which snaps the width to one or more pixels.
     * Otherwise the width is the actual width
     * in pixels.
     */
    public void setWidth(double w) {
        // Every negative width collapses to DEFAULT_WIDTH. For example, -3 is stored as -1 and is
        // then left out of the CDL.
        if (w < 0) {
            w = DEFAULT_WIDTH;
        }
        width = new Double(w);
        setModified(true);
    }

    /**
     * Get the border width in pixels or DEFAULT_WIDTH
     * which indicates the width snaps to one or
     * more pixels.
     */
    public double getWidth() {
        if (width == null) {
            return DEFAULT_WIDTH;
        } else {
            return width.doubleValue();
        }
    }

    //////////////////////////////////////////
    /////////// CDL    GENERATOR    //////////
    //////////////////////////////////////////

    /**
     * Get command description language representing class.
     */
    @Override
    public String getCDL() {
        StringBuffer sb = new StringBuffer();
        getCDL(sb, true);
        return sb.toString();
    }

    /**
     * Append command description language representing class,
     * optionally enclosed in parentheses.
     */
    public void getCDL(StringBuffer sb, boolean showBraces) {
        if (showBraces) {
            sb.append("(");
        }
        if (getColor1() != null) {
            sb.append(NFColor.toString(getColor1()));
        }
        sb.append(",");
        if (getColor2() != null) {
            sb.append(NFColor.toString(getColor2()));
        }
        sb.append(",");
        // A default width leaves the third slot empty. An untouched border writes "(,,)".
        if (getWidth() != DEFAULT_WIDTH) {
            sb.append(getWidth() + "");
        }
        if (showBraces) {
            sb.append(")");
        }
    }


    /**
     * CDL as string
     */
    @Override
    public String toString() {
        return getCDL();
    }

    /**
     * Configure from CDL string
     */
    @Override
    public void setCDL(String cdl) {
        if (cdl != null) {
            // If getAttributeArray returns null, array.length throws in setCDL(String[], int).
            // That exception is logged there and -1 is returned.
            setCDL(NFProUtil.getAttributeArray(cdl), 0);
        }
    }

    /**
     * Set from CDL array, and return next index, or -1 on error.
     */
    public int setCDL(String[] array, int index) {
        // This always consumes exactly three slots, present or not. Starting at index 2, it
        // returns 5 on success.
        int retIndex = index;
        try {

            if (array.length > retIndex && notANull(array[retIndex])) {
                setColor1(NFColor.get(array[retIndex]));
            }
            retIndex++;
            if (array.length > retIndex && notANull(array[retIndex])) {
                setColor2(NFColor.get(array[retIndex]));
            }
            retIndex++;
            if (array.length > retIndex && notANull(array[retIndex])) {
                // A width that does not parse is dropped silently. The previous width is kept and
                // the index still advances.
                try {
                    setWidth(Double.parseDouble(array[retIndex]));
                } catch (Exception dex) {
                }
            }
        } catch (Exception e) {
            NFDebug.exception("setCDL ", e);
            return -1;
        }
        retIndex++;
        return retIndex;
    }
}
