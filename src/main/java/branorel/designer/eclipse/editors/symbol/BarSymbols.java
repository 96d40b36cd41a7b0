/*
 * Builds the symbols page for bar-type charts by placing three sub-groups side by side in a
 * RowLayout: a BarOverview, a SymbolLabelStyleGroup for the bar value label, and a BarSeries.
 * setValues fills all three from a graph while this view's listeners are detached, then reattaches
 * them. handleEvent reacts to the SWT.Modify events that the sub-groups raise on their own groups,
 * copies label edits back into the chart and calls writeGraph. initWidgets must run before
 * setValues or the listener methods, because those use the sub-group fields it creates.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.BarOverview;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.charts.histogram.NFHistogramchart;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.charts.stock.NFStockchart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 @exclude
*/
public class BarSymbols extends SuperSymbol implements Listener
{
  /**
   * Each sub-group raises SWT.Modify on its own group, and handleEvent tells the sources apart by
   * comparing the event widget with each getGroup().
   */
  private BarOverview overview;
  private SymbolLabelStyleGroup labelStyleGroup;
  private BarSeries series;
  
  /**
   * Construct a BarSymbols view on the passed in Composite.
   * @param parent the parent Composite that this view will reside on.
   */
  public BarSymbols(Composite parent, ChartEditorState ces)
  {
    super(parent, ces);
  } 

  /**
   * Initialize widgets on this View to control the symbols attributes of 
   * a bar chart: the overview, the bar value label style and the series.
   */
  @Override
  public void initWidgets()
  {
    super.initWidgets(32);
    parentGroup.setLayout(new GridLayout());
    compositeGroup.setLayout(new RowLayout());
    compositeGroup.setLayoutData(new GridData(GridData.FILL_BOTH | 
                                              GridData.GRAB_HORIZONTAL |
                                              GridData.GRAB_VERTICAL));
    
    // Each sub-group sits in its own wrapper composite with a zero-margin GridLayout, so the
    // RowLayout arranges the wrappers while each group fills its wrapper horizontally. The same
    // steps repeat for the label style group and the series.
    Composite c = new Composite(compositeGroup, SWT.NONE);
    GridLayout gl = new GridLayout();
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    c.setLayout(gl);
    overview = new BarOverview(c, ces);
    overview.initWidgets();
    overview.setGroupText(DesignerResources.getString("BarSymbols.overviewLabel"));
    overview.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    c = new Composite(compositeGroup, SWT.NONE);
    gl = new GridLayout();
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    c.setLayout(gl);
    labelStyleGroup = new SymbolLabelStyleGroup(c, ces);
    labelStyleGroup.initWidgets();    
    labelStyleGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    c = new Composite(compositeGroup, SWT.NONE);
    gl = new GridLayout();
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    c.setLayout(gl);
    series = new BarSeries(c, ces);
    series.initWidgets();
    series.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
  }
  
  /**
   * Adds listeners to this object. This helps in making the view react 
   * intelligently to user generated events.
   */
  protected void addListeners()
  {
    // Listeners go on the groups rather than their inner widgets, because the sub-groups report
    // edits as Modify events on their group.
    labelStyleGroup.getGroup().addListener(SWT.Modify,this);
    series.getGroup().addListener(SWT.Modify,this);
    overview.getGroup().addListener(SWT.Modify,this);
  }
  
  /**
   * Removes listeners associated with this object. Helps when 
   * this view should not hear events for a short time.
   */
  protected void removeListeners()
  {
    labelStyleGroup.getGroup().removeListener(SWT.Modify,this);
    series.getGroup().removeListener(SWT.Modify,this);
    overview.getGroup().removeListener(SWT.Modify,this);
  }
  
