/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.main;

import java.net.URL;
import java.util.Properties;

/**
 * Stand-in for the chart server's main class (outside code that can't be had): holds the server's
 * configuration (RootDir, RootDirs, Encoding, ...) once EmbeddedServer.init has run; null before.
 */
public class Main {

	public static Properties m_mainConfigFile = null;

	/** The server's own URL (http://localhost:port/) and home folder. */
	static URL baseURL;
	static String home;

	public static String getProperty(String key, String def) {
		return (m_mainConfigFile == null) ? def : m_mainConfigFile.getProperty(key, def);
	}

	/** The folder holding the projects. */
	public static String getRootDir() {
		return getProperty("RootDir", ".");
	}

	public static URL getBaseURL() {
		return baseURL;
	}

	public static String getHome() {
		return home;
	}
}
