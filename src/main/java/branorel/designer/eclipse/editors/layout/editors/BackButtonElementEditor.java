/*
 * Dialog for editing a back-button element that extends the generic button dialog with a choice
 * between showing it as a button or as a text link, each with its own style. createDialogArea
 * builds the widgets into the inherited fields plus its own radio buttons and link-style combo,
 * then runs init, addListeners and validateInput in that order. Choosing a radio button enables
 * the matching style label and combo and disables the other pair. On OK a fresh
 * BackButtonElementState records the control type and link style before the inherited button
 * handling runs.
 */
package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.states.BackButtonElementState;
import branorel.designer.eclipse.editors.layout.states.ButtonElementState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class BackButtonElementEditor extends ButtonElementEditor {
	protected Label linkStyleLabel = null;
	protected StyleCombo linkStyleCombo = null;
	protected Button buttonRadioButton = null;
	protected Button linkRadioButton = null;
	protected Composite buttonStylePanel = null;
	protected Composite linkStylePanel = null;

	public BackButtonElementEditor(Shell shell, LayoutEditorState editorState, BackButtonElementState bState,
								   String buttonLabel, int type) {
		super(shell, editorState, bState, buttonLabel, type);
	}

	protected Control createDialogArea(Composite parent) {
		GridData gData = null;
		GridLayout gLayout = null;
		// The base dialog area is kept in the inherited composite field; the widgets below are
		// also stored in inherited fields so inherited code works with them.
		super.composite = (Composite) super.createDialogArea(parent);

		Composite buttonInfoPanel = new Composite(super.composite, SWT.NONE);
		gData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		gData.horizontalIndent = 1;
		buttonInfoPanel.setLayoutData(gData);
		gLayout = new GridLayout();
		gLayout.numColumns = 2;
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 2;
		gLayout.horizontalSpacing = 4;
		buttonInfoPanel.setLayout(gLayout);

		super.labelLabel = new Label(buttonInfoPanel, SWT.NONE);
		super.labelLabel.setText(DesignerResources.getString("ButtonElementEditor.labelLabel.label"));
		gData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		super.labelLabel.setLayoutData(gData);

		super.labelText = new Text(buttonInfoPanel, SWT.BORDER);
		gData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		super.labelText.setLayoutData(gData);

		Composite typeInfoPanel = new Composite(super.composite, SWT.NONE);
		gData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		typeInfoPanel.setLayoutData(gData);
		gLayout = new GridLayout();
		gLayout.numColumns = 2;
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 2;
		gLayout.horizontalSpacing = 4;
		typeInfoPanel.setLayout(gLayout);

		Composite radioButtonPanel = new Composite(typeInfoPanel, SWT.NONE);
		gData = new GridData(GridData.BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		gData.verticalSpan = 2;
		// Spanning two rows places the radio buttons beside both style panels, with the button
		// style in the first row and the link style in the second.
		radioButtonPanel.setLayoutData(gData);
		gLayout = new GridLayout();
		gLayout.numColumns = 1;
		gLayout.marginHeight = 2;
		gLayout.marginWidth = 2;
		gLayout.horizontalSpacing = 4;
		radioButtonPanel.setLayout(gLayout);
		buttonRadioButton = new Button(radioButtonPanel, SWT.RADIO);
		buttonRadioButton.setText("Button");
		gData = new GridData(GridData.BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		gData.heightHint = 22;
		buttonRadioButton.setLayoutData(gData);
		linkRadioButton = new Button(radioButtonPanel, SWT.RADIO);
		linkRadioButton.setText("Text Link");
		buttonStylePanel = new Composite(typeInfoPanel, SWT.NONE);
		gData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		buttonStylePanel.setLayoutData(gData);
		gLayout = new GridLayout();
		gLayout.numColumns = 2;
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 2;
		gLayout.horizontalSpacing = 4;
		buttonStylePanel.setLayout(gLayout);

		super.styleLabel = new Label(buttonStylePanel, SWT.NONE);
		super.styleLabel.setText(DesignerResources.getString("BackButtonElementEditor.buttonStyleLabel.label"));
		gData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		super.styleLabel.setLayoutData(gData);

		super.styleCombo = new StyleCombo(buttonStylePanel, SWT.NONE, StyleCombo.TABLETEXT, super.editorState.getProjectName(), null);
		gData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		super.styleCombo.setLayoutData(gData);

		linkStylePanel = new Composite(typeInfoPanel, SWT.NONE);
		gData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		linkStylePanel.setLayoutData(gData);
		gLayout = new GridLayout();
		gLayout.numColumns = 2;
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 2;
		gLayout.horizontalSpacing = 4;
		linkStylePanel.setLayout(gLayout);

		linkStyleLabel = new Label(linkStylePanel, SWT.NONE);
		linkStyleLabel.setText(DesignerResources.getString("BackButtonElementEditor.linkStyleLabel.label"));
		gData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		linkStyleLabel.setLayoutData(gData);

		linkStyleCombo = new StyleCombo(linkStylePanel, SWT.NONE, StyleCombo.TABLETEXT, super.editorState.getProjectName(), null);
		gData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		linkStyleCombo.setLayoutData(gData);

		// init needs every widget created above; validateInput comes last so the initial contents
		// are checked.
		init();
		addListeners();
		validateInput();
		return super.composite;
	}

	/**
	 * Returns the back-button subclass so the casts in buttonPressed hold.
	 */
	protected ButtonElementState makeState() {
		return new BackButtonElementState();
	}

	@Override
	protected void addListeners() {
		buttonRadioButton.addListener(SWT.Selection, this);
		linkRadioButton.addListener(SWT.Selection, this);
		super.addListeners();
	}

	@Override
	public void handleEvent(Event event) {
		Widget source = event.widget;
		// Radio selection is handled here first, then the event goes on to the base handler.
		if (source == buttonRadioButton) {
			setButtonStyleEnabled(true);
		}
		if (source == linkRadioButton) {
			setButtonStyleEnabled(false);
		}
		super.handleEvent(event);
	}

	private void setButtonStyleEnabled(boolean enabled) {
		this.styleLabel.setEnabled(enabled);
		// Each call leaves exactly one of the two style pairs enabled.
		this.linkStyleLabel.setEnabled(!enabled);
		this.styleCombo.setEnabled(enabled);
		this.linkStyleCombo.setEnabled(!enabled);
	}
	
	protected void init() {
		super.init();
		// Without a state, the dialog starts as a button.
		String controlType = "HTML_BUTTON";
		if (super.bState != null) {
			controlType = ((BackButtonElementState)super.bState).getControlType();
			String linkStyle = ((BackButtonElementState)super.bState).getLinkStyle();
			// A null link style leaves the combo at its default text.
			if (linkStyle != null) 
				linkStyleCombo.setText(linkStyle);
		}
		// Any control type other than TEXT_LINK selects the Button radio.
		boolean linkSelection = "TEXT_LINK".equals(controlType);
		buttonRadioButton.setSelection(!linkSelection);
		linkRadioButton.setSelection(linkSelection);
		setButtonStyleEnabled("HTML_BUTTON".equals(controlType));
	}

	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// A new state object is built on OK, so the state passed into the constructor is not
			// changed here.
			super.retState = makeState();
			String cType = "HTML_BUTTON";
			// The control type follows the radio buttons, not which style combo is enabled.
			if (linkRadioButton.getSelection()) cType = "TEXT_LINK";
			((BackButtonElementState) super.retState).setControlType(cType);
			String linkStyle = linkStyleCombo.getText();
			// The combo's "Undefined" entry is stored as no link style.
			if (linkStyle.equals("Undefined")) {
				linkStyle = null;
			}
			((BackButtonElementState) super.retState).setLinkStyle(linkStyle);
		}
		// Runs for every button id; for OK it runs with retState already set to the new
		// back-button state.
		super.buttonPressed(buttonId);
	}
}
