package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.bubble.NFBubbleScale;
import branorel.pro.charts.bubble.NFBubbleSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Editor group for the Z scale of one bubble set. It has min and max spinners, each with an auto
 * checkbox, plus a diameter/area combo. Edits go straight into the set's scale, and then a Modify
 * event is raised on the group.
 */
public class BubbleScaleGroup extends ChartGroup implements Listener {
	private Combo scaleTypeCombo;
	private Spinner minSpinner;
	private Spinner maxSpinner;
	private Button minAutoButton;
	private Button maxAutoButton;
	private NFBubbleSet bubbleSet;

	/**
	 * Keep these entries in this order, because combo indexes are read back as DIAMETER_TYPE (0)
	 * and AREA_TYPE (1).
	 */
	public static final String[] scaleTypes = {
		DesignerResources.getString("BubbleSymbols.scale.diameter"),
		DesignerResources.getString("BubbleSymbols.scale.area")
	}; 

	private static final int DIAMETER_TYPE = 0;
	private static final int AREA_TYPE = 1;

	/**
	 * @param parent the parent of the group (tab or panel).
	 * @param d the chart editor.
	 */
	public BubbleScaleGroup(Composite parent, ChartEditorState d) {
		super(parent, d);
	}

	/**
	 * Initializes the group.
	 */
	@Override
	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("BubbleSymbols.bubbleScaleGroupNameLabel"));
		GridLayout l = new GridLayout();
		l.numColumns = 3;
		group.setLayout(l);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		group.setLayoutData(gd);

		// The first two labels are empty fillers for the first two cells of the three-column grid,
		// so the auto-generate caption sits above the checkbox column.
		Label dummy = new Label(group, SWT.NONE);
		dummy = new Label(group, SWT.NONE);
		dummy = new Label(group, SWT.NONE);
		dummy.setText(DesignerResources.getString("BubbleSymbols.autogenerateLabel"));

		dummy = new Label(group, SWT.RIGHT);
		dummy.setText(DesignerResources.getString("BubbleSymbols.minLabel"));
		minSpinner = new Spinner(group, SWT.BORDER, 50, false);
		// The starting values 0 and 100 match what setBubbleSet shows when the scale leaves min or
		// max unset.
		minSpinner.setValue(0, false);
		minAutoButton = new Button(group, SWT.CHECK);

		dummy = new Label(group, SWT.RIGHT);
		dummy.setText(DesignerResources.getString("BubbleSymbols.maxLabel"));
		maxSpinner = new Spinner(group, SWT.BORDER, 50, false);
		maxSpinner.setValue(100, false);
		maxAutoButton = new Button(group, SWT.CHECK);

		dummy = new Label(group, SWT.RIGHT);
		dummy.setText(DesignerResources.getString("BubbleSymbols.scaleLabel"));
		scaleTypeCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
		scaleTypeCombo.setItems(scaleTypes);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		scaleTypeCombo.setLayoutData(gd);
	}

	/**
	 * Adds this class as a listener to all widgets in the group.
	 */
	protected void addListeners() {
		scaleTypeCombo.addListener(SWT.Modify, this);
		minSpinner.addListener(SWT.Modify, this);
		maxSpinner.addListener(SWT.Modify, this);
		minAutoButton.addListener(SWT.Selection, this);
		maxAutoButton.addListener(SWT.Selection, this);
	}

	/**
	 * Removes this class as a listener to all widgets in the group.
	 */
	protected void removeListeners() {
		scaleTypeCombo.removeListener(SWT.Modify, this);
		minSpinner.removeListener(SWT.Modify, this);
		maxSpinner.removeListener(SWT.Modify, this);
		minAutoButton.removeListener(SWT.Selection, this);
		maxAutoButton.removeListener(SWT.Selection, this);
	}

	/**
	 * @return the chart's <code>NFBubbleSet</code> whose Z scale is being displayed.
	 */
	public NFBubbleSet getBubbleSet() {
		return bubbleSet;
	}

	/**
	 * Sets the group with the properties of the given <code>NFBubbleSet</code>.
	 * @param s the bubble set from which to take properties to be displayed.
	 */
	public void setBubbleSet(NFBubbleSet s) {
		// Listeners come off while the widgets are filled, so the programmatic updates do not fire
		// handleEvent and write the values back into the set.
		removeListeners();
		bubbleSet = s;
		if (bubbleSet == null) return;
		try {
			NFBubbleScale scale = s.getZScale();
			// A set with no Z scale gets a new one stored on it, so later edits have a scale to
			// change.
			if (scale == null) scale = new NFBubbleScale();
			s.setZScale(scale);

			Object min = scale.getMinObject();
			Object max = scale.getMaxObject();


			// Check to see if the min or max field in the scale is null.
			// If it is, it means we are using auto-generation for that
			// field.
			if (min == null) {
				minSpinner.setValue(0, false);
				minSpinner.setEnabled(false);
				minAutoButton.setSelection(true);
			} else {
				minSpinner.setValue(scale.getMin(), false);
				minSpinner.setEnabled(true);
				minAutoButton.setSelection(false);
			}

			if (max == null) {
				maxSpinner.setValue(100, false);
				maxSpinner.setEnabled(false);
				maxAutoButton.setSelection(true);
			} else {
				maxSpinner.setValue(scale.getMax(), false);
				maxSpinner.setEnabled(true);
				maxAutoButton.setSelection(false);
			}

			// Scale type 0 is shown as area and any other value as diameter. handleEvent maps the
			// combo back the same way.
			if (scale.getScaleType() == 0) {
				scaleTypeCombo.select(AREA_TYPE);
			} else {
				scaleTypeCombo.select(DIAMETER_TYPE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		addListeners();
	}
	
	/**
	 * Unlike setBubbleSet, this does not store a newly made scale on the set; each handleEvent
	 * branch does that with setZScale. Returns null when no set is loaded.
	 */
	private NFBubbleScale getOrCreateScale() {
		if (bubbleSet == null) return null;
		NFBubbleScale result = bubbleSet.getZScale();
		if (result == null) 
			result = new NFBubbleScale();
		
		return result;
	}

	@Override
	public void handleEvent(Event e) {
		try {
			boolean changed = false;

			NFBubbleScale scale = getOrCreateScale();
			if (e.widget == scaleTypeCombo) {
				// The combo index AREA_TYPE maps to scale type 0,
				// any other index to scale type 1.
				if (scaleTypeCombo.getSelectionIndex() == AREA_TYPE) {
					scale.setScaleType(0);
				} else {
					scale.setScaleType(1);
				}
				bubbleSet.setZScale(scale);
				changed = true;
			} else if (e.widget == minSpinner) {
				scale.setMin(minSpinner.getValue().doubleValue());
				bubbleSet.setZScale(scale);
				changed = true;
			} else if (e.widget == maxSpinner) {
				scale.setMax(maxSpinner.getValue().doubleValue());
				bubbleSet.setZScale(scale);
				changed = true;
			} else if (e.widget == minAutoButton) {
				if (minAutoButton.getSelection()) {
					minSpinner.setEnabled(false);
					// setting the min to be null tells the code to auto-generate it
					scale.setMin(null);
				} else {
					minSpinner.setEnabled(true);
					// Unchecking auto gives the scale a fixed bound again, taken from the
					// spinner's current value.
					scale.setMin(minSpinner.getValue().doubleValue());
				}
				bubbleSet.setZScale(scale);
				changed = true;
			} else if (e.widget == maxAutoButton) {
				if (maxAutoButton.getSelection()) {
					maxSpinner.setEnabled(false);
					// setting the max to be null tells the code to auto-generate it
					scale.setMax(null);
				} else {
					maxSpinner.setEnabled(true);
					scale.setMax(maxSpinner.getValue().doubleValue());
				}
				bubbleSet.setZScale(scale);
				changed = true;
			}
			// If some value has been changed, notify the group's listeners.
			if (changed) {
				// The enclosing tab learns of the change only through this Modify event, which
				// carries the group as its widget.
				Event n = new Event();
				n.widget = group;
				group.notifyListeners(SWT.Modify, n);
			}
		} catch (RuntimeException ee) {
			ee.printStackTrace();
		}
	}
}
