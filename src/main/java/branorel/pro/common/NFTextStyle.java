package branorel.pro.common;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;
import branorel.util.NFUtil;

/**
 * This class encapsulates the text styling attributes of a NFLabel
 */
public class NFTextStyle extends NFBaseClass implements NFCDLGenerator {
   /**
    * Sentinel for an unset metric, returned by the getters when no value was given. getCDL omits
    * any metric equal to Integer.MAX_VALUE, so setting that value explicitly is written out the
    * same as never setting it.
    */
   public static final int NO_ASCENT = Integer.MAX_VALUE;
   public static final int NO_DESCENT = Integer.MAX_VALUE;
   public static final int NO_LEADING = Integer.MAX_VALUE;
   public static final int NO_MAXLINEADVANCE = Integer.MAX_VALUE;
   /**
    * Written inside the quoted font string in getCDL as keyword=value, e.g. " ascent=9".
    */
   protected static final String ASCENT_KEYWORD = "ascent";
   protected static final String DESCENT_KEYWORD = "descent";
   protected static final String LEADING_KEYWORD = "leading";
   protected static final String MAXLINEADVANCE_KEYWORD = "maxlineadvance";
   /**
    * Decorations are bit flags and may be combined: UNDERLINE_DECORATION | LINETHROUGH_DECORATION
    * is 5, and getCDL tests each bit separately.
    */
   public static final int NO_DECORATION = 0;
   public static final int UNDERLINE_DECORATION = 1;
   public static final int OVERLINE_DECORATION = 2;
   public static final int LINETHROUGH_DECORATION = 4;
   protected static final String UNDERLINE_DECORATION_KEYWORD = "underline";
   protected static final String OVERLINE_DECORATION_KEYWORD = "overline";
   protected static final String LINETHROUGH_DECORATION_KEYWORD = "linethrough";
   /**
    * NFTitle reuses these three values and adds TOP = 2 and BOTTOM = 3 in one shared map, so all
    * five must stay distinct.
    */
   public static final int LEFT = 1;
   public static final int RIGHT = 0;
   public static final int CENTER = 4;
   private static Hashtable alignmentMap = null;

   static {
      // Maps names to codes for parsing and codes to names for writing; the key types differ, so
      // one table serves both.
      alignmentMap = new Hashtable();
      alignmentMap.put("LEFT", new Integer(LEFT));
      alignmentMap.put("RIGHT", new Integer(RIGHT));
      alignmentMap.put("CENTER", new Integer(CENTER));
      alignmentMap.put(new Integer(LEFT), "LEFT");
      alignmentMap.put(new Integer(RIGHT), "RIGHT");
      alignmentMap.put(new Integer(CENTER), "CENTER");
   }

   /**
    * specifies the color for this text
    */
   private Color color = null;
   /**
    * font for the text
    */
   private Font font = null;
   /**
    * rotation of the text in degrees
    */
   private Integer angle = null;
   /**
    * alignment: used in case of multiple lines or alignment with NFRegion, specifies how to align lines of text: left, right or center
    */
   private Integer alignment = null;
   /**
    * decoration: none, underline, linethrough, overline
    */
   private Integer decoration = null;
   /**
    * ascent (MaximumTextAscent): this value will be used for computing the ascent (use this to align centrally/vertically)
    */
   private Integer ascent = null;
   /**
    * descent (MaximumTextDescent): this value will be used for computing the descent (use this to align centrally/vertically)
    */
   private Integer descent = null;
   /**
    * leading (MaximumTextLeading): use this to override leading between lines
    */
   private Integer leading = null;
   /**
    * maxLineAdvance (MaximumAdvance): use this to override advance between lines
    */
   private Integer maxLineAdvance = null;

   /**
    * Construct an empty text style object
    */
   public NFTextStyle() {}

   /**
    * Create style using the given property values
    *
    * @param textColor the text color value
    * @param textFont  text Font
    */
   public NFTextStyle(java.awt.Color textColor, java.awt.Font textFont) {
      // Goes through the setters so the object is marked modified.
      setColor(textColor);
      setFont(textFont);
   }

   /**
    * Create style using the given property values
    *
    * @param textColor  text color value
    * @param textFont   text font
    * @param textAngle  text rotation angle in degrees
    * @param alignment  text alignment
    */
   public NFTextStyle(java.awt.Color textColor, java.awt.Font textFont, int textAngle, int alignment) {
      setColor(textColor);
      setFont(textFont);
      setAngle(textAngle);
      setAlignment(alignment);
   }

