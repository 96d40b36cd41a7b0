/*
 * Runs the first page of the table wizard. It collects a file name and a description, copies each
 * edit into the owning TableNewWizard, and checks the name after every change. Each time the page
 * is shown or hidden, it checks whether the project has any data sets and closes the wizard shell
 * if there are none. createControl must run before any event arrives, because handleEvent and
 * checkValues use the text fields and verifier it creates.
 */
package branorel.designer.eclipse.wizards.table;

import java.awt.Toolkit;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.designer.eclipse.wizards.DataSourceUtil;
import branorel.designer.eclipse.wizards.FileNameVerifier;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class TableStartWizardPage extends AbstractDesignerWizardPage implements Listener, KeyListener {
	// model
	private boolean hasData = false;

	// ui
	private Text fileNameText = null;
	private Text descriptionText = null;
	private FileNameVerifier fileNameVerifier = null;

	private String projectName;

	public TableStartWizardPage(String projectName) {
		super("Start Page");
		this.projectName = projectName;
		setTitle(DesignerResources.format("TableNewWizardPage.title", new String[] { DesignerResources.getString("TableNewWizardPage.start") }));
		// A null project name is shown as "current" in the page description.
		setDescription(DesignerResources.format("TableNewWizardPage.startDescription", new String[] { projectName == null ? "current" : projectName }));
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The check runs after super.setVisible on every call, whether the page is being shown or
		// hidden, because the visible argument is never tested.
		hasData = DataSourceUtil.projectHasData(projectName);
		if (!hasData) {
			MessageDialog.openError(
					getShell(),
					"Data Error",
					"You must create a Named Data Set (NDS) using the data wizard prior to creating a table template.  There are currently no Named Data Set (NDS) files available in this project.");
			// Closing the shell closes the whole wizard dialog, so the user never reaches the
			// fields while the project has no data sets.
			getShell().close();
			return;
		}

	} // end method setVisible

	public void createControl(Composite parent) {
		Composite c1 = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		c1.setLayout(layout);
		Composite firstColumn = new Composite(c1, SWT.NONE);
		Composite createContainer = new Composite(c1, SWT.NONE);

		GridLayout columnsLayout = new GridLayout();
		GridData data = new GridData();
		data.widthHint = 400;
		firstColumn.setLayout(columnsLayout);
		columnsLayout.numColumns = 1;
		columnsLayout.verticalSpacing = 9;
		Label l = new Label(firstColumn, SWT.WRAP | SWT.READ_ONLY);
		l.setLayoutData(data);
		l.setText(DesignerResources.format("TableNewWizardPage.detailStartDescription", new String[] { projectName }));

		createContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout createLayout = new GridLayout();
		createLayout.numColumns = 2;
		createLayout.verticalSpacing = 9;
		createContainer.setLayout(createLayout);

		// File Name
		l = new Label(createContainer, SWT.NONE);
		l.setText(DesignerResources.getString("TableStartWizardPage.filename"));
		l.setForeground(DesignerResources.getColor("wizard.incomplete"));

		fileNameText = new Text(createContainer, SWT.BORDER);
		GridData textLayoutData = new GridData();
		textLayoutData.widthHint = 150;
		fileNameText.setLayoutData(textLayoutData);
		// The verifier is given the file-name label; checkValues later asks it through isValid
		// whether the typed name passed.
		fileNameVerifier = new FileNameVerifier(l);
		fileNameText.addVerifyListener(fileNameVerifier);
		// This page also listens for key presses so that keyPressed can block '.' before it
		// reaches the text.
		fileNameText.addKeyListener(this);

		// Description
		l = new Label(createContainer, SWT.NONE);
		l.setText(DesignerResources.getString("TableStartWizardPage.description"));
		descriptionText = new Text(createContainer, SWT.BORDER);
		GridData textLayoutData2 = new GridData();
		textLayoutData2.widthHint = 350;
		descriptionText.setLayoutData(textLayoutData2);

		addListeners();
		setControl(c1);
	} // end method createControl

	private void addListeners() {
		// Modify listeners are added only after both text fields exist, since handleEvent compares
		// the event source against both of them.
		fileNameText.addListener(SWT.Modify, this);
		descriptionText.addListener(SWT.Modify, this);
	}

	public void handleEvent(Event event) {
		Widget source = event.widget;
		// The cast requires this page to belong to a TableNewWizard; under any other wizard it
		// throws ClassCastException.
		TableNewWizard wizard = (TableNewWizard) getWizard();
		if (source == fileNameText) {
			wizard.setFileName(fileNameText.getText());
		} else if (source == descriptionText) {
			wizard.setTableDescription(descriptionText.getText());
		}
		checkValues();
	} // end method handleEvent

	/**
	 * Checks to see if the all required fields are completed. 
	 */
	protected void checkValues() {
		String messageToSet = null;

		// check to see if all values are valid
		TableNewWizard wizard = (TableNewWizard) getWizard();
		// A null or empty name fails here without setting a message, so the page stays blocked but
		// shows no error text.
		isGood = (wizard.getFileName() != null) && (wizard.getFileName().length() > 0);
		String fileName = null;
		if (isGood) {
			// The extension is appended here, so a name of "sales" is checked and reported as
			// "sales.tbl".
			fileName = wizard.getFileName() + ".tbl";
			isGood = fileNameVerifier.isValid();
			if (!isGood) {
				messageToSet = DesignerResources.format("FileInvalid", fileName);
			}
		}
		// The project is searched for an existing file only when the name is non-empty and the
		// verifier accepted it.
		if (isGood && Util.doesFileExistInProject(projectName, wizard.buildPath(fileName))) {
			messageToSet = DesignerResources.format("FileExists", new String[] { "table", fileName });
			isGood = false;
		}

		// set the message and isPageComplete
		setErrorMessage(messageToSet);
		((TableNewWizard) getWizard()).setCanFinish(false);
		getWizard().getContainer().updateButtons();

	} // end method checkValues

	public void saveDataToModel() {
	} // end method saveDataToModel

	/**
	 * Used to prevent characters that aren't supported from being typed into the file name field.
	 */
	public void keyPressed(KeyEvent keyEvent) {
		// A '.' is rejected with a beep because checkValues adds the ".tbl" extension itself, so a
		// typed extension is never needed.
		switch (keyEvent.keyCode) {
			case '.' :
				keyEvent.doit = false;
				Toolkit.getDefaultToolkit().beep();
				break;
		}
	} // end method keyPressed

	public void keyReleased(KeyEvent keyEvent) {
	} // end method keyReleased

} // end class TableStartWizardPage
