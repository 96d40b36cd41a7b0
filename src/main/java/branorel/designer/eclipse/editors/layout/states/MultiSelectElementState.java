package branorel.designer.eclipse.editors.layout.states;

import branorel.designer.eclipse.resources.DesignerResources;

/**
 * The state object for multi-select layout elements
 */
public class MultiSelectElementState extends MenuElementState {

    /**
     * The Menu Type value for radio controls
     */
    public static final int RADIO = 0;

    /**
     * The Menu Type value for multi-select controls
     */
    public static final int MULTISELECT = 1;


    /**
     * The array of default values for this multi select element
     */
    protected String[] defaultValues = null;

    /**
     * The variable prefix for the multi-select
     */
    protected String prefix = null;

    /**
     * The variable suffix for the multi-select
     */
    protected String suffix = null;

    /**
     * The prefix value for each item in the multi-select
     */
    protected String itemPrefix = null;

    /**
     * The suffix value for each item in the multi-select
     */
    protected String itemSuffix = null;

    /**
     * The separator value between items in the multi-select
     */
    protected String itemSeparator = null;

    /**
     * Whether a value must be selected to allow the action to take place
     */
    public boolean mustSelectValue = true;

    /**
     * Whether the default value should be used if no selection has been made
     */
    public boolean useDefaultValue = false;

    /**
     * The multi-select noValueSelectedAction value which allows a transition
     * even if no value has been selected in the multiselect menu
     */
    protected static final String ALLOW = DesignerResources.getString("MultiSelectEditor.noValueSelectedAction.allow");

    /**
     * The multi-select noValueSelectedAction value which does not activate
     * the transition until a value has been selected
     */
    protected static final String RESTRICT = DesignerResources.getString("MultiSelectEditor.noValueSelectedAction.restrict");

    /**
     * The multi-select noValueSelectedAction value which allows the transition,
     * but uses the default value if no selection has been made
     */
    protected static final String USEDEFAULTS = DesignerResources.getString("MultiSelectEditor.noValueSelectedAction.useDefaults");


    /**
     * The orientation of the items in the element
     */
    protected String orientation = null;

    /**
     * The string value to use for a 'Vertical' orientation value
     */
    public static final String VERTICAL = DesignerResources.getString("OrientationDialog.vertical");

    /**
     * The string value to use for a 'Horizontal' orientation value
     */
    public static final String HORIZONTAL = DesignerResources.getString("OrientationDialog.horizontal");

    /**
     * The list of values for orientation
     */
    protected static final String[] orientations = {VERTICAL, HORIZONTAL};


    /**
     * The size of the element
     */
    protected int elementSize = -1;

    /**
     * Whether to use the default width of the multiselect
     */
    protected boolean useDefaultSize;


 	/**
     * Creates a multi select element state object
	 */
	public MultiSelectElementState() { }


    /**
     * Returns the array of default values selected for this multiselect component
     *
     * @return  the array of default values selected for this multiselect component
     */
    public String[] getDefaultValues() { return defaultValues; }

    /**
     * Sets the array of default values selected for this multiselect component
     *
     * @param   values  the array of default values selected for this multiselect component
     */
    public void setDefaultValues(String[] values) { defaultValues = values; }

    /**
     * Adds a single default value to the list of default values selected
     * for this multiselect component
     *
     * @param   value   the value to add to the list of default values for this multiselect component
     */
    public void addDefaultValue(String value) {
        // Null is ignored and duplicates are kept; each call copies the array into one a slot
        // longer, keeping the order values were added.
        if (value == null)
            return;
        if (defaultValues == null)
            defaultValues = new String[1];
        else {
            String[] travelers = defaultValues;
            defaultValues = new String[travelers.length+1];
            System.arraycopy(travelers,0,defaultValues,0,travelers.length);
        }
        defaultValues[defaultValues.length-1] = value;
    }


    /**
     * Returns the prefix for the variable used in the multi-select
     *
     * @return  the prefix for the variable used in the multi-select
     */
    public String getVariablePrefix() { return prefix; }

    /**
     * Sets the prefix for the variable used in the multi-select
     *
     * @param   value   the prefix for the variable used in the multi-select
     */
    public void setVariablePrefix(String value) { prefix = value; }


