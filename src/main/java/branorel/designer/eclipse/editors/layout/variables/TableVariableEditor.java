/*
 * Provides a dialog for editing a table variable. Besides the inherited variable settings, it
 * edits no-data text and style class, an Ajax flag, a PDF width and four drilldown href states for
 * row, column, column header and cell. The constructor only stores the starting values. The
 * overridden hooks build the general groups, one drilldown tab per source and the PDF tab. Each
 * drilldown panel is seeded with the href state whose source name matches its tab. On OK,
 * buttonPressed copies every widget back into the fields and rebuilds the href-state vector from
 * the four panels in that order. Callers read the results afterwards through the getters.
 */
package branorel.designer.eclipse.editors.layout.variables;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.states.DefaultHrefState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class TableVariableEditor 
	extends VariableEditor 
	implements Listener, Customizable {

	protected static String[] pageExtensions = DesignerResources.getStringArray("fileextensions.page");

	protected String nodataText = null;
	protected String nodataStyleClass = null;

	protected StyleCombo nodataStyleCombo = null;
	protected MultiLineText nodataTextText = null;

	protected Button useAjaxCheck = null;
	protected Button passPageVariablesCheck = null;
	
	protected boolean useAjax = false;
	protected boolean passPageVariables = false;

	/**
	 * Holds the PDF width; its spinner is created by addComponentPdfOptions, and on OK the
	 * spinner's value is copied back here.
	 */
	protected ComponentPdfWidthInfo pdfWidthInfo = new ComponentPdfWidthInfo("table");
	
	
	/**
	 * Vector of DefaultHrefState keyed by their source name. It is the caller's vector when one is
	 * passed in, and buttonPressed clears and refills that same object, so the caller sees the
	 * edited states.
	 */
	protected Vector hStates = null;

	protected Composite columnDrilldownComposite = null;
	protected TableVariableEditorStatePanel columnPanel = null;

	protected Composite columnHeaderDrilldownComposite = null;
	protected TableVariableEditorStatePanel columnHeaderPanel = null;

	protected Composite cellDrilldownComposite = null;
	protected TableVariableEditorStatePanel cellPanel = null;

	protected Composite rowDrilldownComposite = null;
	protected TableVariableEditorStatePanel rowPanel = null;

	protected LayoutEditorState editorState;
	
	protected String ndxFile = null;
	
	/**
	 * Only stores values; no widgets exist yet. The project name for the superclass comes from
	 * editorState, so editorState must not be null.
	 */
	public TableVariableEditor(Shell inShell, Variable[] inVars, Vector inHrefStates,
			String inNdxFile, LayoutEditorState editorState, String cellStyle,
			String title, String subtitle, String noDataText,
			String noDataStyleClass, boolean useAjax, boolean passPageVariables,
			int pdfWidth) {		
		super(inShell, inVars, editorState.getProjectName(), title, subtitle, cellStyle);
		this.editorState = editorState;
		hStates = inHrefStates;
		this.cellStyle = cellStyle;
		this.ndxFile = inNdxFile;
		this.nodataText = noDataText;
		this.nodataStyleClass = noDataStyleClass;
		this.useAjax = useAjax;
		this.passPageVariables = passPageVariables;
		pdfWidthInfo.setComponentPdfWidth(pdfWidth);
	}

	public String getNoDataText() {
		return nodataText;
	}

	public String getNoDataStyleClass() {
		return nodataStyleClass;
	}

	public boolean isUseAjax() {
		return useAjax;
	}

	public boolean isPassPageVariables() {
		return passPageVariables;
	}

	public int getComponentPdfWidth() {
		return pdfWidthInfo.getComponentPdfWidth();
	}

	protected void configureShell(Shell s) {
		super.configureShell(s);
		s.setText(DesignerResources.getString("TableVariableEditor.title"));
	}	
	
	/**
	 * Builds four tabs with the same structure: a group with an explanatory wrapping label and a
	 * composite holding a TableVariableEditorStatePanel. The tabs are, in order, row, column,
	 * column header and cell. Each panel gets the existing href state looked up by that tab's
	 * resource source name, or null when there is none.
	 */
	protected void addDrillDownTabs() {
		Group tolGroup = null;
		GridData tolGridData = null;
		
		GridLayout tolGridLayout = null;
		
		Label tol = null;
		GridData tolData = null;
		
		TabItem tab = null;
		Composite c = null;
		GridLayout layout = null;
		GridData data = null;
		
		tab = new TabItem(folder, SWT.NONE);
		tab.setText(DesignerResources.getString("TableVariableEditor.tab.rowDrilldown"));
		c = new Composite(folder, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns=1;			
		c.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		c.setLayoutData(data);	

		tolGroup = new Group(c, SWT.NONE);
		tolGroup.setText(DesignerResources.getString("TableVariableEditor.tab.rowDrilldown"));
		tolGridLayout = new GridLayout();
		tolGridLayout.numColumns = 1;
		tolGroup.setLayout(tolGridLayout);
		tolGridData = new GridData(GridData.FILL_BOTH);
		tolGridData.grabExcessHorizontalSpace = true;
		tolGroup.setLayoutData(tolGridData);	
		
		tol = new Label(tolGroup, SWT.WRAP);
		tol.setText(DesignerResources.getString("TableVariableEditor.drilldownGroup.message"));		
		tolData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		// A fixed widthHint makes the wrapping label break at the dialog's minimum width instead
		// of widening the dialog to fit its whole text.
		tolData.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());

		tol.setLayoutData(tolData);
		tol.setFont(folder.getFont());
		
		rowDrilldownComposite = new Composite(tolGroup, SWT.NONE);
		tolGridLayout = new GridLayout();
		tolGridLayout.numColumns=1;			
		rowDrilldownComposite.setLayout(tolGridLayout);
		tolGridData = new GridData(GridData.FILL_BOTH);		
		rowDrilldownComposite.setLayoutData(tolGridData);		

		// The resource key used for the lookup here is the same one buttonPressed uses with
		// setSource, so a state saved on OK is found again when the dialog is reopened.
		rowPanel = new TableVariableEditorStatePanel(rowDrilldownComposite, variables, SWT.NONE, editorState, 
				getStateByName(DesignerResources.getString("TableVariableEditor.sources.Row")), ndxFile);		
		rowPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
	
		tab.setControl(c);

		tab = new TabItem(folder, SWT.NONE);
		tab.setText(DesignerResources.getString("TableVariableEditor.tab.columnDrilldown"));
		c = new Composite(folder, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns=1;			
		c.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		c.setLayoutData(data);		
		
		tolGroup = new Group(c, SWT.NONE);
		tolGroup.setText(DesignerResources.getString("TableVariableEditor.tab.columnDrilldown"));
		tolGridLayout = new GridLayout();
		tolGridLayout.numColumns = 1;
		tolGroup.setLayout(tolGridLayout);
		tolGridData = new GridData(GridData.FILL_BOTH);
		tolGridData.grabExcessHorizontalSpace = true;
		tolGroup.setLayoutData(tolGridData);	
		
		tol = new Label(tolGroup, SWT.WRAP);
		tol.setText(DesignerResources.getString("TableVariableEditor.drilldownGroup.message"));		
		tolData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		tolData.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());

		tol.setLayoutData(tolData);
		tol.setFont(folder.getFont());		
		
		columnDrilldownComposite = new Composite(tolGroup, SWT.NONE);
		tolGridLayout = new GridLayout();
		tolGridLayout.numColumns=1;			
		columnDrilldownComposite.setLayout(tolGridLayout);
		tolGridData = new GridData(GridData.FILL_BOTH);		
		columnDrilldownComposite.setLayoutData(tolGridData);		

		columnPanel = new TableVariableEditorStatePanel(columnDrilldownComposite, variables, SWT.NONE, editorState, 
				getStateByName(DesignerResources.getString("TableVariableEditor.sources.Column")), ndxFile);		
		columnPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
	
		tab.setControl(c);

		tab = new TabItem(folder, SWT.NONE);
		tab.setText(DesignerResources.getString("TableVariableEditor.tab.columnHeaderDrilldown"));
		c = new Composite(folder, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns=1;			
		c.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		c.setLayoutData(data);		
		
		tolGroup = new Group(c, SWT.NONE);
		tolGroup.setText(DesignerResources.getString("TableVariableEditor.tab.columnHeaderDrilldown"));
		tolGridLayout = new GridLayout();
		tolGridLayout.numColumns = 1;
		tolGroup.setLayout(tolGridLayout);
		tolGridData = new GridData(GridData.FILL_BOTH);
		tolGridData.grabExcessHorizontalSpace = true;
		tolGroup.setLayoutData(tolGridData);	
		
		tol = new Label(tolGroup, SWT.WRAP);
		tol.setText(DesignerResources.getString("TableVariableEditor.drilldownGroup.message"));		
		tolData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		tolData.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());

		tol.setLayoutData(tolData);
		tol.setFont(folder.getFont());		
		
		columnHeaderDrilldownComposite = new Composite(tolGroup, SWT.NONE);
		tolGridLayout = new GridLayout();
		tolGridLayout.numColumns=1;			
		columnHeaderDrilldownComposite.setLayout(tolGridLayout);
		tolGridData = new GridData(GridData.FILL_BOTH);		
		columnHeaderDrilldownComposite.setLayoutData(tolGridData);		

		columnHeaderPanel = new TableVariableEditorStatePanel(columnHeaderDrilldownComposite, variables, SWT.NONE, editorState, 
				getStateByName(DesignerResources.getString("TableVariableEditor.sources.ColumnHeader")), ndxFile);		
		columnHeaderPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
	
		tab.setControl(c);

		tab = new TabItem(folder, SWT.NONE);
		tab.setText(DesignerResources.getString("TableVariableEditor.tab.cellDrilldown"));
		c = new Composite(folder, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns=1;			
		c.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		c.setLayoutData(data);		
		
		tolGroup = new Group(c, SWT.NONE);
		tolGroup.setText(DesignerResources.getString("TableVariableEditor.tab.cellDrilldown"));
		tolGridLayout = new GridLayout();
		tolGridLayout.numColumns = 1;
		tolGroup.setLayout(tolGridLayout);
		tolGridData = new GridData(GridData.FILL_BOTH);
		tolGridData.grabExcessHorizontalSpace = true;
		tolGroup.setLayoutData(tolGridData);	
		
		tol = new Label(tolGroup, SWT.WRAP);
		tol.setText(DesignerResources.getString("TableVariableEditor.drilldownGroup.message"));		
		tolData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		tolData.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());

		tol.setLayoutData(tolData);
		tol.setFont(folder.getFont());		
		
		cellDrilldownComposite = new Composite(tolGroup, SWT.NONE);
		tolGridLayout = new GridLayout();
		tolGridLayout.numColumns=1;			
		cellDrilldownComposite.setLayout(tolGridLayout);
		tolGridData = new GridData(GridData.FILL_BOTH);		
		cellDrilldownComposite.setLayoutData(tolGridData);		

		cellPanel = new TableVariableEditorStatePanel(cellDrilldownComposite, variables, SWT.NONE, editorState, 
				getStateByName(DesignerResources.getString("TableVariableEditor.sources.Cell")), ndxFile);		
		cellPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
	
		tab.setControl(c);
	}
	
	/**
	 * Modify events from all four panels come to handleEvent; the panels must already exist, so
	 * this relies on addDrillDownTabs having run first.
	 */
	protected void addListeners() {
		rowPanel.addListener(SWT.Modify, this);
		columnPanel.addListener(SWT.Modify, this);
		columnHeaderPanel.addListener(SWT.Modify, this);
		cellPanel.addListener(SWT.Modify, this);
	}
	
	public void handleEvent(Event event) {
		super.handleEvent(event);
	}
	
	/**
	 * Linear search that returns the first element whose source equals inName. It returns null
	 * when the vector is absent or nothing matches. Every element is cast to DefaultHrefState.
	 */
	protected DefaultHrefState getStateByName(String inName) {
		if (hStates == null) {
			return null;
		}
		for (int i = 0; i < hStates.size(); i++) {
			if (((DefaultHrefState)hStates.elementAt(i)).getSource().equals(inName)) {
				return (DefaultHrefState)hStates.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Requires the inherited checks and each of the four drilldown panels to be valid.
	 */
	protected boolean validateInput() {
		return super.validateInput() && rowPanel.isValid() && columnPanel.isValid()
				&& columnHeaderPanel.isValid() && cellPanel.isValid();	
	}
	
	/**
	 * Only OK copies widget state into the fields. Any other button leaves the constructor values
	 * and hStates untouched before delegating to the superclass.
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// Each widget is read only if it was created; otherwise the field keeps the value
			// passed to the constructor.
			if (nodataTextText != null) {
				nodataText = nodataTextText.getText();				
			}
			
			if (nodataStyleCombo != null) {
				nodataStyleClass = nodataStyleCombo.getText();				
			}

			if (useAjaxCheck != null) {
				useAjax = useAjaxCheck.getSelection();
			}

			if (passPageVariablesCheck != null) {
				passPageVariables = passPageVariablesCheck.getSelection();
			}

			// Unlike the widgets above, the PDF width spinner is read without a null check.
			pdfWidthInfo.setComponentPdfWidth(pdfWidthInfo.getComponentWidthSpinner().getValue().intValue());
			
			// Rebuilds the list rather than merging, so it always ends with exactly four states in
			// the order row, column, column header, cell.
			if (hStates != null) {
				hStates.clear();
			} else {
				hStates = new Vector();
			}
			// Each panel produces a fresh state, which is then stamped with its source name so
			// that getStateByName can find it by that name.
			DefaultHrefState where = null;
			
			where = rowPanel.populateHrefState();
			where.setSource(DesignerResources.getString("TableVariableEditor.sources.Row"));
			hStates.add(where);
			
			where = columnPanel.populateHrefState();
			where.setSource(DesignerResources.getString("TableVariableEditor.sources.Column"));
			hStates.add(where);
			
			where = columnHeaderPanel.populateHrefState();
			where.setSource(DesignerResources.getString("TableVariableEditor.sources.ColumnHeader"));
			hStates.add(where);
			
			where = cellPanel.populateHrefState();
			where.setSource(DesignerResources.getString("TableVariableEditor.sources.Cell"));
			hStates.add(where);
		}
		super.buttonPressed(buttonId);
	}
	
	public Vector getHrefStates() {
		return hStates;
	}

	/**
	 * Adds two groups to the general tab. The first holds a three-line no-data text box above a
	 * label and a read-only style combo; both are prefilled only when a value was supplied. The
	 * second holds the Ajax check box.
	 */
	protected void addAdditionalGeneralGroups(Composite c) {						
		Group noDataGroup = null;
		GridData noDataGroupGridData = null;
		GridLayout noDataGroupLayout = null;
		
		Label ndtL = null;
		GridData ndtData = null;

		Label ndsL = null;

		GridData scData = null;
		
		Group masqGroup = null;
		GridData masqGridData = null;
		GridLayout masqGridLayout = null;

		noDataGroup = new Group(c, SWT.NONE);
		noDataGroup.setText(DesignerResources.getString("TableVariableEditorStatePanel.nodataGroup.label"));
		noDataGroupLayout = new GridLayout();
		noDataGroupLayout.numColumns = 2;
		noDataGroup.setLayout(noDataGroupLayout);
		noDataGroupGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		noDataGroupGridData.grabExcessHorizontalSpace = true;
		noDataGroup.setLayoutData(noDataGroupGridData);		

		ndtL = new Label(noDataGroup, SWT.WRAP);
		ndtL.setText(DesignerResources.getString("TableVariableEditorStatePanel.nodataTextLabel.label"));		
		ndtData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		ndtData.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());
		ndtData.grabExcessHorizontalSpace = true;
		ndtData.horizontalSpan = 2;
		ndtL.setLayoutData(ndtData);
		ndtL.setFont(c.getFont());

		// Spans both grid columns so that it sits under its label, full width.
		nodataTextText = new MultiLineText(noDataGroup, SWT.NONE, 40, 3);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 2;
		nodataTextText.setLayoutData(gd);
		if (nodataText != null) {
			nodataTextText.setText(nodataText);
		}

		ndsL = new Label(noDataGroup, SWT.NONE);
		ndsL.setText(DesignerResources.getString("TableVariableEditorStatePanel.nodataStyleLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		ndsL.setLayoutData(gd);
		ndsL.setFont(c.getFont());

		// The StyleCombo is given the TABLETEXT category and the project name, which fill its list
		// of style classes.
		nodataStyleCombo = new StyleCombo(noDataGroup, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TABLETEXT, projectName, null);
		scData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		scData.grabExcessHorizontalSpace = true;
		nodataStyleCombo.setLayoutData(scData);
		if (nodataStyleClass != null) {
			nodataStyleCombo.setText(nodataStyleClass);
		}

		masqGroup = new Group(c, SWT.NONE);
		masqGroup.setText(DesignerResources.getString("TableVariableEditorStatePanel.drilldown.label"));
		masqGridLayout = new GridLayout();
		masqGridLayout.numColumns = 1;
		masqGroup.setLayout(masqGridLayout);
		masqGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		masqGridData.grabExcessHorizontalSpace = true;
		masqGroup.setLayoutData(masqGridData);	

		// Checked state starts from the constructor's useAjax and is read back on OK.
		useAjaxCheck = new Button(masqGroup, SWT.CHECK);
		useAjaxCheck.setText(DesignerResources.getString("TableVariableEditorStatePanel.useAjax.label"));
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		useAjaxCheck.setLayoutData(data);
		useAjaxCheck.setSelection(useAjax);
	}
	
	/**
	 * Table editing adds no tabs before the drilldown tabs or the variables tab; these hooks stay
	 * empty.
	 */
	protected void addAdditionalTabsBeforeDrillDownTabs() {	
	}
	
	protected void addAdditionalTabsBeforeVariablesTab() {
	}

	/**
	 * The PDF width tab comes last and uses the dialog's minimum width, converted from dialog
	 * units to pixels.
	 */
	protected void addAdditionalTabsAtEnd() {
		addComponentPdfOptions(folder, convertHorizontalDLUsToPixels(getMinimumWidth()));			
	}
	
	public void addComponentPdfOptions(TabFolder folder, int minimumWidth) {
		pdfWidthInfo.addComponentPdfOptions(folder, minimumWidth);
	}
	
}
