package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.designer.eclipse.wizards.DoubleVerifier;
import branorel.pro.charts.strip.NFStripAxis;
import branorel.pro.charts.strip.NFStripAxisRange;
import branorel.pro.common.NFModalLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * StripScaleNumericAxisGroup allows editing of a strip axis scale that
 * is of type NFStripAxisRange.  It presents GUI controls to allow editting.
 * @see NFStripAxis, StripAxisScale.
 */
public class StripScaleNumericAxisGroup 
	extends StripAxisScale 
	implements Listener
{
	private Text ticStartText;
	private Text ticStepText;
	private Spinner baseSpinner;
	private Combo scaleModeCombo;	
	private DelayedModifyListener ticStartListener;
  	private DelayedModifyListener ticStepListener;
	private NFStripAxis axis;
	private NFStripAxisRange range;
	private String[] scaleModeLabels = {DesignerResources.getString
							  ("AxisDetails.linear"), 
						 	  DesignerResources.getString 
							  ("AxisDetails.log")};
	
	/**
	 * These are positions in scaleModeLabels. On the axis, scale mode 0 is linear and 1 is
	 * logarithmic.
	 */
	private final static int linearModeIndex = 0;
	private final static int logModeIndex = 1;
	
	/**
	 * Construct a new strip scale edit group for x/y strip charts given a parent and editor state
	 * @param parent the parent Composite
	 * @param editorState the chart editor state hook
	 */
	public StripScaleNumericAxisGroup(Composite parent,
							 ChartEditorState editorState) {
		super(parent, editorState);							 	
	}
	
	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.ChartGroup#initWidgets()
	 */
	@Override
	public void initWidgets() {
		// set the group text - the label for this composite
		super.initWidgets(DesignerResources.getString("AxisDetails.scaleNumericText"));
					
		// set the group layout
		GridLayout mainLayout = new GridLayout();
		mainLayout.numColumns = 2;
		group.setLayout(mainLayout);
		group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		// a. label + ticStart text 
		Label ticStartLabel = new Label(group, SWT.RIGHT);
		ticStartLabel.setText(DesignerResources.getString
							  ("StripDetails.ticStartLabel"));
		this.ticStartText = new Text(group, SWT.SINGLE | SWT.BORDER);			
		ticStartText.setText("0");
		GridData ticStartTextData = new GridData();
		ticStartTextData.widthHint = 50;
		ticStartText.setLayoutData(ticStartTextData);
		
		// special verifier - allows only decimal numbers
		ticStartText.addVerifyListener(
					new DoubleVerifier(ticStartLabel, true));		
		// Start and step edits reach handleEvent through delayed listeners, while mode and base
		// changes reach it directly.
		ticStartListener = new DelayedModifyListener(1000);
		ticStartListener.addListener(this);
		
		// b. label + ticStep text		
		Label ticStepLabel = new Label(group, SWT.RIGHT);
		ticStepLabel.setText(DesignerResources.getString
							 ("StripDetails.ticStepLabel"));
		this.ticStepText = new Text(group, SWT.SINGLE | SWT.BORDER);			
		ticStepText.setText("1");
		GridData ticStepTextData = new GridData();
		ticStepTextData.widthHint = 50;
		ticStepText.setLayoutData(ticStepTextData);
		
		// special verifier - allows only decimal numbers
		ticStepText.addVerifyListener(
				new DoubleVerifier(ticStepLabel, true));		
		ticStepListener = new DelayedModifyListener(1000);
		ticStepListener.addListener(this);
			
		// c. scale mode +base
		Label scaleModeLabel = new Label(group, SWT.RIGHT);
		scaleModeLabel.setText(DesignerResources.getString("AxisDetails.modeLabel"));
		
		Composite scaleModeComposite = new Composite(group, SWT.NONE);
		GridLayout scaleModeLayout = new GridLayout();
		scaleModeLayout.numColumns = 3;
		scaleModeLayout.marginWidth = 0;
		scaleModeLayout.marginHeight = 0;
		scaleModeComposite.setLayout(scaleModeLayout);
				
		// a. mode
		scaleModeCombo = new Combo(scaleModeComposite, SWT.READ_ONLY | SWT.DROP_DOWN);
		scaleModeCombo.setItems(scaleModeLabels);
		
		// b. base
		Label baseLabel = new Label(scaleModeComposite, SWT.RIGHT);
		baseLabel.setText(DesignerResources.getString("AxisDetails.baseLabel"));
		baseSpinner = new Spinner(scaleModeComposite, SWT.BORDER, 18);
		Integer baseMin = new Integer(DesignerResources.getString("AxisDetails.baseMin"));
		Integer baseMax = new Integer(DesignerResources.getString("AxisDetails.baseMax"));
		baseSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("AxisDetails.baseIncrement")));
		baseSpinner.setMinimum(baseMin);
		baseSpinner.setMaximum(baseMax);
		// neg. log base not allowed
		baseSpinner.setAllowNegative(false);
		baseSpinner.setLabel(baseLabel);
		baseSpinner.setTextDelay(1000);
	
		// Listeners are attached at init. setAxis detaches them while it fills the widgets, so
		// those fills are not written back to the axis.
		addListeners();		
	}
	
	protected void addListeners() { 
		scaleModeCombo.addListener(SWT.Modify, this);
		((Widget) baseSpinner).addListener(SWT.Modify, this);
		ticStartText.addListener(SWT.Modify, ticStartListener);
		ticStepText.addListener(SWT.Modify, ticStepListener);
	}
	
	protected void removeListeners() {
		scaleModeCombo.removeListener(SWT.Modify, this);
		((Widget) baseSpinner).removeListener(SWT.Modify, this);
		ticStartText.removeListener(SWT.Modify, ticStartListener);
		ticStepText.removeListener(SWT.Modify, ticStepListener);		
	}
	
	/**
	 * Returns the scale range that this scale group edits.
	 * @return the scale range that this scale group edits
	 */
	public NFStripAxisRange getRange() {
		return range;
	}
	
	/**
	 * Sets the scale range that this scale group edits.
	 * @param range the scale to edit
	 */
	public void setRange(NFStripAxisRange range) {
		// Only stores the range returned by getRange. The widgets are reloaded from the axis
		// scale, not from this range.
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
		removeListeners();
		this.axis = axis;
		if (this.axis == null) { 
			setEnabling(false);
			addListeners();
			return;
		}
		else {
			NFModalLabel label = this.axis.getTicLabel();
			// Controls are enabled only when the axis has a tic label whose state is true.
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
		
		NFStripAxisRange range = null;
		range = (NFStripAxisRange)this.axis.getScale();						
		ticStartText.setText(range.getTicStart() + "");
		ticStepText.setText(range.getStep() + "");
				
		// scale mode 1 is logarithmic
		if (this.axis.getAxisScaleMode() == NFStripAxis.LOG) {
			scaleModeCombo.select(logModeIndex);
			// update base
			int axisBase = (int)this.axis.getAxisScaleBase();
			if (axisBase != baseSpinner.getValue().intValue())
				baseSpinner.setValue(axisBase, false);
		}
		else  {
			scaleModeCombo.select(linearModeIndex);
			// Linear mode disables the base. In log mode the base keeps whatever state setEnabling
			// gave it.
			baseSpinner.setEnabled(false);
		}
		
		addListeners();			
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {
		try {
			boolean dispatch = false;
			NFStripAxisRange range = (NFStripAxisRange)this.axis.getScale();
			if (range == null) {
				range = new NFStripAxisRange();
			}
			// ticStart			
			if (event.widget == this.ticStartText) {
				dispatch = true;
				// Text that is not a whole number, such as "" or "-", throws
				// NumberFormatException. That is caught below, so nothing changes and no event is
				// dispatched.
				range.setTicStart(new Double(this.ticStartText.getText()).doubleValue());			
			}
			// ticStep
			else if (event.widget == this.ticStepText) {
				dispatch = true;
				range.setStep(new Double(this.ticStepText.getText()));
			}
			else if (event.widget == this.scaleModeCombo) {
				dispatch = true;
				int selectedIndex = this.scaleModeCombo.getSelectionIndex();
				if (selectedIndex == linearModeIndex) {
					this.baseSpinner.setEnabled(false);
					// Mode 0 is linear and 1 is logarithmic, matching the check in setAxis.
					this.axis.setAxisScaleMode(NFStripAxis.LINEAR);			
				} else if (selectedIndex == logModeIndex) {
					// we're configuring a log axis
					this.baseSpinner.setEnabled(true);
					this.axis.setAxisScaleMode(NFStripAxis.LOG);
				}				
			}
			else if (event.widget == this.baseSpinner) {
				dispatch = true;	
				this.axis.setAxisScaleBase(baseSpinner.getValue().doubleValue());			
			}
			if (dispatch) {
				Event modifyEvent = new Event();
				// The parent group matches event.widget against this group to copy the axis back.
				modifyEvent.widget = group;			
				group.notifyListeners(SWT.Modify, modifyEvent);
			}
		} catch (NumberFormatException e) {
			// incomplete numeric input is ignored
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setEnabling(boolean state) {
		scaleModeCombo.setEnabled(state);	
		baseSpinner.setEnabled(state);
		this.ticStartText.setEnabled(state);
		this.ticStepText.setEnabled(state);
		
	}	
}
