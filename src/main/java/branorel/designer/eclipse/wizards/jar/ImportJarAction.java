/*
 * Action that opens the jar import wizard in a 450 by 300 dialog; each getWizard call builds a new
 * ImportJarWizard.
 */
package branorel.designer.eclipse.wizards.jar;

import java.awt.Dimension;

import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.ui.IWorkbenchWizard;

public class ImportJarAction extends AbstractAction
{
	static final Dimension dialogSize = new Dimension(450, 300);

	public ImportJarAction()
	{
	}

	public Dimension getDialogSize()
	{
		return dialogSize;
	}
	
	public IWorkbenchWizard getWizard()
	{
		return new ImportJarWizard();
	}
}