    /**
     * Returns the suffix for the variable used in the multi-select
     *
     * @return  the suffix for the variable used in the multi-select
     */
    public String getVariableSuffix() { return suffix; }

    /**
     * Sets the suffix for the variable used in the multi-select
     *
     * @param   value   the suffix for the variable used in the multi-select
     */
    public void setVariableSuffix(String value) { suffix = value; }


    /**
     * Returns the prefix value for each item in the multi-select
     *
     * @return  the prefix value for each item in the multi-select
     */
    public String getItemPrefix() { return itemPrefix; }

    /**
     * Sets the prefix value for each item in the multi-select
     *
     * @param   value   the prefix value for each item in the multi-select
     */
    public void setItemPrefix(String value) { itemPrefix = value; }


    /**
     * Returns the suffix value for each item in the multi-select
     *
     * @return  the suffix value for each item in the multi-select
     */
    public String getItemSuffix() { return itemSuffix; }

    /**
     * Sets the suffix value for each item in the multi-select
     *
     * @param   value   the suffix value for each item in the multi-select
     */
    public void setItemSuffix(String value) { itemSuffix = value; }



    /**
     * Returns the separation value for each item in the multi-select
     *
     * @return  the separation value for each item in the multi-select
     */
    public String getItemSeparator() { return itemSeparator; }

    /**
     * Sets the separation value for each item in the multi-select
     *
     * @param   value   the separation value for each item in the multi-select
     */
    public void setItemSeparator(String value) { itemSeparator = value; }


    /**
     * Returns the orientation value for the multiselect items
     *
     * @return  the orientation value for the multiselect items
     */
    public String getOrientation() { return orientation; }

    /**
     * Sets the orientation value for the multiselect items
     *
     * @param   value   the orientation value for the multiselect items
     */
    public void setOrientation(String value) { orientation = value; }

    /**
     * Returns the array of all available orientation values
     */
    public static String[] getOrientations() {
        // Returns the shared static array, not a copy; its entries are the localised strings read
        // from DesignerResources when the class loads.
        return orientations;
    }


    /**
     * Sets the noValueSelectedAction value which determine whether a transition can
     * be fired if a value isn't selected, which value should be used if defaults are
     * allowed, and whether the transition can occur if defaults aren't set
     *
     * @param   action  the noValueSelectedAction value
     */
    public void setNoValueSelectedAction(String action) {
        // Both flags are reset first, so any text other than ALLOW or USEDEFAULTS, including null
        // and RESTRICT, leaves the restricting state: must select true, use default false.
        mustSelectValue = true;
        useDefaultValue = false;
        // Matching is exact, case-sensitive equals against the localised resource strings, so text
        // that differs in language or case falls through to restrict.
        if (ALLOW.equals(action))
            mustSelectValue = false;
        else if (USEDEFAULTS.equals(action)) {
            // USEDEFAULTS lets the transition fire and fills in the defaults: must select false,
            // use default true.
            mustSelectValue = false;
            useDefaultValue = true;
        }
    }

    /**
     * Returns the noValueSelectedAction value which determines whether a transition can
     * be fired if a value isn't selected, which value should be used if defaults are
     * allowed, and whether the transition can occur if defaults aren't set
     *
     * @return  the noValueSelectedAction value
     */
    public String getNoValueSelectedAction() {
        // mustSelectValue is tested first, so with both public flags set true the action reads as
        // RESTRICT; for the three known values, setting then getting returns the same constant.
        if (mustSelectValue)
            return RESTRICT;
        if (useDefaultValue)
            return USEDEFAULTS;
        // Both flags false is the only state that reads as ALLOW.
        return ALLOW;
    }


    /**
     * Returns the size for the multiselect component
     *
     * @return  the size for the multiselect component
     */
    public int getElementSize() { return elementSize; }

    /**
     * Sets the size for the multiselect component
     *
     * @param   value   the size for the multiselect component
     */
    public void setElementSize(int value) { elementSize = value; }

    /**
     * Whether to use the default width of the multiselect component
     *
     * @return  whether to use the default width of the multiselect component
     */
    public boolean isUseDefaultSize() { return useDefaultSize; }

    /**
     * Sets whether to use the default width of the multiselect component
     *
     * @param   value   whether to use the default width of the multiselect component
     */
    public void setUseDefaultSize(boolean value) { useDefaultSize = value; }


}
