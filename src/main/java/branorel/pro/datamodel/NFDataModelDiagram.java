package branorel.pro.datamodel;

import branorel.pro.charts.diagram.NFNode;
import branorel.pro.charts.diagram.NFNodeEdge;

/**
 * A model or interface for getting diagram data out of
 * of an instance of NFDataSeries.  The NFDataSeries object calls
 * the methods in order to obtain the data.
 *<br><br><b>Example</b>
 *<br>
 *<code>
 *<pre>
 *&nbsp&nbsp&nbsp // Create the sample known data points.
 *
 *&nbsp&nbsp&nbsp // Create an object model adapted to get
 *&nbsp&nbsp&nbsp //   the nodes and edges individually.
 *&nbsp&nbsp&nbsp NFDataModelDiagram dataModel = new NFDataModelDiagram(diagramData) {
 *&nbsp&nbsp&nbsp&nbsp&nbsp NFNode[] nodes = {
 *&nbsp&nbsp&nbsp&nbsp&nbsp &nbsp new NFNode("/images/headShot.gif","Node1\nA"),
 *&nbsp&nbsp&nbsp&nbsp&nbsp &nbsp new NFNode("/images/headShot.gif","Node2\nB"),
 *&nbsp&nbsp&nbsp&nbsp&nbsp &nbsp new NFNode("/images/headShot.gif","Node3\nB"),
 *&nbsp&nbsp&nbsp&nbsp&nbsp &nbsp new NFNode("/images/headShot.gif","Node4\nC"),
 *&nbsp&nbsp&nbsp&nbsp&nbsp &nbsp new NFNode("/images/headShot.gif","Node5\nC")
 *&nbsp&nbsp&nbsp&nbsp&nbsp NFNodeEdge[] nodeEdges = {
 *&nbsp&nbsp&nbsp&nbsp&nbsp &nbsp new NFNodeEdge("Node1\nA",null,null),
 *&nbsp&nbsp&nbsp&nbsp&nbsp &nbsp new NFNodeEdge("Node2\nB","Node1\nA",null),
 *&nbsp&nbsp&nbsp&nbsp&nbsp &nbsp new NFNodeEdge("Node3\nB","Node1\nA",null),
 *&nbsp&nbsp&nbsp&nbsp&nbsp &nbsp new NFNodeEdge("Node4\nC","Node3\nB",null),
 *&nbsp&nbsp&nbsp&nbsp&nbsp &nbsp new NFNodeEdge("Node5\nC","Node3\nB",null)
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the number of rows
 *&nbsp&nbsp&nbsp&nbsp&nbsp public int getNumRows(){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return nodes.length; 
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the NFNode object at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public NFNode getNode(int row){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(nodes[row]);
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the NFNodeEdge object at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public NFNodeEdge getNodeEdge(int row){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(nodeEdges[row]);
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp dataSeries = new NFDataSeries();
 *&nbsp&nbsp&nbsp dataSeries.setDataModel(dataModel);
 *</pre>
 *</code>
 */
public abstract class NFDataModelDiagram implements NFDataModel {

	public Object dataObject = null;
	public boolean hasMoreData = true;
	public Object userData = null;
	/**
	 * Adapts node and edge data to NFDataModel. Each row pairs one NFNode with one NFNodeEdge, and
	 * subclasses supply getNode, getNodeEdge and getNumRows.
	 */
	public NFDataModelDiagram(){
	}// NFDataModelDiagram
	public NFDataModelDiagram(Object dataObject){
		this.dataObject = dataObject;
	}// NFDataModelDiagram

	/**
	 * Get the NFNode object at the i'th zero based index
	 */
	public abstract NFNode getNode(int i);

	/**
	 * Get the NFNodeEdge of the i'th zero based index
	 */
	public abstract NFNodeEdge getNodeEdge(int i);

	/**
	 * Returns a count of the number of rows in the
	 * data set
	 * @return The number of rows
	 */
	public abstract int getNumRows();

	/**
	 * Determines if the DataModel has more data to be added.
	 */
	public boolean hasMoreData(){
		return hasMoreData;
	}
	/**
	 * Reports one dimension even though elementAt(n, len) answers for columns 0 and 1. Not final,
	 * so subclasses may override it.
	 */
	public int getDataDimensions(){
		return(1);
	}// getDataDimensions
	/**
	 * Without a column, the node is returned.
	 */
	public final Object elementAt(int n){
		return(getNode(n)); 
	}// elementAt
	/**
	 * Column 0 gives the node and column 1 the edge. Any other column returns null rather than
	 * falling back to a node.
	 */
	public final Object elementAt(int n, int len){
		switch(len){
			case 0:
				return (getNode(n));
			case 1:
				return (getNodeEdge(n));
			default:
				return (null);
		}// switch
	}// elementAt
	/**
	 * The row count comes from getNumRows, not a getNumPoints method.
	 */
	public final int getNRows(){
		return(getNumRows()); 
	}// getNRows
}// NFDataModelDiagram
