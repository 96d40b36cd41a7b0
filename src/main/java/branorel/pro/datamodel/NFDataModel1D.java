package branorel.pro.datamodel;

/**
 * A model or interface for getting one dimensional data out of
 * of an instance of NFDataSeries.  The NFDataSeries object calls
 * the methods in order to obtain the data points.
 *<br><br><b>Example</b>
 *<br>
 *<code>
 *<pre>
 *&nbsp&nbsp&nbsp // Create the sample strings.
 *&nbsp&nbsp&nbsp String string = "One\nTwo\nThree\nFour\nFive";
 *
 *&nbsp&nbsp&nbsp // Create an object model adapted to get
 *&nbsp&nbsp&nbsp //   the strings individually.
 *&nbsp&nbsp&nbsp NFDataModel1D dataModel = new NFDataModel1D(string) {
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the number of points
 *&nbsp&nbsp&nbsp&nbsp&nbsp public int getNumPoints(){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp String string = (String)dataObject; 
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp StringTokenizer st = new StringTokenizer(string,"\n");
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(st.countTokens());
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the point at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getData(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp String string = (String)dataObject; 
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp StringTokenizer st = new StringTokenizer(string,"\n");
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp for (;i>0;i--){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp st.nextToken();
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(st.nextToken());
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp dataSeries = new NFDataSeries();
 *&nbsp&nbsp&nbsp dataSeries.setDataModel(dataModel);
 *</pre>
 *</code>
 */
public abstract class NFDataModel1D implements NFDataModel 	{

	/**
	 * This is the object given to the constructor, for subclasses to read.
	 */
	public Object dataObject = null;
	public Object userData = null;
	/**
	 * Returned as is by hasMoreData(). Nothing in this class clears it.
	 */
	public boolean hasMoreData = true;
	/**
	 * Adapts a one-value-per-point source to NFDataModel. Subclasses supply only getData and
	 * getNumPoints, and every access is routed to them.
	 */
	public NFDataModel1D(){
	}// NFDataModel1D

	public NFDataModel1D(Object dataObject){
		this.dataObject = dataObject;
	}// NFDataModel1D

	/**
	 * Get the data point at the i'th zero based index
	 * @return The data of the i'th point.  NULL is ignored
	 * by NFDataSeries
	 */
	public abstract Object getData(int i);

	/**
	 * Returns a count of the number of points in the
	 * data set
	 * @return The number of data points
	 */
	public abstract int getNumPoints();

	/**
	 * Determines if the NFDataModel has more points.
	 * @return True if currently has more data
	 */
	public boolean hasMoreData(){
		return hasMoreData;
	}
	/**
	 * Fixed at one column, and final so subclasses cannot change it.
	 */
	public final int getDataDimensions(){
		return(1);
	}// getDataDimensions
	public final Object elementAt(int n){
		return(getData(n)); 
	}// elementAt
	/**
	 * The column index is ignored, so every column of row n returns getData(n).
	 */
	public final Object elementAt(int n, int len){
		return (getData(n));
	}// elementAt
	/**
	 * The row count is whatever getNumPoints reports.
	 */
	public final int getNRows(){
		return(getNumPoints()); 
	}// getNRows

}// NFDataModel1D
