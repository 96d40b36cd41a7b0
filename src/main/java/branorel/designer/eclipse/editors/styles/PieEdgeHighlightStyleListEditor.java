/*
 * Adapts the circular edge highlight list editor to pie charts by overriding only its text hooks:
 * the add and modify dialog titles, the dialog texts and the group label. Each hook reads its
 * string from DesignerResources on every call. All other behavior is inherited unchanged.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.widgets.Composite;

/**
 * List editor for pie edge highlight styles, supplying pie-specific dialog titles, texts and group label.
 */
public class PieEdgeHighlightStyleListEditor extends CircularEdgeHighlightStyleListEditor
{
  public PieEdgeHighlightStyleListEditor(Composite parent, DesignerEditorFile designer, DesignerEditorFile underlyingEditor)
  {
    super(parent, designer, underlyingEditor);
  }
  
  /**
   * The vertical flag is passed straight to the superclass constructor, and this class does not
   * read it itself.
   */
  public PieEdgeHighlightStyleListEditor(Composite parent, DesignerEditorFile designer, DesignerEditorFile underlyingEditor, boolean vertical)
  {
    super(parent, designer, underlyingEditor, vertical);
  }

  protected String getAddDialogTitle()
  {
    return DesignerResources.getString("PieEdgeHighlightStyleEditorDialog.title.add");

  }

  protected String getModifyDialogTitle()
  {
    return DesignerResources.getString("PieEdgeHighlightStyleEditorDialog.title.modify");
  }

  protected String getAddDialogText()
  {
    return DesignerResources.getString("PieEdgeHighlightStyleEditorDialog.text.add");
  }

  protected String getModifyDialogText()
  {
    return DesignerResources.getString("PieEdgeHighlightStyleEditorDialog.text.modify");
  }

  protected String getGroupLabel()
  {
    return DesignerResources.getString("PieEdgeHighlightStyleEditor.listGroupLabel");
  }
}
