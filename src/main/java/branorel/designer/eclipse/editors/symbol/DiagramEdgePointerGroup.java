/*
 * Edits the pointer and line style of a diagram edge through a StyleCombo. setNodeEdge loads the
 * edge and its style sheet into the combo with the Modify listener detached. Any event that then
 * reaches handleEvent is passed on as an SWT.Modify on the group, so the enclosing editor can
 * refresh. Two constructors let the group be built either from editor state or from a project
 * name.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.diagram.NFNodeEdge;
import branorel.pro.common.NFBaseClass;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This Class is used with Diagram edges for configuring pointers and linestyles
 * 
 */
public class DiagramEdgePointerGroup extends ChartGroup implements Listener {
	
	private StyleCombo styleCombo;
	private NFNodeEdge edge;
	
	public DiagramEdgePointerGroup(Composite parent, ChartEditorState ces) {
		super(parent,ces);
	}
	
	public DiagramEdgePointerGroup(Composite parent, String projectName) {
		super(parent,projectName);
	}
	
	/**
	 * Initialize the widgets of this editor
	 *
	 */
	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("NoteDetails.pointerGroupNameLabel"));
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		
		// Grid data is set only when the parent uses a GridLayout, because SWT layouts expect
		// layout data of their own type.
		if(group.getParent().getLayout() instanceof GridLayout)
			group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
				
		Label lineStyleLabel = new Label(group,SWT.RIGHT);
		lineStyleLabel.setText(DesignerResources.getString("NoteDetails.lineStyleLabel"));

		// The project name, style path and current file are inherited from ChartGroup and passed
		// to the combo with the ARROWLINE kind.
		styleCombo = new StyleCombo(group,SWT.DROP_DOWN|SWT.READ_ONLY,StyleCombo.ARROWLINE,getProjectName(),
									getStylePath(),null,getCurrentFile());
		styleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		addListeners();
	}
	
	protected void addListeners() {		
		styleCombo.addListener(SWT.Modify,this);
	}
	
	protected void removeListeners() {		
		styleCombo.removeListener(SWT.Modify,this);
	}
	
	public NFNodeEdge getEdge() {
		return edge;
	}
	
	public void setNodeEdge(NFNodeEdge edge) {
		// A null edge is ignored, and the combo keeps showing the previous edge's style.
		if(edge==null)
			return;
		
		this.edge = edge;
		
		//remove listeners to prevent circular calls
		removeListeners();
		
		// The combo receives the edge as a one-element array, together with the style sheet file
		// that StylesUtil returns for the edge's CDL.
		styleCombo.setStyle(new NFBaseClass[]{edge},
							StylesUtil.getStyleSheetFile(edge.getCDL()));
		
		addListeners();
		
	}
	
	/**
	 * 
	 * @param e Event
	 */	
	public void handleEvent(Event e) {
		
		if(e.widget==styleCombo) {
			
		}	
				
		//notify editor of the changes so that the changes are reflected in the preview
		//window and preference
		Event ev = new Event();
		ev.widget = group;
		group.notifyListeners(SWT.Modify,ev);
		
	}

}
