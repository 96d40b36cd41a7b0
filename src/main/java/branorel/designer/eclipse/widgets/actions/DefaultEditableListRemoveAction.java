package branorel.designer.eclipse.widgets.actions;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.EditableListItem;

import org.eclipse.swt.widgets.Shell;

/**
 * DefaultEditableListRemoveAction For use in branorel.designer.eclipse.widgets.EditableList
 */
public class DefaultEditableListRemoveAction extends EditableListAction
{
	/**
	 * Constructor
	 *
	 * @param allowDuplicates
	 */
	public DefaultEditableListRemoveAction(boolean allowDuplicates) {
		super(allowDuplicates);
	}

	/**
	 * Called when the users clicks the [ADD] button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param labels is the array of label names for each item that gets added (used for popups, etc)
	 * @return either the newly created item or null if any failures occur
	 */
	@Override
	public Object handleAddAction(Shell parentShell, Vector vector, String[] labels) {
		return null;
	}

	/**
	 * Called when the users clicks the [MODIFY] button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param labels is the array of label names for each item that gets added (used for popups, etc)
	 * @param index is the index of the item to be modified
	 * @return either the newly modified item or null if any failures occur
	 */
	@Override
	public Object handleModifyAction(Shell parentShell, Vector vector, String[] labels, int index) {
		return null;
	}

	/**
	 * Called when the users clicks th [REMOVE] button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param index is the index of the item to be removed
	 * @return true if you want the item removed and false otherwise
	 */
	@Override
	public boolean handleRemoveAction(Shell parentShell, Vector vector, int index) {
		// Delegates with confirm set, so the plain remove always asks the user.
		return handleRemoveAction(parentShell, vector, index, true);
	}

	/**
	 * Called when the users clicks th [REMOVE] button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param index is the index of the item to be removed
	 * @param confirm if true, a confirmation is needed to remove the item
	 * @return true if you want the item removed and false otherwise
	 */
	@Override
	public boolean handleRemoveAction(Shell parentShell, Vector vector, int index, boolean confirm) {
		// index must be within the vector, or elementAt throws.
		Object obj = vector.elementAt(index);

		String str = null;
		// The prompt shows the item's first string. Unsupported types and items without labels
		// fall through to the title below.
		if (obj instanceof String) {
			str = (String)obj;
		} else if (obj instanceof String[]) {
			String sa[] = (String[])obj;
			str = sa[0];
		} else if (obj instanceof Number) {
			str = ((Number)obj).toString();
		} else if (obj instanceof EditableListItem) {
			String sa[] = ((EditableListItem)obj).getLabelArray();
			if (sa == null) {
				String label = ((EditableListItem)obj).getLabel();
				if (label != null) {
					sa = new String[1];
					sa[0] = label;
				}
			}
			if (sa != null) {
				str = sa[0];
			}
		}

		// if no text, then create one
		if (str == null) {
			// A null title gives an empty string in the question.
			if (title == null) {
				str = "";
			} else {
				str = title;
			}
		}

		// Hook to change the text shown in the confirmation question.
		str = preChange(str);

		boolean doRemove = true;

		// When confirm is false the item is removed without asking.
		if (confirm) {
			String answer = Util.askYesNo(parentShell, DesignerResources.format("branorel.designer.eclipse.widgets.EditableList.remove.question", new String[]{str}));
			doRemove = answer == "YES";
		}

		return doRemove;
	}

	/**
	 * Default shows the text unchanged.
	 */
	protected String preChange(String str) {
		return str;
	}

}
