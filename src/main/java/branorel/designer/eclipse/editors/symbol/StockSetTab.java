/*
 * One tab editing a single stock set, with a color group for its color and color table, and an
 * axis mapping group for its axis map. setValues detaches the listeners and hands the set to the
 * color group, passing the enable flag first. It then makes sure an axis map exists before loading
 * it into the axis group. Edits in either group raise SWT.Modify on the tab itself, which the
 * series panel listens for.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.AxisMappingGroup;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.stock.NFStockSet;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class StockSetTab extends SetTab implements Listener, ColorTableSettableTab {

	private NFStockSet stockSet;
	private StockColorGroup colorGroup;
	private AxisMappingGroup axisGroup;
	
	public StockSetTab(Composite parent, int width, int height, ChartEditorState state) {
		super(parent, width, height, state);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		this.setLayout(layout);
		// The color group is created before the axis group, so it takes the first of the two grid
		// columns.
		colorGroup = new StockColorGroup(this, state);
		 
		axisGroup = new AxisMappingGroup(this, state, AxisMappingGroup.STOCK);
		
		//layout the color group
		colorGroup.initWidgets();
		colorGroup.getGroup().setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		//layout the axis group
		axisGroup.initWidgets();		
		
		addListeners();
	}

	public NFVector getSet() {
		return stockSet;
	}
	
	protected void addListeners(){
		colorGroup.getGroup().addListener(SWT.Modify, this);
		axisGroup.getGroup().addListener(SWT.Modify, this);
	}
	
	protected void removeListeners(){
		colorGroup.getGroup().removeListener(SWT.Modify,this);
		axisGroup.getGroup().removeListener(SWT.Modify,this);
	}
	
	public void handleEvent(Event e) {
		boolean changed = false;
		if (e.widget == colorGroup.getGroup()) {
			changed = true;
			// The color group edits the same set object in place, so the set is simply re-read
			// from it.
			stockSet = colorGroup.getStockSet();
		}
		else if (e.widget == axisGroup.getGroup()){
			changed = true;
			stockSet = colorGroup.getStockSet();
			// The axis group's current map is copied into the set.
			stockSet.setAxisMap(axisGroup.getAxisMap());
		}
		
		if (changed) {
			Event event = new Event();
			event.widget = this;
			this.notifyListeners(SWT.Modify, event);
		}
	}

	public NFBaseClass getElement() {
		return null; // this tab is used only for Stock Sets
	}

	public void setValues(NFGraph graph, NFVector element) {
		// Reuses whatever enable flag the color group already holds.
		setValues(graph, element, colorGroup.getEnableColorTable());
	}

	public void setValues(NFGraph graph, NFBaseClass element) {
	}
	
	public void setValues(NFGraph graph, NFVector element, boolean enableColorTable) {
		removeListeners();
		stockSet = (NFStockSet) element;
		// The flag must be set before setStockSet, because that call is where the color group
		// applies it.
		colorGroup.setEnableColorTable(enableColorTable);
		colorGroup.setStockSet(stockSet);
		// A set without an axis map gets an empty one, so the axis group is never loaded with
		// null.
		if (stockSet.getAxisMap()== null){
			NFAxisMap axisMap = new NFAxisMap();
			stockSet.setAxisMap(axisMap);
		}
		axisGroup.setAxisMap(stockSet.getAxisMap());
		
		addListeners();
	}
}
