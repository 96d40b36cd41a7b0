/*
 * Edits the page-level settings of a LayoutEditorState in a three-tab dialog: general and spacing
 * options, custom opening HTML, and custom closing HTML. createDialogArea builds every widget,
 * then calls initValues to copy the state into them and addListeners to route later edits to
 * handleEvent. handleEvent keeps each spinner's enabled flag in step with its checkbox, and
 * validateInput enables OK only while every checked spinner holds a valid value. Only
 * buttonPressed with OK writes the widget values back into the state; cancelling leaves the state
 * untouched.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.Measurements;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.Spinner;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Widget;

public class PagePropertiesDialog
	extends Dialog
	implements Listener{

protected static String DEFAULT_MEASUREMENT_TYPE = Measurements.CM;
/**
 * Editor state read once by initValues to fill the widgets and written only by buttonPressed when
 * OK is pressed.
 */
protected LayoutEditorState eState;
protected TabItem mainTab;
protected TabItem openingElementsTab;
protected TabItem closingElementsTab;
protected org.eclipse.swt.widgets.Button okButton = null;
protected org.eclipse.swt.widgets.Composite composite = null;
protected org.eclipse.swt.widgets.TabFolder folder = null;
protected StyleCombo bgClassCombo = null;
protected org.eclipse.swt.widgets.Text pageNameText = null;
protected Button spacingCheck = null;
protected Spinner spacingSpinner = null;
protected Button paddingCheck = null;
protected Spinner paddingSpinner = null;
protected Button useStandardHtmlElementsCheck = null;
protected Combo chartOutputTypesCombo = null;
protected MultiLineText openingElementText = null;
protected MultiLineText closingElementText = null;

/**
 * Localized labels for the chart formats. Their order must match PNG_INDEX, SVG_INDEX and
 * JPEG_INDEX, because the label text itself is what gets stored in the state and what
 * chartOutputTypeIndex compares against.
 */
private String[] chartOutputTypeItems = new String[]
    {
        DesignerResources.getString(
            "PagePropertiesDialog.chartOutputType.png"),
        DesignerResources.getString(
            "PagePropertiesDialog.chartOutputType.svg"),
        DesignerResources.getString(
            "PagePropertiesDialog.chartOutputType.jpeg")
    };


/**
 * Positions in chartOutputTypeItems and in the combo, which is filled from that array in the same
 * order.
 */
private static final int PNG_INDEX = 0;
private static final int SVG_INDEX = 1;
private static final int JPEG_INDEX = 2;

public PagePropertiesDialog(Shell shell, LayoutEditorState eState)
{
	super(shell);
	this.eState = eState;
}

protected void configureShell(Shell shell){
	super.configureShell(shell);
	shell.setText(DesignerResources.getString("PagePropertiesDialog.title"));
}

/**
 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea
 */
