/*
 * Builds the SWT panel that edits the bar sets and chart-wide bar settings of the chart held by
 * the editor state. initWidgets creates a top row whose controls depend on the chart's runtime
 * type, followed by a tab folder with one tab per set. setValues detaches the listeners and reads
 * the bar series, bar type, stack type, stack display order and connector from the chart. It maps
 * those values to combo positions, fills the tabs through the superclass and then reattaches the
 * listeners. handleEvent writes each user change back to the chart and re-fires it as a Modify
 * event from the group. Controls that were never created stay null, so every later use repeats the
 * instanceof tests used in initWidgets or checks for null.
 */
package branorel.designer.eclipse.editors.symbol;

import java.util.HashMap;
import java.util.Hashtable;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.charts.bar3d.NFBarchart3d;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.charts.histogram.NFHistogramchart;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFAbstractBarchart;
import branorel.pro.common.barset.NFBarSeries;
import branorel.pro.common.barset.NFBarSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Panel for editing the bar sets of bar, combo, pareto and histogram charts.
 */

public class BarSeries extends SeriesPanel implements Listener {
  private Button addButton;
  private CTabFolder tabFolder;
  private CTabFolder2Listener folderListener;
  /**
   * The chart's bar series, read in setValues. It is null until then, and enableColorTable returns
   * false while it is null.
   */
  private NFBarSeries barSeries;
  /**
   * After setValues this is the same object as barSeries. It is the series handed to the
   * superclass for updating sets, adding sets and getSymbolSeries.
   */
  private NFBarSeries symbolSeries;
  private IconCombo styleCombo;
  /**
   * Null for histogram charts. sdoLabel is null in the same case.
   */
  private IconCombo sdoCombo;
  private Label sdoLabel;
  /**
   * Null for histogram charts and 3D bar charts, so uses of it check for null. stackConnectorLabel
   * is created alongside it.
   */
  private IconCombo stackConnectorCombo;
  private Label stackConnectorLabel;
  /**
   * The order of these entries must match STYLE_GROUP through STYLE_ROWS, because combo positions
   * are translated both ways by styleIndexFromType and parseSetIndex.
   */
  public static final String[] styleNames = { 
    // Proper names for bars
    DesignerResources.getString("BarSymbols.styles.group"),
    DesignerResources.getString("BarSymbols.styles.stack"),
    DesignerResources.getString("BarSymbols.styles.stackAggregate"),
    DesignerResources.getString("BarSymbols.styles.groupstack"),
    DesignerResources.getString("BarSymbols.styles.rows"), };
  public static final String[] sdoNames = { DesignerResources.getString("BarSymbols.sdo.bottomup"), DesignerResources.getString("BarSymbols.sdo.topdown"), };
  /**
   * Runs parallel to styleNames, and the stack and aggregate-stack entries share the same image.
   */
  public static final Image[] styleImages = { DesignerResources.getImage("branorel.designer.eclipse.editors.barStyles.group"),
      DesignerResources.getImage("branorel.designer.eclipse.editors.barStyles.stack"), DesignerResources.getImage("branorel.designer.eclipse.editors.barStyles.stack"),
      DesignerResources.getImage("branorel.designer.eclipse.editors.barStyles.groupstack"), DesignerResources.getImage("branorel.designer.eclipse.editors.barStyles.rows")

  };

  public static final Image[] sdoImages = { DesignerResources.getImage("branorel.designer.eclipse.editors.barStyles.bottomup"),
      DesignerResources.getImage("branorel.designer.eclipse.editors.barStyles.topdown") };
  /**
   * A name's position in this array is also its connector value. setValues uses the chart's
   * connector value directly as the array index, so that value must lie in 0..2.
   */
  public static final String[] stackConnectorTypes = { DesignerResources.getString("BarSeries.stackConnectorTypes.off"), DesignerResources.getString("BarSeries.stackConnectorTypes.line"), DesignerResources.getString("BarSeries.stackConnectorTypes.fill"), };

