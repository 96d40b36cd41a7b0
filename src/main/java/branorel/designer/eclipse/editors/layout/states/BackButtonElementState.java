package branorel.designer.eclipse.editors.layout.states;

/**
 * The state object for a back button layout element
 */
public class BackButtonElementState extends ButtonElementState {

    /**
     * The Control Type value for HTML Button controls
     */
    public static final String HTML_BUTTON_TYPE = "HTML_BUTTON";

    /**
     * The Control Type value for Text Link controls
     */
    public static final String TEXT_LINK_TYPE = "TEXT_LINK";

    /**
     * The type of control to use for the back route button:
     * <BR>HTML_BUTTON_TYPE or TEXT_LINK_TYPE
     */
    protected String controlType = HTML_BUTTON_TYPE;

    /**
     * The link class to use for back route links
     */
    protected String linkStyle = null;

	/**
	 * Creates a back button element state object
	 */
	public BackButtonElementState() { }

    /**
     * Sets the value of the Control Type for the back route controls
     *
     * @param   controlType   the Control Type value for the back route controls
     */
    public void setControlType(String controlType) {
        // Any string is stored as given, including null; nothing here checks it against
        // HTML_BUTTON_TYPE or TEXT_LINK_TYPE.
        this.controlType = controlType;
    }

    /**
     * Returns the value of the Control Type for the back route controls
     *
     * @return  the Control Type value for the back route controls
     */
    public String getControlType() {
        // Returns HTML_BUTTON_TYPE until setControlType changes it.
        return controlType;
    }

    /**
     * Sets the link style for a back route link
     */
    public void setLinkStyle(String s) {
        // Null is accepted and is also the starting value, meaning no link style has been chosen.
        linkStyle = s;
    }

    /**
     * Returns the link style for a back route link
     */
    public String getLinkStyle() {
        return linkStyle;
    }
}
