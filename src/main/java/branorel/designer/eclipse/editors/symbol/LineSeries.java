/*
 * Provides the line-set tab panel of the symbol page on top of SeriesPanel. setValues reads the
 * chart's line series and its user object under the key "line", and hands both, with the tab
 * folder, to the inherited setSeries. Tabs are created by makeTab as AbstractLineChartTab
 * instances. An edit in a tab or a click on the new-set button is passed to the inherited
 * updateSet or addSet with lineSeries. The panel then resizes and raises SWT.Modify on its group,
 * so LineChartSymbols can fetch the series through getSymbolSeries and store it on the chart.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFAbstractLineChart;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class LineSeries 
   extends SeriesPanel
   implements Listener
{
   private Button               newSetButton;
   private CTabFolder           tabFolder;
   private CTabFolder2Listener  closeFolderListener;
   /**
    * Series of the current chart, set by setValues; getSymbolSeries, enableColorTable and setStyle
    * all act on this reference.
    */
   private NFLineSeries         lineSeries;
   
   public LineSeries(Composite parent,ChartEditorState ces) {
      super(parent,ces);
   }
   
   //------------------------------------------------------------
   // Gui Initialization
   //------------------------------------------------------------
   
   public String getSetName() {
      return "Line Set ";
   }
   
   public void initWidgets() {
      super.initWidgets("Line Sets"); 
      group.setLayout(new GridLayout());
      
      // buttons
      Composite compButtons = new Composite(group,SWT.NONE);
      compButtons.setLayout(new GridLayout(3,false));
      
      newSetButton = new Button(compButtons,SWT.FLAT);
      newSetButton.setText("New Line Set");   
      
      // tab folder
      Composite tabComposite = new Composite(group,SWT.NONE); 
      tabComposite.setLayout(new GridLayout());
      tabFolder = new CTabFolder(tabComposite,SWT.BORDER);
      tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
      tabFolder.setSimple(false);

      // Tab background setup.
      Display display = tabFolder.getDisplay();
      // Selected tabs get a vertical gradient from white to a second fixed color, spanning 100
      // percent of the tab height.
      tabFolder.setSelectionBackground(
         new Color[] {
                        display.getSystemColor(SWT.COLOR_WHITE),
                        new Color(display,128,148, 178)
        
         },new int [] {100},true);
      tabFolder.setBorderVisible(true);
    
      // The adapter is kept in a field so removeListeners can detach the same instance that
      // addListeners attached.
      closeFolderListener = makeCloseFolderAdapter();
      addListeners();
   }
     
   //------------------------------------------------------------
   // Add/remove listeners.
   //------------------------------------------------------------
   
   protected void addListeners() {
      newSetButton.addListener(SWT.Selection,this);
      tabFolder.addCTabFolder2Listener(closeFolderListener);
   }
   
   protected void removeListeners() {
      newSetButton.removeListener(SWT.Selection,this);
      tabFolder.removeCTabFolder2Listener(closeFolderListener);
   }
   
   /**
    * Returns the reference itself, which LineChartSymbols passes straight to setLineSeries.
    */
   public NFVector getSymbolSeries() {
      return lineSeries;
   }
   
   /**
    * Each set tab is an AbstractLineChartTab; handleEvent recognises tab events by that type.
    */
   public SetTab makeTab(CTabFolder tabFolder,int index,int setCount,ChartEditorState ces) {
      return  new AbstractLineChartTab(tabFolder,index,setCount,ces);
   }
   
   /**
    * Looks only at the first set's color table. Returns true when there is no table, or when its
    * data object is null or an NFStyleBean. Returns false for any other data object, for a missing
    * series, or when the lookup throws.
    */
   protected boolean enableColorTable(int id) {
      boolean z = true;
      if(lineSeries == null) return false;
      try {
         NFLineSet lineSet = (NFLineSet)lineSeries.elementAt(0);
         if(lineSet != null) {
            NFColorTable colorTable = lineSet.getColorTable();
            if(colorTable != null) {
               Object obj = NFProUtil.getDataObject(colorTable);
               if(obj == null || obj instanceof NFStyleBean) {
                  z = true;
               }else {
                  z = false;
               }   
            }  
         }
      } catch (RuntimeException e) {
         e.printStackTrace();
         z = false;
      }
      return z;
   }
   
   
   //------------------------------------------------------------
   // Setup widgets to model the chart state.
   //------------------------------------------------------------
   
   public void setValues(NFGraph graph) {
      super.setValues(graph);
      removeListeners();
      try {
         // The cast accepts only NFAbstractLineChart; for other graphs the exception is printed
         // and setSeries is skipped.
         lineSeries = ((NFAbstractLineChart)graph).getLineSeries();
         Object userObject = NFProUtil.getUserObject(lineSeries,"line");
         setSeries(graph,lineSeries,userObject,tabFolder);  
      } catch (Exception e) {
         e.printStackTrace();
      }
      addListeners();
   }
   
   //------------------------------------------------------------
   // Handle widget events.
   //------------------------------------------------------------
   
   public void handleEvent(Event e) {
      boolean z = false;
      AbstractLineChartTab setLabel = null;
      try {
         // A tab event carries the tab as its widget, and updateSet applies that tab's set to
         // lineSeries.
         if(e.widget instanceof AbstractLineChartTab) {
            z = true;
            setLabel = (AbstractLineChartTab)e.widget;
            updateSet(lineSeries,setLabel);
         } else if (e.widget == newSetButton) {
            z = true;
            addSet((NFAbstractLineChart)getGraph(),NFLineSet.class,lineSeries,tabFolder);
         } 
         if(z) {
            // Resizing and the Modify notice happen only for the two handled sources, after the
            // series has been changed.
            restoreSize();
          
            Event modified = new Event();
            modified.widget = group;
            group.notifyListeners(SWT.Modify,modified);
         }    
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
     
   /**
    * Apply a style to the line series and set it on the chart.
    */

   public void setStyle(NFStyleBean style) {
     
      // The same style is stored under the line, fill pattern and symbol keys; the "line" key is
      // the one setValues reads back.
      NFProUtil.setUserObject(lineSeries,style,"line");
      NFProUtil.setUserObject(lineSeries,style,"fillPattern");
      NFProUtil.setUserObject(lineSeries,style,"symbol");
      
      // The modified series is stored back on the chart; if setLineSeries throws NFParamException
      // the error is printed and the user objects stay attached to lineSeries.
      NFAbstractLineChart linechart = (NFAbstractLineChart)getGraph();
      try {
         linechart.setLineSeries(lineSeries);
      } catch (NFParamException e) {
         e.printStackTrace();
      }
   }
}
