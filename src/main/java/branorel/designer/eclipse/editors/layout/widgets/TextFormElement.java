/*
 * Stands in for a text input form element on the layout canvas, drawn as an icon label plus a
 * caption label, with the element's settings held in a TextElementState. init builds both labels
 * and wires mouse, key, paint and dispose listeners and the context menu. A double-click opens
 * TextFormElementEditor, which replaces tState and the cell style on OK. persistComponent turns
 * alignment, styles and tState into one self-closing input element. getInputStream opens resources
 * located relative to the plugin root.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.editors.layout.editors.TextFormElementEditor;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.TextElementState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.runtime.FileLocator;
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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

public class TextFormElement extends GraphicalComponent implements Listener, SelectionListener, KeyListener, PaintListener, PersistableComponent, MouseListener {
	/**
	 * Loaded once at class initialization and shared by every instance.
	 */
	protected static final Image IMAGE = DesignerResources.getImage("layouttextfield.image");

	protected Label label = null;
	protected Label text = null;

	/**
	 * May be null for a freshly added element; persistComponent then writes only the generic
	 * attributes, and the editor receives null.
	 */
	protected TextElementState tState = null;

	public TextFormElement(Composite parent, int style, LayoutEditorState eState, int index){
		this(parent, style, eState, index, null);
	}	
	/**
	 * The given reference is stored as is, before init runs.
	 */
	public TextFormElement(Composite parent, int style, LayoutEditorState eState, int index, TextElementState tState) {
		super(parent, style, eState, index);
		this.tState = tState;
		init();
	}
	public TextFormElement(Composite parent, int style, LayoutEditorState eState, int x, int y){
		this(parent, style, eState, x, y, null);
	}	
	public TextFormElement(Composite parent, int style, LayoutEditorState eState, int x, int y, TextElementState tState) {
		super(parent, style, eState, x, y);
		this.tState = tState;
		init();
	}

	protected void init(){
		createPartControl();
		// Creates both labels; addListeners and setMenuOnComponent dereference them, so this must
		// run first.
		initializeControls();
		addListeners();
		setAsMenuListener(this);
		setChildrenMenu();
		dropOverGround = DesignerResources.getColor("LayoutEditor.components.darkerbackground");
	}

	protected void setMenuOnComponent(Menu menu){
		// The child labels get the same menu, so right-clicking the icon or the caption opens the
		// component's menu.
		label.setMenu(menu);
		text.setMenu(menu);
		super.setMenu(menu);
	}


	protected void initializeControls(){
		org.eclipse.swt.widgets.Label spacerLabel = null;
		// Icon label; like the caption it is parented to canvas and uses the inherited
		// backgroundColor.
		label = new Label(canvas, SWT.NONE);
		label.setImage(IMAGE);
		label.setBackground(backgroundColor);
		GridData gd1 = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_CENTER);
		gd1.grabExcessHorizontalSpace = true;
		label.setLayoutData(gd1);

		text = new Label(canvas, SWT.NONE);
		// The caption always shows the fixed resource text; it does not reflect the label stored
		// in tState.
		text.setText(DesignerResources.getString("TextFormElement.defaultText"));
		text.setBackground(backgroundColor);
		text.setFont(DesignerResources.getFont("branorel.designer.eclipse.editors.layout.widgets.TextFormElement.text"));
		GridData gd3 = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_CENTER);
		gd3.grabExcessHorizontalSpace = true;
		text.setLayoutData(gd3);
	}

	public void refreshControls(){
	}

	protected void addListeners(){
		// Canvas mouse and drop handling only when a canvas exists; both labels and the component
		// always get mouse listeners, so clicks on any part reach mouseDown and mouseDoubleClick.
		if(canvas != null){
			canvas.addMouseListener(this);
			addDropListener();
		}
		label.addMouseListener(this);
		text.addMouseListener(this);
		addListener(SWT.Dispose, this);
		addMouseListener(this);
		addPaintListener(this);
		addKeyListener(this);
	}
	public boolean showValue(){
		// Passes the current tState (possibly null), the page's variable names and the cell style;
		// on OK tState is replaced by the editor's value.
		TextFormElementEditor te = new TextFormElementEditor(getShell(), eState, tState, getVariableNamesFromPage(), super.cellStyle);
		te.setResizable(true);
		if(te.open() == Window.OK){
			tState = te.getValue();
			super.cellStyle = te.getCellStyle();
			Event event = new Event();
			event.widget = this;
			notifyOfModify(event);
			return true;
		}
		return false;
	}

	public Component clone(Composite parent){
		org.eclipse.swt.widgets.Label l = null;
		TextFormElement tfe = null;
		if(super.x > -1 && super.y > -1){
			// The same TextElementState object is passed, so original and copy share it until
			// either one's showValue replaces its tState.
			tfe = new TextFormElement(parent, style, eState, super.x, super.y, this.tState);
		} else {
			tfe = new TextFormElement(parent, style, eState, index, this.tState);
		}
		tfe.setHorizontalAlignment(hAlignment);
		tfe.setVerticalAlignment(vAlignment);
		tfe.setCurrentFocus(super.currentFocus);
		tfe.setCellStyle(super.cellStyle);
		tfe.setStylesheet(super.stylesheet);
		return tfe;
	}

	protected void setDNDBackground(org.eclipse.swt.graphics.Color color){
		// Only the caption is recolored during drag and drop; the icon label keeps its background.
		text.setBackground(color);
	}
	public void handleEvent(Event e){
		if(e.widget == this){
			if(e.type == SWT.Dispose){
				disposeEvent(e);
			}
		}
	}
	public void widgetSelected(SelectionEvent e){
		if(handleMenuEvent(e)){
			// Skips the modify notification if the menu action disposed the component; otherwise
			// forwards the selection detail.
			if(!isDisposed()){
				Event event = new Event();
				event.detail = e.detail;
				notifyListeners(SWT.Modify, event);
			}
		}
	}

	public void widgetDefaultSelected(SelectionEvent e){
		widgetSelected(e);
	}

	public void keyPressed(KeyEvent e){
		// Tags the key event with the text form element type for the shared handler.
		handleKeyEvent(e, ActionEvent.TEXTFORMELEMENT);
	}
	public void keyReleased(KeyEvent e){
	}

	public void paintControl(PaintEvent e){
		handlePaintEvent(e);
	}

	public String persistComponent(){		
		StringBuffer buffer = new StringBuffer();
		// Emitted as a generic input element whose type attribute identifies it as a text form
		// element.
		buffer.append("<" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.input") + "");
		buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.type") + 
			"=\"" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement") + "\"");
		buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal") +
			"=\"" + AlignableComponent.hAlignmentTypes.get(new Integer(this.hAlignment)) + "\"");
		buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical") +
			"=\"" + AlignableComponent.vAlignmentTypes.get(new Integer(this.vAlignment)) + "\"");
		if(super.cellStyle != null){
			buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass") +
				"=\"" + super.cellStyle + "\"");
		}
		if(super.stylesheet != null){
			buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet") +
				"=\"" + super.stylesheet + "\"");
		}
		buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project") +
			"=\"" + eState.getProjectName() + "\"");
		if(tState != null){
			// The variable is written whenever tState exists; the href below is saved under the
			// target attribute name.
			buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.variable") +
				"=\"" + LayoutEditorState.encode(tState.getVariable()) + "\"");
			if(tState.getHref() != null){
				buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.target") +
					"=\"" + LayoutEditorState.encode(tState.getHref()) + "\"");
			}
			if(tState.getTarget() != null){
				// Appends the target's own attribute text as produced by TextElementState.
				buffer.append(tState.persistTargetState());
			}
			if(tState.getLabel() != null){
				buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.text") +
					"=\"" + LayoutEditorState.encode(tState.getLabel()) + "\"");
			}
			if(tState.getStyle() != null){
				buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.class") +
					"=\"" + tState.getStyle() + "\"");
			}
			if(tState.getDefaultValue() != null){
				buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.defaultValue") +
					"=\"" + LayoutEditorState.encode(tState.getDefaultValue()) + "\"");
			}
			// Location is always written in lower case; getLocation must be non-null here or
			// toLowerCase throws.
			buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.location") +
				"=\"" + tState.getLocation().toLowerCase() + "\"");
			// These boolean flags are written only when true, so a stored value is always "true"
			// and absence means false.
			if(tState.getPassCurrentParameters()){
				buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters") +
					"=\"" + tState.getPassCurrentParameters() + "\"");
			}
			if(tState.getPassOtherForms()){
				buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms") +
					"=\"" + tState.getPassOtherForms() + "\"");
			}
			if (tState.isUseAjax()) {
				buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax") +
					"=\"" + tState.isUseAjax() + "\"");
				// Saving also marks the editor state as using Ajax; nothing here sets it back to
				// false.
				this.eState.setUseAjax(true);
			}
		}
		buffer.append(" />\n");
		return buffer.toString();
	}

	public void mouseDoubleClick(MouseEvent e){
		showValue();
	}
	public void mouseDown(MouseEvent e){
		sendFocusEvent(this);
	}

	public void mouseUp(MouseEvent e){
	}

	public void setTextElementState(TextElementState tState){
		this.tState = tState;
	}
	public TextElementState getTextElementState(){
		return tState;
	}

	public void afterModification(){
	}
	
	/**
	 * Resolves u against the plugin bundle root and opens it, so a relative path names a file
	 * inside the plugin; a null u yields null.
	 */
	public InputStream getInputStream(java.lang.String u) throws IOException {
			if (u == null) {
					return null;
			}
			URL inputURL = null;
			URL pluginRoot = EclipsePlugin.getDefault().getBundle().getEntry("/");
			try {                          
					// FileLocator.resolve turns the bundle entry URL into a file or jar URL that
					// openStream can read.
					inputURL = new URL(FileLocator.resolve(pluginRoot), u); 
			} catch (Exception ex) {
					// Any resolution or URL error is printed to stderr and yields null; an
					// IOException from openStream still propagates to the caller.
					System.err.println("Unable to load " + u + ".  Error: " + ex.getMessage());
					return null;
			}
			return inputURL.openStream();
	}
}
