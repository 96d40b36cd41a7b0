/*
 * Shows each color of an editable list as a swatch image in the rows of the table held by the
 * superclass. render appends one row per value; modify redraws existing rows; up and down reorder
 * rows by collecting their images, removing the affected tail of the table and passing the images
 * back to render, which reuses them because they are Image instances.
 */
package branorel.designer.eclipse.editors.styles;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.renderers.EditableListRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class is a custom renderer used to render
 * the colors for the colortable element
 */
public class ColorListRenderer extends EditableListRenderer {

	/**
	 * Constructor
	 */
	public ColorListRenderer() {
		super(); 
	}
	
	/**
	 * Constructor
	 * @param table A table for which to render the properties for
	 */
	public ColorListRenderer(Table table) {
		super(table);
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.widgets.renderers.EditableListRenderer#render(java.util.Vector)
	 */
	public void render(Vector data) {
		// Rows are appended after any already in the table, so callers that rebuild part of it,
		// such as up and down, remove those rows first.
		if ( data == null ) return;
		try {
			for(int i = 0; i < data.size(); i++) {
				TableItem item = new TableItem(table, SWT.NONE);
				Object obj = data.elementAt(i);
				// Image values come from up and down, which pass back existing swatches; any other
				// value is cast to java.awt.Color in createColorImage.
				if ( obj instanceof Image ) item.setImage((Image) obj);
				else item.setImage(createColorImage(obj));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private Image createColorImage(Object obj) {
		Image image = null;
		try {
		    //create an image that contains the color information
			Display display = table.getDisplay();
			// The swatch is 200 by 20 pixels, but only the top-left 180 by 16 is filled, which
			// leaves a margin around the color in the row.
			image = new Image(display, 200, 20);
			GC gc = new GC(image);
			gc.setBackground(Util.getSWTColor(display, (java.awt.Color) obj));
			gc.fillRectangle(0, 0, 180, 16);
			gc.dispose();
		}
		catch (RuntimeException e) {
			e.printStackTrace();
		}
		return image;
	}
	
	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.widgets.renderers.EditableListRenderer#modify(java.lang.Object, int)
	 */
	public void modify(Object value, int idx) throws IllegalArgumentException {
		if ( value == null )
			throw new IllegalArgumentException(DesignerResources.getString("branorel.designer.eclipse.widgets.DefaultRenderer.modify.nullparam"));
		// Indices beyond the item count are ignored rather than reported.
		if ( (idx) > table.getItemCount() ) return;
		TableItem  item = table.getItem(idx);
		modifyItem(item, value);
		table.setSelection(idx);
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.widgets.renderers.EditableListRenderer#modify(java.lang.Object[], int[])
	 */
	public void modify(Object[] values, int[] indices) throws IllegalArgumentException  {
		if ( values == null || indices == null )
			throw new IllegalArgumentException(DesignerResources.getString("branorel.designer.eclipse.widgets.DefaultRenderer.modify.nullparam"));
		if ( values.length != indices.length )
			throw new IllegalArgumentException(DesignerResources.getString("branorel.designer.eclipse.widgets.DefaultRenderer.modify.notsamelength"));
		for ( int i = 0; i < values.length; i++) {
			modify(values[i], indices[i]);
		}
	}

	protected void modifyItem(TableItem item, Object value) {
	    item.setImage(createColorImage(value));
	}


	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.widgets.renderers.EditableListRenderer#up(int, java.lang.Object[])
	 */
	public void up(int indices, Object[] data) throws IllegalArgumentException {
	    Vector vec = new Vector();
	    // Example with rows A, B, C, D and indices 2: the vector becomes C, B, D, rows 1 to 3 are
	    // removed, render appends C, B, D to give A, C, B, D, and row 1 is selected.
	    vec.add(table.getItem(indices).getImage());
	    vec.add(table.getItem(indices-1).getImage());
	    for (int index = indices+1; index <table.getItemCount(); index++) {
	        vec.add(table.getItem(index).getImage());
	    }
	    table.remove(indices-1,table.getItemCount()-1);
	    render(vec);
	    table.setSelection(indices-1);

	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.widgets.renderers.EditableListRenderer#down(int, java.lang.Object[])
	 */
	public void down(int indices, Object[] data) throws IllegalArgumentException {
	    Vector vec = new Vector();
	    // Mirror of up: with rows A, B, C, D and indices 1, the vector is C, B, D, rows 1 to 3 are
	    // removed and re-rendered as A, C, B, D, and row 2 is selected.
	    vec.add(table.getItem(indices+1).getImage());
	    vec.add(table.getItem(indices).getImage());
	    for (int index = indices+2; index <table.getItemCount(); index++) {
	        vec.add(table.getItem(index).getImage());
	    }
	    table.remove(indices,table.getItemCount()-1);
	    render(vec);
	    table.setSelection(indices+1);

	}
}
