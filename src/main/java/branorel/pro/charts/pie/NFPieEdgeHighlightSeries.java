package branorel.pro.charts.pie;

import java.util.Hashtable;

import branorel.pro.common.NFCDLGenerator;
import branorel.pro.common.NFCircularEdgeHighlightSeries;

/**
 * The NFPieEdgeHighlightSeries class is used to hold the NFPieEdgeHighlight objects
 * that will be displayed on a pie chart.
 */

public class NFPieEdgeHighlightSeries extends NFCircularEdgeHighlightSeries {

/**
 * Default constructor for a NFPieEdgeHighlightSeries container for holding NFPieEdgeHighlight objects
 */

public NFPieEdgeHighlightSeries () {

	super();

}

/**
 * Reads its entries from the given state key, PieEdgeHighlights when created by the pie chart.
 */
public NFPieEdgeHighlightSeries(Hashtable state, String key) {
	super(state, key);
}

@Override
protected NFCDLGenerator newSeriesComponentInstance() {
	// Makes the series create NFPieEdgeHighlight objects as its components.
	return new NFPieEdgeHighlight();
}
}
