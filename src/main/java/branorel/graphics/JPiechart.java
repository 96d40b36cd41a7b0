/*
 * Draws a pie chart from the SliceData values, with per-slice colours, labels, pull-out offsets
 * and active labels. collectLegendItems makes one legend item per value. drawChart reads each
 * slice's settings into parallel arrays, registers the slice animation group data, and passes
 * everything to drawPie inside the bounds from pieBounds. drawPie turns each positive value into a
 * pie arc, fills and outlines it, and hands it to drawSliceLabel. With SliceSlide on, drawPie also
 * wraps each slice and its label in a group that records the slice's middle angle.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Vector;

import branorel.graphics.animation.AnimationStyle;
import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupData;
import branorel.graphics.animation.GroupType;

/**
 * The pie chart: one pie of the values of SliceData, a slice each, coloured by SliceColors (else
 * the ColorTable), named by SliceLabels and pulled out of the pie by SlicePos (a fraction of the
 * radius). The first slice starts at PieAngle (degrees, counter-clockwise from three o'clock) and
 * the slices follow counter-clockwise. Slice labels (SliceLabel, SliceLabelStyle NONE, EXTERIOR
 * or RADIAL at LabelPos of the radius, SliceLabelContent LABEL, DATA and/or PERCENTAGE) and the
 * slice outlines (SliceBorder) are drawn as set; SliceSlide ON lets the slices of an SVG image
 * slide out when clicked. Each slice gets an active label (ActiveLabels)
 * and is the legend item of its label.
 */
public class JPiechart extends JGraph {

    public JPiechart(Applet applet) {
        super(applet);
    }

    /**
     * Every SliceData value gets an item, including zero or negative ones that drawPie skips, so
     * legend index i always matches slice index i; a missing label becomes "Slice n".
     */
    protected void collectLegendItems() {
        double[] v = getNumbers("SliceData");
        for (int i = 0; i < v.length; i++)
            addLegendItem(str(getTuple("SliceLabels", i), 0, "Slice " + (i + 1)), sliceColor(i), "SliceData");
    }

    /** The colour of slice i: its SliceColors entry, else the ColorTable colour of set i. */
    protected Color sliceColor(int i) {
        // A null fallback makes a missing or unreadable SliceColors entry fall through to the
        // shared set colours.
        Color c = color(getTuple("SliceColors", i), 0, null);
        return (c != null) ? c : getSeriesColor(i);
    }

    protected void drawChart(Graphics2D g, Rectangle plot) {
        double[] values = getNumbers("SliceData");
        int n = values.length;
        Color[] colors = new Color[n];
        String[] labels = new String[n];
        double[] pos = new double[n];
        String[] params = new String[n];
        int[] index = new int[n];
        Vector[] al = new Vector[n];
        // The arrays are parallel by slice index. Every active label names the "SliceData"
        // parameter with its own index, so a dwell or click leads back to the value it came from.
        for (int i = 0; i < n; i++) {
            colors[i] = sliceColor(i);
            labels[i] = str(getTuple("SliceLabels", i), 0, null);
            pos[i] = num(getTuple("SlicePos", i), 0, 0);
            params[i] = "SliceData";
            index[i] = i;
            al[i] = getActiveLabelTuple("ActiveLabels", i);
        }
        // The slice animation group is registered before drawPie, which may add its SLICESLIDE
        // group to the same list.
        addGroupData(GroupType.ANIMATEDATA, DataType.SLICESET, "SliceAnimationStyle");
        // PieSquare defaults to a round pie and PieAngle to three o'clock.
        drawPie(g, pieBounds(g, plot, getBoolean("PieSquare", true)), values, colors, labels, pos,
                num(getTuple("PieAngle", 0), 0, 0), params, index, al);
    }

    /** The bounds of a pie in r, leaving room for exterior labels; a square unless square is false. */
    protected Rectangle2D pieBounds(Graphics2D g, Rectangle r, boolean square) {
        double margin = 4;
        // Exterior labels need room outside the pie: 12% of the shorter side for the leader line
        // and label, plus one line of label text. For example, a 400x300 area with a 15-pixel font
        // gives a margin of 4 + 36 + 15 = 55.
        if (labelsOn() && "EXTERIOR".equalsIgnoreCase(getString("SliceLabelStyle", "EXTERIOR")))
            margin += Math.min(r.width, r.height) * 0.12 + g.getFontMetrics(getTextStyle(getTuple("SliceLabel", 0), 1).font).getHeight();
        // Continuing the example, w = 290 and h = 190. The floor of 4 keeps the pie drawable when
        // the area is smaller than its margins.
        double w = Math.max(r.width - 2 * margin, 4), h = Math.max(r.height - 2 * margin, 4);
        // A square pie takes the shorter side (190x190 here) and stays centred in r.
        if (square)
            w = h = Math.min(w, h);
        return new Rectangle2D.Double(r.getCenterX() - w / 2, r.getCenterY() - h / 2, w, h);
    }

