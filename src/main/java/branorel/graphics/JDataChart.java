/*
 * Lays out, scales and draws charts on up to four rectangular axes, and lets the mouse zoom and
 * scroll them. layoutPlot clears each axis's used flag and lets the subclass's computeData feed
 * values through include, which widens dataMin and dataMax at the axis's index. It then scales
 * each used axis and sizes the plot rectangle. drawChart, pixel, rect and point all read that
 * rectangle and those scales, so they only hold after a layout. Mouse zooming and wheel scrolling
 * write an axis's min and max directly and set its zoomed flag, which makes later layouts keep
 * them until a zoom out clears it.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Vector;

import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupType;
import branorel.util.NF11Util;

/**
 * A chart with rectangular data axes (bar, line, xy, box, stock, time... charts).
 * <p>
 * Each drawing goes: {@link #computeData()} (the chart type names its category labels and adds
 * its values to the axes: {@link #include(NFAxis, double)}, {@link #setCategories(int, Vector)}),
 * then the axes are scaled (the side's Scale parameter, else from the data; a zoom overrides
 * both), the plot area is laid out around the tic labels and axis titles, and the grid,
 * {@link #drawData(Graphics2D, Rectangle)} and the axes are drawn.
 * <p>
 * The category axis holds one slot per category: category i spans the values i to i+1. With
 * GraphLayout = HORIZONTAL the categories run down the left axis and values along the bottom;
 * {@link #rect}, {@link #catPixel} and {@link #valPixel} map data to pixels either way.
 * Axis parameters, by side (Left, Right, Top, Bottom): Tics (ON/OFF, colour, font, size, angle),
 * Scale (min, max, step), Scroll (the range the wheel scrolls the scale in), Labels, Format,
 * AxisTitle, Color; plus Grid, GridLine and AxisThickness.
 */
public class JDataChart extends JGraph implements IDataChart {

    /**
     * The four axes, always in the order left, right, top, bottom; axes() returns them that way,
     * and index(), the dataMin and dataMax arrays and the layout's room array all rely on it.
     */
    public NFAxis leftAxis = new NFAxis("LEFT");
    public NFAxis rightAxis = new NFAxis("RIGHT");
    public NFAxis topAxis = new NFAxis("TOP");
    public NFAxis bottomAxis = new NFAxis("BOTTOM");

    /** the axis of the categories (bottom, or left in horizontal layout), null for none */
    protected NFAxis categoryAxis = null;
    /** the labels of the categories */
    protected Vector categoryLabels = new Vector();
    /** the plot rectangle of the last drawing */
    protected Rectangle plot = new Rectangle();

    /**
     * Becomes true after the first layout and is never cleared here.
     */
    private boolean axesSet = false;
    /**
     * The data range of each axis by index(), valid only while that axis's used flag is set; the
     * first include after a layout overwrites both ends.
     */
    private double[] dataMin = new double[4];
    private double[] dataMax = new double[4];
    /** set when the chart's values start from zero (bars) */
    protected boolean includeZero = false;

    /** the rubber band being dragged out for a zoom, or null */
    private Rectangle rubberband = null;
    /**
     * Where the current press began inside the plot. It is null when zooming is off or the press
     * fell outside, which makes the drag and release handlers do nothing.
     */
    private java.awt.Point dragStart = null;

    public JDataChart(Applet applet) {
        super(applet);
        // One adapter handles press, drag, release and wheel, so the handlers share dragStart and
        // rubberband.
        java.awt.event.MouseAdapter zoomer = new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent e) {
                dragStart = (isZoomEnabled() && plot.contains(e.getPoint())) ? e.getPoint() : null;
            }

            public void mouseDragged(java.awt.event.MouseEvent e) {
                // Each move is first offered to the drag observers; if any of them refuses, the
                // band stays as it was.
                if (dragStart == null || !drag(true, e.getX(), e.getY()))
                    return;
                // Normalises the two corners into a rectangle of positive size, whichever way the
                // mouse moved, then clips it to the plot.
                rubberband = new Rectangle(dragStart);
                rubberband.add(e.getPoint());
                rubberband = rubberband.intersection(plot);
                repaint();
            }

            public void mouseReleased(java.awt.event.MouseEvent e) {
                if (dragStart == null)
                    return;
                // Takes the band and clears the field before zooming, so the following redraw no
                // longer shows it.
                Rectangle r = rubberband;
                rubberband = null;
                // Observers hear of the end of a drag only when a band was actually shown.
                if (r != null)
                    drag(false, e.getX(), e.getY());
                dragStart = null;
                // Each modifier can map to its own action through MouseShiftDown, MouseControlDown
                // or MouseMetaDown, checked in that order. Any action text other than ZOOMIN or
                // ZOOMOUT only repaints.
                String action = "ZOOMIN";
                if (e.isShiftDown())
                    action = getString("MouseShiftDown", action);
                else if (e.isControlDown())
                    action = getString("MouseControlDown", action);
                else if (e.isMetaDown())
                    action = getString("MouseMetaDown", action);
                // A zero rectangle asks zoom to return every axis to its base scale. A band of 3
                // pixels or less on either side counts as a click, not a zoom.
                if (action.equalsIgnoreCase("ZOOMOUT"))
                    zoom(0, 0, 0, 0);
                else if (action.equalsIgnoreCase("ZOOMIN") && r != null && r.width > 3 && r.height > 3)
                    zoom(r.x, r.y, r.width, r.height);
                else
                    repaint();
            }

