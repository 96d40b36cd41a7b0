/*
 * Draws a polar chart on top of the radar chart's machinery. It replaces the grid with value
 * circles and labelled radial axes at given angles, and places points by polar angle and radius.
 * scale fixes the radius range, which drawGrid and points share. isPairs decides whether each item
 * is an (angle, radius) tuple or a plain radius. polar converts polar angles into the radar's
 * clockwise-from-twelve convention before calling point, so cx, cy and radius must already be set
 * by the radar's drawChart.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * The polar chart: line sets of (angle, radius) points around a centre, the angle in degrees
 * counter-clockwise from three o'clock. A set of plain radii puts value j on the radial axis at
 * angle j of RadialAxesAngles, else spreads them evenly round the circle. PolarScale gives the radius scale (min, max, step), else the data's; the grid has a
 * circle at each step and a radial axis at each RadialAxesAngles angle (every 30 degrees when not
 * set), labelled in the PolarLabel style (state, then colour, font, size, angle; none when OFF).
 * Sets, symbols, active labels and the legend are those of the radar chart.
 */
public class JPolarChart extends JRadarChart {

    public JPolarChart(Applet applet) {
        super(applet);
    }

    /**
     * The scale comes from PolarScale (min, max, step). The minimum falls back to 0 and the
     * maximum to the rounded data maximum of the radius values. A maximum not above the minimum is
     * forced to min + 1, and a missing or non-positive step becomes a fifth of the range. For
     * example, data up to 37 gives 0..40 with step 8.
     */
    private double[] scale() {
        Vector s = getTuple("PolarScale", 0);
        double min = num(s, 0, 0), max = num(s, 1, dataMax(isPairs() ? 1 : 0));
        if (max <= min)
            max = min + 1;
        double step = num(s, 2, (max - min) / 5);
        return new double[] {min, max, step > 0 ? step : (max - min) / 5};
    }

    /** Whether the sets' items are (angle, radius) tuples rather than plain radii. */
    private boolean isPairs() {
        // A single set whose first item is a tuple makes every set read as (angle, radius) pairs.
        for (int i = 0; i < lineSetCount(); i++)
            if (getTuple("LineSet" + (i + 1), 0).size() > 1)
                return true;
        return false;
    }

    /** The point at a polar angle (degrees counter-clockwise from three o'clock) and fraction of the radius. */
    private Point2D polar(double angle, double f) {
        // Polar angles turn the other way from the radar's and start a quarter turn later, so
        // polar 0 (three o'clock) becomes radar 90, and polar 90 becomes radar 0 (twelve o'clock).
        return point(90 - angle, f);
    }

    /**
     * The radar's title style argument is ignored; the labels here use the PolarLabel tuple.
     */
    protected void drawGrid(Graphics2D g, TextStyle unused) {
        double[] sc = scale();
        Vector label = getTuple("PolarLabel", 0);
        TextStyle ts = isLabelOn(label) ? getTextStyle(label, 1) : null;
        g.setStroke(new BasicStroke(1f));
        // The small epsilon stops a quotient such as 4.9999999 from losing a ring. For example,
        // 0..40 with step 8 gives 5 rings. The cap of 50 bounds the work when the step is tiny.
        int rings = (int) Math.min(Math.floor((sc[1] - sc[0]) / sc[2] + 1e-9), 50);
        for (int k = 1; k <= rings; k++) {
            // Ring k lies at k steps above the minimum, as a fraction of the range: 8/40 = 0.2 for
            // the first ring above.
            double f = k * sc[2] / (sc[1] - sc[0]);
            g.setColor(Color.lightGray);
            g.draw(new Ellipse2D.Double(cx - radius * f, cy - radius * f, 2 * radius * f, 2 * radius * f));
            Point2D p = polar(0, f);
            if (ts != null)
                drawText(g, JDataChart.formatValue(sc[0] + k * sc[2], sc[2]), ts, p.getX() - 2, p.getY(), 1, -1);
        }
        Vector angles = getList("RadialAxesAngles");
        // Without RadialAxesAngles, 12 axes are drawn, 30 degrees apart.
        int n = angles.isEmpty() ? 12 : angles.size();
        for (int i = 0; i < n; i++) {
            double a = angles.isEmpty() ? i * 30 : num(angles, i, 0);
            // Element 4 of an axis's RadialAxes tuple is its colour, as in the radar grid.
            g.setColor(color(getTuple("RadialAxes", i), 4, Color.gray));
            g.draw(new Line2D.Double(new Point2D.Double(cx, cy), polar(a, 1)));
            Point2D p = polar(a, 1.06);
            double cos = Math.cos(Math.toRadians(a));
            if (ts != null)
                drawText(g, JPiechart.formatValue(a), ts, p.getX(), p.getY(), cos > 0.1 ? -1 : cos < -0.1 ? 1 : 0, 0);
        }
    }

    protected Point2D[] points(int set) {
        double[] sc = scale();
        int n = getList("LineSet" + (set + 1)).size();
        boolean pairs = isPairs();
        Point2D[] pts = new Point2D[n];
        Vector angles = getList("RadialAxesAngles");
        for (int j = 0; j < n; j++) {
            // A paired item gives its own angle. A plain radius j takes angle j of
            // RadialAxesAngles, else an even share of the circle: 4 radii land at 0, 90, 180 and
            // 270.
            double a = pairs ? value(set, j, 0) : (j < angles.size()) ? num(angles, j, 0) : j * 360.0 / n;
            double r = value(set, j, pairs ? 1 : 0);
            if (!Double.isNaN(a) && !Double.isNaN(r))
                pts[j] = polar(a, Math.max(0, Math.min(1.05, (r - sc[0]) / (sc[1] - sc[0]))));
        }
        return pts;
    }

    /**
     * Polar lines stay open; the radar's last-to-first segment is not drawn.
     */
    protected boolean closed() {
        return false;
    }

    /**
     * Paired items show both angle and radius after the set name.
     */
    protected String itemLabel(int set, int j) {
        if (!isPairs())
            return lineSetName(set) + ": " + JPiechart.formatValue(value(set, j, 0));
        return lineSetName(set) + ": " + JPiechart.formatValue(value(set, j, 0)) + ", " + JPiechart.formatValue(value(set, j, 1));
    }
}
