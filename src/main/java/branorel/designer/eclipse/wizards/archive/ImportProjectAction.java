package branorel.designer.eclipse.wizards.archive;

import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.ui.IWorkbenchWizard;

/**
 * 
 * This action opens the project archive import wizard.
 * 
 */
public class ImportProjectAction extends AbstractAction {
    /**
     * Create new instance of this action.
     */
    public ImportProjectAction() {
        super();
    }

    /**
     * Each call returns a fresh wizard, so no page state carries over between launches.
     */
    @Override
    public IWorkbenchWizard getWizard() {
        return new ImportProjectArchiveWizard();
    }
}
