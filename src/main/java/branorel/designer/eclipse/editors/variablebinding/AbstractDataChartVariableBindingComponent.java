package branorel.designer.eclipse.editors.variablebinding;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFAxisSeries;
import branorel.pro.common.rectangular.NFDataChart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * This class extends AbstractVariableBindingComponent to perform some
 * functionality necessary when the graph is a rectangular chart.
 * The graph must be an NFDataChart.
 */
public abstract class AbstractDataChartVariableBindingComponent
		extends AbstractVariableBindingComponent {

	/**
	 * Top-level axis labels node and its child nodes.
	 * Vector elements are TreeItems.
	 */
	protected TreeItem axisLabelsNode = null;
	/**
	 * Holds one child node per axis slot of every side, in creation order (left, right, top,
	 * bottom). Disposed items can stay in the vector, so readers check isDisposed() where it
	 * matters.
	 */
	protected Vector axisLabelsNodes = null;
	/**
	 * Top-level axis tic locations node and its child nodes.
	 * Vector elements are TreeItems.
	 */
	protected TreeItem axisTicLocationsNode = null;
	protected Vector axisTicLocationsNodes = null;
	/**
	 * Top-level axis scale node and its child nodes.
	 * Vector elements are TreeItems.
	 */
	protected TreeItem axisScaleNode = null;
	protected Vector axisScaleNodes = null;
	protected Hashtable axisLabelsLabels = null;
	/**
	 * Maps the text of each axis labels tree node (e.g. "Left Axis 1") to its
	 * widget (i.e. CDXTable or Label), and each widget back to that text.
	 */
	protected Hashtable axisLabelsTables = null;
	protected Hashtable axisTicLocationsLabels = null;
	/**
	 * Maps the text of each axis tic locations tree node to its widget
	 * (i.e. CDXTable or Label), and each widget back to that text.
	 */
	protected Hashtable axisTicLocationsTables = null;
	protected Hashtable axisScaleLabels = null;
	/**
	 * Maps the text of each axis scale tree node to its widget
	 * (i.e. CDXTable or Label), and each widget back to that text.
	 */
	protected Hashtable axisScaleTables = null;

	/**
	 * The trailing space keeps node text as the side name, a space and the one-based axis number.
	 * getIndexOfAxis() reads that number back from the end of the text.
	 */
	protected static final String LEFT_AXIS_LABEL      = DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.leftAxisLabelsNodes.label") + " ";
	protected static final String RIGHT_AXIS_LABEL 	   = DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.rightAxisLabelsNodes.label") + " ";
	protected static final String TOP_AXIS_LABEL	   = DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.topAxisLabelsNodes.label") + " ";
	protected static final String BOTTOM_AXIS_LABEL	   = DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.bottomAxisLabelsNodes.label") + " ";
	/**
	 * The bare side names match node text by prefix. Upper-cased, they become the first argument
	 * of the CDX variable name.
	 */
	protected static final String LEFT			   = DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.leftAxisLabelsNodes.label");
	protected static final String RIGHT           = DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.rightAxisLabelsNodes.label");
	protected static final String TOP			   = DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.topAxisLabelsNodes.label");
	protected static final String BOTTOM		   = DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.bottomAxisLabelsNodes.label");

	public AbstractDataChartVariableBindingComponent(Composite parent, int style, 
			ChartEditorState pluginState, Properties properties) {
		super(parent, style, pluginState, properties);
		// Every collection starts out empty rather than null, so the lookups, loops and
		// containsKey() calls below can run before any axis node exists.
		axisLabelsNodes = new Vector();
		axisTicLocationsNodes = new Vector();
		axisScaleNodes = new Vector();
		axisLabelsLabels = new Hashtable();
		axisLabelsTables = new Hashtable();
		axisTicLocationsLabels = new Hashtable();
		axisTicLocationsTables = new Hashtable();
		axisScaleTables = new Hashtable();
		axisScaleLabels = new Hashtable();
	}
	
	/**
	 * This method resets the left and right axis labels, axis tic
	 * locations and axis scale nodes based on the number of 
	 * axes defined in the current graph iff the number defined as nodes 
	 * is different than the number currently defined in the graph.
	 */
	protected void resetLeftAndRightAxisNodes() { 
		// The node counts are compared against the chart's current axis series. A side is only
		// rebuilt when its count differs, so its existing widgets survive when nothing changed.
		int length = 0;
		int axisNumber = 0;
		TreeItem temp = null;

		//reset left axis
		NFAxisSeries vectSer = ((NFDataChart)super.graph).getLeftAxisSeries();
		// A null left series leaves length at zero. Any left nodes then differ from it and are
		// removed.
		if (vectSer != null){
		  length = vectSer.getSize();
		}
		// Nodes are removed before they are set up again. Otherwise the new "<side> 1" nodes would
		// sit next to the old ones with the same text.
		if(length != getNumberOfAxisNodes(this.LEFT_AXIS_LABEL)) {//number of nodes is different than number of axes
			removeAxisNodes(this.LEFT_AXIS_LABEL);
			setUpLeftAxisNodesAndTables();
		}

		//reset right axis
		vectSer = ((NFDataChart)super.graph).getRightAxisSeries();
		if (vectSer != null){
		  length = vectSer.getSize();
		}
		if(length != getNumberOfAxisNodes(this.RIGHT_AXIS_LABEL)) {//number of nodes is different than number of axes
			removeAxisNodes(this.RIGHT_AXIS_LABEL);
			setUpRightAxisNodesAndTables();
		}
		}
	
	/**
	 * This method resets the top and bottom axis labels, axis tic
	 * locations and axis scale nodes based on the number of 
	 * axes defined in the current graph iff the number defined as nodes 
	 * is different than the number currently defined in the graph.
	 */
	protected void resetTopAndBottomAxisNodes() { 
		int length = 0;
		int axisNumber = 0;
		TreeItem temp = null;

		//reset top axis
		NFAxisSeries vectSer = ((NFDataChart)super.graph).getTopAxisSeries();
		if (vectSer != null){
		  length = vectSer.getSize();
		}
		if(length != getNumberOfAxisNodes(this.TOP_AXIS_LABEL)) {//number of nodes is different than number of axes
			removeAxisNodes(this.TOP_AXIS_LABEL);
			setUpTopAxisNodesAndTables();
		}

		//reset bottom axis
		vectSer = ((NFDataChart)super.graph).getBottomAxisSeries();
		if (vectSer != null){
		  length = vectSer.getSize();
		}
		if(length != getNumberOfAxisNodes(this.BOTTOM_AXIS_LABEL)) {//number of nodes is different than number of axes
			removeAxisNodes(this.BOTTOM_AXIS_LABEL);
			setUpBottomAxisNodesAndTables();
		}
	}

	/**
	 * This method removes and then re-adds axis labels, axis tic 
	 * locations and axis scale nodes.
	 */
	protected void resetAxisNodes() { 
		// The vectors are replaced after disposal, so no disposed TreeItem is left in them. Later
		// counts and text lookups only see the nodes rebuilt below.
		removeAxisNodes();
		axisLabelsNodes = new Vector();
		axisTicLocationsNodes = new Vector();
		axisScaleNodes = new Vector();
		setUpAllAxisNodesAndTables();
	}

	/**
	 * This method returns the number of undisposed axis labels nodes whose
	 * text starts with the given label.
	 */
	protected int getNumberOfAxisNodes(String AxisLabel) {
		int count = 0;
		// Only the labels vector is counted. The tic location and scale vectors get one node per
		// axis at the same time, so their counts are the same.
		for(int i=0; i<axisLabelsNodes.size(); i++) {
			TreeItem item = (TreeItem) axisLabelsNodes.elementAt(i);
			// Items already disposed may remain in the vector. They are skipped because a disposed
			// TreeItem cannot report its text.
			if(!item.isDisposed()) {
				String test = item.getText();
				// The prefix includes the trailing space, so "Left " does not match text that
				// merely begins with the letters of another word.
				if(test.startsWith(AxisLabel))
					count++;
			}
		}
		return count;
	}

	/**
	 * An axis label will be passed in, corresponding to one of the
	 * axis labels that the current (may be combination) graph has.
	 * This axis name string is expected to end in '1', '2', '3', etc.
	 * The zero-based index given by the last digit is returned, or -1
	 * if it cannot be determined.
	 */
	protected int getIndexOfAxis(String axisLabel) {
		// Only the last character is parsed, so a single digit is assumed. For example, "Left 3"
		// gives 2 and "Left 1" gives 0. A label ending in "0", such as "Left 10", gives 0 - 1 =
		// -1, as does one ending in a non-digit.
		int retval = -1;
		if(axisLabel == null) 
			return retval;
		if(axisLabel.length() == 0)
			return retval;
		try {
			retval = Integer.parseInt(axisLabel.substring((axisLabel.length() - 1))) - 1;
		}
		catch(java.lang.NumberFormatException e) {
			retval = -1;
		}
		return retval;
	}

	/**
	 * This method disposes all axis nodes.
	 */
	protected void removeAxisNodes() {
		// Only the tree items are disposed here. The widgets in the tables and their map entries
		// are left alone.
		TreeItem temp = null;
		for(int i=0; i<axisLabelsNodes.size(); i++) {
			temp = (TreeItem) axisLabelsNodes.elementAt(i);
			temp.dispose();
			temp = null;
		}
		for(int i=0; i<axisTicLocationsNodes.size(); i++) {
			temp = (TreeItem) axisTicLocationsNodes.elementAt(i);
			temp.dispose();
			temp = null;
		}
		for(int i=0; i<axisScaleNodes.size(); i++) {
			temp = (TreeItem) axisScaleNodes.elementAt(i);
			temp.dispose();
			temp = null;
		}
	}

	/**
	 * This method removes Axis nodes whose label starts with the String AxisLabel
	 */
	protected void removeAxisNodes(String AxisLabel) {
		TreeItem temp = null;
		// A widget is found again by its side label plus the axis number from its node text, and it is removed
		// under both map keys, text and widget. The widget itself is disposed too.
		for(int i=0; i<axisLabelsNodes.size(); i++) {
			temp = (TreeItem) axisLabelsNodes.elementAt(i);
			if(temp.isDisposed())
				continue;
			String test = temp.getText();
            if(test.startsWith(AxisLabel)) {
				temp.dispose();
				temp = null;
				//remove tables from Hashtables
				String index = test.substring(AxisLabel.length());
				Object oTable = axisLabelsTables.get(AxisLabel + index);
				axisLabelsTables.remove(AxisLabel + index);
				axisLabelsTables.remove(oTable);
				if(oTable instanceof CDXTable) {
					((CDXTable) oTable).dispose();
					oTable = null;
				}
				else if(oTable instanceof Label) {
					((Label) oTable).dispose();
					oTable = null;
				}
			}
		}
		for(int i=0; i<axisLabelsNodes.size(); i++) {
			temp = (TreeItem) axisTicLocationsNodes.elementAt(i);
			if(temp.isDisposed())
				continue;
			String test = temp.getText();
			if(test.startsWith(AxisLabel)) {
				temp.dispose();
				temp = null;
				//remove tables from Hashtables
				String index = test.substring(AxisLabel.length());
				Object oTable = axisTicLocationsTables.get(AxisLabel + index);
				axisTicLocationsTables.remove(AxisLabel + index);
				axisTicLocationsTables.remove(oTable);
				if(oTable instanceof CDXTable) {
					((CDXTable) oTable).dispose();
					oTable = null;
				}
				else if(oTable instanceof Label) {
					((Label) oTable).dispose();
					oTable = null;
				}
			}
		}
		for(int i=0; i<axisScaleNodes.size(); i++) {
			temp = (TreeItem) axisScaleNodes.elementAt(i);
			if(temp.isDisposed())
				continue;
			String test = temp.getText();
			if(test.startsWith(AxisLabel)) {
				temp.dispose();
				temp = null;
				//remove tables from Hashtables
				String index = test.substring(AxisLabel.length());
				Object oTable = axisScaleTables.get(AxisLabel + index);
				axisScaleTables.remove(AxisLabel + index);
				axisScaleTables.remove(oTable);
				if(oTable instanceof CDXTable) {
					((CDXTable) oTable).dispose();
					oTable = null;
				}
				else if(oTable instanceof Label) {
					((Label) oTable).dispose();
					oTable = null;
				}
			}
		}
	}

	/**
	 * Carries out a portion of the handling of axis events.
	 * Returns true iff the event was handled.
	 */
	protected boolean handleAxisAndGeneralEvent(Event event) {
		Widget widget = event.widget;
		// Each tables map holds both directions, text to widget and widget to text. An event's
		// widget is a Widget and never a String, so this test only hits the widget keys.
		if(axisLabelsTables.containsKey(widget)) {//axis label table
			String axisName = (String)axisLabelsTables.get(widget);
			int axisIndex = this.getIndexOfAxis(axisName);
			NFAxisSeries axisSeries = null;
			NFAxis axis = null;
			String label = null;
			if(axisName.startsWith(LEFT)) {//left axis
				axisSeries = ((NFDataChart)super.graph).getLeftAxisSeries();
				// An empty slot in the series gets a fresh axis for this side and number. It is
				// written back into the series further down.
				axis = (NFAxis) axisSeries.elementAt(axisIndex);
				if (axis == null)
				  axis = new NFAxis(null,this.LEFT,axisIndex + 1);
				// The upper-cased side name and the one-based number fill the two arguments of the
				// CDX variable name. They must match what setUpAxisNodesAndTables() used to build
				// the table, or getEnabled() looks up a different variable.
				label = LEFT.toUpperCase();
			}
			else if(axisName.startsWith(RIGHT)) {//right axis
				axisSeries = ((NFDataChart)super.graph).getRightAxisSeries();
				axis = (NFAxis) axisSeries.elementAt(axisIndex);
				if (axis == null)
				  axis = new NFAxis(null,this.RIGHT,axisIndex + 1);
				label = RIGHT.toUpperCase();
			}
			else if(axisName.startsWith(TOP)) {//top axis
				axisSeries = ((NFDataChart)super.graph).getTopAxisSeries();
				axis = (NFAxis) axisSeries.elementAt(axisIndex);
				if (axis == null)
				  axis = new NFAxis(null,this.TOP,axisIndex + 1);
				label = TOP.toUpperCase();
			}
			else if(axisName.startsWith(BOTTOM)) {//bottom axis
				axisSeries = ((NFDataChart)super.graph).getBottomAxisSeries();
				axis = (NFAxis) axisSeries.elementAt(axisIndex);
				if (axis == null)
				  axis = new NFAxis(null,this.BOTTOM,axisIndex + 1);
				label = BOTTOM.toUpperCase();
			}

			NFVector vect = axis.getTicLabels();
			String[] args = new String[2];
			args[0] = label;
			args[1] = "" + (axisIndex + 1);
			if(((CDXTable) widget).getEnabled(DesignerResources.formatCDXVariable("AxisLabels", args))) {//variable is enabled in table
				
				// Enabling binds a new CDX bean to the tic labels vector, creating the vector if
				// the axis had none. The vector is marked modified before it goes back on the
				// axis.
				NFCDXBean cb = new NFCDXBean();
				cb.setCDXVariable(DesignerResources.formatCDXVariable("AxisLabels", args));
				if(vect == null)
					vect = new NFVector();
				  NFProUtil.setDataObject(vect,cb);
				  vect.setModified(true);
				  axis.setTicLabels(vect);
			}
			else {
				// Disabling drops the tic labels from the axis, but only when there were any.
				if(vect != null) {
			      axis.setTicLabels(null);
				}
			}
			//reset axis in axis series	
			axisSeries.setElementAt(axis, axisIndex);		
			//put axis series back in graph
			if(axisName.startsWith(LEFT)) {//left axis
				((NFDataChart)super.graph).setLeftAxisSeries(axisSeries);
			}
			else if(axisName.startsWith(RIGHT)) {//right axis
				((NFDataChart)super.graph).setRightAxisSeries(axisSeries);	
			}
			else if(axisName.startsWith(TOP)) {//top axis
				((NFDataChart)super.graph).setTopAxisSeries(axisSeries);	
			}
			else if(axisName.startsWith(BOTTOM)) {//bottom axis
				((NFDataChart)super.graph).setBottomAxisSeries(axisSeries);	
			}

			return true;
		}
		else if(axisTicLocationsTables.containsKey(widget)) {//axis tic locations table
			String axisName = (String)axisTicLocationsTables.get(widget);
			int axisIndex = this.getIndexOfAxis(axisName);
			NFAxisSeries axisSeries = null;
			NFAxis axis = null;
			String label = null;
			if(axisName.startsWith(LEFT)) {//left axis
				axisSeries = ((NFDataChart)super.graph).getLeftAxisSeries();
				axis = (NFAxis) axisSeries.elementAt(axisIndex);
				if (axis == null)
				  axis = new NFAxis(null,this.LEFT,axisIndex + 1);
				label = LEFT.toUpperCase();
			}
			else if(axisName.startsWith(RIGHT)) {//right axis
				axisSeries = ((NFDataChart)super.graph).getRightAxisSeries();
				axis = (NFAxis) axisSeries.elementAt(axisIndex);
				if (axis == null)
				  axis = new NFAxis(null,this.RIGHT,axisIndex + 1);
				label = RIGHT.toUpperCase();
			}
			else if(axisName.startsWith(TOP)) {//top axis
				axisSeries = ((NFDataChart)super.graph).getTopAxisSeries();
				axis = (NFAxis) axisSeries.elementAt(axisIndex);
				if (axis == null)
				  axis = new NFAxis(null,this.TOP,axisIndex + 1);
				label = TOP.toUpperCase();
			}
			else if(axisName.startsWith(BOTTOM)) {//bottom axis
				axisSeries = ((NFDataChart)super.graph).getBottomAxisSeries();
				axis = (NFAxis) axisSeries.elementAt(axisIndex);
				if (axis == null)
				  axis = new NFAxis(null,this.BOTTOM,axisIndex + 1);
				label = BOTTOM.toUpperCase();
			}

			// Same flow as for axis labels, but the bean is attached to the tic locations vector.
			NFVector vect = axis.getTicLocations();
			String[] args = new String[2];
			args[0] = label;
			args[1] = "" + (axisIndex + 1);
			if(((CDXTable) widget).getEnabled(DesignerResources.formatCDXVariable("AxisTicLocations", args))) {//variable is enabled in table
				
				NFCDXBean cb = new NFCDXBean();
				cb.setCDXVariable(DesignerResources.formatCDXVariable("AxisTicLocations", args));
				if(vect == null)
					vect = new NFVector();
				NFProUtil.setDataObject(vect,cb);
				vect.setModified(true);
				axis.setTicLocations(vect);
			}
			else {
				if(vect != null) {
				    axis.setTicLocations( null);
				}
			}
			//reset axis in axis series	
			axisSeries.setElementAt(axis, axisIndex);
			//put axis series back in graph
			if(axisName.startsWith(LEFT)) {//left axis
				((NFDataChart)super.graph).setLeftAxisSeries(axisSeries);	
			}
			else if(axisName.startsWith(RIGHT)) {//right axis
				((NFDataChart)super.graph).setRightAxisSeries(axisSeries);	
			}
			else if(axisName.startsWith(TOP)) {//top axis
				((NFDataChart)super.graph).setTopAxisSeries(axisSeries);	
			}
			else if(axisName.startsWith(BOTTOM)) {//bottom axis
				((NFDataChart)super.graph).setBottomAxisSeries(axisSeries);	
			}

			return true;
		}
		else if(axisScaleTables.containsKey(widget)) {//axis scale table
			String axisName = (String)axisScaleTables.get(widget);
			int axisIndex = this.getIndexOfAxis(axisName);
			NFAxisSeries axisSeries = null;
			NFAxis axis = null;
			String label = null;
			if(axisName.startsWith(LEFT)) {//left axis
				axisSeries = ((NFDataChart)super.graph).getLeftAxisSeries();
				axis = (NFAxis) axisSeries.elementAt(axisIndex);
				if (axis == null)
				  axis = new NFAxis(null,this.LEFT,axisIndex + 1);
				label = LEFT.toUpperCase();
			}
			else if(axisName.startsWith(RIGHT)) {//right axis
				axisSeries = ((NFDataChart)super.graph).getRightAxisSeries();
				axis = (NFAxis) axisSeries.elementAt(axisIndex);
				if (axis == null)
				  axis = new NFAxis(null,this.RIGHT,axisIndex + 1);
				label = RIGHT.toUpperCase();
			}
			else if(axisName.startsWith(TOP)) {//top axis
				axisSeries = ((NFDataChart)super.graph).getTopAxisSeries();
				axis = (NFAxis) axisSeries.elementAt(axisIndex);
				if (axis == null)
				  axis = new NFAxis(null,this.TOP,axisIndex + 1);
				label = TOP.toUpperCase();
			}
			else if(axisName.startsWith(BOTTOM)) {//bottom axis
				axisSeries = ((NFDataChart)super.graph).getBottomAxisSeries();
				axis = (NFAxis) axisSeries.elementAt(axisIndex);
				if (axis == null)
				  axis = new NFAxis(null,this.BOTTOM,axisIndex + 1);
				label = BOTTOM.toUpperCase();
			}

			// The scale binding is not kept in a vector. It is stored as the axis user object
			// under "scale", which setUpAxisNodesAndTables() reads back under the same key.
			String[] args = new String[2];
			args[0] = label;
			args[1] = "" + (axisIndex + 1);
			if(((CDXTable) widget).getEnabled(DesignerResources.formatCDXVariable("AxisScale", args))) {//variable is enabled by table

				NFCDXBean cb = new NFCDXBean();
				cb.setCDXVariable(DesignerResources.formatCDXVariable("AxisScale", args));
				NFProUtil.setUserObject(axis,cb,"scale");
			}
		    else {
		    	NFProUtil.setUserObject(axis,null,"scale");
		    	}
			//reset axis in axis series	
			axisSeries.setElementAt(axis, axisIndex);
			//put axis series back in graph
			if(axisName.startsWith(LEFT)) {//left axis
				((NFDataChart)super.graph).setLeftAxisSeries(axisSeries);	
			}
			else if(axisName.startsWith(RIGHT)) {//right axis
				((NFDataChart)super.graph).setRightAxisSeries(axisSeries);	
			}
			else if(axisName.startsWith(TOP)) {//top axis
				((NFDataChart)super.graph).setTopAxisSeries(axisSeries);	
			}
			else if(axisName.startsWith(BOTTOM)) {//bottom axis
				((NFDataChart)super.graph).setBottomAxisSeries(axisSeries);	
			}

			return true;
		}
		else if(handleGeneralEvent(event)) 
			return true;
		return false;
	}

	/**
	 * Sets up top-level axis nodes of chart parameters tree.
	 */
	protected void setUpTopLevelAxisNodes() {
		//axis labels node
		axisLabelsNode = new TreeItem(super.dataNode, SWT.NONE);
		// These three nodes are the parents for the per-axis children made in
		// setUpAxisNodesAndTables(). They must exist before that method runs.
		axisLabelsNode.setText(DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.axisLabelsNode.label"));
		//axis tic locations node
		axisTicLocationsNode = new TreeItem(super.dataNode, SWT.NONE);
		axisTicLocationsNode.setText(DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.axisTicLocationsNode.label"));
		//axis scale node
		axisScaleNode = new TreeItem(super.dataNode, SWT.NONE);
		axisScaleNode.setText(DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.axisScaleNode.label"));
	}

	/**
	 * Sets up nodes and tables for all axes in chart parameter tree.
	 */
	protected void setUpAllAxisNodesAndTables() {
		setUpLeftAxisNodesAndTables();
		setUpRightAxisNodesAndTables();
		setUpTopAxisNodesAndTables();
		setUpBottomAxisNodesAndTables();
	}

	/**
	 * Sets up nodes and tables for left axes in chart parameter tree.
	 */
	protected void setUpLeftAxisNodesAndTables() {
		//left axes
		NFAxisSeries leftAxes = ((NFDataChart)super.graph).getLeftAxisSeries();
		setUpAxisNodesAndTables(leftAxes, this.LEFT_AXIS_LABEL);
	}

	/**
	 * Sets up nodes and tables for right axes in chart parameter tree.
	 */
	protected void setUpRightAxisNodesAndTables() {
		//right axes
		NFAxisSeries rightAxes = ((NFDataChart)super.graph).getRightAxisSeries();
		setUpAxisNodesAndTables(rightAxes, this.RIGHT_AXIS_LABEL);
	}

	/**
	 * Sets up nodes and tables for top axes in chart parameter tree.
	 */
	protected void setUpTopAxisNodesAndTables() {
		//top axes
		NFAxisSeries topAxes = ((NFDataChart)super.graph).getTopAxisSeries();
		setUpAxisNodesAndTables(topAxes, this.TOP_AXIS_LABEL);
	}

	/**
	 * Sets up nodes and tables for bottom axes in chart parameter tree.
	 */
	protected void setUpBottomAxisNodesAndTables() {
		//bottom axes
		NFAxisSeries bottomAxes = ((NFDataChart)super.graph).getBottomAxisSeries();
		setUpAxisNodesAndTables(bottomAxes, this.BOTTOM_AXIS_LABEL);
	}

	/**
	 * Called by methods earlier such as setUpLeftAxisNodesAndTables.  axisLabel is
	 * expected to be one of LEFT_AXIS_LABEL, RIGHT_AXIS_LABEL, TOP_AXIS_LABEL or
	 * BOTTOM_AXIS_LABEL.  Nothing is set up if axes is null.
	 */
	protected void setUpAxisNodesAndTables(NFAxisSeries axes, String axisLabel) {
		NFVector axisVect = null;
		NFAxis currentAxis = null;
		//nodes
		if(axes != null) {
		// Every slot gets three nodes with the same text, one under each top-level node, even when
		// the axis in that slot is null.
		for(int i=0; i<axes.size(); i++) {
			int count = i+1;
			String index = String.valueOf(count);
			//axis labels node
			TreeItem item = new TreeItem(axisLabelsNode, SWT.NONE);
			item.setText(axisLabel + index);
			axisLabelsNodes.add(item);			
			//axis tic locations node
			item = new TreeItem(axisTicLocationsNode, SWT.NONE);
			item.setText(axisLabel + index);
			axisTicLocationsNodes.add(item);
			//axis scale node	
			item = new TreeItem(axisScaleNode, SWT.NONE);
			item.setText(axisLabel + index);
			axisScaleNodes.add(item);	
		}
		}
		//tables
		if(axes != null) {
		for(int i=0; i<axes.size(); i++) {
			Control temp = null;
			currentAxis = (NFAxis) axes.elementAt(i);
			// A null axis still has its nodes but gets no widget in any tables map, so selecting
			// its node finds no widget.
			if(currentAxis == null)
				continue;
			int axisNumber = i+1;//axis number
			String index = String.valueOf(axisNumber);
			// trim() removes the space appended to the side constants before upper-casing. For
			// example, "Left " becomes "LEFT" as the first argument.
			String axis = axisLabel.trim();//axis label
			String[] args = new String[2];
			args[0] = axis.toUpperCase();
			args[1] = index;
			//axis labels table
			NFDataBean cb = null;
			NFVector axisLabels = currentAxis.getTicLabels();//AxisLabels
			if(axisLabels != null) {
			  cb = (NFDataBean)NFProUtil.getDataObject(axisLabels);
			}
			TreeItem item = this.getItemByText(axisLabelsNodes, axisLabel + index);
			if(cb != null) {
				// A CDX bean means the binding can be edited, so it gets a CDXTable and the
				// editable color. Any other data bean is shown as a read-only Label with the other
				// color.
				if(cb instanceof NFCDXBean) {//CDX variable
					temp = new CDXTable(super.formComposite, SWT.NONE, DesignerResources.formatCDXVariable("AxisLabels", args), super.properties,
							DesignerResources.getString("AbstractDataChartVariableBindingComponent.defaulttext.axislabels"),
							DesignerResources.getString("AbstractDataChartVariableBindingComponent.sampletext.axislabels"));
					GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
					gd.grabExcessVerticalSpace = true;
					gd.grabExcessHorizontalSpace = true;
					temp.setLayoutData(gd);				
					// Both directions are stored. switchNode() looks up by node text, and the
					// event handler looks up by widget.
					axisLabelsTables.put(axisLabel + index, temp);
					axisLabelsTables.put(temp, axisLabel + index);
					if(item != null) 
						item.setForeground(super.canChangeColor);
				}
				else {//something else
					temp = new Label(super.formComposite, SWT.NONE);
					((Label) temp).setText(DesignerResources.format("VariableBinding.somethingElse", axisLabel + index));
					if(item != null)
						item.setForeground(super.cantChangeColor);
					axisLabelsTables.put(axisLabel + index, temp);
					axisLabelsTables.put(temp, axisLabel + index);
				}
			}
			else {//not set
				// With no data object yet, an editable CDXTable is offered so a variable can be
				// bound.
				temp = new CDXTable(super.formComposite, SWT.NONE, DesignerResources.formatCDXVariable("AxisLabels", args), super.properties,
						DesignerResources.getString("AbstractDataChartVariableBindingComponent.defaulttext.axislabels"),
						DesignerResources.getString("AbstractDataChartVariableBindingComponent.sampletext.axislabels"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				temp.setLayoutData(gd);				
				axisLabelsTables.put(axisLabel + index, temp);
				axisLabelsTables.put(temp, axisLabel + index);
				if(item != null) 
					item.setForeground(super.canChangeColor);
			}


			//axis tic locations table
			NFDataBean cb1 = null;
			axisVect = currentAxis.getTicLocations();
			if(axisVect != null) {
			  cb1 = (NFDataBean)NFProUtil.getDataObject(axisVect);
			}
			 item = this.getItemByText(axisTicLocationsNodes, axisLabel + index);
			if(cb1 != null) {
				if(cb1 instanceof NFCDXBean) {
					temp = new CDXTable(super.formComposite, SWT.NONE, DesignerResources.formatCDXVariable("AxisTicLocations", args), super.properties,
							DesignerResources.getString("AbstractDataChartVariableBindingComponent.defaulttext.axisticlocations"),
							DesignerResources.getString("AbstractDataChartVariableBindingComponent.sampletext.axisticlocations"));
					GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
					gd.grabExcessVerticalSpace = true;
					gd.grabExcessHorizontalSpace = true;
					temp.setLayoutData(gd);				
					axisTicLocationsTables.put(axisLabel + index, temp);
					axisTicLocationsTables.put(temp, axisLabel + index);
					if(item != null) 
						item.setForeground(super.canChangeColor);
				}
				else {//something else
					temp = new Label(super.formComposite, SWT.NONE);
					((Label) temp).setText(DesignerResources.format("VariableBinding.somethingElse", axisLabel + index));
					if(item != null)
						item.setForeground(super.cantChangeColor);
					axisTicLocationsTables.put(axisLabel + index, temp);
					axisTicLocationsTables.put(temp, axisLabel + index);
				}
			}
			else {//not set
				temp = new CDXTable(super.formComposite, SWT.NONE, DesignerResources.formatCDXVariable("AxisTicLocations", args), super.properties,
						DesignerResources.getString("AbstractDataChartVariableBindingComponent.defaulttext.axisticlocations"),
						DesignerResources.getString("AbstractDataChartVariableBindingComponent.sampletext.axisticlocations"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				temp.setLayoutData(gd);				
				axisTicLocationsTables.put(axisLabel + index, temp);
				axisTicLocationsTables.put(temp, axisLabel + index);
				if(item != null) 
					item.setForeground(super.canChangeColor);
			}


			//axis scale table
			NFDataBean scale = (NFDataBean)NFProUtil.getUserObject(currentAxis,"scale");
			item = this.getItemByText(axisScaleNodes, axisLabel + index);
			if(scale != null) {
				if(scale instanceof NFCDXBean) {
					temp = new CDXTable(super.formComposite, SWT.NONE, DesignerResources.formatCDXVariable("AxisScale", args), super.properties,
							DesignerResources.getString("AbstractDataChartVariableBindingComponent.defaulttext.axisscale"),
							DesignerResources.getString("AbstractDataChartVariableBindingComponent.sampletext.axisscale"));
					GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
					gd.grabExcessVerticalSpace = true;
					gd.grabExcessHorizontalSpace = true;
					temp.setLayoutData(gd);				
					axisScaleTables.put(axisLabel + index, temp);
					axisScaleTables.put(temp, axisLabel + index);
					if(item != null) 
						item.setForeground(super.canChangeColor);
				}
				else {//something else
					temp = new Label(super.formComposite, SWT.NONE);
					((Label) temp).setText(DesignerResources.format("VariableBinding.somethingElse", axisLabel + index + " Scale"));
					if(item != null) 
						item.setForeground(super.cantChangeColor);
					axisScaleTables.put(axisLabel + index, temp);
					axisScaleTables.put(temp, axisLabel + index);
				}
			}
			else {//not set
				temp = new CDXTable(super.formComposite, SWT.NONE, DesignerResources.formatCDXVariable("AxisScale", args), super.properties,
						DesignerResources.getString("AbstractDataChartVariableBindingComponent.defaulttext.axisscale"),
						DesignerResources.getString("AbstractDataChartVariableBindingComponent.sampletext.axisscale"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				temp.setLayoutData(gd);				
				axisScaleTables.put(axisLabel + index, temp);
				axisScaleTables.put(temp, axisLabel + index);
				if(item != null) 
					item.setForeground(super.canChangeColor);
			}
			}// end for loop for axis
		}
	}

	/**
	 * Axis nodes, axis tic location nodes and axis scale nodes are kept in
	 * vector arrays.  Tables that hold displays for axis specific nodes,
	 * axis tic location nodes and axis scale nodes are kept in hashtables.
	 * This method searches through a vector array corresponding to one of those
	 * three kinds of functionality and returns the vector item with the same text
	 * as the param text in a vector of items.
	 * @param vect the vector of items; null yields null.
	 * @param text the text to look for; null yields null.
	 * @return null if not found.
	 */
	protected TreeItem getItemByText(Vector vect, String text) {
        // If several items share the text, the first one in the vector wins. Elements that are not
        // TreeItems are ignored.
        if (vect == null || text == null)
          return null;

		Object temp;
		int len = vect.size();
		TreeItem computTef = null;
		for(int i = 0; i < len; i++) {
			temp = vect.elementAt(i);
			if (temp instanceof  TreeItem){
			   computTef = (TreeItem) temp;
			   if(!computTef.isDisposed() && computTef.getText().equals(text))
			      return computTef;
			}
		}
		return null;
	}

	/**
	 * Called when a node is selected.
	 * Returns true iff this method successfully switched nodes.
	 */
	protected boolean switchNode(TreeItem item) {
		Object table;
		//check axis labels node
		if(axisLabelsNodes.contains(item)) {
			// A per-axis child node shows the widget stored under its text. Its widget becomes the
			// top control of the stack layout.
			table = axisLabelsTables.get(item.getText());
			super.stackLayout.topControl = (Control) table;
			return true;
		}
		//check axis tic locations node
		if(axisTicLocationsNodes.contains(item)) {
			table = axisTicLocationsTables.get(item.getText());
			super.stackLayout.topControl = (Control) table;
			return true;
		}
		//check axis scale node
		if(axisScaleNodes.contains(item)) {
			table = axisScaleTables.get(item.getText());
			super.stackLayout.topControl = (Control) table;
			return true;
		}
		//check axis labels node
		if(item == axisLabelsNode) {
			table = super.blankLabel;
			super.stackLayout.topControl = (Control) table;
			return true;
		}
		//check axis tic locations node
		if(item == axisTicLocationsNode) {
			table = super.blankLabel;
			super.stackLayout.topControl = (Control) table;
			return true;
		}
		//check axis scale node
		if(item == axisScaleNode) {
			table = super.blankLabel;
			super.stackLayout.topControl = (Control) table;
			return true;
		}
		//at this point, node should be general (i.e. title node, footnotes node, etc)
		//and we should have this node as one of the heads to one of the hash tables in the parent class.
		//otherwise, this node is not something we can do anything with.
		if(super.switchNode(item)) 
			return true;
		return false;
	}
	
	protected void addAxisTablesListeners(Listener listener) {
		//add listener to axis labels tables
		for(int i=0; i<axisLabelsNodes.size(); i++) {
			TreeItem item = (TreeItem) axisLabelsNodes.elementAt(i);
			// Only CDXTable widgets get the Modify listener. Label entries fail the cast and are
			// skipped, so read-only bindings never raise axis events.
			Object table = axisLabelsTables.get(item.getText());
			try {
				if(table != null)
					((CDXTable) table).addListener(SWT.Modify, listener);
			}
			catch(java.lang.ClassCastException e) {
				//do nothing, know this is not a CDXTable
			}
		}
		//add listener to axis tic locations tables
		for(int i=0; i<axisTicLocationsNodes.size(); i++) {
			TreeItem item = (TreeItem) axisTicLocationsNodes.elementAt(i);
			Object table = axisTicLocationsTables.get(item.getText());
			try {
				if(table != null)
					((CDXTable) table).addListener(SWT.Modify, listener);
			}
			catch(java.lang.ClassCastException e) {
				//do nothing, know this is not a CDXTable
			}
		}
		//add listener to axis scale tables
		for(int i=0; i<axisScaleNodes.size(); i++) {
			TreeItem item = (TreeItem) axisScaleNodes.elementAt(i);
			Object table = axisScaleTables.get(item.getText());
			try {
				if(table != null)
					((CDXTable) table).addListener(SWT.Modify, listener);
			}
			catch(java.lang.ClassCastException e) {
				//do nothing, know this is not a CDXTable
			}
		}
	}
}
