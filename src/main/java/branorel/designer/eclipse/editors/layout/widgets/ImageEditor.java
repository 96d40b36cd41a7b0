package branorel.designer.eclipse.editors.layout.widgets;

import java.net.MalformedURLException;
import java.net.URL;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Image Editor is a dialog that is used to edit the image URL. 
 */
public class ImageEditor extends Dialog implements Listener  
{
	/**
	 * Measured in dialog units, not pixels; it is converted with convertHorizontalDLUsToPixels.
	 */
	protected final int MINIMUM_WIDTH = 400;

   //Type of image	
  protected static String[] imageExtensions = DesignerResources.getStringArray("fileextensions.image");

  protected Composite composite = null;

  //panel holding the style and URL controls
  protected Composite panel = null;

  //Button vars
  protected Button okButton = null;
  protected boolean resizable = true;

  //current URL
  protected String currentUrl = null;
  
  /**The project name. */
  protected String projectName = null; 
  
  protected Label cellStyleLabel = null;

  protected StyleCombo cellStyleCombo = null;

  protected String cellStyle = null;
  
  //Drop-down text box to enter a URL
  protected Combo combo  = null;
  
  protected IPath currentPath = null;

  /**
   * constructor
   * 
   * @param parentShell The parent Shell
   * @param current The current value of this Editor
   */
  public ImageEditor(Shell parentShell, String projectName, String current, String currentCellStyle, IPath path)
  {
    // Only values are stored here. The widgets are built later in createDialogArea, which reads
    // these fields.
    super(parentShell);
    currentUrl = current;
    this.projectName = projectName;
    cellStyle = currentCellStyle;
    currentPath = path;
  }
  
  /**
	 * Configures the shell to have a title
	 * 
	 * @param newShell The Shell of the dialog
	 */
  protected void configureShell(Shell newShell) 
  { 
    super.configureShell(newShell);
    newShell.setText(DesignerResources.getString("ImageEditor.d.title"));
  }
  
  /**
	 * Called when a button is pressed. To handle the OK button, get the 
   * current value from the Combo drop-down before calling buttonPressed()
	 * to process the OK button. To process the Cancel button, just call buttonPressed().
	 * 
	 * @param buttonId The id of the button that was pressed
	 */
  protected void buttonPressed(int buttonId) 
  {
    // The widgets are read here, before super.buttonPressed, because OK closes the dialog and its
    // widgets are gone afterwards. getValue and getCellStyle then return these saved fields. On
    // Cancel both keep the values passed to the constructor.
    if (buttonId == IDialogConstants.OK_ID) 
    {
      currentUrl = combo.getText();
      // The "Undefined" entry is stored as null, so getCellStyle returns null rather than that
      // label.
      cellStyle = cellStyleCombo.getText().equals("Undefined") ? null : cellStyleCombo.getText();
    }
    
    super.buttonPressed(buttonId);
  }

  /**
   * Create the button bar.
   * 
   * @param parent The parent of the button bar.
   */
  protected void createButtonsForButtonBar(Composite parent) 
  {
  	//get the layout button 
    okButton = createButton(parent, 
    	IDialogConstants.OK_ID, 
    	IDialogConstants.OK_LABEL, 
    	true);			
    createButton(parent, IDialogConstants.CANCEL_ID, 
    	IDialogConstants.CANCEL_LABEL, 
    	false);
    // JFace builds the dialog area before the button bar. This is therefore the first call that
    // finds okButton set, and it gives OK its initial enabled state from the text already in the
    // combo.
    validateInput();
  }
 
  /**
   * Creates the cell style combo and the image URL combo
   * 
   * @param parent The current composite
   */
  protected Control createDialogArea(Composite parent) 
  {
  	//layout 
  	GridLayout layout = null;
  	
    //grid data
    GridData data = null;
    //label
    Label label = null;
   
    //get a composite for the dialog
    composite = (Composite)super.createDialogArea(parent);

		//create the text area
    label = new Label(composite, SWT.WRAP);
    label.setText(DesignerResources.getString("ImageEditor.d.message"));
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = true;
		// The width hint is 400 dialog units converted to pixels, so the message wraps at a width
		// that follows the dialog font.
		data.widthHint = convertHorizontalDLUsToPixels(MINIMUM_WIDTH);
		label.setLayoutData(data);
    label.setFont(parent.getFont());
		
    //create a separator
    label = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);  
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
    data.grabExcessHorizontalSpace = true;
    label.setLayoutData(data);
    
