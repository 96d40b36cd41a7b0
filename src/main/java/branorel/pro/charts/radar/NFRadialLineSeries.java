/*
 * Radial line series that handles each line set's color table: getCDLLineColorTable writes the
 * tables out, and initColorTableFromHashtable reads one back into a fresh NFColorTable.
 */
package branorel.pro.charts.radar;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFColorTable;
import branorel.pro.common.circular.NFBaseRadialLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.util.NFProUtil;

public class  NFRadialLineSeries extends NFBaseRadialLineSeries
{
    public NFRadialLineSeries() { super(); }
    
    public NFRadialLineSeries(Hashtable state)
    {
        super(state);
    }
    
    /**
     * Tables are numbered from 1 after the prefix, so the second set's table goes under prefix +
     * "2". Null sets, and tables with no entries and no data object, are skipped but keep their
     * number.
     */
    protected void getCDLLineColorTable(String prefix, Vector v)
    {
        NFLineSet aSet = null;
        NFColorTable ctab = null;
        for (int nn = 0; nn < size(); nn++)
        {
            aSet = (NFLineSet)elementAt(nn);
            ctab = (aSet != null) ? aSet.getColorTable() : null;
            if (ctab != null)
            if (ctab.size() > 0 || NFProUtil.getDataObject(ctab) != null)
            {
                ctab.setCDLHasTuples(true);
                ctab.getCDLKeyValues(prefix + (nn+1), v);
            }
        }
    }
    
    protected void initColorTableFromHashtable(Object o, NFLineSet line)
    {
        NFColorTable ctab = new NFColorTable();
        ctab.setCDL(o, null);
        line.setColorTable(ctab);
    }
}
