/*
 * Properties event carrying an optional component, held by BaseEvent, with no state of its own.
 */
package branorel.designer.eclipse.editors.layout.event;

import branorel.designer.eclipse.editors.layout.widgets.Component;

public class PropertiesEvent extends BaseEvent {
	public PropertiesEvent() {
		super();	
	}

	public PropertiesEvent(Component theComponent) {
			super(theComponent);
	}
}
