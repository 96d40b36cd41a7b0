/*
 * Abstract editor group for one radial axis; subclasses store the axis through setAxis and return
 * it from getAxis, for radar and polar charts alike.
 */
package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.pro.common.circular.NFBaseRadialAxis;

import org.eclipse.swt.widgets.Composite;

public abstract class CircularAxisScale extends ChartGroup
{
	public
	CircularAxisScale(Composite parent, ChartEditorState editorState)
	{
		super(parent, editorState);		
	}
	
	public abstract void setAxis(NFBaseRadialAxis a);
	public abstract NFBaseRadialAxis getAxis();
}
