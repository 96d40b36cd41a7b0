/*
 * Hosts a single AxisSeries panel inside the chart group and turns its Modify events into graph
 * writes. setValues pushes a graph into the series for the side last passed to setCurrentSide. It
 * does this with this group's listener detached, so loading values does not trigger a write.
 * initWidgets must run first, since the listener methods reach the series' group.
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
 *  Chart group holding the axis series settings.
 */

public class AxisDetails extends ChartGroup implements Listener {

  private AxisSeries axisSeries;
  private ChartEditorState editorState;
  /**
   * Passed to AxisSeries.setValues on every load; it is 1 until setCurrentSide changes it.
   */
  private int currentSide = 1;

  public AxisDetails(Composite parent, ChartEditorState ces) {
    super(parent, ces);
    this.editorState = ces;
  }

  public void setCurrentSide(int side){
      currentSide = side;
  }

  public void initWidgets() {
    super.initWidgets(SWT.SHADOW_NONE);
    GridLayout compositeGroupGL = new GridLayout();
    compositeGroupGL.numColumns = 1;
    compositeGroupGL.marginWidth = 0;
    compositeGroupGL.marginHeight = 0;
    compositeGroup.setLayout(compositeGroupGL);
    // The parent also gets a GridLayout, because SWT applies the FILL_BOTH GridData on
    // compositeGroup only under a grid layout.
    compositeGroup.getParent().setLayout(new GridLayout());
    GridData gd1 = new GridData(GridData.FILL_BOTH);
    compositeGroup.setLayoutData(gd1);
    try{
      axisSeries = new AxisSeries(compositeGroup, editorState, 1);
      axisSeries.initWidgets();
    }catch(RuntimeException e){
      e.printStackTrace();
    }
  }

  protected void addListeners() {
    axisSeries.getGroup().addListener(SWT.Modify, this);
  }

  protected void removeListeners() {
    axisSeries.getGroup().removeListener(SWT.Modify, this);
  }

  public void setValues(NFGraph g) {
    super.setValues(g);
    removeListeners();
    try {
      // Wrapped so that a failure while loading still reaches addListeners, and the group keeps
      // listening.
      axisSeries.setValues(g, currentSide);
    }catch(Exception e){
        e.printStackTrace();
    }
    addListeners();
  }

  public void handleEvent(Event e) {
    boolean needsWrite = false;
    try {

      // Only a Modify from the series group leads to writeGraph; events from any other widget are
      // ignored.
      if (e.widget == axisSeries.getGroup()) {
        // axis series event
        needsWrite = true;
      }

      if (needsWrite) {
          writeGraph();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
