package branorel.pro.datamodel;

/**
 * A model or interface for getting time data out of
 * of an instance of NFDataSeries.  The NFDataSeries object calls
 * the methods in order to obtain the time data.
 *<br><br><b>Example</b>
 *<br>
 *<code>
 *<pre>
 *&nbsp&nbsp&nbsp // Create the sample known data points.
 *
 *&nbsp&nbsp&nbsp // Create an object model adapted to get
 *&nbsp&nbsp&nbsp //   the task data individually.
 *&nbsp&nbsp&nbsp NFDataModelTime dataModel = new NFDataModelTime(timeData) {
 *&nbsp&nbsp&nbsp&nbsp&nbsp Object[] taskData = {
				new java.util.Date(96,8, 7, 10, 10),
				new java.util.Date(96,8,12,  9,  0),
				"Task 1",Color.red,null,
				};

 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the number of rows
 *&nbsp&nbsp&nbsp&nbsp&nbsp public int getNumTasks(){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return taskData.length/5; 
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the start date object at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getStartDateTime(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return taskData[5*i];
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the stop date object at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getStopDateTime(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return taskData[(5*i) + 1];
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the text at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getTaskText(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return taskData[(5*i) + 2];
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the color at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getTaskColor(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return taskData[(5*i) + 3];
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp&nbsp&nbsp // return the text style at the i'th index
 *&nbsp&nbsp&nbsp&nbsp&nbsp public Object getTaskTextStyle(int i){
 *&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp return taskData[(5*i) + 4];
 *&nbsp&nbsp&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp }
 *&nbsp&nbsp&nbsp dataSeries = new NFDataSeries();
 *&nbsp&nbsp&nbsp dataSeries.setDataModel(dataModel);
 *</pre>
 *</code>
 */
public abstract class NFDataModelTime implements NFDataModel{

	public Object dataObject = null;
	public boolean hasMoreData = true;
	public Object userData = null;

	/**
	 * Adapts task rows (start, stop, text, color, text style) to NFDataModel. Subclasses supply
	 * the five getters and getNumTasks.
	 */
	public NFDataModelTime(){
	}// NFDataModelTime

	public NFDataModelTime(Object dataObject){
		this.dataObject = dataObject;
	}// NFDataModelTime

	/**
	 * Get the starting date at the i'th zero based index.
	 */
	public abstract Object getStartDateTime(int i);

	/**
	 * Get the stop DateTime object at the i'th zero based index.
	 */
	public abstract Object getStopDateTime(int i);

	/**
	 * Get the task text at the i'th zero based index.
	 * Should return instance of NFTextFragment,String,
	 * or something that can represent the fragment.
	 */
	public abstract Object getTaskText(int i);

	/**
	 * Get the task color at the i'th zero based index.
	 * Should return instance of NFColor,java.awt.Color,
	 * or String that can be validated as a color.
	 */
	public abstract Object getTaskColor(int i);

	/**
	 * Get the task text style at the i'th zero based index.
	 * Should return NULL or String that can be validated as a font string.
	 */
	public abstract Object getTaskTextStyle(int i);

	/**
	 * Returns a count of the number of rows in the
	 * data set.
	 * @return The number of tasks
	 */
	public abstract int getNumTasks();

	/**
	 * Determines if the DataModel has more data to be added.
	 */
	public boolean hasMoreData(){
		return hasMoreData;
	};

	/**
	 * Five columns, in the order used by elementAt(n, len).
	 */
	public int getDataDimensions(){
		return(5);
	}// getDataDimensions
	
	/**
	 * Without a column, the start date is returned.
	 */
	public final Object elementAt(int n){
		return(getStartDateTime(n)); 
	}// elementAt
	/**
	 * Column 2 is the color and column 3 the text, the reverse of the declaration order and of the
	 * example's array layout. For example, elementAt(0, 3) returns getTaskText(0).
	 */
	public final Object elementAt(int n, int len){
		switch(len){
			case 0:
				return (getStartDateTime(n));
			case 1:
				return (getStopDateTime(n));
			case 2:
				return (getTaskColor(n));
			case 3:
				return (getTaskText(n));
			case 4:
				return (getTaskTextStyle(n));
		}// switch
		// Columns outside 0 to 4 return null rather than a fallback value.
		return(null);
	}// elementAt
	/**
	 * The row count comes from getNumTasks.
	 */
	public final int getNRows(){
		return(getNumTasks()); 
	}// getNRows

}// NFDataModelTime
