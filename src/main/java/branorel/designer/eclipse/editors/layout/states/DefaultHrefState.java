package branorel.designer.eclipse.editors.layout.states;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import branorel.designer.eclipse.editors.layout.widgets.PersistableComponent;
import branorel.designer.eclipse.resources.DesignerResources;

/**
 * The state object for a default href element defined within the layout persistence section
 */
public class DefaultHrefState extends TargetableElementState implements PersistableComponent {

    /**
     * The default href for the layout's drilldown actions
     */
    protected String defaultHref = null;

    /**
     * Whether the default href element applies to row, column or cell actions
     */
    protected String source = null;

    /**
     * The variable value mappings for drilldown 
     */
    protected Hashtable mappings = null;

    /**
     * Whether existing parameters should be passed
     */
    protected boolean passCurrentParameters = false;

    /**
     * Whether properties of other forms should be passed
     */
    protected boolean passOtherForms = false;

    /**
     * additional params to be pulled from a column if existing parameters exist
     */
    protected String[] additionalParamVariables = null;
    /**
     * Entry i of this array and of additionalParamVariables describe the same extra parameter;
     * this pairing holds only while both grow together, as addAdditionalParameter does.
     */
    protected String[] additionalParamColumns = null;
    /**
     * Filled separately from the other two arrays, so its length need not match theirs.
     */
    protected String[] additionalParamReplaces = null;


    /**
     * Creates a state object for a default href element
     */
    public DefaultHrefState() { }


    // Implemented PersistableComponent methods

