package branorel.pro.common;

import java.util.Hashtable;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * Base for data point symbols. Type, size and style are held as nullable Integers: null means
 * never set, the getters then supply defaults (NONE, 10, FILLED) and getCDL leaves that field
 * empty.
 */
public abstract class NFSymbol extends NFBaseClass implements NFCDLGenerator {
   /**
    * mapping of datapoint symbol type to integer constants
    */
   public static Hashtable typeMap = null;
   /**
    * mapping of datapoint symbol style to integer constants
    */
   public static Hashtable styleMap = null;
   /**
    * datapoint symbol type: NONE
    */
   public static final int NONE = 0;
   /**
    * datapoint symbol type: CIRCLE
    */
   public static final int CIRCLE = 1;
   /**
    * datapoint symbol type: SQUARE
    */
   public static final int SQUARE = 2;
   /**
    * datapoint symbol type: DIAMOND
    */
   public static final int DIAMOND = 3;
   /**
    * datapoint symbol type: TRIANGLEUP
    */
   public static final int TRIANGLEUP = 4;
   /**
    * datapoint symbol type: TRIANGLEDOWN
    */
   public static final int TRIANGLEDOWN = 5;
   /**
    * datapoint symbol type: CROSS
    */
   public static final int CROSS = 6;
   /**
    * datapoint symbol type: VRECTANGLE
    */
   public static final int VRECTANGLE = 7;
   /**
    * datapoint symbol type: HRECTANGLE
    */
   public static final int HRECTANGLE = 8;
   /**
    * datapoint symbol type: TARGET
    */
   public static final int TARGET = 16;
   /**
    * datapoint symbol style: FILLED
    */
   public static final int FILLED = 2;
   /**
    * datapoint symbol style: OUTLINED
    */
   public static final int OUTLINED = 1;
   /**
    * datapoint symbol style: BOTH
    */
   public static final int BOTH = 3;
   static {
      // One table maps both ways: names to Integer codes for parsing CDL, and codes back to names
      // for writing it. String and Integer keys never collide, so both directions can share it.
      typeMap = new Hashtable();
      typeMap.put("NONE", new Integer(NONE));
      typeMap.put("CIRCLE", new Integer(CIRCLE));
      typeMap.put("SQUARE", new Integer(SQUARE));
      typeMap.put("DIAMOND", new Integer(DIAMOND));
      typeMap.put("TRIANGLEUP", new Integer(TRIANGLEUP));
      typeMap.put("TRIANGLEDOWN", new Integer(TRIANGLEDOWN));
      typeMap.put("CROSS", new Integer(CROSS));
      typeMap.put("VRECTANGLE", new Integer(VRECTANGLE));
      typeMap.put("HRECTANGLE", new Integer(HRECTANGLE));
      typeMap.put("TARGET", new Integer(TARGET));
      typeMap.put(new Integer(NONE), "NONE");
      typeMap.put(new Integer(CIRCLE), "CIRCLE");
      typeMap.put(new Integer(SQUARE), "SQUARE");
      typeMap.put(new Integer(DIAMOND), "DIAMOND");
      typeMap.put(new Integer(TRIANGLEUP), "TRIANGLEUP");
      typeMap.put(new Integer(TRIANGLEDOWN), "TRIANGLEDOWN");
      typeMap.put(new Integer(CROSS), "CROSS");
      typeMap.put(new Integer(VRECTANGLE), "VRECTANGLE");
      typeMap.put(new Integer(HRECTANGLE), "HRECTANGLE");
      typeMap.put(new Integer(TARGET), "TARGET");
      // Only three styles; BOTH (3) equals OUTLINED | FILLED (1 | 2). There is no NONE entry in
      // this table.
      styleMap = new Hashtable();
      styleMap.put("OUTLINED", new Integer(OUTLINED));
      styleMap.put("FILLED", new Integer(FILLED));
      styleMap.put("BOTH", new Integer(BOTH));
      styleMap.put(new Integer(OUTLINED), "OUTLINED");
      styleMap.put(new Integer(FILLED), "FILLED");
      styleMap.put(new Integer(BOTH), "BOTH");
   }
   private Integer type = null;
   private Integer size = null;
   private Integer style = null;

   /**
    * Construct a symbol with given type, size and style values
    *
    * @param type  symbol type constant
    * @param size  symbol size value
    * @param style symbol style constant
    */
   public NFSymbol(int type, int size, int style) {
      // Values are stored as given here, without the table check that setType and setStyle make.
      // Marks the symbol modified, unlike the empty constructor.
      this.type = new Integer(type);
      this.size = new Integer(size);
      this.style = new Integer(style);
      modified = true;
   }

   public NFSymbol() {}

   /**
    * Set symbol style
    * <p/>
    * <b>CDL Parameter: <font COLOR=blue>NONE</font></b>
    *
    * @param style
    * @see #getStyle
    * @see #OUTLINED
    * @see #FILLED
    * @see #BOTH
    */
   public void setStyle(int style) {
      NFProUtil.verifyConstant(styleMap, style, "Symbol style ");
      this.style = new Integer(style);
      modified = true;
   }

   /**
    * Get style
    *
    * @return the style
    * @see #setStyle
    */
   public int getStyle() {
      if (style == null)
         return FILLED;
      else
         return style.intValue();
   }

