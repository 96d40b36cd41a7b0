package branorel.designer.eclipse.editors.axis;

import java.util.Date;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.designer.eclipse.wizards.DoubleVerifier;
import branorel.pro.charts.strip.NFStripAxis;
import branorel.pro.charts.strip.NFStripAxisRange;
import branorel.pro.common.NFGraph;
import branorel.util.NFTimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * StripAxisScaleGroup is a composite group that sets the x/y strip axis scale 
 * configuration.  
 * @see NFStripAxis, NFStripAxisRange
 */
public class StripAxisScaleGroup
	extends ChartGroup
	implements Listener
{
						  
	/**
	 * Null until setAxis receives a non-null axis. The handlers dereference it, and this class
	 * attaches its listeners only at the end of setAxis, so widget events reach handleEvent only
	 * after an axis is set.
	 */
	private NFStripAxis axis;	
	protected StripScaleNumericAxisGroup stripScaleNumericGroup;
	protected StripScaleDateAxisGroup stripScaleDateGroup;
	private Combo scaleTypeCombo;
	private Combo stripTypeCombo;
	private Button autoGenButton;
	private Text slotsPerTicText;
	private StackLayout stackLayout;
	private Composite stackComposite;
	private DelayedModifyListener slotsPerTicListener;	
	private ChartEditorState editorState;
	
	// define scale types
	public final static String[] scaleTypes = {DesignerResources.getString("AxisDetails.numeric"),
											   DesignerResources.getString("AxisDetails.date")};
	
	// define strip types
	public final static String[] stripTypes = {DesignerResources.getString("StripDetails.static"),
												   DesignerResources.getString("StripDetails.dynamic")};				  
	
	// define indices for scale types
	private final static int numericScaleIndex = 0;
	/**
	 * These indices must match the order of scaleTypes, because setScale and handleEvent select
	 * and compare by position.
	 */
	private final static int dateScaleIndex = 1;	
		
	// define indices for strip types
	private final static int staticStripIndex = 0;
	/**
	 * These indices must match the order of stripTypes. Static is stored in the range as axis type
	 * 1 and dynamic as 2.
	 */
	private final static int dynamicStripIndex = 1;
	
	
	/**
	 * Construct a new x/y strip axis scale group.
	 * @param parent The parent Composite
	 * @param editorState the Chart Editor State hook
	 */
	public StripAxisScaleGroup(Composite parent, ChartEditorState editorState) {
		super(parent, editorState);	
		this.editorState = editorState;
	}
		
	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.ChartGroup#initWidgets()
	 */
	@Override
	public void initWidgets() {
		// set the group text - the label for this composite
		super.initWidgets(DesignerResources.getString("AxisDetails.scaleGroupText"));
		
		// set the group layout
		GridLayout mainLayout = new GridLayout();
		mainLayout.numColumns = 1;
		group.setLayout(mainLayout);
						
		// 1. composite 
		Composite styleComposite = new Composite(group, SWT.NONE);
		GridLayout styleLayout = new GridLayout();
		styleLayout.numColumns = 2;
		styleComposite.setLayout(styleLayout);
				
		// a. label + strip type combo
		Label stripTypeLabel = new Label(styleComposite, SWT.RIGHT);
		stripTypeLabel.setText(DesignerResources.getString("StripDetails.axisTypeLabel"));
		stripTypeCombo = new Combo(styleComposite, SWT.READ_ONLY | SWT.DROP_DOWN);		
		stripTypeCombo.setItems(stripTypes);
		
		// b. label for slotsPerTic text
		Label slotsLabel = new Label(styleComposite, SWT.RIGHT);
		slotsLabel.setText(DesignerResources.getString("StripDetails.slotsPerTicLabel"));		
				
		// b. slotsPerTic text	
		this.slotsPerTicText = new Text(styleComposite, 
											   SWT.SINGLE | SWT.BORDER);			
		slotsPerTicText.setText("0");
		GridData ticStartTextData = new GridData();
		ticStartTextData.widthHint = 50;
		slotsPerTicText.setLayoutData(ticStartTextData);
		
		// special verifier - allows only decimal numbers
		slotsPerTicText.addVerifyListener(
					new DoubleVerifier(slotsLabel, true));		
		// Slots-per-tic edits reach handleEvent through this delayed listener rather than
		// directly. addListeners registers it on the text.
		slotsPerTicListener = new DelayedModifyListener(1000);
		slotsPerTicListener.addListener(this);		
		
		// other label - auto-generate
		Label autogenLabel = new Label(styleComposite, SWT.RIGHT);
		autogenLabel.setText(DesignerResources.getString("StripDetails.autogenLabel"));
		
		// d. button - auto-gen
		this.autoGenButton = new Button(styleComposite, SWT.CHECK);				

		
 		// e. date scale label
		Label label = new Label(styleComposite, SWT.RIGHT);
		label.setText(DesignerResources.getString("AxisDetails.dateTypeLabel"));
		
		// f. date scale type dropdown
		scaleTypeCombo= new Combo(styleComposite, SWT.READ_ONLY | SWT.DROP_DOWN);		
		scaleTypeCombo.setItems(scaleTypes);
		
		this.stackComposite = new Composite(group, SWT.NONE);						
		stackLayout = new StackLayout();
		stackComposite.setLayout(stackLayout);
				
		// specific sub-composites		
		stripScaleNumericGroup = 
			new StripScaleNumericAxisGroup(stackComposite, editorState);
		stripScaleDateGroup = 
			new StripScaleDateAxisGroup(stackComposite, editorState);
		// call specific init of sub-composites (setting up the widgets)
		stripScaleNumericGroup.initWidgets();
		stripScaleDateGroup.initWidgets();
	
		// StackLayout shows only topControl. The numeric group stays on top until setScale or a
		// scale type change picks the date group.
		stackLayout.topControl = stripScaleNumericGroup.getGroup();
 	}
									
	/**
	 * The associated NFStripAxis object
	 * @return The NFStripAxis object associated with this strip axis scale group.  
	 */
	public NFStripAxis getAxis() {
		return axis;
	}
		
	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.ChartGroup#getGraph()
	 */
	@Override
	public NFGraph getGraph() {
		return this.editorState.getChart();
	}
	
	public ChartEditorState getChartEditorState() {
		return this.editorState;
	}
			
	protected void addListeners() { 
		// add the listener
		scaleTypeCombo.addListener(SWT.Modify, this);
		stripTypeCombo.addListener(SWT.Modify, this);
		slotsPerTicText.addListener(SWT.Modify, slotsPerTicListener);
		autoGenButton.addListener(SWT.Selection, this);
		// The sub-groups fire SWT.Modify with event.widget set to their own group. handleEvent
		// matches on that to copy their axis back.
		stripScaleNumericGroup.getGroup().addListener(SWT.Modify, this);
		stripScaleDateGroup.getGroup().addListener(SWT.Modify, this);
	}
	
	protected void removeListeners() {
		// remove the listener
		scaleTypeCombo.removeListener(SWT.Modify, this);
		stripTypeCombo.removeListener(SWT.Modify, this);
		slotsPerTicText.removeListener(SWT.Modify, slotsPerTicListener);
		autoGenButton.removeListener(SWT.Selection, this);
		stripScaleNumericGroup.getGroup().removeListener(SWT.Modify, this);
		stripScaleDateGroup.getGroup().removeListener(SWT.Modify, this);
	}
	
	/**
	 * Set the NFStripAxis object and populate the widgets. 
	 * @param axis The NFStripAxis to represent on this group.
	 */
	public void setAxis(NFStripAxis axis) {
		// A null axis is ignored, and any previous axis stays in place.
		if (axis == null) 
			return;			
		
		// remove the listeners while the widgets are populated
		removeListeners();
		
		// set the field for the current scale set
		this.axis = axis;
			
		// update UI elements with NFStripAxisRange attributes
		NFStripAxisRange range = (NFStripAxisRange)this.axis.getScale();

		if (range == null) {
			autoGenButton.setSelection(true);
			setEnabling(false);
		} 
		else {		  
			setScale(range);
		}

		// Listeners are reattached only after the widgets are filled, so the programmatic changes
		// above never run handleEvent and write back into the axis.
		addListeners();
	}
	
	/**
	 * Turn auto-generation off and populate the widgets from the given range.
	 * @param range the NFStripAxisRange to show
	 */
	public void setScale(NFStripAxisRange range) {
		
		// Shows the range as user-defined by unchecking auto-generate and enabling the controls.
		autoGenButton.setSelection(false);
		setEnabling(true);
		// update strip type and slots per tic
		if (range.getAxisType() == NFStripAxisRange.STATIC) {
			// Axis type 1 shows as static and every other value as dynamic. handleEvent writes
			// only 1 or 2 back.
			stripTypeCombo.select(staticStripIndex);
		} 
		else {
			stripTypeCombo.select(dynamicStripIndex);
		}
		int slotsPerTic = range.getSlotsPerTic();		
		slotsPerTicText.setText((new Integer(slotsPerTic)).toString());
		
		// setup for date/number scale widgets is same set. so try set as number first
		try {			
			// The numeric group is tried first. Any exception it throws while loading switches the
			// display to the date group. Both groups read the scale from this.axis, not from the
			// range argument.
			scaleTypeCombo.select(numericScaleIndex);
			stripScaleNumericGroup.setAxis(axis);
			stripScaleNumericGroup.setEnabling(true);
			stackLayout.topControl = stripScaleNumericGroup.getGroup();
			// After topControl changes, layout() is needed before the stack shows the new group.
			stackComposite.layout();
		} 
		catch (Exception e) {
			// next try setting as date type
			scaleTypeCombo.select(dateScaleIndex);
			stripScaleDateGroup.setAxis(axis);	
			stripScaleDateGroup.setEnabling(true);
			stackLayout.topControl = stripScaleDateGroup.getGroup();
			stackComposite.layout();
		}
		
		
	}
	
	public void setEnabling(boolean state) {
		scaleTypeCombo.setEnabled(state);	
		stripTypeCombo.setEnabled(state);
		slotsPerTicText.setEnabled(state);
		stripScaleNumericGroup.setEnabling(state);
		stripScaleDateGroup.setEnabling(state);
	}
	
	/**
	 * Configures default scale for numeric case.
	 * @param range the NFStripAxisRange to configure as a numeric type
	 * @return the configured NFStripAxisRange
	 */
	public NFStripAxisRange configureDefaultNumericScale(NFStripAxisRange range) { 
		// Resets the given range in place to a start of 0 and a step of 1, so the caller's range
		// must be non-null.
		range.setTicStart(0.0);
		range.setStep(1.0);
		return range;
	}
	
	/**
	 * Configures default scale for date type case
	 * @param range the NFStripAxisRange to configure as a date type
	 * @return the configured NFStripAxisRange
	 */	
	public NFStripAxisRange configureDefaultDateScale(NFStripAxisRange range) {
		// Resets the given range in place to the current time and a step of "1d". Earlier start
		// and step values are discarded.
		range.setTicStart(new Date());
		range.setStep(new NFTimeUnit("1d"));
		return range;
	}

			
	/**
	 * Listener. 
	 * @see org.eclipse.swt.widgets.Listener
	 */	 
	@Override
	public void handleEvent(Event event) {
		boolean dispatch = false;
		if (event.widget == this.autoGenButton) {
			dispatch = true;
			if (autoGenButton.getSelection()) {				
				axis.setScale(null);
				setEnabling(false);
			}
			else {				
				NFStripAxisRange scale = new NFStripAxisRange(); 				
				// The range is set on the axis before setScale, because the sub-groups read the
				// scale back from the axis.
				axis.setScale(scale);
				setEnabling(true);
				setScale(scale);				
			}				
		} else if (event.widget == this.slotsPerTicText) {
			dispatch = true;			
			NFStripAxisRange scale = (NFStripAxisRange)axis.getScale();
			try {
				scale.setSlotsPerTic(new Integer(this.slotsPerTicText.getText()));
				axis.setScale(scale);		
			} catch (NumberFormatException e) {
				// not a whole number; the scale keeps its current value
			}
		} else if (event.widget == this.stripTypeCombo) {
			dispatch = true;		
			NFStripAxisRange scale = (NFStripAxisRange)axis.getScale();
			if (stripTypeCombo.getSelectionIndex() == staticStripIndex)
				scale.setAxisType(NFStripAxisRange.STATIC);
			else 
				scale.setAxisType(NFStripAxisRange.DYNAMIC);
			axis.setScale(scale);
		} else if (event.widget == this.scaleTypeCombo) {
			int index = this.scaleTypeCombo.getSelectionIndex();
			dispatch = true;		
			if (index == numericScaleIndex)	{
				// Switching the scale type resets the current range's start and step to that
				// type's defaults. The old values are not converted.
				NFStripAxisRange range = configureDefaultNumericScale((NFStripAxisRange)axis.getScale());
				axis.setScale(range);
				stripScaleNumericGroup.setAxis(axis);
				stackLayout.topControl = stripScaleNumericGroup.getGroup();
				stackComposite.layout();
			} else {				
				NFStripAxisRange range = configureDefaultDateScale((NFStripAxisRange)axis.getScale());
				axis.setScale(range);
				stripScaleDateGroup.setAxis(axis);				
				stackLayout.topControl = stripScaleDateGroup.getGroup();
				stackComposite.layout();
			}			
		} else if (event.widget == stripScaleDateGroup.getGroup()) {
			dispatch = true;
			// A sub-group changed, so its axis becomes the current one.
			this.axis = stripScaleDateGroup.getAxis();			
		} else if (event.widget == stripScaleNumericGroup.getGroup()) {
			dispatch = true;
			this.axis = stripScaleNumericGroup.getAxis();
		}
		
		// dispatch an event to indicate to the outside world the the scale
		// has changed; note that *no* gaurantee is made about the value of 
		// event.widget.
		if (dispatch) {
			Event modifyEvent = new Event();
			// The source is set to group so that a parent can recognise this group, just as this
			// class recognises its own sub-groups.
			modifyEvent.widget = group;			
			group.notifyListeners(SWT.Modify, modifyEvent);
		}
		
	}
		
}
