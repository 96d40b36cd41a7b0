/*
 * Draws each data set as a line across categories that BarLabels names, using the shared line
 * helpers of the data chart with DataSets, DataSet, DataAxis and ActiveLabels.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A strip chart: the values of each data set (DataSets = ("name", colour); DataSet1 = 100, 125,
 * ...) as a line through the categories labelled by BarLabels, on the axes DataAxis names.
 */
public class JStripChart extends JDataChart {

    public JStripChart(Applet applet) {
        super(applet);
    }

    protected void collectLegendItems() {
        int n = countSets("DataSets", "DataSet");
        for (int i = 0; i < n; i++)
            addLegendItem(dataSetName("DataSets", i), color(getTuple("LineStyle", i), 2, dataSetColor("DataSets", i)), "DataSet" + (i + 1));
    }

    protected void computeData() {
        int n = countSets("DataSets", "DataSet");
        int m = 0;
        for (int i = 0; i < n; i++)
            m = Math.max(m, dataSetItems("DataSet", i).size());
        // There are as many categories as the longest set has values.
        setCategories(m, getList("BarLabels"));
        includeLines("DataSets", "DataSet", "DataAxis");
    }

    protected void drawData(Graphics2D g, Rectangle plot) {
        drawLines(g, "DataSets", "DataSet", "DataAxis", "ActiveLabels", 0);
    }
}
