/*
 * Draws a diagram in three passes: it builds each polygon from its coordinate pairs and fills it,
 * then draws every edge between named node points, then draws each node's boxed text on top. A
 * name-to-point table built from Nodes at the start is shared by all three passes, so only nodes
 * that have a name can be found by edges or by the polygon test. polygonColor picks a polygon's
 * colour; collectLegendItems calls it without node texts and drawChart calls it with the texts of
 * the nodes inside, so a legend swatch can differ from the drawn fill. The polygon paths are kept
 * in an array so that each node's active label can be suffixed with the names of the polygons that
 * contain it.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The diagram: nodes joined by edges over coloured polygons, all placed at their coordinates,
 * which are the chart's own pixels (a map's polygons are drawn on its image, which fills the chart).
 * <p>
 * Nodes lists ("name", "text", x, y); NodeTextStyles (colour, font, size, angle), NodeRegions (a
 * region: fill, border type, border width, ...) and NodeActiveLabels hold one entry per node.
 * Edges lists (from node, to node, colour, arrows NONE/FROMTO/TOFROM/BOTH, line type, thickness,
 * arrow shape, arrow width, arrow height); an edge is a solid line unless its type is DOTTED,
 * DASHED or DOTDASH. PolygonData lists ("name", x1, y1, x2, y2, ...),
 * PolygonColors ("name", colour) and PolygonActiveLabels one entry per polygon; a polygon with
 * no point is not drawn, one without a colour takes the colour of the first PolyExpr (operator,
 * value 1, value 2, colour) that its name or the text of a node inside it meets. Nodes and
 * polygons get active labels; a node's label names the polygons it lies in unless
 * AppendPolyDataToActiveLabels is OFF. The polygons are the legend items.
 */
public class JDiagram extends JGraph {

    public JDiagram(Applet applet) {
        super(applet);
    }

    /** The legend of this chart type neither toggles its data nor is animated. */
    public boolean isToggleDataVisibilityValid() {
        return false;
    }

    public boolean isLegendAnimationValid() {
        return false;
    }

    /** Diagrams have no label animation. */
    public boolean isLabelAnimationValid() {
        return false;
    }

    /**
     * Adds one legend item per PolygonData entry, in list order, so legend item i and highlight
     * set i both refer to polygon i. An unnamed polygon is labelled by its 1-based position, e.g.
     * the third becomes "Polygon 3". No node texts are passed, so only PolygonColors, a PolyExpr
     * matching the name, or the series colour can apply here.
     */
    protected void collectLegendItems() {
        for (int i = 0; i < getList("PolygonData").size(); i++) {
            Vector p = getTuple("PolygonData", i);
            addLegendItem(str(p, 0, "Polygon " + (i + 1)), polygonColor(i, null), "PolygonData");
        }
    }

    /** The colour of polygon i: its PolygonColors entry, else a matching PolyExpr's, else a set colour. */
    private Color polygonColor(int i, Vector insideTexts) {
        // A polygon without a name never matches a PolygonColors entry. The first entry with the
        // same name and a readable colour wins; an entry whose colour can't be read is skipped and
        // the search goes on.
        String name = str(getTuple("PolygonData", i), 0, null);
        Vector colors = getList("PolygonColors");
        for (int k = 0; k < colors.size(); k++) {
            Vector t = getTuple("PolygonColors", k);
            if (name != null && name.equals(str(t, 0, null)) && color(t, 1, null) != null)
                return color(t, 1, null);
        }
        // The candidates are the name first, then the node texts in Nodes order. The PolyExpr loop
        // is the outer one, so an earlier expression beats a later one, e.g. expression 0 matching
        // a node text wins over expression 1 matching the name.
        Vector values = new Vector();
        if (name != null)
            values.addElement(name);
        if (insideTexts != null)
            values.addAll(insideTexts);
        for (int k = 0; k < getList("PolyExpr").size(); k++) {
            Vector e = getTuple("PolyExpr", k);
            for (int v = 0; v < values.size(); v++)
                if (JHeatmapChart.matches(e, values.elementAt(v)) && color(e, 3, null) != null)
                    return color(e, 3, null);
        }
        // Falls back by polygon index through ColorTable to the palette, which has eight colours,
        // so with no ColorTable the polygon at index 9 takes PALETTE[1].
        return getSeriesColor(i);
    }

