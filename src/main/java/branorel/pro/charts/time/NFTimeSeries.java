package branorel.pro.charts.time;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
The NFTimeSeries class stores a vector of NFTimeSets. Each NFTimeSet represents
a group of tasks in a timechart. The entire vector of NFTimeSets represents all
tasks to be drawn on a timechart.

@see NFTimeSet
*/
public class NFTimeSeries extends NFVector {
	/**
	 * Not serialized; only initializeFromHashtable reads this table.
	 */
	private transient Hashtable attributes = null;
	boolean appearanceModified = false;
	boolean axisMapModified = false;

public NFTimeSeries() {
	}

/**
Used to perform internal setup. The Hashtable points to all user-defined data
values.

@param t A Hashtable object representing all user-defined data values.
*/
public NFTimeSeries( Hashtable t) {
	// Must be assigned before initializeFromHashtable, which does nothing while it is null.
	attributes = t;
	initializeFromHashtable();
	}
/**
CDL prefix for a set of time data.
*/
protected String getCDLSetPrefix() {
	return("DataSet");
	}
/**
CDL prefix for an active labels table for a set of time data.
*/
protected String getCDLActiveLabelsPrefix() {
	return("ActiveLabels");
	}
/**
CDL name for NFAxisMap objects.
*/
protected String getCDLAxisMapParam() {
	return("DataAxis");
	}
/**
CDL prefix for an NFColorTable object.
*/
protected String getCDLColorTablePrefix() {
	return("TaskColorTable");
	}
/**
Returns CDL for all data sets' appearance.
*/
public String getCDLAppearance() {
	StringBuffer sb = new StringBuffer();
	NFTimeSet tl;

	tl = null;
	for (int i = 0; i < size(); i++) {
		tl = (NFTimeSet)elementAt(i);
		if (tl == null) continue;
		if (i > 0) sb.append(",");
		sb.append(tl.getCDLAppearance());
		}

	return(sb.toString());
	}
/**
Returns CDL for all NFAxisMap objects.
*/
public String getCDLAxisMap() {
	StringBuffer sb = new StringBuffer();
	NFTimeSet tl;
	NFVector v = new NFVector();;

	tl = null;
	for (int i = 0; i < size(); i++) {
		tl = (NFTimeSet)elementAt(i);
		if (tl == null) continue;
		v.addElement(tl.getAxisMap());
		}
	return(v.getCDL());
	}


/**
 * Returns the active-label CDL for the set at this zero-based position. Any exception is logged
 * and yields an empty string.
 */
public String getCDLActiveLabels( int setNumber ) {
	StringBuffer sb = new StringBuffer();

	try {
		NFTimeSet tl = (NFTimeSet)elementAt(setNumber);
		if (tl == null) return("");
		NFVector v = tl.getActiveLabels();
		return(v.getCDL());
		}
	catch (Exception e) {
		branorel.util.NFDebug.exception("getActiveLabelCDL", e);
		return("");
		}
	}


/**
 * Keys use 1-based set positions: the set at index 2 writes "TaskColorTable3". A table is written
 * only when it has entries or carries a data object.
 */
protected void getCDLLineColorTable( String keyBase, Vector v) {
	NFTimeSet tl;
	NFColorTable ct;

	for (int i = 0; i < size(); i++) {
		tl = (NFTimeSet)elementAt(i);
		ct = tl.getColorTable();
		if (ct == null) continue;
		if (ct.size() > 0 || NFProUtil.getDataObject(ct) != null) ct.getCDLKeyValues(keyBase + (i+1), v);
		}
	}

/**
Produces a vector containing key-value pairs representing the time data in this NFTimeSeries.

@return The resulting vector.
*/
public Vector getCDLVector() {
	Vector v = new Vector();

	try {
		// Flags are recomputed first, so appearance and axis maps are written only when some set
		// changed them.
		updateModifiedFlags();
		if (appearanceModified == true) {
			// A data object attached to the series takes precedence. The appearance tuple string
			// is written only when none is converted.
			if (NFProUtil.userObject2KeyValues(NFProUtil.getDataObject(this), getCDLSetPrefix() + "s", v) == false) {
				v.addElement(new NFKeyValue(getCDLSetPrefix() + "s", getCDLAppearance()));
				}
			getCDLLineColorTable(getCDLColorTablePrefix(), v);
			}
		if (axisMapModified == true) v.addElement(new NFKeyValue(getCDLAxisMapParam(), getCDLAxisMap()));

		NFTimeSet tl;
		NFVector av;
		boolean flag = false;
		for (int i = 0; i < size(); i++) {
			tl = (NFTimeSet)elementAt(i);
			// Each set has its own try, so one failing set is logged and the rest are still
			// written.
			try {
				// Once a set with a data object has been seen, empty sets without
				// a data object are no longer written out.
				if (NFProUtil.getDataObject(tl) != null) flag = true;
				if (tl.getModified() == true && (NFProUtil.getDataObject(tl) != null || tl.size() != 0 || flag == false)) tl.getCDLKeyValues(getCDLSetPrefix() + (i+1), v);

				av = tl.getActiveLabels();
				if (av != null && av.getModified() == true) av.getCDLKeyValues(getCDLActiveLabelsPrefix() + (i+1), v);
				}
			catch (Exception e) {
				NFDebug.exception("getCDLVector: ", e);
				}
			}
		}
	catch (Exception e) {
		NFDebug.exception("getCDLVector() ", e);
		}
	return(v);
	}

protected void initializeFromHashtable() {
	Object s, cdl;
	Object o;
	NFTimeSet ts;
	NFVector av;
	NFAxisMap am;

	if (attributes == null) return;

	// First check to see if the DataSets variable is here. If not, ignore this call.
	Object oo = attributes.get(getCDLSetPrefix() + "s");
	// Without a DataSets key the current sets are left untouched.
	if (oo == null) return;

	// Get all the axis maps now since they apply to all data sets at the same time
	String axisMapString = (String)attributes.get(getCDLAxisMapParam());
	String[] axisMaps = null;
	if (axisMapString != null) axisMaps = NFProUtil.getTupleArray(axisMapString);
	// Existing sets are discarded only once a DataSets key is known to be present.
	setSize(0);

	// A non-string value is a user data object. It yields exactly one set, read from the "1" keys.
	// Axis maps and color tables are not read on this path.
	if (oo instanceof String == false) {
		// We detected the data in a user object, so only one data set is possible.
		NFProUtil.setDataObject(this, oo);
		ts = new NFTimeSet();
		cdl = attributes.get(getCDLSetPrefix() + "1");
		if (cdl != null) ts.setCDL(cdl, null);
		s = attributes.get(getCDLActiveLabelsPrefix() + "1");
		if (s != null) {
			av = new NFVector();
			av.setCDL(s, branorel.pro.common.NFActiveLabel.class);
			ts.setActiveLabels(av);
			}
		addElement(ts);
		return;
		}

	// One appearance tuple per set. Tuple i pairs with DataSet(i+1), ActiveLabels(i+1) and
	// TaskColorTable(i+1).
	String[] sa = NFProUtil.getTupleArray((String)oo);

	// Run through all the data sets and get the data as defined in the Hashtable.
	for (int i = 0; i < sa.length; i++) {
		try {
			ts = new NFTimeSet();

			ts.setCDLAppearance(sa[i]);
			cdl = attributes.get(getCDLSetPrefix() + (i+1));
			if (cdl != null) ts.setCDL(cdl, null);
			s = attributes.get(getCDLActiveLabelsPrefix() + (i+1));
			if (s != null) {
				av = new NFVector();
				av.setCDL(s, branorel.pro.common.NFActiveLabel.class);
				ts.setActiveLabels(av);
				}
			// Axis maps are matched by position. Sets past the end of the list get none.
			if (axisMaps != null && i < axisMaps.length) {
				am = new NFAxisMap();
				am.setCDL(axisMaps[i]);
				ts.setAxisMap(am);
				}
			o = attributes.get(getCDLColorTablePrefix() + (i + 1));
			// A color table is attached to every set, even when its key is absent.
			NFColorTable ct = new NFColorTable();
			ct.setCDL(o, Color.class);
			ts.setColorTable(ct);
			addElement(ts);
			}
		catch (Exception e) {
			NFDebug.exception("initializeFromHashtable", e);
			}
		}
	}

/**
 * Both flags are reset, then set if any non-null set reports a change.
 */
private void updateModifiedFlags() {
	appearanceModified = false;
	axisMapModified = false;

	NFTimeSet tl;
	NFAxisMap am;

	for (int i = 0; i < size(); i++) {
		tl = (NFTimeSet)elementAt(i);
		if (tl == null) continue;
		if (tl.getModifiedAppearance() == true) appearanceModified = true;
		am = tl.getAxisMap();
		if (am != null && am.getModified() == true) axisMapModified = true;
		}
	}
}
