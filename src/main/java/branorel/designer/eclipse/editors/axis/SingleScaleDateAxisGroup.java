/*
 * Edits the date scale of one chart axis in an SWT group. When isScaleRange is true it edits the
 * axis's own scale range; otherwise it edits a separate scale-set range that also has a percent
 * field. setAxis and setScaleSet fill the widgets from the model with listeners detached, then
 * attach them again. Each later edit goes through handleEvent, which rebuilds the range from all
 * widgets, stores it and fires SWT.Modify on the group. Steps are shown as a count plus a unit
 * chosen by setStep, and getTimeUnit turns them back into an NFTimeUnit. initWidgets must run
 * before setAxis, because setAxis writes into the widgets.
 */
package branorel.designer.eclipse.editors.axis;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.AxisProperty;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFScaleSetAxisRange;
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

/**
 * Acts as the SWT listener for its own widgets and as the bean listener for axis property
 * broadcasts; these roles end in handleEvent and propertyChange.
 */
public class SingleScaleDateAxisGroup extends AxisScaleGroup implements Listener, PropertyChangeListener {

	private Text minDateText;	
	private Text maxDateText;
	private Button minDatePickerButton;
	private Button maxDatePickerButton;
	private Button minAutoButton;
	private Button maxAutoButton;
	private Button stepAutoButton;
	private Spinner stepSpinner;
	private Spinner percentSpinner;
	private Combo stepUnitCombo;
	/**
	 * Built in initWidgets from a resource pattern and used both to show and to parse dates, so
	 * text typed into the date fields must match that pattern.
	 */
	private SimpleDateFormat dateFormat;

	private NFAxis axis;
	/**
	 * Set at construction. True makes edits call setScale on the axis; false makes them replace
	 * scaleSetRange and adds the percent row.
	 */
	private boolean isScaleRange;
	/**
	 * In scale-set mode this is replaced by a new object on each edit, and callers read the result
	 * through getScaleSet.
	 */
	private NFScaleSetAxisRange scaleSetRange;
	private DelayedModifyListener minDateListener;
	private DelayedModifyListener maxDateListener;

	/**
	 * Indices into stepUnitCombo's items, in the same order as the units array in initWidgets;
	 * setStep and getTimeUnit both depend on that order.
	 */
	private static final int UNIT_SECOND = 0;
	private static final int UNIT_MINUTE = 1;
	private static final int UNIT_HOUR = 2;
	private static final int UNIT_DAY = 3;
	private static final int UNIT_MONTH = 4;
	private static final int UNIT_YEAR = 5;
	
	public SingleScaleDateAxisGroup(Composite parent, ChartEditorState chartEditorState, boolean isScaleRange, NFScaleSetAxisRange scaleSetRange) {
		super(parent, chartEditorState);
		this.isScaleRange = isScaleRange;
		this.scaleSetRange = scaleSetRange;
		// Registered on a static listener list shared through AxisProperty, so dispose must remove
		// it when the group goes away.
		AxisProperty.addAxisPropertyChangeListener(this);
	}

	public void dispose() {
		AxisProperty.removeAxisPropertyChangeListener(this);
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Only visibility changes for the axis this group shows are acted on, and the event source
		// is compared by identity.
		if(evt.getPropertyName().equals("axisvisibility")) {
			if((NFAxis)evt.getSource() == this.axis) {
				// Enables the whole group first; setEnabling then disables again the fields whose
				// auto box is checked.
				Util.setCompositeEnabled(group, (Boolean)evt.getNewValue());
				setEnabling((Boolean)evt.getNewValue());
			}
		}
	}
	