protected Control createDialogArea(Composite parent)
{
	// JFace's dialog area is a GridLayout composite, which the GridData fill and grab flags on the
	// tab folder rely on to stretch it over the whole area.
	composite = (Composite)super.createDialogArea(parent);
	folder = new TabFolder(composite, SWT.NONE);
	GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL 
			| GridData.VERTICAL_ALIGN_FILL
			| GridData.GRAB_HORIZONTAL
			| GridData.GRAB_VERTICAL);
	folder.setLayoutData(data);
	
	//page tab
	Composite buttonComp = new Composite(folder, SWT.NONE);
	GridLayout layout = new GridLayout();
	layout.numColumns = 1;
	buttonComp.setLayout(layout);
	GridData tempData = new GridData();
	tempData.verticalAlignment = GridData.FILL;
	tempData.horizontalAlignment = GridData.FILL;
	buttonComp.setLayoutData(tempData);
	Group titleAreaGroup = new Group(buttonComp, SWT.NONE);
	titleAreaGroup.setText(DesignerResources.getString("PagePropertiesDialog.group.general"));
	layout = new GridLayout();
	layout.numColumns = 2;
    titleAreaGroup.setLayout(layout);
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL);
	data.grabExcessHorizontalSpace = true;
	titleAreaGroup.setLayoutData(data);
	Label pageNameLabel = new Label(titleAreaGroup,SWT.NONE);
	pageNameLabel.setText(DesignerResources.getString("PagePropertiesDialog.messages.pageNameLabel"));
	pageNameLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
	pageNameText = new org.eclipse.swt.widgets.Text(titleAreaGroup, SWT.BORDER);
	pageNameText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER));
	Label styleClassLabel = new Label(titleAreaGroup,SWT.NONE);
	styleClassLabel.setText(DesignerResources.getString("PagePropertiesDialog.messages.bgClassLabel"));
	styleClassLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
	// Read-only, so only listed page-background classes can be picked; the Util.UNDEF entry is
	// turned into null when OK is pressed.
	bgClassCombo = new StyleCombo(
			titleAreaGroup, 
			SWT.DROP_DOWN| SWT.READ_ONLY, StyleCombo.PAGEBACKGROUND, eState.getProjectName(), null);
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
	data.grabExcessHorizontalSpace = true;
	data.widthHint = 200;
	bgClassCombo.setLayoutData(data);
	
	Label outputTypeLabel = new Label(titleAreaGroup,SWT.NONE);
	outputTypeLabel.setText(
	  DesignerResources.getString("PagePropertiesDialog.chartOutputTypeLabel"));
	outputTypeLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
	// The selection is set later by initValues; at OK the selected item's label is stored, so an
	// empty selection is never expected there.
	chartOutputTypesCombo = new Combo(titleAreaGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
	chartOutputTypesCombo.setItems(chartOutputTypeItems);
	
	// Governs the two element editors on the other tabs: when checked they are disabled and their
	// text is not saved on OK.
	useStandardHtmlElementsCheck = new Button(titleAreaGroup, SWT.CHECK);
	useStandardHtmlElementsCheck.setText(DesignerResources.getString(
			"PagePropertiesDialog.messages.usestandardhtmlelements"));
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
	data.horizontalSpan = 3;
	useStandardHtmlElementsCheck.setLayoutData(data);
	
	//spacing group
	Group spacingGroup = new Group(buttonComp, SWT.NONE);
	spacingGroup.setText(DesignerResources.getString(
			"PagePropertiesDialog.group.spacing"));
	layout = new GridLayout();
	layout.numColumns = 3;
    spacingGroup.setLayout(layout);
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL);
	data.grabExcessHorizontalSpace = true;
	spacingGroup.setLayoutData(data);
	// The spacing group uses three columns: each checkbox spans a full row, then an empty label
	// fills the first column so the label and spinner sit indented under it.
	spacingCheck = new Button(spacingGroup, SWT.CHECK);
	spacingCheck.setText(DesignerResources.getString(
			"PagePropertiesDialog.messages.spacingCheck"));
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
	data.horizontalSpan = 3;
	spacingCheck.setLayoutData(data);
	new Label(spacingGroup, SWT.NONE); // layout holder
	Label spacingLabel = new Label(spacingGroup, SWT.NONE);
	spacingLabel.setText(DesignerResources.getString(
			"PagePropertiesDialog.messages.spacing"));
	spacingLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
	// Negative and empty values are rejected by the spinner, and its isValid result is what
	// validateInput checks.
	spacingSpinner = new Spinner(spacingGroup, SWT.BORDER, 50);
	spacingSpinner.setAllowNegative(false);
	spacingSpinner.setAllowEmpty(false);
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
	spacingSpinner.setLayoutData(data);
	paddingCheck = new Button(spacingGroup, SWT.CHECK);
	paddingCheck.setText(DesignerResources.getString(
			"PagePropertiesDialog.messages.paddingCheck"));
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
	data.horizontalSpan = 3;
	paddingCheck.setLayoutData(data);
	new Label(spacingGroup, SWT.NONE); // layout holder
	Label paddingLabel = new Label(spacingGroup, SWT.NONE);
	paddingLabel.setText(DesignerResources.getString(
			"PagePropertiesDialog.messages.padding"));
	paddingLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
	paddingSpinner = new Spinner(spacingGroup, SWT.BORDER, 50);
	paddingSpinner.setAllowNegative(false);
    paddingSpinner.setAllowEmpty(false);
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
	paddingSpinner.setLayoutData(data);
	
	// Tabs appear in creation order: page, opening elements, closing elements.
	mainTab = new TabItem(folder, SWT.NONE);
	mainTab.setText(DesignerResources.getString("PagePropertiesDialog.tab.page"));
	mainTab.setControl(buttonComp);
	
	// The opening-elements tab holds one group with a multi-line editor for custom opening HTML.
	Composite openingElementsComp = new Composite(folder, SWT.NONE);
	layout = new GridLayout();
	layout.numColumns = 1;
	openingElementsComp.setLayout(layout);
	GridData tempData2 = new GridData();
	tempData2.verticalAlignment = GridData.FILL;
	tempData2.horizontalAlignment = GridData.FILL;
	openingElementsComp.setLayoutData(tempData2);
	Group openingElementsGroup = new Group(openingElementsComp, SWT.NONE);
	openingElementsGroup.setText(DesignerResources.getString("PagePropertiesDialog.openingElements.group"));
	layout = new GridLayout();
	layout.numColumns = 2;
	openingElementsGroup.setLayout(layout);
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL);
	data.grabExcessHorizontalSpace = true;
	openingElementsGroup.setLayoutData(data);
	openingElementText = new MultiLineText(openingElementsGroup, SWT.NONE, 40, 12);
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL);
	data.grabExcessHorizontalSpace = true;
	openingElementText.setLayoutData(data);

	openingElementsTab = new TabItem(folder, SWT.NONE);
	openingElementsTab.setText(DesignerResources.getString("PagePropertiesDialog.tab.openingElements"));
	openingElementsTab.setControl(openingElementsComp);

	// Same structure as the opening tab, for the closing HTML.
	Composite closingElementsComp = new Composite(folder, SWT.NONE);
	layout = new GridLayout();
	layout.numColumns = 1;
	closingElementsComp.setLayout(layout);
	GridData tempData3 = new GridData();
	tempData3.verticalAlignment = GridData.FILL;
	tempData3.horizontalAlignment = GridData.FILL;
	closingElementsComp.setLayoutData(tempData3);
	Group closingElementsGroup = new Group(closingElementsComp, SWT.NONE);
	closingElementsGroup.setText(DesignerResources.getString("PagePropertiesDialog.closingElements.group"));
	layout = new GridLayout();
	layout.numColumns = 2;
	closingElementsGroup.setLayout(layout);
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL);
	data.grabExcessHorizontalSpace = true;
	closingElementsGroup.setLayoutData(data);
	closingElementText = new MultiLineText(closingElementsGroup, SWT.NONE, 40, 12);
	data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL);
	data.grabExcessHorizontalSpace = true;
	closingElementText.setLayoutData(data);

	closingElementsTab = new TabItem(folder, SWT.NONE);
	closingElementsTab.setText(DesignerResources.getString("PagePropertiesDialog.tab.closingElements"));
	closingElementsTab.setControl(closingElementsComp);
	// Values are filled in before listeners are attached, so the initial setText and select calls
	// do not reach handleEvent. validateInput does nothing yet, because JFace creates the dialog
	// area before the button bar, so okButton is still null.
	initValues();
	addListeners();
	validateInput();
	return composite;
}

