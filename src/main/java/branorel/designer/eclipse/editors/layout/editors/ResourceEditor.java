/*
 * Provides the base JFace dialog for editing a layout element's style and properties.
 * createDialogArea places a tab folder, fills it through addTabs, which calls the tab template
 * methods in a fixed order, and then registers modify listeners. Every change to the style or
 * error controls reruns validateInput through enableOK to switch the OK button. On OK,
 * buttonPressed copies the combo and error text into fields that the getters return after the
 * dialog closes; on Cancel those fields become null.
 */
package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 *  Base class for any editor dialog
 *  that will be used to set the appearance
 *  or set the properties of an element in
 *  a layout.
 *  <p>
 *
 *  The dialog area holds a tab folder. The
 *  first tab contains the cell style and,
 *  optionally, the error settings; the other
 *  tabs are supplied by subclasses through a
 *  series of template methods called in order.
 */

public abstract class ResourceEditor extends Dialog implements Listener {   
    /**
     * Null until createButtonsForButtonBar runs, which JFace does after the dialog area is built.
     */
    protected 	Button okButton = null;
    protected  	boolean resizable = true;
    
    protected	Composite composite = null;  
    protected	TabFolder folder = null;

    protected	String projectName = null;
        
    /**
     * Holds the style to preselect, then the result after OK; null stands for no style.
     */
    protected String cellStyle = null;      
    protected StyleCombo cellStyleCombo =
        null;
    protected	String errorText = null;
    protected	String errorStyleClass = null; 
        
	protected	StyleCombo errorStyleCombo = null;
	protected	MultiLineText errorTextText = null;    
    protected	Composite generalComposite = null;
    
    /**
     * Width in dialog units, used as the width hint of wrapping labels after conversion to pixels.
     */
    protected int getMinimumWidth() {
		return 275;
	}

    /**
     * When false, the error group is neither built nor read on OK.
     */
    protected boolean showErrorArea() {
        return true;
    }
                                        
    //------------------------------------
    //
    //      Constructor
    //
    //------------------------------------
	
    public ResourceEditor(
			Shell parentShell,
			String pp,
			String ct) {
		// The short form passes no error text or error style class.
		this(parentShell, pp,null, null, ct);
	}
	
	public ResourceEditor(
			Shell parentShell,
			String pp,
			String eT,
            String eSC,
            String ct) {
				
		super(parentShell);
			
		projectName = pp;
		errorText = eT;
        errorStyleClass = eSC;
        
        cellStyle = ct;
    }

    /**
     *  Place title
     */

    protected void configureShell(Shell shell) {
        super.configureShell(shell);
		shell.setText(DesignerResources.getString(
							"ResourceEditor.title"));    
    }
    
    //------------------------------------
    //
    //      Handle dialog completion
    //
    //------------------------------------

	/**
	 *  On OK the entered values are saved,
	 *  on Cancel they are cleared.
	 */
	
	protected void buttonPressed(int buttonId) {
        // All three results are nulled so the getters return null after Cancel.
        if (buttonId == CANCEL) {
            //Cancelled
            errorStyleClass = null;
            errorText = null;
            cellStyle = null;

        } else if (buttonId == OK) {
            //OK pressed - an undefined cell style is stored as null
            
            cellStyle = 
                cellStyleCombo.getText().equals("Undefined") ? null :
                    cellStyleCombo.getText();
            
            // Error values are read only when the area is shown and the control exists; otherwise
            // the constructor values remain.
            if(showErrorArea()) {
                if(errorTextText != null) {
                    errorText = errorTextText.getText();
                }
                if(errorStyleCombo != null) {
                    errorStyleClass = errorStyleCombo.getText();
                }                
            }
    	}
		super.buttonPressed(buttonId);
	}

    /**
     * The null check is needed because createDialogArea calls this before the button bar exists;
     * createButtonsForButtonBar calls it again once okButton is set.
     */
    protected void enableOK() {
        boolean s = validateInput();
        if(okButton != null) {
            okButton.setEnabled(s);
        }
    }

    /**
     *  Create the OK and Cancel buttons
     */

	protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButton(
				parent, OK, 
				IDialogConstants.OK_LABEL, true);
		createButton(
                parent, CANCEL, 
                IDialogConstants.CANCEL_LABEL, false);
		enableOK();
	}   
       
    /**
    *	Initialise all the controls used in this editor
    */

    protected Control createDialogArea(Composite parent) {
		Control recentControl = null;    
        // The JFace dialog area uses a grid layout, so the folder's GridData applies.
        composite = (Composite)super.createDialogArea(parent);
        
        folder = new TabFolder(composite,SWT.NONE);

		GridData data = new GridData(GridData.FILL_BOTH|GridData.VERTICAL_ALIGN_FILL);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		folder.setLayoutData(data);   
        
        // Order matters: the tabs create the controls that enableOK and addListeners read.
        addTabs();
        enableOK();
        addListeners();
        return composite;
    }

    /**
     *  Build the tab area
     */
    
    protected void addTabs() {
    
        // Tabs appear in the folder in the order of these calls.
        addGeneralTab();
        addAdditionalTabsBeforeVariablesTab();        
        addVariablesTab();
        addAdditionalTabsBeforeDrillDownTabs();
		addDrillDownTabs();
		addAdditionalTabsAtEnd();
    }

    //------------------------------------
    //
    //    Template methods for the tabs
    //
    //------------------------------------
    
    protected abstract void addVariablesTab();
    
    //
    //    Add the general tab with the cell style
    //    and error groups.
    //
    
    protected void addGeneralTab() {
    
        // Holds the cell style group, the error group when showErrorArea allows it, then any
        // subclass groups.
        TabItem tab = new TabItem(folder,SWT.NONE);
        tab.setText(
			DesignerResources.getString("ResourceEditor.tab.general"));
			
		generalComposite = new Composite(
				folder, SWT.NONE);
													
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		generalComposite.setLayout(gridLayout);
		GridData gD = new GridData(
				GridData.FILL_BOTH|GridData.VERTICAL_ALIGN_FILL);
		generalComposite.setLayoutData(gD);                
        
        addCellStyleGroup(generalComposite);
        if(showErrorArea()) {
            addErrorGroup(generalComposite);
        }
        addAdditionalGeneralGroups(generalComposite);
        
        tab.setControl(generalComposite);
		// Selected so the dialog opens on this tab, even though later tabs are added after it.
		folder.setSelection(new TabItem[] {tab});		    
	}

	protected abstract void addAdditionalGeneralGroups(Composite parent);
    
    protected void addCellStyleGroup(Composite parent) {
    	Text cellStyleText = null;
		Control recentControl = null;    
        
        Group group = new Group(parent, SWT.NONE);      
        group.setText(DesignerResources.getString(
            "ResourceEditor.cellStyleGroup.label"));
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        group.setLayout(gridLayout);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        group.setLayoutData(data);             
        
        Label label = new Label(group,SWT.NONE);
        label.setText(DesignerResources.getString(
            "ResourceEditor.cellStyleLabel.label"));
        data = new GridData(
				GridData.HORIZONTAL_ALIGN_BEGINNING|
				GridData.VERTICAL_ALIGN_CENTER);
				
		label.setLayoutData(data);
		label.setFont(parent.getFont());
        
        //UI Component
        int sType = StyleCombo.TABLETEXT;
        // Always uses the TABLETEXT style type, listing styles for projectName.
        cellStyleCombo =
            new StyleCombo(
                group, 
                SWT.READ_ONLY|SWT.DROP_DOWN,
                sType,
                projectName, 
                null);
                
        data = new GridData(
            GridData.HORIZONTAL_ALIGN_FILL|
            GridData.VERTICAL_ALIGN_CENTER);
            
        data.grabExcessHorizontalSpace = true;
        cellStyleCombo.setLayoutData(data);                						
        
		// Set only when a style was passed in.
		if (cellStyle != null) {
            cellStyleCombo.setText(cellStyle);
		}
    }

    public void addErrorGroup(Composite parent) {
    
        Text messageText = null;
		Control recentControl = null;    
        
        Group group = new Group(parent, SWT.NONE);
        group.setText(
			DesignerResources.getString("ResourceEditor.errorGroup.label"));
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        group.setLayout(gridLayout);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        group.setLayoutData(data);             
              
	    Label label = new Label(group,SWT.WRAP);
		label.setText(
			DesignerResources.getString("ResourceEditor.errorTextLabel.label"));
		data = 
		new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_BEGINNING);
		// The width hint makes the label wrap at getMinimumWidth dialog units instead of widening
		// the dialog.
		data.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());	
		data.grabExcessHorizontalSpace = true;				
		data.horizontalSpan = 2;
		label.setLayoutData(data);
		label.setFont(parent.getFont());

		//error text
		errorTextText = new MultiLineText(
				group, SWT.NONE, 40, 3);
		data = new GridData(
				GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_CENTER);
		data.grabExcessHorizontalSpace = true;
		data.horizontalSpan = 2;        
		errorTextText.setLayoutData(data);
		// Constructor values prefill the controls only when non-null.
		if (errorText != null) {
			errorTextText.setText(errorText);
		}		
        
        label = new Label(group,SWT.NONE);
        label.setText(
			DesignerResources.getString("ResourceEditor.errorStyleLabel.label"));
        data = new GridData(
				GridData.HORIZONTAL_ALIGN_BEGINNING|
				GridData.VERTICAL_ALIGN_CENTER);				
		label.setLayoutData(data);
		label.setFont(parent.getFont());
        
        //UI Component
        int sType = StyleCombo.TABLETEXT;
        errorStyleCombo =
            new StyleCombo(
                group, 
                SWT.READ_ONLY|SWT.DROP_DOWN,
                sType,
                projectName, 
                null);
                
        data = new GridData(
            GridData.HORIZONTAL_ALIGN_FILL|
            GridData.VERTICAL_ALIGN_CENTER);
            
        data.grabExcessHorizontalSpace = true;
        errorStyleCombo.setLayoutData(data);                						
        
		if (errorStyleClass != null) {
			errorStyleCombo.setText(errorStyleClass);
		}
    }

    protected abstract void addAdditionalTabsBeforeVariablesTab();
    protected abstract void addAdditionalTabsBeforeDrillDownTabs();
    protected abstract void addAdditionalTabsAtEnd();
    /**
     *  Template method for the drill-down tabs.
     */
    
    protected abstract void addDrillDownTabs();

	/**
	 * errorStyleCombo and errorTextText are used without a null check, so they must already exist
	 * when this runs.
	 */
	protected void addListeners() {        
        errorStyleCombo.addListener(SWT.Modify,this);
        errorTextText.addListener(SWT.Modify,this);

        cellStyleCombo.addListener(SWT.Modify,this);

    }	
    
    /**
     *  Handle modifications of the style and
     *  error fields by re-checking whether
     *  the OK button should be enabled.
     */
    
    public void handleEvent(Event event) {
        enableOK();
    }    	
    
    /**
     *  Call this method to test if each of
     *  the input fields is valid.
     *  It is used to determine whether the
     *  Ok button should be enabled or not.
     *  The default implementation requires
     *  a cell style.
     *  It is a template method that should
     *  be re-implemented by sub-classes if
     *  necessary.
     */
    
    protected boolean validateInput() {
        // Only the cell style is checked: any non-empty text, including "Undefined", enables OK,
        // and an empty combo disables it.
        boolean ok = false;
        
        if( cellStyleCombo.getText().length() > 0 ) {
            ok = true;
        }

		return ok;
	}

	public boolean getResizable() {
		 return resizable;
	}

	/**
	 * setShellStyle only affects a shell created afterwards, so this must be called before the
	 * dialog opens; resizable adds SWT.RESIZE to the modal trim.
	 */
	public void setResizable(boolean r) {
		resizable = r;
		if (resizable) {
			setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);                                     
		} else {
			 setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);               
		}
	}

    //------------------------------------
    //
    //      Returned values
    //
    //------------------------------------    
    
    public String getErrorText() {
        return errorText;
    }
    
    public String getErrorStyleClass() {
        return errorStyleClass;
    }    
    
    public String getCellStyle() {
        return cellStyle;
    }

    protected Button getOkButton() {
        return okButton;
    }    
	
    /**
     * Redraws the dialog's main composite, then resizes each given composite to its preferred
     * size; with a null array only the redraw happens.
     */
    protected class ResizeHandler implements Listener { 
        protected Composite[] composites = null; 
               
        public ResizeHandler(Composite[] composites) { 
            this.composites = composites; 
        } 

        public void handleEvent(Event e) { 
            composite.redraw(); 
            if(composites == null) {
                return;
            }
            for(int i = 0; i < composites.length; i++) {
               // With SWT.DEFAULT, computeSize returns the preferred size with no width or
               // height constraint.
               composites[i].setSize(composites[i].computeSize(SWT.DEFAULT,SWT.DEFAULT));
               // layout(true) discards cached child sizes so the children are laid out afresh at
               // the new size.
               composites[i].layout(true);
            }
        } 
    }		   
}
