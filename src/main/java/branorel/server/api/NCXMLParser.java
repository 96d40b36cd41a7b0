/*
 * Parses the stream into a DOM and walks the root's element children as rows and each row's
 * element children as cells. It returns the trimmed cell texts as an array of rows, skipping text,
 * comment and other non-element nodes at both levels.
 */
package branorel.server.api;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads flat XML data (NCXML), the layout of the designer's NCXML data sources: each child element
 * of the root is a row and each of its child elements a cell, e.g.
 * <code>&lt;data&gt;&lt;row&gt;&lt;day&gt;Mon&lt;/day&gt;&lt;sales&gt;100&lt;/sales&gt;&lt;/row&gt;...&lt;/data&gt;</code>.
 * With includeColumnNames=true the element names of the first row head the data.
 */
public class NCXMLParser implements XMLParserInterface {

	public Object[][] parse(InputStream xml, Hashtable attributes) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Secure processing is turned on, and external entities, external DTD loading and XInclude
		// are turned off, before the builder is made.
		dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setXIncludeAware(false);
		Element root = dbf.newDocumentBuilder().parse(xml).getDocumentElement();
		Vector<Object[]> rows = new Vector<Object[]>();
		for (Node r = root.getFirstChild(); r != null; r = r.getNextSibling()) {
			if (r.getNodeType() != Node.ELEMENT_NODE) continue;
			Vector<String> names = new Vector<String>();
			Vector<String> cells = new Vector<String>();
			for (Node c = r.getFirstChild(); c != null; c = c.getNextSibling()) {
				if (c.getNodeType() == Node.ELEMENT_NODE) {
					names.addElement(c.getNodeName());
					// getTextContent joins the text of any nested elements, so a cell with child
					// markup yields all of its text.
					cells.addElement(c.getTextContent().trim());
				}
			}
			// rows is empty only before the first row is added, so the header holds the first
			// row's names alone; a missing key becomes the text "null" through String.valueOf,
			// which leaves the header off.
			if (rows.isEmpty() && "true".equalsIgnoreCase(String.valueOf(attributes.get("includeColumnNames")))) {
				rows.addElement(names.toArray());
			}
			rows.addElement(cells.toArray());
		}
		// Each row keeps its own cell count, so a row with fewer children gives a shorter inner
		// array.
		return rows.toArray(new Object[rows.size()][]);
	}
}
