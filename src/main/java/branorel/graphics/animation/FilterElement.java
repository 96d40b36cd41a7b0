/*
 * Base of the filter primitives, holding the input, result name and subregion that every primitive
 * shares; all three are set once at construction, and subclasses add their own settings.
 */
package branorel.graphics.animation;

import java.awt.geom.Rectangle2D;

/**
 * A filter primitive: its input, its result name and its subregion (each may be null).
 */
public abstract class FilterElement {

    private String in;
    private String result;
    private Rectangle2D bounds;

    protected FilterElement(String in, String result, Rectangle2D bounds) {
        this.in = in;
        this.result = result;
        this.bounds = bounds;
    }

    public String getIn() {
        return in;
    }

    public String getResult() {
        return result;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }
}
