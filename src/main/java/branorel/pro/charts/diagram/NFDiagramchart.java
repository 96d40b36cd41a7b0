package branorel.pro.charts.diagram;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JDiagram;
import branorel.graphics.JGraph;
import branorel.pro.common.NFFillBorder;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFPoint;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFTextStyle;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;

/**
A class derived from the NFGraph <i>(Class that provides the used generated nodes with spatial relationship)</i>.
@see NFGraph
*/
public class NFDiagramchart extends NFGraph {

	//references to JGraph derivative for this class 
	// hides the JGraph from the base class (so we don't have to cast every time we use it)
	/** JGraph object */
	protected JDiagram diagram=null;

	/** default data */
	protected static String	defaultData ="";

//---------------------------------------------------------
// object attributes
//---------------------------------------------------------

	/** store the node series */
	private NFNodeSeries nodes = null;

	/** store the set of edges between nodes */
	private NFNodeEdgeSeries edges = null;

	/** store the polygons */
	private NFPolySet polygons = null;

	/** store the vector of polygon expressions */
	private NFVector expressions = null;

	/** flag whether to append any polygon region data to active labels */
	private Boolean appendPolyDataToActiveLabels = null;

//---------------------------------------------------------
// constructors/methods
//---------------------------------------------------------

	/** 
	Default constructor for NFDiagramchart without any GUI component associations.
	@see NFGraph#NFGraph()
	*/
	public 	NFDiagramchart () {
		super();	// all work done in the base class
	}

	/** 
	Constructor for NFDiagramchart with GUI component associations.
	@see NFGraph#NFGraph(JPanel chartPanel)
	@param	chartPanel JPanel object for the chart to be displayed in. NULL creates a separate frame for the chart.
	*/
	public 	NFDiagramchart  (JPanel chartPanel) {
		super(chartPanel);	// all work done in the base class
	}

	/** 
	Constructor for NFDiagramchart with attributes.
	@see NFGraph#NFGraph(Properties props)
	@param	props Properties object with the attributes for the chart.
	*/
	public 	NFDiagramchart  (Properties props) {
		super(props);	// all work done in the base class
	}

	/** 
	Constructor for NFDiagramchart with GUI component associations and attributes.
	@see NFGraph#NFGraph(JPanel chartPanel, Properties props)
	@param	chartPanel JPanel object for the chart to be displayed in. NULL creates a separate frame for the chart.
	@param	props Properties object with the attributes for the chart.
	*/
	public 	NFDiagramchart  (JPanel chartPanel, Properties props) {
		super(chartPanel,props);	// all work done in the base class
	}

	/** method to set the chart type to DIAGRAM */
	protected void setChartType() {
		chartType = "DIAGRAM";
	}

	/** method to create a JGraph object */
	protected JGraph createGraph(java.applet.Applet applet) {
		// The typed reference is kept in diagram, and the same object is returned to the base
		// class.
		diagram = new JDiagram(applet);
		return diagram;
	}

	/** method to return the default data string for the chart */
	public String getDefaultData() { return defaultData; }

	/** Method to add a node to the vector of node generators
	@param nodeName the name of node
	@param x x value of node
	@param y y value of node
	@param textStyle NFTextStyle instance
	@param region NFRegion instance
	*/
	public void addNode(String nodeName, int x, int y, NFTextStyle textStyle, NFRegion region)
	{
		// The node text defaults to the node name.
		addNode(nodeName, nodeName, x, y, textStyle, region);
	}

	/** Method to add a node to the vector of node generators
	@param nodeName the name of node
	@param text node text
	@param x x value of node
	@param y y value of node
	@param textStyle NFTextStyle instance
	@param region NFRegion instance
	*/
	public void addNode (String nodeName, String text, int x, int y, NFTextStyle textStyle, NFRegion region)
	{
		// A null textStyle or region leaves that attribute unset on the node.
		NFNode node = new NFNode(nodeName);

		if (nodes == null)
			nodes = new NFNodeSeries();

		node.setText(text);
		if (textStyle != null)
			node.setTextStyle(textStyle);
		if (region != null)
			node.setRegion(region);
		node.setPoint(new NFPoint(x,y));

		// Names are not checked for duplicates, so adding the same name twice stores two entries.
		// After each add, the whole node vector is sent again.
		nodes.addElement(node);
		sendData(nodes.getCDLVector());
	}

