/*
 * Sets up the shared database wizard page for SQL Server reached through an ODBC data source
 * rather than a host and port. It uses the JDBC-ODBC bridge driver class and an ODBC SQL
 * generator. makeDBPanel builds an ODBC connection group and an SQL group. Each time the page is
 * shown, setVisible shows or hides them based on a driver check, with no message panel to replace
 * them.
 */
package branorel.designer.eclipse.wizards.data;

import branorel.designer.eclipse.sqlbuilder.generator.ODBCSQLGenerator;
import branorel.designer.eclipse.sqlbuilder.generator.SQLGenerator;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public class DataSQLServerODBCWizardPage extends DatabaseWizardPage implements Listener {

    private String driverClassName = "sun.jdbc.odbc.JdbcOdbcDriver";
    private String dbUrlPrefix = "jdbc:odbc:";
    private static final String PAGE_TITLE = "SQL Server ODBC";

    private Composite odbcConnectionGroup = null;
    private Composite sqlGroup = null;

    public DataSQLServerODBCWizardPage(){
        super(PAGE_TITLE, false, false);
    }

/*****************************************************************************************
 * Methods for getting data.
 */

    @Override
    public String getDBURLPrefix() {
        return dbUrlPrefix;
    }

    @Override
    public String getDBURLName() {
        // The URL body is only the chosen database name, with no host or port, to follow the
        // jdbc:odbc: prefix.
        return getDBName();
    }

    @Override
    public String getDriverClass() {
        return driverClassName;
    }

    @Override
    public String getDefaultPort() {
        // 1433 is still the stored-port fallback, although the URL built here uses no port.
        return getLatestValue("portText", "1433");
    }

    @Override
    public String getNDSType() {
        return "ODBC";
    }

    @Override
    protected SQLGenerator getGenerator() {
        return new ODBCSQLGenerator();
	}

    @Override
    public Composite makeDBPanel(Composite parent) {
        Composite c = new Composite(parent, SWT.NONE);
        GridLayout cl = new GridLayout();
        cl.numColumns = 1;
        cl.horizontalSpacing = 10;
        cl.marginWidth = 10;
        c.setLayout(cl);
        // The true flag and the SQL Server label go to the inherited ODBC group builder.
        odbcConnectionGroup = makeODBCConnectionGroup(c, true, "SQL Server");
        sqlGroup = makeSQLGroup(c);
        addListeners(this);

        return c;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // When the bridge class is missing, the groups and the include option are only hidden;
            // nothing replaces them.
            boolean o = DataSourceUtil.checkForDriver(driverClassName, null, null);
            odbcConnectionGroup.setVisible(o);
            sqlGroup.setVisible(o);
            setNDXIncludeVisible(o);
        }
    }
}
