package branorel.pro.datamodel;

/**
 * A model or interface for getting two dimensional data out of
 * of an instance of NFDataSeries.  The NFDataSeries object calls
 * the methods in order to obtain the data points.
 *<br><br><b>Example</b>
 *<br>
 *<code>
 *<pre>
 *&nbsp&nbsp&nbsp // Create the dummy xy data points
 *&nbsp&nbsp&nbsp double[] xy = {0, 0 , 1, 1, 2, 2, 3, 3, 4, 4, 5, 5 };
 *
 *&nbsp&nbsp&nbsp // Create an object model adapted to extract the
 *&nbsp&nbsp&nbsp // data from the (x,y) array
 *&nbsp&nbsp&nbsp NFDataModel2D dataModel = new NFDataModel2D(xy) {
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the number of points
 *&nbsp&nbsp&nbsp&nbsp&nbsp public int getNumPoints(){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp double xy[] = (double[])dataObject;
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(xy.length/2);
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the x at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getX(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp double xy[] = (double[])dataObject;
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(new Double(xy[2*i]));
 *&nbsp&nbsp&nbsp&nbsp&nbsp }// getX
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the y at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getY(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp double xy[] = (double[])dataObject;
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(new Double(xy[(2*i) + 1]));
 *&nbsp&nbsp&nbsp&nbsp&nbsp }// getY
 *&nbsp&nbsp&nbsp }// NFDataModel2D
 *&nbsp&nbsp&nbsp dataSeries = new NFDataSeries();
 *&nbsp&nbsp&nbsp dataSeries.setDataModel(dataModel);
 *</pre>
 *</code>
 */
public abstract class NFDataModel2D implements NFDataModel {

	public Object dataObject = null;
	public boolean hasMoreData = true;
	public Object userData = null;
	/**
	 * Adapts an x/y point source to NFDataModel. Subclasses supply getX, getY and getNumPoints.
	 */
	public NFDataModel2D(){
	}// NFDataModel2D
	public NFDataModel2D(Object dataObject){
		this.dataObject = dataObject;
	}// NFDataModel2D

	/**
	 * Get the x component of the data point at the i'th zero based index
	 * @return The x component of the i'th point.  NULL is ignored
	 * by NFDataSeries
	 */
	public abstract Object getX(int i);

	/**
	 * Get the y component of the data point at the i'th zero based index
	 * @return The y component of the i'th point.  NULL is ignored
	 * by NFDataSeries
	 */
	public abstract Object getY(int i);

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
	 * Two columns: x at 0 and y at 1. This method is not final, unlike the element accessors.
	 */
	public int getDataDimensions(){
		return(2);
	}// getDataDimensions
	
	/**
	 * Without a column, the y value is returned.
	 */
	public final Object elementAt(int n){
		return(getY(n)); 
	}// elementAt
	/**
	 * Column 0 gives x. Column 1 and any other value, including negatives, give y, so elementAt(3,
	 * 7) returns getY(3).
	 */
	public final Object elementAt(int n, int len){
		switch(len){
			case 0:
				return (getX(n));
			default:
			case 1:
				return (getY(n));
		}// switch
	}// elementAt
	public final int getNRows(){
		return(getNumPoints()); 
	}// getNRows
}// NFDataModel2D
