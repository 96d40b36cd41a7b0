/*
 * Runs a single-page import wizard. init stores the workbench and selection, then sets the title,
 * the default image and progress-monitor support. addPages creates the main page, and both finish
 * and cancel are handed to that page.
 */
package branorel.designer.eclipse.wizards.processmodules;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.jar.ImportJarWizardMainPage;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class ImportProcessModuleWizard extends Wizard implements IImportWizard
{


	protected IWorkbench workbench;
	protected IStructuredSelection selection;
	protected ImportProcessModuleWizardMainPage mainPage;

	public void addPages()
	{
		super.addPages();
		mainPage = new ImportProcessModuleWizardMainPage("ProcessModuleImport"); //$NON-NLS-1$
		addPage(mainPage);
	}

	public boolean performFinish()
	{
		// The page's finish returns true once it reaches its end, whatever failed along the way,
		// so the wizard closes and failures are only reported in its dialog.
		return mainPage.finish();
	}

	public boolean performCancel()
	{
		// The cast reaches cancel as declared on ImportJarWizardMainPage, which mainPage extends,
		// so it always succeeds.
		return ((ImportJarWizardMainPage) mainPage).cancel();
	}

	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(DesignerResources.getString("ImportProcessModuleWizard.title")); //$NON-NLS-1$
		setDefaultPageImageDescriptor(DesignerResources.getImageDescriptor("importArchiveWiz.gif")); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}
}
