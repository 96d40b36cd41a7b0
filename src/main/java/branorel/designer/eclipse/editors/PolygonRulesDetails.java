/*
 * Provides the wizard section that lists polygon colouring rules and writes every change back to
 * the chart. initWidgets builds a read-only EditableList whose add, modify and remove buttons are
 * all handled by one PolygonRulesListAction and whose rows are drawn by PolygonRulesRenderer.
 * setValues loads the chart's expressions into the list. When the list later fires Modify,
 * handleEvent copies its values into a new NFVector, sets them as the chart's expressions and
 * calls writeGraph.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableList;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.charts.diagram.NFPolyExpr;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This section of the Polygon Chart Wizard will handle the rules used
 * to colour individual polygons.
 * 
 * @see EditableList
 * @see PolygonRulesListAction
 * @see PolygonRulesRenderer
 * @see NFVector
 * @see NFDiagramchart
 * 
 * @see NFDiagramchart#setExpressions(NFVector)
 * @see NFDiagramchart#getExpressions()
 */
public class PolygonRulesDetails extends ChartGroup implements Listener
{
	protected EditableList el = null;
	
	public PolygonRulesDetails(Composite parentGroup, ChartEditorState ces)
	{
		super(parentGroup, ces);
	}
	
	public PolygonRulesDetails(Composite parentGroup, String tempPath)
	{
		super(parentGroup, tempPath);
	}
	
	public void handleEvent(Event e)
	{
		// Any RuntimeException is swallowed, so if the graph is not an NFDiagramchart, for
		// example, the cast fails and writeGraph is never reached.
		try
		{
			if (e.widget == el)
			{
				NFVector expressions = new NFVector(el.getValues());
				
				((NFDiagramchart) graph).setExpressions(expressions);
				writeGraph();
			}
		} catch (RuntimeException re)
		{
		}
	}
	
	public void initWidgets()
	{
		// The parent gets a FormLayout with 8-pixel margins before super.initWidgets creates group
		// inside it; group itself then uses a one-column GridLayout.
		FormLayout parentLayout = new FormLayout();
		parentLayout.marginWidth = 8;
		parentLayout.marginHeight = 8;
		parentGroup.setLayout(parentLayout);
				
		super.initWidgets(DesignerResources.getString("PolygonRulesDetails.group.title"));
		group.setLayout(new GridLayout());
		
		Label message = new Label(group, SWT.WRAP);
		message.setText(DesignerResources.getString("PolygonRulesDetails.message"));
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = true;
		message.setLayoutData(data);
		
		el = new EditableList(group, SWT.SINGLE | SWT.READ_ONLY);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = true;
		data.widthHint = 250;
		el.setLayoutData(data);
		el.setHeaderVisible(false);
		String[] columnNames = {DesignerResources.getString("PolygonRulesDetails.list.column")};
		
		// One action object serves all three buttons and carries ces; false is the
		// supportMultiProcessing flag.
		PolygonRulesListAction pra = new PolygonRulesListAction(false, ces);
		el.setAddAction(pra);
		el.setModifyAction(pra);
		el.setRemoveAction(pra);
		el.setRenderer(new PolygonRulesRenderer());
		
		addListeners();
	}
	
	protected void addListeners()
	{
		el.addListener(SWT.Modify, this);
	}
	
	protected void removeListeners()
	{
		el.removeListener(SWT.Modify, this);
	}	
	
	public void setValues(NFGraph g)
	{
		super.setValues(g);
		
		// As in handleEvent, failures are swallowed: a graph that is not an NFDiagramchart, or
		// that has no expressions, leaves the list as it was.
		try
		{		
			NFVector expressions = ((NFDiagramchart) graph).getExpressions();
			el.setContent((NFPolyExpr[]) expressions.toArray(new NFPolyExpr[expressions.size()]));
			// computeSize(-1, -1) passes SWT.DEFAULT for both hints, giving the preferred size, so
			// the group is resized to fit the loaded rules.
			compositeGroup.setSize(compositeGroup.computeSize(-1, -1));
		} catch (RuntimeException re)
		{
		}
	}	
}
