/*
 * Paints the cells of a grid onto a GC, using stored per-row heights and per-column widths in
 * pixels. render finds a cell's top-left corner by summing the sizes of the rows and columns
 * before it. It then fills the background, draws the text aligned by the style bits, and draws the
 * shared border color last. The constructor keeps the given size arrays as they are, so changes
 * the caller makes to them show up in later renders.
 */
package branorel.designer.eclipse.widgets;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

/**
 * This class is responsible for rendering all cells in a CTable.
 */
public class CellRenderer {

	protected static int CELL_PADDING_Y = 2;
	protected static int CELL_PADDING_X = 4;
	protected static Color borderColor = DesignerResources.getColor(
		"branorel.designer.eclipse.widgets.CellRenderer.border"); //$NON-NLS-1$
	
	protected Color bgColor = null;
	protected Color fgColor = null;
	protected Color selectedBGColor = null;
	protected Color selectedFGColor = null;
	protected int[] colSizes = null;
	protected int[] rowSizes = null;
	protected int textStyle = SWT.CENTER;

	/**
	 * drawText only tests the result for SWT.LEFT and SWT.RIGHT; any other value centers the text.
	 */
	static int toTextStyle(int style) {
		return Util.checkBits(style, SWT.CENTER, SWT.RIGHT, SWT.LEFT, 0, 0, 0);
	}

/**
 * Constructor.
 */
public CellRenderer(Color bgColor, Color fgColor, Color selectedBGColor, 
	Color selectedFGColor, int[] rowSizes, int[] colSizes, int style) {
		
	this.bgColor = bgColor;
	this.fgColor = fgColor;
	this.selectedBGColor = selectedBGColor;
	this.selectedFGColor = selectedFGColor;
	this.rowSizes = rowSizes;
	this.colSizes = colSizes;
	this.textStyle = CellRenderer.toTextStyle(style);	
}


/**
 * getLeftOffset for the given column.
 *
 * @param col column index
 * @return the left offset of the column (in pixels)
 */
protected int getLeftOffset(int col) {
	// Adds up the widths of the columns before col, so with colSizes {50, 80, 60} column 2 starts
	// at 130 and column 0 at 0.
	int offset = 0;
	for (int i = 0; i < col; i++) {
		offset = offset + colSizes[i];
	}
	return offset;
}


/**
 *  Return the top offset for a given row (in pixels)
 */
protected int getTopOffset(int row) {
	int offset = 0;
	for (int i = 0; i < row; i++) {
		offset = offset + rowSizes[i];
	}
	return offset;
}


/**
 * Render a table cell.
 */
public void render(GC gc, String text, int row, int col, boolean selected) {
	// The border comes last so that the background fill cannot paint over it.
	int x = this.getLeftOffset(col);
	int y = this.getTopOffset(row);
	int w = this.colSizes[col];
	int h = this.rowSizes[row];
	this.drawBackground(gc, x, y, w, h, selected);
	this.drawText(gc, x, y, row, col, text, selected);

	this.drawBorder(gc, x, y, w, h);
}


/**
 * Draw border.
 */
protected void drawBorder(GC gc, int x, int y, int w, int h) {
	gc.setForeground(CellRenderer.borderColor);
	gc.setLineStyle(SWT.LINE_SOLID);
	gc.setLineWidth(1);
	// SWT draws this outline w+1 by h+1 pixels, so neighbouring cells share their edge lines.
	gc.drawRectangle(x, y, w, h);
}


/**
 * Fill the cell background.
 */
protected void drawBackground(GC gc, int x, int y, int w, int h, boolean selected) {
	gc.setBackground(selected ? selectedBGColor : bgColor);
	gc.setForeground(selected ? selectedBGColor : bgColor);
	gc.drawRectangle(x, y, w, h);
	gc.fillRectangle(x, y, w, h);
}


/**
 * Draw text.
 */
protected void drawText(GC gc, int x, int y, int row, int col, String text, boolean selected) {
	gc.setForeground(selected ? selectedFGColor : fgColor);
	gc.setBackground(selected ? selectedBGColor : bgColor);
	// Centers the text vertically: a 20 pixel row with 14 pixel text gives 3. Text taller than the
	// row gives a negative offset.
	int vOffset = (rowSizes[row] - gc.textExtent(text).y) / 2;
	int hOffset = 0;
	if ((this.textStyle & SWT.LEFT) != 0) {
		hOffset = 2;
	}
	else if ((this.textStyle & SWT.RIGHT) != 0) {
		// Keeps a 1 pixel right margin: an 80 pixel column with 30 pixel text gives 49.
		hOffset = colSizes[col] - 1 - gc.textExtent(text).x;
	}
	else {
		// center
		hOffset = (colSizes[col] - gc.textExtent(text).x) / 2;
	}
	// The transparent flag leaves the background fill visible behind the glyphs.
	gc.drawText(text, x + hOffset, y + vOffset, true);
}
}
