/*
 * Collects the active labels of a drawn chart and finds the one under a point. It scans from the
 * label added last, so the topmost match wins.
 */
package branorel.graphics;

import java.awt.Point;
import java.util.Vector;

/**
 * The active labels of a drawn chart, in drawing order (later ones lie on top).
 */
public class NFActiveRegion {

    private Vector activeLabels = new Vector();

    /** The active labels (NFActiveLabel). */
    public Vector getActiveLabels() {
        return activeLabels;
    }

    public void addActiveLabel(NFActiveLabel al) {
        activeLabels.addElement(al);
    }

    public void clear() {
        activeLabels.removeAllElements();
    }

    /** The topmost active label whose area holds the point, or null. */
    public NFActiveLabel getActiveLabel(Point p) {
        for (int i = activeLabels.size() - 1; i >= 0; i--) {
            NFActiveLabel al = (NFActiveLabel) activeLabels.elementAt(i);
            // With no shape, a label whose xmin is still Integer.MIN_VALUE never matches, and the
            // box test includes its max edges.
            if (al.getBounds() != null ? al.getBounds().contains(p)
                    : (al.xmin != Integer.MIN_VALUE && p.x >= al.xmin && p.x <= al.xmax && p.y >= al.ymin && p.y <= al.ymax))
                return al;
        }
        return null;
    }
}
