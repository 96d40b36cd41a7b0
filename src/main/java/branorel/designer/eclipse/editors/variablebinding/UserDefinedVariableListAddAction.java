/*
 * Adds each new user-defined name and value pair to the shared Properties under a prefixed name.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.actions.DefaultEditableListAddAction;

public class UserDefinedVariableListAddAction
	extends DefaultEditableListAddAction {

	/**
	 * The prefix is read from resources once at class load; the modify and remove actions load the
	 * same key, so all three agree on stored names.
	 */
	protected static String beginning =
		DesignerResources.getString(
			"UserDefinedVariablesForm.extra");		 //$NON-NLS-1$
	protected Properties variables = null;

	public UserDefinedVariableListAddAction(
		boolean modifiable,
		Properties vars) {
		super(modifiable);
		variables = vars;
	}

	/**
	 * Expects the name first and the value second. A name entered as total becomes the prefix
	 * followed by total, both in the Properties and in the returned array, and an existing entry
	 * under that key is overwritten.
	 */
	protected Object postChange(Object changedItem) {
		String[] elements = (String[])changedItem;
		// user-defined variables are stored under the prefixed name
		elements[0] = beginning + elements[0];
		variables.put(elements[0],elements[1]);
		return elements;
	}
}
