/*
 * Wizard page for an HSQL data source that fills a read-only combo from a properties file under
 * the plugin location, where each key is a name shown to the user and each value is the database
 * URL part. makeDBPanel builds the connection and SQL groups before calling addListeners, so the
 * combo exists when the modify listener is attached. Picking a name writes the mapped URL part, or
 * the raw text, as "dbName" into the page's database properties. populateContents reverses this by
 * taking the text after the last slash of the stored value. setVisible hides the controls when the
 * JDBC driver is not found, and saveDataToModel marks the data source to stay alive.
 */
package branorel.designer.eclipse.wizards.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.generator.HSQLSQLGenerator;
import branorel.designer.eclipse.sqlbuilder.generator.SQLGenerator;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The class is a wizard page of DataNew wizard.
 * 
 */
public class DataHSQLWizardPage extends DatabaseWizardPage implements Listener
{
    /**
     * Holds the keys loaded from the HSQL properties file; its text is the lookup key into
     * dbNameMap.
     */
    private Combo dbNameCombo = null;
    private String driverClass = "org.hsqldb.jdbcDriver";
    private String urlPrefix = "jdbc:hsqldb:";
        
    private static final String dbType = "HSQL";
    private Composite connectionGroup = null;
    private Composite sqlGroup = null;
    /**
     * Maps each shown database name to the URL part stored as "dbName". It is filled from the
     * properties file and extended by populateContents for stored names the file does not list.
     */
    private Hashtable dbNameMap = new Hashtable();
    
    DataHSQLWizardPage()
    {
        super(dbType, false, false);
    }

    /**
     * @see branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getDBURLPrefix()
     */
    public String getDBURLPrefix()
    {
        return urlPrefix;
    }

    /**
     * @see branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getDBURLName()
     */
    public String getDBURLName()
    {
        // Returns null when the combo's text has no entry in the map, for instance when the
        // properties file could not be read and the combo is empty.
        return (String)dbNameMap.get(dbNameCombo.getText());
    }

    /**
     * @see branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getDriverClass()
     */
    public String getDriverClass()
    {
        return driverClass;
    }

    /**
     * @see branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getDefaultPort()
     */
    public String getDefaultPort()
    {
        return getLatestValue("portText","1433");
    }
    
    /**
     * @see branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getWildcardChar()
     */
    protected String getWildcardChar()
    {
        return DesignerResources.getString("SQLBuilderWizard.wildcard.HSQL");
    }
    
	/**
	 * Returns the HSQL specific SQL generator.
	 */
    protected SQLGenerator getGenerator()
    {
        return new HSQLSQLGenerator();
    }

	/**
	 * @see branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getNDSType()
	 */
    public String getNDSType()
    {
        return dbType;
    }

