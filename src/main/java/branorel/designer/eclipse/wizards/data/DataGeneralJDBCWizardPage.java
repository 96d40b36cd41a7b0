/*
 * Builds the wizard page for a generic JDBC data source, where the user must confirm a driver
 * class before the connection and SQL controls become usable. makeDBPanel builds the driver,
 * connection and SQL groups, disables the last two and then registers this page as listener for
 * its own widgets and the inherited ones. handleEvent keeps three pieces of state in step: the
 * confirmation label, the enabled state of both groups, and the inherited database properties,
 * which mirror the rows of the properties table. populateContents fills the fields from saved
 * latest values, and saveDataToModel writes them back along with the flattened property rows and
 * the stay-alive flag.
 */
package branorel.designer.eclipse.wizards.data;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.EditableList;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/** The wizard page which gets generic JDBC data information.
 */ 

public class DataGeneralJDBCWizardPage extends DatabaseWizardPage implements Listener
{
    /**
     * Used as the page type passed to the base constructor, returned by getNDSType and passed to
     * DataSourceUtil.checkForDriver.
     */
    static private final String jdbcType = "JDBC";

    //  Groups to contain all of the pieces of the JDBC information.

    private Composite connectionGroup = null;
    private Composite sqlGroup = null;

    //  Text fields for the driver class and the JDBC URL.

    private Text driverClassText = null;
    private Text jdbcUrlText = null;

    //  "Stay Alive" is used to keep the connection to a JDBC alive.
    //  The "Check Driver" button is used to see if the driver exists.
    //  If the driver is valid, the connection controls are enabled.

    private Button stayAliveButton = null;
    private Button checkDriverButton = null;
    private Label driverExistsLabel = null;

    //  These String values are set on the Driver Exists Label, depending on
    //  whether the driver is available.

    private String confirmedMessage = "Confirmed.";
    private String notConfirmedMessage = "Not Confirmed.";

    //  Table used to hold the driver property values.

    private EditableList propertiesList;
    /**
     * Records exactly which keys this page last copied into getDBProps(), so the next table edit
     * can remove those keys before re-adding the current rows without touching properties set
     * elsewhere under other names.
     */
    private Properties listedProperties = new Properties();

    /** Constructs the JDBC wizard page.
     *
     */

    public DataGeneralJDBCWizardPage()
    {
        super(jdbcType, false, false);
    }

    public String getDBURLPrefix()
    {
        // The whole user-entered URL serves as the prefix, while getDBURLName supplies an empty
        // name.
        return jdbcUrlText.getText();
    }

    public String getDBURLName()
    {
        return "";
    }

    public String getDriverClass()
    {
        return driverClassText.getText();
    }

    public String getDefaultPort()
    {
        // Falls back to 1433 when no latest value is stored under portText.
        return getLatestValue("portText", "1433");
    }

    public String getNDSType()
    {
        return jdbcType;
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

        makeDriverGroup(container);

        //  The connection and SQL groups are only made usable once the
        //  driver has been found.

        connectionGroup = makeConnectionGroup(container);
        sqlGroup = makeSQLGroup(container);

        // Both groups stay disabled until Check Driver finds the driver class.
        Util.setCompositeEnabled(connectionGroup, false);
        Util.setCompositeEnabled(sqlGroup, false);

        // Must run after all three groups exist, because addListeners touches checkDriverButton,
        // driverClassText and propertiesList, which are still null before then.
        addListeners(this);

        return container;
    }

    /* (non-Javadoc)
     * @see branorel.designer.eclipse.wizards.data.DatabaseWizardPage#addListeners(org.eclipse.swt.widgets.Listener)
     */
    protected void addListeners(Listener listener)
    {
        super.addListeners(listener);
        checkDriverButton.addListener(SWT.Selection, listener);
        driverClassText.addListener(SWT.Modify, listener);
        propertiesList.addListener(SWT.Modify, listener);

    }

