package branorel.designer.eclipse.wizards.archive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.NewProjectValidator;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.dialogs.FileSystemElement;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.eclipse.ui.wizards.datatransfer.ImportOperation;
import org.eclipse.ui.wizards.datatransfer.SelectFilesOperation;
import org.eclipse.ui.wizards.datatransfer.ZipFileStructureProvider;

/**
 * 
 * This class implements the main page of the project archive import wizard.
 * 
 */
public class ImportProjectArchiveWizardMainPage extends WizardPage implements Listener, IOverwriteQuery {
	Label sourceLabel = null;		
	Text sourceFileText = null;					// Source file name
	Button browseButton = null;	

	Label spacerLabel = null;					// spacer

	Button overwriteButton = null;				// Overwrite check box

	/**
	 * Set only by checkValues; isPageComplete reports it, so the Finish button follows the last
	 * validation.
	 */
	boolean pageComplete = false;				// The flag indicating the result of project validation

    /**
     * Set by importResources; queryOverwrite compares paths against it.
     */
    private String projectName;					// Target project of the current import

	protected final static int SIZING_TEXT_FIELD_WIDTH = 200;

	/**
	 * Construct a new wizard page with the passed name.
	 */
	public ImportProjectArchiveWizardMainPage(String pageName) {
		super(pageName);
		setTitle(DesignerResources.getString("ImportProjectArchiveWizardMainPage.title"));
		setDescription(DesignerResources.getString("ImportProjectArchiveWizardMainPage.description"));
	}
	
