/*
 * Builds the radar chart overview panel and writes the user's edits back to the chart. The panel
 * has a radius spinner with a percent label, a square aspect checkbox and an axis color style
 * combo. setValues detaches the listeners, loads the chart's center radius, its square flag and
 * the "colors" user object on its axis series into the widgets, then attaches the listeners again.
 * handleEvent sends each widget change to the matching chart setter and then fires SWT.Modify on
 * the group so enclosing editors see the change. initWidgets must run before setValues, and
 * setValues before any event, because handleEvent works on radarChart.
 */
package branorel.designer.eclipse.editors;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.radar.NFRadarchart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.circular.NFBaseRadialAxisSeries;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Allows user to set Radar chart overview properties in Designer
 */
public class RadarOverview extends ChartGroup implements Listener {

	private Button aspectButton;
	private Spinner radiusSpinner;
	/**
	 * Chart being edited, assigned only in setValues, so it stays null until the first load.
	 */
	private NFRadarchart radarChart;
	private StyleCombo colorCombo;

	public RadarOverview(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("RadarOverview.overviewLabel")); //$NON-NLS-1$
		GridData comboGrid = null;



		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.horizontalSpacing = 0;

		group.setLayout(gridLayout);

		Label radiusLabel = new Label(group, SWT.RIGHT);
		radiusLabel.setText(DesignerResources.getString("RadarOverview.radiusLabel")); //$NON-NLS-1$

		// A nested two-column composite keeps the spinner and its percent label together in the
		// outer grid's second column.
		Composite radiusComposite = new Composite(group, SWT.NONE);
		GridLayout rcLayout = new GridLayout();
		rcLayout.numColumns = 2;
		rcLayout.horizontalSpacing = 0;
		radiusComposite.setLayout(rcLayout);
		radiusSpinner = new Spinner(radiusComposite, SWT.BORDER, Spinner.DEFAULT_FIELD_SIZE, false);
		radiusSpinner.setIncrement(1);
		radiusSpinner.setMinimum(0);
		// The range 0 to 100 matches the percent label shown beside the spinner.
		radiusSpinner.setMaximum(100);
		radiusSpinner.setTextDelay(500);
		Label percLabel = new Label(radiusComposite, SWT.LEFT);
		percLabel.setText(DesignerResources.getString("RadarOverview.percLabel")); //$NON-NLS-1$
		percLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		
		aspectButton = new Button(group, SWT.CHECK);
		aspectButton.setText(DesignerResources.getString("PieOverview.aspectLabel") ); //$NON-NLS-1$
		GridData aspectGrid = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning both columns puts the checkbox on a row of its own, with no label cell on its
		// left.
		aspectGrid.horizontalSpan = 2;
		aspectButton.setLayoutData(aspectGrid);
		
		Label colorLabel = new Label(group, SWT.RIGHT);
		colorLabel.setText(DesignerResources.getString("RadarOverview.defaultAxesColor")); //$NON-NLS-1$
		// The combo lists color table styles for the current project, style path and file, and
		// handleEvent stores its chosen text as a CSS class.
		colorCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.COLORTABLE, getProjectName(), getStylePath(), null, getCurrentFile());
		comboGrid = new GridData();
		comboGrid.widthHint = 170;
		colorCombo.setLayoutData(comboGrid);

		addListeners();
	}

	/*
	 * Updates the axis color combo from the user object stored on the axis series
	 */
	private void updateColorCombo() {
		// Reads the same "colors" key that handleEvent writes: null leaves the combo's text
		// unchanged and enabled, an NFStyleBean shows its CSS class, and any other type disables
		// the combo.
		Object temp = NFProUtil.getUserObject(
				radarChart.getAxisSeries(),
				"colors"); //$NON-NLS-1$
		if (temp == null) {
			colorCombo.setEnabled(true);
			colorCombo.setToolTipText(""); //$NON-NLS-1$
		} else if(temp instanceof NFStyleBean) {
			colorCombo.setEnabled(true);
			colorCombo.setToolTipText(""); //$NON-NLS-1$
			colorCombo.setText(((NFStyleBean)temp).getCSSClass());
		} else {
			//Do not allow this field to be set if another kind of value has been used.
			colorCombo.setEnabled(false);
			colorCombo.setToolTipText("This value has been defined elsewhere."); //$NON-NLS-1$
			colorCombo.setStyle(new NFBaseClass[]{null});
		}
	}	
	
	protected void addListeners() {
		radiusSpinner.addListener(SWT.Modify, this);
		aspectButton.addListener(SWT.Selection, this);		
		colorCombo.addListener(SWT.Modify, this);
	}

	protected void removeListeners() {
		radiusSpinner.removeListener(SWT.Modify, this);
		aspectButton.removeListener(SWT.Selection, this);		
		colorCombo.removeListener(SWT.Modify, this);	
	}

	public void setValues(NFGraph graph) {
		// Detaching first keeps the widget setters below from firing handleEvent, which would
		// write the loaded values straight back to the chart and notify listeners.
		removeListeners();
		this.radarChart = (NFRadarchart) graph;
		radiusSpinner.setValue(radarChart.getCenterRadius());
		aspectButton.setSelection(radarChart.getRadarSquare());		
		updateColorCombo();
		// Listeners come back only after every widget holds the new chart's values.
		addListeners();
	}

	public NFRadarchart getRadarChart() {
		return radarChart;
	}

	public void handleEvent(Event event) {
		try {
			boolean shouldNotify = false;
			// Only one branch can match, so each event updates at most one chart property.
			if (event.widget.equals(aspectButton)) {					
				try {
					radarChart.setRadarSquare(aspectButton.getSelection());
					shouldNotify = true;
				} catch (NFParamException e) {
					System.out.println("Error setting radar square"); //$NON-NLS-1$
					e.printStackTrace();
				}				
			} else if (event.widget.equals(radiusSpinner)) {					
				// The spinner text is parsed as a double, so "35" becomes 35.0. Text that does not
				// parse throws NumberFormatException, which ends up in the outer RuntimeException
				// catch and is printed.
				radarChart.setCenterRadius(Double.parseDouble(radiusSpinner.getText()));
				shouldNotify = true;
			} else if(event.widget.equals(colorCombo)) {
				NFBaseRadialAxisSeries series = radarChart.getAxisSeries();
				// A null text or the "Undefined" entry clears the user object; any other entry is
				// stored as a style bean holding the chosen class and the editor's style path.
				if(colorCombo.getText() != null && !colorCombo.getText().equals(DesignerResources.getString("Undefined"))) { //$NON-NLS-1$
					NFStyleBean styleBean = new NFStyleBean();
					styleBean.setCSSClass(colorCombo.getText());
					styleBean.setCSSPath(getStylePath());
					NFProUtil.setUserObject(series, styleBean, "colors"); //$NON-NLS-1$
				} else {
					NFProUtil.setUserObject(series, null, "colors"); //$NON-NLS-1$
				}	
				// Flags the series as changed in both cases, including when the color is cleared.
				series.setModified(true);
				shouldNotify = true;
			}
			// The group, not the inner widget, is reported as the source, so outer listeners only
			// need to watch the group.
			if(shouldNotify) {
				Event changeEvent = new Event();
				changeEvent.widget = group;
				group.notifyListeners(SWT.Modify, changeEvent);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
