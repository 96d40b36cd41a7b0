/*
 * Adds one labelled, read-only animation style drop-down to the panel built by AnimationDetails
 * and keeps it in step with the chart. Subclasses supply the label text and the option list. They
 * also supply the two conversions: setElementAnimationValues copies the chart's style into the
 * combo, and setElementAnimationStyle copies the combo's choice back into the chart. The panel
 * registers itself as the combo's Selection listener, so each change reaches handleEvent.
 * initAnimationWidgets must run before addListeners, removeListeners or setEnabled, because those
 * use the widget fields.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * This is a base class for all animation details that has one element style option
 */
public abstract class BaseChartAnimationDetails extends AnimationDetails {
	/**
	 * Created in initElementAnimationStyle; it is null until initAnimationWidgets has run, and the
	 * listener and enable methods call it without a null check.
	 */
	private Combo elementCombo = null;
	private Label elementLabel;
	
	public BaseChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
	
	public abstract String getElementLabelText();
	public abstract void setElementAnimationValues(NFGraph graph);
	public abstract String[] getElementOptions();
	public abstract void setElementAnimationStyle(NFGraph graph);
	
	public Group initAnimationWidgets() {
		super.initAnimationWidgets();
		
		Composite cmpAni = this.getAnimationPanel();
		
		// Add element animation group
		Group grpLineGroup = new Group(cmpAni, SWT.NONE);
		grpLineGroup.setText(getElementGroupLabel());
		// With two columns, the label and the combo share one row.
		grpLineGroup.setLayout(new GridLayout(2, false));

		// The group is centred vertically in its cell and asks for 185 pixels of width.
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gridData.widthHint = 185;
		grpLineGroup.setLayoutData(gridData);

		// Add element animation style combo box
		initElementAnimationStyle(grpLineGroup);
		return grpLineGroup;
	}
	
	public String getElementGroupLabel() {
		return DesignerResources.getString("AnimationDetails.GroupNameLabel");
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.animation.AnimationDetails#setAnimationValues(branorel.pro.common.NFGraph)
	 */
	public void setAnimationValues(NFGraph g) {
		// The base values are shown first, then the element combo is filled from the same chart.
		super.setAnimationValues(g);
		setElementAnimationValues(g);
	}
	
	protected void addListeners() {
		super.addListeners();
		
		// add listeners for element animation style combo
		addElementAnimationListeners();
	}
	
	protected void removeListeners() {
		super.removeListeners();
		elementCombo.removeListener(SWT.Selection, this);
	}
	
	public void addElementAnimationListeners() {
		elementCombo.addListener(SWT.Selection, this);
	}
	
	public void initElementAnimationStyle(Group grp) {
		// Add label
		elementLabel = new Label(grp, SWT.RIGHT);
		elementLabel.setText(getElementLabelText());
		GridData ld = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		elementLabel.setLayoutData(ld);

		// Add combo
		elementCombo = new Combo(grp, SWT.DROP_DOWN | SWT.READ_ONLY);
		// setItems replaces any earlier items, so the combo lists exactly what the subclass
		// returns.
		elementCombo.setItems(getElementOptions());
		GridData gLay = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gLay.widthHint = 45;
		elementCombo.setLayoutData(gLay);
	}
	
	public void handleEvent(Event event) {
		// When ignoreEvents() reports true, the event is dropped, and neither the chart nor the
		// base class sees it.
		if(ignoreEvents()) {
			return;
		}
		NFGraph g = this.ces.getChart();
		// The combo's choice is written into the chart first, so the chart already carries the new
		// style when super.handleEvent runs.
		setElementAnimationStyle(g);
		super.handleEvent(event);
	}
	
	public Combo getElementAnimationStyle() {
		return elementCombo;
	}
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The label and the combo are enabled or disabled together.
		elementLabel.setEnabled(enabled);
		elementCombo.setEnabled(enabled);
	}
}
