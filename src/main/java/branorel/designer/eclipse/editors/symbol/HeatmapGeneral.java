/*
 * An SWT property panel that shows and edits a heatmap chart's cell text styles, grid background
 * and line, row and column counts, edge label styles and sort settings. initWidgets builds the
 * controls. setValues copies chart state into them with listeners detached, so that filling the
 * widgets is not taken as an edit, and then reattaches them. handleEvent copies each user change
 * back into the chart and calls writeGraph. The chart uses -1 as a default marker, which the panel
 * shows as a checked "use default" box with 5 in the count spinners, or as 25 in the colour
 * threshold spinner.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.heatmap.NFHeatmapCellTextStyle;
import branorel.pro.charts.heatmap.NFHeatmapGridBlockSort;
import branorel.pro.charts.heatmap.NFHeatmapchart;
import branorel.pro.common.NFFormat;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFModalLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Registers itself as the single Listener on every editing widget, and handleEvent tells the
 * sources apart by comparing event.widget against these fields.
 */
public class HeatmapGeneral extends ChartGroup implements Listener {

	/**
	 * Style combos are bound to chart style objects in setValues; their Modify events only trigger
	 * writeGraph.
	 */
	protected StyleCombo labelStyle;
	protected StyleCombo valueStyle;
	protected StyleCombo valueFormat;
	/**
	 * Count spinners range from 1 to 50; the -1 default is never held by a spinner, only by the
	 * matching checkbox below.
	 */
	protected Spinner numRows;
	protected Spinner numColumns;
	/**
	 * When checked, the matching count is stored in the chart as -1 and its spinner is disabled.
	 */
	protected Button rowsCheckbox;
	protected Button columnsCheckbox;
	/**
	 * Percentage from 0 to 100; the value 25 is stored in the chart as -1.
	 */
	protected Spinner colorThreshold;
	/**
	 * Sort type radios and sort order radios sit in separate composites, so each set is an
	 * independent exclusive choice.
	 */
	protected Button sortNone;
	protected Button sortValue;
	protected Button sortLabel;
	protected Button sortAscending;
	protected Button sortDescending;
	protected ColorField background;
	protected StyleCombo lineStyle;
	protected StyleCombo topStyle;
	protected StyleCombo leftStyle;
	protected StyleCombo bottomStyle;
	protected StyleCombo rightStyle;

	/**
	 * Check boxes toggle cell label and value text; the label fields below are kept so they can be
	 * greyed out together with their combos.
	 */
	protected Button labelCheck;
	protected Button valueCheck;
	protected Label labelStyleLabel;
	protected Label labelValueLabel;
	protected Label valueFormatLabel;

	public HeatmapGeneral(Composite parent, ChartEditorState state) {
		super(parent, state);
	}

