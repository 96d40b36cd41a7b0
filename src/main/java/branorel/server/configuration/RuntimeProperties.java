/*
 * Builds a Properties object from a fixed table of key/default pairs, taking each value from
 * Main's configuration when it is set there.
 */
package branorel.server.configuration;

import java.util.Properties;

import chartworks.es.main.Main;

/**
 * The chart server's runtime settings that charts and the designer read: the greatest number of
 * data sets (MaxDataSets) and note sets (MaxNoteSets) a chart may have. The server's configuration
 * may set either; otherwise the defaults stand.
 */
public class RuntimeProperties {

	/**
	 * Each inner pair is a key and its default; a pair added here shows up in every copy.
	 */
	private static final String[][] DEFAULTS = { { "MaxDataSets", "50" }, { "MaxNoteSets", "20" } };

	/** A fresh copy, which the caller may change. */
	public static Properties getNewProperties() {
		Properties p = new Properties();
		for (int i = 0; i < DEFAULTS.length; i++) {
			p.setProperty(DEFAULTS[i][0], Main.getProperty(DEFAULTS[i][0], DEFAULTS[i][1]));
		}
		return p;
	}
}
