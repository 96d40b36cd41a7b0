package branorel.pro.datamodel;

/**
 * A model or interface for getting axis label data out of
 * of an instance of NFDataSeries.  The NFDataSeries object calls
 * the methods in order to obtain the label points.
 *<br><br><b>Example</b>
 *<br>
 *<code>
 *<pre>
 *&nbsp&nbsp&nbsp // Create the sample strings.
 *&nbsp&nbsp&nbsp String string = "One\nTwo\nThree\nFour\nFive";
 *
 *&nbsp&nbsp&nbsp // Create an object model adapted to get
 *&nbsp&nbsp&nbsp //   the strings individually.
 *&nbsp&nbsp&nbsp NFDataModelAxisLabel dataModel = new NFDataModelAxisLabel(string) {
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the number of points
 *&nbsp&nbsp&nbsp&nbsp&nbsp public int getNumPoints(){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp String string = (String)dataObject; 
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp StringTokenizer st = new StringTokenizer(string,"\n");
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(st.countTokens());
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the axis label at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getAxisLabel(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp String string = (String)dataObject; 
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp StringTokenizer st = new StringTokenizer(string,"\n");
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp for (;i>0;i--){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp st.nextToken();
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(st.nextToken());
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp scaleSet.getYScale().setDataModel(dataModel);
 *</pre>
 *</code>
 */
public abstract class NFDataModelAxisLabel implements NFDataModel {

	public Object dataObject = null;
	public boolean hasMoreData = true;
	public Object userData = null;
	/**
	 * Adapts a source of axis labels, one per point, to NFDataModel. Subclasses supply
	 * getAxisLabel and getNumPoints.
	 */
	public NFDataModelAxisLabel(){}
	public NFDataModelAxisLabel(Object dataObject){
		this.dataObject = dataObject;
	}// NFDataModelAxisLabel

	/**
	 * Get the axis label at the i'th zero based index
	 * @return The axis label of the i'th point.  NULL is ignored
	 * by NFDataSeries
	 */
	public abstract Object getAxisLabel(int i);

	/**
	 * Returns a count of the number of points in the
	 * data set
	 * @return The number of data points
	 */
	public abstract int getNumPoints();

	/**
	 * Determines if the NFDataModelAxisLabel has more points.
	 * @return True if currently has more data
	 */
	public boolean hasMoreData(){
		// Returns the public field as is. It starts true and nothing here clears it.
		return hasMoreData;
	}
	/**
	 * Fixed at one column, and final.
	 */
	public final int getDataDimensions(){
		return(1);
	}// getDataDimensions
	/**
	 * Both element accessors return the label for row n.
	 */
	public final Object elementAt(int n){
		return(getAxisLabel(n)); 
	}// elementAt
	/**
	 * The column index is ignored, so any column returns getAxisLabel(n).
	 */
	public final Object elementAt(int n, int len){
		return (getAxisLabel(n));
	}// elementAt
	/**
	 * The row count comes from getNumPoints.
	 */
	public final int getNRows(){
		return(getNumPoints()); 
	}// getNRows
}// NFDataModelAxisLabel
