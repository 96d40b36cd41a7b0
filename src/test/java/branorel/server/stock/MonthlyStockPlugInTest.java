package branorel.server.stock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import branorel.pro.common.NFGraph;
import branorel.pro.common.NFImageGeneration;
import chartworks.es.main.EmbeddedServer;
import chartworks.es.server.ServerReplyUtil;
import chartworks.es.server.ServerReplyUtilTest;
import stockquote.StockQuoteServlet;

/**
 * The stock plug-in and service with the StockService project the server ships
 * (src/main/plugin/server/root), its quotes asked over HTTP from the quote service (StockQuoteServlet)
 * at the server's own URL. The quotes (src/test/resources/server/StockService) hold April and May
 * 2023 rows of TRY, its one row of March, and a row of another symbol.
 */
public class MonthlyStockPlugInTest {

	private static final File HOME = new File("src/main/plugin/server");
	private static HttpServer http;

	@BeforeClass
	public static void start() throws Exception {
		// the quote service as the server's web.xml maps it (/StockService/table.csv), here behind the JDK's HTTP server
		http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		http.createContext("/StockService/table.csv", x -> {
			Map<String, String> query = new HashMap<String, String>();
			for (String p : x.getRequestURI().getRawQuery().split("&")) {
				query.put(p.split("=")[0], URLDecoder.decode(p.split("=", 2)[1], "UTF-8"));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ServletOutputStream stream = new ServletOutputStream() {
				public void write(int b) {
					out.write(b);
				}
			};
			try {
				new StockQuoteServlet().service(proxy(HttpServletRequest.class, m -> m[0].equals("getMethod") ? "GET" : query.get(m[1])),
					proxy(HttpServletResponse.class, m -> m[0].equals("getOutputStream") ? stream : null));
			} catch (ServletException e) {
				throw new IOException(e);
			}
			x.sendResponseHeaders(200, out.size());
			x.getResponseBody().write(out.toByteArray());
			x.close();
		});
		http.start();
		String root = new File(MonthlyStockPlugInTest.class.getResource("/server").toURI()).getPath();
		Properties config = new Properties();
		config.setProperty("RootDir", root);
		config.setProperty("RootDirs", new File(HOME, "root").getPath());
		EmbeddedServer.init(new URL("http", "localhost", http.getAddress().getPort(), "/"), root, null, config, false);
	}

	/** A servlet request or response answering each call by its method's name and first argument. */
	private static <T> T proxy(Class<T> type, java.util.function.Function<Object[], Object> answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
			(p, m, a) -> answer.apply(new Object[] { m.getName(), a == null ? null : a[0] })));
	}

	@AfterClass
	public static void stop() throws Exception {
		http.stop(0);
		ServerReplyUtilTest.start();
	}

	private static Object[][] figures(String kind) throws Exception {
		Hashtable attributes = new Hashtable();
		attributes.put("symbol", "TRY");
		attributes.put("month", "3");
		attributes.put("year", "2023");
		attributes.put("stockdata", kind);
		return new MonthlyStockPlugIn("stock").loadData(null, new Hashtable(), attributes);
	}

	@Test
	public void givesTheMonthsDatesPricesAndScales() throws Exception {
		assertArrayEquals(new Object[][] { { "Apr 03" }, { "Apr 04" }, { "Apr 05" } }, figures("dates"));
		assertArrayEquals(new Object[] { "70.30", "68.20", "69.00", "70.10" }, figures("prices")[0]);
		assertArrayEquals(new Object[][] { { "67.0", "75.0" } }, figures("price scale"));
		assertArrayEquals(new Object[][] { { "1", "3" } }, figures("volume scale"));
		assertArrayEquals(new Object[][] { { "millions" } }, figures("volume scale label"));
		assertEquals("2.3", figures("volume")[0][0]);
		assertNull(figures("prices2"));
	}

	@Test
	public void aNotFoundAnswerIsNoData() throws Exception {
		// the quote service's not-found for an unknown symbol, met while its answer is read: no text to parse as rows
		assertNull(new MonthlyStockPlugIn("stock").readCSV(new InputStream() {
			public int read() throws IOException {
				throw new FileNotFoundException("no such symbol");
			}
		}, true));
	}

	@Test
	public void serverRunsItForADataFileWithTheRequestsVariables() throws Exception {
		Hashtable params = new Hashtable();
		params.put("output", "rawdata");
		params.put("SYMVAR", "TRY");
		params.put("MONTHVAR", "4");
		params.put("YEARVAR", "2023");
		params.put("stockdata", "scale");
		assertArrayEquals(new Object[][] { { "1" } },
			(Object[][])ServerReplyUtil.getServerReply("/StockService/stock.nds", params).getContentObject());
	}

	@Test
	public void stockServiceGivesAJpegOfTheMonthsRowsOnly() throws Exception {
		ServerReplyUtilTest.licenceValid();
		assertArrayEquals(pixels(chart("4", "(70.30, 68.20, 69.00, 70.10), (71.20, 69.40, 70.00, 71.00), (72.50, 70.50, 71.00, 72.00)",
			"\"Apr 03\", \"Apr 04\", \"Apr 05\"", "(67.0, 75.0)")), pixels(StockService.perform("TRY", 3, 2023)));
		// a month of one day draws that day's bar
		assertArrayEquals(pixels(chart("3", "(61.00, 59.00, 60.00, 60.50)", "\"Mar 31\"", "(58.0, 63.0)")),
			pixels(StockService.perform("TRY", 2, 2023)));
	}

	/** The service's chart with its data given. */
	private static byte[] chart(String month, String prices, String dates, String scale) throws Exception {
		String cdl = new String(Files.readAllBytes(new File(HOME, "root/StockService/monthlystock.cdx").toPath()))
			.replace("SYMVAR", "TRY").replace("DISPLAYMONTHVAR", month).replace("YEARVAR", "2023")
			.replaceAll("StockData1 = NDS[^;]*;", "StockData1 = " + prices + ";")
			.replaceAll("BottomLabels = NDS[^;]*;", "BottomLabels = " + dates + ";")
			.replaceAll("LeftScale = NDS[^;]*;", "LeftScale = " + scale + ";");
		return NFImageGeneration.generateImage(NFGraph.getGraphFromTemplate(cdl), "image/jpeg");
	}

	private static int[] pixels(byte[] jpeg) throws Exception {
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(jpeg));
		assertEquals(400, img.getWidth());
		return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
	}
}
