/*
 * Lets the user edit the start and end dates of a date range, and in axis mode a step size with a
 * time unit, either by typing into text fields or through a dialog opened by the "+" buttons. The
 * axis flag, fixed at construction, decides which widgets exist and which range field is used: an
 * NFAxisRange when true, a plain NFRange otherwise. setRange loads the range into the widgets with
 * the listeners detached. handleEvent parses or converts the user's input, writes it into the held
 * range and fires SWT.Modify on compositeGroup so the enclosing editor can react. Typed text and
 * spinner changes reach handleEvent only through DelayedModifyListener instances that hold this
 * group as their listener.
 */
package branorel.designer.eclipse.editors.symbol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.axis.AxisDateInputDialog;
import branorel.designer.eclipse.editors.axis.SingleScaleDateAxisGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.NFRange;
import branorel.util.NFTimeUnit;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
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
 * This editor group edits the minimum, maximum and step of a date based NFAxisRange object.  If the axis flag is set
 * to false then it operates on a generic NFRange object.
 *
 */
public class DateRangeGroup extends RangeGroup implements Listener{
	private Text startText;
	private Text endText;
	private Button startButton;
	private Button endButton;
	private Spinner stepSpinner;
	private Combo stepUnitCombo;
	/**
	 * Parses and formats both text fields; its pattern comes from the resource bundle, so typed
	 * dates must match that pattern.
	 */
	private SimpleDateFormat dateFormat;
	/**
	 * Used only when axis is false; in axis mode it stays null and getRange returns null.
	 */
	private NFRange range;
	/**
	 * Used only when axis is true.
	 */
	private NFAxisRange axisRange;
	/**
	 * Set once in the constructor; initWidgets, the listener methods, setRange and handleEvent all
	 * branch on it. When it is false, stepSpinner and stepUnitCombo stay null.
	 */
	private boolean axis;
	private DelayedModifyListener startListener;
	private DelayedModifyListener endListener;
	private DelayedModifyListener stepListener;
	
	/**
	 * 
	 * @param parent Composite
	 * @param ces ChartEditorState
	 * @param axis flag indicating if this editor operates in Axis mode
	 */
	public DateRangeGroup(Composite parent,ChartEditorState ces,boolean axis) {
		super(parent,ces);
		this.axis = axis;
	}
	
