/*
 * Checks heat maps built from one shared CDL text, TEMPLATE, which sets ten block values, a
 * blue-to-red spectrum and a layout of two rows of five. The first test checks spectrum colours
 * and grid positions. The second adds colour expressions to the same text and checks which blocks
 * each expression colours.
 */
package branorel.pro.charts.heatmap;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.charts.pie.Inside;
import branorel.pro.common.NFGraph;

/**
 * Heat maps: the template's blocks are laid out in its grid and coloured by value,
 * along the colour spectrum or by the colour expressions.
 */
public class HeatmapchartTest
{
    /**
     * The first block is looked up by its active label text; the others are looked up by label and
     * value, such as "Label5: 500".
     */
    private static final String TEMPLATE = "ChartType = HEATMAPCHART;ChartWidth = 500;ChartHeight = 400;AntiAlias = OFF;"
        + "GridBlockValues = 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000;"
        + "GridBlockLabels = \"Label1\", \"Label2\", \"Label3\", \"Label4\", \"Label5\", \"Label6\", \"Label7\", \"Label8\","
        + " \"Label9\", \"Label10\";GridBlockColorSpectrum = (blue,red,,);Header = (\"Title\",black,\"SansSerif\",12,0);"
        + "GridBlockLayout = (2, 5);GridBlockActiveLabels = (\"First block\", \"http://localhost/1\");";

    @Test
    public void blocksTakeTheSpectrumColourOfTheirValue() throws Exception
    {
        NFGraph chart = Charts.build(TEMPLATE);
        assertTrue(chart instanceof NFHeatmapchart);
        BufferedImage img = Charts.draw(chart);
        // with no Background the black header is drawn on white, not on the image's black
        assertEquals(0xffffff, img.getRGB(1, 1) & 0xffffff);
        NFActiveLabel first = Charts.label(chart, "First block");
        assertEquals("http://localhost/1", first.url.toString());
        // The lowest value, 100, takes the spectrum's start colour, blue; the highest, 1000, takes
        // its end colour, red.
        assertEquals(0x0000ff, Inside.colour(img, first));
        NFActiveLabel last = Charts.label(chart, "Label10: 1000");
        assertEquals(0xff0000, Inside.colour(img, last));
        int mid = Inside.colour(img, Charts.label(chart, "Label5: 500"));
        // 500 lies between them, so the red channel (bits 16 to 23) and the blue channel (the low
        // byte) must both exceed 0x40.
        assertTrue((mid >> 16) > 0x40 && (mid & 0xff) > 0x40);
        // 2 rows of 5: the sixth block starts the second row
        assertEquals(first.getBounds().getBounds().x, Charts.label(chart, "Label6: 600").getBounds().getBounds().x);
        assertTrue(Charts.label(chart, "Label6: 600").getBounds().getBounds().y > first.getBounds().getBounds().y);
    }

    @Test
    public void expressionsColourTheBlocksTheyMatch() throws Exception
    {
        NFGraph chart = Charts.build(TEMPLATE + "GridBlockCellColorType = EXPRESSIONS;"
            + "GridBlockExpressions = (\"<\", 300, null, green), (\"between\", 300, 800, yellow), (\">\", 800, null, red);");
        BufferedImage img = Charts.draw(chart);
        // The first block's value, 100, is below 300, so the "<" expression makes it green.
        assertEquals(0x008000, Inside.colour(img, Charts.label(chart, "First block")));
        // The between expression includes both ends: 300 and 800 are yellow and match neither "<"
        // nor ">".
        assertEquals(0xffff00, Inside.colour(img, Charts.label(chart, "Label3: 300")));
        assertEquals(0xffff00, Inside.colour(img, Charts.label(chart, "Label8: 800")));
        // 900 exceeds 800, so the ">" expression makes it red.
        assertEquals(0xff0000, Inside.colour(img, Charts.label(chart, "Label9: 900")));
    }
}
