/*
 * Drives the data binding page of the stock chart designer: a tree of bindable data kinds on the
 * left and a stacked form area on the right. Selecting a tree node calls switchNode. It shows a
 * DataBindingForm when that data is unbound or bound to an NFNDSBean, and a message label when the
 * data is bound to some other data bean. Form edits arrive in handleEvent. It stores the form's
 * bean on the chart's data labels, on its group stack labels, or on set 0 of the bar, line or
 * stock series, then calls notifyOfModify. refreshControls rebuilds the axis nodes, recolors the
 * group stack node and re-shows the selected node from the current chart.
 */
package branorel.designer.eclipse.editors.databinding;

import java.util.Hashtable;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.stock.NFStockSeries;
import branorel.pro.charts.stock.NFStockSet;
import branorel.pro.charts.stock.NFStockchart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFBarSeries;
import branorel.pro.common.barset.NFBarSet;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

////////////////////////////////////////////////////////////

/**
 * Implements the databinding page for the NFStockchart designer.
 */

public class StockchartDataBindingPage extends AbstractDataChartDataBindingComponent implements Listener
{

  // Variables that don't need save/restore.

  // TreeItems - One for each type of data.
  protected TreeItem barValuesNode = null;
  /**
   * Node for the chart-wide data labels vector; its form writes through setDataLabels rather than
   * into any set of a series.
   */
  protected TreeItem barLabelsNode = null;
  /**
   * Node for the values of line set 0; its form can open in the repeat-not-specified mode, which
   * adds four extra NDS parameter keys on save.
   */
  protected TreeItem linesNode = null;
  /**
   * Node for the active labels vector of line set 0.
   */
  protected TreeItem lineActiveLabelsNode = null;
  /**
   * Node for the active labels of bar set 0; whether it shows a form depends on the active labels
   * of every bar set, not only set 0.
   */
  protected TreeItem popupLabelsNode = null;
  /**
   * Node for the data object of stock set 0.
   */
  protected TreeItem symbolsNode = null;
  /**
   * Node for the active labels vector of stock set 0.
   */
  protected TreeItem symbolsActiveLabelsNode = null;
  /**
   * Editable only when the bar chart type is GROUPSTACK; refreshControls and switchNode both
   * recolor it from that type and from the current binding.
   */
  protected TreeItem groupStackLabelsNode = null;
  /**
   * Nodes for the color tables of set 0 of the bar, line and stock series; their binding lives on
   * the NFColorTable, not on the set.
   */
  protected TreeItem barColorTablesNode = null;
  protected TreeItem lineColorTablesNode = null;
  protected TreeItem stockColorTablesNode = null;

  // Controls - One for each node.  Note that these controls will be disposed
  // for each mode but that recreating them is not a big deal.
  protected DataBindingForm barValuesForm = null;
  /**
   * handleEvent routes events by identity against these fields, so each one must point at the form
   * switchNode built last for its node.
   */
  protected DataBindingForm barLabelsForm = null;
  protected DataBindingForm linesForm = null;
  protected DataBindingForm lineActiveLabelsForm = null;
  protected DataBindingForm popupLabelsForm = null;
  protected DataBindingForm symbolsForm = null;
  protected DataBindingForm symbolsActiveLabelsForm = null;
  protected DataBindingForm groupStackLabelsForm = null;
  protected DataBindingForm barColorTablesForm = null;
  protected DataBindingForm lineColorTablesForm = null;
  protected DataBindingForm stockColorTablesForm = null;

  // Labels - One for each node.  To display a message instead of controls
  // when a particular kind of data has been chosen to bind.
  protected Label barValuesLabel = null;
  /**
   * Each label takes a form's place when its data is bound to a non-NDS data bean, or for group
   * stack labels when the chart isn't GROUPSTACK.
   */
  protected Label barLabelsLabel = null;
  protected Label popupLabelsLabel = null;
  protected Label linesLabel = null;
  protected Label lineActiveLabelsLabel = null;
  protected Label symbolsLabel = null;
  protected Label symbolsActiveLabelsLabel = null;
  protected Label groupStackLabelsLabel = null;
  protected Label barColorTablesLabel = null;
  protected Label lineColorTablesLabel = null;
  protected Label stockColorTablesLabel = null;

  // Variables that need save/restore.
  protected TreeItem currentItem = null;

  /**
   * Constructor.
   *
   * @param parent The parent composite.
   * @param style The composite style.
   * @param state The ChartEditorState object.
   */

  public StockchartDataBindingPage(Composite parent, int style,
                                   ChartEditorState state)
  {
    // Controls are built before listeners are added, because addListeners registers on parmTree,
    // which createPartControl creates.
    super(parent, style, state);
    createPartControl();
    addListeners();
  }


  /**
   * Creates the part's control.
   */

