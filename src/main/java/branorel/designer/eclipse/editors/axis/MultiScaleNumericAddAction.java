/*
 * Adds a new numeric scale set to an axis through an input dialog and returns it to the editable
 * list that invoked the action. The dialog opens with default values. Only the add path does any
 * work: modify returns null, and both remove variants return true without touching the axis.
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

public class MultiScaleNumericAddAction extends EditableListAction {

	private String projectPath = "";
	private NFAxis axis;
	private ChartEditorState editorState;

	public MultiScaleNumericAddAction(boolean show) {
		super(show);
	}

	public MultiScaleNumericAddAction(boolean show, String projectPath,
			ChartEditorState state, NFAxis axis) {
		super(show);
		this.projectPath = projectPath;
		this.axis = axis;
		editorState = state;
	}

	public Object handleAddAction(Shell shell, Vector names, String[] labels) {
		// A null vector from the axis is replaced by a fresh one. It is written back to the axis
		// only if the dialog is confirmed.
		NFVector scaleSets = axis.getScaleSets();
		if (scaleSets == null) {
			scaleSets = new NFVector();
		}

		Object value = null;
		// Defaults shown in the dialog are a range of 0 to 100, a step of 10 and 100 percent.
		NFScaleSetAxisRange scaleSet = new NFScaleSetAxisRange();
		scaleSet.setMin(0);
		scaleSet.setMax(100);
		scaleSet.setStep(10);
		scaleSet.setPercent(100);

		try {
			AxisNumericInputDialog dlg = new AxisNumericInputDialog(
					shell,
					"Add Scale Set",
					"Please enter the values for the new scale set:",
					editorState, axis, scaleSet, true, projectPath);

			int ret = dlg.open();
			if (ret == Window.OK) {
				scaleSet = dlg.getScaleSet();
				value = scaleSet;
				// The confirmed set is appended at the end, and the vector is then stored back on
				// the axis.
				scaleSets.addElement(scaleSet);
				axis.setScaleSets(scaleSets);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		// Null when the dialog is cancelled or throws; otherwise the set that was just appended to
		// the axis.
		return value;
	}

	public Object handleModifyAction(Shell shell, Vector names,
			String[] labels, int index) {
		return null;
	}

	public boolean handleRemoveAction(Shell shell, Vector names, int index) {
		return true;
	}

	public boolean handleRemoveAction(Shell shell, Vector names, int index,
			boolean multi) {
		return true;
	}
}
