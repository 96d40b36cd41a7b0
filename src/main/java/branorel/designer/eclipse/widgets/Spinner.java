package branorel.designer.eclipse.widgets;

import java.math.BigDecimal;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.designer.eclipse.widgets.listeners.DoubleVerifier;
import branorel.designer.eclipse.widgets.listeners.IntegerVerifier;
import branorel.designer.eclipse.widgets.listeners.NumberListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Spinner
 *
 */

public class Spinner extends Composite implements Listener
{
    public static int    DEFAULT_FIELD_SIZE      = 26;
    public static int    DEFAULT_INT_INCREMENT   = 1;
    public static double DEFAULT_DOUBLE_INCREMENT= .25;

    protected Label              label;
    protected Text               textField     = null;
    protected Button             upButton      = null;
    protected Button             downButton    = null;
    protected NumberListener     verifier       = null;
    protected double             increment      = DEFAULT_INT_INCREMENT;
    protected boolean             asInteger     = true;
    /**
     * Read by addListeners during construction; changing it afterwards goes through setTextDelay,
     * which rewires the listeners.
     */
    private   int                 textDelay     = 500; // Delay between modify events and actual check
    private   String              storedText    = null;

    protected Incrementer incrementer  = null;
    protected int         delay;
    protected int         DEFAULT_DELAY = 100;

    /**
     * -99 is the not-yet-computed marker tested in setValue(double).
     */
    protected int order_increment = -99;

    private DelayedModifyListener delayedModifyListener;
    private boolean               performIntelligentIncrement    = true;

    /*
     * Keeps the alignment bits and forces a single line text
     * without border, wrapping or scroll bars.
     */
    static final int adjustTextStyle (final int style)
    {
        int _style =
            Util.checkBits(style,
                           SWT.LEFT,
                           SWT.CENTER,
                           SWT.RIGHT,
                           0, 0, 0);
        // This runs after checkBits, so border, scroll bars, wrap and multi-line are always
        // cleared; the SWT.BORDER passed by the constructor never reaches the Text.
        _style = ~(SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP | SWT.MULTI) & _style;

        _style |= SWT.SINGLE;

        return _style;
    } // static final int adjustTextStyle

    /**
     * Constructor Spinner
     *
     * @param parent
     * @param style
     */

    public Spinner(Composite parent, int style)
    {
        this(parent, style, DEFAULT_FIELD_SIZE);
    }

    /**
     * Constructor Spinner
     *
     * @param parent
     * @param style
     * @param asInteger
     */

    public Spinner(Composite parent, int style, boolean asInteger)
    {
        this(parent, style, DEFAULT_FIELD_SIZE, asInteger);
    }

    public Spinner(Composite parent, int style, int size)
    {
        this(parent, style, size, true);
    }

    /**
     * Constructor Spinner
     *
     * @param parent
     * @param style
     * @param size
     * @param asInteger
     */

    public Spinner(Composite parent, int style, int size, boolean asInteger)
    {
        super(parent, style);

        this.asInteger = asInteger;

        if (!asInteger)
            increment = DEFAULT_DOUBLE_INCREMENT;

        createPartControl(this, SWT.BORDER, size);

        // This is set after createPartControl; the buttons only read it on a later mouse down.
        delay = DEFAULT_DELAY;
    }

    /**
     * Method createPartControl
     *
     * @param parent
     */

