/*
 * Builds the symbols page for time charts: a margin-less column holding a TimeOverview panel above
 * the TimeSeries task-set panel. setValues pushes the graph into both panels with listeners
 * detached, then re-sizes the column. A Modify from the series panel copies its series into the
 * chart, refreshes inherited state and calls writeGraph; a Modify from the overview is received
 * but changes nothing here.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.TimeOverview;
import branorel.pro.charts.time.NFTimeSeries;
import branorel.pro.charts.time.NFTimechart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TimeSymbols extends SuperSymbol implements Listener{
    
    // GUI
    private TimeSeries timeSeriesPanel;
    private TimeOverview timeOverview;
    
    public TimeSymbols(Composite parent, ChartEditorState editorState) {
        super(parent, editorState);
    }
    
    public void initWidgets(){
        super.initWidgets(32);
        GridLayout layout = new GridLayout();
        layout.marginWidth= 0;
        layout.marginHeight= 0;
        compositeGroup.setLayout(layout);
        
        GridData data = new GridData(GridData.FILL_BOTH);
        compositeGroup.setLayoutData(data);
        
        try {
            // Creation order sets the vertical order in the single-column layout: overview first,
            // task sets below.
            timeOverview = new TimeOverview(compositeGroup, ces);
            timeOverview.initWidgets();
            
            timeSeriesPanel = new TimeSeries(compositeGroup, ces);
            timeSeriesPanel.initWidgets();
        } catch (RuntimeException e){
            e.printStackTrace();
        }
    }
    
    protected void addListeners() {
        timeOverview.getGroup().addListener(SWT.Modify, this);
        timeSeriesPanel.getGroup().addListener(SWT.Modify, this);
    }
    
    protected void removeListeners() {
        timeOverview.getGroup().removeListener(SWT.Modify, this);
        timeSeriesPanel.getGroup().removeListener(SWT.Modify, this);
    }
    
    public void setValues(NFGraph nfgraph){
        super.setValues(nfgraph);
        // Detached while the panels are refilled so their Modify broadcasts do not trigger
        // writeGraph.
        removeListeners();
        try {
            timeOverview.setValues(nfgraph);
            timeSeriesPanel.setValues(nfgraph);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Force the composite to recompute its size after the child panels changed
        compositeGroup.setSize( compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT) );
        addListeners();
    }
    
    /* Dispatcher for listener events.
     */
    
    public void handleEvent(Event e){
        try {
            boolean changes = false;            
            // Only the series panel is handled; overview events leave changes false.
            if (e.widget == timeSeriesPanel.getGroup()){
                changes = true;
                NFTimeSeries tset = (NFTimeSeries)timeSeriesPanel.getSymbolSeries();
                NFTimechart nfc = (NFTimechart) getGraph();
                // The panel's series is put into the chart, and the inherited setValues re-reads
                // the updated chart before it is written.
                nfc.setTimeSeries(tset);
                super.setValues(nfc);
            }
            if (changes){
                writeGraph();
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
    
}
