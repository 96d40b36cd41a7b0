/*
 * Edits chart-wide box settings of an NFBoxchart: box height, box width, box symbol width and raw
 * or summary data. setBoxChart copies the chart into the widgets with listeners detached.
 * handleEvent writes one changed setting back to the same chart object and fires Modify on
 * `group`, which BoxSymbols listens for. A height of 0 shows a "default" label. Each width has an
 * enable checkbox: unchecked stores 0 in the chart, and a stored 0 loads back as unchecked with a
 * default value shown.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.box.NFBoxchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 *  The BoxStyleGroup class allows the user to edit global properties
 * for a given NFBoxchart.
 **/
public class BoxStyleGroup extends ChartGroup implements Listener {

    private Spinner heightSpinner;
    private Combo dataTypeCombo;
    private Label defaultHeightLabel;
    
    private NFBoxchart boxChart;
    
    /**
     * Combo indices; they must match the order of typeNames.
     */
    private static final int TYPE_RAW = 0;
    private static final int TYPE_SUMMARY = 1;
    
    protected Spinner boxWidthSpinner;
    protected Button boxWidthEnableCheckbox;
   
    protected Spinner boxSymbolWidthSpinner;
    protected Button boxSymbolWidthEnableCheckbox;    	
    
    /**
     * Shown in the width spinners when the chart's width is 0 or less, i.e. disabled; written to
     * the chart only once the checkbox is checked.
     */
    private static final int DEFAULT_BOX_WIDTH = 75;
    private static final int DEFAULT_BOX_SYMBOL_WIDTH = 10;
    
    /**
     * Resource labels resolved when the class loads; entry 0 is raw and entry 1 is summary,
     * matching TYPE_RAW and TYPE_SUMMARY.
     */
    public static final String[] typeNames = {
    	DesignerResources.getString("BoxSymbols.type.raw"),
    	DesignerResources.getString("BoxSymbols.type.summary")
    };
    
    public BoxStyleGroup(Composite parent, ChartEditorState ces) {
        super(parent, ces);
    }

	@Override
	public void initWidgets() {
	    super.initWidgets(DesignerResources.getString("BoxSymbols.boxStyleLabel"));

	    GridLayout layout = new GridLayout();
	    layout.numColumns = 2;
	    group.setLayout(layout);

		// height controls
		Label label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("BoxOverview.heightLabel"));
		
		Composite gp = new Composite(group, SWT.NULL);
		
		GridLayout twoColLayout = new GridLayout();
		twoColLayout.numColumns = 2;
		gp.setLayout(twoColLayout);
		// The margin is changed after setLayout, which still works because GridLayout reads its
		// fields each time it lays out.
		twoColLayout.marginHeight = 0;
			
	    heightSpinner = new Spinner(gp, SWT.BORDER, 18);
	    heightSpinner.setAllowNegative(false);
	    // Height is limited to 0..500 in steps of 2; 0 stands for the chart's default height.
	    heightSpinner.setMaximum(new Integer(500));
	    heightSpinner.setMinimum(new Integer(0));
	    heightSpinner.setAllowNegative(false);
	    heightSpinner.setIncrement(2.0);
	    heightSpinner.setLabel(label);

	    heightSpinner.setTextDelay(1000);
	    
	    defaultHeightLabel = new Label(gp, SWT.RIGHT);
	    defaultHeightLabel.setText(DesignerResources.getString("BoxOverview.defaultLabel"));

	    // box Width	    
		label = new Label(group, SWT.NONE);
	    label.setText(DesignerResources.getString("BoxSymbols.boxWidthLabel"));
	    
	    Composite wgp = new Composite(group, SWT.NULL);
	    // Three columns: enable checkbox, spinner, percent label.
	    GridLayout twoColLayoutMax = new GridLayout(3,false);
	    wgp.setLayout(twoColLayoutMax);
	    twoColLayoutMax.marginHeight = 0;
	    boxWidthEnableCheckbox = new Button(wgp, SWT.CHECK);
	    boxWidthSpinner = new Spinner(wgp, SWT.BORDER);
	    boxWidthSpinner.setTextDelay(500);
	    // The default 75 lies inside the 1..100 range set next.
	    boxWidthSpinner.setValue(DEFAULT_BOX_WIDTH);
	    boxWidthSpinner.setMinimum(1);
	    boxWidthSpinner.setMaximum(100);
	    boxWidthSpinner.setAllowNegative(false);

