/*
 * Static, synchronized store of the licence keys and hosts that the chart library hands over.
 * setKey replaces the key list with a copy, and isLicenseEvaluation depends only on whether that
 * list is empty; this class never reads the host list.
 */
package branorel.graphics;

import java.util.Vector;

/**
 * The engine's copy of the licence state that the chart library found: the content generation
 * licences of its licence and the hosts registered. It grants nothing itself: the library
 * checks the licence (NFGraph through branorel.common.license.License) and hands the keys on.
 */
public class NFLicense2 {

    private static Vector hosts = new Vector();
    private static Vector keys = new Vector();
    private static boolean showBanner = true;

    /** Registers the host the charts are made on. */
    public static synchronized void register(String host) {
        // Null and repeated hosts are skipped, so each host is listed once.
        if (host != null && !hosts.contains(host))
            hosts.addElement(host);
    }

    /** Sets the content generation licences (one String each) of the checked licence. */
    public static synchronized void setKey(Vector licenses) {
        // Because the Vector is copied, later changes to the caller's list leave the stored keys
        // unchanged; null clears them.
        keys = (licenses == null) ? new Vector() : new Vector(licenses);
    }

    /**
     * Tells whether images are made under evaluation terms: true while no content generation
     * licence was handed on.
     */
    public static synchronized boolean isLicenseEvaluation() {
        return keys.isEmpty();
    }

    /** Tells whether an evaluation image carries the evaluation banner. */
    public static boolean getShowBanner() {
        return showBanner;
    }
}
