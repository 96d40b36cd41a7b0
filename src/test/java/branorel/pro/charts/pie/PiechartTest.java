/*
 * Builds pie charts from CDL text, draws them, and checks slice colour, slice size and the
 * active-label fields that tie a slice to its data. It also reads the SVG output as text for the
 * angles at which sliding slices move. Slices are found through their active labels and measured
 * with Inside.
 */
package branorel.pro.charts.pie;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFImageGeneration;

/**
 * Pie charts: a pie chart from its template draws a slice of each value, in
 * its colour and in proportion, where its image map says; its SVG image lets the slices slide.
 */
public class PiechartTest
{
    @Test
    public void slicesAreDrawnInTheirColoursAndSizes() throws Exception
    {
        NFGraph chart = Charts.build("ChartType = PIECHART;LabelPos = 0.6;SliceLabelStyle = EXTERIOR;"
            + "SliceLabelContent = LABEL;PieSquare = ON;SliceLabelLine = SOLID, 1, null;"
            + "SliceData = 200, 300, 400, 500;SliceLabels = Blue, Red, Green, Yellow;SliceColors = blue, red, green, yellow;"
            + "SliceLabel = (ON, black, \"TimesRoman\", 12);Background = (white, RAISED, 4);"
            + "ActiveLabels = (\"Blue slice\", \"http://localhost/blue\");"
            + "Header = (\"Default Title\",white,\"TimesRoman\",10);HeaderBox = (gray,RECESS,3);"
            + "Legend = (\"Slices\", black, \"SansSerif\", 10);");
        assertTrue(chart instanceof NFPiechart);
        BufferedImage img = Charts.draw(chart);
        // The first slice is found by its explicit active-label text; the other slices get a
        // generated "label: value" text, as Yellow does below.
        NFActiveLabel blue = Charts.label(chart, "Blue slice");
        assertEquals("http://localhost/blue", blue.url.toString());
        assertEquals(0x0000ff, Inside.colour(img, blue));
        NFActiveLabel yellow = Charts.label(chart, "Yellow: 500");
        assertEquals(0xffff00, Inside.colour(img, yellow));
        // selectedItemParam and selectedItemIndex name the CDL key and the position a slice came
        // from: Yellow is the fourth value of SliceData, so its index is 3.
        assertEquals("SliceData", yellow.selectedItemParam);
        assertEquals(3, yellow.selectedItemIndex);
        // 500 of 1400 is more than a third of the pie, 200 a seventh
        assertTrue(Inside.area(yellow) > 2 * Inside.area(blue));
        assertEquals(4, chart.getGraph().getDataCount());
    }

    @Test
    public void slidingSlicesSlideAlongTheirMiddleInSvg() throws Exception
    {
        NFGraph chart = Charts.build("ChartType = PIECHART;SliceData = 1, 3;SliceSlide = ON;Pie3DDepth = 0;");
        // The SVG bytes are decoded as UTF-8 and searched as plain text for the angle arguments of
        // the slide calls.
        String svg = new String(NFImageGeneration.generateImage(chart, "image/svg+xml"), "UTF-8");
        // a quarter from 0 degrees, then three quarters
        assertTrue(svg.contains("','45.0')"));
        // 1 of 4 spans 0 to 90 degrees, with its middle at 45; 3 of 4 spans 90 to 360, with its
        // middle at 225.
        assertTrue(svg.contains("','225.0')"));
    }
}
