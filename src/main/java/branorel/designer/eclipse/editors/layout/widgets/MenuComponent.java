/*
 * A layout-editor widget for one menu element: it shows an icon label and a caption label on the
 * inherited canvas, and a double-click opens a MenuComponentEditor dialog that edits the
 * MenuElementState, variables, cell style and error info. Every constructor ends in init, which
 * builds the controls before wiring listeners to them. Mouse, key, paint and selection events from
 * the component and its two labels are passed to inherited handlers. persistComponent writes the
 * element as an XML input element and also marks the shared LayoutEditorState as using Ajax when
 * the menu does.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.editors.MenuComponentEditor;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.MenuElementState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

public class MenuComponent extends DataBasedComponent implements Listener,SelectionListener,KeyListener,PaintListener,PersistableComponent,MouseListener {
  /**
   * Loaded once when the class initialises and shared by every instance's icon label.
   */
  protected static final Image IMAGE=DesignerResources.getImage("layoutmenu.image");
  protected Label label=null;
  protected Label text=null;

  public MenuComponent(Composite parent,int style,LayoutEditorState eState,int index) {
    // The null resolves to the MenuElementState overload, so the component starts with no menu
    // state.
    this(parent,style,eState,index,null);
  }

  public MenuComponent(Composite parent,int style,LayoutEditorState eState,int index,int editorType) {
    this(parent,style,eState,index,editorType,null);
  }

  /**
   * Both of the constructors that take a state call init after super, so the inherited fields are
   * set before any control is built.
   */
  public MenuComponent(Composite parent,int style,LayoutEditorState eState,int index,int editorType,MenuElementState mState) {
    super(parent,style,eState,index,editorType,mState);
    init();
  }
  	
  public MenuComponent(Composite parent,int style,LayoutEditorState eState,int index, MenuElementState mState) {
    super(parent,style,eState,index,mState);
    init();
  }

  protected void init() {
    // initializeControls must run before addListeners, because addListeners attaches to label and
    // text and would fail on null fields.
    createPartControl();
    initializeControls();
    addListeners();
    setAsMenuListener(this);
    setChildrenMenu();
    // Set last, after drop support has been added in addListeners.
    dropOverGround=DesignerResources.getColor("LayoutEditor.components.darkerbackground");
  }

  /**
   * The same menu goes on both labels and on the component, so a right-click anywhere inside it
   * opens the same menu.
   */
  protected void setMenuOnComponent(Menu menu) {
    label.setMenu(menu);
    text.setMenu(menu);
    super.setMenu(menu);
  }

  protected void initializeControls() {
    GridData gridData=null;
    label=new Label(canvas,SWT.NONE);
    label.setImage(IMAGE);
    label.setBackground(backgroundColor);
    // Both labels use the same layout data: centred horizontally, top-aligned, and taking any
    // spare width.
    gridData=new GridData(GridData.HORIZONTAL_ALIGN_CENTER|GridData.VERTICAL_ALIGN_BEGINNING);
    gridData.grabExcessHorizontalSpace=true;
    label.setLayoutData(gridData);
    text=new Label(canvas,SWT.NONE);
    text.setText(DesignerResources.getString("MenuComponent.defaultText"));
    text.setBackground(backgroundColor);
    text.setFont(DesignerResources.getFont("branorel.designer.eclipse.editors.layout.widgets.MenuComponent.text"));
    gridData=new GridData(GridData.HORIZONTAL_ALIGN_CENTER|GridData.VERTICAL_ALIGN_BEGINNING);
    gridData.grabExcessHorizontalSpace=true;
    text.setLayoutData(gridData);
  }

  public void refreshControls() {
  }

  protected void addListeners() {
    // Drop support is added only when the canvas exists, but the labels are still wired either
    // way.
    if(canvas!=null) {
      canvas.addMouseListener(this);
      addDropListener();
    }
    // The labels forward mouse events to this component, so a double-click on the icon or the
    // caption also opens the editor.
    label.addMouseListener(this);
    text.addMouseListener(this);
    addListener(SWT.Dispose,this);
    addMouseListener(this);
    addPaintListener(this);
    addKeyListener(this);
  }		

  public boolean showValue() {
    // Runs before the dialog is built, so the dialog receives the current variable list.
    synchVariables();
    MenuComponentEditor dialog=new MenuComponentEditor(getShell(),
                                                       variables,
                                                       eState,
                                                       mState,
                                                       getVariableNamesFromPage(),
                                                       cellStyle,
                                                       getErrorText(),
                                                       errorStyleClass);
    dialog.setResizable(true);
    int returnCode = dialog.open();
    // Only OK copies the dialog's state, variables, cell style and error settings back; on cancel
    // nothing changes and false is returned.
    if(returnCode==Window.OK) {
      mState=dialog.getValue();
      variables=dialog.getVariables();
      cellStyle=dialog.getCellStyle();
      setErrorText(dialog.getErrorText());
      errorStyleClass=dialog.getErrorStyleClass();
      // A Modify notification whose widget is this component tells listeners that the design has
      // changed.
      Event e=new Event();
      e.widget=this;
      notifyOfModify(e);
      return true;
    }
    else {
      return false;
    }
  }

  public branorel.designer.eclipse.editors.layout.widgets.Component clone(Composite de) {
    MenuComponent newComp=null;
    // When both coordinates are non-negative, x and y go to the six-argument constructor;
    // otherwise the stored index is used.
    if(this.x>-1&&this.y>-1) {
      newComp=new MenuComponent(de,style,eState,x,y,mState);
    }
    else {
      newComp=new MenuComponent(de,style,eState,index,mState);
    }
    // The constructor copies only the menu state, so alignment, focus, styles and variables are
    // set here one by one.
    newComp.setHorizontalAlignment(hAlignment);
    newComp.setVerticalAlignment(vAlignment);
    newComp.setCurrentFocus(currentFocus);
    newComp.setCellStyle(cellStyle);
    newComp.setMenuState(mState);
    newComp.setStylesheet(stylesheet);
    newComp.setVariables(variables);
    return newComp;
  }	

  /**
   * Only the caption is recoloured during drag-and-drop; the icon label keeps its background.
   */
  protected void setDNDBackground(Color c) {
    text.setBackground(c);
  }

  public void handleEvent(Event e) {
    // Only dispose events from this component itself are acted on; all other events fall through.
    if(e.widget==this) {
      switch(e.type) {
        case SWT.Dispose:
          disposeEvent(e);
          break;
      }
    }
  }

  public void widgetSelected(SelectionEvent e) {
    // isDisposed is checked after handleMenuEvent, so a component disposed while the action runs
    // sends no Modify event.
    if(handleMenuEvent(e)&&!isDisposed()) {
      Event evt=new Event();
      evt.detail=e.detail;
      notifyListeners(SWT.Modify,evt);
    }
  }

  public void widgetDefaultSelected(SelectionEvent e) {
    // A default selection is handled the same way as a normal selection.
    widgetSelected(e);
  }

  public void keyPressed(KeyEvent e) {
    // ActionEvent.MENU tells the shared key handler which kind of component sent the key.
    handleKeyEvent(e,ActionEvent.MENU);
  }

  public void keyReleased(KeyEvent e) {
  }

  public void paintControl(PaintEvent e) {
    handlePaintEvent(e);
  }

  public String persistComponent() {
    StringBuffer buffer=new StringBuffer();
    // Tag and attribute names come from resource keys, so renaming a key changes the saved format.
    buffer.append("<"+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.input")+"");
    buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.type")+"=\""+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent")+"\"");
    buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal")+"=\""+AlignableComponent.hAlignmentTypes.get(new Integer(hAlignment))+"\"");
    buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical")+"=\""+AlignableComponent.vAlignmentTypes.get(new Integer(vAlignment))+"\"");
    // The cell style and stylesheet are written without encoding, unlike the label, href, element
    // style and default value below.
    if(cellStyle!=null) {
      buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass")+"=\""+cellStyle+"\"");
    }
    if(stylesheet!=null) {
      buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet")+"=\""+stylesheet+"\"");
    }
    buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project")+"=\""+eState.getProjectName()+"\"");
    // With no menu state, only the type, alignment, style and project attributes are written.
    if(mState!=null) {		
      buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.variable")+"=\""+mState.getVariable()+"\"");
      buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.ndx")+"=\""+mState.getNDX()+"\"");
      if(mState.getElementStyle()!=null) {
        buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.elementstyle")+"=\""+LayoutEditorState.encode(mState.getElementStyle())+"\"");
      }
      if(mState.getHref()!=null) {
        buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.target")+"=\""+LayoutEditorState.encode(mState.getHref())+"\"");
      }
      // Writing this attribute also sets the Ajax flag on the shared editor state; nothing here
      // clears it again.
      if(mState.isUseAjax()) {
        buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax")+"=\""+mState.isUseAjax()+"\"");
        eState.setUseAjax(true);
      }
      if(mState.getTarget()!=null) {
        buffer.append(mState.persistTargetState());
      }
      if(mState.getLabel()!=null) {
        buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.text")+"=\""+LayoutEditorState.encode(mState.getLabel())+"\"");
      }
      if(mState.getStyle()!=null) {
        buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.class")+"=\""+mState.getStyle()+"\"");
      }
      if(mState.getDefaultValue()!=null) {
        buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.defaultValue")+"=\""+LayoutEditorState.encode(mState.getDefaultValue())+"\"");
      }
      // Unlike the other fields, location is not null-checked, so a menu state must always have a
      // location.
      buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.location")+"=\""+mState.getLocation().toLowerCase()+"\"");
      // The boolean attributes are written only when true, so a missing attribute means false.
      if(mState.getPassCurrentParameters()) {
        buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")+"=\""+mState.getPassCurrentParameters()+"\"");
      }
      if(mState.getPassOtherForms()) {
        buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")+"=\""+mState.getPassOtherForms()+"\"");
      }
      if(mState.getExcludeColumnNames()) {
        buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.excludecolumn")+"=\""+mState.getExcludeColumnNames()+"\"");
      }
      if(mState.getUseFirstValue()) {
        buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.usefirstvalue")+"=\""+mState.getUseFirstValue()+"\"");
      }
    }
    buffer.append(">\n");
    // Variables and then error info form the element's body, between the opening and closing tags.
    persistVariables(buffer);
    persistErrorInfo(buffer);
    buffer.append("</"+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.input")+">\n");
    return buffer.toString();
  }

  public void mouseDoubleClick(MouseEvent e) {
    // The true or false result of the dialog is not used here; showValue itself sends the modify
    // notification.
    showValue();
  }

  public void mouseDown(MouseEvent e) {
    // Focus moves on press, before any double-click opens the editor.
    sendFocusEvent(this);
  }

  public void mouseUp(MouseEvent e) {}
}
