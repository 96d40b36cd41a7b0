/*
 * Modal JFace dialog that edits one text form element: a cell-style selector, variable, default
 * value, page and target fields, ajax and pass-parameters checkboxes, then the label, location and
 * style fields. createDialogArea builds the widgets and then calls init, addListeners and
 * validateInput in that order. createButtonsForButtonBar runs afterwards and validates again once
 * the OK button exists. Modify events reach handleEvent, which calls validateInput; OK is enabled
 * only while a variable name is entered and the target selector accepts its input. After the
 * dialog closes, callers read getValue, which is null unless OK was pressed, and getCellStyle.
 */
package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.EditorUtil;
import branorel.designer.eclipse.editors.layout.states.LabeledComponentState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.TextElementState;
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

/**
 * Editor for the TextFormElement.
 */
public class TextFormElementEditor extends Dialog implements Listener {
    /**
     * Width in dialog units; it is converted to pixels through font metrics for the message
     * label's width hint.
     */
    protected final int MINIMUM_WIDTH = 400;

    /**
     * Top level widget of the Drawn Dialog Area
     */
    protected Composite composite = null;

    /**
     * ok button
     */
    protected Button okButton = null;

    /**
     * Records the last value given to setResizable; in this class the shell style only changes
     * through that setter.
     */
    protected boolean resizable = true;

    /**
     * Supplies the project name for both style combos and the page list that fills hrefCombo.
     */
    protected LayoutEditorState editorState = null;
    /**
     * Incoming element used to prefill the widgets; it may be null for a new element, and it is
     * only read, never modified.
     */
    protected TextElementState tState = null;

    // the return value
    protected TextElementState retState = null;

    // variable name
    protected Label variableLabel = null;
    protected Combo variableCombo = null;

    // default value
    protected Label defaultValueLabel = null;
    protected Text defaultValueText = null;

    // href
    protected Combo hrefCombo = null;

    // target page
    protected TargetPageSelector targetCombo = null;

    // location
    protected Label locationLabel = null;
    protected Combo locationCombo = null;

    // text label
    protected Label labelLabel = null;
    protected Text labelText = null;

    // style
    protected Label styleLabel = null;
    protected StyleCombo styleCombo = null;

    // cell style
    protected Label cellStyleLabel = null;
    protected StyleCombo cellStyleCombo = null;
    protected Composite cellStyleComp = null;
    /**
     * Holds the constructor value until OK, then the cell combo's text, or null when "Undefined"
     * is selected.
     */
    protected String cellStyle = null;

    // use ajax check
    protected Button useAjax = null;
    
    // pass parameters check
    protected Button passPageVariablesCheck = null;
    
    // variable names offered in the variable combo
    protected String[] varNames = null;

    /**
     * Constructs editor dialog with the specified parent.
     * 
     * @param parentShell the parent shell
     */
    public TextFormElementEditor(Shell parentShell, LayoutEditorState editorState, TextElementState tState, String[] varNames, String cellStyle) {
        // Only stores the arguments; no widgets exist yet, so tState and varNames are read later,
        // when init runs during dialog creation.
        super(parentShell);
        this.editorState = editorState;
        this.tState = tState;
        this.varNames = varNames;
        this.cellStyle = cellStyle;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(DesignerResources.getString("TextFormElementEditor.title"));
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // A fresh state is built from the widgets, so retState stays null on Cancel and tState
        // keeps its original values.
        if (buttonId == Dialog.OK) {
            retState = new TextElementState();
            retState.setComponentLabel(labelText.getText());
            retState.setLocation(locationCombo.getText());
            retState.setStyle(styleCombo.getText());
            // The href is resolved by EditorUtil from the combo's selection rather than taken as
            // raw combo text.
            retState.setHref(EditorUtil.getPageFromCombo(hrefCombo));
            // The target selector copies its own settings into retState.
            targetCombo.setValues(retState);
            retState.setVariable(variableCombo.getText());
            retState.setDefaultValue(defaultValueText.getText());
            // The "Undefined" entry maps to null, so getCellStyle reports no cell style rather
            // than that literal text.
            cellStyle = cellStyleCombo.getText().equals("Undefined") ? null : cellStyleCombo.getText();
            // pass parameters and use ajax
            retState.setPassCurrentParameters(passPageVariablesCheck.getSelection());
            // One checkbox drives both flags; init mirrors this by checking the box only when both
            // flags are true.
            retState.setPassOtherForms(passPageVariablesCheck.getSelection());
            // Ajax is stored as true only when the checkbox is both enabled and selected.
            retState.setUseAjax(useAjax.isEnabled() && useAjax.getSelection());
        }
        // The superclass closes the dialog with the return code of the pressed button.
        super.buttonPressed(buttonId);
    }

