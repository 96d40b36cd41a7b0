package branorel.designer.eclipse.editors.events;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/** event carrying the control
  * that should receive the focus
  *
  */
public class TreeSwitchEvent extends Event {
  /**
   * Stays null until the constructor runs; the constructor accepts null as well.
   */
  protected Control focusControl = null;

  public TreeSwitchEvent(Control control) {
    focusControl = control;
  }

  public Control getFocusControl() {
    return focusControl;
  }
}
