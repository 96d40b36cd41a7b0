/*
 * Builds the 3D panel of the line symbol editor and keeps it in step with a line chart or a Pareto
 * chart. initWidgets lays out a two-column grid of label and widget pairs, then registers this
 * object as the listener on each control. setValues copies the chart's depth, z width, line type,
 * stack type, drop shadow and spotlight series into the widgets. It does this with listeners
 * detached, so filling the widgets writes nothing back. handleEvent goes the other way: it writes
 * the changed value to the chart through the setter for the chart's concrete type, then raises
 * SWT.Modify on the group so a containing panel can react. The type and stack-type combos are
 * built only for an NFLinechart, and addListeners, removeListeners and setValues repeat that
 * check.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFSpotlightSeries;
import branorel.pro.common.lineset.NFAbstractLineChart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Contains the 3D and related symbol params for a line chart.
 * Depth,zWidth,type,stackType,dropShadow,spotlights
 **/
public class Line3DGroup extends ChartGroup implements Listener {
   // Widgets
   private Button   defaultButton;
   /**
    * Holds the 3D depth; it is disabled while defaultButton is checked, which the chart stores as
    * depth -1.
    */
   private Spinner  depthSpinner;
   private Spinner  zWidthSpinner;
   private Combo    typeCombo;
   private Combo    stackTypeCombo;
   private StyleCombo dropShadowCombo;
   private StyleCombo spotlightCombo;
   
   /**
    * Labels for the line type combo; their order must match TYPE_STACK, TYPE_PERCENT and
    * TYPE_ROWS, because a combo index and these constants are used interchangeably.
    */
   private String [] typeNames = {
      DesignerResources.getString("LineSymbols.types.stack"),
      DesignerResources.getString("LineSymbols.types.percent"),
      DesignerResources.getString("LineSymbols.types.rows")};
      
   /**
    * Labels for the stack type combo; their order must match STACK_TOTAL, STACK_ITEM and
    * STACK_PERCENT in the same way.
    */
   private String [] stackTypeNames = {
      DesignerResources.getString("LineSymbols.stack.total"),
      DesignerResources.getString("LineSymbols.stack.item"),
      DesignerResources.getString("LineSymbols.stack.percent")};
      
   /**
    * Combo positions, not chart constants; toTypeIndex and parseChartType translate between these
    * and the NFLinechart values.
    */
   private static final int TYPE_STACK   = 0;
   private static final int TYPE_PERCENT = 1;
   private static final int TYPE_ROWS    = 2;
   
   private static final int STACK_TOTAL = 0;
   private static final int STACK_ITEM  = 1;
   private static final int STACK_PERCENT = 2;
   
  
   public Line3DGroup(Composite parent,ChartEditorState state) {
      super(parent,state);
   }
   
   //------------------------------------------------------------
   // Initialize the gui components 
   //------------------------------------------------------------
   
