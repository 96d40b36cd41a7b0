/*
 * Exposes the Pareto chart's bar and cumulative-line settings as typed properties that stay in
 * step with a keyed text state of "Key = value;" entries. Each setter caches the value in a field
 * and pushes its text form through sendData. Each getter reads the matching state entry, parses it
 * and caches it, falling back to a default when the entry is absent. initializeObjects walks the
 * state keys and calls the matching getters to fill those caches, writeChart appends every filled
 * cache after the superclass output, and resetState empties the caches so later getters read state
 * again. Static tables translate between integer constants and their text names in both
 * directions.
 */
package branorel.pro.charts.pareto;

import java.applet.Applet;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JGraph;
import branorel.graphics.JParetoChart;
import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFSpotlightSeries;
import branorel.pro.common.barset.NFAbstractBarchart;
import branorel.pro.common.lineset.NFLineSetLine;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.common.lineset.NFValueLabelConstants;
import branorel.pro.common.rectangular.NFGridBackground;
import branorel.pro.common.rectangular.NFGridLine;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFParamException;

public class NFParetochart extends NFAbstractBarchart implements NFValueLabelConstants {
    /**
     * These integers make up draw-order arrays. drawTypeNames spells them BAR, LINE and LINEFILL,
     * so DRAWFILL appears as LINEFILL in the state text.
     */
    public static final int DRAWBAR = 0;
    public static final int DRAWLINE = 1;
    public static final int DRAWFILL = 2;
    /**
     * Filled once in the static block. Each table holds both directions, name to Integer and
     * Integer to name, so a single table serves both parsing and writing.
     */
    private static Hashtable drawTypeNames = null;
    private static int[] defaultDrawOrder = null;
    private static Hashtable labelPositionNames = null;
    /**
     * Assigned in createGraph; it is the same object that method returns as a JGraph.
     */
    protected JParetoChart pareto = null;
    /**
     * Chart text that getDefaultData hands out for this chart type.
     */
    protected static String defaultData;

    /**
     * Cached property values, where null means not yet read from state or cleared by resetState.
     * lineDepth uses -1 for that instead, so a depth of -1 can never be cached, and writeChart
     * never writes one.
     */
    private Integer barDepth = null;
    private int lineDepth = -1;
    private int[] drawOrder = null;
    private Integer lineWidth = null;
    private Integer cumulativeLineValueLabelStyle = null;
    private Boolean lineLabelsEnabled = null;
    private Boolean showEightyTwentyLines = null;
    private NFModalLabel cumulativeLineValueLabel = null;
    private NFRegion cumulativeLineValueLabelRegion = null;
    private NFLineSetSymbol cumulativeLineSymbol = null;
    private NFLineSetSymbol eightyTwentyLineSymbol = null;
    private NFLineSetLine cumulativeLineStyle = null;
    private NFLineSetLine eightyTwentyLineStyle = null;
    private String cumulativeLineSetName = null;
    private String eightyLineSetName = null;
    private String twentyLineSetName = null;
    private Boolean dataLegendEnabled = null;
    private NFGridBackground dataLegendGridBackground = null;
    private NFGridLine dataLegendGridLine = null;
    private Integer lineAnimationStyle = null;
    private Integer lineSymbolAnimationStyle = null;
    private NFDropShadow lineDropShadow = null;
    private NFSpotlightSeries lineSymbolSpotlightSeries = null;

    /**
     * The two animation families both use the values 0 to 2 but keep separate name tables. FADE is
     * 2 in both, SCALE exists only for symbols and BEND only for lines.
     */
    public static final int LINE_SYMBOL_ANIMATION_STYLE_NONE = 0;
    public static final int LINE_SYMBOL_ANIMATION_STYLE_SCALE = 1;
    public static final int LINE_SYMBOL_ANIMATION_STYLE_FADE = 2;
    private static Map<Object, Object> lineSymbolAnimationStyleNames = null;
    public static final int LINE_ANIMATION_STYLE_NONE = 0;
    public static final int LINE_ANIMATION_STYLE_BEND = 1;
    public static final int LINE_ANIMATION_STYLE_FADE = 2;
    private static Map<Object, Object> lineAnimationStyleNames = null;

