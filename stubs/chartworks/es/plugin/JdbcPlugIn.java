/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.plugin;

import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import chartworks.es.util.Debug;

/**
 * Stand-in for the chart server's JDBC plug-in (outside code that can't be had): runs the data
 * file's sql on serverURLBase + dbName through driverName, with login/password and the extra
 * connection properties ("name:value&&name:value"). The values of the data file's variables that
 * appear in the sql are bound as parameters ('VAR' or VAR becomes ?). includeColumnNames=true puts
 * the column labels in row 0; stayAlive=true keeps the connection open for the next request.
 */
public class JdbcPlugIn extends NDSPlugInAdapter {

	private static final Hashtable<String, Connection> alive = new Hashtable<String, Connection>();

	public JdbcPlugIn(String name) {
		super(name);
	}

	public Object[][] loadData(URL base, Hashtable parameters, Hashtable attributes) throws Exception {
		String sql = get(attributes, "sql");
		if (sql == null) {
			debug("no sql");
			return null;
		}
		boolean stayAlive = "true".equalsIgnoreCase(get(attributes, "stayAlive"));
		Connection con = connect(attributes, stayAlive);
		try {
			Vector<String> values = new Vector<String>();
			String prepared = bindVariables(sql, (Hashtable)attributes.get(VARIABLES), values);
			Debug.log("JDBC", name + ": " + prepared + " " + values);
			try (PreparedStatement st = con.prepareStatement(prepared)) {
				for (int i = 0; i < values.size(); i++) {
					st.setString(i + 1, values.elementAt(i));
				}
				try (ResultSet rs = st.executeQuery()) {
					return read(rs, "true".equalsIgnoreCase(get(attributes, "includeColumnNames")));
				}
			}
		} catch (SQLException e) {
			alive.values().remove(con);
			con.close();
			throw e;
		} finally {
			if (!stayAlive) {
				con.close();
			}
		}
	}

	/** The key under which the server hands the data file's variables (name to value) on. */
	public static final String VARIABLES = "chartworks.variables";

	protected Connection connect(Hashtable attributes, boolean stayAlive) throws Exception {
		String driver = get(attributes, "driverName");
		String url = (get(attributes, "serverURLBase") == null ? "" : get(attributes, "serverURLBase"))
			+ (get(attributes, "dbName") == null ? "" : get(attributes, "dbName"));
		Properties info = new Properties();
		String extra = get(attributes, "properties");
		if (extra != null) {
			for (String pair : extra.split("&&")) {
				int colon = pair.indexOf(':');
				if (colon > 0) info.setProperty(pair.substring(0, colon), pair.substring(colon + 1));
			}
		}
		if (get(attributes, "login") != null) info.setProperty("user", get(attributes, "login"));
		if (get(attributes, "password") != null) info.setProperty("password", get(attributes, "password"));
		String key = url + "|" + info;
		Connection con = stayAlive ? alive.get(key) : null;
		if (con != null && !con.isClosed()) {
			return con;
		}
		if (driver != null) {
			Class.forName(driver, true, Thread.currentThread().getContextClassLoader());
		}
		con = DriverManager.getConnection(url, info);
		if (stayAlive) {
			alive.put(key, con);
		}
		return con;
	}

	/** sql with each variable replaced by "?", the values in the order they are bound. */
	static String bindVariables(String sql, Hashtable variables, Vector<String> values) {
		if (variables == null || variables.isEmpty()) {
			return sql;
		}
		StringBuffer out = new StringBuffer();
		int i = 0;
		scan:
		while (i < sql.length()) {
			for (Enumeration e = variables.keys(); e.hasMoreElements();) {
				String name = (String)e.nextElement();
				if (name.length() == 0) continue;
				boolean quoted = sql.startsWith("'" + name + "'", i);
				if (quoted || (sql.startsWith(name, i) && !wordChar(sql, i - 1) && !wordChar(sql, i + name.length()))) {
					out.append('?');
					values.addElement(String.valueOf(variables.get(name)));
					i += name.length() + (quoted ? 2 : 0);
					continue scan;
				}
			}
			out.append(sql.charAt(i++));
		}
		return out.toString();
	}

	private static boolean wordChar(String s, int i) {
		return i >= 0 && i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_');
	}

	static Object[][] read(ResultSet rs, boolean includeColumnNames) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		Vector<Object[]> rows = new Vector<Object[]>();
		if (includeColumnNames) {
			Object[] header = new Object[n];
			for (int c = 0; c < n; c++) header[c] = md.getColumnLabel(c + 1);
			rows.addElement(header);
		}
		while (rs.next()) {
			Object[] row = new Object[n];
			for (int c = 0; c < n; c++) row[c] = rs.getString(c + 1);
			rows.addElement(row);
		}
		return rows.toArray(new Object[rows.size()][]);
	}
}
