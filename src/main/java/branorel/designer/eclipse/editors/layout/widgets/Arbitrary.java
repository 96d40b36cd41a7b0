/*
 * Provides the layout-editor widget for an arbitrary named element: an icon label above a text
 * label showing the element's name. init builds the controls first and then wires listeners and
 * menus. A double click opens ArbitraryEditorDialog, whose size and position are kept in
 * DesignerResources between openings, and confirming it sends a modify notification. clone carries
 * the name, alignments, styles and ajax-exclude flag over to a copy, and persistComponent writes
 * them as an XML element with the inherited states nested inside.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.widgets.arbitrary.ArbitraryEditorDialog;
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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

public class Arbitrary extends OptionalCodeComponent implements SelectionListener, 
	Listener, KeyListener, MouseListener, PaintListener, PersistableComponent {
	
	/**
	 * Static, so one icon is shared by every instance and loaded once when the class initialises.
	 */
	protected static final org.eclipse.swt.graphics.Image IMAGE = DesignerResources.getImage("layoutarb.image");
	
	protected Label label;
	protected Label text;
	/**
	 * Name shown in the text label and persisted as an attribute; each run of setArbitraryName()
	 * replaces null or empty with the default text.
	 */
	protected String aName;
	
	public Arbitrary(Composite parent, int style, LayoutEditorState eState, int index){
		super(parent, style, eState, index);
	}
	
	public Arbitrary(Composite parent, int style, LayoutEditorState eState, int index, Vector codes){
		super(parent, style, eState, index, codes);	
	}
	
	public Arbitrary(Composite parent, int style, LayoutEditorState eState, int x, int y){
		super(parent, style, eState, x, y);
	}
	
	public Arbitrary(Composite parent, int style, LayoutEditorState eState, int x, int y, Vector codes){
		super(parent, style, eState, x, y, codes);
	}
	
	/**
	 * initializeControls must run before addListeners, which attaches listeners to label and text
	 * and would throw NullPointerException if they were still null.
	 */
	protected void init(){
		createPartControl();
		initializeControls();
		addListeners();
		setAsMenuListener(this);
		setChildrenMenu();
		dropOverGround = DesignerResources.getColor("LayoutEditor.components.darkerbackground");
	}
	
	/**
	 * Gives the same context menu to both child labels as well as the widget, so right-clicking
	 * the icon or the name opens it too.
	 */
	protected void setMenuOnComponent(Menu menu) {		
		label.setMenu(menu);
		text.setMenu(menu);
		super.setMenu(menu);		
	}
	
	/**
	 * Returns true only when the user confirms with OK; cancelling leaves the stored bounds and
	 * the widget untouched.
	 */
	public boolean showValue(){
		ArbitraryEditorDialog dialog = new ArbitraryEditorDialog(this.getShell(), this);
		// Bounds are restored only when a value is stored; height and y have no null check of
		// their own because this method writes them together with width and x.
		if(DesignerResources.getString("Arbitrary.WIDTH") != null){
			dialog.setSize(new Point(Integer.parseInt(DesignerResources.getString("Arbitrary.WIDTH")),
					Integer.parseInt(DesignerResources.getString("Arbitrary.HEIGHT"))));		
		}		
		if(DesignerResources.getString("Arbitrary.X") != null){
			dialog.setLocation(new Point(Integer.parseInt(DesignerResources.getString("Arbitrary.X")),
					Integer.parseInt(DesignerResources.getString("Arbitrary.Y"))));
		}
		if(dialog.open() == Window.OK){
			Event e = new Event();
			e.widget = this;
			// remember the dialog bounds for the next time it is opened
			Point d = dialog.getSize();
			Point loc = dialog.getLocation();
			DesignerResources.setString("Arbitrary.WIDTH", String.valueOf(d.x));
			DesignerResources.setString("Arbitrary.HEIGHT", String.valueOf(d.y));
			DesignerResources.setString("Arbitrary.X", String.valueOf(loc.x));
			DesignerResources.setString("Arbitrary.Y", String.valueOf(loc.y));
			notifyOfModify(e); 
			return true; 
		}
		return false;
	}
	

	/**
	 * Picks the constructor from the position. For example, x=10 and y=0 uses the coordinate
	 * constructor, while x=-1 falls back to the index constructor. The states from getStates are
	 * passed along, and then alignment, focus, name, ajax exclusion, cell style and stylesheet are
	 * set on the copy.
	 */
	public branorel.designer.eclipse.editors.layout.widgets.Component clone(Composite parent) {
		
		Object o = null;
		Arbitrary arbitrary;
		if(this.x > -1 && this.y > -1 ){
			arbitrary = new Arbitrary(parent, this.style, this.eState, this.x, this.y,
					this.getStates());
		}else{
			arbitrary = new Arbitrary(parent, this.style, this.eState, this.index,
				this.getStates());
		}
		arbitrary.setHorizontalAlignment(this.hAlignment);
		arbitrary.setVerticalAlignment(this.vAlignment);
		arbitrary.setCurrentFocus(this.currentFocus);
		arbitrary.setArbitraryName(this.aName);
		arbitrary.setAjaxExclude(this.ajaxExclude);
		arbitrary.setCellStyle(this.cellStyle);
		arbitrary.setStylesheet(this.stylesheet);
		
		return arbitrary;
	}

	/**
	 * Both labels are centred horizontally, top-aligned and take spare horizontal space, so they
	 * stay centred as the canvas widens.
	 */
	protected void initializeControls() {
		Object o = null;
		GridData gData;
		label = new Label(canvas, SWT.NONE);
		label.setImage(IMAGE);
		label.setBackground(backgroundColor);
		gData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
		gData.grabExcessHorizontalSpace = true;
		label.setLayoutData(gData);
		text = new Label(canvas, SWT.NONE);
		text.setBackground(backgroundColor);
		text.setFont(DesignerResources.getFont("branorel.designer.eclipse.editors.layout.widgets.Arbitrary.text"));
		gData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
		gData.grabExcessHorizontalSpace = true;
		text.setLayoutData(gData);
		// Must come after text is created, because it calls text.setText.
		setArbitraryName();
	}

	public void refreshControls() {
	}
	
	protected void addListeners() {		
		// Only canvas is checked for null; label and text are assumed to exist already.
		if(canvas != null){
			this.canvas.addMouseListener(this);
			addDropListener();
		}
		label.addMouseListener(this);
		text.addMouseListener(this);
		this.addListener(SWT.Dispose, this);
		this.addMouseListener(this);
		this.addPaintListener(this);
		this.addKeyListener(this);
	}

	/**
	 * Only this widget's own dispose event is handled; every other event is ignored.
	 */
	public void handleEvent(Event e) {
		if(e.widget == this && e.type == SWT.Dispose){
			disposeEvent(e);
			return;
		}
	}
	
	public void mouseDoubleClick(MouseEvent e) {
		showValue();	
	}

	public void mouseDown(MouseEvent e) {
		sendFocusEvent(this);
	}

	public void mouseUp(MouseEvent e) {}

	/**
	 * Tag and attribute names are DesignerResources keys. The name goes through
	 * LayoutEditorState.encode, alignments are mapped to names via hAlignmentTypes and
	 * vAlignmentTypes, and stylesheet and cell style are left out when null. The persisted states
	 * go between the start and end tags.
	 */
	public String persistComponent() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<"+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.arbitrary")+"");
		buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.arbitrary.name")+"=\""+LayoutEditorState.encode(aName)+"\"");
		buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal")+"=\""+
				hAlignmentTypes.get(new Integer(hAlignment))+"\"");
		buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical")+"=\""+
				vAlignmentTypes.get(new Integer(vAlignment))+"\"");
		buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.ajaxExclude")+"=\""+
				this.ajaxExclude+"\"");	
		if(this.stylesheet != null){
			buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet")+"=\""+
				this.stylesheet+"\"");
		}
		buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project")+"=\""+
				this.eState.getProjectName()+"\"");
		if(this.cellStyle != null){
			buffer.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass")+"=\""+
				this.cellStyle+"\"");
		}
		buffer.append(">\n");
		buffer.append(this.persistStates());
		buffer.append("</"+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.arbitrary")+">\n");
		
		return buffer.toString();
	}
	
	public String getArbitraryName(){
		return aName;
	}
	
	public void setArbitraryName(String s){
		aName=s;
		setArbitraryName();
	}
	
	/**
	 * Example: with aName equal to "", the field becomes the Arbitrary.defaultText string, so the
	 * default is both displayed and later persisted.
	 */
	public void setArbitraryName(){
		if((aName == null)||(aName.length()==0))
			aName = DesignerResources.getString("Arbitrary.defaultText");
		text.setText(aName);
	}

	public void keyPressed(KeyEvent e) {
		this.handleKeyEvent(e, ActionEvent.ARBITRARY);		
	}

	public void keyReleased(KeyEvent e) {}

	public void paintControl(PaintEvent e) {
		this.handlePaintEvent(e);		
	}

	/**
	 * Only the name label shows the drop highlight; the icon label keeps its own background.
	 */
	protected void setDNDBackground(Color drop) {
		text.setBackground(drop);		
	}

	/**
	 * A Modify event carrying the selection detail is sent only when handleMenuEvent reports that
	 * it acted and the widget was not disposed by the action.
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
	
	public String getProjectName(){
		return this.eState.getProjectName();
	}

}
