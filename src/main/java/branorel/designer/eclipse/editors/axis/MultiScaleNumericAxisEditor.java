/*
 * Shows an axis's numeric scale sets as rows of a four-column checkable editable list and writes
 * list edits back to the axis. setAxis installs the renderer and the add and modify actions bound
 * to that axis, then loads the axis's sets. initWidgets must run first, because setAxis uses the
 * list it creates. On each Modify event from the list, handleEvent rebuilds the scaleSets field
 * from the list values, stores it on the axis and marks the axis modified. It then re-fires Modify
 * from the group so outer listeners see the change.
 */
package branorel.designer.eclipse.editors.axis;

import java.util.Vector;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableList;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFAxis;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class MultiScaleNumericAxisEditor extends AxisScaleGroup implements
		Listener {

	private NFVector scaleSets = null;
	protected EditableList el;
	protected NFAxis axis;
	private ChartEditorState editorState;

	public MultiScaleNumericAxisEditor(Composite parent, ChartEditorState state) {
		super(parent, state);
		editorState = state;
	}

	public void initWidgets() {
		super.initWidgets(DesignerResources
				.getString("AxisDetails.scaleSetsNumericText"));

		GridLayout layout = new GridLayout();
		group.setLayout(layout);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		group.setLayoutData(gd);
		el = new EditableList(group, SWT.CHECK | SWT.SINGLE);
		gd = new GridData();
		gd.widthHint = 250;
		el.setLayoutData(gd);
		el.setHeaderVisible(true);
		String[] columns = new String[4];
		columns[0] = "Min";
		columns[1] = "Max";
		columns[2] = "Step";
		columns[3] = "Percentage";

		el.setColumns(columns, 60);
		el.setTitle("Axis Scale");
		el.addListener(SWT.Modify, this);
		// Selection events are registered as well, but handleEvent acts only on Modify.
		el.addListener(SWT.Selection, this);
	}

	public void setAxis(NFAxis axis) {
		this.axis = axis;
		// A new add action and modify action are created on every call, so both always target the
		// axis passed here.
		el.removeAll();
		MultiScaleNumericListRenderer mslr = new MultiScaleNumericListRenderer();
		el.setRenderer(mslr);
		el
				.setAddAction(new MultiScaleNumericAddAction(true,
						getProjectName(), editorState, axis));
		el.setModifyAction(new MultiScaleNumericModifyAction(true,
				getProjectName(), editorState, axis));
		NFVector scaleSets = axis.getScaleSets();
		if (scaleSets != null) {
			Object[] content = new Object[scaleSets.getSize()];
			for (int j = 0; j < scaleSets.size(); j++) {
				content[j] = scaleSets.elementAt(j);
			}
			// Content is set only when the row count differs from the number of sets, so an empty
			// vector leaves the list untouched.
			if (el.getItemCount() != scaleSets.getSize())
				el.setContent(content);
		}
	}

	public NFAxis getAxis() {
		return axis;
	}

	/**
	 * Null until the first Modify event from the list; setAxis does not fill it.
	 */
	public NFVector getScaleSets() {
		return scaleSets;
	}

	public void handleEvent(Event event) {
		try {
			if (event.widget == el && event.type == SWT.Modify) {
				// Rebuilt from scratch on each edit so that it mirrors the list's current values
				// in their order.
				scaleSets = new NFVector();
				Vector axisValues = el.getValues();

				for (int i = 0; i < axisValues.size(); i++) {
					scaleSets.setElementAt(axisValues.elementAt(i), i);
				}

				axis.setScaleSets(scaleSets);
				// The axis is marked modified before the group notifies its listeners, so they see
				// the flag already set.
				axis.setModified(true);

				Event e = new Event();
				e.widget = group;
				group.notifyListeners(SWT.Modify, e);

			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
