/*
 * Builds an SWT group that sets where an NFLegend is placed. It has a location combo and, used
 * only when the location is center, x/y position spinners and a justify combo. setLegend loads the
 * legend's values into the widgets with the listeners detached, so it does not write back.
 * handleEvent writes user changes into the legend and fires SWT.Modify on the group. enableMapping
 * decides, from the legend's current location, whether the position controls are usable. For
 * NFDiagramchart graphs the location combo leaves out center, while values are always resolved
 * against the full locationNames list.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFLegend;
import branorel.pro.common.NFPoint;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * A composite with location group widgets for the Legend
 */
public class LegendLocationGroup extends ChartGroup implements Listener {
   // location group widgets
   protected Spinner xSpinner, ySpinner;
   /**
    * Both IconCombos report the chosen entry as text via getValue, and handleEvent maps that text
    * back to an index.
    */
   private IconCombo locationCombo, justifyCombo;
   private Label positionLabel, xLabel, yLabel, justifyLabel;
   /**
    * Null until setLegend runs; needsMapping, setEnabled, enableMapping and handleEvent all
    * dereference it.
    */
   private NFLegend legend;

   // location values
   private String[] locationNames = { DesignerResources.getString("LegendGroup.location.right"),
                                      DesignerResources.getString("LegendGroup.location.left"),
                                      DesignerResources.getString("LegendGroup.location.top"),
                                      DesignerResources.getString("LegendGroup.location.bottom"),
                                      DesignerResources.getString("LegendGroup.location.center"),
                                      DesignerResources.getString("LegendGroup.location.topRight"),
                                      DesignerResources.getString("LegendGroup.location.topLeft"),
                                      DesignerResources.getString("LegendGroup.location.bottomRight"),
                                      DesignerResources.getString("LegendGroup.location.bottomLeft")
   };
   // images for the combo
   private Image[] locationImages = { DesignerResources.getImage("branorel.designer.eclipse.editors.Location.right"),
                                      DesignerResources.getImage("branorel.designer.eclipse.editors.Location.left"),
                                      DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"),
                                      DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom"),
                                      DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center"),
                                      DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topRight"),
                                      DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topLeft"),
                                      DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomRight"),
                                      DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomLeft")
   };
   /**
    * The diagram list has no center entry, so its positions differ from locationNames from index 4
    * on. handleEvent matches by text against locationNames, so "top right" still stores index 5
    * either way.
    */
   private String[] diagramLocationNames = { DesignerResources.getString("LegendGroup.location.right"),
                                             DesignerResources.getString("LegendGroup.location.left"),
                                             DesignerResources.getString("LegendGroup.location.top"),
                                             DesignerResources.getString("LegendGroup.location.bottom"),
                                             DesignerResources.getString("LegendGroup.location.topRight"),
                                             DesignerResources.getString("LegendGroup.location.topLeft"),
                                             DesignerResources.getString("LegendGroup.location.bottomRight"),
                                             DesignerResources.getString("LegendGroup.location.bottomLeft")
   };
   // images for the combo
   private Image[] diagramLocationImages = { DesignerResources.getImage("branorel.designer.eclipse.editors.Location.right"),
                                             DesignerResources.getImage("branorel.designer.eclipse.editors.Location.left"),
                                             DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"),
                                             DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom"),
                                             DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topRight"),
                                             DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topLeft"),
                                             DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomRight"),
                                             DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomLeft")
   };

   /**
    * Constructor that takes a Composite and ChartEditorState
    *
    * @param parent - Composite
    * @param state - ChartEditorState
    */
   public LegendLocationGroup(Composite parent, ChartEditorState state) {
      super(parent, state);
   }

