package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.polar.NFPolarchart;
import branorel.pro.charts.polar.NFRadialAxisSeries;
import branorel.pro.charts.polar.NFRadialLineSeries;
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

public class PolarchartDataBindingPage extends CircularchartDataBindingPage
{
  protected TreeItem axesNode;
  protected DataBindingForm axesForm;
  protected Label axesLabel;

  private NFPolarchart polarChart = null;

  /**
   * Constructs the base page object
   * 
   * @param parent
   *          The parent composite
   * @param style
   *          The style to pass through to the composite
   * @param state
   *          The current state of the editor
   */
  public PolarchartDataBindingPage(Composite parent, int style, ChartEditorState state)
  {
    super(parent, style, state);
    // polarChart is null until super returns. Methods that read it, such as
    // getChartRadialAxisSeries, depend on this assignment.
    this.polarChart = (NFPolarchart)graph;
  }
  
  /**
   * Adds the Polarchart-specific axes node to the tree.
   */
  protected void addChartSpecificNodes()
  {
    // Index 3 places the axes node as the fourth child of topNode, among the base nodes rather
    // than after them.
    axesNode = new TreeItem(topNode, SWT.NONE, 3);
    axesNode.setText(DesignerResources
        .getString("CircularchartDataBindingPage.parmTree.axesNode.label")); //$NON-NLS-1$
  }    
  
  /**
   * Responds to changes of the axes form and to SWT Resize and
   * Dispose events. Resize updates the internal layout of the page
   * while Dispose disposes the page.
   */
  public void handleEvent(Event event)
  {
    Widget widget = event.widget;
    
    // equals on a null axesForm is simply false, so this works before the axes node has ever been
    // shown.
    if(widget.equals(axesForm))
    {
      NFBaseRadialAxisSeries nfRadialAxisSeries = getChartRadialAxisSeries();
      // The axes binding is kept as a user object on the axis series, not as a data set. The
      // series is flagged modified and set back on the chart.
      setUserObject(nfRadialAxisSeries, axesForm.getDataBean());
      nfRadialAxisSeries.setModified(true);
      setChartRadialAxisSeries(nfRadialAxisSeries);
      notifyOfModify(event);
      // Axes form events are fully handled here and never reach the base handler.
      return;
    }
    else if (widget.equals(this))
    {
      if (event.type == SWT.Dispose)
      {
        // Returns after disposing so the base handler does not handle the same Dispose again.
        // Resize is laid out here and still passed on to super.
        disposeEvent(event);
        return;
      }
      else if (event.type == SWT.Resize)
        internalLayout();
    }
    
    super.handleEvent(event);
  }

  /**
   * Switches out the current control with the 
   * desired control based on the selected tree 
   * node.
   * 
   * @param selectedNode
   *        The tree node to be switched to.
   * @return always true.
   */
  protected boolean switchNode(TreeItem selectedNode) 
  {
    // Clear out the current control
    clearCurrentControl();

    NFDataBean dataBean = null; 
    if( ! super.switchNode(selectedNode))
    {          
      // Only the axes node is matched here. Other nodes rejected by super leave the form area as
      // it was.
      if (selectedNode.equals(axesNode))
      {
        // Check to see if the linkData is something we know how to edit
        dataBean = getUserObject(getChartRadialAxisSeries());
                
        if (dataBean != null && !(dataBean instanceof NFNDSBean))
        {
          axesLabel = new Label(formComposite, SWT.NONE);
          axesLabel.setText(DesignerResources.format("DataBinding.somethingElse", 
              axesNode.getText()));
          axesNode.setForeground(cantChangeColor);
          currentControlShowing = axesLabel;
        } else
        {
          // Show the template editor
          axesForm = new DataBindingForm(formComposite, SWT.NONE, state.getProjectName(),
              (NFNDSBean) dataBean, getAxesValues(), state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

          axesForm.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH));
          axesNode.setForeground(canChangeColor);
          currentControlShowing = axesForm;
        }

        // topControl is set here only for the axes branch. Nodes handled by super keep the control
        // super chose.
        stackLayout.topControl = currentControlShowing;
      } 
    }

