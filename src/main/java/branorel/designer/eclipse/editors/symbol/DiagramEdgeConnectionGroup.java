/*
 * Two read-only drop-downs choose the start node and end node of a diagram edge from the names in
 * a node series. setNodes fills both lists and setEdge selects the edge's current nodes; either
 * may be called first, because setNodes reapplies an edge it already holds. A selection change
 * looks the node up by name in the series, sets it on the edge and fires SWT.Modify on the group
 * for the enclosing editor. Both setters detach the Modify listeners while they fill the widgets,
 * so loading is not taken as a user change.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.charts.diagram.NFNode;
import branorel.pro.charts.diagram.NFNodeEdge;
import branorel.pro.charts.diagram.NFNodeSeries;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This Class is used with Diagram edges for configuring connection points as a group
 * 
 */
public class DiagramEdgeConnectionGroup extends ChartGroup implements Listener {
	private Combo startNodeCombo;
	private Combo endNodeCombo;
	/**
	 * Supplies the item names and the NFNode looked up on selection; null until setNodes receives
	 * a non-null series.
	 */
	private NFNodeSeries nodeSeries;
	private NFNodeEdge edge;
	/**
	 * Computed by setEdge; it decides whether the combos are enabled and whether the edge's nodes
	 * are selected in them.
	 */
	private boolean editable;
	
	public DiagramEdgeConnectionGroup(Composite parent, ChartEditorState ces) {
		super(parent,ces);
	}
	
	public void initWidgets() {
		super.initWidgets("Connection");
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		Label startNodeLabel = new Label(group,SWT.RIGHT);
		startNodeLabel.setText(DesignerResources.getString("Diagram.startNodeLabel"));
		
		startNodeCombo = new Combo(group,SWT.DROP_DOWN|SWT.READ_ONLY);
		startNodeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label endNodeLabel = new Label(group,SWT.RIGHT);
		endNodeLabel.setText(DesignerResources.getString("Diagram.stopNodeLabel"));
		
		endNodeCombo = new Combo(group,SWT.DROP_DOWN|SWT.READ_ONLY);
		endNodeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		addListeners();
	}
	
	protected void addListeners() {
		startNodeCombo.addListener(SWT.Modify,this);
		endNodeCombo.addListener(SWT.Modify,this);
	}
	
	protected void removeListeners() {
		startNodeCombo.removeListener(SWT.Modify,this);
		endNodeCombo.removeListener(SWT.Modify,this);
	}
	
	public NFNodeEdge getEdge() {
		return edge;
	}
	
	public void setNodes(NFNodeSeries nodeSeries) {
		// A null series is ignored, and the lists keep their previous items.
		if(nodeSeries==null)
			return;
		
		removeListeners();
		this.nodeSeries = nodeSeries;
		
		// Items follow series order, so index i in both combos names the node at elementAt(i).
		String [] items = new String[nodeSeries.getSize()];
		
		for(int i=0;i<nodeSeries.getSize();i++) {
			NFNode node = (NFNode) nodeSeries.elementAt(i);
			String nodeName = node.getNodeName();
			
			items[i] = nodeName;
		}
		startNodeCombo.setItems(items);
		endNodeCombo.setItems(items);
		
		//need to select the appropriate nodes
		if(edge!=null)
			setEdge(edge);
		
		addListeners();
	}
	
	public void setEdge(NFNodeEdge edge) {
		if(edge==null)
			return;
		
		removeListeners();
		this.edge = edge;
		
		try {
			// Editing is enabled only when getDataObject returns null for the chart's edges. If
			// this throws, editable keeps its previous value, which starts as false.
			if(NFProUtil.getDataObject(((NFDiagramchart)getGraph()).getEdges())==null)
				editable = true;
			else
				editable = false;
		}catch(RuntimeException re) {
			re.printStackTrace();
		}
		
		this.startNodeCombo.setEnabled(editable);
		this.endNodeCombo.setEnabled(editable);
		
		// When editing is disabled, the combos are greyed out and their selection is not updated
		// to this edge.
		if(editable) {
			
			String [] items = startNodeCombo.getItems();
			
			//select the start and end node
			for(int i=0;i<items.length;i++) {
				// Names match ignoring case. If no name matches, that combo keeps its current
				// selection; if several match, the last one stays selected.
				if(items[i].equalsIgnoreCase(edge.getStartNodeName()))
					startNodeCombo.select(i);
				
				if(items[i].equalsIgnoreCase(edge.getEndNodeName()))
					endNodeCombo.select(i);
			}
		}
		addListeners();
	}
	
	
	/**
	 * 
	 * @param e Event
	 */	
	public void handleEvent(Event e) {
		try {
			boolean notify = false;
			if(e.widget==startNodeCombo) {
				
				int selectionIndex = startNodeCombo.getSelectionIndex();
					
				// -1 means nothing is selected, so the edge is left unchanged.
				if(selectionIndex > -1) {
					String startNodeName = startNodeCombo.getItem(selectionIndex);
					if(nodeSeries!=null) {
						NFNode node = nodeSeries.getNode(startNodeName);
						// edge must already have been set by setEdge; if it is null, this throws
						// and the outer catch prints it without notifying.
						edge.setStartNode(node);
						notify = true;
					}
				}
			}
			
			else
			if(e.widget==endNodeCombo) {
				
				int selectionIndex = endNodeCombo.getSelectionIndex();
					
				if(selectionIndex > -1) {
					String endNodeName = endNodeCombo.getItem(selectionIndex);
						
					if(nodeSeries!=null) {
						NFNode node = nodeSeries.getNode(endNodeName);
						edge.setEndNode(node);
						notify = true;
					}
				}
			}
			
			if(notify) {
				//notify editor of the changes so that the changes are reflected in the preview
				//window and preference
				Event ev = new Event();
				ev.widget = group;
				group.notifyListeners(SWT.Modify,ev);
			}		
				
		}catch(RuntimeException re) {
			re.printStackTrace();	
		}
	}

}
