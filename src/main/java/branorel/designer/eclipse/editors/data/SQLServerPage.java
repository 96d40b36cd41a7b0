package branorel.designer.eclipse.editors.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.generator.SQLServerSQLGenerator;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Data page for a SQL Server source. The host and port are stored together in the state as
 * "host:port", and the database is picked from the catalogs read after a successful Connect.
 */
public class SQLServerPage extends HostPortDataPage {

	// Unique feature for this page -- a connection to a host:port with a database selection
	
	
	// Instance variables associated with the database selection
	protected Label dbLabel;
	/**
	 * The text of this combo is the working database name. It feeds the SQL generator, the
	 * "DataBaseName" connection property and the check that enables the details button.
	 */
	protected Combo dbCombo;
	
	// vector of known databases on this host/port connection
	protected Vector knownDatabases;
	
	
/**
 * Construct a SQLServerPage of the specified SWT parent style, associated with the
 * provided DataState.  
 * 
 * @param parent The SWT parent composite to be placed into
 * @param style The SWT style attrs.
 * @param state A reference to the data state that is being altered
 */

public SQLServerPage(Composite parent,  int style, DataEditorState state) {
	super(parent,style,state);
}

/**
 * The top level has two columns. The connection group sits in column 1, row 1. The SQL group spans
 * rows 1-3 of column 2, and the cache and variables groups fill rows 2 and 3 of column 1.
 */
protected void createPartControl() {
	
	// Set the composite layout
	GridLayout gl = new GridLayout();
	gl.numColumns = 2;
	setLayout(gl);
	
	// The group holds two composites side by side: sub1 with label/field pairs, and sub5 with the
	// port box and the Connect button.
	Group dbGroup = new Group(this,SWT.NONE);
	dbGroup.setText(DesignerResources.getString(getResourcePrefix()+"Page.group.label"));
	gl = new GridLayout();
	gl.numColumns = 2;
	gl.marginWidth = 3;
	gl.marginHeight = 3;
	gl.horizontalSpacing = 10;
	dbGroup.setLayout(gl);
	dbGroup.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING));
	
	Composite sub1 = new Composite(dbGroup,SWT.NONE);
	gl = new GridLayout();
	gl.numColumns = 2;
	gl.marginWidth = 0;
	gl.marginHeight = 0;
	gl.horizontalSpacing = 10;
	sub1.setLayout(gl);
	sub1.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING));

	// The order here defines the tab order across different page.
	//
	// All the pages have unique GUI elements, and common WD elements.
	// The common elements are all created such that they appear in the
	// same order on every page.

	// Elements that are shared across all pages 
	typeLabel = new Label(sub1,SWT.NULL);
	typeLabel.setText(DesignerResources.getString(getResourcePrefix()+"Page.typeLabel.label"));
	GridData gdtl = new GridData(GridData.HORIZONTAL_ALIGN_END);
	typeLabel.setLayoutData(gdtl);
	
	typeValueLabel = new Label(sub1,SWT.NULL);
	typeValueLabel.setText(DesignerResources.getString(getResourcePrefix()+"Page.typeValueLabel.label"));
	GridData gdtvl = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
	typeValueLabel.setLayoutData(gdtvl);
	
	createNDXIncludeCombo(sub1);
	
	// Host related
	hostLabel = new Label(sub1,SWT.NULL);
	hostLabel.setText(DesignerResources.getString(getResourcePrefix()+"Page.hostLabel.label"));
	GridData gdsdl = new GridData(GridData.HORIZONTAL_ALIGN_END);
	hostLabel.setLayoutData(gdsdl);
	
	hostText = new Text(sub1,SWT.BORDER);
	GridData gdgry = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.HORIZONTAL_ALIGN_FILL);
	hostText.setLayoutData(gdgry);
	
	// Database related
	dbLabel = new Label(sub1,SWT.NULL);
	dbLabel.setText(DesignerResources.getString(getResourcePrefix()+"Page.dbLabel.label"));
	GridData gdlbl20 = new GridData(GridData.HORIZONTAL_ALIGN_END);
	dbLabel.setLayoutData(gdlbl20);
	
	dbCombo = new Combo(sub1,SWT.BORDER|SWT.DROP_DOWN);
	GridData gdrcrd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.HORIZONTAL_ALIGN_FILL);
	dbCombo.setLayoutData(gdrcrd);
	
	// User related
	loginLabel = new Label(sub1,SWT.NULL);
	loginLabel.setText(DesignerResources.getString(getResourcePrefix()+"Page.loginLabel.label"));
	GridData gdsdl2 = new GridData(GridData.HORIZONTAL_ALIGN_END);
	loginLabel.setLayoutData(gdsdl2);
	
	loginText = new Text(sub1,SWT.BORDER);
	GridData gdgry2 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.HORIZONTAL_ALIGN_FILL);
	loginText.setLayoutData(gdgry2);

	passwordLabel = new Label(sub1,SWT.NULL);
	passwordLabel.setText(DesignerResources.getString(getResourcePrefix()+"Page.passwordLabel.label"));
	GridData gdsdl3 = new GridData(GridData.HORIZONTAL_ALIGN_END);
	passwordLabel.setLayoutData(gdsdl3);

	passwordText = new Text(sub1,SWT.BORDER);
	passwordText.setEchoChar('*');
	GridData gdgry3 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.HORIZONTAL_ALIGN_FILL);
	passwordText.setLayoutData(gdgry3);

	// Date format selection
	dateFormatLabel = new Label(sub1,SWT.NULL);
	dateFormatLabel.setText(DesignerResources.getString(getResourcePrefix()+"Page.dateFormatLabel.label"));
	GridData gdrl = new GridData(GridData.HORIZONTAL_ALIGN_END);
	dateFormatLabel.setLayoutData(gdrl);
	
	dateFormatCombo = new Combo(sub1,SWT.BORDER|SWT.DROP_DOWN);
	GridData gdgr = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.HORIZONTAL_ALIGN_FILL);
	dateFormatCombo.setLayoutData(gdgr);
	dateFormatCombo.setItems(dateFormats);
	
	createReplaceNulls(sub1);
	addStayAliveCheckbox(sub1);
	
	// A second composite that holds the port label, the port text box and the
	// connect button in their own column.
	Composite sub5 = new Composite(dbGroup,SWT.NONE);
	gl = new GridLayout();
	gl.numColumns = 1;
	gl.marginWidth = 0;
	gl.marginHeight = 0;
	sub5.setLayout(gl);
	sub5.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING));
	
	// A dummy for the spacer
	Label dum = new Label(sub5,SWT.NULL);
	// This empty label takes the first row of sub5, so the port row and the Connect button sit
	// below it.
	GridData gddum = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_END);
	dum.setLayoutData(gddum);
	
	Composite sub3 = new Composite(sub5,SWT.NONE);
	gl = new GridLayout();
	gl.numColumns = 2;
	gl.marginWidth = 0;
	gl.marginHeight = 0;
	gl.horizontalSpacing = 10;
	sub3.setLayout(gl);
	sub3.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING));
	

	// Elements that relate to the host
	portLabel = new Label(sub3,SWT.NULL);
	portLabel.setText(DesignerResources.getString(getResourcePrefix()+"Page.portLabel.label"));
	GridData gdpl = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
	portLabel.setLayoutData(gdpl);
	
	portText = new Text(sub3,SWT.BORDER);
	GridData gdpt = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
	gdpt.widthHint = 40;
	portText.setLayoutData(gdpt);
	
	// On its own line, put the connect button
	connectButton = new Button(sub5,SWT.PUSH);
	connectButton.setText(DesignerResources.getString(getResourcePrefix()+"Page.connectButton.label"));
	GridData gdcb = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
	connectButton.setLayoutData(gdcb);

	// SQL construction group
	sqlGroup = new SQLGroup(this, SWT.NULL,dataState,SWT.PUSH,hideUseLine());
	GridData gdBldSQLGrp = new GridData(GridData.FILL_VERTICAL|GridData.HORIZONTAL_ALIGN_BEGINNING);
	// A span of 3 lets the SQL group run beside the connection, cache and variables groups.
	gdBldSQLGrp.verticalSpan = 3;
	gdBldSQLGrp.grabExcessVerticalSpace = true;
	sqlGroup.setLayoutData(gdBldSQLGrp);
	
	// Create the data cache group 
	//
	dataCacheGroup = new DataCacheGroup(this,SWT.NULL,dataState);
	GridData gddcg = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_BEGINNING);
	gddcg.grabExcessHorizontalSpace = true;
	dataCacheGroup.setLayoutData(gddcg);
	
	// Create the data variables group
	//
	dataVariablesGroup = new DataVariablesGroup(this,SWT.NULL,dataState);
	GridData gdvgrp = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_BEGINNING);
	gdvgrp.grabExcessHorizontalSpace = true;
	dataVariablesGroup.setLayoutData(gdvgrp);
	
}
	