    public void handleEvent(Event e)
    {
        // The base page handles its own widgets first; the checks below only react to this page's
        // controls.
        super.handleEvent(e);
        Widget w = e.widget;
        if (w == driverClassText)
        {
            // Any edit to the class name voids an earlier confirmation, so the user has to press
            // Check Driver again.
            driverExistsLabel.setText(notConfirmedMessage);
            Util.setCompositeEnabled(connectionGroup, false);
            Util.setCompositeEnabled(sqlGroup, false);
        }
        if (w == checkDriverButton)
        {
            boolean driverClassFound = DataSourceUtil.checkForDriver(getDriverClass(), getShell(), jdbcType);
            // On success only the connection group is enabled here; the SQL group keeps whatever
            // state it had, and on failure both are disabled.
            Util.setCompositeEnabled(connectionGroup, driverClassFound);
            if (driverClassFound)
                driverExistsLabel.setText(confirmedMessage);
            else
            {
                driverExistsLabel.setText(notConfirmedMessage);
                Util.setCompositeEnabled(sqlGroup, false);
            }
            // Connection state and the include-override styling are recomputed after every driver
            // check.
            setConnected(checkForConnection());
            checkControlsForOverride();
        }
        if (w == propertiesList)
        {
            Properties driverProperties = this.getDBProps();
            // First removes every key copied on the previous edit, so deleted or renamed rows do
            // not linger; for example, renaming row user=sa to login=sa removes user and then adds
            // login.
            Enumeration keys = listedProperties.keys();
            if (keys != null)
            {
                while(keys.hasMoreElements())
                {
                    String nextKey = (String)keys.nextElement();
                    driverProperties.remove(nextKey);
                    listedProperties.remove(nextKey);
                }
            }
            Vector propList = propertiesList.getValues();
            // Rows are copied in table order, so when duplicate names are allowed the last row
            // wins: rows a=1 then a=2 leave a=2 in both maps.
            for(int i = 0; i < propList.size(); i++)
            {
                String[] nextEntry = (String[])propList.elementAt(i);
                driverProperties.put(nextEntry[0], nextEntry[1]);
                listedProperties.put(nextEntry[0], nextEntry[1]);
            }
            // Any change to the driver properties makes an earlier successful connection check
            // stale.
            setConnected(false);
        }
    }
    
    /** Makes the driver group which holds the driver check information.
     * 
     */

    protected Composite makeDriverGroup(Composite parent)
    {
        
        //  Build container group
        
        Group container = new Group(parent, SWT.NONE);
        // Two columns, so each label is followed by its control on the same row.
        container.setText("Database Driver");
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.horizontalSpacing = 10;
        gridLayout.marginWidth = 10;
        container.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        container.setLayoutData(gridData);
        
        //  Build controls
        
        //  Driver Class
        
        Label label = makePageLabel(container, SWT.NONE);
        label.setText("Driver Class:");
        driverClassText = new Text(container, SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        driverClassText.setLayoutData(gridData);

        //  Driver Exists and Check Driver Button.
        
        label = makePageLabel(container, SWT.NONE);
        label.setText("Driver Exists:");
        // A nested two-column composite puts the confirmation label and the Check Driver button
        // together in the second cell.
        Composite driverGroup = new Composite(container, SWT.NONE);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.marginWidth = 0;
        driverGroup.setLayout(gridLayout);
    
        driverExistsLabel = new Label(driverGroup, SWT.NONE);
        driverExistsLabel.setText("Not Confirmed");  

        checkDriverButton = new Button(driverGroup, SWT.FLAT);
        checkDriverButton.setText("Check Driver");
        
        return container;
    }


    /** Makes the connection group which sets the connection information for JDBC.
     *  The connection group also includes the properties table and the test
     *  connection functionality.
     */

    protected Composite makeConnectionGroup(Composite parent)
    {
        // Inherited flag cleared because this connection group builds no password control.
        hasPassword = false;
        //  Build container group
        Group container = new Group(parent, SWT.NONE);
        container.setText("Connection");
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.horizontalSpacing = 10;
        gridLayout.marginWidth = 10;
        container.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        container.setLayoutData(gridData);
        
        //  Build controls
        
        //  JDBC URL
        
        Label label = makePageLabel(container, SWT.NONE);
        label.setText("JDBC URL:");
        jdbcUrlText = new Text(container, SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        jdbcUrlText.setLayoutData(gridData);
        // This default is replaced by populateContents, which also consults serverURLBase.
        jdbcUrlText.setText(getLatestValue("jdbcURLText", "jdbc:odbc:someDSN"));

        //  JDBC Properties 
        
        label = makePageLabel(container, SWT.NONE);
        label.setText("JDBC Properties:");
        
        propertiesList = new EditableList(container, SWT.SINGLE | SWT.BORDER, 4, 2);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        propertiesList.setLayoutData(gridData);
        // Duplicate names are accepted; handleEvent keeps only the last value per name, while
        // saveDataToModel writes every row.
        propertiesList.setAllowDuplicates(true);
        String[] columns = {"Name", "Value"};
        propertiesList.setColumns(columns);
        
        //Stay Alive
        
        label = makePageLabel(container, SWT.NONE);
        label.setText("Stay Alive:");
        stayAliveButton = new Button(container, SWT.CHECK);
        stayAliveButton.setSelection(false);
        
        //connection status:
        
        label = makePageLabel(container, SWT.NONE);
        label.setText("Connection Status:");
        
        Composite statusGroup = new Composite(container, SWT.NONE);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 5;
        gridLayout.marginWidth = 0;
        statusGroup.setLayout(gridLayout);
        
        // These are inherited fields, created here before makeDBPanel calls addListeners so the
        // base page can attach its listeners to them.
        statusLabel = new Label(statusGroup, SWT.NONE);
        statusLabel.setText("Not Connected");
        statusLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));
    
        verifyButton = new Button(statusGroup, SWT.FLAT);
        verifyButton.setText("Check Connection");
        
        verifyDetailsButton = new Button(statusGroup, SWT.FLAT);
        verifyDetailsButton.setText("Show Connection Details...");
        
        return container;
    }

