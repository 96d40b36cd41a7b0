/*
 * Abstract base for SQL pages whose connection is set by host and port fields plus a stay-alive
 * checkbox. Subclasses create these controls (addStayAliveCheckbox builds the checkbox pair) and
 * implement getDBURLName, which is called to rebuild the stored database whenever host or port is
 * edited. The subclass must create the controls before addListeners, removeListeners,
 * checkControlsForOverride or initializeControls run, because each of them uses the controls.
 * Events this class doesn't handle are passed on to the superclass unchanged.
 */
package branorel.designer.eclipse.editors.data;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public abstract class HostPortDataPage extends PasswordedSQLPage {
    protected Label hostLabel;
    protected Text hostText;
    protected Label portLabel;
    protected Text portText;
    protected Label stayAliveLabel;
    protected Button stayAliveCheck;
    protected Button connectButton;

    public HostPortDataPage(Composite parent, int style, DataEditorState state) {
        super(parent, style, state);
    }

    protected void addListeners() {
        super.addListeners();

        hostText.addListener(SWT.Modify, this);
        portText.addListener(SWT.Modify, this);
        stayAliveCheck.addListener(SWT.Selection, this);
    }

    protected void removeListeners() {
        super.removeListeners();

        hostText.removeListener(SWT.Modify, this);
        portText.removeListener(SWT.Modify, this);
        stayAliveCheck.removeListener(SWT.Selection, this);
    }

    public void handleEvent(Event event) {
        Widget source = event.widget;

        // Either field changing stores both host and port before the URL is rebuilt, so
        // getDBURLName always sees the current pair.
        if (source == hostText || source == portText) {
            dataState.setPort(portText.getText());
            dataState.setHostName(hostText.getText());
            dataState.setDatabase(getDBURLName());
            setSQLGroupInfo();
            enableConnectButton();
            event.detail = DONOTEXECUTE; // detail code passed on with the modify notification
        }
        else if (source == connectButton) {
            super.handleEvent(event);
            // Connect events are handled by the superclass but are then marked DONOTEXECUTE, the
            // same as host and port edits.
            event.detail = DONOTEXECUTE;
        }
        else if (source == stayAliveCheck) {
            // A stay-alive change leaves event.detail unchanged before the notification.
            dataState.setStayAlive(stayAliveCheck.getSelection());
        }
        else {
            super.handleEvent(event);
            // Returning here means this handler does not call notifyOfModify after the superclass
            // has handled the event.
            return; // Event.detail field is not changed
        }
        notifyOfModify(event);
    }

    abstract protected String getDBURLName();

    /**
     * Adds a right-aligned label followed by a checkbox, taking two cells in the parent's grid in
     * that order.
     */
    protected void addStayAliveCheckbox(Composite parent) {
        GridData data = null;

        stayAliveLabel = new Label(parent, SWT.NONE);
        stayAliveLabel.setText(DesignerResources.getString("JDBCPage.stayAliveLabel.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        stayAliveLabel.setLayoutData(data);

        stayAliveCheck = new Button(parent, SWT.CHECK);
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        stayAliveCheck.setLayoutData(data);
    }


     protected void checkControlsForOverride() {
        super.checkControlsForOverride();

        // Host and port are both checked against the "dbName" include flag, so they appear
        // inherited together with the database name.
        hostText.setFont(dataState.isFromInclude("dbName") ? super.italics : super.normal);
        hostText.setForeground(dataState.isFromInclude("dbName") ? super.gray : super.black);
        portText.setFont(dataState.isFromInclude("dbName") ? super.italics : super.normal);
        portText.setForeground(dataState.isFromInclude("dbName") ? super.gray : super.black);
     }




	 protected void initializeControls() {
		 // The checkbox is set from stored state before the superclass initializes its own
		 // controls.
		 stayAliveCheck.setSelection(dataState.getStayAlive());
		 super.initializeControls();
 	 }

}
