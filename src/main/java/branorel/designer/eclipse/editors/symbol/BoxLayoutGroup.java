/*
 * Edits a box chart's plot type, natural display order and vertical or horizontal layout through
 * three read-only combos. When setBoxChart loads a chart, plotTypeIndex and graphLayoutIndex turn
 * its constants into combo indexes. When the user picks an item, parsePlotType and
 * parseGraphLayout turn the item's text back into a constant. handleEvent writes that value into
 * the chart and re-fires SWT.Modify on the group for the parent view. initWidgets must run before
 * setBoxChart.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.box.NFBoxchart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 @exclude
*/
public class BoxLayoutGroup extends ChartGroup implements Listener {
  private Combo plotTypeCombo;
  private Combo naturalOrderCombo;
  private Combo graphLayoutCombo;

  private NFBoxchart boxChart;

  /**
   * Construct a BoxLayoutGroup on the passed in parent Composite.
   * 
   * @param parent
   *            the parent Composite that this Composite will reside on.
   */
  public BoxLayoutGroup(Composite parent, ChartEditorState ces) {
    super(parent, ces);
  }

  /**
   * Item order here must match the indexes returned by plotTypeIndex, and each text must match
   * what parsePlotType compares against; both read the same resource keys. The strings are fetched
   * once, when the class is initialized.
   */
  public static final String[] plotTypes = {
      DesignerResources.getString("BoxSymbols.plotType.standard"),
      DesignerResources.getString("BoxSymbols.plotType.eda"),
      DesignerResources.getString("BoxSymbols.plotType.gaussian"),
      DesignerResources.getString("BoxSymbols.plotType.tenninety"),
      DesignerResources.getString("BoxSymbols.plotType.percentn"),
  };

  /**
   * Index 0 is vertical and index 1 is horizontal, matching graphLayoutIndex and parseGraphLayout.
   */
  public static final String[] graphLayouts = {
      DesignerResources.getString("BoxSymbols.graphLayout.vertical"),
      DesignerResources.getString("BoxSymbols.graphLayout.horizontal"),
  };

  /**
   * Initialize UI widgets on this View to control the layout attributes of a
   * box chart.
   */
  @Override
  public void initWidgets() {
    super.initWidgets(DesignerResources.getString("BoxSymbols.layoutGroupNameLabel"));
    GridLayout gl = new GridLayout();
    gl.numColumns = 2;
    group.setLayout(gl);
    GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING
        | GridData.FILL_HORIZONTAL);
    group.setLayoutData(gd);

    Label l = null;
    Composite comp = null;
    GridLayout gl2 = null;

