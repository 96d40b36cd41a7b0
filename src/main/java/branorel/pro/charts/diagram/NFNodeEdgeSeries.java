/*
 * A vector of diagram edges that reads itself from the Edges entry of a chart's parameter table
 * and writes itself back as CDL key-value pairs. A String entry is split into tuples, one
 * NFNodeEdge each; any other object is bound as the data object instead.
 */
package branorel.pro.charts.diagram;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * The edges between the nodes of a diagram, as a vector of NFNodeEdge, written in CDL as
 * <code>Edges</code> (one tuple an edge). A data bean bound to the series (its data object) is
 * written in its place.
 */
public class NFNodeEdgeSeries extends NFVector
{
    public NFNodeEdgeSeries()
    {
    }

    /** Reads the edges from the CDL parameters of a chart */
    public NFNodeEdgeSeries(Hashtable state)
    {
        Object edges = (state == null) ? null : state.get("Edges");
        if (edges == null)
            return;
        if (!(edges instanceof String)) {
            NFProUtil.setDataObject(this, edges);
            return;
        }
        // A bad tuple ends the loop, the edges already added are kept, and the error is only
        // logged.
        try {
            String[] t = NFProUtil.getTupleArray((String)edges);
            for (int i = 0; i < t.length; i++) {
                NFNodeEdge e = new NFNodeEdge();
                e.setCDL(t[i]);
                addElement(e);
            }
        } catch (Exception e) {
            NFDebug.exception("NFNodeEdgeSeries ", e);
        }
    }

    /** @return the CDL of the edges as NFKeyValue pairs */
    public Vector getCDLVector()
    {
        Vector kv = new Vector();
        getCDLKeyValues("Edges", kv);
        return kv;
    }
}
