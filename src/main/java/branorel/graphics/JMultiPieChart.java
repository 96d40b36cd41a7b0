/*
 * Draws several pies in a grid, pie p being built from the p-th value of every slice set, so each
 * set keeps one colour across all pies. drawChart counts the sets and the pies and works out rows
 * and columns. For each pie it then carves a cell, draws the title at the bottom of the cell and
 * shrinks the cell to leave it room. It also gathers one value, pull-out, parameter name and
 * active label per set, and hands them to JPiechart's pieBounds and drawPie.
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
 * The multiple pie chart: several pies side by side. SliceSets names the slice sets, ("name",
 * colour) each; SliceSet<i>n</i> holds set n's value in each pie, so pie j is made of the j-th
 * values of every set. Pies are laid out in a grid (PieLayout: direction HORIZONTAL, filling
 * rows first, or VERTICAL, then the numbers of rows and columns), titled by PieLabels in the PieLabel style and turned by
 * PieAngles. SliceActiveLabels<i>n</i> and SlicePos<i>n</i> give each value's active label and
 * pull-out. The slice sets are the legend items.
 */
public class JMultiPieChart extends JPiechart {

    public JMultiPieChart(Applet applet) {
        super(applet);
    }

    private int sliceSetCount() {
        int n = getList("SliceSets").size();
        // The count is the number of SliceSets entries, extended by any consecutive SliceSet
        // parameters set after them: with 2 entries and SliceSet3 set there are 3 sets, and
        // counting stops at the first gap.
        while (getParam().isSet("SliceSet" + (n + 1)))
            n++;
        return n;
    }

    protected void collectLegendItems() {
        for (int i = 0; i < sliceSetCount(); i++)
            addLegendItem(str(getTuple("SliceSets", i), 0, "Set " + (i + 1)), sliceColor(i), "SliceSet" + (i + 1));
    }

    /** The colour of slice set i: its SliceSets colour, else the ColorTable colour of set i. */
    protected Color sliceColor(int i) {
        Color c = color(getTuple("SliceSets", i), 1, null);
        return (c != null) ? c : getSeriesColor(i);
    }

    protected void drawChart(Graphics2D g, Rectangle plot) {
        int sets = sliceSetCount();
        int pies = 0;
        for (int i = 0; i < sets; i++)
            pies = Math.max(pies, getList("SliceSet" + (i + 1)).size());
        if (pies == 0)
            return;
        Vector layout = getTuple("PieLayout", 0);
        boolean vertical = "VERTICAL".equalsIgnoreCase(str(layout, 0, null));
        int rows = intAt(layout, 1, 0), cols = intAt(layout, 2, 0);
        if (rows <= 0 && cols <= 0) {
            // The automatic layout follows the plot's shape: 6 pies in 600 by 300 pixels give
            // ceil(sqrt(12)) = 4 columns, then (6 + 3) / 4 = 2 rows.
            cols = (int) Math.ceil(Math.sqrt(pies * (double) plot.width / Math.max(plot.height, 1)));
            cols = Math.max(1, Math.min(cols, pies));
        }
        // When one count is given, the other is the pie count divided by it, rounded up; when both
        // are given, both are kept.
        if (rows <= 0)
            rows = (pies + cols - 1) / cols;
        else if (cols <= 0)
            cols = (pies + rows - 1) / rows;
        int margin = intAt(getTuple("PieMargin", 0), 0, 6);
        addGroupData(GroupType.ANIMATEDATA, DataType.SLICESET, "SliceAnimationStyle");
        String[] labels = new String[sets];
        Color[] colors = new Color[sets];
        for (int i = 0; i < sets; i++) {
            labels[i] = str(getTuple("SliceSets", i), 0, null);
            colors[i] = sliceColor(i);
        }
        for (int p = 0; p < pies; p++) {
            // HORIZONTAL fills rows left to right and VERTICAL fills columns top to bottom: in a 2
            // by 3 grid, pie 4 is row 1, column 1 horizontally and row 0, column 2 vertically.
            int col = vertical ? p / rows : p % cols, row = vertical ? p % rows : p / cols;
            Rectangle cell = new Rectangle(plot.x + plot.width * col / cols, plot.y + plot.height * row / rows,
                    plot.width / cols, plot.height / rows);
            // The margin, 6 pixels by default, is taken from every side.
            cell.grow(-margin, -margin);
            String title = str(getTuple("PieLabels", p), 0, null);
            if (title != null && title.length() > 0) {
                TextStyle ts = getTextStyle(getTuple("PieLabel", p), 0);
                Rectangle tb = textBounds(g, title, ts);
                // The title's box is drawn before its text so the text sits on it; both are
                // centred at the bottom of the cell.
                drawRegion(g, new Rectangle((int) cell.getCenterX() - tb.width / 2 - 2, cell.y + cell.height - tb.height - 2,
                        tb.width + 4, tb.height + 2), getTuple("PieLabelBox", p));
                drawText(g, title, ts, cell.getCenterX(), cell.y + cell.height - 1, 0, 1);
                // The cell loses the title's height plus 4 pixels, keeping the pie above the
                // title.
                cell.height -= tb.height + 4;
            }
            double[] values = new double[sets];
            double[] pos = new double[sets];
            String[] params = new String[sets];
            int[] index = new int[sets];
            Vector[] al = new Vector[sets];
            for (int i = 0; i < sets; i++) {
                values[i] = num(getList("SliceSet" + (i + 1)), p, Double.NaN);
                pos[i] = num(getTuple("SlicePos" + (i + 1), p), 0, 0);
                params[i] = "SliceSet" + (i + 1);
                // Each slice is identified by its own SliceSet parameter name and the pie index p,
                // the same index its active-label tuple is taken at.
                index[i] = p;
                al[i] = getActiveLabelTuple("SliceActiveLabels" + (i + 1), p);
            }
            Rectangle2D b = pieBounds(g, cell, getBoolean("PieSquare", true));
            drawPie(g, b, values, colors, labels, pos, num(getTuple("PieAngles", p), 0, 0), params, index, al);
        }
    }
}
