/*
 * Checks the histogram template's binning by finding each bin's bar through its active label and
 * comparing bar heights with counts.
 */
package branorel.pro.charts.histogram;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.common.NFGraph;

/**
 * Histograms: the shipped template's six values are counted into its three bins and
 * each bin drawn as a bar as high as its count.
 */
public class HistogramchartTest
{
    @Test
    public void valuesAreCountedIntoBins() throws Exception
    {
        NFGraph chart = Charts.template("histogram.cdx", "");
        assertTrue(chart instanceof NFHistogramchart);
        BufferedImage img = Charts.draw(chart);
        // The values span 20 to 270, so three equal bins are 83.33 wide, with edges at 103.33 and
        // 186.67; each label ends with its bin's count.
        NFActiveLabel one = Charts.label(chart, "Server 1, 20-103.33: 1");
        NFActiveLabel three = Charts.label(chart, "Server 1, 103.33-186.67: 3");
        NFActiveLabel two = Charts.label(chart, "Server 1, 186.67-270: 2");
        assertEquals(0x1e90ff, Charts.colourAt(img, three));
        int h1 = one.getBounds().getBounds().height, h3 = three.getBounds().getBounds().height;
        // Heights follow the counts: the bin of 3 must be three times the height of the bin of 1,
        // within 0.1.
        assertEquals(3.0, (double) h3 / h1, 0.1);
        assertTrue(two.getBounds().getBounds().height > h1);
    }
}
