package branorel.designer.eclipse.wizards.page;

import branorel.designer.eclipse.editors.layout.LayoutEditor;
import branorel.designer.eclipse.wizards.AbstractAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWizard;

public class PageExportAction extends AbstractAction implements IEditorActionDelegate
{

    /**
     *  getWizard: returns a wizard instance when one is needed.
     */
    public IWorkbenchWizard getWizard () 
    {
        
        // A new wizard instance is returned on each call.
        return (new PageExportWizard ());

    }  //  end of getWizard ()

    /** From the window's menu, the page of the layout editor when that editor is the active part. */
    public void selectionChanged (IAction action, ISelection sel)
    {
        super.selectionChanged (action, activeEditorFile (LayoutEditor.class, sel));

    }  //  end of selectionChanged ()

    /**
     * Required by IEditorActionDelegate. No per-editor state is kept, so the active editor is
     * ignored.
     */
    public void setActiveEditor (IAction action, IEditorPart targetPart)
    {
    
    }  //  end of setActiveEditor ()

	/**
	*	Init this class to execute.
	*/
	protected boolean initWizard (IWorkbenchWizard targetWizard)
    {
        super.initWizard (targetWizard);
        // The cast assumes the wizard came from getWizard. Any other type throws
        // ClassCastException.
        PageExportWizard wizard = (PageExportWizard) targetWizard;
        return wizard.getPageFilesExist();

    }  //  end of initWizard ()

}  //  end of class PageExportAction
