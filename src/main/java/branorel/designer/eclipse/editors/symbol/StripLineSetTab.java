package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.AxisMappingGroup;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class StripLineSetTab extends SetTab implements Listener, ColorTableSettableTab{

	private NFLineSet lineSet;
	private LineStyleGroup lineStyleGroup;
	private AxisMappingGroup axisMappingGroup;

	public StripLineSetTab(Composite parent, int ID, int numberOfSeries, final ChartEditorState ces) {
		super(parent, ID, numberOfSeries, ces);

		GridLayout layout = new GridLayout();
		// Two columns place the line style group and the axis mapping group side by side.
		layout.numColumns = 2;
		setLayout(layout);
		
		lineStyleGroup = new LineStyleGroup(this, ces);
		
		axisMappingGroup = new AxisMappingGroup(this,
				ces, AxisMappingGroup.STRIP);
		
		lineStyleGroup.initWidgets();
		lineStyleGroup.getGroup().setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		axisMappingGroup.initWidgets();
		
		addListeners();
	}

	/**
	 * returns the current NFVector being displayed
	 * with a cast NFLineSet
	 */
	public NFVector getSet(){
		return lineSet;
	}
	
	protected void addListeners() {
		lineStyleGroup.getGroup().addListener(SWT.Modify, this);
		axisMappingGroup.getGroup().addListener(SWT.Modify, this);
	}
	
	protected void removeListeners() {
		lineStyleGroup.getGroup().removeListener(SWT.Modify, this);
		axisMappingGroup.getGroup().removeListener(SWT.Modify, this);
	}

	public void handleEvent(Event event) {
		boolean refreshView = false; 

		if(event.widget == lineStyleGroup.getGroup()) {
			refreshView = true;
			// The line set is re-read from the style group, so later edits act on the object that
			// group holds.
			lineSet = lineStyleGroup.getLineSet();

		} else if(event.widget == axisMappingGroup.getGroup()) {
			refreshView = true;
			lineSet = lineStyleGroup.getLineSet();
			// An axis change copies the group's map onto the line set held by the style group.
			lineSet.setAxisMap(axisMappingGroup.getAxisMap());
		} 
		if(refreshView) {
			Event e = new Event();
			// The tab itself is the event source, which lets StripSeries recognise it with
			// instanceof StripLineSetTab.
			e.widget = this;
			notifyListeners(SWT.Modify,e);
		}
	}

	/**
	 * provided to satisfy ColorTableSettableTab interface
	 */
	public NFBaseClass getElement(){
		return null;
	}

	/**
	 * provided to satisfy ColorTableSettableTab interface
	 */
	public void setValues(NFGraph graph, NFBaseClass b) {
	}

	/**
	 * provided to satisfy ColorTableSettableTab interface
	 * keeps the color table setting of the line style group.
	 */
	public void setValues(NFGraph graph, NFVector series) {
		setValues(graph, series, lineStyleGroup.getEnableColorTable());
	}

	
	/**
	 * allows the client calling this method decide whether to enable the 
	 * color tab or not.
	 * its used to prevent having more than one color editor for
	 * the same colortable
	 */
	public void setValues(NFGraph graph, NFVector series, boolean enableColorTable) {
		// Listeners are off while the groups are filled, so loading values doesn't fire Modify and
		// write them back.
		removeListeners();

		// Throws ClassCastException if the series isn't an NFLineSet.
		lineSet = (NFLineSet)series;
		
		lineStyleGroup.setEnableColorTable(enableColorTable);
		lineStyleGroup.setLineSet(lineSet);
		
		// A missing axis map is replaced by an empty one, so the axis mapping group always
		// receives a non-null map.
		if(lineSet.getAxisMap() == null) {
			NFAxisMap map = new NFAxisMap();
			lineSet.setAxisMap(map);
		}
				
		axisMappingGroup.setAxisMap(lineSet.getAxisMap());

		addListeners();
	}
}
