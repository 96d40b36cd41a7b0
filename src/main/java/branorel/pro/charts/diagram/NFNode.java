package branorel.pro.charts.diagram;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCDLGenerator;
import branorel.pro.common.NFPoint;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFTextStyle;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
A class to encapsulate node attributes to be used in generating node data for diagram charts.
It provides the ability to get current state/attributes as well as to update the current state 
for an instance of NFNode.  This includes getter and setter methods for all of the 
attributes of the node.
*/
public class NFNode extends NFBaseClass implements NFCDLGenerator {

	private String nodeName = null;
	private String text= null;
	private NFPoint point = null;
	private NFTextStyle textStyle = null;
	private NFRegion region = null;
	private NFActiveLabel activeLabel = null;

	/** Constructor creating a default node. */
	public NFNode () {
		// The random suffix gives an unnamed node a name such as "Node0.7312..." that is unlikely
		// to clash, since edges find nodes by name.
		nodeName = "Node" + Math.random();
		setModified(true);
	}

	/** Constructor creating a node with the specified name.
	*/
	public NFNode (String nodeName) {
		this.nodeName =  nodeName;
		setModified(true);
	}

	/** Method to return the current name of the node.
	@return node name (String) 
	@see #setNodeName 
	*/
	public String getNodeName() { return nodeName; }

	/** Method to set the node name attribute.
	 @param nodeName New name for the node
	 @see #getNodeName 
	 */
	public void setNodeName(String nodeName) {
		// A null name is ignored and the old name is kept. This setter does not mark the node as
		// modified.
		if (nodeName != null)
			this.nodeName = nodeName;
	}

	/** Method to set the node text attribute.
	@param text  text to show on the node
	@see #getText 
	*/
	public void setText (String text) {
		this.text =  text;
		setModified(true);
	}

	/** Method to get node text.
	 @return node text (String) 
	 @see #setText 
	 */
	public String getText() { return text; }

	/** Method to set the node location.
	@param p (required) point object for location of the node
	@see #getPoint 
	*/
	public void setPoint (NFPoint p) {
		point = p;
		setModified(true);
	}

	/** Method to get node location point object.
	@return node location point
	@see #setPoint 
	 */
	public NFPoint getPoint() { return point; }

	/**
	 * Get the X value for the node.
	 * @return x value
	 */
	public double getX() {
		// A node with no point reads as (0,0).
		if (point==null) return 0;
		return point.getX();
	}

	/**
	 * Get the Y value for the node.
	 * @return y value
	 */
	public double getY() {
		if (point==null) return 0;
		return point.getY();
	}

	/**
	 * Set the X value for the node.
	 * @param value new x value
	 */
	public void	setX (double value) {
		// Without a point, setX creates one at (value,0). Neither setX nor setY marks the node as
		// modified.
		if (point==null) point = new NFPoint(value,0);
		else point.setX(value);
	}

	/**
	 * Set the Y value for the node.
	 * @param value new Y value
	 */
	public void	setY (double value) {
		if (point==null) point = new NFPoint(0,value);
		else point.setY(value);
	}

	/** 
	Method to set the node text style properties.
	@param p (required) NFTextStyle instance
	@see #getTextStyle 
	*/
	public void setTextStyle (NFTextStyle p) {
		textStyle = p;
		if(p==null) return;
		p.setModified(true);
	}

	/** Method to get the node text style properties.
	@return NFTextStyle instance
	@see #setTextStyle 
	*/
	public NFTextStyle getTextStyle() { return textStyle; }

	/** Method to set the region for the generated tuple.
	@param region NFRegion instance
	@see #getRegion 
	*/
	public void setRegion (NFRegion region) {
		this.region =  region;
		if (region==null) return;
		region.setModified(true);
	}

	/**  Method to get region attributes for generated node.
	@return NFRegion instance
	@see #setRegion 
	*/
	public NFRegion getRegion() { return region; }

	/** Method to set active label for generated node.
	@param al NFActiveLabel instance
	@see #getActiveLabel 
	*/
	public void setActiveLabel (NFActiveLabel al) {
		activeLabel = al;
		if( al==null) return;
		al.setModified(true);
	}

	/** Method to get active label for generated node.
	@return NFActiveLabel instance
	@see #setActiveLabel 
	*/
	public NFActiveLabel getActiveLabel() { return activeLabel; }

	/**
	 * Get the cdl representation for this object
	 * @see #setCDL
	 * @return CDL representation of this object
	 */
	public String toString() {
		return getCDL();
	}

	/**
	 * Set the state of this object from the cdl representation of object
	 * @see #getCDL
	 * @param cdl 	CDL representation of the object
	 */
	public void setCDL (String cdl) {
		try {
			// The fields are read by position: 0 is the name, 1 the text, 2 and 3 are x and y.
			// When parsing fails, the error is logged and any fields already read keep their new
			// values.
			String[] attributeArray = NFProUtil.getAttributeArray(cdl);

			if (attributeArray.length > 0) {
				if( notANull(attributeArray[0]) )
					nodeName = NFProUtil.trimQuotes(attributeArray[0]);
			}
			if (attributeArray.length > 1) {
				if( notANull(attributeArray[1]) )
					setText( NFProUtil.trimQuotes(attributeArray[1]) );
			}
			// The point is set only when x and y are both present; a single coordinate is ignored.
			if ( (attributeArray.length > 3) ) {
				if( notANull(attributeArray[2]) && notANull(attributeArray[3]) ) {
					Double x = new Double(attributeArray[2]);
					Double y = new Double(attributeArray[3]);
					setPoint(new NFPoint(x.doubleValue(), y.doubleValue()));
				}
			}
		}
		catch (Exception e) {
			NFDebug.exception("setCDL " + cdl + " ", e);
		}
	}

	/**
	 * Get the cdl representation for this object
	 * @see #setCDL
	 * @return CDL representation
	 */
	public String getCDL () {

		// Only the name, the text and the point are written. The text style, region and active
		// label do not appear in this output.
		StringBuffer sb = new StringBuffer();
		sb.append("(");

		// A null name or text is appended unquoted as "null". A node named A with no text and no
		// point gives ("A",null,0,0).
		if( getNodeName() !=null) sb.append("\"");
		sb.append( getNodeName() );
		if( getNodeName() !=null) sb.append("\"");
		sb.append(",");

		if( getText() !=null) sb.append("\"");
		sb.append( getText());
		if( getText() !=null) sb.append("\"");
		sb.append(",");

		NFPoint p = getPoint();
		if (p==null)	sb.append("0,0");
		else p.getCDL(sb, false);

		sb.append(")");
		return sb.toString();
	}
}
