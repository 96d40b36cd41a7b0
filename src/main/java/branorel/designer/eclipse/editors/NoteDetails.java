/*
 * Edits the list of note sets held in the chart's graph through a tab folder that holds one
 * NoteDetailTab per set, plus a button that appends a new set. setValues rebuilds the tabs from
 * the graph's note series, and handleEvent copies a tab's edits back into the series or appends a
 * set, then writes the graph. Tab position, the tab title "Note n" and each tab's 1-based index
 * are kept in step, and the close handler parses the title to find which set to delete. Listeners
 * are detached while the tabs are rebuilt and attached again afterwards, so rebuilding does not
 * push edits back into the graph.
 */
package branorel.designer.eclipse.editors;

import java.util.Vector;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFNoteSeries;
import branorel.pro.common.NFNoteSet;
import branorel.pro.util.NFProUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Allows manipulation of NFNoteSets within a chart.
 */
public class NoteDetails extends ChartGroup implements Listener
{

	// Widgets
	private Button newNoteButton;
	/**
	 * Holds one closable tab per note set, so the tab at folder position i shows the set at series
	 * position i.
	 */
	private CTabFolder noteTabFolder;

	// local variables
	private Vector noteTabList;
	/**
	 * Kept in a field so that removeListeners detaches the same listener instance that
	 * addListeners attached.
	 */
	private org.eclipse.swt.custom.CTabFolder2Listener tabFolderListener;
	/**
	 * Upper bound on the series size, checked only when the new-note button is pressed; it comes
	 * from the MaxNoteSets runtime property and falls back to 20 when the property is absent or
	 * not an integer.
	 */
	private int maxNoteSets;

	/**
	 * Constructor.
	 */
	public NoteDetails(Composite parent, ChartEditorState ces)
	{
		super(parent, ces);
	}

	//	#########################################
	//	GUI configuration
	//	#########################################

	/**
	 * Initialize the GUI widgets for the dialog.
	 */
	public void initWidgets()
	{
		super.initWidgets(32);

		// Manage the composite group.
		super.compositeGroup.setLayout(new GridLayout(1, false));
		super.compositeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create and configure each of the widgets.
		// New note button.
		newNoteButton = new Button(compositeGroup, SWT.FLAT);
		newNoteButton.setText(DesignerResources.getString("NoteDetails.newNoteButtonText"));

		noteTabFolder = new org.eclipse.swt.custom.CTabFolder(compositeGroup, SWT.BORDER);
		noteTabFolder.setLayout(new GridLayout(1, false));
		noteTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		noteTabFolder.setSimple(false);
		Display display = noteTabFolder.getDisplay();
		// The selected tab is drawn with a vertical gradient from white to a fixed blue-gray,
		// spread over the full height (the 100 percent stop).
		noteTabFolder.setSelectionBackground(
			new Color[] {
				display.getSystemColor(SWT.COLOR_WHITE),
				new Color(display, 128, 148, 178)},
			new int[] { 100 },
			true);
		noteTabFolder.setBorderVisible(true);
		noteTabFolder.marginWidth = 10;
		noteTabFolder.marginHeight = 10;

		// Only close does any work; the other folder callbacks are left empty.
		tabFolderListener = new org.eclipse.swt.custom.CTabFolder2Listener()
		{
			public void close(CTabFolderEvent event)
			{
				String tabName = ((CTabItem) event.item).getText();
				// Tab titles have the form "Note n", so the text after the first space is the
				// 1-based set number; for example "Note 3" gives 3, which is position 2 in both
				// the tab list and the series.
				int deletedIndex = Integer.parseInt(tabName.substring(tabName.indexOf(" ") + 1));
				if (MessageDialog.openQuestion(
					NoteDetails.super.parentGroup.getShell(),
					DesignerResources.getString("NoteDetails." + "deleteNote.title"),
					DesignerResources.getString("NoteDetails." + "deleteNote.message") + deletedIndex + "?"))
				{

					NFNoteSeries seriesVector = getGraph().getNoteSeries();
					// Each removal is guarded by a size check, so a number beyond the end of a
					// list skips that removal instead of throwing.
					if (noteTabList.size() > deletedIndex - 1)
						noteTabList.removeElementAt(deletedIndex - 1);
					if (seriesVector.size() > deletedIndex - 1)
						seriesVector.removeElementAt(deletedIndex - 1);

					CTabItem tabItem = (CTabItem) event.item;
					if (tabItem == null)
						return;

					org.eclipse.swt.custom.CTabFolder folder = tabItem.getParent();
					if (folder == null)
						return;

					CTabItem[] items = folder.getItems();
					String newName;
					// The closed tab is still in the folder during this event, so it is skipped by
					// comparing i + 1 with deletedIndex, and the rest are renumbered
					// consecutively; closing Note 2 of 4 relabels tabs 1, 3 and 4 as Note 1, 2 and
					// 3 and sets their indexes to match, which handleEvent uses to pick the series
					// slot.
					int index = 1;
					for (int i = 0; ((items != null) && (i < items.length)); i++)
					{
						if (i + 1 != deletedIndex)
						{
							newName = "Note " + index;
							items[i].setText(newName);
							items[i].setToolTipText(newName);
							((NoteDetailTab) items[i].getControl()).setIndex(index);
							index++;
						}
					}

					// The per-set styles are joined back into one style bean stored on the series
					// under "label" and "region", with line styles under "line", which is the
					// reverse of the split done in setValues.
					NFStyleBean style = StylesUtil.styleVectorJoin(seriesVector, getStylePath());
					NFProUtil.setUserObject(seriesVector, style, "label");
					NFProUtil.setUserObject(seriesVector, style, "region");
					NFProUtil.setUserObject(seriesVector, StylesUtil.styleVectorJoin(seriesVector, "line"), "line");
					getGraph().setNoteSeries(seriesVector);
					writeGraph();
					if (seriesVector.size() > 0)
					{
						noteTabFolder.setBorderVisible(true);
						noteTabFolder.setSelection(0);
					}
					// Setting doit to true lets the folder dispose the closed tab; answering no
					// sets it to false, so the tab stays and neither the list nor the graph
					// changes.
					event.doit = true;
				} else
					event.doit = false;

			}

			public void maximize(CTabFolderEvent event)
			{
			}

			public void minimize(CTabFolderEvent event)
			{
			}

			public void restore(CTabFolderEvent event)
			{
			}

			public void showList(CTabFolderEvent event)
			{
			}
		};

		// Find out the MaxNoteSets property from the runtime environment.
		String maxNoteSetsProp = EmbeddedServer.getRuntimeProperty("MaxNoteSets");
		if (maxNoteSetsProp != null)
		{
			try
			{
				maxNoteSets = Integer.parseInt(maxNoteSetsProp);
			} catch (NumberFormatException ex)
			{
				maxNoteSets = 20;
			}
		} else
			maxNoteSets = 20;

		addListeners();
	}
	/**
	 * addListeners and removeListeners must stay paired; setValues calls removeListeners before
	 * rebuilding and addListeners afterwards.
	 */
	protected void addListeners()
	{
		newNoteButton.addListener(SWT.Selection, this);
		noteTabFolder.addCTabFolder2Listener(tabFolderListener);
	}