  protected void createPartControl()
  {
    // Two columns: the fixed-width parameter tree and the stacked form area, which takes the rest
    // of the space.
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginWidth = 3;
    layout.marginHeight = 3;
    layout.horizontalSpacing = 10;
    setLayout(layout);
    setLayoutData(new GridData(GridData.FILL_BOTH));

    // Create the parameter tree.

    parmTree = new Tree(this, SWT.SINGLE | SWT.BORDER);
    // FILL_VERTICAL with a width hint keeps the tree at TREEWIDTH, while only the form area grows
    // with the page.
    GridData data = new GridData(GridData.FILL_VERTICAL);
    data.widthHint = TREEWIDTH;
    parmTree.setLayoutData(data);

    // Runs before the items below, all of which are created as children of topNode.
    setUpGeneralNode();

    // Add tree items

    barValuesNode = new TreeItem(topNode, SWT.NONE);
    // Items appear in creation order; several labels reuse resource keys of the bar, combo and
    // line chart pages.
    barValuesNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.barValuesNode.label"));

    barColorTablesNode = new TreeItem(topNode, SWT.NONE);
    barColorTablesNode.setText(DesignerResources.getString("StockchartDataBindingPage.parmTree.barColorTablesNode.label"));

    popupLabelsNode = new TreeItem(topNode, SWT.NONE);
    popupLabelsNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.popupLabelsNode.label"));

    barLabelsNode = new TreeItem(topNode, SWT.NONE);
    barLabelsNode.setText(DesignerResources.getString("CombochartDataBindingPage.parmTree.barLabelsNode.label"));

    groupStackLabelsNode = new TreeItem(topNode, SWT.NONE);
    groupStackLabelsNode.setText(DesignerResources.getString("BarchartDataBindingPage.parmTree.groupStackLabelsNode.label"));

    linesNode = new TreeItem(topNode, SWT.NONE);
    linesNode.setText(DesignerResources.getString("LinechartDataBindingPage.parmTree.linesNode.label"));

    lineColorTablesNode = new TreeItem(topNode, SWT.NONE);
    lineColorTablesNode.setText(DesignerResources.getString("StockchartDataBindingPage.parmTree.lineColorTablesNode.label"));

    lineActiveLabelsNode = new TreeItem(topNode, SWT.NONE);
    lineActiveLabelsNode.setText(DesignerResources.getString("LinechartDataBindingPage.parmTree.lineActiveLabelsNode.label"));

    symbolsNode = new TreeItem(topNode, SWT.NONE);
    symbolsNode.setText(DesignerResources.getString("StockchartDataBindingPage.parmTree.symbolsNode.label"));

    stockColorTablesNode = new TreeItem(topNode, SWT.NONE);
    stockColorTablesNode.setText(DesignerResources.getString("StockchartDataBindingPage.parmTree.stockColorTablesNode.label"));

    symbolsActiveLabelsNode = new TreeItem(topNode, SWT.NONE);
    symbolsActiveLabelsNode.setText(DesignerResources.getString("StockchartDataBindingPage.parmTree.symbolsActiveLabelsNode.label"));

    // Base items and axis nodes are added after the chart-specific nodes, so they appear below
    // them.
    addBaseTreeItems();
    setUpTopLevelAxisNodes();
    setUpAllAxisNodes();

    // currentItem starts at topNode, so choosing any other node passes the item != currentItem
    // check in handleEvent and builds its control.
    currentItem = topNode;

    // Start with the top node selected, visible and expanded.
    parmTree.setSelection(new TreeItem[] { topNode });
    parmTree.showItem(topNode);
    topNode.setExpanded(true);

    // Create the stacked form area, starting with an empty label.

    formComposite = new Composite(this, SWT.NONE);
    // StackLayout shows only topControl; switchNode swaps that control each time a node is chosen.
    stackLayout = new StackLayout();
    stackLayout.marginWidth = 0;
    stackLayout.marginHeight = 0;
    formComposite.setLayout(stackLayout);
    formComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    // A blank label gives the stack a top control before any node has been chosen.
    currentControlShowing = new Label(formComposite, SWT.NONE);
    stackLayout.topControl = currentControlShowing;

    // Forces a layout now that both columns exist.
    layout(true);
  }


  /**
   * Initialize controls.
   */

  protected void initializeControls()
  {
  }


  /**
   * Refresh the control contents.
   */

  public void refreshControls()
  {
    // If we're disposed, we should just stop.

    if (isDisposed()) return;

    // Remove all pre-existing axis nodes.

    resetAxisNodes();

    // See if we need to fix the GroupStackLabels node.  It should be
    // disabled for non-groupstack charts, and disabled further if we're
    // already groupstack and the data already arrived from some non-NDS
    // source.

    NFDataBean db = null;
    // The group stack labels may be null; then db stays null and the node counts as unbound.
    NFVector groupStackLabels = ((NFStockchart) graph).getGroupStackLabels();
    if (groupStackLabels != null) {
      db = (NFDataBean) NFProUtil.getDataObject(groupStackLabels);
    }

    // Example: a GROUPSTACK chart whose labels are unbound or bound to an NFNDSBean gets
    // canChangeColor. The same chart bound to another bean, or any non-GROUPSTACK chart, gets
    // cantChangeColor.
    groupStackLabelsNode.setForeground(((((NFStockchart) graph).getBarchartType()
                                          == NFStockchart.GROUPSTACK)
                                         && ((db == null) || (db instanceof NFNDSBean))
                                        ? canChangeColor : cantChangeColor));

    // Now display the current control, which is either a created form and a
    // label that says "Something else" or an empty label, indicating that
    // nothing can or cannot be set.

    if (parmTree.getSelectionCount() > 0) {
      // Re-running switchNode rebuilds the shown form or label from the graph's current state, so
      // it reflects changes made elsewhere.
      switchNode(parmTree.getSelection()[0]);
    }
  }


  /**
   * Register to receive events.
   */

  protected void addListeners()
  {
    // Tree selection, page resize and page dispose all go to handleEvent; form events are added
    // per form in switchNode.
    parmTree.addListener(SWT.Selection, this);
    addListener(SWT.Resize, this);
    addListener(SWT.Dispose, this);
  }


  /**
   * Handle events.
   *
   * @param event The event.
   */