  /**
   * This method is used to preset the view for the passed in NFGraph.
   * NFBarchart, NFHistogramchart, NFStockchart, NFCombochart 
   * and NFParetochart are handled.
   */
  @Override
  public void setValues(NFGraph graph)
  {
    super.setValues(graph);
    // Listeners stay off while the sub-groups are filled, so the programmatic widget changes do
    // not come back through handleEvent and write the graph during loading.
    removeListeners();
    try
    {
      // A default-constructed label and region are the fallback when the graph is none of the five
      // types below; the label style group is still given them.
      NFModalLabel label = new NFModalLabel();
      NFRegion region = new NFRegion();
      if (graph instanceof NFBarchart)
      {
        label = ((NFBarchart)graph).getBarValueLabel();
        region = ((NFBarchart)graph).getBarValueLabelRegion();
      }
      else if (graph instanceof NFHistogramchart)
      {
        label = ((NFHistogramchart)graph).getBarValueLabel();
        region = ((NFHistogramchart)graph).getBarValueLabelRegion();
      }
      else if (graph instanceof NFStockchart)
      {
        label = ((NFStockchart)graph).getBarValueLabel();
        region = ((NFStockchart)graph).getBarValueLabelRegion();
      }
      else if (graph instanceof NFCombochart)
      {
        label = ((NFCombochart)graph).getBarValueLabel();
        region = ((NFCombochart)graph).getBarValueLabelRegion();
      }
      else if (graph instanceof NFParetochart)
      {
        label = ((NFParetochart)graph).getBarValueLabel();
        region = ((NFParetochart)graph).getBarValueLabelRegion();
      }
      // The series and overview take the whole graph; only the label style group needs the
      // type-specific values taken above.
      series.setValues(graph);
      overview.setValues(graph);
      labelStyleGroup.setValues(label,region);
    }
    catch (Exception e)
    {
      // A failure while filling is printed and skipped, so the listeners are still reattached
      // below.
      e.printStackTrace();
    }
    // Only the first call sizes compositeGroup to its preferred size; later calls keep that size.
    if (!sizeApplied)
    {
      Point size = compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT);
      compositeGroup.setSize(size);
      sizeApplied = true;
    }
    addListeners();
  }

  /**
   * Starts false at construction, is set by the first setValues and is never reset in this class.
   */
  boolean sizeApplied = false;
  
  /**
   * Handle the user modification events.  They are pushed down to the
   * NFGraph behind this object.
   */
  @Override
  public void handleEvent(Event e)
  {
    boolean modif = false;
    try
    {
      // A Modify from the series group always counts as an edit; when its data is Boolean.TRUE,
      // the overview is also reloaded from graph before writing.
      if (e.widget == series.getGroup())
      {
        modif = true;
        if (Boolean.TRUE.equals(e.data))
          overview.setValues(graph);
      }
      else if (e.widget == labelStyleGroup.getGroup())
      {
        modif = true;
        // The label group supplies its current label and region, which are set on the chart
        // through the same type chain used in setValues; for any other graph type nothing is set,
        // but writeGraph still runs.
        NFModalLabel label = labelStyleGroup.getLabel();
        NFRegion region = labelStyleGroup.getRegion();
        if (getGraph() instanceof NFBarchart)
        {
          ((NFBarchart)getGraph()).setBarValueLabel(label);
          ((NFBarchart)getGraph()).setBarValueLabelRegion(region);
        }
        else if (getGraph() instanceof NFHistogramchart)
        {
          ((NFHistogramchart)getGraph()).setBarValueLabel(label);
          ((NFHistogramchart)getGraph()).setBarValueLabelRegion(region);
        }
        else if (getGraph() instanceof NFStockchart)
        {
          ((NFStockchart)getGraph()).setBarValueLabel(label);
          ((NFStockchart)getGraph()).setBarValueLabelRegion(region);
        }
        else if (getGraph() instanceof NFCombochart)
        {
          ((NFCombochart)getGraph()).setBarValueLabel(label);
          ((NFCombochart)getGraph()).setBarValueLabelRegion(region);
        }
        else if (getGraph() instanceof NFParetochart)
        {
          ((NFParetochart)getGraph()).setBarValueLabel(label);
          ((NFParetochart)getGraph()).setBarValueLabelRegion(region);
        }
      }
      // Events from the overview group match neither branch, so they leave modif false and nothing
      // is written.
      if (modif)
        writeGraph();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
