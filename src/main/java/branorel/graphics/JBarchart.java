/*
 * Draws bar charts. It feeds each category's values, or their stacked totals, to the value axes,
 * then places one rectangle per value within its category slot. computeData and drawData walk the
 * sets and values in the same order and share barValues and isStacked, so the scale found in
 * computeData covers everything drawData places. The parameter names come from setsParam and
 * dataSetPrefix, which subclasses can override.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupType;

/**
 * A bar chart: one bar per value of each data set (DataSets = ("name", colour), ...;
 * DataSet1 = 100, 125, ...), one category per value index labelled by BarLabels. GraphType
 * GROUP (the default) sets the sets' bars side by side, STACK stacks them; BarWidth is the
 * percentage of a category's width the bars take (75 unless set). The active labels of bar j of
 * set n come from ActiveLabels(n) item j, else its dwell text is "set, label: value".
 */
public class JBarchart extends JDataChart {

    public JBarchart(Applet applet) {
        super(applet);
    }

    /** The list parameter naming the data sets. */
    protected String setsParam() {
        return "DataSets";
    }

    /** The prefix of the numbered data set parameters. */
    protected String dataSetPrefix() {
        return "DataSet";
    }

    protected int barSetCount() {
        return countSets(setsParam(), dataSetPrefix());
    }

    protected boolean isStacked() {
        // GROUPSTACK is drawn the same as STACK; any other value, GROUP included, puts the bars
        // side by side.
        String t = getString("GraphType", "GROUP").toUpperCase();
        return t.equals("STACK") || t.equals("GROUPSTACK");
    }

    /** The fraction of a category's width the bars take. */
    protected double barFraction() {
        Vector w = getList("BarWidth");
        // A width outside 0 to 100 percent, or no width at all, falls back to 75; for example
        // BarWidth 80 gives 0.8.
        double p = num(w, 0, 75);
        if (p <= 0 || p > 100)
            p = 75;
        return p / 100.0;
    }

    protected void collectLegendItems() {
        int n = barSetCount();
        for (int i = 0; i < n; i++)
            addLegendItem(dataSetName(setsParam(), i), dataSetColor(setsParam(), i), dataSetPrefix() + (i + 1));
    }

    /** The values of each data set. */
    protected double[][] barValues() {
        int n = barSetCount();
        double[][] v = new double[n][];
        for (int i = 0; i < n; i++)
            v[i] = dataSetValues(dataSetPrefix(), i);
        return v;
    }

    /** The category labels of the bars. */
    protected Vector barLabels() {
        return getList("BarLabels");
    }

    protected void computeData() {
        // Bars grow from zero, so the value axes must include it (see JDataChart.scale).
        includeZero = true;
        double[][] v = barValues();
        int m = 0;
        // The longest set decides the number of categories; shorter sets leave their remaining
        // slots empty.
        for (int i = 0; i < v.length; i++)
            m = Math.max(m, v[i].length);
        setCategories(m, barLabels());
        boolean stack = isStacked();
        for (int j = 0; j < m; j++) {
            double pos = 0, neg = 0;
            for (int i = 0; i < v.length; i++) {
                // Missing values are skipped here and in drawData alike, leaving a gap and adding
                // nothing to a stack.
                if (j >= v[i].length || Double.isNaN(v[i][j]))
                    continue;
                NFAxis a = valueAxisOf("DataAxis", i);
                // Stacks keep separate positive and negative totals per category, so the axis
                // covers the highest and lowest stack ends; for example 30, -10 and 20 give ends
                // of 50 and -10.
                if (stack) {
                    if (v[i][j] >= 0)
                        pos += v[i][j];
                    else
                        neg += v[i][j];
                    include(a, pos);
                    include(a, neg);
                } else {
                    include(a, v[i][j]);
                }
            }
        }
        // Marks the default value axis as used and makes it cover zero, even when every set names
        // another axis.
        include(valueAxis(false), 0);
        addGroupData(GroupType.ANIMATEDATA, DataType.DATASET, "BarAnimationStyle");
    }

