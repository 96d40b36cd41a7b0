/*
 * Keeps a list of NFGrid entries and converts them to and from three parallel CDL strings keyed
 * "Grid", "GridLine" and "GridAxis". initializeFromHashtable splits each string into tuples and
 * builds one NFGrid per index, up to the longest list. Each grid gets a background, line or axis
 * map only where that list has a tuple. getCDLVector goes the other way, collecting each grid's
 * three parts into three vectors and emitting their CDL under the same keys. A non-string Grid or
 * GridLine value is kept as a user object under "grid" or "gridLine", and getCDLVector attaches it
 * to the matching output vector.
 */
package branorel.pro.common.rectangular;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFKeyValue;

public class NFGridSeries extends NFVector {

	private Hashtable sourceHashtable = null;

	public NFGridSeries(){};

	public NFGridSeries(Hashtable sourceHashtable){
		this.sourceHashtable = sourceHashtable;
		initializeFromHashtable();
	}
	public Vector getCDLVector(){
		setCDLNullString("()");
		Vector v = new Vector();

		NFVector grids = new NFVector();
		// This picks up the user object stored under "grid" by initializeFromHashtable when the
		// Grid value was not a string.
		NFProUtil.setDataObject(grids,NFProUtil.getUserObject(this,"grid"));

		NFVector gridAxes = new NFVector();

		NFVector gridLines = new NFVector();
		NFProUtil.setDataObject(gridLines,NFProUtil.getUserObject(this,"gridLine"));
		
		grids.setCDLNullString("()");
		gridAxes.setCDLNullString("()");
		gridLines.setCDLNullString("()");

		for (int i=0;i<size();i++){
			NFGrid grid = (NFGrid)elementAt(i);
			if (grid == null)
				continue;
			NFGridLine gridLine =  grid.getGridLine();
			NFGridBackground gridBackground = grid.getBackground();
			NFAxisMap gridAxis = grid.getAxisMap();
			// When a grid has a background and a line with a colour, the line colour is passed to
			// the background's syncLC before the background is emitted.
			if (gridLine != null && gridBackground != null 
				&& gridLine.getColor() != null)
				gridBackground.syncLC(gridLine.getColor());

			// Null parts are still added, so index i refers to the same grid in all three lists.
			grids.addElement(gridBackground);
			gridLines.addElement(gridLine);
			gridAxes.addElement(gridAxis);
		}
		v.addElement(new NFKeyValue("Grid",grids.getCDL()));
		v.addElement(new NFKeyValue("GridLine",gridLines.getCDL()));
		v.addElement(new NFKeyValue("GridAxis",gridAxes.getCDL()));
		return(v);
	}// getCDLVector

	public void initializeFromHashtable(){
		if (sourceHashtable == null)
			return;
		// numValues becomes the longest tuple list. For example, three Grid tuples and one
		// GridAxis tuple give three grids, and only the first grid gets an axis map.
		int numValues  = 0;
		Object gridValues = sourceHashtable.get("Grid");
		Object gridLineValues = sourceHashtable.get("GridLine");		
		// GridAxis is cast straight to String, so unlike Grid and GridLine it has no user-object
		// form.
		String gridAxisValues = (String)sourceHashtable.get("GridAxis");

		String [] grids = null;		
		String [] gridLines = null;
		String [] gridAxes = null;
		if (gridValues != null){
			if (gridValues instanceof String){
				grids = NFProUtil.getTupleArray((String)gridValues);
				numValues = Math.max(numValues, grids.length);
			}else
				NFProUtil.setUserObject(this,gridValues,"grid");
		}
		if (gridAxisValues != null){
			gridAxes = NFProUtil.getTupleArray(gridAxisValues);
			numValues = Math.max(numValues, gridAxes.length);
		}
		if (gridLineValues != null){
			if (gridLineValues instanceof String){
				gridLines = NFProUtil.getTupleArray((String)gridLineValues);
				numValues = Math.max(numValues, gridLines.length);
			}else
				NFProUtil.setUserObject(this,gridLineValues,"gridLine");
		}

		
		for (int i=0;i<numValues;i++){
			NFGrid grid = new NFGrid();

			if (grids != null
				&& grids.length > i){
				NFGridBackground gridBackground = new NFGridBackground();
				gridBackground.setCDL(grids[i]);
				grid.setBackground(gridBackground);
			}
			if (gridLines != null && gridLines.length > i){
				NFGridLine gridLine = new NFGridLine();
				gridLine.setCDL(gridLines[i]);
				grid.setGridLine(gridLine);
			}
			if (gridAxes != null && gridAxes.length > i){
				NFAxisMap gridAxis = new NFAxisMap();
				gridAxis.setCDL(gridAxes[i]);
				grid.setAxisMap(gridAxis);
			}
			addElement(grid);
		}

	}// initializeFromHashtable

};// NFGridSeries
