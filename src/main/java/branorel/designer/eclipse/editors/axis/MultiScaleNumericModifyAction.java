/*
 * Edits one existing scale set of an axis through an input dialog and stores the result back at
 * the same position. Only the modify path does any work: add returns null and both remove variants
 * return false.
 */
package branorel.designer.eclipse.editors.axis;

import java.util.Vector;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.widgets.actions.EditableListAction;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFScaleSetAxisRange;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class MultiScaleNumericModifyAction extends EditableListAction {

	public String projectPath = "";
	private NFAxis axis;
	private ChartEditorState editorState;

	public MultiScaleNumericModifyAction(boolean show) {
		super(show);
	}

	public MultiScaleNumericModifyAction(boolean show, String projectPath,
			ChartEditorState state, NFAxis axis) {
		super(show);
		this.projectPath = projectPath;
		this.axis = axis;
		editorState = state;
	}

	public Object handleAddAction(Shell shell, Vector names, String[] labels) {
		return null;
	}

	public Object handleModifyAction(Shell shell, Vector names,
			String[] labels, int index) {

		Object value = null;
		NFVector scaleSets = axis.getScaleSets();
		// index is the zero-based list row. A null vector or an index out of range throws here,
		// outside the try, so the exception reaches the caller.
		NFScaleSetAxisRange scaleSet = (NFScaleSetAxisRange) scaleSets
				.elementAt(index);

		try {
			AxisNumericInputDialog dlg = new AxisNumericInputDialog(
					shell,
					"Modify Scale Set",
					"Please enter the values for the scale set to be modified:",
					editorState, axis, scaleSet, true, projectPath);
			dlg.setScaleSet(scaleSet);

			int ret = dlg.open();
			if (ret == Window.OK) {
				scaleSet = dlg.getScaleSet();
				// The dialog's set replaces the element at the same index, and the vector is then
				// stored back on the axis.
				scaleSets.setElementAt(scaleSet, index);
				axis.setScaleSets(scaleSets);
				value = scaleSet;
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		// Null on cancel or on an exception from the dialog; otherwise the updated set.
		return value;
	}

	public boolean handleRemoveAction(Shell shell, Vector names, int index) {
		return false;
	}

	public boolean handleRemoveAction(Shell shell, Vector names, int index,
			boolean multi) {
		return false;
	}
}