    static {
        // Each pair is entered twice so that get works with either a name String or an Integer
        // key. A key found on neither side returns null, which callers treat as unknown.
        drawTypeNames = null;
        drawTypeNames = new Hashtable();
        drawTypeNames.put("BAR", new Integer(0));
        drawTypeNames.put("LINE", new Integer(1));
        drawTypeNames.put("LINEFILL", new Integer(2));
        drawTypeNames.put(new Integer(0), "BAR");
        drawTypeNames.put(new Integer(1), "LINE");
        drawTypeNames.put(new Integer(2), "LINEFILL");
        // The default order is fill, then bars, then line, i.e. DRAWFILL, DRAWBAR, DRAWLINE, so
        // the cumulative line is drawn last.
        defaultDrawOrder = new int[]{2, 0, 1};
        labelPositionNames = null;
        labelPositionNames = new Hashtable();
        // Position names map to the integers accepted by setCumulativeLineValueLabelStyle. NONE is
        // 0 and the positions run from 3 to 11, so 1 and 2 have no name here.
        labelPositionNames.put("NONE", new Integer(0));
        labelPositionNames.put("RIGHT", new Integer(5));
        labelPositionNames.put("LEFT", new Integer(6));
        labelPositionNames.put("TOP", new Integer(3));
        labelPositionNames.put("BOTTOM", new Integer(4));
        labelPositionNames.put("TOPLEFT", new Integer(7));
        labelPositionNames.put("TOPRIGHT", new Integer(8));
        labelPositionNames.put("BOTTOMLEFT", new Integer(9));
        labelPositionNames.put("BOTTOMRIGHT", new Integer(10));
        labelPositionNames.put("CENTER", new Integer(11));
        labelPositionNames.put(new Integer(0), "NONE");
        labelPositionNames.put(new Integer(5), "RIGHT");
        labelPositionNames.put(new Integer(6), "LEFT");
        labelPositionNames.put(new Integer(3), "TOP");
        labelPositionNames.put(new Integer(4), "BOTTOM");
        labelPositionNames.put(new Integer(7), "TOPLEFT");
        labelPositionNames.put(new Integer(8), "TOPRIGHT");
        labelPositionNames.put(new Integer(9), "BOTTOMLEFT");
        labelPositionNames.put(new Integer(10), "BOTTOMRIGHT");
        labelPositionNames.put(new Integer(11), "CENTER");
        // Semicolon-separated "Key = value" entries in which the tabs and spaces are only padding.
        // They describe a 500 by 400 stacked bar chart with zero bar depth and a bar width of 100,
        // the same width getBarWidthDefault returns.
        defaultData = "ChartType\t\t\t= PARETOCHART;ChartWidth       = 500;ChartHeight      = 400;AntiAlias       \t= ON;Background      \t= (white,NONE,4,null,TILE,black);BarLayout        = STACK;BarWidth        \t= 100;Bar3DDepth      \t= 0;GraphType\t   \t= STACK;BottomTics       = (\"ON\",black,\"SansSerif\",10,null,null);LeftTics         = (\"ON\",black,\"SansSerif\",10,null,null);rightTics        = (\"ON\",black,\"SansSerif\",10,null,null);Header           = (\"Title\",black,\"SansSerif\",12,0);DataAxis       \t= (BOTTOM,LEFT);DwellLabel      \t= (,black,\"SansSerif\",10,0);";

        lineSymbolAnimationStyleNames = null;
        lineSymbolAnimationStyleNames = new HashMap<Object, Object>();
        // The constants are autoboxed to Integer here. Int arguments passed to get are boxed the
        // same way, so a lookup by constant finds these entries.
        lineSymbolAnimationStyleNames.put("NONE", LINE_SYMBOL_ANIMATION_STYLE_NONE);
        lineSymbolAnimationStyleNames.put("SCALE", LINE_SYMBOL_ANIMATION_STYLE_SCALE);
        lineSymbolAnimationStyleNames.put("FADE", LINE_SYMBOL_ANIMATION_STYLE_FADE);
        lineSymbolAnimationStyleNames.put(LINE_SYMBOL_ANIMATION_STYLE_NONE, "NONE");
        lineSymbolAnimationStyleNames.put(LINE_SYMBOL_ANIMATION_STYLE_SCALE, "SCALE");
        lineSymbolAnimationStyleNames.put(LINE_SYMBOL_ANIMATION_STYLE_FADE, "FADE");

        lineAnimationStyleNames = null;
        lineAnimationStyleNames = new HashMap<Object, Object>();
        lineAnimationStyleNames.put("NONE", LINE_ANIMATION_STYLE_NONE);
        lineAnimationStyleNames.put("BEND", LINE_ANIMATION_STYLE_BEND);
        lineAnimationStyleNames.put("FADE", LINE_ANIMATION_STYLE_FADE);
        lineAnimationStyleNames.put(LINE_ANIMATION_STYLE_NONE, "NONE");
        lineAnimationStyleNames.put(LINE_ANIMATION_STYLE_BEND, "BEND");
        lineAnimationStyleNames.put(LINE_ANIMATION_STYLE_FADE, "FADE");
    }

    /**
     * The constructors only pass the panel and properties through to the superclass; every
     * Pareto-specific field starts unread.
     */
    public NFParetochart() {
    }

    public NFParetochart(JPanel graphics) {
        super(graphics);
    }

    public NFParetochart(Properties properties) {
        super(properties);
    }

    public NFParetochart(JPanel graphics, Properties properties) {
        super(graphics, properties);
    }

    @Override
    protected void setChartType() {
        // Matches the ChartType entry in defaultData.
        chartType = "PARETOCHART";
    }

    @Override
    protected JGraph createGraph(Applet applet) {
        // Keeps a typed reference to the Pareto graph in pareto in addition to returning it.
        this.pareto = new JParetoChart(applet);
        return pareto;
    }

    @Override
    public String getDefaultData() {
        return defaultData;
    }

    @Override
    public int getType() {
        // A fixed code that does not depend on state.
        return 18;
    }

    public int getBarchartType() {
        return 2;
    }

    public int getOrientation() {
        return 1;
    }

    @Override
    protected int getBarWidthDefault() {
        return 100;
    }

    /**
     * The field is set before sending, so a later getBarDepth returns this value without reading
     * state.
     */
    public void setBarDepth(int barDepth) {
        this.barDepth = barDepth;
        sendData("Bar3DDepth", Integer.toString(barDepth));
    }

    public int getBarDepth() {
        // A null state throws inside the outer try and is swallowed, so -1 is returned. A value
        // such as "abc" fails Integer.valueOf, is logged and also gives -1, and because the field
        // stays null the next call parses again.
        if (barDepth == null) {
            try {
                String d = (String) state.get("Bar3DDepth");
                if (d != null) {
                    try {
                        barDepth = Integer.valueOf(d);
                    } catch (Exception e) {
                        NFDebug.exception("NFParetochart.getBarDepth: ", e);
                    }
                }
            } catch (Exception e) {
            }
        }
        return (barDepth == null) ? -1 : barDepth.intValue();
    }

    public void setLineLabelsEnabled(boolean lineLabelsEnabled) {
        // Sent as ON or OFF, the words getLineLabelsEnabled tests for.
        this.lineLabelsEnabled = new Boolean(lineLabelsEnabled);
        sendData("LineLabelsEnabled", (lineLabelsEnabled ? "ON" : "OFF"));
    }

