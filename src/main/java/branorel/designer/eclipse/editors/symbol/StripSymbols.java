/*
 * Hosts a StripStyleGroup and a StripSeries in one borderless column and passes their edits on to
 * the chart. setValues pushes a strip chart into both children with this panel's listeners
 * detached, then resizes the composite. When either child fires SWT.Modify on its group,
 * handleEvent puts the changed data on the chart, hands the chart to the superclass and calls
 * writeGraph. initWidgets must run before setValues or the listener methods, because those use the
 * groups it creates.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.strip.NFStripLineSeries;
import branorel.pro.charts.strip.NFStripchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Allows the user to introduce and edit series of lines
 * for a strip chart and the chart's style settings
 * 
 * the add/remove lines functionality is delegated to the seriesGroup
 * and the chart style settings are delegated to the style group 
 */
public class StripSymbols extends SuperSymbol implements Listener{

	private StripSeries seriesGroup;
	private StripStyleGroup styleGroup;

	public StripSymbols(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	public void initWidgets() {
		super.initWidgets(32);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		compositeGroup.setLayout(layout);
		compositeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL |
				GridData.FILL_BOTH));
		
		styleGroup = new StripStyleGroup(compositeGroup, ces);
		styleGroup.initWidgets();
		
		try {
			seriesGroup = new StripSeries(compositeGroup, ces);
			seriesGroup.initWidgets();
		} catch(RuntimeException exp){
			exp.printStackTrace();
		}
		
		addListeners();
	}
	
	/**
	 * Both children's groups must exist here; the style group is built before the series group in
	 * initWidgets.
	 */
	protected void addListeners() {
		styleGroup.getGroup().addListener(SWT.Modify, this);
		seriesGroup.getGroup().addListener(SWT.Modify, this);
	}
	
	protected void removeListeners() {
		styleGroup.getGroup().removeListener(SWT.Modify, this);
		seriesGroup.getGroup().removeListener(SWT.Modify, this);
	}
	
	public void setValues(NFGraph graph){
		super.setValues(graph);
		
		// Listeners are detached so that loading values into the children does not come back
		// through handleEvent and call writeGraph.
		removeListeners();
		
		try{
			// A chart that is not a strip chart throws here and is caught below; the children keep
			// their old contents, but resizing and listener reattachment still run.
			NFStripchart stripChart = (NFStripchart)graph;
			
			styleGroup.setStripChart(stripChart);
			seriesGroup.setValues( stripChart );
		}catch(Exception e){
			e.printStackTrace();	
		}
		
		// The composite is re-sized to its preferred size after the children are filled, since
		// their content may have changed.
		compositeGroup.setSize(compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		addListeners();
	}
	public void handleEvent(Event e){
		boolean refreshView = false;
		
		try{
			if(e.widget == styleGroup.getGroup()){
				refreshView = true;
				// The style group already changed the chart in place, so the chart only has to be
				// passed back to the superclass.
				super.setValues(styleGroup.getStripChart());
			}else if(e.widget == seriesGroup.getGroup()) {
				refreshView = true;
				NFStripchart stripChart = (NFStripchart) getGraph();
				// The series group's line series is put back on the chart held by the superclass
				// before the chart is passed on.
				stripChart.setLineSeries( (NFStripLineSeries)seriesGroup.getSymbolSeries() );
				super.setValues(stripChart);
			}
			
			if(refreshView) {
				writeGraph();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
};