    protected void drawData(Graphics2D g, Rectangle plot) {
        double[][] v = barValues();
        Vector labels = barLabels();
        boolean stack = isStacked();
        double frac = barFraction();
        int n = v.length;
        int m = 0;
        for (int i = 0; i < n; i++)
            m = Math.max(m, v[i].length);
        // {bar, set, value} of the value labels, drawn over all bars
        Vector valueLabels = new Vector();
        for (int j = 0; j < m; j++) {
            double pos = 0, neg = 0;
            for (int i = 0; i < n; i++) {
                if (j >= v[i].length || Double.isNaN(v[i][j]))
                    continue;
                NFAxis a = valueAxisOf("DataAxis", i);
                double c0, c1, v0, v1;
                if (stack) {
                    // A stack fills frac of the category and is centred in it: with frac 0.75 it
                    // spans j + 0.125 to j + 0.875.
                    c0 = j + (1 - frac) / 2;
                    c1 = c0 + frac;
                    if (v[i][j] >= 0) {
                        // Each bar starts at the running total of its own sign, matching the
                        // totals that computeData included.
                        v0 = pos;
                        pos += v[i][j];
                        v1 = pos;
                    } else {
                        v0 = neg;
                        neg += v[i][j];
                        v1 = neg;
                    }
                } else {
                    // Side by side, each set takes frac / n of the slot, placed by its index even
                    // when another set lacks value j. For example, 3 sets at 0.75 give set 1 the
                    // span j + 0.375 to j + 0.625.
                    double w = frac / n;
                    c0 = j + (1 - frac) / 2 + i * w;
                    c1 = c0 + w;
                    v0 = 0;
                    v1 = v[i][j];
                }
                Rectangle2D r = rect(c0, c1, v0, v1, a);
                // The category text falls back to the 1-based index when BarLabels is short or
                // holds null.
                String cat = (j < labels.size() && labels.elementAt(j) != null) ? labels.elementAt(j).toString() : String.valueOf(j + 1);
                String text = dataSetName(setsParam(), i) + ", " + cat + ": " + fmt(v[i][j]);
                drawBar(g, r, dataSetColor(setsParam(), i), i, text, j);
                valueLabels.addElement(new Object[] {r, Integer.valueOf(i), Double.valueOf(v[i][j])});
            }
        }
        // Value labels are drawn only after every bar, so no later bar covers them.
        for (int k = 0; k < valueLabels.size(); k++) {
            Object[] l = (Object[]) valueLabels.elementAt(k);
            drawBarValueLabel(g, (Rectangle2D) l[0], ((Integer) l[1]).intValue(), ((Double) l[2]).doubleValue());
        }
    }

    /**
     * Draws the value label of bar r of set i with value v at the set's BarValueLabelStyle:
     * EXTERNAL beyond the bar's end, TOP inside at its end, CENTER, BOTTOM inside at its base
     * (NONE, the default, draws none), in the BarValueLabel style and BarValueLabelBox.
     */
    protected void drawBarValueLabel(Graphics2D g, Rectangle2D r, int i, double v) {
        // Item 0 of the set's BarValueLabelStyle tuple chooses the place; values other than those
        // named below, such as EXTERNAL, put the label outside.
        String place = str(getTuple("BarValueLabelStyle", i), 0, "NONE").toUpperCase();
        if (place.equals("NONE"))
            return;
        // d: +1 where the bar's end lies right of (or above) its base
        int d = (v < 0) ? -1 : 1;
        // side -1 moves the label inward from the bar's end (TOP), 0 centres it, and 1 moves it
        // outward. BOTTOM reuses 1 at the base, where moving away from the base leads into the
        // bar.
        int side = place.equals("TOP") ? -1 : place.equals("CENTER") ? 0 : 1;
        boolean atEnd = !place.equals("BOTTOM");
        // dir: +1 puts the label right of (above) the bar's end or base, -1 left of (below) it
        int dir = d * side;
        String text = fmt(v);
        if (isHorizontal()) {
            // In the horizontal layout a bar's end is its right edge for positive values and its
            // left edge for negative ones.
            double x = side == 0 ? r.getCenterX() : atEnd == (d > 0) ? r.getMaxX() : r.getMinX();
            drawValueLabel(g, text, x + 2 * dir, r.getCenterY(), -dir, 0, "BarValueLabel", "BarValueLabelBox");
        } else {
            // For an upright positive bar from y 100 to 200, EXTERNAL anchors at y 98 above its
            // end, TOP at 102 inside it, and BOTTOM at 198 inside its base.
            double y = side == 0 ? r.getCenterY() : atEnd == (d > 0) ? r.getMinY() : r.getMaxY();
            drawValueLabel(g, text, r.getCenterX(), y - 2 * dir, 0, dir, "BarValueLabel", "BarValueLabelBox");
        }
    }

    /** Draws one bar of set i, value index j, with its active label. */
    protected void drawBar(Graphics2D g, Rectangle2D r, Color c, int i, String text, int j) {
        // The set's data-set parameter name and j go with the shape, so the active label refers to
        // this value.
        fillShape(g, r, c, i, text, dataSetPrefix() + (i + 1), j, getActiveLabelTuple("ActiveLabels" + (i + 1), j));
    }
}
