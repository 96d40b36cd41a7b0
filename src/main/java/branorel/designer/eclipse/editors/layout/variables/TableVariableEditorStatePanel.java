/*
 * Builds and runs an SWT form that edits a DefaultHrefState for a table. The form holds a default
 * href page, a target selector, and five optional named mappings (data, row, column, row header,
 * column header). Each mapping pairs a check box with an editable variable combo. Below them sit a
 * "pass page variables" flag and a table of additional parameters. The constructor copies the
 * additional-parameter arrays out of the state, then builds the widgets, loads their values and
 * attaches listeners, in that order. Every widget event goes through handleEvent: a new href page
 * rebuilds the variable lists, and the extras button opens AdditionalParameterEditor.
 * populateHrefState writes the widget values back into the state, and isValid both enables each
 * combo to match its check box and reports whether the form can be saved.
 */
package branorel.designer.eclipse.editors.layout.variables;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.layout.EditorUtil;
import branorel.designer.eclipse.editors.layout.editors.TargetPageSelector;
import branorel.designer.eclipse.editors.layout.states.DefaultHrefState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * <p>Title: TableVariableEditorStatePanel</p>
 * <p>Description: Panel for editing the href, target and parameter mappings of a table</p>
 */
public class TableVariableEditorStatePanel
	extends AbstractUIComponent 
	implements Listener {

	/**
	 * <b>hState</b> - the Default Href part of the state object
	 */

	protected DefaultHrefState hState = null;

	/**
	 * <b>hrefCombo</b> - The main href combo for this state
	 */

	protected Combo hrefCombo = null;

	/**
     * <b>hrefComp</b> - main composite for the table specific settings
     */

    protected Composite hrefComp = null;

	/**
	 * <b>targetCombo</b> - The target combo for this state panel
	 */

	protected TargetPageSelector targetCombo = null;

	/**
	 * <b>possibleVariables</b> - the alias list of possible variables
	 */

	protected String possibleVariables[] = null;

	/**
	 * <b>editorState</b> - reference to the layout editor state
	 */

	protected LayoutEditorState editorState = null;

	/**
	 * <b>paramVars</b> - mapping to the AdditionalParameters list; mapping to the actual variables
	 */

	protected String[] paramVars = null;

	/**
     * <b>paramCols</b> - mapping to the AdditionalParameters list; mapping to the actual columns those variables are associated with
     */

    protected String[] paramCols = null;

    /**
     * <b>paramReplaces</b> - mapping to the AdditionalParameters list; mapping to the actual replaces those variables are associated with
     */
	protected String paramReplaces[] = null;
	
	/**
	 * Passed unchanged to AdditionalParameterEditor when the extras dialog is opened; nothing else
	 * in this panel reads it.
	 */
	protected String ndxFile = null;

	/**
	 * <b>dataCheck</b> - check box to designate that this parameter is being used
	 */

	protected Button dataCheck = null;

	/**
	 * <b>dataLabel</b> - label for the dataCheck
	 */

	protected Label dataLabel = null;

	/**
	 * <b>dataText</b> - combo representing the column variable for this param
	 */

	protected Combo dataText = null;

	/**
	 * <b>rowCheck</b> - check box to designate that this parameter is being used
	 */

	protected Button rowCheck = null;

	/**
	 * <b>rowLabel</b> - label for the rowCheck
	 */

	protected Label rowLabel = null;

	/**
	 * <b>rowText</b> - combo representing the column variable for this param
	 */

	protected Combo rowText = null;

	/**
	 * <b>columnCheck</b> - check box to designate that this parameter is being used
	 */

	protected Button columnCheck = null;

	/**
	 * <b>columnLabel</b> - label for the columnCheck
	 */

	protected Label columnLabel = null;

	/**
	 * <b>columnText</b> - combo representing the column variable for this param
	 */

	protected Combo columnText = null;

	/**
	 * <b>rowHeaderCheck</b> - check box to designate that this parameter is being used
	 */

	protected Button rowHeaderCheck = null;

	/**
	 * <b>rowHeaderLabel</b> - label for the rowHeaderCheck
	 */

	protected Label rowHeaderLabel = null;

	/**
	 * <b>rowHeaderText</b> - combo representing the column variable for this param
	 */

	protected Combo rowHeaderText = null;

	/**
	 * <b>columnHeaderCheck</b> - check box to designate that this parameter is being used
	 */

	protected Button columnHeaderCheck = null;

	/**
	 * <b>columnHeaderLabel</b> - label for the columnHeaderCheck
	 */

	protected Label columnHeaderLabel = null;

	/**
	 * <b>columnHeaderText</b> - combo representing the column variable for this param
	 */

	protected Combo columnHeaderText = null;

	/**
	 * <b>passPageVariablesCheck</b> - check button indicating whether the current page parameters should be
	 * 								  passed as well
	 */

	protected Button passPageVariablesCheck = null;

	/**
	 * <b>extrasLabel</b> - label indicating extras
	 */

	protected Label extrasLabel = null;

	/**
	 * <b>extrasTable</b> - table displaying additional variables/columns
	 */

	protected Table extrasTable = null;

	/**
	 * <b>extrasButton</b> - button displayed for launching the config dlg
	 */

	protected Button extrasButton = null;

    /**
     * Given to VariableEditor.constructVariablesArray, together with the editor state and the href
     * combo, to build the item list shared by all five mapping combos.
     */
    private Variable[] variables;

	/**
	 * Any of hState's three additional-parameter arrays may be null; the matching field then stays
	 * null, and the panel also accepts a null hState.
	 */
	public TableVariableEditorStatePanel(Composite parent, Variable[] variables, int style, LayoutEditorState editorState, DefaultHrefState hState, String ndxFile) {
		super(parent, style);
		this.hState = hState;
		this.variables = variables;
		this.editorState = editorState;
		this.ndxFile = ndxFile;

		// Copies the array so this panel works on its own instance. hState's arrays are only
		// replaced when populateHrefState assigns these fields back.
		if (hState != null && hState.getAdditionalParameterColumns() != null) {
			this.paramCols = new String[hState.getAdditionalParameterColumns().length];
			System.arraycopy(hState.getAdditionalParameterColumns(), 0, this.paramCols, 0,
							 hState.getAdditionalParameterColumns().length);
		}

		if (hState != null && hState.getAdditionalParameterVariables() != null) {
			this.paramVars = new String[hState.getAdditionalParameterVariables().length];
			System.arraycopy(hState.getAdditionalParameterVariables(), 0, this.paramVars, 0,
							 hState.getAdditionalParameterVariables().length);
		}

		if (hState != null && hState.getAdditionalParameterReplaces() != null) {
			this.paramReplaces = new String[hState.getAdditionalParameterReplaces().length];
			System.arraycopy(hState.getAdditionalParameterReplaces(), 0, this.paramReplaces, 0,
					 		 hState.getAdditionalParameterReplaces().length);
		}

		// Order matters here. initializeControls and addListeners dereference the widgets, so
		// createPartControl must run first. Listeners are added last so that loading values does
		// not fire Modify events into handleEvent and notifyOfModify.
		createPartControl();
		initializeControls();
		addListeners();

		// Registered on the panel itself. handleEvent routes this event to disposeEvent and
		// returns before notifyOfModify. removeListeners leaves this registration in place across
		// refreshes.
		this.addListener(SWT.Dispose, this);
	}

	/**
	 * @see branorel.designer.eclipse.editors.AbstractUIComponent#createPartControl()
	 */
	protected void createPartControl() {

		GridData gridData;
		GridLayout gridLayout;
		Composite compIn = null, bComp = null, bInComp = null;
		Label label;
		String txt;
		TableColumn column;

		// Outer single-column grid with zero margins and spacing, so hrefComp takes the panel's
		// full width.
		gridLayout = new GridLayout ();
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 0;
		this.setLayout(gridLayout);

		// Two-column grid: labels and fillers sit in the left column, editors sit in the right
		// one.
		hrefComp = new Composite (this, SWT.NONE);
		gridLayout = new GridLayout ();
		gridLayout.horizontalSpacing = 3;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 2;
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 4;
		hrefComp.setLayout (gridLayout);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.grabExcessHorizontalSpace = true;
		hrefComp.setLayoutData (gridData);

		label = new Label (hrefComp, SWT.NONE);
		label.setText (DesignerResources.getString ("TableVariableEditorStatePanel.messages.href"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		label.setLayoutData (gridData);
		hrefCombo = new Combo (hrefComp, SWT.DROP_DOWN | SWT.BORDER);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		hrefCombo.setLayoutData (gridData);

		label = new Label (hrefComp, SWT.NONE);
		label.setText (DesignerResources.getString ("TableVariableEditorStatePanel.messages.target"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		label.setLayoutData (gridData);
		// The target selector gets the right-hand cell beside its label. Its value is loaded from,
		// and written back to, the state through setState and setValues.
		this.targetCombo = new TargetPageSelector (hrefComp, SWT.NONE);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		this.targetCombo.setLayoutData (gridData);

		// empty filler cell
		compIn = new Composite (hrefComp, SWT.NONE);

		// Lays out the unlabeled filler composite created just above. It occupies the left cell so
		// that bComp drops into the right column, under the href and target editors.
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		compIn.setLayoutData (gridData);

		// Two columns: each mapping row puts its check box on the left and a label-plus-combo
		// composite on the right.
		bComp = new Composite (hrefComp, SWT.NONE);
		gridLayout = new GridLayout ();
		gridLayout.horizontalSpacing = 5;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 2;
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 3;
		bComp.setLayout (gridLayout);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.grabExcessHorizontalSpace = true;
		bComp.setLayoutData (gridData);

		// Spans both columns so the wrapped description sits above the mapping rows.
		label = new Label (bComp, SWT.WRAP);
		txt = DesignerResources.getString ("TableVariableEditorStatePanel.messages.params");
		label.setText (txt);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		label.setLayoutData (gridData);

		compIn = null;
		// Each of the five mapping rows repeats one pattern: a check box, then a fresh bInComp
		// holding the mapping label and an editable combo. bInComp is reused as a scratch variable
		// for each row.
		dataCheck = new Button (bComp, SWT.CHECK);
		dataCheck.setText (DesignerResources.getString ("TableVariableEditorStatePanel.dataCheck.label"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		dataCheck.setLayoutData (gridData);
		bInComp = new Composite (bComp, SWT.NONE);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		bInComp.setLayoutData (gridData);
		gridLayout = new GridLayout ();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 4;
		bInComp.setLayout (gridLayout);
		this.dataLabel = new Label (bInComp, SWT.NONE);
		this.dataLabel.setText (DesignerResources.getString ("TableVariableEditorStatePanel.mappingLabel.label"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		this.dataLabel.setLayoutData (gridData);
		// DROP_DOWN without READ_ONLY lets the user type a variable that is not in the list.
		// populateVariableCombosFromPage keeps that typed text when it replaces the items.
		this.dataText = new Combo (bInComp, SWT.DROP_DOWN | SWT.BORDER);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		this.dataText.setLayoutData (gridData);

		bInComp = null;
		rowCheck = new Button (bComp, SWT.CHECK);
		rowCheck.setText (DesignerResources.getString ("TableVariableEditorStatePanel.rowCheck.label"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		rowCheck.setLayoutData (gridData);
		bInComp = new Composite (bComp, SWT.NONE);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		bInComp.setLayoutData (gridData);
		gridLayout = new GridLayout ();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 4;
		bInComp.setLayout (gridLayout);
		this.rowLabel = new Label (bInComp, SWT.NONE);
		this.rowLabel.setText (DesignerResources.getString ("TableVariableEditorStatePanel.mappingLabel.label"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		this.rowLabel.setLayoutData (gridData);
		this.rowText = new Combo (bInComp, SWT.DROP_DOWN | SWT.BORDER);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		this.rowText.setLayoutData (gridData);

		bInComp = null;
		columnCheck = new Button (bComp, SWT.CHECK);
		columnCheck.setText (DesignerResources.getString ("TableVariableEditorStatePanel.columnCheck.label"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		columnCheck.setLayoutData (gridData);
		bInComp = new Composite (bComp, SWT.NONE);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		bInComp.setLayoutData (gridData);
		gridLayout = new GridLayout ();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 4;
		bInComp.setLayout (gridLayout);
		this.columnLabel = new Label (bInComp, SWT.NONE);
		this.columnLabel.setText (DesignerResources.getString ("TableVariableEditorStatePanel.mappingLabel.label"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		this.columnLabel.setLayoutData (gridData);
		this.columnText = new Combo (bInComp, SWT.DROP_DOWN | SWT.BORDER);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		this.columnText.setLayoutData (gridData);

		bInComp = null;
		rowHeaderCheck = new Button (bComp, SWT.CHECK);
		rowHeaderCheck.setText (DesignerResources.getString ("TableVariableEditorStatePanel.rowHeaderCheck.label"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		rowHeaderCheck.setLayoutData (gridData);
		bInComp = new Composite (bComp, SWT.NONE);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		bInComp.setLayoutData (gridData);
		gridLayout = new GridLayout ();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 4;
		bInComp.setLayout (gridLayout);
		this.rowHeaderLabel = new Label (bInComp, SWT.NONE);
		this.rowHeaderLabel.setText (DesignerResources.getString ("TableVariableEditorStatePanel.mappingLabel.label"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		this.rowHeaderLabel.setLayoutData (gridData);
		this.rowHeaderText = new Combo (bInComp, SWT.DROP_DOWN | SWT.BORDER);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		this.rowHeaderText.setLayoutData (gridData);

		bInComp = null;
		columnHeaderCheck = new Button (bComp, SWT.CHECK);
		columnHeaderCheck.setText (DesignerResources.getString ("TableVariableEditorStatePanel.columnHeaderCheck.label"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		columnHeaderCheck.setLayoutData (gridData);
		bInComp = new Composite (bComp, SWT.NONE);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		bInComp.setLayoutData (gridData);
		gridLayout = new GridLayout ();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 4;
		bInComp.setLayout (gridLayout);
		this.columnHeaderLabel = new Label (bInComp, SWT.NONE);
		this.columnHeaderLabel.setText (DesignerResources.getString ("TableVariableEditorStatePanel.mappingLabel.label"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		this.columnHeaderLabel.setLayoutData (gridData);
		this.columnHeaderText = new Combo (bInComp, SWT.DROP_DOWN | SWT.BORDER);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		this.columnHeaderText.setLayoutData (gridData);

		// Spans both columns because this flag has no combo. populateHrefState writes it into two
		// separate state flags.
		this.passPageVariablesCheck = new Button (bComp, SWT.CHECK);
		txt = DesignerResources.getString ("TableVariableEditorStatePanel.passPageVariablesCheck.label");
		this.passPageVariablesCheck.setText (txt);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		gridData.horizontalSpan = 2;
		this.passPageVariablesCheck.setLayoutData (gridData);

		// Horizontal separator spanning both columns, dividing the named mappings from the
		// additional-parameter area.
		label = new Label (bComp, SWT.SEPARATOR | SWT.HORIZONTAL);
		gridData = new GridData (GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 2;
		label.setLayoutData (gridData);

		// Extras label in the left column; the right column gets a composite holding the table and
		// the button that opens the editor dialog.
		this.extrasLabel = new Label (bComp, SWT.NONE);
		this.extrasLabel.setText (DesignerResources.getString ("TableVariableEditorStatePanel.extrasLabel.label"));
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		this.extrasLabel.setLayoutData (gridData);
		bInComp = new Composite (bComp, SWT.NONE);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		bInComp.setLayoutData (gridData);
		gridLayout = new GridLayout ();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 4;
		bInComp.setLayout (gridLayout);
		// Three columns — variable, column, replace — in the index order that initializeTable
		// fills with setText(0), setText(1) and setText(2).
		this.extrasTable = new Table (bInComp, SWT.FULL_SELECTION | SWT.HIDE_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		this.extrasTable.setHeaderVisible (true);
		this.extrasTable.setLinesVisible (true);
		gridData = new GridData (GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		// A 60-pixel height hint keeps the table short; more rows scroll through the V_SCROLL
		// style.
		gridData.heightHint = 60;
		this.extrasTable.setLayoutData (gridData);
		column = new TableColumn (this.extrasTable, SWT.LEFT);
		column.setResizable (true);
		column.setWidth (140);
		txt = DesignerResources.getString ("TableVariableEditorStatePanel.extrasTable.variable");
		column.setText (txt);
		column = new TableColumn (this.extrasTable, SWT.LEFT);
		column.setResizable (true);
		column.setWidth (50);
		txt = DesignerResources.getString ("TableVariableEditorStatePanel.extrasTable.column");
		column.setText (txt);
		column = new TableColumn (this.extrasTable, SWT.LEFT);
		column.setResizable (true);
		column.setWidth (65);
		txt = DesignerResources.getString ("TableVariableEditorStatePanel.extrasTable.replace");
		column.setText (txt);
		// Placed in bInComp's second column, right-aligned beside the table.
		this.extrasButton = new Button (bInComp, SWT.PUSH);
		txt = DesignerResources.getString ("TableVariableEditorStatePanel.extrasButton.label");
		this.extrasButton.setText (txt);
		gridData = new GridData (GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		this.extrasButton.setLayoutData (gridData);

	}

	/**
	 * @see branorel.designer.eclipse.editors.AbstractUIComponent#initializeControls()
	 */
	protected void initializeControls() {
		String pageStr = null;

		// Fills the href combo before the stored page is selected, because selectPageInCombo needs
		// the items to be present.
		EditorUtil.populatePageCombo (editorState, hrefCombo, true, true);

		// With no state, a null page string goes to selectPageInCombo.
		if (this.hState == null)
			pageStr = null;
		else
			pageStr = hState.getDefaultHref ();

		EditorUtil.selectPageInCombo (pageStr, hrefCombo);

		// Receives hState even when it is null.
		targetCombo.setState (hState);

		// Runs after the href combo is filled and selected, because the variable list is built
		// from the page that combo currently shows.
		initVariableCombos ();

		if (hState != null) {
			// Checked only when both flags are true. populateHrefState writes this one box into
			// both flags, so a state with just one flag set shows unchecked and saves with both
			// cleared.
			this.passPageVariablesCheck.setSelection
								(hState.getPassCurrentParameters () && hState.getPassOtherForms ());

			// Reads hState's own arrays, not this panel's paramVars, paramCols and paramReplaces
			// fields.
			initializeTable (this.hState.getAdditionalParameterVariables (),
							 this.hState.getAdditionalParameterColumns (),
							 this.hState.getAdditionalParameterReplaces ());
		}
	}

	/**
	 * Populates the mappings table with the variables and columns
	 * @param vars
	 * @param cols
	 * @param replaces
	 */
	protected void initializeTable(String vars[], String cols[], String replaces[]) {

		// Rows are rebuilt from scratch. Element i of vars, cols and replaces forms row i.
		// replaces may be null, but when given it must hold at least vars.length entries.
		TableItem item;

		// Clearing first lets the method be called repeatedly, from initializeControls and after
		// the dialog, without duplicating rows.
		extrasTable.removeAll ();

		// With either array null, the table is simply left empty.
		if (cols == null || vars == null)
			return;

		// Mismatched lengths also leave the table empty; for example, 3 variables against 2
		// columns shows no rows at all.
		if (cols.length != vars.length)
			return;

		for (int i = 0; i < vars.length; i++) {
			item = new TableItem (extrasTable, SWT.NONE);
			item.setText (0, vars[i]);
			item.setText (1, cols[i]);
			// A null replaces array shows every row's replace cell as the text "false".
			item.setText (2, replaces != null ? replaces[i] : "false");
		}
	}

	/**
	 * For each of the five mapping keys, read from DesignerResources, this sets the check box to
	 * whether the state holds that mapping and, when it does, puts the stored value in the combo.
	 */
	protected void initVariableCombos () {

		String mapping = null;
		boolean selected = false;

		// Item lists are filled first so that the stored mapping, applied with setText afterwards,
		// is the final combo text.
		populateVariableCombosFromPage();

		// A null state leaves selected false and mapping null, so the box is cleared and the combo
		// keeps its current text.
		if (hState != null && hState.mappingExists(DesignerResources.getString(
										"TableVariableEditorStatePanel.params.data"))) {
			selected = true;
			mapping = hState.getMapping(DesignerResources.getString
										("TableVariableEditorStatePanel.params.data"));
		}

		// The box is cleared when there is no mapping, but the combo text is then left as it was
		// rather than emptied.
		this.dataCheck.setSelection(selected);
		if (mapping != null)
			this.dataText.setText(mapping);

		// Reset before each key so that one mapping's value and checked state cannot carry over
		// into the next row.
		mapping = null;
		selected = false;

		if (hState != null && hState.mappingExists (DesignerResources.getString ("TableVariableEditorStatePanel.params.row"))) {
			selected = true;
			mapping = hState.getMapping(DesignerResources.getString("TableVariableEditorStatePanel.params.row"));
		}

		this.rowCheck.setSelection(selected);
		if (mapping != null)
			this.rowText.setText(mapping);

		mapping = null;
		selected = false;

		if (hState != null && hState.mappingExists(DesignerResources.getString("TableVariableEditorStatePanel.params.column"))) {
			selected = true;
			mapping = hState.getMapping(DesignerResources.getString("TableVariableEditorStatePanel.params.column"));
		}

		this.columnCheck.setSelection(selected);
		if (mapping != null)
			this.columnText.setText(mapping);

		mapping = null;
		selected = false;

		if (hState != null && hState.mappingExists(DesignerResources.getString("TableVariableEditorStatePanel.params.rowHeader"))) {
			selected = true;
			mapping = hState.getMapping(DesignerResources.getString("TableVariableEditorStatePanel.params.rowHeader"));
		}

		this.rowHeaderCheck.setSelection(selected);
		if (mapping != null)
			this.rowHeaderText.setText(mapping);

		mapping = null;
		selected = false;

		if (hState != null && hState.mappingExists(DesignerResources.getString("TableVariableEditorStatePanel.params.columnHeader"))) {
			selected = true;
			mapping = hState.getMapping(DesignerResources.getString("TableVariableEditorStatePanel.params.columnHeader"));
		}

		this.columnHeaderCheck.setSelection(selected);
		if (mapping != null)
			this.columnHeaderText.setText(mapping);
	}

	/**
	 * Builds one item list from the editor state, the href combo's page and the variables array,
	 * then gives that same list to all five combos.
	 */
	protected void populateVariableCombosFromPage () {
		String[] listItems = VariableEditor.constructVariablesArray(this.editorState, this.hrefCombo, this.variables);

		// The current text is saved before setItems and restored after it, so a selected or typed
		// mapping survives the list being replaced, even when that value is not in the new list.
		String selection = this.dataText.getText ();
		dataText.setItems (listItems);
		dataText.setText (selection);

		selection = this.rowText.getText ();
		rowText.setItems (listItems);
		rowText.setText (selection);

		selection = this.columnText.getText ();
		columnText.setItems (listItems);
		columnText.setText (selection);

		selection = this.rowHeaderText.getText ();
		rowHeaderText.setItems (listItems);
		rowHeaderText.setText (selection);

		selection = this.columnHeaderText.getText ();
		columnHeaderText.setItems (listItems);
		columnHeaderText.setText (selection);
	}

	/**
	 * @see branorel.designer.eclipse.editors.AbstractUIComponent#refreshControls()
	 */
	public void refreshControls() {
		// Listeners are removed during the reload so that setting widget values fires no Modify
		// events. Otherwise each href change would rebuild the lists mid-load and notifyOfModify
		// would run for every control.
		this.removeListeners ();
		initializeControls();
		this.addListeners();
	}

	/**
	 * Must list the same widgets and event types as addListeners. refreshControls pairs the two,
	 * so any mismatch would leave a widget registered twice or not at all after a refresh.
	 */
	protected void removeListeners() {

		this.hrefCombo.removeListener (SWT.Modify, this);
		this.targetCombo.removeListener (SWT.Modify, this);

		this.dataCheck.removeListener (SWT.Selection, this);
		this.dataText.removeListener (SWT.Modify, this);

		this.rowCheck.removeListener (SWT.Selection, this);
		this.rowText.removeListener (SWT.Modify, this);

		this.columnCheck.removeListener (SWT.Selection, this);
		this.columnText.removeListener (SWT.Modify, this);

		this.rowHeaderCheck.removeListener(SWT.Selection, this);
		this.rowHeaderText.removeListener(SWT.Modify, this);

		this.columnHeaderCheck.removeListener (SWT.Selection, this);
		this.columnHeaderText.removeListener (SWT.Modify, this);

		this.extrasButton.removeListener(SWT.Selection, this);
	}

	/**
	 * @see branorel.designer.eclipse.editors.AbstractUIComponent#addListeners()
	 */
	protected void addListeners() {

		hrefCombo.addListener(SWT.Modify, this);
		targetCombo.addListener(SWT.Modify, this);

		dataCheck.addListener(SWT.Selection, this);
		dataText.addListener(SWT.Modify, this);

		rowCheck.addListener(SWT.Selection, this);
		rowText.addListener(SWT.Modify, this);

		columnCheck.addListener(SWT.Selection, this);
		columnText.addListener(SWT.Modify, this);

		rowHeaderCheck.addListener(SWT.Selection, this);
		rowHeaderText.addListener(SWT.Modify, this);

		columnHeaderCheck.addListener(SWT.Selection, this);
		columnHeaderText.addListener(SWT.Modify, this);

		extrasButton.addListener(SWT.Selection, this);
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// A different href page means different variables, so the item lists in all five mapping
		// combos are rebuilt.
		if(event.widget == this.hrefCombo)
			populateVariableCombosFromPage();

		// The extras button opens the additional-parameter dialog; on OK, the panel's arrays and
		// the table are replaced.
		if (event.widget == this.extrasButton)
			configureAdditionals ();

		// Disposal is the only event that returns early; it does not reach notifyOfModify.
		if (event.widget == this && event.type == SWT.Dispose) {
			disposeEvent (event);
			return;
		}

		// Reached by every other event, including the href and extras events handled above.
		notifyOfModify (event);
	}

	/**
	 * Opens the additional parameter editor and, on OK, stores and shows the chosen parameters
	 */
	protected void configureAdditionals () {

		// The dialog is given the variable names of the page currently chosen in the href combo,
		// so its choices follow the selected href.
		String[] hrefs = EditorUtil.getVariableNamesFromPage (this.editorState, this.hrefCombo);

		// Receives the panel's current arrays, which may be null, as the dialog's starting values.
		AdditionalParameterEditor editor = new AdditionalParameterEditor (this.getShell(),
							ndxFile, this.editorState.getProjectName(), hrefs,
							this.editorState.getCurrentPath(),
							this.paramVars, this.paramCols, this.paramReplaces);

		editor.setResizable (true);
		editor.open ();

		// Only OK replaces the three arrays and redraws the table; any other return code keeps the
		// previous values. Nothing reaches hState until populateHrefState runs.
		if (editor.getReturnCode() == Window.OK)	{
			this.paramVars = editor.getSelectedValues ();
			this.paramCols = editor.getSelectedColumns ();
			this.paramReplaces = editor.getReplaceValues();
			initializeTable (this.paramVars, this.paramCols, this.paramReplaces);
		}
	}

	/**
	 * Returns the panel's own state object, filled from the widgets, and creates one if the panel
	 * was built with a null state.
	 */
	public DefaultHrefState populateHrefState() {

		// A new state is created when none exists; an existing one has all its mappings cleared
		// first, so that unchecked mappings are dropped rather than left over from before.
		if (this.hState == null)
			this.hState = new DefaultHrefState ();
		else
			hState.clearAllMappings();

		hState.setDefaultHref (EditorUtil.getPageFromCombo (hrefCombo));
		// The target selector writes its own values into the state.
		targetCombo.setValues (hState);

		// A mapping is stored only while its box is checked, and its combo text is stored as it
		// stands, even when blank. isValid is what reports a checked-but-empty mapping.
		if (dataCheck.getSelection())
			hState.setMapping(DesignerResources.getString("TableVariableEditorStatePanel.params.data"), dataText.getText());

		if (rowCheck.getSelection())
			hState.setMapping(DesignerResources.getString("TableVariableEditorStatePanel.params.row"), rowText.getText());

		if (columnCheck.getSelection())
			hState.setMapping(DesignerResources.getString("TableVariableEditorStatePanel.params.column"), columnText.getText());

		if (rowHeaderCheck.getSelection())
			hState.setMapping(DesignerResources.getString("TableVariableEditorStatePanel.params.rowHeader"), rowHeaderText.getText());

		if (columnHeaderCheck.getSelection())
			hState.setMapping(DesignerResources.getString("TableVariableEditorStatePanel.params.columnHeader"), columnHeaderText.getText());

		// Both flags take the same value from the single check box.
		hState.setPassCurrentParameters (this.passPageVariablesCheck.getSelection());
		hState.setPassOtherForms (this.passPageVariablesCheck.getSelection ());

		// Stores the panel's arrays as they are now, either the constructor's copies or the
		// dialog's results; any of them may be null.
		hState.setAdditionalParameterColumns (this.paramCols);
		hState.setAdditionalParameterVariables (this.paramVars);
		hState.setAdditionalParameterReplaces (this.paramReplaces);

		return hState;
	}

	/**
	 * Besides returning a result, this enables each mapping combo only while its check box is
	 * checked. So calling it also keeps the form's enabled state in step with the boxes.
	 */
	public boolean isValid() {

		boolean valid = true;

		// The null checks let this run before createPartControl has built the widgets. A checked
		// box whose combo text is only spaces, such as "  ", trims to length 0 and makes the form
		// invalid.
		if (this.dataCheck != null) {
			this.dataText.setEnabled(this.dataCheck.getSelection());
			if (this.dataCheck.getSelection() && this.dataText.getText().trim().length() == 0)
				valid = false;
		}

		if (this.columnCheck != null) {
			this.columnText.setEnabled(this.columnCheck.getSelection());
			if (this.columnCheck.getSelection() && this.columnText.getText().trim().length() == 0)
				valid = false;
		}

		if (this.rowCheck != null) {
			rowText.setEnabled(this.rowCheck.getSelection());
			if (this.rowCheck.getSelection() && this.rowText.getText().trim().length() == 0)
				valid = false;
		}

		if (this.columnHeaderCheck != null) {
			this.columnHeaderText.setEnabled(this.columnHeaderCheck.getSelection());
			if (this.columnHeaderCheck.getSelection() && this.columnHeaderText.getText().trim().length() == 0)
				valid = false;
		}

		if (this.rowHeaderCheck != null) {
			this.rowHeaderText.setEnabled(this.rowHeaderCheck.getSelection());
			if (this.rowHeaderCheck.getSelection() && this.rowHeaderText.getText().trim().length() == 0)
				valid = false;
		}

		// The && short-circuits: once a mapping has already failed, validateInput on the target
		// selector is not called.
		if (this.targetCombo != null)
			valid = valid && this.targetCombo.validateInput();

		return valid;
	}
}
