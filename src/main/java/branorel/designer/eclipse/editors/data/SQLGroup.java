/*
 * A data-editor panel for editing an SQL query in a multi-line text field. Around the field are a
 * column-names checkbox and three buttons: one applies the query, one opens a details dialog, and
 * one launches an SQL builder wizard. Typed edits reach the shared DataEditorState through a
 * delayed listener that stores the text with DONOTEXECUTE. The apply button and an accepted wizard
 * store it with EXECUTE instead, and every path then calls notifyOfModify. When hideUseLine is
 * set, the field shows the query without its leading use line, and determineSql() prepends "use
 * <dataBase>" when the text is read back.
 */
package branorel.designer.eclipse.editors.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.SQLBuilderWizard;
import branorel.designer.eclipse.sqlbuilder.generator.SQLGenerator;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class SQLGroup extends AbstractDataPage implements Listener
{
    /****************************************************************************
     *
     * Member Variables
     *
     ***************************************************************************/
    public static final int DEFAULT_NUM_ROWS = 8;

    //The sql group
    protected Group sqlGroup = null;

    //Composite
    protected Label includeColumnsLabel = null;
    protected Button includeColumnsCheck = null;
    protected Button showContentsButton = null;
    protected MultiLineText sqlText = null;
    /**
     * Receives Modify and Dispose events from sqlText and forwards them, after the delay
     * configured in the constructor, to delayedSQLTextListener.
     */
    protected DelayedModifyListener sqlListener = null;

    protected int numRows = DEFAULT_NUM_ROWS;

    //The name of our database
    protected String dataBase = null;

    //Hide the use command line
    protected boolean hideUseLine = false;

    //Details dialog
    protected DataDetailsDialog dialog = null;
    /**
     * Enabled only while the trimmed result of determineSql() is non-empty; enableApplyButton()
     * re-evaluates it.
     */
    protected Button applyButton = null;

    //Generator
    protected SQLGenerator generator = new SQLGenerator();

    /**
     * Set on every Modify from sqlText and cleared after an apply or a builder run. An apply click
     * does nothing while this flag is false.
     */
    protected boolean sqlChanged = false;

    protected Button useBuilderButton = null;

    /**
     * Passed to the builder wizard on each run. setWildcardCharacter() falls back to "*" when
     * given null.
     */
    protected String wildcardCharacter =
        DesignerResources.getString("SQLBuilderWizard.wildcard.standard");

    //Fonts to indcated if the information has been overridden or not.
    protected Font normal, italics;
    /**
     * Chosen by checkControlsForOverride(): italics and gray when the SQL comes from an include,
     * normal and black otherwise.
     */
    protected Color black, gray;

    /**
     * Created in createPartControl() and attached to sqlListener only while the main listeners are
     * installed.
     */
    protected Listener delayedSQLTextListener;

    /****************************************************************************
     *
     * Constructors
     *
     ***************************************************************************/
    public SQLGroup(Composite parent, int style, DataEditorState data_state)
    {
        this(parent, style, data_state, DEFAULT_NUM_ROWS);
    }
    public SQLGroup(Composite parent, int style, DataEditorState data_state, int num_rows)
    {
        this(parent, style, data_state, num_rows, false);
    }
    /**
     * Fonts and colors are created before createPartControl() and initializeControls() because
     * checkControlsForOverride() reads them. The dialog is built last because only event handlers
     * use it.
     */
    public SQLGroup(Composite parent, int style, DataEditorState data_state, int num_rows, boolean no_usage)
    {
        super(parent, style, data_state);

        hideUseLine = no_usage;

        //Save the number of rows requested
        numRows = num_rows;

        // Created before createPartControl(), since addMainListeners() registers this listener on
        // the text field.
        sqlListener = new DelayedModifyListener(2000);

        normal = new Font(getDisplay(), new FontData("Tahoma", 8, SWT.NONE));
        italics = new Font(getDisplay(), new FontData("Tahoma", 8, SWT.ITALIC));
        black = Util.getSWTColor(getDisplay(), java.awt.Color.black);
        gray = Util.getSWTColor(getDisplay(), java.awt.Color.gray);

        createPartControl();

        //Fill in the controls
        initializeControls();

        addListeners();

        dialog = new DataDetailsDialog(getShell());
    }

    /****************************************************************************
     *
     * Methods
     *
     ***************************************************************************/
    protected void createPartControl()
    {
        Composite composite = null;

        GridLayout grid_layout = new GridLayout();
        grid_layout.numColumns = 1;
        grid_layout.marginWidth = 0;
        grid_layout.marginHeight = 0;
        this.setLayout(grid_layout);

        //Create the sql group
        sqlGroup = new Group(this, SWT.NONE);
        sqlGroup.setText(DesignerResources.getString("DataCacheGroup.sqlGroup.label"));
        GridLayout sql_layout = new GridLayout();
        sql_layout.numColumns = 1;
        sql_layout.marginHeight = 3;
        sql_layout.marginWidth = 3;
        sqlGroup.setLayout(sql_layout);
        GridData sql_data = new GridData(GridData.FILL_BOTH);
        sql_data.grabExcessVerticalSpace = true;
        sql_data.grabExcessVerticalSpace = true;
        sqlGroup.setLayoutData(sql_data);

        //Create the controls
        composite = new Composite(sqlGroup, SWT.NONE);
        GridLayout composite_layout = new GridLayout();
        // Five columns hold the checkbox, its label, the show-contents button, the apply button
        // and the builder button, in the order they are created below.
        composite_layout.numColumns = 5;
        composite_layout.horizontalSpacing = 6;
        composite.setLayout(composite_layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

        includeColumnsCheck = new Button(composite, SWT.CHECK);
        GridData data_object = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        includeColumnsCheck.setLayoutData(data_object);
        includeColumnsLabel = new Label(composite, SWT.NONE);
        includeColumnsLabel.setText(DesignerResources.getString("SQLGroup.includeColumnsLabel.label"));
        // The label grabs the spare horizontal space, which pushes the three buttons to the right
        // end of the row.
        data_object = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        includeColumnsLabel.setLayoutData(data_object);
        showContentsButton = new Button(composite, SWT.PUSH);
        showContentsButton.setText(DesignerResources.getString("SQLGroup.showContentsButton.label"));
        // Stays disabled until enableDetailsButton(true) is called, and so does the builder
        // button.
        showContentsButton.setEnabled(false);
        applyButton = new Button(composite, SWT.PUSH);
        applyButton.setText(DesignerResources.getString("SQLGroup.executeButton.label"));

        delayedSQLTextListener =
            new Listener()
            {
                public void handleEvent(Event event)
                {
                    if(dataState == null) return;

                    // Events from this delayed path carry DONOTEXECUTE in detail, while the apply and
                    // builder paths use EXECUTE, so receivers of notifyOfModify can tell them apart.
                    event.detail = DONOTEXECUTE;

                    String sql_data = determineSql();
                    dataState.setSQL(sql_data);
                    notifyOfModify(event);
                    // Runs after notifyOfModify, so listeners see the event before the state's
                    // include check is refreshed.
                    dataState.checkInclude(false);
                }
            };

        useBuilderButton = new Button(composite, SWT.PUSH);
        useBuilderButton.setText(DesignerResources.getString("DatabaseWizardPage.useBuilderButton.label"));
        useBuilderButton.setEnabled(false);

        sqlText = new MultiLineText(sqlGroup, SWT.NONE, -1, -1);
        sqlText.setModelessDialog(true);
        GridData multi_data = new GridData(GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_CENTER);
        multi_data.grabExcessVerticalSpace = true;
        // The width hint is the group's preferred width at this point, which the button row sets,
        // minus 20 pixels.
        multi_data.widthHint = sqlGroup.computeSize(-1, -1).x - 20;
        sqlText.setLayoutData(multi_data);
    }

    /**
     * Only the panel's own Dispose event is wired here. The widget listeners are attached and
     * detached by initializeControls().
     */
    protected void addListeners()
    {
        addListener(SWT.Dispose, this);
    }

    /**
     * Modify events from sqlText go both to sqlListener, for the delayed store into the state, and
     * to this handler, for immediate apply-button enabling and the sqlChanged flag.
     */
    protected void addMainListeners()
    {
        includeColumnsCheck.addListener(SWT.Selection, this);
        showContentsButton.addListener(SWT.Selection, this);
        useBuilderButton.addListener(SWT.Selection, this);
        applyButton.addListener(SWT.Selection, this);

        sqlText.addListener(SWT.Modify, sqlListener);
        sqlText.addListener(SWT.Dispose, sqlListener);
        sqlText.addListener(SWT.Modify, this);

        sqlListener.addListener(delayedSQLTextListener);
    }

    /**
     * Must mirror addMainListeners() exactly, so that initializeControls() can refill the controls
     * without its own changes being stored or notified.
     */
    protected void removeMainListeners()
    {
        includeColumnsCheck.removeListener(SWT.Selection, this);
        showContentsButton.removeListener(SWT.Selection, this);
        useBuilderButton.removeListener(SWT.Selection, this);
        applyButton.removeListener(SWT.Selection, this);

        sqlText.removeListener(SWT.Modify, sqlListener);
        sqlText.removeListener(SWT.Dispose, sqlListener);
        sqlText.removeListener(SWT.Modify, this);

        sqlListener.removeListener(delayedSQLTextListener);
    }

    protected void initializeControls()
    {
        // With no state the controls are left untouched, and the main listeners are not attached
        // either.
        if(dataState == null) return;

        removeMainListeners();

        //Set the SQL
        setSQLText(dataState.getSQL());

        //Set the inclusion of columns
        includeColumnsCheck.setSelection(dataState.getIncludeColumnNames());

        //Set any overridable control values
        checkControlsForOverride();

        //Set the enabled state of the apply button
        enableApplyButton();

        addMainListeners();
    }

    protected void setSQLText(String sql)
    {
        sqlText.setText(sql);

        // Drops the first line when it contains "use " (the use line that determineSql() adds); the
        // other lines stay. Each kept line is re-terminated with "\n", so the result ends in a
        // newline. Empty text is left as set.
        if(hideUseLine) {
            //Remove the use line
            String sql_text = sqlText.getText();
            StringBuffer the_sql = new StringBuffer();

            // Empty text is left as it is. For example, "use sales\nselect 1" becomes "select
            // 1\n", while plain "select 1" becomes "select 1\n".
            if(sql_text.length() > 0) {
                BufferedReader reader = new BufferedReader(new StringReader(sql_text));

                try {
                    String buffer = reader.readLine();
                    boolean first = true;
                    while(buffer != null) {
        
                        if(!first || buffer.indexOf("use ") == -1) {
                            the_sql.append(buffer + "\n");
                        }

                        first = false;
                        buffer = reader.readLine();
                    }
                }
                catch(IOException e) {
                    e.printStackTrace();
                }

                sqlText.setText(the_sql.toString());
            }
        }
    }

    /**
     * With hideUseLine set, determineSql() always contains at least "use " plus the database name,
     * so the trimmed length is non-zero even when the field is empty.
     */
    protected void enableApplyButton()
    {
        String sql = determineSql();
        int length = sql.trim().length();
        applyButton.setEnabled((length > 0));
    }

    public void refreshControls()
    {
        initializeControls();
    }

    /**
     * Example: with hideUseLine set, dataBase "sales" and field text "select 1", this returns "use
     * sales\nselect 1". A null dataBase is concatenated as "null".
     */
    public String determineSql()
    {
        String sql_data = sqlText.getText();

        if(hideUseLine) {
            sql_data = "use " + dataBase + "\n" + sqlText.getText();
        }

        return(sql_data);
    }

    /**
     * Dispatches on the source widget. The apply and builder branches return early, the checkbox
     * branch falls through harmlessly, and only the panel's own Dispose event reaches
     * disposeEvent().
     */
    public void handleEvent(Event event)
    {
        if(dataState == null) return;

        if(event.type != SWT.Dispose) {
            Widget widget = event.widget;

            //Enable the apply button
            if(widget == sqlText) {
                enableApplyButton();
                // Any edit, including one made programmatically while listeners are attached,
                // marks the SQL as changed so the next apply click stores and executes it.
                sqlChanged = true; 
            }

            // An apply click with no pending change skips this branch and matches none of the
            // later branches, so it has no effect.
            if((widget == applyButton) && sqlChanged) {
                //Set the temporary information
                event.detail = EXECUTE;
                String sql_data = determineSql();
                dataState.setSQL(sql_data);

                //Notify of modification
                notifyOfModify(event);

                sqlChanged = false;
                return;
            }

            if(widget == useBuilderButton) {
                if(handleBuilderButton()) {
                    //Set the temporary information
                    event.detail = EXECUTE;
                    String sql_data = determineSql();
                    dataState.setSQL(sql_data);

                    //Notify of modification
                    notifyOfModify(event);
                }

                // Cleared even when the wizard is cancelled.
                sqlChanged = false;
                return;
            }

            if(widget == includeColumnsCheck) {
                dataState.setIncludeColumnNames(includeColumnsCheck.getSelection());
                // The detail field is left as SWT delivered it, so receivers cannot tell this
                // event apart by EXECUTE or DONOTEXECUTE.
                notifyOfModify(event);
            }

            if(widget == showContentsButton) {
                showContents();
                return;
            }
        }

        if(event.widget == this) {
            disposeEvent(event);
        }
    }

    /**
     * Builds the wizard from the connection settings that setDetailsProperties() placed in the
     * details dialog. It returns true, after loading the generated SQL into the field, unless the
     * dialog ends with CANCEL.
     */
    protected boolean handleBuilderButton()
    {
        //Create the SQL builder wizard
        SQLBuilderWizard wizard =
            new SQLBuilderWizard(dialog.getClassName(),
                                 dialog.getDBURL(),
                                 dialog.getDBProperties(),
                                 null);

        //Set the options
        wizard.setWildcardChar(wildcardCharacter);
        wizard.setGenerator(generator);

        WizardDialog wizard_dialog = new WizardDialog(getShell(), wizard);
        wizard_dialog.setPageSize(510, 430);
        wizard_dialog.open();

        // Any return code other than CANCEL counts as accepted.
        if(wizard_dialog.getReturnCode() != Window.CANCEL) {
            setSQLText(wizard.getSQL());
            return(true);
        }

        return(false);
    }

    /**
     * A null label is shown as an empty string, and setContentsButtonText() follows the same rule.
     */
    public void setGroupLabel(String text)
    {
        if(text == null) {
            sqlGroup.setText("");
        }
        else {
            sqlGroup.setText(text);
        }
    }

    public void setContentsButtonText(String text)
    {
        if(text == null) {
            showContentsButton.setText("");
        }
        else {
            showContentsButton.setText(text);
        }
    }

    /**
     * Property: hideUseLine
     * Hide the use line or not.  If true, this will remove the expected
     * use line from the sql data and replace it with nothing.  If the use
     * line is not present, then the sql text is not modified.
     *
     * @param no_usage whether to hide the use line.
     */
    public void setHideUseLine(boolean no_usage)
    {
        // Clearing the flag does not restore a removed use line; it only stops determineSql() from
        // prepending one.
        hideUseLine = no_usage;

        if(hideUseLine) {
            //Determine if the sql contains use on the first line
            String sql_text = sqlText.getText();

            if(sql_text.length() == 0) {
                return;
            }

            BufferedReader reader = new BufferedReader(new StringReader(sql_text));
            try {
                String buffer = reader.readLine();
                // buffer cannot be null here because the empty-text case has already returned.
                int index = buffer.indexOf("use ");

                if(index != -1) {
                    //Remove the use line from the sql text
                    int end = buffer.length();
                    // Unlike setSQLText(), this keeps the remaining lines exactly as they are. For
                    // example, "use sales\r\nselect 1" becomes "select 1", with the original line
                    // ending consumed and no newline added.
                    if(end < sql_text.length() && sql_text.charAt(end) == '\r') end++;
                    if(end < sql_text.length() && sql_text.charAt(end) == '\n') end++;
                    sql_text = sql_text.substring(end);
                    sqlText.setText(sql_text);
                }
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The field text is written back unchanged. Only what determineSql() produces changes, through
     * the new dataBase.
     */
    public void setDataBase(String database)
    {
        dataBase = database;

        String sql_text = sqlText.getText();

        //Reset the sql text
        sqlText.setText(sql_text);
    }

    public String getDatabase()
    {
        return(dataBase);
    }

    /**
     * These settings feed both the details dialog and the connection that the builder wizard
     * opens.
     */
    public void setDetailsProperties(String database, String url, Properties props, String login)
    {
        dialog.setDetailsProperties(database, url, props, login);
    }

    protected void showContents()
    {
        dialog.open();
    }

    /**
     * Both buttons depend on the same connection details, so they are enabled together.
     * isDetailsEnabled() reads only the show-contents button.
     */
    public void enableDetailsButton(boolean large_info)
    {
        useBuilderButton.setEnabled(large_info);
        showContentsButton.setEnabled(large_info);
    }

    /**
     * This determines if the preview button can be set or not.  This is so
     * that only thoses dataEditorPages that have the ability to modify the
     * state of the data cache can activate this button.
     * 
     * @return If this editorPage can modify the data cache state.
     */
    protected boolean canPreview()
    {
        // Refreshes the apply button as a side effect. It returns false for empty text or for text
        // that equals just "use <dataBase>\n".
        enableApplyButton();

        return((sqlText.getText().length() > 0)
               && !sqlText.getText().equals("use " + dataBase + "\n"));
    }

    public void setSQLGenerator(SQLGenerator generator)
    {
        // A null argument is replaced by a default generator, so handleBuilderButton() always has
        // one to pass.
        this.generator = (generator == null ? new SQLGenerator() : generator);
    }

    public SQLGenerator getSQLGenerator()
    {
        return(generator);
    }

    public void setWildcardCharacter(String wildcard_character)
    {
        wildcardCharacter = (wildcard_character != null ? wildcard_character : "*");
    }

    public boolean isDetailsEnabled()
    {
        return(showContentsButton.getEnabled());
    }

    protected String getResourcePrefix()
    {
        return("");
    }

    /**
     * Each property is compared before it is set, so a refresh that changes nothing leaves the
     * widget untouched.
     */
    protected void checkControlsForOverride()
    {
        Font use_font = dataState.isFromInclude("sql") ? italics : normal;

        if(!(sqlText.getFont().equals(use_font))) {
            sqlText.setFont(use_font);
        }

        Color use_color = dataState.isFromInclude("sql") ? gray : black;

        if(!(sqlText.getForeground().equals(use_color))) {
            sqlText.setForeground(use_color);
        }
    }
}
