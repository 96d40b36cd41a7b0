/*
 * Hosts a single CircularAxisSeries editor in a zero-margin one-column grid that fills its parent,
 * and writes the chart whenever that editor signals a change. setValues passes the graph to the
 * series with the Modify listener detached, so loading never triggers writeGraph; afterwards each
 * SWT.Modify from the series group calls writeGraph.
 */
package branorel.designer.eclipse.editors.axis;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * @see branorel.designer.eclipse.editors.axis.CircularAxisScale
 * @see branorel.designer.eclipse.editors.axis.CircularAxisSeries
 */
public class 
CircularAxisDetails extends ChartGroup implements Listener
{
	private CircularAxisSeries series;
	private ChartEditorState editorState;
	
	public 
	CircularAxisDetails(Composite parent, ChartEditorState editorState)
	{
		super(parent, editorState);
		this.editorState = editorState;
	}
	
	public void
	initWidgets()
	{
		super.initWidgets(32);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		compositeGroup.setLayout(layout);
		compositeGroup.getParent().setLayout(new GridLayout());
		GridData gridData = new GridData(
			GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | 
			GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		compositeGroup.setLayoutData(gridData);
		try
		{	
			// If building the series throws a RuntimeException, it is printed and series stays
			// null.
			series = new CircularAxisSeries(compositeGroup, editorState);
			series.initWidgets();		
		}
		catch(RuntimeException re)
		{
			re.printStackTrace();
		}
	}
	
	protected void
	addListeners()
	{
		series.getGroup().addListener(SWT.Modify, this);
	}
	
	protected void
	removeListeners()
	{
		series.getGroup().removeListener(SWT.Modify, this);
	}
	
	public void
	setValues(NFGraph g)
	{
		super.setValues(g);

		// Detached before series.setValues and reattached after it, even when it fails, so only
		// user changes reach handleEvent.
		removeListeners();
		
		try
		{
			series.setValues(g);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		addListeners();
	}
	
	public void
	handleEvent(Event event)
	{
		try
		{
			boolean b = false;
			// Only Modify events from the series group lead to writeGraph.
			if(event.widget == series.getGroup())
			{
				b  = true;
			}

			if(b == true)
			{
				writeGraph();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
}
