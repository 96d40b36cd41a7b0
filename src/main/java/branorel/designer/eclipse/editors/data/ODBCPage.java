/*
 * Builds and runs the data page for an ODBC connection. createPartControl lays out a connection
 * group, the SQL group, and the cache and variables groups. initializeControls fills those
 * controls from the shared DataEditorState, and handleEvent writes edits back into it. The list of
 * DSN names is fetched once, when the controls are built; from then on it decides whether the SQL
 * group's details button is enabled. setSQLGroupInfo needs the controls and sqlGroup to exist, and
 * it runs again after every login, password or DSN change.
 */
package branorel.designer.eclipse.editors.data;

import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.generator.ODBCSQLGenerator;
import branorel.server.designercomm.DesignerCommunications;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 *  The Data page for an ODBC data connection
 */
public class ODBCPage extends PasswordedSQLPage {

	protected Group odbcGroup;
	protected Label dsnLabel;
	protected Combo dsnCombo;
	/**
	 * DSN names returned by DesignerCommunications. After createPartControl this is never null,
	 * because a failed fetch leaves it as an empty Vector, so the contains() check in
	 * setSQLGroupInfo is always safe to call.
	 */
	protected Vector knownDSNs;



    /**
     *  Constructor for a DataPage with the given parameters
     */
    public ODBCPage(Composite parent, int style, DataEditorState dataState) {
        super(parent, style, dataState);
    }

    /**
     *  Creates the controls for the page
     */
    protected void createPartControl() {
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        setLayout(layout);

		// Connection settings sit in two columns: each label is right-aligned in the left column,
		// with its control to the right of it.
		odbcGroup = new Group(this, SWT.NULL);
		odbcGroup.setText(DesignerResources.getString("ODBCPage.odbcGroup.label"));
		GridLayout odbcLayout = new GridLayout();
		odbcLayout.numColumns = 2;
		odbcLayout.marginWidth = 3;
		odbcLayout.marginHeight = 3;
		odbcLayout.horizontalSpacing = 10;
		odbcGroup.setLayout(odbcLayout);
		GridData odbcData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING |
										GridData.HORIZONTAL_ALIGN_BEGINNING);
		odbcGroup.setLayoutData(odbcData);

        typeLabel = new Label(odbcGroup, SWT.NULL);
        typeLabel.setText(DesignerResources.getString("ODBCPage.typeLabel.label"));
        GridData typeLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        typeLabel.setLayoutData(typeLabelData);

		typeValueLabel = new Label(odbcGroup, SWT.NULL);
        typeValueLabel.setText(DesignerResources.getString("ODBCPage.typeValueLabel.label"));
        GridData typeValueLabelData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		typeValueLabel.setLayoutData(typeValueLabelData);

		createNDXIncludeCombo(odbcGroup);

        dsnLabel = new Label(odbcGroup, SWT.NULL);
        dsnLabel.setText(DesignerResources.getString("ODBCPage.dsnLabel.label"));
        GridData dsnLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        dsnLabel.setLayoutData(dsnLabelData);

        dsnCombo = new Combo(odbcGroup, SWT.DROP_DOWN | SWT.BORDER);
        GridData dsnComboData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        dsnCombo.setLayoutData(dsnComboData);
		try {
        	// The list is fetched only here. If the fetch fails, the combo has no items and
        	// knownDSNs is empty. The user can still type a DSN, but the details button then stays
        	// disabled for every name.
        	knownDSNs = DesignerCommunications.getODBCList();
			String[] items = new String[knownDSNs.size()];
			for (int i=0;i < knownDSNs.size();i++) {
				// A non-String element throws ClassCastException, which the catch below handles
				// like a failed fetch: knownDSNs is reset to empty and no items are set.
				items[i] = (String)knownDSNs.elementAt(i);
			}
			dsnCombo.setItems(items);
		} catch (Exception e) {
			knownDSNs = new Vector();
		}

        loginLabel = new Label(odbcGroup, SWT.NULL);
        loginLabel.setText(DesignerResources.getString("ODBCPage.loginLabel.label"));
        GridData loginLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        loginLabel.setLayoutData(loginLabelData);

        loginText = new Text(odbcGroup, SWT.BORDER);
        GridData loginTextData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		loginTextData.widthHint = 80;
        loginText.setLayoutData(loginTextData);

