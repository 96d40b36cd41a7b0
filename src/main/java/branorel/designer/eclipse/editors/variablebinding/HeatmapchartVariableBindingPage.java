/*
 * Builds and runs the page that binds a heatmap chart's data items to CDX variables. The left side
 * is a tree of general, notes and data nodes. The right side is a StackLayout panel that shows,
 * for the selected node, either a CDXTable or a label saying the item is already bound to some
 * other kind of data bean. The constructor builds the controls and only then attaches listeners.
 * refreshControls rebuilds the per-item controls from the chart's current vectors. handleEvent
 * routes tree selection to switchNode and routes each table's Modify event through bindTableVector
 * back into the NFHeatmapchart held in graph. The node, table and label fields for each data item
 * are the shared state that setUpRegularTables fills and that switchNode and handleEvent read.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.CDXTable;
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
 * The page is its own SWT Listener: it registers itself for tree selection, table Modify, Resize
 * and Dispose events, so every event reaches handleEvent.
 */
public class HeatmapchartVariableBindingPage extends AbstractDataChartVariableBindingComponent implements Listener
{
  /**
   * Resource keys for the tree node captions, resolved through DesignerResources.getString when
   * the nodes are created.
   */
  private static final String LABELS_NODE_LABEL           = "HeatmapchartVariableBindingPage.parmTree.labelsNode.label";
  private static final String VALUES_NODE_LABEL           = "HeatmapchartVariableBindingPage.parmTree.valuesNode.label";
  private static final String POPUPS_NODE_LABEL           = "HeatmapchartVariableBindingPage.parmTree.popupsNode.label";
  private static final String COLORS_NODE_LABEL           = "HeatmapchartVariableBindingPage.parmTree.colorsNode.label";
  private static final String GRID_LABEL_NODE_LABEL       = "HeatmapchartVariableBindingPage.parmTree.gridLabelNode.label";
  private static final String GRID_LABEL_TOP_NODE_LABEL   = "HeatmapchartVariableBindingPage.parmTree.gridLabelNode.top.label";
  private static final String GRID_LABEL_LEFT_NODE_LABEL  = "HeatmapchartVariableBindingPage.parmTree.gridLabelNode.left.label";
  private static final String GRID_LABEL_BOTTOM_NODE_LABEL = "HeatmapchartVariableBindingPage.parmTree.gridLabelNode.bottom.label";
  private static final String GRID_LABEL_RIGHT_NODE_LABEL = "HeatmapchartVariableBindingPage.parmTree.gridLabelNode.right.label";

  
  /**
   * Resource keys for the default and sample text handed to each CDXTable constructor in
   * setUpTable, one pair per data item.
   */
  private static final String SAMPLE_TEXT_VALUES                      = "HeatmapchartVariableBindingPage.sampletext.values";
  private static final String DEFAULT_TEXT_VALUES                     = "HeatmapchartVariableBindingPage.defaulttext.values";
  private static final String SAMPLE_TEXT_LABELS                      = "HeatmapchartVariableBindingPage.sampletext.labels";
  private static final String DEFAULT_TEXT_LABELS                     = "HeatmapchartVariableBindingPage.defaulttext.labels";
  private static final String DEFAULT_TEXT_POPUPS                     = "HeatmapchartVariableBindingPage.defaulttext.popups";
  private static final String SAMPLE_TEXT_POPUPS                      = "HeatmapchartVariableBindingPage.sampletext.popups";
  private static final String DEFAULT_TEXT_COLORS                     = "HeatmapchartVariableBindingPage.defaulttext.colors";
  private static final String SAMPLE_TEXT_COLORS                      = "HeatmapchartVariableBindingPage.sampletext.colors";
  private static final String DEFAULT_TEXT_BOTTOM_GRID                = "HeatmapchartVariableBindingPage.defaulttext.bottomgrid";
  private static final String SAMPLE_TEXT_BOTTOM_GRID                 = "HeatmapchartVariableBindingPage.sampletext.bottomgrid";
  private static final String DEFAULT_TEXT_LEFT_GRID                  = "HeatmapchartVariableBindingPage.defaulttext.leftgrid";
  private static final String SAMPLE_TEXT_LEFT_GRID                   = "HeatmapchartVariableBindingPage.sampletext.leftgrid";
  private static final String DEFAULT_TEXT_RIGHT_GRID                 = "HeatmapchartVariableBindingPage.defaulttext.rightgrid";
  private static final String SAMPLE_TEXT_RIGHT_GRID                  = "HeatmapchartVariableBindingPage.sampletext.rightgrid";
  private static final String DEFAULT_TEXT_TOP_GRID                   = "HeatmapchartVariableBindingPage.defaulttext.topgrid";
  private static final String SAMPLE_TEXT_TOP_GRID                    = "HeatmapchartVariableBindingPage.sampletext.topgrid";

