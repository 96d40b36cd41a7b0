/*
 * Editable-list action whose only working operation is adding a pattern fill. handleAddAction
 * opens a PatternStyleInputDialog with no starting pattern and returns the configured
 * NFFillPattern, or null on cancel or error. Both removal handlers return true, and modify returns
 * null.
 */
package branorel.designer.eclipse.editors.styles;

import java.util.Vector;

import branorel.designer.eclipse.widgets.actions.EditableListAction;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class PatternListAddAction extends EditableListAction {	

	/**
	 * Project path handed to the dialog; it stays empty when the one-argument constructor is used.
	 */
	private String projectPath = "";
	
	public PatternListAddAction( boolean multipleSelect) {
		super( multipleSelect );
	}

	public PatternListAddAction( boolean multipleSelect, String projectPath) {
		super( multipleSelect );
		this.projectPath = projectPath;
	}

	public boolean handleRemoveAction( Shell shell, Vector data, int index ) {
		return true;
	}
	
	public boolean handleRemoveAction( Shell shell, Vector data, int index, boolean UNUSED ) {
		return true;
	}
	
	public Object handleModifyAction( Shell shell, Vector data, String[ ] titles, int selected ) {
		return null;
	}

	/**
	 * A null return means nothing was added: the dialog was cancelled or an exception was printed.
	 */
	public Object handleAddAction( Shell shell, Vector data, String[ ] titles ) {
		
		if ( this.title == null ) {
			
			 }
		
		try {
			
			
			
			PatternStyleInputDialog dlg = new PatternStyleInputDialog( shell, "Add Pattern Fill",
		"Please configure the parameters for the new pattern fill", null, this.projectPath );
			
			if ( dlg.open() != Window.OK )
		  return null;
			
			return dlg.getFillPattern();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
