/*
 * Edits a vertical stack of layout rows in the designer. A single-column grid holds a top Gap
 * followed by LayoutEditorRow children, and the rows vector lists those rows in display order.
 * handleEvent receives drop, new-row, delete-row and alignment events from the gap or from a row.
 * It updates the rows vector, recomputes layout through setAllLayouts, and re-fires the event as
 * SWT.Modify to this panel's own listeners. setAllLayouts sizes the gap, gives the last row the
 * spare height and gives every cell in a column one shared width. When the panel is empty or holds
 * one row with one component, it asks to be removed through a DeleteRowsPanelEvent, and
 * persistComponent writes it and its rows as one XML element.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import java.util.Vector;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.event.AlignmentEvent;
import branorel.designer.eclipse.editors.layout.event.BaseEvent;
import branorel.designer.eclipse.editors.layout.event.ComponentFocusEvent;
import branorel.designer.eclipse.editors.layout.event.DeleteRowEvent;
import branorel.designer.eclipse.editors.layout.event.DeleteRowsPanelEvent;
import branorel.designer.eclipse.editors.layout.event.DragDropEvent;
import branorel.designer.eclipse.editors.layout.event.DragDropNewRowEvent;
import branorel.designer.eclipse.editors.layout.event.DropEvent;
import branorel.designer.eclipse.editors.layout.event.GapMouseEvent;
import branorel.designer.eclipse.editors.layout.event.NewRowEvent;
import branorel.designer.eclipse.editors.layout.event.PagePropertiesEvent;
import branorel.designer.eclipse.editors.layout.event.PropertiesEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Serves as the Modify listener for its gap and rows, and as its own Dispose and paint listener.
 */
public class RowsPanel extends GraphicalComponent implements Listener, SelectionListener, PaintListener, PersistableComponent
{
  /**
   * Codes for layoutType; persistComponent writes TABLE for TABLE_LAYOUT and FORM for any other
   * value.
   */
  static public int   FORM_LAYOUT = 0;
  /**
   * Localized attribute values for the layout type, read from the designer resources once when the
   * class loads.
   */
  static protected String FORM = DesignerResources.getString("branorel.designer.eclipse.editors.layout.formlayout");
  static public int   TABLE_LAYOUT = 1;
  static protected String TABLE = DesignerResources.getString("branorel.designer.eclipse.editors.layout.tablelayout");

  /**
   * Drop target above all rows; initializeControls creates it before any new row, so on
   * construction it is the first child in the grid.
   */
  protected Gap          gap = null;
  /**
   * LayoutEditorRow children in display order; setRowsLayoutData writes each row's vector position
   * back as its index. It is null after clear().
   */
  protected Vector       rows = null;
  /**
   * Defaults to TABLE_LAYOUT and is read in this class only when persisting.
   */
  protected int          layoutType = TABLE_LAYOUT;
  /**
   * Passed to the gap, to every row created here and to clones, so their menus follow this panel's
   * setting.
   */
  protected boolean      enableGapMenus = true;

  public RowsPanel(Composite parent, int style, LayoutEditorState eState)
  {
    this(parent, style, eState, null);
  }

  public RowsPanel(Composite parent, int style, LayoutEditorState eState, Vector rowComps)
  {
    this(parent, style, eState, rowComps, true);
  }
  public RowsPanel(Composite parent, int style, LayoutEditorState eState, Vector rowComps, boolean showGapMenus)
  {
    super(parent, style, eState);
    // Stored before createPartControl and initializeControls run, because building the gap reads
    // it.
    enableGapMenus = showGapMenus;
    createPartControl();
    initializeControls(rowComps);
    addListeners();
  }

  /**
   * The context menu gets cell properties first, then the alignment submenus, then page
   * properties.
   */
  protected void addMenuItems(Menu menu, SelectionListener listener)
  {
    addCellPropertiesMenuItems(menu, listener);
    super.addAlignmentMenuItems(menu, listener);
	addPagePropertiesMenuItems(menu, listener);
  }

  protected void createPartControl()
  {
    this.setBackground(DesignerResources.getColor("LayoutEditor.components.background"));
    setLayoutMargins(1, 1);
  }

