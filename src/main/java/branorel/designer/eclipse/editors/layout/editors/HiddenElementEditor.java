package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.states.HiddenElementState;
import branorel.designer.eclipse.editors.layout.widgets.HiddenElementActions;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog to set hiddenElements
 * 
 */
public class HiddenElementEditor extends Dialog implements Listener {

    // The minimum width, in dialog units
    protected final int MINIMUM_WIDTH = 300;

    // The main dialog composite
    protected Composite composite = null;

    // Is the dialog resizable?
    protected boolean resizable = true;

    // The HiddenElements being edited
    protected HiddenElementState[] elements = null;

    // The variable names in the layout
    protected String[] varNames = null;

    ///////////////////////
    // Widgets
    ///////////////////////

    // The hiddenElements label
    protected Label elementsLabel = null;

    // The hiddenElements editable list
    protected EditableList eList = null;

    /////////////////////////////
    // Construction/Finalization
    /////////////////////////////

    /**
     * Creates the dialog
     * 
     * @param shell
     *            The parent shell
     * @param elements
     *            The HiddenElements to edit
     * @param varNames
     *            The variables available for use
     */
    public HiddenElementEditor(Shell shell, HiddenElementState[] elements, String[] varNames) {
	super(shell);

	// Store the initial HiddenElements
	if (elements == null)
	    this.elements = new HiddenElementState[0];
	else {

	    // A null argument becomes an empty array, so the list always starts from an array.
	    this.elements = new HiddenElementState[elements.length];

	    for (int i = 0; i < elements.length; i++) {
		HiddenElementState s = elements[i];
		// Each element is cloned, so edits made in the list leave the caller's array unchanged
		// until OK. A null entry in the array would throw here.
		this.elements[i] = (HiddenElementState) s.clone();
	    }
	}

	// Store the variable names
	this.varNames = varNames;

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
	shell.setText(DesignerResources.getString("HiddenElementEditor.title"));
    }

    /**
     * Handles button clicks
     * 
     * @param buttonId
     *            The button pressed
     */
    protected void buttonPressed(int buttonId) {

	// OK was clicked
	if (buttonId == IDialogConstants.OK_ID) {

	    // The list contents are read before super.buttonPressed(), because OK closes the dialog
	    // and disposes eList.
	    elements = (HiddenElementState[]) eList.getValues().toArray(
		    new HiddenElementState[eList.getValues().size()]);

	} else { // Cancel was clicked

	    // Any button other than OK, including Cancel, sets the result to null, which marks a
	    // cancelled edit for getValue().
	    elements = null;

	}

	super.buttonPressed(buttonId);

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
		.getString("HiddenElementEditor.message"));

	GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
	gd.grabExcessHorizontalSpace = true;
	// The prompt wraps at 300 dialog units. With a 6 pixel average character width, that is 300 *
	// 6 / 4 = 450 pixels.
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
	// Two columns: the label on the left and the list filling the rest of the row.
	layout.numColumns = 2;
	layout.marginHeight = 0;
	layout.marginWidth = 2;
	layout.horizontalSpacing = 4;
	layout.verticalSpacing = 3;
	c.setLayout(layout);
	c.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
		| GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING));

	// Create the HiddenElements label
	elementsLabel = new Label(c, SWT.NONE);
	elementsLabel.setText(DesignerResources
		.getString("HiddenElementEditor.elementsLabel.label"));

	gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	elementsLabel.setLayoutData(gd);

	// Create the HiddenElements list
	eList = new EditableList(c, SWT.SINGLE | SWT.READ_ONLY);

	gd = new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL);
	eList.setLayoutData(gd);

	// The column headers come from a resource array and should match what HiddenElementActions
	// shows for each element.
	eList.setColumns(DesignerResources.getStringArray("HiddenElementEditor.columns"));
	// One actions object handles add, modify and remove. It gets the variable names so new and
	// edited elements can choose from them.
	HiddenElementActions hiddenElementActions = new HiddenElementActions(varNames);
	eList.setAddAction(hiddenElementActions);
	eList.setModifyAction(hiddenElementActions);
	eList.setRemoveAction(hiddenElementActions);

	// Do common widget initialization
	init();

	// Add listeners
	addListeners();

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

	// Set initial values

	if (elements != null)
	    eList.setValue(elements);

    }

    /**
     * Adds listeners to the dialog
     */
    protected void addListeners() {

    }

    /**
     * Handles an event to this dialog
     * 
     * @param e
     *            The event object
     */
    public void handleEvent(Event e) {

	Object w = e.widget;
	if (w == eList) {

	}
    }

    ////////////////////
    // Get/Set methods
    ////////////////////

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

	    setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE
		    | SWT.APPLICATION_MODAL);
	} else {

	    setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}
    }

    /**
     * After OK this holds the edited elements. After a button other than OK it is null. If the
     * window is closed without a button, buttonPressed() is never called, and this still holds the
     * cloned initial elements.
     */
    public HiddenElementState[] getValue() {
	return elements;
    }
}
