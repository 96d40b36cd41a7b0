/*
 * Builds a two-column SWT group of controls that edit an NFLegend's layout: orientation, column
 * count, symbol position, item order and an optional clipping size. initWidgets must run before
 * setLegend, because setLegend reads and selects the widgets it creates. setLegend copies the
 * legend's values into the widgets with the listeners detached, so loading does not write back or
 * notify anyone. After that, handleEvent writes each user change into the shared legend field.
 * When something changed, it fires SWT.Modify on the group so the group's own listeners can react.
 */
package branorel.designer.eclipse.editors;

import java.awt.Dimension;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFLegend;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * A composite with layout group widgets for the Legend
 */
public class LegendLayoutGroup extends ChartGroup implements Listener {
   // layout group widgets
   private Button fixedSizeCheck;
   /**
    * Width and height of the clipping size; they are active only while fixedSizeCheck is checked.
    */
   private Spinner widthSpinner, heightSpinner;
   private Combo columnsCombo, symbolPositionCombo, itemOrderCombo;
   /**
    * Shows layoutOptions with layoutImages; the entry at index i stands for legend orientation i +
    * 1.
    */
   private IconCombo layoutCombo;
   /**
    * Null until setLegend runs; handleEvent and setLegend dereference it, so no event may reach
    * handleEvent before a legend is set.
    */
   private NFLegend legend;

   private Label widthLabel, heightLabel;

   /**
    * Each array's position is its mapping. Item order: index 1 means legend value 1, index 0 any
    * other. Symbol position is inverted: index 0 means legend value 1 and index 1 means value 0.
    * layoutImages must stay the same length and order as layoutOptions.
    */
   private String[] itemOrderOptions = {DesignerResources.getString("LegendDetails.itemOrders.setNameOrder"),
                                        DesignerResources.getString("LegendDetails.itemOrders.setDisplayOrder")},
                    symbolPositionOptions ={DesignerResources.getString("LegendDetails.symbolPositionOptions.left"),
                                            DesignerResources.getString("LegendDetails.symbolPositionOptions.right")},
                    layoutOptions = { 
                                      DesignerResources.getString("LegendGroup.layout.vertical"),
                                      DesignerResources.getString("LegendGroup.layout.horizontal") 
                    };

   // images for the combo
   private Image[] layoutImages = { DesignerResources.getImage("branorel.designer.eclipse.editors.Layout.vertical"),
                                    DesignerResources.getImage("branorel.designer.eclipse.editors.Layout.horizontal")
                                  };   

   /**
    * Constructor that takes a Composite and ChartEditorState
    *
    * @param parent - Composite
    * @param state  - ChartEditorState
    */
   public LegendLayoutGroup(Composite parent,
                            ChartEditorState state) {
      super(parent, state);
   }

   /**
    * Setup the widgets for the group
    */
   @Override
   public void initWidgets() {
      // The superclass call creates super.group, which every widget below uses as its parent.
      super.initWidgets(DesignerResources.getString("LegendDetails.layoutGroupNameLabel"));

      GridLayout layout = new GridLayout();

      // Each row is a label followed by its control, so the widgets must be created in
      // label/control pairs.
      layout.numColumns = 2;

      super.group.setLayout(layout);

      Label label = new Label(super.group, SWT.RIGHT);

      label.setText(DesignerResources.getString("LegendGroup.layoutLabel"));

      layoutCombo = new IconCombo(super.group, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER);
      layoutCombo.setContent(layoutOptions, layoutImages, IconCombo.IMAGE_ON_RIGHT);

      label = new Label(super.group, SWT.RIGHT);

      label.setText(DesignerResources.getString("LegendDetails.numberColumnsLabel"));

      columnsCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);

      // Index 0 is "automatic" and index i holds the text of i, so the selection index equals the
      // column count for 1 to 10.
      String[] values = new String[11];

      values[0] = DesignerResources.getString("LegendDetails.automatic");

      for (int i = 1; i < values.length; i++) {
         values[i] = Integer.toString(i);
      }

      columnsCombo.setItems(values);

      label = new Label(super.group, SWT.RIGHT);

      label.setText(DesignerResources.getString("LegendDetails.symbolPositionLabel"));

      symbolPositionCombo = new Combo(super.group, SWT.SINGLE | SWT.READ_ONLY);
      symbolPositionCombo.setItems(symbolPositionOptions);


      // item order combo
      label = new Label(super.group, SWT.RIGHT);

      label.setText(DesignerResources.getString("LegendDetails.itemOrderLabel"));
      itemOrderCombo = new Combo(super.group, SWT.SINGLE | SWT.READ_ONLY);
      itemOrderCombo.setItems(itemOrderOptions);

      // get max size info
      label = new Label(super.group, SWT.RIGHT);
      label.setText("Clip Legend:");

      // A nested five-column panel puts the checkbox, W label, width spinner, H label and height
      // spinner on one row of the outer grid.
      Composite sizePanel = new Composite(super.group, SWT.NONE);

      GridLayout sizePanelLayout = new GridLayout();

      sizePanelLayout.numColumns = 5;
      sizePanelLayout.marginWidth = 0;
      sizePanelLayout.marginHeight = 0;