/**
 * Host controls are filled before database controls because populateDBCombo reads hostText and
 * portText. setSQLGroupInfo runs last because it reads the database combo.
 */
protected void initializeControls() {
	
	super.initializeControls();
	sqlGroup.setWildcardCharacter(DesignerResources.getString("SQLBuilderWizard.wildcard.SQLServer"));
	loginText.setText(dataState.getLogin()); 
	passwordText.setText(dataState.getLoginPassword()); 
	
	String format = dataState.getSimpleDateFormat();
	dateFormatCombo.setText(getDateFormatForCombo(format));
	
	
	initializeHostRelatedControls();
	initializeDbRelatedControls();
	setSQLGroupInfo();
}

/**
 * Splits the stored "host:port" string. A trailing backslash is dropped from each part, so
 * "dbhost\:1433" gives host "dbhost" and port "1433". StringTokenizer skips empty tokens and
 * throws on a null string, so getDatabase must not return null. Tokens after the second are
 * ignored.
 */
protected void initializeHostRelatedControls() {

	String database = dataState.getDatabase();
	
	StringTokenizer st = new StringTokenizer(database, ":");
	String host = null;
	String port = null;
	
	if(st.hasMoreTokens()){
		host = st.nextToken();
		if(host != null) {
			if(host.endsWith("\\"))
				host = host.substring(0, host.length()-1);
			hostText.setText(host); 
		}
	}
	
	if(st.hasMoreTokens()) {
		port = st.nextToken();
		if(port != null) {
			if (port.endsWith("\\"))
				port = port.substring(0, port.length()-1);
			portText.setText(port);
		}
	}
	
	// If either the host or the port is empty then defaults show, but you
	// still have to push a Connect to make it do anything
	if(hostText.getText().length() == 0) {
		// An empty host or port shows the resource default. Nothing connects until Connect is
		// pushed.
		hostText.setText(DesignerResources.getString(getResourcePrefix()+"Page.defaultServer"));
	}
	
	if(portText.getText().length() == 0) {
		portText.setText(DesignerResources.getString(getResourcePrefix()+"Page.defaultPort"));
	}	
}

