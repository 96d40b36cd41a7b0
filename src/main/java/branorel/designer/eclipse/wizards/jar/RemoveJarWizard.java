/*
 * Workbench wizard for removing jars, built around one RemoveJarWizardMainPage. init stores the
 * workbench and selection, sets the title and default image from resources and asks for a progress
 * monitor. addPages names the page from the "RemoveJarWizard.name" resource. Finishing and
 * cancelling both defer to the page, whose answers decide whether the wizard closes.
 */
package branorel.designer.eclipse.wizards.jar;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class RemoveJarWizard extends Wizard implements IWorkbenchWizard
{
	protected IWorkbench			workbench;
	protected IStructuredSelection	selection;
	protected RemoveJarWizardMainPage		mainPage;

	/**
	 *	Adds the main page.
	 */
	public void addPages()
	{
		super.addPages();

		// The page must exist before performFinish or performCancel is called, since both use
		// mainPage directly.
		mainPage	= new RemoveJarWizardMainPage(DesignerResources.getString("RemoveJarWizard.name"));
		addPage(mainPage);
	}

	/**
	 * Returns true if the finish was successful
	 * 
	 * @return boolean
	 */
	public boolean performFinish()
	{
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

		setWindowTitle(DesignerResources.getString("RemoveJarWizard.title"));
		setDefaultPageImageDescriptor(DesignerResources.getImageDescriptor("importArchiveWiz.gif"));
		setNeedsProgressMonitor(true);
	}
}
