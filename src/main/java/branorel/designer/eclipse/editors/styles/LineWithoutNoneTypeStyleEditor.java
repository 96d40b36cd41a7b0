/*
 * Line style editor that swaps in the group without a none entry and narrows the listed style
 * classes to match.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class LineWithoutNoneTypeStyleEditor extends LineStyleEditor 
{
	
	public LineWithoutNoneTypeStyleEditor (Composite c, DesignerEditorFile file, DesignerEditorFile sheet)
	{
		super (c, file, sheet);
	}
	public LineWithoutNoneTypeStyleEditor (Composite c, DesignerEditorFile file, DesignerEditorFile sheet, boolean axisEditor)
	{
		super (c, file, sheet, axisEditor);
	}
	
	protected void makeEditorPanel (Composite c) 
	{
		lineStyleGroup = new LineStyleWithoutNoneTypeEditorGroup (c, SWT.NONE, getProjectPath ());
		// The editor listens for Modify so that edits made in the group reach it.
		lineStyleGroup.addListener (SWT.Modify, this);
	}
	
	protected String[] getClassNamesByType ()
	{
		String[] classNames = super.getClassNamesByType ();
		// Starts from the parent's class names and drops those that Util.excludeNoneTypeStyles
		// filters out for the current style sheet.
		return Util.excludeNoneTypeStyles (getStyleSheet (), classNames);
	}
}