    protected void createPartControl(Spinner parent, int _style, int size)
    {
        GridLayout layout;
        GridData data;

        layout = new GridLayout();
        layout.numColumns       = 2;
        layout.horizontalSpacing= 0;
        layout.verticalSpacing  = 0;
        layout.marginHeight     = 0;
        layout.marginWidth      = 0;

        parent.setLayout(layout);

        int style = adjustTextStyle(_style);

        textField = new Text(this, style);
        textField.setFont(DesignerResources.getFont("branorel.designer.eclipse.widgets.Spinner.textField"));

        data              = new GridData(GridData.FILL_BOTH);
        // The buttons below each take half this height, so the stacked pair matches one text line.
        data.heightHint   = textField.getLineHeight();
        data.widthHint    = size;

        textField.setLayoutData(data);

        Composite c = new Composite(this, SWT.NONE);

        c.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

        layout              = new GridLayout();
        layout.numColumns   = 1;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        layout.marginHeight = 0;
        layout.marginWidth  = 0;

        c.setLayout(layout);

        upButton                = new Button(c, SWT.ARROW | SWT.UP);
        data                    = new GridData();
        data.verticalAlignment  = GridData.FILL_BOTH;
        data.heightHint         = textField.getLineHeight() / 2;

        upButton.setLayoutData(data);

        downButton              = new Button(c, SWT.ARROW | SWT.DOWN);
        data                    = new GridData();
        data.verticalAlignment  = GridData.FILL_BOTH;
        data.heightHint         = textField.getLineHeight() / 2;

        downButton.setLayoutData(data);

        // Only the text is a tab stop; the arrow buttons are reached by mouse alone.
        parent.setTabList(new Control[] { textField });

        addListeners();

    } // protected void createPartControl

    public void setTextDelay(int delay)
    {
        this.textDelay = delay;

        if (textField != null)
        {
            // Removes both possible Modify routes before rewiring, so that exactly one of them
            // ends up delivering to handleEvent.
            textField.removeListener(SWT.Modify, this);

            if (delayedModifyListener != null)
            {
                textField.removeListener(SWT.Modify, delayedModifyListener);
                textField.removeListener(SWT.Dispose, delayedModifyListener);

                delayedModifyListener.removeListener(this);
            }

            // A delay of 0 or less sends Modify events straight to handleEvent.
            if (this.textDelay > 0)
            {
                delayedModifyListener = new DelayedModifyListener(this.textDelay);

                textField.addListener(SWT.Modify,  delayedModifyListener);
                textField.addListener(SWT.Dispose, delayedModifyListener);

                delayedModifyListener.addListener(this);

                textField.addListener
                (
                    SWT.Modify,
                    new Listener()
                    {
                        @Override
                        public void handleEvent(Event event)
                        {
                            verifier.performCheck();
                        }
                    }
                );
            }

            else
                textField.addListener(SWT.Modify, this);
        }

    } // public void setTextDelay

    /**
     * Adds the listeners to the widgets
     */

    protected void addListeners()
    {
        upButton.addListener(SWT.MouseDown, this);
        upButton.addListener(SWT.MouseUp,   this);

        downButton.addListener(SWT.MouseDown,this);
        downButton.addListener(SWT.MouseUp,  this);

        if (textDelay > 0)
        {
            delayedModifyListener = new DelayedModifyListener(textDelay);

            // With a delay, the delayed listener passes Modify to handleEvent later. This direct
            // listener still rechecks validity on every keystroke.
            textField.addListener(SWT.Modify,      delayedModifyListener);
            textField.addListener(SWT.Dispose,     delayedModifyListener);

            delayedModifyListener.addListener(this);

            // The verifier is assigned further down, but this listener only reads it when an event
            // fires, so it must be set before any text change.
            textField.addListener(SWT.Modify,
                                  new Listener() {
                                      @Override
                                      public void handleEvent (Event event)
                                      {
                                          verifier.performCheck();
                                      }
                                  });
        }

        else
            textField.addListener(SWT.Modify, this);

        textField.addListener(SWT.FocusOut, this);
        textField.addListener(SWT.FocusIn,  this);

        if (asInteger)
            verifier = new IntegerVerifier(textField, label, true);

        else
            verifier = new DoubleVerifier(textField, label, true);

        textField.addVerifyListener(verifier);

        // Checks the initial empty text so validity state exists before any input.
        verifier.performCheck();

        addListener(SWT.Dispose, this);

    } // protected void addListeners

    /**
     * Method handleEvent
     *
     * @param event
     *
     */

