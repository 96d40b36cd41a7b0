/*
 * Builds and drives the settings page for a PostgreSQL connection: host, port, database, login,
 * password and date format fields on the left, the SQL group on the right, and the cache and
 * variables groups below. initializeControls reads the stored "host:port/database" string back
 * into the fields, and getDBURLName writes it out again in the same shape whenever the database
 * field changes. Variable names typed into the fields are resolved through
 * substituteVarForConnection or the state's variable table before a connection is tried.
 * handleEvent, enableConnectButton and setSQLGroupInfo keep the connect button, the SQL group's
 * details button and the label colours in step with what is filled in.
 */
package branorel.designer.eclipse.editors.data;

import chartworks.es.util.StringUtil;

import java.util.Properties;
import java.util.StringTokenizer;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.generator.HSQLSQLGenerator;

import org.eclipse.swt.SWT;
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

/**
 * presents a page to gather information for building a connection to a
 * PostgreSQL database server.
 *  
 */
public class PostgreSQLServerPage extends HostPortDataPage {

	protected Label dbLabel;
	protected Combo dbCombo;
	/**
	 * Holds the database name or a variable name; its value is stored into the data state on every
	 * modify.
	 */
	protected Text dbText;

	public PostgreSQLServerPage(Composite parent, int style,
			DataEditorState data) {
		super(parent, style, data);
	}

