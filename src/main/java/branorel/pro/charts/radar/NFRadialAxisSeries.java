/*
 * Converts a list of radar axes to and from the text entries RadialAxes, RadialAxesLabel,
 * RadialAxesTitleActiveLabels, RadialAxesTitles and RadialAxesScales, all indexed by axis
 * position. getCDLVector runs checkModified first and then emits each entry from a builder method.
 * Where a non-string value was stored for an entry, NFProUtil emits that value instead.
 * initializeFromHashtable does the reverse: it splits each string entry into tuples and builds one
 * NFRadialAxis per index, then hands over to the superclass.
 */
package branorel.pro.charts.radar;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.NFLabel;
import branorel.pro.common.NFVector;
import branorel.pro.common.circular.NFBaseRadialAxis;
import branorel.pro.common.circular.NFBaseRadialAxisSeries;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

public class NFRadialAxisSeries extends NFBaseRadialAxisSeries 
{
    /**
     * Set by checkModified, and the label flag also by loading a non-string label value; they
     * decide whether the two label entries are emitted at all.
     */
    protected boolean modifiedLabel = false;
    protected boolean modifiedActiveLabels = false;
   
    public NFRadialAxisSeries() { super(); }
    
    public NFRadialAxisSeries(Hashtable state)
    {
        super(state);
    }

    /**
     * Each axis becomes a tuple of its quoted name, its range with the outer parentheses trimmed,
     * and a color or null. An axis "Speed" with no range and no color gives ("Speed",,,null). Null
     * elements are skipped, so positions shift after a gap.
     */
    protected String getCDLAxisRange()
    {
        NFRadialAxis aAxis = null;
        NFVector labels = null;
        String coln = "";
        NFVector axisRanges = new NFVector();
        axisRanges.setCDLNullString("()");
        for (int nn = 0; nn < size(); nn++)
        {
            aAxis = (NFRadialAxis)elementAt(nn);
            if (aAxis != null)
            {
                NFAxisRange range = aAxis.getScale();
                if (range == null)
                    coln = ",,";
                else
                    coln = range.getCDL();
                        
                coln = NFProUtil.trimParens(coln);
                Color c = aAxis.getColor();
                String cString = "null";
                if (c != null)
                    cString = NFColor.toString(c);
                axisRanges.addElement("(\""+  aAxis.getAxisName() + "\"," +
                             coln + "," + cString + ")");
            }   
        }
        return axisRanges.getCDL();
    }

    protected String getCDLTitleLabel()
    {
        // A stored label object replaces the per-axis labels entirely.
        String labels = NFProUtil.userObject2CDL(
                        NFProUtil.getUserObject(this, "label")); 
        if (labels != null)
            return labels;
        
        NFRadialAxis aAxis = null;
        NFVector axisTitleLabels = new NFVector();
        // Null labels render as () so each non-null axis keeps its slot.
        axisTitleLabels.setCDLNullString("()");
        for (int nn = 0; nn < size(); nn++)
        {
            aAxis = (NFRadialAxis)elementAt(nn);
            if (aAxis != null)
                axisTitleLabels.addElement(aAxis.getTitleLabel());
        }
        return axisTitleLabels.getCDL();
    }
    
    protected String getCDLTitleActiveLabels()
    {
        NFRadialAxis aAxis = null;
        NFVector activeLabels = new NFVector();
        activeLabels.setCDLNullString("()");
        for (int nn = 0; nn < size(); nn++)
        {
            aAxis = (NFRadialAxis)elementAt(nn);
            if (aAxis != null)
            {
                activeLabels.addElement(aAxis.getTitleActiveLabel());
            }
        }
        return activeLabels.getCDL();
    }

    protected String getCDLTitles()
    {
        String axisTitles = NFProUtil.userObject2CDL(
                        NFProUtil.getUserObject(this, "titles"));
        if (axisTitles != null)
            return axisTitles;
        
        NFVector vtitles = new NFVector();
        NFRadialAxis aAxis = null;
        // Names are quoted, and a null name renders as an empty string.
        vtitles.setCDLNullString("");
        vtitles.setQuoteStrings(true);
        int nn = 0;
        for (nn = 0; nn < size(); nn++)
        {
            aAxis = (NFRadialAxis)elementAt(nn);
            if (aAxis != null)
                vtitles.addElement(aAxis.getAxisName());
        }
        return vtitles.getCDL();
    }
    