   /**
    * Set symbol type
    * <p/>
    * <b>CDL Parameter: <font COLOR=blue>NONE</font></b>
    *
    * @param type
    * @see #getType
    * @see #CIRCLE
    * @see #SQUARE
    * @see #DIAMOND
    * @see #TRIANGLEUP
    * @see #TRIANGLEDOWN
    * @see #CROSS
    * @see #VRECTANGLE
    * @see #HRECTANGLE
    * @see #TARGET
    */
   public void setType(int type) {
      NFProUtil.verifyConstant(typeMap, type, "Symbol type");
      this.type = new Integer(type);
      modified = true;
   }

   /**
    * Get symbol type
    *
    * @return symbol type
    * @see #setType
    */
   public int getType() {
      if (type == null)
         return NONE;
      else
         return type.intValue();
   }

   /**
    * Set symbol size
    * <p/>
    * <b>CDL Parameter: <font COLOR=blue>NONE</font></b>
    *
    * @param size
    * @see #getSize
    */
   public void setSize(int size) {
      this.size = new Integer(size);
      modified = true;
   }

   /**
    * Get symbol size
    *
    * @return symbol size
    * @see #setSize
    */
   public int getSize() {
      if (size == null)
         return 10;
      else
         return size.intValue();
   }

   /**
    * Convert to String
    *
    * @return the CDL string for this symbol
    */
   public String toString() {
      return getCDL();
   }

   /**
    * Get CDL string for this object, with outer parenthesis
    *
    * @return the CDL string for this symbol
    */
   public String getCDL() {
      StringBuffer buffer = new StringBuffer();
      getCDL(buffer, true);
      return buffer.toString();
   }

   /**
    * Get CDL for symbol object
    * <p/>
    * <b>CDL Parameters: <font COLOR=blue>NONE</font></b>
    * <p/>
    * <b>Parameters: </b>
    * <p/>
    *
    * @param buffer a StringBuffer for adding CDL string
    * @param parens if true, add surrounding parenthesis
    * @return CDL string
    */
   public String getCDL(StringBuffer buffer, boolean parens) {
      // return properties if user set the style object
      String cdl = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
      // A style object set through setCDL(Object) takes precedence; its CDL is appended as is and
      // parens is ignored on this path.
      if (cdl != null) {
         buffer.append(cdl);
         // Returns the whole buffer, including anything the caller had already put in it.
         return buffer.toString();
      }
      // otherwise construct cdl from the default properties
      if (parens) buffer.append("(");
      // Commas are always written so each field keeps its position even when unset: only size 12
      // set gives "(,12,)"; CIRCLE, 8, OUTLINED gives "(CIRCLE,8,OUTLINED)".
      if (type != null) buffer.append((String) typeMap.get(new Integer(getType())));
      buffer.append(",");
      if (size != null) buffer.append(getSize() + "");
      buffer.append(",");
      if (style != null) buffer.append((String) styleMap.get(new Integer(getStyle())));
      if (parens) buffer.append(")");
      return buffer.toString();
   }

   /**
    * Parse CDL string to set properties
    * <p/>
    * <b>CDL Parameter: <font COLOR=blue>NONE</font></b>
    *
    * @param value the CDL string value for this symbol
    */
   public void setCDL(String value) {
      if (value == null)
         return;
      setCDL(NFProUtil.getAttributeArray(value), 0);
   }

   /**
    * Parse the CDL attribute array to set properties
    *
    * @param values the array of CDL string attributes to be parsed
    * @param index  the position within the array of CDL values
    * @return the new index
    */
   public int setCDL(String values[], int index) {
      try {
         if (values != null) {
            int position = index;
            // Fields are positional: type, size, style. Missing or null-marked entries are
            // skipped, and names not found in the maps are ignored without error.
            if (values.length > position && notANull(values[position])) {
               Integer value = (Integer) typeMap.get(values[position]);
               if (value != null) setType(value.intValue());
            }
            position++;
            if (values.length > position && notANull(values[position])) {
               // A non-numeric size throws here; the type already applied stays set and the style
               // is not read.
               setSize(Integer.parseInt(values[position]));
            }
            position++;
            if (values.length > position && notANull(values[position])) {
               Integer value = (Integer) styleMap.get(values[position]);
               if (value != null) setStyle(value.intValue());
            }
            position++;
            return position;
         }
      } catch (Exception e) {
         NFDebug.exception("NFSymbol.setCDL: ", e);
         // -1 tells the caller parsing failed, in place of the next index.
         return -1;
      }
      // With a null array nothing is read, but the index still advances past the three symbol
      // fields.
      return (index + 3);
   }

   /**
    * Set the properties for this style from the provided object
    *
    * @param object the object that defines the style for this object.  The object
    *               can be a cdl string or a object of any type with supported properties (labellistener,dataset,...)
    */
   public void setCDL(Object object) {
      if (object == null)
         return;
      // Strings are parsed as CDL; any other object becomes the style object that getCDL then
      // emits in place of these fields.
      if (object instanceof String) {
         setCDL((String) object);
      } else {
         NFProUtil.setStyleObject(this, object);
         modified = true;
      }
   }
}
