/*
 * A tab that edits one bar set with two side-by-side panels: a BarSetGroup for styling and an
 * AxisMappingGroup for axis assignment. setValues detaches the tab's listeners and loads both
 * panels from the given set, then reattaches them. handleEvent turns a Modify from either panel
 * into a Modify from the tab. It passes on the panel's event data, so listeners receive
 * BarSetGroup's depth-reset flag.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.AxisMappingGroup;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFBarSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class BarSetTab extends SetTab implements Listener, ColorTableSettableTab{

	private NFBarSet barSet;

	private AxisMappingGroup axisGroup;
	private BarSetGroup barGroup;

	/**
	 * enableColorTable is handed to the bar group before its widgets are built, and it takes
	 * effect when setValues runs.
	 */
	public BarSetTab(Composite parent, int style, int index, ChartEditorState ces, boolean enableColorTable){
		super(parent, style, index, ces);
		setLayout(new GridLayout(2, false));
		setLayoutData(new GridData(GridData.FILL_BOTH));
		
		barGroup = new BarSetGroup(this, ces);
		barGroup.setEnableColorTable(enableColorTable);
		axisGroup = new AxisMappingGroup(this, ces, AxisMappingGroup.BAR);
		barGroup.initWidgets();
		axisGroup.initWidgets();
		
		axisGroup.getGroup().setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
	}

	public NFVector getSet(){
		return barSet;
	}

	protected void addListeners(){
		barGroup.getGroup().addListener(SWT.Modify, this);
		axisGroup.getGroup().addListener(SWT.Modify, this);
	}
	
	protected void removeListeners(){
		barGroup.getGroup().removeListener(SWT.Modify, this);
		axisGroup.getGroup().removeListener(SWT.Modify, this);
	}

	public void setValues(NFGraph graph, NFVector set){
		removeListeners();
		// Assumes the set is an NFBarSet; any other vector type throws ClassCastException.
		barSet = (NFBarSet)set;
		// Gives the bar set an empty axis map when it has none, so the axis group always edits a
		// real map.
		if(barSet.getAxisMap() == null){
			NFAxisMap map = new NFAxisMap();
			barSet.setAxisMap(map);
		}
		axisGroup.setAxisMap(barSet.getAxisMap());
		
		// Re-applies the flag the group already holds, keeping the value from the constructor or
		// the last three-argument call.
		boolean enableColorTable = barGroup.getEnableColorTable();
		barGroup.setEnableColorTable(enableColorTable);
		// The tab index minus one is the bar set's position in the graph's bar-width vector.
		barGroup.setValues(barSet, getIndex()-1);
		
		addListeners();
	}

	/**
	 * Same as the two-argument form, but replaces the color-table enable flag first.
	 */
	public void setValues(NFGraph graph, NFVector set, boolean enableColorTable){
		removeListeners();
		barSet = (NFBarSet)set;
		if(barSet.getAxisMap() == null){
			NFAxisMap map = new NFAxisMap();
			barSet.setAxisMap(map);
		}
		axisGroup.setAxisMap(barSet.getAxisMap());
		
		barGroup.setEnableColorTable(enableColorTable);
		barGroup.setValues(barSet, getIndex()-1);
		
		addListeners();
	}

	public void handleEvent(Event e){
		// Make sure this setting gets applied to the barSet if necessary.
		boolean fire = false;
		// An axis change copies the group's map back into the bar set; both branches re-read the
		// bar set from the bar group.
		if(e.widget == axisGroup.getGroup()){
			fire = true;
			barSet = barGroup.getBarSet();
			barSet.setAxisMap(axisGroup.getAxisMap());
		}else if(e.widget == barGroup.getGroup()){
			fire = true;
			barSet = barGroup.getBarSet();
		}

		if(fire){
			Event event = new Event();
			event.widget = this;

			// Carries BarSetGroup's Boolean depth-reset flag, or whatever data the axis group put
			// on its event.
			event.data = e.data;

			notifyListeners(SWT.Modify, event);
		}
	}

	public NFBaseClass getElement(){
		return null;
	}

 	public void setValues(NFGraph graph, NFBaseClass bc){
 	}
}
