package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.box.NFBoxSeries;
import branorel.pro.charts.box.NFBoxSet;
import branorel.pro.charts.box.NFBoxchart;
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
 * Implementation of the data binding (Data tab of designer) for the box chart.
 */
public class BoxchartDataBindingPage extends AbstractDataChartDataBindingComponent implements Listener {
    // Top level data nodes
    protected TreeItem boxValuesNode = null;
    protected TreeItem boxLabelsNode = null;
    protected TreeItem boxLabelsActiveLabelsNode = null;
    protected TreeItem boxActiveLabelsNode = null;


    // Forms for each top level node
    protected DataBindingForm boxValuesForm = null;
    protected DataBindingForm boxActiveLabelsForm = null;
    protected DataBindingForm boxLabelsForm = null;
    protected DataBindingForm boxLabelsActiveLabelsForm = null;


    // Labels in case the objects are taken
    protected Label boxValuesLabel = null;
    protected Label boxLabelsLabel = null;
    protected Label boxLabelsActiveLabelsLabel = null;
    protected Label boxActiveLabelsLabel = null;

    // Track the current TreeItem, so that selecting the item that is already
    // showing does not rebuild its form.
    protected TreeItem currentItem = null;

    // Add a vector for the BoxLimitLines
    protected TreeItem boxLimitLinesNode = null;
    protected DataBindingForm boxLimitLinesForm = null;

    // Add a vector for the * ActiveLabels
    protected TreeItem dataPointActiveLabelsNNode = null;
    protected DataBindingForm dataPointActiveLabelsNForm = null;

    protected TreeItem meanActiveLabelsNode = null;
    protected DataBindingForm meanActiveLabelsForm = null;

    protected TreeItem fenceActiveLabelsNNode = null;
    protected DataBindingForm fenceActiveLablesNForm = null;

    protected TreeItem outlierActiveLabelsNode = null;
    protected DataBindingForm outlierActiveLabelsForm = null;

    /**
     * Accessor for boxset parameters that are objects of the type NFVectors.
     */
    private interface BoxSetDataAccessor {
        /**
         * Gets the value of the parameters.  The parameters may be null.
         */
        NFVector getData(NFBoxSet set);

        /**
         * Sets the value of the parameter.  The vector may be null.
         */
        void setData(NFBoxSet set, NFVector parm);
    }


    /**
     * Accessor for the active labels on the box set.
     */
    private static final BoxSetDataAccessor activeLabelsAccessor = new BoxSetDataAccessor() {
        // The four accessors differ only in which NFBoxSet property they read and write, so
        // applyFormToBoxSet and createBoxSetForm can serve all four.
        public NFVector getData(NFBoxSet set) {
            return set.getActiveLabels();
        }

        public void setData(NFBoxSet set, NFVector parm) {
            set.setActiveLabels(parm);
        }
    };

    /**
     * Accessor for the fence active labels on the box set.
     */
    private static final BoxSetDataAccessor fenceActiveLabelsAccessor = new BoxSetDataAccessor() {
        public NFVector getData(NFBoxSet set) {
            return set.getFenceActiveLabels();
        }

        public void setData(NFBoxSet set, NFVector parm) {
            set.setFenceActiveLabels(parm);
        }
    };


    /**
     * Accessor for the data point active labels on the box set.
     */
    private static final BoxSetDataAccessor dataPointActiveLabelsAccessor = new BoxSetDataAccessor() {
        public NFVector getData(NFBoxSet set) {
            return set.getDataPointActiveLabels();
        }

        public void setData(NFBoxSet set, NFVector parm) {
            set.setDataPointActiveLabels(parm);
        }
    };


    /**
     * Accessor for the outlier active labels on the box set.
     */
    private static final BoxSetDataAccessor outlierActiveLabelsAccessor = new BoxSetDataAccessor() {
        public NFVector getData(NFBoxSet set) {
            return set.getOutlierActiveLabels();
        }

        public void setData(NFBoxSet set, NFVector parm) {
            set.setOutlierActiveLabels(parm);
        }
    };


    /**
     * Pass in the parent and then pass in the state object.
     *
     * @param parent
     * @param style
     * @param s
     */
    public BoxchartDataBindingPage(Composite parent, int style,
                                   ChartEditorState s) {

        super(parent, style, s);

        // The tree must exist before addListeners registers on it, so controls are built first.
        createPartControl();

        addListeners();

    }