  /**
   * Maps each connector display name back to its index, so "line", at position 1, becomes Integer
   * 1 when it is sent to the chart.
   */
  static protected final HashMap stackConnectorVector = new HashMap();
  static {
    // The bound of 3 equals the length of stackConnectorTypes, so every name gets an entry.
    for (int i = 0; i < 3; i++) {
      stackConnectorVector.put(stackConnectorTypes[i], new Integer(i));
    }
  }
  /**
   * Runs parallel to stackConnectorTypes, index for index.
   */
  public static final Image[] stackConnectorImages = { DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"), 
      DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.solid"),
      DesignerResources.getImage("branorel.designer.eclipse.editors.Border.box"), };

  // Convenience constants

  private static final int STYLE_GROUP = 0;
  /**
   * These STYLE_ values are positions in the style combo, not chart type values. STYLE_STACK and
   * STYLE_STACK_AGGREGATE both map to the STACK type and differ only in stack type.
   */
  private static final int STYLE_STACK = 1;
  private static final int STYLE_STACK_AGGREGATE = 2;
  private static final int STYLE_GROUP_STACK = 3;
  private static final int STYLE_ROWS = 4;

  /**
   * Positions in sdoNames, translated to chart order constants by sdoNameToOrder.
   */
  private static final int SDO_BOTTOM_UP = 0;
  private static final int SDO_TOP_DOWN = 1;

  public BarSeries(Composite parent, ChartEditorState state) {
    super(parent, state);
  }
  
  @Override
  public String getSetName() { return "Bar Set "; }

  @Override
  public void initWidgets() {
    // Lets the superclass create the titled group that all widgets below are placed in.
    super.initWidgets("Bar Sets");
    group.setLayout(new GridLayout(1, false));
    group.setLayoutData(new GridData(GridData.FILL_BOTH));
    // Add the top row

    Composite topRow = new Composite(group, SWT.NONE);
    // Three columns filled left to right. For a plain bar chart the layout is: add button, style
    // label, style combo; then blank, order label, order combo; then blank, connector label,
    // connector combo. Blank labels keep each label and combo pair in columns two and three.
    topRow.setLayout(new GridLayout(3, false));
    // Histogram charts get no add button, so addListeners and removeListeners skip it for them.
    if (!(getGraph() instanceof NFHistogramchart)) {
      addButton = new Button(topRow, SWT.FLAT);
      addButton.setText(DesignerResources.getString("BarSymbols.newBarSetButton"));
    }
    if (!(getGraph() instanceof NFParetochart) && !(getGraph() instanceof NFHistogramchart)) {
      new Label(topRow, SWT.RIGHT).setText(DesignerResources.getString("BarSymbols.setStyleLabel"));
      // Combo choosing the bar style
      styleCombo = new IconCombo(topRow, SWT.BORDER | SWT.DROP_DOWN | SWT.SINGLE | SWT.READ_ONLY);
      styleCombo.setContent(styleNames, styleImages, IconCombo.IMAGE_ON_RIGHT);
      // The width hint comes from applyStyles and depends on the chart type.
      styleCombo.setLayoutData(applyStyles());
    }

    if (!(getGraph() instanceof NFHistogramchart)) {
      // pareto has no style combo, so no spacer is needed
      if (getGraph() instanceof NFParetochart) {
        sdoLabel = new Label(topRow, SWT.RIGHT);
      }
      else {
        // Fills the first column beneath the add button.
        new Label(topRow, SWT.NONE); // blank
        sdoLabel = new Label(topRow, SWT.RIGHT);
      }
      sdoLabel.setText(DesignerResources.getString("BarSymbols.sdoLabel"));
      // Combo choosing the stack display order
      sdoCombo = new IconCombo(topRow, SWT.BORDER | SWT.DROP_DOWN | SWT.SINGLE | SWT.READ_ONLY);
      sdoCombo.setContent(sdoNames, sdoImages, IconCombo.IMAGE_ON_RIGHT);
      sdoCombo.setLayoutData(applyStyles());
    }

    // Also skipped for histograms and 3D bar charts. Pareto charts do get this row.
    if (!(getGraph() instanceof NFHistogramchart) && !(getGraph() instanceof NFBarchart3d)) {
      new Label(topRow, SWT.NONE); // blank
      stackConnectorLabel = new Label(topRow, SWT.RIGHT);
      stackConnectorLabel.setText(DesignerResources.getString("BarSeries.stackConnectorTypes.label"));
      // Combo choosing the stacked bar connector
      stackConnectorCombo = new IconCombo(topRow, SWT.BORDER | SWT.DROP_DOWN | SWT.SINGLE | SWT.READ_ONLY);
      stackConnectorCombo.setContent(stackConnectorTypes, stackConnectorImages, IconCombo.IMAGE_ON_RIGHT);
      stackConnectorCombo.setLayoutData(applyStyles());
    }
    
    // The tab folder holding one tab per bar set
    tabFolder = new CTabFolder((Composite) group, SWT.BORDER);
    tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
    tabFolder.setSimple(false);
    Display d = tabFolder.getDisplay();
    // A vertical gradient from white to a blue-grey across the whole height, shown behind the
    // selected tab.
    tabFolder.setSelectionBackground(new Color[] { d.getSystemColor(SWT.COLOR_WHITE), new Color(d, 128, 148, 178), }, new int[] { 100 }, true);
    tabFolder.setBorderVisible(true);
    // The close-tab adapter comes from the superclass and is attached in addListeners.
    folderListener = makeCloseFolderAdapter();
    addListeners();

  }