    public boolean getLineLabelsEnabled() {
        if (lineLabelsEnabled == null) {
            // A missing entry and a missing state both count as enabled. A present value that does
            // not match ON, such as "OFF", counts as disabled. All three outcomes are cached.
            if (state != null) {
                String data = (String) state.get("LineLabelsEnabled");
                if (data == null) {
                    lineLabelsEnabled = new Boolean(true);
                } else if (NFProUtil.checkString(data, NFProUtil.ON)) {
                    lineLabelsEnabled = new Boolean(true);
                } else {
                    lineLabelsEnabled = new Boolean(false);
                }
            } else {
                this.lineLabelsEnabled = new Boolean(true);
            }
        }
        return this.lineLabelsEnabled;
    }

    public void setLineDepth(int lineDepth) {
        // Concatenating with "" gives the decimal text, so 3 becomes "3".
        this.lineDepth = lineDepth;
        sendData("Line3DDepth", lineDepth + "");
    }

    public int getLineDepth() {
        // -1 stands for unknown, so as long as no depth is stored every call reads state again. A
        // stored "-1" parses to -1, which keeps the re-reading going.
        if (this.lineDepth == -1) {
            try {
                String data = (String) state.get("Line3DDepth");
                if (data != null) {
                    try {
                        lineDepth = Integer.parseInt(data);
                    } catch (Exception e) {
                        NFDebug.exception("NFParetochart.getLineDepth: ", e);
                    }
                }
            } catch (Exception e) {
            }
        }
        return this.lineDepth;
    }

    public void setLineZWidth(int lineZWidth) {
        // Stored in lineWidth and sent under the LineWidth key.
        this.lineWidth = new Integer(lineZWidth);
        sendData("LineWidth", lineZWidth + "");
    }

    public int getLineZWidth() {
        if (lineWidth == null) {
            try {
                String data = (String) state.get("LineWidth");
                if (data != null) {
                    try {
                        lineWidth = new Integer(data);
                    } catch (Exception e) {
                        NFDebug.exception("NFParetochart.getLineZWidth: ", e);
                    }
                }
            } catch (Exception e) {
            }
        }
        // A missing or unparsable width gives 0 here, but the field stays null, so writeChart
        // leaves LineWidth out.
        if (lineWidth == null) {
            return 0;
        }
        return lineWidth.intValue();
    }

    public void setCumulativeLineValueLabel(NFModalLabel cumulativeLineValueLabel) {
        this.cumulativeLineValueLabel = cumulativeLineValueLabel;
        // A null label clears the entry by sending an empty value. The field is then null, so the
        // next getter rebuilds a label from state.
        if (cumulativeLineValueLabel == null) {
            sendData("CumulativeLineValueLabel", "");
            return;
        }
        // The label is flagged modified before its text is taken and sent.
        cumulativeLineValueLabel.setModified(true);
        sendData("CumulativeLineValueLabel", cumulativeLineValueLabel.getCDL());
    }

    public NFModalLabel getCumulativeLineValueLabel() {
        if (cumulativeLineValueLabel == null) {
            // The label is created and cached before setCDL is tried. Even with a null state or a
            // missing entry the caller gets a non-null label, and from then on writeChart writes
            // it out.
            cumulativeLineValueLabel = new NFModalLabel();
            try {
                cumulativeLineValueLabel.setCDL(state.get("CumulativeLineValueLabel"));
            } catch (Exception e) {
            }
        }
        return cumulativeLineValueLabel;
    }

    /**
     * Follows the value-label pattern, except that the state key is CumulativeLineValueLabelBox
     * and not a name matching the field.
     */
    public void setCumulativeLineValueLabelRegion(NFRegion cumulativeLineValueLabelRegion) {
        this.cumulativeLineValueLabelRegion = cumulativeLineValueLabelRegion;
        if (cumulativeLineValueLabelRegion == null) {
            sendData("CumulativeLineValueLabelBox", "");
            return;
        }
        cumulativeLineValueLabelRegion.setModified(true);
        sendData("CumulativeLineValueLabelBox", cumulativeLineValueLabelRegion.getCDL());
    }

    public NFRegion getCumulativeLineValueLabelRegion() {
        if (cumulativeLineValueLabelRegion == null) {
            // Cached before setCDL runs, so this getter never returns null and any failure in the
            // read is swallowed.
            cumulativeLineValueLabelRegion = new NFRegion();
            try {
                cumulativeLineValueLabelRegion.setCDL(state.get("CumulativeLineValueLabelBox"));
            } catch (Exception e) {
            }
        }
        return cumulativeLineValueLabelRegion;
    }

    public void setCumulativeLineValueLabelStyle(int cumulativeLineValueLabelStyle) {
        // The value is checked against labelPositionNames before anything is stored or sent.
        NFProUtil.verifyConstant(labelPositionNames, cumulativeLineValueLabelStyle, "Cumulative line value label style type ");
        this.cumulativeLineValueLabelStyle = new Integer(cumulativeLineValueLabelStyle);
        // The text sent comes from reading back the value just stored, so 5 is sent as "RIGHT" and
        // 11 as "CENTER".
        sendData("CumulativeLineValueLabelStyle", getCDLCumulativeLineValueLabelStyle());
    }

    public int getCumulativeLineValueLabelStyle() {
        if (cumulativeLineValueLabelStyle == null) {
            String tmp = null;
            // An absent entry returns BOTTOM without caching. A present name missing from the
            // table, such as "MIDDLE", gets null from get and also ends in BOTTOM, and the same
            // check runs on every call.
            tmp = (state == null) ? null : (String) state.get("CumulativeLineValueLabelStyle");
            if (tmp == null) {
                return BOTTOM;
            }
            cumulativeLineValueLabelStyle = (Integer) labelPositionNames.get(tmp);
        }
        return (cumulativeLineValueLabelStyle == null) ? BOTTOM : (int) cumulativeLineValueLabelStyle;
    }

