package branorel.pro.charts.heatmap;

import java.awt.Color;
import java.awt.Font;

import branorel.graphics.NFLabel;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;
import branorel.util.NFUtil;

/**
 * Holds the on/off state, color and font for heatmap cell text. Each field may be null, which
 * means it was never set.
 */
public class NFHeatmapCellTextStyle extends NFBaseClass implements NFCDLGenerator {

private Boolean state = null;
private Color color = null;
private Font font = null;


/**
 * Default constructor
 */
public NFHeatmapCellTextStyle() {}


/**
 * Constructor.
 *
 * @param state on/off toggle state
 */
public NFHeatmapCellTextStyle(boolean state) {
setState(state);
}


/**
 * Constructor.
 *
 * @param state on/off toggle state
 * @param c color
 * @param f font
 */
public NFHeatmapCellTextStyle(boolean state, Color c, Font f) {
setState(state);
setColor(c);
setFont(f);
}


/**
 * Return the state (on/off) of the heatmap cell text.
 * @return on/off state of the cell text
 */
public boolean getState() {
// A null state means setState was never called, so the text counts as on.
if (state == null) return true;
return state.booleanValue();
}


/**
 * Set the state (on/off) of the heatmap cell text.
 * (default=on)
 *
 * @param s on/off state of the cell text
 */
public void setState(boolean s) {
state = new Boolean(s);
// The state is mirrored as "ON"/"OFF" data on the style object. setCDL(Object) reads that data
// back to rebuild the state.
NFProUtil.setStyleObjectData(this, (s? "ON" : "OFF"));
setModified(true);
}


/**
 * Return the color of the heatmap cell text.
 *
 * @return cell text color
 */
public Color getColor() {
return color;
}


/**
 * Set the color of the text in the heatmap cell.
 *
 * @param cl cell text color
 */
public void setColor(Color cl) {
color = cl;
setModified(true);
}


/**
 * Return the font of the heatmap cell text.
 *
 * @return cell text font
 */
public Font getFont() {
return font;
}


/**
 * Set the font of the text in the heatmap cell.
 *
 * @param f cell text font
 */
public void setFont(Font f) {
font = f;
setModified(true);
} 


//******************************************************************************************
//** Implementation of NFCDLGenerator 
//******************************************************************************************

public void setCDL(Object userObject) {

if (userObject != null) {
// A String is parsed as CDL rather than stored as a user object.
if (userObject instanceof String)
setCDL((String) userObject);
else {
NFProUtil.setStyleObject(this, userObject);
String dat = (String) NFProUtil.getStyleObjectData(this);
// Any data other than "OFF" (ignoring case) turns the text on. Null data makes the state unset
// again, so getState returns true.
state = (dat == null ? null : new Boolean(!dat.equalsIgnoreCase("OFF")));
setModified(true);
}
}
}


/**
 * Set the properties of the style using the given command description language (CDL)
 * String, minus any leading or trailing border characters (ex. for the string ' attrib1
 * \"some text\" values1 ... valueN', just pass the 'strAttrs' String portion (ex. 'strAttrs'='
 * attrib1 \"some text\" value1 ... valueN')).  To change a subset of the
 * possible attributes, pass fewer values in the String (just up to the last attribute you
 * want to set).
 *
 * @param strAttrs the properties describing the heatmap cell style (in CDL)
 */
@Override
public void setCDL(String strAttrs) {
if (strAttrs == null) return;

setCDL(NFProUtil.getAttributeArray(strAttrs), 0);
}

 
/**
 * Set the properties of the style using the given command description language 
 * String portion of the attribute array (starting at element number 'pos' in the array).
 * To change a subset of the possible attributes, pass fewer values in the String (just
 * up to the last attribute you want to set).
 * <br>
 * Returns the position (within the 'strAttrs' array) immediately following the command 
 * description for the style.  Value is '-1' if an error occurred
 *
 * @param strAttrs array of attributes (obtained by calling NFProUtil.getAttributeArray(String)
 *		on the command description string used to set the stylable element)
 * @param pos the position in the 'strAttrs' array from which to start stylable element
 *		command description
 *
 * @return position immediately following the stylable element command description
 */
public int setCDL(String strAttrs[], int pos) {
try {


// Only "OFF" (quotes trimmed, case ignored) turns the text off. Any other non-null token turns it
// on.
if (strAttrs.length > pos && notANull(strAttrs[pos])) {
if (NFProUtil.trimQuotes(strAttrs[pos]).equalsIgnoreCase("OFF"))
setState(false);
else setState(true);
}
// pos advances even when a slot is missing or null, so later fields keep their positions.
pos++;

if (strAttrs.length > pos && notANull(strAttrs[pos])) 
setColor(NFColor.get(strAttrs[pos]));
pos++;

// The font needs both a name and a size. If either is missing, the current font is kept. A
// non-numeric size throws and the method returns -1.
if (strAttrs.length > pos+1 && notANull(strAttrs[pos]) && notANull(strAttrs[pos+1])) {
setFont(NFUtil.getFont((String) NFLabel.extractFontDecorationAndMetrics(
NFProUtil.trimQuotes(strAttrs[pos]))[0], 0, Integer.parseInt(strAttrs[pos+1])));
}

} catch (Exception exc) {
// Fields applied before the failure stay set.
NFDebug.exception("setCDL ", exc);
return -1;
}

// The font uses two slots, name and size. Starting at 0 gives state 0, color 1, name 2, size 3,
// and the method returns 4.
return pos + 2;
}


@Override
public String getCDL() {
StringBuffer sb = new StringBuffer();
getCDL(sb, true);
return sb.toString();
}


@Override
public String toString() {
return getCDL();
}


public void getCDL(StringBuffer sb, boolean includeBrackets) {


// look to see if user object can provide a cdl string
String userObjectCDL = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
// A CDL string from the user object replaces the whole output, brackets included.
if (userObjectCDL != null) {
sb.append(userObjectCDL);
return;
}

if (includeBrackets) sb.append("(");

// state
if (getState()) sb.append("ON");
else sb.append("OFF");
sb.append(",");

// color
if (getColor() != null) sb.append(NFColor.toString(getColor()));
sb.append(",");

// font
if (getFont() == null) sb.append(",");
else {
// A null font writes an extra comma, so the field count stays fixed. With everything unset the
// output is "(ON,,,)".
sb.append("\"");
String fontName = font.getName();
sb.append(fontName);
// Suffixes are added only when the name does not already contain them. A non-bold, non-italic
// Dialog 12 font writes "\"Dialog Plain\",12".
if (font.isItalic() && fontName.toLowerCase().trim().indexOf("italic") == -1)
sb.append(" Italic");
if (!font.isBold() && fontName.toLowerCase().trim().indexOf("plain") ==  -1)
sb.append(" Plain");
sb.append("\",");
sb.append(String.valueOf(font.getSize()));
} 

if (includeBrackets) sb.append(")");
}


}
