package branorel.designer.eclipse.widgets;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A simple input dialog for soliciting an input string from the user.
 * This concrete dialog class can be instantiated as is, or further subclassed as
 * required.
 */
public class MultiLineInputDialog extends Dialog {
  /**
   * Dialog title.
   */
  protected String title;

  /**
   * Message to display above the input field.
   */
  protected String message;

  /**
   * Input value; initially the empty string.
   */
  protected String value = ""; //$NON-NLS-1$

  /**
   * Input validator, or <code>null</code> if none.
   */
  protected IInputValidator validator = null;

  /**
   * Ok button widget.
   */
  protected Button okButton = null;

  /**
   * Input text widget.
   */
  protected Text text = null;

  /**
   * Error message label widget.
   */
  protected Label errorMessageLabel = null;
  
  /**
   *  Is this dialog resizable
   */
  protected boolean resizable = true;
  
  /**
   * Is this a word wrap dialog
   */
  protected boolean wordWrap = false;
  
  /**
   * Shell style ( modal or modeless )
   */
  protected int modeStyle = SWT.APPLICATION_MODAL;
  
  /**
   * Creates an input dialog with OK and Cancel buttons. Note that the dialog
   * will have no visual representation (no widgets) until it is told to open.
   * <p>
   * Note that the <code>open</code> method blocks for input dialogs.
   * </p>
   * 
   * @param parentShell the parent shell, or <code>null</code> to create a
   *            top-level shell
   * @param dialogTitle the dialog title, or null if none
   * @param dialogMessage the dialog message, or null if none
   * @param initialValue the initial input value, or null if none
   *            (equivalent to the empty string)
   */
  public MultiLineInputDialog(Shell parentShell, String dialogTitle,
      String dialogMessage, String initialValue) {
    this(parentShell, dialogTitle, dialogMessage, initialValue, null);
  }

  /**
   * Creates an input dialog with OK and Cancel buttons. Note that the dialog
   * will have no visual representation (no widgets) until it is told to open.
   * <p>
   * Note that the <code>open</code> method blocks for input dialogs.
   * </p>
   * 
   * @param parentShell the parent shell, or <code>null</code> to create a
   *            top-level shell
   * @param dialogTitle the dialog title, or null if none
   * @param dialogMessage the dialog message, or null if none
   * @param initialValue the initial input value, or null if none
   *            (equivalent to the empty string)
   * @param validator an input validator, or null if none
   */
  public MultiLineInputDialog(Shell parentShell, String dialogTitle,
      String dialogMessage, String initialValue, IInputValidator validator) {
    // A null initialValue is stored as "". The shell style is only changed when setResizable or
    // setModeless is called.
    super(parentShell);
    this.title = dialogTitle;
    this.message = dialogMessage;
    if (initialValue == null)
      this.value = ""; //$NON-NLS-1$
    else
      this.value = initialValue;
    this.validator = validator;
  }

  /* (non-Javadoc)
   * Method declared on Dialog.
   */
  protected void buttonPressed(int buttonId) {
    if (buttonId == IDialogConstants.OK_ID) {
      // OK stores the trimmed text. Any other button sets value to null, so a null getValue means
      // the dialog was not confirmed.
      value = text.getText().trim();
    } else {
      value = null;
    }
    super.buttonPressed(buttonId);
  }