  /**
   * One column, so the gap and each row take a full-width line of their own; the vertical spacing
   * of 1 leaves a thin line between them.
   */
  protected void setLayoutMargins(int x, int y)
  {
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    gridLayout.marginHeight = y;
    gridLayout.marginWidth = x;
    gridLayout.verticalSpacing = 1;
    this.setLayout(gridLayout);
  }


  protected void initializeControls() { initializeControls(null); }

  /**
   * Rebuilds the gap and adopts the given vector as is, or starts an empty one; supplied rows get
   * Modify listeners only through addComponentListeners.
   */
  protected void initializeControls(Vector rowComps)
  {
    gap = new Gap(this, SWT.HORIZONTAL, Gap.DEFAULT_INDEX, eState, enableGapMenus);
    // The top gap accepts header and footer drops, but handleEvent creates no row for those drop
    // types.
    gap.allowHeaderFooterDrops(true);
    gap.addListener(SWT.Modify, this);
    if(rowComps!=null)
      rows = rowComps;
    else
      rows = new Vector();
    setAllLayouts();
  }

  /**
   * Replaces the gap with a new one; the no-argument initializeControls passes null, so rows is
   * also replaced by a new empty vector.
   */
  public void refreshControls()
  {
    if(gap!=null)
    {
      gap.dispose();
      gap = null;
    }
    initializeControls();
  }

  protected void addListeners()
  {
    this.addListener(SWT.Dispose, this);
    this.addPaintListener(this);
  }

  /**
   * Attaches this panel as Modify listener to rows supplied in the constructor's vector, which
   * initializeControls does not do.
   */
  protected void addComponentListeners()
  {
    for(int i=0; i<rows.size(); i++)
    {
      ((LayoutEditorRow)rows.elementAt(i)).addListener(SWT.Modify, this);
    }
  }

  /**
   * Returns true only when a double click opened the cell editor and it closed with OK. A single
   * click just focuses this panel, and an already-handled event returns false, which makes
   * handleEvent stop without notifying.
   */
  public boolean handleGapMouseEvent(GapMouseEvent gme)
  {
    if(gme.getHandled()) return(false);
    if(gme.getDoubleClick())
    {
      gme.setHandled(true);
      return(showValue());
    }else{
      sendFocusEvent(this);
      gme.setHandled(true);
      return(false);
    }
  }