    public void handleEvent (Event event)
    {
        Widget _widget = event.widget;

        if (_widget == textField)
        {
            if (event.type == SWT.FocusIn)
                selectAll();

            /*
            * Special handling for focusOut.
            */
            if (event.type == SWT.FocusOut)
                verifier.checkAndFix();

            // A Modify from the text field, direct or delayed, is forwarded as a Modify from the
            // Spinner itself, and only when the text is valid.
            if (event.type == SWT.Modify)
            {
                verifier.performCheck();

                /*
                * If it's valid then fire the event
                */
                if (verifier.isValid())
                {
                    Event newEvent = new Event();

                    newEvent.widget = this;

                    notifyListeners(SWT.Modify, newEvent);
                }
            }

        } // if (_widget == textField)

        else

            if (_widget == upButton)
        {
            if (event.type == SWT.MouseDown)
                runIncrease(event);

            else

                if (event.type == SWT.MouseUp)
            {
                stopIncrease(event);
                // Focus returns to the text after a click, which triggers FocusIn and selects all
                // the text.
                textField.setFocus();
            }

        } // if (_widget == upButton)

        else

            if (_widget == downButton)
        {
            if (event.type == SWT.MouseDown)
                runDecrease(event);

            else

                if (event.type == SWT.MouseUp)
            {
                stopDecrease(event);
                textField.setFocus();
            }

        } // else if (_widget == downButton)

        else

            if (_widget == this)
        {
            if (event.type == SWT.Dispose)
                Util.disposeOfChildren(this);
        }

    } // public void handleEvent

    /**
     * Method selectAll
     */

    protected void selectAll()
    {
        textField.selectAll();
    }

    /**
     * Method runDecrease
     *
     * @param event
     */

    protected void runDecrease(Event event)
    {
        incrementer = new Incrementer(false, delay);

        event.display.asyncExec(incrementer);

    } // protected void runDecrease

    /**
     * Method stopDecrease
     *
     * @param _event
     */

    protected void stopDecrease(Event _event)
    {
        incrementer.stop();
    }

    /**
     * Method decreaseValue
     */

    protected void decreaseValue()
    {
        if (asInteger)
        {
            Integer value = (Integer) getValue();

            if (value != null)
                setValue(value.intValue() - (int) increment, true);
        }

        else
        {
            Double value = (Double) getValue();

            if (value != null)
                setValue(value.doubleValue() - increment, true);
        }

        verifier.checkAndFix();

    } // protected void decreaseValue

    /**
     * Method runIncrease
     *
     * @param event
     */

    protected void runIncrease(Event event)
    {
        incrementer = new Incrementer(true, delay);

        event.display.asyncExec(incrementer);

    } // protected void runIncrease

    /**
     * Method stopIncrease
     *
     * @param _event
     */

    protected void stopIncrease(Event _event)
    {
        incrementer.stop();
    }

    /**
     * Method increaseValue
     */

    protected void increaseValue()
    {
        if (asInteger)
        {
            Integer value = (Integer)getValue();

            if (value != null)
                setValue(value.intValue() + (int) increment, true);
        }

        else
        {
            Double value = (Double) getValue();

            if (value != null)
                setValue(value.doubleValue() + increment, true);
        }

        verifier.checkAndFix();
    }

    /**
     * Calculate the somewhat appropriate increment to use when changing the
     * value of the spinner...
     * 
     * @param _value The value to use in determining an appropriate increment
     * @return       Returns an appropriate increment to use when either
     *               increasing or decreasing the value in the spinner...
     */
    
    protected double getIntelligentlyIncrement(double _value)
    {
        int count = 0; // Make sure we don't get caught in a infinite loop...
        
        /*
         * Calculate the number of decimal places that the value should be changed by
         */
        
        double newValue = _value, diff = Math.abs(newValue);
        int    order    = 1;
        
        // Finds the power of ten of the lowest nonzero digit of |value|: 250 gives order 2 with
        // remainder 50, then order 1 with remainder 0, so the increment is 10. A value of 0 skips
        // the loop and keeps order 1, giving 10. The count cap stops after 20 passes when the
        // remainder never reaches the threshold.
        while (diff > 0.0000000001 && count < 20) // .0000.... make sure not to get caught up on a rounding error or something...
        {
            // The tiny bias keeps exact powers of ten, such as 1000, from flooring one order too
            // low when log(diff)/log(10) lands just under the whole number.
            order = (int) Math.floor(((Math.log(diff)) / Math.log(10)) + 0.0000000001); // .0000.... make sure not to get caught up on a rounding error or something...
            diff   = diff % Math.pow(10.0, order); 
            count  += 1;
        }
        
        // This side effect matters: setValue(double) reads order_increment right after this call
        // to pick the decimal scale, so it must be computed before rounding.
        order_increment = order;
        
        // Always positive, so setIncrement always accepts it.
        return Math.pow(10.0, order_increment);
    }    

