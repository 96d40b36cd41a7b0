package branorel.designer.eclipse.wizards.chart;

import branorel.designer.eclipse.editors.DesignerMultiPageEditor;
import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Action of the Designer menu and the Navigator that opens the chart export wizard. A new wizard is
 * returned on every call, so no page state carries over between runs.
 */
public class ChartExportAction extends AbstractAction implements IEditorActionDelegate {

    /* (non-Javadoc)
     * @see branorel.designer.eclipse.wizards.AbstractAction#getWizard()
     */
    public IWorkbenchWizard getWizard() {
        return new ChartExportWizard();
    }
    
    /**
     * From the window's menu, the chart of the chart editor when that editor is the active part, else the
     * selection of the views (the Navigator's).
     */
    public void selectionChanged(IAction action, ISelection sel) {
        IWorkbenchPart active = (window == null || window.getActivePage() == null) ? null : window.getActivePage().getActivePart();
        if (active instanceof DesignerMultiPageEditor)
            sel = new StructuredSelection(((IFileEditorInput)((IEditorPart)active).getEditorInput()).getFile());
        super.selectionChanged(action, sel);
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(org.eclipse.jface.action.IAction, org.eclipse.ui.IEditorPart)
     */
    public void setActiveEditor(IAction actionProxy, IEditorPart delegate) {
    }
}
