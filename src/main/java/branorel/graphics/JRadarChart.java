/*
 * Draws a radar chart: axes spread evenly clockwise from twelve o'clock, five polygon rings, and
 * each line set as a line through its values with a symbol per value. drawChart sets the shared
 * centre and radius, then calls drawGrid and, for each set, points then drawSet. Subclasses change
 * the geometry by overriding drawGrid, points, closed and itemLabel. Set count, names and colours
 * come from LineSets and the LineSet parameters. Values are scaled per axis from RadialAxes or
 * RadialAxesScales, else from the rounded maximum of all data.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupType;

/**
 * The radar chart: one radial axis per category, spread evenly clockwise from twelve o'clock, and
 * each line set drawn as a closed line through its values on the axes. LineSets names the sets,
 * ("name", colour) each; LineSet<i>n</i> holds set n's value on each axis. RadialAxes gives each
 * axis ("name", min, max, step, colour), RadialAxesScales its (min, max, step) (the scale of all
 * data when neither is set), RadialAxesTitles
 * the axis titles and RadialAxesLabel their text style. LineStyle and LineSymbol give each set's
 * line (style, width, colour) and symbol (shape, size, fill, colour). Each value is marked by a
 * symbol with an active label (ActiveLabels<i>n</i>); the line sets are the legend items.
 */
public class JRadarChart extends JGraph {

    /**
     * The centre and radius in pixels, written by drawChart and read by point. Anything that
     * places points must run after drawChart has set them.
     */
    protected double cx, cy, radius;

    public JRadarChart(Applet applet) {
        super(applet);
    }

    /** The number of line sets: those LineSets names, or more LineSet parameters. */
    protected int lineSetCount() {
        // Counting starts at the number of names and keeps going while the next LineSet parameter
        // exists. For example, two names plus LineSet1 to LineSet4 give 4. A missing LineSet
        // number stops the count there.
        int n = getList("LineSets").size();
        while (getParam().isSet("LineSet" + (n + 1)))
            n++;
        return n;
    }

    /** The colour of set i: its LineSets colour, else its LineStyle or LineSymbol colour, else a set colour. */
    protected Color lineSetColor(int i) {
        // Each lookup is the fallback of the one before: the LineSets colour, then the LineStyle
        // colour, then the LineSymbol colour, then the shared set colour.
        return color(getTuple("LineSets", i), 1, color(getTuple("LineStyle", i), 2, color(getTuple("LineSymbol", i), 3,
                getSeriesColor(i))));
    }

    protected String lineSetName(int i) {
        return str(getTuple("LineSets", i), 0, "Set " + (i + 1));
    }

    protected void collectLegendItems() {
        for (int i = 0; i < lineSetCount(); i++)
            addLegendItem(lineSetName(i), lineSetColor(i), "LineSet" + (i + 1));
    }

    protected int axisCount() {
        // There is an axis for every configured axis or title, and for every value of the longest
        // set.
        int n = Math.max(getList("RadialAxes").size(), getList("RadialAxesTitles").size());
        for (int i = 0; i < lineSetCount(); i++)
            n = Math.max(n, getList("LineSet" + (i + 1)).size());
        return n;
    }

    /** Value k of item j of a line set (an item is a number or a tuple); NaN when missing. */
    protected double value(int set, int j, int k) {
        // Missing items give NaN rather than 0, so callers can leave gaps instead of plotting
        // zeros.
        return num(getTuple("LineSet" + (set + 1), j), k, Double.NaN);
    }

    /** The largest value of every set's attribute k, rounded up to a round number. */
    protected double dataMax(int k) {
        // Starting from 0 means negative values never set the maximum. All-negative or empty data
        // gives 1.
        double max = 0;
        for (int i = 0; i < lineSetCount(); i++)
            for (int j = 0; j < getList("LineSet" + (i + 1)).size(); j++) {
                double v = value(i, j, k);
                if (!Double.isNaN(v))
                    max = Math.max(max, v);
            }
        if (max <= 0)
            return 1;
        // The value is rounded up to the next multiple of its leading power of ten: 37 gives 40,
        // 1234 gives 2000, 0.23 gives about 0.3.
        double p = Math.pow(10, Math.floor(Math.log10(max)));
        return Math.ceil(max / p) * p;
    }