  /**
   * Returns a fresh GridData each call, because SWT layout data must not be shared between
   * controls. Pareto combos get a width of 120 pixels and all others get 180.
   */
  private GridData applyStyles() {
    GridData gd = new GridData();
    if (getGraph() instanceof NFParetochart) {
      gd.widthHint = 120;
    }
    else {
      gd.widthHint = 180;
    }
    return gd;
  }

  /**
   * Set the bar series back on the chart, depending on the chart type
   */
  @Override
  public void setStyle(NFStyleBean sb) {
    // Histogram charts are not written back here. For combo charts an NFParamException is printed
    // and the chart keeps its previous series.
    if (getGraph() instanceof NFBarchart) {
      ((NFBarchart) getGraph()).setBarSeries(barSeries);
    }
    else if (getGraph() instanceof NFCombochart) {
      NFCombochart c = ((NFCombochart) getGraph());
      try {
        c.setBarSeries(barSeries);
      }
      catch (NFParamException e) {
        e.printStackTrace();
      }
    }
    else if (getGraph() instanceof NFParetochart) {
      ((NFParetochart) getGraph()).setBarSeries(barSeries);
    }
  }

  // Add all listeners
  protected void addListeners() {

    // The conditions must mirror initWidgets exactly: addButton and sdoCombo exist only when the
    // chart is not a histogram, and otherwise these calls would hit null.
    if (!(getGraph() instanceof NFHistogramchart)) {
      addButton.addListener(SWT.Selection, this);
      sdoCombo.addListener(SWT.Modify, this);
    }
    if (!(getGraph() instanceof NFParetochart) && !(getGraph() instanceof NFHistogramchart)) {
      styleCombo.addListener(SWT.Modify, this);
    }

    if (stackConnectorCombo != null) {
      stackConnectorCombo.addListener(SWT.Modify, this);
    }

    tabFolder.addCTabFolder2Listener(folderListener);
    tabFolder.addListener(SWT.Resize, this);
  }

  /**
   * setValues calls this before filling the combos, so that programmatic setValue calls do not
   * reach handleEvent and write values back to the chart.
   */
  protected void removeListeners() {
    if (!(getGraph() instanceof NFHistogramchart)) {
      addButton.removeListener(SWT.Selection, this);
      sdoCombo.removeListener(SWT.Modify, this);
    }
    if (!(getGraph() instanceof NFParetochart) && !(getGraph() instanceof NFHistogramchart)) {
      styleCombo.removeListener(SWT.Modify, this);
    }

    if (stackConnectorCombo != null) {
      stackConnectorCombo.removeListener(SWT.Modify, this);
    }

    tabFolder.removeCTabFolder2Listener(folderListener);
    tabFolder.removeListener(SWT.Resize, this);
  }

  @Override
  public NFVector getSymbolSeries() {

    return symbolSeries;
  }

  /**
   * Make a new tab
   */

