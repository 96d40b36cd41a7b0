package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.charts.diagram.NFNodeEdgeSeries;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * SWT panel for Edge series.
 * 
 *
 */

public class DiagramEdgeSymbols extends SuperSymbol implements Listener {

	/**
	 * The data set panel for the chart.
	 */
	private DiagramEdgeSeries edgeSeries;
	
	/**
	 * Constructor for the node edges propety sheet.
	 * @param parentComposite   The parent composite
	 * @param chartEditorState  Change monitor
	 */
	public DiagramEdgeSymbols(Composite parentComposite, ChartEditorState chartEditorState) {
		// Wraps a DiagramEdgeSeries and persists the graph whenever that panel reports a change.
		super(parentComposite, chartEditorState);
	}

	/**
	 * Creates the SWT widgets this class contains.
	 */
	public void initWidgets() {
		super.initWidgets(32);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		compositeGroup.setLayout(layout);
		compositeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		try {
			edgeSeries = new DiagramEdgeSeries(compositeGroup, ces);
			edgeSeries.initWidgets();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	protected void addListeners() {
		edgeSeries.getGroup().addListener(SWT.Modify, this);
	}

	protected void removeListeners() {
		edgeSeries.getGroup().removeListener(SWT.Modify, this);
	}

	/**
	 * Sets the values for the edge series.
	 * 
	 * @param chart
	 *            The chart.
	 */
	public void setValues(NFGraph chart) {
		super.setValues(chart);
		// The Modify listener is detached while values are pushed down, so events raised by the
		// rebuild are not written back as edits.
		removeListeners();
		try {
			edgeSeries.setValues(chart);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With SWT.DEFAULT the composite is resized to its preferred size after the tab count
		// may have changed.
		compositeGroup.setSize(compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		addListeners();
	}

	/**
	 * Handles events from SWT widgets.
	 */
	public void handleEvent(Event e) {
		boolean modified = false;
		try {
			if (e.widget == edgeSeries.getGroup()) {
				modified = true;
				NFDiagramchart diagram = (NFDiagramchart) getGraph();
				// The panel's edge vector is put back on the diagram before writeGraph persists
				// it. super.setValues then refreshes the base panel from the updated diagram.
				diagram.setEdges((NFNodeEdgeSeries)edgeSeries.getSymbolSeries());
				super.setValues(diagram);
			}
			if (modified) {
				writeGraph();
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

}
