/*
 * A one-column row that holds a single PageInitializationCode stretched across its width. The
 * constructor first builds the layout and child, then registers listeners, and addListeners needs
 * the child to exist already. Modify events from the child are re-fired from the row, and a
 * dispose on the row goes to disposeEvent. Persisting and focus are handed to the child.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Widget;

/**
 * The widget representing the row holding the page initialization code.
 */
public class PageInitializationRow extends AlignableComponent implements Listener, PersistableComponent {

  /**
   * Null until createPartControl creates it, so createPartControl must run before addListeners.
   */
  protected PageInitializationCode pageInitializationCode = null;
	
  public PageInitializationRow(Composite parent, int style, LayoutEditorState eState) {
    super(parent, style, eState);
    createPartControl();
    initializeControls();
    addListeners();
  }

  /**
   * Builds a new row with a fresh child; nothing from the current child's content is copied.
   */
  public Component clone(Composite parent) {
    return new PageInitializationRow(parent, style, eState);
  }

  /**
   * Sets the background color on this element. This is used
   * for giving a visual indicator when elements are overlapping
   * in drag and drop.
   * 
   * @param color
   */
  protected void setDNDBackground(Color color) {
  }
  
  protected void addListeners() {
    // The row listens to the child's Modify events so that it can re-fire them to its own
    // listeners.
    pageInitializationCode.addListener(SWT.Modify, this);
    addListener(SWT.Dispose, this);
  }
  
  protected void createPartControl() {
    
    GridLayout layout = new GridLayout();
    layout.verticalSpacing = 0;
    layout.horizontalSpacing = 0;
    layout.marginHeight = 1;
    layout.marginWidth = 1;
    layout.numColumns = 1;
    setLayout(layout);
    
    pageInitializationCode = new PageInitializationCode(this, SWT.NONE, eState, 0);
    // Fills the row horizontally and centers vertically; grabbing excess space makes the child
    // stretch when the row widens.
    GridData pageInitializationCodeData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
    pageInitializationCodeData.grabExcessHorizontalSpace = true;
    pageInitializationCode.setLayoutData(pageInitializationCodeData);
  }
  
  protected void initializeControls() {
  }

  public void refreshControls() {
  }
  
  public void handleEvent(Event event) {
    Widget widget = event.widget;

    if (widget == pageInitializationCode) {  // pageInitializationCode

      // Re-fires the same event object, so its widget field still names the child, not the row.
      notifyListeners(SWT.Modify, event);

    } else if (widget == this) {
      if (event.type == SWT.Dispose) {
        disposeEvent(event);
      }
    }
  }

  public String persistComponent() {
    // The row writes no XML of its own; its persisted form is exactly the child's element.
    return pageInitializationCode.persistComponent();
  }

  protected void addMenuItems(Menu parent, SelectionListener listener) {
    // The row's menu offers only the page-properties items.
    addPagePropertiesMenuItems(parent, listener);
  }

  public PageInitializationCode getPageInitializationCode() {
    return pageInitializationCode;
  }

  public void setPageInitializationCode(PageInitializationCode pageInitializationCode) {
    // Swaps the reference only; the Modify listener stays on the child that createPartControl
    // created.
    this.pageInitializationCode = pageInitializationCode;
  }

  public void setFocusOn(GraphicalComponent page) {
    // Focus is set only when the given component is this very child object; any other value, null
    // included, clears it.
    if (pageInitializationCode == page) {
      pageInitializationCode.setCurrentFocus(true);
    } else {
      pageInitializationCode.setCurrentFocus(false);
    }
  }
  
}
