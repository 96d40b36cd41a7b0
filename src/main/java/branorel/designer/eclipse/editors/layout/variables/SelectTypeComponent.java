/*
 * Binds a Variable to an NDX selection and a column index through an NDXCombo and a Spinner. The
 * constructor builds the two labelled controls, fills them from the variable and only then
 * registers listeners, so the initial fill does not write back into the variable. After that, each
 * edit of either control goes through handleEvent, which updates the variable and forwards the
 * event with notifyOfModify.
 */
package branorel.designer.eclipse.editors.layout.variables;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.NDXCombo;
import branorel.designer.eclipse.widgets.Spinner;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class SelectTypeComponent extends AbstractVariableComponent implements Listener {

	/**
	 * Combo text meaning that no NDX is chosen; handleEvent stores it as a null NDX instead of
	 * storing the text itself.
	 */
	public static final String OFF = DesignerResources.getString("DataBindingForm.nondx");		  
		  
	protected String ndxFile = null;
	protected int ndxColumn = 0;

	protected NDXCombo combo = null;
	protected Spinner spinner = null;

	/**
	 * The order matters: createPartControl must run first because the other two steps dereference
	 * combo and spinner. Listeners come last so that initializeControls' setText/setValue reach
	 * the variable's current values without echoing them back through handleEvent.
	 */
	public SelectTypeComponent(Composite parent, int style, Variable var, String projectName) {
		super(parent, style, var, projectName);
		createPartControl();
		initializeControls();
		addListeners();
	}
	
	/**
	 * Valid only when an actual NDX is named (not empty and not the OFF entry) and the spinner
	 * holds some text.
	 */
	public boolean isValid() {
		if (combo == null || spinner == null) {
			return false;
		}
		return combo.getText() != null &&
			   combo.getText().length() > 0 &&
			   !combo.getText().equals(DesignerResources.getString("DataBindingForm.nondx")) &&
			   spinner.getText().length() > 0;
	}
	
	protected void createPartControl() {
		Composite cg = null;
		GridData gd = null;
		GridLayout gl = null;
		Label l = null;
		
		gl = new GridLayout();
		gl.numColumns = 2;
		gl.marginWidth = 0;
		gl.marginHeight = 0;	
		gl.horizontalSpacing = 0;
		this.setLayout(gl);
		
		// The left cell holds the combo label and the combo and grabs the spare width; the right
		// cell, indented 10 pixels and aligned to the end, holds the spinner label and the
		// spinner.
		cg = new Composite(this, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 2;
		gl.marginWidth = 2;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 3;
		cg.setLayout(gl);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		cg.setLayoutData(gd);
		l = new Label(cg, SWT.NONE);
		l.setText(DesignerResources.getString("SelectTypeComponent.comboLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		l.setLayoutData(gd);
		combo = new NDXCombo(cg, SWT.CENTER, projectName);
		gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		combo.setLayoutData(gd);

		cg = new Composite(this, SWT.NONE);
		gl = new GridLayout();
		gl.numColumns = 2;
		gl.marginWidth = 2;
		gl.marginHeight = 0;	
		gl.horizontalSpacing = 3;
		cg.setLayout(gl);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		gd.horizontalIndent = 10;
		cg.setLayoutData(gd);
		l = new Label(cg, SWT.NONE);
		l.setText(DesignerResources.getString("SelectTypeComponent.spinnerLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		l.setLayoutData(gd);
		spinner = new Spinner(cg, SWT.BORDER, 20);
		spinner.setAllowNegative(false);
		spinner.setLabel(l);
	}

	/**
	 * An index of -1 means none was set, so the spinner keeps its current value. A null NDX clears
	 * the combo text. This is called again by refreshControls after listeners exist, so those sets
	 * may raise Modify events.
	 */
	protected void initializeControls() {
		if (variable != null) {
			if (variable.getOptionsNDX() != null) {
				combo.setText(variable.getOptionsNDX());
			} else {
				combo.setText("");
			}
			if (variable.getOptionsIndex() != -1) {
				spinner.setValue(variable.getOptionsIndex());
			}			
		}
	}

	public void refreshControls() {
		initializeControls();
	}

	protected void addListeners() {
		combo.addListener(SWT.Modify, this);
		spinner.addListener(SWT.Modify, this);
		this.addListener(SWT.Dispose, this);
	}
	
	public void handleEvent(Event event) {
		if (variable == null) {
			return;
		}
		Widget source = event.widget;
		if (source == combo) {
			boolean doNotify = true;
			// 1001 and 1002 are special detail codes sent by the NDX combo
			if (event.detail == NDXCombo.NDX_CHANGED) {
				doNotify = false;
			} else if (event.detail == NDXCombo.NDX_REMOVED) {
				// When the NDX is removed, the variable's NDX is cleared and the event is still
				// forwarded.
				variable.setOptionsNDX(null);
			} else {
				if (combo.getText().equals(OFF)) {
					variable.setOptionsNDX(null);
				} else {
					variable.setOptionsNDX(combo.getText());					
				}
			}
			if (doNotify) {
				notifyOfModify(event);
			}
		}
		if (source == spinner) {
			// Assumes the spinner value is an Integer.
			variable.setOptionsIndex(((Integer)spinner.getValue()).intValue());
			notifyOfModify(event);
		}
		if (source == this) {
			if (event.type == SWT.Dispose) {
				if (event.type == SWT.Dispose) {
					disposeEvent(event);
					return;
				}
			}
		}
	}

}
