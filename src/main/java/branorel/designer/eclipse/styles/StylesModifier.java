/*
 * Turns editor-level inputs (SWT colors and fonts, keyword strings, ints and arrays) into Batik
 * CSS Value objects and writes them into a StyleDeclaration, one property index at a time. Nearly
 * every setter ends in modifyStyle, which overwrites the first entry for a property or appends a
 * new one, or in removeFromStyle, which deletes that entry. As a result, a null argument, a -1 int
 * or a rejected keyword usually clears the property instead of storing a placeholder. Keyword
 * arguments are checked against static Hashtables, filled once in the static initializers, that
 * map each accepted keyword to a ValueConstants value; the Short-keyed tables list accepted CSS
 * unit codes instead. Array setters build one ListValue and write it with a single call, so
 * list-valued properties are replaced whole.
 */
package branorel.designer.eclipse.styles;

import java.util.Hashtable;

import branorel.css.engine.value.CSSFloatValue;
import branorel.css.engine.value.cdl.ValueConstants;
import branorel.designer.eclipse.util.Util;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.value.FloatValue;
import org.apache.batik.css.engine.value.ListValue;
import org.apache.batik.css.engine.value.RGBColorValue;
import org.apache.batik.css.engine.value.StringValue;
import org.apache.batik.css.engine.value.Value;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * Takes values and modifies a <code>StyleDeclaration</code> object accordingly.
 * 
 */
