/*
 * Checks dial charts by pixel colours and label bounds. One test builds a dial from inline CDL
 * with one red sector and one blue hand, then checks where both lie relative to the dial's centre.
 * The other draws the dial template and checks that its hand is red.
 */
package branorel.pro.charts.dial;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.charts.pie.Inside;
import branorel.pro.common.NFGraph;

/**
 * Dial charts: a dial from its template draws its sector and its hand at their values
 * on the dial's scale.
 */
public class DialchartTest
{
    @Test
    public void handAndSectorStandAtTheirValues() throws Exception
    {
        NFGraph chart = Charts.build("ChartType = DIALCHART;Background = (white, NONE, 0);"
            + "Dials = (\"Speed\", 0, 270, 100, INSIDE);DialScale = (\"Speed\", 0, 100, 10);"
            + "DialFills = (\"Speed\", lightgray, CENTER);DialActiveLabels = (\"Speed\", \"Speed dial\");"
            + "Sectors = (\"Hot\", red, \"Speed\", 100, 80);SectorData = (\"Hot\", 80, 100);"
            + "Hands = (\"Needle\", blue, blue, \"Speed\");HandData = (\"Needle\", 50, 90);"
            + "HandStyles = (\"Needle\", SHARP, 5, 2);"
            + "HandActiveLabels = (\"Needle\", \"Current speed\", \"http://localhost/speed\");");
        assertTrue(chart instanceof NFDialchart);
        BufferedImage img = Charts.draw(chart);
        // The dial's own active label gives its bounds, whose centre serves as the pivot for the
        // position checks.
        Rectangle dial = Charts.label(chart, "Speed dial").getBounds().getBounds();
        NFActiveLabel hand = Charts.label(chart, "Current speed");
        NFActiveLabel hot = Charts.label(chart, "Hot: 80 - 100");
        assertEquals("http://localhost/speed", hand.url.toString());
        assertEquals(0x0000ff, Inside.colour(img, hand));
        assertEquals(0xff0000, Inside.colour(img, hot));
        // on 0..270 degrees clockwise from twelve o'clock, 50 of 0..100 points down right and
        // 80..100 lies left below
        Rectangle h = hand.getBounds().getBounds(), s = hot.getBounds().getBounds();
        double cx = dial.getCenterX(), cy = dial.getCenterY();
        // The hand starts at the pivot, within 6 pixels, and reaches more than 40 pixels right of
        // it and below it.
        assertTrue(h.x >= cx - 6 && h.y >= cy - 6 && h.getMaxX() > cx + 40 && h.getMaxY() > cy + 40);
        // The sector lies wholly left of the pivot, its top on the pivot's row within 1 pixel, and
        // reaches more than 40 pixels below it.
        assertTrue(s.getMaxX() < cx && s.y >= cy - 1 && s.getMaxY() > cy + 40);
    }

    /** The new-chart wizard's dial template draws its dial with its hand. */
    @Test
    public void templateDrawsItsHand() throws Exception
    {
        NFGraph chart = Charts.template("dial.cdx", "");
        BufferedImage img = Charts.draw(chart);
        // The template's hand is found by its default label, its name and value, and must be
        // filled red.
        assertEquals(0xff0000, Inside.colour(img, Charts.label(chart, "Hand1: 40")));
    }
}