    /** The angle of axis i (degrees clockwise from twelve o'clock) among n. */
    private static double axisAngle(int i, int n) {
        // For example, 5 axes sit at 0, 72, 144, 216 and 288 degrees.
        return i * 360.0 / n;
    }

    protected Point2D point(double angle, double f) {
        double a = Math.toRadians(angle);
        // Angle 0 points up and angle 90 points right; y is subtracted because screen y grows
        // downward. Angle 90 with f 1 gives (cx + radius, cy).
        return new Point2D.Double(cx + Math.sin(a) * radius * f, cy - Math.cos(a) * radius * f);
    }

    protected void drawChart(Graphics2D g, Rectangle plot) {
        TextStyle ts = getTextStyle(getTuple("RadialAxesLabel", 0), 0);
        // Two text lines plus 4 pixels are kept free for axis titles. The radius never drops below
        // 4. For example, a 300x200 plot with a 15-pixel font gives room 34 and radius 66.
        int room = g.getFontMetrics(ts.font).getHeight() * 2 + 4;
        cx = plot.getCenterX();
        cy = plot.getCenterY();
        radius = Math.max(Math.min(plot.width, plot.height) / 2.0 - room, 4);
        // The grid is drawn first so the sets paint over it, and the symbol animation data is
        // registered before any set is drawn.
        drawGrid(g, ts);
        addGroupData(GroupType.ANIMATESYMBOL, DataType.LINESET, "LineSymbolAnimationStyle");
        for (int i = 0; i < lineSetCount(); i++)
            drawSet(g, i, points(i));
        g.setStroke(new BasicStroke(1f));
    }

    /** Draws the grid rings, the axes and their titles. */
    protected void drawGrid(Graphics2D g, TextStyle ts) {
        int n = axisCount();
        // With no axes there are no angles to divide, so no grid is drawn.
        if (n == 0)
            return;
        // The five rings are polygons through the axis points at fixed fractions 0.2 to 1.0, not
        // scale values.
        int rings = 5;
        g.setStroke(new BasicStroke(1f));
        g.setColor(Color.lightGray);
        for (int k = 1; k <= rings; k++) {
            GeneralPath ring = new GeneralPath();
            for (int i = 0; i < n; i++) {
                Point2D p = point(axisAngle(i, n), k / (double) rings);
                if (i == 0)
                    ring.moveTo((float) p.getX(), (float) p.getY());
                else
                    ring.lineTo((float) p.getX(), (float) p.getY());
            }
            ring.closePath();
            g.draw(ring);
        }
        for (int i = 0; i < n; i++) {
            Vector axis = getTuple("RadialAxes", i);
            g.setColor(color(axis, 4, Color.gray));
            g.draw(new Line2D.Double(new Point2D.Double(cx, cy), point(axisAngle(i, n), 1)));
            // A title comes from RadialAxesTitles, else the name in the RadialAxes tuple. Axes
            // with neither get no title and no active label.
            String title = str(getTuple("RadialAxesTitles", i), 0, str(axis, 0, null));
            if (title != null) {
                Point2D p = point(axisAngle(i, n), 1.06);
                double sin = Math.sin(Math.toRadians(axisAngle(i, n)));
                // Titles on the right side pass -1 and those on the left pass 1; near-vertical
                // axes pass 0.
                Rectangle b = drawText(g, title, ts, p.getX(), p.getY(), sin > 0.1 ? -1 : sin < -0.1 ? 1 : 0, 0);
                Vector al = getActiveLabelTuple("RadialAxesTitleActiveLabels", i);
                if (al != null)
                    addActiveLabel(title, b, "RadialAxesTitles", i, al);
            }
        }
    }