	protected void removeListeners()
	{
		newNoteButton.removeListener(SWT.Selection, this);
		noteTabFolder.removeCTabFolder2Listener(tabFolderListener);
	}

	//	#########################################
	//	Public methods
	//	#########################################

	public void setValues(NFGraph graph)
	{
		// Set the inherited graph.
		super.setValues(graph);

		// Detaching first means that disposing and creating tabs cannot reach handleEvent or the
		// close handler halfway through the rebuild.
		removeListeners();

		try
		{
			// Dispose of any existing tabs.
			if (noteTabList != null)
			{
				// Old tab controls and their items are disposed only when noteTabList already
				// exists, that is, after an earlier setValues call or a press of the new-note
				// button.
				for (int i = 0; (i < noteTabList.size()); i++)
				{
					((NoteDetailTab) noteTabList.elementAt(i)).dispose();
				}
				noteTabList.removeAllElements();
				CTabItem[] items = noteTabFolder.getItems();
				for (int i = 0; i < items.length; i++)
				{
					items[i].dispose();
					items[i] = null;
				}
			}
			NFNoteSeries noteSeries = super.graph.getNoteSeries();
			if (noteSeries != null)
			{
				if (noteTabList == null)
					noteTabList = new Vector();

					// The joined label and line styles on the series are split back onto each note
					// set before the tabs read them.
					StylesUtil.styleVectorSplit(noteSeries, (NFStyleBean) NFProUtil.getUserObject(noteSeries, "label"));
					StylesUtil.styleVectorSplit(noteSeries, "line");

				// Setup each note set (NFNoteSet)
				CTabItem item;
				NoteDetailTab noteTab;

				// After disposal the item count is normally 0, so the loop creates one tab per
				// set, starting with the first.
				int tabFolderIndex = noteTabFolder.getItemCount();
				for (int i = tabFolderIndex; (i < noteSeries.size()); i++)
				{
					item = new CTabItem(noteTabFolder, SWT.BORDER | SWT.CLOSE);
					String newText = "Note " + (i + 1);
					item.setText(newText);
					item.setToolTipText(newText);
					// The tab's 1-based index i + 1 matches its "Note i+1" title, as the close
					// handler and handleEvent expect.
					noteTab = new NoteDetailTab(noteTabFolder, SWT.NULL, i + 1, super.ces);
					noteTab.setValues(graph, (NFNoteSet) noteSeries.elementAt(i));
					item.setControl(noteTab);
					noteTabList.add(i, noteTab);
					noteTab.addListener(SWT.Modify, this);
				}
				noteTabFolder.setSelection(0);
			}

			// Resize according the new preferred size.
			super.compositeGroup.setSize(super.compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		} catch (RuntimeException ex)
		{
			// Errors are printed and swallowed, so the listeners below are attached again even
			// when the rebuild fails.
			ex.printStackTrace();
		}

		addListeners();
		// A synthetic Resize event makes the folder react as if it had been resized, so its layout
		// follows the new set of tabs.
		noteTabFolder.notifyListeners(SWT.Resize, new Event());
	}

	// 	 #########################################
	//	Listener Methods
	//	#########################################

	/**
	 * Handle events from each of the GUI widgets.
	 */
	public void handleEvent(Event event)
	{
		// Records whether the graph changed, so that it is written once at the end; an early
		// return skips the write.
		boolean wroteGraph = false;

		try
		{
			// A Modify event from a tab replaces the set at that tab's index - 1, then the series
			// styles are rejoined and stored.
			if (event.widget instanceof NoteDetailTab)
			{
				wroteGraph = true;
				NoteDetailTab noteTab = (NoteDetailTab) event.widget;
				NFNoteSeries seriesVector = getGraph().getNoteSeries();
				seriesVector.setElementAt(noteTab.getNoteSet(), noteTab.getIndex() - 1);
				NFStyleBean style = StylesUtil.styleVectorJoin(seriesVector, getStylePath());
				NFProUtil.setUserObject(seriesVector, style, "label");
				NFProUtil.setUserObject(seriesVector, style, "region");
				NFProUtil.setUserObject(seriesVector, StylesUtil.styleVectorJoin(seriesVector, "line", getStylePath()), "line");
				getGraph().setNoteSeries(seriesVector);
			} else if (event.widget == newNoteButton)
			{
				wroteGraph = true;

				// The new set maps both axes in pixels.
				NFNoteSet newNoteSet = new NFNoteSet(new NFAxisMap(NFAxisMap.PIXEL, NFAxisMap.PIXEL));

				// Get the current noteset vector to add the new set to.
				NFNoteSeries seriesVector = getGraph().getNoteSeries();
				// The graph may have no note series yet, in which case a new series is started
				// here.
				if (seriesVector == null)
					seriesVector = new NFNoteSeries();
				// At the limit the method returns without adding a tab or writing the graph; with
				// the default of 20, the 21st press does nothing.
				if (seriesVector.size() < maxNoteSets)
					seriesVector.addElement(newNoteSet);
				else
					return;

				// Apply the default style to the new NFNoteSet
				Util
					.setStyleClass(
						newNoteSet,
						DesignerResources.getString("StylesUtil.defaultValue"),
						true,
						getStylePath());

				// Add a tab to the notesets tabfolder for the new set.
				CTabItem item = new CTabItem(noteTabFolder, SWT.BORDER | SWT.CLOSE);

				// The new tab is numbered one past the existing tabs, so with three tabs it
				// becomes panel 4.
				int panelNumber = 1;
				if (noteTabList == null)
					noteTabList = new Vector();
				else
					panelNumber = noteTabList.size() + 1;
				NoteDetailTab noteTab = new NoteDetailTab(noteTabFolder, SWT.NULL, panelNumber, super.ces);
				noteTab.setValues(getGraph(), newNoteSet);
				noteTab.addListener(SWT.Modify, this);
				item.setControl(noteTab);
				// A dispose event reaches handleEvent with the tab item as its widget, which
				// matches neither branch, so nothing is changed.
				item.addListener(SWT.Dispose, this);
				noteTabList.add(noteTab);

				//  Resize according the new preferred size.
				super.compositeGroup.setSize(super.compositeGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				// The title uses the list size after the add, which equals panelNumber.
				String newText = "Note " + noteTabList.size();

				item.setText(newText);
				item.setToolTipText(newText);

				// Set the tab selection to the newly created note set.
				noteTabFolder.setSelection(noteTabList.size() - 1);
				// The styles are rejoined so that the new set's default style is carried in the
				// series' "label" and "region" beans.
				NFStyleBean fmtObj = StylesUtil.styleVectorJoin(seriesVector, getStylePath());
				NFProUtil.setUserObject(seriesVector, fmtObj, "label");
				NFProUtil.setUserObject(seriesVector, fmtObj, "region");
				getGraph().setNoteSeries(seriesVector);
			}
			if (wroteGraph)
				writeGraph();
		} catch (RuntimeException ex)
		{
			ex.printStackTrace();
		}
	}
} // NoteDetails