public class StylesModifier
{
	/**
	 * Keyword table for border types, read by modifyBackgroundBorderType. Like every String-keyed
	 * table here, each accepted keyword maps to a prebuilt constant that is cast to StringValue
	 * when read, so any entry added must be a StringValue. The same constant object is handed to
	 * every declaration that uses the keyword.
	 */
	protected static Hashtable borderValues = null;
	/**
	 * Image placement keywords, read by both background and grid image-type setters;
	 * modifyBackgroundImageType also takes its "center" entry to fill in the background position.
	 */
	protected static Hashtable imageValues = null;
	protected static Hashtable gridLineValues = null;
	/**
	 * Read by modifyGridLayoutType, which writes it to the GRID_LINE_DIRECTION property.
	 */
	protected static Hashtable gridLayoutValues = null;
	protected static Hashtable lineValues = null;
	/**
	 * Unit tables hold CSSPrimitiveValue unit codes boxed as Short, with plain Object placeholders
	 * as values, since only key membership matters.
	 */
	protected static Hashtable fontSizeValues = null;
	protected static Hashtable fontRotationValues = null;
	protected static Hashtable fontStyleValues = null;
	protected static Hashtable fontWeightValues = null;
	/**
	 * Accepted unit codes for grid line widths; modifyGridLineWidths falls back to CSS_NUMBER for
	 * any unit code not listed here.
	 */
	protected static Hashtable widthValues = null;
	protected static Hashtable symbolTypeValues = null;
	protected static Hashtable symbolStyleValues = null;
	protected static Hashtable patternTypeValues = null;
	protected static Hashtable barHighlightsTypeValues = null;
	protected static Hashtable lineCurveValues = null;
	protected static Hashtable formatTypeValues = null;
	protected static Hashtable arrowTypeValues = null;
	protected static Hashtable arrowShapeValues = null;
	/**
	 * Decoration keywords; modifyIdentifiers checks against this table whatever property index it
	 * is given.
	 */
	protected static Hashtable textDecorationStyleValues = null;
	/**
	 * Read only by modifyBackgroundImageType, which picks "no-repeat" or "repeat" from the chosen
	 * image type.
	 */
	protected static Hashtable backgroundRepeatValues = null;
	/**
	 * Shared by the single-value corner setter modifyCornerCurveType and the list setter
	 * modifyBarHighlightCornerTypes.
	 */
	protected static Hashtable backgroundCornerCurveValues = null;
	protected static Hashtable pieHighlightsTypeValues = null;
	protected static Hashtable spotlightTypeValues = null;
	/**
	 * Runs once when the class is initialized, before any static method can run, so every table is
	 * complete before the first lookup. The second static block further down runs after this one,
	 * in source order.
	 */
	static
	{
		borderValues = new Hashtable();
		borderValues.put("none", ValueConstants.NONE_VALUE);
		borderValues.put("raised", ValueConstants.RAISED_VALUE);
		borderValues.put("box", ValueConstants.BOX_VALUE);
		borderValues.put("shadow", ValueConstants.SHADOW_VALUE);
		borderValues.put("recess", ValueConstants.RECESS_VALUE);
		
		imageValues = new Hashtable();
		imageValues.put("tile", ValueConstants.TILE_VALUE);
		imageValues.put("center", ValueConstants.CENTER_VALUE);
		imageValues.put("size", ValueConstants.SIZE_VALUE);
		
		gridLineValues = new Hashtable();
		gridLineValues.put("none", ValueConstants.NONE_VALUE);
		gridLineValues.put("solid", ValueConstants.SOLID_VALUE);
		gridLineValues.put("dotted", ValueConstants.DOTTED_VALUE);
		gridLineValues.put("dashed", ValueConstants.DASHED_VALUE);
		gridLineValues.put("dotdash", ValueConstants.DOTDASH_VALUE);
		gridLineValues.put("bar", ValueConstants.BAR_VALUE);
		
		gridLayoutValues = new Hashtable();
		gridLayoutValues.put("none", ValueConstants.NONE_VALUE);
		gridLayoutValues.put("horizontal", ValueConstants.HORIZONTAL_VALUE);
		gridLayoutValues.put("vertical", ValueConstants.VERTICAL_VALUE);
		gridLayoutValues.put("both", ValueConstants.BOTH_VALUE);
		
		lineValues = new Hashtable();
		lineValues.put("none", ValueConstants.NONE_VALUE);
		lineValues.put("solid", ValueConstants.SOLID_VALUE);
		lineValues.put("dotted", ValueConstants.DOTTED_VALUE);
		lineValues.put("dashed", ValueConstants.DASHED_VALUE);
		lineValues.put("dotdash", ValueConstants.DOTDASH_VALUE);
		lineValues.put("normal", ValueConstants.NORMAL_VALUE);
		lineValues.put("fit", ValueConstants.FIT_VALUE);
		
		fontSizeValues = new Hashtable();
		// Keys are boxed with new Short; Hashtable compares keys with equals, so a separately
		// boxed Short with the same code, as built in modifyGridLineWidths, still matches.
		fontSizeValues.put(new Short(CSSPrimitiveValue.CSS_NUMBER), new Object());
		fontSizeValues.put(new Short(CSSPrimitiveValue.CSS_PT), new Object());
		fontSizeValues.put(new Short(CSSPrimitiveValue.CSS_PX), new Object());
		
		fontRotationValues = new Hashtable();
		fontRotationValues.put(new Short(CSSPrimitiveValue.CSS_DEG), new Object());
		fontRotationValues.put(new Short(CSSPrimitiveValue.CSS_RAD), new Object());
		fontRotationValues.put(new Short(CSSPrimitiveValue.CSS_GRAD), new Object());
		
		fontStyleValues = new Hashtable();
		fontStyleValues.put("normal", ValueConstants.NORMAL_VALUE);
		fontStyleValues.put("italic", ValueConstants.ITALIC_VALUE);
		fontStyleValues.put("oblique", ValueConstants.OBLIQUE_VALUE);
		
		fontWeightValues = new Hashtable();
		fontWeightValues.put("normal", ValueConstants.NORMAL_VALUE);
		fontWeightValues.put("bold", ValueConstants.BOLD_VALUE);
		fontWeightValues.put("bolder", ValueConstants.BOLDER_VALUE);
		fontWeightValues.put("lighter", ValueConstants.LIGHTER_VALUE);
		
		widthValues = new Hashtable();
		widthValues.put(new Short(CSSPrimitiveValue.CSS_NUMBER), new Object());
		widthValues.put(new Short(CSSPrimitiveValue.CSS_PT), new Object());
		widthValues.put(new Short(CSSPrimitiveValue.CSS_PX), new Object());
		widthValues.put(new Short(CSSPrimitiveValue.CSS_IN), new Object());
		widthValues.put(new Short(CSSPrimitiveValue.CSS_PERCENTAGE), new Object());
		
		symbolTypeValues = new Hashtable();
		symbolTypeValues.put("none", ValueConstants.NONE_VALUE);
		symbolTypeValues.put("circle", ValueConstants.CIRCLE_VALUE);
		symbolTypeValues.put("square", ValueConstants.SQUARE_VALUE);
		symbolTypeValues.put("triangleup", ValueConstants.TRIANGLEUP_VALUE);
		symbolTypeValues.put("triangledown", ValueConstants.TRIANGLEDOWN_VALUE);
		symbolTypeValues.put("diamond", ValueConstants.DIAMOND_VALUE);
		symbolTypeValues.put("cross", ValueConstants.CROSS_VALUE);
		symbolTypeValues.put("hrectangle", ValueConstants.HRECTANGLE_VALUE);
		symbolTypeValues.put("vrectangle", ValueConstants.VRECTANGLE_VALUE);
		symbolTypeValues.put("bar", ValueConstants.BAR_VALUE);
		symbolTypeValues.put("trianglebar", ValueConstants.TRIANGLEBAR_VALUE);
		symbolTypeValues.put("diamondbar", ValueConstants.DIAMONDBAR_VALUE);
		symbolTypeValues.put("cylinder", ValueConstants.CYLINDER_VALUE);
		symbolTypeValues.put("piehorizontal", ValueConstants.PIEHORIZONTAL_VALUE);
		symbolTypeValues.put("pievertical", ValueConstants.PIEVERTICAL_VALUE);
		symbolTypeValues.put("image", ValueConstants.IMAGE_VALUE);
		symbolTypeValues.put("target", ValueConstants.TARGET_VALUE);
		
		symbolStyleValues = new Hashtable();
		symbolStyleValues.put("filled", ValueConstants.FILLED_VALUE);
		symbolStyleValues.put("outlined", ValueConstants.OUTLINED_VALUE);
		symbolStyleValues.put("both", ValueConstants.BOTH_VALUE);
		
		patternTypeValues = new Hashtable();
		patternTypeValues.put("none", ValueConstants.NONE_VALUE);
		patternTypeValues.put("fslash", ValueConstants.FSLASH_VALUE);
		patternTypeValues.put("bslash", ValueConstants.BSLASH_VALUE);
		patternTypeValues.put("dgrid", ValueConstants.DGRID_VALUE);
		patternTypeValues.put("horizontal", ValueConstants.HORIZONTAL_VALUE);
		patternTypeValues.put("vertical", ValueConstants.VERTICAL_VALUE);
		patternTypeValues.put("grid", ValueConstants.GRID_VALUE);
		patternTypeValues.put("gradientvertical", ValueConstants.GRADIENTVERTICAL_VALUE);
		patternTypeValues.put("gradienthorizontal", ValueConstants.GRADIENTHORIZONTAL_VALUE);
		patternTypeValues.put("gradientfdiag", ValueConstants.GRADIENTFDIAG_VALUE);
		patternTypeValues.put("gradientbdiag", ValueConstants.GRADIENTBDIAG_VALUE);
		patternTypeValues.put("gradientradial", ValueConstants.GRADIENTRADIAL_VALUE);
		patternTypeValues.put("gradientcenterhorizontal", ValueConstants.GRADIENTCENTERHORIZONTAL_VALUE);
		patternTypeValues.put("gradientcentervertical", ValueConstants.GRADIENTCENTERVERTICAL_VALUE);
		patternTypeValues.put("image", ValueConstants.IMAGE_VALUE);
		
		barHighlightsTypeValues = new Hashtable();
		barHighlightsTypeValues.put("none", ValueConstants.NONE_VALUE);
		barHighlightsTypeValues.put("gradientvertical", ValueConstants.GRADIENTVERTICAL_VALUE);
		barHighlightsTypeValues.put("gradienthorizontal", ValueConstants.GRADIENTHORIZONTAL_VALUE);
		barHighlightsTypeValues.put("gradientfdiag", ValueConstants.GRADIENTFDIAG_VALUE);
		barHighlightsTypeValues.put("gradientbdiag", ValueConstants.GRADIENTBDIAG_VALUE);
		barHighlightsTypeValues.put("gradientradial", ValueConstants.GRADIENTRADIAL_VALUE);
		barHighlightsTypeValues.put("gradientcenterhorizontal", ValueConstants.GRADIENTCENTERHORIZONTAL_VALUE);
		barHighlightsTypeValues.put("gradientcentervertical", ValueConstants.GRADIENTCENTERVERTICAL_VALUE);
		
		lineCurveValues = new Hashtable();
		lineCurveValues.put("normal", ValueConstants.NORMAL_VALUE);
		lineCurveValues.put("fit", ValueConstants.FIT_VALUE);
		lineCurveValues.put("both", ValueConstants.BOTH_VALUE);
		
		formatTypeValues = new Hashtable();
		formatTypeValues.put("integer", ValueConstants.INTEGER_VALUE);
		formatTypeValues.put("float", ValueConstants.FLOAT_VALUE);
		formatTypeValues.put("date", ValueConstants.DATE_VALUE);
		formatTypeValues.put("simpledate", ValueConstants.SIMPLEDATE_VALUE);
		formatTypeValues.put("decimal", ValueConstants.DECIMAL_VALUE);
		
		arrowTypeValues = new Hashtable();
		arrowTypeValues.put("fromto", ValueConstants.FROMTO_VALUE);
		arrowTypeValues.put("tofrom", ValueConstants.TOFROM_VALUE);
		arrowTypeValues.put("both", ValueConstants.BOTH_VALUE);
		arrowTypeValues.put("none", ValueConstants.NONE_VALUE);
		arrowTypeValues.put("rectangle", ValueConstants.RECTANGLE_VALUE);
		arrowTypeValues.put("ellipse", ValueConstants.ELLIPSE_VALUE);
		
		arrowShapeValues = new Hashtable();
		arrowShapeValues.put("block", ValueConstants.BLOCK_VALUE);
		arrowShapeValues.put("sharp", ValueConstants.SHARP_VALUE);
		arrowShapeValues.put("line", ValueConstants.LINE_VALUE);
		arrowShapeValues.put("round", ValueConstants.ROUND_VALUE);
		arrowShapeValues.put("none", ValueConstants.NONE_VALUE);
		
		textDecorationStyleValues = new Hashtable();
		textDecorationStyleValues.put("none", ValueConstants.NONE_VALUE);
		textDecorationStyleValues.put("underline", ValueConstants.UNDERLINE_VALUE);
		textDecorationStyleValues.put("overline", ValueConstants.OVERLINE_VALUE);
		textDecorationStyleValues.put("line-through", ValueConstants.LINE_THROUGH_VALUE);
		
		backgroundRepeatValues = new Hashtable();
		backgroundRepeatValues.put("repeat", ValueConstants.REPEAT_VALUE);
		backgroundRepeatValues.put("no-repeat", ValueConstants.NO_REPEAT_VALUE);
		
		backgroundCornerCurveValues = new Hashtable();
		backgroundCornerCurveValues.put("round", ValueConstants.CORNER_CURVE_ROUND_VALUE);
		backgroundCornerCurveValues.put("snip", ValueConstants.CORNER_CURVE_SNIP_VALUE);
		backgroundCornerCurveValues.put("square", ValueConstants.CORNER_CURVE_SQUARE_VALUE);
		
		pieHighlightsTypeValues = new Hashtable();
		pieHighlightsTypeValues.put("none", ValueConstants.NONE_VALUE);
		pieHighlightsTypeValues.put("gradientangled", ValueConstants.GRADIENTANGLED_VALUE);
		pieHighlightsTypeValues.put("gradientvertical", ValueConstants.GRADIENTVERTICAL_VALUE);
		pieHighlightsTypeValues.put("gradienthorizontal", ValueConstants.GRADIENTHORIZONTAL_VALUE);
		pieHighlightsTypeValues.put("gradientfdiag", ValueConstants.GRADIENTFDIAG_VALUE);
		pieHighlightsTypeValues.put("gradientbdiag", ValueConstants.GRADIENTBDIAG_VALUE);
		pieHighlightsTypeValues.put("gradientradial", ValueConstants.GRADIENTRADIAL_VALUE);
		pieHighlightsTypeValues.put("gradientcenterhorizontal", ValueConstants.GRADIENTCENTERHORIZONTAL_VALUE);
		pieHighlightsTypeValues.put("gradientcentervertical", ValueConstants.GRADIENTCENTERVERTICAL_VALUE);
		
		spotlightTypeValues = new Hashtable();
		spotlightTypeValues.put("right", ValueConstants.RIGHT_VALUE);
		spotlightTypeValues.put("left", ValueConstants.LEFT_VALUE);
		spotlightTypeValues.put("top", ValueConstants.TOP_VALUE);
		spotlightTypeValues.put("bottom", ValueConstants.BOTTOM_VALUE);
		spotlightTypeValues.put("center", ValueConstants.CENTER_VALUE);
		spotlightTypeValues.put("topright", ValueConstants.TOPRIGHT_VALUE);
		spotlightTypeValues.put("topleft", ValueConstants.TOPLEFT_VALUE);
		spotlightTypeValues.put("bottomright", ValueConstants.BOTTOMRIGHT_VALUE);
		spotlightTypeValues.put("bottomleft", ValueConstants.BOTTOMLEFT_VALUE);
	}
	
