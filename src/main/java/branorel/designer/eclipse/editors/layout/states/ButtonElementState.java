package branorel.designer.eclipse.editors.layout.states;

/**
 * The state object for html button layout elements
 */
public class ButtonElementState extends TargetableElementState {

    /**
     * The Button Style value for reset buttons
     */
    public static final int TYPE_RESET = 0;

    /**
     * The Button Style value for submit buttons
     */
    public static final int TYPE_SUBMIT = 1;

    /**
     * The Button Style value for back route buttons
     */
    public static final int TYPE_BACK = 2;

    /**
     * The type of html button to use with this button element:
     * <BR>TYPE_SUBMIT or TYPE_RESET
     */
    protected String buttonStyle = null;

    /**
     * The label to use for this button
     */
    protected String buttonLabel = null;

    /**
     * The href for the element
     */
    protected String href = null;

    /**
     * Whether existing parameters should be passed
     */
    protected boolean passCurrentParameters = true;

    /**
     * Whether other forms should have their state passed
     */
    protected boolean passOtherForms = true;
    
    /**
     * Whether to use Ajax
     */
    private boolean useAjax = false;


    /**
     * Creates a button element state object
     */
    public ButtonElementState() { }

    /**
     * Sets the value of the Button Style for the button
     *
     * @param   buttonStyle   the Button Style value for the button
     */
    public void setButtonStyle(String buttonStyle) {
        // Stored as given with no check; null is the starting value.
        this.buttonStyle = buttonStyle;
    }

    /**
     * Returns the value of the Button Style for the button
     *
     * @return  the Button Style value for the button
     */
    public String getButtonStyle() {
        return buttonStyle;
    }


    /**
     * Returns the button label, or null if none has been set; no fallback text is produced here.
     */
    public String getButtonLabel() {
        return buttonLabel;
    }

    /**
     * Sets the value of the button label
     */
    public void setButtonLabel(String text) {
        buttonLabel = text;
    }

    /**
     * Returns the href associated with this button
     */
    public String getHref() {
        // Null until setHref is called.
        return href;
    }

    /**
     * Sets the associated href with this button
     */
    public void setHref(String s) {
        href = s;
    }


    /**
     * Whether current parameters should be passed
     */
    public boolean getPassCurrentParameters() {
        // This flag starts true for buttons, while LabeledComponentWithHrefState starts the same
        // flag false.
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
        // Also starts true, so a new button passes the state of other forms unless it is turned
        // off.
        return passOtherForms;
    }

    /**
     * Sets whether state of other form components will be sent to the target page
     */
    public void setPassOtherForms(boolean b) {
        passOtherForms = b;
    }

    /**
     * The Ajax flag is private, so subclasses such as BackButtonElementState reach it only through
     * these two methods; it starts false.
     */
    public boolean isUseAjax() {
        return useAjax;
    }

    public void setUseAjax(boolean useAjax) {
        this.useAjax = useAjax;
    }

}
