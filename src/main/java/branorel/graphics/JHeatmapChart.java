/*
 * Draws a heat map: each value of GridBlockValues becomes one block of a row-major grid, placed in
 * the order sortOrder returns and filled with the colour cellColor picks. drawChart first sizes
 * the grid. It then calls sideLabels once without drawing, to learn the rectangle the row and
 * column titles leave free. Next it fills and outlines every block as its own animation group,
 * writes the block's label and value in a contrasting colour and registers its active label.
 * Finally it calls sideLabels again to draw the titles. The value range found in drawChart feeds
 * the spectrum colouring, and matches with compare decides the expression colouring.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupType;

/**
 * The heat map: a grid of blocks, one a value of GridBlockValues, named by GridBlockLabels and
 * coloured by value. GridBlockLayout (rows, columns) shapes the grid (about square when not set)
 * and GridBlockSort (LABEL or VALUE, ASCENDING or DESCENDING) orders the blocks. The colour comes
 * from GridBlockCellColorType: SPECTRUM blends GridBlockColorSpectrum (colour 1, colour 2, min,
 * max, steps) over the values, EXPRESSIONS takes the colour of the first GridBlockExpressions
 * entry (operator, value 1, value 2, colour) the value meets, COLORTABLE the GridBlockColors
 * entry of the block. Blocks are outlined by GridBlockLine (style, thickness, colour) on
 * GridBlockBackgroundColor, show their label (GridBlockLabel) and value (GridBlockValueStyle),
 * in black or white by the block's brightness against CellTextAutoColorThreshold when the style
 * gives no colour, and have the active labels of GridBlockActiveLabels. Rows and columns are
 * titled by GridBlock{Top,Left,Bottom,Right}Labels in the styles GridBlock...Label.
 */
public class JHeatmapChart extends JGraph {

    /**
     * Side names in the order sideLabels uses them: even indexes (Top, Bottom) need room for text
     * height, odd ones (Left, Right) for text width.
     */
    private static final String[] SIDES = {"Top", "Left", "Bottom", "Right"};

    public JHeatmapChart(Applet applet) {
        super(applet);
    }

    /** The legend of this chart type neither toggles its data nor is animated. */
    public boolean isToggleDataVisibilityValid() {
        return false;
    }

    public boolean isLegendAnimationValid() {
        return false;
    }

