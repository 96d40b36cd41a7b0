/*
 * Builds and drives a two-column SWT page that binds a Paretochart's data parts to CDX variables.
 * A parameter tree on the left picks which form a StackLayout shows on the right. For bar values,
 * bar labels, active labels, per-set popup labels and per-set color tables, setUpRegularTables
 * shows either a CDXTable, when the part has no data object or a CDX bean, or a read-only label,
 * when it is bound some other way. handleEvent turns each table's Modify event into NFCDXBean data
 * objects on the chart's series, sets, vectors or color tables, then calls notifyOfModify. The
 * constructor runs createPartControl before addListeners, and refreshControls rebuilds the tables
 * from the chart and attaches listeners again.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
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
 * GUI screen used to allow the user to change the variable mapping of a
 * Paretochart.
 */
public class ParetochartVariableBindingPage extends AbstractDataChartVariableBindingComponent implements Listener {

	/**
	 * Children of dataNode, one per binding section; switchNode compares the selected item against
	 * them by identity to pick the form to show.
	 */
	protected TreeItem barValuesNode = null;
	protected TreeItem barLabelsNode = null;
	protected TreeItem popupLabelsNode = null;
	protected TreeItem barColorTablesNode = null;
	protected TreeItem barLabelsActiveLabelsNode = null;

	/**
	 * For each section, setUpRegularTables leaves exactly one of its table or its label non-null:
	 * the table while the part is unbound or bound by a CDX bean, otherwise the label.
	 */
	protected CDXTable barValuesTable = null;
	protected CDXTable barLabelsTable = null;
	protected CDXTable popupLabelsTable = null;
	protected CDXTable barColorTablesTable = null;
	protected CDXTable barLabelsActiveLabelsTable = null;

	/**
	 * Shown in place of the matching table when the part carries a data object that is not a CDX
	 * bean; its text is built from the VariableBinding.somethingElse resource and the node's own
	 * text.
	 */
	protected Label barValuesLabel = null;
	protected Label barLabelsLabel = null;
	protected Label popupLabelsLabel = null;
	protected Label barColorTablesLabel = null;
	protected Label barLabelsActiveLabelsLabel = null;

	/**
	 * Node last handed to switchNode; handleEvent ignores a tree selection of this same item.
	 */
	protected TreeItem currentItem = null;

