/*
 * preChange strips the stored prefix so a user-defined name is edited without it, and postChange
 * replaces the old Properties entry with one under the re-prefixed new name. selectedValue carries
 * the old key between the two calls, so preChange must run first.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.actions.DefaultEditableListModifyAction;

public class UserDefinedVariableListModifyAction
extends DefaultEditableListModifyAction {

	protected static String beginning =
		DesignerResources.getString(
			"UserDefinedVariablesForm.extra");		 //$NON-NLS-1$

	protected Properties variables = null;
	protected String selectedValue = null;

	public UserDefinedVariableListModifyAction(
			boolean modifiable,
			Properties vars) {
		super(modifiable);
		variables = vars;
	}

	protected String[] preChange(String[] oldElements) {
		selectedValue = oldElements[0];
		// The array is copied so the caller's element keeps its prefixed name. Exactly the prefix
		// length is cut from the copy's name, so it must start with the prefix.
		String[] toReturn = new String[oldElements.length];
		for ( int i = 0; i < oldElements.length; i++ ) {
			toReturn[i] = oldElements[i];
		}
		toReturn[0] = oldElements[0].substring(beginning.length());
		return toReturn;
	}

	protected Object postChange(Object changedItem) {

		// Removing the old key before putting the new one matters when the name is unchanged: the
		// entry then survives with its new value instead of being deleted.
		variables.remove(selectedValue);
		String[] elements = (String[])changedItem;
		// user-defined variables are stored under the prefixed name
		elements[0] = beginning + elements[0];
		variables.put(elements[0],elements[1]);
		return elements;
	}

}
