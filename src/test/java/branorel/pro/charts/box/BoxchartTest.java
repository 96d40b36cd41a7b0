/*
 * Checks box charts from the box template. The first test draws a nine-value set and locates its
 * box and outlier by their active labels. The second writes the chart's CDL with getCDL and builds
 * it again, to see that limit-line styles and labels survive.
 */
package branorel.pro.charts.box;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLine;

/**
 * Box charts: the shipped template with a data set draws its box from the first to
 * the third quartile and the value beyond the fences as an outlier.
 */
public class BoxchartTest
{
    @Test
    public void boxSpansTheQuartiles() throws Exception
    {
        NFGraph chart = Charts.template("box.cdx", "DataSets = (\"A\", orange);\n"
            + "DataSet1 = 1, 2, 3, 4, 5, 6, 7, 8, 30;\n");
        assertTrue(chart instanceof NFBoxchart);
        BufferedImage img = Charts.draw(chart);
        // For 1 to 8 and 30, the label lists 1, 3, 5, 7, 8: the minimum, first quartile, median,
        // third quartile and top of the whisker, with 30 left out as lying far above the third
        // quartile, 7.
        Rectangle box = Charts.label(chart, "A: 1, 3, 5, 7, 8").getBounds().getBounds();
        assertEquals(0xffa500, img.getRGB(box.x + 3, box.y + 3) & 0xffffff);
        Rectangle outlier = Charts.label(chart, "A, outlier: 30").getBounds().getBounds();
        // The outlier's whole box must lie above the box's top edge.
        assertTrue(outlier.y + outlier.height < box.y);
    }

    @Test
    public void limitLineStylesAndLabelsReadBackAfterASave() throws Exception
    {
        // the Designer saves what writeChart gives; the saved text is read again when the chart opens
        NFGraph chart = Charts.template("box.cdx", "BoxLimitLineStyle = (DASHED, 3, red);\n"
            + "BoxLabels = \"Mon\", \"Tue\";\nBoxActiveLabels = (\"Monday\", \"http://localhost/mon\");\n");
        NFBoxchart saved = (NFBoxchart) Charts.build(chart.getCDL());
        // One style was given, so exactly one NFLine comes back, with a thickness of 3.
        assertEquals(1, saved.getBoxLimitLineStyle().size());
        assertEquals(3, ((NFLine) saved.getBoxLimitLineStyle().elementAt(0)).getThickness());
        // BoxLabels come back as the chart's data labels, with "Tue" at index 1.
        assertEquals("Tue", saved.getDataLabels().elementAt(1));
        assertEquals(1, saved.getBoxActiveLabels().size());
    }
}
