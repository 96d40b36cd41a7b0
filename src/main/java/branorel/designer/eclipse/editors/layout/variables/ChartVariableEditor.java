/*
 * Builds and runs a dialog that edits how a chart links to another page: the target page, which
 * chart values are passed as which page variables, and some display settings such as the no-data
 * text and the redraw flag. Settings come in through the constructor. initCombos copies them into
 * the widgets when the drill-down tab is built, and validateInput checks them on each change. They
 * are written back only when OK is pressed, into the href state and the plain fields that the
 * getters return. The mapping combos list the variables of the page chosen in the href combo and
 * are rebuilt whenever that choice changes. The slice and x-axis rows exist only when their flags
 * were set, so later methods guard them with the flag or a null check.
 */
package branorel.designer.eclipse.editors.layout.variables;

import branorel.designer.eclipse.editors.layout.EditorUtil;
import branorel.designer.eclipse.editors.layout.editors.TargetPageSelector;
import branorel.designer.eclipse.editors.layout.states.DefaultHrefState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.jface.dialogs.Dialog;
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

/**
 * Dialog for editing page variables in a chart
 * 
 */
public class ChartVariableEditor extends VariableEditor {
	/**
	 * Link state read by initCombos and initVariableCombos and written on OK. It may be null on
	 * entry; in that case OK creates a fresh one, and until then getHrefState returns null.
	 */
	protected DefaultHrefState hState = null;
	/**
	 * When false, the slice row is never built, so sliceLabelCheck and sliceLabelMapCombo stay
	 * null for the life of the dialog.
	 */
	protected boolean showSliceParam = false;
	/**
	 * When false, the x-axis row is never built, so xAxisLabelCheck and xAxisLabelMapCombo stay
	 * null.
	 */
	protected boolean showDataParams = false;
	protected Combo hrefCombo = null;
	protected TargetPageSelector targetCombo = null;
	protected Button paramCheck = null;
	protected Combo paramMapCombo = null;
	protected Button indexCheck = null;
	protected Combo indexMapCombo = null;
	protected Button labelCheck = null;
	protected Combo labelMapCombo = null;
	protected Button sliceLabelCheck = null;
	protected Combo sliceLabelMapCombo = null;
	protected Button xAxisLabelCheck = null;
	protected Combo xAxisLabelMapCombo = null;
	protected Button legendLabelCheck = null;
	protected Combo legendLabelMapCombo = null;
	protected Button passPageVariablesCheck = null;
	protected Button redrawCheck = null;
	protected Button generateAltCheck = null;
	/**
	 * Holds the caller's value until OK and then the edited value, which getNoDataText returns.
	 */
	protected String nodataText = null;
	/**
	 * Same life cycle as nodataText: the caller's value until OK, then whatever the style combo
	 * shows.
	 */
	protected String nodataStyleClass = null;
	protected StyleCombo nodataStyleCombo = null;
	protected MultiLineText nodataTextText = null;
	protected Button useAjaxCheck = null;
	protected Composite drilldownComposite = null;
	
	/**
	 * Supplies the project name passed to the superclass and the page list used to fill the href
	 * combo and compute the variable names.
	 */
	protected LayoutEditorState editorState;
	/**
	 * These defaults are always overwritten by the constructor. After that they change only when
	 * OK is pressed.
	 */
	protected boolean redraw = true;
	protected boolean useAjax = false;
	protected boolean generateAlt = false;

	/**
	 * Constructor.
	 * @param parentShell Parent shell
	 * @param vars List of Variable objects
	 * @param editorState (LayoutEditorState) Editor state
	 * @param hState (HrefState) HrefState implementation
	 * @param showSliceParam true to display the slice param
	 * @param showDataParams true to display the data params
	 * @param helpText The text to display in the first tab.  May be null.
	 * @param redraw True to redraw the chart
	 * @param title The title for the dialog
	 * @param subtitle The subtitle for the dialog
	 * @param nodataText The text to display when there is no data
	 * @param nodataStyleClass The style class for the no data text
	 * @param useAjax true if ajax should be used
	 * @param generateAlt true if alternate text should be generated
	 */
	public ChartVariableEditor(
			Shell parentShell,
			Variable[] vars,
			LayoutEditorState editorState,
			DefaultHrefState hState,
			boolean showSliceParam,
			boolean showDataParams,
			String helpText,
			boolean redraw,
			String title,
			String subtitle,
			String nodataText,
			String nodataStyleClass,
			boolean useAjax,
			boolean generateAlt) {
		// The project name is read from editorState before anything else, so a null editorState
		// fails here with a NullPointerException.
		super(parentShell, vars, editorState.getProjectName(), title, subtitle, helpText);
		this.hState = hState;
		this.editorState = editorState;
		this.showSliceParam = showSliceParam;
		this.showDataParams = showDataParams;
		this.redraw = redraw;
		// The no-data values may be null. addAdditionalGeneralGroups then leaves the widgets empty
		// instead of calling setText.
		this.nodataText = nodataText;
		this.nodataStyleClass = nodataStyleClass;
		this.useAjax = useAjax;
		this.generateAlt = generateAlt;
	}
	
