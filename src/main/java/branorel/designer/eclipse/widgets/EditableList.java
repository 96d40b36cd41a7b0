package branorel.designer.eclipse.widgets;

import java.util.Arrays;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.actions.DefaultEditableListAddAction;
import branorel.designer.eclipse.widgets.actions.DefaultEditableListModifyAction;
import branorel.designer.eclipse.widgets.actions.DefaultEditableListRemoveAction;
import branorel.designer.eclipse.widgets.actions.EditableListAction;
import branorel.designer.eclipse.widgets.renderers.DefaultRenderer;
import branorel.designer.eclipse.widgets.renderers.EditableListRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.swt.widgets.Widget;

public class EditableList extends Composite implements Listener, MouseListener {
  
  /**
   * Values put in event.detail of the SWT.Modify events sent by notifyOfModify, telling listeners
   * which edit happened.
   */
  public static final int ADD_EVENT = 1386;   
  public static final int MODIFY_EVENT = 1387;
  public static final int DELETE_EVENT = 1388; 
  public static final int UP_EVENT = 1389;
  public static final int DOWN_EVENT = 1390;
  protected Table listTable = null; 
  protected Button addButton = null;
  protected Button modifyButton = null;
  protected Button removeButton = null;
  protected Button upButton = null;
  protected Button downButton = null;
  protected Composite buttonsContainerGroup = null;
  protected Composite manipulateContainerGroup = null;
  protected Composite upDownContainerGroup = null;
  protected EditableListRenderer renderer = null;
  protected Vector objects = null;
  protected EditableListAction addAction = null;
  protected EditableListAction removeAction = null;
  protected EditableListAction modifyAction = null;
  protected EditableListAction upAction = null;
  protected EditableListAction downAction = null;
  protected String title;
  protected String[] columnNames = null;
  protected boolean allowDuplicates = false;

  protected boolean inCheckingChecks = false;

  public static final int WITH_UP_DOWN = 0x2;
  public static final int NO_UP_DOWN = 0x4;
  public static final int BUTTONS_ON_RIGHT = 0x8;
  public static final int BUTTONS_ON_LEFT = 0x10;
  public static final int BUTTONS_ON_TOP = 0x20;
  public static final int BUTTONS_ON_BOTTOM = 0x40;
  public static final int SHOW_LINES = 0x80;
  public static final int NO_LINES = 0x100;

  /**
   * These share values with the list styles above but belong to the separate verticalStyle
   * argument; createButtonArea passes them straight into GridData.
   */
  public static final int BUTTONS_VERTICAL_TOP = 0x2;
  public static final int BUTTONS_VERTICAL_CENTER = 0x4;
  public static final int BUTTONS_VERTICAL_BOTTOM = 0x8;



  public static final int DEFAULT_TABLE_STYLE = SWT.V_SCROLL | SWT.H_SCROLL |
                    SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION;
  public static final int DEFAULT_TABLE_ROWS = 5;
  public static final int DEFAULT_COLUMN_SIZE = 125;

  /**
   * Read only while the buttons are built in the constructor; setSizeButtonsPerGroup afterwards
   * does not re-lay existing buttons.
   */
  protected boolean sizeButtonsPerGroup = true; // if false, size buttons
                        // individually
  protected int verticalMask = BUTTONS_ON_RIGHT | BUTTONS_ON_LEFT;
  /**
   * Styles for which the table is created before the buttons.
   */
  protected int showTableFirstMask = BUTTONS_ON_BOTTOM | BUTTONS_ON_RIGHT;
  protected int verticalButtonStyle = BUTTONS_VERTICAL_CENTER;
  

  static int filterListStyle(int style) {
    style = Util.checkBits(style, 
      WITH_UP_DOWN,
      NO_UP_DOWN, 
      0,
      0,
      0,
      0);
    // change direction?
    style = Util.checkBits(style,
       BUTTONS_ON_BOTTOM,
       BUTTONS_ON_RIGHT, 
       BUTTONS_ON_TOP,
       BUTTONS_ON_LEFT,
       0, 
       0);
    // lines?
    style = Util.checkBits(style, 
      NO_LINES,
      SHOW_LINES, 
      0, 0, 0,
      0);
    return style;
  }


  static int filterTableStyle(int style) {
    int filtered = Util.checkBits(style, 
      NO_UP_DOWN,
      WITH_UP_DOWN,
      0, 
      0,
      0, 
      0);
    // Beyond what Util.checkBits returns, only these three SWT bits are copied through to the
    // Table.
    if ((style & SWT.FULL_SELECTION) != 0) filtered |= SWT.FULL_SELECTION;
    if ((style & SWT.HIDE_SELECTION) != 0) filtered |= SWT.HIDE_SELECTION;
    if ((style & SWT.BORDER) != 0) filtered |= SWT.BORDER;
    return filtered;
  }

