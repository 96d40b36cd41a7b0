/*
 * Editor action that supplies a fresh DataNewWizard, a WizardDialog that sets its own shell style
 * when opened, and a fixed 540 by 460 dialog size.
 */
package branorel.designer.eclipse.wizards.data;

import java.awt.Dimension;

import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWizard;

public class NewDataAction extends AbstractAction implements IEditorActionDelegate {

  public static final int SIZE_HEIGHT = 460;
  public static final int SIZE_WIDTH = 540; 
  static final Dimension dialogSize = new Dimension(SIZE_WIDTH, SIZE_HEIGHT);
  
	/**
	 * The action does not depend on the active editor, so this is empty.
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {}

	public WizardDialog getWizardDialog(Shell shell, IWorkbenchWizard wizard)
	{
		WizardDialog dialog = new WizardDialog(shell, wizard)
		{
			  public int open()
			  {
          // Set just before super.open creates the shell, so the modal, resizable style applies to
          // that shell.
          setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.APPLICATION_MODAL | SWT.BORDER | SWT.RESIZE);
          return super.open();
        }
		};
		
		return dialog;
	}

  public IWorkbenchWizard getWizard() 
{
		// A new wizard on each call keeps wizard state from carrying over between openings.
		return new DataNewWizard();
	}
  
  public Dimension getDialogSize()
  {
    return dialogSize;
  }
}
