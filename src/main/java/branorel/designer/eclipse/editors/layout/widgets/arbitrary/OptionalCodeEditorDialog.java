package branorel.designer.eclipse.editors.layout.widgets.arbitrary;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.states.OptionalCodeContentState;
import branorel.designer.eclipse.editors.layout.widgets.OptionalCodeComponent;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * This is the base class for all dialogs that edit code (ArbitraryCodeComponent)
 * 
 *
 */
public abstract class OptionalCodeEditorDialog 
	extends Dialog {

	/**
	 * Used by subclasses as the console height hint, in horizontal dialog units.
	 */
	public static int MIN_CONSOLE_HEIGHT = 200;
	
	protected Button okButton = null;
	protected OptionalCodeContentConsole console = null;
	protected Composite composite = null;
	/**
	 * These are kept only for this instance. To reuse them, a caller must read them with
	 * getSize/getLocation and pass them to the next dialog.
	 */
	protected Point theSize = null;
	protected Point theLocation = null;
	protected Button ajaxExcludeButton = null;
	
	/**
	 * Constructor for OptionalCodeEditorDialog.
	 * @param parentShell
	 */
	public OptionalCodeEditorDialog(Shell parentShell) {
		super(parentShell);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(getDialogTitle());
	}
	
	/**
	 * Subclassed need to override this to return the title of the dialog.
	 * @return The dialog's title.
	 */
	protected abstract String getDialogTitle();
	
	/**
	 * This gets the last size of the shell to use when opening.
	 * @return The size of the shell.
	 */
	public Point getSize() {
		return theSize;
	}
	
	/**
	 * This allows the last size of the shell to be stored so when a new dialog is opened, 
	 * it can be placed in the same location and size as last time.
	 * @param size The size of the shell.
	 */
	public void setSize(Point size) {
		theSize = size;
	}
	
	/**
	 * This gets the last location of the shell to use when opening.
	 * @return The location of the shell.
	 */
	public Point getLocation() {
		return theLocation;
	}
	
	/**
	 * This allows the last location of the shell to be stored so when a new dialog is opened, 
	 * it can be placed in the same location and size as last time.
	 * @param location The location of the shell.
	 */
	public void setLocation(Point location) {
		theLocation = location;
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		// The reference is kept for getOkButton. OK is the default button.
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * A stored size takes priority. Otherwise the shell's preferred size is computed.
	 */
	protected Point getInitialSize() {
		if(theSize != null) {
			return theSize;
		}
		return getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
	}
	
	/**
	 * With no stored location, the standard Dialog placement is used.
	 */
	protected Point getInitialLocation(Point initialSize) {
		if(theLocation == null) {
			return super.getInitialLocation(initialSize);
		}
		return theLocation;
	}
	
	/**
	 * This returns the OK button of the dialog.
	 * @return The OK button.
	 */
	protected Button getOkButton() {
		return okButton;
	}
	
	/**
	 * Each state is replaced by its clone, so edits made in the dialog do not reach the caller's
	 * states unless they are copied back. A null vector gives an empty one.
	 */
	protected Vector cloneStates(Vector states) {
		Vector clonedVector = new Vector();
		for(int i = 0;states != null && i < states.size(); i++) {
			OptionalCodeContentState state = (OptionalCodeContentState)states.get(i);
			clonedVector.add(state.clone());
		}
		return clonedVector;
	}
	
	/**
	 * Adds the ajaxExcludeButton to the bottom of the dialog
	 * @param composite The composite the button is added to.
	 */
	protected void addAjaxExcludeButton(Composite composite) {
		// This must run before initializeControls(OptionalCodeComponent), which reads this button.
		ajaxExcludeButton = new Button(composite,SWT.CHECK);
		ajaxExcludeButton.setText(DesignerResources.getString("ArbitraryEditorDialog.ajax.exclude.label"));
		
		GridData layoutData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		layoutData.horizontalIndent = 50;
		ajaxExcludeButton.setLayoutData(layoutData);
	}
	
	protected void initializeControls(OptionalCodeComponent component) {
		ajaxExcludeButton.setSelection(component.isAjaxExclude());
	}
}
