package branorel.pro.charts.bar;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.common.NFGraph;

/**
 * Job L1 for bar charts: the shipped bar template draws its bars where its image map says.
 */
public class BarchartTest
{
    @Test
    public void barsStandWhereTheirActiveLabelsAre() throws Exception
    {
        NFGraph chart = Charts.template("bar.cdx", "DataSets = (\"Server 1\", dodgerblue), (\"Server 2\", red);\n"
            + "DataSet2 = 80, 150, 200;\n"
            + "ActiveLabels1 = (\"Monday\", \"http://localhost/mon\");\n"
            + "Legend = (\"Servers\", black, \"SansSerif\", 10);\n");
        assertTrue(chart instanceof NFBarchart);
        BufferedImage img = Charts.draw(chart);
        NFActiveLabel mon = Charts.label(chart, "Monday");
        assertEquals("http://localhost/mon", mon.url.toString());
        assertEquals(0x1e90ff, Charts.colourAt(img, mon));
        NFActiveLabel wed2 = Charts.label(chart, "Server 2, Wed: 200");
        assertEquals(0xff0000, Charts.colourAt(img, wed2));
        // the taller bar of Wednesday's first set stands higher
        NFActiveLabel wed1 = Charts.label(chart, "Server 1, Wed: 245.78");
        assertTrue(wed1.getBounds().getBounds().y < wed2.getBounds().getBounds().y);
        // the legend items are in the image map too
        assertEquals(2, chart.getGraph().getDataCount());
        assertEquals("DataSet2", chart.getGraph().getLegendActiveLabel(1).selectedItemParam);
        assertEquals("Server 2", chart.getGraph().getLegendActiveLabel(1).label);
    }
}
