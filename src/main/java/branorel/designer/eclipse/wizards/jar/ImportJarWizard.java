package branorel.designer.eclipse.wizards.jar;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Single-page import wizard; finish and cancel are handed to that page.
 */
public class ImportJarWizard extends Wizard implements IImportWizard
{
	protected IWorkbench			workbench;
	protected IStructuredSelection	selection;
	protected ImportJarWizardMainPage		mainPage;

	/**
	 *	Adds the main page.
	 */
	public void addPages()
	{
		super.addPages();

		mainPage	= new ImportJarWizardMainPage("JarImport");
		addPage(mainPage);
	}

	/**
	 * Returns true if the finish was successful
	 * 
	 * @return boolean
	 */
	public boolean performFinish()
	{
		// The page's finish returns true even when some files fail, so the wizard closes once the
		// result dialog has been shown.
		return mainPage.finish();
	}

	/**
	 * Returns true if the page accepted the cancel
	 * 
	 * @return boolean
	 */
	public boolean performCancel()
	{
		return mainPage.cancel();
	}

	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		this.workbench	= workbench;
		this.selection	= selection;

		setWindowTitle(DesignerResources.getString("ImportJarWizard.title"));
		setDefaultPageImageDescriptor(DesignerResources.getImageDescriptor("importArchiveWiz.gif"));
		// The page runs its own ProgressMonitorPart during finish.
		setNeedsProgressMonitor(true);
	}
}
