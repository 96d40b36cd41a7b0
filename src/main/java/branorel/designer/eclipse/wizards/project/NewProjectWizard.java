package branorel.designer.eclipse.wizards.project;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.views.navigator.DesignerNavigator;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewProjectWizard
  extends Wizard  
  implements INewWizard
{

    private NewProjectWizardMainPage mainPage = null;
    // Reference to the DesignerNavigator
    private DesignerNavigator fProjectNavigator = null;

    public void addPages()
    {
        super.addPages();

        mainPage = new NewProjectWizardMainPage( "NewProject" );
        addPage( mainPage );
    }

    public boolean performCancel()
    {
        // mainPage is only set in addPages, so cancel and finish rely on the pages having been
        // added first.
        return mainPage.cancel();
    }

    public boolean performFinish()
    {
        return mainPage.finish();
    }

    /**
     * Get The Designer Navigator this Wizard is running in
     *
     */
    public DesignerNavigator getNavigator()
    {
        return fProjectNavigator;
    }

    /**
     * Looks up the Designer Navigator in the active page and
     * sets up the wizard's title, image and progress monitor.
     */
    public void init ( IWorkbench workbench, IStructuredSelection selection )  
    {
		// Relies on an active window and page; findView returns null when the navigator view is
		// not open, and getNavigator then returns null.
		fProjectNavigator = ( DesignerNavigator ) workbench.getActiveWorkbenchWindow().
          getActivePage().findView( "branorel.designer.eclipse.views.navigator.DesignerNavigator" );   

        setWindowTitle( DesignerResources.getString( "NewProjectWizard.title" ) );
        setDefaultPageImageDescriptor( DesignerResources.getImageDescriptor( "newProjectWiz.gif" ) );
        setNeedsProgressMonitor( true );  
    }

}
