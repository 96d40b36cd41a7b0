/*
 * A radio-button variant of MultiSelectElement. It adds only what differs: its editor, type and
 * display names, image, key-action code, dispose handling and cloning. Each constructor passes
 * straight to the superclass, either by grid index or by x/y position, optionally with existing
 * MultiSelectElementState.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.editors.MultiSelectEditor;
import branorel.designer.eclipse.editors.layout.editors.RadioSelectElementEditor;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.MultiSelectElementState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class RadioSelectElement
	extends MultiSelectElement{

	/**
	 * Loaded once when the class is loaded and shared by every radio element.
	 */
	private static final org.eclipse.swt.graphics.Image radioImage = DesignerResources.getImage("layoutradiobuttons.image");

	public RadioSelectElement(Composite parent, int style, LayoutEditorState eState, int index){
		super(parent, style, eState, index);
	}
	public RadioSelectElement(Composite parent, int style, LayoutEditorState eState, int x, int y){
		super(parent, style, eState, x, y);
	}
	public RadioSelectElement(Composite parent, int style, LayoutEditorState eState, int x, int y, MultiSelectElementState mState){
		super(parent, style, eState, x, y, mState);
	}
	public RadioSelectElement(Composite parent, int style, LayoutEditorState eState, int index, MultiSelectElementState mState){
		super(parent, style, eState, index, mState);
	}

	/**
	 * Key events are handed to the shared handler tagged as a radio-select element.
	 */
	public void keyPressed(KeyEvent e){
		this.handleKeyEvent(e, ActionEvent.RADIOSELECTFORMELEMENT);
	}
	/**
	 * Builds a new radio editor on each call from the element's current variables, state, page
	 * variable names, cell style and error settings.
	 */
	protected MultiSelectEditor getEditor(){
		return new RadioSelectElementEditor(this.getShell(), this.variables, this.eState, (MultiSelectElementState)this.mState, this.getVariableNamesFromPage(), this.cellStyle,
			this.getErrorText(), this.errorStyleClass);
	}
	protected String getElementTypeName(){
		return (DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.radioSelectElement"));
	}
	protected String getElementDisplayName(){
		return DesignerResources.getString("RadioSelectElement.defaultText");
	}
	protected org.eclipse.swt.graphics.Image getElementDisplayImage(){
		return radioImage;
	}
	/**
	 * The dispose listener is attached before the superclass adds its own listeners.
	 */
	protected void addListeners(){
		this.addListener(SWT.Dispose, this);
		super.addListeners();
	}
	/**
	 * Only this element's own dispose event is handled here; every other event goes to
	 * MultiSelectElement.
	 */
	public void handleEvent(Event e){
		if(e.widget == this && e.type == SWT.Dispose){
			this.disposeEvent(e);
			//may choose to listen for the destruction
		}else super.handleEvent(e);
	}
	/**
	 * A clone keeps the same placement mode: when x and y are both 0 or more it is built by
	 * position, otherwise by index. For example, x=3 with y=-1 falls back to the index
	 * constructor.
	 */
	protected MultiSelectElement getCloneElement(Composite parent){
		if(this.x > -1 && this.y > -1) return new RadioSelectElement(parent, this.style, this.eState, this.x, this.y, (MultiSelectElementState)this.mState);
		return new RadioSelectElement(parent, this.style, this.eState, this.index, (MultiSelectElementState)this.mState);
	}
}
