/*
 * A mutable filter description: an optional region plus an ordered list of primitives, which
 * append grows in place before returning the filter for chaining.
 */
package branorel.graphics.animation;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A filter of filter elements applied to a group, with its region in user space (null = the
 * default region).
 */
public class Filter {

    private Rectangle2D bounds;
    /**
     * getElements returns this list itself, so callers can change it.
     */
    private List<FilterElement> elements = new ArrayList<FilterElement>();

    public Filter() {
    }

    public Filter(Rectangle2D bounds) {
        this.bounds = bounds;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    public List<FilterElement> getElements() {
        return elements;
    }

    /** Appends an element; returns this filter. */
    public Filter append(FilterElement element) {
        elements.add(element);
        return this;
    }

    public String toString() {
        return "Filter[bounds=" + bounds + ", elements=" + elements + "]";
    }
}
