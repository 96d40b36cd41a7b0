/*
 * Abstract base for the four scale editors that AxisScale stacks, letting it load and read any of
 * them through one NFAxis getter and setter pair.
 */
package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.pro.common.rectangular.NFAxis;

import org.eclipse.swt.widgets.Composite;

public abstract class AxisScaleGroup extends ChartGroup
{	
	public AxisScaleGroup(Composite parent, ChartEditorState ces)
	{
		super(parent, ces);
	}
	
  public abstract NFAxis getAxis();
  public abstract void setAxis(NFAxis axis);

}
