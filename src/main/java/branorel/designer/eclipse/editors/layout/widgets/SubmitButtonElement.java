/*
 * Represents a form submit button as a widget on the layout editor's design canvas. Each
 * constructor hands its placement to the superclass, either a cell index or x/y coordinates,
 * together with an optional ButtonElementState, and then runs init. init builds the controls,
 * registers this object as listener for mouse, key, paint and dispose events, and wires the
 * context menus. Those events are routed into inherited helpers for menus, keys, painting, focus
 * and disposal. clone rebuilds an equal widget under another parent.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.ButtonElementState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SubmitButtonElement extends AbstractButtonElement 
	implements Listener, SelectionListener, KeyListener, PaintListener, PersistableComponent, MouseListener {

	public SubmitButtonElement(Composite parent, int style, LayoutEditorState eState, int index) {
		this(parent, style, eState, index, null);
	}
	
	public SubmitButtonElement(Composite parent, int style, LayoutEditorState eState, int index, ButtonElementState bState){
		super(parent, style, eState, index, bState);
		init();
	}
	
	public SubmitButtonElement(Composite parent, int style, LayoutEditorState eState, int x, int y) {
		this(parent, style, eState, x, y, null);
	}

	public SubmitButtonElement(Composite parent, int style, LayoutEditorState eState, int x, int y, ButtonElementState bState) {
		super(parent, style, eState, x, y, bState);
		init();
	}

	/**
	 * addListeners dereferences label without a null check, so initializeControls must have run
	 * before it.
	 */
	protected void init() {
		createPartControl();
		initializeControls();
		addListeners();
		setAsMenuListener(this);
		setChildrenMenu();	
		dropOverGround = DesignerResources.getColor("LayoutEditor.components.darkerbackground");
	}
	
	/**
	 * Coordinates are reused only when both are non-negative: x=10, y=-1 falls back to the index
	 * constructor. The same bState reference goes to the copy, and the casts expect the new
	 * element to be an AlignableComponent and a GraphicalComponent.
	 */
	public  Component clone(Composite parent) {
		Component component = null;
		//clone all state
		if (x > -1 && y > -1)
			component = new SubmitButtonElement(parent, style, eState, x, y, bState);
		else
			component = new SubmitButtonElement(parent, style, eState, index, bState);
		((AlignableComponent) component).setHorizontalAlignment(hAlignment);
		((AlignableComponent) component).setVerticalAlignment(vAlignment);
		((GraphicalComponent) component).setCurrentFocus(currentFocus);
		((GraphicalComponent) component).setCellStyle(cellStyle);
		((GraphicalComponent) component).setStylesheet(stylesheet);
		
		return component;
	}

	protected void addListeners() {
		// The canvas can be absent; in that case neither the canvas mouse listener nor
		// drag-and-drop is installed.
		if (canvas != null) {
			canvas.addMouseListener(this);
			addDropListener();
		}
		
		label.addMouseListener(this);
		
		addListener(SWT.Dispose, this);
		this.addMouseListener(this);
		this.addPaintListener(this);
		this.addKeyListener(this);
	}

	public void handleEvent(Event event) {
		// Only a dispose of this widget itself is acted on; every other event reaching this
		// listener is ignored.
		if (event.widget == this) {
			if (event.type == SWT.Dispose) {
				disposeEvent(event);
				return;
			} 
		}
	}

	public void widgetSelected(SelectionEvent e) {
			// A Modify notification carrying the selection detail goes out only when
			// handleMenuEvent reports true and the widget is still alive.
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
		
		public void keyPressed(KeyEvent e) {
			// Key presses are tagged with the submit-element action kind, so shared key handling
			// can tell which element type produced them.
			handleKeyEvent(e, ActionEvent.SUBMITFORMELEMENT);
		}	
	
		public void keyReleased(KeyEvent e) {
		}
	
		public void paintControl(PaintEvent e) {
			handlePaintEvent(e);	
		}

		public void mouseDoubleClick(MouseEvent e) {
			// The boolean result of showValue is not used here.
			showValue();
		}
		
		public void mouseDown(MouseEvent e) {
			sendFocusEvent(this);
		}
		
		public void mouseUp(MouseEvent e) {
		}
			
	protected String getElementTypeName() {
		return DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.submitButtonElement");
	}
	
	protected String getDisplayText(){
		return DesignerResources.getString("SubmitButtonElement.defaultText");
	}
	
	protected int getElementType(){
		return ButtonElementState.TYPE_SUBMIT;
	}
}
