/*
 * Builds and drives a variable-binding page for a line chart: a parameter tree on the left and a
 * StackLayout form area on the right. Three line-specific nodes (line sets, active labels, color
 * tables) each show either a CDXTable of numbered variables or a read-only label. The label is
 * used when the first line set's matching data object is bound to something other than an
 * NFCDXBean. Table Modify events rewrite the chart's NFLineSeries slot by slot, store it back on
 * the graph and notify of the change. Tree selections swap the stack's top control through
 * switchNode. refreshControls rebuilds the tables from the chart's current series and re-attaches
 * listeners.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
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

public class LinechartVariableBindingPage extends AbstractDataChartVariableBindingComponent implements Listener {

	/**
	 * Children of dataNode, one per line binding kind; switchNode matches them by identity.
	 */
	protected TreeItem
		linesNode                 = null,
		lineActiveLabelsNode      = null,
		lineColorTablesNode       = null;
		
	/**
	 * Each table lists variables numbered 1 to maxDataSets; a field is null while its label is
	 * shown instead.
	 */
	protected CDXTable
		linesTable                = null,
		lineActiveLabelsTable     = null,
		lineColorTablesTable      = null;
		
	/**
	 * Each label is non-null only while the matching binding on the first line set belongs to
	 * something other than an NFCDXBean.
	 */
	protected Label
		linesLabel                 = null,
		lineActiveLabelsLabel      = null,
		lineColorTablesLabel       = null;
	
	/**
	 * Last node passed to switchNode; handleEvent ignores a tree selection equal to it.
	 */
	protected TreeItem
		currentItem  = null;
		
	/**
	 * createPartControl must run before addListeners, which attaches to parmTree and to the tables
	 * that createPartControl builds.
	 */
	public LinechartVariableBindingPage(Composite parent, int style, ChartEditorState state, Properties genCfg) {
		super(parent, style, state, genCfg);
		createPartControl();
		addListeners();
	}
	
	/**
	 * Two-column grid: a fixed-width tree on the left and a stack composite filling the rest. The
	 * line nodes are added after the general nodes and before the axis nodes, which fixes their
	 * order under the tree.
	 */
	protected void createPartControl() {
	
		CDXTable table = null;
		String[] vals = null;
		

		GridLayout gl = new GridLayout();		
		gl.numColumns = 2;
		gl.marginWidth = 3;
		gl.marginHeight = 3;
		gl.horizontalSpacing = 10;
		this.setLayout(gl);
		this.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		parmTree = new Tree(this, SWT.SINGLE | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_VERTICAL);
		gd.widthHint = TREEWIDTH;
		parmTree.setLayoutData(gd);		

		setUpGeneralNodes();
				
		// These nodes must exist before setUpRegularTables, which reads their text for labels and
		// sets their colors.
		linesNode = new TreeItem(dataNode, SWT.NULL);
		linesNode.setText(DesignerResources.getString("LinechartVariableBindingPage.parmTree.linesNode.label")); //$NON-NLS-1$
		
		lineActiveLabelsNode = new TreeItem(dataNode, SWT.NULL);
		lineActiveLabelsNode.setText(DesignerResources.getString("LinechartVariableBindingPage.parmTree.lineActiveLabelsNode.label")); //$NON-NLS-1$
			
		lineColorTablesNode = new TreeItem(dataNode, SWT.NULL);
		lineColorTablesNode.setText(DesignerResources.getString("LinechartVariableBindingPage.parmTree.lineColorTablesNode.label")); //$NON-NLS-1$

		setUpTopLevelAxisNodes();		
		setUpUserDefinedNode();
		
		// The general node starts selected and remembered, but the stack shows blankLabel until
		// switchNode runs.
		currentItem = generalNode;
		parmTree.setSelection(new TreeItem[] {generalNode});
		parmTree.showItem(generalNode);
		generalNode.setExpanded(true);
		dataNode.setExpanded(true);
		
		formComposite = new Composite(this, SWT.NULL);
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		formComposite.setLayout(stackLayout);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = true;	
		formComposite.setLayoutData(gd);	
		
		// Tables and labels are children of formComposite, so it and blankLabel are built before
		// any table.
		blankLabel = new Label(formComposite, SWT.NULL);
		
		setUpRegularTables();		
		setUpGeneralTables();
		setUpAllAxisNodesAndTables();

		stackLayout.topControl = blankLabel;		
		this.layout(true);
	}
	
	protected void initializeControls() {
	
	}
	
	/**
	 * Labels are disposed first because setUpRegularTables creates a fresh label for a foreign
	 * binding without disposing an earlier one. Listeners are re-added because tables may have
	 * been recreated.
	 */
	public void refreshControls() {
		if (this.isDisposed()) return;	
		
		if (linesLabel != null) {
			linesLabel.dispose();
			linesLabel = null;
		}

		if (lineActiveLabelsLabel != null) {
			lineActiveLabelsLabel.dispose();
			lineActiveLabelsLabel = null;
		}

		if (lineColorTablesLabel != null) {
			lineColorTablesLabel.dispose();
			lineColorTablesLabel = null;
		}

		setUpRegularTables();
		setUpGeneralTables();
		resetAxisNodes();
		addRegularListeners();
		addAxisTablesListeners(this);
		
		// Re-applies the current selection so the stack points at a live control after tables or
		// labels were replaced.
		if (parmTree.getSelectionCount() > 0) {
			switchNode(parmTree.getSelection()[0]);
		}
	}	
			
	/**
	 * The page is the single Listener for tree selection, table Modify, dispose and resize events;
	 * handleEvent tells them apart by source widget.
	 */
	protected void addListeners() {
		parmTree.addListener(SWT.Selection, this);	
		addGeneralListeners(this);
		addRegularListeners();
		addAxisTablesListeners(this);
		addListener(SWT.Dispose, this);
		addListener(SWT.Resize, this);
	}
	
	/**
	 * Removing before adding leaves at most one registration per table when refreshControls calls
	 * this again.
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

		if (lineColorTablesTable != null) {
			lineColorTablesTable.removeListener(SWT.Modify, this);
			lineColorTablesTable.addListener(SWT.Modify, this);
		}
	
		addBaseListeners(this);	
	}
	
	/**
	 * The base class handles general and axis nodes and returns false for others, which lets the
	 * three line nodes choose between table and label here. The method always returns true and
	 * records the node, even when no branch matched and the top control stays unchanged.
	 */
	protected boolean switchNode(TreeItem node) {
		boolean switched = super.switchNode(node);
		
		if (!switched) {
			if (node == linesNode) {
				if (linesTable != null) {
					stackLayout.topControl = linesTable;
				}
				else {
					stackLayout.topControl = linesLabel;
				}
			}
			else if (node == lineColorTablesNode) {
				if (lineColorTablesTable != null) {
					stackLayout.topControl = lineColorTablesTable;
				}
				else {
					stackLayout.topControl = lineColorTablesLabel;
				}
			}
			else if (node == lineActiveLabelsNode) {
				if (lineActiveLabelsTable != null) {
					stackLayout.topControl = lineActiveLabelsTable;
				}
				else {
					stackLayout.topControl = lineActiveLabelsLabel;
				}
			}
		}
		
		internalLayout();		
		currentItem = node;
		return true;
	}

	
	/**
	 * Checks run in order: tree, the three line tables, general and axis tables, then dispose and
	 * resize on the page itself.
	 */
	public void handleEvent(Event e) {
		Widget w = e.widget;
		
		// is it the tree:
		if (w == parmTree) {
			// The tree is single-select, and index 0 is read on the assumption that a Selection
			// event comes with a selected item.
			TreeItem ti = parmTree.getSelection()[0];
			
			if (ti != currentItem) {
				switchNode(ti);
			}
			return;
		}

		if (w == linesTable) {
			// Example with maxDataSets 3, a series of size 2 and only LineSet1 enabled. Slot 2 is
			// missing and the size is not 3, so nothing happens. Slot 1 has no labels and is last,
			// so it is removed, leaving size 1. Slot 0 is bound to an NFCDXBean.
			NFLineSeries v = ((NFLinechart)graph).getLineSeries();
			// Slots run from the last down, so a disabled last set is removed only after the
			// slots above it are settled.
			for (int i = maxDataSets - 1; i >= 0; i--) {
				// Slot i is bound to the variable numbered i + 1, matching the names built in
				// setUpRegularTables.
				String vname = DesignerResources.formatCDXVariable("LineSet", "" + (i + 1));   //$NON-NLS-1$ //$NON-NLS-2$
				
				NFLineSet lset = null;
				if (v.size() > i) {
					Object obj = v.elementAt(i);
					if (obj instanceof NFLineSet) {
						lset = (NFLineSet)obj;
					}
				}

				
				// An enabled slot gets a fresh NFCDXBean naming its variable. A standard named set
				// is created when the slot was empty or held something other than an NFLineSet.
				if (linesTable.getEnabled(vname)) {
					NFCDXBean nb = new NFCDXBean();
					nb.setCDXVariable(vname);
					if (lset == null) {
						lset = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, i); 
					}
					NFProUtil.setDataObject(lset, nb);
					lset.setModified(true);
					v.setElementAt(lset, i);					
				}
				else {
					// A disabled set that still has active labels, or that has later sets after
					// it, is kept but reset, renamed to its standard name and unbound, so the
					// labels are not lost and later sets keep their slots; otherwise a last
					// slot is removed, and an empty slot before later sets gets a standard set.
					if ((lset != null) && ((lset.getActiveLabels() != null) || (v.size() > i + 1))) {
						lset.reset();
						Util.setStandardSetName(lset, i);
						NFProUtil.setDataObject(lset, null);
						lset.setModified(true);
						v.setElementAt(lset, i);					
					} 
					else if (v.size() == i + 1) {
						v.removeElementAt(i);
					}
					else if (v.size() > i) {
						v.setElementAt(Util.createStandardNamedSet(NFLineSet.class, i), i);
					}
				}
				
			}
			
			// The series is always stored back; an NFParamException is only printed, and
			// notifyOfModify still runs.
			try {
				((NFLinechart)graph).setLineSeries(v);
			} catch (NFParamException npe) {
				System.out.println("Shouldn't happen.");
			}
			
			notifyOfModify(e);
			return;
		}

		// Every slot gets a line set, creating a standard one if needed. That new set enters the
		// series only when the slot is enabled, because a disabled slot with no labels is left
		// untouched.
		if (w == lineActiveLabelsTable) {
			NFLineSeries v = ((NFLinechart)graph).getLineSeries();
			for (int i = 0; i < maxDataSets; i++) {
				String vname = DesignerResources.formatCDXVariable("LineActiveLabels", "" + (i + 1));   //$NON-NLS-1$ //$NON-NLS-2$
				
				NFLineSet lset = null;
				if (v.size() > i) {
					Object obj = v.elementAt(i);
					if (obj instanceof NFLineSet) {
						lset = (NFLineSet)obj;
					}
				}

				if (lset == null) lset = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, i);
				NFVector alabels = lset.getActiveLabels();
				
				if (lineActiveLabelsTable.getEnabled(vname)) {
					NFCDXBean nb = new NFCDXBean();
					nb.setCDXVariable(vname);
					// Existing label vectors are reused so only their binding changes; otherwise a
					// new empty vector carries the bean.
					if (alabels == null) alabels = new NFVector();
					NFProUtil.setDataObject(alabels, nb);
					alabels.setModified(true);
					lset.setActiveLabels(alabels);	
					v.setElementAt(lset, i);
				}
				else {
					// Disabling detaches the label vector but keeps the line set and its own
					// binding.
					if (lset != null && alabels != null) {
						lset.setActiveLabels(null);
						v.setElementAt(lset, i);
					}
				}
				
			}
			
			try {
				((NFLinechart)graph).setLineSeries(v);
			} catch (NFParamException npe) {
				System.out.println("Shouldn't happen.");
			}
			

			notifyOfModify(e);
			return;
		}


		// Same pattern as active labels, but disabling a color table also marks the set and the
		// series modified.
		if (w == lineColorTablesTable) {
			NFLineSeries v = ((NFLinechart)graph).getLineSeries();

			for (int i = 0; i < maxDataSets; i++) {
				String vname = DesignerResources.formatCDXVariable("LineColorTable", "" + (i + 1));   //$NON-NLS-1$ //$NON-NLS-2$
				
				NFLineSet lset = null;
				if (v.size() > i) {
					Object obj = v.elementAt(i);
					if (obj instanceof NFLineSet) {
						lset = (NFLineSet)obj;
					}
				}

				if (lset == null) lset = (NFLineSet)Util.createStandardNamedSet(NFLineSet.class, i);
				
				NFColorTable ctable = lset.getColorTable();
				
				if (lineColorTablesTable.getEnabled(vname)) {
					NFCDXBean nb = new NFCDXBean();
					nb.setCDXVariable(vname);					

					if (ctable == null) ctable = new NFColorTable();
					NFProUtil.setDataObject(ctable, nb);					
					ctable.setModified(true);					
					lset.setColorTable(ctable);	
					v.setElementAt(lset, i);					
				}
				else {
					if (lset != null  && ctable != null) {
						lset.setColorTable(null);
						lset.setModified(true);
						v.setElementAt(lset, i);
						v.setModified(true);
					}
				}
			}
			
			try {
				((NFLinechart)graph).setLineSeries(v);
			} catch (NFParamException npe) {
				System.out.println("Shouldn't happen.");
			}
			
			notifyOfModify(e);
			return;
		}

		// True when the event came from a general or axis table, which also counts as a
		// modification.
		if (handleAxisAndGeneralEvent(e)) {
			notifyOfModify(e);
			return;
		}
		
		// Dispose cleanup is delegated to disposeEvent; resize only re-lays out the stack.
		if (w == this) {
			if (e.type == SWT.Dispose) {
				disposeEvent(e);
				return;
			}
			if (e.type == SWT.Resize) {
				internalLayout();
			}
		}
		
	}

	
	/**
	 * Only element 0 of the series decides editability. For each binding, a data bean that exists
	 * but is not an NFCDXBean replaces the table with a label and greys the node with
	 * cantChangeColor. A null bean or an NFCDXBean keeps a table, created on first call and
	 * refreshed afterwards.
	 */
	protected void setUpRegularTables() {
		CDXTable table = null;
		String[] vals = null;
		
		NFLineSeries v = ((NFLinechart)graph).getLineSeries();
		NFLineSet lset = null;
		NFDataBean db = null;
		if (v.size() > 0) {
			// Element 0 is cast directly, so the series is expected to hold an NFLineSet there.
			lset = ((NFLineSet)v.elementAt(0));
			if (lset != null) db = (NFDataBean)NFProUtil.getDataObject(lset);
		}
		
		if ((db != null) && !(db instanceof NFCDXBean)) {
			if (linesTable != null) {
				linesTable.dispose();
				linesTable = null;
			}
			
			// A new label is created on every call that takes this branch; refreshControls
			// disposes the earlier one beforehand.
			linesLabel = new Label(formComposite, SWT.NULL);
			linesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", linesNode.getText())); //$NON-NLS-1$
			linesNode.setForeground(cantChangeColor);
		}
		else {
			if (linesLabel != null) {
				linesLabel.dispose();
				linesLabel = null;
			}
		
			if (linesTable == null) {
				String[] slist = null;

				slist = new String[maxDataSets];

				for (int i = 0; i < maxDataSets; i++) {
					slist[i] = DesignerResources.formatCDXVariable( "LineSet", "" + (i+1));  //$NON-NLS-1$ //$NON-NLS-2$
				}

				linesTable = 
					new CDXTable(
							formComposite, 
							SWT.NULL, 
							slist,
							properties,
							DesignerResources.getString("LinechartVariableBindingPage.defaulttext.linevalues"), //$NON-NLS-1$
							DesignerResources.getString("LinechartVariableBindingPage.sampletext.linevalues")); //$NON-NLS-1$
							

				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;	
				linesTable.setLayoutData(gd);	
			}
			else {
				// Notification is suspended while the table reloads so the reload does not fire
				// Modify into handleEvent and rewrite the series.
				linesTable.setNotify(false);
				linesTable.refreshControls(true);
				linesTable.setNotify(true);
			}
			
			linesNode.setForeground(this.canChangeColor);			
		}
		
		db = null;
		// With an empty series lset is null, so the active-label and color-table bindings both
		// count as editable.
		if (lset != null) {
			NFVector vec = lset.getActiveLabels();
			if (vec != null) {
				db = (NFDataBean)(NFProUtil.getDataObject(vec));
			}
		}
		 
		if ((db != null) && !(db instanceof NFCDXBean)) {
			if (lineActiveLabelsTable != null) {
				lineActiveLabelsTable.dispose();
				lineActiveLabelsTable = null;
			}

			lineActiveLabelsLabel = new Label(formComposite, SWT.NULL);
			lineActiveLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", lineActiveLabelsNode.getText())); //$NON-NLS-1$
			lineActiveLabelsNode.setForeground(cantChangeColor);
		}
		else {
			if (lineActiveLabelsLabel != null) {
				lineActiveLabelsLabel.dispose();
				lineActiveLabelsLabel = null;
			}

			if (lineActiveLabelsTable == null) {
				String[] slist = null;
				
				slist = new String[maxDataSets];
				
				int i = 0;
				
				for (i = 0; i < maxDataSets; i++) {
					slist[i] = DesignerResources.formatCDXVariable( "LineActiveLabels", "" + (i+1));  //$NON-NLS-1$ //$NON-NLS-2$
				}
				
				lineActiveLabelsTable = 
					new CDXTable(
							formComposite, 
							SWT.NULL,
							slist,
							properties,
							DesignerResources.getString("LinechartVariableBindingPage.defaulttext.lineactivelabels"), //$NON-NLS-1$
							DesignerResources.getString("LinechartVariableBindingPage.sampletext.lineactivelabels")); //$NON-NLS-1$
				
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);					
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;
				lineActiveLabelsTable.setLayoutData(gd);
			}
			else {
				// Same notify suspension as the lines table, for the same reason.
				lineActiveLabelsTable.setNotify(false);
				lineActiveLabelsTable.refreshControls(true);
				lineActiveLabelsTable.setNotify(true);				
			}
			lineActiveLabelsNode.setForeground(canChangeColor);
		}
		
		db = null;
		if (lset != null) {
			NFColorTable ctable = lset.getColorTable();
			if (ctable != null) {
				db = (NFDataBean)(NFProUtil.getDataObject(ctable));
			}
		}
		 
		if ((db != null) && !(db instanceof NFCDXBean)) {
			if (lineColorTablesTable != null) {
				lineColorTablesTable.dispose();
				lineColorTablesTable = null;
			}

			lineColorTablesLabel = new Label(formComposite, SWT.NULL);
			lineColorTablesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", lineColorTablesNode.getText())); //$NON-NLS-1$
			lineColorTablesNode.setForeground(cantChangeColor);
		}
		else {
			if (lineColorTablesLabel != null) {
				lineColorTablesLabel.dispose();
				lineColorTablesLabel = null;
			}
			
			if (lineColorTablesTable == null) {
				String[] slist = null;
				
				slist = new String[maxDataSets];
				
				for (int i = 0; i < maxDataSets; i++) {
					slist[i] = DesignerResources.formatCDXVariable( "LineColorTable", "" + (i+1));  //$NON-NLS-1$ //$NON-NLS-2$
				}
				
				lineColorTablesTable = 
					new CDXTable(
							formComposite, 
							SWT.NULL,
							slist,
							properties,
							DesignerResources.getString("LinechartVariableBindingPage.defaulttext.linecolortables"), //$NON-NLS-1$
							DesignerResources.getString("LinechartVariableBindingPage.sampletext.linecolortables")); //$NON-NLS-1$
					
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;				
				lineColorTablesTable.setLayoutData(gd);
			}
			else {
				// Same notify suspension as the lines table, for the same reason.
				lineColorTablesTable.setNotify(false);
				lineColorTablesTable.refreshControls(true);
				lineColorTablesTable.setNotify(true);			
			}
			lineColorTablesNode.setForeground(canChangeColor);
		}
		
		
	}
	
}
