/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import chartworks.es.util.ServerReply;
import chartworks.es.util.StringUtil;

/**
 * Stand-in for the chart server's page export (outside code that can't be had): the formats the
 * page export wizard and the bulk JSP generation ask for. A server page (type jsp, jsptag, asp,
 * aspx) shows the page's text as it stands and fetches its charts and tables from the chart server
 * at http://server:port (parameters server and port; a JSP without them uses the server it is
 * deployed on) each time it is shown, passing on its own request parameters; each table's
 * parameters stand in a table_N table. jsptag gives the JSP without the HTML document around it,
 * to include in a page of one's own. Its images come from the chart server too, unless they are
 * named by a URL of their own. type remote gives the HTML page with its charts and tables
 * from that server; type pdf a PDF document of the page (charts as images, tables as tables),
 * sized by page-width, page-height and the margin-* parameters, through FOP.
 */
class PageExport {

	/** Parameters of the export itself, no data settings. */
	private static final String[] EXPORT_KEYS = { "type", "filename", "server", "port", "appname", "netversion",
		"page-width", "page-height", "margin-left", "margin-right", "margin-top", "margin-bottom" };

	/** The export of type type of a page, or null when type is no export format. */
	static ServerReply export(File page, String type, Hashtable params) throws Exception {
		String server = ServerReplyUtil.value(params, "server");
		String port = ServerReplyUtil.value(params, "port");
		String base = (server == null || server.length() == 0) ? null
			: "http://" + server + (port == null || port.length() == 0 ? "" : ":" + port);
		PageRenderer.Output out;
		if (type.equalsIgnoreCase("pdf")) {
			return new ServerReply(pdf(page, params), "application/pdf", null);
		} else if (type.equalsIgnoreCase("jsp") || type.equalsIgnoreCase("jsptag")) {
			out = new Jsp(base, type.equalsIgnoreCase("jsptag"));
		} else if (type.equalsIgnoreCase("asp")) {
			out = new Asp(base == null ? "" : base, "true".equalsIgnoreCase(ServerReplyUtil.value(params, "appname")));
		} else if (type.equalsIgnoreCase("aspx")) {
			out = new Aspx(base == null ? "" : base, !"1".equals(ServerReplyUtil.value(params, "netversion")));
		} else if (type.equalsIgnoreCase("remote")) {
			out = new Remote(base == null ? "" : base);
		} else {
			return null;
		}
		String text = PageRenderer.render(page, params, out);
		return new ServerReply(StringUtil.getBytes(text), type.equalsIgnoreCase("remote") ? "text/html" : "text/plain", text);
	}

