package branorel.designer.eclipse.editors.styles;

import branorel.pro.common.NFFillPattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Pop up style dialog to handle input.
 */
public class PatternStyleInputDialog extends Dialog
{

	/**
	 * Input dialog title
	 */
	protected String title;
	/**
	 * The message to display, or <code>null</code> if none.
	 */
	protected String message;
	/**
	 * Set to an empty string when OK is pressed, <code>null</code> otherwise.
	 */
	protected String value = "";
	/**
	 * The fill pattern editor group.
	 */
	protected PatternStyleEditorGroup fillPatternGroup = null;
	/**
	 * Ok button widget.
	 */
	protected Button okButton = null;
	/**
	 * Error message label widget.
	 */
	protected Label errorMessageLabel = null;
	/**
	 * Set if this is resizable, defaulting to true.
	 */
	protected boolean resizable = true;

	/**
	 * The pattern shown when the dialog opens; null keeps the group's defaults. The group edits
	 * this object in place, so a null getValue after Cancel does not undo edits already made to
	 * it.
	 */
	protected NFFillPattern initialValue = null;
	/**
	 * The project path.  It is used by the ImageField to deal with any images.
	 */
	protected String projectPath = null;
	/**
	 * Creates an input dialog with OK and Cancel buttons. Note that the dialog will have no visual representation (no widgets) until it is told to open.
	 *
	 * @param parentShell the parent shell, or <code>null</code> to create a top-level shell
	 * @param dialogTitle the dialog title, or <code>null</code> if none
	 * @param dialogMessage the dialog message, or <code>null</code> if none
	 * @param initialValue the initial input value, or <code>null</code> if none
	 * @param projectPath the project path
	**/
	public PatternStyleInputDialog(Shell parentShell, String dialogTitle,
							   String dialogMessage,
							   NFFillPattern initialValue,String projectPath)
	{
		super(parentShell);
		this.title = dialogTitle;
		this.message = dialogMessage;
		this.initialValue = initialValue;
		this.projectPath = projectPath;
	}
	/**
	 * @see Dialog#buttonPressed
	**/
	protected void buttonPressed(int buttonId)
	{
		if (buttonId == IDialogConstants.OK_ID)
		{
			// The string carries no text. Callers only test it for null.
			value = "";
		}
		else
		{
			value = null;
		}
		// The value is set first because the superclass closes the dialog for OK and Cancel.
		super.buttonPressed(buttonId);
	}
	/**
	 * @see Window#configureShell
	**/
	protected void configureShell(Shell shell)
	{
	    super.configureShell(shell);
	    if (title != null)
	    {
	      shell.setText(title);
	    }
	 }
	/**
	 * Adds OK and Cancel buttons to this dialog's button bar.
	 *
	 * @param parent the button bar composite
	**/
	protected void createButtonsForButtonBar(Composite parent)
	{
		okButton = createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID,
			IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * @see Dialog#createDialogArea
	**/
	protected Control createDialogArea(Composite parent)
	{
		//create composite
		Composite composite = (Composite) super.createDialogArea(parent);
		//create the label and the fill pattern editor
		if (message != null)
		{
			Label label = new Label(composite, SWT.WRAP);
			label.setText(message);
			GridData data = new GridData(GridData.GRAB_HORIZONTAL |
			  							 GridData.GRAB_VERTICAL |
			  							 GridData.HORIZONTAL_ALIGN_FILL);
			// The width hint stops a long wrapping message from stretching the dialog to one line.
			data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
			label.setLayoutData(data);
			label.setFont(parent.getFont());
		}
		fillPatternGroup = new PatternStyleEditorGroup(composite,SWT.NONE,
														   projectPath );

		// setFillPattern leaves listeners attached, so the next call then does nothing. It matters
		// when there is no initial value.
		if (initialValue!=null)
		{
			fillPatternGroup.setFillPattern(initialValue);
		}
		fillPatternGroup.addListeners();
		return composite;
	}

	/**
	 * Returns the error message label.
	 *
	 * @return the error message label
	**/
	protected Label getErrorMessageLabel()
	{
		return errorMessageLabel;
	}
	/**
	 * Returns the ok button.
	 *
	 * @return the ok button
	**/
	protected Button getOkButton()
	{
		return okButton;
	}

	/**
	 * Returns the fill pattern edited in this dialog.
	 *
	 * @return the fill pattern
	**/
	protected NFFillPattern getFillPattern()
	{
		// Valid only after createDialogArea has run; before that the group is null.
		return fillPatternGroup.getFillPattern();
	}

	/**
	 * Returns an empty string if OK was pressed, <code>null</code> if the dialog was cancelled.
	 *
	 * @return the dialog value
	**/
	public String getValue()
	{
		return value;
	}
	/**
	 * Returns true if this is resizable, false if not.
	 *
	 * @return is true if this is resizable, false if not
	**/
	public boolean getResizable()
	{
		return resizable;
	}
	/**
	 * Sets the resizable property.
	 *
	 * @param value true for resizable, false otherwise
	**/
	public void setResizable(boolean value)
	{
		resizable = value;
		// The shell style applies to shells created later, so call this before the dialog opens.
		if (value) setShellStyle( SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		else setShellStyle( SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}
}
