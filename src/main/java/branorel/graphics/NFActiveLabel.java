/*
 * Holds what a chart shows or follows for one hit area: the dwell text, the URL and target, and
 * the area itself as a Shape or as a min/max box. setBounds keeps the box in step with the shape,
 * so code that reads only the min/max fields still sees the shape's extent. NFActiveRegion tests
 * points against whichever form is set.
 */
package branorel.graphics;

import java.awt.Shape;
import java.net.URL;
import java.util.Vector;

/**
 * An active label of a drawn chart element: its dwell text, link and the area it covers. The
 * area is the bounds shape, or the rectangle of xmin..xmax, ymin..ymax when there is no shape
 * (Integer.MIN_VALUE marks a side unset).
 */
public class NFActiveLabel {

    public String label = null;
    public URL url = null;
    public String target = null;
    public int xmin = Integer.MIN_VALUE;
    public int xmax = Integer.MIN_VALUE;
    public int ymin = Integer.MIN_VALUE;
    public int ymax = Integer.MIN_VALUE;
    /** the index of the element within its set (or legend), -1 for none */
    public int selectedItemIndex = -1;
    /** the CDL parameter that holds the element (e.g. DataSet1), or null */
    public String selectedItemParam = null;
    /** name and value pairs (String[2]) describing the element, or null */
    public Vector selectedItemLabels = null;

    /**
     * Setting the min/max fields directly does not clear this shape, and it still takes precedence
     * in hit tests.
     */
    private Shape bounds = null;

    public NFActiveLabel() {
    }

    public NFActiveLabel(String label, URL url, String target, Shape bounds) {
        this.label = label;
        this.url = url;
        this.target = target;
        setBounds(bounds);
    }

    /** The area covered, or null when only the min/max fields give it. */
    public Shape getBounds() {
        return bounds;
    }

    /** Sets the area covered, and the min/max fields to its bounding box. */
    public void setBounds(Shape s) {
        bounds = s;
        // A null shape leaves the min/max fields as they were.
        if (s != null) {
            java.awt.Rectangle r = s.getBounds();
            xmin = r.x;
            ymin = r.y;
            xmax = r.x + r.width;
            ymax = r.y + r.height;
        }
    }

    public String toString() {
        return label;
    }
}
