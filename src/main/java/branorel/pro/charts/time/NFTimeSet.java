package branorel.pro.charts.time;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;

import branorel.pro.common.NFCDLGenerator;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFTextStyle;
import branorel.pro.common.rectangular.NFDataSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
An NFTimeSet object represents several tasks of a timechart. The NFTimeSet can be stored
in an NFTimeSeries object, which represents all rows of the entire timechart.

@see NFTimeSeries
*/
public class NFTimeSet extends NFDataSet implements NFCDLGenerator {
	private NFRegion defaultRegion = null;
	private boolean modifiedAppearance = false;
	private NFColorTable colorTable = null;
	/**
	 * Tried first when parsing dates, before NFProUtil.DEFAULT_DATE_FORMAT.
	 */
	protected static String DEFAULT_DATE_FORMAT = "dd-MMM-yyyy HH:mm:ss";
	public SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

/**
Constructs an NFTimeSet object.
 */
public NFTimeSet() {
	setCDLNullString("null");
	// A new set counts as changed, so NFTimeSeries writes its appearance on the first
	// getCDLVector.
	modifiedAppearance = true;
	}

/**
Returns a copy of this object with its own copy of the default region.
 */
synchronized public Object clone()
	    throws CloneNotSupportedException {
	NFTimeSet clonedObj =  (NFTimeSet) super.clone();
	// The default region is cloned so the copy and this set do not share it.
	if (this.defaultRegion != null)
	    clonedObj.setDefaultRegion((NFRegion) defaultRegion.clone());
	return clonedObj;
    }

/**
Sets the default NFRegion of this NFTimeSet.

@param r The default NFRegion of this NFTimeSet.
*/
public void setDefaultRegion( NFRegion r) {
	defaultRegion = r;
	}

/**
Returns the default NFRegion of this NFTimeSet.

@return NFRegion The default NFRegion of this NFTimeSet.
*/
public NFRegion getDefaultRegion() {
	return(defaultRegion);
	}

/**
Sets the legend name used to identify this set of tasks.

@param s The legend name used to identify this set of tasks.
*/
public void setLegendName( String s) {
	super.setSetName(s);
	// Marks the appearance as changed, which makes NFTimeSeries write DataSets and color tables.
	modifiedAppearance = true;
	}

/**
Returns the legend name used to identify this set of tasks.

@return The legend name used to identify this set of tasks.
*/
public String getLegendName() {
	return(super.getSetName());
	}

/**
Adds a task to this timeset. Sets the - Object[] that this task is composed of to the start
time of the task, the stop time of the task, and the label of the task, respectively.

@param startTime      The starting time of of this task.
@param stopTime       The stopping time of this task.
@param labelText      The label of this task.
*/
public void addElement( Date startTime, Date stopTime, String labelText) {
	// Task layout is {start, stop, color, label}. Here the color slot is null and the label is a
	// plain String, which getCDL writes as a quoted string.
	addElement(new Object[] { startTime, stopTime, null, labelText });
	}


/**
Adds a task to this timeset. Sets the - Object[] that this task is composed of to the start
time of the task, the stop time of the task, the color of the task, and the NFLabel of the
task respectively.

@param startTime      The starting time of of this task.
@param stopTime       The stopping time of this task.
@param color          The color of this task.
@param label          The NFLabel of this task.
*/
public void addElement( Date startTime, Date stopTime, Color color, NFLabel label) {
	addElement(new Object[] { startTime, stopTime, color, label });
	}

/**
Returns CDL for this set's appearance attributes (not the data describing the
tasks, but the attributes describing how the tasks will be drawn).
*/
public String getCDLAppearance() {
	StringBuffer sb = new StringBuffer();
	sb.append("(");
	// A null legend is appended by StringBuffer as the word null: "Build" gives ("Build"), no name
	// gives (null).
	if (getLegendName() != null) sb.append("\"");
	sb.append(getLegendName());
	if (getLegendName() != null) sb.append("\"");
	if (defaultRegion != null) {
		sb.append(",");
		// Region attributes follow the name, matching setCDLAppearance, which reads the region
		// from index 1.
		defaultRegion.getCDL(sb, false);
		}
	sb.append(")");
	return(sb.toString());
	}
/**
Used internally to parse CDL that defines appearance attributes (not the data describing the
tasks, but the attributes describing how the tasks will be drawn).

@param cdl The CDL containing the parameters to be set.
*/
public void setCDLAppearance( String cdl) {
	try {
		String[] param = NFProUtil.getAttributeArray(cdl);

		// Field 0 is the legend name; any further fields form the default region.
		if (param.length > 0 && notANull(param[0])) setLegendName(NFProUtil.trimQuotes(param[0]));
		if (param.length > 1) {
			NFRegion r = new NFRegion();
			r.setCDL(param, 1);
			setDefaultRegion(r);
			}
		}
	catch (Exception e) {
		// Parse errors are logged; anything already applied stays set.
		NFDebug.exception("setCDLAppearance: ", e);
		}
	}

private String valueToCDL( Object value) {
	// Quotes are trimmed before re-quoting so a quoted value is not quoted twice.
	if (value instanceof String) return("\"" + NFProUtil.trimQuotes((String)value) + "\"");
	if (value instanceof Date) return(NFProUtil.dateToCDLString((Date)value, true));
	if (value instanceof Color) return(NFColor.toString((Color)value));
	if (value instanceof NFTextStyle) {
		StringBuffer sb = new StringBuffer();
		((NFTextStyle)value).getCDL(sb, false);
		return(sb.toString());
		}
	if (value instanceof NFLabel) {
		StringBuffer sb = new StringBuffer();
		((NFLabel)value).getCDL(sb, false);
		return(sb.toString());
		}
	// Null fields are written as "null", the same token set as this set's CDL null string.
	if (value == null) return("null");
	return(value.toString());
	}

/**
Used internally to set the data of this NFTimeSet.

@param cdl String of CDL containing the tasks.
 */
public void setCDL( String cdl) {
	try {
		// Each tuple is one task: start, stop, color, then label fields.
		String[] tuples = NFProUtil.getTupleArray(cdl);
		for (int i = 0; i < tuples.length; i++) {
			String[] attributes = NFProUtil.getAttributeArray(tuples[i]);
			Date beg = null, end = null;
			Color color = null;
			// Every task parsed from CDL gets a label, empty when none is given.
			NFLabel label = new NFLabel("");

			if (attributes.length > 0 && notANull(attributes[0]) == true) {
				beg = NFProUtil.convertToDate(new String[] { DEFAULT_DATE_FORMAT, NFProUtil.DEFAULT_DATE_FORMAT }, NFProUtil.trimQuotes(attributes[0]));
				// An unparseable date aborts the remaining tuples. Tasks added before it are kept.
				if (beg == null) throw(new Exception("Could not parse start time of " + attributes[0]));
				}
			if (attributes.length > 1 && notANull(attributes[1]) == true) {
				end = NFProUtil.convertToDate(new String[] { DEFAULT_DATE_FORMAT, NFProUtil.DEFAULT_DATE_FORMAT }, NFProUtil.trimQuotes(attributes[1]));
				if (end == null) throw(new Exception("Could not parse stop time of " + attributes[1]));
				}
			if (attributes.length > 2 && notANull(attributes[2]) == true) color = branorel.util.NFColor.get(attributes[2]);
			// The label reads all fields from index 3 on, so it may span several attributes.
			if (attributes.length > 3 && notANull(attributes[3]) == true) label.setCDL(attributes, 3);
			addElement(beg, end, color, label);
			}
		}
	catch (Exception e) {
		NFDebug.exception("setCDL()", e);
		}
	}

/**
Used internally to create the CDL for this NFTimeSet.

@return CDL describing the data segments held by this NFTimeSet.
 */
public String getCDL() {
	StringBuffer sb = new StringBuffer();
	Object[] element;
	Object value;

	for (int i = 0; i < size(); i++) {
		element = (Object[])elementAt(i);

		if (i > 0) sb.append(",");
		sb.append("(");
		// A null task is written as "()", keeping the positions of later tasks.
		if (element == null) {
			sb.append(")");
			continue;
			}
		for (int j = 0; j < element.length; j++) {
			if (j > 0) sb.append(",");
			sb.append(valueToCDL(element[j]));
			}
		sb.append(")");
		}
	return(sb.toString());
	}

/**
Returns the CDL descriptions of the tasks in this NFTimeSet.

@return May be empty.
 */
public String toString() {
	return(getCDL()); 
	}

public boolean getModifiedAppearance() {
	return(modifiedAppearance);
	}

/**
Returns the NFColorTable currently being used to describe the colors for the tasks in
this NFTimeSet.

@return NFColorTable If no NFColorTable is found to be in use, null will be returned.
 */
public NFColorTable getColorTable() {
	return(colorTable);
	}

/**
Sets the NFColorTable used to describe the colors for this NFTimeSet.
 */
public void setColorTable( NFColorTable ct) {
	colorTable = ct;
	modifiedAppearance = true;
	}
}