   /**
    * Create style using the given property values
    *
    * @param textColor  text color value
    * @param textFont   text font
    * @param textAngle  text rotation angle in degrees
    * @param textAlignment text alignment
    * @param decoration text decoration value
    */
   public NFTextStyle(java.awt.Color textColor, java.awt.Font textFont, int textAngle, int textAlignment, int decoration) {
      setColor(textColor);
      setFont(textFont);
      setAngle(textAngle);
      setAlignment(textAlignment);
      setDecoration(decoration);
   }

   /**
    * Get the text color
    *
    * @return text color
    * @see #setColor
    * @see NetChartConstants#BLACK
    * @see NetChartConstants#BLUE
    * @see NetChartConstants#CHROME
    * @see NetChartConstants#CYAN
    * @see NetChartConstants#DARKBLUE
    * @see NetChartConstants#DARKGRAY
    * @see NetChartConstants#GRAY
    * @see NetChartConstants#GREEN
    * @see NetChartConstants#LIGHTGRAY
    * @see NetChartConstants#ORANGE
    * @see NetChartConstants#PINK
    * @see NetChartConstants#RED
    * @see NetChartConstants#TURQUOISE
    * @see NetChartConstants#WHITE
    * @see NetChartConstants#YELLOW
    * @see NFColor
    */
   public Color getColor() {
      return color;
   }

   /**
    * Sets the color of the text
    * <p/>
    * <b>CDL Parameter: <font COLOR=blue>NONE</font></b>
    *
    * @param color    text color
    * @see #getColor
    * @see NetChartConstants#BLACK
    * @see NetChartConstants#BLUE
    * @see NetChartConstants#CHROME
    * @see NetChartConstants#CYAN
    * @see NetChartConstants#DARKBLUE
    * @see NetChartConstants#DARKGRAY
    * @see NetChartConstants#GRAY
    * @see NetChartConstants#GREEN
    * @see NetChartConstants#LIGHTGRAY
    * @see NetChartConstants#ORANGE
    * @see NetChartConstants#PINK
    * @see NetChartConstants#RED
    * @see NetChartConstants#TURQUOISE
    * @see NetChartConstants#WHITE
    * @see NetChartConstants#YELLOW
    * @see NFColor
    */
   public void setColor(Color color) {
      this.color = color;
      modified = true;
   }

   /**
    * Get the text font
    *
    * @return text font
    * @see #setFont
    */
   public Font getFont() {
      return font;
   }

   /**
    * Sets text font
    * <p/>
    * <b>CDL Parameter: <font COLOR=blue>NONE</font></b>
    *
    * @param font text font
    * @see #getFont
    */
   public void setFont(Font font) {
      this.font = font;
      modified = true;
   }

   /**
    * Get the text rotation angle
    *
    * @return text angle in degrees
    * @see #setAngle
    */
   public int getAngle() {
      if (angle == null)
         return 0;
      else
         return angle.intValue();
   }

   /**
    * Set the angle of the text
    * <p/>
    * <b>CDL Parameter: <font COLOR=blue>NONE</font></b>
    *
    * @param angle in degrees
    * @see #getAngle
    */
   public void setAngle(int angle) {
      // Out-of-range angles are only warned about; 360 or -90 is still stored and used.
      if (angle < 0 || angle > 359)
         NFDebug.warning("NFTextStyle.setAngle: Value " + angle + " not between 0 and 359 ");
      this.angle = new Integer(angle);
      modified = true;
   }

   /**
    * Set the properties for this object based on a CDL string
    * <p/>
    * <b>CDL Parameter: <font COLOR=blue>NONE</font></b>
    *
    * @param value cdl string
    */
   public void setCDL(String value) {
      if (value == null) return;
      setCDL(NFProUtil.getAttributeArray(value), 0);
   }

