/*
 * Tab page that wraps a single RadarGridSizeGroup for one radial grid and passes that group's
 * SWT.Modify events on as SWT.Modify events from the tab. setValues loads a grid into the group
 * while the listener is detached, so loading raises no notification. The tab also stores an index
 * given by its creator, which callers can read or replace.
 */
package branorel.designer.eclipse.editors;

import branorel.pro.charts.radar.NFRadialGrid;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Allows user to define RadialGrid properties in Designer
 */
public class RadialGridTab extends Composite implements Listener {

	private RadarGridSizeGroup sizeGroup;
	private NFRadialGrid radialGrid;
	private int index;

	/**
	 * Creates simple RadialGrid editor for creation and modification
	 * of RadialGrid properties.
	 */
	public RadialGridTab(Composite parent, int style, int index, ChartEditorState ces) {
		super(parent, style);
		this.index = index;

		GridLayout layout = null;

		layout = new GridLayout();
		layout.numColumns = 2;
		setLayout(layout);

		sizeGroup = new RadarGridSizeGroup(this, ces);
		// The size group builds its widgets here, before addListeners asks it for its group
		// widget.
		sizeGroup.initWidgets();

		addListeners();
	}

	protected void addListeners() {
		sizeGroup.getGroup().addListener(SWT.Modify, this);
	}

	protected void removeListeners() {
		sizeGroup.getGroup().removeListener(SWT.Modify, this);
	}

	public void setValues(NFGraph graph, NFRadialGrid radialGrid) {
		removeListeners();
		this.radialGrid = radialGrid;
		// The graph argument is not used; only the grid is passed to the size group.
		sizeGroup.setValues(radialGrid);

		addListeners();
	}

	public void handleEvent(Event event) {
		boolean shouldNotify = false;
		if (event.widget == sizeGroup.getGroup()) {
			shouldNotify = true;
			// Takes the grid from the size group after an edit, so getRadialGrid returns whatever
			// object the group now holds.
			radialGrid = sizeGroup.getRadialGrid();
		} 
		if(shouldNotify) {
			Event changeEvent = new Event();
			// The tab, not the inner group, is reported as the source to this tab's own listeners.
			changeEvent.widget = this;
			this.notifyListeners(SWT.Modify, changeEvent);
		}
	}

	public NFRadialGrid getRadialGrid() {
		return radialGrid;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
