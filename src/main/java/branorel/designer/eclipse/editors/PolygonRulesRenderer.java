package branorel.designer.eclipse.editors;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Vector;

import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.renderers.DefaultRenderer;
import branorel.pro.charts.diagram.NFPolyExpr;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class will render the content of the EditableList 
 * in the PolygonRulesDetails class.
 * 
 * @see EditableList 
 * @see PolygonRulesDetails
 * 
 */
public class PolygonRulesRenderer extends DefaultRenderer
{
	public PolygonRulesRenderer()
	{
		
	}
	
	public PolygonRulesRenderer(Table table)
	{
		super(table);
	}
	
	/**
	 * This method will render the content of the PolygonRulesDetails Section.
	 */
	public void render(Vector content)
	{
		// A null vector renders nothing, and entries that are not NFPolyExpr are skipped.
		if (content == null)
		{
			return;
		}
		
		Object obj = null;
		
		for (int k = 0; k < content.size(); k++)
		{
			obj = content.elementAt(k);
			
			if (obj instanceof NFPolyExpr)
			{
				NFPolyExpr e = (NFPolyExpr) obj;
				
				// Each rule appends a new row; rows already in the table are not cleared here.
				modifyItem(new TableItem(table, SWT.NONE), e);
			}
		}
	}
	
	/**
	 * This method will create a color swatch representing the 
	 * color use to colour the affected polygons.
	 */
	private Image createColorSwatch(Object obj)
	{
		Image image = null;
		
		try
		{
			Display d = table.getDisplay();
			// The swatch is a 25x18 rectangle in the corner of a 30x20 image, which leaves a blank
			// margin on the right and bottom.
			image = new Image(d,30,20);
			GC gc = new GC(image);
			gc.setBackground(Util.getSWTColor(d, (Color) obj));
			gc.fillRectangle(0,0,25,18);
			gc.setBackground(d.getSystemColor(SWT.COLOR_BLACK));
			gc.drawRectangle(0,0,25,18);
			gc.dispose();
		} catch (RuntimeException re)
		{
			re.printStackTrace();
		}
		
		return image;
	}
	
	/** 
	 * This method will obtain the values used to build a String that
	 * represents the rule for colouring the polygons.
	 */
	protected void modifyItem(TableItem tableItem, Object obj)
	{
		if (obj instanceof NFPolyExpr)
		{
			NFPolyExpr e = (NFPolyExpr) obj;
			
			// Operator 7 is the only one shown with two values, for example "for values <OP> 1 AND
			// 5".
			if (e.getOperator() == NFPolyExpr.BETWEEN)
			{
				tableItem.setText("for values " + NFPolyExpr.getStringOperator(e.getOperator()).toUpperCase() + " " + getValue(e.getValue1()) + " AND " + getValue(e.getValue2()));
			} else
			{
				tableItem.setText("for values " + NFPolyExpr.getStringOperator(e.getOperator()).toUpperCase() + " " + getValue(e.getValue1()));
			}
			
			tableItem.setImage(createColorSwatch(e.getFillColor()));
		}
	}
	
	public static String getValue(Object value)
	{
		return getValue(value, null);
	}
	
	public static String getValue(Object value, String pattern)
	{
		// Without a pattern, "#,###.####" groups thousands and keeps up to four decimals, so
		// 1234.56789 becomes "1,234.5679".
		String defaultPattern = (pattern == null ? "#,###.####" : pattern);
		
		DecimalFormat df = new DecimalFormat(defaultPattern);
		
		try
		{
			// Numeric strings are reformatted and blank strings give "". Non-numeric strings fall
			// through the catch and are returned unchanged. Other types use toString(), so value
			// must not be null.
			if (value instanceof String)
			{
				String s = (String) value;
				
				if (s != null && s.trim().length() < 1)
				{
					return "";
				}
				
				return df.format(new Double((String) value)).toString();
			} else if (value instanceof Double)
			{
				return df.format((Double) value).toString();
			} else
			{
				return value.toString();
			}
		} catch (NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
		
		return value.toString();
	}
}
