/*
 * Holds a chart's bar sets and converts them to and from CDL parameters. The Hashtable constructor
 * keeps the parameter table, and initializeFromHashtable builds one NFBarSet per index from the
 * shared lists and the numbered keys. getCDLVector writes a shared list only when some set changed
 * that part, and writes a set's values only when that set changed. Key names come from the four
 * prefix methods, so a subclass that overrides them reuses the same reading and writing.
 * setSaveAsPointBasedCDL chooses which of the set's writers produces the values.
 */
package branorel.pro.common.barset;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
 * The bar sets of a chart, as a vector of NFBarSet indexed from 0. In CDL they are
 * <code>DataSets</code> (the appearance of each set), <code>DataSet1</code> ... (the values),
 * <code>DataAxis</code>, <code>BarSymbol</code>, <code>BarValueLabelStyle</code>,
 * <code>ActiveLabels1</code> ... and <code>BarColorTable1</code> ....
 * In the point based form (grouped stacks) the values of a set of tuples are written one key a
 * component: <code>DataSet1P1</code>, <code>DataSet1P2</code>, ...
 */
public class NFBarSeries extends NFVector
{
    /**
     * This is the table that initializeFromHashtable reads. It is null after the default
     * constructor, and the series then stays empty.
     */
    private transient Hashtable cdlTable = null;
    private boolean saveAsPointBasedCDL = false;

    public NFBarSeries()
    {
    }

    /**
     * Reads the bar sets from the CDL parameters of a chart.
     * @param state CDL name to value (a String, or an object such as a data bean)
     * @param runtimeProperties the engine's runtime properties; may be null
     */
    public NFBarSeries(Hashtable state, Properties runtimeProperties)
    {
        cdlTable = state;
        initializeFromHashtable();
    }

    protected String getCDLSetPrefix() { return "DataSet"; }
    protected String getCDLActiveLabelsPrefix() { return "ActiveLabels"; }
    protected String getCDLColorTablePrefix() { return "BarColorTable"; }
    protected String getCDLAxisMapParam() { return "DataAxis"; }

    /** Sets whether the values are written in the point based form */
    public void setSaveAsPointBasedCDL(boolean pointBased)
    {
        saveAsPointBasedCDL = pointBased;
    }

