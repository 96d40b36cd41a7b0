package branorel.designer.eclipse.editors.layout.states;

/**
 * The base state object for labeled components with an href
 */
public class LabeledComponentWithHrefState extends LabeledComponentState {

    /**
     * The href for the element
     */
    protected String href = null;

    /**
     * Whether to use ajax to perform the redirect
     */
    private boolean useAjax = false;

    /**
     * Whether existing parameters should be passed
     */
    protected boolean passCurrentParameters = false;

    /**
     * Whether properties of other forms should be passed
     */
    protected boolean passOtherForms = false;

    /**
     * Whether a calendar control should be used with the field
     */
    protected boolean showCalendar = true;


    /**
     * Creates a labeled component with href state object
     */
    public LabeledComponentWithHrefState() { }

    /**
     * Returns the href associated with the element
     *
     * @return the href associated with the element
     */
    public String getHref() {
        return href;
    }


    /**
     * Sets the href associated with the element
     *
     * @param h     the href associated with the element
     */
    public void setHref(String h) {
        // Null is accepted and is also the starting value.
        href = h;
    }


    /**
     * Whether current parameters should be passed
     */
    public boolean getPassCurrentParameters() {
        // Starts false here, while ButtonElementState starts the same flag true.
        return passCurrentParameters;
    }

    /**
     * Sets whether current parameters will be sent to the target page
     */
    public void setPassCurrentParameters(boolean b) {
        passCurrentParameters = b;
    }

    /**
     * Whether state of other forms should be saved
     */
    public boolean getPassOtherForms() {
        return passOtherForms;
    }

    /**
     * Sets whether state of other form components will be sent to the target page
     */
    public void setPassOtherForms(boolean b) {
        passOtherForms = b;
    }

    /**
     * The Ajax flag is private, so subclasses reach it only through these two methods; it starts
     * false.
     */
    public boolean isUseAjax() {
        return useAjax;
    }

    public void setUseAjax(boolean useAjax) {
        this.useAjax = useAjax;
    }
}
