/*
 * Builds the DB2 connection page and keeps its fields in step with the shared DataEditorState.
 * createPartControl lays out a connection group, with type, host, SID, login, password and date
 * format on the left and port and a connect button on the right, plus the SQL, data-cache and
 * variables groups. initializeControls splits the stored database string "host:port/sid" into the
 * fields, and edits to the host or SID fields rebuild it through getDBURLName. The connect button
 * runs the inherited connection check, whose result enables or disables the SQL details button.
 * That button in turn decides whether a preview is possible.
 */
package branorel.designer.eclipse.editors.data;

import chartworks.es.util.StringUtil;

import java.util.Properties;
import java.util.StringTokenizer;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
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

public class DB2Page extends HostPortDataPage {
    protected Label         sidLabel;
    /**
     * Holds the text after the first '/' of the database string, which DB2 uses as the database
     * name.
     */
    protected Text          sidText;

    public DB2Page(Composite parent,
                   int style,
                   DataEditorState dataState) {
        super(parent, style, dataState);
    }

    protected String getResourcePrefix() {
        return "DB2"; //$NON-NLS-1$
    }

    protected void createPartControl() {
        GridData        tempData,valueData;

        GridLayout layout = new GridLayout();
        // Two columns: the connection group, cache group and variables group go in the first
        // column, and the SQL group takes the second column across all three rows.
        layout.numColumns = 2;
        setLayout(layout);

        // BEGIN GROUP
        Group group = new Group(this, SWT.NONE);
        group.setText(DesignerResources.getString(getResourcePrefix() + "Page.group.label")); //$NON-NLS-1$

        GridLayout groupLayout = new GridLayout();
        groupLayout.numColumns     = 2;
        groupLayout.marginWidth    = 3;
        groupLayout.marginHeight   = 3;
        groupLayout.horizontalSpacing = 10;
        group.setLayout(groupLayout);
        tempData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        tempData.grabExcessHorizontalSpace = true;
        group.setLayoutData(tempData);

        // left hand side
        Composite leftGroup = new Composite(group, SWT.NONE);
        GridLayout leftLayout = new GridLayout();
        leftLayout.numColumns = 2;
        leftLayout.marginWidth = 0;
        leftLayout.marginHeight = 0;
        leftLayout.horizontalSpacing = 10;
        leftGroup.setLayout(leftLayout);
        tempData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        leftGroup.setLayoutData(tempData);


        typeLabel = new Label(leftGroup, SWT.NULL);
        typeLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.typeLabel.label")); //$NON-NLS-1$
        valueData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        typeLabel.setLayoutData(valueData);
        typeValueLabel = new Label(leftGroup, SWT.NULL);
        typeValueLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.typeValueLabel.label")); //$NON-NLS-1$
        valueData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        typeValueLabel.setLayoutData(valueData);

        // Adds the inherited include-selection controls to the left grid, so they appear between
        // the type row and the host row.
        createNDXIncludeCombo(leftGroup);

        hostLabel = new Label(leftGroup, SWT.NULL);
        hostLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.hostLabel.label")); //$NON-NLS-1$
        valueData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        hostLabel.setLayoutData(valueData);
        hostText = new Text(leftGroup, SWT.BORDER);
        valueData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        hostText.setLayoutData(valueData);

        sidLabel = new Label(leftGroup, SWT.NULL);
        sidLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.sidLabel.label")); //$NON-NLS-1$
        valueData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        sidLabel.setLayoutData(valueData);
        sidText = new Text(leftGroup, SWT.BORDER);
        valueData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        valueData.widthHint = 80;
        sidText.setLayoutData(valueData);

        loginLabel = new Label(leftGroup, SWT.NULL);
        loginLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.loginLabel.label")); //$NON-NLS-1$
        valueData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        loginLabel.setLayoutData(valueData);
        loginText = new Text(leftGroup, SWT.BORDER);
        valueData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        valueData.widthHint = 80;
        loginText.setLayoutData(valueData);

        passwordLabel = new Label(leftGroup, SWT.NULL);
        passwordLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.passwordLabel.label")); //$NON-NLS-1$
        valueData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        passwordLabel.setLayoutData(valueData);
        passwordText = new Text(leftGroup, SWT.BORDER);
        // The password is masked with '*' on screen; the state still stores the plain text.
        passwordText.setEchoChar('*');
        valueData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        valueData.widthHint = 80;
        passwordText.setLayoutData(valueData);

        dateFormatLabel = new Label(leftGroup, SWT.NULL);
        dateFormatLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.dateFormatLabel.label")); //$NON-NLS-1$
        valueData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        dateFormatLabel.setLayoutData(valueData);
        dateFormatCombo = new Combo(leftGroup, SWT.BORDER | SWT.DROP_DOWN);
        valueData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        dateFormatCombo.setLayoutData(valueData);
        dateFormatCombo.setItems(dateFormats);

        // Create the replace nulls with checkbox
        createReplaceNulls(leftGroup);

        // add the stayAlive feature
        addStayAliveCheckbox(leftGroup);

        // right hand side
        Composite rightGroup = new Composite(group, SWT.NONE);
        GridLayout rightLayout = new GridLayout();
        rightLayout.numColumns = 1;
        rightLayout.marginWidth = 0;
        rightLayout.marginHeight = 0;
        rightGroup.setLayout(rightLayout);
        tempData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        rightGroup.setLayoutData(tempData);

        // An empty label placed above the port row in the right-hand column.
        Label tempLabel = new Label(rightGroup, SWT.NULL);
        valueData = new GridData(40);
        tempLabel.setLayoutData(valueData);

        Composite portGroup = new Composite(rightGroup, SWT.NONE);
        GridLayout portLayout = new GridLayout();
        portLayout.numColumns = 2;
        portLayout.marginWidth = 0;
        portLayout.marginHeight = 0;
        portLayout.horizontalSpacing = 10;
        portGroup.setLayout(portLayout);
        tempData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        portGroup.setLayoutData(tempData);

        portLabel = new Label(portGroup, SWT.NULL);
        portLabel.setText(DesignerResources.getString(getResourcePrefix() + "Page.portLabel.label")); //$NON-NLS-1$
        valueData = new GridData(40);
        portLabel.setLayoutData(valueData);
        portText = new Text(portGroup, SWT.BORDER);
        valueData = new GridData(40);
        valueData.widthHint = 40;
        portText.setLayoutData(valueData);

        connectButton = new Button(rightGroup, SWT.PUSH);
        connectButton.setText(DesignerResources.getString(getResourcePrefix() + "Page.connectButton.label")); //$NON-NLS-1$
        tempData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        connectButton.setLayoutData(tempData);

        // END GROUP
        sqlGroup =  new SQLGroup(this, SWT.NONE, dataState);
        tempData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.FILL_VERTICAL);
        // A vertical span of 3 lets the SQL group run beside the connection, cache and variables
        // groups, which follow it in the first column.
        tempData.verticalSpan = 3;
        tempData.grabExcessVerticalSpace = true;
        sqlGroup.setLayoutData(tempData);

