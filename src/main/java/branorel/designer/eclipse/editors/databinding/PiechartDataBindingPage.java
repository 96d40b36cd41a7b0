/*
 * Builds a pie chart data binding page: a tree of parameter nodes on the left and, on the right, a
 * stack that shows one control at a time for the selected node. Selecting a slice node (values,
 * labels, active labels or colors) reads the matching NFVector from the chart and shows either a
 * DataBindingForm over its NFNDSBean or a read-only label when some other bean type is bound. When
 * a form reports a change, handleEvent copies the form's bean back into the chart's vector, marks
 * it modified, stores it on the chart and calls notifyOfModify. The tree, form composite, stack
 * layout, current control and chart come from AbstractDataBindingComponent, and switchNode defers
 * to the superclass first for the general and base nodes.
 */
package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.pie.NFPiechart;
import branorel.pro.common.NFVector;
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

/**
 * A databinding page for Piecharts.  It creates DataBindingForms for the slice
 * values, labels, active labels, and colors attributes.
 */

public class PiechartDataBindingPage extends AbstractDataBindingComponent implements Listener
{
  // The tree item nodes
  protected TreeItem  slicesNode = null;
  /**
   * Each slice node is compared by identity in switchNode to choose which chart vector to bind.
   */
  protected TreeItem  sliceLabelsNode = null;
  protected TreeItem  sliceActiveLabelsNode = null;  
  protected TreeItem  sliceColorsNode = null;

  // The forms
  protected DataBindingForm slicesForm = null;
  /**
   * Each form is rebuilt every time its node is shown, so these always hold the form last created
   * for that node; handleEvent matches event widgets against them.
   */
  protected DataBindingForm sliceLabelsForm = null;
  protected DataBindingForm sliceActiveLabelsForm = null;
  protected DataBindingForm sliceColorsForm = null;

  /**
   * Shown in place of a form when the chart's vector holds a data bean that is not an NFNDSBean
   * and so cannot be edited here.
   */
  protected Label sliceValuesLabel = null;
  protected Label sliceLabelsLabel = null;
  protected Label sliceActiveLabelsLabel = null;
  protected Label sliceColorsLabel = null;

  /**
   * The node whose control is on top; handleEvent skips rebuilding when the tree selection equals
   * it.
   */
  protected TreeItem  currentItem = null;

  public PiechartDataBindingPage(Composite parent, int style, ChartEditorState state)
  {
    super(parent, style, state);
    // createPartControl must run first, because addListeners registers on parmTree, which only
    // exists once the controls are built.
    createPartControl();
    addListeners();
  }

