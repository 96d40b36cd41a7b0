/*
 * Edits the title of one chart axis, either a rectangular NFAxis or a radial NFRadialAxis, through
 * a multi-line text field and a style combo. setAxis loads the axis into the widgets with
 * listeners detached, then reattaches them. Title edits reach handleEvent through a
 * DelayedModifyListener and combo changes arrive directly; both write into the axis title label,
 * which is created on demand, and then fire SWT.Modify on the group for the enclosing editor. The
 * instance also registers with AxisProperty for "axisvisibility" changes and unregisters when the
 * text field is disposed.
 */
package branorel.designer.eclipse.editors.axis;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.AxisProperty;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.charts.radar.NFRadialAxis;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFLabel;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.rectangular.NFAxis;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class
AxisTitleGroup extends ChartGroup implements Listener, PropertyChangeListener
{

	private MultiLineText titleText;
	private StyleCombo styleCombo;
	/**
	 * When both axis and radialAxis are set, handleEvent writes to axis only.
	 */
	private NFAxis axis = null;
	private NFRadialAxis radialAxis = null;
	private DelayedModifyListener delayedListener;
	/**
	 * Read only in initWidgets to set the initial state of the text field; a later setEnabling
	 * call overrides it.
	 */
	private boolean enableTitle = true;
	
	public 
	AxisTitleGroup(Composite parent, ChartEditorState editorState)
	{
		super(parent, editorState);
		// This registration is undone only by dispose, which handleEvent calls when titleText is
		// disposed.
		AxisProperty.addAxisPropertyChangeListener(this);
	}
	
	public 
	AxisTitleGroup(Composite parent, ChartEditorState editorState, boolean et)
	{
		super(parent, editorState);
		AxisProperty.addAxisPropertyChangeListener(this);
		setEnableTitle(et);
	}
	
	public void setEnableTitle(boolean e)
	{
		this.enableTitle = e;
	}
	
	public boolean getEnableTitle()
	{
		return this.enableTitle;
	}
	
	public void dispose()
	{
		AxisProperty.removeAxisPropertyChangeListener(this);
	}
	
	public void 
	propertyChange(PropertyChangeEvent pce)
	{
		String name = pce.getPropertyName();
		// Events with other property names, and visibility changes of any other axis, are ignored;
		// the new value must be a Boolean.
		if(name.equals("axisvisibility"))
		{
			NFAxis a = (NFAxis)pce.getSource();
			if(a == axis)
			{
				// Toggles every control in the group, then setEnabling puts the two editing
				// widgets into the same state.
				Util.setCompositeEnabled(group, ((Boolean)pce.getNewValue()).booleanValue());
				setEnabling(((Boolean)pce.getNewValue()).booleanValue());
			}
		}
	}
	public void 
	initWidgets()
	{
		super.initWidgets(
			DesignerResources.getString("AxisDetails.axisTitleGroupText"));
			
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
	
		Label label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("AxisDetails.titleTextLabel"));
	
		titleText = new MultiLineText(group, 0, 40, 3);
		// Registering for Dispose lets handleEvent run dispose and drop the AxisProperty
		// registration when the text field goes away.
		titleText.addListener(SWT.Dispose, this);
		titleText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		titleText.setEnabled(getEnableTitle());
	
		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("AxisDetails.titleTextStyleLabel"));
	
		styleCombo = new StyleCombo(group, SWT.READ_ONLY | SWT.DROP_DOWN,
			new String[]{"text", "region"},
			getProjectName(), getStylePath(), null, getCurrentFile());
		styleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		addListeners();
	}
	
	protected void 
	addListeners()
	{
		styleCombo.addListener(SWT.Modify, this);
		// Title edits are routed through this listener, constructed with 1000, instead of going
		// straight to handleEvent, which is registered on it below.
		delayedListener = new DelayedModifyListener(1000);
		titleText.addListener(SWT.Modify, delayedListener);
		titleText.addListener(SWT.Dispose, delayedListener);
		delayedListener.addListener(this);
	}
	
	/**
	 * Called at the start of both setAxis methods so that writing loaded values into the widgets
	 * does not come back through handleEvent as an edit.
	 */
	protected void 
	removeListeners()
	{
		styleCombo.removeListener(SWT.Modify, this);
		titleText.removeListener(SWT.Modify, delayedListener);
		titleText.removeListener(SWT.Dispose, delayedListener);
		delayedListener.removeListener(this);
	}
	
	public NFAxis 
	getAxis()
	{
		return axis;
	}
	public NFRadialAxis
	getRadialAxis()
	{
		return radialAxis;
	}
	
	/**
	 * Guarantees a non-null title label: when the axis has none, a new label is attached to it and
	 * given the default style class from the resources, so the first edit on an untitled axis
	 * creates its title.
	 */
	private NFLabel 
	ensureTitleLabel(NFAxis a)
	{
		NFLabel nl = a.getTitleLabel();
		
		if(null == nl)
		{
			nl = new NFLabel();
			a.setTitleLabel(nl);
			Util.setStyleClass(nl, DesignerResources.getString("StylesUtil.defaultValue"), true, getStylePath());
		}
		return nl;
	}
	private NFLabel 
	ensureTitleLabel(NFRadialAxis a)
	{
		NFLabel nl = a.getTitleLabel();
		
		if(null == nl)
		{
			nl = new NFLabel();
			a.setTitleLabel(nl);
			Util.setStyleClass(nl, DesignerResources.getString("StylesUtil.defaultValue"), true, getStylePath());
		}
		return nl;
	}
	
	/**
	 * Same pattern for the title region, which the style combo styles alongside the label.
	 */
	private NFRegion 
	ensureTitleRegion(NFAxis a)
	{
		NFRegion ret = a.getTitleRegion();
		
		if(null == ret)
		{
			ret = new NFRegion();
			a.setTitleRegion(ret);
			Util.setStyleClass(ret, DesignerResources.getString("StylesUtil.defaultValue"), true, getStylePath());
		}
		return ret;
	}
	
	public void 
	setAxis(NFAxis a)
	{
		removeListeners();
		
		axis = a;
		
		if(null == axis)
		{
			setEnabling(false);
		}
		else
		{
			// Editing is enabled only when the axis has a tic label whose state is true; a missing
			// tic label disables it.
			NFModalLabel ml = axis.getTicLabel();
			if(ml == null)
			{
				setEnabling(false);
			}
			else
			{
				if(ml.getState() == true)
					setEnabling(true);
				else
					setEnabling(false);
			}
		
			NFLabel nl = axis.getTitleLabel();
		
			if(nl != null)
				titleText.setText(nl.getText());
			else
				titleText.setText("");
		
			// Creates the label if absent, so the combo always gets both a label and a region to
			// style.
			NFLabel titleLabel = ensureTitleLabel(axis);
		
			String newText = titleLabel.getText(); 
			NFRegion titleRegion = ensureTitleRegion(axis);

			// The stylesheet file passed to the combo is derived from the label's CDL.
			styleCombo.setStyle(
				new NFBaseClass[]{titleLabel, titleRegion},
				StylesUtil.getStyleSheetFile(titleLabel.getCDL()));
		
			// A null label text is shown as empty, and the field is rewritten only when the text
			// differs.
			if(newText == null)
				newText = "";
		
			if(!newText.equals(titleText.getText()))
			{
				titleText.setText(newText);
			}
		}		
		addListeners();
	}
	
	public void 
	setAxis(NFRadialAxis a)
	{
		removeListeners();
		
		radialAxis = a;
		
		if(null == radialAxis)
		{
			setEnabling(false);
		}
		else
		{
			NFLabel nl = radialAxis.getTitleLabel();
		
			if(nl != null)
				titleText.setText(nl.getText());
			else
				titleText.setText("");
		
			NFLabel titleLabel = ensureTitleLabel(radialAxis);
		
			// Unlike the rectangular case, the shown text comes from the axis name, which
			// handleEvent keeps equal to the label text.
			String newText = radialAxis.getAxisName(); 
			
			// The combo styles the radial axis itself together with its title label under the
			// "label" key.
			styleCombo.setStyle(
				new NFBaseClass[]{radialAxis, titleLabel},
				"label",
				getStylePath());
		
			if(newText == null)
				newText = "";
		
			if(!newText.equals(titleText.getText()))
			{
				titleText.setText(newText);
			}
		}		
		addListeners();
	}
	
	public void 
	handleEvent(Event event)
	{
		try
		{
			if(event.type == SWT.Dispose)
			{
				dispose();
			}
			else
			{
				boolean b = false;
				 
				if(event.widget == titleText)
				{
					String newText = titleText.getText();
					
					NFLabel titleLabel = null;
					if(axis != null)
					{
						titleLabel = ensureTitleLabel(axis);
					}
					else if(radialAxis != null)
					{
						titleLabel = ensureTitleLabel(radialAxis);
					}
					titleLabel.setText(newText);
					// Style data is updated with the new text and the flag false here, whereas
					// combo changes pass true.
					Util.setStyleData(titleLabel, newText, false, getStylePath());
	
					if(axis != null)
					{
						axis.setTitleLabel(titleLabel);
					}
					else if(radialAxis != null)
					{
						radialAxis.setTitleLabel(titleLabel);
						// Keeping the axis name in step with the label text lets
						// setAxis(NFRadialAxis), which reads the name, show this same text.
						radialAxis.setAxisName(newText);
					}
					b = true;
				}
				else if(event.widget == styleCombo)
				{					
					if(axis != null)
					{
						NFLabel titleLabel = ensureTitleLabel(axis);
						NFRegion titleRegion = ensureTitleRegion(axis);
					
						// Re-applies the current title text as style data to both label and
						// region, with the flag true, after the user picks a style.
						Util.setStyleData(titleLabel, titleText.getText(), true, getStylePath());
						Util.setStyleData(titleRegion, titleText.getText(), true, getStylePath());
						
						axis.setTitleRegion(titleRegion);
						axis.setTitleLabel(titleLabel);
					}
					else if(radialAxis != null)
					{
						NFLabel titleLabel = ensureTitleLabel(radialAxis);
						Util.setStyleData(titleLabel, titleText.getText(), true, getStylePath());
					}
					
					b = true;
				}
				
				if(b == true)
				{
					// The group fires SWT.Modify with itself as the widget, so the enclosing
					// editor sees one kind of change event whichever widget was edited.
					Event evt = new Event();
					evt.widget = group;
					group.notifyListeners(SWT.Modify, evt);
				}
			}
		}
		catch(Exception e)
		{
			// Exceptions are printed and swallowed, so no Modify event follows a failed update.
			e.printStackTrace();
		}
	}
	
	public void
	setEnabling(boolean b)
	{
		titleText.setEnabled(b);
		styleCombo.setEnabled(b);
	}
	
	
}
