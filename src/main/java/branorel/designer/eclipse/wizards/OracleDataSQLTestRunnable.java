/*
 * Extends the SQL test runner so a stored procedure call can be tested. testSQL records whether
 * the command is a call and which parameter holds the result, then delegates to the inherited
 * testSQL; the overridden getResults reads those two fields. Plain statements go to the parent's
 * getResults unchanged.
 */
package branorel.designer.eclipse.wizards;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

public class OracleDataSQLTestRunnable extends DataSQLTestRunnable {
	private boolean procedureCall = false;
	private int outParameterIndex = 0;

	public OracleDataSQLTestRunnable() { }
	
	public String testSQL(boolean procedureCall, int outParameterIndex, String driverSpecification, String fullDatabaseSpecification, Properties userProperties, String sqlCommand, Shell shell) throws SQLException {
		this.procedureCall = procedureCall;
		this.outParameterIndex = outParameterIndex;
		return super.testSQL(driverSpecification, fullDatabaseSpecification, userProperties, sqlCommand, shell);
	}
	
	// For a procedure call, every "?" is registered as an Oracle cursor out
	// parameter and the cursor at outParameterIndex is returned as the result.
	@Override
	public ResultSet getResults(String sqlCommand, Connection connection, IProgressMonitor progressMonitor) throws InterruptedException, SQLException {
		ResultSet resultSet = null;
		if (procedureCall) {
			String param = sqlCommand;
			int numberOfParams = 0;
			// Counts "?" markers by cutting the string after each one; for example, "{call p(?,
			// ?)}" gives 2.
			while (param.indexOf("?") > 0) {
				numberOfParams++;
				param = param.substring(param.indexOf("?")+1);
			}
			CallableStatement statement = connection.prepareCall(sqlCommand);
			// Cancellation is checked before and after execute, not while it runs.
			if (progressMonitor.isCanceled()) throw new InterruptedException("Canceled");
			for (int i=1; i<=numberOfParams; i++) 
				statement.registerOutParameter(i, -10); // Oracle cursor type
			statement.execute();
			
			if (progressMonitor.isCanceled()) throw new InterruptedException("Canceled");
			// outParameterIndex is 1-based, matching the registration loop above.
			resultSet = (ResultSet) statement.getObject(outParameterIndex);
		} else {
			resultSet = super.getResults(sqlCommand, connection, progressMonitor);
		}
		return resultSet;
	}
}
