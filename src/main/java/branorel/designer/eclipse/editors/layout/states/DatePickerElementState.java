/*
 * Adds a date pattern and a start-with-current-date flag to the text element state. All the text
 * element settings and constructor defaults are inherited unchanged.
 */
package branorel.designer.eclipse.editors.layout.states;

/**
 * The state object for date picker layout elements
 */
public class DatePickerElementState extends TextElementState {

    /**
     * The date pattern of the element's value, e.g. MM/dd/yyyy
     */
    protected String dateFormat = null;

    /**
     * Whether the element starts with the current date instead of its default value
     */
    protected boolean useCurrentDate = false;


    /**
     * Creates a date picker element state object
     */
    public DatePickerElementState() { }


    /**
     * Returns the date pattern of the element's value
     */
    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * Sets the date pattern of the element's value
     */
    public void setDateFormat(String s) {
        // The pattern is stored as given; no check is made that it is a valid pattern.
        dateFormat = s;
    }

    /**
     * Whether the element starts with the current date
     */
    public boolean isUseCurrentDate() {
        return useCurrentDate;
    }

    /**
     * Sets whether the element starts with the current date
     */
    public void setUseCurrentDate(boolean b) {
        // The flag is stored independently of the inherited default value; this class does not
        // decide which of the two takes effect.
        useCurrentDate = b;
    }
}