    public String getCDLCumulativeLineValueLabelStyle() {
        // Boxes the current style and returns its name from the two-way table.
        return (String) labelPositionNames.get(new Integer(getCumulativeLineValueLabelStyle()));
    }

    public void setCDLCumulativeLineValueLabelStyle(String labelPositionName) {
        Integer position = null;
        try {
            // Only names in the table get through. An unknown name such as "UP" gives null and is
            // ignored without a message, while exceptions raised by the setter are logged.
            position = (Integer) labelPositionNames.get(labelPositionName);
            if (position != null) {
                setCumulativeLineValueLabelStyle(position.intValue());
            }
        } catch (Exception e) {
            NFDebug.exception("setCDLCumulativeLineValueLabelStyle: ", e);
        }
    }

    public void setShowEightyTwentyLines(boolean showEightyTwentyLines) {
        this.showEightyTwentyLines = new Boolean(showEightyTwentyLines);
        sendData("ShowEightyTwentyLines", (showEightyTwentyLines ? "ON" : "OFF"));
    }

    public boolean getShowEightyTwentyLines() {
        // false is cached first, so an absent entry or a null state leaves the answer false; only
        // a value matching ON turns the lines on.
        if (this.showEightyTwentyLines == null) {
            this.showEightyTwentyLines = new Boolean(false);
            String d = null;
            try {
                d = (String) state.get("ShowEightyTwentyLines");
                if (d != null) {
                    if (NFProUtil.checkString(d, NFProUtil.ON)) {
                        this.showEightyTwentyLines = new Boolean(true);
                    } else {
                        this.showEightyTwentyLines = new Boolean(false);
                    }
                }
            } catch (Exception e) {
            }
        }
        return this.showEightyTwentyLines;
    }

    public void setCumulativeLineStyle(NFLineSetLine style) {
        // Follows the same rule as the other style setters: the field takes the argument as given,
        // and null sends an empty value.
        this.cumulativeLineStyle = style;
        if (style == null) {
            sendData("CumulativeLineStyle", "");
            return;
        }
        style.setModified(true);
        sendData("CumulativeLineStyle", style.getCDL());
    }

    public NFLineSetLine getCumulativeLineStyle() {
        // The new line style is cached before the state read, so a swallowed failure still leaves
        // a non-null style, which writeChart will write.
        if (this.cumulativeLineStyle == null) {
            this.cumulativeLineStyle = new NFLineSetLine();
            try {
                cumulativeLineStyle.setCDL(state.get("CumulativeLineStyle"));
            } catch (Exception e) {
            }
        }
        return cumulativeLineStyle;
    }

    public void setCumulativeLineSymbol(NFLineSetSymbol symbol) {
        this.cumulativeLineSymbol = symbol;
        if (symbol == null) {
            sendData("CumulativeLineSymbol", "");
            return;
        }
        symbol.setModified(true);
        sendData("CumulativeLineSymbol", symbol.getCDL());
    }

    public NFLineSetSymbol getCumulativeLineSymbol() {
        // Same lazy pattern as the line style, using the CumulativeLineSymbol entry.
        if (cumulativeLineSymbol == null) {
            cumulativeLineSymbol = new NFLineSetSymbol();
            try {
                cumulativeLineSymbol.setCDL(state.get("CumulativeLineSymbol"));
            } catch (Exception e) {
            }
        }
        return cumulativeLineSymbol;
    }

    /**
     * The field keeps the caller's value, null included, but the value sent is always quoted:
     * "Sales" goes out with surrounding double quotes, and null goes out as a pair of quotes with
     * nothing between. Because a null field stays null, the getter afterwards reads state instead.
     */
    public void setCumulativeLineSetName(String name) {
        this.cumulativeLineSetName = name;
        if (name == null) {
            name = "";
        }
        sendData("CumulativeLineSetName", "\"" + name + "\"");
    }

    public String getCumulativeLineSetName() {
        // The default is assigned before state is read, so it survives a null state or a missing
        // entry. A stored entry replaces it after passing through NFProUtil.trimQuotes.
        if (this.cumulativeLineSetName == null) {
            cumulativeLineSetName = "Cumulative Percentage";
            try {
                String tmp = (String) state.get("CumulativeLineSetName");
                if (tmp != null) {
                    cumulativeLineSetName = NFProUtil.trimQuotes(tmp);
                }
            } catch (Exception e) {
            }
        }

        return cumulativeLineSetName;
    }

    public void setEightyTwentyLineStyle(NFLineSetLine eightyTwentyLineStyle) {
        // Same null-clears pattern as the cumulative line style, under the EightyTwentyLineStyle
        // key.
        this.eightyTwentyLineStyle = eightyTwentyLineStyle;
        if (eightyTwentyLineStyle == null) {
            sendData("EightyTwentyLineStyle", "");
            return;
        }
        eightyTwentyLineStyle.setModified(true);
        sendData("EightyTwentyLineStyle", eightyTwentyLineStyle.getCDL());
    }

    public NFLineSetLine getEightyTwentyLineStyle() {
        if (eightyTwentyLineStyle == null) {
            // Cached before the read, so a non-null style is always returned and writeChart will
            // write it.
            eightyTwentyLineStyle = new NFLineSetLine();
            try {
                eightyTwentyLineStyle.setCDL(state.get("EightyTwentyLineStyle"));
            } catch (Exception e) {
            }
        }
        return eightyTwentyLineStyle;
    }

