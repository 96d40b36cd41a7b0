package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.pro.charts.strip.NFStripAxis;

import org.eclipse.swt.widgets.Composite;

/**
 * Base for strip axis scale groups.
 */
public abstract class StripAxisScale extends ChartGroup {
	
	/**
	 * Constructor.
	 * 
	 * @param parent parent composite
	 * @param id current chart editor state
	 */
	public StripAxisScale(Composite parent, ChartEditorState id) {
		// The axis arrives later through setAxis, not in the constructor.
		super(parent, id);
	}

	/**
	 * @return edited axis
	 */
	public abstract NFStripAxis getAxis();

	/**
	 * Set axis to edit.
	 * 
	 * @param value axis to edit
	 */
	public abstract void setAxis(NFStripAxis value);
}