	/** A string literal of the server page languages (Java, C#, VBScript quote alike for plain text). */
	static String literal(String s, boolean vb) {
		return "\"" + (vb ? s.replace("\"", "\"\"") : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
	}

	/** The HTML page with its parts from the chart server at base. */
	static class Remote extends PageRenderer.Output {

		final String base;

		Remote(String base) {
			this.base = base;
		}

		void chart(String path, String name) {
			sb.append("<div><img src=\"").append(ServerReplyUtil.html(base + PageRenderer.url(path)))
				.append("?type=PNG\" alt=\"").append(ServerReplyUtil.html(name)).append("\"/></div>\n");
		}

		void table(String path) {
			sb.append("<div><iframe src=\"").append(ServerReplyUtil.html(base + PageRenderer.url(path)))
				.append("?type=html\" frameborder=\"0\"></iframe></div>\n");
		}

		String src(String path) {
			return ServerReplyUtil.html(base + PageRenderer.url(path));
		}
	}

	/**
	 * A JSP page; its functions server(request), query(request, parameters) and
	 * chartServer(request, path, parameters) fetch the parts.
	 */
	static class Jsp extends PageRenderer.Output {

		final String base;
		final boolean fragment;
		int tables = 0;

		Jsp(String base, boolean fragment) {
			this.base = base;
			this.fragment = fragment;
		}

		String head() {
			String enc = StringUtil.getIANAEncoding();
			return "<%@ page contentType=\"text/html; charset=" + enc + "\" import=\"java.util.*,java.net.*,java.io.*\" %>\n"
				+ "<%!\n"
				+ "\t/** The chart server that serves the charts and tables of this page. */\n"
				+ "\tString server(HttpServletRequest request) {\n"
				+ (base == null ? "\t\treturn request.getScheme() + \"://\" + request.getServerName() + \":\" + request.getServerPort()"
					+ " + request.getContextPath();\n" : "\t\treturn " + literal(base, false) + ";\n")
				+ "\t}\n\n"
				+ "\t/** The request's parameters and the given ones (these first) as a query. */\n"
				+ "\tString query(HttpServletRequest request, Hashtable parameters) throws IOException {\n"
				+ "\t\tHashtable all = new Hashtable();\n"
				+ "\t\tfor (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {\n"
				+ "\t\t\tString name = (String)e.nextElement();\n"
				+ "\t\t\tall.put(name, request.getParameter(name));\n"
				+ "\t\t}\n"
				+ "\t\tall.putAll(parameters);\n"
				+ "\t\tStringBuffer query = new StringBuffer();\n"
				+ "\t\tfor (Enumeration e = all.keys(); e.hasMoreElements();) {\n"
				+ "\t\t\tString name = (String)e.nextElement();\n"
				+ "\t\t\tquery.append(query.length() == 0 ? \"\" : \"&\").append(URLEncoder.encode(name, \"" + enc + "\"))\n"
				+ "\t\t\t\t.append('=').append(URLEncoder.encode(String.valueOf(all.get(name)), \"" + enc + "\"));\n"
				+ "\t\t}\n"
				+ "\t\treturn query.toString();\n"
				+ "\t}\n\n"
				+ "\t/** The chart server's answer for path. */\n"
				+ "\tString chartServer(HttpServletRequest request, String path, Hashtable parameters) throws IOException {\n"
				+ "\t\tInputStream in = new URL(server(request) + path + \"?\" + query(request, parameters)).openStream();\n"
				+ "\t\tByteArrayOutputStream bytes = new ByteArrayOutputStream();\n"
				+ "\t\tbyte[] buffer = new byte[4096];\n"
				+ "\t\tfor (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);\n"
				+ "\t\tin.close();\n"
				+ "\t\treturn bytes.toString(\"" + enc + "\");\n"
				+ "\t}\n"
				+ "%>\n" + (fragment ? "" : "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + enc
					+ "\"/></head><body>\n");
		}

		String foot() {
			return fragment ? "" : "</body></html>\n";
		}

		void chart(String path, String name) {
			sb.append("<div><img src=\"<%= server(request) %>").append(ServerReplyUtil.html(PageRenderer.url(path)))
				.append("?<%= query(request, new Hashtable(Collections.singletonMap(\"type\", \"PNG\"))).replace(\"&\", \"&amp;\") %>\" alt=\"")
				.append(ServerReplyUtil.html(name)).append("\"/></div>\n");
		}

		void table(String path) {
			String var = "table_" + (++tables);
			sb.append("<div>\n<%\nHashtable ").append(var).append(" = new Hashtable();\n")
				.append(var).append(".put(\"type\", \"html\");\n")
				.append("out.print(chartServer(request, ").append(literal(PageRenderer.url(path), false)).append(", ")
				.append(var).append("));\n%>\n</div>\n");
		}

		String src(String path) {
			return "<%= server(request) %>" + ServerReplyUtil.html(PageRenderer.url(path));
		}
	}

	/**
	 * An ASP page (VBScript); with appname the chart server is the application's
	 * Application("ChartServer") when that is set.
	 */
	static class Asp extends PageRenderer.Output {

		final String base;
		final boolean appName;
		int tables = 0;

		Asp(String base, boolean appName) {
			this.base = base;
			this.appName = appName;
		}

		String head() {
			return "<%@ Language=\"VBScript\" %>\n<%\n"
				+ "' The chart server that serves the charts and tables of this page.\n"
				+ "Function ChartServerURL()\n"
				+ "\tChartServerURL = " + literal(base, true) + "\n"
				+ (appName ? "\tIf Application(\"ChartServer\") <> \"\" Then ChartServerURL = Application(\"ChartServer\")\n" : "")
				+ "End Function\n\n"
				+ "' The request's parameters and the given ones (these first) as a query.\n"
				+ "Function Query(parameters)\n"
				+ "\tDim key, q\n"
				+ "\tq = \"\"\n"
				+ "\tFor Each key In Request.QueryString\n"
				+ "\t\tIf Not parameters.Exists(key) Then q = q & \"&\" & Server.URLEncode(key) & \"=\" & Server.URLEncode(Request.QueryString(key))\n"
				+ "\tNext\n"
				+ "\tFor Each key In parameters.Keys\n"
				+ "\t\tq = q & \"&\" & Server.URLEncode(key) & \"=\" & Server.URLEncode(parameters(key))\n"
				+ "\tNext\n"
				+ "\tQuery = Mid(q, 2)\n"
				+ "End Function\n\n"
				+ "' The chart server's answer for path.\n"
				+ "Function ChartServer(path, parameters)\n"
				+ "\tDim http\n"
				+ "\tSet http = Server.CreateObject(\"MSXML2.ServerXMLHTTP\")\n"
				+ "\thttp.Open \"GET\", ChartServerURL() & path & \"?\" & Query(parameters), False\n"
				+ "\thttp.Send\n"
				+ "\tChartServer = http.ResponseText\n"
				+ "End Function\n\n"
				+ "Function Parameters(name, value)\n"
				+ "\tSet Parameters = Server.CreateObject(\"Scripting.Dictionary\")\n"
				+ "\tParameters.Add name, value\n"
				+ "End Function\n"
				+ "%>\n<html><body>\n";
		}

		String foot() {
			return "</body></html>\n";
		}

		void chart(String path, String name) {
			sb.append("<div><img src=\"<%= ChartServerURL() %>").append(ServerReplyUtil.html(PageRenderer.url(path)))
				.append("?<%= Server.HTMLEncode(Query(Parameters(\"type\", \"PNG\"))) %>\" alt=\"")
				.append(ServerReplyUtil.html(name)).append("\"/></div>\n");
		}

		void table(String path) {
			String var = "table_" + (++tables);
			sb.append("<div>\n<%\nDim ").append(var).append("\nSet ").append(var).append(" = Parameters(\"type\", \"html\")\n")
				.append("Response.Write ChartServer(").append(literal(PageRenderer.url(path), true)).append(", ").append(var)
				.append(")\n%>\n</div>\n");
		}

		String src(String path) {
			return "<%= ChartServerURL() %>" + ServerReplyUtil.html(PageRenderer.url(path));
		}
	}

	/** An ASP.NET page (C#); .NET 2 reads the answers as strings, .NET 1 as bytes. */
	static class Aspx extends PageRenderer.Output {

		final String base;
		final boolean net2;
		int tables = 0;

		Aspx(String base, boolean net2) {
			this.base = base;
			this.net2 = net2;
		}

		String head() {
			return "<%@ Page Language=\"C#\" %>\n<%@ Import Namespace=\"System.Collections\" %>\n"
				+ "<%@ Import Namespace=\"System.Net\" %>\n<script runat=\"server\">\n"
				+ "\t// The chart server that serves the charts and tables of this page.\n"
				+ "\tconst string ChartServerURL = " + literal(base, false) + ";\n\n"
				+ "\t// The request's parameters and the given ones (these first) as a query.\n"
				+ "\tstring Query(Hashtable parameters) {\n"
				+ "\t\tSystem.Text.StringBuilder q = new System.Text.StringBuilder();\n"
				+ "\t\tforeach (string key in Request.QueryString.AllKeys)\n"
				+ "\t\t\tif (key != null && !parameters.ContainsKey(key))\n"
				+ "\t\t\t\tq.Append(\"&\" + Server.UrlEncode(key) + \"=\" + Server.UrlEncode(Request.QueryString[key]));\n"
				+ "\t\tforeach (DictionaryEntry e in parameters)\n"
				+ "\t\t\tq.Append(\"&\" + Server.UrlEncode((string)e.Key) + \"=\" + Server.UrlEncode((string)e.Value));\n"
				+ "\t\treturn q.Length == 0 ? \"\" : q.ToString(1, q.Length - 1);\n"
				+ "\t}\n\n"
				+ "\t// The chart server's answer for path.\n"
				+ "\tstring ChartServer(string path, Hashtable parameters) {\n"
				+ "\t\tWebClient client = new WebClient();\n"
				+ "\t\tstring url = ChartServerURL + path + \"?\" + Query(parameters);\n"
				+ (net2 ? "\t\treturn client.DownloadString(url);\n"
					: "\t\treturn System.Text.Encoding.UTF8.GetString(client.DownloadData(url));\n")
				+ "\t}\n\n"
				+ "\tHashtable Parameters(string name, string value) {\n"
				+ "\t\tHashtable parameters = new Hashtable();\n"
				+ "\t\tparameters.Add(name, value);\n"
				+ "\t\treturn parameters;\n"
				+ "\t}\n</script>\n<html><body>\n";
		}

		String foot() {
			return "</body></html>\n";
		}

		void chart(String path, String name) {
			sb.append("<div><img src=\"<%= ChartServerURL %>").append(ServerReplyUtil.html(PageRenderer.url(path)))
				.append("?<%= Server.HtmlEncode(Query(Parameters(\"type\", \"PNG\"))) %>\" alt=\"")
				.append(ServerReplyUtil.html(name)).append("\"/></div>\n");
		}

		void table(String path) {
			String var = "table_" + (++tables);
			sb.append("<div>\n<%\nHashtable ").append(var).append(" = new Hashtable();\n")
				.append(var).append(".Add(\"type\", \"html\");\n")
				.append("Response.Write(ChartServer(").append(literal(PageRenderer.url(path), false)).append(", ")
				.append(var).append("));\n%>\n</div>\n");
		}

		String src(String path) {
			return "<%= ChartServerURL %>" + ServerReplyUtil.html(PageRenderer.url(path));
		}
	}

	// ---------------------------------------------------------------------------------------
	// PDF

	/** The page as a PDF document: its XSL-FO, drawn by FOP. */
	static byte[] pdf(File page, Hashtable params) throws Exception {
		Hashtable data = new Hashtable(params);
		for (Object key : new Vector(data.keySet())) {
			for (String k : EXPORT_KEYS) {
				if (k.equalsIgnoreCase(String.valueOf(key))) data.remove(key);
			}
		}
		Fo out = new Fo(params);
		try {
			String fo = PageRenderer.render(page, data, out);
			ByteArrayOutputStream pdf = new ByteArrayOutputStream();
			Fop fop = FopFactory.newInstance().newFop(MimeConstants.MIME_PDF, pdf);
			TransformerFactory.newInstance().newTransformer()
				.transform(new StreamSource(new StringReader(fo)), new SAXResult(fop.getDefaultHandler()));
			return pdf.toByteArray();
		} finally {
			for (File f : out.images) f.delete();
		}
	}

	/** The page as XSL-FO: text and blocks as blocks, charts as PNG images, images, tables as tables. */
	static class Fo extends PageRenderer.Output {

		final Hashtable setup;
		final Vector<File> images = new Vector<File>();

		Fo(Hashtable setup) {
			this.setup = setup;
		}

		private String size(String key, String def) {
			String v = ServerReplyUtil.value(setup, key);
			return ServerReplyUtil.html(v == null || v.length() == 0 ? def : v);
		}

		String head() {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<fo:root xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">"
				+ "<fo:layout-master-set><fo:simple-page-master master-name=\"page\" page-width=\"" + size("page-width", "8.5in")
				+ "\" page-height=\"" + size("page-height", "11in") + "\" margin-top=\"" + size("margin-top", "1in")
				+ "\" margin-bottom=\"" + size("margin-bottom", "1in") + "\" margin-left=\"" + size("margin-left", "1in")
				+ "\" margin-right=\"" + size("margin-right", "1in") + "\"><fo:region-body/></fo:simple-page-master>"
				+ "</fo:layout-master-set><fo:page-sequence master-reference=\"page\"><fo:flow flow-name=\"xsl-region-body\">"
				+ "<fo:block/>\n";
		}

		String foot() {
			return "</fo:flow></fo:page-sequence></fo:root>\n";
		}

		void text(String text) {
			sb.append("<fo:block>").append(ServerReplyUtil.html(text)).append("</fo:block>\n");
		}

		void open() {
			sb.append("<fo:block>");
		}

		void close() {
			sb.append("</fo:block>\n");
		}

		void chart(String path, String name) throws Exception {
			File png = File.createTempFile("chart", ".png");
			images.addElement(png);
			Files.write(png.toPath(), ServerReplyUtil.chartImage(ServerReplyUtil.resolve(path), params, "image/png"));
			sb.append("<fo:block><fo:external-graphic src=\"url('").append(ServerReplyUtil.html(png.toURI().toString()))
				.append("')\"/></fo:block>\n");
		}

		/** An image: a URL, or a file of the projects. */
		void image(String location) throws Exception {
			String src = location.startsWith("/") ? ServerReplyUtil.resolve(location).toURI().toString() : location;
			sb.append("<fo:block><fo:external-graphic src=\"url('").append(ServerReplyUtil.html(src)).append("')\"/></fo:block>\n");
		}

		/** The table's HTML (XHTML) turned into an FO table. */
		void table(String path) throws Exception {
			String html = ServerReplyUtil.tableHTML(ServerReplyUtil.resolve(path), params);
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(("<t>" + html + "</t>").getBytes("UTF-8"))).getDocumentElement();
			NodeList captions = root.getElementsByTagName("caption");
			if (captions.getLength() > 0) {
				text(captions.item(0).getTextContent());
			}
			NodeList rows = root.getElementsByTagName("tr");
			if (rows.getLength() == 0) return;
			sb.append("<fo:table table-layout=\"fixed\" width=\"100%\" border-collapse=\"collapse\"><fo:table-body>\n");
			for (int r = 0; r < rows.getLength(); r++) {
				sb.append("<fo:table-row>");
				for (org.w3c.dom.Node c = rows.item(r).getFirstChild(); c != null; c = c.getNextSibling()) {
					if (c.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE) continue;
					String span = ((Element)c).getAttribute("colspan");
					sb.append("<fo:table-cell border=\"0.5pt solid gray\" padding=\"2pt\"")
						.append(span.length() > 0 ? " number-columns-spanned=\"" + span + "\"" : "").append("><fo:block")
						.append(c.getNodeName().equals("th") ? " font-weight=\"bold\"" : "").append('>')
						.append(ServerReplyUtil.html(c.getTextContent())).append("</fo:block></fo:table-cell>");
				}
				sb.append("</fo:table-row>\n");
			}
			sb.append("</fo:table-body></fo:table>\n");
		}
	}
}