	public ParetochartVariableBindingPage(
		Composite parent,
		int style,
		ChartEditorState currentState,
		Properties properties) {
		super(parent, style, currentState, properties);
		// Widgets must exist before addListeners runs, since it registers on parmTree and on the
		// tables built here; the null checks in addRegularListeners skip any table that was not
		// built.
		createPartControl();
		addListeners();
	}
	/**
	 * Creates the SWT components for this page.
	 */
	protected void createPartControl() {
		Tree parmTree = null;
		GridData gridData = null;

		// Two columns: the tree goes in the first, with its width set by TREEWIDTH, and the
		// stacked form area goes in the second and takes the remaining space.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		layout.horizontalSpacing = 10;
		this.setLayout(layout);

		gridData = new GridData(GridData.FILL_BOTH);
		this.setLayoutData(gridData);

		parmTree = new Tree(this, SWT.BORDER | SWT.SINGLE);
		gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
		gridData.widthHint = TREEWIDTH;
		parmTree.setLayoutData(gridData);
		this.parmTree = parmTree;

		// Must run before the data nodes below are added, because they are created as children of
		// dataNode.
		setUpGeneralNodes();

		barValuesNode = new TreeItem(this.dataNode, SWT.NONE);
		barValuesNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.barValuesNode.label"));
		barLabelsNode = new TreeItem(this.dataNode, SWT.NONE);
		barLabelsNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.barLabelsNode.label"));
		popupLabelsNode = new TreeItem(this.dataNode, SWT.NONE);
		popupLabelsNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.popupLabelsNode.label"));
		barColorTablesNode = new TreeItem(this.dataNode, SWT.NONE);
		barColorTablesNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.barColorTablesNode.label"));
		barLabelsActiveLabelsNode = new TreeItem(this.dataNode, SWT.NONE);
		barLabelsActiveLabelsNode.setText(DesignerResources.getString("BarchartVariableBindingPage.parmTree.barLabelsActiveLabels.label"));

		// Axis and user-defined nodes are added after the data nodes, so they come below them in
		// the tree.
		setUpTopLevelAxisNodes();
		setUpUserDefinedNode();

		// Selecting generalNode through setSelection raises no SWT Selection event, so no form is
		// switched in here; currentItem is set to match the selection.
		currentItem = generalNode;
		this.parmTree.setSelection(new TreeItem[] { this.generalNode });
		this.parmTree.showItem(generalNode);

		this.generalNode.setExpanded(true);
		this.dataNode.setExpanded(true);

		// formComposite must exist before the table set-up calls below, which create their tables
		// and labels with it as parent; the StackLayout shows one child at a time, with no margin.
		formComposite = new Composite(this, SWT.NONE);
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		this.formComposite.setLayout(this.stackLayout);
		gridData =
			new GridData(
				GridData.VERTICAL_ALIGN_FILL
					| GridData.HORIZONTAL_ALIGN_FILL);
		gridData.grabExcessVerticalSpace = true;
		gridData.grabExcessHorizontalSpace = true;
		this.formComposite.setLayoutData(gridData);
		blankLabel = new Label(formComposite, SWT.NONE);

		// Set up regular GUI tables
		setUpRegularTables();
		setUpGeneralTables();
		setUpAllAxisNodesAndTables();

		// The page opens showing the empty label; switchNode replaces topControl once a node is
		// chosen.
		this.stackLayout.topControl = blankLabel;

		this.layout(true);

	}
	protected void addListeners() {

		// The page itself is the single Listener for tree selection, table Modify events, resize
		// and dispose; handleEvent tells them apart by event.widget and event.type.
		parmTree.addListener(SWT.Selection, this);
		addGeneralListeners(this);
		addRegularListeners();
		addAxisTablesListeners(this);
		this.addListener(SWT.Resize, this);
		this.addListener(SWT.Dispose, this);

	}
	protected void addRegularListeners() {
		// Removing before adding keeps one registration per table, because SWT calls a listener
		// once for each time it was added; refreshControls calls this method again on tables that
		// already carry the listener.
		if (barValuesTable != null) {
			barValuesTable.removeListener(SWT.Modify, this);
			barValuesTable.addListener(SWT.Modify, this);
		}
		if (barLabelsTable != null) {
			barLabelsTable.removeListener(SWT.Modify, this);
			barLabelsTable.addListener(SWT.Modify, this);
		}
		if (popupLabelsTable != null) {
			popupLabelsTable.removeListener(SWT.Modify, this);
			popupLabelsTable.addListener(SWT.Modify, this);
		}
		if (barColorTablesTable != null) {
			barColorTablesTable.removeListener(SWT.Modify, this);
			barColorTablesTable.addListener(SWT.Modify, this);
		}
		if (barLabelsActiveLabelsTable != null) {
			barLabelsActiveLabelsTable.removeListener(SWT.Modify, this);
			barLabelsActiveLabelsTable.addListener(SWT.Modify, this);
		}
		addBaseListeners(this);

	}