            /** The wheel scrolls the vertical axes, else (or with Shift) the horizontal ones. */
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent e) {
                // With Shift the wheel goes straight to the horizontal axes. Without it the
                // vertical axes scroll first, and the horizontal ones only when no vertical axis
                // has room.
                if (branorel.util.NFGlobal.getAllowUserInteraction() && !scrollAxes(e.getWheelRotation(), e.isShiftDown()) && !e.isShiftDown())
                    scrollAxes(e.getWheelRotation(), true);
            }
        };
        // The listeners are registered once, at construction; isZoomEnabled is checked at each
        // press, so later parameter changes take effect.
        addMouseListener(zoomer);
        addMouseMotionListener(zoomer);
        addMouseWheelListener(zoomer);
    }

    /** Tells whether the mouse may zoom the chart (DisableZoom is not ON and users may interact). */
    protected boolean isZoomEnabled() {
        return !getBoolean("DisableZoom", false) && branorel.util.NFGlobal.getAllowUserInteraction();
    }

    /** Draws the chart and the rubber band being dragged out (RubberbandFill, RubberbandBorderStyle). */
    public void paint(java.awt.Graphics g) {
        super.paint(g);
        Rectangle r = rubberband;
        if (r == null)
            return;
        // Unless RubberbandFill sets it, the band is filled with blue at alpha 40 of 255, so the
        // data stays visible through it. The border colour is item 2 of RubberbandBorderStyle.
        Color fill = color(getTuple("RubberbandFill", 0), 0, new Color(0, 0, 255, 40));
        Vector border = getTuple("RubberbandBorderStyle", 0);
        g.setColor(fill);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(color(border, 2, Color.darkGray));
        g.drawRect(r.x, r.y, r.width, r.height);
    }

    /** The GraphType of the chart (how its lines are drawn), or null. */
    public String getLineType() {
        // GraphType is returned as the parameter holds it, without case folding.
        return getString("GraphType", null);
    }

    /** Tells whether the axes have been scaled by a drawing. */
    public boolean isAxesSet() {
        return axesSet;
    }

    /**
     * Zooms into the pixel rectangle (of the last drawing): every axis in use then shows the
     * data range under it. A rectangle without width or height goes back to the full range.
     * Each axis moves only if its scroll observers let it (see scroll).
     */
    public void zoom(int x, int y, int w, int h) {
        // Each used axis is handled on its own, so one observer's veto on one axis leaves the
        // other axes zooming.
        NFAxis[] axes = axes();
        for (int i = 0; i < axes.length; i++) {
            NFAxis a = axes[i];
            if (!a.used)
                continue;
            // Zooming out goes back to baseMin and baseMax, the scale applyScale last set.
            // Clearing zoomed lets scale() recompute the axis on the next layout.
            if (w <= 0 || h <= 0) {
                if (scroll(a, a.baseMin, a.baseMax, true)) {
                    a.zoomed = false;
                    scroll(a, a.baseMin, a.baseMax, false);
                }
                continue;
            }
            double lo, hi;
            // The pixel-to-value mapping uses the same ends as pixel(): x runs left to right and y
            // from the plot's bottom up. So the band's bottom edge, y + h, gives the low value of
            // a vertical axis.
            if (isHorizontalSide(a)) {
                lo = a.toValue(x, plot.x, plot.x + plot.width);
                hi = a.toValue(x + w, plot.x, plot.x + plot.width);
            } else {
                lo = a.toValue(y + h, plot.y + plot.height, plot.y);
                hi = a.toValue(y, plot.y + plot.height, plot.y);
            }
            // The new range is put in ascending order, whichever end of the band maps lower.
            if (!scroll(a, Math.min(lo, hi), Math.max(lo, hi), true))
                continue;
            a.min = Math.min(lo, hi);
            a.max = Math.max(lo, hi);
            // Aims for about five tics over the zoomed range; for example, 12.3 to 47.1 gives a
            // raw step of 6.96 and so a step of 10.
            a.step = niceStep(a, (a.max - a.min) / 5);
            a.zoomed = true;
            scroll(a, a.min, a.max, false);
        }
        // update runs even when every axis was unused or vetoed.
        update();
    }

    /**
     * Scrolls the horizontal or the vertical axes that show less than their scroll range n tic
     * steps (up or right for n below 0, as the mouse wheel turns) within that range; each moves
     * only if its scroll observers let it. Tells whether an axis had room to scroll.
     */
    private boolean scrollAxes(int n, boolean horizontal) {
        boolean room = false;
        // An axis scrolls only while its window is narrower than its scroll range; one that
        // already shows the whole range neither scrolls nor counts as having room.
        for (NFAxis a : axes()) {
            double w = a.max - a.min;
            if (!a.used || isHorizontalSide(a) != horizontal || w >= a.scrollMax - a.scrollMin)
                continue;
            room = true;
            // Moves the window start by n steps and clamps it so the window stays within scrollMin
            // to scrollMax. With a scroll range of 0 to 200, a 50-wide window at 140 and step 10,
            // n = -2 on a vertical axis gives 160, clamped to 150.
            double lo = Math.max(a.scrollMin, Math.min(a.scrollMax - w, a.min + (horizontal ? n : -n) * a.step));
            // A window already at its limit stays put without asking the observers, though its
            // axis still counts as having room.
            if (lo == a.min || !scroll(a, lo, lo + w, true))
                continue;
            a.min = lo;
            a.max = lo + w;
            a.zoomed = true;
            scroll(a, lo, lo + w, false);
        }
        // Lays out again only when some axis could scroll, and reports that, so the caller can
        // fall back to the other direction.
        if (room)
            update();
        return room;
    }

    /**
     * Tells the scroll observers that axis a goes to show lo to hi (of its scroll range): before,
     * answering whether all let it, or after.
     */
    private boolean scroll(NFAxis a, double lo, double hi, boolean before) {
        // Every scroll observer is asked even after one refuses, and their answers are combined
        // with AND; objects that are not NFScrollObserver are passed over.
        boolean ok = true;
        for (Object o : graphObservers)
            if (o instanceof NFScrollObserver && before)
                ok &= ((NFScrollObserver) o).preScroll(a, a.scrollMin, a.scrollMax, a.min, a.max, lo, hi);
            else if (o instanceof NFScrollObserver)
                ((NFScrollObserver) o).postScroll(a, a.scrollMin, a.scrollMax, lo, hi);
        return ok;
    }

    /**
     * Tells the drag observers that the rubber band is dragged from where it began to x, y:
     * before, answering whether all let it, or after.
     */
    private boolean drag(boolean before, int x, int y) {
        // dragStart must be set when this runs; the drag handlers only call it after checking that
        // it is.
        boolean ok = true;
        for (Object o : graphObservers)
            if (o instanceof NFDragObserver && before)
                ok &= ((NFDragObserver) o).preDrag(this, dragStart.x, dragStart.y, x, y);
            else if (o instanceof NFDragObserver)
                ((NFDragObserver) o).postDrag(this, x, y);
        return ok;
    }

    private NFAxis[] axes() {
        return new NFAxis[] {leftAxis, rightAxis, topAxis, bottomAxis};
    }

    /**
     * Any axis other than left, right or top maps to index 3, the bottom's slot.
     */
    private int index(NFAxis a) {
        return a == leftAxis ? 0 : a == rightAxis ? 1 : a == topAxis ? 2 : 3;
    }

    protected static boolean isHorizontalSide(NFAxis a) {
        return a.side.equals("TOP") || a.side.equals("BOTTOM");
    }

    /** Tells whether the chart lays its categories out down the left axis (GraphLayout = HORIZONTAL). */
    protected boolean isHorizontal() {
        return "HORIZONTAL".equalsIgnoreCase(getString("GraphLayout", null));
    }

    /** The value axis facing the category axis: left (bottom when horizontal), or right (top) for set axes naming it. */
    protected NFAxis valueAxis(boolean second) {
        // In the horizontal layout the value axes move to the bottom and top, since the categories
        // take the left side.
        if (isHorizontal())
            return second ? topAxis : bottomAxis;
        return second ? rightAxis : leftAxis;
    }

    /**
     * The value axis of set i as its axis parameter names it, e.g. LineAxis = (BOTTOM,RIGHT): the
     * set's tuple, else the first, else the default value axis.
     */
    protected NFAxis valueAxisOf(String axisParam, int i) {
        // A set without its own tuple uses the first one, so a single tuple can place every set.
        Vector t = getTuple(axisParam, i);
        if (t.isEmpty())
            t = getTuple(axisParam, 0);
        // Item 1 names the value axis and item 0 the horizontal one (see xAxisOf); a missing or
        // unknown name falls back to the default value axis.
        String v = str(t, 1, null);
        if (v == null)
            return valueAxis(false);
        return axisByName(v, valueAxis(false));
    }

    /** The horizontal axis of set i as its axis parameter names it (BOTTOM unless TOP). */
    protected NFAxis xAxisOf(String axisParam, int i) {
        Vector t = getTuple(axisParam, i);
        if (t.isEmpty())
            t = getTuple(axisParam, 0);
        // Item 0 is resolved by axisByName, so it may name any side; when it is missing the bottom
        // axis is used.
        return axisByName(str(t, 0, "BOTTOM"), bottomAxis);
    }

    protected NFAxis axisByName(String s, NFAxis def) {
        // A null name keeps the default. Otherwise case, surrounding spaces and a trailing number
        // are ignored, so " right2 " gives the right axis.
        if (s == null)
            return def;
        // the library's axis maps may name the axis of a series by its number (LEFT1, RIGHT2)
        s = s.trim().toUpperCase().replaceAll("[0-9]+$", "");
        if (s.equals("LEFT"))
            return leftAxis;
        if (s.equals("RIGHT"))
            return rightAxis;
        if (s.equals("TOP"))
            return topAxis;
        if (s.equals("BOTTOM"))
            return bottomAxis;
        return def;
    }

    // ------------------------------------------------------------------ data hooks

    /** Names the categories and adds the data to the axes; the default has none. */
    protected void computeData() {
    }

    /** Draws the data in the plot rectangle; the default draws nothing. */
    protected void drawData(Graphics2D g, Rectangle plot) {
    }

    /** Uses n category slots labelled by labels (may be shorter) on the category axis. */
    protected void setCategories(int n, Vector labels) {
        // The category axis follows the layout: the bottom axis normally, the left axis with
        // GraphLayout HORIZONTAL.
        categoryAxis = isHorizontal() ? leftAxis : bottomAxis;
        categoryLabels = (labels == null) ? new Vector() : labels;
        // Including 0 and n spans exactly n slots, or one slot when n is 0, so even an empty chart
        // gets a category axis from 0 to 1.
        include(categoryAxis, 0);
        include(categoryAxis, Math.max(n, 1));
    }

    /** Adds a value to an axis' data range and marks the axis used. */
    protected void include(NFAxis a, double v) {
        // NaN and infinite values are skipped without marking the axis as used, so an axis fed
        // only missing values stays hidden.
        if (Double.isNaN(v) || Double.isInfinite(v))
            return;
        int i = index(a);
        // The first value after layoutPlot resets the used flags starts the range afresh, dropping
        // the previous drawing's bounds.
        if (!a.used) {
            a.used = true;
            dataMin[i] = v;
            dataMax[i] = v;
        } else {
            dataMin[i] = Math.min(dataMin[i], v);
            dataMax[i] = Math.max(dataMax[i], v);
        }
    }

    // ------------------------------------------------------------------ layout and scaling

    protected Rectangle layoutPlot(Graphics2D g, Rectangle area) {
        // Every layout starts with no used axes and no categories, so computeData alone decides
        // which axes appear.
        NFAxis[] axes = axes();
        for (int i = 0; i < axes.length; i++)
            axes[i].used = false;
        categoryAxis = null;
        categoryLabels = new Vector();
        computeData();
        // Scaling needs the full data ranges, so it waits until computeData has included every
        // value.
        for (int i = 0; i < axes.length; i++)
            scale(axes[i], dataMin[i], dataMax[i]);
        axesSet = true;

        Rectangle r = new Rectangle(area);
        // Leaves a 4 pixel margin inside the area, then makes room for each used axis's tics,
        // labels and title.
        r.grow(-4, -4);
        int[] room = new int[4];
        for (int i = 0; i < axes.length; i++) {
            NFAxis a = axes[i];
            if (!a.used)
                continue;
            // The 6 pixels hold the 4 pixel tic mark and the gap before the labels, which drawAxes
            // starts 6 pixels out.
            room[i] = 6;
            JGraph.TextStyle ts = ticStyle(a);
            if (ts != null) {
                String[] labels = ticLabels(a);
                int m = 0;
                for (int j = 0; j < labels.length; j++) {
                    Rectangle b = textBounds(g, labels[j], ts);
                    // Horizontal axes need the tallest label's height and vertical axes the widest
                    // label's width. For example, left labels up to 30 pixels wide give the left
                    // axis 6 + 30 + 2 = 38 pixels.
                    m = Math.max(m, isHorizontalSide(a) ? b.height : b.width);
                }
                room[i] += m + 2;
            }
            Vector title = getTuple(name(a) + "AxisTitle", 0);
            String tt = str(title, 0, null);
            if (tt != null && tt.trim().length() > 0) {
                JGraph.TextStyle ts2 = getTextStyle(title, 1);
                // A vertical axis title without its own angle (item 4) is turned 90 degrees on the
                // left and 270 on the right. drawAxes applies the same rule, so the measured and
                // drawn sizes match.
                if (!isHorizontalSide(a) && at(title, 4) == null)
                    ts2.angle = a == leftAxis ? 90 : 270;
                Rectangle b = textBounds(g, tt, ts2);
                room[i] += (isHorizontalSide(a) ? b.height : b.width) + 4;
            }
        }
        // half a label's room at the ends of the horizontal axes
        int pad = 8;
        // Left, right and top keep at least 8 pixels so that the end labels of a horizontal axis
        // are not cut off; the bottom keeps at least 4.
        r.x += Math.max(room[0], pad);
        r.width -= Math.max(room[0], pad) + Math.max(room[1], pad);
        r.y += Math.max(room[2], pad);
        r.height -= Math.max(room[2], pad) + Math.max(room[3], 4);
        // Keeping the plot at least 1 by 1 pixel keeps the pixel mapping defined even when the
        // labels take up the whole area.
        if (r.width < 1)
            r.width = 1;
        if (r.height < 1)
            r.height = 1;
        plot = r;
        return r;
    }

    /** Scales an axis: zoom, else the side's Scale (min, max, step), else nice bounds of the data. */
    private void scale(NFAxis a, double lo, double hi) {
        // A zoomed axis keeps the range set by zooming or scrolling; an unused axis keeps whatever
        // it had.
        if (!a.used || a.zoomed)
            return;
        // The category axis takes its slot range exactly, one step per category, with no padding
        // or rounding.
        if (a == categoryAxis) {
            a.min = lo;
            a.max = hi;
            a.step = 1;
            applyScale(a);
            return;
        }
        // The pad is a percentage of the data range; for example, data from 20 to 80 with a 10
        // percent pad gives 14 to 86.
        double pad = num(getTuple("AutoscalePad", 0), 0, defaultPad()) * (hi - lo) / 100;
        // With includeZero, no pad is added on a side that starts at zero anyway, so 20 to 80
        // becomes 0 to 86 rather than -6 to 86.
        lo -= (includeZero && lo >= 0) ? 0 : pad;
        hi += (includeZero && hi <= 0) ? 0 : pad;
        if (includeZero) {
            lo = Math.min(lo, 0);
            hi = Math.max(hi, 0);
        }
        // A single value would give a zero range, so it becomes value - 1 to value + 1, or 0 to 1
        // when includeZero left both ends at 0.
        if (hi == lo) {
            hi = lo + 1;
            if (!includeZero)
                lo -= 1;
        }
        double step = niceStep(a, (hi - lo) / 5);
        // The bounds are widened to whole steps: 0 to 86 gives a raw step of 17.2, so the step is
        // 20 and the scale 0 to 100.
        a.min = Math.floor(lo / step) * step;
        a.max = Math.ceil(hi / step) * step;
        a.step = step;
        applyScale(a);
    }

    private void applyScale(NFAxis a) {
        // The data's bounds are kept before Scale overrides them, for use in the Scroll range
        // below.
        double autoMin = a.min, autoMax = a.max;
        Vector s = getTuple(name(a) + "Scale", 0);
        double min = num(s, 0, Double.NaN), max = num(s, 1, Double.NaN), step = num(s, 2, Double.NaN);
        if (!Double.isNaN(min))
            a.min = min;
        if (!Double.isNaN(max))
            a.max = max;
        // A Scale step must be positive. With a Scale minimum or maximum but no valid step, a
        // value axis gets a fresh step for its new range, while the category axis keeps 1.
        if (!Double.isNaN(step) && step > 0)
            a.step = step;
        else if (a != categoryAxis && (!Double.isNaN(min) || !Double.isNaN(max)))
            a.step = niceStep(a, (a.max - a.min) / 5);
        // The base scale is what a zoom out returns to.
        a.baseMin = a.min;
        a.baseMax = a.max;
        // the Scroll range, (0,0) for the data's, that the scale is a window of
        Vector r = getTuple(name(a) + "Scroll", 0);
        double r0 = num(r, 0, Double.NaN), r1 = num(r, 1, Double.NaN);
        // A valid Scroll (first number below second) sets the range. An absent Scroll gives the
        // scale itself, so nothing scrolls, and any other Scroll, such as (0,0), gives the data's
        // bounds. In every case the range also covers the current scale. For example, Scale (0,50)
        // over data scaled 0 to 200, with Scroll (0,0), lets the wheel move a 50-wide window
        // across 0 to 200.
        a.scrollMin = Math.min(a.min, r0 < r1 ? r0 : r.isEmpty() ? a.min : autoMin);
        a.scrollMax = Math.max(a.max, r0 < r1 ? r1 : r.isEmpty() ? a.max : autoMax);
    }

    /** The percentage of the data range added at each end of a value axis unless AutoscalePad is set. */
    protected double defaultPad() {
        return 0;
    }

    /** The tic step of an axis near raw (see niceStep(double)). */
    protected double niceStep(NFAxis a, double raw) {
        // A hook that subclasses can override to pick steps suited to an axis; this one ignores
        // the axis.
        return niceStep(raw);
    }

    /** A step of 1, 2 or 5 times a power of ten near raw. */
    protected static double niceStep(double raw) {
        if (raw <= 0 || Double.isNaN(raw) || Double.isInfinite(raw))
            return 1;
        // Splits raw into a power of ten p and a factor f from 1 to below 10, then rounds f up to
        // 1, 2, 5 or 10. For example, 17.2 gives 20 and 0.03 gives 0.05.
        double p = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / p;
        return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * p;
    }

    /**
     * A parameter's items; an axis parameter (side and name, e.g. BottomLabels) as the library's
     * axes write it first, with the axis number 1 on the end (BottomLabels1), else without.
     */
    protected Vector getList(String name) {
        // Names such as BottomLabels or LeftTicLocations match the pattern. A null from the
        // numbered lookup means that parameter is absent, so the plain name is read instead.
        Vector v = AXIS_PARAM.matcher(name).matches() ? getParam().getList(name + "1") : null;
        return v != null ? v : super.getList(name);
    }

    /**
     * Requires a side name followed by a capital letter, so a bare side name such as Left does not
     * match.
     */
    private static final java.util.regex.Pattern AXIS_PARAM = java.util.regex.Pattern.compile("(Left|Right|Top|Bottom)[A-Z]\\w*");

    /** The CDL side name of an axis: Left, Right, Top or Bottom. */
    protected static String name(NFAxis a) {
        // BOTTOM gives Bottom, the prefix of that side's parameter names.
        return a.side.charAt(0) + a.side.substring(1).toLowerCase();
    }

    /** The tic label style of an axis, or null when its Tics are off (isLabelOn). */
    protected JGraph.TextStyle ticStyle(NFAxis a) {
        Vector t = getTuple(name(a) + "Tics", 0);
        if (!isLabelOn(t))
            return null;
        return getTextStyle(t, 1);
    }

    /** The tic values of a numeric axis: its TicLocations within the scale where it has any, else each step of the scale. */
    protected double[] ticValues(NFAxis a) {
        if (a == categoryAxis) {
            // One tic per category slot, at its middle: a scale of 0 to 3 gives 0.5, 1.5 and 2.5,
            // so the labels sit under their categories.
            int n = (int) Math.round(a.max - a.min);
            double[] v = new double[Math.max(n, 0)];
            for (int i = 0; i < v.length; i++)
                v[i] = Math.floor(a.min) + i + 0.5;
            return v;
        }
        double step = a.step > 0 ? a.step : 1;
        // The tolerances let floating-point error in min, max or step still count the last tic; 0
        // to 100 by 20 gives 6 tics, from 0 to 100. More than 200 tics are cut to 200.
        int n = (int) Math.floor((a.max - a.min) / step + 1e-9) + 1;
        if (n > 200)
            n = 200;
        double first = Math.ceil(a.min / step - 1e-9) * step;
        Vector v = new Vector();
        double[] loc = getNumbers(name(a) + "TicLocations");
        int numbers = 0;
        // Locations outside the scale are dropped, but any number in TicLocations, even out of
        // range, stops the step tics below.
        for (int i = 0; i < loc.length; i++) {
            if (!Double.isNaN(loc[i]))
                numbers++;
            if (loc[i] >= a.min - step * 1e-9 && loc[i] <= a.max + step * 1e-9)
                v.addElement(Double.valueOf(loc[i]));
        }
        // Runs one more time than n; the check against max drops any extra value.
        for (int i = 0; i < n + 1 && numbers == 0; i++) {
            double x = first + i * step;
            if (x <= a.max + step * 1e-9)
                v.addElement(Double.valueOf(x));
        }
        double[] d = new double[v.size()];
        for (int i = 0; i < d.length; i++)
            d[i] = ((Double) v.elementAt(i)).doubleValue();
        return d;
    }

    /** The tic label texts of an axis (the side's Labels, the categories' labels, or the values). */
    protected String[] ticLabels(NFAxis a) {
        double[] v = ticValues(a);
        String[] s = new String[v.length];
        // A side's own Labels go by tic order on a value axis but by category slot on the category
        // axis, where they replace the category labels.
        Vector own = getList(name(a) + "Labels");
        for (int i = 0; i < v.length; i++) {
            if (a == categoryAxis) {
                // The tic at slot middle c + 0.5 floors back to the slot index c.
                int c = (int) Math.floor(v[i]);
                Vector src = own.isEmpty() ? categoryLabels : own;
                // With no labels at all the categories are numbered from 1; a list that runs short
                // or holds null leaves the remaining tics blank.
                if (src.isEmpty())
                    s[i] = String.valueOf(c + 1);
                else
                    s[i] = (c >= 0 && c < src.size() && src.elementAt(c) != null) ? src.elementAt(c).toString() : "";
            } else if (!own.isEmpty()) {
                // Labels beyond the list, and null ones, are blank; a value axis with its own
                // Labels never shows its numbers.
                s[i] = (i < own.size() && own.elementAt(i) != null) ? own.elementAt(i).toString() : "";
            } else {
                s[i] = formatValue(a, v[i]);
            }
        }
        return s;
    }

    /**
     * Writes a tic value by the pattern of its axis's Format (type, "pattern") when its type is INTEGER, FLOAT or
     * DECIMAL (a java.text.DecimalFormat pattern; "%s" in it stands for the value), else as formatValue(v, step).
     */
    protected String formatValue(NFAxis a, double v) {
        String p = formatPattern(a, "INTEGER|FLOAT|DECIMAL"), s = formatValue(v, a.step);
        // Format (DECIMAL, "%s ms") writes 20 ms for a value of 20, while a pattern without %s
        // goes to NF11Util.formatDecimal.
        return p == null ? s : p.contains("%s") ? p.replace("%s", s) : NF11Util.formatDecimal(Double.valueOf(v), p);
    }

    /** The pattern of an axis's Format when it has one and its type is one of the types (e.g. "DATE|SIMPLEDATE"), else null. */
    protected String formatPattern(NFAxis a, String types) {
        Vector f = getTuple(name(a) + "Format", 0);
        // Both a non-empty pattern (item 1) and a type (item 0) matching one of the alternatives,
        // ignoring case, are needed.
        return str(f, 1, "").length() > 0 && str(f, 0, "").matches("(?i)" + types) ? str(f, 1, "") : null;
    }

    /** Writes a value of a scale: whole numbers without decimals, else with as many as the step needs, at least one. */
    protected static String formatValue(double v, double step) {
        // The tolerance grows with the value's size, so large whole numbers still print without
        // decimals.
        if (Math.abs(v - Math.rint(v)) < 1e-9 * Math.max(1, Math.abs(v)))
            return Long.toString(Math.round(v));
        // The number of decimals follows the step: a step of 0.25 gives 2, so 2.75 prints as 2.75.
        // A step of 5 or 500 gives 0 or fewer, raised to 1, so 2.5 prints as 2.5. Six decimals is
        // the most.
        int dec = step > 0 ? BigDecimal.valueOf(step).round(new MathContext(6)).stripTrailingZeros().scale() : 1;
        return String.format("%." + Math.max(1, Math.min(dec, 6)) + "f", new Object[] {Double.valueOf(v)});
    }

    // ------------------------------------------------------------------ drawing

    protected void drawChart(Graphics2D g, Rectangle plot) {
        // The grid goes under the data, and the axes go over it.
        drawGrid(g, plot);
        java.awt.Shape clip = g.getClip();
        int m = clipMargin();
        // Data is clipped to the plot grown by clipMargin; afterwards the old clip is restored, so
        // axis labels outside the plot still draw.
        g.clip(new Rectangle(plot.x - m, plot.y - m, plot.width + 2 * m, plot.height + 2 * m));
        drawData(g, plot);
        g.setClip(clip);
        drawAxes(g, plot);
    }

    /** How far the data may be drawn outside the plot rectangle. */
    protected int clipMargin() {
        return 1;
    }

    /**
     * Fills the plot area with the Grid's fill colour and draws the GridLine lines, in the Grid's line colour,
     * at the value tics. A Grid is (line colour, fill colour, border colour, image, layout), as NFGridBackground writes it.
     */
    protected void drawGrid(Graphics2D g, Rectangle plot) {
        Vector grid = getTuple("Grid", 0);
        // Item 1 of Grid is the plot fill; without it the plot is left unfilled.
        Color fill = color(grid, 1, null);
        if (fill != null) {
            g.setColor(fill);
            g.fill(plot);
        }
        Vector gl = getTuple("GridLine", 0);
        // Without GridLine, lines are drawn in both directions only when Grid is set; NONE or OFF
        // draws no lines.
        String which = str(gl, 0, getParam().isSet("Grid") ? "BOTH" : "NONE").toUpperCase();
        if (which.equals("NONE") || which.equals("OFF"))
            return;
        g.setColor(color(grid, 0, Color.lightGray));
        int style = NF12GraphicsUtil.SOLID;
        String st = str(gl, 1, "SOLID").toUpperCase();
        if (st.equals("DASHED"))
            style = NF12GraphicsUtil.DASHED;
        else if (st.equals("DOTTED"))
            style = NF12GraphicsUtil.DOTTED;
        // Item 2 of GridLine is the line width, 1 unless given.
        g.setStroke(NF12GraphicsUtil.createStyledStroke(intAt(gl, 2, 1), style, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        NFAxis[] axes = axes();
        for (int i = 0; i < axes.length; i++) {
            NFAxis a = axes[i];
            // The category axis gets no grid lines. The right and top axes get them only when the
            // left or bottom axis on the same side pair is unused, so lines are never doubled.
            if (!a.used || a == categoryAxis || (i == 1 && leftAxis.used) || (i == 2 && bottomAxis.used))
                continue;
            boolean hor = isHorizontalSide(a);
            // HORIZONTAL keeps only the horizontal lines, which come from the vertical axes;
            // VERTICAL keeps the reverse.
            if ((hor && which.equals("HORIZONTAL")) || (!hor && which.equals("VERTICAL")))
                continue;
            double[] v = ticValues(a);
            for (int j = 0; j < v.length; j++) {
                int p = (int) Math.round(pixel(a, v[j]));
                if (hor)
                    g.drawLine(p, plot.y, p, plot.y + plot.height);
                else
                    g.drawLine(plot.x, p, plot.x + plot.width, p);
            }
        }
        g.setStroke(new BasicStroke(1f));
    }

    /** Draws each axis in use: its line, tics, tic labels and title. */
    protected void drawAxes(Graphics2D g, Rectangle plot) {
        // An AxisThickness below 1 is raised to 1.
        int thick = Math.max(1, getInt("AxisThickness", 1));
        NFAxis[] axes = axes();
        for (int i = 0; i < axes.length; i++) {
            NFAxis a = axes[i];
            if (!a.used)
                continue;
            g.setStroke(new BasicStroke(thick));
            g.setColor(color(getTuple(name(a) + "Color", 0), 0, Color.black));
            // The edge is the plot side the axis lies on: an x for left and right, a y for top and
            // bottom.
            int edge;
            if (a == leftAxis)
                edge = plot.x;
            else if (a == rightAxis)
                edge = plot.x + plot.width;
            else if (a == topAxis)
                edge = plot.y;
            else
                edge = plot.y + plot.height;
            if (isHorizontalSide(a))
                g.drawLine(plot.x, edge, plot.x + plot.width, edge);
            else
                g.drawLine(edge, plot.y, edge, plot.y + plot.height);
            g.setStroke(new BasicStroke(1f));
            double[] v = ticValues(a);
            String[] labels = ticLabels(a);
            JGraph.TextStyle ts = ticStyle(a);
            // out is -1 for axes whose outside lies toward smaller pixel coordinates (left and
            // top), so tic marks, labels and titles are offset away from the plot.
            int out = (a == leftAxis || a == topAxis) ? -1 : 1;
            int maxExtent = 0;
            for (int j = 0; j < v.length; j++) {
                int p = (int) Math.round(pixel(a, v[j]));
                if (isHorizontalSide(a)) {
                    // The category axis has no tic marks, only labels at the slot middles.
                    if (a != categoryAxis)
                        g.drawLine(p, edge, p, edge + 4 * out);
                    if (ts != null) {
                        Rectangle b = drawText(g, labels[j], ts, p, edge + 6 * out, 0, -out);
                        // The largest label extent found here sets how far out the title goes.
                        maxExtent = Math.max(maxExtent, b.height);
                    }
                } else {
                    if (a != categoryAxis)
                        g.drawLine(edge, p, edge + 4 * out, p);
                    if (ts != null) {
                        Rectangle b = drawText(g, labels[j], ts, edge + 6 * out, p, -out, 0);
                        maxExtent = Math.max(maxExtent, b.width);
                    }
                }
                // Sets the axis colour again for the next tic mark, since drawing a label may
                // change it.
                g.setColor(color(getTuple(name(a) + "Color", 0), 0, Color.black));
            }
            Vector title = getTuple(name(a) + "AxisTitle", 0);
            String tt = str(title, 0, null);
            if (tt != null && tt.trim().length() > 0) {
                JGraph.TextStyle ts2 = getTextStyle(title, 1);
                if (!isHorizontalSide(a) && at(title, 4) == null)
                    ts2.angle = a == leftAxis ? 90 : 270;
                // The title goes 4 pixels beyond the labels, which themselves start 6 pixels out.
                int off = 6 + maxExtent + 4;
                if (isHorizontalSide(a))
                    drawText(g, tt, ts2, plot.x + plot.width / 2.0, edge + off * out, 0, -out);
                else
                    drawText(g, tt, ts2, edge + off * out, plot.y + plot.height / 2.0, -out, 0);
            }
        }
    }

    // ------------------------------------------------------------------ mapping

    /** The pixel of a value along an axis (x for top and bottom, y for left and right). */
    protected double pixel(NFAxis a, double v) {
        if (isHorizontalSide(a))
            return a.toPixel(v, plot.x, plot.x + plot.width);
        // Vertical axes map the minimum to the plot's bottom edge, so larger values lie higher.
        return a.toPixel(v, plot.y + plot.height, plot.y);
    }

    /** The pixel of a position on the category axis (category i spans i to i+1). */
    protected double catPixel(double c) {
        // Before any categories are set, the category side of the current layout is used, so
        // positions still map.
        return pixel(categoryAxis != null ? categoryAxis : (isHorizontal() ? leftAxis : bottomAxis), c);
    }

    /** The pixel of a value on a value axis. */
    protected double valPixel(NFAxis a, double v) {
        return pixel(a, v);
    }

    /**
     * The rectangle between category positions c0..c1 and values v0..v1 of a value axis, in
     * either layout.
     */
    protected Rectangle2D rect(double c0, double c1, double v0, double v1, NFAxis valueAxis) {
        double a0 = catPixel(c0), a1 = catPixel(c1), b0 = valPixel(valueAxis, v0), b1 = valPixel(valueAxis, v1);
        // min and abs keep the width and height positive whichever way the ends map, as for a
        // negative bar running down from zero.
        if (isHorizontal())
            return new Rectangle2D.Double(Math.min(b0, b1), Math.min(a0, a1), Math.abs(b1 - b0), Math.abs(a1 - a0));
        return new Rectangle2D.Double(Math.min(a0, a1), Math.min(b0, b1), Math.abs(a1 - a0), Math.abs(b1 - b0));
    }

    /** The point of category position c and value v: x, y in either layout. */
    protected double[] point(double c, double v, NFAxis valueAxis) {
        double a = catPixel(c), b = valPixel(valueAxis, v);
        // The coordinates are swapped in the horizontal layout, where the category position is the
        // y coordinate.
        return isHorizontal() ? new double[] {b, a} : new double[] {a, b};
    }

    /** Formats a data value for a dwell label. */
    protected static String fmt(double v) {
        if (Math.abs(v - Math.rint(v)) < 1e-9)
            return Long.toString(Math.round(v));
        // Other values use Double.toString, giving for example 2.5 or 1.0E-5.
        return Double.toString(v);
    }

    // ------------------------------------------------------------------ data sets

    /**
     * The data sets named by a family's list parameter, e.g. DataSets = ("Server 1", dodgerblue):
     * their number, at least as many as numbered value parameters (DataSet1...) exist.
     */
    protected int countSets(String listParam, String setPrefix) {
        int n = getList(listParam).size();
        // Probing starts after the listed sets and stops at the first number with neither a list
        // nor a P1 list; two listed sets plus DataSet3 and DataSet4 give 4.
        int i = n + 1;
        while (!getList(setPrefix + i).isEmpty() || !getList(setPrefix + i + "P1").isEmpty())
            i++;
        return Math.max(n, i - 1);
    }

    /** The name of data set i (0-based) from the list parameter, or "Set n". */
    protected String dataSetName(String listParam, int i) {
        // Item 0 of the set's tuple is its name; without one, index 2 gives Set 3.
        return str(getTuple(listParam, i), 0, "Set " + (i + 1));
    }

    /** The colour of data set i from the list parameter's tuple, else the ColorTable colour. */
    protected Color dataSetColor(String listParam, int i) {
        Color c = color(getTuple(listParam, i), 1, null);
        return c != null ? c : getSeriesColor(i);
    }

    /**
     * The items of data set i (0-based) of a family (e.g. DataSet): the list of DataSet(i+1),
     * else the tuples zipped from DataSet(i+1)P1, P2...
     */
    protected Vector dataSetItems(String setPrefix, int i) {
        String key = setPrefix + (i + 1);
        // A set given directly as DataSet(n) wins over any P lists.
        if (getParam().isSet(key))
            return getList(key);
        Vector out = new Vector();
        Vector dims = new Vector();
        // Collects P1, P2 and so on, up to the first dimension that is not set.
        for (int d = 1; getParam().isSet(key + "P" + d); d++)
            dims.addElement(getList(key + "P" + d));
        if (dims.isEmpty())
            return out;
        // The first dimension's length decides the number of items.
        int n = ((Vector) dims.elementAt(0)).size();
        // A single P list is returned as it is, without wrapping each item in a tuple.
        if (dims.size() == 1)
            return (Vector) dims.elementAt(0);
        // Zips the columns into tuples: P1 = 1, 2 and P2 = 10, 20 give (1, 10) and (2, 20).
        for (int j = 0; j < n; j++) {
            Vector t = new Vector();
            for (int d = 0; d < dims.size(); d++)
                t.addElement(at((Vector) dims.elementAt(d), j));
            out.addElement(t);
        }
        return out;
    }

    /** The values of data set i (0-based) of a family; NaN for missing values. */
    protected double[] dataSetValues(String setPrefix, int i) {
        Vector v = dataSetItems(setPrefix, i);
        double[] d = new double[v.size()];
        for (int j = 0; j < d.length; j++) {
            Object o = v.elementAt(j);
            // A tuple item counts by its first number; a plain item is read as a number with NaN
            // as the default.
            d[j] = (o instanceof Vector) ? num((Vector) o, 0, Double.NaN) : num(v, j, Double.NaN);
        }
        return d;
    }

    // ------------------------------------------------------------------ line sets

    /** Tells whether data set i of a family holds points (x, y) rather than values. */
    protected boolean hasPoints(String setPrefix, int i) {
        // A single tuple anywhere makes the whole set a point set.
        Vector v = dataSetItems(setPrefix, i);
        for (int j = 0; j < v.size(); j++)
            if (v.elementAt(j) instanceof Vector)
                return true;
        return false;
    }

    /** The point of item j of a line set: {x, y}, x the category position for plain values. */
    protected double[] linePoint(Vector items, int j, boolean xy) {
        Object o = items.elementAt(j);
        if (o instanceof Vector) {
            Vector t = (Vector) o;
            return new double[] {num(t, 0, Double.NaN), num(t, 1, Double.NaN)};
        }
        double y = num(items, j, Double.NaN);
        // A plain value sits at the middle of category slot j; in a point set plain values are
        // numbered from 1 as their x.
        return new double[] {xy ? j + 1 : j + 0.5, y};
    }

    /**
     * Adds line sets to the axes: sets listed by setsParam, values in setPrefix(n), each on the
     * axes its axisParam tuple names. Sets of points (x, y) scale the horizontal axis (xy); plain
     * values stand at the categories, which are set here unless categories exist already.
     */
    protected void includeLines(String setsParam, String setPrefix, String axisParam) {
        int n = countSets(setsParam, setPrefix);
        int cats = 0;
        for (int i = 0; i < n; i++) {
            Vector items = dataSetItems(setPrefix, i);
            boolean xy = hasPoints(setPrefix, i);
            NFAxis ya = valueAxisOf(axisParam, i);
            NFAxis xa = xAxisOf(axisParam, i);
            for (int j = 0; j < items.size(); j++) {
                double[] p = linePoint(items, j, xy);
                include(ya, p[1]);
                // x values scale a horizontal axis only while no categories exist; otherwise
                // points are placed by category position.
                if (xy && categoryAxis == null)
                    include(xa, p[0]);
            }
            // Only value sets count toward the categories, and the longest of them sets their
            // number.
            if (!xy)
                cats = Math.max(cats, items.size());
        }
        // Categories set earlier, such as a combo chart's bars, are kept. BottomLabels is read
        // through getList, so BottomLabels1 takes precedence.
        if (cats > 0 && categoryAxis == null)
            setCategories(cats, getList("BottomLabels"));
        // Animation groups are added only when there are line sets.
        if (n > 0) {
            addGroupData(GroupType.ANIMATEDATA, DataType.LINESET, "LineAnimationStyle");
            addGroupData(GroupType.ANIMATESYMBOL, DataType.LINESET, "LineSymbolAnimationStyle");
        }
    }

    /**
     * Draws line sets (see includeLines): each set's line in its LineStyle (style, width, colour)
     * and symbols in its LineSymbol (type, size); each point gets an active label ("set, x: y",
     * or item j of labelsPrefix(n)) and the line is the highlight shape of legend item
     * legendOffset + n.
     */
    protected void drawLines(Graphics2D g, String setsParam, String setPrefix, String axisParam, String labelsPrefix,
                             int legendOffset) {
        int n = countSets(setsParam, setPrefix);
        for (int i = 0; i < n; i++) {
            Vector items = dataSetItems(setPrefix, i);
            boolean xy = hasPoints(setPrefix, i);
            NFAxis ya = valueAxisOf(axisParam, i);
            NFAxis xa = xAxisOf(axisParam, i);
            Vector style = getTuple("LineStyle", i);
            // LineStyle is (style, width, colour): the colour falls back to the set's colour, and
            // the width defaults to 2 and is at least 1.
            Color c = color(style, 2, dataSetColor(setsParam, i));
            int width = Math.max(1, intAt(style, 1, 2));
            int dash = NF12GraphicsUtil.SOLID;
            String st = str(style, 0, "SOLID").toUpperCase();
            // NONE keeps the symbols and labels but draws no line.
            if (st.equals("NONE"))
                width = 0;
            else if (st.equals("DASHED"))
                dash = NF12GraphicsUtil.DASHED;
            else if (st.equals("DOTTED"))
                dash = NF12GraphicsUtil.DOTTED;
            beginDataGroup(g, legendOffset + i);
            java.awt.geom.Path2D.Double path = new java.awt.geom.Path2D.Double();
            // A missing coordinate breaks the line: the next point starts a new segment with
            // moveTo.
            boolean started = false;
            // Pixel positions by item; entries stay null for skipped points, so the symbol loop
            // passes them by.
            double[][] px = new double[items.size()][];
            for (int j = 0; j < items.size(); j++) {
                double[] p = linePoint(items, j, xy);
                if (Double.isNaN(p[0]) || Double.isNaN(p[1])) {
                    started = false;
                    continue;
                }
                double x, y;
                // Points go to the set's axes directly only when no category axis exists;
                // otherwise x is taken as a category position.
                if (xy && categoryAxis == null) {
                    x = pixel(xa, p[0]);
                    y = pixel(ya, p[1]);
                } else {
                    double[] q = point(p[0], p[1], ya);
                    x = q[0];
                    y = q[1];
                }
                px[j] = new double[] {x, y};
                if (started)
                    path.lineTo(x, y);
                else
                    path.moveTo(x, y);
                started = true;
            }
            if (width > 0) {
                beginGroup(g);
                g.setColor(c);
                g.setStroke(NF12GraphicsUtil.createStyledStroke(width, dash, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.draw(path);
                g.setStroke(new BasicStroke(1f));
                endGroup(g, GroupType.ANIMATEDATA);
                // The highlight shape is the line's outline widened by 2 pixels, so a 2 pixel line
                // gives a 4 pixel band.
                addHighlightShape(legendOffset + i, new BasicStroke(width + 2).createStrokedShape(path));
            }
            Vector sym = getTuple("LineSymbol", i);
            Object type = at(sym, 0);
            // No symbol is drawn when LineSymbol is missing, is NONE or is the number 0.
            boolean drawSym = type != null && !"NONE".equalsIgnoreCase(type.toString()) && !(type instanceof Number && ((Number) type).intValue() == 0);
            int size = Math.max(3, intAt(sym, 1, 6));
            for (int j = 0; j < items.size(); j++) {
                if (px[j] == null)
                    continue;
                double[] p = linePoint(items, j, xy);
                // Without a drawn symbol, an 8 pixel shape still serves as the point's dwell area
                // for its active label.
                Shape s = symbolShape(type, px[j][0], px[j][1], drawSym ? size : 8);
                if (drawSym) {
                    beginDwellTarget(g);
                    beginGroup(g);
                    g.setColor(c);
                    g.fill(s);
                    endGroup(g, GroupType.ANIMATESYMBOL);
                }
                // The x text is the point's x in a point set, otherwise the category label or the
                // 1-based index.
                String x = xy ? fmt(p[0]) : (j < categoryLabels.size() && categoryLabels.elementAt(j) != null) ? categoryLabels.elementAt(j).toString() : String.valueOf(j + 1);
                NFActiveLabel al = addActiveLabel(dataSetName(setsParam, i) + ", " + x + ": " + fmt(p[1]), s, setPrefix + (i + 1), j,
                        getActiveLabelTuple(labelsPrefix + (i + 1), j));
                // The dwell target opened above is closed only when a symbol was drawn, which
                // keeps the calls paired.
                if (drawSym)
                    endDwellTarget(g, al);
                drawPointValueLabel(g, fmt(p[1]), s.getBounds2D(), str(getTuple("LineValueLabelStyle", i), 0, null), "LineValueLabel",
                        "LineValueLabelBox");
            }
            endDataGroup(g, legendOffset + i);
        }
    }

    /** The shape of a symbol (CIRCLE, SQUARE, DIAMOND, TRIANGLEUP, TRIANGLEDOWN...) centred at x, y. */
    protected static Shape symbolShape(Object type, double x, double y, int size) {
        // A null type gives a square; the numeric codes 1, 3, 4 and 5 match the named shapes.
        String t = (type == null) ? "SQUARE" : type.toString().toUpperCase();
        // size is the full width and height, so r is half of it.
        double r = size / 2.0;
        if (t.equals("CIRCLE") || t.equals("1") || t.equals("TARGET"))
            return new java.awt.geom.Ellipse2D.Double(x - r, y - r, size, size);
        java.awt.geom.Path2D.Double p = new java.awt.geom.Path2D.Double();
        if (t.equals("DIAMOND") || t.equals("3")) {
            p.moveTo(x, y - r);
            p.lineTo(x + r, y);
            p.lineTo(x, y + r);
            p.lineTo(x - r, y);
        } else if (t.equals("TRIANGLEUP") || t.equals("4")) {
            p.moveTo(x, y - r);
            p.lineTo(x + r, y + r);
            p.lineTo(x - r, y + r);
        } else if (t.equals("TRIANGLEDOWN") || t.equals("5")) {
            p.moveTo(x - r, y - r);
            p.lineTo(x + r, y - r);
            p.lineTo(x, y + r);
        } else {
            // Any other name or code, SQUARE included, gives a square.
            return new Rectangle2D.Double(x - r, y - r, size, size);
        }
        p.closePath();
        return p;
    }
}
