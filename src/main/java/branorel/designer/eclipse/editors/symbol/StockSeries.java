/*
 * Lists the stock sets of a stock chart as tabs, each a StockSetTab, with a button that adds a new
 * set. setValues casts the graph to a stock chart, takes its stock series and has the base panel
 * build the tabs. handleEvent reacts to tab edits and new-set presses by updating the series
 * through the base panel, restoring the size and raising SWT.Modify on the group. Whether tabs may
 * edit color tables is decided by enableColorTable, which inspects the first set of the series.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.stock.NFStockSeries;
import branorel.pro.charts.stock.NFStockSet;
import branorel.pro.charts.stock.NFStockchart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFBarSet;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class StockSeries extends SeriesPanel implements Listener {
	
	private Button newSetButton;
	private CTabFolder setFolder;
	
	/**
	 * Built by the base panel in initWidgets. It is attached and detached together with the button
	 * listener.
	 */
	private CTabFolder2Listener closeFolderListener;


	// the model
	private NFStockSeries stockSeries;

	public StockSeries(Composite parent, ChartEditorState state) {
		super(parent, state);
	}

	public String getSetName() {
		return "Stock Set ";
	}

	/**
	 * Initializes all GUI widgets.
	 */
	public void initWidgets() {
		super.initWidgets("Stock Sets");

		// set the layout of the group
		GridLayout layout = new GridLayout();
		group.setLayout(layout);

		// first we create the upper panel
		Composite c = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 1;
		c.setLayout(layout);

		//SET PANEL

		newSetButton = new Button(c, SWT.FLAT);
		newSetButton.setText("New Stock Set");

		setFolder = new CTabFolder(group, SWT.BORDER);
		setFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		setFolder.setSimple(false);

		Display dis2 = setFolder.getDisplay();
		// The selected tab gets a vertical gradient from white to a grey-blue, running over the
		// full height (100 percent).
		setFolder.setSelectionBackground(new Color[]{
				dis2.getSystemColor(SWT.COLOR_WHITE),
				new Color(dis2, 128, 148, 178)},
				new int[]{100},
				true);
		setFolder.setBorderVisible(true);
		// The close listener must exist before addListeners runs, because addListeners registers
		// it.
		closeFolderListener = this.makeCloseFolderAdapter();
		addListeners();
	}

	protected void addListeners() {
		newSetButton.addListener(SWT.Selection, this);
		setFolder.addCTabFolder2Listener(closeFolderListener);
	}
	protected void removeListeners() {
		newSetButton.removeListener(SWT.Selection, this);
		setFolder.removeCTabFolder2Listener(closeFolderListener);
	}

	public NFVector getSymbolSeries(){
		return (NFVector)stockSeries;	
	}

	/**
	 * Factory the base panel uses to create one tab per set.
	 */
	public SetTab makeTab(CTabFolder folder, int width, int height, ChartEditorState ces2) {
		return new StockSetTab(folder, width, height, ces2);
	}

	public void setValues(NFGraph graph) {
		super.setValues(graph);
		// Listeners are detached while the tabs are rebuilt. A failed cast or setup is printed,
		// and the listeners are reattached regardless.
		removeListeners();

		try {
			NFStockchart stockChart = (NFStockchart)graph;
			stockSeries = stockChart.getStockSeries();
			this.setSeries(graph, stockSeries, null, setFolder);
		} catch (Exception e){
			e.printStackTrace();
		}
		
		addListeners();
	}

	/**
	 * Listens for events in the set tabs and the new set button.
	 */
	public void handleEvent(Event e) {
		boolean changed = false;
		try {
			// A StockSetTab raises Modify with itself as the widget, so this branch catches edits
			// made in any set tab.
			if (e.widget instanceof StockSetTab) {
				changed = true;
				updateSet(stockSeries, (SetTab)e.widget);
			}
			else if (e.widget == newSetButton) {
				changed = true;
				NFStockchart stockChart = (NFStockchart)getGraph();
				// The new set is created from the given class and appended to the series and the
				// folder.
				this.addSet(stockChart, NFStockSet.class, stockSeries, setFolder);
			}
			
			if (changed) {
				// The size is restored before parents are notified.
				this.restoreSize();
				Event event = new Event();
				event.widget = this.group;
				this.group.notifyListeners(SWT.Modify, event);
			}
		} catch(Exception pe) {
			pe.printStackTrace();
		}
	}

	/**
	 * The style bean is not read; the current series is written back into the chart.
	 */
	public void setStyle(NFStyleBean sb) {
		NFStockchart stockChart = (NFStockchart)getGraph();
		try {
			stockChart.setStockSeries(stockSeries);
		} catch (NFParamException e) {
			e.printStackTrace();
		}
	}

	// Don't show color table options if defined at the series level.
	protected boolean enableBarColorTable(int index) {
		boolean bReturnValue = true;

		// A missing series gives false; a missing first set, a missing table, or a style-bean data
		// object gives true. A data object of any other type gives false, and so does any runtime
		// error, including a failed cast of element 0.
		if (stockSeries == null) return false;

		try {
			NFBarSet NFBarSet = (NFBarSet)stockSeries.elementAt(0);
			if (NFBarSet == null) {
				return bReturnValue;
			}

			NFColorTable colorTable = NFBarSet.getColorTable();
			if (colorTable == null) return bReturnValue;

			Object dataObject = NFProUtil.getDataObject(colorTable);
			if (dataObject != null && !(dataObject instanceof NFStyleBean)) {
				bReturnValue = false;
			}
		} catch(RuntimeException re) {
			re.printStackTrace();
			bReturnValue = false;
		}

		return bReturnValue;
	}

	// Don't show color table options if defined at the series level.
	protected boolean enableLineColorTable(int index) {
		boolean bReturnValue = true;

		// Same rule as the bar variant, but element 0 is cast to a line set.
		if (stockSeries == null) return false;

		try {
			NFLineSet NFBarSet = (NFLineSet)stockSeries.elementAt(0);
			if (NFBarSet == null) {
				return bReturnValue;
			}

			NFColorTable colorTable = NFBarSet.getColorTable();
			if (colorTable == null) return bReturnValue;

			Object dataObject = NFProUtil.getDataObject(colorTable);
			if (dataObject != null && !(dataObject instanceof NFStyleBean)) {
				bReturnValue = false;
			}
		} catch(RuntimeException re) {
			re.printStackTrace();
			bReturnValue = false;
		}

		return bReturnValue;
	}

	// Don't show color table options if defined at the series level.
	protected boolean enableStockColorTable(int index) {
		boolean bReturnValue = true;

		// Same rule, but element 0 is cast to a stock set.
		if (stockSeries == null) return false;

		try {
			NFStockSet NFBarSet = (NFStockSet)stockSeries.elementAt(0);
			if (NFBarSet == null) {
				return bReturnValue;
			}

			NFColorTable colorTable = NFBarSet.getColorTable();
			if (colorTable == null) return bReturnValue;

			Object dataObject = NFProUtil.getDataObject(colorTable);
			if (dataObject != null && !(dataObject instanceof NFStyleBean)) {
				bReturnValue = false;
			}
		} catch(RuntimeException re) {
			re.printStackTrace();
			bReturnValue = false;
		}

		return bReturnValue;
	}

	/**
	 * Color-table enabling for the set tabs follows the stock-set check.
	 */
	protected boolean enableColorTable(int index) {
		return enableStockColorTable(index);
	}
}
