/*
 * Holds the settings every chart reads: the chart type names, a default fill status and one switch
 * for mouse interaction. init sets that switch once from the user agent type, and the setter may
 * change it at any time.
 */
package branorel.util;

/**
 * Settings shared by every chart of the library.
 */
public class NFGlobal
{
    /** The CDL ChartType names, indexed by chart type (as NFCdf.type) */
    public static final String[] classSymbol = {"DEFAULT", "BARCHART", "BOXCHART", "COMBOCHART",
        "DIAGRAM", "PIECHART", "STRIPCHART", "STOCKCHART", "TIMECHART", "XYCHART", "LINECHART",
        "MULTICHART", "DIALCHART", "TABLE", "BUBBLECHART", "RADARCHART", "POLARCHART",
        "CONTOURCHART", "PARETOCHART", "HEATMAPCHART", "MULTIPIECHART", "HISTOGRAM", "BARCHART3D"};

    /** The fill status of a line set line that sets none: always fill (NFLineSetLine.FILL_ENABLED) */
    public static final int FILL_CONTROL_DEFAULT = 0;

    /**
     * Starts on. Only init (when the user agent type code is 3) or setAllowUserInteraction turns
     * it off.
     */
    private static boolean allowUserInteraction = true;
    private static boolean initialized = false;

    /** Prepares the shared settings once; charts call it when they are built */
    public static synchronized void init()
    {
        // The flag turns later calls into no-ops. A value given to setAllowUserInteraction before
        // the first init can still be switched off by it, but never after it.
        if (initialized)
            return;
        initialized = true;
        // charts built in a server have no user to interact with
        if (NFContext.getUserAgentType() == 3)
            allowUserInteraction = false;
    }

    public static boolean getAllowUserInteraction()
    {
        return allowUserInteraction;
    }

    /** Turns the mouse interaction (dwell labels, dragging, zoom) of every chart on or off */
    public static void setAllowUserInteraction(boolean allow)
    {
        allowUserInteraction = allow;
    }
}
