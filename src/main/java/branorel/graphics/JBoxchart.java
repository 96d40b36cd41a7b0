/*
 * Draws one box plot per data set from its sorted values. Quartiles come from linear
 * interpolation, whiskers reach the furthest values inside the fences, and values beyond the
 * fences are outliers. computeData gives each set a category and includes its smallest and largest
 * values, so the scale covers whiskers and outliers alike. drawData recomputes the statistics from
 * the same sorted values when it draws.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Vector;

import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupType;

/**
 * A box chart: one box plot per data set (DataSets = ("name", colour); DataSet1 = values...),
 * a category each, labelled by BoxLabels or the set names. The box spans the first to the third
 * quartile with a line at the median (MedianColor); the whiskers reach the furthest values within
 * 1.5 box lengths (the fences), values beyond are outliers (OutlierColor); MeanColor adds the
 * mean. BoxWidth is the box's percentage of the category (50 unless set). Active labels of the
 * boxes come from ActiveLabels(n), of the outliers from OutlierActiveLabels(n).
 */
public class JBoxchart extends JDataChart {

    public JBoxchart(Applet applet) {
        super(applet);
    }

    private int count() {
        return countSets("DataSets", "DataSet");
    }

    protected void collectLegendItems() {
        for (int i = 0; i < count(); i++)
            addLegendItem(dataSetName("DataSets", i), dataSetColor("DataSets", i), "DataSet" + (i + 1));
    }

    /** The sorted values of set i. */
    private double[] sorted(int i) {
        // NaN values are packed out in place, then the array is cut to the k kept values before
        // sorting.
        double[] v = dataSetValues("DataSet", i);
        int k = 0;
        for (int j = 0; j < v.length; j++)
            if (!Double.isNaN(v[j]))
                v[k++] = v[j];
        v = Arrays.copyOf(v, k);
        Arrays.sort(v);
        return v;
    }

    /** The quantile q (0..1) of sorted values, interpolated. */
    static double quantile(double[] v, double q) {
        // Empty input gives NaN; drawData skips empty sets before it gets here.
        if (v.length == 0)
            return Double.NaN;
        // The quantile lies at position q * (n - 1) between neighbours. For the values 1, 2, 3, 4
        // the first quartile is at position 0.75, giving 1.75, and the median is 2.5.
        double p = q * (v.length - 1);
        int lo = (int) Math.floor(p);
        int hi = Math.min(lo + 1, v.length - 1);
        return v[lo] + (p - lo) * (v[hi] - v[lo]);
    }

    protected void computeData() {
        int n = count();
        Vector labels = getList("BoxLabels");
        // Without BoxLabels, the set names label the categories.
        if (labels.isEmpty())
            for (int i = 0; i < n; i++)
                labels.addElement(dataSetName("DataSets", i));
        setCategories(n, labels);
        for (int i = 0; i < n; i++) {
            double[] v = sorted(i);
            NFAxis a = valueAxisOf("DataAxis", i);
            // Only non-empty sets reach the axis; empty ones still keep their slot.
            if (v.length > 0) {
                include(a, v[0]);
                include(a, v[v.length - 1]);
            }
        }
        addGroupData(GroupType.ANIMATEDATA, DataType.DATASET, "BoxAnimationStyle");
    }

