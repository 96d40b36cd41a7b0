/*
 * Shows a two-field input dialog for a new name/value row and returns postChange of the entered
 * values, or null when the dialog is cancelled. One validator applies the name rules and the other
 * skips them. The edit index of -1 matches no row, so every existing row counts in the duplicate
 * test.
 */
package branorel.designer.eclipse.editors.data;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.MultipleValueInputDialog;
import branorel.designer.eclipse.widgets.actions.DefaultEditableListAddAction;

import org.eclipse.swt.widgets.Shell;

public class DataVariablesEditableListAddAction extends DefaultEditableListAddAction{
	
	public DataVariablesEditableListAddAction(boolean allowDuplicates) {
		super(allowDuplicates);
	}

	@Override
	public Object handleAddAction(Shell parent, Vector items, String message[]) {
		DataVariablesInputValidator validators[]= new DataVariablesInputValidator[2];
		validators[0]=new DataVariablesInputValidator(items,allowDuplicates,-1,false);		
		validators[1]=new DataVariablesInputValidator(items,allowDuplicates,-1,true);
		String val=title;
		if(null==val){
			val="";	
		}
		// The title comes from a resource template filled with title, or with "" when title is
		// null; no initial values are passed.
		MultipleValueInputDialog dialog= new MultipleValueInputDialog(parent,DesignerResources.format("branorel.designer.eclipse.widgets.DefaultEditableListAddAction.title",new String[]{val}) ,message,null,validators);
		dialog.setAlwaysCheckFirstProperty(true);
		if ( dialog.open() == MultipleValueInputDialog.OK ) {
		   return postChange(dialog.getValues());   			
	    }
		return null;
	}

}
