/*
 * Builds a bordered group of controls for an aggregate function and its options and keeps them in
 * step with the shared DataEditorState. initializeControls copies the state into the controls with
 * the listeners detached, so those programmatic changes are not written back. After that, each
 * user change reaches handleEvent, which writes the matching state field and raises a Modify event
 * from the group through notifyOfModify. The label text is routed through a DelayedModifyListener
 * that in turn calls handleEvent, and updateEnabledState greys out options that do not apply to
 * the chosen function.
 */
package branorel.designer.eclipse.editors.data;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * A group of controls that lets the user set the aggregate function
 * and its related options.
 * 
 */
public class AggregateGroup extends AbstractDataGroup implements Listener {

	/**
	 * Each option is a label paired with its control in the two-column grid, so creation order in
	 * makePanel decides the layout.
	 */
	protected Label functionLabel = null;
	protected Combo functionCombo = null;
	protected Label includeAllDataLabel = null;
	protected Button includeAllDataCheck = null;
	protected Label aggregateRowsLabel = null;
	protected Button aggregateRowsCheck = null;
	protected Label aggregateColumnsLabel = null;
	protected Button aggregateColumnsCheck = null;
	protected Label aggregateLabelLabel = null;
	protected Text  aggregateLabelText = null;
	protected Label includeNullLabel = null;
	protected Button includeNullCheck = null;
	/**
	 * Receives the label text's Modify and Dispose events and passes them on to this group; it is
	 * built with 1000 and is attached and detached together with the other listeners.
	 */
	private DelayedModifyListener aggregateLabelListener;

	public AggregateGroup(Composite parent, int style, DataEditorState dataState) {
		super(parent,style,dataState);
		makePanel();
	}
	
	protected void makePanel()
	{
		GridLayout layout = new GridLayout();
		layout.marginWidth= 0;
		layout.marginHeight = 0;
		setLayout(layout);
		
		Group group = new Group(this,SWT.NONE);
		group.setText(DesignerResources.getString("FunctionsPage.groups.functions.label"));
		GridLayout l = new GridLayout();
		l.numColumns = 2;
		group.setLayout(l);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		functionLabel = new Label(group,SWT.NONE);
		functionLabel.setText(DesignerResources.getString("FunctionsPage.functionLabel.label"));
		functionCombo = new Combo(group,SWT.DROP_DOWN | SWT.READ_ONLY);
		functionCombo.setItems(DesignerResources.getStringArray("DataEditorState.aggregateFunctions"));
		functionCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		includeAllDataLabel = new Label(group,SWT.NONE);
		includeAllDataLabel.setText(DesignerResources.getString("FunctionsPage.includeAllDataLabel.label"));
		includeAllDataCheck = new Button(group,SWT.CHECK);

		aggregateRowsLabel = new Label(group,SWT.NONE);
		aggregateRowsLabel.setText(DesignerResources.getString("FunctionsPage.aggregateRowsLabel.label"));
		aggregateRowsCheck = new Button(group,SWT.CHECK);

		aggregateColumnsLabel = new Label(group,SWT.NONE);
		aggregateColumnsLabel.setText("Aggregate Columns:");
		aggregateColumnsCheck = new Button(group,SWT.CHECK);

		includeNullLabel = new Label(group,SWT.NONE);
		includeNullLabel.setText("Include Null Values in Count:");
		includeNullCheck = new Button(group,SWT.CHECK);

		aggregateLabelLabel = new Label(group,SWT.NONE);
		aggregateLabelLabel.setText("Label:");
		aggregateLabelText = new Text(group,SWT.BORDER);
		aggregateLabelText.setText("Function:");
		aggregateLabelText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		aggregateLabelListener = new DelayedModifyListener(1000);
		aggregateLabelListener.addListener(this);
		
		addListener(SWT.Dispose,this);
	}

	protected void initializeControls()
	{	
		removeListeners();
		// A function that is not one of aggTypeValues is shown as "NONE" rather than as the stored
		// text.
		if (Util.validateType(DataEditorState.aggTypeValues,state.getAggregateFunction()))
		{
			functionCombo.setText(state.getAggregateFunction());
		}
		else
		{
			functionCombo.setText("NONE");
		}
		includeAllDataCheck.setSelection(state.getIncludeAllData());
		aggregateRowsCheck.setSelection(state.getAggregateRows());
		aggregateColumnsCheck.setSelection(state.getAggregateColumns());
		includeNullCheck.setSelection(state.getIncludeNullValuesInCount());
		aggregateLabelText.setText(state.getAggregateLabel());
		// Runs before addListeners, so the enable changes do not fire handlers.
		updateEnabledState();
		addListeners();
	}

