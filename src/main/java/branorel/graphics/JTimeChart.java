/*
 * Draws a time chart with one row per data set and one bar per task, from its start to its stop
 * along the bottom axis. time turns a task's start or stop into a number, parsing dates when
 * needed, and sets the dates flag that makes niceStep, formatValue and the dwell text work in date
 * units. computeData resets that flag and rebuilds the axis range, so it has to run before the
 * steps and labels are asked for. Rows are counted from the top: drawData and ticLabels both
 * reverse the category order.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupType;

/**
 * A time (Gantt) chart: each data set is a row down the left axis (DataSets = ("name", colour)),
 * each of its tasks (DataSet1 = (start, stop, colour, "label"), ...) a bar from start to stop
 * along the bottom axis. Start and stop are numbers or dates ("2024-01-31 00:00:00.000 UTC",
 * "2024-01-31"); with dates the bottom axis shows dates. A task without colour takes its set's.
 * Active labels come from ActiveLabels(n).
 */
public class JTimeChart extends JDataChart {

    /**
     * The formats are tried in order and the first that parses wins. SimpleDateFormat.parse
     * accepts a matching leading part of the text, so the longer forms come first; otherwise the
     * time would be dropped.
     */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss.SSS z", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
        "yyyy-MM-dd", "MM/dd/yyyy"};

    /**
     * Set whenever a start or stop turns out to be a date, and cleared at the start of
     * computeData.
     */
    private boolean dates = false;

    public JTimeChart(Applet applet) {
        super(applet);
    }

    /** The rows run down the left axis. */
    protected boolean isHorizontal() {
        return true;
    }

    private int count() {
        return countSets("DataSets", "DataSet");
    }

    protected void collectLegendItems() {
        for (int i = 0; i < count(); i++)
            addLegendItem(dataSetName("DataSets", i), dataSetColor("DataSets", i), "DataSet" + (i + 1));
    }

    /** A time as a number: the number itself, or a date's milliseconds; NaN for neither. */
    private double time(Vector t, int j) {
        // Numbers pass through unchanged. Dates and date text become milliseconds and mark the
        // chart as a date chart. Patterns without a zone are read in the default time zone.
        Object o = at(t, j);
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Date) {
            dates = true;
            return ((Date) o).getTime();
        }
        if (o instanceof String) {
            for (int i = 0; i < DATE_FORMATS.length; i++) {
                try {
                    Date d = new SimpleDateFormat(DATE_FORMATS[i]).parse((String) o);
                    dates = true;
                    return d.getTime();
                } catch (ParseException e) {
                    // try the next form
                }
            }
        }
        return Double.NaN;
    }

    protected void computeData() {
        dates = false;
        int n = count();
        Vector names = new Vector();
        for (int i = 0; i < n; i++)
            names.addElement(dataSetName("DataSets", i));
        // Each set is one category, named after its set.
        setCategories(n, names);
        for (int i = 0; i < n; i++) {
            Vector items = dataSetItems("DataSet", i);
            for (int j = 0; j < items.size(); j++) {
                // Items that are not tuples carry no start and stop and are skipped, here and in
                // drawData.
                if (!(items.elementAt(j) instanceof Vector))
                    continue;
                // Both start and stop widen the bottom axis, so every task fits.
                include(bottomAxis, time((Vector) items.elementAt(j), 0));
                include(bottomAxis, time((Vector) items.elementAt(j), 1));
            }
        }
        addGroupData(GroupType.ANIMATEDATA, DataType.DATASET, "TaskAnimationStyle");
    }

    private static final double HOUR = 3600000.0, DAY = 24 * HOUR;
    private static final double[] DATE_STEPS = {HOUR, 3 * HOUR, 6 * HOUR, 12 * HOUR, DAY, 2 * DAY, 7 * DAY, 14 * DAY,
        30 * DAY, 91 * DAY, 182 * DAY, 365 * DAY};

    /** Dates step by hours, days, weeks, months or years. */
    protected double niceStep(NFAxis a, double raw) {
        // Only the bottom axis of a date chart uses date steps; other axes keep the inherited
        // rounding.
        if (a != bottomAxis || !dates)
            return super.niceStep(a, raw);
        // This picks the smallest date step that is at least the raw step: a raw step of 5 days
        // gives a week.
        for (int i = 0; i < DATE_STEPS.length; i++)
            if (DATE_STEPS[i] >= raw)
                return DATE_STEPS[i];
        // Beyond a year, steps are whole years: 800 days gives 3 years.
        return Math.ceil(raw / (365 * DAY)) * 365 * DAY;
    }

    protected String formatValue(NFAxis a, double v) {
        if (a != bottomAxis || !dates)
            return super.formatValue(a, v);
        // A DATE or SIMPLEDATE format pattern, when set, takes precedence. Otherwise the pattern
        // depends on the axis span: under 3 days shows day and time, under 300 days month and day,
        // and longer spans year and month.
        String p = formatPattern(a, "DATE|SIMPLEDATE");
        String f = (a.max - a.min) < 3 * DAY ? "dd HH:mm" : (a.max - a.min) < 300 * DAY ? "MM-dd" : "yyyy-MM";
        return new SimpleDateFormat(p != null ? p : f).format(new Date((long) v));
    }

    /** A time for a dwell label: a date as yyyy-MM-dd (with the time when it has one). */
    private String text(double v) {
        // Numeric times use the plain number format, and a date at exactly midnight shows only its
        // day.
        if (!dates)
            return fmt(v);
        Date d = new Date((long) v);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(d);
        String time = new SimpleDateFormat("HH:mm").format(d);
        return time.equals("00:00") ? day : day + " " + time;
    }

    protected void drawData(Graphics2D g, Rectangle plot) {
        int n = count();
        // TaskHeight is a percentage (60 unless set), clamped to 0.1..1 of a row. At 60, row r's
        // bar spans r + 0.2 to r + 0.8.
        double frac = Math.max(0.1, Math.min(1, num(getTuple("TaskHeight", 0), 0, 60) / 100));
        for (int i = 0; i < n; i++) {
            Vector items = dataSetItems("DataSet", i);
            for (int j = 0; j < items.size(); j++) {
                if (!(items.elementAt(j) instanceof Vector))
                    continue;
                Vector t = (Vector) items.elementAt(j);
                double start = time(t, 0), stop = time(t, 1);
                if (Double.isNaN(start) || Double.isNaN(stop))
                    continue;
                // Element 2 of the task tuple is its colour, else the set colour.
                Color c = color(t, 2, dataSetColor("DataSets", i));
                // rows from the top: row i spans categories n-1-i .. n-i
                double row = n - 1 - i;
                Rectangle2D r = rect(row + (1 - frac) / 2, row + (1 + frac) / 2, start, stop, bottomAxis);
                String label = str(t, 3, null);
                String text = dataSetName("DataSets", i) + ", " + (label != null ? label + ": " : "") + text(start)
                    + " - " + text(stop);
                // The set index is used as the highlight index, so the legend item of set i
                // highlights all its tasks.
                fillShape(g, r, c, i, text, "DataSet" + (i + 1), j, getActiveLabelTuple("ActiveLabels" + (i + 1), j));
                if (label != null) {
                    // The label is drawn in a default text style, centred, and only when it is
                    // narrower than the bar.
                    TextStyle ts = new TextStyle();
                    Rectangle b = textBounds(g, label, ts);
                    if (b.width < r.getWidth())
                        drawText(g, label, ts, r.getCenterX(), r.getCenterY(), 0, 0);
                }
            }
        }
    }

    /** Row labels run top down: category i of the axis is row n-1-i. */
    protected String[] ticLabels(NFAxis a) {
        // Only the category axis is reversed, which puts set 0's name at the top to match the rows
        // in drawData.
        String[] s = super.ticLabels(a);
        if (a != categoryAxis)
            return s;
        String[] r = new String[s.length];
        for (int i = 0; i < s.length; i++)
            r[i] = s[s.length - 1 - i];
        return r;
    }
}