    addListenerToCurrentControl(this);
    internalLayout();
    currentItem = selectedNode;
    return true;
  }
  
  /**
   * Obtains the user object of the given
   * NFRadialAxisSeries or NFRadialLineSeries.
   * 
   * @param nfBaseClass
   *          The base class whose user object
   *          will be retrieved.
   * @return The user object as a NFDataBean
   *         or null if none exists.
   */
  protected NFDataBean getUserObject(NFBaseClass nfBaseClass)
  {
    // Reads the binding stored under the "angles" key. It must match the key used in setUserObject
    // or a saved binding is not found again.
    return (NFDataBean) NFProUtil.getUserObject(nfBaseClass, "angles"); //$NON-NLS-1$
  }
  
  /**
   * Sets the user object of either an NFRadialAxisSeries
   * or NFRadialLineSeries object.
   * 
   * @param nfBaseClass
   *          The base class to set the user
   *          object on.
   * @param userObject
   *          The user object as an object (should
   *          be an NFDataBean).
   */
  protected void setUserObject(NFBaseClass nfBaseClass, Object userObject)
  {
    NFProUtil.setUserObject(nfBaseClass, userObject, "angles"); //$NON-NLS-1$
  }
  
  /**
   * Obtains the chart's NFRadialLineSeries.
   * 
   * @return The chart's NFRadialLineSeries.
   */
  protected NFBaseRadialLineSeries getChartRadialLineSeries()
  {
    return polarChart.getLineSeries();
  }
  
  /**
   * Sets the chart's NFRadialLineSeries to the
   * passed in series object.
   * 
   * @param nfRadialLineSeries
   *          The line series to set.
   */
  protected void setChartRadialLineSeries(NFBaseRadialLineSeries nfRadialLineSeries)
  {
    try
    {
      // The cast requires an NFRadialLineSeries. Any other subclass throws ClassCastException,
      // while an NFParamException from the chart is only printed.
      polarChart.setLineSeries((NFRadialLineSeries)nfRadialLineSeries);
    }
    catch(NFParamException npe)
    {
      System.out.println("Error setting radial line series: " + npe.getMessage()); //$NON-NLS-1$
    }    
  }
  
  /**
   * Obtains the chart's NFRadialAxisSeries.
   * 
   * @return The chart's NFRadialAxisSeries.
   */
  protected NFBaseRadialAxisSeries getChartRadialAxisSeries()
  {
    return polarChart.getAxisSeries();
  }
  
  /**
   * Sets the chart's NFRadialAxisSeries to the
   * passed in series object.
   * 
   * @param nfRadialAxisSeries
   *          The axis series to set.
   */
  protected void setChartRadialAxisSeries(NFBaseRadialAxisSeries nfRadialAxisSeries)
  {
    try
    {
      // The cast requires an NFRadialAxisSeries. An NFParamException is printed and the chart
      // keeps its previous series.
      polarChart.setAxisSeries((NFRadialAxisSeries)nfRadialAxisSeries);
    }
    catch(NFParamException npe)
    {
      System.out.println("Error setting radial axis series: " + npe.getMessage());  //$NON-NLS-1$
    }
  }
  
  /**
   * Obtains the values for which to set on
   * the axes DataBindingForm.
   * 
   * @return The values over which to create the form
   */
  protected String[] getAxesValues()
  {
    return DesignerResources.getStringArray("PolarchartDataBindingPage.columns.axesvalues"); //$NON-NLS-1$
  }
  
  /**
   * Obtains the values for which to set on
   * the line series DataBindingForm.
   * 
   * @return The values over which to create the form
   */
  protected String[] getLineValues()
  {
    return DesignerResources.getStringArray("PolarchartDataBindingPage.columns.linevalues"); //$NON-NLS-1$
  }  
}
