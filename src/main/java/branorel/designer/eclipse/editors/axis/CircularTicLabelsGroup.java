/*
 * Lets the user choose CSS styles for a radial axis's tic labels and number format. initWidgets
 * builds two style combos, and setAxis loads them from an axis with listeners detached.
 * handleEvent then writes each change to the axis and fires one SWT.Modify on the group. The
 * combos are enabled only while an axis is set, which keeps handleEvent from running without one.
 */
package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFFormat;
import branorel.pro.common.NFLabel;
import branorel.pro.common.circular.NFBaseRadialAxis;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Editor group for the tic labels of one radial axis: the style of the labels and the style of
 * their number format. Every change is written straight to the axis and then announced as a
 * single SWT.Modify event on the group.
 */
public class CircularTicLabelsGroup extends ChartGroup implements Listener
{
	private StyleCombo ticLabelStyleCombo;
	private StyleCombo numberFormatStyleCombo;

	/**
	 * The axis is null until setAxis is called, and again after setAxis(null).
	 */
	private NFBaseRadialAxis axis;

public CircularTicLabelsGroup(Composite parent, ChartEditorState state)
{
	super(parent, state);
}

public void initWidgets()
{
	// This method creates both combos, so it must run before setAxis, addListeners or
	// removeListeners.
	super.initWidgets(DesignerResources.getString("AxisDetails.ticLabelsGroupText"));

	GridLayout layout = new GridLayout();
	layout.numColumns = 2;
	group.setLayout(layout);

	Label tmpLabel = new Label(group, SWT.RIGHT);
	tmpLabel.setText(DesignerResources.getString("AxisDetails.ticLabelStyleLabel"));
	// Each combo is bound to the project, the style path and the current file, so the classes it
	// offers come from that style sheet context.
	ticLabelStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.AXISTEXTBOX, getProjectName(), getStylePath(), null, getCurrentFile());
	ticLabelStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	tmpLabel = new Label(group, SWT.RIGHT);
	tmpLabel.setText(DesignerResources.getString("AxisDetails.numberFormatStyleLabel"));
	numberFormatStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.DATAFORMAT, getProjectName(), getStylePath(), null, getCurrentFile());
	numberFormatStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	addListeners();
}

protected void addListeners()
{
	ticLabelStyleCombo.addListener(SWT.Modify, this);
	numberFormatStyleCombo.addListener(SWT.Modify, this);
}

protected void removeListeners()
{
	ticLabelStyleCombo.removeListener(SWT.Modify, this);
	numberFormatStyleCombo.removeListener(SWT.Modify, this);
}

public NFBaseRadialAxis getAxis()
{
	return axis;
}

/**
 * Gives the axis a tic label with the default style class when it has none.
 */
private NFLabel ensureTicLabel(NFBaseRadialAxis axis)
{
	NFLabel ticLabel = axis.getTicLabel();
	if (ticLabel == null)
	{
		ticLabel = new NFLabel();
		axis.setTicLabel(ticLabel);
		// A newly created label gets the default style class straight away, so the combo has a
		// class to show.
		Util.setStyleClass(ticLabel, DesignerResources.getString("StylesUtil.defaultValue"), true, getStylePath());
	}
	return ticLabel;
}

/**
 * Attaches an empty NFFormat when the axis has none, so the format style combo always has a
 * target.
 */
private NFFormat ensureTicFormat(NFBaseRadialAxis axis)
{
	NFFormat ticFormat = axis.getTicFormat();
	if (ticFormat == null)
	{
		ticFormat = new NFFormat();
		axis.setTicFormat(ticFormat);
	}
	return ticFormat;
}

/**
 * Loads the widgets from the axis with listeners detached. A null axis disables them.
 */
public void setAxis(NFBaseRadialAxis axis)
{
	// Listeners are removed so that filling the combos does not reach handleEvent and write the
	// same values back to the axis.
	removeListeners();

	this.axis = axis;
	if (this.axis != null)
	{
		NFLabel ticLabel = ensureTicLabel(this.axis);
		// The style sheet to show is taken from the object's CDL.
		ticLabelStyleCombo.setStyle(new NFBaseClass[] { ticLabel }, StylesUtil.getStyleSheetFile(ticLabel.getCDL()));
		// Loading an axis that has no label or format adds them to the axis, so simply viewing an
		// axis changes its model.
		NFFormat ticFormat = ensureTicFormat(this.axis);
		numberFormatStyleCombo.setStyle(new NFBaseClass[] { ticFormat }, StylesUtil.getStyleSheetFile(ticFormat.getCDL()));
	}
	ticLabelStyleCombo.setEnabled(this.axis != null);
	numberFormatStyleCombo.setEnabled(this.axis != null);

	addListeners();
}

public void handleEvent(Event event)
{
	try
	{
		boolean modified = false;
		if (event.widget == ticLabelStyleCombo)
		{
			// No check for a null axis is needed here, because the combos are disabled while no
			// axis is set.
			NFLabel ticLabel = ensureTicLabel(this.axis);
			// The label's style data are reset through Util.setStyleData before the label is
			// stored back on the axis.
			Util.setStyleData(ticLabel, "", true, getStylePath());
			this.axis.setTicLabel(ticLabel);
			modified = true;
		}
		else if (event.widget == numberFormatStyleCombo)
		{
			// The format case only reattaches the format to the axis; this handler does not read
			// the combo's selection.
			this.axis.setTicFormat(ensureTicFormat(this.axis));
			modified = true;
		}
		if (modified)
		{
			// Listeners on the group receive one Modify event whose widget is the group, whichever
			// combo changed.
			Event e = new Event();
			e.widget = group;
			group.notifyListeners(SWT.Modify, e);
		}
	}
	catch (Exception e)
	{
		// Exceptions are printed and swallowed, so a failed change sends no Modify event.
		e.printStackTrace();
	}
}
}
