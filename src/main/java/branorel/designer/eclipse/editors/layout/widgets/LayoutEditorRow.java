package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.event.ComponentFocusEvent;
import branorel.designer.eclipse.editors.layout.event.DeleteRowEvent;
import branorel.designer.eclipse.editors.layout.event.DragDropEvent;
import branorel.designer.eclipse.editors.layout.event.DragDropNewRowEvent;
import branorel.designer.eclipse.editors.layout.event.DropEvent;
import branorel.designer.eclipse.editors.layout.event.NewRowEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * LayoutEditorRow is a composite that contains a ROW composite and, when the
 * ROW holds Components, a GAP composite.  If the ROW has no Components the
 * Gap is removed, unless this is the first row and the Gap is expanded.
 */
public class LayoutEditorRow extends AlignableComponent 
  implements Listener, PersistableComponent 
{
  /* Composite GAP */
  protected Gap gap = null;

  /* Composite ROW */
  protected Row row = null;
  
  protected boolean enableGapMenus = true;
 
 /**
  * Constructor for LayoutEditorRow.
  * 
  * @param parent Parent Composite 
  * @param index The index in the parent Composite 
  */
  public LayoutEditorRow(Composite parent, int style, LayoutEditorState eState, int index) 
  {
		this(parent, style, eState, index, null);
	}

 /**
  * Constructor for LayoutEditorRow.
  * 
  * @param parent Parent Composite 
  * @param index The index in the parent Composite 
  * @param row The row in the parent Composite
  */
  public LayoutEditorRow(Composite parent, int style, LayoutEditorState eState, int index, Row row) 
  {
  	this(parent, style, eState, index, row, true);
  }
  
 /**
  * Constructor for LayoutEditorRow.
  * 
  * @param parent Parent Composite 
  * @param index The index in the parent Composite 
  * @param row The row in the parent Composite
  * @param enableGapMenus Enable/Disable the context menu for the gap(s)
  */
	public LayoutEditorRow(Composite parent, int style, LayoutEditorState eState, int index, Row row, boolean enableGapMenus) 
  {
		super(parent, style, eState);
		
    this.enableGapMenus = enableGapMenus;
		// setIndex runs before the row exists, so here it only stores the index; initRow copies it
		// onto the row. Listeners are added last because addListeners needs the row.
		setIndex(index);
    createPartControl();
    initializeControls(row);
    addListeners();
	}
  
  /**
   * Set up the grid layout of this composite
   */
  protected void createPartControl()
  {
  	GridLayout gLayout = null;
    GridData gData = null;
    
    gLayout = new GridLayout();
    gLayout.numColumns = 1;
    gLayout.marginWidth = 0;
    gLayout.marginHeight = 0;
    gLayout.verticalSpacing = 0;
    setLayout(gLayout);
  }
  
 /**
  * Initialize the Composites ROW and GAP for this class. 
  */
  protected void initializeControls()
  {
  	initializeControls(null);
  }

  /**
   * A given row is cloned with this composite as its parent, never adopted, so the caller keeps
   * its own row. Without one, a new empty Row is created. setLayoutInfo needs this.row in place,
   * so it comes after.
   */
  protected void initRow(Row row)
  {
  	if (row == null)
  	{
  		this.row = new Row(this, SWT.NONE, eState, enableGapMenus);
    }
    else
    {
      this.row = (Row)row.clone(this);
    }
      
    this.row.setIndex(index);
    setLayoutInfo(false);
  }
  
  protected void initializeControls(Row row) 
  {
  	initRow(row);
  }
  
 /**
  * Set/initialize the GridData for this Composite, adding or removing the
  * Gap Component depending on whether the ROW has Components.
  * 
  * @param expand Expand the Gap Component of this LayoutEditorRow
  */
 public void setLayoutInfo(boolean expand)
 {
    //if the class is disposed then do nothing
    if (isDisposed())
      return;
    
    //if there are no components in the Row, remove the GAP
    if (row.size() == 0) 
    { 
      // An empty row keeps no gap, and its row data has no height hint. A non-empty row always has
      // a gap, which is 4 pixels high unless expand is set.
      if (gap != null)
      {
        gap.dispose();
        gap = null;
      }
      
      setRowLayoutData(true);
    }
    //If there are components in the ROW, make sure there is a GAP
    else 
    {
      // The gap must be added first, because setGapLayoutData does nothing while gap is null.
      if (gap == null)
        addGap();
      
      setGapLayoutData(expand);
      setRowLayoutData(false);
    }
    
    //if the row index is zero then we want to have a larger GAP
    //to make it easy for the user to drop components to create a new row
    if (index == 0 && expand) 
    {
      // Row 0 with expand keeps a gap even when the row is empty, overriding the removal above.
      if (gap == null)
        addGap();
     
      setGapLayoutData(expand);
    }
    
    //layout the Composite
    layout(true);
 }

 /**
  * Set the index on this class and the Components it contains.  The row index
  * is relevant to the parent Composite.
  * 
  * @param index Index
  */
  public void setIndex(int index)
  {
  	this.index = index;
    
    if (row != null)
    {
      row.setIndex(index);
    }
  }
  
  public Row getRow()
  {
    return row;
  }
  
  protected Gap getGap()
  {
    return gap;
  }
  
  /**
   * Set the focus on the given component of the ROW.
   * 
   * @param cell
   */
  public void setFocusOn(GraphicalComponent cell)
  {
    if (row != null)
    {
      row.setFocusOn(cell);
    }
  }

  /**
   * Passes the DropEvent to the ROW.
   * 
   * @param event A DropEvent.
   */
  public boolean addRowComponent(DropEvent event)
  {
    if (row != null)
     return row.handleDropEvent(event);
    else
      return false;
  }

  /**
   * Sets the element name on the row.
   */
  public void setElementName(String typeName)
  {
    if (row != null)
    {
      row.setElementName(typeName);
    }
  }
  
 /**
  * removes the component from the row
  */
  public void removeComponent(Component comp)
  {
    if (row != null)
    {
      row.removeComponent(comp);
    }
  }
  
  public Component getComponent(int index)
  {
    return row != null ? row.getComponent(index) : null;
  }
  
  public int size()
  {
    return row != null ? row.size() : 0;
  }

  /**
   * Send a DragDropNewRowEvent Event to notify listeners that the user dragged
   * a Cell to the Gap in order to create a new Row
   * 
   * @param event A DragDropEvent
   */
  protected void sendDragDropNewRowEvent(DragDropEvent event)
  {
    // The new-row event copies time and detail from the drag event and carries this row's index.
    DragDropNewRowEvent dropEvent = 
    	new DragDropNewRowEvent(index, event, event.getDraggedComponent());

    dropEvent.time = event.time;
   	dropEvent.detail = event.detail;
    dropEvent.setType(DropEvent.INTERNAL_DROP);
    
    //notify all interested objects
    notifyListeners(SWT.Modify, dropEvent);
  }
  
  /**
   * Send a NewRowEvent Event to notify listeners that the user dropped a
   * new Cell to in order to create a new Row
   * 
   * @param event A DropEvent
   */
  protected void sendNewRowEvent(DropEvent event)
  {
    Event dropEvent = new NewRowEvent(index, event);

    dropEvent.time = event.time;
    dropEvent.detail = event.detail;

    notifyListeners(SWT.Modify, dropEvent);
  }
  
  /**
   * Set the GridData for the ROW Composite
   * 
   * @param expand Expand the Composite, for creating a new Row 
   */
  protected void setRowLayoutData(boolean expand)
  {
    if (row.isDisposed())
      return;
    
    GridData gData = null;
    
    if (expand)
      gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    else
    {
      gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
  
      if (row.size() == 0)
      {
        gData.heightHint = Row.DEFAULT_ROW_HEIGHT;
      }
      else
      {
        // SWT.DEFAULT gives the row's preferred size. The height has a floor of 15 pixels:
        // a preferred height of 10 gives 15, while 40 stays 40. The expand branch sets no height
        // hint.
        Point pt = row.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        gData.heightHint = pt.y > Row.DEFAULT_ROW_HEIGHT ? pt.y : Row.DEFAULT_ROW_HEIGHT;
      }
    }
      
    gData.grabExcessHorizontalSpace = true;
    row.setLayoutData(gData);
  }
  
  /**
   * Set the Layout Data on the GAP Component
   * 
   * @param expand Expand the Component
   */
  protected void setGapLayoutData(boolean expand)
  {
    if (gap == null || gap.isDisposed())
      return;
    
    GridData gData = null;
    
    if (expand)
    {
      // An expanded gap fills its cell and takes spare vertical space; otherwise it is fixed at 4
      // pixels.
      gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
      gData.grabExcessVerticalSpace = true;
    }
    else 
    {
      gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
      gData.heightHint = Gap.DEFAULT_GAP_HEIGHT;
    }
 
    gData.grabExcessHorizontalSpace = true;
    gap.setLayoutData(gData);
  }
  
	public void refreshControls()
	{
		row.refreshControls();
	}
  
 /**
  * Add listeners for the ROW control and for disposal of this Composite
  */
	protected void addListeners()
	{
    row.addListener(SWT.Modify, this);
    addListener(SWT.Dispose, this);
	}

 /**
  * Handle an event from the GAP or ROW
  */
	public void handleEvent(Event event)
	{ 
    // ComponentFocusEvent and DeleteRowEvent from the row are forwarded even during disposal.
    // Other row events are forwarded only while the event is not a Dispose and this composite is
    // not disposed.
    Widget widget = event.widget;
    
    //If the event comes from the ROW, then notify interested parties
    if (widget == row)
    {
      if (event instanceof ComponentFocusEvent)
      {
        notifyListeners(SWT.Modify, event);
      }
      else if (event instanceof DeleteRowEvent)
      {
        notifyListeners(SWT.Modify, event);
      }
      else if (event.type != SWT.Dispose && !isDisposed())
      {
        notifyListeners(SWT.Modify, event);
      }
    }
    //The GAP has received and event
    else if (widget == gap)
    {
      //DRAG_DROP_NEW_ROW handling
      if (event instanceof DragDropEvent)
      {
        sendDragDropNewRowEvent((DragDropEvent)event);
      }
      //new row handling
      else if (event instanceof DropEvent)
      {
        DropEvent dropEvent = (DropEvent)event;
        
        //pass these drop event types on to the listeners
        if (dropEvent.getType() == DropEvent.FOOTER_DROP)
        {
          notifyListeners(SWT.Modify, event);
        }
        else if (dropEvent.getType() == DropEvent.HEADER_DROP)
        {
          notifyListeners(SWT.Modify, event);
        }
        //if we did not send an event already and the element is not disposed, 
        //send the DropEvent
        else if (event.type != SWT.Dispose && !isDisposed())
        {
          sendNewRowEvent((DropEvent)event);
        }
      }
      //notify any listeners 
      else if (event.type != SWT.Dispose && !isDisposed())
        notifyListeners(SWT.Modify, event);
    }
    
    //If this Composite disposed and it has sent the event to its
    //listeners, notify now
    if (widget == this && event.type == SWT.Dispose)
    {
      // disposeEvent runs only for this composite's own Dispose event, which is registered in
      // addListeners.
      disposeEvent(event);
    }
  }
  
  protected void setDNDBackground(Color color)
	{	
	}
	
	public Component clone(Composite parent)
  {
		// The clone gets a null editor state and clones this row again through initRow. Its
		// constructor may add a gap, so that gap is removed when this row has none.
		LayoutEditorRow cloned = new LayoutEditorRow(parent, style, null, index, row, enableGapMenus);
		cloned.setHorizontalAlignment(this.hAlignment);
		
		if (this.gap == null)
		{
			cloned.removeGap();
		}
	
    return cloned;
	}
	
	public String persistComponent()
	{
    if (row != null)
    {
      return row.persistComponent();
    }
    else
      return null;
	}

	public void removeGap()
	{
		if (gap != null)
		{
		  gap.dispose();
		  gap = null;
		}
	}
	
	public void addGap()
	{
    // Call only while gap is null. An existing gap would be replaced without being disposed.
    gap = new Gap(this, SWT.HORIZONTAL, 0, eState, enableGapMenus);
		gap.addListener(SWT.Modify, this);
	}
  
  public void allowHeaderFooterDrops(boolean value)
  {
    if (gap != null)
      gap.allowHeaderFooterDrops(value);
  }
  
  /**
   * Afterwards gap and row are both null. getRow returns null, size returns 0, and the methods
   * that check row for null do nothing.
   */
  public void clear()
  {
    if (gap != null)
    {
      gap.dispose();
      gap = null;
    }
    
    if (row != null)
    {
      row.clear();
      row.dispose();
      row = null;
    }
  }
}