    protected void drawChart(Graphics2D g, Rectangle plot) {
        Vector nodes = getList("Nodes");
        Vector polys = getList("PolygonData");

        // Only named nodes enter the table. A later node with the same name replaces the earlier
        // point, so edges and containment use the last one.
        Hashtable points = new Hashtable();
        for (int i = 0; i < nodes.size(); i++) {
            Vector n = getTuple("Nodes", i);
            if (str(n, 0, null) != null)
                points.put(str(n, 0, null), new Point2D.Double(num(n, 2, 0), num(n, 3, 0)));
        }
        // Holds one path per polygon index, including empty ones, so the node loop at the end can
        // index it by k.
        GeneralPath[] shapes = new GeneralPath[polys.size()];
        for (int i = 0; i < polys.size(); i++) {
            Vector p = getTuple("PolygonData", i);
            GeneralPath path = new GeneralPath();
            // Reads the coordinates in pairs from attribute 1 on; a trailing unpaired value is
            // ignored, e.g. a tuple of size 6 yields pairs (1,2) and (3,4) and drops attribute 5.
            for (int k = 1; k + 1 < p.size(); k += 2) {
                Point2D q = new Point2D.Double(num(p, k, Double.NaN), num(p, k + 1, Double.NaN));
                // The sum is NaN when either coordinate is NaN, so a pair missing only one
                // coordinate is dropped as well.
                if (Double.isNaN(q.getX() + q.getY()))
                    continue; // an empty cell (the data table's padding of a polygon with fewer points) is no point
                // The first valid pair starts the path and every later one extends it, so skipped
                // pairs leave no gap point.
                if (path.getCurrentPoint() == null)
                    path.moveTo((float) q.getX(), (float) q.getY());
                else
                    path.lineTo((float) q.getX(), (float) q.getY());
            }
            // The path is stored before the emptiness check, so an empty polygon still holds its
            // slot; an empty path contains no point and never adds a suffix to a node label.
            shapes[i] = path;
            if (path.getCurrentPoint() == null)
                continue; // a polygon with no point (the Data polygon page's Add before any click) is not drawn
            // Closing the path lets the outline that fillShape strokes return to the first point.
            path.closePath();
            // Collects the texts of named nodes whose point lies inside this polygon, in Nodes
            // order. Nodes are looked up by name, so duplicate names all test the same last point.
            Vector inside = new Vector();
            for (int k = 0; k < nodes.size(); k++) {
                Point2D q = (Point2D) points.get(str(getTuple("Nodes", k), 0, ""));
                if (q != null && path.contains(q) && str(getTuple("Nodes", k), 1, null) != null)
                    inside.addElement(str(getTuple("Nodes", k), 1, null));
            }
            String name = str(p, 0, "Polygon " + (i + 1));
            // Draws the polygon as legend set i, so its data-visibility group and highlight shape
            // line up with the item from collectLegendItems; its active label defaults to the
            // polygon name.
            fillShape(g, path, polygonColor(i, inside), i, name, "PolygonData", i, getActiveLabelTuple("PolygonActiveLabels", i));
        }
        // Edges are drawn after all polygons and before the nodes, so lines lie over the fills and
        // the node boxes cover the line ends at the node centres.
        drawEdges(g, points);
        // Defaults to true, so node labels get polygon names unless the parameter turns this off.
        boolean append = getBoolean("AppendPolyDataToActiveLabels", true);
        for (int i = 0; i < nodes.size(); i++) {
            Vector n = getTuple("Nodes", i);
            String name = str(n, 0, null);
            // The shown text falls back to the node name, which may itself be null.
            String text = str(n, 1, name);
            // An unnamed node is looked up under "", which misses unless some node is named "";
            // the fallback then reads the node's own coordinates, which default to 0.
            Point2D q = (Point2D) points.get(name == null ? "" : name);
            if (q == null)
                q = new Point2D.Double(num(n, 2, 0), num(n, 3, 0));
            Vector styleT = getTuple("NodeTextStyles", i);
            TextStyle ts = getTextStyle(styleT, 0);
            Rectangle b = textBounds(g, text, ts);
            // The box is the text bounds padded by 4 px left and right and 3 px top and bottom,
            // centred on the node point; e.g. text 40 x 12 at (100, 50) gives the box (76, 41, 48,
            // 18).
            Rectangle box = new Rectangle((int) q.getX() - b.width / 2 - 4, (int) q.getY() - b.height / 2 - 3, b.width + 8, b.height + 6);
            Vector region = getTuple("NodeRegions", i);
            // A node without a NodeRegions entry gets a white box with a 1 px border, in
            // drawRegion's (fill, type, width) order.
            if (region.isEmpty()) {
                region = new Vector();
                region.addElement(Color.white);
                region.addElement("BOX");
                region.addElement(Integer.valueOf(1));
            }
            // The box and its text form one ANIMATEDATA group. Nodes don't go through fillShape,
            // so they record no highlight shape and no data-visibility group.
            beginGroup(g);
            drawRegion(g, box, region);
            drawText(g, text, ts, q.getX(), q.getY(), 0, 0);
            endGroup(g, branorel.graphics.animation.GroupType.ANIMATEDATA);
            // The active label covers the whole padded box, not only the text.
            NFActiveLabel al = addActiveLabel(text, box, "Nodes", i, getActiveLabelTuple("NodeActiveLabels", i));
            // Each polygon that contains the node point appends " (name)" in PolygonData order,
            // e.g. a node inside polygons A and C is labelled "Text (A) (C)"; an unnamed polygon
            // appends " ()".
            if (append)
                for (int k = 0; k < shapes.length; k++)
                    if (shapes[k].contains(q))
                        al.label = al.label + " (" + str(getTuple("PolygonData", k), 0, "") + ")";
        }
    }

