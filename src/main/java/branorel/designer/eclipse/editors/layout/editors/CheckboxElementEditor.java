/*
 * Runs a tabbed editor for a checkbox group element, built on the ResourceEditor base dialog
 * through its hook methods. The general area gets a target group (page combo, Ajax and
 * pass-variables checkboxes) and a label group (text, location, style). An added tab holds an
 * EditableList of individual checkboxes whose add, modify and remove all go through one
 * CheckboxActions object. init fills every control from the given element and is run from the tab
 * hook, after the list exists. On OK, a new CheckboxElementState is assembled from the controls
 * and returned by getValue.
 */
package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.EditorUtil;
import branorel.designer.eclipse.editors.layout.states.CheckboxElementState;
import branorel.designer.eclipse.editors.layout.states.LabeledComponentState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableList;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Overrides the variables and drill-down tab hooks with empty bodies, so only the general area and
 * the extra checkbox tab are added here.
 */
public class CheckboxElementEditor extends ResourceEditor
{
    protected Composite composite = null;
    protected Button okButton = null;
    protected boolean resizable = true;
    protected LayoutEditorState editorState = null;
    /**
     * Element being edited, or null for a new one; it is also passed to CheckboxActions.
     */
    protected CheckboxElementState cState = null;
    /**
     * Built only when OK is pressed; null otherwise.
     */
    protected CheckboxElementState retState = null;
    protected Label targetLabel = null;
    protected Combo targetCombo = null;
    protected Label locationLabel = null;
    protected Combo locationCombo = null;
    protected Label labelLabel = null;
    protected Text labelText = null;
    protected Label styleLabel = null;
    protected StyleCombo styleCombo = null;
    /**
     * Variable names handed on to CheckboxActions for editing single checkboxes.
     */
    protected String[] varNames = null;
    protected Button useAjax = null;
    protected Button passPageVariablesCheck = null;
    protected Label checksLabel = null;
    /**
     * Holds the individual CheckboxState entries; validateInput requires at least one.
     */
    protected EditableList eList = null;

    /**
     * In dialog units; used as the wrap width of both explanatory labels.
     */
    protected int getMinimumWidth() { return 325; }
    protected boolean showErrorArea() { return false; }

    /**
     * Constructs an input dialog with OK and Cancel buttons which use the
     * projectName of the designed page and any possible page state
     * for pre-populating the dialog
     */
    public CheckboxElementEditor(Shell parent, LayoutEditorState editorState,
				 CheckboxElementState cState, String[] varNames, String titleText)
    {
        // editorState must be non-null, because its project name is read before any field is set.
        super(parent, editorState.getProjectName(), titleText);
	this.editorState = editorState;
	this.cState = cState;
	this.varNames = varNames;
    }

    public CheckboxElementState getValue()
    {
	return(retState);
    }