    /** The points of a line set, null for missing values. */
    protected Point2D[] points(int set) {
        int n = axisCount();
        Point2D[] pts = new Point2D[getList("LineSet" + (set + 1)).size()];
        // The shared maximum is computed once per set and used only for axes with no maximum of
        // their own.
        double all = dataMax(0);
        // axisCount includes this set's length, so every item has an axis.
        for (int j = 0; j < pts.length && j < n; j++) {
            double v = value(set, j, 0);
            Vector axis = getTuple("RadialAxes", j), scale = getTuple("RadialAxesScales", j);
            // Each axis scale comes from its RadialAxes tuple, then RadialAxesScales, then 0 and
            // the shared data maximum.
            double min = num(axis, 1, num(scale, 0, 0)), max = num(axis, 2, num(scale, 1, all));
            // An axis whose maximum is not above its minimum leaves its point null. Values are
            // clamped to 0..1.05 of the axis: with 0..40, a value of 50 plots at 1.05.
            if (!Double.isNaN(v) && max > min)
                pts[j] = point(axisAngle(j, n), Math.max(0, Math.min(1.05, (v - min) / (max - min))));
        }
        return pts;
    }

    /** Whether a set's line returns to its first point. */
    protected boolean closed() {
        return true;
    }

    /** The dwell text of item j of a set. */
    protected String itemLabel(int set, int j) {
        String axis = str(getTuple("RadialAxesTitles", j), 0, str(getTuple("RadialAxes", j), 0, null));
        return lineSetName(set) + ": " + (axis != null ? axis + " = " : "") + JPiechart.formatValue(value(set, j, 0));
    }

    /** Draws a set's line through its points and a symbol (with its active label) at each. */
    protected void drawSet(Graphics2D g, int set, Point2D[] pts) {
        Color c = lineSetColor(set);
        GeneralPath line = new GeneralPath();
        boolean pen = false;
        int count = 0;
        for (int j = 0; j < pts.length; j++) {
            // A null point lifts the pen, so the next present point starts a new subpath instead
            // of joining across the gap.
            if (pts[j] == null) {
                pen = false;
                continue;
            }
            if (pen)
                line.lineTo((float) pts[j].getX(), (float) pts[j].getY());
            else
                line.moveTo((float) pts[j].getX(), (float) pts[j].getY());
            pen = true;
            count++;
        }
        // The line closes only when every value is present and there are at least three, so a
        // broken or two-point set is never closed across a gap.
        if (closed() && count == pts.length && count > 2)
            line.closePath();
        Vector style = getTuple("LineStyle", set);
        // Line width defaults to 2 and is never below 1.
        float width = (float) Math.max(num(style, 1, 2), 1);
        if (!"NONE".equalsIgnoreCase(str(style, 0, "SOLID"))) {
            // Only the line goes into the data animation group; the symbols are added separately
            // below.
            beginGroup(g);
            g.setColor(c);
            g.setStroke(new BasicStroke(width));
            g.draw(line);
            endGroup(g, GroupType.ANIMATEDATA);
        }
        // The highlight is the line's outline widened by 2 pixels. It is added even when the style
        // is NONE, so legend highlighting still has a shape.
        addHighlightShape(set, new BasicStroke(width + 2).createStrokedShape(line));
        g.setStroke(new BasicStroke(1f));
        // the symbols (LineSymbol: shape, size, ...) mark the values; with shape NONE only their active labels stay
        Vector symbol = getTuple("LineSymbol", set);
        boolean drawn = !"NONE".equalsIgnoreCase(str(symbol, 0, "SQUARE"));
        // Symbols default to 7 pixels and are at least 3 pixels.
        double size = Math.max(num(symbol, 1, 7), 3);
        for (int j = 0; j < pts.length; j++) {
            if (pts[j] == null)
                continue;
            Rectangle2D sym = new Rectangle2D.Double(pts[j].getX() - size / 2, pts[j].getY() - size / 2, size, size);
            Vector al = getActiveLabelTuple("ActiveLabels" + (set + 1), j);
            // Hidden symbols still register their square as an active label, so dwell and click
            // work on the value.
            if (drawn)
                fillShape(g, sym, c, set, itemLabel(set, j), "LineSet" + (set + 1), j, al);
            else
                addActiveLabel(itemLabel(set, j), sym, "LineSet" + (set + 1), j, al);
            // A value label is requested for every present point; the set's LineValueLabelStyle
            // entry decides how it is drawn.
            drawPointValueLabel(g, JPiechart.formatValue(value(set, j, 0)), sym, str(getTuple("LineValueLabelStyle", set), 0, null),
                    "LineValueLabel", "LineValueLabelBox");
        }
    }
}