  protected void createPartControl()
  {
    GridLayout gridLayout = new GridLayout();
    // One column holds the tree and the other the stacked form area.
    gridLayout.numColumns = 2;
    gridLayout.marginWidth = 3;
    gridLayout.marginHeight = 3;
    gridLayout.horizontalSpacing = 10;
    this.setLayout(gridLayout);

    this.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH));

    // Create the tree
    parmTree = new Tree(this, SWT.SINGLE | SWT.BORDER);
    GridData gd = new GridData(GridData.FILL_VERTICAL);
    // The tree keeps a fixed width hint while the form column takes the rest of the width.
    gd.widthHint = TREEWIDTH;
    parmTree.setLayoutData(gd);

    // Add general node
    setUpGeneralNode();
    
    // Add nodes
    slicesNode = new TreeItem(topNode, SWT.NONE);
    slicesNode.setText(DesignerResources.getString("PiechartDataBindingPage.parmTree.slicesNode.label"));

    sliceLabelsNode = new TreeItem(topNode, SWT.NONE);
    sliceLabelsNode.setText(DesignerResources.getString("PiechartDataBindingPage.parmTree.sliceLabelsNode.label"));

    sliceActiveLabelsNode = new TreeItem(topNode, SWT.NONE);    
    sliceActiveLabelsNode.setText(DesignerResources.getString("PiechartDataBindingPage.parmTree.sliceActiveLabelsNode.label"));  
    
    sliceColorsNode = new TreeItem(topNode, SWT.NONE);
    sliceColorsNode.setText(DesignerResources.getString("PiechartDataBindingPage.parmTree.sliceColorsNode.label"));

    addBaseTreeItems();

    // Select and expand the top node
    currentItem = topNode;
    parmTree.setSelection(new TreeItem[] {topNode});
    parmTree.showItem(topNode);
    topNode.setExpanded(true);

    // Add the form composite
    formComposite = new Composite(this, SWT.NONE);
    stackLayout = new StackLayout();
    stackLayout.marginWidth = 0;
    stackLayout.marginHeight = 0;
    formComposite.setLayout(stackLayout);
    formComposite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL |
        GridData.FILL_BOTH));

    // An empty label fills the stack until switchNode supplies a real control for a node.
    currentControlShowing = new Label(formComposite, SWT.NONE);
    stackLayout.topControl = currentControlShowing;

    // Forces the layout to recompute sizes now that both columns exist.
    this.layout(true);
  }

  /**
   * Nothing is prepared up front; each node's control is built on demand in switchNode.
   */
  protected void initializeControls()
  {
  }

  public void refreshControls()
  {
    // Refresh can arrive after the page is gone, and touching the disposed tree would throw.
    if(isDisposed())
      return;
      
    if (parmTree.getSelectionCount() > 0)
    {

      // Re-show the currently selected node
      TreeItem treeItem = parmTree.getSelection()[0];
      // Rebuilding the selected node's control rereads the chart, so the form reflects data
      // changed elsewhere.
      switchNode(treeItem);
    }
  }

  protected void addListeners()
  {
    parmTree.addListener(SWT.Selection, this);
    // Resize and dispose on the page itself are routed to handleEvent's last branch.
    addListener(SWT.Resize, this);
    addListener(SWT.Dispose, this);
  }

  public void handleEvent(Event event)
  {
    Widget widget = event.widget;
    if (widget == parmTree)
    {
      // The tree is single-select, so the first selected item is the one the user picked.
      TreeItem treeItem = parmTree.getSelection()[0];
      if (treeItem == currentItem)
        return; // No need to switch forms
      else
        switchNode(treeItem);
    } else if (widget == slicesForm)
    {
      // Starts from the chart's current data set so an existing vector is reused rather than
      // replaced.
      NFVector nfDataSet = ((NFPiechart) graph).getDataSet();
      // A null bean means the binding was cleared: the chart gets a fresh empty vector instead of
      // the old data.
      if (slicesForm.getDataBean() == null)
      {
        nfDataSet = new NFVector();
        nfDataSet.setModified(true);
      } else
      {
        // Set the data on the existing dataSet
        if (nfDataSet == null)
          nfDataSet = new NFVector();
        // Copies the form's bean into the vector; if the chart had no vector, a new one is created
        // to receive it.
        NFProUtil.setDataObject(nfDataSet, slicesForm.getDataBean());
        nfDataSet.setModified(true);
      }
      try
      {
        ((NFPiechart)graph).setDataSet(nfDataSet);
      } catch (NFParamException e)
      {
        System.out.println("Shouldn't happen.");
      }
      
      // Tells listeners the chart changed so the editor can mark itself dirty and redraw.
      notifyOfModify(event);
    } else if (widget == sliceLabelsForm)
    {
      // Same flow as slice values, but setDataLabels declares no NFParamException, so no try block
      // is needed.
      NFVector nfDataSet = ((NFPiechart) graph).getDataLabels();
      if (sliceLabelsForm.getDataBean() == null)
      {
        nfDataSet = new NFVector();
        nfDataSet.setModified(true);
      } else
      {
        // Set the data on the existing dataSet
        if (nfDataSet == null)
          nfDataSet = new NFVector();        
        NFProUtil.setDataObject(nfDataSet, sliceLabelsForm.getDataBean());
        nfDataSet.setModified(true);
      }
      
      ((NFPiechart)graph).setDataLabels(nfDataSet);

      notifyOfModify(event);
    } else if (widget == sliceActiveLabelsForm)
    {
      // Active labels follow the slice values pattern, including the NFParamException handling on
      // set.
      NFVector nfDataSet = ((NFPiechart)graph).getActiveLabels();
      if (sliceActiveLabelsForm.getDataBean() == null)
      {
        nfDataSet = new NFVector();
        nfDataSet.setModified(true);
      } else
      {
        // Set the data on the existing dataSet
        if (nfDataSet == null)
          nfDataSet = new NFVector();        
        NFProUtil.setDataObject(nfDataSet, sliceActiveLabelsForm.getDataBean());
        nfDataSet.setModified(true);
      }
      
      try
      {
        ((NFPiechart)graph).setActiveLabels(nfDataSet);
      } catch (NFParamException e)
      {
        System.out.println("Shouldn't happen.");
      }
      
      notifyOfModify(event);
    } else if (widget == sliceColorsForm)
    {
      // Slice colors follow the labels pattern: set directly with no checked exception.
      NFVector nfDataSet = ((NFPiechart) graph).getSliceColors();
      if (sliceColorsForm.getDataBean() == null)
      {
        nfDataSet = new NFVector();
        nfDataSet.setModified(true);
      } else
      {
        // Set the data on the existing dataSet
        if (nfDataSet == null)
          nfDataSet = new NFVector();
        NFProUtil.setDataObject(nfDataSet, sliceColorsForm.getDataBean());
        nfDataSet.setModified(true);
      }

      ((NFPiechart) graph).setSliceColors(nfDataSet);
      notifyOfModify(event);
    } else if (handleLegendEvent(event))
    {
      // Legend form events are consumed by handleLegendEvent, which returns true when it handled
      // the event.
      notifyOfModify(event);
    } else if (widget == this)
    {
      // Dispose tears the page down; resize only relayouts the stack.
      if (event.type == SWT.Dispose)
        disposeEvent(event);
      else
        if (event.type == SWT.Resize)
        internalLayout();
    }

  }
  
  /**
   * Swaps the visible control for the chosen node and always returns true. The superclass handles
   * the general and base nodes and returns false for anything else, leaving the four slice nodes
   * to this method. Each slice branch reads the chart's vector, extracts its data object and shows
   * a form if that object is null or an NFNDSBean, otherwise a label. The shared tail then raises
   * the control, hooks its events and records the node.
   */
  protected boolean switchNode(TreeItem selectedNode)
  {
    // Clear out the current control
    clearCurrentControl();

    NFDataBean dataBean = null;
    // Only nodes the superclass did not recognise fall through to the slice checks.
    if (!super.switchNode(selectedNode))
    {
      if (selectedNode == slicesNode)
      {
        // Check to see if the linkData is something we know how to edit
        NFVector nfDataSet = ((NFPiechart) graph).getDataSet();
        // With no vector, dataBean stays null and the form below opens empty, ready for a new
        // binding.
        if (nfDataSet != null)
          dataBean = (NFDataBean) NFProUtil.getDataObject(nfDataSet);
          
        // For example, a vector whose data object is a plain NFDataBean gets a read-only label,
        // while an NFNDSBean or null gets an editable form.
        if (dataBean != null && !(dataBean instanceof NFNDSBean))
        {
          sliceValuesLabel = new Label(formComposite, SWT.NONE);
          sliceValuesLabel.setText(DesignerResources
              .format("DataBinding.somethingElse", slicesNode.getText()));
          // Node text colour signals whether the binding can be edited on this page.
          slicesNode.setForeground(cantChangeColor);
          currentControlShowing = sliceValuesLabel;
        } else
        {
          // Show the template editor
          slicesForm = new DataBindingForm(formComposite, SWT.NONE, state.getProjectName(),
              (NFNDSBean) dataBean, DesignerResources
                  .getStringArray("PiechartDataBindingPage.columns.slices"), state
                  .getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          // The form is told not to refresh its data when it changes.
          slicesForm.setRefreshDataOnChange(false);

          slicesForm.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
              | GridData.FILL_BOTH));
          slicesNode.setForeground(canChangeColor);
          currentControlShowing = slicesForm;
        }
      } else if (selectedNode == sliceLabelsNode)
      {
        // Check to see if the dataBeans is something we know how to edit
        NFVector nfDataSet = ((NFPiechart) graph).getDataLabels();
        if (nfDataSet != null)
          dataBean = (NFDataBean) NFProUtil.getDataObject(nfDataSet);        
        
        if (dataBean != null && !(dataBean instanceof NFNDSBean))
        {
          sliceLabelsLabel = new Label(formComposite, SWT.NONE);
          sliceLabelsLabel.setText(DesignerResources
              .format("DataBinding.somethingElse", sliceLabelsNode.getText()));
          sliceLabelsNode.setForeground(cantChangeColor);
          currentControlShowing = sliceLabelsLabel;
        } else
        {
          // Show the template editor
          sliceLabelsForm = new DataBindingForm(formComposite, SWT.NONE, state.getProjectName(),
              (NFNDSBean) dataBean, DesignerResources
                  .getStringArray("PiechartDataBindingPage.columns.slicelabels"), state
                  .getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          sliceLabelsForm.setRefreshDataOnChange(false);

          sliceLabelsForm.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
              | GridData.FILL_BOTH));
          sliceLabelsNode.setForeground(canChangeColor);
          currentControlShowing = sliceLabelsForm;
        }
      } else if (selectedNode == sliceActiveLabelsNode)
      {
        // Check to see if the dataBeans is something we know how to edit
        NFVector nfDataSet = ((NFPiechart) graph).getActiveLabels();
        if (nfDataSet != null)
          dataBean = (NFDataBean) NFProUtil.getDataObject(nfDataSet);        
        
        if (dataBean != null && !(dataBean instanceof NFNDSBean))
        {
          sliceActiveLabelsLabel = new Label(formComposite, SWT.NONE);
          sliceActiveLabelsLabel.setText(DesignerResources
              .format("DataBinding.somethingElse", sliceActiveLabelsNode.getText()));
          sliceActiveLabelsNode.setForeground(cantChangeColor);
          currentControlShowing = sliceActiveLabelsLabel;
        } else
        {
          // Show the template editor
          sliceActiveLabelsForm = new DataBindingForm(formComposite, SWT.NONE, state.getProjectName(),
              (NFNDSBean) dataBean, DesignerResources
                  .getStringArray("PiechartDataBindingPage.columns.sliceactivelabels"), state
                  .getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          sliceActiveLabelsForm.setRefreshDataOnChange(false);

          sliceActiveLabelsForm.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
              | GridData.FILL_BOTH));
          sliceActiveLabelsNode.setForeground(canChangeColor);
          currentControlShowing = sliceActiveLabelsForm;
        }    
      } else if (selectedNode == sliceColorsNode)
      {
        // Check to see if the linkData is something we know how to edit
        NFVector nfDataSet = ((NFPiechart) graph).getSliceColors();
        if (nfDataSet != null)
          dataBean = (NFDataBean) NFProUtil.getDataObject(nfDataSet);
                          
        if (dataBean != null && !(dataBean instanceof NFNDSBean))
        {
          sliceColorsLabel = new Label(formComposite, SWT.NONE);
          sliceColorsLabel.setText(DesignerResources
              .format("DataBinding.somethingElse", sliceColorsNode.getText()));
          sliceColorsNode.setForeground(cantChangeColor);
          currentControlShowing = sliceColorsLabel;
        } else
        {
          // Show the template editor
          sliceColorsForm = new DataBindingForm(formComposite, SWT.NONE, state.getProjectName(),
              (NFNDSBean) dataBean, DesignerResources
                  .getStringArray("PiechartDataBindingPage.columns.slicecolors"), state
                  .getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
          sliceColorsForm.setRefreshDataOnChange(false);

          sliceColorsForm.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
              | GridData.FILL_BOTH));
          sliceColorsNode.setForeground(canChangeColor);
          currentControlShowing = sliceColorsForm;
        }
      }
    }

    // Runs for both superclass and slice nodes, so whichever control was chosen becomes the
    // visible one.
    stackLayout.topControl = currentControlShowing;
    // Registering this page on the new control is what lets the form's change events reach
    // handleEvent, matched by widget identity.
    addListenerToCurrentControl(this);
    internalLayout();
    // Updated last so handleEvent compares later selections against the node now shown.
    currentItem = selectedNode;
    return true;
  }
}