    public  void  setForeground(Color color)    {  textField.setForeground(color);  }

    public  Color getForeground()               { return textField.getForeground(); }

    public  void  setBackground(Color color)    {  textField.setBackground(color);  }

    public  Color getBackground()               { return textField.getBackground(); }

    public  void  setFont (Font font)  {  textField.setFont(font);  }

    public  Font  getFont()            { return textField.getFont(); }

    public boolean getPerformIntelligentIncrement()
    {
        return performIntelligentIncrement;
    }

    public void setPerformIntelligentIncrement(boolean performIntelligentIncrement)
    {
        this.performIntelligentIncrement = performIntelligentIncrement;
    }

    /**
     * Method setEnabled
     *
     * @param enable
     */

    public void setEnabled(boolean enable)
    {
        // Each child is enabled explicitly as well as the composite.
        textField.setEnabled(enable);
        upButton.setEnabled(enable);
        downButton.setEnabled(enable);

        super.setEnabled(enable);
    }

    /**
     * @param value The value to set as int
     */

    public void setValue(int value)
    {
        this.setValue(value, false); 
    }

    /**
     * @param value The value to set as double 
     */

    public void setValue(double value)
    {
        this.setValue(value, false); 
    }

    /**
     * @param value The value to set as double 
     */

    public void setValue(double value, boolean applyToText)
    {
        /*
         * Adjust the increment based off the value that is set
         */
        
        double intelligentIncrement = getIntelligentlyIncrement(value);

        if (performIntelligentIncrement)
            setIncrement(intelligentIncrement);
        
        /*
         * Take the previously calculated increment and try to trim the precision of value
         * to it's decimal precision...
         */
        
        int       order_increment = this.order_increment;
        // new BigDecimal(double) keeps the exact binary expansion, so without the rounding below a
        // value like 0.1 shows as a long string of digits.
        BigDecimal _value         = new BigDecimal(value); // Just incase we do not go inside of the if below...
        
        // -99 means no order has been computed yet. A nonnegative order (a whole value such as
        // 250) leaves the value unscaled. A negative order of -2 rounds to 2 decimals, half down.
        if (order_increment < 0 && order_increment != -99)
        {
            order_increment = Math.abs(order_increment);
            
            _value = new BigDecimal(value).setScale(order_increment, BigDecimal.ROUND_HALF_DOWN);
        }
        
        if (applyToText)
            applyText(String.valueOf(_value));

        else
            silentlySet(String.valueOf(_value));
    }
    
    /**
     * Stores the given text and shows it in the text field.
     *
     * @param _value
     */
    
    private void applyText(String _value)
    {
        this.storedText = _value;
        
        textField.setText(_value);
    }     

    /**
     * @param value The value to set as int 
     */

    public void setValue(int value, boolean applyToText)
    {
        if (performIntelligentIncrement)
            setIncrement(getIntelligentlyIncrement(value));
        
        if (applyToText)
            applyText(String.valueOf(value));

        else
            silentlySet(String.valueOf(value));
    }

    /**
     * Method silently set
     *
     * @param str
     */

    protected void silentlySet(String str)
    {
        // Only the delayed listener is detached while the text changes, so a programmatic set does
        // not schedule a delayed notification. Re-adding it places it after the other Modify
        // listeners.
        if (delayedModifyListener != null)
            textField.removeListener(SWT.Modify, delayedModifyListener);

        applyText(str); 

        if (delayedModifyListener != null)
            textField.addListener(SWT.Modify, delayedModifyListener);
    }