	/**
	 * Construct a new wizard page with the passed name, title, and image.
	 */
	public ImportProjectArchiveWizardMainPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		setDescription(DesignerResources.getString("ImportProjectArchiveWizardMainPage.description"));
	}
	
	/**
	 * Cancel button is clicked.
	 * 
	 * @return boolean Return the validation result.
	 */
	public boolean cancel() {
		return true;
	}
	
	/**
	 * Add all controls to the page.
	 *
	 * @param parent the parent SWT control
	 */
	public void createControl(Composite parent) {
		Composite workArea = new Composite(parent, SWT.NONE);
		workArea.setLayout(new GridLayout());
		workArea.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL));
		workArea.setSize(workArea.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		createSourceGroup(workArea);
		createOverwrite(workArea);
		setControl(workArea);
	}
	
	/**
	 * Add the checkbox overwrite option control to the page.
	 *
	 * @param parent the parent SWT control
	 */
	protected void createOverwrite(Composite parent) {
		Composite overwriteGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		overwriteGroup.setLayout(layout);
		overwriteGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		overwriteButton = new Button(overwriteGroup, SWT.CHECK);
		overwriteButton.setText(DesignerResources.getString("ImportProjectArchiveWizardMainPage.overwrite.label"));
	}
	
	/**
	 * Add the source file controls to the page.
	 *
	 * @param parent the parent SWT control
	 */
	protected void createSourceGroup(Composite parent) {
		Composite sourceGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		sourceGroup.setLayout(layout);
		sourceGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		sourceLabel = new Label(sourceGroup, SWT.NONE);
		sourceLabel.setText(DesignerResources.getString("ImportProjectArchiveWizardMainPage.sourceLabel.label"));
		sourceFileText = new Text(sourceGroup, SWT.BORDER | SWT.SINGLE);
		sourceFileText.addListener(SWT.Modify, this);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = SIZING_TEXT_FIELD_WIDTH;
		sourceFileText.setLayoutData(data);

		browseButton = new Button(sourceGroup, SWT.PUSH);
		browseButton.setText(DesignerResources.getString("ImportProjectArchiveWizardMainPage.sourceBrowseButton.label"));
		browseButton.addListener(SWT.Selection, this);
		browseButton.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL));
	}
	
	/**
	 * Add the spacer control.
	 *
	 * @param parent the parent SWT control
	 */
	protected void createSpacer(Composite parent) {
		Label spacer = new Label(parent, SWT.NONE);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.BEGINNING;
		spacer.setLayoutData(data);
	}

	/**
	 * Shorthand for getting a displayable message string on
	 * program error/problems.
	 *
	 * @param message String The message that wanted to be displayed
	 */
	protected void displayErrorDialog(String message) {
		MessageDialog.openError(getContainer().getShell(), DesignerResources.getString("ImportProjectArchiveWizardMainPage.errorDialogTitle"), message);
	}

	/**
	 * This method is implemented to listen events from both input fields and
	 * the browse button.
	 * 
	 * @see Listener.handleEvent(Event)
	 */
	public void handleEvent(Event event) {
		Widget source = event.widget;

		// Edits to the file name need no extra handling; both sources fall through to the shared
		// validation below.
		if (source == sourceFileText)
			;
		else if (source == browseButton)
			handleSourceBrowseButtonPressed();

		checkValues();					// Validate all the inputs when any of them is modified.
		// Focus returns to the file name, including after the browse dialog closes.
		sourceFileText.setFocus();
		getWizard().getContainer().updateButtons();
	}
	
	/**
	 * An empty name shows the plain description but still leaves the page incomplete and the label
	 * in the error colour.
	 */
	protected void checkValues() {
		String filename = getSpecifiedSourceFileName();
		int len = filename.length();
		
		//
		// No need for more deep validation
		//
		if (len == 0) {
			setMessage(DesignerResources.getString("ImportProjectArchiveWizardMainPage.description"));
			sourceLabel.setForeground(DesignerResources.getColor("wizard.error"));
			overwriteButton.setEnabled(true);
			pageComplete = false;
			return;
		}

		if (ensureSourceIsValid()) {
			pageComplete = true;
			String projectName = getArchiveProjectName(filename);
			setMessage(DesignerResources.format("ImportProjectArchiveWizardMainPage.messages.ready", new String[] { projectName }));
			sourceLabel.setForeground(DesignerResources.getColor("wizard.ok"));
			overwriteButton.setEnabled(true);
		}
		else {
			pageComplete = false;
			setErrorMessage(DesignerResources.format("ImportProjectArchiveWizardMainPage.messages.improper", new String[] { filename }));
			overwriteButton.setEnabled(false);
			sourceLabel.setForeground(DesignerResources.getColor("wizard.error"));
		}
	}

	/**
	 * Display a wizard error message.
	 */
	public void setErrorMessage(String newMessage) {
		// Errors go through setMessage, so a later plain setMessage call replaces the error.
		setMessage(newMessage, IMessageProvider.ERROR);
	}
	
	/**
	 * Checks to see if the project with specified name does exist in the workspace
	 * 
	 * @param projectName String The project name to be processed
	 */
	protected boolean projectExists(String projectName) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(projectName).exists();
	}
	
	/**
	 * Inquires about the page complete flag.  This information is used in enabling
	 * the wizard's Ok button(Import) when the user has supplied valid/complete information.
	 */
	public boolean isPageComplete() {
		return pageComplete;
	}

	/**
	 * The source browse button has been selected.
	 */
	protected void handleSourceBrowseButtonPressed() {
		// The dialog returns null on cancel. An unchanged name is skipped, so no Modify event
		// re-runs validation.
		String fileName = queryZipFileToImport();
		if (fileName == null || fileName.equals(sourceFileText.getText()))
			return;
		else
			sourceFileText.setText(fileName);
	}
	
	/**
	 * Opens a file selection dialog so that the user can specify the source
	 * file to import from
	 *
	 * @return String The selected file name
	 * @see File
	 */
	protected String queryZipFileToImport() {
		FileDialog dialog = new FileDialog(sourceFileText.getShell(), SWT.OPEN);
		
		// Get the approperiate file filter strings
		String maskstr =  DesignerResources.getString("archive.file.mask");
		String[] arr_of_str = new String[1];
		arr_of_str[0] = maskstr;
		dialog.setFilterExtensions(arr_of_str);	
	
		String selectedPattern = sourceFileText.getText();
		// Opens the dialog in the directory of the current entry; a name without a separator
		// leaves the dialog's default location.
		int lastSeparatorIndex = selectedPattern.lastIndexOf(File.separator);
		if (lastSeparatorIndex != -1)
			dialog.setFilterPath(selectedPattern.substring(0, lastSeparatorIndex));
			
   		return dialog.open();
	}
	
	/**
	 * Get the source file object with a specified file name
	 * 
	 * @see ZipFile
	 */
	protected ZipFile getSpecifiedSourceFile() {
		// Returns null when the file cannot be opened as a zip, and moves focus to the file name.
		// The caller must close a returned file.
		try {
			return new ZipFile(getSpecifiedSourceFileName());
		} catch (ZipException e) {
		} catch (IOException e) {
		}
		sourceFileText.setFocus();
		return null;
	}
	
	/**
	 * A failed close counts as failure, which makes ensureSourceIsValid reject the source.
	 */
	protected boolean closeZipFile(ZipFile file) {
		try {
			file.close();
			return true;
		} catch (IOException e) {
			return false;
		}		
	}
	
	/**
	 * Get the file name specified by user
	 * 
	 * @return String Authentic source file name
	 */
	protected String getSpecifiedSourceFileName() {
		return sourceFileText.getText();
	}
	
	protected boolean ensureSourceIsValid() {
		//
		// !!! When any of the following steps fail, set the main page as
		//     'page not complete'(so the Ok button will be disabled) !!!
		//
		//1. Get the archive file name, which shall be:
		//   prjpath/projectName + archiveFileDate + 4-character extension
		//2. Ensure the suffix is set
		//3. Ensure the project name part can be extracted
		//4. Ensure archive date in correct format
		//5. Ensure the file opens as a zip archive
		//
		String srcfilepn = getSpecifiedSourceFileName();
		String ext = getFileExt(srcfilepn);
		if (ext == null)
			return false;
		
		String projName = getArchiveProjectName(srcfilepn);
		if (projName == null)
			return false;
		
		String fileDateStr = getArchiveDate(srcfilepn);
		if (fileDateStr == null)
			return false;
		else {
			SimpleDateFormat sdf = new SimpleDateFormat(DesignerResources.getString("archive.date.format"));
			// Parsing with a ParsePosition returns null instead of throwing; characters after the
			// parsed part are not checked.
			Date fileDateObj = sdf.parse(fileDateStr, new ParsePosition(0));
			if (fileDateObj == null)
				return false;
		}
		
		// The archive is opened only to prove it reads as a zip, then closed again.
		ZipFile srczip = getSpecifiedSourceFile(); 
		if (srczip == null)
			return false;
		else
			return closeZipFile(srczip);		
	}
	
	/**
	 * Example: a 20-character file name made of "report", a 10-character stamp and ".zip" yields
	 * characters 6 through 15. Names under 14 characters make substring throw, which returns null.
	 */
	protected String getArchiveDate(String fpn) {
		// The 10 characters in front of the 4-character extension
		try {
			String fn = getArchiveFileName(fpn);
			return fn.substring(fn.length() - 14, fn.length() - 4);
		} catch(Exception e) {
			return null;
		}
	}

	/**
	 * With the same 20-character name this returns the first 6 characters, "report". A name of
	 * exactly 14 characters gives an empty project name, not null.
	 */
	protected String getArchiveProjectName(String fpn) {
		// The file name without the date and extension suffix
		try {
			String fn = getArchiveFileName(fpn);
			return fn.substring(0, fn.length() - 14);
		} catch(Exception e) {
			return null;
		}
	}
		
	protected String getArchiveFileName(String fpn) {
		File f = new File(fpn);
		return f.getName();
	}
	
	/**
	 * Looks at the last dot of the whole path, so a dot in a directory name counts. No dot gives
	 * null; a trailing dot gives an empty string.
	 */
	protected String getFileExt(String fpn) {
		String ext = null;
		int idx = fpn.lastIndexOf(".");
		if (idx > -1)
			try {
				ext = fpn.substring(idx + 1);
			} catch (Exception e) {
				return null;
			}
		return ext;		
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard.
	 * We will create an operation and run it using wizard as execution context.
	 */
	public boolean finish() {
		String srcfpn = getSpecifiedSourceFileName();
        String projectName = getArchiveProjectName(srcfpn);
		// An existing project is a conflict only when overwrite is unchecked. Answering no keeps
		// the name and imports into the existing project; cancelling the rename dialog aborts the
		// finish.
		if (projectExists(getArchiveProjectName(getSpecifiedSourceFileName())) && !overwriteButton.getSelection()) {
        	String answer = askYesNo(DesignerResources.format("ImportProjectArchiveWizardMainPage.projectrenamequestion.message", new String[] { projectName }));
			if (answer == "YES") {
        		NewProjectValidator validator = new NewProjectValidator();
				InputDialog dlg = new InputDialog(getShell(), DesignerResources.getString("ImportProjectArchiveWizardMainPage.projectrenamedialog.title"), DesignerResources.getString("ImportProjectArchiveWizardMainPage.projectrenamedialog.message"), "", validator);
				if (dlg.open() == Window.OK)
                    projectName = dlg.getValue();
				else
					return false;
			}
		}
		
		// Finishing fails if the archive no longer opens; this handle is closed and a fresh one
		// backs the provider.
		ZipFile srcfile = getSpecifiedSourceFile();
		if (srcfile == null)
			return false;
		else
			closeZipFile(srcfile);
		ZipFileStructureProvider structureProvider = getStructureProvider(getSpecifiedSourceFile());

		List selFiles = selectFiles();
	
        // The three script locations are joined into one string, and each selected entry's path is
        // looked up as a substring of it.
        String scriptsLocations = DesignerResources.getString("designer.js.defaultRico")
						        + DesignerResources.getString("designer.js.defaultPrototype")
						        + DesignerResources.getString("designer.js.defaultUpdaters");
		
        // Leave out the default script files
        if (selFiles != null) {
	        // Iterates a copy so entries can be removed from selFiles during the loop.
	        List filesCopy = new ArrayList(selFiles);
	        for (Iterator iter = filesCopy.iterator(); iter.hasNext(); ) {
	        	FileSystemElement element = (FileSystemElement) iter.next();
	        	int indx = scriptsLocations.indexOf(element.getFileSystemObject().toString());
	        	if (indx > 0)
	        		selFiles.remove(element);
	        }
        }
        
		// No selection, or everything filtered out, imports the whole archive root.
		if (selFiles == null || selFiles.size() == 0)
			return importAllResources(projectName, structureProvider);
		else {
			List selectedResources = new ArrayList(selFiles.size());
			for (Iterator iter = selFiles.iterator(); iter.hasNext(); ) {
				FileSystemElement element = (FileSystemElement) iter.next();
				selectedResources.add(element.getFileSystemObject());
			}
			return importResources(projectName, structureProvider, selectedResources);
		}
	}
	
	protected String askYesNo(String msg) {
		return Util.askYesNo(getContainer().getShell(), msg);
	}
	
	protected boolean importAllResources(String projectName, ZipFileStructureProvider structureProvider) {
		try {
			// The target project is created or opened first, then the archive root is imported in
			// full.
			return executeImportOperation(new ImportOperation(getProjectPath(projectName), structureProvider.getRoot(), structureProvider, this));
		} catch (CoreException e) {
			displayErrorDialog(e.getMessage());
			return false;
		}
	}

  /**
   * Imports the given resources from the archive into the named project.
   *
   * @return boolean Indicates whether the operation completed.
   * @param resourcesToImport List
   */
  protected boolean importResources(String projectName, ZipFileStructureProvider provider, List resourcesToImport) {
	this.projectName = projectName;
	try {
		return executeImportOperation(new ImportOperation(getProjectPath(projectName), provider.getRoot(), provider, this, resourcesToImport));
	} catch (CoreException e) {
		displayErrorDialog(e.getMessage());
		return false;
	}
  }
  
	protected ZipFileStructureProvider getStructureProvider(final ZipFile srcfile) {
		return new ZipFileStructureProvider(srcfile) {
			/**
			 * @see org.eclipse.ui.wizards.datatransfer.IImportStructureProvider
			 */
			public String getFullPath(Object element) {
	            // Entries under a ".chart" directory lose that directory:
	            // "charts/sales.chart/sales.cdx" becomes "charts/sales.cdx". Because the test is
	            // indexOf > 0, a path starting with ".chart/" is left unchanged.
	            String path = super.getFullPath(element);
	            if(path.indexOf(".chart/") > 0) {
	            	String dirPath = path.substring(0, path.lastIndexOf('/'));
	            	dirPath = dirPath.substring(0, dirPath.lastIndexOf('/') + 1);
	            	String filePath = path.substring(path.lastIndexOf('/') + 1);
	        		return dirPath + filePath;
	            }
	            
	        	return path;
			}
			
			/**
			 * @see org.eclipse.ui.wizards.datatransfer.IImportStructureProvider
			 */
			public String getLabel(Object element) {
				// "variables.txt" is renamed after its chart directory:
				// "charts/sales.chart/variables.txt" gets the label "sales.variables". The file
				// must sit in a directory whose name contains ".chart", otherwise substring
				// throws.
				String fileName = super.getLabel(element);
				if(fileName.equals("variables.txt")) {
					String fullPath = super.getFullPath(element);
					String dirPath = fullPath.substring(0, fullPath.lastIndexOf('/'));
					int ind = dirPath.lastIndexOf("/");
					String chartName = dirPath.substring(ind > 0 ? ++ind : 0);
					chartName = chartName.substring(0, chartName.indexOf(".chart"));
					
					fileName = chartName + ".variables";
				}
				
				return fileName;
			}
			
			/**
			 * @see org.eclipse.ui.wizards.datatransfer.IImportStructureProvider
			 */
			public InputStream getContents(Object element) {
				// project.css is merged with the default style sheet, and every .cdx file gets the
				// animation setting; other entries pass through unchanged.
				String name = getLabel(element);
				InputStream content = super.getContents(element);
				if (name.equals("project.css")) {
					content = mergeProjectStyleSheet(content);
				}
				else if (name.endsWith(".cdx")) {
					content = appendBuildAnimationSetting(content);
				}
				return content;
			}
		};
	}

	private InputStream mergeProjectStyleSheet(InputStream content) {
		StringBuffer newContents = readContents(content);
		
		// The archive's rules win over default rules with the same selector; rules found only in
		// the default are added.
		String defaultProjectStyleSheet = new String(EmbeddedServer.getFileContents(DesignerResources.getString("designer.defaultStyleSheet")));
		String mergedProjectStyleSheet = mergeCSS(newContents.toString(), defaultProjectStyleSheet);			
		return  new StringBufferInputStream(mergedProjectStyleSheet);
	}

	private InputStream appendBuildAnimationSetting(InputStream content) {
		StringBuffer newContents = readContents(content);
		// Appended only when the key appears nowhere in the file, so re-importing does not add it
		// twice.
		if(newContents.indexOf("BuildAnimationEnabled") == -1) {
			newContents.append("BuildAnimationEnabled = OFF;");
		}
		return new ByteArrayInputStream(newContents.toString().getBytes());
		
	}

	/**
	 * Decodes with the platform default charset. On a read error the trace is printed and the text
	 * read so far is returned.
	 */
	private StringBuffer readContents(InputStream content) {
		StringBuffer newContents = new StringBuffer();
		try {
			InputStreamReader reader = new InputStreamReader(content);
			char buff[] = new char[4096];
			int numRead;
			while((numRead = reader.read(buff)) > 0) {
				newContents.append(buff, 0, numRead);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return newContents;
	}

	/**
	 * Returns merged CSS from two passed CSS docs. 
	 * Rules defined in oldCSS replace rules with the same selector from newCSS.
	 * NOTE:It's supposed that both CSS docs are in the same format. 
	 * @param oldCSS
	 * @param newCSS
	 * @return the merged CSS, or oldCSS if parsing fails
	 */
	 protected static String mergeCSS(String oldCSS, String newCSS){
	 	Map cssRules = new HashMap();
		Map newCssRules = new HashMap();

		StringBuffer sb = new StringBuffer();
				
		try{
			// Splitting on whole brace blocks leaves the selector text between blocks. Splitting
			// on "selector {" leaves each body with its closing brace, plus a leading piece before
			// the first selector, hence styles[n+1]. Example: "a{x}b{y}" gives selectors ["a","b"]
			// and styles ["","x}","y}"].
			String [] selectors = oldCSS.split("\\{[^\\}]*\\}");
			// This pattern consumes only dots, word characters and whitespace before the brace, so
			// both documents must write selectors in that form.
			String [] styles = oldCSS.split("[\\.\\w]*\\s*\\{");
			// Selector keys keep surrounding whitespace and newlines, so the same selector written
			// with different spacing gives two rules.
			for (int n = 0; n < selectors.length && n+1 < styles.length; n++){
				cssRules.put(selectors[n], styles[n+1]);
			}	
			
			selectors = newCSS.split("\\{[^\\}]*\\}");
			styles = newCSS.split("[\\.\\w]*\\s*\\{");
			
			for (int n = 0; n < selectors.length && n+1 < styles.length; n++){
				newCssRules.put(selectors[n], styles[n+1]);
			}	
			// Old rules overwrite new ones that share a selector.
			newCssRules.putAll(cssRules);			
					

		}catch(Exception ex){
			return oldCSS;
		}	

		// Output follows HashMap order, not source order.
		for (Iterator it = newCssRules.keySet().iterator(); it.hasNext();){
			String selector = (String)it.next();
			sb.append(selector).append('{').append(newCssRules.get(selector));
		}				
		
		return sb.toString();
	 }
	
	/**
	 * Creates the project when absent, with a comment holding the current time, then opens it. A
	 * failure to create propagates; a failure to open returns null.
	 */
	protected IPath getProjectPath(String projectName) throws CoreException {
		IPath projectPath = null;

		// Retrieve the project handle and allocate a monitor for the operation
		//
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		IProgressMonitor m = new NullProgressMonitor();
		
		if (!project.exists()) {
			try {
				// Create a new project description
				IProjectDescription desc = ResourcesPlugin.getWorkspace().newProjectDescription(projectName);
				// Stamp the project comment with the current time
				Calendar cal = Calendar.getInstance();
				Date currentTime = cal.getTime();
				DateFormat formatter = new SimpleDateFormat("MMM d, yyyy 'at' h:mm a");
				String whenstr = formatter.format(currentTime);
				String comment = DesignerResources.format("ImportProjectArchiveWizardMainPage.comment", new String[] { whenstr });
				desc.setComment(comment);
				// Create this new project
				project.create(desc, m);
			} catch(CoreException e) {
				throw e;
			}
		}

		try {
			project.open(m);
			projectPath = project.getFullPath();
		} catch(CoreException e) {
			projectPath = null;
		}			

		return projectPath;
	}

	protected boolean executeImportOperation(ImportOperation op) {
		// With overwrite checked, existing resources are replaced without asking; otherwise
		// queryOverwrite decides for each file.
		op.setOverwriteResources(overwriteButton.getSelection());
		try {
			// Runs forked and cancelable, so queryOverwrite is reached off the UI thread.
			// Cancelling gives InterruptedException and false, which keeps the wizard open.
			getContainer().run(true, true, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			displayErrorDialog(e.getTargetException().getMessage());
			return false;
		}

		IStatus status = op.getStatus();
		if (!status.isOK()) {
			ErrorDialog.openError(getContainer().getShell(), DesignerResources.getString("ImportProjectArchiveWizardMainPage.messages.importProblems"), null, status);
			return false;
		}

		EclipsePlugin.setStatusMessage(DesignerResources.getString("ImportProjectArchiveWizardMainPage.completed"));
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.IOverwriteQuery#queryOverwrite(String)
	 */
	public String queryOverwrite(String pathString) {
		// project.css and .cvsignore in the target project are always overwritten without a
		// prompt.
		if(pathString.equals(projectName + "/project.css")	|| pathString.equals(projectName + "/.cvsignore"))
			return "YES";
		
		String msg = DesignerResources.format("ImportProjectArchiveWizardMainPage.queryoverwrite.message", new String[] { pathString });
        // Button order matches ret, whose values are the IOverwriteQuery answers; closing the
        // dialog gives a negative code, treated as CANCEL.
        final MessageDialog dlg = new MessageDialog(getContainer().getShell(), DesignerResources.getString("Question"), null, msg, MessageDialog.QUESTION, new String[] { IDialogConstants.YES_LABEL, IDialogConstants.YES_TO_ALL_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.NO_TO_ALL_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
		final String[] ret = { "YES", "ALL", "NO", "NOALL", "CANCEL" };
		Display d = getControl().getDisplay();
		
		d.syncExec(new Runnable() {
			public void run() {
				dlg.open();
			}
		});
		
		return dlg.getReturnCode() < 0 ? "CANCEL" : ret[dlg.getReturnCode()];
	}

	/**
	 * This method is used to collect the list of resources to be imported from
	 * the specified ZipFile
	 *
	 * @return List -- The list of resources to be imported. When null, that 
	 *                 treat as everything to import.
	 */
	protected List selectFiles() {
		// Returns null when the archive cannot be opened or the operation is cancelled or fails;
		// finish then imports the whole archive.
		List resourcesToImport = null;
        ZipFile srcfile = getSpecifiedSourceFile(); 
        if (srcfile == null)
			return null;
        
		ZipFileStructureProvider structureProvider = getStructureProvider(srcfile);
		try {
			SelectFilesOperation op = new SelectFilesOperation(structureProvider.getRoot(), structureProvider);
			// A null extension list selects every entry.
			op.setDesiredExtensions(null);
			getContainer().run(true, true, op);
			FileSystemElement selfte = op.getResult();
			resourcesToImport = new ArrayList();
			addToSelectedResources(resourcesToImport, selfte);
		} catch (InterruptedException e) {
		} catch (InvocationTargetException e) {
			displayErrorDialog(e.getTargetException().getMessage());
		}
		
		return resourcesToImport;
	}
	
	/**
	 * Traverses the selection and adds every file in the list of folders and
	 * their subfolders to the provided collection of files.
	 *
	 * @param selectedResources List the 'must have' structure
	 * @param element FileSystemElement the concrete element which holds data
	 */
	protected void addToSelectedResources(List selectedResources, FileSystemElement element) {
		// Flattens the tree: only files are added, with subfolder contents first and then the
		// directory's own files.
		if (element.isDirectory()) {
			Object[] dirChildren = element.getFolders().getChildren(element);
			for (int index = 0; index < dirChildren.length; index++)
				addToSelectedResources(selectedResources, (FileSystemElement)dirChildren[index]);
	
			dirChildren = element.getFiles().getChildren(element);
			for (int index = 0; index < dirChildren.length; index++)
				addToSelectedResources(selectedResources, (FileSystemElement)dirChildren[index]);
		} else
			selectedResources.add(element);
	}
}
