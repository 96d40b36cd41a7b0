/*
 * Gives the AbstractAction base a fixed 450 by 300 dialog size and a new ImportProcessModuleWizard
 * on every getWizard call; the base class decides how both are used.
 */
package branorel.designer.eclipse.wizards.processmodules;

import java.awt.Dimension;

import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.ui.IWorkbenchWizard;

public class ImportProcessModuleAction
	extends AbstractAction
{

	static final Dimension DIALOG_SIZE = new Dimension(450, 300);

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.wizards.AbstractAction#getDialogSize()
	 */
	public Dimension getDialogSize()
	{
		return DIALOG_SIZE;
	}
	/**
	 * @see branorel.designer.eclipse.wizards.AbstractAction#getWizard()
	 */
	public IWorkbenchWizard getWizard()
	{
		return new ImportProcessModuleWizard();
	}
}
