/*
 * Callbacks around a drag: preDrag can veto the move, and postDrag reports the new position.
 */
package branorel.graphics;

/**
 * Told before and after a chart element is dragged.
 */
public interface NFDragObserver {

    /** @return false to refuse the move */
    public boolean preDrag(Object source, double currentX, double currentY, double newX, double newY);

    public void postDrag(Object source, double newX, double newY);
}
