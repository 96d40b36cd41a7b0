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
 * A general purpose dialog to ask the user for some text along with a style class.
 */
public class MultiLineTextWithStyleDialog extends Dialog {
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
	protected String value = ""; //$NON-NLS-1$
	/**
	 * Null after Cancel, or when no initial class was given.
	 */
	protected String styleClass = ""; //$NON-NLS-1$
  
  protected IInputValidator validator = null;

	/**
	 * Ok button widget.
	 */
	protected Button okButton = null;

	/**
	 * Input text widget.
	 */
	protected Text text = null;
  
  protected StyleCombo combo = null;
  
  protected Label errorMessageLabel = null;
  
  protected boolean resizable = true;
  
  protected boolean wordWrap = false;

  protected String project = null;

  /**
   * Replaced by "tabletext" whenever the constructor receives null.
   */
  protected String styleType = "tabletext";

  protected String stylePath = null;

	/**
	 * Creates an input dialog with OK and Cancel buttons. Note that the dialog
	 * will have no visual representation (no widgets) until it is told to open.
	 * <p>
	 * Note that the <code>open</code> method blocks for input dialogs.
	 * </p>
	 *
	 * @param parentShell the parent shell, or <code>null</code> to create a top-level shell
	 * @param dialogTitle the dialog title, or <code>null</code> if none
	 * @param dialogMessage the dialog message, or <code>null</code> if none
	 * @param initialValue the initial input value, or <code>null</code> if none (equivalent to the empty string)
   * @param styleClassValue the initial style class, or <code>null</code> if none
	 * @param project the current active project in the designer
   * 
   */
	public MultiLineTextWithStyleDialog(Shell parentShell, String dialogTitle,
			String dialogMessage, String initialValue, String styleClassValue, String project) {
		this(parentShell, dialogTitle, dialogMessage, initialValue, styleClassValue, project, (IInputValidator) null);
	}

	/**
	 * Creates an input dialog with OK and Cancel buttons. Note that the dialog
	 * will have no visual representation (no widgets) until it is told to open.
	 * <p>
	 * Note that the <code>open</code> method blocks for input dialogs.
	 * </p>
	 *
	 * @param parentShell the parent shell, or <code>null</code> to create a top-level shell
	 * @param dialogTitle the dialog title, or <code>null</code> if none
	 * @param dialogMessage the dialog message, or <code>null</code> if none
	 * @param initialValue the initial input value, or <code>null</code> if none (equivalent to the empty string)
   * @param styleClassValue the initial style class, or <code>null</code> if none
	 * @param project the current active project in the designer
   * @param validator the input validator, or <code>null</code> if none
	 */
	public MultiLineTextWithStyleDialog(Shell parentShell, String dialogTitle,
			String dialogMessage, String initialValue, String styleClassValue, String project,
			IInputValidator validator) {

    this(parentShell, dialogTitle, dialogMessage, initialValue,
        styleClassValue, project, validator, null, null);

	}
  
  /** Constructor that takes style information
   *  @param styleType The type of style (class) in which to show
   *  @param stylePath The path where to put the new style
   */
  public MultiLineTextWithStyleDialog(Shell parentShell, String dialogTitle,
			String dialogMessage, String initialValue, String styleClassValue, String project,
			IInputValidator validator, String styleType, String stylePath) {

		super(parentShell);
		title = dialogTitle;
    this.project = project;
    // A null style type falls back to "tabletext"; stylePath may stay null.
    this.styleType = styleType == null? "tabletext": styleType;
    this.stylePath = stylePath;

		message = dialogMessage;
		// Null initial text is held as the empty string.
		if (initialValue == null) {
			value = ""; //$NON-NLS-1$
		} else {
			value = initialValue;
		}
    // May stay null; the combo then keeps its own initial selection.
    styleClass = styleClassValue;
		this.validator = validator;
    
	}

	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// OK stores the trimmed text and the chosen class. Cancel nulls both, so a null
			// getText means the user cancelled.
			value = text.getText().trim();
      styleClass = combo.getText();
		} else {
			value = null;
      styleClass = null;
		}
		// Values are read before the superclass closes the dialog and disposes the widgets.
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
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
    
    //Load up the style class with its value and set the focus
    if (styleClass != null)
      combo.setText(styleClass);
    
		//do this here because setting the text will set enablement on the ok
		// button
		text.setFocus();
		// The buttons exist by now. If a validator is set, filling the text runs validateInput,
		// which needs okButton.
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
			GridData data = new GridData(GridData.FILL_HORIZONTAL
					| GridData.VERTICAL_ALIGN_CENTER);
			data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
			label.setLayoutData(data);
			label.setFont(parent.getFont());
		}
    
    // Horizontal scrolling is always on. Wrapping depends on wordWrap, which is read only here, so
    // it must be set before open.
    int style = SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.LEFT;
    if (wordWrap)
      style = style | SWT.WRAP;
		text = new Text(composite, style);
		GridData data = new GridData(GridData.FILL_BOTH);
    // Starts five lines tall, for example 75 pixels at a 15 pixel line height.
    data.heightHint = text.getLineHeight() * 5;
		text.setLayoutData(data);
    // The error label exists only when there is a validator, and validateInput writes to it.
    if (validator != null) {
      text.addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent event) {
          validateInput();
        }
      });

      errorMessageLabel = new Label(composite, SWT.NONE);
      errorMessageLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      errorMessageLabel.setFont(parent.getFont());
    }
    // The combo offers the single style type and sits below the text field.
    combo = new StyleCombo(composite, SWT.DROP_DOWN | SWT.READ_ONLY, new String[] {styleType}, project, stylePath);
    GridData comboData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_END);
    comboData.grabExcessHorizontalSpace = true;
    combo.setLayoutData(comboData);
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
	public String getText() {
		return value;
	}
 
  /**
	 * Returns the style class selected 
	 * 
	 * @return the style class
	 */
	public String getStyleClass() {
		return styleClass;
	}
  
  public void setTextLimit(int limit) {
    // The text field exists only after the dialog area is created, so this works only once the
    // dialog is open.
    text.setTextLimit(limit);
  }
  
 	/**
	 * Validates the input.
	 * <p>
	 * The default implementation of this framework method delegates the request
	 * to the supplied input validator object; if it finds the input invalid,
	 * the error message is displayed in the dialog's message label. This hook
	 * method is called whenever the text changes in the input field.
	 * </p>
	 */
	protected void validateInput() {
    // A null result from the validator means the input is valid.
    String errorMessage = null;
    if (validator != null) {
      errorMessage = validator.isValid(text.getText());
    }
    // important not to treat "" (blank error) the same as null
    // (no error)
    errorMessageLabel.setText(errorMessage == null ? "" : errorMessage); //$NON-NLS-1$
    // OK stays disabled while any error text, even an empty one, is returned.
    okButton.setEnabled(errorMessage == null);
    // Forces the new message to paint at once.
    errorMessageLabel.getParent().update();
	}
  
  public boolean getResizable() {
    return resizable;
  }
  
  /**
   * Shell style takes effect only if set before open; both variants are application modal.
   */
  public void setResizable(boolean resize) {
    resizable = resize;
    if (resize)
      setShellStyle(SWT.RESIZE | SWT.APPLICATION_MODAL | 
            SWT.BORDER | SWT.TITLE | SWT.CLOSE);
    else
      setShellStyle(SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE | SWT.CLOSE);
  }
  
  public boolean getWordWrap() {
    return wordWrap;
  }
  
  public void setWordWrap(boolean wrap) {
    wordWrap = wrap;
  }

}
