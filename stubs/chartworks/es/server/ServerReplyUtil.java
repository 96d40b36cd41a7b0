/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.server;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import branorel.databean.NFCDXBean;
import branorel.databean.NFNDSBean;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFImageGeneration;
import branorel.server.api.NDSPostProcessorInterface;
import branorel.server.configuration.RuntimeProperties;
import chartworks.es.main.Main;
import chartworks.es.plugin.JdbcPlugIn;
import chartworks.es.plugin.NDSPlugInAdapter;
import chartworks.es.resources.DataCache;
import chartworks.es.resources.DataFilter;
import chartworks.es.resources.TextTableDescriptor;
import chartworks.es.util.CaseInsensitiveProperties;
import chartworks.es.util.Debug;
import chartworks.es.util.PropertiesLoader;
import chartworks.es.util.ServerReply;
import chartworks.es.util.StringUtil;

/**
 * Stand-in for the chart server's request handling (outside code that can't be had). A request
 * names a file of the projects under RootDir ("/Project/dir/file.ext") and its parameters. With no
 * type and no output parameter (or type cdl, nds, tbl, pgl) the reply is the file itself, but for
 * a page asked for its preview (preview=true, as the page layout editor asks); otherwise the file
 * is processed:
 * <ul>
 * <li>a data file (.nds/.ndx) gives its data (content object Object[][], content CSV text) through
 * the plug-in its Class key names, its variables set from the parameters, its filters applied;</li>
 * <li>a chart (.cdx) gives an image (type PNG, JPG, SVG, TIFF, WBMP, PDF): its variables
 * (CDX "name", and the names its .variables file declares) are replaced by their values, each
 * NDS "file" reference by the data it binds, and the CDL is drawn through NFGraph and
 * NFImageGeneration (settings given by a style sheet class, STYLE (...), cascaded by ChartStyles);</li>
 * <li>a table (.tbl) gives an HTML table of its data (type html);</li>
 * <li>a page (.pgl) gives an HTML page (type html) with its charts and images as images, its
 * tables inline and its text, or its export (type jsp, jsptag, asp, aspx, remote, pdf: see PageExport).</li>
 * </ul>
 */
public class ServerReplyUtil {

	private static final String[][] IMAGE_TYPES = { { "PNG", "image/png" }, { "JPG", "image/jpeg" },
		{ "JPEG", "image/jpeg" }, { "SVG", "image/svg+xml" }, { "TIFF", "image/tiff" },
		{ "WBMP", "image/vnd.wap.wbmp" }, { "PDF", "application/pdf" }, { "GIF", "image/gif" },
		{ "BMP", "image/bmp" } };

	/** The first set of values that a data reference stands for, and the charts whose sets hold points or tasks. */
	private static final Pattern VALUE_SET = Pattern.compile("\\b(DataSet|LineSet)1\\s*=\\s*$");
	/** A polygon setting takes one tuple a polygon, of one row too. */
	private static final Pattern POLYGON = Pattern.compile("\\bPolygon(Data|Colors)\\s*=\\s*$");
	private static final Pattern POINT_CHART = Pattern.compile("ChartType\\s*=\\s*(XYCHART|POLARCHART|TIMECHART)\\b");

	/** Parameters that steer the server and are no data setting. */
	private static final String[] REQUEST_KEYS = { "type", "output", "drilldown", "redraw", "width", "height", "page",
		"filename" };