  static int filterVerticalButtonStyle(int style) {
    style = Util.checkBits(style, 
      BUTTONS_VERTICAL_CENTER, 
      BUTTONS_VERTICAL_TOP, 
      BUTTONS_VERTICAL_BOTTOM,
      0, 0, 0);
    return style;
  }

/**
 * Create an empty editible list control
 */
public EditableList(Composite parent, int style) {
  this(parent,style,DEFAULT_TABLE_STYLE);
}


/**
 * Create an empty editible list control with a table style 
 */
public EditableList(Composite parent, int style, int tableStyle) {
  this(parent,style,tableStyle,DEFAULT_TABLE_ROWS);
}


/**
 * Create an empty editible list control with a table style and number 
 * of rows in the visible table 
 */
public EditableList(Composite parent, int style, int tableStyle, 
            int rows) {
  this(parent, style, tableStyle, rows, BUTTONS_VERTICAL_CENTER);
}




/*
 * additional styles:
 *   BUTTONS_ON_LEFT : buttons on the left
 *   BUTTONS_ON_RIGHT: buttons on the right
 *   WITH_UP_DOWN : up and down buttons 
 *   NO_UP_DOWN : no up and down buttons
 * stackable styles (can be ORed together):
 *   BUTTONS_ON_LEFT | BUTTONS_ON_TOP | WITH_UP_DOWN
 *   BUTTONS_ON_LEFT | BUTTONS_ON_TOP
 *   BUTTONS_ON_LEFT | BUTTONS_ON_BOTTOM | WITH_UP_DOWN
 *   BUTTONS_ON__RIGHT | BUTTONS_ON_TOP | WITH_UP_DOWN
 *   BUTTONS_ON__RIGHT | BUTTONS_ON_BOTTOM | WITH_UP_DOWN
 */
/**
 * Create an empty editible list control with a table style, number 
 * of rows in the visible table and vertical alignment of the buttons
 */
public EditableList(Composite parent, int style, int tableStyle, 
  int rows, int verticalStyle) {
  super(parent,style);
  // Must be set before createPartControl, which reads it when laying out the button area.
  verticalButtonStyle = EditableList.filterVerticalButtonStyle(verticalStyle);
  createPartControl(this,EditableList.filterListStyle(style), 
            EditableList.filterTableStyle(tableStyle), rows); 
  // The renderer is bound to listTable, so it is created after createPartControl has built the
  // table.
  renderer = new DefaultRenderer(listTable);
  objects = new Vector();
  // The default actions are built while allowDuplicates is still false and title still null;
  // setAllowDuplicates and setTitle forward later changes to these three.
  addAction = new DefaultEditableListAddAction(allowDuplicates);
  addAction.setTitle(title);
  modifyAction = new DefaultEditableListModifyAction(allowDuplicates);
  modifyAction.setTitle(title);
  removeAction = new DefaultEditableListRemoveAction(allowDuplicates);
  removeAction.setTitle(title);
}





protected void createPartControl(EditableList dialog, int tableStyle, 
  int comboStyle, int rows) {
  GridLayout layout = new GridLayout();
  // Here tableStyle holds the filtered list style and comboStyle the filtered table style. With
  // buttons at left or right the grid has two columns, table and buttons side by side; otherwise
  // one column, stacked.
  if ((tableStyle & verticalMask) != 0) {
    layout.numColumns = 2;
    layout.horizontalSpacing = 2;
    layout.verticalSpacing = 0;
    layout.marginHeight = 1;
    layout.marginWidth = 1;
  } else { 
    layout.numColumns = 1;
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 2;
    layout.marginHeight = 1;
    layout.marginWidth = 1;
  }
  dialog.setLayout(layout);
  // GridLayout places children in creation order, so the table is created first for buttons on the
  // right or bottom and second for left or top.
  if ((tableStyle & showTableFirstMask) != 0) {
     createTableArea(dialog, (tableStyle & SHOW_LINES) != 0, comboStyle, 
        rows);
     createButtonArea(dialog, tableStyle, (tableStyle & verticalMask)!=0); 
  } else {
     createButtonArea(dialog, tableStyle, (tableStyle & verticalMask)!=0);
     createTableArea(dialog, (tableStyle & SHOW_LINES) != 0, comboStyle, 
        rows);
  }
  // Tab order follows the same choice, so tabbing matches the visual order.
  setTabOrder(dialog, (tableStyle & showTableFirstMask)!=0);
  addListeners();
}

/**
 * Set up the tab order for the children of the specified EditableList
 */
protected void setTabOrder(EditableList dialog, boolean tableFirst) {
   Control[] tabList = null;
   if (tableFirst) { 
      tabList =  new Control[] {listTable, buttonsContainerGroup};
   } else {
      tabList = new Control[] {buttonsContainerGroup, listTable};
   }
   dialog.setTabList(tabList);
}

/**
 * create the table area of the referenced list 
 */
protected void createTableArea(Composite dialog, boolean linesVisible, 
          int style, int rows) {
  listTable = new Table (dialog , style);
  GridData tableData = new GridData(GridData.GRAB_HORIZONTAL
      | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL
      | GridData.VERTICAL_ALIGN_FILL);
  // With an item height of 18 pixels and the default 5 rows the hint is 90 pixels; the table still
  // grows, since it grabs vertical space.
  tableData.heightHint = listTable.getItemHeight() * rows;
  listTable.setLayoutData(tableData);
  
  listTable.setFont(DesignerResources.getFont("branorel.designer.eclipse.widgets.EditableList.table"));
  listTable.setBackground(DesignerResources.getColor("branorel.designer.eclipse.widgets.EditableList.table.background"));
  listTable.setForeground(DesignerResources.getColor("branorel.designer.eclipse.widgets.EditableList.table.foreground"));
  
  listTable.setLinesVisible(linesVisible);
  listTable.addMouseListener(this);
  
}

/**
 * create the buttons that edit the referenced list 
 */
protected void createButtonArea(Composite dialog, int style, 
                 boolean isVertical) {
  buttonsContainerGroup = new Composite(dialog, SWT.NONE);
  // verticalButtonStyle is handed to GridData as it is, so the BUTTONS_VERTICAL_* values must stay
  // equal to GridData's vertical alignment bits.
  GridData containerData = new GridData(verticalButtonStyle
                    | GridData.HORIZONTAL_ALIGN_CENTER);
  buttonsContainerGroup.setLayoutData(containerData);
  
  GridLayout layout = new GridLayout();
  if (isVertical) { 
    layout.numColumns = 1;
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 5;
    layout.marginHeight = 1;
    layout.marginWidth = 0;
  } else { 
    // In a horizontal bar the manipulation group and the up/down group sit side by side, hence two
    // columns when up/down buttons exist.
    if ((style  & WITH_UP_DOWN) != 0) {
      layout.numColumns = 2;
    } else {
      layout.numColumns = 1;
    }
    layout.horizontalSpacing = 5;
    layout.verticalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 1;
  }
  buttonsContainerGroup.setLayout(layout);
  
  createManipulationButtons(buttonsContainerGroup, isVertical);
  if ((style & WITH_UP_DOWN) != 0)
    createUpDownButtons(buttonsContainerGroup, isVertical);
  
  Control[] tabList = null;
  // upButton is non-null only when createUpDownButtons ran, so it tells whether
  // upDownContainerGroup exists.
  if (upButton != null) {
    tabList = new Control[] {manipulateContainerGroup,
                 upDownContainerGroup}; 
  } else {
    tabList = new Control[] {manipulateContainerGroup}; 
  }
  buttonsContainerGroup.setTabList(tabList);
}

/** 
 * add a action buttons for the referenced editible list  
 */
protected void createManipulationButtons(Composite dialog, 
                     boolean isVertical) {
  manipulateContainerGroup = new Composite(dialog, SWT.NONE);
  GridLayout layout = new GridLayout();
  if (isVertical) { 
    layout.numColumns = 1;
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 2;
    layout.marginHeight = 1;
    layout.marginWidth = 0;
  } else { 
    // Three columns put add, modify and remove in one row.
    layout.numColumns = 3;
    layout.horizontalSpacing = 2;
    layout.verticalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 1;
  }
  manipulateContainerGroup.setLayout(layout);
  GridData containerData = null;
  if (sizeButtonsPerGroup) {
    containerData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER
                    | GridData.VERTICAL_ALIGN_CENTER);
  } else {
    if (isVertical) { 
      containerData = new GridData(GridData.FILL_HORIZONTAL
                    | GridData.HORIZONTAL_ALIGN_CENTER
                    | GridData.VERTICAL_ALIGN_CENTER);
    } else {
      containerData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER
                    | GridData.VERTICAL_ALIGN_CENTER);
    }
  }
  manipulateContainerGroup.setLayoutData(containerData);

  addButton = new Button(manipulateContainerGroup, SWT.PUSH);
  addButton.setText(DesignerResources.getString("branorel.designer.eclipse.widgets.EditableList.addButton.label"));
  addButton.setFont(DesignerResources.getFont("branorel.designer.eclipse.widgets.EditableList.addButton"));
  GridData addButtonData = null;
  if (isVertical) { 
    addButtonData = new GridData(GridData.FILL_HORIZONTAL
                    | GridData.HORIZONTAL_ALIGN_CENTER
                    | GridData.VERTICAL_ALIGN_CENTER);
  } else {
    addButtonData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER
                    | GridData.VERTICAL_ALIGN_CENTER);
  }
  addButton.setLayoutData(addButtonData);
  
  modifyButton = new Button(manipulateContainerGroup, SWT.PUSH);
  modifyButton.setText(DesignerResources.getString("branorel.designer.eclipse.widgets.EditableList.modifyButton.label"));
  modifyButton.setFont(DesignerResources.getFont("branorel.designer.eclipse.widgets.EditableList.modifyButton"));
  // Modify and remove start disabled until checkSelection sees a selected row; add stays enabled.
  modifyButton.setEnabled(false);
  GridData modifyButtonData = null;
  if (isVertical) { 
    modifyButtonData = new GridData(GridData.FILL_HORIZONTAL
                    | GridData.HORIZONTAL_ALIGN_CENTER
                    | GridData.VERTICAL_ALIGN_CENTER);
  } else { 
    modifyButtonData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER
                    | GridData.VERTICAL_ALIGN_CENTER);
  }

  modifyButton.setLayoutData(modifyButtonData);
  
  removeButton = new Button(manipulateContainerGroup, SWT.PUSH);
  removeButton.setText(DesignerResources.getString("branorel.designer.eclipse.widgets.EditableList.removeButton.label"));
  removeButton.setFont(DesignerResources.getFont("branorel.designer.eclipse.widgets.EditableList.removeButton"));
  removeButton.setEnabled(false);
  GridData removeButtonData = null;
  if (isVertical)  { 
    removeButtonData = new GridData(GridData.FILL_HORIZONTAL
                    | GridData.HORIZONTAL_ALIGN_CENTER
                    | GridData.VERTICAL_ALIGN_CENTER);
  } else {
    removeButtonData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER
                    | GridData.VERTICAL_ALIGN_CENTER);
  }
  removeButton.setLayoutData(removeButtonData);
  manipulateContainerGroup.setTabList(new Control[] {addButton, modifyButton,
    removeButton});
}


