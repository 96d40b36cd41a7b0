/*
 * Keeps a chart's parameters as a table from names to vectors of parsed items, and records which
 * names changed since the last clearChanged. Text arrives through set, which parses it with
 * parseValue, parseItems, readAtom and atom. Objects arrive through the setAttr overloads, which
 * build or patch the same vectors through listFor, tupleAt and indexOfKey. Every write marks its
 * name in the change table, which stays filled until clearChanged. Names are matched without case
 * against a static table built once from NAMES and AXIS_NAMES, and toCDL turns stored objects back
 * into value text.
 */
package branorel.util;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The parameter table of a chart: every CDL parameter it was given, by name, in parsed form.
 * <p>
 * A value is kept as a list (a Vector) of items. An item is an atom or a tuple; a tuple is a
 * Vector of atoms. Atoms are read from the CDL text: a quoted string gives the String without its
 * quotes, a whole number an Integer, another number a Double, an empty slot or <code>null</code>
 * gives null and anything else (names such as <code>ON</code>, <code>white</code>,
 * <code>xa76100</code>) the String as written. The object setters (setAttr, as the chart models
 * call them through the graph's getParse()) put objects (Color, Image, Integer...) in the same
 * places. <code>ChartType</code> is kept as its Integer code.
 * <p>
 * The table also records which parameters changed since the chart was last built.
 */
public class NFParam
{
    /** The definition of one parameter, as getParamDef gives it */
    public static class ParamDef
    {
        /** The parameter's name */
        public final String name;

        ParamDef(String name)
        {
            this.name = name;
        }
    }

    /**
     * The parameter names the chart models send and read. A name is known when it is one of
     * these, or one of them followed by a set number (DataSet1, ActiveLabels3), or an axis
     * parameter: a side (Left, Right, Top, Bottom) and one of AXIS_NAMES, with an optional number.
     * Number suffixes may end in a point index (LineSet1P2). Names are read ignoring case and kept
     * as listed here (see canonical).
     */
    private static final String NAMES =
        "ActiveClicks ActiveLabels ActiveLabelsEnabled AntiAlias AppendDataSet AppendPolyDataToActiveLabels "
        + "AutoscalePad AxesSizes AxisThickness Background BackgroundActiveLabel BackgroundFillPattern "
        + "Bar3DDepth BarActiveLabels BarAnimationStyle BarBorder BarCorners BarDepth BarDropShadow BarHighlights "
        + "BarLabels BarLayout BarSpotlights BarStyle BarValueLabel BarValueLabelBox BarValueLabelStyle BarWidth "
        + "BestFit BoxActiveLabels BoxAnimationStyle BoxFences BoxHeight BoxLabels BoxLimitLineStyle BoxLimitLines "
        + "BoxSymbolWidth BoxWidth BoxColors BoxStyle BubbleSymbolAnimationStyle BubbleSets BubbleSet BubbleAxis "
        + "BubbleScale BubbleColorTable BubbleStyle BubbleLabels BubbleActiveLabels BubbleValueLabelStyle "
        + "BuildAnimationEnabled CellTextAutoColorThreshold CenterRadius ChartElementSpacing ChartHeight "
        + "ChartName ChartSize ChartType ChartWidth ColorTable CumulativeLineSetName CumulativeLineStyle "
        + "CumulativeLineSymbol CumulativeLineValueLabel CumulativeLineValueLabelBox CumulativeLineValueLabelStyle "
        + "DataAxis DataLegend DataLegendGrid DataLegendGridLine DataPointColor DataPointJitter DataSet DataSets "
        + "DataType DataColorTable DialActiveLabelsEnabled DialClip DialClipPad DialHandAnimationStyle DialOuterBorder "
        + "DialOuterFillPattern DialSectorAnimationStyle DialSquare Dials DialLabels DialFormat DialTics DialScale "
        + "DialColors DialAngles DialBorders DialFillPatterns DialActiveLabels DialTitles DialLabelDirection "
        + "DisableZoom DrawFences DrawOrder DwellLabel DwellLabelBox DwellOffset DwellAnimationStyle "
        + "DwellAnimationHighlightFill DwellAnimationHighlightBorderStyle EightyLineSetName "
        + "EightyTwentyLineStyle EightyTwentyLineSymbol FencePosition Footer FooterBox FooterActiveLabel "
        + "GraphLayout GraphType Grid GridLine GridAxis Grid3DDepth GridAnimationStyle GridBlockActiveLabels "
        + "GridBlockAnimationStyle GridBlockBackgroundColor GridBlockCellColorType GridBlockColorSpectrum "
        + "GridBlockColors GridBlockExpressions GridBlockLabel GridBlockLabels GridBlockLayout GridBlockLine "
        + "GridBlockSort GridBlockValueFormat GridBlockValueStyle GridBlockValues GroupStackLabels "
        + "GroupStackSegmentLabels HandActiveLabelsEnabled HandButtonBorder HandButtonEdgeHighlights "
        + "HandDropShadow Hands HandColors HandStyles HandLabels HandActiveLabels HandShapes HandSizes "
        + "Header HeaderBox HeaderActiveLabel HistogramBin HistogramScale HistogramType LabelAnimationStyle "
        + "Legend LegendAnimationStyle LegendActiveLabels LegendAxis LegendBox LegendBoxSize LegendItems "
        + "LegendItemBorder LegendLabels LegendLayout LegendSymbolPosition LegendDwellAnimationStyle "
        + "LegendDwellAnimationHighlightFill LegendDwellAnimationHighlightBorderStyle "
        + "LeftTitle LeftTitleBox LeftTitleActiveLabel RightTitle RightTitleBox RightTitleActiveLabel "
        + "Line3DDepth LineAnimationStyle LineDropShadow LineLabelsEnabled LineSymbol LineSymbolAnimationStyle "
        + "LineSymbolSpotlights LineValueLabel LineValueLabelBox LineValueLabelStyle LineWidth LineSets LineSet "
        + "LineAxis LineStyle LineFillPattern LineColorTable LineActiveLabels LineLabels LineHighlights "
        + "MeanActiveLabels MeanColor MeanLine MeanSymbol MedianColor MetaData MinimumDataPoints "
        + "MouseControlDown MouseMetaDown MouseShiftDown NaturalDisplayOrder NoteSets NoteSet NoteAxis NoteStyle "
        + "NoteBox NoteActiveLabels NoteArrows NoteLabels Nodes Node NodeEdges NodeEdge NodeActiveLabels "
        + "NumberFormat OutlierColor OutlierSymbol OutlierActiveLabels PercentileN Pie3DDepth PieAngle "
        + "PieAngles PieBackgrounds PieDropShadow PieEdgeHighlights PieHighlights PieLabel PieLabelBox "
        + "PieLabelLocation PieLabels PieLayout PieMargin PieSpotlights PieSquare PieTitles PieActiveLabels "
        + "PlotArea PlotType PolarLabel PolarLabelFormat PolarLabelStep PolarScale PolarSquare PolyExpr Polygons "
        + "Polygon RadarSquare RadialAxes RadialAxesAngles RadialAxesColors RadialAxesFormat RadialAxesLabel "
        + "RadialAxesLabels RadialAxesScales RadialAxesTics RadialAxesTitleActiveLabels RadialAxesTitles "
        + "RadialGrids RelativeBoxSymbolWidth RubberbandFill RubberbandBorderStyle ScaleFactor ScaleTextColor "
        + "SectorActiveLabelsEnabled SectorEdgeHighlights Sectors SectorColors SectorActiveLabels "
        + "ShowDataPoints ShowEightyTwentyLines ShowGroupStackLabels SliceAnimationStyle SliceBorder SliceColors "
        + "SliceData SliceFillPattern SliceLabels SlicePos SliceSlide SliceSet SliceSets SliceActiveLabels "
        + "StackDisplayOrder StackLabel StackedBarConnectors StockAnimationStyle StockLabelsEnabled StockWidth "
        + "StockSets StockSet StockData StockAxis StockLabels StockStyle StockColorTable StockActiveLabels StripLayout "
        + "TaskAnimationStyle TaskHeight TaskColorTable TaskLabels TaskActiveLabels TitleSpacing ToggleDataVisibility "
        + "TwentyLineSetName UniqueTaskColors Update ViewPoint WhiskerType ZAxisLabels "
        + "BarSymbol BarColorTable BoxFillPattern BubbleFillPattern BubbleSymbol DataPointSymbol DataPointActiveLabels "
        + "FenceActiveLabels DialFills DialFormats DialTicLabelStyles DialTicLabels HandBorders HandData LabelPos "
        + "NodeRegions NodeTextStyles SectorBorders SectorData SectorFillPatterns SectorLabels SliceFormat SliceLabel "
        + "DwellBox Edges PolygonData PolygonColors PolygonActiveLabels SliceLabelBox SliceLabelContent SliceLabelContentDelimiter SliceLabelLine SliceLabelStyle StockFillPattern "
        + "BoxLimitLineStyles DialSize NoteArrow NoteDrag NoteLabel PieSize PolarSize PolySet RadarSize "
        + "GridBlockTopLabel GridBlockTopLabels GridBlockLeftLabel GridBlockLeftLabels GridBlockBottomLabel "
        + "GridBlockBottomLabels GridBlockRightLabel GridBlockRightLabels";

    /** The axis parameters, each after a side name */
    private static final String AXIS_NAMES =
        "Tics Scale ScaleSet ScaleMode TicLength Zoom Scroll Color Format Labels ActiveLabels TicLocations "
        + "TicLayout Margins DrawMinorTics MajorTicColor MinorTicColor AxisTitle AxisTitleBox Grid Line "
        + "AxisTitleActiveLabel AxesGaps AxesLayout AxesLayoutDirection";

    /** lower case name -> the name as listed (CDL names are read ignoring case) */
    private static final Hashtable known = new Hashtable();

    static {
        // Keys are lower case so lookups ignore case, while the value keeps the listed spelling. A
        // name listed twice just writes the same entry again.
        String[] n = NAMES.split(" ");
        for (int i = 0; i < n.length; i++)
            known.put(n[i].toLowerCase(), n[i]);
        String[] sides = {"Left", "Right", "Top", "Bottom"};
        String[] a = AXIS_NAMES.split(" ");
        // Every side is joined to every axis parameter, so LeftTics, RightTics, TopTics and
        // BottomTics are all known.
        for (int s = 0; s < sides.length; s++)
            for (int i = 0; i < a.length; i++)
                known.put((sides[s] + a[i]).toLowerCase(), sides[s] + a[i]);
    }

    /** name -> Vector of items */
    private Hashtable values = new Hashtable();
    /** names changed since clearChanged */
    private Hashtable changed = new Hashtable();

    /**
     * Tells whether a name is a chart parameter.
     */
    public static boolean isKnown(String name)
    {
        return canonical(name) != null;
    }

    /**
     * Gives a parameter name as listed, whatever its case (rightTics gives RightTics, dataset2
     * DataSet2), or null when it is no chart parameter.
     */
    public static String canonical(String name)
    {
        if (name == null || name.length() == 0)
            return null;
        // Listed names and side plus axis names match here directly; only suffixed names go on to
        // the stripping below.
        String listed = (String)known.get(name.toLowerCase());
        if (listed != null)
            return listed;
        // drop a number suffix with an optional point index: DataSet12, LineSet1P2
        int end = name.length();
        // Strips the trailing digits. A name with none, once the direct lookup failed, cannot be
        // known.
        while (end > 0 && Character.isDigit(name.charAt(end - 1)))
            end--;
        if (end == name.length())
            return null;
        String base = name.substring(0, end);
        // A P right after a digit marks a point index: for LineSet1P2 the base goes from LineSet1P
        // to LineSet1 and then to LineSet.
        if (base.length() > 1 && Character.toUpperCase(base.charAt(base.length() - 1)) == 'P' && Character.isDigit(base.charAt(base.length() - 2))) {
            base = base.substring(0, base.length() - 1);
            while (base.length() > 0 && Character.isDigit(base.charAt(base.length() - 1)))
                base = base.substring(0, base.length() - 1);
        }
        listed = (String)known.get(base.toLowerCase());
        // The suffix is appended upper cased after the listed base, so lineset1p2 gives LineSet1P2
        // and dataset12 gives DataSet12. A base with another tail, such as DataSetX1, stays
        // unknown.
        return (listed == null) ? null : listed + name.substring(base.length()).toUpperCase();
    }

    /**
     * Gives the definition of a parameter, or null when the name is no chart parameter.
     */
    public ParamDef getParamDef(String name)
    {
        // The definition carries the name as passed, not as listed.
        return isKnown(name) ? new ParamDef(name) : null;
    }

    /**
     * Gives a parameter's value: the single atom or tuple when the value has one item, else the
     * list of items; null when the parameter is not set.
     * @throws NFParamException when the name is no chart parameter
     */
    public Object get(String name) throws NFParamException
    {
        // The name is rewritten as listed before the lookup. getList and isSet use their argument
        // as the key unchanged, so they need the listed spelling.
        name = check(name);
        Vector v = (Vector)values.get(name);
        if (v == null)
            return null;
        // A one-item value is unwrapped: 1 gives the Integer 1 and (1, 2) the tuple, while 1, 2
        // gives the whole list, also a Vector.
        return (v.size() == 1) ? v.elementAt(0) : v;
    }

    /**
     * Gives a parameter's list of items (atoms and tuples), or null when it is not set.
     */
    public Vector getList(String name)
    {
        return (Vector)values.get(name);
    }

    /** Tells whether a parameter is set. */
    public boolean isSet(String name)
    {
        return values.containsKey(name);
    }

    /** The names of the parameters that are set. */
    public Enumeration names()
    {
        return values.keys();
    }

    /**
     * Sets a parameter from its CDL value text.
     */
    public void set(String name, String cdl) throws NFParamException
    {
        // Unlike get and setAttr, this does not refuse an unknown name; it is stored under the
        // name as passed.
        if (canonical(name) != null)
            name = canonical(name);
        Vector list = parseValue(cdl);
        // A ChartType given as a name is replaced by its code from NFCdf.getTypeCode. A ChartType
        // already given as a number is stored as that Integer.
        if ("ChartType".equals(name) && list.size() == 1 && list.elementAt(0) instanceof String) {
            int type = NFCdf.getTypeCode((String)list.elementAt(0));
            if (type < 0)
                throw new NFParamException("Unknown chart type " + list.elementAt(0));
            list.setElementAt(Integer.valueOf(type), 0);
        }
        put(name, list);
    }

    /** Sets a parameter's list of items. */
    public void put(String name, Vector list)
    {
        // Replaces the whole list and marks the name changed, even when the new list equals the
        // old one.
        values.put(name, list);
        setChanged(name);
    }

    /** Removes a parameter. */
    public void remove(String name)
    {
        // Removing a name that is not set leaves the change table as it was.
        if (values.remove(name) != null)
            setChanged(name);
    }

    /** Marks a parameter changed, so the next update rebuilds what depends on it. */
    public void setChanged(String name)
    {
        // The table acts as a set: marking a name twice is the same as marking it once.
        changed.put(name, Boolean.TRUE);
    }

    /** Tells whether any parameter changed since clearChanged. */
    public boolean isChanged()
    {
        return !changed.isEmpty();
    }

    /** Tells whether a parameter changed since clearChanged. */
    public boolean isChanged(String name)
    {
        return changed.containsKey(name);
    }

    /** Forgets the changes (the chart has been rebuilt). */
    public void clearChanged()
    {
        changed.clear();
    }

    /**
     * Sets a parameter to objects. A vector of vectors (or nulls) is a list of tuples, one a
     * vector (Grid, LineSymbol); any other vector is a single tuple (Background).
     */
    public void setAttr(String name, Vector objects) throws NFParamException
    {
        name = check(name);
        Vector list = new Vector();
        // An empty vector is not a list of tuples, so it is stored as one empty tuple.
        boolean tuples = objects.size() > 0;
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            // One element that is neither a Vector nor null makes the whole vector a single tuple.
            // For example, (Color, Integer) gives one item, while (Vector, null) gives two.
            if (o != null && !(o instanceof Vector))
                tuples = false;
        }
        // The inner vectors are added themselves, so later changes to them show in the table. In
        // the other case the outer vector is copied into a new tuple.
        if (tuples)
            list.addAll(objects);
        else
            list.addElement(new Vector(objects));
        put(name, list);
    }

    /** Sets the item at an index of a parameter's list. */
    public void setAttr(String name, int index, Object value) throws NFParamException
    {
        name = check(name);
        Vector list = listFor(name);
        // An index past the end grows the list with nulls. For example, index 3 on a one-item list
        // gives four items, the two in between null.
        if (list.size() <= index)
            list.setSize(index + 1);
        list.setElementAt(value, index);
        setChanged(name);
    }

    /** Sets the attribute j of the tuple at index i of a parameter's list. */
    public void setAttr(String name, int i, int j, Object value) throws NFParamException
    {
        name = check(name);
        tupleAt(listFor(name), i, j, value);
        setChanged(name);
    }

    /**
     * Sets the item of a parameter's list whose first attribute is key (compared as text) to the
     * value; a new item (key, value) is added when there is none.
     */
    public void setAttr(String name, Object key, Object value) throws NFParamException
    {
        name = check(name);
        Vector list = listFor(name);
        // The key is found by comparing text, so the Integer 1 matches the String 1. A null key
        // never matches and always adds an item.
        int i = indexOfKey(list, key);
        if (i < 0) {
            Vector t = new Vector();
            t.addElement(key);
            t.addElement(value);
            list.addElement(t);
        } else {
            // The value goes to position 1 of the found item, right after its key.
            tupleAt(list, i, 1, value);
        }
        setChanged(name);
    }

    /**
     * Sets an attribute of the item of a parameter's list whose first attribute is item. The
     * attribute is an index (an Integer, counting the key as 0) into the item's tuple.
     */
    public void setAttr(String name, Object item, Object attribute, Object value) throws NFParamException
    {
        name = check(name);
        Vector list = listFor(name);
        int i = indexOfKey(list, item);
        // An item that is not found is first added as a tuple holding only its key, so the
        // attribute lands at index j with nulls in between.
        if (i < 0) {
            Vector t = new Vector();
            t.addElement(item);
            list.addElement(t);
            i = list.size() - 1;
        }
        int j;
        try {
            // A Number is truncated by intValue, and text is trimmed and parsed. A null or
            // non-numeric attribute turns into an NFParamException.
            j = (attribute instanceof Number) ? ((Number)attribute).intValue() : Integer.parseInt(attribute.toString().trim());
        } catch (Exception e) {
            throw new NFParamException("Invalid attribute " + attribute + " of " + name);
        }
        tupleAt(list, i, j, value);
        setChanged(name);
    }

    /** Gives the name as listed, or throws when it is no chart parameter. */
    private String check(String name) throws NFParamException
    {
        // Both the test and the result go through canonical, so the name returned is the listed
        // spelling.
        if (!isKnown(name))
            throw new NFParamException("Invalid Parameter Name (" + name + ")");
        return canonical(name);
    }

    private Vector listFor(String name)
    {
        // Creates and stores an empty list on first use, so the setAttr overloads can patch
        // parameters that were never set.
        Vector list = (Vector)values.get(name);
        if (list == null) {
            list = new Vector();
            values.put(name, list);
        }
        return list;
    }

    private static void tupleAt(Vector list, int i, int j, Object value)
    {
        // Both levels grow with nulls as needed. An atom found at index i is wrapped into a tuple
        // as its first attribute, so j = 1 on the atom x gives (x, value), while j = 0 replaces x.
        if (list.size() <= i)
            list.setSize(i + 1);
        Object o = list.elementAt(i);
        Vector t;
        if (o instanceof Vector) {
            t = (Vector)o;
        } else {
            t = new Vector();
            t.addElement(o);
            list.setElementAt(t, i);
        }
        if (t.size() <= j)
            t.setSize(j + 1);
        t.setElementAt(value, j);
    }

    private static int indexOfKey(Vector list, Object key)
    {
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            // The first attribute of a tuple, or an atom itself, is the key. An empty tuple has
            // none and never matches.
            Object first = (o instanceof Vector) ? (((Vector)o).isEmpty() ? null : ((Vector)o).elementAt(0)) : o;
            if (first != null && key != null && first.toString().equals(key.toString()))
                return i;
        }
        return -1;
    }

    /**
     * Parses a CDL value: a comma separated list of atoms and tuples, e.g.
     * <code>("Server 1", dodgerblue), ("Server 2", red)</code> or <code>100, 125, 245.78</code>.
     * @throws NFParamException on an unclosed quote or parenthesis
     */
    public static Vector parseValue(String cdl) throws NFParamException
    {
        Vector list = new Vector();
        if (cdl == null)
            return list;
        String s = cdl.trim();
        if (s.length() == 0)
            return list;
        // A one-element array serves as a cursor that the recursive readers share and move.
        int[] pos = {0};
        parseItems(s, pos, list, false);
        // Text left unread after the items ends in an error instead of being dropped.
        if (pos[0] < s.length())
            throw new NFParamException("Unexpected ')' in " + cdl);
        return list;
    }

    /** Reads items up to the end of the text or (in a tuple) the closing parenthesis. */
    private static void parseItems(String s, int[] pos, Vector out, boolean inTuple) throws NFParamException
    {
        while (true) {
            skipBlanks(s, pos);
            Object item;
            // A '(' at the start of an item opens a tuple, read by a recursive call that stops at
            // its ')', so nested tuples become nested vectors.
            if (pos[0] < s.length() && s.charAt(pos[0]) == '(') {
                pos[0]++;
                Vector t = new Vector();
                parseItems(s, pos, t, true);
                if (pos[0] >= s.length() || s.charAt(pos[0]) != ')')
                    throw new NFParamException("Missing ')' in " + s);
                pos[0]++;
                item = t;
                skipBlanks(s, pos);
            } else {
                // An empty slot gives a null atom, and a trailing comma gives a last null item:
                // 1,,2 reads as [1, null, 2] and 1, as [1, null].
                item = readAtom(s, pos);
            }
            out.addElement(item);
            // The end of the text ends a list even inside a tuple; the caller then finds no ')'
            // and reports it.
            if (pos[0] >= s.length())
                return;
            char c = s.charAt(pos[0]);
            if (c == ',') {
                pos[0]++;
                continue;
            }
            if (c == ')') {
                if (!inTuple)
                    throw new NFParamException("Unexpected ')' in " + s);
                return;
            }
            // Text after a closed tuple that is neither a comma nor ')', as in (1, 2) 3, ends
            // here.
            throw new NFParamException("Expected ',' at " + pos[0] + " in " + s);
        }
    }

    private static void skipBlanks(String s, int[] pos)
    {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0])))
            pos[0]++;
    }

    /** Reads one atom up to the next comma or closing parenthesis outside quotes. */
    private static Object readAtom(String s, int[] pos) throws NFParamException
    {
        StringBuffer sb = new StringBuffer();
        boolean quoted = false;
        while (pos[0] < s.length()) {
            char c = s.charAt(pos[0]);
            // The quoted text is added without its quotes, and the backslash of an escaped quote
            // is dropped; other backslashes stay.
            if (c == '"') {
                // a quoted string; \" inside it is a quote
                int i = pos[0] + 1;
                while (i < s.length() && s.charAt(i) != '"') {
                    if (s.charAt(i) == '\\' && i + 1 < s.length() && s.charAt(i + 1) == '"')
                        i++;
                    sb.append(s.charAt(i));
                    i++;
                }
                if (i >= s.length())
                    throw new NFParamException("Unclosed quote in " + s);
                // Scanning goes on after the closing quote, so text right after it joins the atom,
                // while blanks there are dropped.
                quoted = true;
                pos[0] = i + 1;
                continue;
            }
            // A '(' after unquoted text starts a reference. It is copied, parentheses included, up
            // to the first ')' outside quotes.
            if (c == '(' && !quoted && sb.toString().trim().length() > 0) {
                // a data bean's reference, e.g. STYLE ("styles.css","Title","text"): kept as written
                int i = pos[0];
                for (boolean q = false; i < s.length() && (q || s.charAt(i) != ')'); i++)
                    if (s.charAt(i) == '"' && s.charAt(i - 1) != '\\')
                        q = !q;
                if (i >= s.length())
                    throw new NFParamException("Missing ')' in " + s);
                sb.append(s, pos[0], i + 1);
                pos[0] = i + 1;
                continue;
            }
            // A ',' or ')' ends the atom. A '(' reaches here only after a quoted string, and is
            // refused below.
            if (c == ',' || c == ')' || c == '(')
                break;
            // Blanks inside unquoted text are kept, so Top Left stays one atom; after a quoted
            // string they are skipped.
            if (!quoted || !Character.isWhitespace(c))
                sb.append(c);
            pos[0]++;
        }
        if (pos[0] < s.length() && s.charAt(pos[0]) == '(')
            throw new NFParamException("Unexpected '(' in " + s);
        // Quoted text is never converted, so "12" stays the String 12 and "null" the String null.
        if (quoted)
            return sb.toString();
        return atom(sb.toString().trim());
    }

    /** Converts unquoted atom text to null, an Integer, a Double or the text. */
    static Object atom(String t)
    {
        // Both an empty slot and the word null give null.
        if (t.length() == 0 || t.equals("null"))
            return null;
        char c = t.charAt(0);
        // Only text that starts like a number is tried, the Integer first and then the Double. So
        // 12 gives an Integer; 2.5, 1e3 and 3000000000 (too big for an int) give Doubles; and -x
        // stays the text -x.
        if (Character.isDigit(c) || c == '-' || c == '+' || c == '.') {
            try {
                // A leading + is removed before the Integer try, so +7 gives the Integer 7.
                return Integer.valueOf(t.startsWith("+") ? t.substring(1) : t);
            } catch (NumberFormatException e) {
            }
            try {
                return Double.valueOf(t);
            } catch (NumberFormatException e) {
            }
        }
        return t;
    }

    /**
     * Writes a value as CDL text: null as <code>null</code>, a Color by name or hex, a Boolean as
     * ON/OFF, a String as it is, a Vector, List or array as a tuple of its items.
     */
    public static String toCDL(Object value)
    {
        if (value == null)
            return "null";
        if (value instanceof Color)
            return NFColor.toString((Color)value);
        if (value instanceof Boolean)
            return ((Boolean)value).booleanValue() ? "ON" : "OFF";
        // An array is viewed as a List so it is written the same way as a Vector.
        if (value instanceof Object[])
            value = java.util.Arrays.asList((Object[])value);
        if (value instanceof java.util.List) {
            java.util.List l = (java.util.List)value;
            StringBuffer sb = new StringBuffer("(");
            for (int i = 0; i < l.size(); i++) {
                if (i > 0)
                    sb.append(',');
                Object o = l.get(i);
                // Strings inside a tuple go through quote, and nested lists through this method
                // again. A list of Server 1, 5 and TRUE writes as ("Server 1",5,ON), while a
                // String on its own is written unquoted.
                sb.append(o instanceof String ? quote((String)o) : toCDL(o));
            }
            return sb.append(')').toString();
        }
        return value.toString();
    }

    /** Quotes a string item of a tuple unless it is a number or an upper case name (ON, SOLID). */
    private static String quote(String s)
    {
        // Text that reads back as a number or null is left bare, so the string 12 is written 12
        // and reads back as the Integer 12.
        if (!(atom(s.trim()) instanceof String))
            return s;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Any character other than an upper case letter, digit or _ forces quotes, so ON stays
            // bare while white becomes "white", with inner quotes escaped by a backslash.
            if (!(Character.isUpperCase(c) || Character.isDigit(c) || c == '_'))
                return '"' + s.replace("\"", "\\\"") + '"';
        }
        return s;
    }
}
