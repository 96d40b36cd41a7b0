/*
 * Base for the layout editor's events: an SWT Event that also holds the Component it concerns and
 * a handled flag, which stay null and false until set.
 */
package branorel.designer.eclipse.editors.layout.event;

import branorel.designer.eclipse.editors.layout.widgets.Component;

import org.eclipse.swt.widgets.Event;

public class BaseEvent extends Event {
	protected Component comp = null;
	protected boolean handled = false;
	
	public BaseEvent() {
    super();  
	}
	
	public BaseEvent(Component comp) {
    super(); 
		setComponent(comp);
	}
	
	public void setComponent(Component comp) {
		this.comp = comp;	
	}
	
	public Component getComponent() {
		return comp;	
	}

	public boolean getHandled() {
		return handled;
	}
	
	public void setHandled(boolean handled) {
		this.handled = handled;	
	}	
}