/**
 * add the up down buttons 
 */
protected void createUpDownButtons(Composite dialog, 
                   boolean isVertical) {
  upDownContainerGroup = new Composite(dialog, SWT.NONE);
  GridLayout layout = new GridLayout();
  if (isVertical) { 
    layout.numColumns = 1;
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 2;
    layout.marginHeight = 1;
    layout.marginWidth = 0;
  } else { 
    layout.numColumns = 2;
    layout.horizontalSpacing = 2;
    layout.verticalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 1;
  }
  upDownContainerGroup.setLayout(layout);
  GridData containerData = null;
  if (sizeButtonsPerGroup) {
    containerData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER
                    | GridData.VERTICAL_ALIGN_CENTER);
  } else { 
    if (isVertical) { 
      containerData = new GridData(GridData.FILL_HORIZONTAL
                      | GridData.HORIZONTAL_ALIGN_CENTER
                      | GridData.VERTICAL_ALIGN_CENTER);
    } else { 
      containerData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER
                      | GridData.VERTICAL_ALIGN_CENTER);
    }
  }
  upDownContainerGroup.setLayoutData(containerData);

  
  upButton = new Button(upDownContainerGroup, SWT.PUSH);
  upButton.setText(DesignerResources.getString("branorel.designer.eclipse.widgets.EditableList.upButton.label"));
  upButton.setFont(DesignerResources.getFont("branorel.designer.eclipse.widgets.EditableList.upButton"));
  // Both move buttons start disabled; checkSelection enables them according to the selected index.
  upButton.setEnabled(false);
  GridData upButtonData = null;
  if (isVertical) { 
    upButtonData = new GridData(GridData.FILL_HORIZONTAL
                    | GridData.HORIZONTAL_ALIGN_CENTER
                    | GridData.VERTICAL_ALIGN_CENTER);
  } else {
    upButtonData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER
                    | GridData.VERTICAL_ALIGN_CENTER);
  }
  upButton.setLayoutData(upButtonData);


  downButton = new Button(upDownContainerGroup, SWT.PUSH);
  downButton.setText(DesignerResources.getString("branorel.designer.eclipse.widgets.EditableList.downButton.label"));
  downButton.setFont(DesignerResources.getFont("branorel.designer.eclipse.widgets.EditableList.downButton"));
  downButton.setEnabled(false);
  GridData downButtonData = null;
  if (isVertical) { 
    downButtonData = new GridData(GridData.FILL_HORIZONTAL
                      | GridData.HORIZONTAL_ALIGN_CENTER
                      | GridData.VERTICAL_ALIGN_CENTER);
  } else { 
    downButtonData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER
                      | GridData.VERTICAL_ALIGN_CENTER);
  }

  downButton.setLayoutData(downButtonData);

  upDownContainerGroup.setTabList(new Control[] {upButton, downButton});
}
/**
 * add the listener to this
 * Dispose all of this editable lists children 
 */
