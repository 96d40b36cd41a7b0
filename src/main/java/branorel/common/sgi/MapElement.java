package branorel.common.sgi;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description of a shape that can be used within
 * a textual <map> of an html object ... each of these objects represents the corresponding
 * <area> element within the map.
 */

public class MapElement implements Serializable
{

    /**
     * Changing this breaks deserialization of instances written with the current value.
     */
    private static final long serialVersionUID=30L;
    /**
     * label describing area
     */
    protected String label;

    /**
     * URL to navigate to should end user click area
     */
    protected URL url;

    /**
     * window to place the results of the URL in should end user click area
     */
    protected String target;

    /**
     * shape of the area
     */
    protected  Shape element;

    /**
     * highlight shape of the area
     */
    protected List<Shape> highlightShapes;

    /**
     * selected item index
     */
    protected int selectedItemIndex;

    /**
     * parm to use for selected item parameter for url
     */
    protected String selectedItemParam;

    /**
     * list of parm valuse to use for all selected item labels for url
     */
    protected String selectedItemLabels;

    /**
     * highlight class to use for highlighting this element
     */
    protected String highlightClass;


    /**
     * the following represent the types of highlighting the different types of maps
     * might wish to use.
     */
    public static final String dwellHighlight = "dwellHighlight";
    /**
     * dwellHighlight is the class given by the constructors that take no highlight class.
     */
    public static final String legendHighlight = "legendHighlight";


    /**
     * Create MapElement object
     */
    public MapElement()
    {
    }

    /**
     * Create MapElement object
     *
     * @param label descrition of shape
     * @param url string value if an html link
     * @param target window to place results of url
     * @param element the shape
     */
    public MapElement(String label,
                      URL url,
                      String target,
                      Shape element)
    {
        // The defaults here are index -1, an empty param, null labels and the dwellHighlight
        // class.
        this(label,url,target,element,-1,"");
    }

     /**
     * Create MapElement object
     *
     * @param label descrition of shape
     * @param url string value if an html link
     * @param target window to place results of url
     * @param element the shape
     */
    public MapElement(String label,
                      URL url,
                      String target,
                      Shape element,
                      int selectedItemIndex,
                      String selectedItemParam)
    {
        this( label,  url,  target,  element,  selectedItemIndex,  selectedItemParam,  null);

    }

     /**
     * Create MapElement object
     *
     * @param label descrition of shape
     * @param url string value if an html link
     * @param target window to place results of url
     * @param element the shape
     */
    public MapElement(String label,
                      URL url,
                      String target,
                      Shape element,
                      int selectedItemIndex,
                      String selectedItemParam,
                      String selectedItemLabels)
    {
        // No highlight shapes are passed, so the shape itself becomes the only highlight.
        this( label,  url,  target,  element,  selectedItemIndex,  selectedItemParam,  selectedItemLabels,null,dwellHighlight);

    }


    /**
     * Create MapElement object
     *
     * @param label descrition of shape
     * @param url string value if an html link
     * @param target window to place results of url
     * @param element the shape
     */
    public MapElement(String label,
                      URL url,
                      String target,
                      Shape element,
                      int selectedItemIndex,
                      String selectedItemParam,
                      String selectedItemLabels,
                      List<Shape> highlightShapes,
                      String highlightClass)
    {
        this.label = label;
        this.url   = url;
        this.target = target;
        // The shape must not be null. getSerializableShape hands any non-Serializable value, null
        // included, to GeneralPath.append, which throws NullPointerException.
        this.element = getSerializableShape(element);
        this.selectedItemIndex = selectedItemIndex;
        this.selectedItemParam = selectedItemParam;
        this.selectedItemLabels = selectedItemLabels;

        // use the element as the highlight shape if no highlight shapes are specified...
        if ((highlightShapes == null) && (this.element != null))
            this.highlightShapes = Collections.singletonList(this.element);
        else
            this.highlightShapes = getSerializableShapes(highlightShapes);
        this.highlightClass = highlightClass;

    }

