package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.widgets.Composite;

/*## 
 * A list editor for spotlightBar definitions in
 * the current CSS file.
 */
public class SpotlightBarListEditor extends SpotlightListEditor {
  
  /*##
   * Constructs a new spotlight bar list editor.
   * @param _parent Composite the parent container
   * @param _cssFile DesignerEditorFile the CSS file being edited
   * @param _siteFile DesignerEditorFile the master site file
   */
  public SpotlightBarListEditor(final Composite _parent, 
                                final DesignerEditorFile _cssFile,
                                final DesignerEditorFile _siteFile) {
    // Everything except the strings below is inherited from SpotlightListEditor, including the bar
    // chart preview, CSS load and save, and the default spotlight.
    super(_parent, _cssFile, _siteFile);
  }
  
  /*##
   * Constructs a new spotlight bar list editor.
   * @param _parent Composite the parent container
   * @param _cssFile DesignerEditorFile the CSS file being edited
   * @param _siteFile DesignerEditorFile the master site file
   * @param _readOnly boolean if true, will not allow editing
   */
  public SpotlightBarListEditor(final Composite _parent, 
                                final DesignerEditorFile _cssFile,
                                final DesignerEditorFile _siteFile,
                                final boolean _readOnly) {
    // The read-only flag goes straight to the parent; this class adds no fields.
    super(_parent, _cssFile, _siteFile, _readOnly);
  }
  
  /*##
   * Return the dialog title for the "Add" dialog
   * @return String the title
   */
  protected String getAddDialogTitle() {
    // These SpotlightBarListEditor keys replace the SpotlightListEditor ones, so this list's
    // dialogs and group label read differently from the plain spotlight list.
    return DesignerResources.getString("SpotlightBarListEditor.addDialogTitle");
  }
  
  /*##
   * Return the dialog title for the "Modify" dialog
   * @return String the title
   */
  protected String getModifyDialogTitle() {
    return DesignerResources.getString("SpotlightBarListEditor.modifyDialogTitle");
  }
  
  /*##
   * Return the text for the "Add" dialog
   * @return String the text
   */
  protected String getAddDialogText() {
    return DesignerResources.getString("SpotlightBarListEditor.addDialogText");
  }
  
  /*##
   * Return the text for the "Modify" dialog
   * @return String the text
   */
  protected String getModifyDialogText() {
    return DesignerResources.getString("SpotlightBarListEditor.modifyDialogText");
  }
  
  /*##
   * Returns the label on the top of the group, or null for no label.
   * @return String the group label
   */
  protected String getGroupLabel() {
    return DesignerResources.getString("SpotlightBarListEditor.groupLabel");
  }
  
}
