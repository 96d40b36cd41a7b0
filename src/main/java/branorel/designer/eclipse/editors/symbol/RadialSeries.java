/*
 * Edits the line sets of a radar or polar chart as one tab per set in a folder, with a button that
 * adds a set. setValues reads the chart's line series into lineSeries and rebuilds the tabs
 * through the inherited setSeries. handleEvent handles two kinds of event: a Modify from a
 * RadialTab writes that tab's set back, and the button appends a new NFLineSet; both then resize
 * and fire SWT.Modify on group. setStyle stores the joined style bean on the series and passes the
 * series back to the chart.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.polar.NFPolarchart;
import branorel.pro.charts.radar.NFRadarchart;
import branorel.pro.charts.radar.NFRadialLineSeries;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.common.circular.NFBaseRadialLineSeries;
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

public class RadialSeries extends SeriesPanel implements Listener {

    private Button newLineSetButton;
    private CTabFolder tabFolder;
    private CTabFolder2Listener closeListener;
    
    /**
     * The series read from the chart in setValues. It is null until then, and the inherited close
     * handler and setStyle both work on it through getSymbolSeries.
     */
    private NFBaseRadialLineSeries lineSeries;
    
    public RadialSeries(Composite parent, ChartEditorState ces) {
        super(parent, ces);
    }
    
    public String getSetName() {
        return "Line Set ";
    }

    public void initWidgets() {
      super.initWidgets("Line Sets");
      
      group.setLayout(new GridLayout());

      Composite buttonControl = new Composite(group, SWT.NONE);
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 1;
      buttonControl.setLayout( gridLayout );
      newLineSetButton = new Button(buttonControl, SWT.FLAT );
      newLineSetButton.setText("New Line Set");

      //  Display the line sets in a tabbed folder.
      tabFolder = new CTabFolder(group, SWT.BORDER);
      tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
      tabFolder.setSimple(false);
      Display display = tabFolder.getDisplay();
      // Selected tabs get a white-to-blue gradient: 100 is the percent where the second color is
      // reached, and true makes the gradient vertical.
      tabFolder.setSelectionBackground(new Color[]  {display.getSystemColor(SWT.COLOR_WHITE), new Color(display, 128, 148, 178)}, new int[] {100}, true);
      
      tabFolder.setBorderVisible(true);
      // The adapter comes from SeriesPanel. It asks before a tab is closed and keeps the series
      // and the tab list in step when a set is removed.
      closeListener = makeCloseFolderAdapter();
      

      addListeners();
    }


    protected void addListeners() {
      newLineSetButton.addListener( SWT.Selection, this );
      tabFolder.addCTabFolder2Listener(closeListener);
    }
    protected void removeListeners() {
      newLineSetButton.removeListener( SWT.Selection, this );
      tabFolder.removeCTabFolder2Listener(closeListener);
    }

    /*
     * returns the top-level line series taken from the chart,
     * see setValues() below
     */
   public NFVector getSymbolSeries() {
      return lineSeries;
    }
    public void setStyle(NFStyleBean myStyleBean) {
      /*
       * Store the line, fill pattern and symbol styles on the line series
       * and hand the series back to the radar or polar chart.
       */
      NFProUtil.setUserObject(lineSeries, myStyleBean, "line");
      NFProUtil.setUserObject(lineSeries, myStyleBean, "fillPattern");
      NFProUtil.setUserObject(lineSeries, myStyleBean, "symbol");
      
      try {
        // The chart type decides the cast, because radar and polar charts take different
        // NFRadialLineSeries classes. For any other graph the series is not handed back.
        if (graph instanceof NFRadarchart) {
          ((NFRadarchart)graph).setLineSeries((NFRadialLineSeries)lineSeries);
        }
        else if (graph instanceof NFPolarchart) {
          ((NFPolarchart)graph).setLineSeries((branorel.pro.charts.polar.NFRadialLineSeries)lineSeries);
        }
      } catch (NFParamException e) {
        e.printStackTrace();
      }
    }

    public SetTab makeTab(CTabFolder parent, int style, int index, ChartEditorState ces) {
      return new RadialTab(parent, style, index, ces);
    }

    public void setValues(NFGraph cg) {
        super.setValues(cg);
      // Listeners are detached while tabs are rebuilt, so building tabs does not reach handleEvent
      // as a user edit. They are attached again after the try, even if loading fails.
      removeListeners();
      try {
        if (cg instanceof NFRadarchart) {
          lineSeries = ((NFRadarchart) cg).getLineSeries();
        }
        else if (cg instanceof NFPolarchart) {
          lineSeries = ((NFPolarchart) cg).getLineSeries();
        }
        // The "line" user object is passed as the style, so setSeries splits it across the sets
        // when it is an NFStyleBean.
        Object style = branorel.pro.util.NFProUtil.getUserObject(lineSeries, "line");
        setSeries(cg, lineSeries, style, tabFolder);
      } catch (Exception e) {
        e.printStackTrace();
      }
      addListeners();
    }

    public void handleEvent(Event event) {
        boolean existsChange = false;
        try {            
            // Each tab made by makeTab is a RadialTab registered with this panel for SWT.Modify,
            // so this branch catches edits made inside a tab.
            if (event.widget instanceof RadialTab){
                existsChange = true;
                updateSet(lineSeries, (SetTab) event.widget);
            } else if (event.widget == newLineSetButton){
                existsChange = true;
                addSet(getGraph(), branorel.pro.common.lineset.NFLineSet.class, lineSeries, tabFolder);
            } 
            if(existsChange){
                // Both branches can change how many controls there are or how big they are, so the
                // containers are resized before the editor is notified.
                restoreSize();
                //Fire Modify event to inform chart editor
                Event modifyEvent = new Event();
                modifyEvent.widget = group;
                group.notifyListeners(SWT.Modify, modifyEvent);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    
    /**
     * Enable color table unless the first line set's color table
     * carries a data object that is not an NFStyleBean.
     */
    protected boolean enableColorTable(int index) {
        // With no series loaded, for example before setValues, the color table stays disabled.
        if(this.lineSeries == null)
            return false;
        
        boolean enableCT = true;
        try{
            // Only the first line set is checked; the index argument plays no part in the result.
            NFLineSet firstLineSet = (NFLineSet)lineSeries.elementAt(0);
            if ( firstLineSet != null ){
                NFColorTable ct = firstLineSet.getColorTable();            
                if( ct !=null ){
                    Object ctDataObj = NFProUtil.getDataObject(ct);
                    // A null data object or an NFStyleBean keeps the table enabled. Any other data
                    // object, for example a plain String, disables it.
                    if( !(ctDataObj == null ||ctDataObj instanceof NFStyleBean))
                        enableCT = false;
                }
            }            
        }catch(RuntimeException e){
            e.printStackTrace();
            // A failure while reading the first set also counts as disabled.
            enableCT = false;
        }
        
        return enableCT;
    }

}
