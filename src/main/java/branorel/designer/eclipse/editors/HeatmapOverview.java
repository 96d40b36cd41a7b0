/*
 * Builds a two-column settings panel for a heatmap chart's grid blocks and keeps it in step with
 * the chart model. setValues copies the cell label style, cell value style, value format and grid
 * layout into the widgets while listeners are detached. handleEvent then writes each user change
 * back to the NFHeatmapchart from getGraph() and calls writeGraph(). A row or column count of -1
 * in the model is shown as a ticked default checkbox beside a disabled spinner.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.heatmap.NFHeatmapchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * One instance is the listener for every control it creates, so handleEvent tells sources apart by
 * comparing event.widget with the fields.
 */
public class HeatmapOverview extends ChartGroup implements Listener
{    
	protected StyleCombo labelStyleCombo;	
	protected StyleCombo valueStyleCombo;
	protected StyleCombo valueFormatCombo;
	protected Spinner numRows;
	protected Spinner numColumns;
	protected Button rowsCheckbox;
	protected Button columnsCheckbox;
	protected Button labelCheck;
	protected Button valueCheck;
	
	protected Label labelStyleLabel;
	protected Label labelValueLabel;
	protected Label valueFormatLabel;
	
	public HeatmapOverview(Composite parent, ChartEditorState session)
	{
		super(parent, session);
	}
	
	public HeatmapOverview(Composite parent, String label)
	{
		super(parent, label);
	}
	
	public void initWidgets()
	{	
		super.initWidgets(DesignerResources.getString("HeatMapOverview.label"));
	
		// Two columns: each caption sits on the left and its control on the right, so widgets must
		// be created in caption/control pairs in this order.
		GridLayout gridLayout = new GridLayout(2, false);
		group.setLayout(gridLayout);
		
		Label label = new Label(group, SWT.NONE);
		label.setText(DesignerResources.getString("HeatMapOverview.labelCheckLabel"));

		labelCheck = new Button(group, SWT.CHECK);
		
		labelStyleLabel = new Label(group, SWT.NONE);
		labelStyleLabel.setText(DesignerResources.getString("HeatMapOverview.labelLabel"));

		labelStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TEXTBOXSIMPLE, getProjectName(), getStylePath(), null, getCurrentFile());
		labelStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		label = new Label(group, SWT.NONE);
		label.setText(DesignerResources.getString("HeatMapOverview.labelValueLabel"));

		valueCheck = new Button(group, SWT.CHECK);
		
		labelValueLabel = new Label(group, SWT.NONE);
		labelValueLabel.setText(DesignerResources.getString("HeatMapOverview.labelValue"));

