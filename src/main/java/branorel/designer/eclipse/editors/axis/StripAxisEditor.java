/*
 * Builds the editor for the top or bottom axis of a strip chart from four sub-groups: tic labels
 * and title stacked on the left, scale in the middle, tics on the right. setValues fetches the
 * axis from the chart and hands it to every sub-group. When any sub-group fires SWT.Modify on its
 * group widget, handleEvent takes the axis back from that sub-group, stores it in the chart's
 * matching slot and calls writeGraph.
 */
package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.pro.charts.strip.NFStripAxis;
import branorel.pro.charts.strip.NFStripchart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * StripAxisEditor is for Strip axis editing
 */
public class StripAxisEditor extends ChartGroup implements Listener {
	// widgets
	private TicLabelsAxisGroup ticLabelsGroup;
	private AxisTitleGroup titleGroup;
	private TicsAxisGroup ticsGroup;
	private StripAxisScaleGroup scaleGroup;
	private NFStripAxis axis;
	// which axis - 2=top, 3=bottom
	private int axisPosition;

	/**
	 * Constructor for StripAxisEditor
	 * @param parent composite
	 * @param id ChartEditorState
	 * @param axisType axis position, 2 for top, 3 for bottom
	 */
	public StripAxisEditor(Composite parent, ChartEditorState id, int axisType) {
		super(parent, id);
		axisPosition = axisType;
	}

	/*
	 * @see branorel.designer.eclipse.editors.ChartGroup#initWidgets()
	 */
	public void initWidgets() {
		super.initWidgets(32);
		// The row layout places the left column, the scale group and the right column side by
		// side.
		compositeGroup.setLayout(new RowLayout());
		parentGroup.setLayout(new GridLayout());
		compositeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		// stack tic labels (above) and axis title (below) on left edge
		Composite leftEdge = new Composite(compositeGroup, SWT.NONE);
		GridLayout g1 = new GridLayout();
		g1.marginWidth = 0;
		g1.marginHeight = 0;
		g1.numColumns = 1;
		leftEdge.setLayout(g1);
		// label group
		ticLabelsGroup = new TicLabelsAxisGroup(leftEdge, ces);
		ticLabelsGroup.initWidgets();
		ticLabelsGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// axis title group
		titleGroup = new AxisTitleGroup(leftEdge, ces);
		titleGroup.initWidgets();
		titleGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// axis scale
		scaleGroup = new StripAxisScaleGroup(compositeGroup, ces);
		scaleGroup.initWidgets();
		// tics on right
		Composite rightEdge = new Composite(compositeGroup, SWT.NONE);
		GridLayout g2 = new GridLayout();
		g2.marginWidth = 0;
		g2.marginHeight = 0;
		g2.numColumns = 1;
		rightEdge.setLayout(g2);
		ticsGroup = new TicsAxisGroup(rightEdge, ces);
		ticsGroup.initWidgets();
		ticsGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addListeners();
	}

	/*
	 * Add listeners
	 */
	protected void addListeners() {
		// All four sub-groups report edits as SWT.Modify on their group widget.
		ticLabelsGroup.getGroup().addListener(SWT.Modify, this);
		scaleGroup.getGroup().addListener(SWT.Modify, this);
		titleGroup.getGroup().addListener(SWT.Modify, this);
		ticsGroup.getGroup().addListener(SWT.Modify, this);
	}

	/*
	 * Remove listeners
	 */
	protected void removeListeners() {
		ticLabelsGroup.getGroup().removeListener(SWT.Modify, this);
		scaleGroup.getGroup().removeListener(SWT.Modify, this);
		titleGroup.getGroup().removeListener(SWT.Modify, this);
		ticsGroup.getGroup().removeListener(SWT.Modify, this);
	}

	/*
	 * @see branorel.designer.eclipse.editors.ChartGroup#setValues(NFGraph)
	 */
	public void setValues(NFStripchart graph) {
		super.setValues(graph);
		if (axisPosition == 2) {
			axis = (NFStripAxis)graph.getTopAxis();
		}
		else {
			axis = (NFStripAxis)graph.getBottomAxis();
		}
		// Listeners are detached while the sub-groups load the axis, so any Modify they fire while
		// loading does not reach handleEvent and trigger writeGraph.
		removeListeners();
		ticLabelsGroup.setAxis(axis);
		scaleGroup.setAxis(axis);
		titleGroup.setAxis(axis);
		ticsGroup.setAxis(axis);
		addListeners();
	}

	/*
	 * Listener interface implementation
	 * 
	 * @see Listener#handleEvent(Event)
	 */
	public void handleEvent(Event e) {
		try {
			boolean changed = false;
			if (e.widget == ticLabelsGroup.getGroup()) {
				changed = true;
				// The tic labels, title and tics groups return an axis that is cast back to
				// NFStripAxis; the scale group's getAxis needs no cast.
				axis = (NFStripAxis)ticLabelsGroup.getAxis();
			}
			else if (e.widget == scaleGroup.getGroup()) {
				changed = true;
				axis = scaleGroup.getAxis();
			}
			else if (e.widget == titleGroup.getGroup()) {
				changed = true;
				axis = (NFStripAxis)titleGroup.getAxis();
			}
			else if (e.widget == ticsGroup.getGroup()) {
				changed = true;
				axis = (NFStripAxis)ticsGroup.getAxis();
			}
			if (changed) {
				// The edited axis is written into the chart's top or bottom slot before
				// writeGraph; positions other than 2 and 3 set neither slot but still call
				// writeGraph.
				NFStripchart graph = (NFStripchart)getGraph(); 
				if (axisPosition == 2) {
					graph.setTopAxis(axis);
				}
				else if (axisPosition == 3) {
					graph.setBottomAxis(axis);
				}
				writeGraph();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the axis last read in setValues or taken back from a sub-group.
	 */
	public NFStripAxis getAxis() {
		return axis;
	}
}
