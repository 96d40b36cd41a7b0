/*
 * Page properties event whose only state, an optional component, comes from BaseEvent.
 */
package branorel.designer.eclipse.editors.layout.event;

import branorel.designer.eclipse.editors.layout.widgets.Component;

public class PagePropertiesEvent extends BaseEvent {
	public PagePropertiesEvent() {
		super();	
	}

	public PagePropertiesEvent(Component theComponent) {
			super(theComponent);
	}
}
