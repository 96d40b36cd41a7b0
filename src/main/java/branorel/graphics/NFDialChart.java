package branorel.graphics;

/**
 * Settings of the dial chart engine ({@link JDialChart}) shared with the chart model.
 */
public class NFDialChart {

    /** Whether dials stay circles (DialSquare ON) when the chart does not say */
    public static boolean ALWAYS_CIRCLE_DEFAULT = true;
}