	public void initWidgets() {
		super.initWidgets(32);
		compositeGroup.setLayout(new GridLayout());
		
		Composite composite = new Composite(compositeGroup,SWT.NONE);
		GridLayout grid = new GridLayout();
		grid.numColumns = 3;
		composite.setLayout(grid);
		
		Label scaleMinLabel = new Label(composite,SWT.RIGHT);
		scaleMinLabel.setText(DesignerResources.getString("AxisDetails.scaleMinDateLabel"));
		
		startText = new Text(composite,SWT.BORDER);
		
		
		// Both fields show the current time until setRange supplies real values.
		dateFormat = new SimpleDateFormat(DesignerResources.getString("AxisDetails.dateFormat"));
		Date date = new Date();
		startText.setText(dateFormat.format(date));
		// Modify events from startText go to this delayed listener, not straight to handleEvent.
		startListener = new DelayedModifyListener(1000);
		startListener.addListener(this);
		
		startButton = new Button(composite,SWT.FLAT);
		startButton.setText("+");
		
		Label scaleMaxLabel = new Label(composite,SWT.RIGHT);
		scaleMaxLabel.setText(DesignerResources.getString("AxisDetails.scaleMaxDateLabel"));

		endText = new Text(composite,SWT.BORDER);
		endText.setText(dateFormat.format(date));
		endListener = new DelayedModifyListener(1000);
		endListener.addListener(this);
		
		endButton = new Button(composite,SWT.FLAT);
		endButton.setText("+");
		
		
		// The step row is created only for an axis range, because only NFAxisRange is given a step
		// here.
		if(axis) {
			Label scaleStepLabel = new Label(composite,SWT.RIGHT);
			scaleStepLabel.setText(DesignerResources.getString("AxisDetails.scaleStepLabel"));
			
			Composite stepComposite = new Composite(composite,SWT.NONE);
			GridLayout stepGrid = new GridLayout();
			stepGrid.numColumns = 2;
			stepComposite.setLayout(stepGrid);
			
			stepSpinner = new Spinner(stepComposite,SWT.BORDER,14);
			stepSpinner.setIncrement(1.0);
			// The spinner minimum is read from the resource bundle and must parse as an integer,
			// or Integer.valueOf throws.
			Integer integer = Integer.valueOf(DesignerResources.getString("AxisDetails.percentIncrement"));
			stepSpinner.setMinimum(integer);
			stepSpinner.setAllowNegative(false);
			stepSpinner.setLabel(scaleStepLabel);
			stepListener = new DelayedModifyListener(1000);
			stepListener.addListener(this);
			
			stepUnitCombo = new Combo(stepComposite,SWT.DROP_DOWN|SWT.READ_ONLY);
			// Six step units, from seconds to years, all with labels from the resource bundle.
			String [] items = {DesignerResources.getString("DataFormatStyle.sec"),
									DesignerResources.getString("DataFormatStyle.min"),
									DesignerResources.getString("DataFormatStyle.hr"),
									DesignerResources.getString("DataFormatStyle.day"),
									DesignerResources.getString("DataFormatStyle.month"),
									DesignerResources.getString("DataFormatStyle.yr")};
			
			stepUnitCombo.setItems(items);
		}
		
		addListeners();
	}
	
	protected void addListeners() {
		startText.addListener(SWT.Modify,startListener);
		endText.addListener(SWT.Modify,endListener);
		startButton.addListener(SWT.Selection,this);
		endButton.addListener(SWT.Selection,this);
		if(axis) {
			stepSpinner.addListener(SWT.Modify,stepListener);
			stepSpinner.addListener(SWT.Dispose,stepListener);
			stepUnitCombo.addListener(SWT.Modify,this);
		}
	}
	
	protected void removeListeners() {
		startText.removeListener(SWT.Modify,startListener);
		endText.removeListener(SWT.Modify,endListener);
		startButton.removeListener(SWT.Selection,this);
		endButton.removeListener(SWT.Selection,this);
		if(axis) {
			stepSpinner.removeListener(SWT.Modify,stepListener);
			stepSpinner.removeListener(SWT.Dispose,stepListener);
			stepUnitCombo.removeListener(SWT.Modify,this);
		}
	}
	
	public NFRange getRange() {
		return range;
	}
	
	public NFAxisRange getAxisRange() {
		return axisRange;
	}
	
