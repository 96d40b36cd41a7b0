/*
 * Runs a modal dialog that edits a single checkbox entry: its variable, on and off values, initial
 * selection, target page, label, location and style. The constructor only stores its inputs. JFace
 * then calls createDialogArea, which builds the controls, pre-fills them from the given entry in
 * init, and only afterwards attaches Modify listeners. From then on handleEvent and validateInput
 * keep the OK button enabled only while the required fields hold text. Pressing OK copies every
 * field into a new CheckboxState, which callers read back through getCheckboxState or getValue
 * once the dialog has closed.
 */
package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.states.CheckboxElementState;
import branorel.designer.eclipse.editors.layout.states.LabeledComponentState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.StyleCombo;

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
 * Registers itself as the Modify listener of its input fields, so a single handleEvent routes
 * every edit to validation.
 */
public class CheckboxEditorDialog extends Dialog implements Listener
{
    /**
     * Width in dialog units, not pixels; createDialogArea converts it through the font metrics to
     * set the wrap width of the message label.
     */
    protected final int MINIMUM_WIDTH = 250;
    protected String projectName = null;
    /**
     * Entry being edited, used only to pre-fill the controls; null means a new entry, and the
     * location then defaults to LEFT.
     */
    protected CheckboxElementState.CheckboxState check = null;
    /**
     * Result of the dialog; only buttonPressed assigns it, so it stays null unless OK was pressed.
     */
    protected CheckboxElementState.CheckboxState retState = null;
    /**
     * Owning element; it supplies the enclosing instance for the inner CheckboxState class when
     * the result is built.
     */
    protected CheckboxElementState cState = null;
    /**
     * Names offered in the editable variable combo; null leaves the drop-down empty while typed
     * names are still accepted.
     */
    protected String[] varNames = null;
    protected Composite composite = null;
    protected Button okButton = null;
    protected boolean resizable = true;
    protected Combo variableCombo = null;
    protected Button selectedCheck = null;
    protected Combo locationCombo = null;
    protected Text labelText = null;
    protected Text onValueText = null;
    protected Text offValueText = null;
    protected TargetPageSelector targetCombo = null;
    protected StyleCombo styleCombo = null;

    /**
       * Constructs an input dialog with OK and Cancel buttons which use the
       * projectName of the designed page and any possible page state
       * for pre-populating the dialog
       */
    public CheckboxEditorDialog(Shell parent, String projectName,
				CheckboxElementState.CheckboxState check, CheckboxElementState cState, String[] varNames)
    {
        super(parent);
	this.projectName = projectName;
	this.check = check;
	this.varNames = varNames;
	this.cState = cState;
    }
      
