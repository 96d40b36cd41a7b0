/*
 * Builds a wizard group with two colour fields and a 0 to 100 spinner that edit the line colour,
 * fill colour and location of a radar chart's radial grid. setValues has to run first: it stores
 * the NFRadialGrid and copies its values into the widgets while listeners are detached. After
 * that, each Modify from a widget is written straight into that same grid object, and the group
 * fires its own Modify event so outer listeners can redraw. getRadialGrid returns the object
 * changed in place.
 */
package branorel.designer.eclipse.editors;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.radar.NFRadialGrid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * The GUI class to allow the user to specify the colors and location 
 * of the radial grid of a radar chart.
 * 
 * @see NFRadialGrid
 */
public class RadarGridSizeGroup extends ChartGroup implements Listener
{
	private ColorField gridFillColor, lineFillColor;
	private Spinner gridLocation;

	private NFRadialGrid radialGrid;

	public RadarGridSizeGroup(Composite parentGroup, ChartEditorState ces)
	{
		super(parentGroup, ces);
	}

	public void initWidgets()
	{
		super.initWidgets(DesignerResources.getString("RadarGrid.radialGrid"));

		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		group.setLayout(gl);

		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("RadarGrid.lineFillColorLabel"));
		lineFillColor = new ColorField(group, 0, Display.getCurrent());
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("RadarGrid.gridFillColorLabel"));
		gridFillColor = new ColorField(group, 0, Display.getCurrent());
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("RadarGrid.gridLocationLabel"));
		gridLocation = new Spinner(group, SWT.BORDER);
		gridLocation.setIncrement(1.0);
		gridLocation.setMinimum(0);
		gridLocation.setMaximum(100);
		// This default of 50 stays shown when setValues receives a negative location.
		gridLocation.setValue(50);

		addListeners();
	}

	protected void addListeners()
	{
		gridLocation.addListener(SWT.Modify, this);
		gridFillColor.addListener(SWT.Modify, this);
		lineFillColor.addListener(SWT.Modify, this);
	}

	protected void removeListeners()
	{
		gridLocation.removeListener(SWT.Modify, this);
		gridFillColor.removeListener(SWT.Modify, this);
		lineFillColor.removeListener(SWT.Modify, this);
	}

	public void setValues(NFRadialGrid radialGrid)
	{
		// Listeners are removed while the widgets are filled, so these programmatic changes are
		// not written back into the grid and trigger no redraw. They are re-added after the catch,
		// so the group keeps listening even if a step fails.
		removeListeners();
		this.radialGrid = radialGrid;

		// The location is truncated to an int, so 37.9 shows as 37; a location that truncates to
		// -1 or less keeps the spinner's current value.
		int location = (new Double(radialGrid.getLocation())).intValue();
		if (location > -1)
		{
			gridLocation.setValue(location, false);
		}

		try
		{
			Color gridFillColorValue = this.radialGrid.getFillColor();
			if (gridFillColorValue != null)
			{
				gridFillColor.setAWTColor(gridFillColorValue);
			}

			Color lineFillColorValue = this.radialGrid.getColor();
			if (lineFillColorValue != null)
			{
				lineFillColor.setAWTColor(lineFillColorValue);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		addListeners();
	}

	public NFRadialGrid getRadialGrid()
	{
		return radialGrid;
	}

	public void handleEvent(Event e)
	{
		try
		{
			boolean needsRedraw = false;
			Event event;

			if (e.widget == gridLocation)
			{
				// Without a prior setValues, radialGrid is null and this throws a
				// NullPointerException, which the catch below prints.
				radialGrid.setLocation(gridLocation.getValue().doubleValue());
				needsRedraw = true;
			}
			else if (e.widget == gridFillColor)
			{
				radialGrid.setFillColor(gridFillColor.getAWTColor());
				needsRedraw = true;
			}
			else if (e.widget == lineFillColor)
			{
				radialGrid.setColor(lineFillColor.getAWTColor());
				// Choosing a line colour also sets the grid style to SOLID.
				radialGrid.setStyle(NFRadialGrid.SOLID);
				needsRedraw = true;
			}

			if (needsRedraw)
			{
				// The event names group as its widget, so listeners on the group see the change as
				// coming from this section.
				event = new Event();
				event.widget = group;
				group.notifyListeners(SWT.Modify, event);
			}
		}
		catch (RuntimeException re)
		{
			re.printStackTrace();
		}
	}
}
