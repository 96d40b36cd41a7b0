package branorel.designer.eclipse.wizards;

import java.awt.Dimension;

import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.archive.ExportProjectArchiveWizard;
import branorel.designer.eclipse.wizards.archive.ImportProjectArchiveWizard;
import branorel.designer.eclipse.wizards.jar.ImportJarWizard;
import branorel.designer.eclipse.wizards.jar.RemoveJarWizard;
import branorel.designer.eclipse.wizards.processmodules.ImportProcessModuleWizard;
import branorel.designer.eclipse.wizards.processmodules.RemoveProcessModuleWizard;
import branorel.designer.eclipse.wizards.project.NewProjectWizard;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * 
 * This class abstracts out logic specific to an action 
 * being performed. 
 */
public abstract class AbstractAction
  extends Action
  implements IViewActionDelegate, IWorkbenchWindowActionDelegate
{

  protected IViewPart part = null;
  protected IStructuredSelection selection = null;
  protected IWorkbenchWindow window = null;

  public AbstractAction()
  {
    super();
  }

  public void run()
  {
    run(this);
  }

  public void run(IAction action)
  {
    try
    {
      // The selection is cleared on every run so one from an earlier run is never reused. The
      // window is asked first; the part is asked only if the window yields nothing.
      selection = null;
      if (window != null && selection == null)
        selectionChanged(action, Util.getSelection(window));
      if (part != null && selection == null)
        selectionChanged(action, Util.getSelection(part));

      Shell shell = getShell();
      IWorkbenchWizard wizard = getWizard();
      // These wizards can start without a project. All others need a non-empty structured
      // selection, and without one they show an error and do not open.
      if (!(wizard instanceof NewProjectWizard)
        && !(wizard instanceof ImportProjectArchiveWizard)
        && !(wizard instanceof ExportProjectArchiveWizard)
        && !(wizard instanceof ImportProcessModuleWizard)
        && !(wizard instanceof RemoveProcessModuleWizard)
        && !(wizard instanceof RemoveJarWizard)
        && !(wizard instanceof ImportJarWizard)
        && (selection == null))
      {
        String msg = "Project Not Selected";
        ErrorDialog.openError(
          shell,
          msg,
          msg,
          new Status(
            IStatus.ERROR,
            "branorel.designer",
            100,
            "Please create and select a project before using this wizard.",
            null));
        return;
      }

      // An override returning false stops here without opening the dialog.
      if (!initWizard(wizard))
      {
        return;
      }

      WizardDialog dialog = getWizardDialog(shell, wizard);

      // create wizard size parameters

      Dimension d = getDialogSize();
      dialog.setPageSize(d.width, d.height);
      dialog.open();
      if (dialog.getReturnCode() != Window.CANCEL)
      {
      }

    }
    catch (Exception e)
    {
      // Any failure is only printed, including the RuntimeException that a designer wizard's init
      // throws when no project is found.
      e.printStackTrace();
    }

  }

  /**
   * can be overridden for to perform unique initializations
   *
   * @param wizard
   * @return false if initialization failed
   */
  protected boolean initWizard(IWorkbenchWizard wizard)
  {
    if (window != null)
    {
      // The window takes precedence over the part. If neither is set, the wizard opens without
      // init being called.
      wizard.init(window.getWorkbench(), selection);
    }
    else if (part != null)
    {
      wizard.init(part.getSite().getWorkbenchWindow().getWorkbench(), selection);
    }
    return true;
  }

  public Shell getShell()
  {
    // Every call creates a new top-level Shell; it does not reuse the workbench shell.
    return new Shell();
  }

  /**
   *
   * allow the wizard dialog to be obtained by overriding 
   * this method
   * 
   * @param shell, the shell of the dialog
   * @param wizard, the wizard to display in the dialog
   * @return a dialog containing the wizard
   */
  public WizardDialog getWizardDialog(Shell shell, IWorkbenchWizard wizard)
  {
    return new WizardDialog(shell, wizard);
  }

  public abstract IWorkbenchWizard getWizard();

  /**
   * gets the size the wizard dialog
   *
   * @return the page size of the wizard dialog
   */
  public Dimension getDialogSize()
  {
    // Subclasses override this to change the 400 by 400 page size.
    return new Dimension(400, 400);
  }

  public void selectionChanged(IAction action, ISelection sel)
  {
    // A null, empty or non-structured selection leaves the stored selection as it was. That is why
    // run clears it first.
    if (sel == null)
      return;
    try
    {
      if (!sel.isEmpty() && (sel instanceof IStructuredSelection))
      {
        selection = (IStructuredSelection) sel;
      }
    }
    catch (Exception e)
    {
      // ignore exception
      selection = null;
    }
  }

  /**
   * From the window's menu, the file of the active part when it is an editor of the given kind (an
   * export takes the chart or page open in it), else the selection given (the Navigator's).
   */
  protected ISelection activeEditorFile(Class editorType, ISelection sel)
  {
    IWorkbenchPart active = (window == null || window.getActivePage() == null) ? null : window.getActivePage().getActivePart();
    if (editorType.isInstance(active))
      return new StructuredSelection(((IFileEditorInput)((IEditorPart)active).getEditorInput()).getFile());
    return sel;
  }

  public void init(IViewPart part)
  {
    this.part = part;
  }

  public void dispose()
  {
  }

  /**
   * @see IWorkbenchWindowActionDelegate#init(IWorkbenchWindow)
   */
  public void init(IWorkbenchWindow window)
  {
    this.window = window;
  }

}
