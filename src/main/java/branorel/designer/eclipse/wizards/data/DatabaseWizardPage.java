/*
 * Builds the single wizard page for defining a database data source: a subclass supplies the
 * driver, URL pieces and connection panel, and this class adds the include-file selector, SQL
 * entry, connection checks and saving to the wizard model. The working settings live in dbProps,
 * which typing, the SQL builder and the chosen include file all write into, and which connection
 * tests, SQL tests and the detail dialog read back. createControl must run before anything else,
 * because it builds the fonts, colours and controls every other method touches. Values from the
 * include file are shown grey and italic for as long as the page's value still matches them.
 */
package branorel.designer.eclipse.wizards.data;

import chartworks.es.util.StringUtil;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import branorel.designer.eclipse.editors.data.DataEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.SQLBuilderWizard;
import branorel.designer.eclipse.sqlbuilder.generator.SQLGenerator;
import branorel.designer.eclipse.util.FileExtensionResourceFilter;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public abstract class DatabaseWizardPage extends AbstractDesignerWizardPage
	implements Listener
{
	// Flag used to tell us if we should skip checking the connection again
	// if it's already been verified at least once (initial detection)
	//
	private boolean connectionVerified = false;

	// This database selection can either be a database name OR 
	// a DSN (on ODBC) or data catalog (on JDBC)
	//
	protected Combo databaseCombo = null;

	// SQL text entry
	//
	protected MultiLineText sqlText = null;

	// Host name entry is optional
	//
	protected Text hostnameText = null;

	// Port entry is optional
	//
	protected Text portText = null;

	// Detail button is optional
	//
	private Button detailButton = null;

	// Use SQL Builder button
	//
	protected Button useBuilderButton = null;

	// Status info
	//
	protected Label statusLabel = null;

	/**
	 * Working connection properties, later passed to the driver; every field edit, the
	 * include-file choice and the SQL text are written here.
	 */
	private java.util.Properties dbProps 			= new java.util.Properties();
	/**
	 * Properties read from the chosen include file; isFromInclude compares against them, and they
	 * stay empty until a file is loaded.
	 */
	private java.util.Properties includeProps 	= new java.util.Properties();

	/**
	 * Database type name given to the constructor; it fills the page title, the description, the
	 * selection label and the driver-check message.
	 */
	private String databaseType = "";
	/**
	 * Detail text from the last connection check, shown by the details button; on failure it
	 * carries the exception message.
	 */
	private String statusMessage = "";

	// Overriding constructor
	//
	DatabaseWizardPage(String db)
	{
		// The page name includes the database type, so pages for different databases get different
		// names.
		super("Database " + db + " Page");
		databaseType = db;

		this.setTitle(DesignerResources.format("DatabaseWizardPage.title", db));
		this.setDescription(DesignerResources.format("DatabaseWizardPage.description", db));

		// The connected and unconnected strings are looked up once here and reused on every check;
		// field initializers run before this body, so these assignments are kept.
		unconnectedMessage = DesignerResources.getString("DatabaseWizardPage.unconnected.message");
		unconnectedDetails = DesignerResources.getString("DatabaseWizardPage.unconnected.details");
		connectedMessage =  DesignerResources.getString("DatabaseWizardPage.connected.message");
		connectedDetails =  DesignerResources.getString("DatabaseWizardPage.connected.details");
		checkingMessage =   DesignerResources.getString("DatabaseWizardPage.checking.message");
		this.setImageDescriptor(DesignerResources.getImageRegistry().getImageDescriptor("datawiz49x49.png"));
	}

	// Overriding constructor
	//
	DatabaseWizardPage(String db, boolean databaseSelectable, boolean usesSid)
	{
		// The flags are set before createControl, so makeConnectionGroup and makeSQLParameters see
		// them when building controls.
		this(db);
		this.databaseSelectable = databaseSelectable;
		this.usesSid = usesSid;
	}

	protected Button verifyButton = null;
	protected Button verifyDetailsButton = null;

	protected Label loginLabel;
	protected Text loginText = null;
	protected Label passwordLabel;
	protected Text passwordText = null;

	/**
	 * Starts true so the details button uses the information dialog until a check says otherwise.
	 */
	private boolean connected = true;
	private String unconnectedMessage = "";
	private String connectedMessage = "";
	private String unconnectedDetails = "";
	private String connectedDetails = "";
	private String checkingMessage = "";
	protected Group sqlGroup = null;

	private Button includeColumnNamesButton = null;

	// SQL test button
	//	
	private Button executeSqlButton = null;

	private boolean databaseSelectable = true;

	// This is true if we add "use <db> to the beginning of the SQL text
	//
	protected boolean prependUseLine = false;

	// Whether an SID entry is shown
	//
	private boolean usesSid = false;

	// Flag for ODBC panel
	//
	private boolean usesOdbc = false;

	/**
	 * Controls whether login and password controls are built, wired and filled;
	 * makeODBCConnectionGroup overwrites it with its loginRequired argument.
	 */
	protected boolean hasPassword = true;

	protected Text sidText = null;

	protected Text dataBaseText = null;

	/**
	 * Placeholder put in the DSN combo when no ODBC sources are found; the combo is then disabled.
	 */
	private String noneAvailableText = "[None Available]";

	// This text should be defined for each plug-in
	//
	protected String sidLabelText = null;

	// This text should be defined for each plug-in
	//
	protected String defaultSID = null;

	protected String dataBaseName = null;

	private Label ndxIncludeLabel;
	private Combo ndxIncludeCombo;

	/**
	 * Created in createControl and used by checkControlsForOverride, so restyling before
	 * createControl has no fonts or colours to apply.
	 */
	protected Font normal;
	protected Font italics;
	protected Color black;
	protected Color gray;

	@Override
	public void createControl(Composite parent)
	{
		// Fonts and colours are built first because the include-combo listener and handleEvent
		// restyle fields with them.
		normal = new Font(this.getShell().getDisplay(), new FontData("Tahoma", 8, SWT.NORMAL));
		italics = new Font(this.getShell().getDisplay(), new FontData("Tahoma", 8, SWT.ITALIC));
		black = Util.getSWTColor( this.getShell().getDisplay(), java.awt.Color.black);
		gray = Util.getSWTColor( this.getShell().getDisplay(), java.awt.Color.gray);

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, true));
		
		Composite ndxComposite = new Composite(container, SWT.NONE);
		ndxComposite.setLayout(new GridLayout(2,true));
		ndxIncludeLabel = new Label(ndxComposite, SWT.NONE);
		ndxIncludeLabel.setText(DesignerResources.getString("DatabaseWizardPage.ndxinclude"));
		
		ndxIncludeCombo = new Combo(ndxComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		// The list of include files comes from the project resources with the given extension
		// filter; on null or empty the combo holds only the NONE entry added next.
		String[] resources = Util.getResourceNames(getProjectName(), new FileExtensionResourceFilter("ndxinclude"), true);
		if(resources != null && resources.length > 0)
		{
			ndxIncludeCombo.setItems(resources);
		}

		// NONE is inserted at index 0, so any index above 0 means a real include file was chosen.
		ndxIncludeCombo.add("NONE", 0);
		ndxIncludeCombo.select(0);
		ndxIncludeCombo.addModifyListener(new ModifyListener(){

			@Override
			public void modifyText(ModifyEvent event) 
			{
				// Choosing a file stores its name under ndxincludefile, and choosing NONE removes
				// it; dbProps is then rebuilt through DataEditorState.checkIncluded, the include
				// file's properties are merged in, the fields are refilled and restyled.
				int index = ndxIncludeCombo.getSelectionIndex();
				if(index > 0)
				{
					dbProps.setProperty("ndxincludefile", ndxIncludeCombo.getItem(index));
				}
				else
				{
					dbProps.remove("ndxincludefile");
				}
				// update properties to reflect possible inheritance
				//
				dbProps = DataEditorState.checkIncluded(dbProps, ((AbstractDesignerWizard)getWizard()).getProjectName());
				loadIncludeProperties();
				populateContents();
				checkControlsForOverride();
			}});

		// The subclass builds its connection and SQL groups here; populateContents and the
		// connection check below need those controls to exist.
		makeDBPanel(container);
		setControl(container);
		populateContents();

		// Try an initial connection
		this.setConnected(checkForConnection());
	}

	public abstract String getDBURLPrefix();

	public abstract String getDBURLName();

	public abstract String getDriverClass();

	public abstract String getDefaultPort();

	public abstract String getNDSType();

	public abstract Composite makeDBPanel(Composite parent);

	/**
	 * Does nothing when no include file is set, leaving includeProps as it was; otherwise the
	 * file's properties are loaded and copied over dbProps, so included values overwrite matching
	 * keys.
	 */
	private void loadIncludeProperties()
	{
		String fileName = dbProps.getProperty("ndxincludefile");
		if(fileName == null)
		{
			return;
		}

		includeProps = DataEditorState.getDBProperties(this.getProjectName(), fileName);
		dbProps.putAll(includeProps);
	}

	/**
	 * @return Returns the dbProps.
	 */
	public Properties getDBProps()
	{
		return dbProps;
	}

	/**
	 * @param dbProps The dbProps to set.
	 */
	public void setDBProps(Properties dbProps)
	{
		this.dbProps = dbProps;
	}

	@Override
	public void setVisible( boolean visible )
	{
		// The standard visibility call always checks for the driver as well.
		setVisible(visible, true);
	}

	public void setVisible( boolean visible, boolean checkDriver )
	{
		super.setVisible(visible);
		// The detail button is enabled only when the driver class is found, so it must already
		// exist, which makeSQLParameters ensures.
		if(visible && checkDriver)
		{
			// Make sure they have the proper driver installed
			//
			boolean ok = DataSourceUtil.checkForDriver( this.getDriverClass(), this.getShell(), databaseType);
			detailButton.setEnabled(ok);
		}
	}

	/**
	 * Also sets hasPassword and usesOdbc, which addListeners, handleEvent and populateContents
	 * read, so this must run before listeners are added.
	 */
	protected Composite makeODBCConnectionGroup(Composite container, boolean loginRequired, String odbcClassName)
	{
		hasPassword = loginRequired;
		usesOdbc = true;
		Group cnxn = new Group(container, SWT.NONE);
		cnxn.setText("Connection");
		GridLayout cnxnLayout = new GridLayout();
		cnxnLayout.numColumns = 2;
		cnxnLayout.horizontalSpacing = 10;
		cnxnLayout.marginWidth = 10;
		cnxn.setLayout(cnxnLayout);
		cnxn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label cnxnLabel = makePageLabel(cnxn, SWT.NONE);
		// ODBC is limited to using DSN's only
		//
		cnxnLabel.setText("Data Source Names(DSN's):");

		// The DSN names become the combo entries in the order returned; the combo is editable, so
		// a name can also be typed in.
		Vector dsns = DataSourceUtil.getODBCList(odbcClassName);
		databaseCombo = new Combo(cnxn, SWT.NONE);

		// Put the DSN's into the DB list!
		//
		for(int i=0; i<dsns.size(); ++i)
		{
			databaseCombo.add((String)dsns.elementAt(i));
		}
		// If none available, put the message up
		//
		if(dsns.size() < 1)
		{
			databaseCombo.add(noneAvailableText);
			databaseCombo.setEnabled(false);
		}
		databaseCombo.select(0);
		databaseCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		if(hasPassword)
		{
			loginLabel = makePageLabel(cnxn, SWT.NONE);
			loginLabel.setText("Login:");
			loginText = new Text(cnxn, SWT.BORDER);

			passwordLabel = makePageLabel(cnxn, SWT.NONE);
			passwordLabel.setText("Password:");
			passwordText = new Text(cnxn, SWT.BORDER);
			passwordText.setEchoChar('*');
		}

		Label stat = makePageLabel(cnxn, SWT.NONE);
		stat.setText("Connection Status:");

		Composite cnxnStat = new Composite(cnxn, SWT.NONE);
		GridLayout statusLayout = new GridLayout();
		statusLayout.numColumns = 5;
		statusLayout.marginWidth = 0;
		cnxnStat.setLayout(statusLayout);

		// Set the status to "not connected" from the start
		statusLabel = new Label(cnxnStat, SWT.NONE);
		statusLabel.setText("Not Connected");
		statusLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));	
		verifyButton = new Button(cnxnStat, SWT.FLAT);
		verifyButton.setText("Check Connection");
		verifyDetailsButton = new Button(cnxnStat, SWT.FLAT);
		verifyDetailsButton.setText("Show Connection Details...");
		return cnxn;
	}

	/**
	 * Rows are added in grid order of label then control; the SID row appears only when usesSid
	 * was set by the constructor, and the database name row only when dataBaseName is non-null
	 * before this call.
	 */
	protected Composite makeConnectionGroup(Composite container)
	{
		Group cnxn = new Group(container, SWT.NONE);
		cnxn.setText("Connection");
		GridLayout cnxnLayout = new GridLayout();
		cnxnLayout.numColumns = 2;
		cnxnLayout.horizontalSpacing = 10;
		cnxnLayout.marginWidth = 10;
		cnxn.setLayout(cnxnLayout);
		cnxn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label hostLabel = makePageLabel(cnxn, SWT.NONE);

		hostLabel.setText("Database Host/IP:");

		Composite hostComposite = new Composite(cnxn, SWT.NONE);
		GridLayout hostLayout = new GridLayout();
		hostLayout.numColumns = 5;
		hostLayout.marginWidth = 0;
		hostComposite.setLayout(hostLayout);

		hostnameText = new Text(hostComposite, SWT.BORDER);
		// Fixed width hints keep the host field at 200 pixels and the port at 40 inside their
		// five-column row.
		GridData gd = new GridData(GridData.BEGINNING);
		gd.widthHint = 200;
		hostnameText.setLayoutData(gd);

		Label portLabel = makePageLabel(hostComposite, SWT.NONE);
		portLabel.setText("Port:");
		portText = new Text(hostComposite, SWT.BORDER);
		GridData gd2 = new GridData(GridData.BEGINNING);
		gd2.widthHint = 40;
		portText.setLayoutData(gd2);

		if(usesSid)
		{
			Label sidLabel = makePageLabel(cnxn, SWT.NONE);
			sidLabel.setText(sidLabelText);
			sidText = new Text(cnxn, SWT.BORDER);
			gd2 = new GridData(GridData.BEGINNING);
			gd2.widthHint = 64;
			sidText.setLayoutData(gd2);
		}

		if(dataBaseName != null)
		{
			Label dataBaseNameLabel = makePageLabel(cnxn, SWT.NONE);
			dataBaseNameLabel.setText("Database Name: ");
			dataBaseText = new Text(cnxn, SWT.BORDER);
			// The field starts with the preset database name; typing in it updates both
			// DataBaseName in dbProps and dataBaseName.
			dataBaseText.setText(dataBaseName);
			gd2 = new GridData(GridData.BEGINNING);
			gd2.widthHint = 64;
			dataBaseText.setLayoutData(gd2);
		}


		if(hasPassword)
		{
			loginLabel = makePageLabel(cnxn, SWT.NONE);
			loginLabel.setText("Login:");
			loginText = new Text(cnxn, SWT.BORDER);

			passwordLabel = makePageLabel(cnxn, SWT.NONE);
			passwordLabel.setText("Password:");
			passwordText = new Text(cnxn, SWT.BORDER);
			passwordText.setEchoChar('*');
		}

		Label stat = makePageLabel(cnxn, SWT.NONE);
		stat.setText("Connection Status:");

		Composite cnxnStat = new Composite(cnxn, SWT.NONE);
		GridLayout statusLayout = new GridLayout();
		statusLayout.numColumns = 5;
		statusLayout.marginWidth = 0;
		cnxnStat.setLayout(statusLayout);

		// Set the status to "not connected" from the start
		//
		statusLabel = new Label(cnxnStat, SWT.NONE);
		statusLabel.setText("Not Connected");
		statusLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));

		verifyButton = new Button(cnxnStat, SWT.FLAT);
		verifyButton.setText("Check Connection");

		verifyDetailsButton = new Button(cnxnStat, SWT.FLAT);
		verifyDetailsButton.setText("Show Connection Details...");

		return cnxn;
	}

	/**
	 * Looks in dbProps first under a key that StringUtil.replace builds from the name and the
	 * fragment Text; if nothing is found it falls back to the saved designer resource under the
	 * NDS type, a dash and the full name, so if getNDSType() returns X, sidText is read from
	 * X-sidText.
	 */
	private String getStoredValue(String property)
	{
		String key = StringUtil.replace("Text", "", property);
		Properties props = this.getDBProps();
		String value = props.getProperty(key);
		if(value == null)
		{
			// Check to see if we have saved value in properties
			//
			value = DesignerResources.getString(this.getNDSType() + "-" + property);
		}
		return value;
	}

	/**
	 * Returns null only when neither the working properties, the saved resource nor defaultValue
	 * gives a value.
	 */
	protected String getLatestValue(String property, String defaultValue)
	{
		String value = getStoredValue(property);
		// If none, fall back to the default
		//
		if(value == null)
		{
			value = defaultValue;
		}

		return value;
	}

	/**
	 * Writes to the same NDS-type-prefixed resource key that getStoredValue falls back to, so
	 * values saved here show up the next time a page of this type opens.
	 */
	protected void saveLatestValue(String property, String value)
	{
		DesignerResources.setString( this.getNDSType() + "-" + property, value );
	}

	/**
	 * A new generator is given to each SQL builder launch; subclasses can return a customised one.
	 */
	protected SQLGenerator getGenerator()
	{
		return new SQLGenerator();
	}

	/**
	 * The parameters go in before the test button, so the test row sits last in the group's
	 * two-column grid.
	 */
	protected Composite makeSQLGroup( Composite container )
	{
		sqlGroup = new Group(container, SWT.NONE);
		makeSQLParameters( sqlGroup );
		makeSQLTestButton( sqlGroup );

		return sqlGroup;
	}

	protected void makeSQLParameters(Group sql)
	{
		sql.setText("SQL Parameters");

		GridLayout sqlLayout = new GridLayout();
		sqlLayout.numColumns = 2;
		sqlLayout.horizontalSpacing = 10;
		sqlLayout.marginWidth = 10;
		sql.setLayout(sqlLayout);
		sql.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label whichLabel = makePageLabel(sql, SWT.NONE);

		// Without a selectable database the label reads as details and no catalog combo is built,
		// so databaseCombo stays null unless the ODBC group made it.
		if (databaseSelectable)
		{
			whichLabel.setText( DesignerResources.format("DatabaseWizardPage.selectLabel", this.databaseType) );
		}
		else
		{
			whichLabel.setText("Database Details:");
		}

		// Provide "detail" and "SQL builder" buttons
		//
		Composite finesse = new Composite(sql, SWT.NONE);
		GridLayout finesseLayout = new GridLayout();
		finesseLayout.numColumns = 5;
		finesseLayout.marginWidth = 0;
		finesseLayout.horizontalSpacing = 20;
		finesse.setLayout(finesseLayout);

		if (databaseSelectable)
		{
			// Put out a drop down list for connected database catalogs
			//
			databaseCombo = new Combo(finesse, SWT.READ_ONLY);
			databaseCombo.add(DesignerResources.getString("DatabaseWizardPage.notConnected"));
			databaseCombo.select(0);
		}

		// Enabled once the driver has been found
		//
		detailButton = new Button(finesse, SWT.FLAT);
		detailButton.setText(DesignerResources.getString("DatabaseWizardPage.detailLabel"));

		// Use SQL Builder 
		//
		useBuilderButton = new Button(finesse, SWT.FLAT);
		useBuilderButton.setText(DesignerResources.getString("DatabaseWizardPage.useBuilderButton.label"));
		useBuilderButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		Label sqlLabel = makePageLabel(sql, SWT.NONE);
		sqlLabel.setText("SQL:");

		// Now the complete SQL panel
		//
		Composite sqlComposite = new Composite(sql, SWT.NONE);
		GridLayout comboLayout = new GridLayout();
		comboLayout.numColumns = 2;
		comboLayout.marginWidth = 0;
		comboLayout.marginHeight = 0;
		comboLayout.horizontalSpacing = 2;
		sqlComposite.setLayout(comboLayout);
		sqlComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		sqlText = new MultiLineText(sqlComposite, SWT.NONE, MultiLineText.DEFAULT_FIELD_SIZE, 3, true);
		sqlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label includeCHeaders = makePageLabel(sql, SWT.NONE);
		includeCHeaders.setText("Include Column Names:");

		// Starts checked; its state is saved to the model as the string true or false.
		includeColumnNamesButton = new Button(sql, SWT.CHECK);		
		includeColumnNamesButton.setSelection(true);
	}

	protected void makeSQLTestButton(Group sql)
	{
		Label sqlTestLabel = makePageLabel(sql, SWT.NONE);
		sqlTestLabel.setText("SQL Test:");
		executeSqlButton = new Button(sql, SWT.FLAT);
		executeSqlButton.setText("Execute SQL");
		// Stays disabled until checkValues finds non-blank SQL text.
		executeSqlButton.setEnabled(false);
	}


	/**
	 * Requires makeSQLGroup to have run, since the SQL text, detail and builder controls are used
	 * without null checks; optional controls are skipped when absent, and login and password are
	 * wired only when hasPassword is set.
	 */
	protected void addListeners(Listener listener)
	{
		sqlText.addListener(SWT.Modify, listener);
		if (databaseSelectable || usesOdbc)
		{
			databaseCombo.addListener(SWT.Modify, listener);
		}
		detailButton.addListener(SWT.Selection, listener);
		useBuilderButton.addListener(SWT.Selection, listener);
		if (this.hostnameText != null)
		{
			this.hostnameText.addListener(SWT.Modify, listener);
		}
		if (this.portText != null)
		{
			this.portText.addListener(SWT.Modify, listener);
		}
		if(this.hasPassword)
		{
			loginText.addListener(SWT.Modify, listener);
			passwordText.addListener(SWT.Modify, listener);
		}
		if(dataBaseText != null)
		{
			dataBaseText.addListener(SWT.Modify, listener);
		}

		if (this.sidText != null)
		{
			this.sidText.addListener(SWT.Modify, listener);
		}
		if (verifyButton != null)
		{
			verifyButton.addListener(SWT.Selection, listener);
		}
		if (verifyDetailsButton != null)
		{
			verifyDetailsButton.addListener(SWT.Selection, listener);
		}
		if (executeSqlButton != null)
		{
			executeSqlButton.addListener(SWT.Selection, listener);
		}
	}

	/**
	 * Before testing, the login text is stored under both login and user, and the password under
	 * password, so the driver sees whichever key it reads. A false result from canConnect is
	 * turned into an exception, so both failure paths set the unconnected message and details the
	 * same way. The label colour is not changed here; setConnected does that.
	 */
	public boolean checkForConnection()
	{
		boolean ready = true;
		try
		{
			if (hasPassword)
			{
				dbProps.put("login",loginText.getText());
				dbProps.put("user", loginText.getText());
				dbProps.put("password",passwordText.getText());
			}
			ready = DataSourceUtil.canConnect(this.getDriverClass(), getDBURLPrefix()+getDBURLName(), getDBProps());

			if(!ready)
			{
				throw new RuntimeException("Unspecified error.");
			}

			statusMessage = connectedDetails;
			statusLabel.setText(connectedMessage);
		}
		catch(Exception e)
		{
			ready = false;
			statusMessage = unconnectedDetails + e.getMessage();
			statusLabel.setText(unconnectedMessage);
		}

		return ready;
	}

	@Override
	public void handleEvent(Event event)
	{
		// Sources are matched by identity, one branch per control; an unknown source returns early
		// and skips the restyle at the end.
		Widget source = event.widget;

		if(source == sqlText)
		{
			checkValues();
			putSqlProperty(dbProps);
		}
		else if(source == detailButton)
		{
			// The dialog gets the live dbProps, with the driver class and the joined URL prefix
			// and name.
			DatabaseDetailDialog dialog = new DatabaseDetailDialog(this.getShell(), this.getDriverClass(), 
					this.getDBURLPrefix()+this.getDBURLName(), this.getDBProps(),
					DesignerResources.format("DatabaseWizardPage.detailDialogTitle", this.databaseType));
			dialog.setResizable(true);
			dialog.open();
		}
		else if(source == useBuilderButton)
		{
			SQLBuilderWizard builder = new SQLBuilderWizard(
					this.getDriverClass(), 
					this.getDBURLPrefix()+this.getDBURLName(), 
					this.getDBProps(), null);

			builder.setWildcardChar(getWildcardChar());
			// If required, customize generator using current
			// selection of prepend "use <database>" to SQL statements
			//				
			builder.setGenerator(getGenerator());
			WizardDialog wizDialog = new WizardDialog(this.getShell(), builder);
			wizDialog.setPageSize(520,440);
			wizDialog.open();
			// Only a result other than cancel replaces the SQL text, which is then stored into
			// dbProps like a typed edit.
			if((wizDialog.getReturnCode() != Window.CANCEL))
			{									   		
				sqlText.setText(builder.getSQL());

				putSqlProperty(dbProps);
			}
		}
		else if(source == verifyButton)
		{
			// Clearing connectionVerified makes setConnected refresh the catalogs and styling even
			// when the state has not changed.
			statusLabel.setText(checkingMessage);
			// Force a connection refresh
			connectionVerified = false;
			this.setConnected(checkForConnection());
		}
		else if(source == verifyDetailsButton)
		{
			String desc = DesignerResources.format("DatabaseWizardPage.driverNotFound.details", this.databaseType);
			new Status(IStatus.ERROR, "branorel.designer", 100, desc, null);
			// The same stored message is shown either way; only the dialog kind follows the
			// connected flag.
			if(connected)
			{
				MessageDialog.openInformation(this.getShell(), "Connection Details", statusMessage );
			}
			else
			{
				MessageDialog.openError(this.getShell(), "Connection Details", statusMessage );
			}
		}
		else if(source == loginText)
		{
			dbProps.put("login", loginText.getText());
			dbProps.put("user", loginText.getText());
		}
		else if (source == dataBaseText)
		{
			dbProps.put("DataBaseName", dataBaseText.getText());
			dataBaseName = dataBaseText.getText();
		}
		else if(source == passwordText)
		{
			dbProps.put("password", passwordText.getText());
		}
		else if(source == databaseCombo && this.databaseSelectable)
		{
			dbProps.put("DataBaseName", databaseCombo.getText());
		} 
		else if(source == databaseCombo && usesOdbc)
		{
			// For ODBC, picking a DSN stores it under dbName and rechecks the connection at once.
			dbProps.put("dbName", databaseCombo.getText());
			statusLabel.setText(checkingMessage);
			connectionVerified = false;
			this.setConnected(checkForConnection());

		}	
		else if(source == executeSqlButton)
		{
			testSQL();
		}
		else
		{
			return;
		}
		checkControlsForOverride();
	}

	/**
	 * A null result counts as an error, an empty result shows no dialog, and any other text is
	 * shown; exceptions show the driver's message in an error dialog.
	 */
	public void testSQL()
	{
		String error = null;
		try
		{
			String result = getSqlResult();
			
			if(result == null)
			{
				throw new RuntimeException("Unknown Error");
			}

			if(result != null && result.length() > 0)
			{
				MessageDialog.openInformation( this.getShell(), "SQL Result", result);
			}
		}
		catch(Exception ex)
		{
			MessageDialog.openError(this.getShell(), "SQL Error", "There was an error processing the SQL statement.  The driver reported the following:\n" + ex.getMessage());
		}  
	}

	/**
	 * Runs the current SQL text against the joined URL with dbProps; subclasses can override how
	 * the result is obtained.
	 */
	protected String getSqlResult() throws Exception
	{
		return DataSourceUtil.testSQL( this.getDriverClass(), this.getDBURLPrefix()+this.getDBURLName(), 
				this.getDBProps(), getSQLText(), this.getShell() );
	}

	/**
	 * When connected and database-selectable, the combo is refilled with the catalogs and the
	 * first one is selected; an empty list leaves the combo with no entries. The SQL group is
	 * enabled only while connected, and checkValues then syncs the finish button.
	 */
	protected void setConnected( boolean connected )
	{ 
		if(!connectionVerified || this.connected != connected)
		{
			this.connected = connected;
			if(connected)
			{
				if (databaseSelectable)
				{
					Vector catalogs = new Vector();
					DataSourceUtil.loadDatabaseCatalogVector( this.getDriverClass(), this.getDBURLPrefix()+this.getDBURLName(), this.getDBProps(), catalogs );

					databaseCombo.removeAll();
					for(int i=0; i<catalogs.size(); ++i)
					{
						databaseCombo.add((String)catalogs.elementAt(i));
					}
					// Reset to the first selection
					//
					databaseCombo.select(0);
				}

				statusLabel.setForeground(DesignerResources.getColor("wizard.ok"));	
			}
			else
			{
				statusLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));		
			}
			Util.setCompositeEnabled( sqlGroup, connected );
			checkValues();
			connectionVerified = true;
		}
	}

	/**
	 * Checks the SQL text to see if it's a non empty string
	 */
	@Override
	public void checkValues()
	{
		// Text made up only of whitespace counts as empty, so the SQL test and finish stay
		// disabled.
		String sql = sqlText.getText();
		if(sql == null || sql.trim().length()<1)
		{	
			isGood = false;
		}
		else
		{
			isGood = true;
		}
		executeSqlButton.setEnabled(isGood);

		// Enable/Disable the finish button from the wizard
		//
		DataNewWizard wizard = (DataNewWizard)this.getWizard();
		if(wizard.canFinish() != isGood)
		{
			wizard.setCanFinish(isGood);
			this.getWizard().getContainer().updateButtons();
		}
	}

	/**
	 * With prependUseLine, a database named sales and SQL select 1 are stored as use sales, a CR
	 * LF line break, then select 1; otherwise the text is stored as typed.
	 */
	private void putSqlProperty(java.util.Properties props)
	{
		if(this.prependUseLine)
		{
			props.put("sql", "use " + this.getQualifiedDatabaseName() + "\r\n" + sqlText.getText());
		}
		else
		{
			props.put("sql", sqlText.getText());
		}
	}

	/**
	 * These getters return an empty string when the subclass did not build the matching control.
	 */
	protected String getHostName()
	{
		String name = "";
		if(hostnameText != null)
		{
			name = hostnameText.getText();
		}

		return name;
	}

	protected String getPort()
	{
		String port = "";
		if(portText != null)
		{
			port = portText.getText();
		}

		return port;
	}

	protected String getSID()
	{
		String sid = "";
		if(sidText != null)
		{
			sid = sidText.getText();
		}

		return sid;
	}	

	protected String getDBName()
	{
		String dbName = "";
		if(databaseCombo != null)
		{
			dbName = databaseCombo.getText();
		}

		return dbName;
	}

	protected String getSQLText()
	{
		String dbName = "";
		if(sqlText != null)
		{
			dbName = sqlText.getText();
		}

		return dbName;
	}

	protected String getWildcardChar()
	{
		return DesignerResources.getString("SQLBuilderWizard.wildcard.standard");
	}

	protected boolean getColumnNamesSelection()
	{
		return  includeColumnNamesButton.getSelection();
	}

	/**
	 * The page never offers a next page; only the finish state set by checkValues moves the wizard
	 * on.
	 */
	@Override
	public boolean canFlipToNextPage()
	{
		return false;
	}

	@Override
	public void saveDataToModel()
	{
		// The model is a Properties object from DataNewWizard; the plug-in class name is always
		// written, along with the subclass's driver, NDS type, URL name and prefix.
		DataNewWizard wizard = (DataNewWizard) (this.getWizard());
		Properties model = (Properties) wizard.getModel();
		model.put("Class", "chartworks.es.plugin.JdbcPlugIn");
		model.put("driverName", this.getDriverClass());
		model.put("ndsType", this.getNDSType());
		model.put("dbName", this.getDBURLName());
		model.put("port", this.getPort());
		model.put("hostname", this.getHostName());
		model.put("serverURLBase", this.getDBURLPrefix());
		this.putSqlProperty(model);
		if (hasPassword)
		{
			model.put("login", loginText.getText());
			model.put("password", passwordText.getText());
		}
		model.put("includeColumnNames", includeColumnNamesButton.getSelection() + "");

		// Update persisted values
		//
		if(loginText != null)
		{
			this.saveLatestValue("loginText", loginText.getText());
		}	
		if(sidText != null)
		{
			this.saveLatestValue("sidText", sidText.getText());
		}		
		if(hostnameText != null)
		{
			this.saveLatestValue("hostnameText", hostnameText.getText());
		}		
		if(portText != null)
		{
			this.saveLatestValue("portText", portText.getText());
		}		

		// update properties to reflect possible inheritance
		//
		wizard.setModel(DataEditorState.checkIncluded(model, ((AbstractDesignerWizard) this.getWizard()).getProjectName()));
	}

	/**
	 * The combo text is used as typed, so this needs a database combo; subclasses can build a
	 * fully qualified name instead.
	 */
	protected String getQualifiedDatabaseName()
	{
		return this.databaseCombo.getText();
	}

	/**
	 * Fills fields from defaults, the stored dbName and saved latest values. For SID databases, a
	 * stored dbName of db1\:1521\:ORCL splits on colons into host db1, port 1521 and SID ORCL,
	 * each with a trailing backslash removed; the SID and host fields still prefer a saved latest
	 * value, while the port uses the parsed or default value directly.
	 */
	protected void populateContents() 
	{
		String hostname = "localhost";
		String port = this.getDefaultPort();
		String prevDB = getStoredValue("dbName");

		if(this.usesSid)
		{
			String sid = this.defaultSID;
			if(prevDB != null)
			{
				StringTokenizer tk = new StringTokenizer(prevDB, ":");
				if(tk.hasMoreTokens())
				{
					String hname  = tk.nextToken();
					if(hname.endsWith("\\"))
					{
						hname = hname.substring(0, hname.length() - 1);
					}
					hostname = hname;
				}
				if(tk.hasMoreTokens())
				{
					String pname  = tk.nextToken();
					if(pname.endsWith("\\"))
					{
						pname = pname.substring(0, pname.length() - 1);
					}
					port = pname;
				}
				if(tk.hasMoreTokens())
				{
					String sidName  = tk.nextToken();
					if(sidName.endsWith("\\"))
					{
						sidName = sidName.substring(0, sidName.length() - 1);
					}
					sid = sidName;
				}
			}

			sidText.setText(this.getLatestValue("sidText", sid));
		}

		if(hostnameText != null)
		{
			hostnameText.setText(this.getLatestValue("hostnameText", hostname));
		}

		if(portText != null)
		{
			portText.setText(port);
		}

		if(hasPassword){
			loginText.setText(this.getLatestValue("loginText", this.getDefaultLogin()));
			passwordText.setText(this.getLatestValue("password", ""));
		}

		// If the stored name is not among the combo entries it is inserted at index 0 and
		// selected, so a previous choice shows even before the catalogs load.
		if(databaseCombo != null && (prevDB != null))
		{
			int index = -1;
			String[] items = databaseCombo.getItems();
			for(int i=0; i<items.length; ++i)
			{
				if(items[i].equals(prevDB))
				{
					index = i;
					break;
				}
			}
			if(index == -1)
			{
				index = 0;
				databaseCombo.add(prevDB, index);
			}
			databaseCombo.select(index);
		}

		sqlText.setText(this.getLatestValue("sql", ""));
	}

	/**
	 * The SID, port, host and database combo all follow whether dbName came from the include file,
	 * while SQL, login and password each follow their own key.
	 */
	protected void checkControlsForOverride()
	{
		sqlText.setFont(isFromInclude("sql")?this.italics:this.normal);
		sqlText.setForeground(this.isFromInclude("sql")?this.gray:this.black);
		if(hasPassword)
		{
			loginText.setFont(isFromInclude("login")?this.italics:this.normal);
			loginText.setForeground(isFromInclude("login")?this.gray:this.black);
			passwordText.setFont(isFromInclude("password")?this.italics:this.normal);
			passwordText.setForeground(isFromInclude("password")?this.gray:this.black);
		}
		if(usesSid)
		{
			sidText.setFont(isFromInclude("dbName")?this.italics:this.normal);
			sidText.setForeground(isFromInclude("dbName")?this.gray:this.black);
		}		
		if(portText != null)
		{
			portText.setFont(isFromInclude("dbName")?this.italics:this.normal);
			portText.setForeground(isFromInclude("dbName")?this.gray:this.black);
		}
		if(this.databaseSelectable || databaseCombo != null)
		{
			databaseCombo.setFont(isFromInclude("dbName")?this.italics:this.normal);
			databaseCombo.setForeground(isFromInclude("dbName")?this.gray:this.black);
		}						 		
		if(hostnameText != null)
		{
			hostnameText.setFont(isFromInclude("dbName")?this.italics:this.normal);
			hostnameText.setForeground(isFromInclude("dbName")?this.gray:this.black);
		}
	}

	protected String getDefaultLogin()
	{
		return "";
	}

	/**
	 * True only when the include file sets the key and the working value still equals it; if the
	 * include has sql SELECT 1 and dbProps has SELECT 1 the field shows grey italics, and once it
	 * is edited it shows normal.
	 */
	protected boolean isFromInclude(String key)
	{
		String include = includeProps.getProperty(key);
		return (include != null && include.equals(dbProps.getProperty(key)));
	}
	
	/**
	 * Both controls are built in createControl, so this must be called afterwards.
	 */
	protected void setNDXIncludeVisible(boolean visible)
	{
		this.ndxIncludeCombo.setVisible(visible);
		this.ndxIncludeLabel.setVisible(visible);
	}
}
