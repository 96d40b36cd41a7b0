/*
 * Assembles the Pareto chart's line and symbol page from three child panels, the cumulative line,
 * the 80/20 lines and a 3D line group. setValues runs the inherited setValues, then fills each
 * child from the same chart with this page's listeners detached, and finally resizes the page to
 * its preferred size. handleEvent responds to a Modify reported on any child's group widget by
 * running the inherited setValues again and then calling writeGraph.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Line and symbol settings page for the Pareto chart.
*/
public class ParetoLineSymbols extends SuperSymbol implements Listener
{
	//groups specific to the Pareto chart
	private Line3DGroup line3DGroup;
    private ParetoCumulativeLineGroup cumulativeLineGroup;
    private ParetoEightyTwentyLinesGroup eightyTwentyLinesGroup;


	public ParetoLineSymbols(Composite parent,ChartEditorState ces)
	{
		super(parent, ces);
	}

    public void initWidgets()
	{
		super.initWidgets(32);

        // The outer composite gets a single-column layout; the children are arranged by
        // leftComposite below.
        compositeGroup.setLayout(new GridLayout());

		//need to set this up for two column spanning
        Composite leftComposite = new Composite(compositeGroup, SWT.NULL);
        GridLayout gl = new GridLayout();
        gl.numColumns = 2;
        leftComposite.setLayout(gl);

        // With two columns, the cumulative and 80/20 groups share the first row and the 3D line
        // group wraps to the second.
        cumulativeLineGroup = new ParetoCumulativeLineGroup(leftComposite, ces);
        cumulativeLineGroup.initWidgets();
        cumulativeLineGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        eightyTwentyLinesGroup = new ParetoEightyTwentyLinesGroup(leftComposite, ces);
        eightyTwentyLinesGroup.initWidgets();
        eightyTwentyLinesGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        line3DGroup = new Line3DGroup(leftComposite, ces);
        line3DGroup.initWidgets();
        line3DGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));


        // Listeners go on the child group widgets, not on their inner controls, which each child
        // handles itself.
        addListeners();
	}

	protected void addListeners()
	{
        line3DGroup.getGroup().addListener(SWT.Modify, this);
        cumulativeLineGroup.getGroup().addListener(SWT.Modify, this);
        eightyTwentyLinesGroup.getGroup().addListener(SWT.Modify, this);
    }

	protected void removeListeners()
	{
        line3DGroup.getGroup().removeListener(SWT.Modify, this);
        cumulativeLineGroup.getGroup().removeListener(SWT.Modify, this);
        eightyTwentyLinesGroup.getGroup().removeListener(SWT.Modify, this);
    }

    public void setValues(NFGraph g)
	{
        super.setValues(g);
        // Detached after the inherited setValues and before the children are filled, so Modify
        // events on the child groups during loading do not reach handleEvent.
        removeListeners();
        try
		{
            NFParetochart chart = (NFParetochart)g;

            // Each child receives the same chart and does its own listener detaching and exception
            // printing.
            line3DGroup.setValues(chart);
            cumulativeLineGroup.setValues(chart);
            eightyTwentyLinesGroup.setValues(chart);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// SWT.DEFAULT for both sizes makes the composite take its
		// preferred size once the groups are filled.
		compositeGroup.setSize(compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));	//make sure it is set to its full width and height
		addListeners();
	}

	public void handleEvent(Event e)
	{
        boolean refresh = false;

        try
		{
			NFParetochart chart = (NFParetochart)this.getGraph();

            // All three branches do the same work and differ only in which child's group raised
            // the event.
            if(e.widget == line3DGroup.getGroup())
            {
                refresh = true;
                super.setValues(chart);	//repaint the panel
            }

            else if(e.widget == cumulativeLineGroup.getGroup())
            {
                refresh=true;
                super.setValues(chart);	//repaint the panel
            }

            else if(e.widget == eightyTwentyLinesGroup.getGroup())
            {
                refresh=true;
                super.setValues(chart);	//repaint the panel
            }

            // writeGraph runs only when the event came from one of the three child groups.
            if (refresh)
                writeGraph();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