   public void initWidgets() {
      super.initWidgets(DesignerResources.getString("ThreeDPanel.groupLabel"));
     
      // Initialize
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 2;
      group.setLayout(gridLayout);
      group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
     
      // ---------------------------------------------------------------
      // Depth
      // ---------------------------------------------------------------     
      
      Label depthLabel = new Label(group,SWT.RIGHT);
      depthLabel.setText(DesignerResources.getString("ThreeDPanel.threeDLabel"));
      
      Composite depthComp = new Composite(group,SWT.NONE);
      gridLayout = new GridLayout();
      gridLayout.numColumns = 2;
      gridLayout.marginWidth = 0;
      gridLayout.marginHeight = 0;
      depthComp.setLayout(gridLayout);
      
      // Range -1 to 50 in steps of 2; the lower bound reaches the -1 that setValues and
      // handleEvent treat as the default depth.
      depthSpinner = new Spinner(depthComp,SWT.BORDER,20);
      depthSpinner.setAllowNegative(true);
      depthSpinner.setMaximum(new Integer(50));
      depthSpinner.setMinimum(new Integer(-1));
      depthSpinner.setIncrement(2.0);
      depthSpinner.setLabel(depthLabel);
      depthSpinner.setTextDelay(1500);
      
      defaultButton = new Button(depthComp,SWT.CHECK);
      defaultButton.setText(DesignerResources.getString("ThreeDPanel.defaultLabel"));
      
      //---------------------------------------------------------------
      // zWidth
      //---------------------------------------------------------------
      
      Label zWidthLabel = new Label(group,SWT.RIGHT);
      zWidthLabel.setText(DesignerResources.getString("LineSymbols.zWidthLabel"));
      
      // Z width is kept between 0 and 100 and cannot go negative.
      zWidthSpinner = new Spinner(group,SWT.BORDER,18);
      zWidthSpinner.setAllowNegative(false);
      zWidthSpinner.setMaximum(new Integer(100));
      zWidthSpinner.setMinimum(new Integer(0));
      zWidthSpinner.setIncrement(2.0);
      zWidthSpinner.setLabel(zWidthLabel);
      zWidthSpinner.setTextDelay(1500);
      
      // For any chart that is not an NFLinechart, typeCombo and stackTypeCombo are never created
      // and stay null.
      if(graph instanceof NFLinechart) {
         Label label = new Label(group,SWT.RIGHT);
         label.setText(DesignerResources.getString("LineSymbols.typeLabel"));
         
         typeCombo = new Combo(group,SWT.DROP_DOWN | SWT.READ_ONLY);
         typeCombo.setItems(typeNames);
         
         label = new Label(group,SWT.RIGHT);
         label.setText(DesignerResources.getString("LineSymbols.stackTypeLabel"));
         
         stackTypeCombo = new Combo(group,SWT.DROP_DOWN | SWT.READ_ONLY);
         stackTypeCombo.setItems(stackTypeNames);
      }   
      
      // Drop Shadow
      {
         Label label = new Label(group,SWT.RIGHT);
         label.setText(DesignerResources.getString("LineSymbols.dropShadowLabel")); 
      
         dropShadowCombo = new StyleCombo(group,SWT.DROP_DOWN | SWT.READ_ONLY,StyleCombo.DROPSHADOW,getProjectName(),
                                          getStylePath(),null,getCurrentFile());
         dropShadowCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));   
      }
      
      // Spotlights
      {
         Label label = new Label(group,SWT.RIGHT);
         label.setText(DesignerResources.getString("LineSymbols.lineSymbolSpotlightsLabel"));
      
         spotlightCombo = new StyleCombo(group,SWT.DROP_DOWN | SWT.READ_ONLY,StyleCombo.LINESYMBOLPOTLIGHTS,getProjectName(),
                                         getStylePath(),null,getCurrentFile());
         spotlightCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));   
      }
      
      // Listeners are attached only after every widget exists, because addListeners dereferences
      // each of them.
      addListeners(); 
   }
     
   //------------------------------------------------------------
   // Add/remove listeners.
   //------------------------------------------------------------
   
   protected void addListeners() {
      defaultButton.addListener(SWT.Selection,this);
      if(graph instanceof NFLinechart) {
         typeCombo.addListener(SWT.Modify,this);
         stackTypeCombo.addListener(SWT.Modify,this);
      }
      depthSpinner.addListener(SWT.Modify,this);
      zWidthSpinner.addListener(SWT.Modify,this);
      dropShadowCombo.addListener(SWT.Modify,this);
      spotlightCombo.addListener(SWT.Modify,this);
   }
   
   /**
    * Must mirror addListeners exactly, since setValues detaches and reattaches this same set
    * around its programmatic updates.
    */
   protected void removeListeners() {
      defaultButton.removeListener(SWT.Selection,this);
      if(graph instanceof NFLinechart) {
         typeCombo.removeListener(SWT.Modify,this);
         stackTypeCombo.removeListener(SWT.Modify,this);
      }
      depthSpinner.removeListener(SWT.Modify,this); 
      zWidthSpinner.removeListener(SWT.Modify,this); 
      dropShadowCombo.removeListener(SWT.Modify,this); 
      spotlightCombo.removeListener(SWT.Modify,this); 
   }
   
   public NFGraph getChart() {
      return graph;
   }
   
   //------------------------------------------------------------
   // Conversions between chart type values and combo indices.
   //------------------------------------------------------------
   
   private int toTypeIndex(int type) {
   
      // Maps an NFLinechart type constant to its combo index; any value other than ROWS, STACK or
      // PERCENT falls back to index 0, the stack entry.
      switch(type) {
         case NFLinechart.ROWS:
            return TYPE_ROWS;
         case NFLinechart.STACK:
            return TYPE_STACK;
         case NFLinechart.PERCENT:
            return TYPE_PERCENT;            
      }
      return TYPE_STACK;
   }
   
   /**
    * Matches the combo text case-insensitively against typeNames; text with no match leaves index
    * 0 and so yields NFLinechart.STACK.
    */
   private int parseChartType(String type) {
      
      int index = 0;
      
      for(int i = 0; i < typeNames.length; i++) {
         if(type.equalsIgnoreCase(typeNames[i])) {
            index = i;
            break;
         }
      }
      
      switch(index) {
         case TYPE_PERCENT:
            return NFLinechart.PERCENT;
         case TYPE_STACK:
            return NFLinechart.STACK;
         case TYPE_ROWS:
            return NFLinechart.ROWS;
      }
      return NFLinechart.STACK;  
   }
   
   /**
    * Same scheme for stacking, with NFLinechart.PERCENT reused as the percent stack type; anything
    * unrecognised selects the total entry.
    */
   private int toStackTypeIndex(int type) {
      switch(type) {
         case NFLinechart.TOTAL:
            return STACK_TOTAL;
         case NFLinechart.ITEM:
            return STACK_ITEM;
         case NFLinechart.PERCENT:
            return STACK_PERCENT;            
      }
      return STACK_TOTAL;
   }
   
   /**
    * Inverse of toStackTypeIndex; unmatched text keeps index 0 and returns NFLinechart.TOTAL.
    */
   private int parseStackType(String type) {
      int index = 0;
      
      for(int i = 0; i < stackTypeNames.length; i++) {
         if(type.equalsIgnoreCase(stackTypeNames[i])) {
            index = i;
            break;
         }
      }
      
      switch(index) {
         case STACK_TOTAL:
            return NFLinechart.TOTAL;
         case STACK_ITEM:
            return NFLinechart.ITEM;
         case STACK_PERCENT:
            return NFLinechart.PERCENT;
      }
      return NFLinechart.TOTAL;
   }
   
   //------------------------------------------------------------
   // Set values from the graph to all the gui components.
   //------------------------------------------------------------
   
   public void setValues(NFGraph graph) {
      // Make sure listeners are removed
      removeListeners();
     
      // Fill common widgets
      int     depth = 0;
      // These stay at zero and null when the graph is neither an NFAbstractLineChart nor an
      // NFParetochart.
      int     zWidth = 0;
      NFDropShadow dropShadow = null;
      NFSpotlightSeries spotlight = null;
      
      // Line charts and Pareto charts expose the same properties under different getters, such as
      // getDepth versus getLineDepth, hence the two branches here and in handleEvent.
      if (graph instanceof NFAbstractLineChart) {
         NFAbstractLineChart linechart = (NFAbstractLineChart)graph;
         depth = linechart.getDepth();
         zWidth = linechart.getLineZWidth();
         dropShadow = linechart.getLineDropShadow();
         spotlight = linechart.getLineSymbolSpotlightSeries();
      }else if (graph instanceof NFParetochart) {
         NFParetochart paretochart = (NFParetochart)graph;
         depth = paretochart.getLineDepth();
         zWidth = paretochart.getLineZWidth();
         dropShadow = paretochart.getLineDropShadow();
         spotlight = paretochart.getLineSymbolSpotlightSeries();
      }
      // A negative depth shows as 10 instead of the stored value. For example, depth -1 shows 10
      // with the spinner disabled, and unchecking the box then stores 10.
      if(depth >= 0) {
         depthSpinner.setValue(depth,false);
      } else {
         depthSpinner.setValue(10,false);
      }     
      // Only exactly -1 counts as the default; any other negative depth still shows 10 but leaves
      // the box unchecked and the spinner enabled.
      boolean z = (depth == -1);
      zWidthSpinner.setValue(zWidth,false);
      defaultButton.setSelection(z);
      depthSpinner.setEnabled(!z);
      if(graph instanceof NFLinechart) {
         typeCombo.select(toTypeIndex(((NFLinechart)graph).getLinechartType()));
         stackTypeCombo.select(toStackTypeIndex(((NFLinechart)graph).getStackType()));
      }
      
      // Each style combo receives its object together with the stylesheet file resolved from that
      // object's CDL.
      dropShadowCombo.setStyle(dropShadow,StylesUtil.getStyleSheetFile(dropShadow.getCDL()));
      spotlightCombo.setStyle(new NFBaseClass [] { spotlight },"data",
                              StylesUtil.getStyleSheetFile(spotlight.getCDL()));
      addListeners();
   }
     
   //------------------------------------------------------------
   // Handle widget events.
   //------------------------------------------------------------
   
   public void handleEvent(Event e) {
      // Runtime failures from the chart setters are printed and swallowed, so no Modify is raised
      // for that event.
      try {
         // Set by any branch whose widget belongs to this panel; only those events are forwarded.
         boolean z = false;
         if (e.widget == defaultButton) {
            z = true;
            boolean b = defaultButton.getSelection();
            depthSpinner.setEnabled(!b);
            // Checking the box stores -1; unchecking stores whatever the spinner shows, for
            // example 10 after a default depth was loaded.
            int depth = (b) ? -1:depthSpinner.getValue().intValue();
            if (graph instanceof NFAbstractLineChart) {
               ((NFAbstractLineChart)graph).setDepth(depth);
            }else if (graph instanceof NFParetochart) {
               ((NFParetochart)graph).setLineDepth(depth);        
            }
         }else {
            if(e.widget == depthSpinner) {
               z = true;
               int depth = depthSpinner.getValue().intValue();
               if (graph instanceof NFAbstractLineChart) {
                  ((NFAbstractLineChart)graph).setDepth(depth);
               } else if (graph instanceof NFParetochart) {
                  ((NFParetochart)graph).setLineDepth(depth);        
               }
            } else if (e.widget == zWidthSpinner) {
                  z = true;
                  int zWidth = zWidthSpinner.getValue().intValue();
                  if (graph instanceof NFAbstractLineChart) {
                     ((NFAbstractLineChart)graph).setLineZWidth(zWidth);
                  } else if (graph instanceof NFParetochart) {
                     ((NFParetochart)graph).setLineZWidth(zWidth);
                  }
            } else if (e.widget == typeCombo) {
               // The selected index is turned back into text and parsed, so the order of typeNames
               // decides the resulting constant.
               z = true;
               ((NFLinechart)graph).setLinechartType(parseChartType(typeCombo.getItem(typeCombo.getSelectionIndex())));
            } else if (e.widget == stackTypeCombo) {
               z = true;
               ((NFLinechart)graph).setStackType(parseStackType(stackTypeCombo.getItem(stackTypeCombo.getSelectionIndex())));
            } else if (e.widget == dropShadowCombo || e.widget == spotlightCombo) {
               // No chart setter is called for the two style combos here; the event is only
               // forwarded.
               z = true;   
           }    
         }
         // Re-raises the change as SWT.Modify on the group itself, the event that LineChartSymbols
         // listens for.
         if (z) {
            Event modified = new Event();
            modified.widget = group;
            group.notifyListeners(SWT.Modify,modified);
         }   
      } catch (RuntimeException ex) {
         ex.printStackTrace();
      } 
   }
}