    /** Joins one entry per set, given by <code>part</code>: 0 appearance, 1 axis map, 2 symbol, 3 value label style */
    private String join(int part)
    {
        // One entry is written per index, with a placeholder for a null set ("()", or NONE for
        // value label styles), so each entry keeps its position. With two sets where the second is
        // null, part 0 gives ("A",color),().
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size(); i++) {
            NFBarSet set = (NFBarSet)elementAt(i);
            if (i > 0)
                sb.append(",");
            if (set == null) {
                sb.append(part == 3 ? "NONE" : "()");
                continue;
            }
            switch (part) {
                case 0: sb.append(set.getCDLAppearance()); break;
                // A set without an axis map is written as "()".
                case 1: sb.append(set.getAxisMap() == null ? "()" : set.getAxisMap().getCDL()); break;
                case 2: sb.append(set.getSymbol().getCDL()); break;
                default: sb.append(set.getCDLBarValueLabelStyle());
            }
        }
        return sb.toString();
    }

    /**
     * @return the CDL of the changed parts of the series as NFKeyValue pairs; a set that changed
     * is written with its values (or its data bean)
     */
    public Vector getCDLVector()
    {
        Vector kv = new Vector();
        boolean appearance = false, axisMap = false, symbol = false, valueLabel = false;
        for (int i = 0; i < size(); i++) {
            NFBarSet set = (NFBarSet)elementAt(i);
            if (set == null)
                continue;
            appearance |= set.getModifiedAppearance();
            axisMap |= set.getAxisMap() != null && set.getAxisMap().getModified();
            symbol |= set.getSymbol().getModified();
            valueLabel |= set.getModifiedValueLabel();
        }
        // an empty series clears the sets of the chart
        if (appearance || size() == 0) {
            // DataSets always lists every set. The colour table of the set at index i goes under
            // BarColorTable(i+1), so the third set's table goes under BarColorTable3, but only
            // when the table has colours or a bound data object.
            kv.addElement(new NFKeyValue(getCDLSetPrefix() + "s", join(0)));
            for (int i = 0; i < size(); i++) {
                NFBarSet set = (NFBarSet)elementAt(i);
                NFColorTable ct = (set == null) ? null : set.getColorTable();
                if (ct != null && (ct.size() > 0 || NFProUtil.getDataObject(ct) != null))
                    ct.getCDLKeyValues(getCDLColorTablePrefix() + (i + 1), kv);
            }
        }
        // Each shared list is all or nothing: one changed set causes the whole list to be written,
        // including the entries of unchanged sets.
        if (axisMap)
            kv.addElement(new NFKeyValue(getCDLAxisMapParam(), join(1)));
        if (symbol)
            kv.addElement(new NFKeyValue("BarSymbol", join(2)));
        if (valueLabel)
            kv.addElement(new NFKeyValue("BarValueLabelStyle", join(3)));
        for (int i = 0; i < size(); i++) {
            NFBarSet set = (NFBarSet)elementAt(i);
            if (set == null)
                continue;
            try {
                // A set's values are written when its values or its appearance changed, in the
                // point based form if that was chosen.
                if (set.getModified() || set.getModifiedAppearance()) {
                    if (saveAsPointBasedCDL)
                        set.getCDLKeyValuesHasPoints(getCDLSetPrefix() + (i + 1), kv);
                    else
                        set.getCDLKeyValues(getCDLSetPrefix() + (i + 1), kv);
                }
                NFVector activeLabels = set.getActiveLabels();
                // Active labels are written whenever their own flag is set, whether or not the
                // set's values are written.
                if (activeLabels != null && activeLabels.getModified())
                    activeLabels.getCDLKeyValues(getCDLActiveLabelsPrefix() + (i + 1), kv);
            } catch (Exception e) {
                // An exception for one set is logged, and the loop goes on with the next set.
                NFDebug.exception("NFBarSeries.getCDLVector: ", e);
            }
        }
        return kv;
    }

    private String[] tuples(String key)
    {
        Object o = cdlTable.get(key);
        // Only a String value is split into tuples; a missing key or a bean gives null, which the
        // reader treats as no list.
        return (o instanceof String) ? NFProUtil.getTupleArray((String)o) : null;
    }

    private static int max(int n, Object[] a)
    {
        // Gives the list's length if it is longer than n, otherwise n; a null list leaves n
        // unchanged.
        return (a != null && a.length > n) ? a.length : n;
    }

    protected void initializeFromHashtable()
    {
        if (cdlTable == null)
            return;
        String[] appearance = tuples(getCDLSetPrefix() + "s");
        String[] axisMaps = tuples(getCDLAxisMapParam());
        String[] symbols = tuples("BarSymbol");
        String[] valueLabels = null;
        Object o = cdlTable.get("BarValueLabelStyle");
        if (o instanceof String)
            valueLabels = NFProUtil.getAttributeArray((String)o);
        // The set count is the longest of the four lists; DataSets with 2 entries and BarSymbol
        // with 3 give 3. It then grows while the next numbered value key exists, so DataSet4 and
        // DataSet5 raise it to 5, and counting stops at the first missing number.
        int n = max(max(max(max(0, appearance), axisMaps), symbols), valueLabels);
        // sets given only by their values count too
        while (cdlTable.get(getCDLSetPrefix() + (n + 1)) != null)
            n++;
        // Existing elements are cleared so that reading replaces the sets rather than appending to
        // them.
        setSize(0);
        for (int i = 0; i < n; i++) {
            try {
                // For each index the parts are read in a fixed order: appearance, values, colour
                // table, active labels, axis map, symbol and value label style. A list shorter
                // than the count leaves the later sets at their defaults for that part.
                NFBarSet set = new NFBarSet();
                if (appearance != null && i < appearance.length)
                    set.setCDLAppearance(appearance[i]);
                Object values = cdlTable.get(getCDLSetPrefix() + (i + 1));
                if (values != null)
                    set.setCDL(values, null);
                Object ct = cdlTable.get(getCDLColorTablePrefix() + (i + 1));
                if (ct != null) {
                    NFColorTable table = new NFColorTable();
                    table.setCDL(ct, Color.class);
                    set.setColorTable(table);
                }
                Object al = cdlTable.get(getCDLActiveLabelsPrefix() + (i + 1));
                if (al != null) {
                    NFVector labels = new NFVector();
                    labels.setCDL(al, NFActiveLabel.class);
                    set.setActiveLabels(labels);
                }
                if (axisMaps != null && i < axisMaps.length) {
                    NFAxisMap map = new NFAxisMap();
                    map.setCDL(axisMaps[i]);
                    set.setAxisMap(map);
                }
                if (symbols != null && i < symbols.length)
                    set.getSymbol().setCDL(symbols[i]);
                // Value label styles come as a plain attribute list of names such as TOP, and null
                // entries leave the style unset.
                if (valueLabels != null && i < valueLabels.length && notANull(valueLabels[i]))
                    set.setCDLBarValueLabelStyle(valueLabels[i]);
                addElement(set);
            } catch (Exception e) {
                // A set whose reading throws is logged and not added, so the sets after it each
                // take an index one lower.
                NFDebug.exception("NFBarSeries.initializeFromHashtable", e);
            }
        }
    }
}
