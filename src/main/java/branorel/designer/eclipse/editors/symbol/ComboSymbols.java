/*
 * Symbol editor panel for combo charts that hosts a single ComboDrawOrderGroup. setValues passes
 * the incoming graph to the base editor and then, cast to NFCombochart, to the draw order group.
 * When that group later fires SWT.Modify, handleEvent refreshes the base editor from the same
 * chart, which the group has edited, and calls writeGraph. initWidgets must run first, because the
 * listener methods dereference drawOrderGroup.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This editor handles symbols for combochart and stockchart types
 * 
 */
public class ComboSymbols extends SuperSymbol implements Listener {
	
	private ComboDrawOrderGroup drawOrderGroup;

	public ComboSymbols(Composite parent, ChartEditorState ces) {
		super(parent,ces);
	}
	
	/**
	 * Initialize all the editor widgets
	 *
	 */
	public void initWidgets() {
		super.initWidgets(32);
		
		GridLayout grid = new GridLayout();
		grid.marginHeight = 0;
		grid.marginWidth = 0;
		compositeGroup.setLayout(grid);

		compositeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		try {
			drawOrderGroup = new ComboDrawOrderGroup(compositeGroup, ces);
			drawOrderGroup.initWidgets();
			drawOrderGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}catch(RuntimeException e) {
			e.printStackTrace();
		}
		
		addListeners();
	}
	
	protected void addListeners() {
		drawOrderGroup.getGroup().addListener(SWT.Modify,this);
	}
	
	protected void removeListeners() {
		drawOrderGroup.getGroup().removeListener(SWT.Modify,this);
	}
	
	public void setValues(NFGraph graph) {
		super.setValues(graph);
		// Detached while the group is filled, so nothing it fires during loading triggers
		// writeGraph.
		removeListeners();
		
		try {
			// A graph of any other type makes this cast throw; the catch prints it after
			// super.setValues has already run.
			NFCombochart comboChart = (NFCombochart) graph;
			drawOrderGroup.setComboChart(comboChart);
								
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// Resizes the panel to its preferred size so the group fits its new content.
		compositeGroup.setSize(compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		addListeners();
	}
	
	/**
	 * 
	 * @param e Event
	 */
	public void handleEvent(Event e) {
		boolean notify = false;
		try {
			if(e.widget == drawOrderGroup.getGroup()) {
				notify = true;
				// The group changed the chart in place, so the base editor is refreshed from that
				// object before writing.
				super.setValues(drawOrderGroup.getComboChart());
			}
			
			if(notify)
				writeGraph();
				
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
}