    public void setEightyTwentyLineSymbol(NFLineSetSymbol eightyTwentyLineSymbol) {
        // Same pattern as setCumulativeLineSymbol, under the EightyTwentyLineSymbol key.
        this.eightyTwentyLineSymbol = eightyTwentyLineSymbol;
        if (eightyTwentyLineSymbol == null) {
            sendData("EightyTwentyLineSymbol", "");
            return;
        }
        eightyTwentyLineSymbol.setModified(true);
        sendData("EightyTwentyLineSymbol", eightyTwentyLineSymbol.getCDL());
    }

    public NFLineSetSymbol getEightyTwentyLineSymbol() {
        if (eightyTwentyLineSymbol == null) {
            eightyTwentyLineSymbol = new NFLineSetSymbol();
            try {
                eightyTwentyLineSymbol.setCDL(state.get("EightyTwentyLineSymbol"));
            } catch (Exception e) {
            }
        }
        return eightyTwentyLineSymbol;
    }

    public void setEightyLineSetName(String name) {
        // Same quoting rule as setCumulativeLineSetName: the field may hold null while the value
        // sent is always quoted.
        this.eightyLineSetName = name;
        if (name == null) {
            name = "";
        }
        sendData("EightyLineSetName", "\"" + name + "\"");
    }

    public String getEightyLineSetName() {
        // Unlike the cumulative name, the default is applied after the read. Both paths end with a
        // non-null cached name, so state is read at most once until a reset or a null set.
        if (eightyLineSetName == null) {
            try {
                String tmp = (String) state.get("EightyLineSetName");
                if (tmp != null) {
                    eightyLineSetName = NFProUtil.trimQuotes(tmp);
                }
            } catch (Exception e) {
            }
        }
        if (eightyLineSetName == null) {
            eightyLineSetName = "80% Line";
        }
        return eightyLineSetName;
    }

    public void setTwentyLineSetName(String name) {
        // Same quoting rule as the other set-name setters.
        this.twentyLineSetName = name;
        if (name == null) {
            name = "";
        }
        sendData("TwentyLineSetName", "\"" + name + "\"");
    }

    public String getTwentyLineSetName() {
        // The state entry is tried first and "20% Line" fills in only when nothing usable was
        // read.
        if (this.twentyLineSetName == null) {
            try {
                String tmp = (String) state.get("TwentyLineSetName");
                if (tmp != null) {
                    this.twentyLineSetName = NFProUtil.trimQuotes(tmp);
                }
            } catch (Exception e) {
            }
        }
        if (this.twentyLineSetName == null) {
            this.twentyLineSetName = "20% Line";
        }
        return this.twentyLineSetName;
    }

    /**
     * The line symbol animation style determines how line symbols annimate when they are added or
     * removed.  See NFParetoChart.LINE_SYMBOL_ANIMATION_STYLE_* ojectt for possible styles
     * currently available.
     *
     * @param lineSymbolAnimationStyle the animation style.
     */
    public void setLineSymbolAnimationStyle(int lineSymbolAnimationStyle) {
        // The int is autoboxed into the field and looked up. An unknown value such as 5 finds no
        // name, so the field goes back to null and "NONE" is sent.
        this.lineSymbolAnimationStyle = lineSymbolAnimationStyle;
        String animationStyle = (String) lineSymbolAnimationStyleNames.get(this.lineSymbolAnimationStyle);
        if (animationStyle == null) {
            this.lineSymbolAnimationStyle = null;
            animationStyle = "NONE";
        }
        sendData("LineSymbolAnimationStyle", animationStyle);
    }

    /**
     * Returns the animation style. For a list of supported style, look at the NFParetoChart.LINE_SYMBOL_ANIMATION_STYLE_*'s
     * objects. The default style is LINE_SYMBOL_ANIMATION_STYLE_NONE.
     *
     * @return the animation style.
     */
    public int getLineSymbolAnimationStyle() {
        // A stored name is mapped back to its constant. An unknown name gives null, so NONE is
        // returned and state is read again on the next call.
        if (lineSymbolAnimationStyle == null) {
            try {
                String animationStyle = (String) state.get("LineSymbolAnimationStyle");
                if (animationStyle != null) {
                    lineSymbolAnimationStyle = (Integer) lineSymbolAnimationStyleNames.get(animationStyle);
                }
            } catch (Exception e) {
            }
        }
        if (lineSymbolAnimationStyle == null) {
            return LINE_SYMBOL_ANIMATION_STYLE_NONE;
        }
        return lineSymbolAnimationStyle;
    }

    /**
     * The line animation style determines how lines annimate when they are added or
     * removed.  See NFParetoChart.LINE_ANIMATION_STYLE_* ojectt for possible styles
     * currently available.
     *
     * @param lineAnimationStyle the animation style.
     */
    public void setLineAnimationStyle(int lineAnimationStyle) {
        // Same rule as the symbol variant: an unknown value such as 9 leaves the field null and
        // sends "NONE".
        this.lineAnimationStyle = lineAnimationStyle;
        String animationStyle = (String) lineAnimationStyleNames.get(this.lineAnimationStyle);
        if (animationStyle == null) {
            this.lineAnimationStyle = null;
            animationStyle = "NONE";
        }
        sendData("LineAnimationStyle", animationStyle);
    }

    /**
     * Returns the animation style. For a list of supported style, look at the NFParetoChart.LINE_ANIMATION_STYLE_*'s
     * objects. The default style is LINE_ANIMATION_STYLE_NONE.
     *
     * @return the animation style.
     */
    public int getLineAnimationStyle() {
        // Names are mapped through lineAnimationStyleNames. An absent or unknown name ends in
        // LINE_ANIMATION_STYLE_NONE without caching.
        if (lineAnimationStyle == null) {
            try {
                String animationStyle = (String) state.get("LineAnimationStyle");
                if (animationStyle != null) {
                    lineAnimationStyle = (Integer) lineAnimationStyleNames.get(animationStyle);
                }
            } catch (Exception e) {
            }
        }
        if (lineAnimationStyle == null) {
            return LINE_ANIMATION_STYLE_NONE;
        }
        return lineAnimationStyle;
    }

