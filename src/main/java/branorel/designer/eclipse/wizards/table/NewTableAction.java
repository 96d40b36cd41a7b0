package branorel.designer.eclipse.wizards.table;

import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWizard;

public class NewTableAction 
  extends AbstractAction 
  implements IEditorActionDelegate  
{

    // required for implementation of the IEditorActionDelegate 
    public void setActiveEditor( IAction action, IEditorPart activeEditor )
    {
    }

    public IWorkbenchWizard getWizard()
    {    
      return new TableNewWizard();
    }
    
    public WizardDialog getWizardDialog( Shell shell, IWorkbenchWizard wizard )     
    {
      // Anonymous subclass so the shell style can be set before the shell is created.
      return new WizardDialog( shell, wizard ) {
        /**
         * @see org.eclipse.jface.wizard.WizardDialog#open()
         */
        public int open() 
        {
          // customize the style, we want to be able to resize the dialog

          // reset the style value so the shell is re-laid out, and it 
          // contains the style values what we want
          setShellStyle( SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL ); 

          // The style set above has to come before super.open(), which creates the shell with it.
          return super.open();
        } 
      };

    }
      
}