    private boolean labelsOn() {
        Vector t = getTuple("SliceLabel", 0);
        // Labels are drawn only when the SliceLabel state is on (on when unset) and the style is
        // not NONE; pieBounds and drawPie both rely on this test.
        return isOn(t, 0, true) && !"NONE".equalsIgnoreCase(getString("SliceLabelStyle", "EXTERIOR"));
    }

    /**
     * Draws one pie: slice i of values (negative and missing values draw nothing) in colours[i],
     * pulled out by pos[i] of the radius, recorded as an active label of params[i], index[i]
     * with the tuple al[i], and as a highlight shape of legend item i.
     */
    protected void drawPie(Graphics2D g, Rectangle2D b, double[] values, Color[] colors, String[] labels, double[] pos,
                           double startAngle, String[] params, int[] index, Vector[] al) {
        // Only positive values count toward the total, so zero, negative and NaN entries take no
        // share of the circle.
        double total = 0;
        for (int i = 0; i < values.length; i++)
            if (values[i] > 0)
                total += values[i];
        // With nothing positive there is no pie to draw, and no group data is added.
        if (total <= 0)
            return;
        Vector border = getTuple("SliceBorder", 0);
        // with SliceSlide ON each slice is a group that an SVG image lets slide out when clicked
        boolean slide = getBoolean("SliceSlide", false);
        boolean listed = false;
        // The SLICESLIDE entry is checked for first, so repeated calls on the same group data add
        // it only once.
        for (int i = 0; i < getGroupData().size(); i++)
            listed |= getGroupData().get(i).getGroupType() == GroupType.SLICESLIDE;
        if (slide && !listed)
            getGroupData().add(new GroupData(GroupType.SLICESLIDE, DataType.SLICESET, AnimationStyle.ChartStyle.GROW));
        // Angles are in degrees, counter-clockwise, as Arc2D measures them.
        double angle = startAngle;
        // Percentages keep at most one decimal, so 1/3 of the total prints as "33.3%".
        DecimalFormat pf = new DecimalFormat("0.#");
        for (int i = 0; i < values.length; i++) {
            // This is written negated so that NaN, for which every comparison is false, is skipped
            // along with non-positive values.
            if (!(values[i] > 0))
                continue;
            // Each slice's share of 360 degrees. For values 1 and 3 the total is 4, so the extents
            // are 90 and 270.
            double extent = values[i] / total * 360;
            double mid = Math.toRadians(angle + extent / 2);
            // The pull-out offset lies along the slice's middle angle, as a fraction of each
            // half-axis. The y term is negated because screen y grows downward. For example, pos
            // 0.1 on a 200-wide pie with mid at 0 moves the slice 10 pixels right.
            double dx = Math.cos(mid) * pos[i] * b.getWidth() / 2, dy = -Math.sin(mid) * pos[i] * b.getHeight() / 2;
            // A lone slice, or one holding the whole total, is drawn as a full 360-degree arc so
            // that rounding leaves no gap.
            Shape arc = new GeneralPath(new Arc2D.Double(b.getX() + dx, b.getY() + dy, b.getWidth(), b.getHeight(), angle,
                    (values.length == 1 || extent >= 360) ? 360 : extent, Arc2D.PIE));
            String pct = pf.format(values[i] / total * 100) + "%";
            // The dwell text reads "label: value (pct)", or just "value (pct)" when the slice has
            // no label.
            String text = (labels[i] != null ? labels[i] + ": " : "") + formatValue(values[i]) + " (" + pct + ")";
            if (slide)
                beginGroup(g);
            // The legend index i goes with the shape, so highlighting legend item i picks out this
            // slice.
            fillShape(g, arc, colors[i], i, text, params[i], index[i], al[i]);
            // In the SliceBorder tuple, element 0 is the style, 1 the width and 2 the colour. An
            // empty tuple or the style NONE draws no outline.
            if (!border.isEmpty() && !"NONE".equalsIgnoreCase(str(border, 0, "SOLID"))) {
                g.setColor(color(border, 2, Color.black));
                g.setStroke(new BasicStroke((float) num(border, 1, 1)));
                g.draw(arc);
            }
            // The label is drawn inside the slide group, so it moves out together with its slice.
            if (labelsOn())
                drawSliceLabel(g, b, dx, dy, mid, labels[i], values[i], pct);
            if (slide)
                endGroup(g, GroupType.SLICESLIDE, Collections.singletonMap("angle", String.valueOf(angle + extent / 2)));
            // The next slice starts where this one ends, so the slices follow one another
            // counter-clockwise from startAngle.
            angle += extent;
        }
        // The stroke is reset because the border drawing may have widened it.
        g.setStroke(new BasicStroke(1f));
    }

