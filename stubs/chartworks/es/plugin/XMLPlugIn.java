/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.plugin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import branorel.server.api.XMLParserInterface;
import chartworks.es.util.StringUtil;

/**
 * Stand-in for the chart server's XML plug-in (outside code that can't be had): reads the XML of
 * fileName or xmlString. A parserClassName naming an XMLParserInterface does the reading; otherwise
 * each child element of the root is a row and each of its child elements a cell (the first row's
 * element names head the data when includeColumnNames is true).
 */
public class XMLPlugIn extends NDSPlugInAdapter {

	public XMLPlugIn(String name) {
		super(name);
	}

	public Object[][] loadData(URL base, Hashtable parameters, Hashtable attributes) throws Exception {
		String xml = get(attributes, "xmlString");
		String fileName = get(attributes, "fileName");
		InputStream in = (xml != null) ? new ByteArrayInputStream(StringUtil.getBytes(xml))
			: (fileName != null) ? CsvPlugIn.open(base, fileName) : null;
		if (in == null) {
			debug("no fileName or xmlString");
			return null;
		}
		try {
			XMLParserInterface parser = parser(get(attributes, "parserClassName"));
			if (parser != null) {
				return parser.parse(in, attributes);
			}
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			Vector<Object[]> rows = new Vector<Object[]>();
			for (Node r = root.getFirstChild(); r != null; r = r.getNextSibling()) {
				if (r.getNodeType() != Node.ELEMENT_NODE) continue;
				Vector<String> names = new Vector<String>();
				Vector<String> cells = new Vector<String>();
				for (Node c = r.getFirstChild(); c != null; c = c.getNextSibling()) {
					if (c.getNodeType() == Node.ELEMENT_NODE) {
						names.addElement(c.getNodeName());
						cells.addElement(c.getTextContent().trim());
					}
				}
				if (rows.isEmpty() && "true".equalsIgnoreCase(get(attributes, "includeColumnNames"))) {
					rows.addElement(names.toArray());
				}
				rows.addElement(cells.toArray());
			}
			return rows.toArray(new Object[rows.size()][]);
		} finally {
			in.close();
		}
	}

	private XMLParserInterface parser(String className) {
		if (className == null) {
			return null;
		}
		try {
			Object o = Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getConstructor().newInstance();
			return (o instanceof XMLParserInterface) ? (XMLParserInterface)o : null;
		} catch (Exception e) {
			debug("parser " + className + " not usable: " + e);
			return null;
		}
	}
}
