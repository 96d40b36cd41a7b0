/*
 * Lets a user edit a date and time with separate month, day, year, hour, minute and second
 * spinners plus an AM/PM combo. The result is kept both as a Date and as a string in the
 * resource-defined pattern. setDate loads a value into the widgets with the listeners detached.
 * After that, each Modify from a widget changes one Calendar field of the stored date and
 * reformats the string. The composite then fires its own Modify so its owner can read getDate or
 * getDateString.
 */
package branorel.designer.eclipse.editors.axis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;

public class AxisDateInputGroup extends Composite implements Listener {

  private Spinner yearSpinner;
  private Spinner monthSpinner;
  private Spinner daySpinner;
  private Spinner hourSpinner;
  private Combo amPmCombo;
  private Spinner minuteSpinner;
  private Spinner secondSpinner;

  /**
   * Updated together with date by setDate(Date) and handleEvent. setDate(String) stores the raw
   * text here even when it fails to parse.
   */
  private String dateString;
  /**
   * Null until a date is set or a widget fires; when it is null, handleEvent starts from the
   * current time.
   */
  private Date date;

  /**
   * One formatter is used for both formatting and parsing, so setDate(String) accepts text in the
   * same pattern that getDateString returns.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat(DesignerResources.getString("AxisDetails.dateFormat"));

  public AxisDateInputGroup(Composite parent, int style) {
    super(parent, style);
    // set layout
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    setLayout(gridLayout);

    Composite topComposite = new Composite(this, SWT.NONE);
    GridLayout contentsLayout = new GridLayout();
    // Six columns. The first row holds blank, Month, blank, Day, blank, Year. The second row holds
    // the date label, month spinner, slash, day spinner, slash, year spinner. So each header sits
    // above its spinner, and each blank sits above the row label or a slash.
    contentsLayout.numColumns = 6;
    contentsLayout.marginWidth = 0;
    contentsLayout.marginHeight = 0;
    topComposite.setLayout(contentsLayout);

    Label spacer = null;
    spacer = new Label(topComposite, SWT.CENTER);
    spacer.setText("");
    Label monthLabel = new Label(topComposite, SWT.CENTER);
    monthLabel.setText("Month");
    spacer = new Label(topComposite, SWT.CENTER);
    spacer.setText("");

    Label dayLabel = new Label(topComposite, SWT.CENTER);
    dayLabel.setText("Day");
    spacer = new Label(topComposite, SWT.CENTER);
    spacer.setText("");

    Label yearLabel = new Label(topComposite, SWT.TRAIL);
    yearLabel.setText("Year");
    Label dateLabel = new Label(topComposite, SWT.TRAIL);
    dateLabel.setText(DesignerResources.getString("AxisDetails.dateLabel"));



    // month
    monthSpinner = new Spinner(topComposite, SWT.BORDER, 14);
    Integer monthMin = new Integer(DesignerResources.getString("AxisDetails.monthMin"));
    Integer monthMax = new Integer(DesignerResources.getString("AxisDetails.monthMax"));
    monthSpinner.setIncrement(1.0);
    monthSpinner.setMinimum(monthMin);
    monthSpinner.setMaximum(monthMax);
    monthSpinner.setAllowNegative(false);
    monthSpinner.setLabel(monthLabel);
    Label monthSlashLabel = new Label(topComposite, SWT.TRAIL);
    monthSlashLabel.setText(DesignerResources.getString("AxisDetails.slashLabel"));

    // day
    daySpinner = new Spinner(topComposite, SWT.BORDER, 14);
    Integer dayMin = new Integer(DesignerResources.getString("AxisDetails.monthMin"));
    Integer dayMax = new Integer(DesignerResources.getString("AxisDetails.dayMax"));
    daySpinner.setIncrement(1.0);
    daySpinner.setMinimum(dayMin);
    daySpinner.setMaximum(dayMax);
    daySpinner.setAllowNegative(false);
    daySpinner.setLabel(dayLabel);
    Label daySlashLabel = new Label(topComposite, SWT.TRAIL);
    daySlashLabel.setText(DesignerResources.getString("AxisDetails.slashLabel"));

    // year
    yearSpinner = new Spinner(topComposite, SWT.BORDER, 27);
    // The year gets no minimum or maximum here, only the ban on negative values.
    yearSpinner.setIncrement(1.0);
    yearSpinner.setAllowNegative(false);
    yearSpinner.setLabel(yearLabel);



    Composite bottomComposite = new Composite(this, SWT.NONE);
    GridLayout topLayout = new GridLayout();
    // Seven columns, one more than the date row, for the AM/PM combo. The first row is blank,
    // Hour, blank, Min, blank, Sec, blank. The second row is the time label, hour, colon, minute,
    // colon, second, combo.
    topLayout.numColumns = 7;
    topLayout.marginWidth = 0;
    topLayout.marginHeight = 0;
    bottomComposite.setLayout(topLayout);
    spacer = new Label(bottomComposite, SWT.CENTER);
    spacer.setText("");
    Label hourLabel = new Label(bottomComposite, SWT.CENTER);
    hourLabel.setText("Hour");
    spacer = new Label(bottomComposite, SWT.CENTER);
    spacer.setText("");
    Label minuteLabel = new Label(bottomComposite, SWT.CENTER);
    minuteLabel.setText("Min");
    spacer = new Label(bottomComposite, SWT.CENTER);
    spacer.setText("");
    Label secondLabel = new Label(bottomComposite, SWT.CENTER);
    secondLabel.setText("Sec");
    spacer = new Label(bottomComposite, SWT.CENTER);
    spacer.setText("");
    Label timeLabel = new Label(bottomComposite, SWT.TRAIL);
    timeLabel.setText(DesignerResources.getString("AxisDetails.timeLabel"));

    hourSpinner = new Spinner(bottomComposite, SWT.BORDER, 14);
    // The hour range starts at 0 because setValues writes Calendar.HOUR, which runs from 0 to 11.
    // For example, 12:30 PM shows as hour 0 with PM selected.
    Integer hourMin = new Integer(0);
    Integer hourMax = new Integer(DesignerResources.getString("AxisDetails.hourMax"));
    hourSpinner.setIncrement(1.0);
    hourSpinner.setMinimum(hourMin);
    hourSpinner.setMaximum(hourMax);
    hourSpinner.setAllowNegative(false);
    hourSpinner.setLabel(hourLabel);
    Label hourColonLabel = new Label(bottomComposite, SWT.TRAIL);
    hourColonLabel.setText(DesignerResources.getString(
        "AxisDetails.colonLabel"));

    minuteSpinner = new Spinner(bottomComposite, SWT.BORDER, 14);
    Integer minuteMin = new Integer(0);
    Integer minuteMax = new Integer(DesignerResources.getString("AxisDetails.minMax"));
    minuteSpinner.setIncrement(1.0);
    minuteSpinner.setMinimum(minuteMin);
    minuteSpinner.setMaximum(minuteMax);
    minuteSpinner.setAllowNegative(false);
    minuteSpinner.setLabel(minuteLabel);
    Label minuteColonLabel = new Label(bottomComposite, SWT.TRAIL);
    minuteColonLabel.setText(DesignerResources.getString(
        "AxisDetails.colonLabel"));

    // seconds share the minute limits
    secondSpinner = new Spinner(bottomComposite, SWT.BORDER, 14);
    secondSpinner.setIncrement(1.0);
    secondSpinner.setMinimum(minuteMin);
    secondSpinner.setMaximum(minuteMax);
    secondSpinner.setAllowNegative(false);
    secondSpinner.setLabel(secondLabel);

    amPmCombo = new Combo(bottomComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
    // Index 0 is AM and index 1 is PM; setValues and handleEvent both rely on this order.
    String[] amPmItems = new String[] {DesignerResources.getString("AxisDetails.am"),DesignerResources.getString("AxisDetails.pm") };
    amPmCombo.setItems(amPmItems);

    // Attached only after every widget exists, since addListeners touches all seven of them.
    addListeners();
  }

  protected void addListeners() {
    this.amPmCombo.addListener(SWT.Modify, this);
    this.yearSpinner.addListener(SWT.Modify, this);
    this.monthSpinner.addListener(SWT.Modify, this);
    this.daySpinner.addListener(SWT.Modify, this);
    this.hourSpinner.addListener(SWT.Modify, this);
    this.minuteSpinner.addListener(SWT.Modify, this);
    this.secondSpinner.addListener(SWT.Modify, this);
  }

  protected void removeListeners() {
    this.amPmCombo.removeListener(SWT.Modify, this);
    this.yearSpinner.removeListener(SWT.Modify, this);
    this.monthSpinner.removeListener(SWT.Modify, this);
    this.daySpinner.removeListener(SWT.Modify, this);
    this.hourSpinner.removeListener(SWT.Modify, this);
    this.minuteSpinner.removeListener(SWT.Modify, this);
    this.secondSpinner.removeListener(SWT.Modify, this);
  }

  /**
   * @return Returns the date as a string.
   */
  public String getDateString() {
    return this.dateString;
  }

