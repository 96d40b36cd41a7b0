/*
 * Provides the layout-editor widget for a back button, built on the button element base and
 * described by a BackButtonElementState. Each constructor runs init, which creates the controls
 * before attaching listeners and menus. A double click opens BackButtonElementEditor; on OK the
 * returned state and cell style replace the current ones and a modify notification is sent. clone
 * rebuilds the widget from the same state object, and persistComponent writes it as a self-closing
 * input element whose type attribute names the back button.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.editors.BackButtonElementEditor;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.BackButtonElementState;
import branorel.designer.eclipse.editors.layout.states.ButtonElementState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class BackButtonElement extends AbstractButtonElement implements Listener, SelectionListener,
		KeyListener, PaintListener, PersistableComponent, MouseListener {
	
	/**
	 * Creates the widget with a null button state, so persistComponent writes only the common
	 * attributes until a state is set.
	 */
	public BackButtonElement(Composite parent, int style, LayoutEditorState eState, int index){
		this(parent, style, eState, index, null);
		
	}
	
	public BackButtonElement(Composite parent, int style, LayoutEditorState eState, int index, BackButtonElementState bState){
		super(parent, style, eState, index, bState);
		init();
	}
	
	public BackButtonElement(Composite parent, int style, LayoutEditorState eState, int x, int y){
		this(parent, style, eState, x, y, null);
	}
	
	public BackButtonElement(Composite parent, int style, LayoutEditorState eState, int x, int y, BackButtonElementState bState){
		super(parent, style, eState, x, y, bState);
		init();
	}

	/**
	 * The editor starts from the current state, the cell style and the back-button type;
	 * cancelling returns false and changes nothing.
	 */
	public boolean showValue() {
		BackButtonElementEditor editor = new BackButtonElementEditor(this.getShell(),
				this.eState, (BackButtonElementState)bState, cellStyle, getElementType());
		editor.setResizable(true);
		if(editor.open() == Window.OK){
			// The cast requires the editor to return a BackButtonElementState, otherwise a
			// ClassCastException is thrown.
			this.bState = (BackButtonElementState)editor.getValue();		
			this.cellStyle = editor.getCellStyle();
			Event e = new Event();
			e.widget = this;		
			this.notifyOfModify(e);
			return true; 
		}
		return false;
	}
	
	protected void init(){
		createPartControl();
		initializeControls();
		addListeners();
		setAsMenuListener(this);
		setChildrenMenu();
		dropOverGround = DesignerResources.getColor("LayoutEditor.components.darkerbackground");
	}
	
	/**
	 * Uses the coordinate constructor only when x and y are both non-negative, otherwise the index
	 * constructor. The same state reference goes to the copy, and then alignment, focus, cell
	 * style and stylesheet are set on it.
	 */
	public Component clone(Composite parent) {
		
		Object o = null;
		BackButtonElement button;
		
		if(this.x > -1 && this.y > -1 ){
			button = new BackButtonElement(parent, this.style, this.eState, this.x, this.y,
				(BackButtonElementState)this.bState);
		}else{
			button = new BackButtonElement(parent, this.style, this.eState, this.index,
					(BackButtonElementState)this.bState);
		}
		
		button.setHorizontalAlignment(this.hAlignment);
		button.setVerticalAlignment(this.vAlignment);
		button.setCurrentFocus(this.currentFocus);
		button.setCellStyle(this.cellStyle);
		button.setStylesheet(this.stylesheet);
		
		return button;
	}
	
	/**
	 * Assumes label was already created by initializeControls; only canvas may be null here.
	 */
	protected void addListeners() {
		if(canvas != null){
			this.canvas.addMouseListener(this);
			addDropListener();
		}
		label.addMouseListener(this);
		this.addListener(SWT.Dispose, this);
		this.addMouseListener(this);
		this.addPaintListener(this);
		this.addKeyListener(this);		
	}
	
	/**
	 * Only this widget's own dispose event is handled; all others are ignored.
	 */
	public void handleEvent(Event e) {
		if(e.widget == this && e.type == SWT.Dispose){
			disposeEvent(e);
			return;
		}
	}

	/**
	 * A Modify event is sent only when handleMenuEvent acted and the widget still exists; it
	 * carries the selection detail.
	 */
	public void widgetSelected(SelectionEvent e) {
		if(this.handleMenuEvent(e) && !this.isDisposed()){
			Event ne = new Event();
			ne.detail = e.detail;
			this.notifyListeners(SWT.Modify, ne);
		}			
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);		
	}

	public void keyPressed(KeyEvent e) {
		this.handleKeyEvent(e, ActionEvent.BACKFORMELEMENT);
	}

	public void keyReleased(KeyEvent e) {}

	public void paintControl(PaintEvent e) {
		this.handlePaintEvent(e);	
	}

	public void mouseDoubleClick(MouseEvent e) {
		showValue();		
	}

	public void mouseDown(MouseEvent e) {
		this.sendFocusEvent(this);		
	}

	public void mouseUp(MouseEvent e) {}

	/**
	 * Value of the type attribute written by persistComponent.
	 */
	protected String getElementTypeName() {
		return DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement");
	}

	protected String getDisplayText() {
		return DesignerResources.getString("BackButtonElement.defaultText");
	}

	/**
	 * Passed to the editor as the element type.
	 */
	protected int getElementType() {
		return ButtonElementState.TYPE_BACK;
	}
	
	/**
	 * Every attribute after project comes from bState and is skipped when bState is null; the cast
	 * inside requires bState to be a BackButtonElementState.
	 */
	public String persistComponent() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<"+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.input")+"");
		buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.type")+"=\""+
				getElementTypeName()+"\"");
		buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal")+"=\""+
				hAlignmentTypes.get(new Integer(hAlignment))+"\"");
		buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical")+"=\""+
				vAlignmentTypes.get(new Integer(vAlignment))+"\"");
		if(this.cellStyle != null){
			buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass")+"=\""+
				this.cellStyle+"\"");
		}		
		if(this.stylesheet != null){
			buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet")+"=\""+
				this.stylesheet+"\"");
		}
		buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project")+"=\""+
				this.eState.getProjectName()+"\"");
		if(bState != null){
			BackButtonElementState bbs = (BackButtonElementState)bState; 
			// The href is written under the abstractButtonElement.target key, while the target
			// itself is appended in its own form by persistTargetState.
			if(bState.getHref()!=null){
				buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.target")+
						"=\""+LayoutEditorState.encode(bState.getHref())+"\"");				
			}
			if(bState.getTarget()!=null){
				buffer.append(bState.persistTargetState());
			}
			
			if(bState.getButtonLabel()!= null){
					buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.text")+
							"=\""+LayoutEditorState.encode(bState.getButtonLabel())+"\"");					
			}
			
			// Example: with button style "btn" and control type HTML_BUTTON, both
			// buttonclass="btn" and class="btn" are written; any other control type gets only
			// buttonclass.
			if(bState.getButtonStyle() != null){
				buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement.buttonclass")+
						"=\""+bState.getButtonStyle()+"\"");
				if("HTML_BUTTON".equals(bbs.getControlType())){
					buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.class")+
							"=\""+bState.getButtonStyle()+"\"");
				}
			}
			
			// These flags are written only when true; false is expressed by leaving the attribute
			// out.
			if(bState.getPassCurrentParameters()){
				buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")+
						"=\""+bState.getPassCurrentParameters()+"\"");
			}
			if(bState.getPassOtherForms()){
				buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")+
						"=\""+bState.getPassOtherForms()+"\"");				
			}
			
			// Written whenever a state exists; a null control type becomes the text "null" through
			// string concatenation.
			buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement.controlType")+
					"=\""+bbs.getControlType()+"\"");
			// Link style follows the same rule as button style: it is also written as the
			// textFormElement class attribute, but only for control type TEXT_LINK.
			if(bbs.getLinkStyle()!= null){
				buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement.linkclass")+
						"=\""+bbs.getLinkStyle()+"\"");
				if("TEXT_LINK".equals(bbs.getControlType())){
					buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.class")+
							"=\""+bbs.getLinkStyle()+"\"");
				}
			}				
		}
		// Closed as an empty element, so unlike Arbitrary no nested state content is written.
		buffer.append(" />\n");
		return buffer.toString();
	}
}
