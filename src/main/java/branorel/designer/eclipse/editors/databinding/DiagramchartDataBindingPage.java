/*
 * Builds the data-binding page for a diagram chart. A tree of binding targets sits on the left,
 * and on the right a stack layout shows only the control for the selected target. Selecting an
 * item runs switchNode, which lets the base class handle its own items. Otherwise it builds a
 * DataBindingForm, or a read-only label when the existing binding is not an NFNDSBean. Each built
 * control reports back to handleEvent, which writes the form's bean into the matching node series,
 * edge series or polygon set of graph and then calls notifyOfModify.
 */
package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.charts.diagram.NFNodeEdgeSeries;
import branorel.pro.charts.diagram.NFNodeSeries;
import branorel.pro.charts.diagram.NFPolySet;
import branorel.pro.common.NFLegend;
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
 * Acts as the single Listener for its own tree, for itself and for whichever form is showing;
 * handleEvent tells them apart by event.widget.
 */
public class DiagramchartDataBindingPage
	extends AbstractDataBindingComponent
	implements Listener {

/**
 * Tree items for the six diagram-specific binding targets, all children of topNode; switchNode
 * compares the selected item to these by identity.
 */
protected TreeItem nodesNode = null;
protected TreeItem edgesNode = null;
protected TreeItem nodeActiveLabelsNode = null;
protected TreeItem polyDataNode = null;
protected TreeItem polyActiveLabelsNode = null;
protected TreeItem polyColorNode = null;
/**
 * Forms rebuilt by switchNode each time their item is selected; handleEvent matches the event
 * source against these references, so each holds the most recently built form.
 */
protected DataBindingForm nodesForm = null;
protected DataBindingForm edgesForm = null;
protected DataBindingForm polyDataForm = null;
protected DataBindingForm polyColorForm = null;
protected DataBindingForm polyActiveLabelsForm = null;
protected DataBindingForm nodeActiveLabelsForm = null;
/**
 * Read-only labels shown instead of a form when the bound bean is some NFDataBean other than an
 * NFNDSBean.
 */
protected Label nodesLabel = null;
protected Label edgesLabel = null;
protected Label nodeActiveLabelsLabel = null;
/**
 * Item last passed to switchNode; tree selections equal to it are ignored so re-clicking the same
 * item does not rebuild its form.
 */
protected TreeItem currentItem = null;
protected Label polyDataLabel = null;
protected Label polyColorLabel = null;
protected Label polyActiveLabelsLabel = null;

/**
 * Runs createPartControl, initializeControls and addListeners in that order; addListeners needs
 * parmTree, which only exists after createPartControl.
 */
public DiagramchartDataBindingPage(
	Composite parent,
	int style,
	ChartEditorState state) {
	super(parent, style, state);
	createPartControl();
	initializeControls();
	addListeners();
}

protected void createPartControl() {
	GridLayout layout = new GridLayout();
	layout.numColumns = 2;
	layout.marginWidth = 3;
	layout.marginHeight = 3;
	layout.horizontalSpacing = 10;
	this.setLayout(layout);
	this.setLayoutData(new GridData(GridData.FILL_BOTH));

	// Single selection is relied on by handleEvent and refreshControls, which read only element 0
	// of the selection.
	this.parmTree = new Tree(this, SWT.BORDER | SWT.SINGLE);
	GridData gd = new GridData(GridData.FILL_VERTICAL);
	gd.widthHint = this.TREEWIDTH;
	this.parmTree.setLayoutData(gd);

	// The six items below are parented on topNode, so topNode must be set by this point.
	this.setUpGeneralNode();
	this.nodesNode = new TreeItem(this.topNode, SWT.NULL);
	this.nodesNode.setText(
		DesignerResources.getString(
			"DiagramchartDataBindingPage.parmTree.nodesNode.label"));

	this.edgesNode = new TreeItem(this.topNode, SWT.NULL);
	this.edgesNode.setText(
		DesignerResources.getString(
			"DiagramchartDataBindingPage.parmTree.edgesNode.label"));

	this.nodeActiveLabelsNode = new TreeItem(this.topNode, SWT.NULL);
	this.nodeActiveLabelsNode.setText(
		DesignerResources.getString(
			"DiagramchartDataBindingPage.parmTree.nodeActiveLabelsNode.label"));

	this.polyDataNode = new TreeItem(this.topNode, SWT.NULL);
	this.polyDataNode.setText(
		DesignerResources.getString(
			"DiagramchartDataBindingPage.parmTree.polyDataNode.label"));

	this.polyColorNode = new TreeItem(this.topNode, SWT.NULL);
	this.polyColorNode.setText(
		DesignerResources.getString(
			"DiagramchartDataBindingPage.parmTree.polyColorNode.label"));

	this.polyActiveLabelsNode = new TreeItem(this.topNode, SWT.NULL);
	this.polyActiveLabelsNode.setText(
		DesignerResources.getString(
			"DiagramchartDataBindingPage.parmTree.polyActiveLabelsNode.label"));

	// Appends the base class's own items after the diagram items, so they appear last under
	// topNode.
	this.addBaseTreeItems();

	// Starting with currentItem equal to the selected topNode means the first tree event only
	// rebuilds when the user picks a different item.
	this.currentItem = this.topNode;
	this.parmTree.setSelection(new TreeItem[]{this.topNode});
	this.parmTree.showItem(this.topNode);

	this.topNode.setExpanded(true);

	// Right-hand column; its StackLayout shows just stackLayout.topControl, which switchNode swaps
	// on every selection.
	this.formComposite = new Composite(this, SWT.NONE);
	this.stackLayout = new StackLayout();
	this.stackLayout.marginWidth = 0;
	this.stackLayout.marginHeight = 0;
	this.formComposite.setLayout(this.stackLayout);
	this.formComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

	// An empty placeholder label so the stack has a top control before any item has been switched
	// to.
	this.currentControlShowing = new Label(this.formComposite, SWT.NONE);
	this.stackLayout.topControl = this.currentControlShowing;

	this.layout(true);

}

/**
 * Left empty here; called by the constructor after the controls exist and before listeners are
 * attached.
 */
protected void initializeControls() {
}

/**
 * Rebuilds the control for the selected item from the chart's current state; a disposed page or an
 * empty selection does nothing.
 */
public void refreshControls() {
	if (this.isDisposed())
		return;
	if (this.parmTree.getSelectionCount() > 0)
		switchNode(this.parmTree.getSelection()[0]);
}

/**
 * Tree selections drive switchNode, while dispose and resize on the page itself are routed to
 * disposeEvent and internalLayout.
 */
protected void addListeners() {
	this.parmTree.addListener(SWT.Selection, this);
	this.addListener(SWT.Dispose, this);
	this.addListener(SWT.Resize, this);
}

/**
 * Dispatches on the event source, and each branch returns after handling. Form branches write the
 * form's bean into graph, which is cast to NFDiagramchart, and then notify.
 */
public void handleEvent(Event event) {
	Widget widget = event.widget;

	if (widget == this.parmTree) {
		TreeItem item = this.parmTree.getSelection()[0];
		if (item != currentItem) {
			switchNode(item);
		}
		return;
	}

	// A null bean from the nodes form clears the binding. If the series carries an activeLabel
	// user object, that object is removed and the series is reset; otherwise graph gets a
	// brand-new NFNodeSeries.
	if (widget == this.nodesForm) {
		NFNodeSeries ns = ((NFDiagramchart) graph).getNodes();
		if (this.nodesForm.getDataBean() == null) {
			if (NFProUtil.getUserObject(ns, "activeLabel")
				!= null) {
				NFProUtil.setUserObject(ns, null, "activeLabel");
				ns.reset();
				ns.setModified(true);
				((NFDiagramchart) graph).setNodes(ns);
			}
			else {
				ns = new NFNodeSeries();
				ns.setModified(true);
				((NFDiagramchart) graph).setNodes(ns);
			}
		}
		else {
			// A non-null bean becomes the series' data object in place; no setNodes call is made
			// on this path.
			NFProUtil.setDataObject(ns, this.nodesForm.getDataBean());
			ns.setModified(true);
		}
		this.notifyOfModify(event);
		return;
	}
	// Only a non-null bean is written to the edge series; with a null bean the series is
	// untouched, and only the modify notification goes out.
	if (widget == this.edgesForm) {
		NFNodeEdgeSeries es = ((NFDiagramchart) graph).getEdges();
		if (this.edgesForm.getDataBean() != null) {
			NFProUtil.setDataObject(es, this.edgesForm.getDataBean());
			es.setModified(true);
		}
		this.notifyOfModify(event);
		return;
	}
	// The bean, possibly null, is stored under the activeLabel key on the node series, which is
	// then set back on graph.
	if (widget == this.nodeActiveLabelsForm) {
		NFNodeSeries ns = ((NFDiagramchart) graph).getNodes();
		NFProUtil.setUserObject(
			ns,
			this.nodeActiveLabelsForm.getDataBean(),
			"activeLabel");
		ns.setModified(true);
		((NFDiagramchart) graph).setNodes(ns);
		this.notifyOfModify(event);
		return;
	}
	// The three polygon forms share one NFPolySet and differ only in the user-object key:
	// polyData, activeLabel or polyColorKey.
	if (widget == this.polyDataForm) {
		NFPolySet ps = ((NFDiagramchart) graph).getPolygons();
		// For a null bean, an existing value under the key is cleared and the set reset; with no
		// value present, a new NFPolySet replaces the chart's set.
		if (this.polyDataForm.getDataBean() == null) {
			if (NFProUtil.getUserObject(ps, "polyData") != null) {
				NFProUtil.setUserObject(ps, null, "polyData");
				ps.reset();
			}
			else {
				ps = new NFPolySet();
			}
		}
		else
			NFProUtil.setUserObject(
				ps,
				this.polyDataForm.getDataBean(),
				"polyData");
		// All three paths end here, so the set is marked modified and stored back on graph whether
		// it was edited, reset or replaced.
		ps.setModified(true);
		((NFDiagramchart) graph).setPolygons(ps);
		this.notifyOfModify(event);
		return;
	}
	if (widget == this.polyActiveLabelsForm) {
		NFPolySet ps = ((NFDiagramchart) graph).getPolygons();
		if (this.polyActiveLabelsForm.getDataBean() == null) {
			if (NFProUtil.getUserObject(ps, "activeLabel") != null) {
				NFProUtil.setUserObject(ps, null, "activeLabel");
				ps.reset();
			}
			else {
				ps = new NFPolySet();
			}
		}
		else
			NFProUtil.setUserObject(
				ps,
				this.polyActiveLabelsForm.getDataBean(),
				"activeLabel");
		ps.setModified(true);
		((NFDiagramchart) graph).setPolygons(ps);
		this.notifyOfModify(event);
		return;
	}
	if (widget == this.polyColorForm) {
		NFPolySet ps = ((NFDiagramchart) graph).getPolygons();
		if (this.polyColorForm.getDataBean() == null) {
			if (NFProUtil.getUserObject(ps, "polyColorKey")
				!= null) {
				NFProUtil.setUserObject(ps, null, "polyColorKey");
				ps.reset();
			}
			else {
				ps = new NFPolySet();
			}
		}
		else
			NFProUtil.setUserObject(
				ps,
				this.polyColorForm.getDataBean(),
				"polyColorKey");
		ps.setModified(true);
		((NFDiagramchart) graph).setPolygons(ps);
		this.notifyOfModify(event);
		return;
	}
	// Legend events are delegated to the base class; a true result means it consumed the event, so
	// only the notification remains.
	if (this.handleLegendEvent(event)) {
		this.notifyOfModify(event);
		return;
	}

	// Reached for the page's own dispose and resize events, since all other sources returned
	// above.
	if (widget == this) {
		if (event.type == SWT.Dispose)
			this.disposeEvent(event);
		else if (event.type == SWT.Resize)
			this.internalLayout();
	}
}

/**
 * Writes the legend-items form's bean into the legend's item vector. A missing legend or vector is
 * created first, so the result is always stored back on graph.
 */
protected void handleLegendItemsEvent() {
	NFLegend nfl = this.graph.getLegend();
	if (nfl == null)
		nfl = new NFLegend();
	NFVector legendVector = nfl.getLegendItems();
	if (legendVector == null)
		legendVector = new NFVector();
	NFProUtil.setDataObject(
		legendVector,
		this.legendItemsForm.getDataBean());
	legendVector.setModified(true);
	// When the vector's user object is null, the legend's labels are cleared instead of the vector
	// being installed.
	if (legendVector.getUserObject() == null)
		nfl.setLegendLabels(null);
	else
		nfl.setLegendItems(legendVector);
	this.graph.setLegend(nfl);
}

/**
 * Hook used by the base class to locate the legend items vector for a diagram chart.
 */
protected NFVector provideLegendItems(NFLegend nfl) {
	return nfl.getLegendItems();
}

/**
 * Always returns true. The base class gets the first chance to handle the item. For the six
 * diagram items, a null bean or an NFNDSBean yields an editable form (colored canChangeColor), and
 * any other bean type yields a label (colored cantChangeColor).
 */
protected boolean switchNode(TreeItem selectedNode) {
	this.clearCurrentControl();

	if (!super.switchNode(selectedNode)) {
		if (selectedNode == this.nodesNode) {
			NFDataBean nfdb =
				(NFDataBean) NFProUtil.getDataObject(
					((NFDiagramchart) graph).getNodes());
			// Nodes and edges read the bean from the series' data object, while the other four
			// items read a keyed user object.
			if (nfdb != null && !(nfdb instanceof NFNDSBean)) {
				this.nodesLabel = new Label(this.formComposite, SWT.NONE);
				this.nodesLabel.setText(
					DesignerResources.format(
						"DataBinding.somethingElse",
						this.nodesNode.getText()));
				this.nodesNode.setForeground(this.cantChangeColor);
				this.currentControlShowing = this.nodesLabel;
			}
			else {
				// A null nfdb passes through the cast unchanged, so an unbound target opens an
				// empty form.
				this.nodesForm =
					new DataBindingForm(
						this.formComposite,
						SWT.NONE,
						this.state.getProjectName(),
						(NFNDSBean) nfdb,
						DesignerResources.getStringArray(
							"DiagramchartDataBindingPage.columns.nodevalues"),
						DataBindingForm.MODE_ORDERED,
						this.state.getCurrentPath(),
						DataBindingForm.CHARTS_FILTERS);
				// Each form is built with refresh-on-change turned off and laid out to fill the
				// stack.
				this.nodesForm.setRefreshDataOnChange(false);
				this.nodesForm.setLayoutData(
					new GridData(GridData.FILL_BOTH));
				this.nodesNode.setForeground(this.canChangeColor);
				this.currentControlShowing = this.nodesForm;
			}
		}
		else if (selectedNode == this.edgesNode) {
			NFDataBean nfdb =
				(NFDataBean) NFProUtil.getDataObject(
					((NFDiagramchart) graph).getEdges());
			if (nfdb != null && !(nfdb instanceof NFNDSBean)) {
				this.edgesLabel = new Label(this.formComposite, SWT.NONE);
				this.edgesLabel.setText(
					DesignerResources.format(
						"DataBinding.somethingElse",
						this.edgesNode.getText()));
				this.edgesNode.setForeground(this.cantChangeColor);
				this.currentControlShowing = this.edgesLabel;
			}
			else {
				this.edgesForm =
					new DataBindingForm(
						this.formComposite,
						SWT.NONE,
						this.state.getProjectName(),
						(NFNDSBean) nfdb,
						DesignerResources.getStringArray(
							"DiagramchartDataBindingPage.columns.edgevalues"),
						DataBindingForm.MODE_ORDERED,
						this.state.getCurrentPath(),
						DataBindingForm.CHARTS_FILTERS);
				this.edgesForm.setRefreshDataOnChange(false);
				this.edgesForm.setLayoutData(
					new GridData(GridData.FILL_BOTH));
				this.edgesNode.setForeground(this.canChangeColor);
				this.currentControlShowing = this.edgesForm;
			}
		}
		else if (selectedNode == this.nodeActiveLabelsNode) {
			NFDataBean nfdb =
				(NFDataBean) NFProUtil.getUserObject(
					((NFDiagramchart) graph).getNodes(),
					"activeLabel");
			if (nfdb != null && !(nfdb instanceof NFNDSBean)) {
				this.nodeActiveLabelsLabel = new Label(this.formComposite, SWT.NONE);
				this.nodeActiveLabelsLabel.setText(
					DesignerResources.format(
						"DataBinding.somethingElse",
						this.nodeActiveLabelsNode.getText()));
				this.nodeActiveLabelsNode.setForeground(this.cantChangeColor);
				this.currentControlShowing = this.nodeActiveLabelsLabel;
			}
			else {
				// Unlike nodes, edges and polygon colors, this form and the polygon data and
				// polygon label forms are built without MODE_ORDERED.
				this.nodeActiveLabelsForm =
					new DataBindingForm(
						this.formComposite,
						SWT.NONE,
						this.state.getProjectName(),
						(NFNDSBean) nfdb,
						DesignerResources.getStringArray(
							"DiagramchartDataBindingPage.columns.popupLabels"),
						this.state.getCurrentPath(),
						DataBindingForm.CHARTS_FILTERS);
				this.nodeActiveLabelsForm.setRefreshDataOnChange(false);
				this.nodeActiveLabelsForm.setLayoutData(
					new GridData(GridData.FILL_BOTH));
				this.nodeActiveLabelsNode.setForeground(this.canChangeColor);
				this.currentControlShowing = this.nodeActiveLabelsForm;
			}
		}
		else if (selectedNode == this.polyDataNode) {
			NFDataBean nfdb =
				(NFDataBean) NFProUtil.getUserObject(
					((NFDiagramchart) graph).getPolygons(),
					"polyData");
			if (nfdb != null && !(nfdb instanceof NFNDSBean)) {
				this.polyDataLabel = new Label(this.formComposite, SWT.NONE);
				this.polyDataLabel.setText(
					DesignerResources.format(
						"DataBinding.somethingElse",
						this.polyDataNode.getText()));
				this.polyDataNode.setForeground(this.cantChangeColor);
				this.currentControlShowing = this.polyDataLabel;
			}
			else {
				this.polyDataForm =
					new DataBindingForm(
						this.formComposite,
						SWT.NONE,
						this.state.getProjectName(),
						(NFNDSBean) nfdb,
						DesignerResources.getStringArray(
							"DiagramchartDataBindingPage.columns.polygonValues"),
						this.state.getCurrentPath(),
						DataBindingForm.CHARTS_FILTERS);
				this.polyDataForm.setRefreshDataOnChange(false);
				this.polyDataForm.setLayoutData(
					new GridData(GridData.FILL_BOTH));
				this.polyDataNode.setForeground(this.canChangeColor);
				this.currentControlShowing = this.polyDataForm;
			}
		}
		else if (selectedNode == this.polyColorNode) {
			NFDataBean nfdb =
				(NFDataBean) NFProUtil.getUserObject(
					((NFDiagramchart) graph).getPolygons(),
					"polyColorKey");
			if (nfdb != null && !(nfdb instanceof NFNDSBean)) {
				this.polyColorLabel = new Label(this.formComposite, SWT.NONE);
				this.polyColorLabel.setText(
					DesignerResources.format(
						"DataBinding.somethingElse",
						this.polyColorNode.getText()));
				this.polyColorNode.setForeground(this.cantChangeColor);
				this.currentControlShowing = this.polyColorLabel;
			}
			else {
				this.polyColorForm =
					new DataBindingForm(
						this.formComposite,
						SWT.NONE,
						this.state.getProjectName(),
						(NFNDSBean) nfdb,
						DesignerResources.getStringArray(
							"DiagramchartDataBindingPage.columns.polygonColorValues"),
						DataBindingForm.MODE_ORDERED,
						this.state.getCurrentPath(),
						DataBindingForm.CHARTS_FILTERS);
				this.polyColorForm.setRefreshDataOnChange(false);
				this.polyColorForm.setLayoutData(
					new GridData(GridData.FILL_BOTH));
				this.polyColorNode.setForeground(this.canChangeColor);
				this.currentControlShowing = this.polyColorForm;
			}
		}
                else if (selectedNode == this.polyActiveLabelsNode) {
                    NFDataBean nfdb =
                        (NFDataBean) NFProUtil.getUserObject(
                                ((NFDiagramchart) graph).getPolygons(),
                                "activeLabel");
                    if (nfdb != null && !(nfdb instanceof NFNDSBean)) {
                        this.polyActiveLabelsLabel =
                                new Label(this.formComposite, SWT.NONE);
                        this.polyActiveLabelsLabel.setText(
                                DesignerResources.format(
                                        "DataBinding.somethingElse",
                                        this.polyActiveLabelsNode.getText()));
                        this.polyActiveLabelsNode.setForeground(
                                this.cantChangeColor);
                        this.currentControlShowing = this.polyActiveLabelsLabel;
                    }
                    else {
                        this.polyActiveLabelsForm =
                                new DataBindingForm(
                                        this.formComposite,
                                        SWT.NONE,
                                        this.state.getProjectName(),
                                        (NFNDSBean) nfdb,
                                        DesignerResources.getStringArray(
                                                "DiagramchartDataBindingPage.columns.polygonPopupLabels"),
                                        this.state.getCurrentPath(),
                                        DataBindingForm.CHARTS_FILTERS);
                        this.polyActiveLabelsForm.setRefreshDataOnChange(false);
                        this.polyActiveLabelsForm.setLayoutData(
                                new GridData(GridData.FILL_BOTH));
                        this.polyActiveLabelsNode.setForeground(
                                this.canChangeColor);
                        this.currentControlShowing = this.polyActiveLabelsForm;
                    }
                }
	}
	// The control built above, or the one the base class set, becomes the visible layer of the
	// stack.
	this.stackLayout.topControl = this.currentControlShowing;
	// Registers this page on the new control so its edits arrive in handleEvent with the form as
	// event.widget.
	this.addListenerToCurrentControl(this);
	this.internalLayout();
	// Recorded last, so handleEvent's identity check sees the item only after its control is fully
	// in place.
	this.currentItem = selectedNode;
	return true;
}

}
