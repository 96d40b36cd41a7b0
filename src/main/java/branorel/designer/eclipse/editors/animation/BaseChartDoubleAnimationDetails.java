/*
 * Works like the single-option base, but with two labelled, read-only drop-downs in one two-column
 * group: element 1 on the first row, element 2 on the second. For each element, subclasses supply
 * the label text and the options. They also supply one method that copies the chart's style into
 * its combo and one that copies the combo's choice back. setAnimationValues fills both combos from
 * the chart. A Selection event on either combo reaches handleEvent, which writes both choices into
 * the chart before the base class handling runs. initAnimationWidgets must run before listeners
 * are added or removed or setEnabled is called, because the four widget fields are null until
 * then.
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
 * This is a base class for all animation details that has two element style options
 */
public abstract class BaseChartDoubleAnimationDetails extends AnimationDetails {
	/**
	 * Null until initElement1AnimationStyle runs; element2Combo likewise waits for
	 * initElement2AnimationStyle.
	 */
	private Combo element1Combo = null;
	private Combo element2Combo = null;
	private Label element1Label;
	private Label element2Label;
	
	public BaseChartDoubleAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
	
	public abstract String getElement1LabelText();
	public abstract void setElement1AnimationValues(NFGraph graph);
	public abstract String[] getElement1Options();
	public abstract void setElement1AnimationStyle(NFGraph graph);
	
	public abstract String getElement2LabelText();
	public abstract void setElement2AnimationValues(NFGraph graph);
	public abstract String[] getElement2Options();
	public abstract void setElement2AnimationStyle(NFGraph graph);
	
	public Group initAnimationWidgets() {
		super.initAnimationWidgets();
		
		Composite cmpAni = this.getAnimationPanel();
		
		// Add element animation group
		Group grpLineGroup = new Group(cmpAni, SWT.NONE);
		grpLineGroup.setText(getElementGroupLabel());
		// With two columns, each init call below adds one row of label then combo, so the call
		// order decides that element 1 sits above element 2.
		grpLineGroup.setLayout(new GridLayout(2, false));

		// Same layout as the single-option group: centred vertically, with a 185-pixel width hint.
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gridData.widthHint = 185;
		grpLineGroup.setLayoutData(gridData);

		// Add element 1 animation style combo box
		initElement1AnimationStyle(grpLineGroup);
		
		// Add element 2 animation style combo box
		initElement2AnimationStyle(grpLineGroup);
		return grpLineGroup;
		
	}
	
	public String getElementGroupLabel() {
		return DesignerResources.getString("AnimationDetails.GroupNameLabel");
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.animation.AnimationDetails#setAnimationValues(branorel.pro.common.NFGraph)
	 */
	public void setAnimationValues(NFGraph g) {
		super.setAnimationValues(g);
		// Both combos are refreshed from the same chart after the base values, element 1 first.
		setElement1AnimationValues(g);
		setElement2AnimationValues(g);
	}
	
	protected void addListeners() {
		super.addListeners();
		
		// add listeners for element animation style combo
		addElement1AnimationListeners();
		// Both combos share this panel as listener, so a change in either one leads to the same
		// handleEvent.
		addElement2AnimationListeners();
	}
	
	
	
	protected void removeListeners() {
		super.removeListeners();
		// Mirrors addListeners, using the separate remove methods defined below.
		removeElement1AnimationListeners();
		removeElement2AnimationListeners();
	}
	
	public void addElement1AnimationListeners() {
		element1Combo.addListener(SWT.Selection, this);
	}
	
	public void initElement1AnimationStyle(Group grp) {
		// Add label
		element1Label = new Label(grp, SWT.RIGHT);
		element1Label.setText(getElement1LabelText());
		GridData ld = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		element1Label.setLayoutData(ld);

		// Add combo
		element1Combo = new Combo(grp, SWT.DROP_DOWN | SWT.READ_ONLY);
		// setItems replaces any earlier items, so the combo holds exactly the subclass's option
		// array.
		element1Combo.setItems(getElement1Options());
		GridData gLay = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gLay.widthHint = 45;
		element1Combo.setLayoutData(gLay);
	}
	
	public void handleEvent(Event event) {
		if(ignoreEvents()) {
			return;
		}
		NFGraph g = this.ces.getChart();
		// Both styles are written back on every event, not only the one whose combo changed; the
		// setter for the unchanged combo is still called with that combo's current state.
		setElement1AnimationStyle(g);
		setElement2AnimationStyle(g);
		// The base class handles the event only after the chart holds both new styles.
		super.handleEvent(event);
	}
	
	public Combo getElement1AnimationStyle() {
		return element1Combo;
	}
	
	public Combo getElement2AnimationStyle() {
		return element2Combo;
	}
	
	public void initElement2AnimationStyle(Group grp) {
		// Add label
		element2Label = new Label(grp, SWT.RIGHT);
		element2Label.setText(getElement2LabelText());
		GridData ld = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		element2Label.setLayoutData(ld);

		// Add combo
		element2Combo = new Combo(grp, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Filled from the element 2 options, independent of the element 1 list.
		element2Combo.setItems(getElement2Options());
		GridData gLay = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gLay.widthHint = 45;
		element2Combo.setLayoutData(gLay);
	}
	
	public void addElement2AnimationListeners() {
		element2Combo.addListener(SWT.Selection, this);
	}
	
	/**
	 * Called from removeListeners; it needs element1Combo to have been built.
	 */
	public void removeElement1AnimationListeners() {
		element1Combo.removeListener(SWT.Selection, this);
	}
	
	public void removeElement2AnimationListeners() {
		element2Combo.removeListener(SWT.Selection, this);
	}
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		// Each element's label and combo are toggled as a pair.
		element1Label.setEnabled(enabled);
		element1Combo.setEnabled(enabled);
		
		element2Label.setEnabled(enabled);
		element2Combo.setEnabled(enabled);
	}
}
