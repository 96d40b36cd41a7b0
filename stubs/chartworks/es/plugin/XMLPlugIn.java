/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.plugin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import branorel.server.api.NCXMLParser;
import branorel.server.api.XMLParserInterface;
import chartworks.es.util.StringUtil;

/**
 * Stand-in for the chart server's XML plug-in (outside code that can't be had): reads the XML of
 * fileName or xmlString through the XMLParserInterface that parserClassName names, or else as
 * flat XML (NCXMLParser).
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
			return (parser != null ? parser : new NCXMLParser()).parse(in, attributes);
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
