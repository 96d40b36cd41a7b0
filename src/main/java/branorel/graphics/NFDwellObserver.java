package branorel.graphics;

import java.awt.Event;

/**
 * Told when the mouse dwells over, or presses on, an active label of a chart.
 */
public interface NFDwellObserver {

    /**
     * @param onOff true when the dwell label is shown, false when it is hidden
     * @return true when the observer has shown the label itself; the chart then shows none of its own
     */
    public boolean dwellDisplay(boolean onOff, NFActiveLabel al);

    /** @return true when the observer has handled the press; the chart then follows no URL */
    public boolean dwellPress(Event evt, int x, int y, NFActiveLabel al);
}