    /**
     * Skips any edge whose from or to name is not in the node table. Each arrow head is filled
     * after its line, with a plain stroke, so dashing never cuts into a head. The stroke is set
     * back to 1 at the end because the node boxes drawn next use whatever stroke is current.
     */
    private void drawEdges(Graphics2D g, Hashtable points) {
        Vector edges = getList("Edges");
        for (int i = 0; i < edges.size(); i++) {
            Vector e = getTuple("Edges", i);
            Point2D a = (Point2D) points.get(str(e, 0, "")), b = (Point2D) points.get(str(e, 1, ""));
            if (a == null || b == null)
                continue;
            String type = str(e, 4, "SOLID").toUpperCase();
            float t = (float) num(e, 5, 1);
            // Dash lengths scale with thickness, e.g. t = 2 gives DOTTED {2, 4}, DASHED {12, 8}
            // and DOTDASH {12, 6, 2, 6}. Any other type, including an unknown one, gives null and
            // so a solid line.
            float[] dash = type.equals("DOTTED") ? new float[] {t, 2 * t} : type.equals("DASHED") ? new float[] {6 * t, 4 * t}
                    : type.equals("DOTDASH") ? new float[] {6 * t, 3 * t, t, 3 * t} : null;
            g.setColor(color(e, 2, Color.black));
            // Butt caps keep each dot exactly t long; the miter limit of 10 is the BasicStroke
            // default.
            g.setStroke(new BasicStroke(t, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f));
            g.draw(new Line2D.Double(a, b));
            g.setStroke(new BasicStroke(t));
            // With no arrow attribute an edge is FROMTO; NONE or any unknown value draws no head.
            String ends = str(e, 3, "FROMTO").toUpperCase();
            // The arrow width defaults to 8 and its height, the length along the edge, to 10.
            double aw = num(e, 7, 8), ah = num(e, 8, 10);
            if (ends.equals("FROMTO") || ends.equals("BOTH"))
                arrow(g, a, b, aw, ah);
            if (ends.equals("TOFROM") || ends.equals("BOTH"))
                arrow(g, b, a, aw, ah);
        }
        g.setStroke(new BasicStroke(1f));
    }

    /** Draws an arrow head at the middle of the way from a to b, pointing to b. */
    private static void arrow(Graphics2D g, Point2D a, Point2D b, double w, double h) {
        // A zero-length edge gets no head, which also keeps the division by len from dividing by
        // zero.
        double dx = b.getX() - a.getX(), dy = b.getY() - a.getY(), len = Math.sqrt(dx * dx + dy * dy);
        if (len == 0)
            return;
        dx /= len;
        dy /= len;
        // The tip is moved h/2 past the midpoint so the head is centred on the midpoint; the two
        // base corners lie h back along the edge and w/2 to either side. E.g. a = (0,0), b =
        // (100,0), h = 10, w = 8 gives the tip (55,0) and the corners (45,4) and (45,-4).
        double tx = (a.getX() + b.getX()) / 2 + dx * h / 2, ty = (a.getY() + b.getY()) / 2 + dy * h / 2;
        GeneralPath head = new GeneralPath();
        head.moveTo((float) tx, (float) ty);
        head.lineTo((float) (tx - dx * h - dy * w / 2), (float) (ty - dy * h + dx * w / 2));
        head.lineTo((float) (tx - dx * h + dy * w / 2), (float) (ty - dy * h - dx * w / 2));
        head.closePath();
        g.fill(head);
    }
}