/**
 * The database name comes from the "use" line of the stored SQL, and its square brackets are
 * stripped for display, so "[sales]" shows as "sales". The SQL generator is built from the combo
 * text only after that text is set.
 */
protected void initializeDbRelatedControls() {
	
	// get the database name from the sql statement
	String database = dataState.getSQL();
	database = getDataBaseName(database);
	
	// The SQL group gets the name as written in the SQL, brackets included.
	sqlGroup.setDataBase(database);
	// This attempts a connection. With a null initial name, the first catalog is selected, and the
	// setText below then replaces it.
	populateDBCombo(null);
	if(database != null)
	if(database.startsWith("[") && database.endsWith("]"))
        database = database.substring(1,database.length()-1);
		
    // An empty combo means the connection failed or returned no catalogs, so the name is cleared
    // instead.
    if(dbCombo.getItemCount() > 0) {
		dbCombo.setText(database);
		
	} else {
		dbCombo.setText("");
	}
	
	// Create an SQL generator and inform the sqlbuilder group of the sqlStatement
	// to be built in the sqlGroup 
	sqlGroup.setSQLGenerator(new SQLServerSQLGenerator(dbCombo.getText()));
}

/**
 * Passed to the SQLGroup when it is constructed.
 */
protected boolean hideUseLine() {
	return true;
}

