/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.server;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import chartworks.es.util.StringUtil;
import chartworks.es.util.URLUtil;

/**
 * Stand-in for the chart server's page rendering (outside code that can't be had): a page file
 * (.pgl, XML) as plain HTML. Each element becomes a block; an element naming a chart (an attribute
 * ending in .cdx) shows it as a PNG image from this server, one naming a table (.tbl) holds that
 * table; text stays text.
 */
class PageRenderer {

	static String render(File page, String path, Hashtable params) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new java.io.ByteArrayInputStream(Files.readAllBytes(page.toPath()))).getDocumentElement();
		StringBuffer sb = new StringBuffer("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=")
			.append(StringUtil.getIANAEncoding()).append("\"/></head><body>\n");
		String project = root.getAttribute("project");
		render(root, page, path, project, params, sb);
		return sb.append("</body></html>\n").toString();
	}

	private static void render(Node node, File page, String path, String project, Hashtable params, StringBuffer sb)
			throws Exception {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				String text = n.getNodeValue().trim();
				if (text.length() > 0) sb.append(ServerReplyUtil.html(text)).append('\n');
				continue;
			}
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			Element e = (Element)n;
			if (project.length() == 0) project = e.getAttribute("project");
			String file = fileAttribute(e);
			if (file != null && file.toLowerCase().endsWith(".cdx")) {
				StringBuffer src = new StringBuffer();
				for (String part : locate(page, project, file).substring(1).split("/")) {
					src.append('/').append(URLUtil.encode(part).replace("+", "%20"));
				}
				sb.append("<div><img src=\"").append(ServerReplyUtil.html(src.toString()))
					.append("?type=PNG\" alt=\"").append(ServerReplyUtil.html(file)).append("\"/></div>\n");
			} else if (file != null && file.toLowerCase().endsWith(".tbl")) {
				sb.append("<div>\n").append(ServerReplyUtil.tableHTML(ServerReplyUtil.resolve(locate(page, project, file)), params))
					.append("</div>\n");
			} else {
				sb.append("<div>");
				render(e, page, path, project, params, sb);
				sb.append("</div>\n");
			}
		}
	}

	private static String fileAttribute(Element e) {
		NamedNodeMap attributes = e.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			String v = attributes.item(i).getNodeValue();
			if (v.toLowerCase().endsWith(".cdx") || v.toLowerCase().endsWith(".tbl")) return v;
		}
		return null;
	}

	/** The path from the root of a file a page names: from the root, the page's folder, or the project. */
	private static String locate(File page, String project, String file) throws Exception {
		if (file.startsWith("/")) return file;
		File beside = new File(page.getParentFile(), file);
		File root = new File(chartworks.es.main.Main.getRootDir()).getCanonicalFile();
		if (beside.isFile()) {
			return beside.getCanonicalPath().substring(root.getPath().length()).replace(File.separatorChar, '/');
		}
		return "/" + project + "/" + file;
	}
}
