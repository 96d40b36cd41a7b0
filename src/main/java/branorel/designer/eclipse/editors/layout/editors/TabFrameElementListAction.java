package branorel.designer.eclipse.editors.layout.editors;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.states.TabFrameElementState;
import branorel.designer.eclipse.widgets.actions.EditableListAction;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Add and modify actions for the tab frame element list, editing each
 * element in a TabFrameElementEditor.
 */
public class TabFrameElementListAction extends EditableListAction {
    
    /**
     * Both of these fields are handed unchanged to every TabFrameElementEditor this action opens.
     */
    protected String projectName = null;
    protected IPath currentPath = null;
    
    public TabFrameElementListAction(String projectName, IPath currentPath) {
        super(true);
        this.projectName = projectName;
        this.currentPath = currentPath;
    }
    
    /**
     * A null state opens a blank editor. The new element is returned on OK, and null is returned
     * on cancel.
     */
    public Object handleAddAction(Shell shell, Vector values, String[] columns) {
        TabFrameElementEditor ed = new TabFrameElementEditor(shell, projectName, currentPath, null);
        if (ed.open() != Window.OK)
            return null;
        else
            return ed.getElement();
    }
    
    public Object handleModifyAction(Shell shell, Vector values, String[] columns, int index) {
        // The existing element seeds the editor, but a new state object is returned on OK. Cancel
        // returns null, and the vector itself is never changed here.
        TabFrameElementState state = (TabFrameElementState)values.elementAt(index);
        TabFrameElementEditor ed = new TabFrameElementEditor(shell, projectName, currentPath, state);
        if (ed.open() != Window.OK)
            return null;
        else
            return ed.getElement();
    }
    
    
    /**
     * Both remove overloads return false and leave values as they are.
     */
    public boolean handleRemoveAction(Shell shell, Vector values, int index) {
        
        return false;
    }
    
    
    public boolean handleRemoveAction(Shell shell, Vector values, int index, boolean doAsk) {
        
        return false;
    }
    
}
