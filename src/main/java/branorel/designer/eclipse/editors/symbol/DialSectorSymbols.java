/*
 * Hosts a DialSectorSeries panel and saves its edits into the chart. setValues loads the panel
 * with the listener off, then sizes the composite to its preferred size. When the panel's group
 * fires SWT.Modify, handleEvent stores the panel's sector vector on the dial at the panel's
 * selected index and puts the dial series back on the chart. It then refreshes the base page and
 * calls writeGraph.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.charts.dial.NFDialSeries;
import branorel.pro.charts.dial.NFDialchart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DialSectorSymbols extends SuperSymbol implements Listener
{
    private DialSectorSeries sectorSeries;

    public DialSectorSymbols(Composite parent, ChartEditorState ces)
    {
        super(parent, ces);
    }

    public void initWidgets()
    {
        super.initWidgets(32);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        compositeGroup.setLayout(layout);
        compositeGroup.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL |
                GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL));

        try
        {
            sectorSeries = new DialSectorSeries(compositeGroup, ces);
            sectorSeries.initWidgets();
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
    }

    protected void addListeners()
    {
        sectorSeries.getGroup().addListener(SWT.Modify, this);

    }

    protected void removeListeners()
    {
        sectorSeries.getGroup().removeListener(SWT.Modify, this);
    }

    public void setValues(NFGraph graph)
    {
        super.setValues(graph);
        // The listener is off while the panel is loaded, so the reload is not written back as an
        // edit.
        removeListeners();
        try
        {
            sectorSeries.setValues(graph);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Fits the composite to its preferred size, since the panel's sector tabs may have
        // changed.
        compositeGroup.setSize(compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        addListeners();
    }

    public void handleEvent(Event event)
    {
        boolean valueChange = false;
        try
        {
            if (event.widget == sectorSeries.getGroup())
            {
                valueChange = true;
                NFDialchart chart = (NFDialchart) getGraph();
                // The panel's selected dial index decides which dial receives the edited sector
                // vector.
                int index = sectorSeries.getSelectedDialIndex();
                NFVector sectors = sectorSeries.getSymbolSeries();
                NFDialSeries dialSeries = chart.getDialSeries();
                NFDial dial = (NFDial) dialSeries.elementAt(index);
                // The dial and then the series are stored back before the base page is refreshed
                // with the chart and the graph is written.
                dial.setSectors(sectors);
                dialSeries.setElementAt(dial, index);
                chart.setDialSeries(dialSeries);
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
