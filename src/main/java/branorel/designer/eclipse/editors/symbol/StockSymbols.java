/*
 * Top-level stock chart panel that stacks a StockStyleGroup above a StockSeries panel. setValues
 * passes the chart to both groups with listeners detached, then sizes the composite to its
 * contents. handleEvent, on SWT.Modify from either group, pushes the edited state into the graph
 * held by the base class and calls writeGraph.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.stock.NFStockSeries;
import branorel.pro.charts.stock.NFStockchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class StockSymbols extends SuperSymbol implements Listener {
	
	// data groups
	private StockSeries stockSeriesGroup;
	private StockStyleGroup styleGroup;

	public StockSymbols(Composite parent, ChartEditorState state) {
		super(parent, state);
	}

	/**
	 * Initializes all GUI widgets.
	 */
	public void initWidgets() {
		super.initWidgets(32);

		// set the layout of the group
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		
		compositeGroup.setLayout(layout);
		compositeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		try {
			// style group
			styleGroup = new StockStyleGroup(compositeGroup, ces);
			styleGroup.initWidgets();
			styleGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			stockSeriesGroup = new StockSeries(compositeGroup, ces);
			stockSeriesGroup.initWidgets();

		} catch(RuntimeException re) {
			re.printStackTrace();
		}

		addListeners();
	}
	
	protected void addListeners() {
		styleGroup.getGroup().addListener(SWT.Modify, this);
		stockSeriesGroup.getGroup().addListener(SWT.Modify, this);
	}
	
	protected void removeListeners() {
		styleGroup.getGroup().removeListener(SWT.Modify, this);
		stockSeriesGroup.getGroup().removeListener(SWT.Modify, this);
	}
	
	/**
	 * Passes the given stock chart to the style group and the stock series group.
	 */
	public void setValues(NFGraph graph) {
		super.setValues(graph);
		removeListeners();
		try {
			NFStockchart stockChart = (NFStockchart)graph;
			styleGroup.setStockChart(stockChart);
			stockSeriesGroup.setValues(stockChart);
		} catch (Exception e){
			e.printStackTrace();
		}
		// The composite is resized to its preferred size after both groups reload, because the
		// number of set tabs can change.
		compositeGroup.setSize(compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		addListeners();
	}

	public void handleEvent(Event e) {
		boolean changed = false;
		try {
			if (e.widget == stockSeriesGroup.getGroup()) {
				changed = true;
				NFStockchart stockChart = (NFStockchart) this.getGraph();
				// The series panel's series is set back on the chart before the base state is
				// refreshed.
				stockChart.setStockSeries((NFStockSeries)stockSeriesGroup.getSymbolSeries());
				super.setValues(stockChart);
			}
			else if (e.widget == styleGroup.getGroup()){
				changed = true;
				// The style group edits the chart in place, so only a base refresh is needed.
				NFStockchart stockChart = styleGroup.getStockChart();
				super.setValues(stockChart);
			}
			// The graph is written once for each handled change.
			if (changed)
				this.writeGraph();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

}
