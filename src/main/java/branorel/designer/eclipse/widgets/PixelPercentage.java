package branorel.designer.eclipse.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * PixelPercentage - a composite control for the user to enter either a
 * pixel value or a percentage value.
 * Pixels are whole integer values and percentages have two
 * decimal places (maximum).
 */
public class PixelPercentage extends Composite implements Listener {

   /**
    * Returned by getValue and accepted by updateControls when the enable checkbox is unchecked. It
    * has effect only when the checkbox exists.
    */
   private static final int DISABLED_VALUE = -1;

   // Choice types for the 'typeCombo' dropdown
   private static final int PIXEL_TYPE = 0;
   private static final int PERCENTAGE_TYPE = 1;
   /**
    * PIXEL_TYPE and PERCENTAGE_TYPE double as the combo item positions.
    */
   private static final String[] typeNames = new String[2];
   static {
      typeNames[PIXEL_TYPE] = DesignerResources.getString("PixelPercentage.type.pixel");
      typeNames[PERCENTAGE_TYPE] = DesignerResources.getString("PixelPercentage.type.percentage");
   }

   // The modifiers to the Spinner.
   private static final int SPINNER_STYLE = 34;

   private final Spinner spinner;
   private final Combo typeCombo;
   private final Button enableButton;
   /**
    * These are the widgets the checkbox toggles; the checkbox itself is left out so it can
    * re-enable them.
    */
   private List<Widget> controls = new ArrayList<Widget>();

   // Values applied to the Spinner.
   private int pixelMin = 0;
   /**
    * pixelMax also sets the lowest pixel value when negatives are allowed, e.g. 50 gives -50.
    */
   private int pixelMax = 50;
   private int pixelDefault = pixelMin;

   private double percentageMin = 0.0;
   /**
    * When negatives are allowed the percentage range is -99.99 to 99.99.
    */
   private double percentageMax = 99.99;
   private double percentageDefault = percentageMin;

   public PixelPercentage(Composite parent)
   {
      this(parent, false);
   }

   public PixelPercentage(Composite parent, boolean pixelCanBeNegative)
   {
      this(parent, pixelCanBeNegative, false);
   }

   public PixelPercentage(Composite parent, boolean pixelCanBeNegative,
                           boolean enableCheckbox)
   {
      this(null, parent, pixelCanBeNegative, enableCheckbox);
   }

   public PixelPercentage(String labelStr, Composite parent,
                           boolean pixelCanBeNegative, boolean enableCheckbox)
   {
      super(parent, SWT.NONE);

      // Set up the layout that holds the controls
      GridLayout containerLayout = new GridLayout();
      // One column each for the spinner and combo, plus one for a label and one for a checkbox,
      // e.g. both give 4.
      int columnCount = labelStr == null ? 2 : 3;
      if (enableCheckbox)
         columnCount++;
      containerLayout.numColumns = columnCount;
      containerLayout.verticalSpacing = 0;
      containerLayout.marginWidth = 0;
      containerLayout.marginHeight = 0;
      setLayout(containerLayout);

      // Create the enable checkbox if requested.
      if (enableCheckbox) {
         enableButton = new Button(this, SWT.CHECK);
         // Starts checked, so a fresh control reports a real value rather than DISABLED_VALUE.
         enableButton.setSelection(true);
      }
      else {
         enableButton = null;
      }

      // Create the spinner.
      spinner = new Spinner(this, SWT.BORDER, SPINNER_STYLE);
      // Children are created in column order: checkbox, spinner, label, combo.
      controls.add(spinner);

      // Spinner can be optionally made aware of its complimentary label.
      if (labelStr != null) {

         // Create the label.
         Label label = new Label(this, SWT.NONE);
         label.setText(labelStr);
         label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
         controls.add(label);

         // Set the spinner's label.
         spinner.setLabel(label);
      }

      // Create the combobox.
      typeCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
      controls.add(typeCombo);

      // Setup the spinner and combobox.
      configure(pixelCanBeNegative);

   } // end ctor