  /* (non-Javadoc)
   * Method declared on Window.
   */
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    if (title != null)
      shell.setText(title);
  }

  /* (non-Javadoc)
   * Method declared on Dialog.
   */
  protected void createButtonsForButtonBar(Composite parent) {
    // create OK and Cancel buttons by default
    okButton = createButton(parent, IDialogConstants.OK_ID,
        IDialogConstants.OK_LABEL, true);
    createButton(parent, IDialogConstants.CANCEL_ID,
        IDialogConstants.CANCEL_LABEL, false);
    //do this here because setting the text will set enablement on the ok
    // button
    text.setFocus();
    // value is null after a cancelled run, so a reopened dialog starts empty. setText triggers
    // validateInput, which needs okButton, so this must follow createButton.
    if (value != null) {
      text.setText(value);
      text.selectAll();
    }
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
          | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
      data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
      label.setLayoutData(data);
      label.setFont(parent.getFont());
    }
    int style = SWT.MULTI | SWT.BORDER |
      SWT.V_SCROLL  | SWT.LEFT | SWT.H_SCROLL;
    
    if(wordWrap)
      style = style | SWT.WRAP;

    // wordWrap is read only here, so setWordWrap must be called before the dialog opens.
    text = new Text(composite, style);
    GridData data = new GridData(GridData.GRAB_HORIZONTAL
        | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL
        | GridData.GRAB_VERTICAL);
    
    // Initial height is five text lines.
    data.heightHint = text.getLineHeight() * 5;
    
    text.setLayoutData(data);
    // errorMessageLabel and the modify listener exist only when a validator was given.
    if (validator != null) {
      text.addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent e) {
          validateInput();
        }
      });
      // create error message label
      errorMessageLabel = new Label(composite, SWT.NONE);
      errorMessageLabel.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
          | GridData.HORIZONTAL_ALIGN_FILL));
      errorMessageLabel.setFont(parent.getFont());
    }
    
    return composite;
  }

  /**
   * Returns the error message label.
   * 
   * @return the error message label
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
   * Returns the text area.
   * 
   * @return the text area
   */
  protected Text getText() {
    return text;
  }

  /**
   * Returns the validator.
   * 
   * @return the validator
   */
  protected IInputValidator getValidator() {
    return validator;
  }

  /**
   * Returns the string typed into this input dialog.
   * 
   * @return the input string
   */
  public String getValue() {
    return value;
  }
  
  /**
   * Restricts the amount of text that can be entered into the
   * edit field to the specified limit.
   * 
   * @param limit
   */
  public void setTextLimit(int limit) {
    // Calls made before the text widget exists are ignored, so the limit only applies once the
    // dialog is open.
    if(text != null) text.setTextLimit(limit);
  }
  
  /**
   * Validates the input.
   * <p>
   * The default implementation of this framework method delegates the request
   * to the supplied input validator object; if it finds the input invalid, the
   * error message is displayed in the dialog's message line. This hook method
   * is called whenever the text changes in the input field.
   * </p>
   */
  protected void validateInput() {
    String errorMessage = null;
    if (validator != null) {
      errorMessage = validator.isValid(text.getText());
    }
    // important not to treat "" (blank error) the same as null (no
    // error)
    errorMessageLabel.setText(errorMessage == null ? "" : errorMessage); //$NON-NLS-1$
    // OK is enabled only when the validator returns null. An empty message still counts as an
    // error.
    okButton.setEnabled(errorMessage == null);
    // Forces an immediate repaint so the message shows while the user types.
    errorMessageLabel.getParent().update();
  }
  
  /**
   * return boolean depending on if this dialog is resizable
   * 
   * @return boolean 
   */
  public boolean getResizable() {
    return resizable;
  }
  
  /**
   * set the shell of this dialog to be resizable
   */
  public void setResizable(boolean resizable) { 
    this.resizable=resizable;
    // The shell style applies to the shell created on open, so call this before opening.
    setTheStyle();
  }
  
  /**
   * get whether this is a word wrap dialog
   * 
   * @return boolean 
   */
  public boolean getWordWrap() {
    return wordWrap;
  }
  
  /**
   * set this dialog into word wrap mode
   */
  public void setWordWrap(boolean wordWrap) { 
    this.wordWrap=wordWrap;
  }
  
  /**
   * set this dialog to be modeless or application modal
   */
  public void setModeless( boolean modeless ){
    // getModeless relies on SWT.NONE standing for modeless.
    modeStyle = modeless ? SWT.NONE : SWT.APPLICATION_MODAL;
    setTheStyle();
  }

  public boolean getModeless() {
    return (modeStyle == SWT.NONE);
  }

  protected void setTheStyle() {
    // Both variants keep title, close and border. Resizable adds only SWT.RESIZE.
    if(resizable)
      setShellStyle( SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.RESIZE | modeStyle );
    else
      setShellStyle( SWT.TITLE | SWT.CLOSE | SWT.BORDER | modeStyle);    
  }
}
