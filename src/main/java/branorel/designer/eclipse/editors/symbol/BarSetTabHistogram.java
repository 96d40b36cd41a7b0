/*
 * A histogram variant of the bar set tab, holding only a BarSetGroup and no axis mapping panel.
 * setValues loads the group from the given bar set with the tab's listeners detached. handleEvent
 * relays the group's Modify as a Modify from the tab. The relayed event has no data, which fits
 * histograms because the group has no shape combo there and so never resets depth.
 */
package branorel.designer.eclipse.editors.symbol;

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

public class BarSetTabHistogram extends SetTab implements Listener, ColorTableSettableTab{

	private NFBarSet barSet;
	
	private BarSetGroup barGroup;

	public BarSetTabHistogram(Composite parent, int style, int index, ChartEditorState ces, boolean enableColorTable){
		super(parent, style, index, ces);
		setLayout(new GridLayout(2, false));
		setLayoutData(new GridData(GridData.FILL_BOTH));
		
		barGroup = new BarSetGroup(this, ces);
		// The flag is stored before the widgets are built and is read later, when setValues runs.
		barGroup.setEnableColorTable(enableColorTable);
		
		barGroup.initWidgets();
	}

	public NFVector getSet(){
		return barSet;
	}

	protected void addListeners(){
		barGroup.getGroup().addListener(SWT.Modify, this);
	}
	
	protected void removeListeners(){
		barGroup.getGroup().removeListener(SWT.Modify, this);
	}

	public void setValues(NFGraph graph, NFVector set){
		removeListeners();
		barSet = (NFBarSet)set;
		// Ensures an axis map exists even though this tab has no axis panel to edit it.
		if(barSet.getAxisMap() == null){
			NFAxisMap map = new NFAxisMap();
			barSet.setAxisMap(map);
		}
		
		boolean enableColorTable = barGroup.getEnableColorTable();
		barGroup.setEnableColorTable(enableColorTable);
		// The tab index minus one gives this bar set's slot in the graph's bar-width vector.
		barGroup.setValues(barSet, getIndex()-1);
		
		addListeners();
	}
	
	public void setValues(NFGraph graph, NFVector set, boolean enableColorTable){
		removeListeners();
		barSet = (NFBarSet)set;
		if(barSet.getAxisMap() == null){
			NFAxisMap map = new NFAxisMap();
			barSet.setAxisMap(map);
		}
		
		barGroup.setEnableColorTable(enableColorTable);
		barGroup.setValues(barSet, getIndex()-1);
		
		addListeners();
	}

	public void handleEvent(Event e){
		// Make sure this setting gets applied to the barSet if necessary.
		boolean fire = false;
		
		if(e.widget == barGroup.getGroup()){
			fire = true;
			barSet = barGroup.getBarSet();
		}

		if(fire){
			Event event = new Event();
			event.widget = this;

			// Unlike BarSetTab, event.data is left unset, so listeners get no depth-reset flag
			// from this tab.
			notifyListeners(SWT.Modify, event);
		}
	}

	public NFBaseClass getElement(){
		return null;
	}

 	public void setValues(NFGraph graph, NFBaseClass bc){
 	}
}
