package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.editors.RadarOverview;
import branorel.pro.charts.radar.NFRadarchart;
import branorel.pro.charts.radar.NFRadialLineSeries;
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
 * A composite for viewing/editing the symbol properties of a radar chart.
 */

public class RadarSymbols extends SuperSymbol implements Listener {
    // The line chart group
    private RadialSeries lineSeriesGroup;

    // The line value label group
    private SymbolLabelStyleGroup labelStyleGroup;

    // The radar overview group
    private RadarOverview radarOverview;

    /**
     * Constructs the property group.
     * 
     * @param parent
     *            The parent composite.
     * @param ces
     *            The chart editor state.
     */
    public RadarSymbols(Composite parent, ChartEditorState ces) {
        super(parent, ces);
    }

    /**
     * Initialize the widgets.
     */
    public void initWidgets() {
        super.initWidgets(32);

        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        // One column, so the overview, label style and series groups are stacked top to bottom.
        compositeGroup.setLayout(layout);
        compositeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Add the overview group
        radarOverview = new RadarOverview(compositeGroup, ces);
        radarOverview.initWidgets();

        // Add the label style group
        labelStyleGroup = new SymbolLabelStyleGroup(compositeGroup, ces);
        labelStyleGroup.initWidgets();

        // Add the line series group
        try {
            lineSeriesGroup = new RadialSeries(compositeGroup, ces);
            lineSeriesGroup.initWidgets();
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
        radarOverview.getGroup().addListener(SWT.Modify, this);
        labelStyleGroup.getGroup().addListener(SWT.Modify, this);
        lineSeriesGroup.getGroup().addListener(SWT.Modify, this);
    }

    /**
     * Remove the listeners.
     */
    protected void removeListeners() { // Remove the composite listener
        radarOverview.getGroup().removeListener(SWT.Modify, this);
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
            NFRadarchart ec = (NFRadarchart) newGraph;
            radarOverview.setValues(ec);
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

                NFRadarchart ec = (NFRadarchart) this.getGraph();
                NFModalLabel label = labelStyleGroup.getLabel();
                NFRegion region = labelStyleGroup.getRegion();

                ec.setLineValueLabel(label);
                ec.setLineValueLabelRegion(region);
            } else if (e.widget == radarOverview.getGroup()) {
                notify = true;
                // The overview hands back a whole radar chart, which replaces the stored graph.
                super.setValues(radarOverview.getRadarChart());
            } else if (e.widget == lineSeriesGroup.getGroup()) {
                notify = true;

                NFRadarchart ec = (NFRadarchart) this.getGraph();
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
