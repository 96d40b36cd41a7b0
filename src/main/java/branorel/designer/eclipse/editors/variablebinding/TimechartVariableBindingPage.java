/*
 * Binds a time chart's task data to CDX variables in the chart editor. A tree on the left
 * (parmTree) picks a node, and a stack layout on the right (formComposite) shows that node's CDX
 * table or an explanatory label. setUpRegularTables decides, from what the chart's time series
 * currently holds, whether each of the four task bindings can be edited here. handleEvent turns
 * table edits into data objects on the time sets or the series, writes the series back to the
 * chart and reports the change. refreshControls rebuilds these widgets and listeners after the
 * chart changes, and the constructor must create the widgets before addListeners attaches to them.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.time.NFTimeSeries;
import branorel.pro.charts.time.NFTimeSet;
import branorel.pro.charts.time.NFTimechart;
import branorel.pro.common.NFColorTable;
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
 * One handleEvent serves tree selection, the Modify events of every table, and this composite's
 * own resize and dispose events; widgets such as parmTree, dataNode and formComposite are
 * inherited.
 */
public class TimechartVariableBindingPage
		extends AbstractDataChartVariableBindingComponent implements Listener {
	/**
	 * Children of dataNode, one for each task binding; switchNode and handleEvent tell them apart
	 * by identity.
	 */
	protected TreeItem taskValuesNode = null;
	protected TreeItem taskLabelsNode = null;
	protected TreeItem taskColorTablesNode = null;
	protected TreeItem taskActiveLabelsNode = null;
	
	/**
	 * After setUpRegularTables, exactly one of each table/label pair is non-null: the table when
	 * the binding is absent or a CDX bean, the label when something else is bound.
	 */
	protected CDXTable taskValuesTable = null;
	protected CDXTable taskLabelsTable = null;
	protected CDXTable taskColorTablesTable = null;
	protected CDXTable taskActiveLabelsTable = null;
	
	protected Label taskValuesLabel = null;
	protected Label taskLabelsLabel = null;
	protected Label taskColorTablesLabel = null;
	protected Label taskActiveLabelsLabel = null;

	/**
	 * Node now shown; handleEvent skips switching when the tree selection still equals it.
	 */
	protected TreeItem currentItem = null;

	/**
	 * @param parent org.eclipse.swt.widgets.Composite
	 * @param style int
	 */
	public TimechartVariableBindingPage(Composite parent, int style,
			ChartEditorState chartEditorState, Properties preferences) {
		// Order matters: createPartControl builds parmTree and the tables that addListeners
		// registers on.
		super(parent, style, chartEditorState, preferences);
		createPartControl();
		addListeners();
	}

	/**
	 * Perform initialization of this component
	 */
	protected void createPartControl() {
		// Two grid columns: the fixed-width tree, then the form area that takes the remaining
		// space.
		GridLayout layout0 = new GridLayout();

		layout0.numColumns = 2;
		layout0.marginWidth = 3;
		layout0.marginHeight = 3;
		layout0.horizontalSpacing = 10;
		setLayout(layout0);

		setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL));

		parmTree = new Tree(this, SWT.BORDER | SWT.SINGLE);
		GridData treeLayoutData = new GridData(GridData.FILL_VERTICAL);
		treeLayoutData.widthHint = TREEWIDTH;
		parmTree.setLayoutData(treeLayoutData);

		// TreeItems are appended in creation order, so the four task nodes follow whatever
		// setUpGeneralNodes placed under dataNode.
		setUpGeneralNodes();
		
		taskValuesNode = new TreeItem(dataNode, SWT.NULL);
		taskValuesNode.setText(DesignerResources
				.getString("TimechartVariableBindingPage.parmTree.taskValuesNode.label"));
		
		taskLabelsNode = new TreeItem(dataNode, SWT.NULL);
		taskLabelsNode.setText(DesignerResources
				.getString("TimechartVariableBindingPage.parmTree.taskLabelsNode.label"));
		
		taskColorTablesNode = new TreeItem(dataNode, SWT.NULL);
		taskColorTablesNode.setText(DesignerResources
				.getString("TimechartVariableBindingPage.parmTree.taskColorTablesNode.label"));
		
		taskActiveLabelsNode = new TreeItem(dataNode, SWT.NULL);
		taskActiveLabelsNode.setText(DesignerResources
				.getString("TimechartVariableBindingPage.parmTree.taskActiveLabelsNode.label"));
		setUpTopLevelAxisNodes();
		setUpUserDefinedNode();
		
		// Starts equal to the initial selection, so the first selection event for generalNode does
		// not switch pages.
		currentItem = generalNode;
		parmTree.setSelection(new TreeItem[] { generalNode });
		parmTree.showItem(generalNode);
		generalNode.setExpanded(true);
		dataNode.setExpanded(true);

		// formComposite must exist before setUpRegularTables runs, because every table and label
		// is created as its child; the stack layout shows one child at a time.
		formComposite = new Composite(this, SWT.NONE);
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;

		formComposite.setLayout(stackLayout);

		GridData data2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		data2.grabExcessVerticalSpace = true;
		data2.grabExcessHorizontalSpace = true;
		formComposite.setLayoutData(data2);
		blankLabel = new Label(formComposite, SWT.NONE);

		setUpRegularTables();
		setUpGeneralTables();
		setUpAllAxisNodesAndTables();

		// Show intro page
		stackLayout.topControl = blankLabel;
		layout(true);
	}

	/**
	 * This method should be used to initialize controls.
	 */
	protected void initializeControls() {
	}

	/**
	 * This method should be used to refresh controls.
	 */
	public void refreshControls() {
		// The labels are disposed first because setUpRegularTables creates a new label in its
		// non-CDX branch without disposing the old one; tables are kept and refreshed in place.
		if (isDisposed())
			return;
		if (this.taskValuesLabel != null) {
			this.taskValuesLabel.dispose();
			this.taskValuesLabel = null;
		}
		if (this.taskLabelsLabel != null) {
			this.taskLabelsLabel.dispose();
			this.taskLabelsLabel = null;
		}
		if (this.taskColorTablesLabel != null) {
			this.taskColorTablesLabel.dispose();
			this.taskColorTablesLabel = null;
		}
		if (this.taskActiveLabelsLabel != null) {
			this.taskActiveLabelsLabel.dispose();
			this.taskActiveLabelsLabel = null;
		}
		setUpRegularTables();
		setUpGeneralTables();
		resetAxisNodes();
		// Listeners are registered again because a table may have just been recreated;
		// addRegularListeners removes before adding, so a surviving table does not get a second
		// registration.
		addRegularListeners();
		addAxisTablesListeners(this);
		// The selected node is shown again because its table or label may now be a different
		// widget.
		if (parmTree.getSelectionCount() > 0)
			switchNode(parmTree.getSelection()[0]);
	}

	/**
	 * Set up the listeners for the UI components.
	 */
	protected void addListeners() {
		parmTree.addListener(SWT.Selection, this);
		addGeneralListeners(this);
		addRegularListeners();
		addAxisTablesListeners(this);
		addListener(SWT.Resize, this);
		addListener(SWT.Dispose, this);
	}
	
	/**
	 * removeListener comes before addListener because SWT would otherwise register the same
	 * listener twice. Repeated calls from refreshControls therefore leave one Modify registration
	 * per table.
	 */
	protected void addRegularListeners() {
		if (this.taskValuesTable != null) {
			this.taskValuesTable.removeListener(SWT.Modify, this);
			this.taskValuesTable.addListener(SWT.Modify, this);
		}
		if (this.taskLabelsTable != null) {
			this.taskLabelsTable.removeListener(SWT.Modify, this);
			this.taskLabelsTable.addListener(SWT.Modify, this);
		}
		if (this.taskColorTablesTable != null) {
			this.taskColorTablesTable.removeListener(SWT.Modify, this);
			this.taskColorTablesTable.addListener(SWT.Modify, this);
		}
		if (this.taskActiveLabelsTable != null) {
			this.taskActiveLabelsTable.removeListener(SWT.Modify, this);
			this.taskActiveLabelsTable.addListener(SWT.Modify, this);
		}
		addBaseListeners(this);
	}

	/**
	 * Brings up the parameter page associated with the given tree item.
	 */
	protected boolean switchNode(TreeItem newItem) {
		// The base class handles general, data, axis and user-defined nodes and returns false for
		// anything else. Only then are the four task nodes checked. For an unknown item topControl
		// stays unchanged, yet currentItem still moves and the result is always true.
		if (super.switchNode(newItem) == false) {
			if (newItem == taskValuesNode) {
				if (taskValuesTable != null)
					stackLayout.topControl = taskValuesTable;
				else
					stackLayout.topControl = taskValuesLabel;
			} else if (newItem == taskLabelsNode) {
				if (taskLabelsTable != null)
					stackLayout.topControl = taskLabelsTable;
				else
					stackLayout.topControl = taskLabelsLabel;
			} else if (newItem == taskColorTablesNode) {
				if (taskColorTablesTable != null)
					stackLayout.topControl = taskColorTablesTable;
				else
					stackLayout.topControl = taskColorTablesLabel;
			} else if (newItem == taskActiveLabelsNode) {
				if (taskActiveLabelsTable != null)
					stackLayout.topControl = taskActiveLabelsTable;
				else
					stackLayout.topControl = taskActiveLabelsLabel;
			}
		}
		internalLayout();
		currentItem = newItem;
		return true;
	}

	/**
	 * Handles tree selection, table modification, resize and dispose events.
	 */
	public void handleEvent(Event event) {
		Widget w = event.widget;
		if (w == parmTree) {
			// The tree is single-selection, so the first selected item is the whole selection.
			TreeItem nextItem = parmTree.getSelection()[0];
			if (nextItem != currentItem) {
				switchNode(nextItem);
			}
		} else if (w == taskValuesTable) {
			// Each slot i is bound to variable DataSet(i+1). Example with three sets and DataSet2
			// and DataSet3 both disabled, neither set having active labels: at i=2 the size is 3,
			// so set 3 is removed. At i=1 the size is now 2, so set 2 is removed as well.
			NFTimeSeries timeSeries = ((NFTimechart) graph).getTimeSeries();
			// Slots run from the last down, so a disabled last set is removed only after the
			// slots above it are settled.
			for (int i = maxDataSets - 1; i >= 0; i--) {
				String var = DesignerResources.formatCDXVariable(
						"DataSet", "" + (i + 1));
				NFTimeSet dSet = null;
				// A slot counts as occupied only when it is in range and holds an NFTimeSet;
				// otherwise dSet stays null.
				if (timeSeries.size() > i
						&& timeSeries.elementAt(i) instanceof NFTimeSet)
					dSet = (NFTimeSet) timeSeries.elementAt(i);
				// An enabled variable replaces the set's data object with a fresh CDX bean. A
				// missing set is created with its standard name for slot i.
				if (taskValuesTable.getEnabled(var)) {
					NFCDXBean dObj = new NFCDXBean();
					dObj.setCDXVariable(var);
					if (dSet == null)
						dSet = (NFTimeSet) Util.createStandardNamedSet(NFTimeSet.class, i);
					NFProUtil.setDataObject(dSet, dObj);
					dSet.setModified(true);
					timeSeries.setElementAt(dSet, i);
				}
				else if ((dSet == null || dSet.getActiveLabels() == null)
						&& timeSeries.size() == i + 1) {
					timeSeries.removeElementAt(i);
				}
				else if (dSet == null) {
					// An empty slot before later sets gets a standard set, so they keep their slots.
					if (timeSeries.size() > i)
						timeSeries.setElementAt(Util.createStandardNamedSet(NFTimeSet.class, i), i);
				}
				else {
					// The set stays in place because it still carries active labels or has later
					// sets. Only its data binding is cleared, and it goes back to its standard name.
					dSet.reset();
					Util.setStandardSetName(dSet, i);
					NFProUtil.setDataObject(dSet, null);
					dSet.setModified(true);
					timeSeries.setElementAt(dSet, i);
				}
			}
			// The edited series is written back to the chart before the editor is told of the
			// change.
			try {
				((NFTimechart) graph).setTimeSeries(timeSeries);
			} catch (NFParamException e) {
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
		} else if (w == taskLabelsTable) {
			// The task labels use a single Tasks variable bound to the series itself, not to each
			// set.
			NFTimeSeries timeSeries = ((NFTimechart) graph).getTimeSeries();
			if (taskLabelsTable.getEnabled(DesignerResources
					.getCDXVariable("Tasks"))) {
				NFCDXBean nObj = new NFCDXBean();
				nObj.setCDXVariable(DesignerResources
						.getCDXVariable("Tasks"));
				NFProUtil.setDataObject(timeSeries, nObj);
				timeSeries.setModified(true);
			} else {
				NFProUtil.setDataObject(timeSeries, null);
			}
			try {
				((NFTimechart) graph).setTimeSeries(timeSeries);
			} catch (NFParamException e) {
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
		} else if (w == taskColorTablesTable) {
			// Slots are walked upward because nothing is removed here. Each slot i is bound to
			// TaskColorTable(i+1).
			NFTimeSeries timeSeries = ((NFTimechart) graph).getTimeSeries();
			for (int i = 0; i < maxDataSets; i++) {
				String var = DesignerResources.formatCDXVariable(
						"TaskColorTable", ""
								+ (i + 1));
				NFTimeSet dSet = null;
				if (timeSeries.size() > i) {
					Object obj = timeSeries.elementAt(i);
					if (obj instanceof NFTimeSet)
						dSet = (NFTimeSet) obj;
				}
				if (dSet == null) {
					// A set created here for an empty slot is stored only when its variable is
					// enabled; otherwise its color table is null and the set is dropped.
					dSet = (NFTimeSet) Util.createStandardNamedSet(NFTimeSet.class, i);
				}
				// An existing color table is reused, so only its data object changes and its other
				// contents stay.
				NFColorTable cTable = dSet.getColorTable();
				if (taskColorTablesTable.getEnabled(var)) {
					NFCDXBean cObj = new NFCDXBean();
					cObj.setCDXVariable(var);
					if (cTable == null)
						cTable = new NFColorTable();
					NFProUtil.setDataObject(cTable, cObj);
					cTable.setModified(true);
					dSet.setColorTable(cTable);
					timeSeries.setElementAt(dSet, i);
				}
				else if (dSet == null || cTable == null) {
					// Nothing to do
				}
				else {
					// Disabling removes the whole color table from the set, not just its binding.
					dSet.setColorTable(null);
					dSet.setModified(true);
					timeSeries.setElementAt(dSet, i);
					timeSeries.setModified(true);
				}
			}
			try {
				((NFTimechart) graph).setTimeSeries(timeSeries);
			} catch (NFParamException e) {
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
		} else if (w == taskActiveLabelsTable) {
			// Same pattern with TimeActiveLabels(i+1) vectors. Clearing active labels here lets
			// the task-values branch later remove a trailing set whose values binding is also
			// disabled.
			NFTimeSeries timeSeries = ((NFTimechart) graph).getTimeSeries();
			for (int i = 0; i < maxDataSets; i++) {
				String var = DesignerResources.formatCDXVariable(
						"TimeActiveLabels", ""
								+ (i + 1));
				NFTimeSet dSet = null;
				if (timeSeries.size() > i) {
					Object obj = timeSeries.elementAt(i);
					if (obj instanceof NFTimeSet)
						dSet = (NFTimeSet) obj;
				}
				if (dSet == null) {
					dSet = (NFTimeSet) Util.createStandardNamedSet(NFTimeSet.class, i);
				}
				// An existing active-labels vector is reused, so only its data object is replaced.
				NFVector aLabels = dSet.getActiveLabels();
				if (taskActiveLabelsTable.getEnabled(var)) {
					NFCDXBean cObj = new NFCDXBean();
					cObj.setCDXVariable(var);
					if (aLabels == null)
						aLabels = new NFVector();
					NFProUtil.setDataObject(aLabels, cObj);
					aLabels.setModified(true);
					dSet.setActiveLabels(aLabels);
					timeSeries.setElementAt(dSet, i);
				}
				else if (dSet == null || aLabels == null) {
					// Nothing to do
				}
				else {
					dSet.setActiveLabels(null);
					timeSeries.setElementAt(dSet, i);
				}
			}
			try {
				((NFTimechart) graph).setTimeSeries(timeSeries);
			} catch (NFParamException e) {
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
		} else if (handleAxisAndGeneralEvent(event)) {
			notifyOfModify(event);
		} else if (w == this) {
			if (event.type == SWT.Dispose) {
				disposeEvent(event);
			} else if (event.type == SWT.Resize) {
				internalLayout();
			}
		}
	}

	/**
	 * Only slot 0 is inspected for the values, active-labels and color-table bindings, so the
	 * editability of every slot follows slot 0. The labels binding is read from the series.
	 */
	protected void setUpRegularTables() {
		NFTimeSeries timeSeries = ((NFTimechart) graph).getTimeSeries();
		NFTimeSet timeSet = null;
		NFDataBean tempObj = null;
		if (timeSeries.size() > 0) {
			// Slot 0 is cast directly, so it must hold an NFTimeSet or null.
			timeSet = (NFTimeSet) timeSeries.elementAt(0);
			if (timeSet != null)
				tempObj = (NFDataBean) NFProUtil.getDataObject(timeSet);
		}
		// Editable when unbound (null) or already bound to a CDX bean. Any other data object gets
		// a read-only label, and the node is drawn in cantChangeColor.
		if (tempObj == null || tempObj instanceof NFCDXBean) {
			if (this.taskValuesLabel != null) {
				this.taskValuesLabel.dispose();
				this.taskValuesLabel = null;
			}
			if (taskValuesTable == null) {
				// Names DataSet1 to DataSet(maxDataSets); handleEvent queries getEnabled with the
				// same names, so the two must stay in step.
				String[] cdxVars = new String[maxDataSets];
				for (int i = 0; i < maxDataSets; i++)
					cdxVars[i] = DesignerResources.formatCDXVariable(
							"DataSet", "" + (i + 1));
				taskValuesTable = new CDXTable(
						formComposite,
						SWT.NONE,
						cdxVars,
						properties,
						DesignerResources
								.getString("TimechartVariableBindingPage.defaulttext.taskvalues"),
						DesignerResources
								.getString("TimechartVariableBindingPage.sampletext.taskvalues"));
				
				GridData treeLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
						| GridData.VERTICAL_ALIGN_BEGINNING);
				treeLayoutData.grabExcessVerticalSpace = true;
				treeLayoutData.grabExcessHorizontalSpace = true;
				taskValuesTable.setLayoutData(treeLayoutData);
			} else {
				// Notification is off while an existing table reloads, so the reload is not passed
				// to handleEvent as a user edit.
				taskValuesTable.setNotify(false);
				taskValuesTable.refreshControls(true);
				taskValuesTable.setNotify(true);
			}
			taskValuesNode.setForeground(canChangeColor);
		} else {
			if (taskValuesTable != null) {
				taskValuesTable.dispose();
				taskValuesTable = null;
			}
			// The message names the node, using the node's own tree text.
			taskValuesLabel = new Label(formComposite, SWT.NONE);
			taskValuesLabel.setText(DesignerResources.format(
					"VariableBinding.somethingElse",
					taskValuesNode.getText()));
			taskValuesNode.setForeground(cantChangeColor);
		}

		// The task labels binding lives on the series itself, so its check does not depend on slot
		// 0.
		tempObj = (NFDataBean) NFProUtil.getDataObject(timeSeries);
		if (tempObj == null || tempObj instanceof NFCDXBean) {
			if (this.taskLabelsLabel != null) {
				this.taskLabelsLabel.dispose();
				this.taskLabelsLabel = null;
			}
			if (taskLabelsTable == null) {
				taskLabelsTable = new CDXTable(
						formComposite,
						SWT.NONE,
						DesignerResources
								.getCDXVariable("Tasks"),
						properties,
						DesignerResources
								.getString("TimechartVariableBindingPage.defaulttext.tasklabels"),
						DesignerResources
								.getString("TimechartVariableBindingPage.sampletext.tasklabels"));
				GridData treeLayoutData = new GridData(
						GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				treeLayoutData.grabExcessVerticalSpace = true;
				treeLayoutData.grabExcessHorizontalSpace = true;
				taskLabelsTable.setLayoutData(treeLayoutData);
			} else {
				taskLabelsTable.setNotify(false);
				taskLabelsTable.refreshControls(true);
				taskLabelsTable.setNotify(true);
			}
			taskLabelsNode.setForeground(canChangeColor);
		} else {
			if (taskLabelsTable != null) {
				taskLabelsTable.dispose();
				taskLabelsTable = null;
			}
			taskLabelsLabel = new Label(formComposite, SWT.NONE);
			taskLabelsLabel.setText(DesignerResources.format(
					"VariableBinding.somethingElse",
					taskLabelsNode.getText()));
			taskLabelsNode.setForeground(cantChangeColor);
		}

		// tempObj is cleared so the series' data object from the previous check is not taken for
		// slot 0's active labels when that set has none.
		tempObj = null;
		if (timeSet != null) {
			NFVector aLabels = timeSet.getActiveLabels();
			if (aLabels != null)
				tempObj = (NFDataBean) NFProUtil.getDataObject(aLabels);
		}
		if (tempObj == null || tempObj instanceof NFCDXBean) {
			if (this.taskActiveLabelsLabel != null) {
				this.taskActiveLabelsLabel.dispose();
				this.taskActiveLabelsLabel = null;
			}
			if (taskActiveLabelsTable == null) {
				// Names TimeActiveLabels1 onward; these must match the names handleEvent builds.
				String[] cdxVars = new String[maxDataSets];
				for (int i = 0; i < maxDataSets; i++)
					cdxVars[i] = DesignerResources.formatCDXVariable(
							"TimeActiveLabels", ""
									+ (i + 1));
				taskActiveLabelsTable = new CDXTable(
						formComposite,
						SWT.NONE,
						cdxVars,
						properties,
						DesignerResources
								.getString("TimechartVariableBindingPage.defaulttext.taskactivelabels"),
						DesignerResources
								.getString("TimechartVariableBindingPage.sampletext.taskactivelabels"));
				GridData treeLayoutData = new GridData(
						GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				treeLayoutData.grabExcessVerticalSpace = true;
				treeLayoutData.grabExcessHorizontalSpace = true;
				taskActiveLabelsTable.setLayoutData(treeLayoutData);
			} else {
				taskActiveLabelsTable.setNotify(false);
				taskActiveLabelsTable.refreshControls(true);
				taskActiveLabelsTable.setNotify(true);
			}
			taskActiveLabelsNode.setForeground(canChangeColor);
		} else {
			if (taskActiveLabelsTable != null) {
				taskActiveLabelsTable.dispose();
				taskActiveLabelsTable = null;
			}
			taskActiveLabelsLabel = new Label(formComposite, SWT.NONE);
			taskActiveLabelsLabel.setText(DesignerResources.format(
					"VariableBinding.somethingElse",
					taskActiveLabelsNode.getText()));
			taskActiveLabelsNode.setForeground(cantChangeColor);
		}

		// Cleared again for the same reason, before the color-table check.
		tempObj = null;
		if (timeSet != null) {
			NFColorTable cTable = timeSet.getColorTable();
			if (cTable != null)
				tempObj = (NFDataBean) NFProUtil.getDataObject(cTable);
		}
		if (tempObj == null || tempObj instanceof NFCDXBean) {
			if (this.taskColorTablesLabel != null) {
				this.taskColorTablesLabel.dispose();
				this.taskColorTablesLabel = null;
			}
			if (taskColorTablesTable == null) {
				// Names TaskColorTable1 onward; these must match the names handleEvent builds.
				String[] cdxVars = new String[maxDataSets];
				for (int i = 0; i < maxDataSets; i++)
					cdxVars[i] = DesignerResources.formatCDXVariable(
							"TaskColorTable", ""
									+ (i + 1));
				taskColorTablesTable = new CDXTable(
						formComposite,
						SWT.NONE,
						cdxVars,
						properties,
						DesignerResources
								.getString("TimechartVariableBindingPage.defaulttext.taskcolortables"),
						DesignerResources
								.getString("TimechartVariableBindingPage.sampletext.taskcolortables"));
				GridData treeLayoutData = new GridData(
						GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				treeLayoutData.grabExcessVerticalSpace = true;
				treeLayoutData.grabExcessHorizontalSpace = true;
				taskColorTablesTable.setLayoutData(treeLayoutData);
			} else {
				taskColorTablesTable.setNotify(false);
				taskColorTablesTable.refreshControls(true);
				taskColorTablesTable.setNotify(true);
			}
			taskColorTablesNode.setForeground(canChangeColor);
		} else {
			if (taskColorTablesTable != null) {
				taskColorTablesTable.dispose();
				taskColorTablesTable = null;
			}
			taskColorTablesLabel = new Label(formComposite, SWT.NONE);
			taskColorTablesLabel.setText(DesignerResources.format(
					"VariableBinding.somethingElse",
					taskColorTablesNode.getText()));
			taskColorTablesNode.setForeground(cantChangeColor);
		}
	}

}