protected void addListeners() {
  // Buttons listen to MouseUp and KeyDown rather than Selection; each event method decides from
  // these whether its button was activated.
  int[] events = new int[] {SWT.Selection, SWT.MouseDoubleClick, SWT.DefaultSelection,
    SWT.FocusIn, SWT.FocusOut, SWT.KeyDown, SWT.KeyUp};
  for (int i = 0; i < events.length; i++) 
    listTable.addListener(events[i], this);
  if (upButton != null) {
    events = new int[] {SWT.MouseUp, SWT.KeyDown};
    for (int i = 0; i < events.length; i++) 
      upButton.addListener(events[i], this);
  }
  if (downButton != null) {
    events = new int[] {SWT.MouseUp, SWT.KeyDown};
    for (int i = 0; i < events.length; i++) 
      downButton.addListener(events[i], this);
  }
  events = new int[] {SWT.MouseUp, SWT.KeyDown};
  for (int i = 0; i < events.length; i++) 
    addButton.addListener(events[i], this);
  events = new int[] {SWT.MouseUp, SWT.KeyDown};
  for (int i = 0; i < events.length; i++) 
    modifyButton.addListener(events[i], this);
  events = new int[] {SWT.MouseUp, SWT.KeyDown};
  for (int i = 0; i < events.length; i++) 
    removeButton.addListener(events[i], this);
  // Disposing the list disposes its children through handleEvent.
  addListener(SWT.Dispose, this);
}
/**
 * remove the listener to this 
 */
protected void removeListeners() {
  if (upButton != null) {
    int[] events = new int[] {SWT.MouseUp, SWT.KeyDown};
    for (int i = 0; i < events.length; i++) 
      upButton.removeListener(events[i], this);
  }
  if (downButton != null) {
    int[] events = new int[] {SWT.MouseUp, SWT.KeyDown};
    for (int i = 0; i < events.length; i++) 
      downButton.removeListener(events[i], this);
  }
  int[] events = new int[] {SWT.MouseUp, SWT.KeyDown};
  for (int i = 0; i < events.length; i++) 
    addButton.removeListener(events[i], this);
  events = new int[] {SWT.MouseUp, SWT.KeyDown};
  for (int i = 0; i < events.length; i++) 
    modifyButton.removeListener(events[i], this);
  events = new int[] {SWT.MouseUp, SWT.KeyDown};
  for (int i = 0; i < events.length; i++) 
    removeButton.removeListener(events[i], this);
}



/** 
 * respond to any events fired by the aggregate components of this editable list  
 */
public void handleEvent(Event event) {
  // Set only around renderer.checked in tableEvent, so events the table fires during that call do
  // not re-enter.
  if (inCheckingChecks) return;
  Widget widget = event.widget;
  if (widget == listTable) {
    tableEvent(event);
    return;
  }
  if (widget == addButton) {
    addEvent(event);
    return;
  }
  if (widget == modifyButton) {
    modifyEvent(event);
    return;
  }
  if (widget == removeButton) {
    removeEvent(event);
    return;
  }
  if (widget == upButton) {
    upEvent(event);
    return;
  }
  if (widget == downButton) {
    downEvent(event);
    return;
  }
  if (widget == this) {
    if (event.type == SWT.Dispose) {
      Util.disposeOfChildren(this);
    }
    return;

  }
}


/**
 * table events handle 
 */
protected void tableEvent(Event event) {
  switch (event.type) {
    case SWT.KeyDown:
      // In the table, Enter goes to modifyEvent and character 0x7f to removeEvent. Other keys are
      // re-sent as KeyDown from this list, so listeners registered on the list receive them.
      if (event.character == SWT.DEL) {
        removeEvent(event);
      } else if (event.character == '\r'){  
        modifyEvent(event);
      } else { 
        // A key arriving after the list was disposed is not re-sent.
        if (this.isDisposed())
          break;
        Event modEvent = new Event();
        modEvent.time = event.time;
        modEvent.character = event.character;
        modEvent.keyCode = event.keyCode;
        modEvent.stateMask = event.stateMask;
        notifyListeners(SWT.KeyDown,modEvent);
      }
      break;
    case SWT.KeyUp: {
      Event modEvent = new Event();
      modEvent.time = event.time;
      modEvent.character = event.character;
      modEvent.keyCode = event.keyCode;
      modEvent.stateMask = event.stateMask;
      notifyListeners(SWT.KeyUp,modEvent);
      break;
    }
    case SWT.MouseDoubleClick:
      // modifyEvent acts only on KeyDown and MouseUp, so for a double-click this call only returns
      // focus to the table; the edit itself is done in mouseDoubleClick.
      if (listTable.getSelectionCount() == 1)
        modifyEvent(event);
      break;
    case SWT.Selection:
      // Buttons are brought in line with the new selection before listeners hear of it, so a
      // listener reading button state sees the current state.
      checkSelection(event);
      
      if (event.detail == SWT.CHECK) {
        // renderer.checked may return a different Vector, which replaces objects. While it runs,
        // handleEvent drops every event until the flag is cleared again.
        inCheckingChecks = true;
        objects = renderer.checked(objects,listTable.getItems());
        inCheckingChecks = false;
      }
      Event cEvent = new Event();
      cEvent.time = event.time;
      cEvent.character = event.character;
      cEvent.keyCode = event.keyCode;
      cEvent.stateMask = event.stateMask;
      cEvent.widget = this;
      notifyListeners(SWT.Selection,cEvent);
      break;
    case SWT.DefaultSelection:
      checkSelection(event);
      Event selEvent = new Event();
      selEvent.time = event.time;
      selEvent.character = event.character;
      selEvent.keyCode = event.keyCode;
      selEvent.stateMask = event.stateMask;
      selEvent.widget = this;
      // DefaultSelection is re-sent as SWT.Selection, so listeners of this list cannot tell a
      // default selection from a plain one.
      notifyListeners(SWT.Selection,selEvent);
      break;
    case SWT.FocusIn:
      checkSelection(event);
      break;
    case SWT.FocusOut:
      // pass focus loss on only when focus did not move to one of the buttons
      event.display.asyncExec(new Runnable() {
        public void run() {
          // The runnable runs later and the list may be disposed by then.
          if (isDisposed()) {
            return;
          }
          Control focus = getDisplay().getFocusControl();
          if ((focus != addButton) && (focus != removeButton) &&
              (focus != modifyButton) && (focus != upButton) &&
              (focus != downButton))  {
            Event focusEvent = new Event();
            notifyListeners(SWT.FocusOut, focusEvent);
          }
          
        }
      });
      break;
    default:
      break;
  }
}


protected void checkSelection() {
  checkSelection(null);
}

/**
 * make sure the table selection state buttons are set properly
 */
