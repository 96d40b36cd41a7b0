/*
 * Edits the line and tic appearance of one NFAxis: the line colour, the major and minor tic
 * colours, whether minor tics are drawn, and the begin and end margins in pixels. setAxis loads
 * the axis with listeners detached, and handleEvent then writes each change into the axis and
 * fires SWT.Modify on the group. From construction until minorTicsButton is disposed, the group
 * listens to AxisProperty and follows "axisvisibility" changes for its current axis, so hiding tic
 * labels in TicLabelsAxisGroup disables these controls.
 */
package branorel.designer.eclipse.editors.axis;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.AxisProperty;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFAxisMargin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class TicsAxisGroup extends ChartGroup implements Listener, PropertyChangeListener
{
	private Button minorTicsButton;
	private ColorField lineColorField;
	private ColorField majorTicColorField;
	private ColorField minorTicColorField;

	private NFAxis axis;
	private Label leftMarginLabel;
	private Label rightMarginLabel;
	private Spinner beginMarginSpinner;
	private Spinner endMarginSpinner;

public TicsAxisGroup(Composite parent, ChartEditorState state)
{
	super(parent, state);
	AxisProperty.addAxisPropertyChangeListener(this);
}

public void dispose()
{
	AxisProperty.removeAxisPropertyChangeListener(this);
}

/**
 * Only events whose source is the same axis object as this group's count; the new Boolean value
 * enables or disables the whole group composite and each control.
 */
public void propertyChange(PropertyChangeEvent e)
{
	if (e.getPropertyName().equals("axisvisibility"))
	{
		if ((NFAxis)e.getSource() == axis)
		{
			Util.setCompositeEnabled(group, ((Boolean)e.getNewValue()).booleanValue());
			setEnabling(((Boolean)e.getNewValue()).booleanValue());
		}
	}
}

public void initWidgets()
{
	super.initWidgets(DesignerResources.getString("AxisDetails.ticsGroupText"));

	GridLayout layout = new GridLayout();
	layout.numColumns = 2; 
	group.setLayout(layout);

	Label tmpLabel;

	//Show Minor Tics
	tmpLabel = new Label(group, SWT.RIGHT);
	tmpLabel.setText(DesignerResources.getString("AxisDetails.minorTicsLabel"));
	minorTicsButton = new Button(group, SWT.CHECK);
	// unregisters the axis property listener when the button is disposed
	minorTicsButton.addListener(SWT.Dispose, this);

	tmpLabel = new Label(group, SWT.RIGHT);
	tmpLabel.setText(DesignerResources.getString("AxisDetails.lineColorLabel"));
	lineColorField = new ColorField(group, SWT.NULL, group.getDisplay());

	tmpLabel = new Label(group, SWT.RIGHT);
	tmpLabel.setText(DesignerResources.getString("AxisDetails.majorTicColorLabel"));
	majorTicColorField = new ColorField(group, SWT.NULL, group.getDisplay());

	tmpLabel = new Label(group, SWT.RIGHT);
	tmpLabel.setText(DesignerResources.getString("AxisDetails.minorTicColorLabel"));
	minorTicColorField = new ColorField(group, SWT.NULL, group.getDisplay());

	// The margin labels get placeholder text here; setAxis replaces it according to the axis side.
	leftMarginLabel = new Label(group, SWT.RIGHT);
	leftMarginLabel.setText("Margin:");

	Composite postComposite = new Composite(group, SWT.NULL);
	layout = new GridLayout();
	layout.numColumns = 2;
	layout.marginWidth = 0;
	layout.marginHeight = 0; 
	postComposite.setLayout(layout);

	// Margins start at 0 and cannot go negative; no maximum is set.
	beginMarginSpinner = new Spinner(postComposite, SWT.BORDER);
	beginMarginSpinner.setAllowNegative(false);
	beginMarginSpinner.setMinimum(new Integer(0));
	beginMarginSpinner.setValue(0, false);

	tmpLabel = new Label(postComposite, SWT.RIGHT);
	tmpLabel.setText("px");

	rightMarginLabel = new Label(group, SWT.RIGHT);
	rightMarginLabel.setText("Margin:");

	Composite autoComposite = new Composite(group, SWT.NULL);
	layout = new GridLayout();
	layout.numColumns = 2;
	layout.marginWidth = 0;
	layout.marginHeight = 0; 
	autoComposite.setLayout(layout);

	endMarginSpinner = new Spinner(autoComposite, SWT.BORDER);
	endMarginSpinner.setAllowNegative(false);
	endMarginSpinner.setMinimum(new Integer(0));
	endMarginSpinner.setValue(0, false);

	tmpLabel = new Label(autoComposite, SWT.RIGHT);
	tmpLabel.setText("px");

	addListeners();
}

/** 
 * Adds the listeners
 */
protected void addListeners()
{
	minorTicsButton.addListener(SWT.Selection, this);
	lineColorField.addListener(SWT.Modify, this);
	majorTicColorField.addListener(SWT.Modify, this);
	minorTicColorField.addListener(SWT.Modify, this);
	beginMarginSpinner.addListener(SWT.Modify, this);
	endMarginSpinner.addListener(SWT.Modify, this);
}

/**
 * Removes the listeners
 */
protected void removeListeners()
{
	minorTicsButton.removeListener(SWT.Selection, this);
	lineColorField.removeListener(SWT.Modify, this);
	majorTicColorField.removeListener(SWT.Modify, this);
	minorTicColorField.removeListener(SWT.Modify, this);
	beginMarginSpinner.removeListener(SWT.Modify, this);
	endMarginSpinner.removeListener(SWT.Modify, this);
}

public NFAxis getAxis()
{
	return axis;
}

public void setAxis(NFAxis axis)
{
	// Listeners are detached while loading so that the values set here are not written back into
	// the axis as edits.
	removeListeners();

	this.axis = axis;

	//handle loading data
	if (this.axis == null)
	{
		setEnabling(false);
	}
	else
	{
		NFAxisMargin margins = this.axis.getAxisMargins();
		
		// A missing margin object is shown as 0 and 0 but is not stored on the axis.
		if (margins == null)
			margins = new NFAxisMargin(0, 0);
		
		beginMarginSpinner.setValue(margins.getBeginMargin());
		endMarginSpinner.setValue(margins.getEndMargin());
		
		// Sides "bottom" and "top" (in any case) label the margins left and right. Every other
		// side is labelled bottom and top, with the begin margin shown as bottom.
		if ((this.axis.getSide().equalsIgnoreCase("bottom")) || (this.axis.getSide().equalsIgnoreCase("top")))
		{
			leftMarginLabel.setText("Left Margin:");
			rightMarginLabel.setText("Right Margin:");
		}
		else
		{
			leftMarginLabel.setText("Bottom Margin:");
			rightMarginLabel.setText("Top Margin:");
		}
		
		// Controls are enabled only while the axis has a tic label whose state is true, which
		// matches the visibility box in TicLabelsAxisGroup.
		NFModalLabel ticLabel = this.axis.getTicLabel();
		if (ticLabel == null)
			setEnabling(false);
		else if (ticLabel.getState() == true)
			setEnabling(true);
		else
			setEnabling(false);

		Color lineColor = this.axis.getLineColor();
		Color majorTicColor = this.axis.getMajorTicColor();
		Color minorTicColor = this.axis.getMinorTicColor();
		// Missing colours are shown as black without storing black on the axis.
		if (lineColor != null) 
			lineColorField.setAWTColor(lineColor);
		else 
			lineColorField.setAWTColor(Color.black);

		if (majorTicColor != null) 
			majorTicColorField.setAWTColor(majorTicColor);
		else 
			majorTicColorField.setAWTColor(Color.black);
		// The minor colour is loaded only when minor tics are drawn; otherwise the field keeps its
		// previous colour. If getDrawMinorTics throws, the box is shown unchecked.
		try
		{
			if (this.axis.getDrawMinorTics())
			{
				minorTicsButton.setSelection(true);
				if (minorTicColor != null)
					minorTicColorField.setAWTColor(minorTicColor);
				else 
					minorTicColorField.setAWTColor(Color.black);
			}
			else
			{
				minorTicsButton.setSelection(false);
			}
		}
		catch (Exception e)
		{
			minorTicsButton.setSelection(false);
		}
	}

	addListeners();
}

public void handleEvent(Event event)
{
	try
	{
		// Dispose comes only from minorTicsButton, the one widget registered for it, and
		// unregisters the group from AxisProperty.
		if (event.type == SWT.Dispose)
		{
			dispose();
			return;
		}

		boolean modified = false;

		if (event.widget == lineColorField)
		{
			axis.setLineColor(lineColorField.getAWTColor());
			modified = true;
		}
		else if (event.widget == majorTicColorField)
		{
			axis.setMajorTicColor(majorTicColorField.getAWTColor());
			modified = true;
		}
		else if (event.widget == minorTicsButton)
		{
			axis.setDrawMinorTics(minorTicsButton.getSelection());
			if (axis.getDrawMinorTics() == false)
				minorTicColorField.setEnabled(false);
			else
				minorTicColorField.setEnabled(true);
			modified = true;
		}
		else if (event.widget == minorTicColorField)
		{
			// While minor tics are off, colour edits are ignored and no Modify is fired.
			if (axis.getDrawMinorTics() == true)
			{
				axis.setMinorTicColor(minorTicColorField.getAWTColor());
				modified = true;
			}
		}
		else if ((event.widget == beginMarginSpinner) || (event.widget == endMarginSpinner))
		{
			// A change to either spinner rebuilds the whole margin object from both values, e.g.
			// begin 5 and end 0 store NFAxisMargin(5, 0).
			int beginMargin = beginMarginSpinner.getValue().intValue();
			int endMargin = endMarginSpinner.getValue().intValue();
			
			NFAxisMargin margins = new NFAxisMargin(beginMargin, endMargin);
			
			axis.setAxisMargins(margins);
			
			modified = true;
		}

		if (modified)
		{
			Event e = new Event();
			e.widget = group;
			group.notifyListeners(SWT.Modify, e);
		}
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}

/**
 * No control here depends on another, so all six take the same state.
 */
public void setEnabling(boolean state)
{
	lineColorField.setEnabled(state);
	majorTicColorField.setEnabled(state);
	minorTicsButton.setEnabled(state);
	minorTicColorField.setEnabled(state);
	beginMarginSpinner.setEnabled(state);
	endMarginSpinner.setEnabled(state);
}
}
