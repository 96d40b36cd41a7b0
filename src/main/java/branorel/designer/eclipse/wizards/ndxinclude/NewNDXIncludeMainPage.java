package branorel.designer.eclipse.wizards.ndxinclude;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.designer.eclipse.wizards.FileNameVerifier;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This is the main page of the new NDX include wizard. It has in it a field for the
 * name of the new .ndxinclude file.
 */
public class NewNDXIncludeMainPage extends AbstractDesignerWizardPage implements Listener {
	/* Label that appears before the file name */
	private Label nameLabel = null;

	/* Field in which the user enters the file name. It must be unique in the project */
	private Text nameText = null;

	/* Verify the the user's entry for the name field is valid */
	private FileNameVerifier nameVerifier = null;
	private String projectName;

	/* Create a new main page for the new wizard */
	public NewNDXIncludeMainPage(String name, String projName) {
		super(name);
		projectName=projName;
		
		setTitle(DesignerResources.getString("NewNDXIncludeMainPage.title"));
		setDescription(DesignerResources
				.getString("NewNDXIncludeMainPage.description"));
	}

	/* Create and initialize all the components of main page */
	public void createControl(Composite parent) {

		parent.setLayout(new GridLayout());

		// this composite is for the description text
		Composite pictureComposite = new Composite(parent, SWT.NULL);

		pictureComposite.setLayout(new GridLayout());

		Label label = new Label(pictureComposite, SWT.WRAP | SWT.READ_ONLY);
		GridData data = new GridData();
		data.widthHint = 400;
		label.setLayoutData(data);

		label.setText(DesignerResources.getString("NewNDXIncludeMainPage.detail"));

		// this composite used for the text fields
		Composite textComposite = new Composite(parent, SWT.NULL);
		GridLayout textLayout = new GridLayout();
		textLayout.numColumns = 2;
		textComposite.setLayout(textLayout);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		textComposite.setLayoutData(data);

		textComposite.setSize(textComposite.computeSize(SWT.DEFAULT,
				SWT.DEFAULT));

		// where to get the name
		nameLabel = new Label(textComposite, SWT.NULL);

		nameLabel.setText(DesignerResources.getString("NewNDXIncludeMainPage.label"));

		// indicate error state
		nameLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));

		nameText = new Text(textComposite, SWT.SINGLE | SWT.BORDER);
		nameText.addListener(SWT.Modify, this);
		data = new GridData();
		data.widthHint = 150;
		nameText.setLayoutData(data);
		// The verifier is handed the label and later queried through isValid in checkValues, so it
		// must exist before the first checkValues call.
		nameVerifier = new FileNameVerifier(nameLabel);
		nameText.addVerifyListener(nameVerifier);

		setControl(textComposite);

		// Run once at creation so the page starts with Finish disabled and the incomplete colour,
		// since the name field is still empty.
		checkValues();
	}

	public void handleEvent(Event event) {
		// catch changes to name only. This happens almost
		// every time a key is pressed.
		if (event.widget == nameText)
			checkValues();
	}

	public boolean cancel() {
		return true;
	}

	public void saveDataToModel () {
	}
	
	protected void checkValues() {
		// Stays null when the name is empty, so an empty field shows no error text but still
		// blocks Finish.
		String description = null;
		AbstractDesignerWizard wizard = (AbstractDesignerWizard) getWizard();
		// so long as something was put in the text field for name we are
		// good...for now
		boolean isValid = getNewNDXIncludeName().length() > 0;
		String fileName = null;

		// check if the name complies with rules for file names
		if (isValid) {
			// The user types only the base name; the extension is added here, so "sales" becomes
			// sales.ndxinclude.
			fileName = getNewNDXIncludeName() + ".ndxinclude";
			isValid = nameVerifier.isValid();
			if (!isValid) {
				description = DesignerResources.format("FileInvalid", fileName);
			}
		}

		// Only reached with a name the verifier accepts; the wizard builds the path from the full
		// file name.
		if (isValid) {
			// check if there is already a file of same name
			if (Util.doesFileExistInProject(projectName, wizard.buildPath(fileName))) {
				description = DesignerResources.format("FileExists",
						new String[] { "data resource", fileName });
				isValid = false;
			}
		}

		if (!isValid) {
			setMessage(description, DialogPage.ERROR);
			nameLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));
		} else {
			setMessage(null);
			// The wizard's file name changes only on a valid entry, so it can still hold an
			// earlier valid name while the page shows an error.
			wizard.setFileName (fileName);
			nameLabel.setForeground(DesignerResources.getColor("wizard.ok"));

		}

		wizard.setCanFinish(isValid);
		// Refresh the Finish button at once, since this runs on almost every keystroke.
		getWizard().getContainer().updateButtons();
	}

	public boolean finish() {
		return true;
	}

	public String getNewNDXIncludeName() {
		// Trimmed, so a name of only spaces counts as empty.
		return nameText.getText().trim();
	}

}