    public void setVisible(boolean visible) 
    {
        super.setVisible(visible, false);
    }


    public void saveDataToModel()
    {
        //  Get the properties
        Properties model = (Properties)((DataNewWizard)getWizard()).getModel();

        // Rows are flattened to name:value pairs joined by &&, so rows user=sa and timeout=30
        // become user:sa&&timeout:30; an empty table stores an empty string, and a null list
        // stores nothing.
        Vector propertiesToStore = propertiesList.getValues();
        if (propertiesToStore != null)
        {
            StringBuffer properties = new StringBuffer();
            for(int i = 0; i < propertiesToStore.size(); i++)
            {
                if (i > 0)
                    properties.append("&&");
                String[] nextEntry = (String[])propertiesToStore.elementAt(i);
                properties.append(nextEntry[0] + ":" + nextEntry[1]);
            }
            model.put("properties", properties.toString());
        }
        
        //  Store latest values.
       
        saveLatestValue("jdbcURLText", jdbcUrlText.getText());
        saveLatestValue("classText", driverClassText.getText());
                
        // Only a checked box is written, so an unchecked box leaves any existing stayAlive entry
        // in the model as it was.
        if (stayAliveButton.getSelection())
            model.put("stayAlive", "true");
        
        super.saveDataToModel();
    }


    protected void populateContents()
    {
        //  Populate general information.

        driverClassText.setText(getLatestValue("classText", "sun.jdbc.odbc.JdbcOdbcDriver"));

        //  Populate connection information.

        jdbcUrlText.setText(getLatestValue("serverURLBase", getLatestValue("jdbcURLText", "jdbc:odbc:someDSN")));
    
        super.populateContents();
    }

    /**
     * Set any overridden values with special visual cues.
     */
    protected void checkControlsForOverride() {
        super.checkControlsForOverride();
        // Values that come from an include are shown in gray italics, checked under the driverName
        // and serverURLBase keys for these two fields.
        driverClassText.setFont(isFromInclude("driverName") ? italics : normal);
        driverClassText.setForeground(isFromInclude("driverName") ? gray : black);
        jdbcUrlText.setFont(isFromInclude("serverURLBase") ? italics : normal);
        jdbcUrlText.setForeground(isFromInclude("serverURLBase") ? gray : black);
    }
}
