/*
 * A chart-settings group shows a checkbox plus one row per item, each row a label, a spinner and a
 * pixel/percent combo, and each row edits one double in the graph through subclass hooks. A graph
 * value of 2 or more is read as pixels, and one below 2 as a fraction shown as a percentage.
 * Widget edits are written into the graph at once and then passed to a DelayedModifyListener,
 * whose delayed event reaches handleEvent and writes the graph. A nesting counter suppresses the
 * widget events this code fires while it updates the widgets itself. Unchecking the box stores the
 * flag in the editor state and clears the graph data.
 */
package branorel.designer.eclipse.editors;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.CButton;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public abstract class AbstractSpacingGroup extends ChartGroup implements Listener
{

	/**
	 * Events are ignored while this is above zero; every increment is paired with a decrement in a
	 * finally block so the count can't drift.
	 */
	private int ignoreDepth = 0;
	private static final String percentageKey = "PlotAreaDetails.type.percentage";               //$NON-NLS-1$
	private static final String pixelKey = "PlotAreaDetails.type.pixel";               //$NON-NLS-1$

	/**
	 * The runtime subclass name is part of the key, so each subclass stores its own checkbox
	 * state.
	 */
	private final String enabledKey = this.getClass().getName() + ".enabled"; //$NON-NLS-1$


	private final DelayedModifyListener modifyListener = new DelayedModifyListener(2000);

	/**
	 * These indices match the order of typeLabels and of the combo items.
	 */
	public static final int PIXEL = 0;
	public static final int PERCENTAGE = 1;

	private static final String[] typeLabels = new String[] {
		DesignerResources.getString(pixelKey),
		DesignerResources.getString(percentageKey)
	};

	/**
	 * Replaced in initWidgets by an array sized to getItems, which all later loops rely on.
	 */
	private ItemController []itemControllers = new ItemController[4];

	protected ChartEditorState ces;

	private CButton checkBox;

	public AbstractSpacingGroup(Composite parent, ChartEditorState ces)
	{
		super(parent, ces);
		this.ces = ces;
	}

	public void initWidgets()
	{

		super.group = new Group(super.parentGroup, SWT.NONE);
		super.group.setText(getTitle());
		super.group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		super.group.setLayout(gridLayout);
		checkBox = new CButton(super.group,SWT.CHECK);
		checkBox.setText(getCheckBoxTitle());

		GridData gd =  new GridData();
		gd.horizontalSpan = 3;
		checkBox.setLayoutData(gd);

		String []items = getItems();
		itemControllers = new ItemController[items.length];

		for (int i = 0; i < items.length; i++)
		{
			itemControllers[i] = new ItemController(items[i], super.group, SWT.NONE);
		}

		checkBox.addSelectionListener( new CheckBoxListener() );
		modifyListener.addListener(this);
	}

	private class CheckBoxListener implements SelectionListener
	{
		public void widgetDefaultSelected(SelectionEvent e)
		{
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent event)
		{
			// Drops selections fired while this code is setting the checkbox itself.
			if (ignoreEvents())
				return;

			setIgnoreEvents(true);

			try
			{
				handleUIEnabled(checkBox.getSelection());
			}
			finally
			{
				setIgnoreEvents(false);
			}
		}
	}

	protected synchronized void setIgnoreEvents(boolean value)
	{
		if (value == true)
			ignoreDepth++;
		else
			ignoreDepth--;
		// Mirrors the depth into the superclass so its own guard agrees.
		super.setIgnoreEvents(isIgnoringEvents());
	}


	private boolean isIgnoringEvents()
	{
		return ignoreDepth > 0;
	}

	protected synchronized boolean ignoreEvents()
	{
		return isIgnoringEvents();
	}


	protected void updateFromEditorState()
	{
		boolean dataIsNull = isDataNull(super.getGraph());
		// The box is checked only when the graph holds data and the stored flag is not "false"; a
		// missing flag counts as enabled.
		boolean uiEnabled = !dataIsNull && readEnabledState();

		setIgnoreEvents(true);

		try
		{
			checkBox.setSelection(uiEnabled);

			boolean graphNeedsUpdate = false;

			for (int i = 0; i < itemControllers.length; i++)
			{

				itemControllers[i].setWidgetsEnabled(uiEnabled);

				double d = getValue(i, super.getGraph());
				itemControllers[i].configure(toItemType(d), toSpinnerValue(d));

				// Rows whose clamped value differs from the graph push it back. Example: 1.5 reads
				// as percent 150, which is above 99, so a subclass default such as 10 replaces it
				// and 0.10 is written.
				if (!itemControllers[i].matchesGraph() && !dataIsNull)
				{
					graphNeedsUpdate = true;
					itemControllers[i].applyToGraph();
				}
			}

			if (graphNeedsUpdate)
				saveGraph();
		}
		finally
		{
			setIgnoreEvents(false);
		}

	}


	private void storeEnabledState(boolean value)
	{
	    ces.getCDXVariables().setProperty(enabledKey, "" + value); //$NON-NLS-1$
	}


	private boolean readEnabledState()
	{
		// Only the exact text "false" disables; null or any other value enables.
		return !("false".equals(ces.getCDXVariables().getProperty(enabledKey)));
	}

	protected void handleUIEnabled(boolean uiEnabled)
	{

		storeEnabledState(uiEnabled);

		boolean graphNeedsUpdate = false;

		for (int i = 0; i < itemControllers.length; i++)
		{
			itemControllers[i].setWidgetsEnabled(uiEnabled);
			// A negative value makes configure reset every row to its pixel default.
			itemControllers[i].configure(PIXEL, -1);

			if (!itemControllers[i].matchesGraph())
			{
				graphNeedsUpdate = true;
				itemControllers[i].applyToGraph();
			}
		}

		// Unchecking clears the data through setNullData, which makes the next isDataNull true.
		if (!uiEnabled && !isDataNull(super.getGraph()))
		{
			graphNeedsUpdate = true;
			setNullData(super.getGraph());
		}


		if (graphNeedsUpdate)
			saveGraph();
	}

	protected abstract double getValue(int i, NFGraph graph);

	protected abstract boolean isDataNull(NFGraph graph);

	protected abstract double getPercentDefaultValue(int index);

	protected abstract double getPixelDefaultValue(int index);

	protected abstract void setNullData(NFGraph graph);

	protected abstract void setValueInto(NFGraph graph, int index, double value);

	public void setValues( NFGraph graph )
	{
		super.setValues( graph );
		updateFromEditorState();
	}

	private void setItemValue(ItemController ic, double value)
	{
		setValueInto(super.getGraph(), indexOfController(ic), value);
	}

	int indexOfController(ItemController ic)
	{
		for (int i = 0; i < itemControllers.length; i++)
		{
			if (ic == itemControllers[i])
				return i;
		}
		return -1;
	}

	protected void saveGraph()
	{
		// Without editor state nothing is queued; otherwise a synthetic Modify event goes to the
		// delayed listener.
		if (ces == null)
		{
			return;
		}

		Event e = new Event();
		e.display = Display.getCurrent();
		e.type = SWT.Modify;
		modifyListener.handleEvent(e);
	}

	int toItemType(double value)
	{
		// For example, 20.0 becomes PIXEL and 0.1 becomes PERCENTAGE.
		return (value >= 2.0) ? PIXEL : PERCENTAGE;
	}

	int toSpinnerValue(double value)
	{
		if (toItemType(value) == PIXEL)
			return (int)value;
		// Truncation can lose one: 0.29 * 100 is 28.999999999999996, so percent is 28, but 29 /
		// 100.0 equals 0.29, so 29 is returned.
		int percent = (int)(value * 100);
		// A fraction written from a whole percentage reads back as that same percentage.
		return (convertFromSpinner(PERCENTAGE, percent + 1) == value) ? percent + 1 : percent;
	}

	protected double convertFromSpinner(int type, int value)
	{
		// Percent values become fractions, so 25 gives 0.25; pixel values pass through.
		return (type == PIXEL) ? value : (value/100.0);
	}


	public class ItemController implements Listener
	{
		private static final int spinnerDigits = 28;

		private final Spinner spinner;
		private final Combo typeCombo;

		/**
		 * The pixel minimum of 2 matches the toItemType threshold, so a pixel value written back
		 * still reads as pixels.
		 */
		private final static int maxPixel = Integer.MAX_VALUE;
		private final static int minPixel = 2;
		private final static int maxPercent = 99;
		private final static int minPercent = 1;

		private List widgets = new LinkedList();

		public ItemController( String labelText, Composite parent, int style )
		{
			Label label = new Label(parent, SWT.NONE);
			label.setText(labelText);
			label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			widgets.add(label);

			spinner =   new Spinner(parent, SWT.BORDER, spinnerDigits);
			spinner.setLabel(label);
			widgets.add(spinner);

			typeCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
			widgets.add(typeCombo);
			setDefaults();
		}

		/**
		 * Listeners are attached last, so this initial setup fires no events.
		 */
		private void setDefaults()
		{
			typeCombo.setItems(typeLabels);
			spinner.setAllowNegative(false);
			spinner.setMinimum(1);
			spinner.setIncrement(1.0);
			spinner.setMaximum(Integer.MAX_VALUE);
			typeCombo.select(PERCENTAGE);
			spinner.setValue(1);
			addListeners();
		}




		/**
		 * Returns whether the spinner value changed. A negative value switches to the pixel
		 * default, a percentage above 99 is replaced by the percent default, and any other value
		 * is clamped to the type's range, so pixel 1 becomes 2.
		 */
		boolean configure(int type, double value)
		{
			int t = type;
			double val = value;
			if (value < 0.0)
			{
				val = getPixelDefaultValue(indexOfController(this));
				t = PIXEL;
			}
			int max = (t == PIXEL) ? maxPixel : maxPercent;
			int min = (t == PIXEL) ? minPixel : minPercent;

			boolean minMaxMismatch = false;

			if (spinner.getMinimum().intValue() != min)
			{
				spinner.setMinimum(min);
				minMaxMismatch = true;
			}
			if (spinner.getMaximum().intValue() != max)
			{
				spinner.setMaximum(max);
				minMaxMismatch = true;
			}

			double val2;

			if ((t == PERCENTAGE) && (val > maxPercent))
			{
				val2 = getPercentDefaultValue(indexOfController(this));
			}
			else
			{
				val2 = Math.min(max, Math.max(val, min));
			}

			if (typeCombo.getSelectionIndex() != t)
				typeCombo.select(t);

			boolean valueChanged = (val2 != spinner.getValue().intValue());

			// Changing the range may alter the spinner's value, so the value is set again even
			// when it looks equal.
			if (minMaxMismatch || valueChanged)
				spinner.setValue((int)val2);

			return valueChanged;
		}

		boolean matchesGraph()
		{
			double graphValue = getValue(indexOfController(this), AbstractSpacingGroup.this.getGraph());
			// The graph value goes through toSpinnerValue, so 0.25 matches a spinner showing 25.
			return (spinner.getValue().intValue() == toSpinnerValue(graphValue));
		}

		void setWidgetsEnabled(boolean enabled)
		{
			Iterator it = widgets.iterator();
			while (it.hasNext())
			{
				Object o = it.next();
				// A Label is not a Composite, so it needs its own branch.
				if (o instanceof Composite)
					((Composite)o).setEnabled(enabled);
				else if (o instanceof Label)
					((Label)o).setEnabled(enabled);
			}
		}

		private void addListeners()
		{
			spinner.addListener(SWT.Modify, this);
			typeCombo.addListener(SWT.Modify, this);
		}



		public void handleEvent(Event event)
		{
			// Skips the Modify events that configure itself triggers below.
			if ( ignoreEvents() )
			{
				return;
			}
			setIgnoreEvents(true);
			try
			{


					// The range and clamping are reapplied for the selected type before writing,
					// so switching the combo to percent while the spinner shows 150 resets it to
					// the percent default.
					configure(getTypeIndex(), spinner.getValue().intValue());
					applyToGraph();
					saveGraph();

			}
			catch (Exception e)
			{
				// Errors are printed; the finally block still releases the guard.
				e.printStackTrace();
			}
			finally
			{
				setIgnoreEvents(false);
			}

		}

		int getTypeIndex()
		{
			// The type is read back by comparing the combo text to the pixel label; any other text
			// counts as percent.
			return (typeLabels[PIXEL].equals(typeCombo.getText())) ? PIXEL : PERCENTAGE;
		}

		void applyToGraph()
		{
			AbstractSpacingGroup.this.setItemValue(this,
					convertFromSpinner(getTypeIndex(), spinner.getValue().intValue()));
		}
	}

	protected abstract String[] getItems();

	protected abstract String getCheckBoxTitle();

	protected abstract String getTitle();

	public void handleEvent(Event event)
	{
		// detail sent by the delayed modify listener once its delay has passed
		if (event.detail == DelayedModifyListener.DELAYED_DETAIL)
		{
			writeGraph();
		}
	}

}
