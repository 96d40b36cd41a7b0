/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.plugin;

import java.net.URL;
import java.util.Hashtable;

import chartworks.es.util.Debug;

/**
 * Stand-in for the chart server's data-source plug-in base (outside code that can't be had). The
 * server makes one plug-in per data file (.nds/.ndx) from its "Class" key, through the (String name)
 * constructor, and asks it for the data through loadData.
 */
public class NDSPlugInAdapter {

	protected final String name;

	public NDSPlugInAdapter(String name) {
		this.name = name;
	}

	/** Writes a message to the server debug log (PARAM). */
	public void debug(String message) {
		Debug.log("PARAM", name + ": " + message);
	}

	/** Copies every entry of src into target; src wins. */
	public void mergeHashtables(Hashtable target, Hashtable src) {
		if (target != null && src != null) {
			target.putAll(src);
		}
	}

	/**
	 * The data, rows of columns.
	 *
	 * @param base the folder of the data file
	 * @param parameters the request's parameters
	 * @param chartAttributes the data file's settings, its variables applied, with the attributes
	 *        of the chart's reference to it
	 */
	public Object[][] loadData(URL base, Hashtable parameters, Hashtable chartAttributes) throws Exception {
		return null;
	}

	/** A setting; null when missing or blank. */
	protected static String get(Hashtable attributes, String key) {
		Object v = attributes.get(key);
		return (v == null || String.valueOf(v).length() == 0) ? null : String.valueOf(v);
	}
}
