/*
 * Shows each bar highlight as one table row across eleven columns. getColumnSizes and getColumns
 * give the widths and headers in the same order, and render fills the cells in that order, moving
 * on one column per call.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.barset.NFBarHighlight;

import org.eclipse.swt.widgets.TableItem;

public class BarHighlightsListRenderer extends ListRenderer {

	public int[] getColumnSizes() {
		// Must keep eleven widths, one for each header in getColumns and each cell written by
		// render.
		return new int[] {50, 75, 115, 75, 115, 75, 75, 75, 75, 60, 60};
	}
	
	public String[] getColumns() {
		return new String[] {
		DesignerResources.getString("BarHighlightsListRenderer.typeLabel"),
		DesignerResources.getString("BarHighlightsListRenderer.startColor"),
		DesignerResources.getString("BarHighlightsListRenderer.startColorOpacity"),
		DesignerResources.getString("BarHighlightsListRenderer.stopColor"),
		DesignerResources.getString("BarHighlightsListRenderer.stopColorOpacity"),
		DesignerResources.getString("BarHighlightsListRenderer.top"),
		DesignerResources.getString("BarHighlightsListRenderer.right"),
		DesignerResources.getString("BarHighlightsListRenderer.bottom"),
		DesignerResources.getString("BarHighlightsListRenderer.left"),
		DesignerResources.getString("BarHighlightsListRenderer.width"),
		DesignerResources.getString("BarHighlightsListRenderer.height")
		};
	}

	protected void render(TableItem item, Object value) {
	
		// Values that are not bar highlights leave the row untouched.
		if (value instanceof NFBarHighlight) {
			NFBarHighlight bm = (NFBarHighlight)value;

			int column = 0;
		
			item.setImage(column++, BarHighlightsUtil.getTypeImage(bm.getType()));
			item.setImage(column++, bm.getStart() == null ? null : createImage(bm.getStart()));
			// The opacity column shows the colour's integer alpha as a double, so alpha 100
			// appears as "100.0". If a colour is missing, its swatch is null and its opacity text
			// is empty.
			item.setText(column++, bm.getStart() == null ? "" : Double.toString(bm.getStart().getAlpha()));
			item.setImage(column++, bm.getStop() == null ? null : createImage(bm.getStop()));
			item.setText(column++, bm.getStop() == null ? "" : Double.toString(bm.getStop().getAlpha()));
			item.setText(column++, getPercentPixelString(bm.getTopGap()));
			item.setText(column++, getPercentPixelString(bm.getRightGap()));
			item.setText(column++, getPercentPixelString(bm.getBottomGap()));
			item.setText(column++, getPercentPixelString(bm.getLeftGap()));
			item.setText(column++, getPercentPixelString(bm.getWidth(),true));
			item.setText(column++, getPercentPixelString(bm.getHeight(),true));
		}
	}
}
