/*
 * Manages the set of row definitions of a text table as closable tabs, each holding a RowGroup for
 * one row. A combo and a spinner choose the key of a new row, either "ROW_" plus an index or
 * "LAST", and the Add button creates that row in the descriptor and opens a tab for it. Closing a
 * tab asks for confirmation and then removes the row from both the descriptor and rowGroups.
 * Modify events from any RowGroup are passed on to this page's listeners. refreshControls rebuilds
 * the tab folder from the descriptor.
 */
package branorel.designer.eclipse.editors.table;

import chartworks.es.resources.TextTableDescriptor;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.Spinner;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class RowPage extends AbstractComponent
	implements Listener, DisposeListener {
	protected CTabFolder folder = null;
	protected Button addNewRowButton = null;
	protected Spinner rowNumberSpinner = null;
	/**
	 * Holds the RowGroup of each open tab, kept in step with the tabs as they are created and
	 * closed.
	 */
	protected Vector rowGroups = null;
	protected Group group = null;
	protected Composite buttonComposite = null;
	protected Composite rowNumberComposite = null;
	protected String projectName = null;
	protected Combo rowCombo = null;

	public RowPage(
		Composite parent,
		int style,
		TextTableDescriptor state,
		String projectName,
		IFile file) {
		super(parent, style, state, file);
		this.projectName = projectName;
		createPartControl();
		initializeControls();
		addListeners();
	}

	protected void createPartControl() {
		GridLayout gridLayout = null;
		GridData gridData = null;
		Label label = null;

		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		this.setLayout(gridLayout);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		gridData.grabExcessVerticalSpace = true;
		gridData.grabExcessHorizontalSpace = true;
		this.setLayoutData(gridData);

		group = new Group(this, SWT.NONE);
		group.setText(DesignerResources.getString("RowPage.group.label"));
		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		group.setLayout(gridLayout);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		group.setLayoutData(gridData);

		buttonComposite = new Composite(group, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		buttonComposite.setLayout(gridLayout);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.grabExcessHorizontalSpace = true;
		buttonComposite.setLayoutData(gridData);

		label = new Label(buttonComposite, SWT.NONE);
		label.setText("Add Definition For ");
		rowCombo = new Combo(buttonComposite, SWT.BORDER | SWT.READ_ONLY);
		// The rest of the page tests whether the combo text starts with "Last", so the second
		// entry's text decides which naming mode is used.
		rowCombo.add("Row Index ");
		rowCombo.add("Last Row");
		rowCombo.select(0);
		rowCombo.addListener(SWT.Modify, this);
		gridData = new GridData();
		gridData.widthHint = 90; ;
		rowCombo.setLayoutData(gridData);

		rowNumberSpinner = new Spinner(buttonComposite, SWT.BORDER);
		rowNumberSpinner.setIncrement(1.0);
		rowNumberSpinner.setMinimum(new Integer(0));
		rowNumberSpinner.setValue(0, false);
		rowNumberSpinner.setTextDelay(250);
		addNewRowButton = new Button(buttonComposite, SWT.PUSH);
		addNewRowButton.setText("Add");
	}

	protected void initializeControls() {
		// The folder is built here rather than in createPartControl so that refreshControls can
		// dispose it and build it again from the descriptor.
		folder = new CTabFolder(this.group, SWT.TOP);
		folder.marginWidth = 10;
		folder.marginHeight = 10;
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		folder.setSimple(false);
		Display disp = folder.getDisplay();
		folder.setSelectionBackground(
			new Color[] {
				disp.getSystemColor(SWT.COLOR_WHITE),
				new Color(disp, 128, 148, 178)},
			new int[] { 100 },
			true);
		folder.setBorderVisible(true);

		/**
		 * look for Rows
		 */
		int numRows = super.state.getNumRows();
		if (numRows > 0) {
			folder.setBorderVisible(true);
		}
		rowGroups = new Vector(numRows);
		for (int i = 0; i < numRows; i++) {
			TextTableDescriptor.Row row = super.state.getRowByIndex(i);
			String rName = super.state.getRowName(i);
			// SWT.CLOSE gives each tab a close button, which triggers the confirmation in
			// addFolderListener.
			CTabItem rowTab = new CTabItem(folder, SWT.CLOSE);
			// When the tab is disposed, widgetDisposed reports the change.
			rowTab.addDisposeListener(this);
			// The tab text is the row name, and the close handler later uses that text to remove
			// the row from the descriptor.
			rowTab.setText(rName);
			rowTab.setToolTipText(rName);
			RowGroup rg =
				new RowGroup(
					folder,
					SWT.NONE,
					super.state,
					row,
					projectName,
					super.currentFile);
			rg.addListener(SWT.Modify, this);
			GridData gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
			gridData.grabExcessHorizontalSpace = true;
			rg.setLayoutData(gridData);
			rowTab.setControl(rg);
			rowGroups.addElement(rg);
		}
		if (rowGroups.size() > 0) {
			folder.setSelection(0);
		}
		setIndexToUnused();
		this.group.layout();
	}

	public void refreshControls() {
		// Disposing the folder also disposes its tabs and RowGroups. The new folder has no close
		// handler, so one is added again. addListeners is not called, so the button, spinner and
		// combo listeners are not added twice.
		folder.dispose();
		initializeControls();
		addFolderListener();
	}

	protected void addFolderListener() {
		CTabFolder2Listener folderListener = new CTabFolder2Listener() {
			public void close(CTabFolderEvent event) {
				String tab = ((CTabItem) event.item).getText();
				String msg = DesignerResources.format("RowPage.confirmdelete", tab);
				String answer = Util.askYesNo(getShell(), msg);
				// Setting doit to true lets the folder close the tab; setting it to false keeps
				// the tab open when the user declines.
				if (answer == "YES") {
					rowGroups.remove((RowGroup) ((CTabItem) event.item).getControl());
					state.removeRow(tab);
					if (rowGroups.size() > 0) {
						folder.setBorderVisible(true);
					}
					event.doit = true;
					enableDisableAddSpinner();
				}
				else {
					event.doit = false;
				}
			}
			public void maximize(CTabFolderEvent event) {}
			public void minimize(CTabFolderEvent event) {}
			public void restore(CTabFolderEvent event) {}
			public void showList(CTabFolderEvent event) {}
		};
		folder.addCTabFolder2Listener(folderListener);
	}

	protected void addListeners() {
		addFolderListener();
		if (rowGroups != null) {
			for (int i = 0; i < rowGroups.size(); i++) {
				RowGroup rowGroup = (RowGroup) rowGroups.elementAt(i);
				rowGroup.addListener(SWT.Modify, this);
			}
		}
		addNewRowButton.addListener(SWT.Selection, this);
		rowNumberSpinner.addListener(SWT.Modify, this);
		rowCombo.addListener(SWT.Modify, this);
		this.addListener(SWT.Dispose, this);
	}
	
	public void widgetDisposed(DisposeEvent dE) {
		// The event is only forwarded when the inherited notify flag is set, and it is re-sent as
		// a Modify event from this page.
		if(dE.widget instanceof CTabItem && super.notify){
			Event e = new Event();
			e.time = dE.time;
			e.widget = this;
			this.notifyListeners(SWT.Modify, e);
		}
	}

	public void handleEvent(Event event) {
		Widget source = event.widget;
		if (source instanceof RowGroup) {
			notifyOfModify(event);
		}
		if (source == rowNumberSpinner) {
			enableDisableAddSpinner();
		}
		if (source == rowCombo) {
			enableDisableAddSpinner();
		}
		if (source == addNewRowButton) {
			String txt = rowCombo.getText();
			String newRowName = null;
			// For example, "Row Index " with the spinner at 3 gives the key "ROW_3", and "Last
			// Row" always gives "LAST".
			if (txt.startsWith("Last")) {
				newRowName = "LAST";
			}
			else {
				newRowName = "ROW_" + rowNumberSpinner.getText();
			}
			// A key that already exists opens an error dialog and returns before anything is
			// created, so no row is defined twice.
			if (super.state != null && super.state.getRowByName(newRowName) != null) {
				String title = "Row Already Defined";
				IStatus status =
					new Status(
						IStatus.ERROR,
						"branorel.designer",
						100,
						"This row has already been defined. Please select another index.",
						null);
				ErrorDialog.openError(this.getShell(), title, title, status);
				return;
			}

			createNewRow(newRowName);
			enableDisableAddSpinner();

			notifyOfModify(event);
		}
		else if (source == this) {
			disposeEvent(event);
			return;
		}
	}

	/**
	 * In "Last" mode the spinner is not used, and Add is enabled only while no "LAST" row exists.
	 * In index mode the spinner is first moved to a free index, so Add stays enabled.
	 */
	protected void enableDisableAddSpinner() {
		String txt = rowCombo.getText();
		if (txt.startsWith("Last")) {
			addNewRowButton.setEnabled((super.state.getRowByName("LAST") == null));
			rowNumberSpinner.setEnabled(false);
		}
		else {
			setIndexToUnused();
			addNewRowButton.setEnabled(true);
			rowNumberSpinner.setEnabled(true);
		}
	}
	/**
	 * sets the rowNumberSpinner to the next unused row index
	 */
	protected void setIndexToUnused() {
		// An empty spinner text is reset to 0 without checking whether index 0 is in use.
		if (rowNumberSpinner.getText().length() == 0) {
			rowNumberSpinner.setValue(0, false);
			return;
		}
		int start = ((Integer) rowNumberSpinner.getValue()).intValue();
		// If the current index is free, the spinner is left where it is.
		Object row = super.state.getRow(start);
		if (row == null) {
			return;
		}
		// Scans upward from the index after the current one. For example, with rows at indexes 2,
		// 3 and 4 and the spinner at 2, the scan checks 3, 4 and 5, stops at 5 where getRow
		// returns null, and sets the spinner to 5.
		int i = start + 1;
		while (true) { //	check for unused row
			row = super.state.getRow(i);
			if (row == null) {
				break;
			}
			i++;
		}
		rowNumberSpinner.setValue(i, false);
	}
	/**
	 * creates and initializes a new row
	 */
	protected void createNewRow(String rowKey) {
		// The row is added to the descriptor before its tab exists, so the new RowGroup edits the
		// descriptor's own row object.
		TextTableDescriptor.Row row = super.state.addNewRow(rowKey);
		// add new Tab Item control
		CTabItem rowTab = new CTabItem(folder, SWT.CLOSE);
		rowTab.addDisposeListener(this);
		rowTab.setText(rowKey);
		rowTab.setToolTipText(rowKey);
		RowGroup rowGroup =
			new RowGroup(
				folder,
				SWT.NONE,
				super.state,
				row,
				projectName,
				super.currentFile);
		rowGroup.addListener(SWT.Modify, this);
		rowTab.setControl(rowGroup);
		// The new tab is selected and the page is laid out again so that the new tab shows
		// straight away.
		folder.setSelection(rowTab);
		rowGroups.add(rowGroup);
		this.layout(true);
	}

}
