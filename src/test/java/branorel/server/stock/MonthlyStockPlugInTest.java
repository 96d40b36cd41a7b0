package branorel.server.stock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import chartworks.es.server.ServerReplyUtil;
import chartworks.es.server.ServerReplyUtilTest;

/**
 * The stock plug-in and service, with March 2004 quotes served from
 * src/test/resources/server/StockService/table.csv (the StockQuoteURL setting).
 */
public class MonthlyStockPlugInTest {

	@BeforeClass
	public static void start() throws Exception {
		ServerReplyUtilTest.start();
	}

	private static Object[][] figures(String kind) throws Exception {
		Hashtable attributes = new Hashtable();
		attributes.put("symbol", "IBM");
		attributes.put("month", "2");
		attributes.put("year", "2004");
		attributes.put("stockdata", kind);
		return new MonthlyStockPlugIn("stock").loadData(null, new Hashtable(), attributes);
	}

	@Test
	public void givesTheMonthsDatesPricesAndScales() throws Exception {
		assertArrayEquals(new Object[][] { { "Mar 01" }, { "Mar 02" }, { "Mar 03" }, { "Mar 04" }, { "Mar 05" } }, figures("dates"));
		assertArrayEquals(new Object[] { "93.30", "91.20", "91.50", "92.80" }, figures("prices")[0]);
		assertArrayEquals(new Object[][] { { "90.0", "96.0" } }, figures("price scale"));
		assertArrayEquals(new Object[][] { { "4", "8" } }, figures("volume scale"));
		assertArrayEquals(new Object[][] { { "millions" } }, figures("volume scale label"));
		assertEquals("7.3", figures("volume")[0][0]);
		assertNull(figures("prices2"));
	}

	@Test
	public void serverRunsItForADataFileWithTheRequestsVariables() throws Exception {
		Hashtable params = new Hashtable();
		params.put("output", "rawdata");
		params.put("SYMVAR", "IBM");
		params.put("stockdata", "scale");
		assertArrayEquals(new Object[][] { { "4" } },
			(Object[][])ServerReplyUtil.getServerReply("/StockService/stock.nds", params).getContentObject());
	}

	@Test
	public void stockServiceGivesAJpegOfTheMonth() throws Exception {
		ServerReplyUtilTest.licenceValid();
		byte[] jpeg = StockService.perform("IBM", 2, 2004);
		assertEquals(0xFF, jpeg[0] & 0xFF);
		assertEquals(0xD8, jpeg[1] & 0xFF);
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(jpeg));
		assertNotNull(img);
		assertEquals(400, img.getWidth());
	}
}