	/**
	 * Scans the entries in order and compares each stored property index with propertyIndex. The
	 * first match is overwritten at its own position x, so the property keeps its place in the
	 * declaration, and the method returns at once; a later duplicate of the same index, if one
	 * exists, is left untouched. With no match the value is appended at the end. Both calls pass
	 * false as the priority flag, so entries written here are never marked important. Example: for
	 * entries [COLOR, FONT_SIZE], writing FONT_SIZE replaces slot 1, while writing LINE_WIDTH adds
	 * slot 2.
	 */
	public static void modifyStyle(StyleDeclaration styles, int propertyIndex, Value propertyValue)
	{
		// Size is read once; this is enough because the loop changes nothing until it writes and
		// returns.
		int size = styles.size();
		for (int x = 0;x < size;x++)
		{
			if (styles.getIndex(x) == propertyIndex)
			{
				styles.put(x, propertyValue, propertyIndex, false);
				return;
			}
		}
		styles.append(propertyValue, propertyIndex, false);
	}
	
	/**
	 * Deletes only the first entry with the given property index and returns right away, so the
	 * shifting of later entries never disturbs the loop. When the property is absent nothing
	 * happens, which is what lets every setter call this on null or -1 input without checking
	 * first.
	 */
	public static void removeFromStyle(StyleDeclaration styles, int propertyIndex)
	{
		int size = styles.size();
		for (int x = 0;x < size;x++)
		{
			if (styles.getIndex(x) == propertyIndex)
			{
				styles.remove(x);
				return;
			}
		}
	}
	
	/**
	 * Wraps a single type in a one-element array so both overloads share one code path.
	 */
	public static void modifyType(StyleDeclaration styles, String type)
	{
		if (type == null)
		{
			// The cast picks the String[] overload; a bare null would match both modifyType
			// overloads and not compile.
			modifyType(styles, (String[])null);
		}
		else
		{
			modifyType(styles, new String[] {type});
		}
	}
	
