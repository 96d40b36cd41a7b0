/*
 * Supplies the project-creation wizard to the shared action base, building a new NewProjectWizard
 * on each getWizard call.
 */
package branorel.designer.eclipse.wizards.project;

import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.ui.IWorkbenchWizard;


public class NewProjectAction extends AbstractAction 
{

    public NewProjectAction() 
    {
        super();
    }
        
    public IWorkbenchWizard getWizard() 
    {
		return new NewProjectWizard();	    
    }
        

}
