/*
 * Binds strip chart properties to CDX variables through a navigation tree and a stack of
 * per-property binding tables. createPartControl builds the tree on the left and a StackLayout
 * panel on the right, and setUpRegularTables fills that panel for line sets, line active labels,
 * line color tables and top and bottom axis tic labels and tic locations. switchNode brings the
 * table for the selected node to the front. handleEvent writes each table edit back into the chart
 * as NFCDXBean data objects and then calls notifyOfModify. Where a property already holds a data
 * bean that is not an NFCDXBean, a read-only label stands in for its table. refreshControls
 * rebuilds all of this after the graph changes.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.strip.NFStripAxis;
import branorel.pro.charts.strip.NFStripLineSeries;
import branorel.pro.charts.strip.NFStripchart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * The Stripchart variable binding page for the BranoRel Designer.
 */
public class StripchartVariableBindingPage extends 
	AbstractDataChartVariableBindingComponent implements Listener {

	// nodes
	protected TreeItem linesNode = null;
	/**
	 * Each node in this group is matched by identity in switchNode to the table or label with the
	 * same prefix.
	 */
	protected TreeItem lineActiveLabelsNode = null;
	protected TreeItem topAxisLabelsNode = null;
	protected TreeItem bottomAxisLabelsNode = null;
	protected TreeItem topAxisTicLocationsNode = null;
	protected TreeItem bottomAxisTicLocationsNode = null;
	protected TreeItem lineColorTablesNode = null;
	
	// tables
	protected CDXTable linesTable = null;
	/**
	 * A table is null while its property holds a non-CDX data bean; otherwise setUpRegularTables
	 * creates it once and refreshes it in place afterwards.
	 */
	protected CDXTable lineActiveLabelsTable = null;
	protected CDXTable topAxisLabelsTable = null;
	protected CDXTable bottomAxisLabelsTable = null;
	protected CDXTable topAxisTicLocationsTable = null;
	protected CDXTable bottomAxisTicLocationsTable = null;
	protected CDXTable lineColorTablesTable = null;

	// how to deal with tables we can't replace
	protected Label linesLabel = null;
	/**
	 * A label is non-null only while the matching table is null, and it is shown in that table's
	 * place to say the binding belongs to something else.
	 */
	protected Label lineActiveLabelsLabel = null;
	protected Label topAxisLabelsLabel = null;
	protected Label bottomAxisLabelsLabel = null;
	protected Label topAxisTicLocationsLabel = null;
	protected Label bottomAxisTicLocationsLabel = null;
	protected Label lineColorTablesLabel = null;
	
	/**
	 * Starts as generalNode, matching the initial tree selection set in createPartControl.
	 */
	protected TreeItem currentItem = null;		// so handleEvent knows which node is shown

	/**
	 * createPartControl must run before addListeners, because addRegularListeners registers on the
	 * tables that createPartControl creates.
	 */
	public StripchartVariableBindingPage(Composite parent, int style,
			ChartEditorState state, Properties properties) {
		super(parent, style, state, properties);
		createPartControl();
		addListeners();
	}

	/**
	 * Lays the page out in two columns: the navigation tree on the left, the stacked binding
	 * tables on the right.
	 */
	protected void createPartControl() {
		
		Object topLevelAxisNode = null;
		Object topLevelTicLabelsNode = null;
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		layout.horizontalSpacing = 10;
		setLayout(layout);
		setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create the navigation tree
		parmTree = new Tree(this, SWT.BORDER | SWT.SINGLE);
		// The tree fills the height of the page but keeps the fixed width hint TREEWIDTH.
		GridData gd = new GridData(GridData.FILL_VERTICAL);
		gd.widthHint = TREEWIDTH;
		parmTree.setLayoutData(gd);


		// dataNode is the parent of the three line nodes created next, so it must exist by this
		// point.
		setUpGeneralNodes();
		linesNode = new TreeItem(dataNode, SWT.NULL);
		linesNode.setText(DesignerResources.getString("StripchartVariableBindingPage.parmTree.linesNode.label"));
		lineColorTablesNode = new TreeItem(dataNode, SWT.NULL);
		lineColorTablesNode.setText(DesignerResources.getString("StripchartVariableBindingPage.parmTree.lineColorTablesNode.label"));
		lineActiveLabelsNode = new TreeItem(dataNode, SWT.NULL);
		lineActiveLabelsNode.setText(DesignerResources.getString("StripchartVariableBindingPage.parmTree.lineActiveLabelsNode.label"));
		// axisLabelsNode and axisTicLocationsNode are used as parents just below, so the axis node
		// setup has to come first.
		setUpTopLevelAxisNodes();
		topAxisLabelsNode = new TreeItem(axisLabelsNode, SWT.NULL);
		topAxisLabelsNode.setText(DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.topAxisLabelsNodes.label"));
		bottomAxisLabelsNode = new TreeItem(axisLabelsNode, SWT.NULL);
		bottomAxisLabelsNode.setText(DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.bottomAxisLabelsNodes.label"));
		// The tic location nodes reuse the resource keys of the top and bottom axis labels nodes,
		// so they show the same captions and differ only in their parent node.
		topAxisTicLocationsNode = new TreeItem(axisTicLocationsNode, SWT.NULL);
		topAxisTicLocationsNode.setText(DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.topAxisLabelsNodes.label"));
		bottomAxisTicLocationsNode = new TreeItem(axisTicLocationsNode, SWT.NULL);
		bottomAxisTicLocationsNode.setText(DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree.bottomAxisLabelsNodes.label"));
		setUpUserDefinedNode();

		// Setting currentItem to the node selected on the next lines means a selection event for
		// generalNode will not switch again.
		currentItem = generalNode;
		parmTree.setSelection(new TreeItem[] { generalNode } );
		parmTree.showItem(generalNode);

		generalNode.setExpanded(true);
		dataNode.setExpanded(true);
		
		// Create the composite in which tables go
		formComposite = new Composite(this, SWT.NULL);
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		formComposite.setLayout(stackLayout);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = true;
		formComposite.setLayoutData(gd);
		
		// blankLabel is an empty placeholder that stays on top until a node selection picks a
		// table.
		blankLabel = new Label(formComposite, SWT.NULL);
		
		// The tables take formComposite as their parent, so they can only be created after it
		// exists.
		setUpRegularTables();
		setUpGeneralTables();
	
		// Set the default visible table
		stackLayout.topControl = blankLabel;
	
		// layout(true) discards cached sizes so the newly added children are measured.
		this.layout(true);
	
	}
	
	/**
	 * Nothing needs initializing here.
	 */
	protected void initializeControls() {
	}
	
	/**
	 * Refreshes the controls to reflect changes in the graph.
	 */
	public void refreshControls() {
		// Touching a disposed SWT widget throws an SWTException, so refreshes that arrive after
		// the page is gone are ignored.
		if (isDisposed())
			return;
		// The labels are disposed up front because setUpRegularTables creates a new label in the
		// non-CDX case without disposing an old one; without this step a second label would pile
		// up on each refresh.
		if (linesLabel != null) {
			linesLabel.dispose();
			linesLabel = null;
		}
		if (lineActiveLabelsLabel != null) {
			lineActiveLabelsLabel.dispose();
			lineActiveLabelsLabel = null;
		}
		if (topAxisLabelsLabel != null) {
			topAxisLabelsLabel.dispose();
			topAxisLabelsLabel = null;
		}		
		if (bottomAxisLabelsLabel != null) {
			bottomAxisLabelsLabel.dispose();
			bottomAxisLabelsLabel = null;
		}
		if (topAxisTicLocationsLabel != null) {
			topAxisTicLocationsLabel.dispose();
			topAxisTicLocationsLabel = null;
		}
		if (bottomAxisTicLocationsLabel != null) {
			bottomAxisTicLocationsLabel.dispose();
			bottomAxisTicLocationsLabel = null;
		}
		if (lineColorTablesLabel != null) {
			lineColorTablesLabel.dispose();
			lineColorTablesLabel = null;
		}
		setUpRegularTables();
		setUpGeneralTables();
		// Tables that setUpRegularTables just created have no listeners yet; the remove-then-add
		// in addRegularListeners covers them without doubling up on tables that were kept.
		addRegularListeners();
		// The selected node is shown again because its table or label may be a new object after
		// the rebuild.
		if (parmTree.getSelectionCount() > 0)
			switchNode(parmTree.getSelection()[0]);
	}
	
	/**
	 * Adds listeners to the controls
	 */	
	protected void addListeners() {
		// Tree selections, table edits, and the page's own Resize and Dispose events are all
		// routed to handleEvent on this page.
		parmTree.addListener(SWT.Selection, this);
		addGeneralListeners(this);
		addRegularListeners();
		addListener(SWT.Resize, this);
		addListener(SWT.Dispose, this);
	}
	
	/**
	 * This runs both at construction and on every refresh; removing before adding keeps each table
	 * registered once, since SWT ignores the removal of a listener that is not registered.
	 */
	protected void addRegularListeners() {
		if (linesTable != null) {
			linesTable.removeListener(SWT.Modify, this);
			linesTable.addListener(SWT.Modify, this);
		}
		if (lineActiveLabelsTable != null) {
			lineActiveLabelsTable.removeListener(SWT.Modify, this);
			lineActiveLabelsTable.addListener(SWT.Modify, this);
		}
		if (topAxisLabelsTable != null) {
			topAxisLabelsTable.removeListener(SWT.Modify, this);
			topAxisLabelsTable.addListener(SWT.Modify, this);
		}
		if (bottomAxisLabelsTable != null) {
			bottomAxisLabelsTable.removeListener(SWT.Modify, this);
			bottomAxisLabelsTable.addListener(SWT.Modify, this);
		}
		if (topAxisTicLocationsTable != null) {
			topAxisTicLocationsTable.removeListener(SWT.Modify, this);
			topAxisTicLocationsTable.addListener(SWT.Modify, this);
		}
		if (bottomAxisTicLocationsTable != null) {
			bottomAxisTicLocationsTable.removeListener(SWT.Modify, this);
			bottomAxisTicLocationsTable.addListener(SWT.Modify, this);
		}
		if (lineColorTablesTable != null) {
			lineColorTablesTable.removeListener(SWT.Modify, this);
			lineColorTablesTable.addListener(SWT.Modify, this);
		}

		addBaseListeners(this);
	}

	/**
	 * Switches the visible Tree node.
	 * @param item tree node of parameter
	 * @return always true
	 */
	protected boolean switchNode(TreeItem item) {
		// Only when super.switchNode returns false are the strip chart nodes checked; an item that
		// matches none of them leaves topControl unchanged.
		if (!super.switchNode(item)) {
			if (item == linesNode) {
				// Each node shows its table when the binding can be edited and falls back to its
				// read-only label when the table is null.
				if (linesTable != null)
					stackLayout.topControl = linesTable;
				else
					stackLayout.topControl = linesLabel;
			} else if (item == lineActiveLabelsNode) {
				if (lineActiveLabelsTable != null)
					stackLayout.topControl = lineActiveLabelsTable;
				else
					stackLayout.topControl = lineActiveLabelsLabel;
			} else if (item == topAxisLabelsNode) {
				if (topAxisLabelsTable != null)
					stackLayout.topControl = topAxisLabelsTable;
				else
					stackLayout.topControl = topAxisLabelsLabel;
			} else if (item == bottomAxisLabelsNode) {
				if (bottomAxisLabelsTable != null)
					stackLayout.topControl = bottomAxisLabelsTable;
				else
					stackLayout.topControl = bottomAxisLabelsLabel;
			} else if (item == topAxisTicLocationsNode) {
				if (topAxisTicLocationsTable != null)
					stackLayout.topControl = topAxisTicLocationsTable;
				else
					stackLayout.topControl = topAxisTicLocationsLabel;
			} else if (item == bottomAxisTicLocationsNode) {
				if (bottomAxisTicLocationsTable != null)
					stackLayout.topControl = bottomAxisTicLocationsTable;
				else
					stackLayout.topControl = bottomAxisTicLocationsLabel;
			} else if (item == lineColorTablesNode) {
				if (lineColorTablesTable != null)
					stackLayout.topControl = lineColorTablesTable;
				else
					stackLayout.topControl = lineColorTablesLabel;
			}
		}
		// The panel is laid out again and currentItem updated for every item, including items that
		// matched nothing here.
		internalLayout();
		currentItem = item;
		return true;
	}

	/**
	 * Handles events from anything updatable.
	 * @param event event in question
	 */
	public void handleEvent(Event event) {
		// Events are dispatched by comparing the source widget with each known control by
		// identity.
		Widget iSource = event.widget;
		if (iSource == parmTree) {
			// The tree is created with SWT.SINGLE, so the first selected item is the only one.
			TreeItem item = parmTree.getSelection()[0];
			// Reselecting the node already shown does no work.
			if (item != currentItem)
				switchNode(item);
			return;
		}
		else if (iSource == linesTable) {
			NFStripLineSeries lineSeries = ((NFStripchart)graph).getLineSeries();
			// The loop covers maxDataSets slots, not the current series size, so enabling a slot
			// past the end creates a standard named line set for it. It runs from the last slot
			// down, so a disabled last set is removed only after the slots above it are settled.
			for (int i = maxDataSets - 1; i >= 0; i--) {
				// Slots are numbered from 1 in the variable name, so slot index 0 uses the suffix
				// "1".
				String cdxVar = DesignerResources.formatCDXVariable("LineSet", "" + (i + 1));
				NFLineSet lineSet = null;
				// A slot past the end of the series, or one holding something that is not an
				// NFLineSet, leaves lineSet null.
				if (lineSeries.size() > i) {
					Object o = lineSeries.elementAt(i);
					if (o instanceof NFLineSet)
						lineSet = (NFLineSet) o;
				}
				if (linesTable.getEnabled(cdxVar)) {
					// A new NFCDXBean carrying only the variable name becomes the set's data
					// object and replaces any earlier binding.
					NFCDXBean bean = new NFCDXBean();
					bean.setCDXVariable(cdxVar);
					if (lineSet == null) {
						lineSet = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, i);
					}
					NFProUtil.setDataObject(lineSet, bean);
					lineSet.setModified(true);
					lineSeries.setElementAt(lineSet, i);
				}
				// A disabled set with active labels or later sets is kept unbound, so later sets
				// keep their slots; a disabled last set is removed, and an empty slot before later
				// sets gets a standard set.
				else if (lineSet != null && (lineSet.getActiveLabels() != null || lineSeries.size() > i + 1)) {
					lineSet.reset();
					Util.setStandardSetName(lineSet, i);
					NFProUtil.setDataObject(lineSet, null);
					lineSet.setModified(true);
					lineSeries.setElementAt(lineSet, i);
				}
				else if (lineSeries.size() == i + 1) {
					// Example: with 3 sets where slots 2 and 1 are disabled and have no active
					// labels, slot 2 is removed, leaving size 2; slot 1 is then the last slot and
					// is removed as well, so trailing unbound sets are trimmed one after another.
					lineSeries.removeElementAt(i);
				}
				else if (lineSeries.size() > i) {
					lineSeries.setElementAt(Util.createStandardNamedSet(NFLineSet.class, i), i);
				}
			}
			// The edited series is written back through setLineSeries; an NFParamException only
			// prints a message, and the modify notification below still goes out.
			try {
				((NFStripchart)graph).setLineSeries(lineSeries);
			}
			catch (NFParamException pe) {
				System.out.println("Shouldn't happen.");
			}
			
			// Reached after every line table edit, whether or not any slot actually changed.
			notifyOfModify(event);
			return;
		}
		else if (iSource == lineActiveLabelsTable) {
			// Unlike the line sets loop, this loop runs upward and never removes slots; it only
			// attaches or detaches the active labels vector of each set.
			NFStripLineSeries lineSeries = ((NFStripchart)graph).getLineSeries();
			for (int i = 0; i < maxDataSets; i++) {
				String cdxVar = DesignerResources.formatCDXVariable("LineActiveLabels", "" + (i + 1));
				NFLineSet lineSet = null;
				if (lineSeries.size() > i) {
					if (lineSeries.elementAt(i) instanceof NFLineSet)
						lineSet = (NFLineSet) lineSeries.elementAt(i);
				}
				// A set created here for a missing slot is stored only if the slot is enabled;
				// when the slot is disabled, vect is null and neither branch below runs, so the
				// set is dropped.
				if (lineSet == null)
					lineSet = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, i);
				NFVector vect = lineSet.getActiveLabels();
				// An existing active labels vector is reused, and only its data object is swapped
				// for a new CDX bean.
				if (lineActiveLabelsTable.getEnabled(cdxVar)) {
					NFCDXBean bean = new NFCDXBean();
					bean.setCDXVariable(cdxVar);
					if (vect == null)
						vect = new NFVector();
					NFProUtil.setDataObject(vect, bean);
					vect.setModified(true);
					lineSet.setActiveLabels(vect);
					lineSeries.setElementAt(lineSet, i);
				}
				else if (lineSet != null && vect != null) {
					lineSet.setActiveLabels(null);
					lineSeries.setElementAt(lineSet, i);
				}
			}
			try {
				((NFStripchart)graph).setLineSeries(lineSeries);
			}
			catch (NFParamException pe) {
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		else if (iSource == topAxisLabelsTable) {
			// The axis pattern: reuse the existing tic labels vector when binding, so only its
			// data object changes, or set tic labels to null when the variable is disabled; then
			// write the axis back with setTopAxis.
			NFStripAxis axis = (NFStripAxis)((NFStripchart)graph).getTopAxis();
			NFVector vect = axis.getTicLabels();
			if (topAxisLabelsTable.getEnabled(DesignerResources.getCDXVariable("StripTopAxisLabels"))) {
				NFCDXBean bean = new NFCDXBean();
				bean.setCDXVariable(DesignerResources.getCDXVariable("StripTopAxisLabels"));
				if (vect == null)
					vect = new NFVector();
				NFProUtil.setDataObject(vect, bean);
				vect.setModified(true);
				axis.setTicLabels(vect);
			}
			else
				axis.setTicLabels(null);
			((NFStripchart)graph).setTopAxis(axis);
			notifyOfModify(event);
			return;
		}
		else if (iSource == bottomAxisLabelsTable) {
			// Same as the top axis labels case, applied to the bottom axis and written back with
			// setBottomAxis.
			NFStripAxis axis = (NFStripAxis)((NFStripchart)graph).getBottomAxis();
			NFVector vect = axis.getTicLabels();
			if (bottomAxisLabelsTable.getEnabled(DesignerResources.getCDXVariable("StripBottomAxisLabels"))) {
				NFCDXBean bean = new NFCDXBean();
				bean.setCDXVariable(DesignerResources.getCDXVariable("StripBottomAxisLabels"));
				if (vect == null)
					vect = new NFVector();
				NFProUtil.setDataObject(vect, bean);
				vect.setModified(true);
				axis.setTicLabels(vect);
			}
			else
				axis.setTicLabels(null);
			((NFStripchart)graph).setBottomAxis(axis);
			notifyOfModify(event);
			return;
		}
		else if (iSource == topAxisTicLocationsTable) {
			// Same pattern as the axis labels cases, applied to tic locations instead of tic
			// labels.
			NFStripAxis axis = (NFStripAxis)((NFStripchart)graph).getTopAxis();
			NFVector vect = axis.getTicLocations();
			if (topAxisTicLocationsTable.getEnabled(DesignerResources.getCDXVariable("StripTopAxisTicLocations"))) {
				NFCDXBean bean = new NFCDXBean();
				bean.setCDXVariable(DesignerResources.getCDXVariable("StripTopAxisTicLocations"));
				if (vect == null)
					vect = new NFVector();
				NFProUtil.setDataObject(vect, bean);
				vect.setModified(true);
				axis.setTicLocations(vect);
			}
			else
				axis.setTicLocations(null);
			((NFStripchart)graph).setTopAxis(axis);
			notifyOfModify(event);
			return;
		}
		else if (iSource == bottomAxisTicLocationsTable) {
			NFStripAxis axis = (NFStripAxis)((NFStripchart)graph).getBottomAxis();
			NFVector vect = axis.getTicLocations();
			if (bottomAxisTicLocationsTable.getEnabled(DesignerResources.getCDXVariable("StripBottomAxisTicLocations"))) {
				NFCDXBean bean = new NFCDXBean();
				bean.setCDXVariable(DesignerResources.getCDXVariable("StripBottomAxisTicLocations"));
				if (vect == null)
					vect = new NFVector();
				NFProUtil.setDataObject(vect, bean);
				vect.setModified(true);
				axis.setTicLocations(vect);
			}
			else
				axis.setTicLocations(null);
			((NFStripchart)graph).setBottomAxis(axis);
			notifyOfModify(event);
			return;
		}
		else if (iSource == lineColorTablesTable) {
			// Follows the active labels loop, but for each set's color table; a set made for a
			// missing slot is stored only when its slot is enabled.
			NFStripLineSeries lineSeries = ((NFStripchart)graph).getLineSeries();
			for (int i = 0; i < maxDataSets; i++) {
				String cdxVar = DesignerResources.formatCDXVariable("LineColorTable", "" + (i + 1));
				NFLineSet lineSet = null;
				if (lineSeries.size() > i) {
					Object o = lineSeries.elementAt(i);
					if (o instanceof NFLineSet)
						lineSet = (NFLineSet)o;
				}
				if (lineSet == null) {
					lineSet = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, i);
				}
				NFColorTable colorTable = lineSet.getColorTable();
				// An existing color table is kept and rebound, and a new NFColorTable is created
				// only when the set has none.
				if (lineColorTablesTable.getEnabled(cdxVar)) {
					NFCDXBean bean = new NFCDXBean();
					bean.setCDXVariable(cdxVar);
					if (colorTable == null)
						colorTable = new NFColorTable();
					NFProUtil.setDataObject(colorTable, bean);
					colorTable.setModified(true);
					lineSet.setColorTable(colorTable);
					lineSeries.setElementAt(lineSet, i);
				}
				else if (lineSet != null && colorTable != null) {
					lineSet.setColorTable(null);
					lineSet.setModified(true);
					lineSeries.setElementAt(lineSet, i);
					lineSeries.setModified(true);
				}
			}
			try {
				((NFStripchart)graph).setLineSeries(lineSeries);
			}
			catch (NFParamException pe) {
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		else if (handleAxisAndGeneralEvent(event)) {
			notifyOfModify(event);
			return;
		}
		else if (iSource == this) {
			if (event.type == SWT.Dispose) {
				disposeEvent(event);
				return;
			}
			else if (event.type == SWT.Resize) {
				internalLayout();
			}
		}
	}		
	
	/**
	 * Sets up the regular tables
	 */
	protected void setUpRegularTables() {
		// Each of the seven bindings follows one pattern: read the property's data object; a bean
		// that is not an NFCDXBean gets a read-only label and a node in cantChangeColor; otherwise
		// any label is disposed, the table is created or refreshed, and the node gets
		// canChangeColor.
		Object obj = null;
		NFVector vect = null;
		int i = 0;
		NFStripLineSeries lineSeries = ((NFStripchart)graph).getLineSeries();
		NFLineSet lineSet = null;
		NFDataBean cdxBean = null;
		// Only the first line set is checked for the line, active labels and color table bindings,
		// so a foreign bean on a later set does not turn these tables into labels.
		if (lineSeries.size() > 0) {
			lineSet = (NFLineSet) lineSeries.elementAt(0);
			if (lineSet != null)
				cdxBean = (NFDataBean) NFProUtil.getDataObject(lineSet);
		}
		// A null bean, meaning unbound, takes the editable branch just like an existing NFCDXBean.
		if (cdxBean != null && !(cdxBean instanceof NFCDXBean)) {
			if (linesTable != null) {
				linesTable.dispose();
				linesTable = null;
			}
			// The label text combines the node's caption with the "VariableBinding.somethingElse"
			// message.
			linesLabel = new Label(formComposite, SWT.NULL);
			linesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", linesNode.getText()));
			linesNode.setForeground(cantChangeColor);
		}
		else {
			if (linesLabel != null) {
				linesLabel.dispose();
				linesLabel = null;
			}
			if (linesTable == null) {
				// The table gets one variable name per slot, maxDataSets names in all, numbered
				// from 1.
				String[] vars = new String[maxDataSets];
				for (i = 0; i < maxDataSets; i++) {
					vars[i] = DesignerResources.formatCDXVariable("LineSet", "" + (i+1));
				}
				linesTable = new CDXTable(formComposite, SWT.NULL, vars, properties,
						DesignerResources.getString("StripchartVariableBindingPage.defaulttext.linevalues"),
						DesignerResources.getString("StripchartVariableBindingPage.sampletext.linevalues"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				linesTable.setLayoutData(gd);
			}
			else {
				// An existing table is refreshed in place rather than rebuilt, with setNotify
				// switched off during refreshControls(true) and back on afterwards.
				linesTable.setNotify(false);
				linesTable.refreshControls(true);
				linesTable.setNotify(true);
			}
			linesNode.setForeground(canChangeColor);
		}
		// cdxBean is reset before each binding so the previous binding's bean cannot decide this
		// one.
		cdxBean = null;
		if (lineSet != null) {
			// The active labels binding is also judged from the first line set only.
			vect = lineSet.getActiveLabels();
			if (vect != null)
				cdxBean = (NFDataBean) NFProUtil.getDataObject(vect);
		}
		if (cdxBean != null && !(cdxBean instanceof NFCDXBean)) {
			if (lineActiveLabelsTable != null) {
				lineActiveLabelsTable.dispose();
				lineActiveLabelsTable = null;
			}
			lineActiveLabelsLabel = new Label(formComposite, SWT.NULL);
			lineActiveLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", lineActiveLabelsNode.getText()));
			lineActiveLabelsNode.setForeground(cantChangeColor);
		}
		else {
			if (lineActiveLabelsLabel != null) {
				lineActiveLabelsLabel.dispose();
				lineActiveLabelsLabel = null;
			}
			if (lineActiveLabelsTable == null) {
				String[] vars = new String[maxDataSets];
				for (i = 0; i < maxDataSets; i++) {
					vars[i] = DesignerResources.formatCDXVariable("LineActiveLabels", "" + (i+1));
				}
				lineActiveLabelsTable = new CDXTable(formComposite, SWT.NULL, vars, properties,
						DesignerResources.getString("StripchartVariableBindingPage.defaulttext.lineactivelabels"),
						DesignerResources.getString("StripchartVariableBindingPage.sampletext.lineactivelabels"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				lineActiveLabelsTable.setLayoutData(gd);
			}
			else {
				lineActiveLabelsTable.setNotify(false);
				lineActiveLabelsTable.refreshControls(true);
				lineActiveLabelsTable.setNotify(true);
			}
			lineActiveLabelsNode.setForeground(canChangeColor);
		}
		// Both axes are fetched once and shared by the four axis bindings that follow.
		NFStripAxis topAxis = (NFStripAxis) ((NFStripchart)graph).getTopAxis();
		NFStripAxis bottomAxis = (NFStripAxis) ((NFStripchart)graph).getBottomAxis();
		cdxBean = null;
		vect = topAxis.getTicLabels();
		if (vect != null) {
			cdxBean = (NFDataBean) NFProUtil.getDataObject(vect);
		}
		if (cdxBean != null && !(cdxBean instanceof NFCDXBean)) {
			if (topAxisLabelsTable != null) {
				topAxisLabelsTable.dispose();
				topAxisLabelsTable = null;
			}
			topAxisLabelsLabel = new Label(formComposite, SWT.NULL);
			topAxisLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", topAxisLabelsNode.getText()));
			topAxisLabelsNode.setForeground(cantChangeColor);
		}
		else {
			if (topAxisLabelsLabel != null) {
				topAxisLabelsLabel.dispose();
				topAxisLabelsLabel = null;
			}
			if (topAxisLabelsTable == null) {
				// Axis bindings use a single variable, so this CDXTable constructor takes one
				// variable name instead of an array.
				topAxisLabelsTable = new CDXTable(formComposite, SWT.NULL,
						DesignerResources.getCDXVariable("StripTopAxisLabels"), properties,
						DesignerResources.getString("StripchartVariableBindingPage.defaulttext.topaxislabels"),
						DesignerResources.getString("StripchartVariableBindingPage.sampletext.topaxislabels"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				topAxisLabelsTable.setLayoutData(gd);
			}
			else {
				topAxisLabelsTable.setNotify(false);
				topAxisLabelsTable.refreshControls(true);
				topAxisLabelsTable.setNotify(true);
			}
			topAxisLabelsNode.setForeground(canChangeColor);
		}
		cdxBean = null;
		vect = bottomAxis.getTicLabels();
		if (vect != null) {
			cdxBean = (NFDataBean) NFProUtil.getDataObject(vect);
		}
		if (cdxBean != null && !(cdxBean instanceof NFCDXBean)) {
			if (bottomAxisLabelsTable != null) {
				bottomAxisLabelsTable.dispose();
				bottomAxisLabelsTable = null;
			}
			bottomAxisLabelsLabel = new Label(formComposite, SWT.NULL);
			bottomAxisLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", bottomAxisLabelsNode.getText()));
			bottomAxisLabelsNode.setForeground(cantChangeColor);
		}
		else {
			if (bottomAxisLabelsLabel != null) {
				bottomAxisLabelsLabel.dispose();
				bottomAxisLabelsLabel = null;
			}
			if (bottomAxisLabelsTable == null) {
				bottomAxisLabelsTable = new CDXTable(formComposite, SWT.NULL,
						DesignerResources.getCDXVariable("StripBottomAxisLabels"), properties,
						DesignerResources.getString("StripchartVariableBindingPage.defaulttext.bottomaxislabels"),
						DesignerResources.getString("StripchartVariableBindingPage.sampletext.bottomaxislabels"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				bottomAxisLabelsTable.setLayoutData(gd);
			}
			else {
				bottomAxisLabelsTable.setNotify(false);
				bottomAxisLabelsTable.refreshControls(true);
				bottomAxisLabelsTable.setNotify(true);
			}
			bottomAxisLabelsNode.setForeground(canChangeColor);
		}
		cdxBean = null;
		vect = topAxis.getTicLocations();
		if (vect != null) {
			cdxBean = (NFDataBean) NFProUtil.getDataObject(vect);
		}
		if (cdxBean != null && !(cdxBean instanceof NFCDXBean)) {
			if (topAxisTicLocationsTable != null) {
				topAxisTicLocationsTable.dispose();
				topAxisTicLocationsTable = null;
			}
			topAxisTicLocationsLabel = new Label(formComposite, SWT.NULL);
			topAxisTicLocationsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", topAxisTicLocationsNode.getText()));
			topAxisTicLocationsNode.setForeground(cantChangeColor);
		}
		else {
			if (topAxisTicLocationsLabel != null) {
				topAxisTicLocationsLabel.dispose();
				topAxisTicLocationsLabel = null;
			}
			if (topAxisTicLocationsTable == null) {
				topAxisTicLocationsTable = new CDXTable(formComposite, SWT.NULL,
						DesignerResources.getCDXVariable("StripTopAxisTicLocations"), properties,
						DesignerResources.getString("StripchartVariableBindingPage.defaulttext.topaxisticlocations"),
						DesignerResources.getString("StripchartVariableBindingPage.sampletext.topaxisticlocations"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				topAxisTicLocationsTable.setLayoutData(gd);
			}
			else {
				topAxisTicLocationsTable.setNotify(false);
				topAxisTicLocationsTable.refreshControls(true);
				topAxisTicLocationsTable.setNotify(true);
			}
			topAxisTicLocationsNode.setForeground(canChangeColor);
		}
		cdxBean = null;
		vect = bottomAxis.getTicLocations();
		if (vect != null) {
			cdxBean = (NFDataBean) NFProUtil.getDataObject(vect);
		}
		if (cdxBean != null && !(cdxBean instanceof NFCDXBean)) {
			if (bottomAxisTicLocationsTable != null) {
				bottomAxisTicLocationsTable.dispose();
				bottomAxisTicLocationsTable = null;
			}
			bottomAxisTicLocationsLabel = new Label(formComposite, SWT.NULL);
			bottomAxisTicLocationsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", bottomAxisTicLocationsNode.getText()));
			bottomAxisTicLocationsNode.setForeground(cantChangeColor);
		}
		else {
			if (bottomAxisTicLocationsLabel != null) {
				bottomAxisTicLocationsLabel.dispose();
				bottomAxisTicLocationsLabel = null;
			}
			if (bottomAxisTicLocationsTable == null) {
				bottomAxisTicLocationsTable = new CDXTable(formComposite, SWT.NULL,
						DesignerResources.getCDXVariable("StripBottomAxisTicLocations"), properties,
						DesignerResources.getString("StripchartVariableBindingPage.defaulttext.bottomaxisticlocations"),
						DesignerResources.getString("StripchartVariableBindingPage.sampletext.bottomaxisticlocations"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				bottomAxisTicLocationsTable.setLayoutData(gd);
			}
			else {
				bottomAxisTicLocationsTable.setNotify(false);
				bottomAxisTicLocationsTable.refreshControls(true);
				bottomAxisTicLocationsTable.setNotify(true);
			}
			bottomAxisTicLocationsNode.setForeground(canChangeColor);
		}
		cdxBean = null;
		// The color table binding is also judged from the first line set only; a set without a
		// color table counts as unbound.
		if (lineSet != null) {
			NFColorTable colorTable = lineSet.getColorTable();
			if (colorTable != null)
				cdxBean = (NFDataBean) NFProUtil.getDataObject(colorTable);
		}
		if (cdxBean != null && !(cdxBean instanceof NFCDXBean)) {
			if (lineColorTablesTable != null) {
				lineColorTablesTable.dispose();
				lineColorTablesTable = null;
			}
			lineColorTablesLabel = new Label(formComposite, SWT.NULL);
			lineColorTablesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", lineColorTablesNode.getText()));
			lineColorTablesNode.setForeground(cantChangeColor);
		}
		else {
			if (lineColorTablesLabel != null) {
				lineColorTablesLabel.dispose();
				lineColorTablesLabel = null;
			}
			if (lineColorTablesTable == null) {
				String[] vars = new String[maxDataSets];
				for (i = 0; i < maxDataSets; i++) {
					vars[i] = DesignerResources.formatCDXVariable("LineColorTable", "" + (i+1));
				}
				lineColorTablesTable = new CDXTable(formComposite, SWT.NULL, vars, properties,
						DesignerResources.getString("StripchartVariableBindingPage.defaulttext.linecolortables"),
						DesignerResources.getString("StripchartVariableBindingPage.sampletext.linecolortables"));
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				lineColorTablesTable.setLayoutData(gd);
			}
			else {
				lineColorTablesTable.setNotify(false);
				lineColorTablesTable.refreshControls(true);
				lineColorTablesTable.setNotify(true);
			}
			lineColorTablesNode.setForeground(canChangeColor);
		}
	}

}
