package branorel.designer.eclipse.widgets.actions;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableListItem;
import branorel.designer.eclipse.widgets.MultipleValueInputDialog;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * DefaultEditableListModifyAction For use in branorel.designer.eclipse.widgets.EditableList
 */
public class DefaultEditableListModifyAction extends EditableListAction
{
	/**
	 * Constructor
	 *
	 * @param allowDuplicates
	 */
	public DefaultEditableListModifyAction(boolean allowDuplicates) {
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
		Object modifiedItem = null;

		ModifyValidator validators[]=null;
		// A null labels array still gets one validator, so the first field is always validated.
		if (labels == null) {
			validators = new ModifyValidator[1];
		} else {
			validators = new ModifyValidator[labels.length];
		}
		// The edited item's index is passed so the item is not reported as a duplicate of itself.
		validators[0] = new ModifyValidator(vector, allowDuplicates, index);
		for (int idx = 1 ; idx < validators.length ; idx++) {
			validators[idx] = new ModifyValidator();
		}


		// create defaults from existing item
		Object obj = vector.elementAt(index);
		String values[] = null;
		String value = null;

		// Each supported item type becomes a String array that prefills the dialog. Any other type
		// leaves values null, so the dialog opens empty. A String[] item is passed as is, not
		// copied.
		if (obj instanceof String) {
			values = new String[1];
			values[0] = (String)obj;
		} else if (obj instanceof String[]) {
			values = (String[])obj;
		} else if (obj instanceof Number) {
			values = new String[1];
			values[0] = ((Number)obj).toString();
		} else if (obj instanceof EditableListItem) {
			values = ((EditableListItem)obj).getLabelArray();
			if(values == null) {
				String label = ((EditableListItem)obj).getLabel();
				if (label != null) {
					values = new String[1];
					values[0] = label;
				}
			}
		}
		// Hook to adjust the prefilled values before the dialog opens; it may return null.
		values = preChange(values);

		String titleStr = null;
		// The title shows the item's first value if there is one, otherwise the action title,
		// otherwise "".
		if (values == null) {
			if (title == null) {
				titleStr = "";
			} else {
				titleStr = title;
			}
		} else {
			titleStr = values[0];
		}

		MultipleValueInputDialog d = new MultipleValueInputDialog(parentShell, DesignerResources.format("branorel.designer.eclipse.widgets.DefaultEditableListModifyAction.title", new String[]{titleStr}), labels, values, validators);
		// The duplicate check lives on the first field, so the dialog is told to always check it.
		d.setAlwaysCheckFirstProperty(true);

		String[] retValues=null;
		// On cancel modifiedItem stays null, which the contract treats as no change.
		if(d.open() == Window.OK) {
			retValues = d.getValues();
			modifiedItem = postChange(retValues);
		}

		return modifiedItem;
	}

	/**
	 * Default passes the prefill values through unchanged.
	 */
	protected String[] preChange(String values[]) {
		return values;
	}

	/**
	 * Hook to turn the dialog's value Vector into the stored item. By default the Vector itself is
	 * returned.
	 */
	protected Object postChange(Object obj) {
		return obj;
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
		// Removal without the confirm flag is refused here, while the four-argument form allows
		// it.
		return false;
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
	 * Inner class that validate the text in the MODIFY dialog
	 * --------------------------------------------------------------------------------------------
	 */
	protected class ModifyValidator implements IInputValidator {
		boolean allowDuplicates=true;
		Vector items=null;
		int skipIndex=-1;

		public ModifyValidator() {
			super();
			allowDuplicates = true;
		}

		public ModifyValidator(Vector items, boolean allowDuplicates, int skipIndex) {
			super();
			this.allowDuplicates = allowDuplicates;
			this.items = items;
			this.skipIndex = skipIndex;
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
				// An empty string rather than null marks empty text invalid without a message.
				return "";
			}

			if (!allowDuplicates) {
				if (items != null) {
					for (int i = 0 ; i < items.size() ; i++) {
						// skip the one being modified
						if (i == skipIndex) {
							continue;
						}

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
							// Only the new text is trimmed. A stored value with surrounding spaces
							// never matches.
							if (newText.trim().equals(str)) {
								return DesignerResources.format("branorel.designer.eclipse.widgets.DefaultEditableListModifyAction.isValid.alreadyexists", new String[]{newText});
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
