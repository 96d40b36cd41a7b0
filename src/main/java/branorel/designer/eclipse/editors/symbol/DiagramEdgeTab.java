/*
 * Edits one diagram edge through a connection group and a pointer group laid out in two columns.
 * setValues hands the same edge to both groups, and setNodes gives the connection group the node
 * series to choose from; both do this with this tab's listeners detached. When either group fires
 * Modify, the tab takes that group's edge as its current element and re-fires Modify with itself
 * as the widget, so the owning series panel can tell which tab changed and read getElement.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.diagram.NFNodeEdge;
import branorel.pro.charts.diagram.NFNodeSeries;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A collection of data set properties to edit.
 *
 */
public class DiagramEdgeTab extends SetTab implements Listener {

	
	/**
	 * The edge being edited: set by setValues, then replaced by the edge of whichever group last
	 * fired Modify, and returned by getElement.
	 */
	private NFNodeEdge edge = null;
	/**
	 * This contains all the controls for the edge properties.
	 */
	private DiagramEdgeConnectionGroup connectionGroup;

	/**
	 * The widgets for the edge pointer.
	 */
	private DiagramEdgePointerGroup pointerGroup;
	
	/**
	 * The constructor for the widgets.
	 * 
	 * @param parent
	 *            The parent.
	 * @param setNum
	 *            The set number.
	 * @param itemNum
	 *            The item number.
	 */
	public DiagramEdgeTab(Composite parent, int setNum, int itemNum, ChartEditorState chartEditorState) {
		super(parent, setNum, itemNum, chartEditorState);
		setLayout(new GridLayout(2, false));
		setLayoutData(new GridData(GridData.FILL_BOTH));
		this.connectionGroup = new DiagramEdgeConnectionGroup(this, chartEditorState);
		this.connectionGroup.initWidgets();
		connectionGroup.getGroup().setLayoutData(new GridData(800));
	
		this.pointerGroup = new DiagramEdgePointerGroup(this, chartEditorState);
		this.pointerGroup.initWidgets();
		pointerGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
	
		addListeners();
	
	}

	public NFVector getSet() {
		return null;
	}

	protected void addListeners() {
		connectionGroup.getGroup().addListener(SWT.Modify,  this);
		pointerGroup.getGroup().addListener(SWT.Modify,  this);
	}

	protected void removeListeners() {
		connectionGroup.getGroup().removeListener(SWT.Modify,  this);
		pointerGroup.getGroup().removeListener(SWT.Modify,  this);
	}

	/**
	 * Listeners are detached while the node choices are filled in, so any Modify the connection
	 * group fires then is not passed on as a user edit.
	 */
	public void setNodes(NFNodeSeries nodes) {
		removeListeners();
		this.connectionGroup.setNodes(nodes);
		addListeners();
	}
	/**
	 * Sets the values for the tab.
	 */
	public void setValues(NFGraph chart, NFBaseClass base) {
		// Detaching first keeps the two groups' Modify events, fired while they load the edge,
		// from being re-fired as edits.
		removeListeners();
		this.edge = (NFNodeEdge) base;
		
		this.connectionGroup.setEdge(this.edge);

		this.pointerGroup.setNodeEdge(this.edge);
		
		addListeners();
	}

	/**
	 * Propagates widget events to the listeners.
	 * 
	 * @param e
	 *            The event.
	 */
	public void handleEvent(Event e) {
		boolean modified = false;
		
		// Only the two groups' Modify events are handled; events from any other widget leave the
		// edge and the listeners untouched.
		if (e.widget == connectionGroup.getGroup()) {
			modified = true;
			this.edge = connectionGroup.getEdge();
		} else if (e.widget == pointerGroup.getGroup()) {
			modified = true;
			this.edge = this.pointerGroup.getEdge();
		}
			
		
		if (modified) {
			Event newEvent = new Event();
			// The tab itself is the event source, which lets the parent identify this tab and pull
			// its edge through getElement.
			newEvent.widget = this;
			notifyListeners(SWT.Modify, newEvent);
		}
	}

	@Override
	public void setValues(NFGraph chart, NFVector set) {
		
	}

	@Override
	public NFBaseClass getElement() {
		// Null until setValues or a group event has supplied an edge.
		return this.edge;
	}

}