      sizePanel.setLayout(sizePanelLayout);
      fixedSizeCheck = new Button(sizePanel, SWT.CHECK);

      widthLabel = new Label(sizePanel, SWT.RIGHT);
      widthLabel.setText("W:");

      widthSpinner = new Spinner(sizePanel, SWT.BORDER, 26);

      // The limits come from resource strings; new Integer throws NumberFormatException if a
      // string is not a number.
      Integer widthSpinnerMin = new Integer(DesignerResources.getString("LegendDetails.widthMin")),
              widthSpinnerMax = new Integer(DesignerResources.getString("LegendDetails.widthMax"));

      widthSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("LegendDetails.widthIncrement")));
      widthSpinner.setMinimum(widthSpinnerMin);
      widthSpinner.setMaximum(widthSpinnerMax);
      // Default shown before any legend is loaded; setLegend overwrites it only when the legend
      // has a max size.
      widthSpinner.setValue(100, false);
      widthSpinner.setAllowNegative(false);
      widthSpinner.setLabel(widthLabel);
      widthSpinner.setTextDelay(1000);

      heightLabel = new Label(sizePanel, SWT.RIGHT);
      heightLabel.setText("H:");

      heightSpinner = new Spinner(sizePanel, SWT.BORDER, 26);
      
      Integer heightSpinnerMin = new Integer(DesignerResources.getString("LegendDetails.heightMin")),
              heightSpinnerMax = new Integer(DesignerResources.getString("LegendDetails.heightMax"));

      heightSpinner.setMinimum(heightSpinnerMin);
      heightSpinner.setMaximum(heightSpinnerMax);
      heightSpinner.setValue(200, false);
      heightSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("LegendDetails.heightIncrement")));
      heightSpinner.setAllowNegative(false);
      heightSpinner.setLabel(heightLabel);
      heightSpinner.setTextDelay(1000);

      // Registered last so that building and filling the widgets fires nothing into handleEvent.
      addListeners();
   }

   /**
    * Add the listeners for this group's widgets
    */
   protected void addListeners() {
      // The checkbox reports SWT.Selection, while the combos and spinners report SWT.Modify. Every
      // widget routes to this group's handleEvent. SWT keeps duplicate registrations, so each call
      // must be balanced by removeListeners before it is called again.
      layoutCombo.addListener(SWT.Modify,this);
      fixedSizeCheck.addListener(SWT.Selection, this);
      widthSpinner.addListener(SWT.Modify, this);
      heightSpinner.addListener(SWT.Modify, this);
      columnsCombo.addListener(SWT.Modify, this);
      symbolPositionCombo.addListener(SWT.Modify, this);
      itemOrderCombo.addListener(SWT.Modify, this);
   }

   /**
    * Remove the listeners for this group's widgets
    */
    protected void removeListeners() {
      layoutCombo.removeListener(SWT.Modify, this);
      fixedSizeCheck.removeListener(SWT.Selection, this);
      widthSpinner.removeListener(SWT.Modify, this);
      heightSpinner.removeListener(SWT.Modify, this);
      columnsCombo.removeListener(SWT.Modify, this);
      symbolPositionCombo.removeListener(SWT.Modify, this);
      itemOrderCombo.removeListener(SWT.Modify, this);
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
    * Set the underlying chart legend
    *
    * @param legend - NFLegend
    */
   public void setLegend(NFLegend legend) {
      // Detaching first means the selects and setValues below do not reach handleEvent, which
      // would write the same values back and fire a spurious Modify.
      removeListeners();

      this.legend = legend;

      // enable
      setEnabled(this.legend.getLegendEnabled());

      // Symbol Position
      int sp = this.legend.getSymbolPosition();
      // Example: legend value 0 selects index 1 ("right"); any other value selects index 0.
      symbolPositionCombo.select((sp == 0 ? 1 : 0));

      // Item Order
      int io = this.legend.getItemOrder();
      // Only value 1 selects the second entry; every other value falls back to index 0.
      itemOrderCombo.select((io == 1 ? 1 : 0));

      // layout
      layoutCombo.setValue(layoutOptions[this.legend.getOrientation() - 1],
                           layoutImages[this.legend.getOrientation() - 1]);

      // columns
      int columns = this.legend.getColumns();

      // Zero or negative means automatic. A positive count is used directly as the combo index, so
      // 3 selects the "3" entry.
      if (columns <= 0) {
         columnsCombo.select(0);
      }
      else {
         columnsCombo.select(columns);
      }

      // fixed size
      if (this.legend.getMaxSize() == null) {
         fixedSizeCheck.setSelection(false);
         checkFixedSizeEnabled();
      }
      else {
         Dimension maxSize = this.legend.getMaxSize();

         fixedSizeCheck.setSelection(true);
         // The spinners are enabled directly here rather than through checkFixedSizeEnabled.
         widthSpinner.setEnabled(true);
         heightSpinner.setEnabled(true);
         widthSpinner.setValue(maxSize.width);
         heightSpinner.setValue(maxSize.height);

      }

      // Reattached only after every widget reflects the new legend.
      addListeners();
   }

   /**
    * Update based on if the legend is enabled
    */
   public void setLegendEnabled(boolean b) {
      // layout
      layoutCombo.setEnabled(b);
   }

   /**
    * Enable/disable the group widgets
    */
   public void setEnabled(boolean b) {
      // layout
      layoutCombo.setEnabled(b);
      // This method toggles more controls than setLegendEnabled, which only toggles the layout
      // combo.
      itemOrderCombo.setEnabled(b);
      symbolPositionCombo.setEnabled(b);
      fixedSizeCheck.setEnabled(b);
      columnsCombo.setEnabled(b);

      // The size spinners and their labels follow the checkbox's selection, not b, so they stay
      // enabled while the box is checked.
      checkFixedSizeEnabled();
   }

   /**
    * Check to see if the width and height spinners should be enabled/disabled
    */
   public void checkFixedSizeEnabled() {
      // Single source of truth for the size controls: both labels and both spinners mirror the
      // checkbox.
      boolean fsc = fixedSizeCheck.getSelection();

      widthLabel.setEnabled(fsc);
      heightLabel.setEnabled(fsc);
      widthSpinner.setEnabled(fsc);
      heightSpinner.setEnabled(fsc);
   }

   /**
    * Listener interface implementation<p>
    * This method responds to changes in the group's widgets
    *
    * @param event - Event
    */
   @Override
   public void handleEvent(Event event) {
      // Any exception is printed and swallowed. A failure before the notify block leaves the
      // group's listeners unnotified. An example is getItem(-1) throwing when a combo has no
      // selection.
      try {
         // check for changes and fire the window changed event
         // if anything has changed
         boolean fireWindowChangedEvent = false;

         if (event.widget == itemOrderCombo) {
            int index = itemOrderCombo.getSelectionIndex();
            String io = itemOrderCombo.getItem(index);

            // Matches by item text instead of index, so it relies on the combo items being exactly
            // itemOrderOptions.
            legend.setItemOrder( (io.equals(itemOrderOptions[1]) ? 1 : 0) );
            fireWindowChangedEvent = true;
         }
         else if (event.widget == symbolPositionCombo) {
            int index = symbolPositionCombo.getSelectionIndex();
            String sp = symbolPositionCombo.getItem(index);

            // This is the inverse of setLegend's mapping. Example: picking "right" (option 1)
            // stores 0, and picking "left" stores 1.
            legend.setSymbolPosition(sp.equals(symbolPositionOptions[1]) ? 0 : 1);
            fireWindowChangedEvent = true;
         }
         else if (event.widget == layoutCombo) {
            // The displayed text is matched against layoutOptions. A match at index i stores
            // orientation i + 1; no match changes nothing and fires nothing.
            String value = layoutCombo.getValue();
            for (int i = 0; i < layoutOptions.length; i++) {
               if (value.equals(layoutOptions[i])) {
                  legend.setOrientation(i + 1);
                  fireWindowChangedEvent = true;
                  break;
               }
            }
         }
         else if (event.widget == columnsCombo) {
            // Fires even if the same column count is reselected.
            fireWindowChangedEvent = true;

            if (columnsCombo.getSelectionIndex() == 0) {
               // Index 0 ("automatic") is stored as -1. Index n is stored as n columns, which
               // setLegend maps back to index n.
               legend.setColumns( -1);
            }
            else {
               legend.setColumns(columnsCombo.getSelectionIndex());
            }
         }
         else if (event.widget == fixedSizeCheck) {
            // Syncs the spinners' enabled state before reading their values.
            checkFixedSizeEnabled();

            if (!fixedSizeCheck.getSelection()) {
               // Unchecking removes clipping. Checking stores the spinners' current values, for
               // example 100 x 200 if they were never changed.
               legend.setMaxSize(null);
            }
            else {
               Dimension newSize = new Dimension(widthSpinner.getValue().intValue(),
                                                 heightSpinner.getValue().intValue());

               legend.setMaxSize(newSize);
            }

            fireWindowChangedEvent = true;
         }
         else if ( (event.widget == widthSpinner) || (event.widget == heightSpinner)) {
            // Skips while either spinner has no value, so a partly typed entry does not store a
            // size.
            if ( (widthSpinner.getValue() != null) && (heightSpinner.getValue() != null)) {
               Dimension newSize = new Dimension(widthSpinner.getValue().intValue(),
                                                 heightSpinner.getValue().intValue());

               Dimension oldSize = legend.getMaxSize();

               // Writes and notifies only when the size actually differs. Repeated Modify events
               // with the same numbers therefore cause no redundant redraws.
               if ( (oldSize == null) ||
                   (oldSize.height != newSize.height) ||
                   (oldSize.width != newSize.width)) {
                  legend.setMaxSize(newSize);
                  fireWindowChangedEvent = true;
               }
            }
         }

         if (fireWindowChangedEvent) {
            // notify the group's listeners
            Event newevent  = new Event();
            // The group, not the inner widget, is reported as the source, so outside listeners
            // only need to watch the group.
            newevent.widget = super.group;
            super.group.notifyListeners(SWT.Modify, newevent);
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }
}