    /**
     * Create the controls
     */
    protected void createPartControl() {
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 3;
        layout.marginHeight = 3;
        layout.horizontalSpacing = 10;
        setLayout(layout);
        setLayoutData(new GridData(GridData.FILL_BOTH));

        // SWT.SINGLE allows at most one selected item, so handleEvent and refreshControls take
        // getSelection()[0] as the selection.
        parmTree = new Tree(this, SWT.SINGLE | SWT.BORDER);
        GridData data = new GridData(GridData.FILL_VERTICAL);
        data.widthHint = TREEWIDTH;
        parmTree.setLayoutData(data);

        // Runs before the box nodes below, which are all added under topNode; SWT appends items,
        // so creation order is the order shown in the tree.
        setUpGeneralNode();

        boxValuesNode = new TreeItem(topNode, SWT.NONE);
        boxValuesNode.setText(DesignerResources.getString("BoxchartDataBindingPage.parmTree.boxValuesNode.label")); //$NON-NLS-1$

        boxActiveLabelsNode = new TreeItem(topNode, SWT.NONE);

        boxActiveLabelsNode.setText(DesignerResources.getString("BoxchartDataBindingPage.parmTree.boxActiveLabelsNode.label")); //$NON-NLS-1$

        boxLabelsNode = new TreeItem(topNode, SWT.NONE);
        boxLabelsNode.setText(DesignerResources.getString("BoxchartDataBindingPage.parmTree.boxLabelsNode.label")); //$NON-NLS-1$

        boxLabelsActiveLabelsNode = new TreeItem(topNode, SWT.NONE);
        boxLabelsActiveLabelsNode.setText(DesignerResources.getString("BoxchartDataBindingPage.parmTree.boxLabelsActiveLabels.label")); //$NON-NLS-1$

        boxLimitLinesNode = new TreeItem(topNode, SWT.NONE);
        boxLimitLinesNode.setText(DesignerResources.getString("BoxchartDataBindingPage.parmTree.boxLimitLinesNode.label")); //$NON-NLS-1$

        dataPointActiveLabelsNNode = new TreeItem(topNode, SWT.NONE);
        dataPointActiveLabelsNNode.setText(DesignerResources.getString("BoxchartDataBindingPage.parmTree.dataPointActiveLabelsNNode.label")); //$NON-NLS-1$

        meanActiveLabelsNode = new TreeItem(topNode, SWT.NONE);
        meanActiveLabelsNode.setText(DesignerResources.getString("BoxchartDataBindingPage.parmTree.meanActiveLabelsNode.label")); //$NON-NLS-1$

        fenceActiveLabelsNNode = new TreeItem(topNode, SWT.NONE);
        fenceActiveLabelsNNode.setText(DesignerResources.getString("BoxchartDataBindingPage.parmTree.fenceActiveLabelsNNode.label")); //$NON-NLS-1$

        outlierActiveLabelsNode = new TreeItem(topNode, SWT.NONE);
        outlierActiveLabelsNode.setText(DesignerResources.getString("BoxchartDataBindingPage.parmTree.outlierActiveLabelsNode.label")); //$NON-NLS-1$

        // Add general nodes to the tree.
        addBaseTreeItems();

        // Set up nodes for top level axes and legends
        setUpTopLevelAxisNodes();

        // And for all axes in the axes array
        setUpAllAxisNodes();

        // Matches the selection set just below, so selecting topNode again does not rebuild its
        // form.
        currentItem = topNode;

        // Show the top Node
        parmTree.setSelection(new TreeItem[]{topNode});
        parmTree.showItem(topNode);
        topNode.setExpanded(true);

        // The current data form.  Not active if null, or if one of the
        // widgets for the "something else is going on" are being displayed.
        formComposite = new Composite(this, SWT.NONE);
        stackLayout = new StackLayout();
        stackLayout.marginWidth = 0;
        stackLayout.marginHeight = 0;
        formComposite.setLayout(stackLayout);
        formComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Current control the form we're showing.  For nulls we show a label.
        currentControlShowing = new Label(formComposite, SWT.NONE);
        stackLayout.topControl = currentControlShowing;
        layout(true);
    }

    /**
     * Initialize the controls.
     */
    protected void initializeControls() {
    }