     /**
     * Make sure that the Shape object is serializable...
     *
     * @param shape the original Shape object
     * @return the one made serializable.
     */
    protected Shape getSerializableShape(Shape shape)
    {

        // check if this one is serializable. If it is use it without change from the original!
        if (shape instanceof Serializable)
            return shape;

        // generate a new serializable shape to act on behalf of this one.
        GeneralPath returnShape = new GeneralPath();

        // append the original path to this GeneralPath.
        returnShape.append(shape,false);

        // send back the serializable one.
        return returnShape;

    }

     /**
     * Make sure that the Shape objects are serializable...
     *
     * @param shapes the original Shape objects
     * @return the ones made serializable.
     */
    protected List<Shape> getSerializableShapes(List<Shape> shapes)
    {
        // check if there are any shapes to return...
        if (shapes == null) return null;

        // The caller's list is never modified. A copy is made at the first shape that needs
        // converting, and only the copy's entries are replaced. For example, a Rectangle followed
        // by a non-serializable shape gives a new list holding the same Rectangle and a
        // GeneralPath copy of the other shape. If no shape needs converting, the caller's list
        // itself is kept, so later changes to it show here.
        ArrayList<Shape> returnList = null;

        for (int i=0;i<shapes.size();i++)
        {
            Shape shape = shapes.get(i);

            // Serializable shapes come back as the same object, so later changes to that object
            // show here. Converted shapes become a GeneralPath snapshot and lose their original
            // type.
            Shape serializableShape = getSerializableShape(shape);

            // check if this is a serializable shape.
            if (shape != serializableShape)
            {
                // check if we haven't built the return list yet.
                if (returnList == null)
                    // create a new list for this
                    returnList = new ArrayList<Shape>(shapes);

                // set the serializable shape at this location
                returnList.set(i,serializableShape);
            }
        }

        // if no serialization has been done, just send it back as is.
        return (returnList == null) ? shapes : returnList;

    }

    /**
     * accessor to retrieve the label
     *
     * @return label
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * get the URL for clicking the area
     *
     * @return URL of clickable area.
     */
    public URL getURL()
    {
        return this.url;
    }

    /**
     * window to place the results of the URL in should
     * end user click area
     *
     * @return window name
     */
    public String getTarget()
    {
        return this.target;
    }

    /**
     * accessor to retrieve the shape
     *
     * @return shape
     */
    public Shape getElement()
    {
        return element;
    }

    /**
     * get the selected item index to pass onto clicks
     *
     * @return selected item index to highlight
     */
    public int getSelectedItemIndex()
    {
        // This is -1 after the four-argument constructor and 0 after the no-arg constructor.
        return selectedItemIndex;
    }

    /**
     * get the selected item parameter to pass onto clicks
     *
     * @return selected item parameter to highlight
     */
    public String getSelectedItemParam()
    {
        return selectedItemParam;
    }

    /**
     * get the selected item labels
     *
     * @return selected tem labels
     */
    public String getSelectedItemLabels()
    {
        return selectedItemLabels;
    }

    /**
     * accessor to retrieve the shape to highlight
     *
     * @return highlight
     */
    public List<Shape> getHighlights()
    {
        // This may be the caller's own list, an immutable single-entry list holding the shape, or
        // null after the no-arg constructor. Unlike the constructor, setHighlights(null) leaves it
        // null rather than falling back to the shape.
        return highlightShapes;
    }

    /**
     * accessor to set the list that makes up the highlight (usually the path)
     *
     *
     */
    public void setHighlights(List<Shape> highlights)
    {
        // reset the list of highlight shapes with the new list.
        highlightShapes = getSerializableShapes(highlights);
    }


    /**
     * get the highlight class to be used for the element
     *
     * @return highlight class
     */
    public String getHighlightClass()
    {
        return highlightClass;
    }

    /**
     * set the highlight class to be used for the element
     */
    public void setHighlightClass(String highlightClass)
    {
        this.highlightClass = highlightClass;
    }

}
