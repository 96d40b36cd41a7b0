/*
 * Checks polar charts through both the drawn image and the SVG text. It covers point positions and
 * colours from active labels, ring-label text, order and spacing, the PolarLabel style, and a
 * reload after resetState. The svg and texts helpers turn a chart into its SVG text and then into
 * the list of drawn texts with their horizontal edges, which the ring and style tests compare.
 */
package branorel.pro.charts.polar;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.charts.pie.Inside;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFImageGeneration;

/**
 * Polar charts: (angle, radius) points stand at their angle and distance from the
 * centre, marked in their set's colour.
 */
public class PolarchartTest
{
    @Test
    public void pointsStandAtTheirAngleAndRadius() throws Exception
    {
        NFGraph chart = Charts.build("ChartType = POLARCHART;Background = (white, NONE, 0);"
            + "LineSets = (\"Wind\", red);LineSet1 = (0, 10), (90, 20), (180, 30);PolarScale = (0, 40, 10);"
            + "ActiveLabels1 = (\"East wind\", \"http://localhost/east\");");
        assertTrue(chart instanceof NFPolarchart);
        BufferedImage img = Charts.draw(chart);
        NFActiveLabel east = Charts.label(chart, "East wind");
        assertEquals("http://localhost/east", east.url.toString());
        // East wind is the first point, at angle 0; the inner pixel of its marker must be the
        // set's red.
        assertEquals(0xff0000, Inside.colour(img, east));
        Rectangle e = east.getBounds().getBounds();
        Rectangle n = Charts.label(chart, "Wind: 90, 20").getBounds().getBounds();
        Rectangle w = Charts.label(chart, "Wind: 180, 30").getBounds().getBounds();
        // 0 degrees lies right of the centre, 90 above it, 180 left of it, each at its radius
        assertEquals(e.getCenterY(), w.getCenterY(), 1);
        // The centre's x lies a quarter of the way from the east point (radius 10) to the west
        // point (radius 30), since 10 / (10 + 30) = 1/4.
        double cx = (e.getCenterX() * 3 + w.getCenterX()) / 4;
        assertEquals(cx, n.getCenterX(), 1.5);
        // Radius 20 is twice radius 10, so the north point sits twice as far above the centre as
        // the east point sits right of it, within 2 pixels.
        assertEquals(e.getCenterY() - n.getCenterY(), 2 * (e.getCenterX() - cx), 2);
    }

    /** The texts of a chart's SVG, as the server writes it, in the order they are drawn: text, left and right edge. */
    private static List<Object[]> texts(NFGraph chart) throws Exception
    {
        String svg = svg(chart);
        List<Object[]> texts = new ArrayList<Object[]>();
        // Each match takes the text's x attribute, the x of its translate transform and its
        // content; the pattern needs the x attribute to come first and the numbers to be in plain
        // decimal form.
        Matcher m = Pattern.compile("<text x=\"([-.\\d]+)\"[^>]*translate\\(([-.\\d]+),[^>]*>([^<]*)</text>").matcher(svg);
        while (m.find()) {
            // Texts are drawn centred: the x attribute is minus half the width, so the translate x
            // minus and plus that half give the left and right edges; x="-6" with
            // translate(100,...) gives edges 94 and 106.
            double half = -Double.parseDouble(m.group(1)), x = Double.parseDouble(m.group(2));
            texts.add(new Object[] {m.group(3), x - half, x + half});
        }
        return texts;
    }

    private static String svg(NFGraph chart) throws Exception
    {
        return new String(NFImageGeneration.generateImage(chart, "image/svg+xml"), "UTF-8");
    }

    @Test
    public void ringLabelsReadAsTheScaleStepsEachApart() throws Exception
    {
        // a new chart's rings, 0 to 1 by 0.2, left to right, each clear of the next and the last of the first angle's 0
        List<Object[]> t = texts(Charts.template("polar.cdx", ""));
        String[] rings = {"0.2", "0.4", "0.6", "0.8", "1", "0"};
        for (int k = 0; k < rings.length; k++) {
            assertEquals(rings[k], t.get(k)[0]);
            // From the second label on, the previous label's right edge must lie left of this
            // label's left edge, so no two labels overlap.
            if (k > 0)
                assertTrue(rings[k], (Double) t.get(k - 1)[2] < (Double) t.get(k)[1]);
        }
        // a step of two figures keeps both, on each ring
        t = texts(Charts.template("polar.cdx", "PolarScale = (0, 0.6, 0.12);"));
        // 0.60 keeps its trailing zero, so every ring label shows two decimals, as the 0.12 step
        // does.
        rings = new String[] {"0.12", "0.24", "0.36", "0.48", "0.60"};
        for (int k = 0; k < rings.length; k++)
            assertEquals(rings[k], t.get(k)[0]);
    }

    @Test
    public void labelStyleFollowsItsStateAndOffLeavesTheLabelsOut() throws Exception
    {
        // PolarLabel is a modal label: its state, then colour, font, size and angle; ring 0.4 and angle 90 red and upright
        String svg = svg(Charts.template("polar.cdx", "PolarLabel = (ON, red, \"Serif\", 14);"));
        // The translate must be followed directly by the red fill, so a rotation added to the
        // transform would break the match; that is how "upright" is checked.
        for (String label : new String[] {"0.4", "90"})
            assertTrue(label, Pattern.compile("transform=\"translate\\([-.,\\d]+\\)\" style=\"fill:red; stroke:none;\" xml:space=\"preserve\">"
                + Pattern.quote(label) + "</text>").matcher(svg).find());
        assertTrue(svg.contains("font-size:14px") && svg.contains("font-family:serif"));
        // off, also as the server gives a styled label turned off (no state)
        for (String off : new String[] {"(OFF)", "(\"\", red, \"Serif\", 14)"}) {
            svg = svg(Charts.template("polar.cdx", "PolarLabel = " + off + ";"));
            // Neither a ring label nor an angle label may appear in either form.
            assertFalse(off, svg.contains(">0.2</text>") || svg.contains(">90</text>"));
        }
    }

    @Test
    public void aReloadAfterResetStateWritesTheNewLabelStep() throws Exception
    {
        // as the Designer refreshes a chart whose text was edited: reset, then load the new text
        NFPolarchart chart = (NFPolarchart) Charts.template("polar.cdx", "PolarLabelStep = 30;");
        // The reload follows resetState as the Designer does; the step read back and the step
        // written by getCDL must both be the new 45 and not the 30 loaded first.
        chart.resetState();
        chart.loadFromTemplate("ChartType = POLARCHART;PolarLabelStep = 45;");
        assertEquals(45, chart.getLabelStep(), 0);
        // getCDL writes the step as a double, with a tab between key and equals sign.
        assertTrue(chart.getCDL().contains("PolarLabelStep\t= 45.0;"));
    }
}
