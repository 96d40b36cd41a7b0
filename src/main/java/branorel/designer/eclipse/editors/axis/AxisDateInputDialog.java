package branorel.designer.eclipse.editors.axis;

import java.util.Date;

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
 * Modal dialog around an AxisDateInputGroup. getValue only tells OK ("") from cancel (null). The
 * chosen date is read through getDate or getDateString, which the group keeps in plain fields that
 * stay readable after the dialog closes.
 */
public class AxisDateInputDialog extends Dialog {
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
  protected String value = "";

  /**
   * Date control group for selecting dates.
   */
  protected AxisDateInputGroup axisDateGroup = null;

  /**
   * The OK button.
   */
  protected Button okButton = null;

  protected Label errorMessageLabel = null;

  protected boolean resizable = true;

  protected String initialValue = null;

  protected String projectPath = null;

  /**
   * Creates an input dialog with OK and Cancel buttons. Note that the dialog
   * will have no visual representation (no widgets) until it is told to open.
   *
   * @param parentShell the parent shell, or <code>null</code> to create a top-level shell
   * @param dialogTitle the dialog title, or <code>null</code> if none
   * @param dialogMessage the dialog message, or <code>null</code> if none
   * @param initValue the initial date string, or <code>null</code> if none
   * @param thePath the project path
   */
  public AxisDateInputDialog(Shell parentShell, String dialogTitle, String dialogMessage, String initValue, String thePath) {
    super(parentShell);
    title = dialogTitle;
    message = dialogMessage;
    initialValue = initValue;
    projectPath = thePath;
  }

  /**
   * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
   */
  protected void buttonPressed(int buttonId) {
    if (buttonId == IDialogConstants.OK_ID) {
      value = "";
    } else {
      value = null;
    }
    super.buttonPressed(buttonId);
  }

  /**
   * @see org.eclipse.jface.window.Window#handleShellCloseEvent()
   */
  protected void handleShellCloseEvent() {
    value = null;
    super.handleShellCloseEvent();
  }

  /**
   * @see org.eclipse.jface.window.Window#configureShell(Shell)
   */
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    // A null title leaves the shell text unchanged.
    if (title != null) {
      shell.setText(title);
    }
  }

  /**
   * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(Composite)
   */
  protected void createButtonsForButtonBar(Composite parent) {
    // create OK and Cancel buttons by default
    okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
  }

  /**
   * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
   */
  protected Control createDialogArea(Composite parent) {
    // create composite
    Composite composite = (Composite) super.createDialogArea(parent);
    // create message
    if (message != null) {
      Label label = new Label(composite, SWT.WRAP);
      label.setText(message);
      GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
      // Dialog units are converted using the dialog font, so the message wraps at a width that
      // depends on that font.
      data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
      label.setLayoutData(data);
      label.setFont(parent.getFont());
    }

    axisDateGroup = new AxisDateInputGroup(composite, SWT.NONE);
    // set initial date
    if(initialValue != null){
      // The string is parsed with the resource date pattern; text in another format makes the
      // group show its error box.
      axisDateGroup.setDate(initialValue);
    }

    return composite;
  }

  protected Label getErrorMessageLabel() {
    return errorMessageLabel;
  }

  protected Button getOkButton() {
    return okButton;
  }

  /**
   * @return the selected date
   */
  protected Date getDate() {
    return axisDateGroup.getDate();
  }

  /**
   * @return the selected date as a string.
   */
  public String getDateString() {
    return axisDateGroup.getDateString();
  }

  /**
   * @param date the date to set
   */
  protected void setDate(Date date) {
    this.axisDateGroup.setDate(date);
  }

  /**
   * @param date the date to set
   */
  protected void setDate(String date) {
    this.axisDateGroup.setDate(date);
  }

  /**
   * Returns the empty string if OK was pressed, or <code>null</code> otherwise.
   *
   * @return the input value
   */
  public String getValue() {
    return value;
  }

  /**
   * @return Returns the resizable.
   */
  public boolean getResizable() {
    return resizable;
  }

  /**
   * @param resizable The resizable to set.
   */
  public void setResizable(boolean resizable) {
    // setShellStyle only affects a shell created later, so call this before open(). The field's
    // default of true is not applied to the shell until this method is called.
    this.resizable = resizable;
    if (resizable == true) {
      this.setShellStyle(SWT.DIALOG_TRIM | SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.APPLICATION_MODAL | SWT.RESIZE);
    } else {
      this.setShellStyle(SWT.DIALOG_TRIM | SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.APPLICATION_MODAL);
    }
  }
}
