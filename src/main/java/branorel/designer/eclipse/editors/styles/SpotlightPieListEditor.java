package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.widgets.Composite;

/*## 
 * A list editor for spotlight pie definitions in
 * the current CSS file.
 */
public class SpotlightPieListEditor extends SpotlightListEditor {
  
  /*##
   * Constructs a new spotlight pie list editor.
   * @param _parent Composite the parent container
   * @param _cssFile DesignerEditorFile the CSS file being edited
   * @param _siteFile DesignerEditorFile the master site file
   */
  public SpotlightPieListEditor(final Composite _parent, 
                                final DesignerEditorFile _cssFile,
                                final DesignerEditorFile _siteFile) {
    // Only the resource strings differ from SpotlightListEditor. createChart and
    // configurePreviewChart are inherited, so pie spotlights are previewed on the same bar chart.
    super(_parent, _cssFile, _siteFile);
  }
  
  /*##
   * Constructs a new spotlight pie list editor.
   * @param _parent Composite the parent container
   * @param _cssFile DesignerEditorFile the CSS file being edited
   * @param _siteFile DesignerEditorFile the master site file
   * @param _readOnly boolean if true, will not allow editing
   */
  public SpotlightPieListEditor(final Composite _parent, 
                                final DesignerEditorFile _cssFile,
                                final DesignerEditorFile _siteFile,
                                final boolean _readOnly) {
    // The read-only flag is forwarded unchanged; this class keeps no state of its own.
    super(_parent, _cssFile, _siteFile, _readOnly);
  }
  
  /*##
   * Return the dialog title for the "Add" dialog
   * @return String the title
   */
  protected String getAddDialogTitle() {
    // Keys use the SpotlightPieListEditor prefix so this list's dialogs and group label read
    // differently from the bar and line symbol lists.
    return DesignerResources.getString("SpotlightPieListEditor.addDialogTitle");
  }
  
  /*##
   * Return the dialog title for the "Modify" dialog
   * @return String the title
   */
  protected String getModifyDialogTitle() {
    return DesignerResources.getString("SpotlightPieListEditor.modifyDialogTitle");
  }
  
  /*##
   * Return the text for the "Add" dialog
   * @return String the text
   */
  protected String getAddDialogText() {
    return DesignerResources.getString("SpotlightPieListEditor.addDialogText");
  }
  
  /*##
   * Return the text for the "Modify" dialog
   * @return String the text
   */
  protected String getModifyDialogText() {
    return DesignerResources.getString("SpotlightPieListEditor.modifyDialogText");
  }
  
  /*##
   * Returns the label on the top of the group, or null for no label.
   * @return String the group label
   */
  protected String getGroupLabel() {
    return DesignerResources.getString("SpotlightPieListEditor.groupLabel");
  }
  
}
