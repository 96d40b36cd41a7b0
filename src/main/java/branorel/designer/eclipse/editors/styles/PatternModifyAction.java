/*
 * Editable-list action whose only working operation is changing a pattern fill. handleModifyAction
 * opens a PatternStyleInputDialog seeded with the selected NFFillPattern and returns the edited
 * pattern, or null on cancel or error. Add returns null; the three-argument remove returns false,
 * while the four-argument one returns true.
 */
package branorel.designer.eclipse.editors.styles;

import java.util.Vector;

import branorel.designer.eclipse.widgets.actions.EditableListAction;
import branorel.pro.common.NFFillPattern;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class PatternModifyAction extends EditableListAction {	

	public String projectPath = "";
	
	public PatternModifyAction( boolean multipleSelect) {
		super( multipleSelect );
	}

	public PatternModifyAction( boolean multipleSelect, String projectPath) {
		super( multipleSelect );
		this.projectPath = projectPath;
	}

	public boolean handleRemoveAction( Shell shell, Vector data, int index ) {
		return false;
	}
	
	public boolean handleRemoveAction( Shell shell, Vector data, int index, boolean UNUSED ) {
		return true;
	}
	
	/**
	 * The selected element is cast to NFFillPattern, so data must hold fill patterns. The dialog
	 * returns a pattern object for the caller to place in the list, and this method does not
	 * change data itself.
	 */
	public Object handleModifyAction( Shell shell, Vector data, String[ ] titles, int selected ) {
		Object orig = data.elementAt(selected);
		try {
		
		
			PatternStyleInputDialog dlg = new PatternStyleInputDialog( shell, "Modify Pattern Fill",
		"Please configure the parameters to modify the pattern fill", (NFFillPattern) orig, this.projectPath );
			
			if ( dlg.open() != Window.OK )
		  return null;
			
			return dlg.getFillPattern();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	public Object handleAddAction( Shell shell, Vector data, String[ ] titles ) {
		return null;
	}
}
