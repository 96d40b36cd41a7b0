/*
 * Builds a radar chart of two line sets on five radial axes of 0 to 50, then draws it. It checks
 * each set's marker colour, where two markers stand on the first axis, and the CDL key recorded
 * for a point.
 */
package branorel.pro.charts.radar;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.charts.pie.Inside;
import branorel.pro.common.NFGraph;

/**
 * Radar charts: each line set's values stand on their radial axes at their distance
 * from the centre, marked in the set's colour.
 */
public class RadarchartTest
{
    @Test
    public void valuesStandOnTheirAxes() throws Exception
    {
        NFGraph chart = Charts.build("ChartType = RADARCHART;Background = (white, NONE, 0);"
            + "LineSets = (\"Ann\", red), (\"Bob\", blue);LineSet1 = 10, 20, 30, 40, 50;LineSet2 = 25, 25, 25, 25, 25;"
            + "RadialAxes = (\"Speed\", 0, 50, 10, null), (\"Power\", 0, 50, 10, null), (\"Skill\", 0, 50, 10, null),"
            + " (\"Luck\", 0, 50, 10, null), (\"Wit\", 0, 50, 10, null);"
            + "ActiveLabels1 = (\"Ann speed\", \"http://localhost/ann\");"
            + "Legend = (\"People\", black, \"SansSerif\", 10);");
        assertTrue(chart instanceof NFRadarchart);
        BufferedImage img = Charts.draw(chart);
        NFActiveLabel ann = Charts.label(chart, "Ann speed");
        // Bob's points have no explicit active label, so they are found by the generated "set:
        // axis = value" text.
        NFActiveLabel bob = Charts.label(chart, "Bob: Speed = 25");
        assertEquals("http://localhost/ann", ann.url.toString());
        assertEquals(0xff0000, Inside.colour(img, ann));
        assertEquals(0x0000ff, Inside.colour(img, bob));
        // the first axis points up: 10 of 50 stands below 25 on it
        Rectangle a = ann.getBounds().getBounds(), b = bob.getBounds().getBounds();
        // Both points lie on the first axis, so their markers share a centre x within one pixel.
        assertEquals(a.getCenterX(), b.getCenterX(), 1);
        // Image y grows downward, so Ann's 10 must lie more than 10 pixels below Bob's 25 on the
        // upward first axis.
        assertTrue(a.y > b.y + 10);
        assertEquals("LineSet2", Charts.label(chart, "Bob: Wit = 25").selectedItemParam);
        // The count matches the two line sets, not the five values in each.
        assertEquals(2, chart.getGraph().getDataCount());
    }
}