  public void handleEvent(Event event)
  {
    // Dispatch is by source identity: first the tree, then each form field in turn, then axis and
    // legend handling, and last the page itself.
    Widget source = event.widget;

    // If the tree was selected, switch the controls.

    if (source == parmTree) {
      // Reselecting the node already shown does nothing, so an open form isn't thrown away and
      // rebuilt.
      TreeItem item = parmTree.getSelection()[0];
      if (item != currentItem) {
        switchNode(item);
      }
    }

    // If a form has been modified, take action as necessary.

    else if (source == barLabelsForm) {
      // An existing labels vector is reused and only its data object replaced; a new vector is
      // made only when the chart has none.
      NFVector dataLabels = ((NFStockchart) graph).getDataLabels();
      if (dataLabels == null) dataLabels = new NFVector();
      NFProUtil.setDataObject(dataLabels, barLabelsForm.getDataBean());
      // The vector is flagged modified before it is stored back on the chart.
      dataLabels.setModified(true);
      try {
        ((NFStockchart) graph).setDataLabels(dataLabels);
      }
      catch(NFParamException ex) {
        System.out.println("Shouldn't happen.");
      }
      // Listeners are told only after the graph holds the new binding.
      notifyOfModify(event);
    }
    else if (source == groupStackLabelsForm) {
      // Group stack labels follow the same reuse-or-create pattern as the data labels.
      NFVector groupStackLabels = ((NFStockchart) graph).getGroupStackLabels();
      if (groupStackLabels == null) groupStackLabels = new NFVector();
      NFNDSBean dataBean = groupStackLabelsForm.getDataBean();
      NFProUtil.setDataObject(groupStackLabels, dataBean);
      // Clearing the form hides the group stack labels: setShowGroupStackLabels gets false when
      // the bean is null.
      groupStackLabels.setModified(true);
      ((NFStockchart) graph).setGroupStackLabels(groupStackLabels);
      ((NFStockchart) graph).setShowGroupStackLabels(dataBean != null);
      notifyOfModify(event);
    }
    else if (source == barValuesForm) {
      // Only set 0 of the bar series is edited here; a missing set is created only when a bean is
      // being bound.
      NFBarSeries bars = ((NFStockchart) graph).getBarSeries();
      NFBarSet set = null;
      if (bars.size() > 0) {
        set = (NFBarSet) bars.elementAt(0);
      }
      // An unbound form clears only set 0: it is reset, renamed to the standard name for index 0,
      // unbound and kept in place with its active labels.
      if (barValuesForm.getDataBean() == null) {
        // Clearing a form when the series has no set changes nothing in it, but the series is
        // still stored and listeners are notified.
        if (set != null) {
          set.reset();
          Util.setStandardSetName(set, 0);
          NFProUtil.setDataObject(set, null);
          set.setModified(true);
          bars.setElementAt(set, 0);
        }
      }
      else {
        if (set == null) {
          set = (NFBarSet) Util.createStandardNamedSet(NFBarSet.class, bars);
        }
        // The form's NDS bean becomes the set's data object, and the set replaces element 0.
        NFProUtil.setDataObject(set, barValuesForm.getDataBean());
        set.setModified(true);
        bars.setElementAt(set, 0);
      }
      // The series is always written back with setBarSeries, in both the bind and clear branches.
      try {
        ((NFStockchart) graph).setBarSeries(bars);
      }
      catch(NFParamException ex) {
        System.out.println("Shouldn't happen.");
      }
      notifyOfModify(event);
    }
    else if (source == popupLabelsForm) {
      // Popup labels are the active labels of bar set 0; clearing sets them to null instead of
      // unbinding the vector.
      NFBarSeries bars = ((NFStockchart) graph).getBarSeries();
      NFBarSet set = null;
      if (bars.size() > 0) {
        set = (NFBarSet) bars.elementAt(0);
      }
      if (popupLabelsForm.getDataBean() == null) {
        if (set != null) {
          set.setActiveLabels(null);
        }
      }
      else {
        if (set == null) {
          set = (NFBarSet) Util.createStandardNamedSet(NFBarSet.class, bars);
        }
        // Reuses the set's active labels vector when present, so only its data object changes.
        NFVector activeLabels = set.getActiveLabels();
        if (activeLabels == null) activeLabels = new NFVector();
        NFProUtil.setDataObject(activeLabels, popupLabelsForm.getDataBean());
        activeLabels.setModified(true);
        set.setActiveLabels(activeLabels);
      }
      // set is still null only when the form was cleared on an empty series; then nothing is put
      // back into it.
      if (set != null) {
        bars.setElementAt(set, 0);
      }
      try {
        ((NFStockchart) graph).setBarSeries(bars);
      }
      catch(NFParamException ex) {
        System.out.println("Shouldn't happen.");
      }
      notifyOfModify(event);
    }
    else if (source == linesForm) {
      // Same single-set pattern on line set 0; this series is sized with getSize(), while bars use
      // size().
      NFLineSeries lines = ((NFStockchart) graph).getLineSeries();
      NFLineSet set = null;
      if (lines.getSize() > 0) {
        set = (NFLineSet) lines.elementAt(0);
      }
      // With a null bean, only an existing set is touched: its data object is cleared and it is
      // flagged modified.
      if (linesForm.getDataBean() == null) {
        if (set != null) {
          // Clearing the line form unbinds set 0 and keeps it in the series, without the reset of
          // the bar values case.
          NFProUtil.setDataObject(set, null);
          set.setModified(true);
        }
      }
      else {
        if (set == null) {
          set = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, lines);
        }

        // Non-null here, as the else branch is taken only when getDataBean() returned a bean.
        NFNDSBean dataBean = linesForm.getDataBean();

        // If this is one of our replicated repeat NDSes, add in the
        // special keys.

        Hashtable table = dataBean.getNdsParams();
        // In repeat-not-specified mode the four keys are set to "2", "true", "true" and "true". In
        // every other mode they are removed, so no stale keys remain. switchNode checks for
        // "parameterDimensions" to reopen the form in this mode.
        if (linesForm.getMode() == DataBindingForm.MODE_REPEAT_NOT_SPECIFIED) {
          table.put("parameterDimensions", "2");
          table.put("parameterHasTuples", "true");
          table.put("parameterIsIndexed", "true");
          table.put("parameterIsQuoted", "true");
        }
        else {
          table.remove("parameterDimensions");
          table.remove("parameterHasTuples");
          table.remove("parameterIsIndexed");
          table.remove("parameterIsQuoted");
        }
        // The edited table is handed back to the bean before the bean is stored on the set.
        dataBean.setNdsParams(table);

        NFProUtil.setDataObject(set, dataBean);
        set.setModified(true);
      }
      if (set != null) {
        lines.setElementAt(set, 0);
      }
      try {
        ((NFStockchart) graph).setLineSeries(lines);
      }
      catch(NFParamException ex) {
        System.out.println("Shouldn't happen.");
      }
      notifyOfModify(event);
    }
    else if (source == lineActiveLabelsForm) {
      // Active labels of line set 0, handled like the bar popup labels: reuse or create the vector
      // when binding, null them when clearing.
      NFLineSeries lines = ((NFStockchart) graph).getLineSeries();
      NFLineSet set = null;
      if (lines.getSize() > 0) {
        set = (NFLineSet) lines.elementAt(0);
      }
      if (lineActiveLabelsForm.getDataBean() == null) {
        if (set != null) {
          set.setActiveLabels(null);
        }
      }
      else {
        if (set == null) {
          set = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, lines);
        }
        NFVector activeLabels = set.getActiveLabels();
        if (activeLabels == null) activeLabels = new NFVector();
        NFProUtil.setDataObject(activeLabels,
                                lineActiveLabelsForm.getDataBean());
        activeLabels.setModified(true);
        set.setActiveLabels(activeLabels);
      }
      if (set != null) {
        lines.setElementAt(set, 0);
      }
      try {
        ((NFStockchart) graph).setLineSeries(lines);
      }
      catch(NFParamException ex) {
        System.out.println("Shouldn't happen.");
      }
      notifyOfModify(event);
    }
    else if (source == symbolsForm) {
      // Data object of stock set 0; clearing unbinds an existing set without resetting or renaming
      // it.
      NFStockSeries stocks = ((NFStockchart) graph).getStockSeries();
      NFStockSet set = null;
      if (stocks.getSize() > 0) {
        set = (NFStockSet) stocks.elementAt(0);
      }
      if (symbolsForm.getDataBean() == null) {
        if (set != null) {
          NFProUtil.setDataObject(set, null);
          set.setModified(true);
        }
      }
      else {
        if (set == null) {
          set = (NFStockSet) Util.createStandardNamedSet(NFStockSet.class, stocks);
        }
        NFProUtil.setDataObject(set, symbolsForm.getDataBean());
        set.setModified(true);
      }
      if (set != null) {
        stocks.setElementAt(set, 0);
      }
      try {
        ((NFStockchart) graph).setStockSeries(stocks);
      }
      catch(NFParamException ex) {
        System.out.println("Shouldn't happen.");
      }
      notifyOfModify(event);
    }
    else if (source == symbolsActiveLabelsForm) {
      // Active labels of stock set 0, with the same reuse-or-create and null-on-clear pattern as
      // the other active labels.
      NFStockSeries stocks = ((NFStockchart) graph).getStockSeries();
      NFStockSet set = null;
      if (stocks.getSize() > 0) {
        set = (NFStockSet) stocks.elementAt(0);
      }
      if (symbolsActiveLabelsForm.getDataBean() == null) {
        if (set != null) {
          set.setActiveLabels(null);
        }
      }
      else {
        if (set == null) {
          set = (NFStockSet) Util.createStandardNamedSet(NFStockSet.class, stocks);
        }
        NFVector activeLabels = set.getActiveLabels();
        if (activeLabels == null) activeLabels = new NFVector();
        NFProUtil.setDataObject(activeLabels,
                                symbolsActiveLabelsForm.getDataBean());
        activeLabels.setModified(true);
        set.setActiveLabels(activeLabels);
      }
      if (set != null) {
        stocks.setElementAt(set, 0);
      }
      try {
        ((NFStockchart) graph).setStockSeries(stocks);
      }
      catch(NFParamException ex) {
        System.out.println("Shouldn't happen.");
      }
      notifyOfModify(event);
    }
    else if (source == barColorTablesForm) {
      // Bar color tables: clearing drops the set's table only if it has one. Binding reuses or
      // creates an NFColorTable and flags both the set and the series modified.
      NFBarSeries bars = ((NFStockchart) graph).getBarSeries();
      NFBarSet set = null;
      if (bars.size() > 0) {
        set = (NFBarSet) bars.elementAt(0);
      }
      if (barColorTablesForm.getDataBean() == null) {
        if ((set != null) && (set.getColorTable() != null)) {
          set.setColorTable(null);
        }
      }
      else {
        if (set == null) {
          set = (NFBarSet) Util.createStandardNamedSet(NFBarSet.class, bars);
        }
        NFColorTable colorTable = set.getColorTable();
        if (colorTable == null) colorTable = new NFColorTable();
        NFProUtil.setDataObject(colorTable, barColorTablesForm.getDataBean());
        set.setColorTable(colorTable);
        set.setModified(true);
        bars.setModified(true);
        bars.setElementAt(set, 0);
      }
      try {
        ((NFStockchart) graph).setBarSeries(bars);
      }
      catch(NFParamException ex) {
        System.out.println("Shouldn't happen.");
      }
      notifyOfModify(event);
    }
    else if (source == lineColorTablesForm) {
      // Line color tables, same steps as the bar color tables; this branch sizes the series with
      // size(), while the line value branches use getSize().
      NFLineSeries lines = ((NFStockchart) graph).getLineSeries();
      NFLineSet set = null;
      if (lines.size() > 0) {
        set = (NFLineSet) lines.elementAt(0);
      }
      if (lineColorTablesForm.getDataBean() == null) {
        if ((set != null) && (set.getColorTable() != null)) {
          set.setColorTable(null);
        }
      }
      else {
        if (set == null) {
          set = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, lines);
        }
        NFColorTable colorTable = set.getColorTable();
        if (colorTable == null) colorTable = new NFColorTable();
        NFProUtil.setDataObject(colorTable, lineColorTablesForm.getDataBean());
        set.setColorTable(colorTable);
        set.setModified(true);
        lines.setModified(true);
        lines.setElementAt(set, 0);
      }
      try {
        ((NFStockchart) graph).setLineSeries(lines);
      }
      catch(NFParamException ex) {
        System.out.println("Shouldn't happen.");
      }
      notifyOfModify(event);
    }
    else if (source == stockColorTablesForm) {
      // Stock color tables, same steps as the bar and line color tables, on stock set 0.
      NFStockSeries stocks = ((NFStockchart) graph).getStockSeries();
      NFStockSet set = null;
      if (stocks.size() > 0) {
        set = (NFStockSet) stocks.elementAt(0);
      }
      if (stockColorTablesForm.getDataBean() == null) {
        if ((set != null) && (set.getColorTable() != null)) {
          set.setColorTable(null);
        }
      }
      else {
        if (set == null) {
          set = (NFStockSet) Util.createStandardNamedSet(NFStockSet.class, stocks);
        }
        NFColorTable colorTable = set.getColorTable();
        if (colorTable == null) colorTable = new NFColorTable();
        NFProUtil.setDataObject(colorTable, stockColorTablesForm.getDataBean());
        set.setColorTable(colorTable);
        set.setModified(true);
        stocks.setModified(true);
        stocks.setElementAt(set, 0);
      }
      try {
        ((NFStockchart) graph).setStockSeries(stocks);
      }
      catch(NFParamException ex) {
        System.out.println("Shouldn't happen.");
      }
      notifyOfModify(event);
    }
    else if (handleAxisAndLegendEvent(event)) {
      notifyOfModify(event);
    }

    // Wow, the control itself is getting hit (certainly the tab dispose).

    else if (source == this) {
      // Events whose source is the page itself: dispose goes to disposeEvent, and resize relays
      // out the form area.
      if (event.type == SWT.Dispose) {
        disposeEvent(event);
      }
      else if (event.type == SWT.Resize) {
        internalLayout();
      }
    }
  }


  /**
   * Switches controls when a new node is selected.
   *
   * @param item The new node.
   */

  protected boolean switchNode(TreeItem item)
  {
    // Loop index for the popup labels scan over bar sets.
    int i;
    // Binding read from the graph for the chosen node. It is null when unbound, and is cast to
    // NFNDSBean only after the check below has ruled out other bean types.
    NFDataBean dataBean = null;

    // Crap out the old control.

    clearCurrentControl();

    // If this is a standard node, handle it.  Else, look at the node list.

    if (!super.switchNode(item)) {

      // Figure out if we're starting on the list wrong.  If so, replace
      // the top component with a label and mark its node.

      // barValuesNode
      // -------------

      if (item == barValuesNode) {

        // Reached only when super.switchNode did not take the node. Each branch reads the current
        // binding, shows a message label and the cantChangeColor when it is a non-NDS bean, and
        // otherwise builds a form seeded with the NDS bean or null.
        NFBarSeries bars = ((NFStockchart) graph).getBarSeries();
        NFBarSet set = null;
        if (bars.size() > 0) {
          set = (NFBarSet) bars.elementAt(0);
        }
        dataBean = null;
        if (set != null) {
          dataBean = (NFDataBean) NFProUtil.getDataObject(set);
        }
        // Example: set 0 bound to an NFNDSBean opens a form seeded with it; bound to another
        // NFDataBean shows the label; no set at all opens an empty form.
        if ((dataBean != null) && !(dataBean instanceof NFNDSBean)) {

          barValuesLabel = new Label(formComposite, SWT.NONE);
          barValuesLabel.setText(
            DesignerResources.format("DataBinding.somethingElse",
                                      barValuesNode.getText()));
          barValuesNode.setForeground(cantChangeColor);
          currentControlShowing = barValuesLabel;
        }
        else {

          // GROUPSTACK charts use the groupstack column set. Their form uses MODE_REPEAT_SET, with
          // a start index parsed from a resource string; other charts use MODE_DEFAULT with -1.
          String[] columns = DesignerResources.getStringArray
            (((NFStockchart) graph).getBarchartType() == NFStockchart.GROUPSTACK
             ? "BarchartDataBindingPage.columns.barvalues.groupstack"
             : "BarchartDataBindingPage.columns.barvalues");

          // The boolean argument after the index is true only for non-GROUPSTACK charts; the same
          // three-way choice is repeated for popup labels and bar color tables.
          barValuesForm = new DataBindingForm(
            formComposite, SWT.NONE, state.getProjectName(), (NFNDSBean) dataBean,
            columns,
            ((NFStockchart) graph).getBarchartType() == NFStockchart.GROUPSTACK
              ? DataBindingForm.MODE_REPEAT_SET : DataBindingForm.MODE_DEFAULT,
            ((NFStockchart) graph).getBarchartType() == NFStockchart.GROUPSTACK
              ? Integer.parseInt(DesignerResources.getString("BarchartDataBindingPage.columns.barvalues.groupstack.repeatedComboValuesStart"))
              : -1,
            ((NFStockchart) graph).getBarchartType() != NFStockchart.GROUPSTACK,
            true, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

          // Force update only when focus leaves, not on keyup or everything.

          barValuesForm.setRefreshDataOnChange(false);
          barValuesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          barValuesNode.setForeground(canChangeColor);
          currentControlShowing = barValuesForm;
        }
      }

      // barLabelsNode
      // -------------

      else if(item == barLabelsNode) {

        // The binding for bar labels is the data object of the chart-wide data labels vector; it
        // stays null when that vector is null.
        NFVector dataLabels = ((NFStockchart) graph).getDataLabels();
        dataBean = null;
        if (dataLabels != null) {
          dataBean = (NFDataBean) NFProUtil.getDataObject(dataLabels);
        }
        if ((dataBean != null) && !(dataBean instanceof NFNDSBean)) {

          barLabelsLabel = new Label(formComposite, SWT.NONE);
          barLabelsLabel.setText(
            DesignerResources.format("DataBinding.somethingElse",
                                      barLabelsNode.getText()));
          barLabelsNode.setForeground(cantChangeColor);
          currentControlShowing = barLabelsLabel;
        }
        else {
          String[] columns = DesignerResources.getStringArray
            ("BarchartDataBindingPage.columns.barlabels");

          barLabelsForm = new DataBindingForm(formComposite, SWT.NONE,
                                              state.getProjectName(),
                                              (NFNDSBean) dataBean, columns,
                                              state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

          // Force update only when focus leaves, not on keyup or everything.

          barLabelsForm.setRefreshDataOnChange(false);
          barLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          barLabelsNode.setForeground(canChangeColor);
          currentControlShowing = barLabelsForm;
        }
      }

      // groupStackLabelsNode
      // --------------------

      else if (item == groupStackLabelsNode) {

        // Group stack labels are editable only when the chart is GROUPSTACK and the binding is
        // unbound or an NFNDSBean.
        NFVector groupStackLabels = ((NFStockchart) graph).getGroupStackLabels();
        dataBean = null;
        if (groupStackLabels != null) {
          dataBean = (NFDataBean) NFProUtil.getDataObject(groupStackLabels);
        }
        // Example: a non-GROUPSTACK chart shows the "notavailable" message whatever the binding. A
        // GROUPSTACK chart bound to another bean shows "somethingElse".
        if (((NFStockchart) graph).getBarchartType() == NFStockchart.GROUPSTACK &&
            ((dataBean == null) || (dataBean instanceof NFNDSBean))) {

          String[] columns = DesignerResources.getStringArray
            ("BarchartDataBindingPage.columns.groupStackLabels");

          groupStackLabelsForm = new DataBindingForm(formComposite, SWT.NONE,
                                                     state.getProjectName(),
                                                     (NFNDSBean) dataBean, columns,
                                                     state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          // Force update only when focus leaves, not on keyup or everything.

          groupStackLabelsForm.setRefreshDataOnChange(false);
          groupStackLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          groupStackLabelsNode.setForeground(canChangeColor);
          currentControlShowing = groupStackLabelsForm;
          // Unbound labels, or a bean with no NDS name, open in row-major layout by default.
          if ((dataBean == null) || (((NFNDSBean) dataBean).getNdsName() == null)) {
            // Default to row major (vertical) for unbound labels.
            groupStackLabelsForm.setRowMajor(true);
          }
        }
        else {
          String key =
            ((NFStockchart) graph).getBarchartType() != NFStockchart.GROUPSTACK
              ? "BarchartDataBindingPage.notavailable.groupStackLabels" :
                 "DataBinding.somethingElse";
          groupStackLabelsLabel = new Label(formComposite, SWT.NONE);
          groupStackLabelsLabel.setText(
            DesignerResources.format(key, groupStackLabelsNode.getText()));
          groupStackLabelsNode.setForeground(cantChangeColor);
          currentControlShowing = groupStackLabelsLabel;
        }
      }

      // popupLabelsNode
      // --------------------

      else if (item == popupLabelsNode) {

        // Set 0 is kept for seeding the form, while the loop below checks every bar set up to
        // MAXDATASETS.
        NFBarSeries bars = ((NFStockchart) graph).getBarSeries();
        NFBarSet set = null;
        if (bars.size() > 0) {
          set = (NFBarSet) bars.elementAt(0);
        }
        boolean boundToJNB = false;
        // Example: if bar set 2 has active labels bound to a non-NDS bean, the label is shown even
        // when set 0 is unbound, though the form would edit only set 0.
        for (i = 0; i < MAXDATASETS; i++) {
          if (bars.size() > i) {
            NFBarSet jnSet = null;
            Object o = bars.elementAt(i);
            // Elements that aren't NFBarSet are skipped, not cast.
            if (o instanceof NFBarSet) {
              jnSet = (NFBarSet) o;
            }
            if (jnSet != null) {
              NFVector activeLabels = jnSet.getActiveLabels();
              if (activeLabels != null) {
                dataBean = (NFDataBean) NFProUtil.getDataObject(activeLabels);
                if (dataBean != null && !(dataBean instanceof NFNDSBean)) {
                  boundToJNB = true;
                }
              }
            }
          }
        }
        if (boundToJNB) {

          popupLabelsLabel = new Label(formComposite, SWT.NONE);
          popupLabelsLabel.setText(
            DesignerResources.format("DataBinding.somethingElse",
                                      popupLabelsNode.getText()));
          popupLabelsNode.setForeground(cantChangeColor);
          currentControlShowing = popupLabelsLabel;
        }
        else {
          // dataBean is reset here because the scan leaves it holding whichever set's bean it saw
          // last.
          dataBean = null;
          if (set != null) {
            NFVector activeLabels = set.getActiveLabels();
            if (activeLabels != null) {
              dataBean = (NFDataBean) NFProUtil.getDataObject(activeLabels);
            }
          }

          String[] columns = DesignerResources.getStringArray
            (((NFStockchart) graph).getBarchartType() == NFStockchart.GROUPSTACK
             ? "BarchartDataBindingPage.columns.popupLabels.groupstack"
             : "BarchartDataBindingPage.columns.popupLabels");

          popupLabelsForm = new DataBindingForm(
            formComposite, SWT.NONE, state.getProjectName(), (NFNDSBean) dataBean,
            columns,
            ((NFStockchart) graph).getBarchartType() == NFStockchart.GROUPSTACK
              ? DataBindingForm.MODE_REPEAT_SET : DataBindingForm.MODE_DEFAULT,
            ((NFStockchart) graph).getBarchartType() == NFStockchart.GROUPSTACK
            ? Integer.parseInt(DesignerResources.getString("BarchartDataBindingPage.columns.popupLabels.groupstack.repeatedComboValuesStart"))
              : -1,
            ((NFStockchart) graph).getBarchartType() != NFStockchart.GROUPSTACK,
            true, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

          // Force update only when focus leaves, not on keyup or everything.

          popupLabelsForm.setRefreshDataOnChange(false);
          popupLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          popupLabelsNode.setForeground(canChangeColor);
          currentControlShowing = popupLabelsForm;
        }
      }

      // linesNode
      // ---------

      else if (item == linesNode) {

        // Line values read from line set 0; a non-NDS binding shows the label.
        NFLineSeries lines = ((NFStockchart) graph).getLineSeries();
        NFLineSet set = null;
        if (lines.getSize() > 0) {
          set = (NFLineSet) lines.elementAt(0);
        }
        dataBean = null;
        if (set != null) {
          dataBean = (NFDataBean) NFProUtil.getDataObject(set);
        }
        if ((dataBean != null) && !(dataBean instanceof NFNDSBean)) {

          linesLabel = new Label(formComposite, SWT.NONE);
          linesLabel.setText(DesignerResources.format("DataBinding.somethingElse",
                                                      linesNode.getText()));
          linesNode.setForeground(cantChangeColor);
          currentControlShowing = linesLabel;
        }
        else {

          // Form mode depends on whether the bean holds "parameterDimensions", the key handleEvent
          // writes for repeat-not-specified. The switch index comes from a resource string.
          linesForm = new DataBindingForm(
            formComposite, SWT.NONE, state.getProjectName(), (NFNDSBean) dataBean,
            DesignerResources.getStringArray("CombochartDataBindingPage.columns.linevalues"),
            dataBean != null && ((NFNDSBean) dataBean).getNdsParams().containsKey("parameterDimensions") ? DataBindingForm.MODE_REPEAT_NOT_SPECIFIED : DataBindingForm.MODE_DEFAULT,
            Integer.parseInt(DesignerResources.getString("CombochartDataBindingPage.columns.linevalues.switchindex")),
            state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

          // Force update only when focus leaves, not on keyup or everything.

          linesForm.setRefreshDataOnChange(false);
          linesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          linesNode.setForeground(canChangeColor);
          currentControlShowing = linesForm;
        }
      }

      // lineActiveLabelsNode
      // --------------------

      else if (item == lineActiveLabelsNode) {

        // Active labels of line set 0; dataBean stays null when there is no set or no labels
        // vector.
        NFLineSeries lines = ((NFStockchart) graph).getLineSeries();
        NFLineSet set = null;
        if (lines.getSize() > 0) {
          set = (NFLineSet) lines.elementAt(0);
        }
        dataBean = null;
        if (set != null) {
          NFVector activeLabels = set.getActiveLabels();
          if (activeLabels != null) {
            dataBean = (NFDataBean) NFProUtil.getDataObject(activeLabels);
          }
        }
        if ((dataBean != null) && !(dataBean instanceof NFNDSBean)) {

          lineActiveLabelsLabel = new Label(formComposite, SWT.NONE);
          lineActiveLabelsLabel.setText(
            DesignerResources.format("DataBinding.somethingElse",
                                      lineActiveLabelsNode.getText()));
          lineActiveLabelsNode.setForeground(cantChangeColor);
          currentControlShowing = lineActiveLabelsLabel;
        }
        else {

          lineActiveLabelsForm = new DataBindingForm(
            formComposite, SWT.NONE, state.getProjectName(), (NFNDSBean) dataBean,
            DesignerResources.getStringArray("LinechartDataBindingPage.columns.popupLabels"),
            state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

          // Force update only when focus leaves, not on keyup or everything.

          lineActiveLabelsForm.setRefreshDataOnChange(false);
          lineActiveLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          lineActiveLabelsNode.setForeground(canChangeColor);
          currentControlShowing = lineActiveLabelsForm;
        }
      }


      // symbolsNode
      // -----------

      else if (item == symbolsNode) {

        // For symbols the set is read only inside the size check; then the data object of stock
        // set 0 is taken if that set isn't null.
        NFStockSeries stocks = ((NFStockchart) graph).getStockSeries();
        NFStockSet set = null;
        dataBean = null;
        if (stocks.getSize() > 0) {
          set = (NFStockSet) stocks.elementAt(0);
          if (set != null) {
            dataBean = (NFDataBean) NFProUtil.getDataObject(set);
          }
        }
        if ((dataBean != null) && !(dataBean instanceof NFNDSBean)) {
          symbolsLabel = new Label(formComposite, SWT.NONE);
          symbolsLabel.setText(
            DesignerResources.format("DataBinding.somethingElse",
                                      symbolsNode.getText()));
          symbolsNode.setForeground(cantChangeColor);
          currentControlShowing = symbolsLabel;
        }
        else {
          symbolsForm = new DataBindingForm(
            formComposite, SWT.NONE, state.getProjectName(), (NFNDSBean) dataBean,
            DesignerResources.getStringArray("StockchartDataBindingPage.columns.symbolvalues"),
            state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

          // Force update only when focus leaves, not on keyup or everything.

          symbolsForm.setRefreshDataOnChange(false);
          symbolsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          symbolsNode.setForeground(canChangeColor);
          currentControlShowing = symbolsForm;
        }
      }

      // symbolsActiveLabelsNode
      // -----------------------

      else if (item == symbolsActiveLabelsNode) {

        // Active labels of stock set 0, chosen the same way as line active labels.
        NFStockSeries stocks = ((NFStockchart) graph).getStockSeries();
        NFStockSet set = null;
        if (stocks.getSize() > 0) {
          set = (NFStockSet) stocks.elementAt(0);
        }
        dataBean = null;
        if (set != null) {
          NFVector activeLabels = set.getActiveLabels();
          if (activeLabels != null) {
            dataBean = (NFDataBean) NFProUtil.getDataObject(activeLabels);
          }
        }
        if ((dataBean != null) && !(dataBean instanceof NFNDSBean)) {

          symbolsActiveLabelsLabel = new Label(formComposite, SWT.NONE);
          symbolsActiveLabelsLabel.setText(
            DesignerResources.format("DataBinding.somethingElse",
                                      symbolsActiveLabelsNode.getText()));
          symbolsActiveLabelsNode.setForeground(cantChangeColor);
          currentControlShowing = symbolsActiveLabelsLabel;
        }
        else {

          symbolsActiveLabelsForm = new DataBindingForm(
            formComposite, SWT.NONE, state.getProjectName(), (NFNDSBean) dataBean,
            DesignerResources.getStringArray("StockchartDataBindingPage.columns.symbolpopuplabels"),
            state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

          // Force update only when focus leaves, not on keyup or everything.

          symbolsActiveLabelsForm.setRefreshDataOnChange(false);
          symbolsActiveLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          symbolsActiveLabelsNode.setForeground(canChangeColor);
          currentControlShowing = symbolsActiveLabelsForm;
        }
      }

      // barColorTablesNode
      // ------------------

      else if (item == barColorTablesNode) {

        // Color table bindings are read from set 0's NFColorTable, not from the set's own data
        // object.
        NFBarSeries bars = ((NFStockchart) graph).getBarSeries();
        NFBarSet set = null;
        NFColorTable colorTable = null;
        if (bars.size() > 0) {
          set = (NFBarSet) bars.elementAt(0);
          if (set != null) {
            colorTable = set.getColorTable();
          }
        }
        dataBean = null;
        if (colorTable != null) {
          dataBean = (NFDataBean) NFProUtil.getDataObject(colorTable);
        }
        if ((dataBean != null) && !(dataBean instanceof NFNDSBean)) {

          barColorTablesLabel = new Label(formComposite, SWT.NONE);
          barColorTablesLabel.setText(
            DesignerResources.format("DataBinding.somethingElse",
                                      barColorTablesNode.getText()));
          barColorTablesNode.setForeground(cantChangeColor);
          currentControlShowing = barColorTablesLabel;
        }
        else {
          // Bar color tables use the same GROUPSTACK-dependent columns, mode and start index as
          // bar values, from their own resource keys.
          String[] columns = DesignerResources.getStringArray
            (((NFStockchart) graph).getBarchartType() == NFStockchart.GROUPSTACK
             ? "BarchartDataBindingPage.columns.barcolortables.groupstack"
             : "BarchartDataBindingPage.columns.barcolortables");

          barColorTablesForm = new DataBindingForm(
            formComposite, SWT.NONE, state.getProjectName(), (NFNDSBean) dataBean,
            columns,
            ((NFStockchart) graph).getBarchartType() == NFStockchart.GROUPSTACK
              ? DataBindingForm.MODE_REPEAT_SET : DataBindingForm.MODE_DEFAULT,
            ((NFStockchart) graph).getBarchartType() == NFStockchart.GROUPSTACK
            ? Integer.parseInt(DesignerResources.getString("BarchartDataBindingPage.columns.barcolortables.groupstack.repeatedComboValuesStart"))
              : -1,
          ((NFStockchart) graph).getBarchartType() != NFStockchart.GROUPSTACK,
            true, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

          // Force update only when focus leaves, not on keyup or everything.

          barColorTablesForm.setRefreshDataOnChange(false);
          barColorTablesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          barColorTablesNode.setForeground(canChangeColor);
          currentControlShowing = barColorTablesForm;
        }
      }

      // lineColorTablesNode
      // -------------------

      else if (item == lineColorTablesNode) {

        // Line color tables from line set 0's color table; the form is always in the default mode.
        NFLineSeries lines = ((NFStockchart) graph).getLineSeries();
        NFLineSet set = null;
        NFColorTable colorTable = null;
        if (lines.size() > 0) {
          set = (NFLineSet) lines.elementAt(0);
          if (set != null) {
            colorTable = set.getColorTable();
          }
        }
        dataBean = null;
        if (colorTable != null) {
          dataBean = (NFDataBean) NFProUtil.getDataObject(colorTable);
        }
        if ((dataBean != null) && !(dataBean instanceof NFNDSBean)) {

          lineColorTablesLabel = new Label(formComposite, SWT.NONE);
          lineColorTablesLabel.setText(
            DesignerResources.format("DataBinding.somethingElse",
                                      lineColorTablesNode.getText()));
          lineColorTablesNode.setForeground(cantChangeColor);
          currentControlShowing = lineColorTablesLabel;
        }
        else {

          lineColorTablesForm = new DataBindingForm(
            formComposite, SWT.NONE, state.getProjectName(), (NFNDSBean) dataBean,
            DesignerResources.getStringArray("StockchartDataBindingPage.columns.linecolortables"),
            state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

          // Force update only when focus leaves, not on keyup or everything.

          lineColorTablesForm.setRefreshDataOnChange(false);
          lineColorTablesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          lineColorTablesNode.setForeground(canChangeColor);
          currentControlShowing = lineColorTablesForm;
        }
      }

      // stockColorTablesNode
      // --------------------

      else if (item == stockColorTablesNode) {

        // Stock color tables from stock set 0's color table; the form is always in the default
        // mode.
        NFStockSeries stocks = ((NFStockchart) graph).getStockSeries();
        NFStockSet set = null;
        NFColorTable colorTable = null;
        if (stocks.size() > 0) {
          set = (NFStockSet) stocks.elementAt(0);
          if (set != null) {
            colorTable = set.getColorTable();
          }
        }
        dataBean = null;
        if (colorTable != null) {
          dataBean = (NFDataBean) NFProUtil.getDataObject(colorTable);
        }
        if ((dataBean != null) && !(dataBean instanceof NFNDSBean)) {

          stockColorTablesLabel = new Label(formComposite, SWT.NONE);
          stockColorTablesLabel.setText(
            DesignerResources.format("DataBinding.somethingElse",
                                      stockColorTablesNode.getText()));
          stockColorTablesNode.setForeground(cantChangeColor);
          currentControlShowing = stockColorTablesLabel;
        }
        else {

          stockColorTablesForm = new DataBindingForm(
            formComposite, SWT.NONE, state.getProjectName(), (NFNDSBean) dataBean,
            DesignerResources.getStringArray("StockchartDataBindingPage.columns.stockcolortables"),
            state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

          // Force update only when focus leaves, not on keyup or everything.

          stockColorTablesForm.setRefreshDataOnChange(false);
          stockColorTablesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          stockColorTablesNode.setForeground(canChangeColor);
          currentControlShowing = stockColorTablesForm;
        }
      }

    }

    // Add the listener to the new control.

    stackLayout.topControl = currentControlShowing;
    // The listener goes on the new control so its modify events reach handleEvent, which matches
    // them against the form fields above.
    addListenerToCurrentControl(this);
    // Relays out the stack now that a new top control is set.
    internalLayout();
    // Recorded last, so handleEvent's reselect check compares against the node now shown.
    this.currentItem = item;

    // Returns true in every case, whether the base class or this method handled the node.
    return true;
  }
}
