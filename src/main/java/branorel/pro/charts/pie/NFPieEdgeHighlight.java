package branorel.pro.charts.pie;

import branorel.pro.common.NFCircularEdgeHighlight;

/**
    Edge highlights are used to highlight
    selected slices in pie charts.

   @see branorel.pro.charts.pie.NFPieEdgeHighlightSeries
 */

public class NFPieEdgeHighlight extends NFCircularEdgeHighlight {
	
/**
 * Constructor for NFPieEdgeHighlight
 */
public NFPieEdgeHighlight() {
	// Adds no pie-specific state; all behavior is inherited.
	super();
}

}
