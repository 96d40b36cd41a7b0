package branorel.pro.charts.multipie;

import java.util.Hashtable;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/** Represents the layout of the pies in a multiple pie chart object.
 * @see NFBaseClass
 * @see NFCDLGenerator
 * @see NFMultiPiechart
 */
public class NFPieLayout
	extends
	NFBaseClass
	implements
	NFCDLGenerator
{

/** The direction the pies are to be  laid out
 */
private int layoutDirection = DEFAULT_LAYOUT_DIRECTION;

/** The number of rows to layout the pies in.
 */
private int numRows = DEFAULT_NUM_ROWS;

/** The number of columns to layout the pies in.
 */
private int numColumns = DEFAULT_NUM_COLUMNS;

/** Mapping of Text to Integer Locations for Pie Layout Direction */
public static Hashtable layoutDirectionMap = null;

/** The horizontal configuration for the layout
 */
public static final int HORIZONTAL = 2;

/** The vertical configuration for the layout
 */
public static final int VERTICAL = 1;

/** The default layout direction
 */
public static final int DEFAULT_LAYOUT_DIRECTION = -1;

/** The default number of rows
 */
public static final int DEFAULT_NUM_ROWS = -1;

/** The default number of columns
 */
public static final int DEFAULT_NUM_COLUMNS = -1;

/** Static Initialize Method */
static {
	// Set up the layout directions hashtables
	layoutDirectionMap = new Hashtable();
	// This is a two-way table used by verifyConstant, getCDL and setCDL. Keep the Integer keys
	// equal to HORIZONTAL and VERTICAL.
	layoutDirectionMap.put("HORIZONTAL", new Integer(HORIZONTAL));
	layoutDirectionMap.put("VERTICAL", new Integer(VERTICAL));
	layoutDirectionMap.put(new Integer(HORIZONTAL), "HORIZONTAL");
	layoutDirectionMap.put(new Integer(VERTICAL), "VERTICAL");
}

/** Constructs a pie layout instance 
 */
public NFPieLayout() {
	super();
}

/** Construct a pie layout instance
 * @param layoutDirectionValue direction the pies are to be  laid out
 */
public NFPieLayout(int layoutDirectionValue){
	super();
	setLayoutDirection(layoutDirectionValue);
}

/** Construct a pie layout instance
 * @param numRowsValue number of rows the pies are to be  laid out in
 * @param numColumnsValue number of columns the pies are to be  laid out in
 */
public NFPieLayout(int numRowsValue, int numColumnsValue){
	super();
	setNumRows(numRowsValue);
	setNumColumns(numColumnsValue);
}

/** Construct a pie layout instance
 * @param layoutDirectionValue direction the pies are to be  laid out
 * @param numRowsValue number of rows the pies are to be  laid out in
 * @param numColumnsValue number of columns the pies are to be  laid out in
 */
public NFPieLayout(int layoutDirectionValue, int numRowsValue, int numColumnsValue){
	super();
	setLayoutDirection(layoutDirectionValue);
	setNumRows(numRowsValue);
	setNumColumns(numColumnsValue);
}

/** Get layout direction
 * @return layout direction
 */
public int getLayoutDirection() {
	return layoutDirection;
}

/** Set layout direction
 * @param layoutDirectionValue direction the pies are to be  laid out
 */
public void setLayoutDirection(int layoutDirectionValue) {
	// -1 means unset and skips verification. Any other value is checked against
	// layoutDirectionMap.
	if (layoutDirectionValue != DEFAULT_LAYOUT_DIRECTION) {
		NFProUtil.verifyConstant(layoutDirectionMap, layoutDirectionValue, "Layout Direction");
	}
	layoutDirection = layoutDirectionValue;
	setModified(true);
}

/** Get number of rows
 * @return number of rows
 */
public int getNumRows() {
	return numRows;
}

/** Set number of rows
 * @param numRowsValue number of rows the pies are to be  laid out in
 */
public void setNumRows(int numRowsValue) {
	// Zero or negative rows collapse to -1, which means unset, and are omitted from the CDL.
	if (numRowsValue <= 0) {
		numRowsValue = DEFAULT_NUM_ROWS;
	}
	numRows = numRowsValue;
	setModified(true);
}

/** Get number of columns
 * @return number of columns
 */
public int getNumColumns() {
	return numColumns;
}

/** Set number of columns
 * @param numColumnsValue number of columns the pies are to be  laid out in
 */
public void setNumColumns(int numColumnsValue) {
	// Zero or negative columns collapse to -1, which means unset, and are omitted from the CDL.
	if (numColumnsValue <= 0) {
		numColumnsValue = DEFAULT_NUM_COLUMNS;
	}
	numColumns = numColumnsValue;
	setModified(true);
}

/** Gets the pie layout definition
 * @return pie layout definition
 */
public String getCDL() {
	StringBuffer s = new StringBuffer();

	getCDL(s, true);

	return s.toString();
}

/** Gets the pie layout definition
 * @param buffer StringBuffer to use
 * @param parentheses whether or not to use parentheses
 */
public void getCDL(StringBuffer buffer, boolean parentheses) {
	// The output is positional: direction, rows, columns. Both commas are always written so that
	// setCDL reads each field at a fixed position. For example, HORIZONTAL with 2 rows and unset
	// columns gives "(HORIZONTAL,2,)", and all fields unset give "(,,)".
	if (parentheses) {
		buffer.append("(");
	}

	// Add layout direction
	if (getLayoutDirection() != DEFAULT_LAYOUT_DIRECTION) {
		// A direction missing from the map leaves the field empty.
		String ld = (String) layoutDirectionMap.get(new Integer(getLayoutDirection()));
		if (ld != null) {
			buffer.append(ld + "");
		}
	}
	buffer.append(",");

	// Add number of rows
	if (getNumRows() != DEFAULT_NUM_ROWS) {
		buffer.append(getNumRows() + "");
	}
	buffer.append(",");

	// Add number of columns
	if (getNumColumns() != DEFAULT_NUM_COLUMNS) {
		buffer.append(getNumColumns() + "");
	}

	if (parentheses) {
		buffer.append(")");
	}
}

/** Returns the pie layout definition 
 * @return pie layout definition
 */
public String toString() {
	return getCDL();
}

/** Sets the pie layout from a definition string
 * @param cdl pie layout string
 */
public void setCDL(String cdl) {
	// A null definition keeps the current values.
	if (cdl != null) {
		String [] args = NFProUtil.getAttributeArray(cdl);
		setCDL(args, 0);
	}
}

/** Sets the pie layout from an array of arguments.
 * @param args array of string property values
 * @param argOffset argument offset
 * @return offset of the next argument to be considered, or -1 on error
 */
public int setCDL(String [] args, int argOffset) {

	// Fields are read by position from argOffset: direction, then rows, then columns. Unknown
	// direction names and unparsable numbers are ignored, leaving the previous value. The offset
	// always advances by three, so 0 returns 3.
	int cdlArg = argOffset;
	try {
		if (args.length > cdlArg && notANull(args[cdlArg])) {
			try {
				Integer layoutDirectionInteger = (Integer) layoutDirectionMap.get(args[cdlArg]);
				if (layoutDirectionInteger != null) {
					setLayoutDirection(layoutDirectionInteger.intValue());
				}
			}
			catch (Exception e) {
			}
		}
		cdlArg ++;

		if (args.length > cdlArg && notANull(args[cdlArg])) {
			try {
				setNumRows(Integer.parseInt(args[cdlArg]));
			}
			catch (Exception e) {
			}
		}
		cdlArg ++;

		if (args.length > cdlArg && notANull(args[cdlArg])) {
			try {
				setNumColumns(Integer.parseInt(args[cdlArg]));
			}
			catch (Exception e) {
			}
		}
		cdlArg ++;
	}
	catch (Exception e) {
		NFDebug.exception("setCDL ", e);
		// This is reached only if something outside the per-field handlers throws.
		return -1;
	}
	return cdlArg;
}

}
