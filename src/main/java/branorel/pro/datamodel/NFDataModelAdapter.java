package branorel.pro.datamodel;

/**
 * A <em>convenience</em> adapter base class of the NFDataModel
 * interface.
 *<br><br><b>Example</b>
 *<br>
 *<code>
 *<pre>
 *&nbsp&nbsp&nbsp // Create the sample RESULTSET
 *&nbsp&nbsp&nbsp RESULTSET resultset = DBOPERATION();
 *
 *&nbsp&nbsp&nbsp // Create an object model adapted to retrieve the
 *&nbsp&nbsp&nbsp //   the result set data
 *&nbsp&nbsp&nbsp NFDataModel dataModel = new NFDataModelAdapter(RESULTSET) {
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the number of points
 *&nbsp&nbsp&nbsp&nbsp&nbsp public int getNRows(){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp //return the number of rows
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp public int getDataDimensions(){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp //return the number of dimensions
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object elementAt(int row){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp //return the data at the row
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object elementAt(int row, int column){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp //return the column data at the row
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp dataSeries = new NFDataSeries();
 *&nbsp&nbsp&nbsp dataSeries.setDataModel(dataModel);
 *</pre>
 *</code>
 */
public abstract class NFDataModelAdapter implements NFDataModel{

	public Object dataObject = null;
	public boolean hasMoreData = true;
	public Object userData = null;
	/**
	 * Base for sources that fit none of the fixed shapes. Subclasses implement the NFDataModel
	 * accessors directly, with no column mapping supplied here.
	 */
	public NFDataModelAdapter(){
	}// NFDataModelAdapter

	public NFDataModelAdapter(Object dataObject){
		this.dataObject = dataObject;
	}// NFDataModelAdapter

	/**
	 * Returns the public hasMoreData field, which starts true and is not changed in this class.
	 */
	public boolean hasMoreData(){
		return hasMoreData;
	}
	/**
	 * The meaning of each column is defined by the subclass. Valid columns should run from 0 to
	 * getDataDimensions() minus 1.
	 */
	public abstract Object elementAt(int row, int column);
	/** Get the y value of the row (2D and Higher). */
	public abstract Object elementAt(int row);
	/** Get the number of rows. */
	public abstract int getNRows();
	/** Get the number of dimensions in the data. */
	public abstract int getDataDimensions();
	
}// NFDataModelAdapter
