/*
 * Extends a new-row event with the component being dragged; NewRowEvent's constructor first takes
 * the type, data and component of the given drop and sets the row index, then the dragged
 * component is stored.
 */
package branorel.designer.eclipse.editors.layout.event;

import branorel.designer.eclipse.editors.layout.widgets.GraphicalComponent;

/** 	
 * New row event that also carries the component being dragged.
 */
public class DragDropNewRowEvent extends NewRowEvent {
	protected GraphicalComponent draggedComp = null;
	
	public DragDropNewRowEvent(int row, DropEvent drop, GraphicalComponent draggedComp) {
		super(row, drop);	
		setDraggedComponent(draggedComp);
	}
	
	public void setDraggedComponent(GraphicalComponent draggedComp) {
		this.draggedComp = draggedComp;	
	}
	
	public GraphicalComponent getDraggedComponent() {
		return draggedComp;	
	}
}
