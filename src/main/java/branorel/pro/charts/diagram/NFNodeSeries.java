/*
 * Holds the nodes of a diagram and converts them to and from CDL parameters. The Hashtable
 * constructor first reads Nodes into NFNode elements and then lays NodeActiveLabels onto those
 * nodes by position, so labels can only reach nodes that were already read. A value that is not a
 * String is not parsed: it is kept as the data object or as the active label user object.
 * getCDLVector gathers each node's text style, region and active label into parallel lists with
 * one slot per node, and writes each key only when some node has that part.
 */
package branorel.pro.charts.diagram;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.pro.util.NFUserObjectKeys;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
 * The nodes of a diagram, as a vector of NFNode. In CDL they are <code>Nodes</code> (each
 * node's name, text and point), <code>NodeTextStyles</code>, <code>NodeRegions</code> and
 * <code>NodeActiveLabels</code> (one entry a node). A data bean bound to the series (its data
 * object, or the user object "activeLabel" for the active labels) is written in its place.
 */
public class NFNodeSeries extends NFVector
{
    public NFNodeSeries()
    {
    }

    /** Reads the nodes from the CDL parameters of a chart */
    public NFNodeSeries(Hashtable state)
    {
        if (state == null)
            return;
        Object nodes = state.get("Nodes");
        Object labels = state.get("NodeActiveLabels");
        // A non-String value such as a bean is stored as the series' data object instead of being
        // split into nodes.
        if (nodes != null && !(nodes instanceof String))
            NFProUtil.setDataObject(this, nodes);
        if (labels != null && !(labels instanceof String))
            NFProUtil.setUserObject(this, labels, NFUserObjectKeys.ACTIVELABEL_KEY);
        // One try covers both steps, so an exception while reading a node also skips the active
        // labels and keeps the nodes read before it.
        try {
            if (nodes instanceof String) {
                String[] t = NFProUtil.getTupleArray((String)nodes);
                for (int i = 0; i < t.length; i++) {
                    NFNode n = new NFNode();
                    n.setCDL(t[i]);
                    addElement(n);
                }
            }
            if (labels instanceof String) {
                NFVector v = new NFVector();
                v.setCDL(labels, NFActiveLabel.class);
                // Labels pair with nodes by index and stop at the shorter list: 5 labels for 3
                // nodes set only the first 3, and a null entry leaves that node's label as it was.
                for (int i = 0; i < v.size() && i < size(); i++)
                    if (v.elementAt(i) != null)
                        ((NFNode)elementAt(i)).setActiveLabel((NFActiveLabel)v.elementAt(i));
            }
        } catch (Exception e) {
            NFDebug.exception("NFNodeSeries ", e);
        }
    }

    /** @return the node of that name, or null */
    public NFNode getNode(String name)
    {
        // A linear search returns the first node whose name matches exactly, case included; null
        // and unnamed nodes are skipped, so a null name finds nothing.
        for (int i = 0; i < size(); i++) {
            NFNode n = (NFNode)elementAt(i);
            if (n != null && n.getNodeName() != null && n.getNodeName().equals(name))
                return n;
        }
        return null;
    }

    /** @return the CDL of the nodes as NFKeyValue pairs */
    public Vector getCDLVector()
    {
        Vector kv = new Vector();
        NFVector styles = new NFVector();
        NFVector regions = new NFVector();
        NFVector labels = new NFVector();
        // "()" is written for a node without a style or region, so every node keeps its slot and
        // the entries still line up with the Nodes list by position.
        styles.setCDLNullString("()");
        regions.setCDLNullString("()");
        boolean hasStyles = false, hasRegions = false, hasLabels = false;
        // With node A having a style and node B having none, styles becomes [style, null] and is
        // written with "()" in B's place; hasStyles is true because of A.
        for (int i = 0; i < size(); i++) {
            NFNode n = (NFNode)elementAt(i);
            styles.addElement(n == null ? null : n.getTextStyle());
            regions.addElement(n == null ? null : n.getRegion());
            labels.addElement(n == null ? null : n.getActiveLabel());
            hasStyles |= n != null && n.getTextStyle() != null;
            hasRegions |= n != null && n.getRegion() != null;
            hasLabels |= n != null && n.getActiveLabel() != null;
        }
        getCDLKeyValues("Nodes", kv);
        if (hasStyles)
            kv.addElement(new NFKeyValue("NodeTextStyles", styles.getCDL()));
        if (hasRegions)
            kv.addElement(new NFKeyValue("NodeRegions", regions.getCDL()));
        // A bound active label bean is written in place of the node labels. The labels are written
        // only when the bean yields no pairs and at least one node has a label.
        Object labelBean = NFProUtil.getUserObject(this, NFUserObjectKeys.ACTIVELABEL_KEY);
        if (!NFProUtil.userObject2KeyValues(labelBean, "NodeActiveLabels", kv) && hasLabels)
            kv.addElement(new NFKeyValue("NodeActiveLabels", labels.getCDL()));
        return kv;
    }
}
