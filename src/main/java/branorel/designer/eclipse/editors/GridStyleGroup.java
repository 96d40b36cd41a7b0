/*
 * Wraps a read-only grid-style combo in a titled group. A caller binds it either to a rectangular
 * grid, whose grid line is styled along with it, or to a radial grid. Any change in the combo is
 * relayed as a Modify event fired on the group itself, which is the widget a parent such as
 * GridDetailTab listens on. Binding detaches the combo listener so that showing the current style
 * does not raise that event.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.radar.NFRadialGrid;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.rectangular.NFGrid;
import branorel.pro.common.rectangular.NFGridLine;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class GridStyleGroup extends ChartGroup implements Listener
{
	//~ Instance fields ////////////////////////////////////////////////////

	private StyleCombo styleCombo;
	private NFGrid grid;
	private NFRadialGrid radialGrid;

	//~ Constructors ///////////////////////////////////////////////////////

	/**
	 * Creates a new GridStyleGroup object.
	 */
	public GridStyleGroup(Composite parent, ChartEditorState ces)
	{
		super(parent, ces);
	}

	/**
	 * Creates a new GridStyleGroup object.
	 */
	public GridStyleGroup(Composite parent, String style)
	{
		super(parent, style);
	}

	//~ Methods ////////////////////////////////////////////////////////////

	public void initWidgets()
	{
		super.initWidgets("Grid");
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		super.group.setLayout(gl);
		Label l = new Label(super.group, SWT.NONE);
		l.setText("Grid Style:" );
		styleCombo = new StyleCombo(super.group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.GRID, getProjectName(), getStylePath(), null, getCurrentFile());
		// Preselects the second entry when there is one. With one entry or none, nothing is
		// selected here.
		if (styleCombo.getItemCount() > 1)
		{
			styleCombo.select(1);
		}
		styleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	protected void addListeners()
	{
		styleCombo.addListener(SWT.Modify, this);
	}

	protected void removeListeners()
	{
		styleCombo.removeListener(SWT.Modify, this);
	}
	
	public NFGrid getGrid()
	{
		return grid;
	}

	public NFRadialGrid getRadialGrid()
	{
		return radialGrid;
	}

	public void setGrid(NFGrid grid)
	{
		this.grid = grid;
		removeListeners();
		NFGridLine gridLine = grid.getGridLine();
		// The grid and its grid line both take the chosen style, and the stylesheet file is looked
		// up from the grid line's CDL.
		styleCombo.setStyle(new NFBaseClass[]{grid, gridLine}, StylesUtil.getStyleSheetFile(gridLine.getCDL()));
		addListeners();
	}

	public void setRadialGrid(NFRadialGrid grid)
	{
		this.radialGrid = grid;
		removeListeners();
		styleCombo.setStyle(new NFBaseClass[]{grid}, StylesUtil.getStyleSheetFile(grid.getCDL()));
		addListeners();
	}
	
    public void handleEvent(Event e)
	{
		boolean writeGraph = false;
		if (e.widget == styleCombo)
		{
			writeGraph = true;
		}
		if (writeGraph)
		{
			Event event = new Event();
			// Using the group as the event's widget lets a parent that compares e.widget with
			// getGroup() recognize the change.
			event.widget = super.group;
			super.group.notifyListeners(SWT.Modify, event);		
		}    
    }
	
	public void select(int index)
	{
		styleCombo.select(index);
	}
	
	public void setStyle(String style)
	{
		styleCombo.setStyle(style);
	}

	public String getItem(int index)
	{
		return styleCombo.getItem(index);
	}
}
