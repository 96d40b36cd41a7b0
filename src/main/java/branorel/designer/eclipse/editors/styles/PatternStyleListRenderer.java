/*
 * Draws each fill pattern as a 92 by 20 image for a table row. An image-type pattern shows its
 * type icon followed by a 16 by 16 thumbnail of the referenced picture. Any other pattern shows
 * the type icon, then background and foreground swatches outlined in black. Moving a row up or
 * down rebuilds the rows from the images they already hold rather than redrawing the patterns.
 */
package branorel.designer.eclipse.editors.styles;

import java.net.URL;
import java.util.Vector;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.renderers.EditableListRenderer;
import branorel.pro.common.NFFillPattern;
import branorel.util.NFUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class PatternStyleListRenderer extends EditableListRenderer
{
	/**
	 * Read once per renderer. URLs that start with a slash are resolved against it.
	 */
	String rootDir = EmbeddedServer.getProperty("RootDir");
	/**
	 * The default constructor.
	 * 
	**/
	public PatternStyleListRenderer()
	{
		super();
	}

	/**
	 * Constructor with a table.
	 * 
	 * @param  table the widget
	**/
	public PatternStyleListRenderer(Table table)
	{
		super(table);
	}

	/**
	 * @see TableRenderer#render(Vector).
	 */
	public void render(Vector v)
	{
		// Rows are appended, never replaced. A pattern is drawn, an Image is reused as it is, and
		// any other element gives a blank row.
		if (v == null) return;
		try
		{
			for (int i=0; i < v.size();i++)
			{
				TableItem item = new TableItem(table, SWT.NONE);
				Object o = v.elementAt(i);
				if (o instanceof NFFillPattern )
					item.setImage(createPatternImage((NFFillPattern)o));
				else if ( o instanceof Image)
					item.setImage((Image)o);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Draws a preview image of the given fill pattern.
	 */
	private  Image createPatternImage(NFFillPattern fp)
	{
		Image image = null;
		try
		{
			Display display =  table.getDisplay();
			image = new Image(display,92,20);
			GC gc = new GC(image);
			int position = 0;
			int type = fp.getType();
			// image pattern (type 15)
			if (type == NFFillPattern.IMAGE)
			{
				try
				{
					gc.drawImage(PatternStyleUtil.getPatternTypeImage(type), position,
								 0);
					position += 20;

					String url = fp.getImageURL();
					Image img = null;
					try
					{
						URL imageURL = null;
						// A leading slash means a path under rootDir; anything else is parsed as a
						// full URL.
						if (url.startsWith("/"))
						{
							imageURL =NFUtil.getFileURL(this.rootDir + url);
						}
						else
						{
							imageURL = new URL(url);
						}
						img = new Image(display,imageURL.openStream());
					}
					catch (RuntimeException ex)
					{
						// On a runtime failure, the URL string is tried as a file name for the
						// image.
						img = new Image(display,url);
					}
					Rectangle rect = img.getBounds();
					// Whatever its source size, the whole picture is scaled into 16 by 16 just
					// after the 20-pixel icon slot.
					gc.drawImage(img,rect.x,rect.y,rect.width,rect.height,position,0,16,16);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					// Any failure in this branch gives no image at all, and gc is still disposed
					// by the finally block.
					return null;
				}
				finally
				{
					gc.dispose();
				}
				return image;
			}
			// background
			Color color = DesignerResources.getColor("black");
			gc.drawImage(PatternStyleUtil.getPatternTypeImage(type), position,
						 0);
			position += 20;
			Color c = Util.getSWTColor(display,fp.getBackground());

			// A colour that cannot be converted falls back to black.
			if ( c == null )
			{
				c = color;
			}
			gc.setBackground(c );
			gc.fillRectangle(position,0,32,16);
			gc.setForeground(color);
			gc.drawRectangle(position,0,32,16);
			// Each step is 36 pixels: a 32-wide swatch plus its outline and a gap. So the icon
			// sits at 0, the background swatch at 20 and the foreground swatch at 56, with its
			// outline ending at 88 inside the 92-pixel width.
			position += 36;

			// foreground
			c = Util.getSWTColor(display,fp.getForeground());
			if ( c == null )
			{
				c = color;
			}
			gc.setBackground(c);
			gc.fillRectangle(position,0,32,16);
			gc.setForeground(color);
			gc.drawRectangle(position,0,32,16);
			position += 36;

			gc.dispose();
		}
		catch (RuntimeException ex)
		{
			ex.printStackTrace();
		}
		return image;
	}
	/**
	 * @see TableRenderer#modify(Object,int).
	 */
	public void modify(Object o, int index) throws IllegalArgumentException
	{
		if (o == null)
			throw new IllegalArgumentException(
				DesignerResources.getString(
					"branorel.designer.eclipse.widgets."
					+"DefaultRenderer.modify.nullparam"));
		// Indexes past the item count are ignored; otherwise the row is redrawn and selected.
		if (index > table.getItemCount()) return;
		modifyItem(table.getItem(index),o);
		table.setSelection(index);
	}

	/**
	 * @see TableRenderer#modify(Object[], int[]).
	 */
	public void modify(Object[] obj, int[] index) throws IllegalArgumentException
	{
		if (obj == null || index == null)
			throw new IllegalArgumentException(
				DesignerResources.getString(
					"branorel.designer.eclipse.widgets."
					+"DefaultRenderer.modify.nullparam"));
		else if (obj.length != index.length)
			throw new IllegalArgumentException(
				DesignerResources.getString(
					"branorel.designer.eclipse.widgets."
					+"DefaultRenderer.modify.notsamelength"));
		// Pairs are applied in array order, each through the single-item modify.
		for ( int i = 0; i < obj.length; i++)
			modify(obj[i],index[i]);
	}

	/**
	 * Override
	 */
	protected void modifyItem(TableItem item,Object data)
	{
		item.setImage(this.createPatternImage((NFFillPattern)data));
	}

	/**
	 * @see TableRenderer#up(int,Object[])
	 */
	public void up(int index,Object[] obj) throws IllegalArgumentException
	{
		Vector v = new Vector();
		// Example with rows A, B, C, D and index 2: v becomes C, B, D, and rows 1 to 3 are
		// removed, leaving A. render then appends them to give A, C, B, D, with row 1 selected.
		// The index must be at least 1.
		v.add(table.getItem(index).getImage());
		v.add(table.getItem(index-1).getImage());
		for (int i = index+1; i < table.getItemCount();i++)
			v.add(table.getItem(i).getImage());
		table.remove(index-1,table.getItemCount()-1);
		render(v);
		table.setSelection(index-1);
	}

	/**
	 * @see TableRenderer#down(int,Object[])
	 */
	public void down(int index, Object[] obj) throws IllegalArgumentException
	{
		Vector v = new Vector();
		// Example with rows A, B, C, D and index 1: v becomes C, B, D, and rows 1 to 3 are
		// removed. render then gives A, C, B, D, with row 2 selected. The index must be below the
		// last row.
		v.add(table.getItem(index+1).getImage());
		v.add(table.getItem(index).getImage());
		for (int i = index+2; i < table.getItemCount();i++)
			v.add(table.getItem(i).getImage());
		table.remove(index,table.getItemCount()-1);
		render(v);
		table.setSelection(index+1);
	}
}
