/*
 * Shows a modal dialog in which the user picks one project resource from a read-only drop-down,
 * filled from Util.getResourceNames for the project and filter. Combo Modify events record the
 * chosen name and enable OK once one is present. When no names come back, a message replaces the
 * combo and OK stays disabled. After closing, getFileName yields the name only if the dialog ended
 * with OK.
 */
package branorel.designer.eclipse.widgets;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.ResourceFilter;
import branorel.designer.eclipse.util.Util;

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
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class FileSelectorDialog extends Dialog implements Listener {
	
	protected final int MINIMUM_WIDTH = 400;
	
	protected Button okButton = null;
	protected String file = null;
	protected String projectName = null;
	protected Composite composite = null;
	protected Combo combo = null;
	protected ResourceFilter filter = null;
	protected String title = null;
	protected String message = null;
	protected String typeName = null;

	public FileSelectorDialog(Shell parentShell, String title, String message, String projectName, ResourceFilter filter, String typeName) {
		super(parentShell);
		
		this.title = title;
		this.message = message;
		this.projectName = projectName;
		this.filter = filter;
		this.typeName = typeName;

	}

	protected void configureShell(Shell newShell) {
		
		super.configureShell(newShell);
		if(this.title == null){
			newShell.setText(DesignerResources.getString("FileSelectorDialog.title"));
		} else {
			newShell.setText(this.title);
		}
	}
	
	/**
	 * Cancel clears the recorded name so a selection made before cancelling is not kept.
	 */
	protected void buttonPressed(int buttonId){
		if(buttonId == IDialogConstants.CANCEL_ID){
			this.file = null;
		}
		super.buttonPressed(buttonId);
	}
	
	
	//this implementation disables the "ok" button until the input is valid
	protected void createButtonsForButtonBar(Composite parent){
		
		// JFace builds the dialog area before the button bar, so this validateInput call is the
		// one that sets OK's initial state.
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		
		this.validateInput();
	}

	
	protected Control createDialogArea(Composite parent) {
		
		Layout layout = null;
		Control control = null;
		GridData gridData = null;
		String[] items = null;
		
		//general layout stuff
		composite = (Composite) super.createDialogArea(parent);
		
		//add some filled, rendered text
		Label label = new Label(composite, SWT.WRAP);
		if(this.message == null){
			label.setText(DesignerResources.format("FileSelectorDialog.message", projectName));
		} else {
			label.setText(message);
		}
		
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = convertHorizontalDLUsToPixels(300);
		label.setLayoutData(gridData);
		label.setFont(parent.getFont());
		
		//spacer
		control = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_FILL);
		gridData.grabExcessHorizontalSpace = true;
		control.setLayoutData(gridData);
		
		//body
		Composite body = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		((GridLayout)layout).numColumns = 2;
		((GridLayout)layout).marginWidth = 0;
		((GridLayout)layout).marginHeight = 0;
		((GridLayout)layout).horizontalSpacing = 5;
		body.setLayout(layout);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		body.setLayoutData(gridData);
		
		// A null result is taken to mean no matching resources, and the combo is not created.
		items = Util.getResourceNames(this.projectName, this.filter, true);
		
		if(items == null){
			
			//if there are no matching resources, tell the user
			control = new Label(body, SWT.NONE);
			((Label) control).setText(DesignerResources.format("FileSelectorDialog.noLabel.label", 
													new String[]{typeName, projectName}));
			gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_FILL);
			gridData.horizontalSpan = 2;
			control.setLayoutData(gridData);
			
		} else {
		    
			//label for combo
			control = new Label(body, SWT.NONE);
			((Label) control).setText(DesignerResources.getString("FileSelectorDialog.combLabel.label"));
	        gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_BEGINNING);
	        control.setLayoutData(gridData);
		
			//combo		
			this.combo = new Combo(body, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER | SWT.LEFT);
			gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_FILL);
			gridData.grabExcessHorizontalSpace = true;			
			this.combo.setLayoutData(gridData);
			this.combo.setItems(items);
		}
			
		this.addListeners();
		// Has no effect on first build because okButton is only created later in
		// createButtonsForButtonBar.
		this.validateInput();
		
		return composite;
	}
	
	protected void addListeners(){
		if(combo != null) this.combo.addListener(SWT.Modify, this);
	}
	
	/**
	 * OK is enabled only when a combo exists and shows non-empty text; the combo is read-only, so
	 * its text is a listed name or empty.
	 */
	protected void validateInput(){
		if(this.okButton == null) return;
		boolean enabled = false;
		if(combo != null){
			enabled = combo.getText().length() > 0;
		}
		okButton.setEnabled(enabled);
	}

	//The universal handler.
	public void handleEvent(Event event) {
		// Only combo Modify events are registered, so this records the current selection and
		// revalidates.
		if(event.widget == combo){
			this.file = combo.getText();
			this.validateInput();
		}
	}
	
	/**
	 * Returns null for any close other than OK, even if a name was picked.
	 */
	public String getFileName(){
		return getReturnCode() == OK ? this.file : null;
	}
	
	protected Button getOkButton(){
		return this.okButton;
	}

}
