package branorel.pro.charts.multipie;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/** A Series is a collection of individual pies used for a multiple pie chart object.
 * @see NFVector
 */
public class NFPieSeries
	extends
	NFVector
{
/** State */
protected Hashtable state = null;

/** Pie titles have been modified */
protected boolean modifiedTitleText = false;

/** Pie title label styles have been modified */
protected boolean modifiedTitleLabelStyles = false;

/** Pie title regions have been modified */
protected boolean modifiedTitleRegions = false;

/** Angles have been modified */
protected boolean modifiedAngles = false;

/** Backgrounds have been modified */
protected boolean modifiedBackgrounds = false;

/** Constructs a pie series instance 
 */
public NFPieSeries() {
	super();
}

/** Constructs a PieSeries object
 * @param props hashtable of properties
 */
public NFPieSeries(Hashtable props) {
	super();
	state = props;
	// Pies are built from state immediately, so the series reflects state as of construction.
	initializeFromHashtable();
}

/** Gets the pie title text strings.
 * @return a string representation of an array of pie title text strings
 */
public String getCDLTitleTextStrings() {
	// Null elements are skipped. A pie without a title adds a null entry so that later titles keep
	// their positions.
	NFVector v = new NFVector();
	v.setCDLNullString("");
	v.setQuoteStrings(true);

	NFPieTitle title = null;
	for (int i = 0; i < size(); i++) {
		NFPie pie = (NFPie) elementAt(i);
		if (pie == null) {
			continue;
		}
		title = pie.getTitle();
		if (title != null) {
			v.addElement(title.getText());
		}
		else {
			v.addElement(null);
		}
	} 
	return v.getCDL();
}

/** Gets the title labels.
 * @return a string representation of an array of title labels
 */
public String getCDLTitleLabels() {
	// A non-String state value stored as a user object takes precedence over the per-pie data.
	String cdl = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "labelStyles"));
	if (cdl != null) {
		return cdl;
	}

	NFVector v = new NFVector();
	v.setCDLNullString("()");
	v.setQuoteStrings(true);

	NFPieTitle title = null;
	for (int i = 0; i < size(); i++) {
		NFPie pie = (NFPie) elementAt(i);
		if (pie == null) {
			continue;
		}
		title = pie.getTitle();
		if (title != null) {
			v.addElement(title.getLabel());
		}
		else {
			v.addElement(null);
		}
	} 
	return v.getCDL();
}

/** Gets the title regions.
 * @return a string representation of an array of title regions
 */
public String getCDLTitleRegions() {
	String cdl = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "region"));
	if (cdl != null) {
		return cdl;
	}

	NFVector v = new NFVector();
	v.setCDLNullString("()");

	NFPieTitle title = null;
	for (int i = 0; i < size(); i++) {
		NFPie pie = (NFPie) elementAt(i);
		if (pie == null) {
			continue;
		}
		title = pie.getTitle();
		if (title != null) {
			v.addElement(title.getRegion());
		}
		else {
			v.addElement(null);
		}
	} 
	return v.getCDL();
}

/** Gets the pie angles.
 * @return a string representation of an array of pie angles
 */
public String getCDLAngles() {
	String cdl = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "angles"));
	if (cdl != null) {
		return cdl;
	}

	NFVector v = new NFVector();
	v.setCDLNullString("null");

	// Each non-null pie contributes its int angle, so no entry here is null.
	for (int i = 0; i < size(); i++) {
		NFPie pie = (NFPie) elementAt(i);
		if (pie == null) {
			continue;
		}
		v.addElement(new Integer(pie.getAngle()));
	} 
	return v.getCDL();
}

/** Gets the background regions.
 * @return a string representation of an array of background regions
 */