	/**
	 * A null array removes the TYPE property. Otherwise each non-null name becomes a CSS
	 * identifier in a ListValue. Null entries are skipped, so an empty array or one holding only
	 * nulls still stores an empty list instead of removing the property.
	 */
	public static void modifyType(StyleDeclaration styles, String[] types)
	{
		if (types == null)
		{
			removeFromStyle(styles, StylesConstants.TYPE);
		}
		else
		{
			ListValue value = new ListValue();
			for (int x = 0;x < types.length;x++)
			{
				String type = types[x];
				if (type != null)
				{
					value.append(new StringValue(CSSPrimitiveValue.CSS_IDENT, type));
				}
			}
			modifyStyle(styles, StylesConstants.TYPE, value);
		}
	}
	
	public static void modifyColor(StyleDeclaration styles, Color color)
	{
		modifyColor(styles, StylesConstants.COLOR, color);
	}
	
	/**
	 * A null color removes the property. Otherwise the SWT red, green and blue channels, each 0 to
	 * 255, become plain CSS numbers in an RGBColorValue. Example: a color of (0, 128, 255) is
	 * stored as rgb with numbers 0, 128 and 255.
	 */
	public static void modifyColor(StyleDeclaration styles, int propertyIndex, Color color)
	{
		if (color == null)
		{
			removeFromStyle(styles, propertyIndex);
		}
		else
		{
			modifyStyle(styles, propertyIndex, new RGBColorValue(
				new FloatValue(CSSPrimitiveValue.CSS_NUMBER, color.getRed()), 
				new FloatValue(CSSPrimitiveValue.CSS_NUMBER, color.getGreen()), 
				new FloatValue(CSSPrimitiveValue.CSS_NUMBER, color.getBlue())));
		}
	}
	
	/**
	 * Passes remove as false, so this overload always tries to write a value.
	 */
	public static void modifyWidth(StyleDeclaration styles, int propertyIndex, float width, String units)
	{
		modifyWidth(styles, propertyIndex, width, units, false);
	}
	
	/**
	 * The remove flag wins over the width. A null or blank unit stores a unitless number. "%",
	 * "px" and "pt" are matched ignoring case, but these comparisons do not trim, so " px" matches
	 * none of them. Any other unit, such as "in" or " px", falls through every branch and leaves
	 * the declaration unchanged, keeping whatever value was already stored. Example: (2.5, "PX")
	 * stores 2.5px, while (2.5, null) stores 2.5.
	 */
	public static void modifyWidth(StyleDeclaration styles, int propertyIndex, float width, String units, boolean remove)
	{
		if (remove)
		{
			removeFromStyle(styles, propertyIndex);
		}
		else
		{
			if (units == null || units.trim().length() < 1)
			{
				modifyStyle(styles, propertyIndex, new FloatValue(CSSPrimitiveValue.CSS_NUMBER, width));
			}
			else if (units.equalsIgnoreCase("%"))
			{
				modifyStyle(styles, propertyIndex, new FloatValue(CSSPrimitiveValue.CSS_PERCENTAGE, width));
			}
			else if (units.equalsIgnoreCase("px"))
			{
				modifyStyle(styles, propertyIndex, new FloatValue(CSSPrimitiveValue.CSS_PX, width));
			}
			else if (units.equalsIgnoreCase("pt"))
			{
				modifyStyle(styles, propertyIndex, new FloatValue(CSSPrimitiveValue.CSS_PT, width));
			}
		}
	}
	
	/**
	 * Writes the project's CSSFloatValue rather than Batik's FloatValue. The caller decides
	 * removal; the setters in this class pass value == -1 as remove, which makes -1 the "unset"
	 * sentinel.
	 */
	public static void modifyFloat(StyleDeclaration styles, int propertyIndex, float value, boolean remove)
	{
		if (remove)
		{
			removeFromStyle(styles, propertyIndex);
		}
		else
		{
			modifyStyle(styles, propertyIndex, new CSSFloatValue(CSSPrimitiveValue.CSS_NUMBER, value));
		}
	}
	
	/**
	 * Stores the text as a quoted CSS string (CSS_STRING), not as an identifier; modifyIdentifier
	 * is the identifier form. Null removes the property.
	 */
	public static void modifyString(StyleDeclaration styles, int propertyIndex, String value)
	{
		if (value == null)
		{
			removeFromStyle(styles, propertyIndex);
		}
		else
		{
			modifyStyle(styles, propertyIndex, new StringValue(CSSPrimitiveValue.CSS_STRING, value));
		}
	}
	
	/**
	 * Null, or a value that Util.validateType rejects against validValues, removes the property,
	 * so an unknown keyword clears any earlier setting instead of being ignored. An accepted value
	 * is replaced by the table's shared constant rather than by a value built from the string.
	 * Example: through modifyFontWeight, "bold" stores BOLD_VALUE, while "heavy" is not in
	 * fontWeightValues and removes FONT_WEIGHT.
	 */
	public static void modifyString(
		StyleDeclaration styles, 
		int propertyIndex, 
		String value, 
		Hashtable validValues)
	{
		if (value == null || !Util.validateType(validValues, value))
		{
			removeFromStyle(styles, propertyIndex);
		}
		else
		{
			modifyStyle(styles, propertyIndex, (StringValue)validValues.get(value));
		}
	}
	
	/**
	 * Same as the plain string setter, but the text is written as a bare CSS identifier
	 * (CSS_IDENT) with no keyword check.
	 */
	public static void modifyIdentifier(StyleDeclaration styles, int propertyIndex, String value)
	{
		if (value == null)
		{
			removeFromStyle(styles, propertyIndex);
		}
		else
		{
			modifyStyle(styles, propertyIndex, new StringValue(CSSPrimitiveValue.CSS_IDENT, value));
		}
	}
	
	/**
	 * Validates every element against textDecorationStyleValues whatever index is passed, so only
	 * the four decoration keywords survive, and builds a space-separated list. Null or rejected
	 * elements are dropped. Example: {"underline", "bogus", "overline"} stores UNDERLINE_VALUE and
	 * OVERLINE_VALUE separated by a space. If every element is dropped, an empty list is still
	 * stored. Only a null array removes the property.
	 */
	public static void modifyIdentifiers(StyleDeclaration styles, int index, String[] values)
	{
		if (values == null)
		{
			removeFromStyle(styles, index);
		}
		else
		{
			ListValue value = new ListValue(' ');
			for (int x = 0;x < values.length;x++)
			{
				String val = values[x];
				if (val != null && Util.validateType(textDecorationStyleValues, val))
				{
					value.append((StringValue)textDecorationStyleValues.get(val));
				}
			}
			modifyStyle(styles, index, value);
		}
	}
	
