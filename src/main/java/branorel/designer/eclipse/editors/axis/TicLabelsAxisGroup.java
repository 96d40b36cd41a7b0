/*
 * Edits the tic-label settings of one NFAxis through an SWT group: a visibility check box, style
 * combos for the label text and the number format, a layout-mode combo with skip and stagger
 * spinners, and a tic-length spinner with a use-default box. setAxis loads the axis into the
 * widgets with listeners detached and then reattaches them. From then on handleEvent writes each
 * widget change straight into the axis and fires SWT.Modify on the group. initWidgets must run
 * before either method, because both use the widgets it creates, and visibility changes are also
 * broadcast through AxisProperty as "axisvisibility" so other groups can follow them.
 */
package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.AxisProperty;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFFormat;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.rectangular.NFAxis;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class TicLabelsAxisGroup extends ChartGroup implements Listener
{
	private Button showTicLabelsButton;
	private StyleCombo ticLabelStyleCombo;
	private StyleCombo numberFormatStyleCombo;
	private Combo layoutCombo;
	private Spinner skipSpinner;
	private Spinner staggerSpinner;
	private Spinner ticLengthSpinner;
	private Button defaultTicLengthButton;

	private NFAxis axis;
	/**
	 * Display names for the layout combo; their order must match the LAYOUT_* indices below,
	 * because the combo's selection index is what setAxis and handleEvent translate to and from
	 * NFAxis layout modes.
	 */
	private String[] layoutNames = new String[]
	{
		DesignerResources.getString("AxisDetails.normal"),
		DesignerResources.getString("AxisDetails.auto"),
		DesignerResources.getString("AxisDetails.autoStagger"),
		DesignerResources.getString("AxisDetails.autoSkip"),
		DesignerResources.getString("AxisDetails.staggerWithLevels"),
		DesignerResources.getString("AxisDetails.skipWithCount"),
		DesignerResources.getString("AxisDetails.skipStagger")
	}; 

	/**
	 * These are combo indices, not NFAxis constants; for example index 4 maps to NFAxis.STAGGER in
	 * both directions.
	 */
	private static final int LAYOUT_NORMAL = 0;
	private static final int LAYOUT_AUTO = 1;
	private static final int LAYOUT_AUTO_STAGGER = 2;
	private static final int LAYOUT_AUTO_SKIP = 3;
	private static final int LAYOUT_STAGGER_WITH_LEVELS = 4;
	private static final int LAYOUT_SKIP_WITH_COUNT = 5;
	private static final int LAYOUT_SKIP_STAGGER = 6;


public TicLabelsAxisGroup(Composite parent, ChartEditorState state) 
{
	super(parent, state);
}

/**
 * Each row of the two-column grid is a right-aligned label followed by its control, so creation
 * order decides row order; listeners are attached only once every widget exists.
 */
public void initWidgets()
{
	super.initWidgets(DesignerResources.getString("AxisDetails.ticLabelsGroupText"));

	GridLayout layout = new GridLayout();
	layout.numColumns = 2; 
	group.setLayout(layout);

	Label tmpLabel;

	tmpLabel = new Label(group, SWT.RIGHT);
	tmpLabel.setText(DesignerResources.getString("AxisDetails.showTicsLabel"));

	showTicLabelsButton = new Button(group, SWT.CHECK);

	tmpLabel = new Label(group, SWT.RIGHT);
	tmpLabel.setText(DesignerResources.getString("AxisDetails.ticLabelStyleLabel"));

	ticLabelStyleCombo =
		new StyleCombo(
			group,
			SWT.DROP_DOWN | SWT.READ_ONLY,
			StyleCombo.AXISTEXTBOX,
			getProjectName(),
			getStylePath(),
			null,
			getCurrentFile());
	ticLabelStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	tmpLabel = new Label(group, SWT.RIGHT);
	tmpLabel.setText(DesignerResources.getString("AxisDetails.numberFormatStyleLabel"));

	numberFormatStyleCombo =
		new StyleCombo(
			group,
			SWT.DROP_DOWN | SWT.READ_ONLY,
			StyleCombo.DATAFORMAT,
			getProjectName(),
			getStylePath(),
			null,
			getCurrentFile());
	numberFormatStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	tmpLabel = new Label(group, SWT.RIGHT);
	tmpLabel.setText(DesignerResources.getString("AxisDetails.layoutLabel"));

	layoutCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
	layoutCombo.setItems(layoutNames);

	Label skipLabel = new Label(group, SWT.RIGHT);
	skipLabel.setText(DesignerResources.getString("AxisDetails.skipLabel"));
	skipSpinner = new Spinner(group, SWT.BORDER, 18);
	skipSpinner.setAllowNegative(false);
	// Range and step come from resource strings; new Integer and Integer.parseInt throw
	// NumberFormatException if one of them is not a whole number, which aborts widget creation.
	Integer skipMin = new Integer(DesignerResources.getString("AxisDetails.skipMin"));
	Integer skipMax = new Integer(DesignerResources.getString("AxisDetails.skipMax"));
	skipSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("AxisDetails.skipIncrement")));
	skipSpinner.setMinimum(skipMin);
	skipSpinner.setMaximum(skipMax);
	skipSpinner.setLabel(skipLabel);
	skipSpinner.setTextDelay(1000);

	Label staggerLabel = new Label(group, SWT.RIGHT);
	staggerLabel.setText(DesignerResources.getString("AxisDetails.staggerLabel"));
	staggerSpinner = new Spinner(group, SWT.BORDER, 18);
	staggerSpinner.setAllowNegative(false);
	Integer staggerMin = new Integer(DesignerResources.getString("AxisDetails.staggerMin"));
	Integer staggerMax = new Integer(DesignerResources.getString("AxisDetails.staggerMax"));
	staggerSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("AxisDetails.staggerIncrement")));
	staggerSpinner.setMinimum(staggerMin);
	staggerSpinner.setMaximum(staggerMax);
	staggerSpinner.setLabel(staggerLabel);
	staggerSpinner.setTextDelay(1000);

	Label ticLengthLabel = new Label(group, SWT.RIGHT);
	ticLengthLabel.setText(DesignerResources.getString("AxisDetails.ticLengthLabel"));
	Composite ticLengthComp = new Composite(group, SWT.NONE);
	layout = new GridLayout();
	layout.numColumns = 2;
	layout.marginWidth = 0;
	layout.marginHeight = 0; 
	ticLengthComp.setLayout(layout);
	ticLengthSpinner = new Spinner(ticLengthComp, SWT.BORDER, 18);
	ticLengthSpinner.setAllowNegative(false);
	// The tic-length step is parsed as a double, while its bounds are parsed as integers.
	Double length = new Double(DesignerResources.getString("AxisDetails.ticLengthIncrement"));
	ticLengthSpinner.setIncrement(length.doubleValue());
	ticLengthSpinner.setMinimum(new Integer(DesignerResources.getString("AxisDetails.ticLengthMin")));
	ticLengthSpinner.setMaximum(new Integer(DesignerResources.getString("AxisDetails.ticLengthMax")));
	ticLengthSpinner.setLabel(ticLengthLabel);
	ticLengthSpinner.setTextDelay(1000);
	defaultTicLengthButton = new Button(ticLengthComp, SWT.CHECK);
	defaultTicLengthButton.setText(DesignerResources.getString("AxisDetails.defaultTicLengthLabel"));

	addListeners();
}