public String getCDLBackgroundRegions() {
	String cdl = NFProUtil.userObject2CDL(NFProUtil.getUserObject(this, "backgroundStyles"));
	if (cdl != null) {
		return cdl;
	}

	NFVector v = new NFVector();
	v.setCDLNullString("()");

	for (int i = 0; i < size(); i++) {
		NFPie pie = (NFPie) elementAt(i);
		if (pie == null) {
			continue;
		}
		v.addElement(pie.getBackground());
	} 
	return v.getCDL();
}

/** Returns the vector of keys and values
 * @return vector of key and values
 */
public Vector getCDLVector() {
	Vector v = new Vector();

	// The flags are recomputed on every call, replacing those set in initializeFromHashtable. Only
	// groups found modified are emitted.
	checkModified();

	// Write the pie titles
	if (modifiedTitleText) {
		// A labels user object may supply its own key/values. Only if it does not are the per-pie
		// title texts written.
		if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "labels"), "PieLabels", v)) {
			v.addElement(new NFKeyValue("PieLabels", getCDLTitleTextStrings()));
		}
	}
	// Write the pie title labels
	if (modifiedTitleLabelStyles) {
		v.addElement(new NFKeyValue("PieLabel", getCDLTitleLabels()));
	}
	// Write the pie title regions
	if (modifiedTitleRegions) {
		v.addElement(new NFKeyValue("PieLabelBox", getCDLTitleRegions()));
	}
	// Write the pie angles
	if (modifiedAngles) {
		if (!NFProUtil.userObject2KeyValues(NFProUtil.getUserObject(this, "angles"), "PieAngles", v)) {
			v.addElement(new NFKeyValue("PieAngles", getCDLAngles()));
		}
	}
	// Write the pie backgrounds
	if (modifiedBackgrounds) {
		v.addElement(new NFKeyValue("PieBackgrounds", getCDLBackgroundRegions()));
	}

	return v;
}