	/**
	 * Public entry point used by pages to reload the controls after the state changes elsewhere.
	 */
	public void refreshControls() {
		initializeControls();
	}

	
	/**
	 * Add the listeners
	 */
	protected void addListeners()
	{
		functionCombo.addListener(SWT.Modify,this);
		includeAllDataCheck.addListener(SWT.Selection,this);
		aggregateRowsCheck.addListener(SWT.Selection,this);
		aggregateColumnsCheck.addListener(SWT.Selection,this);
		includeNullCheck.addListener(SWT.Selection,this);
		aggregateLabelText.addListener(SWT.Modify,aggregateLabelListener);
		aggregateLabelText.addListener(SWT.Dispose,aggregateLabelListener);
	}

	/**
	 * Remove the listeners from the control
	 */
	protected void removeListeners()
	{
		functionCombo.removeListener(SWT.Modify,this);
		includeAllDataCheck.removeListener(SWT.Selection,this);
		aggregateRowsCheck.removeListener(SWT.Selection,this);
		aggregateColumnsCheck.removeListener(SWT.Selection,this);
		includeNullCheck.removeListener(SWT.Selection,this);
		aggregateLabelText.removeListener(SWT.Modify,aggregateLabelListener);
		aggregateLabelText.removeListener(SWT.Dispose,aggregateLabelListener);
	}

	/**
	 * Enable the controls that depend on the selected function
	 */
	private void updateEnabledState() 
	{
		// Reads the state, not the combo, so callers must update the state first, as handleEvent
		// does.
		String function = state.getAggregateFunction();
		//
		// Enable all dependent controls
		boolean enabled=false;
		// Any non-null function other than "none" in any case enables the options, e.g. "SUM"
		// enables them and "None" disables them.
		if ((function != null) && (function.trim().length() >= 0)
			&& (!function.equalsIgnoreCase("none")))
		{
			enabled = true;
		}
		boolean countEnabled = false;
		// The null-values option applies only to "count", compared without case.
		if ((function != null) && (function.equalsIgnoreCase("count")))
		{
			countEnabled = true;
		}
		
		// Enable or disable each one
		includeAllDataLabel.setEnabled(enabled);
		includeAllDataCheck.setEnabled(enabled);
		aggregateRowsLabel.setEnabled(enabled);
		aggregateRowsCheck.setEnabled(enabled);
		aggregateColumnsLabel.setEnabled(enabled);
		aggregateColumnsCheck.setEnabled(enabled);
		aggregateLabelLabel.setEnabled(enabled);
		aggregateLabelText.setEnabled(enabled);
		includeNullLabel.setEnabled(countEnabled);
		includeNullCheck.setEnabled(countEnabled);
	}

	/**
	 * Handle changes to the aggregate controls
	 */
	public void handleEvent(Event e) {
		Widget widget = e.widget;
		if (widget == functionCombo)
		{
			// The state is set before updateEnabledState because that method reads the function
			// back from the state.
			state.setAggregateFunction(functionCombo.getText());
			updateEnabledState();
			notifyOfModify(e);
		}
		else if (widget == includeAllDataCheck)
		{
			state.setIncludeAllData(includeAllDataCheck.getSelection());
			notifyOfModify(e);
		}
		else if (widget == includeNullCheck)
		{
			state.setIncludeNullValuesInCount(includeNullCheck.getSelection());
			notifyOfModify(e);
		}
		else if ((widget == aggregateRowsCheck) || (widget == aggregateColumnsCheck))
		{
			boolean both = false;
			boolean rows = aggregateRowsCheck.getSelection();
			boolean columns = aggregateColumnsCheck.getSelection();
			// Both boxes checked calls setAggregateBoth; rows only calls setAggregateRows; any
			// other combination, including neither box checked, calls setAggregateColumns.
			if (rows && columns)
			{
				both = true;
			}
			if (both)
			{
				state.setAggregateBoth(true);
			}
			else
			{
				if (rows)
				{
					state.setAggregateRows(true);
				} 
				else
				{
					state.setAggregateColumns(true);
				}
			}
			notifyOfModify(e);
		}
		else if (widget == aggregateLabelText)
		{
			// Reached through aggregateLabelListener, which relays the text's events with the text
			// as the event widget.
			state.setAggregateLabel(aggregateLabelText.getText());
			notifyOfModify(e);
		}
		
	}

	/**
	 * Always allows a preview, whatever the options.
	 */
	protected boolean canPreview() {
		return true;
	}

}