    /**
     * @param value The value to set as String representation of double or int 
     */

    public void setValue(String value)
    {
        // Null is ignored and empty text is shown as is. Integer parsing is tried first so "5"
        // keeps its integer form; text that is neither integer nor double is silently dropped.
        if (value == null)
            return;

        if (value.length() == 0)
            applyText(value);

        else

            try
        {
            setValue(Integer.parseInt(value));
        }

        catch (NumberFormatException nfe)
        {
            try
            {
                setValue(Double.parseDouble(value));
            } 
            catch (NumberFormatException nfe1) {}
        }
    }

    /**
     * @param value The value to set as String representation of double or int 
     */

    public void setValue(String value, boolean applyToText)
    {
        if (value == null)
            return;

        // Empty text goes through applyText directly, bypassing silentlySet, so the delayed Modify
        // listener still sees it.
        if (value.length() == 0)
            applyText(value);

        else

            try
        {
            setValue(Integer.parseInt(value), applyToText);
        }

        catch (NumberFormatException nfe)
        {
            try
            {
                setValue(Double.parseDouble(value), applyToText);
            } 
            catch (NumberFormatException nfe1) {}
        }
    }

    /**
     * Returns the current value, or null if the text is not a number.
     *
     * @return Number
     */

    public  Number getValue()
    {
        // Empty text reads as the verifier minimum when one is set, otherwise as 0. Text that does
        // not parse, such as "1.5" in an integer spinner, gives null, and increase/decrease then
        // leave the value alone.
        if(   (textField.getText() == null)
              ||
              (textField.getText().length() == 0))
        {
            if (verifier != null             &&
                verifier.getMinimum() != null)
            {
                if (asInteger)
                    return new Integer(verifier.getMinimum().intValue());

                else
                    return new Double(verifier.getMinimum().doubleValue());
            }

            else

                if (asInteger)
                    return new Integer(0);

                else
                    return new Double(0);
        }

        try
        {
            if (asInteger)
                return new Integer(textField.getText());

            else
                return new Double(textField.getText());
        }

        catch (Exception e)
        {// Must not be a number after all
        }

        return null;

    } // public Number getValue()

    /**
     * Returns the text of the current value.
     *
     * @return String
     */

    public String getText()
    {
        return textField.getText();
    }

    /**
     * Method isValid
     *
     * @return true if the number in the field is valid
     */

    public boolean isValid()
    {
        return verifier.isValid();
    }

    /**
     * Sets whether or not negative values can be entered.
     *
     * @param allowNegative
     */

    public void setAllowNegative(boolean allowNegative)
    {
        verifier.setAllowNegative(allowNegative);
        verifier.performCheck();
    }

    /**
     * Returns whether negative values can be entered.
     *
     * @return boolean
     */

    public  boolean getAllowNegative() { return verifier.getAllowNegative(); }

    /**
     * Method getAllowEmpty
     *
     * @return allow the user to enter an empty string.
     */

    public  boolean getAllowEmpty() { return verifier.getAllowEmpty(); }

    public void setAllowEmpty(boolean allowEmpty)
    {
        verifier.setAllowEmpty(allowEmpty);
        verifier.performCheck();
    }

    /**
     * Method setMaximum
     *
     * @param max
     */

    public void setMaximum(Double max)
    {
        verifier.setMaximum(max);
        verifier.performCheck();
    }

    /**
     * Method setMaximum
     *
     * @param max
     */

    public void setMaximum(double max)
    {
        setMaximum(new Double(max));
    }

    /**
     * Method setMaximum
     *
     * @param max
     */

    public void setMaximum(Integer max)
    {
        verifier.setMaximum(max);
        verifier.performCheck();
    }

    /**
     * Method setMaximum
     *
     * @param max
     */

    public void setMaximum(int max)
    {
        setMaximum(new Integer(max));
    }

    /**
     * Method getMaximum
     *
     * @return maximum
     *
     */

    public Number getMaximum()
    {
        return verifier.getMaximum();
    }

    /**
     * Method setLabel
     *
     * @param label
     */

