/*
 * Runs a modal JFace dialog that edits one layout button of the reset, submit or back kind,
 * starting from an optional existing ButtonElementState and producing a new one on OK. JFace calls
 * createDialogArea first, which builds only the widgets that buttonType needs and then calls init,
 * addListeners and validateInput. It calls createButtonsForButtonBar after that. Modify events go
 * to handleEvent, which re-runs validateInput so OK is enabled only when the required fields are
 * filled. On OK, buttonPressed copies widget values into retState; callers read getValue and
 * getCellStyle once the dialog has closed. Widgets that a type does not build stay null, which is
 * why most steps test for null first.
 */
package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.EditorUtil;
import branorel.designer.eclipse.editors.layout.states.ButtonElementState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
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
 * Registers itself as the SWT Listener for its own widgets, so handleEvent has to tell event
 * sources apart by comparing event.widget with the fields.
 */
public class ButtonElementEditor extends Dialog implements Listener
{

    /**
     * Width hint for the message label in dialog units. createDialogArea converts it to pixels, so
     * the label width follows the dialog font rather than a fixed pixel size.
     */
    protected final int  MINIMUM_WIDTH = 300;
    protected Composite  composite = null;
    protected Button  okButton = null;
    protected boolean  resizable = true;
    protected LayoutEditorState  editorState = null;
    /**
     * Input state that only init reads, to prefill the widgets. Null means a new button, and init
     * then falls back to type-specific default texts.
     */
    protected ButtonElementState  bState = null;
    /**
     * Output of the dialog, returned by getValue. It stays null until OK is pressed, so after
     * Cancel on a fresh dialog the caller gets null.
     */
    protected ButtonElementState  retState = null;
    protected Combo  hrefCombo = null;
    protected TargetPageSelector  targetCombo = null;
    protected Label  labelLabel = null;
    protected Text  labelText = null;
    protected Label  styleLabel = null;
    protected StyleCombo  styleCombo = null;
    protected Label  cellStyleLabel = null;
    protected StyleCombo  cellStyleCombo = null;
    protected Composite  cellStyleComp = null;
    /**
     * Starts as the cell style passed to the constructor and is shown in the cell style combo. On
     * OK it is replaced by the combo text, or by null when "Undefined" is chosen.
     */
    protected String  cellStyle = null;
    protected Button  useAjax = null;
    protected Button  passPageVariablesCheck = null;
    // 0 = reset, 1 = submit, 2 = back
    protected int buttonType = ButtonElementState.TYPE_SUBMIT;