  @Override
  public SetTab makeTab(CTabFolder parent, int type, int index, ChartEditorState state) {
    // Histogram charts (type 21) get their own tab
    if (state.getChart().getType() == NFGraph.HISTOGRAM) {
      return new BarSetTabHistogram(parent, type, index, state, enableColorTable(index));
    }
    else {
      return new BarSetTab(parent, type, index, state, enableColorTable(index));
    }

  }

  /**
   * Controls enabling of the color table - it gets disabled if the color table of the first bar set carries a data object that is not a style bean
   */

  @Override
  protected boolean enableColorTable(int set) {
    // The answer depends only on the first bar set's color table. It is true when that table is
    // absent or its data object is null or a style bean.
    boolean state = true;

    if (barSeries == null) {
      return false;
    }

    try {

      // A failed cast or failed lookup of element 0 is a RuntimeException, so it lands in the
      // catch block and disables the color table.
      NFBarSet lbs = (NFBarSet) barSeries.elementAt(0);
      if (lbs != null) {
        NFColorTable ct = lbs.getColorTable();
        if (ct != null) {
          // Get the object
          Object o = NFProUtil.getDataObject(ct);
          // If not null, then it's not a color table
          if (o != null && !(o instanceof NFStyleBean)) {
            state = false;
          }
        }
      }
    }
    catch (RuntimeException e) {
      e.printStackTrace();
      state = false;
    }
    return state;
  }

  /**
   * Load the set tabs and the top-level controls from the chart's bar series and bar settings.
   */
  @Override
  public void setValues(NFGraph chart) {
    // The superclass reads the chart first. Listeners are removed only after that and stay off
    // until the end of this method.
    super.setValues(chart);
    removeListeners();
    //
    try {
      // Initialize our subsets type counts
      int type = 0; // Combo type
      // Histograms skip every branch below that sets these, so their indices stay 0 and type stays
      // 0.
      int orderingType = 0;
      int styleIndex = 0;
      int sdoIndex = 0;
      int connectorIndex = 0;

      if (chart instanceof NFBarchart) {
        NFBarchart superChart = (NFBarchart) chart;
        barSeries = superChart.getBarSeries();
        type = superChart.getBarchartType();
        styleIndex = styleIndexFromType(type);
        orderingType = superChart.getStackDisplayOrder();
        sdoIndex = sdoIndexFromOrder(orderingType);
        // For example, a chart of type STACK with stack type TOTAL shows as combo position 2
        // (aggregate stack), while STACK with ITEM stays at position 1.
        if (styleIndex == STYLE_STACK && superChart.getStackType() == NFAbstractBarchart.TOTAL) {
          styleIndex = STYLE_STACK_AGGREGATE;
        }
      }
      else if (chart instanceof NFHistogramchart) {
        NFHistogramchart he = (NFHistogramchart) chart;
        barSeries = he.getBarSeries();
      }
      else if (chart instanceof NFCombochart) {
        NFCombochart superChart = (NFCombochart) chart;
        barSeries = superChart.getBarSeries();
        type = superChart.getBarchartType();
        styleIndex = styleIndexFromType(type);
        orderingType = superChart.getStackDisplayOrder();
        sdoIndex = sdoIndexFromOrder(orderingType);
        if (styleIndex == STYLE_STACK && superChart.getStackType() == NFAbstractBarchart.TOTAL) {
          styleIndex = STYLE_STACK_AGGREGATE;
        }
      }
      else if (chart instanceof NFParetochart) { // hard wired
        NFParetochart superChart = (NFParetochart) chart;
        barSeries = superChart.getBarSeries();
        orderingType = superChart.getStackDisplayOrder();
        sdoIndex = sdoIndexFromOrder(orderingType);
        // Pareto type is fixed at STACK, so setDependentsEnabled enables both the order combo and
        // the connector combo for it.
        type = NFAbstractBarchart.STACK;
      }

      // Set up the connectors
      if (chart instanceof NFBarchart) {
        // This value is used below directly as an index into stackConnectorTypes and
        // stackConnectorImages.
        connectorIndex = ((NFBarchart) chart).getStackedBarConnector();
      }
      else if (chart instanceof NFCombochart) {
        connectorIndex = ((NFCombochart) chart).getStackedBarConnector();
      }

      // From here on, both fields refer to the same series object.
      symbolSeries = barSeries;

      // Set up the series data (handled by superclass)
      //
      String[] mixedAttrs = new String[] { "fillPattern", "topFillPattern", "rightFillPattern" };
      // The superclass builds the tabs in tabFolder from the series, passing these three attribute
      // names and an empty table.
      setSeries(chart, symbolSeries, new Hashtable(), tabFolder, mixedAttrs);

      // Set all the secondary attributes
      if (!(getGraph() instanceof NFParetochart) && !(getGraph() instanceof NFHistogramchart)) {

        styleCombo.setValue(styleNames[styleIndex], styleImages[styleIndex]);
      }

      if (!(getGraph() instanceof NFHistogramchart)) {
        sdoCombo.setValue(sdoNames[sdoIndex], sdoImages[sdoIndex]);
      }

      if (stackConnectorCombo != null) {
        stackConnectorCombo.setValue(stackConnectorTypes[connectorIndex], stackConnectorImages[connectorIndex]);
      }
      // This looks after the enabling
      if (!(getGraph() instanceof NFHistogramchart)) {
        // Skipped for histograms because sdoCombo and sdoLabel are null there.
        setDependentsEnabled(type);
      }

    }
    catch (Exception e) {
      // Any failure is only printed. The listeners are still reattached below, so the panel stays
      // live.
      e.printStackTrace();
    }
    addListeners();
  }