   /**
    * Set the properties for this object based on a CDL string
    *
    * @param values the array of CDL string attributes to be parsed
    * @param index  the position within the array of CDL values
    */
   public void setCDL(String values[], int index) {
      try {
         int position = index;
         // Positional fields: color, font name, font size, angle, alignment.
         if (values.length > position && notANull(values[position])) {
            setColor(NFColor.get(values[position]));
         }
         position++;
         // Font name and size must both be present; if either is missing neither is applied, and
         // position still skips both slots.
         if (values.length > (position + 1) && notANull(values[position]) && notANull(values[position + 1])) {
            // The style words getCDL appends to the name (" Italic", " Plain") and the decoration
            // and metric keywords travel in this quoted string. Element 0 is the font name, 1 the
            // decoration as a Number, 2 an int array of ascent, descent, leading and max line
            // advance.
            Object o[] = branorel.graphics.NFLabel.extractFontDecorationAndMetrics(NFProUtil.trimQuotes(values[position]));
            // BOLD is passed as the base style; getCDL writes " Plain" only for fonts that are not
            // bold.
            setFont(NFUtil.getFont((String) o[0],
               Font.BOLD,
               Integer.parseInt(values[position + 1])));
            // Decoration and all four metrics are set together with the font, replacing any
            // earlier values.
            setDecoration(((Number) o[1]).intValue());
            setAscent(((int[]) o[2])[0]);
            setDescent(((int[]) o[2])[1]);
            setLeading(((int[]) o[2])[2]);
            setMaxLineAdvance(((int[]) o[2])[3]);
         }
         position += 2;
         if (values.length > position && notANull(values[position])) {
            setAngle(Integer.parseInt(values[position]));
         }
         position++;
         if (values.length > position && notANull(values[position])) {
            Integer value = (Integer) alignmentMap.get(values[position]);
            if (value != null) setAlignment(value.intValue());
         }
      } catch (Exception e) {
         // Fields parsed before the failure stay applied; unlike NFSymbol there is no return value
         // to report it. A null array also ends here.
         NFDebug.exception("setCDL ", e);
      }
   }

   /**
    * Get the CDL string for this object
    *
    * @return CDL string for this object
    */
   public String getCDL() {
      StringBuffer buffer = new StringBuffer();
      getCDL(buffer, true);
      return buffer.toString();
   }

   /**
    * Convert to String
    *
    * @return the CDL string for this text style object
    */
   public String toString() {
      return getCDL();
   }

   /**
    * Get the cdl string representation of this object
    *
    * @param buffer the cdl string to be computed
    * @param parens True indicates enclose attributes in parenthesis
    */
   public void getCDL(StringBuffer buffer, boolean parens) {
      getCDL(buffer, parens, false);
   }

   /**
    * Same as getCDL, but if data missing and trailingcommas==true still put in enough ",".
    *
    * @param buffer
    * @param parens
    * @param trailingCommas
    */
   public void getCDL(StringBuffer buffer, boolean parens, boolean trailingCommas) {
      // Output layout: color, "font words", size, angle, alignment. Unset fields leave empty slots
      // between commas.
      if (parens) buffer.append("(");
      if (getColor() != null) buffer.append(NFColor.toString(getColor()));
      // Neither font, decoration, angle nor alignment is set: with parens only the color is
      // written; without parens three commas fill the font, size and angle slots, plus one more
      // when trailingCommas asks for the alignment slot.
      if (font == null && decoration == null && angle == null && alignment == null) {
         if (parens)
            buffer.append(")");
         else {
            buffer.append(",,,");
            if (trailingCommas) buffer.append(",");
         }
         return;
      }
      buffer.append(",");
      // Empty font-name and size slots. Only angle 90 set gives "(,,,90)".
      if (font == null && decoration == null)
         buffer.append(",,");
      else {
         // Example: bold "Serif" size 12 with underline and ascent 9 writes "\"Serif underline
         // ascent=9\",12," after the color slot.
         buffer.append("\"");
         String fontName = (font == null) ? null : font.getName();
         // output the font name
         if (fontName != null)
            buffer.append(fontName);
         // output the italic style if needed and not already in fontName
         if ((font != null) && (font.isItalic() && fontName.toLowerCase().trim().indexOf("italic") == -1))
            buffer.append(" Italic");
         // output the plain style if needed and not already in fontName
         if ((font != null) && !font.isBold() && fontName.toLowerCase().trim().indexOf("plain") == -1)
            buffer.append(" Plain");
         // output the decoration
         int decoration = getDecoration();
         if ((decoration & UNDERLINE_DECORATION) != 0) {
            buffer.append(" ");
            buffer.append(UNDERLINE_DECORATION_KEYWORD);
         }
         if ((decoration & OVERLINE_DECORATION) != 0) {
            buffer.append(" ");
            buffer.append(OVERLINE_DECORATION_KEYWORD);
         }
         if ((decoration & LINETHROUGH_DECORATION) != 0) {
            buffer.append(" ");
            buffer.append(LINETHROUGH_DECORATION_KEYWORD);
         }
         // output font metrics
         int theAscent = getAscent();
         // Only metrics that differ from the Integer.MAX_VALUE sentinel are written.
         if (theAscent != Integer.MAX_VALUE) {
            buffer.append(" ");
            buffer.append(ASCENT_KEYWORD);
            buffer.append("=");
            buffer.append(theAscent);
         }
         int theDescent = getDescent();
         if (theDescent != Integer.MAX_VALUE) {
            buffer.append(" ");
            buffer.append(DESCENT_KEYWORD);
            buffer.append("=");
            buffer.append(theDescent);
         }
         int theLeading = getLeading();
         if (theLeading != Integer.MAX_VALUE) {
            buffer.append(" ");
            buffer.append(LEADING_KEYWORD);
            buffer.append("=");
            buffer.append(theLeading);
         }
         int theMaxLineAdvance = getMaxLineAdvance();
         if (theMaxLineAdvance != Integer.MAX_VALUE) {
            buffer.append(" ");
            buffer.append(MAXLINEADVANCE_KEYWORD);
            buffer.append("=");
            buffer.append(theMaxLineAdvance);
         }

         buffer.append("\",");
         // The size carries its own trailing comma, which separates it from the angle slot.
         buffer.append((font == null) ? "," : (String.valueOf(font.getSize()) + ","));
      }
      // Written whenever set, including 0.
      if (angle != null) buffer.append(getAngle());
      // Separator before the alignment slot; trailingCommas forces it even with no alignment.
      if (alignment != null || trailingCommas) buffer.append(",");
      if (alignment != null) buffer.append(alignmentMap.get(alignment));
      if (parens) buffer.append(")");
   }

