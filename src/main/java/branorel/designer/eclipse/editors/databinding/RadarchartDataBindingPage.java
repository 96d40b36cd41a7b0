/*
 * Adds radar-specific data binding to the circular chart binding page: two tree nodes for the axis
 * titles and axis scales, each editing a data bean stored on the chart's radial axis series under
 * its own key ("titles" or "scales"), while line and axis data use the key "data". Selecting a
 * node builds a DataBindingForm, or a label when the stored bean is not an NFNDSBean. Later form
 * events copy the bean back to the axis series, reapply the series to the chart and report the
 * modification.
 */
package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.radar.NFRadarchart;
import branorel.pro.charts.radar.NFRadialAxisSeries;
import branorel.pro.charts.radar.NFRadialLineSeries;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.circular.NFBaseRadialAxisSeries;
import branorel.pro.common.circular.NFBaseRadialLineSeries;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public class RadarchartDataBindingPage extends CircularchartDataBindingPage
{
	/**
	 * Tree nodes for axis titles and scales; handleEvent and switchNode compare against them to
	 * pick a branch.
	 */
	protected TreeItem axesTitlesNode, axesScalesNode;
	/**
	 * Rebuilt by each switchNode call for their node; handleEvent identifies the event source by
	 * comparing with them.
	 */
	protected DataBindingForm axesTitlesForm, axesScalesForm;
	/**
	 * Shown instead of a form when the bound bean is of another kind.
	 */
	protected Label axesTitlesLabel, axesScalesLabel;

	/**
	 * The page's graph cast once to the radar type, so the getters and setters below need no
	 * casts.
	 */
	private NFRadarchart radarChart;

	public RadarchartDataBindingPage(Composite parent, int style, ChartEditorState state)
	{
	    super(parent, style, state);
		// Assigned only after the super constructor returns, so radarChart is still null while the
		// superclass constructor runs.
		radarChart = (NFRadarchart) graph;
	}

	protected void addChartSpecificNodes()
	{
		// The index places the titles node at position 3 under topNode and the scales node after
		// it at 4; SWT rejects an index greater than topNode's current child count, so at least
		// three children must already exist.
		axesTitlesNode = new TreeItem(super.topNode, SWT.NONE, 3);
		axesTitlesNode.setText(DesignerResources.getString("RadarchartDataBindingPage.parmTree.axesTitlesNode.label"));

		axesScalesNode = new TreeItem(super.topNode, SWT.NONE, 4);
		axesScalesNode.setText(DesignerResources.getString("RadarchartDataBindingPage.parmTree.axesScalesNode.label"));
	}

	public void handleEvent(Event event)
	{

		Widget wid = event.widget;
		// Titles form changed: the bean goes onto the axis series under "titles", the series is
		// flagged modified and set back on the chart; a rejected series only prints a message, and
		// the modify notification is still sent.
		if( wid.equals(axesTitlesForm) )
		{
			NFRadialAxisSeries axisSeries;
			axisSeries = radarChart.getAxisSeries();
			NFProUtil.setUserObject(axisSeries, axesTitlesForm.getDataBean(), "titles");

			axisSeries.setModified(true);
			try
			{
				radarChart.setAxisSeries(axisSeries);
			}
			catch(NFParamException e)
			{
				System.out.println("Error setting radar axis series : "+e.getMessage());
			}

			notifyOfModify(event);
			return;
		}
		else if( wid.equals(axesScalesForm) )
		{
			// Same steps as the titles branch, but the bean is stored under "scales", so both
			// bindings sit side by side on one axis series.
			NFRadialAxisSeries axisSeries;
			axisSeries = radarChart.getAxisSeries();
			NFProUtil.setUserObject(axisSeries, axesScalesForm.getDataBean(), "scales");

			axisSeries.setModified(true);
			try
			{
				radarChart.setAxisSeries(axisSeries);
			}
			catch(NFParamException e)
			{
				System.out.println("Error setting radar axis series : "+e.getMessage());
			}

			notifyOfModify(event);
			return;
		}
		else if( wid.equals(this) )
		{
			// A dispose returns without reaching super.handleEvent; a resize lays out here and
			// then also falls through to super.
			if( event.type == SWT.Dispose )
			{
				disposeEvent(event);
				return;
			}
			else if( event.type == SWT.Resize )
			{
				internalLayout();
			}
		}
		// All other sources, including the tree and the base page's forms, are handled by the
		// circular chart page.
		super.handleEvent(event);

	}
	

	protected boolean switchNode(TreeItem selectedItem)
	{
		// The old control is cleared before any branch builds a new one into formComposite.
		clearCurrentControl();
		// Nodes known to the base page are built there; only when it declines are the two radar
		// nodes checked.
		if( super.switchNode(selectedItem) )
		{

		}
		else if( selectedItem.equals(axesTitlesNode) )
		{
			NFDataBean dataBean = (NFDataBean) NFProUtil.getUserObject(radarChart.getAxisSeries(), "titles");
			// A missing bean (null) or an NFNDSBean can be edited in a form; any other bean type
			// gets a label naming the node, and the node is drawn in cantChangeColor.
			if (dataBean == null || (dataBean instanceof NFNDSBean))
			{
				axesTitlesForm = new DataBindingForm(formComposite, SWT.NONE,
										state.getProjectName(),
										(NFNDSBean) dataBean,
										DesignerResources.getStringArray("RadarchartDataBindingPage.columns.axestitlesvalues"),
										DataBindingForm.MODE_REPEAT_NOT_SPECIFIED,
										state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
				axesTitlesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
				axesTitlesNode.setForeground(canChangeColor);
				currentControlShowing = axesTitlesForm;
			}
			else
			{
				axesTitlesLabel = new Label(formComposite, SWT.NONE);
				axesTitlesLabel.setText(DesignerResources.format("DataBinding.somethingElse",
											axesTitlesNode.getText()));
				axesTitlesNode.setForeground(cantChangeColor);
				currentControlShowing = axesTitlesLabel;
			}
		}
		else if( selectedItem.equals(axesScalesNode) )
		{
			NFDataBean dataBean = (NFDataBean) NFProUtil.getUserObject(radarChart.getAxisSeries(), "scales");
			if (dataBean == null || (dataBean instanceof NFNDSBean))
			{
				axesScalesForm = new DataBindingForm(formComposite, SWT.NONE,
										state.getProjectName(),
										(NFNDSBean) dataBean,
										DesignerResources.getStringArray("RadarchartDataBindingPage.columns.axesscalesvalues"),
										DataBindingForm.MODE_REPEAT_NOT_SPECIFIED,
										state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
				axesScalesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
				axesScalesNode.setForeground(canChangeColor);
				currentControlShowing = axesScalesForm;
			}
			else
			{
				axesScalesLabel = new Label(formComposite, SWT.NONE);
				axesScalesLabel.setText(DesignerResources.format("DataBinding.somethingElse",
											axesScalesNode.getText()));
				axesScalesNode.setForeground(cantChangeColor);
				currentControlShowing = axesScalesLabel;
			}
		}

		// Runs after every branch: the chosen control goes on top of the stack, gets this page as
		// listener so its edits arrive in handleEvent, and is laid out; the method returns true in
		// every case.
		stackLayout.topControl = currentControlShowing;
		addListenerToCurrentControl(this);
		internalLayout();
		currentItem = selectedItem;

		return true;
	}

	protected NFBaseRadialLineSeries getChartRadialLineSeries()
	{
		return radarChart.getLineSeries();
	}

	protected void setChartRadialLineSeries(NFBaseRadialLineSeries lineSeries)
	{
		try
		{
			// The cast throws ClassCastException if a line series of another subtype is passed;
			// NFParamException from the chart is only printed.
			radarChart.setLineSeries((NFRadialLineSeries) lineSeries);
		}
		catch (NFParamException e)
		{
			System.out.println("Error setting radial line series: " + e.getMessage());
		}
	}

	/**
	 * Line and axis data are stored under the key "data", apart from the "titles" and "scales"
	 * beans on the same axis series.
	 */
	protected NFDataBean getUserObject(NFBaseClass object)
	{
		return (NFDataBean) NFProUtil.getUserObject(object, "data");
	}

	protected void setUserObject(NFBaseClass object, Object userObject)
	{
		NFProUtil.setUserObject(object, userObject, "data");
	}

	protected NFBaseRadialAxisSeries getChartRadialAxisSeries()
	{
		return radarChart.getAxisSeries();
	}

	protected void	setChartRadialAxisSeries(NFBaseRadialAxisSeries axisSeries)
	{
		try
		{
			radarChart.setAxisSeries((NFRadialAxisSeries) axisSeries);
		}
		catch (NFParamException e)
		{
			System.out.println("Error setting radial axis series: " + e.getMessage());
		}
	}

	protected String[] getAxesValues()
	{
		return DesignerResources.getStringArray("RadarchartDataBindingPage.columns.axesvalues");
	}

	protected String[] getLineValues()
	{
		// Line column headings come from the circular chart page's resource key, not a
		// radar-specific one.
		return DesignerResources.getStringArray("CircularchartDataBindingPage.columns.linevalues");
	}
}
