package branorel.designer.eclipse.editors.layout.states;

import java.util.Hashtable;

/**
 * The base state object for labeled components including label location
 */
public class LabeledComponentState extends TargetableElementState {

    /**
     * A statically-defined String object storing the value for 'Left' alignment
     */
    public static String LEFT = "Left";

    /**
     * A statically-defined String object storing the value for 'Right' alignment
     */
    public static String RIGHT = "Right";

    /**
     * A statically-defined String object storing the value for 'Top' alignment
     */
    public static String TOP = "Top";

    /**
     * A statically-defined String object storing the value for 'Bottom' alignment
     */
    public static String BOTTOM = "Bottom";


    /**
     * The array of location values
     *
     * @see    #RIGHT
     * @see    #LEFT
     * @see    #TOP
     * @see    #BOTTOM
     * @see    #getLocations()
     */
    protected static String[] locations = new String[] {  LEFT, RIGHT, TOP, BOTTOM };

    /**
     * The array of location values - left and right only
     *
     * @see    #RIGHT
     * @see    #LEFT
     * @see    #getLocations()
     */
    protected static String[] sideLocations = new String[] {  LEFT, RIGHT };

    /**
     * Looks up ComponentLocation values regardless of case
     */
    protected static Hashtable alignmentValues = null;
    /**
     * Same lookup limited to Left and Right; CheckboxState uses it, so checkboxes refuse Top and
     * Bottom.
     */
    protected static Hashtable sideAlignmentValues = null;


    static {
        // Keys are the lower-case names and values the canonical spelling, so 'TOP' lowered to
        // 'top' finds 'Top'. The tables copy the constant values at class load; reassigning LEFT
        // or the others afterwards does not change them.
        alignmentValues = new Hashtable();
        alignmentValues.put(LEFT.toLowerCase(), LEFT);
        alignmentValues.put(RIGHT.toLowerCase(), RIGHT);
        alignmentValues.put(TOP.toLowerCase(), TOP);
        alignmentValues.put(BOTTOM.toLowerCase(), BOTTOM);

        sideAlignmentValues = new Hashtable();
        sideAlignmentValues.put(LEFT.toLowerCase(), LEFT);
        sideAlignmentValues.put(RIGHT.toLowerCase(), RIGHT);
    }


    /**
     * Returns the set of alignment values available with the labeled component control
     *
     * @return  the set of alignment values available with the labeled component control
     *
     * @see     #getLocations(boolean)
     */
    public static String[] getLocations() {
        return getLocations(false);
    }

    /**
     * Returns the set of alignment values available with the labeled component control
     *
     * @param   sideAlignmentOnly   whether only side alignment ('Left', 'Right') values
     *                              should be used
     *
     * @return  the set of alignment values available with the labeled component control
     *
     * @see     #getLocations()
     */
    public static String[] getLocations(boolean sideAlignmentOnly) {
        // Returns the shared static array, not a copy; writing into it changes the choices for
        // every caller.
        return sideAlignmentOnly ? sideLocations : locations;
    }


    /**
     * The location of the component with regard to the label
     */
    protected String location = LEFT;

    /**
     * The style to use for the component
     */
    protected String style = null;

    /**
     * The label for the component
     */
    protected String componentLabel = null;


    /**
     * Creates a labeled component state object
     */
    public LabeledComponentState() {
        super(null, true);
    }


    /**
     * Sets the style to use for the component
     *
     * @param   style       the style to use for the component
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Returns the style to use for the component
     *
     * @return  the style to use for the component
     */
    public String getStyle() {
        return style;
    }


    /**
     * Returns the label text displayed with the component in the layout
     *
     * @return  the label text displayed with the component in the layout
     */
    public String getComponentLabel() {
        return componentLabel;
    }

    /**
     * Sets the label text for the component
     *
     * @param   label               the label text for the component
     */
    public void setComponentLabel(String label) {
        componentLabel = label;
    }


    /**
     * Returns the alignment of the component with respect to the label
     *
     * @return  the alignment of the component with respect to the label
     *
     * @see     #LEFT
     * @see     #RIGHT
     * @see     #TOP
     * @see     #BOTTOM
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the alignment of the component with respect to the label,
     * defaulting to left alignment if an invalid value is specified.
     *
     * @param   alignment           the alignment value for the component with respect to
     *                              the label
     *
     * @see     #LEFT
     * @see     #RIGHT
     * @see     #TOP
     * @see     #BOTTOM
     */
    public void setLocation(String alignment) {
        // Matching ignores case and stores the canonical spelling, e.g. 'bottom' stores 'Bottom';
        // unknown text, including an empty string, stores Left. A null alignment throws
        // NullPointerException.
        if (alignmentValues.containsKey(alignment.toLowerCase()))
            location = (String) alignmentValues.get(alignment.toLowerCase());
        else
            location = LEFT;
    }


    /**
     * Returns a label array representing this object
     */
    @Override
    public String[] getLabelArray() {
        // Always exactly one element and never null, since getLabel returns an empty string rather
        // than null.
        return new String[] { getLabel() };
    }

    /**
     * Returns the label for this object
     */
    @Override
    public String getLabel() {
        // Null and empty labels both give an empty string.
        if (componentLabel != null && componentLabel.length() > 0)
            return componentLabel;
        else
            return "";
    }


}
