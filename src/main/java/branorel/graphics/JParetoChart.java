/*
 * Reorders a bar chart's categories by their total over all data sets, largest first, and overlays
 * the cumulative percentage. order computes that sorting, and barValues and barLabels both apply
 * it to the inherited values and labels, so bars and labels stay together. computeData adds 0 and
 * 100 to the right axis. drawData draws the bars, then the cumulative line, a circle with an
 * active label and value label at each point, and optionally the 80% line.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.Vector;

import branorel.graphics.animation.GroupType;

/**
 * A Pareto chart: the categories of a bar chart sorted by their total (of all data sets), largest
 * first, with the cumulative percentage as a line on the right axis (0 to 100). The line takes
 * its colour from CumulativeLineStyle; ShowEightyTwentyLines = ON adds the 80% line.
 */
public class JParetoChart extends JBarchart {

    public JParetoChart(Applet applet) {
        super(applet);
    }

    /** The categories in drawing order (largest total first). */
    private int[] order(double[][] v) {
        int m = 0;
        for (int i = 0; i < v.length; i++)
            m = Math.max(m, v[i].length);
        // NaN values, and missing entries in shorter sets, add nothing to a category's total.
        final double[] total = new double[m];
        Integer[] idx = new Integer[m];
        for (int j = 0; j < m; j++) {
            idx[j] = Integer.valueOf(j);
            for (int i = 0; i < v.length; i++)
                if (j < v[i].length && !Double.isNaN(v[i][j]))
                    total[j] += v[i][j];
        }
        // Comparing b with a sorts descending; the sort is stable, so equal totals keep their
        // original order.
        java.util.Arrays.sort(idx, new java.util.Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return Double.compare(total[b.intValue()], total[a.intValue()]);
            }
        });
        int[] o = new int[m];
        for (int j = 0; j < m; j++)
            o[j] = idx[j].intValue();
        return o;
    }

    protected double[][] barValues() {
        double[][] raw = super.barValues();
        int[] o = order(raw);
        double[][] v = new double[raw.length][o.length];
        for (int i = 0; i < raw.length; i++)
            for (int j = 0; j < o.length; j++)
                v[i][j] = o[j] < raw[i].length ? raw[i][o[j]] : Double.NaN;
        return v;
    }

    protected Vector barLabels() {
        Vector raw = super.barLabels();
        int[] o = order(super.barValues());
        Vector l = new Vector();
        for (int j = 0; j < o.length; j++)
            l.addElement(o[j] < raw.size() ? raw.elementAt(o[j]) : String.valueOf(o[j] + 1));
        return l;
    }

    protected void computeData() {
        super.computeData();
        // The right axis always spans at least 0 to 100 for the percentages.
        include(rightAxis, 0);
        include(rightAxis, 100);
    }

    /** The cumulative percentages of the sorted categories. */
    private double[] cumulative(double[][] v) {
        int m = 0;
        for (int i = 0; i < v.length; i++)
            m = Math.max(m, v[i].length);
        double[] c = new double[m];
        double sum = 0;
        for (int j = 0; j < m; j++) {
            for (int i = 0; i < v.length; i++)
                if (j < v[i].length && !Double.isNaN(v[i][j]))
                    sum += v[i][j];
            // Running total after each category: totals 50, 30 and 20 give 50, 80 and 100, which
            // become 50%, 80% and 100% below; a zero grand total gives all zeros.
            c[j] = sum;
        }
        for (int j = 0; j < m; j++)
            c[j] = (sum == 0) ? 0 : c[j] * 100 / sum;
        return c;
    }

    protected void drawData(Graphics2D g, Rectangle plot) {
        super.drawData(g, plot);
        // barValues here is the sorted override, so the percentages line up with the bars as
        // drawn.
        double[] c = cumulative(barValues());
        Vector labels = barLabels();
        Vector style = getTuple("CumulativeLineStyle", 0);
        Color color = color(style, 2, Color.black);
        Path2D.Double path = new Path2D.Double();
        for (int j = 0; j < c.length; j++) {
            // Points sit at the middle of each category slot, j + 0.5, measured on the right axis.
            double[] p = point(j + 0.5, c[j], rightAxis);
            if (j == 0)
                path.moveTo(p[0], p[1]);
            else
                path.lineTo(p[0], p[1]);
        }
        beginGroup(g);
        g.setColor(color);
        // The width is entry 1 of CumulativeLineStyle, 2 by default and at least 1.
        g.setStroke(new BasicStroke(Math.max(1, intAt(style, 1, 2))));
        g.draw(path);
        g.setStroke(new BasicStroke(1f));
        endGroup(g, GroupType.ANIMATEDATA);
        String name = getString("CumulativeLineSetName", "Cumulative");
        for (int j = 0; j < c.length; j++) {
            double[] p = point(j + 0.5, c[j], rightAxis);
            Shape s = symbolShape("CIRCLE", p[0], p[1], 6);
            g.setColor(color);
            g.fill(s);
            Object l = j < labels.size() ? labels.elementAt(j) : null;
            // Percentages are rounded to one decimal, e.g. 83.333 shows as 83.3.
            addActiveLabel(name + ", " + (l == null ? String.valueOf(j + 1) : l.toString()) + ": " + fmt(Math.rint(c[j] * 10) / 10) + "%",
                    s, "CumulativeLineSetName", j, null);
            drawPointValueLabel(g, fmt(Math.rint(c[j] * 10) / 10) + "%", s.getBounds2D(), getString("CumulativeLineValueLabelStyle", null),
                    "CumulativeLineValueLabel", "CumulativeLineValueLabelBox");
        }
        if (getBoolean("ShowEightyTwentyLines", false)) {
            Vector es = getTuple("EightyTwentyLineStyle", 0);
            g.setColor(color(es, 2, Color.gray));
            // The 80% line spans the whole plot width at the right axis's pixel for 80, in entry 2
            // of EightyTwentyLineStyle, grey by default.
            int y = (int) Math.round(pixel(rightAxis, 80));
            g.drawLine(plot.x, y, plot.x + plot.width, y);
        }
    }
}
