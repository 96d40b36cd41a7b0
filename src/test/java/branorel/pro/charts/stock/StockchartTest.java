/*
 * Draws the shipped stock template, once as shipped and once with the user's own days. Each day's
 * active-label rectangle is checked against the drawn pixels for the bar ends, the open and close
 * tics, and one vertical scale for all days. The other tests read StockWidth back in its one-value
 * and two-value forms, and check a set's default legend name after its CDL is built again.
 */
package branorel.pro.charts.stock;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.JDataChart;
import branorel.pro.common.NFGraph;

/**
 * Stock charts: the shipped template is a stock chart; with the user's own days of (high, low, open,
 * close), the order of the library's stock data models, each day is a bar from its low to its high with the open
 * tic left and the close tic right, under the day's label.
 */
public class StockchartTest
{
    @Test
    public void eachDayIsABarFromLowToHighWithOpenAndCloseTics() throws Exception
    {
        NFGraph chart = Charts.template("stock.cdx", "");
        assertTrue(chart instanceof NFStockchart);
        Charts.draw(chart);
        // The shipped template's data is reached through the label text of its first set and a
        // day; the part after the colon is empty.
        assertNotNull(Charts.label(chart, "Stock #1, Thu: "));

        // Each day is (high, low, open, close), in the order StockData takes them, and the names
        // match BottomLabels.
        double[][] days = {{58, 47, 50, 55}, {62, 54, 55, 60}, {61, 52, 60, 53}, {57, 45, 53, 56}};
        String[] names = {"Mar 3", "Mar 4", "Mar 5", "Mar 6"};
        chart = Charts.template("stock.cdx", "StockSets = (\"ACME\", red);\nStockData1 = (58, 47, 50, 55), "
            + "(62, 54, 55, 60), (61, 52, 60, 53), (57, 45, 53, 56);\nBottomLabels = \"Mar 3\", \"Mar 4\", \"Mar 5\", \"Mar 6\";\n");
        BufferedImage img = Charts.draw(chart);
        // the axis spans the prices alone
        assertTrue(((JDataChart) chart.getGraph()).leftAxis.getMax() < 70);
        double first = 0;
        for (int i = 0; i < days.length; i++) {
            double high = days[i][0], low = days[i][1], open = days[i][2], close = days[i][3];
            Rectangle r = Charts.label(chart, "ACME, " + names[i] + ": " + (int) high + "/" + (int) low + "/" + (int) open + "/"
                + (int) close).getBounds().getBounds();
            // the same scale for every day, and the bar stands from the low to the high
            double perUnit = r.height / (high - low);
            first = i == 0 ? perUnit : first;
            // Every day's scale must match the first day's within 0.2 pixel per unit.
            assertEquals(names[i], first, perUnit, 0.2);
            int mid = r.x + r.width / 2;
            assertTrue(names[i], Charts.near(img.getRGB(mid, r.y + 1) & 0xffffff, 0xff0000));
            assertTrue(names[i], Charts.near(img.getRGB(mid, r.y + r.height - 1) & 0xffffff, 0xff0000));
            // A pixel 4 above the bar's top must not be red, so the bar ends at the high.
            assertFalse(names[i], Charts.near(img.getRGB(mid, r.y - 4) & 0xffffff, 0xff0000));
            // A price's y counts down from the top at the high: on the first day the open of 50
            // lies 8 units below 58, at r.y + 8 * perUnit.
            int yOpen = (int) Math.round(r.y + (high - open) * perUnit), yClose = (int) Math.round(r.y + (high - close) * perUnit);
            // The open tic is sampled 2 pixels in from the left edge and the close tic 2 pixels in
            // from the right edge.
            assertTrue(names[i], Charts.near(img.getRGB(r.x + 2, yOpen) & 0xffffff, 0xff0000));
            assertTrue(names[i], Charts.near(img.getRGB(r.x + r.width - 2, yClose) & 0xffffff, 0xff0000));
            // The right edge at the open's y must not be red, so the open tic lies only on the
            // left.
            assertFalse(names[i], Charts.near(img.getRGB(r.x + r.width - 2, yOpen) & 0xffffff, 0xff0000));
        }
    }

    @Test
    public void aStockWidthWithoutTicLengthReadsTheDefaultTicLength() throws Exception
    {
        // one value, and the (width,null) writeChart gives for a tic length not set
        for (String width : new String[] {"40", "(40,null)"}) {
            NFStockchart chart = (NFStockchart) Charts.template("stock.cdx", "StockWidth = " + width + ";");
            // In both forms a tic length that is not given reads as 0, and the width reads as 40.
            assertEquals(width, 0, chart.getTicLength());
            assertEquals(width, 40, chart.getStockBarWidth());
        }
    }

    @Test
    public void aSetWithoutLegendNameKeepsItsDefaultNameAfterASave() throws Exception
    {
        NFGraph chart = Charts.template("stock.cdx", "StockSets = (null, red);");
        // getCDL's text is built as a new chart; its set, whose legend name is null, must still be
        // labelled Set 1.
        NFGraph saved = Charts.build(chart.getCDL());
        Charts.draw(saved);
        assertNotNull(Charts.label(saved, "Set 1, Thu: "));
    }
}