        passwordLabel = new Label(odbcGroup, SWT.NULL);
        passwordLabel.setText(DesignerResources.getString("ODBCPage.passwordLabel.label"));
        GridData passwordLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        passwordLabel.setLayoutData(passwordLabelData);

        passwordText = new Text(odbcGroup, SWT.BORDER);
		passwordText.setEchoChar('*');
        GridData passwordTextData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		passwordTextData.widthHint = 80;
        passwordText.setLayoutData(passwordTextData);

        dateFormatLabel = new Label(odbcGroup, SWT.NULL);
        dateFormatLabel.setText(DesignerResources.getString("ODBCPage.dateFormatLabel.label"));
        GridData dateFormatData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        dateFormatLabel.setLayoutData(dateFormatData);

        dateFormatCombo = new Combo(odbcGroup, SWT.DROP_DOWN | SWT.BORDER);
        GridData dateFormatComboData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        dateFormatCombo.setLayoutData(dateFormatComboData);
        dateFormatCombo.setItems(dateFormats);

        createReplaceNulls(odbcGroup);

        // In the outer two-column grid, sqlGroup takes the second column and spans three rows. The
        // cache and variables groups then stack under the connection group in the first column.
        sqlGroup = new SQLGroup(this, SWT.NULL, dataState);
        GridData sqlGroupData = new GridData(GridData.FILL_VERTICAL |
												GridData.HORIZONTAL_ALIGN_BEGINNING);
		sqlGroupData.verticalSpan = 3;
		sqlGroupData.grabExcessVerticalSpace = true;
        sqlGroup.setLayoutData(sqlGroupData);
		sqlGroup.setContentsButtonText(DesignerResources.getString("ODBCPage.sqlGroup.button.label"));

        dataCacheGroup = new DataCacheGroup(this, SWT.NULL, dataState);
        GridData dataCacheGroupData = new GridData(GridData.FILL_HORIZONTAL |
												GridData.VERTICAL_ALIGN_BEGINNING);
        dataCacheGroupData.grabExcessHorizontalSpace = true;
        dataCacheGroup.setLayoutData(dataCacheGroupData);