    /**
       * Implements the general base class contract of configuring the
       * newly created shell.
       */
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(DesignerResources.getString("CheckboxEditorDialog.title"));
    }

    /**
       * Notifies that the user has pressed this button.
       * @param id the id of the button that was pressed.
       */
    protected void buttonPressed(int id)
    {
	// Values must be read here, before super.buttonPressed closes the dialog and its widgets are
	// disposed.
	if ( id == IDialogConstants.OK_ID )
	{
	    // CheckboxState is an inner class, so it needs an owning CheckboxElementState; without
	    // one, a throwaway element is created just to host it.
	    if(cState == null)
	    {
		CheckboxElementState cs = new CheckboxElementState();
		retState = cs.new CheckboxState();
	    }
	    else
	    {
		retState = cState.new CheckboxState();
	    }
	    retState.setComponentLabel(labelText.getText());
	    retState.setLocation(locationCombo.getText());
	    // The target page fields are written into the new state by the selector itself rather than
	    // read field by field here.
	    targetCombo.setValues(retState);
	    retState.setStyle(styleCombo.getText());
	    retState.setVariable(variableCombo.getText());
	    retState.setSelected(selectedCheck.getSelection());
	    retState.setOnValue(onValueText.getText());
	    retState.setOffValue(offValueText.getText());
	}
        // For OK this closes the dialog with the OK return code; for Cancel, retState is left
        // untouched.
        super.buttonPressed(id);
    }
  
    /**
       * Returns the checkbox state built when OK was pressed.
       *
       * @return the checkbox state, or null if OK was not pressed.
       */
    public CheckboxElementState.CheckboxState getCheckboxState()
    {
        return retState;
    }

    /**
       * Creates the OK and Cancel buttons of this dialog.
       */
    protected void createButtonsForButtonBar(Composite parent)
    {
	// OK is the default button, so Enter confirms whenever it is enabled.
	okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	// JFace creates the button bar after createDialogArea, so this is the first validateInput call
	// that finds okButton set; it disables OK when the pre-filled values are incomplete.
	validateInput();
    }

    /**
     * Builds the area from top to bottom: an intro message, a separator, and a two-column grid of
     * labelled inputs for the variable, on/off values, target and selected flag. These are
     * followed by another separator and a second grid with the label text and a row holding the
     * location and style pickers.
     */
    protected Control createDialogArea(Composite parent)
    {
	Object temp = null;
	Label label = null;
	GridData labelgd = null;
	Label spacer = null;
	Composite control = null;
	GridLayout cgl = null;
	Label varLabel = null;
	GridData vlgd = null;
	GridData vgd = null;
	Label valLabel = null;
	GridData valgd = null;
	GridData valtgd = null;
	Label offvalLabel = null;
	GridData offvallgd = null;
	GridData offvaltgd = null;
	Label tLabel = null;
	GridData tlgd = null;
	GridData tgd = null;
	GridLayout lgl = null; //2 columns
	GridData lgd = null; //horizontal indent 1
	Composite locationGroup = null;
	Composite styleGroup = null;
	GridLayout lgl2 = null;
	GridLayout lgl3 = null;
	Label locLabel = null;
	GridData lllgd = null;
	GridData llcgd = null;
	Label styleLabel = null;
	GridData slgd = null;
	GridData sllgd = null;
	GridData slcgd = null;

	// The base class returns a composite with a one-column GridLayout, so each child added below
	// takes a full row.
	composite = (Composite)super.createDialogArea(parent);

	label = new Label(composite, SWT.WRAP);
	label.setText(DesignerResources.getString("CheckboxEditorDialog.message")); 
	labelgd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | 
			       GridData.VERTICAL_ALIGN_BEGINNING);
	labelgd.grabExcessHorizontalSpace = true;
	// Converting 250 dialog units through the current font keeps the wrapped message at a readable
	// width whatever the font size.
	labelgd.widthHint = convertHorizontalDLUsToPixels(MINIMUM_WIDTH);
	label.setLayoutData(labelgd);
	label.setFont(parent.getFont());

	// create a horizontal separator
	spacer = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
	spacer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL |
					  GridData.VERTICAL_ALIGN_BEGINNING));

	// Two columns: each label sits right-aligned in the first column and its input fills the
	// second.
	control = new Composite(composite, SWT.NONE);
	control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL |
					GridData.VERTICAL_ALIGN_BEGINNING));
	cgl = new GridLayout();
	cgl.numColumns = 2;
	cgl.marginHeight = 0;
	cgl.marginWidth = 2;
	cgl.horizontalSpacing = 4;
	cgl.verticalSpacing = 3;
	control.setLayout(cgl);
	control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL |
					GridData.VERTICAL_ALIGN_BEGINNING));

	// The variable combo below is an editable drop-down, so a name can be typed as well as picked
	// from varNames; handleEvent checks typed names.
	varLabel = new Label(control, SWT.NONE);
	varLabel.setText(DesignerResources.getString("CheckboxEditorDialog.variableLabel.label"));
	vlgd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	varLabel.setLayoutData(vlgd);
//	Variable combobox
	variableCombo = new Combo(control, SWT.BORDER | SWT.DROP_DOWN);
	vgd = new GridData(GridData.FILL_HORIZONTAL | 
			   GridData.VERTICAL_ALIGN_CENTER);
	variableCombo.setLayoutData(vgd);

// 	ON value label/text box
	valLabel = new Label(control, SWT.NONE);
	valLabel.setText(DesignerResources.getString("CheckboxEditorDialog.onLabel.label"));
	valgd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	valLabel.setLayoutData(valgd);

	onValueText = new Text(control, SWT.BORDER);
	valtgd = new GridData(GridData.FILL_HORIZONTAL |
			       GridData.VERTICAL_ALIGN_CENTER);
	onValueText.setLayoutData(valtgd);

// 	OFF value label/text box
	offvalLabel = new Label(control, SWT.NONE);
	offvalLabel.setText(DesignerResources.getString("CheckboxEditorDialog.offLabel.label"));
	offvallgd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	offvalLabel.setLayoutData(offvallgd);

	offValueText = new Text(control, SWT.BORDER);
	offvaltgd = new GridData(GridData.FILL_HORIZONTAL |
			       GridData.VERTICAL_ALIGN_CENTER);
	offValueText.setLayoutData(offvaltgd);

	tLabel = new Label(control, SWT.NONE);
	tLabel.setText(DesignerResources.getString("CheckboxEditorDialog.targetLabel.label"));
	tlgd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
	tLabel.setLayoutData(tlgd);