  /**
   * Dispatches by source: events from the top gap, events from a row, and this panel's own
   * dispose.
   */
  public void handleEvent(Event event)
  {
    Widget widget = event.widget;
    if(widget == gap )
    {
      boolean layoutRows = true;
      if(event instanceof DropEvent)
      {
        DropEvent drop = (DropEvent)event;
        // A drop on the top gap inserts a new first row holding the dropped component and focuses
        // it; header and footer drops add no row but still relayout and notify.
        if ( (drop.getType() != DropEvent.HEADER_DROP) && (drop.getType() != DropEvent.FOOTER_DROP) && addLayoutEditorRow(0, drop))
          this.setComponentFocusOnRow(0);
      }else if(event instanceof AlignmentEvent){
        handleChildAlignmentEvent((AlignmentEvent)event);
        return;
      }else if(event instanceof PropertiesEvent){
        if(!((PropertiesEvent)event).getHandled())
          showValue();
        ((PropertiesEvent)event).setHandled(true);
        event.doit = false;
        return;
      }else if(event instanceof GapMouseEvent){
        // false ends handling with nothing forwarded. true means the cell style changed, so a
        // plain BaseEvent is forwarded in place of the mouse event, with no relayout.
        if(!handleGapMouseEvent((GapMouseEvent)event))
          return;
        else{
          layoutRows = false;
          event = new BaseEvent();
        }
      }
      if(layoutRows)
      {
        setAllLayouts();
        this.layout(true);
      }
      // Every gap event reaching this point is re-fired so this panel's listeners see the change.
      notifyListeners(SWT.Modify, event);
    }else if(widget instanceof LayoutEditorRow ){
      boolean layoutRows = true;
      if(event instanceof ActionEvent){
        ActionEvent ae = (ActionEvent)event;
        // Only ALIGN is acted on: the panel takes the row's alignment, and a fresh BaseEvent is
        // forwarded instead of the action.
        switch(ae.getAction())
        {
        case ActionEvent.ALIGN:
          handleAlignmentEvent(ae);
          break;
        }
        event = new BaseEvent();
      }else if (event instanceof ComponentFocusEvent){
        // Focus changes are passed up without a relayout.
        layoutRows = false;
      }else if(event instanceof BaseEvent && !((BaseEvent)event).getHandled()){
        if(event instanceof DragDropNewRowEvent){
          DragDropNewRowEvent dme = (DragDropNewRowEvent)event;
          // Inserts below the source row: for an event from row 2 the new row goes to position 3.
          addLayoutEditorRow(dme.getRow()+1, dme);
          dme.setHandled(true);
        }else if (event instanceof NewRowEvent){
          NewRowEvent nre = (NewRowEvent)event;
          // If the new row could not take the component, handling stops with no relayout and no
          // Modify.
          if(!addLayoutEditorRow(nre.getRow()+1, nre)) return;
          nre.setHandled(true);
        }else if (event instanceof DeleteRowEvent) {
          DeleteRowEvent dre = (DeleteRowEvent)event;
          // Removal already relayouts and moves focus, so after sending Modify and checking
          // whether the panel itself should go, the method returns before the common relayout
          // below.
          removeLayoutEditorRow(dre.getRow());
          dre.setHandled(true);
          notifyListeners(SWT.Modify, dre);
          checkIfShouldBeRemoved();
          return;
        }else if(event instanceof DragDropEvent || event instanceof DropEvent){
          // nothing to do for drag and drop events here
        }else if(event instanceof AlignmentEvent){
          handleChildAlignmentEvent((AlignmentEvent)event);
          return;
        }else if(event instanceof PropertiesEvent){
          if(!((PropertiesEvent)event).getHandled())
            showValue();
          ((PropertiesEvent)event).setHandled(true);
          event.doit = false;
          return;
        }else if(event instanceof GapMouseEvent){
          if(!handleGapMouseEvent((GapMouseEvent)event))
            return;
          else{
            layoutRows = false;
            event = new BaseEvent();
          }
        }else{
          // ask the parent to remove this panel if it no longer holds enough rows
          if(checkIfShouldBeRemoved())
            return;
        }
      }else if (event instanceof PagePropertiesEvent) {
    	// Page property changes are forwarded without a relayout.
    	layoutRows = false;
      }
      if(layoutRows)
      {
        setAllLayouts();
        this.layout(true);
      }
      notifyListeners(SWT.Modify, event);
    }else if(widget == this){
      switch(event.type)
      {
      case SWT.Dispose:
        disposeEvent(event);
        break;
      }
    }
  }

  public void handleAlignmentEvent(ActionEvent ae)
  {
    // Copies both alignments from the component that raised the ALIGN action onto this panel.
    setHorizontalAlignment(((AlignableComponent)ae.getComponent()).getHorizontalAlignment());
    setVerticalAlignment (((AlignableComponent)ae.getComponent()).getVerticalAlignment());
  }

  protected void handleChildAlignmentEvent(AlignmentEvent event)
  {
    // The three vertical GridData constants set the vertical alignment; any other value is taken
    // as horizontal. The ALIGN action naming this panel is sent only while the inherited notify
    // flag is set.
    if(event.getAlignment() == GridData.VERTICAL_ALIGN_END || event.getAlignment() == GridData.VERTICAL_ALIGN_CENTER || event.getAlignment() == GridData.VERTICAL_ALIGN_BEGINNING)
      setVerticalAlignment(event.getAlignment());
    else
      setHorizontalAlignment(event.getAlignment());
    ActionEvent ae = new ActionEvent(ActionEvent.ALIGN, ActionEvent.getActionEventType(this), this);
    if(notify)
      notifyListeners(SWT.Modify, ae);
  }

