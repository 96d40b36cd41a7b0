package branorel.designer.eclipse.wizards.archive;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * 
 * This class implements the project archive import wizard.  It
 * is launched via <code>ImportProjectAction</code>.
 *  
 */
public class ImportProjectArchiveWizard extends Wizard implements IImportWizard {
	protected IWorkbench workbench;
	protected IStructuredSelection selection;
	protected ImportProjectArchiveWizardMainPage mainPage;
	
/**
 * ImportProjectArchiveWizard constructor.
 */
public ImportProjectArchiveWizard() {
	super();
}

/*
 * Add pages to the wizard.
 */
public void addPages() {
	super.addPages();
	// The page is created here, so performCancel and performFinish rely on addPages having run
	// first.
	mainPage = new ImportProjectArchiveWizardMainPage("ProjectArchiveImport");
	addPage(mainPage);
}

/*
 * Called by the wizard to close the wizard.
 */
public boolean performCancel() {
	return mainPage.cancel();
}

/*
 * Called by the wizard to complete the actions performed.
 */
public boolean performFinish() {
	// The wizard closes only when the page's import succeeds.
	return mainPage.finish();
}

/*
 * @see IWorkbenchWizard#init
 */
public void init(IWorkbench newWorkbench, IStructuredSelection currentSelection) {
	this.workbench = newWorkbench;
	this.selection = currentSelection;
	setWindowTitle(DesignerResources.getString("ImportProjectArchiveWizard.title"));
	setDefaultPageImageDescriptor(DesignerResources.getImageDescriptor("importArchiveWiz.gif"));
	// The page runs its operations through the container with progress, which needs the monitor
	// part.
	setNeedsProgressMonitor(true);
}
}
