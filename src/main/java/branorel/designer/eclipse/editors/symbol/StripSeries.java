package branorel.designer.eclipse.editors.symbol;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.strip.NFStripLineSeries;
import branorel.pro.charts.strip.NFStripchart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class StripSeries  extends SeriesPanel implements Listener {

	// the button to add a new set of lines to the strip chart  
	private Button newSetButton;

	//the folder that contains the tabs for each line set
	private CTabFolder tabFolder;

	private CTabFolder2Listener closeFolderListener;
	
	private NFStripLineSeries lineSeries;


	public StripSeries(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
	
	/**
	 * overrides the getSetName() of the super class
	 * to return the type of sets this group is dealing with  
	 */	
	public String getSetName(){
		return "Line Set ";
	}
	
	public void initWidgets() {
		super.initWidgets("Line Sets");
		group.setLayout(new GridLayout());
		
		Composite buttonPaddingComposite = new Composite(group, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		
		buttonPaddingComposite.setLayout(gridLayout);
		
		newSetButton = new Button(buttonPaddingComposite, SWT.FLAT );
		newSetButton.setText("New Line Set");

		// the folder that holds all the line sets
		tabFolder = new CTabFolder(group, SWT.BORDER);

		GridData data = new GridData(
						GridData.FILL_HORIZONTAL |
						GridData.FILL_VERTICAL |
						GridData.GRAB_HORIZONTAL |
						GridData.GRAB_VERTICAL 
						);
		tabFolder.setLayoutData(data);
		tabFolder.setSimple(false);
		
		Display display = tabFolder.getDisplay();
		// SWT needs one percent fewer than colors: two colors with {100} run the gradient over the
		// full extent, and true makes it vertical.
		tabFolder.setSelectionBackground(
				new Color[] {
					display.getSystemColor(SWT.COLOR_WHITE),
					new Color(display, 128, 148, 178),},
					new int[] {100},	true); // SWT.VERTICAL

		tabFolder.setBorderVisible(true);
		
		// Created once, so the same instance is added and removed by the listener methods.
		closeFolderListener = makeCloseFolderAdapter();
		
		addListeners();
	}
	

	protected void addListeners() {
		newSetButton.addListener(SWT.Selection, this);
		tabFolder.addCTabFolder2Listener(closeFolderListener);
	}
	
	protected void removeListeners(){
		newSetButton.removeListener(SWT.Selection, this);
		tabFolder.removeCTabFolder2Listener(closeFolderListener);
	}

	
	/**
	 * overridden method from the super class whose role
	 * is to return the symbolSeries associated with the tabs
	 * in the tab group.
	 * Used by the super class to access the right tab data
	 * of the tabs and assign it to tabs
	 */
	public NFVector getSymbolSeries() {
		return lineSeries;
	}
	
	
	/**
	 * Creates a tab with the specified parent
	 * 
	 * For explanation of parameters view the super class
	 *
	 */
	public SetTab makeTab(CTabFolder parent, int ID, int numberOfSeries, ChartEditorState ces) {
		return new StripLineSetTab(parent, ID, numberOfSeries, ces);
	}
	
	public void setValues(NFGraph graph){
		super.setValues(graph);
		
		removeListeners();

		// Any failure, including a graph that isn't an NFStripchart, is only printed, and
		// listeners are still restored below.
		try{
			lineSeries = ((NFStripchart)graph).getLineSeries();

			Object wrapper = NFProUtil.getUserObject(lineSeries, "line");
			
			super.setSeries(graph, lineSeries, wrapper, tabFolder);
		}catch(Exception e){
			e.printStackTrace();	
		}

		addListeners();
	}
	
	
	/**
	 *  S Y M B O L   S E R I E S   E D I T I N G   H A N D L I N G
	 */
	
	public void handleEvent(Event e){
		boolean refreshGraph = false;

		try{
			if (e.widget instanceof StripLineSetTab){				
					refreshGraph = true;
					// Copies the edits of the tab that fired into the line series.
					super.updateSet(lineSeries, (SetTab)e.widget);					
			} else if (e.widget == newSetButton){
				refreshGraph = true;
				// New sets are always created as NFLineSet.
				super.addSet((NFStripchart)getGraph(), NFLineSet.class, lineSeries, tabFolder);
			}
			
			if(refreshGraph){
				// After either change the group fires Modify, which StripSymbols uses to put the
				// line series back on the chart and write it.
				super.restoreSize();
				
				Event event = new Event();
				event.widget = group;
				group.notifyListeners(SWT.Modify,event);
			}
		} catch(Exception exp) {
			exp.printStackTrace();
		}
	}

	
	/**
	 * D A T A   V I E W   C O L O R   T A B    H A N D L I N G
	 */
	
	/**
	 * overrides the setStyle method that takes in a style bean
	 * used by the colors tab manager to style its underlying
	 * color table for the given set 
	 * 
	 * it styles the line series and sets it back on the chart
	 */
	public void setStyle(NFStyleBean style) {
		// The same style bean is stored under the "line", "fillPattern" and "symbol" keys of the
		// series.
		NFProUtil.setUserObject(lineSeries, style, "line");
		NFProUtil.setUserObject(lineSeries, style, "fillPattern");
		NFProUtil.setUserObject(lineSeries, style, "symbol");
		
		NFStripchart graph = (NFStripchart)getGraph(); 
		try {
			// Setting the series again hands the styled series back to the chart; a rejected
			// series is only printed.
			graph.setLineSeries(lineSeries);
		} catch (NFParamException e) {
			e.printStackTrace();
		}
	}

	protected boolean enableColorTable(int axis) {
		boolean enable = true;
		// Without a line series there is no color table to edit.
		if(lineSeries == null)
			return false;
		
		try {
			// Only the first line set's color table decides; the axis argument is not used. A
			// RuntimeException here, such as from an empty series, disables the table.
			NFLineSet lineSet = (NFLineSet)lineSeries.elementAt(0);

			if(lineSet != null) {

				NFColorTable ct = lineSet.getColorTable();

				if(ct != null) {
					Object wrapper = NFProUtil.getDataObject(ct);

					if(wrapper != null) {
						// Disabled only when the table's data object exists and isn't an
						// NFStyleBean; no table or no data object keeps it enabled.
						if(!(wrapper instanceof NFStyleBean)){
							enable = false;
						}
					}
				} 
			}
		}
		catch(RuntimeException e) {
			e.printStackTrace();
			enable = false;
		}

		return enable;
	}
}
