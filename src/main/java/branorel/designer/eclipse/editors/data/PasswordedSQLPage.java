/*
 * Abstract base for SQL data pages that need a login and password. It owns those two fields and
 * their labels. It registers this page as a Modify listener on them, on the date-format combo and
 * on the SQL, cache and variables groups, and routes their events. Subclasses must create every
 * listened control before addListeners runs, and must implement setSQLGroupInfo and
 * enableConnectButton, which handleEvent calls after each login or password change.
 */
package branorel.designer.eclipse.editors.data;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public abstract class PasswordedSQLPage extends AbstractSQLPage
{
    /**
     * Created by the subclass; declared here so handleEvent and the override check can reach them.
     */
    protected Label loginLabel;
    protected Text loginText;
    protected Label passwordLabel;
    protected Text passwordText;

    public PasswordedSQLPage(Composite parent, int style, DataEditorState state)
    {
        super(parent, style, state);
    }

    /**
     * Called after each login or password edit to refresh the SQL group's connection details.
     */
    protected abstract void setSQLGroupInfo();

    protected abstract void enableConnectButton();

    protected void addListeners()
    {
        super.addListeners();

        loginText.addListener(SWT.Modify, this);
        passwordText.addListener(SWT.Modify, this);
        dateFormatCombo.addListener(SWT.Modify, this);
        sqlGroup.addListener(SWT.Modify, this);
        dataCacheGroup.addListener(SWT.Modify, this);
        dataVariablesGroup.addListener(SWT.Modify, this);
    }

    protected void removeListeners()
    {
        super.removeListeners();

        loginText.removeListener(SWT.Modify, this);
        passwordText.removeListener(SWT.Modify, this);
        dateFormatCombo.removeListener(SWT.Modify, this);
        sqlGroup.removeListener(SWT.Modify, this);
        dataCacheGroup.removeListener(SWT.Modify, this);
        dataVariablesGroup.removeListener(SWT.Modify, this);
    }

    /**
     * Login and password edits update dataState and return without notifying. Date-format edits,
     * SQL-group edits and events claimed by handleVariableOrCacheEvent reach notifyOfModify at the
     * end. Any other widget returns silently.
     */
    public void handleEvent(Event event)
    {
        Widget widget = event.widget;

        if (widget == loginText)
        {
            dataState.setLogin(loginText.getText());
            setSQLGroupInfo();
            enableConnectButton();
            return;
        }
        else if (widget == passwordText)
        {
            dataState.setLoginPassword(passwordText.getText());
            setSQLGroupInfo();
            enableConnectButton();
            return;
        }
        else if (handleReplaceNullsEvent(event))
            notifyOfModify(event);
        else if (widget == dateFormatCombo)
            dataState.setSimpleDateFormat(stripExampleDate(dateFormatCombo.getText()));
        else if (widget != sqlGroup
            && !handleVariableOrCacheEvent(event))
            return;

        notifyOfModify(event);
    }

    protected void checkControlsForOverride()
    {
        super.checkControlsForOverride();

        // Login and password each show in italic gray when their include keys "login" and
        // "password" mark them as coming from an include.
        loginText.setFont(dataState.isFromInclude("login") ? italics : normal);
        loginText.setForeground(
            dataState.isFromInclude("login") ? gray : black
        );

        passwordText.setFont(dataState.isFromInclude("password") ? italics : normal);
        passwordText.setForeground(
            dataState.isFromInclude("password") ? gray : black
        );
    }
}
