/*
 * Provides the add, modify and remove callbacks for an editable list of checkbox entries, each a
 * CheckboxState. Add and modify open a CheckboxEditorDialog with the project name, the owning
 * element state and the variable names. On OK they return the dialog's CheckboxState, and on
 * cancel they return null. Remove only asks the user to confirm and returns the answer.
 */
package branorel.designer.eclipse.editors.layout.editors;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.states.CheckboxElementState;
import branorel.designer.eclipse.editors.layout.states.CheckboxElementState.CheckboxState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.actions.EditableListAction;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class CheckboxActions extends EditableListAction
{
    protected String projectName = null;
    protected CheckboxState checks[] = null;
    protected CheckboxElementState cState = null;
    protected String[] varNames = null;
    // 1 = checkbox, otherwise radio button
    protected int type = 1;
    
    public CheckboxActions(String pName, CheckboxElementState cState, String[] varNames) {
        super(false);
        projectName = pName; 
        this.cState = cState;
        checks = cState!=null?cState.getChecks():null;
        this.varNames = varNames;
    }

    public Object handleAddAction(Shell shell, Vector list, String[] compNames)
    {
        CheckboxEditorDialog editor = new CheckboxEditorDialog(shell,projectName,null,cState, varNames);
        if (editor.open() == Window.OK)
            return(editor.getCheckboxState());
        return(null);
    }

    public Object handleModifyAction(Shell shell, Vector list, String[] compNames, int index)
    {
        // Passes the existing entry at index so the dialog opens prefilled; the list itself is
        // left unchanged.
        CheckboxState cs = (CheckboxState) list.elementAt(index);

        CheckboxEditorDialog editor = new CheckboxEditorDialog(shell,projectName,cs,cState, varNames);

        if (editor.open() == Window.OK)
            return(editor.getCheckboxState());
        return(null);
    }

    public boolean handleRemoveAction(Shell shell, Vector list, int index) {
    	return handleRemoveAction(shell,list,index,true);
    }
    
    /**
     * Returns true without asking when confirm is false. The question says "checkbox" when type is
     * 1 and "radio button" for any other value.
     */
    public boolean handleRemoveAction(Shell shell, Vector list, int index, boolean confirm)
    {
        boolean ret = true;
        
        if (confirm) {
	        ret = Util.askYesNo(shell,DesignerResources.format("CheckboxActions.remove.question", type==1?"checkbox":"radio button")) == "YES";
        }
        return(ret);
    }
}