	public static ServerReply getServerReply(String path, Hashtable env) throws Exception {
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		File file = resolve(path);
		Hashtable params = (env == null) ? new Hashtable() : env;
		String type = value(params, "type");
		String output = value(params, "output");
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		Debug.log("PARAM", path + " " + params);
		boolean preview = ext.equals("pgl") && "true".equalsIgnoreCase(value(params, "preview"));
		if ((type == null && output == null && !preview) || type != null && type.equalsIgnoreCase(sourceType(ext))) {
			return new ServerReply(Files.readAllBytes(file.toPath()), mimeType(ext), null);
		}
		if (ext.equals("nds") || ext.equals("ndx")) {
			Object[][] data = loadData(file, params, new Hashtable());
			return new ServerReply(StringUtil.getBytes(toCSV(data)), "text/plain", data);
		}
		if (ext.equals("cdx") || ext.equals("cdl")) {
			String mime = imageMimeType(type == null ? "PNG" : type);
			return new ServerReply(chartImage(file, params, mime), mime, null);
		}
		if (ext.equals("tbl")) {
			String html = "<html><body>\n" + tableHTML(file, params) + "</body></html>\n";
			return new ServerReply(StringUtil.getBytes(html), "text/html", html);
		}
		if (ext.equals("pgl")) {
			ServerReply exported = PageExport.export(file, type == null ? "html" : type, params);
			if (exported != null) return exported;
			String html = PageRenderer.render(file, path, params);
			return new ServerReply(StringUtil.getBytes(html), "text/html", html);
		}
		return new ServerReply(Files.readAllBytes(file.toPath()), mimeType(ext), null);
	}

	/** The file of a path from the root: RootDir first, then the RootDirs; never outside them. */
	static File resolve(String path) throws IOException {
		Vector<String> roots = new Vector<String>();
		roots.addElement(Main.getRootDir());
		StringTokenizer st = new StringTokenizer(Main.getProperty("RootDirs", ""), ",");
		while (st.hasMoreTokens()) {
			roots.addElement(st.nextToken().trim());
		}
		for (String root : roots) {
			File base = new File(root).getCanonicalFile();
			File f = new File(base, path).getCanonicalFile();
			if (f.getPath().startsWith(base.getPath() + File.separator) && f.isFile()) {
				return f;
			}
		}
		throw new FileNotFoundException(path);
	}

	/** The type parameter that asks for the file's source. */
	private static String sourceType(String ext) {
		return ext.equals("ndx") ? "nds" : ext.equals("cdx") ? "cdl" : ext;
	}

	static String mimeType(String ext) {
		if (ext.equals("css")) return "text/css";
		if (ext.equals("js")) return "text/javascript";
		if (ext.equals("html") || ext.equals("htm")) return "text/html";
		for (int i = 0; i < IMAGE_TYPES.length; i++) {
			if (IMAGE_TYPES[i][0].equalsIgnoreCase(ext)) return IMAGE_TYPES[i][1];
		}
		String guess = java.net.URLConnection.guessContentTypeFromName("f." + ext);
		return (guess != null) ? guess : "text/plain";
	}

	static String imageMimeType(String type) {
		for (int i = 0; i < IMAGE_TYPES.length; i++) {
			if (IMAGE_TYPES[i][0].equalsIgnoreCase(type) || IMAGE_TYPES[i][1].equalsIgnoreCase(type)) {
				return IMAGE_TYPES[i][1];
			}
		}
		throw new IllegalArgumentException("unknown image type " + type);
	}

