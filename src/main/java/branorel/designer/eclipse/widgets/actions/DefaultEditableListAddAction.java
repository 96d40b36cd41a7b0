package branorel.designer.eclipse.widgets.actions;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableListItem;
import branorel.designer.eclipse.widgets.MultipleValueInputDialog;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * DefaultEditableListAddAction For use in branorel.designer.eclipse.widgets.EditableList
 */
public class DefaultEditableListAddAction extends EditableListAction
{
	/**
	 * Constructor
	 *
	 * @param allowDuplicates
	 */
	public DefaultEditableListAddAction(boolean allowDuplicates) {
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
		Object addedItem = null;
		AddValidator validators[]=null;

		// A null labels array still gets one validator, so the first dialog field always has one.
		if (labels == null) {
			validators = new AddValidator[1];
		} else {
			validators = new AddValidator[labels.length];
		}
		// Only the first field is checked against the existing items for duplicates. The other
		// fields get validators that allow duplicates and reject only empty text.
		validators[0] = new AddValidator(vector, allowDuplicates);
		for (int idx = 1 ; idx < validators.length ; idx++) {
			validators[idx] = new AddValidator();
		}

		String[] values=null;

		// A null title appears as an empty string in the formatted dialog title.
		String titleStr = "";
		if (title != null) {
			titleStr = title;
		}

		MultipleValueInputDialog d = new MultipleValueInputDialog(parentShell,
			DesignerResources.format("branorel.designer.eclipse.widgets.DefaultEditableListAddAction.title", new String[]{titleStr}), labels, null, validators);
		// The duplicate check lives on the first field, so the dialog is told to always check it.
		d.setAlwaysCheckFirstProperty(true);

		// On cancel addedItem stays null, which the contract treats as nothing added.
		if(d.open() == Window.OK) {
			values = d.getValues();
			addedItem = postChange(values);
		}

		return addedItem;
	}

	/**
	 * Hook for subclasses to turn the dialog's values into the stored item. By default the
	 * String[] itself is returned.
	 */
	protected Object postChange(Object obj) {
		return obj;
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
		// This action only handles adding. Modify yields null.
		return null;
	}

	/**
	 * Called when the users clicks the [REMOVE] button
	 *
	 * @param parentShell the parent text shell (used for dialog boxes, etc)
	 * @param vector is the vector of items currently in the EditableListWidget
	 * @param index is the index of the item to be removed
	 * @return true if you want the item removed and false otherwise
	 */
	@Override
	public boolean handleRemoveAction(Shell parentShell, Vector vector, int index) {
		// Removal is always allowed, without asking.
		return true;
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
		return true;
	}


	/**
	 * --------------------------------------------------------------------------------------------
	 * Inner class that validate the text in the ADD dialog
	 * --------------------------------------------------------------------------------------------
	 */
	protected class AddValidator implements IInputValidator {
		boolean allowDuplicates=true;
		Vector items=null;

		public AddValidator() {
			super();
			allowDuplicates = true;
		}

		public AddValidator(Vector items, boolean allowDuplicates) {
			super();
			this.allowDuplicates = allowDuplicates;
			this.items = items;
		}

		/**
		 * Validates the String. Returns null if the String is valid,
		 * and an error message if it is invalid.
		 *
		 * @param newText The String to be validated
		 */
		@Override
		public String isValid(String newText) {

			// if no text, then do nothing
			if (newText.length() == 0) {
				// An empty string rather than null marks empty text invalid while showing no
				// message.
				return "";
			}

			// Each item is reduced to its first string. Items of any other type give null and
			// never count as duplicates.
			if (!allowDuplicates) {
				if (items != null) {
					for (int i = 0 ; i < items.size() ; i++) {
						Object obj = items.elementAt(i);

						String str = null;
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
						if (str != null) {
							// Only the new text is trimmed. " a" typed matches a stored "a", but a
							// stored " a" never matches.
							if (newText.trim().equals(str)) {
								return DesignerResources.format("branorel.designer.eclipse.widgets.DefaultEditableListAddAction.isValid.alreadyexists", new String[]{newText});
							}
						}
					}
				}
			}

			// no errors, return null
			return null;
		}

	}

}
