/*
 * Splits a chart drag into a veto step and a notice: preDrag sees both the current and the
 * proposed position, and postDrag sees only the new one.
 */
package branorel.pro.event;

/**
 * Receives the drag events of a chart: before a drag (which it may refuse) and after it.
 */
public interface NFChartDragListener extends NFChartActionListener
{
    /** @return false to refuse the drag */
    public boolean preDrag(Object source, double currentX, double currentY, double newX, double newY);

    public void postDrag(Object source, double newX, double newY);
}