  /**
   * Variable names resolved through DesignerResources.getCDXVariable; each data item's table and
   * bean are bound to exactly one of these.
   */
  private static final String HEAT_MAP_VALUES_VARIABLE                = "HeatMapValues";
  private static final String HEAT_MAP_LABELS_VARIABLE                = "HeatMapLabels";
  private static final String HEAT_MAP_POPUPS_VARIABLE                = "HeatMapPopups";
  private static final String HEAT_MAP_COLORS_VARIABLE                = "HeatMapColors";
  private static final String GRID_BLOCK_BOTTOM_LABELS_VARIABLE       = "GridBlockBottomLabels";
  private static final String GRID_BLOCK_LEFT_LABELS_VARIABLE         = "GridBlockLeftLabels";
  private static final String GRID_BLOCK_RIGHT_LABELS_VARIABLE        = "GridBlockRightLabels";
  private static final String GRID_BLOCK_TOP_LABELS_VARIABLE          = "GridBlockTopLabels";

  
  /**
   * Each data item has a tree node, a table and a label. setUpTable fills the table when the
   * item's vector has no data bean or a CDX bean, and fills the label when another bean type is
   * attached.
   */
  protected TreeItem valuesNode                              = null;
  protected CDXTable valuesTable                             = null;
  protected Label    valuesLabel                             = null;
  /**
   * Tree node whose control is currently on top of the stack; handleEvent compares the new
   * selection with it to skip switching to the node already shown.
   */
  protected TreeItem currentItem                             = null;
  protected TreeItem labelsNode                              = null;
  protected CDXTable labelsTable                             = null;
  protected Label    labelsLabel                             = null;
  protected TreeItem popupsNode                              = null;
  protected CDXTable popupsTable                             = null;
  protected Label    popupsLabel                             = null;
  protected TreeItem colorsNode                              = null;
  protected CDXTable colorsTable                             = null;
  protected Label    colorsLabel                             = null;
  /**
   * gridLabelNode is only a parent for the four side nodes; it has no table or label of its own.
   */
  protected TreeItem gridLabelNode                           = null;
  protected TreeItem gridLabelTopNode                        = null;
  protected CDXTable gridLabelTopTable                       = null;
  protected Label    gridLabelTopLabel                       = null;  
  protected TreeItem gridLabelLeftNode                       = null;
  protected CDXTable gridLabelLeftTable                      = null;
  protected Label    gridLabelLeftLabel                      = null;  
  protected TreeItem gridLabelBottomNode                     = null;
  protected CDXTable gridLabelBottomTable                    = null;
  protected Label    gridLabelBottomLabel                    = null;  
  protected TreeItem gridLabelRightNode                      = null;
  protected CDXTable gridLabelRightTable                     = null;
  protected Label    gridLabelRightLabel                     = null;  

  
  /**
   * The order matters: addListeners registers on parmTree and the tables, which exist only after
   * createPartControl has run.
   */
  public HeatmapchartVariableBindingPage
   (Composite parent, int style, ChartEditorState cs, Properties properties)
  {
    super(parent, style, cs, properties);
    createPartControl();
    addListeners();
  }
  
  
  @Override
  protected void createPartControl()
  {
    // Two columns: the tree on the left with a fixed width hint, and the stack panel on the right
    // taking the remaining space.
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginWidth = 3;
    layout.marginHeight = 3;
    layout.horizontalSpacing = 10;
    setLayout(layout);
    GridData data = new GridData(GridData.FILL_BOTH);
    setLayoutData(data);
    parmTree = new Tree(this, SWT.BORDER | SWT.SINGLE);
    data = new GridData (GridData.FILL_VERTICAL);
    data.widthHint = TREEWIDTH;
    parmTree.setLayoutData(data);  
    
    // The general and data roots must exist first, because every data item node below is created
    // as a child of dataNode.
    setUpGeneralNodes();
    valuesNode = new TreeItem(dataNode, SWT.NONE);
    valuesNode.setText(DesignerResources.getString(VALUES_NODE_LABEL));
    labelsNode = new TreeItem(dataNode, SWT.NONE);
    labelsNode.setText(DesignerResources.getString(LABELS_NODE_LABEL));
    popupsNode = new TreeItem(dataNode, SWT.NONE);
    popupsNode.setText(DesignerResources.getString(POPUPS_NODE_LABEL));
    colorsNode = new TreeItem(dataNode, SWT.NONE);
    colorsNode.setText(DesignerResources.getString(COLORS_NODE_LABEL));
    gridLabelNode = new TreeItem(dataNode, SWT.NONE);
    gridLabelNode.setText(DesignerResources.getString(GRID_LABEL_NODE_LABEL));
    // The four side nodes sit under gridLabelNode; each maps to one NFHeatmapchart side constant
    // in setUpRegularTables and handleEvent.
    gridLabelTopNode = new TreeItem(gridLabelNode, SWT.NONE);
    gridLabelTopNode.setText(DesignerResources.getString(GRID_LABEL_TOP_NODE_LABEL));
    gridLabelLeftNode = new TreeItem(gridLabelNode, SWT.NONE);
    gridLabelLeftNode.setText(DesignerResources.getString(GRID_LABEL_LEFT_NODE_LABEL));
    gridLabelBottomNode = new TreeItem(gridLabelNode, SWT.NONE);
    gridLabelBottomNode.setText(DesignerResources.getString(GRID_LABEL_BOTTOM_NODE_LABEL));
    gridLabelRightNode = new TreeItem(gridLabelNode, SWT.NONE);
    gridLabelRightNode.setText(DesignerResources.getString(GRID_LABEL_RIGHT_NODE_LABEL));
    // Starting with currentItem equal to the selected general node means a first selection event
    // on that same node does not switch again.
    currentItem = generalNode;
    parmTree.setSelection(new TreeItem[]{generalNode});
    parmTree.showItem(generalNode);
    generalNode.setExpanded(true);
    dataNode.setExpanded(true);
    
    // All tables and labels are children of formComposite. The StackLayout shows only its
    // topControl, so switching nodes just changes which child is on top.
    formComposite = new Composite (this, SWT.NONE);
    stackLayout = new StackLayout();
    stackLayout.marginWidth = 0;
    stackLayout.marginHeight = 0;
    formComposite.setLayout(stackLayout);
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
    data.grabExcessVerticalSpace = true;
    data.grabExcessHorizontalSpace = true;
    formComposite.setLayoutData(data);
    
    // Placeholder shown on top until a node's own control is chosen.
    blankLabel = new Label (formComposite, SWT.NONE);

    // The tables must be created after formComposite, because setUpTable parents every new table
    // and label to it.
    setUpRegularTables();
    setUpGeneralTables();
    setUpUserDefinedNode();
    
    // The blank label stays on top at first, even though the general node is selected, until
    // switchNode runs.
    stackLayout.topControl = blankLabel;
    layout(true);
  }
  
  
  @Override
  protected void initializeControls ()
  {
  }
  
  
  /**
   * Rebuilds the per-item controls after the chart's data may have changed. Labels are always
   * thrown away and recreated, while existing tables are kept and refreshed in place by
   * setUpTable.
   */
  @Override
  public void refreshControls()
  {
   // The page may already be disposed when a refresh request arrives; touching its widgets then
   // would fail.
   if (isDisposed() == true)
    {
     return;
    }
      
    // Disposing and nulling every label first means setUpTable starts from no label. It then
    // either creates a new one or leaves the slot null when the item is editable.
    if (valuesLabel != null)
    {
     valuesLabel.dispose();
     valuesLabel = null;      
    }
    if (labelsLabel != null)
    {
     labelsLabel.dispose();
     labelsLabel = null;
    }
    if (colorsLabel != null)
    {
     colorsLabel.dispose();
     colorsLabel = null;
    }
    if (popupsLabel != null)
    {
     popupsLabel.dispose();
     popupsLabel = null;
    }
    if (gridLabelTopLabel != null)
    {
     gridLabelTopLabel.dispose();
     gridLabelTopLabel = null;
    }
    if (gridLabelLeftLabel != null)
    {
     gridLabelLeftLabel.dispose();
     gridLabelLeftLabel = null;
    }    
    if (gridLabelBottomLabel != null)
    {
     gridLabelBottomLabel.dispose();
     gridLabelBottomLabel = null;
    }    
    if (gridLabelRightLabel != null)
    {
     gridLabelRightLabel.dispose();
     gridLabelRightLabel = null;
    }    
    setUpRegularTables();
    setUpGeneralTables();
    // Listeners are attached again because setUpTable may have created new tables.
    // addTableListener's remove-then-add keeps the tables that already existed from being
    // registered twice.
    addRegularListeners();
    // Running the current selection through switchNode again puts the new table or label on top,
    // replacing a control that may have just been disposed.
    if (parmTree.getSelectionCount() > 0)
    {
     switchNode(parmTree.getSelection()[0]);
    }
  }
  
  
  @Override
  protected void addListeners()
  {
    parmTree.addListener(SWT.Selection, this);
    addGeneralListeners(this);
    addRegularListeners();
    // Resize and Dispose events come from the page itself, match none of the widget branches in
    // handleEvent, and so fall through to handleAxisAndGeneralEvent.
    addListener(SWT.Resize, this);
    addListener(SWT.Dispose, this);
  }
  
  
  /**
   * Called both at construction and on every refresh. A table is skipped while its item is shown
   * as a label, because its field is then null.
   */
  protected void addRegularListeners()
  {
    addTableListener(valuesTable);
    addTableListener(labelsTable);
    addTableListener(popupsTable);
    addTableListener(colorsTable);
    addTableListener(gridLabelTopTable);
    addTableListener(gridLabelLeftTable);
    addTableListener(gridLabelBottomTable);
    addTableListener(gridLabelRightTable);
    addBaseListeners(this);
  }
  
  
  /**
   * Removing before adding leaves a single registration of this page per table, however many times
   * a refresh calls this.
   */
  private void addTableListener (CDXTable table)
  {
    if (table != null)
    {
     table.removeListener(SWT.Modify, this);
     table.addListener(SWT.Modify, this);
    }
  }
  
  
  /**
   * Dispatches on the widget that fired the event. Tree selection only switches the visible panel.
   * Each table branch reads the matching vector from the chart, rebinds it, stores it back and
   * then notifies.
   */
  @Override
  public void handleEvent (Event event)
  {
    Widget widget = event.widget;
    if (widget == parmTree)
    {
     // The tree is SWT.SINGLE, so element 0 is the only selected item.
     TreeItem item = parmTree.getSelection()[0];
     if (item != currentItem)
     {
      switchNode(item);
     }
     return;
    }
    
    // Cell labels are bound to the HeatMapLabels variable. The vector returned may be new when the
    // chart had none, which is why it is written back with the setter.
    if (widget == labelsTable)
    {
      NFVector vector = bindTableVector(labelsTable, ((NFHeatmapchart)graph).getGridBlockCellLabels(),
              HEAT_MAP_LABELS_VARIABLE);
      ((NFHeatmapchart)graph).setGridBlockCellLabels(vector);
      notifyOfModify(event);
    }
    else if (widget == valuesTable)
    {
      NFVector vector = bindTableVector(valuesTable, ((NFHeatmapchart)graph).getGridBlockCellValues(), 
              HEAT_MAP_VALUES_VARIABLE);
      ((NFHeatmapchart)graph).setGridBlockCellValues(vector);
      notifyOfModify(event);
    }
    else if (widget == popupsTable)
    {
      NFVector vector = bindTableVector(popupsTable, ((NFHeatmapchart)graph).getGridBlockActiveLabels(), 
              HEAT_MAP_POPUPS_VARIABLE);
      ((NFHeatmapchart)graph).setGridBlockActiveLabels(vector);
      notifyOfModify(event);
    }
    else if (widget == colorsTable)
    {
      // NFColorTable is passed where an NFVector is expected. bindTableVector only replaces a null
      // argument, so with a non-null ctable it changes the same object and its return value can be
      // ignored.
      NFColorTable ctable = ((NFHeatmapchart)graph).getGridBlockColorTable();
      if (ctable == null)
      {
       ctable = new NFColorTable();
      }
      bindTableVector(colorsTable, ctable, HEAT_MAP_COLORS_VARIABLE);
      ((NFHeatmapchart)graph).setGridBlockColorTable(ctable);
      notifyOfModify(event);
    }
    else if (widget == gridLabelBottomTable)
    {
      // Side labels are fetched and stored by side constant, so each of the four side tables edits
      // only its own vector.
      NFVector vector = bindTableVector(gridLabelBottomTable, ((NFHeatmapchart)graph).getGridBlockLabels(
              NFHeatmapchart.BOTTOM_LABEL), GRID_BLOCK_BOTTOM_LABELS_VARIABLE);
      ((NFHeatmapchart)graph).setGridBlockLabels(NFHeatmapchart.BOTTOM_LABEL, vector);
      notifyOfModify(event);
    }
    else if (widget == gridLabelLeftTable)
    {
      NFVector vector = bindTableVector(gridLabelLeftTable, ((NFHeatmapchart)graph).getGridBlockLabels(
              NFHeatmapchart.LEFT_LABEL), GRID_BLOCK_LEFT_LABELS_VARIABLE);
      ((NFHeatmapchart)graph).setGridBlockLabels(NFHeatmapchart.LEFT_LABEL, vector);
      notifyOfModify(event);
    }
    else if (widget == gridLabelRightTable)
    {
      NFVector vector = bindTableVector(gridLabelRightTable, ((NFHeatmapchart)graph).getGridBlockLabels(
              NFHeatmapchart.RIGHT_LABEL), GRID_BLOCK_RIGHT_LABELS_VARIABLE);
      ((NFHeatmapchart)graph).setGridBlockLabels(NFHeatmapchart.RIGHT_LABEL, vector);
      notifyOfModify(event);
    }
    else if (widget == gridLabelTopTable)
    {
      NFVector vector = bindTableVector(gridLabelTopTable, ((NFHeatmapchart)graph).getGridBlockLabels(
              NFHeatmapchart.TOP_LABEL), GRID_BLOCK_TOP_LABELS_VARIABLE);
      ((NFHeatmapchart)graph).setGridBlockLabels(NFHeatmapchart.TOP_LABEL, vector);
      notifyOfModify(event);
    }
    else if (handleAxisAndGeneralEvent(event))
    {
      notifyOfModify(event);
    }
  }
  
