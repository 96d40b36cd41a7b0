package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.common.NFAxisRange;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Group containing the scale range of a dial.
 */
public class DialScaleGroup extends ChartGroup implements Listener{

	/*============================== Static Variables ===============================*/	

	public final static String[] rangeTypes = 
			new String[]{	DesignerResources.getString("AxisDetails.numeric"), //$NON-NLS-1$
							DesignerResources.getString("AxisDetails.date") }; //$NON-NLS-1$
	
	/** Maximum number of steps that the scale can have. */
	private final static int maxStepCount = 1000;
	
	/*================================ Member Variables ===============================*/

	/** {@link NumericRangeGroup} containing the settings for the dial's range */
	private NumericRangeGroup rangeGroup;
	
	/** {@link branorel.pro.charts.dial.NFDial} containing the range */
	private NFDial dial;
	
	/*================================ Contructor/Destructor ===============================*/
	
	public DialScaleGroup(Composite parent, ChartEditorState ces){
		// Widgets are created later by initWidgets.
		super (parent, ces);
	}
	
	/*================================ Action Commands ===============================*/
	
	/**
	 * Creates all the widgets for this composite.
	 */
	public void initWidgets(){
		super.initWidgets(DesignerResources.getString("DialSymbols.scaleGroupNameLabel"));
		rangeGroup = new NumericRangeGroup(group, ces, true);		
		rangeGroup.initWidgets();
		
		addListeners();
	}
	
	/**
	 * Applies listeners to the components of this composite.
	 */
	protected void addListeners() {
		((ChartGroup) rangeGroup).getGroup().addListener(SWT.Modify, this);
	}

	/**
	 * Removes the listeners from the components of this composite.
	 */
	protected void removeListeners() {
		((ChartGroup) rangeGroup).getGroup().removeListener(SWT.Modify, this);	
	}
	
	/**
	 * Gets the dial being displayed in this composite.
	 * @return {@link branorel.pro.charts.dial.NFDial} displayed by this group.
	 */
	public NFDial getDial () { return dial; }
	
	/**
	 * Displays the scale range values for the dial.
	 * @param d {@link branorel.pro.charts.dial.NFDial} whose scale range will be displayed.
	 */
	@SuppressWarnings("boxing")
	public void setDial (NFDial d) {
		removeListeners ();
		if (d == null){
		    return;
        }
		this.dial = d;
		if (d == null){
            return;
        }
		try {
			NFAxisRange range = d.getScale();
			// A dial with no scale gets a new empty NFAxisRange stored on it, so later edits have
			// an object to change.
			if (range == null){
				range = new NFAxisRange();
				d.setScale(range);
			}
			// If the range cannot be read, only filling the range group is skipped; listeners are
			// still re-added below.
			try{
                // The boxed maximum is discarded; the call only runs getMax before the range is
                // shown.
                new Double(range.getMax());
				this.rangeGroup.setRange (range);
			}catch(Exception e){
                e.printStackTrace();
            }
		} catch (Exception e) { e.printStackTrace(); }
				
		addListeners ();
	}
	
	/** 
	 * Applies the changed range to the dial, limiting the number of steps.
	 */
	public void handleEvent(Event e) {
		try{
			boolean update = false;
			if (e.widget == ((ChartGroup) rangeGroup).getGroup()){
				update = true;
				NFAxisRange range = this.rangeGroup.getAxisRange();
				double max = range.getMax();
				double min = range.getMin();
				double step = range.getStep();

				// A step of 0, or one giving more than maxStepCount steps, is replaced by the
				// smallest step allowed. Example: min 0, max 100, step 0.01 gives 10000 steps, so
				// step becomes 100/1000 = 0.1.
				if(step == 0 || ( (max-min)/step ) > maxStepCount){
					step = ( (max-min)/maxStepCount );
					range.setStep(step);
					IStatus status = new Status( IStatus.WARNING, "branorel.designer", 100, "Step too small, setting step to the minimum value.", null);
					ErrorDialog.openError(group.getShell(), "Warning - Step Size", "Check Step Size", status);
					// The range group is refilled so it shows the corrected step.
					this.rangeGroup.setRange (range);
				}	
				
				// This needs setDial to have been called with a dial first. Otherwise the
				// NullPointerException is caught and printed.
				this.dial.setScale(range);
			}
			
			if(update){
				Event event = new Event();
				// The change is re-sent as a Modify event from this group's own widget, which is
				// what parent listeners compare against.
				event.widget = group;
				group.notifyListeners (SWT.Modify, event);
			}
		}catch(RuntimeException re){ re.printStackTrace(); }
	}

	/**
	 * Configures the default scale values for the dial.
	 * @param type
	 */
	public void configureDefaultScale(int type) {
		
		// This needs setDial to have been called first; a dial with no scale gets a new one.
		NFAxisRange range = dial.getScale();
		if(range == null){
			range = new NFAxisRange();
		}
		
		configureDefaultScale( range, type );
		
		dial.setScale(range);
		
	}

	/**
	 * Sets the range to the default scale of 0 to 100.
	 * @param type
	 */
	public NFAxisRange configureDefaultScale(NFAxisRange range,
		int type) {
		
		// Only min and max are reset, to 0 and 100. The step and other fields keep their values,
		// and the same range object is returned.
		Double min = Double.valueOf(0);
		Double max = Double.valueOf(100);
		
		range.setMin( min );
		range.setMax( max );
		return range;
	}

}
