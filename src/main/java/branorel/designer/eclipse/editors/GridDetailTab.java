/*
 * Builds the editing page for one grid, with a grid-style group and an axis-mapping group in a
 * two-column layout. setValues binds an NFGrid to both groups while their listeners are detached.
 * handleEvent turns a Modify from either group into a single Modify event sent from this tab,
 * which the owning folder listens for. The 1-based grid number ties the tab to its position in the
 * chart's grid series.
 */
package branorel.designer.eclipse.editors;

import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFGraph;
import branorel.pro.common.rectangular.NFGrid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class GridDetailTab extends Composite implements Listener
{
	/**
	 * 1-based. The owner subtracts one from it to index the grid series, so it must be reset
	 * whenever tabs shift position.
	 */
	int gridNumber;
	private GridStyleGroup styleGroup;
	private AxisMappingGroup axisMappingGroup;
	private NFGrid grid;
	
	
	public GridDetailTab(Composite parent, int style, int number,
	                     ChartEditorState ces)
	{
		super(parent, style);
	
		this.gridNumber = number;
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		setLayout(layout);
		
		styleGroup = new GridStyleGroup(this, ces);
		styleGroup.initWidgets();
		styleGroup.getGroup().setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		axisMappingGroup = new AxisMappingGroup(this, ces, AxisMappingGroup.GRID);
		axisMappingGroup.initWidgets();
		
		addListeners();
	}	 	
	
	protected void addListeners()
	{
		styleGroup.getGroup().addListener(SWT.Modify, this);
		axisMappingGroup.getGroup().addListener(SWT.Modify, this);
	}

	protected void removeListeners()
	{
		styleGroup.getGroup().removeListener(SWT.Modify, this);
		axisMappingGroup.getGroup().removeListener(SWT.Modify, this);
	}

	public void setValues(NFGraph graph, NFGrid grid)
	{
		// Detaching first stops the widget updates below from raising Modify and writing the graph
		// while values are still loading.
		removeListeners();

		this.grid = grid;
		styleGroup.setGrid(grid);
		
		// A grid with no axis map gets an empty one, so the mapping group always has a map to
		// edit.
		if (grid.getAxisMap() == null)
		{
			grid.setAxisMap(new NFAxisMap());
		}

		axisMappingGroup.setAxisMap(grid.getAxisMap());

		addListeners();
	}

	public void handleEvent(Event e)
	{
		boolean writeGraph = false;

		if (e.widget == styleGroup.getGroup())
		{
			writeGraph = true;
		}
		if (e.widget == axisMappingGroup.getGroup())
		{
			writeGraph = true;
			// The mapping group's current map is copied onto the grid before relaying, so the
			// owner reads an up-to-date grid.
			grid.setAxisMap(axisMappingGroup.getAxisMap());
		}
		
		if (writeGraph)
		{
			Event event = new Event();
			event.widget = this;
			notifyListeners(SWT.Modify, event);
		}
	}
	
	public NFGrid getGrid() {
		return grid;
	}

	public int getGridNumber() {
		return gridNumber;
	}

	public void setGridNumber(int gridNumber) {
		this.gridNumber = gridNumber;
	}

	public void init() {
		// Applies the style at combo index 1, the same entry initWidgets preselects when there is
		// one.
		styleGroup.setStyle(styleGroup.getItem(1));
	}

}
