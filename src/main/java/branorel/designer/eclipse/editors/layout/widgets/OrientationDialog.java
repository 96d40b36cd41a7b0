/*
 * Asks the user to pick horizontal or vertical through two radio buttons in a JFace dialog, and
 * exposes the choice as the label text of the chosen button. type is set only by handleEvent when
 * a button becomes selected, and buttonPressed clears it on cancel, so getType returns null after
 * cancel or when no button was clicked. Because the labels come from HORIZONTAL and VERTICAL, the
 * result is one of those two strings or null.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

public class OrientationDialog extends Dialog implements Listener {
    /**
     * Resolved once at class load; they double as button labels, so getType can be compared with
     * them using equals.
     */
    public static String VERTICAL = DesignerResources.getString("OrientationDialog.vertical");
    public static String HORIZONTAL = DesignerResources.getString("OrientationDialog.horizontal");

    public OrientationDialog(Shell parent) {
        super(parent);
    }

    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(DesignerResources.getString(
                    "OrientationDialog.title"));
    }

    /**
     * Cancel clears type before the superclass handles the button, so a choice made before
     * cancelling is discarded; OK keeps whatever handleEvent last stored.
     */
    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.CANCEL_ID) {
            type = null;
        }
        super.buttonPressed(buttonId);
    }

    /**
     * OK is the default button and is kept in okButton; cancel needs no field.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButton(parent, OK, IDialogConstants.OK_LABEL,
                                         true);
        createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL,
                     false);
    }


    protected Composite composite = null;
    protected Button horButton = null;
    protected Button verButton = null;
    protected Button okButton = null;

    /**
     * Builds a wrapping message label, a horizontal separator and a one-column composite holding
     * the two radio buttons, then registers their selection listeners, which can only happen after
     * both buttons exist.
     */
    protected Control createDialogArea(Composite parent) {
        GridData gData = null;
        Composite newComposite;
        this.composite = (Composite)super.createDialogArea(parent);
        Label label = new Label(this.composite, SWT.WRAP);
        label.setText(DesignerResources.getString(
                    "OrientationDialog.message"));
        gData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        gData.grabExcessHorizontalSpace = true;
        label.setLayoutData(gData);
        label.setFont(parent.getFont());
        Label sep = new Label(this.composite,SWT.SEPARATOR+SWT.HORIZONTAL);
        gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        gData.grabExcessHorizontalSpace = true;
        sep.setLayoutData(gData);
        newComposite = new Composite(this.composite,SWT.NONE);
        GridLayout ccgl = new GridLayout();
        ccgl.numColumns = 1;
        ccgl.marginHeight = 0;
        ccgl.marginWidth = 0;
        ccgl.verticalSpacing = 3;
        ccgl.horizontalSpacing = 0;
        newComposite.setLayout (ccgl);
        gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        gData.grabExcessHorizontalSpace = true;
        newComposite.setLayoutData (gData);
        horButton = new Button(newComposite, SWT.RADIO);
        horButton.setText(HORIZONTAL);
        horButton.setSelection(true);
        gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
        gData.grabExcessHorizontalSpace = true;
        horButton.setLayoutData(gData);
        verButton = new Button(newComposite, SWT.RADIO);
        verButton.setText(VERTICAL);
        horButton.setSelection(false);
        gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
        gData.grabExcessHorizontalSpace = true;
        verButton.setLayoutData(gData);
        addListeners();
        return this.composite;
    }

    protected void addListeners() {
        horButton.addListener(SWT.Selection, this);
        verButton.addListener(SWT.Selection, this);
    }

    /**
     * Records a button's text only when the event leaves that button selected, and deselects the
     * other so at most one stays selected; an event for a deselected button changes nothing.
     * Clicking vertical, for example, stores VERTICAL and unselects horizontal.
     */
    public void handleEvent(Event event) {
        Widget widget = event.widget;
        if (widget == horButton) {
            if (horButton.getSelection()) {
                type = horButton.getText();
                if (verButton.getSelection()) {
                    verButton.setSelection(false);
                }
            }
        }
        if (widget == verButton) {
            if (verButton.getSelection()) {
                type = verButton.getText();
                if (horButton.getSelection()) {
                    horButton.setSelection(false);
                }
            }
        }
    }


    protected String type = null;

    public String getType() {
        return type;
    }

}
