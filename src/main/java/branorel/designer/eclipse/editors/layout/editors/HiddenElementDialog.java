package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.states.HiddenElementState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * A dialog to set a hidden element
 * 
 */
public class HiddenElementDialog extends Dialog implements Listener {

    // The minimum width, in dialog units
    protected final int MINIMUM_WIDTH = 250;

    // The variable names in the layout
    protected String[] varNames = null;

    // The orriginal values passed into the dialog
    protected HiddenElementState state = null;

    // The return value
    protected HiddenElementState retState = null;

    // The main dialog composite
    protected Composite composite = null;

    // The OK button
    protected Button okButton = null;

    // Is the dialog resizable?
    protected boolean resizable = true;

    ///////////////////////
    // Widgets
    ///////////////////////

    // The variable name label
    protected Label varLabel = null;

    // The variable combo box
    protected Combo varCombo = null;

    // The value label
    protected Label valueLabel = null;

    // The value text field
    protected Text valueText = null;

    /////////////////////////////
    // Construction/Finalization
    /////////////////////////////

    /**
     * Creates the dialog
     * 
     * @param shell
     *            The parent shell
     * @param varNames
     *            The variable names to use
     * @param state
     *            The initial value
     */
    public HiddenElementDialog(Shell shell, String[] varNames, HiddenElementState state) {
	// The array and state are stored as given, not copied. The state is only read in init(), and
	// the result goes to a separate object.
	super(shell);

	// Store the initial value
	this.state = state;
	this.varNames = varNames;

    }

    /**
     * Gets the set hiddenElement value
     * 
     * @return The value set
     */
    public HiddenElementState getElement() {

	// Null unless OK was pressed. Cancel leaves it untouched.
	return retState;

    }

    //////////////////////////////
    // Dialog overrides
    //////////////////////////////

    /**
     * Sets the shell type
     * 
     * <h3>Notes:</h3>
     * <ul>
     * <li>Override of super class
     * </ul>
     * 
     * <br>
     * 
     * @param shell
     *            The new shell parameter
     */
    protected void configureShell(Shell shell) {

	super.configureShell(shell);
	shell.setText(DesignerResources.getString("HiddenElementDialog.title"));
    }

    /**
     * Handles button clicks
     * 
     * @param buttonId
     *            The button pressed
     */
    protected void buttonPressed(int buttonId) {

	// Both texts are read before super.buttonPressed(), because JFace closes the dialog on OK and
	// disposes these widgets.
	if (buttonId == IDialogConstants.OK_ID) {
	    retState = new HiddenElementState();
	    // The value is stored untrimmed, exactly as typed.
	    retState.setValue(valueText.getText());
	    retState.setVariable(varCombo.getText());
	}

	super.buttonPressed(buttonId);

    }

    /**
     * Creates the buttons
     * 
     * @param parent
     *            The parent composite
     */
    protected void createButtonsForButtonBar(Composite parent) {

	// Create the buttons
	okButton = createButton(parent, IDialogConstants.OK_ID,
		IDialogConstants.OK_LABEL, true);

	createButton(parent, IDialogConstants.CANCEL_ID,
		IDialogConstants.CANCEL_LABEL, false);

	// JFace builds the dialog area before the button bar, so the earlier validateInput() call
	// returned while okButton was null. This call sets the first enabled state of OK.
	validateInput();

    }

