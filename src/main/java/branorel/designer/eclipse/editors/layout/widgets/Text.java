/*
 * Renders a static text block in the layout editor as a wrapping SWT label. The label shows a
 * shortened copy of the text, while the full string is kept for saving. Construction runs init,
 * which builds the label, registers mouse, key, paint and dispose listeners and attaches the
 * context menu. A double-click opens TextPropertiesEditor, whose results update the fields and
 * raise a modify notification. clone rebuilds an equivalent instance, and persistComponent writes
 * the fields as one self-closing XML element.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.editors.layout.editors.TextPropertiesEditor;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

/**
 *	Text widget
 */
public class Text extends GraphicalComponent implements SelectionListener, Listener, MouseListener, KeyListener, PaintListener, PersistableComponent {
	/**
	 * Display truncation length: read from the "Text.maxchars" resource when present, else 75; a
	 * non-numeric resource value makes Integer.parseInt throw during class initialization.
	 */
	protected static int MAX_CHARS = (DesignerResources.getString("Text.maxchars")!=null)?Integer.parseInt(DesignerResources.getString("Text.maxchars")):75;
	protected static String MORE_SUFFIX = DesignerResources.getString("Text.suffix");
	protected static int MAX_HEIGHT = 125;
	protected static int DEFAULT_WIDTH = 200;
	/**
	 * Default PDF width for new instances, parsed once at class load from the server property with
	 * "400" supplied as the default; instances copy it into componentPdfWidth when constructed.
	 */
	public static int textDefaultPdfWidth = Integer.parseInt(EmbeddedServer.getProperty("PDFDefaultTextWidth", "400"));
	/**
	 * Decides whether the PDF width is offered in the properties dialog and written by
	 * persistComponent; the x,y constructors leave it at true.
	 */
	protected boolean showConfigurablePdfWidth = true;
	protected int componentPdfWidth = textDefaultPdfWidth;
	
	protected Label label = null;
	protected String text = null;
	protected String styleClass = null;
	protected boolean password = false;

	/**
	 * Width used by computeSize and as the label wrap width; any non-positive value means unset,
	 * falling back to DEFAULT_WIDTH.
	 */
	protected int internalWidth = -1;

	public Point computeSize(int wHint, int hHint){
		return computeSize(wHint, hHint, true);
	}

	/**
	 * The caller's wHint is ignored: width comes from internalWidth when positive, else 200, and
	 * only hHint passes through.
	 */
	public Point computeSize(int wHint, int hHint, boolean changed){
		if(internalWidth > 0){
			return super.computeSize(internalWidth, hHint, changed);
		} else {
			return super.computeSize(DEFAULT_WIDTH, hHint, changed);
		}
	}

	protected void setInternalAlignment(){
		alignLabel();
	}

	public void setInternalWidth(int width){
		internalWidth = width;
		// Wraps 5 pixels inside internalWidth; with no positive width SWT.DEFAULT lets the label
		// report its unwrapped size.
		Point labelSize = label.computeSize((internalWidth > 0)?internalWidth-5:SWT.DEFAULT, SWT.DEFAULT);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// Caps the label height, e.g. text needing 300 pixels at the wrap width gets a heightHint
		// of 125; shorter text keeps its own height.
		gd.heightHint = Math.min(MAX_HEIGHT, labelSize.y);
		gd.widthHint = labelSize.x;
		label.setLayoutData(gd);
	}

	public Text(Composite parent, int style, LayoutEditorState eState, int index){
		this(parent, style, eState, index, null, true);
	}
	public Text(Composite parent, int style, LayoutEditorState eState, int index, boolean showConfigurablePdfWidth) {
		this(parent, style, eState, index, null, showConfigurablePdfWidth);
	}
	public Text(Composite parent, int style, LayoutEditorState eState, int index, String text, boolean showConfigurablePdfWidth){
		this(parent, style, eState, index, text, null, showConfigurablePdfWidth);
	}
	/**
	 * All index-based constructors end here; the fields must be assigned before init because
	 * setLabelText reads text while the label is built.
	 */
	public Text(Composite parent, int style, LayoutEditorState eState, int index, String text, String textStyle, boolean showConfigurablePdfWidth) {
		super(parent, style, eState, index);

		this.text = text;
		this.styleClass = textStyle;
		this.showConfigurablePdfWidth = showConfigurablePdfWidth;
		
		init();
	}
	public Text(Composite parent, int style, LayoutEditorState eState, int x, int y){
		this(parent, style, eState, x, y, null);
	}
	public Text(Composite parent, int style, LayoutEditorState eState, int x, int y, String text){
		this(parent, style, eState, x, y, text, null);
	}
	/**
	 * Coordinate-based variant; it has no showConfigurablePdfWidth parameter, so the field keeps
	 * its initializer value.
	 */
	public Text(Composite parent, int style, LayoutEditorState eState, int x, int y, String text, String textStyle) {
		super(parent, style, eState, x, y);
		this.text = text;
		this.styleClass = textStyle;

		init();
	}

