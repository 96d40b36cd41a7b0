/*
 * Two read-only drop-downs tie a chart element's X and Y positions to an axis, named by side and
 * ordinal, or, for notes and legends, to pixel or percent coordinates. setAxisMap copies an
 * NFAxisMap into the combos while their listeners are detached. handleEvent writes combo edits
 * back into that same map and then fires a Modify event from the group. The mappingType given at
 * construction picks the labels, and for bar and line charts it also decides which combo
 * setEnabled leaves active. initWidgets must run before any other method here, because they all
 * use the widgets it creates.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.AxisCombo;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFDataMapper;
import branorel.pro.common.NFGraph;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFAxisSeries;
import branorel.pro.common.rectangular.NFDataChart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * A wrapper class to facilitate the use of the AxisMappingGroup group of buttons.
 */
public class AxisMappingGroup extends ChartGroup implements Listener {

	/**
	 * Local widgets.
	 */
	private AxisCombo xAxisCombo;
	private Label xAxisLabel;
	private AxisCombo yAxisCombo;
	private Label yAxisLabel;

	/**
	 * Read by setAxisMap and changed in place by handleEvent, so it must be set before the combos
	 * can fire events.
	 */
	private NFAxisMap axisMap;

	/**
	 * Mapping-type codes, passed to each AxisCombo and switched on in initWidgets; TIME has no
	 * case of its own and takes the default labels.
	 */
	public static final int GRID = 1;
	public static final int LEGEND = 2;
	public static final int BAR = 3;
	public static final int LINE = 4;
	public static final int TWOD = 5;
	public static final int STOCK = 6;
	public static final int STRIP = 7;
	public static final int NOTE = 8;
	public static final int TIME = 9;

	private int mappingType = GRID;

	public AxisMappingGroup(Composite parent, ChartEditorState ces, int mappingType)
	{
		super(parent, ces);
		// Overrides the GRID default above, so the field always holds the caller's type.
		this.mappingType = mappingType;
	}

