/*
 * Static Java2D helpers with no shared state: one builds a BasicStroke whose dash pattern scales
 * with the line width, the other merges a list of shapes into a single Area.
 */
package branorel.graphics;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.util.List;

/**
 * Java2D helpers of the engine.
 */
public class NF12GraphicsUtil {

    /** Line style codes of createStyledStroke (not NFLine's: its DOTTED is 2 and DASHED 3) */
    public static final int SOLID = 1;
    public static final int DASHED = 2;
    public static final int DOTTED = 3;
    public static final int DOTDASH = 4;

    /**
     * A stroke of the given width and line style (SOLID, DASHED, DOTTED, DOTDASH; 0 or any other
     * is solid).
     * @param cap a BasicStroke cap code
     * @param join a BasicStroke join code
     */
    public static Stroke createStyledStroke(float width, int style, int cap, int join) {
        // Dash lengths use a width of at least 1, so a hairline stroke of width 0 still gets
        // visible gaps, while the stroke itself keeps the width it was given.
        float w = Math.max(width, 1f);
        float[] dash = null;
        switch (style) {
        case DASHED:
            // Example: width 2 gives dashes 12 long with gaps of 8.
            dash = new float[] {6 * w, 4 * w};
            break;
        case DOTTED:
            dash = new float[] {w, 2 * w};
            break;
        case DOTDASH:
            dash = new float[] {6 * w, 3 * w, w, 3 * w};
            break;
        default:
            break;
        }
        // An out-of-range cap or join code falls back to butt or miter, so BasicStroke does not
        // throw on it.
        if (cap < BasicStroke.CAP_BUTT || cap > BasicStroke.CAP_SQUARE)
            cap = BasicStroke.CAP_BUTT;
        if (join < BasicStroke.JOIN_MITER || join > BasicStroke.JOIN_BEVEL)
            join = BasicStroke.JOIN_MITER;
        // A null dash array makes the stroke solid; 10 is the BasicStroke default miter limit.
        return new BasicStroke(width, cap, join, 10f, dash, 0f);
    }

    /** The union of the shapes (null for an empty or null list). */
    public static Shape add(List shapes) {
        if (shapes == null || shapes.isEmpty())
            return null;
        Area a = new Area();
        for (int i = 0; i < shapes.size(); i++) {
            Shape s = (Shape) shapes.get(i);
            if (s != null)
                a.add(new Area(s));
        }
        return a;
    }
}