    /** Draws the label of a slice whose middle is at angle mid (radians). */
    private void drawSliceLabel(Graphics2D g, Rectangle2D b, double dx, double dy, double mid, String label, double value,
                                String pct) {
        TextStyle ts = getTextStyle(getTuple("SliceLabel", 0), 1);
        StringBuffer sb = new StringBuffer();
        // The list is copied before it may be changed. When SliceLabelContent is empty, only the
        // slice label is shown.
        Vector content = new Vector(getList("SliceLabelContent"));
        if (content.isEmpty())
            content.addElement("LABEL");
        // The parts are joined by the delimiter, a line break unless set. Only line breaks split
        // the text into lines below, so any other delimiter keeps the parts on one line.
        String delim = getString("SliceLabelContentDelimiter", "\n");
        for (int i = 0; i < content.size(); i++) {
            String c = String.valueOf(content.elementAt(i)).toUpperCase();
            // Any entry that starts with PERCENTAGE shows the percentage. Unknown entries, and
            // LABEL for a slice without a label, give null and are left out.
            String part = c.equals("LABEL") ? label : c.equals("DATA") ? formatValue(value) : c.startsWith("PERCENTAGE") ? pct : null;
            if (part == null)
                continue;
            if (sb.length() > 0)
                sb.append(delim);
            sb.append(part);
        }
        // A slice with nothing to show draws no label and no leader line.
        if (sb.length() == 0)
            return;
        // labelsOn has already ruled out NONE, so any style other than RADIAL is treated as
        // exterior.
        boolean exterior = !"RADIAL".equalsIgnoreCase(getString("SliceLabelStyle", "EXTERIOR"));
        // LabelPos (0.6 unless set) is used only for radial labels; exterior labels always sit at
        // 1.12 of the radius.
        double f = num(getTuple("LabelPos", 0), 0, 0.6);
        double rx = b.getWidth() / 2, ry = b.getHeight() / 2;
        // The centre includes the pull-out offset, so labels follow a moved slice. sin is negated
        // for screen y, as in drawPie.
        double cx = b.getCenterX() + dx, cy = b.getCenterY() + dy, cos = Math.cos(mid), sin = -Math.sin(mid);
        double x, y;
        if (exterior) {
            // 1.12 matches the 12% of the shorter side that pieBounds keeps free for exterior
            // labels.
            double ex = cx + cos * rx * 1.12, ey = cy + sin * ry * 1.12;
            Vector line = getTuple("SliceLabelLine", 0);
            if (!"NONE".equalsIgnoreCase(str(line, 0, "SOLID"))) {
                g.setColor(color(line, 2, Color.black));
                g.setStroke(new BasicStroke((float) num(line, 1, 1)));
                g.draw(new Line2D.Double(cx + cos * rx, cy + sin * ry, ex, ey));
            }
            // The text starts 3 pixels beyond the line end, on the side of the pie the slice
            // faces.
            x = ex + (cos >= 0 ? 3 : -3);
            y = ey;
        } else {
            x = cx + cos * rx * f;
            y = cy + sin * ry * f;
        }
        String[] lines = sb.toString().split("\n");
        int lh = g.getFontMetrics(ts.font).getHeight();
        // The block of lines is centred vertically on the anchor. For example, two 14-pixel lines
        // start 14 pixels above y.
        double top = y - lines.length * lh / 2.0;
        // Exterior labels pass -1 for slices on the right and 1 on the left; radial labels pass 0.
        for (int i = 0; i < lines.length; i++)
            drawText(g, lines[i], ts, x, top + i * lh, exterior ? (cos >= 0 ? -1 : 1) : 0, -1);
    }

    /** A value as text: whole numbers without decimals. */
    protected static String formatValue(double v) {
        // Whole numbers print without a decimal point, so 3.0 gives "3" and 2.5 gives "2.5".
        // Magnitudes of 1e15 and above, and NaN, keep the plain double text.
        return (v == Math.rint(v) && Math.abs(v) < 1e15) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
