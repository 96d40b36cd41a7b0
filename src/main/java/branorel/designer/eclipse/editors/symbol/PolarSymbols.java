package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.editors.charts.polar.PolarOverview;
import branorel.pro.charts.polar.NFPolarchart;
import branorel.pro.charts.polar.NFRadialLineSeries;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A composite for viewing/editing the symbol properties of a polar chart.
 */

public class PolarSymbols extends ChartGroup implements Listener {
	// The custom chart series object for this composite
	protected NFRadialLineSeries chartSeries;

	// The line chart group
	protected RadialSeries lineSeriesGroup;

	// The line value label group
	protected SymbolLabelStyleGroup labelStyleGroup;

	// The polar overview group
	protected PolarOverview polarOverview;

	/**
	 * Constructs the property group.
	 * 
	 * @param parent
	 *            The parent composite.
	 * @param filename
	 *            The filename of the symbol.
	 */
	public PolarSymbols(Composite parent, String filename) {
		super(parent, filename);
	}

	public PolarSymbols(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	/**
	 * Initialize the widgets.
	 */
	public void initWidgets() {
		// Two columns: overview and label style stacked on the left, the series group on the
		// right.
		super.initWidgets(SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		compositeGroup.setLayout(layout);

		// Holds the left column. Its zero margins keep it aligned with the series group.
		Composite tempComp = new Composite(compositeGroup, SWT.NONE);
		GridLayout dataLayout = new GridLayout();
		dataLayout.numColumns = 1;
		dataLayout.marginHeight = 0;
		dataLayout.marginWidth = 0;
		tempComp.setLayout(dataLayout);
		// Add the left side overview group
		polarOverview = new PolarOverview(tempComp, ces);
		polarOverview.initWidgets();
		polarOverview.getGroup()
				.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

		// Add the label style group
		labelStyleGroup = new SymbolLabelStyleGroup(tempComp, ces);
		labelStyleGroup.initWidgets();
		labelStyleGroup.getGroup().setLayoutData(
				new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

		// Add the line series group
		try {
			lineSeriesGroup = new RadialSeries(compositeGroup, ces);
			lineSeriesGroup.initWidgets();
			lineSeriesGroup.getGroup().setLayoutData(
					new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
							| GridData.VERTICAL_ALIGN_BEGINNING));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Listeners are added once here. setValues then removes and re-adds them around each load.
		addListeners();
	}

	/**
	 * Add the listeners.
	 */
	protected void addListeners() { // Add the composite listener
		polarOverview.getGroup().addListener(SWT.Modify, this);
		labelStyleGroup.getGroup().addListener(SWT.Modify, this);
		lineSeriesGroup.getGroup().addListener(SWT.Modify, this);
	}

	/**
	 * Remove the listeners.
	 */
	protected void removeListeners() { // Remove the composite listener
		polarOverview.getGroup().removeListener(SWT.Modify, this);
		labelStyleGroup.getGroup().removeListener(SWT.Modify, this);
		lineSeriesGroup.getGroup().removeListener(SWT.Modify, this);
	}

	/**
	 * Set the graph to be viewed/edited.
	 * 
	 * @param newGraph
	 *            The new NFGraph.
	 */
	public void setValues(NFGraph newGraph) {
		// Stores the graph first so that getGraph in handleEvent returns this chart.
		super.setValues(newGraph);
		// Off while the groups load, so their Modify events do not call writeGraph.
		removeListeners(); // Disable the listeners
		try {
			NFPolarchart ec = (NFPolarchart) newGraph;
			polarOverview.setValues(ec);
			labelStyleGroup.setValues(ec.getLineValueLabel(), ec
					.getLineValueLabelRegion());
			lineSeriesGroup.setValues(ec);

		} catch (Exception e) { // Guards against graphs of the wrong type;
			e.printStackTrace(); // the stack trace is printed instead of
									// crashing.
		}
		// Resized to its preferred size after loading, because the loaded values can change the
		// groups' sizes.
		compositeGroup.setSize(compositeGroup.computeSize(SWT.DEFAULT,
				SWT.DEFAULT)); // redo the size of the Composite

		addListeners(); // Re-enable the listeners
	}

	/**
	 * Handle an event.
	 */
	public void handleEvent(Event e) {
		// Only events from the three groups write the graph. An exception is printed and nothing
		// is written after it.
		boolean notify = false; // True if the values of one of the widgets in
								// this composite "changed"
		try {
			if (e.widget == labelStyleGroup.getGroup()) {
				notify = true;
				NFPolarchart ec = (NFPolarchart) this.getGraph();
				NFModalLabel label = labelStyleGroup.getLabel();
				NFRegion region = labelStyleGroup.getRegion();
				ec.setLineValueLabel(label);
				ec.setLineValueLabelRegion(region);
			} else if (e.widget == polarOverview.getGroup()) {
				notify = true;
				// The overview hands back a whole graph, which replaces the stored one.
				super.setValues(polarOverview.getGraph());
			} else if (e.widget == lineSeriesGroup.getGroup()) {
				notify = true;
				NFPolarchart ec = (NFPolarchart) this.getGraph();
				ec.setLineSeries((NFRadialLineSeries) lineSeriesGroup
						.getSymbolSeries());
				// Stores the updated chart again before writeGraph.
				super.setValues(ec);
			}
			if (notify) {
				writeGraph();
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
}
