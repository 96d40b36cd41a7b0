package branorel.designer.eclipse.editors.layout.widgets;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.editors.HiddenElementDialog;
import branorel.designer.eclipse.editors.layout.states.HiddenElementState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.actions.EditableListAction;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Represents the actions on a <code>EditableTable</code> widget
 * on a <code>HiddenElementDialog</code>
 */
public class HiddenElementActions
    extends EditableListAction {

    /**
     * The page variable names offered by every dialog these actions open.
     */
    protected String[] varNames = null;

    /**
     * Creates a new <code>HiddenElementActions</code> component
     * with the given variable names.
     * @param varNames - the given page variable names
     */
    public HiddenElementActions(String [] varNames) {
        super(true);
        this.varNames = varNames;
    }

    /**
     * Handles the add functionality.
     * @param shell - the shell from which to open the dialog.
     * @param elements - the current list of <code>HiddenElementState</code> objects.
     * @param selection - the current selection
     * @return Object - the newly created element.
     */
    public Object handleAddAction(Shell shell,
                                  Vector elements,
                                  String[] selection) {
        // Passes no existing element, whereas handleModifyAction passes the selected one.
        HiddenElementDialog dialog = new HiddenElementDialog(shell, this.varNames, null);

        if (dialog.open() == Window.OK) {
            return dialog.getElement();
        }
        else {
            // Cancel returns null, which the caller must treat as nothing added.
            return null;
        }
    }

    /**
     * Handles the modify functionality.
     * @param shell - the shell from which to open the dialog.
     * @param elements - the current list of <code>HiddenElementState</code> objects.
     * @param selection - the current selection
     * @param index - the index to modify
     * @return Object - the modified element.
     */
    public Object handleModifyAction(Shell shell,
                                     Vector elements,
                                     String[] selection,
                                     int index) {
        // index must lie within elements and that entry must be a HiddenElementState; otherwise
        // this throws. The dialog result replaces the entry rather than editing it here.
        HiddenElementState element = (HiddenElementState) elements.elementAt(index);
        HiddenElementDialog dialog = new HiddenElementDialog(shell, this.varNames, element);
        if (dialog.open() == Window.OK) {
            return dialog.getElement();
        }
        else {
            return null;
        }
    }

    /**
     * Handles the remove functionality.
     * @param shell - the shell from which to open the dialog.
     * @param elements - the current list of <code>HiddenElementState</code> objects.
     * @param index - the index to modify
     * @return boolean - true, if the removal of the element is to go through.
     */
    public boolean handleRemoveAction(Shell shell,
                                      Vector elements,
                                      int index) {
        // This form always asks for confirmation.
        return this.handleRemoveAction(shell, elements, index, true);
    }

    /**
     * Handles the remove functionality.
     * Same as the above, but a confirmation option is given.
     * @param shell - the shell from which to open the dialog.
     * @param elements - the current list of <code>HiddenElementState</code> objects.
     * @param index - the index to modify
     * @param confirm - whether to ask confirmation
     * @return the confirmation value
     */
    public boolean handleRemoveAction(Shell shell,
                                      Vector elements,
                                      int index,
                                      boolean confirm) {
        // This method removes nothing itself; it only reports whether the caller should remove.
        // Without confirmation it is always true.
        boolean doRemove = true;

        if (confirm) {
            // Any answer other than YES cancels the removal.
            doRemove = (Util.askYesNo(shell,
                                      DesignerResources.getString("HiddenElementActions.remove.question")) == "YES");
        }

        return doRemove;
    }
}
