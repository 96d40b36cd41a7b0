/*
 * Wizard page for a MySQL data source whose URL part is built from the host, the port and the SID
 * field, which is relabelled "Database" with a default of SAMPLE. makeDBPanel stacks two panels in
 * one StackLayout: a text panel explaining how to install the missing driver, and the usual
 * connection and SQL groups, which start on top. Each time the page becomes visible it checks for
 * the driver class. If the class is absent, it brings the text panel to the top and changes the
 * page description. populateContents restores the database name from the stored "dbName" value.
 */
package branorel.designer.eclipse.wizards.data;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * The class is a wizard page of DataNew wizard.
 * 
 */
public class DataMySQLWizardPage extends DatabaseWizardPage implements Listener
{
    private String driverClass = "com.mysql.jdbc.Driver";
    private String urlPrefix = "jdbc:mysql://";

    private static final String dbType = "MySQL";

    private Composite driverMissingPanel = null;
    private StackLayout stackLayout = null;
    private Composite connectionGroup = null;
    private Composite sqlGroup = null;
    private Composite rootPanel = null;

    public DataMySQLWizardPage()
    {
        super(dbType, false, true);
        // The base page's SID text field is reused here as the database name field.
        super.sidLabelText="Database";
        super.defaultSID="SAMPLE";
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getDBURLPrefix
     * ()
     */
    public String getDBURLPrefix()
    {
        return urlPrefix;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getDBURLName()
     */
    public String getDBURLName()
    {
        // Gives host:port/database; for example, localhost, 3306 and SAMPLE yield
        // localhost:3306/SAMPLE.
        return getHostName() + ":" + getPort() + "/" + getSID();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getDriverClass
     * ()
     */
    public String getDriverClass()
    {
        return driverClass;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getDefaultPort
     * ()
     */
    public String getDefaultPort()
    {
        // 3306 is the fallback passed to getLatestValue for the port.
        return getLatestValue("portText", "3306");
    }

    /*
     * (non-Javadoc)
     * 
     * @see branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getNDSType()
     */
    public String getNDSType()
    {
        return "MySQL";
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getWildcardChar
     * ()
     */
    protected String getWildcardChar()
    {
        return DesignerResources.getString("SQLBuilderWizard.wildcard.MySQL");
    }

    public Composite makeDBPanel(Composite panel)
    {
        rootPanel = new Composite(panel, SWT.NONE);
        // StackLayout shows one child at a time, and topControl decides which of the two panels is
        // visible.
        stackLayout = new StackLayout();
        rootPanel.setLayout(stackLayout);

        driverMissingPanel = new Composite(rootPanel, SWT.NONE);
        driverMissingPanel.setLayout(new GridLayout());
        Label desLable = new Label(driverMissingPanel, SWT.WRAP);
        desLable.setText("The MySQL NDS connection requires a software \"driver\" to access the database. That \"driver\" was not found.\nPlease download the MySQL Connector/J JDBC driver package from www.mysql.com. After downloading the software\n\"driver\", do the following to make it available to BranoRel Designer:\n - Select the File->Import menu in BranoRel Designer.\n - Select \"JAR Files\" from the list and press Next button.\n - Find the .jar file you downloaded and press Finish button to complete the import process.\n - Restart BranoRel Designer.\n\nFor more information refer the user manual or contact Example Corp support if you need additional assistance.");

        // create the wizard page GUI
        Composite childPanel = new Composite(rootPanel, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        layout.horizontalSpacing = 10;
        layout.marginWidth = 10;
        childPanel.setLayout(layout);

        // make group "Connection"
        connectionGroup = makeConnectionGroup(childPanel);
        // make group "SQL"
        sqlGroup = makeSQLGroup(childPanel);

        addListeners(this);

        // The connection panel starts on top; setVisible swaps in the driver-missing panel when
        // the driver is absent.
        stackLayout.topControl = childPanel;

        return rootPanel;
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);

        if (visible)
        {
            boolean hasDriver = DataSourceUtil.checkForDriver(this.driverClass, null, null);

            if (!hasDriver)
            {
                stackLayout.topControl = driverMissingPanel;
                // layout() must be called after changing topControl, otherwise the StackLayout
                // keeps showing the previous panel.
                rootPanel.layout();
                setDescription("Please install MySQL database driver");
            }

            // The groups and the NDX include controls are also hidden directly according to the
            // driver check.
            connectionGroup.setVisible(hasDriver);
            sqlGroup.setVisible(hasDriver);
            setNDXIncludeVisible(hasDriver);
        }
    }

    protected void populateContents()
    {
        super.populateContents();
        String name= getLatestValue("dbName", super.defaultSID);
        // Keeps the text after the first slash, so a stored value of localhost:3306/sales gives
        // sales. With no slash, indexOf is -1 and the whole value, such as the default SAMPLE, is
        // kept.
        super.sidText.setText(name.substring(name.indexOf("/")+1));
    }
}