	public static void modifyOpacity(StyleDeclaration styles, int value)
	{
		modifyOpacity(styles, StylesConstants.OPACITY, value);
	}
	
	/**
	 * -1 removes the property; any other int, including values outside a usual opacity range, is
	 * stored as a plain number, so 50 becomes 50.
	 */
	public static void modifyOpacity(StyleDeclaration styles, int propertyIndex, int value)
	{
		modifyFloat(styles, propertyIndex, value, value == -1);
	}
	
	/**
	 * Written as a quoted string, and a null family removes FONT_FAMILY through modifyString.
	 */
	public static void modifyFontFamily(StyleDeclaration styles, String value)
	{
		modifyString(styles, StylesConstants.FONT_FAMILY, value);
	}
	
	/**
	 * -1 removes the property; any other value is stored with the pt unit, so 12 becomes 12pt.
	 */
	public static void modifyFontSize(StyleDeclaration styles, int value)
	{
		if (value == -1)
		{
			removeFromStyle(styles, StylesConstants.FONT_SIZE);
		}
		else
		{
			modifyStyle(styles, StylesConstants.FONT_SIZE, new FloatValue(CSSPrimitiveValue.CSS_PT, (float)value));
		}
	}
	
	/**
	 * Null removes the property. Unlike the table-checked modifyString, an unrecognized non-null
	 * value does not remove it: an empty ListValue is stored and replaces the previous style.
	 * Example: "italic" stores a list holding ITALIC_VALUE, while "slanted" stores an empty list.
	 */
	public static void modifyFontStyle(StyleDeclaration styles, String value)
	{
		if (value == null)
		{
			removeFromStyle(styles, StylesConstants.FONT_STYLE);
			return;
		}
		ListValue ident = new ListValue();
		if (Util.validateType(fontStyleValues, value))
		{
			ident.append((StringValue)fontStyleValues.get(value));
		}
		modifyStyle(styles, StylesConstants.FONT_STYLE, ident);
	}
	
	public static void modifyFontWeight(StyleDeclaration styles, String value)
	{
		// Table-checked, so a weight outside fontWeightValues removes the property.
		modifyString(styles, StylesConstants.FONT_WEIGHT, value, fontWeightValues);
	}
	
	/**
	 * -1 removes the property; any other value is stored in degrees, so 90 becomes 90deg.
	 */
	public static void modifyFontRotation(StyleDeclaration styles, int value)
	{
		if (value == -1)
		{
			removeFromStyle(styles, StylesConstants.FONT_ROTATION);
		}
		else
		{
			modifyStyle(styles, StylesConstants.FONT_ROTATION, new FloatValue(CSSPrimitiveValue.CSS_DEG, (float)value));
		}
	}
	
	/**
	 * A null font clears both FONT_FAMILY and FONT_SIZE. Otherwise only the first FontData entry
	 * is read: its name becomes the family string and its height, which SWT gives in points,
	 * becomes the pt size through modifyFontSize. The two properties are written by separate
	 * calls, each keeping or taking its own position in the declaration.
	 */
	public static void modifyFont(StyleDeclaration styles, Font font)
	{
		if (font == null)
		{
			modifyFontFamily(styles, null);
			modifyFontSize(styles, -1);
		}
		else
		{
			modifyFontFamily(styles, font.getFontData()[0].getName());
			modifyFontSize(styles, font.getFontData()[0].getHeight());
		}
	}
	
	public static void modifyBackgroundColor(StyleDeclaration styles, Color color)
	{
		modifyColor(styles, StylesConstants.BACKGROUND_COLOR, color);
	}
	
	public static void modifyBackgroundOpacity(StyleDeclaration styles, int opacity)
	{
		// The background, border, grid, fill, symbol and corner opacity and width setters all
		// follow this pattern: -1 removes the property, and any other int is stored as a
		// CSSFloatValue number.
		modifyFloat(styles, StylesConstants.BACKGROUND_OPACITY, opacity, opacity == -1);
	}
	
	public static void modifyBackgroundBorderColor(StyleDeclaration styles, Color color)
	{
		modifyColor(styles, StylesConstants.BACKGROUND_BORDER_COLOR, color);
	}
	
	public static void modifyBackgroundBorderType(StyleDeclaration styles, String type)
	{
		// Border type must be one of the borderValues keywords; anything else removes
		// BACKGROUND_BORDER.
		modifyString(styles, StylesConstants.BACKGROUND_BORDER, type, borderValues);
	}
	
	public static void modifyBackgroundBorderOpacity(StyleDeclaration styles, int opacity)
	{
		modifyFloat(styles, StylesConstants.BACKGROUND_BORDER_OPACITY, opacity, opacity == -1);
	}
	
	public static void modifyBackgroundBorderWidth(StyleDeclaration styles, int width)
	{
		modifyFloat(styles, StylesConstants.BACKGROUND_BORDER_WIDTH, width, width == -1);
	}
	
	/**
	 * The path is stored unchanged as a CSS URI value; it is not checked or resolved here. Null
	 * removes the property.
	 */
	public static void modifyBackgroundImage(StyleDeclaration styles, String image)
	{
		if (image == null)
		{
			removeFromStyle(styles, StylesConstants.BACKGROUND_IMAGE);
		}
		else
		{
			modifyStyle(styles, StylesConstants.BACKGROUND_IMAGE, new StringValue(CSSPrimitiveValue.CSS_URI, image));
		}
	}
	
	/**
	 * A null type removes only BACKGROUND_IMAGE_TYPE and leaves the position and repeat entries
	 * that an earlier call may have written. A non-null type rejected by imageValues changes
	 * nothing at all. An accepted type writes three properties in a row: the type itself,
	 * BACKGROUND_POSITION fixed to the "center" constant, and BACKGROUND_REPEAT. Example: "tile"
	 * writes TILE_VALUE, CENTER_VALUE and REPEAT_VALUE, while "center" writes CENTER_VALUE,
	 * CENTER_VALUE and NO_REPEAT_VALUE.
	 */
	public static void modifyBackgroundImageType(StyleDeclaration styles, String type)
	{
		if (type == null)
		{
			removeFromStyle(styles, StylesConstants.BACKGROUND_IMAGE_TYPE);
		}
		else if (Util.validateType(imageValues, type))
		{
			modifyStyle(styles, StylesConstants.BACKGROUND_IMAGE_TYPE, 
				(StringValue)imageValues.get(type));
			modifyStyle(styles, StylesConstants.BACKGROUND_POSITION, 
				(StringValue)imageValues.get("center"));
			// "no-repeat" is chosen only for "center"; "tile" and "size" both get "repeat".
			String repeat = type.equals("center") ? "no-repeat" : "repeat";
			modifyStyle(styles, StylesConstants.BACKGROUND_REPEAT, 
				(StringValue)backgroundRepeatValues.get(repeat));
		}
	}
	