    l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("BoxSymbols.plotTypeLabel"));
    // Each combo sits in a one-column wrapper with no vertical margin, placed in the second grid
    // column beside its label.
    comp = new Composite(group, SWT.NONE);
    gl2 = new GridLayout(1, false);
    gl2.marginHeight = 0;
    comp.setLayout(gl2);
    plotTypeCombo = new Combo(comp, SWT.DROP_DOWN | SWT.READ_ONLY);
    plotTypeCombo.setItems(plotTypes);

    l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("BoxSymbols.naturalDisplayOrderLabel"));
    comp = new Composite(group, SWT.NONE);
    gl2 = new GridLayout(1, false);
    gl2.marginHeight = 0;
    comp.setLayout(gl2);
    naturalOrderCombo = new Combo(comp, SWT.DROP_DOWN | SWT.READ_ONLY);
    // Index 0 is OFF and index 1 is ON; setBoxChart relies on this order and handleEvent relies on
    // the literal text ON.
    naturalOrderCombo.setItems(new String[] { "OFF", "ON" });

    l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("BoxSymbols.graphLayoutLabel"));
    comp = new Composite(group, SWT.NONE);
    gl2 = new GridLayout(1, false);
    gl2.marginHeight = 0;
    comp.setLayout(gl2);
    graphLayoutCombo = new Combo(comp, SWT.DROP_DOWN | SWT.READ_ONLY);
    graphLayoutCombo.setItems(graphLayouts);

    addListeners();
  }

  /**
   * Adds listeners to this object. This helps in making the view react
   * intelligently to user generated events.
   */
  protected void addListeners() {
    plotTypeCombo.addListener(SWT.Modify, this);
    naturalOrderCombo.addListener(SWT.Modify, this);
    graphLayoutCombo.addListener(SWT.Modify, this);
  }

  /**
   * Removes listeners associated with this object. Helps when this view should
   * not hear events for a short time.
   */
  protected void removeListeners() {
    plotTypeCombo.removeListener(SWT.Modify, this);
    naturalOrderCombo.removeListener(SWT.Modify, this);
    graphLayoutCombo.removeListener(SWT.Modify, this);
  }

  public NFBoxchart getBoxChart() {
    return this.boxChart;
  }

  /**
   * Maps a plot type value of the chart to its index in plotTypes.
   */
  private static int plotTypeIndex(int plotType) {
    // Indexes follow the plotTypes order, not the order of the cases: GAUSSIAN gives 2 and
    // TENNINETY gives 3. Any other value gives -1, which Combo.select ignores as out of range,
    // leaving the previous selection shown.
    switch (plotType) {
    case NFBoxchart.STANDARD:
      return (0);
    case NFBoxchart.EDA:
      return (1);
    case NFBoxchart.TENNINETY:
      return (3);
    case NFBoxchart.GAUSSIAN:
      return (2);
    case NFBoxchart.PERCENTN:
      return (4);
    }
    return -1;
  }

  /**
   * Matches the displayed text against the same localized strings used to build plotTypes, so a
   * selection round-trips: picking item 3 yields the tenninety text, which returns
   * NFBoxchart.TENNINETY.
   */
  private static int parsePlotType(String n) {
    if (DesignerResources.getString("BoxSymbols.plotType.standard").equals(n))
      return (NFBoxchart.STANDARD);
    if (DesignerResources.getString("BoxSymbols.plotType.eda").equals(n))
      return (NFBoxchart.EDA);
    if (DesignerResources.getString("BoxSymbols.plotType.gaussian").equals(n))
      return (NFBoxchart.GAUSSIAN);
    if (DesignerResources.getString("BoxSymbols.plotType.tenninety").equals(n))
      return (NFBoxchart.TENNINETY);
    if (DesignerResources.getString("BoxSymbols.plotType.percentn").equals(n))
      return (NFBoxchart.PERCENTN);
    return -1;
  }

  /**
   * Maps a layout value of the chart to its index in graphLayouts.
   */
  private static int graphLayoutIndex(int layoutType) {
    // Same scheme as plotTypeIndex: an unknown layout gives -1, and the combo selection is left as
    // it was.
    switch (layoutType) {
    case NFBoxchart.VERTICAL:
      return 0;
    case NFBoxchart.HORIZONTAL:
      return 1;
    }
    return -1;
  }

  /**
   * Same text matching as parsePlotType, applied to the two layout items.
   */
  private static int parseGraphLayout(String n) {
    if (DesignerResources.getString("BoxSymbols.graphLayout.vertical").equals(n))
      return (NFBoxchart.VERTICAL);
    if (DesignerResources.getString("BoxSymbols.graphLayout.horizontal").equals(n))
      return (NFBoxchart.HORIZONTAL);
    return -1;
  }

  public void setBoxChart(NFBoxchart boxChart) {
    // Listeners come off first so the select calls do not fire handleEvent and write the values
    // back.
    removeListeners();
    this.boxChart = boxChart;
    if (boxChart == null)
      return;
    try {

      int plotType = boxChart.getPlotType();
      plotTypeCombo.select(plotTypeIndex(plotType));
      boolean naturalOrder = boxChart.getNaturalDisplayOrder();
      // True selects index 1 and false selects index 0, matching the OFF and ON items.
      naturalOrderCombo.select(naturalOrder ? 1 : 0);
      int layout = graphLayoutIndex(boxChart.getLayout());
      graphLayoutCombo.select(layout);
    } catch (Exception e) {
      e.printStackTrace();
    }
    addListeners();
  }

  /**
   * Handle the user modification events. They are pushed down to the NFGraph
   * behind this object.
   */
  @Override
  public void handleEvent(Event e) {
    boolean modif = false;
    try {
      if (e.widget == plotTypeCombo) {
        // The selected item's text, not its index, is parsed, so the mapping goes through the
        // resource strings rather than the item order.
        String str = plotTypeCombo.getItem(plotTypeCombo.getSelectionIndex());
        boxChart.setPlotType(parsePlotType(str));
        modif = true;
      } else if (e.widget == naturalOrderCombo) {
        String str = naturalOrderCombo.getItem(naturalOrderCombo.getSelectionIndex());
        // Only the exact text ON turns natural order on; any other item turns it off.
        boxChart.setNaturalDisplayOrder("ON".equals(str));
        modif = true;
      } else if (e.widget == graphLayoutCombo) {
        String str = graphLayoutCombo.getItem(graphLayoutCombo.getSelectionIndex());
        boxChart.setLayout(parseGraphLayout(str));
        modif = true;
      }

      if (modif) {
        // The group itself is reported as the changed widget, so the parent can match it against
        // getGroup().
        Event ev = new Event();
        ev.widget = group;
        group.notifyListeners(SWT.Modify, ev);
      }
    } catch (RuntimeException ex) {
      // A missing chart, or getItem called while nothing is selected, fails with a runtime
      // exception; it is printed and the edit is dropped.
      ex.printStackTrace();
    }
  }
}
