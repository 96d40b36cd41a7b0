package branorel.pro.charts.heatmap;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * Grid of rows by columns for heatmap blocks. -1 in either field means unset.
 */
public class NFHeatmapGridBlockLayout extends NFBaseClass implements NFCDLGenerator {

/**
 * -1 is the unset marker. getCDL writes an empty field for it, and setNumRows maps any value of 0
 * or less to it.
 */
public static final int DEFAULT_NUM_ROWS = -1;
public static final int DEFAULT_NUM_COLUMNS = -1;

public static final int MAX_ROWS = 50;
public static final int MAX_COLUMNS = 50;



private int numRows = DEFAULT_NUM_ROWS;
private int numColumns = DEFAULT_NUM_COLUMNS;


/**
 * Default constructor
 */
public NFHeatmapGridBlockLayout() { }


/**
 * Constructor.
 *
 * @param numRows number of rows
 * @param numColumns number of columns
 */
public NFHeatmapGridBlockLayout(int numRows, int numColumns) {
setNumRows(numRows);
setNumColumns(numColumns);
}


/**
 * Return the number of rows used to layout the heatmap blocks (cells).
 *
 * @return number of rows
 */
public int getNumRows() {
return numRows;
}


/**
 * Set the number of rows used to layout the heatmap blocks (cells).
 * Values above MAX_ROWS are clamped to MAX_ROWS; values of 0 or less become -1.
 * (default=-1)
 *
 * @param rows number of rows
 */
public void setNumRows(int rows) {
if (rows > MAX_ROWS) rows = MAX_ROWS;
else if (rows <= 0) rows = DEFAULT_NUM_ROWS;
numRows = rows;
setModified(true);
}


/**
 * Return the number of columns used to layout the heatmap blocks (cells).
 *
 * @return number of columns
 */
public int getNumColumns() {
return numColumns;
}


/**
 * Set the number of columns used to layout the heatmap blocks (cells).
 * Values above MAX_COLUMNS are clamped to MAX_COLUMNS; values of 0 or less become -1.
 * (default=-1)
 *
 * @param columns number of columns
 */
public void setNumColumns(int columns) {
if (columns > MAX_COLUMNS) columns = MAX_COLUMNS;
else if (columns <= 0) columns = DEFAULT_NUM_COLUMNS;
numColumns = columns;
setModified(true);
} 


//******************************************************************************************
//** Implementation of NFCDLGenerator 
//******************************************************************************************

@Override
public String getCDL() {
StringBuffer sb = new StringBuffer();
getCDL(sb, true);
return sb.toString();
}


public void getCDL(StringBuffer sb, boolean includeBrackets) {
if (includeBrackets) sb.append("(");

// An unset count leaves its field empty, but the comma is always written so columns stay second.
// Rows 4 with columns unset gives "(4,)", and both unset gives "(,)".
if (getNumRows() != DEFAULT_NUM_ROWS) sb.append(getNumRows() + "");
sb.append(",");
if (getNumColumns() != DEFAULT_NUM_COLUMNS) sb.append(getNumColumns() + "");

if (includeBrackets) sb.append(")");
}


@Override
public String toString() {
return getCDL();
}


/**
 * Set the properties of the heatmap grid block using the given command description language (CDL)
 * String, minus any leading or trailing border characters (ex. for the string ' attrib1
 * \"some text\" values1 ... valueN', just pass the 'strAttrs' String portion (ex. 'strAttrs'='
 * attrib1 \"some text\" value1 ... valueN')).  To change a subset of the
 * possible attributes, pass fewer values in the String (just up to the last attribute you
 * want to set).
 *
 * @param strAttrs the command description string for the heatmap grid block (in CDL)
 */
@Override
public void setCDL(String strAttrs) {
if (strAttrs == null) return;

setCDL(NFProUtil.getAttributeArray(strAttrs), 0);
}

 
/**
 * Set the properties of the heatmap grid block using the given command description language 
 * String portion of the attribute array (starting at element number 'pos' in the array).
 * To change a subset of the possible attributes, pass fewer values in the String (just
 * up to the last attribute you want to set).
 * <br>
 * Returns the position (within the 'strAttrs' array) immediately following the command 
 * description for the layout.  Value is '-1' if an error occurred
 *
 * @param strAttrs array of attributes (obtained by calling NFProUtil.getAttributeArray(String)
 *		on the command description string used to set this object)
 * @param pos the position in the 'strAttrs' array from which to start getting this object's
 *		command description
 *
 * @return position immediately following the stylable element command description
 */
public int setCDL(String strAttrs[], int pos) {
try {

if (strAttrs.length > pos && notANull(strAttrs[pos])) {
// A non-numeric token is silently ignored and the old value is kept. Parsed values still go
// through the clamp, so "60" becomes 50 and "0" becomes -1.
try { setNumRows(Integer.parseInt(strAttrs[pos])); } catch (Exception exc) {}
}
// pos advances even when the rows slot is missing, so the columns slot keeps its position.
pos++;

if (strAttrs.length > pos && notANull(strAttrs[pos])) {
try { setNumColumns(Integer.parseInt(strAttrs[pos])); } catch (Exception exc) {}
}

} catch (Exception exc) {
// Reached for failures outside the per-field catches, such as a null array. Returns -1.
NFDebug.exception("setCDL ", exc);
return -1;
}

// pos points at the columns slot here, so this returns the slot after it. Starting at 0 returns 2.
return pos + 1;
}


} // NFHeatmapGridBlockLayout
