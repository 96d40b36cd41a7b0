/*
 * Supplies the SQL Server 2005 settings for the shared database wizard page through overrides: a
 * resource-defined driver class and URL prefix, a host:port URL with an optional database part,
 * the default port, the wildcard and the SQL generator. makeDBPanel builds a StackLayout with two
 * children, a driver-missing message and the connection and SQL form, and puts the form on top.
 * Each time the page is shown, setVisible checks for the driver and switches the stack to the
 * message when the check fails. populateContents refills the inherited widgets from saved values.
 */
package branorel.designer.eclipse.wizards.data;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.generator.HSQLSQLGenerator;
import branorel.designer.eclipse.sqlbuilder.generator.SQLGenerator;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DataSQLServer2005WizardPage extends DatabaseWizardPage
        implements Listener {

    /**
     * Message panel that sits in stack next to the form; setVisible moves it on top when the
     * driver class is not found.
     */
    protected Composite napanel = null;
    /**
     * Picks which child of stack is visible through topControl.
     */
    protected StackLayout stackLayout = null;
    protected Composite connectionGroup = null;
    protected Composite sqlGroup = null;
    protected Composite stack = null;

    public DataSQLServer2005WizardPage() {
        super(DesignerResources.getString("DataSQLServer2005WizardPage.title.label"));
    }

    @Override
    public String getDBURLName() {
        // Adds the database part only when a real database is chosen. For example, host db1, port
        // 1433 and database Sales give db1:1433;databaseName=Sales, while the not-connected
        // placeholder gives just db1:1433.
        return getHostName() + ":" + getPort() +
              (getDBName().equals(DesignerResources.getString("DatabaseWizardPage.notConnected")) ? "" : ";databaseName="+getDBName());
    }

    @Override
    public String getDBURLPrefix() {
        return DesignerResources.getString("DataSQLServer2005WizardPage.dbUrlPrefix");
    }

    @Override
    public String getDefaultPort() {
        // 1433 is the fallback when no portText value is stored.
        return getLatestValue("portText", "1433");
    }

    @Override
    public String getDriverClass() {
        return DesignerResources.getString("DataSQLServer2005WizardPage.driverClass");
    }

    @Override
    public String getNDSType() {
        return "SQLServer2005";
    }

    @Override
    protected String getWildcardChar() {
        return DesignerResources.getString("SQLBuilderWizard.wildcard.SQLServer");
	}

    @Override
    protected SQLGenerator getGenerator() {
        return new HSQLSQLGenerator();
	}

    @Override
    public Composite makeDBPanel(Composite parent) {
        stack = new Composite(parent, SWT.NONE);
        stackLayout = new StackLayout();
        stack.setLayout(stackLayout);
        
        napanel = new Composite(stack, SWT.NONE);
        napanel.setLayout(new GridLayout());
        Label t = new Label(napanel, SWT.WRAP);
        t.setText(DesignerResources.getString("DataSQLServer2005WizardPage.driverErrorMessage"));
        
        Composite c = new Composite(stack, SWT.NONE);
        GridLayout cl = new GridLayout();
        cl.numColumns = 1;
        cl.horizontalSpacing = 10;
        cl.marginWidth = 10;
        c.setLayout(cl);
        connectionGroup = makeConnectionGroup(c);
        sqlGroup = makeSQLGroup(c);
        addListeners(this);
        
        // The form starts on top; setVisible may replace it with napanel later.
        stackLayout.topControl = c;
        
        return stack;
    }

    
    @Override
    public void setVisible(boolean visible) {  
        super.setVisible(visible);
                
        if (visible) {
            // Runs every time the page becomes visible, passing only the class name. The result
            // drives the stack, both groups and the include option.
            boolean o = DataSourceUtil.checkForDriver(getDriverClass(), null, null);
            if (!o) {
                stackLayout.topControl = napanel;
                // A StackLayout only shows a new topControl after layout() runs, so this call is
                // needed.
                stack.layout();
                setDescription("Please install SQL Server database driver");
            }
            connectionGroup.setVisible(o);
            sqlGroup.setVisible(o);            
            setNDXIncludeVisible(o);
        }
    }
    
    @Override
    protected void populateContents()
    {  
        String hostName = "localhost";
        String port = getDefaultPort();
        String dbName = getLatestValue("dbName", null);
        // Each widget is null-checked before filling. A saved value replaces the localhost default
        // when one exists.
        if (hostnameText != null) hostnameText.setText(getLatestValue("hostnameText", hostName));
        if (portText != null)
            portText.setText(port);
        if (hasPassword)
        {
            loginText.setText(getLatestValue("loginText", getDefaultLogin()));
            passwordText.setText(getLatestValue("password", ""));
        }
        if (dbName != null)
            dbName = dbName.substring(dbName.indexOf(";databaseName=") + 14);
        if (databaseCombo != null && dbName != null && dbName.length() > 0)
        {
            int index = -1;
            String dbNames[] = databaseCombo.getItems();
            for (int i = 0; i < dbNames.length; i++)
            {
                if (dbNames[i].equals(dbName))
                {
                    index = i;
                    break;
                }
            }
            // If the saved database is not among the combo items, it is inserted at index 0 and
            // selected, so the earlier choice stays visible.
            if (index == -1)
            {
                index = 0;
                databaseCombo.add(dbName, index);
            }
            databaseCombo.select(index);
        }
        // The SQL text is restored even when the widget checks above skip the connection fields.
        sqlText.setText(getLatestValue("sql", ""));
    }  
}
