/*
 * Draws the shipped strip template and checks one point's colour, and that a larger value stands
 * higher than a smaller one.
 */
package branorel.pro.charts.strip;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.common.NFGraph;

/**
 * Strip charts: the shipped template draws its data set as a line through its values.
 */
public class StripchartTest
{
    @Test
    public void stripRunsThroughTheValues() throws Exception
    {
        NFGraph chart = Charts.template("strip.cdx", "");
        assertTrue(chart instanceof NFStripchart);
        BufferedImage img = Charts.draw(chart);
        NFActiveLabel wed = Charts.label(chart, "Server 1, Wed: 245.78");
        NFActiveLabel fri = Charts.label(chart, "Server 1, Fri: 67");
        assertEquals(0x1e90ff, Charts.colourAt(img, wed));
        // 245.78 exceeds 67, and image y grows downward, so Wednesday's label lies above Friday's.
        assertTrue(wed.getBounds().getBounds().y < fri.getBounds().getBounds().y);
    }
}