	/**
	 * Lays out a two-column grid. The top group sits in the first row and first column. The SQL
	 * group takes the second column across three rows. The cache and variables groups fill rows
	 * two and three of the first column.
	 */
	protected void createPartControl() {
		GridData gd;

		// setup main layout
		GridLayout layoutMain = new GridLayout();
		layoutMain.numColumns = 2;
		this.setLayout(layoutMain);

		// create top group (contains data info)
		Group topGroup;
		topGroup = new Group(this, SWT.NULL);
		topGroup.setText(DesignerResources.getString("PostgreSQLServerPage.group.label"));

		GridLayout layoutTopGroup = new GridLayout();
		layoutTopGroup.numColumns = 2;
		layoutTopGroup.marginWidth = 3;
		layoutTopGroup.marginHeight = 3;
		layoutTopGroup.horizontalSpacing = 10;
		topGroup.setLayout(layoutTopGroup);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		topGroup.setLayoutData(gd);

		// Create composite to layout top group.
		Composite topL, topR;
		// topL is a two-column label/field grid, so each label and its control form one row; the
		// order of creation below sets the row order.
		topL = new Composite(topGroup, SWT.NONE);
		GridLayout layoutTopL = new GridLayout();
		layoutTopL.numColumns = 2;
		layoutTopL.marginWidth = 0;
		layoutTopL.marginHeight = 0;
		layoutTopL.horizontalSpacing = 10;
		topL.setLayout(layoutTopL);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		topL.setLayoutData(gd);

		// Create the column description fields
		typeLabel = new Label(topL, SWT.NONE);
		typeLabel.setText(DesignerResources
				.getString("PostgreSQLServerPage.typeLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		typeLabel.setLayoutData(gd);

		typeValueLabel = new Label(topL, SWT.NONE);
		typeValueLabel.setText(DesignerResources
				.getString("PostgreSQLServerPage.typeValueLabel.label")); //$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		typeValueLabel.setLayoutData(gd);

		// The include combo, replace-nulls and stay-alive helpers from the superclass each add
		// their own rows into this same two-column grid at the point where they are called.
		createNDXIncludeCombo(topL);
		hostLabel = new Label(topL, SWT.NONE);
		hostLabel.setText(DesignerResources
				.getString("PostgreSQLServerPage.hostLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		hostLabel.setLayoutData(gd);

		hostText = new Text(topL, SWT.BORDER);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_BEGINNING);
		hostText.setLayoutData(gd);

		Label databaseLabel = new Label(topL, SWT.NONE);
		databaseLabel.setText(DesignerResources.getString("PostgreSQLServerPage.dbLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		databaseLabel.setLayoutData(gd);

		dbText = new Text(topL, SWT.BORDER);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_BEGINNING);
		dbText.setLayoutData(gd);

		loginLabel = new Label(topL, SWT.NONE);
		loginLabel.setText(DesignerResources.getString("PostgreSQLServerPage.loginLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		loginLabel.setLayoutData(gd);

		loginText = new Text(topL, SWT.BORDER);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_BEGINNING);
		loginText.setLayoutData(gd);

		passwordLabel = new Label(topL, SWT.NONE);
		passwordLabel.setText(DesignerResources
				.getString("PostgreSQLServerPage.passwordLabel.label")); //$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		passwordLabel.setLayoutData(gd);

		passwordText = new Text(topL, SWT.BORDER);
		// Masks the typed password; the real text still goes into the connection properties
		// through getDBProps.
		passwordText.setEchoChar('*');
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_BEGINNING);
		passwordText.setLayoutData(gd);

		dateFormatLabel = new Label(topL, SWT.NONE);
		dateFormatLabel.setText(DesignerResources
				.getString("PostgreSQLServerPage.dateFormatLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		dateFormatLabel.setLayoutData(gd);

		dateFormatCombo = new Combo(topL, SWT.DROP_DOWN | SWT.BORDER);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_BEGINNING);
		dateFormatCombo.setLayoutData(gd);
		dateFormatCombo.setItems(dateFormats);

		createReplaceNulls(topL);

		// create checkbox for stay alive
		addStayAliveCheckbox(topL);

		// topR is a one-column stack holding a spacer, the port field and the connect button,
		// placed beside topL inside the two-column top group.
		topR = new Composite(topGroup, SWT.NONE);
		GridLayout layoutTopR = new GridLayout();
		layoutTopR.numColumns = 1;
		layoutTopR.marginWidth = 0;
		layoutTopR.marginHeight = 0;
		topR.setLayout(layoutTopR);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		topR.setLayoutData(gd);

		// put something in the first row
		Label space = new Label(topR, SWT.NONE);
		// The blank label takes the first row of topR, so the port row starts one row lower than
		// the top of topL.
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_END);
		space.setLayoutData(gd);

		// create port composite
		Composite portComposite = new Composite(topR, SWT.NONE);
		GridLayout layoutPortComposite = new GridLayout();
		layoutPortComposite.numColumns = 2;
		layoutPortComposite.marginWidth = 0;
		layoutPortComposite.marginHeight = 0;
		layoutPortComposite.horizontalSpacing = 10;
		portComposite.setLayout(layoutPortComposite);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		portComposite.setLayoutData(gd);

		portLabel = new Label(portComposite, SWT.NONE);
		portLabel.setText(DesignerResources
				.getString("PostgreSQLServerPage.portLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		portLabel.setLayoutData(gd);

		portText = new Text(portComposite, SWT.BORDER);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		// A fixed width hint keeps the port box narrow instead of stretching with the group.
		gd.widthHint = 40;
		portText.setLayoutData(gd);

		// create the connect button
		connectButton = new Button(topR, SWT.PUSH);
		connectButton
				.setText(DesignerResources.getString("PostgreSQLServerPage.connectButton.label")); //$NON-NLS-1$
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING);
		connectButton.setLayoutData(gd);

		//---- create the sql group
		// create sql group
		sqlGroup = new SQLGroup(this, SWT.NULL, dataState, 8, false);
		gd = new GridData(GridData.FILL_VERTICAL
				| GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.verticalSpan = 3;
		gd.grabExcessVerticalSpace = true;
		sqlGroup.setLayoutData(gd);

		//----- create bottom two groups
		// create cache group
		dataCacheGroup = new DataCacheGroup(this, SWT.NULL, dataState);
		gd = new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING);
		gd.grabExcessHorizontalSpace = true;
		dataCacheGroup.setLayoutData(gd);

		// create variables group
		dataVariablesGroup = new DataVariablesGroup(this, SWT.NULL, dataState);
		gd = new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING);
		gd.grabExcessHorizontalSpace = true;
		dataVariablesGroup.setLayoutData(gd);
	}

	protected void initializeControls() {
		super.initializeControls();

		// The SQL generator and wildcard are set on the SQL group before the fields are filled, so
		// setSQLGroupInfo at the end works on a fully configured group.
		sqlGroup.setSQLGenerator(new HSQLSQLGenerator());
		sqlGroup.setWildcardCharacter(DesignerResources
				.getString("SQLBuilderWizard.wildcard.SQLServer"));
		String database = dataState.getDatabase();
		// Splits on ':' only, and tokens after the second are ignored. For "dbhost:5432/sales" the
		// first token is "dbhost" and the second is "5432/sales", which is split at '/' into port
		// "5432" and database "sales". With no '/', the port is the whole second token and
		// database keeps the full stored string.
		StringTokenizer stToken = new StringTokenizer(database, ":");
		if (stToken.hasMoreTokens()) {
			String token = stToken.nextToken();
			// strip a trailing backslash from the host
			if (token.endsWith("\\"))
				token = token.substring(0, token.length() - 1);
			hostText.setText(token);
		}
		if (stToken.hasMoreTokens()) {
			String token = stToken.nextToken();
			// the part after a slash is the database name
			String port;
			if (token.indexOf("/") > -1) {
				port = token.substring(0, token.indexOf("/"));
				database = token.substring(token.indexOf("/") + 1);
			} else
				port = token;
			// strip a trailing backslash
			if (port.endsWith("\\"))
				port = token.substring(0, token.length() - 1);
			portText.setText(port);
		}

		// When nothing was parsed, the defaults come from keys built from the resource prefix, for
		// example "PostgreSQLServerPage.defaultServer" and "PostgreSQLServerPage.defaultPort".
		if (hostText.getText().length() == 0)
			hostText.setText(DesignerResources
					.getString(getResourcePrefix() + "Page.defaultServer")); //$NON-NLS-1$
		if (portText.getText().length() == 0)
			portText.setText(DesignerResources
					.getString(getResourcePrefix() + "Page.defaultPort")); //$NON-NLS-1$
		loginText.setText(dataState.getLogin());
		passwordText.setText(dataState.getLoginPassword());
		dbText.setText(database);
		dateFormatCombo.setText(getDateFormatForCombo(dataState
				.getSimpleDateFormat()));
		// The same three-step substitution appears in handleEvent and setSQLGroupInfo to build the
		// URL passed on with the raw host and port text.
		String dbName = dataState.getURLBase() + dataState.getDatabase();
		dbName = StringUtil.replace(dbText.getText(), substituteVarForConnection(dbText.getText()), dbName);
		String host = StringUtil.replace(hostText.getText(), substituteVarForConnection(hostText.getText()), dbName);
		host = StringUtil.replace(portText.getText(), substituteVarForConnection(portText.getText()), host);
		checkForConnection(hostText.getText(),
				portText.getText(), host, getDBProps());

		setSQLGroupInfo();
	}

	protected void addListeners() {
		super.addListeners();
		dbText.addListener(SWT.Modify, this);
		connectButton.addListener(SWT.Selection, this);
	}

	protected void removeListeners() {
		super.removeListeners();
		dbText.removeListener(SWT.Modify, this);
		connectButton.removeListener(SWT.Selection, this);
	}

	/**
	 * Produces "host:port/database" with each part passed through substituteVarForConnection; this
	 * is the shape initializeControls parses back.
	 */
	protected String getDBURLName() {
		return substituteVarForConnection(hostText.getText())
				+ ":"
				+ substituteVarForConnection(portText.getText())
				+ "/"
				+ substituteVarForConnection(dbText.getText());
	}

	/**
	 * Handles events in three branches. A connect click clears the connection flag and retries,
	 * and it refreshes the SQL group only when the attempt succeeds. A change to the database
	 * field rewrites the stored URL and name. Every other event is delegated to the superclass and
	 * returns early, so notifyOfModify runs here only for the first two branches.
	 */
	public void handleEvent(Event event) {
		Widget widget = event.widget;
		if (widget == connectButton) {		
			// The flag is cleared first so a failed attempt leaves the page marked as not
			// connected.
			setConnectionFlag(false);
			String dbName = dataState.getURLBase() + dataState.getDatabase();
			dbName = StringUtil.replace(dbText.getText(), substituteVarForConnection(dbText.getText()), dbName);
			String host = StringUtil.replace(hostText.getText(), substituteVarForConnection(hostText.getText()), dbName);
			host = StringUtil.replace(portText.getText(), substituteVarForConnection(portText.getText()), host);
			boolean connectSuccessful = checkForConnection(hostText.getText(),
					portText.getText(), host, getDBProps());

			if (!connectSuccessful)
				return;

			setSQLGroupInfo();
		} else if (widget == dbText) {
			dataState.setDatabase(getDBURLName());
			dataState.setDatabaseName(dbText.getText());
			setSQLGroupInfo();
			enableConnectButton();
			// The event is marked with DONOTEXECUTE before it is passed to notifyOfModify.
			event.detail = DONOTEXECUTE;
		} else {
			super.handleEvent(event);
			return;
		}
		notifyOfModify(event);
	}

	/**
	 * Requires non-empty host, login and database text; the port is not checked here. Each missing
	 * field is coloured with the error colour and each filled one with the ok colour, so all three
	 * are recoloured on every call, not just the first failure.
	 */
	protected void enableConnectButton() {
		boolean enableConnectButton = true;
		if (hostText.getText().length() == 0) {
			hostLabel.setForeground(DesignerResources.getColor("wizard.error"));
			enableConnectButton = false;
		} else {
			hostLabel.setForeground(DesignerResources.getColor("wizard.ok"));
		}

		if (loginText.getText().length() == 0) {
			loginLabel.setForeground(DesignerResources.getColor("wizard.error"));
			enableConnectButton = false;
		} else {
			loginLabel.setForeground(DesignerResources.getColor("wizard.ok"));
		}

		if (dbText.getText().length() == 0) {
			// The database text itself is recoloured, not a label.
			dbText.setForeground(DesignerResources.getColor("wizard.error"));
			enableConnectButton = false;
		} else {
			dbText.setForeground(DesignerResources.getColor("wizard.ok"));
		}

		connectButton.setEnabled(enableConnectButton);
	}

	/**
	 * Passes the driver, the substituted URL, the connection properties and a title naming the
	 * resolved database to the SQL group. The details button is enabled only when the resolved
	 * database, login, host and port are all non-empty.
	 */
	protected void setSQLGroupInfo() {
		String dialogTitle = DesignerResources
				.format(
						"PostgreSQLServerPage.sqlGroup.dialogTitle", new String[] { getDataBaseForConnection() }); //$NON-NLS-1$
		String driver = dataState.getDriver();
		String dbName = dataState.getURLBase() + dataState.getDatabase();
		dbName = StringUtil.replace(dbText.getText(), substituteVarForConnection(dbText.getText()), dbName);
		String host = StringUtil.replace(hostText.getText(), substituteVarForConnection(hostText.getText()), dbName);
		host = StringUtil.replace(portText.getText(), substituteVarForConnection(portText.getText()), host);
		sqlGroup.setDetailsProperties(driver, host, getDBProps(), dialogTitle);
		if (getDataBaseForConnection().length() == 0
				|| loginText.getText().length() == 0
				|| hostText.getText().length() == 0
				|| portText.getText().length() == 0) {
			sqlGroup.enableDetailsButton(false);
		} else {
			sqlGroup.enableDetailsButton(true);
		}
	}

	/**
	 * The login is stored under both "login" and "user", and the database name is the
	 * variable-resolved one, not the raw field text.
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
	 * If the field text is a key in the state's variable table, its value is returned. For
	 * example, the text "DB1" with the variable DB1=sales gives "sales"; otherwise the text is
	 * returned unchanged, including an empty string.
	 */
	protected String getDataBaseForConnection() {
		if (dataState.getVariables() != null
				&& dataState.getVariables().containsKey(dbText.getText()))
			return (String) dataState.getVariables().get(dbText.getText());
		else
			return dbText.getText();
	}

	/**
	 * Preview needs host, port and a resolved database name, plus whatever the SQL group itself
	 * requires. Login is not checked here, unlike in setSQLGroupInfo.
	 */
	protected boolean canPreview() {
		return hostText.getText().length() > 0
				&& portText.getText().length() > 0
				&& getDataBaseForConnection().length() > 0
				&& sqlGroup.canPreview();
	}

	/**
	 * Combined with suffixes such as "Page.defaultServer" to form resource keys.
	 */
	protected String getResourcePrefix() {
		return "PostgreSQLServer";
	}

	protected void checkControlsForOverride() {
		super.checkControlsForOverride();
		// A database name taken from an include is shown in italics and gray; otherwise it uses
		// the normal font in black.
		dbText.setFont(dataState.isFromInclude("dbName") ? italics : normal);
		dbText.setForeground(dataState.isFromInclude("dbName") ? gray : black);

	}

}