/** 
 * Adds the listeners
 */
protected void addListeners()
{
	// Check boxes report SWT.Selection and the other widgets SWT.Modify; removeListeners must
	// mirror this list exactly so that setAxis can silence every widget.
	showTicLabelsButton.addListener(SWT.Selection, this);
	ticLabelStyleCombo.addListener(SWT.Modify, this);
	numberFormatStyleCombo.addListener(SWT.Modify, this);
	layoutCombo.addListener(SWT.Modify, this);
	skipSpinner.addListener(SWT.Modify, this);
	staggerSpinner.addListener(SWT.Modify, this);
	ticLengthSpinner.addListener(SWT.Modify, this);
	defaultTicLengthButton.addListener(SWT.Selection, this);
}

/**
 * Removes the listeners
 */
protected void removeListeners()
{
	showTicLabelsButton.removeListener(SWT.Selection, this);
	ticLabelStyleCombo.removeListener(SWT.Modify, this);
	numberFormatStyleCombo.removeListener(SWT.Modify, this);
	layoutCombo.removeListener(SWT.Modify, this);
	skipSpinner.removeListener(SWT.Modify, this);
	staggerSpinner.removeListener(SWT.Modify, this);
	ticLengthSpinner.removeListener(SWT.Modify, this);
	defaultTicLengthButton.removeListener(SWT.Selection, this);
}

public NFAxis getAxis()
{
	return axis;
}

/**
 * Returns the axis's tic label, creating it on first use: the new label starts hidden, the axis is
 * switched to AUTO layout and the default style class is applied. An axis without a label is
 * therefore shown with tic labels off and layout "auto"; later calls return the existing label
 * without touching the axis.
 */
private NFModalLabel ensureTicLabel(NFAxis axis)
{
	NFModalLabel ticLabel = axis.getTicLabel();
	if (ticLabel == null)
	{
		ticLabel = new NFModalLabel();
		ticLabel.setState(false);
		axis.setTicLabel(ticLabel);

		// auto layout mode
		axis.setTicLayoutMode(NFAxis.AUTO);

		Util.setStyleClass(
			ticLabel,
			DesignerResources.getString("StylesUtil.defaultValue"),
			true,
			getStylePath());
	}

	return ticLabel;
}