    /**
       * Implements the general base class contract of configuring the
       * newly created shell.
       */
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(DesignerResources.getString("CheckboxElementEditor.title"));
    }

    /**
       * Notifies that the user has pressed this button.
       * @param id the id of the button that was pressed.
       */
    protected void buttonPressed(int id)
    {
	if ( id == IDialogConstants.OK_ID )
	{
	    // A new element is built on each OK rather than updating cState, so cState itself is never
	    // modified here.
	    retState = new CheckboxElementState();
	    retState.setComponentLabel(labelText.getText());
	    retState.setLocation(locationCombo.getText());
	    retState.setStyle(styleCombo.getText());
	    retState.setHref(EditorUtil.getPageFromCombo(targetCombo));
	    // Both pass flags come from the single checkbox, so they are always stored with the same
	    // value.
	    retState.setPassCurrentParameters(passPageVariablesCheck.getSelection());
	    retState.setPassOtherForms(passPageVariablesCheck.getSelection());

	    // A ticked Ajax box counts only while it is enabled, which updateUseAjax allows just for
	    // the self target; a ticked box with another page chosen stores false.
	    retState.setUseAjax(useAjax.isEnabled() && useAjax.getSelection());

	    // Entries keep their list order; the typed array lets them be stored as CheckboxState[].
	    CheckboxElementState.CheckboxState[] checks =
		(CheckboxElementState.CheckboxState[])eList.getValues().toArray(new CheckboxElementState.CheckboxState[eList.getValues().size()]);

	    retState.setChecks(checks);
	}
        super.buttonPressed(id);
    }


    /**
     * Must add the general labeled component information as well
     * as the location style,
     * @param composite Composite
     */
    protected void addAdditionalGeneralGroups(Composite composite)
    {
	Group targetGroup = null;
	GridLayout tgl = null;
	GridData tgd = null;
	GridData tlgd = null;
	GridData cgd = null;
	Label spacer = null;
	GridData rlgd= null;

	Group labelGroup = null;
	GridLayout lgl = null;
	GridData lgd = null;
	Label label = null;
	GridData labelgd = null;
	Label spacerLabel = null;
	GridData logd = null;
 	GridLayout lgl2 = null;
 	GridData llgd = null;
 	GridData llcgd = null;
	GridData slgd = null;

	// The target group is a two-column grid: a label and the page combo, then each checkbox
	// preceded by an empty cell. The label group starts with a wrapped message spanning both
	// columns, then the label field, then an empty cell beside a row that holds the location and
	// style pickers side by side.
	targetGroup = new Group(composite, SWT.None);
	targetGroup.setText(DesignerResources.getString("CheckboxElementEditor.targetGroup.label"));
	tgl = new GridLayout();
	tgl.numColumns = 2;
	targetGroup.setLayout(tgl);
	tgd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | 
			   GridData.VERTICAL_ALIGN_BEGINNING);
 	tgd.grabExcessHorizontalSpace = true;
	targetGroup.setLayoutData(tgd);

	// The target combo below is an editable drop-down; init fills it with pages, and updateUseAjax
	// compares its text to the self entry.
	targetLabel = new Label(targetGroup, SWT.NONE);
	targetLabel.setText(DesignerResources.getString("CheckboxElementEditor.targetLabel.label"));
	tlgd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	targetLabel.setLayoutData(tlgd);
         
//	Target href combobox
	targetCombo = new Combo(targetGroup, SWT.BORDER | SWT.DROP_DOWN);
	cgd = new GridData(GridData.FILL_HORIZONTAL | 
			       GridData.VERTICAL_ALIGN_CENTER);
	targetCombo.setLayoutData(cgd);

	// placeholder to align the checkbox
	spacer = new Label(targetGroup, SWT.NONE);

//	useAjax checkbox.
	useAjax = new Button(targetGroup, SWT.CHECK);
	useAjax.setText(
		DesignerResources.getString("MenuComponentEditor.useAjax.label"));
	rlgd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	useAjax.setLayoutData(rlgd);

	// placeholder to align the checkbox
	spacerLabel = new Label(targetGroup, SWT.NONE);

//	pass variables checkbox.
	passPageVariablesCheck = new Button(targetGroup, SWT.CHECK);
	passPageVariablesCheck.setText(DesignerResources.getString("CheckboxElementEditor.passPageVariablesCheck.label"));
 	rlgd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	passPageVariablesCheck.setLayoutData(rlgd);    

	labelGroup = new Group(composite, SWT.None);
	labelGroup.setText(DesignerResources.getString("CheckboxElementEditor.labelGroup.label"));
	lgl = new GridLayout();
	lgl.numColumns = 2;
	labelGroup.setLayout(lgl);
	lgd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
 	lgd.grabExcessHorizontalSpace = true;
	labelGroup.setLayoutData(lgd);

	label = new Label(labelGroup, SWT.WRAP);
	label.setText(DesignerResources.getString("CheckboxElementEditor.labelLabel.message"));
	labelgd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
	// Sets the wrap width so the message does not stretch the dialog into one long line.
	labelgd.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());
	labelgd.horizontalSpan = 2;
	label.setLayoutData(labelgd);
	label.setFont(super.folder.getFont());


	labelLabel = new Label(labelGroup, SWT.NONE);
	labelLabel.setText(DesignerResources.getString("CheckboxElementEditor.labelLabel.label"));
	llgd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	labelLabel.setLayoutData(llgd);
         
