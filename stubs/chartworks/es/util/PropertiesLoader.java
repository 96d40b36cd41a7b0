/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Properties;

/**
 * Stand-in for the chart server's properties loader (outside code that can't be had): loads
 * properties text, as the designer's data, table and include files hold it, into a Properties.
 */
public class PropertiesLoader {

	public static void load(Properties props, String text) throws IOException {
		load(props, new StringReader(text == null ? "" : text));
	}

	public static void load(Properties props, Reader in) throws IOException {
		props.load(in);
	}
}
