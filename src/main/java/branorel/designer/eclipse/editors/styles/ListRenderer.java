package branorel.designer.eclipse.editors.styles;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.renderers.EditableListRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableItem;

/**
 * Class to describe ListRenderer for ListEditor
 * 
 * Specialised EditableListRenderer
 * Requires a method to return a String[] of columns
 * otherwise works like a DefaultRenderer
 */

public abstract class ListRenderer extends EditableListRenderer 
{
	/**
	 * The pixel format rounds to whole numbers, and the percent format shows two decimals, so 0.25
	 * gives "25.00%".
	 */
	protected DecimalFormat pixelFormat = new DecimalFormat ("0");
	protected DecimalFormat percentFormat = new DecimalFormat ("0.00%");
	
	protected static final int DEFAULT_IMAGE_HEIGHT = 20;
	protected static final int DEFAULT_IMAGE_WIDTH = 32;
	
	/**
	 * Returns an array of columns
	 *
	 * @return an array of columns
	 */
	public abstract String[] getColumns ();
	
	public int[] getColumnSizes ()
	{
		return new int[] {125};
	}
	
	/**
	 * Render the Vector items
	 *
	 * @param items the Vector items
	 */
	public void render (Vector items) 
	{
		// A null list is ignored. An exception mid-loop is printed and keeps the rows added so
		// far.
		if (items == null)
			return;
		try {
			
			
			for (int i = 0; i < items.size (); i++) 
			{
				render (new TableItem (table, SWT.NONE), items.elementAt (i));
			}
			} catch (Exception e) { e.printStackTrace (); }
	}
	
	/**
	 * Create the default Image size of a given Color
	 *
	 * @param c the Color to be used
	 *
	 * @return the created image
	 *
	 * @see Color, Image
	 */
	protected Image createImage (Color c)
	{
		return createImage (c, DEFAULT_IMAGE_WIDTH);
	}
	
	/**
	 * Create an Image of width <code>width</code> and
	 * a default height of a given Color
	 *
	 * @param c the Color to be used
	 * @param width the width of the created image
	 *
	 * @return the created image
	 */
	protected Image createImage (Color c, int width)
	{
		return createImage (c, width, DEFAULT_IMAGE_HEIGHT);
	}
	
	/**
	 * Create an Image of width <code>width</code> and
	 * height <code>height</code> of a given Color
	 *
	 * @param c the Color to be used
	 * @param width the width of the created image
	 * @param height the height of the created image
	 *
	 * @return the created image
	 */
	protected Image createImage (Color c, int width, int height)
	{
		// The caller owns the returned Image and must dispose it. The GC is disposed here once the
		// fill is done.
		Image img = new Image (table.getDisplay (), width, height);
		GC gc = new GC (img);
		gc.setBackground (Util.getSWTColor (table.getDisplay (), c));
		gc.fillRectangle (0, 0, width, height);
		gc.dispose ();
		return img;
	}
	
	/**
	 * Render the object and add it to the TableItem
	 *
	 * @param item the TableItem to receive the rendered object
	 * @param object the object to be rendered
	 *
	 */
	protected abstract void render (TableItem item, Object o);
	
	/**
	 * Changes the render of an value
	 *
	 * @param value the value processed
	 * @param index the values index
	 */
	public void modify (Object value, int index) throws IllegalArgumentException 
	{
		if (value == null)
			throw new IllegalArgumentException 
				(DesignerResources.getString ("branorel.designer.eclipse.widgets.DefaultRenderer.modify.nullparam"));
		// An index past the item count is ignored without error.
		if (index > table.getItemCount ())
			return;
		render (table.getItem (index), value);
		table.setSelection (index);
	}
	
	/**
	 * Changes the render of an Array of values
	 *
	 * @param values the values processed
	 * @param indexes the values index
	 */
	public void modify (Object[] values, int[] indexes) throws IllegalArgumentException 
	{
		// Pairs are applied in order, so a null element throws after earlier pairs are already
		// rendered.
		if (values == null || indexes == null)
			throw new IllegalArgumentException 
				(DesignerResources.getString ("branorel.designer.eclipse.widgets.DefaultRenderer.modify.nullparam"));
		if (values.length != indexes.length)
			throw new IllegalArgumentException 
				(DesignerResources.getString ("branorel.designer.eclipse.widgets.DefaultRenderer.modify.notsamelength"));
		for (int i = 0; i < values.length; i++)
		{
			modify (values[i], indexes[i]);
		}
	}
	
	/**
	 * Render a Array of objects and move it one row up from a given index
	 *
	 * @param index the given index from where to move the objects
	 * @param objects the objects to be rendered
	 */
	public void up (int index, Object[] objects) throws IllegalArgumentException 
	{
		// Removes every row from index-1 to the end, then appends objects, so objects should hold
		// the values from index-1 onward in their new order. For example, with 5 rows and index 3,
		// rows 2 to 4 go and three objects refill them.
		table.remove (index - 1, table.getItemCount () - 1);
		
		render (new Vector (Arrays.asList (objects)));
		table.setSelection (index - 1);
	}
	
	/**
	 * Render a Array of objects and move it one row down from a given index
	 *
	 * @param index the given index from where to move the objects
	 * @param objects the objects to be rendered
	 */
	public void down (int index, Object[] objects) throws IllegalArgumentException 
	{
		// Removes rows from index to the end and refills them from objects, which should start at
		// position index.
		table.remove (index, table.getItemCount () - 1);
		render (new Vector (Arrays.asList (objects)));
		table.setSelection (index + 1);
	}
	
	protected String getPercentPixelString (double d)
	{
		return getPercentPixelString (d, false);
	}
	
	protected String getPercentPixelString (double d, boolean blankIfUnset)
	{
		// -1 means unset only when blankIfUnset is true; otherwise it prints as "-1".
		if (blankIfUnset && d == -1)
			return "";
		DecimalFormat df = pixelFormat;
		// Values strictly between -1 and 1, except 0, are fractions shown as percentages. For
		// example, 0.5 gives "50.00%", 12.7 gives "13" and 0 gives "0".
		if ((d < 1 && d > 0) || (d < 0 && d > -1))
			df = percentFormat;
		return df.format (d);
	}
}