//	the actual label
	labelText = new Text(labelGroup, SWT.BORDER);
	llcgd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	labelText.setLayoutData(llcgd);

	spacerLabel = new Label(labelGroup, SWT.None);

	Composite locationGroup = new Composite(labelGroup, SWT.None);
	logd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	logd.horizontalIndent = 1;
 	locationGroup.setLayoutData(logd);
	lgl2 = new GridLayout();
	lgl2.numColumns = 2;
	lgl2.marginHeight = 0;
	lgl2.marginWidth = 2;
	lgl2.horizontalSpacing = 6;
	lgl2.verticalSpacing = 3;
	locationGroup.setLayout(lgl2);

	Composite scLocationGroup = new Composite(locationGroup, SWT.None);
	slgd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
	scLocationGroup.setLayoutData(slgd);
	GridLayout lgl3 = new GridLayout();
	lgl3.numColumns = 2;
	lgl3.marginHeight = 0;
	lgl3.marginWidth = 0;
	lgl3.horizontalSpacing = 4;
	scLocationGroup.setLayout(lgl3);

	// The location combo below is read-only, so only the locations set by init can be chosen.
	locationLabel = new Label(scLocationGroup, SWT.None);
	locationLabel.setText(DesignerResources.getString("CheckboxElementEditor.locationLabel.label"));
	llgd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	locationLabel.setLayoutData(llgd);

