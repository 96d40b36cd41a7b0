/*
 * Checks combination charts from the combo template. One test finds a bar and a line point by
 * their active labels and compares their colours and x centres; the other saves the CDL and builds
 * it again to read back the connector setting.
 */
package branorel.pro.charts.combo;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.common.NFGraph;

/**
 * Combination charts: the shipped template with bars added draws both its bars and
 * its line, the line's points over the bars' categories.
 */
public class CombochartTest
{
    @Test
    public void barsAndLineAreDrawn() throws Exception
    {
        NFGraph chart = Charts.template("combo.cdx", "DataSets = (\"Sales\", green);\n"
            + "DataSet1 = 50, 100, 150;\n"
            + "BarLabels = \"Q1\", \"Q2\", \"Q3\";\n"
            + "LineSet1 = 120, 60, 90;\n");
        assertTrue(chart instanceof NFCombochart);
        BufferedImage img = Charts.draw(chart);
        NFActiveLabel bar = Charts.label(chart, "Sales, Q3: 150");
        assertTrue(Charts.near(Charts.colourAt(img, bar), 0x008000));
        // The line set's name comes from the template; its second value, 60, takes the category
        // label Q2 from BarLabels.
        NFActiveLabel point = Charts.label(chart, "Server #1, Q2: 60");
        assertTrue(Charts.near(Charts.colourAt(img, point), 0xa76100));
        // the point stands in the middle of its category, over the Q2 bar
        NFActiveLabel q2 = Charts.label(chart, "Sales, Q2: 100");
        // The centre x of the point's bounds must match the Q2 bar's within 2 pixels.
        assertEquals(q2.getBounds().getBounds2D().getCenterX(), point.getBounds().getBounds2D().getCenterX(), 2);
    }

    @Test
    public void stackedBarConnectorsReadBackAfterASave() throws Exception
    {
        NFGraph chart = Charts.template("combo.cdx", "StackedBarConnectors = LINE;\n");
        // The chart is rebuilt from its own getCDL text, so LINE must survive being written and
        // read.
        NFCombochart saved = (NFCombochart) Charts.build(chart.getCDL());
        assertEquals(NFCombochart.LINE, saved.getStackedBarConnector());
    }
}
