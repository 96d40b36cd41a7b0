package branorel.pro.common;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
 * Groups a label, a background region and an active label under one CDL parameter name.
 * getCDLVector writes them as up to three keys: the name, the name plus "Box" and the name plus
 * "ActiveLabel"; initializeFromHashtable reads the same keys. External alignment and background
 * extension ride on the label value as its seventh and eighth fields.
 */
public class NFTitle extends NFBaseClass {
   /**
    * Alignment constant: LEFT
    * @see #setLabelAlignment
    */
   public static final int LEFT = NFTextStyle.LEFT;
   /**
    * Alignment constant: RIGHT
    * @see #setLabelAlignment
    */
   public static final int RIGHT = NFTextStyle.RIGHT;
   /**
    * Alignment constant: CENTER
    * @see #setLabelAlignment
    */
   public static final int CENTER = NFTextStyle.CENTER;
   /**
    * Alignment constant: TOP
    * @see #setExternalAlignment
    */
   public static final int TOP = 2;
   /**
    * Alignment constant: BOTTOM
    * @see #setExternalAlignment
    */
   public static final int BOTTOM = 3;
   /**
    * LEFT, RIGHT and CENTER reuse the NFTextStyle codes 1, 0 and 4; TOP and BOTTOM (2 and 3)
    * differ from them, so this one table stays one-to-one in both directions.
    */
   private static Hashtable alignmentMap = null;
   static {
      alignmentMap = new Hashtable();
      alignmentMap.put("LEFT", new Integer(LEFT));
      alignmentMap.put("RIGHT", new Integer(RIGHT));
      alignmentMap.put("CENTER", new Integer(CENTER));
      alignmentMap.put("TOP", new Integer(TOP));
      alignmentMap.put("BOTTOM", new Integer(BOTTOM));
      alignmentMap.put(new Integer(LEFT), "LEFT");
      alignmentMap.put(new Integer(RIGHT), "RIGHT");
      alignmentMap.put(new Integer(CENTER), "CENTER");
      alignmentMap.put(new Integer(TOP), "TOP");
      alignmentMap.put(new Integer(BOTTOM), "BOTTOM");
   }
   private Hashtable valueTable = null;
   private String parameterName = null;
   private NFActiveLabel activeLabel = null;
   private NFLabel label = null;
   private NFRegion region = null;
   //Store external alignment BOTTOM or TOP (Only use with CHART type to axis labels)
   private Integer externalAlignment = null;
   /**
    * These flags are raised only by the setters and never cleared; getCDLVector writes the extra
    * label fields only when one is raised, whatever modified says.
    */
   private boolean externalAlignmentSet = false;
   //Does this background expand to the axis limits of in the case of
   //chart orientation the width of component.
   private Boolean backgroundExtension = null;
   private boolean backgroundExtensionSet = false;
/**
 * NFTitle constructor comment.
 */
public NFTitle() {
   super();	
}
/**
 * NFTitle convenience constructor
 */
public NFTitle(NFLabel _label, NFRegion _region) {
   // Null arguments are replaced by empty objects inside the setters.
   setLabel( _label);
   setRegion(_region);
   setModified(true);	
}
/**
 * NFTitle constructor
 * @param props
 * @param baseText
 */
public NFTitle(Hashtable props, String baseText) {
   super();
   valueTable = props;
   // parameterName must be assigned before initializeFromHashtable, which builds its lookup keys
   // from it.
   parameterName = baseText;
   initializeFromHashtable(valueTable);  
}
/**
 * Clone method
 * @return Object
 * @exception java.lang.CloneNotSupportedException The exception description.
 */
public Object clone() throws java.lang.CloneNotSupportedException {
   // Label, region and active label are replaced by their own clones; the setters mark each clone
   // modified, so the copy writes them out in getCDLVector.
   NFTitle theClone = (NFTitle)super.clone();
   if (label != null)
      theClone.setLabel((NFLabel)label.clone());
   if (region != null)
      theClone.setRegion((NFRegion)region.clone());
   if (activeLabel != null)
      theClone.setActiveLabel((NFActiveLabel)activeLabel.clone());
   return theClone;
}
/**
 * Set the text (convenience) method, does the same thing as setText on NFLabel
 * @param newText java.lang.String
 */
public void setText(String newText) {
   // Creates the label on first use; the getters below return defaults instead of creating one.
   if (label == null)
      label = new NFLabel();
   label.setText(newText);
}
/**
 * Get the text (convenience) method, does the same thing as getText on NFLabel
 */
public String getText() {
   if (label == null)
      return null;
   return label.getText();
}
/**
 * Set the Font (convenience) method, does the same thing as setFont on NFLabel
 * @param newFont java.awt.Font
 */
public void setFont(Font newFont) {
   if (label == null)
      label = new NFLabel();
   label.setFont(newFont);
}
/**
 * Get the Font (convenience) method, does the same thing as getFont on NFLabel
 * @return java.awt.Font
 */
public Font getFont() {
   if (label == null)
      return null;
   return label.getFont();
}
/**
 * Set the TextAngle (convenience) method, does the same thing as setAngle on NFLabel
 * @param newAngle int
 * @see #getTextAngle
 */
public void setTextAngle(int newAngle) {
   if (label == null)
      label = new NFLabel();
   label.setAngle(newAngle);
}
/**
 * Get the TextAngle (convenience) method, does the same thing as getAngle on NFLabel
 * @return int
 * @see #setTextAngle
 */
public int getTextAngle() {
   if (label == null)
      return 0;
   return label.getAngle();
}
/**
 * Set the TextColor (convenience) method, does the same thing as setColor on NFLabel
 * @param newColor java.awt.Color
 * @see #getTextColor
 */
public void setTextColor(Color newColor) {
   if (label == null)
      label = new NFLabel();
   label.setColor(newColor);
}
/**
 * Get the TextColor (convenience) method, does the same thing as getColor on NFLabel
 * @return java.awt.Color
 * @see #setTextColor
 */
public Color getTextColor() {
   if (label == null)
      return null;
   return label.getColor();
}
/**
 * Set the TextDecoration (convenience) method, does the same thing as setDecoration on NFLabel
 * @param decor int
 * @see #getTextDecoration
 */
public void setTextDecoration(int decor) {
   if (label == null)
      label = new NFLabel();
   label.setDecoration(decor);
}
/**
 * Get the TextDecoration (convenience) method, does the same thing as getDecoration on NFLabel
 * @return int
 * @see #setTextDecoration
 */
public int getTextDecoration() {
   if (label == null)
      return NFTextStyle.NO_DECORATION;
   return label.getDecoration();
}
/**
 * Set the FillColor (convenience) method, does the same thing as setFillColor on NFRegion
 * @param newColor java.awt.Color
 * @see #getFillColor
 */
public void setFillColor(Color newColor) {
   if (region == null)
      region = new  NFRegion();
   region.setFillColor(newColor);
}
/**
 * Get the FillColor (convenience) method, does the same thing as getFillColor on NFRegion
 * @return java.awt.Color
 * @see #setFillColor
 */
public Color getFillColor() {
   if (region == null)
      return null;
   return region.getFillColor();
}
/**
 * Set the NFActiveLabel
 * @param newLabel
 */
public void setActiveLabel(NFActiveLabel newLabel) {
   // Null becomes a fresh NFActiveLabel, and it is always marked modified, so getCDLVector writes
   // its key even when it holds nothing.
   activeLabel = newLabel;
   if (activeLabel == null)
      activeLabel = new NFActiveLabel();	
   activeLabel.setModified(true);   
}
/**
 * Get the NFActiveLabel
 * @return the NFActiveLabel
 */
public NFActiveLabel getActiveLabel() {
   return activeLabel;
}
/**
 * Set the NFLabel
 * @param newLabel
 */
public void setLabel(NFLabel newLabel) {
   label = newLabel;
   if (label == null)
      label = new  NFLabel();	  
   label.setModified(true);
}
/**
 * Get the NFLabel
 * @return the NFLabel
 */
public NFLabel getLabel() {
   return label;
}
/**
 * Set the NFRegion
 * @param _region
 */
public void setRegion(NFRegion _region) {
   region = _region;
   if (region == null)
      region = new  NFRegion();	
   region.setModified(true);   
}
/**
 * Get the NFRegion
 * @return the NFRegion
 */
public NFRegion getRegion() {
   return region;
}
/**
 * Placing these methods at the highest level to keep things straight
 *
 * This method converts the parameters that can be changed during runtime into KeyValue pairs
 * for the NPA.  This will help keep the code cleaner looking in the interface.  It also allows you to
 * send parameters to the server that are not all from the same base parameter name.
 * @param vector java.util.Vector
 */
public Vector getCDLVector(Vector vector, String prefix, String postfix) {
   if (vector == null)
      vector = new Vector();
   try {
      String labelCDL = null;
      boolean usingLabelStyle = false;
      StringBuffer crufty = null;
      // An unmodified label contributes no CDL; labelCDL stays null.
      if (label != null && label.modified) {
         labelCDL = label.getCDL();
         usingLabelStyle = (NFProUtil.getStyleObject(label) != null);
      }
      // A label driven by a style object skips the extra fields and is written as its CDL alone.
      if (usingLabelStyle == false && (
         (externalAlignment != null && externalAlignmentSet) ||
         (backgroundExtension != null && backgroundExtensionSet))) {
         // Worked example: a label CDL splitting into five fields a..e, with BOTTOM and extension
         // on, gives "(a,b,c,d,e,,BOTTOM,ON)", putting BOTTOM at index 6 and ON at index 7. With
         // no label CDL the result is "(,,,,,,BOTTOM)".
         String theStringArray[] = NFProUtil.getAttributeArray(labelCDL);
         int ii = 0;
         int count = 0;
         crufty = new StringBuffer();
         crufty.append("(");
         if (theStringArray != null) {
            for (ii = 0; ii < theStringArray.length; ii++) {
               crufty.append(theStringArray[ii]);
               crufty.append(",");
               count++;
            }
         }
         // pad the label attributes to six fields before the external alignment
         for (ii = 0; ii < 6 - count; ii++) {
            crufty.append(",");
         }
         if (externalAlignment != null)
            crufty.append(alignmentMap.get(externalAlignment));
         // Without an external alignment the seventh field is left empty and ON/OFF still lands in
         // the eighth: "(,,,,,,,ON)".
         if (backgroundExtension != null) {
            crufty.append(",");
            crufty.append(backgroundExtension.booleanValue() ? "ON" : "OFF");
         }
         crufty.append(")");
      } else if (labelCDL != null) {
         crufty = new StringBuffer();
         crufty.append(labelCDL);
      }

      if (crufty != null)
         vector.addElement(new branorel.util.NFKeyValue(prefix + parameterName + postfix, crufty.toString()));
      // Region and active label are written under their own keys, and only when modified.
      if (region != null && region.modified)
         vector.addElement(
            new branorel.util.NFKeyValue(prefix + parameterName + "Box" + postfix, region.getCDL()));
      if (activeLabel != null && activeLabel.modified)
         vector.addElement(
            new branorel.util.NFKeyValue(prefix + parameterName + "ActiveLabel" + postfix, activeLabel.getCDL()));
   } catch (Exception e) {
      // Pairs added before the failure stay in the vector, which is still returned.
      NFDebug.exception("getCDLVector failed:", e);
   }
   return vector;
}
/**
 * Default the prefix and postfix to ""
 * @return Vector
 * @param vector java.util.Vector
 */
public Vector getCDLVector(Vector vector) {
   return getCDLVector(vector, "", "");
}
/**
 * No vector in, return new Vector
 * @return Vector
 */
public Vector getCDLVector() {
   return getCDLVector(null);
}

/**
 *
 * This method initializes the main variables from a Hashtable.  This can be embraced and extended as needed
 *
 * @param props java.util.Hashtable
 */
protected void initializeFromHashtable(Hashtable props) {
   if (props == null)
      return;
   // Keys match those getCDLVector writes. The label value may be any object; only a String is
   // split for the extra fields.
   Object o = props.get(parameterName);
   Object bo = props.get(parameterName + "Box");
   // The active label value must be a String.
   String activeLabelString = (String)props.get(parameterName + "ActiveLabel");
   if (o != null) {
      label = new NFLabel();
      label.setCDL(o);
      if (o instanceof String) {
         String theStringArray[] = NFProUtil.getAttributeArray((String)o);
         // Indexes 6 and 7 match the padding in getCDLVector. An unknown alignment name is
         // ignored.
         if (theStringArray.length > 6) {
            Integer asInt = (Integer)alignmentMap.get(theStringArray[6]);
            if (asInt != null)
               setExternalAlignment(asInt.intValue());
         }
         if (theStringArray.length > 7) {
            // Only "ON", in any case and with quotes trimmed, turns extension on; any other value
            // sets it off, and either way marks it as set.
            String bgExt = NFProUtil.trimQuotes(theStringArray[7]);
            setBackgroundExtension("ON".equalsIgnoreCase(bgExt));
         }
      }
   }
   if (bo != null) {
      region = new NFRegion();
      region.setCDL(bo);
   }
   if (activeLabelString != null) {
      activeLabel = new NFActiveLabel();
      activeLabel.setCDL(activeLabelString);
   }
}
/**
 * Set the CDL parameter name
 * @param newName java.lang.String
 */
public void setCDLParameterName(String newName) {
   parameterName = newName;
}
/**
 * Do you use an alignment based upon the external component (left or right)
 * or from the NFLabel (Left, Center, Right)
 * @param align Sets externalAlignment. For Axis Labels only (if the label is below the AxisProperties)
 *
 */
public void setExternalAlignment(int align) {
   NFProUtil.verifyConstant(alignmentMap, align,
      "Title External Alignment ");
   externalAlignment = new Integer(align);
   externalAlignmentSet = true;
}
/**
 * Set the background extension mode.  For this background (Region) does it extend to the
 * Axis limits of the widget.
 * @param bool
 */
public void setBackgroundExtension(boolean bool) {
   // Only the Set flag is raised; modified is left alone, and getCDLVector looks at the flag.
   backgroundExtension = new Boolean(bool);
   backgroundExtensionSet = true;
}
/**
 * Get the External Alignment. - The NFLabel will handle values of Left, Center, Right
 * @return int [LEFT, RIGHT, CENTER, TOP, BOTTOM]
 */
public int getExternalAlignment() {
   if (externalAlignment == null)
      return CENTER;
   return externalAlignment.intValue();
}
/**
 * Is the background extended to the limits of the widget.  Used if NFTitle
 * is used as the backgrounds for Axis Labes
 * @return boolean
 */
public boolean getBackgroundExtension() {
   if (backgroundExtension == null)
      return false;
   return backgroundExtension.booleanValue();
}
/**
 * Convenience method, go straight to NFLabel's setAlignment().
 * @param alignment the NFTitle Alignment with in text
 */
public void setLabelAlignment(int alignment) {
   // Without a label the value is dropped; unlike the other text setters this one does not create
   // a label.
   if (label != null)
      label.setAlignment(alignment);
   modified = true;
}
/**
 * Convenience method.  Returns NFLabel's alignment, or CENTER without a label
 */
public int getLabelAlignment() {
   if (label != null)
      return label.getAlignment();
   return CENTER;
}
/**
 * NFTitle Parameter Name (ie. NFXYAxis1Ruler1) this is the parameter name for NFProperty
 * @param newParam java.lang.String
 */
public void setParameterName(String newParam) {
   parameterName = newParam;
}
/**
 * Set the text ascent absolute value of the title label
 *
 * @param ascent the title's label text ascent
 */
public void setTextAscent(int ascent) {
   if (label == null)
      label = new NFLabel();
   label.setAscent(ascent);
}
/**
 * get the text ascent absolute value of the title label
 *
 * @return int
 */
public int getTextAscent() {
   // Integer.MAX_VALUE is the same unset sentinel as NFTextStyle.NO_ASCENT; the other metric
   // getters below follow the same rule.
   if (label == null)
      return Integer.MAX_VALUE;
   return label.getAscent();
}
/**
 * Set the text descent absolute value of the title label
 *
 * @param descent the title's label text descent
 */
public void setTextDescent(int descent) {
   if (label == null)
      label = new NFLabel();
   label.setDescent(descent);
}
/**
 * get the text descent absolute value of the title's label
 *
 * @return int
 */
public int getTextDescent() {
   if (label == null)
      return Integer.MAX_VALUE;
   return label.getDescent();
}
/**
 * Set the text leading absolute value of the title's label
 *
 * @param leading the title's label text leading
 */
public void setTextLeading(int leading) {
   if (label == null)
      label = new NFLabel();
   label.setLeading(leading);
}
/**
 * get the text leading absolute value of the title's label
 *
 * @return Integer.MAX_VALUE or the user-defined value
 */
public int getTextLeading() {
   if (label == null)
      return Integer.MAX_VALUE;
   return label.getLeading();
}
/**
 * Set the maxLineAdvance value of the title's label
 *
 * @param maxLineAdvance the maxline advance value of the title's label
 */
public void setTextMaxLineAdvance(int maxLineAdvance) {
   if (label == null)
      label = new NFLabel();
   label.setMaxLineAdvance(maxLineAdvance);
}
/**
 * get the maxLineAdvance absolute value of the title's label
 * @return int
 */
public int getTextMaxLineAdvance() {
   if (label == null)
      return Integer.MAX_VALUE;
   return label.getMaxLineAdvance();
}
}
