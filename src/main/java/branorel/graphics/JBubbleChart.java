/*
 * Plots bubble sets whose items are (x, y, size) tuples at their x and y on the set's axes, with
 * diameters scaled so that area follows size. computeData includes only x and y, and defaultPad
 * leaves 10 percent of the range at each end for the bubbles' radius. drawData first finds the
 * largest size across all sets, so every bubble shares one scale.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.util.Vector;

import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupType;

/**
 * A bubble chart: each bubble set (BubbleSets = ("name", colour); BubbleSet1 = (x, y, size), ...)
 * draws a circle per item at (x, y), on the axes BubbleAxis names, with an area in proportion to
 * its size: the largest bubble of the chart is a tenth of the plot's smaller side across (or
 * BubbleScale's first number of pixels). Active labels come from ActiveLabels(n).
 */
public class JBubbleChart extends JDataChart {

    public JBubbleChart(Applet applet) {
        super(applet);
    }

    private int count() {
        return countSets("BubbleSets", "BubbleSet");
    }

    protected void collectLegendItems() {
        for (int i = 0; i < count(); i++)
            addLegendItem(dataSetName("BubbleSets", i), dataSetColor("BubbleSets", i), "BubbleSet" + (i + 1));
    }

    protected void computeData() {
        for (int i = 0; i < count(); i++) {
            Vector items = dataSetItems("BubbleSet", i);
            for (int j = 0; j < items.size(); j++) {
                // Items that are not tuples count as empty ones, whose NaN coordinates include
                // leaves out.
                Vector t = (items.elementAt(j) instanceof Vector) ? (Vector) items.elementAt(j) : new Vector();
                include(xAxisOf("BubbleAxis", i), num(t, 0, Double.NaN));
                include(valueAxisOf("BubbleAxis", i), num(t, 1, Double.NaN));
            }
        }
        addGroupData(GroupType.ANIMATESYMBOL, DataType.BUBBLESET, "BubbleSymbolAnimationStyle");
    }

    /** Room for the bubbles at the ends of the axes. */
    protected double defaultPad() {
        // Ten percent of the data range is added at each end unless AutoscalePad is set.
        return 10;
    }

    protected GroupType dataGroupType() {
        return GroupType.ANIMATESYMBOL;
    }

    protected void drawData(Graphics2D g, Rectangle plot) {
        double maxSize = 0;
        for (int i = 0; i < count(); i++) {
            Vector items = dataSetItems("BubbleSet", i);
            // Sizes count by magnitude, so a negative size draws as large as its positive
            // counterpart.
            for (int j = 0; j < items.size(); j++)
                if (items.elementAt(j) instanceof Vector)
                    maxSize = Math.max(maxSize, Math.abs(num((Vector) items.elementAt(j), 2, 0)));
        }
        // Unless BubbleScale sets it, the largest bubble is a tenth of the plot's smaller side
        // across; a 400 by 300 plot gives 30 pixels.
        double maxD = num(getTuple("BubbleScale", 0), 0, Math.min(plot.width, plot.height) / 10.0);
        for (int i = 0; i < count(); i++) {
            Vector items = dataSetItems("BubbleSet", i);
            NFAxis xa = xAxisOf("BubbleAxis", i), ya = valueAxisOf("BubbleAxis", i);
            Color c = dataSetColor("BubbleSets", i);
            for (int j = 0; j < items.size(); j++) {
                if (!(items.elementAt(j) instanceof Vector))
                    continue;
                Vector t = (Vector) items.elementAt(j);
                double x = num(t, 0, Double.NaN), y = num(t, 1, Double.NaN), size = num(t, 2, 0);
                // Items without x or y are skipped; a missing size counts as 0.
                if (Double.isNaN(x) || Double.isNaN(y))
                    continue;
                // The diameter grows with the square root of the size, so area follows size. Size
                // 25 against a largest of 100 at 30 pixels gives 15. Small bubbles keep at least 3
                // pixels, and when all sizes are 0 every bubble draws at 6.
                double d = (maxSize > 0) ? Math.max(3, maxD * Math.sqrt(Math.abs(size) / maxSize)) : 6;
                double px = pixel(xa, x), py = pixel(ya, y);
                Ellipse2D.Double s = new Ellipse2D.Double(px - d / 2, py - d / 2, d, d);
                String text = dataSetName("BubbleSets", i) + ", " + fmt(x) + ", " + fmt(y) + ": " + fmt(size);
                fillShape(g, s, c, i, text, "BubbleSet" + (i + 1), j, getActiveLabelTuple("ActiveLabels" + (i + 1), j));
                // The size is written as a value label, placed by the set's LineValueLabelStyle.
                drawPointValueLabel(g, fmt(size), s.getBounds2D(), str(getTuple("LineValueLabelStyle", i), 0, null), "LineValueLabel",
                        "LineValueLabelBox");
            }
        }
    }
}
