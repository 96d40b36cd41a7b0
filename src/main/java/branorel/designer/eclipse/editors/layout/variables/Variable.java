/*
 * Holds one layout variable (its name, a numeric type, default text, a query-string flag, and an
 * optional options reference with its index) and writes it out as a single self-closing XML
 * element. Two static tables link the forms of the type: types maps each Integer code to its
 * internal string and back, and xmlTypes maps each internal string to its display string and back,
 * so a combo label reaches a code in two lookups. The static lookups fall back to DEFAULT_TYPE on
 * unknown input, and compareTo orders variables by name, ignoring case.
 */
package branorel.designer.eclipse.editors.layout.variables;

import java.util.Hashtable;

import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.widgets.PersistableComponent;
import branorel.designer.eclipse.resources.DesignerResources;

/**
 * Represents a layout variable and its properties.
 * 
 */
public class Variable implements PersistableComponent, Comparable {

    public static final int PROGRAM_TYPE = 0;
    public static final int DEFAULT_TYPE = 1;

    public static String PROGRAM = DesignerResources.getString("branorel.designer.eclipse.editors.layout.variables.program");
    public static String DEFAULT = DesignerResources.getString("branorel.designer.eclipse.editors.layout.variables.default");
    public static String PROGRAM_DISPLAY = DesignerResources.getString("VariableComponent.type.1");
    public static String DEFAULT_DISPLAY = DesignerResources.getString("VariableComponent.type.0");

    /**
     * Mapping between internal representation and Integer
     */
    public static Hashtable types = null;

    // Mapping between UI representation and xml representation
    protected static Hashtable xmlTypes = null;

    /**
     * Associate String representations to Integers
     */
    static {
        // One table holds both directions, Integer to String and String to Integer, so containsKey
        // accepts either kind of key; the two kinds never collide because an Integer never equals
        // a String.
        types = new Hashtable();
        types.put(new Integer(PROGRAM_TYPE), PROGRAM);
        types.put(new Integer(DEFAULT_TYPE), DEFAULT);
        types.put(PROGRAM, new Integer(PROGRAM_TYPE));
        types.put(DEFAULT, new Integer(DEFAULT_TYPE));

    }

    /**
     * Associate xml String representations to UI Strings
     */
    static {
        // Entries run both ways: an internal string gives its display string, and a display string
        // gives the internal one, which getType(String) uses.
        xmlTypes = new Hashtable();
        xmlTypes.put(PROGRAM, PROGRAM_DISPLAY);
        xmlTypes.put(DEFAULT, DEFAULT_DISPLAY);
        xmlTypes.put(PROGRAM_DISPLAY, PROGRAM);
        xmlTypes.put(DEFAULT_DISPLAY, DEFAULT);
    }

    protected String name = null;
    /**
     * Every constructor overwrites this with its argument unchecked; only setType validates the
     * code.
     */
    protected int type = DEFAULT_TYPE;
    protected String defaultText = null;
    protected boolean queryString = true;
    protected String optionsNDX = null;
    /**
     * -1 means no index. toString shows optionsIndex and queryString only when this is above -1,
     * while persistComponent writes the index whenever optionsNDX is set.
     */
    protected int optionsIndex = -1;