	public void initWidgets() {
		
		super.initWidgets(DesignerResources.getString("AxisDetails.dateScaleGroupText")); 
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		group.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		group.setLayoutData(gridData);
		// Disposing the group goes through handleEvent, which detaches the widget listeners and
		// the property listener.
		group.addListener(SWT.Dispose, this);

		// Three empty cells in the four-column grid place the auto heading above the checkbox
		// column.
		Label dummyLabel = new Label(group, SWT.RIGHT);
		dummyLabel.setText("");
		dummyLabel = new Label(group, SWT.RIGHT);
		dummyLabel.setText("");
		dummyLabel = new Label(group, SWT.RIGHT);
		dummyLabel.setText("");
		Label label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("AxisDetails.autoGenerateLabel")); 
		
		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("AxisDetails.scaleMinDateLabel")); 
		
		minDateText = new Text(group, SWT.BORDER);
		minDateText.setToolTipText("Dates must be in the format:\n12/31/2003, 12:00:00 PM");
		dateFormat = new SimpleDateFormat(DesignerResources.getString("AxisDetails.dateFormat")); 
		Date now = new Date();
		// Both date fields start at the current time until setAxis fills in the model's values.
		minDateText.setText(dateFormat.format(now));
		
		// The delay argument is 1000 in scale-range mode and 1 otherwise; addListeners hands this
		// group to the delayed listener.
		minDateListener = new DelayedModifyListener(this.isScaleRange ? 1000 : 1);

		minDatePickerButton = new Button(group, SWT.FLAT);
		minDatePickerButton.setText("+");

		minAutoButton = new Button(group, SWT.CHECK);

		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("AxisDetails.scaleMaxDateLabel")); 
		
		maxDateText = new Text(group, SWT.BORDER);
		maxDateText.setToolTipText("Dates must be in the format:\n12/31/2003, 12:00:00 PM");
		maxDateText.setText(dateFormat.format(now));

		maxDateListener = new DelayedModifyListener(this.isScaleRange ? 1000 : 1);

		maxDatePickerButton = new Button(group, SWT.FLAT);
		maxDatePickerButton.setText("+");

		maxAutoButton = new Button(group, SWT.CHECK);

		Label scaleStepLabel = new Label(group, SWT.RIGHT);
		scaleStepLabel.setText(DesignerResources.getString("AxisDetails.scaleStepLabel"));

		// Use another composite so that another GridLayout can be added
		Composite stepComposite = new Composite(group, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 6;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		stepComposite.setLayout(gridLayout);
		stepSpinner = new Spinner(stepComposite, SWT.BORDER, 14);
		stepSpinner.setIncrement(1.0);
		// The minimum step is parsed from a resource string; a non-numeric value would throw
		// NumberFormatException here.
		Integer minStep = new Integer(DesignerResources.getString("AxisDetails.percentIncrement"));
		stepSpinner.setMinimum(minStep);
		stepSpinner.setAllowNegative(false);
		stepSpinner.setLabel(scaleStepLabel);
		
		stepUnitCombo = new Combo(stepComposite, SWT.READ_ONLY | SWT.DROP_DOWN);
		// The item order must match the UNIT_ constants.
		String[] units = {
				DesignerResources.getString("DataFormatStyle.sec"),
				DesignerResources.getString("DataFormatStyle.min"),
				DesignerResources.getString("DataFormatStyle.hr"),
				DesignerResources.getString("DataFormatStyle.day"),
				DesignerResources.getString("DataFormatStyle.month"),
				DesignerResources.getString("DataFormatStyle.yr")};
		stepUnitCombo.setItems(units);

		// This empty cell keeps the step checkbox in the fourth column.
		dummyLabel = new Label(group, SWT.RIGHT);
		dummyLabel.setText("");
		stepAutoButton = new Button(group, SWT.CHECK);
		
		// The percent row exists only in scale-set mode. In scale-range mode percentSpinner stays
		// null, which is why addListeners and removeListeners check isScaleRange.
		if(!this.isScaleRange){
			Label label3 = new Label(group, SWT.RIGHT);
			label3.setText(DesignerResources.getString("AxisDetails.scalePercentLabelSet"));		
			percentSpinner = new Spinner(group, SWT.BORDER, 26);
			percentSpinner.setAllowNegative(false);
			Integer minPercent = new Integer(DesignerResources.getString("AxisDetails.percentMin"));
			Integer maxPercent = new Integer(DesignerResources.getString("AxisDetails.percentMax"));
			percentSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("AxisDetails.percentIncrement")));
			percentSpinner.setMinimum(minPercent);
			percentSpinner.setMaximum(maxPercent);
			percentSpinner.setLabel(label3);
		}
		
		addListeners();
	}

	/**
	 * The text fields report through the delayed listeners, and those listeners are given this
	 * group as their target. Every other widget sends its Modify or Selection event straight to
	 * handleEvent.
	 */
	protected void addListeners() {

		if(!isScaleRange)
			percentSpinner.addListener(SWT.Modify, this);
		
		minDateText.addListener(SWT.Modify, minDateListener);
		maxDateText.addListener(SWT.Modify, maxDateListener);
		
		stepSpinner.addListener(SWT.Modify, this);
		stepUnitCombo.addListener(SWT.Modify, this);
		minAutoButton.addListener(SWT.Selection, this);
		maxAutoButton.addListener(SWT.Selection, this);
		stepAutoButton.addListener(SWT.Selection, this);
		minDatePickerButton.addListener(SWT.Selection, this);
		maxDatePickerButton.addListener(SWT.Selection, this);
		
		minDateListener.addListener(this);
		maxDateListener.addListener(this);
	}

	/**
	 * Mirrors addListeners. It runs before the widgets are filled from code, so those changes are
	 * not handled as user edits.
	 */
	protected void removeListeners() {

		if(!isScaleRange)
			percentSpinner.removeListener(SWT.Modify, this);
		
		minDateText.removeListener(SWT.Modify, minDateListener);
		maxDateText.removeListener(SWT.Modify, maxDateListener);
		
		stepSpinner.removeListener(SWT.Modify, this);
		stepUnitCombo.removeListener(SWT.Modify, this);
		minAutoButton.removeListener(SWT.Selection, this);
		maxAutoButton.removeListener(SWT.Selection, this);
		stepAutoButton.removeListener(SWT.Selection, this);
		minDatePickerButton.removeListener(SWT.Selection, this);
		maxDatePickerButton.removeListener(SWT.Selection, this);
		
		minDateListener.removeListener(this);
		maxDateListener.removeListener(this);
	}

	public NFScaleSetAxisRange getScaleSet() {
		return this.scaleSetRange;
	}
	
	/**
	 * Reloading through setAxis refreshes the widgets from the new scale set. In scale-range mode
	 * the value is stored, but the widgets keep showing the axis's own scale.
	 */
	public void setScaleSet(NFScaleSetAxisRange scaleSet) {
		this.removeListeners();
		this.scaleSetRange = scaleSet;
		this.setAxis(this.axis);
	}
	
	public NFAxis getAxis() {
		return this.axis;
	}
	
	/**
	 * Chooses the source range by mode, then writes the dates, step and auto boxes into the
	 * widgets. Listeners are removed first and added back last, so the setText and setSelection
	 * calls do not fire handleEvent and write the range straight back. With no range, all three
	 * auto boxes are checked, both dates show the current time and the step shows one day.
	 */
	public void setAxis(NFAxis axis) {
		this.removeListeners();
		this.axis = axis;
		NFAxisRange axisRange = null;
		if(this.isScaleRange) {
			axisRange = this.axis != null ? this.axis.getScale() : null;
		} else {
			axisRange = this.scaleSetRange;
		}
		
		// A null axis disables the editing fields, while the auto boxes still show the model
		// state.
		if(this.axis == null) {
			this.setEnabling(false);
		} else {
			this.setEnabling(true);
		}
		
		Object minObj = null;
		Object stepObj = null;
		Object maxObj = null;
		Date minDate, maxDate;
		NFTimeUnit stepUnit;
		boolean maxIsNull, minIsNull, stepIsNull;
		if(axisRange != null) {
			maxObj = axisRange.getMaxObject();
			minObj = axisRange.getMinObject();
			stepObj = axisRange.getStepObject();
			maxDate = axisRange.getMaxAsDate();
			minDate = axisRange.getMinAsDate();
			stepUnit = axisRange.getStepAsTimeUnit();
			// A bound counts as auto when its raw object is null. The date getters still supply
			// text to show in the disabled field.
			maxIsNull = maxObj == null;
			minIsNull = minObj == null;
			stepIsNull = stepObj == null;
		} else {
			maxIsNull = minIsNull = stepIsNull = true;
			maxDate = new Date();
			minDate = new Date();
			stepUnit = new NFTimeUnit("1d");
		}
		
		minDateText.setText(dateFormat.format(minDate));
		maxDateText.setText(dateFormat.format(maxDate));		
		setStep(stepUnit.getSeconds(), stepUnitCombo, stepSpinner);
		minAutoButton.setSelection(minIsNull);
		maxAutoButton.setSelection(maxIsNull);
		stepAutoButton.setSelection(stepIsNull);

		if(!this.isScaleRange){
			// The stored percent is cast to int, so 12.7 shows as 12; with no scale set the
			// spinner shows 100.
			percentSpinner.setValue(scaleSetRange != null ? (int)scaleSetRange.getPercent() : 100, false);
		}
		this.addListeners();
	}

	/**
	 * Picks the largest unit that divides the step evenly, testing year, month, day, hour and
	 * minute in turn and falling back to seconds. A month counts as 2628000 seconds and a year as
	 * 31536000, which is twelve such months, so any whole-year step is shown in years. For
	 * example, 172800 leaves a remainder for year and month but none for day, giving 2 days. 5400
	 * is not a whole hour but is whole minutes, giving 90 minutes.
	 */
	public static void setStep(double seconds, Combo timeUnitCombo, Spinner stepSpinner) {
		
		// A zero step is shown as 1 day.
		if(seconds == 0.0) {
			seconds = 86400.0;
		}
		double yearRemainder = seconds % 31536000.0;
		double monthRemainder = seconds % 2628000.0;
		double dayRemainder =  seconds % 86400.0;
		double hourRemainder = seconds % 3600.0;
		double minRemainder = seconds % 60.0;

		if(yearRemainder == 0.0) {
			timeUnitCombo.select(UNIT_YEAR);
			// intValue truncates, but the quotient is whole here because the remainder was zero.
			stepSpinner.setValue(new Double( seconds / 31536000.0).intValue(), false);
		} else if(monthRemainder == 0.0 ) {
			timeUnitCombo.select(UNIT_MONTH);
			stepSpinner.setValue(new Double( seconds / 2628000.0).intValue(), false);
		} else if(dayRemainder == 0.0) {
			timeUnitCombo.select(UNIT_DAY);
			stepSpinner.setValue(new Double( seconds / 86400.0).intValue(), false);
		} else if(hourRemainder == 0.0) {
			timeUnitCombo.select(UNIT_HOUR);
			stepSpinner.setValue(new Double( seconds / 3600.0).intValue(), false);
		} else if(minRemainder == 0.0) {
			timeUnitCombo.select(UNIT_MINUTE);
			stepSpinner.setValue(new Double( seconds / 60.0).intValue(), false);
		} else {
			timeUnitCombo.select(UNIT_SECOND);
			stepSpinner.setValue(new Double( seconds ).intValue(), false);
		}
	}
	
	/**
	 * Reads the count from the spinner and puts it in the slot of NFTimeUnit's six-int constructor
	 * that matches the selected unit, in the order year, month, day, hour, minute, second that the
	 * cases below use. For example, 3 with the day unit selected gives NFTimeUnit(0, 0, 3, 0, 0,
	 * 0). An empty spinner is set to 1 first. With no unit selected, index -1 matches no case and
	 * the method returns null.
	 */
	public static NFTimeUnit getTimeUnit(Combo timeUnitCombo, Spinner stepSpinner) {
		NFTimeUnit unit = null;
		if(stepSpinner.getValue() == null) {
			stepSpinner.setValue( 1, false );
		}
		switch(timeUnitCombo.getSelectionIndex()) {
			case UNIT_SECOND:
				unit = new NFTimeUnit(0, 0, 0, 0, 0, stepSpinner.getValue().intValue());
				break;
			case UNIT_MINUTE:
				unit = new NFTimeUnit(0, 0, 0, 0, stepSpinner.getValue().intValue(), 0);
				break;
			case UNIT_HOUR:
				unit = new NFTimeUnit(0, 0, 0, stepSpinner.getValue().intValue(), 0, 0);
				break;
			case UNIT_DAY:
				unit = new NFTimeUnit(0, 0, stepSpinner.getValue().intValue(), 0, 0, 0);
				break;
			case UNIT_MONTH:
				unit = new NFTimeUnit(0, stepSpinner.getValue().intValue(), 0, 0, 0, 0);
				break;
			case UNIT_YEAR:
				unit = new NFTimeUnit(stepSpinner.getValue().intValue(), 0, 0, 0, 0, 0);
				break;
		}		
		return unit;
	}
	
	/**
	 * A bound whose auto box is checked is left unset on the range, which setAxis later reads back
	 * as a null object and shows as auto. A date that does not parse shows the message and is
	 * thrown, so handleEvent stores and announces nothing.
	 */
	private NFAxisRange buildAxisRange() throws ParseException {

		NFAxisRange range = new NFAxisRange();

		// One message box serves both dates, and it opens only when a parse fails.
		MessageBox msgBox = new MessageBox(this.group.getShell());
		msgBox.setMessage(
				"The date entered is not in a valid format.  Dates must be in the format:\n12/31/2003, 12:00:00 PM");

		if(!minAutoButton.getSelection() && minDateText.getText() != null) {
			Date min;
			try
			{
				min = dateFormat.parse(minDateText.getText());
			}
			catch(ParseException e)
			{
				msgBox.open();
				throw e;
			}
			range.setMin(min);
		}
		
		if(!maxAutoButton.getSelection() && maxDateText.getText() != null) {
			Date max;
			try
			{
				max = dateFormat.parse(maxDateText.getText());
			}
			catch(ParseException e)
			{
				msgBox.open();
				throw e;
			}
			range.setMax(max);
		}

		// When the step auto box is clear, the step is whatever getTimeUnit builds from the
		// spinner and combo.
		if(!stepAutoButton.getSelection()) {
			NFTimeUnit unit = getTimeUnit(stepUnitCombo, stepSpinner);
			range.setStep(unit);
		}

		return range;
	}

	/**
	 * Builds the date part through buildAxisRange, so the same auto rules and parse errors apply.
	 * It then copies min, max and step into a new scale-set range and adds the percent, which is
	 * 100 when the spinner is empty.
	 */
	private NFScaleSetAxisRange buildScaleSetRange() throws ParseException {
		NFScaleSetAxisRange range = new NFScaleSetAxisRange();
		NFAxisRange dateAxisRange = this.buildAxisRange();

		range.setMax(dateAxisRange.getMaxAsDate());
		range.setMin(dateAxisRange.getMinAsDate());
		range.setStep(dateAxisRange.getStepAsTimeUnit());
		double percent = 100;
		if(percentSpinner.getValue() != null){
			percent = percentSpinner.getValue().doubleValue();
		}
		range.setPercent(percent);
		
		return range;
	}

	/**
	 * Each branch that changes the range rebuilds it from all the widgets, not just the one that
	 * changed, then either calls setScale on the axis or replaces scaleSetRange. A ParseException
	 * from a bad date lands in the outer catch, which skips both storing and notifying. In
	 * scale-set mode nothing is written to the axis; the new range is only held here.
	 */
	public void handleEvent(Event event) {
		try{
		// The Dispose event comes from the group listener added in initWidgets.
		if (event.type == SWT.Dispose) {
			removeListeners();
			dispose();
			return;
		}
		
		boolean shouldNotifyChartGroup = false;
		
		// Date text events come from the delayed listeners, which addListeners points at this
		// group.
		if (event.widget == minDateText || event.widget == maxDateText || event.widget == stepSpinner || event.widget == stepUnitCombo) {
			if(this.isScaleRange) {
				NFAxisRange range = buildAxisRange();
				axis.setScale(range);
			} else {
				scaleSetRange = this.buildScaleSetRange(); 
				System.out.println("Set scaleSetAxisRange");
			}
			shouldNotifyChartGroup = true;
		} else if (event.widget == minAutoButton) {

			// Checking auto disables the field and its picker, and the rebuild below then leaves
			// that bound unset.
			if(minAutoButton.getSelection()) {
				minDateText.setEnabled(false);
				minDatePickerButton.setEnabled(false);
			} else {
				minDateText.setEnabled(true);
				minDatePickerButton.setEnabled(true);
			}
			if(this.isScaleRange) {
				NFAxisRange range = buildAxisRange();
				axis.setScale(range);
			} else {
				scaleSetRange = this.buildScaleSetRange(); 
			}
			shouldNotifyChartGroup = true;
		} else if (event.widget == maxAutoButton) {
			if(maxAutoButton.getSelection() ) {
				maxDateText.setEnabled(false);
				maxDatePickerButton.setEnabled(false);
			} else {
				maxDateText.setEnabled(true);
				maxDatePickerButton.setEnabled(true);
			}
			if(this.isScaleRange) {
				NFAxisRange range = buildAxisRange();
				axis.setScale(range);
			} else {
				scaleSetRange = this.buildScaleSetRange(); 
			}
			shouldNotifyChartGroup = true;
		} else if (event.widget == stepAutoButton) {
			if(stepAutoButton.getSelection()) {
				stepSpinner.setEnabled(false);
				stepUnitCombo.setEnabled(false);
			} else {
				stepSpinner.setEnabled(true);
				stepUnitCombo.setEnabled(true);
			} 
			if(this.isScaleRange) {
				NFAxisRange range = buildAxisRange();
				axis.setScale(range);
			} else {
				scaleSetRange = this.buildScaleSetRange(); 
			}
			shouldNotifyChartGroup = true;
		} else if (event.widget == minDatePickerButton) {
			try{
			// The dialog starts from the current text, and the cast to ChartGroup supplies the
			// project name it takes. Cancel changes nothing and sends no notification.
			AxisDateInputDialog dialog = new AxisDateInputDialog(group.getShell(), "Define Minimum Date", "Please enter the date and time values below:", minDateText.getText(), ((ChartGroup)SingleScaleDateAxisGroup.this).getProjectName());
			if(dialog.open() == Window.OK) {
				minDateText.setText(dialog.getDateString());
				if(this.isScaleRange) {
					NFAxisRange range = buildAxisRange();
					axis.setScale(range);
				} else {
					scaleSetRange = this.buildScaleSetRange(); 
				}
				shouldNotifyChartGroup = true;
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		} else if (event.widget == maxDatePickerButton) {
			try{
			AxisDateInputDialog dialog = new AxisDateInputDialog(group.getShell(), "Define Maximum Date", "Please enter the date and time values below:", maxDateText.getText(), ((ChartGroup)SingleScaleDateAxisGroup.this).getProjectName());
			if(dialog.open() == Window.OK) { 
				maxDateText.setText(dialog.getDateString());
				if(this.isScaleRange) {
					NFAxisRange range = buildAxisRange();
					axis.setScale(range);
				} else {
					scaleSetRange = this.buildScaleSetRange(); 
				}			
				shouldNotifyChartGroup = true;
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(event.widget == percentSpinner){
			double percent = 100;
			if(percentSpinner.getValue() != null){
				percent = percentSpinner.getValue().doubleValue();
			}
			scaleSetRange.setPercent(percent);
			shouldNotifyChartGroup = true;
		}

		// Listeners on the group receive a Modify event whose widget is the group, not the control
		// that was edited.
		if(shouldNotifyChartGroup) {
			Event modEv = new Event();
			modEv.widget = group;
			group.notifyListeners(SWT.Modify, modEv);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	/**
	 * Each date field, its picker, the step spinner and the step unit combo are usable only when
	 * editing is enabled and the matching auto box is clear. The auto boxes follow enable alone.
	 */
	public void setEnabling(boolean enable) {
		minDateText.setEnabled(enable && !minAutoButton.getSelection());
		maxDateText.setEnabled(enable && !maxAutoButton.getSelection());
		minDatePickerButton.setEnabled(enable && !minAutoButton.getSelection());
		maxDatePickerButton.setEnabled(enable && !maxAutoButton.getSelection());
		minAutoButton.setEnabled(enable);
		maxAutoButton.setEnabled(enable);
		stepAutoButton.setEnabled(enable);
		stepSpinner.setEnabled(enable && !stepAutoButton.getSelection());
		stepUnitCombo.setEnabled(enable && !stepAutoButton.getSelection());
	}
}