        dataCacheGroup = new DataCacheGroup(this, SWT.NONE, dataState);
        tempData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        tempData.grabExcessHorizontalSpace = true;
        dataCacheGroup.setLayoutData(tempData);

        dataVariablesGroup =  new DataVariablesGroup(this, SWT.NONE, dataState);
        tempData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        tempData.grabExcessHorizontalSpace = true;
        dataVariablesGroup.setLayoutData(tempData);
    }

    protected String getWildcard() {
        return DesignerResources.getString("SQLBuilderWizard.wildcard.standard");
    }

    protected void initializeControls() {
        super.initializeControls();
        sqlGroup.setWildcardCharacter(getWildcard());
        String database = dataState.getDatabase();
        // Example: "dbhost:50000/SAMPLE" gives dbURL "dbhost:50000", with host "dbhost", port
        // "50000" and, further down, SID "SAMPLE".
        String dbURL = database.substring(0, database.indexOf('/'));

        StringTokenizer tokens = new StringTokenizer(dbURL, ":");
        if(tokens.hasMoreTokens()) {
            String host = tokens.nextToken();
            // A backslash at the end of a token is dropped, so "dbhost\:50000" still yields the
            // host "dbhost".
            if(host.endsWith("\\"))
                host = host.substring(0, host.length()-1);
            hostText.setText(host);
        }

        if(tokens.hasMoreTokens()) {
            String port = tokens.nextToken();
            if(port.endsWith("\\"))
                port = port.substring(0, port.length()-1);
            portText.setText(port);
        }

        // If the stored string had no port token, the default port comes from the resources.
        if(portText.getText().length() == 0) {
            String resString = DesignerResources.getString(getResourcePrefix() + "Page.defaultPort"); //$NON-NLS-1$
            portText.setText(resString);
        }

        sidText.setText(database.substring(database.indexOf('/') + 1));

        loginText.setText(dataState.getLogin());
        passwordText.setText(dataState.getLoginPassword());

        dateFormatCombo.setText(getDateFormatForCombo(dataState.getSimpleDateFormat()));

        // Runs once every field is filled: the connect button state, then the connection check
        // that sets the details button, then the SQL group details built from the final field
        // values.
        enableConnectButton();
        checkForConnection();
        setSQLGroupInfo();
    }

    protected void addListeners() {
        super.addListeners();
        // Adds the SID and connect-button listeners on top of the ones the parent class attaches.
        sidText.addListener(SWT.Modify, this);
        connectButton.addListener(SWT.Selection, this);
    }

    protected void removeListeners() {
        super.removeListeners();
        // Detaches the host, SID and connect-button listeners along with the inherited ones.
        hostText.removeListener(SWT.Modify, this);
        sidText.removeListener(SWT.Modify, this);
        connectButton.removeListener(SWT.Selection, this);
    }


    protected String getDBURLName() {

        // Builds the inverse of the parsing in initializeControls, for example "dbhost" + ":" +
        // "50000" + "/" + "SAMPLE".
        return hostText.getText()
               + ":"
               + portText.getText()
               + "/"
               + sidText.getText();
    }


    public void handleEvent(Event event) {
        Widget widget = event.widget;

        // A host or SID edit rewrites the database string, refreshes the SQL details and rechecks
        // the connect button, then marks the event DONOTEXECUTE before listeners are notified.
        if(widget == hostText || widget == sidText) {
            dataState.setDatabase(getDBURLName());
            setSQLGroupInfo();
            enableConnectButton();
            event.detail = DONOTEXECUTE;
        } else if(widget == connectButton) {
            // The connection flag is cleared before the check; if the check fails, the method
            // returns and no modify notification is sent.
            setConnectionFlag(false);
            if(!checkForConnection())
                return;
            setSQLGroupInfo();
        } else {
            super.handleEvent(event);
            // Other widgets are handled fully by the parent class; returning here keeps the
            // notification below from firing a second time.
            return;
        }

        notifyOfModify(event);
    }

    protected void enableConnectButton() {
        // Host, SID and login must all be non-empty for the connect button to be enabled; each
        // empty one turns its label to the error color. The port and password are not checked, so
        // for example host "dbhost", SID "" and login "admin" marks only the SID label and
        // disables the button.
        boolean disabled = false;
        if(hostText.getText().length() == 0) {
            hostLabel.setForeground(DesignerResources.getColor("wizard.error"));
            disabled = true;
        } else
            hostLabel.setForeground(DesignerResources.getColor("wizard.ok"));

        if(sidText.getText().length() == 0) {
            sidLabel.setForeground(DesignerResources.getColor("wizard.error"));
            disabled = true;
        } else
            sidLabel.setForeground(DesignerResources.getColor("wizard.ok"));

        if(loginText.getText().length() == 0) {
            loginLabel.setForeground(DesignerResources.getColor("wizard.error"));
            disabled = true;
        } else
            loginLabel.setForeground(DesignerResources.getColor("wizard.ok"));

        connectButton.setEnabled(!disabled);
    }

    protected void setSQLGroupInfo() {

        Properties dbProps = new Properties();
        // Variables in the login, password and SID are substituted before the connection details
        // go to the SQL group.
        dbProps.put("user", substituteVarForConnection(loginText.getText()));
        dbProps.put("password", substituteVarForConnection(passwordText.getText()));
        dbProps.put("DataBaseName", substituteVarForConnection(sidText.getText()));
        String tabTitle = DesignerResources.format(getResourcePrefix() + "Page.sqlGroup.dialogTitle", //$NON-NLS-1$
                          new String[] {substituteVarForConnection(sidText.getText())});
        String driver = dataState.getDriver();
        // The URL is passed through StringUtil.replace for the SID, host and port in turn, each
        // time with the field's raw text and its substituteVarForConnection form;
        // checkForConnection repeats these same three steps, so the two must be changed together.
        String dbURL = dataState.getURLBase() + dataState.getDatabase();
        dbURL = StringUtil.replace(sidText.getText(), substituteVarForConnection(sidText.getText()), dbURL);
        dbURL = StringUtil.replace(hostText.getText(), substituteVarForConnection(hostText.getText()), dbURL);
        dbURL = StringUtil.replace(portText.getText(), substituteVarForConnection(portText.getText()), dbURL);
        sqlGroup.setDetailsProperties(driver, dbURL, dbProps, tabTitle);
    }

    protected boolean canPreview() {
        // Preview depends on the details button, which checkForConnection enables only after a
        // connection check succeeds.
        return sqlGroup.isDetailsEnabled();
    }

    protected boolean checkForConnection() {
        String dbURL = dataState.getURLBase() + dataState.getDatabase();
        dbURL = StringUtil.replace(sidText.getText(), substituteVarForConnection(sidText.getText()), dbURL);
        dbURL = StringUtil.replace(hostText.getText(), substituteVarForConnection(hostText.getText()), dbURL);
        dbURL = StringUtil.replace(portText.getText(), substituteVarForConnection(portText.getText()), dbURL);
        // The inherited check gets the raw host and port texts but the substituted URL, together
        // with the login properties from getDBProps.
        if(super.checkForConnection(hostText.getText(), portText.getText(), dbURL, getDBProps())) {
            sqlGroup.enableDetailsButton(true);
            return true;
        } else {
            sqlGroup.enableDetailsButton(false);
            return false;
        }
    }

    protected Properties getDBProps() {
        Properties p = new Properties();
        // The login goes under both "login" and "user"; unlike setSQLGroupInfo, this set has no
        // "DataBaseName" entry.
        p.put("login", substituteVarForConnection(loginText.getText()));
        p.put("user", substituteVarForConnection(loginText.getText()));
        p.put("password", substituteVarForConnection(passwordText.getText()));
        return p;
    }

    protected void checkControlsForOverride() {
        super.checkControlsForOverride();
        // The SID field is shown in gray italics when the state says its "dbName" value comes from
        // an include, and in normal black otherwise.
        sidText.setFont(dataState.isFromInclude("dbName") ? italics : normal);
        sidText.setForeground(dataState.isFromInclude("dbName") ? gray : black);
    }

}
