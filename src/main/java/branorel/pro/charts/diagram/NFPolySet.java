/*
 * Holds the polygons of a diagram and converts them to and from CDL. The Hashtable constructor
 * first reads PolygonData into NFPoly elements and then applies PolygonColors to them by name, so
 * colours can only reach polygons that were already read. Values that are not Strings are kept as
 * user objects. getCDLVector writes each key from its bound bean when there is one, and otherwise
 * from the polygons; PolygonActiveLabels is written only from a bean. The constructor ends by
 * clearing the modified flag.
 */
package branorel.pro.charts.diagram;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.pro.util.NFUserObjectKeys;
import branorel.util.NFColor;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
 * The polygons of a diagram, as a vector of NFPoly. In CDL they are <code>PolygonData</code>
 * (the points of each polygon) and <code>PolygonColors</code> (the colour of each by name);
 * <code>PolygonActiveLabels</code> is written when a data bean is bound to it. Data beans bound
 * to the set (its data object, or the user objects "polyData", "polyColorKey" and
 * "activeLabel") are written in place of the polygons.
 */
public class NFPolySet extends NFVector
{
    public NFPolySet()
    {
    }

    /** Reads the polygons from the CDL parameters of a chart */
    public NFPolySet(Hashtable state)
    {
        if (state == null)
            return;
        Object data = state.get("PolygonData");
        Object colors = state.get("PolygonColors");
        Object labels = state.get("PolygonActiveLabels");
        // Non-String values are stored under their user object keys, and getCDLVector writes them
        // back in place of the polygon CDL.
        if (data != null && !(data instanceof String))
            NFProUtil.setUserObject(this, data, NFUserObjectKeys.POLY_DATA_KEY);
        if (colors != null && !(colors instanceof String))
            NFProUtil.setUserObject(this, colors, NFUserObjectKeys.POLY_COLOR_KEY);
        if (labels != null && !(labels instanceof String))
            NFProUtil.setUserObject(this, labels, NFUserObjectKeys.ACTIVELABEL_KEY);
        // One try covers both steps: a bad tuple stops the reading, keeps the polygons read before
        // it and skips all colours.
        try {
            if (data instanceof String) {
                String[] t = NFProUtil.getTupleArray((String)data);
                for (int i = 0; i < t.length; i++)
                    addElement(NFPoly.fromCDL(t[i]));
            }
            if (colors instanceof String) {
                String[] t = NFProUtil.getTupleArray((String)colors);
                for (int i = 0; i < t.length; i++) {
                    String[] a = NFProUtil.getAttributeArray(t[i]);
                    // A colour goes to the first polygon with that exact name. A colour tuple that
                    // names no polygon, or has fewer than two fields, is ignored: ("B",color) with
                    // polygons A and B colours only B.
                    NFPoly p = (a.length > 1) ? getPoly(NFProUtil.trimQuotes(a[0])) : null;
                    if (p != null && notANull(a[1]))
                        p.setFillColor(NFColor.get(a[1]));
                }
            }
        } catch (Exception e) {
            NFDebug.exception("NFPolySet ", e);
        }
        // The set ends up unchanged right after being read from CDL, even though reading added and
        // coloured polygons.
        setModified(false);
    }

    private NFPoly getPoly(String name)
    {
        for (int i = 0; i < size(); i++) {
            NFPoly p = (NFPoly)elementAt(i);
            if (p != null && p.getName() != null && p.getName().equals(name))
                return p;
        }
        return null;
    }

    /** Adds a bound bean's parameters, else the given CDL; nothing when the CDL is empty */
    private void add(Vector kv, String key, Object bean, String cdl)
    {
        // Empty CDL writes nothing, so a set with no polygons or no colours leaves its key out.
        // PolygonActiveLabels is passed "" and is therefore written only from a bean.
        if (!NFProUtil.userObject2KeyValues(bean, key, kv) && cdl.length() > 0)
            kv.addElement(new NFKeyValue(key, cdl));
    }

    /** @return the CDL of the polygons as NFKeyValue pairs */
    public Vector getCDLVector()
    {
        Vector kv = new Vector();
        StringBuffer data = new StringBuffer();
        StringBuffer colors = new StringBuffer();
        // Null elements are skipped, and a colour tuple is added only for a polygon with a colour.
        // With A coloured and B not, data holds both tuples while colors holds only ("A",color).
        for (int i = 0; i < size(); i++) {
            NFPoly p = (NFPoly)elementAt(i);
            if (p == null)
                continue;
            if (data.length() > 0)
                data.append(',');
            data.append(p.getCDLData());
            if (p.getFillColor() != null) {
                if (colors.length() > 0)
                    colors.append(',');
                colors.append(p.getCDLColor());
            }
        }
        // The polyData user object takes priority, and the set's data object is the fallback.
        Object dataBean = NFProUtil.getUserObject(this, NFUserObjectKeys.POLY_DATA_KEY);
        if (dataBean == null)
            dataBean = NFProUtil.getDataObject(this);
        add(kv, "PolygonData", dataBean, data.toString());
        add(kv, "PolygonColors", NFProUtil.getUserObject(this, NFUserObjectKeys.POLY_COLOR_KEY), colors.toString());
        add(kv, "PolygonActiveLabels", NFProUtil.getUserObject(this, NFUserObjectKeys.ACTIVELABEL_KEY), "");
        return kv;
    }
}
