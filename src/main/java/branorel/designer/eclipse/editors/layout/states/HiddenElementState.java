package branorel.designer.eclipse.editors.layout.states;

import branorel.designer.eclipse.editors.layout.widgets.PersistableComponent;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableListItem;

/**
 * The state object for a hidden element defined within a layout
 */
public class HiddenElementState extends EditableListItem implements PersistableComponent {

    /**
     * The hidden variable value to be included in the definition
     */
    protected String variable = null;

    /**
     * The hidden variable's value
     */
    protected String value = null;

    /**
     * Whether to automatically add the current parameters
     */
    protected boolean passCurrentParameters = false;


    /**
     * Creates a state object for a hidden element
     */
    public HiddenElementState() { this(null, null); }

    /**
     * Creates a hidden element state object with the specified variable and value
     */
    public HiddenElementState(String variable, String value) {
        // Either argument may be null; the no-argument constructor passes null for both.
        super(null, true);
        setVariable(variable);
        setValue(value);
    }


    /**
     * Sets the variable for the hidden object
     *
     * @param   v   the variable for the hidden object
     */
    public void setVariable(String v) { variable = v; }

    /**
     * Returns the variable of the hidden object, or
     * null if a variable has not been set
     *
     * @return  the variable of the hidden object or null
     */
    public String getVariable() { return variable; }

    /**
     * Sets the value for the hidden object
     *
     * @param   v   the value for the hidden object
     */
    public void setValue(String v) { value = v; }

    /**
     * Returns the value for the hidden object, or
     * null if a value has not been set
     *
     * @return  the value of the hidden object or null
     */
    public String getValue() { return value; }

    /**
     * Hidden elements have no single label; see getLabelArray()
     *
     * @return   null
     */
    @Override
    public String getLabel() {
        return null;
    }

    /**
     * Gets the element labels with information on the hidden element
     *
     * @return   the hidden variable and its value (empty if unset),
     *           or null if no variable has been set
     */
    @Override
    public String[] getLabelArray() {
        // With no variable there is nothing to show, so null is returned; an unset value shows as
        // an empty second entry, e.g. {"region", ""}.
        if (variable == null)
            return null;
        return new String[] {variable, (value == null ? "" : value) };
    }


    /**
     * Persists the state of the object for use with the table component
     *
     * @return the table-friendly XML definition for the object
     */
    @Override
    public String persistComponent() {
        // Each attribute is left out when its field is null, so an element with neither set writes
        // only the tag name and ' />'.
        StringBuffer definition = new StringBuffer();
        definition.append("<" +
                          DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden") + "");
        if (getVariable() != null)
            definition.append(" " +
                              DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable") +
                              "=\"" + getVariable() + "\"");
        if (getValue() != null)
            definition.append(" " +
                              DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable.value") +
                              "=\"" + getValue() + "\"");
        definition.append(" />\n");
        return definition.toString();
    }

    /**
     * Builds a fresh object from the two fields instead of calling super.clone, so superclass
     * state comes from the constructor defaults and a subclass instance clones to a plain
     * HiddenElementState.
     */
    @Override
    public Object clone() {
        return new HiddenElementState(variable, value);
    }

}
