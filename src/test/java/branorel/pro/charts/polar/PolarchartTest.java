package branorel.pro.charts.polar;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.charts.pie.Inside;
import branorel.pro.common.NFGraph;

/**
 * Job L1 for polar charts: (angle, radius) points stand at their angle and distance from the
 * centre, marked in their set's colour.
 */
public class PolarchartTest
{
    @Test
    public void pointsStandAtTheirAngleAndRadius() throws Exception
    {
        NFGraph chart = Charts.build("ChartType = POLARCHART;Background = (white, NONE, 0);"
            + "LineSets = (\"Wind\", red);LineSet1 = (0, 10), (90, 20), (180, 30);PolarScale = (0, 40, 10);"
            + "ActiveLabels1 = (\"East wind\", \"http://localhost/east\");");
        assertTrue(chart instanceof NFPolarchart);
        BufferedImage img = Charts.draw(chart);
        NFActiveLabel east = Charts.label(chart, "East wind");
        assertEquals("http://localhost/east", east.url.toString());
        assertEquals(0xff0000, Inside.colour(img, east));
        Rectangle e = east.getBounds().getBounds();
        Rectangle n = Charts.label(chart, "Wind: 90, 20").getBounds().getBounds();
        Rectangle w = Charts.label(chart, "Wind: 180, 30").getBounds().getBounds();
        // 0 degrees lies right of the centre, 90 above it, 180 left of it, each at its radius
        assertEquals(e.getCenterY(), w.getCenterY(), 1);
        double cx = (e.getCenterX() * 3 + w.getCenterX()) / 4;
        assertEquals(cx, n.getCenterX(), 1.5);
        assertEquals(e.getCenterY() - n.getCenterY(), 2 * (e.getCenterX() - cx), 2);
    }
}