	/** A parameter, its key matched without regard to case. */
	static String value(Hashtable h, String key) {
		for (Enumeration e = h.keys(); e.hasMoreElements();) {
			Object k = e.nextElement();
			if (key.equalsIgnoreCase(String.valueOf(k))) {
				Object v = h.get(k);
				return (v == null) ? null : String.valueOf(v);
			}
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------
	// data

	/** A properties file; an .ndx include named by ndxincludefile is read first. */
	static CaseInsensitiveProperties loadProperties(File file) throws Exception {
		CaseInsensitiveProperties props = new CaseInsensitiveProperties();
		PropertiesLoader.load(props, StringUtil.newString(Files.readAllBytes(file.toPath())));
		String include = props.getProperty("ndxincludefile");
		if (include != null && include.length() > 0) {
			CaseInsensitiveProperties all = loadProperties(relative(file, include));
			all.putAll(props);
			return all;
		}
		return props;
	}

	/** A file named relative to another's folder, or from the root when it begins with "/". */
	static File relative(File from, String name) throws IOException {
		return name.startsWith("/") ? resolve(name) : new File(from.getParentFile(), name);
	}

	/**
	 * The data of a data file.
	 *
	 * @param params the request's parameters: they set the file's variables and override its settings
	 * @param reference the attributes of a chart's reference to the file, handed to its plug-in
	 */
	public static Object[][] loadData(File file, Hashtable params, Hashtable reference) throws Exception {
		CaseInsensitiveProperties props = loadProperties(file);
		Map<String, String> variables = new LinkedHashMap<String, String>();
		if (props.getProperty("variables") != null) {
			Vector names = StringUtil.parseVector(props.getProperty("variables"));
			Vector values = StringUtil.parseVector(props.getProperty("defaultvalues"), "\\,\"");
			for (int i = 0; i < names.size(); i++) {
				String name = ((String)names.elementAt(i)).trim();
				String v = value(params, name);
				if (v == null) v = value(reference, name);
				if (name.length() > 0) variables.put(name, v != null ? v : i < values.size() ? (String)values.elementAt(i) : "");
			}
		}
		CaseInsensitiveProperties attributes = new CaseInsensitiveProperties();
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			String v = props.getProperty(key);
			attributes.put(key, key.equalsIgnoreCase("sql") ? v : substitute(v, variables));
		}
		for (Enumeration e = reference.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (!"rowFilter".equals(key) && !"columnFilter".equals(key)) {
				attributes.put(key, substitute(String.valueOf(reference.get(key)), variables));
			}
		}
		for (Enumeration e = params.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (!isRequestKey(String.valueOf(key)) && !variables.containsKey(key)) {
				attributes.put(key, params.get(key));
			}
		}
		attributes.put(JdbcPlugIn.VARIABLES, new Hashtable<String, String>(variables));

		String className = attributes.getProperty("Class");
		if (className == null) {
			throw new IllegalArgumentException(file + ": no Class");
		}
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) loader = ServerReplyUtil.class.getClassLoader();
		NDSPlugInAdapter plugIn = (NDSPlugInAdapter)Class.forName(className.trim(), true, loader)
			.getConstructor(String.class).newInstance(file.getName());
		Object[][] data = plugIn.loadData(file.getParentFile().toURI().toURL(), params, attributes);
		if (data == null) {
			data = new Object[0][];
		}
		String modules = attributes.getProperty("processModules");
		if (modules != null) {
			for (String m : modules.split(",")) {
				if (m.trim().length() > 0) {
					Debug.log("PROCESSMODULE", m.trim());
					data = ((NDSPostProcessorInterface)Class.forName(m.trim(), true, loader).getConstructor().newInstance())
						.process(data, attributes);
				}
			}
		}
		data = new DataFilter(attributes.getProperty("rawRowFilter"), attributes.getProperty("rawColumnFilter")).apply(data);
		if ("true".equalsIgnoreCase(attributes.getProperty("pivotData"))) {
			data = transpose(data);
		}
		data = sort(data, attributes);
		data = new DataFilter(attributes.getProperty("rowFilter"), attributes.getProperty("columnFilter")).apply(data);
		String cacheKey = attributes.getProperty("cacheKey");
		if (cacheKey != null && cacheKey.length() > 0 && !className.trim().endsWith("CachePlugIn")) {
			DataCache.CacheElement element = new DataCache.CacheElement();
			element.data = data;
			String life = attributes.getProperty("cacheLifeSpan");
			// the data editor's Expires is in minutes
			element.lifeSpan = (life == null || life.length() == 0) ? 0 : Long.parseLong(life.trim()) * 60000L;
			DataCache.putCache(cacheKey, element);
		}
		return data;
	}