	/**
	 * Builds five groups inside compositeGroup, laid out in a row: cell styles, grid style,
	 * layout, grid labels and sort criteria. Each group is a two-column grid with a caption on the
	 * left and a control on the right. The fields must exist before addListeners or setValues run,
	 * because both dereference them without null checks.
	 */
	public void initWidgets() {
		// Runs first because compositeGroup and parentGroup are given layouts on the next two
		// lines.
		super.initWidgets(SWT.NULL);
		compositeGroup.setLayout(new RowLayout());
		parentGroup.setLayout(new FillLayout());

		Label label;
		Group g = new Group(compositeGroup, SWT.NULL);
		g.setText(DesignerResources.getString("HeatmapGeneral.cellStyles"));
		g.setLayout(new GridLayout(2, false));

		// The caption and check box take one grid row, and the style caption and combo take the
		// next, keeping the two-column pairing.
		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatMapOverview.labelCheckLabel"));
		labelCheck = new Button(g, SWT.CHECK);

		labelStyleLabel = new Label(g, SWT.NULL);
		labelStyleLabel.setText(DesignerResources.getString("HeatMapOverview.labelLabel"));
		labelStyle = new StyleCombo(g, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TEXTBOXSIMPLE, getProjectName(), getStylePath(), null, getCurrentFile());

		labelStyle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatMapOverview.labelValueLabel"));
		valueCheck = new Button(g, SWT.CHECK);

		labelValueLabel = new Label(g, SWT.NULL);
		labelValueLabel.setText(DesignerResources.getString("HeatMapOverview.labelValue"));
		valueStyle = new StyleCombo(g, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TEXTBOXSIMPLE, getProjectName(), getStylePath(), null, getCurrentFile());

		valueStyle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		valueFormatLabel = new Label(g, SWT.NULL);
		valueFormatLabel.setText(DesignerResources.getString("HeatMapOverview.labelFormat"));
		// The format combo uses the NUMERICFORMAT kind, while the label and value combos use
		// TEXTBOXSIMPLE.
		valueFormat = new StyleCombo(g, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.NUMERICFORMAT, getProjectName(), getStylePath(), null, getCurrentFile());

		valueFormat.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatmapGeneral.colorThreshold"));

		// A margin-free nested composite puts the spinner and the "%" label into one cell, so the
		// outer two-column grid keeps its caption/control pairing.
		Composite c = new Composite(g, SWT.NULL);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		c.setLayout(layout);
		colorThreshold = new Spinner(c, SWT.BORDER);
		colorThreshold.setTextDelay(500);
		// The 0 to 100 range matches the "%" suffix.
		colorThreshold.setMinimum(0);
		colorThreshold.setMaximum(100);

		label = new Label(c, SWT.NULL);
		label.setText("%");

		g = new Group(compositeGroup, SWT.NULL);
		g.setText(DesignerResources.getString("HeatmapGeneral.gridStyle"));
		g.setLayout(new GridLayout(2, false));

		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatmapGeneral.background"));
		// Display.getCurrent() returns null off the UI thread, so this method must run on the SWT
		// display thread.
		background = new ColorField(g, SWT.NULL, Display.getCurrent());

		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatmapGeneral.lineStyle"));
		// The grid line uses the LINEWITHOUTNONE kind of combo.
		lineStyle = new StyleCombo(g, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.LINEWITHOUTNONE, getProjectName(), getStylePath(), null, getCurrentFile());

		lineStyle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		g = new Group(compositeGroup, SWT.NULL);
		g.setText(DesignerResources.getString("HeatmapGeneral.layout"));
		g.setLayout(new GridLayout(2, false));

		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatMapOverview.labelRows"));

		c = new Composite(g, SWT.NULL);
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		c.setLayout(layout);

		// The initial value of 1 is only a placeholder; setValues replaces it with the chart
		// count, or with 5 when the chart holds -1.
		numRows = new Spinner(c, SWT.BORDER);
		numRows.setTextDelay(500);
		numRows.setValue(1);
		numRows.setMinimum(1);
		numRows.setMaximum(50);
		// The checkbox shares the spinner's composite, so both sit in the control cell of one row.
		rowsCheckbox = new Button(c, SWT.CHECK);
		rowsCheckbox.setText(DesignerResources.getString("HeatMapOverview.useDefault"));

		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatMapOverview.labelColumns"));

		c = new Composite(g, SWT.NULL);
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		c.setLayout(layout);

		numColumns = new Spinner(c, SWT.BORDER);
		numColumns.setTextDelay(500);
		numColumns.setValue(1);
		numColumns.setMinimum(1);
		numColumns.setMaximum(50);
		columnsCheckbox = new Button(c, SWT.CHECK);
		columnsCheckbox.setText(DesignerResources.getString("HeatMapOverview.useDefault"));

		g = new Group(compositeGroup, SWT.NULL);
		g.setText(DesignerResources.getString("HeatmapGeneral.gridLabels"));
		g.setLayout(new GridLayout(2, false));

		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatmapGeneral.top"));
		// The edge label combos use the TEXTBOX kind and get no FILL_HORIZONTAL layout data,
		// unlike the cell style combos.
		topStyle = new StyleCombo(g, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TEXTBOX, getProjectName(), getStylePath(), null, getCurrentFile());

		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatmapGeneral.left"));
		leftStyle = new StyleCombo(g, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TEXTBOX, getProjectName(), getStylePath(), null, getCurrentFile());

		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatmapGeneral.bottom"));
		bottomStyle = new StyleCombo(g, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TEXTBOX, getProjectName(), getStylePath(), null, getCurrentFile());

		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatmapGeneral.right"));
		rightStyle = new StyleCombo(g, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TEXTBOX, getProjectName(), getStylePath(), null, getCurrentFile());

		g = new Group(compositeGroup, SWT.NULL);
		g.setText(DesignerResources.getString("HeatmapGeneral.sortCriteria"));
		g.setLayout(new GridLayout(2, false));

		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatmapGeneral.sortType"));

		// Three columns place the three sort type radios side by side.
		c = new Composite(g, SWT.NULL);
		layout = new GridLayout(3, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		c.setLayout(layout);

		// SWT makes radios that share a parent mutually exclusive, so these three form one choice
		// apart from the order radios.
		sortNone = new Button(c, SWT.RADIO);
		sortNone.setText(DesignerResources.getString("HeatmapGeneral.sortNone"));

		sortValue = new Button(c, SWT.RADIO);
		sortValue.setText(DesignerResources.getString("HeatmapGeneral.sortValue"));

		sortLabel = new Button(c, SWT.RADIO);
		sortLabel.setText(DesignerResources.getString("HeatmapGeneral.sortLabel"));

		label = new Label(g, SWT.NULL);
		label.setText(DesignerResources.getString("HeatmapGeneral.sortOrder"));

		c = new Composite(g, SWT.NULL);
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		c.setLayout(layout);

		sortAscending = new Button(c, SWT.RADIO);
		sortAscending.setText(DesignerResources.getString("HeatmapGeneral.sortAscending"));

		sortDescending = new Button(c, SWT.RADIO);
		sortDescending.setText(DesignerResources.getString("HeatmapGeneral.sortDescending"));

	}

	/**
	 * Buttons report Selection, while combos, spinners and the colour field report Modify. Any
	 * widget added here must also be removed in removeListeners, or setValues will echo its own
	 * updates back into the chart.
	 */
	protected void addListeners() {
		labelCheck.addListener(SWT.Selection, this);
		valueCheck.addListener(SWT.Selection, this);

		labelStyle.addListener(SWT.Modify, this);
		valueStyle.addListener(SWT.Modify, this);
		valueFormat.addListener(SWT.Modify, this);

		numRows.addListener(SWT.Modify, this);
		numColumns.addListener(SWT.Modify, this);
		rowsCheckbox.addListener(SWT.Selection, this);
		columnsCheckbox.addListener(SWT.Selection, this);
		colorThreshold.addListener(SWT.Modify, this);

		sortNone.addListener(SWT.Selection, this);
		sortValue.addListener(SWT.Selection, this);
		sortLabel.addListener(SWT.Selection, this);
		sortAscending.addListener(SWT.Selection, this);
		sortDescending.addListener(SWT.Selection, this);
		background.addListener(SWT.Modify, this);
		lineStyle.addListener(SWT.Modify, this);
		topStyle.addListener(SWT.Modify, this);
		leftStyle.addListener(SWT.Modify, this);
		bottomStyle.addListener(SWT.Modify, this);
		rightStyle.addListener(SWT.Modify, this);
	}

	/**
	 * Exact mirror of addListeners. setValues calls it so that its programmatic setSelection and
	 * setValue calls do not reach handleEvent and trigger writeGraph.
	 */
	protected void removeListeners() {
		labelCheck.removeListener(SWT.Selection, this);
		valueCheck.removeListener(SWT.Selection, this);

		labelStyle.removeListener(SWT.Modify, this);
		valueStyle.removeListener(SWT.Modify, this);
		valueFormat.removeListener(SWT.Modify, this);

		numRows.removeListener(SWT.Modify, this);
		numColumns.removeListener(SWT.Modify, this);
		rowsCheckbox.removeListener(SWT.Selection, this);
		columnsCheckbox.removeListener(SWT.Selection, this);
		colorThreshold.removeListener(SWT.Modify, this);

		sortNone.removeListener(SWT.Selection, this);
		sortValue.removeListener(SWT.Selection, this);
		sortLabel.removeListener(SWT.Selection, this);
		sortAscending.removeListener(SWT.Selection, this);
		sortDescending.removeListener(SWT.Selection, this);
		background.removeListener(SWT.Modify, this);
		lineStyle.removeListener(SWT.Modify, this);
		topStyle.removeListener(SWT.Modify, this);
		leftStyle.removeListener(SWT.Modify, this);
		bottomStyle.removeListener(SWT.Modify, this);
		rightStyle.removeListener(SWT.Modify, this);
	}

	/**
	 * Loads the chart into the widgets. The order is: superclass values, detach listeners, fill
	 * each widget, then set enabled states from the fresh check box values, and finally reattach.
	 */
	public void setValues(NFGraph graph) {
		super.setValues(graph);
		// Detaching must come before any widget is changed below.
		removeListeners();
		// The cast assumes the graph is a heatmap chart; any other NFGraph throws
		// ClassCastException here.
		NFHeatmapchart hmchart = (NFHeatmapchart)graph;
		NFHeatmapCellTextStyle labelStyleStyle = hmchart.getGridBlockCellLabelStyle();
		labelCheck.setSelection(labelStyleStyle.getState());
		NFHeatmapCellTextStyle valueStyleStyle = hmchart.getGridBlockCellValueStyle();
		valueCheck.setSelection(valueStyleStyle.getState());
		// Styles are loaded even when their check box is off; only the enabled state follows the
		// check box.
		labelStyle.setStyle(labelStyleStyle, StylesUtil.getStyleSheetFile(labelStyleStyle.getCDL()));
		labelStyle.setEnabled(labelCheck.getSelection());
		labelStyleLabel.setEnabled(labelCheck.getSelection());
		valueStyle.setStyle(valueStyleStyle, StylesUtil.getStyleSheetFile(valueStyleStyle.getCDL()));
		valueStyle.setEnabled(valueCheck.getSelection());
		labelValueLabel.setEnabled(valueCheck.getSelection());
		NFFormat format = hmchart.getGridBlockCellValueFormat();
		valueFormat.setStyle(format, StylesUtil.getStyleSheetFile(format.getCDL()));
		valueFormatLabel.setEnabled(valueCheck.getSelection());
		valueFormat.setEnabled(valueCheck.getSelection());
		// A count of -1 means default. For example, a column count of -1 shows 5 with the box
		// checked and the spinner disabled, while a count of 8 shows 8 with the box unchecked.
		numColumns.setValue(hmchart.getGridBlockLayout().getNumColumns() == -1 ? 5 : hmchart.getGridBlockLayout().getNumColumns());
		numRows.setValue(hmchart.getGridBlockLayout().getNumRows() == -1 ? 5 : hmchart.getGridBlockLayout().getNumRows());
		columnsCheckbox.setSelection(hmchart.getGridBlockLayout().getNumColumns() == -1);
		rowsCheckbox.setSelection(hmchart.getGridBlockLayout().getNumRows() == -1);
		numColumns.setEnabled(!columnsCheckbox.getSelection());
		numRows.setEnabled(!rowsCheckbox.getSelection());
		int autoColorThreshold = hmchart.getCellTextAutoColorThreshold();
		// This is the reverse of handleEvent's mapping. A stored -1 shows as 25, and saving 25
		// stores -1, so the two cannot be told apart.
		colorThreshold.setValue(autoColorThreshold == -1 ? 25 : autoColorThreshold);

		// sort type: 0 = by label, 1 = by value, other = none; sort order: 1 = descending
		NFHeatmapGridBlockSort sort = hmchart.getGridBlockSort();
		// Any sort type other than VALUE or LABEL selects the none radio. Likewise, any order
		// other than DESCENDING selects ascending, so exactly one radio in each set is on.
		sortNone.setSelection((sort.getSortType() != NFHeatmapGridBlockSort.VALUE) && (sort.getSortType() != NFHeatmapGridBlockSort.LABEL));
		sortValue.setSelection(sort.getSortType() == NFHeatmapGridBlockSort.VALUE);
		sortLabel.setSelection(sort.getSortType() == NFHeatmapGridBlockSort.LABEL);
		sortAscending.setSelection(sort.getSortOrder() != NFHeatmapGridBlockSort.DESCENDING);
		sortDescending.setSelection(sort.getSortOrder() == NFHeatmapGridBlockSort.DESCENDING);

		background.setAWTColor(hmchart.getGridBlockBackgroundColor());
		NFLine line = hmchart.getGridBlockLine();
		lineStyle.setStyle(line, StylesUtil.getStyleSheetFile(line.getCDL()));
		// The same local variable is reused for the label of each of the four edges.
		NFModalLabel label = hmchart.getGridBlockLabel(NFHeatmapchart.TOP_LABEL);
		topStyle.setStyle(label, StylesUtil.getStyleSheetFile(label.getCDL()));
		label = hmchart.getGridBlockLabel(NFHeatmapchart.LEFT_LABEL);
		leftStyle.setStyle(label, StylesUtil.getStyleSheetFile(label.getCDL()));
		label = hmchart.getGridBlockLabel(NFHeatmapchart.BOTTOM_LABEL);
		bottomStyle.setStyle(label, StylesUtil.getStyleSheetFile(label.getCDL()));
		label = hmchart.getGridBlockLabel(NFHeatmapchart.RIGHT_LABEL);
		rightStyle.setStyle(label, StylesUtil.getStyleSheetFile(label.getCDL()));

		// Reattached last, so only later user edits reach handleEvent.
		addListeners();
	}

	/**
	 * Copies one widget change into the chart and then calls writeGraph. Events from widgets not
	 * listed here, and from sort radios being turned off, return without saving.
	 */
	public void handleEvent(Event event) {
		// The chart is fetched on every event. The sort object is then changed in place rather
		// than replaced.
		NFHeatmapchart g = (NFHeatmapchart)getGraph();
		// SWT sends Selection both to the radio being cleared and to the one being set. The
		// getSelection tests in the sort branches keep only the newly set radio, so each change is
		// saved once.
		NFHeatmapGridBlockSort sort = g.getGridBlockSort();
		// Nothing is copied into the chart for the style combos; this empty branch just lets them
		// fall through to writeGraph.
		if ((event.widget == labelStyle) || (event.widget == valueStyle) || (event.widget == valueFormat) || (event.widget == lineStyle) || (event.widget == topStyle)
				|| (event.widget == leftStyle) || (event.widget == bottomStyle) || (event.widget == rightStyle))
			;
		else if (event.widget == labelCheck) {
			// The check box both writes the chart state and greys out or enables the caption and
			// combo, matching what setValues does on load.
			g.getGridBlockCellLabelStyle().setState(labelCheck.getSelection());
			labelStyle.setEnabled(labelCheck.getSelection());
			labelStyleLabel.setEnabled(labelCheck.getSelection());
		}
		else if (event.widget == valueCheck) {
			// One check box governs both the value style and the value format, so all four widgets
			// follow it.
			g.getGridBlockCellValueStyle().setState(valueCheck.getSelection());
			valueStyle.setEnabled(valueCheck.getSelection());
			labelValueLabel.setEnabled(valueCheck.getSelection());
			valueFormatLabel.setEnabled(valueCheck.getSelection());
			valueFormat.setEnabled(valueCheck.getSelection());
		}
		else if (event.widget == colorThreshold) {
			// Example: a value of 30 is stored as 30, while 25 is stored as -1, the default marker
			// read back by setValues.
			int autoColorThreshold = colorThreshold.getValue().intValue();
			g.setCellTextAutoColorThreshold(autoColorThreshold == 25 ? -1 : autoColorThreshold);
		}
		else if (event.widget == background)
			g.setGridBlockBackgroundColor(background.getAWTColor());
		else if ((event.widget == sortNone) && sortNone.getSelection())
			sort.setSortType(NFHeatmapGridBlockSort.NONE);
		else if ((event.widget == sortValue) && sortValue.getSelection())
			sort.setSortType(NFHeatmapGridBlockSort.VALUE);
		else if ((event.widget == sortLabel) && sortLabel.getSelection())
			sort.setSortType(NFHeatmapGridBlockSort.LABEL);
		else if ((event.widget == sortAscending) && sortAscending.getSelection())
			sort.setSortOrder(NFHeatmapGridBlockSort.ASCENDING);
		else if ((event.widget == sortDescending) && sortDescending.getSelection())
			sort.setSortOrder(NFHeatmapGridBlockSort.DESCENDING);
		else if (event.widget == numRows)
			g.getGridBlockLayout().setNumRows(rowsCheckbox.getSelection() ? -1 : numRows.getValue().intValue());
		else if (event.widget == numColumns)
			g.getGridBlockLayout().setNumColumns(columnsCheckbox.getSelection() ? -1 : numColumns.getValue().intValue());
		else if (event.widget == rowsCheckbox) {
			// Checking stores -1 and disables the spinner. Unchecking stores the spinner's current
			// value, for example 5 if the chart had held the default.
			numRows.setEnabled(!rowsCheckbox.getSelection());
			g.getGridBlockLayout().setNumRows(rowsCheckbox.getSelection() ? -1 : numRows.getValue().intValue());
		}
		else if (event.widget == columnsCheckbox) {
			// Same handling as the rows checkbox, applied to the column count.
			numColumns.setEnabled(!columnsCheckbox.getSelection());
			g.getGridBlockLayout().setNumColumns(columnsCheckbox.getSelection() ? -1 : numColumns.getValue().intValue());
		}
		else
			return;
		// Reached by every matched widget, the style combos included; unmatched events and cleared
		// sort radios have already returned.
		writeGraph();
	}

}
