package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.time.NFTimechart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * This UI component shows information overview information about a 
 * timechart.
 *
 */
public class TimeOverview extends ChartGroup implements Listener {

	/**
	 * The "Use Unique Task Colors" button
	 */
    private Button uniqueTaskColorsButton;
    /**
     * Sets the task height
     */
    private Spinner taskHeightSpinner;
    /**
     * The TimeChart being edited
     */
    private NFTimechart timeChart;

	/**
	 * Constructor 
	 * 
	 * @param parent Parent composite
	 * @param ces The ChartEditorState for the editor
	 */
    public TimeOverview(Composite parent, ChartEditorState ces) {
		super(parent, ces);   	
    }
    
	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("TimeOverview.overviewLabel"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		super.group.setLayout(layout);
				
		// task label
		Label tasksLabel = new Label(super.group, SWT.RIGHT);
		tasksLabel.setText(DesignerResources.getString("TimeOverview.taskLabel"));
		
		// checkbox
		uniqueTaskColorsButton = new Button(super.group, SWT.CHECK);
		
		// Create the spinner
		Label spinnerLabel = new Label(super.group, SWT.NONE);
		spinnerLabel.setText("Bar Height");
		
		// The spinner and the "%" label share one cell of the outer two-column grid. Zero margins
		// keep that cell flush with the other rows.
		Composite taskHeightComp = new Composite(super.group, SWT.NONE);
		GridLayout taskLayout = new GridLayout();
		taskLayout.numColumns = 2;
		taskLayout.marginWidth = 0;
		taskLayout.marginHeight = 0;
		taskHeightComp.setLayout(taskLayout);
		
		taskHeightSpinner = new Spinner(taskHeightComp, SWT.BORDER);
		taskHeightSpinner.setAllowNegative(false);
		taskHeightSpinner.setAllowEmpty(false);
		// The bar height is a percentage, limited to 0 to 100.
		taskHeightSpinner.setMinimum(new Integer(0));
		taskHeightSpinner.setMaximum(new Integer(100));
		
		// Percentage label
		new Label(taskHeightComp, SWT.NONE).setText("%");
	}

    /**
     * Listeners are attached only from setValues, after timeChart is assigned. handleEvent
     * therefore never runs with a null chart.
     */
    protected void addListeners() {
    	uniqueTaskColorsButton.addListener(SWT.Selection, this);
    	taskHeightSpinner.addListener(SWT.Modify, this);
    }
    
    protected void removeListeners() {
    	uniqueTaskColorsButton.removeListener(SWT.Selection, this);
		taskHeightSpinner.removeListener(SWT.Modify, this);
    }
    
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event evt) {
		Widget w = evt.widget;
		boolean updated = false;

		if (w == uniqueTaskColorsButton) {
			timeChart.setUseUniqueTaskColors(uniqueTaskColorsButton.getSelection());
			updated = true;
		} else if (w == taskHeightSpinner) {
			timeChart.setTaskHeight(taskHeightSpinner.getValue().intValue());
			updated = true;
		}
		
		// Events from any other widget leave the graph unwritten.
		if (updated)
			writeGraph();
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.ChartGroup#setValues(branorel.pro.common.NFGraph)
	 */
	public void setValues(NFGraph infoObj) {
		super.setValues(infoObj);
		timeChart = (NFTimechart)super.graph;
		
		// Listeners are detached while the widgets are filled from the chart. Otherwise these
		// programmatic changes would be written straight back.
		removeListeners();
		uniqueTaskColorsButton.setSelection(timeChart.getUseUniqueTaskColors());
		taskHeightSpinner.setValue(timeChart.getTaskHeight(), false);
		addListeners();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent evt) {
		// The chart is reloaded from the editor state before it is written.
		super.graph = ces.getChart();
		writeGraph();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent evt) {
		// A default selection is handled the same way as a normal selection.
		widgetSelected(evt);
	}
}
