/*
 * Edits the median, outlier and data point colors of a box chart through three ColorFields in a
 * two-column label/field grid. setBoxChart loads the chart's colors into the fields while
 * listeners are detached. A user change writes the matching color straight into the chart and then
 * re-fires SWT.Modify on the group, which is the event a parent view such as BoxGeneral listens
 * for. initWidgets must run before setBoxChart, and a chart must be set before any field edit
 * reaches handleEvent.
 */
package branorel.designer.eclipse.editors.symbol;

import java.awt.Color;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.pro.charts.box.NFBoxchart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 @exclude
*/
public class BoxColorGroup extends ChartGroup implements Listener
{
  private ColorField medianColorField;
  private ColorField outlierColorField;
  private ColorField dataPointColorField;
  /**
   * This is the chart object passed to setBoxChart, not a copy, so color edits change the caller's
   * chart directly.
   */
  private NFBoxchart boxChart;

  /**
   * Construct a BoxColorGroup on the passed in parent Composite.
   * 
   * @param parent
   *            the parent Composite that this Composite will reside on.
   */
  public BoxColorGroup(Composite parent, ChartEditorState ces)
  {
    super(parent, ces);
  }

  /**
   * Initialize UI widgets on this View to control the colors of a box chart.
   */
  @Override
  public void initWidgets()
  {
    super.initWidgets(DesignerResources.getString("BoxSymbols.colorGroup"));
    GridLayout gl = new GridLayout();
    gl.numColumns = 2;
    group.setLayout(gl);
    GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING |
                               GridData.FILL_HORIZONTAL);
    group.setLayoutData(gd);

    // Display.getCurrent is non-null only on the UI thread, so initWidgets must be called there.
    Display d = Display.getCurrent();

    Label l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("BoxSymbols.dataPointColorLabel"));

    // Labels and fields alternate so that the two-column grid pairs each label with its field, in
    // the order data point, median, outlier.
    dataPointColorField = new ColorField(group, SWT.NONE, d);

    l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("BoxSymbols.medianColorLabel"));

    medianColorField = new ColorField(group, SWT.NONE, d);

    l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("BoxSymbols.outlierColorLabel"));

    outlierColorField = new ColorField(group, SWT.NONE, d);
    addListeners();
  }

  /**
   * Adds listeners to this object.
   */
  protected void addListeners()
  {
    medianColorField.addListener(SWT.Modify, this);
    outlierColorField.addListener(SWT.Modify, this);
    dataPointColorField.addListener(SWT.Modify, this);
  }

  /**
   * Removes listeners associated with this object.
   */
  protected void removeListeners()
  {
    medianColorField.removeListener(SWT.Modify, this);
    outlierColorField.removeListener(SWT.Modify, this);
    dataPointColorField.removeListener(SWT.Modify, this);
  }

  public NFBoxchart getBoxChart()
  {
    return this.boxChart;
  }

  public void setBoxChart(NFBoxchart boxChart)
  {
    // Detaching first keeps setAWTColor from raising Modify events that would write the same
    // colors back into the chart.
    removeListeners();
    this.boxChart = boxChart;
    // With a null chart only the field is cleared, and the widgets keep showing the previous
    // colors.
    if (boxChart == null)
      return;
    try
    {
      Color medianColor = boxChart.getMedianColor();
      // A null color from the chart leaves the field's current color in place rather than clearing
      // it.
      if (medianColor != null)
        medianColorField.setAWTColor(medianColor);
      Color outlierColor = boxChart.getOutlierColor();
      if (outlierColor != null)
        outlierColorField.setAWTColor(outlierColor);
      Color dataPointColor = boxChart.getDataPointColor();
      if (dataPointColor != null)
        dataPointColorField.setAWTColor(dataPointColor);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    addListeners();
  }

  /**
   * Handle the user modification events. They are pushed down to the NFGraph
   * behind this object.
   */
  @Override
  public void handleEvent(Event e)
  {
    boolean modif = false;
    try
    {
      // At most one field matches the source widget; its color is read back as an AWT color and
      // stored on the chart.
      if (e.widget == medianColorField)
      {
        boxChart.setMedianColor(medianColorField.getAWTColor());
        modif = true;
      }
      else if (e.widget == outlierColorField)
      {
        boxChart.setOutlierColor(outlierColorField.getAWTColor());
        modif = true;
      }
      else if (e.widget == dataPointColorField)
      {
        boxChart.setDataPointColor(dataPointColorField.getAWTColor());
        modif = true;
      }
      if(modif) 
      {
        // The group re-fires Modify with itself as the widget, so parents compare against
        // getGroup() and do not need to know the individual fields.
        Event ev = new Event();
        ev.widget = group;
        group.notifyListeners(SWT.Modify, ev);
      }
    }
    catch (RuntimeException ex)
    {
      // Runtime failures, such as an edit arriving before any chart is set, are printed, and the
      // event is dropped without re-firing.
      ex.printStackTrace();
    }
  }
}
