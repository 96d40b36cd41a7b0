/*
 * Oracle thin-driver data source page for the database wizard. Its panel is a stack of two layers:
 * a message shown when the driver class cannot be loaded, and the connection and SQL groups. The
 * SQL group adds a stored-procedure check box and a result-set index spinner, which is enabled
 * only while the box is checked. Both settings feed the SQL test and the wizard's Properties
 * model. makeDBPanel must run first, since setVisible, handleEvent and the getters read the
 * widgets it creates.
 */
package branorel.designer.eclipse.wizards.data;

import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.wizards.DataSourceUtil;
import branorel.designer.eclipse.wizards.OracleDataSQLTestRunnable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DataOracleServerWizardPage extends DatabaseWizardPage implements Listener {
  private String driverClass = "oracle.jdbc.driver.OracleDriver";
  private String urlPrefix = "jdbc:oracle:thin:@";
  private final static String pageName = "Oracle";
  private StackLayout stackLayout = null;

  private Composite missingDriverPanel = null;
  private Composite connectionGroup = null;
  private Composite rootPanel = null;
  private Button procedureButton = null;
  private Spinner resultSetSpinner = null;

  public DataOracleServerWizardPage() {
    // The SID label and default are set in the constructor so they are in place before makeDBPanel
    // builds the connection group.
    super(pageName, false, true);
    sidLabelText = "System ID (SID)";
    defaultSID = "ORCL";
  }

  public String getDBURLPrefix() {
    return urlPrefix;
  }

  public String getDBURLName() {
    return getHostName() + ":" + getPort() + ":" + getSID();
  }

  public String getDriverClass() {
    return driverClass;
  }

  public String getDefaultPort() {
	return getLatestValue("portText", "1521");
  }
  
	protected String getWildcardChar() {
		return DesignerResources.getString("SQLBuilderWizard.wildcard.Oracle");
	}

  public String getNDSType() {
    return "Oracle";
  }

  public Composite makeDBPanel(Composite parent) {
    rootPanel = new Composite(parent, SWT.NONE);
    stackLayout = new StackLayout();
    rootPanel.setLayout(stackLayout);
    missingDriverPanel = new Composite(rootPanel, SWT.NONE);
    missingDriverPanel.setLayout(new GridLayout());
    Label missingDriverLabel = new Label(missingDriverPanel, SWT.WRAP);
    missingDriverLabel.setText("Because of Microsoft licensing requirements, the SQL Server Database Drivers  \n" +
      "must be installed prior to using this feature. \n\n" +
      "Please complete the following steps:\n" +
      "\t1. Download the SQL Server JDBC Drivers from www.microsoft.com\n" +
      "\t2. Run the executable.  \n" +
      "\t3. Locate the files msbase.jar, mssqlserver.jar, and msutil.jar \n" +
      "\t4. Import the .jar files using the BranoRel Designer \"File->Import\" option.\n" +
      "\t5. Restart BranoRel Designer.");
    // This local panel shadows the field. It holds the connection and SQL groups, while the field
    // remains the stack parent that is returned to the caller.
    Composite rootPanel = new Composite(this.rootPanel, SWT.NONE);
    GridLayout gLayout = new GridLayout();
    gLayout.numColumns = 1;
    gLayout.horizontalSpacing = 10;
    gLayout.marginWidth = 10;
    rootPanel.setLayout(gLayout);
    connectionGroup = makeConnectionGroup(rootPanel);
    makeSQLGroup(rootPanel);
    addListeners(this);
    // The connection layer starts on top; only setVisible switches to the missing-driver message.
    stackLayout.topControl = rootPanel;
    return this.rootPanel;
  }

  protected Composite makeSQLGroup(Composite parent) {
    sqlGroup = new Group(parent, SWT.NONE);
    makeSQLParameters(sqlGroup);
    Label procedureLabel = makePageLabel(sqlGroup, SWT.NONE);
    procedureLabel.setText(DesignerResources.getString("DataOracleServerWizardPage.procedureLabel"));
    procedureButton = new Button(sqlGroup, SWT.CHECK);
    procedureButton.setSelection(false);
    Label resultSetLabel = makePageLabel(sqlGroup, SWT.NONE);
    resultSetLabel.setText(DesignerResources.getString("DataOracleServerWizardPage.resultSetIndexLabel"));
    resultSetSpinner = new Spinner(sqlGroup, SWT.BORDER, 26);
    resultSetSpinner.setMinimum(1);
    resultSetSpinner.setAllowNegative(false);
    resultSetSpinner.setValue(1);
    
    makeSQLTestButton(sqlGroup);
    return sqlGroup;
  }

	/**
	 * The null checks let the inherited call register listeners even before makeSQLGroup has
	 * created the Oracle widgets.
	 */
	protected void addListeners(Listener aListener) {
	    super.addListeners(aListener);
	    if (procedureButton != null)
	      procedureButton.addListener(SWT.Selection, aListener);
	    if (resultSetSpinner != null)
	      resultSetSpinner.addListener(SWT.Modify, aListener);
	    
	}

	/**
	 * Adds the Oracle plug-in class and the procedure flag, stored as "true" or "false". The
	 * result-set index is written only when the box is checked; otherwise any existing
	 * resultSetIndex entry is left unchanged.
	 */
	public void saveDataToModel() {
		super.saveDataToModel();
		Properties props = (Properties) ((DataNewWizard) getWizard()).getModel();
		props.put("Class", "chartworks.es.plugin.OracleJdbcPlugIn");
		props.put("procedure", getProcedure() + "");
		if (getProcedure())
		  props.put("resultSetIndex", Integer.toString(resultSetSpinner.getValue().intValue()));
	}
	protected boolean getProcedure() {
	  return procedureButton.getSelection();
	}
	/**
	 * Returns 0 instead of throwing when the spinner value cannot be read, so getSqlResult always
	 * receives a number.
	 */
	protected int getResultSetIndex() {
	  int ret = 0;
	  try {
	    ret = resultSetSpinner.getValue().intValue();
	  }catch (Exception ex) { }
	  return ret;
	}

	/**
	 * Passes the procedure flag and index together with the full URL (prefix plus host:port:SID),
	 * the connection properties, the SQL text and the page's shell.
	 */
	protected String getSqlResult() throws Exception {
	  return new OracleDataSQLTestRunnable().testSQL(getProcedure(), getResultSetIndex(),
		getDriverClass(), (getDBURLPrefix() + getDBURLName()),  getDBProps(), getSQLText(), getShell());
	}
	/**
	 * The spinner state is updated before the inherited handling runs, so it already matches the
	 * check box when super reacts.
	 */
	public void handleEvent(Event event) {
		if (event.widget == procedureButton) {
  		setResultSetIndexEnabled();
		}
		super.handleEvent(event);
	}
	protected void setResultSetIndexEnabled() {
	  if (procedureButton.getSelection()) 
	    resultSetSpinner.setEnabled(true);
	  else 
	    resultSetSpinner.setEnabled(false);
	}		
	/**
	 * Reapplies the check-box rule after the inherited update, so the spinner's enablement keeps
	 * following the box.
	 */
	protected void setConnected(boolean value) {
	  super.setConnected(value);
	  setResultSetIndexEnabled();
	}
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
		  boolean classFound = DataSourceUtil.checkForDriver(driverClass, null, null);
		  if (!classFound) {
		    // StackLayout shows a new top control only after its parent is laid out again, which
		    // is why layout() follows the switch.
		    stackLayout.topControl = missingDriverPanel;
		    rootPanel.layout();
		    setDescription("Please install Oracle database driver");
		  }
		  connectionGroup.setVisible(classFound);
		  sqlGroup.setVisible(classFound);
		  setNDXIncludeVisible(classFound);
		}
	}
}