    protected String getCDLScales()
    {
        String scales = NFProUtil.userObject2CDL(
                        NFProUtil.getUserObject(this, "scales")); 
        if (scales != null)
            return scales;
        
        NFVector axisScales = new NFVector();
        NFRadialAxis aAxis = null;
        axisScales.setCDLNullString("()");
        for (int nn = 0; nn < size(); nn++)
        {
            aAxis = (NFRadialAxis)elementAt(nn);
            // Unlike the other builders, a null axis adds a () placeholder here rather than being
            // skipped, so scale positions stay aligned with list indexes.
            if (aAxis == null)
                axisScales.addElement(null);
            else
                axisScales.addElement(aAxis.getScale());
        }
        return axisScales.getCDL();
    }

    @Override
    public Vector getCDLVector()
    {
        Vector v = super.getCDLVector();
        // checkModified must run before the flags below are read, because it recomputes them from
        // the current axes.
        checkModified();
        // if RadialAxes are user specified CDL, do not store
        // as RadialAxes data
        if (!NFProUtil.userObject2KeyValues(
                  NFProUtil.getDataObject(this), "RadialAxes", v))
            v.addElement(new NFKeyValue("RadialAxes", getCDLAxisRange()));
        // The two label entries are written only when something changed, while titles and scales
        // below are written on every call.
        if (modifiedLabel)
            v.addElement(new NFKeyValue("RadialAxesLabel",
                getCDLTitleLabel()));
        if (modifiedActiveLabels)
            v.addElement(new NFKeyValue("RadialAxesTitleActiveLabels",
                getCDLTitleActiveLabels()));
        if (!NFProUtil.userObject2KeyValues(
               NFProUtil.getUserObject(this, "titles"), 
               "RadialAxesTitles", v))    
            v.addElement(new NFKeyValue("RadialAxesTitles", getCDLTitles()));
        if (!NFProUtil.userObject2KeyValues(
                NFProUtil.getUserObject(this, "scales"),
                "RadialAxesScales", v))
            v.addElement(new NFKeyValue("RadialAxesScales", getCDLScales()));
        return v;
    }

