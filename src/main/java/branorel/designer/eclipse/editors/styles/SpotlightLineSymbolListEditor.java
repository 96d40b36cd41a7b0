package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.widgets.Composite;

/*## 
 * A list editor for spotlight line symbol definitions in
 * the current CSS file.
 */
public class SpotlightLineSymbolListEditor extends SpotlightListEditor {
  
  /*##
   * Constructs a new spotlight line symbol list editor.
   * @param _parent Composite the parent container
   * @param _cssFile DesignerEditorFile the CSS file being edited
   * @param _siteFile DesignerEditorFile the master site file
   */
  public SpotlightLineSymbolListEditor(final Composite _parent, 
                                       final DesignerEditorFile _cssFile,
                                       final DesignerEditorFile _siteFile) {
    // Only the resource strings differ from SpotlightListEditor. createChart is not overridden, so
    // line symbol spotlights are still previewed on the bar chart built there.
    super(_parent, _cssFile, _siteFile);
  }
  
  /*##
   * Constructs a new spotlight line symbol list editor.
   * @param _parent Composite the parent container
   * @param _cssFile DesignerEditorFile the CSS file being edited
   * @param _siteFile DesignerEditorFile the master site file
   * @param _readOnly boolean if true, will not allow editing
   */
  public SpotlightLineSymbolListEditor(final Composite _parent, 
                                       final DesignerEditorFile _cssFile,
                                       final DesignerEditorFile _siteFile,
                                       final boolean _readOnly) {
    // The read-only flag is forwarded unchanged; no extra state is kept.
    super(_parent, _cssFile, _siteFile, _readOnly);
  }
  
  /*##
   * Return the dialog title for the "Add" dialog
   * @return String the title
   */
  protected String getAddDialogTitle() {
    // Keys use the SpotlightLineSymbolListEditor prefix so this list's dialogs and group label
    // read differently from the bar and pie lists.
    return DesignerResources.getString("SpotlightLineSymbolListEditor.addDialogTitle");
  }
  
  /*##
   * Return the dialog title for the "Modify" dialog
   * @return String the title
   */
  protected String getModifyDialogTitle() {
    return DesignerResources.getString("SpotlightLineSymbolListEditor.modifyDialogTitle");
  }
  
  /*##
   * Return the text for the "Add" dialog
   * @return String the text
   */
  protected String getAddDialogText() {
    return DesignerResources.getString("SpotlightLineSymbolListEditor.addDialogText");
  }
  
  /*##
   * Return the text for the "Modify" dialog
   * @return String the text
   */
  protected String getModifyDialogText() {
    return DesignerResources.getString("SpotlightLineSymbolListEditor.modifyDialogText");
  }
  
  /*##
   * Returns the label on the top of the group, or null for no label.
   * @return String the group label
   */
  protected String getGroupLabel() {
    return DesignerResources.getString("SpotlightLineSymbolListEditor.groupLabel");
  }
  
}
