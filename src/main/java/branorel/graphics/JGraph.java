/*
 * Renders a chart from parsed CDL parameters on a Swing panel and keeps what the last drawing
 * recorded, for the image map, the legend highlight, the text description and animation export.
 * Every paint resets the recorded state, then lays out the background, titles, legend and plot in
 * that order, each step shrinking one shared area rectangle, before the subclass draws its data
 * and the dwell popups are drawn over everything. The queries such as getActiveRegion first call
 * ensureDrawn, which draws into an off-screen image when nothing has been drawn since the last
 * update or clean. The tuple readers at, str, num, intAt, color and isOn turn a missing or
 * unreadable attribute into the caller's default instead of failing. Mouse moves and presses are
 * matched against the active region and offered to the dwell observers before any url is followed.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;

import branorel.graphics.animation.Animatable;
import branorel.graphics.animation.AnimationStyle;
import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupData;
import branorel.graphics.animation.GroupType;
import branorel.util.NFColor;
import branorel.util.NFContext;
import branorel.util.NFDebug;
import branorel.util.NFGlobal;
import branorel.util.NFLoadParams;
import branorel.util.NFParam;
import branorel.util.NFUtil;

/**
 * The engine's chart: a Swing panel that draws a chart from its CDL parameters.
 * <p>
 * The chart models load CDL into it (loadParams, getParse().setAttr) and ask it to redraw with
 * the statement <code>Update</code>. Every paint draws the chart anew from the parameters:
 * background, header, footer, left and right titles, legend, then the plot area that the chart
 * type lays out and fills. While drawing it records the active labels of the drawn elements (the
 * image map), the legend items with their highlight shapes, and the animation groups.
 * <p>
 * <b>Drawing API for chart types</b> (subclasses, each with an (Applet) constructor; keep stable):
 * <ul>
 * <li>{@link #getClassSymbol()}: the CDL ChartType name of the chart type.</li>
 * <li>{@link #collectLegendItems()}: called before the layout; call
 *     {@link #addLegendItem(String, Color, String)} for each data set the legend shows.</li>
 * <li>{@link #layoutPlot(Graphics2D, Rectangle)}: the plot rectangle inside what the titles and
 *     legend leave (default: that area less a margin; JDataChart reserves its axes).</li>
 * <li>{@link #drawChart(Graphics2D, Rectangle)}: paints the chart's data in the plot rectangle.</li>
 * <li>Parameters: {@link #getList(String)}, {@link #getTuple(String, int)}, {@link #getItem(String, int)},
 *     {@link #getNumbers(String)}, {@link #getBoolean(String, boolean)}, {@link #getInt(String, int)},
 *     {@link #getString(String, String)}, and on one tuple the static {@link #at}, {@link #str},
 *     {@link #num}, {@link #intAt}, {@link #color}; {@link #getTextStyle(Vector, int)} reads a
 *     text style (colour, font, size, angle) from a tuple; {@link #getSeriesColor(int)} gives the
 *     ColorTable colour of a set.</li>
 * <li>Drawing: {@link #drawText}, {@link #textBounds}, {@link #drawRegion(Graphics2D, Rectangle, Vector)}
 *     (a Background/Box region tuple), {@link #fillShape} (fill, outline, active label and
 *     highlight shape in one); {@link #drawValueLabel} and {@link #drawPointValueLabel} draw a data value
 *     label (BarValueLabel, LineValueLabel... with their Box and ValueLabelStyle).</li>
 * <li>Image map: {@link #addActiveLabel(String, Shape, String, int, Vector)}, with
 *     {@link #getActiveLabelTuple(String, int)} giving the ("label","url","target") tuple of
 *     ActiveLabels-style parameters; {@link #addHighlightShape(int, Shape)} records a shape of the
 *     legend item's data.</li>
 * <li>Animation: {@link #addGroupData(GroupType, DataType, String)}, {@link #beginGroup(Graphics2D)},
 *     {@link #endGroup(Graphics2D, GroupType)} (no-ops unless the Graphics is Animatable);
 *     {@link #beginDataGroup(Graphics2D, int)} / {@link #endDataGroup(Graphics2D, int)} around the
 *     data of a legend item lets the legend show and hide it (ToggleDataVisibility; fillShape
 *     does this itself); {@link #beginDwellTarget(Graphics2D)} / {@link #endDwellTarget(Graphics2D, NFActiveLabel)}
 *     around a data element makes its active label pop up over it in an SVG image (fillShape does
 *     this itself).</li>
 * <li>Designer queries: {@link #isToggleDataVisibilityValid()}, {@link #isLegendAnimationValid()},
 *     {@link #isLabelAnimationValid()} (true unless a chart type overrides them).</li>
 * </ul>
 */
public class JGraph extends JPanel implements IGraph {

    /** A text style: colour, font and angle (degrees, counter-clockwise) */
    public static class TextStyle {
        public Color color = Color.black;
        /**
         * This is the font when no TextStyle is read; getTextStyle always makes its own font, by
         * default a plain SansSerif in the tuple's size.
         */
        public Font font = new Font("SansSerif", Font.PLAIN, 10);
        public int angle = 0;
    }

    /** A legend item: its text, colour and the CDL parameter of its data */
    protected static class LegendItem {
        /**
         * paint may replace name with the item's LegendLabels entry after collection.
         */
        public String name;
        public Color color;
        /**
         * Becomes the selectedItemParam of the item's legend active label in drawLegend.
         */
        public String param;
    }

    /** The default colours of data sets without one */
    protected static final Color[] PALETTE = {new Color(0x1e90ff), new Color(0xdc143c), new Color(0x32cd32),
        new Color(0xffa500), new Color(0x9370db), new Color(0x20b2aa), new Color(0xff69b4), new Color(0x808000)};

    protected Applet applet = null;
    protected NFContext context = null;
    protected Properties runtimeProperties = null;
    /**
     * clean replaces this object, so a reference obtained earlier no longer reaches the chart's
     * parameters.
     */
    protected NFLoadParams loadParams = new NFLoadParams();

    /** the observers given to addObserver; those that also observe drags or scrolls are told of them */
    protected Vector graphObservers = new Vector();
    private Vector dwellObservers = new Vector();

    /**
     * Rebuilt at the start of every paint; between paints it holds the last drawing's labels,
     * which the mouse handlers and the getters read.
     */
    private NFActiveRegion activeRegion = new NFActiveRegion();
    private Vector legendItems = new Vector();
    private Vector legendLabels = new Vector();
    /**
     * One Vector of shapes per legend item index, filled by addHighlightShape and handed out by
     * getHighlightShape.
     */
    private Vector highlightShapes = new Vector();
    private List<GroupData> groupData = new ArrayList<GroupData>();
    /**
     * Set false by update and clean, and true only by a paint that finished without a
     * RuntimeException; ensureDrawn draws again while it is false.
     */
    private boolean drawn = false;
    /** ToggleDataVisibility of the drawing under way */
    private boolean toggling = false;
    /**
     * The label under the mouse, kept so that moves within one label don't tell the observers
     * again.
     */
    private NFActiveLabel dwellLabel = null;
    /** The popups ({dwell target id, active label}) of the drawing under way, drawn last */
    private Vector popups = new Vector();
    /** The clip of the drawing under way, before the chart type clips its data */
    private Shape chartClip = null;