// extract the database name from the sql statment
// use XXXX <----- "use "
protected String getDataBaseName(String sql) {
	// Only the first line of the SQL is examined. The name is the rest of that line after "use ",
	// so "use [sales]\nselect ..." gives "[sales]". A null or empty SQL string, or a first line
	// without "use ", gives "". The match is case-sensitive.
	String ret = "";
	if (sql == null)
		return ret;
	if (sql.length() == 0)
		return ret;
		
	// Reading from a StringReader does not do real I/O. The catch exists because readLine declares
	// IOException.
	BufferedReader lnr = new BufferedReader(new StringReader(sql));
    
	try{
		String line = lnr.readLine();
		int idx = line.indexOf("use ");
		// The first line does not contain the "use" directive
		if (idx == -1)
			return "";
			
		int len = "use ".length();
            
		String database = line.substring(idx + len);

			return database;
		
		} catch (IOException e) {
		e.printStackTrace();
				return "";
	}
}	

/**
 * The page is the listener for its own widgets. A Modify event on the database combo fires on
 * every keystroke.
 */
protected void addListeners() {
	super.addListeners();
	dbCombo.addListener(SWT.Modify,this);
	connectButton.addListener(SWT.Selection,this);
}

protected void removeListeners() {
	super.removeListeners();
	dbCombo.removeListener(SWT.Modify,this);
	connectButton.removeListener(SWT.Selection,this);
}


/**
 * Uses the raw field text without variable substitution, in the same "host:port" form that
 * initializeHostRelatedControls parses.
 */
protected String getDBURLName() {
	return hostText.getText()+":"+portText.getText();
}

public void handleEvent(Event event) {
	Widget w = event.widget;
	
	// We have to take action based on the source of the  event 
	//
	// 1. on the host, set it into the state
	if (w == hostText) {
		dataState.setDatabase(getDBURLName());
		
		// Reset the SQL group details for the new Database
		setSQLGroupInfo();
		enableConnectButton();
		event.detail = DONOTEXECUTE;
		
	} else if (w == connectButton) {
		// The connection flag is cleared before reconnecting. The current combo text is passed so
		// it stays selected if the server still lists it. The return skips notifyOfModify because
		// connecting does not change the stored data.
		setConnectionFlag(false);
		populateDBCombo(dbCombo.getText());
		setSQLGroupInfo();
		return;
	} else if (w == dbCombo) {
		// The SQL group gets the name wrapped in brackets, and the state SQL is rebuilt from it.
		sqlGroup.setDataBase("["+dbCombo.getText()+"]");
		dataState.setSQL(sqlGroup.determineSql());
		setSQLGroupInfo();
	} else {
		// Other widgets go to the superclass, which handles its own notification.
		super.handleEvent(event);
		return;
	}

	// Only host and database changes reach this point.
	notifyOfModify(event);
	return;
}


// Enable the connectButton only if both the host and the login are filled in.
// Missing entries get their labels shown in the error color.
protected void enableConnectButton() {
	
	// A missing host or login turns its label to the error color, and either one disables Connect.
	boolean enabled = true;
	if(hostText.getText().length() == 0) {
		enabled = false;
		hostLabel.setForeground(DesignerResources.getColor("wizard.error"));
	} else {
		hostLabel.setForeground(DesignerResources.getColor("wizard.ok"));
	}
	
	if(loginText.getText().length() == 0) {
		enabled = false;
		loginLabel.setForeground(DesignerResources.getColor("wizard.error"));
	} else {
		loginLabel.setForeground(DesignerResources.getColor("wizard.ok"));
	}
	
	connectButton.setEnabled(enabled);
}

/**
 * The details properties are always refreshed. The details button is enabled only when the
 * database, login, host and port are all filled and the database was among the catalogs from the
 * last successful connection. The URL is the URL base followed by the stored "host:port".
 */