//	Target page selector
	targetCombo = new TargetPageSelector(control, SWT.NONE);
	tgd = new GridData(GridData.FILL_HORIZONTAL | 
			   GridData.VERTICAL_ALIGN_CENTER);
	targetCombo.setLayoutData(tgd);

	// placeholder to align the selected checkbox
	temp = new Label(control, SWT.NONE);

	// checkbox for selected
	selectedCheck = new Button(control, SWT.CHECK);
	sllgd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
	selectedCheck.setText(DesignerResources.getString("CheckboxEditorDialog.selectedLabel.label"));
	selectedCheck.setLayoutData(sllgd);

	// create a horizontal separator
	spacer = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
	spacer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | 
					  GridData.VERTICAL_ALIGN_CENTER));

	// A separate grid, so its column widths are sized independently of the data fields above.
	control = new Composite(composite, SWT.NONE);
	lgd = new GridData(GridData.FILL_HORIZONTAL | 
			   GridData.VERTICAL_ALIGN_CENTER);
	lgd.horizontalIndent = 1;
 	control.setLayoutData(lgd);
 	lgl = new GridLayout();
 	lgl.numColumns = 2;
 	lgl.marginHeight = 0;
 	lgl.marginWidth = 2;
 	lgl.horizontalSpacing = 6;
 	lgl.verticalSpacing = 3;
 	control.setLayout(lgl);

	label = new Label(control, SWT.NONE);
	label.setText(DesignerResources.getString("MenuComponentEditor.labelLabel.label"));
	labelgd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	label.setLayoutData(labelgd);
	
//	the actual label
	labelText = new Text(control, SWT.BORDER);
	vgd = new GridData(GridData.FILL_HORIZONTAL |
			   GridData.VERTICAL_ALIGN_CENTER);
	labelText.setLayoutData(vgd);


	
	// Empty label fills the first column, so the location and style row lines up under the label
	// text field.
	label = new Label(control, SWT.NONE);

	styleGroup = new Composite(control, SWT.None);
	lgd = new GridData(GridData.FILL_HORIZONTAL | 
			   GridData.VERTICAL_ALIGN_CENTER);
	lgd.horizontalIndent = 1;
 	styleGroup.setLayoutData(lgd);
	lgl3 = new GridLayout();
	lgl3.numColumns = 2;
	lgl3.marginHeight = 0;
	lgl3.marginWidth = 2;
	lgl3.horizontalSpacing = 6;
	lgl3.verticalSpacing = 3;
	styleGroup.setLayout(lgl3);

	// The location label and its read-only combo share their own two-column composite, which forms
	// the first cell of styleGroup.
	locationGroup = new Composite(styleGroup, SWT.None);
	llcgd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
 	locationGroup.setLayoutData(llcgd);
	lgl2 = new GridLayout();
	lgl2.numColumns = 2;
	lgl2.marginHeight = 0;
	lgl2.marginWidth = 0;
	lgl2.horizontalSpacing = 4;
	locationGroup.setLayout(lgl2);
         
	locLabel = new Label(locationGroup, SWT.None);
	locLabel.setText(DesignerResources.getString("MenuComponentEditor.locationLabel.label"));
	lllgd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	locLabel.setLayoutData(lllgd);
         