	/** Method to add an empty node to the vector of node generators
	@param nodeName the name of node
	@param x x value of node
	@param y y value of node
	*/
	public void addEmptyNode(String nodeName, int x, int y)
	{
		// The node gets an empty string as its text instead of a copy of its name.
		addNode(nodeName, "", x, y, null, null);
	}

	/** Method to add a node to the vector of node generators
	@param nodeName the name of node
	@param x x value of node
	@param y y value of node
	*/
	public void addNode(String nodeName, int x, int y)
	{
		addNode(nodeName, nodeName, x, y, null, null);
	}

	/** method to set the nodes for the chart
	@param nodes NFNodeSeries instance
	@see #getNodes */
    public void setNodes  (NFNodeSeries nodes) {

		this.nodes = nodes;
		// Passing null clears the local series and sends no data.
		if (nodes == null) return;
		sendData(nodes.getCDLVector());
	}

	/** method to return the NodeSeries object used by the chart
	@return NFNodeSeries instance
	@see #setNodes */
	public NFNodeSeries getNodes (){

		// The series is built from state on first access.
		if (nodes == null)
			nodes = new NFNodeSeries(state);

		return nodes;
	}

	/** 
	Method to connect two nodes
	@param node1 name of one node
	@param node2 name of the other node
	@see NFDiagramchart#addEdge(NFNodeEdge)
	*/
	public void addEdge(String node1, String node2)
	{
		// An edge stores only the two node names. It does not check whether nodes with those names
		// exist.
		NFNodeEdge nodeEdge = new NFNodeEdge(node1, node2);
		addEdge(nodeEdge);
	}

	/** 
	Method to connect two nodes
	@param nodeEdge NFNodeEdge instance
	@see NFDiagramchart#addEdge(String, String)
	*/
	public void addEdge(NFNodeEdge nodeEdge)
	{
		if (edges == null)
			edges = new NFNodeEdgeSeries();

		// The whole edge vector is sent again after every add.
		edges.addElement(nodeEdge);
		sendData(edges.getCDLVector());
	}

	/** Method to set the edges for the chart.  It overrides any edges already associated with the chart.
	@param edges NFNodeEdgeSeries instance
	@see #getEdges */
	public void setEdges(NFNodeEdgeSeries edges)
	{
		this.edges = edges;
		if (edges == null) return;
		sendData(edges.getCDLVector());
	}

	/** method to return the NFNodeEdgeSeries object used by the chart
	@return NFNodeEdgeSeries instance
	@see #setEdges */
	public NFNodeEdgeSeries getEdges () {

		if (edges == null)
			edges = new NFNodeEdgeSeries(state);

		return edges;
	}

	/** 
	Method to add a polygon.  In addition to specifying the polygon and its fill color, users 
	can specify a name for the polygon.  This name is then referred to in other chart elements.  
	For example, a name can be associated with a polygon, then an active label can be attached 
	to that name.
	@param name name of the polygon
	@param polygon AWT Polygon instance
	@param fillColor Color object
	@see NFPolySet 
	@see NFPoly 
	*/
	public void addPolygon(String name, Polygon polygon, Color fillColor)
	{
		NFPoly poly = new NFPoly(name, polygon);
		// fillColor is passed through as given, including null.
		poly.setFillColor(fillColor);
		addPolygon(poly);
	}

	/**
	Method to add a polygon.
	@param polygon NFPoly instance
	@see #addPolygon(String name, Polygon polygon, Color fillColor)
	*/
	public void addPolygon(NFPoly polygon)
	{
		if (polygons == null)
			polygons = new NFPolySet();

		polygons.addElement(polygon);
		// The whole polygon vector is sent again after every add.
		sendData(polygons.getCDLVector());
	}

	/** method to set the polygon for the chart
	@param polygons NFPolySet instance
	@see #getPolygons */
	public void setPolygons(NFPolySet polygons)
	{
		this.polygons = polygons;
		if (this.polygons == null) return;
		sendData(this.polygons.getCDLVector());
	}

