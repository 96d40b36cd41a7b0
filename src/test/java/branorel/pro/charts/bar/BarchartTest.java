/*
 * Checks bar charts by drawing them to an image and comparing pixels with the bounds of the active
 * labels the chart records, so a label found by its text locates the bar or legend item it names.
 * The first test builds from the bar template plus CDL overrides and checks colours, relative
 * heights and legend labels. The second builds from bare CDL three times, changing only the
 * value-label style, and uses the count helper to count lime pixels in and above the tallest bar.
 */
package branorel.pro.charts.bar;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.common.NFGraph;

/**
 * Bar charts: the shipped bar template draws its bars where its image map says.
 */
public class BarchartTest
{
    @Test
    public void barsStandWhereTheirActiveLabelsAre() throws Exception
    {
        // ActiveLabels1 gives the first set's first bar the text Monday and a URL, and DataSet2
        // sets Server 2's values to 80, 150 and 200.
        NFGraph chart = Charts.template("bar.cdx", "DataSets = (\"Server 1\", dodgerblue), (\"Server 2\", red);\n"
            + "DataSet2 = 80, 150, 200;\n"
            + "ActiveLabels1 = (\"Monday\", \"http://localhost/mon\");\n"
            + "Legend = (\"Servers\", black, \"SansSerif\", 10);\n");
        assertTrue(chart instanceof NFBarchart);
        BufferedImage img = Charts.draw(chart);
        NFActiveLabel mon = Charts.label(chart, "Monday");
        assertEquals("http://localhost/mon", mon.url.toString());
        assertEquals(0x1e90ff, Charts.colourAt(img, mon));
        // Server 2's Wednesday value is the third entry of DataSet2, 200, drawn in red.
        NFActiveLabel wed2 = Charts.label(chart, "Server 2, Wed: 200");
        assertEquals(0xff0000, Charts.colourAt(img, wed2));
        // the taller bar of Wednesday's first set stands higher
        NFActiveLabel wed1 = Charts.label(chart, "Server 1, Wed: 245.78");
        // Smaller y is higher on screen: 245.78 exceeds 200, so Server 1's Wednesday bar must top
        // out above Server 2's.
        assertTrue(wed1.getBounds().getBounds().y < wed2.getBounds().getBounds().y);
        // the legend items are in the image map too
        assertEquals(2, chart.getGraph().getDataCount());
        // Legend index 1 is the second set, bound to DataSet2 and named "Server 2" from the
        // DataSets list.
        assertEquals("DataSet2", chart.getGraph().getLegendActiveLabel(1).selectedItemParam);
        assertEquals("Server 2", chart.getGraph().getLegendActiveLabel(1).label);
    }

    /** Counts the pixels of a colour in a rectangle of the image. */
    private static int count(BufferedImage img, java.awt.Rectangle r, int rgb)
    {
        int n = 0;
        // Bounds are clamped to the image, so a rectangle reaching past an edge, such as the strip
        // above a bar near the top, counts only the pixels that exist instead of failing in
        // getRGB; the alpha byte is masked off before comparing.
        for (int x = Math.max(r.x, 0); x < Math.min(r.x + r.width, img.getWidth()); x++)
            for (int y = Math.max(r.y, 0); y < Math.min(r.y + r.height, img.getHeight()); y++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb)
                    n++;
        return n;
    }

    @Test
    public void valueLabelsStandWhereTheCDLPutsThem() throws Exception
    {
        String cdl = "ChartType = BARCHART;\nDataSets = (\"S1\", red);\nDataSet1 = 100, 200, 300;\n"
            + "BarValueLabel = (ON, lime, \"SansSerif\", 14);\n";
        // EXTERNAL: above the bar, none on it
        NFGraph chart = Charts.build(cdl + "BarValueLabelStyle = EXTERNAL;\n");
        BufferedImage img = Charts.draw(chart);
        java.awt.Rectangle bar = Charts.label(chart, "S1, 3: 300").getBounds().getBounds();
        // A 20-pixel strip directly above the 300 bar must hold more than 10 lime label pixels.
        assertTrue(count(img, new java.awt.Rectangle(bar.x, bar.y - 20, bar.width, 20), 0x00ff00) > 10);
        assertEquals(0, count(img, bar, 0x00ff00));
        // CENTER: on the bar
        chart = Charts.build(cdl + "BarValueLabelStyle = CENTER;\n");
        img = Charts.draw(chart);
        // The bar rectangle from the EXTERNAL chart is reused, which relies on only the label
        // style differing between the two builds.
        assertTrue(count(img, bar, 0x00ff00) > 10);
        // none unless a style is given
        img = Charts.draw(Charts.build(cdl));
        // Without BarValueLabelStyle, no lime pixel may appear anywhere in the 400 by 300 area
        // scanned.
        assertEquals(0, count(img, new java.awt.Rectangle(0, 0, 400, 300), 0x00ff00));
    }
}
