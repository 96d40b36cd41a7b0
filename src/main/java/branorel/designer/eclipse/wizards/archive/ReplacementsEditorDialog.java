/*
 * Dialog that shows a wrapping message, a separator and an EditableList of replacement rows,
 * filled from the Vector passed to the constructor. createDialogArea builds the widgets, then
 * calls init to copy that Vector into the list, then calls addListeners. Pressing OK copies the
 * list's values into retData before the superclass handles the button. getData therefore returns
 * null after Cancel or after closing the window without OK. setResizable changes the shell style,
 * and the change only counts if it is made before the shell is created.
 */
package branorel.designer.eclipse.wizards.archive;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ReplacementsEditorDialog extends Dialog implements Listener {
    
    // Minimum width in dialog units of this dialog
    protected static final int MINIMUM_WIDTH = 300;
    
    /**
     * Built in createDialogArea and null before then, so init and buttonPressed depend on the
     * dialog area already existing.
     */
    protected EditableList eList = null;
    protected Button okButton = null;
    
    /**
     * Starting at true does not change the shell style by itself; only a call to setResizable
     * does.
     */
    protected boolean resizable = true;
    
    /**
     * Input rows from the constructor; null leaves the list empty.
     */
    protected Vector data = null;
    /**
     * Stays null unless OK was pressed.
     */
    protected Vector retData = null;
    protected Composite composite = null;
    
    public ReplacementsEditorDialog(Shell parentShell, Vector data) {
        super(parentShell);
        this.data = data;
    }
    
    /* The following method should override Dialog's method.
     * It creates a new text label and an EditableList.
     */
    protected Control createDialogArea(Composite parent){
        Label label = null;
        
        composite = (Composite) super.createDialogArea(parent);
        
        // create message
        label = new Label(composite, SWT.WRAP);
        label.setText(DesignerResources.getString("ReplacementsEditorDialog.message")); //$NON-NLS-1$
        // This local named data hides the field of the same name, so the field holding the input
        // rows is left untouched here; init reads the field.
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        data.widthHint = convertHorizontalDLUsToPixels(MINIMUM_WIDTH);
        label.setLayoutData(data);
        label.setFont(parent.getFont());
        
        // Create separator
        (new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR)).setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
        
        // Create EditableList
        eList = new EditableList(composite, 12, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE);
        eList.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Column headings come from the resource bundle as a string array.
        eList.setColumns(DesignerResources.getStringArray("ReplacementsEditorDialog.eList.columns"));

        // Initialize
        init();
        
        // add listeners
        addListeners();
        
        return composite;
    }
    
    protected void createButtonsForButtonBar(Composite parent){
        okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
    
    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.OK_ID) {
            // Values are read before super.buttonPressed closes the dialog, because closing
            // disposes the list's widgets.
            retData = eList.getValues();
        }
        super.buttonPressed(buttonId);
    }
    
    
    /** Method to handle events triggered by all the
     *  widgets present on this Dialog.
     */
    public void handleEvent(Event event){
    }
    
    protected void addListeners(){
    }
    
    protected void init(){
        if (data!=null) {
            eList.setContent(data);
        }
    }
 

    protected void configureShell(Shell shell){

        super.configureShell(shell);
        
        // set title
        shell.setText(DesignerResources.getString("ReplacementsEditorDialog.title")); //$NON-NLS-1$

    }

    public Vector getData(){
        return retData;
    }
    
    public boolean getResizable(){
        return resizable;
    }
    
    public void setResizable(boolean resizable){
        this.resizable = resizable;
        // The RESIZE bit is the only difference between the two styles; both keep the trim and
        // application-modal bits.
        if(resizable){
            setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
        } else {
            setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        }
    }
    
}