    /**
     * Refresh the controls.  This implementation resets the axis nodes and
     * rebuilds the controls for the currently selected tree item.
     */
    public void refreshControls() {
        // Refresh can arrive after the page is disposed; touching the tree then would fail.
        if (isDisposed()) {
            return;
        }


        resetAxisNodes();

        // Calls switchNode directly rather than through handleEvent, so the selected form is
        // rebuilt even when it is already current, picking up changes made elsewhere.
        if (parmTree.getSelectionCount() > 0) {
            switchNode(parmTree.getSelection()[0]);
        }

    }

    /**
     * Add listeners
     */

    protected void addListeners() {
        parmTree.addListener(SWT.Selection, this);

        addListener(SWT.Resize, this);
        addListener(SWT.Dispose, this);
    }

    /**
     * Handle events from us and our children.
     *
     * @param event
     */
    public void handleEvent(Event event) {
        Widget widget = event.widget;

        if (widget == parmTree) {
            // Rebuilding only on a change of item keeps a form that is already showing from being
            // thrown away and recreated.
            TreeItem item = parmTree.getSelection()[0];

            if (item != currentItem) {
                switchNode(item);
            }
        } else if (widget == boxValuesForm) {
            NFBoxSeries series = ((NFBoxchart) graph).getBoxSeries();
            NFBoxSet set = null;

            if (series.size() > 0) {
                set = (NFBoxSet) series.elementAt(0);
            }

            if (boxValuesForm.getDataBean() == null) {
                if (set != null) {
                    set.reset();
                    Util.setStandardSetName(set, 0);
                    NFProUtil.setDataObject(set, null);
                    set.setModified(true);
                    series.setElementAt(set, 0);
                }
            } else {
                // Make sure set is not null
                if (set == null) {
                    // Only set 0 of the series is bound; an empty series gets a new standard-named
                    // set here before the bean is attached.
                    set = (NFBoxSet) Util.createStandardNamedSet(NFBoxSet.class,series);
                }

                NFProUtil.setDataObject(set, boxValuesForm.getDataBean());

                set.setModified(true);
                series.setElementAt(set, 0);
            }

            // The series goes back through the setter after editing. NFParamException is only
            // printed, not rethrown, so notifyOfModify below still runs.
            try {
                ((NFBoxchart) graph).setBoxSeries(series);
            } catch (NFParamException e) {
                System.out.println("Shouldn't happen."); //$NON-NLS-1$
            }


            notifyOfModify(event);
        } else if (widget == boxLabelsForm) {

            // Get exiting value
            NFVector labels = ((NFBoxchart) graph).getDataLabels();

            // With no labels vector yet, a new one carries the bean; the bean may be null, and the
            // vector is still stored.
            if (labels == null) {
                labels = new NFVector();
            }

            NFProUtil.setDataObject(labels, boxLabelsForm.getDataBean());

            labels.setModified(true);
            ((NFBoxchart) graph).setDataLabels(labels);

            notifyOfModify(event);
        } else if (widget == boxActiveLabelsForm) {

            applyFormToBoxSet(boxActiveLabelsForm, activeLabelsAccessor);

            notifyOfModify(event);
        } else if (widget == fenceActiveLablesNForm) {
            applyFormToBoxSet(fenceActiveLablesNForm, fenceActiveLabelsAccessor);
            notifyOfModify(event);
        } else if (widget == dataPointActiveLabelsNForm) {
            applyFormToBoxSet(dataPointActiveLabelsNForm, dataPointActiveLabelsAccessor);
            notifyOfModify(event);
        } else if (widget == outlierActiveLabelsForm) {
            applyFormToBoxSet(outlierActiveLabelsForm, outlierActiveLabelsAccessor);
            notifyOfModify(event);
        } else if (widget == boxLabelsActiveLabelsForm) {
            ((NFBoxchart) graph).setBoxActiveLabels(
                    applyFormToVector(boxLabelsActiveLabelsForm, ((NFBoxchart) graph).getBoxActiveLabels())
            );
            // applyFormToVector returns null when the form has no bean, so the chart parameter is
            // cleared; mean active labels and limit lines below work the same way.
            notifyOfModify(event);
        } else if (widget == meanActiveLabelsForm) {
            ((NFBoxchart) graph).setMeanActiveLabels(
                    applyFormToVector(meanActiveLabelsForm, ((NFBoxchart) graph).getMeanActiveLabels())
            );
            notifyOfModify(event);
        } else if (widget == boxLimitLinesForm) {
            ((NFBoxchart) graph).setBoxLimitLines(
                    applyFormToVector(boxLimitLinesForm, ((NFBoxchart) graph).getBoxLimitLines())
            );
            notifyOfModify(event);
        } else if (handleAxisAndLegendEvent(event)) {
            // Axis and legend forms are checked only after every box form has failed to match, and
            // before the page's own events.
            notifyOfModify(event);
        } else if (widget == this) {
            // Events on the page itself: Dispose and Resize, registered in addListeners.
            if (event.type == SWT.Dispose)
                disposeEvent(event);
            else if (event.type == SWT.Resize)
                internalLayout();
        }
    }


