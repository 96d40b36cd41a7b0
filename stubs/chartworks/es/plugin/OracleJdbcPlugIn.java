/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.plugin;

import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;

/**
 * Stand-in for the chart server's Oracle JDBC plug-in (outside code that can't be had): as
 * JdbcPlugIn, or, when procedure is set, calls that stored procedure (JDBC call syntax, e.g.
 * "{call proc(?)}") and reads the cursor it returns at parameter resultSetIndex (default 1).
 */
public class OracleJdbcPlugIn extends JdbcPlugIn {

	public OracleJdbcPlugIn(String name) {
		super(name);
	}

	public Object[][] loadData(URL base, Hashtable parameters, Hashtable attributes) throws Exception {
		String procedure = get(attributes, "procedure");
		if (procedure == null) {
			return super.loadData(base, parameters, attributes);
		}
		int index = (get(attributes, "resultSetIndex") == null) ? 1 : Integer.parseInt(get(attributes, "resultSetIndex"));
		try (Connection con = connect(attributes, false);
			 CallableStatement st = con.prepareCall(procedure)) {
			st.registerOutParameter(index, Types.REF_CURSOR);
			st.execute();
			try (ResultSet rs = (ResultSet)st.getObject(index)) {
				return read(rs, "true".equalsIgnoreCase(get(attributes, "includeColumnNames")));
			}
		}
	}
}
