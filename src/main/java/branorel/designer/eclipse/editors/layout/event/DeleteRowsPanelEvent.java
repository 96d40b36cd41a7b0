/*
 * Holds the component to delete as its base component plus an optional second component,
 * soleComponent, which the one-argument constructor leaves null; the no-argument constructor
 * leaves both unset.
 */
package branorel.designer.eclipse.editors.layout.event;

import branorel.designer.eclipse.editors.layout.widgets.Component;

public class DeleteRowsPanelEvent extends BaseEvent {
	protected Component soleComponent = null;

	public DeleteRowsPanelEvent() {
	}

	public DeleteRowsPanelEvent(Component rowToBeDeleted) {
		this(rowToBeDeleted, null);
	}
	
	public DeleteRowsPanelEvent(Component rowToBeDeleted, Component soleComponent) {
		super(rowToBeDeleted);
		setSoleComponent(soleComponent);
	}
		
	public Component getSoleComponent() {
		return soleComponent;	
	}
	
	public void setSoleComponent(Component soleComponent) {
		this.soleComponent = soleComponent;	
	}
}
