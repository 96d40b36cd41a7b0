/*
 * Hosts a DialSeries panel in a row layout and saves its edits into the chart. setValues loads the
 * panel with its Modify listener removed, then sizes the composite to its preferred size. When the
 * panel's group fires SWT.Modify, handleEvent sets the panel's dial series on the chart, refreshes
 * the base page with it and calls writeGraph.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.dial.NFDialSeries;
import branorel.pro.charts.dial.NFDialchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DialSymbols extends SuperSymbol implements Listener
{
    private DialSeries dialSeriesPanel;

    public DialSymbols(Composite parent, ChartEditorState ces)
    {
        super(parent, ces);
    }

    public void initWidgets()
    {
        super.initWidgets(32);
        parentGroup.setLayout(new GridLayout());
        compositeGroup.setLayout(new RowLayout());
        compositeGroup.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL |
                GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL));

        try
        {
            dialSeriesPanel = new DialSeries(compositeGroup, ces);
            dialSeriesPanel.initWidgets();
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
    }

    protected void addListeners()
    {
        dialSeriesPanel.getGroup().addListener(SWT.Modify, this);
    }

    protected void removeListeners()
    {
        dialSeriesPanel.getGroup().removeListener(SWT.Modify, this);
    }

    public void setValues(NFGraph graph)
    {
        super.setValues(graph);
        // The listener is off while the panel is loaded, so filling it is not written back as an
        // edit.
        removeListeners();
        try
        {
            dialSeriesPanel.setValues(graph);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Fits the composite to the size the panel's contents need.
        compositeGroup.setSize(compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        addListeners();
    }

    public void handleEvent(Event event)
    {
        boolean valueChange = false;
        try
        {
            if (event.widget == dialSeriesPanel.getGroup())
            {
                valueChange = true;
                NFDialchart chart = (NFDialchart) getGraph();
                // The series the panel loaded from the chart replaces the chart's series before
                // the base page is refreshed and the graph is saved.
                NFDialSeries symbolSeries = (NFDialSeries) dialSeriesPanel.getSymbolSeries();
                chart.setDialSeries(symbolSeries);
                super.setValues(chart);
            }
            if (valueChange)
                writeGraph();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
