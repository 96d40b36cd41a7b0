package branorel.pro.charts.multipie;

import java.awt.Color;

import branorel.pro.common.NFBaseSet;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
 * NFSliceSet is a container for a set of numeric slice values together with
 * its legend name, color and slice label setting.
 */
public class NFSliceSet extends NFBaseSet {
    private Color color;
	
    private NFVector slicePositions;
    private boolean showSliceLabel = true;
    /**
     * Set by every constructor and appearance setter and never cleared in this class, so
     * getModifiedAppearance is true for every new set.
     */
    private boolean modified = false;

/**
 * Default constructor
 */
public NFSliceSet() {

		super();
		
		setCDLNullString("null");
		modified = true;

}

/**
 * Creates a slice set with a specified color.<br>
 * <b>Example:</b><pre>
 * import branorel.pro.charts.multipie.NFSliceSet;
 *
 * private NFSliceSet set1 = new NFSliceSet(Color.RED);</pre>
 */
public NFSliceSet(Color color) {

		// Runs the default constructor first, so the null string and the modified flag are in
		// place before the color is stored.
		this();
		
		setColor(color);

}

/**
 * Creates a slice set with the specified legend and color.<br>
 * <b>Example:</b><pre>
 * import branorel.pro.charts.multipie.NFSliceSet;
 *
 * private NFSliceSet set1 = new NFSliceSet("Slice Set 1", Color.RED);</pre>
 */
public NFSliceSet(String legendName, Color color) {

		this(color);
		
		setLegendName(legendName);

}

/**
 * Creates a slice set with the specified slice set name and color.
 * <code>showSliceLabel</code> sets whether the slice labels are shown.<br>
 * <b>Example:</b><pre>
 * import branorel.pro.charts.multipie.NFSliceSet;
 *
 * private NFSliceSet set1 = new NFSliceSet("Slice Set 1", Color.RED, true);</pre>
 */
public NFSliceSet(String legendName, Color color, boolean showSliceLabel) {

		// Chains to the color constructor rather than the two-argument one, then sets the legend
		// itself.
		this(color);
		
		setLegendName(legendName);
		setShowSliceLabel(showSliceLabel);

}

/**
 * Sets the "Slice Set Name" assigned to this NFSliceSet. 
 * The text for this name appears in the legend for each chart.<br>
 * <b>Example:</b><pre>
 * import branorel.pro.charts.multipie.NFSliceSet;
 *
 * private NFSliceSet set1 = new NFSliceSet();
 * public void initView() {
 *		set1.setLegendName("Slice Set 1");
 *		...
 *		}</pre>
 */
public void setLegendName(String legendName) {
		super.setSetName(legendName);
		modified = true;
}

/**
 * Gets the "Slice Set Name" assigned to this NFSliceSet.
 */
public String getLegendName() {

		return super.getSetName();

}

/**
 * Sets the color of the slices comprising this NFSliceSet.<br>
 * <b>Example:</b><pre>
 * import branorel.pro.charts.multipie.NFSliceSet;
 *
 * private NFSliceSet set1 = new NFSliceSet();
 * public void initView() {
 *		set1.setColor(Color.RED);
 *		...
 *		}</pre>
 */
public void setColor(Color color) {

		this.color = color;
		modified = true;

}

/**
 * Gets the color of the slices comprising this NFSliceSet.
 */
public Color getColor() {

		return color;

}
	
/**
 * Sets the flag for whether to show the slice labels.
 * <br>
 * <b>Default</b> is true
 */
public void setShowSliceLabel(boolean showLabel) {
		
		showSliceLabel = showLabel;
		modified = true;

}

/**
 * Returns true if the slice labels of this slice set should be shown.
 */
public boolean getShowSliceLabel() {

	return showSliceLabel;
	
}

/**
 * Sets where in the slice by percentage the active label for each 
 * should be placed in the slice set.<br>
 * <br><b>Example:</b><pre>
 * import branorel.pro.charts.multipie.NFSliceSet;
 *
 * private NFSliceSet set1 = new NFSliceSet("Slice Set 1", Color.RED);
 * public void initView() {
 * ...
 * 		NFVector labels = new NFVector();
 *
 *		labels.addElement("active label 1");
 *		labels.addElement("active label 2");
 *		labels.addElement("active label 3");
 *
 * 		NFVector slicePositions = new NFVector();
 *
 *		slicePositions.addElement(new Double(.2));
 *		slicePositions.addElement(new Double(.4));
 *		slicePositions.addElement(new Double(.6));
 *
 * 		set1.setActiveLabels(labels);
 * 		set1.setSlicePositions(slicePositions);
 *
 *		...
 *		mpChart.setData(set1);
 *  }
 * ...
 * }</pre>
 */
public void setSlicePositions(NFVector slicePositions) {

	if (slicePositions != null) {

		// Check for a vector of arrays.
		if (slicePositions.size() > 0 && slicePositions.elementAt(0) instanceof Object[]) {

			for (int i = 0; i < slicePositions.size(); i++) {
						
				Object[] vec = (Object[])slicePositions.elementAt(i);
				
				if (vec == null) {
					continue;
				}
				
				for (int j = 0; j < vec.length; j++) {
					if (vec[j] != null && !(vec[j] instanceof Number)) {
						throw new IllegalArgumentException("Vector has one or more invalid objects. " + 
							"Looking for numeric data. Found " + vec[j].getClass().getName());
					}
				}
			}	
		}
		else {
			NFProUtil.verifyVectorContent(slicePositions, Number.class);
		}
	}
	// Assigned only after validation passes, so rejected input leaves the previous positions in
	// place. Null is accepted and clears them.
	this.slicePositions = slicePositions;
	// Slice positions are always treated as modified once set.
	if (slicePositions != null) {
		// NFSliceSeries.getCDLVector sends SlicePos<n> only when this flag is true.
		slicePositions.setModified(true);
	}
}

/**
 * Gets the vector giving the slice positions
 * assigned to this NFSlice set.
 */
public NFVector getSlicePositions() {

	return slicePositions;
	
}

/**
 * Overrides NFBaseSet.clone()
 * to also clone the slice positions of this object.
 */
@Override
public synchronized Object clone() throws CloneNotSupportedException {

		NFSliceSet set = (NFSliceSet)super.clone();
		if (slicePositions != null) {
			// Goes through setSlicePositions, so the cloned vector is validated again and flagged
			// modified.
			set.setSlicePositions((NFVector)slicePositions.clone());
		}
		return set;
}

/**
 * Adds an int to the end of the SliceSet object.
 */
public void addElement(int item) {
	
	// Boxed so the value passes the Number checks used elsewhere in this class.
	super.addElement(new Integer(item));

}

/**
 * Adds a double to the end of the NFSliceSet object.
 */
public void addElement(double item) {
	
	super.addElement(new Double(item));

}

/**
 * Adds an Object to the end of the NFSliceSet object<br>
 * The base class method is overridden so that data inserted
 * into NFSliceSet is verified as being numeric data.
 */
@Override
public void addElement(Object item) {
	
	NFProUtil.verifyNumericData(item);
	super.addElement(item);

}

/**
 * Adds an array of Objects to the end of the NFSliceSet object.<br>
 * The base class method is overridden so that data inserted
 * into NFSliceSet is verified as being numeric data.
 */
@Override
public void addElement(Object[] items) {

	// Every element is checked before the array is handed on, so one non-numeric entry leaves the
	// set unchanged. A null array is passed on without checks.
	if (items != null) {
		for (int i = 0; i < items.length; i++) {
			NFProUtil.verifyNumericData(items[i]);
		}
	}

	super.addElement(items);
	
}

/**
 * Sets the object at a specific slot<br>
 * The base class method is overridden so that data inserted
 * into NFSliceSet is verified as being numeric data.
 */
@Override
public void setElementAt(Object item, int index) {
	
	NFProUtil.verifyNumericData(item);
	super.setElementAt(item, index);

}

/**
 * Sets an array of Objects at a specific slot.<br>
 * The data inserted into NFSliceSet is verified as being numeric data.
 */
public void setElementAt(Object[] items, int index) {

	if (items != null) {
		for (int i = 0; i < items.length; i++) {
			NFProUtil.verifyNumericData(items[i]);
		}
	}

	// The array is checked first, so invalid data never reaches the slot.
	super.setElementAt(items, index);
	
}

public boolean getModifiedAppearance() {

	return modified;

}

/**
 * Produces ("legend",color,ON|OFF), for example ("Slice Set 1",null,ON) for a set with no color. A
 * null legend is appended as the text null inside the quotes.
 */
public String getCDLAppearance() {
	
	StringBuffer buf = new StringBuffer();
	
	buf.append("(");
	buf.append("\"");
	buf.append(getLegendName());
	buf.append("\"");
	buf.append(",");
	if (getColor() == null) {
		buf.append("null");
	}
	else {
		buf.append(NFColor.toString(getColor()));
	}
	buf.append(",");
	if (getShowSliceLabel()) {
		buf.append("ON");
	}
	else {
		buf.append("OFF");
	}
	buf.append(")");
	return buf.toString();
}

/**
 * Reads the format written by getCDLAppearance. Missing fields leave the current values untouched.
 * Any third field other than OFF (case-insensitive) turns labels on. On an exception, fields
 * already applied stay applied.
 */
public void setCDLAppearance(String str) {
	
	try {

		String[] appearance = NFProUtil.getAttributeArray(str);

		if (appearance.length > 0) {
			setLegendName(NFProUtil.trimQuotes(appearance[0]));
		}

		if (appearance.length > 1 && notANull(appearance[1])) {
			setColor(NFColor.get(appearance[1]));
		}

		if (appearance.length > 2 && notANull(appearance[2])) {
			String value = NFProUtil.trimQuotes(appearance[2]);
			if (value != null && value.equalsIgnoreCase("OFF")) {
				setShowSliceLabel(false);
			}
			else {
				// default is ON
				setShowSliceLabel(true);	
			}
		}
	}
	
	catch (Exception e) {
		NFDebug.exception("setCDLAppearance: ", e);
	}
}
}
