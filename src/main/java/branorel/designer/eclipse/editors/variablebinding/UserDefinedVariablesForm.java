/*
 * Shows the user-defined variables from a Properties object as a two-column name/value list,
 * placed under a wrapping label that mentions the required name prefix, in a one-column grid. The
 * constructor builds the widgets, fills the list with the properties whose names start with that
 * prefix, and then registers listeners; the later steps rely on the list being created first. The
 * list's add, modify and remove actions and getProperties all share the one Properties reference
 * passed in. Modify events from the list are forwarded through notifyOfModify, and refreshControls
 * rebuilds the rows with that forwarding paused.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Enumeration;
import java.util.Properties;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class UserDefinedVariablesForm extends AbstractUIComponent
		implements Listener {
	// Name prefix of the user defined variables
	static protected String beginning = DesignerResources
			.getString("UserDefinedVariablesForm.extra"); //$NON-NLS-1$

	/**
	 * Held by reference, not copied; when it is null, initializeControls leaves the list unfilled.
	 */
	protected Properties variables = null;

	protected Label label = null;
	protected EditableList eList = null;

	// ==================================================================
	// Constructor
	// ==================================================================
	/**
	 * Constructor
	 */
	public UserDefinedVariablesForm(Composite parent, int style,
			Properties vars) {
		super(parent, style);
		variables = vars;

		// Order matters: initializeControls and addListeners both use eList, which exists only
		// after createPartControl has run.
		createPartControl();
		initializeControls();
		addListeners();
	}

	// ==================================================================
	// Control initialization and layout design
	// ==================================================================
	/**
	 * Initialize control layout
	 */
	@Override
	protected void createPartControl() {
		GridData gridData = null;
		GridLayout gridLayout = null;

		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginWidth = 3;
		gridLayout.marginHeight = 3;
		gridLayout.verticalSpacing = 6;

		setLayout(gridLayout);

		label = new Label(this, SWT.WRAP);
		label.setText(DesignerResources.format(
				"UserDefinedVariablesForm.label", beginning)); //$NON-NLS-1$
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING
				| GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.widthHint = 400;
		label.setLayoutData(gridData);

		eList = new EditableList(this, SWT.READ_ONLY | SWT.SINGLE,
				SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL
						| SWT.V_SCROLL, 6, 2);
		gridData = new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.grabExcessVerticalSpace = true;
		gridData.widthHint = 350;
		eList.setLayoutData(gridData);
		// Each action gets the same Properties object the form reads from, so the list and
		// getProperties work on one shared set of variables.
		eList.setAddAction(new UserDefinedVariableListAddAction(false,  variables));
		eList.setModifyAction(new UserDefinedVariableListModifyAction(false, 
				variables));
		eList.setRemoveAction(new UserDefinedVariableListRemoveAction(
				false, variables));
		eList.setColumns(DesignerResources
				.getStringArray("UserDefinedVariablesForm.eList.columns")); //$NON-NLS-1$
	}

	/**
	 * Initialize control data
	 */
	@Override
	protected void initializeControls() {
		if (variables != null) {
			Enumeration en = variables.propertyNames();
			String targetName = null;
			String targetValue = null;
			Object[] value = null;
			// Runs variables.size() steps and takes one name from the enumeration in each step.
			for (int i = 0; i < variables.size(); i++) {
				targetName = (String) en.nextElement();
				// Example: with prefix P and the entries P1=a and x=b, only the row {P1, a} is
				// added.
				if (targetName.startsWith(beginning)) {
					targetValue = (String) variables.get(targetName);
					String[] oneEntry = { targetName, targetValue };
					// The row array grows by one slot for each match and the earlier rows are
					// copied across, so rows keep enumeration order; the array stays null when
					// nothing matches.
					if (value == null) {
						value = new Object[1];
					} else {
						Object[] temp = new Object[value.length + 1];
						System.arraycopy(value, 0, temp, 0, value.length);
						value = temp;
					}
					value[value.length - 1] = oneEntry;
				}
			}
			eList.setValue(value);
		}
	}

	/**
	 * Refresh control settings
	 */
	@Override
	public void refreshControls() {
		// Detaching the Modify listener first keeps the clear-and-refill below from being
		// forwarded as edits through notifyOfModify.
		removeMainListeners();
		eList.removeAll();
		initializeControls();
		addMainListeners();
	}

	/**
	 * Add Event listeners for the controls
	 */
	@Override
	protected void addListeners() {
		addMainListeners();
		addListener(SWT.Dispose, this);
	}

	/**
	 * Add Event listeners for the controls
	 */
	protected void addMainListeners() {
		eList.addListener(SWT.Modify, this);
	}

	/**
	 * Remove Event listeners for the controls
	 */
	protected void removeMainListeners() {
		eList.removeListener(SWT.Modify, this);
	}

	// ==================================================================
	// Control event handling
	// ==================================================================
	/**
	 * Event handle
	 */
	@Override
	public void handleEvent(Event event) {
		Widget source = event.widget;

		// Only edits from the list and this form's own Dispose event are handled; any other event
		// falls through and is ignored.
		if (source == eList) {
			notifyOfModify(event);
			return;
		} else if (source == this) {
			if (event.type == SWT.Dispose) {
				disposeEvent(event);
				return;
			}
		}
	}

	// ==================================================================
	// Interface methods
	// ==================================================================
	public Properties getProperties() {
		return variables;
	}
}
