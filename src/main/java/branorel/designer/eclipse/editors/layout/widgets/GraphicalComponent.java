/*
 * Serves as the base for layout-editor widgets that draw a focus border, offer delete and
 * cell-properties menu entries, and act as drag sources. Focus state is kept in currentFocus.
 * setCurrentFocus stores it and redraws the border at once, while paint events redraw it through
 * the same drawBorder path. A delete request, from the DEL key or the menu, becomes an ActionEvent
 * of type DELETE sent to SWT.Modify listeners. Menu selections are matched by item text against
 * the resource strings that built them, falling back to the superclass chain, and the enclosing
 * LayoutEditorPage is found by walking up the parents.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import java.util.Arrays;

import branorel.designer.eclipse.editors.layout.LayoutEditorPage;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public abstract class GraphicalComponent extends AlignableComponent {
  
  public static int DEFAULT_GRAPHIC_SIZE = 40;

  protected Color selectedColor = DesignerResources.getColor("LayoutEditor.components.selectedbackground");

  /**
   * Padding handed to addDropTarget in createPartControl; being static, it is shared by all
   * instances.
   */
  protected static int sidePadding = 4;
  protected static int heightPadding = 2;

  protected String cellStyle = null;
  protected String stylesheet = null;

  /**
   * Stays -1 unless the x/y constructor or setX/setY sets it; the index constructor leaves it at
   * -1.
   */
  protected int x = -1;
  protected int y = -1;
  protected boolean currentFocus = false;
  
  public GraphicalComponent(Composite p, int s, LayoutEditorState state) 
  {
    super(p, s, state);
    // Goes through the overridden setBackground, so any children already present also take the
    // colour.
    setBackground(backgroundColor);
  }

  public GraphicalComponent(Composite p, int s, LayoutEditorState state, int index)
  {
    this(p, s, state);
    setIndex(index);
  }

  public GraphicalComponent(Composite p, int s, LayoutEditorState state, int xPos, int yPos)
  {
    this(p, s, state);
    x = xPos;
    y = yPos;
  }

  /**
   * The 1-pixel margins keep children off the outer edge, where drawBorder paints its frame.
   */
  protected void createPartControl() {
    GridLayout layout = new GridLayout();
    layout.verticalSpacing = 0;
    layout.horizontalSpacing = 0;
    layout.marginHeight = 1;
    layout.marginWidth = 1;
    layout.numColumns = 1;
    setLayout(layout);
    addDropTarget(sidePadding, heightPadding);
  }

  public void setX(int xPos)
  {
    x = xPos;
  }

  public int getX()
  {
    return x;
  }

  public void setY(int yPos)
  {
    y = yPos;
  }

  public int getY()
  {
    return y;
  }
  
  public String getStylesheet()
  {
    return stylesheet;
  }
  
  public void setStylesheet(String ss)
  {
    stylesheet = ss;
  }

  public abstract boolean showValue();

  public void afterModification()
  {    
  }

  public void addSourceDragListeners(Row.ComponentSourceListener dragListener, int operations)
  {
    addSourceDragListeners(this, dragListener, operations);
  }
  
  /**
   * Every descendant control at any depth gets its own DragSource carrying ComponentTransfer and
   * the shared listener. comp itself is not registered here, only its children.
   */
  protected void addSourceDragListeners(Composite comp, Row.ComponentSourceListener dragListener, int operations)
  {
    Control c[] = comp.getChildren();
    for (int i = 0; i < c.length; i++) {
      // Recursing first means a container's nested children are registered before the container
      // itself.
      if (c[i] instanceof Composite)
        addSourceDragListeners((Composite)c[i], dragListener, operations);
      DragSource src = new DragSource(c[i], operations);
      src.setTransfer(new Transfer[] { ComponentTransfer.getInstance() });
      src.addDragListener(dragListener);
    }
  }

  public boolean hasCurrentFocus()
  {
    return currentFocus;
  }

  /**
   * Redraws right away with a GC of its own instead of waiting for a paint event.
   */
  public void setCurrentFocus(boolean fctFocus)
  {
    currentFocus = fctFocus;
    drawBorder(null);
  }

  /**
   * Draws a 2-pixel solid frame over the whole widget, in selectedColor when focused and in
   * backgroundColor otherwise, which paints over an earlier highlight. A GC passed in from a paint
   * event is used and left to its owner. When gc is null, one is created on this widget and
   * disposed here.
   */
  protected void drawBorder(GC gc)
  {
    // Guards calls that arrive after disposal, since creating a GC or reading the size needs a
    // live widget.
    if (isDisposed())
      return;

    // Keeps keyboard focus in step with the drawn highlight, so key events such as DEL reach this
    // component.
    if (currentFocus)
      forceFocus();

    boolean disposeGc = false;
    if (gc == null) {
      disposeGc = true;
      gc = new GC(this);
    }
      
    Point sz = getSize();
    gc.setForeground(currentFocus ? selectedColor : backgroundColor);
    gc.setLineWidth(2);
    gc.setLineStyle(SWT.LINE_SOLID);
    gc.drawRectangle(0, 0, sz.x, sz.y);

    if (disposeGc)
      gc.dispose();
  }
  
  protected void handlePaintEvent(PaintEvent evt)
  {
    drawBorder(evt.gc);
  }

  /**
   * Only the DEL character is acted on, and compLocn is passed unchanged into the delete event.
   */
  protected void handleKeyEvent(KeyEvent evt, int compLocn)
  {
    if (evt.character == SWT.DEL) // DELETE character
      sendDeleteActionEvent(this, compLocn);
  }
  
  /**
   * Listeners registered for SWT.Modify receive the ActionEvent. Here gc is the component to
   * delete, not a graphics context.
   */
  protected void sendDeleteActionEvent(Component gc, int compLocn)
  {
    notifyListeners(SWT.Modify, new ActionEvent(ActionEvent.DELETE, compLocn, gc, null));
  }

  /**
   * Colours the children before this widget so the whole component shares one background; controls
   * added later are not touched by this call.
   */
  public void setBackground(Color bkgrnd) {
    Control c[] = getChildren();
    for (int i = 0; i < c.length; i++)
      c[i].setBackground(bkgrnd);
    super.setBackground(bkgrnd);
  }

  /**
   * Menu order is the cell-properties items, then delete and a separator, then the superclass
   * items.
   */
  protected void addMenuItems(Menu menu, SelectionListener menuListener)
  {
    addCellPropertiesMenuItems(menu, menuListener);
    addDeleteMenuItem(menu, menuListener);
    super.addMenuItems(menu, menuListener);
  }
  
  protected void addDeleteMenuItem(Menu menu, SelectionListener menuListener)
  {
    MenuItem delete = new MenuItem(menu, SWT.PUSH);
    delete.setText( DesignerResources.getString(
        "branorel.designer.eclipse.editors.layout.widgets.GraphicalComponent.deleteMenuItem") );
    delete.addSelectionListener(menuListener);

    new MenuItem(menu, SWT.SEPARATOR);
  }
  
  /**
   * Items are told apart only by their displayed text, so each label must differ from the others
   * in the menu. Delete is checked first, then the cell-properties item, and anything else goes to
   * the superclass.
   */
  protected boolean handleMenuEvent(SelectionEvent e)
  {
    if (((MenuItem)e.widget).getText().equals(
        DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.GraphicalComponent.deleteMenuItem"))) {
      sendDeleteActionEvent(this, ActionEvent.getActionEventType(this));
      return true;
    } else if (handlePropertiesEvent(e))
      return true;

    return super.handleMenuEvent(e);
  }
  
  protected boolean handlePropertiesEvent(SelectionEvent e)
  {
    // For the cell-properties item the result is whatever showValue returns, so a subclass decides
    // whether the event counts as handled.
    if (((MenuItem)e.widget).getText().equals(
        DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.GraphicalComponent.cellPropertiesMenuItem")))
      return showValue();

    return false;
  }

  /**
   * Walks up the parents to the first LayoutEditorPage and returns its variable names in natural
   * String order, so [zip, age] becomes [age, zip]. Returns null when there is no such ancestor or
   * the page gives no variables.
   */
  protected String[] getVariableNamesFromPage()
  {
    String names[] = null;
    Composite base = getParent();
    while (!(base instanceof LayoutEditorPage) && base != null)
      base = base.getParent();
    
    if (base != null) {
      LayoutEditorPage page = (LayoutEditorPage)base;
      Variable vars[] = page.getAllVariablesUsedInPage();
      if (vars != null) {
        names = new String[vars.length];
        for (int i = 0; i < vars.length; i++)
          names[i] = vars[i].getName();
        Arrays.sort(names);
      }
    }
    
    return names;
  }

  /**
   * Uses the same parent walk as getVariableNamesFromPage and returns null when no ancestor is a
   * LayoutEditorPage.
   */
  public LayoutEditorPage getLayoutEditorPage()
  {
    Composite base = getParent();
    while (!(base instanceof LayoutEditorPage) && base != null)
      base = base.getParent();
    
    return (LayoutEditorPage)base;
  }
  
  public String getCellStyle()
  {
    return cellStyle;
  }
  
  public void setCellStyle(String s)
  {
    cellStyle = s;
  }

}
