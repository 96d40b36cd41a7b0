package branorel.graphics.animation;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.List;
import java.util.Map;

/**
 * A graphics context that records named groups of drawn elements for animation markup. The engine
 * draws through it when the Graphics it paints on implements it (the SVG output does); it begins a
 * group, draws, and ends the group with its GroupType. Placeholder shapes and filters get ids that
 * can be patched once their geometry or settings are known.
 */
public interface Animatable {

    /** Begins a group with no filter. */
    public void beginGroup();

    /** Begins a group whose element gets the given filter. */
    public void beginGroup(Filter filter);

    /** Begins a group with an empty filter that can be patched later; returns the filter's id. */
    public String beginPatchableFilterGroup();

    /** Ends the current group with a generated id (type, "_" and the next counter value). */
    public void endGroup(GroupType type);

    /** Ends the current group with the given id. */
    public void endGroup(GroupType type, String id);

    /** Ends the current group with a generated id and parameters for the markup. */
    public void endGroup(GroupType type, Map<String,String> params);

    /** Ends the current group with the given id and parameters for the markup. */
    public void endGroup(GroupType type, String id, Map<String,String> params);

    /** Adds parameters to every recorded group of the type whose id starts with id. */
    public void addAdditionalData(GroupType type, String id, Map<String,String> params);

    /** Draws an empty placeholder path in the current style; returns its id. */
    public String drawPatchableShape();

    /** Fills an empty placeholder path in the current style; returns its id. */
    public String fillPatchableShape();

    /** Gives the placeholder path its shape. */
    public void patchShape(String pathId, Shape shape);

    /** Replaces the placeholder path by one path per shape, each in its own group with the attributes. */
    public void patchShapes(String pathId, List<Shape> shapes, List<String[][]> attributeList, AffineTransform transform);

    /** Removes a placeholder path. */
    public void removePatchableShape(String pathId);

    /** Gives a patchable filter its settings. */
    public void patchFilter(String id, Filter filter);

    /** Removes a patchable filter and the references to it. */
    public void removePatchableFilter(String id);

    /** The last counter value handed out. */
    public int getCounter();

    /** Increments the counter and returns it. */
    public int getNextCounter();
}
