/*
 * Draws the shipped XY template and checks one point's colour. It also checks that points stand
 * left to right in order of x, and that a larger y stands higher.
 */
package branorel.pro.charts.xy;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.pro.common.NFGraph;

/**
 * XY charts: the shipped template draws its points at their x and y values.
 */
public class XYchartTest
{
    @Test
    public void pointsStandAtTheirValues() throws Exception
    {
        NFGraph chart = Charts.template("xy.cdx", "");
        assertTrue(chart instanceof NFXYchart);
        BufferedImage img = Charts.draw(chart);
        Rectangle p7 = Charts.label(chart, "Server #1, 7: 221").getBounds().getBounds();
        Rectangle p88 = Charts.label(chart, "Server #1, 88: 14").getBounds().getBounds();
        Rectangle p54 = Charts.label(chart, "Server #1, 54: 22").getBounds().getBounds();
        assertTrue(Charts.near(img.getRGB(p54.x + p54.width / 2, p54.y + p54.height / 2) & 0xffffff, 0xa76100));
        // A larger x lies further right: 7, then 54, then 88.
        assertTrue(p7.x < p54.x && p54.x < p88.x);
        // 221 is larger than 22, so its point stands higher in the image.
        assertTrue(p7.y < p54.y);
    }
}
