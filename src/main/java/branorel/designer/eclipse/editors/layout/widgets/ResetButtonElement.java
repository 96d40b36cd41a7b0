/*
 * A reset-button element in the layout editor, built on AbstractButtonElement. Every constructor
 * ends in init, which builds the controls, attaches mouse, paint, key, dispose and drop listeners,
 * and sets up the context menu. Mouse-down sends a focus event, double-click shows the value, key
 * presses are tagged RESETFORMELEMENT, and menu selections are passed on to this element's
 * listeners as SWT.Modify events.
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

public class ResetButtonElement 
	extends AbstractButtonElement
	implements Listener, SelectionListener, KeyListener, PaintListener, PersistableComponent, MouseListener
{
	
/**
 * Passing null means no existing button state is given.
 */
public ResetButtonElement(Composite parent, int style, LayoutEditorState eState, int index){
	this(parent, style, eState, index, null);
}
public ResetButtonElement(Composite parent, int style, LayoutEditorState eState, int index, ButtonElementState bState){
	super(parent, style, eState, index, bState);
	init();
}
public ResetButtonElement(Composite parent, int style, LayoutEditorState eState, int x, int y){
	this(parent, style, eState, x, y, null);
}
public ResetButtonElement(Composite parent, int style, LayoutEditorState eState, int x, int y, ButtonElementState bState){
	super(parent, style, eState, x, y, bState);
	init();
}

/**
 * Controls are created before addListeners, because addListeners uses the label and, when present,
 * the canvas.
 */
protected void init(){
	
	this.createPartControl();
	this.initializeControls();
	addListeners();
	this.setAsMenuListener(this);
	this.setChildrenMenu();
	this.dropOverGround = DesignerResources.getColor("LayoutEditor.components.darkerbackground");
}

/**
 * The copy keeps position or index placement and shares the same bState reference, then copies
 * alignment, focus, cell style and stylesheet onto the new instance.
 */
public Component clone(Composite parent){
	ResetButtonElement newInst = null;
	if(this.x > -1 && this.y > -1) newInst = new ResetButtonElement(parent, this.style, this.eState, this.x, this.y, this.bState);
	else newInst = new ResetButtonElement(parent, this.style, this.eState, this.index, this.bState);
	newInst.setHorizontalAlignment(this.hAlignment);
	newInst.setVerticalAlignment(this.vAlignment);
	newInst.setCurrentFocus(this.currentFocus);
	newInst.setCellStyle(this.cellStyle);
	newInst.setStylesheet(this.stylesheet);
	return newInst;
}
protected void addListeners(){
	// The canvas can be null, in which case no canvas mouse or drop listeners are attached.
	if(this.canvas!=null){
		this.canvas.addMouseListener(this);
		this.addDropListener();
	}
	this.label.addMouseListener(this);
	this.addListener(SWT.Dispose, this);
	this.addMouseListener(this);
	this.addPaintListener(this);
	this.addKeyListener(this);
}
public void handleEvent(Event e){
	if(e.widget == this && e.type == SWT.Dispose){
		this.disposeEvent(e);
		//may choose to listen for the destruction
	}
}
/**
 * Selections that handleMenuEvent rejects are ignored; accepted ones are passed on as an
 * SWT.Modify event carrying the original detail.
 */
public void widgetSelected(SelectionEvent e){
	if(!this.handleMenuEvent(e)) return; //not meant for me;
	if(this.isDisposed()) return; // bastard case;
	Event event = new Event();
	event.detail = e.detail;
	this.notifyListeners(SWT.Modify, event);
}
/**
 * Default selection is treated exactly like a normal selection.
 */
public void widgetDefaultSelected(SelectionEvent e){
	widgetSelected(e);
}
public void keyPressed(KeyEvent e){
	this.handleKeyEvent(e, ActionEvent.RESETFORMELEMENT);
}
public void keyReleased(KeyEvent e){
}
public void paintControl(PaintEvent pe){
	this.handlePaintEvent(pe);
}
public void mouseDoubleClick(MouseEvent e){
	this.showValue();
}
public void mouseDown(MouseEvent e){
		this.sendFocusEvent(this);
}
public void mouseUp(MouseEvent e){
}
protected String getElementTypeName(){
		return DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.resetButtonElement");
	}
	protected String getDisplayText(){
		return DesignerResources.getString("ResetButtonElement.defaultText");
	}
	/**
	 * Marks this button as the reset type among the ButtonElementState kinds.
	 */
	protected int getElementType(){
		return ButtonElementState.TYPE_RESET;
	}

}
