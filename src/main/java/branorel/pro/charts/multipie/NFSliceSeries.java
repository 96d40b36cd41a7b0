/*
 * Holds an ordered list of NFSliceSet objects and converts them to and from CDL key/value data.
 * The Hashtable constructor rebuilds the list from the "SliceSets" tuple string and from the
 * per-set keys "SliceSet", "SliceActiveLabels" and "SlicePos", each followed by a 1-based set
 * number. getCDLVector goes the other way. It emits one combined appearance entry when any set's
 * appearance is flagged as modified, then the modified data, active labels and positions of each
 * set.
 */
package branorel.pro.charts.multipie;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

public class NFSliceSeries extends NFVector {

	/**
	 * Read only by initializeFromHashtable.
	 */
	private transient Hashtable source = null;

	// True if the appearance of any slice set in this series has been modified.
	private boolean appearanceModified = false;

public NFSliceSeries() {

}
	
public NFSliceSeries(Hashtable source) {
	
	this.source = source;
	initializeFromHashtable();

}

protected String getCDLSetPrefix() {
	
	return "SliceSet";

}

protected String getCDLActiveLabelsPrefix() {
	
	return "SliceActiveLabels";

}

protected String getCDLSlicePositionPrefix() {
	
	return "SlicePos";

}

/**
 * Joins each non-null set's "(name,color,ON|OFF)" tuple with commas, in list order.
 */
public String getCDLAppearance() {
	
	StringBuffer buf = new StringBuffer();
	NFSliceSet set = null;
	
	for (int i = 0; i < size(); i++) {
		set = (NFSliceSet)elementAt(i);
		if (set == null) {
			continue;
		}	
		if (i > 0) {
			buf.append(",");
		}
		buf.append(set.getCDLAppearance());
	}
	return buf.toString();
}

/**
 * A bad index or a set without active labels throws; the exception is logged and "" is returned.
 */
public String getCDLActiveLabels(int index) {
	
	try {
	
		NFSliceSet set = (NFSliceSet)elementAt(index);
		if (set == null) {
			return "";
		}
		return set.getActiveLabels().getCDL();
	
	}
	catch (Exception e) {
		NFDebug.exception("getCDLActiveLabels", e);
	}
	return "";

}

public String getCDLSlicePositions(int index) {
	
	try {
	
		NFSliceSet set = (NFSliceSet)elementAt(index);
		if (set == null) {
			return "";
		}
		return set.getSlicePositions().getCDL();
	
	}
	catch (Exception e) {
		NFDebug.exception("getCDLSlicePositions", e);
	}
	return "";

}

public Vector getCDLVector() {
	
	Vector v = new Vector();
	NFSliceSet set = null;
	boolean foundNonNullSet = false;
	
	updateAppearanceModified();
	
	// The "SliceSets" entry is emitted only when updateAppearanceModified found at least one set
	// flagged.
	if (appearanceModified) {
		v.addElement(new NFKeyValue(getCDLSetPrefix() + "s", getCDLAppearance()));
	}
	
	// Send Set data
	for (int i = 0; i < size(); i ++) {
	
		set = (NFSliceSet)elementAt(i);
		
		try {
		
			// determine if there is any non-null data for any series	
			if (NFProUtil.getDataObject(set) != null) {
				foundNonNullSet = true;
			}
			
			// allow a set to not be sent only if we've actually encountered a valid
			// set before and this is clearly a null set and not just length zero.
			if (set.getModified() && (NFProUtil.getDataObject(set) != null || set.size() != 0 || !foundNonNullSet)) {
				// Keys are 1-based, so element 0 is written as "SliceSet1".
				set.getCDLKeyValues(getCDLSetPrefix() + (i + 1), v);
			}
			
			NFVector vec = set.getActiveLabels();
			if (vec != null && vec.getModified()) {
				vec.getCDLKeyValues(getCDLActiveLabelsPrefix() + (i + 1), v);
			}
			
			vec = set.getSlicePositions();
			if (vec != null && vec.getModified()) {
				vec.getCDLKeyValues(getCDLSlicePositionPrefix() + (i + 1), v);
			}
		}
		catch (Exception e) {
			
			NFDebug.exception("getCDLVector: ", e);
		
		}
	}
	
	return v;
}

protected void initializeFromHashtable() {
	
	if (source == null) {
		return;
	}

	// init data structure

	String s1 = (String)source.get(getCDLSetPrefix() + "s");
	String[] ss1 = null;
	int length = 0;

	if (s1 != null) {
		ss1 = NFProUtil.getTupleArray(s1);
	}

	// Clears any current sets so that the rebuild starts empty.
	setSize(0);

	if (ss1 != null && ss1.length > length) {
		length = ss1.length;
	}

	// The count of sets comes only from the tuples in "SliceSets". With 2 tuples, only "SliceSet1"
	// and "SliceSet2" are read, and higher-numbered keys are ignored.
	for (int i = 0; i < length; i++) {
	
		try {
		
			NFSliceSet set = new NFSliceSet();
			
			if (ss1 != null && i < ss1.length) {
				set.setCDLAppearance(ss1[i]);
			}
			
			Object obj = source.get(getCDLSetPrefix() + (i + 1));
			if (obj != null) {
				set.setCDL(obj, Double.class);
			}
								
			// active labels			
			obj = source.get(getCDLActiveLabelsPrefix() + (i + 1));
			NFVector vec = null;
			if (obj != null) {
				vec = new NFVector();
				vec.setCDL(obj, NFActiveLabel.class);
			}
			
			if (vec != null) {
				set.setActiveLabels(vec);
			}

			// add slice positions where applicable
			
			obj = source.get(getCDLSlicePositionPrefix() + (i + 1));
			vec = null;
			if (obj != null) {
				vec = new NFVector();
				vec.setCDL(obj, Double.class);
			}
			
			if (vec != null) {
				set.setSlicePositions(vec);
			}
		
			addElement(set);
			
		}
		catch (Exception e) {
			// A set that fails is logged and not added, so every later set moves down one index.
			NFDebug.exception("NFSliceSeries.initializeFromHashtable", e);
	
		}
	}
}

/**
 * Recomputed on each call: the flag ends up true if any set reports a modified appearance.
 */
private void updateAppearanceModified() {
		
		appearanceModified = false;
		
		for (int i = 0; i < size(); i++) {
		
			if (((NFSliceSet)elementAt(i)).getModifiedAppearance()) {
				appearanceModified = true;
			}
		}
		return;
}
}