    protected void drawChart(Graphics2D g, Rectangle plot) {
        double[] values = getNumbers("GridBlockValues");
        int n = values.length;
        if (n == 0)
            return;
        Vector layout = getTuple("GridBlockLayout", 0);
        int rows = intAt(layout, 0, 0), cols = intAt(layout, 1, 0);
        // When neither count is given the grid is close to square, e.g. 10 values give
        // ceil(sqrt(10)) = 4 columns.
        if (rows <= 0 && cols <= 0)
            cols = (int) Math.ceil(Math.sqrt(n));
        // When only rows are given, columns are the ceiling of n / rows, e.g. 10 values in 2 rows
        // give (10 + 1) / 2 = 5 columns.
        if (cols <= 0)
            cols = (n + rows - 1) / rows;
        // Rows are always recomputed from the columns, so no wholly empty row remains, e.g. 10
        // values in 4 columns give (10 + 3) / 4 = 3 rows even when GridBlockLayout asked for more.
        rows = (n + cols - 1) / cols;
        Integer[] order = sortOrder(values);
        // NaN values are left out of the range; if every value is NaN, min stays above max and the
        // spectrum colouring falls back to its middle colour.
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (int i = 0; i < n; i++)
            if (!Double.isNaN(values[i])) {
                min = Math.min(min, values[i]);
                max = Math.max(max, values[i]);
            }
        // This first pass only measures the titles so the blocks can be placed inside them; the
        // titles themselves are drawn at the end, on top of the blocks.
        Rectangle grid = sideLabels(g, plot, rows, cols, false);
        Color bg = color(getTuple("GridBlockBackgroundColor", 0), 0, null);
        if (bg != null) {
            g.setColor(bg);
            g.fill(grid);
        }
        Vector line = getTuple("GridBlockLine", 0);
        TextStyle labelStyle = getTextStyle(getTuple("GridBlockLabel", 0), 1);
        TextStyle valueStyle = getTextStyle(getTuple("GridBlockValueStyle", 0), 1);
        int threshold = getInt("CellTextAutoColorThreshold", 128);
        addGroupData(GroupType.ANIMATEDATA, DataType.DATASET, "GridBlockAnimationStyle");
        for (int k = 0; k < n; k++) {
            // k is the block's position in the grid and i the index of its value, so labels,
            // colours and active labels follow the data while the position follows the sort.
            int i = order[k].intValue();
            // Offsets are multiplied before dividing, so rounding is spread over the grid: a
            // 100-pixel width in 3 columns puts blocks at offsets 0, 33 and 66, each 33 wide.
            Rectangle cell = new Rectangle(grid.x + grid.width * (k % cols) / cols, grid.y + grid.height * (k / cols) / rows,
                    grid.width / cols, grid.height / rows);
            Color c = cellColor(i, values[i], min, max);
            String label = str(getTuple("GridBlockLabels", i), 0, null);
            // The active-label text joins label and value, e.g. "North: " followed by the
            // formatted value, or the value alone when the block has no label.
            String text = (label != null ? label + ": " : "") + JPiechart.formatValue(values[i]);
            // Only the fill and outline of a block go into its animation group; its texts and
            // active label below stay outside it.
            beginGroup(g);
            if (c != null) {
                g.setColor(c);
                g.fill(cell);
            }
            // The outline is drawn unless the line style is NONE, with thickness from entry 1
            // (default 1) and colour from entry 2 (default white).
            if (!"NONE".equalsIgnoreCase(str(line, 0, "SOLID"))) {
                g.setColor(color(line, 2, Color.white));
                g.setStroke(new BasicStroke((float) num(line, 1, 1)));
                g.draw(cell);
            }
            endGroup(g, GroupType.ANIMATEDATA);
            // Text colour follows the fill's perceived brightness: pure red (255, 0, 0) gives 255
            // * 299 / 1000 = 76, below the default threshold 128, so its text is white; a block
            // without fill gets black.
            Color auto = (c == null || (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 >= threshold)
                    ? Color.black : Color.white;
            double cy = cell.getCenterY();
            if (label != null && isOn(getTuple("GridBlockLabel", 0), 0, true)) {
                // The style objects are shared by all blocks, so the colour is set anew for each
                // block; an explicit colour in entry 1 overrides the automatic one.
                labelStyle.color = color(getTuple("GridBlockLabel", 0), 1, auto);
                drawText(g, label, labelStyle, cell.getCenterX(), cy, 0, 1);
            }
            // Unlike the label, the value is drawn only when GridBlockValueStyle switches it on;
            // the default is off.
            if (isOn(getTuple("GridBlockValueStyle", 0), 0, false)) {
                valueStyle.color = color(getTuple("GridBlockValueStyle", 0), 1, auto);
                drawText(g, JPiechart.formatValue(values[i]), valueStyle, cell.getCenterX(), cy, 0, -1);
            }
            addActiveLabel(text, cell, "GridBlockValues", i, getActiveLabelTuple("GridBlockActiveLabels", i));
        }
        sideLabels(g, plot, rows, cols, true);
        // Restores a 1-pixel stroke, since the outlines may have left a thicker one on the
        // Graphics2D.
        g.setStroke(new BasicStroke(1f));
    }

    /** The block order of GridBlockSort. */
    private Integer[] sortOrder(final double[] values) {
        // Starts from data order; any sort type other than VALUE or LABEL, including the default
        // NONE, returns it unchanged.
        Integer[] order = new Integer[values.length];
        for (int i = 0; i < order.length; i++)
            order[i] = Integer.valueOf(i);
        Vector sort = getTuple("GridBlockSort", 0);
        final String type = str(sort, 0, "NONE").toUpperCase();
        // Any second entry other than DESCENDING sorts ascending; sign flips every comparison.
        final int sign = "DESCENDING".equalsIgnoreCase(str(sort, 1, null)) ? -1 : 1;
        if (type.equals("VALUE") || type.equals("LABEL"))
            java.util.Arrays.sort(order, new java.util.Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    if (type.equals("VALUE"))
                        return sign * Double.compare(values[a.intValue()], values[b.intValue()]);
                    // Missing labels compare as empty text and sort first when ascending; the text
                    // comparison is case-sensitive, so "Z" precedes "a".
                    return sign * str(getTuple("GridBlockLabels", a.intValue()), 0, "")
                            .compareTo(str(getTuple("GridBlockLabels", b.intValue()), 0, ""));
                }
            });
        return order;
    }

    /**
     * Lays out (and with draw, draws) the row and column titles round the grid.
     * @return the grid's rectangle inside the titles
     */
    private Rectangle sideLabels(Graphics2D g, Rectangle plot, int rows, int cols, boolean draw) {
        int[] room = new int[4];
        TextStyle[] styles = new TextStyle[4];
        for (int s = 0; s < 4; s++) {
            styles[s] = getTextStyle(getTuple("GridBlock" + SIDES[s] + "Label", 0), 1);
            Vector labels = getList("GridBlock" + SIDES[s] + "Labels");
            for (int i = 0; i < labels.size(); i++) {
                Rectangle b = textBounds(g, str(labels, i, ""), styles[s]);
                // Each side reserves its largest need plus 4 pixels: the tallest title for top and
                // bottom, the widest for left and right; a side with no titles reserves nothing.
                room[s] = Math.max(room[s], ((s % 2) == 0 ? b.height : b.width) + 4);
            }
        }
        // Left and top room shift the grid's origin, and all four sides shrink its size.
        Rectangle grid = new Rectangle(plot.x + room[1], plot.y + room[0], plot.width - room[1] - room[3],
                plot.height - room[0] - room[2]);
        if (!draw)
            return grid;
        for (int s = 0; s < 4; s++) {
            Vector labels = getList("GridBlock" + SIDES[s] + "Labels");
            for (int i = 0; i < labels.size(); i++) {
                String t = str(labels, i, "");
                // Titles sit 2 pixels outside the grid, centred on their column or row, e.g. the
                // second of 4 columns in a 200-wide grid is centred at grid.x + 75. Titles beyond
                // the number of columns or rows are not drawn, though they still counted toward
                // the room above.
                if (s == 0 && i < cols)
                    drawText(g, t, styles[s], grid.x + grid.width * (i + 0.5) / cols, grid.y - 2, 0, 1);
                else if (s == 2 && i < cols)
                    drawText(g, t, styles[s], grid.x + grid.width * (i + 0.5) / cols, grid.y + grid.height + 2, 0, -1);
                else if (s == 1 && i < rows)
                    drawText(g, t, styles[s], grid.x - 2, grid.y + grid.height * (i + 0.5) / rows, 1, 0);
                else if (s == 3 && i < rows)
                    drawText(g, t, styles[s], grid.x + grid.width + 2, grid.y + grid.height * (i + 0.5) / rows, -1, 0);
            }
        }
        return grid;
    }

    /** The colour of block i with a value within the data's min and max. */
    private Color cellColor(int i, double v, double min, double max) {
        String type = getString("GridBlockCellColorType", null);
        // Without GridBlockCellColorType, the kind follows whichever colour parameter is set,
        // checked in the order spectrum, expressions, colour table, with SPECTRUM when none is
        // set.
        if (type == null)
            type = getParam().isSet("GridBlockColorSpectrum") ? "SPECTRUM" : getParam().isSet("GridBlockExpressions")
                    ? "EXPRESSIONS" : getParam().isSet("GridBlockColors") ? "COLORTABLE" : "SPECTRUM";
        type = type.toUpperCase();
        if (type.equals("COLORTABLE")) {
            Vector colors = getList("GridBlockColors");
            // Colours are indexed by the data index i, not the grid position, and repeat
            // cyclically: with 3 entries, block 4 takes entry 1. An empty table falls back to the
            // series colour of i.
            return colors.isEmpty() ? getSeriesColor(i) : color(getTuple("GridBlockColors", i % colors.size()), 0, null);
        }
        if (type.equals("EXPRESSIONS")) {
            Vector ex = getList("GridBlockExpressions");
            // The first matching expression wins, so their order matters, and a match's colour
            // sits at entry 3; when nothing matches, the block gets no fill and black text.
            for (int k = 0; k < ex.size(); k++) {
                Vector t = getTuple("GridBlockExpressions", k);
                if (matches(t, Double.valueOf(v)))
                    return color(t, 3, null);
            }
            return null;
        }
        Vector sp = getTuple("GridBlockColorSpectrum", 0);
        Color c1 = color(sp, 0, Color.blue), c2 = color(sp, 1, Color.red);
        // The range defaults to the data's min and max; t is the value's place in it, clamped to
        // 0..1, or 0.5 when the range is empty or inverted.
        double lo = num(sp, 2, min), hi = num(sp, 3, max);
        double t = (hi > lo) ? Math.max(0, Math.min(1, (v - lo) / (hi - lo))) : 0.5;
        int steps = intAt(sp, 4, 0);
        // Steps quantise t into equal bands: with 5 steps, t = 0.62 becomes floor(3.1) / 4 = 0.75,
        // and t = 1 is capped at band 4, i.e. 1.
        if (steps > 1)
            t = Math.min(steps - 1, Math.floor(t * steps)) / (steps - 1);
        // Each channel blends linearly from colour 1 to colour 2: with the default blue to red and
        // t = 0.75, the result is (191, 0, 64).
        return new Color((int) Math.round(c1.getRed() + t * (c2.getRed() - c1.getRed())),
                (int) Math.round(c1.getGreen() + t * (c2.getGreen() - c1.getGreen())),
                (int) Math.round(c1.getBlue() + t * (c2.getBlue() - c1.getBlue())));
    }

    /**
     * Tells whether a value meets an expression tuple (operator, value 1, value 2, ...). The
     * operator is a symbol (=, !=, &gt;, &gt;=, &lt;, &lt;=) or its name (equals, not equals,
     * greater than, greater than or equal, less than, less than or equal, between, contains);
     * numbers compare as numbers, anything else as text.
     */
    static boolean matches(Vector expr, Object value) {
        // With no operator the tuple means ">=", which with no value 1 matches every non-null
        // value.
        String op = str(expr, 0, ">=").trim().toLowerCase();
        Object a = at(expr, 1), b = at(expr, 2);
        if (value == null)
            return false;
        // contains tests the text forms, so a Double value such as 5 is searched as "5.0".
        if (op.equals("contains"))
            return a != null && value.toString().contains(a.toString());
        // compare treats a missing bound as equal, but each operator checks for a null bound
        // itself: equality fails without one, while ordering tests and either end of between then
        // hold.
        int ca = compare(value, a), cb = compare(value, b);
        if (op.equals("=") || op.equals("==") || op.equals("equals"))
            return a != null && ca == 0;
        if (op.equals("!=") || op.equals("<>") || op.equals("not equals"))
            return a != null && ca != 0;
        if (op.equals(">") || op.equals("greater than"))
            return a == null || ca > 0;
        if (op.equals(">=") || op.equals("greater than or equal"))
            return a == null || ca >= 0;
        if (op.equals("<") || op.equals("less than"))
            return a == null || ca < 0;
        if (op.equals("<=") || op.equals("less than or equal"))
            return a == null || ca <= 0;
        // between is inclusive at both ends.
        if (op.equals("between"))
            return (a == null || ca >= 0) && (b == null || cb <= 0);
        return false;
    }

    private static int compare(Object value, Object other) {
        // Returning 0 for a missing bound leaves the outcome to the null checks in matches.
        if (other == null)
            return 0;
        try {
            // Both sides compare as numbers when both parse, so "10" is greater than "9"; if
            // either side is not a number, both compare as text, where "10" precedes "9".
            return Double.compare(Double.parseDouble(value.toString().trim()), Double.parseDouble(other.toString().trim()));
        } catch (NumberFormatException e) {
            return value.toString().compareTo(other.toString());
        }
    }
}
