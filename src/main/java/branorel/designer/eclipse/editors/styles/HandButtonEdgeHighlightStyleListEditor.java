/*
 * Supplies the dialog titles, dialog texts and list group label for editing a list of hand button
 * edge highlights; every other behavior is inherited from CircularEdgeHighlightStyleListEditor.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.widgets.Composite;

/**
 * Class:           HandButtonEdgeHighlightStyleListEditor
 * Extends:          CircularEdgeHighlightStyleListEditor
 * Description:     It allows the user to manipulate a list of hand button edge highlights and save them in
 *                  CSS.
 */
public class HandButtonEdgeHighlightStyleListEditor extends CircularEdgeHighlightStyleListEditor
{

	public HandButtonEdgeHighlightStyleListEditor(Composite parent, DesignerEditorFile file,
	                                    DesignerEditorFile cssFile)
	{
		super(parent, file, cssFile);
	}


	/**
	 * includeInheritedSection is passed unchanged to the superclass.
	 */
	public HandButtonEdgeHighlightStyleListEditor(Composite parent, DesignerEditorFile file,
	                                    DesignerEditorFile cssFile, boolean includeInheritedSection)
	{
		super(parent, file, cssFile, includeInheritedSection);
	}

	/**
	 * Each getter looks up a fixed DesignerResources key under the
	 * HandButtonEdgeHighlightStyleEditorDialog prefix, so the wording is changed in the resources,
	 * not in this class.
	 */
	protected String getAddDialogTitle()
	{
		return DesignerResources.getString("HandButtonEdgeHighlightStyleEditorDialog.title.add");
	}

	protected String getModifyDialogTitle()
	{
		return DesignerResources.getString("HandButtonEdgeHighlightStyleEditorDialog.title.modify");
	}
	
	protected String getAddDialogText()
	{
		return DesignerResources.getString("HandButtonEdgeHighlightStyleEditorDialog.text.add");
	}

	protected String getModifyDialogText()
	{
		return DesignerResources.getString("HandButtonEdgeHighlightStyleEditorDialog.text.modify");
	}
	
	/**
	 * The list group label uses the HandButtonEdgeHighlightStyleEditor key rather than the dialog
	 * key prefix.
	 */
	protected String getGroupLabel()
	{
		return DesignerResources.getString("HandButtonEdgeHighlightStyleEditor.listGroupLabel"); 
	}
	
}