    public Composite makeDBPanel(Composite panel)
    {
        // create the wizard page GUI
        Composite rootPanel = new Composite(panel, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        layout.horizontalSpacing = 10;
        layout.marginWidth = 10;
        rootPanel.setLayout(layout);

        // make group "Connection"
        connectionGroup = makeConnectionGroup(rootPanel);
        // make group "SQL"
        sqlGroup = makeSQLGroup(rootPanel);

        addListeners(this);
        return rootPanel;
    }
    
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        
        // The check runs on every showing. The Connection and SQL groups and the NDX include
        // controls are shown only when DataSourceUtil.checkForDriver finds the HSQL driver class.
        if(visible)
        {
            boolean hasDriver = DataSourceUtil.checkForDriver(this.driverClass,null,null);
            
            connectionGroup.setVisible(hasDriver);
            sqlGroup.setVisible(hasDriver);
            setNDXIncludeVisible(hasDriver);           
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * branorel.designer.eclipse.wizards.data.DatabaseWizardPage#getDefaultLogin
     * ()
     */
    protected String getDefaultLogin()
    {
        return "SA";
    }
    
   /*
    * (non-Javadoc)
    * 
    * @see branorel.designer.eclipse.wizards.data.DatabaseWizardPage#makeConnectionGroup(org.eclipse.swt.widgets.Composite)
    */
    public Composite makeConnectionGroup(Composite panel)
    {

        // make "Connection" group
        Group sourceGroup = new Group(panel, SWT.NONE);
        sourceGroup.setText("Connection");
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.horizontalSpacing = 10;
        layout.marginWidth = 10;
        sourceGroup.setLayout(layout);
        sourceGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Database Selection
            // select database
        Label label = makePageLabel(sourceGroup,SWT.NONE);
        label.setText(DesignerResources.format("DatabaseWizardPage.selectLabel","HSQL"));
        dbNameCombo = new Combo(sourceGroup,SWT.READ_ONLY);
        
            // initialize the database list
        String hsqlpropertyfielocation = DesignerResources.getString("HSQLPage.hsqlproperties");
        // The location is the plugin location with the resource path appended as plain text, with
        // no separator inserted between them.
        File configFile = new File(EclipsePlugin.getDefault().getPluginLocation() + hsqlpropertyfielocation);
        try
        {
            FileInputStream in =new FileInputStream(configFile);
            Properties prop = new Properties();
            prop.load(in);
            
            // put hsql properties to combo box
            String[] values = new String[prop.size()];
            Enumeration enu = prop.propertyNames();
            // Keys come from propertyNames() and are counted by prop.size(), so the combo lists
            // them in the enumeration order of Properties, which is not sorted.
            for(int i = 0; i < prop.size();i++ )
            {
                String key = (String)enu.nextElement();
                String value = (String)prop.get(key);
                values[i] = key;
                dbNameMap.put(key,value);
            }
            dbNameCombo.setItems(values);
        }
        catch (FileNotFoundException e)
        {
            // A missing or unreadable file is only reported on standard error. The combo then
            // stays empty and the page is still built.
            System.err.println("HSQLdb properties file is not found");
        }
        catch (IOException e)
        {
            System.err.println("Error loading HSQLdb properties file");
        }
        dbNameCombo.select(0);
        
            // login
        loginLabel = makePageLabel(sourceGroup,SWT.NONE);
        loginLabel.setText("Login:");
        loginText = new Text(sourceGroup,SWT.BORDER);
        GridData gd = new GridData();
        gd.widthHint = 100;
        loginText.setLayoutData(gd);
        
        // password
        passwordLabel = makePageLabel(sourceGroup,SWT.NONE);
        passwordLabel.setText("Password:");
        passwordText = new Text(sourceGroup,SWT.BORDER);
        passwordText.setEchoChar('*');
        gd = new GridData();
        gd.widthHint = 100;
        passwordText.setLayoutData(gd);
        
         // connection status label
        label = makePageLabel(sourceGroup,SWT.NONE);
        label.setText("Connection Status:");
        
        // status label
        Composite panel2 = new Composite(sourceGroup,SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 5;
        layout.marginWidth = 0;
        panel2.setLayout(layout);
        statusLabel = new Label(panel2,SWT.NONE);
        statusLabel.setText("Not Connected");
        statusLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));
        
        // verify button
        verifyButton = new Button(panel2,SWT.FLAT);
        verifyButton.setText("Check Connection");
        
        // details button
        verifyDetailsButton = new Button(panel2,SWT.FLAT);
        verifyDetailsButton.setText("Show Connection Details...");
        
        return sourceGroup;
    }
    
    /**
     * Save contents into the properties model of the wizard
     */
    public void saveDataToModel()
    {
        // mark the data source to stay alive
        Properties model = (Properties) ((DataNewWizard)getWizard()).getModel();
        // The flag is stored as the string "true" because the model is a Properties table of
        // strings; the remaining fields are left to super.saveDataToModel().
        model.put("stayAlive", "true");

        super.saveDataToModel();
    }
    
    /**
     * Add listeners to the page widgets
     */
     protected void addListeners(Listener listener)
    {
        super.addListeners(listener);
        
        // Keeps the "dbName" property in step with the combo. It stores the mapped URL part when
        // the name is in dbNameMap and the shown text itself otherwise, then restyles the combo
        // for include overrides.
        dbNameCombo.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent event)
            {
                String dbURLName=(String)dbNameMap.get(dbNameCombo.getText());
                if (dbURLName!=null)
                    getDBProps().setProperty("dbName", dbURLName);
                else
                    getDBProps().setProperty("dbName", dbNameCombo.getText());
                
                checkControlsForOverride();
                
            }
        });
        
    }

    /**
     * Selects the latest database name in the dbname combo,
     * adding it to the combo and the dbname map if it is not listed yet
     */
    protected void populateContents()
    {
        super.populateContents();
        String dbURLName = getLatestValue("dbName", "");  
        // Keeps the text after the last slash, so a stored value of srv/data/demo gives demo. A
        // value with no slash gives lastIndexOf -1, so the whole string is used.
        String dbName = dbURLName.substring(dbURLName.lastIndexOf("/")+1);
        int index = dbNameCombo.indexOf(dbName);
        // A name not yet listed is added to the combo and mapped back to the full stored value, so
        // getDBURLName returns that value again. An empty name is never added.
        if(index == -1 && !dbName.equals(""))
        {
            dbNameCombo.add(dbName);
            dbNameMap.put(dbName, dbURLName);
            index = dbNameCombo.indexOf(dbName);
        }
        dbNameCombo.select(index);
    }

    protected void checkControlsForOverride()
    {
        super.checkControlsForOverride();
        // Italic gray marks a dbName value that isFromInclude reports as coming from an include;
        // otherwise the combo uses the normal font in black.
        dbNameCombo.setFont(isFromInclude("dbName") ? super.italics : super.normal);
        dbNameCombo.setForeground(isFromInclude("dbName") ? super.gray : super.black);     
    }
    
}