	/**
	 * Reset the contents of the controls
	 */
	public void refreshControls() {

		// A refresh can arrive after the page is disposed, and touching its disposed widgets would
		// throw an SWTException.
		if (this.isDisposed()) {
			return;
		}

		// Labels are dropped first because setUpRegularTables creates a new label for a non-CDX
		// binding without disposing an older one; tables are kept here and are either reloaded or
		// disposed there.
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
		setUpRegularTables();
		setUpGeneralTables();
		resetAxisNodes();

		// The set-up calls may have built new tables, so listeners are registered again;
		// addRegularListeners removes before adding, so tables that were kept are not registered
		// twice.
		addRegularListeners();
		addAxisTablesListeners(this);

		// The stack may still point at a widget that was just disposed; switching to the selected
		// node again picks whichever table or label now exists for it.
		if (this.parmTree.getSelectionCount() > 0) {
			switchNode(this.parmTree.getSelection()[0]);
		}

	}
	protected void initializeControls() {
	}
	protected boolean switchNode(TreeItem whichNode) {

		// The base class gets the node first; only when it returns false is the node matched
		// against the five data nodes, and a node matching none of them leaves topControl
		// unchanged.
		if (!super.switchNode(whichNode)) {
			if (whichNode == this.barValuesNode) {
				if (barValuesTable != null) {
					stackLayout.topControl = barValuesTable;
				} else {
					stackLayout.topControl = barValuesLabel;
				}
			} else if (whichNode == this.barLabelsNode) {
				if (barLabelsTable != null) {
					stackLayout.topControl = barLabelsTable;
				} else {
					stackLayout.topControl = barLabelsLabel;
				}
			} else if (whichNode == this.popupLabelsNode) {
				if (popupLabelsTable != null) {
					stackLayout.topControl = popupLabelsTable;
				} else {
					stackLayout.topControl = popupLabelsLabel;
				}
			} else if (whichNode == this.barColorTablesNode) {
				if (barColorTablesTable != null) {
					stackLayout.topControl = barColorTablesTable;
				} else {
					stackLayout.topControl = barColorTablesLabel;
				}
			} else if (whichNode == this.barLabelsActiveLabelsNode) {
				if (barLabelsActiveLabelsTable != null) {
					stackLayout.topControl = barLabelsActiveLabelsTable;
				} else {
					stackLayout.topControl = barLabelsActiveLabelsLabel;
				}
			} 
		}

		// Lays out, records the node and returns true whichever branch set the control.
		internalLayout();
		currentItem = whichNode;
		return true;
	}
	public void handleEvent(Event event) {
		NFVector labels;
		NFBarSet set;
		NFBarSeries series;
		NFColorTable colorTable;

		Widget widget = event.widget;

		if (widget == parmTree) {
			// The tree is SWT.SINGLE, so the first selected item is the chosen one; choosing
			// currentItem again does nothing.
			TreeItem item = parmTree.getSelection()[0];

			if (item != currentItem)
				switchNode(item);

		} else if (widget == barLabelsTable) {
			// Bar labels are one vector on the chart; a missing vector is created so that a
			// binding can be attached to it.
			labels = ((NFParetochart) graph).getDataLabels();
			if (labels == null) {
				labels = new NFVector();
			}

			if (barLabelsTable.getEnabled(DesignerResources.getCDXVariable("BarLabels"))) {
				NFCDXBean cdx = new NFCDXBean();
				cdx.setCDXVariable(DesignerResources.getCDXVariable("BarLabels"));
				NFProUtil.setDataObject(labels, cdx);
			} else {
				// When the row is disabled, only a CDX binding is cleared; a data object of any
				// other kind stays on the vector.
				Object obj = NFProUtil.getDataObject(labels);
				if (obj != null && obj instanceof NFCDXBean)
					NFProUtil.setDataObject(labels, null);
			}

			// The vector is flagged modified and stored back whether the row is enabled or not, so
			// a newly created empty vector is stored even when nothing is bound.
			labels.setModified(true);
			((NFParetochart) graph).setDataLabels(labels);

			notifyOfModify(event);

		} else if (widget == barValuesTable) {

			// The chart's bar series is edited in place slot by slot and then set back on the
			// chart.
			series = ((NFParetochart) graph).getBarSeries();
			// Slots run from the last down, so a disabled last set is removed only after the
			// slots above it are settled.
			for (int i = this.maxDataSets - 1; i >= 0; i--) {

				// Slot i matches the table row named from DataSet and i + 1, the same names
				// setUpRegularTables gives this table's rows.
				String cdxVar =
					DesignerResources.formatCDXVariable(
						"DataSet",
						"" + (i + 1));
				// A slot past the end of the series, or one holding something other than an
				// NFBarSet, counts as having no set.
				set = null;
				if (series.size() > i && series.elementAt(i) instanceof NFBarSet)
					set = (NFBarSet) series.elementAt(i);

				// Enabled: the set, created with a standard name if absent, gets a new CDX bean
				// for this row and is written into slot i.
				if (barValuesTable.getEnabled(cdxVar)) {
					NFCDXBean cdx = new NFCDXBean();
					cdx.setCDXVariable(cdxVar);
					if (set == null) {
						set = (NFBarSet) Util.createStandardNamedSet(NFBarSet.class, i);
					}

					NFProUtil.setDataObject(set, cdx);
					set.setModified(true);
					series.setElementAt(set, i);
				} else {
					// A disabled data set that still carries active labels is kept in the series.
					// It is reset, renamed and loses its data binding, so the popup labels bound
					// to it are not lost. A set with later sets is kept the same way, so their
					// indices hold. Only a last element with no active labels is removed, and an
					// empty slot before later sets gets a standard set.
					if (set != null && (set.getActiveLabels() != null || series.size() > i + 1)) {
						set.reset();

						Util.setStandardSetName(set, i);
						NFProUtil.setDataObject(set, null);
						set.setModified(true);
						series.setElementAt(set, i);
					} else if (series.size() == i + 1) {
						// Example with maxDataSets 3 and a series of two sets without active
						// labels, both rows disabled: i = 2 finds no slot and does nothing; i = 1
						// sees size 2 == i + 1 and removes it; i = 0 then sees size 1 == i + 1 and
						// removes that too, leaving an empty series.
						series.removeElementAt(i);
					} else if (series.size() > i) {
						series.setElementAt(Util.createStandardNamedSet(NFBarSet.class, i), i);
					}
				}
			}

			((NFParetochart) graph).setBarSeries(series);

			notifyOfModify(event);

		} else if (widget == barLabelsActiveLabelsTable) {
			labels = ((NFParetochart) graph).getBarActiveLabels();
			if (labels == null) {
				labels = new NFVector();
			}

			if (barLabelsActiveLabelsTable.getEnabled(DesignerResources.getCDXVariable("BarLabelsActiveLabels"))) {
				NFCDXBean cdx = new NFCDXBean();
				cdx.setCDXVariable(DesignerResources.getCDXVariable("BarLabelsActiveLabels"));
				NFProUtil.setDataObject(labels, cdx);
			} else {
				Object obj = NFProUtil.getDataObject(labels);
				if (obj != null && obj instanceof NFCDXBean)
					NFProUtil.setDataObject(labels, null);
			}

			labels.setModified(true);
			((NFParetochart) graph).setBarActiveLabels(labels);

			notifyOfModify(event);

		} else if (widget == popupLabelsTable) {

			// Runs from the first slot up; unlike the values loop it never removes a set, it only
			// attaches or drops each set's active-labels vector.
			series = ((NFParetochart) graph).getBarSeries();
			for (int i = 0; i < this.maxDataSets; i++) {

				String cdxVar =
					DesignerResources.formatCDXVariable(
						"BarActiveLabels",
						"" + (i + 1));

				set = null;
				if (series.size() > i) {
					Object obj = series.elementAt(i);
					if (obj instanceof NFBarSet)
						set = (NFBarSet) obj;
				}

				if (set == null) {
					set = (NFBarSet) Util.createStandardNamedSet(NFBarSet.class, i);
				}

				labels = set.getActiveLabels();

				// Enabled: the set's existing active-labels vector, or a new one, gets a CDX bean
				// for this row, and the set, which may be newly created, is written into slot i.
				if (popupLabelsTable.getEnabled(cdxVar)) {
					NFCDXBean cdx = new NFCDXBean();
					cdx.setCDXVariable(cdxVar);
					if (labels == null)
						labels = new NFVector();

					NFProUtil.setDataObject(labels, cdx);
					labels.setModified(true);
					set.setActiveLabels(labels);
					series.setElementAt(set, i);
				} else {
					// Disabled: the whole active-labels vector is taken off the set, not only its
					// CDX bean as in the chart-level label handlers; the set itself stays in the
					// series.
					if (set != null && labels != null) {
						set.setActiveLabels(null);
						series.setElementAt(set, i);
					}
				}
			}

			((NFParetochart) graph).setBarSeries(series);

			notifyOfModify(event);

		} else if (widget == barColorTablesTable) {

			// Walks the slots as the popup-labels branch does, acting on each set's color table
			// instead.
			series = ((NFParetochart) graph).getBarSeries();
			for (int i = 0; i < this.maxDataSets; i++) {

				String cdxVar =
					DesignerResources.formatCDXVariable(
						"BarColorTable",
						"" + (i + 1));

				set = null;
				if (series.size() > i) {
					Object obj = series.elementAt(i);
					if (obj instanceof NFBarSet)
						set = (NFBarSet) obj;
				}

				if (set == null) {
					set = (NFBarSet) Util.createStandardNamedSet(NFBarSet.class, i);
				}

				colorTable = set.getColorTable();

				// Enabled: the set's color table, or a new one, gets a CDX bean for this row and
				// is flagged modified before the set is written into slot i.
				if (barColorTablesTable.getEnabled(cdxVar)) {
					NFCDXBean cdx = new NFCDXBean();
					cdx.setCDXVariable(cdxVar);
					if (colorTable == null)
						colorTable = new NFColorTable();

					NFProUtil.setDataObject(colorTable, cdx);
					colorTable.setModified(true);
					set.setColorTable(colorTable);
					series.setElementAt(set, i);
				} else {
					// Disabled: the color table is removed from the set, and both the set and the
					// series are flagged modified, which the popup-labels branch does not do.
					if (set != null && colorTable != null) {
						set.setColorTable(null);
						set.setModified(true);
						series.setElementAt(set, i);
						series.setModified(true);
					}
				}
			}

			((NFParetochart) graph).setBarSeries(series);

			notifyOfModify(event);

		} else if (this.handleAxisAndGeneralEvent(event)) {

			notifyOfModify(event);

		} else if (widget == this) {
			// Events the page registered on itself in addListeners.
			if (event.type == SWT.Dispose) {
				disposeEvent(event);
			} else if (event.type == SWT.Resize) {
				internalLayout();
			}
		}
	}
	protected void setUpRegularTables() {
		NFBarSeries series = null;
		NFBarSet set = null;
		NFDataBean bean = null;

		// Values, popup labels and color tables are judged from the first bar set only; with an
		// empty series set stays null and all three sections count as unbound, so their tables are
		// shown.
		series = ((NFParetochart) graph).getBarSeries();
		if (series.size() > 0)
			set = (NFBarSet) series.elementAt(0);

		if (set != null)
			bean = (NFDataBean) NFProUtil.getDataObject(set);

		// No data object, or a CDX bean, means the binding can be edited here, so the table is
		// shown and the node drawn in canChangeColor; any other data bean means the part is bound
		// some other way.
		if (bean == null || bean instanceof NFCDXBean) {
			if (barValuesLabel != null) {
				barValuesLabel.dispose();
				barValuesLabel = null;
			}
			// The table is built once, with one row per data set named from DataSet and the
			// numbers 1 to maxDataSets; later calls only reload the existing table.
			if (barValuesTable == null) {
				String[] values = new String[this.maxDataSets];
				for (int i = 0; i < this.maxDataSets; i++) {
					values[i] =
						DesignerResources.formatCDXVariable(
							"DataSet",
							"" + (i + 1));
				}
				barValuesTable =
					new CDXTable(
						formComposite,
						SWT.NONE,
						values,
						properties,
						DesignerResources.getString("BarchartVariableBindingPage.defaulttext.barvalues"),
						DesignerResources.getString("BarchartVariableBindingPage.sampletext.barvalues"));
				GridData gridData =
					new GridData(
						GridData.VERTICAL_ALIGN_BEGINNING
							| GridData.HORIZONTAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				barValuesTable.setLayoutData(gridData);
			} else {
				// handleEvent answers every Modify from this table by rewriting the chart's bar
				// series; the reload runs with the table's notify switch off, and the switch is
				// turned back on afterwards.
				barValuesTable.setNotify(false);
				barValuesTable.refreshControls(true);
				barValuesTable.setNotify(true);
			}
			barValuesNode.setForeground(this.canChangeColor);
		} else {
			// Switching to the label disposes the table, so a later CDX binding rebuilds it, and
			// addRegularListeners must then register on the new table.
			if (barValuesTable != null) {
				barValuesTable.dispose();
				barValuesTable = null;
			}
			barValuesLabel = new Label(formComposite, SWT.NONE);
			barValuesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", barValuesNode.getText()));
			barValuesNode.setForeground(this.cantChangeColor);
		}

		bean = null;
		// Bar labels and active labels are single chart-level vectors, so they are judged from the
		// chart itself rather than from the first set.
		NFVector vector = ((NFParetochart) graph).getDataLabels();
		if (vector != null)
			bean = (NFDataBean) NFProUtil.getDataObject(vector);

		if (bean == null || bean instanceof NFCDXBean) {
			if (barLabelsLabel != null) {
				barLabelsLabel.dispose();
				barLabelsLabel = null;
			}
			if (barLabelsTable == null) {
				barLabelsTable =
					new CDXTable(
						formComposite,
						SWT.NONE,
						DesignerResources.getCDXVariable("BarLabels"),
						properties,
						DesignerResources.getString("BarchartVariableBindingPage.defaulttext.barlabels"),
						DesignerResources.getString("BarchartVariableBindingPage.sampletext.barlabels"));
				GridData gridData =
					new GridData(
						GridData.VERTICAL_ALIGN_BEGINNING
							| GridData.HORIZONTAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				barLabelsTable.setLayoutData(gridData);
			} else {
				barLabelsTable.setNotify(false);
				barLabelsTable.refreshControls(true);
				barLabelsTable.setNotify(true);
			}
			barLabelsNode.setForeground(this.canChangeColor);
		} else {
			if (barLabelsTable != null) {
				barLabelsTable.dispose();
				barLabelsTable = null;
			}
			barLabelsLabel = new Label(formComposite, SWT.NONE);
			barLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", barLabelsNode.getText()));
			barLabelsNode.setForeground(this.cantChangeColor);
		}

		bean = null;
		vector = ((NFParetochart) graph).getBarActiveLabels();
		if (vector != null)
			bean = (NFDataBean) NFProUtil.getDataObject(vector);

		if (bean == null || bean instanceof NFCDXBean) {
			if (barLabelsActiveLabelsLabel != null) {
				barLabelsActiveLabelsLabel.dispose();
				barLabelsActiveLabelsLabel = null;
			}
			if (barLabelsActiveLabelsTable == null) {
				barLabelsActiveLabelsTable =
					new CDXTable(
						formComposite,
						SWT.NONE,
						DesignerResources.getCDXVariable("BarLabelsActiveLabels"),
						properties,
						DesignerResources.getString("BarchartVariableBindingPage.defaulttext.activelabels"),
						DesignerResources.getString("BarchartVariableBindingPage.sampletext.activelabels"));
				GridData gridData =
					new GridData(
						GridData.VERTICAL_ALIGN_BEGINNING
							| GridData.HORIZONTAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				barLabelsActiveLabelsTable.setLayoutData(gridData);
			} else {
				barLabelsActiveLabelsTable.setNotify(false);
				barLabelsActiveLabelsTable.refreshControls(true);
				barLabelsActiveLabelsTable.setNotify(true);
			}
			barLabelsActiveLabelsNode.setForeground(this.canChangeColor);
		} else {
			if (barLabelsActiveLabelsTable != null) {
				barLabelsActiveLabelsTable.dispose();
				barLabelsActiveLabelsTable = null;
			}
			barLabelsActiveLabelsLabel = new Label(formComposite, SWT.NONE);
			barLabelsActiveLabelsLabel.setText(
				DesignerResources.format("VariableBinding.somethingElse", barLabelsActiveLabelsNode.getText()));
			barLabelsActiveLabelsNode.setForeground(this.cantChangeColor);
		}

		// Popup labels are judged from the first set's active-labels vector; with no first set, or
		// no vector, the section stays editable.
		bean = null;
		vector = null;
		if (set != null) {
			vector = set.getActiveLabels();
			if (vector != null)
				bean = (NFDataBean) NFProUtil.getDataObject(vector);
		}

		if (bean == null || bean instanceof NFCDXBean) {
			if (popupLabelsLabel != null) {
				popupLabelsLabel.dispose();
				popupLabelsLabel = null;
			}
			if (popupLabelsTable == null) {
				String[] values = new String[this.maxDataSets];
				for (int i = 0; i < this.maxDataSets; i++) {
					values[i] =
						DesignerResources.formatCDXVariable(
							"BarActiveLabels",
							"" + (i + 1));
				}
				popupLabelsTable =
					new CDXTable(
						formComposite,
						SWT.NONE,
						values,
						properties,
						DesignerResources.getString("BarchartVariableBindingPage.defaulttext.activelabels"),
						DesignerResources.getString("BarchartVariableBindingPage.sampletext.activelabels"));
				GridData gridData =
					new GridData(
						GridData.VERTICAL_ALIGN_BEGINNING
							| GridData.HORIZONTAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				popupLabelsTable.setLayoutData(gridData);
			} else {
				popupLabelsTable.setNotify(false);
				popupLabelsTable.refreshControls(true);
				popupLabelsTable.setNotify(true);
			}
			popupLabelsNode.setForeground(this.canChangeColor);
		} else {
			if (popupLabelsTable != null) {
				popupLabelsTable.dispose();
				popupLabelsTable = null;
			}
			popupLabelsLabel = new Label(formComposite, SWT.NONE);
			popupLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", popupLabelsNode.getText()));
			popupLabelsNode.setForeground(this.cantChangeColor);
		}

		// Color tables follow the same rule, read from the first set's color table.
		bean = null;
		NFColorTable table = null;

		if (set != null) {
			table = set.getColorTable();
			if (table != null)
				bean = (NFDataBean) NFProUtil.getDataObject(table);
		}

		if (bean == null || bean instanceof NFCDXBean) {
			if (barColorTablesLabel != null) {
				barColorTablesLabel.dispose();
				barColorTablesLabel = null;
			}
			if (barColorTablesTable == null) {
				String[] values = new String[this.maxDataSets];
				for (int i = 0; i < this.maxDataSets; i++) {
					values[i] =
						DesignerResources.formatCDXVariable(
							"BarColorTable",
							"" + (i + 1));
				}
				barColorTablesTable =
					new CDXTable(
						formComposite,
						SWT.NONE,
						values,
						properties,
						DesignerResources.getString("BarchartVariableBindingPage.defaulttext.barcolortables"),
						DesignerResources.getString("BarchartVariableBindingPage.sampletext.barcolortables"));
				GridData gridData =
					new GridData(
						GridData.VERTICAL_ALIGN_BEGINNING
							| GridData.HORIZONTAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				barColorTablesTable.setLayoutData(gridData);
			} else {
				barColorTablesTable.setNotify(false);
				barColorTablesTable.refreshControls(true);
				barColorTablesTable.setNotify(true);
			}
			barColorTablesNode.setForeground(this.canChangeColor);
		} else {
			if (barColorTablesTable != null) {
				barColorTablesTable.dispose();
				barColorTablesTable = null;
			}
			barColorTablesLabel = new Label(formComposite, SWT.NONE);
			barColorTablesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", barColorTablesNode.getText()));
			barColorTablesNode.setForeground(this.cantChangeColor);
		}

	}
}
