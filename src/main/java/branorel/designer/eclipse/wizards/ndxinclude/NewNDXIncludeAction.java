/*
 * Action whose getWizard returns a fresh NDX include wizard on every call.
 */
package branorel.designer.eclipse.wizards.ndxinclude;

import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.ui.IWorkbenchWizard;

public class NewNDXIncludeAction extends AbstractAction {
	public IWorkbenchWizard getWizard () {
		return new NDXIncludeNewWizard();  
	}
}
