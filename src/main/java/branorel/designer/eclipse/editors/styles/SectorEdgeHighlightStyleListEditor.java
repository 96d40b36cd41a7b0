package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.widgets.Composite;

/*## 
 * A list editor for sector edge highlight style definitions in
 * the current CSS file.
 */
public class SectorEdgeHighlightStyleListEditor extends CircularEdgeHighlightStyleListEditor {
  
  /*##
   * Constructs a new sector edge highlight style list editor.
   * @param _parent Composite the parent container
   * @param _cssFile DesignerEditorFile the current CSS file
   * @param _siteFile DesignerEditorFile the master site file
   */
  public SectorEdgeHighlightStyleListEditor(final Composite _parent, 
                                            final DesignerEditorFile _cssFile,
                                            final DesignerEditorFile _siteFile) {
    // Only the resource keys below differ from the parent; loading, saving and editing of the
    // styles all come from CircularEdgeHighlightStyleListEditor.
    super(_parent, _cssFile, _siteFile);
  }
  
  /*##
   * Constructs a new sector edge highlight style list editor.
   * @param _parent Composite the parent container
   * @param _cssFile DesignerEditorFile the current CSS file
   * @param _siteFile DesignerEditorFile the master site file
   * @param _readOnly boolean if true, will not allow editing
   */
  public SectorEdgeHighlightStyleListEditor(final Composite _parent, 
                                            final DesignerEditorFile _cssFile,
                                            final DesignerEditorFile _siteFile,
                                            final boolean _readOnly) {
    // Passes the read-only flag through unchanged; this class keeps no state of its own.
    super(_parent, _cssFile, _siteFile, _readOnly);
  }
  
  /*##
   * Return the dialog title for the "Add" dialog
   * @return String the title
   */
  protected String getAddDialogTitle() {
    // Dialog keys use the SectorEdgeHighlightStyleEditorDialog prefix rather than the class name,
    // so renaming the class does not change which bundle entries are read.
    return DesignerResources.getString("SectorEdgeHighlightStyleEditorDialog.title.add");
  }
  
  /*##
   * Return the dialog title for the "Modify" dialog
   * @return String the title
   */
  protected String getModifyDialogTitle() {
    return DesignerResources.getString("SectorEdgeHighlightStyleEditorDialog.title.modify");
  }
  
  /*##
   * Return the text for the "Add" dialog
   * @return String the text
   */
  protected String getAddDialogText() {
    return DesignerResources.getString("SectorEdgeHighlightStyleEditorDialog.text.add");
  }
  
  /*##
   * Return the text for the "Modify" dialog
   * @return String the text
   */
  protected String getModifyDialogText() {
    return DesignerResources.getString("SectorEdgeHighlightStyleEditorDialog.text.modify");
  }
  
  /*##
   * Returns the label on the top of the group, or null for no label.
   * @return String the group label
   */
  protected String getGroupLabel() {
    // The group label uses the separate SectorEdgeHighlightStyleEditor prefix, and this always
    // asks the bundle rather than returning null.
    return DesignerResources.getString("SectorEdgeHighlightStyleEditor.listGroupLabel");
  }
  
}
