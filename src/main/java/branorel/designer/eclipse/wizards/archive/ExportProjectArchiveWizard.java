package branorel.designer.eclipse.wizards.archive;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.ResourceSelectionUtil;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The main wizard for exporting a project from the workspace to
 * an archive.
 */
public class ExportProjectArchiveWizard extends Wizard implements IExportWizard {

	/** Current workbench */
	protected IWorkbench workbench;

	/** Current selection */
	protected IStructuredSelection selection;

	/** The wizard main page */
    protected ExportProjectArchiveWizardMainPage mainPage;

    protected String currentProject = null;
	/**
	 * Create a wizard.
	 */
	public ExportProjectArchiveWizard(){
		super();
	}
	/**
	 * Create a wizard and sets project to be exported.
	 */
	public ExportProjectArchiveWizard(String name){
		super();
		currentProject = name;
	}
	/**
	 * Adds the pages of this wizard.
	 */
	public void addPages(){
		super.addPages();
		// The page copies currentProject here, so a project preselected in init must already be
		// set by this point.
		mainPage = new ExportProjectArchiveWizardMainPage("ProjectArchiveExport", currentProject);
		addPage(mainPage);
	}

	/**
	 * Cancels this wizard.
	 */
	public boolean performCancel(){
		// The page's cancel always returns true, so this never vetoes closing.
		if (!mainPage.cancel())
			return false;
		return true;
	}

	/**
	 * Finishes this wizard.
	 */
	public boolean performFinish(){
		return mainPage.finish();
	}

	/**
	 * Initializes this wizard from the workbench.
	 * @see IWorkbenchWizard
	 */
	public void init(IWorkbench workbench,IStructuredSelection selection){
		this.workbench=workbench;
		if (selection!=null){
			// With more than one resource selected, init returns here, so no project is
			// preselected and the title, page image and progress flag below are not applied.
			this.selection = ResourceSelectionUtil.allResources(selection);
			if (this.selection.size()>1)
				return;
			else{
				// An empty selection yields a null first element, leaving no project preselected.
				IResource resource = (IResource)this.selection.getFirstElement();
				if (resource!=null)
					currentProject = resource.getProject().getName();
			}
		}

		setWindowTitle(DesignerResources.getString("ExportProjectArchiveWizardMainPage.title"));
		setDefaultPageImageDescriptor(DesignerResources.getImageDescriptor("exportArchiveWiz.gif"));
		// The export runs through the container's run method, which needs the dialog to provide a
		// progress monitor.
		setNeedsProgressMonitor(true);
	}
}
