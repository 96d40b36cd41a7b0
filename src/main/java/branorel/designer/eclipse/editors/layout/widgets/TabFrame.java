/*
 * Represents a tabbed frame on the layout canvas, drawn as an icon above a caption. It holds a
 * TabbedFrameState, which may be null, and that state is shared across its methods. showValue
 * replaces the state with the result of an editor dialog. clone hands the same state to the copy.
 * persistComponent and persistElements read it to write an XML element that contains the child
 * elements' own XML. Constructors store the state before init builds the controls and registers
 * listeners.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.editors.TabFrameEditor;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.TabbedFrameState;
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

public class TabFrame extends GraphicalComponent implements SelectionListener, Listener, MouseListener, KeyListener, PaintListener, PersistableComponent {
	/**
	 * Loaded once when the class initialises and shared by every instance.
	 */
	private final static Image tabImage = DesignerResources.getImage("TabFrame.image");
	protected Label label = null;
	protected Label text = null;
	
	/**
	 * Null until set by a constructor, the dialog or setTabState; persistence then omits style
	 * class, rows and children.
	 */
	protected TabbedFrameState tabState = null;
	//constructors
	public TabFrame(Composite parent, int style, LayoutEditorState eState, int index) {
		this(parent, style, eState, index, null);
	}

	public TabFrame(Composite parent, int style, LayoutEditorState eState, int index, TabbedFrameState tabState) {
		super(parent, style, eState, index);
		this.tabState = tabState;
		init();
	}

	public TabFrame(Composite parent, int style, LayoutEditorState eState, int x, int y) {
		this(parent, style, eState, x, y, null);
	}

	public TabFrame(Composite parent, int style, LayoutEditorState eState, int x, int y, TabbedFrameState tabState) {
		super(parent, style, eState, x, y);
		this.tabState = tabState;
		init();
	}

	protected void init() {
		createPartControl();
		initializeControls();
		addListeners();
		setAsMenuListener(this);
		setChildrenMenu();
		dropOverGround = DesignerResources.getColor("LayoutEditor.components.darkerbackground");
	}

	protected void setMenuOnComponent(Menu m) {
		// The menu goes on the icon label and the frame itself, but not on the caption label.
		label.setMenu(m);
		super.setMenu(m);
	}
	/**
	 * Shows the value to modify
	 * Opens the dialog to modify the component
	 */
	public boolean showValue() {
		// The dialog starts from the current cell style and tab state, scoped to the editor's
		// project name and current path.
		TabFrameEditor dialog =  new TabFrameEditor(getShell(), eState.getProjectName(), eState.getCurrentPath(), cellStyle, tabState);

		dialog.setResizable(true);
		// Only OK replaces tabState and cellStyle and fires a modify event; any other result
		// leaves both untouched and returns false.
		if (dialog.open() == Window.OK){
			//update state being kept
			tabState = dialog.getValue();
			cellStyle = dialog.getCellStyle();
			
			// fire the modify event
			Event ev = new Event();
			ev.widget = this;
			notifyOfModify(ev);
			return true;
		}
		return false;
	}
	
	/**
	 * Same placement rule as the constructors: both x and y must be non-negative to keep
	 * coordinates, otherwise the index is used.
	 */
	public Component clone(Composite parent) {
		Component component = null;
		//clone all state
		if (x > -1 && y > -1)
			component = new TabFrame(parent, style, eState, x,y, tabState);
		else
			component = new TabFrame(parent, style, eState, index, tabState);
			
		((AlignableComponent) component).setHorizontalAlignment(hAlignment);
		((AlignableComponent) component).setVerticalAlignment(vAlignment);
		((GraphicalComponent) component).setCurrentFocus(currentFocus);
		((GraphicalComponent) component).setCellStyle(cellStyle);
		((GraphicalComponent) component).setStylesheet(stylesheet);
		
		return component;
	}
	
	protected void setDNDBackground(Color color) {
		// Only the caption label is recoloured while a drag hovers over the frame.
		text.setBackground(color);
	}
	
	/**
	 * Both labels are children of canvas, so createPartControl must already have created it; each
	 * label gets its own GridData, centred horizontally and pinned to the top.
	 */
	protected void initializeControls() {
		GridData labelLayout = null;
		//label
		label = new Label(canvas, SWT.NONE);
		label.setImage(tabImage);
		label.setBackground(backgroundColor);
		labelLayout = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_CENTER);
		labelLayout.grabExcessHorizontalSpace = true;
		label.setLayoutData(labelLayout);
		
		
		//text
		text = new Label(canvas, SWT.WRAP | SWT.CENTER);
		text.setText(DesignerResources.getString("TabFrame.defaultText"));
		text.setBackground(backgroundColor);
		text.setFont(DesignerResources.getFont("branorel.designer.eclipse.editors.layout.widgets.TabFrame.text"));
		labelLayout = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_CENTER);
		labelLayout.grabExcessHorizontalSpace = true;
		text.setLayoutData(labelLayout);
	}
	
	
	public void refreshControls() {
		
	}
	
	protected void addListeners(){
		if (canvas != null) {
			canvas.addMouseListener(this);
			addDropListener();
		}
		
		label.addMouseListener(this);
		text.addMouseListener(this);
	
		addListener(SWT.Dispose, this);//widget is being disposed
		this.addMouseListener(this);
		this.addPaintListener(this);
		this.addKeyListener(this);
	}
	
	public void widgetSelected(SelectionEvent e) {
		if (handleMenuEvent(e)) 
			// if for the menus
			if (!isDisposed()) {
				Event event = new Event();
				event.detail = e.detail;
				notifyListeners(SWT.Modify, event);
			}
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}
	
		
	public void handleEvent(Event event) {
		if (event.widget == this) {
			if (event.type == SWT.Dispose) {
				disposeEvent(event);
				return;
			} 
		}		
	}	
	
	public void mouseDoubleClick(MouseEvent e) {
			// On OK, notifyOfModify is reached both inside showValue and here.
			if (showValue()) {
				Event ev = new Event();
				ev.widget = this;
				notifyOfModify(ev);
			}
		}
		
		public void mouseDown(MouseEvent e) {
			sendFocusEvent(this);
		}
		
		public void mouseUp(MouseEvent e) {
		}
	
	public void keyPressed(KeyEvent e) {
		// Key presses are tagged as tabbed-frame actions for the shared key handler.
		handleKeyEvent(e, ActionEvent.TABBEDFRAME);
			
	}
	
	public void keyReleased(KeyEvent e){
	}

	public void paintControl(PaintEvent e) {
		handlePaintEvent(e);
	}

	/**
	 * Builds one XML element whose tag and attribute names all come from resource strings. project
	 * and both alignments are always written; stylesheet and cell style are written only when
	 * non-null.
	 */
	public String persistComponent() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe") + "");
		
		if (stylesheet != null) 
			buffer.append(" " +	DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet") + "=\"" + stylesheet + "\"");
		
		buffer.append(" " +	DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project") + "=\"" + eState.getProjectName() + "\"");
		
		if (cellStyle != null) 
			buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass") + "=\"" + cellStyle + "\"");
		
		// The style class is skipped when it is null or equals the resource text for "Undefined".
		if (tabState != null  && tabState.getStyleClass() != null &&
			!tabState.getStyleClass().equals(DesignerResources.getString("Undefined")))
			buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe.styleclass") + "=\"" + tabState.getStyleClass() + "\"");
		
		// Rows of 0 are treated as unset: a state with 3 rows adds the attribute with value "3",
		// while a state with 0 rows adds nothing.
		if (tabState != null && tabState.getRows() != 0)
			buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe.rows") + "=\"" + tabState.getRows() + "\"");
		
		// Alignments are written as names looked up from their int codes in the alignment maps; a
		// code missing from a map makes the lookup yield null, which concatenation turns into the
		// text "null".
		buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal") + "=\"" + AlignableComponent.hAlignmentTypes.get(new Integer(hAlignment)) + "\"");
		buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical") + "=\"" + AlignableComponent.vAlignmentTypes.get(new Integer(vAlignment)) + "\"");
		
		// The opening tag is closed here, so child elements become nested content and the closing
		// tag follows them.
		buffer.append(">\n");
		//persist all the child elements
		
		persistElements(buffer);
		
		buffer.append("</" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe") + ">\n");

		return buffer.toString();
	}
	
	protected void persistElements(StringBuffer buffer) {
		// With no state there are no children to write; otherwise each element's own XML is
		// appended in array order.
		if (tabState == null) return;
		for (int i = 0; i < tabState.getElements().length; i++)
			buffer.append(tabState.getElements()[i].persistComponent());
	}
	
	public void setTabState(TabbedFrameState tabState) {
		this. tabState = tabState;
	}

}
