/*
 * Shows a data chart's grids as a folder of closable tabs, one GridDetailTab per grid, above a
 * grid-depth spinner and an unlimited-depth checkbox. setValues brings the tab count in line with
 * the chart's grid series and fills each tab. handleEvent writes edits back: a tab edit replaces
 * its grid in the series, the new-grid button appends a grid and a tab, and the depth controls set
 * the grid depth, where -1 means unlimited. Each time the series changes, a style bean is rebuilt
 * from it, stored under both the grid and grid-line keys, and the graph is written. Tab item k,
 * gridTabs element k and series element k (0-based) must stay aligned, with label and grid number
 * k+1.
 */
package branorel.designer.eclipse.editors;

import java.util.Vector;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFGraph;
import branorel.pro.common.rectangular.NFDataChart;
import branorel.pro.common.rectangular.NFGrid;
import branorel.pro.common.rectangular.NFGridSeries;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class GridDetails extends ChartGroup implements Listener
{
	//~ Instance fields ////////////////////////////////////////////////////

	private Spinner depthSpinner;
	private Button unlimitedDepthButton;
	private Button newGridButton;
	private CTabFolder gridTabFolder;
	/**
	 * GridDetailTab objects in folder order, where element k edits grid k of the series. It is
	 * created on the first setValues or on the first new grid.
	 */
	private Vector  gridTabs;
	
	private CTabFolder2Listener tabFolderListener;

	//~ Constructors ///////////////////////////////////////////////////////

	public GridDetails(Composite parent, ChartEditorState ces)
	{
		super(parent, ces);
	}

	//~ Methods ////////////////////////////////////////////////////////////

	protected void renumberItems()
	{
		// Relabels every tab and resets its grid number from its position. After closing "Grid 2"
		// of three, the old "Grid 3" becomes "Grid 2" with number 2. Later edits then hit the
		// right series element, and the close handler parses the right index.
		for(int x = 0; x < gridTabFolder.getItemCount(); x++)
		{
			gridTabFolder.getItems()[x].setToolTipText("Grid " + (x+1));
			gridTabFolder.getItems()[x].setText("Grid " + (x+1));
			((GridDetailTab)gridTabs.elementAt(x)).setGridNumber(x+1);
		}		
	}
	
	public void initWidgets()
	{
		super.initWidgets(SWT.SHADOW_NONE);
		super.compositeGroup.setLayout(new GridLayout());
		

		Composite topGroup = new Composite(super.compositeGroup, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 5;
		topGroup.setLayout(gl);

		newGridButton = new Button(topGroup, SWT.FLAT);
		newGridButton.setText(DesignerResources.getString("GridDetails.newGridButtonText"));
				
		Label depthLabel = new Label(topGroup, SWT.RIGHT);
		depthLabel.setText(DesignerResources.getString("GridDetails.depthLabel"));
		depthSpinner = new Spinner(topGroup, SWT.BORDER, 18);
		Integer min = new Integer(DesignerResources.getString("GridDetails.depthSpinnerMin"));
		Integer max = new Integer(DesignerResources.getString("GridDetails.depthSpinnerMax"));
		depthSpinner.setIncrement(
			Integer.parseInt(DesignerResources.getString("GridDetails.depthIncrement")));
		depthSpinner.setMinimum(min);
		depthSpinner.setMaximum(max);
		depthSpinner.setAllowNegative(true);
		
		depthSpinner.setLabel(depthLabel);
		
		Label defaultLabel = new Label(topGroup, SWT.NONE);
		defaultLabel.setText(DesignerResources.getString("ThreeDPanel.defaultLabel"));
		unlimitedDepthButton = new Button(topGroup, SWT.CHECK);
		
		
		gridTabFolder = new CTabFolder (super.compositeGroup, SWT.BORDER);
		gridTabFolder.marginWidth = 10;
		gridTabFolder.marginHeight = 10;		

		gridTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));

		gridTabFolder.setSimple(false);

		Display display = gridTabFolder.getDisplay();
		// Selected tabs get a vertical gradient from white to a fixed blue that spans the whole
		// tab height.
		gridTabFolder.setSelectionBackground(
				new Color[]{display.getSystemColor(SWT.COLOR_WHITE), new Color(display, 128, 148, 178)}, 
				new int[] {100}, true);
		gridTabFolder.setBorderVisible(true);

		// Only close does any work; the other callbacks are empty.
		tabFolderListener = new CTabFolder2Listener() {

			public void close(CTabFolderEvent event) {
				CTabItem item = (CTabItem)event.item;
				String name = item.getText();
				// Recovers the 0-based index from the label. For "Grid 3" the substring is "3", so
				// gridNo is 2. This relies on renumberItems keeping labels in the form "Grid n".
				int gridNo = Integer.parseInt(name.substring(name.indexOf(" ") + 1)) - 1;
				if (!MessageDialog.openQuestion(parentGroup.getShell(), DesignerResources.getString("GridDetails.deleteGrid.title"), DesignerResources.getString("GridDetails.deleteGrid.message") + (gridNo + 1) + "?"))
				{
					// Setting doit to false cancels the close, so the tab and the grid both stay.
					event.doit = false;
				}
				else
				{
					NFDataChart dc = (NFDataChart) graph;
					NFGridSeries gridSeries = dc.getGridSeries();
					// The tab and the series element are removed at the same index so the two
					// lists stay aligned.
					gridTabs.removeElementAt(gridNo);
					gridSeries.removeElementAt(gridNo);
					// Renumbering is deferred because the folder disposes the closed item only
					// after this listener returns. Running it now would still count that item.
					Display.getCurrent().asyncExec(new Runnable() {
						public void run() {
							renumberItems();
						}
					});
					// The style bean is rebuilt from the remaining grids and stored under both
					// keys, as in handleEvent.
					NFStyleBean stylebean = StylesUtil.styleVectorJoin(gridSeries, getStylePath());
					NFProUtil.setUserObject(gridSeries, stylebean, "grid");
					NFProUtil.setUserObject(gridSeries, stylebean, "gridLine");
					((NFDataChart)getGraph()).setGridSeries(gridSeries);
					writeGraph();
					// With no grids left there is no tab to select.
					if (gridSeries.size() > 0)
					{
						gridTabFolder.setBorderVisible(true);
						gridTabFolder.setSelection(0);
					}
					
					event.doit = true;
					
				}

			}

			public void maximize(CTabFolderEvent event) {

			}

			public void minimize(CTabFolderEvent event) {

			}

			public void restore(CTabFolderEvent event) {

			}

			public void showList(CTabFolderEvent event) {

			}
			
		};
	
	}
	
	
	protected void addListeners()
	{
		newGridButton.addListener(SWT.Selection, this);
		depthSpinner.addListener(SWT.Modify, this);
		gridTabFolder.addCTabFolder2Listener(tabFolderListener);
		unlimitedDepthButton.addListener(SWT.Selection, this);
	}

	protected void removeListeners()
	{
		newGridButton.removeListener(SWT.Selection, this);
		depthSpinner.removeListener(SWT.Modify, this);
		gridTabFolder.removeCTabFolder2Listener(tabFolderListener);
		unlimitedDepthButton.removeListener(SWT.Selection, this);
	}

	public void setValues(NFGraph graph)
	{
		super.setValues(graph);
		// Listeners are detached so loading values does not write the graph back. They are
		// reattached after the try block, so this still happens when loading throws, because the
		// catch swallows the exception.
		removeListeners();
		try
			{				
			NFDataChart dc = (NFDataChart) super.graph;

			NFGridSeries gridSeries = dc.getGridSeries();
			if (gridSeries != null)
			{
				if (gridTabs == null)
				{
					gridTabs = new Vector();
				}
				// Spreads the stored style bean back over the grids before the tabs read them.
				// This is the reverse of the join done when writing.
				StylesUtil.styleVectorSplit(gridSeries, (NFStyleBean)NFProUtil.getUserObject(gridSeries, "grid"));
			
				// Starts at the current tab count, so existing tabs are reused and only missing
				// ones are made. With 2 tabs and 4 grids, "Grid 3" and "Grid 4" are added.
				for (int k = gridTabFolder.getItemCount(); k < gridSeries.size(); k++)
				{
					CTabItem item = new CTabItem (gridTabFolder, SWT.CLOSE | SWT.BORDER);
					String name = "Grid " + (k+1);
					item.setText(name);
					item.setToolTipText(name);
					GridDetailTab tab = new GridDetailTab(
											gridTabFolder, 
											SWT.NONE,
											k+1, 
											ces);
					item.setControl(tab);
					gridTabs.add(k, tab);
					tab.addListener(SWT.Modify, this);
				}
				// Tabs past the end of the series are removed so tabs and grids stay aligned.
				while (gridTabs.size() > gridSeries.size())
				{
					((GridDetailTab)gridTabs.remove(gridTabs.size() - 1)).dispose();
					// The folder's last item is disposed along with the last tab control, so the
					// item count matches gridTabs.
					gridTabFolder.getItem(gridTabFolder.getItemCount() - 1).dispose();
				}
				gridTabFolder.setSelection(0);
			}
			// Every tab, reused or new, is rebound to its grid so none keeps a stale one.
			for(int k = 0; k < gridTabs.size(); k++)
			{
				((GridDetailTab)gridTabs.elementAt(k)).setValues(graph,
						(NFGrid)gridSeries.elementAt(k));
			}
			
			int gridDepth = dc.getGridDepth();
			// -1 stands for unlimited depth. In that case the spinner shows 10 and is disabled, so
			// it holds a usable value if the box is later unchecked.
			boolean unlimited = gridDepth == -1;
			if (gridDepth >= 0)
			{
				depthSpinner.setValue(gridDepth, false);
			}
			else
			{
				depthSpinner.setValue(10, false);
			}
			depthSpinner.setEnabled(!unlimited);
			unlimitedDepthButton.setSelection(unlimited);
			// Resizes the group to its preferred size, since the number of tabs may have changed.
			super.compositeGroup.setSize(super.compositeGroup.computeSize(-1, -1));
		}
		catch (final RuntimeException e)
		{
			e.printStackTrace();
		}
		addListeners();
	}



	public void handleEvent(Event e)
	{
		boolean writeGraph = false;
		try
		{
			// Tab edits arrive as Modify events whose widget is the tab itself, relayed by
			// GridDetailTab.handleEvent.
			if (e.widget instanceof GridDetailTab)
			{
				writeGraph = true;
				GridDetailTab gridTab = (GridDetailTab)e.widget;
				int index = gridTab.getGridNumber() - 1;
				NFDataChart dc = (NFDataChart) getGraph();
				NFGridSeries gridSeries = dc.getGridSeries();
				
				// The tab's grid replaces the series element at its grid number minus one, so grid
				// number 3 writes index 2.
				gridSeries.setElementAt(gridTab.getGrid(), index);

				NFStyleBean stylebean = StylesUtil.styleVectorJoin(gridSeries, getStylePath());
				NFProUtil.setUserObject(gridSeries, stylebean, "grid");
				NFProUtil.setUserObject(gridSeries, stylebean, "gridLine");
				dc.setGridSeries(gridSeries);
			}
			else if (e.widget == newGridButton)
			{
				writeGraph = true;
				NFDataChart dc = (NFDataChart) getGraph();
				NFGrid grid = new NFGrid();
				dc.addGrid(grid);
				CTabItem item = new CTabItem (gridTabFolder, SWT.CLOSE | SWT.BORDER);
				// The new tab is numbered after the existing ones: with 2 tabs it becomes "Grid
				// 3", and with no list yet it is 1.
				int index = 1;
				if (gridTabs == null)
				{
					gridTabs = new Vector();
				}
				else
				{
					index = gridTabs.size() + 1;
				}
				GridDetailTab tab = new GridDetailTab(
										gridTabFolder, 
										SWT.NONE,
										index, 
										ces);
				// Binding gives the new grid an axis map and shows its style, then init applies
				// the combo's second entry to it.
				tab.setValues(dc, grid);
				tab.init();
				tab.addListener(SWT.Modify, this);
				item.setControl(tab);
				item.addListener(SWT.Dispose, this);
				gridTabs.add(tab);
				super.compositeGroup.setSize(super.compositeGroup.computeSize(-1, -1));
				String name = "Grid " + gridTabs.size();
				item.setText(name);
				item.setToolTipText(name);
				// Selects the new tab, which is the last one.
				gridTabFolder.setSelection(gridTabs.size() -1);
				NFGridSeries gridSeries = dc.getGridSeries();
				NFStyleBean stylebean = StylesUtil.styleVectorJoin(gridSeries, getStylePath(), false);
				NFProUtil.setUserObject(gridSeries, stylebean, "grid");
				NFProUtil.setUserObject(gridSeries, stylebean, "gridLine");
				dc.setGridSeries(gridSeries);
			}
			else if(e.widget == depthSpinner)
			{
				writeGraph = true;
				NFDataChart dc = (NFDataChart) getGraph();
				dc.setGridDepth(depthSpinner.getValue().intValue());
			}
			else if (e.widget == unlimitedDepthButton)
			{
				writeGraph = true;
				boolean unlimited = unlimitedDepthButton.getSelection();
				NFDataChart dc = (NFDataChart) getGraph();
				// Unchecking the box restores the spinner's current value as the depth.
				dc.setGridDepth(unlimited ? -1 : depthSpinner.getValue().intValue());
				depthSpinner.setEnabled(!unlimited);
			}
			
			if (writeGraph)
			{
				// A single write covers whichever control changed.
				writeGraph();
			}
		}
		catch (final RuntimeException ex)
		{
			ex.printStackTrace();
		}
	}
}
