package branorel.designer.eclipse.editors.layout.variables;

import branorel.designer.eclipse.editors.layout.editors.TargetPageSelector;
import branorel.designer.eclipse.editors.layout.states.DefaultHrefState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.widgets.DataLink;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.designer.eclipse.widgets.listeners.LetterOrDigitVerifier;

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

/**
 * The <b> DataLinkVariableEditor</b> dialog is used to edit the attributes of a
 *  data link variable item: output type, link label and style, target page,
 *  output file name and whether page variables are passed.
 */
public class DataLinkVariableEditor extends VariableEditor
{
	/**
	 * drill-down information for this method
	 */
	protected DefaultHrefState hState = null;
	
	protected Combo outputTypeCombo = null;
	
	protected Button passPageVariablesCheck = null;
	
	protected Text labelText = null;
	protected StyleCombo labelStyleCombo = null;
	protected Text outputFileNameText = null;
	
	protected String outputFileName = null;
	protected String labelStyle = null;
	
	/**
	 * The output type for the DataLink.
	 */
	protected String outputType = null;
	
	/**
	 * The label to be displayed for the link on the page, if any.
	 */
	protected String linkLabel = null;
	
	protected LayoutEditorState editorState = null;

	/**
	 * Created in addAdditionalTabsBeforeVariablesTab and null until then, which is why
	 * validateInput checks it for null.
	 */
	private TargetPageSelector targetPageSelector;

	/**
	 * Constructs <b>DataLinkVariableEditor</b> dialog object.
	 *
     * @param parentShell  a shell to use as a parent of this dialog
	 * @param variables    a list of existing variables
     * @param editorState  state of the layout editor, supplies the project name
	 * @param hState       Current selected value.
	 * @param outputTypeItems Options for outputs.
	 * @param outputType   The default output type.
	 * @param linkLabel    The label to be used for the link to display on the page.
	 * @param labelStyle   The style to be used for the link label.
	 * @param ndxFile      data binding file
	 * @param outputFileName The file name for the output file.
	 * @param helpTopic    help topic
	 * @param ndxPath      path of the data binding file
     */
	public DataLinkVariableEditor(Shell parentShell, 
	                             Variable[] variables, 
                                LayoutEditorState editorState,
								 DefaultHrefState hState,
									String[] outputTypeItems,
									String outputType,
									String linkLabel,
									String labelStyle,
									String ndxFile, 
									String outputFileName,
									String helpTopic,
	                              String ndxPath)
	{		
		// editorState must not be null, because the project name is read from it before any field
		// is set.
		super(parentShell, variables, editorState.getProjectName(), helpTopic, ndxPath, ndxFile);
		this.hState = hState;
		this.editorState = editorState;
		// A null output type falls back to CSV, so initCombos can always call toUpperCase on it.
		this.outputType = (outputType == null) ? DataLink.TYPE_CSV : outputType;
		this.linkLabel = linkLabel;
		this.labelStyle = labelStyle;
		this.outputFileName = outputFileName;
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell
	 */
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);