   /**
    * Setup the widgets for the group
    */
   @Override
   public void initWidgets() {
      // Creates super.group, the parent for all widgets below.
      super.initWidgets(DesignerResources.getString("LegendDetails.locationGroupNameLabel"));

      // grid layout for the group
      GridLayout layout = new GridLayout();

      layout.numColumns = 2;
      super.group.setLayout(layout);
      // Stretches the group across its parent's width.
      super.group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      // init the location combo
      Label label = new Label(super.group, SWT.RIGHT);

      label.setText(DesignerResources.getString("LegendGroup.locationLabel"));
      locationCombo = new IconCombo(super.group, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);

      // The chart type chosen at construction decides whether the location combo offers center.
      if (super.graph instanceof NFDiagramchart) {
         locationCombo.setContent(diagramLocationNames, diagramLocationImages, IconCombo.IMAGE_ON_RIGHT);
      }
      else {
         locationCombo.setContent(locationNames, locationImages, IconCombo.IMAGE_ON_RIGHT);
      }

      // x and y
      positionLabel = new Label(super.group, SWT.NONE);
      positionLabel.setText("Legend Position:");
      
      Composite xyComposite = new Composite(super.group, SWT.NONE);      
      GridLayout g2 = new GridLayout();
      g2.numColumns = 4;
      g2.marginWidth = 0;
      g2.marginHeight = 0;
      xyComposite.setLayout(g2);

      // x location
      xLabel = new Label(xyComposite, SWT.RIGHT);
      xLabel.setText(DesignerResources.getString("LegendDetails.xLabel"));
      // Built with a float increment, unlike the integer size spinners in the layout group.
      xSpinner = new Spinner(xyComposite, SWT.BORDER, 18, false);

      xSpinner.setIncrement(Float.parseFloat(DesignerResources.getString("LegendDetails.xIncrement")));
      // Negative positions are allowed for both axes.
      xSpinner.setAllowNegative(true);
      xSpinner.setLabel(xLabel);
      xSpinner.setTextDelay(1000);

      // y location
      yLabel = new Label(xyComposite, SWT.RIGHT);
      yLabel.setText(DesignerResources.getString("LegendDetails.yLabel"));
      ySpinner = new Spinner(xyComposite, SWT.BORDER, 18, false);

      ySpinner.setIncrement(Float.parseFloat(DesignerResources.getString("LegendDetails.yIncrement")));
      ySpinner.setAllowNegative(true);
      ySpinner.setLabel(yLabel);
      ySpinner.setTextDelay(1000);
     
      // init the justify combo
      justifyLabel = new Label(super.group, SWT.RIGHT);
      justifyLabel.setText(DesignerResources.getString("LegendDetails.justifyLabel"));
      justifyCombo = new IconCombo(super.group, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);
      // Justify always uses the full locationNames list, center included, whatever the chart type.
      justifyCombo.setContent(locationNames, locationImages, IconCombo.IMAGE_ON_RIGHT);

      // Registered only after every widget exists, so setup fires nothing into handleEvent.
      addListeners();
   }

   /**
    * Add the listeners for this group's widgets
    */
   protected void addListeners() {
      // Each call must be paired with removeListeners, because SWT keeps duplicate registrations
      // and handleEvent would run twice per change.
      locationCombo.addListener(SWT.Modify, this);
      justifyCombo.addListener(SWT.Modify, this);

      xSpinner.addListener(SWT.Modify, this);
      ySpinner.addListener(SWT.Modify, this);
   }

   /**
    * Remove the listeners for this group's widgets
    */
   protected void removeListeners() {
      // setLegend wraps its widget updates between this call and addListeners, so programmatic
      // changes never reach handleEvent.
      locationCombo.removeListener(SWT.Modify, this);
      justifyCombo.removeListener(SWT.Modify, this);

      xSpinner.removeListener(SWT.Modify, this);
      ySpinner.removeListener(SWT.Modify, this);
   }

   /**
    * Get the underlying chart legend
    *
    * @return NFLegend
    */
   public NFLegend getLegend() {
      return legend;
   }

   /**
    * True only for the center location, the single case where x, y and justify apply. It requires
    * legend to be set.
    */
   public boolean needsMapping() {
	   return (legend.getLocation() == NFLegend.CENTER);
   }
   
   /**
    * Set the underlying chart legend
    *
    * @param legend - NFLegend
    */
   public void setLegend(NFLegend legend) {
      // Detached so the setValue calls below do not write back into the legend or fire Modify.
      removeListeners();

      this.legend = legend;

      // enable
      setEnabled(this.legend.getLegendEnabled());

      // The location value is used directly as an index into locationNames and locationImages; a
      // value outside 0 to 8 throws.
      locationCombo.setValue(locationNames[this.legend.getLocation()],
                             locationImages[this.legend.getLocation()]);

      if (this.legend.getLocation() == NFLegend.CENTER) {
         // Enables the location combo even if the legend is disabled, so a centered legend stays
         // editable.
         setEnabled(true);
         xSpinner.setEnabled(true);
         ySpinner.setEnabled(true);
         justifyCombo.setEnabled(true);

         NFPoint position = this.legend.getPosition();

         // A missing position is shown as (0, 0).
         if (position == null) {
            position = new NFPoint(0, 0);
         }

         xSpinner.setValue((float) position.getX(),
                           false);
         ySpinner.setValue((float) position.getY(),
                           false);

         // Justify is stored as an index into locationNames, the same scheme as location.
         justifyCombo.setValue(locationNames[legend.getJustify()], locationImages[legend.getJustify()]);
      }
      else {
         // For non-center locations the spinners and justify keep their last values but are
         // disabled.
         xSpinner.setEnabled(false);
         ySpinner.setEnabled(false);
         justifyCombo.setEnabled(false);
      }

      // Reattached only after the widgets reflect the new legend.
      addListeners();
   }

