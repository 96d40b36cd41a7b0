/*
 * Keeps one axis's shown range, tic step, and the ranges used for zoom and scroll, and maps
 * linearly between data values and pixels. The package sets the fields directly, and callers read
 * them through the getters and the two mapping methods.
 */
package branorel.graphics;

/**
 * A drawn data axis: its side and the data range it shows after autoscaling and zoom.
 */
public class NFAxis {

    /** LEFT, RIGHT, TOP or BOTTOM */
    public final String side;
    double min = 0;
    double max = 1;
    double step = 0;
    /** the range shown before zooming (the scale or autoscale range) */
    double baseMin = 0;
    double baseMax = 1;
    /** the range the shown window may be scrolled in (the side's Scroll range, else the range before zooming) */
    double scrollMin = 0;
    double scrollMax = 1;
    boolean zoomed = false;
    /** the axis is drawn and scales data */
    boolean used = false;

    public NFAxis(String side) {
        this.side = side;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    /** The distance between two major tics. */
    public double getStep() {
        return step;
    }

    /** Tells whether data is drawn against this axis. */
    public boolean isUsed() {
        return used;
    }

    /** Maps a data value to a pixel between p0 (at min) and p1 (at max). */
    public double toPixel(double v, double p0, double p1) {
        // A zero-width range maps every value to p0 rather than dividing by zero.
        if (max == min)
            return p0;
        // Example: min 0, max 10, p0 100 and p1 300 map 5 to 200; a p1 below p0 reverses the
        // direction, as on a y axis.
        return p0 + (v - min) * (p1 - p0) / (max - min);
    }

    /** Maps a pixel between p0 (at min) and p1 (at max) to a data value. */
    public double toValue(double p, double p0, double p1) {
        if (p1 == p0)
            return min;
        return min + (p - p0) * (max - min) / (p1 - p0);
    }
}