/**
 * Maps a stored chart-type label back to its combo index. Only the localized svg and jpeg labels
 * are recognized; any other string, including the png label, gives PNG_INDEX. The argument must
 * not be null, since equals is called on it.
 */
private int chartOutputTypeIndex(String outputType)
{
  if (outputType.equals(
    DesignerResources.getString(
      "PagePropertiesDialog.chartOutputType.svg")))
  {
    return SVG_INDEX;
  }
  else if (outputType.equals(
    DesignerResources.getString(
      "PagePropertiesDialog.chartOutputType.jpeg")))
  {
    return JPEG_INDEX;
  } // if

  return PNG_INDEX;

} // chartOutputTypeIndex


/**
 * @see org.eclipse.jface.dialogs.Dialog
 */
protected void buttonPressed(int buttonId) {
	// Writes each widget back; an optional value that is disabled or empty is stored as null.
	if (buttonId == Dialog.OK) {
		// A disabled spinner, meaning its checkbox is off, stores null instead of a number. For
		// example, unchecked padding stores null even though the spinner still shows its default.
		eState.setLayoutPadding(paddingSpinner.getEnabled()?(Integer)paddingSpinner.getValue() : null);
		eState.setLayoutSpacing(spacingSpinner.getEnabled()?(Integer)spacingSpinner.getValue() : null);
		// The Util.UNDEF entry is stored as null, meaning no background class.
		eState.setBackgroundClass(bgClassCombo.getText().equals(Util.UNDEF)?null : bgClassCombo.getText());
		// An empty name field is stored as null, not as "".
		eState.setPageName(pageNameText.getText().length()>0?pageNameText.getText() : null);
		eState.setUseStandardHtmlElements(useStandardHtmlElementsCheck.getSelection());
		// Custom element texts are saved only when standard elements are off; otherwise the state
		// keeps whatever texts it already had.
		if(!useStandardHtmlElementsCheck.getSelection()){
			eState.setHtmlElementsOpening(openingElementText.getText());
			eState.setHtmlElementsClosing(closingElementText.getText());
		}
		// Stores the label text, not the index; chartOutputTypeIndex turns it back into an index
		// when the dialog is next opened.
		eState.setChartOutputType(
			chartOutputTypesCombo.getItem(
				chartOutputTypesCombo.getSelectionIndex()));
	}
	// The superclass then handles the button as usual, so OK closes the dialog after the state has
	// been updated.
	super.buttonPressed(buttonId);
}

protected void createButtonsForButtonBar(Composite parent) {
	// okButton exists only from here on, so this call to validateInput is the first one that can
	// actually set its enabled state.
	okButton = createButton(parent, Dialog.OK, IDialogConstants.OK_LABEL, true);
	createButton(parent, Dialog.CANCEL, IDialogConstants.CANCEL_LABEL, false);
	validateInput();
}