	    label = new Label(wgp,SWT.RIGHT);
	    label.setText(DesignerResources.getString("AxisDetails.percentLabel"));


		// Box Symbol Width

	    label = new Label(group, SWT.NONE);
	    label.setText(DesignerResources.getString("BoxSymbols.boxSymbolWidthLabel"));
	    
	    Composite swgp = new Composite(group, SWT.NULL);
	    GridLayout twoColLayoutSymbolMax = new GridLayout(3,false);
	    swgp.setLayout(twoColLayoutSymbolMax);
	    twoColLayoutSymbolMax.marginHeight = 0;
	    boxSymbolWidthEnableCheckbox = new Button(swgp, SWT.CHECK);
	    boxSymbolWidthSpinner = new Spinner(swgp, SWT.BORDER);
	    boxSymbolWidthSpinner.setTextDelay(500);
	    boxSymbolWidthSpinner.setValue(DEFAULT_BOX_SYMBOL_WIDTH);
	    boxSymbolWidthSpinner.setMinimum(1);
	    boxSymbolWidthSpinner.setMaximum(100);
	    boxSymbolWidthSpinner.setAllowNegative(false);

	    label = new Label(swgp,SWT.RIGHT);
	    label.setText(DesignerResources.getString("AxisDetails.percentLabel"));
	    
		
		// data type controls
		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("BoxSymbols.dataTypeLabel"));
		
		// data type combo box
		Composite tgp = new Composite(group, SWT.NULL);
		
		GridLayout oneColLayoutMax = new GridLayout(1,false);
		tgp.setLayout(oneColLayoutMax);
		oneColLayoutMax.marginHeight = 0;		
		dataTypeCombo = new Combo(tgp, SWT.DROP_DOWN | SWT.READ_ONLY);
		dataTypeCombo.setItems(typeNames);

	    addListeners();
	}
		    
    protected void addListeners() {
    	dataTypeCombo.addListener(SWT.Modify, this);
    	heightSpinner.addListener(SWT.Modify, this);
    	boxWidthSpinner.addListener(SWT.Modify, this);
        boxWidthEnableCheckbox.addListener(SWT.Selection, this);
    	boxSymbolWidthSpinner.addListener(SWT.Modify, this);
        boxSymbolWidthEnableCheckbox.addListener(SWT.Selection, this);
    }

    protected void removeListeners() {
    	dataTypeCombo.removeListener(SWT.Modify, this);
    	heightSpinner.removeListener(SWT.Modify, this);
    	boxWidthSpinner.removeListener(SWT.Modify, this);
        boxWidthEnableCheckbox.removeListener(SWT.Selection, this);
    	boxSymbolWidthSpinner.removeListener(SWT.Modify, this);
        boxSymbolWidthEnableCheckbox.removeListener(SWT.Selection, this);
    }

    public NFBoxchart getBoxChart() { return boxChart; }

	/**
	 * Maps the chart's summary flag to a combo index: true gives 1 (summary), false gives 0 (raw).
	 */
	private int booleanToIndex(boolean dt) {
		if (dt) return TYPE_SUMMARY;
		else return TYPE_RAW;
	}
	
	/**
	 * Only the raw label, compared ignoring case, means raw; any other text counts as summary.
	 */
	private boolean isSummaryType(String name) {
		if (name.equalsIgnoreCase(typeNames[TYPE_RAW])) return false;
		else return true;
	}
	public void setBoxChart(NFBoxchart bc) {
		removeListeners();
		
		boxChart = bc;
		if (boxChart == null) return;
		try {
			int boxHeight = bc.getBoxHeight();
			if (boxHeight != heightSpinner.getValue().intValue()) {
				heightSpinner.setValue(boxHeight);
			}
			// The "default" label is visible only for height 0, the same rule handleEvent uses.
			if (boxHeight == 0) {
				defaultHeightLabel.setVisible(true);
			} else {
				defaultHeightLabel.setVisible(false);
			}

			boolean dt = bc.getDataIsSummary();
			dataTypeCombo.select(booleanToIndex(dt));
			// A width above 0 counts as enabled; e.g. 40 loads as spinner 40, enabled and checked,
			// while 0 loads as spinner 75, disabled and unchecked.
			boolean boxWidthEnabled = bc.getBoxWidth() > 0;
			boxWidthSpinner.setValue(boxWidthEnabled ? bc.getBoxWidth() : DEFAULT_BOX_WIDTH);
			boxWidthSpinner.setEnabled(boxWidthEnabled);
			boxWidthEnableCheckbox.setSelection(boxWidthEnabled);
			
			boolean boxSymbolWidthEnabled = bc.getBoxSymbolWidth() > 0;
			boxSymbolWidthSpinner.setValue(boxSymbolWidthEnabled ? 
			bc.getBoxSymbolWidth() : DEFAULT_BOX_SYMBOL_WIDTH);
			boxSymbolWidthSpinner.setEnabled(boxSymbolWidthEnabled);
			boxSymbolWidthEnableCheckbox.setSelection(boxSymbolWidthEnabled);			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    	addListeners();	
	}
	
	@Override
	public void setValues(NFGraph g) {
		super.setValues(g);
		// Uses the `graph` field that super.setValues just set.
		setBoxChart((NFBoxchart)graph);
	}

	@Override
	public void handleEvent(Event event) {
		try {
			boolean sendRemoteEvent = false;
			if(event.widget == heightSpinner) {
			 	if (boxChart != null) {
			 		// An invalid height leaves the chart unchanged and fires no event, but the
			 		// default label below still follows the spinner value.
			 		if (heightSpinner.isValid()) {
						boxChart.setBoxHeight(heightSpinner.getValue().intValue());
						sendRemoteEvent = true;
			 		 }
				}
				if (heightSpinner.getValue().intValue() == 0) {
					defaultHeightLabel.setVisible(true);
				} else {
					defaultHeightLabel.setVisible(false);
				}
		 	} else if (event.widget == dataTypeCombo) {
				if (boxChart != null) {
					boxChart.setDataIsSummary(
						isSummaryType( dataTypeCombo.getItem(dataTypeCombo.getSelectionIndex()) ) );
		 			sendRemoteEvent = true;
				}
			} else if ((event.widget == boxWidthSpinner) 
						|| (event.widget == boxWidthEnableCheckbox)) {
				// Checkbox and spinner share this branch, and the checkbox decides what is
				// written: checked with 60 stores 60, unchecked stores 0. The spinner keeps its
				// value, so checking the box again restores it.
				boolean boxWidthEnabled = boxWidthEnableCheckbox.getSelection();
				boxWidthSpinner.setEnabled(boxWidthEnabled);
				if (boxChart != null) {
					if (boxWidthSpinner.isValid()) {
						boxChart.setBoxWidth(boxWidthEnabled 
												? boxWidthSpinner.getValue().intValue()
												: 0);
		 				sendRemoteEvent = true;
					}
				}
			} else if ((event.widget == boxSymbolWidthSpinner) 
						|| (event.widget == boxSymbolWidthEnableCheckbox)) {
				// Same rule as the box width: unchecked stores 0, checked stores the spinner
				// value, and only a valid spinner value is written.
				boolean boxSymbolWidthEnabled 
					= boxSymbolWidthEnableCheckbox.getSelection();
				boxSymbolWidthSpinner.setEnabled(boxSymbolWidthEnabled);
				if (boxChart != null) {
					if (boxSymbolWidthSpinner.isValid()) {
						boxChart.setBoxSymbolWidth(boxSymbolWidthEnabled
											? boxSymbolWidthSpinner.getValue().intValue()
											: 0);
		 				sendRemoteEvent = true;
					}
				}
			}
			
			// Fired on `group` so BoxSymbols can tell a style change from a series change by its
			// widget.
			if (sendRemoteEvent) {
				Event e = new Event();
				e.widget = group;
				group.notifyListeners(SWT.Modify, e);
			}  	
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} 	
	}
}