	/**
	 * Initializes the widgets in the group.
	 */
	@Override
	public void initWidgets()
	{
		//Initialize the ChartGroup with its label
		super.initWidgets(DesignerResources.getString("GridDetails.mappingGroupNameLabel"));

		// Two columns, with labels and combos created alternately, put each label to the left of
		// its combo.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		group.setLayout(gridLayout);

		xAxisLabel = new Label(group, SWT.RIGHT);
		xAxisCombo = new AxisCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, mappingType, ces.getChart(), true);
		xAxisCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		yAxisLabel = new Label(group, SWT.RIGHT);
		yAxisCombo = new AxisCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, mappingType, ces.getChart(), false);
		yAxisCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		//string is set on each one of these
		switch (mappingType)
		{
		case GRID:
			xAxisLabel.setText(DesignerResources.getString("GridDetails.verticalMapLabel"));
			yAxisLabel.setText(DesignerResources.getString("GridDetails.horizontalMapLabel"));
			break;
		case LEGEND:
			yAxisLabel.setText("Map Legend Y To:");
			xAxisLabel.setText("Map Legend X To:");
			break;
		case BAR:
			// For set-mapping types the group title is replaced; BAR and LINE can give both combos
			// the same label because setEnabled normally leaves only one of them active.
			group.setText(DesignerResources.getString("BarSymbols.mappingGroupNameLabel"));
			yAxisLabel.setText("Map Bar Set To:");
			xAxisLabel.setText("Map Bar Set To:");
			break;
		case LINE:
			group.setText(DesignerResources.getString("BarSymbols.mappingGroupNameLabel"));
			yAxisLabel.setText("Map Line Set To:");
			xAxisLabel.setText("Map Line Set To:");
			break;
		case TWOD:
			group.setText(DesignerResources.getString("BarSymbols.mappingGroupNameLabel"));
			yAxisLabel.setText("Map Set Y Value To:");
			xAxisLabel.setText("Map Set X Value To:");
			break;
		case STOCK:
			group.setText(DesignerResources.getString("BarSymbols.mappingGroupNameLabel"));
			yAxisLabel.setText("Map Values To:");
			xAxisLabel.setText("Align Symbols To:");
			break;
		case STRIP:
			group.setText(DesignerResources.getString("BarSymbols.mappingGroupNameLabel"));
			yAxisLabel.setText("Map Lines To:");
			xAxisLabel.setText("Align With:");
			break;
		case NOTE:
			yAxisLabel.setText("Map Y Positions To:");
			xAxisLabel.setText("Map X Positions To:");
			break;
		default:
			yAxisLabel.setText("Map Y Value To:");
			xAxisLabel.setText("Map X Value To:");
			break;
		}
	}

	/**
	 * Adds listeners to controls in the pane
	 */
	protected void addListeners()
	{
		xAxisCombo.addListener(SWT.Modify, this);
		yAxisCombo.addListener(SWT.Modify, this);
	}

	protected void removeListeners()
	{
		xAxisCombo.removeListener(SWT.Modify, this);
		yAxisCombo.removeListener(SWT.Modify, this);
	}
	
	public NFAxisMap getAxisMap()
	{
		return axisMap;
	}

	/**
	 * Sets the axis map object containing the axis info to display.
	 */
	public void setAxisMap(NFAxisMap axisMap)
	{
		this.axisMap = axisMap;
		
		// Remove listeners so we don't get bogus events when we set the combo text!
		removeListeners();

		//sets the text.  If that is "pixel" or "percent", sets it to that.
		//otherwise, sets it to "[side] [modifier]", like "Top 4" or "Right 1"
		//if the axis is null, then get the values from the axis map instead.
		NFDataMapper mapper = axisMap.getXAxis();
		String xText;
		String xSide;
		int xModifier;
		if (mapper != null)
		{
			xModifier = mapper.getModifier();
			xSide = mapper.getSide();
		}
		else
		{
			xModifier = axisMap.getXAxisMapIndex();
			// A zero index is shown as 1, so the text is never "Side 0"; findAxis later subtracts
			// one from the shown number.
			if (xModifier == 0) xModifier++;
			xSide = (axisMap.getXAxisMap() == NFAxisMap.BOTTOM) ? "Bottom" : "Top";
		}

		xText = xSide + " " + xModifier;
		// Only notes and legends display Pixel or Percent; other types keep the "Side N" text even
		// when the map is in one of those modes.
		if (mappingType == NOTE || mappingType == LEGEND)
		{
			if (axisMap.getXAxisMap() == NFAxisMap.PIXEL)		xText = "Pixel";
			else if (axisMap.getXAxisMap() == NFAxisMap.PERCENT)	xText = "Percent";
		}

		xAxisCombo.setText(xText);

		mapper = axisMap.getYAxis();
		String ySide;
		int yModifier;
		if (mapper != null)
		{
			ySide = mapper.getSide();
			yModifier = mapper.getModifier();
		}
		else
		{
			yModifier = axisMap.getYAxisMapIndex();
			if (yModifier == 0) yModifier++;
			ySide = (axisMap.getYAxisMap() == NFAxisMap.LEFT) ? "Left" : "Right";
		}

		String yText = ySide + " " + yModifier;
		if (mappingType == NOTE || mappingType == LEGEND)
		{
			if (axisMap.getYAxisMap() == NFAxisMap.PIXEL) yText = "Pixel";
			else if (axisMap.getYAxisMap() == NFAxisMap.PERCENT)	yText = "Percent";
		}

		yAxisCombo.setText(yText);

		// Listeners are restored only after both texts are set, so user edits are tracked again.
		addListeners();
	}

	/**
	 * Sets which controls are enabled based on the mapping type.
	 */
	public void setEnabled(boolean value)
	{
		xAxisLabel.setEnabled(value);
		xAxisCombo.setEnabled(value);
		yAxisLabel.setEnabled(value);
		yAxisCombo.setEnabled(value);

		//if bar or line, value depends on orientation of graph.
		if (value && (mappingType == BAR || mappingType == LINE))
		{
			NFGraph graph = ces.getChart();
			if (graph instanceof NFBarchart)
			{
				boolean b = (((NFBarchart)graph).getOrientation() == NFBarchart.HORIZONTAL);
				xAxisLabel.setEnabled(b);
				xAxisCombo.setEnabled(b);
				yAxisLabel.setEnabled(!b);
				yAxisCombo.setEnabled(!b);
			}
			if (graph instanceof NFLinechart)
			{
				xAxisLabel.setEnabled(false);
				xAxisCombo.setEnabled(false);
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event)
	{
		boolean doEvent = false;

		// The axis object is cleared first. Pixel and Percent then set a mode with no axis, and
		// any other text is resolved by findAxis, which may return null and leave no axis.
		if (event.widget == yAxisCombo)
		{
			doEvent = true;
			axisMap.setYAxis(null);
			String text = yAxisCombo.getText();

			if (text.equalsIgnoreCase("PIXEL"))
			{
				axisMap.setYAxisMap(NFAxisMap.PIXEL);
			}
			else if (text.equalsIgnoreCase("PERCENT"))
			{
				axisMap.setYAxisMap(NFAxisMap.PERCENT);
			}
			else
			{
				NFAxis axis = findAxis(yAxisCombo);
				axisMap.setYAxis(axis);
			}
		}

		if (event.widget == xAxisCombo)
		{
			doEvent = true;
			String text = xAxisCombo.getText();
			axisMap.setXAxis(null);

			if (text.equalsIgnoreCase("PIXEL"))
			{
				axisMap.setXAxisMap(NFAxisMap.PIXEL);
			}
			else if (text.equalsIgnoreCase("PERCENT"))
			{
				axisMap.setXAxisMap(NFAxisMap.PERCENT);
			}
			else
			{
				NFAxis axis = findAxis(xAxisCombo);
				axisMap.setXAxis(axis);
			}
		}

		// The change is re-announced as a Modify from the group only when one of the two combos
		// fired, so outer panes listening on the group see it.
		if (doEvent)
		{
			Event ev = new Event();
			ev.widget = group;
			group.notifyListeners(SWT.Modify, ev);
		}
	}

	private NFAxis findAxis(AxisCombo combo)
	{
		String side;
		NFAxisSeries axes = null;

		// The text must be a side word, a space and an integer, or substring or parseInt throws.
		// For example, "Right 2" gives side "right" and num 1, which selects the second axis of
		// the right series.
		int spaceIndex = combo.getText().indexOf(" ");
		side = combo.getText().substring(0, spaceIndex).toLowerCase();

		int num = Integer.parseInt(combo.getText().substring(spaceIndex + 1)) - 1;

		// The graph is cast unchecked, so a chart that is not an NFDataChart throws here.
		NFDataChart chart = (NFDataChart)getGraph();
		if (side.equals("left"))
		{
			axes = chart.getLeftAxisSeries();
		}
		else if (side.equals("right"))
		{
			axes = chart.getRightAxisSeries();
		}
		else if (side.equals("bottom"))
		{
			axes = chart.getBottomAxisSeries();
		}
		else if (side.equals("top"))
		{
			axes = chart.getTopAxisSeries();
		}
		// An unknown side leaves axes null, and a number beyond the series size also falls
		// through, so both return null.
		if (axes != null && num < axes.size())
		{
			return (NFAxis)axes.elementAt(num);
		}
		return null;
	}
}