	/**
	 * Called to configure the shell that hosts the dialog
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// Replaces any title the superclass set on the shell, because it runs after
		// super.configureShell.
		shell.setText(DesignerResources.getString("ChartVariableEditor.title"));
	}
	
	/**
	 * Called to add extra groups to the "General" tab
	 * @param generalComposite The composite for the "General" tab
	 */
	protected void addAdditionalGeneralGroups(Composite generalComposite) {
		// The no-data group has two columns. The help label and the text box each span both
		// columns, and the style label and style combo share the last row.
		Group nodataGroup = new Group(generalComposite, SWT.NONE);
		nodataGroup.setText(DesignerResources.getString("ChartVariableEditor.nodataGroup.label"));
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		nodataGroup.setLayout(gridLayout);
		GridData nodataGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		nodataGridData.grabExcessHorizontalSpace = true;
		nodataGroup.setLayoutData(nodataGridData);
		
		Label nodataComment = new Label(nodataGroup, SWT.WRAP);
		nodataComment.setText(DesignerResources.getString("ChartVariableEditor.nodataTextLabel.label"));
		GridData nodataTextLabelGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		// A wrapping label needs a width hint to know where to wrap. Without one it reports a
		// single-line preferred width and can stretch the dialog.
		nodataTextLabelGridData.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());
		nodataTextLabelGridData.grabExcessHorizontalSpace = true;
		nodataTextLabelGridData.horizontalSpan = 2;
		nodataComment.setLayoutData(nodataTextLabelGridData);
		nodataComment.setFont(generalComposite.getFont());
		
