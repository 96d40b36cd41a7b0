/*
 * Dialog with five checkbox and label rows that switch server debug categories on or off the
 * moment they are clicked, not when the dialog closes. createDialogArea builds the rows, init sets
 * each checkbox from NFDebug.enabled with that category's mask, and addListeners routes clicks to
 * handleEvent. A click on a checkbox, or a mouse-down on its label that flips the checkbox, calls
 * setFlag: a checked box enables the category by name through Debug.enableFileDebug, while an
 * unchecked one clears its mask bit through NFDebug.clear. Only an OK button is offered, so a
 * change cannot be cancelled once it is made.
 */
package branorel.designer.eclipse.views.debug;

import chartworks.es.util.Debug;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.util.NFDebug;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ServerDebugOptionsDialog extends Dialog implements Listener {

	/**
	 * Each label is paired with the checkbox below it; handleEvent tells the rows apart by
	 * comparing the event widget against these fields.
	 */
	protected Label remoteLabel = null;
	protected Button remoteCheck = null;
	protected Label paramLabel = null;
	protected Button paramCheck = null;
	protected Label jdbcLabel = null;
	protected Button jdbcCheck = null;
	protected Label graphLabel = null;
	protected Button graphCheck = null;
	protected Label pmsLabel = null;
	protected Button pmsCheck = null;
	
public ServerDebugOptionsDialog(Shell parentShell) {
	super(parentShell);
}

@Override
protected void configureShell(Shell newShell) {
	super.configureShell(newShell);
	newShell.setText(DesignerResources.getString("ServerDebugOptionsDialog.title"));
}


/**
 * Adds no Cancel button, because the toggles have already taken effect when they are clicked.
 */
protected void createButtonsForButtonBar(Composite parent) {
	createButton(
		parent,
		IDialogConstants.OK_ID,
		IDialogConstants.OK_LABEL,
		true);
}

@Override
protected Control createDialogArea(Composite parent) {
	GridLayout layout;
	GridData gridData;
	
	// The inherited area is given a two-column grid: the checkbox sits in the left column and its
	// wrapping label in the right.
	Composite composite = (Composite)super.createDialogArea(parent);
	
		layout = new GridLayout();
		layout.marginHeight = 8;
		layout.marginWidth = 10;
		layout.numColumns = 2;
		composite.setLayout(layout);
	
		// The rows appear in the order they are created here; each label's 300-DLU width hint lets
		// long descriptions wrap.
		pmsCheck = new Button(composite, SWT.CHECK);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		pmsCheck.setLayoutData(gridData);		
		pmsLabel = new Label(composite, SWT.WRAP);
		pmsLabel.setText(DesignerResources.getString("ServerDebugOptionsDialog.pmsCheck.desc"));
		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.widthHint = convertHorizontalDLUsToPixels(300);
		pmsLabel.setLayoutData(gridData);

		remoteCheck = new Button(composite, SWT.CHECK);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		remoteCheck.setLayoutData(gridData);		
		remoteLabel = new Label(composite, SWT.WRAP);
		remoteLabel.setText(DesignerResources.getString("ServerDebugOptionsDialog.remote.desc"));
		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.widthHint = convertHorizontalDLUsToPixels(300);
		remoteLabel.setLayoutData(gridData);
		
		jdbcCheck = new Button(composite, SWT.CHECK);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		jdbcCheck.setLayoutData(gridData);		
		jdbcLabel = new Label(composite, SWT.WRAP);
		jdbcLabel.setText(DesignerResources.getString("ServerDebugOptionsDialog.jdbc.desc"));
		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.widthHint = convertHorizontalDLUsToPixels(300);
		jdbcLabel.setLayoutData(gridData);
		
		graphCheck = new Button(composite, SWT.CHECK);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		graphCheck.setLayoutData(gridData);		
		graphLabel = new Label(composite, SWT.WRAP);
		graphLabel.setText(DesignerResources.getString("ServerDebugOptionsDialog.graph.desc"));
		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.widthHint = convertHorizontalDLUsToPixels(300);
		graphLabel.setLayoutData(gridData);
		
		paramCheck = new Button(composite, SWT.CHECK);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		paramCheck.setLayoutData(gridData);		
		paramLabel = new Label(composite, SWT.WRAP);
		paramLabel.setText(DesignerResources.getString("ServerDebugOptionsDialog.param.desc"));
		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		gridData.widthHint = convertHorizontalDLUsToPixels(300);
		paramLabel.setLayoutData(gridData);
		
		// init and addListeners use the widgets built above, so calling them any earlier would
		// throw NullPointerException.
		init();
		addListeners();
		
	return composite;
}


protected void addListeners() {
	remoteLabel.addListener(SWT.MouseDown, this);
	remoteCheck.addListener(SWT.Selection, this);
	paramLabel.addListener(SWT.MouseDown, this);
	paramCheck.addListener(SWT.Selection, this);
	jdbcLabel.addListener(SWT.MouseDown, this);
	jdbcCheck.addListener(SWT.Selection, this);
	graphLabel.addListener(SWT.MouseDown, this);
	graphCheck.addListener(SWT.Selection, this);
	pmsLabel.addListener(SWT.MouseDown, this);
	pmsCheck.addListener(SWT.Selection, this);
}

protected void init() {
	// Each mask here must match the one handleEvent passes to setFlag for the same checkbox, or
	// the box would show one category while clearing another.
	remoteCheck.setSelection(NFDebug.enabled(1048576L));
	paramCheck.setSelection(NFDebug.enabled(2L));
	jdbcCheck.setSelection(NFDebug.enabled(8L));
	graphCheck.setSelection(NFDebug.enabled(512L));
	pmsCheck.setSelection(NFDebug.enabled(2097152L));
}

/**
 * Enabling goes by category name and disabling by mask bit, so each caller's name and mask must
 * refer to the same category.
 */
protected void setFlag(Button check, String definition, long mask) {
	if (check.getSelection())
		Debug.enableFileDebug(definition);
	else
		NFDebug.clear(mask);
}

@Override
public void handleEvent(Event e) {
	// A label click does not toggle the checkbox on its own, so it is flipped here. Setting the
	// selection in code fires no Selection event, so setFlag is called directly. For example,
	// clicking jdbcLabel while unchecked checks jdbcCheck and calls Debug.enableFileDebug("JDBC").
	if (e.widget == remoteLabel) {
		remoteCheck.setSelection(!remoteCheck.getSelection()); 
		setFlag(remoteCheck, "REMOTE", 1048576L);
	}
	// A direct click has already toggled the box, so setFlag only reads its new state.
	if (e.widget == remoteCheck)
		setFlag(remoteCheck, "REMOTE", 1048576L);

	if (e.widget == paramLabel) {
		paramCheck.setSelection(!paramCheck.getSelection()); 
		setFlag(paramCheck, "PARAM", 2L);
	}
	if (e.widget == paramCheck)
		setFlag(paramCheck, "PARAM", 2L);

	if (e.widget == jdbcLabel) {
		jdbcCheck.setSelection(!jdbcCheck.getSelection()); 
		setFlag(jdbcCheck, "JDBC", 8L);
	}
	if (e.widget == jdbcCheck)
		setFlag(jdbcCheck, "JDBC", 8L);

	if (e.widget == graphLabel) {
		graphCheck.setSelection(!graphCheck.getSelection()); 
		setFlag(graphCheck, "GRAPH", 512L);
	}
	if (e.widget == graphCheck)
		setFlag(graphCheck, "GRAPH", 512L);

	if (e.widget == pmsLabel) {
		pmsCheck.setSelection(!pmsCheck.getSelection()); 
		setFlag(pmsCheck, "PROCESSMODULE", 2097152L);
	}
	if (e.widget == pmsCheck)
		setFlag(pmsCheck, "PROCESSMODULE", 2097152L);
}

}
