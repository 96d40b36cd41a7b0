package branorel.designer.eclipse.wizards;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.util.ResourceSelectionUtil;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * 
 * <code>AbstractDesignerWizard</code> provides the generic model for a XML file wizard
 */
public abstract class AbstractDesignerWizard extends Wizard implements INewWizard
{

  /**
   * Fields of this class are initialised before initializeWizard runs. Fields declared in a
   * subclass are not, so initializeWizard must not depend on them.
   */
  public AbstractDesignerWizard()
  {
    super();
    initializeWizard();
  }

  /**
   * A project name given here is used only when init receives no selection.
   */
  public AbstractDesignerWizard(String projectName)
  {
    super();
    this.projectName = projectName;
    initializeWizard();
  }

  protected abstract void initializeWizard();

  /**
   * Retrieves the wizard's Project Name.
   * @return The wizard's Project Name.
   */
  public String getProjectName()
  {
    return (projectName);
  }

  /**
   * Returns the customized extension for this wizard.
   * @return The customized extension for this wizard.
   */
  public String getExtension()
  {
    return (extension);
  }

  /**
   * Retrieves the wizard's Path.
   * @return The wizard's Path.
   */
  public IPath getPath()
  {
    return (path);
  }

  public void init(IWorkbench workbench, IStructuredSelection selection)
  {
    // get the active workbench window
    if (workbench != null)
    {
      workbenchWindow = workbench.getActiveWorkbenchWindow();
    }

    // get the selected resource
    if (selection != null)
    {

      try
      {
        // The resource-expanded selection is kept. Its being non-null later makes performFinish
        // reveal and open the new file.
        resourceSelection = 
          selection = ResourceSelectionUtil.allResources(selection);
        // only the first selected resource is used
        IResource res = (IResource) selection.getFirstElement();
        // A selected file uses its parent as the target folder. A folder or project is used as the
        // target directly.
        if (res.getType() == IResource.FILE)
        {
          fileContainer = res.getParent();
        }
        else
        {
          fileContainer = (IContainer) res;
        }
        project = res.getProject();
        path = fileContainer.getProjectRelativePath();
        // ensure the project is opened now
        project.open(null);
        // Reading the description requires an open project, which is why the project is opened
        // just before.
        IProjectDescription description = project.getDescription();
        projectName = description.getName();
      }
      catch (Exception e)
      {
      }
    }
    else if (projectName != null)
    {
      // if a project has been set then use that
      project = Util.getProject(projectName);
      path = project.getProjectRelativePath();
    }

    // Without a project name, an error dialog is shown and a RuntimeException is thrown. The
    // dialog needs workbenchWindow, so a workbench must have been passed in.
    if (projectName == null)
    {
      String msg = "Project Not Selected";
      Status status =
        new Status(
          IStatus.ERROR,
          "branorel.designer",
          100,
          "Please create and select a project before using this wizard.",
          null);
      ErrorDialog.openError(workbenchWindow.getShell(), msg, msg, status);
      // cannot continue, throw exception
      throw new RuntimeException("Aborting - Project does not exist or is not selected");
    }

  }

  public void setContainer(IWizardContainer inWizardDialog)
  {
    super.setContainer(inWizardDialog);
    // if cancellation was requested, cancel and close the dialog
    if (cancelRequested)
    {
      performCancel();
      ((WizardDialog) inWizardDialog).close();
    }
  }

