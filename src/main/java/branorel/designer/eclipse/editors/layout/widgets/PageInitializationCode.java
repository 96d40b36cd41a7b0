/*
 * A layout-editor widget that shows an icon and a fixed "Page Initialization Code" caption.
 * Double-clicking it opens an editor dialog; when the dialog is accepted, its size and position
 * are saved in resources and a modify notification is sent. init runs createPartControl,
 * initializeControls and addListeners in that order, since addListeners registers on the labels
 * that initializeControls creates. persistComponent writes one XML element holding the output
 * location, the ajaxExclude flag and the nested states. Key, paint and menu-selection events go to
 * inherited handlers.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.widgets.arbitrary.PageInitializationCodeEditorDialog;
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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class PageInitializationCode extends OptionalCodeComponent implements SelectionListener, Listener, KeyListener, MouseListener, PaintListener, PersistableComponent {

  /**
   * Loaded once for the class and used by every instance as the icon label's image.
   */
  protected static final Image IMAGE;
  static {
    IMAGE = DesignerResources.getImage("layoutpageinitialization.image"); //$NON-NLS-1$
  }
  
  protected Label label;
  protected Label text;
  /**
   * Stays null until setOutputLocation is called; both persistComponent and setOutputLocation
   * treat null as outputLocations[1].
   */
  protected String outputLocation;
  
  /**
   * The default for a null location is index 1, "bodysetup".
   */
  public static final String[] outputLocations = {
    "pagesetup", "bodysetup", "bodyteardown", "pageteardown"
  };
  
  /**
   * All four constructors only forward to the superclass with the same arguments.
   */
  public PageInitializationCode(Composite parent, int style, LayoutEditorState eState, int index) {
    super(parent, style, eState, index);
  }
  
  public PageInitializationCode(Composite parent, int style, LayoutEditorState eState, int index, Vector states) {
    super(parent, style, eState, index, states);
  }
  
  public PageInitializationCode(Composite parent, int style, LayoutEditorState eState, int index, int width) {
    super(parent, style, eState, index, width);
  }
  
  public PageInitializationCode(Composite parent, int style, LayoutEditorState eState, int index, int width, Vector states) {
    super(parent, style, eState, index, width, states);
  }

  protected void init() {
    createPartControl();
    initializeControls();
    addListeners();
  }

  protected void createPartControl() {
    GridLayout layout = new GridLayout();
    layout.verticalSpacing = 0;
    layout.horizontalSpacing = 4;
    layout.marginHeight = 1;
    layout.marginWidth = 1;
    // Two columns: the icon label on the left and the caption label on the right.
    layout.numColumns = 2;
    setLayout(layout);
  }
  
  protected void initializeControls() {
    GridData data;
    
    label = new Label(this, SWT.NONE);
    label.setImage(IMAGE);

    label.setBackground(backgroundColor);
    data = new GridData(130);
    data.grabExcessHorizontalSpace = true;
    label.setLayoutData(data);
    
    // A Label rather than an editable field, so the caption cannot be changed; the code itself is
    // edited only through the dialog.
    text = new Label(this, SWT.NONE);
    text.setText("Page Initialization Code"); //$NON-NLS-1$
    text.setBackground(backgroundColor);
    text.setFont(DesignerResources.getFont("branorel.designer.eclipse.editors.layout.widgets.Arbitrary.text")); //$NON-NLS-1$
    data = new GridData(34);
    data.grabExcessHorizontalSpace = true;
    text.setLayoutData(data);
  }

  protected void addListeners() {
    // SWT delivers mouse events to the child control under the pointer, so both labels need this
    // listener for a double-click on them to open the dialog.
    label.addMouseListener(this);
    text.addMouseListener(this);

    // Dispose events are routed through handleEvent, which passes them on only when this widget is
    // the source.
    addListener(SWT.Dispose, this);
    addMouseListener(this);
    addPaintListener(this);
    addKeyListener(this);
  }

  public void refreshControls() {
  }

  /**
   * Returns true only when the dialog closes with OK; on cancel, nothing is stored and no
   * notification is sent.
   */
  public boolean showValue() {
    boolean bReturn = false;

    PageInitializationCodeEditorDialog ed = new PageInitializationCodeEditorDialog(getShell(), this);
    // WIDTH and HEIGHT are always written together on OK below, so checking WIDTH alone stands for
    // both; the same holds for X and Y.
    if (DesignerResources.getString("Arbitrary.WIDTH") != null) { //$NON-NLS-1$
      ed.setSize(new Point(Integer.parseInt(DesignerResources.getString("Arbitrary.WIDTH")), Integer.parseInt(DesignerResources.getString("Arbitrary.HEIGHT"))));
    }
    if (DesignerResources.getString("Arbitrary.X") != null) { //$NON-NLS-1$
      ed.setLocation(new Point(Integer.parseInt(DesignerResources.getString("Arbitrary.X")), Integer.parseInt(DesignerResources.getString("Arbitrary.Y"))));
    }
    if (ed.open() == Window.OK) {
      Event event = new Event();
      event.widget = this;
      
      // Geometry is read after open returns, so the next dialog reopens where the user left it.
      // For example, a 600x400 dialog at (100, 50) is stored as "600", "400", "100" and "50".
      Point size = ed.getSize();
      Point startXY = ed.getLocation();
      
      DesignerResources.setString("Arbitrary.WIDTH", String.valueOf(size.x)); //$NON-NLS-1$
      DesignerResources.setString("Arbitrary.HEIGHT", String.valueOf(size.y)); //$NON-NLS-1$
    
      DesignerResources.setString("Arbitrary.X", String.valueOf(startXY.x)); //$NON-NLS-1$
      DesignerResources.setString("Arbitrary.Y", String.valueOf(startXY.y)); //$NON-NLS-1$
      
      // The event names this widget as its source.
      notifyOfModify(event);

      bReturn = true;
    }

    return bReturn;
  }
  
  public String persistComponent() {
    StringBuffer xmlString = new StringBuffer();

    // Element and attribute names come from resources. An unset output location is written as
    // outputLocations[1], ajaxExclude is written as it stands, and persistStates supplies the
    // nested content.
    xmlString.append("<" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.pageinitialization") + ""); //$NON-NLS-1$ //$NON-NLS-2$
    // For example, with outputLocation null and ajaxExclude false this yields <E L="bodysetup"
    // A="false">, where E, L and A are the resource values.
    xmlString.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.pageinitialization.outputLocation") + "=\"" + (outputLocation == null ? outputLocations[1] : outputLocation) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
    xmlString.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.ajaxExclude") + "=\"" + super.ajaxExclude + "\""); //$NON-NLS-1$ //$NON-NLS-2$
    xmlString.append(">\n");  //$NON-NLS-1$

    xmlString.append(persistStates());
    
    // The closing tag reads the same resource key as the opening tag, so the two names always
    // match.
    xmlString.append("</" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.pageinitialization") + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$

    return xmlString.toString();
  }
  
  /**
   * Only style, editor state, index and the two alignments carry over; outputLocation, states and
   * ajaxExclude start fresh in the clone.
   */
  public Component clone(Composite parent) {
    AlignableComponent cloneElem = new PageInitializationCode(parent, style, eState, index);

    cloneElem.setHorizontalAlignment(hAlignment);
    cloneElem.setVerticalAlignment(vAlignment);

    return cloneElem;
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

  public void widgetSelected(SelectionEvent event) {
    // Stops when handleMenuEvent returns false; otherwise the selection's detail is passed on in a
    // Modify event.
    if (!handleMenuEvent(event)) {
      return;
    }
    
    // Calling notifyListeners on a disposed SWT widget throws, hence the check.
    if (!isDisposed()) {
      Event ne = new Event();
      ne.detail = event.detail;
      notifyListeners(SWT.Modify, ne);
    }
  }
  
  public void widgetDefaultSelected(SelectionEvent event) {
    widgetSelected(event);
  }
  
  public void handleEvent(Event event) {
    // Ignores events whose source is any other widget.
    if (event.widget != this) return;

    if (event.type == SWT.Dispose) {
      disposeEvent(event);
    }
  }
  
  public void keyPressed(KeyEvent e) {
    // Key presses are passed on tagged as page-initialization-code actions.
    handleKeyEvent(e, ActionEvent.PAGEINITIALIZATIONCODE);
  }
  
  public void keyReleased(KeyEvent e) {
  }

  public void mouseDoubleClick(MouseEvent e) {
    showValue();
  }
  
  public void mouseDown(MouseEvent e) {
  }
  
  public void mouseUp(MouseEvent e) {
  }

  public void paintControl(PaintEvent e) {
    handlePaintEvent(e);
  }

  public Vector getStates() {
    // The states live in the superclass field; the getter and setter only expose that field.
    return super.states;
  }
  
  public void setStates(Vector states) {
    super.states = states;
  }

  public String getOutputLocation() {
    return outputLocation;
  }
  
  public void setOutputLocation(String outputLocation) {
    // Null becomes "bodysetup"; any other string is stored as given, even one not listed in
    // outputLocations.
    if (outputLocation == null) {
      outputLocation = outputLocations[1];
    }
    this.outputLocation = outputLocation;
  }
}