		valueStyleCombo =  new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TEXTBOXSIMPLE, getProjectName(), getStylePath(), null, getCurrentFile());
		valueStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		valueFormatLabel = new Label(group, SWT.NONE);
		valueFormatLabel.setText(DesignerResources.getString("HeatMapOverview.labelFormat"));
		
		// Unlike the two text-style combos, this one is built with StyleCombo.NUMERICFORMAT and
		// has no checkbox of its own; valueCheck enables and disables it.
		valueFormatCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.NUMERICFORMAT, 
				getProjectName(), getStylePath(), null, getCurrentFile());
		valueFormatCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		label = new Label(group, SWT.NONE);
		label.setText(DesignerResources.getString("HeatMapOverview.labelRows"));

		// A nested two-column composite with no margins holds the spinner and its default
		// checkbox, so both fill the single control cell of the outer grid.
		Composite composite = new Composite(group, SWT.NONE);
		gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		composite.setLayout(gridLayout);
		
		numRows = new Spinner(composite, SWT.BORDER);
		numRows.setTextDelay(500);
		numRows.setValue(1);
		// The spinner only allows 1 to 50; the default state is never a spinner value but -1 in
		// the model, chosen through rowsCheckbox.
		numRows.setMinimum(1);
		numRows.setMaximum(50);
		rowsCheckbox = new Button(composite, SWT.CHECK);
		rowsCheckbox.setText(DesignerResources.getString("HeatMapOverview.useDefault"));

		label = new Label(group, SWT.NONE);
		label.setText(DesignerResources.getString("HeatMapOverview.labelColumns"));

		composite = new Composite(group, SWT.NONE);
		gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		composite.setLayout(gridLayout);
		
		numColumns = new Spinner(composite, SWT.BORDER);
		numColumns.setTextDelay(500);
		numColumns.setValue(1);
		numColumns.setMinimum(1);
		numColumns.setMaximum(50);
		columnsCheckbox = new Button(composite, SWT.CHECK);
		columnsCheckbox.setText(DesignerResources.getString("HeatMapOverview.useDefault"));
	}
	
	/**
	 * Must stay paired with removeListeners: setValues detaches and reattaches these same nine
	 * registrations, and adding them twice would make handleEvent run twice per event.
	 */
	protected void addListeners()
	{
		labelCheck.addListener(SWT.Selection, this);
		valueCheck.addListener(SWT.Selection, this);
		labelStyleCombo.addListener(SWT.Modify, this);
		valueStyleCombo.addListener(SWT.Modify, this);
		valueFormatCombo.addListener(SWT.Modify, this);
		numRows.addListener(SWT.Modify, this);
		numColumns.addListener(SWT.Modify, this);
		rowsCheckbox.addListener(SWT.Selection, this);
		columnsCheckbox.addListener(SWT.Selection, this);
	}

	protected void removeListeners()
	{
		labelCheck.removeListener(SWT.Selection, this);
		valueCheck.removeListener(SWT.Selection, this);
		labelStyleCombo.removeListener(SWT.Modify, this);
		valueStyleCombo.removeListener(SWT.Modify, this);
		valueFormatCombo.removeListener(SWT.Modify, this);
		numRows.removeListener(SWT.Modify, this);
		numColumns.removeListener(SWT.Modify, this);
		rowsCheckbox.removeListener(SWT.Selection, this);
		columnsCheckbox.removeListener(SWT.Selection, this);
	}

	public void setValues(NFGraph graph)
	{		
		super.setValues(graph);
		// Listeners come off after super.setValues so the Modify and Selection events raised by
		// the updates below do not reach handleEvent and write the graph while it is being loaded.
		removeListeners();
		
		// Assumes only heatmap charts reach this panel; any other NFGraph throws
		// ClassCastException here.
		NFHeatmapchart heatmap = (NFHeatmapchart)graph;
		
		labelCheck.setSelection(heatmap.getGridBlockCellLabelStyle().getState());
		valueCheck.setSelection(heatmap.getGridBlockCellValueStyle().getState());
		String style = StylesUtil.getStyleSheetFile(heatmap.getCDL());
		labelStyleCombo.setStyle(heatmap.getGridBlockCellLabelStyle(), style);
		labelStyleCombo.setEnabled(labelCheck.getSelection());
		labelStyleLabel.setEnabled(labelCheck.getSelection());
		valueStyleCombo.setStyle(heatmap.getGridBlockCellValueStyle(), style);
		valueStyleCombo.setEnabled(valueCheck.getSelection());
		labelValueLabel.setEnabled(valueCheck.getSelection());
		valueFormatCombo.setStyle(heatmap.getGridBlockCellValueFormat(), style);
		valueFormatLabel.setEnabled(valueCheck.getSelection());
		valueFormatCombo.setEnabled(valueCheck.getSelection());
		// -1 means default: the spinner then shows 5 as a placeholder and is disabled, and the
		// checkbox is ticked. For example 3 rows and -1 columns give an editable rows spinner at 3
		// and a greyed columns spinner at 5 with its box ticked.
		numColumns.setValue(heatmap.getGridBlockLayout().getNumColumns() == -1 ? 5 : heatmap.getGridBlockLayout().getNumColumns());
		numRows.setValue(heatmap.getGridBlockLayout().getNumRows() == -1 ? 5 : heatmap.getGridBlockLayout().getNumRows());		
		columnsCheckbox.setSelection(heatmap.getGridBlockLayout().getNumColumns() == -1);
		rowsCheckbox.setSelection(heatmap.getGridBlockLayout().getNumRows() == -1);
		numColumns.setEnabled(!columnsCheckbox.getSelection());
		numRows.setEnabled(!rowsCheckbox.getSelection());
		
		addListeners();
	}
	
	public void handleEvent(Event event)
	{
		NFHeatmapchart heatmap = (NFHeatmapchart)getGraph();
		// write starts true, so every recognised widget, including the combos whose branches do
		// nothing here, ends in writeGraph(); only an unrecognised source clears it.
		boolean write = true;
		
		if(event.widget == labelStyleCombo)
		{
			
		}
		else if(event.widget == labelCheck)
		{
			heatmap.getGridBlockCellLabelStyle().setState(labelCheck.getSelection());
			labelStyleCombo.setEnabled(labelCheck.getSelection());
			labelStyleLabel.setEnabled(labelCheck.getSelection());
		}
		else if(event.widget == valueCheck)
		{
			heatmap.getGridBlockCellValueStyle().setState(valueCheck.getSelection());
			valueStyleCombo.setEnabled(valueCheck.getSelection());
			labelValueLabel.setEnabled(valueCheck.getSelection());
			valueFormatLabel.setEnabled(valueCheck.getSelection());
			valueFormatCombo.setEnabled(valueCheck.getSelection());
		}
		else if(event.widget == valueStyleCombo || event.widget == valueFormatCombo)
		{
		}
		else if(event.widget == numRows)
		{
			// The spinner value is stored only while the default checkbox is clear; when it is
			// ticked, -1 is written again.
			heatmap.getGridBlockLayout().setNumRows(rowsCheckbox.getSelection() ? -1 : numRows.getValue().intValue());
		}
		else if(event.widget == numColumns)
		{
			heatmap.getGridBlockLayout().setNumColumns(columnsCheckbox.getSelection() ? -1 : numColumns.getValue().intValue());
		}
		else if(event.widget == rowsCheckbox)
		{
			numRows.setEnabled(!rowsCheckbox.getSelection());
			// Unticking stores the spinner's current value at once, for example the placeholder 5
			// shown for an earlier -1, so the model never keeps -1 while the spinner is enabled.
			heatmap.getGridBlockLayout().setNumRows(rowsCheckbox.getSelection() ? -1 : numRows.getValue().intValue());
		}
		else if(event.widget == columnsCheckbox)
		{
			numColumns.setEnabled(!columnsCheckbox.getSelection());
			heatmap.getGridBlockLayout().setNumColumns(columnsCheckbox.getSelection() ? -1 : numColumns.getValue().intValue());
		}
		else
		{
			write = false;
		}
		
		if(write)
		{
			writeGraph();
		}
	}
}