  /**
   * Handle events in the bar set panel. They may come from a set tab or one of the top-level controls
   */
  @Override
  public void handleEvent(Event event) {
    // If this set came from the local tabfolder, do an update
    if ((event.widget instanceof BarSetTab) || (event.widget instanceof BarSetTabHistogram)) {
      // Edits inside a set tab are applied to the matching set in symbolSeries.
      updateSet(symbolSeries, (SetTab) event.widget);
    }
    // Handle the toplevel controls
    else if (event.widget == addButton) {
      addSet(getGraph(), NFBarSet.class, symbolSeries, tabFolder);
    }
    else if (event.widget == styleCombo) {
      // For a positive STACK constant, the plain stack entry yields -STACK, which this branch
      // flips back to STACK with ITEM stacking. The aggregate entry keeps STACK and TOTAL.
      int type = parseSetIndex(styleCombo.getValue());
      int stackType = NFAbstractBarchart.TOTAL;

      // a negative type marks a plain stack
      if (type < 1) {
        type = -type;
        stackType = NFAbstractBarchart.ITEM;
      }

      if (getGraph() instanceof NFBarchart) {
        ((NFBarchart) getGraph()).setBarchartType(type);
        ((NFBarchart) getGraph()).setStackType(stackType);

      }
      else if (getGraph() instanceof NFCombochart) {
        ((NFCombochart) getGraph()).setBarchartType(type);
        ((NFCombochart) getGraph()).setStackType(stackType);
      }

      // Set the dependent fields enabled
      setDependentsEnabled(type);
    }
    else if (event.widget == sdoCombo) {
      // Unrecognised names fall back to the bottom-up order inside sdoNameToOrder.
      int ss = sdoNameToOrder(sdoCombo.getValue());
      if (getGraph() instanceof NFBarchart) {
        ((NFBarchart) getGraph()).setStackDisplayOrder(ss);
      }
      else if (getGraph() instanceof NFCombochart) {
        ((NFCombochart) getGraph()).setStackDisplayOrder(ss);
      }
      else if (getGraph() instanceof NFParetochart) {
        ((NFParetochart) getGraph()).setStackDisplayOrder(ss);

      }
    }
    else if (event.widget == stackConnectorCombo) {
      // The combo's display name is turned back into its 0..2 connector index through
      // stackConnectorVector.
      if (getGraph() instanceof NFBarchart) {
        ((NFBarchart) getGraph()).setStackedBarConnector(((Integer) stackConnectorVector.get(stackConnectorCombo.getValue())).intValue());
      }
      else if (getGraph() instanceof NFCombochart) {
        ((NFCombochart) getGraph()).setStackedBarConnector(((Integer) stackConnectorVector.get(stackConnectorCombo.getValue())).intValue());
      }
      else {
        // Returning here skips the Modify notification, so listeners only hear about changes that
        // reached a chart.
        return;
      }
    }
    else {
      return;
    }

    // Re-fires the change as a Modify event from the group, carrying the original event's data, so
    // that listeners on the panel learn the chart was edited.
    Event e = new Event();
    e.widget = group;
    e.data = event.data;
    group.notifyListeners(SWT.Modify, e);
  }

