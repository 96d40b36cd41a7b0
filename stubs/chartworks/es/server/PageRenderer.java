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
 * table; text stays text, a text item's value (text-defaultvalue) too, and an image item
 * (image-url: a URL, or a file named as the page names its charts) is shown as that image.
 */
class PageRenderer {

	/**
	 * How the parts of a page are written: by default as HTML for this server (charts as PNG
	 * images from it, tables inline). The export formats (PageExport) write them otherwise.
	 */
	static class Output {

		final StringBuffer sb = new StringBuffer();
		Hashtable params;

		String head() {
			return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset="
				+ StringUtil.getIANAEncoding() + "\"/></head><body>\n";
		}

		String foot() {
			return "</body></html>\n";
		}

		void text(String text) {
			sb.append(ServerReplyUtil.html(text)).append('\n');
		}

		void open() {
			sb.append("<div>");
		}

		void close() {
			sb.append("</div>\n");
		}

		/** A chart, path from the root. */
		void chart(String path, String name) throws Exception {
			sb.append("<div><img src=\"").append(ServerReplyUtil.html(url(path)))
				.append("?type=PNG\" alt=\"").append(ServerReplyUtil.html(name)).append("\"/></div>\n");
		}

		/** A table, path from the root. */
		void table(String path) throws Exception {
			sb.append("<div>\n").append(ServerReplyUtil.tableHTML(ServerReplyUtil.resolve(path), params)).append("</div>\n");
		}

		/** An image: a URL, or a path from the root. */
		void image(String location) throws Exception {
			sb.append("<div><img src=\"").append(location.startsWith("/") ? src(location) : ServerReplyUtil.html(location))
				.append("\" alt=\"\"/></div>\n");
		}

		/** The src attribute's text of a file served by the chart server, path from the root. */
		String src(String path) {
			return ServerReplyUtil.html(url(path));
		}
	}

	static String render(File page, String path, Hashtable params) throws Exception {
		return render(page, params, new Output());
	}

	static String render(File page, Hashtable params, Output out) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new java.io.ByteArrayInputStream(Files.readAllBytes(page.toPath()))).getDocumentElement();
		out.params = params;
		out.sb.append(out.head());
		render(root, page, root.getAttribute("project"), out);
		return out.sb.append(out.foot()).toString();
	}

	/** A path from the root as a URL path, each part encoded. */
	static String url(String path) {
		StringBuffer src = new StringBuffer();
		for (String part : path.substring(1).split("/")) {
			src.append('/').append(URLUtil.encode(part).replace("+", "%20"));
		}
		return src.toString();
	}

	private static void render(Node node, File page, String project, Output out) throws Exception {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				String text = n.getNodeValue().trim();
				if (text.length() > 0) out.text(text);
				continue;
			}
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			Element e = (Element)n;
			if (project.length() == 0) project = e.getAttribute("project");
			String file = fileAttribute(e);
			String image = e.getAttribute("image-url");
			if (e.hasAttribute("text-defaultvalue")) {
				out.open();
				out.text(e.getAttribute("text-defaultvalue"));
				out.close();
			} else if (image.length() > 0) {
				out.image(image.indexOf(':') != -1 ? image : locate(page, project, image));
			} else if (file != null && file.toLowerCase().endsWith(".cdx")) {
				out.chart(locate(page, project, file), file);
			} else if (file != null && file.toLowerCase().endsWith(".tbl")) {
				out.table(locate(page, project, file));
			} else {
				out.open();
				render(e, page, project, out);
				out.close();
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
