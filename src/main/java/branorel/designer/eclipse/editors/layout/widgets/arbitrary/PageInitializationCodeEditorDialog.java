/*
 * A modal, resizable dialog edits a PageInitializationCode. It fills an OptionalCodeContentConsole
 * with copies of the code's states and adds an ajax-exclude check box and an output-location
 * combo. The code is written back only when OK is pressed, so Cancel leaves it unchanged. On OK
 * the shell's size and location are also saved, and getInitialSize and getInitialLocation reuse
 * them the next time this dialog object opens.
 */
package branorel.designer.eclipse.editors.layout.widgets.arbitrary;

import branorel.designer.eclipse.editors.layout.widgets.PageInitializationCode;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Brings up a dialog for editing Page Initialization Code
 * 
 *
 */
public class PageInitializationCodeEditorDialog 
	extends OptionalCodeEditorDialog {
	
	protected Combo outputLocation;
	protected PageInitializationCode pageInitializationCode;
	
	/**
	 * Display labels for the combo. Their positions must match
	 * PageInitializationCode.outputLocations, because the selected index is used to read the
	 * stored value from that array.
	 */
	protected static final String[] outputLocations = DesignerResources.getStringArray("PageInitializationCodeEditorDialog.outputLocations");

	/**
	 * Constructor for PageInitializationCodeEditorDialog.
	 * @param parentShell
	 * @param code
	 */
	public PageInitializationCodeEditorDialog(Shell parentShell,PageInitializationCode code) {
		super(parentShell);
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		pageInitializationCode = code;
	}
	
	protected void buttonPressed(int buttonId) {
		//set outputLocation
		if(buttonId == Dialog.OK) {
			// Copies the combo index into the matching entry of
			// PageInitializationCode.outputLocations, and the edited states and ajax flag into the
			// code object.
			pageInitializationCode.setOutputLocation(PageInitializationCode.outputLocations[outputLocation.getSelectionIndex()]);
			pageInitializationCode.setStates(console.getStates());
			pageInitializationCode.setAjaxExclude(ajaxExcludeButton.getSelection());
			
			//set the size and location so we can store them.
			theSize = getShell().getSize();
			// Saved only on OK, so a cancelled dialog does not change where the next one opens.
			theLocation = getShell().getLocation();
		}
		super.buttonPressed(buttonId);
	}

	protected Control createDialogArea(Composite parent) {
		GridData labelLayout = null;
		GridData locationLayout = null;
		
		composite = (Composite)super.createDialogArea(parent);
		
		Label messageLabel = new Label(composite,SWT.WRAP);
		messageLabel.setText(DesignerResources.getString("PageInitializationCodeEditorDialog.message"));
		labelLayout = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		labelLayout.widthHint = convertHorizontalDLUsToPixels(300);
		messageLabel.setLayoutData(labelLayout);
		messageLabel.setFont(parent.getFont());
	
		// The console edits cloned states, which is why cancelling discards edits.
		console = new OptionalCodeContentConsole(composite,SWT.NONE,cloneStates(pageInitializationCode.getStates()),DesignerResources.getString("PageInitializationCode.defaultText"));
		labelLayout = new GridData(GridData.FILL_BOTH);
		labelLayout.grabExcessHorizontalSpace = true;
		labelLayout.grabExcessVerticalSpace = true;
		labelLayout.widthHint = convertHorizontalDLUsToPixels(300);
		labelLayout.heightHint = convertHorizontalDLUsToPixels(MIN_CONSOLE_HEIGHT);
		console.setLayoutData(labelLayout);
		
		addAjaxExcludeButton(composite);
		
		outputLocation = new Combo(composite,SWT.DROP_DOWN | SWT.READ_ONLY);
		outputLocation.setItems(outputLocations);
		locationLayout = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		locationLayout.horizontalIndent = 50;
		outputLocation.setLayoutData(locationLayout);
		
		// Called after every control exists, because it sets the ajax button and the combo.
		initializeControls();
		
		return composite;
	}

	protected void initializeControls() {
		super.initializeControls(pageInitializationCode);
		
		// Selects the first entry that equals the stored output location.
		for(int i = 0;i < PageInitializationCode.outputLocations.length; i++) {
			if(PageInitializationCode.outputLocations[i].equals(pageInitializationCode.getOutputLocation())) {
				outputLocation.select(i);
				break;
			}
		}
		if(outputLocation.getSelectionIndex() < 0) {
			// If the stored value matches no entry, index 1 is selected as the default.
			outputLocation.select(1);
		}
	}
	
	protected String getDialogTitle() {
		return DesignerResources.getString("PageInitializationCodeEditorDialog.title");
	}
}
