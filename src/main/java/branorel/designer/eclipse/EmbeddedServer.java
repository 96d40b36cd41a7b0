/*
 * Starts an in-process Tomcat instance that serves the workspace root. It also gives the designer
 * static helpers that fetch content through the chart server's reply machinery. The static start
 * call builds the object, runs it on the caller's thread, and either returns it or rethrows the
 * captured error. The last constructed instance is kept in a static field, and the fetch helpers
 * switch to its class loader around each request. Startup first configures the chart server, then
 * wires Tomcat's engine, host valves, context and connector, and starts them.
 */
package branorel.designer.eclipse;

import chartworks.es.main.Main;
import chartworks.es.server.ServerReplyUtil;
import chartworks.es.util.ChartWorksRealm;
import chartworks.es.util.ConnectionFilter;
import chartworks.es.util.EncodingHelper;
import chartworks.es.util.RequestLogger;
import chartworks.es.util.ServerReply;
import chartworks.es.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.server.configuration.RuntimeProperties;

import org.apache.catalina.Connector;
import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.Pipeline;
import org.apache.catalina.core.StandardService;
import org.apache.catalina.logger.FileLogger;
import org.apache.catalina.startup.Embedded;
import org.apache.naming.resources.FileDirContext;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class EmbeddedServer implements Runnable {

	/**
	 * Set by every constructor call and read by getServerReply, so a server must be constructed
	 * before any fetch helper runs; a later construction replaces it.
	 */
	protected static EmbeddedServer defaultInstance = null;
	protected ClassLoader classLoader = null;
	protected String home = null;
	protected String root = null;
	protected String protocol = null;
	protected String hostAddress = null;
	protected int port = 8001;
	/**
	 * Written only by run; start reads success and error right after run returns on the same
	 * thread.
	 */
	protected boolean success = false;
	protected Throwable error = null;

	protected final static String [] chartExtensions =
		DesignerResources.getStringArray("fileextensions.chart");

	/**
	 * Package-private, so other code goes through the static start method.
	 */
	EmbeddedServer (final String _home,
		final String _root,
		final String _protocol,
		final String _hostAddress,
		final int _port,
		final ClassLoader _classLoader)
	{
		classLoader = _classLoader;
		home = _home;
		root = _root;
		protocol = _protocol;
		hostAddress = _hostAddress;
		port = _port;
		defaultInstance = this;
	}

	public static EmbeddedServer start (final String _home,
		final String _root,
		final String _protocol,
		final String _hostAddress,
		final int _port,
		final ClassLoader _classLoader) throws Throwable
	{
		EmbeddedServer server = new EmbeddedServer(_home,_root,_protocol,_hostAddress,_port,_classLoader);
		// Called directly rather than on a new thread, so startup is synchronous and the success
		// check below sees the final result.
		server.run();
		if (server.getSuccess()) {
			return server;
		} else {
			// Rethrows the Throwable captured by run, so callers see the original startup failure.
			throw server.getError();
		}
	}

	/**
	 * Captures every Throwable from startup into error instead of letting it escape, so the
	 * failure is kept even when this runs as a thread body.
	 */
	public void run () {
		try {
			start();
			success = true;
		} catch (Throwable t) {
			error = t;
			success = false;
		}
	}

	public Throwable getError () {
		return error;
	}

	public boolean getSuccess () {
		return success;
	}

	protected static String getLocalAddresses () {
		final String local = "127.0.0.1";
		final String comma = ",";
		String hostaddr = null;
		try {
			StringBuffer buff = new StringBuffer();
			InetAddress [] addrs = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
			for (int i = 0; i < addrs.length; ++i) {
				if (i > 0) {
					buff.append(comma);
				}
				buff.append(addrs[i].getHostAddress());
			}
			hostaddr = buff.toString();
		} catch (Exception e) {
			// Falls back to the single local address when resolving all addresses for the host
			// name fails.
			try {
				hostaddr = InetAddress.getLocalHost().getHostAddress();
			} catch (Exception ee) {
			}
		}
		// A substring test, so loopback is appended only when it is not already in the list.
		if ((hostaddr == null) || (hostaddr.indexOf(local) == -1)) {
			if (hostaddr != null) {
				hostaddr += comma;
			} else {
				hostaddr = "";
			}
			hostaddr += local;
		}
		return hostaddr;
	}

	protected void start () throws Throwable {

		final String localHost = "localhost";
		Properties config = null;

		try {

			config = new Properties();
			config.setProperty("RootDir",root);
			config.setProperty("ProjectsPrefix","/");
			config.setProperty("ForceBase","true");
			config.setProperty("UseIPRestrictions","true");
			// Denies all addresses and then allows back only the local list, so the chart server's
			// IP restrictions admit requests from this machine's addresses.
			config.setProperty("DeniedIPAddresses","all");
			config.setProperty("AllowedIPAddresses",getLocalAddresses());
			config.setProperty("EnableEventScheduler","false");
			config.setProperty("ImageCacheRootDir",root + "/.metadata/.plugins/branorel.designer/imagecache");
			config.setProperty("Product",DesignerResources.format("Product",License.getVersion()));
			if (License.getEmbeddedLicense() != null) {
				config.setProperty("EmbeddedLicense",License.getEmbeddedLicense());
			}
			// Passing null selects the workspace encoding.
			config.setProperty("Encoding",getEncoding(null));
			// The chart server's base URL always uses the name localhost, while the connector
			// below binds to hostAddress.
			chartworks.es.main.EmbeddedServer.init(
				new URL(protocol,localHost,port,"/"),
				home,
				null,
				config,
				false);

			// Keeps StringUtil's encoding in step with the workspace "encoding" preference; a
			// cleared or blank value falls back to the workspace default, and a failure leaves the
			// previous encoding in place.
			Preferences.IPropertyChangeListener listener =
				new Preferences.IPropertyChangeListener() {
					public void propertyChange(Preferences.PropertyChangeEvent _event) {
						if ("encoding".equals(_event.getProperty())) {
							try {
								StringUtil.setEncoding(getEncoding(
									(_event.getNewValue() == null) ? null : String.valueOf(_event.getNewValue())));
							} catch (Exception _e) {
							}
						}
					}
				};
			ResourcesPlugin.getPlugin().getPluginPreferences().addPropertyChangeListener(listener);

		} catch (Exception e) {
			System.err.println("Exception during startup processing");
			e.printStackTrace(System.err);
			// Rethrown after logging so run records it as the startup error.
			throw e;
		}

		// Set before the Embedded instance is built, so Tomcat's home and base both point at the
		// given home directory.
		System.setProperty("catalina.home",home);
		System.setProperty("catalina.base",home);
		try {

			Embedded embedded = new Embedded();

			embedded.setDebug(0);
			embedded.setRealm(new ChartWorksRealm());
			embedded.setLogger(new FileLogger());

			Engine engine = embedded.createEngine();
			engine.setDefaultHost(localHost);

			Host host = embedded.createHost(localHost,"webapps");

			// Valves are added only when the host is a Pipeline, and they run in the order added:
			// encoding, then connection filter, then request logger.
			if (host instanceof Pipeline) {

				EncodingHelper el = new EncodingHelper();
				el.setContainer(host);
				((Pipeline) host).addValve(el);

				ConnectionFilter cf = new ConnectionFilter();
				cf.setContainer(host);
				((Pipeline) host).addValve(cf);

				RequestLogger rl = new RequestLogger();
				rl.setStartServer(false);
				rl.setContainer(host);
				((Pipeline) host).addValve(rl);

			}

			engine.addChild(host);

			// An empty path makes this the default context, with the workspace root as its
			// document base.
			Context context = embedded.createContext("",root);
			// The web application loader is created from the supplied class loader.
			context.setLoader(embedded.createLoader(classLoader));
			host.addChild(context);

			// Falls back to the configured virtual root directories when the file is not under the context root.
			context.setResources(new FileDirContext() {
				// A cache TTL of zero means changed files are picked up without waiting for a
				// cache entry to expire.
				public int getCacheTTL() {
					return 0;
				}
				// Looks in the context root first, then in each RootDirs entry in order; the first
				// existing, readable match wins.
				protected File file(String name) {
					File file = super.file(name);
					if (file == null) {
						String virtualRoots = chartworks.es.main.Main.m_mainConfigFile.getProperty("RootDirs","");
						StringTokenizer st = new StringTokenizer(virtualRoots,",");
						while (st.hasMoreTokens()) {
							File base = new File(st.nextToken());
							File v = new File(base,name);
							try {
								String basePath = base.getCanonicalPath();
								String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
								String path = v.getCanonicalPath();
								// Rejects names that resolve outside the base, such as "../x". The
								// separator in the prefix stops base "/data/roots" from matching
								// "/data/roots2/x".
								if (!path.equals(basePath) && !path.startsWith(prefix)) {
									continue;
								}
							} catch (IOException e) {
								// A path that cannot be made canonical is skipped rather than
								// served.
								continue;
							}
							if ((v.exists()) && (v.canRead())) {
								file = v;
								break;
							}
						}
					}
					return file;
				}
			});

			StandardService service = new StandardService();

			service.setContainer(engine);

			engine.setService(service);

			embedded.addEngine(engine);

			// The connector is secure only when the protocol is exactly "https"; it binds to
			// hostAddress on the configured port.
			Connector connector = embedded.createConnector(InetAddress.getByName(hostAddress),port,protocol.equals("https"));

			service.addConnector(connector);
			embedded.addConnector(connector);

			// Started last, after engine, host, context, service and connector are all wired
			// together.
			embedded.start();

		} catch (Exception e) {
			System.err.println("Exception during startup processing");
			e.printStackTrace(System.err);
			throw e;
		}

	}

	public static String getRuntimeProperty (String _p) {
		return getRuntimeProperties().getProperty(_p);
	}

	public static Properties getRuntimeProperties () {
		return RuntimeProperties.getNewProperties();
	}

	public static String getProperty (String _p) {
		return (getProperty(_p,null));
	}

	/**
	 * Returns the default until the chart server's main configuration has been loaded.
	 */
	public static String getProperty (String _p, String _d) {
		if (Main.m_mainConfigFile == null) {
			return _d;
		} else {
			return Main.m_mainConfigFile.getProperty(_p,_d);
		}
	}

	/**
	 * Switches the thread's context class loader to the server's for the call, then restores the
	 * caller's loader. Exceptions print their message and yield null.
	 */
	protected static ServerReply getServerReply (final String _file, final Hashtable _env) {
		final Thread t = Thread.currentThread();
		final ClassLoader cl = t.getContextClassLoader();
		t.setContextClassLoader(defaultInstance.classLoader);
		ServerReply reply = null;
		try {
			reply = ServerReplyUtil.getServerReply(_file,_env);
		} catch (Exception x) {
			reply = null;
			System.out.println(x.getMessage());
		}
		t.setContextClassLoader(cl);
		return reply;
	}

	public static byte [] getFileContents (String _file) {
		return (getFileContents(_file,null));
	}

	public static byte [] getFileContents (String _file, Hashtable _env) {
		ServerReply reply = getServerReply(_file,_env);
		if (reply != null) {
			return reply.getContent();
		}
		return null;
	}

	public static String getTable (String _table) {
		return (getTable(_table,null));
	}

	public static String getTable (String _table, Hashtable _env) {
		return getFileContentsAsString(_table,_env);
	}

	/**
	 * Returns null for a null name. A name already held by DesignerResources returns that image;
	 * otherwise the bytes are fetched and decoded by SWT. Missing or undecodable data gives null,
	 * and a decoded image is stored under its name, so later calls return the same image.
	 */
	public static Image getImage (String _image, Hashtable _env) {
		if (_image == null) {
			return null;
		}
		if (DesignerResources.containsImage(_image)) {
			return DesignerResources.getImage(_image);
		}
		final byte [] data = getFileContents(_image,_env);
		if (data == null) {
			return null;
		}
		ByteArrayInputStream b = new ByteArrayInputStream(data);
		Image image = null;
		try {
			image = new Image(Display.getCurrent(),b);
		} catch (SWTException e) {
			image = null;
		}
		if (image == null) {
			return null;
		}
		DesignerResources.putImage(_image,image);
		return image;
	}

	public static Image getImage (String _image) {
		return (getImage(_image,null));
	}

	/**
	 * Casts the reply's content object to a two-dimensional array, so a reply holding any other
	 * type throws ClassCastException.
	 */
	public static Object [][] getNDSData (String _path, Hashtable _env) {
		ServerReply reply = getServerReply(_path,_env);
		Object object = (reply == null) ? null : reply.getContentObject();
		if (object != null) {
			return (Object [][]) object;
		}
		return null;
	}

	public static String getFileContentsAsString (String _file) {
		return (getFileContentsAsString(_file,null));
	}

	public static String getFileContentsAsString (String _file, Hashtable _env) {
		byte [] data = getFileContents(_file,_env);
		if (data == null) {
			return null;
		}
		return (StringUtil.newString(data));
	}

	/**
	 * Merges the top-level entry names of every RootDirs directory without duplicates, in
	 * first-seen order. Roots holding {x,y} and {y,z} give x, y, z. Entries that are not
	 * directories are skipped, and listing errors are ignored.
	 */
	public static String [] getVirtualRootFileNames () {

		Vector vector = new Vector();

		// Unlike getProperty, this assumes the main configuration is already loaded.
		StringTokenizer tokens = new StringTokenizer(chartworks.es.main.Main.m_mainConfigFile.getProperty("RootDirs",""),",");

		while (tokens.hasMoreTokens()) {
			File root = new File(tokens.nextToken());
			if (!root.isDirectory()) {
				continue;
			}
			try {
				String [] children = root.list();
				for( int j = 0; j < children.length; ++j) {
					if (!vector.contains(children[j])) {
						vector.addElement(children[j]);
					}
				}
			} catch (Exception e) {
			}
		}

		String [] array = new String[vector.size()];
		vector.copyInto(array);

		return array;

	}

	public static String getXMLEncoding () {
		return StringUtil.getIANAEncoding();
	}

	/**
	 * Null or blank input, such as "  ", selects the workspace encoding; any other value, such as
	 * "UTF-8", is returned unchanged.
	 */
	public static String getEncoding (final String _encoding) {
		if ((_encoding == null) || (_encoding.trim().length() == 0)) {
			return ResourcesPlugin.getEncoding();
		}
		return _encoding;
	}

	/**
	 * Returns the shared array itself, so a caller that changes an element changes it for every
	 * later call.
	 */
	public static String [] getChartExtensions () {
		return chartExtensions;
	}

	/**
	 * Compares case-sensitively against the extension without its dot; a path with no extension
	 * never matches.
	 */
	public static boolean isChartPath (IPath path) {
		String [] chartExtensions = getChartExtensions();
		for (int i = 0; i < chartExtensions.length; ++i) {
			if (chartExtensions[i].equals(path.getFileExtension())) {
				return true;
			}
		}
		return (false);
	}

}