//	Location combobox
	locationCombo = new Combo(scLocationGroup, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
	logd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
	locationCombo.setLayoutData(logd);

 	Composite styleGroup = new Composite(locationGroup, SWT.None);
	logd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
	styleGroup.setLayoutData(logd);
	GridLayout lgl5 = new GridLayout();
	lgl5.numColumns = 2;
	lgl5.marginHeight = 0;
	lgl5.marginWidth = 0;
	lgl5.horizontalSpacing = 4;
	styleGroup.setLayout(lgl5);

	styleLabel = new Label(styleGroup, SWT.NONE);
	styleLabel.setText(DesignerResources.getString("CheckboxElementEditor.styleLabel.label"));
	llgd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
	styleLabel.setLayoutData(llgd);
         
//	Styles combobox
	styleCombo = new StyleCombo(styleGroup, SWT.NONE, StyleCombo.TABLETEXT, editorState.getProjectName(), null);
	cgd = new GridData(GridData.FILL_HORIZONTAL | 
				       GridData.VERTICAL_ALIGN_CENTER);
	styleCombo.setLayoutData(cgd);
    }

    /**
     * Initialize any required data for populating drill down and/or variable
     * driven or other data.
     */
    protected void init()
    {
	// Reads targetCombo, the checkboxes, the combos and eList, so it can only run once both the
	// general groups and the checkbox tab exist.
	EditorUtil.populatePageCombo(editorState, targetCombo, true, false);
	// Items are set before the stored location is selected, so that location can match an entry of
	// the read-only combo.
	locationCombo.setItems(LabeledComponentState.getLocations());
	if(cState != null)
	{
	    if(cState.getLabel() != null)
	    {
		labelText.setText(cState.getLabel());
	    }
	    if(cState.getLocation() != null)
	    {
		locationCombo.setText(cState.getLocation());
	    }
	    if(cState.getStyle() != null)
	    {
		styleCombo.setText(cState.getStyle());
	    }
	    // The single checkbox is ticked only when both stored flags are true; with one true and
	    // one false it shows unticked, and OK would then save both as false.
	    passPageVariablesCheck.setSelection(cState.getPassCurrentParameters() &&  cState.getPassOtherForms());
	    useAjax.setSelection(cState != null && cState.isUseAjax());
	    // Loads the stored checkboxes into the list; a new element leaves the list empty, which
	    // makes validateInput return false.
	    eList.setValue(cState.getChecks());
	}
	else
	{
	    locationCombo.setText(LabeledComponentState.LEFT);
	}
	// Selects the stored href, or passes null for a new element.
	EditorUtil.selectPageInCombo(cState == null ? null : cState.getHref(), targetCombo);
	// Run after the page is selected, so the Ajax box starts enabled only for the self target.
	updateUseAjax();
    }

    /**
       * General method to add all local and additional listeners
       */
    protected void addListeners()
    {
	// Every change to the list, label, target, style or Ajax box reaches handleEvent.
	eList.addListener(SWT.Modify, this);
	labelText.addListener(SWT.Modify, this);
	targetCombo.addListener(SWT.Modify, this);
	styleCombo.addListener(SWT.Modify, this);
	useAjax.addListener(SWT.Modify, this);
    }

    public void handleEvent(Event event)
    {
	Widget widget = event.widget;
	// Target changes re-evaluate the Ajax box before the base class handles the event.
	if (widget == targetCombo)
	{
		updateUseAjax();
	}
	super.handleEvent(event);
    }

    /**
    * Validates the general dialog input data oriented towards the EditableList
    */
    protected boolean validateInput()
    {
	// Adds to the base rules: with zero checkboxes in the list the result is false, even when
	// every other field is valid.
	boolean enabled = super.validateInput();
	if(enabled)
	{
	   enabled = eList.getValues().size() > 0;
	}

	return enabled;
    }

    /**
       * This dialog has no variables tab.
       */
    protected void addVariablesTab()
    {
	return;
    }

    /**
       * See base class
       */
    protected void addAdditionalTabsBeforeVariablesTab()
    {
	return;
    }

    /**
       * See base class
       */
    protected void addAdditionalTabsBeforeDrillDownTabs()
    {
	return;
    }

    /**
       * Add a data tab for any additional non-common structured data and controls
       * we need to multi-page dialog.
       */
    protected void addAdditionalTabsAtEnd()
    {
	TabItem item = null;
	Composite composite = null;
	GridLayout gl = null;
	GridData cgd = null;

	Group group = null;
	GridLayout lgd = null;
	GridData gd = null;
	Label label = null;
	GridData lgdata = null;

	// The tab is added to the base folder; its content composite must also be a child of folder,
	// and it is attached with setControl at the end.
	item = new TabItem(super.folder, SWT.None);

	item.setText(DesignerResources.getString("CheckboxElementEditor.tab.additional"));

	composite = new Composite(super.folder, SWT.None);
	gl = new GridLayout();
	gl.numColumns = 1;
	composite.setLayout(gl);

	cgd = new GridData();
	cgd.verticalAlignment = GridData.FILL;
	cgd.horizontalAlignment = GridData.FILL;
	composite.setLayoutData(cgd);

	group = new Group(composite, SWT.None);
	group.setText(DesignerResources.getString("CheckboxElementEditor.checkboxesGroup.label"));
	lgd = new GridLayout();
	lgd.numColumns = 1;
	group.setLayout(lgd);
	// FILL_BOTH lets the group and the list inside it take up the tab's spare height.
	gd = new GridData(GridData.FILL_BOTH);
 	gd.grabExcessHorizontalSpace = true;
	group.setLayoutData(gd);

	label = new Label(group, SWT.WRAP);
	label.setText(DesignerResources.getString("CheckboxElementEditor.checkboxes.messages"));
	lgdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
	lgdata.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());
	label.setLayoutData(lgdata);
	label.setFont(super.folder.getFont());

	eList = new EditableList(group, SWT.READ_ONLY);
	lgdata = new GridData(GridData.FILL_BOTH);
	eList.setLayoutData(lgdata);	

	// A single CheckboxActions object serves all three list actions and receives the project name,
	// the element and the variable names.
	CheckboxActions ca = new CheckboxActions(editorState.getProjectName(), cState, varNames);
	eList.setAddAction(ca);
	eList.setModifyAction(ca);
	eList.setRemoveAction(ca);
	
	// Called here because eList now exists and init loads the stored checkboxes into it.
	init();
	item.setControl(composite);


    }
    /**
       * See base class
       */
    protected void addDrillDownTabs()
    {
	return;
    }
    
    /**
     * Compares the target text with the localized self entry: choosing that entry enables the Ajax
     * box, while any other page or typed text disables it.
     */
    private void updateUseAjax() 
    {
		useAjax.setEnabled(DesignerResources
						   .getString("LayoutEditor.href.self")
						   .equals(targetCombo.getText()));
    }

}
