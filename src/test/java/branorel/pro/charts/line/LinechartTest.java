/*
 * Checks line charts from the line template: where the points stand and their colour, that value
 * labels go above the points, and that legend labels bind in order, with a fallback name for any
 * set left without one.
 */
package branorel.pro.charts.line;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.common.NFGraph;

/**
 * Line charts: the shipped template draws its line through its values, higher
 * values higher up.
 */
public class LinechartTest
{
    @Test
    public void lineRunsThroughTheValues() throws Exception
    {
        NFGraph chart = Charts.template("line.cdx", "");
        assertTrue(chart instanceof NFLinechart);
        BufferedImage img = Charts.draw(chart);
        NFActiveLabel high = Charts.label(chart, "Server #1, 4: 25");
        NFActiveLabel low = Charts.label(chart, "Server #1, 6: 8");
        assertTrue(Charts.near(Charts.colourAt(img, high), 0xa76100));
        assertTrue(Charts.near(Charts.colourAt(img, low), 0xa76100));
        // Point 4, at 25, must sit higher on screen, with a smaller y, than point 6 at 8.
        assertTrue(high.getBounds().getBounds().y < low.getBounds().getBounds().y);
    }

    @Test
    public void pointValueLabelsStandBesideTheirPoints() throws Exception
    {
        NFGraph chart = Charts.template("line.cdx", "LineValueLabelStyle = TOP;\nLineValueLabel = (ON, lime, \"SansSerif\", 14);\n");
        BufferedImage img = Charts.draw(chart);
        java.awt.Rectangle p = Charts.label(chart, "Server #1, 4: 25").getBounds().getBounds();
        int above = 0, below = 0;
        // Scans the columns from 10 pixels left to 10 pixels right of the point's bounds, in the
        // rows 1 to 17 pixels beyond its top and bottom edges, counting lime pixels on each side.
        for (int x = p.x - 10; x < p.x + p.width + 10; x++)
            for (int d = 1; d < 18; d++) {
                above += ((img.getRGB(x, p.y - d) & 0xffffff) == 0x00ff00) ? 1 : 0;
                below += ((img.getRGB(x, p.y + p.height + d) & 0xffffff) == 0x00ff00) ? 1 : 0;
            }
        assertTrue(above > 10);
        // With TOP, more than 10 lime pixels must lie above the point and none below it.
        assertEquals(0, below);
    }

    @Test
    public void legendLabelsNameTheLegendItemsInOrder() throws Exception
    {
        // as the data binding page binds Legend items: two labels for three sets
        NFGraph chart = Charts.template("line.cdx", "Legend = (\"Legend\", black, \"SansSerif\", 10);\n"
            + "LineSet2 = 5, 6, 7, 8, 9, 10, 11;\nLineSet3 = 1, 2, 3, 4, 5, 6, 7;\nLegendLabels = \"North\", \"South\";\n");
        Charts.draw(chart);
        // The template's first set plus LineSet2 and LineSet3 make three sets.
        assertEquals(3, chart.getGraph().getDataCount());
        assertEquals("North", chart.getGraph().getLegendActiveLabel(0).label);
        assertEquals("South", chart.getGraph().getLegendActiveLabel(1).label);
        // The two labels cover the first two sets in order; the third set has none and shows "Set
        // 3".
        assertEquals("Set 3", chart.getGraph().getLegendActiveLabel(2).label);
    }
}