        dataVariablesGroup = new DataVariablesGroup(this, SWT.NULL, dataState);
        GridData dataVariablesGroupData = new GridData(GridData.FILL_HORIZONTAL |
												GridData.VERTICAL_ALIGN_BEGINNING);
        dataVariablesGroupData.grabExcessHorizontalSpace = true;
        dataVariablesGroup.setLayoutData(dataVariablesGroupData);

    }

    /**
     *  Initializes the controls on the page
     */
    protected void initializeControls() {
		// setSQLGroupInfo runs last because it reads the DSN, login and password text that the
		// lines before it have just set.
		super.initializeControls();
        sqlGroup.setSQLGenerator(new ODBCSQLGenerator());
        dsnCombo.setText(dataState.getDatabase());
        loginText.setText(dataState.getLogin());
        passwordText.setText(dataState.getLoginPassword());
        dateFormatCombo.setText(this.getDateFormatForCombo(dataState.getSimpleDateFormat()));
		setSQLGroupInfo();
    }

    /**
     *  Adds listeners to the page controls
     */
    protected void addListeners() {
        super.addListeners();
        // FocusOut and DefaultSelection are also handled, so a DSN typed by hand reaches dataState
        // when the user leaves the field or presses Enter, not only when an item is picked from
        // the list.
        dsnCombo.addListener(SWT.Selection, this);
        dsnCombo.addListener(SWT.FocusOut, this);
		dsnCombo.addListener(SWT.DefaultSelection, this);
    }

    /**
     *  Removes listeners to the page controls
     */
    protected void removeListeners() {
        super.removeListeners();
        // Removes the same three listeners that addListeners registers, so neither method leaves a
        // stray handler behind.
        dsnCombo.removeListener(SWT.Selection, this);
        dsnCombo.removeListener(SWT.FocusOut, this);
		dsnCombo.removeListener(SWT.DefaultSelection, this);
    }

    /**
     *  Does nothing for this page
     */
    protected void enableConnectButton() {
    }

    /**
     *  Processes events for the page
     */
    public void handleEvent(Event event) {
        Widget widget = event.widget;
        if (widget == loginText) {
			dataState.setLogin(loginText.getText());
			setSQLGroupInfo();
        } else if (widget == passwordText) {
			dataState.setLoginPassword(passwordText.getText());
			setSQLGroupInfo();
		} else if (widget == dsnCombo) {
			// Matching ignores case, so typing "sales" selects a listed "Sales" and the stored
			// name takes the list's spelling. If several items match, the last one stays selected.
			for (int i=0;i < dsnCombo.getItemCount();i++) {
				if (dsnCombo.getText().equalsIgnoreCase(dsnCombo.getItem(i))) {
					dsnCombo.select(i);
				}
			}
			// No list item matched, so the typed text is stored unchanged.
			if ((dsnCombo.getSelectionIndex() == -1)) {
				dataState.setDatabase(dsnCombo.getText());
			} else {
				dataState.setDatabase(dsnCombo.getItem(dsnCombo.getSelectionIndex()));
			}
			setSQLGroupInfo();
		} else {
			// Events from other widgets go to the parent class. The return skips notifyOfModify
			// here, so only login, password and DSN events reach that call.
			super.handleEvent(event);
			return;
		}

        notifyOfModify(event);
    }

	/**
	 *	Sets the ODBC data in the SQLGroup for the connection
	 */
	protected void setSQLGroupInfo() {
		Properties connectionProps = new Properties();
		// supply both user and login
		connectionProps.put("login",loginText.getText());
		connectionProps.put("user",loginText.getText());
		connectionProps.put("password",passwordText.getText());
		String detailsText = DesignerResources.format("ODBCPage.sqlGroup.dialogTitle",
									getDataBaseForConnection());
		// Driver and URL base come from dataState, not from this page's controls.
		String driver = dataState.getDriver();
		String urlBase = dataState.getURLBase();
		// The URL is the URL base followed by the resolved database name. For example, a base of
		// "jdbc:odbc:" and a resolved name "Sales" give "jdbc:odbc:Sales".
		String url = urlBase + getDataBaseForConnection();

		sqlGroup.setDetailsProperties(driver, url, connectionProps, detailsText);
		// An empty resolved name disables the details button. Otherwise it is enabled only when
		// the resolved name equals an entry in knownDSNs, and that comparison is case-sensitive
		// because Vector.contains uses equals.
		if (getDataBaseForConnection().length() == 0) {
			sqlGroup.enableDetailsButton(false);
		} else {
			// only known ODBC data sources
			if (knownDSNs.contains(getDataBaseForConnection())) {
				sqlGroup.enableDetailsButton(true);
			} else {
				sqlGroup.enableDetailsButton(false);
			}
		}
	}

	/**
	 * 	Returns the apparent connection database, taking the variable file into account
	 */
	protected String getDataBaseForConnection() {
		// If the variables map has a key equal to the combo text, that key's value is used instead
		// of the text. For example, combo text "DB1" with variables {DB1 -> Sales} resolves to
		// "Sales". With no map, or no such key, the raw text is returned.
		if (dataState.getVariables() != null && dataState.getVariables().containsKey(dsnCombo.getText())) {
			return (String)dataState.getVariables().get(dsnCombo.getText());
		} else {
			return dsnCombo.getText();
		}
	}

    /**
     *  Returns true if all required fields are filled in for a preview
     */
    protected boolean canPreview() {
		// Checks the raw combo text, not the name resolved through the variables, so any non-empty
		// entry passes this half of the test.
		return (dsnCombo.getText().length() > 0) && sqlGroup.canPreview();
    }

	/**
	 *	Returns the prefix of the properties in the resources file
	 *	which are used for this type of page.
	 */
	protected String getResourcePrefix() {
		return "ODBC";
	}

	/**
	 * 	Checks the datastate overrides and reflects that by gray text
	 *	in the controls.
	 */
	protected void checkControlsForOverride() {
		super.checkControlsForOverride();
		// Font and colour test the same "dbName" include flag: a value that comes from the include
		// shows in gray italics, and a locally set one in normal black text.
		dsnCombo.setFont(dataState.isFromInclude("dbName") ? italics : normal);
		dsnCombo.setForeground(dataState.isFromInclude("dbName") ? gray : black);
	}
}
