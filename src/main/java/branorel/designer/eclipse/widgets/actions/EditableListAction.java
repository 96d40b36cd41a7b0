package branorel.designer.eclipse.widgets.actions;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

/**
 * EditableListAction For use in branorel.designer.eclipse.widgets.EditableList
 */
public abstract class EditableListAction
{
	/**
	 * Duplicates are refused unless the constructor or setAllowDuplicates allows them. The default
	 * actions read this flag when they build their validators.
	 */
	protected boolean allowDuplicates=false;
	/**
	 * Used in dialog titles and prompts when an item gives no text. The default actions treat null
	 * as an empty string.
	 */
	protected String title=null;

	/**
	 * allowDuplicates is fixed here but can be changed later through setAllowDuplicates.
	 */
	public EditableListAction(boolean allowDuplicates) {
		this.allowDuplicates = allowDuplicates;
	}

	/**
	 * Called when the users clicks the [ADD] button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param labels is the array of label names for each item that gets added (used for popups, etc)
	 * @return either the newly created item or null if any failures occur
	 */
	public abstract Object handleAddAction(Shell parentShell, Vector vector, String[] labels);

	/**
	 * Called when the users clicks the [MODIFY] button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param labels is the array of label names for each item that gets added (used for popups, etc)
	 * @param index is the index of the item to be modified
	 * @return either the newly modified item or null if any failures occur
	 */
	public abstract Object handleModifyAction(Shell parentShell, Vector vector, String[] labels, int index);

	/**
	 * Called when the users clicks th [REMOVE] button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param index is the index of the item to be removed
	 * @return true if you want the item removed and false otherwise
	 */
	public abstract boolean handleRemoveAction(Shell parentShell, Vector vector, int index);

	/**
	 * Called when the users clicks th [REMOVE] button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param index is the index of the item to be removed
	 * @param confirm if true, a confirmation is needed to remove the item
	 * @return true if you want the item removed and false otherwise
	 */
	public abstract boolean handleRemoveAction(Shell parentShell, Vector vector, int index, boolean confirm);

	/**
	 * Called automatically when user presses the UP button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param index is the index of the item to be moved
	 * @return true if up key is allowed and false if it is not
	 */
	public boolean preUpAction(Shell parentShell, Vector vector, int index) {
		// Default allows every move up. Override to return false to veto it.
		return true;
	}

	/**
	 * Called automatically when user presses the UP button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param index is the index of the item to be moved
	 */
	public void postUpAction(Shell parentShell, Vector vector, int index) {
	}

	/**
	 * Called automatically when user presses the DOWN button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param index is the index of the item to be moved
	 * @return true if down key is allowed and false if it is not
	 */
	public boolean preDownAction(Shell parentShell, Vector vector, int index) {
		// Default allows every move down. Override to return false to veto it.
		return true;
	}

	/**
	 * Called automatically when user presses the DOWN button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param index is the index of the item to be moved
	 */
	public void postDownAction(Shell parentShell, Vector vector, int index) {
	}

	/**
	 * The default actions read this each time a dialog opens, so a change affects the next dialog
	 * only.
	 */
	public void setAllowDuplicates(boolean allowDuplicates) {
		this.allowDuplicates = allowDuplicates;
	}

	public boolean getAllowDuplicates() {
		return this.allowDuplicates;
	}

	public String getTitle() {
		return title;
	}
	/**
	 * Used the next time a dialog or question is built.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}
