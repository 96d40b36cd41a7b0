/*
 * Shows the same two-field dialog as the add action, but prefilled from the selected row. It
 * returns postChange of the edited values, or null on cancel. Both validators exempt selectedIndex
 * from the duplicate test, so keeping a row's own name is not reported as a clash.
 */
package branorel.designer.eclipse.editors.data;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableListItem;
import branorel.designer.eclipse.widgets.MultipleValueInputDialog;
import branorel.designer.eclipse.widgets.actions.DefaultEditableListModifyAction;

import org.eclipse.swt.widgets.Shell;

public class DataVariablesEditableListModifyAction extends DefaultEditableListModifyAction{
	 
	public DataVariablesEditableListModifyAction(boolean allowDuplicates){
		super(allowDuplicates);
	}
	@Override
	public Object handleModifyAction(Shell parent, Vector items, String message[], int selectedIndex) {
		DataVariablesInputValidator validators[]= new DataVariablesInputValidator[2];
		validators[0]=new DataVariablesInputValidator(items,allowDuplicates,selectedIndex,false);
		validators[1]=new DataVariablesInputValidator(items,allowDuplicates,selectedIndex,true);
		// selectedIndex must be a valid index into items, since elementAt throws for anything
		// else.
		Object obj = items.elementAt(selectedIndex);
		String initValue[] = null;
		// A String or Number becomes a one-element array and a String[] is used as is. An
		// EditableListItem gives its label array or, failing that, its single label. Any other
		// type leaves initValue null.
		if(obj instanceof java.lang.String){
			initValue=new String[1];
			initValue[0]=(String)obj;
		}
		else if(obj instanceof java.lang.String[]){
			initValue=(String[])obj;
		}else if(obj instanceof java.lang.Number){
			initValue=new String[1];
			initValue[0]=obj.toString();
		}else if(obj instanceof EditableListItem) {
      String[]inputArray = ((EditableListItem)obj).getLabelArray();
      if (inputArray == null) {
        String input = ((EditableListItem)obj).getLabel();
        if (input != null) {
          inputArray = new String[] {input};
        }
      }
      initValue = inputArray;
    }
			
		initValue=preChange(initValue);
		// The dialog title shows the first prefilled value, for example "count" for a row
		// {"count","5"}. With no values it falls back to title, or to "" when title is null.
		String val="";
		if(null==initValue){
			if(null==title){
			  val="";
			}else{
			  val=title;
			}
		}else{
			val=initValue[0];
		}		
		
		MultipleValueInputDialog dialog= new MultipleValueInputDialog(parent,DesignerResources.format("branorel.designer.eclipse.widgets.DefaultEditableListModifyAction.title",new String[]{val}) ,message,initValue,validators);
		dialog.setAlwaysCheckFirstProperty(true);
		if ( dialog.open() == MultipleValueInputDialog.OK ) {
		   return postChange(dialog.getValues());   			
	    }
		return null;
	}
	
	
	
}
