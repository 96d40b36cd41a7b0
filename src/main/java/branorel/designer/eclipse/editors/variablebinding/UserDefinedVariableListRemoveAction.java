/*
 * Strips the prefix from the displayed name and, when the superclass reports a removal, deletes
 * the matching prefixed entry from the shared Properties.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.actions.DefaultEditableListRemoveAction;

import org.eclipse.swt.widgets.Shell;

public class UserDefinedVariableListRemoveAction
	extends DefaultEditableListRemoveAction {

	protected static String beginning =
		DesignerResources.getString(
			"UserDefinedVariablesForm.extra");		 //$NON-NLS-1$

	protected Properties variables = null;

	public UserDefinedVariableListRemoveAction(
		boolean modifiable,
		Properties vars) {
		super(modifiable);
		variables = vars;
	}

	protected String preChange(String oldItem) {

		// Cuts exactly the prefix length, so the item must carry the prefix.
		return oldItem.substring(beginning.length());
	}

	public boolean handleRemoveAction(
		Shell shell,
		Vector elements,
		int index) {
		// The element is read before the superclass call so its prefixed key is still at hand; on
		// a false result the Properties stay as they were.
		Object changedItem = elements.elementAt(index);
		boolean toReturn = super.handleRemoveAction(shell,elements,index);
		if ( toReturn ) {
			variables.remove(((String[])changedItem)[0]);
		}
		return toReturn;
	}
}
