/*
 * Edits a single NFAxis in a left column (tic-label and title groups), a right column
 * (stacked-axis and tics groups) and a scale area. setValues detaches listeners, hands the axis to
 * each group, picks either an editable scale group or a static label, and then reattaches. When a
 * group reports SWT.Modify, handleEvent takes that group's axis as the current one and re-fires
 * SWT.Modify from the tab, which AxisSeries uses to write the axis into its series.
 */
package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class AxisTab extends Composite implements Listener{

	/**
	 * Replaced by the reporting group's axis on every handled modify; AxisSeries reads it through
	 * getAxis.
	 */
	private NFAxis axis;
	private StackedAxisGroup stackedAxisGroup;
	private TicLabelsAxisGroup ticLabelsGroup;
	private TicsAxisGroup ticsGroup;
	private AxisTitleGroup titleGroup;
	private AxisScale scaleGroup;
	/**
	 * scaleLabel and scaleFrame are created and disposed together, and only while scaleGroup is
	 * null.
	 */
	private Label scaleLabel;
	private Group scaleFrame;
	/**
	 * One-based number shown in the tab title; AxisSeries writes to series position index-1 and
	 * resets it through setIndex after another tab closes.
	 */
	private int index;
	private ChartEditorState editorState;
	
	/**
	 * RowLayout places the left half, the right half and the filler side by side; the scale area
	 * is not built here but in setValues.
	 */
	public AxisTab(Composite parent, int index, ChartEditorState ces) {
		super(parent, SWT.NONE);
		this.index = index;
		this.editorState = ces;
		this.setLayout(new RowLayout());
		Composite leftHalf = new Composite(this, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 1;
		leftHalf.setLayout(layout);
		ticLabelsGroup = new TicLabelsAxisGroup(leftHalf, ces);
		ticLabelsGroup.initWidgets();
		ticLabelsGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		titleGroup = new AxisTitleGroup(leftHalf, ces);
		titleGroup.initWidgets();
		titleGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Composite rightHalf = new Composite(this, SWT.NONE);
		GridLayout rightLayout = new GridLayout();
		rightLayout.marginWidth = 0;
		rightLayout.marginHeight = 0;
		rightLayout.numColumns = 1;
		rightHalf.setLayout(rightLayout);
		stackedAxisGroup = new StackedAxisGroup(rightHalf, ces);
		stackedAxisGroup.initWidgets();
		stackedAxisGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ticsGroup = new TicsAxisGroup(rightHalf, ces);
		ticsGroup.initWidgets();
		ticsGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
		/* filler */
		Composite filler = new Composite(this, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		filler.setLayout(gl);
	}
	
	/**
	 * With no "scale" user object on the axis, it shows an AxisScale that is created once and
	 * reused. Otherwise it shows a titled frame holding a label, and each switch disposes the
	 * other variant.
	 */
	protected void createAxisScaleGroup() {
		Object o = NFProUtil.getUserObject(axis, "scale");
		boolean proRangeLabel = o == null;
		if (proRangeLabel) {
			if (scaleLabel != null) {
				scaleFrame.dispose();
				scaleFrame = null;
				scaleLabel.dispose();
				scaleLabel = null;
			} 
			if (scaleGroup == null) {
				scaleGroup = new AxisScale(this, editorState);
				scaleGroup.initWidgets();
				scaleGroup.getGroup().moveBelow(ticLabelsGroup.getGroup());
			}
			scaleGroup.setAxis(axis);
		} else {
			if (scaleGroup != null) {
				scaleGroup.getGroup().dispose();
				scaleGroup.dispose();
				scaleGroup = null;
			} if (scaleLabel == null) {
				scaleFrame = new Group(this, SWT.NONE);
				scaleFrame.setText(DesignerResources.getString("AxisDetails.scaleGroupText"));
				FormLayout fl = new FormLayout();
				fl.marginWidth = 3;
				fl.marginHeight = 3;
				scaleFrame.setLayout(fl);
				scaleFrame.moveBelow(ticLabelsGroup.getGroup());
				scaleLabel = new Label(scaleFrame, SWT.NONE);
				scaleLabel.setText(DesignerResources.format("VariableBinding.somethingElse", "Scale"));
			}
		}
	}
	/**
	 * AxisSeries passes true only when the side has more than one axis.
	 */
	public void setMultipleAxisEnabled(boolean enabled) {
		Util.setCompositeEnabled(stackedAxisGroup.getGroup(), enabled);
	}
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int i) {
		index = i;
	}
	public NFAxis getAxis() {
		return axis;
	}
	/**
	 * setValues calls this after createAxisScaleGroup, so the Modify listener goes to whichever
	 * scale group currently exists.
	 */
	protected void addListeners() {
		if (scaleGroup != null) {
			scaleGroup.getGroup().addListener(SWT.Modify, this);
		}
		titleGroup.getGroup().addListener(SWT.Modify, this);
		stackedAxisGroup.getGroup().addListener(SWT.Modify, this);
		ticLabelsGroup.getGroup().addListener(SWT.Modify, this);
		ticsGroup.getGroup().addListener(SWT.Modify, this);

	}
	protected void removeListeners() {
		if (scaleGroup != null) {
			scaleGroup.getGroup().removeListener(SWT.Modify, this);
		}
		titleGroup.getGroup().removeListener(SWT.Modify, this);
		stackedAxisGroup.getGroup().removeListener(SWT.Modify, this);
		ticLabelsGroup.getGroup().removeListener(SWT.Modify, this);
		ticsGroup.getGroup().removeListener(SWT.Modify, this);
	}
	/**
	 * The listeners stay detached while the axis is handed to every group, and are attached again
	 * afterwards.
	 */
	public void setValues(NFAxis a) {
		removeListeners();
		this.axis = a;
		createAxisScaleGroup();
		titleGroup.setAxis(a);
		stackedAxisGroup.setAxis(a);
		ticLabelsGroup.setAxis(a);
		ticsGroup.setAxis(a);
		addListeners();
	}

	@Override
	public void handleEvent(Event e) {
		if (scaleGroup != null && e.widget == scaleGroup.getGroup()) {
			axis = scaleGroup.getAxis();
		} else if (e.widget == titleGroup.getGroup()){
			axis = titleGroup.getAxis();
		} else if (e.widget == stackedAxisGroup.getGroup()) {
			axis = stackedAxisGroup.getAxis();
		} else if (e.widget == ticLabelsGroup.getGroup()) {
			axis = ticLabelsGroup.getAxis();
		} else if (e.widget == ticsGroup.getGroup()) {
			axis = ticsGroup.getAxis();
		} else {
			return;
		}
		Event modifyEvent = new Event();
		modifyEvent.widget = this;
		notifyListeners(SWT.Modify, modifyEvent);
	}
}
