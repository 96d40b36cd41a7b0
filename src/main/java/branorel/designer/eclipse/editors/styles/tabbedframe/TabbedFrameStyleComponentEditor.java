/*
 * Abstract base for a composite that edits the CSS of one tabbed frame component, holding the
 * stylesheet and project path given at construction. Subclasses attach and detach their listeners,
 * receive the declarations to edit and write them back.
 */
package branorel.designer.eclipse.editors.styles.tabbedframe;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.StyleSheet;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * The TabbedFrameStyleComponentEditor is a basic class for editing the CSS
 * settings of a tabbed frame component.
 */
public abstract class TabbedFrameStyleComponentEditor extends Composite implements Listener {

  protected StyleSheet styleSheet = null;
  protected String projectPath = null;

  public TabbedFrameStyleComponentEditor(Composite parent,
      int style,
      StyleSheet sheet,
      String path) {
    super(parent, style);
    // This overridable method runs inside the constructor, before subclass fields are initialized.
    setStyleSheet(sheet);
    projectPath = path;
  }
  
  protected abstract void addListeners();
  
  protected abstract void removeListeners();

  public void setStyleSheet(StyleSheet sheet) {
    this.styleSheet = sheet;
  }

  public abstract void setStyleDeclarations(StyleDeclaration[] panelStyles);

  public abstract void saveStyleDeclarations();

}
