/*
 * Builds a multiple pie chart from inline CDL with two slice sets of two values each, then checks
 * the colours, positions and areas of the slices and the active label of a single slice.
 */
package branorel.pro.charts.multipie;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.charts.pie.Inside;
import branorel.pro.common.NFGraph;

/**
 * Multiple pie charts: pie j is made of the j-th values of the slice sets, each slice
 * in its set's colour.
 */
public class MultiPiechartTest
{
    @Test
    public void eachPieHoldsTheValuesOfItsColumn() throws Exception
    {
        NFGraph chart = Charts.build("ChartType = MULTIPIECHART;LabelPos = 0.6;SliceLabelStyle = EXTERIOR;"
            + "SliceLabelContent = LABEL;PieSquare = ON;SliceSets = (\"Blue\", blue),(\"Yellow\", yellow);"
            + "SliceSet1 = 100, 125;SliceSet2 = 100, 300;SliceActiveLabels2 = null, (\"West yellow\", \"http://localhost/w\");"
            + "SliceLabel = (ON, black, \"TimesRoman\", 12);Background = (white, RAISED, 4);PieLabels = \"East\", \"West\";"
            + "Header = (\"Default Title\",white,\"TimesRoman\",10);");
        assertTrue(chart instanceof NFMultiPiechart);
        BufferedImage img = Charts.draw(chart);
        // Pie 1 (East) holds the first values, Blue 100 and Yellow 100; pie 2 (West) holds Blue
        // 125 and Yellow 300.
        NFActiveLabel eastBlue = Charts.label(chart, "Blue: 100");
        NFActiveLabel westBlue = Charts.label(chart, "Blue: 125");
        // SliceActiveLabels2 gives the first slice of set 2 no active label through null and names
        // its second slice, so the West yellow slice is found by that text.
        NFActiveLabel westYellow = Charts.label(chart, "West yellow");
        assertEquals("http://localhost/w", westYellow.url.toString());
        assertEquals("SliceSet2", westYellow.selectedItemParam);
        // The slice belongs to SliceSet2 and is its second value, index 1 counting from zero.
        assertEquals(1, westYellow.selectedItemIndex);
        assertEquals(0x0000ff, Inside.colour(img, eastBlue));
        assertEquals(0xffff00, Inside.colour(img, westYellow));
        // the second pie stands right of the first, and 300 of 425 outweighs 125
        assertTrue(westBlue.getBounds().getBounds().x > eastBlue.getBounds().getBounds().getMaxX());
        // West holds 300 yellow against 125 blue, so the yellow slice's area must be more than
        // twice the blue one's; 300 exceeds 250.
        assertTrue(Inside.area(westYellow) > 2 * Inside.area(westBlue));
    }
}
