/*
 * Opens the new-chart wizard from an editor action, supplying the shell, a new ChartNewWizard and
 * a 500 by 400 dialog size to AbstractAction. setActiveEditor is empty, so the action works the
 * same whichever editor is active.
 */
package branorel.designer.eclipse.wizards.chart;

import java.awt.Dimension;

import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWizard;

public class NewChartAction extends AbstractAction implements IEditorActionDelegate {

  static final Dimension dialogSize = new Dimension(500, 400);

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.wizards.AbstractAction#getShell()
   */
  public Shell getShell() {
    // Each call creates a new resizable top-level shell.
    return new Shell(SWT.RESIZE);
  }

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.wizards.AbstractAction#getWizard()
   */
  public IWorkbenchWizard getWizard() {
    // Each call returns a new wizard, so no page state carries over between runs.
    return new ChartNewWizard();
  }

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.wizards.AbstractAction#getDialogSize()
   */
  public Dimension getDialogSize() {
    return dialogSize;
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(org.eclipse.jface.action.IAction, org.eclipse.ui.IEditorPart)
   */
  public void setActiveEditor(IAction action, IEditorPart targetEditor) {
  }

}