	/** Rows and columns swapped; a missing cell is null. */
	static Object[][] transpose(Object[][] data) {
		int width = 0;
		for (Object[] row : data) width = Math.max(width, row.length);
		Object[][] t = new Object[width][data.length];
		for (int r = 0; r < data.length; r++) {
			for (int c = 0; c < data[r].length; c++) t[c][r] = data[r][c];
		}
		return t;
	}

	/**
	 * The rows sorted by the column columnSort names ("2", or "2R" for descending): numbers by
	 * value and before text; skipFirstRowSort and skipLastRowSort keep those rows in place.
	 */
	static Object[][] sort(Object[][] data, Properties attributes) {
		String column = attributes.getProperty("columnSort", "").trim();
		if (column.length() == 0) return data;
		boolean reverse = column.endsWith("R");
		int c = Integer.parseInt(reverse ? column.substring(0, column.length() - 1) : column);
		int from = "true".equalsIgnoreCase(attributes.getProperty("skipFirstRowSort")) ? 1 : 0;
		int to = data.length - ("true".equalsIgnoreCase(attributes.getProperty("skipLastRowSort")) ? 1 : 0);
		Object[][] sorted = data.clone();
		if (from < to) {
			Arrays.sort(sorted, from, to, (a, b) -> (reverse ? -1 : 1) * compare(c < a.length ? a[c] : null, c < b.length ? b[c] : null));
		}
		return sorted;
	}

	private static int compare(Object a, Object b) {
		String s = (a == null) ? "" : String.valueOf(a).trim(), t = (b == null) ? "" : String.valueOf(b).trim();
		Double x = number(s), y = number(t);
		if (x != null && y != null) return x.compareTo(y);
		return (x != null) ? -1 : (y != null) ? 1 : s.compareTo(t);
	}

