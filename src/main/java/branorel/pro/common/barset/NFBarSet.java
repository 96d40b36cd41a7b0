/*
 * Holds one bar set's values (through NFDataSet) together with its appearance: legend name, a
 * symbol that carries the bar style and colour, the placement of its value labels and an optional
 * colour table. Changes are tracked by separate flags for appearance and value label, which
 * NFBarSeries reads to decide which shared lists to write. setModified(false) clears them together
 * after writing. Both the appearance and the value label style have a CDL text form that this
 * class reads and writes.
 */
package branorel.pro.common.barset;

import java.awt.Color;
import java.util.Hashtable;

import branorel.pro.common.NFColorTable;
import branorel.pro.common.rectangular.NFDataSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/**
 * The values of one set of bars, with its legend name, its bar symbol (bar style and colour),
 * the placement of its value labels and an optional colour for each bar (its colour table).
 * The appearance is written as <code>("name",color)</code>, an entry of <code>DataSets</code>.
 */
public class NFBarSet extends NFDataSet
{
    public static final int VALUE_LABEL_NONE = 0;
    public static final int VALUE_LABEL_EXTERNAL = 1;
    public static final int VALUE_LABEL_TOP = 2;
    public static final int VALUE_LABEL_CENTER = 3;
    public static final int VALUE_LABEL_BOTTOM = 4;

    /** The value label placements, name to code and code to name */
    public static Hashtable barValueLabelStyleMap = new Hashtable();

    static {
        // The map runs both ways, and each name's position is its code: "TOP" maps to 2 and 2 maps
        // back to "TOP", matching VALUE_LABEL_TOP.
        String[] names = {"NONE", "EXTERNAL", "TOP", "CENTER", "BOTTOM"};
        for (int i = 0; i < names.length; i++) {
            barValueLabelStyleMap.put(names[i], new Integer(i));
            barValueLabelStyleMap.put(new Integer(i), names[i]);
        }
    }

    private NFBarSymbol symbol = new NFBarSymbol();
    /**
     * Null means the style was never set, and the getter reports NONE in that case.
     */
    private Integer barValueLabelStyle = null;
    private NFColorTable colorTable = null;
    private boolean modifiedAppearance = false;
    private boolean modifiedValueLabel = false;

    public NFBarSet()
    {
        setCDLNullString("null");
    }

    public synchronized Object clone() throws CloneNotSupportedException
    {
        NFBarSet s = (NFBarSet)super.clone();
        // The symbol and the colour table are copied, so a clone's colour or table changes do not
        // reach the original.
        s.symbol = (NFBarSymbol)symbol.clone();
        if (colorTable != null)
            s.colorTable = (NFColorTable)colorTable.clone();
        return s;
    }

    /** @return the bar symbol: the bar style and the colour of the set */
    public NFBarSymbol getSymbol()
    {
        return symbol;
    }

    /** @return the bar style, an NFBarSymbol type such as NFBarSymbol.BAR */
    public int getBarStyle()
    {
        return symbol.getType();
    }

    public void setBarStyle(int style)
    {
        // Only the symbol changes here; the change still counts as an appearance change through
        // symbol.getModified().
        symbol.setType(style);
    }

    public Color getColor()
    {
        return symbol.getColor();
    }

    public void setColor(Color c)
    {
        symbol.setColor(c);
        modifiedAppearance = true;
    }

    public void setLegendName(String name)
    {
        setSetName(name);
        modifiedAppearance = true;
    }

    public String getLegendName()
    {
        return getSetName();
    }

    public NFColorTable getColorTable()
    {
        return colorTable;
    }

    public void setColorTable(NFColorTable ct)
    {
        colorTable = ct;
        modifiedAppearance = true;
    }

    /** @return the placement of the value labels, one of the VALUE_LABEL codes; NONE when unset */
    public int getBarValueLabelStyle()
    {
        return (barValueLabelStyle == null) ? VALUE_LABEL_NONE : barValueLabelStyle.intValue();
    }

    public void setBarValueLabelStyle(int style)
    {
        // The code is checked against the map's codes before it is stored.
        NFProUtil.verifyConstant(barValueLabelStyleMap, style, "Bar value label style");
        barValueLabelStyle = new Integer(style);
        modifiedValueLabel = true;
    }

    /** @return whether the name or colour changed (the symbol's colour included) */
    public boolean getModifiedAppearance()
    {
        // setBarStyle raises only the symbol's flag, yet this still returns true, so DataSets is
        // written again after a style change.
        return modifiedAppearance || symbol.getModified();
    }

    public boolean getModifiedValueLabel()
    {
        return modifiedValueLabel;
    }

    /** Marks the set, its symbol and its colour table as written (false) or changed */
    public void setModified(boolean modified)
    {
        super.setModified(modified);
        // Only false clears the extra flags; true is passed on to the parent alone.
        if (!modified) {
            modifiedAppearance = false;
            modifiedValueLabel = false;
            symbol.setModified(false);
        }
    }

    /** @return <code>("name",color)</code>; a missing colour is written as null */
    public String getCDLAppearance()
    {
        // A set with legend Sales and no colour gives ("Sales",null), and a null legend is written
        // as an empty quoted string.
        return "(" + NFProUtil.getQuotedString(getLegendName() == null ? "" : getLegendName()) + ","
            + (getColor() == null ? "null" : NFColor.toString(getColor())) + ")";
    }

    public void setCDLAppearance(String cdl)
    {
        try {
            String[] a = NFProUtil.getAttributeArray(cdl);
            if (a.length > 0 && notANull(a[0]))
                setLegendName(NFProUtil.trimQuotes(a[0]));
            if (a.length > 1 && notANull(a[1]))
                setColor(NFColor.get(a[1]));
        } catch (Exception e) {
            NFDebug.exception("NFBarSet.setCDLAppearance: ", e);
        }
    }

    public String getCDLBarValueLabelStyle()
    {
        // Always yields a name, because an unset style reads as 0, which maps to "NONE".
        return (String)barValueLabelStyleMap.get(new Integer(getBarValueLabelStyle()));
    }

    /** Unknown names leave the style as it is */
    public void setCDLBarValueLabelStyle(String name)
    {
        // Names are matched after trimming and upper-casing, so " top " sets code 2; a null name
        // is looked up as "", which has no entry.
        Integer code = (Integer)barValueLabelStyleMap.get(name == null ? "" : name.trim().toUpperCase());
        if (code != null)
            setBarValueLabelStyle(code.intValue());
    }
}
