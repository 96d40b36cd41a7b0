/*
 * Edits the scale sets of a date axis with the numeric axis editor unchanged, since the
 * constructor adds nothing to it.
 */
package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;

import org.eclipse.swt.widgets.Composite;

/**
 * The scale set editor of a date axis. The scale sets of a date axis are the same
 * NFScaleSetAxisRange objects as those of a numeric axis, so it edits them the same way.
 */
public class MultiScaleDateAxisEditor extends MultiScaleNumericAxisEditor {

	public MultiScaleDateAxisEditor(Composite parent, ChartEditorState state) {
		super(parent, state);
	}
}