/**
 * Same lazy creation for the tic number format, with no defaults beyond a new NFFormat.
 */
private NFFormat ensureTicFormat(NFAxis axis)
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
 * Listeners are removed first so that the values set here do not reach handleEvent, get written
 * back into the axis or fire Modify events. This must run on the UI thread, because
 * Display.getCurrent() is used below.
 */
public void setAxis(NFAxis axis)
{
	removeListeners();

	this.axis = axis;

	if (this.axis == null)
	{
		showTicLabelsButton.setSelection(false);
	}
	else
	{
		NFModalLabel ticLabel = ensureTicLabel(this.axis);
		showTicLabelsButton.setSelection(ticLabel.getState());

		//set the layout combo
		int tmpMode = this.axis.getTicLayoutMode();
		// A mode outside the seven listed leaves the combo selection unchanged. The spinner
		// enabling chosen here is recomputed afterwards by setEnabling from the selected index.
		switch (tmpMode)
		{
			case NFAxis.NORMAL : // normal
				layoutCombo.select(LAYOUT_NORMAL);
				skipSpinner.setEnabled(false);
				staggerSpinner.setEnabled(false);
				break;

			case NFAxis.AUTO : // auto
				layoutCombo.select(LAYOUT_AUTO);
				skipSpinner.setEnabled(true);
				staggerSpinner.setEnabled(true);
				break;

			case NFAxis.AUTOSTAGGER : // auto stagger
				layoutCombo.select(LAYOUT_AUTO_STAGGER);
				skipSpinner.setEnabled(false);
				staggerSpinner.setEnabled(true);
				break;

			case NFAxis.AUTOSKIP : // auto skip
				layoutCombo.select(LAYOUT_AUTO_SKIP);
				skipSpinner.setEnabled(true);
				staggerSpinner.setEnabled(false);
				break;

			case NFAxis.STAGGER : // stagger with levels
				layoutCombo.select(LAYOUT_STAGGER_WITH_LEVELS);
				skipSpinner.setEnabled(false);
				staggerSpinner.setEnabled(true);
				break;

			case NFAxis.SKIP : // skip with count
				layoutCombo.select(LAYOUT_SKIP_WITH_COUNT);
				skipSpinner.setEnabled(true);
				staggerSpinner.setEnabled(false);
				break;

			case NFAxis.SKIPSTAGGER : // skip and stagger
				layoutCombo.select(LAYOUT_SKIP_STAGGER);
				skipSpinner.setEnabled(true);
				staggerSpinner.setEnabled(true);
				break;
		}
		if (this.axis.getSkipCount() != skipSpinner.getValue().intValue())
			skipSpinner.setValue(this.axis.getSkipCount(), false);
		if (this.axis.getStaggerLevels() != staggerSpinner.getValue().intValue())
			staggerSpinner.setValue(this.axis.getStaggerLevels(), false);
		// A negative length shows 10 in the spinner, and exactly -1 also checks the default box:
		// length -1 shows 10 with the box checked and the spinner disabled, while length 12 shows
		// 12 with the box clear.
		int ticLength = this.axis.getTicLength();
		if (ticLength >= 0)
		 	ticLengthSpinner.setValue(ticLength, false);
		else
		 	ticLengthSpinner.setValue(10, false);
		defaultTicLengthButton.setSelection(ticLength == -1);
		// This returns the label already made above; each style combo gets its object together
		// with the style sheet file looked up from that object's CDL.
		ticLabel = ensureTicLabel(this.axis);
		ticLabelStyleCombo.setStyle(
			new NFBaseClass[] { ticLabel },
			StylesUtil.getStyleSheetFile(ticLabel.getCDL()));

		NFFormat ticFormat = ensureTicFormat(this.axis);
		numberFormatStyleCombo.setStyle(
			new NFBaseClass[] { ticFormat },
			StylesUtil.getStyleSheetFile(ticFormat.getCDL()));
	}

	// The broadcast runs on a later turn of the UI event loop and reports the current visibility,
	// with its opposite as the old value; listeners such as TicsAxisGroup compare the source with
	// their own axis.
	Display.getCurrent().asyncExec(new Runnable()
	{
		public void run()
		{
			boolean newState = showTicLabelsButton.getSelection();
			AxisProperty.fireAxisPropertyChangeListener(TicLabelsAxisGroup.this.axis, "axisvisibility", new Boolean(!newState), new Boolean(newState));
		}		
	});
	
	setEnabling(showTicLabelsButton.getSelection());

	addListeners();
}