	public static void modifyLineType(StyleDeclaration styles, String type)
	{
		modifyLineType(styles, StylesConstants.LINE_TYPE, type);
	}
	
	/**
	 * Checked against lineValues, which accepts "normal" and "fit" besides the dash styles; any
	 * other keyword removes the property.
	 */
	public static void modifyLineType(StyleDeclaration styles, int propertyIndex, String type)
	{
		modifyString(styles, propertyIndex, type, lineValues);
	}
	
	public static void modifyLineCurveType(StyleDeclaration styles, String value)
	{
		modifyString(styles, StylesConstants.LINE_CURVE_TYPE, value, lineCurveValues);
	}
	
	public static void modifyLineColor(StyleDeclaration styles, Color color)
	{
		modifyLineColor(styles, StylesConstants.LINE_COLOR, color);
	}
	
	/**
	 * Unlike modifyColor, the single color is wrapped in a one-element ListValue before it is
	 * stored. A null color removes the property.
	 */
	public static void modifyLineColor(StyleDeclaration styles, int propertyIndex, Color color)
	{
		if (color == null)
		{
			removeFromStyle(styles, propertyIndex);
		}
		else
		{
			ListValue value = new ListValue();
			value.append(new RGBColorValue(
				new FloatValue(CSSPrimitiveValue.CSS_NUMBER, color.getRed()), 
				new FloatValue(CSSPrimitiveValue.CSS_NUMBER, color.getGreen()), 
				new FloatValue(CSSPrimitiveValue.CSS_NUMBER, color.getBlue())));
			
			modifyStyle(styles, propertyIndex, value);
		}
	}
	
	public static void modifyLineWidth(StyleDeclaration styles, int width)
	{
		modifyLineWidth(styles, StylesConstants.LINE_WIDTH, width);
	}
	
	public static void modifyLineWidth(StyleDeclaration styles, int propertyIndex, int width)
	{
		modifyFloat(styles, propertyIndex, width, width == -1);
	}
	
	public static void modifyLineOpacity(StyleDeclaration styles, int opacity)
	{
		modifyLineOpacity(styles, StylesConstants.LINE_OPACITY, opacity);
	}
	
	public static void modifyLineOpacity(StyleDeclaration styles, int propertyIndex, int opacity)
	{
		modifyFloat(styles, propertyIndex, opacity, opacity == -1);
	}
	
	/**
	 * A null array removes GRID_LINE_WIDTH. The unit code must be listed in widthValues, otherwise
	 * it falls back to CSS_NUMBER; reassigning type changes only the local copy. Every int becomes
	 * a FloatValue in order, with no -1 sentinel. Example: {1, 2} with CSS_PX stores 1px and 2px,
	 * while a code missing from widthValues such as CSS_EM stores the plain numbers 1 and 2. An
	 * empty array stores an empty list.
	 */
	public static void modifyGridLineWidths(StyleDeclaration styles, int[] values, short type)
	{
		if (values == null)
		{
			removeFromStyle(styles, StylesConstants.GRID_LINE_WIDTH);
		}
		else
		{
			if (!Util.validateType(widthValues, new Short(type)))
			{
				type = CSSPrimitiveValue.CSS_NUMBER;
			}
			ListValue value = new ListValue();
			for (int x = 0;x < values.length;x++)
			{
				value.append(new FloatValue(type, values[x]));
			}
			modifyStyle(styles, StylesConstants.GRID_LINE_WIDTH, value);
		}
	}
	
	public static void modifyGridLayoutType(StyleDeclaration styles, String type)
	{
		modifyString(styles, StylesConstants.GRID_LINE_DIRECTION, type, gridLayoutValues);
	}
	
	public static void modifyGridLineType(StyleDeclaration styles, String value)
	{
		modifyString(styles, StylesConstants.GRID_LINE_TYPE, value, gridLineValues);
	}
	
	public static void modifyGridLineColor(StyleDeclaration styles, Color color)
	{
		modifyColor(styles, StylesConstants.GRID_LINE_COLOR, color);
	}
	
	public static void modifyGridLineOpacity(StyleDeclaration styles, int value)
	{
		modifyFloat(styles, StylesConstants.GRID_LINE_OPACITY, value, value == -1);
	}
	
	public static void modifyGridImage(StyleDeclaration styles, String image)
	{
		if (image == null)
		{
			removeFromStyle(styles, StylesConstants.GRID_BACKGROUND_IMAGE);
		}
		else
		{
			modifyStyle(styles, StylesConstants.GRID_BACKGROUND_IMAGE, new StringValue(CSSPrimitiveValue.CSS_URI, image));
		}
	}
	
	/**
	 * Unlike modifyBackgroundImageType, only the type is written; no position or repeat entries
	 * are set. A non-null type rejected by imageValues changes nothing.
	 */
	public static void modifyGridImageType(StyleDeclaration styles, String type)
	{
		if (type == null)
		{
			removeFromStyle(styles, StylesConstants.GRID_BACKGROUND_IMAGE_TYPE);
		}
		else if (Util.validateType(imageValues, type))
		{
			modifyStyle(styles, StylesConstants.GRID_BACKGROUND_IMAGE_TYPE, 
				(StringValue)imageValues.get(type));
		}
	}
	
	public static void modifyGridBorderColor(StyleDeclaration styles, Color color)
	{
		modifyColor(styles, StylesConstants.GRID_BORDER_COLOR, color);
	}
	
	public static void modifyGridBorderOpacity(StyleDeclaration styles, int opacity)
	{
		modifyFloat(styles, StylesConstants.GRID_BORDER_OPACITY, opacity, opacity == -1);
	}
	
	public static void modifyGridBackgroundColor(StyleDeclaration styles, Color color)
	{
		modifyColor(styles, StylesConstants.GRID_BACKGROUND_COLOR, color);
	}
	
