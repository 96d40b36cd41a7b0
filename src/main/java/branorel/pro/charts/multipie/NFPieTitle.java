package branorel.pro.charts.multipie;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;

/** Represents pie title text for a set of pies in a multiple pie chart object.
 * @see NFBaseClass
 * @see NFMultiPiechart
 */
public class NFPieTitle
	extends
	NFBaseClass
{

/** The actual title text.
 */
private String text = null;

/** The pie title label.
 */
private NFModalLabel label = null;

/** The pie title region.
 */
private NFRegion region = null;

/** Boolean that indicates the text was modified.
 */
private boolean textModified = false;

/** Construct the pie title instance with blank text.
 */
public NFPieTitle() {
	// Even the blank title gets an empty label and region, and its text counts as modified.
	this(null, null, null);
}

/** Construct the pie title instance without label and region information.
 * @param textString title text
 */
public NFPieTitle(String textString){
	this(textString, null, null);
}

/** Construct the pie title instance without region information.
 * @param textString title text
 * @param labelObj modal label object
 */
public NFPieTitle(String textString, NFModalLabel labelObj){
	this(textString, labelObj, null);
}

/** Construct the pie title instance with text, label and region.
 * @param textString title text
 * @param labelObj modal label object
 * @param regionObj region object
 */
public NFPieTitle(String textString, NFModalLabel labelObj, NFRegion regionObj){
	super();
	setText(textString);
	setLabel(labelObj);
	setRegion(regionObj);
}

/** Get title text
 * @return title text
 */
public String getText() {
	return text;
}

/** Set title text
 * @param textString title text
 */
public void setText(String textString) {
	text = textString;
	textModified = true;
}

/** Get text modified
 * @return modified boolean
 */
public boolean getTextModified() {
	return textModified;
}

/** Set text modified
 * @param modifiedBoolean modified boolean
 */
public void setTextModified(boolean modifiedBoolean) {
	// This lets a caller clear the flag so the text is not treated as changed.
	textModified = modifiedBoolean;
}

/** Set modal label
 * @param labelObj modal label object
 */
public void setLabel(NFModalLabel labelObj) {
	// A null label is replaced with an empty one, so getLabel returns non-null after construction.
	// The label is always marked modified.
	label = labelObj;
	if (label == null) {
		label = new NFModalLabel();
	}
	label.setModified(true);
}

/** Get modal label
 * @return modal label
 */
public NFModalLabel getLabel() {
	return label;
}

/** Set region
 * @param regionObj region object
 */
public void setRegion(NFRegion regionObj) {
	// A null region is replaced with an empty one, so getRegion returns non-null after
	// construction. The region is always marked modified.
	region = regionObj;
	if (region == null) {
		region = new NFRegion();
	}
	region.setModified(true);
}

/** Get region
 * @return region
 */
public NFRegion getRegion() {
	return region;
}

/** Clones an item.
 * @return object A cloned item
 */
public synchronized Object clone() throws CloneNotSupportedException {
	NFPieTitle title = null;
	
	// Clone basic object
	title = (NFPieTitle) super.clone();
	
	// Clone members
	if (label != null) {
		title.setLabel((NFModalLabel)(label.clone()));
	}
	if (region != null) {
		title.setRegion((NFRegion)(region.clone()));
	}

	// Return item
	return title;
}

}
