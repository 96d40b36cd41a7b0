/*
 * Chart editor panel with two check boxes bound to an NFDiagramchart's active-label settings.
 * setValues copies the graph's current flags into the boxes with listeners detached. A later click
 * sets the matching flag on the graph and calls writeGraph.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DiagramOverview extends ChartGroup implements Listener
{

  public DiagramOverview(Composite container, ChartEditorState ces)
  {
    super(container, ces);
  }

  private Button allowNodePopupsButton;
  private Button appendPolyDataButton;
  
  public void initWidgets()
  {
    super.initWidgets("Diagram Features");
    
    GridLayout groupLayout = new GridLayout();
    // Two columns, so each label sits left of its check box.
    groupLayout.numColumns = 2;
    group.setLayout(groupLayout);
    
    Label allowNodePopupsLabel = new Label(group, SWT.NONE);
    allowNodePopupsLabel.setText(DesignerResources.getString("Diagram.allowNodePopupsLabel"));
    allowNodePopupsButton = new Button(group, SWT.CHECK);
    
    Label appendPolyDataLabel = new Label(group, SWT.NONE);
    appendPolyDataLabel.setText(DesignerResources.getString("Diagram.appendPolyDataToActiveLabelsLabel"));
    appendPolyDataButton = new Button(group, SWT.CHECK);
  }

  protected void addListeners()
  {
    allowNodePopupsButton.addListener(SWT.Selection, this);
    appendPolyDataButton.addListener(SWT.Selection, this);
  }
  
  protected void removeListeners()
  {
    allowNodePopupsButton.removeListener(SWT.Selection, this);
    appendPolyDataButton.removeListener(SWT.Selection, this);
  }
  
  public void setValues(NFGraph graph)
  {
    super.setValues(graph);
    // Listeners come off after super.setValues so the setSelection calls below do not fire
    // handleEvent and write the graph back; they are added again at the end.
    removeListeners();
    
    // Requires the graph to be an NFDiagramchart; any other chart type throws ClassCastException
    // here and in handleEvent.
    NFDiagramchart diagram = (NFDiagramchart)this.graph;
    this.allowNodePopupsButton.setSelection(diagram.getDataActiveLabelsEnabled());
    this.appendPolyDataButton.setSelection(diagram.getAppendPolyDayaToActiveLabels());
    
    addListeners();
  }
  
  public void handleEvent(Event event)
  {
    NFDiagramchart graph = (NFDiagramchart)getGraph();      
    if (event.widget == this.allowNodePopupsButton)
    {
      graph.setDataActiveLabelsEnabled(allowNodePopupsButton.getSelection());
    }
    else if (event.widget == this.appendPolyDataButton)
    {
      graph.setAppendPolyDayaToActiveLabels(appendPolyDataButton.getSelection());
    }
    else
    {
      // Events from any other widget leave the graph unwritten.
      return;
    }
    
    writeGraph();
  }

}
