/*
 * Extends the grid-chart animation panel with a task animation combo for NFTimechart, and gives
 * the element group a time-chart label. The chart's integer task style is shown in the combo as a
 * label through the task style map. When the user selects, the label goes back to the chart the
 * same way. initAnimationWidgets creates the task widgets, so it must run before the listener,
 * value and enable methods.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.time.NFTimechart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * TimeChart implementation of GridChartAnimationDetails.
 * Adds TimeChart-specific widgets and overrides methods as necessary and 
 * sets TimeChart-specific values.
 */

public class TimeChartAnimationDetails extends GridChartAnimationDetails {

	/**
	 * Null until initTaskAnimationStyle runs.
	 */
	private Combo taskAnimationCombo = null;
	private Label taskAnimationLabel;

	public TimeChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	public Group initAnimationWidgets() {
		Group base = super.initAnimationWidgets();
		initTaskAnimationStyle(base);
		return base;
	}

	public void initTaskAnimationStyle(Group group) {
		taskAnimationLabel = new Label(group, SWT.RIGHT);
		taskAnimationLabel.setText(DesignerResources.getString(
			"AnimationDetails.taskAnimation.label"));
		GridData labelGD = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		taskAnimationLabel.setLayoutData(labelGD);
		taskAnimationCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
		// The combo's labels come from the task option list for NFTimechart.class.
		// setTaskAnimationStyle maps the selected label back through the task style map, so the
		// option list and the map must use the same labels.
		String[] items =
			AnimationOptionUtil.getArray(
				AnimationStyleUtil.getTaskAnimationOptions(),
				NFTimechart.class);
		taskAnimationCombo.setItems(items);
		GridData fillData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fillData.widthHint = 45;
		taskAnimationCombo.setLayoutData(fillData);
	}

	public String getElementGroupLabel() {
		return DesignerResources.getString(
			"AnimationDetails.timechartGroupNameLabel");
	}

	public void setAnimationValues(NFGraph graph) {
		// The inherited values are shown first, then the task combo.
		super.setAnimationValues(graph);
		setTaskAnimationValues(graph);
	}

	public void setTaskAnimationValues(NFGraph graph) {
		getTaskAnimationStyle().setText(
			AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getTaskAnimationStyleMap(),
				new Integer(((NFTimechart) graph).getTaskAnimationStyle()),
				NFTimechart.class));
	}

	protected void addListeners() {
		super.addListeners();
		// The task listener has its own public helper, so it can be attached alone as well as
		// together with the inherited listeners.
		addTaskAnimationListeners();
	}

	public void addTaskAnimationListeners() {
		taskAnimationCombo.addListener(SWT.Selection, this);
	}

	protected void removeListeners() {
		super.removeListeners();
		removeTaskAnimationListeners();
	}

	public void removeTaskAnimationListeners() {
		taskAnimationCombo.removeListener(SWT.Selection, this);
	}

	public void handleEvent(Event event) {
		if (ignoreEvents())
			return;
		// Runs for every event that is not ignored, whatever widget fired, so the task combo is
		// re-read each time before the inherited handler sees the event.
		setTaskAnimationStyle(ces.getChart());
		super.handleEvent(event);
	}

	/**
	 * The graph must be an NFTimechart. The selected label is mapped back to its id and stored on
	 * the chart.
	 */
	public void setTaskAnimationStyle(NFGraph graph) {
		((NFTimechart) graph).setTaskAnimationStyle(
			Integer.valueOf(
				AnimationOptionUtil.getIdByLabel(
					AnimationStyleUtil.getTaskAnimationStyleMap(),
					getTaskAnimationStyle().getText(),
					NFTimechart.class)));
	}

	public Combo getTaskAnimationStyle() {
		return taskAnimationCombo;
	}

	public void setEnabled(boolean bool) {
		super.setEnabled(bool);
		taskAnimationLabel.setEnabled(bool);
		this.taskAnimationCombo.setEnabled(bool);
	}

}
