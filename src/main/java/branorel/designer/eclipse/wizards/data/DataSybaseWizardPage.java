package branorel.designer.eclipse.wizards.data;

import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

//====================================================================
/**
 * DataSybaseWizardPage is the DataNew wizard page for Sybase databases.
 */
//====================================================================
public class DataSybaseWizardPage extends DatabaseWizardPage implements Listener
{
  // NDS Driver and url information
  public final static String DRIVERCLASS="com.sybase.jdbc3.jdbc.SybDriver";
  /**
   * Stored on its own as "serverURLBase"; the "dbName" property holds only the part after this
   * prefix.
   */
  private String urlPrefix="jdbc:sybase:Tds:";
  private final static String dbTypeName = "Sybase";

  private Composite driverNoticePanel = null;
  private StackLayout stackLayout  = null;
  private Composite connectionGroup = null; // The connection group
  private Composite sqlGroup = null; // The SQL query group
  private Composite stackPanel = null;

  //============================================================
  /**
   * DataSybaseWizardPage constructor
   */
  //============================================================
  public DataSybaseWizardPage()
  {
    // The type name doubles as the page name handed to the database page superclass.
    super(dbTypeName);
  }
  
	public String getDBURLPrefix() 
	{
		return urlPrefix;
	}

	public String getDBURLName()
	{
		// Host and port only, with no database name. saveDataToModel appends "/" and the name, so
		// host "db1", port "5000" and database "sales" give "db1:5000/sales".
		return this.getHostName()+":"+this.getPort(); 
	}
	
	public String getDriverClass()
	{
		return DRIVERCLASS;
	}

	public String getDefaultPort()
	{
		// Reads the value saveDataToModel last stored under "portText". The literal is used only
		// when nothing has been saved yet, and the key must stay in step with the save.
		return getLatestValue("portText", "1433");
	}
	public String getNDSType()
	{
		return "Sybase";
	}

	protected String getWildcardChar()
	{
	  // The resource key is built from the type name, giving "SQLBuilderWizard.wildcard.Sybase".
	  return DesignerResources.getString("SQLBuilderWizard.wildcard."+dbTypeName);
	}
	
 public Composite makeDBPanel(Composite parent)
 {	 
	// Two stacked children: the driver notice and the field panel. Only the one set as topControl
	// is shown, and setVisible switches to the notice when the driver is missing.
	stackPanel = new Composite(parent, SWT.NULL);
	stackLayout = new StackLayout();
	stackPanel.setLayout(stackLayout);
    
    //** Setup to show if we have a driver
    driverNoticePanel = new Composite(stackPanel, SWT.NULL);
    GridLayout driverLayout = new GridLayout();
    driverNoticePanel.setLayout(driverLayout);
    (new Label(driverNoticePanel, SWT.WRAP)).setText(
           "Please locate the Sybase library JAR files and import the .jar files using the BranoRel Designer \"File->Import\" option.\n"+
           "Then Restart BranoRel Designer.");
    //********************
    
    Composite panel = new Composite(stackPanel, SWT.NULL);

    // Layout numColumns, horizontalSpacing and marginWidth
    GridLayout dbLayout= new GridLayout(); 
    dbLayout.numColumns = 1;
    dbLayout.horizontalSpacing = 10;
    dbLayout.marginWidth = 10;
    panel.setLayout(dbLayout);
         
    // Create the Make Connection Panel
 	connectionGroup = this.makeConnectionGroup(panel); 

	// Create the SQL Builder Panel
    sqlGroup = this.makeSQLGroup(panel);  
    addListeners(this);
    
    // The fields start on top. The notice replaces them only once setVisible finds the driver
    // unloadable.
    stackLayout.topControl=panel;
    
    return stackPanel;
 }
 
  //============================================================
  /**
   * When the page becomes visible, show a driver notice instead of the
   * connection fields if the Sybase driver cannot be loaded.
   */
  //============================================================
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
    if(visible)
    {
      // If we cannot load the driver, replace our fields with hint to install drivers
      boolean canLoad = DataSourceUtil.checkForDriver(DRIVERCLASS, null, null);
      if(!canLoad)
      {
        // Changing topControl has no visible effect until layout() is called on the stack's
        // parent.
        stackLayout.topControl=driverNoticePanel;
        stackPanel.layout();
        setDescription("Please install Sybase database driver");
      }
      // These follow the driver check on every showing, so the groups stay hidden whenever the
      // driver cannot be loaded.
      connectionGroup.setVisible(canLoad);
      sqlGroup.setVisible(canLoad);
      setNDXIncludeVisible(canLoad);
    }
  }

  //============================================================
  /**
   * Save the data from the UI components.
   */
  //============================================================
  public void saveDataToModel()
  {
    // The model is the wizard's shared Properties, so this page must be hosted by a DataNewWizard
    // or the cast fails.
    Properties props = (Properties)((DataNewWizard)getWizard()).getModel();
    props.put("Class", "chartworks.es.plugin.JdbcPlugIn");
    props.put("driverName", this.getDriverClass());
    props.put("ndsType", this.getNDSType());
    props.put("dbName", this.getDBURLName()+"/"+this.getDBName());
    props.put("serverURLBase", this.getDBURLPrefix() );
    props.put("sql", this.getSQLText());
    props.put("login", super.loginText.getText());
    props.put("password", super.passwordText.getText());
    // Appending "" stores the boolean as the string "true" or "false".
    props.put("includeColumnNames", getColumnNamesSelection()+"");

    // Save hostName, port and login for later use
    saveLatestValue("hostnameText", this.getHostName());
		// These keys are the ones getDefaultPort and the other lookups read back.
		this.saveLatestValue("portText", this.getPort());		
	  this.saveLatestValue("loginText", super.loginText.getText());
  }
}
