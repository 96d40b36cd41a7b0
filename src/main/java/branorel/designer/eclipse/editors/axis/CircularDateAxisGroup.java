/*
 * Edits the date range of a circular axis scale. Start and end dates are typed as text in a
 * resource date format, the step is a count plus a unit, and an auto check box beside each part
 * leaves that part out of the range. initWidgets builds the controls and attaches listeners, and
 * setAxis loads an axis with listeners detached. On each edit, handleEvent builds a whole new
 * range from the controls through readRange, sets it on the axis and fires Modify on the group.
 * The static setStep and getTimeUnit convert between a step in seconds and the unit combo plus
 * spinner they are given.
 */
package branorel.designer.eclipse.editors.axis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.circular.NFBaseRadialAxis;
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

public class CircularDateAxisGroup extends CircularAxisScale implements Listener
{
	private Text startText;
	private Text endText;
	private Button startPlusButton;
	private Button endPlusButton;
	private Button startAutoButton;
	private Button endAutoButton;
	private Button stepAutoButton;
	private Spinner stepSpinner;
	/**
	 * Item indices match the UNIT_ constants below: setStep selects by them and getTimeUnit reads
	 * by them.
	 */
	private Combo unitCombo;
	
	/**
	 * Built in initWidgets from a resource pattern and used both to show dates and to parse typed
	 * ones, so the shown text and the parsed text share one format.
	 */
	private SimpleDateFormat dateFormat;
	private NFBaseRadialAxis axis;
	
	/**
	 * Text edits on start and end reach handleEvent through these listeners, created with 1000,
	 * while all other controls call handleEvent directly.
	 */
	private DelayedModifyListener startListener;
	private DelayedModifyListener endListener;

	/**
	 * These are indices into the unit combo items; changing one means changing the items array in
	 * initWidgets to match.
	 */
	private static final int UNIT_SECONDS = 0;
	private static final int UNIT_MINUTES = 1;
	private static final int UNIT_HOURS = 2;
	private static final int UNIT_DAYS = 3;
	private static final int UNIT_MONTHS = 4;
	private static final int UNIT_YEARS = 5;
	
	public CircularDateAxisGroup(Composite parent, ChartEditorState editorState)
	{
		super(parent, editorState);
	}
	
	public void initWidgets()
	{
		super.initWidgets(DesignerResources.getString("AxisDetails.dateScaleGroupText"));

		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		// Each row has four cells: label, input, "+" button and auto check box.
		group.setLayout(layout);

		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		group.setLayoutData(gd);
		
		// Three blank cells push the auto-generate header into the fourth column, above the check
		// boxes.
		Label label1 = new Label(group, SWT.RIGHT);
		label1.setText("");
		Label label2 = new Label(group, SWT.RIGHT);
		label2.setText("");
		Label label4 = new Label(group, SWT.RIGHT);
		label4.setText("");
		
		Label label5 = new Label(group, SWT.RIGHT);
		label5.setText(DesignerResources.getString("AxisDetails.autoGenerateLabel"));
		
		Label label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("AxisDetails.scaleMinDateLabel"));
		this.startText = new Text(group, SWT.BORDER);
		
		// Both texts start with the current date and time, which stay in place until setAxis loads
		// a scale.
		this.dateFormat = new SimpleDateFormat(DesignerResources.getString("AxisDetails.dateFormat"));
		Date now = new java.util.Date();
		this.startText.setText(this.dateFormat.format(now));
		
		this.startListener = new DelayedModifyListener(1000);
		this.startListener.addListener(this);

		startPlusButton = new Button(group, SWT.FLAT);
		startPlusButton.setText("+");
		startAutoButton = new Button(group, SWT.CHECK);

		Label label3 = new Label(group, SWT.RIGHT);
		label3.setText(DesignerResources.getString("AxisDetails.scaleMaxDateLabel"));
		this.endText = new Text(group, SWT.BORDER);
		this.endText.setText(this.dateFormat.format(now));
		
		this.endListener = new DelayedModifyListener(1000);
		this.endListener.addListener(this);
		
