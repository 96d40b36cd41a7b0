package branorel.designer.eclipse.editors.layout.states;

/**
 * The state object for menu layout elements
 */
public class MenuElementState extends TextElementState {

    /**
     * The navigation index variable
     */
    protected String ndx = null;

    /**
     * Whether the text observed in the element should use the first
     * found value
     */
    protected boolean useFirstValue = false;

    /**
     * Whether to exclude column names
     */
    protected boolean excludeColumnNames = false;


    /**
     * The style to use for the menu element
     */
    protected String elementStyle = null;

 	/**
     * Creates a menu element state object
	 */
	public MenuElementState() {
        // These run after the superclass constructor, so they override its defaults: a new menu
        // passes neither the current parameters nor other forms' state until a setter turns them
        // on.
        passCurrentParameters = false;
        passOtherForms = false;
    }


    /**
     * Returns the style selected for this menu element
     *
     * @return  the style selected for this menu element
     */
    public String getElementStyle() { return elementStyle; }

    /**
     * Sets the style selected for this menu element
     *
     * @param   s   the style selected for this menu element
     */
    public void setElementStyle(String s) { elementStyle = s; }


    /**
     * Returns the ndx variable used for navigation
     */
    public String getNDX() { return ndx; }

    /**
     * Sets the ndx variable used for navigation
     */
    public void setNDX(String s) { ndx = s; }

    /**
     * Whether the value of the component should be the first found
     */
    public boolean getUseFirstValue() { return useFirstValue; }

    /**
     * Sets whether the value of the component should be the first found
     */
    public void setUseFirstValue(boolean b) { useFirstValue = b; }

    /**
     * Whether column names should be excluded
     */
    public boolean getExcludeColumnNames() { return excludeColumnNames; }

    /**
     * Sets whether column names should be excluded
     */
    public void setExcludeColumnNames(boolean b) { excludeColumnNames = b; }


}