    /**
     * This defines the order in which the 'bars' and 'lines' are drawn.  If not set, the default
     * drawing order is {DRAWFILL,DRAWBAR,DRAWLINE}, found at defaultDrawOrder in this class.
     * The order is exclusively defined by the elements in the array. For example, if you want the
     * chart to not have the lines, and have the bar drawn before the line filling, you need to specify
     * int[] drawOrder = new int[] { DRAWBAR, DRAWFILL }.
     *
     * @param drawOrder the drawing priority. check the DRAW* constants for valid values.
     */
    public void setDrawOrder(int[] drawOrder) throws NFParamException {
        // A null argument clears only the field. Nothing is sent, and the next getter reads state
        // again.
        this.drawOrder = drawOrder;
        if (drawOrder == null) {
            return;
        }
        // Joins the names with commas, so {DRAWBAR, DRAWFILL} is sent as "BAR,LINEFILL". The array
        // itself is kept, not copied, so later changes made by the caller change what writeChart
        // writes.
        StringBuffer prosperoDrawOrder = new StringBuffer();
        for (int i = 0; i < drawOrder.length; i++) {
            String drawType = (String) drawTypeNames.get(new Integer(drawOrder[i]));
            if (i > 0) {
                prosperoDrawOrder.append(",");
            }
            prosperoDrawOrder.append(drawType);
        }
        sendData("DrawOrder", prosperoDrawOrder.toString());
    }

    /**
     * Return the drawing priority defined by this object.
     * The default value is defaultDrawOrder.
     *
     * @return the drawing priority. check the DRAW* constants for valid values.
     */
    public int[] getDrawOrder() {
        if (drawOrder == null) {
            String str = null;
            try {
                str = (String) state.get("DrawOrder");
            } catch (Exception e) {
            }
            if (str == null) {
                // Copies the static default, so the cached array can be changed without touching
                // defaultDrawOrder for other charts.
                drawOrder = new int[defaultDrawOrder.length];
                System.arraycopy(defaultDrawOrder, 0, drawOrder, 0, defaultDrawOrder.length);
            } else {
                // Each name is mapped back to its constant. A name missing from drawTypeNames
                // leaves its slot at 0, which is DRAWBAR. Names LINEFILL then LINE give {2, 1}.
                String[] orders = NFProUtil.getAttributeArray(str);
                drawOrder = new int[orders.length];
                for (int i = 0; i < orders.length; i++) {
                    Integer order = (Integer) drawTypeNames.get(orders[i]);
                    if (order != null) {
                        drawOrder[i] = order.intValue();
                    }
                }
            }
        }
        // Returns the cached array itself, so changes the caller makes to it carry into
        // writeChart.
        return drawOrder;
    }

    public boolean isDataLegendEnabled() {
        // If reading state throws, false is returned without caching and the read is tried again
        // next time. Otherwise only a value equal to ON, in any case, enables the legend, and the
        // result is cached.
        if (dataLegendEnabled == null) {
            String legendBasicState = null;
            try {
                legendBasicState = (String) state.get("DataLegend");
            } catch (Exception e) {
                return false;
            }
            if ("ON".equalsIgnoreCase(NFProUtil.trimQuotes(legendBasicState))) {
                dataLegendEnabled = new Boolean(true);
            } else {
                dataLegendEnabled = new Boolean(false);
            }
        }
        return dataLegendEnabled.booleanValue();
    }

    /**
     * Turns the DataLegend state variable on or off.
     * See dataLegendGridBackground for the legend background.
     *
     * @param legendEnabled whether the data legend is shown
     */
    public void setDataLegendEnabled(boolean legendEnabled) {
        dataLegendEnabled = new Boolean(legendEnabled);
        sendData("DataLegend", (legendEnabled ? "ON" : "OFF"));
    }

    public NFGridBackground getDataLegendGridBackground() {
        // The grid is cached only after setCDL succeeds. Any exception, including one caused by a
        // null state, returns null and leaves the field empty for a later retry.
        if (dataLegendGridBackground == null) {
            try {
                NFGridBackground grid = new NFGridBackground();
                grid.setCDL(state.get("DataLegendGrid"));
                dataLegendGridBackground = grid;
            } catch (Exception e) {
                return null;
            }
        }
        return dataLegendGridBackground;
    }

    public void setDataLegendGridBackground(NFGridBackground dataLegendGridBackground) {
        this.dataLegendGridBackground = dataLegendGridBackground;
        // A null argument sends an empty value.
        sendData("DataLegendGrid",
                (dataLegendGridBackground == null ? "" : dataLegendGridBackground.getCDL()));
    }

    public NFGridLine getDataLegendGridLine() {
        // Same rule as getDataLegendGridBackground: it returns null on failure and caches only on
        // success.
        if (dataLegendGridLine == null) {
            try {
                NFGridLine grid2 = new NFGridLine();
                grid2.setCDL(state.get("DataLegendGridLine"));
                dataLegendGridLine = grid2;
            } catch (Exception e) {
                return null;
            }
        }
        return dataLegendGridLine;
    }

    public void setDataLegendGridLine(NFGridLine dataLegendGridLine) {
        // A null argument sends an empty value.
        this.dataLegendGridLine = dataLegendGridLine;
        sendData("DataLegendGridLine",
                (dataLegendGridLine == null ? "" : dataLegendGridLine.getCDL()));
    }

