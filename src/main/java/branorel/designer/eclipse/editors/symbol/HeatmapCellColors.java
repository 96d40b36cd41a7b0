/*
 * Builds and drives the cell-color page of a heatmap chart editor, where the user picks how grid
 * cells are colored: from a cell color table, from a two-color spectrum with optional min, max and
 * step count, or from a list of conditional color expressions. setValues copies the chart's
 * settings into the widgets with listeners detached, and handleEvent writes each user change back
 * to the chart and then calls writeGraph. A combo chooses which of three stacked groups is shown.
 * The expressions live in a nested group whose tab folder holds one editor tab per expression.
 * Those tabs report edits upward through Modify events, and a tab's position matches its
 * expression's position in the chart's vector.
 */
package branorel.designer.eclipse.editors.symbol;

import java.util.Vector;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.heatmap.NFHeatmapchart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFColorExpression;
import branorel.pro.common.NFColorSpectrum;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Editor group for the heatmap's grid block color type; it registers itself as the listener for
 * every widget it creates, so handleEvent tells sources apart by event.widget.
 */
public class HeatmapCellColors extends ChartGroup implements Listener, CTabFolder2Listener {
	/**
	 * Index 0 is the cell color table, 1 the color spectrum and 2 the expressions; setValues,
	 * handleEvent and updateVisibility all rely on this order, which comes from the add calls in
	 * initWidgets.
	 */
	protected Combo determinedBy;

	/**
	 * cellColor, colorSpectrum and expressionDetails share one FormLayout composite and take the
	 * same space, so updateVisibility shows at most one of them.
	 */
	protected Group cellColor;
	protected Group colorSpectrum;

	// used for "Determined by Cell Color Table"
	protected StyleCombo colorTable;

	// used for "Determined by Color Spectrum"
	protected ColorField color1;
	protected ColorField color2;
	/**
	 * When the matching Default box is checked, the spectrum stores a sentinel instead of the
	 * spinner value (Double.MIN_VALUE for min, Double.MAX_VALUE for max) and the spinner is
	 * disabled.
	 */
	protected Spinner min;
	protected Spinner max;
	/**
	 * In the spectrum, -1 means the default step count, which shows as an empty, disabled field;
	 * setValues gives this spinner a minimum of 2.
	 */
	protected Spinner numSteps;
	/**
	 * These check boxes switch between the sentinels and the spinner values; they report through
	 * Selection events, not Modify.
	 */
	protected Button minDefault;
	protected Button maxDefault;
	protected Button numStepsDefault;

	// used for expressions
	private ExpressionDetails expressionDetails;

