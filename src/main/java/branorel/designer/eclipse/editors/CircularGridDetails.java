/*
 * Edits the list of radial grids held by a radar or polar chart, with one closable tab per grid
 * and a button that adds a grid. Any graph that is not an NFRadarchart is cast to NFPolarchart.
 * The gridTabs vector, the grid series and the folder's tab items are kept in step by position,
 * and tab numbers count from 1. initWidgets must run before setValues, which builds a tab for each
 * grid that has none. handleEvent writes tab edits into the series or appends a new grid. The
 * close listener asks the user first, removes the grid and renumbers the tabs that remain. Every
 * change is saved through writeGraph.
 */
package branorel.designer.eclipse.editors;

import java.util.Vector;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.pro.charts.polar.NFPolarchart;
import branorel.pro.charts.radar.NFRadarchart;
import branorel.pro.charts.radar.NFRadialGrid;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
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

/**
 * This class allows the configuration of the radial grid(s) of an
 * NFRadarchart or NFPolarchart object.
 *
 * Composite
 * ---New Grid Button
 * ---CTabFolder
 * ------RadialGridTab (multiple depending upon the number of grids in the chart)
 *
 * When the user selects the New Grid Button, a new grid is added that copies
 * the color, location and style of the last grid, and a new tab is shown for it.
 */
public class CircularGridDetails extends ChartGroup implements Listener
{

  /**
   * The Button that adds a new grid
   */
  private Button addGridButton;

  /**
   * The CTabFolder widget that manages the RadialGridTab objects
   */
  private CTabFolder gridTabFolder;

  /**
   * The Vector containing the RadialGridTab objects
   */
  private Vector gridTabs;

  /**
   * A listener that asks before a grid tab is closed and then removes the grid
   */
  private CTabFolder2Listener tabFolderListener;

  /**
   * Constructor
   * @param parent Composite
   * @param ces the ChartEditorState that is the context for this group
   */
  public CircularGridDetails(Composite parent,ChartEditorState ces)
  {
    super(parent,ces);
  }

