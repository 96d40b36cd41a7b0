/*
 * Integer codes for where a data point's value label is placed. NONE is 0 and the placements use 3
 * to 11; codes 1 and 2 are not defined here.
 */
package branorel.pro.common.lineset;

/**
 * Where the value label of a data point is placed (the CDL value label styles, e.g.
 * <code>LineValueLabelStyle</code>).
 */
public interface NFValueLabelConstants
{
    public static final int NONE = 0;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    public static final int RIGHT = 5;
    public static final int LEFT = 6;
    public static final int TOPLEFT = 7;
    public static final int TOPRIGHT = 8;
    public static final int BOTTOMLEFT = 9;
    public static final int BOTTOMRIGHT = 10;
    public static final int CENTER = 11;
}
