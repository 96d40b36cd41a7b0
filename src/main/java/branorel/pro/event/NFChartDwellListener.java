package branorel.pro.event;

import java.awt.Event;

import branorel.pro.common.NFActiveLabel;

/**
 * Receives the dwell events of a chart: an active label shown or hidden, or pressed.
 */
public interface NFChartDwellListener extends NFChartActionListener
{
    /** @return true when the listener has shown the label itself */
    public boolean dwellDisplay(boolean onOff, NFActiveLabel activeLabel);

    /** @return true when the press was handled */
    public boolean dwellPress(Event evt, int x, int y, NFActiveLabel activeLabel);
}
