/*
 * Wraps a style editor group in an OK/Cancel dialog; subclasses supply the group through
 * createGroup. createDialogArea adds an optional wrapping message, builds the group, seeds it with
 * the initial value and then turns on the group's listeners. getValue reads from the group, so it
 * is only usable once the dialog area has been created.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.pro.common.NFBaseClass;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Input dialog wrap for style dialogs.
 */
public abstract class StyleInputDialog extends Dialog {

	protected String title;
	protected String message;
	protected StyleEditorGroup group = null;
	protected NFBaseClass initialValue = null;

	public StyleInputDialog(Shell parentShell, String dialogTitle, String dialogMessage, NFBaseClass initialValue) {
		super(parentShell);
		this.title = dialogTitle;
		this.message = dialogMessage;
		this.initialValue = initialValue;
	}
	
	/**
	 * Called once per createDialogArea; the returned group becomes the source for getValue.
	 */
	protected abstract StyleEditorGroup createGroup(Composite parent);
	
	/* (non-Javadoc)
	 * Method declared on Window.
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// A null title leaves the shell text as the platform default.
		if (title != null)
			shell.setText(title);
	}
	
	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
			true);
		// Cancel is created as a non-default button, so Enter triggers OK.
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL,
			false);	
	}

	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// create composite
		Composite composite = (Composite)super.createDialogArea(parent);
		
		// create message
		if (message != null) {
			Label label = new Label(composite, SWT.WRAP);
			label.setText(message);
			GridData data = new GridData( 
		 			GridData.GRAB_HORIZONTAL |
		 			GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
			// 300 horizontal dialog units converted to pixels give the message a width at which it
			// wraps.
			data.widthHint = convertHorizontalDLUsToPixels(300);
			label.setLayoutData(data);
			label.setFont(parent.getFont());
		}
		
		group = createGroup(composite);
		// With a null initial value setValue is skipped, so the group's value stays whatever the
		// group set itself.
		if (initialValue != null) {
			group.setValue(initialValue);
		}
		// Needed when setValue was skipped; after setValue the group's hasListeners flag makes
		// this a no-op.
		group.addListeners();
		
		return composite;
	}
	
	/**
	 * group is null until createDialogArea has run.
	 */
	public NFBaseClass getValue() {
		return group.getValue();
	}
}