    /**
     * Sets the NFDropShadow for line symbols
     *
     * @param lineDropShadow the drop shadow.
     */
    public void setLineDropShadow(NFDropShadow lineDropShadow) {
        this.lineDropShadow = lineDropShadow;
        if (lineDropShadow == null) {
            // A null argument sends "()" instead of an empty string.
            sendData("LineDropShadow", "()");
            return;
        }
        sendData("LineDropShadow", lineDropShadow.getCDL());
    }

    /**
     * @return the shadow of the lineSymbols.
     */
    public NFDropShadow getLineDropShadow() {
        // Nothing here catches exceptions, so a null state or a setCDL failure reaches the caller,
        // and the new shadow is already cached before setCDL runs.
        if (lineDropShadow == null) {
            this.lineDropShadow = new NFDropShadow();
            lineDropShadow.setCDL(state.get("LineDropShadow"));
        }
        return this.lineDropShadow;
    }

    /**
     * Sets the SpotlightSeries for line symbols
     *
     * @param series the line symbol SpotlightSeries.
     */
    public void setLineSymbolSpotlightSeries(NFSpotlightSeries series) {
        this.lineSymbolSpotlightSeries = series;
        // A null argument sends an empty value. Otherwise the series is flagged modified, and its
        // text, read back through the field, is sent.
        if (series == null) {
            sendData("LineSymbolSpotlights", "");
            return;
        }
        series.setModified(true);
        sendData("LineSymbolSpotlights", lineSymbolSpotlightSeries.getCDL());
    }

    /**
     * @return the spotlight series of this line symbols.
     */
    public NFSpotlightSeries getLineSymbolSpotlightSeries() {
        if (lineSymbolSpotlightSeries == null) {
            // The series is given the state and its key and reads its own entry, so no setCDL call
            // is made here.
            lineSymbolSpotlightSeries = new NFSpotlightSeries(state, "LineSymbolSpotlights");
        }
        return lineSymbolSpotlightSeries;
    }

