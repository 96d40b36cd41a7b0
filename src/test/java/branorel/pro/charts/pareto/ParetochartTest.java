/*
 * Builds Pareto charts from the shipped pareto template with extra CDL text appended, draws them,
 * and checks the result through the active labels that Charts looks up by their text. The first
 * test checks bar order, bar colour and the cumulative labels. The second checks that a lower-case
 * label style still loads and draws.
 */
package branorel.pro.charts.pareto;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.pro.common.NFGraph;

/**
 * Pareto charts: the shipped template with data draws the categories largest first
 * with the cumulative percentage line over them.
 */
public class ParetochartTest
{
    @Test
    public void categoriesAreSortedWithCumulativeLine() throws Exception
    {
        NFGraph chart = Charts.template("pareto.cdx", "DataSets = (\"Defects\", red);\n"
            + "DataSet1 = 5, 40, 12, 30;\n"
            + "BarLabels = \"A\", \"B\", \"C\", \"D\";\n");
        assertTrue(chart instanceof NFParetochart);
        BufferedImage img = Charts.draw(chart);
        // Bars are found by their generated "set, label: value" text; the largest value must stand
        // leftmost, so 40 comes before 30 and 5 comes last.
        Rectangle b = Charts.label(chart, "Defects, B: 40").getBounds().getBounds();
        Rectangle d = Charts.label(chart, "Defects, D: 30").getBounds().getBounds();
        Rectangle a = Charts.label(chart, "Defects, A: 5").getBounds().getBounds();
        assertTrue(b.x < d.x && d.x < a.x);
        // Samples the middle of A's bar two pixels above its bottom edge, where the set's red fill
        // is expected.
        assertEquals(0xff0000, img.getRGB(a.x + a.width / 2, a.y + a.height - 2) & 0xffffff);
        // Sorted, the bars run B 40, D 30, C 12, A 5, a total of 87; after D the sum is 70 of 87,
        // which is 80.5% rounded to one decimal, and after the last bar it is 100%.
        assertNotNull(Charts.label(chart, "Cumulative, D: 80.5%"));
        assertNotNull(Charts.label(chart, "Cumulative, A: 100%"));
    }

    @Test
    public void aLabelStyleNameOutsideTheTableStillLoads() throws Exception
    {
        // the engine reads the position ignoring case; the chart model knows the names in capitals
        NFGraph chart = Charts.template("pareto.cdx", "CumulativeLineValueLabelStyle = top;\n"
            + "DataSets = (\"Defects\", red);\nDataSet1 = 5, 40;\nBarLabels = \"A\", \"B\";\n");
        Charts.draw(chart);
        assertNotNull(Charts.label(chart, "Cumulative, A: 100%"));
    }
}
