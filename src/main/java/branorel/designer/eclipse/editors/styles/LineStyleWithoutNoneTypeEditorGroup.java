/*
 * Line-style picker group offering only solid, dotted, dashed and dotdash. initArrays fills three
 * parallel arrays with one index per style: CSS keyword, localized label and image.
 * setLineTypeCombo maps a numeric line type onto that index so the combo shows the matching label
 * and image.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class LineStyleWithoutNoneTypeEditorGroup extends LineStyleEditorGroup
{
	public LineStyleWithoutNoneTypeEditorGroup (Composite parent, int style, String projectPath) 
	{
		super (parent, style);
	}
	public LineStyleWithoutNoneTypeEditorGroup (Composite parent, int style, String projectPath, boolean axisEditor) 
	{
		super (parent, style, axisEditor);
	}
	
	/**
	 * Inits the arrays
	 */
	protected void initArrays ()
	{
		cssLineStyles = new String [] {
			"solid",
			"dotted",
			"dashed",
			"dotdash"
		};
		
		lineStyles = new String [] {
			DesignerResources.getString ("LineListStyleEditor.lineStyle.solid"),
			DesignerResources.getString ("LineListStyleEditor.lineStyle.dotted"),
			DesignerResources.getString ("LineListStyleEditor.lineStyle.dashed"),
			DesignerResources.getString ("LineListStyleEditor.lineStyle.dotdash")
		};
		
		lineImages = new Image [] {
			DesignerResources.getImage ("branorel.designer.eclipse.editors.LineStyle.solid"),
			DesignerResources.getImage ("branorel.designer.eclipse.editors.LineStyle.dotted"),
			DesignerResources.getImage ("branorel.designer.eclipse.editors.LineStyle.dashed"),
			DesignerResources.getImage ("branorel.designer.eclipse.editors.LineStyle.dotdash")
		};
	}
	
	protected void setLineTypeCombo (int line_type)
	{
		// Type numbers run one above the array index: 1 shows solid at index 0 and 4 shows dotdash
		// at index 3, while 0 also stays at index 0.
		if (line_type > 0)
			line_type -= 1;
			
		lineTypeCombo.setValue (lineStyles [line_type], lineImages [line_type]);
	}
}
