/*
 * Edits the date form of a strip axis scale: a tic start date typed as text or chosen in a dialog
 * behind the "+" button, and a step given as a count plus a time unit. initWidgets must run first,
 * because every widget and the date format are created there. setAxis copies the axis's
 * NFStripAxisRange into the widgets with listeners detached. In the other direction, handleEvent
 * builds a new range from the widgets, puts it on the axis and fires SWT.Modify on the group. The
 * static setStep and getTimeUnit convert between a step in seconds and the spinner-plus-combo
 * pair.
 */
package branorel.designer.eclipse.editors.axis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.charts.strip.NFStripAxis;
import branorel.pro.charts.strip.NFStripAxisRange;
import branorel.pro.common.NFModalLabel;
import branorel.util.NFTimeUnit;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class StripScaleDateAxisGroup 
	extends StripAxisScale
	implements Listener
{
	private Text ticStartText;
	private Button incrementButton;
	private Spinner stepSpinner;
	private Combo stepUnitCombo;	
	private SimpleDateFormat dateFormat;	
	private NFStripAxis axis;	
	private NFStripAxisRange range;
	private DelayedModifyListener ticStartListener;	
	
	/**
	 * These indices follow the order of unitLabels in stepUnitCombo, seconds first and years last;
	 * setStep and getTimeUnit both depend on that order.
	 */
	private final static int secondsIndex = 0;
	private final static int minutesIndex = 1;
	private final static int hoursIndex = 2;
	private final static int daysIndex = 3;
	private final static int monthsIndex = 4;
	private final static int yearsIndex = 5;
  
	/**
	 * Construct a new strip scale edit group for x/y strip charts given a parent and editor state
	 * @param parent the parent Composite
	 * @param editorState the chart editor state hook
	 */
	public StripScaleDateAxisGroup(Composite parent,
								   ChartEditorState editorState) {
		super(parent, editorState);		
	}
	
	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.ChartGroup#initWidgets()
	 */
	@Override
	public void initWidgets() {
		// set the group text - the label for this composite
		super.initWidgets(DesignerResources.getString("AxisDetails.dateScaleGroupText"));
		
		// set the group layout
		GridLayout mainLayout = new GridLayout();
		mainLayout.numColumns = 3;
		group.setLayout(mainLayout);
		group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		// a. label for start text
		Label ticStartLabel = new Label(group, SWT.RIGHT);
		ticStartLabel.setText(DesignerResources.getString
							  ("StripDetails.ticStartLabel"));
		
		// b.dynamic date rep. of tic start		
		this.ticStartText = new Text(group, SWT.BORDER);
		// The same pattern formats the tic start for display in setAxis and parses it back in
		// buildRange, so a date shown by the widget can always be read back.
		dateFormat = new SimpleDateFormat(DesignerResources.getString("AxisDetails.dateFormat"));
		Date date = new Date();
		ticStartText.setText(dateFormat.format(date));
		
		// handleEvent is registered on this listener, not on the text directly. addListeners then
		// attaches the listener to ticStartText, so typed dates reach handleEvent only through it.
		ticStartListener = new DelayedModifyListener(1000);
		ticStartListener.addListener(this);
		
		// c. start increment button.
		incrementButton = new Button(group, SWT.FLAT);
		incrementButton.setText("+");
				
		// d. divide tik-step setting into a spinner (value) and a combo (unit of measure)
		Label tikStepLabel = new Label(group, SWT.RIGHT);
		tikStepLabel.setText(DesignerResources.getString
							 ("AxisDetails.scaleStepLabel"));
		// sub-composite
		Composite spinners = new Composite(group, SWT.NONE);
		GridLayout spinnerLayout = new GridLayout();
		spinnerLayout.numColumns = 6;
		spinnerLayout.marginWidth = 0;
		spinnerLayout.marginHeight = 0;
		spinners.setLayout(spinnerLayout);
		stepSpinner = new Spinner(spinners, SWT.BORDER, 14);
		stepSpinner.setIncrement(1.0);	
		// Throws NumberFormatException during widget setup if the resource text is not a whole
		// number.
		Integer scaleMin = new Integer(DesignerResources.getString
									   ("AxisDetails.percentIncrement"));
		stepSpinner.setMinimum(scaleMin);
		// negative tic step not allowed.		
		stepSpinner.setAllowNegative(false);
		stepSpinner.setLabel(tikStepLabel);
		stepSpinner.setTextDelay(1000);		
		stepUnitCombo = new Combo(spinners, SWT.READ_ONLY | SWT.DROP_DOWN);
		
		// set items
		String[] unitLabels = {DesignerResources.getString("DataFormatStyle.sec"),
							   DesignerResources.getString("DataFormatStyle.min"),
							   DesignerResources.getString("DataFormatStyle.hr"),
							   DesignerResources.getString("DataFormatStyle.day"),
							   DesignerResources.getString("DataFormatStyle.month"),
							   DesignerResources.getString("DataFormatStyle.yr") };
		stepUnitCombo.setItems(unitLabels);		
		
        // spacer
		Label paddingLabel = new Label(group, SWT.RIGHT);
		paddingLabel.setText(""); 
		
		// Listeners are attached only after the initial date text is set, so that setText does not
		// reach handleEvent while the axis is still null.
		addListeners();		
	}
	
	/**
	 * Each registration here must be undone by the matching call in removeListeners, or populating
	 * the widgets would fire handleEvent and overwrite the axis scale.
	 */
	protected void addListeners() { 
		ticStartText.addListener(SWT.Modify, ticStartListener);
		((Widget) stepSpinner).addListener(SWT.Modify, this);
		stepUnitCombo.addListener(SWT.Modify, this);
		incrementButton.addListener(SWT.Selection, this);		
	}
	
	protected void removeListeners() {
		ticStartText.removeListener(SWT.Modify, ticStartListener);
		((Widget) stepSpinner).removeListener(SWT.Modify, this);
		stepUnitCombo.removeListener(SWT.Modify, this);
		incrementButton.removeListener(SWT.Selection, this);				
	}
	
	/**
	 * Returns the scale range that this scale group edits.
	 * @return the scale range that this scale group edits
	 */
	public NFStripAxisRange getScaleSet() {
		return range;
	}
	
	/**
	 * Sets the scale range that this scale group edits.
	 * @param range the scale to edit
	 */
	public void setRange(NFStripAxisRange range) {
		// getScaleSet returns the stored range. The widgets are refilled from the axis's own scale
		// by setAxis, not from this field.
		removeListeners();
		this.range = range;		  
		setAxis(this.axis);
	}	
	
	/**
	 * The associated NFStripAxis object
	 * @return The NFStripAxis object associated with this strip axis scale group.  
	 */
	@Override
	public NFStripAxis getAxis() {
		return this.axis;
	} 
	
	@Override
	public void setAxis(NFStripAxis axis) {
		// Detaching first keeps the setText and select calls below from firing handleEvent, which
		// would rebuild the range and replace the axis scale during population.
		removeListeners();
		this.axis = axis;
		if (this.axis == null) { 
			setEnabling(false);
		}
		else {
			NFModalLabel label = this.axis.getTicLabel();
			if (label == null) {
				setEnabling(false);
			}
			else if (label.getState() == true) {
				setEnabling(true);
			}
			else  {
				setEnabling(false);
			}
		}
		
		// Whenever a range exists, its four editors end up enabled, and whenever it is missing
		// they end up disabled, whatever the tic label check above decided.
		NFStripAxisRange range = this.axis == null ? null : (NFStripAxisRange)this.axis.getScale();
		if (range != null) {					
			Date tikStart = range.getTicStartAsDate();
			ticStartText.setText(dateFormat.format(tikStart));	
			stepSpinner.setEnabled(true);
			ticStartText.setEnabled(true);
			incrementButton.setEnabled(true);
			stepUnitCombo.setEnabled(true);
			// The step is reduced to seconds and then split back into a count and the largest unit
			// that divides it exactly.
			setStep(range.getStepAsTimeUnit().getSeconds(), stepUnitCombo, stepSpinner);
		}
		else {			
			ticStartText.setEnabled(false);
			stepSpinner.setEnabled(false);
			incrementButton.setEnabled(false);
			stepUnitCombo.setEnabled(false);
		}
								
		addListeners();	
	}
	
	/**
	 * Tries years (31,536,000 s), months (2,628,000 s, a twelfth of a year), days (86,400 s),
	 * hours (3,600 s) and minutes (60 s) in that order, and picks the first that divides seconds
	 * with no remainder. The spinner gets the quotient truncated to an int. For example, 172,800 s
	 * is not a multiple of a year or a month but is a multiple of a day, so it shows 2 days. A
	 * 30-day step of 2,592,000 s shows 30 days, and 90 s shows 90 seconds. A zero step matches
	 * years first and shows 0 years.
	 */
	public static void setStep(double seconds, Combo unitCombo, Spinner stepSpinner) {
		// normalize seconds to time unit
		double years = seconds % (60.0 * 60.0 * 24.0 * 365.0);
		double months = seconds % (60.0 * 60.0 * 24.0 * 365.0 / 12.0);
		double days = seconds % (60.0 * 60.0 * 24.0);
		double hours = seconds % (60.0 * 60.0);
		double minutes = seconds % 60;						
		if (years == 0.0) {									
			unitCombo.select(yearsIndex);
			stepSpinner.setValue((new Double(seconds / (60.0 * 60.0 * 24.0 * 365.0))).intValue(), false);
		}
		else if (months == 0.0) {
			unitCombo.select(monthsIndex);
			stepSpinner.setValue((new Double(seconds / (60.0 * 60.0 * 24.0 * 365.0 / 12.0))).intValue(), false);
		}
		else if (days == 0.0) {
			unitCombo.select(daysIndex);
			stepSpinner.setValue((new Double(seconds / (60.0 * 60.0 * 24.0))).intValue(), false);				
		}
		else if (hours == 0.0) {
			unitCombo.select(hoursIndex);
			stepSpinner.setValue((new Double(seconds / (60.0 * 60.0))).intValue(), false);				
		}
		else if (minutes == 0.0) {
			unitCombo.select(minutesIndex);
			stepSpinner.setValue((new Double(seconds / 60.0)).intValue(), false);				
		}
		else {
			unitCombo.select(secondsIndex);
			stepSpinner.setValue((new Double(seconds)).intValue(), false);				
		}
	}
	
	/**
	 * An empty spinner is set to 1 before it is read. The spinner value goes into the constructor
	 * slot of the selected unit, from years in the first slot to seconds in the last. With no unit
	 * selected (index -1), no case matches and null is returned.
	 */
	public static NFTimeUnit getTimeUnit(Combo unitCombo, Spinner stepSpinner) {
		NFTimeUnit step = null;
		if (stepSpinner.getValue() == null)
			stepSpinner.setValue(1, false);	
		switch (unitCombo.getSelectionIndex()) {
			case secondsIndex:{
				step = new NFTimeUnit(0, 0, 0, 0, 0, stepSpinner.getValue().intValue());							
				break;
			} case minutesIndex: {
				step = new NFTimeUnit(0, 0, 0, 0, stepSpinner.getValue().intValue(), 0);								
				break;
			} case hoursIndex: {
				step = new NFTimeUnit(0, 0, 0, stepSpinner.getValue().intValue(), 0, 0);									
				break;
			} case daysIndex: {
				step = new NFTimeUnit(0, 0, stepSpinner.getValue().intValue(), 0, 0, 0);									
				break;
			} case monthsIndex: {
				step = new NFTimeUnit(0, stepSpinner.getValue().intValue(), 0, 0, 0, 0);									
				break;
			} case yearsIndex: {
				step = new NFTimeUnit(stepSpinner.getValue().intValue(), 0, 0, 0, 0, 0);									
				break;
			}
		}
		return step;
	}
	 
	/**
	 * Always builds a fresh range instead of editing the axis's current one, so any property not
	 * set here keeps the default of a new NFStripAxisRange.
	 */
	private NFStripAxisRange buildRange() throws ParseException {
		NFStripAxisRange axisRange = new NFStripAxisRange();
		
		MessageBox box = new MessageBox(group.getShell());
		box.setMessage("The date entered is not in a valid format.  Dates must be in the format:\n" +
				"12/31/2003, 12:00:00 PM");		
		if (this.ticStartText.getText() != null) {				    
			// If the text does not parse, the message box is shown and the exception is thrown, so
			// handleEvent keeps the axis scale and sends no event.
			Date ticStart;
			try {
				ticStart =
					dateFormat.parse(this.ticStartText.getText());
			} catch (ParseException e) {
				box.open();
				throw e;
			}
			axisRange.setTicStart(ticStart);
		} 
		// get the time unit
		NFTimeUnit unit = getTimeUnit(stepUnitCombo, stepSpinner);
		// The step always comes from the spinner and combo, even when the date text was the widget
		// that changed.
		axisRange.setStep(unit);
		return axisRange;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {
		// Any exception, including the rethrown ParseException from buildRange, is printed here.
		// In that case the axis scale is left unchanged and no event is sent.
		try {
			boolean dispatch = false;
			// The spinner must fire its Modify events with itself as event.widget for this
			// comparison to match.
			if (event.widget == this.ticStartText ||
					event.widget == this.stepSpinner ||
					event.widget == this.stepUnitCombo) {
				dispatch = true;
				// rebuild the range
				NFStripAxisRange axisRange = buildRange();
				// Replaces the axis scale as a whole with the rebuilt range.
				axis.setScale(axisRange);			
			}
			else if (event.widget == this.incrementButton) {				
				try {				
					AxisDateInputDialog dialog = 
						new AxisDateInputDialog(group.getShell(), 
												"Define Tic Start Date",
												"Please enter the date and time values below:",
											    this.ticStartText.getText(),
											    getProjectName());
					// Cancelling the dialog leaves the text and the axis unchanged and sends no
					// event.
					if (dialog.open() == Window.OK) {
						// update the tikStart text
						this.ticStartText.setText(dialog.getDateString());
						// rebuild the range
						NFStripAxisRange axisRange = buildRange();
						axis.setScale(axisRange);
						dispatch = true;										
					}
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
			// The event names the group as its widget, so a listener can match it against
			// getGroup().
			if (dispatch) {
				Event modifyEvent = new Event();
				modifyEvent.widget = group;			
				group.notifyListeners(SWT.Modify, modifyEvent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Only the four editors change state; listener registration is left as it is.
	 */
	public void setEnabling(boolean state) {
		ticStartText.setEnabled(state);
		stepSpinner.setEnabled(state);
		incrementButton.setEnabled(state);
		stepUnitCombo.setEnabled(state);
	}
}
