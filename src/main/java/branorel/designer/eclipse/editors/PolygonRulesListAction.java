package branorel.designer.eclipse.editors;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.actions.EditableListAction;
import branorel.pro.charts.diagram.NFPolyExpr;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * This class extends EditableListAction and 
 * handles the "Add", "Modify" and "Remove" actions that
 * can occur on the list that is in the PolygonRulesDetails class.
 */
public class PolygonRulesListAction extends EditableListAction
{
	/**
	 * Stays null when the one-argument constructor is used; it is only stored here.
	 */
	protected ChartEditorState ces = null;
	
	public PolygonRulesListAction(boolean supportMultiProcessing, ChartEditorState ces)
	{
		super(supportMultiProcessing);
		this.ces = ces;
	}
	
	public PolygonRulesListAction(boolean supportMultiProcessing)
	{
		super(supportMultiProcessing);
	}
	
	/**
	 * This method will handle the Add Action. That is, 
	 * The user clicked on the + button on the EditableList.<BR><BR>
	 * A dialog will launch asking users to add new rules 
	 * related to the color of the polygons.<BR><BR>
	 * The method will return a NFPolyExpr, representing 
	 * the rule to be use to color the polygon.
	 */
	public Object handleAddAction(Shell shell, Vector existingOptions, String[] columnNames)
	{
		// Passing null opens the dialog in add mode, and existingOptions feeds its duplicate
		// check. Returns null when the user cancels.
		PolygonRuleEditorDialog dialog = new PolygonRuleEditorDialog(shell, null, existingOptions);
		
		if (dialog.open() == Window.OK)
		{
			return dialog.getValue();
		}
		
		return null;
	}
	
	/**
	 * This method will handle the Modify Action. That is, the user 
	 * has selected an entry in the EditableList (list != null), and
	 * chosen to modify this entry (by clicking on the pencil button).
	 *
	 * The method will return a NFPolyExpr, representing  
	 * the new rule to be used to color the polygon.
	 */
	public Object handleModifyAction(Shell shell, Vector existingOptions, String[] columnNames, int index)
	{
		// index must be a valid position in existingOptions. The rule at that position fills the
		// dialog, and a new NFPolyExpr is returned in its place.
		NFPolyExpr polyExpr = (NFPolyExpr) existingOptions.elementAt(index);
		
		PolygonRuleEditorDialog dialog = new PolygonRuleEditorDialog(shell, polyExpr, existingOptions);
		
		if (dialog.open() == Window.OK)
		{
			return dialog.getValue();
		}
		
		return null;
	}
	
	/**
	 * This overriden method handles the Remove Action. That is, the user 
	 * has selected an entry in the EditableList (list != null), and
	 * chosen to remove this entry (by clicking on the - button).
	 * The method will return a boolean representing whether the 
	 * action was successful.
	 */
	public boolean handleRemoveAction(Shell shell, Vector existingOptions, int index)
	{
		// A single removal always asks the user for confirmation.
		return handleRemoveAction(shell, existingOptions, index, true);
	}
	
	/**
	 * This overriden method handles the Remove Action. That is, the user 
	 * has selected an entry in the EditableList (list != null), and
	 * chosen to remove this entry (by clicking on the - button).
	 * The method will return a boolean representing whether the 
	 * action was successful.
	 */
	public boolean handleRemoveAction(Shell shell, Vector existingOptions, int index, boolean isSingleProcessing)
	{
		boolean performRemove = true;
		
		// Only single removals ask. When isSingleProcessing is false, the method always returns
		// true.
		if (isSingleProcessing)
		{
			String answer = Util.askYesNo(shell, DesignerResources.getString("PolygonRuleEditorDialog.remove.question"));
			
			performRemove = (answer == "YES" ? true : false);
		}
		
		if (performRemove)
		{
			return true;
		}
		
		return false;
	}
}
