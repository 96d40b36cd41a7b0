/*
 * Edits the numeric min, max and step of a circular axis scale through three text fields. setAxis
 * fills the fields from the axis range with listeners detached, showing 0, 100 and 10 for any part
 * the range leaves out. Each later text edit reaches handleEvent, which writes that one value into
 * the axis range and fires Modify on the group. The scaleEnabled flag has to be set before
 * initWidgets, which reads it once to enable the fields.
 */
package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.designer.eclipse.wizards.DoubleVerifier;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.circular.NFBaseRadialAxis;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class CircularNumericAxisGroup extends CircularAxisScale implements Listener
{
	private Text minText;
	private Text maxText;
	private Text stepText;
	private NFBaseRadialAxis axis = null;
	private DelayedModifyListener minListener;
	private DelayedModifyListener maxListener;
	private DelayedModifyListener stepListener;
	
	/**
	 * Only initWidgets reads this flag; setting it afterwards leaves the fields as they are, and
	 * setEnabling changes them later.
	 */
	private boolean scaleEnabled=true;
	
	public CircularNumericAxisGroup(Composite parent, ChartEditorState editorState)
	{
		super(parent, editorState);
	}
	
	/**
	 * Sets the flag before the caller runs initWidgets. CircularAxisTab passes false when the
	 * radar axis series carries a "scales" user object that is not a style bean.
	 */
	public CircularNumericAxisGroup(Composite parent, ChartEditorState editorState, boolean enabled)
	{
		super(parent, editorState);
		setScaleEnabled(enabled);
	}
	
	public void initWidgets()
	{
		super.initWidgets(DesignerResources.getString("AxisDetails.scaleGroupText"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);

		Label label1 = new Label(group, SWT.RIGHT);
		label1.setText(DesignerResources.getString("AxisDetails.scaleMinLabel"));
		this.minText = new Text(group, SWT.BORDER | SWT.SINGLE);
		// The field starts at 0, as the max starts at 100 and the step at 10; setAxis shows the
		// same values for parts the range leaves out.
		this.minText.setText("0");
		GridData gd = new GridData();
		gd.widthHint = 50;
		this.minText.setLayoutData(gd);
		this.minText.addVerifyListener(new DoubleVerifier(label1, true));
		this.minText.setEnabled(getScaleEnabled());
		// Typed changes reach handleEvent through this listener, built with 1000, rather than
		// directly.
		this.minListener = new DelayedModifyListener(1000);
		this.minListener.addListener(this);

		Label label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("AxisDetails.scaleMaxLabel"));
		this.maxText = new Text(group, SWT.BORDER | SWT.SINGLE);
		this.maxText.setText("100");
		gd = new GridData();
		gd.widthHint = 50;
		this.maxText.setLayoutData(gd);
		this.maxText.addVerifyListener(new DoubleVerifier(label, true));
		this.maxText.setEnabled(getScaleEnabled());
		this.maxListener = new DelayedModifyListener(1000);
		this.maxListener.addListener(this);
	
		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("AxisDetails.scaleStepLabel"));
		this.stepText = new Text(group, SWT.BORDER | SWT.SINGLE);
		this.stepText.setText("10");
		gd = new GridData();
		gd.widthHint = 50;
		this.stepText.setLayoutData(gd);
		this.stepText.addVerifyListener(new DoubleVerifier(label, true));
		this.stepText.setEnabled(getScaleEnabled());
		this.stepListener = new DelayedModifyListener(1000);
		this.stepListener.addListener(this);
		
		addListeners();
	}

	public boolean getScaleEnabled()
	{
		return scaleEnabled;
	}
	
	public void setScaleEnabled(boolean scaleEnabled2)
	{
		this.scaleEnabled = scaleEnabled2;
	}
	
	protected void addListeners()
	{
		this.minText.addListener(SWT.Modify, this.minListener);
		this.maxText.addListener(SWT.Modify, this.maxListener);
		this.stepText.addListener(SWT.Modify, this.stepListener);
	}
	
	protected void removeListeners()
	{
		this.minText.removeListener(SWT.Modify, this.minListener);
		this.maxText.removeListener(SWT.Modify, this.maxListener);
		this.stepText.removeListener(SWT.Modify, this.stepListener);
	}
	
	public NFBaseRadialAxis getAxis()
	{
		return this.axis;
	}

	public void setAxis(NFBaseRadialAxis axis2)
	{
		removeListeners();
		
		this.axis = axis2;
		// The axis must be non-null here. With no range, the fields keep their current text. A
		// part shown as a default is not written to the range and stays unset until the user edits
		// it.
		NFAxisRange range = axis2.getScale();
		
		if (range != null)
		{
			Object step = range.getStepObject();
			Object min = range.getMinObject();
			Object max = range.getMaxObject();
			
			if (step == null)
			{
				stepText.setText("10");
			}
			else
			{
				stepText.setText(range.getStep() + "");
			}

			if (min == null)
			{
				minText.setText("0");
			}
			else
			{
				minText.setText(range.getMin() + "");
			}

			if (max == null)
			{
				maxText.setText("100");
			}
			else
			{
				maxText.setText(range.getMax() + "");
			}
		}
		
		addListeners();
	}
	
	/**
	 * Edits the range object obtained from the axis in place. When the axis has no scale, the edit
	 * goes into a new range object set as the axis's scale.
	 */
	public void handleEvent(Event event)
	{
		try
		{
			boolean modifyHandled = false;
			
			// For example, typing 2.5 in the min field sets the range min to 2.5 and leaves max
			// and step untouched. The new empty range is attached before parsing, so it stays on
			// the axis even if the text then fails to parse.
			NFAxisRange range = axis.getScale();
			if (range == null)
			{
				range = new NFAxisRange();
				axis.setScale(range);
			}
			
			if (event.widget == this.minText)
			{
				// new Double accepts text such as "1e3" but rejects "" or "-". A rejected text
				// goes to the NumberFormatException catch, leaving that value unchanged and
				// sending no event.
				range.setMin(new Double(this.minText.getText()));
				modifyHandled = true;
			}
			else if (event.widget == this.maxText)
			{
				range.setMax(new Double(this.maxText.getText()));
				modifyHandled = true;
			}
			else if (event.widget == this.stepText)
			{
				range.setStep(new Double(this.stepText.getText()));
				modifyHandled = true;
			}

			if (modifyHandled)
			{
				Event newEvent = new Event();
				newEvent.widget = this.group;
				this.group.notifyListeners(SWT.Modify, newEvent);
			}
		}
		catch (NumberFormatException nfe)
		{
			// incomplete numeric input is ignored
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/** 
	 * set all controls in this Group to enabled or disabled
	 */
	public void setEnabling (boolean isEnabled)
	{
		this.minText.setEnabled(isEnabled);
		this.maxText.setEnabled(isEnabled);
		this.stepText.setEnabled(isEnabled);
	}
}
