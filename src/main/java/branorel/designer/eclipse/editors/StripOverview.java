package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.strip.NFStripchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This UI component shows information overview information about a 
 * strip chart.
 *
 */
public class StripOverview extends ChartGroup implements Listener {
	private Spinner slotsSpinner;
	private Spinner bufferSpinner;
	
	private IconCombo fillCombo;
	private String[] fillLabels;
	private Image[] fillImages;
	
	/**
	 A constructor for a general viewer component for overview properties
	 of a strip chart object
	 * @param sCompObj the parent composite
	 * @param cesObj The ChartEditorState object
	 */
	public StripOverview(Composite sCompObj, ChartEditorState cesObj) {
		super(sCompObj, cesObj);
	}
	
	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("StripOverview.overviewLabel"));

		// Create the slot spinner
		Label slotLabel = new Label(super.group, SWT.RIGHT);
		slotLabel.setText(DesignerResources.getString("StripOverview.slotsLabel"));

		// Slots may be 0, but the buffer spinner below has a minimum of 1.
		slotsSpinner = new Spinner(super.group, SWT.BORDER, 24);
		slotsSpinner.setAllowNegative(false);
		slotsSpinner.setMaximum(new Integer(999999));
		slotsSpinner.setMinimum(new Integer(0));
		slotsSpinner.setIncrement(2.0);
		slotsSpinner.setLabel(slotLabel);
		slotsSpinner.addListener(SWT.Traverse, this);
		slotsSpinner.addListener(SWT.FocusOut, this);
		slotsSpinner.addListener(SWT.Modify, this);

		// Create the fill combo
		Label fillLabel = new Label(super.group, SWT.RIGHT);
		fillLabel.setText(DesignerResources.getString("StripOverview.fillLabel"));
		
		fillLabels = new String[] {
				DesignerResources.getString("StripOverview.fill.left"),
				DesignerResources.getString("StripOverview.fill.right")
		};
		
		fillImages = new Image[] { 
				DesignerResources.getImage("branorel.designer.eclipse.editors.Location.left"), 
				DesignerResources.getImage("branorel.designer.eclipse.editors.Location.right")
		};
		
		// The combo width comes from the longest fill label at 6 per character. For example,
		// labels of 4 and 5 characters give a width of 30.
		int maxLength = 0;
		for (int i=0; i<fillLabels.length; i++) {
			if (fillLabels[i].length() > maxLength)
				maxLength = fillLabels[i].length();
		}
		
		fillCombo = new IconCombo (super.group, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN, maxLength * 6);
		fillCombo.addListener(SWT.Modify, this);
		// The label and image arrays are matched by index: 0 is left and 1 is right. setValues
		// relies on this same order.
		fillCombo.setContent(fillLabels, fillImages, IconCombo.IMAGE_ON_RIGHT);
		
		// Create the buffer spinner
		Label bufferLabel = new Label(super.group, SWT.RIGHT);
		bufferLabel.setText(DesignerResources.getString("StripOverview.bufferLabel"));

		bufferSpinner = new Spinner(super.group, SWT.BORDER, 24);
		bufferSpinner.setAllowNegative(false);
		bufferSpinner.setMaximum(new Integer(999999));
		bufferSpinner.setMinimum(new Integer(1));
		bufferSpinner.setIncrement(2.0);
		bufferSpinner.setLabel(bufferLabel);
		bufferSpinner.addListener(SWT.Traverse, this);
		bufferSpinner.addListener(SWT.FocusOut, this);
		bufferSpinner.addListener(SWT.Modify, this);

		
		// Layout the composite
		FormData slotLabelLayout = new FormData();
		slotLabelLayout.top = new FormAttachment(slotsSpinner, 0, SWT.CENTER);
		// Every label's right edge is pinned to bufferLabel's right edge, so the labels line up on
		// the right. bufferLabel has no horizontal attachment of its own.
		slotLabelLayout.right = new FormAttachment(bufferLabel, 0, SWT.RIGHT);
		slotLabel.setLayoutData(slotLabelLayout);
		
		FormData slotsSpinnerLayout = new FormData();
		slotsSpinnerLayout.left = new FormAttachment(slotLabel, 10);
		slotsSpinner.setLayoutData(slotsSpinnerLayout);
		
		FormData fillLabelLayout = new FormData();
		fillLabelLayout.top = new FormAttachment(fillCombo, 0, SWT.CENTER);
		fillLabelLayout.right = new FormAttachment(bufferLabel, 0, SWT.RIGHT);
		fillLabel.setLayoutData(fillLabelLayout);
		
		FormData fillComboLayout = new FormData();
		fillComboLayout.top = new FormAttachment(slotsSpinner, 5);
		// The combo and the buffer spinner share slotsSpinner's left edge, so all value widgets
		// start in one column.
		fillComboLayout.left = new FormAttachment(slotsSpinner, 0, SWT.LEFT);
		fillCombo.setLayoutData(fillComboLayout);
		
		FormData bufferLabelLayout = new FormData();
		bufferLabelLayout.top = new FormAttachment(bufferSpinner, 0, SWT.CENTER);
		bufferLabel.setLayoutData(bufferLabelLayout);

		FormData bufferSpinnerLayout = new FormData();
		bufferSpinnerLayout.top = new FormAttachment(fillCombo, 5);
		bufferSpinnerLayout.left = new FormAttachment(slotsSpinner, 0, SWT.LEFT);
		bufferSpinnerLayout.right = new FormAttachment(slotsSpinner, 0, SWT.RIGHT);
		bufferSpinner.setLayoutData(bufferSpinnerLayout);
	}

	public void setValues(NFGraph infoObj) {
		super.setValues(infoObj);
		
		// Set the slot spinner
		NFStripchart stripChart = (NFStripchart)super.graph;
		int numSlots = stripChart.getNumberOfSlotsShown();
		slotsSpinner.setValue(numSlots);
		
		// Set the Fill combo, its listener off while it is filled, so its Modify writes nothing back
		fillCombo.removeListener(SWT.Modify, this);
		if (stripChart.getFillFromLeft()) {
			fillCombo.setValue(fillLabels[0], fillImages[0]);
		} else {
			fillCombo.setValue(fillLabels[1], fillImages[1]);
		}
		fillCombo.addListener(SWT.Modify, this);
		
		// Set the buffer spinner
		int bufferSize = stripChart.getDataBufferSize(); 
		bufferSpinner.setValue(bufferSize);
	}
	
	public void handleEvent(Event evt) {
		// The chart is fetched again from the editor state on every event rather than reused from
		// setValues.
		super.graph = ces.getChart();
		NFStripchart stripChart = (NFStripchart) super.graph;
    
		// Traverse, FocusOut and Modify all come here. An invalid spinner value leaves the chart
		// unchanged.
		if (evt.widget == slotsSpinner) {
			// Set the number of slots
				if (slotsSpinner.isValid()) 
					stripChart.setNumberOfSlotsShown (slotsSpinner.getValue().intValue());
		} else if (evt.widget == bufferSpinner) {
			// Set the buffer size
				if (bufferSpinner.isValid()) 
					stripChart.setDataBufferSize(bufferSpinner.getValue().intValue());
		} else if (evt.widget == fillCombo) {
			// Set the fill location
			if (fillCombo.getValue().equals(DesignerResources.getString("StripOverview.fill.left"))) {
				stripChart.setFillFromLeft(true);
			} else {
				stripChart.setFillFromLeft(false);
			}
		}
	
		// The graph is written on every event, even when nothing on the chart was changed.
		writeGraph();
	}
}
