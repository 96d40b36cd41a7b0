package branorel.designer.eclipse.wizards.chart;

import branorel.designer.eclipse.editors.DesignerMultiPageEditor;
import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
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
    
    /** From the window's menu, the chart of the chart editor when that editor is the active part. */
    public void selectionChanged(IAction action, ISelection sel) {
        super.selectionChanged(action, activeEditorFile(DesignerMultiPageEditor.class, sel));
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(org.eclipse.jface.action.IAction, org.eclipse.ui.IEditorPart)
     */
    public void setActiveEditor(IAction actionProxy, IEditorPart delegate) {
    }
}