  public void setHorizontalAlignment( int alignment)
  {
    // Ignored once disposed; after the inherited setter runs, every related alignment menu is
    // resynchronised.
    if(isDisposed()) return;
    super.setHorizontalAlignment(alignment, null);
    synchAlignmentMenus();
  }
  public void setVerticalAlignment( int alignment)
  {
    if(isDisposed()) return;
    super.setVerticalAlignment(alignment, null);
    synchAlignmentMenus();
  }
  /**
   * Walks this panel's menu, the top gap's menu and, for each row, its own gap's menu and every
   * gap inside its Row, so that all of them show this panel's current alignment.
   */
  public void synchAlignmentMenus()
  {
    synchAlignmentMenu(this.getMenu());
    synchAlignmentMenu(gap.getMenu());
    for(int i=0;i<rows.size(); i++)
    {
      LayoutEditorRow lr = (LayoutEditorRow)rows.elementAt(i);
      if(lr.getGap()!=null) synchAlignmentMenu(lr.getGap().getMenu());
      if(lr.getRow()!=null)
      {
        Row row = lr.getRow();
        Vector sGaps = row.getGaps();
        for(int k=0; k<sGaps.size(); k++)
          synchAlignmentMenu(row.getGap(k).getMenu());
      }
    }
  }
  /**
   * Finds items by their localized horizontal and vertical labels, then checks only the submenu
   * item whose text equals the current alignment name and unchecks the others. A null menu is
   * skipped.
   */
  protected void synchAlignmentMenu( Menu menu)
  {
    if(menu != null)
    {
      MenuItem items [] = menu.getItems();
      for(int j=0;j<items.length;j++)
      {
        if (items[j].getText().equals(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.horMenu"))){
          Menu hMenu = items[j].getMenu();
          String align = (String)AlignableComponent.hAlignmentTypes.get(AlignableComponent.hAlignmentTypes.get(new Integer(this.hAlignment)));
          for(int z=0; z<hMenu.getItemCount(); z++)
            hMenu.getItems()[z].setSelection(hMenu.getItems()[z].getText().equals(align));
        }
        if (items[j].getText().equals(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.verMenu"))){
          Menu hMenu = items[j].getMenu();
          String align = (String)AlignableComponent.vAlignmentTypes.get(AlignableComponent.vAlignmentTypes.get(new Integer(this.vAlignment)));
          for(int z=0; z<hMenu.getItemCount(); z++)
            hMenu.getItems()[z].setSelection(hMenu.getItems()[z].getText().equals(align));
        }
      }
    }
  }

  public Component clone(Composite parent)
  {
    // Builds an empty panel with the same style, state and gap-menu setting, then appends a clone
    // of each row in order, each parented to the new panel.
    RowsPanel out = new RowsPanel(parent, style, eState, null, enableGapMenus);
    if(rows != null)
    {
      for(int i=0; i<rows.size(); i++)
      {
        out.addLayoutEditorRow( (LayoutEditorRow)((LayoutEditorRow)rows.elementAt(i)).clone(out));
      }
    }
    // The alignments are set after the rows exist, so the menus of the cloned rows are
    // synchronised too.
    out.setHorizontalAlignment(hAlignment);
    out.setVerticalAlignment(vAlignment);
    out.setIndex(index);
    out.setStylesheet(super.stylesheet);
    return(out);
  }

  /**
   * Empty override: drag-and-drop feedback does not recolor this panel.
   */
  protected void setDNDBackground(Color color)
  {
  }

  public void allowHeaderFooterDrops(boolean val){ gap.allowHeaderFooterDrops(val); }
  public int size()
  {
    // Reports 0 after clear() has set rows to null.
    if(rows !=null)
      return(rows.size());
    return(0);
  }

  public LayoutEditorRow getLayoutEditorRow( int index)
  {
    if(rows == null) return(null);

    // Returns null when the index is past the end; addLayoutEditorRow relies on this to append
    // instead of inserting.
    if(rows.size() <= index) return(null);
    return((LayoutEditorRow)rows.elementAt(index));
  }

  public void removeComponent( Component comp)
  {
    // Delegates to every row; the panel's own row list is not changed by this call.
    for(int i=0; i<rows.size(); i++)
      ((LayoutEditorRow)rows.elementAt(i)).removeComponent(comp);
  }
  public boolean checkIfShouldBeRemoved()
  {
    // No rows: fires DeleteRowsPanelEvent with a null component. One row holding one component:
    // fires it carrying that component. Both cases return true, while two rows, or one row of two
    // components, keep the panel and return false.
    if(rows.size() == 0)
    {
      sendDeleteRowsPanelEvent(null);
      return(true);
    }else if(rows.size() == 1)
    {
      if(((LayoutEditorRow)rows.elementAt(0)).size() == 1)
      {
        sendDeleteRowsPanelEvent(((LayoutEditorRow)rows.elementAt(0)).getRow().getComponent(0));
        return(true);
      }
    }
    return(false);
  }

  protected void sendDeleteRowsPanelEvent(Component comp)
  {
    notifyListeners(SWT.Modify, new DeleteRowsPanelEvent(this, comp));
  }

  protected void removeLayoutEditorRow( LayoutEditorRow lre)
  {
    // The index is taken before removal so focus can go to the row that slides into the freed
    // slot.
    int index = rows.indexOf(lre);
    rows.remove(lre);
    // Disposal is skipped for a row that is already disposed.
    if(!lre.isDisposed())
    {
      lre.dispose();
      lre = null;
    }
    // Removing C from [A, B, C]: index 2 now equals size 2, so the first component of B gets
    // focus. Removing the only row focuses nothing.
    if(rows.size() > index)
      sendFocusEvent(((LayoutEditorRow)rows.elementAt(index)).getComponent(0));
    else if(rows.size() == index)
    {
      if(rows.size()>0)
        sendFocusEvent(((LayoutEditorRow)rows.elementAt(index-1)).getComponent(0));
    }
    setAllLayouts();
    this.layout(true);
  }
  public void clear()
  {
    // Clears and disposes rows from last to first, then drops the vector; the gap is left in
    // place.
    if(rows!=null)
    {
      for(int i=rows.size()-1; i>=0; i--)
      {
        LayoutEditorRow lre = (LayoutEditorRow)rows.elementAt(i);
        lre.clear();
        lre.dispose();
        lre = null;
      }
      rows = null;
    }
  }
  protected void removeLayoutEditorRow( Row row)
  {
    // Matches the wrapper whose Row is the given one by identity; if none matches, nothing
    // changes.
    for(int i=0; i<rows.size(); i++)
    {
      LayoutEditorRow lre = (LayoutEditorRow)rows.elementAt(i);
      if(lre.getRow() == row)
      {
        removeLayoutEditorRow(lre);
        return;
      }
    }
  }

  public void setComponentFocusOnRow(int index)
  {
    // Targets the first component of the row at index and passes it to every row's setFocusOn.
    setComponentFocus((GraphicalComponent)((LayoutEditorRow)rows.elementAt(index)).getComponent(0));
  }

  public void setComponentFocus(GraphicalComponent comp)
  {
    for(int i=0; i<rows.size(); i++)
      ((LayoutEditorRow)rows.elementAt(i)).setFocusOn(comp);
  }
  public void addLayoutEditorRow(LayoutEditorRow row)
  {
    // Appends a row that was already built at the end of the list; its widget is not moved, so its
    // place in the grid follows the order in which it was created.
    rows.add(row);
    row.getRow().setExpand(true);
    row.addListener(SWT.Modify, this);
    setAllLayouts();
  }
  public void addLayoutEditorRow(int position)
  {
    addLayoutEditorRow(position, null);
  }
  protected boolean addLayoutEditorRow(int position, DropEvent event)
  {
    // The new row is created as a child of this panel with the given position and the panel's
    // gap-menu setting.
    LayoutEditorRow lre = new LayoutEditorRow (this, SWT.NONE, eState, position, null, enableGapMenus);
    lre.getRow().setExpand(true);
    lre.addListener(SWT.Modify, this);
    LayoutEditorRow oldLre = getLayoutEditorRow(position);
    // If a row already sits at position, the new widget is moved above it and inserted before it
    // in the vector; otherwise the new row goes to the end.
    if(oldLre != null)
    {
      lre.moveAbove(oldLre);
      rows.add(rows.indexOf(oldLre), lre);
    }
    else
      rows.add(lre);
    if(event != null)
    {
      BaseEvent bEvent = event;
      // The dropped component is given temporary index 0, and a row made for it takes its
      // alignments when it is alignable.
      bEvent.getComponent().setTempIndex(0);
      if(bEvent.getComponent() instanceof AlignableComponent)
      {
        lre.setHorizontalAlignment (((AlignableComponent)bEvent.getComponent()).getHorizontalAlignment());
        lre.setVerticalAlignment (((AlignableComponent)bEvent.getComponent()).getVerticalAlignment());
      }
      // If the row could not take the component, the row is removed again, which also moves focus
      // and relayouts, and false is returned.
      if(!lre.addRowComponent(event))
      {
        if(!lre.isDisposed())
          removeLayoutEditorRow(lre);
        return(false);
      }
    }
    setAllLayouts();
    return(true);
  }

  public void setAllLayouts()
  {
    // Recomputes grid data for the gap, then the rows and their indices, then the cell widths in
    // each column.
    setGapLayoutData();
    setRowsLayoutData();
    setComponentLayoutsInRows();
  }

  protected void setGapLayoutData()
  {
    // A disposed gap is left alone.
    if(gap.isDisposed()) return;
    GridData gridData = null;
    // With no rows the gap fills the panel and takes all spare height; once rows exist it shrinks
    // to Gap.DEFAULT_GAP_HEIGHT at the top.
    if(rows.size() == 0)
    {
      gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
      gridData.grabExcessVerticalSpace = true;
    }else{
      gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
      gridData.heightHint = Gap.DEFAULT_GAP_HEIGHT;
    }
    gridData.grabExcessHorizontalSpace = true;
    gap.setLayoutData(gridData);
  }

  public void setRowsLayoutData()
  {
    for(int i=0; i<rows.size(); i++)
    {
      LayoutEditorRow lr = (LayoutEditorRow)rows.elementAt(i);
      if(!lr.isDisposed())
      {
        GridData gridData = null;
        // Only the last row grabs spare height and is told so through setLayoutInfo(true); earlier
        // rows stay at the top of their cell.
        if(i==rows.size()-1)
        {
          gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
          gridData.grabExcessVerticalSpace = true;
          lr.setLayoutInfo(true);
        }else{
          gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
          lr.setLayoutInfo(false);
        }
        gridData.grabExcessHorizontalSpace = true;
        lr.setLayoutData(gridData);
        // Renumbering here keeps row indices matching vector positions after inserts and removals.
        lr.setIndex(i);
      }
    }
  }

  public void setComponentLayoutsInRows()
  {
    // Lines cells up into columns: every cell at position i in every row gets one shared width. If
    // column 0 has a Text of width 40 in row 0 and a component of width 70 in row 1, both are laid
    // out at 70, or at DEFAULT_GRAPHIC_SIZE if that is larger.
    int maxRowSize = 0;
    for(int i=0; i<rows.size(); i++)
    {
      maxRowSize = (((LayoutEditorRow)rows.elementAt(i)).size() > maxRowSize) ?
                   ((LayoutEditorRow)rows.elementAt(i)).size() : maxRowSize;
      Row row = ((LayoutEditorRow)rows.elementAt(i)).getRow();
      if(!row.isDisposed())
      {
        for(int j=0; j<row.size(); j++)
        {
          Widget comp = row.getComponent(j);
          // Text internal widths are reset to -1 before any measuring, so the measurements below
          // come after the reset and not from the previous pass's setInternalWidth(maxWidth).
          if(!comp.isDisposed() && comp instanceof Text)
            ((Text)comp).setInternalWidth(-1);
        }
      }
    }
    // maxRowSize is the cell count of the longest row; in each column, rows shorter than the
    // column are skipped.
    for(int i=0; i<maxRowSize; i++)
    {
      int maxWidth = 0;
      for(int j=0; j<rows.size(); j++)
      {
        Row row = ((LayoutEditorRow)rows.elementAt(j)).getRow();
        if(!row.isDisposed())
        {
          if(row.size() > i)
          {
            Component comp = row.getComponent(i);
            if(!comp.isDisposed())
            {
              Point p = comp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
              maxWidth = (p.x > maxWidth) ? p.x : maxWidth;
              // The floor applies only once a live cell has been measured in this column.
              maxWidth = (maxWidth > GraphicalComponent.DEFAULT_GRAPHIC_SIZE) ? maxWidth : GraphicalComponent.DEFAULT_GRAPHIC_SIZE;
            }
          }
        }
      }
      for(int j=0; j<rows.size(); j++)
      {
        Row row = ((LayoutEditorRow)rows.elementAt(j)).getRow();
        if(!row.isDisposed())
        {
          row.setLayouts();
          if(row.size() > i)
          {
            Component comp = row.getComponent(i);
            if(!comp.isDisposed())
            {
              GridData gridData = null;
              if(comp instanceof RowsPanel)
              {
                // Nested panels recompute their own layouts before they receive their width hint.
                RowsPanel rp = (RowsPanel)comp;
                rp.setAllLayouts();
              }
              // Text is laid out at the shared width, left-aligned, and hinted with the width it
              // then computes. Other cells keep their own alignment bits and get the shared width
              // as their hint.
              if( comp instanceof Text){
                Text t= (Text)comp;
                t.setInternalWidth(maxWidth);
                Point p = comp.computeSize(maxWidth, SWT.DEFAULT);
                comp.setSize(p);
                gridData = new GridData(GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_FILL);
                gridData.widthHint = p.x;
              }else{
                gridData = new GridData(((AlignableComponent)comp).getHorizontalAlignment() | ((AlignableComponent)comp).getVerticalAlignment());
                gridData.widthHint = maxWidth;
              }
              comp.setLayoutData(gridData);
              comp.layout(true);
              row.layout(true);
              this.layout(true);
            }
          }
        }
      }
    }
  }

  public String persistComponent()
  {
    // Writes the attributes horizontal and vertical alignment names, the cell style if set, the
    // layout type, the stylesheet if set and the project name. Each row's own XML follows, then
    // the closing tag, whose names all come from the designer resources.
    StringBuffer buf = new StringBuffer();
    buf.append("<"+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.layout")+"");
    buf.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal")+"=\""+AlignableComponent.hAlignmentTypes.get(new Integer(this.hAlignment))+"\"");
    buf.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical")+"=\""+AlignableComponent.vAlignmentTypes.get(new Integer(this.vAlignment))+"\"");
    if(super.cellStyle != null) buf.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass")+"=\""+super.cellStyle+"\"");
    buf.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.layout.type")+"=\""+((layoutType==TABLE_LAYOUT)?TABLE:FORM)+"\"");
    if(super.stylesheet != null)
      buf.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet")+"=\""+super.stylesheet+"\"");
    buf.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project")+"=\""+eState.getProjectName()+"\"");
    buf.append(">\n");

    for(int i=0; i<rows.size(); i++)
    {
      LayoutEditorRow lre = (LayoutEditorRow)rows.elementAt(i);
      buf.append(lre.persistComponent());
    }
    buf.append("</"+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.layout")+">\n");
    return(buf.toString());
  }
  public void setRowsAlignments(int hAlignment)
  {
    // Sets the horizontal alignment of the inner Row of every row; the panel's own alignment is
    // not changed.
    for(int i=0; i<rows.size(); i++)
    {
      ((LayoutEditorRow)rows.elementAt(i)).getRow().setHorizontalAlignment(hAlignment);
    }
  }

  public void widgetSelected(SelectionEvent e)
  {
    // A handled menu selection sends listeners a Modify with a new Event; otherwise the notify
    // flag is set back to true.
    if(handleMenuEvent(e))
    {
      Event event = new Event();
      event.time=event.time;
      event.detail=event.detail;
      notifyListeners(SWT.Modify, event);
    }
    else setNotify(true);
  }

  public void widgetDefaultSelected(SelectionEvent e) { widgetSelected(e); }
  public void paintControl(PaintEvent e){ handlePaintEvent(e); }

  public boolean showValue()
  {
    // Opens the cell editor with the project name and the current cell style. On OK it stores the
    // new style, sends a Modify whose widget is this panel and returns true; a cancel returns
    // false and changes nothing.
    CellEditor editor = new CellEditor(this.getShell(), eState.getProjectName(), super.cellStyle);
    int status = editor.open();
    if(status==Window.OK)
    {
      super.cellStyle = editor.getCellStyle();
      Event event = new Event();
      event.widget = this;
      notifyOfModify(event);
      return(true);
    }
    return(false);
  }
}
