/*
 * Shows server debug messages as a four-column table and keeps them in the shared list logs,
 * newest first; every read or change of that list synchronizes on the list itself. The constructor
 * registers the view as an NFDebug observer, and dispose removes it. Each categorized message is
 * parsed by pushMessage into a ServerDebugEntry and pushed to the front of the list.
 * ServerDebugViewContentProvider reads a snapshot of the list through getLogs, and
 * ServerViewLabelProvider turns each entry into column text. createPartControl must run before any
 * action or refresh: it builds the table, fills it from the log file and creates the actions and
 * the clipboard.
 */
package branorel.designer.eclipse.views.debug;

import chartworks.es.util.Debug;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.util.NFCategorizedDebugObserver;
import branorel.util.NFDebug;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.SameShellProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.part.ViewPart;

/**
 * A view showing debug info from the servers.
 */
public class ServerDebugView extends ViewPart implements NFCategorizedDebugObserver{
	/**
	 * Cap that pushMessage applies before adding a new entry.
	 */
	protected static int MAX_MESSAGES = 200;
	protected TableViewer tableViewer;
	/**
	 * Holds ServerDebugEntry objects with the newest at index 0, because pushMessage inserts at
	 * the front.
	 */
	protected ArrayList logs = new ArrayList();
	protected Action readEntryAction;
	protected Action clearAction;
	protected Action copyAction;
	protected Action refreshLogAction;
	protected Action optionsAction;
	protected Action deleteLogAction;
	protected Clipboard clipboard;
	
	/**
	 * Constructs a ServerDebugView.
	 */
	public ServerDebugView() {
		super();
		logs = new ArrayList();
		
		// Messages can arrive before createPartControl runs; they are stored, but asyncRefresh
		// skips the redraw while tableViewer is null.
		NFDebug.addObserver(this);
	}
	
	/**
	 * @see IWorkbenchPart#createPartControl(Composite)
	 */
	public void createPartControl(Composite parent) {
		// create table
		TableLayout layout = new TableLayout();
		// MULTI lets several rows be selected for copying; FULL_SELECTION highlights whole rows.
		Table table = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION);
		
		// Note: indexes for columns are specified in ServerViewLabelProvider.
		new TableColumn (table, SWT.NONE).setText("");
		new TableColumn (table, SWT.NONE).setText(DesignerResources.getString("ServerDebugView.column.date"));
		new TableColumn (table, SWT.NONE).setText(DesignerResources.getString("ServerDebugView.column.message"));
		new TableColumn (table, SWT.NONE).setText(DesignerResources.getString("ServerDebugView.column.id"));
		
		// The first column is a fixed 21 pixels, and the rest of the width is shared 3:8:3, so the
		// message column gets 8 of 14 parts of the remaining space.
		layout.addColumnData (new ColumnPixelData(21));
		layout.addColumnData (new ColumnWeightData(3));
		layout.addColumnData (new ColumnWeightData(8));
		layout.addColumnData (new ColumnWeightData(3));
		
		table.setLayout (layout);
		table.setHeaderVisible(true);