    /**
     * Before OK this returns the constructor value; after OK it returns the combo's value, or null
     * for "Undefined".
     */
    public String getCellStyle() {
        return cellStyle;
    }

    /**
     * Create the OK and Cancel buttons in the button bar
     */
    protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButton(parent, Dialog.OK, IDialogConstants.OK_LABEL, true);
        createButton(parent, Dialog.CANCEL, IDialogConstants.CANCEL_LABEL, false);
        // JFace builds the dialog area before the button bar, so the earlier validateInput call
        // found no OK button; this call sets OK's initial enabled state.
        validateInput();
    };

    @Override
    protected Control createDialogArea(Composite parent) {
        Label label;
        GridLayout layout;
        GridData data;
        Composite sub = null;
        Label sep = null;

        // The JFace dialog area uses a one-column GridLayout, so the message, separators and
        // sub-panels below stack vertically in creation order.
        composite = (Composite) super.createDialogArea(parent);

        // Message
        label = new Label(composite, SWT.WRAP);
        label.setText(DesignerResources.getString("TextFormElementEditor.message"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        data.widthHint = convertHorizontalDLUsToPixels(MINIMUM_WIDTH);
        label.setLayoutData(data);
        label.setFont(parent.getFont());

        sep = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        sep.setLayoutData(data);

        // cell style
        cellStyleComp = new Composite(composite, SWT.NONE);
        layout = new GridLayout();
        layout.horizontalSpacing = 5;
        layout.marginHeight = 0;
        layout.marginWidth = 2;
        layout.numColumns = 2;
        layout.verticalSpacing = 4;

        cellStyleComp.setLayout(layout);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        cellStyleComp.setLayoutData(data);

        cellStyleLabel = new Label(cellStyleComp, SWT.NONE);
        cellStyleLabel.setText(DesignerResources.getString("TextFormElementEditor.cellStyleLabel.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        cellStyleLabel.setLayoutData(data);
        cellStyleLabel.setFont(parent.getFont());

        // Read-only, so the cell style can only be one of the combo's listed entries.
        cellStyleCombo = new StyleCombo(cellStyleComp, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TABLETEXT, editorState.getProjectName(), null);
        data = new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
        cellStyleCombo.setLayoutData(data);
        // With no initial cell style, the combo keeps whatever it selected by itself.
        if (cellStyle != null) {
            cellStyleCombo.setText(cellStyle);
        }

        // combos
        sep = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        sep.setLayoutData(data);

        sub = new Composite(composite, SWT.NONE);
        sub.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

        layout = new GridLayout();
        // Two columns: each label fills the first cell and its field the second, so rows pair up
        // in the order the widgets are created.
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 2;
        layout.horizontalSpacing = 4;
        layout.verticalSpacing = 3;
        sub.setLayout(layout);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        sub.setLayoutData(data);

        // variable
        variableLabel = new Label(sub, SWT.NONE);
        variableLabel.setText(DesignerResources.getString("TextFormElementEditor.variableLabel.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        variableLabel.setLayoutData(data);

        variableCombo = new Combo(sub, SWT.DROP_DOWN | SWT.BORDER);
        data = new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
        variableCombo.setLayoutData(data);

        // default value
        defaultValueLabel = new Label(sub, SWT.NONE);
        defaultValueLabel.setText(DesignerResources.getString("TextFormElementEditor.defaultValueLabel.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        defaultValueLabel.setLayoutData(data);

        defaultValueText = new Text(sub, SWT.BORDER);
        data = new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
        defaultValueText.setLayoutData(data);

        // page
        label = new Label(sub, SWT.NONE);
        label.setText(DesignerResources.getString("TextFormElementEditor.hrefLabel.label"));
        label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));

        hrefCombo = new Combo(sub, SWT.DROP_DOWN | SWT.BORDER);
        data = new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
        hrefCombo.setLayoutData(data);

        // target
        label = new Label(sub, SWT.NONE);
        label.setText(DesignerResources.getString("TextFormElementEditor.targetLabel.label"));
        label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_BEGINNING));

        targetCombo = new TargetPageSelector(sub, SWT.NONE);
        data = new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
        targetCombo.setLayoutData(data);

        // empty label
        label = new Label(sub, SWT.NONE);

        // use ajax
        useAjax = new Button(sub, SWT.CHECK);
        // The empty label before this checkbox takes the first column, which places the checkbox
        // in the field column; the same applies to the pass-parameters checkbox.
        useAjax.setText(DesignerResources.getString("MenuComponentEditor.useAjax.label"));
        data = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
        useAjax.setLayoutData(data);

        // empty label
        label = new Label(sub, SWT.NONE);

        // pass parameters
        passPageVariablesCheck = new Button(sub, SWT.CHECK);
        passPageVariablesCheck.setText(DesignerResources.getString("TextFormElementEditor.passPageVariablesCheck.label"));
        data = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
        passPageVariablesCheck.setLayoutData(data);

        // separator
        sep = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        sep.setLayoutData(data);

        // settings
        sub = new Composite(composite, SWT.NONE);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        data.horizontalIndent = 1;
        sub.setLayoutData(data);

        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 2;
        layout.horizontalSpacing = 6;
        layout.verticalSpacing = 3;
        sub.setLayout(layout);

        // text
        labelLabel = new Label(sub, SWT.NONE);
        labelLabel.setText(DesignerResources.getString("TextFormElementEditor.labelLabel.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        labelLabel.setLayoutData(data);

        labelText = new Text(sub, SWT.BORDER);
        data = new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
        labelText.setLayoutData(data);

        // empty label
        label = new Label(sub, SWT.NONE);

        Composite sub2 = null;

        // sub2 sits in the second column of the settings panel, beside an empty label and below
        // labelText; it holds the location and style groups.
        sub2 = new Composite(sub, SWT.NONE);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        data.horizontalIndent = 1;
        sub2.setLayoutData(data);

        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 2;
        layout.horizontalSpacing = 6;
        layout.verticalSpacing = 3;
        sub2.setLayout(layout);

        // location
        Composite sub3 = null;

        // Each group is its own two-column composite holding one label and its combo, so the label
        // stays next to its field.
        sub3 = new Composite(sub2, SWT.NONE);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        sub3.setLayoutData(data);

        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 4;
        sub3.setLayout(layout);

        locationLabel = new Label(sub3, SWT.NONE);
        locationLabel.setText(DesignerResources.getString("TextFormElementEditor.locationLabel.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        locationLabel.setLayoutData(data);

        // Read-only, so only the entries from LabeledComponentState.getLocations can be chosen.
        locationCombo = new Combo(sub3, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
        data = new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
        locationCombo.setLayoutData(data);

        // style
        sub3 = new Composite(sub2, SWT.NONE);
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        sub3.setLayoutData(data);

        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 4;
        sub3.setLayout(layout);

        styleLabel = new Label(sub3, SWT.NONE);
        styleLabel.setText(DesignerResources.getString("TextFormElementEditor.styleLabel.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        styleLabel.setLayoutData(data);

        styleCombo = new StyleCombo(sub3, SWT.NONE, StyleCombo.TABLETEXT, editorState.getProjectName(), null);
        data = new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
        styleCombo.setLayoutData(data);

        // Order matters: init fills the widgets before listeners are attached, so prefilling fires
        // no handleEvent calls, and validateInput then returns at once because the OK button is
        // not yet created.
        init();
        addListeners();
        validateInput();

        return composite;
    }

    protected void init() {
        EditorUtil.populatePageCombo(editorState, hrefCombo, true, false);

        locationCombo.setItems(LabeledComponentState.getLocations());

        // With null varNames the combo starts empty and the name must be typed.
        if (varNames != null) {
            variableCombo.setItems(varNames);
        }

        if (tState != null) {
            if (tState.getLabel() != null) {
                labelText.setText(tState.getLabel());
            }
            if (tState.getLocation() != null) {
                locationCombo.setText(tState.getLocation());
            }

            if (tState.getStyle() != null) {
                styleCombo.setText(tState.getStyle());
            }

            if (tState.getVariable() != null) {
                variableCombo.setText(tState.getVariable());
            }

            if (tState.getDefaultValue() != null) {
                defaultValueText.setText(tState.getDefaultValue());
            }
            
            // The box is checked only when both pass flags are true, matching how buttonPressed
            // writes both from this one box.
            passPageVariablesCheck.setSelection(tState.getPassCurrentParameters() && tState.getPassOtherForms());

            // use ajax
            useAjax.setSelection(tState != null && tState.isUseAjax());
        } else {
            // A new element defaults to the LEFT location.
            locationCombo.setText(LabeledComponentState.LEFT);
        }

        // With no incoming state, null is passed, so the page selection is left to EditorUtil.
        EditorUtil.selectPageInCombo(tState == null ? null : tState.getHref(), hrefCombo);

        // The target selector gets tState even when it is null.
        targetCombo.setState(tState);
    }

    protected void addListeners() {
        // Every editable field reports Modify events to this dialog; handleEvent revalidates only
        // for the sources it tests.
        variableCombo.addListener(SWT.Modify, this);
        defaultValueText.addListener(SWT.Modify, this);
        labelText.addListener(SWT.Modify, this);
        hrefCombo.addListener(SWT.Modify, this);
        targetCombo.addListener(SWT.Modify, this);
        styleCombo.addListener(SWT.Modify, this);
        cellStyleCombo.addListener(SWT.Modify, this);
        useAjax.addListener(SWT.Modify, this);
    }

    @Override
    public void handleEvent(Event event) {
        Object source = event.widget;

        if (source == variableCombo) {
            // A name that fails verification is cleared; with an empty variable, validateInput
            // then disables OK.
            if (!Util.verifyVariableName(variableCombo.getText())) {
                variableCombo.setText("");
            }
            validateInput();
        }
        
        if (source == defaultValueText) {
            validateInput();
        }
        
        if (source == hrefCombo) {
            validateInput();
        }
        
        if (source == targetCombo) {
            validateInput();
        }
        
        if (source == labelText) {
            validateInput();
        }
        
        if (source == styleCombo) {
            validateInput();
        }
    }

    /**
     * Called to validate the input.
     */
    protected void validateInput() {
        // okButton is null until createButtonsForButtonBar runs, so calls made during dialog-area
        // creation do nothing.
        if (okButton != null) {
            boolean valid = true;

            // variable
            valid &= variableCombo.getText().trim().length() > 0;

            // target
            valid = valid && targetCombo.validateInput();

            // enable the OK button if valid, disable otherwise
            okButton.setEnabled(valid);
        }
    }

    public boolean getResizable() {
        return resizable;
    }

    /**
     * JFace applies the shell style when it creates the shell, so this must be called before the
     * dialog is opened.
     */
    public void setResizable(boolean resizable) {
        this.resizable = resizable;
        if (resizable) {
            setShellStyle(SWT.DIALOG_TRIM | SWT.BORDER | SWT.APPLICATION_MODAL | SWT.RESIZE);
        } else {
            setShellStyle(SWT.DIALOG_TRIM | SWT.BORDER | SWT.APPLICATION_MODAL);
        }
    }

    protected Button getOkButton() {
        return okButton;
    }

    /**
     * Returns the editor value.
     */
    public TextElementState getValue() {
        // Null until OK is pressed; the state is built in buttonPressed.
        return retState;
    }
}
