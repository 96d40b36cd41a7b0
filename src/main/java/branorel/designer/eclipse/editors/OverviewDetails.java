/*
 * Builds a chart's overview page from general, legend and title groups plus one group chosen by
 * chart type, each filled from ces.getChart(). Each child signals an edit by firing SWT.Modify on
 * its own group composite, and this class listens on those composites and calls writeGraph.
 * setValues reloads every child while the listeners are detached, so a refresh is not mistaken for
 * an edit. A chart type missing from the switch gets no type-specific group, so chartTypeGroup
 * stays null and each use of it is guarded.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.editors.charts.polar.PolarOverview;
import branorel.designer.eclipse.editors.symbol.BoxStyleGroup;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * List of chart details.
 *
 */
public class OverviewDetails extends ChartGroup 
implements Listener {

    private GeneralGroup generalGroup;
    private LegendGroup legendGroup;
    private TitleGroup titleGroup;
    /**
     * Stays null when the chart type matches no case in initWidgets.
     */
    private ChartGroup chartTypeGroup;
    
    

    public OverviewDetails(Composite parent, ChartEditorState state) {
        super(parent, state);
    }

    public void initWidgets() {
        super.initWidgets(SWT.SHADOW_NONE);
        RowLayout layout = new RowLayout();
        // compositeGroup is the parent of every child group below, and RowLayout places them one
        // after another.
        compositeGroup.setLayout(layout);
        
        generalGroup = new GeneralGroup(compositeGroup, ces);
        generalGroup.initWidgets();
        generalGroup.setValues(ces.getChart());

        legendGroup = new LegendGroup(compositeGroup, ces);
        legendGroup.initWidgets();
        legendGroup.setValues(ces.getChart());
        
        titleGroup = new TitleGroup(compositeGroup, ces);
        titleGroup.initWidgets();
        titleGroup.setValues(ces.getChart());

        // Picks the editor for the chart's type. A PIE chart, for example, gets a PieOverview. The
        // chosen group is initialised and filled only after the switch.
        switch (ces.getChart().getType()) {
        case NFGraph.BAR:
            chartTypeGroup = new BarOverview(compositeGroup, ces);
            break;
        case NFGraph.BOX:
            chartTypeGroup = new BoxStyleGroup(compositeGroup, ces);
            break;
        case NFGraph.COMBO:
            chartTypeGroup = new ComboOverview(compositeGroup, ces);
            break;
        case NFGraph.DIAGRAM:
            chartTypeGroup = new DiagramOverview(compositeGroup, ces);
            break;
        case NFGraph.PIE:
            chartTypeGroup = new PieOverview(compositeGroup, ces);
            break;
        case NFGraph.STRIP:
            chartTypeGroup = new StripOverview(compositeGroup, ces);
            break;
        case NFGraph.STOCK:
            chartTypeGroup = new StockOverview(compositeGroup, ces);
            break;
        case NFGraph.TIME:
            chartTypeGroup = new TimeOverview(compositeGroup, ces);
            break;
        case NFGraph.XY:
            chartTypeGroup = new XYOverview(compositeGroup, ces);
            break;
        case NFGraph.LINE:
            chartTypeGroup = new LineOverview(compositeGroup, ces);
            break;
        case NFGraph.BUBBLE:
            chartTypeGroup = new BubbleOverview(compositeGroup, ces);        
            break;
        case NFGraph.RADAR:
            chartTypeGroup = new RadarOverview(compositeGroup, ces);
            break;
        case NFGraph.POLAR:
            chartTypeGroup = new PolarOverview(compositeGroup, ces);
            break;
        case NFGraph.PARETO:
            chartTypeGroup = new ParetoOverview(compositeGroup, ces);
            break;
        case NFGraph.HEATMAP:
            chartTypeGroup = new HeatmapOverview(compositeGroup, ces);
            break;
        case NFGraph.HISTOGRAM:
            chartTypeGroup = new HistogramOverview(compositeGroup, ces);
            break;
        case NFGraph.BAR3D:
            chartTypeGroup = new Bar3dOverview(compositeGroup, ces);
            break;
        }
        if (chartTypeGroup != null) {
            chartTypeGroup.initWidgets();
            chartTypeGroup.setValues(ces.getChart());
        }
        
        // Listeners are attached last, after every child already holds the chart's values, so
        // filling them in does not trigger writeGraph.
        addListeners();
    }
    
    
    protected void addListeners() {
        if (chartTypeGroup != null) {
            chartTypeGroup.getGroup().addListener(SWT.Modify, this);
        }
        generalGroup.getGroup().addListener(SWT.Modify, this);
        titleGroup.getGroup().addListener(SWT.Modify, this);
        legendGroup.getGroup().addListener(SWT.Modify, this);
    }
    
    protected void removeListeners() {
        if (chartTypeGroup != null) {
            chartTypeGroup.getGroup().removeListener(SWT.Modify, this);
        }
        generalGroup.getGroup().removeListener(SWT.Modify, this);
        titleGroup.getGroup().removeListener(SWT.Modify, this);
        legendGroup.getGroup().removeListener(SWT.Modify, this);
    }

    public void setValues(NFGraph chart) {
        super.setValues(chart);
        // Detached before the children are refilled, so their Modify notifications during the
        // reload do not reach handleEvent and write the graph back.
        removeListeners();
        if (chartTypeGroup != null) {
            chartTypeGroup.setValues(chart);
        }
        generalGroup.setValues(chart);
        titleGroup.setValues(chart);
        legendGroup.setValues(chart);

        addListeners();
    }

    public void handleEvent(Event e) {
        try {
            // The null check must come first, because getGroup() is called on chartTypeGroup only
            // when a type-specific group exists.
            if ((chartTypeGroup != null &&e.widget == chartTypeGroup.getGroup())
            || e.widget == generalGroup.getGroup() 
            || e.widget == titleGroup.getGroup() 
            || e.widget == legendGroup.getGroup()) {
                writeGraph();
            }
        } catch (Exception ex) {
            // Any exception from writeGraph is printed and swallowed here, so it does not
            // propagate out of the SWT listener.
            ex.printStackTrace();
        }
    }
}
