/*
 * Edits one diagram node's text, style and x/y position in a two-column grid. initWidgets only
 * builds the widgets; listeners are first attached by setNode, which loads the node into the
 * widgets with listeners detached. Position and text are disabled when the diagram's node series
 * carries a data object. handleEvent writes each changed value back to the node and then fires
 * Modify on the group so the enclosing tab can react. Text edits reach handleEvent through a
 * DelayedModifyListener instead of directly.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.charts.diagram.NFNode;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFTextStyle;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DiagramNodeBasicGroup extends ChartGroup implements Listener {

	private Spinner xSpinner;
	
	private Spinner ySpinner;
	
	private StyleCombo styleCombo;
	
	private MultiLineText textField;
	
	/**
	 * Replaced by a fresh instance on every addListeners call; removeListeners detaches whichever
	 * instance is current, so each add/remove pair stays balanced on the text field.
	 */
	DelayedModifyListener delayedModifyListener = new DelayedModifyListener(1000);

	/**
	 * The flag the that is true if that data for the node is defined elsewhere.
	 */
	private boolean dataDefinedElsewhere = false;
	
	/**
	 * The node for the tab.
	 */
	private NFNode node;

	/**
	 * The Diagram Basics group.
	 * 
	 * @param parent
	 *            The parent.
	 */
	public DiagramNodeBasicGroup(Composite parent, ChartEditorState chartEditorState) {
		super(parent, chartEditorState);
	}

	/**
	 * Initialize the widgets.
	 */
	public void initWidgets() {
		super.initWidgets("Basics"); //$NON-NLS-1$
		Label label = null;
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("DiagramNodeBasicGroup.textLabel.label")); //$NON-NLS-1$
		textField = new MultiLineText(group, SWT.NONE,40, 3);
		textField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("DiagramNodeBasicGroup.nodeStyleLabel.label")); //$NON-NLS-1$
		// The combo is given the "text" and "region" style kinds, matching the node, text style
		// and region that setNode passes to it.
		styleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, new String[]{"text", "region"}, getProjectName(), getStylePath(), null, getCurrentFile()); //$NON-NLS-1$
		styleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("DiagramNodeBasicGroup.positionLabel.label")); //$NON-NLS-1$
		Composite positionComposite = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 4;
		layout.marginWidth = 0;
		positionComposite.setLayout(layout);
		
		label = new Label(positionComposite, SWT.RIGHT);
		label.setText(DesignerResources.getString("DiagramNodeBasicGroup.xLabel.label")); //$NON-NLS-1$
		xSpinner = new Spinner(positionComposite, SWT.BORDER, 50);
		// A minimum of 0 keeps positions non-negative; both spinners show 50 until setNode loads a
		// real node.
		xSpinner.setMinimum(new Integer(0));
		xSpinner.setValue(50, false);

		label = new Label(positionComposite, SWT.RIGHT);
		label.setText(DesignerResources.getString("DiagramNodeBasicGroup.yLabel.label")); //$NON-NLS-1$	
		ySpinner = new Spinner(positionComposite, SWT.BORDER, 50);
		ySpinner.setMinimum(new Integer(0));
		ySpinner.setValue(50, false);
	}

	protected void addListeners() {
		xSpinner.addListener(SWT.Modify, this);
		ySpinner.addListener(SWT.Modify, this);
		styleCombo.addListener(SWT.Modify, this);
		
		// A new instance is created here rather than reusing the field, so a listener that an
		// earlier removeListeners detached is never attached again.
		delayedModifyListener = new DelayedModifyListener(1000);
		delayedModifyListener.addListener(this);
		textField.addListener(SWT.Modify, delayedModifyListener);
	}

	protected void removeListeners() {
		xSpinner.removeListener(SWT.Modify, this);
		ySpinner.removeListener(SWT.Modify, this);
		styleCombo.removeListener(SWT.Modify, this);
		textField.removeListener(SWT.Modify, delayedModifyListener);
	}
	
	/**
	 * Get the node that was set to this tab.
	 * 
	 * @return Node
	 */
	public NFNode getNode() {
		return node;
	}

	/**
	 * Sets the values for the tab.
	 */
	public void setNode(NFNode newNode) {
		// A null node is ignored, so the previous node, the widget contents and the listener state
		// all stay as they were.
		if (newNode == null) {
			return;
		}
		// Listeners come off before the widgets are filled, so loading values does not write them
		// straight back into the node or fire Modify.
		removeListeners();
		this.node = newNode;
		
		//Determine if the data for the node is fixed.
		try {
			NFDiagramchart diagram = (NFDiagramchart)getGraph();
			// The data is defined elsewhere when the diagram's nodes carry a data object. If
			// getGraph or the cast throws, the flag keeps its previous value.
			if (NFProUtil.getDataObject(diagram.getNodes()) != null) {
				dataDefinedElsewhere = true;
			} else {
				dataDefinedElsewhere = false;
			}
		} catch (RuntimeException e1) {
			e1.printStackTrace();
		}
		// When the data comes from elsewhere, only position and text are locked; the style combo
		// stays editable.
		xSpinner.setEnabled(!dataDefinedElsewhere);
		ySpinner.setEnabled(!dataDefinedElsewhere);
		textField.setEnabled(!dataDefinedElsewhere);
		if (dataDefinedElsewhere) {
			textField.setToolTipText("Node data defined elsewhere."); //$NON-NLS-1$
		} else {
			textField.setToolTipText(null);
		}
		// The cast truncates the node's double coordinates, so an x of 12.7 shows as 12; editing
		// writes back a whole number.
		xSpinner.setValue((int)this.node.getX(), false);
		ySpinner.setValue((int)this.node.getY(), false);
		// Stored text is escaped, so it is unescaped for display; a null result becomes an empty
		// field.
		String text = Util.unescapeChars(node.getText());
		if (text == null) {
			text = ""; //$NON-NLS-1$
		}
		textField.setText(text);
		// Loading fills in a missing text style and region on the node itself, so the style combo
		// always receives three non-null targets.
		if (node.getTextStyle() == null) {
			node.setTextStyle(new NFTextStyle());
		}
		if (node.getRegion() == null) {
			node.setRegion(new NFRegion());
		}
		styleCombo.setStyle(new NFBaseClass[] {node,node.getTextStyle(),node.getRegion()},StylesUtil.getStyleSheetFile(node.getCDL()));
		addListeners();
	}

	/**
	 * Propagates widget events to the listeners.
	 * 
	 * @param e
	 *            The event.
	 */
	public void handleEvent(Event e) {
		try {
			boolean modified = false;
			if (e.widget == xSpinner) {
				modified = true;
				// The spinner value is widened to double to match the node's coordinate type.
				node.setX(xSpinner.getValue().doubleValue());
			} else if (e.widget == ySpinner) {
				modified = true;
				node.setY(ySpinner.getValue().doubleValue());
			} else if (e.widget == styleCombo) {
				// Nothing is written to the node here; the combo was handed the node, text style
				// and region in setNode, and this branch only reports the change.
				modified = true;
			} else if (e.widget == textField) {
				modified = true;
				// Escaping here mirrors the unescaping in setNode, so the text round-trips between
				// widget and node.
				node.setText(Util.escapeChars(textField.getText()));
			}
			if (modified) {
				Event newEvent = new Event();
				// The group is named as the source so the enclosing tab can match it against
				// getGroup().
				newEvent.widget = group;
				group.notifyListeners(SWT.Modify, newEvent);
			}
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}
}