    /**
     * Apply the data in the current form to the appropriate parameter of the
     * box set defined by the <code>setAccessor</code>.  If the form
     * has a data bean then that bean is set as the data object of the
     * parameter's vector (a new vector is created if needed).  If there is
     * no data bean then the parameter is set to null on the box set.
     *
     * @param form
     * @param setAccessor
     */
    private void applyFormToBoxSet(DataBindingForm form, BoxSetDataAccessor setAccessor) {
        // Only the set at index 0 is read or written; other sets in the series are left alone.
        NFBoxSeries series = ((NFBoxchart) graph).getBoxSeries();
        NFBoxSet set = null;

        // Get the boxset
        if (series.size() > 0) {
            set = (NFBoxSet) series.elementAt(0);
        }


        if (form.getDataBean() == null) {
            // Set null
            if (set != null) {
                // No bean means the parameter is cleared. With no set there is nothing to clear,
                // and no set is created.
                setAccessor.setData(set, null);
            }
        } else {
            // Make sure set is not null
            if (set == null) {
                // A set is created only when there is a bean to attach, so an unbound parameter
                // never adds a set.
                set = (NFBoxSet) Util.createStandardNamedSet(NFBoxSet.class, series);
            }

            // Get exiting value of the parameter from the series.
            NFVector parm = setAccessor.getData(set);

            // Null means create a new vector
            if (parm == null) {
                // The existing vector is reused when present, so other state on it stays, and only
                // its data object is replaced.
                parm = new NFVector();
            }

            // Apply form value onto the vector
            NFProUtil.setDataObject(parm, form.getDataBean());
            // Marks the vector as modified after its data object changes.
            parm.setModified(true);

            // set vector into the box set
            setAccessor.setData(set, parm);
        }

        // Put the set back into the series
        if (set != null) {
            series.setElementAt(set, 0);
        }

        // set the series back onto the graph
        try {
            ((NFBoxchart) graph).setBoxSeries(series);
        } catch (NFParamException e) {
            System.out.println("Shouldn't happen."); //$NON-NLS-1$
        }
    }


    /**
     * Apply the data in the current form to the <code>vector</code> passed in.
     * If <code>vector</code> is <code>null</code> and the form data is non-null
     * then a new vector object is created.  If the form data is null than a
     * null vector is returned.  Otherwise <code>vector</code> containing the
     * data from the form is returned.
     *
     * @param form
     * @param vector
     * @return NFVector
     *         the vector of data or null.
     */
    private NFVector applyFormToVector(DataBindingForm form, NFVector vector) {
        // Returns null when the form has no bean; otherwise the passed vector, or a new one, with
        // the bean attached. Callers must store the return value, because a newly created vector
        // exists only there.
        NFVector ret = null;

        if (form.getDataBean() == null) {
            ret = null;
        } else {
            if (vector == null) {
                vector = new NFVector();
            }

            NFProUtil.setDataObject(vector, form.getDataBean());

            vector.setModified(true);
            ret = vector;
        }

        return ret;
    }