   /**
    * Set the text alignment for components within the text
    * <p/>
    * <b>CDL Parameter: <font COLOR=blue>NONE</font></b>
    *
    * @param alignment the new alignment value
    * @see #LEFT
    * @see #RIGHT
    * @see #CENTER
    */
   public void setAlignment(int alignment) {
      NFProUtil.verifyConstant(alignmentMap, alignment, "Label Alignment ");
      this.alignment = new Integer(alignment);
      modified = true;
   }

   /**
    * Get text alignment
    *
    * @return int
    * @see #setAlignment
    * @see #LEFT
    * @see #RIGHT
    * @see #CENTER
    */
   public int getAlignment() {
      if (alignment == null)
         return CENTER;
      else
         return alignment.intValue();
   }

   /**
    * Set text decoration
    * <p/>
    * <b>CDL Parameters: <font COLOR=blue>NONE</font></b>
    * <p/>
    * <b>Parameters: </b>
    * <p/>
    *
    * @param decoration a bitwise or of the decoration parameters defined as constants in this class
    */
   public void setDecoration(int decoration) {
      // Not checked against the flag constants; any int is stored.
      this.decoration = new Integer(decoration);
      modified = true;
   }

   /**
    * Get the text decoration value
    *
    * @return decoration a bitwise or of the decoration parameters defined as constants in this class
    */
   public int getDecoration() {
      if (decoration == null)
         return NO_DECORATION;
      return decoration.intValue();
   }

   /**
    * set the ascent absolute value
    *
    * @param ascent the text ascent
    */
   public void setAscent(int ascent) {
      this.ascent = new Integer(ascent);
      modified = true;
   }

   /**
    * get the ascent absolute value
    *
    * @return int
    */
   public int getAscent() {
      if (ascent == null)
         return NO_ASCENT;
      return ascent.intValue();
   }

   /**
    * set the descent absolute value
    *
    * @param descent the text descent
    */
   public void setDescent(int descent) {
      this.descent = new Integer(descent);
      modified = true;
   }

   /**
    * get the descent absolute value
    *
    * @return int
    */
   public int getDescent() {
      if (descent == null)
         return NO_DESCENT;
      return descent.intValue();
   }

   /**
    * set the leading absolute value
    *
    * @param leading the text leading
    */
   public void setLeading(int leading) {
      this.leading = new Integer(leading);
      modified = true;
   }

   /**
    * get the leading absolute value
    *
    * @return int
    */
   public int getLeading() {
      if (leading == null)
         return NO_LEADING;
      return leading.intValue();
   }

   /**
    * Set max line advance value
    *
    * @param maxLineAdvance the text max line advance value
    */
   public void setMaxLineAdvance(int maxLineAdvance) {
      this.maxLineAdvance = new Integer(maxLineAdvance);
      modified = true;
   }

   /**
    * get the maxLineAdvance absolute value
    *
    * @return Integer.MAX_VALUE or the user-defined value
    */
   public int getMaxLineAdvance() {
      if (maxLineAdvance == null)
         return NO_MAXLINEADVANCE;
      return maxLineAdvance.intValue();
   }
}
