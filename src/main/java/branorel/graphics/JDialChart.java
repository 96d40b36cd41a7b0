/*
 * Draws dial gauges that share one centre: for each Dials entry, or for one default dial when the
 * list is empty, it paints the face, then the sectors, then the tics and tic labels, then the
 * hands, so each layer covers the one before. drawChart stores the centre and the two radii in cx,
 * cy, rx and ry; point, ring and every draw method read these fields, so they hold valid values
 * only during and after a drawChart call. angleOf maps values linearly onto the angles between a
 * dial's start and stop, clamped to its scale. Settings for each dial, hand and sector are found
 * by name through named, and rest strips the name before a tuple is passed on as an active label
 * tuple.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Vector;

import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupType;

/**
 * The dial chart: gauges with a scale, coloured sectors and hands, all dials sharing the centre.
 * <p>
 * Dials lists the dials, ("name", start angle, stop angle, radius percent, tic position NONE,
 * INSIDE or OUTSIDE); angles are degrees clockwise from twelve o'clock. The other dial parameters
 * are lists of tuples that begin with the dial's name: DialScale (min, max, step), DialFills
 * (colour, mode), DialBorders (line style, thickness, colour, mode), DialTics (colour, width,
 * length), DialTicLabelStyles (ON/OFF, position, colour, font, size), DialTicLabels (the labels)
 * and DialActiveLabels. Hands lists ("name", tip colour, shaft colour, "dial", "label"); HandData
 * (value, length percent), HandStyles (style, tip width, shaft width) and HandActiveLabels begin
 * with the hand's name. Sectors lists ("name", colour, "dial", outer radius, inner radius,
 * "label") in percent of the dial's radius; SectorData (start value, stop value), SectorColors
 * and SectorActiveLabels begin with the sector's name. DialSquare ON keeps the dials circles
 * (the default is {@link NFDialChart#ALWAYS_CIRCLE_DEFAULT}). Hands and sectors get active
 * labels; the hands are the legend items.
 */
public class JDialChart extends JGraph {

    /**
     * The centre and the two half-axes of a full-size dial, in pixels. rx and ry differ, giving
     * elliptical dials, unless DialSquare makes them equal.
     */
    private double cx, cy, rx, ry;

    public JDialChart(Applet applet) {
        super(applet);
    }

    /**
     * Legend item i is hand i, the same index drawHands passes to addHighlightShape. The item text
     * prefers the hand's label attribute, then its name, then "Hand n" counting from 1.
     */
    protected void collectLegendItems() {
        Vector hands = getList("Hands");
        for (int i = 0; i < hands.size(); i++) {
            Vector h = getTuple("Hands", i);
            addLegendItem(str(h, 4, str(h, 0, "Hand " + (i + 1))), handColor(h), "Hands");
        }
    }

    private static Color handColor(Vector hand) {
        // The tip colour wins, then the shaft colour, then black.
        return color(hand, 1, color(hand, 2, Color.black));
    }