    /**
     * Switch the data controls showing based on the currently selected node
     *
     * @param node TreeItem
     */
    protected boolean switchNode(TreeItem node) {
        NFDataBean nfDataBean;

        // Drops the form for the previous node before a new control is built for this one.
        clearCurrentControl();

        // The base class handles the general and axis nodes; when it returns true, none of the box
        // branches run.
        if (super.switchNode(node)) {
            // Already handled by base class.
        } else if (node == boxValuesNode) {
            NFBoxSeries series = ((NFBoxchart) graph).getBoxSeries();
            nfDataBean = null;
            NFBoxSet set = null;


            if (series.size() > 0) {
                set = (NFBoxSet) series.elementAt(0);

                if (set != null) {
                    // The data object is read only from set 0; an empty series or null set leaves
                    // nfDataBean null and gives an empty form.
                    nfDataBean = (NFDataBean) NFProUtil.getDataObject(set);
                }
            }

            // A null bean or an NFNDSBean can be edited here. Any other bean shows the
            // "somethingElse" label, and boxValuesForm keeps its old value.
            if (nfDataBean == null || (nfDataBean instanceof NFNDSBean)) {
                boxValuesForm = new DataBindingForm(formComposite,
                        SWT.NONE, state.getProjectName(),
                        (NFNDSBean) nfDataBean,
                        DesignerResources.getStringArray("BoxchartDataBindingPage.columns.boxvalues"), //$NON-NLS-1$
                        state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);

                // Same form setup as createVectorForm and createBoxSetForm.
                boxValuesForm.setRefreshDataOnChange(false);
                boxValuesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
                // The node colour shows whether its binding can be edited on this page.
                boxValuesNode.setForeground(canChangeColor);
                currentControlShowing = boxValuesForm;
            } else {
                boxValuesLabel = new Label(formComposite, SWT.NONE);
                boxValuesLabel.setText(DesignerResources.format("DataBinding.somethingElse", boxValuesNode.getText())); //$NON-NLS-1$
                boxValuesNode.setForeground(cantChangeColor);
                currentControlShowing = boxValuesLabel;
            }
        } else if (node == boxActiveLabelsNode) {
            // Returns null when a label is shown, so a null form field never matches an event
            // widget in handleEvent.
            boxActiveLabelsForm = createBoxSetForm(
                    boxActiveLabelsNode, activeLabelsAccessor, "BoxchartDataBindingPage.columns.boxactivelabels");

        } else if (node == boxLabelsNode) {
            boxLabelsForm = createVectorForm(boxLabelsNode,
                    ((NFBoxchart) graph).getDataLabels(),
                    "BoxchartDataBindingPage.columns.boxlabels");

        } else if (node == boxLabelsActiveLabelsNode) {
            boxLabelsActiveLabelsForm = createVectorForm(boxLabelsActiveLabelsNode,
                    ((NFBoxchart) graph).getBoxActiveLabels(),
                    "BoxchartDataBindingPage.columns.boxlabelsactivelabels"
            );

        } else if (node == meanActiveLabelsNode) {
            meanActiveLabelsForm = createVectorForm(meanActiveLabelsNode,
                    ((NFBoxchart) graph).getMeanActiveLabels(),
                    "BoxchartDataBindingPage.columns.meanactivelabels"
            );

        } else if (node == boxLimitLinesNode) {

            boxLimitLinesForm = createVectorForm(boxLimitLinesNode,
                    ((NFBoxchart) graph).getBoxLimitLines(),
                    "BoxchartDataBindingPage.columns.boxlimitlines"
            );
        } else if (node == fenceActiveLabelsNNode) {
            fenceActiveLablesNForm =
                    createBoxSetForm(
                            fenceActiveLabelsNNode, fenceActiveLabelsAccessor,
                            "BoxchartDataBindingPage.columns.fenceactivelabels");
        } else if (node == dataPointActiveLabelsNNode) {
            dataPointActiveLabelsNForm =
                    createBoxSetForm(
                            dataPointActiveLabelsNNode, dataPointActiveLabelsAccessor,
                            "BoxchartDataBindingPage.columns.datapointactivelabels");
        } else if (node == outlierActiveLabelsNode) {
            outlierActiveLabelsForm =
                    createBoxSetForm(
                            outlierActiveLabelsNode, outlierActiveLabelsAccessor,
                            "BoxchartDataBindingPage.columns.outlieractivelabels");
        }

        // currentControlShowing was set by whichever branch ran, or by the base class.
        stackLayout.topControl = currentControlShowing;

        // Lets the new form's events reach handleEvent, which picks the handler by comparing the
        // widget with the form fields.
        addListenerToCurrentControl(this);

        // Lays out again so the newly stacked control gets its size.
        internalLayout();

        // Recorded last so handleEvent skips re-selection of this same node.
        currentItem = node;

        // Always true, whether or not a branch matched the node.
        return true;
    }


