/*
 * Edits whether a bar, line, combo or Pareto chart shows a data legend and which style sheet
 * styles the legend's grid. setValues reads the chart's legend grid background and grid line,
 * creating and storing new ones when they are missing, sets the checkbox and enabled state through
 * useDataLegend, and hands both objects to the style combo. handleEvent writes checkbox changes to
 * the same four chart types. For the checkbox or the style combo it then fires a Modify event on
 * the group so that the group's own listeners learn of the change. Other graph types are ignored
 * by both methods.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.rectangular.NFGridBackground;
import branorel.pro.common.rectangular.NFGridLine;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DataLegendGroup extends ChartGroup
	implements Listener {

	private Button dataLegendCheckbox;
	private StyleCombo styleCombo;
	/**
	 * Kept as a field so it can be greyed out together with the style combo.
	 */
	private Label dataLegendLabel;

	public DataLegendGroup(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	@Override
	public void initWidgets() {
		super.initWidgets(
			DesignerResources.getString("DataLegendGroup.dataLegend")
			);
		super.group.setLayout(new GridLayout(2, false));
		super.group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label showDataLegendLabel = new Label (super.group, SWT.RIGHT);
		showDataLegendLabel.setText(
			DesignerResources.getString("DataLegendGroup.showDataLegend")
			);
		dataLegendCheckbox = new Button (super.group, SWT.CHECK);
		dataLegendLabel = new Label (super.group, SWT.RIGHT);
		dataLegendLabel.setText(
			DesignerResources.getString("DataLegendGroup.dataLegendStyle")
			);
		styleCombo = new StyleCombo(super.group, SWT.DROP_DOWN|SWT.READ_ONLY,
			StyleCombo.GRID, super.getProjectName(),
			super.getStylePath(), null, super.getCurrentFile());

		// Listeners are attached once here, and setValues does not detach them while it updates
		// the widgets.
		addListeners();
	}

	@Override
	public void setValues(NFGraph graph) {
		// Stored so that handleEvent can tell which chart type to update.
		super.graph = graph;
		NFGridBackground dataLegendGridBackground = null;
		NFGridLine dataLegendGridLine = null;
		
		// Each branch repeats the same steps for its chart type. A missing background or line is
		// created and set on the chart, so the graph gains these objects just by being shown here.
		if (graph instanceof NFBarchart) {
			dataLegendGridBackground 
				= ((NFBarchart)graph).getDataLegendGridBackground();
			if (dataLegendGridBackground == null) {
				dataLegendGridBackground = new NFGridBackground();
				((NFBarchart)graph).setDataLegendGridBackground(
					dataLegendGridBackground
					);
			}
			dataLegendGridLine
				= ((NFBarchart)graph).getDataLegendGridLine(); 
			if (dataLegendGridLine == null) {
				dataLegendGridLine = new NFGridLine();
				((NFBarchart)graph).setDataLegendGridLine(
					dataLegendGridLine
					);
			}
			useDataLegend(((NFBarchart)graph).isDataLegendEnabled());
		} else if (graph instanceof NFLinechart) {
			dataLegendGridBackground 
				= ((NFLinechart)graph).getDataLegendGridBackground();
			if (dataLegendGridBackground == null) {
				dataLegendGridBackground = new NFGridBackground();
				((NFLinechart)graph).setDataLegendGridBackground(
					dataLegendGridBackground
					);
			}
			dataLegendGridLine
				= ((NFLinechart)graph).getDataLegendGridLine(); 
			if (dataLegendGridLine == null) {
				dataLegendGridLine = new NFGridLine();
				((NFLinechart)graph).setDataLegendGridLine(
					dataLegendGridLine
					);
			}
			useDataLegend(((NFLinechart)graph).isDataLegendEnabled());
		} else if (graph instanceof NFCombochart) {
			dataLegendGridBackground 
				= ((NFCombochart)graph).getDataLegendGridBackground();
			if (dataLegendGridBackground == null) {
				dataLegendGridBackground = new NFGridBackground();
				((NFCombochart)graph).setDataLegendGridBackground(
					dataLegendGridBackground
					);
			}
			dataLegendGridLine
				= ((NFCombochart)graph).getDataLegendGridLine(); 
			if (dataLegendGridLine == null) {
				dataLegendGridLine = new NFGridLine();
				((NFCombochart)graph).setDataLegendGridLine(
					dataLegendGridLine
					);
			}
			useDataLegend(((NFCombochart)graph).isDataLegendEnabled());
		} else if (graph instanceof NFParetochart) {
			dataLegendGridBackground 
				= ((NFParetochart)graph).getDataLegendGridBackground();
			if (dataLegendGridBackground == null) {
				dataLegendGridBackground = new NFGridBackground();
				((NFParetochart)graph).setDataLegendGridBackground(
					dataLegendGridBackground
					);
			}
			dataLegendGridLine
				= ((NFParetochart)graph).getDataLegendGridLine(); 
			if (dataLegendGridLine == null) {
				dataLegendGridLine = new NFGridLine();
				((NFParetochart)graph).setDataLegendGridLine(
					dataLegendGridLine
					);
			}
			useDataLegend(((NFParetochart)graph).isDataLegendEnabled());
		} else {
			// Any other graph type returns before the style combo is touched, leaving the widgets
			// as they were.
			return;
		}
		
		// The array holds the background first and then the line, while the style sheet file is
		// looked up from the grid line's CDL alone.
		NFBaseClass[] bcList = {dataLegendGridBackground, dataLegendGridLine};
		String stylesheetFileName
			= StylesUtil.getStyleSheetFile(dataLegendGridLine.getCDL());
		styleCombo.setStyle(bcList, stylesheetFileName);
	}

	protected void addListeners() {
		dataLegendCheckbox.addListener(SWT.Selection, this);
		styleCombo.addListener(SWT.Modify, this);
	}

	protected void removeListeners() {
		dataLegendCheckbox.removeListener(SWT.Selection, this);
		styleCombo.removeListener(SWT.Modify, this);
	}

	/**
	 * The checkbox, the style combo and its label always change together, so the style controls
	 * are greyed out whenever the legend is off.
	 */
	protected void useDataLegend(boolean enable) {
		dataLegendCheckbox.setSelection(enable);
		styleCombo.setEnabled(enable);
		dataLegendLabel.setEnabled(enable);
	}

	@Override
	public void handleEvent(Event ev) {
		// The enabled flag goes to the chart stored by setValues in super.graph, which is not
		// re-read from the editor state here.
		if (ev.widget == dataLegendCheckbox) {
			styleCombo.setEnabled(dataLegendCheckbox.getSelection());
			dataLegendLabel.setEnabled(dataLegendCheckbox.getSelection());
			if (super.graph instanceof NFBarchart) {
				((NFBarchart)super.graph).setDataLegendEnabled(dataLegendCheckbox.getSelection());
			} else if (super.graph instanceof NFLinechart) {
				((NFLinechart)super.graph).setDataLegendEnabled(dataLegendCheckbox.getSelection());
			} else if (super.graph instanceof NFCombochart) {
				((NFCombochart)super.graph).setDataLegendEnabled(dataLegendCheckbox.getSelection());
			} else if (super.graph instanceof NFParetochart) {
				((NFParetochart)super.graph).setDataLegendEnabled(dataLegendCheckbox.getSelection());
			}
		} else if (ev.widget != styleCombo) {
			// Events from any other widget stop here, so no Modify notification is sent.
			return;
		} 

		// The group is the widget of the new Modify event, so listeners on the group see one kind
		// of change event whether the checkbox or the style combo changed.
		Event newEvent = new Event();
		newEvent.widget = super.group;
		super.group.notifyListeners(SWT.Modify, newEvent);
	}

}