    /** The tuple of a list parameter whose first attribute is name, or an empty tuple. */
    protected Vector named(String param, String name) {
        // Only tuples are searched and the first match wins. A null name never matches, so an
        // unnamed dial, hand or sector gets every default.
        Vector list = getList(param);
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            if (o instanceof Vector && name != null && name.equals(str((Vector) o, 0, null)))
                return (Vector) o;
        }
        // Returns an empty tuple rather than null, so the str, num and color readers simply return
        // their defaults.
        return new Vector();
    }

    /** The tuple less its first attribute (the name), or null when it has no more. */
    protected static Vector rest(Vector t) {
        // Returns a copy from attribute 1 on, or null for a missing or name-only entry;
        // drawDialFace takes null to mean the dial has no active label.
        return (t.size() < 2) ? null : new Vector(t.subList(1, t.size()));
    }

    /** The point at an angle (degrees clockwise from twelve o'clock) and fraction of the radius. */
    private Point2D point(double angle, double f) {
        double a = Math.toRadians(angle);
        // sin gives x and -cos gives y in screen coordinates, so angle 0 points straight up and 90
        // to the right; e.g. angle 90 with f = 1 gives (cx + rx, cy).
        return new Point2D.Double(cx + Math.sin(a) * rx * f, cy - Math.cos(a) * ry * f);
    }

    /** The ring sector between two angles and two fractions of the radius. */
    private Shape ring(double a0, double a1, double f0, double f1) {
        // Arc2D counts degrees counter-clockwise from three o'clock, so dial angle a becomes 90 -
        // a and a clockwise sweep becomes a negative extent; e.g. a0 = 0, a1 = 90 gives start 90,
        // extent -90, the upper-right quarter. A sweep of a full turn or more is capped at one
        // turn.
        double start = 90 - a0, extent = -(a1 - a0);
        if (Math.abs(extent) >= 360)
            extent = -360;
        Area outer = new Area(new Arc2D.Double(cx - rx * f1, cy - ry * f1, 2 * rx * f1, 2 * ry * f1, start, extent, Arc2D.PIE));
        // An inner fraction above 0 cuts out a hole of that radius, turning the pie into a band;
        // at 0 the pie reaches the centre.
        if (f0 > 0)
            outer.subtract(new Area(new Ellipse2D.Double(cx - rx * f0, cy - ry * f0, 2 * rx * f0, 2 * ry * f0)));
        return outer;
    }

    protected void drawChart(Graphics2D g, Rectangle plot) {
        boolean square = getBoolean("DialSquare", NFDialChart.ALWAYS_CIRCLE_DEFAULT);
        cx = plot.getCenterX();
        cy = plot.getCenterY();
        // Leaves a margin of 4 px on every side of the plot.
        rx = plot.width / 2.0 - 4;
        ry = plot.height / 2.0 - 4;
        if (square)
            rx = ry = Math.min(rx, ry);
        // At least one pass, so a chart with no Dials still draws one dial with all defaults.
        int n = Math.max(getList("Dials").size(), 1);
        // Listed once for all dials; the sectors and hands are drawn in ANIMATEDATA groups, styled
        // by DialHandAnimationStyle.
        addGroupData(GroupType.ANIMATEDATA, DataType.DATASET, "DialHandAnimationStyle");
        for (int d = 0; d < n; d++) {
            Vector dial = getTuple("Dials", d);
            String name = str(dial, 0, null);
            // The defaults are a nearly full turn from 0 to 359 degrees at 100 percent; f is the
            // dial's radius as a fraction of rx and ry.
            double start = num(dial, 1, 0), stop = num(dial, 2, 359), f = num(dial, 3, 100) / 100;
            // The default dial with no Dials entry has tics inside; a listed dial with no tic
            // attribute has none.
            String ticPos = str(dial, 4, dial.isEmpty() ? "INSIDE" : "NONE").toUpperCase();
            Vector scale = named("DialScale", name);
            double min = num(scale, 1, 0), max = num(scale, 2, 100);
            // Keeps angleOf from dividing by zero: a scale with no range is widened to one unit.
            if (max == min)
                max = min + 1;
            // The default step gives ten intervals, e.g. 0 to 100 ticks every 10.
            double step = num(scale, 3, (max - min) / 10);
            drawDialFace(g, d, name, start, stop, f);
            drawSectors(g, d, name, start, stop, f, min, max);
            if (!ticPos.equals("NONE"))
                drawTics(g, name, start, stop, f, min, max, step, ticPos.equals("OUTSIDE"));
            drawHands(g, d, name, start, stop, f, min, max);
        }
        g.setStroke(new BasicStroke(1f));
    }

    private double angleOf(double v, double start, double stop, double min, double max) {
        // Values outside the scale are clamped to its ends, so nothing swings past start or stop.
        // E.g. min 0, max 100, start 0, stop 270: the value 50 gives 135 and the value 150 gives
        // 270.
        double t = Math.max(0, Math.min(1, (v - min) / (max - min)));
        return start + t * (stop - start);
    }

    private void drawDialFace(Graphics2D g, int d, String name, double start, double stop, double f) {
        Vector fill = named("DialFills", name);
        Vector border = named("DialBorders", name);
        // A sweep of 359 degrees or more is drawn as a whole ellipse, so the default 0-to-359 dial
        // appears closed.
        boolean full = Math.abs(stop - start) >= 359;
        // The border's mode wins over the fill's. ENDTOEND closes a partial face with a straight
        // chord, NONE leaves the arc open, and anything else closes it through the centre.
        String mode = str(border, 4, str(fill, 2, "CENTER")).toUpperCase();
        Shape face;
        if (full)
            face = new Ellipse2D.Double(cx - rx * f, cy - ry * f, 2 * rx * f, 2 * ry * f);
        else
            face = new Arc2D.Double(cx - rx * f, cy - ry * f, 2 * rx * f, 2 * ry * f, 90 - start, -(stop - start),
                    mode.equals("ENDTOEND") ? Arc2D.CHORD : mode.equals("NONE") ? Arc2D.OPEN : Arc2D.PIE);
        // With no fill colour the face is not filled.
        Color fc = color(fill, 1, null);
        if (fc != null) {
            g.setColor(fc);
            g.fill(face);
        }
        // A border is drawn unless its style is NONE, so a dial with no DialBorders entry still
        // gets a 1 px black outline.
        if (!"NONE".equalsIgnoreCase(str(border, 1, "SOLID"))) {
            g.setColor(color(border, 3, Color.black));
            g.setStroke(new BasicStroke((float) num(border, 2, 1)));
            g.draw(face);
        }
        // The face gets an active label only when a DialActiveLabels tuple for this dial has more
        // than its name.
        Vector al = rest(named("DialActiveLabels", name));
        if (al != null && getBoolean("DialActiveLabelsEnabled", true))
            addActiveLabel(name, new GeneralPath(face), "Dials", d, al);
    }

    private void drawSectors(Graphics2D g, int d, String dialName, double start, double stop, double f, double min, double max) {
        Vector sectors = getList("Sectors");
        for (int i = 0; i < sectors.size(); i++) {
            Vector s = getTuple("Sectors", i);
            String dial = str(s, 2, null);
            // A sector without a dial attribute belongs to the first dial only; otherwise its dial
            // attribute must equal this dial's name exactly.
            if (dial == null ? d != 0 : !dial.equals(dialName))
                continue;
            String name = str(s, 0, null);
            Vector data = named("SectorData", name);
            // Missing data makes the sector span the whole scale.
            double v0 = num(data, 1, min), v1 = num(data, 2, max);
            // Colour order: the SectorColors entry, then the sector's own colour, then the series
            // colour for its index.
            Color c = color(named("SectorColors", name), 1, color(s, 1, getSeriesColor(i)));
            // The radii are percentages of the dial radius scaled by f, outer defaulting to 100
            // and inner to 0; e.g. f = 0.8 with outer 90 and inner 70 gives a band from 0.56 to
            // 0.72 of rx and ry.
            Shape shape = ring(angleOf(v0, start, stop, min, max), angleOf(v1, start, stop, min, max),
                    f * num(s, 4, 0) / 100, f * num(s, 3, 100) / 100);
            // The label shows the values as given, even where the drawn angles were clamped.
            String label = str(s, 5, name) + ": " + JPiechart.formatValue(v0) + " - " + JPiechart.formatValue(v1);
            beginGroup(g);
            g.setColor(c);
            g.fill(shape);
            endGroup(g, GroupType.ANIMATEDATA);
            // Every sector gets an active label with this text unless they are disabled; a
            // SectorActiveLabels tuple can only replace the text and add a url and target.
            if (getBoolean("SectorActiveLabelsEnabled", true))
                addActiveLabel(label, shape, "Sectors", i, rest(named("SectorActiveLabels", name)));
        }
    }

    private void drawTics(Graphics2D g, String name, double start, double stop, double f, double min, double max, double step,
                          boolean outside) {
        Vector tics = named("DialTics", name);
        Vector style = named("DialTicLabelStyles", name);
        Vector labels = rest(named("DialTicLabels", name));
        g.setColor(color(tics, 1, Color.black));
        g.setStroke(new BasicStroke((float) num(tics, 2, 1)));
        // Turns the tic length into a fraction of rx so that point can place it, e.g. a length of
        // 6 on rx = 150 is 0.04.
        double len = num(tics, 3, 6) / Math.max(rx, 1);
        TextStyle ts = getTextStyle(style, 3);
        boolean showLabels = isOn(style, 1, true);
        // Labels sit at 1.1 of the dial radius for outside tics and at 0.75 for inside ones unless
        // a position is given.
        double lpos = num(style, 2, outside ? 1.1 : 0.75);
        // count is the number of steps, so count + 1 tics are drawn from min up to the last step
        // not past max. The 1e-9 absorbs rounding: 0 to 0.3 by 0.1 gives 3 steps and 4 tics, where
        // floor alone gives 2. count is capped at 200, and a step of 0 or less draws just the tic
        // at min.
        int count = (step > 0) ? (int) Math.min(Math.floor((max - min) / step + 1e-9), 200) : 0;
        for (int k = 0; k <= count; k++) {
            double v = min + k * step;
            double a = angleOf(v, start, stop, min, max);
            // Outside tics run from the rim outward; inside ones run from the rim inward.
            Point2D p0 = point(a, f * (outside ? 1 : 1 - len)), p1 = point(a, f * (outside ? 1 + len : 1));
            // drawText leaves the label colour set, so the tic colour is set again for each tic.
            g.setColor(color(tics, 1, Color.black));
            g.draw(new Line2D.Double(p0, p1));
            if (showLabels) {
                // A DialTicLabels entry replaces the number of tic k; past the end of that list
                // the formatted value is shown.
                String text = (labels != null && k < labels.size()) ? str(labels, k, "") : JPiechart.formatValue(v);
                Point2D lp = point(a, f * lpos);
                drawText(g, text, ts, lp.getX(), lp.getY(), 0, 0);
            }
        }
    }

    private void drawHands(Graphics2D g, int d, String dialName, double start, double stop, double f, double min, double max) {
        Vector hands = getList("Hands");
        for (int i = 0; i < hands.size(); i++) {
            Vector h = getTuple("Hands", i);
            String dial = str(h, 3, null);
            // Hands use the same rule as sectors: a hand without a dial attribute goes on the
            // first dial.
            if (dial == null ? d != 0 : !dial.equals(dialName))
                continue;
            String name = str(h, 0, null);
            Vector data = named("HandData", name);
            Vector style = named("HandStyles", name);
            // A hand without data points at min; its length defaults to the full dial radius.
            double v = num(data, 1, min);
            double a = angleOf(v, start, stop, min, max);
            double len = f * num(data, 2, 100) / 100;
            // The widths are half-widths in pixels, at least 1 each.
            double tipW = Math.max(num(style, 2, 5), 1), shaftW = Math.max(num(style, 3, 1), 1);
            double rad = Math.toRadians(a);
            // (cos a, sin a) is perpendicular to the hand's direction (sin a, -cos a), so adding
            // and subtracting it times a half-width gives the two sides of the shaft and of the
            // head.
            double px = Math.cos(rad), py = Math.sin(rad);
            // The shaft ends and the head begins at three quarters of the hand's length.
            Point2D tip = point(a, len), base = point(a, len * 0.75), center = new Point2D.Double(cx, cy);
            GeneralPath shaft = new GeneralPath();
            shaft.moveTo((float) (center.getX() - px * shaftW), (float) (center.getY() - py * shaftW));
            shaft.lineTo((float) (base.getX() - px * shaftW), (float) (base.getY() - py * shaftW));
            shaft.lineTo((float) (base.getX() + px * shaftW), (float) (base.getY() + py * shaftW));
            shaft.lineTo((float) (center.getX() + px * shaftW), (float) (center.getY() + py * shaftW));
            shaft.closePath();
            GeneralPath head = new GeneralPath();
            head.moveTo((float) (base.getX() - px * tipW), (float) (base.getY() - py * tipW));
            head.lineTo((float) tip.getX(), (float) tip.getY());
            head.lineTo((float) (base.getX() + px * tipW), (float) (base.getY() + py * tipW));
            head.closePath();
            // The union serves as the hand's highlight and active label shape; the shaft and head
            // are still filled separately so they can take different colours.
            Area hand = new Area(shaft);
            hand.add(new Area(head));
            beginGroup(g);
            // The shaft takes its own colour, else the tip colour chain of handColor.
            g.setColor(color(h, 2, handColor(h)));
            g.fill(shaft);
            g.setColor(handColor(h));
            g.fill(head);
            g.setColor(Color.black);
            // A black hub of radius tipW covers the root of the hand at the centre.
            g.fill(new Ellipse2D.Double(cx - tipW, cy - tipW, 2 * tipW, 2 * tipW));
            endGroup(g, GroupType.ANIMATEDATA);
            // The highlight set is the hand's index in Hands, the same index as its legend item.
            addHighlightShape(i, hand);
            if (getBoolean("HandActiveLabelsEnabled", true))
                addActiveLabel(str(h, 4, name) + ": " + JPiechart.formatValue(v), hand, "HandData", i,
                        rest(named("HandActiveLabels", name)));
        }
    }
}
