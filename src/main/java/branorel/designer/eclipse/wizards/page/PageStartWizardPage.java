/*
 * Collects the new page's name and optional description for PageNewWizard and decides whether the
 * wizard may finish. Text typed into the name field passes three checks. A key listener refuses
 * the period, and the inner verifier refuses text that is not a valid directory name or that
 * starts with '.', '-' or '_'. modifyText then copies accepted text into the wizard. After each
 * change, checkValues requires a non-empty, verified name whose .pgl file is not already in the
 * project, then sets the error message and enables Finish. The page has no successor, so Finish is
 * the only way forward.
 */
package branorel.designer.eclipse.wizards.page;

import chartworks.es.util.ProjectUtil;

import java.awt.Toolkit;
import java.util.Hashtable;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.designer.eclipse.wizards.FileNameVerifier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This class is responsible for collecting the Page name from the user.
 */
public class PageStartWizardPage extends AbstractDesignerWizardPage implements ModifyListener, KeyListener
{
	/**
	 * May be null, and then the description says current; it is also used for the existence check
	 * in checkValues.
	 */
	private String projectName;
	/**
	 * Created in createControl, and checkValues reads its validity, so the controls must exist
	 * before any check runs.
	 */
	private FileNameVerifier nameVerifier = null;

	// UI Elements
	private Text nameText = null;
	private Text descriptionText = null;

	public PageStartWizardPage(String projectName) {
		super("Start Page");

		this.projectName = projectName;

		setTitle("Page Resource Wizard - Start");
		String displayName = (projectName == null) ? "current" : projectName;
		setDescription("This wizard creates a new page in the " + displayName + " project.");
	}

	/**
	 * @see AbstractDesignerWizardPage#createControl
	 */
	public void createControl(Composite c) {
		Label l = null;

		// Outer composite
		Composite main = new Composite(c, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		main.setLayout(gridLayout);

		// Intro area
		Composite intro = new Composite(main, SWT.NONE);

		// Form area
		Composite form = new Composite(main, SWT.NONE);

		// Intro layout
		GridLayout layout = new GridLayout();
		GridData data = new GridData();
		// A fixed width lets the wrapping label break its lines instead of widening the dialog.
		data.widthHint = 400;

		intro.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;

		l = new Label(intro, SWT.WRAP | SWT.SHADOW_OUT);
		l.setLayoutData(data);
		l.setText(DesignerResources.format("PageNewWizard.detailStartDescription", new String[]{projectName}));

		// Form layout
		form.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 9;
		form.setLayout(layout);

		l = new Label(form, SWT.NONE);
		l.setText("Page Name:");
		// This label is handed to the name verifier below, which receives each accepted value
		// through checkValue.
		l.setForeground(DesignerResources.getColor("wizard.incomplete"));

		nameText = new Text(form, SWT.BORDER);
		data = new GridData();
		data.widthHint = 150;
		nameText.setLayoutData(data);
		nameVerifier = new FileNameVerifierEx(l);
		// The verifier runs before the text changes, so refused input never reaches modifyText.
		nameText.addVerifyListener(nameVerifier);
		nameText.addModifyListener(this);
		// The key listener blocks the period so the name carries no extension of its own;
		// checkValues appends .pgl.
		nameText.addKeyListener(this);

		l = new Label(form, SWT.NONE);
		l.setText("Description:");

		descriptionText = new Text(form, SWT.BORDER);
		data = new GridData();
		data.widthHint = 350;
		descriptionText.setLayoutData(data);
		// Description edits also run checkValues, though they never change its outcome.
		descriptionText.addModifyListener(this);

		setControl(main);
	}

	/**
	 * @see ModifyListener#modifyText
	 */
	public void modifyText(ModifyEvent e) 
	{	
		PageNewWizard wizard = (PageNewWizard) getWizard();
		Hashtable model = (Hashtable) wizard.getModel();

        if (e.getSource() == nameText) 
		{
			// The wizard holds the name without extension, and checkValues and buildPath read it
			// from there.
			wizard.setFileName(nameText.getText());
		}
		else if (e.getSource() == descriptionText && (descriptionText.getText().length() > 0)) 
		{
			// A description that is emptied again is not removed from the model, so the last
			// non-empty value remains.
			model.put("_description", descriptionText.getText());
		}

		checkValues();
	}

	/**
	 * @see AbstractDesignerWizardPage#checkValues
	 */
	protected void checkValues() 
	{		
		String errorMessage = null;

		PageNewWizard wizard = (PageNewWizard) getWizard();
        
        // An empty name gives isGood false with no error message, so the page stays quiet until
        // the user types.
        isGood = (wizard.getFileName().length() > 0);
		
		// For the name home this yields home.pgl, which is used both in messages and for the
		// existence check.
		String fileName = wizard.getFileName()+".pgl";
        
        // Check to see if the filenames are valid on the file system.
		if (isGood) {
			isGood = nameVerifier.isValid();
            if (!isGood)
                errorMessage = DesignerResources.format("FileInvalid", fileName);
          
        }

		// The project is searched only for a name that already passed, and an existing file gives
		// a FileExists error naming the page type.
		if (isGood && Util.doesFileExistInProject(projectName, wizard.buildPath(fileName))) 
        {
			errorMessage = DesignerResources.format("FileExists", new String[]{"page", fileName});
			isGood = false;
		}

		// A null message clears any error shown earlier.
		setErrorMessage(errorMessage);
		
		wizard.setCanFinish(isGood);
		// Refreshes the Finish button from the canFinish value set just above.
		getWizard().getContainer().updateButtons();
	}	

	/*
	 * Save the data from the fields to the model.
	 */
	public void saveDataToModel() {
		// Nothing to save.  No data is entered here.
	}

	/**
	 * @see AbstractDesignerWizardPage#canFlipToNextPage
	 */
	public boolean canFlipToNextPage() {
		// Next stays disabled, since the wizard has only this page.
		return false;
	}

	/**
	 * @see KeyListener#keyPressed
	 */
	public void keyPressed(KeyEvent e) {
		switch (e.keyCode) {
			// the period key is not allowed in the name
			case '.' :
				// Setting doit to false cancels the keystroke, and the beep tells the user it was
				// refused.
				e.doit = false;
				Toolkit.getDefaultToolkit().beep();
				break;
		}
	}

	/**
	 * @see KeyListener#keyReleased
	 */
	public void keyReleased(KeyEvent e) {
	}


	/**
	 * Applies directory-name rules to the name field in place of the base verification.
	 */
	class FileNameVerifierEx extends FileNameVerifier 
	{
		public FileNameVerifierEx(Label label) {
			super(label);
		}

		/**
		 * @see VerifyListener#verifyText
		 */
		public void verifyText(VerifyEvent e) 
		{	
			// Build the text for the field
			String str = combine(e);

			// Only allow empty names or names that can be directory names.
			e.doit = (str.length() == 0 || ProjectUtil.isValidDirectoryName(str));

			// Additionally, don't let the first character be one of
			// '.', '-', or '_'
			if (e.doit && (str.startsWith(".") || str.startsWith("-") || str.startsWith("_")))
				e.doit = false;

			// Refused input beeps and leaves the field unchanged; accepted text goes to the base
			// class checkValue. For example, _a is refused for its leading character, while a_
			// passes if ProjectUtil accepts it.
			if (!e.doit)
				Toolkit.getDefaultToolkit().beep();
			else
				checkValue(str);
		}
	}
}
