/*
 * Row deletion event; getRow casts the stored component, throwing ClassCastException for a non-Row
 * and returning null when none is set.
 */
package branorel.designer.eclipse.editors.layout.event;

import branorel.designer.eclipse.editors.layout.widgets.Component;
import branorel.designer.eclipse.editors.layout.widgets.Row;

public class DeleteRowEvent extends BaseEvent {
	public DeleteRowEvent(Component comp) {
		super(comp);	
	}
	
	public Row getRow() {
		return (Row)super.getComponent();	
	}
}
