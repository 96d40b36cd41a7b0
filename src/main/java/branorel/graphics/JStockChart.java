/*
 * Adds stock sets to the combination chart's bars and lines. Each StockData item is drawn in its
 * category as a high-low bar with open and close tics. computeData widens the stock axes with
 * every tuple value and sets the categories before the combination chart's own pass. drawData
 * draws the combination chart first, then the stock sets. Their legend, highlight and group
 * indexes follow the bar and line sets, which legendCount counts.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupType;

/**
 * A stock chart: the lines and bars of a combination chart with stock sets (StockSets =
 * ("name", colour); StockData1 = (high, low, open, close), ..., the order of the library's stock
 * data models). Each item is a category labelled by BottomLabels and drawn as a high-low bar with
 * the open tic left and the close tic right, StockWidth percent of the category wide (50 unless
 * set), on the axes StockAxis names. Active labels come from StockLabels(n).
 */
public class JStockChart extends JComboChart {

    public JStockChart(Applet applet) {
        super(applet);
    }

    private int stockCount() {
        return countSets("StockSets", "StockData");
    }

    protected void collectLegendItems() {
        // The inherited legend items come first, so the stock items follow the bar and line sets,
        // as the offset in drawData expects.
        super.collectLegendItems();
        int n = stockCount();
        for (int i = 0; i < n; i++)
            addLegendItem(dataSetName("StockSets", i), dataSetColor("StockSets", i), "StockData" + (i + 1));
    }

    protected void computeData() {
        int n = stockCount();
        if (n > 0) {
            int m = 0;
            for (int i = 0; i < n; i++) {
                // Every number in a tuple, open and close included, widens the axis that StockAxis
                // picks for this set. Non-numeric entries arrive as NaN.
                Vector items = dataSetItems("StockData", i);
                NFAxis a = valueAxisOf("StockAxis", i);
                for (int j = 0; j < items.size(); j++) {
                    Vector t = tuple(items, j);
                    for (int k = 0; k < t.size(); k++)
                        include(a, num(t, k, Double.NaN));
                }
                m = Math.max(m, items.size());
            }
            // There are as many categories as the longest stock set has items. The inherited
            // computeData runs after this.
            setCategories(m, getList("BottomLabels"));
            addGroupData(GroupType.ANIMATEDATA, DataType.STOCKSET, "StockAnimationStyle");
        }
        super.computeData();
    }

    /**
     * A lone value is wrapped as a one-element tuple; it then lacks a low, so drawData skips it.
     */
    private static Vector tuple(Vector items, int j) {
        Object o = items.elementAt(j);
        if (o instanceof Vector)
            return (Vector) o;
        Vector t = new Vector();
        t.addElement(o);
        return t;
    }

    protected void drawData(Graphics2D g, Rectangle plot) {
        // The inherited bars and lines are drawn first, so the stock bars paint over them.
        super.drawData(g, plot);
        int n = stockCount();
        int offset = legendCount();
        // StockWidth is a percentage (50 unless set), clamped to 0.05..1 of a category. At 30,
        // item j's tics span j + 0.35 to j + 0.65.
        double frac = Math.max(0.05, Math.min(1, num(getTuple("StockWidth", 0), 0, 50) / 100));
        for (int i = 0; i < n; i++) {
            Vector items = dataSetItems("StockData", i);
            NFAxis a = valueAxisOf("StockAxis", i);
            Color c = dataSetColor("StockSets", i);
            beginDataGroup(g, offset + i);
            for (int j = 0; j < items.size(); j++) {
                Vector t = tuple(items, j);
                double high = num(t, 0, Double.NaN), low = num(t, 1, Double.NaN);
                double open = num(t, 2, Double.NaN), close = num(t, 3, Double.NaN);
                // An item needs both high and low; open and close are each optional.
                if (Double.isNaN(high) || Double.isNaN(low))
                    continue;
                // Both ends sit at the category's centre.
                double[] ph = point(j + 0.5, high, a), pl = point(j + 0.5, low, a);
                beginGroup(g);
                g.setColor(c);
                g.setStroke(new BasicStroke(3f));
                // The high-low bar is drawn with the 3-pixel stroke, and so are the tics.
                g.draw(new java.awt.geom.Line2D.Double(ph[0], ph[1], pl[0], pl[1]));
                // This rectangle spans low to high and the full tic width. It serves as both the
                // highlight shape and the active-label area.
                Rectangle2D r = rect(j + 0.5 - frac / 2, j + 0.5 + frac / 2, low, high, a);
                if (!Double.isNaN(open)) {
                    double[] p = point(j + 0.5 - frac / 2, open, a);
                    // The open tic runs from the left edge to the bar at the open value's height.
                    g.draw(new java.awt.geom.Line2D.Double(p[0], p[1], ph[0], p[1]));
                }
                if (!Double.isNaN(close)) {
                    double[] p = point(j + 0.5 + frac / 2, close, a);
                    // The close tic runs from the bar to the right edge at the close value's
                    // height.
                    g.draw(new java.awt.geom.Line2D.Double(ph[0], p[1], p[0], p[1]));
                }
                g.setStroke(new BasicStroke(1f));
                endGroup(g, GroupType.ANIMATEDATA);
                // The highlight index is offset so it matches this set's legend item after the bar
                // and line sets.
                addHighlightShape(offset + i, r);
                String x = str(categoryLabels, j, String.valueOf(j + 1));
                // The dwell text lists high/low, then open and close when present. For example,
                // "name, Mon: 12/9/10/11".
                String text = dataSetName("StockSets", i) + ", " + x + ": " + fmt(high) + "/" + fmt(low)
                    + (Double.isNaN(open) ? "" : "/" + fmt(open)) + (Double.isNaN(close) ? "" : "/" + fmt(close));
                addActiveLabel(text, r, "StockData" + (i + 1), j, getActiveLabelTuple("StockLabels" + (i + 1), j));
            }
            endDataGroup(g, offset + i);
        }
    }

    /** The legend items before the stock sets: bar and line sets. */
    private int legendCount() {
        // Bar sets plus line sets, counted the same way the offsets in drawData use them.
        return barSetCount() + countSets("LineSets", "LineSet");
    }
}