   private void configure(boolean pixelCanBeNegative)  {

      // Setup the item and default selection of the combobox.
      typeCombo.setItems(typeNames);
      typeCombo.select(PERCENTAGE_TYPE);

      // Setup the spinners numeric type.
      setIntegerMode(PERCENTAGE_TYPE);

      // Configure the spinner.
      spinner.setAllowNegative(pixelCanBeNegative);
      // The negative flag affects both modes, because both minimum getters mirror the maximum when
      // it is set.
      spinner.setAllowEmpty(false);

      // Set the values that the spinner will be limited to and default to.
      // Assume percentage is the default display.
      spinner.setMinimum(getPercentageMinValue());
      spinner.setMaximum(getPercentageMaxValue());
      spinner.setValue(getPercentageDefaultValue());

      // Do this after setting the above values because setting
      // increment will modify values.
      spinner.setIncrement(1.0);

      // Add the listeners.
      addListeners();
   }

   // Called by configure() and updateControls().
   private void addListeners() {
      // Also re-run by updateControls after removeListeners; calls must stay paired so listeners
      // are not added twice.
      spinner.addListener(SWT.Modify, this);
      typeCombo.addListener(SWT.Modify, this);
      if (enableButton != null) {
         enableButton.addListener(SWT.Selection, this);
      }
   }

   // Called by the updateControls function.
   private void removeListeners() {
      spinner.removeListener(SWT.Modify, this);
      typeCombo.removeListener(SWT.Modify, this);
      if (enableButton != null) {
         enableButton.removeListener(SWT.Selection, this);
      }
   }

   /**
    * Update this control for the given value.  Values can be in
    * percentage or pixel mode.  If we detect the value to be a percentage
    * then we update it for that case otherwise its a pixel value.
    *
    * You must pass true for the 'detachListeners' parameter when you call
    * this method as a client of this class.  Passing true will unhook
    * the listeners and then re-hook them when its done.  For example:
    * <pre>
    *   PixelPercentage pixPerc = new PixelPercentage(parent);
    *   pixPerc.updateControls(value, true);
    * </pre>
    * 
    * It may not be obvious, but the clients of this class may receive
    * extraneous modify events.  This is because this class responds to
    * modify (or selection events) and then sends out its own modify event
    * so that clients can do something.  This would be bad if the client
    * turned around and called into this class to update the control.
    * When this class sends out a modify event, it can get the value by
    * calling 'getValue'.
    */
   public void updateControls(double value, boolean detachListeners) {
      // While detached, Modify events raised by select and setValue below never reach handleEvent,
      // so nothing is forwarded to clients.
      if (detachListeners) {
         removeListeners();
      }

      // If enableCheckbox is being used, reflect the state in the widget.
      boolean enable = true;
      if (enableButton != null) {
         // Only an exact -1 disables the control; any other value enables it.
         if (value == DISABLED_VALUE) {
            enable = false;
         }
         enableButton.setSelection(enable);
         setEnableControls(enable);
      }

      if (enable) {
         // For example 0.25 gives percentage and 25.0, 12 gives pixel 12, and 1.0 and 0 both give
         // pixels.
         double dispVal = toDisplayValue(value);
         int typeIdx = inferType(value);

         // Set the index if its different than what we're showing.
         if (typeCombo.getSelectionIndex() != typeIdx) {
            typeCombo.select(typeIdx);
         }

         // Setup the spinners int mode.
         setIntegerMode(typeIdx);

         // Set the spinner values.
         double minValue;
         double maxValue;
         if (typeIdx == PIXEL_TYPE) {
            minValue = getPixelMinValue();
            maxValue = getPixelMaxValue();
         }
         else {
            minValue = getPercentageMinValue();
            maxValue = getPercentageMaxValue();
         }
         // The range is set before the value, so the value is checked against the new type's
         // limits.
         spinner.setMinimum(minValue);
         spinner.setMaximum(maxValue);

         // Set range limitation.
         if (typeIdx == PERCENTAGE_TYPE) {
            // Only the upper bound is checked, and an overflow resets to the default instead of
            // clamping, e.g. 0.99995 gives 99.995, which shows as 0.00.
            if (dispVal > getPercentageMaxValue()) {
               dispVal = getPercentageDefaultValue();
            }
         }
         else {
            // Pixel-based values can never go out of range.
            dispVal = Math.min(maxValue, Math.max(dispVal, minValue));
         }

         // Display the value.
         spinner.setValue(formatValue(typeIdx, dispVal));
      }

      if (detachListeners) {
         addListeners();
      }
   }

