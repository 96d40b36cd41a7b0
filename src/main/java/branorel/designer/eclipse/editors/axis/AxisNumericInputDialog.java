package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFScaleSetAxisRange;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * AxisNumericInputDialog
 * <p>
 * A dialog modelled on InputDialog, with a new composite for the detailed axis
 * scale settings.
 *
 */
public class AxisNumericInputDialog extends Dialog
{
	/**
	 * The title of the dialog.
	 */
	protected String title;

	/**
	 * The message to display, or <code>null</code> if none.
	 */
	protected String message;

	/**
	 * The input value; the empty string by default.
	 */
	protected String value = "";//$NON-NLS-1$

	/**
	 * The axis numeric input group.
	 */
	protected SingleScaleNumericAxisGroup axisNumericGroup = null;
	
	/**
	 * The axis date input group.
	 */
	protected SingleScaleDateAxisGroup axisDateGroup = null;
  
	/**
	 * Ok button widget.
	 */
	protected Button okButton = null;

	/**
	 * Error message label widget.
	 */
	protected Label errorMessageLabel = null;
	
	/**
	 * Resizable dialog.
	 */
	protected boolean resizable = true;
	
	/**
	 * Is the axis scale set numeric ?
	 */
	protected boolean numericScaleSet = true; 

	/**
	 * The axis 
	 */
	protected NFAxis axis = null;
	
	/**
	 * The axis range 
	 */
	protected NFScaleSetAxisRange axisRange = null;

	/**
	 * The Chart Editor State.
	 */
	protected ChartEditorState ces;

	/**
	 * The current project path.
	 */
	protected String projectPath = null;
			 
	/**
	 * Creates an input dialog with OK and Cancel buttons. Note that the dialog 
	 * will have no visual representation (no widgets) until it is told to open.
	 * <p>
	 * Note that the <code>open</code> method blocks for input dialogs.
	 * </p>
	 * 
	 * @param parentShell
	 *            the parent shell
	 * @param dialogTitle
	 *            the dialog title, or <code>null</code> if none
	 * @param dialogMessage
	 *            the dialog message, or <code>null</code> if none
	 * @param ces
	 *            Chart Editor State
	 * @param axis
	 *            the axis object
	 * @param axisRange
	 *            the scale set axis range object
	 * @param numericScaleSet
	 * 			  is the scale set numeric ?
	 * @param projectPath
	 * 			  the current project path. 
	 */
	public AxisNumericInputDialog(Shell parentShell, String dialogTitle,
			String dialogMessage, ChartEditorState ces, NFAxis axis, NFScaleSetAxisRange axisRange, boolean numericScaleSet, String projectPath) {
		// Only stores the arguments; no widgets exist until open() calls createDialogArea, so the
		// two groups stay null until then.
		super(parentShell);
		this.title = dialogTitle;
		this.message = dialogMessage;
		this.axis = axis;
		this.axisRange = axisRange;
		this.ces = ces;
		this.projectPath = projectPath;
		this.numericScaleSet = numericScaleSet; 
	}

	/*
	 * @see Dialog#buttonPressed
	 */
	protected void buttonPressed(int buttonID) {
		// OK leaves the empty string and every other button leaves null, so getValue tells OK from
		// Cancel by null, not by content.
		if (buttonID == IDialogConstants.OK_ID) 
			value = "";//$NON-NLS-1$
		else 
			value = null;
		// Set value first: the superclass handler runs okPressed or cancelPressed, which close the
		// dialog and let open() return.
		super.buttonPressed(buttonID);
	}
	
	/* (non-Javadoc)
	 * Method declared on Window.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// A null title leaves the shell text as the superclass set it.
		if (title != null)
			shell.setText(title);
	}

	/**
	 * Adds buttons to this dialog's button bar.
	 * <p>
	 * The default implementation of this framework method adds
	 * standard ok and cancel buttons using the <code>createButton</code>
	 * framework method. Subclasses should override as required.
	 * </p>
	 * 
	 * @param parent the button bar composite
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		// Only OK is the default button, so Enter confirms and never cancels.
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	protected Control createDialogArea(Composite parent) {
		// create composite
		Composite composite = (Composite) super.createDialogArea(parent);
		// create message
		if (message != null) {
			Label label = new Label(composite, SWT.WRAP);
			label.setText(message);
			GridData data = new GridData(GridData.GRAB_HORIZONTAL
					| GridData.HORIZONTAL_ALIGN_FILL
					| GridData.VERTICAL_ALIGN_CENTER);
			// The width comes from dialog units, so the wrapping message widens with the dialog
			// font instead of staying a fixed pixel size.
			data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
			label.setLayoutData(data);
			label.setFont(parent.getFont());
		}
    // create the axis's detailed group widget
		if (numericScaleSet) {
			// Receives the range held at this moment, including one given earlier through
			// setScaleSet; initWidgets runs before setAxis, as in AxisScale.
			axisNumericGroup = new SingleScaleNumericAxisGroup(composite, ces, false, axisRange);
			axisNumericGroup.initWidgets();
			axisNumericGroup.setAxis(axis);
		} else {
			axisDateGroup = new SingleScaleDateAxisGroup(composite, ces, false, axisRange);
			axisDateGroup.initWidgets();
			axisDateGroup.setAxis(axis);
		}
		return composite;
	}

	/**
	 * Returns the error message label.
	 * 
	 * @return the error message label, or <code>null</code> if none
	 */
	protected Label getErrorMessageLabel() {
		return errorMessageLabel;
	}
	
	/**
	 * Returns the ok button.
	 * 
	 * @return the ok button
	 */
	protected Button getOkButton() {
		return okButton;
	}

	/**
	 * Returns the scale set axis range of the shown group.
	 * 
	 * @return the scale set axis range.
	 */
	protected NFScaleSetAxisRange getScaleSet() {
		// Valid only after createDialogArea has run; until then the chosen group is null.
		if (numericScaleSet)
			return axisNumericGroup.getScaleSet();
		else
			return axisDateGroup.getScaleSet();
	}

	/**
	 * Set the scale set axis range.
	 * 
	 * @param axisRange scale set axis range.
	 */
	protected void setScaleSet(NFScaleSetAxisRange axisRange) {
		// The range is kept even before the widgets exist; the null checks cover that case, and
		// createDialogArea then passes the stored range to the new group.
		this.axisRange = axisRange;
		if (numericScaleSet) {
			if (axisNumericGroup != null)
				axisNumericGroup.setScaleSet(this.axisRange);
		} else {
			if (axisDateGroup != null)
				axisDateGroup.setScaleSet(this.axisRange);
		}
	}

	/**
	 * Returns the dialog's value.
	 * 
	 * @return the empty string after OK, <code>null</code> otherwise
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Get if the dialog is resizable.
	 * 
	 * @return <code>true</code> if the dialog is resizable
	 */
	public boolean getResizable() 
	{
             return this.resizable;
	}

	/**
	 * Set if the dialog is resizable.
	 * 
	 * @param resizable <code>true</code> if the dialog is resizable
	 */
	public void setResizable(boolean resizable) 
	{
		this.resizable = resizable;
		// The start value true alone doesn't change the shell style; only this setter does, and it
		// should be called before the shell is created.
		if (resizable)
			this.setShellStyle(SWT.DIALOG_TRIM|SWT.RESIZE | SWT.APPLICATION_MODAL);
		else
			this.setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

}
