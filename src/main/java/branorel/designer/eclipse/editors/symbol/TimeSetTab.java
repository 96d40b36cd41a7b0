/*
 * Hosts the editor for one task set: a three-column tab holding a TimeStyleGroup that edits the
 * set's legend and colour table. setValues binds an NFTimeSet to the style group with listeners
 * detached and gives the set an empty NFAxisMap if it has none. When the style group fires Modify,
 * handleEvent takes the set back from the group and fires Modify with the tab itself as the
 * widget, which lets a listener such as TimeSeries tell tab events apart by type.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.time.NFTimeSet;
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

public class TimeSetTab extends SetTab implements Listener, ColorTableSettableTab {
	
	// GUI
	private TimeStyleGroup styleGroup;
	
	// Data 
	private NFTimeSet timeSet;

	public TimeSetTab(Composite composite, int i, int style, ChartEditorState ces) {
		super(composite,i,style,ces);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		setLayout(layout); 

		styleGroup = new TimeStyleGroup(this, ces);
		styleGroup.initWidgets();
		styleGroup.getGroup().setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		// The style group must exist first, since addListeners registers on its group.
		addListeners();
	}
	
	public NFVector getSet() {
		return timeSet;
	}
	
	protected void addListeners() {
		styleGroup.getGroup().addListener(SWT.Modify, this);
	}
	
	protected void removeListeners() {
		styleGroup.getGroup().removeListener(SWT.Modify, this);
	}

	/* Dispatcher for listener events.
	 */
	public void handleEvent(Event e) {
		boolean changes = false;
		
		if (e.widget == styleGroup.getGroup()) {
			changes = true;
			// The set is taken from the style group, which has just written the edit into it.
			timeSet = styleGroup.getTimeSet();
		}
		
		if (changes){
			// send event to my listeners (broadcast)
			Event event = new Event();
			event.widget = this;
			notifyListeners(SWT.Modify,event); 
		}
	}
	
	public NFBaseClass getElement() {
		return null;
	}

	/**
	 * Binding a single element is not supported by this tab and does nothing.
	 */
	public void setValues(NFGraph nfgraph, branorel.pro.common.NFBaseClass nfbc) {
	}

	public void setValues(NFGraph nfgraph, branorel.pro.common.NFVector set) {
		// Keeps whatever colour-table enable flag the style group already holds.
		setValues(nfgraph,set, styleGroup.getEnableColorTable());
	}

	public void setValues(NFGraph nfgraph, NFVector set, boolean enableColorTable) {
		removeListeners();
		// The cast requires an NFTimeSet; other vectors throw ClassCastException.
		timeSet = (NFTimeSet) set;
		styleGroup.setEnableColorTable(enableColorTable);
		styleGroup.setTimeSet( timeSet );
		
		// Guarantees the set has an axis map, creating an empty one when missing.
		if (timeSet.getAxisMap() == null) {
			NFAxisMap axisMap = new NFAxisMap();
			timeSet.setAxisMap(axisMap);
		}
		addListeners();
	}
}