  public boolean performFinish()
  {
    // Only the current page saves its data at finish. That page must be an
    // AbstractDesignerWizardPage, or the cast fails.
    if (getContainer().getCurrentPage() == null)
    {
      System.out.println("null");
    }
    else
    {
      ((AbstractDesignerWizardPage) getContainer().getCurrentPage()).saveDataToModel();
    }

    // The target is path/fileName.extension. For example, path "charts", file name "sales" and
    // extension "xml" give charts/sales.xml.
    final SaveFileOperation saveOp =
      new SaveFileOperation(
        project,
        path.append(fileName).addFileExtension(extension),
        openContentStream());

    // The save runs forked and cancelable inside a progress dialog. A failure is printed, and
    // finish returns false so the wizard stays open.
    final boolean[] saveFailed = { false };
    Display.getCurrent().syncExec(new Runnable()
    {
      public void run()
      {
        try
        {
          new ProgressMonitorDialog(getShell()).run(true, true, saveOp);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          saveFailed[0] = true;
        }

      }
    });
    if (saveFailed[0])
    {
      return false;
    }

    // Only a wizard started from a selection reveals the saved file and opens it in its default
    // editor.
    if (resourceSelection != null)
    {
      outputFile = saveOp.getSavedFile();
      try
      {
        BasicNewResourceWizard.selectAndReveal(outputFile, workbenchWindow);
        // Open editor on new file.
        IWorkbenchPage dpage = workbenchWindow.getActivePage();
        if (dpage != null)
        {
          FileEditorInput input = new FileEditorInput(outputFile);
          IEditorRegistry er =
            EclipsePlugin
              .getDefault()
              .getWorkbench()
              .getEditorRegistry();
          IEditorDescriptor desc =
            er.getDefaultEditor(outputFile.getFullPath().toString());
          dpage.openEditor(input, desc.getId());
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    return true;
  }

  /**
   * Opens a stream on the file contents.
   */
  protected InputStream openContentStream()
  {
    String contents = getFileContents();

    // getBytes() encodes with the platform's default charset.
    return new ByteArrayInputStream(contents.getBytes());
  }

  /**
   * This will be the contents of the file
   *
   * @return <code>String</code> representation of the file contents.
   */
  protected abstract String getFileContents();

  /**
   * Retrieves the file container, implying that <code>this.fileName</code>
   * will be inside the container <code>this.fileContainer</code>.
   * @return the local <code>IContainer</code>.
   */
  public IContainer getFileContainer()
  {
    return fileContainer;
  }

  /**
   * Retrieves the file name of the possible new file.
   * @return The file name (without the complete path information).
   */
  public String getFileName()
  {
    return fileName;
  }

  /**
   * Removes the wizard's file extension from the given name.
   * @return The name without the extension.
   */
  private String stripExtension(String name)
  {
    // The match ignores the case of the name but not of the extension, and it cuts at the first
    // match. For example, with "xml", "Chart.XML" gives "Chart" and "a.xml.bak" gives "a". A match
    // at index 0 is kept as is.
    int index = name.toLowerCase().indexOf("." + extension);
    if (index > 0)
      return name.substring(0, index);
    else
      return name;
  }

  /**
   * Sets the complete file name of the possible new file.
   * The container, where the wizard will attempt to store the file, is
   * <code>this.fileContainer</code>.
   * @param fileName The file name (without the complete path information).
   */
  public void setFileName(String fileName)
  {
    this.fileName = stripExtension(fileName);
  }

  // pages should have a handle to the wizard's model
  public Object getModel()
  {
    return wizardModel;
  }

  public void setModel(Object model)
  {
    this.wizardModel = model;
  }

  /** 
   * returns whether the wizard may be finished. 
   */
  public boolean canFinish()
  {
    return finishEnabled;
  }

  public void setCanFinish(boolean finishEnabled)
  {
    this.finishEnabled = finishEnabled;
  }

  /**
   * appends the given relative path to the wizard's path
   * @param relativePath, relative path
   * @return the combined path
   */
  public String buildPath(String relativePath)
  {
    // path is set in init, so this must not be called before init.
    return path.append(relativePath).toString();
  }

  private IProject project;

  /**
   * The workbench selection when the wizard was started.
   */
  private ISelection resourceSelection;

  protected IFile outputFile = null;

  private IWorkbenchWindow workbenchWindow = null;

  private Object wizardModel = null;

  private String fileName = null;

  private String projectName = null;

  private IContainer fileContainer = null;

  protected IPath path = null;

  protected String wizardName;

  protected String extension;

  private boolean cancelRequested = false;

  private boolean finishEnabled = true;

}
