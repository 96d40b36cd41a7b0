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
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.tools.ToolProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;

import branorel.common.license.License;
import branorel.designer.eclipse.views.debug.ServerDebugEntry;
import branorel.designer.eclipse.views.debug.ServerDebugReader;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFImageGeneration;
import branorel.util.NFCategorizedDebugObserver;
import branorel.util.NFDebug;
import chartworks.es.main.EmbeddedServer;
import chartworks.es.util.Debug;

/**
 * The embedded chart server's replies for the projects in src/test/resources/server: charts bound
 * to data and styled by style sheet classes, JDBC data with its filters, tables, plain files, the
 * chart and page exports and the server's bundled defaults.
 */
public class ServerReplyUtilTest {

	static File root;

	@BeforeClass
	public static void start() throws Exception {
		root = new File(ServerReplyUtilTest.class.getResource("/server").toURI());
		Properties config = new Properties();
		config.setProperty("RootDir", root.getPath());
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
	public void firstSetBoundToSeveralColumnsGivesASetAColumn() throws Exception {
		// as the data bindings page binds Line values: months down, a city a column; an xy
		// chart's sets keep their points
		File chart = new File(root, "Demo/charts/trend.cdx");
		chart.deleteOnExit();
		String binding = "LineSet1\t= NDS \"../data/sorted.nds\" columnFilter=\"1*\" orderBy=\"COLUMN\" rowFilter=\"1*\";\n";
		Files.write(chart.toPath(), ("ChartType = LINECHART;\n" + binding).getBytes());
		assertEquals("ChartType = LINECHART;\nLineSet1\t= 10, 5;\nLineSet2 = 19, 12;\nLineSet3 = 22, 25;\n",
			ServerReplyUtil.chartCDL(chart, params()));
		Files.write(chart.toPath(), ("ChartType = XYCHART;\n" + binding).getBytes());
		assertEquals("ChartType = XYCHART;\nLineSet1\t= (10, 5), (19, 12), (22, 25);\n", ServerReplyUtil.chartCDL(chart, params()));
	}

	@Test
	public void aVariableNamedAsItsSettingKeepsTheSettingsKey() throws Exception {
		// as the variable bindings page binds Line values: the setting and its variable share a name
		File chart = new File(root, "Demo/charts/bound.cdx"), variables = new File(root, "Demo/charts/bound.variables");
		chart.deleteOnExit();
		variables.deleteOnExit();
		Files.write(chart.toPath(), "ChartType = LINECHART;\nLineSet1 = CDX \"LineSet1\";\nHeader = (\"LineSet1\");\n".getBytes());
		Files.write(variables.toPath(), "LineSet1=Line values\n".getBytes());
		assertEquals("ChartType = LINECHART;\nLineSet1 = 3, 4;\nHeader = (\"3, 4\");\n", ServerReplyUtil.chartCDL(chart, params("LineSet1", "3, 4")));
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
		assertTrue(html, html.endsWith("</table>\n<div><span>1</span> <a href=\"?type=html&amp;page=2\">2</a> </div>\n</body></html>\n"));
		html = new String(ServerReplyUtil.getServerReply("/Demo/tables/sales.tbl", params("type", "html", "page", "2")).getContent());
		assertTrue(html, html.contains("<tr><td>Thu</td><td>147</td></tr>") && !html.contains("Mon"));
	}

	@Test
	public void tablePaginationControlStandsWhereItsSettingsSayWithItsLinks() throws Exception {
		// as the Pagination page writes it: 5 rows 2 a page, 2 page numbers shown, right aligned, the four links
		File tbl = new File(root, "Demo/tables/pager.tbl");
		tbl.deleteOnExit();
		String settings = new String(Files.readAllBytes(new File(root, "Demo/tables/sales.tbl").toPath())).replace("Size=3", "Size=2")
			+ "TablePaginationPagesNum=2\nTablePaginationHorizontalAlign=RIGHT\nTablePaginationNextEnabled=true\nTablePaginationNextClass=nav\n"
			+ "TablePaginationNextLabel=Next >\nTablePaginationLastEnabled=true\nTablePaginationPreviousEnabled=true\nTablePaginationFirstEnabled=true\n";
		String[] controls = { "<span>1</span> <a href=\"?type=html&amp;page=2\">2</a> <a class=\"nav\" href=\"?type=html&amp;page=2\">Next &gt;</a> "
			+ "<a href=\"?type=html&amp;page=3\">Last</a> ", "<a href=\"?type=html&amp;page=1\">First</a> <a href=\"?type=html&amp;page=1\">Previous</a> "
			+ "<a href=\"?type=html&amp;page=1\">1</a> <span>2</span> <a class=\"nav\" href=\"?type=html&amp;page=3\">Next &gt;</a> "
			+ "<a href=\"?type=html&amp;page=3\">Last</a> ", "<a href=\"?type=html&amp;page=1\">First</a> <a href=\"?type=html&amp;page=2\">Previous</a> "
			+ "<a href=\"?type=html&amp;page=2\">2</a> <span>3</span> " };
		for (String align : new String[] { "TOP", "TOPANDBOTTOM", "BOTTOM" }) {
			Files.write(tbl.toPath(), (settings + "TablePaginationAlign=" + align + "\n").getBytes());
			for (int page = 1; page <= 3; page++) {
				String html = new String(ServerReplyUtil.getServerReply("/Demo/tables/pager.tbl",
					params("type", "html", "page", String.valueOf(page))).getContent());
				String control = "<div style=\"text-align: right\">" + controls[page - 1] + "</div>\n";
				assertEquals(html, align.startsWith("TOP"), html.startsWith("<html><body>\n" + control + "<table>"));
				assertEquals(html, !align.equals("TOP"), html.endsWith("</table>\n" + control + "</body></html>\n"));
			}
		}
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

	@Test
	public void chartStyledByStyleSheetClassesDrawsInTheirStyle() throws Exception {
		licenceValid();
		File chart = new File(root, "Demo/charts/styled.cdx");
		File literal = new File(chart.getParentFile(), "literal.cdx");
		literal.deleteOnExit();
		Files.write(literal.toPath(), new String(Files.readAllBytes(chart.toPath()))
			.replaceAll("Header = STYLE[^;]*;", "Header = (\"Daily sales\", red, \"Serif\", 14);")
			.replaceAll("Background = STYLE[^;]*;", "Background = (yellow, BOX, 3);")
			.replaceAll("DataSets = STYLE[^;]*;", "DataSets = (\"Sales\", blue);")
			.replaceAll("Grid = STYLE[^;]*;", "Grid = (xcccccc, xf4f4f4, null);").replaceAll("GridLine = STYLE[^;]*;", "GridLine = (BOTH, DASHED, 2);").getBytes());
		int[] styled = pixels(ServerReplyUtil.getServerReply("/Demo/charts/styled.cdx", params("type", "PNG")).getContent());
		assertArrayEquals(pixels(ServerReplyUtil.getServerReply("/Demo/charts/literal.cdx", params("type", "PNG")).getContent()), styled);
		// the grid's fill is its background colour, its lines the line colour
		long fill = Arrays.stream(styled).filter(p -> p == 0xfff4f4f4).count(), line = Arrays.stream(styled).filter(p -> p == 0xffcccccc).count();
		assertTrue(fill + " " + line, fill > line && line > 0);
		// a class cascades with the setting as element (DataSets.Wide styles DataSets only); a
		// setting whose class or style sheet gives no style has its data drawn unstyled; a title
		// class that is a region too gives the title's box its border, none or one
		assertEquals("DataSets = (\"Sales\", green), (\"Profit\", blue);\nHeader = (\"T\");\nFooter = (\"F\");\n"
			+ "Legend = (\"Sales\", x, y);\nHeader = (\"T\", red, \"SansSerif\", 10);\nHeaderBox = (null, NONE, 0);\n"
			+ "FooterBox = (null, BOX, 2);\n", ChartStyles.apply(
			"DataSets = STYLE (\"../Demo.css\",\"Wide,SalesBar\",\"Sales\",\"Profit\");\n"
			+ "Header = STYLE (\"../Demo.css\",\"Wide\",\"T\");\nFooter = STYLE (\"/Demo/none.css\",\"Title\",\"F\");\n"
			+ "Legend = (\"Sales\", x, y);\nHeader = STYLE (\"../Demo.css\",\"Coral\",\"T\");\n"
			+ "HeaderBox = STYLE (\"../Demo.css\",\"Coral\");\nFooterBox = STYLE (\"../Demo.css\",\"Framed\");\n", chart));
	}

	@Test
	public void axisFormatClassGivesItsTypeAndPattern() throws Exception {
		// a textformat class, as the style sheet editor's Data Format page writes it, chosen as an
		// axis's Number format style
		assertEquals("LeftFormat1 = (DECIMAL, \"#,##0.00\");\n", ChartStyles.apply(
			"LeftFormat1 = STYLE (\"../Demo.css\",\"Money\");\n", new File(root, "Demo/charts/styled.cdx")));
	}

	@Test
	public void textClassGivesItsWeightItalicAndRotation() throws Exception {
		// as the style button beside Tic label style writes a class: a font name without " Plain"
		// is bold in CDL, so a normal weight gives it; italic gives " Italic", the rotation the angle
		assertEquals("LeftTics1 = (\"\", red, \"SansSerif Plain\", 10, 0);\nBottomTics1 = (\"\", red, \"SansSerif Italic\", 10, 45);\n",
			ChartStyles.apply("LeftTics1 = STYLE (\"../Demo.css\",\"Upright\",\"\");\nBottomTics1 = STYLE (\"../Demo.css\",\"Tilted\",\"\");\n",
			new File(root, "Demo/charts/styled.cdx")));
	}

	@Test
	public void aLabelTurnedOffWithNoStyleStaysOff() throws Exception {
		// the polar page's Exterior unticked with no style chosen: a bean of no class and no data,
		// which NFModalLabel reads as off; left out, the engine would draw its labels
		assertEquals("PolarLabel = (\"\");\n", ChartStyles.apply(
			"PolarLabel = STYLE (\"styles.css\",\"\");\n", new File(root, "Demo/charts/styled.cdx")));
	}

	@Test
	public void styledTicLabelsTurnedOffAreLeftOut() throws Exception {
		licenceValid();
		// the Axes page's Show tics unticked with a text class chosen: the class without data, which
		// NFModalLabel reads as off, served as a state of ""; so a class the sheet doesn't hold
		// (Undefined); ticked, the class with "ON"
		File dir = new File(root, "Demo/charts");
		String chart = new String(Files.readAllBytes(new File(dir, "sales.cdx").toPath()));
		String[] tics = { "STYLE (\"../Demo.css\",\"Title\")", "(OFF,black,\"SansSerif\",10,0)", "STYLE (\"../Demo.css\",\"Title\",\"ON\")",
			"STYLE (\"../Demo.css\",\"Undefined\")" };
		int[][] served = new int[tics.length][];
		for (int i = 0; i < tics.length; i++) {
			File file = new File(dir, "tics" + i + ".cdx");
			file.deleteOnExit();
			Files.write(file.toPath(), (chart + "LeftTics1 = " + tics[i] + ";\n").getBytes());
			served[i] = pixels(ServerReplyUtil.getServerReply("/Demo/charts/" + file.getName(), params("type", "PNG")).getContent());
		}
		assertArrayEquals(served[1], served[0]);
		assertFalse(Arrays.equals(served[1], served[2]));
		assertArrayEquals(served[1], served[3]);
	}

	@Test
	public void designerStyleValuesAreReadAndTheirDataDrawn() throws Exception {
		licenceValid();
		// as the chart editor writes a chart: each setting a class of the style sheet (Undefined is
		// none of it), then the setting's data; a setting with no data keeps its default
		String designed = "ChartType = BARCHART;\nChartSize = (300, 200);\nBackground = STYLE (\"../Demo.css\",\"Undefined\");\n"
			+ "Footer = STYLE (\"../Demo.css\",\"Undefined\");\nLegendItemBorder = (STYLE (\"../Demo.css\",\"Undefined\"));\n"
			+ "Header = STYLE (\"../Demo.css\",\"Undefined\",\"Orchard Crates Q3\");\nDataSets = (\"Crates\", red);\nDataSet1 = 120, 185, 240;\n";
		NFGraph chart = NFGraph.getGraphFromTemplate(designed);
		assertEquals(String.valueOf(chart.getErrors()), 0, chart.getNumErrors());
		assertEquals("Orchard Crates Q3", branorel.pro.util.NFProUtil.getStyleObjectData(chart.getHeader().getLabel()));
		File dir = new File(root, "Demo/charts");
		File file = new File(dir, "designed.cdx"), plain = new File(dir, "plain.cdx");
		file.deleteOnExit();
		plain.deleteOnExit();
		Files.write(file.toPath(), designed.getBytes());
		Files.write(plain.toPath(), designed.replaceAll("(?m)^(Background|Footer|LegendItemBorder) .*\n", "")
			.replaceAll("Header = STYLE[^;]*;", "Header = (\"Orchard Crates Q3\");").getBytes());
		assertArrayEquals(pixels(ServerReplyUtil.getServerReply("/Demo/charts/plain.cdx", params("type", "PNG")).getContent()),
			pixels(ServerReplyUtil.getServerReply("/Demo/charts/designed.cdx", params("type", "PNG")).getContent()));
	}

	@Test
	public void mapChartDrawsItsImageAsTheBackground() throws Exception {
		licenceValid();
		// as the New Chart wizard's map page writes it: the chart sized to the image, which is the
		// background's style data, named from the root (or from the chart's folder)
		BufferedImage map = new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = map.getGraphics();
		g.setColor(java.awt.Color.green);
		g.fillRect(30, 0, 30, 60);
		File image = new File(root, "Demo/pages/map.png"), chart = new File(root, "Demo/charts/map.cdx");
		image.deleteOnExit();
		chart.deleteOnExit();
		ImageIO.write(map, "png", image);
		for (String name : new String[] { "/Demo/pages/map.png", "../pages/map.png" }) {
			Files.write(chart.toPath(), ("ChartType = DIAGRAM;\nChartSize = (90, 60);\nBackground = STYLE (\"../Demo.css\",\"Undefined\",\""
				+ name + "\");\n").getBytes());
			int[] served = pixels(ServerReplyUtil.getServerReply("/Demo/charts/map.cdx", params("type", "PNG")).getContent());
			// the top and bottom rows (an evaluation licence's banner crosses the middle)
			assertArrayEquals(name, map.getRGB(0, 0, 90, 1, null, 0, 90), Arrays.copyOfRange(served, 0, 90));
			assertArrayEquals(name, map.getRGB(0, 59, 90, 1, null, 0, 90), Arrays.copyOfRange(served, 59 * 90, 60 * 90));
		}
	}

	@Test
	public void mapOfAPolygonSourceDrawsEachPolygonWithPoints() throws Exception {
		licenceValid();
		// as the Data polygon page writes the source (Add before any click gives a polygon of no point)
		// and the New Chart wizard's map page binds it
		File data = new File(root, "Demo/charts/zones.ndx"), chart = new File(root, "Demo/charts/plan.cdx");
		data.deleteOnExit();
		chart.deleteOnExit();
		Files.write(chart.toPath(), ("ChartType = DIAGRAM;\nChartSize = (200, 200);\nPolygonData = NDS \"zones.ndx\" "
			+ "columnFilter=\"0,2*\";\nPolygonColors = NDS \"zones.ndx\" columnFilter=\"0,1\";\n").getBytes());
		String west = "\"West\",red,20,20,130,20,130,180,20,180\\n", east = "\"East\",blue,150,20,190,20,190,180,150,180\\n";
		for (String rows : new String[] { west, west + "\"UNDEFINED\",\\n" + east }) {
			Files.write(data.toPath(), ("class=chartworks.es.plugin.CachePlugIn\nndsType=Cache\ndefaultData=" + rows + "\n").getBytes());
			int[] served = pixels(ServerReplyUtil.getServerReply("/Demo/charts/plan.cdx", params("type", "PNG")).getContent());
			assertEquals(rows, 0xffff0000, served[40 * 200 + 75]);
			assertEquals(rows, rows.contains("East") ? 0xff0000ff : 0xffffffff, served[40 * 200 + 170]);
		}
	}

	@Test
	public void chartExportsComeInEveryFormatTheWizardOffers() throws Exception {
		licenceValid();
		// the wizard also sends the file name, which is no data setting (the CSV file's fileName)
		String[][] formats = { { "png", "\u0089PNG" }, { "jpeg", "\u00ff\u00d8" }, { "svg", "<?xml" }, { "pdf", "%PDF" } };
		for (String[] f : formats) {
			byte[] b = ServerReplyUtil.getServerReply("/Demo/charts/sales.cdx", params("type", f[0], "filename", "sales")).getContent();
			assertEquals(f[0], f[1], new String(b, 0, f[1].length(), "ISO-8859-1"));
		}
	}

	@Test
	public void pageExportsAreServerPagesThatFetchTheirPartsAndAPdf() throws Exception {
		licenceValid();
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		http.createContext("/", x -> {
			Hashtable q = new Hashtable();
			for (String p : x.getRequestURI().getRawQuery().split("&")) {
				q.put(URLDecoder.decode(p.split("=")[0], "UTF-8"), URLDecoder.decode(p.split("=")[1], "UTF-8"));
			}
			byte[] b;
			try {
				b = ServerReplyUtil.getServerReply(x.getRequestURI().getPath(), q).getContent();
			} catch (Exception e) {
				b = e.toString().getBytes();
			}
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		http.start();
		try {
			String port = String.valueOf(http.getAddress().getPort());
			String jsp = new String(ServerReplyUtil.getServerReply("/Demo/pages/sales.pgl",
				params("type", "jsp", "filename", "sales", "server", "localhost", "port", port)).getContent());
			// the declaration the export wizard patches, and the page's own code run as a servlet would
			assertTrue(jsp, jsp.contains("Hashtable table_1 = new Hashtable();\ntable_1.put(\"type\", \"html\");"));
			assertTrue(jsp, jsp.contains("<img src=\"<%= server(request) %>/Demo/pages/logo.png\"") && jsp.contains("Sales &amp; more"));
			File dir = Files.createTempDirectory("jsp").toFile();
			Files.write(new File(dir, "Page.java").toPath(), ("import java.util.*; import java.net.*; import java.io.*;"
				+ " import javax.servlet.http.*; public class Page {" + jsp.substring(jsp.indexOf("<%!") + 3, jsp.indexOf("%>\n<html>"))
				+ "}").getBytes());
			java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
			assertEquals(errors.toString(), 0, ToolProvider.getSystemJavaCompiler().run(null, null, errors, "-cp",
				new File(HttpServletRequest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(), new File(dir, "Page.java").getPath()));
			Class page = new URLClassLoader(new URL[] { dir.toURI().toURL() }, getClass().getClassLoader()).loadClass("Page");
			Object request = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getParameterNames") ? Collections.enumeration(Arrays.asList("page"))
					: m.getName().equals("getParameter") ? "2" : null);
			java.lang.reflect.Method fetch = page.getDeclaredMethod("chartServer", HttpServletRequest.class, String.class, Hashtable.class);
			fetch.setAccessible(true);
			String table = (String)fetch.invoke(page.getConstructor().newInstance(), request, "/Demo/tables/sales.tbl", params("type", "html"));
			assertTrue(table, table.contains("<tr><td>Thu</td><td>147</td></tr>"));
		} finally {
			http.stop(0);
		}
		String html = new String(ServerReplyUtil.getServerReply("/Demo/pages/sales.pgl", params("type", "html")).getContent());
		assertTrue(html, html.contains("<img src=\"/Demo/charts/sales.cdx?type=PNG\"") && html.contains("<td>Mon</td>")
			&& html.contains("<img src=\"/Demo/pages/logo.png\"") && html.contains("Sales &amp; more"));
		String tag = new String(ServerReplyUtil.getServerReply("/Demo/pages/sales.pgl", params("type", "jsptag")).getContent());
		assertTrue(tag, tag.contains("request.getServerName()") && !tag.contains("<html>"));
		String asp = new String(ServerReplyUtil.getServerReply("/Demo/pages/sales.pgl",
			params("type", "asp", "server", "localhost", "port", "80", "appname", "true")).getContent());
		assertTrue(asp, asp.contains("Application(\"ChartServer\")") && asp.contains("<%= ChartServerURL() %>/Demo/pages/logo.png")
			&& asp.contains("Sales &amp; more"));
		String aspx = new String(ServerReplyUtil.getServerReply("/Demo/pages/sales.pgl",
			params("type", "aspx", "server", "localhost", "port", "80", "netversion", "1")).getContent());
		assertTrue(aspx, aspx.contains("DownloadData(url)") && aspx.contains("<%= ChartServerURL %>/Demo/pages/logo.png")
			&& aspx.contains("Sales &amp; more"));
		String pdf = new String(ServerReplyUtil.getServerReply("/Demo/pages/sales.pgl", params("type", "pdf", "filename", "sales",
			"page-width", "11in", "page-height", "8.5in", "margin-left", "1in", "margin-right", "1in", "margin-top", "1in",
			"margin-bottom", "1in")).getContent(), "ISO-8859-1");
		// the 7x5 image beside the page
		assertTrue(pdf.startsWith("%PDF") && pdf.contains("/MediaBox [0 0 792 612]") && pdf.matches("(?s).*/Width 7\\s+/Height 5\\s.*"));
	}

	@Test
	public void designerDefaultsResolveThroughTheServersRootDirs() throws Exception {
		File home = new File("src/main/plugin/server");
		Properties config = new Properties();
		config.setProperty("RootDir", root.getPath());
		EmbeddedServer.init(new URL("http", "localhost", 8010, "/"), home.getPath(), null, config, false);
		try {
			String css = new String(ServerReplyUtil.getServerReply("styles/default.css", null).getContent());
			branorel.css.engine.CSSEngine engine = new branorel.css.engine.CSSEngine(
				branorel.css.engine.value.cdl.ManagerFactory.getDefaultCDLManagerFactory(), home.toURI().toURL(), null);
			org.apache.batik.css.engine.StyleMap title = engine.getCascadedStyleMap(null, "Header", "Title", css);
			assertEquals("titletext", title.getValue(engine.getPropertyIndex("type")).item(0).getCssText());
			for (String js : new String[] { "rico", "prototype", "updaters" }) {
				assertTrue(js, ServerReplyUtil.getServerReply("scripts/" + js + ".js", null).getContent().length > 0);
			}
			// the projects come first
			assertEquals("Day,Sales", new String(ServerReplyUtil.getServerReply("/Demo/data/sales.csv", null).getContent()).split("\n")[0]);
		} finally {
			start();
		}
	}

	@Test
	public void cacheDataSourceServesTheDataCachedUnderItsKeyForMinutes() throws Exception {
		Object[][] sales = (Object[][])ServerReplyUtil.getServerReply("/Demo/data/sales.nds", params("output", "rawdata")).getContentObject();
		Thread.sleep(20);
		assertArrayEquals(sales, (Object[][])ServerReplyUtil.getServerReply("/Demo/data/cached.nds", params("output", "rawdata")).getContentObject());
	}

	@Test
	public void dataIsTransposedThenSortedAsItsFileSays() throws Exception {
		assertArrayEquals(new Object[][] { { "City", "Oslo", "Rome", "Lima" }, { "Feb", "10", "19", "22" }, { "Jan", "5", "12", "25" } },
			(Object[][])ServerReplyUtil.getServerReply("/Demo/data/sorted.nds", params("output", "rawdata")).getContentObject());
	}

	@Test
	public void aRequestReachesTheServerDebugViewAsItHappens() throws Exception {
		Vector<String> messages = new Vector<String>();
		NFCategorizedDebugObserver view = (NFCategorizedDebugObserver)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { NFCategorizedDebugObserver.class }, (p, m, a) -> {
				if (m.getName().equals("debugMessage") && a.length == 2) messages.add((String)a[1]);
				return m.getName().equals("equals") ? p == a[0] : null;
			});
		NFDebug.addObserver(view);
		try {
			Debug.enableFileDebug("PARAM");
			ServerReplyUtil.getServerReply("/Demo/data/sales.nds", params("output", "rawdata"));
			assertTrue(messages.toString(), messages.get(0).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d - PARAM: /Demo/data/sales.nds .*"));
		} finally {
			NFDebug.removeObserver(view);
			NFDebug.clear(2L);
		}
	}

	@Test
	public void eachRequestIsReadBackFromTheDebugLogAsOneEntryWithItsDateAndId() throws Exception {
		licenceValid();
		Debug.resetFileDebug();
		Debug.enableFileDebug("PARAM");
		Debug.enableFileDebug("GRAPH");
		try {
			ServerReplyUtil.getServerReply("/Demo/charts/sales.cdx", params("type", "PNG"));
		} finally {
			NFDebug.clear(2L | 512L);
		}
		ArrayList entries = new ArrayList();
		ServerDebugReader.parseLogFile(Debug.getLogFile(), entries);
		assertEquals(2, entries.size());
		ServerDebugEntry graph = (ServerDebugEntry)entries.get(0), param = (ServerDebugEntry)entries.get(1);
		assertEquals("PARAM", param.getId());
		assertEquals("/Demo/charts/sales.cdx {type=PNG}", param.getMessage());
		assertEquals("GRAPH", graph.getId());
		assertTrue(graph.getDate(), graph.getDate().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(graph.getMessage(), graph.getMessage().matches("sales\\.cdx: ChartType = BARCHART;.* DataSet1 = 100, 125, 245, 147, 67;.* BarLabels = .*"));
	}
}
