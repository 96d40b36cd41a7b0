/*
 * Action that opens the jar removal wizard in a 175 by 250 dialog; each getWizard call builds a
 * new RemoveJarWizard.
 */
package branorel.designer.eclipse.wizards.jar;

import java.awt.Dimension;

import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.ui.IWorkbenchWizard;

public class RemoveJarAction extends AbstractAction
{
	static final Dimension dialogSize = new Dimension(175, 250);

	public RemoveJarAction()
	{
	}

	public Dimension getDialogSize()
	{
		return dialogSize;
	}
	
	public IWorkbenchWizard getWizard()
	{
		return new RemoveJarWizard();
	}
}
