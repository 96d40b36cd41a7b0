/*
 * Runs page export as a one-page workbench wizard, and its main page does the actual cancel and
 * finish work. The files to export come from the constructor or, in init, from the workbench
 * selection filtered to page files. init also records the project of the first selected item that
 * resolves to a resource. If nothing usable is selected and the project yields no page files, init
 * shows an error and clears pageFilesExist for the caller to check. addPages builds the main page
 * from the project and source pages that init fills in.
 */
package branorel.designer.eclipse.wizards.page;

import java.util.Iterator;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.FileExtensionResourceFilter;
import branorel.designer.eclipse.util.ResourceSelectionUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.export.BaseExportWizardMainPage;
import branorel.designer.eclipse.wizards.export.FileExportWizardMainPage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Main class for exporting pages.
 */
public class PageExportWizard extends Wizard implements IWorkbenchWizard{

	public static final int SIZE_HEIGHT = 450;
	public static final int SIZE_WIDTH = 400;
	
	protected FileExportWizardMainPage mainPage = null;
	
	/**
	 * Null until it is set by the constructor or by init, and it stays null when the selection
	 * holds no page files.
	 */
	protected IResource[] sourcePages = null;
	protected IProject currProject = null;
	/**
	 * Starts true and is set false only when init finds no page files at all.
	 */
	protected boolean pageFilesExist = true;

	/**
	 * Constructor.
	 */
	public PageExportWizard (){
	}

	/**
	 * Constructor.
	 */
	public PageExportWizard (IResource file){
		// Supplying a file here makes init skip the selection scan.
		sourcePages = new IResource[] { file };
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#addPages
	 */
	public void addPages ()
	{
		super.addPages();
		
		mainPage = new FileExportWizardMainPage("PageExportWizardMainPage", currProject, sourcePages);
		addPage (mainPage);
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#performCancel
	 */
	public boolean performCancel ()
	{
		// Cancel and finish both delegate to the main page, so addPages must have created it
		// first.
		return (((BaseExportWizardMainPage)mainPage).cancel ());
	}
	
	/**
	 * @see org.eclipse.jface.wizard.Wizard#performFinish
	 */
	public boolean performFinish ()
	{
		return (((BaseExportWizardMainPage)mainPage).finish ());
	}


	/**
	 * @see org.eclipse.ui.IWorkbenchWizard#init
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		// Reset on each init so the result of an earlier run does not carry over.
		pageFilesExist = true;
		
		// if we didn't explicitly get selection via constructor but from the popup menu, move the selection
		// to sourcePages
		if ((sourcePages == null) && (selection != null)) {
			Vector pages = new Vector ();
			for (Iterator i = selection.iterator (); i.hasNext ();) {
				IResource file = ResourceSelectionUtil.getResource(i.next ());
				
				// The project comes from the first item that resolves to a resource, even when
				// that item is a folder or a non-page file.
				if (currProject == null && file != null)
					currProject = file.getProject();
				
				// Only files whose names Util.isPageName accepts are kept, so folders can supply
				// the project but are never exported.
				if ((file != null) && (file.getType() == IResource.FILE) && Util.isPageName (file.getName ()))
					pages.add (file);
			}
			
			// An empty result leaves sourcePages null, which sends control to the project-wide
			// check below.
			if (pages.size () > 0) {
				sourcePages = new IResource[pages.size ()];
				pages.toArray (sourcePages);
			}
		}

		// do we have any valid page files to select?
		if (sourcePages == null) {
			IResource[] pages = null;
			
			if (currProject != null)
				pages = Util.getResources(currProject, new FileExtensionResourceFilter(Util.pageExtensions));
			
			// Only a null result counts as no pages, and it also arises when no project was found.
			if (pages == null) {
				Util.displayError("PageExportWizard.noPage.message", "PageExportWizard.noPage.detail", 
									workbench.getActiveWorkbenchWindow().getShell());
				pageFilesExist = false;
			}
		}
		
		setWindowTitle(DesignerResources.getString("PageExportWizard.title"));
		// Lets the main page run the export with a progress monitor.
		setNeedsProgressMonitor(true);
	}

	
	/**
	 * Return whether any page files exist on the selected project to export.
	 */
	public boolean getPageFilesExist() {
		return(pageFilesExist);
	}


	/**
	 * @see org.eclipse.ui.IActionDelegate#run
	 */
	public void run(IAction action) {
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}
}