protected void checkSelection(final Event event) {
  // With an event, focus is passed on by tabbing the parent after the current event finishes;
  // calls from select and setSelection pass no event and skip this.
  if (listTable.getSelection() == null) {
    // no selection
    modifyButton.setEnabled(false);
    removeButton.setEnabled(false);
    if (upButton != null) {
      upButton.setEnabled(false);
      downButton.setEnabled(false);
    }
    if (event != null) {
      event.display.asyncExec(new Runnable() {
        public void run() {
          if (isDisposed()) 
            return;
          getParent().traverse(SWT.TRAVERSE_TAB_NEXT);
        }
      });
    }
    return;
  }
    
  int count = listTable.getSelectionCount();
  int index = listTable.getSelectionIndex();
  
  if (count == 0) {
    modifyButton.setEnabled(false);
    removeButton.setEnabled(false);
    if (upButton != null) {
      upButton.setEnabled(false);
      downButton.setEnabled(false);
    }

  } else {
    // With several rows selected only remove stays enabled; modify and the move buttons act on one
    // index.
    removeButton.setEnabled((count > 0));
    modifyButton.setEnabled((count == 1));
    if (count == 1) {
      // Only upButton is tested; downButton is created together with it in createUpDownButtons, so
      // both exist or neither does.
      if (upButton != null) {
        // Up needs a row above and down a row below. With 4 items, index 0 disables up and index 3
        // disables down.
        downButton.setEnabled(index < listTable.getItemCount()-1);
        upButton.setEnabled(index > 0);
      }
    } else {
      if (upButton != null) {
        downButton.setEnabled(false);
        upButton.setEnabled(false);
      } 
    }
  }
}


/**
 * handle the add event initiated by the add button in this editable list 
 */
protected void addEvent(Event event) {
  boolean done = false;
  switch (event.type) {
    case SWT.KeyDown:
      // Enter, space and one further character code activate the button from the keyboard; any
      // other key is re-sent as KeyDown from this list.
      if (event.character == '\r'){  
        done = true;
      } else if (event.character == 4194304) { 
        done = true;
      } else if (event.character == ' ') { 
        done = true;
      } else { 
        if (this.isDisposed())
          break;
        Event modEvent = new Event();
        modEvent.time = event.time;
        modEvent.character = event.character;
        modEvent.keyCode = event.keyCode;
        modEvent.stateMask = event.stateMask;
        notifyListeners(SWT.KeyDown,modEvent);
      }
      break;
    case SWT.MouseUp:
      done = true;
      break;
    default:
      break;
  }
  if (done) {
    // The add action returns null when nothing should be added; only a non-null result is added
    // and reported as ADD_EVENT.
    Object obj = addAction.handleAddAction(this.getShell(),this.objects,
                        columnNames);
    if (obj != null) {
      addItem(obj);
      event.detail = ADD_EVENT;
      notifyOfModify(event);
    }
  }
  // Focus returns to the table after every press, whether or not the action ran.
  listTable.forceFocus();
}


/**
 * handle the modify event initiated by the edit button in this editable list 
 */
protected void modifyEvent(Event event) {
  boolean done = false;
  switch (event.type) {
    case SWT.KeyDown:
      // Same key handling as in addEvent.
      if (event.character == '\r'){  
        done = true;
      } else if (event.character == 4194304) { 
        done = true;
      } else if (event.character == ' ') { 
        done = true;
      } else { 
        if (this.isDisposed())
          break;
        Event modEvent = new Event();
        modEvent.time = event.time;
        modEvent.character = event.character;
        modEvent.keyCode = event.keyCode;
        modEvent.stateMask = event.stateMask;
        notifyListeners(SWT.KeyDown,modEvent);
      }
      break;
    case SWT.MouseUp:
      done = true;
      break;
    default:
      break;
  }
  if (done) {

    // This is -1 when nothing is selected; modifyItem ignores a negative index.
    int index = listTable.getSelectionIndex();
    Object obj = modifyAction.handleModifyAction(this.getShell(),this.objects, columnNames,index);
    if (obj != null) {
      modifyItem(obj,index);
      event.detail = MODIFY_EVENT;
      notifyOfModify(event);
    }
  }
  listTable.forceFocus();

}


/**
 * handle the remove event initiated by the remove button in this editable list 
 * This can handle multiple items removed at the same time
 */
protected void removeEvent(Event event) {
  boolean done = false;
  switch (event.type) {
    case SWT.KeyDown:
      // Same key handling as in addEvent, plus character 0x7f, which the table passes on for Delete;
      // like the remove button, Delete acts only on selected rows.
      if (event.character == '\r' || (event.character == SWT.DEL && listTable.getSelectionCount() > 0)){  
        done = true;
      } else if (event.character == 4194304) { 
        done = true;
      } else if (event.character == ' ') { 
        done = true;
      } else { 
        if (this.isDisposed())
          break;
        Event modEvent = new Event();
        modEvent.time = event.time;
        modEvent.character = event.character;
        modEvent.keyCode = event.keyCode;
        modEvent.stateMask = event.stateMask;
        notifyListeners(SWT.KeyDown,modEvent);
      }
      break;
    case SWT.MouseUp:
      done = true;
      break;
    default:
      break;
  }
  if (done) {
    final int[] indices = listTable.getSelectionIndices();
    // Sorting makes the descending walk below valid whatever order the table reports the selection
    // in.
    Arrays.sort(indices);
    if (indices.length == 1) {
      int index = indices[0];
      if (removeAction.handleRemoveAction(this.getShell(),this.objects,index)) {
        // The object is read before removeItem, because after removal the same index names the
        // next element or is out of range.
        event.data = objects.elementAt(index);
        removeItem(index);
        event.detail = DELETE_EVENT;
        notifyOfModify(event);
      }
    } else {
      // An empty selection also lands here: the question is still asked and, on yes, a
      // DELETE_EVENT with an empty array is sent.
      String answer = Util.askYesNo(this.getShell(), 
      DesignerResources.getString("branorel.designer.eclipse.widgets.EditableList.remove.question.multiple"));
      if (answer == "YES") {
        Vector removed = new Vector();
        // Indices are walked from highest to lowest so that each removal leaves the lower indices
        // still to be removed where they were. With {1, 3}, removing 1 first would shift the item
        // at 3 down to 2.
        for (int i = indices.length; i > 0; i--) { 
          int index = indices[i-1];
          if (removeAction.handleRemoveAction(this.getShell(),this.objects,index,
                      false)) {
            removed.add(objects.elementAt(index));
            removeItem(index);
          }
        }
        // For several removals data is an Object[] of the removed objects in descending index
        // order; a single removal puts the object itself in data, so listeners must handle both
        // shapes.
        event.data = removed.toArray();
        event.detail = DELETE_EVENT;
        notifyOfModify(event);
      }
    }
  }
  listTable.redraw();
  listTable.forceFocus();
}
/**
 * Notify the listeners that this editable list has had 
 * an add, edit, delete, up or down action on it
 */
