package chartworks.es.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import branorel.common.license.License;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFImageGeneration;
import chartworks.es.main.EmbeddedServer;

/**
 * The embedded chart server's replies for the projects in src/test/resources/server: charts bound
 * to data, JDBC data with its filters, tables and plain files.
 */
public class ServerReplyUtilTest {

	static File root;

	@BeforeClass
	public static void start() throws Exception {
		root = new File(ServerReplyUtilTest.class.getResource("/server").toURI());
		Properties config = new Properties();
		config.setProperty("RootDir", root.getPath());
		config.setProperty("StockQuoteURL", new File(root, "StockService/table.csv").toURI().toString());
		EmbeddedServer.init(new URL("http", "localhost", 8010, "/"), root.getPath(), null, config, false);
	}

	/** Begins behind the licence check, as a valid licence would leave NFGraph. */
	public static void licenceValid() throws Exception {
		Constructor<License.Info> c = License.Info.class.getDeclaredConstructor(Properties.class, String.class);
		c.setAccessible(true);
		licence(c.newInstance(new Properties(), "set by the test"));
	}

	private static void licence(License.Info info) throws Exception {
		Field f = NFGraph.class.getDeclaredField("licenseInfo");
		f.setAccessible(true);
		f.set(null, info);
	}

	static Hashtable params(String... pairs) {
		Hashtable h = new Hashtable();
		for (int i = 0; i < pairs.length; i += 2) h.put(pairs[i], pairs[i + 1]);
		return h;
	}

	private static int[] pixels(byte[] png) throws Exception {
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
		assertNotNull(img);
		return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
	}

	private static byte[] literalChart(String data) throws Exception {
		String cdl = new String(Files.readAllBytes(new File(root, "Demo/charts/sales.cdx").toPath()))
			.replace("TITLE", "Daily sales")
			.replaceAll("DataSet1 = NDS[^;]*;", "DataSet1 = " + data + ";")
			.replaceAll("BarLabels = NDS[^;]*;", "BarLabels = \"Mon\", \"Tue\", \"Wed\", \"Thu\", \"Fri\";");
		return NFImageGeneration.generateImage(NFGraph.getGraphFromTemplate(cdl), "image/png");
	}

	@Test
	public void chartBoundToCsvDataIsDrawnWithThatData() throws Exception {
		licence(null);
		assertThrows(Exception.class, () -> ServerReplyUtil.getServerReply("/Demo/charts/sales.cdx", params("type", "PNG")));
		licenceValid();
		byte[] png = ServerReplyUtil.getServerReply("/Demo/charts/sales.cdx", params("type", "PNG")).getContent();
		assertArrayEquals(pixels(literalChart("100, 125, 245, 147, 67")), pixels(png));
		assertFalse(java.util.Arrays.equals(pixels(literalChart("10, 125, 245, 147, 67")), pixels(png)));
	}

	@Test
	public void jdbcDataComesWithItsVariableBoundAndItsFiltersApplied() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:servertest", "SA", "");
			 Statement st = c.createStatement()) {
			st.execute("DROP TABLE people IF EXISTS");
			st.execute("CREATE TABLE people (name VARCHAR(20), city VARCHAR(20), age INT)");
			st.execute("INSERT INTO people VALUES ('Dan','Oslo',52), ('Ann','Rome',34), ('Cid','Kyiv',25), ('Bob','Lima',41)");
			Object[][] data = (Object[][])ServerReplyUtil.getServerReply("/Demo/data/people.nds",
				params("output", "rawdata", "MINAGE", "30")).getContentObject();
			assertArrayEquals(new Object[][] { { "NAME", "AGE" }, { "Ann", "34" }, { "Bob", "41" } }, data);
			// the variable's value is a parameter, never SQL
			assertThrows(Exception.class, () -> ServerReplyUtil.getServerReply("/Demo/data/people.nds",
				params("output", "rawdata", "MINAGE", "0 OR 1=1")));
		}
	}

	@Test
	public void xmlDataIsReadByTheParserItNames() throws Exception {
		assertArrayEquals(new Object[][] { { "day", "sales" }, { "Mon", "100" }, { "Tue", "125" } },
			(Object[][])ServerReplyUtil.getServerReply("/Demo/data/salesxml.nds", params("output", "rawdata")).getContentObject());
	}

	@Test
	public void tableIsAnHtmlTableOfItsDataOnePageAtATime() throws Exception {
		String html = new String(ServerReplyUtil.getServerReply("/Demo/tables/sales.tbl", params("type", "html")).getContent());
		assertTrue(html, html.contains("<caption>Sales &lt;week&gt;</caption>"));
		assertTrue(html, html.contains("<tr><th>Day</th><th>Amount</th></tr>"));
		assertTrue(html, html.contains("<tr><td>Mon</td><td>100</td></tr>"));
		assertFalse(html, html.contains("Thu"));
		html = new String(ServerReplyUtil.getServerReply("/Demo/tables/sales.tbl", params("type", "html", "page", "2")).getContent());
		assertTrue(html, html.contains("<tr><td>Thu</td><td>147</td></tr>") && !html.contains("Mon"));
	}

	@Test
	public void withoutTypeTheFileItselfComesBackAndNothingOutsideTheRoot() throws Exception {
		assertArrayEquals(Files.readAllBytes(new File(root, "Demo/charts/sales.cdx").toPath()),
			ServerReplyUtil.getServerReply("/Demo/charts/sales.cdx", null).getContent());
		assertEquals("Day,Sales", new String(ServerReplyUtil.getServerReply("Demo/data/sales.csv", null).getContent()).split("\n")[0]);
		File outside = File.createTempFile("outside", ".txt", root.getParentFile());
		outside.deleteOnExit();
		assertThrows(FileNotFoundException.class, () -> ServerReplyUtil.getServerReply("/Demo/../../" + outside.getName(), null));
	}
}
