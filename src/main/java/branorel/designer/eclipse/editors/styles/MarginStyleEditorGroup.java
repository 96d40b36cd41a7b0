/*
 * Box style group for margins: it gives BoxStyleEditorGroup the "Margin" prefix and the four
 * StylesConstants margin types, one per side, and the base group does the editing.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.styles.StylesConstants;

import org.eclipse.swt.widgets.Composite;

public class MarginStyleEditorGroup extends BoxStyleEditorGroup
{
	public MarginStyleEditorGroup (Composite parent, int style) 
	{
		super (parent, style);
	}
	
	protected String getPrefix ()
	{
		return "Margin";
	}
	
	protected int getBottomType ()
	{
		return StylesConstants.MARGIN_BOTTOM;
	}
	
	protected int getTopType ()
	{
		return StylesConstants.MARGIN_TOP;
	}
	
	protected int getRightType ()
	{
		return StylesConstants.MARGIN_RIGHT;
	}
	
	protected int getLeftType ()
	{
		return StylesConstants.MARGIN_LEFT;
	}
}
