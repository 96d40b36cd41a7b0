/*
 * Builds and drives an SWT page for binding data variables to parts of a bar chart held in the
 * inherited graph field. The constructor builds a tree of nodes on the left and a StackLayout of
 * CDXTable controls, or explanatory labels, on the right. It then registers the page as the
 * listener for tree selection, table edits, resize and dispose. Selecting a node raises its
 * control. Editing a table writes NFCDXBean data objects onto the chart's vectors, bar sets and
 * color tables and reports the change through notifyOfModify. refreshControls rebuilds the tables
 * from the current graph and re-adds listeners, because tables may be recreated.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.bar.NFAbstractGroupStackableBarchart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFAbstractBarchart;
import branorel.pro.common.barset.NFBarSeries;
import branorel.pro.common.barset.NFBarSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;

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

/**
 * This composite class contains the variable binding page for various
 * barcharts.
 */
public class BarchartVariableBindingPage
    extends AbstractDataChartVariableBindingComponent
    implements Listener {

  /**
   * Child nodes of dataNode. switchNode and handleEvent compare the selected item with these by
   * identity to choose the right-hand control.
   */
  protected TreeItem barValuesNode = null;
  protected TreeItem barLabelsNode = null;
  protected TreeItem popupLabelsNode = null;
  protected TreeItem barColorTablesNode = null;
  protected TreeItem barLabelsActiveLabelsNode = null;
  protected TreeItem groupStackLabelsNode = null;

  /**
   * One binding table per bar-specific node. A table is null while the chart part it edits carries
   * a non-CDX data bean; the matching label below is then shown instead.
   */
  protected CDXTable barValuesTable = null;
  protected CDXTable barLabelsTable = null;
  protected CDXTable popupLabelsTable = null;
  protected CDXTable barColorTablesTable = null;
  protected CDXTable barLabelsActiveLabelsTable = null;
  protected CDXTable groupStackLabelsTable = null;

  /**
   * Labels shown in place of a null table. setUpRegularTables creates a new one each time a part
   * is bound to something other than a CDX bean, and refreshControls disposes them before
   * rebuilding.
   */
  protected Label barValuesLabel = null;
  protected Label barLabelsLabel = null;
  protected Label popupLabelsLabel = null;
  protected Label barColorTablesLabel = null;
  protected Label barLabelsActiveLabelsLabel = null;
  protected Label groupStackLabelsLabel = null;

  /**
   * Node whose control was last raised. handleEvent uses it to ignore a selection event for the
   * node already shown.
   */
  protected TreeItem currentItem = null;

  public BarchartVariableBindingPage(Composite parent, int style,
                                     ChartEditorState chartEditorState,
                                     Properties props) {
    // createPartControl must run before addListeners, because the listeners are attached to the
    // tree and tables it creates.
    super(parent,style,chartEditorState,props);
    createPartControl();
    addListeners();
  }

  /**
   * Sets up the UI
   */
  protected void createPartControl() {
    GridLayout topLayout = new GridLayout();
    // Two columns: the parameter tree on the left and the stacked form on the right.
    topLayout.numColumns = 2;
    topLayout.marginWidth = 3;
    topLayout.marginHeight = 3;
    topLayout.horizontalSpacing = 10;
    this.setLayout(topLayout);
    GridData topData = new GridData(GridData.FILL_BOTH|GridData.GRAB_VERTICAL|
                                    GridData.GRAB_HORIZONTAL);
    this.setLayoutData(topData);

    parmTree = new Tree(this,SWT.SINGLE|SWT.BORDER);
    GridData treeData = new GridData(GridData.FILL_VERTICAL|GridData.GRAB_VERTICAL);
    treeData.widthHint = TREEWIDTH;
    parmTree.setLayoutData(treeData);
    setUpGeneralNodes();

    // The six bar-specific nodes are created as children of dataNode, so the general nodes must be
    // set up first; their creation order is their display order.
    barValuesNode = new TreeItem(dataNode,SWT.NONE);
    barValuesNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.barValuesNode.label"));

    barLabelsNode = new TreeItem(dataNode,SWT.NONE);
    barLabelsNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.barLabelsNode.label"));
    popupLabelsNode = new TreeItem(dataNode,SWT.NONE);
    popupLabelsNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.popupLabelsNode.label"));
    barColorTablesNode = new TreeItem(dataNode,SWT.NONE);
    barColorTablesNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.barColorTablesNode.label"));
    barLabelsActiveLabelsNode = new TreeItem(dataNode,SWT.NONE);
    barLabelsActiveLabelsNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.barLabelsActiveLabels.label"));
    groupStackLabelsNode = new TreeItem(dataNode,SWT.NONE);
    groupStackLabelsNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.groupStackLabelsNode.label"));

    setUpTopLevelAxisNodes();

    setUpUserDefinedNode();

    // currentItem is set to match the initial selection, so a selection event for the general node
    // does not switch again.
    currentItem = generalNode;
    parmTree.setSelection(new TreeItem[] { generalNode });
    parmTree.showItem(generalNode);
    generalNode.setExpanded(true);
    dataNode.setExpanded(true);

    // The StackLayout shows one table or label at a time; blankLabel is the first top control.
    formComposite = new Composite(this,SWT.NONE);
    stackLayout = new StackLayout();
    stackLayout.marginWidth = 0;
    stackLayout.marginHeight = 0;
    formComposite.setLayout(stackLayout);
    GridData formData = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL);
    formData.grabExcessVerticalSpace = true;
    formData.grabExcessHorizontalSpace = true;
    formComposite.setLayoutData(formData);
    blankLabel = new Label(formComposite,SWT.NONE);

    // The table setup reads node text and sets node colours, so it runs only after the tree nodes
    // and formComposite exist.
    setUpRegularTables();
    setUpGeneralTables();
    setUpAllAxisNodesAndTables();

    // Nothing is shown on the right until a node is selected.
    stackLayout.topControl = blankLabel;

    this.layout(true);
  }
  /**
   * Initialize form controls with appropriate values from the chart object.
   */
  protected void initializeControls() {
  }
  /**
   * The variable binding tables are refreshed with the new
   * graph object.
   */
  public void refreshControls() {
    // An SWT call on a disposed widget throws, so a late refresh returns early.
    if (isDisposed()) {
      return;
    }
    // Every old label is disposed first. setUpRegularTables creates a fresh label whenever a part
    // is bound to a non-CDX bean, so without this stale labels would pile up inside formComposite.
    if (barValuesLabel != null) {
      barValuesLabel.dispose();
      barValuesLabel = null;
    }
    if (barLabelsLabel != null) {
      barLabelsLabel.dispose();
      barLabelsLabel = null;
    }
    if (popupLabelsLabel != null) {
      popupLabelsLabel.dispose();
      popupLabelsLabel = null;
    }
    if (barColorTablesLabel != null) {
      barColorTablesLabel.dispose();
      barColorTablesLabel = null;
    }
    if (barLabelsActiveLabelsLabel != null) {
      barLabelsActiveLabelsLabel.dispose();
      barLabelsActiveLabelsLabel = null;
    }
    if (groupStackLabelsLabel != null) {
      groupStackLabelsLabel.dispose();
      groupStackLabelsLabel = null;
    }
    // Tables may be disposed or created here, so listeners are attached again afterwards.
    // addRegularListeners removes before adding, so a surviving table still has only one
    // registration.
    setUpRegularTables();
    setUpGeneralTables();
    resetAxisNodes();
    addRegularListeners();
    addAxisTablesListeners(this);

    // Raises the control for the selected node again, because the previous top control may have
    // been disposed or replaced.
    if (parmTree.getSelectionCount() > 0) {
      switchNode(parmTree.getSelection()[0]);
    }
  }
  protected void addListeners() {
    // handleEvent handles tree selection, table Modify events, and the page's own Resize and
    // Dispose events.
    parmTree.addListener(SWT.Selection,this);
    addGeneralListeners(this);
    addRegularListeners();
    addAxisTablesListeners(this);
    this.addListener(SWT.Resize,this);
    this.addListener(SWT.Dispose,this);
  }
  protected void addRegularListeners() {
    // Removing before adding keeps a single registration of this page when the method runs on
    // every refresh. Null tables (parts shown as labels) are skipped.
    if (barValuesTable != null) {
      barValuesTable.removeListener(SWT.Modify,this);
      barValuesTable.addListener(SWT.Modify,this);
    }
    if (barLabelsTable != null) {
      barLabelsTable.removeListener(SWT.Modify,this);
      barLabelsTable.addListener(SWT.Modify,this);
    }
    if (popupLabelsTable != null) {
      popupLabelsTable.removeListener(SWT.Modify,this);
      popupLabelsTable.addListener(SWT.Modify,this);
    }
    if (barColorTablesTable != null) {
      barColorTablesTable.removeListener(SWT.Modify,this);
      barColorTablesTable.addListener(SWT.Modify,this);
    }
    if (barLabelsActiveLabelsTable != null) {
      barLabelsActiveLabelsTable.removeListener(SWT.Modify,this);
      barLabelsActiveLabelsTable.addListener(SWT.Modify,this);
    }
    if (groupStackLabelsTable != null) {
      groupStackLabelsTable.removeListener(SWT.Modify,this);
      groupStackLabelsTable.addListener(SWT.Modify,this);
    }

    addBaseListeners(this);
  }
  /**
   * Switches the right pane controls when a new node is selected in the tree
   */
  protected boolean switchNode(TreeItem item) {
    // The superclass handles the general, axis and user-defined nodes and returns false for the
    // rest. Each bar node then shows its table when one exists, or otherwise its label. An unknown
    // item leaves the top control unchanged. The method lays out, records the item and returns
    // true in every case.
    if (!super.switchNode(item)) {
      if (item == barValuesNode) {
        if (barValuesTable != null) {
          stackLayout.topControl = barValuesTable;
        } else {
          stackLayout.topControl = barValuesLabel;
        }
      } else if (item == barLabelsNode) {
        if (barLabelsTable != null) {
          stackLayout.topControl = barLabelsTable;
        } else {
          stackLayout.topControl = barLabelsLabel;
        }
      } else if (item == popupLabelsNode) {
        if (popupLabelsTable != null) {
          stackLayout.topControl = popupLabelsTable;
        } else {
          stackLayout.topControl = popupLabelsLabel;
        }
      } else if (item == barColorTablesNode) {
        if (barColorTablesTable != null) {
          stackLayout.topControl = barColorTablesTable;
        } else {
          stackLayout.topControl = barColorTablesLabel;
        }
      } else if (item == barLabelsActiveLabelsNode) {
        if (barLabelsActiveLabelsTable != null) {
          stackLayout.topControl = barLabelsActiveLabelsTable;
        } else {
          stackLayout.topControl = barLabelsActiveLabelsLabel;
        }
      } else if (item == groupStackLabelsNode) {
        if (groupStackLabelsTable != null) {
          stackLayout.topControl = groupStackLabelsTable;
        } else {
          stackLayout.topControl = groupStackLabelsLabel;
        }
      }
    }
    internalLayout();
    currentItem = item;
    return true;
  }
  /**
   * This is the main event handler for this class.
   *
   * @param event The event object from SWT.
   */
  public void handleEvent(Event event) {
    // Tables are matched before handleAxisAndGeneralEvent is consulted, and the page itself is
    // matched last. Each bar table branch writes its state into graph and then calls
    // notifyOfModify.
    Widget target = event.widget;

    if (target == parmTree) {
      // The tree is SWT.SINGLE, so the first selected item is the one picked; a repeat event for
      // the current node is ignored.
      TreeItem item = parmTree.getSelection()[0];
      if (item != currentItem) {
        switchNode(item);
      }
    } else if (target == barLabelsTable) {
      // Enabling the BarLabels variable attaches a new NFCDXBean to the data-labels vector,
      // creating the vector if the chart has none. Disabling clears the data object only when it
      // is a CDX bean, so a binding of another kind is kept. The vector is marked modified and
      // written back in both cases.
      NFVector v = ((NFAbstractBarchart)graph).getDataLabels();
      if (v == null) {
        v = new NFVector();
      }
      if (barLabelsTable.getEnabled(DesignerResources.getCDXVariable("BarLabels"))) {
        NFCDXBean bean = new NFCDXBean();
        bean.setCDXVariable(DesignerResources.getCDXVariable("BarLabels"));
        NFProUtil.setDataObject(v,bean);
      } else {
        Object obj = NFProUtil.getDataObject(v);
        if (obj != null && obj instanceof NFCDXBean) {
          NFProUtil.setDataObject(v,null);
        }
      }
      v.setModified(true);
      ((NFAbstractBarchart)graph).setDataLabels(v);
      notifyOfModify(event);

    } else if (target == groupStackLabelsTable) {
      // Same pattern for group stack labels, and it also updates the show flag. While enabled, the
      // flag follows whether the variable has a non-blank value: a value of "  " trims to empty
      // and gives false. Disabling turns the flag off only if a CDX bean was removed; otherwise
      // the chart's current flag is kept.
      NFVector v = ((NFAbstractGroupStackableBarchart)graph).getGroupStackLabels();
      if (v == null) {
        v = new NFVector();
      }
      boolean showGroupStackLabels = ((NFAbstractGroupStackableBarchart)graph).getShowGroupStackLabels();
      if (groupStackLabelsTable.getEnabled(DesignerResources.getCDXVariable("GroupStackLabels"))) {
        String val = groupStackLabelsTable.getVariableValue(DesignerResources.getCDXVariable("GroupStackLabels"));
        if (val != null && val.trim().length() > 0) {
          showGroupStackLabels = true;
        } else {
          showGroupStackLabels = false;
        }
        NFCDXBean bean = new NFCDXBean();
        bean.setCDXVariable(DesignerResources.getCDXVariable("GroupStackLabels"));
        NFProUtil.setDataObject(v,bean);
      } else {
        Object obj = NFProUtil.getDataObject(v);
        if (obj != null && obj instanceof NFCDXBean) {
          NFProUtil.setDataObject(v,null);
          showGroupStackLabels = false;
        }
      }
      v.setModified(true);
      ((NFAbstractGroupStackableBarchart)graph).setGroupStackLabels(v);
      ((NFAbstractGroupStackableBarchart)graph).setShowGroupStackLabels(showGroupStackLabels);
      notifyOfModify(event);
    } else if (target == barValuesTable) {
      // First pass: find the highest enabled DataSet slot, zero-based, defaulting to 0. For
      // example, with maxDataSets 5 and only DataSet2 and DataSet4 enabled, lastEnabledIndex is 3.
      int lastEnabledIndex = 0;
      for (int i=0; i<maxDataSets; i++) {
        String cdxName = DesignerResources.formatCDXVariable("DataSet",""+(i+1));
        if (barValuesTable.getEnabled(cdxName)) {
          lastEnabledIndex = i;
        }
      }
      NFBarSeries barSeries = ((NFAbstractBarchart)graph).getBarSeries();
      for (int i=0; i<maxDataSets; i++) {
        String cdxName = DesignerResources.formatCDXVariable("DataSet",""+(i+1));
        NFBarSet barSet = null;
        // A slot counts as existing only if the series is long enough and the element is an
        // NFBarSet.
        if (barSeries.size() > i &&
            barSeries.elementAt(i) instanceof NFBarSet) {
          barSet = (NFBarSet)barSeries.elementAt(i);
        }
        // An enabled slot gets a fresh NFCDXBean named for its variable, and a standard named set
        // is created when the slot has none.
        if (barValuesTable.getEnabled(cdxName)) {
          NFCDXBean bean = new NFCDXBean();
          bean.setCDXVariable(cdxName);
          if (barSet == null) {
            barSet = (NFBarSet)Util.createStandardNamedSet(NFBarSet.class,i);
          }
          NFProUtil.setDataObject(barSet,bean);
          barSet.setModified(true);
          barSeries.setElementAt(barSet,i);
        } else {
          // A disabled slot that still carries a data object is reset and renamed. Below
          // lastEnabledIndex it keeps a placeholder object, so it stays in the series as a gap
          // filler; above it the object becomes null, so the trim loop can drop it. In the
          // example, a bound slot 0 that is disabled keeps a placeholder because 0 < 3.
          Object existingBean = null;
          existingBean = NFProUtil.getDataObject(barSet);
          if (existingBean != null) {
            barSet.reset();
            Util.setStandardSetName(barSet,i);
            NFProUtil.setDataObject(barSet,(i < lastEnabledIndex ? new Object() : null));
            barSet.setModified(true);
            barSeries.setElementAt(barSet,i);
          }
          else if (i < lastEnabledIndex) {
            // this is an internal dataset, make sure it exists.
            if (barSet == null) {
              barSet = (NFBarSet)Util.createStandardNamedSet(NFBarSet.class,i);
            }
            barSet.setModified(true);
            barSeries.setElementAt(barSet,i);
            NFProUtil.setDataObject(barSet,new Object());
          }
        }
      }
      // Trims from the end down to lastEnabledIndex + 1, removing sets with no data object. With 6
      // sets and lastEnabledIndex 3, slots 5 and 4 are checked; a slot still holding some object
      // stays.
      for (int i=barSeries.size()-1; i>lastEnabledIndex; i--) {
        Object existingBean = NFProUtil.getDataObject((NFBarSet)barSeries.elementAt(i));
        if (existingBean == null) {
          barSeries.removeElementAt(i);
        }
      }
      ((NFAbstractBarchart)graph).setBarSeries(barSeries);
      notifyOfModify(event);
    } else if (target == barLabelsActiveLabelsTable) {
      // Same enable/disable pattern as bar labels, applied to the chart's bar active-labels
      // vector. Only a CDX bean is cleared on disable.
      NFVector v = ((NFAbstractBarchart)graph).getBarActiveLabels();
      if (v == null) {
        v = new NFVector();
      }
      if (barLabelsActiveLabelsTable.getEnabled(DesignerResources.getCDXVariable("BarLabelsActiveLabels"))) {
        NFCDXBean bean = new NFCDXBean();
        bean.setCDXVariable(DesignerResources.getCDXVariable("BarLabelsActiveLabels"));
        NFProUtil.setDataObject(v,bean);
      } else {
        Object obj = NFProUtil.getDataObject(v);
        if (obj != null && obj instanceof NFCDXBean) {
          NFProUtil.setDataObject(v,null);
        }
      }
      v.setModified(true);
      ((NFAbstractBarchart)graph).setBarActiveLabels(v);
      notifyOfModify(event);
    } else if (target == popupLabelsTable) {
      // Popup labels have one BarActiveLabels variable per slot, stored on each bar set's
      // active-labels vector. A missing set is created for every slot up to maxDataSets, which can
      // lengthen the series.
      NFBarSeries barSeries = ((NFAbstractBarchart)graph).getBarSeries();
      for (int i=0; i<maxDataSets; i++) {
        String cdxName = DesignerResources.formatCDXVariable("BarActiveLabels",""+(i+1));
        NFBarSet barSet = null;
        if (barSeries.size() > i) {
          Object obj = barSeries.elementAt(i);
          if (obj instanceof NFBarSet) {
            barSet = (NFBarSet)obj;
          }
        }
        if (barSet == null) {
          barSet = (NFBarSet)Util.createStandardNamedSet(NFBarSet.class,i);
        }
        NFVector v = barSet.getActiveLabels();
        if (popupLabelsTable.getEnabled(cdxName)) {
          NFCDXBean bean = new NFCDXBean();
          bean.setCDXVariable(cdxName);
          if (v == null) {
            v = new NFVector();
          }
          NFProUtil.setDataObject(v,bean);
          v.setModified(true);
          barSet.setActiveLabels(v);
          barSeries.setElementAt(barSet,i);
        } else {
          // Disabling drops the set's whole active-labels vector when it has one, whatever data
          // object it carries. This differs from the chart-level label vectors, which are cleared
          // only when they hold a CDX bean.
          if (barSet != null && v != null) {
            barSet.setActiveLabels(null);
            barSeries.setElementAt(barSet,i);
          }
        }
      }
      ((NFAbstractBarchart)graph).setBarSeries(barSeries);
      notifyOfModify(event);
    } else if (target == barColorTablesTable) {
      // Per-slot BarColorTable variables work like popup labels but bind to each set's
      // NFColorTable. A new table is created when an enabled slot has none.
      NFBarSeries barSeries = ((NFAbstractBarchart)graph).getBarSeries();
      for (int i=0; i<maxDataSets; i++) {
        String cdxName = DesignerResources.formatCDXVariable("BarColorTable",""+(i+1));
        NFBarSet barSet = null;
        if (barSeries.size() > i) {
          Object obj = barSeries.elementAt(i);
          if (obj instanceof NFBarSet) {
            barSet = (NFBarSet)obj;
          }
        }
        if (barSet == null) {
          barSet = (NFBarSet)Util.createStandardNamedSet(NFBarSet.class,i);
        }
        NFColorTable table = barSet.getColorTable();
        if (barColorTablesTable.getEnabled(cdxName)) {
          NFCDXBean bean = new NFCDXBean();
          bean.setCDXVariable(cdxName);
          if (table == null) {
            table = new NFColorTable();
          }
          NFProUtil.setDataObject(table,bean);
          table.setModified(true);
          barSet.setColorTable(table);
          barSeries.setElementAt(barSet,i);
        } else {
          // Removing a color table also marks the set and the whole series modified.
          if (barSet != null && table != null) {
            barSet.setColorTable(null);
            barSet.setModified(true);
            barSeries.setElementAt(barSet,i);
            barSeries.setModified(true);
          }
        }
      }
      ((NFAbstractBarchart)graph).setBarSeries(barSeries);
      notifyOfModify(event);
    } else if (handleAxisAndGeneralEvent(event)) {
      notifyOfModify(event);
    } else if (target == this) {
      if (event.type == SWT.Dispose) {
        disposeEvent(event);
      } else if (event.type == SWT.Resize) {
        internalLayout();
      }
    }
  }
  /**
   * For each bound part this chooses between a table and a label. A part carrying an NFDataBean
   * that is not an NFCDXBean is bound elsewhere: its table is disposed, a "somethingElse" label is
   * created and its node is drawn in cantChangeColor. Otherwise any old label is disposed and the
   * table is either created or refreshed in place.
   */
  protected void setUpRegularTables() {
    String[] cdxNames = null;

    // Only the first bar set is inspected, so the value, popup-label and color-table decisions for
    // every slot rest on slot 0. An empty series counts as unbound.
    NFBarSeries barSeries = ((NFAbstractBarchart)graph).getBarSeries();
    NFBarSet barSet = null;
    if (barSeries.size() > 0) {
      barSet = (NFBarSet)barSeries.elementAt(0);
    }
    // handle datavalues
    NFDataBean bean = null;
    if (barSet != null) {
      Object dataObject = NFProUtil.getDataObject(barSet);
      if (dataObject instanceof NFDataBean) {
        bean = (NFDataBean)dataObject;
      }
    }
    if (bean != null && !(bean instanceof NFCDXBean)) {
      if (barValuesTable != null) {
        barValuesTable.dispose();
        barValuesTable = null;
      }
      barValuesLabel = new Label(formComposite,SWT.NONE);
      barValuesLabel.setText(DesignerResources.format("VariableBinding.somethingElse",barValuesNode.getText()));
      barValuesNode.setForeground(cantChangeColor);
    } else {
      if (barValuesLabel != null) {
        barValuesLabel.dispose();
        barValuesLabel = null;
      }
      if (barValuesTable == null) {
        // One variable per data-set slot, built from "DataSet" with suffixes "1" through
        // maxDataSets; handleEvent rebuilds the same names to read each slot's state.
        cdxNames = new String[maxDataSets];
        for (int i=0; i<maxDataSets; i++) {
          cdxNames[i] = DesignerResources.formatCDXVariable("DataSet",""+(i+1));
        }
        barValuesTable = new CDXTable(formComposite,SWT.NONE,cdxNames,properties,
                                       DesignerResources.getString("BarchartVariableBindingPage.defaulttext.barvalues"),
                                       DesignerResources.getString("BarchartVariableBindingPage.sampletext.barvalues"));
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.grabExcessVerticalSpace = true;
        gridData.grabExcessHorizontalSpace = true;
        barValuesTable.setLayoutData(gridData);
      } else {
        // Notification is switched off during the refresh so reloading values does not fire Modify
        // into handleEvent and rewrite the chart.
        barValuesTable.setNotify(false);
        barValuesTable.refreshControls(true);
        barValuesTable.setNotify(true);
      }
      barValuesNode.setForeground(canChangeColor);
    }
    // handle datalabels
    bean = null;
    // Data labels are a single chart-level vector; a null vector counts as unbound and gets a
    // table.
    NFVector labelsVector =  ((NFAbstractBarchart)graph).getDataLabels();
    if (labelsVector != null)
      bean = (NFDataBean)NFProUtil.getDataObject(labelsVector);
    if (bean != null && !(bean instanceof NFCDXBean)) {
      if (barLabelsTable != null) {
        barLabelsTable.dispose();
        barLabelsTable = null;
      }
      barLabelsLabel = new Label(formComposite,SWT.NONE);
      barLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse",barLabelsNode.getText()));
      barLabelsNode.setForeground(cantChangeColor);
    } else {
      if (barLabelsLabel != null) {
        barLabelsLabel.dispose();
        barLabelsLabel = null;
      }
      if (barLabelsTable == null) {
        barLabelsTable = new CDXTable(formComposite,SWT.NONE,
                                      DesignerResources.getCDXVariable("BarLabels"),
                                      properties,
                                      DesignerResources.getString("BarchartVariableBindingPage.defaulttext.barlabels"),
                                      DesignerResources.getString("BarchartVariableBindingPage.sampletext.barlabels"));
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.grabExcessVerticalSpace = true;
        gridData.grabExcessHorizontalSpace = true;
        barLabelsTable.setLayoutData(gridData);
      } else {
        barLabelsTable.setNotify(false);
        barLabelsTable.refreshControls(true);
        barLabelsTable.setNotify(true);
      }
      barLabelsNode.setForeground(canChangeColor);
    }

    // handle group stack labels (only available for barchart type 4)
    bean = null;
    // Because && binds tighter than ||, the label path runs when the chart type is not GROUPSTACK,
    // or when the vector carries a non-CDX bean.
    NFVector groupStackLabelsVector = ((NFAbstractGroupStackableBarchart)graph).getGroupStackLabels();
    if (groupStackLabelsVector != null)
      bean = (NFDataBean)NFProUtil.getDataObject(groupStackLabelsVector);
    if (((NFAbstractGroupStackableBarchart)graph).getBarchartType() != NFAbstractBarchart.GROUPSTACK ||
        bean != null && !(bean instanceof NFCDXBean)) {
      if (groupStackLabelsTable != null) {
        groupStackLabelsTable.dispose();
        groupStackLabelsTable = null;
      }
      groupStackLabelsLabel = new Label(formComposite,SWT.NONE);
      // The same type test picks the message: the not-available text for other bar types, and the
      // bound-elsewhere text otherwise.
      groupStackLabelsLabel.setText(DesignerResources.format(
          ((NFAbstractGroupStackableBarchart)graph).getBarchartType() != NFAbstractBarchart.GROUPSTACK ?
          "BarchartVariableBindingPage.notavailable.groupStackLabels" :
          "VariableBinding.somethingElse",groupStackLabelsNode.getText()));
      groupStackLabelsNode.setForeground(cantChangeColor);
    } else {
      if (groupStackLabelsLabel != null) {
        groupStackLabelsLabel.dispose();
        groupStackLabelsLabel = null;
      }
      if (groupStackLabelsTable == null) {
        groupStackLabelsTable = new CDXTable(formComposite,SWT.NONE,
                                      DesignerResources.getCDXVariable("GroupStackLabels"),
                                      properties,
                                      DesignerResources.getString("BarchartVariableBindingPage.defaulttext.groupStackLabels"),
                                      DesignerResources.getString("BarchartVariableBindingPage.sampletext.groupStackLabels"));
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.grabExcessVerticalSpace = true;
        gridData.grabExcessHorizontalSpace = true;
        groupStackLabelsTable.setLayoutData(gridData);
      } else {
        groupStackLabelsTable.setNotify(false);
        groupStackLabelsTable.refreshControls(true);
        groupStackLabelsTable.setNotify(true);
      }
      groupStackLabelsNode.setForeground(canChangeColor);
    }

    // handle barlabelsactivelabels
    bean = null;
    // The chart-level bar active-labels vector decides between the active-labels table and its
    // label.
    NFVector vector = ((NFAbstractBarchart)graph).getBarActiveLabels();
    if (vector != null) {
      bean = (NFDataBean)NFProUtil.getDataObject(vector);
    }
    if (bean != null && !(bean instanceof NFCDXBean)) {
      if (barLabelsActiveLabelsTable != null) {
        barLabelsActiveLabelsTable.dispose();
        barLabelsActiveLabelsTable = null;
      }
      barLabelsActiveLabelsLabel = new Label(formComposite,SWT.NONE);
      barLabelsActiveLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse",barLabelsActiveLabelsNode.getText()));
      barLabelsActiveLabelsNode.setForeground(cantChangeColor);
    } else {
      if (barLabelsActiveLabelsLabel != null) {
        barLabelsActiveLabelsLabel.dispose();
        barLabelsActiveLabelsLabel = null;
      }
      if (barLabelsActiveLabelsTable == null) {
        barLabelsActiveLabelsTable = new CDXTable(formComposite,SWT.NONE,
                                      DesignerResources.getCDXVariable("BarLabelsActiveLabels"),
                                      properties,
                                      DesignerResources.getString("BarchartVariableBindingPage.defaulttext.activelabels"),
                                      DesignerResources.getString("BarchartVariableBindingPage.sampletext.activelabels"));
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.grabExcessVerticalSpace = true;
        gridData.grabExcessHorizontalSpace = true;
        barLabelsActiveLabelsTable.setLayoutData(gridData);
      } else {
        barLabelsActiveLabelsTable.setNotify(false);
        barLabelsActiveLabelsTable.refreshControls(true);
        barLabelsActiveLabelsTable.setNotify(true);
      }
      barLabelsActiveLabelsNode.setForeground(canChangeColor);
    }
    // popup labels
    bean = null;
    // Popup labels are judged from the first bar set's active-labels vector, but the table covers
    // BarActiveLabels for every slot.
    if (barSet != null) {
      vector = barSet.getActiveLabels();
      if (vector != null) {
        bean = (NFDataBean)NFProUtil.getDataObject(vector);
      }
    }
    if (bean != null && !(bean instanceof NFCDXBean)) {
      if (popupLabelsTable != null) {
        popupLabelsTable.dispose();
        popupLabelsTable = null;
      }
      popupLabelsLabel = new Label(formComposite,SWT.NONE);
      popupLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse",popupLabelsNode.getText()));
      popupLabelsNode.setForeground(cantChangeColor);
    } else {
      if (popupLabelsLabel != null) {
        popupLabelsLabel.dispose();
        popupLabelsLabel = null;
      }
      if (popupLabelsTable == null) {
        cdxNames = new String[maxDataSets];
        for (int i=0; i<maxDataSets; i++) {
          cdxNames[i] = DesignerResources.formatCDXVariable("BarActiveLabels",""+(i+1));
        }
        popupLabelsTable = new CDXTable(formComposite,SWT.NONE,cdxNames,properties,
                                       DesignerResources.getString("BarchartVariableBindingPage.defaulttext.activelabels"),
                                       DesignerResources.getString("BarchartVariableBindingPage.sampletext.activelabels"));
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.grabExcessVerticalSpace = true;
        gridData.grabExcessHorizontalSpace = true;
        popupLabelsTable.setLayoutData(gridData);
      } else {
        popupLabelsTable.setNotify(false);
        popupLabelsTable.refreshControls(true);
        popupLabelsTable.setNotify(true);
      }
      popupLabelsNode.setForeground(canChangeColor);
    }
    bean = null;
    NFColorTable table = null;
    // Color tables are judged from the first bar set's NFColorTable. A set with no table gets the
    // per-slot BarColorTable table.
    if (barSet != null) {
      table = barSet.getColorTable();
      if (table != null) {
        bean = (NFDataBean)NFProUtil.getDataObject(table);
      }
    }
    if (bean != null && !(bean instanceof NFCDXBean)) {
      if (barColorTablesTable != null) {
        barColorTablesTable.dispose();
        barColorTablesTable = null;
      }
      barColorTablesLabel = new Label(formComposite,SWT.NONE);
      barColorTablesLabel.setText(DesignerResources.format("VariableBinding.somethingElse",barColorTablesNode.getText()));
      barColorTablesNode.setForeground(cantChangeColor);
    } else {
      if (barColorTablesLabel != null) {
        barColorTablesLabel.dispose();
        barColorTablesLabel = null;
      }
      if (barColorTablesTable == null) {
        cdxNames = new String[maxDataSets];
        for (int i=0; i<maxDataSets; i++) {
          cdxNames[i] = DesignerResources.formatCDXVariable("BarColorTable",""+(i+1));
        }
        barColorTablesTable = new CDXTable(formComposite,SWT.NONE,cdxNames,properties,
                                       DesignerResources.getString("BarchartVariableBindingPage.defaulttext.barcolortables"),
                                       DesignerResources.getString("BarchartVariableBindingPage.sampletext.barcolortables"));
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.grabExcessVerticalSpace = true;
        gridData.grabExcessHorizontalSpace = true;
        barColorTablesTable.setLayoutData(gridData);
      } else {
        barColorTablesTable.setNotify(false);
        barColorTablesTable.refreshControls(true);
        barColorTablesTable.setNotify(true);
      }
      barColorTablesNode.setForeground(canChangeColor);
    }
  }
}
