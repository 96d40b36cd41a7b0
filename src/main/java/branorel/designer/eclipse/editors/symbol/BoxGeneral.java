/*
 * Builds the general symbols page for box charts from a BoxColorGroup and a BoxLayoutGroup placed
 * side by side in a RowLayout. setValues casts the graph to NFBoxchart and gives the same chart
 * object to both groups while this view's listeners are off. The groups write user edits into that
 * chart themselves and re-fire SWT.Modify on their groups. handleEvent then passes the group's
 * chart to SuperSymbol.setValues and calls writeGraph.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.pro.charts.box.NFBoxchart;
import branorel.pro.common.NFGraph;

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
public class BoxGeneral extends SuperSymbol implements Listener {
  private BoxColorGroup colorGroup;

  private BoxLayoutGroup layoutGroup;

  /**
   * Construct a BoxGeneral view on the passed in Composite.
   * 
   * @param parent
   *            the parent Composite that this view will reside on.
   */
  public BoxGeneral(Composite parent, ChartEditorState ces) {
    super(parent, ces);
  }

  /**
   * Initialize widgets on this View to control the color and layout
   * attributes of a box chart.
   */
  @Override
  public void initWidgets() {
    super.initWidgets(32);
    parentGroup.setLayout(new GridLayout());
    compositeGroup.setLayout(new RowLayout());
    compositeGroup.setLayoutData(new GridData(GridData.FILL_BOTH
        | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

    // Each group sits in its own wrapper composite with a zero-margin GridLayout, so the RowLayout
    // arranges the wrappers.
    Composite c = new Composite(compositeGroup, SWT.NONE);
    GridLayout gl = new GridLayout();
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    c.setLayout(gl);
    colorGroup = new BoxColorGroup(c, ces);
    colorGroup.initWidgets();

    c = new Composite(compositeGroup, SWT.NONE);
    gl = new GridLayout();
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    c.setLayout(gl);
    layoutGroup = new BoxLayoutGroup(c, ces);
    layoutGroup.initWidgets();

    // These layout data replace what each group set on itself in its own initWidgets.
    colorGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    layoutGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
  }

  /**
   * Handle the user modification events. They are pushed down to the NFGraph
   * behind this object.
   */
  @Override
  public void handleEvent(Event e) {
    boolean modif = false;
    try {
      if (e.widget == colorGroup.getGroup()) {
        modif = true;
        // The group has already changed the chart. Calling SuperSymbol.setValues rather than this
        // class's override avoids reloading both groups, and re-entering them, before writeGraph.
        super.setValues(colorGroup.getBoxChart());
      } else if (e.widget == layoutGroup.getGroup()) {
        modif = true;
        super.setValues(layoutGroup.getBoxChart());
      }
      if (modif)
        writeGraph();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Adds listeners to this object. This helps in making the view react
   * intelligently to user generated events.
   */
  protected void addListeners() {
    colorGroup.getGroup().addListener(SWT.Modify, this);
    layoutGroup.getGroup().addListener(SWT.Modify, this);
  }

  /**
   * Removes listeners associated with this object. Helps when this view should
   * not hear events for a short time.
   */
  protected void removeListeners() {
    colorGroup.getGroup().removeListener(SWT.Modify, this);
    layoutGroup.getGroup().removeListener(SWT.Modify, this);
  }

  @Override
  public void setValues(NFGraph graph) {
    super.setValues(graph);
    removeListeners();
    try {
      // A graph that is not an NFBoxchart throws ClassCastException here, which is printed; both
      // groups then keep their previous chart.
      NFBoxchart boxChart = (NFBoxchart) graph;
      colorGroup.setBoxChart(boxChart);
      layoutGroup.setBoxChart(boxChart);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Unlike BarSymbols, this resizes the composite to its preferred size on every call.
    Point size = compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    compositeGroup.setSize(size);
    addListeners();
  }
}
