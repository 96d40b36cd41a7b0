package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This class provides a SWT group interface for choosing a date and a time
 * format.
 * 
 */
public class DataFormatDateGroup extends Composite implements Listener {
    /**
     * Date combo.
     */
    private Combo dateCombo;

    /**
     * Time combo.
     */
    private Combo timeCombo;

    /**
     * Date field names.
     */
    private String[] dateNames;

    /**
     * Time field names.
     */
    private String[] timeNames;
    /**
     * Set by setFormat: true only when neither combo matched an entry past index 0.
     */
    private boolean custom = false;

    /**
     * Date constant.
     */
    public static final int NUMERIC = 5;

    /**
     * Date constant.
     */
    public static final int DATE = 4;

    /**
     * Constructor.
     * 
     * @param parent
     *                The parent composite or window this will be added to.
     * @param style
     *                The style to give this group.
     */
    public DataFormatDateGroup(Composite parent, int style) {
	super(parent, style);
	makePanel();
    }

    /**
     * Creates the GUI for this panel.
     */
    public void makePanel() {
	GridLayout layout = new GridLayout();
	layout.marginWidth = 0;
	layout.marginHeight = 0;
	setLayout(layout);
	Group group = new Group(this, SWT.NULL);
	group.setText(DesignerResources.getString("TextStyleEditor.BorderGroupNameLabel"));
	layout = new GridLayout();
	layout.numColumns = 2;
	group.setLayout(layout);
	group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	group.setText(DesignerResources.getString("DataFormatStyle.DateGroupNameLabel")); //$NON-NLS-1$

	// Date combo.
	new Label(group, SWT.RIGHT).setText(DesignerResources.getString("DataFormatStyle.dateLabel")); //$NON-NLS-1$
	// The count comes from the resource bundle and must parse as an int. Entries are read from
	// keys date0 to date(count-1).
	int count = Integer.parseInt(DesignerResources.getString("DataFormatStyle.numberOfDates")); //$NON-NLS-1$
	dateNames = new String[count];
	for (int i = 0; i < count; ++i)
	    dateNames[i] = DesignerResources.getString("DataFormatStyle.date" + i); //$NON-NLS-1$
	dateCombo = new Combo(group, SWT.READ_ONLY | SWT.DROP_DOWN);
	dateCombo.setItems(dateNames);
	// Index 0 is also the fallback setFormat selects when nothing matches.
	dateCombo.select(0);

	// Time combo.
	new Label(group, SWT.RIGHT).setText(DesignerResources.getString("DataFormatStyle.timeLabel")); //$NON-NLS-1$
	count = Integer.parseInt(DesignerResources.getString("DataFormatStyle.numberOfTimes")); //$NON-NLS-1$
	timeNames = new String[count];
	for (int i = 0; i < count; ++i)
	    timeNames[i] = DesignerResources.getString("DataFormatStyle.time" + i); //$NON-NLS-1$
	timeCombo = new Combo(group, SWT.READ_ONLY | SWT.DROP_DOWN);
	timeCombo.setItems(timeNames);
	timeCombo.select(0);
	addListeners();
    }

    /**
     * Adds the listeners to the widgets.
     */
    protected void addListeners() {
	dateCombo.addListener(SWT.Selection, this);
	timeCombo.addListener(SWT.Selection, this);
    }

    /**
     * Removes the listeners from the widgets.
     */
    protected void removeListeners() {
	dateCombo.removeListener(SWT.Selection, this);
	timeCombo.removeListener(SWT.Selection, this);
    }

    /**
     * Handles a selection event on one of the combos.
     * 
     * @param event
     *                the event to be handled
     */
    public void handleEvent(Event event) {
	// Notify listeners.
	Event newEvent = new Event();
	newEvent.widget = this;
	notifyListeners(SWT.Modify, newEvent);
    }

    /**
     * Gets the format for the date based on the given combo selections.
     * 
     * @return The format for the date.
     */

    public String getFormat() {
	// With no date selection, index 1 is selected and used. With no time selection, index 0 is
	// used.
	int index = dateCombo.getSelectionIndex();
	if (index < 0) {
	    index = 1;
	    dateCombo.select(index);
	}
	String dateformat = DesignerResources.getString("DataFormatStyle.dateFormat" + index);

	int timeIndex = timeCombo.getSelectionIndex();
	if (timeIndex < 0) {
	    timeIndex = 0;
	    timeCombo.select(timeIndex);
	}
	String timeFormat = DesignerResources.getString("DataFormatStyle.timeFormat" + timeIndex);
	// Date part, one space, then time part. For example, indexes 2 and 1 give dateFormat2 + " " +
	// timeFormat1.
	return dateformat + " " + timeFormat;
    }

    public boolean isCustom() {
	return this.custom;
    }
    /**
         * Set the format from a runtime string. Parse the format and set the
         * pulldowns accordingly.
         * 
         * @param format
         * the eclipsedesigner format string for datetime values.
         */

    public void setFormat(String format) {

	// Listeners are detached while the combos are set and reattached at the end.
	removeListeners();
	int timeIndex = 0;
	int dateIndex = 0;
	try {
	    int match = 0;
	    // Starts at 1, so index 0 is only ever the fallback. If several time formats end the
	    // string, the last matching index wins. Its length is cut off the end to leave the date
	    // part.
	    for (int i = 1; i < timeNames.length; ++i) {
		String timeFormat = DesignerResources.getString("DataFormatStyle.timeFormat" + i);
		if (format.endsWith(timeFormat)) {
		    timeIndex = i;
		    match = timeFormat.length();
		}
	    }
	    String dateFormat = format.substring(0, format.length() - match);
	    for (int i = 1; i < dateNames.length; ++i) {
		String dFormat = DesignerResources.getString("DataFormatStyle.dateFormat" + i);
		// Compared trimmed, so the space getFormat puts between date and time does not block a
		// match. For example, "D T" with time "T" leaves "D ", which equals "D".
		if (dateFormat.trim().equals(dFormat.trim())) {
		    dateIndex = i;
		}
	    }
	} catch (RuntimeException e) {
	    System.out.println("Can't parse date format " + format);
	}
	this.dateCombo.select(dateIndex);
	timeCombo.select(timeIndex);
	// A format that matches only a date or only a time is not custom.
	if (timeIndex == 0 && dateIndex == 0) {
	    this.custom = true;
	} else {
	    this.custom = false;
	}
	addListeners();
    }
}
