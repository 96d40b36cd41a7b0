/*
 * Builds the XY chart's overview panel, a 3D depth checkbox with a depth spinner and a combo for
 * where point value labels sit, and keeps them in step with the chart held by the editor state.
 * initWidgets must run first to create and lay out the widgets; setValues then copies the chart's
 * depth and the first line set's label style into them. User edits come back through
 * widgetSelected for the checkbox and handleEvent for the spinner and combo. Each of those
 * re-reads the chart from the editor state, changes it and calls writeGraph.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.xy.NFXYchart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFValueLabelConstants;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class XYOverview extends ChartGroup implements SelectionListener, Listener{

    private Button depthToggle;
    private Label depthLabel;
    private Spinner depthSpinner;
    private IconCombo pointLabelCombo;
    
    /**
     * Display names for the point label combo. An entry's index is the position matched in
     * handleEvent, index 0 stands for no label, and an index maps to a line set label style by
     * adding 2.
     */
    public static String[] pointLabelLocations = new String[] {
    	DesignerResources.getString("ComboOverview.labelLocation.none"), 
		DesignerResources.getString("ComboOverview.labelLocation.top"),
		DesignerResources.getString("ComboOverview.labelLocation.bottom"),
		DesignerResources.getString("ComboOverview.labelLocation.right"),
		DesignerResources.getString("ComboOverview.labelLocation.left"),
		DesignerResources.getString("ComboOverview.labelLocation.topleft"),
		DesignerResources.getString("ComboOverview.labelLocation.topright"),
		DesignerResources.getString("ComboOverview.labelLocation.bottomleft"),
		DesignerResources.getString("ComboOverview.labelLocation.bottomright"),
		DesignerResources.getString("ComboOverview.labelLocation.center")};
    
    /**
     * Icons shown beside each name in the combo, paired by index with pointLabelLocations, so both
     * arrays need the same length.
     */
    public static Image[] pointLabelImages = new Image[] {
    	DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.left"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.right"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomRight"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomLeft"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topRight"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topLeft"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center")};
    
    /**
     * Mirrors the checkbox state as last set by setValues.
     */
    private boolean depthEnabled = false;
    
    
	public XYOverview(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	@Override
	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("XYOverview.overviewLabel"));
		
		Label thLbl = new Label(group, SWT.RIGHT);
		thLbl.setText(DesignerResources.getString("BarOverview.threeDLabel"));

		depthToggle = new Button(group, SWT.CHECK);
		depthToggle.addSelectionListener(this);
		
		depthLabel = new Label(group, SWT.RIGHT);
		depthLabel.setText(DesignerResources.getString("BarOverview.depthLabel"));

		depthSpinner = new Spinner(group, SWT.BORDER, 12);

		// The range runs from -1 to 50 with negatives allowed, so -1, which setValues counts as 3D
		// on, can be shown and entered.
		depthSpinner.setAllowNegative(true);
		depthSpinner.setMaximum(new Integer(50));
		depthSpinner.setMinimum(new Integer(-1));
		depthSpinner.setIncrement(2.0);
		depthSpinner.setLabel(depthLabel);
		// Traverse, FocusOut and Modify all go to handleEvent, so the depth is written back on
		// each edit as well as when focus leaves.
		depthSpinner.addListener(SWT.Traverse, this);
		depthSpinner.addListener(SWT.FocusOut, this);
		depthSpinner.addListener(SWT.Modify, this);

		
		Label pointLabel = new Label(group, SWT.RIGHT);
		pointLabel.setText(DesignerResources.getString("ComboOverview.pointLabel"));

		pointLabelCombo = new IconCombo(group, SWT.READ_ONLY | SWT.BORDER | SWT.SINGLE);
		pointLabelCombo.setContent(pointLabelLocations, pointLabelImages, IconCombo.IMAGE_ON_RIGHT);
		pointLabelCombo.addListener(SWT.Modify, this);
		
		// The 3D label is centred vertically on the checkbox and right-aligned with the point
		// label so the two labels line up; checkbox, depth label and spinner then follow left to
		// right.
		FormData labelData = new FormData();
		labelData.top = new FormAttachment(depthToggle, 0, SWT.CENTER);
		labelData.right = new FormAttachment(pointLabel, 0,  SWT.RIGHT);
		thLbl.setLayoutData(labelData);
		
		FormData depthToggleData = new FormData();
		depthToggleData.left = new FormAttachment(thLbl, 10);
		depthToggle.setLayoutData(depthToggleData);

		FormData depthLabelData = new FormData();
		depthLabelData.left = new FormAttachment(depthToggle, 10);
		depthLabel.setLayoutData(depthLabelData);

		FormData depthSpinnerData = new FormData();
		depthSpinnerData.left = new FormAttachment(depthLabel, 5);
		depthSpinner.setLayoutData(depthSpinnerData);
		
		labelData = new FormData();
		labelData.top = new FormAttachment(pointLabelCombo, 0, SWT.CENTER);
		labelData.right = new FormAttachment(pointLabel, 0,  SWT.RIGHT);
		pointLabel.setLayoutData(labelData);

		// The combo sits 5 pixels below the spinner, starts at the checkbox's left edge and
		// stretches to 5 pixels short of the group's right side.
		FormData data = new FormData();
		data.top = new FormAttachment(depthSpinner, 5);
		data.left = new FormAttachment(depthToggle, 0, SWT.LEFT);
		data.right = new FormAttachment(100, -5);
		pointLabelCombo.setLayoutData(data);
		
		
	}	

	@Override
	public void setValues(NFGraph g) {
		super.setValues(g);
		
		// Casts the panel's current graph to an XY chart; a chart of another type here would throw
		// ClassCastException.
		NFXYchart chart = (NFXYchart) graph;
		int depth = chart.getDepth();
		depthSpinner.setValue(depth);
		
		// Depth -1 or any positive value counts as 3D on; 0 or anything below -1 clears the
		// checkbox and disables the depth controls.
		if (depth == -1 || depth > 0) {
			depthToggle.setSelection(true);
			depthEnabled = true;
		}else {
			depthToggle.setSelection(false);
			depthEnabled = false;
		}
		depthLabel.setEnabled(depthEnabled);
		depthSpinner.setEnabled(depthEnabled);

		NFLineSeries ls = chart.getLineSeries();
		// The combo's listener is off while it is filled, so its Modify writes nothing back.
		pointLabelCombo.removeListener(SWT.Modify, this);
		// Only the first line set's style is shown; the combo falls back to the none entry when
		// there is no series, it is empty or its first set is null.
		if (ls != null && ls.size() > 0) {
			NFLineSet bs = (NFLineSet)ls.elementAt(0);
			if (bs != null) {
				int style = bs.getLineValueLabelStyle();
				// A style above 0 maps to an entry by subtracting 2, so style 3 selects index 1; 0
				// or less selects the none entry.
				if (style > 0) {
					pointLabelCombo.setValue(pointLabelLocations[style - 2], pointLabelImages[style - 2]);
				}
				else {
					pointLabelCombo.setValue(pointLabelLocations[0], pointLabelImages[0]);
				}
			}
			else {
				pointLabelCombo.setValue(pointLabelLocations[0], pointLabelImages[0]);
			}
		}
		else {
			pointLabelCombo.setValue(pointLabelLocations[0], pointLabelImages[0]);
		}
		// Reattached after filling so the user's picks are handled again.
		pointLabelCombo.addListener(SWT.Modify, this);
}

	@Override
	public void widgetSelected(SelectionEvent e) {

		// Re-reads the chart from the editor state so the edit goes to the current chart rather
		// than the one last shown.
		graph = ces.getChart();
		NFXYchart chart = (NFXYchart)graph;

		if (e.getSource() == depthToggle) {
			boolean enable;
			enable = depthToggle.getSelection();
			depthLabel.setEnabled(enable);
			depthSpinner.setEnabled(enable);
			// Unchecking writes depth 0, which setValues reads back as off.
			int depth = 0;
			if (enable) {
				Integer val = (Integer) depthSpinner.getValue();
				// Turning 3D on with an empty or zero spinner would write 0 and read back as off,
				// so the depth defaults to 10 and the spinner shows it.
				if (val != null && val != 0) {
					depth = val.intValue();
				} else {
					depth = 10;
					depthSpinner.setValue(10);
				}
			}
			chart.setDepth(depth);
		}
		
		// Runs for any selection event, after the depth change when there is one.
		writeGraph();
		
	}

	/**
	 * A default selection, such as pressing Enter, is handled the same as a plain selection.
	 */
	public void widgetDefaultSelected(
			SelectionEvent e) {
		widgetSelected(e);

	}
	
	@Override
	public void handleEvent(Event e) {
		
		graph = ces.getChart();
		NFXYchart chart = (NFXYchart) graph;

		if (e.widget == depthSpinner) {
			// Invalid spinner text is skipped so it never reaches the chart; writeGraph still runs
			// below.
			if (depthSpinner.isValid()) {
				int val = depthSpinner.getValue().intValue();
				chart.setDepth(val);
			}
		}

		else if (e.widget == pointLabelCombo) {
				NFLineSeries ls = chart.getLineSeries();

				String pointLabel = pointLabelCombo.getValue();

				// Stays -1 when the combo text matches no entry, which leaves the line series
				// untouched.
				int position = -1;

				for (int i = 0; i < pointLabelLocations.length; i++) {
					if (pointLabel.equals(pointLabelLocations[i])) {
						position = i;
						break;
					}
				}
				
				// the line series is only updated when the selected text is a known location
				if (position >= 0) {
					Object bs = null;
					// Every line set gets the same style, though setValues reads back only the
					// first. Index 1 writes style 3, index 9 writes style 11, and index 0 writes
					// NONE.
					for (int i = 0; i < ls.getSize(); i++) {
						bs = ls.elementAt(i);
						if (position > 0) {
							((NFLineSet)bs).setLineValueLabelStyle(position + 2);
						}
						else {
							((NFLineSet)bs).setLineValueLabelStyle(NFValueLabelConstants.NONE);
						}
					}
					
					// The series is set back on the chart so the change takes effect; a rejected
					// series is only printed, and writeGraph still runs.
					try {
						chart.setLineSeries(ls);
					} catch (NFParamException e1) {
						e1.printStackTrace();
					}
				}

			}
		
		writeGraph();
		
	}

}
