package branorel.pro.charts.line;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.common.NFGraph;

/**
 * Job L1 for line charts: the shipped template draws its line through its values, higher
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
        assertTrue(high.getBounds().getBounds().y < low.getBounds().getBounds().y);
    }
}
