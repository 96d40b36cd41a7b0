/*
 * Checks bubble sizes and positions through the active labels of the bubble template's points,
 * each label naming the set, x, y and size.
 */
package branorel.pro.charts.bubble;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.pro.common.NFGraph;

/**
 * Bubble charts: the shipped template with bubble sets draws each bubble at its x and
 * y, its area in proportion to its size.
 */
public class BubblechartTest
{
    @Test
    public void bubblesAreSizedByTheirValues() throws Exception
    {
        NFGraph chart = Charts.template("bubble.cdx", "BubbleSets = (\"Cities\", green), (\"Towns\", orange);\n"
            + "BubbleSet1 = (10, 20, 25), (40, 50, 100);\n"
            + "BubbleSet2 = (25, 10, 10);\n");
        assertTrue(chart instanceof NFBubblechart);
        BufferedImage img = Charts.draw(chart);
        Rectangle big = Charts.label(chart, "Cities, 40, 50: 100").getBounds().getBounds();
        Rectangle small = Charts.label(chart, "Cities, 10, 20: 25").getBounds().getBounds();
        assertEquals(0x008000, img.getRGB(big.x + big.width / 2, big.y + big.height / 2) & 0xffffff);
        // Area grows with size, so width grows with its square root: sizes 100 and 25 give a width
        // ratio of 2, within 0.15.
        assertEquals(2.0, (double) big.width / small.width, 0.15);
        // The (40, 50) bubble lies right of the (10, 20) one and, having the smaller screen y,
        // above it.
        assertTrue(big.x > small.x && big.y < small.y);
        assertNotNull(Charts.label(chart, "Towns, 25, 10: 10"));
    }
}
