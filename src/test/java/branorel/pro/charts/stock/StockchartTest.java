package branorel.pro.charts.stock;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.pro.common.NFGraph;

/**
 * Job L1 for stock charts: the shipped template with a stock set draws, beside its line, a high-low bar per day,
 * spanning its prices.
 */
public class StockchartTest
{
    @Test
    public void highLowBarsSpanThePrices() throws Exception
    {
        NFGraph chart = Charts.template("stock.cdx", "StockSets = (\"ACME\", red);\n"
            + "StockData1 = (\"Jan\", 200, 150, 160, 190), (\"Feb\", 220, 70, 100, 200);\n");
        assertTrue(chart instanceof NFStockchart);
        BufferedImage img = Charts.draw(chart);
        Rectangle jan = Charts.label(chart, "ACME, Jan: 200/150/190").getBounds().getBounds();
        Rectangle feb = Charts.label(chart, "ACME, Feb: 220/70/200").getBounds().getBounds();
        assertTrue(Charts.near(img.getRGB(jan.x + jan.width / 2, jan.y + jan.height / 2) & 0xffffff, 0xff0000));
        // February's range is three times January's
        assertEquals(3.0, (double) feb.height / jan.height, 0.15);
    }
}
