package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.EditorUtil;
import branorel.designer.eclipse.editors.layout.states.DatePickerElementState;
import branorel.designer.eclipse.editors.layout.states.LabeledComponentState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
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
 *  DatePickerElementEditor is used to edit a DatePickerElementState.
 *  @see DatePickerElementState
 */
public class DatePickerElementEditor extends Dialog implements Listener {

    /*
     =================================================================
     Private data
     =================================================================
     */
    protected final int MINIMUM_WIDTH = 400;                            // minimum acceptable width for the dialog

    protected Composite composite = null;                               // top-level composite for the contents of the dialog
    protected Button okButton = null;                                   // OK button

    protected boolean resizable = true;                                 // should the dialog be resizable

    protected LayoutEditorState editorState = null;                     // state of the current layout
    protected DatePickerElementState tState = null;                     // state to be used to determine the contents of the field
    protected DatePickerElementState retState = null;                   // state to be returned to the caller
    
    protected Label variableLabel = null;                               // label for the variable name field
    protected Combo variableCombo = null;                               // contains names of variables the user can associate with the component
    protected Label defaultValueLabel = null;                           // label for the variable default value field
    protected DatePickerInitialValueSelector datePickerInitialValueSelector; // contains the variable default value
    protected Combo dateFormatCombo;                                    // dateFormat to use for parsing the date. defaults to 'MM/dd/yyyy'
    protected Combo hrefCombo = null;                                   // contains the name of the target HTML page
    protected TargetPageSelector targetCombo = null;                    // contains the target pane of the resources linked with the component
    protected Label locationLabel = null;                               // label for the location field
    protected Combo locationCombo = null;                               // contains the LabeledComponent location
    protected Label labelLabel = null;                                  // label for the component label field
    protected Text labelText = null;                                    // contains the value to be used by the label field

    protected Label styleLabel = null;                                  // label for the style field
    protected StyleCombo styleCombo = null;                             // contains the name of the CSS selector to use for this component

    protected Label cellStyleLabel = null;                              // label for the cellStyleCombo
    protected StyleCombo cellStyleCombo = null;                         // contains the name of the CSS selector to use for the cell containing this component
    protected Composite cellStyleComp = null;                           // composite containing the cellStyleCombo and its label
    protected String cellStyle = null;                                  // style to use for the cell containing the component

    protected Button useAjax = null;                                    // if true, ajax this form if it's a self references form
    protected Button passPageVariablesCheck;                            // if checked, current parameters and other forms are passed along

    protected String[] varNames = null;                                 // names of variables available to be associated with the component

    /* ========================================================================================================== */
    
    /*
     =================================================================
     Constructors
     =================================================================
     */

    /**
     * Construct a new DatePickerElementEditor
     * @param parentShell the parent Shell
     * @param editorState state of the current layout
     * @param tstate the state of a component being edited, or null if a new component is being edited
     * @param varNames names of variables available to be associated with the component
     * @param cellStyleName name of the CSS selector to associate with the cell containing the component
     */
    public DatePickerElementEditor(Shell parentShell, LayoutEditorState editorState, DatePickerElementState tstate, String[] varNames, String cellStyleName) {
        // Only the arguments are stored here. The controls do not exist until createDialogArea,
        // which calls init() to fill them from tstate.
        super(parentShell);
        this.editorState = editorState;
        this.tState = tstate;
        this.varNames = varNames;
        this.cellStyle = cellStyleName;
    }

    /*
     =================================================================
     New getters
     =================================================================
     */
    /**
     * Returns the contents of the dialog box
     * @return the contents of the dialog box
     */
    public DatePickerElementState getValue() {
        // Stays null until OK is pressed, so a cancelled dialog returns null. Each OK builds a new
        // state and leaves tState untouched.
        return retState;
    }

    /**
     * Get style to use for cell containing the component
     * @return style to use for cell to contain the component
     */
    public String getCellStyle() {
        // Holds the constructor's name until OK is pressed. OK replaces it with the combo text, or
        // with null when the combo shows "Undefined".
        return cellStyle;
    }

