/*
 * Builds and runs the designer page that binds a heatmap chart's data inputs to data beans: a tree
 * of parameter nodes on the left and a stacked form area on the right. The constructor builds the
 * widgets and only then registers listeners. Selecting a tree node goes through handleEvent into
 * switchNode, which reads that node's current binding from the inherited chart object and shows
 * either an editable DataBindingForm or a read-only label in the stack. When a form reports a
 * change, handleEvent writes that form's bean back into the matching chart vector or color table,
 * marks it modified, stores it on the chart and calls notifyOfModify. The inherited fields
 * parmTree, topNode, graph, formComposite, stackLayout and currentControlShowing are shared state
 * that every method here reads or replaces.
 */
package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.heatmap.NFHeatmapchart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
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
 * One handleEvent serves as the listener for the tree, for each form and for the page itself, and
 * it tells them apart by comparing event.widget against the stored fields.
 */
public class HeatmapDataBindingPage
    extends AbstractDataChartDataBindingComponent
    implements Listener {

  // Data binding parameter tree nodes
  protected TreeItem heatmapValuesNode = null;
  protected TreeItem heatmapLabelsNode = null;
  protected TreeItem popupLabelsNode = null;
  protected TreeItem heatmapColorTablesNode = null;
  /**
   * Grouping parent for the four side-label nodes; no switchNode branch matches it, so it gets no
   * heatmap form of its own.
   */
  protected TreeItem heatmapBlockLabelsNode;
  protected TreeItem heatmapTopLabelNode;
  protected TreeItem heatmapLeftLabelNode;
  protected TreeItem heatmapBottomLabelNode;
  protected TreeItem heatmapRightLabelNode;

  // Forms for content of parameter tree nodes
  protected DataBindingForm heatmapValuesForm   = null;
  /**
   * A new form is built each time its node is selected, and these fields hold the latest one so
   * handleEvent can match an event's source by identity.
   */
  protected DataBindingForm heatmapLabelsForm   = null;
  protected DataBindingForm popupLabelsForm = null;
  protected DataBindingForm heatmapColorTablesForm = null;
  protected DataBindingForm heatmapTopLabelForm;
  protected DataBindingForm heatmapLeftLabelForm;
  protected DataBindingForm heatmapBottomLabelForm;
  protected DataBindingForm heatmapRightLabelForm;

  // Labels shown for tree nodes that are bound to something other than an NDS bean
  protected Label heatmapValuesLabel = null;
  protected Label heatmapLabelsLabel = null;
  protected Label popupLabelsLabel = null;
  protected Label heatmapColorTablesLabel = null;
  protected Label heatmapBlockLabelsLabel;
  protected Label heatmapTopLabelsLabel;
  protected Label heatmapLeftLabelsLabel;
  protected Label heatmapBottomLabelsLabel;
  protected Label heatmapRightLabelsLabel;

  // Current tree node
  protected TreeItem currentItem = null;

  /**
   * createPartControl must run before addListeners, because addListeners registers on parmTree,
   * which only exists once createPartControl has built it.
   */
  public HeatmapDataBindingPage(Composite parent, int style, ChartEditorState state) {
    super(parent, style, state);
    createPartControl();
    addListeners();
  }

  @Override
  protected void createPartControl() {
    // Nodes on the top level
    TreeItem variableBindingNode = null;
    TreeItem generalBindingNode = null;

    //Set up the parameter tree
    GridLayout gridLayout = new GridLayout();
    // Two columns: the parameter tree goes in the first and the form composite in the second, in
    // the order they are created.
    gridLayout.numColumns = 2;
    gridLayout.marginWidth = 3;
    gridLayout.marginHeight = 3;
    gridLayout.horizontalSpacing = 10;
    this.setLayout(gridLayout);

    this.setLayoutData(new GridData(GridData.FILL_BOTH));
    // SWT.SINGLE allows at most one selected item, which is why handleEvent and refreshControls
    // read only index 0 of the selection.
    parmTree = new Tree(this, SWT.SINGLE | SWT.BORDER);
    GridData data = new GridData(GridData.FILL_VERTICAL);
    // TREEWIDTH fixes the tree's width, and FILL_VERTICAL stretches only its height, so the form
    // column takes any extra horizontal space.
    data.widthHint = TREEWIDTH;
    parmTree.setLayoutData(data);
    // topNode must exist after this call, since every heatmap node below is created as its child
    // or grandchild.
    setUpGeneralNode();
    heatmapValuesNode = new TreeItem(topNode, SWT.NONE);
    heatmapValuesNode.setText(DesignerResources.getString("HeatmapchartVariableBindingPage.parmTree.valuesNode.label"));
    heatmapLabelsNode = new TreeItem(topNode, SWT.NONE);
    heatmapLabelsNode.setText(DesignerResources.getString("HeatmapchartVariableBindingPage.parmTree.labelsNode.label"));
    popupLabelsNode = new TreeItem(topNode, SWT.NONE);
    popupLabelsNode.setText(DesignerResources.getString("HeatmapchartDataBindingPage.parmTree.popupLabelsNode.label"));
    heatmapColorTablesNode = new TreeItem(topNode, SWT.NONE);
    heatmapColorTablesNode.setText(DesignerResources.getString("HeatmapchartDataBindingPage.parmTree.barColorTablesNode.label"));
    // The four side-label nodes that follow are created under this node rather than under topNode,
    // so they appear one level deeper in the tree.
    heatmapBlockLabelsNode = new TreeItem(topNode, SWT.NONE);
    heatmapBlockLabelsNode.setText(DesignerResources.getString("HeatmapchartDataBindingPage.parmTree.barBlockLabelsNode.label"));
    heatmapTopLabelNode = new TreeItem(heatmapBlockLabelsNode, SWT.NONE);
    heatmapTopLabelNode.setText(DesignerResources.getString("HeatmapchartDataBindingPage.parmTree.barTopLabelNode.label"));
    heatmapLeftLabelNode = new TreeItem(heatmapBlockLabelsNode, SWT.NONE);
    heatmapLeftLabelNode.setText(DesignerResources.getString("HeatmapchartDataBindingPage.parmTree.barLeftLabelNode.label"));
    heatmapBottomLabelNode = new TreeItem(heatmapBlockLabelsNode, SWT.NONE);
    heatmapBottomLabelNode.setText(DesignerResources.getString("HeatmapchartDataBindingPage.parmTree.barBottomLabelNode.label"));
    heatmapRightLabelNode = new TreeItem(heatmapBlockLabelsNode, SWT.NONE);
    heatmapRightLabelNode.setText(DesignerResources.getString("HeatmapchartDataBindingPage.parmTree.barRightLabelNode.label"));
    
    // Runs after the heatmap nodes are added, so any items it appends come after them in the tree.
    addBaseTreeItems();
    // Matches currentItem to the initial selection, so a selection event for topNode is not
    // treated as a change of node.
    currentItem = topNode;
    parmTree.setSelection(new TreeItem[] { topNode });
    parmTree.showItem(topNode);
    topNode.setExpanded(true);

    //Set up the forms area
    formComposite = new Composite(this, SWT.NONE);
    stackLayout = new StackLayout();
    stackLayout.marginWidth = 0;
    stackLayout.marginHeight = 0;
    formComposite.setLayout(stackLayout);
    formComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    // An empty placeholder label stays on top of the stack until the first node switch replaces
    // it.
    currentControlShowing = new Label(formComposite, SWT.NONE);
    stackLayout.topControl = currentControlShowing;
    this.layout(true);

  }

  @Override
  protected void initializeControls() {

  }

  @Override
  public void refreshControls() {
    // The page may be refreshed after its widgets are gone; returning early avoids touching
    // disposed controls.
    if (this.isDisposed())
      return;
  
    // Re-runs switchNode even when the node has not changed, rebuilding the shown control from the
    // chart's current bindings.
    if (parmTree.getSelectionCount() > 0)
      switchNode(parmTree.getSelection()[0]);
    
  }

  @Override
  protected void addListeners() {
    // Tree selection drives node switching, while resize and dispose on the page itself go to the
    // last branch of handleEvent.
    parmTree.addListener(SWT.Selection, this);
    this.addListener(SWT.Resize, this);
    this.addListener(SWT.Dispose, this);
  }

  @Override
  public void handleEvent(Event event) {
    Widget src = event.widget;
    if (src == parmTree) {
      // With a single-selection tree this is the only selected item; it is compared with
      // currentItem so that choosing the already-shown node does not rebuild its form.
      TreeItem item = parmTree.getSelection()[0];
      if (item != currentItem)
        switchNode(item);
    } else if (src == heatmapLabelsForm) {
      // Do heatmap labels
      NFVector heatmapLabels = ((NFHeatmapchart) graph).getGridBlockCellLabels();
      if (heatmapLabels == null)
        heatmapLabels = new NFVector();
      NFProUtil.setDataObject(heatmapLabels, heatmapLabelsForm.getDataBean());
      heatmapLabels.setModified(true);
      ((NFHeatmapchart) graph).setGridBlockCellLabels(heatmapLabels);
      // Runs only after the chart has been updated, so whatever reacts to the notification sees
      // the new binding.
      notifyOfModify(event);
    } else if (src == heatmapValuesForm) {
      // Do values
      NFVector values = ((NFHeatmapchart) graph).getGridBlockCellValues();
      if (values == null)
        values = new NFVector();
      // Cell values follow the same cycle as the labels branch above, using the cell-values getter
      // and setter.
      NFProUtil.setDataObject(values, heatmapValuesForm.getDataBean());
      values.setModified(true);
      ((NFHeatmapchart) graph).setGridBlockCellValues(values);
      notifyOfModify(event);
    } else if (src == popupLabelsForm) {
      // Do popup labels
      NFVector popupLabels = ((NFHeatmapchart) graph).getGridBlockActiveLabels();
      if (popupLabels == null)
        popupLabels = new NFVector();
      // Popup labels are stored through the chart's active-labels accessors.
      NFProUtil.setDataObject(popupLabels, popupLabelsForm.getDataBean());
      popupLabels.setModified(true);
      ((NFHeatmapchart) graph).setGridBlockActiveLabels(popupLabels);
      notifyOfModify(event);
    } else if (src == heatmapColorTablesForm) {
      // Do heatmap color tables
      NFColorTable heatmapColorTable = ((NFHeatmapchart) graph).getGridBlockColorTable();
      if (heatmapColorTable == null)
        heatmapColorTable = new NFColorTable();
      // The color table is an NFColorTable rather than an NFVector, but it goes through the same
      // setDataObject and setModified steps.
      NFProUtil.setDataObject(heatmapColorTable, heatmapColorTablesForm.getDataBean());
      heatmapColorTable.setModified(true);
      ((NFHeatmapchart) graph).setGridBlockColorTable(heatmapColorTable);
      notifyOfModify(event);
    } else if (src == heatmapTopLabelForm) {
      // Do top labels
      NFVector labels = ((NFHeatmapchart) graph).getGridBlockLabels(NFHeatmapchart.TOP_LABEL);
      if (labels == null)
        labels = new NFVector();
      NFProUtil.setDataObject(labels, heatmapTopLabelForm.getDataBean());
      labels.setModified(true);
      ((NFHeatmapchart) graph).setGridBlockLabels(NFHeatmapchart.TOP_LABEL, labels);
      notifyOfModify(event);
    } else if (src == heatmapLeftLabelForm) {
      // Do left labels
      NFVector labels = ((NFHeatmapchart) graph).getGridBlockLabels(NFHeatmapchart.LEFT_LABEL);
      if (labels == null)
        labels = new NFVector();
      NFProUtil.setDataObject(labels, heatmapLeftLabelForm.getDataBean());
      labels.setModified(true);
      ((NFHeatmapchart) graph).setGridBlockLabels(NFHeatmapchart.LEFT_LABEL, labels);
      notifyOfModify(event);
    } else if (src == heatmapBottomLabelForm) {
      // Do bottom labels
      NFVector labels = ((NFHeatmapchart) graph).getGridBlockLabels(NFHeatmapchart.BOTTOM_LABEL);
      if (labels == null)
        labels = new NFVector();
      NFProUtil.setDataObject(labels, heatmapBottomLabelForm.getDataBean());
      labels.setModified(true);
      ((NFHeatmapchart) graph).setGridBlockLabels(NFHeatmapchart.BOTTOM_LABEL, labels);
      notifyOfModify(event);
    } else if (src == heatmapRightLabelForm) {
      // Do right labels
      NFVector labels = ((NFHeatmapchart) graph).getGridBlockLabels(NFHeatmapchart.RIGHT_LABEL);
      if (labels == null)
        labels = new NFVector();
      NFProUtil.setDataObject(labels, heatmapRightLabelForm.getDataBean());
      labels.setModified(true);
      ((NFHeatmapchart) graph).setGridBlockLabels(NFHeatmapchart.RIGHT_LABEL, labels);
      notifyOfModify(event);
    } else if (handleAxisAndLegendEvent(event)) {
      notifyOfModify(event);
    } else if (src == this) {
      // Reached only for events whose source is the page itself, which addListeners registers for
      // dispose and resize.
      if (event.type == SWT.Dispose) {
        disposeEvent(event);
      } else if (event.type == SWT.Resize) {
        // A resize re-lays out the page through the inherited internalLayout.
        internalLayout();
      }
    }
  }

  @Override
  protected boolean switchNode(TreeItem newItem) {
    // Runs before any new control is created in formComposite for the incoming node.
    clearCurrentControl();
    // A true result means the inherited logic handled this node, so none of the heatmap branches
    // run and the code goes straight to the stack update below.
    if (!super.switchNode(newItem)) {
      if (newItem == heatmapValuesNode) {
        NFDataBean heatmapValuesDataBean = null;
        // A chart with no values yet returns null here, which leaves the bean null and leads to
        // the editable form branch.
        NFVector values = ((NFHeatmapchart) graph).getGridBlockCellValues();
        if (values != null) {
          // getDataObject's result is cast to NFDataBean, and that cast fails if the stored object
          // is some other type.
          heatmapValuesDataBean = (NFDataBean) NFProUtil.getDataObject(values);
        }
        // Only a non-null bean that is not an NFNDSBean gets the read-only label; a null bean or
        // an NFNDSBean gets an editable form. For example, with no values set the bean is null, so
        // a form with a null bean is shown.
        if (heatmapValuesDataBean != null
            && !(heatmapValuesDataBean instanceof NFNDSBean)) {
          heatmapValuesLabel = new Label(formComposite, SWT.NONE);
          heatmapValuesLabel.setText(DesignerResources.format("DataBinding.somethingElse",
              heatmapValuesNode.getText()));
          // The node's text color marks it as not editable on this page; the form branch resets it
          // to canChangeColor, so the color follows the binding each time the node is selected.
          heatmapValuesNode.setForeground(cantChangeColor);
          currentControlShowing = heatmapValuesLabel;
        } else {
          // The cast is valid here because this branch is reached only when the bean is null or an
          // NFNDSBean. Column headings come from a resource string array, and the project name and
          // current path are taken from the editor state.
          heatmapValuesForm = new DataBindingForm(formComposite, SWT.NULL,
              state.getProjectName(), (NFNDSBean) heatmapValuesDataBean,
              DesignerResources.getStringArray("HeatmapchartDataBindingPage.columns.heatmapvalues"),
              state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          // Turns off the form's refresh-data-on-change option; handleEvent applies the form's
          // bean to the chart instead.
          heatmapValuesForm.setRefreshDataOnChange(false);
          heatmapValuesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          heatmapValuesNode.setForeground(canChangeColor);
          currentControlShowing = heatmapValuesForm;
        }

      } else if (newItem == heatmapLabelsNode) {
        NFDataBean heatmapLabelsDataBean = null;
        NFVector heatmapLabels = ((NFHeatmapchart) graph).getGridBlockCellLabels();
        if (heatmapLabels != null) {
          // Cell labels are looked up and branched on exactly as the values node above, with their
          // own resource key for columns.
          heatmapLabelsDataBean = (NFDataBean) NFProUtil.getDataObject(heatmapLabels);
        }
        if (heatmapLabelsDataBean != null
            && !(heatmapLabelsDataBean instanceof NFNDSBean)) {
          heatmapLabelsLabel = new Label(formComposite, SWT.NONE);
          heatmapLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse",
              heatmapLabelsNode.getText()));
          heatmapLabelsNode.setForeground(cantChangeColor);
          currentControlShowing = heatmapLabelsLabel;
        } else {
          heatmapLabelsForm = new DataBindingForm(formComposite, SWT.NULL,
              state.getProjectName(), (NFNDSBean) heatmapLabelsDataBean,
              DesignerResources.getStringArray("HeatmapchartDataBindingPage.columns.heatmaplabels"),
              state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          heatmapLabelsForm.setRefreshDataOnChange(false);
          heatmapLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          heatmapLabelsNode.setForeground(canChangeColor);
          currentControlShowing = heatmapLabelsForm;
        }

      } else if (newItem == popupLabelsNode) {
        NFDataBean popupLabelsDataBean = null;
        NFVector popupLabels = ((NFHeatmapchart) graph).getGridBlockActiveLabels();
        if (popupLabels != null) {
          // Same null-or-NDS test as the other nodes, applied to the chart's active labels.
          popupLabelsDataBean = (NFDataBean) NFProUtil.getDataObject(popupLabels);
        }
        if (popupLabelsDataBean != null
            && !(popupLabelsDataBean instanceof NFNDSBean)) {
          popupLabelsLabel = new Label(formComposite, SWT.NONE);
          popupLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse",
              popupLabelsNode.getText()));
          popupLabelsNode.setForeground(cantChangeColor);
          currentControlShowing = popupLabelsLabel;
        } else {
          popupLabelsForm = new DataBindingForm(formComposite, SWT.NULL,
              state.getProjectName(), (NFNDSBean) popupLabelsDataBean,
              DesignerResources.getStringArray("HeatmapchartDataBindingPage.columns.popupLabels"),
              state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          popupLabelsForm.setRefreshDataOnChange(false);
          popupLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          popupLabelsNode.setForeground(canChangeColor);
          currentControlShowing = popupLabelsForm;
        }
      } else if (newItem == heatmapColorTablesNode) {
        NFDataBean heatmapColorTablesDataBean = null;
        NFColorTable heatmapColors = ((NFHeatmapchart) graph).getGridBlockColorTable();
        if (heatmapColors != null) {
          // The color table is converted to a bean the same way as the vectors, through
          // NFProUtil.getDataObject.
          heatmapColorTablesDataBean = (NFDataBean) NFProUtil.getDataObject(heatmapColors);
        }
        if (heatmapColorTablesDataBean != null
            && !(heatmapColorTablesDataBean instanceof NFNDSBean)) {
          heatmapColorTablesLabel = new Label(formComposite, SWT.NONE);
          heatmapColorTablesLabel.setText(DesignerResources.format("DataBinding.somethingElse",
              heatmapColorTablesNode.getText()));
          heatmapColorTablesNode.setForeground(cantChangeColor);
          currentControlShowing = heatmapColorTablesLabel;
        } else {
          heatmapColorTablesForm = new DataBindingForm(formComposite, SWT.NULL,
              state.getProjectName(), (NFNDSBean) heatmapColorTablesDataBean,
              DesignerResources.getStringArray("HeatmapchartDataBindingPage.columns.colors"),
              state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          heatmapColorTablesForm.setRefreshDataOnChange(false);
          heatmapColorTablesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          heatmapColorTablesNode.setForeground(canChangeColor);
          currentControlShowing = heatmapColorTablesForm;
        }
      } else if (newItem == heatmapTopLabelNode) {
        NFDataBean topLabelsDataBean = null;
        // Each side-label node passes its own NFHeatmapchart side constant; the rest of the branch
        // matches the other nodes.
        NFVector topLabels = ((NFHeatmapchart) graph).getGridBlockLabels(NFHeatmapchart.TOP_LABEL);
        if (topLabels != null) {
          topLabelsDataBean = (NFDataBean) NFProUtil.getDataObject(topLabels);
        }
        if (topLabelsDataBean != null
            && !(topLabelsDataBean instanceof NFNDSBean)) {
          heatmapTopLabelsLabel = new Label(formComposite, SWT.NONE);
          heatmapTopLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse",
              heatmapTopLabelNode.getText()));
          heatmapTopLabelNode.setForeground(cantChangeColor);
          currentControlShowing = heatmapTopLabelsLabel;
        } else {
          heatmapTopLabelForm = new DataBindingForm(formComposite, SWT.NULL,
              state.getProjectName(), (NFNDSBean) topLabelsDataBean,
              DesignerResources.getStringArray("HeatmapchartDataBindingPage.columns.heatmapgridlabels"),
              state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          heatmapTopLabelForm.setRefreshDataOnChange(false);
          heatmapTopLabelForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          heatmapTopLabelNode.setForeground(canChangeColor);
          currentControlShowing = heatmapTopLabelForm;
        }
      } else if (newItem == heatmapLeftLabelNode) {
        NFDataBean leftLabelsDataBean = null;
        NFVector leftLabels = ((NFHeatmapchart) graph).getGridBlockLabels(NFHeatmapchart.LEFT_LABEL);
        if (leftLabels != null) {
          leftLabelsDataBean = (NFDataBean) NFProUtil.getDataObject(leftLabels);
        }
        if (leftLabelsDataBean != null
            && !(leftLabelsDataBean instanceof NFNDSBean)) {
          heatmapLeftLabelsLabel = new Label(formComposite, SWT.NONE);
          heatmapLeftLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse",
              heatmapLeftLabelNode.getText()));
          heatmapLeftLabelNode.setForeground(cantChangeColor);
          currentControlShowing = heatmapLeftLabelsLabel;
        } else {
          // Left labels repeat the top-label branch with LEFT_LABEL and the left-specific fields.
          heatmapLeftLabelForm = new DataBindingForm(formComposite, SWT.NULL,
              state.getProjectName(), (NFNDSBean) leftLabelsDataBean,
              DesignerResources.getStringArray("HeatmapchartDataBindingPage.columns.heatmapgridlabels"),
              state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          heatmapLeftLabelForm.setRefreshDataOnChange(false);
          heatmapLeftLabelForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          heatmapLeftLabelNode.setForeground(canChangeColor);
          currentControlShowing = heatmapLeftLabelForm;
        }
      } else if (newItem == heatmapBottomLabelNode) {
        NFDataBean bottomLabelsDataBean = null;
        NFVector bottomLabels = ((NFHeatmapchart) graph).getGridBlockLabels(NFHeatmapchart.BOTTOM_LABEL);
        if (bottomLabels != null) {
          bottomLabelsDataBean = (NFDataBean) NFProUtil.getDataObject(bottomLabels);
        }
        if (bottomLabelsDataBean != null
            && !(bottomLabelsDataBean instanceof NFNDSBean)) {
          heatmapBottomLabelsLabel = new Label(formComposite, SWT.NONE);
          heatmapBottomLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse",
              heatmapBottomLabelNode.getText()));
          heatmapBottomLabelNode.setForeground(cantChangeColor);
          currentControlShowing = heatmapBottomLabelsLabel;
        } else {
          // Bottom labels repeat the same branch with BOTTOM_LABEL.
          heatmapBottomLabelForm = new DataBindingForm(formComposite, SWT.NULL,
              state.getProjectName(), (NFNDSBean) bottomLabelsDataBean,
              DesignerResources.getStringArray("HeatmapchartDataBindingPage.columns.heatmapgridlabels"),
              state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          heatmapBottomLabelForm.setRefreshDataOnChange(false);
          heatmapBottomLabelForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          heatmapBottomLabelNode.setForeground(canChangeColor);
          currentControlShowing = heatmapBottomLabelForm;
        }
      } else if (newItem == heatmapRightLabelNode) {
        NFDataBean rightLabelsDataBean = null;
        NFVector rightLabels = ((NFHeatmapchart) graph).getGridBlockLabels(NFHeatmapchart.RIGHT_LABEL);
        if (rightLabels != null) {
          rightLabelsDataBean = (NFDataBean) NFProUtil.getDataObject(rightLabels);
        }
        if (rightLabelsDataBean != null
            && !(rightLabelsDataBean instanceof NFNDSBean)) {
          heatmapRightLabelsLabel = new Label(formComposite, SWT.NONE);
          heatmapRightLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse",
              heatmapRightLabelNode.getText()));
          heatmapRightLabelNode.setForeground(cantChangeColor);
          currentControlShowing = heatmapRightLabelsLabel;
        } else {
          // Right labels repeat the same branch with RIGHT_LABEL.
          heatmapRightLabelForm = new DataBindingForm(formComposite, SWT.NULL,
              state.getProjectName(), (NFNDSBean) rightLabelsDataBean,
              DesignerResources.getStringArray("HeatmapchartDataBindingPage.columns.heatmapgridlabels"),
              state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          heatmapRightLabelForm.setRefreshDataOnChange(false);
          heatmapRightLabelForm.setLayoutData(new GridData(GridData.FILL_BOTH));
          heatmapRightLabelNode.setForeground(canChangeColor);
          currentControlShowing = heatmapRightLabelForm;
        }
      }
    }

    // Whatever control the branch above assigned to currentControlShowing is brought to the top of
    // the stack.
    stackLayout.topControl = currentControlShowing;
    // Passes this page as the listener for the control now on top, giving handleEvent a chance to
    // receive that form's events and match them against the form fields.
    addListenerToCurrentControl(this);
    // Re-lays out the page so the newly topped control is sized into the form area.
    internalLayout();

    // currentItem is updated only after the new control is in place, and the method returns true
    // on every path through it.
    currentItem = newItem;
    return true;
  }

}
