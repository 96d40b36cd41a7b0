package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.pro.charts.bubble.NFBubbleSeries;
import branorel.pro.charts.bubble.NFBubblechart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Top-level bubble symbol panel. It wraps one BubbleSeries panel and writes the chart each time
 * that panel reports a change.
 */
public class BubbleSymbols extends SuperSymbol implements Listener {
	private BubbleSeries bubbleSeries;

	/**
	 * @param parent the parent of the panel.
	 * @param d the chart editor.
	 */
	public BubbleSymbols(Composite parent, ChartEditorState d) {
		super(parent, d);
	}

	/**
	 * Initializes the group.
	 */
	@Override
	public void initWidgets() {
		super.initWidgets(32);

		GridLayout l = new GridLayout();
		// Zero margins let the series panel fill the composite edge to edge.
		l.marginWidth = 0;
		l.marginHeight = 0;
		compositeGroup.setLayout(l);
		GridData gd = new GridData(GridData.FILL_BOTH);
		compositeGroup.setLayoutData(gd);

		try {
			bubbleSeries = new BubbleSeries(compositeGroup, ces);
			bubbleSeries.initWidgets();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a Modify listener to the chart group.
	 */
	protected void addListeners() {
		((ChartGroup) bubbleSeries).getGroup().addListener(SWT.Modify, this);
	}

	/**
	 * Removes a Modify listener from the chart group.
	 */
	protected void removeListeners() {
		((ChartGroup) bubbleSeries).getGroup().removeListener(SWT.Modify, this);
	}

	/**
	 * Sets the properties of this group from the given <code>NFGraph</code> object.
	 * @param g the chart to display.
	 */
	@Override
	public void setValues(NFGraph g) {
		super.setValues(g);
		removeListeners();
		try {
			bubbleSeries.setValues(g);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Resizes the composite to its preferred size after the series content is rebuilt (-1 is
		// SWT.DEFAULT).
		compositeGroup.setSize(compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	
		addListeners();
	}

	@Override
	public void handleEvent(Event e) {
		boolean changed = false;
		try {
			if (e.widget == ((ChartGroup) bubbleSeries).getGroup()) {
				changed = true;
				NFBubblechart g = (NFBubblechart) getGraph();
				// The edited series is put back on the chart and this panel is refreshed before
				// writeGraph saves it.
				g.setBubbleSeries((NFBubbleSeries) bubbleSeries.getSymbolSeries());
				super.setValues(g);
			}
			if (changed) {
				writeGraph();
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
}
