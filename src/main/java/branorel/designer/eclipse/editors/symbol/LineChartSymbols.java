/*
 * Assembles the line chart symbol page from three child panels and relays their changes to the
 * chart. initWidgets puts the 3D group and the label style group in a left column and the line
 * series group in a right column, then listens for SWT.Modify on each child's group. setValues
 * pushes a line chart into all three with those listeners detached. handleEvent copies the changed
 * child's data onto the chart where needed and then calls writeGraph.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.lineset.NFAbstractLineChart;
import branorel.pro.common.lineset.NFLineSeries;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 *  Contains all the Line Chart Symbol Properties and Series.
 **/
public class LineChartSymbols 
   extends SuperSymbol
   implements Listener
{
   private LineSeries           lineSeriesGroup;
   private SymbolLabelStyleGroup labelStyleGroup;
   private Line3DGroup          line3DGroup;
   
   /**
    * Constructor.
    **/
   
   public LineChartSymbols(Composite parent,ChartEditorState ces) {
      super(parent,ces);
   }
   
   //------------------------------------------------------------
   // Gui Initialization
   //------------------------------------------------------------
   
   public void initWidgets() {
      super.initWidgets(32);
     
      // Overall layout, 2 columns 
      GridLayout gridLayout = new GridLayout(2,false);
      gridLayout.marginWidth = 0;
      gridLayout.marginHeight = 0;
      compositeGroup.setLayout(gridLayout);
      compositeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
      
      // Composite for all the single groups
      Composite groupComp = new Composite(compositeGroup,SWT.NONE);
      groupComp.setLayout(new GridLayout(1,true));
      groupComp.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING));
      
      line3DGroup = new Line3DGroup(groupComp,ces);
      line3DGroup.initWidgets();
      line3DGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
     // Label Style.
      labelStyleGroup = new SymbolLabelStyleGroup(groupComp,ces);
      labelStyleGroup.initWidgets();
      labelStyleGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
      // Series group.
      try {
         // A failure while building the series panel is printed rather than propagated.
         lineSeriesGroup = new LineSeries(compositeGroup,ces);
         lineSeriesGroup.initWidgets();
         lineSeriesGroup.getGroup().setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
      } catch (RuntimeException e) {
         e.printStackTrace();
      }
      
      addListeners(); 
   }
     
   //------------------------------------------------------------
   // Add/remove listeners,user input events.
   //------------------------------------------------------------
   
   protected void addListeners() {
      // Children signal changes by raising SWT.Modify on their own group widgets, so this page
      // listens to those groups rather than to inner controls.
      line3DGroup.getGroup().addListener(SWT.Modify,this); 
      labelStyleGroup.getGroup().addListener(SWT.Modify,this);
      lineSeriesGroup.getGroup().addListener(SWT.Modify,this);  
   }
   
   protected void removeListeners() {
      line3DGroup.getGroup().removeListener(SWT.Modify,this);
      labelStyleGroup.getGroup().removeListener(SWT.Modify,this);
      lineSeriesGroup.getGroup().removeListener(SWT.Modify,this);   
   }
   
   /**
    * Set all simple non-grouped widgets.
    **/
   
   public void setValues(NFGraph graph) {
      // The superclass gets the chart first; the child panels are filled afterwards.
      super.setValues(graph);  
     
      // Detaching keeps any Modify the children raise while being filled from being handled and
      // written back.
      removeListeners();
      try {   
         // The cast limits this page to NFAbstractLineChart; any other graph throws, the catch
         // prints it, and the children are left unfilled.
         NFAbstractLineChart linechart = (NFAbstractLineChart)graph;
         
         // group properties
         line3DGroup.setValues(linechart);
         
         // grouped label
         labelStyleGroup.setValues(linechart.getLineValueLabel(),
                                   linechart.getLineValueLabelRegion());
                          
         // Series
         lineSeriesGroup.setValues(linechart);
         
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Resizes the page to its preferred size, since the filled children can change its extent.
      compositeGroup.setSize(compositeGroup.computeSize(SWT.DEFAULT,SWT.DEFAULT)); 
      addListeners();
   }
    
   //------------------------------------------------------------
   // Handle widget events.
   //------------------------------------------------------------
   
   public void handleEvent(Event e) {
      boolean z = false;
      try {
         // Label style changes are copied from the child onto the chart as a label and region
         // pair.
         if (e.widget == labelStyleGroup.getGroup()) {
            z = true;
            NFAbstractLineChart linechart = (NFAbstractLineChart)getGraph();
            NFModalLabel modalLabel = labelStyleGroup.getLabel();
            NFRegion region = labelStyleGroup.getRegion();
            linechart.setLineValueLabel(modalLabel);
            linechart.setLineValueLabelRegion(region);
           
         } else if (e.widget == line3DGroup.getGroup()) {
            z = true;
            // Line3DGroup has already written its values to the chart in its own handler, so only
            // the superclass is refreshed from the chart.
            super.setValues((NFAbstractLineChart)getGraph()); 
         } else if (e.widget == lineSeriesGroup.getGroup()) {
            z = true;
            NFAbstractLineChart linechart = (NFAbstractLineChart)getGraph();
            // The series panel's vector is cast to NFLineSeries and replaces the chart's series
            // before the superclass is refreshed.
            linechart.setLineSeries((NFLineSeries)lineSeriesGroup.getSymbolSeries());
            super.setValues(linechart);
         }    
         // writeGraph runs once per handled event, and only for events from the three child
         // groups.
         if (z) {
            writeGraph();
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
