/*
 * Wraps a DialHandSeries editor in a tab and copies the hand list it edits back into the chart.
 * setValues loads the graph into the series widget with this tab's Modify listener detached, so
 * any event fired while filling it is not handled as an edit. When the series group fires Modify,
 * handleEvent replaces the hands of the selected dial in the chart's dial series, refreshes the
 * stored graph and calls writeGraph. initWidgets must run before setValues or the listener
 * methods, since they all use handSeries.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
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

/**
 * Symbols tab for Dial Hands.  The hands of the selected dial are edited using a
 * {@link DialHandSeries} widget.
 */
public class DialHandSymbols extends SuperSymbol implements Listener{
	
	/*================================= Member Variables =================================*/
	
	private DialHandSeries handSeries;
	
	
	/*===============================  Constructor/Destructor ==============================*/
	
	public DialHandSymbols(Composite parent, ChartEditorState ces){
		super(parent, ces);
	}
	
	/*=================================  Action Commands =================================*/	
	/**
	 * Setup all of the widgets for this composite
	 */
	public void initWidgets(){
		super.initWidgets(SWT.SHADOW_NONE);		
		
		GridLayout layout = new GridLayout ();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		compositeGroup.setLayout(layout);
		
		GridData data = new GridData (GridData.FILL_BOTH);
		compositeGroup.setLayoutData (data);
				
		try {
			handSeries = new DialHandSeries (compositeGroup, ces);
			handSeries.initWidgets();
		} catch (RuntimeException re) { re.printStackTrace(); }
		 
	}
	
	protected void addListeners(){
		((ChartGroup) handSeries).getGroup().addListener(SWT.Modify, this);
	}
	
	protected void removeListeners(){
		((ChartGroup) handSeries).getGroup().removeListener(SWT.Modify, this);
	}
	
	/**
	 * Sets the values for this tab.
	 * 
	 * @param graph	The NFDialchart that contains the hands.
	 */
	public void setValues (NFGraph graph){
		super.setValues(graph);
		// Detached first so that nothing fired while the series widget is refilled reaches
		// handleEvent and gets written back.
		removeListeners();
		try {
			handSeries.setValues (graph);
		} catch (Exception e) { e.printStackTrace(); }
		// Resizes the composite to the preferred size of the newly loaded content.
		compositeGroup.setSize(compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		addListeners();
	}
	
	public void handleEvent(Event e){
		boolean update = false;

		try {
			// Only events from the series group set update, so events from any other widget never
			// reach writeGraph.
			if (e.widget == handSeries.getGroup ()){
				update = true;
				NFDialchart dial = (NFDialchart) getGraph ();
				int index = handSeries.getSelectedDialIndex ();
				NFVector v = handSeries.getSymbolSeries ();
				NFDialSeries ds = dial.getDialSeries ();
				// The index picks which dial gets the edited hands. With index 1, the second dial
				// receives the vector and is stored back at position 1.
				NFDial d = (NFDial) ds.elementAt (index);
				d.setHands (v);
				ds.setElementAt (d, index);
				dial.setDialSeries (ds);
				// Calls the base version rather than this class's setValues, so the stored graph
				// is refreshed without reloading the series widget or cycling its listeners.
				super.setValues (dial);
			}

			if (update) writeGraph();
		} catch (Exception ex) { ex.printStackTrace(); }
	}

}