  //
  // Utility methods
  //

  // This and its opposite allow ordering of types on the index
  private int styleIndexFromType(int type) {
    // Any type other than the four listed falls back to the group position. The aggregate position
    // is chosen by setValues from the stack type, never by this method.
    switch (type) {
    case NFAbstractBarchart.ROWS:
      return STYLE_ROWS;
    case NFAbstractBarchart.STACK:
      return STYLE_STACK;
    case NFAbstractBarchart.GROUP:
      return STYLE_GROUP;
    case NFAbstractBarchart.GROUPSTACK:
      return STYLE_GROUP_STACK;
    }
    ;
    return STYLE_GROUP;
  }

  private int sdoIndexFromOrder(int order) {
    // Any order other than the two listed shows as bottom-up.
    switch (order) {
    case NFAbstractBarchart.BOTTOMUP:
      return SDO_BOTTOM_UP;
    case NFAbstractBarchart.TOPDOWN:
      return SDO_TOP_DOWN;
    }
    return SDO_BOTTOM_UP;

  }

  /**
   * Turn a style name into a bar chart type; a negative result marks a plain stack
   */
  private int parseSetIndex(String type) {
    // A name matching no entry is treated as position 0, which gives the GROUP type. The
    // comparison ignores case.
    int index = 0;
    for (int i = 0; i < styleNames.length; i++) {
      if (type.equalsIgnoreCase(styleNames[i])) {
        index = i;
        break;
      }
    }
    int pt = NFAbstractBarchart.GROUP;
    switch (index) {
    case STYLE_GROUP:
      pt = NFAbstractBarchart.GROUP;
      break;
    case STYLE_STACK:
      // The minus sign is the marker that handleEvent uses to choose ITEM stacking.
      pt = -NFAbstractBarchart.STACK;
      ;
      break;
    case STYLE_STACK_AGGREGATE:
      pt = NFAbstractBarchart.STACK;
      break;
    case STYLE_GROUP_STACK:
      pt = NFAbstractBarchart.GROUPSTACK;
      break;
    case STYLE_ROWS:
      pt = NFAbstractBarchart.ROWS;
      break;
    }
    return pt;
  }

  // Returns stack display order
  private int sdoNameToOrder(String order) {
    // A name matching no entry gives position 0, which gives the BOTTOMUP order.
    int index = 0;
    for (int i = 0; i < sdoNames.length; i++) {
      if (order.equalsIgnoreCase(sdoNames[i])) {
        index = i;
        break;
      }
    }
    int pt = NFAbstractBarchart.BOTTOMUP;
    switch (index) {
    case SDO_BOTTOM_UP:
      pt = NFAbstractBarchart.BOTTOMUP;
      break;
    case SDO_TOP_DOWN:
      pt = NFAbstractBarchart.TOPDOWN;
      break;
    }
    return pt;
  }

  /**
   * Set the enabling of the dependent controls
   */
  private void setDependentsEnabled(int type) {
    // Stack order applies only to STACK and GROUPSTACK types, while the connector applies only to
    // STACK. The caller must ensure the chart is not a histogram, because sdoCombo and sdoLabel
    // are used without a null check.
    sdoCombo.setEnabled(type == NFAbstractBarchart.STACK || type == NFAbstractBarchart.GROUPSTACK);
    sdoLabel.setEnabled(type == NFAbstractBarchart.STACK || type == NFAbstractBarchart.GROUPSTACK);
    if (stackConnectorCombo != null) {
      stackConnectorCombo.setEnabled(type == NFAbstractBarchart.STACK);
      stackConnectorLabel.setEnabled(type == NFAbstractBarchart.STACK);
    }
  }
}
