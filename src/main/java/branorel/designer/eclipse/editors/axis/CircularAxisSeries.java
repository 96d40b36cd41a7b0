/*
 * Edits the axis series of a radar or polar chart as a tab folder with one CircularAxisTab per
 * axis, plus a button that appends a new axis. setValues rebuilds the folder and setSeries fills
 * it from the chart's series. A tab's Modify event makes updateSet copy that tab's axis back, the
 * button goes through addSet, and the close listener confirms, removes the axis and renumbers the
 * remaining tabs. The title "Axis n", the tab index n and position n-1 in tabs and the series are
 * kept in step, and each change ends with SWT.Modify on compositeGroup.
 */
package branorel.designer.eclipse.editors.axis;

import java.util.Hashtable;
import java.util.Vector;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.polar.NFPolarchart;
import branorel.pro.charts.radar.NFRadarchart;
import branorel.pro.charts.radar.NFRadialAxis;
import branorel.pro.charts.radar.NFRadialAxisSeries;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLabel;
import branorel.pro.common.circular.NFBaseRadialAxis;
import branorel.pro.common.circular.NFBaseRadialAxisSeries;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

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

public class 
CircularAxisSeries extends ChartGroup implements Listener
{
	private Button newAxisButton;
	private CTabFolder tabFolder;
	/**
	 * Tab editors in series order: tabs.elementAt(n-1) edits the axis shown on tab "Axis n", at
	 * the same position it has in axisSeries.
	 */
	private Vector tabs;
	private CTabFolder2Listener folderListener;
	// Series of axes - each tab corresponds to one axis in it
	private NFBaseRadialAxisSeries axisSeries;
	// "tics", "label", "format" require explicit use of StylesUtil
	protected String objectKeys[] = {"tics", "label", "format"};
	
	/**
	 * Takes a parent and an editorState
	 * @param parent
	 * @param editorState
	 */
	public 
	CircularAxisSeries(Composite parent, ChartEditorState editorState)
	{
		super(parent, editorState);
	}
	
	public void
	initWidgets()
	{
		super.initWidgets(32);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		compositeGroup.setLayout(layout);
		compositeGroup.getParent().setLayout(new GridLayout());
		GridData gridData = new GridData(
			GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL |
			GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL );
			
		compositeGroup.setLayoutData(gridData);
		
		Composite container = new Composite(compositeGroup, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
				
		newAxisButton = new Button(container, SWT.FLAT);
		newAxisButton.setText(DesignerResources.getString("AxisDetails.newAxisButtonText"));
				
		createTabFolder();
		
		addListeners();
	}
	
	private void
	createTabFolder()
	{
		tabFolder = new CTabFolder(compositeGroup, SWT.BORDER);
		tabFolder.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL |
			GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

		tabFolder.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL |
			GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

		tabFolder.setSimple(false);

		Display display = tabFolder.getDisplay();
		// Selected tabs get a vertical two-colour gradient background.
		tabFolder.setSelectionBackground(
			new Color[] {display.getSystemColor(SWT.COLOR_WHITE), new Color(display, 128, 148, 178)},
			new int[] {100}, true);
		tabFolder.setBorderVisible(true);
			
		// A new close listener is made with each folder and attached only by addListeners, so
		// addListeners must follow createTabFolder.
		folderListener = makeCloseFolderAdapter();
	}
	
	public Composite 
	getFolder()
	{
		return tabFolder;
	}
	
	/**
	 * Writes axisSeries back into the graph, cast to the radar or polar series class to match the
	 * chart type; other chart types are left untouched, and an NFParamException is only printed.
	 */
	public void
	setAxisSeries()
	{
		try
		{
			if(graph instanceof NFRadarchart)
			{
				((NFRadarchart)graph).setAxisSeries((NFRadialAxisSeries)axisSeries);
			}
			else if(graph instanceof NFPolarchart)
			{
				((NFPolarchart)graph).setAxisSeries((branorel.pro.charts.polar.NFRadialAxisSeries)axisSeries);
			}
		}
		catch(NFParamException e)
		{
			e.printStackTrace();
		}
	}
	
	protected void
	addListeners()
	{
		newAxisButton.addListener(SWT.Selection, this);
		tabFolder.addCTabFolder2Listener(folderListener);
	}
	
	protected void
	removeListeners()
	{
		newAxisButton.removeListener(SWT.Selection, this); 
		tabFolder.removeCTabFolder2Listener(folderListener);
	}
	
	/**
	 * Makes new CircularAxisTab
	 * @param folder - tab folder
	 * @param style - border style
	 * @param index - intial index
	 * @param editorState - 
	 * @return - returns new CircularAxisTab
	 */
	public CircularAxisTab
	makeTab(CTabFolder folder, int style, int index, ChartEditorState editorState)
	{
		// Factory used by both setSeries and addSet, so an override changes every tab this editor
		// creates.
		return new CircularAxisTab(folder, style, index, editorState);
	}
	
	/**
	 * Gets tab title prefix to be used in designer - "Axis". 
	 */
	private String getTabTitlePrefix()
	{
		// Titles must stay as the prefix, a space, then the number, because the close listener
		// parses the text after the first space to find which axis to remove.
		return "Axis";
	}
	
	/**
	 * Sets AxisSeries for the chart
	 * @param graph - the graph to set series on
	 * @param as - the series to set
	 */
	public void 
	setSeries(NFGraph graph, NFBaseRadialAxisSeries as)
	{
		try
		{
		
			// A user object that is an NFStyleBean splits its style data across the axes; a
			// Hashtable instead splits each key in objectKeys separately.
			Object uo = NFProUtil.getUserObject(as);
		
			if(uo instanceof NFStyleBean)
			{
				StylesUtil.styleVectorSplit(as, (NFStyleBean)uo);
			}
		
			if(uo instanceof Hashtable && objectKeys != null)
			{
				for(int i = 0; i < objectKeys.length; i++)
				{
					StylesUtil.styleVectorSplit(as, objectKeys[i]);
				}
			}
		
			// Stored before the size check, so an empty or null series is kept and simply gets no
			// tabs.
			axisSeries = as;
		
			if((as == null) || (as.size() < 1))
				return;

			if(tabs == null)
				tabs = new Vector();
		
			// Tabs are only added for axes past the folder's current item count; setValues
			// recreates the folder first, so for example three axes on a fresh folder give tabs
			// "Axis 1" to "Axis 3" with indices 1 to 3.
			int initIndex = tabFolder.getItemCount();
		
			for(int i = initIndex; i < as.size(); i++)
			{
				CTabItem tabItem = new CTabItem(tabFolder, SWT.BORDER | SWT.CLOSE);
			
				String tabName = getTabTitlePrefix() + " " + (i+1);
			
				tabItem.setText(tabName);
				tabItem.setToolTipText(tabName);
			
				CircularAxisTab tabAxis = makeTab(tabFolder, SWT.NONE, i+1, ces);
				tabAxis.setValues(graph, (NFBaseRadialAxis)as.elementAt(i));
				tabItem.setControl(tabAxis);
				tabs.add(i, tabAxis);	
				// Each tab's Modify reaches handleEvent, which copies that tab's axis back with
				// updateSet.
				tabAxis.addListener(SWT.Modify, this);		
			}
			
			tabFolder.setSelection(0);
			tabFolder.layout(true);
		}
		catch(RuntimeException re)
		{
			re.printStackTrace();
		}
	}

	/**
	 * Adds a new axis to the series and a tab for it to the tab folder.
	 * Updates style data.
	 * @param graph
	 * @param a
	 * @param as
	 * @param tabFolder
	 */
	public void
	addSet(NFGraph graph, NFBaseRadialAxis a, NFBaseRadialAxisSeries as, CTabFolder tabFolder)
	{
		try
		{		
			// The axis joins the end of the series before its tab exists, so its position matches
			// the new tab count.
			as.addElement(a);
			
			// Overwrites the scale and tic label set by handleEvent with fixed starting values.
			a.setScale(0, 100, 20);
			a.setTicLabel(new NFLabel(""));
		
			CTabItem tabItem = new CTabItem(tabFolder, SWT.BORDER | SWT.CLOSE);
		
			if(tabs == null)
				tabs = new Vector();
		
			// The index is tabs.size()+1, taken before the add; with two tabs, the new one gets
			// index 3, the title "Axis 3" and selection position 2.
			CircularAxisTab tabAxis = makeTab(tabFolder, SWT.NONE, tabs.size()+1, ces);
			tabAxis.setValues(graph, a);
			tabAxis.addListener(SWT.Modify, this);
			tabItem.setControl(tabAxis);
			tabItem.addListener(SWT.Dispose, this);
			tabs.add(tabAxis);
		
			tabFolder.getParent().layout();
		
			String tabName = getTabTitlePrefix() + " " + tabs.size();
		
			tabItem.setText(tabName);
			tabItem.setToolTipText(tabName);
		
			tabFolder.setSelection(tabs.size()-1);
		
			// One flag per axis: "ON" unless the tic label or its text is missing or equals "OFF"
			// in any case; for example, labels with text "off" and "Ticks" and a null label give
			// OFF, ON, OFF.
			Vector newTics = new Vector();

			for(int i = 0; i < as.size(); i++)
			{
				NFLabel nl = ((NFBaseRadialAxis)as.elementAt(i)).getTicLabel();
				boolean b = false;
				if(nl != null && nl.getText() != null)
				{
					if(!nl.getText().equalsIgnoreCase("OFF"))
						b = true;
				}
				newTics.addElement((b == true ? "ON" : "OFF"));
			}
		
			NFStyleBean newData = null;
			for(int i = 0; i < objectKeys.length; i++)
			{
				// Joins the per-axis values back into one style bean for each key, and the tic
				// flags are written into every key's bean except "format".
				NFStyleBean d = StylesUtil.styleVectorJoin(as, objectKeys[i], getStylePath());
			
				if(objectKeys[i] != "format")
				{
					d.setStyleData(newTics);
				}
			}
		}
		catch(RuntimeException re)
		{
			re.printStackTrace();
		}
	}
	
	/**
	 * Method to write changes of a tab's axis to the axis series.
	 * Updates style data.
	 * @param newAxis
	 * @param tab
	 */
	public void
	updateSet(NFBaseRadialAxisSeries newAxis, CircularAxisTab tab)
	{
		// Relies on the tab's 1-based index matching its axis position, which the close listener
		// maintains by renumbering.
		newAxis.setElementAt(tab.getAxis(), tab.getIndex()-1);
		
		NFStyleBean newTics = null;
		Vector v = new Vector();
		// Same tic flag derivation as in addSet, over the updated series.
		for(int i = 0; i < newAxis.size(); i++)
		{
			
			NFLabel nl = ((NFBaseRadialAxis)newAxis.elementAt(i)).getTicLabel();
			boolean b = false;
			if(nl != null && nl.getText() != null)
			{
				if(!nl.getText().equalsIgnoreCase("OFF"))
					b = true;
			}
			v.addElement((b == true ? "ON" : "OFF"));
		}
		for(int i = 0; i < objectKeys.length; i++)
		{
			NFStyleBean d = StylesUtil.styleVectorJoin(newAxis, objectKeys[i], getStylePath());
			
			if(objectKeys[i] != "format")
			{
				d.setStyleData(v);
			}
		}
	}
	
	public NFBaseRadialAxisSeries
	getSymbolSeries()
	{
		return axisSeries;
	}
	
	/**
	 * Listens for user to click on X in top tab bar.
	 * Writes graph.
	 * @return - returns new CTabFolder2Listener for tabfolder.
	 */
	public CTabFolder2Listener
	makeCloseFolderAdapter()
	{
		return new CTabFolder2Listener()
		{
			public void
			close(CTabFolderEvent p1)
			{
				
				// The last remaining axis cannot be closed: a warning is shown and doit=false
				// keeps the tab.
				if(axisSeries.getSize() == 1)
				{
					MessageDialog.openWarning(parentGroup.getShell(), DesignerResources.getString("AxisSeries.cannotdelete.title"), DesignerResources.getString("AxisSeries.cannotdelete.message"));
					p1.doit = false;
				}
				else
				{
					CTabItem item = (CTabItem)p1.item;
					// For a tab titled "Axis 3", the text after the first space parses to 3, so
					// element 2 is removed from both tabs and axisSeries.
					String tabName = item.getText();
					
					// get axis index for removal
					int removeIndex = Integer.parseInt(
					tabName.substring(tabName.indexOf(" ") + 1));
					
					// Display MessageDialog
					if(MessageDialog.openQuestion(parentGroup.getShell(),
						"Delete Axis",
						"Delete " + getTabTitlePrefix() + removeIndex + "?"))
					{	
						tabs.removeElementAt(removeIndex - 1);
						axisSeries.removeElementAt(removeIndex - 1);
						
						// The closing item is still listed here; the loop skips it by position and
						// renumbers the rest, so closing tab 3 of four relabels the fourth as
						// "Axis 3" with index 3.
						CTabItem[] items = ((CTabItem)p1.item).getParent().getItems();
										
						for(int i = 0, count = 1; i < items.length; i++)
						{
							
							if((i+1) != removeIndex)
							{
								items[i].setText(getTabTitlePrefix() + " " + count);
								((CircularAxisTab)items[i].getControl()).setIndex(count);
								count++;
							}
						}
						
						// Rejoins style data for every key from the shortened series before
						// writing the graph.
						for(int i = 0; i < objectKeys.length; i++)
						{
							StylesUtil.styleVectorJoin(getSymbolSeries(), objectKeys[i]);
						}
						writeGraph();
						// doit true lets the folder dispose the tab; a declined confirmation keeps
						// it.
						p1.doit = true;
					}
					else
					{
						p1.doit = false;
					}
				}
			}
			// empty methods
			public void maximize(CTabFolderEvent p1) {}
			public void minimize(CTabFolderEvent p1) {}
			public void restore(CTabFolderEvent p1) {}
			public void showList(CTabFolderEvent p1) {}
		};
	}
	
	/**
	 * Gets radial axis from graph.
	 * 
	 * @param graph - current graph held by ChartGroup.
	 * @return - NFBaseRadialAxis, returns null if no axis available.
	 */
	public NFBaseRadialAxis
	getAxis(NFGraph graph)
	{
		// Returns the first axis of a radar or polar chart's series, or null for other charts or
		// an empty series.
		NFBaseRadialAxis retValue = null;
		NFBaseRadialAxisSeries as = null;
		if(this.graph instanceof NFRadarchart)
		{
			as = ((NFRadarchart)graph).getAxisSeries();
		}
		else if(this.graph instanceof NFPolarchart)
		{
			as = ((NFPolarchart)graph).getAxisSeries();
		}
			
			if((as != null) && (as.size() > 0))
				retValue = (NFBaseRadialAxis)as.elementAt(0);
		
		return retValue;
	}

	/**
	 * Sets editors graph. Also uses makeTab to create each tab.
	 * @see branorel.designer.eclipse.editors.ChartGroup#setValues(branorel.pro.common.NFGraph)
	 */
	public void 
	setValues(NFGraph g)
	{
		super.setValues(g);
		removeListeners();
		
		// An existing folder is disposed and rebuilt so setSeries starts from zero items and
		// builds one tab per axis of the new graph; removeListeners has already detached from the
		// old folder.
		if((tabs != null) && (tabs.size() > 0))
		{
			tabs = null;
			tabFolder.dispose();
			createTabFolder();
		}
		
		try
		{	
			if(g instanceof NFRadarchart)
				setSeries(g, getAxisSeries((NFRadarchart)getGraph()));
			else if(g instanceof NFPolarchart)
				setSeries(g, getAxisSeries((NFPolarchart)getGraph()));
			
			tabFolder.getParent().layout(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		addListeners();
	}

	public NFBaseRadialAxisSeries 
	getAxisSeries(NFGraph g)
	{
		NFBaseRadialAxisSeries retValue = null;
		
		if(graph instanceof NFRadarchart)
			retValue = ((NFRadarchart)graph).getAxisSeries();
		else if(graph instanceof NFPolarchart)
			retValue = ((NFPolarchart)graph).getAxisSeries();
		
		return retValue;
	}

	public void
	handleEvent(Event event)
	{
		try
		{
			boolean b = false;
			
			if(event.widget instanceof CircularAxisTab)
			{
				b = true;
				updateSet(axisSeries, (CircularAxisTab)event.widget);
			}
			else if(event.widget == newAxisButton)
			{	b = true;
				NFBaseRadialAxis a = null;
				
				if(graph instanceof NFRadarchart)
					a = new NFRadialAxis();
				else if(graph instanceof NFPolarchart)
					a = new branorel.pro.charts.polar.NFRadialAxis();
					
				NFLabel nl = new NFLabel();
				// The tic label gets the default style class and "ON" style data before addSet
				// replaces it.
				Util.setStyleClass(nl, "$DEFAULT_STYLE", true, getStylePath());
				Util.setStyleData(nl, "ON", true, getStylePath());
				a.setTicLabel(nl);

				a.setScale(null);
	
				addSet(this.getGraph(), a, axisSeries, tabFolder);
			}
			
			if(b == true)
			{
				// Both cases end in an SWT.Modify on compositeGroup for whatever listens to this
				// editor.
				Event evt = new Event();
				evt.widget = compositeGroup;
				compositeGroup.notifyListeners(SWT.Modify, evt);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