	private static Double number(String s) {
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean isRequestKey(String key) {
		for (int i = 0; i < REQUEST_KEYS.length; i++) {
			if (REQUEST_KEYS[i].equalsIgnoreCase(key)) return true;
		}
		return false;
	}

	/**
	 * text with every variable name replaced by its value, longer names first; a name that a
	 * setting's "=" follows is that setting's key and stays.
	 */
	static String substitute(String text, Map<String, String> variables) {
		Vector<String> names = new Vector<String>(variables.keySet());
		names.sort((a, b) -> b.length() - a.length());
		for (String name : names) {
			text = text.replaceAll(Pattern.quote(name) + "(?!\\s*=)", Matcher.quoteReplacement(variables.get(name)));
		}
		return text;
	}

	static String toCSV(Object[][] data) {
		StringBuffer sb = new StringBuffer();
		for (int r = 0; r < data.length; r++) {
			for (int c = 0; data[r] != null && c < data[r].length; c++) {
				String s = (data[r][c] == null) ? "" : String.valueOf(data[r][c]);
				boolean quote = s.indexOf(',') >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0;
				sb.append(c > 0 ? "," : "").append(quote ? "\"" + s.replace("\"", "\"\"") + "\"" : s);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------------------------------
	// charts

	/** The chart's CDL, its variables and data bound. */
	static String chartCDL(File chart, Hashtable params) throws Exception {
		String cdl = StringUtil.newString(Files.readAllBytes(chart.toPath()));
		Properties declared = new Properties();
		File varFile = new File(StringUtil.replaceFileExtension(chart.getPath(), "variables"));
		if (varFile.isFile()) {
			PropertiesLoader.load(declared, StringUtil.newString(Files.readAllBytes(varFile.toPath())));
		}
		Map<String, String> variables = new LinkedHashMap<String, String>();
		for (Enumeration e = declared.propertyNames(); e.hasMoreElements();) {
			String name = (String)e.nextElement();
			String v = value(params, name);
			variables.put(name, v != null ? v : declared.getProperty(name));
		}
		StringBuffer sb = new StringBuffer();
		Matcher m = NFCDXBean.CDL.matcher(cdl);
		while (m.find()) {
			String v = value(params, m.group(1));
			if (v == null) v = declared.getProperty(m.group(1), "");
			m.appendReplacement(sb, Matcher.quoteReplacement(v));
		}
		m.appendTail(sb);
		cdl = substitute(sb.toString(), variables);

		sb = new StringBuffer();
		m = NFNDSBean.CDL.matcher(cdl);
		boolean pointChart = POINT_CHART.matcher(cdl).find();
		while (m.find()) {
			Hashtable reference = NFNDSBean.attributes(m.group(2));
			Object[][] data = loadData(relative(chart, m.group(1)), params, reference);
			data = new DataFilter((String)reference.get("rowFilter"), (String)reference.get("columnFilter")).apply(data);
			if (POLYGON.matcher(cdl).region(0, m.start()).find()) reference.put("parameterHasTuples", "true");
			Matcher set = VALUE_SET.matcher(cdl).region(0, m.start());
			String prefix = (!pointChart && set.find()) ? set.group(1) : null;
			m.appendReplacement(sb, Matcher.quoteReplacement(toCDL(data, reference, prefix)));
		}
		m.appendTail(sb);
		return ChartStyles.apply(sb.toString(), chart);
	}

	/**
	 * Data as a CDL value: one row or one column gives a list ("1, 2, 3"), more give one tuple a
	 * row ("(a, 1), (b, 2)"), as does parameterHasTuples=true, one row too (chartCDL sets it for
	 * PolygonData and PolygonColors: a polygon a tuple); orderBy=COLUMN takes the columns as rows.
	 * Bound to the first of a chart's sets of values (setPrefix DataSet or LineSet, not asked for
	 * tuples), more give one set a row ("1, 2;\nDataSet2 = 3, 4"), as the standard layout binds a
	 * chart's data: a set a column, a category a row. Numbers stand bare, other values quoted;
	 * parameterIsQuoted=true quotes all, false none.
	 */
	static String toCDL(Object[][] data, Hashtable reference, String setPrefix) {
		if ("COLUMN".equalsIgnoreCase((String)reference.get("orderBy"))) {
			data = transpose(data);
		}
		String quoted = (String)reference.get("parameterIsQuoted");
		boolean asked = "true".equalsIgnoreCase((String)reference.get("parameterHasTuples"));
		boolean tuples = asked || (data.length > 1 && data[0].length > 1);
		boolean sets = tuples && !asked && setPrefix != null;
		StringBuffer sb = new StringBuffer();
		for (int r = 0; r < data.length; r++) {
			if (sets && r > 0) sb.append(";\n").append(setPrefix).append(r + 1).append(" = ");
			else if (tuples && !sets) sb.append(r > 0 ? ", (" : "(");
			for (int c = 0; c < data[r].length; c++) {
				if (c > 0 || (!tuples && r > 0)) sb.append(", ");
				sb.append(cdlValue(data[r][c], quoted));
			}
			if (tuples && !sets) sb.append(")");
		}
		return sb.toString();
	}

	private static String cdlValue(Object o, String quoted) {
		String s = (o == null) ? "" : String.valueOf(o).trim();
		boolean number = s.matches("-?\\d+(\\.\\d*)?([eE][-+]?\\d+)?|-?\\.\\d+");
		if ("false".equalsIgnoreCase(quoted) || (quoted == null && number)) {
			return (s.length() == 0) ? "NULL" : s;
		}
		return "\"" + s.replace("\"", "\\\"") + "\"";
	}

	/** The chart drawn as an image of the given MIME type. */
	static byte[] chartImage(File chart, Hashtable params, String mime) throws Exception {
		String cdl = chartCDL(chart, params);
		Debug.log("GRAPH", chart.getName() + ": " + cdl);
		NFGraph graph = NFGraph.getGraphFromTemplate(cdl, chart.getParentFile().toURI().toURL().toString(),
			RuntimeProperties.getNewProperties());
		if (graph == null) {
			throw new IllegalArgumentException(chart + ": no chart");
		}
		String w = value(params, "width");
		String h = value(params, "height");
		if (w != null && h != null) {
			graph.setSize(Integer.parseInt(w), Integer.parseInt(h));
		}
		return NFImageGeneration.generateImage(graph, mime);
	}

	// ---------------------------------------------------------------------------------------
	// tables

	/** The HTML table of a table file (page "page" of it when paginated). */
	static String tableHTML(File tbl, Hashtable params) throws Exception {
		CaseInsensitiveProperties props = new CaseInsensitiveProperties();
		PropertiesLoader.load(props, StringUtil.newString(Files.readAllBytes(tbl.toPath())));
		TextTableDescriptor desc = new TextTableDescriptor();
		desc.loadProperties(props);
		Object[][] data = new Object[0][];
		if (desc.getTableDataSource() != null) {
			data = loadData(relative(tbl, desc.getTableDataSource()), params, new Hashtable());
		}
		Object[][] header = new DataFilter("0", desc.getTableDataColumnFilter()).apply(data);
		Object[][] body = new DataFilter(desc.getTableDataRowFilter(), desc.getTableDataColumnFilter()).apply(data);
		int from = 0, to = body.length;
		int pages = 1, page = 1;
		if (desc.isTablePagination() && desc.getTablePaginationPageSize() > 0) {
			int size = desc.getTablePaginationPageSize();
			pages = Math.max(1, (body.length + size - 1) / size);
			String p = value(params, "page");
			page = Math.min(pages, Math.max(1, p == null ? 1 : Integer.parseInt(p)));
			from = (page - 1) * size;
			to = Math.min(body.length, from + size);
		}
		StringBuffer sb = new StringBuffer("<table").append(attr("class", desc.getTableClass())).append(">\n");
		if (desc.getTableCaption() != null) {
			sb.append("<caption").append(attr("class", desc.getTableCaptionClass())).append('>')
				.append(html(desc.getTableCaption())).append("</caption>\n");
		}
		int width = (body.length > 0) ? body[0].length : (header.length > 0 ? header[0].length : 0);
		boolean labels = false;
		for (int c = 0; c < width; c++) {
			labels |= column(desc, c, width) != null && column(desc, c, width).getLabel() != null;
		}
		if (desc.firstRowIsColumnNames() && header.length > 0 || labels) {
			sb.append("<tr>");
			if (desc.lineNumberingEnabled()) sb.append("<th></th>");
			for (int c = 0; c < width; c++) {
				TextTableDescriptor.Column col = column(desc, c, width);
				String label = (col != null && col.getLabel() != null) ? col.getLabel()
					: (header.length > 0 && c < header[0].length) ? String.valueOf(header[0][c]) : "";
				sb.append("<th").append(attr("class", col == null ? null : col.getLabelClass()))
					.append(attr("style", col == null ? null : col.getLabelStyle())).append('>')
					.append(link(col == null ? null : col.getLabelTargetURL(), html(label))).append("</th>");
			}
			sb.append("</tr>\n");
		}
		for (int r = from; r < to; r++) {
			TextTableDescriptor.Row row = (r == body.length - 1 && desc.getRowByName("LAST") != null)
				? desc.getRowByName("LAST") : desc.getRow(r);
			String rowClass = (row != null && row.getStyleClass() != null) ? row.getStyleClass()
				: ((r - from) % 2 == 1) ? desc.getAlternateRowClass() : null;
			sb.append("<tr").append(attr("class", rowClass)).append('>');
			if (desc.lineNumberingEnabled() && (row == null || !"false".equals(row.getLineNumberEnabled()))) {
				sb.append("<td>").append(r + 1).append("</td>");
			} else if (desc.lineNumberingEnabled()) {
				sb.append("<td></td>");
			}
			for (int c = 0; c < width; c++) {
				TextTableDescriptor.Column col = column(desc, c, width);
				TextTableDescriptor.Cell cell = desc.getCell(r, c);
				Object v = (c < body[r].length) ? body[r][c] : null;
				String text = (v == null || String.valueOf(v).length() == 0) && col != null && col.getNullValue() != null
					? col.getNullValue() : (v == null ? "" : String.valueOf(v));
				String cls = (cell != null && cell.getStyleClass() != null) ? cell.getStyleClass()
					: (col != null && col.getStyleClass() != null) ? col.getStyleClass() : desc.getColumnDefaultClass();
				String target = (cell != null && cell.getTargetURL() != null) ? cell.getTargetURL()
					: (col != null && col.getTargetURL() != null) ? col.getTargetURL() : (row == null ? null : row.getTargetURL());
				sb.append("<td").append(attr("class", cls)).append(attr("style", col == null ? null : col.getStyle()))
					.append('>').append(link(target, html(text))).append("</td>");
			}
			sb.append("</tr>\n");
			if (row != null && "true".equals(row.getLineBreak())) {
				sb.append("<tr><td colspan=\"").append(width).append("\"><br/></td></tr>\n");
			}
		}
		sb.append("</table>\n");
		if (pages == 1) return sb.toString();
		String align = desc.getTablePaginationAlign(), horizontal = desc.getTablePaginationHorizontalAlign();
		StringBuffer control = new StringBuffer("<div").append(attr("class", desc.getTablePaginationClass()))
			.append(attr("style", horizontal == null ? null : "text-align: " + horizontal.toLowerCase())).append('>');
		// at most PagesNum numbers (0: all), the current page among them; First and Last go with such a
		// limit, as on the editor's Pagination page
		boolean limited = desc.getTablePaginationPagesNum() > 0;
		int limit = limited ? desc.getTablePaginationPagesNum() : pages;
		int first = Math.max(1, Math.min(page - limit / 2, pages - limit + 1));
		pageLink(control, limited && desc.isTablePaginationFirstEnabled() && page > 1, 1,
			desc.getTablePaginationFirstClass(), desc.getTablePaginationFirstLabel());
		pageLink(control, desc.isTablePaginationPreviousEnabled() && page > 1, page - 1,
			desc.getTablePaginationPreviousClass(), desc.getTablePaginationPreviousLabel());
		for (int p = first; p < first + limit && p <= pages; p++) {
			String cls = (p == page) ? desc.getTablePaginationSelectedIndexClass() : desc.getTablePaginationIndexClass();
			if (p == page) control.append("<span").append(attr("class", cls)).append('>').append(p).append("</span> ");
			else pageLink(control, true, p, cls, String.valueOf(p));
		}
		pageLink(control, desc.isTablePaginationNextEnabled() && page < pages, page + 1,
			desc.getTablePaginationNextClass(), desc.getTablePaginationNextLabel());
		pageLink(control, limited && desc.isTablePaginationLastEnabled() && page < pages, pages,
			desc.getTablePaginationLastClass(), desc.getTablePaginationLastLabel());
		control.append("</div>\n");
		boolean top = "TOP".equals(align) || "TOPANDBOTTOM".equals(align);
		return (top ? control.toString() : "") + sb + ("TOP".equals(align) ? "" : control.toString());
	}

	/** A link to page p of the table, where it is shown. */
	private static void pageLink(StringBuffer sb, boolean shown, int p, String cls, String label) {
		if (shown) sb.append("<a").append(attr("class", cls)).append(" href=\"?type=html&amp;page=").append(p).append("\">")
			.append(html(label)).append("</a> ");
	}

	private static TextTableDescriptor.Column column(TextTableDescriptor desc, int c, int width) {
		TextTableDescriptor.Column col = desc.getColumn(c, false);
		return (col == null && c == width - 1) ? desc.getColumn("COLUMN_LAST") : col;
	}

	private static String link(String target, String text) {
		return (target == null || target.length() == 0) ? text : "<a href=\"" + html(target) + "\">" + text + "</a>";
	}

	private static String attr(String name, String value) {
		return (value == null || value.length() == 0) ? "" : " " + name + "=\"" + html(value) + "\"";
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
