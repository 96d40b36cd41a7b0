/*
 * Top-level box chart symbol editor: places a BoxStyleGroup and a BoxSeries side by side and loads
 * both from the chart in setValues. A Modify from either group updates the graph held by the
 * superclass and calls writeGraph. initWidgets attaches no listeners, so no change is forwarded
 * until setValues has run once.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.box.NFBoxSeries;
import branorel.pro.charts.box.NFBoxchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The BoxSymbols class allows the user to edit attributes specific
 * to the NFBoxchart class. This is done via a BoxSeries composite and
 * a BoxStyleGroup composite.
 **/
public class BoxSymbols extends SuperSymbol implements Listener {
	
	private BoxStyleGroup styleGroup;
	private BoxSeries seriesGroup;
	
	public BoxSymbols(Composite parent, ChartEditorState ces) {
		super(parent, ces);		
	}

    @Override
    public void initWidgets() {
        super.initWidgets(32);
 		parentGroup.setLayout(new GridLayout());
		// RowLayout places the style group and the series group next to each other in one row.
		compositeGroup.setLayout(new RowLayout());
		compositeGroup.setLayoutData( 
			new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL));

		// BoxStyleGroup controls
        Composite bsGroup = new Composite(compositeGroup, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        bsGroup.setLayout(layout);
        styleGroup = new BoxStyleGroup(bsGroup, ces);
        styleGroup.initWidgets();

		// BoxSeries controls
        Composite bssGroup = new Composite(compositeGroup, SWT.NULL);
        GridLayout layoutSeries= new GridLayout();
        layoutSeries.marginWidth = 0;
        layoutSeries.marginHeight = 0;
        bssGroup.setLayout(layoutSeries);
        seriesGroup = new BoxSeries(bssGroup, ces);
        seriesGroup.initWidgets();
        
        // Set layout data of both groups
        styleGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        seriesGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));			
	}

	protected void addListeners() {
		styleGroup.getGroup().addListener(SWT.Modify, this);
		seriesGroup.getGroup().addListener(SWT.Modify, this);
	}

	protected void removeListeners() {
		styleGroup.getGroup().removeListener(SWT.Modify, this);
		seriesGroup.getGroup().removeListener(SWT.Modify, this);
	}
	
	@Override
	public void setValues(NFGraph g) {
		super.setValues(g);
	    // Detached after super.setValues so filling the groups does not trigger writeGraph through
	    // handleEvent.
	    removeListeners();

		try {
            NFBoxchart chart = (NFBoxchart)g;
			seriesGroup.setValues(g);
			styleGroup.setBoxChart(chart);
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	    
		// Recomputes the size after loading, because the number of set tabs changes the space the
		// series group needs.
		Point size = compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT);
 		compositeGroup.setSize(size);
	    addListeners();
	}

	/**
	 * Applies a change from the series or style group to the graph
	 * and writes the graph.
	 */
	@Override
	public void handleEvent(Event event) {
	 	try{
	 		boolean sendRemoteEvent = false;
		 	if (event.widget == seriesGroup.getGroup()) {
		 		sendRemoteEvent = true;
		 		// Series edits live in BoxSeries's own series object, so it is set on the chart
		 		// before the chart is passed to super.setValues.
		 		NFBoxchart g = (NFBoxchart) getGraph();
		 		g.setBoxSeries((NFBoxSeries)seriesGroup.getSymbolSeries());
		 		super.setValues(g);
		 	} else if (event.widget == styleGroup.getGroup()) {
		 		sendRemoteEvent = true;
		 		// The style group changes its chart object directly, so that chart is handed to
		 		// the superclass as it is.
		 		super.setValues(styleGroup.getBoxChart());
		 	}

		 	// Both branches write the graph; an event from any other widget is ignored.
		 	if (sendRemoteEvent) {
		 		writeGraph();					 		
		 	}
	 	} catch (Exception ex) {
	 		ex.printStackTrace();
	 	}
	}
}