    /**
     * Creates a <code>DataBindingForm</code> on the object
     * specified by <code>vector</code>.  <code>columnsKey</code> is a key to get
     * the column headings from the Designer Resources.
     * <p/>
     * If <code>vector</code> already has an object on it, and if it is not an
     * NFNDS bean, a <code>Label</code> object is created.  The label contains text
     * that indicates the <code>target</code> is being used by some other
     * object and may not have an interactive user interface created for it
     * by the Designer.  <code>null</code> is returned in this case.
     * <p/>
     * If <code>vector</code> does not already have an object on it, or if
     * has an NFNDS bean on it then a form is created that allows the user
     * to manipulate that data bean and the form is returned.
     *
     * @param target
     * @param vector
     * @param columnsKey
     * @return DataBindingForm
     *         The instance created or null if the vector object is taken
     *         by another object.
     */
    private DataBindingForm createVectorForm(TreeItem target, NFVector vector, String columnsKey) {
        NFDataBean nfDataBean = null;
        DataBindingForm ret = null;
        Label label = null;

        if (vector != null) {
            nfDataBean = (NFDataBean) NFProUtil.getDataObject(vector);
        }

        // A null bean (no vector, or no data object on it) gives an empty form that a data bean
        // can later be attached to.
        if (nfDataBean == null || (nfDataBean instanceof NFNDSBean)) {
            ret = new DataBindingForm(formComposite,
                    SWT.NONE, state.getProjectName(),
                    (NFNDSBean) nfDataBean,
                    DesignerResources.getStringArray(columnsKey),
                    state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);


            ret.setRefreshDataOnChange(false);
            ret.setLayoutData(new GridData(GridData.FILL_BOTH));
            target.setForeground(canChangeColor);
            currentControlShowing = ret;
        } else {
            // Create a label instead of a control.
            label = new Label(formComposite, SWT.NONE);
            label.setText(DesignerResources.format("DataBinding.somethingElse", target.getText())); //$NON-NLS-1$
            target.setForeground(cantChangeColor);
            currentControlShowing = label;
        }

        // Null when the label was shown instead of a form.
        return ret;
    }


    /**
     * Creates a <code>DataBindingForm</code> on the
     * boxset parameter defined by <code>accessor</code>.  <code>columnsKey</code> is a
     * key to get the column headings from the Designer Resources.
     * <p/>
     * If the boxset parameter (defined by <code>accessor</code>) already
     * has an object on it, and if it is not an NFNDS bean, a <code>Label</code>
     * object is created.  The label contains text that indicates the
     * <code>target</code> is being used by some other object and may
     * not have an interactive user interface created for it
     * by the Designer.  <code>null</code> is returned in this case.
     * <p/>
     * If the boxset parameter does not already have an object on it, or if
     * has an NFNDS bean on it then a form is created that allows the user
     * to manipulate that data bean and a <code>DataBindingForm</code> instance
     * is returned.
     *
     * @param target   the target node
     * @param accessor the accessor for the parameter
     * @param columnsKey the key (in DesignerResources) for the column names string array
     * @return DataBindingForm
     *         The instance created or null if the parameter is taken
     *         by another object.
     */
    private DataBindingForm createBoxSetForm(
            TreeItem target,
            BoxSetDataAccessor accessor,
            String columnsKey) {

        NFBoxSeries series = ((NFBoxchart) graph).getBoxSeries();
        NFBoxSet set = null;
        NFDataBean nfDataBean = null;
        DataBindingForm ret = null;
        Label label = null;

        if (series.size() > 0) {
            set = (NFBoxSet) series.elementAt(0);
        }

        // With no set yet the form opens with no bean; applyFormToBoxSet creates the set only once
        // a bean is chosen.
        if (set != null) {
            NFVector vector = accessor.getData(set);

            if (vector != null) {
                nfDataBean = (NFDataBean) NFProUtil.getDataObject(vector);
            }
        }

        if (nfDataBean == null || (nfDataBean instanceof NFNDSBean)) {
            ret = new DataBindingForm(formComposite,
                    SWT.NONE, state.getProjectName(),
                    (NFNDSBean) nfDataBean,
                    DesignerResources.getStringArray(columnsKey),
                    state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);


            ret.setRefreshDataOnChange(false);
            ret.setLayoutData(new GridData(GridData.FILL_BOTH));
            target.setForeground(canChangeColor);
            currentControlShowing = ret;
        } else {
            // Create a label instead of a control.
            label = new Label(formComposite, SWT.NONE);
            label.setText(DesignerResources.format("DataBinding.somethingElse", target.getText())); //$NON-NLS-1$
            target.setForeground(cantChangeColor);
            currentControlShowing = label;
        }

        return ret;
    }


}
