/*
 * Base callback type for chart events, which the drag, dwell, scroll and graph listener interfaces
 * extend, so one registration covers them all.
 */
package branorel.pro.event;

import java.util.EventListener;

/**
 * Receives the events of a chart (NFGraph.addChartActionListener). A listener that also
 * implements one of the sub-listeners (dwell, drag, scroll, graph) gets that kind of event
 * through the sub-listener's methods instead.
 */
public interface NFChartActionListener extends EventListener
{
    public void chartActionPerformed(NFChartActionEvent e);
}
