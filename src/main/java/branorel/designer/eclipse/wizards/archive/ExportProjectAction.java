package branorel.designer.eclipse.wizards.archive;

import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.ui.IWorkbenchWizard;

/**
 * This is the action used to show the {@link
 * ExportProjectArchiveWizard}.
 *
 * @see AbstractAction
 */
public class ExportProjectAction extends AbstractAction {
	public ExportProjectAction(){
        super();
	}

	/**
	 * Each call returns a new wizard, so no page state carries over between openings.
	 */
	@Override
	public IWorkbenchWizard getWizard() {
		return new ExportProjectArchiveWizard();
	}
}
