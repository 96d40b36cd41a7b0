/*
 * Edits the gap and display size of one stacked axis through two spinners, which are enabled only
 * when the axis has a tic label whose state is true. setAxis loads the axis values with listeners
 * detached. handleEvent writes spinner changes straight into the axis and then fires SWT.Modify on
 * the group widget for its listeners.
 */
package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.rectangular.NFAxis;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Stacked Axis group.
 * Sets values for axis gap and display size.
 */
public class StackedAxisGroup extends ChartGroup implements Listener {

	// data
	private Spinner gapSpinner, sizeSpinner;
	private NFAxis axis;
	
	/**
	 * Constructor.
	 * 
	 * @param parent parent composite
	 * @param id current chart editor state
	 */
	public StackedAxisGroup(Composite parent, ChartEditorState id) {
		super (parent, id);
	}

	/*
	 * @see ChartGroup#initWidgets()
	 */
	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("AxisDetails.stackedGroupText"));
		GridLayout gl = new GridLayout();
		gl.numColumns = 3;
		group.setLayout(gl);
		// gap row
		Label gapLabel = new Label(group,SWT.RIGHT);
		gapLabel.setText(DesignerResources.getString("AxisDetails.axisGapLabel"));
		gapSpinner = new Spinner(group, SWT.BORDER, 18);
		gapSpinner.setAllowNegative(false);
		Integer gapMin = new Integer(DesignerResources.getString("AxisDetails.axisGapMin"));
		Integer gapMax = new Integer(DesignerResources.getString("AxisDetails.axisGapMax"));
		gapSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("AxisDetails.axisGapIncrement")));
		gapSpinner.setMinimum(gapMin);
		gapSpinner.setMaximum(gapMax);
		gapSpinner.setLabel(gapLabel);
		gapSpinner.setTextDelay(1000);
		Label gapUnit = new Label(group,SWT.LEFT);
		gapUnit.setText(DesignerResources.getString("AxisDetails.pixelLabel"));
		// size row
		Label sizeLabel = new Label(group,SWT.RIGHT);
		sizeLabel.setText(DesignerResources.getString("AxisDetails.displaySizeLabel"));
		sizeSpinner = new Spinner(group, SWT.BORDER, 18);
		sizeSpinner.setAllowNegative(false);
		// The size spinner reuses the gap increment and the gap minimum and maximum resource
		// values, so both spinners share one range.
		sizeSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("AxisDetails.axisGapIncrement")));
		sizeSpinner.setMinimum(gapMin);
		sizeSpinner.setMaximum(gapMax);
		sizeSpinner.setLabel(sizeLabel);
		sizeSpinner.setTextDelay(1000);
		Label sizeUnit = new Label(group,SWT.LEFT);
		sizeUnit.setText(DesignerResources.getString("AxisDetails.percentLabel"));
		addListeners();
	}

	/*
	 * add listeners
	 */
	protected void addListeners() {
		// Only Modify events are handled, and removeListeners must mirror this set so setAxis can
		// load values without triggering handleEvent.
		gapSpinner.addListener(SWT.Modify, this);
		sizeSpinner.addListener(SWT.Modify, this);
	}

	/*
	 * remove listeners
	 */
	protected void removeListeners() {
		gapSpinner.removeListener(SWT.Modify, this);
		sizeSpinner.removeListener(SWT.Modify, this);
	}
	
	/**
	 * 
	 * @return edited axis
	 */
	public NFAxis getAxis() {
		return axis;
	}

	/**
	 * Set axis to edit.
	 * 
	 * @param value axis to edit
	 */
	public void setAxis(NFAxis value) {
		removeListeners();
		axis = value;
		// A null axis only disables the spinners; they keep showing the values of the previous
		// axis.
		if (axis == null) {
			setEnabling(false);
		}
		else {
			// A missing tic label or one with a false state disables both spinners, yet gap and
			// size are still loaded.
			NFModalLabel shownLabel = axis.getTicLabel();
			if (shownLabel == null) {
				setEnabling(false);
			}
			else {
				if (shownLabel.getState()) {
					setEnabling(true);
				}
				else {
					setEnabling(false);
				}
			}			
			int gapValue = axis.getGap();
			gapSpinner.setValue(gapValue, false);
			int sizeValue = axis.getSize();
			sizeSpinner.setValue(sizeValue, false);
		}
		addListeners();
	}

	/*
	 * @see Listener#handleEvent(Event)
	 */
	public void handleEvent(Event e) {
		try {
			// set the value directly into the graph
			boolean changed = false;
			// Values go into the axis at once, and only events from the two spinners notify the
			// group's listeners.
			if (e.widget == gapSpinner) {
				axis.setGap(gapSpinner.getValue().intValue());
				changed = true;
			}
			else if (e.widget == sizeSpinner) {
				axis.setSize(sizeSpinner.getValue().intValue());
				changed = true;
			}
			if (changed) {
				Event changeEvent = new Event();
				changeEvent.widget = group;
				group.notifyListeners(SWT.Modify, changeEvent);
			}
		}
		catch (Exception ex) {
			// Any failure is printed and the event dropped without notifying listeners.
			ex.printStackTrace();
		}
	}

	/*
	 * set group enabled/disabled
	 */
	public void setEnabling(boolean state) {
		gapSpinner.setEnabled(state);
		sizeSpinner.setEnabled(state);
	}

}