    @Override
    protected void initializeObjects() {
        // Without state nothing is initialised, not even the superclass objects.
        if (state == null) {
            return;
        }
        super.initializeObjects();
        // Each recognised key calls its getter only to fill the cache, and the return values are
        // ignored. Filled caches make writeChart write those entries back. The two animation keys
        // match regardless of case, while the others must match exactly. Other keys are ignored
        // here.
        Enumeration keys = state.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (key.equals("Bar3DDepth")) {
                getBarDepth();
            }

            if (key.equals("CumulativeLineSymbol")) {
                getCumulativeLineSymbol();
            }
            if (key.equals("CumulativeLineStyle")) {
                getCumulativeLineStyle();
            }
            if (key.equals("CumulativeLineSetName")) {
                getCumulativeLineSetName();
            }
            if (key.equals("ShowEightyTwentyLines")) {
                getShowEightyTwentyLines();
            }
            if (key.equals("EightyTwentyLineStyle")) {
                getEightyTwentyLineStyle();
            }
            if (key.equals("EightyTwentyLineSymbol")) {
                getEightyTwentyLineSymbol();
            }
            if (key.equals("EightyLineSetName")) {
                getEightyLineSetName();
            }
            if (key.equals("TwentyLineSetName")) {
                getTwentyLineSetName();
            }
            if (key.equals("LineLabelsEnabled")) {
                getLineLabelsEnabled();
            }
            if (key.equals("Line3DDepth")) {
                getLineDepth();
            }
            if (key.equals("LineWidth")) {
                getLineZWidth();
            }

            if (key.equals("CumulativeLineValueLabel")) {
                getCumulativeLineValueLabel();
            }
            if (key.equals("CumulativeLineValueLabelBox")) {
                getCumulativeLineValueLabelRegion();
            }
            if (key.equals("CumulativeLineValueLabelStyle")) {
                getCumulativeLineValueLabelStyle();
            }
            if (key.equals("DrawOrder")) {
                getDrawOrder();
            }
            if (key.equals("DataLegend")) {
                isDataLegendEnabled();
            }
            if (key.equals("DataLegendGrid")) {
                getDataLegendGridBackground();
            }
            if (key.equals("DataLegendGridLine")) {
                getDataLegendGridLine();
            }
            if (key.equalsIgnoreCase("LineAnimationStyle")) {
                getLineAnimationStyle();
            }
            if (key.equalsIgnoreCase("LineSymbolAnimationStyle")) {
                getLineSymbolAnimationStyle();
            }
            if (key.equals("LineDropShadow")) {
                getLineDropShadow();
            }
            if (key.equals("LineSymbolSpotlights")) {
                getLineSymbolSpotlightSeries();
            }
        }

    }

    @Override
    public void writeExternal(ObjectOutput chartObjectByteArrayStream) throws IOException {
        // Builds the full chart text and writes it as bytes in the platform default charset, with
        // no length prefix or terminator.
        StringBuffer chartCDL = new StringBuffer();
        writeChart(chartCDL);
        chartObjectByteArrayStream.write((chartCDL.toString()).getBytes());
    }

    @Override
    public void writeChart(StringBuffer chartCDL) {
        // Superclass entries come first. Each cached property after it becomes a line "Key\t=
        // value;\n", so a lineDepth of 4 gives "Line3DDepth\t= 4;\n". Only filled caches are
        // written, so properties never set or read are left out.
        super.writeChart(chartCDL);
        if (lineDepth != -1) {
            chartCDL.append("Line3DDepth\t= " + lineDepth + ";\n");
        }
        if (barDepth != null) {
            chartCDL.append("Bar3DDepth\t= " + barDepth.toString() + ";\n");
        }
        if (showEightyTwentyLines != null) {
            String showEightyTwentyLinesStr = showEightyTwentyLines.booleanValue() ? "ON" :
                    "OFF";
            chartCDL.append("ShowEightyTwentyLines\t= " + showEightyTwentyLinesStr + ";\n");
        }
        if (cumulativeLineStyle != null) {
            chartCDL.append("CumulativeLineStyle\t= " + cumulativeLineStyle.getCDL() + ";\n");
        }
        if (cumulativeLineSymbol != null) {
            chartCDL.append("CumulativeLineSymbol\t= " + cumulativeLineSymbol.getCDL() + ";\n");
        }
        // The three set names are wrapped in double quotes, matching what their setters send.
        if (cumulativeLineSetName != null) {
            NFProUtil.trimQuotes(cumulativeLineSetName);
            chartCDL.append("CumulativeLineSetName\t= \"" + cumulativeLineSetName + "\";\n");
        }
        if (eightyLineSetName != null) {
            NFProUtil.trimQuotes(eightyLineSetName);
            chartCDL.append("EightyLineSetName\t= \"" + eightyLineSetName + "\";\n");
        }
        if (twentyLineSetName != null) {
            NFProUtil.trimQuotes(twentyLineSetName);
            chartCDL.append("TwentyLineSetName\t= \"" + twentyLineSetName + "\";\n");
        }
        if (eightyTwentyLineStyle != null) {
            chartCDL.append("EightyTwentyLineStyle\t= " + eightyTwentyLineStyle.getCDL() + ";\n");
        }
        if (eightyTwentyLineSymbol != null) {
            chartCDL.append("EightyTwentyLineSymbol\t= " + eightyTwentyLineSymbol.getCDL() + ";\n");
        }
        if (lineLabelsEnabled != null) {
            String str = (lineLabelsEnabled.booleanValue() ? "ON" : "OFF");
            chartCDL.append("LineLabelsEnabled\t= " + str + ";\n");
        }
        if (lineWidth != null) {
            chartCDL.append("LineWidth\t= " + lineWidth + ";\n");
        }
        if (cumulativeLineValueLabel != null) {
            chartCDL.append("CumulativeLineValueLabel\t= " + cumulativeLineValueLabel.getCDL() + ";\n");
        }
        if (cumulativeLineValueLabelRegion != null) {
            chartCDL.append("CumulativeLineValueLabelBox\t= " + cumulativeLineValueLabelRegion.getCDL() + ";\n");
        }
        if (cumulativeLineValueLabelStyle != null) {
            // The style is written by name through labelPositionNames, so a cached 7 appears as
            // TOPLEFT.
            chartCDL.append("CumulativeLineValueLabelStyle\t= " + labelPositionNames.get(cumulativeLineValueLabelStyle) + ";\n");
        }
        if (lineSymbolAnimationStyle != null) {
            // Both animation styles are written by name, so a cached 1 appears as SCALE for
            // symbols and as BEND for lines.
            chartCDL.append("LineSymbolAnimationStyle\t= ").append(lineSymbolAnimationStyleNames.get(lineSymbolAnimationStyle)).append(";\n");
        }
        if (lineAnimationStyle != null) {
            chartCDL.append("LineAnimationStyle\t= ").append(lineAnimationStyleNames.get(lineAnimationStyle)).append(";\n");
        }
        // Uses the same comma-joined form as setDrawOrder, so {2,0,1} is written as
        // "LINEFILL,BAR,LINE".
        if (drawOrder != null) {
            chartCDL.append("DrawOrder\t= ");
            for (int i = 0; i < drawOrder.length; i++) {
                String drawType = (String) drawTypeNames.get(new Integer(drawOrder[i]));
                if (i > 0) {
                    chartCDL.append(",");
                }
                chartCDL.append(drawType);
            }
            chartCDL.append(";\n");
        }
        // Written as ON or OFF, the words isDataLegendEnabled tests for.
        if (dataLegendEnabled != null) {
            chartCDL.append("DataLegend\t= " +
                    (dataLegendEnabled.booleanValue() ? "ON" : "OFF") + ";\n");
        }
        if (dataLegendGridBackground != null) {
            chartCDL.append("DataLegendGrid\t= " + dataLegendGridBackground.getCDL() + ";\n");
        }
        if (dataLegendGridLine != null) {
            chartCDL.append("DataLegendGridLine\t= " + dataLegendGridLine.getCDL() + ";\n");
        }
        if (lineDropShadow != null) {
            chartCDL.append("LineDropShadow\t= " + lineDropShadow.getCDL() + ";\n");
        }
        if (lineSymbolSpotlightSeries != null) {
            chartCDL.append("LineSymbolSpotlights\t= " + lineSymbolSpotlightSeries.getCDL() + ";\n");
        }

    }

    @Override
    public void resetState() {
        // Puts every cache back to its unread marker before the superclass resets, so each getter
        // reads state afresh. lineDepth goes back to -1, not null.
        barDepth = null;

        lineDepth = -1;
        cumulativeLineStyle = null;
        cumulativeLineSymbol = null;
        cumulativeLineSetName = null;
        showEightyTwentyLines = null;
        eightyTwentyLineStyle = null;
        eightyTwentyLineSymbol = null;
        eightyLineSetName = null;
        twentyLineSetName = null;
        lineLabelsEnabled = null;
        lineWidth = null;
        cumulativeLineValueLabel = null;
        cumulativeLineValueLabelRegion = null;
        cumulativeLineValueLabelStyle = null;
        drawOrder = null;
        dataLegendEnabled = null;
        dataLegendGridBackground = null;
        dataLegendGridLine = null;
        lineAnimationStyle = null;
        lineSymbolAnimationStyle = null;
        lineDropShadow = null;
        lineSymbolSpotlightSeries = null;

        super.resetState();
    }
}