    public void setLabel(Label label)
    {
        verifier.setLabel(label);
    }

    /**
     * Method setMinimum
     *
     * @param min
     */

    public void setMinimum(Integer min)
    {
        verifier.setMinimum(min);
        verifier.performCheck();
    }

    /**
     * Method setMinimum
     *
     * @param min
     */

    public void setMinimum(int min)
    {
        setMinimum(new Integer(min));
    }

    /**
     * Method setMinimum
     *
     * @param min
     */

    public void setMinimum(Double min)
    {
        verifier.setMinimum(min);
        verifier.performCheck();
    }

    /**
     * Method setMinimum
     *
     * @param min
     */

    public void setMinimum(double min)
    {
        setMinimum(new Double(min));
    }

    /**
     * Method getMinimum
     *
     * @return minimum
     */

    public Number getMinimum() { return verifier.getMinimum(); }

    /**
     * Method setIncrement
     *
     * @param increment
     */

    public void setIncrement(double increment)
    {
        // Zero or negative increments are ignored and the previous one is kept.
        if (increment > 0)
            this.increment = increment;
    }

    public void setIncrementDelay(int delay)
    {
        this.delay = delay;
    }

    /**
     * Method getIncrementDelay
     *
     * @return delay in ms between increment and decrement
     */

    public int getIncrementDelay()
    {
        return delay;
    }

    /**
     * Method setVisible
     *
     * @param state
     */

    public void setVisible(boolean state)
    {
        // Each child is shown or hidden explicitly as well as the composite.
        textField.setVisible(state);
        upButton.setVisible(state);
        downButton.setVisible(state);

        super.setVisible(state);
    }

    /**
     * Method setAsInteger
     *
     * @param state
     */

    public void setAsInteger(boolean state)
    {
        // The old verifier must be detached before it is replaced, or both would filter input. The
        // text is not converted; the check below only revalidates it.
        textField.removeVerifyListener(verifier);

        asInteger = state;

        if (asInteger)
        {
            // Switching type resets any custom or computed increment to the type default.
            increment = DEFAULT_INT_INCREMENT;

            verifier = new IntegerVerifier(textField, label, true);
        }

        else
        {
            increment = DEFAULT_DOUBLE_INCREMENT;

            verifier = new DoubleVerifier(textField, label, true);
        }

        textField.addVerifyListener(verifier);
        
        verifier.performCheck();
    }

    protected class Incrementer implements Runnable
    {
        protected boolean doRun       = false;
        protected boolean incrementUp = true;
        /**
         * Both constructors overwrite this default.
         */
        protected int     delay       = DEFAULT_DELAY;

        public Incrementer(int delay)
        {
            this(true, delay);
        }

        public Incrementer(boolean incrementUp, int delay)
        {
            this.incrementUp = incrementUp;
            this.delay       = delay;

            doRun = true;
        }

        /**
         * Runs on the display thread through asyncExec. The first step happens at mouse down;
         * after that it steps again every delay ms and requeues itself until stop() clears doRun.
         */
        public void run()
        {
            if (doRun)
            {
                if (incrementUp)
                    increaseValue();

                else
                    decreaseValue();
            }

            try
            {
                Thread.sleep(delay);
            }

            catch (InterruptedException e)
            {
                return;
            }

            // Display.getCurrent() is non-null here because asyncExec runnables run on the display
            // thread. After stop(), a queued run skips the step, sleeps once and does not requeue.
            if (doRun)
                Display.getCurrent().asyncExec(this);

        } // public void run()

        public void stop()
        { 
            // Only clears the flag. Any run already queued still executes once, but it makes no
            // change.
            doRun = false; 
        }

        public void   setDelay (int delay)   {  this.delay = delay; }

        public int    getDelay ()            {  return delay;       }

        public void    setIncrementUp  (boolean incrementUp)  {  this.incrementUp = incrementUp;       }
        
        public boolean getIncrementUp  ()                     { return incrementUp;                    }

    } // protected class Incrementer implements Runnable

} // public class Spinner extends Composite implements Listener