/** Initializes object from hashtable */
protected void initializeFromHashtable() {
	// With no state the series stays empty.
	if (state == null) {
		return;
	}

	// Get data
	Object labels = state.get("PieLabels");
	Object labelStyles = state.get("PieLabel");
	Object region = state.get("PieLabelBox");
	Object angles = state.get("PieAngles");
	Object backgrounds = state.get("PieBackgrounds");

	// Initialize arrays
	String [] labelArray = null;
	String [] labelStyleArray = null;
	String [] regionArray = null;
	String [] angleArray = null;
	String [] backgroundArray = null;

	// Parse data into arrays or user objects
	if (labels != null) {
		// String values are parsed into per-pie arrays. Other objects are kept whole as user
		// objects and mark their group modified.
		if (labels instanceof String) {
			labelArray = NFProUtil.getAttributeArray((String)labels);
		}
		else {
			NFProUtil.setUserObject(this, labels, "labels");
			modifiedTitleText = true;
		}
	}
	if (labelStyles != null) {
		if (labelStyles instanceof String) {
			labelStyleArray = NFProUtil.getTupleArray((String)labelStyles);
		}
		else {
			NFProUtil.setUserObject(this, labelStyles, "labelStyles");
			modifiedTitleLabelStyles = true;
		}
	}
	if (region != null) {
		if (region instanceof String) {
			regionArray = NFProUtil.getTupleArray((String)region);
		}
		else {
			NFProUtil.setUserObject(this, region, "region");
			modifiedTitleRegions = true;
		}
	}
	if (angles != null) {
		if (angles instanceof String) {
			angleArray = NFProUtil.getAttributeArray((String)angles);
		}
		else {
			NFProUtil.setUserObject(this, angles, "angles");
			modifiedAngles = true;
		}
	}
	if (backgrounds != null) {
		if (backgrounds instanceof String) {
			backgroundArray = NFProUtil.getTupleArray((String)backgrounds);
		}
		else {
			NFProUtil.setUserObject(this, backgrounds, "backgroundStyles");
			modifiedBackgrounds = true;
		}
	}

	// Determine maximum size
	int maxSize = 0;
	if (labelArray != null && labelArray.length > maxSize) {
		maxSize = labelArray.length;
	}
	if (labelStyleArray != null && labelStyleArray.length > maxSize) {
		maxSize = labelStyleArray.length;
	}
	if (regionArray != null && regionArray.length > maxSize) {
		maxSize = regionArray.length;
	}
	if (angleArray != null && angleArray.length > maxSize) {
		maxSize = angleArray.length;
	}
	if (backgroundArray != null && backgroundArray.length > maxSize) {
		maxSize = backgroundArray.length;
	}

	// Loop through arrays
	for (int i = 0; i < maxSize; i++) {
		try {
			// Retrieve or create pie object
			NFPie pie = null;
			if (i < size()) {
				pie = (NFPie) elementAt(i);
			}
			else {
				pie = new NFPie();
			}

			// Set up pie title
			NFPieTitle title = null;

			// Set pie label
			if (labelArray != null && i < labelArray.length) {
				// A title is created only if text, style or region exists for this index.
				// Surrounding quotes are removed from the text.
				title = new NFPieTitle();
				title.setText(NFProUtil.removeQuotes(labelArray[i]));
			}
			if (labelStyleArray != null && i < labelStyleArray.length) {
				NFModalLabel label = new NFModalLabel();
				label.setCDL(labelStyleArray[i]);
				if (title == null) {
					title = new NFPieTitle();
				}
				title.setLabel(label);
			}
			if (regionArray != null && i < regionArray.length) {
				NFRegion r = new NFRegion();
				r.setCDL(regionArray[i]);
				if (title == null) {
					title = new NFPieTitle();
				}
				title.setRegion(r);
			}
			if (title != null) {
				pie.setTitle(title);
			}

			// Angles
			if (angleArray != null && i < angleArray.length) {
				try {
					// An unparsable angle leaves the pie's default.
					pie.setAngle(Integer.parseInt(angleArray[i]));
				}
				catch (Exception e1) {
				}
			}

			// Backgrounds
			if (backgroundArray != null && i < backgroundArray.length) {
				NFRegion r = new NFRegion();
				r.setCDL(backgroundArray[i]);
				pie.setBackground(r);
			}

			// Add in pie
			addElement(pie);
		}
		catch (Exception e) {
			// A failure here skips addElement, so this index gets no pie and later pies move up
			// one position.
			NFDebug.exception("NFPieSeries.initializeFromHashtable", e);
		}
	}
}

/** Check if data changed */
protected void checkModified() {
	// Check if user object changed 
	modifiedTitleText = (NFProUtil.getUserObject(this, "labels") != null);
	// Flags start from the presence of user objects. Any pie with a modified part below can only
	// turn a flag on.
	modifiedTitleLabelStyles = (NFProUtil.getUserObject(this, "labelStyles") != null);
	modifiedTitleRegions = (NFProUtil.getUserObject(this, "region") != null);
	modifiedAngles = (NFProUtil.getUserObject(this, "angles") != null);
	modifiedBackgrounds = (NFProUtil.getUserObject(this, "backgroundStyles") != null);

	// Loop through elements to determine if modified
	for (int i = 0; i < size(); i++) {
		NFPie pie = (NFPie) elementAt(i);
		if (pie == null) {
			continue;
		}
		NFPieTitle title = pie.getTitle();
		if (title != null) {
			if (title.getTextModified()) {
				modifiedTitleText = true;
			}
			// NFPieTitle marks its label and region modified whenever they are set, so any titled
			// pie turns on both style flags unless those marks were cleared afterwards.
			NFModalLabel label = title.getLabel();
			if (label != null && label.getModified()) {
				modifiedTitleLabelStyles = true;
			}
			NFRegion r = title.getRegion();
			if (r != null && r.getModified()) {
				modifiedTitleRegions = true;
			}
		}
		if (pie.getAngleModified()) {
			modifiedAngles = true;
		}
		if (pie.getBackgroundModified()) {
			modifiedBackgrounds = true;
		}
	}
}

}