		// create table viewer
		tableViewer = new TableViewer(table);
		// The content provider pulls rows from getLogs(), so tableViewer.refresh() after any
		// change to logs is enough to redraw the table.
		tableViewer.setContentProvider(new ServerDebugViewContentProvider(this));
		tableViewer.setLabelProvider(new ServerViewLabelProvider());
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleSelectionChanged(event.getSelection());
			}
		});

		// create context menu
		MenuManager menuManager = new MenuManager();
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		// The menu is emptied before each showing, so fillContextMenu can add the actions again
		// without duplicating them.
		menuManager.setRemoveAllWhenShown(true);
		table.setMenu(menuManager.createContextMenu(table));

		// initialize table with content
		loadLogs();
		// The content provider ignores the input object and always returns getLogs(); this value
		// only gives the viewer a root. loadLogs has just replaced any entries pushed before the
		// control existed with the file contents.
		tableViewer.setInput(Platform.class);
		getSite().setSelectionProvider(tableViewer);

		// setup actions
		readEntryAction = new PropertyDialogAction(new SameShellProvider(table.getShell()), tableViewer);
		readEntryAction.setImageDescriptor(DesignerResources.getImageDescriptor("views/restore_log.gif"));
		readEntryAction.setDisabledImageDescriptor(DesignerResources.getImageDescriptor("views/disabled/restore_log.gif"));
		readEntryAction.setHoverImageDescriptor(DesignerResources.getImageDescriptor("views/hover/restore_log.gif"));
		readEntryAction.setToolTipText(DesignerResources.getString("ServerDebugView.readEntry.tooltip"));
		// Stays disabled until handleSelectionChanged sees a non-empty selection.
		readEntryAction.setEnabled(false);

		optionsAction = new Action(DesignerResources.getString("ServerDebugView.options.label")) {
			public void run() {
				showOptions();
			}
		};
		optionsAction.setImageDescriptor(DesignerResources.getImageDescriptor("views/properties.gif"));
		optionsAction.setDisabledImageDescriptor(DesignerResources.getImageDescriptor("views/disabled/properties.gif"));
		optionsAction.setHoverImageDescriptor(DesignerResources.getImageDescriptor("views/hover/properties.gif"));
		optionsAction.setToolTipText(DesignerResources.getString("ServerDebugView.options.tooltip"));

		refreshLogAction = new Action(DesignerResources.getString("ServerDebugView.refreshLog.label")) {
			public void run() {
				restoreFromFile();
			}
		};
		refreshLogAction.setToolTipText(DesignerResources.getString("ServerDebugView.refreshLog.tooltip"));
		refreshLogAction.setImageDescriptor(DesignerResources.getImageDescriptor("views/refresh.gif"));
		refreshLogAction.setDisabledImageDescriptor(DesignerResources.getImageDescriptor("views/disabled/refresh.gif"));
		refreshLogAction.setHoverImageDescriptor(DesignerResources.getImageDescriptor("views/hover/refresh.gif"));
		
		clearAction = new Action(DesignerResources.getString("ServerDebugView.clear.label")) {
			public void run() {
				handleClear();
			}
		};
		clearAction.setImageDescriptor(DesignerResources.getImageDescriptor("views/clear.gif"));
		clearAction.setDisabledImageDescriptor(DesignerResources.getImageDescriptor("views/disabled/clear.gif"));
		clearAction.setHoverImageDescriptor(DesignerResources.getImageDescriptor("views/hover/clear.gif"));
		clearAction.setToolTipText(DesignerResources.getString("ServerDebugView.clear.tooltip"));
		clearAction.setText(DesignerResources.getString("ServerDebugView.clear.label"));

		// A double-click or Enter on a row opens the property dialog for the current selection.
		table.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// open the selected entry
				if (!tableViewer.getSelection().isEmpty())
					readEntryAction.run();
			}
		});

		deleteLogAction = new Action(DesignerResources.getString("ServerDebugView.delete.label")) {
			public void run() {
				doDeleteLog();
			}
		};
		deleteLogAction.setToolTipText(DesignerResources.getString("ServerDebugView.delete.tooltip"));
		deleteLogAction.setImageDescriptor(DesignerResources.getImageDescriptor("views/remove.gif"));
		deleteLogAction.setDisabledImageDescriptor(DesignerResources.getImageDescriptor("views/disabled/remove.gif"));
		deleteLogAction.setHoverImageDescriptor(DesignerResources.getImageDescriptor("views/hover/remove.gif"));
		deleteLogAction.setText(DesignerResources.getString("ServerDebugView.delete.label"));

		copyAction = new Action(DesignerResources.getString("ServerDebugView.copy.label")) {
			public void run() {
				copyToClipboard(tableViewer.getSelection());
			}
		};
		copyAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
		copyAction.setDisabledImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));
		copyAction.setHoverImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
		copyAction.setToolTipText(DesignerResources.getString("ServerDebugView.copy.tooltip"));
		
		// setup view's menu with actions
		IActionBars bars = getViewSite().getActionBars();
		// Routes the workbench's Properties and Copy commands to this view's actions while the
		// view is active.
		bars.setGlobalActionHandler(ActionFactory.PROPERTIES.getId(), readEntryAction);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
		
		// setup view's toolbar with actions
		IToolBarManager toolBarManager = bars.getToolBarManager();
		toolBarManager.add(clearAction);
		toolBarManager.add(deleteLogAction);
		toolBarManager.add(refreshLogAction);
		toolBarManager.add(new Separator());
		toolBarManager.add(copyAction);
		toolBarManager.add(new Separator());
		toolBarManager.add(readEntryAction);
		toolBarManager.add(new Separator());
		toolBarManager.add(optionsAction);
		
		// Created last and released in dispose.
		clipboard = new Clipboard(table.getDisplay());
	}

	/**
	 * @see IWorkbenchPart#dispose()
	 */
	public void dispose() {
		// Unregisters first, so no further messages are pushed while the part is being torn down.
		NFDebug.removeObserver(this);
		clipboard.dispose();
		super.dispose();
	}
	
	/**
	 * Fills the context menu
	 * 
	 * @param manager the menu manager
	 */
	public void fillContextMenu(IMenuManager manager) {
		// Uses the same order and separators as the toolbar built in createPartControl.
		manager.add(clearAction);
		manager.add(deleteLogAction);
		manager.add(refreshLogAction);
		manager.add(new Separator());
		manager.add(copyAction);
		manager.add(new Separator());
		manager.add(readEntryAction);
		manager.add(new Separator());
		manager.add(optionsAction);
	}
	
	/**
	 * Returns the table viewer associated with this view.
	 *
	 * @return the instance of <code>TableViewer</code> associated with this view
	 */	
	public TableViewer getTableTreeViewer() {
		return tableViewer;
	}
	
	/**
	 * Returns all ServerDebugEntries for the table to display.
	 * 
	 * @return a array of ServerDebugEntry objects or an empty list if no logs available
	 */
	public ServerDebugEntry[] getLogs() {
		// Returns a copy made under the lock, so the viewer can walk the array while other callers
		// keep changing the list.
		synchronized (logs) {
			return (ServerDebugEntry[])logs.toArray( new ServerDebugEntry[logs.size()]);
		}
	}
	
	/**
	 * Performs the clear action.
	 */
	protected void handleClear() {
		// The in-memory list is emptied and redrawn before the file reset is offered. If the user
		// declines the confirmation, the table stays empty but the file is kept, so the refresh
		// action can bring the entries back.
		BusyIndicator.showWhile(tableViewer.getControl().getDisplay(), new Runnable() {
			public void run() {
				synchronized (logs) {
					logs.clear();
				}
				tableViewer.refresh();
				doDeleteLog();
			}
		});
	}

	/**
	 * Performs the refresh action.
	 */
	protected void restoreFromFile() {
		BusyIndicator.showWhile(tableViewer.getControl().getDisplay(), new Runnable() {
			public void run() {
				loadLogs();
				tableViewer.refresh();
			}
		});
	}
	
	/**
	 * Load logs from the file
	 */
	private void loadLogs() {
		synchronized (logs) {
			// Clears first, so a missing or empty file leaves an empty table rather than stale
			// entries.
			logs.clear();
			File log = getLogFileLocation();
			if (!log.exists()) {
				return;
			}
			ServerDebugReader.parseLogFile(log, logs);
		}
	}
	
	/**
	 * Determine file location of the log for this server.
	 */
	protected File getLogFileLocation() {
		// The path is the plugin's install location joined with a resource string, with no
		// separator added between them.
		String file = EclipsePlugin.getDefault().getPluginLocation() + DesignerResources.getString("ServerDebugView.log.location"); //$NON-NLS-1$
		return new File(file);
	}

	/**
	 * Resets the debug log after the user confirms it.
	 */
	protected void doDeleteLog() {
		File log = getLogFileLocation();
		// If there is no log file, nothing happens: no dialog is shown and the list is not
		// cleared.
		if (log.exists()) {
			String title = DesignerResources.getString("ServerDebugView.confirmDelete.title");
			String message = DesignerResources.getString("ServerDebugView.confirmDelete.message");
			if (!MessageDialog.openConfirm(tableViewer.getControl().getShell(), title, message)) {
				return;
			}
			// The file is reset only after confirmation, and the list is cleared afterwards so the
			// table matches the emptied file.
			Debug.resetFileDebug();
			synchronized (logs) {
				logs.clear();
			}
			tableViewer.refresh();
		}
	}

	/**
	 * Write a log message to the table view.
	 * @param message Log message to add to the view.
	 */
	protected void pushMessage(String message) {
		ServerDebugEntry entry = new ServerDebugEntry();
		// Lines that ServerDebugEntry cannot parse are dropped without any refresh.
		if (!entry.parseLine(message)) {
			return;
		}
		
		synchronized (logs) {
			// Removes the oldest entries from the end until at most MAX_MESSAGES remain. For
			// example, with 201 entries one is removed to leave 200, and the new entry then makes
			// 201.
			while (logs.size() > MAX_MESSAGES) {
				logs.remove(logs.size()-1);
			}
			
			// Inserting at index 0 keeps the newest message at the top, which asyncRefresh scrolls
			// to.
			logs.add(0, entry);
		}
		asyncRefresh();
	}

	/**
	 * Refresh the viewer.
	 */
	protected void asyncRefresh() {
		// Force to happen on the UI thread.
		if (tableViewer == null) {
			return;
		}
		// Read here on the calling thread; the disposed check below stops the refresh once the
		// view has been closed.
		Control ctrl = tableViewer.getControl();
		if (ctrl.isDisposed()) {
			return;
		}
		Display display = ctrl.getDisplay();
		if(display != null) {
			display.asyncExec( new Runnable() { 
				public void run() {
					// Avoid exceptions if multiple messages are queued and 
					// the display is being disposed.
					if (!ctrl.isDisposed()) {
						// Re-checked inside the queued task because the control may have been
						// disposed between queueing and running.
						tableViewer.refresh();
						// Make sure the last item added is visible.
						if (tableViewer.getTable().getItemCount() > 0) {
							// Item 0 is the newest entry, so this scrolls the table to the latest
							// message.
							tableViewer.getTable().showItem(tableViewer.getTable().getItem(0));
						}
					}
				}
			});
		}
	}
	
	/**
	 * @see IWorkbenchPart#setFocus()
	 */
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}
	
	/**
	 * Shows the debug options dialog.
	 */
	protected void showOptions() {
		Window window = new ServerDebugOptionsDialog(tableViewer.getControl().getShell());
		window.open();
	}
    
	/**
	 * Enables/disables the properties action.
	 * 
 	 * @param selection current selection
	 */
	protected void handleSelectionChanged(ISelection selection) {
		// Both actions need a selection, so they are toggled together with the status line.
		readEntryAction.setEnabled(!selection.isEmpty());
		updateStatus(selection);
		copyAction.setEnabled(!selection.isEmpty());
	}
	
	/**
	 * Updates the status line using the selected entry.
	 * @param selection The current selection.
	 */
	protected void updateStatus(ISelection selection) {
		IStatusLineManager statusLine = getViewSite().getActionBars().getStatusLineManager();
		
		if (selection.isEmpty())
			statusLine.setMessage(null);
		else {
			ServerDebugEntry entry = (ServerDebugEntry) ((IStructuredSelection) selection).getFirstElement();
			
			// Column 2 of the label provider is the message text, so the status line shows the
			// first selected entry's message.
			statusLine.setMessage(((ServerViewLabelProvider) getTableTreeViewer().getLabelProvider()).getColumnText(entry, 2));
		}
	}
	
	/**
	 * Formats and copies the selected entries to the clipboard.
	 * @param selection The list of log messages we want to copy.
	 */
	protected void copyToClipboard(ISelection selection) {
		if (selection.isEmpty())
			return;
			
		// Get a list of elements to copy
		Object[] elems = ((IStructuredSelection)selection).toArray();
		// Each selected entry writes itself to the writer in selection order, and the combined
		// text goes to the clipboard as plain text.
		StringWriter baos = new StringWriter();
		PrintWriter pout = new PrintWriter(baos);
		for (int cnt = 0; cnt < elems.length; cnt++) {
			ServerDebugEntry entry = (ServerDebugEntry)elems[cnt];
			entry.write(pout);
		}
		pout.flush();
		String contents = baos.toString();
		try {
			// The text was already taken out before closing, so an IOException here is ignored and
			// has no effect on what is copied.
			pout.close();
			baos.close();
		} catch (IOException ioe) {}

		// place the objects on the clipboard.
		clipboard.setContents(
			new Object[] {contents}, 
			new Transfer[] {TextTransfer.getInstance()});
	}
	
	public void debugMask(long mask) {
	}

	public void debugMessage(String message) {
	}
	
	public void debugException(String message, Exception exc) {
	}

	public void debugWarning(Object msg) {
	}
	
	public void debugInfo(Object msg) {
	}
	
	/**
	 * @see branorel.util.NFCategorizedDebugObserver#debugMessage(long, String)
	 */
	public void debugMessage(long level, String message) {
		// Every categorized message goes to pushMessage whatever its level; the level is not used
		// for filtering here.
		pushMessage(message.toString());
	}
}
