/*
 * Edits two pie chart settings, 3D depth and square aspect, on the NFPiechart stored by the base
 * group. setValues loads them with listeners detached, and handleEvent writes each change back and
 * then calls writeGraph. A depth of -1 means default: the default check box stands for it and
 * disables the depth spinner.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.pie.NFPiechart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Overview group of a pie chart: 3D depth and square aspect settings.
 */
public class PieOverview extends ChartGroup implements Listener
{
	private Button defaultButton, pieSquareButton;
	private Spinner depthSpinner;
	
	public PieOverview(Composite parent, ChartEditorState cm)
	{
		super(parent, cm);
	}

	public void initWidgets()
	{
		super.initWidgets(DesignerResources.getString("PieOverview.overviewLabel"));
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		
		Label label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("ThreeDPanel.threeDLabel"));
		Composite comp = new Composite(group, SWT.NONE);
		GridLayout layout2 = new GridLayout();
		layout2.numColumns = 2;
		layout2.marginWidth = layout2.marginHeight = 0;
		comp.setLayout(layout2);
		// Range -1 to 50 in steps of 2; negatives must be allowed so the -1 lower bound can be
		// reached.
		depthSpinner = new Spinner(comp, SWT.BORDER, 20);
		depthSpinner.setAllowNegative(true);
	    depthSpinner.setMaximum(new Integer(50));
	    depthSpinner.setMinimum(new Integer(-1));
	    depthSpinner.setIncrement(2.0);
	    depthSpinner.setLabel(label);
		depthSpinner.setTextDelay(1500);
		defaultButton = new Button(comp, SWT.CHECK);
		defaultButton.setText(DesignerResources.getString("ThreeDPanel.defaultLabel"));
		
		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("PieOverview.aspectLabel"));
		pieSquareButton = new Button(group, SWT.CHECK);
	}
	
	protected void addListeners()
	{
		depthSpinner.addListener(SWT.Modify, this);
		pieSquareButton.addListener(SWT.Selection, this);
		defaultButton.addListener(SWT.Selection, this);
	}
	
	protected void removeListeners()
	{
		depthSpinner.removeListener(SWT.Modify, this);
		pieSquareButton.removeListener(SWT.Selection, this);
		defaultButton.removeListener(SWT.Selection, this);
	}
	
	public void setValues(NFGraph graph)
	{
		super.setValues(graph); //also sets this.graph
		// Detached so filling the widgets doesn't run handleEvent and rewrite the graph.
		removeListeners();
	
		NFPiechart piechart = (NFPiechart)this.graph;
		
	    int depth = piechart.getDepth();
	    boolean isDef = (depth == -1);
	    depthSpinner.setEnabled(!isDef);
	    defaultButton.setSelection(isDef);
	    // A default depth shows 10 in the disabled spinner, so unchecking default later writes 10
	    // unless the user edits the value first.
	    depthSpinner.setValue(isDef ? 10 : depth, false);
	    pieSquareButton.setSelection(piechart.getPieSquare());
	    
		addListeners();
	} // set values
	
	public void handleEvent(Event event) 
	{
		// Relies on setValues having stored an NFPiechart in graph.
		NFPiechart piechart = (NFPiechart)this.graph;
		
		if(event.widget == depthSpinner)
    	{
			piechart.setDepth(depthSpinner.getValue().intValue());
    	}
		else if(event.widget == pieSquareButton)
		{
			piechart.setPieSquare(pieSquareButton.getSelection());
		}
    	else if(event.widget == defaultButton)
    	{
    		boolean depthDef = defaultButton.getSelection();
    		depthSpinner.setEnabled(!depthDef);
    		// Checking default stores -1; unchecking restores whatever value the spinner shows.
    		if(depthDef)
    			piechart.setDepth(-1);
    		else
    			piechart.setDepth(depthSpinner.getValue().intValue());
    	}
    	else
    	{
   			// Events from any other widget leave the graph alone and skip writeGraph.
   			return;
    	}
		
		writeGraph();
	}
}
