/*
 * Sets up the shared database wizard page for SQL Server 2000: a resource-defined driver class and
 * URL prefix, a host:port URL with no database part, default port 1433, and a generator built from
 * the selected database. The constructor sets the inherited prependUseLine flag, and
 * getQualifiedDatabaseName wraps names in square brackets. makeDBPanel stacks a driver-missing
 * message under the connection and SQL form. Each time the page is shown, setVisible moves the
 * message on top if the driver check fails.
 */
package branorel.designer.eclipse.wizards.data;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.generator.SQLGenerator;
import branorel.designer.eclipse.sqlbuilder.generator.SQLServerSQLGenerator;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DataSQLServerWizardPage extends DatabaseWizardPage
        implements Listener {

    private Composite driverErrorPanel = null;
    private StackLayout stackLayout = null;
    private Composite connectionGroup = null;
    private Composite sqlGroup = null;
    private Composite stack = null;

    public DataSQLServerWizardPage() {
        super(DesignerResources.getString("DataSQLServerWizardPage.title.label"));
        // Turns on the inherited prependUseLine option for this page type.
        prependUseLine = true;
    }

    @Override
    public String getDBURLPrefix() {
        return DesignerResources.getString("DataSQLServerWizardPage.dbUrlPrefix");
    }

    @Override
    public String getDBURLName() {
        // Host db1 and port 1433 give db1:1433; the database never appears in this URL.
        return getHostName() + ":" + getPort();
    }

    @Override
    public String getDriverClass() {
        return DesignerResources.getString("DataSQLServerWizardPage.driverClass");
    }

    @Override
    public String getDefaultPort() {
        return getLatestValue("portText", "1433");
    }

    @Override
    protected String getWildcardChar() {
        return DesignerResources.getString("SQLBuilderWizard.wildcard.SQLServer");
	}

    @Override
    public String getNDSType() {
        return "SQLServer";
    }

    @Override
    protected SQLGenerator getGenerator() {
        // Each call creates a new generator holding the database selected at that moment.
        return new SQLServerSQLGenerator(getDBName());
	}

    @Override
    public Composite makeDBPanel(Composite parent) {
        stack = new Composite(parent, SWT.NONE);
        stackLayout = new StackLayout();
        stack.setLayout(stackLayout);

        driverErrorPanel = new Composite(stack, SWT.NONE);
        driverErrorPanel.setLayout(new GridLayout());
        Label t = new Label(driverErrorPanel, SWT.WRAP);
        t.setText(DesignerResources.getString("DataSQLServerWizardPage.driverErrorMessage"));

        Composite c = new Composite(stack, SWT.NONE);
        GridLayout cl = new GridLayout();
        cl.numColumns = 1;
        cl.horizontalSpacing = 10;
        cl.marginWidth = 10;
        c.setLayout(cl);
        connectionGroup = makeConnectionGroup(c);
        sqlGroup = makeSQLGroup(c);
        addListeners(this);

        // The form is shown first; only a failed driver check in setVisible replaces it.
        stackLayout.topControl = c;

        return stack;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // The check runs on every showing. A failure moves driverErrorPanel on top and hides
            // both groups and the include option.
            boolean o = DataSourceUtil.checkForDriver(getDriverClass(), null, null);
            if (!o) {
                stackLayout.topControl = driverErrorPanel;
                // Without layout(), the StackLayout would keep showing the old top control.
                stack.layout();
                setDescription("Please install SQL Server 2000 JDBC Driver");
            }
            connectionGroup.setVisible(o);
            sqlGroup.setVisible(o);
            setNDXIncludeVisible(o);
        }
    }

    @Override
    protected String getQualifiedDatabaseName()
    {
        String str = super.getQualifiedDatabaseName();
        // Already-bracketed names pass through unchanged, so Sales becomes [Sales] and [Sales]
        // stays as it is instead of becoming [[Sales]].
        if (str.startsWith("[") && str.endsWith("]"))
            return str;
        return "["+str+"]";
    }
}