	/**
	 * Builds only the base group; the widgets come from initWidgets, which must run before
	 * setValues because setValues uses every field that initWidgets creates.
	 */
	public HeatmapCellColors(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	/**
	 * Creates the combo, the three stacked groups and the nested ExpressionDetails, and attaches
	 * listeners only at the end so no event can reach handleEvent before all fields exist.
	 */
	public void initWidgets() {
		super.initWidgets(0);
		compositeGroup.setLayout(new GridLayout(1, false));
		parentGroup.setLayout(new FillLayout());

		final Composite determinedGroup = new Composite(compositeGroup,
				SWT.NONE);
		determinedGroup.setLayout(new GridLayout(2, false));

		new Label(determinedGroup, SWT.NONE).setText(DesignerResources
				.getString("HeatmapCellColors.determininedBy"));

		determinedBy = new Combo(determinedGroup, SWT.READ_ONLY);
		determinedBy.add(DesignerResources
				.getString("HeatmapCellColors.cellColorTable"));
		determinedBy.add(DesignerResources
				.getString("HeatmapCellColors.colorSpectrum"));
		determinedBy.add(DesignerResources
				.getString("HeatmapCellColors.expressions"));
		// The children get no FormData, so the three groups are placed at the same spot and only
		// visibility decides which one is seen.
		FormLayout f = new FormLayout();
		final Composite layoutComposite = new Composite(compositeGroup, SWT.NONE);
		layoutComposite.setLayout(f);
		layoutComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		cellColor = new Group(layoutComposite, SWT.NONE);
		cellColor
				.setText(DesignerResources
						.getString("HeatmapCellColors.cellColorGroupLabel"));
		cellColor.setLayout(new GridLayout(2, false));
		new Label(cellColor, SWT.NONE)
				.setText(DesignerResources
						.getString("HeatmapCellColors.cellColorLabel"));
		colorTable = new StyleCombo(cellColor, SWT.DROP_DOWN | SWT.READ_ONLY,
				StyleCombo.COLORTABLE, getProjectName(), getStylePath(), null,
				getCurrentFile());

		colorSpectrum = new Group(layoutComposite, SWT.NONE);
		colorSpectrum.setText(DesignerResources
				.getString("HeatmapCellColors.colorSpectrum"));
		colorSpectrum.setLayout(new GridLayout(2, false));
		new Label(colorSpectrum, SWT.NONE).setText(DesignerResources
				.getString("HeatmapCellColors.color1"));
		color1 = new ColorField(colorSpectrum, SWT.NONE, Display
				.getCurrent());
		new Label(colorSpectrum, SWT.NONE).setText(DesignerResources
				.getString("HeatmapCellColors.color2"));
		color2 = new ColorField(colorSpectrum, SWT.NONE, Display
				.getCurrent());
		new Label(colorSpectrum, SWT.NONE).setText(DesignerResources
				.getString("HeatmapCellColors.min"));
		Composite minGroup = new Composite(colorSpectrum, SWT.NONE);
		GridLayout l = new GridLayout(2, false);
		l.marginHeight = 0;
		l.marginWidth = 0;
		minGroup.setLayout(l);
		min = new Spinner(minGroup, SWT.BORDER, 2 * Spinner.DEFAULT_FIELD_SIZE,
				false);
		minDefault = new Button(minGroup, SWT.CHECK);
		minDefault.setText(DesignerResources
				.getString("HeatmapCellColors.useDefault"));

		new Label(colorSpectrum, SWT.NONE).setText(DesignerResources
				.getString("HeatmapCellColors.max"));
		Composite maxGroup = new Composite(colorSpectrum, SWT.NONE);
		GridLayout l2 = new GridLayout(2, false);
		l2.marginHeight = 0;
		l2.marginWidth = 0;
		maxGroup.setLayout(l2);
		max = new Spinner(maxGroup, SWT.BORDER, 2 * Spinner.DEFAULT_FIELD_SIZE,
				false);
		maxDefault = new Button(maxGroup, SWT.CHECK);
		maxDefault.setText(DesignerResources
				.getString("HeatmapCellColors.useDefault"));

		new Label(colorSpectrum, SWT.NONE).setText(DesignerResources
				.getString("HeatmapCellColors.numSteps"));
		Composite numStepsGroup = new Composite(colorSpectrum, SWT.NONE);
		GridLayout l3 = new GridLayout(2, false);
		l3.marginHeight = 0;
		l3.marginWidth = 0;
		numStepsGroup.setLayout(l3);
		numSteps = new Spinner(numStepsGroup, SWT.BORDER,
				2 * Spinner.DEFAULT_FIELD_SIZE, true);
		numStepsDefault = new Button(numStepsGroup, SWT.CHECK);
		numStepsDefault.setText(DesignerResources
				.getString("HeatmapCellColors.useDefault"));
		// Created in the same composite as the two groups so it stacks with them.
		expressionDetails = new ExpressionDetails(layoutComposite, this.ces);

		
		addListeners();
	}

	/**
	 * Mirrors removeListeners; both must list the same widgets, or setValues would leave a widget
	 * either firing during its own update or deaf afterwards.
	 */
	protected void addListeners() {
		determinedBy.addListener(SWT.Modify, this);
		color1.addListener(SWT.Modify, this);
		color2.addListener(SWT.Modify, this);
		min.addListener(SWT.Modify, this);
		max.addListener(SWT.Modify, this);
		numSteps.addListener(SWT.Modify, this);
		minDefault.addListener(SWT.Selection, this);
		maxDefault.addListener(SWT.Selection, this);
		numStepsDefault.addListener(SWT.Selection, this);
		colorTable.addListener(SWT.Modify, this);
		// The nonzero text delay is set only while listeners are attached; removeListeners drops
		// it back to 0.
		min.setTextDelay(500);
		max.setTextDelay(500);
		numSteps.setTextDelay(500);
	}

	protected void removeListeners() {
		determinedBy.removeListener(SWT.Modify, this);
		color1.removeListener(SWT.Modify, this);
		color2.removeListener(SWT.Modify, this);
		min.removeListener(SWT.Modify, this);
		max.removeListener(SWT.Modify, this);
		numSteps.removeListener(SWT.Modify, this);
		minDefault.removeListener(SWT.Selection, this);
		maxDefault.removeListener(SWT.Selection, this);
		numStepsDefault.removeListener(SWT.Selection, this);
		colorTable.removeListener(SWT.Modify, this);
		min.setTextDelay(0);
		max.setTextDelay(0);
		numSteps.setTextDelay(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see branorel.designer.eclipse.editors.ChartGroup#setValues(branorel.pro.common.NFGraph)
	 */
	public void setValues(NFGraph graph) {
		super.setValues(graph);
		// Detaches listeners so the select and setValue calls below do not come back through
		// handleEvent and write the chart while it is being read.
		removeListeners();

		NFHeatmapchart heatmap = (NFHeatmapchart) getGraph();

		// Set Determined By Combo
		int type = heatmap.getGridBlockColorType();
		// Maps the chart's color type to the combo index; any other value is replaced by SPECTRUM
		// in both the combo and the chart, so the two agree.
		if (type == NFHeatmapchart.COLOR_TABLE)
			determinedBy.select(0);
		else if (type == NFHeatmapchart.SPECTRUM)
			determinedBy.select(1);
		else if (type == NFHeatmapchart.EXPRESSIONS)
			determinedBy.select(2);
		else {
			// If the Determined By Setting is not set to a legal value set it
			// to the color spectrum
			determinedBy.select(1);
			// No writeGraph call follows here, because only handleEvent writes and listeners are
			// off.
			heatmap.setGridBlockColorType(NFHeatmapchart.SPECTRUM);
		}

		// Called directly because the select calls above reach no handler while listeners are
		// detached.
		updateVisibility();

		// Set Cell Color Group Values
		colorTable.setStyle(new NFBaseClass[] { heatmap
				.getGridBlockColorTable() }, "data",
				getStylePath());

		// Set Color Spectrum Values
		NFColorSpectrum spectrum = heatmap.getColorSpectrum();
		color1.setAWTColor(spectrum.getColor1());
		color2.setAWTColor(spectrum.getColor2());
		// A sentinel leaves the spinner showing its previous text; the Default box set below then
		// disables it.
		if (spectrum.getMin() != Double.MIN_VALUE)
			min.setValue(spectrum.getMin());
		if (spectrum.getMax() != Double.MAX_VALUE)
			max.setValue(spectrum.getMax());
		// For example, a stored 20 shows 20 and a stored -1 shows an empty field.
		if (spectrum.getNumSteps() != -1)
			numSteps.setValue(spectrum.getNumSteps());
		else
			numSteps.setValue("");
		numSteps.setMinimum(2);
		// Each Default box is checked exactly when its stored value is the sentinel, and the
		// spinner beside it is enabled only when the box is clear.
		minDefault.setSelection(spectrum.getMin() == Double.MIN_VALUE);
		maxDefault.setSelection(spectrum.getMax() == Double.MAX_VALUE);
		numStepsDefault.setSelection(spectrum.getNumSteps() == -1);
		min.setEnabled(!minDefault.getSelection());
		max.setEnabled(!maxDefault.getSelection());
		numSteps.setEnabled(!numStepsDefault.getSelection());

		// Set Expression Values
		expressionDetails.setValues(graph);
		
		// Listeners come back only after every widget reflects the chart.
		addListeners();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// Each branch copies one widget into the chart, and an unmatched widget returns before
		// writeGraph; the colorTable branch still reaches writeGraph without changing the chart.
		NFHeatmapchart g = (NFHeatmapchart) getGraph();
		if (event.widget == determinedBy) {
			// An index of -1 (no selection) matches none of these, so the type stays as it was,
			// yet visibility and writeGraph still run.
			if (determinedBy.getSelectionIndex() == 0)
				g.setGridBlockColorType(NFHeatmapchart.COLOR_TABLE);
			else if (determinedBy.getSelectionIndex() == 1)
				g.setGridBlockColorType(NFHeatmapchart.SPECTRUM);
			else if (determinedBy.getSelectionIndex() == 2)
				g.setGridBlockColorType(NFHeatmapchart.EXPRESSIONS);
			updateVisibility();
		} else if (event.widget == colorTable) {
			// do nothing
		} else if (event.widget == color1) {
			g.getColorSpectrum().setColor1(color1.getAWTColor());
		} else if (event.widget == color2) {
			g.getColorSpectrum().setColor2(color2.getAWTColor());
		} else if (event.widget == min) {
			g.getColorSpectrum().setMin(min.getValue().doubleValue());
		} else if (event.widget == max) {
			g.getColorSpectrum().setMax(max.getValue().doubleValue());
		} else if (event.widget == numSteps) {
			// intValue truncates the spinner value to a whole step count.
			g.getColorSpectrum().setNumSteps(numSteps.getValue().intValue());
		} else if (event.widget == minDefault) {
			// An empty field is given a starting value (-10 for min, 10 for max, 20 for steps) so
			// that getValue has a number to store once the box is cleared; for example, clearing
			// Default with a blank min field shows -10 and stores -10.0.
			min.setEnabled(!minDefault.getSelection());
			if (min.getText().equals(""))
				min.setValue(-10);
			// A checked box stores the sentinel in place of the spinner value.
			g.getColorSpectrum().setMin(
					minDefault.getSelection() ? Double.MIN_VALUE : min
							.getValue().doubleValue());
		} else if (event.widget == maxDefault) {
			max.setEnabled(!maxDefault.getSelection());
			if (max.getText().equals(""))
				max.setValue(10);
			g.getColorSpectrum().setMax(
					maxDefault.getSelection() ? Double.MAX_VALUE : max
							.getValue().doubleValue());
		} else if (event.widget == numStepsDefault) {
			numSteps.setEnabled(!numStepsDefault.getSelection());
			if (numSteps.getText().equals(""))
				numSteps.setValue(20);
			g.getColorSpectrum().setNumSteps(
					numStepsDefault.getSelection() ? -1 : numSteps.getValue()
							.intValue());
		} else
			return;
		writeGraph();
	}

	/*
	 * Shows only the group that matches the "determined by" selection
	 */
	void updateVisibility() {
		// With no selection (index -1) all three are hidden.
		cellColor.setVisible(determinedBy.getSelectionIndex() == 0);
		colorSpectrum.setVisible(determinedBy.getSelectionIndex() == 1);
		expressionDetails.setVisible(determinedBy.getSelectionIndex() == 2);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.custom.CTabFolder2Listener#close(org.eclipse.swt.custom.CTabFolderEvent)
	 */
	public void close(CTabFolderEvent event) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.custom.CTabFolder2Listener#maximize(org.eclipse.swt.custom.CTabFolderEvent)
	 */
	public void maximize(CTabFolderEvent event) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.custom.CTabFolder2Listener#minimize(org.eclipse.swt.custom.CTabFolderEvent)
	 */
	public void minimize(CTabFolderEvent event) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.custom.CTabFolder2Listener#restore(org.eclipse.swt.custom.CTabFolderEvent)
	 */
	public void restore(CTabFolderEvent event) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.custom.CTabFolder2Listener#showList(org.eclipse.swt.custom.CTabFolderEvent)
	 */
	public void showList(CTabFolderEvent event) {
	}

	/******************************************************************
	 * 
	 * Nested Classes
	 * 
	 * ****************************************************************
	 */

	class ExpressionDetailTab extends Composite implements Listener {
		/**
		 * The operator is the index of the combo item, from 0 for "=" to 6 for "Between";
		 * setValues and handleEvent pass this index to and from the expression unchanged.
		 */
		protected Combo operator;

		protected ColorField color;

		protected Spinner value1;

		protected Spinner value2;

		/**
		 * The expression being edited; handleEvent changes it in place, and getValue hands this
		 * same object to the parent.
		 */
		protected NFColorExpression expression;

		/*
		 * Constructor
		 */
		ExpressionDetailTab(Composite parent, int style) {
			// Builds a two-column grid of labels and fields, starts both values at 0 and attaches
			// listeners last, so the first setValue calls cannot reach handleEvent while
			// expression is still null.
			super(parent, style);
			this.setLayout(new GridLayout(2, false));
			this.setLayoutData(new GridData(GridData.FILL_BOTH));
			Label operatorLabel = new Label(this, SWT.NONE);
			operatorLabel.setText(DesignerResources
					.getString("ExpressionDetailTab.operatorLabel"));
			operator = new Combo(this, SWT.READ_ONLY);
			operator.setItems(new String[] { "=", "!=", ">", ">=", "<", "<=",
					"Between" });

			Label colorLabel = new Label(this, SWT.NONE);
			colorLabel.setText(DesignerResources
					.getString("ExpressionDetailTab.colorLabel"));
			color = new ColorField(this, SWT.NONE, Display.getCurrent());

			Label value1Label = new Label(this, SWT.NONE);
			value1Label.setText(DesignerResources
					.getString("ExpressionDetailTab.value1Label"));
			value1 = new Spinner(this, SWT.BORDER, 2 * Spinner.DEFAULT_FIELD_SIZE,
					false);
			value1.setTextDelay(500);
			value1.setValue(0);

			Label value2Label = new Label(this, SWT.NONE);
			value2Label.setText(DesignerResources
					.getString("ExpressionDetailTab.value2Label"));
			value2 = new Spinner(this, SWT.BORDER, 2 * Spinner.DEFAULT_FIELD_SIZE,
					false);
			value2.setTextDelay(500);
			value2.setValue(0);

			addWidgetListeners();

		}

		void addWidgetListeners() {
			operator.addListener(SWT.Modify, this);
			value1.addListener(SWT.Modify, this);
			value2.addListener(SWT.Modify, this);
			color.addListener(SWT.Modify, this);
		}

		void removeWidgetListeners() {
			operator.removeListener(SWT.Modify, this);
			value1.removeListener(SWT.Modify, this);
			value2.removeListener(SWT.Modify, this);
			color.removeListener(SWT.Modify, this);
		}

		/**
		 * Listeners are detached while the fields are filled from the expression, so loading a tab
		 * neither writes back nor notifies the parent.
		 */
		public void setValues(NFColorExpression expression) {
			removeWidgetListeners();
			this.expression = expression;
			operator.select(expression.getOperator());
			color.setAWTColor(expression.getColor());
			value1.setValue(expression.getValue1());
			value2.setValue(expression.getValue2());
			// Called directly because operator.select reaches no handler while listeners are off.
			updateValue2Enabled();
			addWidgetListeners();
		}

		public NFColorExpression getValue() {
			return expression;
		}

		// the second value is only used by the "Between" operator
		void updateValue2Enabled() {
			// Index 6 is the seventh combo item, "Between".
			value2
					.setEnabled(operator.getSelectionIndex() == 6);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
		 */
		public void handleEvent(Event event) {
			// Each branch changes the shared expression, and then a Modify event with this tab as
			// widget tells ExpressionDetails to store it; unmatched widgets return without
			// notifying.
			if (event.widget == operator) {
				expression.setOperator(operator.getSelectionIndex());
				updateValue2Enabled();
			} else if (event.widget == value1) {
				expression.setValue1(value1.getValue().doubleValue());
				// Keeps value2 at or above value1: the spinner minimum takes value1 truncated to
				// an int, and a smaller value2 is raised to value1. For example, value1 4.5 with
				// value2 3 gives a minimum of 4 and sets value2 to 4.5.
				value2.setMinimum(value1.getValue().intValue());
				if (value2.getValue().doubleValue() < value1.getValue()
						.doubleValue())
					value2.setValue(value1.getValue().doubleValue());
			} else if (event.widget == value2) {
				expression.setValue2(value2.getValue().doubleValue());
			} else if (event.widget == color) {
				expression.setColor(color.getAWTColor());
			} else {
				return;
			}
			Event e = new Event();
			e.widget = this;
			this.notifyListeners(SWT.Modify, e);
		}

	}

	/**
	 * Lists the heatmap's color expressions as closable tabs in a CTabFolder; the i-th entry of
	 * tabs edits the i-th element of colorExpressions, and close and handleEvent depend on that
	 * pairing.
	 */
	class ExpressionDetails extends ChartGroup implements Listener,
			CTabFolder2Listener {
		protected Button addExpression;

		protected CTabFolder folder;

		/**
		 * ExpressionDetailTab instances in folder order, parallel to colorExpressions.
		 */
		protected Vector tabs;

		/**
		 * The chart's expression vector as read by the last setValues; the add branch of
		 * handleEvent appends to it directly.
		 */
		protected NFVector colorExpressions;

		/*
		 * Constructor
		 */
		ExpressionDetails(Composite parent, ChartEditorState ces) {
			super(parent, ces);
			initWidgets(DesignerResources
					.getString("HeatmapCellColors.expressions"));
			group.setLayout(new GridLayout(1, false));

			final Composite layoutComposite = new Composite(group, SWT.NONE);
			layoutComposite.setLayout(new GridLayout(1, false));
			layoutComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

			addExpression = new Button(layoutComposite, SWT.FLAT);
			addExpression.setText(DesignerResources
					.getString("ExpressionDetails.addExpression"));

			folder = new CTabFolder(layoutComposite, SWT.BORDER);
			folder.marginWidth = 10;
			folder.marginHeight = 10;
			folder.setLayoutData(new GridData(GridData.FILL_BOTH));
			folder.setSimple(false);

			// Colors
			Display display = folder.getDisplay();
			Color selectedColor = display.getSystemColor(SWT.COLOR_WHITE);
			// The selected tab gets a gradient from white to this color over its full height,
			// since the percents array is {100} and vertical is true.
			Color selectedColor2 = new Color(display, 128, 148, 178);
			folder.setSelectionBackground(new Color[] { selectedColor,
					selectedColor2 }, new int[] { 100 }, true);

			folder.setBorderVisible(true);

			tabs = new Vector();
			addFolderListeners();
		}

		/*
		 * Resizes the group to fit the number of tabs
		 */
		private void resizeGroup() {
			// Width grows by 60 per tab from a base of 220 and height stays at 210; for example,
			// three tabs give 400 by 210. The synthetic Resize event lets the folder's own resize
			// handling run at the new size.
			if (!group.isDisposed() && !folder.isDisposed()) {
				int width = 220 + tabs.size() * 60;
				group.setSize(width, 210);
				Event event = new Event();
				event.type = SWT.Resize;
				folder.notifyListeners(SWT.Resize, event);
			}
		}

		/**
		 * Resizes before showing so the size matches the current tab count.
		 */
		public void setVisible(boolean visible) {
			resizeGroup();
			group.setVisible(visible);
		}

		void addFolderListeners() {
			addExpression.addListener(SWT.Selection, this);
			folder.addCTabFolder2Listener(this);

		}

		void removeFolderListeners() {
			addExpression.removeListener(SWT.Selection, this);
			folder.removeCTabFolder2Listener(this);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see branorel.designer.eclipse.editors.ChartGroup#setValues(branorel.pro.common.NFGraph)
		 */
		public void setValues(NFGraph graph) {
			// Rebuilds the folder from scratch: the old tabs and items are disposed, then one tab
			// is created for each expression in the chart.
			super.setValues(graph);

			removeFolderListeners();
			// remove folder items and tabs if necessary
			for (int i = 0; i < tabs.size(); i++)
				((ExpressionDetailTab) tabs.elementAt(i)).dispose();

			tabs.removeAllElements();

			CTabItem[] items = folder.getItems();
			for (int i = 0; i < items.length; i++)
				items[i].dispose();

			colorExpressions = ((NFHeatmapchart) getGraph())
					.getColorExpressions();
			// All items were just disposed, so this count is 0 and the loop covers every
			// expression from index 0.
			int startCount = folder.getItemCount();
			for (int i = startCount; i < colorExpressions.size(); i++) {
				CTabItem item = new CTabItem(folder, SWT.BORDER | SWT.CLOSE);
				String text = DesignerResources
						.getString("HeatmapCellColors.expression")
						+ " " + (i + 1);
				item.setText(text);
				item.setToolTipText(text);

				ExpressionDetailTab tab = new ExpressionDetailTab(folder,
						SWT.FLAT);
				NFColorExpression expr = null;
				// An element that is not an NFColorExpression is treated as a String of CDL and
				// loaded into a new expression via setCDL; only the tab holds that new object, and
				// the vector keeps the string until the tab reports a change.
				try {
					expr = (NFColorExpression) colorExpressions.elementAt(i);
				} catch (ClassCastException cce) {
					expr = new NFColorExpression();
					expr.setCDL((String) colorExpressions.elementAt(i));
				}
				tab.setValues(expr);
				item.setControl(tab);
				// Inserted at i so that the tab index equals the expression index.
				tabs.add(i, tab);
				tab.addListener(SWT.Modify, this);
			}
			// Selects the first tab, then hands the same vector back to the chart.
			folder.setSelection(0);
			((NFHeatmapchart) getGraph())
					.setColorExpressions(colorExpressions);
			addFolderListeners();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.custom.CTabFolder2Listener#close(org.eclipse.swt.custom.CTabFolderEvent)
		 */
		public void close(CTabFolderEvent event) {
			// Tab text is built as the label, a space and a one-based position, so everything
			// after the first space is parsed as that position; for example, text whose part after
			// the first space is 3 gives 3.
			String name = ((CTabItem) event.item).getText();
			int num = Integer.parseInt(name
					.substring(name.indexOf(" ") + 1, name.length()));
			boolean ok = MessageDialog
					.openQuestion(
							parentGroup.getShell(),
							DesignerResources
									.getString("ExpressionDetails.deleteTitle"),
							DesignerResources
									.getString("ExpressionDetails.deleteMessage")
									+ " " + num + "?");
			// doit is cleared before the answer is checked, so declining keeps the tab and only a
			// confirmed answer lets the folder close it.
			event.doit = false;
			if (!ok) {
				return;
			} else {
				event.doit = true;
			}
			// Runs while the closing tab still counts in tabs, so the width uses the count from
			// before the removal.
			resizeGroup();
			// remove selected object
			colorExpressions = ((NFHeatmapchart) getGraph())
					.getColorExpressions();
			// colorExpressions was just reloaded from the chart, so the same one-based position is
			// removed from both parallel lists of the chart's current state, keeping tab i paired
			// with expression i.
			tabs.removeElementAt(num - 1);
			colorExpressions.removeElementAt(num - 1);
			// The closing item is still in the folder's list during this callback, so it is
			// skipped and the rest are renumbered from 1; for example, closing tab 2 of 3 turns
			// tabs 1 and 3 into 1 and 2.
			CTabItem[] items = ((CTabItem) event.item).getParent().getItems();
			int count = 1;
			for (int i = 0; i < items.length; i++) {
				if (i + 1 != num) {
					String text = DesignerResources
							.getString("HeatmapCellColors.expression")
							+ " " + count;
					items[i].setText(text);
					items[i].setToolTipText(text);
					count++;
				}
			}
			writeGraph();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
		 */
		public void handleEvent(Event event) {
			// Resizes on every event, including the ones ignored below, such as the item Dispose
			// events registered in the add branch.
			resizeGroup();
			if (event.widget instanceof ExpressionDetailTab) {
				// Give the parent the new object representing the values
				ExpressionDetailTab tab = (ExpressionDetailTab) event.widget;
				NFColorExpression obj = tab.getValue();
				NFVector v = ((NFHeatmapchart) getGraph())
						.getColorExpressions();
				// The tab's index in tabs picks the vector slot, which relies on tabs and the
				// vector staying parallel.
				v.setElementAt(obj, tabs.indexOf(tab));
				((NFHeatmapchart) getGraph()).setColorExpressions(v);
			} else if (event.widget == addExpression) {
				// A new expression starts with operator 5, the "<=" entry in the tab's combo, both
				// values at 0.0 and the color white.
				NFColorExpression ne = new NFColorExpression(
						5, 0.0, 0.0, java.awt.Color.white);
				// Appended to the vector cached by the last setValues, so the new tab's position,
				// tabs.size() - 1, matches its expression's position.
				colorExpressions.addElement(ne);
				CTabItem item = new CTabItem(folder, SWT.BORDER | SWT.CLOSE);
				if (tabs == null)
					tabs = new Vector();
				ExpressionDetailTab tab = new ExpressionDetailTab(folder,
						SWT.NONE);
				tab.setValues(ne);
				tab.addListener(SWT.Modify, this);
				item.setControl(tab);
				// Dispose events from this item come back to handleEvent, which only resizes for
				// them, since the item is neither a tab nor the button.
				item.addListener(SWT.Dispose, this);
				tabs.add(tab);
				// Numbered by the new tab count in the same label, space, number form that close
				// parses; for example, the third tab ends in 3.
				String text = DesignerResources
						.getString("HeatmapCellColors.expression")
						+ " " + tabs.size();
				item.setText(text);
				item.setToolTipText(text);
				folder.setSelection(tabs.size() - 1);
			} else {
				return;
			}
			// Reached by both the tab-edit branch and the add branch.
			writeGraph();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.custom.CTabFolder2Listener#maximize(org.eclipse.swt.custom.CTabFolderEvent)
		 */
		public void maximize(CTabFolderEvent event) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.custom.CTabFolder2Listener#minimize(org.eclipse.swt.custom.CTabFolderEvent)
		 */
		public void minimize(CTabFolderEvent event) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.custom.CTabFolder2Listener#restore(org.eclipse.swt.custom.CTabFolderEvent)
		 */
		public void restore(CTabFolderEvent event) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.custom.CTabFolder2Listener#showList(org.eclipse.swt.custom.CTabFolderEvent)
		 */
		public void showList(CTabFolderEvent event) {
		}

	}

}
