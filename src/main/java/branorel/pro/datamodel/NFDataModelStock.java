package branorel.pro.datamodel;

/**
 * A model or interface for getting stock data out of
 * of an instance of NFDataSeries.  The NFDataSeries object calls
 * the methods in order to obtain the stock data.
 *<br><br><b>Example</b>
 *<br>
 *<code>
 *<pre>
 *&nbsp&nbsp&nbsp // Create the dummy stock data
 *&nbsp&nbsp&nbsp double[] stock = {6,6,1,5,
 *&nbsp&nbsp&nbsp                   6,5,1,5,
 *&nbsp&nbsp&nbsp                   4,4,1,4,
 *&nbsp&nbsp&nbsp                   5,5,5,5,
 *&nbsp&nbsp&nbsp                   7,4,1,5,
 *&nbsp&nbsp&nbsp                   9,2,2,6,
 *&nbsp&nbsp&nbsp                   7,7,1,7,
 *&nbsp&nbsp&nbsp                   5,2,5,5,
 *&nbsp&nbsp&nbsp                  12,1,3,9,
 *&nbsp&nbsp&nbsp                   9,1,4,8, };
 *
 *&nbsp&nbsp&nbsp // Create an object model adapted to extract the
 *&nbsp&nbsp&nbsp // stock data from the double array
 *&nbsp&nbsp&nbsp NFDataModelStock dataModel = new NFDataModelStock(stock) {
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the number of points
 *&nbsp&nbsp&nbsp&nbsp&nbsp public int getNumPoints(){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp double stock[] = (double[])dataObject;
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(stock.length/4);
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the open value at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getOpen(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp double data[] = (double[])dataObject;
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(new Double(data[(4*i) + 2]));
 *&nbsp&nbsp&nbsp&nbsp&nbsp }// getOpen
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the high value at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getHigh(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp double data[] = (double[])dataObject;
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(new Double(data[(4*i) + 0]));
 *&nbsp&nbsp&nbsp&nbsp&nbsp }// getHigh
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the low value at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getLow(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp double data[] = (double[])dataObject;
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(new Double(data[(4*i) + 1]));
 *&nbsp&nbsp&nbsp&nbsp&nbsp }// getLow
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the close value at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getClose(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp double data[] = (double[])dataObject;
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(new Double(data[(4*i) + 3]));
 *&nbsp&nbsp&nbsp&nbsp&nbsp }// getClose
 *&nbsp&nbsp&nbsp }// NFDataModelStock
 *&nbsp&nbsp&nbsp dataSeries = new NFDataSeries();
 *&nbsp&nbsp&nbsp dataSeries.setDataModel(dataModel);
 *</pre>
 *</code>
 */
public abstract class NFDataModelStock implements NFDataModel {

	public Object dataObject = null;
	public boolean hasMoreData = true;
	public Object userData = null;
	/**
	 * Adapts open/high/low/close data to NFDataModel. Subclasses supply the four value getters and
	 * getNumPoints.
	 */
	public NFDataModelStock(){
	}// NFDataModelStock

	public NFDataModelStock(Object dataObject){
		this.dataObject = dataObject;
	}// NFDataModelStock

	/**
	 * Get the open value of the data point at the i'th zero based index
	 * @return The open value of the i'th point.  NULL is ignored
	 * by NFDataSeries
	 */
	public abstract Object getOpen(int i);
	/**
	 * Get the close value of the data point at the i'th zero based index
	 * @return The close value of the i'th point.  NULL is ignored
	 * by NFDataSeries
	 */
	public abstract Object getClose(int i);
	/**
	 * Get the high value of the data point at the i'th zero based index
	 * @return The high value of the i'th point.  NULL is ignored
	 * by NFDataSeries
	 */
	public abstract Object getHigh(int i);
	/**
	 * Get the low value of the data point at the i'th zero based index
	 * @return The low value of the i'th point.  NULL is ignored
	 * by NFDataSeries
	 */
	public abstract Object getLow(int i);

	/**
	 * Returns a count of the number of points in the
	 * data set
	 * @return The number of data points
	 */
	public abstract int getNumPoints();

	/**
	 * Determines if the NFDataModelStock has more points.
	 * @return True if currently has more data
	 */
	public boolean hasMoreData(){
		return hasMoreData;
	}
	/**
	 * Four columns, in the order used by elementAt(n, len).
	 */
	public int getDataDimensions(){
		return(4);
	}// getDataDimensions
	/**
	 * Without a column, the close value is returned.
	 */
	public final Object elementAt(int n){
		return(getClose(n)); 
	}// elementAt
	/**
	 * The column order is high, low, open, close, which differs from the order the getters are
	 * declared. Out-of-range columns give close. For example, elementAt(2, 0) returns getHigh(2),
	 * and elementAt(2, 9) returns getClose(2).
	 */
	public final Object elementAt(int n, int len){
		switch(len){
			case 0:
				return (getHigh(n));
			case 1:
				return (getLow(n));
			case 2:
				return (getOpen(n));
			default:
			case 3:
				return (getClose(n));
		}// switch
	}// elementAt
	public final int getNRows(){
		return(getNumPoints()); 
	}// getNRows
}// NFDataModelStock
