/*
 * Combines bars and lines: the bar chart's steps run first, then the line sets are added to the
 * same axes and drawn over the bars.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A combination chart: the bars of a bar chart (DataSets, DataSet n, BarLabels) with the lines of
 * a line chart (LineSets, LineSet n, LineStyle, LineSymbol, LineAxis) over them. The lines' active
 * labels come from LineLabels(n). Without bars, the lines lay out as in a line or xy chart.
 */
public class JComboChart extends JBarchart {

    public JComboChart(Applet applet) {
        super(applet);
    }

    protected void collectLegendItems() {
        super.collectLegendItems();
        int n = countSets("LineSets", "LineSet");
        // A line's legend colour comes from item 2 of its LineStyle, the same colour drawLines
        // picks.
        for (int i = 0; i < n; i++)
            addLegendItem(dataSetName("LineSets", i), color(getTuple("LineStyle", i), 2, dataSetColor("LineSets", i)), "LineSet" + (i + 1));
    }

    protected void computeData() {
        // Without bar sets no categories are set here, so lines of points can scale the horizontal
        // axis.
        if (barSetCount() > 0)
            super.computeData();
        includeLines("LineSets", "LineSet", "LineAxis");
    }

    protected void drawData(Graphics2D g, Rectangle plot) {
        super.drawData(g, plot);
        // Line legend and highlight numbers start after the bars' numbers.
        drawLines(g, "LineSets", "LineSet", "LineAxis", "LineLabels", barSetCount());
    }
}