   public void setEnableControls(boolean enable) {
      // Only Composite and Label entries are toggled; Combo is a Composite, so the type dropdown
      // is included.
      for (Widget widget : controls) {
         if (widget instanceof Composite) {
            ((Composite)widget).setEnabled(enable);
         }
         else if (widget instanceof Label) {
            ((Label)widget).setEnabled(enable);
         }
      }
   }

   @Override
   public void handleEvent(Event event)
   {
      try {
         boolean forward = true;

         // Switching type keeps the number without converting units and clamps it to the new
         // range, e.g. 75.00 percent becomes 50 pixels.
         if (event.widget == typeCombo) {

            // Get the user's desired type.
            int typeIdx = typeCombo.getSelectionIndex();

            // Before setting the type, find out what the user already had.
            Number curNumVal = spinner.getValue().doubleValue();

            // Set the integer mode.
            setIntegerMode(typeIdx);

            // Detect the range limitations for the min and max.
            double minValue;
            double maxValue;
            if (typeIdx == PIXEL_TYPE) {
               minValue = getPixelMinValue();
               maxValue = getPixelMaxValue();
            }
            else {
               minValue = getPercentageMinValue();
               maxValue = getPercentageMaxValue();
            }
            spinner.setMinimum(minValue);
            spinner.setMaximum(maxValue);

            // The current value might be out of range for this numeric type.
            double newNumVal = minValue;
            if (curNumVal != null) {
               // Set min and max limitation.
               if (curNumVal.doubleValue() < minValue) {
                  newNumVal = minValue;
               }
               else if (curNumVal.doubleValue() > maxValue) {
                  newNumVal = maxValue;
               }
               else {
                  newNumVal = curNumVal.doubleValue();
               }
            }

            // Set the new numeric value.
            spinner.setValue(formatValue(typeIdx, newNumVal));
         }
         else if (event.widget == spinner) {

            // If the spinner is empty, don't forward this event (yet.)
            if (spinner.getValue() == null) {
               // An empty spinner sends nothing; clients hear of it once a number is entered.
               forward = false;
            }
         }
         else if (event.widget == enableButton) {
            setEnableControls(enableButton.getSelection());
         }

         // Forward the event -- let interested clients know about it.
         if (forward) {
            // The event carries only the source widget, so clients must call getValue to read the
            // result.
            Event fwdEvent = new Event();
            fwdEvent.widget = this;
            notifyListeners(SWT.Modify, fwdEvent);
         }

      } catch (Exception e) {
         // Any failure is printed and swallowed, so no Modify is forwarded for that event.
         e.printStackTrace();
      }

   }

   /**
    * Setup the Spinner instance to be in integer or decimal mode
    * according to the given type.  The pixel type
    * sets it to integer mode, any other type sets it to decimal
    * mode.
    */
   private void setIntegerMode(int typeIdx)
   {
      if (typeIdx == PIXEL_TYPE) {
         spinner.setAsInteger(true);
      }
      else {
         spinner.setAsInteger(false);
      }
   }

   /**
    * Get the value that the user entered.
    */
   public double getValue()
   {
      double result = DISABLED_VALUE;
      if (enableButton == null || enableButton.getSelection()) {
         // Percentages come back as fractions, e.g. a display of 25.00 returns 0.25.
         result = currentValue(selectedType());
      }
      return result;
   }