    /**
     * Persists the state of the object for use with the table component
     *
     * @return the table-friendly XML definition for the object
     */
    @Override
    public String persistComponent() {
        // Builds one drilldown element: the opening tag, optional attributes in a fixed order,
        // then either ' />' or a body of mapping children and a closing tag. Tag and attribute
        // names come from DesignerResources, so the output follows those resource strings.
        StringBuffer definition = new StringBuffer();
        definition.append("<" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown"));
        if (defaultHref != null)
            definition.append(" " +
                              DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.target") +
                              "=\"" + LayoutEditorState.encode(defaultHref) + "\"");

        // The inherited target attributes go straight after the href, so attribute order stays
        // fixed.
        definition.append(persistTargetState());

        if (source != null)
            definition.append(" " +
                              DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.source") +
                              "=\"" + LayoutEditorState.encode(source) + "\"");

        // Written only when true, so the attribute always reads true and a false flag leaves no
        // attribute at all.
        if (passCurrentParameters)
            definition.append(" " +
                              DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters") +
                              "=\"" + passCurrentParameters + "\"");

        if (passOtherForms)
            definition.append(" " +
                              DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms") +
                              "=\"" + passOtherForms + "\"");

        // An empty array is treated like null and writes no attribute.
        if (additionalParamVariables != null && additionalParamVariables.length > 0)
            definition.append(" " +
                                DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamVariables") +
                                "=\"" + LayoutEditorState.encode(LayoutEditorState.createList(additionalParamVariables)) + "\"");
        if (additionalParamColumns != null && additionalParamColumns.length > 0)
            definition.append(" " +
                                DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamColumns") +
                                "=\"" + LayoutEditorState.createList(additionalParamColumns) + "\"");
        if (additionalParamReplaces != null && additionalParamReplaces.length > 0)
            definition.append(" " +
                                DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamReplaceValues") +
                                "=\"" + LayoutEditorState.createList(additionalParamReplaces) + "\"");
        // The source param needs a recognised source and both the variable and column arrays;
        // these are tested for null only, so empty arrays still let it through, unlike the
        // attributes above.
        String sourceParam = determineSourceParam(source);
        if (sourceParam != null && additionalParamVariables != null && additionalParamColumns != null)
            definition.append(" " +
                              DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.source.param") +
                              "=\"" + LayoutEditorState.encode(sourceParam) + "\"");

        // Hashtable enumeration order is unspecified, so the mapping children may come out in any
        // order.
        if (hasMappings()) {
            // With mappings the start tag closes with '>' and a matching end tag follows; without
            // them the element self-closes.
            definition.append(">\n");
            Enumeration keys = mappings.keys();
            while (keys.hasMoreElements()) {
                String mapType = (String)keys.nextElement();
                String mapValue = (String)mappings.get(mapType);
                definition.append("<" +
                                  DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.mapping"));
                definition.append(" " +
                                  DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.mapping.type") +
                                  "=\"" + LayoutEditorState.encode(mapType) + "\"");
                definition.append(" " +
                                  DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.mapping.value") +
                                  "=\"" + LayoutEditorState.encode(mapValue) + "\"");
                definition.append(" />\n");
            }
            definition.append("</" +
                              DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown")
                              + ">\n");
        }
        else
            definition.append(" />\n");
        return definition.toString();
    }

    /**
     * Determines the table-friendly attribute describing the source, given a default
     * href state's source value
     */
    protected String determineSourceParam(String source) {
        // Compares with exact, case-sensitive equals against the localised source names from
        // DesignerResources, so source must hold one of those resource strings; anything else, or
        // null, gives null and no source param attribute.
        if (source == null)
            return null;
        if (source.equals(DesignerResources.getString("TableVariableEditor.sources.Row")))
            return DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.source.param.row");
        else if (source.equals(DesignerResources.getString("TableVariableEditor.sources.Column")))
            return DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.source.param.column");
        else if (source.equals(DesignerResources.getString("TableVariableEditor.sources.ColumnHeader")))
            return DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.source.param.columnheader");
        else if (source.equals(DesignerResources.getString("TableVariableEditor.sources.Cell")))
            return DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.source.param.cell");
        return null;
    }


    /**
     * Returns the source of the default href value - row, cell or column
     *
     * @return  the source of the default href value - row, cell or column
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the source of the default href value - row, cell or column
     *
     * @param   s   the source of the default href value - row, cell or column
     */
    public void setSource(String s) {
        source = s;
    }

    /**
     * Returns the default href value
     *
     * @return  the default href value
     */
    public String getDefaultHref() {
        return defaultHref;
    }

    /**
     * Sets the default href value
     *
     * @param   s   the default href value
     */
    public void setDefaultHref(String s) {
        defaultHref = s;
    }


    /**
     * Sets the value for an original href value for an out map
     *
     * @param   key     the original href value
     * @param   value   the replacement value
     */
    public void setMapping(String key, String value) {
        // The table is created on first use. Hashtable rejects nulls, so a null key or value
        // throws NullPointerException.
        if (mappings == null)
            mappings = new Hashtable();
        mappings.put(key, value);
    }

    /**
     * Returns the output href for a given original href from an out map
     *
     * @param   key     the original href value
     * @return  the replacement value
     */
    public String getMapping(String key) {
        // Null when no table exists yet or the key is absent; a null key throws once the table
        // exists.
        if (mappings == null)
            return null;
        return (String)mappings.get(key);
    }

    /**
     * Removes the mapping for a given href value
     *
     * @param   key     the original href value
     */
    public void removeMapping(String key) {
        if (mappings == null)
            return;
        mappings.remove(key);
    }

    /**
     * Whether there are mappings defined for this component
     *
     * @return   whether there are mappings for this component
     */
    public boolean hasMappings() {
        // A missing table and an empty one both count as no mappings, so persistComponent
        // self-closes in either case.
        if (mappings == null || mappings.size() == 0)
            return false;
        return true;
    }

    /**
     * Clears all mappings from this object
     */
    public void clearAllMappings() {
        // Drops the table rather than emptying it; the next setMapping creates a new one, and a
        // table handed in through setMappings is left untouched.
        mappings = null;
    }

    /**
     * Whether a parameter is mapped
     *
     * @param   variable    the variable
     * @return  whether a parameter is mapped
     */
    public boolean mappingExists(String variable) {
        // Once the table exists, a null variable throws NullPointerException from containsKey.
        if (mappings == null)
            return false;
        return mappings.containsKey(variable);
    }

    /**
     * Keeps the caller's table itself, so later changes through either reference are shared. A
     * null argument leaves the object with no mappings, as clearAllMappings does.
     */
    public void setMappings(Hashtable mappings) {
        this.mappings = mappings;
    }


    /**
     * Whether current parameters should be passed
     */
    public boolean getPassCurrentParameters() {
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
     * Adds an additional parameter from a column if the user chooses to pass
     * existing parameters
     */
    public void addAdditionalParameter(String targetVariable, String sourceColumnName, String sourceColumnValue) {
        // Appends to the variable and column arrays in one call so index i in each stays paired;
        // the replace array is not touched.
        addAdditionalParameterVariable(targetVariable);
        addAdditionalParameterColumn(sourceColumnName);
    }


    /**
     * Returns all of the values for replacing vars with col values if they exist
     */
    public String[] getAdditionalParameterReplaces() {
        return additionalParamReplaces;
    }

    /**
     * Sets all of the values for replacing vars with col values if they exist
     */
    public void setAdditionalParameterReplaces(String[] values) {
        additionalParamReplaces = values;
    }

    /**
     * Adds the values for replacing vars with col values if they exist
     */
    public void addAdditionalParameterReplace(String replace) {
        // Each call copies the whole array into one a slot longer, so values keep the order they
        // were added.
        if (additionalParamReplaces != null) {
            String[] travelers = additionalParamReplaces;
            additionalParamReplaces = new String[travelers.length+1];
            System.arraycopy(travelers,0,additionalParamReplaces,0,travelers.length);
        }
        else
            additionalParamReplaces = new String[1];
        additionalParamReplaces[additionalParamReplaces.length-1] = replace;
    }


    /**
     * Adds an additional set of replaces and divides it into individual values
     */
    public void addAdditionalParameterReplaces(String replaces) {
        // Commas split the text and are dropped; empty pieces are skipped and spaces kept, so
        // 'a,,b' adds 'a' and 'b' while 'a, b' adds 'a' and ' b'. A null string throws
        // NullPointerException.
        StringTokenizer st = new StringTokenizer(replaces, ",", false);
        while (st.hasMoreTokens())
            addAdditionalParameterReplace(st.nextToken());

    }


    /**
     * Returns all of the variables represented in addition parameters
     */
    public String[] getAdditionalParameterVariables() {
        return additionalParamVariables;
    }

    /**
     * Sets the additional parameter variables
     */
    public void setAdditionalParameterVariables(String[] values) {
        additionalParamVariables = values;
    }

    /**
     * Adds the variable storing the additional href parameter value
     */
    public void addAdditionalParameterVariable(String variable) {
        // Null means no variables yet; the first call creates a one-slot array.
        if (additionalParamVariables != null) {
            String[] travelers = additionalParamVariables;
            additionalParamVariables = new String[travelers.length+1];
            System.arraycopy(travelers,0,additionalParamVariables,0,travelers.length);
        }
        else
            additionalParamVariables = new String[1];
        additionalParamVariables[additionalParamVariables.length-1] = variable;
    }

    /**
     * Adds an additional set of variables and divides it into individual values
     */
    public void addAdditionalParameterVariables(String variables) {
        // Splits like addAdditionalParameterReplaces and appends each piece in order.
        StringTokenizer st = new StringTokenizer(variables, ",", false);
        while (st.hasMoreTokens())
            addAdditionalParameterVariable(st.nextToken());

    }

    /**
     * Returns all of the column names represented in addition parameters
     */
    public String[] getAdditionalParameterColumns() {
        return additionalParamColumns;
    }

    /**
     * Sets the additional parameter columns
     */
    public void setAdditionalParameterColumns(String[] values) {
        additionalParamColumns = values;
    }

    /**
     * Adds the column storing the additional href parameter value
     */
    public void addAdditionalParameterColumn(String column) {
        if (additionalParamColumns != null) {
            String[] travelers = additionalParamColumns;
            additionalParamColumns = new String[travelers.length+1];
            System.arraycopy(travelers,0,additionalParamColumns,0,travelers.length);
        }
        else
            additionalParamColumns = new String[1];
        additionalParamColumns[additionalParamColumns.length-1] = column;
    }

    /**
     * Adds an additional set of columns and divides it into individual values
     */
    public void addAdditionalParameterColumns(String columns) {
        // Same splitting rules; duplicate column names are kept.
        StringTokenizer st = new StringTokenizer(columns, ",", false);
        while (st.hasMoreTokens())
            addAdditionalParameterColumn(st.nextToken());

    }

}
