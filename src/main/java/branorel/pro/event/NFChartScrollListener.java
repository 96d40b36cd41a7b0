/*
 * Splits a chart scroll into a veto step and a notice: preScroll gets the scroll range with both
 * the current and the proposed scale bounds, and postScroll gets only the range and the scale that
 * resulted.
 */
package branorel.pro.event;

/**
 * Receives the scroll events of a chart: before a scroll (which it may refuse) and after it.
 */
public interface NFChartScrollListener extends NFChartActionListener
{
    /** @return false to refuse the scroll */
    public boolean preScroll(Object source, double scrollMin, double scrollMax, double currentScaleMin,
            double currentScaleMax, double newScaleMin, double newScaleMax);

    public void postScroll(Object source, double scrollMin, double scrollMax, double scaleMin, double scaleMax);
}