    /**
     * Only stores the arguments; no widgets exist yet. They are built when the dialog opens, so
     * the type and states must be fixed before open is called.
     */
    public ButtonElementEditor (Shell parentShell, LayoutEditorState state, ButtonElementState bState, String cStyle, int buttonType) {
		super(parentShell);
        this.editorState = state;
        this.bState = bState;
        this.cellStyle = cStyle;
        this.buttonType = buttonType;
	}

    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        // The three known types insert their name into one shared title format. Any other
        // buttonType value gets a plain default title with no name in it.
        switch (buttonType) {
        	case ButtonElementState.TYPE_RESET:
        		shell.setText(DesignerResources.format("ButtonElementEditor.title",DesignerResources.getString("ButtonElementEditor.reset")));
        		break;
        	case ButtonElementState.TYPE_SUBMIT:
            	shell.setText(DesignerResources.format("ButtonElementEditor.title",DesignerResources.getString("ButtonElementEditor.submit")));
            	break;
        	case ButtonElementState.TYPE_BACK:
            	shell.setText(DesignerResources.format("ButtonElementEditor.title",DesignerResources.getString("ButtonElementEditor.back")));
            	break;
        	default:
        		shell.setText(DesignerResources.getString("ButtonElementEditor.title.default"));
        		break;	            
        }
    }

    /**
     * Factory for the object that buttonPressed fills on OK. A subclass can override it to return
     * a subtype carrying extra fields.
     */
    protected ButtonElementState makeState()
    {
        return new ButtonElementState();
    }

    protected void buttonPressed(int buttonId)
    {
        // Only OK copies widget values. Cancel leaves retState as it was, and in both cases
        // super.buttonPressed then sets the return code and closes the dialog.
        if (buttonId == IDialogConstants.OK_ID) {
            // retState is created fresh from makeState rather than copied from bState, so any
            // field not set below keeps makeState's default.
            if (retState == null)
                retState = makeState();

            retState.setButtonLabel(labelText.getText());
            retState.setButtonStyle(styleCombo.getText());
        	if (hrefCombo != null) {
                retState.setHref(EditorUtil.getPageFromCombo(hrefCombo));
        	}
        	if (targetCombo != null) {
        		// The target selector writes its own chosen values directly into retState.
        		targetCombo.setValues(retState);
        	}
            if (cellStyleCombo != null) {
                // Example: choosing the "Undefined" entry makes getCellStyle return null, while
                // choosing a named style returns that name unchanged.
                cellStyle = cellStyleCombo.getText().equals("Undefined")? null: cellStyleCombo.getText();
            }
            if (passPageVariablesCheck != null) {
                // A single checkbox drives both flags, so after OK they are always equal.
                retState.setPassCurrentParameters(passPageVariablesCheck.getSelection());
                retState.setPassOtherForms(passPageVariablesCheck.getSelection());
            }
            if (useAjax != null) {
            	// Stored as true only when the box is both ticked and enabled. Example: ticked
            	// while the href is not the self page, so the box is disabled, gives false.
            	retState.setUseAjax(useAjax.isEnabled() && useAjax.getSelection());
            }
        }
        super.buttonPressed(buttonId);
    }

    /**
     * Meaningful after the dialog closes. After OK it holds the combo choice, or null for
     * "Undefined"; after Cancel it is still the value given to the constructor.
     */
    public String getCellStyle()
    {
        return cellStyle;
    }

    /**
     * Runs after createDialogArea, so okButton is null during that method's own validateInput
     * call.
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        okButton = createButton(parent, IDialogConstants.OK_ID,
                IDialogConstants.OK_LABEL, true);

        createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);

        // This call is the first one that reaches okButton, and it sets OK's initial enabled state
        // from the prefilled widgets.
        validateInput();
    }

    /**
     * Stacks rows in the dialog area: a message, then a separator, then the cell style row and
     * another separator. The back type stops there. The submit type adds an href, target, ajax and
     * page-variables block. Every type except back then adds the label and style fields, which are
     * filled by init.
     */
    protected Control createDialogArea(Composite parent)
    {
        Label wll = null;
        Composite referenceComp = null;
        Composite buttonComp = null;
        composite = (Composite) super.createDialogArea(parent);

        // main composite label
        {	
            Label msgLabel = new Label(composite, SWT.WRAP);
        	switch (buttonType) {
        		case ButtonElementState.TYPE_RESET:
        			msgLabel.setText(DesignerResources.format("ButtonElementEditor.message",DesignerResources.getString("ButtonElementEditor.reset")));
        			break;
        		case ButtonElementState.TYPE_SUBMIT:
        			msgLabel.setText(DesignerResources.format("ButtonElementEditor.message",DesignerResources.getString("ButtonElementEditor.submit")));
                	break;
        		case ButtonElementState.TYPE_BACK:
        			msgLabel.setText(DesignerResources.format("ButtonElementEditor.message",DesignerResources.getString("ButtonElementEditor.back")));
                	break;
        		default:
        			msgLabel.setText(DesignerResources.getString("ButtonElementEditor.message.default"));
        			break;
        	}
            GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
            gd.grabExcessHorizontalSpace = true;
            // Turns MINIMUM_WIDTH from dialog units into pixels, so the wrapping message keeps a
            // readable minimum width at any font size.
            gd.widthHint = convertHorizontalDLUsToPixels(MINIMUM_WIDTH);
            msgLabel.setLayoutData(gd);
            msgLabel.setFont(parent.getFont());
            wll = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
            wll.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
        }
        
        // cell style
        {
        	cellStyleComp = new Composite(composite,SWT.NONE);
        	GridLayout gl = new GridLayout();
        	gl.horizontalSpacing = 5;
        	gl.marginHeight = 0;
        	gl.marginWidth = 2;
        	gl.numColumns = 2;
        	gl.verticalSpacing = 4;
        	cellStyleComp.setLayout(gl);
        	GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        	cellStyleComp.setLayoutData(gd);
        	cellStyleLabel = new Label(cellStyleComp,SWT.NONE);
        	cellStyleLabel.setText(DesignerResources.getString("ButtonElementEditor.cellStyleLabel.label"));
            gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER); 
            cellStyleLabel.setLayoutData(gd);
            cellStyleLabel.setFont(parent.getFont());
            // The combo is read-only, so under SWT's rules the setText below only takes effect
            // when cellStyle matches one of the combo's entries.
            cellStyleCombo = new StyleCombo(cellStyleComp,SWT.DROP_DOWN | SWT.READ_ONLY,StyleCombo.TABLETEXT,editorState.getProjectName(),null);
            gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        	cellStyleCombo.setLayoutData(gd);
            if (cellStyle != null) {
                cellStyleCombo.setText(cellStyle);
            }

            // Separator
            wll = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
            wll.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
        }

        // The back type gets only the cell style row. It has no label or style field, and init,
        // addListeners and validateInput are not run for it here.
        if (buttonType == ButtonElementState.TYPE_BACK) {
    		return composite;
    	}
        
        // href
        if (buttonType == ButtonElementState.TYPE_SUBMIT) {  // reset button has no reference
	        {
	            // Only the submit type reaches this block. A reset button falls through to the
	            // label and style rows without any href or target widgets.
	            referenceComp = new Composite(composite, SWT.NONE);
	            referenceComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
	            GridLayout gridLayout = new GridLayout();
	            gridLayout.numColumns = 2;
	            gridLayout.marginHeight = 0;
	            gridLayout.marginWidth = 2;
	            gridLayout.horizontalSpacing = 4;
	            gridLayout.verticalSpacing = 3;
	            referenceComp.setLayout(gridLayout);
	            GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
	            referenceComp.setLayoutData(gridData);
	        }
	        {
	            Label lbl = new Label(referenceComp, SWT.NONE);
	            lbl.setText(DesignerResources.getString("ButtonElementEditor.hrefLabel.label"));
	            lbl.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
	
	            // The combo is editable, so a page not in the list can be typed in. validateInput
	            // only requires the text to be non-blank.
	            hrefCombo = new Combo(referenceComp, SWT.BORDER | SWT.DROP_DOWN);
	            GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	            hrefCombo.setLayoutData(gd);
	        }
	
	        {
	            Label lbl = new Label(referenceComp, SWT.NONE);
	            lbl.setText(DesignerResources.getString("ButtonElementEditor.targetLabel.label"));
	            lbl.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
	        }
	
	        // Takes the second column of the target row. Its own validateInput result also gates
	        // the OK button.
	        targetCombo = new TargetPageSelector(referenceComp,SWT.NONE);
			GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	        targetCombo.setLayoutData(gd);
	
	        // use ajax
	        {
	            // An empty label fills the first column of the two-column grid, so the checkbox
	            // lines up under the input fields. The same pattern is used for the next checkbox.
	            wll = new Label(referenceComp, SWT.NONE);
	            useAjax = new Button(referenceComp,SWT.CHECK);
	            useAjax.setText(DesignerResources.getString("MenuComponentEditor.useAjax.label"));
	            gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	            useAjax.setLayoutData(gd);
	        }
	        
	        // pass page variables
	        {
	            wll = new Label(referenceComp, SWT.NONE);
	            passPageVariablesCheck = new Button(referenceComp,SWT.CHECK);
	            passPageVariablesCheck.setText(DesignerResources.getString("ButtonElementEditor.passPageVariablesCheck.label"));
	            gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	            passPageVariablesCheck.setLayoutData(gd);
	        }
	
	        {
	            // Separator
	            wll = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
	            wll.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
	        }
        }
        if (buttonType != ButtonElementState.TYPE_BACK) {
	        // button label
	        {
	            // Two columns, each holding its own label and field composite, so the label text
	            // and style fields sit side by side.
	            buttonComp = new Composite(composite, SWT.NONE);
	            GridData grd = (new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
	            grd.horizontalIndent = 1;
	            buttonComp.setLayoutData(grd);
	            GridLayout gridLayout = new GridLayout();
	            gridLayout.numColumns = 2;
	            gridLayout.marginHeight = 0;
	            gridLayout.marginWidth = 2;
	            gridLayout.horizontalSpacing = 4;
	            buttonComp.setLayout(gridLayout);
	        }
	        {
	            Composite lComp = new Composite(buttonComp,SWT.NONE);
	            lComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
	            GridLayout gridLayout = new GridLayout();
	            gridLayout.numColumns = 2;
	            gridLayout.marginHeight = 0;
	            gridLayout.marginWidth = 0;
	            gridLayout.horizontalSpacing = 4;
	            lComp.setLayout(gridLayout);
	            labelLabel = new Label(lComp, SWT.NONE);
	            labelLabel.setText(DesignerResources.getString("ButtonElementEditor.labelLabel.label"));
	            GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER); 
	            labelLabel.setLayoutData(gd);
	            labelText = new Text(lComp, SWT.BORDER);
	            gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	        	labelText.setLayoutData(gd);
	        }
	        {
	            Composite lComp = new Composite(buttonComp,SWT.NONE);
	            lComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
	            GridLayout gridLayout = new GridLayout();
	            gridLayout.numColumns = 2;
	            gridLayout.marginHeight = 0;
	            gridLayout.marginWidth = 0;
	            gridLayout.horizontalSpacing = 4;
	            lComp.setLayout(gridLayout);
	            styleLabel = new Label(lComp, SWT.NONE);
	            styleLabel.setText(DesignerResources.getString("ButtonElementEditor.styleLabel.label"));
	            GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER); 
	            styleLabel.setLayoutData(gd);
	            // Unlike the cell style combo, this one is not read-only, so a style name can be
	            // typed in freely.
	            styleCombo = new StyleCombo(lComp,SWT.NONE,StyleCombo.TABLETEXT,editorState.getProjectName(),null);
	            gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	            styleCombo.setLayoutData(gd);            
	        }
	        // init fills the widgets before addListeners registers the listeners, so the setText
	        // calls in init do not trigger handleEvent.
	        init();
	        addListeners();
	        validateInput();
        }
        return composite;
    }

    /**
     * Prefills the widgets from bState. The href, target and ajax parts run only when those
     * widgets were built, which is the submit type.
     */
    protected void init()
    {
    	if (hrefCombo != null) {
	        EditorUtil.populatePageCombo(editorState, hrefCombo,true,false);
	        // With no input state, null is passed as the page to select.
	        EditorUtil.selectPageInCombo(bState == null?null:bState.getHref(), hrefCombo);
    	}
    	if (targetCombo != null) {
    		targetCombo.setState(bState);
    	}
    	if (useAjax != null) {
    		// The ticked state is restored first. The box is then disabled unless the href combo
    		// shows the localized "self" page, and it is also disabled when there is no href combo
    		// at all.
    		useAjax.setSelection(bState != null && bState.isUseAjax());
    		if (hrefCombo == null || !hrefCombo.getText().equals(DesignerResources.getString("LayoutEditor.href.self"))) {
    			useAjax.setEnabled(false);
    		}
    	}
    	
        if (bState != null) {
            if (bState.getButtonLabel() != null) {
                labelText.setText(bState.getButtonLabel());
            }
            if (bState.getButtonStyle() != null) {
                styleCombo.setText(bState.getButtonStyle());
            }
            if (passPageVariablesCheck != null) {
                // Shown ticked only when both stored flags are true. Example: current parameters
                // true and other forms false gives an unticked box, and pressing OK would then
                // save false for both.
                passPageVariablesCheck.setSelection(bState.getPassCurrentParameters() && bState.getPassOtherForms());
            }
        }
        else {
        	// A new button is labelled with its type name. No default is set for any other type
        	// value, so the label stays empty and OK stays disabled.
        	switch (buttonType) {
        		case ButtonElementState.TYPE_RESET:
        			labelText.setText(DesignerResources.getString("ButtonElementEditor.reset"));
        			break;
        		case ButtonElementState.TYPE_SUBMIT:
        			labelText.setText(DesignerResources.getString("ButtonElementEditor.submit"));
        			break;
        		case ButtonElementState.TYPE_BACK:
        			labelText.setText(DesignerResources.getString("ButtonElementEditor.back"));
        			break;
        	}
        	if (passPageVariablesCheck != null) {
        		// New buttons pass page variables by default.
        		passPageVariablesCheck.setSelection(true);
        	}
        }
    }

    /**
     * All four listen for SWT.Modify. Text changes to the label or href combo re-validate the
     * dialog, and href changes also update the ajax box.
     */
    protected void addListeners()
    {
        labelText.addListener(SWT.Modify, this);
        if (hrefCombo != null) {
        	hrefCombo.addListener(SWT.Modify, this);
        }
        if (targetCombo != null) {
        	targetCombo.addListener(SWT.Modify, this);
        }
        if (useAjax != null) {
        	useAjax.addListener(SWT.Modify, this);
        }
    }

    public void handleEvent(Event event)
    {
        Widget w = event.widget;

        if (w == labelText) {
            validateInput();
        }

        if (w == hrefCombo){ 
            validateInput();
        }

        if (w == targetCombo) {
        	validateInput();
        }
        
        if (w == hrefCombo) {
            // The ajax box is enabled only while the href text equals the localized "self" page.
            // useAjax is built together with hrefCombo, so it exists whenever this branch runs.
            useAjax.setEnabled(hrefCombo.getText().equals(DesignerResources.getString("LayoutEditor.href.self")));
        }
    }

    /**
     * Does nothing until the OK button exists. The label must be non-blank after trimming; when
     * present, the href must also be non-blank and the target selector must report valid. Example:
     * a label of "  " trims to empty, which disables OK.
     */
    protected void validateInput()
    {
        if (okButton != null) {
            boolean ibl = true;
            ibl = ibl && labelText.getText().trim().length() > 0;
            if (hrefCombo != null) {
                ibl = ibl && hrefCombo.getText().trim().length() > 0;
            }
            if (targetCombo != null) {
            	ibl = ibl && targetCombo.validateInput();
            }
            okButton.setEnabled(ibl);
        }
    }

    public boolean getResizable()
    {
        return resizable;
    }

    /**
     * Changes the style flags used when the shell is created, so this only affects the dialog if
     * it is called before open.
     */
    public void setResizable(boolean ibl)
    {
        this.resizable = ibl;
        if (ibl) {
            setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
        }
        else {
            setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        }
    }

    /**
     * Null until createButtonsForButtonBar has run.
     */
    protected Button getOkButton()
    {
        return okButton;
    }

    /**
     * Returns the state built on OK, or null if OK was never pressed.
     */
    public ButtonElementState getValue()
    {
        return retState;
    }

}
