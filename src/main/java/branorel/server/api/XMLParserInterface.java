package branorel.server.api;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * A reader of XML data for the XML data source: the data file names its class (parserClassName),
 * which needs a public no-argument constructor.
 */
public interface XMLParserInterface {

	/**
	 * The data the XML holds, rows of columns.
	 *
	 * @param xml the XML document
	 * @param attributes the data file's settings
	 */
	Object[][] parse(InputStream xml, Hashtable attributes) throws Exception;
}