  /**
   * @return Returns the date.
   */
  public Date getDate() {
    return this.date;
  }

  /**
   * @param date The date to set.
   */
  public void setDate(Date date) {
    // Listeners are detached so that any Modify events raised while setValues fills the widgets do
    // not pass through handleEvent and fire Modify to the owner. The date must not be null,
    // because it is formatted at once.
    removeListeners();
    this.date = date;
    dateString = dateFormat.format(date);
    setValues();
    addListeners();
  }

  /**
   * @param date The date to set.
   */
  public void setDate(String date) {
    removeListeners();
    this.dateString = date;
    try {
      // On a ParseException the message box is shown and date keeps whatever it held before, while
      // dateString already holds the rejected text.
      this.date = dateFormat.parse(date);
    } catch (ParseException e) {
      MessageBox msgBox = new MessageBox(this.getShell());
      msgBox.setMessage("The date entered is not in a valid format.  Dates must be in the format:\n12/31/2003, 12:00:00 PM");
      msgBox.open();
      e.printStackTrace();
    }
    // A null date here means nothing has parsed yet, so the widgets are left as they are.
    if (this.date != null) {
      setValues();
    }
    addListeners();
  }

  /**
   * Copies the current date into the spinners and the AM/PM combo.
   */
  public void setValues() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    yearSpinner.setValue(calendar.get(Calendar.YEAR));
    // Calendar months count from 0, so December (11) is shown as 12; handleEvent subtracts the 1
    // again.
    monthSpinner.setValue(calendar.get(Calendar.MONTH)+1);
    daySpinner.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    hourSpinner.setValue(calendar.get(Calendar.HOUR));
    minuteSpinner.setValue(calendar.get(Calendar.MINUTE));
    secondSpinner.setValue(calendar.get(Calendar.SECOND));
    // Calendar.HOUR holds no morning or afternoon, so the combo carries it.
    if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
      amPmCombo.select(0);
    } else {
      amPmCombo.select(1);
    }
  }

  public void handleEvent(Event event) {
    Calendar calendar = null;
    try {


      // Always true, so every handled event is forwarded.
      boolean doNotify = true;
      // Each event starts from the stored date, or the current time when none is set, and changes
      // only the field of the widget that fired.
      calendar = Calendar.getInstance();
      if (this.date != null) {
        calendar.setTime(this.date);
      }
      if (event.widget == this.yearSpinner) {
        // An empty or invalid spinner leaves its field unchanged. The stored date is still
        // rewritten below and Modify still fires; with no stored date, that writes the current
        // time.
        if(yearSpinner.getValue() != null && yearSpinner.isValid()){
          calendar.set(Calendar.YEAR, yearSpinner.getValue().intValue());
        }

      } else if (event.widget == this.monthSpinner) {
        if(monthSpinner.getValue() != null && monthSpinner.isValid()){
          // Spinner months run from 1 to 12 and Calendar months from 0 to 11, so a spinner value
          // of 3 sets Calendar.MONTH to 2, which is March.
          calendar.set(Calendar.MONTH, monthSpinner.getValue().intValue()-1);
        }

      } else if (event.widget == this.daySpinner) {
        if(daySpinner.getValue() != null && daySpinner.isValid()){
          // Calendar is lenient by default, so a day past the month's end rolls forward when
          // getTime runs. For example, day 31 in April becomes 1 May.
          calendar.set(Calendar.DAY_OF_MONTH, daySpinner.getValue().intValue());
        }

      } else if (event.widget == this.hourSpinner) {
        if(hourSpinner.getValue() != null && hourSpinner.isValid()){
          calendar.set(Calendar.HOUR, hourSpinner.getValue().intValue());
        }

      } else if (event.widget == this.minuteSpinner) {
        if(minuteSpinner.getValue() != null && minuteSpinner.isValid()){
          calendar.set(Calendar.MINUTE, minuteSpinner.getValue().intValue());
        }

      } else if (event.widget == this.secondSpinner) {
        if(secondSpinner.getValue() != null && secondSpinner.isValid()){
          calendar.set(Calendar.SECOND, secondSpinner.getValue().intValue());
        }

      } else if (event.widget == this.amPmCombo) {

        // Any index other than 0, including -1 when nothing is selected, is taken as PM.
        if (amPmCombo.getSelectionIndex() == 0) {
          calendar.set(Calendar.AM_PM, Calendar.AM);
        } else {
          calendar.set(Calendar.AM_PM, Calendar.PM);
        }

      }


      this.date = calendar.getTime();
      // Date and string are refreshed together, so getDate and getDateString agree after every
      // edit.
      this.dateString = dateFormat.format(date);

      if (doNotify) {
        Event newEvent = new Event();
        newEvent.widget = this;
        // The composite fires Modify again with itself as the widget; an owner listening on this
        // group learns of the change this way.
        notifyListeners(SWT.Modify, newEvent);
      }
    } catch (Exception e) {
      // Any exception from the widgets or the calendar is printed and swallowed, leaving date and
      // dateString as last assigned.
      e.printStackTrace();
    }
  }


}
