/*
 * Describes a named polygon with an optional fill colour, written as two CDL tuples that each
 * begin with the quoted name: one holds the points and one holds the colour. fromCDL reads back
 * only the point tuple, so the colour must be set separately with setFillColor.
 */
package branorel.pro.charts.diagram;

import java.awt.Color;
import java.awt.Polygon;

import branorel.pro.common.NFBaseClass;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;

/**
 * A named polygon of a diagram with its fill colour. Other parts of the chart (active labels,
 * colour rules) refer to it by its name. Its points are written in CDL as
 * <code>("name",x1,y1,x2,y2,...)</code>, an entry of <code>PolygonData</code>, and its colour as
 * <code>("name",color)</code>, an entry of <code>PolygonColors</code>.
 */
public class NFPoly extends NFBaseClass
{
    private String name;
    private Polygon polygon;
    private Color fillColor = null;

    public NFPoly(String name, Polygon polygon)
    {
        this.name = name;
        // A null polygon is replaced by an empty one, so getCDLData and the point loop never meet
        // null.
        this.polygon = (polygon == null) ? new Polygon() : polygon;
        modified = true;
    }

    public String getName()
    {
        return name;
    }

    public Polygon getPolygon()
    {
        return polygon;
    }

    public Color getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(Color c)
    {
        fillColor = c;
        modified = true;
    }

    /** @return the points as CDL, <code>("name",x1,y1,...)</code> */
    public String getCDLData()
    {
        // Only the first npoints entries of the coordinate arrays are written. A polygon named A
        // with points (1,2) and (3,4) gives ("A",1,2,3,4), and a null name is written as an empty
        // quoted string.
        StringBuffer sb = new StringBuffer("(");
        sb.append(NFProUtil.getQuotedString(name == null ? "" : name));
        for (int i = 0; i < polygon.npoints; i++)
            sb.append(',').append(polygon.xpoints[i]).append(',').append(polygon.ypoints[i]);
        return sb.append(')').toString();
    }

    /** @return the colour as CDL, <code>("name",color)</code> */
    public String getCDLColor()
    {
        return "(" + NFProUtil.getQuotedString(name == null ? "" : name) + ","
            + (fillColor == null ? "null" : NFColor.toString(fillColor)) + ")";
    }

    /** Reads a polygon from its CDL points, <code>("name",x1,y1,...)</code> */
    static NFPoly fromCDL(String cdl)
    {
        String[] a = NFProUtil.getAttributeArray(cdl);
        Polygon p = new Polygon();
        // Values after the name are read in x,y pairs and rounded, so 2.5 becomes 3; an odd value
        // left at the end is dropped. A value that is not a number throws NumberFormatException to
        // the caller.
        for (int i = 1; i + 1 < a.length; i += 2)
            p.addPoint((int)Math.round(Double.parseDouble(a[i].trim())), (int)Math.round(Double.parseDouble(a[i + 1].trim())));
        // An empty attribute list gives a polygon with no name and no points.
        return new NFPoly(a.length > 0 ? NFProUtil.trimQuotes(a[0]) : null, p);
    }
}
