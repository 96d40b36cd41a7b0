/*
 * Fills a six-column table row from one circular edge highlight: start color swatch and opacity,
 * stop color swatch and opacity, then size and gap as pixel-or-percent text. The label and width
 * arrays share one column order, and render must write the cells in that same order.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFCircularEdgeHighlight;

import org.eclipse.swt.widgets.TableItem;

/**
 * Renders circular edge highlights as table rows.
 */
public class CircularEdgeHighlightStyleListRenderer extends ListRenderer 
{
	/**
	 * Resolved once when the class loads; the order must match the cells render writes.
	 */
	private static final String[] columnLabels = new String[] 
	{
		DesignerResources.getString("CircularEdgeHighlightStyleEditor.startColorColumnLabel"),
		DesignerResources.getString("CircularEdgeHighlightStyleEditor.startOpacityColumnLabel"),
		DesignerResources.getString("CircularEdgeHighlightStyleEditor.stopColorColumnLabel"),
		DesignerResources.getString("CircularEdgeHighlightStyleEditor.stopOpacityColumnLabel"),
		DesignerResources.getString("CircularEdgeHighlightStyleEditor.sizeColumnLabel"),
		DesignerResources.getString("CircularEdgeHighlightStyleEditor.gapColumnLabel"),
	};
	/**
	 * Widths per column, parallel to columnLabels; 75 equals the swatch width passed to
	 * createImage.
	 */
	private static final int[] columnSizes = new int[] {75, 80, 75, 80, 60, 60};
	
	
	/**
	 * Fill the table item's columns from the highlight.
	 */
	protected void render(TableItem item, Object data) 
	{
		// Any other object leaves the row untouched.
		if(!(data instanceof NFCircularEdgeHighlight))
			return;

		NFCircularEdgeHighlight hs = (NFCircularEdgeHighlight)data;
		
		// A missing color still advances two columns, so size and gap always land in columns 4 and
		// 5.
		int currentColumn = 0;
		if(hs.getStart() == null)
		{
			item.setText(currentColumn++, "");
			item.setText(currentColumn++, "");
		}
		else
		{
			item.setImage(currentColumn++, this.createImage(hs.getStart(), 75));
			// Alpha is shown raw, from 0 to 255, so the default stop color shows 100.
			item.setText(currentColumn++, String.valueOf(hs.getStart().getAlpha()));
		
		}
		
		if(hs.getStop()== null)
		{
			item.setText(currentColumn++, "");
			item.setText(currentColumn++, "");
		}
		else
		{
			item.setImage(currentColumn++, this.createImage(hs.getStop(), 75));
			item.setText(currentColumn++, String.valueOf(hs.getStop().getAlpha()));
		}

		item.setText(currentColumn++, this.getPercentPixelString(hs.getSize()));
		item.setText(currentColumn++, this.getPercentPixelString(hs.getGap()));
	}

	
	public String[] getColumns() 
	{
		// Returns the shared static array itself, so callers must not modify it.
		return CircularEdgeHighlightStyleListRenderer.columnLabels;
	}
	
	public int[] getColumnSizes() 
	{
		return CircularEdgeHighlightStyleListRenderer.columnSizes;
	}
}