    /*
     =================================================================
     Overridden methods
     =================================================================
     */
    /**
     * Configure the dialog shell
     * @param shell the dialog shell
     */
    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(DesignerResources.getString("DatePickerElementEditor.title"));
    }

    /**
     * Set up the buttons for the button bar
     * @param parent the button bar composite
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // JFace creates the button bar after createDialogArea, so the validateInput() call there
        // finds okButton null. This call sets the first enabled state of OK.
        okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        validateInput();
    }
    
    /**
     * Create the contents of the dialog
     * @param parent the dialog parent
     * @return the dialog composite
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Label hrefLabel = null;

        // Create the dialog area
        composite = (Composite) super.createDialogArea(parent);

        // Add the informational message
        Label label = new Label(composite, SWT.WRAP);
        label.setText(DesignerResources.getString("DatePickerElementEditor.message"));
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        // MINIMUM_WIDTH is in dialog units, not pixels. With an average character width of 7 px,
        // 400 DLUs convert to 400 * 7 / 4 = 700 px.
        data.widthHint = convertHorizontalDLUsToPixels(MINIMUM_WIDTH);
        label.setLayoutData(data);
        label.setFont(parent.getFont());


        new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));


        // Cell Style Panel
        cellStyleComp = new Composite(composite, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.horizontalSpacing = 5;
        layout.marginHeight = 0;
        layout.marginWidth = 2;
        layout.numColumns = 2;
        layout.verticalSpacing = 4;
        cellStyleComp.setLayout(layout);
        GridData data2 = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        cellStyleComp.setLayoutData(data2);

        // cell style label
        cellStyleLabel = new Label(cellStyleComp, SWT.NONE);
        cellStyleLabel.setText(DesignerResources.getString("DatePickerElementEditor.cellStyleLabel.label"));
        cellStyleLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
        cellStyleLabel.setFont(parent.getFont());

        // cell style combo
        cellStyleCombo = new StyleCombo(cellStyleComp, SWT.READ_ONLY | SWT.DROP_DOWN, StyleCombo.TABLETEXT, editorState.getProjectName(), null);
        GridData data3 = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        cellStyleCombo.setLayoutData(data3);
        if (cellStyle != null) {
            cellStyleCombo.setText(cellStyle);
        }

        
        new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));

        // Variable panel
        Composite varPanel = new Composite(composite, SWT.NULL);
        varPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
        GridLayout varLayout = new GridLayout();
        varLayout.numColumns = 2;
        varLayout.marginHeight = 0;
        varLayout.marginWidth = 2;
        varLayout.horizontalSpacing = 4;
        varLayout.verticalSpacing = 3;
        varPanel.setLayout(varLayout);
        varPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));


        // variable name label
        variableLabel = new Label(varPanel, SWT.NONE);
        variableLabel.setText(DesignerResources.getString("DatePickerElementEditor.variableLabel.label"));
        GridData labelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        variableLabel.setLayoutData(labelData);

        // variable name combo
        variableCombo = new Combo(varPanel, SWT.BORDER | SWT.DROP_DOWN);
        GridData variableComboData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        variableCombo.setLayoutData(variableComboData);

        // variable default value label
        defaultValueLabel = new Label(varPanel, SWT.NONE);
        defaultValueLabel.setText(DesignerResources.getString("DatePickerElementEditor.defaultValueLabel.label"));
        GridData defaultValueLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        defaultValueLabel.setLayoutData(defaultValueLabelData);

        // The selector sets its own GridData in its constructor, so none is assigned here.
        datePickerInitialValueSelector = new DatePickerInitialValueSelector(varPanel, SWT.NONE);
        
        {
            Label dateFormatLabel = new Label(varPanel, SWT.NONE);
            dateFormatLabel.setText(DesignerResources.getString("DatePickerElementEditor.dateFormat.label"));
            dateFormatLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
            
            // Not read-only, so a pattern outside the resource list can be typed. Each edit goes
            // to the selector through the listener in addListeners().
            dateFormatCombo = new Combo(varPanel, SWT.DROP_DOWN);
            GridData dateFormatComboGD = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
            dateFormatComboGD.grabExcessHorizontalSpace = true;
            dateFormatCombo.setLayoutData(dateFormatComboGD);
            dateFormatCombo.setItems(DesignerResources.getStringArray("DatePickerElementEditor.dateFormat"));
        }

        // href label
        hrefLabel = new Label(varPanel, SWT.NONE);
        hrefLabel.setText(DesignerResources.getString("DatePickerElementEditor.hrefLabel.label"));
        GridData hrefLabelGD = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        hrefLabel.setLayoutData(hrefLabelGD);

        //  href combo
        hrefCombo = new Combo(varPanel, SWT.BORDER | SWT.DROP_DOWN);
        GridData hrefComboGD = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        hrefCombo.setLayoutData(hrefComboGD);

        // target label
        Label targetLabel = new Label(varPanel, SWT.NONE);
        targetLabel.setText(DesignerResources.getString("DatePickerElementEditor.targetLabel.label"));
        targetLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));

        // target combo
        targetCombo = new TargetPageSelector(varPanel, SWT.NONE);
        targetCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
            
        // varPanel has two columns (label, control). This empty label fills the label column so
        // the checkbox lines up under the controls.
        new Label(varPanel, SWT.NONE);

        // use ajax
        useAjax = new Button(varPanel, SWT.CHECK);
        useAjax.setText(DesignerResources.getString("MenuComponentEditor.useAjax.label"));
        GridData useAjaxData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        useAjax.setLayoutData(useAjaxData);
        
        // Empty label for the label column again, keeping the second checkbox in the control
        // column.
        new Label(varPanel, SWT.NONE);
        
        passPageVariablesCheck = new Button(varPanel, SWT.CHECK);
        passPageVariablesCheck.setText(DesignerResources.getString("DatePickerElementEditor.passPageVariablesCheck.label"));
        passPageVariablesCheck.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));


        new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));


        // Properties panel
        Composite propPanel = new Composite(composite, SWT.NULL);
        GridData propPanelData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        propPanelData.horizontalIndent = 1;
        propPanel.setLayoutData(propPanelData);
        GridLayout propLayout = new GridLayout();
        propLayout.numColumns = 2;
        propLayout.marginHeight = 0;
        propLayout.marginWidth = 2;
        propLayout.horizontalSpacing = 6;
        propLayout.verticalSpacing = 3;
        propPanel.setLayout(propLayout);

        // label
        labelLabel = new Label(propPanel, SWT.NONE);
        labelLabel.setText(DesignerResources.getString("DatePickerElementEditor.labelLabel.label"));
        GridData labelLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        labelLabel.setLayoutData(labelLabelData);

        labelText = new Text(propPanel, SWT.BORDER);
        GridData labelTextData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        labelText.setLayoutData(labelTextData);

        // padding
        new Label(propPanel, SWT.NONE);

        // Layout panel
        Composite layoutPane = new Composite(propPanel, SWT.NULL);
        GridData layoutPaneData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        layoutPaneData.horizontalIndent = 1;
        layoutPane.setLayoutData(layoutPaneData);
        GridLayout layoutPaneLayout = new GridLayout();
        layoutPaneLayout.numColumns = 2;
        layoutPaneLayout.marginHeight = 0;
        layoutPaneLayout.marginWidth = 2;
        layoutPaneLayout.horizontalSpacing = 6;
        layoutPaneLayout.verticalSpacing = 3;
        layoutPane.setLayout(layoutPaneLayout);

        // Location Panel
        Composite locationPanel = new Composite(layoutPane, SWT.NULL);
        locationPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

        GridLayout locationLayout = new GridLayout();
        locationLayout.numColumns = 2;
        locationLayout.marginHeight = 0;
        locationLayout.marginWidth = 0;
        locationLayout.horizontalSpacing = 4;
        locationPanel.setLayout(locationLayout);

        // location label
        locationLabel = new Label(locationPanel, SWT.NONE);
        locationLabel.setText(DesignerResources.getString("DatePickerElementEditor.locationLabel.label"));
        GridData hrefLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        locationLabel.setLayoutData(hrefLabelData);

        // location combo
        locationCombo = new Combo(locationPanel, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
        GridData hrefComboData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        locationCombo.setLayoutData(hrefComboData);

        // Style Panel
        Composite stylePanel = new Composite(layoutPane, SWT.NULL);
        stylePanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
        GridLayout styleLayout = new GridLayout();
        styleLayout.numColumns = 2;
        styleLayout.marginHeight = 0;
        styleLayout.marginWidth = 0;
        styleLayout.horizontalSpacing = 4;
        stylePanel.setLayout(styleLayout);

        // style label
        styleLabel = new Label(stylePanel, SWT.NONE);
        styleLabel.setText(DesignerResources.getString("DatePickerElementEditor.styleLabel.label"));
        GridData styleLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        styleLabel.setLayoutData(styleLabelData);

        // style combo - read-write since it can contain anything
        styleCombo = new StyleCombo(stylePanel, SWT.NONE, StyleCombo.TABLETEXT, editorState.getProjectName(), null);
        GridData styleComboData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        styleCombo.setLayoutData(styleComboData);

        // init() runs before addListeners(), so filling the fields fires no Modify events and
        // skips the variable name check. validateInput() does nothing yet because okButton is
        // still null.
        init();
        addListeners();
        validateInput();

        return composite;
    }

    /*
     =================================================================
     Event handlers
     =================================================================
     */
    /**
     * Handle button presses
     */
    @Override
    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.OK_ID) {
            // A new state is built from the controls on every OK. Fields of tState that this
            // dialog does not show are not carried over.
            retState = new DatePickerElementState();

            retState.setComponentLabel(labelText.getText());                             // label
            retState.setLocation(locationCombo.getText());                              // location
            retState.setStyle(styleCombo.getText());                                    // style

            retState.setHref(EditorUtil.getPageFromCombo(hrefCombo));                   // href
            // Use ajax counts only while the checkbox is enabled, that is, while href and target
            // both point to the page itself.
            retState.setUseAjax(useAjax.isEnabled() && useAjax.getSelection());         // use ajax
            targetCombo.setValues(retState);

            retState.setVariable(variableCombo.getText());                              // variable name
            // The typed default is stored even when the current date option is checked.
            retState.setDefaultValue(datePickerInitialValueSelector.getText());         // variable default
            
            retState.setUseCurrentDate(datePickerInitialValueSelector.isUseCurrentDate());
            
            // Stored as typed, even when empty. init() falls back to MM/dd/yyyy for a null or
            // empty format the next time the state is edited.
            retState.setDateFormat(dateFormatCombo.getText());
            // The "Undefined" entry means no cell style and is returned as null.
            cellStyle = cellStyleCombo.getText().equals("Undefined") ? null : cellStyleCombo.getText(); // style for containing cell
            
            // One checkbox drives both flags. init() checks it only when both flags are true.
            retState.setPassCurrentParameters(passPageVariablesCheck.getSelection());
            retState.setPassOtherForms(passPageVariablesCheck.getSelection());
        }
        super.buttonPressed(buttonId);

    }

    /*
     =================================================================
     New methods
     =================================================================
     */
    /**
     * Initialize fields
     */
    protected void init() {
        // The page list must be filled before selectPageInCombo picks the stored href further
        // down.
        EditorUtil.populatePageCombo(editorState, hrefCombo, true, false);

        // locationCombo is read-only, so its items must exist before setText can select a
        // location.
        locationCombo.setItems(LabeledComponentState.getLocations());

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
                // The default value is set before the format below. setDateFormat then parses it
                // with the selector's current pattern and, when that works, rewrites it in the
                // stored pattern.
                datePickerInitialValueSelector.setText(tState.getDefaultValue());
            }
            {
                String dateFormat = tState.getDateFormat();
                // A missing or empty format falls back to MM/dd/yyyy. The combo and the selector
                // both get it, so the default value is checked against the pattern that is shown.
                if(dateFormat == null || dateFormat.length() == 0) {
                    dateFormat = "MM/dd/yyyy";
                }
                dateFormatCombo.setText(dateFormat);
                datePickerInitialValueSelector.setDateFormat(dateFormat);
            }
            datePickerInitialValueSelector.setUseCurrentDate(tState.isUseCurrentDate());
            
            passPageVariablesCheck.setSelection(tState.getPassCurrentParameters()
                    && tState.getPassOtherForms());
            
        } else {
            // A new component starts on the left. The date format combo stays empty and the
            // selector keeps its MM/dd/yyyy pattern.
            locationCombo.setText(LabeledComponentState.LEFT);
        }

        EditorUtil.selectPageInCombo(tState == null ? null : tState.getHref(), hrefCombo);
        useAjax.setSelection(tState != null && tState.isUseAjax());
        targetCombo.setState(tState);
        // Runs after href and target are set, because the enabled state of use ajax depends on
        // both.
        updateUseAjaxEnabled();
    }

    /**
     * Add listeners to the appropriate fields
     */
    protected void addListeners() {

        variableCombo.addListener(SWT.Modify, this);
        // The selector sends SWT.Modify with itself as the widget, so handleEvent can match it
        // against datePickerInitialValueSelector.
        datePickerInitialValueSelector.addListener(SWT.Modify, this);
        labelText.addListener(SWT.Modify, this);
        hrefCombo.addListener(SWT.Modify, this);
        useAjax.addListener(SWT.Modify, this);
        targetCombo.addListener(SWT.Modify, this);
        styleCombo.addListener(SWT.Modify, this);
        cellStyleCombo.addListener(SWT.Modify, this);
        
        // Format edits do not go through handleEvent. They only pass the new pattern to the
        // selector, which reformats a default date it can parse.
        dateFormatCombo.addListener(SWT.Modify, new Listener(){
            public void handleEvent(Event event) {
                datePickerInitialValueSelector.setDateFormat(dateFormatCombo.getText());
            }});
    }

    /**
     * Handle any change to any control in the dialog box - validate if the button is enabled after the change
     * @param event the event
     */
    public void handleEvent(Event event) {
        Widget widget = event.widget;

        if (widget == variableCombo) {
            // A name that fails Util.verifyVariableName is cleared. An empty name then keeps OK
            // disabled through validateInput.
            if (!Util.verifyVariableName(variableCombo.getText())) {
                variableCombo.setText("");
            }
            validateInput();
        }

        if (widget == datePickerInitialValueSelector) {
            validateInput();
        }
        if (widget == hrefCombo) {
            validateInput();
        }
        if (widget == targetCombo) {
            validateInput();
        }
        if (widget == labelText) {
            validateInput();
        }
        if (widget == styleCombo) {
            validateInput();
        }
        // Use ajax availability is recomputed after either link field changes.
        if (widget == hrefCombo || widget == targetCombo) {
            updateUseAjaxEnabled();
        }
    }
    
    // ajax is only available when the component links to its own page in its own target
    private void updateUseAjaxEnabled() { 
        // A null target counts as the page's own target.
        useAjax.setEnabled(DesignerResources.getString("LayoutEditor.href.self").equals(hrefCombo.getText())
                    && (DesignerResources.getString("LayoutEditor.target.self").equals(targetCombo.getTarget()) 
                        || targetCombo.getTarget() == null));
    }

    /**
     * Validate the contents of the text field and enable/disable the OK button accordingly
     */
    protected void validateInput() {
        // okButton is null while createDialogArea is still running, so validation is skipped until
        // the button bar exists.
        if (okButton != null) {
            boolean enabled = true;
          
            if (enabled) {
                if (variableCombo.getText() == null) {
                    enabled = false;
                } else {
                    enabled = (variableCombo.getText().trim().length() > 0);
                }
            }
            if (enabled) {
                enabled = targetCombo.validateInput();
            }
            
            // A typed date is needed only when the current date option is off. Empty or
            // unparseable text then disables OK.
            if(enabled && !datePickerInitialValueSelector.isUseCurrentDate()) {
                enabled = datePickerInitialValueSelector.isGood();
            }
            okButton.setEnabled(enabled);
        }
    }

    
    /*
     =================================================================
     Generated methods
     =================================================================
     */
    public boolean getResizable() {
        return resizable;
    }

    /**
     * JFace applies the shell style when the shell is created, so this must be called before the
     * dialog is opened.
     */
    public void setResizable(boolean b) {
        resizable = b;
        if (resizable) {
            setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
        } else {
            setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        }
    }

    protected Button getOkButton() {
        return okButton;
    }
}