   /**
    * Format the display according to the numeric type.
    */
   public String formatValue(int typeIdx, double value) {
      String result;
      if (typeIdx == PIXEL_TYPE) {
         // "%.0f" rounds, e.g. 12.6 gives "13"; "%4.2f" gives two decimals, e.g. 5 gives "5.00".
         result = String.format(Locale.ROOT, "%.0f", value);
      }
      else {
         result = String.format(Locale.ROOT, "%4.2f", value);
      }
      return result;
   }

   private int selectedType() {
      int typeIdx = PERCENTAGE_TYPE;
      // Compares against the resource text; anything else counts as a percentage.
      if (typeNames[PIXEL_TYPE].equals(typeCombo.getText())) {
         typeIdx = PIXEL_TYPE;
      }
      return typeIdx;
   }

   /**
    * Return the value formatted for the Spinner.  We assume
    * percentage mode is default and need to convert to percentage if
    * the value is between 0.0 and 1.0
    */
   private double toDisplayValue(double value)
   {
      double result;
      int typeIdx = inferType(value);
      if (typeIdx == PIXEL_TYPE) {
         result = value;
      }
      else {
         // Treat 0.0-1.0 as ranges.
         result = value * 100.0;
      }
      return result;
   }

   private int inferType(double value) {
      // Assume that all percent values are between 0.0 and 1.0.
      // Anything else must be treated as a pixel.
      double x = Math.abs(value);
      // Only 0 < |value| < 1 is a percentage, so -0.3 is a percentage, while 0, 1 and 1.5 are
      // pixels.
      int inferredType = PIXEL_TYPE;
      if (x > 0 && x < 1) {
         inferredType = PERCENTAGE_TYPE;
      }
      return inferredType;
   }

   /**
    * Return the Spinner's current value.  Will return the spinner's
    * minimum if the spinner is empty.
    */
   private double currentValue(int typeIdx)
   {
      double result;
      if (spinner.getValue() == null) {
         // An empty spinner returns its minimum as is, without the division by 100 even in
         // percentage mode.
         result = spinner.getMinimum().doubleValue();
      }
      else {
         if (typeIdx == PIXEL_TYPE) {
            result = spinner.getValue().intValue();
         }
         else {
            // Rounding to two places happens before scaling, e.g. 25.456 gives "25.46" and then
            // 0.2546.
            double val = Double.valueOf(formatValue(typeIdx,
                                             spinner.getValue().doubleValue()));
            result = val / 100.0;
         }
      }
      return result;
   }

   public int getPixelMinValue() {
      // With negatives allowed, the minimum mirrors pixelMax and pixelMin is ignored.
      return spinner.getAllowNegative() ? pixelMax * -1 : pixelMin;
   }

   public void setPixelMinValue(int pixelMinValue) {
      // Setters only store the value; the spinner range picks it up on the next updateControls or
      // type change.
      this.pixelMin = pixelMinValue;
   }

   public int getPixelMaxValue() {
      return pixelMax;
   }

   public void setPixelMaxValue(int pixelMaxValue) {
      this.pixelMax = pixelMaxValue;
   }

   public int getPixelDefaultValue() {
      return pixelDefault;
   }

   public void setPixelDefaultValue(int pixelDefaultValue) {
      this.pixelDefault = pixelDefaultValue;
   }

   public double getPercentageMinValue() {
      // With negatives allowed, the minimum mirrors percentageMax and percentageMin is ignored.
      return spinner.getAllowNegative() ? percentageMax * -1.0 : percentageMin;
   }

   public void setPercentageMinValue(double percentageMinValue) {
      this.percentageMin = percentageMinValue;
   }

   public double getPercentageMaxValue() {
      return percentageMax;
   }

   public void setPercentageMaxValue(double percentageMaxValue) {
      this.percentageMax = percentageMaxValue;
   }

   public double getPercentageDefaultValue() {
      return percentageDefault;
   }

   public void setPercentageDefaultValue(double percentageDefaultValue) {
      this.percentageDefault = percentageDefaultValue;
   }
}