protected void notifyOfModify(Event event) {
  // A fresh event carries detail (ADD_EVENT to DOWN_EVENT) and data to Modify listeners, with this
  // list as its widget.
  Event modEvent = new Event();
  modEvent.time = event.time;
  modEvent.character = event.character;
  modEvent.keyCode = event.keyCode;
  modEvent.stateMask = event.stateMask;
  modEvent.widget = this;
  modEvent.detail = event.detail;
  modEvent.data = event.data;
  notifyListeners(SWT.Modify,modEvent);
}


/** 
 * handle the up event initiated by the up button in this editable list 
 */
protected void upEvent(Event event) {
  boolean done = false;
  switch (event.type) {
    case SWT.KeyDown:
      // Same key handling as in addEvent.
      if (event.character == '\r'){  
        done = true;
      } else if (event.character == 4194304) { 
        done = true;
      } else if (event.character == ' ') { 
        done = true;
      } else { 
        if (this.isDisposed())
          break;
        Event modEvent = new Event();
        modEvent.time = event.time;
        modEvent.character = event.character;
        modEvent.keyCode = event.keyCode;
        modEvent.stateMask = event.stateMask;
        notifyListeners(SWT.KeyDown,modEvent);
      }
      break;
    case SWT.MouseUp:
      done = true;
      break;
    default:
      break;
  }
  if (done) {

    // The up button is enabled only for a single selection above index 0, so index-1 is a valid
    // target.
    int index = listTable.getSelectionIndex();
    Object obj = objects.elementAt(index);
    // Without an up action the move always happens; with one, preUpAction can veto it by returning
    // false.
    if (upAction != null) {
      done = upAction.preUpAction(this.getShell(),objects,index);
    }
    if (done) {
      objects.remove(index);
      objects.insertElementAt(obj,index-1);
      // The Vector is reordered before the renderer is told, so the renderer receives the new
      // order.
      renderer.up(index,objects.toArray());
      if (upAction != null) {
        // The post action gets the element's new index.
        upAction.postUpAction(this.getShell(),objects,index-1);
      }
      event.detail = UP_EVENT;
      notifyOfModify(event);
    }
  }
  listTable.forceFocus();

}


/**
 * handle the down event initiated by the down button in this editable list 
 */
protected void downEvent(Event event) {
  boolean done = false;
  switch (event.type) {
    case SWT.KeyDown:
      // Same key handling as in addEvent.
      if (event.character == '\r'){  
        done = true;
      } else if (event.character == 4194304) { 
        done = true;
      } else if (event.character == ' ') { 
        done = true;
      } else { 
        if (this.isDisposed())
          break;
        Event modEvent = new Event();
        modEvent.time = event.time;
        modEvent.character = event.character;
        modEvent.keyCode = event.keyCode;
        modEvent.stateMask = event.stateMask;
        notifyListeners(SWT.KeyDown,modEvent);
      }
      break;
    case SWT.MouseUp:
      done = true;
      break;
    default:
      break;
  }
  if (done) {

    int index = listTable.getSelectionIndex();
    Object obj = objects.elementAt(index);
    // Without a down action the move always happens; with one, preDownAction can veto it.
    if (downAction != null) {
      done = downAction.preDownAction(this.getShell(),objects,index);
    }
    if (done) {
      objects.remove(index);
      // The down button is enabled only below the last row, so index+1 stays in range.
      objects.insertElementAt(obj,index+1);
      renderer.down(index,objects.toArray());
      if (downAction != null) {
        downAction.postDownAction(this.getShell(),objects,index+1);
      }
      event.detail = DOWN_EVENT;
      notifyOfModify(event);
    }
  }
  listTable.forceFocus();

}



/**
 * set the font for all button in this editable list 
 */
public void setButtonFont(Font font) {
  if (addButton != null)
    addButton.setFont(font);
  if (modifyButton != null)
    modifyButton.setFont(font);
  if (removeButton != null)
    removeButton.setFont(font);
  if (upButton != null)
    upButton.setFont(font);
  if (downButton != null)
    downButton.setFont(font);
}

/**
 * Get the font used by the buttons in this editble list 
 */
public Font getButtonFont() {
  // Reads the add button only, relying on setButtonFont to set all buttons alike.
  return addButton.getFont();
}

/**
 * set the font color used for button in this editable list 
 */
public void setButtonForeground(Color color) {
  if (addButton != null)
    addButton.setForeground(color);
  if (modifyButton != null)
    modifyButton.setForeground(color);
  if (removeButton != null)
    removeButton.setForeground(color);
  if (upButton != null)
    upButton.setForeground(color);
  if (downButton != null)
    downButton.setForeground(color);
}

/**
 * get the font color used for button in this editable list 
 */
public Color getButtonForeground() {
  return addButton.getForeground();
}

/**
 * set the font used by the table in this editable list 
 */
public void setListFont(Font font) {
  if (listTable != null)
    listTable.setFont(font);
}
/**
 * get the font used by the table in this editable list 
 */
public Font getListFont() {
  return listTable.getFont();
}

/**
 * set the font color used by the table in this editable list 
 */
public void setListForeground(Color color) {
  if (listTable != null)
    listTable.setForeground(color);
}
/**
 * get the font color used by the table in this editable list 
 */
public Color getListForeground() {
  return listTable.getForeground();
}

/**
 * set the background color used by the table in this editable list 
 */
public void setListBackground(Color color) {
  if (listTable != null)
    listTable.setBackground(color);
}
/**
 * get the background color used by the table in this editable list 
 */
public Color getListBackground() {
  return listTable.getBackground();
}

/**
 * set the state of the add button in this editable list
 * if false, it can NOT be pressed
 */
public void enableAddButton(boolean value) {
  addButton.setEnabled(value);
}
/**
 * set the state of the modify button in this editable list
 * if false, it can NOT be pressed
 */
public void enableModifyButton(boolean value) {
  modifyButton.setEnabled(value);
}
/**
 * set the state of the remove button in this editable list
 * if false, it can NOT be pressed
 */
