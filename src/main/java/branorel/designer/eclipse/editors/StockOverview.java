/*
 * Builds the stock chart overview panel with a draw order combo and spinners for stock bar width
 * and tic length. setValues copies the chart's current values into these widgets. Each change
 * handler fetches the chart from the editor state again, applies the edited value and calls
 * writeGraph. The combo uses a SelectionListener while the spinners use SWT.Modify events. Unlike
 * the radar panel, this one keeps its listeners attached during setValues; the spinners are loaded
 * through setValue with false as the second argument.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.stock.NFStockchart;
import branorel.pro.common.NFGraph;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class StockOverview extends ChartGroup implements SelectionListener, Listener {

	private Combo drawOrderCombo;
	private Spinner barWidthSpinner,ticWidthSpinner;

	public StockOverview(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("StockOverview.overviewLabel")); //$NON-NLS-1$

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;

		group.setLayout(gridLayout);

		Label drawOrderLabel = new Label(group, SWT.RIGHT);
		drawOrderLabel.setText(DesignerResources.getString("ComboOverview.drawOrderLabel")); //$NON-NLS-1$
		drawOrderCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
		drawOrderCombo.addSelectionListener(this);
		// The combo items are display strings; DrawOrder converts between these strings and the
		// chart's int array draw order in both directions.
		drawOrderCombo.setItems(DrawOrder.getDrawOrderList(true));
		drawOrderCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label barWidthLabel = new Label(group,SWT.RIGHT);
		barWidthLabel.setText(DesignerResources.getString("StockOverview.barWidthLabel"));
		// Both spinners accept whole values from 0 to 100 in steps of 1.
		barWidthSpinner = new Spinner(group,SWT.BORDER);
		barWidthSpinner.setIncrement(1);
		barWidthSpinner.setMinimum(0);
		barWidthSpinner.setMaximum(100);
		barWidthSpinner.addListener(SWT.Modify,this);
		
		Label ticWidthLabel = new Label(group,SWT.RIGHT);
		ticWidthLabel.setText(DesignerResources.getString("StockOverview.ticWidthLabel"));
		ticWidthSpinner = new Spinner(group,SWT.BORDER);
		ticWidthSpinner.setIncrement(1);
		ticWidthSpinner.setMinimum(0);
		ticWidthSpinner.setMaximum(100);
		ticWidthSpinner.addListener(SWT.Modify,this);		
	}

	public void setValues(NFGraph chart) {
		super.setValues(chart);
		// Casts the inherited graph field rather than the parameter, after super.setValues has
		// run.
		NFStockchart ch = (NFStockchart) graph;

		int[] dOrder = ch.getDrawOrder();
		// The chart's draw order array is turned into its display string and then into an item
		// index. If the string is not in the list, indexOf returns -1, and SWT ignores select(-1),
		// so the previous selection stays.
		drawOrderCombo.select(drawOrderCombo.indexOf(DrawOrder.getDrawOrderSelection(dOrder)));
		barWidthSpinner.setValue(ch.getStockBarWidth(),false);
		ticWidthSpinner.setValue(ch.getTicLength(),false);
	}

	public void widgetSelected(SelectionEvent e) {
		// The chart is fetched again on every event, so edits go to the chart the editor holds
		// now, not the one loaded earlier.
		graph = ces.getChart();

		NFStockchart ch = (NFStockchart) graph;

		if (e.getSource() == drawOrderCombo) {
			String item = drawOrderCombo.getItem(drawOrderCombo.getSelectionIndex());
			try {
				ch.setDrawOrder(DrawOrder.getDrawOrderIntArray(item));
			} catch (NFParamException npe) {
				System.out.println("error setting drawOrder for stockChart"); //$NON-NLS-1$
				npe.printStackTrace();
			}
		}
		
		// writeGraph runs for any selection event, even when setDrawOrder threw and the draw order
		// was left as it was.
		writeGraph();
	}
	
	public void handleEvent(Event event) {
		graph = ces.getChart();
		
		NFStockchart ch = (NFStockchart) graph;
		
		if(event.widget == barWidthSpinner){
			// intValue drops any fraction, so a spinner value of 12.7 sets a bar width of 12.
			ch.setStockBarWidth(barWidthSpinner.getValue().intValue());
		}else if(event.widget == ticWidthSpinner){
			ch.setTicLength(ticWidthSpinner.getValue().intValue());
		}
		// This runs for every Modify event this listener receives, whichever spinner sent it.
		writeGraph();
	}	

	public void widgetDefaultSelected(SelectionEvent e) {
		// Pressing Enter or double-clicking is handled exactly like a normal selection.
		widgetSelected(e);
	}
}
