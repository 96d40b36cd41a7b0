/*
 * A modal dialog that lets the user pick a cell style from a read-only style list for one project.
 * The starting style passed to the constructor is preselected when the dialog area is built.
 * Pressing OK copies the combo text back into cellStyle, with "Undefined" mapped to null, so
 * getCellStyle gives the choice after the dialog closes. Cancel leaves the starting value in
 * place.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.StyleCombo;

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

public class CellEditor extends Dialog implements Listener 
{
    /**
     * Width in dialog units, not pixels; createDialogArea converts it into the message label's
     * width hint, so it sets how wide the dialog opens.
     */
    protected final int MINIMUM_WIDTH   = 400;

    protected Composite composite       = null;
    protected Composite panel           = null;
    protected Button    okButton        = null;
    /**
     * Starts true, but the shell style is only changed when setResizable is called.
     */
    protected boolean   resizable       = true;
    
    protected String    projectName     = null;
    protected Label     cellStyleLabel  = null;
    protected StyleCombo    cellStyleCombo	= null;
    protected String    cellStyle       = null;

    public CellEditor(Shell parentShell, String projectName, String cellStyle)
    {
        super(parentShell);
        this.projectName = projectName;
        this.cellStyle   = cellStyle;
    }

    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(DesignerResources.getString("CellEditor.title"));
    }

    protected void buttonPressed(int buttonId)
    {
        // Only OK reads the combo, so after Cancel getCellStyle still returns the value given to
        // the constructor. The combo exists because the dialog area is built before any button can
        // be pressed.
        if(buttonId == IDialogConstants.OK_ID)
        {
            // "Undefined" means no cell style
            cellStyle = cellStyleCombo.getText().equals("Undefined") == false ? cellStyleCombo.getText() : null;
        }

        super.buttonPressed(buttonId);
    }

    protected void createButtonsForButtonBar(Composite parent)
    {
        // OK is the default button, so Enter confirms the selection.
        okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        okButton.setEnabled(true);
    }
    
    protected Control createDialogArea(Composite parent)
    {

        Label           sep            = null;
        Label           messageLabel   = null;
        GridLayout      layout         = null;
        GridData        gridData       = null;

        // The area from the superclass holds the message, separator and panel, stacked top to
        // bottom in that order.
        composite = (Composite)super.createDialogArea(parent);
        
        messageLabel = new Label(composite, SWT.WRAP);
        messageLabel.setText(DesignerResources.getString("CellEditor.message"));

        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.grabExcessHorizontalSpace = true;
        // For example, 400 DLUs becomes the pixel width for the dialog font, so long messages wrap
        // instead of stretching the shell.
        gridData.widthHint                 = convertHorizontalDLUsToPixels(MINIMUM_WIDTH);

        messageLabel.setLayoutData(gridData);
        
        messageLabel.setFont(parent.getFont());

        sep = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        gridData.grabExcessHorizontalSpace = true;
        sep.setLayoutData(gridData);
        
        // A two-column grid holds the caption in the first column and the combo, which takes the
        // spare width, in the second.
        panel    = new Composite(composite, SWT.NULL);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.grabExcessHorizontalSpace = true;
        panel.setLayoutData(gridData);
        
        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth  = 0;
        layout.horizontalSpacing = 6;
        panel.setLayout(layout);

        cellStyleLabel = new Label(panel, SWT.NONE);
        cellStyleLabel.setText(DesignerResources.getString("ImageEditor.cellStyleLabel.label"));
        gridData  = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | 
                                 GridData.VERTICAL_ALIGN_CENTER);
        cellStyleLabel.setLayoutData(gridData);
        cellStyleLabel.setFont(parent.getFont());
        // Read-only, so getText can only return an entry from the style list built for
        // projectName.
        cellStyleCombo = new StyleCombo(panel, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TABLETEXT, projectName, null);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        gridData.grabExcessHorizontalSpace = true;
        cellStyleCombo.setLayoutData(gridData);

        // With no starting style, the combo keeps whatever text StyleCombo gives it by default.
        if(cellStyle != null)
        {
            cellStyleCombo.setText(cellStyle);
        }

        // Must run after the combo exists; Modify events go to handleEvent, which does nothing in
        // this class.
        addListeners();

        return composite;
    }

    protected void addListeners()
    {
        cellStyleCombo.addListener (SWT.Modify,  this);
    }
    
    public void handleEvent(Event event)
    {

    }

    public boolean getResizable()
    {
        return resizable;
    }

    public void setResizable(boolean resizable)
    {
        this.resizable = resizable;
        // JFace reads the shell style when the shell is created, so this must be called before
        // open to have any effect.
        if(resizable == true)
        {
            setShellStyle(SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
        }
        else
        {
            setShellStyle(SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
        }
    }

    protected Button getOkButton()
    {
        return okButton;
    }

    public String getCellStyle()
    {
        return cellStyle;
    }
}
