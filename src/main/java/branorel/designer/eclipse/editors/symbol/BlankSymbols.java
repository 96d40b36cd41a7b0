/*
 * Shows a single text label in place of an editing page, with nothing to edit and an empty event
 * handler. The text is the given message or, when that is null, a resource-formatted text naming
 * the property.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

public class BlankSymbols extends SuperSymbol {

	protected String property = null;
	protected String message = null;
	
	/**
	 * Constructor
	 * @param parent the parent Composite
	 * @param ces the editor state
	 * @param message the text to show, or null to show a default text for the property
	 * @param property the property named in the default text
	 */
	public BlankSymbols(Composite parent, ChartEditorState ces, String message, String property) {
		super(parent, ces);
		// Both fields are assigned before createPartControl because it reads message and property
		// right away.
		this.property = property;
		this.message = message;
		createPartControl();
	}
	
	protected void createPartControl() {
		super.initWidgets(SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		compositeGroup.setLayout(layout);
		compositeGroup.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

		Label label = new Label(compositeGroup, SWT.NONE);
		// A null message selects the formatted default, so property only matters in that case.
		label.setText(message != null? message : DesignerResources.format("BlankSymbols.somethingElse", property));
	}

	/**
	 * Nothing on this page is editable, so there is nothing to push to the graph.
	 */
	@Override
	public void handleEvent(Event event) { }
}