    public JGraph(Applet applet) {
        super(null);
        setApplet(applet);
        // The updater is a Runnable calling update, the hook by which loading CDL can ask for a
        // redraw.
        loadParams.setUpdater(new Runnable() {
            public void run() {
                update();
            }
        });
        // One adapter handles moves, exits and presses, so it is registered both as mouse and as
        // motion listener.
        MouseAdapter mouse = new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                dwell(e.getX(), e.getY());
            }

            public void mouseExited(MouseEvent e) {
                // Coordinates of -1 stand for no point, so dwell drops the current label when the
                // mouse leaves the panel.
                dwell(-1, -1);
            }

            public void mousePressed(MouseEvent e) {
                press(e);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    // ------------------------------------------------------------------ the models' calls

    public void setContext(NFContext context) {
        this.context = context;
    }

    public void setApplet(Applet a) {
        applet = a;
        loadParams.setApp(a);
    }

    public void setRuntimeProperties(Properties p) {
        runtimeProperties = p;
    }

    public Properties getRuntimeProperties() {
        return runtimeProperties;
    }

    public void addObserver(NFGraphObserver o) {
        // A repeated registration is ignored, so each observer hears of each event once.
        if (!graphObservers.contains(o))
            graphObservers.addElement(o);
    }

    public void removeObserver(NFGraphObserver o) {
        graphObservers.removeElement(o);
    }

    public void addGraphObserver(NFGraphObserver o) {
        addObserver(o);
    }

    public void removeGraphObserver(NFGraphObserver o) {
        removeObserver(o);
    }

    public void addDwellObserver(NFDwellObserver o) {
        if (!dwellObservers.contains(o))
            dwellObservers.addElement(o);
    }

    /**
     * Switches to the given applet first when there is one, then redraws from the current
     * parameters.
     */
    public void start(Applet a) {
        if (a != null)
            setApplet(a);
        update();
    }

    public void stop(Applet a) {
        // Only the remembered dwell label is dropped, so the next move over any label counts as a
        // change.
        dwellLabel = null;
    }

    /** Forgets every parameter and what was drawn. */
    public void clean() {
        // The new loader needs the applet and the updater again, as the constructor gave them to
        // the first; without the updater, loading CDL would no longer reach update.
        NFLoadParams lp = new NFLoadParams();
        lp.setApp(applet);
        lp.setUpdater(new Runnable() {
            public void run() {
                update();
            }
        });
        loadParams = lp;
        activeRegion = new NFActiveRegion();
        legendItems.clear();
        legendLabels.clear();
        highlightShapes.clear();
        groupData = new ArrayList<GroupData>();
        // With drawn false, the next query draws the chart again.
        drawn = false;
    }

    /** Loads CDL statements (e.g. "Header = (\"Sales\");" or "Update;"); problems are logged. */
    public void loadParams(String cdl) {
        // Problems found while loading are collected in this list and each is logged as a warning.
        Vector errors = new Vector();
        loadParams.loadParams(cdl, errors);
        for (int i = 0; i < errors.size(); i++)
            NFDebug.warning("CDL: " + errors.elementAt(i));
    }

    public NFLoadParams getLoadParams() {
        return loadParams;
    }

    public NFParam getParam() {
        return loadParams.getParam();
    }

    /** The parser taking objects into the parameters (setAttr). */
    public NFParam getParse() {
        // getParam and getParse return the same object.
        return loadParams.getParam();
    }

    /** Rebuilds the chart from its parameters and redraws it. */
    protected void update() {
        // Marks the last drawing stale before the repaint, so a query made before the repaint runs
        // draws again through ensureDrawn.
        drawn = false;
        Dimension d = chartSize();
        // A panel not yet given a size is sized to chartSize so that the repaint has something to
        // draw on.
        if (getWidth() <= 0 || getHeight() <= 0)
            super.setSize(d);
        repaint();
    }

    /** The size to draw at: the panel's, else the ChartSize parameter, else 400 x 400. */
    protected Dimension chartSize() {
        // The panel's own size wins once both its sides are positive.
        if (getWidth() > 0 && getHeight() > 0)
            return new Dimension(getWidth(), getHeight());
        // ChartSize is read as (width, height), each defaulting to 400 on its own, e.g. ChartSize
        // = (300) gives 300 x 400.
        Vector t = getTuple("ChartSize", 0);
        return new Dimension(intAt(t, 0, 400), intAt(t, 1, 400));
    }

    public String getClassSymbol() {
        Object t = getItem("ChartType", 0);
        // ChartType must be an Integer indexing NFGlobal.classSymbol; 0, an out-of-range number or
        // any other type gives DEFAULT.
        if (t instanceof Integer && ((Integer) t).intValue() > 0 && ((Integer) t).intValue() < NFGlobal.classSymbol.length)
            return NFGlobal.classSymbol[((Integer) t).intValue()];
        return "DEFAULT";
    }

    public boolean isBuildAnimationEnabled() {
        return getBoolean("BuildAnimationEnabled", false);
    }

    /**
     * The list is replaced on each paint, so a caller holding it keeps seeing an earlier drawing's
     * groups.
     */
    public List<GroupData> getGroupData() {
        return groupData;
    }

    /**
     * Tells whether the legend can show and hide the chart's data (ToggleDataVisibility); true
     * unless a chart type overrides it.
     */
    public boolean isToggleDataVisibilityValid() {
        return true;
    }

    /** Tells whether the chart's legend can be animated (LegendAnimationStyle). */
    public boolean isLegendAnimationValid() {
        return true;
    }

    /** Tells whether the chart's labels can be animated (LabelAnimationStyle). */
    public boolean isLabelAnimationValid() {
        return true;
    }

    // ------------------------------------------------------------------ painting

    public void paint(Graphics g) {
        // The size comes from chartSize, not from the clip, so even a partial repaint lays out the
        // whole chart.
        Dimension size = chartSize();
        // Drawing goes to a copy of g so that rendering hints, clip and transform changes stay off
        // the caller's Graphics; the copy is disposed in finally.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            // New containers are made rather than cleared, so a caller holding an earlier list
            // keeps its contents.
            activeRegion = new NFActiveRegion();
            legendItems = new Vector();
            legendLabels = new Vector();
            highlightShapes = new Vector();
            groupData = new ArrayList<GroupData>();
            popups = new Vector();
            // Saved before any subclass clips its data, so drawValueLabel can restore it for
            // labels near the plot edge.
            chartClip = g2.getClip();
            // Toggling needs both the chart type's support and the parameter; beginDataGroup,
            // endDataGroup and drawLegend read this flag.
            toggling = isToggleDataVisibilityValid() && getBoolean("ToggleDataVisibility", false);
            if (getBoolean("AntiAlias", false)) {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            Rectangle all = new Rectangle(0, 0, size.width, size.height);
            // behind a Background without a fill colour: the colour given by setBackground, else white
            Color bg = getBackground();
            // Colours from the look and feel are UIResource instances, so only a colour given by
            // setBackground counts; anything else paints white.
            g2.setColor(bg == null || bg instanceof javax.swing.plaf.UIResource ? Color.white : bg);
            g2.fill(all);
            // The returned border width is taken off the whole chart before anything else is laid
            // out.
            int border = drawRegion(g2, all, getTuple("Background", 0));
            Vector bal = getActiveLabelTuple("BackgroundActiveLabel", 0);
            // The background active label covers the whole chart and is the first label added.
            if (bal != null)
                addActiveLabel(null, all, "BackgroundActiveLabel", 0, bal);
            Rectangle area = new Rectangle(all);
            // Takes a further 4 px inside the border, e.g. a 2 px border on 400 x 300 leaves the
            // area (6, 6, 388, 288).
            area.grow(-border - 4, -border - 4);
            // Legend items must exist before the LegendItems and LegendLabels overrides and before
            // drawLegend sizes the legend.
            collectLegendItems();
            Vector own = getList("LegendItems");
            if (!own.isEmpty()) {
                // the legend's own items ("text", colour, ...) stand for the data sets' ones
                legendItems = new Vector();
                for (int i = 0; i < own.size(); i++)
                    addLegendItem(str(getTuple("LegendItems", i), 0, ""), color(getTuple("LegendItems", i), 1, null), "LegendItems");
            }
            // the legend's labels name its items in order; an item without one keeps its set's name
            for (int i = 0; i < legendItems.size(); i++) {
                LegendItem li = (LegendItem) legendItems.elementAt(i);
                li.name = str(getTuple("LegendLabels", i), 0, li.name);
            }
            // Titles go first and the legend second, so the legend is centred in what the titles
            // leave; both shrink area in place.
            drawTitles(g2, area);
            drawLegend(g2, area);
            // Under 10 px either way no plot is drawn; the observers get the full chart size, and
            // drawn still becomes true below.
            if (area.width < 10 || area.height < 10) {
                for (int i = 0; i < graphObservers.size(); i++)
                    ((NFGraphObserver) graphObservers.elementAt(i)).graphTooSmall(size);
            } else {
                Rectangle plot = layoutPlot(g2, area);
                drawChart(g2, plot);
                // Popups are drawn after the chart data so they lie over everything else.
                drawPopups(g2);
            }
            // Clears the parameters' changed marks after each finished drawing, even one too small
            // for a plot.
            getParam().clearChanged();
            drawn = true;
        } catch (RuntimeException e) {
            NFDebug.exception("Error drawing " + getClassSymbol(), e);
        } finally {
            g2.dispose();
        }
        // Observers get the caller's Graphics, not the disposed copy.
        for (int i = 0; i < graphObservers.size(); i++)
            ((NFGraphObserver) graphObservers.elementAt(i)).graphDrawn(g);
    }

    /** Draws the chart once into a scratch image when it has not been drawn since its last update. */
    protected void ensureDrawn() {
        if (drawn)
            return;
        Dimension d = chartSize();
        // The scratch image has the chart size, at least 1 x 1. Its pixels are thrown away; only
        // the recorded labels, legend items, shapes and groups are kept.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(Math.max(d.width, 1), Math.max(d.height, 1),
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.createGraphics();
        paint(g);
        g.dispose();
    }

    /** Adds the legend items of the chart's data sets; the default adds none. */
    protected void collectLegendItems() {
    }

    /** Gives the plot rectangle within the area the titles and legend leave. */
    protected Rectangle layoutPlot(Graphics2D g, Rectangle area) {
        // Takes a 6 px margin off every side.
        Rectangle r = new Rectangle(area);
        r.grow(-6, -6);
        return r;
    }

    /** Paints the chart's data in the plot rectangle; the default draws nothing. */
    protected void drawChart(Graphics2D g, Rectangle plot) {
    }

    /** Draws the header, footer, left and right titles, taking their room from area. */
    protected void drawTitles(Graphics2D g, Rectangle area) {
        // Order matters: the header and footer take full-width strips first, so the left and right
        // titles only span the height left between them.
        String[] names = {"Header", "Footer", "LeftTitle", "RightTitle"};
        for (int i = 0; i < names.length; i++) {
            Vector t = getTuple(names[i], 0);
            String text = str(t, 0, null);
            if (text == null || text.trim().length() == 0)
                continue;
            TextStyle ts = getTextStyle(t, 1);
            // The left title reads bottom to top (90) and the right one top to bottom (270) unless
            // the tuple has an angle attribute at index 4 (text, colour, font, size, angle).
            if (i == 2 && at(t, 4) == null)
                ts.angle = 90;
            if (i == 3 && at(t, 4) == null)
                ts.angle = 270;
            Rectangle b = textBounds(g, text, ts);
            // Each strip is the text extent plus 4 px, e.g. a header 14 px high takes 18 px off
            // the top of area.
            int spacing = 4;
            Rectangle box;
            if (i == 0)
                box = new Rectangle(area.x, area.y, area.width, b.height + spacing);
            else if (i == 1)
                box = new Rectangle(area.x, area.y + area.height - b.height - spacing, area.width, b.height + spacing);
            else if (i == 2)
                box = new Rectangle(area.x, area.y, b.width + spacing, area.height);
            else
                box = new Rectangle(area.x + area.width - b.width - spacing, area.y, b.width + spacing, area.height);
            Vector region = getTuple(names[i] + "Box", 0);
            if (!region.isEmpty()) {
                // The box is the text bounds plus 3 px at the sides and 2 px at top and bottom,
                // centred in the strip rather than filling it.
                Rectangle rb = new Rectangle(box.x + box.width / 2 - b.width / 2 - 3, box.y + box.height / 2 - b.height / 2 - 2,
                        b.width + 6, b.height + 4);
                drawRegion(g, rb, region);
            }
            // The text is centred in its strip, and the returned bounds become the title's active
            // label area.
            Rectangle drawnAt = drawText(g, text, ts, box.x + box.width / 2.0, box.y + box.height / 2.0, 0, 0);
            Vector al = getActiveLabelTuple(names[i] + "ActiveLabel", 0);
            if (al != null)
                addActiveLabel(text, drawnAt, names[i] + "ActiveLabel", 0, al);
            // Each title shrinks area by its strip, so the next title and the legend lie in what
            // is left.
            if (i == 0) {
                area.y += box.height;
                area.height -= box.height;
            } else if (i == 1) {
                area.height -= box.height;
            } else if (i == 2) {
                area.x += box.width;
                area.width -= box.width;
            } else {
                area.width -= box.width;
            }
        }
    }

    /**
     * Draws the legend when the Legend (or LegendItems) parameter is set and its text is not OFF: one symbol and
     * text per legend item, at the LegendLayout side (RIGHT unless set), taking its room from area.
     */
    protected void drawLegend(Graphics2D g, Rectangle area) {
        // Nothing is drawn when there are no items, or when neither Legend nor LegendItems has
        // been set.
        if (legendItems.isEmpty() || !(getParam().isSet("Legend") || getParam().isSet("LegendItems")))
            return;
        Vector t = getTuple("Legend", 0);
        String title = str(t, 0, null);
        if ("OFF".equalsIgnoreCase(title))
            return;
        TextStyle ts = getTextStyle(t, 1);
        // Legend text is always horizontal, whatever angle the tuple sets.
        ts.angle = 0;
        Vector layout = getTuple("LegendLayout", 0);
        String side = str(layout, 1, "RIGHT").toUpperCase();
        // A TOP or BOTTOM side forces a single row even without the HORIZONTAL layout.
        boolean horizontal = "HORIZONTAL".equalsIgnoreCase(str(layout, 0, null)) || side.equals("TOP") || side.equals("BOTTOM");
        FontMetrics fm = g.getFontMetrics(ts.font);
        // The symbol is a square at least 8 px, as high as the font ascent; each row is the taller
        // of symbol and font height plus 4 px.
        int sym = Math.max(8, fm.getAscent());
        int rowH = Math.max(sym, fm.getHeight()) + 4;
        int titleH = (title != null && title.length() > 0) ? fm.getHeight() + 4 : 0;
        int[] widths = new int[legendItems.size()];
        int maxW = fm.stringWidth(title == null ? "" : title);
        int sumW = 0;
        for (int i = 0; i < legendItems.size(); i++) {
            LegendItem li = (LegendItem) legendItems.elementAt(i);
            // An item's width is the symbol, a 4 px gap and the text; a row adds 10 px per item,
            // e.g. items 50 and 70 wide give sumW 140 and a box 148 wide.
            widths[i] = sym + 4 + fm.stringWidth(li.name == null ? "" : li.name);
            maxW = Math.max(maxW, widths[i]);
            sumW += widths[i] + 10;
        }
        int w = horizontal ? Math.max(sumW, maxW) + 8 : maxW + 8;
        int h = horizontal ? titleH + rowH + 6 : titleH + rowH * legendItems.size() + 6;
        Rectangle box;
        // An unknown side is placed like RIGHT; left and right boxes are centred vertically, top
        // and bottom ones horizontally.
        if (side.equals("LEFT"))
            box = new Rectangle(area.x, area.y + (area.height - h) / 2, w, h);
        else if (side.equals("TOP"))
            box = new Rectangle(area.x + (area.width - w) / 2, area.y, w, h);
        else if (side.equals("BOTTOM"))
            box = new Rectangle(area.x + (area.width - w) / 2, area.y + area.height - h, w, h);
        else
            box = new Rectangle(area.x + area.width - w, area.y + (area.height - h) / 2, w, h);
        drawRegion(g, box, getTuple("LegendBox", 0));
        if (toggling) {
            // toggling has no style of its own: its groups take one that is on
            addGroupData(GroupType.LEGENDITEM, null, AnimationStyle.ChartStyle.FADE);
            addGroupData(GroupType.DATAVISIBILITY, null, AnimationStyle.ChartStyle.FADE);
        }
        int y = box.y + 3;
        if (titleH > 0) {
            // The title is centred and hangs from y, which then moves below it.
            drawText(g, title, ts, box.x + box.width / 2.0, y, 0, -1);
            y += titleH;
        }
        int x = box.x + 4;
        for (int i = 0; i < legendItems.size(); i++) {
            LegendItem li = (LegendItem) legendItems.elementAt(i);
            Rectangle s = new Rectangle(x, y + (rowH - sym) / 2, sym, sym);
            beginGroup(g);
            g.setColor(li.color == null ? Color.gray : li.color);
            g.fill(s);
            g.setColor(Color.black);
            g.draw(s);
            Rectangle tr = drawText(g, li.name == null ? "" : li.name, ts, x + sym + 4, y + rowH / 2.0, -1, 0);
            // The item's group is ended with the id legendItem_i, the same id endDataGroup puts in
            // the vm:legendItemId of the item's data groups.
            if (g instanceof Animatable)
                ((Animatable) g).endGroup(GroupType.LEGENDITEM, legendItemId(i), new java.util.HashMap<String, String>());
            // The active label covers symbol and text; it carries the item index and param like a
            // data label, and LegendActiveLabels can replace its text and add a url.
            NFActiveLabel al = new NFActiveLabel(li.name, null, null, s.union(tr));
            al.selectedItemIndex = i;
            al.selectedItemParam = li.param;
            applyActiveLabel(al, getActiveLabelTuple("LegendActiveLabels", i));
            // Kept in legendLabels as well as in the region, so getDataCount and
            // getTextualDescription can tell legend labels from data labels.
            legendLabels.addElement(al);
            activeRegion.addActiveLabel(al);
            if (horizontal)
                x += widths[i] + 10;
            else
                y += rowH;
        }
        // The legend takes its size plus 4 px from its side, e.g. a RIGHT legend 100 px wide
        // leaves area 104 px narrower.
        if (side.equals("LEFT")) {
            area.x += w + 4;
            area.width -= w + 4;
        } else if (side.equals("TOP")) {
            area.y += h + 4;
            area.height -= h + 4;
        } else if (side.equals("BOTTOM")) {
            area.height -= h + 4;
        } else {
            area.width -= w + 4;
        }
    }

    /**
     * Draws a region (fill colour, border type, border width, image, image layout, border colour)
     * over r. Border types: NONE, BOX, SHADOW, RAISED, RECESS.
     * @return the width of the drawn border
     */
    protected int drawRegion(Graphics2D g, Rectangle r, Vector t) {
        // An empty or null tuple draws nothing and takes no border room.
        if (t == null || t.isEmpty())
            return 0;
        Color fill = color(t, 0, null);
        if (fill != null) {
            g.setColor(fill);
            g.fill(r);
        }
        // Attribute 3 may already be an Image, or a file name resolved against context; an image
        // that can't be read only logs a warning, and the region still gets its fill and border.
        Object img = at(t, 3);
        if (img instanceof Image) {
            g.drawImage((Image) img, r.x, r.y, r.width, r.height, null);
        } else if (img instanceof String && !((String) img).equalsIgnoreCase("null")) {
            // "null", as NFRegion.getCDL writes a region without an image, is no image
            try {
                URL u = NFUtil.getFileURL((String) img, context);
                Image im = javax.imageio.ImageIO.read(u);
                if (im != null)
                    g.drawImage(im, r.x, r.y, r.width, r.height, null);
            } catch (Exception e) {
                NFDebug.warning("Cannot read image " + img);
            }
        }
        String type = str(t, 1, "NONE").toUpperCase();
        int bw = intAt(t, 2, 1);
        // A type of NONE or a width below 1 draws no border and returns 0, so callers reserve no
        // room for it.
        if (type.equals("NONE") || bw <= 0)
            return 0;
        Color bc = color(t, 5, Color.black);
        // RAISED and RECESS shade from the fill colour, or from light grey when there is none.
        Color base = fill == null ? Color.lightGray : fill;
        // The border is drawn as bw nested one-pixel rings moving inward, e.g. bw = 3 on (0, 0,
        // 10, 10) draws rings from corners (0,0)-(9,9) down to (2,2)-(7,7).
        for (int i = 0; i < bw; i++) {
            int x0 = r.x + i, y0 = r.y + i, x1 = r.x + r.width - 1 - i, y1 = r.y + r.height - 1 - i;
            if (type.equals("RAISED") || type.equals("RECESS")) {
                boolean raised = type.equals("RAISED");
                // RAISED lights the top and left edges and darkens the bottom and right ones;
                // RECESS swaps the two.
                g.setColor(raised ? base.brighter() : base.darker().darker());
                g.drawLine(x0, y0, x1, y0);
                g.drawLine(x0, y0, x0, y1);
                g.setColor(raised ? base.darker().darker() : base.brighter());
                g.drawLine(x0, y1, x1, y1);
                g.drawLine(x1, y0, x1, y1);
            } else if (type.equals("SHADOW")) {
                g.setColor(i == 0 ? bc : Color.gray);
                // SHADOW draws the outline on the first ring, short by bw at the right and bottom,
                // and fills that margin with grey lines as the shadow.
                if (i == 0)
                    g.drawRect(x0, y0, x1 - x0 - bw, y1 - y0 - bw);
                else {
                    g.drawLine(x1 - i, y0 + bw, x1 - i, y1);
                    g.drawLine(x0 + bw, y1 - i, x1, y1 - i);
                }
            } else {
                // BOX and any unknown type draw plain rectangles in the border colour.
                g.setColor(bc);
                g.drawRect(x0, y0, x1 - x0, y1 - y0);
            }
        }
        return bw;
    }

    /**
     * Draws text at (x, y) in a text style. hAlign: -1 left, 0 centre, 1 right of x; vAlign: -1
     * top, 0 middle, 1 bottom at y (of the rotated text's bounds).
     * @return the bounds of the drawn text
     */
    protected Rectangle drawText(Graphics2D g, String text, TextStyle ts, double x, double y, int hAlign, int vAlign) {
        Rectangle b = textBounds(g, text, ts);
        // The offsets use the rotated text's bounds, e.g. hAlign 0 for bounds 60 px wide at x =
        // 100 puts their left edge at 70.
        double left = x - (hAlign < 0 ? 0 : hAlign == 0 ? b.width / 2.0 : b.width);
        double top = y - (vAlign < 0 ? 0 : vAlign == 0 ? b.height / 2.0 : b.height);
        // Null or empty text draws nothing but still returns a zero-size rectangle at the aligned
        // corner.
        if (text == null || text.length() == 0)
            return new Rectangle((int) left, (int) top, 0, 0);
        FontMetrics fm = g.getFontMetrics(ts.font);
        g.setFont(ts.font);
        g.setColor(ts.color);
        AffineTransform old = g.getTransform();
        // The text is rotated about the centre of its bounds and drawn centred there, so at any
        // angle it stays inside them; the negated angle makes positive degrees turn
        // counter-clockwise on screen.
        double cx = left + b.width / 2.0, cy = top + b.height / 2.0;
        g.translate(cx, cy);
        g.rotate(-Math.toRadians(ts.angle));
        g.drawString(text, -fm.stringWidth(text) / 2f, fm.getAscent() - fm.getHeight() / 2f);
        // Restores the transform so later drawing isn't rotated.
        g.setTransform(old);
        return new Rectangle((int) Math.floor(left), (int) Math.floor(top), b.width, b.height);
    }

    /** The size (as a rectangle at 0, 0) that text in a style takes, rotated by its angle. */
    protected Rectangle textBounds(Graphics2D g, String text, TextStyle ts) {
        FontMetrics fm = g.getFontMetrics(ts.font);
        int w = (text == null) ? 0 : fm.stringWidth(text);
        int h = fm.getHeight();
        // Rotates the w x h text box and takes its bounding box, rounded up, e.g. 40 x 12 at 90
        // degrees gives 12 x 40.
        Shape s = AffineTransform.getRotateInstance(-Math.toRadians(ts.angle)).createTransformedShape(new Rectangle2D.Double(0, 0, w, h));
        Rectangle2D r = s.getBounds2D();
        return new Rectangle(0, 0, (int) Math.ceil(r.getWidth()), (int) Math.ceil(r.getHeight()));
    }

    /**
     * Fills a data shape in a colour with a thin darker outline, in its own animation group, and
     * records its active label (with the label text, the set's ActiveLabels tuple, the parameter
     * and index of the value) and its highlight shape for legend item set.
     */
    protected NFActiveLabel fillShape(Graphics2D g, Shape s, Color c, int set, String label, String param, int index,
                                      Vector activeLabel) {
        // The groups nest as data visibility outermost, then dwell target, then the animation
        // group of fill and outline, and they end in reverse; endDwellTarget needs the active
        // label, so it comes after addActiveLabel.
        beginDataGroup(g, set);
        beginDwellTarget(g);
        beginGroup(g);
        g.setColor(c == null ? Color.gray : c);
        g.fill(s);
        g.setColor(c == null ? Color.darkGray : c.darker());
        // Resets the stroke so the outline is always 1 px, whatever stroke the caller left.
        g.setStroke(new BasicStroke(1f));
        g.draw(s);
        endGroup(g, dataGroupType());
        NFActiveLabel al = addActiveLabel(label, s, param, index, activeLabel);
        endDwellTarget(g, al);
        endDataGroup(g, set);
        addHighlightShape(set, s);
        return al;
    }

    /**
     * Tells whether the active labels pop up over their data: in an SVG image (g records groups)
     * unless DwellLabel is OFF.
     */
    protected boolean dwellPopups(Graphics2D g) {
        // Attribute 0 of DwellLabel is its state, and a missing state counts as on.
        return g instanceof Animatable && isOn(getTuple("DwellLabel", 0), 0, true);
    }

    /** Begins the group of a data element over which its active label pops up (see dwellPopups). */
    protected void beginDwellTarget(Graphics2D g) {
        if (dwellPopups(g))
            beginGroup(g);
    }

    /** Ends the group begun by beginDwellTarget; the active label al pops up over it. */
    protected void endDwellTarget(Graphics2D g, NFActiveLabel al) {
        if (!dwellPopups(g))
            return;
        // The id is numbered by g's counter and pairs the target group with its popup.
        String id = GroupType.DWELLTARGET + "_" + ((Animatable) g).getNextCounter();
        ((Animatable) g).endGroup(GroupType.DWELLTARGET, id, new java.util.HashMap<String, String>());
        // A label with no text gets no popup, though its target group is still ended.
        if (al != null && al.label != null && al.label.length() > 0)
            popups.addElement(new Object[] {id, al});
    }

    /**
     * Draws the active label of each dwell target as a popup (DwellLabel text in a DwellLabelBox,
     * a pale yellow box unless set), each an ACTIVELABEL group that the SVG shows by the mouse
     * over its target and that follows the label's url when the target is clicked.
     */
    private void drawPopups(Graphics2D g) {
        if (popups.isEmpty())
            return;
        // The popup group kind is listed with no animation style.
        addGroupData(GroupType.ACTIVELABEL, null, AnimationStyle.ChartStyle.NONE);
        TextStyle ts = getTextStyle(getTuple("DwellLabel", 0), 1);
        ts.angle = 0;
        Vector box = getTuple("DwellLabelBox", 0);
        // When DwellLabelBox is unset, getTuple returns a new empty Vector, which is filled here
        // with the default box.
        if (box.isEmpty()) {
            box.addElement(new Color(255, 255, 225));
            box.addElement("BOX");
            box.addElement(Integer.valueOf(1));
        }
        for (int i = 0; i < popups.size(); i++) {
            Object[] p = (Object[]) popups.elementAt(i);
            NFActiveLabel al = (NFActiveLabel) p[1];
            Rectangle tb = textBounds(g, al.label, ts);
            beginGroup(g);
            // Each popup is drawn at the origin, padded 3 px at the sides and 2 px at top and
            // bottom; the targetId parameter ties it to its target group.
            drawRegion(g, new Rectangle(0, 0, tb.width + 6, tb.height + 4), box);
            drawText(g, al.label, ts, 3, 2, -1, -1);
            Map<String, String> params = new java.util.HashMap<String, String>();
            params.put("targetId", (String) p[0]);
            params.put("suffix", "");
            params.put("url", al.url == null ? null : al.url.toString());
            params.put("target", al.target);
            endGroup(g, GroupType.ACTIVELABEL, params);
        }
    }

    /**
     * Draws a data value label at (x, y), aligned as drawText aligns, in the text style of
     * styleParam (state, colour, font, size, angle; nothing when its state is OFF) over the
     * region of boxParam when that is set.
     */
    protected void drawValueLabel(Graphics2D g, String text, double x, double y, int hAlign, int vAlign, String styleParam,
                                  String boxParam) {
        Vector t = getTuple(styleParam, 0);
        // A label whose state is missing counts as on.
        if (!isOn(t, 0, true))
            return;
        TextStyle ts = getTextStyle(t, 1);
        Rectangle b = textBounds(g, text, ts);
        // Alignment is worked out here so the optional box can be sized around the text; drawText
        // then gets the top-left corner with -1, -1.
        double left = x - (hAlign < 0 ? 0 : hAlign == 0 ? b.width / 2.0 : b.width);
        double top = y - (vAlign < 0 ? 0 : vAlign == 0 ? b.height / 2.0 : b.height);
        Vector box = getTuple(boxParam, 0);
        // the label may stand outside the data's clip, by the plot's edge
        Shape clip = g.getClip();
        g.setClip(chartClip);
        if (!box.isEmpty())
            drawRegion(g, new Rectangle((int) left - 2, (int) top - 1, b.width + 4, b.height + 2), box);
        drawText(g, text, ts, left, top, -1, -1);
        // Puts back the data clip the caller had.
        g.setClip(clip);
    }

    /**
     * Draws the value label of a data point whose symbol has bounds r beside it at place (a
     * LineValueLabelStyle: TOP, BOTTOM, LEFT, RIGHT, TOPLEFT, TOPRIGHT, BOTTOMLEFT, BOTTOMRIGHT
     * or CENTER; NONE or null draws none).
     */
    protected void drawPointValueLabel(Graphics2D g, String text, Rectangle2D r, String place, String styleParam,
                                       String boxParam) {
        if (place == null || place.equalsIgnoreCase("NONE"))
            return;
        String p = place.toUpperCase();
        // The end of the word picks the horizontal side and its start the vertical one, and the
        // label is aligned away from the symbol by the negated direction. E.g. TOPRIGHT puts the
        // label's bottom-left corner at (maxX + 2, minY - 1); CENTER or an unknown word centres it
        // on the symbol.
        int dx = p.endsWith("RIGHT") ? 1 : p.endsWith("LEFT") ? -1 : 0;
        int dy = p.startsWith("TOP") ? -1 : p.startsWith("BOTTOM") ? 1 : 0;
        double x = dx > 0 ? r.getMaxX() + 2 : dx < 0 ? r.getMinX() - 2 : r.getCenterX();
        double y = dy > 0 ? r.getMaxY() + 1 : dy < 0 ? r.getMinY() - 1 : r.getCenterY();
        drawValueLabel(g, text, x, y, -dx, -dy, styleParam, boxParam);
    }

    /** The animation group type fillShape draws data in (ANIMATEDATA unless overridden). */
    protected GroupType dataGroupType() {
        return GroupType.ANIMATEDATA;
    }

    // ------------------------------------------------------------------ parameters

    /** The list of items of a parameter (atoms and tuples); empty when it is not set. */
    protected Vector getList(String name) {
        // A parameter that is not set gives a new empty Vector.
        Vector v = getParam().getList(name);
        return (v == null) ? new Vector() : v;
    }

    /** Item i of a parameter's list, or null. */
    protected Object getItem(String name, int i) {
        Vector v = getList(name);
        return (i >= 0 && i < v.size()) ? v.elementAt(i) : null;
    }

    /** Item i of a parameter's list as a tuple (an atom as a tuple of one); empty when missing. */
    protected Vector getTuple(String name, int i) {
        Object o = getItem(name, i);
        // An atom becomes a one-element tuple, so single values and tuples read alike.
        if (o instanceof Vector)
            return (Vector) o;
        Vector t = new Vector();
        if (o != null)
            t.addElement(o);
        return t;
    }

    /** A parameter's items as numbers; NaN for items that are no number. */
    protected double[] getNumbers(String name) {
        Vector v = getList(name);
        double[] d = new double[v.size()];
        // Each item goes through num, so numeric strings convert and anything else becomes NaN.
        for (int i = 0; i < d.length; i++)
            d[i] = num(v, i, Double.NaN);
        return d;
    }

    /** The first item of a parameter as a switch: ON, TRUE, YES or a number other than 0. */
    protected boolean getBoolean(String name, boolean def) {
        // Reads attribute 0 of the first item, e.g. AntiAlias = (ON) gives true, while an unset
        // parameter or an unknown word gives def.
        return isOn(getTuple(name, 0), 0, def);
    }

    protected int getInt(String name, int def) {
        return intAt(getTuple(name, 0), 0, def);
    }

    protected String getString(String name, String def) {
        return str(getTuple(name, 0), 0, def);
    }

    /** Attribute j of a tuple, or null. */
    public static Object at(Vector t, int j) {
        // A null tuple or an index out of range gives null instead of throwing, which every reader
        // below relies on.
        return (t != null && j >= 0 && j < t.size()) ? t.elementAt(j) : null;
    }

    public static String str(Vector t, int j, String def) {
        Object o = at(t, j);
        // Any non-null attribute is turned into its toString.
        return (o == null) ? def : o.toString();
    }

    public static double num(Vector t, int j, double def) {
        Object o = at(t, j);
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        // Strings are trimmed and parsed, so " 12.5 " reads 12.5; anything else, including a
        // Boolean, gives def.
        if (o instanceof String) {
            try {
                return Double.parseDouble(((String) o).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public static int intAt(Vector t, int j, int def) {
        double d = num(t, j, Double.NaN);
        // Rounds half up, e.g. 2.5 gives 3 and -2.5 gives -2.
        return Double.isNaN(d) ? def : (int) Math.round(d);
    }

    /** Attribute j of a tuple as a colour (a Color, or a CDL colour name or hex value). */
    public static Color color(Vector t, int j, Color def) {
        Object o = at(t, j);
        if (o instanceof Color)
            return (Color) o;
        // An empty string or NONE means no colour and gives def, as does a name NFColor.get can't
        // resolve.
        if (o instanceof String && ((String) o).length() > 0 && !((String) o).equalsIgnoreCase("NONE")) {
            Color c = NFColor.get((String) o);
            return (c == null) ? def : c;
        }
        return def;
    }

    /**
     * Whether a label whose state leads its tuple (state, then colour, font, size, angle) is on: not when
     * OFF, nor with no state, a styled label turned off, which the server gives as "".
     */
    public static boolean isLabelOn(Vector t) {
        // A missing state (null) defaults to on, an empty-string state defaults to off, and any
        // other unknown word also means on.
        return isOn(t, 0, !"".equals(at(t, 0)));
    }

    public static boolean isOn(Vector t, int j, boolean def) {
        Object o = at(t, j);
        if (o instanceof Boolean)
            return ((Boolean) o).booleanValue();
        // Any non-zero number means on, e.g. 1 or -1.
        if (o instanceof Number)
            return ((Number) o).doubleValue() != 0;
        if (o instanceof String) {
            String s = ((String) o).trim();
            if (s.equalsIgnoreCase("ON") || s.equalsIgnoreCase("TRUE") || s.equalsIgnoreCase("YES"))
                return true;
            if (s.equalsIgnoreCase("OFF") || s.equalsIgnoreCase("FALSE") || s.equalsIgnoreCase("NO"))
                return false;
        }
        return def;
    }

    /** Reads a text style from a tuple: colour at offset, then font text, size and angle. */
    protected TextStyle getTextStyle(Vector t, int offset) {
        TextStyle ts = new TextStyle();
        ts.color = color(t, offset, Color.black);
        String fontText = str(t, offset + 1, null);
        // The size defaults to 10.
        int size = intAt(t, offset + 2, 10);
        if (fontText != null)
            ts.font = NFLabel.getFont(fontText, size);
        else
            ts.font = new Font("SansSerif", Font.PLAIN, size);
        ts.angle = intAt(t, offset + 3, 0);
        return ts;
    }

    /** The colour of data set i: its entry of ColorTable, else a default colour. */
    protected Color getSeriesColor(int i) {
        Color c = color(getTuple("ColorTable", i), 0, null);
        // A single ColorTable entry holding several colours is read as the colour list, so an
        // entry with two colours gives set 1 the second.
        if (c == null && getList("ColorTable").size() == 1)
            c = color(getTuple("ColorTable", 0), i, null);
        // Without a ColorTable colour, set i takes PALETTE[i % 8], so the colours repeat every
        // eight sets.
        return (c != null) ? c : PALETTE[i % PALETTE.length];
    }

    /**
     * The ("label", "url", "target") tuple at index i of an active label parameter (a list of
     * tuples, e.g. ActiveLabels1 or BarActiveLabels), or null when it has none.
     */
    protected Vector getActiveLabelTuple(String name, int i) {
        // An unset parameter or a missing item at i gives null; otherwise the item is returned as
        // a tuple, an atom becoming a one-element tuple.
        if (!getParam().isSet(name))
            return null;
        Object o = getItem(name, i);
        if (o == null)
            return null;
        return getTuple(name, i);
    }

    // ------------------------------------------------------------------ image map, legend, animation

    /**
     * Records the active label of a drawn element. Its text is the tuple's label when it has one,
     * else the given label; the url and target come from the tuple.
     */
    protected NFActiveLabel addActiveLabel(String label, Shape bounds, String param, int index, Vector tuple) {
        // The label starts with the given text and no url; applyActiveLabel then lets the tuple
        // override it.
        NFActiveLabel al = new NFActiveLabel(label, null, null, bounds);
        al.selectedItemParam = param;
        al.selectedItemIndex = index;
        applyActiveLabel(al, tuple);
        activeRegion.addActiveLabel(al);
        return al;
    }

    private void applyActiveLabel(NFActiveLabel al, Vector tuple) {
        if (tuple == null)
            return;
        String l = str(tuple, 0, null);
        // Only a non-empty tuple label replaces the drawn text.
        if (l != null && l.length() > 0)
            al.label = l;
        String u = str(tuple, 1, null);
        if (u != null && u.length() > 0) {
            try {
                // A relative url is resolved against the document base when the context has one; a
                // url that can't be made only logs a warning.
                al.url = (context != null && context.getDocumentBase() != null) ? new URL(context.getDocumentBase(), u) : new URL(u);
            } catch (Exception e) {
                NFDebug.warning("Bad active label URL " + u);
            }
        }
        // The target is always overwritten, with null when the tuple has none.
        al.target = str(tuple, 2, null);
    }

    /** Adds a legend item (drawn only when the Legend parameter is set). */
    protected void addLegendItem(String name, Color color, String param) {
        LegendItem li = new LegendItem();
        li.name = name;
        li.color = color;
        li.param = param;
        legendItems.addElement(li);
    }

    /** Records a drawn shape of the data of legend item i (for its dwell highlight). */
    protected void addHighlightShape(int i, Shape s) {
        // A negative set records nothing; the list grows with empty entries so that index i
        // exists.
        if (i < 0)
            return;
        while (highlightShapes.size() <= i)
            highlightShapes.addElement(new Vector());
        ((Vector) highlightShapes.elementAt(i)).addElement(s);
    }

    /**
     * Lists an animation group kind the chart draws, with the style named by a CDL parameter (e.g.
     * BarAnimationStyle), NONE when it is not set. Each kind is listed once.
     */
    protected void addGroupData(GroupType type, DataType dataType, String styleParam) {
        AnimationStyle.ChartStyle style = AnimationStyle.ChartStyle.NONE;
        // The style name is trimmed and matched against the enum in upper case; an unknown name
        // logs a warning and leaves NONE.
        String s = (styleParam == null) ? null : getString(styleParam, null);
        if (s != null) {
            try {
                style = AnimationStyle.ChartStyle.valueOf(s.trim().toUpperCase());
            } catch (IllegalArgumentException e) {
                NFDebug.warning("Unknown animation style " + s);
            }
        }
        addGroupData(type, dataType, style);
    }

    private void addGroupData(GroupType type, DataType dataType, AnimationStyle.ChartStyle style) {
        // Group type and data type together make a kind; the first listing wins, so a later call
        // with another style is ignored.
        for (int i = 0; i < groupData.size(); i++) {
            GroupData gd = groupData.get(i);
            if (gd.getGroupType() == type && gd.getDataType() == dataType)
                return;
        }
        groupData.add(new GroupData(type, dataType, style));
    }

    /** The SVG id of legend item i's group. */
    protected static String legendItemId(int i) {
        return "legendItem_" + i;
    }

    /**
     * Begins the group of data of legend item set that the legend shows and hides when
     * ToggleDataVisibility is on (a no-op otherwise, or unless g records groups).
     */
    protected void beginDataGroup(Graphics2D g, int set) {
        // A negative set keeps the element out of every toggle group.
        if (toggling && set >= 0)
            beginGroup(g);
    }

    /** Ends the group begun by beginDataGroup. */
    protected void endDataGroup(Graphics2D g, int set) {
        if (toggling && set >= 0) {
            Map<String, String> params = new java.util.HashMap<String, String>();
            // The legend item id links this data group to the legend entry that toggles it.
            params.put("vm:legendItemId", legendItemId(set));
            endGroup(g, GroupType.DATAVISIBILITY, params);
        }
    }

    /** Begins an animation group when g records them. */
    protected void beginGroup(Graphics2D g) {
        if (g instanceof Animatable)
            ((Animatable) g).beginGroup();
    }

    /** Ends an animation group when g records them. */
    protected void endGroup(Graphics2D g, GroupType type) {
        if (g instanceof Animatable)
            ((Animatable) g).endGroup(type);
    }

    /** Ends an animation group with markup parameters when g records them. */
    protected void endGroup(Graphics2D g, GroupType type, Map<String, String> params) {
        if (g instanceof Animatable)
            ((Animatable) g).endGroup(type, params);
    }

    /** The active labels of the chart as last drawn (drawn first when needed). */
    public NFActiveRegion getActiveRegion() {
        ensureDrawn();
        return activeRegion;
    }

    /** Tells whether the legend items of the last drawing have highlight shapes. */
    public boolean isLegendDwellHighlightValid() {
        ensureDrawn();
        // True only when the legend was drawn and some data element recorded a shape.
        return !legendLabels.isEmpty() && !highlightShapes.isEmpty();
    }

    /** The number of legend items (data sets) of the last drawing. */
    public int getDataCount() {
        ensureDrawn();
        // Counts drawn legend entries, so it is 0 when no legend is drawn even though items were
        // collected.
        return legendLabels.size();
    }

    public NFActiveLabel getLegendActiveLabel(int i) {
        ensureDrawn();
        return (i >= 0 && i < legendLabels.size()) ? (NFActiveLabel) legendLabels.elementAt(i) : null;
    }

    /** Highlight shapes are handed out one per drawn element, never merged. */
    public boolean isMergeOutline() {
        return false;
    }

    /** The drawn shapes of the data of legend item i. */
    public List getHighlightShape(int i) {
        ensureDrawn();
        return (i >= 0 && i < highlightShapes.size()) ? (List) highlightShapes.elementAt(i) : new Vector();
    }

    /** A plain text description of the chart: type, header and data sets. */
    public String getTextualDescription() {
        ensureDrawn();
        // The result is the lower-case chart type, the quoted header, ": " with the item names
        // joined by ", ", then ". " and each listed label followed by "; ", trimmed at the end.
        StringBuffer sb = new StringBuffer();
        String header = str(getTuple("Header", 0), 0, null);
        sb.append(getClassSymbol().toLowerCase());
        if (header != null && header.trim().length() > 0)
            sb.append(" \"").append(header.trim()).append('"');
        for (int i = 0; i < legendItems.size(); i++) {
            LegendItem li = (LegendItem) legendItems.elementAt(i);
            sb.append(i == 0 ? ": " : ", ").append(li.name);
        }
        sb.append(". ");
        Vector labels = activeRegion.getActiveLabels();
        for (int i = 0; i < labels.size(); i++) {
            NFActiveLabel al = (NFActiveLabel) labels.elementAt(i);
            // Only labels with text and a parameter are listed, and the legend's own labels are
            // left out.
            if (al.label != null && al.selectedItemParam != null && !legendLabels.contains(al))
                sb.append(al.label).append("; ");
        }
        return sb.toString().trim();
    }

    // ------------------------------------------------------------------ dwell

    private void dwell(int x, int y) {
        // Returns early while the mouse stays on the same label, or on none, so observers hear
        // only of changes: first the old label off, then the new one on.
        NFActiveLabel al = (x < 0) ? null : activeRegion.getActiveLabel(new java.awt.Point(x, y));
        if (al == dwellLabel)
            return;
        if (dwellLabel != null)
            notifyDwell(false, dwellLabel);
        dwellLabel = al;
        boolean show = true;
        // An observer returning true for the new label suppresses the tooltip.
        if (al != null)
            show = !notifyDwell(true, al);
        // The tooltip shows only while user interaction is allowed globally.
        setToolTipText((al != null && show && NFGlobal.getAllowUserInteraction()) ? al.label : null);
    }

    private boolean notifyDwell(boolean on, NFActiveLabel al) {
        boolean handled = false;
        for (int i = 0; i < dwellObservers.size(); i++)
            handled |= ((NFDwellObserver) dwellObservers.elementAt(i)).dwellDisplay(on, al);
        return handled;
    }

    private void press(MouseEvent e) {
        NFActiveLabel al = activeRegion.getActiveLabel(e.getPoint());
        if (al == null)
            return;
        // Observers get the press as an old-style AWT Event; a true return from any of them stops
        // the url from being followed, though all are still called.
        Event evt = new Event(this, e.getWhen(), Event.MOUSE_DOWN, e.getX(), e.getY(), 0, e.getModifiersEx());
        boolean follow = true;
        for (int i = 0; i < dwellObservers.size(); i++)
            follow &= !((NFDwellObserver) dwellObservers.elementAt(i)).dwellPress(evt, e.getX(), e.getY(), al);
        // A link needs an applet to reach its context; the label's target picks the frame when one
        // is set.
        if (follow && al.url != null && applet != null) {
            try {
                if (al.target != null)
                    applet.getAppletContext().showDocument(al.url, al.target);
                else
                    applet.getAppletContext().showDocument(al.url);
            } catch (Exception ex) {
                NFDebug.exception(ex);
            }
        }
    }
}
