package branorel.graphics;

import java.awt.Event;

/**
 * Told when the mouse dwells over, or presses on, an active label of a chart.
 */
public interface NFDwellObserver {

    /**
     * @param onOff true when the dwell label is shown, false when it is hidden
     * @return true to let the chart show its own dwell label
     */
    public boolean dwellDisplay(boolean onOff, NFActiveLabel al);

    /** @return true to let the chart follow the label's URL */
    public boolean dwellPress(Event evt, int x, int y, NFActiveLabel al);
}
