package branorel.pro.datamodel;

/**
 * A model or interface for getting three dimensional data out of
 * of an instance of NFDataSeries.  The NFDataSeries object calls
 * the methods in order to obtain the data points.
 *<br><br><b>Example</b>
 *<br>
 *<code>
 *<pre>
 *&nbsp&nbsp&nbsp // Create the dummy xyz data points
 *&nbsp&nbsp&nbsp double[] xyz = {0, 0 , 0, 
 *&nbsp&nbsp&nbsp                 1, 1, 1, 
 *&nbsp&nbsp&nbsp                 2, 2, 2, 
 *&nbsp&nbsp&nbsp                 3, 3, 3, 
 *&nbsp&nbsp&nbsp                 4, 4, 4, 
 *&nbsp&nbsp&nbsp                 5, 5, 5 };
 *
 *&nbsp&nbsp&nbsp // Create an object model adapted to extract the
 *&nbsp&nbsp&nbsp // data from the (x,y,z) array
 *&nbsp&nbsp&nbsp NFDataModel3D dataModel = new NFDataModel3D(xyz) {
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the number of points
 *&nbsp&nbsp&nbsp&nbsp&nbsp public int getNumPoints(){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp double xyz[] = (double[])dataObject;
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(xyz.length/3);
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the x at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getX(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp double xyz[] = (double[])dataObject;
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(new Double(xyz[3*i]));
 *&nbsp&nbsp&nbsp&nbsp&nbsp }// getX
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the y at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getY(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp double xyz[] = (double[])dataObject;
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(new Double(xyz[(3*i) + 1]));
 *&nbsp&nbsp&nbsp&nbsp&nbsp }// getY
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the z at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getZ(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp double xyz[] = (double[])dataObject;
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return(new Double(xyz[(3*i) + 2]));
 *&nbsp&nbsp&nbsp&nbsp&nbsp }// getZ
 *&nbsp&nbsp&nbsp }// NFDataModel3D
 *&nbsp&nbsp&nbsp dataSeries = new NFDataSeries();
 *&nbsp&nbsp&nbsp dataSeries.setDataModel(dataModel);
 *</pre>
 *</code>
 */
public abstract class NFDataModel3D implements NFDataModel {

	public Object dataObject = null;
	public boolean hasMoreData = true;
	public Object userData = null;
	/**
	 * Adapts an x/y/z point source to NFDataModel. Subclasses supply getX, getY, getZ and
	 * getNumPoints.
	 */
	public NFDataModel3D(){
	}// NFDataModel3D
	public NFDataModel3D(Object dataObject){
		this.dataObject = dataObject;
	}// NFDataModel3D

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
	 * Get the z component of the data point at the i'th zero based index
	 * @return The z component of the i'th point.  NULL is ignored
	 * by NFDataSeries
	 */
	public abstract Object getZ(int i);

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
	 * Three columns: x at 0, y at 1 and z at 2.
	 */
	public int getDataDimensions(){
		return(3);
	}// getDataDimensions
	
	/**
	 * Without a column, the y value is returned, not x, matching the 2D model.
	 */
	public final Object elementAt(int n){
		return(getY(n)); 
	}// elementAt
	/**
	 * Out-of-range columns fall through to x, whereas the 2D model falls back to y. For example,
	 * elementAt(4, 3) and elementAt(4, -1) both return getX(4), and elementAt(4, 2) returns
	 * getZ(4).
	 */
	public final Object elementAt(int n, int len){
		switch(len){
			default:
			case 0:
				return (getX(n));
			case 1:
				return (getY(n));
			case 2:
				return (getZ(n));
		}// switch
	}// elementAt
	public final int getNRows(){
		return(getNumPoints()); 
	}// getNRows
}// NFDataModel3D
