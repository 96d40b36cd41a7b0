/*
 * Action whose getWizard returns a new page wizard instance each time it is called.
 */
package branorel.designer.eclipse.wizards.page;

import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.ui.IWorkbenchWizard;

public class NewPageAction extends AbstractAction
{
    
    public IWorkbenchWizard getWizard()
    {
        return new PageNewWizard();
    }
}