		endPlusButton = new Button(group, SWT.FLAT);
		endPlusButton.setText("+");
		endAutoButton = new Button(group, SWT.CHECK);

		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("AxisDetails.scaleStepLabel"));
		
		// Holds the spinner and the unit combo so that together they fill the single input cell of
		// the step row.
		Composite stepComboSpinnerComposite = new Composite(group, SWT.NONE);
		GridLayout styleLayout = new GridLayout();
		styleLayout.numColumns = 6;
		styleLayout.marginWidth = 0;
		styleLayout.marginHeight = 0;
		stepComboSpinnerComposite.setLayout(styleLayout);
		
		this.stepSpinner = new Spinner(stepComboSpinnerComposite, SWT.BORDER, 14);
		this.stepSpinner.setIncrement(1.0);
		// The minimum comes from a resource string; new Integer throws NumberFormatException if
		// that string is not an integer, which aborts initWidgets.
		Integer increment = new Integer(DesignerResources.getString("AxisDetails.percentIncrement"));
		this.stepSpinner.setMinimum(increment);
		this.stepSpinner.setAllowNegative(false);
		this.stepSpinner.setLabel(label);
		
		this.unitCombo = new Combo(stepComboSpinnerComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		// order of array important!
		String[] items = new String[ 6 ];
		// Indices 0 to 5 run seconds, minutes, hours, days, months, years, matching UNIT_SECONDS
		// through UNIT_YEARS.
		items[0] = DesignerResources.getString("DataFormatStyle.sec");
		items[1] = DesignerResources.getString("DataFormatStyle.min");
		items[2] = DesignerResources.getString("DataFormatStyle.hr");
		items[3] = DesignerResources.getString("DataFormatStyle.day");
		items[4] = DesignerResources.getString("DataFormatStyle.month");
		items[5] = DesignerResources.getString("DataFormatStyle.yr");
	    this.unitCombo.setItems(items);
		
		// A blank label fills the third cell so that the step auto box lands in the fourth column.
		label1 = new Label(group, SWT.RIGHT);
		label1.setText("");
		this.stepAutoButton = new Button(group, SWT.CHECK);
		
		addListeners();
	}

	protected void addListeners()
	{
		this.startText.addListener(SWT.Modify, this.startListener);
		this.endText.addListener(SWT.Modify, this.endListener);
		this.stepSpinner.addListener(SWT.Modify, this);
		this.unitCombo.addListener(SWT.Modify, this);
		this.startAutoButton.addListener(SWT.Selection, this);
		this.endAutoButton.addListener(SWT.Selection, this);
		this.stepAutoButton.addListener(SWT.Selection, this);
		this.startPlusButton.addListener(SWT.Selection, this);
		this.endPlusButton.addListener(SWT.Selection, this);
	}
	
	protected void removeListeners()
	{
		this.startText.removeListener(SWT.Modify, this.startListener);
		this.endText.removeListener(SWT.Modify, this.endListener);
		this.stepSpinner.removeListener(SWT.Modify, this);
		this.unitCombo.removeListener(SWT.Modify, this);
		this.startAutoButton.removeListener(SWT.Selection, this);
		this.endAutoButton.removeListener(SWT.Selection, this);
		this.stepAutoButton.removeListener(SWT.Selection, this);
		this.startPlusButton.removeListener(SWT.Selection, this);
		this.endPlusButton.removeListener(SWT.Selection, this);
	}

	public NFBaseRadialAxis getAxis()
	{
		return this.axis;
	}
	
	/**
	 * @see branorel.designer.eclipse.editors.axis.CircularAxisScale#setAxis(NFBaseRadialAxis)
	 */
	public void setAxis(NFBaseRadialAxis axis2)
	{
		// Listeners are removed while the controls are filled in, so the setText calls below do
		// not trigger readRange and overwrite the axis scale.
		removeListeners();
		
		this.axis = axis2;
		Object scale = (axis2 == null) ? null : axis2.getScale();
		
		// All controls are enabled only when an axis with a tic label is given; the branches below
		// then set each input's own state.
		if (axis2 == null || axis2.getTicLabel() == null)
		{
			setEnabling(false);
		}
		else
		{
			setEnabling(true);
		}

		Date min = new Date();
		Date max = new Date();
		NFTimeUnit unit = new NFTimeUnit();
		
		// With no scale, all three auto boxes are checked and the date and step inputs are
		// disabled. A scale that leaves out its min, max or step gets the same for that part, so
		// readRange leaves it out again.
		if (scale != null)
		{
			max = ((NFAxisRange)scale).getMaxAsDate();
			min = ((NFAxisRange)scale).getMinAsDate();
			boolean minIsNull = ((NFAxisRange)scale).getMinObject() == null;
			boolean maxIsNull = ((NFAxisRange)scale).getMaxObject() == null;
			boolean stepIsNull = ((NFAxisRange)scale).getStepObject() == null;

			this.startText.setText(this.dateFormat.format(min));
			this.endText.setText(this.dateFormat.format(max));
			this.startText.setEnabled(!minIsNull);
			this.endText.setEnabled(!maxIsNull);
			this.stepSpinner.setEnabled(!stepIsNull);
			this.startPlusButton.setEnabled(!minIsNull);
			this.endPlusButton.setEnabled(!maxIsNull);
			this.startAutoButton.setSelection(minIsNull);
			this.endAutoButton.setSelection(maxIsNull);
			this.stepAutoButton.setSelection(stepIsNull);
			// The step is passed as seconds so that setStep can choose the largest unit that
			// divides it evenly.
			double seconds = ((NFAxisRange)scale).getStepAsTimeUnit().getSeconds();

			setStep(seconds, this.unitCombo, this.stepSpinner);
		}
		else
		{
			this.startAutoButton.setSelection(true);
			this.endAutoButton.setSelection(true);
			this.stepAutoButton.setSelection(true);

			this.startText.setEnabled(false);
			this.endText.setEnabled(false);
			this.stepSpinner.setEnabled(false);
			this.startPlusButton.setEnabled(false);
			this.endPlusButton.setEnabled(false);
		}

		addListeners();
	}

	/**
	 * Picks the largest unit that divides the step with no remainder and puts the whole count in
	 * the spinner. A year is taken as 365 days of 86400 seconds (31536000) and a month as a
	 * twelfth of that (2628000). For example, 7200 seconds leaves remainders for years, months and
	 * days, divides by 3600 exactly and shows 2 hours, while 90 seconds fits no larger unit and
	 * shows 90 seconds. A step of 0 passes the first test and shows 0 years.
	 */
	public static void setStep(double seconds, Combo unitCombo, Spinner spinner )
	{
		double year = seconds % 31536000.0;
		double month = seconds % 2628000.0;
		double day = seconds % (60.0 * 60.0 * 24.0);
		double hour = seconds % (60.0 * 60.0);
		double minute = seconds % (60.0);
		
		// Because 31536000 is 12 times 2628000, any whole number of years is also a whole number
		// of months, so years have to be tested first.
		if (year == 0.0)
		{
			unitCombo.select(UNIT_YEARS);
			double yearCnt = seconds / 31536000.0;
			spinner.setValue((new Double(yearCnt)).intValue(), false);
		}
		else if (month == 0.0)
		{
			unitCombo.select(UNIT_MONTHS);
			double monthCnt = seconds / 2628000.0;
			spinner.setValue((new Double(monthCnt)).intValue(), false);
		}
		else if (day == 0.0)
		{
			unitCombo.select(UNIT_DAYS);
			double dayCnt = seconds / (60.0 * 60.0 * 24.0);
			spinner.setValue((new Double(dayCnt)).intValue(), false);
		}
		else if (hour == 0.0)
		{
			unitCombo.select(UNIT_HOURS);
			double hourCnt = seconds / (60.0 * 60.0);
			spinner.setValue((new Double(hourCnt)).intValue(), false);
		}
		else if (minute == 0.0)
		{
			unitCombo.select(UNIT_MINUTES);
			double minuteCnt = seconds / (60.0);
			spinner.setValue((new Double(minuteCnt)).intValue(), false);
		}
		else
		{
			unitCombo.select(UNIT_SECONDS);
			spinner.setValue((new Double(seconds)).intValue(), false);
		}
	}
	
	/**
	 * Puts the spinner's count in the field of the selected unit and sets every other field to 0;
	 * the cases place years first and seconds last in the constructor arguments. An empty spinner
	 * is set to 1 first, so a missing count becomes 1. With no combo selection (index -1) no case
	 * matches and the result is null.
	 */
	public static NFTimeUnit getTimeUnit(Combo unitCombo, Spinner spinner)
	{
		NFTimeUnit timeUnit = null;
		
		if (spinner.getValue() == null)
		{
			spinner.setValue(1, false);
		}
		
		switch (unitCombo.getSelectionIndex())
		{
			case UNIT_SECONDS:
				timeUnit = new NFTimeUnit(0, 0, 0, 0, 0, spinner.getValue().intValue());
				break;
			case UNIT_MINUTES:
				timeUnit = new NFTimeUnit(0, 0, 0, 0, spinner.getValue().intValue(), 0);
				break;
			case UNIT_HOURS:
				timeUnit = new NFTimeUnit(0, 0, 0, spinner.getValue().intValue(), 0, 0);
				break;
			case UNIT_DAYS:
				timeUnit = new NFTimeUnit(0, 0, spinner.getValue().intValue(), 0, 0, 0);
				break;
			case UNIT_MONTHS:
				timeUnit = new NFTimeUnit(0, spinner.getValue().intValue(), 0, 0, 0, 0);
				break;
			case UNIT_YEARS:
				timeUnit = new NFTimeUnit(spinner.getValue().intValue(), 0, 0, 0, 0, 0);
				break;				
		}
		
		return timeUnit;
	}
	
	/**
	 * Reads in the start, end, and step values and converts them to a range for the axis scale.
	 * A date that does not parse shows the message and is thrown, so the axis keeps its scale.
	 */
	private NFAxisRange readRange() throws ParseException
	{
		NFAxisRange result = new NFAxisRange();
		Date d = null;
		MessageBox msgBox = new MessageBox(this.group.getShell());
		msgBox.setMessage("The date entered is not in a valid format.  Dates must be in the " +
						  "format:\n12/31/2003, 12:00:00 PM");

		// A checked auto box leaves that part unset on the new range, which is how "automatic"
		// reaches the axis. The min and max are parsed independently with the same pattern.
		if ((this.startAutoButton.getSelection() == false) && (this.startText.getText() != null))
		{
			try
			{
				d = this.dateFormat.parse(this.startText.getText());
			}
			catch (ParseException ex)
			{
				msgBox.open();
				throw ex;
			}

			result.setMin(d);
		}

		if ((this.endAutoButton.getSelection() == false) && (this.endText.getText() != null))
		{
			try
			{
				d = this.dateFormat.parse(this.endText.getText());
			}
			catch (ParseException ex)
			{
				msgBox.open();
				throw ex;
			}

			result.setMax(d);
		}

		if (this.stepAutoButton.getSelection() == false)
		{
			// The step is set only while its auto box is clear, taking the unit from the combo and
			// the count from the spinner.
			result.setStep(CircularDateAxisGroup.getTimeUnit(this.unitCombo, this.stepSpinner));
		}

		return result;
	}
		
	public void handleEvent(Event event)
	{
		try
		{
			boolean axisChanged = false;
			
			// Value edits rebuild the whole range from all the controls, not only the one that
			// changed, so each edit writes the current start, end and step together.
			if ((event.widget == this.startText) || 
				(event.widget == this.endText) || 
				(event.widget == this.stepSpinner) || 
				(event.widget == this.unitCombo))
			{
				NFAxisRange newScale = readRange();
				this.axis.setScale(newScale);
				axisChanged = true;
			}
			else if (event.widget == this.startAutoButton)
			{
				// Toggling an auto box enables or disables its inputs and rebuilds the range at
				// once, so checking it drops that part from the scale straight away.
				if (this.startAutoButton.getSelection())
				{
					this.startText.setEnabled(false);
					this.startPlusButton.setEnabled(false);
				}
				else
				{
					this.startText.setEnabled(true);
					this.startPlusButton.setEnabled(true);
				}
				
				NFAxisRange newScale = readRange();
				this.axis.setScale(newScale);
				axisChanged = true;
			}
			else if (event.widget == this.endAutoButton)
			{
				if (this.endAutoButton.getSelection())
				{
					this.endText.setEnabled(false);
					this.endPlusButton.setEnabled(false);
				}
				else
				{
					this.endText.setEnabled(true);
					this.endPlusButton.setEnabled(true);	
				}
				
				NFAxisRange newScale = readRange();
				this.axis.setScale(newScale);
				axisChanged = true;
			}
			else if (event.widget == this.stepAutoButton)
			{
				// Unlike the date rows, the step row's auto box also toggles the unit combo.
				if (this.stepAutoButton.getSelection())
				{
					this.stepSpinner.setEnabled(false);
					this.unitCombo.setEnabled(false);
				}
				else
				{
					this.stepSpinner.setEnabled(true);
					this.unitCombo.setEnabled(true);
				}
				
				NFAxisRange newScale = readRange();
				this.axis.setScale(newScale);
				axisChanged = true;
			}
			else if (event.widget == this.startPlusButton)
			{
				try
				{
					// The dialog opens on the current text. Any exception in this block, including
					// a parse failure in readRange, is printed by the inner catch and leaves
					// axisChanged false.
					String dateStr = this.startText.getText();
					AxisDateInputDialog adid = new AxisDateInputDialog(this.group.getShell(), "Define Minimum Date", 
											"Please enter the date and time values below:", 
											dateStr, getProjectName());
					int result = adid.open();
					// Only a dialog result of OK writes the chosen date back and rebuilds the
					// scale.
					if (result == Window.OK)
					{
						// Listeners stay attached here, so this setText also raises a Modify on
						// the start text, which goes to startListener.
						this.startText.setText(adid.getDateString());
						NFAxisRange newScale = readRange();
						this.axis.setScale(newScale);
						axisChanged = true;
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			else if (event.widget == this.endPlusButton)
			{
				try
				{
					String dateStr = this.endText.getText();
					AxisDateInputDialog adid = new AxisDateInputDialog(this.group.getShell(), "Define Maximum Date", 
							"Please enter the date and time values below:", 
							dateStr, getProjectName());
					int result = adid.open();
					if (result == Window.OK)
					{
						this.endText.setText(adid.getDateString());
						NFAxisRange newScale = readRange();
						this.axis.setScale(newScale);	
						axisChanged = true;					
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			
			if (axisChanged)
			{
				// Listeners on the group get one Modify for each applied change, with the group as
				// source; failed parses and cancelled dialogs send none.
				Event newEvent = new Event();
				newEvent.widget = this.group;
				this.group.notifyListeners(SWT.Modify, newEvent);
			}
		}
		catch (Exception ex)
		{
			// Also reached when no axis has been set, because setScale is then called on null, and
			// when readRange rethrows a ParseException. Either way the axis is left as it was and
			// no event is sent.
			ex.printStackTrace();
		}
	}

	/**
	 * Sets all nine inputs at once, without regard to the auto boxes; setAxis follows this with
	 * each part's own state.
	 */
	public void setEnabling(boolean isEnabled)
	{
		this.startText.setEnabled(isEnabled);
		this.endText.setEnabled(isEnabled);
		this.startPlusButton.setEnabled(isEnabled);
		this.endPlusButton.setEnabled(isEnabled);
		this.startAutoButton.setEnabled(isEnabled);
		this.endAutoButton.setEnabled(isEnabled);
		this.stepAutoButton.setEnabled(isEnabled);
		this.stepSpinner.setEnabled(isEnabled);
		this.unitCombo.setEnabled(isEnabled);
	}
	
}