	/**
	 * initializeControls creates label, which addListeners and setMenuOnComponent dereference, so
	 * it must run before them.
	 */
	protected void init(){
		createPartControl();
		initializeControls();
		addListeners();
		setAsMenuListener(this);
		setChildrenMenu();
		dropOverGround = DesignerResources.getColor("LayoutEditor.components.darkerbackground");
	}

	protected void setMenuOnComponent(Menu menu){
		label.setMenu(menu);
		super.setMenu(menu);
	}


	protected void initializeControls(){
		org.eclipse.swt.widgets.Label spacerLabel = null;
		// Parented to canvas, so the canvas must exist by now; SWT.WRAP lets the width hint from
		// setInternalWidth break long text onto several lines.
		label = new Label(canvas, SWT.WRAP);
		setLabelText();
		label.setBackground(DesignerResources.getColor("LayoutEditor.components.background"));
		label.setFont(DesignerResources.getFont("branorel.designer.eclipse.editors.layout.Text.label"));
		GridData gd1 = new GridData(GridData.FILL_BOTH);
		label.setLayoutData(gd1);
		alignLabel();
	}

	/**
	 * Null text shows the resource default; text longer than MAX_CHARS shows a prefix plus
	 * MORE_SUFFIX, e.g. with 75 a 100-character string shows its first 75 characters and the
	 * suffix. Only the label is shortened, the text field keeps the full value.
	 */
	protected void setLabelText(){
		if(text == null){
			label.setText(DesignerResources.getString("Text.defaultText"));
		} else if(text.length() > MAX_CHARS){
			label.setText(text.substring(0, MAX_CHARS) + MORE_SUFFIX);
		} else {
			label.setText(text);
		}		
	}

	public void refreshControls(){
	}

	protected void addListeners(){
		// Drop support and the canvas mouse listener are wired only when a canvas exists; label
		// and component listeners are added regardless.
		if(canvas != null){
			canvas.addMouseListener(this);
			addDropListener();
		}
		label.addMouseListener(this);
		addListener(SWT.Dispose, this);
		addMouseListener(this);
		addPaintListener(this);
		addKeyListener(this);
	}
	public void handleEvent(Event e){
		// Only dispose events raised on this component itself are handled; events from child
		// widgets are ignored.
		if(e.widget == this){
			if(e.type == SWT.Dispose){
				disposeEvent(e);
			}
		}
	}

	// horizontal alignment values 32, 64 and 128 map to left, center and right
	protected void alignLabel(){
		// An alignment matching none of the three leaves the label's current alignment unchanged.
		if(getHorizontalAlignment() == ALIGN_LEFT){
			label.setAlignment(SWT.LEFT);
		} else if(getHorizontalAlignment() == ALIGN_CENTER){
			label.setAlignment(SWT.CENTER);
		} else if(getHorizontalAlignment() == ALIGN_RIGHT){
			label.setAlignment(SWT.RIGHT);
		}
	}

	public void mouseDoubleClick(MouseEvent e){
		showValue();
	}
	public void mouseDown(MouseEvent e){
		// Any press on the component, canvas or label reports this component as focused.
		sendFocusEvent(this);
	}

	public void mouseUp(MouseEvent e){
	}

	public Component clone(Composite parent){
		org.eclipse.swt.widgets.Label l = null;
		Text text = null;
		// Non-negative x and y mean absolute placement, so the coordinate constructor is used;
		// otherwise the copy is placed by index.
		if(super.x > -1 && super.y > -1){
			text = new Text(parent, style, eState, super.x, super.y, this.text, styleClass);
		} else {
			text = new Text(parent, style, eState, index, this.text, styleClass, showConfigurablePdfWidth);
		}
		// Assigned again because the coordinate constructor cannot receive this flag.
		text.showConfigurablePdfWidth = showConfigurablePdfWidth;
		text.setComponentPdfWidth(componentPdfWidth);
		text.setIsPassword(password);
		text.setHorizontalAlignment(hAlignment);
		text.setVerticalAlignment(vAlignment);
		text.setCurrentFocus(super.currentFocus);
		text.setCellStyle(super.cellStyle);
		text.setStylesheet(super.stylesheet);
		return text;
	}

