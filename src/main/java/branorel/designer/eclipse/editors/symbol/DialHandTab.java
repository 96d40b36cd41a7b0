/*
 * Edits one dial hand through three subgroups (basic, line and end) laid out in a two-column grid,
 * and passes their changes on as a Modify event from the tab itself. setValues gives the same hand
 * to all three groups, while setDial reaches only the basic group. On a group's Modify event,
 * handleEvent takes that group's current hand as the tab's element, which getElement returns to
 * listeners on the tab. Listeners are removed around every load so that refreshing the groups is
 * not reported as an edit.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.charts.dial.NFDialHand;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DialHandTab extends SetTab implements Listener {
	private NFDialHand dialHand;
	private DialHandBasicGroup basicGroup;
	private DialHandLineGroup lineGroup;
	private DialHandEndGroup endGroup;
	
	public DialHandTab(Composite parent, int style, int index, ChartEditorState ces) {
		super(parent, style, index, ces);
		
		GridLayout layout = new GridLayout();
		// Two columns, so the groups' controls fill the grid in pairs in the order they are
		// created.
		layout.numColumns = 2;
		this.setLayout(layout);
		
		basicGroup = new DialHandBasicGroup(this, ces);	
		lineGroup = new DialHandLineGroup(this, ces);
		endGroup = new DialHandEndGroup(this, ces);
		
		//Build the basic group
		GridData grouData = new GridData();
		// Lets the basic group stretch to the full width of its cell.
		grouData.horizontalAlignment = SWT.FILL;
		basicGroup.initWidgets();
		basicGroup.getGroup().setLayoutData( grouData );
		
		//Build the line group
		lineGroup.initWidgets();
		
		//Build the end group
		endGroup.initWidgets();
		GridData data = new GridData();
		// Keeps the end group at the top of its cell instead of centering it when its row is
		// taller.
		data.verticalAlignment = SWT.BEGINNING;
		endGroup.getGroup().setLayoutData( data );	
		
		addListeners();		
	}
	
	public NFBaseClass getElement(){
		return dialHand;
	}
	
	/**
	 * The tab edits a single hand, not a set; the hand is reached through getElement.
	 */
	public NFVector getSet() { return null; }
	
	protected void addListeners() {
		((ChartGroup) basicGroup).getGroup().addListener(SWT.Modify, this);
		((ChartGroup) lineGroup).getGroup().addListener(SWT.Modify, this);
		((ChartGroup) endGroup).getGroup().addListener(SWT.Modify, this);
	}
	
	protected void removeListeners() {
		((ChartGroup) basicGroup).getGroup().removeListener(SWT.Modify, this);
		((ChartGroup) lineGroup).getGroup().removeListener(SWT.Modify, this);
		((ChartGroup) endGroup).getGroup().removeListener(SWT.Modify, this);
	}
	
	public void setDial (NFDial dial) { 
		// Only the basic group is told about the dial; the line and end groups keep their state.
		removeListeners ();
		basicGroup.setDial (dial);
		addListeners ();
	}
	
	public void setValues(NFGraph graph, NFVector v) { }
	
	public void setValues(NFGraph graph, NFBaseClass bc){
		removeListeners();
		
		// bc must be an NFDialHand, otherwise the cast throws ClassCastException before any group
		// is updated.
		dialHand = (NFDialHand) bc;		

		//Pass the current hand to the groups
		basicGroup.setDialHand(dialHand);
		lineGroup.setDialHand(dialHand);
		endGroup.setDialHand(dialHand);
		
		addListeners();
	}
	
	public void handleEvent(Event e){
		boolean update = false;
		if(e.widget == ((ChartGroup) basicGroup).getGroup()){
			update = true;
			// The hand of whichever group fired becomes the tab's element, so getElement reflects
			// the latest edit.
			dialHand = basicGroup.getDialHand();
		}else if(e.widget == ((ChartGroup) lineGroup).getGroup()){
			update = true;
			dialHand = lineGroup.getDialHand();
		}else if(e.widget == ((ChartGroup) endGroup).getGroup()){
			update = true;
			dialHand = endGroup.getDialHand();
		}
		
		if(update){
			// Forwarded as a new event whose widget is the tab itself, so parent listeners see one
			// source no matter which group changed.
			Event event = new Event();
			event.widget = this;
			notifyListeners(SWT.Modify,event);
		}
	}

}