    /**
     * Creates the dialog area
     * 
     * @param parent
     *            The parent composite
     */
    protected Control createDialogArea(Composite parent) {
	Label messageLabel = null;
	Label separator = null;
	Composite c = null;

	// Get the main composite
	composite = (Composite) super.createDialogArea(parent);

	// Create the prompt
	messageLabel = new Label(composite, SWT.WRAP);
	messageLabel.setText(DesignerResources
		.getString("HiddenElementDialog.message"));

	GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
	gd.grabExcessHorizontalSpace = true;
	// Fixes the wrap width of the prompt in dialog units, so it scales with the font. With a 6
	// pixel average character width, 250 DLUs become 250 * 6 / 4 = 375 pixels.
	gd.widthHint = convertHorizontalDLUsToPixels(MINIMUM_WIDTH);
	messageLabel.setLayoutData(gd);

	// Set the font
	messageLabel.setFont(parent.getFont());

	// Create a separator
	separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
	separator.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
		| GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING));

	// Create a composite to contain the input widgets
	c = new Composite(composite, SWT.NONE);
	c.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
		| GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING));

	GridLayout layout = new GridLayout();
	// Two columns, so each label and the field created after it share one row. Creation order
	// decides which cell a widget lands in.
	layout.numColumns = 2;
	layout.marginHeight = 0;
	layout.marginWidth = 2;
	layout.horizontalSpacing = 4;
	layout.verticalSpacing = 3;
	c.setLayout(layout);
	c.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
		| GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING));

	// Create var label
	varLabel = new Label(c, SWT.NONE);
	varLabel.setText(DesignerResources
		.getString("HiddenElementDialog.label.variable"));

	// Right-aligns the label against its field.
	gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	varLabel.setLayoutData(gd);

	// Create the variable combo box
	varCombo = new Combo(c, SWT.DROP_DOWN | SWT.BORDER);

	gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	varCombo.setLayoutData(gd);

	// Create value label
	valueLabel = new Label(c, SWT.NONE);
	valueLabel.setText(DesignerResources
		.getString("HiddenElementDialog.label.value"));

	gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	valueLabel.setLayoutData(gd);

	// Create the text field
	valueText = new Text(c, SWT.BORDER);

	gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	valueText.setLayoutData(gd);

	// Do common widget initialization
	init();

	// Add listeners
	addListeners();

	// Perform input validation
	validateInput();

	// Return the top-level composite
	return composite;
    }

    //////////////////////////////
    // Utility methods
    //////////////////////////////

    /**
     * Initializes the widgets
     */
    protected void init() {

	// Add variables to the combo box
	if (varNames != null)
	    varCombo.setItems(varNames);

	// Set initial values
	if (state != null) {

	    // Each field is set only when the state has a value for it, so a partial state leaves the
	    // other field empty.
	    if (state.getValue() != null)
		valueText.setText(state.getValue());

	    if (state.getVariable() != null)
		varCombo.setText(state.getVariable());
	} else {

	    // With no initial state, the first listed variable is preselected, and the value starts
	    // empty.
	    if (varCombo.getItemCount() > 0)
		varCombo.setText(varCombo.getItem(0));

	}

    }

    /**
     * Adds listeners to the dialog
     */
    protected void addListeners() {

	// Listeners are added after init(), so values loaded there never pass through
	// verifyVariableName().
	varCombo.addListener(SWT.Modify, this);
	valueText.addListener(SWT.Modify, this);

    }

    /**
     * Handles an event to this dialog
     * 
     * @param e
     *            The event object
     */
    public void handleEvent(Event e) {

	Widget w = e.widget;

	if (w == varCombo) {

	    // Text that is not a valid variable name is cleared entirely, not trimmed back. The empty
	    // name then keeps OK disabled.
	    if (!Util.verifyVariableName(varCombo.getText()))
		varCombo.setText("");

	    validateInput();
	}

	if (w == valueText) {
	    validateInput();
	}

    }

    /**
     * Performs validation of the input field
     */
    protected void validateInput() {

	// Only validate input after the dialog is created
	if (okButton == null)
	    return;

	// Valid when both a variable name and a value are set
	boolean valid = varCombo.getText().trim().length() > 0
		&& valueText.getText().length() > 0;

	// Enable or disable the OK button
	okButton.setEnabled(valid);

    }

    //////////////////////
    // Get/Set methods
    //////////////////////

    /**
     * Is this dialog resizable?
     * 
     * @return True if this dialog resizable
     */
    public boolean getResizable() {

	return resizable;
    }

    /**
     * Sets the resizability of this dialog
     * 
     * @param resizable
     *            True if this dialog is resizeable
     */
    public void setResizable(boolean resizable) {

	this.resizable = resizable;

	if (resizable) {

	    // JFace only applies a shell style when the shell is created, so this must be called
	    // before open().
	    setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE
		    | SWT.APPLICATION_MODAL);
	} else {

	    setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}
    }

    protected Button getOkButton() {
        return okButton;
    }
}
