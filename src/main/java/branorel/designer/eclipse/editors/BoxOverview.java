/*
 * Shows one spinner for a box chart's box height, from 0 to 500 in steps of 2, with a "default"
 * label beside it that is visible only while the height is 0. setValues loads the height from the
 * chart. handleEvent re-reads the chart from the editor state, stores any valid spinner value and
 * calls writeGraph.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.box.NFBoxchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class BoxOverview
extends ChartGroup
implements Listener
{
	private Spinner heightSpinner;
	private Label defaultLabel;

public BoxOverview(Composite parent, ChartEditorState ces)
{
	super(parent, ces);
}
public void initWidgets()
{
	super.initWidgets(DesignerResources.getString("BoxOverview.overviewLabel"));
	
	Label heightLabel = new Label(super.group, SWT.RIGHT);
	heightLabel.setText(DesignerResources.getString("BoxOverview.heightLabel"));
	heightSpinner = new Spinner(super.group, SWT.BORDER, 18);
	heightSpinner.setAllowNegative(false);
	heightSpinner.setMaximum(new Integer(500));
	heightSpinner.setMinimum(new Integer(0));
	heightSpinner.setIncrement(2.0);
	heightSpinner.setLabel(heightLabel);
	// Traverse, FocusOut and Modify all reach handleEvent, so one edit can be written several
	// times, each time with the same value.
	heightSpinner.addListener(SWT.Traverse, this);
	heightSpinner.addListener(SWT.FocusOut, this);
	heightSpinner.addListener(SWT.Modify, this);
	
	defaultLabel = new Label(super.group, SWT.RIGHT);
	defaultLabel.setText(DesignerResources.getString("BoxOverview.defaultLabel"));

	// In the form layout, the height label is centred vertically on the spinner, the spinner sits
	// 5 pixels right of the label, and the default label sits 5 pixels right of the spinner, also
	// centred.
	FormData fd3 = new FormData();
	fd3.top = new FormAttachment(heightSpinner, 0, SWT.CENTER);
	heightLabel.setLayoutData(fd3);
	
	FormData fd1 = new FormData();
	fd1.left = new FormAttachment(heightLabel, 5);
	heightSpinner.setLayoutData(fd1);

	FormData fd2 = new FormData();
	fd2.left = new FormAttachment(heightSpinner, 5, SWT.RIGHT);
	fd2.top = new FormAttachment(heightSpinner, 0, SWT.CENTER);
	defaultLabel.setLayoutData(fd2);
}

public void setValues(NFGraph graph)
{
	super.setValues(graph);
	int val = ((NFBoxchart)super.graph).getBoxHeight();
	heightSpinner.setValue(val);
	// A height of 0 is shown as the default, so the extra label appears; for example, 0 shows it
	// and 40 hides it.
	if (val == 0)
	{
		defaultLabel.setVisible(true);
	}
	else
	{
		defaultLabel.setVisible(false);
	}
}

public void handleEvent(Event e)
{	
	if (e.widget == heightSpinner)
	{
		// Re-reads the chart from the editor state before each write instead of relying on the one
		// given to setValues.
		super.graph = super.ces.getChart();
		NFBoxchart bc = (NFBoxchart)super.graph;
	
		if (heightSpinner.isValid())
		{
			int val = heightSpinner.getValue().intValue();
			bc.setBoxHeight(val);
			if (val == 0)
			{
				defaultLabel.setVisible(true);
			}
			else
			{
				defaultLabel.setVisible(false);
			}
		
			super.writeGraph();
		}
	}
}
}
