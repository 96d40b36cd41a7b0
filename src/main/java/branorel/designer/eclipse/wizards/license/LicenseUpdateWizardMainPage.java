package branorel.designer.eclipse.wizards.license;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * @see WizardPage
 * @see Listener
 */
public class LicenseUpdateWizardMainPage extends WizardPage implements Listener
{
	// FIELDS //////////////////////////////////////////////////////////////////
	/** the text field to display the path of the file to import */
	protected Text fileText = null;
	/** the button used to exec the FileDialog */
	protected Button fileButton = null;
	/** the selected file, or NULL */
	protected String selectedFile = null;

// CONSTRUCT //////////////////////////////////////////////////////////////
	protected LicenseUpdateWizardMainPage(String name){
		super(name);
		setTitle(DesignerResources.getString("LicenseUpdateWizardMainPage.title"));
		setDescription(DesignerResources.getString("LicenseUpdateWizardMainPage.description"));
	}

	// EVENT METHODS ///////////////////////////////////////////////////////////
	/**
	 * @see Listener
	 */
	public void handleEvent(Event event){
		// Only the browse button changes the selection. Every event still refreshes the wizard
		// buttons so Finish follows isPageComplete.
		if(event.widget==fileButton){
			FileDialog dialog = new FileDialog(getShell(),SWT.OPEN);
			String extensions[] = DesignerResources.getStringArray("LicenseUpdateWizardMainPage.extensions");
			dialog.setFilterExtensions(extensions);
			// A cancel sets selectedFile back to null, which clears any earlier choice and marks
			// the page incomplete.
			selectedFile = dialog.open();
			// the dialog returns null when cancelled
			fileText.setText(selectedFile==null ? "" : selectedFile);
		}
		// update the wizard buttons
		getWizard().getContainer().updateButtons();
	}

	// WizardPage METHODS //////////////////////////////////////////////////////
	/**
	 * @see WizardPage
	 */
	public void createControl(Composite parent){
		// main layout
		parent.setLayout(new GridLayout());
		// detail composite for detail label
		Composite detailComposite = new Composite(parent,SWT.NONE);
		detailComposite.setLayout(new GridLayout());
		// add the detail label
		Label label = new Label(detailComposite,SWT.WRAP | SWT.SHADOW_OUT);
		GridData gridData = new GridData();
		gridData.widthHint = 400;
		label.setLayoutData(gridData);
		label.setText(DesignerResources.getString("LicenseUpdateWizardMainPage.detail"));
		// create the main composite
		Composite mainComposite = new Composite(parent,SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// There are two columns: the path field on the left and the browse button on the right.
		gridLayout.numColumns = 2;
		mainComposite.setLayout(gridLayout);
		mainComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		Point size = mainComposite.computeSize(SWT.DEFAULT,SWT.DEFAULT);
		mainComposite.setSize(size);
		// add a text field for the file path
		fileText = new Text(mainComposite,SWT.BORDER | SWT.LEFT);
		// The field is read-only, so the path can only come from the file dialog and the shown
		// text always matches selectedFile.
		fileText.setEditable(false);
		gridData = new GridData();
		gridData.widthHint = 350;
		fileText.setLayoutData(gridData);
		// add a button
		fileButton = new Button(mainComposite,SWT.PUSH);
		fileButton.setText("Browse...");
		fileButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		fileButton.addListener(SWT.Selection,this);
		// Focus goes to the button because the path field cannot be edited.
		fileButton.setFocus();
		// set the control
		setControl(mainComposite);
	}

	// ACCESSOR METHODS ////////////////////////////////////////////////////////
	/** returns the selected file */
	public String getSelectedFile(){
		// This is null until a file is chosen and again after a cancelled choice. The wizard reads
		// it in performFinish, which runs only once the page is complete.
		return selectedFile;
	}

	// WIZARDPAGE METHODS //////////////////////////////////////////////////////
	/**
	 * @see WizardPage
	 */
	public boolean isPageComplete(){
		// incomplete if no file selected
		return selectedFile!=null;
	}
}
