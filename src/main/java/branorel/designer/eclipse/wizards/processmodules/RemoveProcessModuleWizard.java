/*
 * Runs a single-page removal wizard. init keeps the workbench and selection, then sets the window
 * title, the default image and progress-monitor support. addPages builds the page under a
 * localized name. Finish and cancel are passed to the methods the page inherits from
 * RemoveJarWizardMainPage.
 */
package branorel.designer.eclipse.wizards.processmodules;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.jar.RemoveJarWizardMainPage;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class RemoveProcessModuleWizard extends Wizard implements IWorkbenchWizard
{
	protected IWorkbench workbench;
	protected IStructuredSelection selection;
	protected RemoveProcessModuleWizardMainPage mainPage;

	public void addPages()
	{
		super.addPages();
		mainPage = new RemoveProcessModuleWizardMainPage(DesignerResources.getString("RemoveProcessModuleWizard.name")); //$NON-NLS-1$
		addPage(mainPage);
	}

	public boolean performFinish()
	{
		// The cast selects RemoveJarWizardMainPage's finish. The subclass shown does not override
		// finish; it only supplies table filling and changes to the records file.
		return ((RemoveJarWizardMainPage) mainPage).finish();
	}

	public boolean performCancel()
	{
		return ((RemoveJarWizardMainPage) mainPage).cancel();
	}

	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(DesignerResources.getString("RemoveProcessModuleWizard.title")); //$NON-NLS-1$
		setDefaultPageImageDescriptor(DesignerResources.getImageDescriptor("importArchiveWiz.gif")); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}
}
