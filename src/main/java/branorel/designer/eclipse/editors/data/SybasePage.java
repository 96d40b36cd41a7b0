/*
 * Builds and runs an SWT editor page for a host/port/database data connection, with its label
 * texts looked up under the prefix from getResourcePrefix. createPartControl must run first to
 * create the widgets; initializeControls then splits the stored database string "host:port/db"
 * into those fields and fills the database combo by connecting and loading a catalog list.
 * handleEvent writes edits back to dataState in the same "host:port/db" form and refreshes the SQL
 * group. knownDatabases is shared state: populateDBCombo fills it after a successful connection,
 * and setSQLGroupInfo reads it to decide whether the details button is enabled.
 */
package branorel.designer.eclipse.editors.data;

import chartworks.es.util.StringUtil;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class SybasePage extends HostPortDataPage {
	
	protected Label dbLabel;
	protected Combo dbCombo;
	/**
	 * Catalog names from the last successful populateDBCombo; null until a connection succeeds,
	 * and a failed connection leaves the previous list in place.
	 */
	protected Vector knownDatabases;
	
	
	public SybasePage(Composite inParent, int inStyle, DataEditorState inDataState) {
		super(inParent, inStyle, inDataState);
	}
	
	// sets the resource prefix to use for text labels
	protected String getResourcePrefix() {
		// Prepended to every resource key, so the host label key becomes
		// "SybasePage.hostLabel.label".
		return "Sybase";
	}
	
	// creates the controls specific to this page
	protected void createPartControl() {
		
		Group flatGroup = null;
		Composite leftTopComposite = null;
		
		// The page grid has two columns; children land in creation order, so moving a constructor
		// call below moves its widget in the layout.
		GridLayout ngl = new GridLayout();
		ngl.numColumns = 2;
		setLayout(ngl);
		
		// Holds leftTopComposite with the label/field rows and leftBottomComposite with the port
		// field and connect button, side by side.
		flatGroup = new Group(this, SWT.NULL);
		flatGroup.setText(DesignerResources.getString(getResourcePrefix() + "Page.group.label"));
		ngl = new GridLayout();
		ngl.numColumns = 2;
		ngl.marginWidth = 3;
		ngl.marginHeight = 3;
		ngl.horizontalSpacing = 10;
		flatGroup.setLayout(ngl);
		
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		flatGroup.setLayoutData(gridData);
		
		leftTopComposite = new Composite(flatGroup, SWT.NULL);
		
		ngl = new GridLayout();
		ngl.numColumns = 2;
		ngl.marginWidth = 0;
		ngl.marginHeight = 0;
		ngl.horizontalSpacing = 10;
		leftTopComposite.setLayout(ngl);
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		leftTopComposite.setLayoutData(gridData);
		
		// leftTopComposite has two columns, so each label must be created right before its control
		// to keep the label/field pairs on one row.
		typeLabel = new Label(leftTopComposite, SWT.NULL);
		typeLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.typeLabel.label"));
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		typeLabel.setLayoutData(gridData);
		
		typeValueLabel = new Label(leftTopComposite, SWT.NULL);
		typeValueLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.typeValueLabel.label"));
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		typeValueLabel.setLayoutData(gridData);
		
		createNDXIncludeCombo(leftTopComposite);
		
		hostLabel = new Label(leftTopComposite, SWT.NULL);
		hostLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.hostLabel.label"));
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		hostLabel.setLayoutData(gridData);
		
		hostText = new Text(leftTopComposite, SWT.BORDER);
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		hostText.setLayoutData(gridData);
		
		dbLabel = new Label(leftTopComposite, SWT.NULL);
		dbLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.dbLabel.label"));
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		dbLabel.setLayoutData(gridData);
		
		dbCombo = new Combo(leftTopComposite, SWT.DROP_DOWN | SWT.BORDER);
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		dbCombo.setLayoutData(gridData);
		
		loginLabel = new Label(leftTopComposite, SWT.NULL);
		loginLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.loginLabel.label"));
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		loginLabel.setLayoutData(gridData);
		
		loginText = new Text(leftTopComposite, SWT.BORDER);
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		loginText.setLayoutData(gridData);
		
		passwordLabel = new Label(leftTopComposite, SWT.NULL);
		passwordLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.passwordLabel.label"));
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		passwordLabel.setLayoutData(gridData);
		
		passwordText = new Text(leftTopComposite, SWT.BORDER);
		// Masks typed characters; getText still returns the plain password used in getDBProps.
		passwordText.setEchoChar('*');
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		passwordText.setLayoutData(gridData);
		
		dateFormatLabel = new Label(leftTopComposite, SWT.NULL);
		dateFormatLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.dateFormatLabel.label"));
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		dateFormatLabel.setLayoutData(gridData);
		
		dateFormatCombo = new Combo(leftTopComposite, SWT.DROP_DOWN | SWT.BORDER);
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING);
		dateFormatCombo.setLayoutData(gridData);
		
		// dateFormats comes from the superclass; the combo is editable, so a value outside the
		// list can still be typed.
		dateFormatCombo.setItems(dateFormats);
		
		createReplaceNulls(leftTopComposite);
		
		addStayAliveCheckbox(leftTopComposite);
		
		Composite leftBottomComposite = new Composite(flatGroup, SWT.NULL);
		ngl = new GridLayout();
		ngl.numColumns = 1;
		ngl.marginWidth = 0;
		ngl.marginHeight = 0;
		leftBottomComposite.setLayout(ngl);
		leftBottomComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING));
		
		// Empty label used as a spacer above the port row.
		new Label(leftBottomComposite, SWT.NULL).setLayoutData(new GridData(
				GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_END));
		
		Composite jdbcComp = new Composite(leftBottomComposite, SWT.NULL);
		
		ngl = new GridLayout();
		ngl.numColumns = 2;
		ngl.marginWidth = 0;
		ngl.marginHeight = 0;
		ngl.horizontalSpacing = 10;
		jdbcComp.setLayout(ngl);
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		jdbcComp.setLayoutData(gridData);
		
		portLabel = new Label(jdbcComp, SWT.NULL);
		portLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.portLabel.label"));
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_END);
		portLabel.setLayoutData(gridData);
		
		portText = new Text(jdbcComp, SWT.BORDER);
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_END);
		// Keeps the port field narrow (40 pixels) instead of sizing to its contents.
		gridData.widthHint = 40;
		portText.setLayoutData(gridData);
		
		connectButton = new Button(leftBottomComposite, SWT.PUSH);
		connectButton.setText(DesignerResources.getString(getResourcePrefix() + "Page.connectButton.label"));
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		connectButton.setLayoutData(gridData);
		
		// vertical
		sqlGroup = new SQLGroup(this, SWT.NULL, dataState);
		
		// Spanning three rows in the second column puts flatGroup, dataCacheGroup and
		// dataVariablesGroup stacked in the first column beside the SQL group.
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.FILL_VERTICAL);
		gridData.verticalSpan = 3;
		gridData.grabExcessVerticalSpace = true;
		sqlGroup.setLayoutData(gridData);
		
		dataCacheGroup = new DataCacheGroup(this, SWT.NULL, dataState);
		
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		dataCacheGroup.setLayoutData(gridData);
		
		// horizontal
		dataVariablesGroup = new DataVariablesGroup(this, SWT.NULL, dataState);
		
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		dataVariablesGroup.setLayoutData(gridData);
		
	}
	
	// initializes controls for this page based on the contents of the passed DataEditorState
	protected void initializeControls() {
		// The superclass sets up shared controls first; the parsing below only overwrites the
		// host, port, login, password, database and date fields.
		super.initializeControls();
		
		// sql group holds wildcards
		sqlGroup.setWildcardCharacter(DesignerResources.getString("SQLBuilderWizard.wildcard."
				+ getResourcePrefix()));
		
		String db = dataState.getDatabase();
		// Splits "dbhost:5000/sales" into host "dbhost", then port "5000" and database "sales";
		// StringTokenizer skips empty fields, so a string starting with ":" puts its first value
		// into the host.
		StringTokenizer stDB = new StringTokenizer(db, ":");
		String token;
		if (stDB.hasMoreTokens()) {
			token = stDB.nextToken();
			// remove trailing "\" if present
			if (token.endsWith("\\")) {
				token = token.substring(0, token.length() - 1);
			}
			hostText.setText(token);
		}
		if (stDB.hasMoreTokens()) {
			token = stDB.nextToken();
			
			String portNum = null;
			
			// look for database name
			if (token.indexOf("/") > -1) {
				portNum = token.substring(0, token.indexOf("/"));
				db = token.substring(token.indexOf("/") + 1);
			}
			else {
				portNum = token;
			}
			// remove trailing "\" if present
			if (portNum.endsWith("\\")) {
				portNum = portNum.substring(0, portNum.length() - 1);
			}
			portText.setText(portNum);
		}
		// Resource defaults fill host and port when the stored string did not supply them.
		if (hostText.getText().length() == 0) {
			hostText.setText(DesignerResources.getString(getResourcePrefix() + "Page.defaultServer"));
		}
		if (portText.getText().length() == 0) {
			portText.setText(DesignerResources.getString(getResourcePrefix() + "Page.defaultPort"));
		}
		loginText.setText(dataState.getLogin());
		passwordText.setText(dataState.getLoginPassword());
		// A null previous selection leaves index 0 selected; the stored name then overrides it,
		// but only when the connection produced at least one entry.
		populateDBCombo(null);
		if (dbCombo.getItemCount() > 0) {
			dbCombo.setText(db);
		}
		else {
			dbCombo.setText("");
		}
		dateFormatCombo.setText(getDateFormatForCombo(dataState.getSimpleDateFormat()));
		// Checks the connection again using the same "host:port" string that populateDBCombo
		// builds.
		String theHost = substituteVarForConnection(hostText.getText());
		String thePort = substituteVarForConnection(portText.getText());
		String connectionString = theHost + ":" + thePort;
		checkForConnection(theHost, thePort, dataState.getURLBase(), connectionString, getDBProps());
		// Must come last because it reads the combo text and knownDatabases set above.
		setSQLGroupInfo();
		
	}
	
	// adds listeners to controls for this page
	protected void addListeners() {
		super.addListeners();
		// Modify fires on each keystroke in the editable combo, so typing a name updates dataState
		// immediately; removeListeners must unregister the same pairs.
		dbCombo.addListener(SWT.Selection, this);
		dbCombo.addListener(SWT.Modify, this);
		connectButton.addListener(SWT.Selection, this);
	}
	
	// removes listeners for controls of this page
	protected void removeListeners() {
		super.removeListeners();
		dbCombo.removeListener(SWT.Selection, this);
		dbCombo.removeListener(SWT.Modify, this);
		connectButton.removeListener(SWT.Selection, this);
	}
	
	protected String getDBURLName() {
		// Builds the same "host:port/db" form that initializeControls parses, from the raw field
		// texts without variable substitution.
		return hostText.getText() + ":" + portText.getText() + "/" + dbCombo.getText();
	}
	
	// handle event for this page's controls
	public void handleEvent(Event event) {
		Widget source = event.widget;
		// Host and database edits save the URL, recheck required fields and fall through to
		// notifyOfModify; the connect button returns early without notifying, and other sources go
		// to the superclass.
		if (source == hostText) {
			dataState.setDatabase(getDBURLName());
			setSQLGroupInfo();
			enableConnectButton();
			// page-specific detail code
			event.detail = DONOTEXECUTE;
		}
		else if (source == dbCombo) {
			dataState.setDatabase(getDBURLName());
			setSQLGroupInfo();
			enableConnectButton();
		}
		else if (source == connectButton) {
			// Reloads the catalog list, keeping the current text selected if it is still in the
			// new list.
			setConnectionFlag(false);
			populateDBCombo(dbCombo.getText());
			setSQLGroupInfo();
			return;
		}
		else {
			super.handleEvent(event);
			return;
		}
		// non connect event - broadcast work
		notifyOfModify(event);
	}
	
	// enables connect button for this page
	protected void enableConnectButton() {
		
		// Only host and login are required; each label turns to the error or ok color, and any
		// empty one disables the button.
		boolean disabled = false;
		if (hostText.getText().length() == 0) {
			hostLabel.setForeground(DesignerResources.getColor("wizard.error"));
			disabled = true;
		}
		else {
			hostLabel.setForeground(DesignerResources.getColor("wizard.ok"));
		}
		
		if (loginText.getText().length() == 0) {
			loginLabel.setForeground(DesignerResources.getColor("wizard.error"));
			disabled = true;
		}
		else {
			loginLabel.setForeground(DesignerResources.getColor("wizard.ok"));
		}
		connectButton.setEnabled(!disabled);
	}
	
	// sets up the sql group
	protected void setSQLGroupInfo() {
		// theURL replaces the resolved database name inside the combo text with base URL plus
		// stored database; with combo "sales", base "B" and database "h:5000/sales" it becomes
		// "Bh:5000/sales".
		String title = DesignerResources.format(getResourcePrefix() + "Page.sqlGroup.dialogTitle",
				getDataBaseForConnection());
		String theDriver = dataState.getDriver();
		
		String theBaseURL = dataState.getURLBase();
		String databasePath = theBaseURL + dataState.getDatabase();
		String theURL = StringUtil.replace(dbCombo.getText(), getDataBaseForConnection(), databasePath);
		sqlGroup.setDetailsProperties(theDriver, theURL, getDBProps(), title);
		// Details are enabled only when all four values are present and the resolved name appeared
		// in the last catalog load; a null list keeps it disabled.
		if (getDataBaseForConnection().length() == 0 || loginText.getText().length() == 0
				|| hostText.getText().length() == 0 || portText.getText().length() == 0) {
			sqlGroup.enableDetailsButton(false);
		}
		else if (knownDatabases != null && knownDatabases.contains(getDataBaseForConnection())) {
			sqlGroup.enableDetailsButton(true);
		}
		else {
			sqlGroup.enableDetailsButton(false);
		}
	}
	
	protected void populateDBCombo(String previousSelection) {
		
		String theHost = substituteVarForConnection(hostText.getText());
		String thePort = substituteVarForConnection(portText.getText());
		String connectionString = theHost + ":" + thePort;
		
		// On failure the label shows the error color and the combo is emptied, so
		// initializeControls then clears its text.
		if (!checkForConnection(theHost, thePort, dataState.getURLBase(), connectionString, getDBProps())) {
			// error connecting
			dbLabel.setForeground(DesignerResources.getColor("wizard.error"));
			dbCombo.removeAll();
			return;
		}
		dbLabel.setForeground(DesignerResources.getColor("wizard.ok"));
		// A new Vector is created on each successful connection, so names from an earlier server
		// do not carry over.
		knownDatabases = new Vector();
		DataSourceUtil.loadDatabaseCatalogVector(dataState.getDriver(), dataState.getURLBase()
				+ connectionString, getDBProps(), knownDatabases);
		
		// Defaults to the first entry; a null previousSelection never matches, and on an empty
		// list SWT's select ignores the out-of-range index.
		int selectionIndex = 0;
		dbCombo.removeAll();
		for (int i = 0; i < knownDatabases.size(); i++) {
			dbCombo.add((String) knownDatabases.elementAt(i));
			if (knownDatabases.elementAt(i).equals(previousSelection)) {
				selectionIndex = i;
			}
		}
		dbCombo.select(selectionIndex);
	}
	
	protected Properties getDBProps() {
		// A new Properties object is built on each call from the current field texts; the login
		// goes under both "login" and "user".
		Properties newProps = new Properties();
		newProps.put("login", loginText.getText());
		newProps.put("user", loginText.getText());
		newProps.put("password", passwordText.getText());
		newProps.put("DataBaseName", getDataBaseForConnection());
		return newProps;
	}
	
	protected String getDataBaseForConnection() {
		// If the combo text is a variable name, its value is used: with variables {"DB"="sales"}
		// and combo text "DB" this returns "sales".
		if (dataState.getVariables() != null && dataState.getVariables().containsKey(dbCombo.getText())) {
			return (String) dataState.getVariables().get(dbCombo.getText());
		}
		else {
			return dbCombo.getText();
		}
	}
	
	/**
	 * Login is not required here, only host, port, a resolved database name and the SQL group's
	 * own check.
	 */
	protected boolean canPreview() {
		return hostText.getText().length() > 0 && portText.getText().length() > 0
				&& getDataBaseForConnection().length() > 0 && sqlGroup.canPreview();
	}
	
	protected void checkControlsForOverride() {
		super.checkControlsForOverride();
		// A database name inherited through an include shows in gray italics; the equals checks
		// avoid resetting a font or color that is already applied.
		boolean fromInclude = dataState.isFromInclude("dbName");
		
		Font tempFont = fromInclude ? italics : normal;
		
		if (!tempFont.equals(dbCombo.getFont()))
			dbCombo.setFont(tempFont);
		
		Color tempColor = fromInclude ? gray : black;
		
		if (!tempColor.equals(dbCombo.getForeground()))
			dbCombo.setForeground(tempColor);
	}
	
}