    /**
     * Each longer constructor chains to the one with one fewer argument and then sets its extra
     * field, so unset fields keep the defaults above.
     */
    public Variable(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public Variable(int type, String name, String defaultText) {
        this(type, name);
        this.defaultText = defaultText;
    }

    public Variable(int type, String name, String defaultText, boolean queryString) {
        this(type, name, defaultText);
        this.queryString = queryString;
    }

    public Variable(int type, String name, String defaultText, boolean queryString, String optionsNDX) {
        this(type, name, defaultText, queryString);
        this.queryString = queryString;
        this.optionsNDX = optionsNDX;
    }

    public Variable(int type, String name, String defaultText, boolean queryString, String optionsNDX,
            int optionsIndex) {
        this(type, name, defaultText, queryString, optionsNDX);
        this.optionsIndex = optionsIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // An unknown code falls back to DEFAULT_TYPE, so setType(7) stores 1.
        if (!types.containsKey(new Integer(type))) {
            // Fall back to the default type if not valid
            type = DEFAULT_TYPE;
        }
        this.type = type;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public boolean getQueryString() {
        return queryString;
    }

    public void setQueryString(boolean queryString) {
        this.queryString = queryString;
    }

    public String getOptionsNDX() {
        return optionsNDX;
    }

    public void setOptionsNDX(String optionsNDX) {
        this.optionsNDX = optionsNDX;
    }

    public int getOptionsIndex() {
        return optionsIndex;
    }

    public void setOptionsIndex(int optionsIndex) {
        this.optionsIndex = optionsIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @see PersistableComponent#persistComponent()
     */
    public String persistComponent() {

        // Tag and attribute names come from resources. Name and default text go through
        // LayoutEditorState.encode, and the type is written as its internal string, so code 0
        // writes PROGRAM.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable") + "");
        buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.name")
                + "=\"" + LayoutEditorState.encode(name) + "\"");

        buffer.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.type")
                + "=\"" + types.get(new Integer(type)) + "\"");

        buffer.append(" "
                + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.defaultvalue")
                + "=\"" + LayoutEditorState.encode(defaultText) + "\"");

        buffer.append(" "
                + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.querystring")
                + "=\"" + queryString + "\"");

        // The options reference and its index are written together, and only when optionsNDX is
        // non-null; otherwise both are left out, even if optionsIndex was set.
        if (optionsNDX != null) {
            buffer.append(" "
                    + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.optionsndx")
                    + "=\"" + optionsNDX + "\"");
            buffer.append(" "
                    + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.optionsindex")
                    + "=\"" + optionsIndex + "\"");
        }
        buffer.append(" />\n");

        return buffer.toString();
    }

    /**
     * Two steps: code to internal string through getTypeName, where unknown codes become DEFAULT,
     * then internal string to combo label through xmlTypes.
     */
    public static String getDisplayName(int type) {
        String typeName = getTypeName(type);
        return (String) xmlTypes.get(typeName);
    }

    public static String getTypeName(int type) {
        if (!types.containsKey(new Integer(type))) {
            // Fall back to the default type if not valid
            type = DEFAULT_TYPE;
        }
        return (String) types.get(new Integer(type));
    }

    /**
     * Accepts only internal strings; any other key, such as a display label, yields DEFAULT_TYPE.
     * The key must be non-null, because Hashtable rejects null keys.
     */
    public static int getTypeInt(String key) {
        if (!types.containsKey(key)) {
            // Fall back to the default type if not valid
            key = DEFAULT;
        }
        return ((Integer) types.get(key)).intValue();
    }

    /**
     * Accepts a display label or an internal string. A label is first turned into its internal
     * string and then into its code, so DEFAULT_DISPLAY gives 1. An internal string skips the
     * first step, and anything else gives DEFAULT_TYPE.
     */
    public static int getType(String key) {
        if (xmlTypes.containsKey(key) && types.containsKey(xmlTypes.get(key))) {
            String s = (String) xmlTypes.get(key);
            return ((Integer) types.get(s)).intValue();
        }
        if (!types.containsKey(key)) {
            // Fall back to the default type if not valid
            key = DEFAULT;
        }
        return ((Integer) types.get(key)).intValue();
    }

    /**
     * Convenience debug method.
     * 
     */
    public String toString() {
        // Gives text such as name=text;optionsNDX=x;optionsIndex=2;queryString=true. The query
        // flag appears only together with an index above -1.
        return getName() + "=" + getDefaultText()
                + (optionsNDX != null ? ";" + "optionsNDX" + "=" + getOptionsNDX() : "")
                + ((optionsIndex > -1) ? (";" + "optionsIndex" + "=" + getOptionsIndex() + ";" + "queryString" + "="
                        + getQueryString()) : "");
    }

    public int compareTo(Object obj) {

        if (!(obj instanceof Variable)) {
            throw new ClassCastException("A Variable object was expected.");
        }

        String name1 = null, name2 = null;

        // If either name is null, the pair compares as equal, whatever the other name is.
        if (((Variable) obj).getName() != null && getName() != null) {
            name1 = ((Variable) obj).getName().toLowerCase();
            name2 = getName().toLowerCase();
        } else {
            return 0;
        }

        if (name1.equals(name2)) {
            return 0;
        } else {
            // name2 is this variable's name, so "alpha" against "Beta" compares "alpha" with
            // "beta", giving a negative value and ascending order.
            return name2.compareTo(name1);
        }
    }

}
