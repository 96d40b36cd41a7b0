/*
 * Holds the per-box settings of a box chart on top of the NFDataSet values: legend name and
 * colour, fill pattern, three symbols and three lists of active labels. Each setter records the
 * change, either in a flag here or by marking the passed object as modified. The getModified
 * methods combine both sources, so a writer can emit only what changed.
 */
package branorel.pro.charts.box;

import java.awt.Color;

import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.common.rectangular.NFDataSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
 * The values of one box of a box chart, with its legend name and colour (written as
 * <code>("name",color)</code>, an entry of <code>DataSets</code>), its fill pattern, the
 * symbols of its mean, outliers and data points, and the active labels of its data points,
 * fences and outliers.
 */
public class NFBoxSet extends NFDataSet
{
    private Color color = null;
    private NFFillPattern fillPattern = null;
    private NFLineSetSymbol meanSymbol = null;
    private NFLineSetSymbol outlierSymbol = null;
    private NFLineSetSymbol dataPointSymbol = null;
    private NFVector dataPointActiveLabels = null;
    private NFVector fenceActiveLabels = null;
    private NFVector outlierActiveLabels = null;
    private boolean modifiedAppearance = false;
    private boolean modifiedMeanSymbols = false;
    private boolean modifiedOutlierSymbols = false;
    private boolean modifiedDataPointSymbols = false;

    public NFBoxSet()
    {
        // The null word is set to match the literal that getCDLAppearance writes for a missing
        // colour.
        setCDLNullString("null");
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color c)
    {
        color = c;
        modifiedAppearance = true;
    }

    public String getLegendName()
    {
        // The legend name is stored as NFDataSet's set name, and calling setSetName directly
        // changes it without setting modifiedAppearance.
        return getSetName();
    }

    public void setLegendName(String name)
    {
        setSetName(name);
        modifiedAppearance = true;
    }

    public NFFillPattern getFillPattern()
    {
        return fillPattern;
    }

    public void setFillPattern(NFFillPattern p)
    {
        fillPattern = p;
        // Unlike name and colour, a fill pattern change is recorded on the pattern object itself,
        // and a null pattern records no change at all.
        if (p != null)
            p.setModified(true);
    }

    public NFLineSetSymbol getMeanSymbol()
    {
        return meanSymbol;
    }

    public void setMeanSymbol(NFLineSetSymbol s)
    {
        meanSymbol = s;
        // The flag stays set once any symbol is assigned, even null, and getModifiedMeanSymbols
        // also picks up later changes made on the symbol object.
        modifiedMeanSymbols = true;
    }

    public NFLineSetSymbol getOutlierSymbol()
    {
        return outlierSymbol;
    }

    public void setOutlierSymbol(NFLineSetSymbol s)
    {
        outlierSymbol = s;
        modifiedOutlierSymbols = true;
    }

    public NFLineSetSymbol getDataPointSymbol()
    {
        return dataPointSymbol;
    }

    public void setDataPointSymbol(NFLineSetSymbol s)
    {
        dataPointSymbol = s;
        modifiedDataPointSymbols = true;
    }

    public NFVector getDataPointActiveLabels()
    {
        return dataPointActiveLabels;
    }

    public void setDataPointActiveLabels(NFVector v)
    {
        dataPointActiveLabels = v;
        // Active label lists are marked modified on the list object itself, and this class keeps
        // no flag for them.
        if (v != null)
            v.setModified(true);
    }

    public NFVector getFenceActiveLabels()
    {
        return fenceActiveLabels;
    }

    public void setFenceActiveLabels(NFVector v)
    {
        fenceActiveLabels = v;
        if (v != null)
            v.setModified(true);
    }

    public NFVector getOutlierActiveLabels()
    {
        return outlierActiveLabels;
    }

    public void setOutlierActiveLabels(NFVector v)
    {
        outlierActiveLabels = v;
        if (v != null)
            v.setModified(true);
    }

    public boolean getModifiedAppearance()
    {
        return modifiedAppearance;
    }

    public boolean getModifiedMeanSymbols()
    {
        // True when a symbol was assigned here, or when the current symbol reports a change of its
        // own.
        return modifiedMeanSymbols || (meanSymbol != null && meanSymbol.getModified());
    }

    public boolean getModifiedOutlierSymbols()
    {
        return modifiedOutlierSymbols || (outlierSymbol != null && outlierSymbol.getModified());
    }

    public boolean getModifiedDataPointSymbols()
    {
        return modifiedDataPointSymbols || (dataPointSymbol != null && dataPointSymbol.getModified());
    }

    /** @return <code>("name",color)</code>; a missing colour is written as null */
    public String getCDLAppearance()
    {
        // A missing legend name is written as an empty quoted string rather than the null word.
        return "(" + NFProUtil.getQuotedString(getLegendName() == null ? "" : getLegendName()) + ","
            + (color == null ? "null" : NFColor.toString(color)) + ")";
    }

    public void setCDLAppearance(String cdl)
    {
        // Reads the first two attributes as legend name and colour, skipping any that notANull
        // rejects; going through the setters sets modifiedAppearance.
        try {
            String[] a = NFProUtil.getAttributeArray(cdl);
            if (a.length > 0 && notANull(a[0]))
                setLegendName(NFProUtil.trimQuotes(a[0]));
            if (a.length > 1 && notANull(a[1]))
                setColor(NFColor.get(a[1]));
        } catch (Exception e) {
            // A parse failure is only logged, and any fields already set keep their new values.
            NFDebug.exception("NFBoxSet.setCDLAppearance: ", e);
        }
    }
}
