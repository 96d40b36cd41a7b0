/*
 * Exports project resources chosen on a wizard page by fetching each one's rendered bytes from
 * EmbeddedServer, at a request path that subclasses supply. The bytes may be patched, then written
 * to a directory on disk, saved into the workspace, or both. createControl builds the widgets,
 * registers this page as the only listener, fills in stored defaults and runs the first checks.
 * handleEvent then keeps the shared fields (files, exportDir, saveToFileSystem, saveToProject,
 * multipleFilesSelected) in step with the widgets and re-validates after each change.
 * isPageComplete runs checkFilename and checkValues through isGood, and finish stores the user's
 * choices before exportFiles does the work, briefly forcing multipleFilesSelected so that
 * getDestFilename names outputs after resources.
 */
package branorel.designer.eclipse.wizards.export;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.FileExtensionResourceFilter;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.FileNameVerifier;
import branorel.designer.eclipse.wizards.page.PageExportExtrasPanel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Subclasses supply the request path, whether the extras panel is shown, and the extensions used
 * to list candidate files. Every label, message and stored choice is read from DesignerResources
 * under keys that start with the page name.
 */
public  abstract class BaseExportWizardMainPage extends WizardPage implements Listener
{
    /**
     * Resources to export. Choosing an entry in projectFilesCombo replaces this with a one-element
     * array.
     */
    protected IResource[]           files       = null;
    protected boolean               isGood      = false;

    /**
     * Created only in single-file mode, so it stays null when several files are selected.
     */
    protected FileNameVerifier      fileNameVerifier = null;

    protected Label                 filenameLabel    = null;
    protected Text                  filenameField    = null;
    protected Combo                 formats          = null;

    protected PageExportExtrasPanel extrasPanel      = null;

    protected Button addToProjectCheck  = null;

    protected Combo                 dirNameCombo        = null;
    protected Button                dirBrowseButton     = null;
    protected Button                saveToFileSystemCheck = null;

    /**
     * Set only by setFiles, when more than one resource is given. It decides whether destination
     * names come from filenameField or from each resource, and it is cleared once a file is chosen
     * in the combo.
     */
    protected boolean               multipleFilesSelected = false;

    /**
     * Destination directory as typed or browsed. It is null until the directory combo fires its
     * first Modify event.
     */
    protected String                exportDir         = null;
    /**
     * Starts true to match the initial selection of saveToFileSystemCheck.
     */
    protected boolean               saveToFileSystem  = true;
    protected boolean               saveToProject     = false;

    protected IProject              project           = null;

    protected Label                 projectFilesLabel         = null;
    protected Combo                 projectFilesCombo         = null;
    /**
     * Kept in the same order as projectFilesCombo's items, so combo index i names the resource at
     * index i here.
     */
    protected ArrayList             filesForChoose            = new ArrayList();

    public BaseExportWizardMainPage(String pageName, IResource file)
    {
        super(pageName);
        // With no project given, setFiles derives one from the single resource.
        this.init(new IResource[] {file});
    }

    public BaseExportWizardMainPage(String pageName, IProject project, IResource[] files)
    {
        super(pageName);

        // Assigned before init so that setFiles keeps this project instead of taking the first
        // file's.
        this.project = project;
        this.init(files);
    }

    protected abstract String   getRequestPath(IResource file);

    protected abstract boolean displayExtrasPanel();

    protected void init(IResource[] files)
    {
        // For example, a page named "X" reads its title from the key "X.title".
        setTitle(DesignerResources.getString(getName() + ".title"));
        setDescription(DesignerResources.getString(getName() + ".description"));

        setFiles(files);
    }

    /**
     * A null array leaves both the project and the multi-file flag unchanged. An array of zero or
     * one elements does not touch the flag either.
     */
    protected void setFiles(IResource[] files)
    {
        this.files = files;
        if (files != null)
        {
            // get project from  files
            if (project == null && files.length > 0 && files[0] != null)
            {
                setProject(files[0].getProject());
            }

            if (files.length > 1)
            {
                multipleFilesSelected = true;
            }
        }
    }

    protected IResource[] getFiles()
    {
        return files;
    }

    protected void setProject(IProject project)
    {
        this.project = project;
    }

    protected IProject getProject()
    {
        return project;
    }

    protected abstract String[] getAllowedExtensions();

    public void createControl(Composite topLevelComposite)
    {
        // Build order matters: setControl comes before the listeners, and setInitialValues runs
        // after addListeners so that its setText calls fire Modify events and reach handleEvent.
        // The checks then run against the prefilled values before the buttons are refreshed.
        Composite topLevel = new Composite(topLevelComposite, SWT.NONE);
        topLevel.setLayout(new GridLayout());
        topLevel.setLayoutData(new GridData(GridData.FILL_BOTH));



    //Create main panel
        Group groupProject = new Group(topLevel, SWT.NONE);

        groupProject.setText(DesignerResources.getString(getName() + ".groupLabel.label"));
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        groupProject.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);

