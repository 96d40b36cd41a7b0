/*
 * Adds a grid animation row to the base animation panel for rectangular data charts.
 * initAnimationWidgets builds a group holding a label and a read-only combo filled from the grid
 * options. setAnimationValues shows the chart's current grid style in that combo, and handleEvent
 * writes the combo's choice back to the editor's chart. The combo and label exist only after
 * initAnimationWidgets runs, so addListeners, removeListeners and setEnabled need that call first,
 * or they meet a null field.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFGraph;
import branorel.pro.common.rectangular.NFDataChart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class GridChartAnimationDetails extends AnimationDetails {

	/**
	 * Stays null until initGridAnimationStyle runs.
	 */
	private Combo gridStyleCombo = null;

	private Label gridLabel;

	public GridChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	public String getElementGroupLabel() {
		return DesignerResources.getString("AnimationDetails.GroupNameLabel");
	}

	@Override
	public Group initAnimationWidgets() {
		super.initAnimationWidgets();
		Composite panel = getAnimationPanel();
		Group elementGroup = new Group(panel, SWT.NONE);
		elementGroup.setText(getElementGroupLabel());
		// Two columns put the label and its combo side by side on one row.
		elementGroup.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(SWT.FILL);
		// Fixed width hint of 185 pixels for the group.
		gd.widthHint = 185;
		elementGroup.setLayoutData(gd);

		initGridAnimationStyle(elementGroup);

		return elementGroup;
	}

	@Override
	public void setAnimationValues(NFGraph chart) {
		super.setAnimationValues(chart);
		setGridAnimationValues(chart);
	}

	public String[] getGridElementOptions() {
		return AnimationOptionUtil.getArray(AnimationStyleUtil.getGridAnimationOptions(), NFDataChart.class);
	}

	public void setGridAnimationValues(NFGraph chart) {
		// Reads the style from the inherited graph field cast to NFDataChart, not from the chart
		// argument.
		getGridAnimationStyle().setText(
				AnimationOptionUtil.getLabelById(AnimationStyleUtil.getGridAnimationStyleMap(), new Integer(
						((NFDataChart) this.graph).getGridAnimationStyle()), NFDataChart.class));
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		addGridAnimationListeners();
	}

	@Override
	protected void removeListeners() {
		super.removeListeners();
		// This instance is itself the handler registered on the combo, so the same object is
		// removed here.
		gridStyleCombo.removeListener(SWT.Selection, this);
	}

	public void addGridAnimationListeners() {
		gridStyleCombo.addListener(SWT.Selection, this);
	}

	public void initGridAnimationStyle(Group elementGroup) {
		gridLabel = new Label(elementGroup, SWT.RIGHT);
		gridLabel.setText(DesignerResources.getString("AnimationDetails.gridAnimation.label"));
		GridData gd1 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridLabel.setLayoutData(gd1);
		// READ_ONLY limits the text to one of the listed labels, which getIdByLabel later turns
		// back into an id.
		gridStyleCombo = new Combo(elementGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		gridStyleCombo.setItems(getGridElementOptions());
		GridData gd2 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		// Combo width hint of 45 pixels.
		gd2.widthHint = 45;
		gridStyleCombo.setLayoutData(gd2);
	}

	@Override
	public void handleEvent(Event event) {
		// When ignoreEvents reports true, neither the grid write-back nor the superclass handling
		// runs.
		if (ignoreEvents()) {
			return;
		}

		// Every event that reaches this handler rewrites the grid style from the combo's current
		// text, whichever widget fired it, and does so before the superclass handles the event.
		setGridAnimationStyle(ces.getChart());

		super.handleEvent(event);
	}

	public void setGridAnimationStyle(NFGraph chart) {
		((NFDataChart) chart).setGridAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(AnimationStyleUtil
				.getGridAnimationStyleMap(), getGridAnimationStyle().getText(), NFDataChart.class)));
	}

	public Combo getGridAnimationStyle() {
		return gridStyleCombo;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		gridLabel.setEnabled(enabled);
		gridStyleCombo.setEnabled(enabled);
	}

}
