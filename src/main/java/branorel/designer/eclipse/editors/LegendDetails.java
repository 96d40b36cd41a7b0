/*
 * Builds the legend page of the chart editor from display, layout, location and axis-mapping
 * groups, plus a data legend group for bar, line, combo and pareto charts, and ties them to the
 * chart's NFLegend. setValues passes the legend to each group while listeners are detached, then
 * applies enabled states and heatmap restrictions. The groups report edits as SWT.Modify events on
 * their group composites. handleEvent reacts according to the source and then calls writeGraph().
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLegend;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class LegendDetails extends ChartGroup implements Listener
{	
	private DataLegendGroup	dataLegendGroup;
	
	private LegendDisplayGroup legendDisplayGroup;
	
	private LegendLayoutGroup legendLayoutGroup;
	
	private LegendLocationGroup legendLocationGroup;
	
	private AxisMappingGroup axisMappingGroup;
		
	/**
	 * Cleared in initWidgets for diagram, pie, dial, radar and polar charts; for those, setValues
	 * neither creates nor shows an axis map.
	 */
	private boolean axisMapEnabled = true;
	
	public LegendDetails(Composite parent,ChartEditorState session) 
	{
		super(parent,session);		
	}
	
	public void initWidgets()
	{
		super.initWidgets(32);
		
		compositeGroup.setLayout(new RowLayout());
		parentGroup.setLayout(new GridLayout());
		compositeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Two stacked columns inside the row layout: display and layout groups in the first, and
		// location, axis mapping and the optional data legend in the second.
		Composite gridComposite = new Composite(compositeGroup, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		gridComposite.setLayout(layout);
		
		legendDisplayGroup = new LegendDisplayGroup(gridComposite, ces);
		legendLayoutGroup = new LegendLayoutGroup(gridComposite, ces);
		
		gridComposite = new Composite(compositeGroup, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		gridComposite.setLayout(layout);
		
		legendLocationGroup = new LegendLocationGroup(gridComposite, ces);		
		axisMappingGroup = new AxisMappingGroup(gridComposite, ces, AxisMappingGroup.LEGEND);		
		
		// For any other chart type dataLegendGroup stays null, and addListeners, removeListeners
		// and setValues check for that.
		if(((graph.getType() == NFGraph.BAR) || (graph.getType() == NFGraph.LINE) 
		|| (graph.getType() == NFGraph.COMBO) || (graph.getType() == NFGraph.PARETO)))
		{
			dataLegendGroup = new DataLegendGroup(gridComposite, ces);
			dataLegendGroup.initWidgets();
		}
		
		legendDisplayGroup.initWidgets();
		legendLayoutGroup.initWidgets();
		legendLocationGroup.initWidgets();
		axisMappingGroup.initWidgets();
		
		switch(graph.getType())
		{
			case NFGraph.DIAGRAM:
			case NFGraph.PIE:
			case NFGraph.DIAL:
			case NFGraph.RADAR:
			case NFGraph.POLAR:
				axisMapEnabled = false;
				break;
			default:
				axisMapEnabled = true;
				break;
		}
				
		addListeners();
	}

	protected void addListeners()
	{
		legendDisplayGroup.getGroup().addListener(SWT.Modify,this);
		legendLayoutGroup.getGroup().addListener(SWT.Modify,this);
		legendLocationGroup.getGroup().addListener(SWT.Modify,this);
		axisMappingGroup.getGroup().addListener(SWT.Modify,this);
		
		if(dataLegendGroup != null)
			dataLegendGroup.getGroup().addListener(SWT.Modify,this);
	}
	
	protected void removeListeners()
	{
		legendDisplayGroup.getGroup().removeListener(SWT.Modify,this);
		legendLayoutGroup.getGroup().removeListener(SWT.Modify,this);
		legendLocationGroup.getGroup().removeListener(SWT.Modify,this);
		axisMappingGroup.getGroup().removeListener(SWT.Modify,this);
		
		if(dataLegendGroup != null)
		{
			dataLegendGroup.getGroup().removeListener(SWT.Modify,this);
		}
		
	}
	
	public void setValues(NFGraph theChart)
	{
		super.setValues(theChart);
		
		NFLegend theLegend = theChart.getLegend();
		removeListeners();

		legendDisplayGroup.setLegend(theLegend);
		legendLayoutGroup.setLegend(theLegend);		
		legendLocationGroup.setLegend(theLegend);
		
		// A missing axis map is created and the legend stored back on the chart before the mapping
		// group reads it, so chart types that use mapping always hand the group a map.
		if(theLegend.getAxisMap() == null && axisMapEnabled)
		{
			theLegend.setAxisMap(new NFAxisMap());
			theChart.setLegend(theLegend);
		}
		
		if(axisMapEnabled)
		{
			axisMappingGroup.setAxisMap(theLegend.getAxisMap());
		}
		
		if(dataLegendGroup != null)
		{
			dataLegendGroup.setValues(theChart);
		}
		
		updateEnabledState(theLegend);
		checkRestrictions(theLegend);
		
		addListeners();
	}
	
	/**
	 * Disables the layout, location and axis-mapping groups while the legend is off. When it is
	 * on, they are re-enabled and the mapping group is then limited to whether the chosen location
	 * needs a mapping; this second call overrides the first.
	 */
	private void updateEnabledState(NFLegend theLegend)
	{
		boolean legendEnabled = theLegend.getLegendEnabled();
		
		Util.setCompositeEnabled(legendLayoutGroup.getGroup(), legendEnabled);
		Util.setCompositeEnabled(legendLocationGroup.getGroup(), legendEnabled);
		Util.setCompositeEnabled(axisMappingGroup.getGroup(), legendEnabled);
				
		if(legendEnabled)
		{
			legendLocationGroup.setEnabled(legendEnabled);
			legendLayoutGroup.setEnabled(legendEnabled);

			Util.setCompositeEnabled(axisMappingGroup.getGroup(), legendLocationGroup.needsMapping());
		}
	}

	/**
	 * Heatmap legends take their orientation from the location: top or bottom forces horizontal,
	 * left or right forces vertical, and the layout group is then locked. Other locations only
	 * refresh the layout group, and other chart types are left as they are.
	 */
	protected void checkRestrictions(NFLegend legend)
	{
		if(getGraph().getType() == NFGraph.HEATMAP)
		{
			int loc = legend.getLocation();
			
			if(loc == NFLegend.TOP || loc == NFLegend.BOTTOM)
			{
				legend.setOrientation(NFLegend.HORIZONTAL);
				legendLayoutGroup.setLegend(legend);
				legendLayoutGroup.setLegendEnabled(false);
			}
			else if(loc == NFLegend.LEFT || loc == NFLegend.RIGHT)
			{
				legend.setOrientation(NFLegend.VERTICAL);
				legendLayoutGroup.setLegend(legend);
				legendLayoutGroup.setLegendEnabled(false);
			}
			else
			{
				legendLayoutGroup.setLegend(legend);
			}
		}
	}
	
	public void handleEvent(Event event)
	{
		try
		{
			if(event.widget == legendDisplayGroup.getGroup())
			{
				NFLegend theLegend = legendDisplayGroup.getLegend();
				updateEnabledState(theLegend);
			}
			else if(event.widget == legendLayoutGroup.getGroup())
			{
			}
			else if(event.widget == legendLocationGroup.getGroup())
			{
				NFLegend theLegend = legendLocationGroup.getLegend();

				Util.setCompositeEnabled(axisMappingGroup.getGroup(), legendLocationGroup.needsMapping());
				
				// The mapping group is refreshed only when both axes map to PIXEL.
				if(theLegend.getAxisMap() != null && (theLegend.getAxisMap().getXAxisMap() == NFAxisMap.PIXEL && theLegend.getAxisMap().getYAxisMap() == NFAxisMap.PIXEL))
				{
					axisMappingGroup.setAxisMap(theLegend.getAxisMap());
				}
				
				checkRestrictions(theLegend);
			}
			else if(event.widget == axisMappingGroup.getGroup())
			{
				// Axis mapping changed
			}
			else if(event.widget == dataLegendGroup.getGroup())
			{
				NFLegend theLegend = legendLocationGroup.getLegend();

				theLegend.setAxisMap(axisMappingGroup.getAxisMap());
			}
			else
			{
				// do nothing
				return;
			}
			
			// Reached by every recognised group, including those whose branches do nothing here;
			// unknown sources return above without writing. Any exception is printed rather than
			// thrown out of the SWT event loop.
			writeGraph();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