	public static void modifyGridBackgroundOpacity(StyleDeclaration styles, int opacity)
	{
		modifyFloat(styles, StylesConstants.GRID_BACKGROUND_OPACITY, opacity, opacity == -1);
	}
	
	public static void modifyLineFillColor(StyleDeclaration styles, Color value)
	{
		modifyColor(styles, StylesConstants.LINE_FILL_COLOR, value);
	}
	
	public static void modifyLineFillOpacity(StyleDeclaration styles, int opacity)
	{
		modifyFloat(styles, StylesConstants.LINE_FILL_OPACITY, opacity, opacity == -1);
	}
	
	public static void modifyColorTableColor(StyleDeclaration styles, Color[] color)
	{
		modifyColors(styles, StylesConstants.COLORTABLE_COLOR, color);
	}
	
	public static void modifyColorTableOpacities(StyleDeclaration styles, int[] opacity)
	{
		modifyOpacities(styles, StylesConstants.COLORTABLE_OPACITY, opacity);
	}
	
	public static void modifyLineSymbolType(StyleDeclaration styles, String symbolType)
	{
		modifyString(styles, StylesConstants.LINE_SYMBOL_TYPE, symbolType, symbolTypeValues);
	}
	
	public static void modifyLineSymbolStyle(StyleDeclaration styles, String symbolStyle)
	{
		modifyString(styles, StylesConstants.LINE_SYMBOL_STYLE, symbolStyle, symbolStyleValues);
	}
	
	public static void modifyLineSymbolSizes(StyleDeclaration styles, int width)
	{
		modifyFloat(styles, StylesConstants.LINE_SYMBOL_SIZE, width, width == -1);
	}
	
	public static void modifyLineSymbolBorderColor(StyleDeclaration styles, Color color)
	{
		modifyColor(styles, StylesConstants.LINE_SYMBOL_BORDER_COLOR, color);
	}
	
	public static void modifyLineSymbolFillColor(StyleDeclaration styles, Color color)
	{
		modifyColor(styles, StylesConstants.LINE_SYMBOL_COLOR, color);
	}
	
	public static void modifyLineSymbolBorderOpacity(StyleDeclaration styles, int opacity)
	{
		modifyFloat(styles, StylesConstants.LINE_SYMBOL_BORDER_OPACITY, opacity, opacity == -1);
	}
	
	public static void modifyLineSymbolFillOpacity(StyleDeclaration styles, int opacity)
	{
		modifyFloat(styles, StylesConstants.LINE_SYMBOL_OPACITY, opacity, opacity == -1);
	}
	
	public static void modifyLineSymbolBorderWidths(StyleDeclaration styles, int width)
	{
		modifyFloat(styles, StylesConstants.LINE_SYMBOL_BORDER_WIDTH, width, width == -1);
	}
	
	/**
	 * Wraps one image into the array form. A null image still reaches the array setter as a null
	 * array and so removes the property.
	 */
	public static void modifyLineSymbolImage(StyleDeclaration styles, String image)
	{
		if (image == null)
		{
			modifyLineSymbolImages(styles, (String[])null);
		}
		else
		{
			modifyLineSymbolImages(styles, new String[] {image});
		}
	}
	
	/**
	 * A null array removes LINE_SYMBOL_IMAGE. Null elements become NONE_VALUE instead of being
	 * dropped, so each image keeps its position in the list. Example: {"a.gif", null, "b.gif"}
	 * stores a URI, none and a URI. modifyPatternImages drops nulls instead.
	 */
	public static void modifyLineSymbolImages(StyleDeclaration styles, String[] images)
	{
		if (images == null)
		{
			removeFromStyle(styles, StylesConstants.LINE_SYMBOL_IMAGE);
		}
		else
		{
			ListValue value = new ListValue();
			for (int x = 0;x < images.length;x++)
			{
				String image = images[x];
				if (image != null)
				{
					value.append(new StringValue(CSSPrimitiveValue.CSS_URI, image));
				}
				else
				{
					value.append(ValueConstants.NONE_VALUE);
				}
			}
			modifyStyle(styles, StylesConstants.LINE_SYMBOL_IMAGE, value);
		}
	}
	
	/**
	 * The highlight, pattern, corner and spotlight list setters all route through modifyIdents
	 * with their own keyword table.
	 */
	public static void modifyPatternTypes(StyleDeclaration styles, String[] types)
	{
		modifyIdents(styles, StylesConstants.PATTERN_TYPE, patternTypeValues, types);
	}
	
	public static void modifyBarHighlightTypes(StyleDeclaration styles, String[] types)
	{
		modifyIdents(styles, StylesConstants.BAR_HIGHLIGHT_TYPE, barHighlightsTypeValues, types);
	}
	
	public static void modifyPieHighlightTypes(StyleDeclaration styles, String[] types)
	{
		modifyIdents(styles, StylesConstants.PIE_HIGHLIGHT_TYPE, pieHighlightsTypeValues, types);
	}
	
	/**
	 * The caller supplies the property index, so the same corner keywords can be written to
	 * whichever corner property is meant.
	 */
	public static void modifyBarHighlightCornerTypes(StyleDeclaration styles, int index, String[] types)
	{
		modifyIdents(styles, index, backgroundCornerCurveValues, types);
	}
	
	public static void modifyPatternForegroundOpacities(StyleDeclaration styles, int[] opacities)
	{
		modifyOpacities(styles, StylesConstants.PATTERN_FG_OPACITY, opacities);
	}
	
	public static void modifyPatternBackgroundOpacities(StyleDeclaration styles, int[] opacities)
	{
		modifyOpacities(styles, StylesConstants.PATTERN_BG_OPACITY, opacities);
	}
	
	public static void modifyPatternForegoundColors(StyleDeclaration styles, Color[] colors)
	{
		modifyColors(styles, StylesConstants.PATTERN_FG_COLOR, colors);
	}
	
	public static void modifyPatternBackgoundColors(StyleDeclaration styles, Color[] colors)
	{
		modifyColors(styles, StylesConstants.PATTERN_BG_COLOR, colors);
	}
	
