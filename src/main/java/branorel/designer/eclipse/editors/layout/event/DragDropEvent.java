/*
 * Adds a dragged GraphicalComponent to a drop event; type validation and data trimming happen in
 * DropEvent's constructors before the dragged component is attached.
 */
package branorel.designer.eclipse.editors.layout.event;

import branorel.designer.eclipse.editors.layout.widgets.Component;
import branorel.designer.eclipse.editors.layout.widgets.GraphicalComponent;

/** 
 * Drop event that also carries the component being dragged.
 */
public class DragDropEvent extends DropEvent {
    /**
     * Null unless the four-argument constructor or setDraggedComponent supplies it.
     */
    protected GraphicalComponent draggedComp = null;
    
    public DragDropEvent(int type, String data) {
        super(type, data);
    }
    
    /**
     * Leaves the dragged component null; only the target component is passed on.
     */
    public DragDropEvent(int type, String data, Component comp) {
        super(type, data, comp);
    }
    
    public DragDropEvent(int type, String data, Component comp, GraphicalComponent draggedComp) {
        super(type, data, comp);
        setDraggedComponent(draggedComp);
    }
    
    public void setDraggedComponent(GraphicalComponent draggedComp) {
        this.draggedComp = draggedComp;
    }
    
    public GraphicalComponent getDraggedComponent() {
        return draggedComp;
    }
}
