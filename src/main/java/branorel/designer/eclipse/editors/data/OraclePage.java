/*
 * Builds and drives the editor page for an Oracle data source. createPartControl lays out host,
 * SID, port, login, password and date-format fields with a connect button. initializeControls
 * splits the stored database string on colons into host, port and SID, and handleEvent writes SID
 * edits back to the shared DataEditorState as host:port:SID through getDBURLName. setSQLGroupInfo
 * and checkForConnection each rebuild a connection URL from the state's URL base and database
 * string, and hand it with login properties to the SQL group or to the superclass connection
 * check.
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

public class OraclePage extends HostPortDataPage
{
    /**
     * Framing group for the connection fields; it is created first, so it takes the first cell of
     * the page's two-column grid.
     */
    protected Group group;
    protected Label sidLabel;
    /**
     * Holds the SID, the third colon-separated part of the database string; its edits are the only
     * field edits this class turns directly into a database string update.
     */
    protected Text sidText;

    public OraclePage(Composite parent, int style, DataEditorState state)
    {
        super(parent, style, state);
    }

    /**
     * Grid cells fill left to right, so with two page columns the connection group sits top left
     * and the SQL group, spanning three rows, sits to its right. The cache and variables groups
     * stack below the connection group. Inside the group, a left column holds label/field pairs
     * and a right column holds the port and connect button.
     */
    protected void createPartControl()
    {
        Composite composite = null;
        Composite composite2 = null;

        GridData data = null;
        GridLayout layout = null;

        layout = new GridLayout();

        // Setup the controls
        layout.numColumns = 2;

        setLayout(layout);

        group = new Group(this, SWT.NONE);
        group.setText(DesignerResources.getString("OraclePage.group.label")); //$NON-NLS-1$

        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 3;
        layout.marginHeight = 3;
        layout.horizontalSpacing = 10;

        group.setLayout(layout);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        group.setLayoutData(data);

        // Left column: each label is right-aligned beside its field in a two-column grid, so
        // controls must be added in label, field order to keep each pair on one row.
        composite = new Composite(group, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 10;
        composite.setLayout(layout);

        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        composite.setLayoutData(data);

        typeLabel = new Label(composite, SWT.NONE);
        typeLabel.setText(DesignerResources.getString("OraclePage.typeLabel.label")); //$NON-NLS-1$

        data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        typeLabel.setLayoutData(data);

        typeValueLabel = new Label(composite, SWT.NONE);
        typeValueLabel.setText(DesignerResources.getString("OraclePage.typeValueLabel.label")); //$NON-NLS-1$
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);

        typeValueLabel.setLayoutData(data);

        // The helper receives this composite, so whatever it adds lands between the type row and
        // the host row.
        createNDXIncludeCombo(composite);

        hostLabel = new Label(composite, SWT.NONE);
        hostLabel.setText(DesignerResources.getString("OraclePage.hostLabel.label")); //$NON-NLS-1$
        data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        hostLabel.setLayoutData(data);

        hostText = new Text(composite, SWT.BORDER);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        hostText.setLayoutData(data);

        sidLabel = new Label(composite, SWT.NONE);
        sidLabel.setText(DesignerResources.getString("OraclePage.sidLabel.label")); //$NON-NLS-1$
        data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        sidLabel.setLayoutData(data);

        sidText = new Text(composite, SWT.BORDER);
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        data.widthHint = 80;
        sidText.setLayoutData(data);

        loginLabel = new Label(composite, SWT.NONE);
        loginLabel.setText(DesignerResources.getString("OraclePage.loginLabel.label")); //$NON-NLS-1$
        data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        loginLabel.setLayoutData(data);

        loginText = new Text(composite, SWT.BORDER);
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        data.widthHint = 80;
        loginText.setLayoutData(data);

        passwordLabel = new Label(composite, SWT.NONE);
        passwordLabel.setText(DesignerResources.getString("OraclePage.passwordLabel.label")); //$NON-NLS-1$
        data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        passwordLabel.setLayoutData(data);

        passwordText = new Text(composite, SWT.BORDER);
        // Masks the password characters on screen only.
        passwordText.setEchoChar('*');
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        data.widthHint = 80;
        passwordText.setLayoutData(data);

        dateFormatLabel = new Label(composite, SWT.NONE);
        dateFormatLabel
            .setText(DesignerResources.getString("OraclePage.dateFormatLabel.label")); //$NON-NLS-1$
        data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        dateFormatLabel.setLayoutData(data);

        dateFormatCombo = new Combo(composite, SWT.DROP_DOWN | SWT.BORDER);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        dateFormatCombo.setLayoutData(data);
        // dateFormats is inherited; the combo is an editable drop-down, so a format not in the
        // list can also be typed.
        dateFormatCombo.setItems(dateFormats);

        createReplaceNulls(composite);

        addStayAliveCheckbox(composite);

        // Right column: a one-column composite whose rows are a blank spacer, the port row, then
        // the connect button.
        composite = new Composite(group, SWT.NONE);

        layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);

        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        composite.setLayoutData(data);

        // The empty label fills the first row, so the port row starts below the top of the left
        // column.
        new Label(composite, SWT.NONE)
            .setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_END));

        composite2 = new Composite(composite, SWT.NONE);

        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 10;

        composite2.setLayout(layout);

        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        composite2.setLayoutData(data);

        portLabel = new Label(composite2, SWT.NONE);
        portLabel.setText(DesignerResources.getString("OraclePage.portLabel.label")); //$NON-NLS-1$
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_END);
        portLabel.setLayoutData(data);

        portText = new Text(composite2, SWT.BORDER);
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_END);

        // The port box gets a 40-pixel width hint, half the 80 given to the SID, login and
        // password boxes.
        data.widthHint = 40;
        portText.setLayoutData(data);

        connectButton = new Button(composite, SWT.PUSH);
        connectButton.setText(DesignerResources.getString("OraclePage.connectButton.label")); //$NON-NLS-1$
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        connectButton.setLayoutData(data);

        // verticalSpan 3 lets the SQL group fill the right page column beside the connection,
        // cache and variables groups; grabExcessVerticalSpace gives it any leftover height.
        sqlGroup = new SQLGroup(this, SWT.NONE, dataState);
        data = new GridData(GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        data.verticalSpan = 3;
        data.grabExcessVerticalSpace = true;
        sqlGroup.setLayoutData(data);

        dataCacheGroup = new DataCacheGroup(this, SWT.NONE, dataState);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        dataCacheGroup.setLayoutData(data);

        dataVariablesGroup = new DataVariablesGroup(this, SWT.NONE, dataState);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        dataVariablesGroup.setLayoutData(data);
    }

    /**
     * Loads the controls from dataState, then sets the connect-button state, tests the connection
     * and pushes details to the SQL group, in that order, because the last two read the freshly
     * filled fields.
     */
    protected void initializeControls()
    {
        super.initializeControls();

        sqlGroup.setWildcardCharacter(DesignerResources.getString("SQLBuilderWizard.wildcard.Oracle"));

        String host, port, sid;
        String url = dataState.getDatabase();

        // StringTokenizer drops empty tokens. "dbhost:1521:ORCL" yields host dbhost, port 1521 and
        // SID ORCL. "dbhost::ORCL" yields only two tokens, so ORCL lands in the port field and the
        // SID is left blank. Tokens past the third are ignored.
        StringTokenizer tokenizer = new StringTokenizer(url, ":");

        if (tokenizer.hasMoreTokens())
        {
            host = tokenizer.nextToken();

            // A single trailing backslash is removed from each part, e.g. "dbhost\" becomes
            // "dbhost"; the same rule repeats for port and SID.
            if (host.endsWith("\\"))
                host = host.substring(0, host.length() - 1);

            hostText.setText(host);
        }

        if (tokenizer.hasMoreTokens())
        {
            port = tokenizer.nextToken();

            if (port.endsWith("\\"))
                port = port.substring(0, port.length() - 1);

            portText.setText(port);
        }

        if (tokenizer.hasMoreTokens())
        {
            sid = tokenizer.nextToken();

            if (sid.endsWith("\\"))
                sid = sid.substring(0, sid.length() - 1);

            sidText.setText(sid);
        }

        // The default port fills in only when no port token was found or the token was empty after
        // stripping, e.g. a port token of "\".
        if (portText.getText().length() == 0)
            portText.setText(DesignerResources.getString("OraclePage.defaultOraclePort"));

        loginText.setText(dataState.getLogin());
        passwordText.setText(dataState.getLoginPassword());

        dateFormatCombo.setText(
            getDateFormatForCombo(dataState.getSimpleDateFormat())
        );

        // turn on/off the connect button
        enableConnectButton();
        // Its result is ignored here; the call matters only because it enables or disables the SQL
        // group's details button.
        checkForConnection();
        setSQLGroupInfo();
    }

    /**
     * Every listener added here must be removed in removeListeners; all of them route to
     * handleEvent on this page.
     */
    protected void addListeners()
    {
        super.addListeners();
        connectButton.addListener(SWT.Selection, this);
        hostText.addListener(SWT.Modify, this);
        sidText.addListener(SWT.Modify, this);
        portText.addListener(SWT.Modify, this);
    }

    protected void removeListeners()
    {
        super.removeListeners();
        connectButton.removeListener(SWT.Selection, this);
        hostText.removeListener(SWT.Modify, this);
        sidText.removeListener(SWT.Modify, this);
        portText.removeListener(SWT.Modify, this);
    }

    /**
     * Inverse of the parse in initializeControls: host dbhost, port 1521 and SID ORCL give
     * "dbhost:1521:ORCL". An empty port or SID still leaves its colon, so "dbhost::" is possible.
     */
    protected String getDBURLName()
    {
        return hostText.getText() + ":" + portText.getText() + ":" + sidText.getText();
    }

    /**
     * Only SID edits and connect clicks are handled here. Every other widget, including host and
     * port edits, goes to the superclass and returns early.
     */
    public void handleEvent(Event event)
    {
        Widget widget = event.widget;
        if (widget == sidText)
        {
            dataState.setDatabase(getDBURLName());
            setSQLGroupInfo();
            enableConnectButton();

            // Marks the event with DONOTEXECUTE before it is passed to notifyOfModify.
            event.detail = DONOTEXECUTE;
        }
        else if (widget == connectButton)
        {
            // The connection flag is cleared before testing, so a failed check leaves it false and
            // returns without notifying of a modification.
            setConnectionFlag(false);

            if (!checkForConnection())
            {
                return;
            }

            setSQLGroupInfo();
        }
        else
        {
            super.handleEvent(event);
            return;
        }

        notifyOfModify(event);
    }

    /**
     * Host, SID and login must all be non-empty. Each label is coloured separately, so every
     * missing field shows in the error colour at once. Password and port are not checked.
     */
    protected void enableConnectButton()
    {
        boolean failed = false;

        if (hostText.getText().length() == 0)
        {
            hostLabel.setForeground(DesignerResources.getColor("wizard.error"));
            failed = true;
        }
        else
        {
            hostLabel.setForeground(DesignerResources.getColor("wizard.ok"));
        }

        if (sidText.getText().length() == 0)
        {
            sidLabel.setForeground(DesignerResources.getColor("wizard.error"));
            failed = true;
        }
        else
        {
            sidLabel.setForeground(DesignerResources.getColor("wizard.ok"));
        }

        if (loginText.getText().length() == 0)
        {
            loginLabel.setForeground(DesignerResources.getColor("wizard.error"));
            failed = true;
        }
        else
        {
            loginLabel.setForeground(DesignerResources.getColor("wizard.ok"));
        }

        connectButton.setEnabled(!failed);
    }

    /**
     * Rebuilds the SQL group's connection details from the current fields, each run through
     * substituteVarForConnection; the dialog title uses the substituted SID.
     */
    protected void setSQLGroupInfo()
    {
        Properties props = new Properties();

        props.put("user", substituteVarForConnection(loginText.getText()));
        props.put("password", substituteVarForConnection(passwordText.getText()));
        props.put("DataBaseName", substituteVarForConnection(sidText.getText()));

        String dlgTitle = DesignerResources
            .format("OraclePage.sqlGroup.dialogTitle",
            substituteVarForConnection(sidText.getText()));

        String driver = dataState.getDriver();
        String url = dataState.getURLBase();
        // The URL is the state's URL base followed by the stored host:port:SID string that
        // handleEvent writes.
        url += dataState.getDatabase();

        // The SID, host and port each pass their raw text and substituted form to
        // StringUtil.replace over the URL, in that order. checkForConnection repeats these same
        // steps, so a change here must be made in both places.
        url =
            StringUtil.replace(
                sidText.getText(),
                substituteVarForConnection(sidText.getText()),
                url);

        url =
            StringUtil.replace(
                hostText.getText(),
                substituteVarForConnection(hostText.getText()),
                url);

        url =
            StringUtil.replace(
                portText.getText(),
                substituteVarForConnection(portText.getText()),
                url);

        sqlGroup.setDetailsProperties(driver, url, props, dlgTitle);
    }

    /**
     * Preview is allowed exactly when the SQL group's details button is enabled, which
     * checkForConnection sets.
     */
    protected boolean canPreview()
    {
        return sqlGroup.isDetailsEnabled();
    }

    protected String getResourcePrefix()
    {
        return "Oracle";
    }

    /**
     * Builds the same substituted URL as setSQLGroupInfo and tests it through the superclass with
     * the raw host and port text and getDBProps. The result is both returned and used to enable
     * the details button.
     */
    protected boolean checkForConnection()
    {
        String url = dataState.getURLBase();
        url += dataState.getDatabase();

        url =
            StringUtil.replace(
                sidText.getText(),
                substituteVarForConnection(sidText.getText()),
                url);

        url =
            StringUtil.replace(
                hostText.getText(),
                substituteVarForConnection(hostText.getText()),
                url);

        url =
            StringUtil.replace(
                portText.getText(),
                substituteVarForConnection(portText.getText()),
                url);

        // check for alive
        if (super.checkForConnection(
                hostText.getText(),
                portText.getText(),
                url,
                getDBProps()))
        {
            sqlGroup.enableDetailsButton(true);

            return true;
        }
        else
        {
            sqlGroup.enableDetailsButton(false);

            return false;
        }
    }

    protected Properties getDBProps()
    {
        Properties db = new Properties();

        // The login goes under both the "login" and "user" keys, whereas setSQLGroupInfo sets only
        // "user".
        db.put("login", substituteVarForConnection(loginText.getText()));
        db.put("user", substituteVarForConnection(loginText.getText()));
        db.put("password", substituteVarForConnection(passwordText.getText()));

        return db;
    }

    /**
     * The SID follows the include key "dbName" and is shown in italic gray when it comes from an
     * include.
     */
    protected void checkControlsForOverride()
    {
        super.checkControlsForOverride();

        sidText.setFont(dataState.isFromInclude("dbName") ? italics : normal);
        sidText.setForeground(
            dataState.isFromInclude("dbName") ? gray : black
        );
    }
}
