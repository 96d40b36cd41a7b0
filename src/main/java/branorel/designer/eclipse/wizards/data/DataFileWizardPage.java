/*
 * Builds a wizard page for choosing a delimited flat file, checking it and saving the connection
 * settings into the wizard's Properties model. createControl builds the file group and then the
 * delimiter group, and only after both exist does it register this page as the listener for every
 * active widget. handleEvent sends each event to checkValues, updateStatus, setUseProject or the
 * verify code, depending on which widget fired. The useProject flag is shared state: it decides
 * which widget getFile reads and whether verification gets a project name.
 */
package branorel.designer.eclipse.wizards.data;

import java.io.File;
import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Wizard page allowing the user to enter file parameters to connect to a flat file.
 * 
 */
public class DataFileWizardPage extends AbstractDesignerWizardPage implements Listener {

	// Status label available to other panels to report on status of the file connection
	protected Label statusLabel = null;
	
	/** Buttons to verify the file and to display status/error messages from the verification attempt */
	protected Button verifyButton = null;
	/**
	 * Shows the text of the last verification in an information dialog or an error dialog, chosen
	 * by the verified flag.
	 */
	protected Button verifyDetailsButton = null;
	
	/** Group containing delimiter fields */
	private Group delimiterGroup = null;
	
	/** Widgets used in display/selecting a flat file */
	private Text filePathText = null;
	private Button useProjectButton = null;
	private Button useFilesystemButton = null;
	private Button browseButton = null;
	/**
	 * Set only through setUseProject, so the enabled state of the widgets always matches this
	 * flag.
	 */
	private boolean useProject = true;
	private Label projectFileLabel = null;
	private Label filesystemFileLabel = null;
	
	/** Value of verification status and messages */
	private String verifyMessage = "Not verified";
	/**
	 * Reset to false by updateStatus(false) whenever the file choice changes, so a stale result
	 * never shows as Verified.
	 */
	private boolean verified = false;
	
	/**
	 * Loaded once when the class loads and used to filter which project files appear in the combo.
	 */
	static String[] fileExtensions = DesignerResources.getStringArray("fileextensions.csv");
	
	private Combo projectFileCombo = null;
	private Text columnDelimiterText = null;
	private Text rowDelimiterText = null;

	public DataFileWizardPage() {
		super("Flat File");

		// Set page descriptions.
		setTitle(DesignerResources.getString("DataFileWizardPage.title"));
		setDescription(DesignerResources.getString("DataFileWizardPage.description"));

	}

	/**
     * Called by the wizard framework to create visual components. 
     */
	public void createControl(Composite parent) {

		Composite root = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.horizontalSpacing=10;
		layout.marginWidth=10;
		root.setLayout(layout);

		// Add file fields.
		makeFileGroup(root);
		// The delimiter group is built second, so it appears below the file group in the
		// one-column layout.
		makeParseGroup(root);

		// Must come after both builders, because addListeners uses widget fields that are null
		// until they are built.
		addListeners(this);

		setControl(root);
	}

	/**
     * Set whether the widget is visible to the user.  Use this method to
     * perform tasks that enable/disable widgets based on previous widget selections.
     * @param visible	<code>true</code> if widget is visible.
     */
    @Override
	public void setVisible(boolean visible) {		
    	super.setVisible(visible);
    	
    	if (visible) {
    		// Re-checks the page each time it is shown, so the wizard's finish flag matches the
    		// current file selection.
    		checkValues();
    	}
    }

    /**
     * Initialise the combo fields for the files.
     *
     */
	protected void initFileCombo() {
		AbstractDesignerWizard wizard = (AbstractDesignerWizard)getWizard();
		// Fills the combo with matching project files under the wizard's path, so the wizard must
		// be an AbstractDesignerWizard with its project and path already set.
		Util.populateFileTypeCombo(projectFileCombo, wizard.getProjectName(), 
				fileExtensions, null, false, true, true, wizard.getPath());
	}