	/** method to return the PolySet object used by the chart
	@return NFPolySet instance
	@see #setPolygons */
	public NFPolySet getPolygons ()
	{
		if (polygons == null)
			polygons = new NFPolySet(state);
		return polygons;
	}

	/** Method to add expression region to a chart.  These expressions are tied to polygons by name.
	@param exprType  type of expression
	@param leftOperand operand of expression
	@param rightOperand operand of expression
	@param color color for this region
	@see NFPolyExpr
	 */
	public void addExpression(int exprType, Object leftOperand, Object rightOperand, Color color)
	{
		addExpression(new NFPolyExpr(exprType, leftOperand, rightOperand, color));
	}

	/** Method to add expression region to a chart.  These expressions are tied to polygons by name.
	@param polyExpr NFPolyExpr instance
	@see #addExpression(int exprType, Object leftOperand, Object rightOperand, Color color)
	 */
	public void addExpression(NFPolyExpr polyExpr)
	{
		if (expressions == null)
			expressions = new NFVector();
		expressions.addElement(polyExpr);
		// All expressions are sent together as one CDL value under PolyExpr, rather than as a
		// vector of entries.
		sendData("PolyExpr",expressions.getCDL());
	}

	/** Method to set the expression regions for the chart
	@param exprs NFVector instance
	@see #getExpressions */
	public void setExpressions(NFVector exprs)
	{
		this.expressions = exprs;
		if (exprs == null) return;
		sendData("PolyExpr",exprs.getCDL());
	}

	/** method to return the expression regions for the chart
	@return NFVector instance
	@see #setExpressions */
	public NFVector getExpressions()
	{
		// With no PolyExpr key in state, this returns an empty vector. A String value is split
		// into tuples, and each tuple is parsed into an NFPolyExpr. A value of any other type is
		// stored unparsed as the user object.
		if (expressions == null)
		{
			expressions = new NFVector();
			Object o = state.get("PolyExpr");
			if (o != null)
			{
				if (o instanceof String) {

					String tuples[] = NFProUtil.getTupleArray((String) o);
					for (int i=0; i<tuples.length; i++) {

						NFPolyExpr polyExpr = new NFPolyExpr();
						polyExpr.setCDL(tuples[i]);
						expressions.addElement(polyExpr);
					}
				}
				else
					expressions.setUserObject(o);
			}
		}
		return expressions;
	}

	/** method to get the chart type
	@return 	integer of the chart type
	*/
	public int getType() { return 4;}

	/** Method to set the legend dwell animation style.
	This call is not supported for Diagram charts.
	@param dwellStyle        unused
	*/
	public void setLegendDwellAnimationStyle (int dwellStyle)
	{
	}

	/** Method to get the legend dwell animation style.
	This call is not supported for Diagram charts.
	@return 0 (no dwell)
	*/
	public int getLegendDwellAnimationStyle()
	{
		// The dwell and toggle methods below ignore their input and return fixed values.
		return 0;
	}

	/** Method to set the highlight attributes in case of dwell on the legend.
	This call is not supported for Diagram charts.
	@param fillborder	NFFillBorder object to set dwell highlight attributes
	*/
	public void setLegendDwellAnimationHighlight (NFFillBorder fillborder)
	{
	}

	/** Method to get the dwell highlight attributes
	This call is not supported for Diagram charts.
	@return null
	*/
	public NFFillBorder getLegendDwellAnimationHighlight()
	{
		return null;
	}

	/** Method to set whether legend entry toggles visibility
	This call is not supported for Diagram charts.
	@param ToggleVisibility boolean controlling whether the legend/datasets toggle visibility when clicked
	*/
	public void setToggleDataVisibility (boolean ToggleVisibility)
	{
	}

	/** Method to get the flag whether the legend/datasets are allowed to toggle their visibility
	This call is not supported for Diagram charts.
	@return false
	@see #setToggleDataVisibility
	*/
	public boolean getToggleDataVisibility()
	{
		return false;
	}