    protected void initializeFromHashtable()
    {
        if (state == null)
            return;

        // Each entry may be a CDL string, which is split into tuples, or some other object, which
        // is kept as a user object and later emitted through getCDLVector.
        Object a = state.get("RadialAxes");
        Object l = state.get("RadialAxesLabel");
        String a2 = (String)state.get("RadialAxesTitleActiveLabels");
        Object t = state.get("RadialAxesTitles");
        Object s = state.get("RadialAxesScales");
        String aarr[] = null, larr[] = null, a2arr[] =null, tarr[] = null, sarr[] = null;
        int numEls = 0;
  
        if (a != null)
        {
            if (a instanceof String)
                aarr = NFProUtil.getTupleArray((String)a);
            else
                NFProUtil.setDataObject(this, a);
        }
        if (l != null)
        {
            if (l instanceof String)
                larr = NFProUtil.getTupleArray((String)l);
            else
            {
                NFProUtil.setUserObject(this, l, "label");
                modifiedLabel = true;
            }
        }
        if (a2 != null)
            a2arr = NFProUtil.getTupleArray(a2);
        if (t != null)
        {
            if (t instanceof String)
                tarr = NFProUtil.getTupleArray((String)t);
            else
            {
                NFProUtil.setUserObject(this, t, "titles");
                this.modifiedLabels = true;
            }
        }
        if (s != null)
        {
            if (s instanceof String)
                sarr = NFProUtil.getTupleArray((String)s);
            else
            {
                NFProUtil.setUserObject(this, s, "scales");
                modifiedLabels = true;
            }
        }

        // Existing axes are discarded, so loading replaces the list rather than appending to it.
        setSize(0);
                
        // The axis count is the length of the longest of the five arrays. For example, three
        // RadialAxes tuples and five titles give five axes, and the last two come from
        // createRadialAxis and get only a name.
        if (aarr != null && aarr.length > numEls)
            numEls = aarr.length;
        if (larr != null && larr.length > numEls)
            numEls = larr.length;
        if (a2arr != null && a2arr.length > numEls)
            numEls = a2arr.length;
        if (tarr != null && tarr.length > numEls)
            numEls = tarr.length;
        if (sarr != null && sarr.length > numEls)
            numEls = sarr.length;
        NFRadialAxis axis = null;
        // The try covers a single iteration. A bad tuple is logged and its axis is not added,
        // while later indexes still load and each moves down one position.
        for (int nn = 0; nn < numEls; nn++)
        try 
        {
            axis = null;
            if (aarr != null && nn < aarr.length)
            {                                
                // An axis tuple holds the name, then min, max and step, which are rejoined as
                // "min,max,step" for NFAxisRange, then an optional fifth color where the text null
                // means none. A tuple with fewer than four attributes throws and is dropped.
                String sarr2[] = NFProUtil.getAttributeArray(aarr[nn]);
                axis = new NFRadialAxis(NFProUtil.trimQuotes(sarr2[0]));
                StringBuffer rbuf = new StringBuffer();
                for (int mm = 1; mm < 4; mm++)
                {
                    if (mm > 1) 
                        rbuf.append(",");
                    rbuf.append(sarr2[mm]);
                }
                NFAxisRange range = new NFAxisRange();
                range.setCDL(rbuf.toString());
                if (sarr2.length == 5)
                    if (!sarr2[4].equalsIgnoreCase("null"))
                        axis.setColor(NFColor.get(sarr2[4]));
                axis.setScale(range);
            }
            else
                axis = (NFRadialAxis)createRadialAxis();
            
            if (larr != null && nn < larr.length)
            {
                NFLabel labelob = new NFLabel();
                labelob.setCDL(larr[nn]);
                axis.setTitleLabel(labelob);
            }
            if (a2arr != null && nn < a2arr.length)
            {                                
                NFActiveLabel labelob = new NFActiveLabel();
                labelob.setCDL(a2arr[nn]);
                axis.setTitleActiveLabel(labelob);
            }

            if (tarr != null && nn < tarr.length)
                axis.setAxisName(NFProUtil.removeQuotes(tarr[nn]));
            // Scales are applied after the axis tuple, so each non-empty numeric field here
            // overrides that part of the range. Empty or unparseable fields keep the earlier
            // value.
            if (sarr != null && nn < sarr.length)
            {   
                String sarr3[] = NFProUtil.getAttributeArray(sarr[nn]);
                if (sarr3 != null)
                {
                    NFAxisRange range = axis.getScale();
                    if (range == null)
                        range = new NFAxisRange();
                    if (sarr3.length > 0)
                        if (sarr3[0] != null && !sarr3[0].equals(""))
                        try { range.setMin(new Double(sarr3[0])); }
                        catch (NumberFormatException n) { }
                    if (sarr3.length > 1)
                        if (sarr3[1] != null && !sarr3[1].equals(""))
                        try { range.setMax(new Double(sarr3[1])); }
                        catch (NumberFormatException n) { }
                    if (sarr3.length > 2)
                        if (sarr3[2] != null && !sarr3[2].equals(""))
                        try { range.setStep(new Double(sarr3[2])); }
                        catch (NumberFormatException n) { }
                    axis.setScale(range);
                }
            }
            addElement(axis);
        }
        catch (Exception e)
        {
            NFDebug.exception("NFRadialAxisSeries.initializeFromHashtable", e);
        }
        // The superclass finishes loading only after this class has rebuilt the axes.
        super.initializeFromHashtable();
    }

    protected void checkModified()
    {
        super.checkModified();
        NFRadialAxis a = null;
        NFLabel lab = null;
        NFActiveLabel alab = null;
        
        // A stored label object alone makes the label entry count as modified. Active labels
        // depend only on the modified flags of the axes' own labels.
        modifiedLabel = NFProUtil.getUserObject(this, "label") != null;
        modifiedActiveLabels = false;
        for (int nn = 0; nn < size(); nn++)
        {
            a = (NFRadialAxis)elementAt(nn);
            lab = a.getTitleLabel();
            if (lab != null && lab.getModified())
                modifiedLabel = true;
            alab = a.getTitleActiveLabel();
            if (alab != null && alab.getModified())
                modifiedActiveLabels = true;
        }
    }
    
    /**
     * Factory used by the loading loop for indexes without an axis tuple; the casts to
     * NFRadialAxis in this class rely on it returning that type.
     */
    protected NFBaseRadialAxis createRadialAxis()
    {
        return new NFRadialAxis();
    }
}