   /**
    * Enable/disable the group widgets
    */
   public void setEnabled(boolean b) {
      locationCombo.setEnabled(b);
      
      // The position controls follow the legend's location, not b, so they stay enabled for a
      // centered legend even when b is false.
      enableMapping();
   }

   public void enableMapping() {
   	
   	// Reads the legend's stored location, so handleEvent must call setLocation before calling
   	// this.
   	boolean inMappedPosition = needsMapping();
   	
   	// Defaults apply only when entering or sitting in center with an empty spinner; existing
   	// values are kept.
   	if (inMappedPosition) {
   	   // default values when the mapped position has no spinner text
   	   if ("".equals(xSpinner.getText()) || "".equals(ySpinner.getText())) {
   		   // Both spinners are reset together, even if only one was empty.
   		   xSpinner.setValue(50.0);
   		   ySpinner.setValue(50.0);
   		   // Index 4 is the center entry, so justify defaults to center.
   		   justifyCombo.setValue(locationNames[4], locationImages[4]);
   	   }
   	   
   	} 
   	
   	// Labels are toggled along with their controls, so disabled fields also look inactive.
   	positionLabel.setEnabled(inMappedPosition);
    xLabel.setEnabled(inMappedPosition);
    yLabel.setEnabled(inMappedPosition);
    justifyLabel.setEnabled(inMappedPosition);
    
    xSpinner.setEnabled(inMappedPosition);
    ySpinner.setEnabled(inMappedPosition);
    justifyCombo.setEnabled(inMappedPosition);
   }
   
   /**
    * This method responds to changes in the group's widgets
    *
    * @param event - Event
    */
   @Override
   public void handleEvent(Event event) {
      try {
         // check for changes and fire the window changed event
         // if anything has changed
         boolean fireWindowChangedEvent = false;

         // The chosen text is matched against the full locationNames list, and its index is stored
         // as the location. Unmatched text changes nothing.
         if (event.widget == locationCombo) {
            String value = locationCombo.getValue();

            for (int i = 0; i < locationNames.length; i++) {
               if (value.equals(locationNames[i])) {
                  legend.setLocation(i);
                  fireWindowChangedEvent = true;
                  break;
               }
            }
                        
            
            // Choosing center also sets both axis maps to pixel units, but only when the legend
            // has an axis map.
            if (value.equals(DesignerResources.getString("LegendGroup.location.center")) && legend.getAxisMap() != null) {
               // the center location also sets both axis maps
               legend.getAxisMap().setXAxisMap(NFAxisMap.PIXEL);
               legend.getAxisMap().setYAxisMap(NFAxisMap.PIXEL);
               fireWindowChangedEvent = true;
            }
            // Must follow setLocation, since enableMapping reads the legend's new location to
            // enable or disable the position controls.
            enableMapping();
         }
         else if ( (event.widget == xSpinner) || (event.widget == ySpinner)) {
            // intValue truncates the spinner values; for example, x = 12.7 and y = -3.2 become
            // (12, -3).
            NFPoint newPosition = new NFPoint(xSpinner.getValue().intValue(),
                                              ySpinner.getValue().intValue());

            NFPoint oldPosition = legend.getPosition();

            if (oldPosition == null) {
               // A missing position is compared as a no-argument NFPoint, so the first edit is
               // stored only if it differs from that point.
               oldPosition = new NFPoint();
            }

            // Stores and notifies only on a real change, so repeated Modify events with equal
            // values do nothing.
            if ( (oldPosition.getX() != newPosition.getX()) ||
                (oldPosition.getY() != newPosition.getY())) {
               legend.setPosition(newPosition);
               fireWindowChangedEvent = true;
            }
         }
         else if (event.widget == justifyCombo) {
            // Justify text is resolved against locationNames, and its index is stored.
            String value = justifyCombo.getValue();
            for (int i = 0; i < locationNames.length; i++) {
               if (value.equals(locationNames[i])) {
                  legend.setJustify(i);
                  fireWindowChangedEvent = true;
                  break;
               }
            }
         }

         if (fireWindowChangedEvent) {
            // notify the group's listeners
            Event newevent  = new Event();
            // The group is reported as the source, so outside listeners only need to watch the
            // group.
            newevent.widget = super.group;
            super.group.notifyListeners(SWT.Modify, newevent);
         }
      }
      catch (Exception e) {
         // Exceptions are printed and swallowed. If a failure occurs before the notify block,
         // listeners are not told of any change.
         e.printStackTrace();
      }
   }
}
