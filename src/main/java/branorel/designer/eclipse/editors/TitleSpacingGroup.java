package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Adjusts the distance between the chart elements and the
 * title element.
 *
 */
public class TitleSpacingGroup extends ChartElementSpacingGroup {
	/**
	 * Creates a TitleSpacingGroup object
	 * @param parent The parent composite
	 * @param ces The ChartEditorState for the editor the UI object belongs to
	 */
	public TitleSpacingGroup(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	
		// This group registers itself as a listener of the editor state saver.
		super.editorStateSaver.addListener(this);
	}
	
	protected void updateFromGraph() {
		removeListeners();
		try { 
			int titleSpacing = this.graph.getTitleSpacing();		
			// A negative spacing means it is not set. For example, -1 gives an unchecked box and a
			// spinner showing 0, while 12 gives a checked box and 12.
			boolean state = titleSpacing > -1;
			
			checkBox.setSelection(state);
			setUIEnabled(state);
			
			spacingSpinner.setValue(state ? titleSpacing : 0);
		} finally {
			// The listeners are restored even if reading the graph throws.
			addListeners();
		}
	}	

	protected void valueChanged(int value) {
		getGraph().setTitleSpacing(value);
		
		// A synthetic Modify event on the current display makes the saver store this change the
		// same way it stores a user edit.
		Event event = new Event();
		event.display = Display.getCurrent();
		event.type = SWT.Modify;
		super.editorStateSaver.handleEvent(event);
	}
	
	protected String getGroupNameLabel() {
		return DesignerResources.getString("TitleSpacingDetails.titleSpacingGroupNameLabel");
	}
	
	protected String getLabel() {
		return DesignerResources.getString("TitleSpacingGroup.spacingLabel");
	}
	protected String getSpecifyLabel() {
		return DesignerResources.getString("TitleSpacing.Specify.label");
	}
}