	/** Method to set whether to append polygon data text element at
	the location of the polygon data.
	@param AppendPolyDataToActiveLabels append text ( true, false)
	@see #getAppendPolyDayaToActiveLabels
	*/
	public void setAppendPolyDayaToActiveLabels (boolean AppendPolyDataToActiveLabels)
	{
		appendPolyDataToActiveLabels = new Boolean(AppendPolyDataToActiveLabels);
		// The flag is sent as "ON" or "OFF", the same form that writeChart writes.
		sendData("AppendPolyDataToActiveLabels",(AppendPolyDataToActiveLabels ? "ON" : "OFF"));
	}

	/** Method to get the flag to see whether to append polygon data text
	@return boolean flag whether to append polygon data
	@see #setAppendPolyDayaToActiveLabels
	*/
	public boolean getAppendPolyDayaToActiveLabels()
	{
		if (appendPolyDataToActiveLabels == null)
		{
			// When state is null or the key is missing, the flag defaults to true. Otherwise the
			// stored string is checked against NFProUtil.ON.
			String s = (state == null) ? null : (String) state.get("AppendPolyDataToActiveLabels");
			appendPolyDataToActiveLabels = new Boolean(s == null || NFProUtil.checkString(s, NFProUtil.ON, true));
		}
		return appendPolyDataToActiveLabels.booleanValue();
	}

//-------------------------------------------------------------------------
// The following provides methods which allow an object to be serialized.
//-------------------------------------------------------------------------

	/** method to initialize objects.  Called for objects created from an external state object.
	This method initializes only those objects included in the external state.  Objects 
	themselves may not be created without putting something in the external state object, 
	specifying the attributes for the object (call the getter method to force creation of 
	the object with default attributes).
	*/
	protected void initializeObjects() {

		// With no state there is nothing to restore, and the base class initializeObjects is not
		// called.
		if (this.state == null) return;
		super.initializeObjects();

		Object key=null;
		for(Enumeration stateEnum = state.keys(); stateEnum.hasMoreElements();) {

			// Keys starting with Nodes are matched by prefix. All the other keys here must match
			// exactly.
			key = stateEnum.nextElement();

			// call all the getter functions with default attributes
			if (((String) key).startsWith("Nodes"))
				getNodes();
			if (((String) key).equals("Edges"))
				getEdges();
			if (((String) key).equals("PolySet"))
				getPolygons();
			if (((String) key).equals("PolyExpr"))
				getExpressions();
			if (((String) key).equals("AppendPolyDataToActiveLabels"))
				getAppendPolyDayaToActiveLabels();
		}
	}

	/** 
	Method to write the external state of the object to the specified output stream.
	The default implementation set the external state of the diagram chart by calling 
	class NFGraph.
	@param out output stream to write to.
	@exception IOException
	@see NFGraph#writeChart
	*/
	public void writeExternal(ObjectOutput out) throws IOException {

		StringBuffer sb = new StringBuffer();
		writeChart(sb);
		out.write(sb.toString().getBytes());
	}

	/**
	Method to write the chart to a StringBuffer.
	@param sb StringBuffer instance to write chart data to.
	@see NFGraph
	*/
	public void writeChart(StringBuffer sb)	{

		super.writeChart(sb);
		if (nodes!=null) writeVector (sb, nodes.getCDLVector());
		if (edges!=null) writeVector (sb, edges.getCDLVector());
		if (polygons!=null) writeVector (sb, polygons.getCDLVector());
		// Expressions are written through NFVector's own getCDL under PolyExpr, not through
		// writeVector.
		if (expressions!=null) expressions.getCDL("PolyExpr",sb);

		// The flag is written only if it was set or has been read through the getter.
		if (appendPolyDataToActiveLabels!=null)
		{
			String s = appendPolyDataToActiveLabels.booleanValue() ? "ON" : "OFF";
			sb.append("AppendPolyDataToActiveLabels"+"\t= "+s+";\n");
		}
	}

	/**method to resetState do all its inherited */
	public void resetState()
	{
		// other reset calls for related classes
		nodes = null;
		// The cached objects are dropped here, so later getters rebuild them from state.
		edges = null;
		expressions = null;
		polygons = null;
		appendPolyDataToActiveLabels = null;
		super.resetState();
	}
}
