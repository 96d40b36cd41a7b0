package branorel.pro.charts.heatmap;

import java.util.Hashtable;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * Sort type and order for heatmap rows and columns. -1 in either field means unset.
 */
public class NFHeatmapGridBlockSort extends NFBaseClass implements NFCDLGenerator {

/**
 * These values are used as map keys and written to CDL by name. They must stay distinct from each
 * other and from -1.
 */
public static final int LABEL = 0;
public static final int VALUE = 1;
public static final int NONE = 2;
/**
 * -1 marks an unset sort type. getCDL writes an empty field for it, and setSortType skips
 * verification for it.
 */
public static final int DEFAULT_SORT_TYPE = -1;
    
public static final int ASCENDING = 0;
public static final int DESCENDING = 1;
public static final int DEFAULT_SORT_ORDER = -1;


/**
 * Maps both ways, name to Integer and Integer to name. setCDL uses the names for parsing and
 * getCDL uses the numbers for writing. A new type needs both entries.
 */
public static Hashtable sortTypeMap = null;
static {
sortTypeMap = new Hashtable();
sortTypeMap.put("LABEL", new Integer(LABEL));
sortTypeMap.put("VALUE", new Integer(VALUE));
sortTypeMap.put("NONE", new Integer(NONE));

sortTypeMap.put(new Integer(LABEL), "LABEL");
sortTypeMap.put(new Integer(VALUE), "VALUE");
sortTypeMap.put(new Integer(NONE), "NONE");
} // sortTypeMap


/**
 * Same two-way mapping as sortTypeMap, for sort order.
 */
public static Hashtable sortOrderMap = null;
static {
sortOrderMap = new Hashtable();
sortOrderMap.put("ASCENDING", new Integer(ASCENDING));
sortOrderMap.put("DESCENDING", new Integer(DESCENDING));

sortOrderMap.put(new Integer(ASCENDING), "ASCENDING");
sortOrderMap.put(new Integer(DESCENDING), "DESCENDING");
} // sortOrderMap



private int sortType = DEFAULT_SORT_TYPE;
private int sortOrder = DEFAULT_SORT_ORDER;


/**
 * Default constructor
 */
public NFHeatmapGridBlockSort() { }


/**
 * Constructor
 *
 * @param sortType how to sort the heatmap rows and columns
 * @param sortOrder what sort order to use
 */
public NFHeatmapGridBlockSort(int sortType, int sortOrder) {
setSortType(sortType);
setSortOrder(sortOrder);
}


/**
 * Set the sort type to use when arranging the heatmap rows/columns
 * <br>
 * Valid values are:
 * <code>NFHeatmapGridBlockSort.LABEL</code> or <code>NFHeatmapGridBlockSort.VALUE</code> or 
 * <code>NFHeatmapGridBlockSort.NONE</code>.
 * <br>
 * Value of -1 will use a default sort type.
 *
 * @param v what sort type to use
 */
public void setSortType(int v) {
// Only -1 bypasses verification. Any other value is checked against sortTypeMap.
if (v != DEFAULT_SORT_TYPE)
NFProUtil.verifyConstant(sortTypeMap, v, "Sort Type");
sortType = v;
setModified(true);
}


/**
 * Return the sortType used in the heatmap [-1,0-2].
 *
 * @return sort type
 */
public int getSortType() {
return sortType;
}
 

/**
 * Set the sort order to use when arranging the heatmap rows/columns
 * <br>
 * Valid values are:
 * <code>NFHeatmapGridBlockSort.ASCENDING</code> or <code>NFHeatmapGridBlockSort.DESCENDING</code>.
 * <br>
 * Value of -1 will use a default sort order.
 *
 * @param v what sort order to use
 */
public void setSortOrder(int v) {
if (v != DEFAULT_SORT_ORDER)
NFProUtil.verifyConstant(sortOrderMap, v, "Sort order");
sortOrder = v;
setModified(true);
}


/**
 * Return the sort order used in the heatmap [-1,0-1].
 *
 * @return sort order
 */
public int getSortOrder() {
return sortOrder;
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

if (getSortType() != DEFAULT_SORT_TYPE) {
// A type with no name in the map writes an empty field, the same as unset.
String s = (String) sortTypeMap.get(new Integer(getSortType()));
if (s != null) sb.append(s + "");			
}
// The comma is always written so the order stays second. VALUE with the order unset gives
// "(VALUE,)".
sb.append(",");
if (getSortOrder() != DEFAULT_SORT_ORDER) {
String s = (String) sortOrderMap.get(new Integer(getSortOrder()));
if (s != null) sb.append(s + "");
}

if (includeBrackets) sb.append(")");
}


@Override
public String toString() {
return getCDL();
}


/**
 * Set the properties of the heatmap grid block sort using the given command description language (CDL)
 * String, minus any leading or trailing border characters (ex. for the string ' attrib1
 * \"some text\" values1 ... valueN', just pass the 'strAttrs' String portion (ex. 'strAttrs'='
 * attrib1 \"some text\" value1 ... valueN')).  To change a subset of the
 * possible attributes, pass fewer values in the String (just up to the last attribute you
 * want to set).
 *
 * @param strAttrs the command description string for the heatmap grid block sort (in CDL)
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
 * description for the sort settings.  Value is '-1' if an error occurred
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
try { 
// The Hashtable lookup matches the token exactly, so "label" does not match "LABEL". An unknown
// token is ignored and the previous type is kept.
Integer i = ((Integer) sortTypeMap.get(strAttrs[pos]));
if (i != null) setSortType(i.intValue());
} catch (Exception exc) {}
}
// pos advances even when the type slot is missing, so the order slot keeps its position.
pos++;

if (strAttrs.length > pos && notANull(strAttrs[pos])) {
try { 
Integer i = ((Integer) sortOrderMap.get(strAttrs[pos]));
// Same exact-match lookup as the type. An unknown order token leaves the order unchanged.
if (i != null) setSortOrder(i.intValue());
} catch (Exception exc) {}
}

} catch (Exception exc) {
NFDebug.exception("setCDL ", exc);
return -1;
}

// pos points at the order slot here. Starting at 0 returns 2.
return pos + 1;
}


} // NFHeatmapGridBlockSort