/**
 * A null state value leaves its checkbox unticked and its spinner disabled, and puts a default
 * from the resources into the field. For example, spacing 5 gives a ticked box and an enabled
 * spinner showing 5, while null spacing gives an unticked box and a disabled spinner showing the
 * default spacing.
 */
protected void initValues(){
	
	// With no stored class, the combo keeps whatever text StyleCombo set up itself.
	if(eState.getBackgroundClass() != null) bgClassCombo.setText(eState.getBackgroundClass());
	pageNameText.setText(eState.getPageName() != null ? eState.getPageName() : DesignerResources.getString("PagePropertiesDialog.pageNameText.default"));
	// Requires getChartOutputType to be non-null, because chartOutputTypeIndex calls equals on it.
	chartOutputTypesCombo.select(chartOutputTypeIndex(eState.getChartOutputType()));
	
	if(eState.getLayoutSpacing() != null){
		spacingCheck.setSelection(true);
		spacingSpinner.setEnabled(true);
		spacingSpinner.setValue(eState.getLayoutSpacing().intValue());
	}else{
		spacingCheck.setSelection(false);
		spacingSpinner.setEnabled(false);
		spacingSpinner.setValue(DesignerResources.getString("PagePropertiesDialog.defaultspacing"));
	}
	if(eState.getLayoutPadding() != null){
		paddingCheck.setSelection(true);
		paddingSpinner.setEnabled(true);
		paddingSpinner.setValue(eState.getLayoutPadding().intValue());
	}else{
		paddingCheck.setSelection(false);
		paddingSpinner.setEnabled(false);
		paddingSpinner.setValue(DesignerResources.getString("PagePropertiesDialog.defaultpadding"));
	}
	useStandardHtmlElementsCheck.setSelection(eState.isUseStandardHtmlElements());
	// The element editors are editable only while standard elements are off, mirroring
	// handleEvent.
	openingElementText.setEnabled(!useStandardHtmlElementsCheck.getSelection());
	closingElementText.setEnabled(!useStandardHtmlElementsCheck.getSelection());
	// Without stored custom elements, the editors show resource defaults, which OK will save
	// unless standard elements are checked.
	if(eState.getHtmlElementsOpening() != null){
		openingElementText.setText(eState.getHtmlElementsOpening());
	}else openingElementText.setText(DesignerResources.getString("PagePropertiesDialog.openingElements.default"));
	if(eState.getHtmlElementsClosing() != null){
		closingElementText.setText(eState.getHtmlElementsClosing());
	}else closingElementText.setText(DesignerResources.getString("PagePropertiesDialog.closingElements.default"));
}

/**
 * Only inputs that affect validity or enabled state are watched; the style combo and the element
 * editors are read only when OK is pressed.
 */
protected void addListeners(){
	spacingSpinner.addListener(SWT.Modify, this);
	paddingSpinner.addListener(SWT.Modify, this);
	paddingCheck.addListener(SWT.Selection, this);
	spacingCheck.addListener(SWT.Selection, this);
	pageNameText.addListener(SWT.Modify, this);
	chartOutputTypesCombo.addListener(SWT.Modify, this);
	useStandardHtmlElementsCheck.addListener(SWT.Selection, this);
}

/**
 * Dispatches on the source widget; each branch returns, so one event triggers at most one action.
 */
public void handleEvent(Event e){
	Widget w = e.widget;
	if(w == pageNameText || w == spacingSpinner || w == paddingSpinner
	   || w == chartOutputTypesCombo){
		validateInput();
		return;
	}
	if(w==paddingCheck){
		// The spinner's enabled flag follows its checkbox, and buttonPressed reads that flag to
		// choose between the spinner's number and null.
		paddingSpinner.setEnabled(paddingCheck.getSelection());
		validateInput();
		return;
	}
	if(w==spacingCheck){
		spacingSpinner.setEnabled(spacingCheck.getSelection());
		validateInput();
		return;
	}
	if(w==useStandardHtmlElementsCheck){
		// The text editors themselves are disabled, so custom elements cannot be edited while
		// standard ones are in use.
		openingElementText.setEnabled(!useStandardHtmlElementsCheck.getSelection());
		closingElementText.setEnabled(!useStandardHtmlElementsCheck.getSelection());
	}
}

/**
 * Checks each spinner only while its checkbox is ticked, so an invalid value in an unchecked
 * spinner does not disable OK. The null check covers calls made before the button bar exists.
 */
protected void validateInput(){
	if(okButton != null){
		boolean isValid = true;
		if(spacingCheck.getSelection() && !spacingSpinner.isValid()){
			isValid = false;
		}
		if(paddingCheck.getSelection() && !paddingSpinner.isValid()){
			isValid = false;
		}
		okButton.setEnabled(isValid);
	}
}

}