//	Location combobox
	locationCombo = new Combo(locationGroup, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
	llcgd = new GridData(GridData.FILL_HORIZONTAL |
                             GridData.VERTICAL_ALIGN_CENTER);
	locationCombo.setLayoutData(llcgd);

 	// The variable is reused: the new composite is created inside the outer styleGroup, forming
 	// its second cell beside the location group.
 	styleGroup = new Composite(styleGroup, SWT.None);
	llcgd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
 	styleGroup.setLayoutData(llcgd);
	lgl2 = new GridLayout();
	lgl2.numColumns = 2;
	lgl2.marginHeight = 0;
	lgl2.marginWidth = 0;
	lgl2.horizontalSpacing = 4;
 	styleGroup.setLayout(lgl2);

	styleLabel = new Label(styleGroup, SWT.None);
	styleLabel.setText(DesignerResources.getString("MenuComponentEditor.styleLabel.label"));
	slgd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	styleLabel.setLayoutData(slgd);
         
//	Styles combobox
 	styleCombo = new StyleCombo(styleGroup, SWT.NONE, StyleCombo.TABLETEXT,
 					projectName, null);
	slcgd = new GridData(GridData.FILL_HORIZONTAL | 
			       GridData.VERTICAL_ALIGN_CENTER);
	styleCombo.setLayoutData(slcgd);

	// init must run before addListeners, because filling the fields with setText fires Modify
	// events; with listeners already attached, a pre-filled variable that fails verification would
	// be cleared.
	init();
	addListeners();
	// okButton is still null here, so this call does nothing; the effective first check happens in
	// createButtonsForButtonBar.
	validateInput();

	return composite;
    }
    //--------------------------------------------------------------------------

    /**
       * Initialize any controls in the details part according to the pre-populated
       * checkbox data, if any.
       */
    protected void init()
    {
	// Items are set before any setText, so a stored location can match an entry of the read-only
	// combo.
	locationCombo.setItems(LabeledComponentState.getLocations(true));
	// Called even when check is null, leaving the selector to handle a new entry.
	targetCombo.setState(check);
	if(varNames != null)
	{
	    variableCombo.setItems(varNames);
	}
	// Each field is copied only when it is non-null, so a missing value leaves its control empty
	// instead of passing null to setText, which SWT rejects.
	if(check != null)
	{
	    if(check.getComponentLabel() != null)
	    {
		labelText.setText(check.getComponentLabel());
	    }
	    if(check.getLocation() != null)
	    {
		locationCombo.setText(check.getLocation());
	    }
	    if(check.getStyle() != null)
	    {
		styleCombo.setText(check.getStyle());
	    }
	    if(check.getVariable() != null)
	    {
		variableCombo.setText(check.getVariable());
	    }
	    if(check.getOffValue() != null)
	    {
		offValueText.setText(check.getOffValue());
	    }
	    if(check.getOnValue() != null)
	    {
		onValueText.setText(check.getOnValue());
	    }
	    selectedCheck.setSelection(check.getSelected());
	}
	else
	{
	    locationCombo.setText(LabeledComponentState.LEFT);
	}
    }

    /**
       * General method to add all local and additional listeners
       */
    protected void addListeners()
    {
	// The selected checkbox and the location and style combos get no listener, since validateInput
	// does not read them.
	variableCombo.addListener(SWT.Modify, this);
	labelText.addListener(SWT.Modify, this);
 	offValueText.addListener(SWT.Modify, this);
 	onValueText.addListener(SWT.Modify, this);
	targetCombo.addListener(SWT.Modify, this);

    }

    public void handleEvent(Event event)
    {
	Widget widget = event.widget;

	if(widget == variableCombo)
	{
	    // Text that fails the name check is wiped. setText fires another Modify event, so this
	    // method runs again with the empty text, and validateInput then disables OK because the
	    // variable is blank.
	    if(!Util.verifyVariableName(variableCombo.getText()))
	    {
		variableCombo.setText("");
	    }
	    validateInput();
	}
	if(widget == labelText)
	{
	    validateInput();
	}
 	if(widget == offValueText)
 	{
	    validateInput();
 	}
 	if(widget == onValueText)
 	{
	    validateInput();
 	}
	if(widget == targetCombo)
	{
	    validateInput();
	}
    }

    /**
       * Validates the general shared component input data
       */
    protected void validateInput()
    {
	// Null until createButtonsForButtonBar has run, which is the case during createDialogArea.
	if(okButton != null)
	{
	    // Checks run in sequence and stop contributing once one fails, so OK is enabled only when
	    // all five pass.
	    boolean enabled = true;
	    if(enabled)
	    {
		// Variable and on value are trimmed, while off value and label are not: an off value of a
		// single space passes, but an on value of a single space fails.
		enabled = variableCombo.getText().trim().length() > 0;
	    }
	    if(enabled)
	    {
		enabled = offValueText.getText().length() > 0;
	    }
	    if(enabled)
	    {
		enabled = onValueText.getText().trim().length() > 0;
	    }
	    if(enabled)
	    {
		enabled = labelText.getText().length() > 0;
	    }

	if(enabled)
	{
	    // The target selector's own check comes last and decides the final state.
	    enabled = targetCombo.validateInput();
	}

	    okButton.setEnabled(enabled);
	}
    }

    /////////////////////////////////////////////////////////////////////////////
    public boolean getResizable()
    {
        return resizable;
    }
  
    /**
     * Only affects shells created afterwards, so call it before open; the value is also reported
     * by getResizable.
     */
    public void setResizable(boolean resize)
    {
        resizable = resize;
        if(resizable)
            setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE |
                          SWT.APPLICATION_MODAL);
        else
	    setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

    }

    protected Button getOkButton()
    {
        return okButton;
    }

    /**
     * Returns the same object as getCheckboxState.
     */
    public CheckboxElementState.CheckboxState getValue()
    {
	return retState;
    }
}