protected void setSQLGroupInfo() {

	String title = DesignerResources.format(getResourcePrefix()+"Page.sqlGroup.dialogTitle",
			new String[] {getDataBaseForConnection()});

	String dString = dataState.getDriver();
	String urlString = dataState.getURLBase();
	String dName = dataState.getDatabase();
	String uString = urlString + dName;
	sqlGroup.setDetailsProperties(dString,uString,getDBProps(),title);
	if (getDataBaseForConnection().length() == 0
			|| loginText.getText().length() == 0
			|| hostText.getText().length() == 0
			|| portText.getText().length() == 0) {
		sqlGroup.enableDetailsButton(false);
		return;
	}
    
    // knownDatabases stays null until a connection succeeded
    if(knownDatabases != null && knownDatabases.contains(getDataBaseForConnection())) 
        sqlGroup.enableDetailsButton(true);
    else
        sqlGroup.enableDetailsButton(false);
}

/**
 * Variables in the host and port are substituted before connecting. If the connection fails, the
 * combo is emptied and knownDatabases keeps its previous contents. If several catalogs equal
 * dbInit, the last one wins. With no match, the first item is selected.
 */
protected void populateDBCombo(String dbInit) {
	
	String host = substituteVarForConnection(hostText.getText());
	String port = substituteVarForConnection(portText.getText());
	String dbName = host + ":" + port;

	// Verify the connection before getting all sorts of strange errors
	boolean check = checkForConnection(host,port,dataState.getURLBase(),dbName,getDBProps());
	if(check == false) {
		dbLabel.setForeground(DesignerResources.getColor("wizard.error"));
		dbCombo.removeAll();
		return;
	}
	dbLabel.setForeground(DesignerResources.getColor("wizard.ok"));
	 
    knownDatabases = new Vector();
    DataSourceUtil.loadDatabaseCatalogVector(dataState.getDriver(),dataState.getURLBase()+dbName,
                getDBProps(),knownDatabases);
				
	dbCombo.removeAll();
	int initIndex = 0;
	for(int i = 0; i < knownDatabases.size(); i++) {
		dbCombo.add((String)knownDatabases.elementAt(i));
		if(knownDatabases.elementAt(i).equals(dbInit))
			initIndex = i;
	}		
	dbCombo.select(initIndex);
}

/**
 * A new Properties object is built on every call. The login goes under both "login" and "user".
 */
protected Properties getDBProps() {
	
	Properties props = new Properties();
	props.put("login", loginText.getText());
	props.put("user", loginText.getText());
	props.put("password", passwordText.getText());
	props.put("DataBaseName", getDataBaseForConnection());
	
	return props;
}

/**
 * When the combo text is a variable name, that variable's value is used. For example, variables
 * {"db"="sales"} with combo text "db" give "sales".
 */
protected String getDataBaseForConnection() {
	// If there are variables, check whether the database name is one of them
	if(dataState.getVariables() != null) {
		if(dataState.getVariables().containsKey(dbCombo.getText()))
			return (String)dataState.getVariables().get(dbCombo.getText());
	}
	return dbCombo.getText();
}

/**
 * Unlike the details button, preview does not require a login.
 */
protected boolean canPreview() {
	// We can query if host, port and database are set and the SQL group allows it
	
	return( hostText.getText().length() > 0 &&
		portText.getText().length() > 0 &&
		getDataBaseForConnection().length() > 0 &&
		sqlGroup.canPreview());
}

protected String getResourcePrefix() {
	// Return string that is a prefix of the resource strings.
	return "SQLServer";
}

/**
 * A database name that comes from an include shows in gray italics. The font and color are
 * compared first so they are set only when they change.
 */
protected void checkControlsForOverride() {
	super.checkControlsForOverride();
	
	// check the data base substitution
	Font f = dataState.isFromInclude("dbName") ? italics : normal;
	if (!f.equals(dbCombo.getFont()))
		dbCombo.setFont(f);
	Color c = dataState.isFromInclude("dbName") ? gray : black;
	if (!c.equals(dbCombo.getForeground()))
		dbCombo.setForeground(c);	
}
}