		newShell.setText(DesignerResources.getString(
			"DataLinkVariableEditor.title")); 
	}
	
	/**
	 * Initializes the target page selector, the check box and the text and
	 *  combo controls with values based on the current link state information.
	 */
	protected void initCombos()
	{
		// The selector is given hState even when it is null, which is the case for a link that has
		// no state yet.
		this.targetPageSelector.setState(hState);
		
		// set flag to remember whether to pass non-link parameters
		if (hState != null)
		{
			// The box is checked only when both flags are set. On OK, both flags are set from this
			// single box.
			this.passPageVariablesCheck.setSelection(this.hState.getPassCurrentParameters() && this.hState.getPassOtherForms());
		}
		
		// On a read-only combo, text that matches no item leaves the selection empty, and
		// validateInput then fails.
		outputTypeCombo.setText(outputType.toUpperCase());
		// A null label is shown as the default link text, so the label field never starts out
		// empty.
		labelText.setText(((this.linkLabel != null) ? this.linkLabel : DesignerResources.getString("DataLink.defaultText")));
		
		if (labelStyle != null)
			labelStyleCombo.setText(labelStyle);
		
		if (outputFileName != null)
			outputFileNameText.setText(outputFileName);
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.layout.variables.VariableEditor#addListeners()
	 */
	protected void addListeners()
	{
		// Only the label, style, check box and output type report changes. Edits to the output
		// file name trigger no event here.
		labelText.addListener(SWT.Modify, this);
		labelStyleCombo.addListener(SWT.Modify, this);
		passPageVariablesCheck.addListener(SWT.Selection, this);
		outputTypeCombo.addListener(SWT.Modify, this);
		// LetterOrDigitVerifier filters what can be typed into the output file name.
		outputFileNameText.addVerifyListener(new LetterOrDigitVerifier());
		
		super.addListeners();
	}
	
	
	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent
	 */
	public void handleEvent(Event event)
	{	
		super.handleEvent(event);
	}


	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.layout.variables.VariableEditor#validateInput()
	 */
	protected boolean validateInput()
	{
		// The label, the output type and the label style must all be non-empty.
		boolean isValid = super.validateInput() && (labelText.getText().length() > 0);
		
		isValid = isValid && (outputTypeCombo.getText().length() > 0);
		isValid = isValid && (labelStyleCombo.getText().length() > 0);
		
		// The target page selector is checked only after it has been created.
		if (this.targetPageSelector != null)
		{
			isValid = isValid && targetPageSelector.validateInput();
		}

		return isValid;
	}
		

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed
	 */
	protected void buttonPressed(int buttonId)
	{
		if(buttonId == IDialogConstants.OK_ID)
		{			
			// A link that has no state yet gets one the first time OK is pressed.
			if (this.hState == null)
				hState = new DefaultHrefState();
			
			// The source is reset to the default on every OK, whatever it was before.
			this.hState.setSource(DesignerResources.getString("ChartVariableEditor.source.default"));
			
			// The selector writes its target page into hState.
			this.targetPageSelector.setValues(this.hState);
			
			String tempStr = labelStyleCombo.getText();
			
			// The "Undefined" style entry is stored as null.
			labelStyle = (tempStr.equals("Undefined")) ? null : labelStyleCombo.getText();
			// Both pass flags get the same value, matching how initCombos reads them back.
			hState.setPassCurrentParameters(passPageVariablesCheck.getSelection());
			hState.setPassOtherForms(passPageVariablesCheck.getSelection());
			outputType = outputTypeCombo.getText();
			linkLabel = labelText.getText();
			// A blank file name is stored as an empty string, not as null.
			outputFileName = outputFileNameText.getText();		}	
		
		// All fields are updated before the base class handles the button and closes the dialog.
		super.buttonPressed(buttonId);
	}

	/**
	 * Returns the output file name.
	 * 
	 * @return String name of the output file
	 */
	public String getOutputFileName()
	{
		return(outputFileName);
	}
	
	/**
	 * Returns label style.
	 * 
	 * @return Link label style.
	 */
	public String getLabelStyle()
	{
		return(labelStyle);
	}
	
	/**
	 * Returns output type.
	 * 
	 * @return outputType Type of output selected.
	 */
	public String getOutputType()
	{
		return(outputType);
	}
	
	/**
	 * Returns the current "hState" object storing the state of all
	 *  link-related variables.
	 * 
	 * @return objectstoring the state of link-related variables.
	 */
	public DefaultHrefState getHrefState()
	{
		return hState;
	}
	
	/**
	 * Returns the label to be used for the link, or null if any.
	 * @return The label for the link
	 */
	public String getLinkLabel()
	{
		return(linkLabel);
	}
	
	/**
	 * Overrides <code>VariableEditor</code>'s method so that there are no 
	 *  tab folders added at this point to the <code>folder</code>. 
	 */
	protected void addDrillDownTabs()
	{
		// override, add no drilldown tabs
	}

	/**
	 * Adds additional tabs before the "drilldown" tabs are created and 
	 *  added to the <code>folder</code>.
	 * These tabs may be added to by subclasses of <code>VariableEditor</code>,
	 *  and these should be exactly those additional tab folders that are 
	 *  added to the tab folder prior to the drill down tabs.
	 * Called from <code>AddTabFolders</code> after <code>addGeneralTabs</code>
	 *  is called, and just before <code>addDrillDownTabs</code> is called.
	 *  It is not necessary to override this method if there is no logic to add
	 *  to the <code>folder</code> at this point.
	 */
	protected void addAdditionalTabsBeforeDrillDownTabs()
	{
	 	// override to add additional tabs prior to drill down tabs
	}	

	/**
	 * Adds new tabs to tab folder after <code>addDrillDownTabs</code> is 
	 *  called; called from <code>createTabFolders</code>.
	 * These tabs may be added to by subclasses of <code>VariableEditor</code>,
	 *  and these should be exactly those additional tab folders that are 
	 *  added to the tab folder prior to the drill down tabs.
	 */
	protected void addAdditionalTabsAtEnd()
	{
	}
	
	/**
	 * Adds the tab with the data link options (output type, label, label style,
	 *  target page, output file name and passing of page variables) to the
	 *  <code>folder</code>, then initializes its controls.
	 */
	protected void addAdditionalTabsBeforeVariablesTab()
	{
		// Builds the data link options tab in a two-column group where each label is followed by
		// its control, then fills the controls from the current state.
		Label label = null;
			
		TabItem tabItem = new TabItem(folder, SWT.NULL);
		tabItem.setText(DesignerResources.getString("DataLinkVariableEditor.tab.additional"));
		
		Composite comp = new Composite(folder, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		comp.setLayout(layout);
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalAlignment = GridData.FILL;
		comp.setLayoutData(gridData);	
				
		Group optionsGroup = new Group(comp, SWT.NULL);
		optionsGroup.setText(DesignerResources.getString("DataLinkVariableEditor.additionalGroup.label"));
		GridLayout optionsGroupLayout = new GridLayout();
		optionsGroupLayout.numColumns = 2;
		optionsGroup.setLayout(optionsGroupLayout);
		GridData mainStaticDataGroupGridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING |
				GridData.HORIZONTAL_ALIGN_FILL);
		mainStaticDataGroupGridData.grabExcessHorizontalSpace = true;
		optionsGroup.setLayoutData(mainStaticDataGroupGridData);

		label = new Label(optionsGroup, SWT.NULL);
		label.setText(DesignerResources.getString("DataLinkVariableEditor.outputTypeLabel.label"));
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
		label.setFont(folder.getFont());
			
		outputTypeCombo = new Combo(optionsGroup, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		GridData gridData1 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		// The width hint is in pixels.
		gridData1.widthHint = 30;
		outputTypeCombo.setLayoutData(gridData1);
		outputTypeCombo.setItems(DesignerResources.getStringArray("DataLinkVariableEditor.outputTypeCombo.value"));
		
		label = new Label(optionsGroup, SWT.NULL);
		label.setText(DesignerResources.getString("DataLinkVariableEditor.labelLabel.label"));
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
		label.setFont(folder.getFont());
		labelText = new Text(optionsGroup,  SWT.BORDER);
		GridData gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | 
				GridData.VERTICAL_ALIGN_CENTER);
		gridData2.grabExcessHorizontalSpace = true;
		labelText.setLayoutData(gridData2);
		
		label = new Label(optionsGroup, SWT.NULL);
		label.setText(DesignerResources.getString("DataLinkVariableEditor.labelStyleLabel.label"));
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
		label.setFont(folder.getFont());
		labelStyleCombo = new StyleCombo(optionsGroup, SWT.READ_ONLY | SWT.DROP_DOWN, StyleCombo.TABLETEXT, 
				projectName, null);
		GridData gridData3 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | 
				GridData.VERTICAL_ALIGN_CENTER);
		gridData3.grabExcessHorizontalSpace = true;
		labelStyleCombo.setLayoutData(gridData3);		
		
		// target page selector
		
		label = new Label(optionsGroup, SWT.WRAP);
		label.setText(DesignerResources.getString("DataLinkVariableEditor.messages.target")); //$NON-NLS-1$
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
		label.setFont(folder.getFont());

		targetPageSelector = new TargetPageSelector(optionsGroup, SWT.NONE);
		GridData gridDataTPS = new GridData(GridData.HORIZONTAL_ALIGN_FILL | 
				GridData.VERTICAL_ALIGN_CENTER);
		gridDataTPS.grabExcessHorizontalSpace = true;
		targetPageSelector.setLayoutData(gridDataTPS);
			
		label = new Label(optionsGroup, SWT.NULL);
		label.setText(DesignerResources.getString("DataLinkVariableEditor.outputFileNameLabel.label"));
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
		label.setFont(folder.getFont());
		outputFileNameText = new Text(optionsGroup, SWT.BORDER);
		GridData gridData4 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | 
				GridData.VERTICAL_ALIGN_CENTER);
		gridData4.grabExcessHorizontalSpace = true;
		outputFileNameText.setLayoutData(gridData4);

		// An empty label fills the first column, so the check box lines up with the other controls
		// in the second column.
		label = new Label(optionsGroup, SWT.NULL);
		passPageVariablesCheck = new Button(optionsGroup, SWT.CHECK);
		passPageVariablesCheck.setText(DesignerResources.getString("DataLinkVariableEditor.passPageVariablesCheck.label"));
		GridData gridData5 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		passPageVariablesCheck.setLayoutData(gridData5);		
		
		// initCombos writes to every control created above, so it must run after all of them
		// exist.
		initCombos();
		tabItem.setControl(comp);
	}
	
	/**
	 * Adds no additional groups to the "General" group.
	 */
	protected void addAdditionalGeneralGroups(Composite generalGroup)
	{
	}
}