		nodataTextText = new MultiLineText(nodataGroup, SWT.NONE, 40, 3);
		GridData nodataMultiLineTextGD = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_CENTER);
		nodataMultiLineTextGD.grabExcessHorizontalSpace = true;
		nodataMultiLineTextGD.horizontalSpan = 2;
		nodataTextText.setLayoutData(nodataMultiLineTextGD);
		// The no-data text is copied into the widget only when the caller supplied one. Otherwise
		// the box starts empty, and on OK an empty string replaces the null.
		if (this.nodataText != null) {
			nodataTextText.setText(this.nodataText);
		}
		
		Label nodataStyleLabel = new Label(nodataGroup, SWT.NONE);
		nodataStyleLabel.setText(DesignerResources.getString("ChartVariableEditor.nodataStyleLabel.label"));
		nodataStyleLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
		nodataStyleLabel.setFont(generalComposite.getFont());
			
		nodataStyleCombo = new StyleCombo(nodataGroup, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.TABLETEXT, projectName, null);
		GridData nodataStyleGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		nodataStyleGridData.grabExcessHorizontalSpace = true;
		nodataStyleCombo.setLayoutData(nodataStyleGridData);
		if (this.nodataStyleClass != null) {
			nodataStyleCombo.setText(this.nodataStyleClass);
		}
			
		// The redraw and generate-alt checks are placed directly in the General tab, not in the
		// no-data group. initCombos sets their selection, so this method must run before
		// addDrillDownTabs or those calls dereference null fields.
		redrawCheck = new Button(generalComposite, SWT.CHECK);
		redrawCheck.setText(DesignerResources.getString("ChartVariableEditor.redrawCheck.label"));
		GridData redrawGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		redrawCheck.setLayoutData(redrawGridData);

		generateAltCheck = new Button(generalComposite, SWT.CHECK);
		generateAltCheck.setText(DesignerResources.getString("ChartVariableEditor.generateAlt.label"));
		generateAltCheck.setLayoutData(new GridData (GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
	}
	
	/**
	 * Called to add the "Drill Down" tabs
	 */
	protected void addDrillDownTabs() {
		Label hrefLabel = null;
		Label targetLabel = null;
		
		// drill down tab
		TabItem drillDownTabItem = new TabItem(folder, SWT.NONE);
		drillDownTabItem.setText(DesignerResources.getString("ChartVariableEditor.tab.drilldown"));
		
		drilldownComposite = new Composite(folder, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		drilldownComposite.setLayout(gridLayout);
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalAlignment = GridData.FILL;
		drilldownComposite.setLayoutData(gridData);
		
		// The details group uses two columns: labels on the left and inputs on the right. The
		// explanatory comment spans both.
		Group details = new Group(drilldownComposite, SWT.NONE);
		details.setText(DesignerResources.getString("ChartVariableEditor.drilldownGroup.label"));
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		details.setLayout(gridLayout);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.grabExcessHorizontalSpace = true;
		details.setLayoutData(gridData);
		
		Label comment = new Label(details, SWT.WRAP);
		comment.setText(DesignerResources.getString("ChartVariableEditor.drilldownGroup.message")); 
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		// Same reason as for the no-data label: the width hint lets the wrapping message break
		// into lines.
		gridData.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());
		gridData.horizontalSpan = 2;
		comment.setLayoutData(gridData);
		comment.setFont(folder.getFont());
		 
		hrefLabel = new Label(details, SWT.NONE); 
		hrefLabel.setText(DesignerResources.getString("ChartVariableEditor.messages.href")); 
		hrefLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
		hrefLabel.setFont(folder.getFont());
		 
		// DROP_DOWN without READ_ONLY, so the user can type an href that is not in the page list.
		hrefCombo = new Combo(details, SWT.BORDER | SWT.DROP_DOWN); 
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		hrefCombo.setLayoutData(gridData);
		 
		targetLabel = new Label(details, SWT.NONE); 
		targetLabel.setText(DesignerResources.getString("ChartVariableEditor.messages.target")); 
		targetLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
		targetLabel.setFont(folder.getFont());
		 
		targetCombo = new TargetPageSelector(details, SWT.NONE); 
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		targetCombo.setLayoutData(gridData);
		
		// empty space, for sake of aesthetics ...
		Composite filler = new Composite(details, SWT.NONE); 
		filler.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING));
		
		// Params
		Composite paramComposite = new Composite(details, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.horizontalSpacing = 5;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 2;
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 3;
		paramComposite.setLayout(gridLayout);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.grabExcessHorizontalSpace = true;
		paramComposite.setLayoutData(gridData);
		
		Label paramsLabel = new Label(paramComposite, SWT.WRAP); 
		paramsLabel.setText(DesignerResources.getString("ChartVariableEditor.messages.params")); 
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		paramsLabel.setLayoutData(gridData);
		paramsLabel.setFont(folder.getFont());
		
		Label labelLabel = null;
		// The label row is written to the mapping key ChartVariableEditor.params.label, both when
		// read back in initVariableCombos and when saved in buttonPressed.
		labelCheck = new Button(paramComposite, SWT.CHECK);
		labelCheck.setText(DesignerResources.getString("ChartVariableEditor.labelLabel.label"));
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		labelCheck.setLayoutData(gridData);

		Composite labelControl = new Composite(paramComposite, SWT.NONE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		labelControl.setLayoutData(gridData);
		
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		// Zero margins on the nested composites keep the mapping combos aligned with the check
		// boxes beside them.
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 4;
		labelControl.setLayout(gridLayout);
		
		labelLabel = new Label(labelControl, SWT.NONE); 
		labelLabel.setText(DesignerResources.getString("ChartVariableEditor.mappingLabel.label"));
		labelLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_END));
		
		// Editable combo, so a variable name that is not in the page's list can still be typed in
		// as a mapping.
		labelMapCombo = new Combo(labelControl, SWT.BORDER | SWT.DROP_DOWN);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		labelMapCombo.setLayoutData(gridData);
		
		Label indexLabel = null;
		indexCheck = new Button(paramComposite, SWT.CHECK);
		indexCheck.setText(DesignerResources.getString("ChartVariableEditor.indexLabel.label"));
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		indexCheck.setLayoutData(gridData);

		Composite indexControl = new Composite(paramComposite, SWT.NONE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		indexControl.setLayoutData(gridData);
		
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 4;
		indexControl.setLayout(gridLayout);
		
		indexLabel = new Label(indexControl, SWT.NONE); 
		indexLabel.setText(DesignerResources.getString("ChartVariableEditor.mappingLabel.label"));
		indexLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_END));
		
		indexMapCombo = new Combo(indexControl, SWT.BORDER | SWT.DROP_DOWN);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		indexMapCombo.setLayoutData(gridData);
		
		Label paramLabel = null;
		paramCheck = new Button(paramComposite, SWT.CHECK);
		paramCheck.setText(DesignerResources.getString("ChartVariableEditor.paramLabel.label"));
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		paramCheck.setLayoutData(gridData);

		Composite paramControl = new Composite(paramComposite, SWT.NONE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		paramControl.setLayoutData(gridData);
		
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 4;
		paramControl.setLayout(gridLayout);
		
		paramLabel = new Label(paramControl, SWT.NONE); 
		paramLabel.setText(DesignerResources.getString("ChartVariableEditor.mappingLabel.label"));
		paramLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_END));
		
		paramMapCombo = new Combo(paramControl, SWT.BORDER | SWT.DROP_DOWN);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		paramMapCombo.setLayoutData(gridData);
		
		// The slice row is added only when requested. Its fields stay null otherwise, which the
		// later null checks rely on.
		if (showSliceParam) {
			Label sliceLabelLabel = null;

			sliceLabelCheck = new Button(paramComposite, SWT.CHECK);
			sliceLabelCheck.setText(DesignerResources.getString("ChartVariableEditor.sliceLabelLabel.label"));
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
			sliceLabelCheck.setLayoutData(gridData);
			
			Composite sliceLabelControl = new Composite(paramComposite, SWT.NONE);
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
			gridData.grabExcessHorizontalSpace = true;
			sliceLabelControl.setLayoutData(gridData);
			
			gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.marginHeight = 0;
			gridLayout.marginWidth = 0;
			gridLayout.horizontalSpacing = 4;
			sliceLabelControl.setLayout(gridLayout);
			
			sliceLabelLabel = new Label(sliceLabelControl, SWT.NONE);
			sliceLabelLabel.setText(DesignerResources.getString("ChartVariableEditor.mappingLabel.label"));
			sliceLabelLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_END));
			
			sliceLabelMapCombo = new Combo(sliceLabelControl, SWT.BORDER | SWT.DROP_DOWN);
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
			gridData.grabExcessHorizontalSpace = true;
			sliceLabelMapCombo.setLayoutData(gridData);
		}
		
		// The x-axis row follows the same rule as the slice row: built only when showDataParams is
		// true.
		if (showDataParams) {
			Label xAxisLabelLabel = null;

			xAxisLabelCheck = new Button(paramComposite, SWT.CHECK);
			xAxisLabelCheck.setText(DesignerResources.getString("ChartVariableEditor.xAxisLabelLabel.label"));
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
			xAxisLabelCheck.setLayoutData(gridData);
			
			Composite xAxisLabelControl = new Composite(paramComposite, SWT.NONE);
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
			gridData.grabExcessHorizontalSpace = true;
			xAxisLabelControl.setLayoutData(gridData);
			
			gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.marginHeight = 0;
			gridLayout.marginWidth = 0;
			gridLayout.horizontalSpacing = 4;
			xAxisLabelControl.setLayout(gridLayout);
			
			xAxisLabelLabel = new Label(xAxisLabelControl, SWT.NONE);
			xAxisLabelLabel.setText(DesignerResources.getString("ChartVariableEditor.mappingLabel.label"));
			xAxisLabelLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_END));
			
			xAxisLabelMapCombo = new Combo(xAxisLabelControl, SWT.BORDER | SWT.DROP_DOWN);
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
			gridData.grabExcessHorizontalSpace = true;
			xAxisLabelMapCombo.setLayoutData(gridData);
		}
		
		Label legendLabelLabel = null;
		legendLabelCheck = new Button(paramComposite, SWT.CHECK);
		legendLabelCheck.setText(DesignerResources.getString("ChartVariableEditor.legendLabelLabel.label"));
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		legendLabelCheck.setLayoutData(gridData);
		
		Composite legendLabelControl = new Composite(paramComposite, SWT.NONE);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		legendLabelControl.setLayoutData(gridData);
		
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 4;
		legendLabelControl.setLayout(gridLayout);
		
		legendLabelLabel = new Label(legendLabelControl, SWT.NONE);
		legendLabelLabel.setText(DesignerResources.getString("ChartVariableEditor.mappingLabel.label"));
		legendLabelLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_END));
		
		legendLabelMapCombo = new Combo(legendLabelControl, SWT.BORDER | SWT.DROP_DOWN);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		legendLabelMapCombo.setLayoutData(gridData);
		
		// The two trailing check boxes span both columns, and the small vertical indent separates
		// them from the mapping rows.
		useAjaxCheck = new Button(paramComposite, SWT.CHECK);
		useAjaxCheck.setText(DesignerResources.getString("ChartVariableEditor.useAjax.label"));
		GridData useAjaxData = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_CENTER) ;
		useAjaxData.verticalIndent = 3;
		useAjaxData.horizontalSpan = 2;
		useAjaxCheck.setLayoutData(useAjaxData);
		
		passPageVariablesCheck = new Button(paramComposite, SWT.CHECK);
		passPageVariablesCheck.setText(DesignerResources.getString("ChartVariableEditor.passPageVariablesCheck.label"));
		GridData passPageVariablesCheckData = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_CENTER) ;
		passPageVariablesCheckData.horizontalSpan = 2;
		passPageVariablesCheckData.verticalIndent = 3;
		passPageVariablesCheck.setLayoutData(passPageVariablesCheckData);
		
		// Must come after every widget above exists, because initCombos and initVariableCombos
		// dereference them, including the redraw and generate-alt checks from the General tab.
		initCombos();
		drillDownTabItem.setControl(drilldownComposite);
	}
	
	/**
	 * Called to initialize the "Drill Down" tab combo boxes
	 */
	protected void initCombos() {
		// Fills the href combo with the project's pages. The variable combos depend on its
		// selection, so it is filled before initVariableCombos runs.
		EditorUtil.populatePageCombo(editorState, hrefCombo, true, true); 
		// With no href state, null is passed, so the href combo is left without a page chosen from
		// the state.
		EditorUtil.selectPageInCombo(hState == null ? null : hState.getDefaultHref(), hrefCombo);
		targetCombo.setState(hState);
		
		if (hState != null) {
			// The single check box stands for two flags and is shown checked only when both are
			// true. For example, pass-current true and pass-other-forms false leaves it unchecked.
			// With no state it keeps SWT's default of unchecked.
			passPageVariablesCheck.setSelection(hState.getPassCurrentParameters() && hState.getPassOtherForms());
		}
		
		redrawCheck.setSelection(redraw);
		useAjaxCheck.setSelection(useAjax);
		generateAltCheck.setSelection(generateAlt);
		
		initVariableCombos();
	}
	
	/**
	 * Called to initialize the variable combos
	 */
	protected void initVariableCombos() {
		// The lists are filled first. populateVariableCombosFromPage keeps each combo's current
		// text, so the mappings set below are not lost by a later refill.
		populateVariableCombosFromPage();
		String mapping = null;
		boolean checked = false; 
		
		checked = false; 
		mapping = null;
		
		// For each row, the box is checked and the combo given the stored variable only when a
		// mapping exists under that row's resource key. Otherwise the box is unchecked and the
		// combo text is left alone.
		if ((hState != null) && hState.mappingExists(DesignerResources.getString("ChartVariableEditor.params.label"))) {
			checked = true;
			mapping = hState.getMapping(DesignerResources.getString("ChartVariableEditor.params.label"));
		}
		
		labelCheck.setSelection(checked);
		if (mapping != null) {
			labelMapCombo.setText(mapping);
		}
		 
		checked = false; 
		mapping = null;
		
		if ((hState != null) && hState.mappingExists(DesignerResources.getString("ChartVariableEditor.params.index"))) {
			checked = true;
			mapping = hState.getMapping(DesignerResources.getString("ChartVariableEditor.params.index"));
		}
		
		indexCheck.setSelection(checked);
		if (mapping != null) {
			indexMapCombo.setText(mapping);
		}
		 
		checked = false; 
		mapping = null;
		
		if ((hState != null) && hState.mappingExists(DesignerResources.getString("ChartVariableEditor.params.param"))) {
			checked = true;
			mapping = hState.getMapping(DesignerResources.getString("ChartVariableEditor.params.param"));
		}
		
		paramCheck.setSelection(checked);
		if (mapping != null) {
			paramMapCombo.setText(mapping);
		}
		
		// Guarded by the same flags that decided whether these rows were built, so the null slice
		// and x-axis fields are never touched.
		if (showSliceParam) {
			checked = false; 
			mapping = null;
			
			if ((hState != null) && hState.mappingExists(DesignerResources.getString("ChartVariableEditor.params.sliceLabel"))) {
				checked = true;
				mapping = hState.getMapping(DesignerResources.getString("ChartVariableEditor.params.sliceLabel"));
			}
			
			sliceLabelCheck.setSelection(checked);
			if (mapping != null) {
				sliceLabelMapCombo.setText(mapping);
			}
		}
		
		if (showDataParams) {
			checked = false; 
			mapping = null;
			
			if ((hState != null) && hState.mappingExists(DesignerResources.getString("ChartVariableEditor.params.xAxisLabel"))) {
				checked = true;
				mapping = hState.getMapping(DesignerResources.getString("ChartVariableEditor.params.xAxisLabel"));
			}
			
			xAxisLabelCheck.setSelection(checked);
			if (mapping != null) {
				xAxisLabelMapCombo.setText(mapping);
			}
		}
		
		checked = false; 
		mapping = null;
		
		if ((hState != null) && hState.mappingExists(DesignerResources.getString("ChartVariableEditor.params.legendLabel"))) {
			checked = true;
			mapping = hState.getMapping(DesignerResources.getString("ChartVariableEditor.params.legendLabel"));
		}
		
		legendLabelCheck.setSelection(checked);
		if (mapping != null) {
			legendLabelMapCombo.setText(mapping);
		}
	}
	
	/**
	 * Called to add listeners to the controls
	*/
	protected void addListeners() {
		// Every input routes its changes to this dialog's handleEvent. Modify covers typing in the
		// combos, and Selection covers toggling the check boxes.
		hrefCombo.addListener(SWT.Modify, this);
		targetCombo.addListener(SWT.Modify, this);
		
		paramCheck.addListener(SWT.Selection, this);
		paramMapCombo.addListener(SWT.Modify, this);
		
		indexCheck.addListener(SWT.Selection, this);
		indexMapCombo.addListener(SWT.Modify, this);
		
		labelCheck.addListener(SWT.Selection, this);
		labelMapCombo.addListener(SWT.Modify, this);
		
		// Null checks match the optional rows built only when showSliceParam or showDataParams is
		// set.
		if (sliceLabelCheck != null) {
			sliceLabelCheck.addListener(SWT.Selection, this);
			sliceLabelMapCombo.addListener(SWT.Modify, this);
		}
		
		if (xAxisLabelCheck != null) {
			xAxisLabelCheck.addListener(SWT.Selection, this);
			xAxisLabelMapCombo.addListener(SWT.Modify, this);
		}
		
		legendLabelCheck.addListener(SWT.Selection, this);
		legendLabelMapCombo.addListener(SWT.Modify, this);
		
		passPageVariablesCheck.addListener(SWT.Selection, this);
		
		redrawCheck.addListener(SWT.Selection, this);
		
		generateAltCheck.addListener(SWT.Selection, this);
		
		useAjaxCheck.addListener(SWT.Selection, this);
		
		// Superclass listeners are added last, after this class's own.
		super.addListeners();
	}
	
	/**
	 * Called when a control has been updated
	 * @param event Event object
	 */
	public void handleEvent(Event event) {
		// A new href may name a page with different variables, so the mapping lists are rebuilt
		// before the superclass handles the event. The typed mappings are kept.
		if (event.widget == hrefCombo) {
			populateVariableCombosFromPage();
		}
		
		super.handleEvent(event);
	}
	
	/**
	 * Called to validate all the user input
	 * @return true if the input is correct and the form can
	 * be dismissed
	 */
	protected boolean validateInput() {
		// Each block below runs even after a failure is found, so every mapping combo's enabled
		// state always follows its check box.
		boolean isValid = super.validateInput();
		
		if (indexCheck != null) {
			indexMapCombo.setEnabled(indexCheck.getSelection());
			// A checked row needs a non-blank mapping. For example, index checked with a combo
			// holding only spaces trims to length 0 and makes the input invalid. An unchecked row
			// is valid whatever its combo holds.
			if (indexCheck.getSelection() && indexMapCombo.getText().trim().length() == 0) {
				isValid = false;			
			}		
		}
		
		if (paramCheck != null) {
			paramMapCombo.setEnabled(paramCheck.getSelection());
			if (paramCheck.getSelection() && paramMapCombo.getText().trim().length() == 0) {
				isValid = false;			
			}		
		}
		
		if (labelCheck != null) {
			labelMapCombo.setEnabled(labelCheck.getSelection());
			if (labelCheck.getSelection() && labelMapCombo.getText().trim().length() == 0) {
				isValid = false;			
			}		
		}
		
		if (sliceLabelCheck != null) {
			sliceLabelMapCombo.setEnabled(sliceLabelCheck.getSelection());
			if (sliceLabelCheck.getSelection() && sliceLabelMapCombo.getText().trim().length() == 0) {
				isValid = false;			
			}		
		}
		
		if (xAxisLabelCheck != null) {
			xAxisLabelMapCombo.setEnabled(xAxisLabelCheck.getSelection());
			if (xAxisLabelCheck.getSelection() && xAxisLabelMapCombo.getText().trim().length() == 0) {
				isValid = false;			
			}		
		}
		
		if (legendLabelCheck != null) {
			legendLabelMapCombo.setEnabled(legendLabelCheck.getSelection());
			if (legendLabelCheck.getSelection() && legendLabelMapCombo.getText().trim().length() == 0) {
				isValid = false;			
			}		
		}
		
		if (targetCombo != null) {
			// Because of the short-circuit, the target selector is validated only if everything
			// above passed. Once isValid is false, targetCombo.validateInput is not called.
			isValid = isValid && targetCombo.validateInput();
		}
		
		return isValid;
	}
	
	/**
	 * Called when a button is pressed
	 * @param buttonId Button ID
	 */
	protected void buttonPressed(int buttonId) {
		// Only OK copies widget values back. Any other button leaves hState and every field as the
		// constructor set them.
		if (buttonId == Dialog.OK) {
			if (hState != null) {
				// A supplied state is the caller's own object, and it is cleared and refilled in
				// place. So only mappings for rows that exist and are checked remain afterwards.
				hState.clearAllMappings();
			}
			else {
				this.hState = new DefaultHrefState();
			}
			
			this.hState.setSource(DesignerResources.getString("ChartVariableEditor.source.default"));
			// The href comes from the combo's current page. The target selector then writes its
			// own values into the same state.
			this.hState.setDefaultHref(EditorUtil.getPageFromCombo(hrefCombo));
			this.targetCombo.setValues(this.hState);
			
			if (paramCheck.getSelection()) {
				// Mapping text is stored as typed, without trimming. validateInput only rejects
				// blank values, so surrounding spaces on a non-blank name are kept.
				this.hState.setMapping(DesignerResources.getString("ChartVariableEditor.params.param"), paramMapCombo.getText());
			}
			
			this.redraw = redrawCheck.getSelection();
			// These widgets are created in addAdditionalGeneralGroups. The null checks keep the
			// caller's values if that method did not run.
			if (nodataTextText != null) {
				this.nodataText = nodataTextText.getText();
			}
			if (nodataStyleCombo != null) {
				this.nodataStyleClass = nodataStyleCombo.getText();
			}
			this.useAjax = useAjaxCheck.getSelection();
			this.generateAlt = generateAltCheck.getSelection();
			
			if (indexCheck.getSelection()) {
				this.hState.setMapping(DesignerResources.getString("ChartVariableEditor.params.index"), indexMapCombo.getText());
			}
			
			if (labelCheck.getSelection()) {
				this.hState.setMapping(DesignerResources.getString("ChartVariableEditor.params.label"), labelMapCombo.getText());
			}
			
			// The optional rows are null when not shown, so the null check comes first and the
			// short-circuit skips getSelection.
			if ((sliceLabelCheck != null) && sliceLabelCheck.getSelection()) {
				this.hState.setMapping(DesignerResources.getString("ChartVariableEditor.params.sliceLabel"), sliceLabelMapCombo.getText());
			}
			
			if ((xAxisLabelCheck != null) && xAxisLabelCheck.getSelection()) {
				this.hState.setMapping(DesignerResources.getString("ChartVariableEditor.params.xAxisLabel"), xAxisLabelMapCombo.getText());
			}
			
			if (legendLabelCheck.getSelection()) {
				this.hState.setMapping(DesignerResources.getString("ChartVariableEditor.params.legendLabel"), legendLabelMapCombo.getText());
			}
			
			// Both flags take the same check box value. This mirrors initCombos, which shows the
			// box checked only when both are true.
			this.hState.setPassCurrentParameters(passPageVariablesCheck.getSelection());
			this.hState.setPassOtherForms(passPageVariablesCheck.getSelection());
		}
		
		// Runs for every button, after the state has been updated on OK.
		super.buttonPressed(buttonId);
	}
	
	/**
	 * Called to add the available page variables to each
	 * combo box
	 */
	protected void populateVariableCombosFromPage() {
		String selectedPage = null;
		String selectedVariable = null;
		
		// The variable names are computed once from the page now chosen in hrefCombo and shared by
		// every mapping combo.
		String[] vars = VariableEditor.constructVariablesArray(editorState, hrefCombo, super.variables);
		
		// Each combo's text is saved before setItems replaces its list and restored after. A
		// mapping chosen earlier therefore survives a page change even if the new page has no such
		// variable.
		selectedVariable = labelMapCombo.getText();
		labelMapCombo.setItems(vars);
		labelMapCombo.setText(selectedVariable);
		
		selectedVariable = indexMapCombo.getText();
		indexMapCombo.setItems(vars);
		indexMapCombo.setText(selectedVariable);
		
		selectedVariable = paramMapCombo.getText();
		paramMapCombo.setItems(vars);
		paramMapCombo.setText(selectedVariable);
		
		// Only rows that were built are refilled. A null combo means the row is hidden.
		if (sliceLabelMapCombo != null) {
			selectedVariable = sliceLabelMapCombo.getText();
			sliceLabelMapCombo.setItems(vars);
			sliceLabelMapCombo.setText(selectedVariable);
		}
		
		if (xAxisLabelMapCombo != null) {
			selectedVariable = xAxisLabelMapCombo.getText();
			xAxisLabelMapCombo.setItems(vars);
			xAxisLabelMapCombo.setText(selectedVariable);
		}

		selectedVariable = legendLabelMapCombo.getText();
		legendLabelMapCombo.setItems(vars);
		legendLabelMapCombo.setText(selectedVariable);
	}
	
	/**
	 * Returns the HrefState object
	 * @return HrefState object
	 */
	public DefaultHrefState getHrefState() {
		// Returns the caller's state after it was updated in place, a new state created on OK when
		// none was supplied, or null if none was supplied and OK was never pressed.
		return this.hState;
	}
	
	/**
	 * Returns the redraw setting
	 * @return The redraw setting
	 */
	public boolean getRedraw() {
		// Reflects the redraw check box only after OK. Before that, or after cancel, it is the
		// constructor value.
		return redraw;
	}
	
	/**
	 * Returns the nodata text
	 * @return The nodata text
	 */
	public String getNoDataText() {
		// After OK this is the text box contents, possibly an empty string. Otherwise it is the
		// caller's value, which may be null.
		return nodataText;
	}
	
	/**
	 * Returns the nodata style class
	 * @return The nodata style class
	 */
	public String getNoDataStyleClass() {
		// After OK this is the style combo's text. Otherwise it is the value passed to the
		// constructor.
		return nodataStyleClass;
	}
	
	/**
	 * Returns the useAjax setting
	 * @return The useAjax setting
	 */
	public boolean isUseAjax() {
		// Set from the AJAX check box on OK. Otherwise it keeps the constructor value.
		return useAjax;
	}
	
	/**
	 * Returns the generateAlt setting
	 * @return The generateAlt setting
	 */
	public boolean generateAlt() {
		// Set from the generate-alt check box on OK. Otherwise it keeps the constructor value.
		return generateAlt;
	}
	
	/**
	 * This dialog adds no tab before the drill-down tab. The empty hook leaves that to subclasses.
	 */
	protected void addAdditionalTabsBeforeDrillDownTabs() {}
	
	/**
	 * No extra tab goes before the variables tab; the hook is empty.
	 */
	protected void addAdditionalTabsBeforeVariablesTab() {}
	
	/**
	 * No tab is appended at the end of the folder; the hook is empty.
	 */
	protected void addAdditionalTabsAtEnd() {}
}
