/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.main;

import java.net.URL;
import java.util.Properties;

import chartworks.es.util.StringUtil;

/**
 * Stand-in for the chart server's embedded entry point (outside code that can't be had): the
 * designer calls init before it builds Tomcat, handing over the server's URL, its home folder and
 * its configuration.
 */
public class EmbeddedServer {

	/**
	 * @param base the server's URL, e.g. http://localhost:8010/
	 * @param home the server's home folder (Tomcat home)
	 * @param unused not used by this replacement (the designer passes null)
	 * @param config the configuration keys, kept in Main.m_mainConfigFile; RootDirs defaults to
	 *        &lt;home&gt;/root
	 * @param startServer whether the server runs on its own (false when embedded)
	 */
	public static void init(URL base, String home, Object unused, Properties config, boolean startServer) {
		Properties p = new Properties();
		p.putAll(config);
		if (p.getProperty("RootDirs") == null && home != null) {
			// the server's bundled defaults (styles/default.css, scripts/*.js)
			p.setProperty("RootDirs", new java.io.File(home, "root").getPath());
		}
		Main.baseURL = base;
		Main.home = home;
		Main.m_mainConfigFile = p;
		StringUtil.setEncoding(p.getProperty("Encoding"));
	}
}
