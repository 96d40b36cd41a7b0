/*
 * Edits a numeric minimum and maximum, plus a scale step when axis is set, bound to either an
 * NFRange or an NFAxisRange. The axis flag is fixed in the constructor and decides both which
 * model field is used and whether the step row exists. Text fields are limited by DoubleVerifier,
 * and their Modify events reach handleEvent through DelayedModifyListener wrappers. handleEvent
 * parses the text, stores it in the bound range and announces the change on compositeGroup.
 * initWidgets must run before setRange or the listener methods, because they use the text fields
 * and wrappers it creates.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.designer.eclipse.wizards.DoubleVerifier;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.NFRange;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class NumericRangeGroup extends RangeGroup implements Listener{
	
	private Text minText;
	private Text maxText;
	private Text stepText;	
	private NFRange range;
	private NFAxisRange axisRange;
	private DelayedModifyListener minListener;
	private DelayedModifyListener maxListener;
	private DelayedModifyListener stepListener;
	/**
	 * When true, only axisRange and the step widgets are used; when false, only range is used and
	 * stepText and stepListener stay null.
	 */
	private boolean axis;
	
	public NumericRangeGroup(Composite parent, ChartEditorState state, boolean axis){
		super(parent, state);
		this.axis = axis;
	}
	
	public void initWidgets(){
		super.initWidgets(SWT.CHECK);
		compositeGroup.setLayout(new GridLayout());
		Composite bottomComp = new Composite(compositeGroup, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		bottomComp.setLayout(gridLayout);
		Label minLabel = new Label(bottomComp, SWT.RIGHT);
		minLabel.setText(DesignerResources.getString("BubbleSymbols.minLabel"));
		minText = new Text(bottomComp, SWT.BORDER|SWT.SINGLE);
		minText.setText("0");
		GridData data = new GridData();
		data.widthHint = 60;
		minText.setLayoutData(data);
		VerifyListener tempListener = new DoubleVerifier(minLabel, true);
		minText.addVerifyListener(tempListener);
		minListener = new DelayedModifyListener(1000);
		// Modify events from minText go to this wrapper, not directly to this group. handleEvent
		// still matches on e.widget being minText, so the forwarded event keeps its source text
		// field.
		minListener.addListener(this);		
		Label maxLabel = new Label(bottomComp, SWT.RIGHT);
		maxLabel.setText(DesignerResources.getString("BubbleSymbols.maxLabel"));
		maxText = new Text(bottomComp, SWT.BORDER|SWT.SINGLE);
		maxText.setText("100");
		GridData data2 = new GridData();
		data2.widthHint = 60;
		maxText.setLayoutData(data2);
		tempListener = new DoubleVerifier(maxLabel, true);
		maxText.addVerifyListener(tempListener);
		maxListener = new DelayedModifyListener(1000);
		maxListener.addListener(this);		
		
		// The step row exists only for axis ranges. This is why addListeners, removeListeners and
		// setRange check axis before touching stepText.
		if (axis) {
			Label scaleStepLabel = new Label(bottomComp, SWT.RIGHT);
			scaleStepLabel.setText(DesignerResources.getString("AxisDetails.scaleStepLabel"));
			stepText = new Text(bottomComp, SWT.BORDER|SWT.SINGLE);
			stepText.setText("10");
			GridData data3 = new GridData();
			data3.widthHint = 60;			
			stepText.setLayoutData(data3);
			VerifyListener tempListener2 = new DoubleVerifier(scaleStepLabel, true);
			stepText.addVerifyListener(tempListener2);
			stepListener = new DelayedModifyListener(1000);
			stepListener.addListener(this);			
		}		
		addListeners();	
	}	
	
	protected void addListeners() {
		minText.addListener(SWT.Modify, minListener);
		maxText.addListener(SWT.Modify, maxListener);
		if (axis)
			stepText.addListener(SWT.Modify, stepListener);
	}
	
	protected void removeListeners() {
		minText.removeListener(SWT.Modify, minListener);
		maxText.removeListener(SWT.Modify, maxListener);
		if (axis)
			stepText.removeListener(SWT.Modify, stepListener);
	}

	public NFRange getRange() {
		return range;
	}
	
	public NFAxisRange getAxisRange(){
		return axisRange;
	}
	
	public void setRange(NFRange range) {
		// A null argument leaves the earlier binding and the text fields as they were.
		if(range == null)
			return;
		removeListeners();
		// With axis set, the argument must be an NFAxisRange. The cast sits outside the try block,
		// so any other type throws to the caller before listeners are restored.
		if (axis)
			axisRange = (NFAxisRange)range;
		else
			this.range = range;
		try {
		Double min = null;
		Double max = null;
		if (!axis){
		min = new Double(range.getMin());
		max = new Double(range.getMax());
		}else{
			min = new Double(axisRange.getMin());
			max = new Double(axisRange.getMax());
			Double step = new Double(axisRange.getStep());			
			// The text is built from a double, so a step of 10 appears as "10.0"; the same holds
			// for min and max.
			stepText.setText(step.doubleValue()+"");
		}
		minText.setText(min.doubleValue()+"");
		maxText.setText(max.doubleValue()+"");
		}catch (Exception e){
			e.printStackTrace();
		}
		addListeners();	
	}
	
	public void handleEvent(Event e) {
		try{
		// isOK becomes true only after a value has been parsed and stored, so text that cannot be
		// parsed, such as an empty field, stops the notification.
		boolean isOK = false;
		try{
		if (e.widget == minText){
              Double min = new Double(minText.getText());
              if (axis)
            	  axisRange.setMin(min.doubleValue());
              else
            	  range.setMin(min.doubleValue());
              isOK = true;
       }
       else if (e.widget == maxText){
    	      Double max = new Double(maxText.getText());
              if (axis)
            	  axisRange.setMax(max.doubleValue());
              else
            	  range.setMax(max.doubleValue());
              isOK = true;
       }
       else if (e.widget == stepText){
    	   // A step event changes the model only for axis ranges, and only then marks the edit as
    	   // successful.
    	   Double step = new Double(stepText.getText());
    	   if (axis){
    		   axisRange.setStep(step.doubleValue());
    		   isOK = true;
    	   }
       }
		}catch (RuntimeException ex){ex.printStackTrace();}
       // Listeners on compositeGroup receive one Modify event per successful edit, with the group
       // as the event's widget.
       if (isOK == true){
   		Event event = new Event();
    	event.widget = group;
    	compositeGroup.notifyListeners(SWT.Modify, event);     	       
       }}catch (RuntimeException ex){ex.printStackTrace();}        
	}
}