  /**
   * Makes the vector's attached data object match the table's enabled state. When enabled, a new
   * NFCDXBean carrying the variable is attached. When disabled, an attached CDX bean is removed,
   * while a bean of any other type is left in place. The vector is always marked modified and
   * returned. Example: with no labels vector on the chart and the labels table enabled, a new
   * NFVector with a bean for HeatMapLabels is returned, and handleEvent stores it.
   */
  private NFVector bindTableVector (CDXTable table, NFVector vector, String variableName)
  {
    if (vector == null)
    {
     vector = new NFVector ();
    }
    boolean enabled = table.getEnabled(DesignerResources.getCDXVariable(variableName));
    if (enabled)
    {
     NFCDXBean bean = new NFCDXBean();
     bean.setCDXVariable(DesignerResources.getCDXVariable(variableName));
     NFProUtil.setDataObject(vector, bean);
    }
    else
    {
     // Only a CDX bean is cleared here, so disabling a table never detaches a data bean of another
     // type that owns the vector.
     Object obj = NFProUtil.getDataObject(vector);
     if ((obj != null) && (obj instanceof NFCDXBean))
     {
      NFProUtil.setDataObject(vector, null);
     }
    }
    vector.setModified(true);
    return vector;
  }
  
  
  /**
   * setUpTable must be able to replace a table or label, so each item passes a four-slot array
   * {table, label, tree node, chart vector}. Slots 0 and 1 are copied back into the fields
   * afterwards.
   */
  protected void setUpRegularTables ()
  {
    // Grid label sides: 0 = top, 1 = left, 2 = bottom, 3 = right
    Object[] args = new Object[]{labelsTable, labelsLabel, labelsNode, ((NFHeatmapchart)graph).getGridBlockCellLabels()};
    setUpTable(args, HEAT_MAP_LABELS_VARIABLE, DEFAULT_TEXT_LABELS, SAMPLE_TEXT_LABELS);
    labelsTable = (CDXTable) args[0];
    labelsLabel = (Label) args[1];
    args = new Object[]{valuesTable, valuesLabel, valuesNode, ((NFHeatmapchart)graph).getGridBlockCellValues()};
    setUpTable(args, HEAT_MAP_VALUES_VARIABLE, DEFAULT_TEXT_VALUES, SAMPLE_TEXT_VALUES);
    valuesTable = (CDXTable) args[0];
    valuesLabel = (Label) args[1];
    args = new Object[]{popupsTable, popupsLabel, popupsNode, ((NFHeatmapchart)graph).getGridBlockActiveLabels()};
    setUpTable(args, HEAT_MAP_POPUPS_VARIABLE, DEFAULT_TEXT_POPUPS, SAMPLE_TEXT_POPUPS);
    popupsTable = (CDXTable) args[0];
    popupsLabel = (Label) args[1];
    // The colour table goes into the vector slot, where setUpTable reads it as an NFVector like
    // the other items.
    args = new Object[]{colorsTable, colorsLabel, colorsNode, ((NFHeatmapchart)graph).getGridBlockColorTable()};
    setUpTable(args, HEAT_MAP_COLORS_VARIABLE, DEFAULT_TEXT_COLORS, SAMPLE_TEXT_COLORS);
    colorsTable = (CDXTable) args[0];
    colorsLabel = (Label) args[1];
    // Each side's label vector comes from getGridBlockLabels with its side constant, matching the
    // variable used for that side in handleEvent.
    args = new Object[]{gridLabelBottomTable, gridLabelBottomLabel, gridLabelBottomNode, ((NFHeatmapchart)graph).
            getGridBlockLabels(NFHeatmapchart.BOTTOM_LABEL)};
    setUpTable(args, GRID_BLOCK_BOTTOM_LABELS_VARIABLE, DEFAULT_TEXT_BOTTOM_GRID, SAMPLE_TEXT_BOTTOM_GRID);
    gridLabelBottomTable = (CDXTable) args[0];
    gridLabelBottomLabel = (Label) args[1];
    args = new Object[]{gridLabelLeftTable, gridLabelLeftLabel, gridLabelLeftNode, ((NFHeatmapchart)graph).
            getGridBlockLabels(NFHeatmapchart.LEFT_LABEL)};
    setUpTable(args, GRID_BLOCK_LEFT_LABELS_VARIABLE, DEFAULT_TEXT_LEFT_GRID, SAMPLE_TEXT_LEFT_GRID);
    gridLabelLeftTable = (CDXTable) args[0];
    gridLabelLeftLabel = (Label) args[1];
    args = new Object[]{gridLabelRightTable, gridLabelRightLabel, gridLabelRightNode, ((NFHeatmapchart)graph).
            getGridBlockLabels(NFHeatmapchart.RIGHT_LABEL)};
    setUpTable(args, GRID_BLOCK_RIGHT_LABELS_VARIABLE, DEFAULT_TEXT_RIGHT_GRID, SAMPLE_TEXT_RIGHT_GRID);
    gridLabelRightTable = (CDXTable) args[0];
    gridLabelRightLabel = (Label) args[1];
    args = new Object[]{gridLabelTopTable, gridLabelTopLabel, gridLabelTopNode, ((NFHeatmapchart)graph).
            getGridBlockLabels(NFHeatmapchart.TOP_LABEL)};
    setUpTable(args, GRID_BLOCK_TOP_LABELS_VARIABLE, DEFAULT_TEXT_TOP_GRID, SAMPLE_TEXT_TOP_GRID);
    gridLabelTopTable = (CDXTable) args[0];
    gridLabelTopLabel = (Label) args[1];
  }
  
  
  /**
   * Chooses between an editable table and a read-only label from the data bean on args[3]. A null
   * vector counts as having no bean, so it gets a table.
   */
  private void setUpTable(Object[] args, String variable, String defaultTextKey, String sampleTextKey)
  {
    CDXTable table = (CDXTable) args[0];
    Label label = (Label) args[1];
    TreeItem item = (TreeItem) args[2];
    NFVector vector = (NFVector) args[3];
    NFDataBean bean = null;
    if (vector != null)
    {
     bean = (NFDataBean) NFProUtil.getDataObject(vector);
    }
    // No bean, or a CDX bean, means the item can be bound here, so any label is dropped and a
    // table is shown.
    if ((bean == null) || (bean instanceof NFCDXBean))
    {
     if (label != null)
     {
      label.dispose();
      label = null;
     }
     // A table is created only on first use and is otherwise reused and refreshed, so its listener
     // registration and its place in formComposite stay the same.
     if (table == null)
     {
      table = new CDXTable (formComposite, SWT.NONE, DesignerResources.getCDXVariable(variable), properties, 
              DesignerResources.getString(defaultTextKey), DesignerResources.getString(sampleTextKey));
      args[0] = table;
      GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
      data.grabExcessVerticalSpace = true;
      data.grabExcessHorizontalSpace = true;
      table.setLayoutData(data);
     }
     else
     {
      table.setNotify(false);
      table.refreshControls(true);
      table.setNotify(true);
     }
     // The node's foreground colour shows in the tree whether the item can be changed on this
     // page.
     item.setForeground(canChangeColor);
    }
    else
    {
     // Another bean type owns the vector, so the table is disposed and its slot is cleared;
     // switchNode then falls back to the label.
     if (table != null)
     {
      table.dispose();
      table = null;
      args[0] = null;
     }
     // A new label is created on each call, and refreshControls disposes the previous one first.
     // The text is formatted with the node's caption.
     label = new Label (formComposite, SWT.NONE);
     args[1] = label;
     label.setText(DesignerResources.format("VariableBinding.somethingElse", item.getText()));
     item.setForeground(cantChangeColor);
    }
  }
  
  
  /**
   * The superclass handles the nodes it knows and returns false for the others. For a data item
   * node, the item's table is put on top if it exists, otherwise its label. A node with no branch
   * here, such as gridLabelNode, leaves the previous top control in place. This method always
   * returns true.
   */
  @Override
  protected boolean switchNode (TreeItem item)
  {
    if (!super.switchNode(item))
    {
     if (item == valuesNode)
     {
      if (valuesTable != null)
      {
       stackLayout.topControl = valuesTable;
      }
      else
      {
       stackLayout.topControl = valuesLabel;
      }
     }
     else if (item == labelsNode)
     {
      if (labelsTable != null)
      {
       stackLayout.topControl = labelsTable;
      }
      else
      {
       stackLayout.topControl = labelsLabel;
      }
     }
     else if (item == popupsNode)
     {
      if (popupsTable != null)
      {
       stackLayout.topControl = popupsTable;
      }
      else
      {
       stackLayout.topControl = popupsLabel;
      }
     }
     else if (item == colorsNode)
     {
      if (colorsTable != null)
      {
       stackLayout.topControl = colorsTable;
      }
      else
      {
       stackLayout.topControl = colorsLabel;
      }
     }
     else if (item == gridLabelBottomNode)
     {
      if (gridLabelBottomTable != null)
      {
       stackLayout.topControl = gridLabelBottomTable;
      }
      else
      {
       stackLayout.topControl = gridLabelBottomLabel;
      }
     }
     else if (item == gridLabelTopNode)
     {
      if (gridLabelTopTable != null)
      {
       stackLayout.topControl = gridLabelTopTable;
      }
      else
      {
       stackLayout.topControl = gridLabelTopLabel;
      }
     }
     else if (item == gridLabelLeftNode)
     {
      if (gridLabelLeftTable != null)
      {
       stackLayout.topControl = gridLabelLeftTable;
      }
      else
      {
       stackLayout.topControl = gridLabelLeftLabel;
      }
     }
     else if (item == gridLabelRightNode)
     {
      if (gridLabelRightTable != null)
      {
       stackLayout.topControl = gridLabelRightTable;
      }
      else
      {
       stackLayout.topControl = gridLabelRightLabel;
      }
     }
    }
    // A StackLayout change of topControl only shows after the composite is laid out again.
    internalLayout();
    currentItem = item;
    return true;
  }
  
  
  
  /**
   * Builds the tree's root nodes: general is inserted at index 0 with five child nodes, followed
   * by notes and then data. createPartControl later hangs the heatmap items under data.
   */
  @Override
  protected void setUpGeneralNodes ()
  {
   generalNode = new TreeItem(parmTree, SWT.NONE, 0);
   generalNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.generalNode.label"));
   headerTextNode = new TreeItem(generalNode, SWT.NONE);
   headerTextNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.headerTextNode.label"));
   footerTextNode = new TreeItem(generalNode, SWT.NONE);
   footerTextNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.footerTextNode.label"));
   leftTitleNode = new TreeItem(generalNode, SWT.NONE);
   leftTitleNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.leftTitleNode.label"));
   rightTitleNode = new TreeItem(generalNode, SWT.NONE);
   rightTitleNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.rightTitleNode.label"));
   legendItemsNode = new TreeItem(generalNode, SWT.NONE);
   legendItemsNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.legendItemsNode.label"));
   notesNode = new TreeItem(parmTree, SWT.NONE);
   notesNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.notesNode.label"));
   dataNode = new TreeItem(parmTree, SWT.NONE);
   dataNode.setText(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.dataNode.label"));
  }
  
}