	/**
	 * A null array removes the property. Null colors are skipped rather than kept as gaps, so
	 * later colors move down: {red, null, blue} stores two entries, with blue second. Each kept
	 * color is stored as 0 to 255 channel numbers.
	 */
	public static void modifyColors(StyleDeclaration styles, int index, Color[] colors)
	{
		if (colors == null)
		{
			removeFromStyle(styles, index);
		}
		else
		{
			ListValue value = new ListValue();
			for (int x = 0;x < colors.length;x++)
			{
				Color color = colors[x];
				if (color != null)
				{
					value.append(new RGBColorValue(
						new FloatValue(CSSPrimitiveValue.CSS_NUMBER, color.getRed()), 
						new FloatValue(CSSPrimitiveValue.CSS_NUMBER, color.getGreen()), 
						new FloatValue(CSSPrimitiveValue.CSS_NUMBER, color.getBlue())));
				}
			}
			modifyStyle(styles, index, value);
		}
	}
	
	/**
	 * There is no -1 sentinel per element: every int, including -1, is stored as a number. Only a
	 * null array removes the property.
	 */
	public static void modifyOpacities(StyleDeclaration styles, int index, int[] opacities)
	{
		if (opacities == null)
		{
			removeFromStyle(styles, index);
		}
		else
		{
			ListValue value = new ListValue();
			for (int x = 0;x < opacities.length;x++)
			{
				value.append(new FloatValue(CSSPrimitiveValue.CSS_NUMBER, opacities[x]));
			}
			modifyStyle(styles, index, value);
		}
	}
	
	/**
	 * Same list shape as modifyOpacities, but the elements are CSSFloatValue numbers taken from
	 * the float array.
	 */
	public static void modifyFloats(StyleDeclaration styles, int index, float[] floats)
	{
		if (floats == null)
		{
			removeFromStyle(styles, index);
		}
		else
		{
			ListValue value = new ListValue();
			for (int x = 0;x < floats.length;x++)
			{
				value.append(new CSSFloatValue(CSSPrimitiveValue.CSS_NUMBER, floats[x]));
			}
			modifyStyle(styles, index, value);
		}
	}
	
	/**
	 * A null array removes the property. Each element is kept only if it is non-null and
	 * Util.validateType accepts it for the given table, and it is then replaced by the table's
	 * constant. Rejected elements are dropped silently, which shifts later entries. Example: with
	 * patternTypeValues, {"grid", "bogus", "image"} stores GRID_VALUE and IMAGE_VALUE. If nothing
	 * survives, an empty list is stored.
	 */
	public static void modifyIdents(StyleDeclaration styles, int index, 
		Hashtable table, String[] idents)
	{
		if (idents == null)
		{
			removeFromStyle(styles, index);
		}
		else
		{
			ListValue value = new ListValue();
			for (int x = 0;x < idents.length;x++)
			{
				String ident = idents[x];
				if (ident != null && Util.validateType(table, ident))
				{
					value.append((StringValue)table.get(ident));
				}
			}
			modifyStyle(styles, index, value);
		}
	}
	
	public static void modifySpotlightType(StyleDeclaration styles, int index, String[] values)
	{
		modifyIdents(styles, index, spotlightTypeValues, values);
	}
	
	/**
	 * Null elements are dropped, not replaced by NONE_VALUE as in modifyLineSymbolImages, so the
	 * positions of later images shift.
	 */
	public static void modifyPatternImages(StyleDeclaration styles, String[] images)
	{
		if (images == null)
		{
			removeFromStyle(styles, StylesConstants.PATTERN_IMAGE);
		}
		else
		{
			ListValue value = new ListValue();
			for (int x = 0;x < images.length;x++)
			{
				String image = images[x];
				if (image != null)
				{
					value.append(new StringValue(CSSPrimitiveValue.CSS_URI, image));
				}
			}
			modifyStyle(styles, StylesConstants.PATTERN_IMAGE, value);
		}
	}
	
	public static void modifyFormatType(StyleDeclaration styles, String type)
	{
		modifyString(styles, StylesConstants.FORMAT_TYPE, type, formatTypeValues);
	}
	
	/**
	 * A free-form pattern stored as a quoted string with no keyword check; null removes it.
	 */
	public static void modifyFormatPattern(StyleDeclaration styles, String pattern)
	{
		modifyString(styles, StylesConstants.FORMAT_PATTERN, pattern);
	}
	
	public static void modifyDateIncrement(StyleDeclaration styles, String value)
	{
		modifyString(styles, StylesConstants.DATE_INCREMENT, value);
	}
	
	public static void modifyArrowShape(StyleDeclaration styles, String shape)
	{
		modifyString(styles, StylesConstants.ARROW_SHAPE, shape, arrowShapeValues);
	}
	
	public static void modifyArrowType(StyleDeclaration styles, String type)
	{
		modifyString(styles, StylesConstants.ARROW_TYPE, type, arrowTypeValues);
	}
	
	/**
	 * The property index comes last here, after the keyword; any keyword outside
	 * backgroundCornerCurveValues removes the property at that index.
	 */
	public static void modifyCornerCurveType(StyleDeclaration styles, String type, int index)
	{
		modifyString(styles, index, type, backgroundCornerCurveValues);
	}
	
	public static void modifyOverhangCornerColor(StyleDeclaration styles, Color color)
	{
		modifyColor(styles, StylesConstants.REGION_CORNER_COLOR, color);
	}
	
	public static void modifyOverhangCornerOpacity(StyleDeclaration styles, int opacity)
	{
		modifyFloat(styles, StylesConstants.REGION_CORNER_OPACITY, opacity, opacity == -1);
	}
	
	/**
	 * false removes EXTEND_VALUE instead of writing an off value, so the property is either absent
	 * or on; true stores ON_VALUE.
	 */
	public static void modifyExtend(StyleDeclaration styles, boolean value)
	{
		if (!value)
		{
			removeFromStyle(styles, StylesConstants.EXTEND_VALUE);
		}
		else
		{
			modifyStyle(styles, StylesConstants.EXTEND_VALUE, 
				value ? ValueConstants.ON_VALUE : ValueConstants.OFF_VALUE);
		}
	}
	
	/**
	 * Declared here with its own static block. Static initializers run in source order during
	 * class initialization, so this table is filled before any method can use it.
	 */
	private static Hashtable dwellAnimationStyleValues = null;
	static
	{
		dwellAnimationStyleValues = new Hashtable();
		dwellAnimationStyleValues.put("none", ValueConstants.NONE_VALUE);
		dwellAnimationStyleValues.put("highlight", ValueConstants.HIGHLIGHT_VALUE);
	}
	/**
	 * The caller picks the property index; "none" and "highlight" are accepted, and anything else,
	 * or null, removes the property.
	 */
	public static void modifyDwellAnimationStyle(StyleDeclaration styles, int index, String value)
	{
		modifyString(styles, index, value, dwellAnimationStyleValues);
	}
}