public void enableRemoveButton(boolean value) {
  removeButton.setEnabled(value);
}
/**
 * set the state of the up button in this editable list
 * if false, it can NOT be pressed
 */
public void enableUpButton(boolean value) {
  if (upButton != null)
    upButton.setEnabled(value);
}
/**
 * set the state of the down button in this editable list
 * if false, it can NOT be pressed
 */
public void enableDownButton(boolean value) {
  if (downButton != null)
    downButton.setEnabled(value);
}



/**
 * Enabling turns on modify, remove and the move buttons whatever the selection, until
 * checkSelection next runs. The composite's own enabled state is left unchanged.
 */
public void setEnabled(boolean enabled) {
  if (listTable != null)
    listTable.setEnabled(enabled);
  if (addButton != null)
    addButton.setEnabled(enabled);
  if (modifyButton != null)
    modifyButton.setEnabled(enabled);
  if (removeButton != null)
    removeButton.setEnabled(enabled);
  if (upButton != null)
    upButton.setEnabled(enabled);
  if (downButton != null)
    downButton.setEnabled(enabled);
}

/**
 * Reports the table's state only.
 */
public boolean getEnabled() {
  return listTable.getEnabled();
}

public boolean getLinesVisible(){
  checkWidget ();
  return listTable.getLinesVisible();
}

public void setLinesVisible (boolean visible){
  checkWidget ();
  listTable.setLinesVisible(visible);
}

public int getSelectionCount () {
  checkWidget ();
  return listTable.getSelectionCount();
}

public int getSelectionIndex() {
  checkWidget ();
  return listTable.getSelectionIndex();
}

public int [] getSelectionIndices() {
  checkWidget ();
  return listTable.getSelectionIndices();
}

public TableItem [] getSelection() {
  checkWidget ();
  return listTable.getSelection();
}

/**
 * Returns null unless exactly one row is selected.
 */
public TableItem getSelectedItem() {
  if (listTable.getSelectionCount() != 1) 
    return null;
  TableItem[] items = getSelection();
  return items[0];
}
/**
 * select the items at the given zero based indices 
 */
public void select(int []indices) {
  checkWidget ();
  listTable.select(indices);
  // checkSelection without an event updates the buttons but does not move focus.
  checkSelection();
}
public void select(int index) {
  checkWidget ();
  listTable.select(index);
  checkSelection();
}
public void select(int start, int end) {
  checkWidget ();
  listTable.select(start,end);
  checkSelection();
}

public void selectAll() {
  checkWidget ();
  listTable.selectAll();
  checkSelection();
}

public void setSelection(int []indices) {
  checkWidget ();
  listTable.setSelection(indices);
  checkSelection();
}
public void setSelection(int index) {
  checkWidget ();
  listTable.setSelection(index);
  checkSelection();
}
public void setSelection(int start, int end) {
  checkWidget ();
  listTable.setSelection(start,end);
  checkSelection();
}

public void showSelection() {
  checkWidget ();
  listTable.showSelection();
}

public int getItemCount() {
  checkWidget ();
  return listTable.getItemCount();
}

public TableItem getItem(int index) {
  checkWidget ();
  return listTable.getItem(index);
}


public boolean isSelected(int index) {
  checkWidget ();
  return listTable.isSelected(index);
}

public void setHeaderVisible(boolean visible) {
  checkWidget ();
  listTable.setHeaderVisible(visible);
}

/**
 * Affects only existing columns; setColumns makes each new column resizable regardless.
 */
public void allowColumnsToResize(boolean allowResize) {
  for (int i = 0; i < listTable.getColumnCount(); i++) {
    listTable.getColumn(i).setResizable(allowResize);
  }
}

/**
 * Sets the text labels for the element in this list.
 * does nothing if no labels are provided 
 */
public void setColumns(String[] columnNames) {
  setColumns(columnNames,DEFAULT_COLUMN_SIZE);
}

public void setColumns(String[] columnNames, int width) {
  setColumns(columnNames,new int[] {width});
}

/**
 * Sets the text labels for the element in this list.
 * does nothing if no labels are provided 
 */
public void setColumns(String[] columnNames, int[] width) {
  // Columns can be set only once; later calls are ignored once the table has columns. The names
  // are kept and handed to the add and modify actions.
  if (listTable.getColumnCount() >0) return;
  if (columnNames == null) return;
  this.columnNames = columnNames;
  for (int i = 0; i < columnNames.length; i++) {
    TableColumn column = new TableColumn(listTable,SWT.NONE);
    column.setText(columnNames[i]);
    // Missing widths repeat the last one: names {A, B, C} with widths {100, 80} give 100, 80, 80.
    // The single-width overloads thus give every column the same width.
    column.setWidth((i < width.length)?width[i]:width[width.length-1]);
    column.setResizable(true);
  }
  setHeaderVisible(true);
}

/**
 * Set the renderer used to draw the objects in 
 * this editable list  
 */
public void setRenderer(EditableListRenderer newRenderer) 
           throws IllegalArgumentException {
  if (newRenderer == null) 
    throw new IllegalArgumentException(DesignerResources.getString("branorel.designer.eclipse.widgets.EditableList.setRenderer.nullparam"));
  renderer = newRenderer;
  // The new renderer draws into the same table.
  renderer.setTable(this.listTable);
}

/**
 * set the action handled on a move up event from
 * the up button
 */
public void setUpAction(EditableListAction action)     
           throws IllegalArgumentException {
    if (action == null) 
      throw new IllegalArgumentException(DesignerResources.getString("branorel.designer.eclipse.widgets.EditableList.setUpAction.nullparam"));
    upAction = action;
    // The current title is passed on now, but setTitle later updates only the add, remove and
    // modify actions. No replacement action is given the allowDuplicates flag.
    upAction.setTitle(title);
}

/**
 * get the action handled on a move up event from
 * the up button
 */
public EditableListAction getUpAction() {
  return upAction;
}

/**
 * set the action handled on a move down event from
 * the down button
 */
public void setDownAction(EditableListAction action) 
           throws IllegalArgumentException {
  if (action == null) 
    throw new IllegalArgumentException(DesignerResources.getString("branorel.designer.eclipse.widgets.EditableList.setDownAction.nullparam"));
  downAction = action;
  downAction.setTitle(title);
}
/**
 * get the action handled on a move down event from
 * the down button
 */
public EditableListAction getDownAction() {
  return downAction;
}
/**
 * set the action handled on an add
 * event
 */
