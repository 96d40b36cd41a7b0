package branorel.designer.eclipse.editors.data;

import branorel.designer.eclipse.widgets.EditableList;

import org.eclipse.swt.widgets.Composite;

/**
 * EditableList based on data variable names, using data variable specific add and modify actions.
 */
public class DataVariablesEditableList extends EditableList {

    /**
     * @see branorel.designer.eclipse.widgets.EditableList#EditableList(Composite, int)
     */
    public DataVariablesEditableList(Composite parent, int style) {
        super(parent, style);
        // These replace the superclass actions. They take allowDuplicates and title as they stand
        // after the EditableList constructor.
        addAction = new DataVariablesEditableListAddAction(allowDuplicates);
        addAction.setTitle(title);
        modifyAction = new DataVariablesEditableListModifyAction(allowDuplicates);
        modifyAction.setTitle(title);
    }

}
