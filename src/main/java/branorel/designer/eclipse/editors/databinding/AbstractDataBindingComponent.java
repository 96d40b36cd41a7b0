/*
 * Shows a tree of a chart's data-binding parameters beside a form area, and writes edited bindings
 * back into the chart. Selecting a tree node in switchNode builds one control in formComposite and
 * records it in currentControlShowing. That control is a DataBindingForm when the node's object
 * holds no data bean or an NFNDSBean, and a read-only label when it holds some other bean type.
 * handleLegendEvent takes events from the three forms and copies each form's bean into the legend
 * labels, the first note set or the background active label. Then it stores that object on the
 * graph. parmTree must exist before setUpGeneralNode, and topNode before addBaseTreeItems.
 */
package branorel.designer.eclipse.editors.databinding;

import java.util.Hashtable;
import java.util.StringTokenizer;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLegend;
import branorel.pro.common.NFNoteSeries;
import branorel.pro.common.NFNoteSet;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public abstract class AbstractDataBindingComponent
    extends AbstractUIComponent {

  /**
   * state and graph are kept in step: graph is always the chart of the current state, and both are
   * replaced together in refreshControls.
   */
  protected ChartEditorState state = null;
  protected static final int H_SPACING = 10;
  protected Composite formComposite = null;
  protected StackLayout stackLayout = null;
  protected Tree parmTree = null;
  protected TreeItem topNode = null;
  protected NFGraph graph = null;
  /**
   * Foreground colours for tree nodes: cantChangeColor marks a node bound to a non-NDS bean, and
   * canChangeColor marks one that is editable here.
   */
  protected Color cantChangeColor = null;
  protected Color canChangeColor = null;
  protected String cachedStylePath = null;

  protected DataBindingForm legendItemsForm = null;
  protected TreeItem legendItemsNode = null;
  protected Label legendItemsLabel = null;

  protected DataBindingForm notesForm = null;
  protected TreeItem notesNode = null;
  protected Label notesLabel = null;

  protected DataBindingForm backgroundActiveLabelForm = null;
  protected TreeItem backgroundActiveLabelNode = null;
  protected Label backgroundActiveLabelLabel = null;

  protected Control currentControlShowing = null;

  public int MAXDATASETS = 50;
  protected int TREEHEIGHT = 370;
  protected int TREEWIDTH = 135;

  public AbstractDataBindingComponent(Composite parent, int i) {
    super(parent, i);
  }

  /**
   * state must be non-null, because the chart is read from it straight away.
   */
  public AbstractDataBindingComponent(Composite parent, int i,
                                      ChartEditorState state) {
    super(parent, i);
    this.state = state;
    this.graph = this.state.getChart();

    cantChangeColor = DesignerResources.getColor(
        "VariableBinding.cantChangeColor");
    canChangeColor = DesignerResources.getColor(
        "VariableBinding.canChangeColor");
  }

  /**
   * Creates the root item of parmTree, so parmTree must be assigned first; the item becomes
   * topNode, the parent used by addBaseTreeItems.
   */
  protected void setUpGeneralNode() {
    TreeItem topLeg = new TreeItem(this.parmTree, SWT.NULL);
    topLeg.setText(DesignerResources.getString(
        "AbstractDataBindingComponent.parmTree.topNode.label"));
    topNode = topLeg;
  }

  /**
   * Swaps in the new state and its chart before the no-argument refresh, so that refresh works on
   * the new chart.
   */
  public void refreshControls(ChartEditorState newstate) {
    state = newstate;
    graph = state.getChart();
    refreshControls();
  }

  /**
   * Copies the legend items form's bean onto the legend's label vector, creating the legend and
   * the vector when the chart has none.
   */
  protected void
      handleLegendItemsEvent() {
    // get registered legend item object
    NFLegend legend = graph.getLegend();
    if (legend == null) {
      legend = new NFLegend();
    }

    NFVector labels = legend.getLegendLabels();
    if (labels == null) {
      labels = new NFVector();
    }
    NFNDSBean bean = legendItemsForm.getDataBean();

    // update the NFNDSBean set to the legendItemsObject
    NFProUtil.setDataObject(labels, bean);
    labels.setModified(true);
    // If copying left the vector without a user object, the legend's labels are cleared instead of
    // storing an unbound vector.
    if (labels.getUserObject() == null) {
      legend.setLegendLabels(null);
    }
    else {
      legend.setLegendLabels(labels);
    }

    // re-attach
    graph.setLegend(legend);
  }

  // Handle all the publisher changes
  protected boolean handleLegendEvent(Event event) {
    boolean didEvent = false;
    // check if its a legend item change
    Widget widget = event.widget;

    // Events from anything other than a DataBindingForm are ignored and report false.
    if (! (widget instanceof DataBindingForm)) {
      return didEvent;
    }

    else if (widget == this.legendItemsForm) {
      didEvent = true;
      handleLegendItemsEvent();

    }
    else if (widget == this.backgroundActiveLabelForm) {
      didEvent = true;
      // A missing background label is created so the form's bean always has an object to bind to.
      NFActiveLabel activeLabel = graph.getBackgroundActiveLabel();
      if (activeLabel == null) {
        activeLabel = new NFActiveLabel();
      }

      NFNDSBean bean = this.backgroundActiveLabelForm.
          getDataBean();
      NFProUtil.setDataObject(activeLabel, bean);
      activeLabel.setModified(true);
      graph.setBackgroundActiveLabel(activeLabel);
    }
    else if (widget == this.notesForm) {
      didEvent = true;
      // Only the note set at index 0 of the series is ever read or written here.
      NFNoteSeries series = graph.getNoteSeries();
      NFNoteSet set = null;
      if (series.size() > 0) {
        set = (NFNoteSet) series.elementAt(0);
      }

      NFNDSBean bean = null;
      // There are three outcomes. With a bean, the first set is created or updated. With no bean,
      // a set without active labels is reset in place. With no bean and a set that has active
      // labels, that set is removed.
      if (notesForm.getDataBean() != null) {
        if (set == null) {
          // A new note set uses pixel axes on both sides, gets the standard name for index 0 and
          // the default style class. The series is then styled and given a label style bean.
          set = new NFNoteSet(new NFAxisMap(NFAxisMap.PIXEL, NFAxisMap.PIXEL));
          Util.setStandardSetName(set, 0);
          Util.setStyleClass(set, DesignerResources.getString(
              "StylesUtil.defaultValue"), true, getStylePath());
          StylesUtil.styleVectorJoin(series, getStylePath());
          NFProUtil.setUserObject(series, Util.getStyleBean(set,
              true, getStylePath()), "label");
        }
        bean = notesForm.getDataBean();

        //Figure out what kind of VB handling there will be
        String labels = notesForm.getColumnFilter();
        // The delimiters are returned as tokens, so counting non-comma tokens counts the named
        // columns up to the first empty field. For example, "a,b,,c" counts a and b, then stops at
        // the second of two adjacent commas, giving 2.
        StringTokenizer st = new StringTokenizer(labels, ",", true);
        int count = 0;
        String lastToken = null;

        while (st.hasMoreTokens()) {
          String nextToken = st.nextToken();
          if (nextToken.equals(",")) {
            if (nextToken.equals(lastToken)) {
              break;
            }
          }
          else {
            count++;
          }
          lastToken = nextToken;
        }
        System.out.println(count);

        Hashtable params = bean.getNdsParams();
        // Maps the column count to a parameterDimensions value: 9 gives "9", 7 or 8 give "7", 5 or
        // 6 give "5", and any other count falls back to "9". For example, 6 columns give "5".
        switch (count) {
          case 9:
            params.put("parameterDimensions", "9");
            break;
          case 7:
          case 8:
            params.put("parameterDimensions", "7");
            break;
          case 5:
          case 6:
            params.put("parameterDimensions", "5");
            break;
          default:
            params.put("parameterDimensions", "9");
            break;
        }
        bean.setNdsParams(params);

        // The bean, with its updated NDS parameters, is bound to the set, which is then put back
        // at index 0.
        NFProUtil.setDataObject(set, notesForm.getDataBean());
        set.setModified(true);
        series.setElementAt(set, 0);
      }
      else if ( (set == null) || (set.getActiveLabels() == null)) {
        if (set != null) {
          set.reset();
          Util.setStandardSetName(set, 0);
          NFProUtil.setDataObject(set, null);
          set.setModified(true);
          series.setElementAt(set, 0);
        }
      }
      else {
        series.removeElementAt(0);
      }
      // The series is stored on the graph in every notes branch, including when nothing changed.
      graph.setNoteSeries(series);
    }
    return didEvent;
  }

  /**
   * Notification is turned off while the form area and this component are laid out again. Events
   * that layout might fire then do not reach listeners, and notification is turned back on
   * afterwards.
   */
  protected void internalLayout() {
    setNotify(false);
    formComposite.layout(true);
    layout(true);
    setNotify(true);
  }

  /**
   * Adds three children under topNode, in this order: legend items, notes, background active
   * label. switchNode recognises each of them by identity.
   */
  protected void addBaseTreeItems() {
    TreeItem legendItemsitem = new TreeItem(this.topNode, SWT.NULL);
    legendItemsitem.setText(DesignerResources.getString(
        "AbstractDataBindingComponent.parmTree.legendItemsNode.label"));
    legendItemsNode = legendItemsitem;

    TreeItem annotationsitem = new TreeItem(this.topNode, SWT.NULL);
    annotationsitem.setText(DesignerResources.getString(
        "AbstractDataBindingComponent.parmTree.notesNode.label"));
    notesNode = annotationsitem;

    TreeItem backLab = new TreeItem(this.topNode, SWT.NULL);
    backLab.setText(DesignerResources.getString(
        "AbstractDataBindingComponent.parmTree.backgroundActiveLabel.label"));
    backgroundActiveLabelNode = backLab;
  }

  /**
   * A hook for choosing which label vector the legend items form binds to; by default it is the
   * legend's own labels.
   */
  protected NFVector provideLegendItems(NFLegend legend) {
    return legend.getLegendLabels();
  }

  /**
   * Builds the control for the selected node in formComposite. It overwrites currentControlShowing
   * without disposing the control already there, which clearCurrentControl is for.
   */
  protected boolean switchNode(TreeItem mySelection) {

    if (mySelection == topNode) {
      currentControlShowing = new Label(formComposite, SWT.NULL);
      return true;
    }
    else if (mySelection == legendItemsNode) {
      NFDataBean dBean = null;

      NFLegend legend = graph.getLegend();
      if (legend != null) {
        NFVector labels = provideLegendItems(legend);

        if (labels != null) {
          dBean = (NFDataBean) NFProUtil.getDataObject(labels);

        }
      }

      // The legend labels are bound to a bean of another kind. A message label is shown instead of
      // a form, and the node is coloured as not changeable.
      if ( (dBean != null) && ! (dBean instanceof NFNDSBean)) { //its something else
        legendItemsLabel = new Label(this.formComposite, SWT.NULL);
        legendItemsLabel.setText(DesignerResources.format(
            "VariableBinding.somethingElse", legendItemsNode.getText()));

        legendItemsNode.setForeground(cantChangeColor);
        currentControlShowing = legendItemsLabel;
      }
      else {
        legendItemsForm = new DataBindingForm(formComposite, SWT.NULL,
                                              this.state.getProjectName(),
                                              (NFNDSBean) dBean,
                                              DesignerResources.getStringArray("AbstractDataBindingComponent.columns.legenditems"),
                                              this.state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

        // The form does not reload data on each change; refreshData on this component asks it to
        // reload.
        legendItemsForm.setRefreshDataOnChange(false);
        GridData legendFormGD = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        legendFormGD.grabExcessVerticalSpace = true;
        legendFormGD.grabExcessHorizontalSpace = true;
        legendItemsForm.setLayoutData(legendFormGD);

        // Row-major layout is chosen when there is no bean yet or the bean has no NDS name.
        if ( (dBean == null) || (((NFNDSBean) dBean).getNdsName() == null)) {
          legendItemsForm.setRowMajor(true);
        }

        legendItemsNode.setForeground(
            canChangeColor);
        currentControlShowing = legendItemsForm;
      }
    }
    else if (mySelection == notesNode) {
      NFNoteSeries series = graph.getNoteSeries();
      NFNoteSet set = null;
      if (series.size() > 0) {
        set = (NFNoteSet) series.elementAt(0);
      }

      NFDataBean dBean = null;
      // With no note set, dBean stays null and an empty form is shown, so a binding can be
      // created.
      if (set != null)
        dBean = (NFDataBean) NFProUtil.getDataObject(set);

      if ( (dBean != null) && ! (dBean instanceof NFNDSBean)) { //its something else
        notesLabel = new Label(formComposite, SWT.NULL);
        notesLabel.setText(DesignerResources.format(
            "VariableBinding.somethingElse", notesNode.getText()));

        notesNode.setForeground(cantChangeColor);
        currentControlShowing = notesLabel;
      }
      else {
        notesForm = new DataBindingForm(formComposite,
                                        SWT.NULL,
                                        this.state.getProjectName(),
                                        (NFNDSBean) dBean,
                                        DesignerResources.getStringArray("AbstractDataBindingComponent.columns.notes")
                                        , DataBindingForm.MODE_ORDERED, this.state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

        notesForm.setRefreshDataOnChange(false);
        GridData formGD = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        formGD.grabExcessVerticalSpace = true;
        formGD.grabExcessHorizontalSpace = true;
        notesForm.setLayoutData(formGD);

        notesNode.setForeground(canChangeColor);
        currentControlShowing = notesForm;
      }

    }
    else if (mySelection == backgroundActiveLabelNode) {
      // handle background active label
      NFActiveLabel activeLabel = graph.getBackgroundActiveLabel();
      NFDataBean dBean = null;

      if (activeLabel != null) {
        dBean = (NFDataBean) NFProUtil.getDataObject(activeLabel);
      }

      // The same choice as for the other nodes: another bean type gives a read-only label, while
      // null or an NFNDSBean gives an editable ordered form.
      if ( (dBean != null) && ! (dBean instanceof NFNDSBean)) { //its something else
        backgroundActiveLabelLabel = new Label(formComposite, SWT.NULL);

        backgroundActiveLabelLabel.setText(DesignerResources.format(
            "VariableBinding.somethingElse",
            backgroundActiveLabelNode.getText()));

        backgroundActiveLabelNode.setForeground(cantChangeColor);
        currentControlShowing = backgroundActiveLabelLabel;
      }
      else {
        this.backgroundActiveLabelForm = new DataBindingForm(formComposite,
            SWT.NULL, this.state.getProjectName(), (NFNDSBean) dBean, DesignerResources.getStringArray("AbstractDataBindingComponent.columns.backgroundActiveLabel")
            , DataBindingForm.MODE_ORDERED, state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

        backgroundActiveLabelForm.setRefreshDataOnChange(false);
        GridData backgroundFormGD = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);

        backgroundFormGD.grabExcessVerticalSpace = true;
        backgroundFormGD.grabExcessHorizontalSpace = true;
        backgroundActiveLabelForm.setLayoutData(backgroundFormGD);

        backgroundActiveLabelNode.setForeground(
            canChangeColor);
        currentControlShowing = backgroundActiveLabelForm;
      }

      return true;
    }
    return false;
  }

  /**
   * Disposes the shown control only if it is still alive, and clears the reference either way, so
   * calling this twice is harmless.
   */
  protected void clearCurrentControl() {
    if (this.currentControlShowing != null) {
      if (!currentControlShowing.isDisposed()) {
        this.currentControlShowing.dispose();
      }
      currentControlShowing = null;
    }
  }

  protected void addListenerToCurrentControl(Listener listener) {
    // Only forms get the Modify listener; labels have nothing to edit.
    if (this.currentControlShowing != null &&
        this.currentControlShowing instanceof DataBindingForm) {
      currentControlShowing.addListener(SWT.Modify, listener);
    }
  }

  /**
   * Returns a label or a form for the bean and disposes the other one if it was passed in. An
   * existing form is reused rather than rebuilt.
   */
  protected Control configureFormOrLabel(NFDataBean bean, Label label,
                                         final DataBindingForm form,
                                         TreeItem node, String[] parms) {
    // Another bean type replaces any passed-in form with a message label and marks the node as not
    // changeable.
    if ( (bean != null) && ! (bean instanceof NFNDSBean)) { //its something else
      Label mylabel;
      if (form != null) {
        form.dispose();
      }
      mylabel = new Label(formComposite, SWT.NULL);

      mylabel.setText(DesignerResources.format(
          "DataBinding.somethingElse", node.getText()));

      node.setForeground(this.cantChangeColor);
      return mylabel;
    }
    else {
      if (label != null) { // need to clean up the label
        label.dispose();
      }

      if (form == null) {
        DataBindingForm dataForm = new DataBindingForm(formComposite,
                                                       SWT.NULL,
                                                       state.getProjectName(),
                                                       (NFNDSBean) bean,
                                                       parms, DataBindingForm.MODE_ORDERED,
                                                       state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

        dataForm.setRefreshDataOnChange(false);
        // New forms made here fill both directions, unlike the forms in switchNode, which align to
        // the top left and grab excess space.
        GridData GD = new GridData(GridData.FILL_BOTH);
        dataForm.setLayoutData(GD);
        node.setForeground(this.canChangeColor);
        return dataForm;
      }
      else {
        // Notification is turned off while the reused form loads the new bean, so the reload does
        // not show up as a user edit.
        form.setNotify(false);
        form.refreshControls( (NFNDSBean) bean);
        form.setNotify(true);
        node.setForeground(this.canChangeColor);
        return form;
      }
    }
  }

  /**
   * Looks up the style path from the editor input once and caches it.
   */
  protected String getStylePath() {
    if (cachedStylePath == null) {
      try {
        cachedStylePath = Util.getStylePathFromEditor(
            this.state.getEditorInput());
      }
      catch (Exception ex) {
        // On failure, the default stylesheet name from resources is returned and nothing is
        // cached, so the next call tries the editor input again.
        return DesignerResources.getString("project.cssfilename");
      }
    }
    return cachedStylePath;
  }

  /**
   * A label never has changed data. Any other non-null control is treated as a DataBindingForm and
   * asked directly, and no control at all gives false.
   */
  public boolean getDataHasChanged() {
    if (currentControlShowing != null &&
        currentControlShowing instanceof Label) {
      return false;

    }
    if (currentControlShowing != null) {
      return ( (DataBindingForm) currentControlShowing)
          .getDataHasChanged();
    }
    return false;
  }

  public void refreshData() {
    // A label shown for a non-NDS binding has no data to reload; otherwise the current form
    // reloads its data.
    if ( (currentControlShowing instanceof Label)) {
      return;
    }
    ( (DataBindingForm) currentControlShowing).refreshData();
  }

}
