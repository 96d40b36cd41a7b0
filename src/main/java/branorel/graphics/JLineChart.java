/*
 * Draws a line chart by passing the LineSets, LineSet and LineAxis parameter names to JDataChart's
 * line routines: computeData includes the lines in their axes and drawData draws them with the
 * ActiveLabels tooltips.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A line chart: one line per line set (LineSets = ("name", colour), ...; LineSet1 = 10, 21, ...
 * or points LineSet1 = (5,10), (7,221), ...), each in its LineStyle and LineSymbol, on the axes
 * its LineAxis names. Plain values stand at the categories (labelled by BottomLabels), points at
 * their x value. The active labels of the points come from ActiveLabels(n).
 */
public class JLineChart extends JDataChart {

    public JLineChart(Applet applet) {
        super(applet);
    }

    protected void collectLegendItems() {
        int n = countSets("LineSets", "LineSet");
        for (int i = 0; i < n; i++)
            addLegendItem(dataSetName("LineSets", i), color(getTuple("LineStyle", i), 2, dataSetColor("LineSets", i)), "LineSet" + (i + 1));
    }

    protected void computeData() {
        includeLines("LineSets", "LineSet", "LineAxis");
    }

    protected void drawData(Graphics2D g, Rectangle plot) {
        drawLines(g, "LineSets", "LineSet", "LineAxis", "ActiveLabels", 0);
    }
}