  /**
   * Initialize this objects SWT widgets.  Note that the rest of the SWT
   * widgets are instantiated when setValues is executed.
   */
  public void initWidgets()
  {
    // This uses the Composite form of the base class, so getGroup returns compositeGroup instead
    // of a titled Group.
    super.initWidgets(32);
    super.compositeGroup.setLayout(new GridLayout());

    GridData layoutData = new GridData(GridData.FILL_BOTH);
    super.compositeGroup.setLayoutData(layoutData);

    addGridButton = new Button(super.compositeGroup, SWT.FLAT);
    addGridButton.setText(DesignerResources.getString("GridDetails.newGridButtonText"));

    gridTabFolder = new CTabFolder(super.compositeGroup, SWT.BORDER );
    gridTabFolder.marginWidth = 10;
    gridTabFolder.marginHeight = 10;
    gridTabFolder.setSimple(false);
    Display display = gridTabFolder.getDisplay();
    // The selected tab gets a vertical gradient that runs from white to the custom colour over the
    // full height.
    gridTabFolder.setSelectionBackground(
              new Color[] {
                  display.getSystemColor(SWT.COLOR_WHITE),
                  new Color(display,128,148,178)
                  }, new int[] {100}, true);
    gridTabFolder.setBorderVisible(true);
    tabFolderListener = new CTabFolder2Listener()
    {
      public void close(CTabFolderEvent event)
      {
        String sEvent = ((CTabItem)event.item).getText();
        // The grid number is read from the text after the first space of the tab label, which this
        // class always sets as "Grid n", so for example "Grid 3" gives 3.
        int num = Integer.parseInt(sEvent.substring(sEvent.indexOf(" ")+1));
        boolean done = MessageDialog.openQuestion(parentGroup.getShell(),
            DesignerResources.getString("GridDetails.deleteGrid.title"),
            DesignerResources.getString("GridDetails.deleteGrid.message")+num+"?");
        // Setting doit to false stops the folder from closing the tab.
        if (!done)
        {
          event.doit=false;
          return;
        }
        else
        {
          NFVector gridSeries = null;
          if (graph instanceof NFRadarchart)
          {
            gridSeries = ((NFRadarchart)graph).getGridSeries();
          }
          else
          {
            gridSeries = ((NFPolarchart)graph).getGridSeries();
          }
          // Removing position num-1 from both gridTabs and the grid series keeps the two aligned.
          gridTabs.removeElementAt(num-1);
          gridSeries.removeElementAt(num-1);

          // The closing item is still in the folder here, so it is skipped by position. For
          // example, closing Grid 2 of three tabs leaves position 0 as Grid 1 and renames position
          // 2 to Grid 2 with index 2.
          CTabItem[] tabFolderItems = ((CTabItem)event.item).getParent().getItems();
          int j = 1;
          for (int i = 0; i < tabFolderItems.length; i++)
          {
            if ((i+1) != num)
            {
              String newLabel = "Grid "+(j);
              tabFolderItems[i].setText(newLabel);
              ((RadialGridTab)tabFolderItems[i].getControl()).setIndex(j);
              j++;
            }
          }
          try
          {
            if (graph instanceof NFRadarchart)
            {
              ((NFRadarchart)graph).setGridSeries(gridSeries);
            }
            else
            {
              ((NFPolarchart)graph).setGridSeries(gridSeries);
            }
          }
          catch (NFParamException e1)
          {
            e1.printStackTrace();
          }
          writeGraph();
          // When grids remain, the first tab is selected.
          if (gridSeries.size() > 0)
          {
            gridTabFolder.setBorderVisible(true);
            gridTabFolder.setSelection(0);
          }
          // doit is true, so the folder goes on to dispose of the closed tab.
          event.doit = true;
        }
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
    // Listeners are attached only once the button, the folder and the close listener all exist.
    addListeners();
  }

  /**
   * addListeners and removeListeners work as a matched pair on the same two listeners.
   */
  protected void addListeners()
  {
    addGridButton.addListener(SWT.Selection,this);
    gridTabFolder.addCTabFolder2Listener(tabFolderListener);
  }

  protected void removeListeners()
  {
    addGridButton.removeListener(SWT.Selection,this);
    gridTabFolder.removeCTabFolder2Listener(tabFolderListener);
  }

  /**
   * Initializes the object by setting the graph object being worked on.  It
   * then initializes the SWT Widgets.
   * @param graph NFGraph
   */
  public void setValues(NFGraph graph)
  {
    super.setValues(graph);
    try
    {
      NFVector gridSeries = null;
      if (super.graph instanceof NFRadarchart)
      {
        gridSeries = ((NFRadarchart)super.graph).getGridSeries();
      }
      else
      {
        gridSeries = ((NFPolarchart)super.graph).getGridSeries();
      }
      if (gridSeries != null)
      {
        if (gridTabs==null)
        {
          gridTabs = new Vector();
        }
        //Apply grid styles here if any present
        StylesUtil.styleVectorSplit(gridSeries,
            (NFStyleBean)NFProUtil.getUserObject(gridSeries,"line"));

        // The loop starts at the current tab count, so calling setValues again only adds tabs for
        // grids beyond it. For example, with 2 tabs and 4 grids it creates Grid 3 and Grid 4.
        int i = gridTabFolder.getItemCount();
        while (i<gridSeries.size())
        {
          CTabItem tabItem = new CTabItem(gridTabFolder, SWT.CLOSE | SWT.BORDER);
          int tabNum = i + 1;
          String tabItemLabel = "Grid "+tabNum;
          tabItem.setText(tabItemLabel);
          tabItem.setToolTipText(tabItemLabel);
          RadialGridTab tab = new RadialGridTab(gridTabFolder, SWT.NONE, tabNum,ces);
          tab.setValues(graph, (NFRadialGrid)gridSeries.elementAt(i));
          tabItem.setControl(tab);
          gridTabs.add(i,tab);
          tab.addListener(SWT.Modify,this);
          i++;
        }
        // The first tab is selected, and the composite is resized to its preferred size (-1 is
        // SWT.DEFAULT).
        gridTabFolder.setSelection(0);
      }
      super.compositeGroup.setSize(super.compositeGroup.computeSize(-1, -1));
    }
    catch(RuntimeException rte)
    {
      // A RuntimeException, such as a failed cast, is printed and not thrown again, so the widgets
      // stay as far as they were built.
      rte.printStackTrace();
    }
  }

  /**
   * Handles events for this object
   * @param event
   */
  public void handleEvent(Event event)
  {
    boolean writeGraph = false;
    try
    {
      if (event.widget instanceof RadialGridTab)
      {
        writeGraph = true;
        RadialGridTab radGridTab = (RadialGridTab)event.widget;
        NFVector gridSeries = null;
        if (super.graph instanceof NFRadarchart)
        {
          gridSeries = ((NFRadarchart)super.graph).getGridSeries();
        }
        else
        {
          gridSeries = ((NFPolarchart)super.graph).getGridSeries();
        }
        // The tab's index counts from 1, so the grid goes into series slot index-1, replacing the
        // grid at that position.
        gridSeries.setElementAt(radGridTab.getRadialGrid(), radGridTab.getIndex()-1);
        try
        {
          // The changed series is set back on the chart; an NFParamException is printed, and the
          // graph is still written afterwards.
          if (super.graph instanceof NFRadarchart)
          {
            ((NFRadarchart)super.graph).setGridSeries(gridSeries);
          }
          else
          {
            ((NFPolarchart)super.graph).setGridSeries(gridSeries);
          }
        }
        catch (NFParamException e)
        {
          e.printStackTrace();
        }
      }
      else if (event.widget == addGridButton)
      {
        writeGraph = true;
        NFVector gridSeries = null;
        if (super.graph instanceof NFRadarchart)
        {
          gridSeries = ((NFRadarchart)super.graph).getGridSeries();
        }
        else
        {
          gridSeries = ((NFPolarchart)super.graph).getGridSeries();
        }
        NFRadialGrid grid = new NFRadialGrid();
        // A new grid takes the colour, location and style of the last grid; with no grids it falls
        // back to black, location 50.0 and a solid style.
        if (gridSeries != null && gridSeries.size()>0)
        {
          NFRadialGrid copy = (NFRadialGrid)gridSeries.elementAt(gridSeries.size()-1);
          grid.setColor(copy.getColor());
          grid.setLocation(copy.getLocation());
          grid.setStyle(copy.getStyle());
        }
        else
        {
          grid.setColor(java.awt.Color.black);
          grid.setLocation(50.0);
          grid.setStyle(NFRadialGrid.SOLID);
        }
        if (gridSeries == null)
        {
          gridSeries = new NFVector();
        }
        gridSeries.addElement(grid);
        try
        {
          if (super.graph instanceof NFRadarchart)
          {
            ((NFRadarchart)super.graph).setGridSeries(gridSeries);
          }
          else
          {
            ((NFPolarchart)super.graph).setGridSeries(gridSeries);
          }
        }
        catch (NFParamException e)
        {
          e.printStackTrace();
        }
        CTabItem tabItem = new CTabItem(gridTabFolder, SWT.CLOSE | SWT.BORDER);
        if (gridTabs==null)
        {
          gridTabs = new Vector();
        }
        // The tab number is taken before the tab is added, so with 2 existing tabs the new one is
        // number 3, labelled "Grid 3", and selected at position 2.
        RadialGridTab tab = new RadialGridTab(gridTabFolder, SWT.NONE, gridTabs.size()+1,ces);
        tab.setValues(super.graph,grid);
        tab.addListener(SWT.Modify,this);
        tabItem.setControl(tab);
        // Dispose events from the tab item also reach handleEvent, but they match neither branch,
        // so they write nothing.
        tabItem.addListener(SWT.Dispose, this);
        gridTabs.add(tab);

        super.compositeGroup.setSize(super.compositeGroup.computeSize(-1, -1));

        String tabItemLabel = "Grid "+gridTabs.size();
        tabItem.setText(tabItemLabel);
        tabItem.setToolTipText(tabItemLabel);
        gridTabFolder.setSelection(gridTabs.size()-1);
      }
      // A single write covers both a tab edit and an added grid.
      if (writeGraph)
      {
        writeGraph();
      }
    }
    catch(RuntimeException rte)
    {
      rte.printStackTrace();
    }
  }


}
