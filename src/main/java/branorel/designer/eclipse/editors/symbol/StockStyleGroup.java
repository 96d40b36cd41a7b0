/*
 * Edits chart-wide stock settings: draw order, bar width and tic length. initWidgets must run
 * before setStockChart. setStockChart loads the widgets with listeners detached. handleEvent
 * writes each change straight into the chart and re-raises SWT.Modify from the group so parents
 * can save it.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.editors.DrawOrder;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.stock.NFStockchart;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class StockStyleGroup extends ChartGroup implements Listener {

	// widgets
	private Combo drawOrderCombo;
	private Spinner barWidthSpinner;
	private Spinner ticWidthSpinner;

	// the model
	private NFStockchart stockChart;

	public StockStyleGroup(Composite parent, ChartEditorState state) {
		super(parent, state);
	}

	/**
	 * Initializes all GUI widgets.
	 */
	public void initWidgets() {
		super.initWidgets("Stock Style");
		
		// set the layout of the group
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);			
		group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		// Draw order label and combo box
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("ComboOverview.drawOrderLabel"));
		drawOrderCombo = new Combo(group, SWT.READ_ONLY | SWT.DROP_DOWN);
		// The combo lists the draw-order labels from DrawOrder; the same labels are mapped back to
		// int arrays in handleEvent.
		drawOrderCombo.setItems(DrawOrder.getDrawOrderList(true));
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("StockOverview.barWidthLabel"));
		barWidthSpinner = new Spinner(group, SWT.BORDER);
		barWidthSpinner.setIncrement(1);
		// Both width spinners accept whole steps from 0 to 100.
		barWidthSpinner.setMinimum(0);
		barWidthSpinner.setMaximum(100);

		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("StockOverview.ticWidthLabel"));
		ticWidthSpinner = new Spinner(group, SWT.BORDER);
		ticWidthSpinner.setIncrement(1);
		ticWidthSpinner.setMinimum(0);
		ticWidthSpinner.setMaximum(100);

		addListeners();
	}
	
	protected void addListeners() {
		drawOrderCombo.addListener(SWT.Modify, this);
		barWidthSpinner.addListener(SWT.Modify, this);
		ticWidthSpinner.addListener(SWT.Modify, this);
	}
	
	protected void removeListeners() {
		drawOrderCombo.removeListener(SWT.Modify, this);
		barWidthSpinner.removeListener(SWT.Modify, this);
		ticWidthSpinner.removeListener(SWT.Modify, this);
	}
	
	public NFStockchart getStockChart(){
		return stockChart;
	}

	//Takes a stockchart and shows its values in the widgets
	public void setStockChart(NFStockchart sc){
		removeListeners();
		stockChart = sc;

		int[] drawOrderInt = stockChart.getDrawOrder();
		String drawOrderString = DrawOrder.getDrawOrderSelection(drawOrderInt);
		// The chart's int array is turned into its label and selected by index. A label not in the
		// list gives -1, which SWT's select ignores, so the previous selection stays.
		drawOrderCombo.select(drawOrderCombo.indexOf(drawOrderString));
		
		barWidthSpinner.setValue(stockChart.getStockBarWidth(), false);
		// The spinner labelled tic width holds the chart's tic length.
		ticWidthSpinner.setValue(stockChart.getTicLength(), false);

		addListeners();
	}
		
	/**
	 * Listens for events in the draw order combo and the width spinners.
	 */
	public void handleEvent(Event e) {
		try {
			boolean changed = false;
			if (e.widget == drawOrderCombo) {
				changed = true;
				// The selected label is mapped back to an int array. A rejected array is only
				// printed, and the event still counts as a change.
				String drawOrderString = drawOrderCombo.getItem(drawOrderCombo.getSelectionIndex());
				try {
					int[] drawOrder =  DrawOrder.getDrawOrderIntArray(drawOrderString);
					stockChart.setDrawOrder(drawOrder);
				} catch(NFParamException pe) {
					System.out.println("error setting drawOrder for stockChart");
					pe.printStackTrace();
				}
			} else if (e.widget == barWidthSpinner) {
				changed = true;
				// intValue truncates, so a spinner value of 12.7 is stored as 12.
				stockChart.setStockBarWidth(barWidthSpinner.getValue().intValue());
			} else if (e.widget == ticWidthSpinner) {
				changed = true;
				stockChart.setTicLength(ticWidthSpinner.getValue().intValue());
			}
			
			// now we notify other listeners
			if (changed) {
				Event event = new Event();
				event.widget = group;
				group.notifyListeners(SWT.Modify, event);
			}
		} catch(RuntimeException re) {
			// Runtime errors, such as an event arriving before setStockChart, are printed, and no
			// notification is sent.
			re.printStackTrace();
		}
	}
}
