/*
 * Adds the page variable and the initial value to the labelled element state. Its constructor sets
 * the two passing flags, and subclasses such as DatePickerElementState inherit those defaults
 * through their implicit super() call.
 */
package branorel.designer.eclipse.editors.layout.states;

/**
 * The state object for text form layout elements
 */
public class TextElementState extends LabeledComponentWithHrefState {

    /**
     * The page variable that the element sets
     */
    protected String variable = null;

    /**
     * The value of the element when the page first shows it
     */
    protected String defaultValue = null;


    /**
     * Creates a text element state object, which passes the current parameters and the state of
     * other forms unless a setter turns them off
     */
    public TextElementState() {
        // Both flags are fields inherited from LabeledComponentWithHrefState. They are set here so
        // that every text element, and every subclass, starts with both turned on.
        passCurrentParameters = true;
        passOtherForms = true;
    }


    /**
     * Returns the page variable that the element sets
     */
    public String getVariable() {
        return variable;
    }

    /**
     * Sets the page variable that the element sets
     */
    public void setVariable(String s) {
        variable = s;
    }

    /**
     * Returns the value of the element when the page first shows it
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the value of the element when the page first shows it
     */
    public void setDefaultValue(String s) {
        defaultValue = s;
    }
}