	/**
	 * 
	 * @param range NFRange
	 */
	public void setRange(NFRange range) {
		// Listeners are detached so that setting the texts and the step does not reach handleEvent
		// and write the same values back.
		removeListeners();
		if(axis) {
			// In axis mode the argument must be an NFAxisRange, or this cast throws before the
			// listeners are reattached.
			this.axisRange = (NFAxisRange) range;
		}
		else
			this.range = range;
		
		// Both default to now, which is what the fields show when no range is held.
		Date maxDate = new Date();
		Date minDate = new Date();
		
		if(range != null && !axis) {
			maxDate = range.getMaxAsDate();
			minDate = range.getMinAsDate();
		}else if(axisRange != null && axis) {
			maxDate = axisRange.getMaxAsDate();
			minDate = axisRange.getMinAsDate();
		}
		startText.setText(dateFormat.format(minDate));	
		endText.setText(dateFormat.format(maxDate));
		
		if(axis) {
			// The step is read unconditionally in axis mode, so a non-null range is required
			// there. Its length in seconds is passed to SingleScaleDateAxisGroup.setStep together
			// with the unit combo and the spinner that display it.
			long seconds =  axisRange.getStepAsTimeUnit().getSeconds();
			SingleScaleDateAxisGroup.setStep(seconds,stepUnitCombo,stepSpinner);
		}
		
		addListeners();
	}
	
	
	/**
	 * 
	 * @param e Event
	 */
	public void handleEvent(Event e) {
		try {
			// The box is built on every event but opened only when a date fails to parse.
			MessageBox messageBox = new MessageBox(compositeGroup.getShell());
			messageBox.setMessage("The date entered is not in a valid format." +
					"  Dates must be in the format:\n"+
					"12/31/2003, 12:00:00 PM");
			
			boolean notify = false;	
				
			if(e.widget == startText) {
				Date date = new Date();
				try {
					date = dateFormat.parse(startText.getText());
				}catch(ParseException pdf) {
					messageBox.open();
					// On unparsable text the range is left unchanged and no notification is sent.
					return;
				}
				
				if(axis) {				
					axisRange.setMin(date);
				}
				else
					range.setMin(date);
				notify = true;
			}
			
			else if(e.widget==endText) {
				Date date = new Date();
				try {
					date = dateFormat.parse(endText.getText());
				}catch(ParseException pdf) {
					messageBox.open();
					return;
				}
								
				if(axis) {				
					axisRange.setMax(date);
				}
				else
					range.setMax(date);
				notify = true;
				
			}else if(e.widget==startButton) {
				// The dialog starts from the field's current text; on OK, its date string replaces
				// the field text and is parsed like typed input.
				try {
					AxisDateInputDialog dialog =
						new AxisDateInputDialog(this.compositeGroup.getShell(),
								"Define Minimum Date",
								"Please enter the date and time values below:",
								startText.getText(),getProjectName());
					
					int code = dialog.open();
					
					if(code==Window.OK) {
						// Listeners are attached at this point, so this setText also raises a
						// Modify event that goes to startListener.
						startText.setText(dialog.getDateString());
						
						Date date = new Date();
						try {
							date = dateFormat.parse(startText.getText());
						}catch(ParseException pdf) {
							messageBox.open();
						}
						
						if(axis) {				
							axisRange.setMin(date);
						}
						else
							range.setMin(date);
						notify = true;
					}
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}else if(e.widget==endButton) {
				try {
					AxisDateInputDialog dialog =
						new AxisDateInputDialog(this.compositeGroup.getShell(),
								"Define Maximum Date",
								"Please enter the date and time values below:",
								endText.getText(),getProjectName());
					
					int code = dialog.open();
				
					if(code==Window.OK) {
						endText.setText(dialog.getDateString());
						
						Date date = new Date();
						try {
							date = dateFormat.parse(endText.getText());
						}catch(ParseException pdf) {
							messageBox.open();
						}
						
						if(axis) {				
							axisRange.setMax(date);
						}
						else
							range.setMax(date);
						notify = true;
					}
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			else if(e.widget==stepSpinner || e.widget==stepUnitCombo) {
				// The spinner value and the selected unit are combined into one NFTimeUnit. This
				// branch is reachable only in axis mode, because otherwise both widgets are null
				// and cannot equal e.widget.
				NFTimeUnit step = SingleScaleDateAxisGroup.getTimeUnit(stepUnitCombo,stepSpinner);
				axisRange.setStep(step);
				notify = true;
			}
			
			if(notify) {
				//notify editor of the changes so that the changes are reflected in the preview
				//window and preference
				Event ev = new Event();
				// The event names group as its widget but is fired on compositeGroup, so the
				// enclosing editor must listen on compositeGroup to hear of changes.
				ev.widget = group;
				compositeGroup.notifyListeners(SWT.Modify,ev);
			}
			
				
		}catch(Exception re) {
			// A failure anywhere above, such as a null range, is printed, and the notification is
			// not sent if it had not yet been reached.
			re.printStackTrace();	
		}
	}


}
