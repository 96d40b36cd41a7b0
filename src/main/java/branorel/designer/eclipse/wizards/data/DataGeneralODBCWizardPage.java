/*
 * Builds the wizard page for an ODBC data source, with the driver class and the jdbc:odbc: URL
 * prefix fixed, so the only input is the connection and SQL information from the inherited group
 * builders. The database name entered in the base page becomes the URL name, and SQL is produced
 * by an ODBCSQLGenerator. Each time the page is shown it checks for the driver class and hides the
 * connection group, the SQL group and the NDX include controls when the class is absent.
 */
package branorel.designer.eclipse.wizards.data;

import branorel.designer.eclipse.sqlbuilder.generator.ODBCSQLGenerator;
import branorel.designer.eclipse.sqlbuilder.generator.SQLGenerator;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/** Prompts for an ODBC connection to acquire SQL information.
 */

public class DataGeneralODBCWizardPage extends DatabaseWizardPage implements Listener
{
    private String driverClassName = "sun.jdbc.odbc.JdbcOdbcDriver";
    private String urlPrefix = "jdbc:odbc:";
    static private final String generalOdbcType = "General ODBC";

    private Composite driverGroup = null;

    //  The SQL group contains the pieces of information used to set the
    //  SQL statements for the data.

    private Composite sqlGroup = null;

    public DataGeneralODBCWizardPage()
    {
        // Registers as General ODBC, although getNDSType reports ODBC.
        super(generalOdbcType, false, false);
    }

    /**
     * Lets callers supply their own page type and decide whether join controls and page info are
     * built.
     */
    public DataGeneralODBCWizardPage(String type, boolean createJoinControls, boolean createPageInfo)
    {
        super(type, createJoinControls, createPageInfo);
    }

    public String getDBURLPrefix()
    {
        return urlPrefix;
    }

    public String getDBURLName()
    {
        return getDBName();
    }

    public String getDriverClass()
    {
        return driverClassName;
    }

    public String getDefaultPort()
    {
        return getLatestValue("portText", "1433");
    }

    public String getNDSType()
    {
        return "ODBC";
    }

    protected SQLGenerator getGenerator()
    {
        return new ODBCSQLGenerator();
    }

    /** The special entry point into this page to set up all of the
     *  controls.
     */

    public Composite makeDBPanel(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.horizontalSpacing = 10;
        gridLayout.marginWidth = 10;
        container.setLayout(gridLayout);

        driverGroup = makeODBCConnectionGroup(container, true, null);
        sqlGroup = makeSQLGroup(container);

        addListeners(this);

        return container;
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (visible)
        {
            // Checked on every showing, with no shell or type passed, so that controls appear as
            // soon as the driver becomes available.
            boolean driverExists = DataSourceUtil.checkForDriver(driverClassName, null, null);
            driverGroup.setVisible(driverExists);
            sqlGroup.setVisible(driverExists);
            setNDXIncludeVisible(driverExists);
        }
    }
}
