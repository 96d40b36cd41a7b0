/*
 * Draws numeric scale sets into the editable list's table as four text columns (min, max, step,
 * percent) and keeps the rows in step when sets are edited or moved. render appends one row per
 * value, and modify rewrites existing rows in place. up and down rebuild the tail of the table
 * from the reordered values.
 */
package branorel.designer.eclipse.editors.axis;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.renderers.EditableListRenderer;
import branorel.pro.common.rectangular.NFScaleSetAxisRange;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableItem;

public class MultiScaleNumericListRenderer extends EditableListRenderer {

	public void render(Vector values) {
		if (values == null)
			return;
		try {
			for (int i = 0; i < values.size(); i++) {
				// A row is created for every value, even before its type is checked.
				TableItem tableItem = new TableItem(table, SWT.NONE);
				Object obj = values.elementAt(i);
				// Values of other types still get an empty row, which keeps row positions aligned
				// with the value positions.
				if (obj instanceof NFScaleSetAxisRange) {
					NFScaleSetAxisRange scaleSet = (NFScaleSetAxisRange) obj;
					tableItem.setText(0, Double.toString(scaleSet.getMin()));
					tableItem.setText(1, Double.toString(scaleSet.getMax()));
					tableItem.setText(2, Double.toString(scaleSet.getStep()));
					tableItem.setText(3, Double.toString(scaleSet.getPercent()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void modify(Object update, int indexes)
			throws IllegalArgumentException {
		if (update == null) {
			throw new IllegalArgumentException(
					DesignerResources
							.getString("branorel.designer.eclipse.widgets.DefaultRenderer.modify.nullparam"));
		}

		if (indexes > table.getItemCount())
			return;

		TableItem item = table.getItem(indexes);
		modifyItem(item, update);
		// The rewritten row becomes the table's selection.
		table.setSelection(indexes);
	}

	public void modify(Object[] updates, int[] indexes)
			throws IllegalArgumentException {
		if (updates == null || indexes == null) {
			throw new IllegalArgumentException(
					DesignerResources
							.getString("branorel.designer.eclipse.widgets.DefaultRenderer.modify.nullparam"));
		}

		// Updates and indexes are paired by position, so both arrays must have the same length.
		if (updates.length != indexes.length) {
			throw new IllegalArgumentException(
					DesignerResources
							.getString("branorel.designer.eclipse.widgets.DefaultRenderer.modify.notsamelength"));
		}

		for (int i = 0; i < updates.length; i++) {
			modify(updates[i], indexes[i]);
		}
	}

	protected void modifyItem(TableItem item, Object modifyObj) {
		// Objects that are not scale sets leave the row's text unchanged.
		if (modifyObj instanceof NFScaleSetAxisRange) {
			NFScaleSetAxisRange modifiedSet = (NFScaleSetAxisRange) modifyObj;
			item.setText(0, Double.toString(modifiedSet.getMin()));
			item.setText(1, Double.toString(modifiedSet.getMax()));
			item.setText(2, Double.toString(modifiedSet.getStep()));
			item.setText(3, Double.toString(modifiedSet.getPercent()));
		}
	}

	/**
	 * values holds the scale sets in their new order, so the rows from index - 1 on are rebuilt
	 * from them.
	 */
	public void up(int index, Object[] values) throws IllegalArgumentException {
		Vector sets = new Vector();
		for (int i = index - 1; i < values.length; i++) {
			sets.add(values[i]);
		}

		// For example, index 3 with five values removes rows 2 to 4, re-renders values 2 to 4 and
		// selects row 2, where the moved set now sits.
		table.remove(index - 1, table.getItemCount() - 1);
		render(sets);
		table.setSelection(index - 1);
	}

	/**
	 * Rebuilds the rows from index onward. For example, index 1 with four values re-renders rows 1
	 * to 3 and selects row 2, the moved set's new place.
	 */
	public void down(int index, Object[] values) throws IllegalArgumentException {
		Vector sets = new Vector();
		for (int i = index; i < values.length; i++) {
			sets.add(values[i]);
		}

		table.remove(index, table.getItemCount() - 1);
		render(sets);
		table.setSelection(index + 1);
	}
}
