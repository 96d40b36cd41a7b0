package branorel.designer.eclipse.wizards.archive;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * The main(only) page of the export wizard. This page allows the user to specify
 * the project to export and the destination directory of the export archive.
 */
public class ExportProjectArchiveWizardMainPage extends WizardPage implements Listener {

    /** The width of the directory field */
	protected static final int SIZING_TEXT_FIELD_WIDTH = 415;

	/** Filtered files */
	protected final static String[] filteredFiles = DesignerResources.getStringArray("ResourceNavigator.filters");

	/** Designer page extensions */
	protected final static String[] pglExtensions = DesignerResources.getStringArray("fileextensions.page");

	//The widgets for the wizard page

	/** Wizard description label */
	protected Label descriptionLabel = null;

	/** Projects label */
	protected Label projectsLabel = null;

	/** Projects combo */
	protected Combo projectsCombo = null;

	/** Directory label */
	protected Label dirLabel = null;

	/** Directory text box */
	protected Combo dirText = null;

	/** Browse button */
	protected Button containerBrowseButton = null;

	/** Perform replacement button */
	protected Button performReplacements = null;

	/** Storage for replacements */
	protected Vector replacements = null;

	/** Current project */
	protected String currentProject = null;

	/** Specifies wether the page is valid or not */
	protected boolean isGood = false;
	/**
	 * Create a new page with the given name.
	 * @param pageName java.lang.String
	 */
	public ExportProjectArchiveWizardMainPage(String pageName) {
		super(pageName);
		setTitle(DesignerResources.getString("ExportProjectArchiveWizardMainPage.title"));
		setDescription(DesignerResources.getString("ExportProjectArchiveWizardMainPage.description"));
	}
	/**
	 * Create a new page with the given name and current project.
	 * @param pageName java.lang.String
	 */
	public ExportProjectArchiveWizardMainPage(String pageName, String name) {
		this(pageName);
		currentProject = name;
	}
	/**
	 * Create a new page with the given name, title and image descriptor.
	 * @param pageName java.lang.String
	 * @param title java.lang.String
	 * @param titleImage ImageDescriptor
	 */
	public ExportProjectArchiveWizardMainPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		setDescription(DesignerResources.getString("ExportProjectArchiveWizardMainPage.description"));
	}
	/**
	 * Create the JFace components for this page.
	 */
	public void createControl(Composite parent){
		GridData data = null;
		Object a,b;
		a=b=null;
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
		layout.verticalSpacing = 8;
		composite.setLayout(layout);
		data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		composite.setLayoutData(data);

		// create wizard title and messages
        descriptionLabel = new Label(composite, SWT.WRAP);
        descriptionLabel.setText(DesignerResources.getString("ExportProjectArchiveWizardMainPage.detail.label"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        data.widthHint = SIZING_TEXT_FIELD_WIDTH;
        data.horizontalIndent = 5;
        descriptionLabel.setLayoutData(data);


		// create a group to place the rest of the components
		Composite dataPanel = new Composite(composite, SWT.NULL);
		GridLayout dataLayout = new GridLayout();
		dataLayout.numColumns = 3;
        dataLayout.marginHeight = 0;
		dataPanel.setLayout(dataLayout);
		dataPanel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL));

		// add components

		projectsLabel = new Label(dataPanel, SWT.NULL);
		projectsLabel.setText(DesignerResources.getString("ExportProjectArchiveWizardMainPage.projectsLabel.label"));
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		projectsLabel.setLayoutData(data);

		projectsCombo = new Combo(dataPanel,SWT.BORDER|SWT.READ_ONLY);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		data.horizontalSpan = 2;
		projectsCombo.setLayoutData(data);
		// The combo is read-only, so only names from this list can ever be selected.
		if (Util.getProjects()!=null)
			projectsCombo.setItems(Util.getProjects());
		// On a read-only combo, setText selects only a name already in the list; otherwise the
		// selection index stays -1 and getSelectedProject returns "".
		if (currentProject!=null)
			projectsCombo.setText(currentProject);
		// Registered after the preselection, since a Modify event here would run checkValues
		// before dirLabel and dirText exist.
		projectsCombo.addListener(SWT.Modify,this);

		dirLabel = new Label(dataPanel, SWT.NULL);
		dirLabel.setText(DesignerResources.getString("ExportProjectArchiveWizardMainPage.dirLabel.label"));
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		dirLabel.setLayoutData(data);

		dirText = new Combo(dataPanel,SWT.BORDER|SWT.DROP_DOWN);
		dirText.addListener(SWT.Modify,this);
		data = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
		dirText.setLayoutData(data);
		String[] dirValues = DesignerResources.getStringArray("ExportProjectArchiveWizardMainPage.dirText.values");
		if (dirValues!=null)
			dirText.setItems(dirValues);
		if (DesignerResources.getString("ExportProjectArchiveWizardMainPage.dirText.value")!=null)
			dirText.setText(DesignerResources.getString("ExportProjectArchiveWizardMainPage.dirText.value"));

        containerBrowseButton = new Button(dataPanel, SWT.PUSH);
		containerBrowseButton.setText(DesignerResources.getString("ExportProjectArchiveWizardMainPage.browseLabel.label"));
		containerBrowseButton.addListener(SWT.Selection, this);
		data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		containerBrowseButton.setLayoutData(data);

		// Empty cell in the first of three columns so the replacements button lines up under the
		// directory field.
		new Label(dataPanel,SWT.NULL);

		performReplacements = new Button(dataPanel, SWT.PUSH);
		performReplacements.setText(DesignerResources.getString("ExportProjectArchiveWizardMainPage.performReplacements.label"));
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		data.horizontalSpan = 2;
		performReplacements.setLayoutData(data);
		performReplacements.addListener(SWT.Selection, this);

		// Validate once so isGood and the page message match the preset directory and project
		// before first display.
		checkValues();

		setControl(composite);
	}
	/**
	 * Handles events for the page.
	 */
	public void handleEvent(Event event){
		Widget source = event.widget;
		// Edits in the directory field or the project combo need only the revalidation below.
		if (source.equals(dirText))
			;
		else if (source.equals(containerBrowseButton))
			handleSourceBrowseButtonPressed();
		else if (source.equals(performReplacements))
			handleReplacementsButtonPressed();
		else if (source.equals(projectsCombo))
			;

		checkValues();
		// updateButtons asks isPageComplete again, which returns the isGood just computed.
		getWizard().getContainer().updateButtons();
	}
	/**
	 * Handles the requests to replace the specified words.
	 */
	protected void handleReplacementsButtonPressed(){

		ReplacementsEditorDialog red = new ReplacementsEditorDialog(getShell(),replacements);
		red.setResizable(true);

		// The list changes only on OK; cancelling keeps the previous one, which stays null until
		// first edited and is passed to the export as is.
		if (red.open()==Window.OK)
			replacements = red.getData();
	}
	/**
	 * Sets error and warning messages and sets appropriate icons if needed.
	 */
	protected void checkValues(){
		// The checks run in order and each one after the first is skipped once isGood is false;
		// the project check always runs.
		isGood = true;


		String errorMessage = null;
		String warningMessage = null;

		//1. Validate the directory name

		String dirName = dirText.getText().trim();
		// An empty directory marks the page incomplete without showing an error message.
		if (dirName.length() == 0){
		    dirLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));
			isGood = false;
		}

		File file = null;
		if (isGood){
			try{
				file = new File(dirName);
			}catch(Exception e){
				errorMessage = DesignerResources.getString("ExportProjectArchiveWizardMainPage.messages.invaliddirectory");
			    dirLabel.setForeground(DesignerResources.getColor("wizard.error"));
				isGood = false;
			}
		}

		if (isGood && file == null){
			errorMessage = DesignerResources.getString("ExportProjectArchiveWizardMainPage.messages.invaliddirectory");
		    dirLabel.setForeground(DesignerResources.getColor("wizard.error"));
			isGood = false;
		}

		if (isGood && !file.isDirectory()){
			errorMessage = DesignerResources.getString("ExportProjectArchiveWizardMainPage.messages.invaliddirectory");
		    dirLabel.setForeground(DesignerResources.getColor("wizard.error"));
			isGood = false;
		}

		if (isGood ){
			// Probe for write access by creating and deleting a file; only an IOException counts
			// as not writable, a false return from createNewFile does not.
			File fileTest= new File(file,"test.txt");
			try{
            	if (fileTest.createNewFile())
					fileTest.delete();
			}catch(IOException ioe)
			{
				errorMessage = DesignerResources.format("ExportProjectArchiveWizardMainPage.messages.readonlydirectory",dirText.getText().trim());
			    dirLabel.setForeground(DesignerResources.getColor("wizard.error"));
				isGood = false;
            }
		}

		//Test if file already exists
		if (isGood){
			try{
				// The destination includes the current time, so this warning fires only when a
				// file with the same stamp already exists.
				file = new File(getDestinationValue());
			}catch(Exception e){
			}
			if (file!=null && file.exists())
				warningMessage = DesignerResources.format("ExportProjectArchiveWizardMainPage.messages.archivealreadyexists",new String[]{dirName});
			}

		// The label turns back to ok even when a warning was set above.
		if (isGood)
		    dirLabel.setForeground(DesignerResources.getColor("wizard.ok"));

		//Test if a project was selected
		if (getSelectedProject().length()==0)
		{
			errorMessage = DesignerResources.getString("ExportProjectArchiveWizardMainPage.messages.noprojectchosen");
		    projectsLabel.setForeground(DesignerResources.getColor("wizard.error"));
			isGood = false;
		}
		else
			projectsLabel.setForeground(DesignerResources.getColor("wizard.ok"));
		//Show an aproppriate errorMessage


		if (isGood && warningMessage == null && errorMessage == null)
			setMessage(DesignerResources.format("ExportProjectArchiveWizardMainPage.ready",new String[]{getSelectedProject()}));
		else if (warningMessage!=null)
				setWarningMessage(warningMessage);
		else if (errorMessage != null)
			setErrorMessage(errorMessage);
	}
	/**
	 * Return the selected project name.
	 * @return the selected project name.
	 */
	public String getSelectedProject(){
		// An index of -1 means nothing is selected; the empty name is what checkValues treats as
		// no project.
		if (projectsCombo.getSelectionIndex()<0)
			return "";
		else
			return projectsCombo.getItem(projectsCombo.getSelectionIndex());
	}
	/**
	 * Handles browse requests to choose a directory to save data.
	 */
	protected void handleSourceBrowseButtonPressed(){
		DirectoryDialog dialog = new DirectoryDialog(getContainer().getShell());
		dialog.setMessage(DesignerResources.getString("ExportProjectArchiveWizardMainPage.directoryDialog.message"));
		String dirName = dialog.open();
		// The dialog returns null on cancel; blank paths are ignored. The change to dirText raises
		// Modify, which revalidates.
		if (dirName != null) {
			dirName = dirName.trim();
			if (dirName.length() > 0) {
				dirText.setText(dirName);
			}
		}
	}
	/**
	 * Sets an error message for the page
	 * @param newMessage The message
	 */
	@Override
	public void setErrorMessage(String newMessage){
		//We know it is not null.
		setMessage(newMessage, IMessageProvider.ERROR);
	}

	/**
	 * Sets an warning message for the page
	 * @param newMessage The message
	 */
	public void setWarningMessage(String newMessage){
		//We know it is not null.
		setMessage(newMessage, IMessageProvider.WARNING);
	}
	/**
	 * Returns wether the page is valid.
	 * @return boolean
	 */
	public boolean isPageComplete(){
		return isGood;
	}
	/**
	 * Cancels the operation.
	 * @return boolean
	 */
	public boolean cancel(){
		return true;
	}
	/**
	 * Carries out the operation asked for by the wizard.
	 * In this case, it is finishing the exporting process.
	 */
	public boolean finish(){

		// The directory is remembered before exporting, so it is kept even if the export fails or
		// finds nothing.
		persistDirs();
		// Refresh before collecting files so members() lists what is on disk, not a stale
		// workspace tree.
		refreshProject();
		// Get file system resources to be exported from the selected settings page
		List fileSystemResources = getSelectedResources();
		// null when the project is not found, empty when every file was filtered out; both end
		// here without exporting.
		if (fileSystemResources != null && fileSystemResources.size() > 0){
			// The null resource picks the constructor that keeps the list unpruned; the list holds
			// only files, so no entry has an ancestor in it.
			return executeExportOperation(new ExportProjectOperation(null, fileSystemResources,getDestinationValue(),replacements)); }
		else{
			MessageDialog.openInformation(getContainer().getShell(),DesignerResources.getString("Information"),DesignerResources.getString("ExportProjectOperation.noneSelected"));
			return false;
		}
	}
	/**
	 * Test if the current project is syncronized correctly with the filesystem
	 * and prompt the user to refresh in case it is not.
	 */
	protected void refreshProject(){
		IProject project = Util.getProject(getSelectedProject());
		// Refreshing is offered, not forced; a refresh failure is reported but the export still
		// goes ahead.
		if (!project.isSynchronized(IResource.DEPTH_INFINITE))
		{

			if (MessageDialog.openConfirm(getContainer().getShell(),DesignerResources.getString("ExportProjectSynchronization.sync.title"),DesignerResources.getString("ExportProjectSynchronization.sync.details")))
				try{
					project.refreshLocal(IResource.DEPTH_INFINITE,null);
				}
				catch(Exception e){
					MessageDialog.openError(getContainer().getShell(),DesignerResources.getString("ExportProjectSynchronization.refresherror.title"),DesignerResources.getString("ExportProjectSynchronization.refresherror.details"));
				}
		}
	}
	/**
	 * Stores the added directory in to the property file to be used for the
	 * next time the wizard is opened.
	 */
	protected void persistDirs(){
		// The new path is appended only when it is not already stored, e.g. ["a","b"] plus "c"
		// gives ["a","b","c"]. Matching is exact, so "/tmp" and "/tmp/" are stored separately.
		String[] values = DesignerResources.getStringArray("ExportProjectArchiveWizardMainPage.dirText.values");
		String newPath = dirText.getText().trim();
		boolean found = false;
		if (values!=null){
			for (int i=0;i<values.length;i++){
				if (values[i].equals(newPath))
					found = true;
			}
		}
		if (found)
			return;
		String[] newValues = null;
		if (values==null){
			newValues = new String[1];
			newValues[0] = newPath;
			DesignerResources.setStringArray("ExportProjectArchiveWizardMainPage.dirText.values",newValues);
		}
		else
		{
			newValues = new String[values.length+1];
			System.arraycopy(values,0,newValues,0,values.length);
			newValues[newValues.length-1] = newPath;
			DesignerResources.setStringArray("ExportProjectArchiveWizardMainPage.dirText.values",newValues);
		}

		// Reached only for a new path, so picking a stored directory does not change the saved
		// default.
		DesignerResources.setString("ExportProjectArchiveWizardMainPage.dirText.value",newPath);
	}
	/**
	 * Returns the destination file name & path.
	 * @return String
	 */
	protected String getDestinationValue(){
		String dirName = dirText.getText().trim();
		// Ensures exactly one separator before the file name.
		if (!dirName.endsWith(File.separator))
			dirName=dirName+File.separator;

		String exportExtension = DesignerResources.getString("archive.file.extension");
		String projectName=getSelectedProject();
		Date now = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(DesignerResources.getString("archive.date.format"));

		String dateLabel = sdf.format(now);

		// No separator between the parts: "/tmp" and project "Demo" give "/tmp/Demo" followed by
		// the stamp and the extension. Each call uses the current time, so checkValues and finish
		// can produce different names.
		return dirName + projectName+dateLabel+exportExtension;
	}
	/**
	 * Executes an operation.
	 */
	protected boolean executeExportOperation(ExportProjectOperation op){
		initializeOperation(op);

		try{
			// Forked so the export runs off the UI thread, cancelable so the monitor can stop it;
			// cancelling returns false and keeps the wizard open.
			getContainer().run(true, true, op);
		}catch(InterruptedException e){
			return false;
		}catch(InvocationTargetException e){
			displayErrorDialog(e.getTargetException().getMessage());
			return false;
		}

		// Any per-file error fails finish, even though the archive was completed.
		IStatus status = op.getStatus();
		if (!status.isOK())
		{
			ErrorDialog.openError(getContainer().getShell(), DesignerResources.getString("DataTransfer.exportProblems"),null,status);
			return false;
		}

		EclipsePlugin.setStatusMessage(DesignerResources.format("ExportProjectArchiveWizardMainPage.completed",op.getFileName()));
		return true;
	}
	/** Initializes the operation */
	protected void initializeOperation(ExportProjectOperation op){
		// With the root removed, archive entries are project-relative, e.g. /Demo/pages/a.pgl
		// becomes pages/a.pgl.
		op.setCreateLeadupStructure(true);
		op.setRemoveRootFromLeadupStructure(true);
	}
	/**
	 * Display an error dialog with the specified message.
	 * @param message the error message
	 */
	protected void displayErrorDialog(String message){
		MessageDialog.openError(getContainer().getShell(),DesignerResources.getString("WizardExportPage.errorDialogTitle"),message);
	}
	/**
	 * Get the selected files from the project
	 * @return List
	 */
	protected List getSelectedResources(){
		ArrayList list = null;
		IProject project = Util.getProject(getSelectedProject());
		if (project !=null)
		{
			list = new ArrayList();
			selectFolderContents(project,list);
		}

		return list;
	}
	/** Selects the files in the specified container */
	protected void selectFolderContents(IContainer folder, List elements){
		try{
			// Recursion goes into folders only; a CoreException ends the walk of this folder and
			// skips its remaining members without any report.
			IResource[] members = folder.members();
			for (int i=0;i<members.length;i++)
			{
				if (members[i].getType()==IResource.FILE)
				{
					IFile file = (IFile)members[i];
					if (!testIfStandardFilter(file))
						elements.add(file);
				}
				if (members[i].getType()==IResource.FOLDER)
					selectFolderContents((IContainer)members[i],elements);
			}
		}
		catch(CoreException e)
		{
		}
	}
	/**
	 * Determines if the specified file should be left out of the export,
	 * according to a list of filtered file names and the project file name.
	 * @return whether the file is filtered out.
	 */
	protected boolean testIfStandardFilter(IFile file){
		boolean result = false;
		for (int i=0;i<filteredFiles.length;i++)
			result = result || file.getFullPath().lastSegment().equals(filteredFiles[i]);
		// Names are compared exactly and case-sensitively against the last path segment; the
		// project file is always excluded.
		return result || file.getFullPath().lastSegment().equals(DesignerResources.getString("project.filename"));
	}
}