public void setAddAction(EditableListAction action)
           throws IllegalArgumentException {
  if (action == null) 
    throw new IllegalArgumentException(DesignerResources.getString("branorel.designer.eclipse.widgets.EditableList.setAddAction.nullparam"));
  addAction = action;
  addAction.setTitle(title);
}

/**
 * get the action handled on an add 
 * event
 */
public EditableListAction getAddAction() {
  return addAction;
}

/**
 * set the action handled on a remove
 * event
 */
public void setRemoveAction(EditableListAction action)
           throws IllegalArgumentException {
  if (action == null) 
    throw new IllegalArgumentException(DesignerResources.getString("branorel.designer.eclipse.widgets.EditableList.setRemoveAction.nullparam"));
  removeAction = action;
  removeAction.setTitle(title);
}

/**
 * get the action handled on a remove event
 */
public EditableListAction getRemoveAction() {
  return removeAction;
}


/**
 * set the action handled on a modify event
 */
public void setModifyAction(EditableListAction action)
           throws IllegalArgumentException {
  if (action == null) 
    throw new IllegalArgumentException(DesignerResources.getString("branorel.designer.eclipse.widgets.EditableList.setModifyAction.nullparam"));
  modifyAction = action;
  modifyAction.setTitle(title);
}
/**
 * get the action handled on a modify event
 */
public EditableListAction getModifyAction() {
  return modifyAction;
}


/**
 * Add a list of objects to be managed by this editable list.
 * Does nothing if this editable list already manages values
 */
public void setContent(Object[] actions) {
  if (actions == null) return;
  // Content is loaded only into an empty list; call removeAll first to replace it. addItem skips
  // null elements.
  if (objects.size() > 0) return;
  for (int i = 0; i < actions.length; i++) 
    addItem(actions[i]);  
}

/**
 * Add a list of objects to be managed by this editable list.
 * Does nothing if this editable list already manages values
 */
public void setContent(Vector actions) {
  if (actions == null) return;
  if (objects.size() > 0) return;
  for (int i = 0; i < actions.size(); i++) 
    addItem(actions.elementAt(i));  
}

/**
 * set the set this editable list manages
 */
public void setValue(Object[] objects) {
  // Same rule as setContent: values are taken only while the list is empty.
  setContent(objects);
}



/**
 * add an object to the set this editable list manages
 */
public void addItem(Object object) {
  // Each accepted object adds exactly one entry to objects and one row through the renderer,
  // keeping both in step.
  if (object == null) return;
  objects.add(object);
  renderer.add(object);
}

/**
 * modify an object that this editable list manages
 */
public void modifyItem(Object object,int index) {
  if (object == null) return;
  // Bounds are checked against the table's rows, so renderer rows and objects must stay the same
  // length.
  if (index > listTable.getItemCount()-1) return;
  if (index < 0) return;
  objects.setElementAt(object,index);
  renderer.modify(object,index);
}

/**
 * remove an object that this editable list manages
 */
public void removeItem(int index) {
  if (index > listTable.getItemCount()-1) return;
  if (index < 0) return;
  objects.remove(index);
  renderer.remove(index);
}

/**
 * Remove all items from this list  
 */
public void removeAll() {
  checkWidget ();
  // A new Vector replaces the old one; a Vector obtained earlier from getValues keeps the old
  // contents.
  objects = new Vector();
  renderer.removeAll();
}

/**
 * set the allow duplicate entries flag
 */
public void setAllowDuplicates(boolean allow) {
  // Forwarded to the add, modify and remove actions only.
  allowDuplicates = allow;
  addAction.setAllowDuplicates(allowDuplicates);
  modifyAction.setAllowDuplicates(allowDuplicates);
  removeAction.setAllowDuplicates(allowDuplicates);
}

/**
 * get the allow duplicate entries flag
 */
public boolean getAllowDuplicates() {
  return allowDuplicates;
}
public void setTitle(String title) {
  this.title = title;
  addAction.setTitle(title);
  removeAction.setTitle(title);
  modifyAction.setTitle(title);
}
public void addModifyListener(ModifyListener listener) {
  checkWidget ();
  // A null listener is rejected with SWT's null-argument error.
  if (listener == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
  TypedListener typedListener = new TypedListener (listener);
  addListener (SWT.Modify,typedListener);
}

public void removeModifyListener(ModifyListener listener) {
  checkWidget ();
  if (listener == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
  removeListener (SWT.Modify, listener);
}

/**
 * Adds the listener to the collection of listeners who will
 * be notified when the user changes the receiver's selection, by sending
 * it one of the messages defined in the <code>SelectionListener</code>
 * interface.
 *
 * @param listener the listener which should be notified when the user changes the receiver's selection
 *
 * @exception SWTException <ul>
 *    <li>ERROR_WIDGET_DISPOSED - if the widget has been disposed</li>
 *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
 * </ul>
 * @exception SWTError <ul>
 *    <li>ERROR_NULL_ARGUMENT - if the listener is null</li>
 * </ul>
 *
 * @see SelectionListener
 * @see #removeSelectionListener
 */
public void addSelectionListener(SelectionListener listener) {
  checkWidget();
  if (listener == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
  TypedListener typedListener = new TypedListener (listener);
  addListener (SWT.Selection,typedListener);
}

/**
 * Remove the listener specified by the listener 
 */
public void removeSelectionListener(SelectionListener listener) {
  checkWidget ();
  if (listener == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
  removeListener (SWT.Selection, listener);
}



/**
 * This is the list's own Vector, not a copy. Edits through it do not reach the renderer, and
 * removeAll or a check change may replace it.
 */
public Vector getValues() {
  return objects;
}

public void setSizeButtonsPerGroup(boolean value) {
  sizeButtonsPerGroup = value;
}

public boolean getSizeButtonsPerGroup() {
  return sizeButtonsPerGroup;
}

public int getColumnCount() {
  return listTable.getColumnCount();
}
public void mouseDoubleClick(MouseEvent event) {
  // The Modify event sent here has only detail set; time, key fields and data keep their defaults.
  int index = listTable.getSelectionIndex();
  if (index == -1) return;
  Object obj = modifyAction.handleModifyAction(
           this.getShell(),this.objects,columnNames,index);
  if (obj != null) {
    modifyItem(obj,index);
    Event modEvent = new Event();
    modEvent.detail = MODIFY_EVENT;
    notifyOfModify(modEvent);
  }
}
public void mouseDown(MouseEvent event) {
}
public void mouseUp(MouseEvent event) {
}
}