        groupProject.setLayoutData(gridData);

        projectFilesLabel = new Label(groupProject, SWT.NONE);
        projectFilesLabel.setText(DesignerResources.getString(getName() + ".filesLabel.label"));
        GridData filesLabelData = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING);
        projectFilesLabel.setLayoutData(filesLabelData);

        projectFilesCombo = new Combo(groupProject, SWT.BORDER | SWT.READ_ONLY);
        GridData projeccCombo = new GridData ( GridData.HORIZONTAL_ALIGN_END);
        projeccCombo.horizontalSpan =2;
        projectFilesCombo.setLayoutData(projeccCombo);
        filesForChoose.clear();
        // Candidates are the project's resources that match getAllowedExtensions, as returned by
        // Util.filterResources, and are listed by project-relative path.
        IResource[] resource = Util.filterResources(Util.getResources(project,new FileExtensionResourceFilter(getAllowedExtensions())));
        ArrayList arrayValues = new ArrayList();
        for(int i=0; i< resource.length; i++)
        {
           arrayValues.add(resource[i].getProjectRelativePath().toString());
           filesForChoose.add(resource[i]);
        }
        projectFilesCombo.setItems((String[])arrayValues.toArray(new String[arrayValues.size()]));
        // Preselect the incoming file only when exactly one was passed and it is one of the
        // candidates.
        if(files!= null && files.length ==1 && filesForChoose.contains(files[0]))
        {
            projectFilesCombo.setText(files[0].getProjectRelativePath().toString());
        }


        // Next Group
        Group groupTemp = new Group(topLevel, SWT.NONE);

        if (multipleFilesSelected)
        {
            groupTemp.setText(DesignerResources.getString(getName() + ".group.multi.label"));
        }
        else
        {
            groupTemp.setText(DesignerResources.getString(getName() + ".group.label"));
        }

        GridLayout tempGridLayout = new GridLayout();
        tempGridLayout.numColumns = 3;
        groupTemp.setLayout(tempGridLayout);
        GridData tempGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        groupTemp.setLayoutData(tempGridData);

        filenameLabel = new Label(groupTemp, SWT.NONE);
        filenameLabel.setText(DesignerResources.getString(getName() + ".filenamelabel.label"));

        filenameField = new Text(groupTemp, SWT.BORDER | SWT.SINGLE);
        GridData filenameFieldData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
        filenameField.setLayoutData(filenameFieldData);



        // In multi-file mode each output is named after its own resource, so the name field is
        // disabled and no verifier is attached.
        if (multipleFilesSelected)
        {
            filenameLabel.setEnabled(false);
            filenameField.setEnabled(false);
        }
        else
        {
            fileNameVerifier = new FileNameVerifier(filenameLabel);
            filenameField.addVerifyListener(fileNameVerifier);

            filenameLabel.setEnabled(true);
            filenameField.setEnabled(true);
        }

        // Spacer labels fill the third column of the three-column grid so that the following
        // widgets start a new row.
        Label spacerLabel = new Label(groupTemp, SWT.NONE);

        Label formatsLabel = new Label(groupTemp, SWT.NONE);
        formatsLabel.setText(DesignerResources.getString(getName() + ".formats.label"));

        formats = new Combo(groupTemp, SWT.DROP_DOWN | SWT.READ_ONLY);

        // Display labels. Their order must match the ".exportFormats.format" array, which finish
        // and getDestFilename index with the same selection index.
        String[] formatStrings = DesignerResources.getStringArray(getName() + ".exportFormats.label");
        formats.setItems(formatStrings);

        GridData formatData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
        formats.setLayoutData(formatData);

        spacerLabel = new Label(groupTemp, SWT.NONE);

        saveToFileSystemCheck = new Button(groupTemp, SWT.CHECK);
        GridData addToProjectGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        saveToFileSystemCheck.setLayoutData(addToProjectGridData);
        saveToFileSystemCheck.setText(DesignerResources.getString(getName() + ".directorylabel.label"));
        // Starts checked, in line with the saveToFileSystem default.
        saveToFileSystemCheck.setSelection(true);

        dirNameCombo = new Combo(groupTemp, SWT.BORDER | SWT.SINGLE);
        GridData dirNameData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        dirNameCombo.setLayoutData(dirNameData);

        dirBrowseButton = new Button(groupTemp, SWT.PUSH);
        dirBrowseButton.setText(DesignerResources.getString(getName() + ".directorybrowsebutton.label"));
        GridData dirBrowseButtonData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        dirBrowseButton.setLayoutData(dirBrowseButtonData);

        addToProjectCheck = new Button(groupTemp, SWT.CHECK);
        GridData addToProjectButtonData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        addToProjectCheck.setLayoutData(addToProjectButtonData);
        addToProjectCheck.setText(DesignerResources.getString(getName() + ".savetoprojectcheck.label"));

        spacerLabel = new Label(groupTemp, SWT.NONE);
        spacerLabel = new Label(groupTemp, SWT.NONE);

        // extrasPanel stays null unless the subclass asks for it, so every later use is guarded by
        // displayExtrasPanel().
        if (displayExtrasPanel())
        {
            extrasPanel = new PageExportExtrasPanel(topLevel, SWT.NONE, project);
            GridData extrasPanelData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
            extrasPanel.setLayoutData(extrasPanelData);
        }

        setControl(topLevel);

        addListeners();
        setInitialValues(formatStrings);
        checkFilename();
        checkValues();

        // Makes the container query isPageComplete now that the widgets exist.
        getWizard().getContainer().updateButtons();
    }

    /**
     * Prefills the name from the first file without its extension, so "/p/pages/home.xml" becomes
     * "home". The directory combo gets its stored history and last value, and the format gets its
     * stored value.
     */
    protected void setInitialValues(String[] formatStrings)
    {
        if (!multipleFilesSelected && files != null && files.length > 0 && files[0] != null)
        {
            String shortFilename = files[0].getFullPath().removeFileExtension().lastSegment();
            filenameField.setText(shortFilename);
        }
        String[] values = DesignerResources.getStringArray(getName() + ".dirText.values");
        if (values != null)
        {
            dirNameCombo.setItems(values);
        }

        String dirTextValue = DesignerResources.getString(getName() + ".dirText.value");
        if (dirTextValue != null)
        {
            // Because listeners are already attached, this fires Modify, and handleEvent copies
            // the text into exportDir.
            dirNameCombo.setText(DesignerResources.getString(getName() + ".dirText.value"));
        }

        String formatsValue = DesignerResources.getString(getName() + ".formats.value");
        if (formatsValue != null)
        {
            formats.setText(formatsValue);
        }
        else
        {
            // With no stored choice the first format label is used, so the label array must not be
            // empty.
            formats.setText(formatStrings[0]);
        }
    }

    /**
     * Every widget routes to handleEvent. The name field is skipped in multi-file mode because it
     * is disabled there.
     */
    protected void addListeners()
    {
        if (!multipleFilesSelected)
        {
            filenameField.addListener(SWT.Modify, this);
        }
        formats.addListener(SWT.Selection, this);
        formats.addListener(SWT.Modify, this);
        saveToFileSystemCheck.addListener(SWT.Selection, this);
        dirNameCombo.addListener(SWT.Modify, this);
        dirBrowseButton.addListener(SWT.Selection, this);
        addToProjectCheck.addListener(SWT.Selection, this);
        projectFilesCombo.addListener(SWT.Modify,this);

        if (displayExtrasPanel())
        {
            extrasPanel.addListener(SWT.Modify, this);
        }
    }
    /**
     * Returns "" when nothing is selected, which checkValues reports as "no file chosen".
     */
    public String getChoosedFile()
    {

        return  projectFilesCombo.getSelectionIndex()<0? "":projectFilesCombo.getItem( projectFilesCombo.getSelectionIndex());

    }
    /**
     * Dispatches on the source widget. Whatever branch runs, the directory checks and the button
     * refresh below follow.
     */
    public void handleEvent(Event event)
    {
        Widget widget = event.widget;
        if (widget.equals(filenameField))
        {
            checkFilename();
        }
        else if (widget.equals(formats))
        {
            if (displayExtrasPanel())
            {
                // Shows the extras variant that matches the selected format label before the name
                // and extras checks run again.
                extrasPanel.switchPanel(formats.getText());
            }

            checkFilename();
        }
        else if (widget.equals(saveToFileSystemCheck))
        {
            saveToFileSystem = saveToFileSystemCheck.getSelection();
            // Unchecking disables the directory controls, and checkValues then stops looking at
            // the directory.
            dirNameCombo.setEnabled(saveToFileSystem);
            dirBrowseButton.setEnabled(saveToFileSystem);
        }
        else if (widget.equals(dirNameCombo))
        {
            // The text is only recorded here; checkValues validates it.
            exportDir = dirNameCombo.getText();
        }
        else if (widget.equals(dirBrowseButton))
        {
            handleBrowseButtonPressed();
        }
        else if (widget.equals(addToProjectCheck))
        {
            saveToProject = addToProjectCheck.getSelection();
        }
        else if (widget.equals(extrasPanel))
        {
            checkFilename();
        }
        else if(widget.equals(projectFilesCombo))
        {  String choosedFile= getChoosedFile();
            // The field gets the file name without its folder and last extension, so
            // "charts/a.xml" becomes "a".
            filenameField.setText(new Path(choosedFile).removeFileExtension().lastSegment());
            filenameField.setEnabled(true);
            filenameLabel.setEnabled(true);
            files = new IResource[]{(IResource)filesForChoose.get(projectFilesCombo.getSelectionIndex())};
            multipleFilesSelected =false;
        }

        checkValues();

        getWizard().getContainer().updateButtons();
    }

    /**
     * The dialog opens at the current exportDir if one is set. The filter path is read back after
     * it closes, whatever button was pressed.
     */
    protected void handleBrowseButtonPressed()
    {
        DirectoryDialog   fileDialog;

        fileDialog = new DirectoryDialog(getShell(), SWT.OPEN | SWT.SINGLE);

        if (exportDir != null)
        {
            fileDialog.setFilterPath(exportDir);
        }
        fileDialog.open();

        exportDir = fileDialog.getFilterPath();
        // Setting the combo text also fires Modify, so exportDir is assigned again through
        // handleEvent.
        dirNameCombo.setText(exportDir);

        checkValues();
    }

    /**
     * Checks run in order: a chosen file is required first, then the directory, but only when
     * saving to disk. The directory must be non-empty, an existing directory and writable, and the
     * label colour shows which case failed.
     */
    protected boolean checkValues()
    {
        boolean rc = false;

        if(getChoosedFile().length()==0)
        {
            setErrorMessage(DesignerResources.getString(getName() + ".messages.nofilechosen"));
            projectFilesLabel.setForeground(DesignerResources.getColor("wizard.error"));
            return rc;

        }
         projectFilesLabel.setForeground(DesignerResources.getColor("wizard.ok"));
        if (!saveToFileSystem)
        {
            saveToFileSystemCheck.setForeground(DesignerResources.getColor("wizard.ok"));
            rc = true;
        }
        else if (exportDir != null && exportDir.length() != 0)
        {
            if (!isValidDirectory(exportDir))
            {
                setErrorMessage(DesignerResources.format(getName() + ".invaliddirectory", exportDir));
                saveToFileSystemCheck.setForeground(DesignerResources.getColor("wizard.error"));
            }
            else if (!isWritableDirectory(exportDir))
            {
                setErrorMessage(DesignerResources.format(getName() + ".readonlydirectory", exportDir));
                saveToFileSystemCheck.setForeground(DesignerResources.getColor("wizard.error"));
            }
            else
            {
                saveToFileSystemCheck.setForeground(DesignerResources.getColor("wizard.ok"));
                rc = true;
            }
        }
        else
        {
            // A null or empty directory counts as incomplete rather than invalid, so it gets a
            // different colour.
            setErrorMessage(DesignerResources.getString(getName() + ".missingdirectory"));

            saveToFileSystemCheck.setForeground(DesignerResources.getColor("wizard.incomplete"));
        }

        return rc;
    }

    /**
     * True only for a path that exists and is a directory.
     */
    protected boolean isValidDirectory(String dirname)
    {
        boolean rc = true;

        File f = new File(dirname);

        if (f.isDirectory())
        {
            rc = true;
        }
        else
        {
            rc = false;
        }

        return rc;
    }

    /**
     * Probes writability by creating "test.txt" in the directory; an IOException means it is not
     * writable. If "test.txt" already exists, createNewFile returns false, nothing is deleted, and
     * the result is still true.
     */
    protected boolean isWritableDirectory(String dirname)
    {
        boolean rc     = true;

        File    testf = new File(dirname, "test.txt");

        try
        {
            // only remove the probe file if it was created here
            if (testf.createNewFile())
            {
                testf.delete();
            }
            rc = true;
        }
        catch (IOException ioe)
        {
            rc = false;
        }

        return rc;
    }

    /**
     * In single-file mode a blank destination name stops the check early. Next, an invalid extras
     * panel blocks the page. Otherwise the message is cleared unless an overwrite warning was just
     * set, and such a warning leaves the result true, so it never blocks.
     */
    protected boolean checkFilename()
    {
        boolean rc = true;

        Object name = null;

        filenameLabel.setForeground(DesignerResources.getColor("wizard.ok"));

        if (!multipleFilesSelected)
        {
            // getDestFilename returns blank text unchanged, so length 0 here means the field is
            // empty or only whitespace.
            if (getDestFilename().length() == 0)
            {
                setErrorMessage(DesignerResources.getString(getName() + ".missingfilename"));

                filenameLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));
                rc = false;

                return rc;
            }
            else if (name != null && !fileNameVerifier.isValid())
            {
                setErrorMessage(DesignerResources.getString(getName() + ".invalidfilename"));

                filenameLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));
                rc = false;

                return rc;
            }
        }

        if (displayExtrasPanel() && !extrasPanel.isGood())
        {
            // Shown through plain setMessage, but it still makes the page incomplete.
            setMessage(extrasPanel.getErrorMessage());
            rc = false;
        }
        else
        {
            if (!willOverwriteFiles())
            {
                setMessage(null);
            }
        }

        return rc;
    }

    /**
     * Collects the targets that already exist, on disk under exportDir and in each resource's
     * parent folder, into one warning. For example, one existing disk file gives a message naming
     * its full path, while two give a single message naming the directory text. Returns true
     * exactly when a warning was set.
     */
    protected boolean willOverwriteFiles()
    {
        boolean rc = false;

        if (files == null)
        {
            return rc;
        }

        StringBuffer     warning = new StringBuffer();
        String           destFilename;
        File             f;
        Vector           fileSystemFiles = new Vector();

        if (saveToFileSystem)
        {
            for (int i = 0; i < files.length; i++)
            {
                destFilename = getFullDestFileSytemFilename(files[i]);
                f            = new File(destFilename);

                if (f.exists())
                {
                    fileSystemFiles.add(destFilename);
                }
            }

            if (fileSystemFiles.size() > 0)
            {
                if (fileSystemFiles.size() == 1)
                {
                    warning.append(DesignerResources.format(getName() + ".singlefilesystemfileexists", (String)fileSystemFiles.get(0)));
                }
                else
                {
                    warning.append(DesignerResources.format(getName() + ".multifilesystemfilesexist", dirNameCombo.getText()));
                }
            }
        }

        Vector projectFiles = new Vector();

        if (saveToProject)
        {
            for (int i = 0; i < files.length; i++)
            {
                destFilename = getDestFilename(files[i]);
                // Looks in the same folder that exportFiles writes to when saving into the
                // project.
                if (files[i].getParent().exists(new Path(destFilename)))
                {
                    projectFiles.add(destFilename);
                }
            }

            if (projectFiles.size() > 0)
            {
                if (warning.length() > 0)
                {
                    // Separates the project part of the warning from the file-system part.
                    warning.append("\n ");
                }

                if (projectFiles.size() == 1)
                {
                    warning.append(DesignerResources.format(getName() + ".singleprojectfileexists", (String)projectFiles.get(0)));
                }
                else
                {
                    warning.append(DesignerResources.getString(getName() + ".multiprojectfilesexist"));
                }
            }
        }

        if (warning.length() > 0)
        {
            setWarningMessage(warning.toString());

            rc = true;
        }
        else
        {
            rc = false;
        }

        return rc;
    }

    public void setWarningMessage(String message)
    {
        setMessage(message, IMessageProvider.WARNING);
    }

    /**
     * Routes errors through setMessage with ERROR type, so errors and warnings share one message
     * slot and the latest call wins.
     */
    public void setErrorMessage(String message)
    {
        setMessage(message, IMessageProvider.ERROR);
    }

    public boolean cancel()
    {
        return true;
    }

    /**
     * The container calls this after updateButtons. Each call revalidates completely and may
     * rewrite the message.
     */
    public boolean isPageComplete()
    {
        return isGood();
    }

    /**
     * The page is complete only if the filename checks pass and at least one target is usable.
     * Disk output also needs checkValues to pass, while project-only output returns true without
     * running checkValues.
     */
    public boolean isGood()
    {
        boolean rc = checkFilename();
        if  (rc)
        {
            // checkValues also sets the error message and returns false
            if (saveToFileSystem)
            {
                rc = checkValues();
            }
            else if (!saveToProject)
            {
                rc = false;
            }
        }
        return rc;
    }

    /**
     * Adds the trimmed directory to the stored history unless it is already there. For example,
     * history ["a","b"] with "c" becomes ["a","b","c"] and the stored last value becomes "c". With
     * "a" nothing is stored at all, including the last value.
     */
    protected void persistDirs()
    {
        String[]   values  = DesignerResources.getStringArray(getName() + ".dirText.values");
        String     dir     = dirNameCombo.getText().trim();

        boolean    entryExists = false;

        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                if (values[i].equals(dir))
                {
                    entryExists = true;
                }
            }
        }

        if (entryExists)
        {
            return;
        }

        DesignerResources.setString(getName() + ".dirText.value", dir);

        String[] newValues;

        if (values == null)
        {
            DesignerResources.setStringArray(getName() + ".dirText.values", new String[] {dir});
        }
        else
        {
            newValues = new String[values.length + 1];
            System.arraycopy(values, 0, newValues, 0, values.length);
            newValues[newValues.length - 1] = dir;

            DesignerResources.setStringArray(getName() + ".dirText.values", newValues);
        }
    }

    public boolean finish()
    {
        boolean rc;

        // Stored so that setInitialValues preselects this format next time.
        DesignerResources.setString(getName() + ".formats.value", formats.getText());

        if (saveToFileSystem)
        {
            persistDirs();
        }

        Hashtable params          = new Hashtable();
        // The format code is taken from the parallel array at the selected label's index and sent
        // under the key named by ".formatParameter".
        String[]  actualParams    = DesignerResources.getStringArray(getName() + ".exportFormats.format");
        String    actualParamType = actualParams[formats.getSelectionIndex()];

        params.put(DesignerResources.getString(getName() + ".formatParameter"),
                   actualParamType);

        if (displayExtrasPanel())
        {
            extrasPanel.addParameters(params);
        }

        // The wait cursor is shown only while the export runs and is reset afterwards.
        getShell().setCursor(DesignerResources.getCursor(SWT.CURSOR_WAIT));
        rc = exportFiles(params);
        getShell().setCursor(DesignerResources.getCursor(SWT.CURSOR_ARROW));

        if (!rc)
        {
            Util.displayError(getName() + ".errorduringexport.message",
                                     getName() + ".errorduringexport.detail", getShell());
        }

        return rc;
    }

    /**
     * With a null extension, names use the format code of the selected format.
     */
    protected boolean exportFiles(Hashtable params)
    {
        return exportFiles(params, null);
    }

    /**
     * For each resource, the name parameter is set first. When saving to disk, the plain content
     * is then scanned for AJAX, table and date-picker markers. Next the parameterized export is
     * fetched, table setup may be patched for jsp/jsptag, and the result is written to the chosen
     * targets. Support scripts are copied after the loop.
     */
    protected boolean exportFiles(Hashtable params, String ext)
    {
        boolean    rc           = true;
        IResource  f;
        StringBuffer buffer;
        byte[]     bytes;

        boolean ajaxContent = false;
        boolean tabl = false;

        // If it's not multiFile export we will get the name from filenameField
        // else the name is taken from the resource itself
        for (int i = 0; i < files.length; i++)
        {
            f = files[i];
            // In multi-file mode, or with an empty field, the name is the resource name before its
            // last dot, so "home.xml" gives "home".
            if(multipleFilesSelected||filenameField.getText().length()==0)
            {

                     if(DesignerResources.getString(getName() + ".fileNameParameter")!=null)
                {
                 params.put(DesignerResources.getString(getName() + ".fileNameParameter"),
                    f.getName().substring(0,f.getName().lastIndexOf('.')));
                }
            }
            else
            {
                if(DesignerResources.getString(getName() + ".fileNameParameter")!=null)
                {
                   params.put(DesignerResources.getString(getName() + ".fileNameParameter"),
                             filenameField.getText());
                }

            }

            if (saveToFileSystem)
            {
                String currContent =  new String(EmbeddedServer.getFileContents(getRequestPath(f)));

                // Both flags are sticky: once any file shows AJAX or table content, they stay true
                // for the rest of the loop.
                if ( !ajaxContent)
                    ajaxContent = branorel.designer.eclipse.util.Util.isAJAXContain(currContent);
                if ( !tabl)
                    tabl = branorel.designer.eclipse.util.Util.containsTables(currContent);

                // copies the calendar image used by date pickers
               if (currContent.indexOf("<input type=\"" +
                   DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datePickerElement") + "\"") > 0)
               {
                   // The flag is forced true so that getDestFilename names the image after its own
                   // resource rather than the name field, then restored. The extension is
                   // everything after the first dot of the image name.
                   boolean tempMultipleFileSelected = this.multipleFilesSelected;
                   this.multipleFilesSelected = true;
                   String imageName = DesignerResources.getString("calendar.imagefile.name");
                   bytes = EmbeddedServer.getFileContents(getRequestPath(f.getParent()) + "/" + imageName);
                   String ext2 = imageName.substring(imageName.indexOf(".") + 1);
                   rc = writeFile(getFullDestFileSytemFilename(f.getProject().getFile(imageName), ext2), bytes);
                   this.multipleFilesSelected = tempMultipleFileSelected;
               }
            }
            // A failed fetch ends the export at once, and files already written in earlier
            // iterations remain.
            bytes = fetchFileContents(f, params);
            if (bytes == null)
            {
                return false;
            }

            // check the export type parameter value
            boolean jsp =

                params.get("type").toString().equals("jsp");
            boolean tag =

                params.get("type").toString().equals("jsptag");
            // Patches the first table declaration only. For "Hashtable table_1 = new Hashtable();"
            // the name runs from "table_" to one character before "=", giving "table_1", and a put
            // of "tableResolveStyles" "true" is inserted on a new line after the next semicolon.
            if ( tabl && (jsp || tag)) {
                buffer = new StringBuffer(new String(bytes));
                int start = buffer.indexOf("Hashtable table_");
                if ( start != -1)
                {
                    int varEnd = buffer.indexOf("table_",start);
                    int equalEnd = buffer.indexOf("=",varEnd);
                String var = buffer.substring(varEnd, equalEnd - 1);


                    String addStatement = '\n' +
                         var +".put(" + '"' + "tableResolveStyles" + '"' + "," + '"' + "true" + '"' + ");";
                    int insertPos = buffer.indexOf(";",equalEnd)+1;

                    buffer.insert(insertPos,addStatement);
                }

                // Both the decode above and this encode use the platform default charset.
                bytes = buffer.toString().getBytes();
            }


            if (saveToFileSystem)
            {
                if (tag)
                {
                    // A tag export is written with the "jsp" extension. ext keeps that value for
                    // the project copy and for every later file in the loop.
                    ext = "jsp";
                }

                String writefilename = getFullDestFileSytemFilename(f, ext);
                rc = writeFile(writefilename, bytes);

                EclipsePlugin.setStatusMessage(DesignerResources.format(getName() + ".completed", writefilename));

            }

            // The project copy is skipped if the disk write failed. The path is the resource's
            // parent folder plus the destination name, with the first segment, the project,
            // dropped to make it project-relative.
            if (rc && saveToProject)
            {
                String destFilename = getDestFilename(f, ext);

                IPath parentPath = f.getParent().getFullPath();
                IPath destFileFullPath = parentPath.append(new Path(destFilename));

                IFile destFile = f.getProject().getFile(destFileFullPath.removeFirstSegments(1));

                rc = saveFile(destFile, bytes);
                EclipsePlugin.setStatusMessage(DesignerResources.format(getName() + ".completed", destFile.getName()));
            }
        }
        // Support scripts are copied only after a fully successful disk export in an AJAX-capable
        // format where some file had AJAX content.
        if (rc && saveToFileSystem && isAJAXCapable() && ajaxContent)
            {

                    String[] ajaxUpdaterResources =
                        {
                        "designer.js.defaultRico",
                        "designer.js.defaultPrototype",
                        "designer.js.defaultUpdaters"
                    };

                    Hashtable ajaxUpdaterParameters = new Hashtable();

                    boolean lastMultipleFilesSelected = multipleFilesSelected;
                    multipleFilesSelected = true;

                    IResource updatersDir = getProject().findMember(DesignerResources.getString(ajaxUpdaterResources[0]));
                    // The scripts' top folder is named after the first segment of the first
                    // script's project-relative path and is created if missing.
                    File destDir = new File(exportDir + File.separator +
                         updatersDir.getProjectRelativePath().segment(0));
                    if (  !destDir.exists())
                    {
                        destDir.mkdirs();
                    }

                    String outputName;

                    for (int i = 0; i < ajaxUpdaterResources.length; i++)
                    {
                        f = getProject().findMember(DesignerResources.getString(
                            ajaxUpdaterResources[i]));

                        // The project-relative path without its extension gets ".js" and platform
                        // separators, so "js/a.js" becomes exportDir/js/a.js.
                        outputName = exportDir + File.separator +
                            getDestFilename(f.getProjectRelativePath().removeFileExtension().toString(), "js").replace('/',
                            File.separatorChar);

                        // An existing script is left untouched but is still reported as completed.
                        if (new File(outputName).exists())
                        {
                           EclipsePlugin.setStatusMessage(DesignerResources.format(getName() + ".completed", outputName));
                           continue;
                        }
                        bytes = fetchFileContents(f, ajaxUpdaterParameters);

                        // Once rc is false, the short-circuit skips writing the remaining scripts.
                        rc = rc && writeFile(outputName, bytes);

                        EclipsePlugin.setStatusMessage(DesignerResources.format(getName() + ".completed", outputName));
                    }
                    multipleFilesSelected = lastMultipleFilesSelected;
            }
        return rc;
    }

    /**
     * Any exception from the server call is printed and turned into null, which callers treat as
     * failure.
     */
    private byte[] fetchFileContents(IResource f, Hashtable params)
    {
        byte[] bytes = null;

        try
        {
            bytes = EmbeddedServer.getFileContents(getRequestPath(f), params);
        }
        catch (Exception e)
        {
            bytes = null;
            System.out.println("Error retrivieving file from server: " + e.getMessage());
        }

        return bytes;
    }

    /**
     * Overwrites any existing file. A failure to close also counts as a failed write.
     */
    private boolean writeFile(String filename, byte[] bytes)
    {
        boolean rc = true;
        FileOutputStream fos = null;

        try
        {
            fos = new FileOutputStream(new File(filename));
            fos.write(bytes);
        }
        catch (IOException ioe)
        {
            System.out.println("Error writing to output file: " + ioe.getMessage());
            rc = false;
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (IOException ioe)
            {
                rc = false;
            }
        }

        return rc;
    }

    /**
     * Runs the workspace save synchronously with a null progress monitor. Either checked exception
     * is printed and reported as false.
     */
    private boolean saveFile(IFile file, byte[] contents)
    {
 		boolean success = true;
 		try
 		{
 			WorkspaceModifyOperation op =
 				new SaveFileOperation(file,new ByteArrayInputStream(contents));
 			op.run(new NullProgressMonitor());
 		}
 		catch (InvocationTargetException ex)
 		{
            System.out.println("Error writing to output file: " + ex.getMessage());

 			success = false;
 		}
 		catch (InterruptedException ex2)
 		{
            System.out.println("Error writing to output file: " + ex2.getMessage());

 			success = false;
 		}
        return success;
    }

    protected boolean isDotNetFormat()
    {
        // Compares against a fixed "PageExportWizardMainPage" label key, whatever this page's name
        // is.
        if (formats.getText().equals(DesignerResources.getString("PageExportWizardMainPage.exportFormats.label.3")))
        {
            return true;
        }
        return false;
    }

	protected boolean isAJAXCapable()
    {
        // True when the displayed format label equals any of the labels with suffixes 0 to 4.
        if ((formats.getText().equals(DesignerResources.getString("PageExportWizardMainPage.exportFormats.label.0"))) ||
            (formats.getText().equals(DesignerResources.getString("PageExportWizardMainPage.exportFormats.label.1"))) ||
            (formats.getText().equals(DesignerResources.getString("PageExportWizardMainPage.exportFormats.label.2"))) ||
            (formats.getText().equals(DesignerResources.getString("PageExportWizardMainPage.exportFormats.label.3"))) ||
            (formats.getText().equals(DesignerResources.getString("PageExportWizardMainPage.exportFormats.label.4"))))
        {
            return true;
        }

        return false;
    }

    public String getFullDestFileSytemFilename(IResource file)
    {

        // The destination name is joined to exportDir with the platform separator.
        return exportDir + File.separator + getDestFilename(file);
    }

    public String getFullDestFileSytemFilename(IResource file, String ext)
    {
        return exportDir + File.separator + getDestFilename(file, ext);
    }

    public String getDestFilename()
    {
        return getDestFilename(filenameField.getText().trim());
    }

    protected String getDestFilename(String shortFilename)
    {
        return getDestFilename(shortFilename, null);
    }

    /**
     * Null or blank names, or no selected format, are returned unchanged. Otherwise the extension,
     * either ext or the selected format code, is lowercased and appended unless the name already
     * ends with it in any case. For example, code "JSP" turns "Home" into "Home.jsp" and leaves
     * "home.Jsp" as is.
     */
    protected String getDestFilename(String shortFilename, String ext)
    {
        if (shortFilename == null ||
            shortFilename.trim().length() < 1)
        {
            return shortFilename;
        }

        if (formats.getSelectionIndex() == -1)
        {

            return shortFilename;
        }

        String[]   exportFormatFile = null;
        String     exportFormat     = null;

        if(ext!=null)
        {
            exportFormat = ext;
        }
        else
        {
            exportFormatFile = DesignerResources.getStringArray(getName() + ".exportFormats.format");
            exportFormat     = exportFormatFile[formats.getSelectionIndex()];
        }

        if (shortFilename.toLowerCase().endsWith("." + exportFormat.trim().toLowerCase()))
        {
            return shortFilename;
        }
        else
        {
            return  shortFilename + "." + exportFormat.trim().toLowerCase();
        }

    }

        public String getDestFilename(IResource f)
        {
                    return getDestFilename(f, null);
            }

    /**
     * In multi-file mode the name is the resource's base name, so "/p/a/index.xml" gives "index".
     * Otherwise the name field's text is used and f is ignored.
     */
    public String getDestFilename(IResource f, String ext)
    	{

    	   if (multipleFilesSelected && f != null)
    	   {

                  String shortFilename = f.getFullPath().removeFileExtension().lastSegment();

                return getDestFilename(shortFilename, ext);
            }
            else
            {

                return getDestFilename(filenameField.getText().trim(), ext);
        }

    }

}
