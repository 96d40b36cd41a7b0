package branorel.pro.charts.diagram;

import java.awt.Dimension;

import branorel.pro.common.NFArrowLine;
import branorel.pro.common.NFLine;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
Provides a class made of edged nodes which connect nodes.
*/
public class NFNodeEdge extends NFArrowLine {

	private String startNodeName = null;
	private String endNodeName = null;

	/**  Default constructor for class NFNodeEdge */
	public NFNodeEdge () {
		setModified(true);
	}

	/** 
	Constructor for class NFNodeEdge, which initializes the start node and end node names.
	@param startNodeName node to start edge from
	@param endNodeName node to end edge at
	*/
	public NFNodeEdge (String startNodeName, String endNodeName) {
		this.startNodeName = startNodeName;
		this.endNodeName = endNodeName;
		setModified(true);
	}

	/**
	Method to set the start point of the edge at the start node.
	@param node (required) NFNode instance where to place the start point
	@see #setEndNode 
	@see #getStartNodeName 
	*/
	public void setStartNode (NFNode node) {

		// Only the node's name is copied, so renaming the node later does not change the edge.
		if (node == null)
			startNodeName = null;
		else
			startNodeName = node.getNodeName();
		setModified(true);
	}

	/**
	Method to set the endpoint of the edge at the end node.
	@param node (required) NFNode instance where to place the endpoint
	@see #setStartNode 
	@see #getEndNodeName 
	*/
	public void setEndNode (NFNode node) {
		if (node == null)
			endNodeName = null;
		else
			endNodeName = node.getNodeName();
		setModified(true);
	}

	/**
	Method to get the name of the node specified as the endpoint for this edge.
	@return end node name
	@see #setEndNode 
	@see #getStartNodeName 
	*/
	public String getEndNodeName () { return endNodeName; }

	/**
	Method to get the name of the node specified as the start point for this edge.
	@return start node name
	@see #setStartNode 
	@see #getEndNodeName 
	*/
	public String getStartNodeName () { return startNodeName; }

	/** Method to return the string representation of this NFNodeEdge object */
	public String toString() {

		return getCDL();
	}

	/**
	Method to set the state of the NodeEdge object based on a CDL String.
	@param cdl cdl String that specifies attributes of this diagram edge
	@see #getCDL
	@see #setCDL(String[] attributeArray, int startAt)
	*/
	public void setCDL (String cdl) {

		// A null or empty CDL only resets the line style to 0. The node names and other attributes
		// are left as they were.
		if (cdl == null) {
			setStyle(NFLine.NONE);
			return;
		}
		String attributeArray[] = NFProUtil.getAttributeArray(cdl);
		if ( (attributeArray == null) || (attributeArray.length < 1) ) {
			setStyle(NFLine.NONE);
			return;
		}
		setCDL(attributeArray, 0);
	}

	/**
	Method to set the state of the NodeEdge object based on a CDL String array.
	@param attributeArray CDL String array
	@param startAt        starting index in the array
	@return               next value after the end of the tuple (sets modified flag)
	@see #setCDL(String cdl)
	@see #getCDL
	*/
	public int setCDL (String[] attributeArray, int startAt) {
	
		// The fields are read by position: 0 start node, 1 end node, 2 color, 3 endpoint style, 4
		// line type, 5 thickness, 6 arrow shape, 7 and 8 arrow width and height. The index
		// advances even when a field is missing or null.
		modified = true;
		try {
			int i = startAt;
			if( attributeArray.length > i && notANull(attributeArray[i]) )
				startNodeName = NFProUtil.trimQuotes(attributeArray[i]);
			i++;

			if( attributeArray.length > i && notANull(attributeArray[i]) )
				endNodeName = NFProUtil.trimQuotes(attributeArray[i]);
			i++;

			if (attributeArray.length > i && notANull(attributeArray[i]) )
				setColor(NFColor.get(attributeArray[i]));
			i++;

			if (attributeArray.length > i && notANull(attributeArray[i]) ) {

				// An unknown endpoint style name is ignored, but an unknown line type below resets
				// the style to 0.
				Integer endPointStyle = (Integer) NFArrowLine.endPointStyleMap.get(attributeArray[i]);
				if (endPointStyle != null)
					setEndPointStyle(endPointStyle.intValue());
			}
			i++;

			if (attributeArray.length > i && notANull(attributeArray[i]) ) {

				Object o = NFLine.lineTypeMap.get(attributeArray[i]);
				if (o == null)
					setStyle(NFLine.NONE);
				else
					setStyle(((Integer) o).intValue());
			}
			i++;

			if (attributeArray.length > i && notANull(attributeArray[i]) )
				setThickness(Integer.parseInt(attributeArray[i]));
			i++;

			if (attributeArray.length > i && notANull(attributeArray[i]) ) {

				Integer arrowShape = (Integer) NFArrowLine.arrowShapeMap.get(attributeArray[i]);
				if (arrowShape != null)
					setArrowShape(arrowShape.intValue());
			}
			i++;

			// The arrow size is set only when both width and height are present. With all nine
			// fields present and startAt 0, the method returns 9.
			if (attributeArray.length > i+1 && notANull(attributeArray[i]) && notANull(attributeArray[i+1]) ) {

				Dimension d = new Dimension();
				d.width = Integer.parseInt(attributeArray[i]);
				d.height = Integer.parseInt(attributeArray[i+1]);
				setArrowSize(d);
			}
			return i+2;
		}
		catch (Exception e) {
			NFDebug.exception("setCDL ", e);
		}
		// A parse failure, such as a thickness that is not a number, returns -1. Fields read
		// before the failure keep their new values.
		return -1;
	}

	/**
	Method to set the state of the ArrowLine object based on a CDL String.
	@param cdl cdl String that specifies attributes of this nodeedge
	*/
	public void setArrowCDL (String cdl) {
		// This parses with NFArrowLine's own field layout, which has no node-name fields.
		super.setCDL(NFProUtil.getAttributeArray(cdl), 0);
	}

	/**
	Method to append the CDL of this edge, in the form setCDL reads: start node, end node, color,
	endpoint style, line type, thickness, arrow shape, arrow width and height.
	@param buf StringBuffer the CDL is appended to
	@param parens whether the tuple is enclosed in parentheses
	*/
	public void getCDL(StringBuffer buf, boolean parens) {
		if (parens) buf.append("(");
		buf.append(startNodeName == null ? "null" : NFProUtil.getQuotedString(startNodeName)).append(",");
		buf.append(endNodeName == null ? "null" : NFProUtil.getQuotedString(endNodeName)).append(",");
		buf.append(getColor() == null ? "null" : NFColor.toString(getColor())).append(",");
		buf.append(NFArrowLine.endPointStyleMap.get(new Integer(getEndPointStyle()))).append(",");
		buf.append(NFLine.lineTypeMap.get(new Integer(getStyle()))).append(",");
		buf.append(getThickness()).append(",");
		buf.append(NFArrowLine.arrowShapeMap.get(new Integer(getArrowShape()))).append(",");
		Dimension d = getArrowSize();
		buf.append(d == null ? "null,null" : d.width + "," + d.height);
		if (parens) buf.append(")");
	}
}