    //create a group for this dialog
    panel = new Composite(composite, SWT.NONE);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = true;
    panel.setLayoutData(data);
    
		layout = new GridLayout();	
		// Two columns, with a label on the left and its combo on the right, for both the cell
		// style and the URL.
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 6;

		panel.setLayout(layout);
		
		cellStyleLabel = new Label(panel, SWT.NONE);
	  cellStyleLabel.setText(DesignerResources.getString("ImageEditor.cellStyleLabel.label"));		
    data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    cellStyleLabel.setLayoutData(data);
    cellStyleLabel.setFont(parent.getFont());
    
    cellStyleCombo = new StyleCombo(panel, SWT.READ_ONLY | SWT.DROP_DOWN, StyleCombo.TABLETEXT, projectName, null);
 	  data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
  	data.grabExcessHorizontalSpace = true;
  	cellStyleCombo.setLayoutData(data);
		if (cellStyle != null)
      cellStyleCombo.setText(cellStyle);

		//---------------------------------------------------------------------------
		//create the URL drop-down text box
    label = new Label(panel, SWT.NONE);
    label.setText(DesignerResources.getString("ImageEditor.d.label"));
		data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    label.setLayoutData(data);
		
		//an editable drop down so you get both a text box and a list
		combo = new Combo(panel, SWT.DROP_DOWN | SWT.BORDER);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		data.grabExcessHorizontalSpace = true;
		combo.setLayoutData(data);

		// use all image files in the project as suggestions for the drop down list
		Util.populateFileTypeCombo(combo, projectName, imageExtensions, null, 
		                      true, true, true, currentPath);
		
		//set the current value of the Combo	
		if (currentUrl != null) 
			combo.setText(currentUrl);

    addListeners();

		//force the OK button to refresh it's value based on the the text
		validateInput();
		
		return composite;
   }
   
	/**
    * Add listeners to widgets in this dialog
    */
	protected void addListeners()
	{
	  //add listeners
	  combo.addListener(SWT.Modify, this);
    cellStyleCombo.addListener(SWT.Modify, this);
	}
	
	/**
	 * Handles Events
	 * 
	 * @param e Event 
	 */
	public void handleEvent(Event e)
	{
		//if the text changes the validate
		if (e.widget == combo)
		{
			validateInput();
		}
	}
  
  protected void validateInput() 
  {
    // Skipped while okButton is null, which is the case when createDialogArea calls this method.
    if (okButton != null) 
    {
      // OK stays enabled unless the text is empty, or it starts with the HTTP or HTTPS prefix and
      // java.net.URL rejects it. Any other text, such as a project-relative path, is accepted as
      // it is.
      boolean valid = true;
      String currText = combo.getText();
      
      //check to see if the text field has data 
      if (currText.length() == 0) 
        valid = false;
       
      //if the text starts with the HTTP or HTTPS prefix, then ensure that
      //the value is a valid URL.
      if (currText.startsWith(DesignerResources.getString("HTTP_Prefix")) ||
          currText.startsWith(DesignerResources.getString("HTTPS_Prefix"))) {
        try {
          new URL(currText);
        } catch  (MalformedURLException e) 
        {
          valid = false;
        }
      }
      okButton.setEnabled(valid);
    }
  }

  public boolean getResizable()
  {
    return resizable;
  }
  
  public void setResizable(boolean resizable)
  {
    this.resizable = resizable;
    
    if (resizable)
    {
      // The shell style is read when the shell is created, so this must be called before the
      // dialog is opened to have any effect.
      setShellStyle(SWT.RESIZE | SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    }
    else
    {
      setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    }
  }

  protected Button getOkButton()
  {
    return okButton;
  }

  /**
   * retrieve the current value of this Editor
   * 
   * @return Current Value
   */
  public String getValue() 
  {
    return currentUrl;
  }

  public String getCellStyle()
  {
    return cellStyle;
  }

}