/**
 * Dispatches on the widget that fired and updates the axis. Any exception is printed and
 * swallowed, which also skips the group's Modify notification at the end.
 */
public void handleEvent(Event event)
{
	try
	{
		boolean modified = false;

		if (event.widget == showTicLabelsButton)
		{
			NFModalLabel ticLabel = ensureTicLabel(this.axis);
			Boolean oldValue = new Boolean(ticLabel.getState());
			ticLabel.setState(showTicLabelsButton.getSelection());
			Boolean newValue = new Boolean(ticLabel.getState());
			modified = true;

			this.axis.setTicLabel(ticLabel);
			
			if (showTicLabelsButton.getSelection())
				setEnabling(true);
			else
				setEnabling(false);

			AxisProperty.fireAxisPropertyChangeListener(this.axis, "axisvisibility", oldValue, newValue);
		}
		else if (event.widget == layoutCombo)
		{
			// Index -1 (nothing selected) matches no case and leaves the mode unchanged, yet
			// modified is still set.
			int value = layoutCombo.getSelectionIndex();
			//Map names to constants
			modified = true;
			switch (value)
			{
				case LAYOUT_NORMAL :
					axis.setTicLayoutMode(NFAxis.NORMAL);
					break;
				case LAYOUT_AUTO :
					axis.setTicLayoutMode(NFAxis.AUTO);
					break;
				case LAYOUT_AUTO_STAGGER :
					axis.setTicLayoutMode(NFAxis.AUTOSTAGGER);
					break;
				case LAYOUT_AUTO_SKIP :
					axis.setTicLayoutMode(NFAxis.AUTOSKIP);
					break;
				case LAYOUT_STAGGER_WITH_LEVELS :
					axis.setTicLayoutMode(NFAxis.STAGGER);
					break;
				case LAYOUT_SKIP_WITH_COUNT :
					axis.setTicLayoutMode(NFAxis.SKIP);
					break;
				case LAYOUT_SKIP_STAGGER :
					axis.setTicLayoutMode(NFAxis.SKIPSTAGGER);
					break;
			}
			// Passing true is consistent because the combo is enabled only while tic labels are
			// shown; this re-evaluates which spinners the new layout allows.
			setEnabling(true);
		}
		else if (event.widget == skipSpinner)
		{
			this.axis.setSkipCount(skipSpinner.getValue().intValue());
			modified = true;
		}
		else if (event.widget == staggerSpinner)
		{
			this.axis.setStaggerLevels(staggerSpinner.getValue().intValue());
			modified = true;
		}
		else if (event.widget == ticLabelStyleCombo)
		{
			NFModalLabel ticLabel = ensureTicLabel(this.axis);
			Util.setStyleData(ticLabel, "ON", true, getStylePath());

			this.axis.setTicLabel(ticLabel);
			modified = true;
		}
		else if (event.widget == numberFormatStyleCombo)
		{
			NFFormat ticFormat = ensureTicFormat(this.axis);

			this.axis.setTicFormat(ticFormat);
			modified = true;
		}
		else if (event.widget == ticLengthSpinner)
		{
			this.axis.setTicLength(ticLengthSpinner.getValue().intValue());
			modified = true;
		}
		else if (event.widget == defaultTicLengthButton)
		{
			// Checking the box stores -1 and disables the spinner; unchecking stores the spinner's
			// current value, e.g. 12, so the previous length comes back.
			boolean useDefault = defaultTicLengthButton.getSelection();
			ticLengthSpinner.setEnabled(!useDefault);
			int length = useDefault ? -1 : ticLengthSpinner.getValue().intValue() ;
			this.axis.setTicLength(length);
			modified = true;
		}
		if (modified)
		{
			// group is inherited from ChartGroup; listeners on it learn only that something
			// changed, not which property.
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
 * Enables or disables every control except the visibility box. In an enabled group the stagger
 * spinner is on only for layout indices 4 and 6 and the skip spinner only for 5 and 6, so the auto
 * modes 1 to 3 leave both off; the length spinner is on only while the default box is clear.
 */
public void setEnabling(boolean state)
{
	numberFormatStyleCombo.setEnabled(state);
	layoutCombo.setEnabled(state);
	int value = layoutCombo.getSelectionIndex();
	staggerSpinner.setEnabled(state && ((value == LAYOUT_STAGGER_WITH_LEVELS) || (value == LAYOUT_SKIP_STAGGER)));
	skipSpinner.setEnabled(state && ((value == LAYOUT_SKIP_WITH_COUNT) || (value == LAYOUT_SKIP_STAGGER)));
	ticLabelStyleCombo.setEnabled(state);
	defaultTicLengthButton.setEnabled(state);
	ticLengthSpinner.setEnabled(state ? !defaultTicLengthButton.getSelection() : state);
}
}