    protected void drawData(Graphics2D g, Rectangle plot) {
        int n = count();
        // BoxWidth is clamped to between 5 and 100 percent of the slot.
        double frac = Math.max(0.05, Math.min(1, num(getTuple("BoxWidth", 0), 0, 50) / 100));
        Color median = color(getTuple("MedianColor", 0), 0, Color.black);
        Color outlier = color(getTuple("OutlierColor", 0), 0, Color.red);
        // Without MeanColor no mean marker is drawn.
        Color mean = color(getTuple("MeanColor", 0), 0, null);
        for (int i = 0; i < n; i++) {
            double[] v = sorted(i);
            if (v.length == 0)
                continue;
            NFAxis a = valueAxisOf("DataAxis", i);
            double q1 = quantile(v, 0.25), q2 = quantile(v, 0.5), q3 = quantile(v, 0.75);
            // The fences lie 1.5 interquartile ranges outside the box; for example, q1 10 and q3
            // 20 give -5 and 35.
            double lowFence = q1 - 1.5 * (q3 - q1), highFence = q3 + 1.5 * (q3 - q1);
            // Whiskers start at the box and stretch to the furthest value within each fence, so
            // they never end inside the box.
            double lo = q1, hi = q3;
            for (int j = 0; j < v.length; j++) {
                if (v[j] >= lowFence)
                    lo = Math.min(lo, v[j]);
                if (v[j] <= highFence)
                    hi = Math.max(hi, v[j]);
            }
            // c0 and c1 centre the box in slot i; cm is the slot middle that the whiskers run
            // along.
            double c0 = i + (1 - frac) / 2, c1 = i + (1 + frac) / 2, cm = i + 0.5;
            g.setColor(Color.black);
            double[] pl = point(cm, lo, a), pq1 = point(cm, q1, a), pq3 = point(cm, q3, a), ph = point(cm, hi, a);
            g.drawLine((int) pl[0], (int) pl[1], (int) pq1[0], (int) pq1[1]);
            g.drawLine((int) pq3[0], (int) pq3[1], (int) ph[0], (int) ph[1]);
            // Whisker caps are lines half the box's width. They are built as zero-height value
            // rectangles, so they lie across the category direction in either layout.
            Rectangle2D wl = rect(i + 0.5 - frac / 4, i + 0.5 + frac / 4, lo, lo, a);
            Rectangle2D wh = rect(i + 0.5 - frac / 4, i + 0.5 + frac / 4, hi, hi, a);
            g.drawLine((int) wl.getMinX(), (int) wl.getMinY(), (int) wl.getMaxX(), (int) wl.getMaxY());
            g.drawLine((int) wh.getMinX(), (int) wh.getMinY(), (int) wh.getMaxX(), (int) wh.getMaxY());
            Rectangle2D box = rect(c0, c1, q1, q3, a);
            // The dwell text lists the low whisker, first quartile, median, third quartile and
            // high whisker, in that order.
            String text = dataSetName("DataSets", i) + ": " + fmt(lo) + ", " + fmt(q1) + ", " + fmt(q2) + ", " + fmt(q3) + ", " + fmt(hi);
            fillShape(g, box, dataSetColor("DataSets", i), i, text, "DataSet" + (i + 1), 0, getActiveLabelTuple("ActiveLabels" + (i + 1), 0));
            Rectangle2D m = rect(c0, c1, q2, q2, a);
            g.setColor(median);
            // The median is drawn 2 pixels wide, then the stroke goes back to 1 for the outliers.
            g.setStroke(new java.awt.BasicStroke(2f));
            g.drawLine((int) m.getMinX(), (int) m.getMinY(), (int) m.getMaxX(), (int) m.getMaxY());
            g.setStroke(new java.awt.BasicStroke(1f));
            if (mean != null) {
                double sum = 0;
                for (int j = 0; j < v.length; j++)
                    sum += v[j];
                // The mean of the NaN-free values is marked with a 7 pixel diamond.
                double[] p = point(cm, sum / v.length, a);
                g.setColor(mean);
                g.fill(symbolShape("DIAMOND", p[0], p[1], 7));
            }
            // k counts outliers alone, so item k of OutlierActiveLabels(n) belongs to the k-th
            // outlier in sorted order. j, the outlier's position among all the values, is passed
            // as the item index.
            int k = 0;
            for (int j = 0; j < v.length; j++) {
                if (v[j] >= lowFence && v[j] <= highFence)
                    continue;
                double[] p = point(cm, v[j], a);
                Shape s = symbolShape("CIRCLE", p[0], p[1], 6);
                g.setColor(outlier);
                g.draw(s);
                addActiveLabel(dataSetName("DataSets", i) + ", outlier: " + fmt(v[j]), s, "DataSet" + (i + 1), j,
                        getActiveLabelTuple("OutlierActiveLabels" + (i + 1), k++));
            }
        }
    }
}