	public String persistComponent(){		
		StringBuffer buffer = new StringBuffer();
		// Element and attribute names come from resources; the result has the form <name
		// attr="value" ... /> followed by a newline.
		buffer.append("<" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text") + "");
		
		if (showConfigurablePdfWidth) {
			buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.pdfWidth")
					+ "=\"" + componentPdfWidth + "\"");
		}
		
		// Alignment ints are written as their mapped names from the AlignableComponent tables.
		buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal") +
			"=\"" + AlignableComponent.hAlignmentTypes.get(new Integer(this.hAlignment)) + "\"");
		buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical") +
			"=\"" + AlignableComponent.vAlignmentTypes.get(new Integer(this.vAlignment)) + "\"");
		// Only the text goes through LayoutEditorState.encode; the stylesheet, cell style and
		// style class below are written as they are.
		buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.defaultvalue") +
			"=\"" + LayoutEditorState.encode(text) + "\"");
		if(super.stylesheet != null){
			buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet") +
				"=\"" + super.stylesheet + "\"");
		}
		buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project") +
			"=\"" + eState.getProjectName() + "\"");
		if(super.cellStyle != null){
			buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass") +
				"=\"" + super.cellStyle + "\"");
		}
		if(styleClass != null){
			buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.styleclass") +
				"=\"" + styleClass + "\"");
		}
		// Written on every save as "true" or "false", although the dialog does not edit it.
		buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.password") +
			"=\"" + password + "\"");
		buffer.append(" />\n");
		return buffer.toString();
	}

	public boolean showValue(){
		// The dialog is preloaded with the current values; password and alignment are not passed,
		// so the dialog leaves them as they are.
		TextPropertiesEditor tpe = new TextPropertiesEditor(getShell(), text, styleClass, super.cellStyle, eState.getProjectName(), showConfigurablePdfWidth, componentPdfWidth);
		tpe.setResizable(true);
		// Cancel leaves every field unchanged and returns false.
		if(tpe.open() == Window.OK){
			text = tpe.getText();
			styleClass = tpe.getTextStyle();
			super.cellStyle = tpe.getCellStyle();
			// Refreshes the shortened label text but, unlike setText, does not lay out again.
			setLabelText();
			componentPdfWidth = tpe.getComponentPdfWidth();
			Event event = new Event();
			event.widget = this;
			notifyOfModify(event);
			return true;
		}
		return false;
	}

	public String getText(){
		return text;
	}
	public void setText(String text){
		this.text = text;
		setLabelText();
		// Lays out again so a change in label size takes effect.
		super.layout(true);
	}
	public String getStyleClass(){
		return styleClass;
	}
	public void setStyleClass(String textStyle){
		this.styleClass = textStyle;
	}
	public boolean getIsPassword(){
		return password;
	}
	public void setIsPassword(boolean password){
		this.password = password;
	}

	public void keyPressed(KeyEvent e){
		// Tags the key event with the plain-text component type for the shared handler.
		handleKeyEvent(e, ActionEvent.TEXT);
	}
	public void keyReleased(KeyEvent e){
	}

	public void paintControl(PaintEvent e){
		handlePaintEvent(e);
	}

	protected void setDNDBackground(org.eclipse.swt.graphics.Color color){
		label.setBackground(color);
	}
	public void widgetSelected(SelectionEvent e){
		if(handleMenuEvent(e)){
			// The menu action may have disposed the component, in which case the modify
			// notification is skipped; otherwise the selection detail is forwarded on the event.
			if(!isDisposed()){
				Event event = new Event();
				event.detail = e.detail;
				notifyListeners(SWT.Modify, event);
			}
		}
	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	/**
	 * @param componentPdfWidth the componentPdfWidth to set
	 */
	public void setComponentPdfWidth(int componentPdfWidth) {
		this.componentPdfWidth = componentPdfWidth;
	}
}