	/**
	 * Make the composite group used in this wizard page to select and
	 * connect to a flat file.
	 */
	protected Composite makeFileGroup(Composite parent) {

		Group dataGroup = new Group(parent, SWT.NONE);
		dataGroup.setText("File");
		GridLayout groupLayout = new GridLayout();
		groupLayout.numColumns = 2;
		groupLayout.horizontalSpacing=10;
		groupLayout.marginWidth=10;
		dataGroup.setLayout(groupLayout);
		dataGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Add file selection radio button group
		Label fileLabel = makePageLabel(dataGroup,  SWT.NONE);
		fileLabel.setText("Source:");

		Composite fileGroup = new Composite(dataGroup, SWT.NONE);
		GridLayout fileLayout = new GridLayout();
		fileLayout.numColumns = 4;
		fileLayout.horizontalSpacing=10;
		fileLayout.marginWidth=0;
		fileGroup.setLayout(fileLayout);
		fileGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		useProjectButton = new Button(fileGroup, SWT.RADIO);
		projectFileLabel = makePageLabel(fileGroup, SWT.NONE);
		projectFileLabel.setText("Project File:");
		projectFileCombo = new Combo(fileGroup, SWT.BORDER | SWT.READ_ONLY);
		initFileCombo();		
		projectFileCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Picks the first entry. If the combo is empty, SWT ignores the out-of-range index and the
		// combo stays blank, which checkValues treats as no file.
		projectFileCombo.select(0);

		// The first row holds only radio, label and combo, so this empty label fills the fourth
		// column and the filesystem row lines up beneath it.
		makePageLabel(fileGroup, SWT.NONE);		
		useFilesystemButton = new Button(fileGroup, SWT.RADIO);
		filesystemFileLabel = makePageLabel(fileGroup, SWT.NONE);
		filesystemFileLabel.setText("Filesystem File:");
		filePathText = new Text(fileGroup, SWT.BORDER);
		filePathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		browseButton = new Button(fileGroup, SWT.FLAT);
		browseButton.setText("...");
		
		useProjectButton.setSelection(true);
		// Starts in project mode. This runs after every widget it toggles exists; calling it
		// earlier would hit null fields.
		setUseProject(true);

		Label statusText = makePageLabel(dataGroup, SWT.NONE);
		statusText.setText("File Status:");
		Composite statusGroup = new Composite(dataGroup, SWT.NONE);
		GridLayout statusLayout = new GridLayout();
		// Five columns but only three controls, so the status label and both buttons sit in a
		// single row.
		statusLayout.numColumns = 5;
		statusLayout.marginWidth=0;
		statusGroup.setLayout(statusLayout);
		statusLabel = new Label(statusGroup, SWT.NONE);
		statusLabel.setText("Not Verified");
		statusLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));

		verifyButton = new Button(statusGroup, SWT.FLAT);
		verifyButton.setText("Verify File");
		verifyDetailsButton = new Button(statusGroup, SWT.FLAT);
		verifyDetailsButton.setText("Show Details");

		return dataGroup;
	}

	protected Composite makeParseGroup(Composite parent) {

		// Make group holding parse information
		delimiterGroup = new Group(parent, SWT.NONE);
		delimiterGroup.setText("Delimiters");
		GridLayout groupLayout = new GridLayout();
		groupLayout.numColumns = 2;
		groupLayout.horizontalSpacing=10;
		groupLayout.marginWidth=10;
		delimiterGroup.setLayout(groupLayout);
		delimiterGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Add column delimiter fields.
		Label columnLabel = makePageLabel(delimiterGroup,  SWT.NONE);
		columnLabel.setText("Column Delimiter(s):");
		columnDelimiterText = new Text(delimiterGroup, SWT.BORDER);
		columnDelimiterText.setText(",");
		GridData gridData = new GridData();
		gridData.widthHint = 100;
		columnDelimiterText.setLayoutData(gridData);

		// Add row delimiter fields.
		Label rowLabel = makePageLabel(delimiterGroup,  SWT.NONE);
		rowLabel.setText("Row Delimiter(s):");
		rowDelimiterText = new Text(delimiterGroup, SWT.BORDER);
		// The default is the two typed characters backslash and n, not a newline; saveDataToModel
		// converts it through Util.unescapeChars.
		rowDelimiterText.setText("\\n");
		GridData newGridData = new GridData();
		newGridData.widthHint = 100;
		rowDelimiterText.setLayoutData(newGridData);

		return delimiterGroup;
	}


	protected void addListeners(Listener listener) {
		projectFileCombo.addListener(SWT.Modify, listener);
		filePathText.addListener(SWT.Modify, listener);
		browseButton.addListener(SWT.Selection, listener);
		useProjectButton.addListener(SWT.Selection, listener);
		useFilesystemButton.addListener(SWT.Selection, listener);
		verifyButton.addListener(SWT.Selection, listener);
		verifyDetailsButton.addListener(SWT.Selection, listener);
	}

	public void handleEvent(Event evt) {
		Widget widget = evt.widget;

		if (widget == projectFileCombo || widget == filePathText) {
			// A changed file name makes any earlier verification meaningless, so the status goes
			// back to Not Verified.
			checkValues();
			updateStatus(false);
		}

		if (widget == browseButton) {
			// User clicked on file dialog browse button.  Bring up
			// the standard file dialog.

			FileDialog dialog = new FileDialog(browseButton.getShell(), SWT.OPEN);
			dialog.open();
			// getFileName returns only the bare name, and it is empty or null when the dialog was
			// cancelled, so nothing changes in that case.
			String fileName = dialog.getFileName();
			if (fileName != null && fileName.trim().length() > 0) {
				String path = dialog.getFilterPath();

				if (path.endsWith(File.separator) == false) {
					// Joins the directory and the name with exactly one separator. For example,
					// filter path C:\data and name a.csv give C:\data\a.csv. Setting the text
					// fires Modify, which runs checkValues again.
					path = path + File.separator;
				}

				path = path + fileName;
				filePathText.setText(path);
			}
		}

		if (widget == useProjectButton) {
			setUseProject(true);
			checkValues();
			updateStatus(false);
		}
		
		if (widget == useFilesystemButton) {
			setUseProject(false);
			checkValues();
			updateStatus(false);
		}

		if (widget == verifyButton) {
			StringBuffer warning = new StringBuffer();

			String projectName = null;
			// Filesystem paths are verified with a null project name, so verifyFile gets the
			// project only in project mode.
			if (useProject) {
				projectName = ((DataNewWizard)getWizard()).getProjectName();
			}
			
			// This local verified shadows the field; updateStatus copies it into the field. The
			// warning buffer collects the messages shown later by Show Details.
			boolean verified = DataSourceUtil.verifyFile(projectName, getFile(), 
					warning, ((AbstractDesignerWizard)getWizard()).getPath().toString());
			updateStatus(verified);
			verifyMessage = warning.toString();
		}

		if (widget == verifyDetailsButton) {
			if (verified) {
				// Without a prior verify, verified is false and verifyMessage still holds its
				// initial text, so an error dialog appears.
				MessageDialog.openInformation(getShell(), "File Details", verifyMessage);
			} else {
				MessageDialog.openError(getShell(), "File Details", verifyMessage);				
			}
		}
	}


	private void updateStatus(boolean newVerified) {
		// The single place the verified field changes; the label text and colour always follow it.
		this.verified = newVerified;

		if (!verified) {
			statusLabel.setText("Not Verified");
			statusLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));
		} else {
			statusLabel.setText("Verified");
			statusLabel.setForeground(DesignerResources.getColor("wizard.ok"));        		
		}
	}
	
	/**
	 * Enables the widgets for the chosen source and disables the other set.
	 */
	public void setUseProject(boolean use) {
		useProject = use;
	
		// Based on the calls, set the widget status
		boolean useFS = !useProject;		
		browseButton.setEnabled(useFS);
		filePathText.setEnabled(useFS);
		filesystemFileLabel.setEnabled(useFS);
		
		projectFileCombo.setEnabled(useProject);
		projectFileLabel.setEnabled(useProject);
	}

	/**
	 * Returns raw widget text, which can be empty; it is not trimmed here.
	 */
	public String getFile() {

		// Base the file used by the selection in source	
		String fileName;
		
		if (useProject) {
			fileName = projectFileCombo.getText();
		} else {
			fileName = filePathText.getText();
		}

		return fileName;
	}

	@Override
	public void checkValues() {
		
		// Consider the page completed if a file is selected.
		String file = getFile();
		// A blank or whitespace-only entry counts as no file.
		if (file == null || file.trim().length() < 1) {
			isGood = false;
		} else {
			isGood = true;
		}
		
		// Update wizard about page status
    	DataNewWizard wizard = (DataNewWizard)getWizard();
   		// Calls updateButtons only when the flag actually flips, so repeated edits don't refresh
   		// the buttons every time.
   		if (wizard.canFinish()!= isGood) {
   			wizard.setCanFinish(isGood);
			getWizard().getContainer().updateButtons();
   		}
    }

	@Override
	public boolean canFlipToNextPage() {
		// Always false: there is no page after this one, and Finish is the only way to complete
		// it.
		return false;
	}
	
	@Override
	public void saveDataToModel() {
		
		// Save information in model
		Properties model = (Properties)((DataNewWizard)getWizard()).getModel();

		// Records the plugin class, the data source type and the chosen file, read in the same
		// mode as getFile.
		model.put("Class", "chartworks.es.plugin.CsvPlugIn");
		model.put("ndsType", "CSV");
		model.put("fileName", getFile());
		
		model.put("fieldDelim", columnDelimiterText.getText());
		// The column delimiter is stored as typed, while the row delimiter is unescaped, so the
		// default backslash-n text reaches the model in its converted form.
		model.put("endOfLineDelim", Util.unescapeChars(rowDelimiterText.getText()));
		// The quote character for string fields is always a double quote.
		model.put("strings", "\"");
	}

}
