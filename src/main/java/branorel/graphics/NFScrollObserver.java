/*
 * Callbacks around an axis scroll: preScroll receives the scroll limits and the old and new shown
 * range and can veto the scroll, and postScroll reports the range that was applied.
 */
package branorel.graphics;

/**
 * Told before and after a chart's axis scrolls.
 */
public interface NFScrollObserver {

    /** @return false to refuse the scroll */
    public boolean preScroll(Object source, double actualScrollMin, double actualScrollMax,
                             double currentScaleMin, double currentScaleMax,
                             double newScaleMin, double newScaleMax);

    public void postScroll(Object source, double actualScrollMin, double actualScrollMax,
                           double newScaleMin, double newScaleMax);
}
